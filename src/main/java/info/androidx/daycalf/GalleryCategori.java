/*
 * A Gallery that recolors a text label inside each child while the children are drawn. Every
 * constructor enables static transformations, which makes the Gallery call
 * getChildStaticTransformation for each child. That override finds the TextView with id textMemo
 * in a LinearLayout child and gives it the selected color when the child is the selected view, and
 * the other color otherwise.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GalleryCategori extends Gallery {
    /**
     * Default colors; setSeleColor and setNoSeleColor replace them, and a new value takes effect
     * the next time the children are drawn.
     */
    private int mSelecolor = Color.parseColor("#036EB8");
    private int mNoselecolor = Color.parseColor("#AA00B8");

    public GalleryCategori (Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public GalleryCategori (Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public GalleryCategori (Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    public void setSeleColor(int selecolor) {
        mSelecolor = selecolor;
    }
    public int getSeleColor() {
        return mSelecolor;
    }
    public void setNoSeleColor(int noselecolor) {
        mNoselecolor = noselecolor;
    }
    public int getNoSeleColor() {
        return mNoselecolor;
    }

    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        //子要素がLinearLayoutの場合のみ文字色を設定
        if (child != null && child instanceof LinearLayout) {
            for(int i=0;i<((LinearLayout)child).getChildCount();i++){
                if(((LinearLayout)child).getChildAt(i).getId()== R.id.textMemo){
                    //子View(Adapterから呼ばれたもの)が選択されているViewかどうかを判定
                    if (getSelectedView() != null && getSelectedView() == child) {
                        ((TextView)((LinearLayout)child).getChildAt(i)).setTextColor(mSelecolor);
                    } else {
                        ((TextView)((LinearLayout)child).getChildAt(i)).setTextColor(mNoselecolor);
                    }
                }
            }
        }
        // Returns true for every child while leaving the transformation untouched, so the text
        // color is the only change.
        return true;
    }
}
