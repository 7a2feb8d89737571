/*
 * Maps DayMemo objects to and from the daymemo table through AbstractBaseDao. setValue builds the
 * column values for save, and getRecord reads a cursor row back by column position.
 */
package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * 日メモ DAO（daymemo 表、列名は DayMemo の定数）
 */
public class DayMemoDao extends AbstractBaseDao<DayMemo> {

	public DayMemoDao(Context context) {
		// hiduke is the ORDER BY used whenever list gets a null order.
		super(context, DayMemo.TABLE_NAME, DayMemo.COLUMN_HIDUKE);
	}

	public ContentValues setValue(DayMemo t) {
		// _id is not written, so save decides between insert and update from the rowid alone.
		ContentValues values = new ContentValues();
		values.put(DayMemo.COLUMN_TITLE, t.getTitle());
		values.put(DayMemo.COLUMN_CONTENT, t.getContent());
		values.put(DayMemo.COLUMN_HIDUKE, t.getHiduke());
		values.put(DayMemo.COLUMN_CHECK, t.getChecka());
		values.put(DayMemo.COLUMN_MARK, t.getMark());
		values.put(DayMemo.COLUMN_MARK2, t.getMark2());
		values.put(DayMemo.COLUMN_MARKID, t.getMarkid());
		values.put(DayMemo.COLUMN_MARK2ID, t.getMark2id());
		return values;
	}

	public DayMemo save(DayMemo t) {
		return this.save(t.getRowid(), this.setValue(t));
	}

	public void delete(DayMemo t) {
		this.delete("_id=?", new String[] { String.valueOf(t.getRowid()) });
	}

	public List<DayMemo> list() {
		// Orders by _id, the insertion order, not by date.
		return this.list(null, null, "_id");
	}

	DayMemo getRecord(Cursor cursor) {
		DayMemo t = new DayMemo();
		// Positions 0 to 8 must match the table's column order. A column inserted in the middle
		// would shift every later read.
		t.setRowid(cursor.getLong(0));
		t.setTitle(cursor.getString(1));
		t.setContent(cursor.getString(2));
		t.setHiduke(cursor.getString(3));
		t.setChecka(cursor.getString(4));
		t.setMark(cursor.getString(5));
		t.setMark2(cursor.getString(6));
		t.setMarkid(cursor.getString(7));
		t.setMark2id(cursor.getString(8));
		return t;
	}
}
