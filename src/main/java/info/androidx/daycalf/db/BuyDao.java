/*
 * Reads and writes the buy table in SQLite through DatabaseOpenHelper. Each public method gets its
 * own database from the helper and closes it in finally, so no connection lasts between calls.
 * Whole rows become Buy objects through getRecord, which reads by column position. Aggregate
 * queries use small mappers that fill only a few fields of a new Buy. Writes go from setValue into
 * ContentValues, and save then reloads the row. Some methods catch exceptions, log them and return
 * what they have collected so far; the others let exceptions pass to the caller.
 */
package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BuyDao {

	/**
	 * A single helper serves this DAO, and each call opens a database from it.
	 */
	private DatabaseOpenHelper helper = null;

	public BuyDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is never put, so an update never changes the key. The getters used here run their side
	 * effects: getYprice works out yprice from price and yosan, and getBackid falls back to rowid,
	 * which is null for a new row.
	 */
	public ContentValues setValue(Buy buy) {
		ContentValues values = new ContentValues();

		values.put(Buy.COLUMN_KAKEIBO, buy.getKakeibo());
		values.put(Buy.COLUMN_TITLE, buy.getTitle());
		values.put(Buy.COLUMN_CONTENT, buy.getContent());
		values.put(Buy.COLUMN_HIDUKE, buy.getHiduke());
		values.put(Buy.COLUMN_PRICE, buy.getPrice());
		values.put(Buy.COLUMN_YOSAN, buy.getYosan());
		values.put(Buy.COLUMN_ITEM, buy.getItem());
		values.put(Buy.COLUMN_ITEMID, buy.getItemid());
		values.put(Buy.COLUMN_ITEMSUBID, buy.getItemsubid());
		values.put(Buy.COLUMN_INOUT, buy.getInout());
		values.put(Buy.COLUMN_HIBETU, buy.getHibetu());
		values.put(Buy.COLUMN_YPRICE, buy.getYprice());
		values.put(Buy.COLUMN_PRICEFM, buy.getPricefm());
		values.put(Buy.COLUMN_YOSANFM, buy.getYosanfm());
		values.put(Buy.COLUMN_CREDIT, buy.getCredit());
		values.put(Buy.COLUMN_TYOKIN, buy.getTyokin());
		values.put(Buy.COLUMN_KANARAZU, buy.getKanarazu());
		values.put(Buy.COLUMN_BACKID, buy.getBackid());
		return values;
	}
	
	// The column values are assembled, but a fixed statement is returned.
	public String getDirectInsert(Buy buy){
		String inssql = "";
		String cols = "";
		
		cols +=         		buy.getRowid() + ",";
		inssql +=  "'"  + String.valueOf(buy.getKakeibo()) + "',";  
		inssql +=  "'"  + buy.getTitle() + "',";    
		inssql +=  "'"  + buy.getContent() + "',";  
		inssql +=  "'"  + buy.getHiduke() + "',";           
		inssql +=  "'"  +  buy.getPrice() + "',";  
		inssql +=  "'"  +  buy.getYosan() + "',";       
		inssql +=  "'"  + buy.getItem() + "',";
		inssql +=  "'"  + buy.getItemid() + "',";
		inssql +=  "'"  + buy.getItemsubid() + "',";
		inssql +=  "'"  + buy.getInout() + "',";
		inssql +=  "'"  + buy.getHibetu() + "',";
		inssql +=  "'"  + buy.getYprice() + "',";       
		inssql +=  "'"  + buy.getPricefm() + "',";
		inssql +=  "'"  + buy.getYosanfm() + "',";	 
		inssql +=  "'"  + buy.getCredit() + "',";	 
		inssql +=  "'"  + buy.getBackid() + "'";
		return  "insert into buyder" +  " (_id,title)" + " values " + "(99,'aaa')";
		
	}

	/**
	 * db.insert returns the new row id, or -1 on failure; load(-1) then finds no row and returns
	 * null. The returned Buy is a fresh object from load, which opens and closes its own database;
	 * the caller's t keeps its old rowid.
	 */
	public Buy save(Buy t) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			ContentValues values = this.setValue(t);

			Long rowid = t.getRowid();
			if (rowid == null) {
				// insert
				rowid = db.insert(Buy.TABLE_NAME, null, values);
			} else {
				// update
				String whereClause = Buy.COLUMN_ID + "=?";
				String[] whereArgs = new String[] { String.valueOf(rowid) };
				db.update(Buy.TABLE_NAME, values, whereClause, whereArgs);
			}
			return this.load(rowid);
		} finally {
			db.close();
		}
	}

	public void delete(Buy t) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			String whereClause = Buy.COLUMN_ID + "=?";
			// With a null rowid, String.valueOf gives "null", which matches no numeric _id, so
			// nothing is deleted.
			String[] whereArgs = new String[] { String.valueOf(t.getRowid()) };
			db.delete(Buy.TABLE_NAME, whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	public void deleteAll() {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.delete(Buy.TABLE_NAME, null, null);
		} finally {
			db.close();
		}
	}
	
	/**
	 * Returns one Buy per distinct title, sorted by title. The count column is read but
	 * getRecTitle ignores it. wh goes into the SQL with no bound arguments, so it must carry its
	 * own literals.
	 */
	public List<Buy> listTitleGroup(String wh) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		
		try {		
		String[] projection = { Buy.COLUMN_TITLE,"count(*)"};

		Cursor cursor = db.query(Buy.TABLE_NAME,  projection, wh , null, Buy.COLUMN_TITLE, null, Buy.COLUMN_TITLE);
	 
		List<Buy> buyList = new ArrayList<Buy>();
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Buy t = getRecTitle(cursor);
			buyList.add(t);
			cursor.moveToNext();
		}
		cursor.close();

		return buyList;
		} finally {
			db.close();
		}

		
	}
	
	
	/**
	 * Returns null when no row has this _id.
	 */
	public Buy load(Long id) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			String whereClause = Buy.COLUMN_ID + "=?";
			String[] whereArgs = new String[] { String.valueOf(id) };

			Cursor cursor = db.query(Buy.TABLE_NAME, null, whereClause,whereArgs, null, null, null);
			cursor.moveToFirst();
			Buy t = null;
			if (cursor.isAfterLast() == false) {
				t = this.getRecord(cursor);
			}
			cursor.close();
			return t;
		} finally {
			db.close();
		}
	}

	/**
	 * Unlike load(Long), this returns a default Buy rather than null when nothing matches or the
	 * query throws.
	 */
	public Buy load(String setselection,String[] setselectionArgs ) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Buy t = new Buy();
		try {

			Cursor cursor = db.query(Buy.TABLE_NAME, null, setselection, setselectionArgs, null, null, null);

			cursor.moveToFirst();

			if (cursor.isAfterLast() == false) {
				t = this.getRecord(cursor);
			}
			cursor.close();

		} catch (Exception e) {
			
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return t;

		
	}
	
	public List<Buy> list() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Buy.TABLE_NAME, null,  null, null, null, null, Buy.COLUMN_ID);
			List<Buy> buyList = new ArrayList<Buy>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Buy t = getRecord(cursor);
				buyList.add(t);
				cursor.moveToNext();
			}
			cursor.close();
			return buyList;
		} finally {
			db.close();
		}
	}

	public List<Buy> list(String setselection,String[] setselectionArgs ) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Buy> buyList = new ArrayList<Buy>();
		try {

			// Rows come back sorted by hiduke. If an exception is thrown, the list holds the rows
			// read up to that point.
			Cursor cursor = db.query(Buy.TABLE_NAME, null, setselection, setselectionArgs, null, null, Buy.COLUMN_HIDUKE);

			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				Buy t = getRecord(cursor);
				buyList.add(t);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return buyList;

		
	}

	public List<Buy> list(String setselection,String[] setselectionArgs,String order ) {
		
		SQLiteDatabase db = this.helper.getReadableDatabase();
		
		// order is used as raw ORDER BY text, and null falls back to hiduke.
		if (order == null){
			order = Buy.COLUMN_HIDUKE;
		}

		List<Buy> buyList = new ArrayList<Buy>();
		try {
			
			Cursor cursor = db.query(Buy.TABLE_NAME, null, setselection, setselectionArgs, null, null, order);

			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				Buy t = getRecord(cursor);
				buyList.add(t);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return buyList;

		
	}
	

	/**
	 * Returns one Buy per distinct hiduke, with price set to that day's sum(price); getRecHiduke
	 * skips the count at index 1.
	 */
	public List<Buy> listHidukeGroup(String wh) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		
		try {		
		String[] projection = { Buy.COLUMN_HIDUKE,"count(*)","sum("+Buy.COLUMN_PRICE +")"};

		Cursor cursor = db.query(Buy.TABLE_NAME,  
				projection, 
				wh , 
				null,//selectionArgs
				Buy.COLUMN_HIDUKE, 
				null,//having
				Buy.COLUMN_HIDUKE);
	 
		List<Buy> buyList = new ArrayList<Buy>();
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Buy t = getRecHiduke(cursor);
			buyList.add(t);
			cursor.moveToNext();
		}
		cursor.close();

		return buyList;
		} finally {
			db.close();
		}

		
	}

	/**
	 * Without a grouping clause the aggregates give a single row. group is appended verbatim after
	 * the WHERE clause; "" adds nothing. A null group appends " null", which breaks the SQL; the
	 * exception is logged and an empty list is returned.
	 */
	public List<Buy> listSum(String wh,String group) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Buy> buyList = new ArrayList<Buy>();
		
		try {		
			String sql = 
				    "select sum(price) pricesum,sum(yosan) yosansum,sum(yprice) ypricesum";
					sql += " from " + Buy.TABLE_NAME;

			String select  = "";
			String order  = "";
			
			select = "";
			// The constant-true condition lets wh be added with " AND " or left out, without
			// changing the WHERE syntax.
			select += " where 1 = 1";
			if (wh!=null){
				select += " AND " + wh ;
			}
			sql += select;
			
			if ("".equals(group)){
				order = " ";
			}else{
				order = " "+group;
			}

			
			sql += order;
			sql += ";";	
		
			SQLiteCursor cursor = (SQLiteCursor)db.rawQuery(sql, null);
		
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Buy t = getRecordSum(cursor);
				buyList.add(t);
				cursor.moveToNext();
			}
			cursor.close();


			return buyList;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		
		return buyList;
		

		
	}


	/**
	 * substr(hiduke, 1, 7) takes the first seven characters, so "yyyy-mm-dd" groups as "yyyy-mm".
	 * That 7-character key is shorter than 9, so setHiduke in the mapper leaves the from* parts at
	 * 0. A non-empty group replaces the default ORDER BY.
	 */
	public List<Buy> listMonthSum(String wh,String group) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Buy> buyList = new ArrayList<Buy>();
		
		try {		
			String sql = 
				    "select substr(hiduke, 1, 7) nengetu,sum(price) pricesum,sum(yosan) yosansum,sum(yprice) ypricesum";
					sql += " from " + Buy.TABLE_NAME;

			String select  = "";
			String order  = "";
			
			select = "";
			select += " where 1 = 1";
			if (wh!=null){
				select += " AND " + wh ;
			}
			sql += select;

			select = " group by substr(hiduke, 1, 7)";
			
			if ("".equals(group)){
				order = " order by substr(hiduke, 1, 7)";
			}else{
				order = " "+group;
			}

			sql += select;
			
			sql += order;
			sql += ";";	
		
			SQLiteCursor cursor = (SQLiteCursor)db.rawQuery(sql, null);
		
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Buy t = getRecordMonthSum(cursor);
				buyList.add(t);
				cursor.moveToNext();
			}
			cursor.close();


			return buyList;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		
		return buyList;
		

		
	}

	
	

	/**
	 * The implicit join keeps only buy rows whose itemid matches an item._id. Rows are summed per
	 * item and inout, and by default the inout "Y" rows come before "N" because of DESC.
	 */
	public List<Buy> listItemSum(String wh,String group) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Buy> buyList = new ArrayList<Buy>();
		
		try {		
			String sql =  "select item.name,item._id,buy.inout,sum(price) pricesum";
			sql += ",sum(yosan) yosansum";
			sql += ",sum(yprice) ypricesum";

			
			sql += " from " + Buy.TABLE_NAME+",item";

			
			String select  = "";
			String order  = "";
			
			select = "";
			select += " where ";
			select += " buy.itemid = item._id";
			if (wh!=null){
				select += " AND " + wh ;
			}
			sql += select;

			select = " group by item.nosort,buy.inout,item.name";
			
			if ("".equals(group)){
				order = " order by buy.inout DESC ,item.nosort,item.name";
			}else{
				order = " "+group;
			}

			sql += select;
			
			sql += order;
			sql += ";";	

			SQLiteCursor cursor = (SQLiteCursor)db.rawQuery(sql, null);
		
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Buy t = getRecordItemSum(cursor);
				buyList.add(t);
				cursor.moveToNext();
			}
			cursor.close();


			return buyList;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		
		return buyList;
		

		
	}
	

	/**
	 * This mirrors listItemSum, but joins on itemsubid and groups by item.subname.
	 * getRecordItemSum puts the subname into content and item.
	 */
	public List<Buy> listItemSubSum(String wh,String group) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Buy> buyList = new ArrayList<Buy>();
		
		try {		
			String sql =  "select item.subname,item._id,buy.inout,sum(price) pricesum";
			sql += ",sum(yosan) yosansum";
			sql += ",sum(yprice) ypricesum";

			
			sql += " from " + Buy.TABLE_NAME+",item";

			
			String select  = "";
			String order  = "";
			
			select = "";
			select += " where ";
			select += " buy.itemsubid = item._id";
			if (wh!=null){
				select += " AND " + wh ;
			}
			sql += select;

			select = " group by item.nosort,buy.inout,item.subname";
			
			if ("".equals(group)){
				order = " order by buy.inout DESC ,item.nosort,item.subname";
			}else{
				order = " "+group;
			}

			sql += select;
			
			sql += order;
			sql += ";";	

			SQLiteCursor cursor = (SQLiteCursor)db.rawQuery(sql, null);
		
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Buy t = getRecordItemSum(cursor);
				buyList.add(t);
				cursor.moveToNext();
			}
			cursor.close();


			return buyList;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		
		return buyList;
		

		
	}

	/**
	 * The single projection string holds three expressions, so the cursor has three columns, 0-2.
	 * With no GROUP BY, the query yields one row; a default Buy is returned only if the cursor is
	 * empty.
	 */
	public Buy sumGroup(String wh,String[] selectionArgs) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {		
		String[] projection = { 
		"sum(price),sum(yosan),sum(yprice)"};

		Cursor cursor = db.query(Buy.TABLE_NAME,  
				projection, 
				wh , 
				selectionArgs,//selectionArgs
				null, 
				null,//having
				null);
	 
		Buy buy = new Buy();
		cursor.moveToFirst();
		if (cursor.isAfterLast() == false) {
			buy = getRecSum(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return buy;
		} finally {
			db.close();
		}

		
	}

	
	
	private Buy getRecTitle(Cursor cursor) {
		Buy t = new Buy();
		t.setTitle(cursor.getString(0));
		return t;
	}
	
	
	/**
	 * Index 1 holds count(*) and is skipped; index 2 holds sum(price).
	 */
	private Buy getRecHiduke(Cursor cursor) {
		Buy t = new Buy();
		t.setHiduke (cursor.getString(0));
		
		t.setPrice(cursor.getFloat(2));

		return t;
	}

	/**
	 * setYprice ignores its argument, so getYprice gives the derived value and not ypricesum:
	 * pricesum 0, yosansum 300 and ypricesum 250 give 300.
	 */
	private Buy getRecordMonthSum(Cursor cursor) {
		Buy t = new Buy();
		t.setHiduke (cursor.getString(0));
		t.setPrice(cursor.getFloat(1));
		
		t.setYosan(cursor.getFloat(2));
		t.setYprice(cursor.getFloat(3));

		return t;
	}


	/**
	 * As in getRecordMonthSum, the sum(yprice) column at index 2 is replaced by a value worked out
	 * from price and yosan.
	 */
	private Buy getRecordSum(Cursor cursor) {
		Buy t = new Buy();
		t.setPrice(cursor.getFloat(0));
		t.setYosan(cursor.getFloat(1));
		t.setYprice(cursor.getFloat(2));
		return t;
	}

	private Buy getRecordItemSum(Cursor cursor) {
		Buy t = new Buy();
		// The name (or subname) from index 0 goes into both content and item.
		t.setContent(cursor.getString(0));
		t.setItem(t.getContent());
		
		t.setItemid(cursor.getLong(1));
		
		t.setInout (cursor.getString(2));
		t.setPrice(cursor.getFloat(3));
		
		t.setYosan(cursor.getFloat(4));
		t.setYprice(cursor.getFloat(5));
		return t;
	}

	
	
	private Buy getRecSum(Cursor cursor) {
		Buy t = new Buy();
		t.setPrice(cursor.getFloat(0));
		
		t.setYosan(cursor.getFloat(1));
		// setYpriceEx keeps the raw sum(yprice), which setYprice would discard.
		t.setYpriceEx(cursor.getFloat(2));

		return t;
	}
	/**
	 * The query uses a null projection (all columns), so the indexes rely on the table's column
	 * order: _id at 0 through hibetu at 11, then yprice at 12, pricefm through kanarazu at 13-17
	 * and backid at 18. This order differs from the order of the Buy constants.
	 */
	private Buy getRecord(Cursor cursor) {
		Buy t = new Buy();
		t.setRowid(cursor.getLong(0));
		t.setKakeibo(cursor.getInt(1));
		t.setTitle(cursor.getString(2));
		t.setContent(cursor.getString(3));
		t.setHiduke(cursor.getString(4));
		t.setPrice(cursor.getFloat(5));
		t.setYosan(cursor.getFloat(6));
		t.setItem(cursor.getString(7));
		t.setItemid(cursor.getLong(8));
		t.setItemsubid(cursor.getLong(9));
		t.setInout(cursor.getString(10));
		t.setHibetu(cursor.getString(11));
		
		// This must follow setPrice and setYosan, because setYprice discards the column value and
		// works out yprice from those two fields.
		t.setYprice(cursor.getFloat(12));
		
		t.setPricefm(cursor.getString(13));
		t.setYosanfm (cursor.getString(14));
		t.setCredit(cursor.getString(15));
		t.setTyokin(cursor.getString(16));
		t.setKanarazu(cursor.getString(17));
		t.setBackid(cursor.getLong(18));
		

		return t;
	}

	
}
