/*
 * Supplies one image cell per mark name in SelectMarkAdapter.mThumbIds. A mark's background is
 * black when its name is in mHideImageList and white otherwise. The list starts from the
 * comma-joined FuncApp.mNouseMark, and UseMarkActivity edits it directly.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 画像の表示を切り替えるためのアダプタ。
 */
public class UseMarkAdapter extends BaseAdapter {
	private Context mContext;
	public List<String> mHideImageList = new ArrayList<String>();
	public static final String USE_COLOR = "#FFFFFF";
	public static final String NOUSE_COLOR = "#000000";

	public UseMarkAdapter(Context c) {
		mContext = c;
		
		//初期化
		if (FuncApp.mNouseMark != null) {
		
			String[] temps = FuncApp.mNouseMark.split(",");
			
			for (int ii = 0; ii < temps.length; ii++) {
				// Empty pieces are skipped, so "a,,b" yields a and b, and an empty string yields
				// nothing.
				if (!temps[ii].equals("")) {
					mHideImageList.add(temps[ii]);
				}
			}
		}
		
	}

	@Override
	public int getCount() {
		return SelectMarkAdapter.mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// Layout size and padding are set only on new views; recycled views keep them.
			imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(10, 10, 10, 10);
		} else {
			imageView = (ImageView) convertView;
		}
	
		boolean hidden = false;

		for (String hideid : mHideImageList) {
			if (hideid.equals(SelectMarkAdapter.mThumbIds[position])) {
				// 非表示に設定されているマーク
				hidden = true;
				break;
			}
		}
		
		
		// The drawable is found by its name in mThumbIds; getIdentifier returns 0 when no drawable
		// of that name exists.
		int resId = mContext.getResources().getIdentifier(SelectMarkAdapter.mThumbIds[position], "drawable", mContext.getPackageName());

		imageView.setImageResource(resId);
		
		if (hidden) {
	    	// The background is set in both branches because a recycled view still carries the
	    	// previous cell's color.
	    	imageView.setBackgroundColor(Color.parseColor(NOUSE_COLOR));
	    	return imageView;
		}

		imageView.setBackgroundColor(Color.parseColor(USE_COLOR));
	
		return imageView;
	}

}
