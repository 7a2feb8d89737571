/*
 * Opens the application's single SQLite file and, the first time it is created, builds every table
 * and index in one transaction. DayMemo and Code supply their own table and column names, while
 * the other tables are spelled out as literals here, so their readers must use the same strings.
 * Each table is built by appending a column name and type per line to a fresh StringBuilder, then
 * executed; indexes follow once all tables exist. A failure is logged and the transaction ends
 * without being marked successful.
 */
package info.androidx.daycalf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * -------------------------------------
 * [DB OPEN]
 * -------------------------------------
 */

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /** データベース名 */
    public static final String DB_NAME = "DAYCAL.db";

    /**
     * バージョン
     */
    private static final int DB_VERSION = 1;

    /**
     * Kept so onCreate can hand the same context to the DAOs it builds.
     */
    private Context mContext;

    private CodeDao mCodeDao;

    /** アイテムDAO */
    private ItemDao mItemDao;

    /**
     * コンストラクタ。
     *ヘルパーの作成
     * @param context
     */
    public DatabaseOpenHelper(Context context) {
        // SQLiteOpenHelper opens or creates DB_NAME lazily on the first getReadableDatabase or
        // getWritableDatabase call, and calls onCreate only when the file has no schema yet.
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    /**
     * データベースが新規作成された時に呼び出すメソッド。
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every create statement below runs inside this transaction, so a failure partway does not
        // leave some tables present and others missing once endTransaction rolls back.
        db.beginTransaction();
        // Constructing a DAO only builds another helper and opens nothing, so this does not
        // reenter the database being created.
        mCodeDao = new CodeDao(mContext);
        mItemDao = new ItemDao(mContext);

        try {
            StringBuilder sb = null;
            String sql;
            String index;
            /***********************************************************
             * TABLE作成
             **********************************************************/
            // ・daymemo　表　　
            sb = new StringBuilder();
            // The daymemo columns come from DayMemo constants, so renaming a constant there
            // changes the schema built here, but only for databases created afterwards.
            sb.append("create table ").append(DayMemo.TABLE_NAME).append(" (");
            // Each later column is prefixed with a comma, so the first column must come right
            // after the opening parenthesis.
            sb.append(DayMemo.COLUMN_ID  ).append(" integer primary key autoincrement not null");
            sb.append(",").append(DayMemo.COLUMN_TITLE   ).append(" text");
            sb.append(",").append(DayMemo.COLUMN_CONTENT ).append(" text");
            sb.append(",").append(DayMemo.COLUMN_HIDUKE  ).append(" text");
            sb.append(",").append(DayMemo.COLUMN_CHECK   ).append(" text");
            sb.append(",").append(DayMemo.COLUMN_MARK    ).append(" text");
            sb.append(",").append(DayMemo.COLUMN_MARK2   ).append(" text");
            sb.append(",").append(DayMemo.COLUMN_MARKID  ).append(" text");
            sb.append(",").append(DayMemo.COLUMN_MARK2ID ).append(" text");
            sb.append(")");
            sql = sb.toString();
            // execSQL runs one statement per call, which is why each table and index is executed
            // separately.
            db.execSQL(sql);

            // ・osirase　表　
            sb = new StringBuilder();
            // osirase uses literal names; its date and time columns are text, and sortno and
            // backid are its only integer columns.
            sb.append("create table ").append("osirase").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            sb.append(",").append("title").append(" text");
            sb.append(",").append("content").append(" text");
            sb.append(",").append("hidukefrom").append(" text");
            sb.append(",").append("hiduketo").append(" text");
            sb.append(",").append("jikanfrom").append(" text");
            sb.append(",").append("jikanto").append(" text");
            sb.append(",").append("sun").append(" text");
            sb.append(",").append("mon").append(" text");
            sb.append(",").append("tue").append(" text");
            sb.append(",").append("wed").append(" text");
            sb.append(",").append("thu").append(" text");
            sb.append(",").append("fri").append(" text");
            sb.append(",").append("sat").append(" text");
            sb.append(",").append("sortno").append(" integer");
            sb.append(",").append("icon").append(" text");
            sb.append(",").append("filepath").append(" text");
            sb.append(",").append("btday").append(" text");
            sb.append(",").append("btyear").append(" text");
            sb.append(",").append("shiteibi").append(" text");
            sb.append(",").append("getumatu").append(" text");
            sb.append(",").append("weekkbn").append(" text");
            sb.append(",").append("week1").append(" text");
            sb.append(",").append("week2").append(" text");
            sb.append(",").append("week3").append(" text");
            sb.append(",").append("week4").append(" text");
            sb.append(",").append("week5").append(" text");
            sb.append(",").append("week6").append(" text");
            sb.append(",").append("alarma").append(" text");
            sb.append(",").append("alarmb").append(" text");
            sb.append(",").append("alarmc").append(" text");
            sb.append(",").append("jikana").append(" text");
            sb.append(",").append("jikanb").append(" text");
            sb.append(",").append("jikanc").append(" text");
            sb.append(",").append("daya").append(" text");
            sb.append(",").append("dayb").append(" text");
            sb.append(",").append("dayc").append(" text");
            sb.append(",").append("eata").append(" text");
            sb.append(",").append("eatb").append(" text");
            sb.append(",").append("eatc").append(" text");
            sb.append(",").append("days").append(" text");
            sb.append(",").append("backid").append(" integer");
            sb.append(",").append("tuki").append(" text");
            sb.append(",").append("priority").append(" text");
            sb.append(")");

            sql = sb.toString();
            db.execSQL(sql);

            // ・holiday　表
            sb = new StringBuilder();
            // holiday rows are looked up by locale and date text, matching the composite index
            // created at the end.
            sb.append("create table ").append("holiday").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            sb.append(",").append("locale").append(" text");
            sb.append(",").append("hiduke").append(" text");
            sb.append(",").append("content").append(" text");
            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);

            // ・コード 表
            sb = new StringBuilder();
            sb.append("create table ").append(Code.TABLE_NAME).append(" (");
            // The column order here, _id, nocode, name, zandaka, is what CodeDao.getRecord reads
            // by position.
            sb.append(Code.COLUMN_ID ).append(" integer primary key autoincrement not null");
            sb.append(",").append(Code.COLUMN_NOCODE).append(" integer");
            sb.append(",").append(Code.COLUMN_NAME).append(" text");
            // zandaka holds a double from Code but is declared text, so SQLite stores it as text
            // and reads convert it back.
            sb.append(",").append(Code.COLUMN_ZANDAKA).append(" text");
            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);

            // ・buy　表　　
            sb = new StringBuilder();
            // buy mixes integer key columns with amounts such as price and yosan declared text;
            // with text affinity they sort and compare as strings unless a query casts them.
            sb.append("create table ").append("buy").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            sb.append(",").append("kakeibo").append(" integer");                 //家計簿
            sb.append(",").append("title").append(" text");
            sb.append(",").append("content").append(" text");
            sb.append(",").append("hiduke").append(" text");
            sb.append(",").append("price").append(" text");                    //決済
            sb.append(",").append("yosan").append(" text");                     //予算
            sb.append(",").append("item").append(" text");                     //科目1
            sb.append(",").append("itemid").append(" integer");                //科目ID 1
            sb.append(",").append("itemsubid").append(" integer");              //科目ID 2
            sb.append(",").append("inout").append(" text");                    //+-
            sb.append(",").append("hibetu").append(" text");                   //日別
            sb.append(",").append("yprice").append(" text");                   //実決済
            sb.append(",").append("pricefm").append(" text");                  //前月残実決済
            sb.append(",").append("yosanfm").append(" text");                   //前月残予算
            sb.append(",").append("credit").append(" text");                   //クレジット
            sb.append(",").append("tyokin").append(" text");
            sb.append(",").append("kanarazu").append(" text");                   // 月末必須
            sb.append(",").append("backid").append(" integer");                 // 自動登録ID
            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);

            // Indexes buy by its date text so lookups for a day or a range of dates need not scan
            // the table; text range order matches date order only while the stored text has a
            // fixed width.
            index = "create index buyhiduke on buy (hiduke)";
            db.execSQL(index);

            // ・todo　表　　
            sb = new StringBuilder();
            sb.append("create table ").append("todo").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            // idmedicine is text and is paired with hiduke in the idcalen index below.
            sb.append(",").append("idmedicine").append(" text");// IDとして使用する
            sb.append(",").append("title").append(" text");
            sb.append(",").append("content").append(" text");
            sb.append(",").append("hiduke").append(" text");
            sb.append(",").append("jikanfrom").append(" text");
            sb.append(",").append("jikanto").append(" text");

            sb.append(",").append("checkm").append(" text");
            sb.append(",").append("commenta").append(" text");
            sb.append(",").append("checka").append(" text");
            sb.append(",").append("jikana").append(" text");

            sb.append(",").append("commentb").append(" text");
            sb.append(",").append("checkb").append(" text");
            sb.append(",").append("jikanb").append(" text");

            sb.append(",").append("commentc").append(" text");
            sb.append(",").append("checkc").append(" text");
            sb.append(",").append("jikanc").append(" text");

            sb.append(",").append("icon").append(" text");

            sb.append(",").append("rhiduke").append(" text");//  SYSTEM　日付
            sb.append(",").append("rjikan").append(" text");//  SYSTEM　時刻

            sb.append(",").append("backid").append(" integer");                 // 自動登録ID
            sb.append(",").append("priority").append(" text");                 // 優先度

            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);

            // ・item　表　　
            sb = new StringBuilder();
            sb.append("create table ").append("item").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            sb.append(",").append("name").append(" text");
            sb.append(",").append("subname").append(" text");
            // nosort is integer, so ordering by it is numeric, unlike the text columns.
            sb.append(",").append("nosort").append(" integer");
            sb.append(",").append("inout").append(" text");                    //+-
            sb.append(",").append("cdcolor").append(" text");                  //色
            sb.append(",").append("backid").append(" integer");                 // 自動登録ID
            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);

            // ・アイコン履歴　表
            sb = new StringBuilder();
            sb.append("create table ").append("iconhistory").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            sb.append(",").append("markid").append(" text");
            sb.append(",").append("hidukei").append(" integer");
            sb.append(",").append("mode").append(" text");
            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);


            // ・memo　表
            sb = new StringBuilder();
            sb.append("create table ").append("memo").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            sb.append(",").append("sheet").append(" integer");
            sb.append(",").append("hiduke").append(" text");
            sb.append(",").append("jikan").append(" text");
            sb.append(",").append("title").append(" text");
            sb.append(",").append("content").append(" text");
            // Position, rotation and scale are real or integer, so they read back as numbers
            // without conversion.
            sb.append(",").append("currentx").append(" real");
            sb.append(",").append("currenty").append(" real");
            sb.append(",").append("rotate").append(" integer");
            sb.append(",").append("scale").append(" real");
            sb.append(",").append("picid").append(" integer");
            sb.append(",").append("backid").append(" integer");
            sb.append(",").append("tag").append(" text");
            sb.append(",").append("checka").append(" text");
            sb.append(",").append("rhiduke").append(" text");
            sb.append(",").append("rjikan").append(" text");
            sb.append(",").append("husen1").append(" text");
            sb.append(",").append("husen2").append(" text");
            sb.append(",").append("husen3").append(" text");
            sb.append(",").append("husen4").append(" text");
            sb.append(",").append("husen5").append(" text");
            sb.append(",").append("backrowid").append(" integer");
            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);


            // ・memodetail　表　　
            sb = new StringBuilder();
            sb.append("create table ").append("memodetail").append(" (");
            sb.append("_id").append(" integer primary key autoincrement not null");
            // memoid is indexed below, so fetching all detail rows for one memo row uses the
            // index.
            sb.append(",").append("memoid").append(" integer");     // 親キー
            sb.append(",").append("seq").append(" integer");     // 子Id
            sb.append(",").append("resid").append(" text");           // リソースID
            sb.append(",").append("title").append(" text");
            sb.append(",").append("currentx").append(" real");
            sb.append(",").append("currenty").append(" real");
            sb.append(",").append("rotate").append(" integer");
            sb.append(",").append("scale").append(" real");
            sb.append(",").append("fontsize").append(" real");        // フォントサイズ
            sb.append(",").append("fontcolor").append(" text");
            sb.append(",").append("jikan").append(" text");           // 日付時間
            sb.append(")");
            sql = sb.toString();
            db.execSQL(sql);

            // ・メモ 表　　
            index = "create index memohiduke on memo (hiduke)";
            // Index statements run after all create table statements because each needs its table
            // to exist.
            db.execSQL(index);

            // ・メモ 表　　
            index = "create index memorhiduke on memo (rhiduke)";
            // memo gets two single-column indexes, one on hiduke and one on rhiduke, so filters on
            // either date column can use an index.
            db.execSQL(index);

            // ・メモ明細 表　　
            index = "create index buydetailshopid on memodetail (memoid)";
            db.execSQL(index);

            // ・アイコン履歴 表　　
            index = "create index hidukemark on iconhistory (hidukei,markid)";
            // iconhistory gets the same two columns indexed in both orders, so a query that
            // filters on only hidukei or only markid still has an index whose leading column
            // matches.
            db.execSQL(index);

            // ・アイコン履歴 表　　
            index = "create index markhiduke on iconhistory (markid,hidukei)";
            db.execSQL(index);

            // ・日メモ 表
            index = "create index daymemohiduke on " + DayMemo.TABLE_NAME + " (" + DayMemo.COLUMN_HIDUKE + ")";
            // Built from DayMemo constants like the table itself, so it follows any rename there.
            db.execSQL(index);

            // ・カレンダー 表
            index = "create index idcalenh on osirase (hidukefrom,hiduketo)";
            // Covers hidukefrom first and hiduketo second, so a range test that constrains
            // hidukefrom can use it.
            db.execSQL(index);

            // ・ todo 表　　
            index = "create index idcalen on todo (idmedicine,hiduke)";
            db.execSQL(index);

            // ・ todo 表　　
            index = "create index hiduke on todo (hiduke)";
            db.execSQL(index);

            // ・ todo 表　　
            index = "create index backidt on todo (backid)";
            db.execSQL(index);

            // ・ holiday 表　　
            index = "create index holidayhiduke on holiday (locale,hiduke)";
            // locale comes first, so a lookup by locale alone or by locale and date uses this
            // index.
            db.execSQL(index);

            // Reached only if every statement succeeded; without it, endTransaction discards all
            // the tables and indexes created above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged and not rethrown, so onCreate returns normally.
            Log.e("DEBUGTAG", "Exception", e); // debug
        } finally {
            // Runs in every case, closing the transaction opened at the top whether or not it was
            // marked successful.
            db.endTransaction();
        }
    }

    /**
     * バージョンアップがあった時に呼び出されるメソッド。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
