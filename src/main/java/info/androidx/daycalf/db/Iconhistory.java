/*
 * Model for one icon history row: mark id, time in hidukei, and mode. String getters replace null
 * with "" and keep it, and rowid stays null until the row is saved.
 */
package info.androidx.daycalf.db;

/**
 * アイコン履歴 モデル（iconhistory 表: _id, markid, hidukei, mode）
 * hidukei は使用した時刻（ミリ秒）。
 */
public class Iconhistory {

	private Long rowid = null;
	private String markid = "";
	/**
	 * A primitive long, so it defaults to 0 and is never null.
	 */
	private long hidukei = 0;
	private String mode = "";

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getMarkid() {
		if (markid == null) {
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public long getHidukei() {
		return hidukei;
	}

	public void setHidukei(long hidukei) {
		this.hidukei = hidukei;
	}

	public String getMode() {
		if (mode == null) {
			mode = "";
		}
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
