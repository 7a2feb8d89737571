package info.androidx.daycalf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.Osirase;
import info.androidx.daycalf.db.OsiraseDao;
import info.androidx.daycalf.util.AbstractBaseActivity;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple , DialogMarkImple{
	
	public static final boolean FREE=false;

	private TextView[][][] cells;
	private View[][][] calviews;
	
	private int startDay;
	private int lastDate;

	private int year;
	private int month;
	private int day;

	private FuncApp mFuncApp = new FuncApp() ;

	private boolean mIsHomeBtn = false;
	private boolean mBolPhoto = false;

	private int mMarkMode = 1;
	private Button mButtonMark;
	private Button mButtonMark2;
	
	private boolean mBolcalenLong;
	private ImageView btnWeek1;

	private TextView mBtnMonth;
	private TextView mBtnDay;
	private TextView mBtnWeek;
	private boolean mMode;
	private boolean mModeTmp;
	private String mScreen;

	private boolean mBolOneDayDone;
	private boolean mIsLeftImage;
	private View mViewNow;
	private TextView mSeleCalone;

	private List<Holiday> mHolidayList;
	private DayMemoDao mDayMemoDao;
	private List<DayMemo> mDayMemolist;

	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	
	private Buy mBuy;

	public List<Buy> mTodayrows;
	private Calendar mTmpcal = Calendar.getInstance();

	private View.OnLongClickListener calenLongClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnTouchListener flipperTouchListener;

	public void setCalenColor(TextView cell,String hiduke, Buy getList,
			int year, int month, int day, int week, int startday, int selectDay, int index,List<Buy> todayRows) {
		
		TagBean bean = new TagBean();

		if (cell != null){
			cell.setBackgroundResource(0);
			cell.setTag(bean);
		}

		// A null date marks a blank grid cell. It is painted with no colour and skips the memo
		// lookup.
		if (hiduke == null) {
			cell.setBackgroundColor(FuncApp.mNoColor);
			return;
		}

		//スケジュールリスト
		cell.setBackgroundColor(FuncApp.mNoTodoColor);

		if (getList != null){

			int icon = getList.getRowid() == null ?FuncApp.mYoteiIcon:FuncApp.mYoteiIcon;

		}

		if(mDayMemolist != null){
			// Only the first memo matching the date is applied.
			for (DayMemo memo : mDayMemolist) {
				if (memo.getHiduke().equals(hiduke)) {
					setMark(cell,memo,todayRows);
					break;
				}
			}
		}

		bean.setCalen(false);
		cell.setTag(bean);

		setToday(cell,hiduke,year,month,day,index,true,todayRows);

	}

	
	/** Android Life Cycle - onSaveInstanceState()
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// Pending memo edits are saved before the state bundle is written.
		saveMemo();

		outState.putBoolean("mIsLeftImage", mIsLeftImage);
		super.onSaveInstanceState(outState);
	}

	public void onClickText(View v,boolean getFlg){
		//カレンダーの色設定

		saveMemo();

		//選択されている場所の日付
		TextView n= (TextView)v;
		String strPoint = n.getText().toString();
		// Blank cells carry empty text and are ignored, which also keeps the parseInt below from
		// failing.
		if(strPoint.equals("")){
			return;
		}
		String hiduke;
		int index = 0;

		// The previous selection is repainted as unselected before the new one is highlighted.
		if(mSeleCalone != null){
			try{
				day =Integer.parseInt(mSeleCalone.getText().toString());
				hiduke =  UtilString.dateformat(year,month,day);
				mTmpcal = UtilString.toCalendar(year,month, day,mTmpcal);
				index = mTmpcal.get(Calendar.DAY_OF_WEEK)-1;

				setToday(mSeleCalone,hiduke,year,month,day,index,false,null);

			}catch(Exception e){
				Log.v("aaa", e.toString());
			}
		}

		//表示の色設定
		mSeleCalone = n;
		day = Integer.parseInt(n.getText().toString());
		hiduke =  UtilString.dateformat(year, month, day);

		mTmpcal = UtilString.toCalendar(year, month, day,mTmpcal);
		try{
			index = mTmpcal.get(Calendar.DAY_OF_WEEK);
		}catch(Exception e){
			Log.v("aaa", e.toString());
			index = 0;
		}

		List<Buy> getToday;
		//表示
		getToday = selectedTask();
		setToday(mSeleCalone,hiduke,year,month,day,index,true,getToday);

		mBolcalenLong = false;
	}

	private void calcFields() {

		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year,month-1,1);
		startDay = cal.get(Calendar.DAY_OF_WEEK);
		// Moving to the 1st of the next month and back one day gives this month's last day, so
		// February in a leap year gives 29.
		cal.add(Calendar.MONTH,1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        lastDate = cal.get(Calendar.DAY_OF_MONTH);

        // DAY_OF_WEEK runs 1 (Sunday) to 7, so startDay-1 is 0 for Sunday; adding 7-mStartweek_key
        // and taking %7 gives the column of day 1 when the grid starts on weekday mStartweek_key.
        // For example, a month starting on Wednesday (4) with a Monday start (1) gives (3+6)%7 =
        // 2, the third column.
        startDay = (startDay-1+(7-FuncApp.mStartweek_key))%7;

		//月の最初の日と最後の日
		String firstHiduke;
		String finalHiduke;
		List<Holiday> holiday;
		String[] whereValues;

		Calendar tmpCalcal;
		tmpCalcal = mTmpcal = UtilString.toCalendar(year, month,day, mTmpcal);
		// If the kept day does not exist in the new month and the read throws, day is clamped to
		// lastDate, for example 31 becomes 30.
		try{
			tmpCalcal.get(Calendar.DATE);
		}catch(Exception e){
			day = lastDate;
		}

		firstHiduke =  UtilString.dateformat(year,month,1);

		// This resets cal to the 1st after it was left on the last day. The DAY_OF_WEEK and
		// WEEK_OF_MONTH reads in the grid loop depend on it pointing at day 1.
		cal.set(year, month-1, 1);
		int endDay = cal.getActualMaximum(Calendar.DATE);
		finalHiduke =  UtilString.dateformat(year,month,endDay);
		//祝日取得
		holiday = mFuncApp.getHoliday(this,firstHiduke,finalHiduke );
		mHolidayList = holiday;
		whereValues =  new String[] {firstHiduke,finalHiduke};
		mDayMemolist = mDayMemoDao.list("(hiduke >= ? and hiduke <= ?)", whereValues, "hiduke");
		
		mOsiraseList = mOsiraseDao.list(null, null, "priority,jikanfrom,title,_id");

		//タイトル部分
		LinearLayout conteiner3 = (LinearLayout) this.findViewById(R.id.rootview);
		int padding = conteiner3.getPaddingLeft() + conteiner3.getPaddingRight();
		int calendarweekwidth = (mviewWidth - padding) * 3 /10;//週用カレンダーの幅

		int[] mGridWidth = new int[]{0,0,0,0,0,0,0};

		int mGridHeigth = 0;

		int mWidth = 1;

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//横
			calendarweekwidth /= 2;
			mWidth = calendarweekwidth / 7;
		}else{
			mWidth = calendarweekwidth / 7;
		}

		// 7で割り切れない余りの幅を先頭の列から1ずつ加算
		for(int i = calendarweekwidth - mWidth * 7; i >= 0; i--){
			mGridWidth[i] = 1;
		}

		LinearLayout llads = (LinearLayout)this.findViewById(R.id.ads);
		if(FREE == true
				|| (getText(R.string.FREE).equals("Y"))){
			if(mviewHeight > 720){
				//広告表示の場合
			}
		}else{
			if(mviewHeight > 720){
				//広告非表示の場合
			}
		}
		// Cell height is 3/4 of the width, so a width of 28 gives 21.
		mGridHeigth = mWidth * 3 / 4;

		LinearLayout llweekbutton = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);
		llweekbutton.setOnClickListener(weekClickListener);
		llweekbutton.getLayoutParams().width = mWidth;
		llweekbutton.getLayoutParams().height = mGridHeigth;
		btnWeek1.getLayoutParams().width = mWidth;
		btnWeek1.getLayoutParams().height = mGridHeigth;

		int index,todayNum,row;
		int col = 0;
		int index2 = 0;
		int weekOfMonth = 0;
		Calendar tmpcal;

		if(mBuy == null){
			// With no mBuy, the reference date is the currently shown year, month and day.
			tmpcal = UtilString.toCalendar(UtilString.dateformat(this.year, this.month, this.day),mTmpcal);
		}else{
			tmpcal = UtilString.toCalendar(mBuy.getHiduke(),mTmpcal);
		}

		//月
		for (row = 0; row < mCellsId.length; row++) {

			for (col = 0; col < mCellsId[row].length; col++) {
				int root2 = row;

				//カレンダーのLayoutに初期値をセット
				if(calviews[0][root2][col] == null){
					calviews[0][root2][col] = mViewNow.findViewById(mCellsId[root2][col]);
					
					TextView tv =(TextView)calviews[0][root2][col].findViewById(R.id.calcell);
					cells[0][root2][col] = tv;

					cells[0][root2][col].setOnTouchListener(flipperTouchListener);
					cells[0][root2][col].setOnLongClickListener(calenLongClickListener);

				}

				mBolOneDayDone = false;
				// indexcount is the weekday of this column, 0 = Sunday to 6 = Saturday, and it
				// picks the title text and the weekend colours.
				int indexcount = (FuncApp.mStartweek_key+col)%7;//まず、日月火~土までの曜日を表示

				TextView cell = cells[0][root2][col];
				//週の表示

				if(row == 0){

					TextView tvw = new TextView(this);
					switch(col){
					case 0:
					tvw = (TextView)mViewNow.findViewById(R.id.caltitle01);
					break;
					case 1:
					tvw = (TextView)mViewNow.findViewById(R.id.caltitle02);
					break;
					case 2:
					tvw = (TextView)mViewNow.findViewById(R.id.caltitle03);
					break;
					case 3:
					tvw = (TextView)mViewNow.findViewById(R.id.caltitle04);
					break;
					case 4:
					tvw = (TextView)mViewNow.findViewById(R.id.caltitle05);
					break;
					case 5:
					tvw = (TextView)mViewNow.findViewById(R.id.caltitle06);
					break;
					case 6:
					tvw = (TextView)mViewNow.findViewById(R.id.caltitle07);
					break;
					default:
					break;
					}

					tvw.setText(this.getText(ConstApp.WEEKNANME[indexcount]));
					if(indexcount == 0){
						tvw.setTextColor(FuncApp.mFont_WeekTitleSunColor);
					}else if(indexcount == 6){				
						tvw.setTextColor(FuncApp.mFont_WeekTitleSatColor);
					}else{
						tvw.setTextColor(FuncApp.mFont_WeekTitleColor);
					}
					tvw.setWidth(mWidth + mGridWidth[col]);
					setTextSize(tvw);

				}

				RelativeLayout rl;
				rl = (RelativeLayout) cell.getParent();
				rl.getLayoutParams().width = mWidth + mGridWidth[col];
				rl.getLayoutParams().height = mGridHeigth;

				TextView tvhiduke = (TextView)((View) cell.getParent()).findViewById(R.id.calday);
				tvhiduke.setBackgroundResource(0);

				TextView tvdummy = (TextView)((View) cell.getParent()).findViewById(R.id.calcell);

				setTextSize(tvhiduke);
				tvhiduke.getLayoutParams().width = mWidth + mGridWidth[col];
				tvhiduke.getLayoutParams().height = mGridHeigth;

				// The calcell text is made transparent so only calday shows the number. calcell
				// still keeps the number because onClickText parses it.
				tvdummy.setTextColor(Color.parseColor("#00000000"));
				tvdummy.getLayoutParams().height = mGridHeigth;

				index = mCellsId[row].length * row + col;
				todayNum = index - startDay + 1;

				// Cells before day 1 or past lastDate stay blank. With startDay 2 and lastDate 30,
				// index 2 is day 1 and index 32 would be day 31, which gives 30+2-32 = 0 and is
				// blanked.
				if (index - startDay < 0 || lastDate + startDay - index <= 0 ) {
					//空白部分
					setCalenColor(cell, null, null, 0, 0, 0, 0, 0, 0,0,null);
					cell.setText("");
					tvhiduke.setText("");
					tvhiduke.setTag(R.string.keyday, "");

				} else {

					String hiduke = UtilString.dateformat(this.year,this.month,todayNum);
					// index2 counts weekdays from the 1st's DAY_OF_WEEK, and weekOfMonth steps
					// each time index2 passes 7.
					if(index2 == 0){
						index2 = cal.get(Calendar.DAY_OF_WEEK);
					}else{
						index2++;
						if(index2 > 7){
							weekOfMonth++;
							index2 = 1;
						}
					}
					if(weekOfMonth == 0){
						weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
					}
					cell.setText(String.valueOf(todayNum));
					tvhiduke.setText(String.valueOf(todayNum));

					tvhiduke.setTag(R.string.keyday, String.valueOf(todayNum));

					setCalenColor(cell,hiduke , null, this.year, this.month,
							todayNum, 0, 0, 0,indexcount,null);

				}
			}
		}

	}


	public void setData(int week) {
		
		closePanel();

		// mMode is forced off while the view is rebuilt and put back at the end.
		boolean tmp;
		tmp = mMode;
		mModeTmp = tmp;
		mMode = false;

		// 0/1 move a year, 2/4 move a month, and 5/6 move a day. Any other value, such as 9, only
		// redraws the current date.
		if (week == 0) {
			saveMemo();
			year++;
		}
		if (week == 1) {
			saveMemo();
			year--;
		}

		if (week == 2) {
			saveMemo();
			month++;
			if(month >= 13){
				//年繰り上げ
				month = 1;
				year++;
			}
		}
		if(week == 4){
			saveMemo();
			month--;
			if(month <= 0){
				//年繰り下げ
				month = 12;
				year--;
			}
		}
		// Day steps go through Calendar, so they cross month and year boundaries.
		if(week == 5){
			Calendar tmpCalen = UtilString.toCalendar(UtilString.dateformat(year, month, day),mTmpcal);
			tmpCalen.add(Calendar.DAY_OF_MONTH,1);
			year = tmpCalen.get(Calendar.YEAR);
			month = tmpCalen.get(Calendar.MONTH ) + 1;
			day = tmpCalen.get(Calendar.DAY_OF_MONTH);
		}
		if(week == 6){
			Calendar tmpCalen = UtilString.toCalendar(UtilString.dateformat(year, month, day),mTmpcal);
			tmpCalen.add(Calendar.DAY_OF_MONTH,-1);
			year = tmpCalen.get(Calendar.YEAR);
			month = tmpCalen.get(Calendar.MONTH )+ 1;
			day = tmpCalen.get(Calendar.DAY_OF_MONTH);
		}

		setTextSize(mBtnMonth);

		calcFields();

		selectedTask();

		mMode = mModeTmp;
	}

	private List<Buy> getListSelecedAllTask(int date,boolean saishu, List<Buy> buyList ){

		List<Buy> retList = new ArrayList<Buy>();

		String hiduke;
		hiduke =  UtilString.dateformat(year,month,date);

		return retList;
	}

	public List<Buy> getNowRows() {
		return mTodayrows;

	}

	/**
	 * 選択された日付に関連するタスクを取得
	 */
	public List<Buy> selectedTask() {

		String lang = this.getResources().getConfiguration().locale.getCountry();

		mTmpcal = UtilString.toCalendar(year,month, day,mTmpcal);

		//年
		TextView txt = (TextView) findViewById(R.id.txtyear);
		// Japanese locale appends 年/月/曜日 to the formatted parts. Other locales use default-locale
		// patterns with no suffix.
		if(lang.equals("JP")){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy",this.getResources().getConfiguration().locale);        // フォーマットパターン
            String str = sdf.format(mTmpcal.getTime());
            txt.setText(str + "年");
            //月
            sdf = new SimpleDateFormat("M",this.getResources().getConfiguration().locale);        // フォーマットパターン
            str = sdf.format(mTmpcal.getTime());
            mBtnMonth.setText(str + "月");
            //日
            sdf = new SimpleDateFormat("d",this.getResources().getConfiguration().locale);        // フォーマットパターン
            str = sdf.format(mTmpcal.getTime());
            mBtnDay.setText(str);
            //曜日
            sdf = new SimpleDateFormat("E",this.getResources().getConfiguration().locale);        // フォーマットパターン
            str = sdf.format(mTmpcal.getTime());
            mBtnWeek.setText(str + "曜日");		    
		}else{
			//その他の言語
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");// フォーマットパターン
            String str = sdf.format(mTmpcal.getTime());
            txt.setText(str);

			sdf = new SimpleDateFormat("MMM");
            str = sdf.format(mTmpcal.getTime());
            mBtnMonth.setText(str);
            //日
            sdf = new SimpleDateFormat("d");
            str = sdf.format(mTmpcal.getTime());
            mBtnDay.setText(str);
            //曜日
            sdf = new SimpleDateFormat("E");
            str = sdf.format(mTmpcal.getTime());
            mBtnWeek.setText(str);			
		}
		
		setTextSize(txt);

		initIcon();

		String hiduke =  UtilString.dateformat(year,month,day);

		List<Buy> getToday = getListSelecedAllTask(day, true,null);

		//関連するタスクをリストに保持
		mTodayrows = getToday;

		Buy params = new Buy();
		params.setExtetion(hiduke);
		// Index 0 of the list is a placeholder Buy carrying the date, not a task. The returned
		// list is the same object and holds it too.
		mTodayrows.add(0, params);

		return getToday;
	}


    
	/** Android Life Cycle - onRestoreInstanceState()
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		mIsLeftImage = savedInstanceState.getBoolean("mIsLeftImage");
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,final  Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 1) {
			//アラーム設定のときにAndroid12以上の場合
			AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
			// canScheduleExactAlarms exists only from Android 12 (S), so the call is guarded and
			// the alarm is set only once permission is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (am.canScheduleExactAlarms()) {
					setAlarm();// アラームを設定
				}
			}
		}
		
		mBolPhoto = false;
		mIsHomeBtn = false;

		if (requestCode == 3) {
			int b = 9;
			setData(b);
		}
		if (requestCode == 4) {
			int b = 9;
			setData(b);
		}

		// && binds tighter than ||, so this means request 1 or 0, each with RESULT_OK.
		if ((requestCode == 1) && (resultCode == RESULT_OK)
				|| (requestCode == 0) && (resultCode == RESULT_OK)) {

			long retrowId = 0;

			Bundle bundle;
			String retText;
		
			if ((bundle = intent.getExtras()) != null) {
               retText = bundle.getString("KEY_ROWID");   
			   // KEY_ROWID must hold a decimal number, otherwise Long.valueOf throws.
			   Long buyId = Long.valueOf(retText);
			   retrowId = buyId;

				int b = 9;
				setData(b);
			}

		}

		if (requestCode == 2) {

			SharedPreferences sharedPref;
			sharedPref = PreferenceManager
					.getDefaultSharedPreferences(this);
			mScreen = sharedPref.getString("screen_key",
					"2");
			// Preferences are reloaded before calcFields because the grid reads
			// FuncApp.mStartweek_key.
			FuncApp.getSharedPreferences(sharedPref,this);

			//スリープ画面OFF対応
			UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);

			calcFields();
		}
				

		if (requestCode == 5) {

			setData(9);
		}
	}
	
	private void setMarkButtonText(){
		
		// The ● marks the active mark mode. Mode 1 is the first button.
		if(mMarkMode == 1){
			mButtonMark.setText("●"+this.getText(R.string.mark));
			mButtonMark2.setText("" +this.getText(R.string.mark2));
		}else{
			mButtonMark.setText("" +this.getText(R.string.mark));
			mButtonMark2.setText("●"+this.getText(R.string.mark2));
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.calendarmail).setIcon(R.drawable.memail);

		menu.add(0, 1, 0, R.string.setting).setIcon(R.drawable.msetting);

		menu.add(0, 2, 0, R.string.undo).setIcon(R.drawable.hukkatu);
		menu.add(0, 4, 0, R.string.password).setIcon(R.drawable.mpassword);
		menu.add(0, 5, 0, R.string.impexp).setIcon(R.drawable.backup);
	
		menu.add(0, 8, 0, R.string.recovery).setIcon(R.drawable.recovery);

		menu.add(0, 10, 0, R.string.help).setIcon(R.drawable.help);

		return true;
	}

	
}
