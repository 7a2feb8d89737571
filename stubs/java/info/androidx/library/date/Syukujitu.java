/*
 * A stand-in for the maker's library class info.androidx.library.date.Syukujitu, which can't be
 * had; written from its caller (MainActivity.java). The name of a Japanese public holiday,
 * computed by the rules of 国民の祝日に関する法律 (fixed days, Happy Monday days, the equinoxes by
 * the usual approximation for 1900-2150, 振替休日 and 国民の休日), with the earlier forms of the
 * rules that changed since 1966 and the 2019-2021 special days. The one-off days before 2019
 * (1959, 1989, 1990, 1993) are not included.
 */
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Syukujitu {

	/** hiduke "yyyy-MM-dd" の祝日名。祝日でなければ "" (null は返さない)。 */
	public static String getSyukuName(Context context, String hiduke) {
		try {
			String[] ymd = hiduke.split("-");
			int y = Integer.parseInt(ymd[0].trim());
			int m = Integer.parseInt(ymd[1].trim());
			int d = Integer.parseInt(ymd[2].trim());
			return getName(new GregorianCalendar(y, m - 1, d));
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String getName(Calendar cal) {
		String name = getSyuku(cal);
		if (!name.equals("")) {
			return name;
		}
		int key = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
		// 振替休日: 日曜の祝日の後の最も近い祝日でない日 (2006年までは翌日のみ, 1973-04-12 から)
		Calendar c = (Calendar) cal.clone();
		while (key >= 19730412) {
			c.add(Calendar.DATE, -1);
			if (getSyuku(c).equals("")) {
				break;
			}
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				return "振替休日";
			}
			if (key < 20070000) {
				break;
			}
		}
		// 国民の休日: 前日と翌日が祝日の日 (1985-12-27 から, 2006年までは日曜を除く)
		Calendar prev = (Calendar) cal.clone();
		prev.add(Calendar.DATE, -1);
		Calendar next = (Calendar) cal.clone();
		next.add(Calendar.DATE, 1);
		if (key >= 19851227 && !getSyuku(prev).equals("") && !getSyuku(next).equals("")
				&& (key >= 20070000 || cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
			return "国民の休日";
		}
		return "";
	}

	// 国民の祝日 (振替休日・国民の休日を除く)
	private static String getSyuku(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		if (y < 1949) {
			return "";
		}
		// 第 week 月曜日か
		boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
		int week = (d - 1) / 7 + 1;
		switch (m) {
		case 1:
			if (d == 1) return "元日";
			if (y >= 2000 ? monday && week == 2 : d == 15) return "成人の日";
			break;
		case 2:
			if (d == 11 && y >= 1967) return "建国記念の日";
			if (d == 23 && y >= 2020) return "天皇誕生日";
			break;
		case 3:
			if (d == equinox(y, 20.8357, 20.8431, 21.8510)) return "春分の日";
			break;
		case 4:
			if (d == 29) return y >= 2007 ? "昭和の日" : y >= 1989 ? "みどりの日" : "天皇誕生日";
			break;
		case 5:
			if (d == 1 && y == 2019) return "天皇の即位の日";
			if (d == 3) return "憲法記念日";
			if (d == 4 && y >= 2007) return "みどりの日";
			if (d == 5) return "こどもの日";
			break;
		case 7:
			if (y == 2020 ? d == 23 : y == 2021 ? d == 22 : y >= 2003 ? monday && week == 3 : y >= 1996 && d == 20) return "海の日";
			if (y == 2020 ? d == 24 : y == 2021 && d == 23) return "スポーツの日";
			break;
		case 8:
			if (y == 2020 ? d == 10 : y == 2021 ? d == 8 : y >= 2016 && d == 11) return "山の日";
			break;
		case 9:
			if (y >= 2003 ? monday && week == 3 : y >= 1966 && d == 15) return "敬老の日";
			if (d == equinox(y, 23.2588, 23.2488, 24.2488)) return "秋分の日";
			break;
		case 10:
			if (d == 22 && y == 2019) return "即位礼正殿の儀の行われる日";
			if (y == 2020 || y == 2021) break;
			if (y >= 2000 ? monday && week == 2 : y >= 1966 && d == 10) return y >= 2020 ? "スポーツの日" : "体育の日";
			break;
		case 11:
			if (d == 3) return "文化の日";
			if (d == 23) return "勤労感謝の日";
			break;
		case 12:
			if (d == 23 && y >= 1989 && y <= 2018) return "天皇誕生日";
			break;
		}
		return "";
	}

	// 春分・秋分の日 (近似式; 定数は 1900-1979, 1980-2099, 2100-2150 の各期間のもの)。範囲外は 0
	private static int equinox(int y, double c1900, double c1980, double c2100) {
		if (y < 1900 || y > 2150) {
			return 0;
		}
		double base = y < 1980 ? c1900 : y < 2100 ? c1980 : c2100;
		int leap = y < 1980 ? (y - 1983) / 4 : (y - 1980) / 4;
		return (int) (base + 0.242194 * (y - 1980) - leap);
	}
}
