/*
 * String helpers for yyyy-MM-dd dates, locale-aware numbers and currency, and TSV export and
 * import. The date helpers build on each other: dateformat(String) splits and re-pads through
 * dateformat(int, int, int) and pad. The currency helpers read the default locale's currency
 * pattern each time they run.
 */
package info.androidx.daycalf.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 文字列ユーティリティ（日付 yyyy-MM-dd、数値、通貨、TSV 入出力）
 */
public class UtilString {

	/**
	 * 数値チェック：符号、小数、指数（"-12", "12.5", "1.0E7"）を数値とする。
	 * Float.valueOf が読めない "", ".", "-", "NaN" などは false。
	 */
	public static boolean checkNum(String str) {
		// "1." matches through \d+\.?\d*, and ".5" through \.\d+. "." and "-" match neither
		// branch, and "1e" fails because the exponent needs a digit.
		return str != null && str.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	}

	/**
	 * 2桁ゼロ埋め（5 → "05"）
	 */
	public static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + c;
	}

	/**
	 * 年月日（月は1-12）から yyyy-MM-dd
	 */
	public static String dateformat(int year, int month, int day) {
		return year + "-" + pad(month) + "-" + pad(day);
	}

	/**
	 * "2024-3-5" や "2024/3/5" を yyyy-MM-dd にそろえる。日付でないものはそのまま返す。
	 */
	public static String dateformat(String hiduke) {
		// Either separator is accepted, and mixed ones too. Anything that does not split into
		// exactly three parts, such as a year and month only, is returned as given.
		String[] ymd = hiduke.split("[-/]");
		if (ymd.length != 3) {
			return hiduke;
		}
		try {
			// Parsing drops existing zero padding, and pad adds it back, so month 3 and day 5 both
			// come out as two digits.
			return dateformat(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		} catch (NumberFormatException e) {
			return hiduke;
		}
	}

	/**
	 * yyyy-MM-dd、yyyy-MM-dd HH:mm、yyyy-MM-dd HH:mm:ss を cal に設定して返す。
	 * 読めない文字列（"" など）は null。
	 */
	public static Calendar toCalendar(String hiduke, Calendar cal) {
		String format = "yyyy-MM-dd";
		// The format is chosen by length alone: over 16 characters means seconds, 11 to 16 means
		// minutes, and 10 or fewer means the date only.
		if (hiduke.length() > 16) {
			format = "yyyy-MM-dd HH:mm:ss";
		} else if (hiduke.length() > 10) {
			format = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		// Non-lenient parsing makes month 13 or minute 61 a ParseException and so null, instead of
		// rolling over. Locale.US keeps the digits ASCII.
		sdf.setLenient(false);
		try {
			cal.setTime(sdf.parse(hiduke));
		} catch (ParseException e) {
			return null;
		}
		return cal;
	}

	/**
	 * 年月日（月は1-12）を cal に設定して返す。月にない日（2月30日など）は、cal を読んだときに
	 * IllegalArgumentException になる（MainActivity.calcFields がそれで日を月末に直す）。
	 */
	public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
		// clear zeroes the time fields, so only the date is set, and setLenient(false) makes a bad
		// day fail when the calendar is read rather than roll over.
		cal.clear();
		cal.setLenient(false);
		// Calendar months start at 0, hence month - 1.
		cal.set(year, month - 1, day);
		return cal;
	}

	/**
	 * "HH:mm" を12時間表示（"1:05 PM"）にする。24時間表示、空、読めない値はそのまま。
	 */
	public static String getHour12(String jikan, boolean is24) {
		if (is24) {
			return jikan;
		}
		try {
			// The AM/PM marker comes from the default locale. An empty or malformed time makes
			// parse throw, and the input is returned unchanged.
			return new SimpleDateFormat("h:mm a").format(new SimpleDateFormat("HH:mm").parse(jikan));
		} catch (Exception e) {
			return jikan;
		}
	}

	/**
	 * 金額を小数点以下 point 桁、桁区切り付きでロケールの書式にする（1234.5f, 2 → "1,234.50"）。
	 */
	public static String decimalPoint(float value, int point) {
		// The default locale's number format groups digits, and equal minimum and maximum fix the
		// fraction length. Extra digits are rounded by NumberFormat's default HALF_EVEN mode.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(point);
		nf.setMaximumFractionDigits(point);
		return nf.format(value);
	}

	/**
	 * ロケールの通貨記号を付ける（"1,234" → "$1,234"、"1.234 €" など記号の位置もロケールに従う）。
	 */
	public static String localCurrency(String value, Context context) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance();
		// The value is not reformatted: only the positive pattern's prefix and suffix are wrapped
		// around it, so the caller must format it first, for example with decimalPoint.
		return df.getPositivePrefix() + value + df.getPositiveSuffix();
	}

	/**
	 * localCurrency で付けた通貨記号を外す。
	 */
	public static String removeLocalCurrency(String value, Context context) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance();
		String symbol = df.getDecimalFormatSymbols().getCurrencySymbol();
		// After the symbol is removed, ordinary, no-break and narrow no-break spaces are trimmed
		// from both ends. These are the spaces that separate the symbol from the number in some
		// locales.
		return value.replace(symbol, "").replaceAll("^[\\s\u00a0\u202f]+|[\\s\u00a0\u202f]+$", "");
	}

	/**
	 * TSV に書く値。opencsv の CSVReader（区切り '\t'、引用符 '"'、エスケープ '\\'）が元の文字列を
	 * 返すよう、引用符で囲み、中の '\\' と '"' をエスケープする。タブと改行は引用符の中でそのまま読める。
	 * null は空文字。
	 */
	public static String replaceDbtoCsv(String str) {
		if (str == null) {
			str = "";
		}
		// Backslashes are escaped before quotes. In the other order the backslash added before
		// each quote would itself be doubled. For example a"b\c is written as "a\"b\\c".
		return "\"" + str.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * TSV から読んだ値を DB に入れる形にする。replaceDbtoCsv が付けた引用符とエスケープは
	 * CSVReader が外しているので、値はそのまま DB の値（FileReqTask が二度かけても変わらない）。
	 */
	public static String replaceCsvtoDb(String str) {
		// Identity by design, so applying it any number of times leaves the value as CSVReader
		// returned it.
		return str;
	}
}
