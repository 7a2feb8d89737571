/*
 * Reads and writes memodetail rows in the same pattern as MemoDao: one DatabaseOpenHelper per
 * instance, and each public method gets a database, performs a single operation and closes it in
 * finally. Saving, loading by id and the unfiltered list let exceptions propagate, while the
 * filtered load and lists log them and return a default item or the rows collected so far.
 * getRecord maps rows to MemoDetail by column position, and lists are ordered by seq, with _id
 * breaking ties where both are given. Besides deleting one item, it can delete all items belonging
 * to a Memo.
 */
package info.androidx.daycalf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * データベース抽象アクセス MemoDetail(設置テンプレート) エンティティ
 */
public class MemoDetailDao
{
    private DatabaseOpenHelper helper = null;

    public MemoDetailDao(Context context)
    {
        helper = new DatabaseOpenHelper(context);
    }

    public ContentValues setValue(MemoDetail template)
    {
        ContentValues values = new ContentValues();
        // The row id is never put, so an insert leaves _id out of the values and an update never
        // changes it; keys come from the _NAME constants, so they must match the table's column
        // names.
        values.put(MemoDetail.COLUMN_MEMOID_NAME, template.getMemoid());
        values.put(MemoDetail.COLUMN_SEQ_NAME, template.getSeq());
        values.put(MemoDetail.COLUMN_RESID_NAME, template.getResid());
        values.put(MemoDetail.COLUMN_TITLE_NAME, template.getTitle());
        values.put(MemoDetail.COLUMN_CURRENTX_NAME, template.getCurrentx());
        values.put(MemoDetail.COLUMN_CURRENTY_NAME, template.getCurrenty());
        values.put(MemoDetail.COLUMN_ROTATE_NAME, template.getRotate());
        values.put(MemoDetail.COLUMN_SCALE_NAME, template.getScale());
        values.put(MemoDetail.COLUMN_FONTSIZE_NAME, template.getFontsize());
        values.put(MemoDetail.COLUMN_FONTCOLOR_NAME, template.getFontcolor());
        values.put(MemoDetail.COLUMN_JIKAN_NAME, template.getJikan());
        return values;
    }

    /** MemoDetailを保存する。
    * MemoDetail.rowid == nullの場合はレコード追加、rowid != nullの場合はレコード更新となる。
    */
    public MemoDetail save(MemoDetail template)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        try
        {
            ContentValues values = setValue(template);

            // null means a new item: insert returns its id, or -1 on failure, and that id is
            // reloaded; otherwise the row with the matching _id is updated.
            Long rowid = template.getRowid();
            if (rowid == null)
            {
                // rowid が null の場合は、レコード追加
                rowid = db.insert(MemoDetail.TABLE_NAME, null, values);
            } else
            {
                // rowid が null でない場合は、レコード更新
                db.update(MemoDetail.TABLE_NAME, values, MemoDetail.COLUMN_ID + "=?", new String[]
                        { String.valueOf(rowid) });
            }
            // Returns the row as re-read after the write, or null if no row has that id.
            return load(rowid);
        } finally
        {
            db.close();
        }
    }

    /**
     * MemoDetailを削除する。
     */
    public void delete(MemoDetail template)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        try
        {
            db.delete(MemoDetail.TABLE_NAME, MemoDetail.COLUMN_ID + "=?", new String[]
                    { String.valueOf(template.getRowid()) });
        } finally
        {
            db.close();
        }
    }

    /**
     * 指定Memoに属するMemoDetailを削除する。
     */
    public void delete(Memo memo)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        try
        {
            // Removes every detail whose memoid equals the memo's rowid, zero or many rows,
            // without touching the memo row; pair it with MemoDao.delete to remove a memo together
            // with its items.
            db.delete(MemoDetail.TABLE_NAME, MemoDetail.COLUMN_MEMOID + "=?", new String[]
                    { String.valueOf(memo.getRowid()) });
        } finally
        {
            db.close();
        }
    }

    /**
    * MemoDetailを1件取得する。
    */
    public MemoDetail load(Long rowid)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        try
        {
            // Stays null when no row has the given _id; an exception from the query propagates
            // after the database is closed.
            MemoDetail item = null;
            Cursor cursor = db.query(MemoDetail.TABLE_NAME, null, MemoDetail.COLUMN_ID + "=?", new String[]
                    { String.valueOf(rowid) }, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast())
            {
                item = getRecord(cursor);
            }
            cursor.close();
            return item;
        } finally
        {
            db.close();
        }
    }
    /**
     * MemoDetailを1件取得する。
     * 条件に合うMemoDetailが発見されない場合やエラー時は、空のMemoDetailが返される。
     */
     public MemoDetail load(String strWhere, String[] arrWhere)
     {
         SQLiteDatabase db = helper.getReadableDatabase();
         // Starts from a default MemoDetail, as set by its constructor, which is returned
         // unchanged when nothing matches or the query throws; with several matches only the first
         // row is used.
         MemoDetail item = new MemoDetail();
         try
         {
             Cursor cursor = db.query(MemoDetail.TABLE_NAME, null, strWhere, arrWhere, null
                     , null, null);
             cursor.moveToFirst();
             if (!cursor.isAfterLast())
             {
                 item = getRecord(cursor);
             }
             cursor.close();
             return item;
         } catch (Exception e)
         {
             Log.e("error -- ", e.toString(), e);
         } finally
         {
             db.close();
         }
         return item;
     }

    /**
     * MemoDetailを一覧取得する。
     */
    public List<MemoDetail> list()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        try
        {
            List<MemoDetail> list = new ArrayList<MemoDetail>();
            // Ordered by seq, then by ascending _id among items that share a seq.
            Cursor cursor = db.query(MemoDetail.TABLE_NAME, null, null, null, null, null, MemoDetail.COLUMN_SEQ + "," + MemoDetail.COLUMN_ID);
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
     * MemoDetailsを一覧取得する。
     */
    public List<MemoDetail> list(String strWhere, String[] arrWhere)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The list lives outside the try, so a failure in the loop returns the rows already added
        // and a failure in the query returns an empty list; ordering matches list().
        List<MemoDetail> list = new ArrayList<MemoDetail>();
        try
        {
            Cursor cursor = db.query(MemoDetail.TABLE_NAME, null, strWhere, arrWhere, null, null,
                    MemoDetail.COLUMN_SEQ + "," + MemoDetail.COLUMN_ID);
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
     * MemoDetailを一覧取得する。
     * @param strWhere
     * @param arrWhere
     * @return
     */
    public List<MemoDetail> list(String strWhere, String[] arrWhere,String orderby)
    {
        SQLiteDatabase db = helper.getReadableDatabase();

        // A null orderby sorts by seq alone, so unlike the other two list methods, items with
        // equal seq have no fixed order among themselves.
        if(orderby == null)
        {
                orderby = MemoDetail.COLUMN_SEQ_NAME;
        }

        List<MemoDetail> list = new ArrayList<MemoDetail>();
        try
        {
            Cursor cursor = db.query(MemoDetail.TABLE_NAME, null, strWhere, arrWhere, null, null,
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
     * レコード生成
     *
     * @param cursor カーソル
     * @return MemoDetail Itemオブジェクト
     */
    private MemoDetail getRecord(Cursor cursor)
    {
        // Positional reads assume the memodetail column order _id, memoid, seq, resid, title,
        // currentx, currenty, rotate, scale, fontsize, fontcolor, jikan, the same order as the
        // COLUMN_ constants in MemoDetail. Every query here selects all columns, so a change to
        // the table's columns means changing these indexes.
        MemoDetail item = new MemoDetail();
        item.setRowid(cursor.getLong(0));
        item.setMemoid(cursor.getLong(1));
        item.setSeq(cursor.getInt(2));
        item.setResid(cursor.getString(3));
        item.setTitle(cursor.getString(4));

        item.setCurrentx(cursor.getFloat(5));
        item.setCurrenty(cursor.getFloat(6));
        item.setRotate(cursor.getInt(7));
        item.setScale(cursor.getFloat(8));
        item.setFontsize(cursor.getFloat(9));
        // getString returns null for a NULL column, which getFontcolorInt reads as the default.
        item.setFontcolor(cursor.getString(10));
        item.setJikan(cursor.getString(11));


        return item;
    }

}
