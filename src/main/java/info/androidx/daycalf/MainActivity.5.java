package info.androidx.daycalf;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.Iconhistory;
import info.androidx.daycalf.db.IconhistoryDao;
import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.util.AbstractBaseActivity;
import info.androidx.daycalf.util.Kubun;
import info.androidx.daycalf.util.RecodeDateTime;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;
import info.androidx.library.date.QReki;
import info.androidx.library.date.Syukujitu;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Day calendar screen that also handles placing and saving memo views for the selected date, and
 * marking days with icons.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple,DialogMarkImple
{
    private List<DayMemo> mDayMemolist;
    private List<Holiday> mHolidayList;
	private String mSelectMode="1";
	private ImageView mImgbuti;
	/**
	 * These are drawable resource names resolved at run time, so renaming a drawable breaks only
	 * the lookup in setButi.
	 */
	public static final String[] imgbutis = {"haikei4", "haikei6", "haikei7", "haikei8", "haikei9"};
    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRelativePanel;
    private ArrayAdapter<Buy> mAdapter;
    private Buy mBuy;
    private View mNowView;
    private Button mBtnValue;
    private Button mBtnZogenm;
    private Button mBtnZogenp;
    private Button mBtnMColor;
    private Button mBtnColorClear;
    private Button mBtnMJikan;
    private Button mBtnJikanClear;
    private Dialog mDialog;
    private int mMemoColor;
    private String mMemoJikan;
    private float mMemoSize;
    private EditText mEditMemo;
    private Memo mSeleMemo;
    private List<TextView> mImageList;
    private boolean mMode;
    private DayMemoDao mDayMemoDao;
    private MemoDao mMemoDao;
    private MemoDetailDao mMemoDetailDao;
    private IconhistoryDao mIconhistoryDao;
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;
	private TextView mTxtday;
	private TextView mTxttodotitle;
    private boolean mIs24Hours;
    private String mLocale;
    private int day;
    private int month;
    private int year;
    private ViewFlipperExt mFlipper;
    private TextView mSeleCalone;
    private TextView[][][] cells;

    private void closePanel()
    {
        mRelativePanel.setVisibility(View.GONE);
    }

    private View.OnClickListener zogenClickListener;

    private View.OnClickListener colorClickListener;

    private View.OnClickListener jikanClickListener;

    private View.OnClickListener clearClickListener;

    private View.OnClickListener memoDialogClickListener;

    private View.OnClickListener cancelDialogClickListener;

    private void textDialogClick()
    {
        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogmemo);

        mDialog.setTitle(R.string.memo);
        // mNowView must be set and must carry a Movedata under R.string.keymove, or this cast and
        // the calls after it fail.
        Movedata tag = (Movedata) mNowView.getTag(R.string.keymove);
        mMemoJikan = tag.getJikan();
        mMemoColor=tag.getFontcolorInt();
        mMemoSize = tag.getFontsize();
        Button btnSave = (Button) mDialog.findViewById(R.id.BtnSave);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnSave.setOnClickListener(memoDialogClickListener);
        btnCancel.setOnClickListener(cancelDialogClickListener);

        mEditMemo = (EditText)mDialog.findViewById(R.id.EditMemo);
        mEditMemo.setText(tag.getTitle());

        mBtnMJikan = (Button)mDialog.findViewById(R.id.BtnMJikan);
        mBtnMJikan.setOnClickListener(jikanClickListener);
        mBtnMJikan.setText(UtilString.getHour12(mMemoJikan,mIs24Hours));

        mBtnJikanClear =(Button)mDialog.findViewById(R.id.BtnJikanClear);
        // One clear listener serves both the time and the color clear buttons. The same holds for
        // zogenClickListener on the minus and plus buttons.
        mBtnJikanClear.setOnClickListener(clearClickListener);

        mBtnMColor =(Button)mDialog.findViewById(R.id.BtnMColor);
        mBtnMColor.setOnClickListener(colorClickListener);
        mBtnMColor.setBackgroundColor(mMemoColor);

        mBtnColorClear =(Button)mDialog.findViewById(R.id.BtnColorClear);
        mBtnColorClear.setOnClickListener(clearClickListener);

        mBtnValue=(Button)mDialog.findViewById(R.id.BtnValue);
        // "#,###" shows no decimals and rounds. For example, 14.6 shows as "15" and 1234 as
        // "1,234".
        DecimalFormat df = new DecimalFormat("#,###");
        mMemoSize = tag.getFontsize();
        String output = df.format(mMemoSize);
        mBtnValue.setText(output);

        mBtnZogenm = (Button)mDialog.findViewById(R.id.BtnZogenm);
        mBtnZogenm.setOnClickListener(zogenClickListener);

        mBtnZogenp = (Button)mDialog.findViewById(R.id.BtnZogenp);
        mBtnZogenp.setOnClickListener(zogenClickListener);
        mDialog.show();
    }

    private void saveHistory(String markid)
    {
        // An empty markid skips the database, but the gallery is still refreshed. An existing row
        // for the same markid and mode only gets its hidukei timestamp updated to now.
        if(!markid.equals("")) {
            Iconhistory dbData = new Iconhistory();
            String strWhere = "markid = ? and mode = ?";
            String where[] = {markid, mSelectMode};
            List<Iconhistory> list = mIconhistoryDao.list(strWhere, where, "hidukei");
            if (list.size() > 0) {
                dbData = list.get(0);
            } else {
                dbData.setMarkid(markid);
            }
                dbData.setMode(mSelectMode);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                dbData.setHidukei(cal.getTimeInMillis());
                mIconhistoryDao.save(dbData);
        }
        setGallery(1);

    }

    private boolean saveMemo()
    {
        if(mSeleMemo==null)
            return true;

		Rect startOffsetViewBounds = new Rect();
        Point startOffset = new Point();       
        mRelativeLayout.getGlobalVisibleRect(startOffsetViewBounds, startOffset); 
                
    	// A memo with no background and no placed views is deleted with its details for this date
    	// and sheet, and false is returned. Every other exit returns true, including when no memo
    	// is selected.
    	if(mSeleMemo.getBackid()==0 &&
                mImageList.size()<=0)
    	{
            String hiduke = UtilString.dateformat(year,month,day);
            String[] strWhere ={String.valueOf(FuncApp.mSheet),hiduke};
            List<Memo> list = mMemoDao.list("sheet = ? and hiduke = ?", strWhere, "hiduke");
            for (Memo obj : list) {
                mMemoDao.delete(obj);
                mMemoDetailDao.delete(obj);
            }
            return false;
    	}
    	else
    	{
    		Rect rect = new Rect();   
            Point offset=new Point();
            mSeleMemo.setSheet(FuncApp.mSheet);
            mSeleMemo.setContent("");
            // The first save assigns the row id and the second stores that id as picid, so the
            // order cannot change and both saves are needed.
            mSeleMemo = mMemoDao.save(mSeleMemo);
            mSeleMemo.setPicid(mSeleMemo.getRowid());
            mSeleMemo = mMemoDao.save(mSeleMemo);

            // The details are replaced, not merged: old rows for this memo are deleted, then every
            // view on screen is written again, with seq set to its position in mImageList.
            mMemoDetailDao.delete(mSeleMemo);

            for (int idx = 0; idx < mImageList.size(); idx++)
            {
                MemoDetail childMemo = new MemoDetail();
                rect = new Rect();
                offset=new Point();
                mImageList.get(idx).getGlobalVisibleRect(rect, offset);

                Movedata tag = (Movedata) mImageList.get(idx).getTag(R.string.keymove);

                childMemo.setSeq(idx);
                childMemo.setMemoid(mSeleMemo.getRowid());
                childMemo.setResid(tag.getResid());
                childMemo.setTitle(tag.getTitle());
                childMemo.setJikan(tag.getJikan());
                childMemo.setFontcolor(tag.getFontcolor());
                childMemo.setFontsize(tag.getFontsize());
                childMemo.setCurrentx(tag.getCurrentX());
                childMemo.setCurrenty(tag.getCurrentY());
                childMemo.setRotate(tag.getRotate());
                childMemo.setScale(tag.getScale());
                mMemoDetailDao.save(childMemo);
            }
    	}
    	return true;
    }

    public void showFirst()
    {
        helpDisplay();
    }

    @Override
	public void onPause()
    {
        // Running tasks are cancelled before super.onPause, and preferences are written after it.
        if( mTask != null && !mTask.isCancelled() ){
            mTask.cancel(true);
        }
        if( mTaskw != null && !mTaskw.isCancelled() ){
            mTaskw.cancel(true);
        }
        super.onPause();
        editPreference();
	}

    private boolean mIsHomeBtn=false;
    /**
     * Leaving through Home saves the memo and sets a flag. onResume then asks for the password
     * once and clears the flag.
     */
    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        saveMemo();
        mIsHomeBtn=true;
    }

	@Override
	public void onResume()
    {
		super.onResume();      
        // init runs on every resume, not only the first, so the data is rebuilt each time.
        init();
        if(mIsHomeBtn)
            passwordInputClick();

        mIsHomeBtn=false;
	}

    private String mMarkId="";
    private int mMarkMode=1;
    public void init()
    {
        LinearLayout layout = (LinearLayout)this.findViewById(R.id.rootview);
        LinearLayout linear = (LinearLayout)this.findViewById(R.id.LayoutListView);
     	
		if(mBuy==null)
			mBuy = new Buy();

		Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            // Key "2" holds a notification id, which is cancelled here. When the boolean under key
            // "0" is true and a sound is selected, the music stream is set back to
            // FuncApp.mAlermOldVolume.
            int id = extras.getInt("2");
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);

            if(Boolean.valueOf(extras.getBoolean("0"))){

            	if(FuncApp.mSelectSound>0)
            	{
            		//元の音量に戻す
            		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            		audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
            	}
            }
        }
        setData(9);
    }

    private Calendar mTmpcal= Calendar.getInstance();
    private void prevdayClick(View v)
    {
        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
        closePanel();
        saveMemo();
        boolean isbreak=false;
        TextView nView=null;
        // Only cells[0] is searched, and the selected cell is found by matching its text, so the
        // first cell with the same text wins.
        for (int idx = 0; idx < mCellsId.length; idx++)
        {
            for (int idx2 = 0; idx2 < mCellsId[idx].length; idx2++)
            {
                TextView cView = cells[0][idx][idx2];
                if(!mSeleCalone.getText().toString().equals(cView.getText().toString()))
                    continue;

                // the cell before the selected day, wrapping to the previous row
                int row = idx;
                idx2--;
                if(idx2<0)
                {
                    row = idx-1;
                    if(row<0)
                        row=mCellsId.length-1;

                    idx2=mCellsId[idx].length-1;
                }
                nView = cells[0][row][idx2];
                // An empty cell means the step left the month. day is reset to 1 before
                // setData(4), then replaced by the number in the last filled cell, which is the
                // last day of the new month.
                if(nView.getText().equals(""))
                {
                    day=1;
                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    setData(4);
                    mFlipper.showPrevious();
                    for (int idx3 = mCellsId.length-1; idx3 >=0; idx3--)
                    {
                        for (int idx4 = mCellsId[idx3].length-1; idx4 >=0; idx4--)
                        {
                            TextView pView = cells[0][idx3][idx4];
                            if(pView.getText().toString().equals(""))
                                continue;

                            day=Integer.valueOf(pView.getText().toString());
                            isbreak=true;
                            nView=pView;
                            break;
                        }
                        if(isbreak)
                            break;
                    }
                }
                else
                {
                    isbreak=true;
                }
                break;
            }
            if(isbreak)
                break;
        }
        initIcon();
        if(nView!=null)
            onClickText(nView,false);
    }

    private void nextdayClick(View v)
    {
        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
        closePanel();
        saveMemo();
        boolean isbreak=false;
        TextView nView=null;
        for (int idx = 0; idx < mCellsId.length; idx++)
        {
            for (int idx2 = 0; idx2 < mCellsId[idx].length; idx2++)
            {
                TextView cView = cells[0][idx][idx2];
                if(!mSeleCalone.getText().toString().equals(cView.getText().toString()))
                    continue;

                // the cell after the selected day, wrapping to the next row
                int row = idx;
                idx2++;
                if(idx2>=mCellsId[idx].length)
                {
                    row = idx+1;
                    if(row>=mCellsId.length)
                        row=0;

                    idx2=0;
                }
                nView = cells[0][row][idx2];
                if(nView.getText().equals(""))
                {
                    // Moving forward keeps day at 1, and the first filled cell of the new month is
                    // selected without reading its text.
                    day=1;
                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    setData(2);
                    mFlipper.showNext();
                    for (int idx3 = 0; idx3 < mCellsId.length; idx3++)
                    {
                        for (int idx4 = 0; idx4 < mCellsId[idx3].length; idx4++)
                        {
                            TextView fView = cells[0][idx3][idx4];
                            if(fView.getText().toString().equals(""))
                                continue;

                            isbreak=true;
                            nView=fView;
                            break;
                        }
                        if(isbreak)
                            break;
                    }
                }
                else
                {
                    isbreak=true;
                }
                break;
            }
            if(isbreak)
                break;
        }
        initIcon();
        if(nView!=null)
            onClickText(nView,false);
    }

    private void setButi()
    {
        // FuncApp.mButi must be a valid index from 0 to 4 into imgbutis. Drawables are looked up
        // by name, and a missing name makes getIdentifier return 0.
        int imgbui = getResources().getIdentifier(imgbutis[FuncApp.mButi], "drawable", getPackageName());
        mImgbuti.setImageResource(imgbui);
    }

    public boolean setToday(TextView txt,String hiduke,int yy,int mm,int d,int w,boolean istap,List<Buy> list)
    {
        boolean ret=false;
        TextView tday = (TextView)((View)txt.getParent()).findViewById(R.id.calday);
        tday.setBackgroundResource(0);
        tday.setTypeface(Typeface.DEFAULT);
        try
        {
            if(hiduke != null && !hiduke.equals(""))
            {
                // w uses 0 for Sunday and 6 for Saturday. A date in mHolidayList overrides the
                // weekday color with the Sunday color.
                if(w!=0 && w!=6)
                {
                    tday.setTextColor(FuncApp.mFontNoColor);
                }
                else if(w==6)
                {
                    tday.setTextColor(FuncApp.mFontSatColor);
                }
                else
                {
                    tday.setTextColor(FuncApp.mFontSunColor);
                }
                if(mHolidayList!=null)
                {
                    for (Holiday obj:mHolidayList)
                    {
                        if(obj.getHiduke().equals(hiduke))
                        {
                            tday.setTextColor(FuncApp.mFontSunColor);
                        }
                    }
                }
                RelativeLayout rp = (RelativeLayout)txt.getParent();
                boolean no=false;
                if(mTodaYear == yy && mTodaMonth == mm && mTodaDay == d)
                {
                    tday.setBackgroundColor(Color.parseColor("#f4b456"));
                    no=true;
                }

                // Only the tapped cell whose day matches the field day updates the title,
                // selection and marks, and only this case returns true.
                if(istap && d == day){
                    	RecodeDateTime.setFormat(this);
						Calendar cal = UtilString.toCalendar(yy, mm, d, mTmpcal);
						mTxttodotitle.setText(RecodeDateTime.toStaticStringMonth(cal.getTimeInMillis()));
						String name = Syukujitu.getSyukuName(this, hiduke);
						// A holiday name is put before the date, and the rokuyo text is added
						// after it only when the locale is JP. On weekdays, a holiday name also
						// switches the title to the Sunday color.
						if (!name.equals(""))
						{
							mTxttodotitle.setText(name + " " + mTxttodotitle.getText().toString());
						}

						if(mLocale.equals("JP"))
						{
                            String str = QReki.RokuYo(yy,mm,d);
                            mTxttodotitle.setText(mTxttodotitle.getText().toString()+" "+str);
						}
                        // 0 = Sunday ... 6 = Saturday
                        switch (cal.get(Calendar.DAY_OF_WEEK) - 1)
                        {
                            case 6:
                                mTxttodotitle.setTextColor(FuncApp.mFontSatColor);
                                break;
                            case 0:
                                mTxttodotitle.setTextColor(FuncApp.mFontSunColor);
                                break;
                            default:
                                if(!name.equals(""))
                                {
                                    mTxttodotitle.setTextColor(FuncApp.mFontSunColor);
                                }else{
                                    mTxttodotitle.setTextColor(getResources().getColor(R.color.fontmaincolor));
                                }
                                break;
                        }
						mTxtday.setText(RecodeDateTime.toStaticStringNotimeDay(cal.getTimeInMillis()));
                        if(mAdapter != null)
                            mAdapter.getCount();

                    tday.setTypeface(Typeface.DEFAULT_BOLD);
                    if(no)
                        tday.setTextColor(FuncApp.mFontTodayNowSeleColor);
                    else
                        tday.setTextColor(FuncApp.mFontTodayNowColor);

                    mSeleCalone = txt;
                    ret=true;
                    //マーク処理
                    if(mMode)
                    {
                        DayMemo dbData=null;
                        String strWhere = "hiduke = ?";
                        List<DayMemo> dbList = mDayMemoDao.list(strWhere,new String[]{hiduke},"hiduke");
                        if (dbList.size() > 0)
                        {
                            dbData = dbList.get(0);
                            if (mMarkMode == 1)
                            {
                                // Toggle rule for the active slot: an empty slot takes mMarkId,
                                // the same id clears it, and a different id replaces it. mMarkMode
                                // 1 edits mark; any other value edits mark2.
                                if (dbData.getMark().equals(""))
                                    dbData.setMark(mMarkId);
                                else if (dbData.getMark().equals(mMarkId))
                                    dbData.setMark("");
                                else
                                    dbData.setMark(mMarkId);
                            }
                            else
                            {
                                if (dbData.getMark2().equals(""))
                                    dbData.setMark2(mMarkId);
                                else if (dbData.getMark2().equals(mMarkId))
                                    dbData.setMark2("");
                                else
                                    dbData.setMark2(mMarkId);
                            }
                            // A row with both marks empty is deleted rather than kept, and setMark
                            // then receives null.
                            if(dbData.getMark().equals("") && dbData.getMark2().equals(""))
                            {
                                mDayMemoDao.delete(dbData);
                                dbData = null;
                            }
                            else
                            {
                                dbData = mDayMemoDao.save(dbData);
                            }
                        }
                        else
                        {
                            dbData = new DayMemo();
                            dbData.setHiduke(hiduke);
                            if (mMarkMode == 1)
                                dbData.setMark(mMarkId);
                            else
                                dbData.setMark2(mMarkId);

                            dbData = mDayMemoDao.save(dbData);
                        }

                        String start = UtilString.dateformat(year,month,1);
                        // Calendar months are 0-based, hence month-1. For example, month=2 gives
                        // lastday 28 or 29, and the range covers the whole month.
                        mTmpcal.set(year, month-1,1);
                        int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        String end = UtilString.dateformat(year,month,lastday);
                        strWhere = "(hiduke >= ?"+ " and hiduke <= ?)";
                        String[] wheres ={start,end};
                        mDayMemolist = mDayMemoDao.list(strWhere, wheres, "hiduke");

                        setMark(txt,dbData,list);
                    }
                }
            }
            else
            {
                // Cells with no date still get the normal font color, after the reset above.
                tday.setTextColor(FuncApp.mFontNoColor);
            }
        }
        catch (Exception e)
        {
            Log.v("aaa", e.toString());
        }

        return ret;
    }

    private void initIcon()
    {
        // tagSet runs before the views are removed, while they are still attached.
        tagSet();
        mRelativeLayout.removeAllViews();
        mImageList.clear();
        String hiduke = UtilString.dateformat(year,month,day);
        // After this, mSeleMemo is never null. When no row exists, a new unsaved Memo carrying
        // only the date is used, so the next saveMemo either writes it or deletes by date.
        mSeleMemo = new Memo();
        String[] whereValue = new String[]{hiduke,String.valueOf(FuncApp.mSheet)};
        List<Memo> list = mMemoDao.list("hiduke = ? and sheet = ?",whereValue,"hiduke");
        if (list.size() > 0)
        {
            mSeleMemo = list.get(0);
        }
        else
        {
            mSeleMemo.setHiduke(hiduke);
        }

        whereValue = new String[]{String.valueOf(mSeleMemo.getRowid())};
        // Details are read ordered by seq, the same order saveMemo writes them in, so views are
        // rebuilt in their saved order.
        List<MemoDetail> list2 = mMemoDetailDao.list("memoid = ?",whereValue,"seq");

        for (MemoDetail obj:list2)
        {
            createView(obj.getResid(),obj);
        }
        tagSetCount();
    }

}
