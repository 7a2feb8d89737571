/*
 * Holds one memodetail row, an item tied to a memo by memoid, with its sequence, resource id,
 * title, position, rotation, scale, font size, font color and jikan. The COLUMN_ constants supply
 * the table and column names that MemoDetailDao uses in its queries and ContentValues. The
 * constructor sets field values through ini, and getFontcolorInt turns the stored color text into
 * an int with a fallback default.
 */
package info.androidx.daycalf.db;

import android.graphics.Color;

import info.androidx.daycalf.util.UtilString;

import java.io.Serializable;

/**
 * 設置アイテムのエンティティです。
 */
public class MemoDetail implements Serializable
{

    /**
     * デフォルトフォントカラー
     */
    public static final int mDefColor = Color.parseColor("#3e3a39");

    // テーブル名
    public static final String TABLE_NAME = "memodetail";

    /**
     * COLUMN_ID and COLUMN_MEMOID build the WHERE clauses in MemoDetailDao, while the constants
     * ending in _NAME key the ContentValues in its setValue.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MEMOID = "memoid";

    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_RESID = "resid";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CURRENTX = "currentx";
    public static final String COLUMN_CURRENTY = "currenty";
    public static final String COLUMN_ROTATE = "rotate";
    public static final String COLUMN_SCALE = "scale";
    public static final String COLUMN_FONTSIZE = "fontsize";
    public static final String COLUMN_FONTCOLOR = "fontcolor";
    public static final String COLUMN_JIKAN = "jikan";

    //カラム名
    public static final String COLUMN_ID_NAME = "memoid";
    public static final String COLUMN_MEMOID_NAME = "memoid";
    public static final String COLUMN_SEQ_NAME = "seq";
    public static final String COLUMN_RESID_NAME = "resid";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_CURRENTX_NAME = "currentx";
    public static final String COLUMN_CURRENTY_NAME = "currenty";
    public static final String COLUMN_ROTATE_NAME = "rotate";
    public static final String COLUMN_SCALE_NAME = "scale";
    public static final String COLUMN_FONTSIZE_NAME = "fontsize";
    public static final String COLUMN_FONTCOLOR_NAME = "fontcolor";
    public static final String COLUMN_JIKAN_NAME = "jikan";
    /**
     * Field initializers run before this body, so the values set in ini win: a new MemoDetail has
     * memoid 0, title "" and fontsize 12 rather than the null, null and 0.0 written at the
     * declarations. rowid stays null, so MemoDetailDao.save inserts a new object.
     */
    public MemoDetail()
    {
        ini();
    }

    /**
     * 初期値設定
     */
    public void ini()
    {
        // Public, so a caller can reset an existing object; rowid is not touched, so resetting a
        // saved item and saving it again updates the same row.
        this.memoid = 0L;
        this.seq = 0;
        this.resid = "";
        this.title = "";
        this.currentx = 0;
        this.currenty = 0;
        this.rotate = 0;
        this.scale = 1;
        this.fontsize = 12;
        this.fontcolor = "";
        this.jikan = "";
    }

    /**
     * Null until the item has been stored; MemoDetailDao.save uses null to choose insert over
     * update.
     */
    private Long rowid = null;
    /**
     * Matches memo._id: MemoDao.listCount joins on it and MemoDetailDao.delete(Memo) deletes by
     * it.
     */
    private Long memoid = null;
    private int seq = 0;
    private String resid = "";
    private String title = null;
    private float currentx = 0.0f;
    private float currenty = 0.0f;
    private int rotate = 0;
    private float scale = 1.0f;
    private float fontsize = 0.0f;
    /**
     * Stored as text; getFontcolorInt parses it as a decimal int and falls back to mDefColor.
     */
    private String fontcolor = "";
    private String jikan = "";

    private String hiduke = null;


    public Long getRowid()
    {
        return rowid;
    }

    public void setRowid(Long rowid)
    {
        this.rowid = rowid;
    }

    public Long getMemoid()
    {
        return memoid;
    }

    public void setMemoid(Long memoid)
    {
        this.memoid = memoid;
    }

    public int getSeq()
    {
        return seq;
    }

    public void setSeq(int seq)
    {
        this.seq = seq;
    }

    public String getResid()
    {
        return resid;
    }

    public void setResid(String resid)
    {
        this.resid = resid;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public float getCurrentx()
    {
        return currentx;
    }

    public void setCurrentx(float currentx)
    {
        this.currentx = currentx;
    }

    public float getCurrenty()
    {
        return currenty;
    }

    public void setCurrenty(float currenty)
    {
        this.currenty = currenty;
    }

    public int getRotate()
    {
        return rotate;
    }

    public void setRotate(int rotate)
    {
        this.rotate = rotate;
    }

    public float getScale()
    {
        return scale;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public float getFontsize()
    {
        return fontsize;
    }
    public void setFontsize(float fontsize)
    {
        this.fontsize = fontsize;
    }

    public String getFontcolor()
    {
        return fontcolor;
    }
    public void setFontcolor(String fontcolor)
    {
        this.fontcolor = fontcolor;
    }

    public String getJikan()
    {
        return jikan;
    }

    public void setJikan(String jikan)
    {
        this.jikan = jikan;
    }

    /**
     * フォントカラーを取得
     * @return
     */
    public int getFontcolorInt()
    {
        // A value read from a NULL column arrives as null through setFontcolor, and gives
        // mDefColor like the empty string.
        if(fontcolor == null || fontcolor.equals(""))
        {
            return MemoDetail.mDefColor;
        }else
        {
            // Integer.valueOf parses in base 10 and runs only when UtilString.checkNum accepts the
            // string, e.g. "255" gives 255; text that checkNum rejects gives mDefColor.
            if(UtilString.checkNum(fontcolor))
            {
                return Integer.valueOf(fontcolor);
            }else
            {
                return MemoDetail.mDefColor;
            }
        }
    }

    @Override
    public String toString()
    {
        return String.valueOf(this.getCurrenty());
    }
}
