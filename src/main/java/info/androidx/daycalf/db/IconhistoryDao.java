/*
 * Reads and writes Iconhistory rows in the iconhistory table through AbstractBaseDao. Lists
 * default to ascending hidukei, oldest time first.
 */
package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * アイコン履歴 DAO（iconhistory 表）
 */
public class IconhistoryDao extends AbstractBaseDao<Iconhistory> {

	public IconhistoryDao(Context context) {
		super(context, "iconhistory", "hidukei");
	}

	public ContentValues setValue(Iconhistory t) {
		ContentValues values = new ContentValues();
		values.put("markid", t.getMarkid());
		values.put("hidukei", t.getHidukei());
		values.put("mode", t.getMode());
		return values;
	}

	public Iconhistory save(Iconhistory t) {
		return this.save(t.getRowid(), this.setValue(t));
	}

	Iconhistory getRecord(Cursor cursor) {
		Iconhistory t = new Iconhistory();
		t.setRowid(cursor.getLong(0));
		t.setMarkid(cursor.getString(1));
		// Read with getLong so millisecond times beyond int range survive.
		t.setHidukei(cursor.getLong(2));
		t.setMode(cursor.getString(3));
		return t;
	}
}
