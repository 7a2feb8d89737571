/*
 * A stand-in for the maker's library class info.androidx.library.date.QReki, which can't be had;
 * written from its caller (MainActivity.java). The lunar (旧暦) date comes from
 * android.icu.util.ChineseCalendar, whose new moons are reckoned in China's time, an hour off
 * Japan's, so on the rare day a new moon falls between the two midnights the rokuyo shifts.
 */
package info.androidx.library.date;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

public class QReki {
	// (旧暦の月 + 日) % 6 の順
	private static final String[] ROKUYO = {"大安", "赤口", "先勝", "友引", "先負", "仏滅"};

	/** 六曜。m は 1-12。 */
	public static String RokuYo(int y, int m, int d) {
		ChineseCalendar cc = new ChineseCalendar();
		cc.setTime(new GregorianCalendar(y, m - 1, d, 12, 0).getTime());
		int month = cc.get(ChineseCalendar.MONTH) + 1;
		int day = cc.get(ChineseCalendar.DAY_OF_MONTH);
		return ROKUYO[(month + day) % 6];
	}
}
