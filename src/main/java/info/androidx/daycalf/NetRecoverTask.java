/*
 * Restores a backup archive off the UI thread while a non-cancelable spinner is shown. The work
 * runs in a fixed order. UtilZip.unzipCheckFile first names the data directory inside the archive.
 * Any existing copy of that directory is moved aside to "<dir>back". The archive is then extracted
 * into external storage, a preference is set, FuncApp reloads its settings, and
 * UtilCipher.recoverFile runs. Finally the archive is deleted. onPostExecute reopens the database,
 * reinitialises MainActivity, and shows an error dialog when the work failed or the check found no
 * directory.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.HolidayDao;
import info.androidx.daycalf.util.UtilCipher;
import info.androidx.daycalf.util.UtilFile;
import info.androidx.daycalf.util.UtilZip;

import java.io.File;

//非同期処理で実行するためのタスクを定義
public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {

	  //Tag
	 public static final String TAG = "NetBackupTask";

    private Activity mActivity;
    private ProgressDialog mProgressDialog = null;
    private String mFilename;
    /**
     * Stays "" if unzipCheckFile throws, so onPostExecute still reports failure in that case.
     */
    private String mCheckdir = "";



    public NetRecoverTask(Activity p_activity, String p_filename) {
         //処理をおこなうActivityを設定
         mActivity = p_activity;
         mFilename = p_filename;
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
    	mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        mProgressDialog.setCancelable(false); //戻るボタンで解除されるか否かの設定。今回は解除しない。
   	    mProgressDialog.show();
    }

    //バックアップファイルを解凍して復元する
    @Override
    protected Boolean doInBackground(String... params) {

    	try {
    		// まず圧縮のチェック
    		mCheckdir = UtilZip.unzipCheckFile(mFilename, "daycal", ".daycal");
    		// An empty name skips every restore step, yet the archive is still deleted and true
    		// returned; the empty mCheckdir alone triggers the error dialog.
    		if ( ! mCheckdir.equals("")) {

    			new  HolidayDao(mActivity).list("_id = 0", null);

    			// データべースを閉じる
    			DatabaseOpenHelper mOpenHelper = new DatabaseOpenHelper(mActivity);
    			// Failure to close is ignored so the restore continues.
    			try {
    				mOpenHelper.close();
    			} catch(Exception e) {

    			}

    			File file = null;
    			file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "/");
    			// For mCheckdir "daycal", the old directory becomes "daycalback/"; any earlier
    			// "daycalback" is deleted first so the rename has a free target.
    			if (file.exists()) {
    				UtilFile.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back");
    				file.renameTo(new File(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back/"));
    			}

    			// 解凍
    			UtilZip.unzipFile(mFilename, Environment.getExternalStorageDirectory().getPath());

    			// Preference
    			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    			SharedPreferences.Editor edit = sharedPreferences.edit();

    			// The gallery display flag is true only for the "daycal" directory and false for
    			// any other name the check returns.
    			if (mCheckdir.equals("daycal")) {
    				edit.putBoolean("gallerydisp_key", true);
    			} else {
    				edit.putBoolean("gallerydisp_key", false);
    			}
    			// commit writes synchronously, so FuncApp.getSharedPreferences on the next step
    			// reads the new flag.
    			edit.commit();

    			FuncApp.getSharedPreferences(sharedPreferences, mActivity);

    			UtilCipher.recoverFile(mActivity);

    		}

    		// バックアップファイルは削除
    		UtilFile.deleteFile(mFilename);

		} catch (Exception e) {
		    // A failure returns false, so the error dialog appears.
		    Log.e("DEBUGTAG", "Exception", e);
		    return false;
		}

		//処理結果のboolean値を返す
         return true;
    }

    //進行状況ダイアログの値を変更する
    @Override
    protected void onProgressUpdate(Integer... values) {
         mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        //実処理が終わったあとの後始末

    		 // データベース日付の初期設定
    		 @SuppressWarnings("unused")
			DatabaseOpenHelper mOpenHelper;

    		 // Opening a writable database after extraction confirms the restored file opens; any
    		 // exception turns the result into failure.
    		 try {
    			 mOpenHelper = new DatabaseOpenHelper(mActivity);
    	            // データベース取得
    			 SQLiteDatabase database = mOpenHelper.getWritableDatabase();
    	            // データベースを閉じる
    	            database.close();
    	            mOpenHelper.close();

         	} catch(Exception e) {
         		result = false;
         	}
 			// カレンダーの再描画
 			if(mActivity instanceof MainActivity) {
 				((MainActivity)mActivity).init();
 			}


 	    	// プログレスダイアログを削除
 	    	mProgressDialog.dismiss();
 	    	// アラートダイアログ
 	    	if ( !result || mCheckdir.equals("")) {
 	    		// Shown when the restore failed or the archive check returned an empty directory name.
 	    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
 	    		alertDialogBuilder.setTitle(R.string.netrecover);
 	    		alertDialogBuilder.setMessage(R.string.msgerrnetrecover);
 	    		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 	    			public void onClick(DialogInterface dialog, int which) {
 	    			}
 	    		});

 	    		alertDialogBuilder.create().show();
 	    	}
    }


}
