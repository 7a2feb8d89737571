/*
 * State of one placed stamp: drawable name, title, time text, font colour and size, scale, bitmap
 * size, current position, offsets and rotation. The class only stores these values.
 * getFontcolorInt converts the stored colour string to an int.
 */
package info.androidx.daycalf;

import info.androidx.daycalf.db.MemoDetail;

/**
 * 貼り付けたスタンプの状態(ビューのタグ R.string.keymove に保持)
 */
public class Movedata {

	private String resid = "";
	private String title = "";
	private String jikan = "";
	private String fontcolor = "";
	private float fontsize;
	/**
	 * scale starts at 1, a neutral factor, while every other number starts at 0.
	 */
	private float scale = 1;
	private int bmpWidth;
	private int bmpHeight;
	private int currentX;
	private int currentY;
	private int offsetX;
	private int offsetY;
	private int rotate;

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJikan() {
		return jikan;
	}

	public void setJikan(String jikan) {
		this.jikan = jikan;
	}

	public String getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}

	public float getFontsize() {
		return fontsize;
	}

	public void setFontsize(float fontsize) {
		this.fontsize = fontsize;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getBmpWidth() {
		return bmpWidth;
	}

	public void setBmpWidth(int bmpWidth) {
		this.bmpWidth = bmpWidth;
	}

	public int getBmpHeight() {
		return bmpHeight;
	}

	public void setBmpHeight(int bmpHeight) {
		this.bmpHeight = bmpHeight;
	}

	public int getCurrentX() {
		return currentX;
	}

	public void setCurrentX(int currentX) {
		this.currentX = currentX;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	/**
	 * 文字色(""や数字でない時は MemoDetail と同じ既定色)
	 */
	public int getFontcolorInt() {
		// Same conversion as MemoMonthBean.toColor: the string goes through a fresh MemoDetail, so
		// both share its default for "" or non-numeric values.
		MemoDetail detail = new MemoDetail();
		detail.setFontcolor(fontcolor);
		return detail.getFontcolorInt();
	}
}
