/*
 * Model for one stored holiday. Each String getter replaces a null field with "" and keeps it, so
 * NULL columns still read as empty strings.
 */
package info.androidx.daycalf.db;

/**
 * 祝日 モデル（holiday 表: _id, locale, hiduke, content）
 */
public class Holiday {

	/**
	 * null until saved, which makes HolidayDao.save insert rather than update.
	 */
	private Long rowid = null;
	private String locale = "";
	private String hiduke = "";
	private String content = "";

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getLocale() {
		if (locale == null) {
			locale = "";
		}
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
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

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
