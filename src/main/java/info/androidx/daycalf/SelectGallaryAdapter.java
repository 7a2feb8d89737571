/*
 * Supplies image cells for a grid, one per entry in mThumbIds, so the grid has a single cell.
 * Views are reused when Android hands one back. Only new views are given their size, cropping and
 * padding. getView draws only from mThumbIds, and the other two single-drawable arrays are public
 * constants.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

@SuppressWarnings("javadoc")
public class SelectGallaryAdapter extends BaseAdapter {
    private Context mContext;

    
    // IDを保持する定数
    public static final Integer[] mThumbIds = {
            R.drawable.check

    };
    public static final Integer[] mThumbIdn = {
            R.drawable.nocheck

    };
    public static final Integer[] mThumbId = {
            R.drawable.checks

    };
    
    
    public SelectGallaryAdapter(Context context) {
        mContext = context;
    }

    // グリッドに表示する画像数
    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        // Callers read a cell's drawable from mThumbIds by position, since no item object is
        // returned here.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    // 1 ずつの IF
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView == null) {
            img = new ImageView(mContext);
            // 画像表示枠は、55x55 pixels
            img.setLayoutParams(new AbsListView.LayoutParams(55, 55));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding(10, 10, 10, 10);
        } else {
            img = (ImageView) convertView;
        }

        img.setImageResource(mThumbIds[position]);
        return img;
    }
    
    
}
