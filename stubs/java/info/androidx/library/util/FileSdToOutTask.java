/*
 * A stand-in for the maker's library class info.androidx.library.util.FileSdToOutTask, which can't
 * be had; written from its callers (MainActivity.java, FileWriteReqTask.java).
 * Copies the app folder (external storage/dirname) out to the shared Documents/dirname.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class FileSdToOutTask extends AsyncTask<Void, Void, Boolean> {
	protected Activity mActivity;
	protected File mFrom;
	protected File mTo;

	public FileSdToOutTask(Activity activity, String dirname) {
		mActivity = activity;
		mFrom = new File(Environment.getExternalStorageDirectory(), dirname);
		mTo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), dirname);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return mFrom.isDirectory() && copyDir(mFrom, mTo);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mActivity, (result ? "Copied to " : "Copy failed: ") + mTo.getPath(),
				Toast.LENGTH_LONG).show();
	}

	// フォルダごとコピー (上書き)
	private static boolean copyDir(File from, File to) {
		to.mkdirs();
		File[] files = from.listFiles();
		if (files == null) {
			return false;
		}
		boolean ok = true;
		for (File file : files) {
			File dst = new File(to, file.getName());
			ok &= file.isDirectory() ? copyDir(file, dst) : UtilFileCmn.copyFile(file.getPath(), dst.getPath());
		}
		return ok;
	}
}
