/*
 * A ViewFlipper with only the two constructors; layout inflation uses the AttributeSet one.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * レイアウトから使う ViewFlipper
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
