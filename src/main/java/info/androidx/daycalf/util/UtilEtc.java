/*
 * Static helpers shared by the activities, in three groups: locale number separators, work on the
 * app folder on external storage, and window or view chores. The two separator fields are shared
 * state: setLocalDecimal fills them and getCalcLocateString reads them, so until setLocalDecimal
 * runs they hold "." and ",". The app folder path is built fresh on each call. logWrite, writeDb
 * and verupBackup write into that folder, and writeDb copies through UtilFile. None of the file
 * helpers throws to its caller: failures end in the log.
 */
package info.androidx.daycalf.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import info.androidx.daycalf.db.DatabaseOpenHelper;

import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * その他の共通処理
 */
public class UtilEtc {

	/** 小数点(setLocalDecimal で地域に合わせる) */
	public static String mDECIMAL_POINT = ".";
	/** 桁区切り(setLocalDecimal で地域に合わせる) */
	public static String mSEPARATE_POINT = ",";

	/**
	 * アプリのフォルダ(MainActivity.APPDIR と同じ: 外部領域/daycal/)
	 */
	static String getAppDir() {
		// The trailing slash lets callers append a file name directly, as logWrite does with
		// "log.txt". The folder is not created here.
		return Environment.getExternalStorageDirectory().getPath() + "/daycal/";
	}

	/**
	 * バイブレーション
	 */
	public static void exeVibrator(Context context, boolean isVibrate) {
		// When false, nothing is touched, so callers can pass the user's setting straight through.
		if (isVibrate) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A 30 ms pulse, a short tick rather than a buzz.
			vibrator.vibrate(30);
		}
	}

	/**
	 * ステータスバーの高さ
	 */
	public static int getStatusBarHeight(Window window) {
		Rect rect = new Rect();
		// The top of the visible display frame is the height covered above the window's content,
		// which is what this returns as the status bar height.
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	/**
	 * 小数点と桁区切りを地域に合わせる
	 */
	public static void setLocalDecimal(Context context) {
		// The locale comes from the app's resource configuration, not the JVM default. For a
		// German locale this gives decimal "," and grouping ".".
		DecimalFormatSymbols symbols =
				new DecimalFormatSymbols(context.getResources().getConfiguration().locale);
		mDECIMAL_POINT = String.valueOf(symbols.getDecimalSeparator());
		mSEPARATE_POINT = String.valueOf(symbols.getGroupingSeparator());
	}

	/**
	 * 地域の小数点を計算用の "." にする
	 */
	public static String getCalcLocateString(String str) {
		// With mDECIMAL_POINT set to ",", "12,5" becomes "12.5", which float parsing accepts. With
		// the default "." the string comes back unchanged. Grouping separators are not removed, so
		// the input should carry none.
		return str.replace(mDECIMAL_POINT, ".");
	}

	/**
	 * スタンバイ(画面の消灯)の抑止
	 * @param isStandbyoff true:画面を点けたままにする
	 */
	public static void doStandby(Activity activity, boolean isStandbyoff) {
		// The flag lives on this activity's window only, so it lasts while that window is shown
		// and must be set again on each activity.
		if (isStandbyoff) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * ログファイル(アプリのフォルダの log.txt)へ追記
	 */
	public static void logWrite(String msg) {
		// Each line is a timestamp, a space, the message and a newline.
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg + "\n";
		// Append mode adds a line on each call. FileWriter creates log.txt but not the daycal
		// folder, so if the folder is missing the IOException is caught and only logged.
		try (FileWriter writer = new FileWriter(getAppDir() + "log.txt", true)) {
			writer.write(line);
		} catch (IOException e) {
			Log.e("UtilEtc", "logWrite", e);
		}
	}

	/**
	 * ファイルのコピー
	 */
	public static void copyFile(String pathFrom, String pathTo) {
		// UtilFile.copyFile creates the target folder and logs failures, so this never throws an
		// IOException.
		UtilFile.copyFile(pathFrom, pathTo);
	}

	/**
	 * データベースをアプリのフォルダ(DAYCAL.db)へコピー
	 */
	public static void writeDb(Activity activity) {
		// Any exception from close is swallowed so the copy below always runs.
		DatabaseOpenHelper openHelper = new DatabaseOpenHelper(activity);
		try {
			openHelper.close();
		} catch (Exception ex) {
			//
		}
		// The source is the live database file at its platform path, and the target keeps the same
		// name inside the app folder.
		copyFile(activity.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath(), getAppDir() + DatabaseOpenHelper.DB_NAME);
	}

	/**
	 * バージョンアップ時のバックアップ(バージョンごとに1回)
	 */
	public static void verupBackup(Activity activity) {
		try {
			// The installed versionCode is handed on, and UtilCipher uses it to decide whether
			// this version already has its backup. If the package lookup fails, the exception is
			// only logged and no backup is made.
			int versionCode = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionCode;
			UtilCipher.versionBackupFile(activity, versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("UtilEtc", "verupBackup", e);
		}
	}

	/**
	 * 画像を外してメモリを開放する
	 */
	public static void cleanupView(View view) {
		// Works depth first: the view's image (for an ImageView) and its background are dropped,
		// then each child of a ViewGroup is visited the same way.
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		view.setBackground(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				cleanupView(group.getChildAt(i));
			}
		}
	}

	/**
	 * 外部領域に書き込めるか
	 */
	public static boolean isWriteSD() {
		// Only MEDIA_MOUNTED counts as writable. A card mounted read-only, or one that is absent,
		// gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
