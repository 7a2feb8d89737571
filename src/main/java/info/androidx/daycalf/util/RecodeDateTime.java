/*
 * Formats millisecond timestamps into short, long and weekday-suffixed date strings using three
 * shared static formats. Until setFormat is called, the formats follow the JVM's default locale;
 * setFormat replaces all three with ones taken from the device's settings.
 */
package info.androidx.daycalf.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日付の文字列(端末の表示形式)
 */
public class RecodeDateTime {

	/** 日付(数字) */
	private static DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	/** 日付(月の名前) */
	private static DateFormat mLongFormat = DateFormat.getDateInstance(DateFormat.LONG);
	/** 曜日 */
	private static DateFormat mWeekFormat = new SimpleDateFormat("E");

	/**
	 * 端末の設定から形式を取得
	 */
	public static void setFormat(Context context) {
		// The configuration locale is used only for the weekday name. The short and long formats
		// come from Android's DateFormat helpers, which follow the user's date settings.
		Locale locale = context.getResources().getConfiguration().locale;
		mDateFormat = android.text.format.DateFormat.getDateFormat(context);
		mLongFormat = android.text.format.DateFormat.getLongDateFormat(context);
		mWeekFormat = new SimpleDateFormat("E", locale);
	}

	/**
	 * 日付(時刻なし) 例 3/5/2024
	 */
	public static String toStaticStringNotime(long millis) {
		return mDateFormat.format(new Date(millis));
	}

	/**
	 * 日付と曜日 例 3/5/2024 (Tue)
	 */
	public static String toStaticStringNotimeDay(long millis) {
		// The weekday is formatted from the same millis and wrapped in parentheses after the short
		// date.
		return toStaticStringNotime(millis) + " (" + mWeekFormat.format(new Date(millis)) + ")";
	}

	/**
	 * 月の名前付きの日付 例 March 5, 2024
	 */
	public static String toStaticStringMonth(long millis) {
		return mLongFormat.format(new Date(millis));
	}
}
