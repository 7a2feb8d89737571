/*
 * Copies the DAYCAL.db database file and the default shared preferences XML file to backup paths,
 * and copies them back. Backups are told apart by suffix: -BEF for end of session, -PRE before a
 * restore, and -<versionCode> per version, each with a matching preferences file. Restoring the
 * database is a raw file copy. Preferences are restored by loading the copied file under a
 * temporary name and writing its entries through the default preferences editor. The names are
 * appended directly to UtilEtc.getAppDir(), so that value must end with a path separator.
 */
package info.androidx.daycalf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * データベース(DAYCAL.db)と設定ファイルのバックアップと復元。
 * どちらもファイルをそのままコピーします。
 */
public class UtilCipher {

	private static final String DBNAME = "DAYCAL.db";
	/** 復元中の設定ファイルの名前 */
	private static final String PREF_RECOVER = "daycal_recover";

	/**
	 * 終了時のバックアップ(アプリ内の領域とSDの両方へ)
	 */
	public static void backupBeforFile(Context context) {
		String files = context.getFilesDir() + "/";
		// The end-of-session backup is written twice, once under the files directory and once
		// under the app directory. The preferences copy is named -PREF, not -BEF-PREF, matching
		// what recoverBeforFile reads.
		backup(context, files + DBNAME + "-BEF", files + DBNAME + "-PREF");
		backup(context, UtilEtc.getAppDir() + DBNAME + "-BEF", UtilEtc.getAppDir() + DBNAME + "-PREF");
	}

	/**
	 * 復元する前のバックアップ
	 */
	public static void prebackupFile(Context context) {
		backup(context, UtilEtc.getAppDir() + DBNAME + "-PRE", UtilEtc.getAppDir() + DBNAME + "-PRE-PREF");
	}

	/**
	 * 終了時のバックアップから復元
	 */
	public static void recoverBeforFile(Context context) {
		// Only the app-directory copy is read back; the copy under the files directory is not used
		// here.
		recover(context, UtilEtc.getAppDir() + DBNAME + "-BEF", UtilEtc.getAppDir() + DBNAME + "-PREF");
	}

	/**
	 * バージョンごとのバックアップ(そのバージョンの初回起動時の状態)。既にあれば取らない
	 */
	static void versionBackupFile(Context context, int versionCode) {
		String db = UtilEtc.getAppDir() + DBNAME + "-" + versionCode;
		// The backup is skipped when no database exists yet or when a backup for this versionCode
		// already exists. The first copy taken for a version is therefore never overwritten.
		if (context.getDatabasePath(DBNAME).exists() && !UtilFile.existsFile(db)) {
			backup(context, db, db + "-PREF");
		}
	}

	/**
	 * バージョンごとのバックアップから復元
	 */
	public static void versionRecoverFile(Context context, int versionCode) {
		String db = UtilEtc.getAppDir() + DBNAME + "-" + versionCode;
		recover(context, db, db + "-PREF");
	}

	/**
	 * 解凍したバックアップ(SDの DAYCAL.db)からデータベースを復元
	 */
	public static void recoverFile(Context context) {
		// Only the database is restored here; the preferences are left alone and the source file's
		// existence is not checked first.
		UtilFile.copyFile(UtilEtc.getAppDir() + DBNAME, context.getDatabasePath(DBNAME).getPath());
	}

	private static void backup(Context context, String dbTo, String prefTo) {
		// The database is copied unconditionally. The preferences file is copied only if it
		// exists, so an older preferences backup can remain at prefTo next to a newer database
		// copy.
		UtilFile.copyFile(context.getDatabasePath(DBNAME).getPath(), dbTo);
		File pref = prefFile(context, PreferenceManager.getDefaultSharedPreferencesName(context));
		if (pref.exists()) {
			UtilFile.copyFile(pref.getPath(), prefTo);
		}
	}

	/**
	 * バックアップが無い時は何もしない
	 */
	@SuppressWarnings("unchecked")
	private static void recover(Context context, String dbFrom, String prefFrom) {
		// When the database backup is missing, nothing is restored, including the preferences.
		if (!UtilFile.existsFile(dbFrom)) {
			return;
		}
		UtilFile.copyFile(dbFrom, context.getDatabasePath(DBNAME).getPath());
		if (UtilFile.existsFile(prefFrom)) {
			// 設定ファイルは別名でコピーして読み、今の設定(メモリ上にもある)へ書き戻す
			UtilFile.copyFile(prefFrom, prefFile(context, PREF_RECOVER).getPath());
			// clear() removes keys that are absent from the backup. SharedPreferences.Editor
			// applies the clear before the puts in the same commit.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit().clear();
			for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREF_RECOVER, Context.MODE_PRIVATE).getAll().entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				if (value instanceof Boolean) {
					editor.putBoolean(key, (Boolean) value);
				} else if (value instanceof Integer) {
					editor.putInt(key, (Integer) value);
				} else if (value instanceof Long) {
					editor.putLong(key, (Long) value);
				} else if (value instanceof Float) {
					editor.putFloat(key, (Float) value);
				} else if (value instanceof Set) {
					// Preferences can only hold String sets, so the unchecked cast is why the
					// method suppresses the warning.
					editor.putStringSet(key, (Set<String>) value);
				} else {
					// Any value of another type is treated as a String; these six cases are every
					// type a preferences file stores.
					editor.putString(key, (String) value);
				}
			}
			editor.commit();
			// The temporary preferences file is removed once its entries have been written into
			// the default preferences.
			context.deleteSharedPreferences(PREF_RECOVER);
		}
	}

	/** 設定ファイル */
	private static File prefFile(Context context, String name) {
		// Builds the data-directory path shared_prefs/<name>.xml, the location where Android keeps
		// preferences files.
		return new File(context.getDataDir(), "shared_prefs/" + name + ".xml");
	}
}
