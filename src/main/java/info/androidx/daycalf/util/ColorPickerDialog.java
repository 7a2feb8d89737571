/*
 * Dialog that hosts a square custom view drawn as a hue ring around a filled centre disc. The disc
 * starts in the color passed to the constructor. Touching anywhere outside the disc sets its color
 * to the ring color at the touch angle. Lifting the finger inside the disc reports the disc color
 * to the listener and closes the dialog.
 */
package info.androidx.daycalf.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * 色の選択ダイアログ。
 * 外側の色の輪に触れると色が変わり、真ん中の円を押すと決定します。
 */
public class ColorPickerDialog extends Dialog {

	/** 色が決まった時の通知 */
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	private int mInitialColor;
	private int mWidth;

	/**
	 * @param width 画面の幅(ダイアログはその7割の大きさ)
	 */
	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor, int width) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
		mWidth = width;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is integer arithmetic, so a width of 1080 gives a view of 756 px.
		setContentView(new ColorView(getContext(), mWidth * 7 / 10));
	}

	private class ColorView extends View {
		/**
		 * Red at both ends closes the ring without a seam. ringColor depends on these 7 entries
		 * forming 6 equal segments.
		 */
		private final int[] mColors = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
				Color.GREEN, Color.YELLOW, Color.RED};
		private Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int mSize;

		ColorView(Context context, int size) {
			super(context);
			mSize = size;
			// The gradient is centred at 0,0 because onDraw translates the canvas to the view
			// centre before drawing.
			mRing.setShader(new SweepGradient(0, 0, mColors, null));
			mRing.setStyle(Paint.Style.STROKE);
			mRing.setStrokeWidth(size / 8f);
			mCenter.setColor(mInitialColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(mSize, mSize);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The radius is pulled in by half the stroke so the ring's outer edge meets the view
			// edge. For size 756 the stroke is 94.5, r = 378 - 47.25 = 330.75, and the centre disc
			// radius is 126.
			float r = mSize / 2f - mRing.getStrokeWidth() / 2f;
			canvas.translate(mSize / 2f, mSize / 2f);
			canvas.drawCircle(0, 0, r, mRing);
			canvas.drawCircle(0, 0, mSize / 6f, mCenter);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - mSize / 2f;
			float y = event.getY() - mSize / 2f;
			// The hit test uses the same radius as the drawn disc, so the touch target matches
			// what is shown.
			boolean inCenter = Math.hypot(x, y) <= mSize / 6f;
			// Down and move events inside the disc do nothing. Any event outside it, including up,
			// updates the color. Returning true keeps the view receiving the rest of the gesture.
			if (event.getAction() == MotionEvent.ACTION_UP && inCenter) {
				// 決定
				mListener.colorChanged(mCenter.getColor());
				dismiss();
			} else if (!inCenter) {
				// 角度から輪の色を求める
				float unit = (float) ((Math.atan2(y, x) / (2 * Math.PI) + 1) % 1);
				mCenter.setColor(ringColor(unit));
				invalidate();
			}
			return true;
		}

		/** 輪の位置(0..1)の色 */
		private int ringColor(float unit) {
			// For unit 0.25, p = 1.5, i = 1 and f = 0.5, which is midway between magenta
			// (255,0,255) and blue (0,0,255), giving (128,0,255). The min keeps unit 1.0 at i = 5,
			// f = 1.
			float p = unit * (mColors.length - 1);
			int i = Math.min((int) p, mColors.length - 2);
			float f = p - i;
			int c0 = mColors[i];
			int c1 = mColors[i + 1];
			return Color.rgb(
					Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * f),
					Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * f),
					Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * f));
		}
	}
}
