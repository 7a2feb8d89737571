/*
 * Opens the app's database through DatabaseOpenHelper under Robolectric and compares the names of
 * its tables and indexes with the expected lists.
 */
package info.androidx.daycalf.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOpenHelperTest {

	/** onCreate rolls everything back when one statement fails: all tables and indexes, or none. */
	@Test
	public void createsEveryTableAndIndex() {
		SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		assertEquals("buy code daymemo holiday iconhistory item memo memodetail osirase todo ", names(db, "table"));
		assertEquals("backidt buydetailshopid buyhiduke daymemohiduke hiduke hidukemark holidayhiduke idcalen idcalenh"
				+ " markhiduke memohiduke memorhiduke ", names(db, "index"));
		db.close();
	}

	private static String names(SQLiteDatabase db, String type) {
		// sqlite_master lists every schema object. Names starting with sqlite and the
		// android_metadata table are left out, and sorting by name fixes the order.
		Cursor c = db.rawQuery("select name from sqlite_master where type = ? and name not like 'sqlite%'"
				+ " and name <> 'android_metadata' order by name", new String[] { type });
		// Each name is followed by a space, so the expected strings end in one; no rows give "".
		String s = "";
		while (c.moveToNext()) {
			s += c.getString(0) + " ";
		}
		c.close();
		return s;
	}
}
