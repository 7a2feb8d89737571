/*
 * A stand-in for the maker's library class info.androidx.library.util.UtilNetCmn, which can't be
 * had; written from its caller (MainActivity.java) and from what
 * NetRecoverTask restores.
 *
 * The archive: zipdir + dirname + "." + dirname (e.g. /sdcard/daycal.daycal), a zip whose entries
 * all sit under the top folder dirname + "/" and hold the app folder appdir with the current
 * database copied in under its own name (DAYCAL.db).
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilNetCmn {
	private static final String TAG = "UtilNetCmn";

	/** 起動時のローカルバックアップ: zipdir にアーカイブを作る。 */
	public static void mustBackupCmn(Activity activity, String db, String zipdir, String appdir,
			String dirname, String pkg) {
		makeArchive(activity, db, zipdir, appdir, dirname);
	}

	/**
	 * アーカイブを作り、files/work/ にコピーして ACTION_SEND で渡す
	 * (the FileProvider of pkg serves only files-path "work/").
	 */
	public static void netbackupCmn(Activity activity, String db, String zipdir, String appdir,
			String dirname, String pkg) {
		File zip = makeArchive(activity, db, zipdir, appdir, dirname);
		File send = new File(activity.getFilesDir() + "/work", dirname + "." + dirname);
		if (zip == null || !UtilFileCmn.copyFile(zip.getPath(), send.getPath())) {
			Toast.makeText(activity, "Backup failed", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/octet-stream");
		intent.putExtra(Intent.EXTRA_SUBJECT, send.getName());
		intent.putExtra(Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(activity, pkg + ".fileprovider", send));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, send.getName()));
	}

	/** Returns the archive, or null when it could not be made (the old one is then kept). */
	private static File makeArchive(Context context, String db, String zipdir, String appdir,
			String dirname) {
		File dir = new File(appdir);
		File zip = new File(zipdir + dirname + "." + dirname);
		File tmp = new File(zip.getPath() + ".tmp");
		try {
			dir.mkdirs();
			String dbpath = context.getDatabasePath(db).getPath();
			checkpoint(dbpath);
			UtilFileCmn.copyFile(dbpath, new File(dir, db).getPath());
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
			try {
				addDir(zos, dir, dirname + "/");
			} finally {
				zos.close();
			}
			if (tmp.renameTo(zip)) {
				return zip;
			}
		} catch (Exception e) {
			Log.e(TAG, "backup " + zip, e);
		}
		tmp.delete();
		return null;
	}

	// WAL の内容をデータベース本体へ書き戻す (Android 9 以降は既定で WAL)
	private static void checkpoint(String dbpath) {
		if (!new File(dbpath).isFile()) {
			return;
		}
		SQLiteDatabase sdb = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READWRITE);
		try {
			Cursor c = sdb.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
			c.moveToFirst();
			c.close();
		} finally {
			sdb.close();
		}
	}

	private static void addDir(ZipOutputStream zos, File dir, String name) throws IOException {
		zos.putNextEntry(new ZipEntry(name));
		zos.closeEntry();
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				addDir(zos, file, name + file.getName() + "/");
				continue;
			}
			zos.putNextEntry(new ZipEntry(name + file.getName()));
			try (InputStream in = new FileInputStream(file)) {
				UtilFileCmn.copy(in, zos);
			}
			zos.closeEntry();
		}
	}
}
