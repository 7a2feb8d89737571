/*
 * Maps Item objects to the item table through AbstractBaseDao. Lists come in nosort then _id order
 * unless another order is given.
 */
package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * 科目 DAO（item 表）
 */
public class ItemDao extends AbstractBaseDao<Item> {

	public ItemDao(Context context) {
		// _id breaks ties between equal nosort values, so lists keep a fixed order.
		super(context, "item", "nosort,_id");
	}

	public ContentValues setValue(Item t) {
		ContentValues values = new ContentValues();
		values.put("name", t.getName());
		values.put("subname", t.getSubname());
		values.put("nosort", t.getNosort());
		values.put("inout", t.getInout());
		values.put("cdcolor", t.getCdcolor());
		values.put("backid", t.getBackid());
		return values;
	}

	public Item save(Item t) {
		return this.save(t.getRowid(), this.setValue(t));
	}

	public void deleteAll() {
		// A null where clause removes every row in item.
		this.delete(null, null);
	}

	public List<Item> list() {
		return this.list(null, null, "_id");
	}

	/**
	 * The item imported from the row whose old _id was backid.
	 * @return null when no item has this backid.
	 */
	public Item loadBackId(Long backid) {
		// When several items share a backid, only the first in nosort,_id order is returned.
		List<Item> list = this.list("backid=?", new String[] { String.valueOf(backid) }, null);
		return list.size() > 0 ? list.get(0) : null;
	}

	Item getRecord(Cursor cursor) {
		Item t = new Item();
		// Positions 0 to 6 are _id, name, subname, nosort, inout, cdcolor and backid. A column
		// inserted in the middle would shift every later read.
		t.setRowid(cursor.getLong(0));
		t.setName(cursor.getString(1));
		t.setSubname(cursor.getString(2));
		t.setNosort(cursor.getInt(3));
		t.setInout(cursor.getString(4));
		t.setCdcolor(cursor.getString(5));
		t.setBackid(cursor.getLong(6));
		return t;
	}
}
