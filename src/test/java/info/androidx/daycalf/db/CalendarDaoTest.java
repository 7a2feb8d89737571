/*
 * Runs each day-table DAO against the app's SQLite database under Robolectric. Rows are saved,
 * read back by id or by a where clause with arguments and order, and deleted. The tests check
 * ordering, updates in place, the split of a date into year, month and day fields, and that NULL
 * text columns read back as empty strings. The osirase rows are inserted with raw SQL through
 * DatabaseOpenHelper, and one test checks a single constant.
 */
package info.androidx.daycalf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day tables: daymemo, holiday, osirase and todo. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDaoTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private DayMemo dayMemo(String hiduke, String mark) {
		DayMemo d = new DayMemo();
		d.setHiduke(hiduke);
		d.setMark(mark);
		return d;
	}

	@Test
	public void dayMemoSavesUpdatesListsARangeAndDeletes() {
		DayMemoDao dao = new DayMemoDao(ctx);
		DayMemo d = dao.save(dayMemo("2024-03-31", "y0001"));
		dao.save(dayMemo("2024-03-01", "z0002"));
		dao.save(dayMemo("2024-04-01", "z0003"));

		d.setMark2("y0005");
		// d now carries its rowid, so this save updates it in place and the count stays 3.
		d = dao.save(d);
		assertEquals(3, dao.list().size());
		DayMemo loaded = dao.load(d.getRowid());
		assertEquals("y0001y0005", loaded.getMark() + loaded.getMark2());
		// The day part of 2024-03-31.
		assertEquals(31, loaded.getFromd());

		// Dates in yyyy-MM-dd form compare as text in date order, so the inclusive range keeps
		// 03-01 and 03-31 and drops 04-01. Ordered by hiduke, z0002 comes first.
		List<DayMemo> march = dao.list("(hiduke >= ? and hiduke <= ?)", new String[] { "2024-03-01", "2024-03-31" }, "hiduke");
		assertEquals("z0002", march.get(0).getMark());
		assertEquals(2, march.size());

		dao.delete(d);
		assertNull(dao.load(d.getRowid()));
		assertEquals(2, dao.list().size());
	}

	/** The release "15" of this platform is read as 15, which has the provider's current authority. */
	@Test
	public void googleCalendarAsksTheProviderOfThisRelease() {
		assertEquals("com.android.calendar", info.androidx.daycalf.GoogleCalendar.AUTHORITY);
	}

	/** FileReqTask's upsert on (locale, hiduke) and NetRecoverTask's dummy read. */
	@Test
	public void holidayUpsertsOnLocaleAndDate() {
		HolidayDao dao = new HolidayDao(ctx);
		Holiday h = new Holiday();
		h.setLocale("JP");
		h.setHiduke("2024-05-03");
		h.setContent("a");
		dao.save(h);

		h = new Holiday();
		h.setLocale("JP");
		h.setHiduke("2024-05-03");
		h.setContent("b");
		List<Holiday> same = dao.list("locale = ? and hiduke = ?", new String[] { h.getLocale(), h.getHiduke() }, null);
		// Giving the new row the found rowid makes the next save an update, not a second insert.
		h.setRowid(same.get(0).getRowid());
		dao.save(h);

		assertEquals(1, dao.list().size());
		assertEquals("b", dao.list().get(0).getContent());
		// The two-argument list with null arguments; no row has _id 0.
		assertTrue(dao.list("_id = 0", null).isEmpty());
	}

	/** Nothing in the app writes osirase: rows come from an old database. */
	@Test
	public void osiraseReadsColumnsByPositionAndSplitsTheDates() {
		SQLiteDatabase db = new DatabaseOpenHelper(ctx).getWritableDatabase();
		// pill has both dates and alarmb set, a has only alarma, and none has no alarm column set.
		db.execSQL("insert into osirase (title, hidukefrom, hiduketo, sat, shiteibi, week6, alarmb, jikanc, days, tuki)"
				+ " values ('pill', '2024-01-15', '2025-12-31', 'Y', '1@15', 'Y', 'Y', '08:30', '3', '12')");
		db.execSQL("insert into osirase (title, alarma) values ('a', 'Y')");
		db.execSQL("insert into osirase (title) values ('none')");
		db.close();

		OsiraseDao dao = new OsiraseDao(ctx);
		// Two rows match, ordered by title, and the list prints as their titles.
		List<Osirase> alarms = dao.list("(alarma = ? OR alarmb = ? OR alarmc = ?)", new String[] { "Y", "Y", "Y" }, "title,_id");
		assertEquals("[a, pill]", alarms.toString());
		Osirase o = dao.load(alarms.get(1).getRowid());
		assertEquals("Y 1@15 Y 08:30 3 12", o.getSat() + " " + o.getShiteibi() + " " + o.getWeek6() + " "
				+ o.getJikanc() + " " + o.getDays() + " " + o.getTuki());
		// Packs year, month and day into one number: 2024, 1 and 15 give 20240115.
		assertEquals(20240115, o.getFromy() * 10000 + o.getFromm() * 100 + o.getFromd());
		assertEquals(20251231, o.getToy() * 10000 + o.getTom() * 100 + o.getTod());
		// NULL columns read as "", as TodoReceiver and CalenUtil call equals on them.
		assertEquals("", o.getContent() + o.getSun() + o.getGetumatu() + o.getAlarma());
		// A rowid with no row loads as null.
		assertNull(dao.load(99L));
	}

	@Test
	public void todoKeepsTheOsiraseIdAndListsADay() {
		TodoDao dao = new TodoDao(ctx);
		Todo t = new Todo();
		t.setIdmedicine(7L);
		t.setHiduke("2024-03-05");
		t.setJikanFrom("10:00");
		t.setPriority("2");
		t.setChecka("Y");
		// save returns the row with its new rowid, which load uses below.
		t = dao.save(t);
		Todo first = new Todo();
		first.setHiduke("2024-03-05");
		first.setPriority("1");
		dao.save(first);

		// Ordered by priority within the day, so the priority 1 row comes first.
		List<Todo> day = dao.list("hiduke = ?", new String[] { "2024-03-05" }, "hiduke,priority,_id");
		assertEquals("1", day.get(0).getPriority());
		Todo loaded = dao.load(t.getRowid());
		assertEquals(7L, loaded.getIdmedicine().longValue());
		assertEquals("10:00 Y", loaded.getJikanFrom() + " " + loaded.getChecka());
		// Title and content were never set and read back as empty.
		assertEquals("", loaded.getTitle() + loaded.getContent());

		dao.delete(loaded);
		assertEquals(1, dao.list("hiduke = ?", new String[] { "2024-03-05" }, null).size());
	}
}
