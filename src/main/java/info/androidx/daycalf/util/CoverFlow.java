/*
 * Gallery subclass that only forwards the three standard View constructors. It can therefore be
 * inflated from layout XML with or without a style, and it adds no behaviour of its own.
 */
package info.androidx.daycalf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * スタンプ選択用のギャラリー(レイアウトから生成)
 */
public class CoverFlow extends Gallery {

	public CoverFlow(Context context) {
		super(context);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
