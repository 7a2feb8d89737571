/*
 * Scales a bitmap proportionally to fit a box.
 */
package info.androidx.daycalf.util;

import android.graphics.Bitmap;

/**
 * 画像の処理
 */
public class UtilImage {

	/**
	 * 縦横比を保って width x height に収まる大きさにする(余白は付けない)
	 */
	public static Bitmap fitImageNoMargin(Bitmap image, int width, int height) {
		// A 400x200 image fitted to 100x100 gives scale min(0.25, 0.5) = 0.25, so the result is
		// 100x50.
		float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
		int w = Math.max(1, Math.round(image.getWidth() * scale));
		int h = Math.max(1, Math.round(image.getHeight() * scale));
		return Bitmap.createScaledBitmap(image, w, h, true);
	}
}
