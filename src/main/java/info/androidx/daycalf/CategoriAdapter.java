/*
 * Feeds a list view with Item rows. getView reuses or inflates the categori layout, shows the item
 * name padded with a space on each side, and paints a swatch from the item's colour code. The
 * constructor records the display's width and height in static fields, so every instance writes
 * the same shared values.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.androidx.daycalf.db.Item;
import info.androidx.daycalf.util.UtilString;

import java.util.List;

/**
 * データリストを表示するためのアダプター
 */
public class CategoriAdapter extends BaseAdapter {

	// Bitmap
	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/** 画面サイズ*/
	public static int mviewHeight;
	/**
	 * These are static, so each new adapter overwrites them with the display size read at its own
	 * construction.
	 */
	public static int mviewWidth;
	/** コンフィグ*/
	private Configuration mConfig;
	/** データリスト */
	private List<Item> mItemLists;
	/** インフレータ */
	private LayoutInflater inflater;
	/** アクティビティ */
	private Activity mActivity;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param itemLists データリスト
	 */
	public CategoriAdapter(Activity context, List<Item> itemLists) {
		mActivity = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLists = itemLists;

		//----------------------------------------
		// デバイスの幅を取得
		//----------------------------------------
		// 画面サイズを取得
		Display display = context.getWindowManager().getDefaultDisplay();
		// コンフィグ
		mConfig = context.getResources().getConfiguration();

		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();

	}

	@Override
	public int getCount() {
		return mItemLists.size();
	}

	/**
	 * An index at or beyond the list size returns null instead of throwing.
	 */
	@Override
	public Item getItem(int i) {

		//---------------------------------
		// サイズ判定
		//---------------------------------
		if (mItemLists.size() > i)
			return mItemLists.get(i);
		else
			return null;
	}

	@Override
	public long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as is, so both text views are reset on every call to avoid
		// showing a previous item's values.
		if (convertView == null) {
			// 既に生成済みのビューがあれば再利用する
			convertView = inflater.inflate(R.layout.categori, null);
		}

		// 画面表示
			TextView calenCont = (TextView) convertView.findViewById(R.id.textMemo);
			calenCont.setText(" " +mItemLists.get(position).getName() + " ");
			TextView textColor = (TextView) convertView.findViewById(R.id.textColor);
			// cdcolor is a decimal string. When checkNum accepts it, the parsed int is used
			// directly as the colour, and otherwise the swatch is transparent.
			if(UtilString.checkNum(mItemLists.get(position).getCdcolor())){
				textColor.setBackgroundColor(Integer.valueOf(mItemLists.get(position).getCdcolor()));
			}else{
				textColor.setBackgroundColor(Color.TRANSPARENT);
			}

		return convertView;
	}

}
