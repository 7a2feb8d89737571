package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * TODO DAO（todo 表）
 */
public class TodoDao extends AbstractBaseDao<Todo> {

	public TodoDao(Context context) {
		super(context, "todo", "hiduke");
	}

	/**
	 * _id is not put into the values; the id travels separately as the first argument of save.
	 * Because the values come from the getters, null strings are written as "" and the bean's own
	 * fields are normalised as a side effect.
	 */
	public ContentValues setValue(Todo t) {
		ContentValues values = new ContentValues();
		values.put("idmedicine", t.getIdmedicine());
		values.put("title", t.getTitle());
		values.put("content", t.getContent());
		values.put("hiduke", t.getHiduke());
		values.put("jikanfrom", t.getJikanFrom());
		values.put("jikanto", t.getJikanTo());
		values.put("checkm", t.getCheckm());
		values.put("commenta", t.getCommenta());
		values.put("checka", t.getChecka());
		values.put("jikana", t.getJikana());
		values.put("commentb", t.getCommentb());
		values.put("checkb", t.getCheckb());
		values.put("jikanb", t.getJikanb());
		values.put("commentc", t.getCommentc());
		values.put("checkc", t.getCheckc());
		values.put("jikanc", t.getJikanc());
		values.put("icon", t.getIcon());
		values.put("rhiduke", t.getRhiduke());
		values.put("rjikan", t.getRjikan());
		values.put("backid", t.getBackid());
		values.put("priority", t.getPriority());
		return values;
	}

	public Todo save(Todo t) {
		return this.save(t.getRowid(), this.setValue(t));
	}

	public void delete(Todo t) {
		this.delete("_id=?", new String[] { String.valueOf(t.getRowid()) });
	}

	Todo getRecord(Cursor cursor) {
		Todo t = new Todo();
		t.setRowid(cursor.getLong(0));
		t.setIdmedicine(cursor.getLong(1));
		t.setTitle(cursor.getString(2));
		t.setContent(cursor.getString(3));
		t.setHiduke(cursor.getString(4));
		t.setJikanFrom(cursor.getString(5));
		t.setJikanTo(cursor.getString(6));
		t.setCheckm(cursor.getString(7));
		t.setCommenta(cursor.getString(8));
		t.setChecka(cursor.getString(9));
		t.setJikana(cursor.getString(10));
		t.setCommentb(cursor.getString(11));
		t.setCheckb(cursor.getString(12));
		t.setJikanb(cursor.getString(13));
		t.setCommentc(cursor.getString(14));
		t.setCheckc(cursor.getString(15));
		t.setJikanc(cursor.getString(16));
		t.setIcon(cursor.getString(17));
		t.setRhiduke(cursor.getString(18));
		t.setRjikan(cursor.getString(19));
		t.setBackid(cursor.getLong(20));
		t.setPriority(cursor.getString(21));
		return t;
	}
}
