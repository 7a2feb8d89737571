package info.androidx.daycalf;

/**
 * 定数クラス
 */
public class ConstApp {

	/** カレンダーのタイトル背景色 **/
	public static final String[] CALENDERTITLECOLOR = {
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C"
	};

	/** カレンダーの日付の背景色 **/
	public static final String[] CALENDERBACKCOLOR = {
		"#FFF2F2",
		"#FFF2F2",
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2"
	};
	/** カレンダーのリストの背景色 **/
    public static final String[] CALENDERLISTBACKCOLOR = {
        "#FFF2F2",
        "#FFF2F2",
        "#FAEBBC",
        "#FAD1D1",
        "#BECDFD",
        "#FFF2F2",
        "#FFF2F2"
	};

	/** カレンダーのタイトルの文字色 **/
	public static final String[] CALENDERTITLE_FONTCOLOR = {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73"
	};
	/** 曜日タイトルの文字色 **/
	public static final String[] FONT_WEEKTITLECOLOR = {
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2"
	};
	/** カレンダー日曜日のタイトルの背景色 **/
	public static final String[] CALENDERTITLESUNCOLOR = {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73"
	};

	/** 日曜日タイトルの文字色 **/
	public static final String[] FONT_WEEKTITLESUNCOLOR = {
		"#ffffff",
		"#ffffff",
		"#000000",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2"
	};

	/** カレンダー土曜日のタイトルの背景色 **/
	public static final String[] CALENDERTITLESATCOLOR = {
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E"
	};

	/** 土曜日タイトルの文字色 **/
	public static final String[] FONT_WEEKTITLESATCOLOR = {
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2"
	};

	/** TODOあり背景色 **/
	public static final String[] TODOCOLOR = {
		"#D9850E",
		"#A7BF69",
		"#FABC00",
		"#FA6C6C",
		"#136DE8",
		"#FFBEBE",
		"#B480BF"
	};

	/** TODOあり背景色（その他） **/
	public static final String[] ETCTODOCOLOR = {
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF"
	};

	/** TODOなし背景色 **/
	public static final String[] NOTODOCOLOR = {
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2"
	};

	/** カレンダー・リストの背景色 **/
	public static final String[] NOCOLOR = {
		"#ffffff",
		"#ffffff",
		"#FAEBBC",
		"#FADADA",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2"
	};

	/** カレンダーの日付の文字色 **/
	public static final String[] FONT_TODAYCOLOR = {
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000"
	};
	/** 本日の文字色 **/
	public static final String[] FONT_TODAYNOWCOLOR = {
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF"
	};
	/** 選択日の文字色 **/
	public static final String[] FONT_TODAYNOWSELECOLOR = {
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#76D0FD",
		"#4256FF",
		"#1421FD"
	};
	/** 日曜の文字色 **/
	public static final String[] FONT_SUNCOLOR = {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73"
	};

	/** 土曜の文字色**/
	public static final String[] FONT_SATCOLOR = {
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E"
	};
	/** 通常時の文字色 **/
	public static final String[] FONT_NOCOLOR = {
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000"
	};

	/** 本日タイトルの背景色 **/
	public static final String[] TODAYTITLECOLOR = {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73"
	};
	/** 本日タイトルの文字色 **/
	public static final String[] TODAYTITLE_FONTCOLOR = {
		"#ffffff",
		"#ffffff",
		"#000000",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2"
	};

	/** メイン画面背景色 **/
	public static final String[] BUYMAINBACKCOLOR = {
		"#D9850E",
		"#A7BF69",
		"#FABC00",
		"#FA6C6C",
		"#136DE8",
		"#FFBEBE",
		"#B480BF"
	};

	/**
	 * 曜日名リソース（0:日曜～6:土曜）
	 */
	public static final Integer[] WEEKNANME = new Integer[]{
		R.string.sun,
		R.string.mon,
		R.string.tue,
		R.string.wed,
		R.string.thu,
		R.string.fri,
		R.string.sat
	};
}
