/*
 * Path-based file helpers. copyFile creates the target's folder, then streams bytes in 8 KB chunks
 * and only logs an IOException. deleteDirectory removes a tree bottom-up through the recursive
 * deleteAll. None of these helpers reports failure to its caller: the delete helpers ignore
 * File.delete's result.
 */
package info.androidx.daycalf.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイル操作
 */
public class UtilFile {

	/**
	 * ファイルのコピー(コピー先のフォルダは作成する)
	 * 失敗はログに出すだけ
	 */
	public static void copyFile(String pathFrom, String pathTo) {
		File to = new File(pathTo);
		// A bare file name has no parent, so the folder step is skipped for it.
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(pathFrom);
				OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 at end of stream, which ends the loop. A read of 0 cannot happen
			// with a non-empty buffer.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			Log.e("UtilFile", "copyFile " + pathFrom + " -> " + pathTo, e);
		}
	}

	/**
	 * フォルダを中身ごと削除(無ければ何もしない)
	 */
	public static void deleteDirectory(String path) {
		deleteAll(new File(path));
	}

	private static void deleteAll(File file) {
		// listFiles is null for a plain file or a missing path, and that stops the recursion.
		// Children are removed before their folder because only an empty folder can be deleted.
		File[] list = file.listFiles();
		if (list != null) {
			for (File f : list) {
				deleteAll(f);
			}
		}
		file.delete();
	}

	/**
	 * ファイルの削除
	 */
	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * ファイルの存在チェック
	 */
	public static boolean existsFile(String path) {
		return new File(path).exists();
	}
}
