/*
 * A stand-in for the maker's library class info.androidx.library.util.FileSdFromOutTask, which
 * can't be had; written from its caller (MainActivity.java).
 * The reverse of FileSdToOutTask: copies the shared Documents/dirname back to the app folder.
 */
package info.androidx.library.util;

import android.app.Activity;

import java.io.File;

public class FileSdFromOutTask extends FileSdToOutTask {

	public FileSdFromOutTask(Activity activity, String dirname) {
		super(activity, dirname);
		File out = mTo;
		mTo = mFrom;
		mFrom = out;
	}
}
