/*
 * Holds one row of the "buy" table as a serializable bean: column-name constants, fields with
 * getters and setters, and a few derived values. Several getters replace a null field with a
 * default and store it, so reading can change state. setHiduke also splits a date string into
 * fromy/fromm/fromd. getYprice works out its value from price and yosan on each call. The output
 * of toString depends on setTostringLong.
 */
package info.androidx.daycalf.db;

import java.io.Serializable;

public class Buy implements Serializable {

	/**
	 * BuyDao passes this as the table name for every insert, update, delete and query.
	 */
	public static final String TABLE_NAME = "buy";
	/**
	 * These are the flag values for inout and hibetu; when those fields are null, getInout falls
	 * back to YESNO_NO and getHibetu to YESNO_YES.
	 */
	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";
	
	/**
	 * When true, toString joins title, content and hiduke; when false (the default), it returns
	 * only the title.
	 */
	private boolean istostringLong;
	public void setTostringLong(boolean istostringLong) {
		this.istostringLong = istostringLong;
	}

	/**
	 * BuyDao.setValue writes by these names, but BuyDao.getRecord reads by column position, so the
	 * order of this list does not set the read order.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_KAKEIBO = "kakeibo";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_YOSAN = "yosan";
	public static final String COLUMN_ITEM = "item";
	public static final String COLUMN_ITEMID = "itemid";
	public static final String COLUMN_ITEMSUBID = "itemsubid";
	public static final String COLUMN_INOUT = "inout";
	public static final String COLUMN_HIBETU = "hibetu";
	public static final String COLUMN_PRICEFM = "pricefm";
	public static final String COLUMN_YOSANFM = "yosanfm";
	public static final String COLUMN_CREDIT = "credit";
	public static final String COLUMN_TYOKIN = "tyokin";
	public static final String COLUMN_KANARAZU = "kanarazu";
	public static final String COLUMN_YPRICE = "yprice";
	public static final String COLUMN_BACKID = "backid";

	/**
	 * These match the column names above except for the id ("calenid") and hiduke ("date")
	 * entries.
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_KAKEIBO_NAME = "kakeibo";
	public static final String COLUMN_TITLE_NAME = "title";
	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_PRICE_NAME = "price";
	public static final String COLUMN_YOSAN_NAME = "yosan";
	public static final String COLUMN_ITEM_NAME = "item";
	public static final String COLUMN_ITEMID_NAME = "itemid";
	public static final String COLUMN_ITEMSUBID_NAME = "itemsubid";
	public static final String COLUMN_INOUT_NAME = "inout";
	public static final String COLUMN_HIBETU_NAME = "hibetu";
	public static final String COLUMN_PRICEFM_NAME = "pricefm";
	public static final String COLUMN_YOSANFM_NAME = "yosanfm";
	public static final String COLUMN_CREDIT_NAME = "credit";
	public static final String COLUMN_TYOKIN_NAME = "tyokin";
	public static final String COLUMN_KANARAZU_NAME = "kanarazu";
	public static final String COLUMN_YPRICE_NAME = "yprice";
	public static final String COLUMN_BACKI_NAME = "backid";

	/**
	 * A null rowid marks an object not yet stored; BuyDao.save inserts when it is null and updates
	 * otherwise.
	 */
	private Long rowid = null;
	private int kakeibo = 0;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private float price = 0;
	private float yosan = 0;
	private String item = null;
	private Long itemid = null;
	private Long itemsubid = null;
	private String inout = null;
	private String hibetu = null;
	private float yprice = 0;
	private String pricefm = "";	
	private String yosanfm = "";	
	private String credit = "";	
	private String tyokin = "";	
	private String kanarazu = "";	
	private Long backid = null;	

	/**
	 * After ini runs, a new object has kakeibo 1, empty strings, ids 0L, inout "N" and hibetu "Y",
	 * while rowid and backid stay null.
	 */
	public Buy() {
		this.ini();
	}

	/**
	 * Resets every field except rowid and backid. It also sets fields declared further down; their
	 * initializers have already run by the time the constructor calls ini, so the values set here
	 * are the ones that remain.
	 */
	public void ini() {
		this.kakeibo = 1;
		this.title = "";
		this.content = "";
		this.hiduke = "";
		this.price = 0;
		this.yosan = 0;
		this.yprice = 0;
		this.item = "";
		// The chained assignment sets both itemid and itemsubid to 0L.
		this.itemsubid = this.itemid=0L;
		this.inout = "N";
		this.hibetu = "Y";
		this.pricefm = "";
		this.yosanfm = "";
		this.credit = "";
		this.tyokin = "";
		this.kanarazu = "";
		this.ypriceex = 0;
		this.extetion = "";	
		this.extetion2 = "";	
		this.extetion3 = "";	
		this.fromy = 0;
		this.fromm = 0;
		this.fromd = 0;
		this.toy = 0;
		this.tom = 0;
		this.tod = 0;
	
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public int getKakeibo() {
		return kakeibo;
	}

	public void setKakeibo(int kakeibo) {
		this.kakeibo = kakeibo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if (this.content == null)
			this.content = "";
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if (this.hiduke == null)
			this.hiduke = "";
		return hiduke;
	}

	/**
	 * A null argument throws at length(). A string longer than 8 characters needs digits at
	 * positions 0-3, 5-6 and 8-9, so "yyyy-mm-dd" gives year, month and day; otherwise substring
	 * or parseInt throws. Shorter strings leave fromy/fromm/fromd unchanged.
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		if (hiduke.length()>8){
			this.fromy = Integer.parseInt(hiduke.substring(0,4));
			this.fromm = Integer.parseInt(hiduke.substring(5,7));
			this.fromd = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;

	}

	/**
	 * A positive price wins, and otherwise yosan is used: price 0 and yosan 500 give 500, price
	 * 120 and yosan 500 give 120. The result is also stored in the field.
	 */
	public float getYprice() {
		if (this.price > 0)
			this.yprice = this.price;
		else
			this.yprice = this.yosan;

		return yprice;
	}

	// The argument is ignored; yprice is derived from price or yosan.
	public void setYprice(float yprice) {
		if (this.price > 0)
			this.yprice = this.price;
		else
			this.yprice = this.yosan;
	}

	/**
	 * Unlike yprice, this keeps a raw value unchanged; BuyDao.getRecSum stores sum(yprice) here
	 * because setYprice would discard it.
	 */
	private float ypriceex = 0;

	public float getYpriceEx() {
		return ypriceex;
	}

	public void setYpriceEx(float ypriceex) {
		this.ypriceex = ypriceex;
	}

	public float getYosan() {
		return yosan;
	}

	public void setYosan(float yosan) {
		this.yosan = yosan;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public Long getItemid() {
		return itemid;
	}

	public void setItemid(Long itemid) {
		this.itemid = itemid;
	}

	public Long getItemsubid() {
		return itemsubid;
	}

	public void setItemsubid(Long itemsubid) {
		this.itemsubid = itemsubid;
	}
	
	public String getInout() {
		if (this.inout == null)
			this.inout = YESNO_NO;
		return inout;
	}

	public void setInout(String inout) {
		this.inout = inout;
	}

	public String getHibetu() {
		if (this.hibetu == null)
			this.hibetu = YESNO_YES;
		return hibetu;
	}

	public void setHibetu(String hibetu) {
		this.hibetu = hibetu;
	}

	public String getPricefm() {
		if (this.pricefm == null)
			this.pricefm = "";
		return pricefm;
	}

	public void setPricefm(String pricefm) {
		this.pricefm = pricefm;
	}

	public String getYosanfm() {
		if (this.yosanfm == null)
			this.yosanfm = "";
		return yosanfm;
	}

	public void setYosanfm(String yosanfm) {
		this.yosanfm = yosanfm;
	}

	public String getCredit() {
		if (this.credit == null)
			this.credit = "";
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getTyokin() {
		if (this.tyokin == null)
			this.tyokin = "";
		return tyokin;
	}

	public void setTyokin(String tyokin) {
		this.tyokin = tyokin;
	}

	public String getKanarazu() {
		if (this.kanarazu == null)
			this.kanarazu = "";
		return kanarazu;
	}

	public void setKanarazu(String kanarazu) {
		this.kanarazu = kanarazu;
	}
	
	/**
	 * If no backid was set, this returns rowid and stores it. For an object not yet saved, both
	 * are null.
	 */
	public Long getBackid() {
		if (this.backid == null){
			this.backid = this.rowid;
		}
		return backid;
	}
	
	public void setBackid(Long backid) {
		this.backid = backid;
	}
	
	/**
	 * BuyDao.setValue does not write these fields; ini sets them to "".
	 */
	private String extetion = null;
	private String extetion2 = null;
	private String extetion3 = null;
	public String getExtetion() {
		return extetion;
	}
	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}
	public String getExtetion2() {
		return extetion2;
	}
	public void setExtetion2(String extetion2) {
		this.extetion2 = extetion2;
	}
	public String getExtetion3() {
		return extetion3;
	}
	public void setExtetion3(String extetion3) {
		this.extetion3 = extetion3;
	}
	
	/**
	 * setHiduke fills the from* parts; the to* parts change only through their own setters.
	 */
	private int fromy = 0,fromm = 0,fromd = 0,toy = 0,tom = 0,tod = 0;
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
	
	@Override
	public String toString() {
		StringBuilder sf = new StringBuilder();
		if (this.istostringLong){
			sf.append(this.getTitle());
			sf.append(this.getContent());
			sf.append(this.getHiduke());
		} else
			sf.append(this.getTitle());
		
		return sf.toString();
	}
}
