/*
 * Model for one item row: name, subname, sort number, inout flag, colour as text, and backid.
 * String getters replace null with "" and keep it, and rowid starts null so the first save
 * inserts.
 */
package info.androidx.daycalf.db;

/**
 * 科目 モデル（item 表: _id, name, subname, nosort, inout, cdcolor, backid）
 * cdcolor は色の int 値を10進の文字列で持つ。
 */
public class Item {

	private Long rowid = null;
	private String name = "";
	private String subname = "";
	/**
	 * First sort key of ItemDao's default order.
	 */
	private int nosort = 0;
	private String inout = "";
	private String cdcolor = "";
	/**
	 * Starts at 0L rather than null, so setValue always writes a number. ItemDao.loadBackId looks
	 * rows up by it.
	 */
	private Long backid = 0L;

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubname() {
		if (subname == null) {
			subname = "";
		}
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public int getNosort() {
		return nosort;
	}

	public void setNosort(int nosort) {
		this.nosort = nosort;
	}

	public String getInout() {
		if (inout == null) {
			inout = "";
		}
		return inout;
	}

	public void setInout(String inout) {
		this.inout = inout;
	}

	public String getCdcolor() {
		if (cdcolor == null) {
			cdcolor = "";
		}
		return cdcolor;
	}

	public void setCdcolor(String cdcolor) {
		this.cdcolor = cdcolor;
	}

	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}
}
