/*
 * Provides eight prebuilt slide animations for moving a view in or out along either axis. Each
 * lasts 300 ms, accelerates, and measures its offsets in multiples of the parent's size. The
 * fields are static final, so every caller shares the same Animation objects.
 */
package info.androidx.daycalf.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 画面切り替え(ViewFlipper)用のスライドアニメーション
 */
public class Kubun {

	/** アニメーション時間(ms) */
	private static final int DURATION = 300;

	/**
	 * The in animations start one parent size away (1.0 or -1.0) and end at 0; the out animations
	 * start at 0 and end one size away. Pairing inFromRight with outToLeft slides the new view in
	 * from the right as the old one leaves to the left.
	 */
	public static final Animation inFromRight = slide(1.0f, 0.0f, 0.0f, 0.0f);
	public static final Animation inFromLeft = slide(-1.0f, 0.0f, 0.0f, 0.0f);
	public static final Animation inFromUp = slide(0.0f, 0.0f, -1.0f, 0.0f);
	public static final Animation inFromButtom = slide(0.0f, 0.0f, 1.0f, 0.0f);
	public static final Animation outToLeft = slide(0.0f, -1.0f, 0.0f, 0.0f);
	public static final Animation outToRight = slide(0.0f, 1.0f, 0.0f, 0.0f);
	public static final Animation outToUp = slide(0.0f, 0.0f, 0.0f, -1.0f);
	public static final Animation outToButtom = slide(0.0f, 0.0f, 0.0f, 1.0f);

	/** 親の大きさを単位にした移動 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation anime = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		anime.setDuration(DURATION);
		// AccelerateInterpolator starts slowly and speeds up toward the end of the 300 ms.
		anime.setInterpolator(new AccelerateInterpolator());
		return anime;
	}
}
