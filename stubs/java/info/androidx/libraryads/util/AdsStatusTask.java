package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * Stand-in for the maker's ads library (info.androidx.libraryads), which can't be had: the task
 * that asks whether the user has paid to remove the ads. This one asks no one: the app counts as
 * not paid, and since no ad is ever shown there is nothing to switch off.
 */
public class AdsStatusTask {

	/**
	 * @param activity the screen that shows the ads
	 * @param free     the app's R.string.FREE ("Y" for the free edition)
	 * @param funcApp  the app's FuncApp settings holder
	 */
	public AdsStatusTask(Activity activity, String free, Object funcApp) {
	}

	/** Not paid: leaves the app as it is. */
	public void execute() {
	}
}
