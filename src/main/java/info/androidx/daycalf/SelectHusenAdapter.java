/*
 * Supplies seven fixed drawable cells for a grid, each at 80x80 pixels with no padding. A recycled
 * view keeps its setup and only gets its image swapped. Each position is also its item id, and no
 * item object is returned.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

@SuppressWarnings("javadoc")
public class SelectHusenAdapter extends BaseAdapter {
    private Context mContext;

    // IDを保持する定数
    public static final Integer[] mThumbIds = {

        R.drawable.husen1, R.drawable.husen2, R.drawable.husen3, R.drawable.husen4,
        R.drawable.husen5, R.drawable.husen6, R.drawable.husen7

    };
    
    public SelectHusenAdapter(Context context) {
        mContext = context;
    }

    public int getCount() {
        // Always 7, the length of mThumbIds, so valid positions are 0 to 6.
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView == null) {
            img = new ImageView(mContext);
            // 画像表示枠は、80x80 pixels
            img.setLayoutParams(new AbsListView.LayoutParams(80, 80));
            img.setPadding(0, 0, 0, 0);
        } else {
            img = (ImageView) convertView;
        }

        img.setImageResource(mThumbIds[position]);
        return img;
    }
}
