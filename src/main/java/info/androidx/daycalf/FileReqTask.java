/*
 * Imports five tab-separated export files into the local database as a background task, showing a
 * horizontal progress dialog. Before the work starts, onPreExecute counts the lines of all five
 * files to size the dialog. doInBackground then reads holidays, day memos, codes, items and buys
 * in that order. Each reader skips the header row, maps fields by column index, and looks for an
 * existing row by a natural key so that save receives that row's rowid. Items must load before
 * buys, because each buy's item ids are remapped through the backid stored on the imported items.
 * The shared counter mFileRecs carries progress across all readers, and onPostExecute refreshes
 * the MainActivity screen.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.CodeDao;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.HolidayDao;
import info.androidx.daycalf.db.Item;
import info.androidx.daycalf.db.ItemDao;
import info.androidx.daycalf.db.Todo;
import info.androidx.daycalf.util.UtilString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * <pre>
 * CSVインポート
 *
 * 1.readHolidayCsv
 * 2.readDayMemoCsv
 * 3.readCodeCsv
 * 4.readItemCsv
 * 5.readCsv
 *  for Buy
 *      itemから旧datasetIdを取得して、newIdに更新
 *      buyから旧id=backidを取得して、rowidをdbから取得して,要なら更新
 * </pre>
 *
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Log tag derived from the class name. The readers below log under a fixed "DEBUGTAG" string
     * instead.
     */
    public static final String TAG = FileReqTask.class.getSimpleName();
    /**
     * The host screen. It supplies the DAO context and the dialog's owner, and onPostExecute casts
     * it to MainActivity, so it must be a MainActivity instance or that cast throws
     * ClassCastException.
     */
    private Activity mActivity;
    private ProgressDialog mProgressDialog = null;
    /**
     * Shared line counter. onPreExecute uses it for the total line count of the five files;
     * doInBackground resets it to zero and each reader increments it once per line read, so
     * progress moves toward that total.
     */
    private int mFileRecs;
    private java.io.BufferedReader mBr;

    private CodeDao mCodeDao;
    private ItemDao mItemDao;
    private BuyDao mBuyDao;
    private HolidayDao mHolidayDao;
    private DayMemoDao mDayMemoDao;

    /**
     * All five DAOs are built once from the activity and reused by every reader, so the task holds
     * the activity until it finishes.
     */
    public FileReqTask(Activity activity) {
        mActivity = activity;
        mCodeDao = new CodeDao(mActivity);
        mItemDao = new ItemDao(mActivity);
        mBuyDao = new BuyDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
    }

    @Override
    protected void onCancelled() {
        // Closes the buffered reader, if one is open, when the task is cancelled. Any exception
        // from close is swallowed so cancellation always reaches super.onCancelled.
        try {
            if (mBr != null) {
                mBr.close();
            }
        } catch (Exception ex) {

        }
        super.onCancelled();
    }

    /**
     * Runs on the UI thread before doInBackground. It shows the dialog and then counts lines so
     * the maximum is known before any progress is published.
     */
    protected void onPreExecute() {
        // 進捗ダイアログの初期設定
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.importing));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // 進捗ダイアログを表示
        mProgressDialog.show();

        //件数取得
        try {
            // intRec accumulates across all five files and is never reset between them. For
            // example, files of 3, 2, 5, 1 and 4 lines give a maximum of 15. Header lines are
            // counted too, which matches the readers, since they also increment per header.
            int intRec = 0;
            String line;

            // Files are counted in the order item, code, buy, holiday, day memo. A missing file
            // raises FileNotFoundException, which skips the remaining counts, so the maximum then
            // covers only the files counted before it.
            File csvData = new File(MainActivity.LOADFILEITEM);
            BufferedReader csv = new BufferedReader(new FileReader(csvData));
            mFileRecs = 0;
            while ((line = csv.readLine()) != null) {
                intRec++;
                mFileRecs = intRec;
            }
            csv.close();

            csvData = new File(MainActivity.LOADFILECODE);
            csv = new BufferedReader(new FileReader(csvData));
            while ((line = csv.readLine()) != null) {
                intRec++;
                mFileRecs = intRec;
            }
            csv.close();

            csvData = new File(MainActivity.LOADFILEBUY);
            csv = new BufferedReader(new FileReader(csvData));
            while ((line = csv.readLine()) != null) {
                intRec++;
                mFileRecs = intRec;
            }
            csv.close();

            csvData = new File(MainActivity.LOADFILEHOLIDAY);
            csv = new BufferedReader(new FileReader(csvData));
            while ((line = csv.readLine()) != null) {
                intRec++;
                mFileRecs = intRec;
            }
            csv.close();

            csvData = new File(MainActivity.LOADFILEDAYMEMO);
            csv = new BufferedReader(new FileReader(csvData));
            while ((line = csv.readLine()) != null) {
                intRec++;
                mFileRecs = intRec;
            }
            csv.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sets the dialog's maximum to the summed line count. If the first file could not be
        // opened, this is 0.
        mProgressDialog.setMax(mFileRecs);

    }

    /**
     * The arguments are not read. The order matters: items must exist with their backid before
     * readCsv remaps each buy's item ids through loadBackId.
     */
    protected Boolean doInBackground(String... args) {

        // Restarts the counter so that progress counts lines actually read rather than continuing
        // from the total computed in onPreExecute.
        mFileRecs = 0;

        readHolidayCsv();
        readDayMemoCsv();

        /** for buy*/
        readCodeCsv();
        readItemCsv();
        readCsv();

        // Always reports success. Each reader catches and logs its own I/O errors, so a missing
        // file skips only that table and the later readers still run.
        return true;
    }

    /**
     * Runs on the UI thread for each publishProgress call. values[0] is the running line count
     * across all files read so far.
     */
    protected void onProgressUpdate(Integer... values) {

        mProgressDialog.setProgress(values[0]);
        return;
    }

    /**
     * Runs on the UI thread after every reader has returned.
     */
    protected void onPostExecute(Boolean result) {

        //再取得
        mCodeDao.list();

        // The dialog is dismissed before the screen is redrawn, so the refreshed data appears
        // without the dialog covering it.
        mProgressDialog.dismiss();

        //fragment再描画表示
        // 画面の更新
        ((MainActivity) mActivity).selectedTask();
        ((MainActivity) mActivity).setData(MainActivity.INICAL);

        return;
    }

    /**
     * Todo set value
     *
     * @param o
     * @param i
     * @param str
     * @return
     */
    private Todo setTodo(Todo o, int i, String str) {

        String w = UtilString.replaceCsvtoDb(str);
        switch (i) {

            case 1:
                if (UtilString.checkNum(w)) {
                    o.setIdmedicine(Long.valueOf(w));
                }
                break;
            case 2:
                o.setTitle(w);
                break;

            case 3:
                o.setContent(w);
                break;

            case 4:
                o.setHiduke(UtilString.dateformat(w));
                break;

            case 5:
                o.setJikanFrom(w);
                break;

            case 6:
                o.setJikanTo(w);
                break;

            case 7:
                o.setCheckm(w);
                break;
            case 8:
                o.setCommenta(w);
                break;

            case 9:
                o.setChecka(w);
                break;

            case 10:
                o.setJikana(w);
                break;

            case 11:
                o.setCommentb(w);
                break;

            case 12:
                o.setCheckb(w);
                break;

            case 13:
                o.setJikanb(w);
                break;

            case 14:
                o.setCommentc(w);
                break;

            case 15:
                o.setCheckc(w);
                break;

            case 16:
                o.setJikanc(w);
                break;

            case 17:
                o.setIcon(w);
                break;

            case 18:
                o.setRhiduke(w);
                break;

            case 19:
                o.setRjikan(w);
                break;

            case 20:
                if (UtilString.checkNum(w)) {
                    o.setBackid(Long.valueOf(w));
                }
                break;

            case 21:
                o.setPriority(w);
                break;

        }
        return o;
    }

    /**
     * Imports buys from LOADFILEBUY. Item ids are rewritten to the rowids of the items imported
     * just before, and rows are matched to existing buys by backid.
     */
    private void readCsv() {
        try {
            CSVReader csvr = new CSVReader(
                    new FileReader(MainActivity.LOADFILEBUY), '\t');
            String[] csvars;
            int bchkCount = 0;
            // readNext returns one parsed record per call and null at end of file. The counter
            // rises for the header too, keeping in step with the line count from onPreExecute.
            while ((csvars = csvr.readNext()) != null) {

                mFileRecs++;
                bchkCount++;
                // The first record is the header row and only advances the counters. Every later
                // record is published as progress and then imported.
                if (bchkCount > 1) {

                    publishProgress(mFileRecs);

                    Buy o = new Buy();
                    // Columns map by position. Column 0 is skipped, and any column with no case
                    // falls to default and is ignored. Numeric fields are set only when checkNum
                    // accepts the text, so a blank or non-numeric price, budget, id or kakeibo
                    // value leaves that field at the Buy default instead of throwing
                    // NumberFormatException.
                    for (int i = 0; i < csvars.length; i++) {

                        String w = UtilString.replaceCsvtoDb(csvars[i]);
                        switch (i) {
                            case 1:
                                if (UtilString.checkNum(w)) {
                                    o.setKakeibo(Integer.valueOf(w));
                                }
                                break;
                            case 2:
                                o.setTitle(UtilString.replaceCsvtoDb(w));
                                break;
                            case 3:
                                o.setContent(UtilString.replaceCsvtoDb(w));
                                break;
                            case 4:
                                o.setHiduke(UtilString.replaceCsvtoDb(w));
                                break;
                            case 5:
                                if (UtilString.checkNum(w)) {
                                    o.setPrice(Float.valueOf(w));
                                }
                                break;
                            case 6:
                                if (UtilString.checkNum(w)) {
                                    o.setYosan(Float.valueOf(w));
                                }
                                break;
                            case 7:
                                if (UtilString.checkNum(w)) {
                                    o.setItemid(Long.valueOf(w));
                                }
                                break;
                            case 8:
                                if (UtilString.checkNum(w)) {
                                    o.setItemsubid(Long.valueOf(w));
                                }
                                break;
                            case 9:
                                o.setInout(UtilString.replaceCsvtoDb(w));
                                break;
                            case 10:
                                o.setHibetu(UtilString.replaceCsvtoDb(w));
                                break;
                            case 11:
                                if (UtilString.checkNum(w)) {
                                    o.setYprice(Float.valueOf(w));
                                }
                                break;
                            case 12:
                                o.setPricefm(UtilString.replaceCsvtoDb(w));
                                break;
                            case 13:
                                o.setYosanfm(UtilString.replaceCsvtoDb(w));
                                break;
                            case 14:
                                o.setCredit(UtilString.replaceCsvtoDb(w));
                                break;
                            case 15:
                                if (UtilString.checkNum(w)) {
                                    o.setBackid(Long.valueOf(w));
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    /** map the exported item ids to the imported rowids. */
                    Item item = this.mItemDao.loadBackId(o.getItemid());
                    if (item != null) {
                        o.setItemid(item.getRowid());
                    }
                    item = this.mItemDao.loadBackId(o.getItemsubid());
                    if (item != null) {
                        o.setItemsubid(item.getRowid());
                    }

                    /** get id.And then insert. */
                    String where_id = "backid = ?";
                    String[] whereArgs_id = { String.valueOf(o.getBackid()) };
                    List<Buy> iListtmp = mBuyDao.list(where_id, whereArgs_id,
                            null);
                    if (iListtmp.size() > 0) {
                        o.setRowid(iListtmp.get(0).getRowid());
                    }
                    this.mBuyDao.save(o);
                }
            }
            // The reader is closed only on the normal path. If an IOException escapes the loop,
            // the catch only logs and the reader is not closed.
            csvr.close();
        } catch (java.io.FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (java.io.IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }

    /**
     * Imports items from LOADFILEITEM after clearing the item table. It keeps each item's exported
     * id in backid so readCsv can map buys onto the new rows.
     */
    private void readItemCsv() {
        try {

            CSVReader csvr = new CSVReader(new FileReader(
                    MainActivity.LOADFILEITEM), '\t');

            /**　delete all Item. */
            this.mItemDao.deleteAll();
            String[] csvars;
            int bchkCount = 0;
            while ((csvars = csvr.readNext()) != null) {

                mFileRecs++;
                bchkCount++;
                if (bchkCount > 1) {

                    publishProgress(mFileRecs);

                    Item o = new Item();
                    // Column 3 becomes the sort order only when numeric. Column 6 holds the
                    // exported id that later acts as the remapping key for buys, and column 0 is
                    // never read.
                    for (int i = 0; i < csvars.length; i++) {

                        String w = UtilString.replaceCsvtoDb(csvars[i]);
                        switch (i) {
                            case 1:
                                o.setName(UtilString.replaceCsvtoDb(w));
                                break;
                            case 2:
                                o.setSubname(UtilString.replaceCsvtoDb(w));
                                break;
                            case 3:
                                if (UtilString.checkNum(w)) {
                                    o.setNosort(Integer.valueOf(w));
                                }
                                break;
                            case 4:
                                o.setInout(UtilString.replaceCsvtoDb(w));
                                break;
                            case 5:
                                o.setCdcolor(UtilString.replaceCsvtoDb(w));
                                break;
                            case 6:
                                if (UtilString.checkNum(w)) {
                                    o.setBackid(Long.valueOf(w));
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    /** get id.And then insert. */
                    String where_id = "name = ?" + " and subname = ?";
                    where_id += " and inout = ?";

                    String[] whereArgs_id = { o.getName(), o.getSubname(),
                            o.getInout() };
                    List<Item> iListtmp = mItemDao.list(where_id, whereArgs_id,
                            null);
                    if (iListtmp.size() > 0) {
                        o.setRowid(iListtmp.get(0).getRowid());
                    }
                    this.mItemDao.save(o);
                }
            }
            csvr.close();
        } catch (java.io.FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (java.io.IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }

    /**
     * Imports codes from LOADFILECODE, matching existing rows by nocode so that a code already in
     * the database receives its rowid before save.
     */
    private void readCodeCsv() {
        try {
            CSVReader csvr = new CSVReader(new FileReader(
                    MainActivity.LOADFILECODE), '\t');
            String[] csvars;
            int bchkCount = 0;

            while ((csvars = csvr.readNext()) != null) {

                mFileRecs++;
                bchkCount++;
                if (bchkCount > 1) {

                    publishProgress(mFileRecs);

                    Code c = new Code();
                    for (int i = 0; i < csvars.length; i++) {

                        String w = UtilString.replaceCsvtoDb(csvars[i]);
                        // Column 1 is the name, column 2 the integer nocode, and column 3 the
                        // zandaka balance parsed as a double. Non-numeric text leaves nocode or
                        // zandaka unset, and column 0 is ignored.
                        switch (i) {

                            case 1:
                                c.setName(UtilString.replaceCsvtoDb(w));
                                break;

                            case 2:
                                if (UtilString.checkNum(w)) {
                                    c.setNocode(Integer.valueOf(w));
                                }
                                break;

                            case 3:
                                if (UtilString.checkNum(w)) {
                                    c.setZandaka(Double.valueOf(w));
                                }
                                break;

                            default:
                                break;
                        }
                    }

                    /** get id.And then insert. */
                    String where_id = "nocode = ?";
                    // String.valueOf on the Code's nocode supplies the lookup argument. When
                    // column 2 was not numeric, the lookup uses whatever default nocode the Code
                    // carries.
                    String[] whereArgs_id = { String.valueOf(c.getNocode()) };
                    List<Code> iListCtmp = mCodeDao.list(where_id,
                            whereArgs_id, null);
                    if (iListCtmp.size() > 0) {
                        c.setRowid(iListCtmp.get(0).getRowid());
                    }
                    // Saved immediately per row, so a later row with the same nocode finds this
                    // one and reuses its rowid.
                    mCodeDao.save(c);

                }
            }
            csvr.close();
        } catch (java.io.FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (java.io.IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }

    /**
     * Imports holidays from LOADFILEHOLIDAY, keyed by locale plus date.
     */
    private void readHolidayCsv() {
        try {
            CSVReader csvr = new CSVReader(new FileReader(
                    MainActivity.LOADFILEHOLIDAY), '\t');
            String[] csvars;
            int bchkCount = 0;

            while ((csvars = csvr.readNext()) != null) {

                mFileRecs++;
                bchkCount++;
                if (bchkCount > 1) {

                    publishProgress(mFileRecs);

                    Holiday o = new Holiday();
                    for (int i = 0; i < csvars.length; i++) {

                        String w = UtilString.replaceCsvtoDb(csvars[i]);
                        switch (i) {

                            case 1:
                                o.setLocale(w);
                                break;

                            case 2:
                                // The date goes through dateformat before being stored, and the
                                // lookup key below is read back from o. That way the query
                                // compares the converted form rather than the raw CSV text.
                                o.setHiduke(UtilString.dateformat(w));
                                break;

                            case 3:
                                o.setContent(w);
                                break;

                            default:
                                break;
                        }
                    }
                    /** get id.And then insert. */
                    String where_id = "locale = ?";
                    where_id += " and hiduke = ?";
                    String[] whereArgs_id = { o.getLocale(), o.getHiduke() };
                    List<Holiday> iListtmp = mHolidayDao.list(where_id,
                            whereArgs_id, null);
                    if (iListtmp.size() > 0) {
                        o.setRowid(iListtmp.get(0).getRowid());
                    }
                    mHolidayDao.save(o);
                }
            }
            csvr.close();
        } catch (java.io.FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (java.io.IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }

    /**
     * Imports day memos from LOADFILEDAYMEMO, keyed by date only.
     */
    private void readDayMemoCsv() {
        try {
            CSVReader csvr = new CSVReader(new FileReader(
                    MainActivity.LOADFILEDAYMEMO), '\t');
            String[] csvars;
            int bchkCount = 0;

            while ((csvars = csvr.readNext()) != null) {

                mFileRecs++;
                bchkCount++;
                if (bchkCount > 1) {

                    publishProgress(mFileRecs);

                    DayMemo o = new DayMemo();
                    for (int i = 0; i < csvars.length; i++) {

                        String w = UtilString.replaceCsvtoDb(csvars[i]);
                        // Columns 1 to 8 map to title, content, date, check flag and four mark
                        // fields, all as text apart from the date conversion. Column 0 is ignored.
                        switch (i) {

                            case 1:
                                o.setTitle(w);
                                break;

                            case 2:
                                o.setContent(w);
                                break;

                            case 3:
                                o.setHiduke(UtilString.dateformat(w));
                                break;

                            case 4:
                                o.setChecka(w);
                                break;

                            case 5:
                                o.setMark(w);
                                break;

                            case 6:
                                o.setMark2(w);
                                break;

                            case 7:
                                o.setMarkid(w);
                                break;

                            case 8:
                                o.setMark2id(w);
                                break;

                            default:
                                break;
                        }
                    }
                    /** get id.And then insert. */
                    String where_id = "hiduke = ?";
                    String[] whereArgs_id = { o.getHiduke() };
                    List<DayMemo> iListtmp = mDayMemoDao.list(where_id,
                            whereArgs_id, null);
                    if (iListtmp.size() > 0) {
                        o.setRowid(iListtmp.get(0).getRowid());
                    }
                    mDayMemoDao.save(o);
                }
            }
            // As in the other readers, exceptions are logged and the task moves on to the next
            // import instead of failing.
            csvr.close();
        } catch (java.io.FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (java.io.IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }
}
