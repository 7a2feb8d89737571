/*
 * Stores Holiday rows in the holiday table through AbstractBaseDao, ordered by hiduke unless
 * another order is given.
 */
package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * 祝日 DAO（holiday 表）
 */
public class HolidayDao extends AbstractBaseDao<Holiday> {

	public HolidayDao(Context context) {
		super(context, "holiday", "hiduke");
	}

	public ContentValues setValue(Holiday t) {
		// rowid is not written; save inserts when it is null and otherwise updates that row.
		ContentValues values = new ContentValues();
		values.put("locale", t.getLocale());
		values.put("hiduke", t.getHiduke());
		values.put("content", t.getContent());
		return values;
	}

	public Holiday save(Holiday t) {
		return this.save(t.getRowid(), this.setValue(t));
	}

	public List<Holiday> list() {
		return this.list(null, null, "_id");
	}

	/**
	 * Passes a null order, so results come in hiduke order.
	 */
	public List<Holiday> list(String setselection, String[] setselectionArgs) {
		return this.list(setselection, setselectionArgs, null);
	}

	Holiday getRecord(Cursor cursor) {
		Holiday t = new Holiday();
		// Positions 0 to 3 are _id, locale, hiduke and content.
		t.setRowid(cursor.getLong(0));
		t.setLocale(cursor.getString(1));
		t.setHiduke(cursor.getString(2));
		t.setContent(cursor.getString(3));
		return t;
	}
}
