/*
 * Shows marks in a grid and returns the tapped mark's name to the owning Context, cast to
 * DialogMarkImple, with the index given at construction. The grid first shows SelectMarkAdapter's
 * default list scrolled to mPos. Choosing a category in the spinner swaps in an adapter built for
 * CATES[position].
 */
package info.androidx.daycalf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import info.androidx.daycalf.util.UtilEtc;

/**
 * マーク選択ダイアログ
 * カテゴリーごとのマークを SelectMarkAdapter のグリッドで表示し、選んだマークを
 * DialogMarkImple.execMark(マーク名, index) で呼び出し元へ返す。
 */
public class DialogMark extends Dialog {

	/** カテゴリーの並び (values/arrays.xml の markcate_entries と同じ順) */
	private static final String[] CATES = {
		"0", "099", "a01", "b01", "c01", "d01", "e01", "f01", "g01", "h01", "i01", "j01", "k01",
		"l01", "m01", "n01", "o01", "p01", "q01", "r01", "s01", "t01", "u01", "v01", "w01", "x01"
	};

	private Context mContext;
	/** 初期表示位置 (FuncApp.mImageList の位置) */
	private int mPos;
	/** 呼び出し元へ返す index (0:スタンプ 1,2:マーク) */
	private int mIndex;
	private GridView mGridView;

	public DialogMark(Context context, int pos, int index) {
		super(context);
		mContext = context;
		mPos = pos;
		mIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogmark);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Vibrates, returns the mark and closes. The adapter's items must be Strings for
				// the cast to hold.
				UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
				((DialogMarkImple) mContext).execMark((String) parent.getAdapter().getItem(position), mIndex);
				dismiss();
			}
		});
		Spinner spinner = (Spinner) findViewById(R.id.SpinnerCate);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The spinner position indexes CATES directly. The spinner entries must match
				// CATES in order and count (26), or a later position throws
				// ArrayIndexOutOfBoundsException.
				mGridView.setAdapter(new SelectMarkAdapter(mContext, CATES[position]));
				if (position == 0) {
					// Only the first category scrolls back to mPos. Any other category opens at
					// its first item.
					mGridView.setSelection(mPos);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Initial grid, shown before any spinner selection replaces it.
		mGridView.setAdapter(new SelectMarkAdapter(mContext));
		mGridView.setSelection(mPos);
	}
}
