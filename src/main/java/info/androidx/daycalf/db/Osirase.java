/*
 * Holds one recurring notice: title and content, a from/to date range, seven weekday flags, a
 * specified day, a month-end flag, a week classification with six week flags, three alarm and time
 * pairs, and the days and tuki strings. The two date setters also split their string into year,
 * month and day ints. The six ints therefore match the strings only when the range is set through
 * setHidukeFrom and setHidukeTo, because the ints have no setters of their own. Each String getter
 * turns a null field into "" in place, and toString prints the object as its title.
 */
package info.androidx.daycalf.db;

/**
 * お知らせ（繰り返し予定） モデル。osirase 表のうち呼び出し側が読む列だけを持つ。
 * 文字列の getter は null のとき "" を返す。
 */
public class Osirase {

	/**
	 * rowid starts as null and stays null until it is set explicitly; it is the only field not
	 * defaulted to a non-null value.
	 */
	private Long rowid = null;
	private String title = "";
	private String content = "";
	private String hidukefrom = "";
	private String hiduketo = "";
	private String sun = "";
	private String mon = "";
	private String tue = "";
	private String wed = "";
	private String thu = "";
	private String fri = "";
	private String sat = "";
	private String shiteibi = "";
	private String getumatu = "";
	private String weekkbn = "";
	private String week1 = "";
	private String week2 = "";
	private String week3 = "";
	private String week4 = "";
	private String week5 = "";
	private String week6 = "";
	private String alarma = "";
	private String alarmb = "";
	private String alarmc = "";
	private String jikana = "";
	private String jikanb = "";
	private String jikanc = "";
	private String days = "";
	private String tuki = "";

	// 年計算用（hidukefrom / hiduketo を分解した値）
	private int fromy = 0;
	private int fromm = 0;
	private int fromd = 0;
	private int toy = 0;
	private int tom = 0;
	private int tod = 0;

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getTitle() {
		if (title == null) {
			title = "";
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSun() {
		if (sun == null) {
			sun = "";
		}
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public String getMon() {
		if (mon == null) {
			mon = "";
		}
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getTue() {
		if (tue == null) {
			tue = "";
		}
		return tue;
	}

	public void setTue(String tue) {
		this.tue = tue;
	}

	public String getWed() {
		if (wed == null) {
			wed = "";
		}
		return wed;
	}

	public void setWed(String wed) {
		this.wed = wed;
	}

	public String getThu() {
		if (thu == null) {
			thu = "";
		}
		return thu;
	}

	public void setThu(String thu) {
		this.thu = thu;
	}

	public String getFri() {
		if (fri == null) {
			fri = "";
		}
		return fri;
	}

	public void setFri(String fri) {
		this.fri = fri;
	}

	public String getSat() {
		if (sat == null) {
			sat = "";
		}
		return sat;
	}

	public void setSat(String sat) {
		this.sat = sat;
	}

	public String getShiteibi() {
		if (shiteibi == null) {
			shiteibi = "";
		}
		return shiteibi;
	}

	public void setShiteibi(String shiteibi) {
		this.shiteibi = shiteibi;
	}

	public String getGetumatu() {
		if (getumatu == null) {
			getumatu = "";
		}
		return getumatu;
	}

	public void setGetumatu(String getumatu) {
		this.getumatu = getumatu;
	}

	public String getWeekkbn() {
		if (weekkbn == null) {
			weekkbn = "";
		}
		return weekkbn;
	}

	public void setWeekkbn(String weekkbn) {
		this.weekkbn = weekkbn;
	}

	public String getWeek1() {
		if (week1 == null) {
			week1 = "";
		}
		return week1;
	}

	public void setWeek1(String week1) {
		this.week1 = week1;
	}

	public String getWeek2() {
		if (week2 == null) {
			week2 = "";
		}
		return week2;
	}

	public void setWeek2(String week2) {
		this.week2 = week2;
	}

	public String getWeek3() {
		if (week3 == null) {
			week3 = "";
		}
		return week3;
	}

	public void setWeek3(String week3) {
		this.week3 = week3;
	}

	public String getWeek4() {
		if (week4 == null) {
			week4 = "";
		}
		return week4;
	}

	public void setWeek4(String week4) {
		this.week4 = week4;
	}

	public String getWeek5() {
		if (week5 == null) {
			week5 = "";
		}
		return week5;
	}

	public void setWeek5(String week5) {
		this.week5 = week5;
	}

	public String getWeek6() {
		if (week6 == null) {
			week6 = "";
		}
		return week6;
	}

	public void setWeek6(String week6) {
		this.week6 = week6;
	}

	public String getAlarma() {
		if (alarma == null) {
			alarma = "";
		}
		return alarma;
	}

	public void setAlarma(String alarma) {
		this.alarma = alarma;
	}

	public String getAlarmb() {
		if (alarmb == null) {
			alarmb = "";
		}
		return alarmb;
	}

	public void setAlarmb(String alarmb) {
		this.alarmb = alarmb;
	}

	public String getAlarmc() {
		if (alarmc == null) {
			alarmc = "";
		}
		return alarmc;
	}

	public void setAlarmc(String alarmc) {
		this.alarmc = alarmc;
	}

	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return jikana;
	}

	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	public String getJikanb() {
		if (jikanb == null) {
			jikanb = "";
		}
		return jikanb;
	}

	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}

	public String getJikanc() {
		if (jikanc == null) {
			jikanc = "";
		}
		return jikanc;
	}

	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}

	public String getDays() {
		if (days == null) {
			days = "";
		}
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getTuki() {
		if (tuki == null) {
			tuki = "";
		}
		return tuki;
	}

	public void setTuki(String tuki) {
		this.tuki = tuki;
	}

	public String getHidukeFrom() {
		if (hidukefrom == null) {
			hidukefrom = "";
		}
		return hidukefrom;
	}

	/**
	 * yyyy?mm?dd を fromy/fromm/fromd に分解する（DayMemo.setHiduke と同じ規則）。
	 */
	public void setHidukeFrom(String hidukefrom) {
		// The raw string is stored first, including null, so getHidukeFrom still returns "" for
		// null even though the split values are not touched.
		this.hidukefrom = hidukefrom;
		// Characters 0 to 3 become the year, 5 to 6 the month and 8 to 9 the day. Positions 4 and
		// 7 are skipped without being checked, so any separator is accepted. A month part of "07"
		// parses to 7, and a non-digit in any part makes Integer.parseInt throw
		// NumberFormatException.
		if (hidukefrom != null && hidukefrom.length() > 8) {
			this.fromy = Integer.parseInt(hidukefrom.substring(0, 4));
			this.fromm = Integer.parseInt(hidukefrom.substring(5, 7));
			this.fromd = Integer.parseInt(hidukefrom.substring(8, 10));
		}
	}

	public String getHidukeTo() {
		if (hiduketo == null) {
			hiduketo = "";
		}
		return hiduketo;
	}

	/**
	 * yyyy?mm?dd を toy/tom/tod に分解する。
	 */
	public void setHidukeTo(String hiduketo) {
		this.hiduketo = hiduketo;
		// This uses the same positions and length rule as setHidukeFrom, writing to toy, tom and
		// tod instead.
		if (hiduketo != null && hiduketo.length() > 8) {
			this.toy = Integer.parseInt(hiduketo.substring(0, 4));
			this.tom = Integer.parseInt(hiduketo.substring(5, 7));
			this.tod = Integer.parseInt(hiduketo.substring(8, 10));
		}
	}

	public int getFromy() {
		return fromy;
	}

	public int getFromm() {
		return fromm;
	}

	public int getFromd() {
		return fromd;
	}

	public int getToy() {
		return toy;
	}

	public int getTom() {
		return tom;
	}

	public int getTod() {
		return tod;
	}

	@Override
	public String toString() {
		// Returning getTitle() rather than the field means a null title prints as "" instead of
		// "null".
		return getTitle();
	}
}
