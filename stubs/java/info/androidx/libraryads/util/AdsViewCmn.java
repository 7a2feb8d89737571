package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * Stand-in for the maker's ads library (info.androidx.libraryads), which can't be had: the calls
 * that place an ad on a screen, show the closing ad and release the ad views. This one shows no
 * ad and treats the app as not paid; leaving the screen still ends the activity, as the back key
 * relies on it.
 */
public class AdsViewCmn {

	/** Shows no ad. */
	public static void setAds(Activity activity, String free, Object funcApp) {
	}

	/**
	 * Called by the back key in place of super.onBackPressed: with no closing ad to show, it ends
	 * the activity straight away.
	 */
	public static void getEndViewsetAdsStatus(Activity activity, String free, Object funcApp,
			boolean isOpenEnd) {
		activity.finish();
	}

	/** No ad views to release. */
	public static void execFinish(Activity activity) {
	}
}
