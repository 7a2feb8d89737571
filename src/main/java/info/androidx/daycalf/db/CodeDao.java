/*
 * Reads and writes rows of the code table through a DatabaseOpenHelper, mapping each row to a Code
 * by column position. Every public method opens its own database handle and closes it in a finally
 * block, so no connection is held between calls and callers need keep no open or close order.
 * Writes go through setValue for whole objects, or update and delete by rowid or by name. Reads
 * return one Code, a list ordered by id, by name or by a caller-given clause, a per-name count, or
 * the largest code number. Several readers log exceptions and return a default object or list
 * instead of throwing.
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

/**
 * -------------------------------------
 * [DB コード]  
 * -------------------------------------
 */
public class CodeDao {
	
	/**
	 * One helper per DAO; its open calls either create the schema on first use or reuse the
	 * existing file.
	 */
	private DatabaseOpenHelper helper = null;
    
    /**
     * コンストラクタ。
     * 
     * DBヘルパーを作成します。
     * @param context
     */
    public CodeDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }
          
    /**
     * ContentValuesに代入するメソッド
     */
    public ContentValues setValue(Code code) {
        // The _id column is left out, so SQLite assigns it on insert and an update never changes
        // it. Values come through the getters, so a null name is written as an empty string and a
        // code number of 0 as 1.
        ContentValues values = new ContentValues();
		values.put(Code.COLUMN_NOCODE, code.getNocode());
		values.put(Code.COLUMN_NAME, code.getName());
		values.put(Code.COLUMN_ZANDAKA, code.getZandaka());
		return values;
    } 
    
    /**
     * 直接登録用SQL（固定文を返す）
     * @param code
     * @return
     */
    public String getDirectInsert(Code code) {
		  String value1 = code.getRowid() + ",";
		  String value2 =  "'" + String.valueOf(code.getNocode()) + "',";
		  String value3 =  "'" + code.getName() + "',";
		  String value4 =  "'" + String.valueOf(code.getZandaka()) + "'";
    	return	"insert into codeder (_id,title) values (99,'aaa')";
    }    
    
    /**
     * 新規登録か更新かの判断を行い登録or更新処理をコールするメソッド
     * @return 
     */
    public Code save(Code code) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
        	// DBへ設定する値
            ContentValues values = setValue(code);
            
            // A null rowid marks an object never saved; any other value is treated as existing
            // even if no row has it, in which case update touches nothing and the load below
            // returns null.
            Long rowid = code.getRowid();
            if (rowid == null) {
                // 新規追加
                rowid = db.insert(Code.TABLE_NAME, null, values);
            } else {
            	// 保持しているRowidで既存データかを判定し更新
                db.update(Code.TABLE_NAME, values,
                        Code.COLUMN_ID + "=?", new String[] { String.valueOf(rowid) });
            }
            // insert returns the new row id, or -1 on failure, in which case this load finds
            // nothing and save returns null; otherwise the caller receives a fresh copy as stored,
            // not the object passed in.
            return load(rowid);
        } finally {
            db.close();
        }
    }
    
    /**
     * 名称の更新（where の名称を name に変更）
     */
    public void updateName(String where, String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
        	// DBへ設定する値
            ContentValues values = new ContentValues();
            values.put(Code.COLUMN_NAME, name);
            // Renames every row whose name equals where, not just one; renaming to a name already
            // in use puts those rows into one group in listCodeGroup.
            db.update(Code.TABLE_NAME, values,
                Code.COLUMN_NAME + "=?", new String[] { where });

        } finally {
            db.close();
        }
    }
    
    /**
     * 削除
     * @param code コード
     */
    public void delete(Code code) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(Code.TABLE_NAME,
                Code.COLUMN_ID + "=?", new String[] { String.valueOf(code.getRowid()) });
        } finally {
            db.close();
        }
    }
    
    /**
     * 削除名称単位
     */
    public void deleteName(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes all rows with this exact name, however many there are.
            db.delete(Code.TABLE_NAME,
                Code.COLUMN_NAME + "=?", new String[] { name });
        } finally {
            db.close();
        }
    }
    
    /**
     * 指定されたIDを元にデータの読み込みを行うメソッド。
     * @return IDが存在しない場合は、nullが返る。
     */
    public Code load(Long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Code code = null;
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, null,
            		Code.COLUMN_ID + "=?", new String[] { String.valueOf(id) }, null, null, null);

            // _id is the primary key, so at most one row matches; an empty cursor is already after
            // last once moved to first, leaving code null.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
            	code = getRecord(cursor);
            }
            cursor.close();

        } finally {
            db.close();
        }
        return code;
    }
    
    /**
     * 新規作成のときに使用。
     * 指定されたＷＨＥＲＥ文の内容を元にデータの読み込みを行うメソッド。
     * @return 見つからない場合は空のCodeが返る。
     */
    public Code load(String whereString, String[] whereStringsValues) {

    	SQLiteDatabase db = helper.getReadableDatabase();
    	// Starts from a default Code so a miss, or an exception that is logged below, returns an
    	// object with a null rowid, which save would insert as a new row.
    	Code code = new Code();
    	try {
            Cursor cursor = db.query(Code.TABLE_NAME, null,whereString, whereStringsValues, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
            	code = getRecord(cursor);
            }
            cursor.close();

    	} catch (Exception e) {
			Log.e("error -- ", e.toString(), e); // debug
		}finally {
            db.close();
        }

        return code;
    }

    /**
     * リストビューで表示させるデータを取得するメソッド。
     * @return コードの一覧
     */
    public List<Code> list() {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<Code> list = new ArrayList<Code>();

        try {
            // Ordered by _id, so rows come back in the order their autoincrement ids were
            // assigned.
            Cursor cursor = db.query(Code.TABLE_NAME, null, null, null, null,
                    null, Code.COLUMN_ID);
            // カーソルでループ
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

            	Code code = getRecord(cursor);

                list.add(code);
                cursor.moveToNext();
            }
            cursor.close();

        } finally {
            db.close();
        }
        return list;
    }    
    
    /**
     * パラメータ付　リストビューで表示させるデータを取得するメソッド。
     * @param whereString
     * @param whereStringsValues
     * @return
     */
    public List<Code> list(String whereString, String[] whereStringsValues) {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<Code> list = new ArrayList<Code>();
        try {
            // Sorted by name; whereString and its ? values pass straight to the query, and null
            // for both returns every row.
            Cursor cursor = db.query(Code.TABLE_NAME, null, 
            		whereString, whereStringsValues, null, null, Code.COLUMN_NAME);
            // カーソルでループ
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

            	Code code = getRecord(cursor);
                list.add(code);
                cursor.moveToNext();
            }
            cursor.close();

        }catch (Exception e) {
            Log.e("error -- ", e.toString(), e); // debug
        } finally {
            db.close();
        }
        return list;
    }         
    
    /**
     * パラメータ付　リストビューで表示させるデータを取得するメソッド。
     * order by は呼び出し元で設定（null の場合は名称順）
     * @param whereString
     * @param whereStringsValues
     * @param order 
     * @return
     */
    public List<Code> list(String whereString, String[] whereStringsValues,String order) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null order falls back to sorting by name, matching the two-argument list.
        if(order == null){
        	order = Code.COLUMN_NAME;
        }
        List<Code> list = new ArrayList<Code>();
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, null, 
            		whereString, whereStringsValues, null, null, order);
            // カーソルでループ
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

            	Code code = getRecord(cursor);
                list.add(code);
                cursor.moveToNext();
            }
            cursor.close();

        }catch (Exception e) {
            Log.e("error -- ", e.toString(), e); // debug
        } finally {
            db.close();
        }
        return list;
    }
    
    /**
     * 同一名称分しかりストを取得
     * @param whereString
     * @return
     */
    public  List<Code> listCodeGroup (String whereString) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Code> list = null;
        try {
        	// Groups rows by name and yields one Code per distinct name. getRecName reads column
        	// 1, count(*), into rowid, so for names A, A and B the result is A with rowid 2 then B
        	// with rowid 1; max(_id) in column 2 is not read.
        	String[] columns = new String[] {Code.COLUMN_NAME,"count(*)","max(_id)"};
            // whereString is passed with no bound arguments, so any values must already be written
            // into the string.
            Cursor cursor = db.query(Code.TABLE_NAME, columns, 
            		whereString, null,Code.COLUMN_NAME , null, Code.COLUMN_NAME);
            list = new ArrayList<Code>();
            // カーソルでループ
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

            	Code code = getRecName(cursor);
                list.add(code);
                cursor.moveToNext();
            }
            cursor.close();

        }finally {
            db.close();
        }
        return list;
    } 
        
    /**
     * コードの最大値を取得
     * @return 
     */
    public int getMaxNocode() {
        SQLiteDatabase db = helper.getReadableDatabase();
        int Maxcode = 0;
        try {
        	// An aggregate without group by yields one row, so the loop assigns once; Maxcode
        	// stays 0 if the query throws.
        	SQLiteCursor cursor = (SQLiteCursor)db.rawQuery("select max(" + Code.COLUMN_NOCODE + ") from " + Code.TABLE_NAME, null);
        	 // カーソル表示  
        	cursor.moveToFirst();
            while (!cursor.isAfterLast()) {  
            	Maxcode  = cursor.getInt(0);  
                cursor.moveToNext();  
            }  
            cursor.close();  

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e); // debug
		} finally {
            db.close();
        }
		return Maxcode;
	}  
    
    /**
     * カーソルから名称と件数を取り出してCodeにセットし、返すメソッド。
     * @return
     */
    private Code getRecName(Cursor cursor) {
        Code code = new Code();
        code.setName(cursor.getString(0));
        code.setRowid(cursor.getLong(1));
        return code;
    }    
    
    /**
     * カーソルから取り出してCodeにセットし、返すメソッド。
     * @return
     */
    private Code getRecord(Cursor cursor) {
        Code code = new Code();
        // Reads by position, which relies on the code table's column order _id, nocode, name,
        // zandaka from DatabaseOpenHelper.onCreate, since the queries pass null for the column
        // list; adding or reordering columns shifts these indexes.
        code.setRowid(cursor.getLong(0));
        code.setNocode(cursor.getInt(1));
        code.setName(cursor.getString(2));
        // zandaka is declared text, so the stored value comes back through getDouble's conversion.
        code.setZandaka(cursor.getDouble(3));
        return code;
    }    
}
