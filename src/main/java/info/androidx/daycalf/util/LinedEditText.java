/*
 * EditText that draws a grey horizontal rule under each line of text and continues the rules down
 * the empty rest of the view. It draws the rules first and lets EditText draw the text over them.
 */
package info.androidx.daycalf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 罫線を引く EditText(レイアウトから生成)
 */
public class LinedEditText extends EditText {

	private Rect mRect = new Rect();
	private Paint mPaint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#A0A0A0"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 文字のある行と、その下の空き部分にも罫線を引く
		int lineHeight = getLineHeight();
		// The rule count is the larger of the real line count and the lines that fit. A 600 px
		// view with 50 px lines gets 12 rules even when it holds 3 lines of text.
		int count = Math.max(getLineCount(), getHeight() / lineHeight);
		int baseline = getLineBounds(0, mRect);
		for (int i = 0; i < count; i++) {
			// The rule sits one pixel below the first line's baseline, and each later rule steps
			// down by getLineHeight(). The left and right ends come from the first line's bounds.
			canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
			baseline += lineHeight;
		}
		// Calling super last keeps the text on top of the rules.
		super.onDraw(canvas);
	}
}
