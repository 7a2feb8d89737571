/*
 * A stand-in for the maker's library class info.androidx.library.util.UtilFileCmn, which can't be
 * had; written from its caller (MainActivity.java).
 */
package info.androidx.library.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFileCmn {
	private static final String TAG = "UtilFileCmn";

	/**
	 * from を to へコピーする。to のフォルダが無ければ作る。
	 * Returns false, without throwing, when from is missing or the copy fails.
	 */
	public static boolean copyFile(String from, String to) {
		File src = new File(from);
		if (!src.isFile()) {
			return false;
		}
		File dst = new File(to);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			copy(in, out);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copyFile " + from + " -> " + to, e);
			return false;
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
	}
}
