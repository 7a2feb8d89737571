/*
 * Base Activity that records the default display's pixel width and height in onCreate. Subclasses
 * can then size a TextView's text from the shorter of the two. Subclasses must call super.onCreate
 * before setTextSize; otherwise both fields are still 0 and the text size becomes 0.
 */
package info.androidx.daycalf.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.widget.TextView;

/**
 * 画面の基底クラス。
 * 画面の大きさを onCreate で取得し、文字サイズを画面に合わせます。
 */
public abstract class AbstractBaseActivity extends Activity {

	/** 画面の幅(px) */
	protected int mviewWidth;
	/** 画面の高さ(px) */
	protected int mviewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 画面サイズの取得
		Display display = getWindowManager().getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
	}

	/**
	 * 文字サイズを画面の短い辺に合わせる(短辺の1/40 px)
	 * @param tv
	 */
	protected void setTextSize(TextView tv) {
		// Float division keeps fractions: a 1080 by 1920 screen gives 1080 / 40 = 27 px, and a 700
		// px short side gives 17.5 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(mviewWidth, mviewHeight) / 40f);
	}
}
