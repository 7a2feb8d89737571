/*
 * Loads settings, then opens DialogCalcCate for either the Buy whose rowid came in KEY_ROWID or a
 * new Buy on the current sheet. execCalcCate deletes or saves that Buy and sets the result.
 * Dismissing the dialog by any route finishes the activity.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.List;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Item;
import info.androidx.daycalf.db.ItemDao;

/**
 * 家計簿の1件入力
 * KEY_HIDUKE / KEY_HIDUKEFROM (その日の新規) または KEY_ROWID (登録済みの Buy) を受け、
 * DialogCalcCate で金額と項目を入力して保存し、KEY_ROWID (文字列) を返す。
 */
public class TodoEditActivity extends Activity implements DialogCalcCateImple {

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";

	private BuyDao mBuyDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings load first because a new Buy takes FuncApp.mSheet as its kakeibo.
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
		mBuyDao = new BuyDao(this);

		Bundle extras = getIntent().getExtras();
		Buy buy = null;
		if (extras != null && extras.get(KEY_ROWID) != null) {
			// KEY_ROWID must arrive as a Long, or the cast throws ClassCastException; the result
			// sends the rowid back as a String.
			buy = mBuyDao.load((Long) extras.get(KEY_ROWID));
		}
		// A rowid with no stored row also falls through to a new Buy.
		if (buy == null) {
			buy = new Buy();
			// KEY_HIDUKE wins, and KEY_HIDUKEFROM is used only when it is absent. With no extras
			// the date is null.
			String hiduke = extras == null ? null : extras.getString(KEY_HIDUKE, extras.getString(KEY_HIDUKEFROM));
			buy.setHiduke(hiduke);
			buy.setKakeibo(FuncApp.mSheet);
			buy.setHibetu("Y");
		}

		DialogCalcCate dialog = new DialogCalcCate(this, buy, 0, buy.getHiduke());
		// キャンセル・戻るで閉じた時は結果なしで終わる
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				// The caller receives whatever setResult last stored before finish, or
				// RESULT_CANCELED if it was never called.
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public void execCalcCate(String val, String subResult, String subLevel, Buy buy, int mode) {
		// An empty value means delete. A Buy that was never saved has a null rowid, so nothing is
		// deleted and no result is set.
		if (val.equals("")) {
			// 削除
			if (buy.getRowid() != null) {
				mBuyDao.delete(buy);
				setRowidResult(buy.getRowid());
			}
			return;
		}
		// val must parse as a float: "1200.5" gives 1200.5, and non-numeric text throws
		// NumberFormatException.
		buy.setPrice(Float.valueOf(val));
		buy.setPricefm(subResult);
		buy.setItem(subLevel);
		// 項目が登録済みなら、その項目と収支区分を使う
		List<Item> items = new ItemDao(this).list("name = ?", new String[] {subLevel}, null);
		// If several items share the name, the first in ItemDao's default order (nosort, _id) is
		// used. With no match, itemid and inout keep their current values.
		if (items.size() > 0) {
			buy.setItemid(items.get(0).getRowid());
			buy.setInout(items.get(0).getInout());
		}
		setRowidResult(mBuyDao.save(buy).getRowid());
	}

	private void setRowidResult(Long rowid) {
		Intent intent = new Intent();
		// The rowid is sent as a String; a null rowid becomes the text "null".
		intent.putExtra(KEY_ROWID, String.valueOf(rowid));
		setResult(RESULT_OK, intent);
	}

	/**
	 * Nothing to do; leaving the activity is handled by the dismiss listener.
	 */
	@Override
	public void backCalcCate(int mode) {
	}
}
