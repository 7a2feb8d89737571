/*
 * Holds one row of the daymemo table: id, title, content, a date string, a check value and two
 * pairs of mark fields, plus column-name constants that DatabaseOpenHelper uses to build the
 * table. setHiduke also splits the date into year, month and day integers for calculations, and
 * toString returns either the title alone or title, content and date, depending on a mode flag.
 */
package info.androidx.daycalf.db;

/**
 *  -------------------------------------
 *    [daymemos モデル]  日メモ
 *  -------------------------------------
 */
public class DayMemo {
	/** テーブル名 */
    public static final String TABLE_NAME = "daymemo";
    // ID
    /** カラム名（データベース） */
    public static final String COLUMN_ID = "_id";
    /** フィールド名（モデル） */
    public static final String COLUMN_ID_NAME = "calenid";
    private Long rowid = null;

    // タイトル
    /** カラム名（データベース） */
    public static final String COLUMN_TITLE = "title";
    /** フィールド名（モデル） */
    public static final String COLUMN_TITLE_NAME = "title";
    private String title = null;

    // 内容
    /** カラム名（データベース） */
    public static final String COLUMN_CONTENT = "content";
    /** フィールド名（モデル） */
    public static final String COLUMN_CONTENT_NAME = "content";
    private String content = null;

    //日付
    /** カラム名（データベース） */
    public static final String COLUMN_HIDUKE = "hiduke";
    /** フィールド名（モデル） */
    public static final String COLUMN_HIDUKE_NAME = "date";
    private String hiduke = null;

    // チェック
    /** カラム名（データベース） */
    public static final String COLUMN_CHECK = "checka";
    /** フィールド名（モデル） */
    public static final String COLUMN_CHECK_NAME = "check";
    private String checka = null;

    // マークコード
    /** カラム名（データベース） */
    public static final String COLUMN_MARK = "mark";
    /** フィールド名（モデル） */
    public static final String COLUMN_MARK_NAME = "mark";
    private String mark = null;

    // マークコード
    /** カラム名（データベース） */
    public static final String COLUMN_MARK2 = "mark2";
    /** フィールド名（モデル） */
    public static final String COLUMN_MARK2_NAME = "mark2";
    private String mark2 = null;

    // マークコード
    /** カラム名（データベース） */
    public static final String COLUMN_MARKID = "markid";
    /** フィールド名（モデル） */
    public static final String COLUMN_MARKID_NAME = "markid";
    private String markid = null;

    // マークコード
    /** カラム名（データベース） */
    public static final String COLUMN_MARK2ID = "mark2id";
    /** フィールド名（モデル） */
    public static final String COLUMN_MARK2ID_NAME = "mark2id";
    private String mark2id = null;

    //拡張用
    private String extetion = null;

    // 年計算用
    private int fromy = 0;
    private int fromm = 0;
    private int fromd = 0;

    /**
     * toy, tom and tod are set only through their own setters; setHiduke changes only the from
     * fields.
     */
    private int toy = 0;
    private int tom = 0;
    private int tod = 0;

    /**
     *  TOSTRING モード
     */
    private boolean istostringLong;

    /**
     * コンストラクタ
     */
    public DayMemo(){
    	ini();
    }

    /**
     * 初期化
     */
    public void ini(){
    	// Resets every string to empty and the from/to numbers to 0, leaving rowid and the
    	// toString mode unchanged; the title is reset here even though getTitle itself never
    	// substitutes an empty string.
    	title = "";
        // 内容
    	content = "";
        //日付
    	hiduke = "";
        // チェック
    	checka = "";

        // マーク
    	mark = "";
        // マーク
    	mark2 = "";
        // マーク
    	markid = "";
        // マーク
    	mark2id = "";
        //拡張用
    	extetion = "";

        // 年計算用
        fromy = 0;
        fromm = 0;
        fromd = 0;

        toy = 0;
        tom = 0;
        tod = 0;
    }

    /**
     * ToStringモードセット
     * @param istostringLong
     */
    public void setTostringLong(boolean istostringLong){
    	// Defaults to false, so toString returns only the title until this is set; ini does not
    	// reset it.
    	this.istostringLong = istostringLong;
    }

    public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getTitle() {
		// Unlike most getters here, this returns the field as is, so a null passed to setTitle
		// comes back null.
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if(content == null){
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if(hiduke == null){
			hiduke = "";
		}
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		// A null argument reaches length() below and throws NullPointerException, unlike the other
		// setters, which accept null.
		this.hiduke = hiduke;
		// Only strings longer than 8 characters are split; positions 0-3, 5-6 and 8-9 become year,
		// month and day, skipping the separators at 4 and 7, so the text needs at least 10
		// characters with digits at those positions or substring or parseInt throws. Shorter
		// strings leave the earlier from values in place.
		if(hiduke.length() > 8){
			this.fromy = Integer.parseInt(hiduke.substring(0, 4));
	        this.fromm = Integer.parseInt(hiduke.substring(5, 7));
	        this.fromd = Integer.parseInt(hiduke.substring(8, 10));
		}

	}

	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getMark() {
		if(mark == null){
			mark = "";
		}
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getMark2() {
		if(mark2 == null){
			mark2 = "";
		}
		return mark2;
	}

	public void setMark2(String mark2) {
		this.mark2 = mark2;
	}

	public String getMarkid() {
		if(markid == null){
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public String getMark2id() {
		if(mark2id == null){
			mark2id = "";
		}
		return mark2id;
	}

	public void setMark2id(String mark2id) {
		this.mark2id = mark2id;
	}

	public String getExtetion() {
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	public int getFromy() {
		return fromy;
	}

	public void setFromy(int fromy) {
		this.fromy = fromy;
	}

	public int getFromm() {
		return fromm;
	}

	public void setFromm(int fromm) {
		this.fromm = fromm;
	}

	public int getFromd() {
		return fromd;
	}

	public void setFromd(int fromd) {
		this.fromd = fromd;
	}

	public int getToy() {
		return toy;
	}

	public void setToy(int toy) {
		this.toy = toy;
	}

	public int getTom() {
		return tom;
	}

	public void setTom(int tom) {
		this.tom = tom;
	}

	public int getTod() {
		return tod;
	}

	public void setTod(int tod) {
		this.tod = tod;
	}

	/**
     * TO STRING 出力
     */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Long mode joins title, content and date with no separator; StringBuilder appends a null
		// title as the text "null".
		if(istostringLong){
	    	sb.append(getTitle());
	    	sb.append(getContent());
	    	sb.append(getHiduke());
		}else{
			sb.append(getTitle());
		}

		return sb.toString();
	}

}
