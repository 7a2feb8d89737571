/*
 * Exports the app's stored records to tab-separated UTF-8 text files on a background thread while
 * a horizontal progress dialog counts rows, then hands off to UtilEtc.writeDb and a
 * FileSdToOutTask. doInBackground runs five writers in a fixed order: codes, items, buys,
 * holidays, day memos. Each writer lists its rows through a DAO, resets the dialog's maximum to
 * that row count, and overwrites its backup file with a header line plus one line per row. It
 * copies the backup over the matching load file only when at least one row was written. The
 * writers share mBw, mFileOutputStream and mFileRecs, reassigning them for each table so
 * onCancelled can close whichever file is open, and an I/O failure in one writer is logged while
 * the following writers still run.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.CodeDao;
import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.HolidayDao;
import info.androidx.daycalf.db.Item;
import info.androidx.daycalf.db.ItemDao;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilFile;
import info.androidx.daycalf.util.UtilString;
import info.androidx.library.util.FileSdToOutTask;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * The String arguments are not read, progress values are 1-based row numbers within the current
 * table, and the Boolean result is always true.
 */
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileWriteReqTask";

    /**
     * Writer and stream of the file currently being written; each writer method replaces both
     * before use and closes both when done, and onCancelled closes them if they are still set.
     */
    private BufferedWriter mBw;
    private FileOutputStream mFileOutputStream;
    /**
     * Rows written so far in the current table; it is reset to zero at the start of each writer,
     * so after a writer finishes it equals that table's row count.
     */
    private int mFileRecs;
    private ProgressDialog mProgressDialog = null;

    private Activity mActivity;

    private CodeDao mCodeDao = null;
    private ItemDao mItemDao = null;
    private BuyDao mBuyDao = null;
    private HolidayDao mHolidayDao = null;
    private DayMemoDao mDayMemoDao = null;

    /**
     * Only creates the five DAOs from the activity; the progress dialog is built later in
     * onPreExecute, and every writer calls it, so it must exist before doInBackground runs.
     */
    public FileWriteReqTask(Activity activity) {
        mActivity = activity;

        mCodeDao = new CodeDao(mActivity);
        mItemDao = new ItemDao(mActivity);
        mBuyDao = new BuyDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);

    }

    /**
     * Closes the writer and then the stream in separate try blocks, so a failure on the first is
     * logged and the second close is still attempted.
     */
    @Override
    protected void onCancelled() {
        try {
            if (mBw != null) {mBw.close();}
        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
        }
        try {
            if (mFileOutputStream != null) {mFileOutputStream.close();}
        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
        }
        super.onCancelled();
    }

    /**
     * Runs on the UI thread before doInBackground; the dialog's maximum is set later by each
     * writer, so the bar starts again for every table.
     */
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
    }

    /**
     * The order of calls fixes the order in which the bar refills, and the database copy runs
     * after all five files whether or not any writer hit an I/O error.
     */
    protected Boolean doInBackground(String... flg) {
        writeCodeCsv();
        writeItemCsv();
        writeCsv();
        writeHolidayCsv();
        writeDayMemoCsv();
        UtilEtc.writeDb(mActivity);

        return true;
    }

    /**
     * progress[0] is the running row number, for example the 3rd of 10 buys sets the bar to 3 out
     * of a maximum of 10.
     */
    protected void onProgressUpdate(Integer... progress) {
        mProgressDialog.setProgress(progress[0]);
    }

    /**
     * Runs on the UI thread after every writer and UtilEtc.writeDb have returned, so the dialog
     * closes before the follow-up task with the "daycal" argument starts.
     */
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        new FileSdToOutTask(mActivity, "daycal").execute();

    }

    /**
     * Closes a newly created DatabaseOpenHelper, ignoring any failure, then copies the DAYCAL.db
     * file from the app's database path into MainActivity.APPDIR.
     */
    private void writeDb() {
        // データベースバックアップ
        DatabaseOpenHelper openHelper = new DatabaseOpenHelper(mActivity);
        try {
            openHelper.close();
        } catch (Exception ex) {
            //
        }
        String pathFrom = mActivity.getDatabasePath("DAYCAL.db").getPath();
        String pathTo = MainActivity.APPDIR + "DAYCAL.db";
        UtilFile.copyFile(pathFrom, pathTo);
    }

    /**
     * Writes the buy records as 16 tab-separated columns; the first column holds the rowid and the
     * last one, backid, repeats it.
     */
    private void writeCsv() {
        try {
            List<Buy> list;
            list = mBuyDao.list();
            mProgressDialog.setMax(list.size());
            // append=false truncates the backup file, so each export replaces the previous content
            // instead of adding to it.
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEBUY,false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String all = "";
            all += "calenid" + "\t";
            all += "kakeibo" + "\t";
            all += "title" + "\t";
            all += "content" + "\t";
            all += "date" + "\t";
            all += "price" + "\t";
            all += "yosan" + "\t";
            all += "itemid" + "\t";
            all += "itemsubid" + "\t";
            all += "inout" + "\t";
            all += "hibetu" + "\t";
            all += "yprice" + "\t";
            all += "pricefm" + "\t";
            all += "yosanfm" + "\t";
            all += "credit" + "\t";
            all += "backid" + "\n";
            // 1行書き込む
            mBw.write(all);
            mFileRecs = 0;
            for (Buy ent : list) {
                // Pre-increment makes the first row publish 1 and the last publish list.size(),
                // which equals the maximum set above, so the bar ends full.
                publishProgress(++mFileRecs);
                String itemname = null;
                String itemsubname = null;
                Item itemo = mItemDao.load(ent.getItemid());
                if ( itemo != null) {itemname =  itemo.getName();}
                itemo = mItemDao.load(ent.getItemsubid());
                if ( itemo != null) {itemsubname =  itemo.getSubname();}

                all = "";
                // Text fields pass through UtilString.replaceDbtoCsv before being joined; numeric
                // fields are written with String.valueOf and the ids by plain concatenation.
                all += ent.getRowid() + "\t";
                all += String.valueOf(ent.getKakeibo()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getTitle()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getContent()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getHiduke()) + "\t";
                all += String.valueOf(ent.getPrice()) + "\t";
                all += String.valueOf(ent.getYosan()) + "\t";
                all += ent.getItemid() + "\t";
                all += ent.getItemsubid() + "\t";
                all += UtilString.replaceDbtoCsv(ent.getInout()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getHibetu()) + "\t";
                all += String.valueOf(ent.getYprice()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getPricefm()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getYosanfm()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getCredit()) + "\t";
                all += ent.getRowid() + "\n";
                // 1行書き込む
                mBw.write(all);
            }
            // The writer is closed first so its buffered text reaches the stream before the stream
            // itself is closed.
            mBw.close();
            mFileOutputStream.close();

            // With an empty table the backup holds only the header line, and the load file is left
            // as it was because no copy happens.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEBUY,MainActivity.LOADFILEBUY);
            }

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Writes the code records as four columns; the first column, headed itemid, holds each code's
     * rowid.
     */
    private void writeCodeCsv() {
        try {
            List<Code> list;
            //口座
            list = mCodeDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILECODE,false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String all = "";
                all += "itemid" + "\t";
                all += "name" + "\t";
                all += "nocode" + "\t";
                all += "zandaka" + "\n";
            // 1行書き込む
            mBw.write(all);
            mFileRecs = 0;
            for (Code ent : list) {
                publishProgress(++mFileRecs);
                all = "";
                all += ent.getRowid() + "\t";
                all += UtilString.replaceDbtoCsv(ent.getName()) + "\t";
                all += ent.getNocode() + "\t";
                all += String.valueOf(ent.getZandaka()) + "\n";
                // 1行書き込む
                mBw.write(all);
            }
            mBw.close();
            mFileOutputStream.close();

            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILECODE,MainActivity.LOADFILECODE);
            }

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Writes the item records as seven columns, with the rowid in both the first column and the
     * closing backid column; name, subname, inout and cdcolor pass through replaceDbtoCsv.
     */
    private void writeItemCsv() {
        try {
            List<Item> list;
            list = mItemDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEITEM,false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String all = "";
            all += "itemid" + "\t";
            all += "name" + "\t";
            all += "subname" + "\t";
            all += "nosort" + "\t";
            all += "inout" + "\t";
            all += "cdcolor" + "\t";
            all += "backid" + "\n";
            // 1行書き込む
            mBw.write(all);
            mFileRecs = 0;
            for (Item ent : list) {
                publishProgress(++mFileRecs);
                all = "";
                all += ent.getRowid() + "\t";
                all += UtilString.replaceDbtoCsv(ent.getName()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getSubname()) + "\t";
                all += String.valueOf(ent.getNosort()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getInout()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getCdcolor()) + "\t";
                all += ent.getRowid() + "\n";
                // 1行書き込む
                mBw.write(all);
            }
            mBw.close();
            mFileOutputStream.close();
            // Same rule as for buys: the load file is replaced only when at least one item was
            // written.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEITEM,MainActivity.LOADFILEITEM);
            }

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Writes holidays as four columns: rowid, locale, date and content, with a newline after the
     * content.
     */
    private void writeHolidayCsv() {
        try {
            List<Holiday> list;
            list = mHolidayDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEHOLIDAY,false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String all = "";
            all += "calenid" + "\t";
            all += "locale" + "\t";
            all += "hiduke" + "\t";
            all += "content" + "\n";
            // 1行書き込む
            mBw.write(all);
            mFileRecs = 0;
            for (Holiday ent : list) {
                publishProgress(++mFileRecs);
                all = "";
                // Only the holiday's text goes through replaceDbtoCsv. A null locale or date
                // becomes the text "null".
                all += ent.getRowid() + "\t";
                all += ent.getLocale() + "\t";
                all += ent.getHiduke() + "\t";
                all += UtilString.replaceDbtoCsv(ent.getContent()) + "\n";
                // 1行書き込む
                mBw.write(all);
            }
            mBw.close();
            mFileOutputStream.close();
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEHOLIDAY,MainActivity.LOADFILEHOLIDAY);
            }

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Writes day memos as nine columns: rowid first, then title, content, date, the checka value
     * and the two mark pairs.
     */
    private void writeDayMemoCsv() {
        try {
            List<DayMemo> list;
            list = mDayMemoDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEDAYMEMO,false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String all = "";
            all += "calenid" + "\t";
            all += "title" + "\t";
            all += "content" + "\t";
            all += "hiduke" + "\t";
            all += "checka" + "\t";
            all += "mark" + "\t";
            all += "mark2" + "\t";
            all += "markid" + "\t";
            all += "mark2id" + "\n";
            // 1行書き込む
            mBw.write(all);
            mFileRecs = 0;
            for (DayMemo ent : list) {
                publishProgress(++mFileRecs);
                all = "";
                // As with holidays, only the texts go through replaceDbtoCsv; the other values are
                // written raw, and a null becomes "null".
                all += ent.getRowid() + "\t";
                all += UtilString.replaceDbtoCsv(ent.getTitle()) + "\t";
                all += UtilString.replaceDbtoCsv(ent.getContent()) + "\t";
                all += ent.getHiduke() + "\t";
                all += ent.getChecka() + "\t";
                all += ent.getMark() + "\t";
                all += ent.getMark2() + "\t";
                all += ent.getMarkid() + "\t";
                all += ent.getMark2id() + "\n";
                // 1行書き込む
                mBw.write(all);
            }
            mBw.close();
            mFileOutputStream.close();
            // As with the other tables, an empty day-memo table leaves its load file unchanged.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEDAYMEMO,MainActivity.LOADFILEDAYMEMO);
            }

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }
}
