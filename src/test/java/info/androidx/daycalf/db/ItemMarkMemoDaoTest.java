/*
 * Saves, reads and deletes rows of item, iconhistory, memo and memodetail through their DAOs under
 * Robolectric. For items, the tests check the default ordering and the lookup by backid. They also
 * check numeric ordering of a long column, and that a save after the first updates the same row.
 * The rest cover the count of details per sheet from listCount and the defaults read for NULL
 * columns.
 */
package info.androidx.daycalf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** item (account categories), iconhistory (recent marks) and memo (sticker sheets). */
@RunWith(RobolectricTestRunner.class)
public class ItemMarkMemoDaoTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private Item item(String name, int nosort, long backid) {
		Item i = new Item();
		i.setName(name);
		i.setNosort(nosort);
		i.setInout("N");
		i.setCdcolor("-16777216");
		i.setBackid(backid);
		return i;
	}

	/** FileReqTask maps a buy's exported item id to the imported row through loadBackId. */
	@Test
	public void itemListsBySortFindsByBackIdAndDeletesAll() {
		ItemDao dao = new ItemDao(ctx);
		Item food = dao.save(item("food", 2, 41L));
		dao.save(item("rent", 1, 42L));

		// Empty and null where and order both mean no filter. With no order given, the test
		// expects rent, sort number 1, ahead of food, sort number 2.
		assertEquals(2, dao.list("", null, "").size());
		assertEquals("rent", dao.list(null, null, null).get(0).getName());
		assertEquals(food.getRowid(), dao.loadBackId(41L).getRowid());
		// No item has backid 40, so null comes back.
		assertNull(dao.loadBackId(40L));
		// subname was never set, yet it matches "".
		List<Item> found = dao.list("name = ? and subname = ? and inout = ?", new String[] { "food", "", "N" }, null);
		assertEquals("-16777216", found.get(0).getCdcolor());
		assertEquals(41L, dao.load(food.getRowid()).getBackid().longValue());

		dao.deleteAll();
		assertEquals(0, dao.list().size());
		assertNull(dao.load(food.getRowid()));
	}

	@Test
	public void iconHistoryOrdersByTimeAsANumber() {
		IconhistoryDao dao = new IconhistoryDao(ctx);
		String[][] rows = { { "y0001", "9" }, { "y0002", "10" }, { "y0003", "1700000000000" } };
		for (String[] r : rows) {
			Iconhistory h = new Iconhistory();
			h.setMarkid(r[0]);
			h.setHidukei(Long.parseLong(r[1]));
			h.setMode("1");
			dao.save(h);
		}
		// If hidukei were text, DESC would give 9, 1700000000000, 10; as numbers it gives
		// 1700000000000, 10, 9.
		List<Iconhistory> list = dao.list("mode = ?", new String[] { "1" }, "hidukei DESC");
		assertEquals("y0003 y0002 y0001", list.get(0).getMarkid() + " " + list.get(1).getMarkid() + " " + list.get(2).getMarkid());
		// The value is above the int range and comes back whole.
		assertEquals(1700000000000L, dao.load(list.get(0).getRowid()).getHidukei());
		assertEquals(0, dao.list("markid = ? and mode = ?", new String[] { "y0001", "2" }, "hidukei").size());
	}

	/** MemoDao reads Memo's columns by position; a sheet's sticker count comes from listCount. */
	@Test
	public void memoRoundTripsThroughMemoDaoAndCountsDetails() {
		MemoDao dao = new MemoDao(ctx);
		Memo m = new Memo();
		m.setSheet(2);
		m.setHiduke("2024-03-05");
		m.setCurrentx(1.5f);
		m.setScale(2.25f);
		m.setBackid(3);
		m.setHusen5("h5");
		m = dao.save(m);
		m.setPicid(m.getRowid());
		// Once save has given the rowid, picid is set to it, and this second save updates the same
		// row.
		m = dao.save(m);

		Memo loaded = dao.list("sheet = ? and hiduke = ?", new String[] { "2", "2024-03-05" }, "hiduke").get(0);
		assertEquals(m.getRowid(), loaded.getPicid());
		// 1.5 and 2.25 are exact in binary floating point, so their text is exact.
		assertEquals("1.5 2.25 3 h5", loaded.getCurrentx() + " " + loaded.getScale() + " " + loaded.getBackid() + " " + loaded.getHusen5());
		assertEquals("", loaded.getTitle() + loaded.getTag());

		MemoDetailDao details = new MemoDetailDao(ctx);
		for (int seq = 0; seq < 2; seq++) {
			MemoDetail d = new MemoDetail();
			d.setMemoid(m.getRowid());
			d.setSeq(seq);
			d.setFontcolor(null); // stored as NULL, as in a database that never had a colour
			details.save(d);
		}
		// a sticker whose colour column is NULL takes the default one
		assertEquals(MemoDetail.mDefColor, details.list().get(0).getFontcolorInt());
		// Groups the details of the day's memos by sheet: sheet 2 with its 2 stickers.
		Memo count = dao.listCount("hiduke = '2024-03-05'").get(0);
		assertEquals(2, count.getSheet());
		assertEquals(2, count.getCount());

		dao.delete(loaded);
		// Takes the memo and removes its stickers.
		details.delete(loaded);
		assertNull(dao.load(m.getRowid()));
	}
}
