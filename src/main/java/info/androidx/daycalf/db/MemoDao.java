/*
 * Reads and writes rows of the memo table through a DatabaseOpenHelper built once per instance
 * from the given Context. Every public method gets a database from that helper, runs one query,
 * insert, update or delete, and closes the database in a finally block, so no database is held
 * between calls. Query rows become Memo objects through private mappers chosen by the shape of the
 * select: full rows go through getRecord, grouped dates through getRecHiduke, and per-sheet counts
 * through getRecCount. The overloads differ on failure: some return null or let exceptions
 * propagate, while others log the exception and return an empty or partly filled result.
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
 * データベース抽象アクセス Memo(メモ) エンティティ
 */
public class MemoDao
{
    /**
     * Created in the constructor and shared by every method; each call gets a database from it and
     * closes that database before returning.
     */
    private DatabaseOpenHelper helper = null;

    public MemoDao(Context context)
    {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Maps every persisted Memo field except the row id to its column name, so the same values
     * serve insert, where _id is left out of the values, and update, where _id is never changed.
     * ContentValues is keyed by name, so the put order here need not match the positional order
     * getRecord relies on.
     */
    public ContentValues setValue(Memo mmpost)
    {
        ContentValues values = new ContentValues();
        values.put("sheet", mmpost.getSheet());
        values.put("title", mmpost.getTitle());
        values.put("hiduke", mmpost.getHiduke());
        values.put("jikan", mmpost.getJikan());
        values.put("content", mmpost.getContent());
        values.put("currentx", mmpost.getCurrentx());
        values.put("currenty", mmpost.getCurrenty());
        values.put("rotate", mmpost.getRotate());
        values.put("scale", mmpost.getScale());
        values.put("picid", mmpost.getPicid());
        values.put("backid", mmpost.getBackid());
        values.put("tag", mmpost.getTag());
        values.put("checka", mmpost.getChecka());
        values.put("rhiduke", mmpost.getRhiduke());
        values.put("rjikan", mmpost.getRjikan());
        values.put("husen1", mmpost.getHusen1());
        values.put("husen2", mmpost.getHusen2());
        values.put("husen3", mmpost.getHusen3());
        values.put("husen4", mmpost.getHusen4());
        values.put("husen5", mmpost.getHusen5());
        values.put("backrowid", mmpost.getBackrowid());
        return values;
    }

    /**
     * insert文を生成する
     * @param mmpost
     * @return
     */
    public String getDirectInsert(Memo mmpost)
    {
        String insertMemoId = mmpost.getRowid() + ",";
        String title = "'" + mmpost.getTitle() + "',";
        String hiduke = "'" + mmpost.getHiduke() + "',";
        String content = "'" + mmpost.getContent() + "',";
        String currentx = "'"  + mmpost.getCurrentx() + "',";
        String currenty = "'"  + mmpost.getCurrenty() + "',";
        String rotate = "'"  + mmpost.getRotate() + "',";
        String scale = "'"  + mmpost.getScale() + "',";
        String picid = "'"  + mmpost.getPicid() + "',";
        String backid = "'"  + mmpost.getBackid() + "',";
        String tag = "'"  + mmpost.getTag() + "',";
        String backrowid = "'"  + mmpost.getBackrowid() + "'";

        return "insert into buyder (_id,title) values (" + "99" + ",'aaa')";
    }

    /** Memoを保存する。
    * Memo.rowid == nullの場合はレコード追加、rowid != nullの場合はレコード更新となる。
    * @param memo
    * @return 保存したMemo Entity(Insert、Updateしたレコードを再取得した状態)
    */
    public Memo save(Memo memo)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        try
        {
            ContentValues values = setValue(memo);

            // A null rowid means the Memo has never been saved; after insert the variable holds
            // the id returned by db.insert, which is -1 if the insert fails, and that id is what
            // the reload below uses.
            Long rowid = memo.getRowid();
            if (rowid == null)
            {
                // rowid が null の場合は、レコード追加
                rowid = db.insert("memo", null, values);
            } else
            {
                // rowid が null でない場合は、レコード更新
                db.update("memo", values, "_id=?", new String[]
                        { String.valueOf(rowid) });
            }
            // Returns the row as re-read after the write, not the passed-in object; load gets its
            // database through the same helper and closes it itself before this method's finally
            // runs.
            return load(rowid);
        } finally
        {
            db.close();
        }
    }

    /** Memoを削除する。
    * @param memo
    */
    public void delete(Memo memo)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        try
        {
            // This statement names only the memo table; MemoDetailDao.delete(Memo) is the shown
            // way to remove the memodetail rows whose memoid matches.
            db.delete("memo", "_id=?", new String[]
                    { String.valueOf(memo.getRowid()) });
        } finally
        {
            db.close();
        }
    }

    /** Memoを1件取得する。
    * 主キーで取得されるのでMemoオブジェクトが返されることが期待されるが、Memoが発見されない可能性も
    * 考え、nullが返されることもある。
    * @param rowid
    * @return
    */
    public Memo load(Long rowid)
    {
        // Returns null when no row has the given _id; an exception from the query propagates to
        // the caller after the finally closes the database.
        SQLiteDatabase db = helper.getReadableDatabase();
        try
        {
            Memo memo = null;
            Cursor cursor = db.query("memo", null, "_id=?", new String[]
                    { String.valueOf(rowid) }, null, null, null);
            cursor.moveToFirst();
            // On an empty result isAfterLast is true right after moveToFirst, so memo stays null.
            if (!cursor.isAfterLast())
            {
                memo = getRecord(cursor);
            }
            cursor.close();
            return memo;
        } finally
        {
            db.close();
        }
    }

    /** Memoを1件取得する。
    * 条件に合うMemoが発見されない場合やエラー時は、空のMemoが返される。
    */
    public Memo load(String strWhere, String[] arrWhere)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Unlike load(Long), this overload starts from a new Memo and returns it unchanged when
        // nothing matches or the query throws, so callers always get a non-null object; with
        // several matches only the first row of the unordered result is used.
        Memo memo = new Memo();
        try
        {
            Cursor cursor = db.query("memo", null, strWhere, arrWhere, null
                    , null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast())
            {
                memo = getRecord(cursor);
            }
            cursor.close();
            return memo;
        } catch (Exception e)
        {
            // The exception is logged and swallowed, and control falls through to the return after
            // finally with the empty Memo.
            Log.e("error -- ", e.toString(), e);
        } finally
        {
            db.close();
        }
        return memo;
    }

    /** Memoを一覧取得する。
    * @return
    */
    public List<Memo> list()
    {
        // Returns every memo ordered by _id; an empty table gives an empty list, and exceptions
        // propagate after the database is closed.
        SQLiteDatabase db = helper.getReadableDatabase();
        try
        {
            List<Memo> list = new ArrayList<Memo>();
            Cursor cursor = db.query("memo", null, null, null, null, null, "_id");
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } finally
        {
            db.close();
        }
    }

    /**
     * Memoを一覧取得する。
     * @param strWhere
     * @param arrWhere
     * @return
     */
    public List<Memo> list(String strWhere, String[] arrWhere)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The list is created before the try, so a failure in the query returns an empty list and
        // a failure part way through the loop returns the rows already added.
        List<Memo> list = new ArrayList<Memo>();
        try
        {
            // Rows are sorted by hiduke, the same default that the orderby overloads fall back to.
            Cursor cursor = db.query("memo", null, strWhere, arrWhere, null, null,
                    "hiduke");
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } catch (Exception e)
        {
            Log.e("error -- ", e.toString(), e);
        } finally
        {
            db.close();
        }
        return list;
    }
    /**
     * Memoを一覧取得する。
     * @param strWhere
     * @param arrWhere
     * @return
     */
    public List<Memo> list(String strWhere, String[] arrWhere,String orderby)
    {
        SQLiteDatabase db = helper.getReadableDatabase();

        // A null orderby falls back to hiduke; any other value is passed to SQLite as the ORDER BY
        // clause text.
        if(orderby == null)
        {
                orderby = "hiduke";
        }

        List<Memo> list = new ArrayList<Memo>();
        try
        {
            Cursor cursor = db.query("memo", null, strWhere, arrWhere, null, null,
                    orderby);
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } catch (Exception e)
        {
            Log.e("error -- ", e.toString(), e);
        } finally
        {
            db.close();
        }
        return list;
    }
    /**
     * Memoを一覧取得する。
     * @param strWhere
     * @param arrWhere
     * @return
     */
    public List<Memo> list(String strWhere, String[] arrWhere,String orderby,int limit)
    {
        SQLiteDatabase db = helper.getReadableDatabase();

        if(orderby == null)
        {
                orderby = "hiduke";
        }

        List<Memo> list = new ArrayList<Memo>();
        try
        {
            Cursor cursor = db.query("memo", null, strWhere, arrWhere, null, null,
                    orderby);
            cursor.moveToFirst();
            //件数カウンター
            int counter = 0;
            while (!cursor.isAfterLast())
            {
                list.add(getRecord(cursor));
                cursor.moveToNext();
                //指定件数でbreak
                if(++counter >= limit) break;
            }
            cursor.close();
            return list;
        } catch (Exception e)
        {
            Log.e("error -- ", e.toString(), e);
        } finally
        {
            db.close();
        }
        return list;
    }

    /**
     * HIDUKE GROUP を取得する。
     * @param strWhere
     * @return
     */
    public List<Memo> listHidukeGroup(String strWhere)
{
        // Exceptions propagate after the database is closed.
        SQLiteDatabase db = helper.getReadableDatabase();
        try
        {
            // Groups memos by hiduke and orders the groups by it, so each distinct date string
            // gives one Memo: rows with hiduke X, X and Y produce two items, X then Y. strWhere is
            // used with null arguments, so it must be complete SQL without ? placeholders, and
            // because getRecHiduke reads only column 0, the count(*) column does not reach the
            // result.
            Cursor cursor = db.query("memo", new String[] { "hiduke", "count(*)" }, strWhere, null, "hiduke"
                    , null, "hiduke");
            List<Memo> list = new ArrayList<Memo>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                list.add(getRecHiduke(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } finally
        {
            db.close();
        }
    }

    /**
     * シート毎のCount集計を取得する。
     * @param strWhere
     * @return
     */
    public List<Memo> listCount(String strWhere)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql ="";
        if(strWhere != null)
        {
            // Joins memo to memodetail on memodetail.memoid = memo._id and counts detail rows per
            // sheet, so a memo without details adds nothing and a sheet whose memos have no
            // details is absent. strWhere is appended after AND as raw text and rawQuery gets no
            // arguments, so it must be complete SQL; a column present in both tables, such as
            // title, has to be qualified with its table name or SQLite rejects it as ambiguous.
            sql = "select sheet,count(memoid) from memo,memodetail where memo._id = memodetail.memoid AND ";
            sql += strWhere;
        }else
        {
            sql = "select sheet,count(memoid) from memo,memodetail where memo._id = memodetail.memoid";
        }
        // Example: sheet 1 holding two memos with 2 and 3 details gives one item with sheet 1 and
        // count 5, and items come back in ascending sheet order.
        sql += " group by sheet";
        sql += " order by sheet";
        sql += ";";

        List<Memo> list = new ArrayList<Memo>();
        try
        {
            SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                list.add(getRecCount(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } catch (Exception e)
        {
            Log.e("error -- ", e.toString(), e);
        } finally
        {
            db.close();
        }
        return list;
    }

    /**
     * タイトル
     * @param cursor
     * @return
     */
    private Memo getRecTitle(Cursor cursor)
    {
        Memo memo = new Memo();
        memo.setTitle(cursor.getString(0));

        return memo;
    }
    /**
     * 日付
     * @param cursor
     * @return
     */
    private Memo getRecHiduke(Cursor cursor)
    {
        // Only hiduke is set; every other field keeps the defaults of a new Memo.
        Memo memo = new Memo();
        memo.setHiduke(cursor.getString(0));

        return memo;
    }

    /**
     * 件数
     * @param cursor
     * @return
     */
    private Memo getRecCount(Cursor cursor)
    {
        Memo memo = new Memo();
        // Column 0 is sheet and column 1 is the count(memoid) from the select in listCount; the
        // count goes into the Memo's count field.
        memo.setSheet(cursor.getInt(0));
        memo.setCount(cursor.getInt(1));

        return memo;
    }


    /**
     * レコード生成
     *
     * @param cursor カーソル
     * @return Memo Itemオブジェクト
     */
    private Memo getRecord(Cursor cursor)
    {
        // Reads by position, so it depends on the memo table's column order being _id, sheet,
        // hiduke, jikan, title, content, currentx, currenty, rotate, scale, picid, backid, tag,
        // checka, rhiduke, rjikan, husen1 to husen5, backrowid. The queries that call it pass null
        // columns, which selects all columns in table order, so adding or reordering a table
        // column means changing these indexes too.
        Memo memo = new Memo();
        memo.setRowid(cursor.getLong(0));
        memo.setSheet(cursor.getInt(1));
        memo.setHiduke(cursor.getString(2));
        memo.setJikan(cursor.getString(3));
        memo.setTitle(cursor.getString(4));

        memo.setContent(cursor.getString(5));
        memo.setCurrentx(cursor.getFloat(6));
        memo.setCurrenty(cursor.getFloat(7));
        memo.setRotate(cursor.getInt(8));
        memo.setScale(cursor.getFloat(9));

        memo.setPicid(cursor.getLong(10));
        memo.setBackid(cursor.getInt(11));

        memo.setTag(cursor.getString(12));

        memo.setChecka(cursor.getString(13));
        memo.setRhiduke(cursor.getString(14));
        memo.setRjikan(cursor.getString(15));
        memo.setHusen1(cursor.getString(16));
        memo.setHusen2(cursor.getString(17));
        memo.setHusen3(cursor.getString(18));
        memo.setHusen4(cursor.getString(19));
        memo.setHusen5(cursor.getString(20));
        memo.setBackrowid(cursor.getLong(21));

        return memo;
    }

}
