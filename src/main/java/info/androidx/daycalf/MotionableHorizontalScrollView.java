/*
 * Horizontal scroll view that takes over move gestures only within 50 px of its bottom edge,
 * leaving other moves to its children, and jumps a third of its width on an outside touch.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView extends HorizontalScrollView{
    public MotionableHorizontalScrollView(Context context) {
        super(context);

    }

    public MotionableHorizontalScrollView(Context context,AttributeSet attributeset){
        super(context,attributeset);
    }

    public MotionableHorizontalScrollView(Context context,AttributeSet attributeset,int defStyle){
        super(context,attributeset,defStyle);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
		switch(motionevent.getAction()){
			case 0:
			case 1:
				break;
			// Action 2 is ACTION_MOVE; a move outside the bottom strip returns false, so the child
			// views keep it.
			case 2:
				if(canScroll(motionevent)){
					return super.onInterceptTouchEvent(motionevent);
				}else{
					return false;
				}
			case 3:
				break;
			// ACTION_OUTSIDE scrolls right by a third of the width and consumes the event.
			case 4:
				scrollTo(getScrollX() + getWidth() / 3,0);
				Log.v("aaa","out");
				return true;
		}
		return super.onInterceptTouchEvent(motionevent);
    }


	// 下端50px以内の移動のみスクロール対象とする
	protected boolean canScroll(MotionEvent motionevent)
    {
        View view = getChildAt(0);
        // getY is measured from this view's top, so height minus y is the distance from the
        // bottom: height 400 and y 370 give 30, which is under 50.
        return view != null && getHeight() - motionevent.getY() < 50F;
    }

}
