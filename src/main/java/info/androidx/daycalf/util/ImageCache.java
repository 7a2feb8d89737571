/*
 * Static bitmap cache keyed by name and shared by every caller in the process. Its capacity is
 * measured in bytes, and the least recently used entries are dropped once the total passes the
 * limit.
 */
package info.androidx.daycalf.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * アイコン画像のキャッシュ(名前がキー)
 */
public class ImageCache {

	/** 最大メモリの1/8まで保持 */
	private static LruCache<String, Bitmap> mCache =
			new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// sizeOf must use the same unit as the maximum size, which is bytes. With a 256 MB
			// heap the limit is 32 MB, and a 100 by 100 ARGB_8888 bitmap counts 40000.
			return value.getByteCount();
		}
	};

	public static Bitmap getImage(String key) {
		return mCache.get(key);
	}

	public static void setImage(String key, Bitmap image) {
		mCache.put(key, image);
	}
}
