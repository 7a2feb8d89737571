package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The save, delete, load and list shared by HolidayDao, OsiraseDao, TodoDao, ItemDao,
 * IconhistoryDao and DayMemoDao, done as BuyDao does them.
 * The constructor only makes the helper (DatabaseOpenHelper.onCreate builds DAOs itself), and
 * every method opens the database and closes it in finally.
 */
abstract class AbstractBaseDao<T> {

	protected DatabaseOpenHelper helper = null;

	private String table;

	/** order used when list is given a null order */
	private String order;

	AbstractBaseDao(Context context, String table, String order) {
		this.helper = new DatabaseOpenHelper(context);
		this.table = table;
		this.order = order;
	}

	/**
	 * One row, its columns read by position in DatabaseOpenHelper's create table order.
	 */
	abstract T getRecord(Cursor cursor);

	/**
	 * insert when rowid is null, else update the row; returns the row as stored.
	 */
	T save(Long rowid, ContentValues values) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			if (rowid == null) {
				// insert
				rowid = db.insert(this.table, null, values);
			} else {
				// update
				db.update(this.table, values, "_id=?", new String[] { String.valueOf(rowid) });
			}
			return this.load(rowid);
		} finally {
			db.close();
		}
	}

	void delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.delete(this.table, whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * @return null when no row has this _id.
	 */
	public T load(Long id) {
		List<T> list = this.list("_id=?", new String[] { String.valueOf(id) }, null);
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * order goes raw into ORDER BY; null gives the DAO's default order. A failure is logged and
	 * the rows read so far are returned.
	 */
	public List<T> list(String setselection, String[] setselectionArgs, String order) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		if (order == null) {
			order = this.order;
		}
		List<T> list = new ArrayList<T>();
		try {
			Cursor cursor = db.query(this.table, null, setselection, setselectionArgs, null, null, order);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				list.add(this.getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}
}
