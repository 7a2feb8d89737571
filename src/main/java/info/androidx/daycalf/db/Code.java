/*
 * Holds one row of the code table: a row id, a name, a code number and a balance, with paired
 * constants giving the database column name and a model field name for each. CodeDao fills these
 * objects from cursors and turns them back into ContentValues through the getters, so the getters'
 * defaults shape what is written.
 */
package info.androidx.daycalf.db;

import java.io.Serializable;

/**
 * コード  モデル
 */
public class Code implements Serializable {
	/** テーブル名 */
    public static final String TABLE_NAME = "code";
    
    // ID
    /** カラム名（データベース） */
    public static final String COLUMN_ID = "_id";    
    /** フィールド名（モデル） */
    public static final String COLUMN_ID_NAME = "itemid";    
    private Long rowid = null;    
    
    //ラベル
    /** カラム名（データベース） */
    public static final String COLUMN_NAME = "name";
    /** フィールド名（モデル） */    
    public static final String COLUMN_NAME_NAME = "name";
    private String name = null;
    
    // コード番号
    /** カラム名（データベース） */
    public static final String COLUMN_NOCODE = "nocode";
    /** フィールド名（モデル） */
    public static final String COLUMN_NOCODE_NAME = "nocode";
    private int nocode = 0;
    
    // 残高
    /** カラム名（データベース） */
    public static final String COLUMN_ZANDAKA = "zandaka";
    /** フィールド名（モデル） */    
    public static final String COLUMN_ZANDAKA_NAME = "zandaka";
    private double zandaka = 0;  
    
    /** カウンタ */    
    private int count = 0;   
    
    /**
	 * ソート初期値
	 */
    public static final int INISORT = 999;
                
    public Code(){
    	ini();
    }
    
    /**
     * Resets every field except rowid, so a reused object keeps its identity; nocode starts at 1,
     * the same value getNocode substitutes for 0.
     */
    public void ini(){
    	this.name = "";
    	this.nocode = 1;
    	this.zandaka = 0;
    	this.count = 0;
    }
    
    public Long getRowid() {
		return rowid;
	}
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}		
    
    public String getName() {
    	if(name == null){
    		name = "";
    	}
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
    public int getNocode() {
    	// A stored 0 is replaced by 1 and kept, so setNocode(0) followed by CodeDao.setValue
    	// writes 1 to the database.
    	if(nocode == 0){
    		nocode = 1;
    	}
		return nocode;
	}
    public void setNocode(int nocode) {
		this.nocode = nocode;
	}
    public double getZandaka() {
		return zandaka;
	}
	public void setZandaka(double zandaka) {
		this.zandaka = zandaka;
	}

	@Override
	public String toString() {
		// Long plus String concatenates, so rowid 5 and name "Food" give "5Food"; a null rowid
		// prints as "null".
		return getRowid() + getName();
	}

}
