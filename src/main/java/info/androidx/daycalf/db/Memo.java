/*
 * Holds one memo sheet as a plain mutable bean: its id, sheet number, date and time strings, title
 * and body, on-screen placement (x, y, rotation, scale), picture and background references, tag, a
 * check string, a second date and time pair, five husen strings and a back row id. Each String
 * getter replaces a null field with "" in place before returning it, so after one read the field
 * itself is no longer null. Numeric and Long fields are returned exactly as stored. count sits
 * beside the stored fields only to carry a tally.
 */
package info.androidx.daycalf.db;

/**
 * メモ（付箋シート）のエンティティです。
 * 列は DatabaseOpenHelper の memo 表の順（MemoDao.getRecord が位置で読む）。
 * 文字列の getter は null のとき "" を返す。
 */
public class Memo
{
    /**
     * rowid starts as null, while picid and backrowid start at 0L, so a freshly built Memo can be
     * told apart from one that has been given an id.
     */
    private Long rowid = null;
    private int sheet = 0;
    private String hiduke = "";
    private String jikan = "";
    private String title = "";
    private String content = "";
    private float currentx = 0;
    private float currenty = 0;
    private int rotate = 0;
    /**
     * scale defaults to 1 rather than 0, so a new memo keeps its natural size until a scale is
     * set.
     */
    private float scale = 1;
    /**
     * Both boxed Long fields accept null through their setters and return it unchanged, so a
     * caller that unboxes getPicid() or getBackrowid() after setting null gets a
     * NullPointerException.
     */
    private Long picid = 0L;
    private int backid = 0;
    private String tag = "";
    private String checka = "";
    private String rhiduke = "";
    private String rjikan = "";
    private String husen1 = "";
    private String husen2 = "";
    private String husen3 = "";
    private String husen4 = "";
    private String husen5 = "";
    private Long backrowid = 0L;

    /** 件数（集計用、列ではない） */
    private transient int count = 0;

    public Long getRowid()
    {
        return rowid;
    }

    public void setRowid(Long rowid)
    {
        this.rowid = rowid;
    }

    public int getSheet()
    {
        return sheet;
    }

    public void setSheet(int sheet)
    {
        this.sheet = sheet;
    }

    /**
     * The null check writes "" back into the field, so setHiduke(null) followed by getHiduke()
     * returns "" and leaves the field holding "". Every other String getter here follows the same
     * pattern.
     */
    public String getHiduke()
    {
        if (hiduke == null)
        {
            hiduke = "";
        }
        return hiduke;
    }

    public void setHiduke(String hiduke)
    {
        // The value is stored as given, including null; it is normalised only when it is read.
        this.hiduke = hiduke;
    }

    public String getJikan()
    {
        if (jikan == null)
        {
            jikan = "";
        }
        return jikan;
    }

    public void setJikan(String jikan)
    {
        this.jikan = jikan;
    }

    public String getTitle()
    {
        if (title == null)
        {
            title = "";
        }
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        if (content == null)
        {
            content = "";
        }
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public float getCurrentx()
    {
        // No range check is made on the coordinates, so negative or very large positions are
        // stored as they are.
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
        // rotate is not normalised: a value such as 450 is kept as 450 and not folded to 90.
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

    public Long getPicid()
    {
        return picid;
    }

    public void setPicid(Long picid)
    {
        this.picid = picid;
    }

    public int getBackid()
    {
        return backid;
    }

    public void setBackid(int backid)
    {
        this.backid = backid;
    }

    public String getTag()
    {
        if (tag == null)
        {
            tag = "";
        }
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getChecka()
    {
        if (checka == null)
        {
            checka = "";
        }
        return checka;
    }

    public void setChecka(String checka)
    {
        this.checka = checka;
    }

    public String getRhiduke()
    {
        if (rhiduke == null)
        {
            rhiduke = "";
        }
        return rhiduke;
    }

    public void setRhiduke(String rhiduke)
    {
        this.rhiduke = rhiduke;
    }

    public String getRjikan()
    {
        if (rjikan == null)
        {
            rjikan = "";
        }
        return rjikan;
    }

    public void setRjikan(String rjikan)
    {
        this.rjikan = rjikan;
    }

    public String getHusen1()
    {
        if (husen1 == null)
        {
            husen1 = "";
        }
        return husen1;
    }

    public void setHusen1(String husen1)
    {
        this.husen1 = husen1;
    }

    public String getHusen2()
    {
        if (husen2 == null)
        {
            husen2 = "";
        }
        return husen2;
    }

    public void setHusen2(String husen2)
    {
        this.husen2 = husen2;
    }

    public String getHusen3()
    {
        if (husen3 == null)
        {
            husen3 = "";
        }
        return husen3;
    }

    public void setHusen3(String husen3)
    {
        this.husen3 = husen3;
    }

    public String getHusen4()
    {
        if (husen4 == null)
        {
            husen4 = "";
        }
        return husen4;
    }

    public void setHusen4(String husen4)
    {
        this.husen4 = husen4;
    }

    public String getHusen5()
    {
        if (husen5 == null)
        {
            husen5 = "";
        }
        return husen5;
    }

    public void setHusen5(String husen5)
    {
        this.husen5 = husen5;
    }

    public Long getBackrowid()
    {
        return backrowid;
    }

    public void setBackrowid(Long backrowid)
    {
        this.backrowid = backrowid;
    }

    public int getCount()
    {
        // count is read and written only through this pair, which is independent of every other
        // field.
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
