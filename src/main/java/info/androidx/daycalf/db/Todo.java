package info.androidx.daycalf.db;

/**
 * TODO モデル（todo 表の列順: _id, idmedicine, title, content, hiduke, jikanfrom, jikanto,
 * checkm, commenta, checka, jikana, commentb, checkb, jikanb, commentc, checkc, jikanc,
 * icon, rhiduke, rjikan, backid, priority）
 * idmedicine は text 列だが Osirase の rowid を持つ。
 */
public class Todo {

	private Long rowid = null;
	private Long idmedicine = 0L;
	private String title = "";
	private String content = "";
	private String hiduke = "";
	private String jikanfrom = "";
	private String jikanto = "";
	private String checkm = "";
	private String commenta = "";
	private String checka = "";
	private String jikana = "";
	private String commentb = "";
	private String checkb = "";
	private String jikanb = "";
	private String commentc = "";
	private String checkc = "";
	private String jikanc = "";
	private String icon = "";
	private String rhiduke = "";
	private String rjikan = "";
	private Long backid = 0L;
	/**
	 * priority is kept as a String, so any ordering by it compares text rather than numbers.
	 */
	private String priority = "";

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public Long getIdmedicine() {
		return idmedicine;
	}

	public void setIdmedicine(Long idmedicine) {
		this.idmedicine = idmedicine;
	}

	public String getTitle() {
		// This null-to-"" pattern repeats in every String getter below. setX(null) is stored as
		// given and becomes "" on the first read.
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

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}

	public String getJikanFrom() {
		if (jikanfrom == null) {
			jikanfrom = "";
		}
		return jikanfrom;
	}

	public void setJikanFrom(String jikanfrom) {
		this.jikanfrom = jikanfrom;
	}

	public String getJikanTo() {
		if (jikanto == null) {
			jikanto = "";
		}
		return jikanto;
	}

	public void setJikanTo(String jikanto) {
		this.jikanto = jikanto;
	}

	public String getCheckm() {
		if (checkm == null) {
			checkm = "";
		}
		return checkm;
	}

	public void setCheckm(String checkm) {
		this.checkm = checkm;
	}

	public String getCommenta() {
		if (commenta == null) {
			commenta = "";
		}
		return commenta;
	}

	public void setCommenta(String commenta) {
		this.commenta = commenta;
	}

	public String getChecka() {
		if (checka == null) {
			checka = "";
		}
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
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

	public String getCommentb() {
		if (commentb == null) {
			commentb = "";
		}
		return commentb;
	}

	public void setCommentb(String commentb) {
		this.commentb = commentb;
	}

	public String getCheckb() {
		if (checkb == null) {
			checkb = "";
		}
		return checkb;
	}

	public void setCheckb(String checkb) {
		this.checkb = checkb;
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

	public String getCommentc() {
		if (commentc == null) {
			commentc = "";
		}
		return commentc;
	}

	public void setCommentc(String commentc) {
		this.commentc = commentc;
	}

	public String getCheckc() {
		if (checkc == null) {
			checkc = "";
		}
		return checkc;
	}

	public void setCheckc(String checkc) {
		this.checkc = checkc;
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

	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRhiduke() {
		if (rhiduke == null) {
			rhiduke = "";
		}
		return rhiduke;
	}

	public void setRhiduke(String rhiduke) {
		this.rhiduke = rhiduke;
	}

	public String getRjikan() {
		if (rjikan == null) {
			rjikan = "";
		}
		return rjikan;
	}

	public void setRjikan(String rjikan) {
		this.rjikan = rjikan;
	}

	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}

	public String getPriority() {
		if (priority == null) {
			priority = "";
		}
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}
}
