/*
 * Builds Osirase objects from rows of the osirase table by reading columns at fixed positions. The
 * super constructor receives the table name and "_id". getRecord is the only method this class
 * defines, and it defines no write method of its own.
 */
package info.androidx.daycalf.db;

import android.content.Context;
import android.database.Cursor;

/**
 * お知らせ DAO（osirase 表、読み込みのみ。列は osirase 表の位置で読む）
 */
public class OsiraseDao extends AbstractBaseDao<Osirase> {

	public OsiraseDao(Context context) {
		super(context, "osirase", "_id");
	}

	/**
	 * Indices 5 to 6, 14 to 18, 34 to 39 and 41 are skipped. Any change in the table's column
	 * order therefore shifts what each setter receives, without raising an error.
	 */
	Osirase getRecord(Cursor cursor) {
		Osirase t = new Osirase();
		t.setRowid(cursor.getLong(0));
		t.setTitle(cursor.getString(1));
		t.setContent(cursor.getString(2));
		// Passing the dates through setHidukeFrom and setHidukeTo fills the split year, month and
		// day ints as a side effect. A malformed stored date makes getRecord throw
		// NumberFormatException.
		t.setHidukeFrom(cursor.getString(3));
		t.setHidukeTo(cursor.getString(4));
		t.setSun(cursor.getString(7));
		t.setMon(cursor.getString(8));
		t.setTue(cursor.getString(9));
		t.setWed(cursor.getString(10));
		t.setThu(cursor.getString(11));
		t.setFri(cursor.getString(12));
		t.setSat(cursor.getString(13));
		t.setShiteibi(cursor.getString(19));
		t.setGetumatu(cursor.getString(20));
		t.setWeekkbn(cursor.getString(21));
		t.setWeek1(cursor.getString(22));
		t.setWeek2(cursor.getString(23));
		t.setWeek3(cursor.getString(24));
		t.setWeek4(cursor.getString(25));
		t.setWeek5(cursor.getString(26));
		t.setWeek6(cursor.getString(27));
		t.setAlarma(cursor.getString(28));
		t.setAlarmb(cursor.getString(29));
		t.setAlarmc(cursor.getString(30));
		t.setJikana(cursor.getString(31));
		t.setJikanb(cursor.getString(32));
		t.setJikanc(cursor.getString(33));
		t.setDays(cursor.getString(40));
		t.setTuki(cursor.getString(42));
		return t;
	}
}
