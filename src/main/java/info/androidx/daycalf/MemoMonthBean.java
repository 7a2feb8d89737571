/*
 * One day's row for the month memo list: the date, sheet and sheetcnt numbers, and five fixed
 * slots each holding an icon, a text and a font colour. Strings start as "" so unset slots read
 * empty. Colours are kept as strings and become ints only when read through toColor.
 */
package info.androidx.daycalf;

import info.androidx.daycalf.db.MemoDetail;

import java.io.Serializable;

/**
 * 月のメモ一覧の1行(1日の付箋の最大5個のスタンプ)
 */
public class MemoMonthBean implements Serializable {

	private String hiduke = "";
	private int sheet;
	private int sheetcnt;
	/**
	 * Slots 1 to 5 are separate fields, so there is no place for a sixth stamp.
	 */
	private String icon1 = "";
	private String text1 = "";
	private String fontcolor1 = "";
	private String icon2 = "";
	private String text2 = "";
	private String fontcolor2 = "";
	private String icon3 = "";
	private String text3 = "";
	private String fontcolor3 = "";
	private String icon4 = "";
	private String text4 = "";
	private String fontcolor4 = "";
	private String icon5 = "";
	private String text5 = "";
	private String fontcolor5 = "";

	/**
	 * Unlike the db models, these getters have no null guard, so a null passed to a setter comes
	 * back as null.
	 */
	public String getHiduke() {
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}

	public int getSheet() {
		return sheet;
	}

	public void setSheet(int sheet) {
		this.sheet = sheet;
	}

	public int getSheetcnt() {
		return sheetcnt;
	}

	public void setSheetcnt(int sheetcnt) {
		this.sheetcnt = sheetcnt;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	/**
	 * No getter returns the raw colour string; it is read only through getFontcolor1Int.
	 */
	public void setFontcolor1(String fontcolor1) {
		this.fontcolor1 = fontcolor1;
	}

	public int getFontcolor1Int() {
		return toColor(fontcolor1);
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public void setFontcolor2(String fontcolor2) {
		this.fontcolor2 = fontcolor2;
	}

	public int getFontcolor2Int() {
		return toColor(fontcolor2);
	}

	public String getIcon3() {
		return icon3;
	}

	public void setIcon3(String icon3) {
		this.icon3 = icon3;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public void setFontcolor3(String fontcolor3) {
		this.fontcolor3 = fontcolor3;
	}

	public int getFontcolor3Int() {
		return toColor(fontcolor3);
	}

	public String getIcon4() {
		return icon4;
	}

	public void setIcon4(String icon4) {
		this.icon4 = icon4;
	}

	public String getText4() {
		return text4;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public void setFontcolor4(String fontcolor4) {
		this.fontcolor4 = fontcolor4;
	}

	public int getFontcolor4Int() {
		return toColor(fontcolor4);
	}

	public String getIcon5() {
		return icon5;
	}

	public void setIcon5(String icon5) {
		this.icon5 = icon5;
	}

	public String getText5() {
		return text5;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	public void setFontcolor5(String fontcolor5) {
		this.fontcolor5 = fontcolor5;
	}

	public int getFontcolor5Int() {
		return toColor(fontcolor5);
	}

	/**
	 * 文字色(""や数字でない時は MemoDetail と同じ既定色)
	 */
	private static int toColor(String fontcolor) {
		// A fresh MemoDetail is built on every call to reuse its parsing. This class and
		// MemoDetail therefore share one default for "" or non-numeric values.
		MemoDetail detail = new MemoDetail();
		detail.setFontcolor(fontcolor);
		return detail.getFontcolorInt();
	}
}
