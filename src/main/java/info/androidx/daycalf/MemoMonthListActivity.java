/*
 * Shows one month of memos as an expandable list: one group per day that has memo details, with
 * rows of up to five icon-and-title details for each sheet under that day. setList rebuilds both
 * lists from the two DAOs for the month of mHiduke and hands them to MemoMonthListAdapter.
 * onResume, the previous/next month buttons and the search dialog all call setList; the search
 * dialog also sets mSeekWord as a content filter. Tapping a row opens MainActivity with that row's
 * bean and finishes this screen. setList reads mHiduke, year and month, so onCreate must set them
 * before it runs.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemoMonthListActivity extends Activity{
	// 表示対象日の受け渡しキー
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	//エクスペンダブル用定数
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";
	
	/**
	 * Number of details packed into one list row. setList fills slots 1 to 5 by detailcnt %
	 * MAXIMAGE, and the adapter always draws five cells, so both sides depend on this being 5.
	 */
	private static final int MAXIMAGE = 5;

	private static final int BOOK_ID = Menu.FIRST;	//メニュー「検索」
	private static Display mDisplay;
	private ImageView mImageApp;
	private ImageView mImageHelp;

	/**
	 * Kept in step with mHiduke by onCreate and the month buttons; month is 1-based (1 to 12),
	 * unlike Calendar.MONTH.
	 */
	private int year,month,day; //表示月の年・月・日
	private SharedPreferences sharedPreferences;
	private MemoDao mMemoDao;				//DAO
	private MemoDetailDao mMemoDetailDao; 	//詳細DAO
	private Memo mMemo;						//メモ構造体
	private MemoDetail mMemoDetail;			//メモ詳細構造体
	
	private int mListNum = 0;			//リスト切り替え番号
	/**
	 * Date string in yyyy-MM-dd form, as the substring offsets in onCreate and setList require;
	 * only month navigation uses its day part.
	 */
	private String mHiduke;				//表示対象日
	private String mNengetu;			//表示対象日（年月）
	/**
	 * Empty means no filter; otherwise setList adds a content LIKE condition. Only the search
	 * dialog sets it, and it stays in force across month changes.
	 */
	private String mSeekWord ;			//絞り込み文字列
	private int mSeleHusen = 0;			//付箋選択値
	/**
	 * Toggled by the open/close button. setList expands every group on each rebuild, whatever this
	 * holds.
	 */
	private boolean mIsOpen = true;

	private EditText mEditTextTag;
	private ExpandableListView mExapandlistView;
	private ExpandableListAdapter mExpAdapter;
	private TextView mTextEmpty;
	private ImageView mBtnNextDay;
	private ImageView mBtnPrevDay;
	private ImageView mBtnBook;
	private ImageView mBtnOpenclose;
	private Dialog mDialog;

	private Calendar mTmpcal = Calendar.getInstance();
	
	/**
	 * Parallel lists rebuilt by setList: groupData[i] is a day's date string and childData[i]
	 * holds that day's rows, so the adapter needs both to have the same size.
	 */
	private ArrayList<String> groupData;
	private ArrayList<ArrayList<MemoMonthBean>> childData;

	private OnClickListener imageAppClickListener = new OnClickListener() {
		public void onClick(View v){
			UtilEtc.exeVibrator(MemoMonthListActivity.this,FuncApp.mIsVibrate);
			// Opens the address held in the appurl string resource with ACTION_VIEW, which the
			// system hands to whatever app handles it.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	};

	private OnClickListener imageHelpClickListener = new OnClickListener() {
		public void onClick(View v){
			UtilEtc.exeVibrator(MemoMonthListActivity.this,FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	};

	private OnClickListener nextClickListener = 
		new OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MemoMonthListActivity.this,FuncApp.mIsVibrate);
					// Calendar.add clamps the day: a 31st moving into a 30-day month becomes the
					// 30th, and that clamped day is written back into mHiduke.
					mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
					mTmpcal.add(Calendar.MONTH,1);
					year = mTmpcal.get(Calendar.YEAR);
					// Adding 1 turns Calendar's 0-based month back into the 1-based month that
					// setList and dateformat use.
					month = mTmpcal.get(Calendar.MONTH) + 1;
					day = mTmpcal.get(Calendar.DATE);
					mHiduke = UtilString.dateformat(year,month,day);
					setList();
				}
	};
	
	private OnClickListener prevClickListener = 
		new OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MemoMonthListActivity.this,FuncApp.mIsVibrate);
					// Mirror of the next-month listener, stepping one month back with the same day
					// clamping.
					mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
					mTmpcal.add(Calendar.MONTH,-1);
					year = mTmpcal.get(Calendar.YEAR);
					month = mTmpcal.get(Calendar.MONTH) + 1;
					day = mTmpcal.get(Calendar.DATE);
					mHiduke = UtilString.dateformat(year,month,day);
					setList();
				}
	};

	private OnClickListener opencloseClickListener = 
		new OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MemoMonthListActivity.this,FuncApp.mIsVibrate);
					mIsOpen = !mIsOpen;
					setOpenclose();
				}
	};
	
	//選択切り替え時処理
	public android.widget.ExpandableListView.OnChildClickListener childClickListener = 
		new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent,
									View v,
									int groupPosition,
									int childPosition,
									long id) {
			UtilEtc.exeVibrator(MemoMonthListActivity.this,FuncApp.mIsVibrate);
			// The adapter is the one set by the latest setList, so these positions index the
			// current groupData and childData.
			MemoMonthBean selMemo = (MemoMonthBean) mExpAdapter.getChild(groupPosition,childPosition);
			Intent intent = new Intent(MemoMonthListActivity.this,MainActivity.class);
			intent.putExtra(MainActivity.KEY_MEMO, selMemo);
			// CLEAR_TOP closes any activities above an existing MainActivity in the task, and
			// finish() then removes this screen, so going back does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish(); //このアクティビティを完了させる。
			return false;
		}
	};
	// 絞り込み検索ボタン押下時処理
	private OnClickListener seekDialogClickListener =
			new OnClickListener() {
				public void onClick(View v) {
					// Uses mDialog and mEditTextTag, which onMenuItemSelected builds before this
					// can be pressed; an empty entry clears the filter.
					mSeekWord = mEditTextTag.getText().toString();
					setList();
					mDialog.dismiss();
				}
	};
	// 絞り込みキャンセルボタン押下時処理
	private OnClickListener cancelDialogClickListener =
			new OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
	};
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		//タイトルバーを非表示にする
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.todomonthlist);

		mDisplay = getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

        mListNum = 0;
		mMemoDao = new MemoDao(this);				//メモDAO作成
		mMemoDetailDao = new MemoDetailDao(this);	//メモ詳細DAO作成
		mSeekWord = "";
		
		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);
		LinearLayout mLl = (LinearLayout)findViewById(R.id.main);

		mExapandlistView = (ExpandableListView)findViewById(R.id.ExpandableListView);
		// Shown in place of the list when setList finds no day with details; setList rewrites its
		// text to name the month.
		mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mBtnOpenclose = (ImageView)findViewById(R.id.BtnFit);
		mBtnOpenclose.setOnClickListener(opencloseClickListener);
		mBtnPrevDay = (ImageView)findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);
		mBtnNextDay = (ImageView)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);
		
		mTextEmpty = (TextView)findViewById(R.id.TextviewEmpty);	//Textviewインスタンス作成
		
		mHiduke = "";
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			if(extras.get(KEY_HIDUKE) != null){
				mHiduke = extras.getString(KEY_HIDUKE);
				mNengetu = mHiduke.substring(0,7);
				// Offsets 0-4, 5-7 and 8-10 take year, month and day out of a yyyy-MM-dd string.
				year = Integer.parseInt(mHiduke.substring(0,4));
				month = Integer.parseInt(mHiduke.substring(5,7));
				day = Integer.parseInt(mHiduke.substring(8,10));
			}
		}
	}
	// 再開
	public void onResume(){
		// Rebuilds from the database on each resume, so changes made in another screen show when
		// returning here.
		super.onResume();
		//リスト出力
		outList();
	}

	//開閉ボタン押下処理
	private void setOpenclose(){
		int groupCount;
		if(mIsOpen){
			mBtnOpenclose.setImageResource(R.drawable.zzshrink);
			// The group count comes from the adapter set by the last setList; each group is
			// expanded only if it is not already open.
			groupCount= mExpAdapter.getGroupCount();		
			for(int i = 0; i< groupCount;i++){ 
				if (!mExapandlistView.isGroupExpanded(i)) {
					mExapandlistView.expandGroup(i);
				}
			}
		}else{
			mBtnOpenclose.setImageResource(R.drawable.zzexpand);
			groupCount= mExpAdapter.getGroupCount();		
			for(int i = 0; i< groupCount;i++){ 
				if (mExapandlistView.isGroupExpanded(i)) {
					mExapandlistView.collapseGroup(i);
				}
			}
		}
	}
	
	
	//メモリスト出力処理
	public void outList(){
		// Only list number 0 is built here; onCreate sets mListNum to 0.
		if(mListNum == 0){
			setList();
		}
	}

	//メモリスト作成処理
	public void setList(){
		//子リスト作成
		List<Memo> memoList = null;
		List<MemoDetail> memoDetailList = null;
		mNengetu = mHiduke.substring(0,7);	//yyyy-MM
		// The empty-view text starts with the yyyy-MM month, followed by the emptymemo string.
		mTextEmpty.setText(mNengetu + " " + getText(R.string.emptymemo).toString());

		Calendar dayCal = Calendar.getInstance();
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<MemoMonthBean>>();

		Calendar cal = Calendar.getInstance();
		// clear() resets every field, so only the year, the 0-based month and day 1 are set.
		// getActualMaximum then gives 28 to 31, for example 29 for February of a leap year.
		cal.clear();
		cal.set(year,month-1,1);
		//指定年月の日数を取得する
		int daycnt = cal.getActualMaximum(Calendar.DATE);
		// One pass per day. A day becomes a group only if at least one of its memos had a detail,
		// which is what isblnk tracks.
		for(int j = 1; j <= daycnt; j++){
			dayCal = UtilString.toCalendar(year,month,j,dayCal);
			String qryhiduke = UtilString.dateformat(year,month,j);
			String sql,order;
			boolean isblnk = true;
			ArrayList<MemoMonthBean> children = new ArrayList<MemoMonthBean>();
			// 各付箋を出力する
			for(int sheet = 1; sheet <= 3 ;sheet++){
				order = "sheet,hiduke,_id";			// 出力順（付箋　日付　連番）
				String[] whereArgs;
				if(!mSeekWord.equals("")){
					// The search word goes in through whereArgs wrapped in %, so it matches
					// anywhere in content.
					sql = "hiduke = ? AND sheet = ? AND content like ?";
					whereArgs = new String[]{String.valueOf(qryhiduke),String.valueOf(sheet),"%"+mSeekWord+"%"};
				}else{
					sql = "hiduke = ? AND sheet = ?";
					whereArgs = new String[]{String.valueOf(qryhiduke),String.valueOf(sheet)};
				}
				memoList = mMemoDao.list(sql,whereArgs,order);
					if(memoList != null) {
						//１件づつリストに表示
						int detailcnt=0;
						// Counts rows across all memos of this day and sheet. The adapter shows
						// the sheet header only on row 1.
						int sheetcnt=0;		// 付箋内の行数カウンタ

						for(int i=0;i<memoList.size();i++){
							// This bean stands for a memo with no details; when details exist, the
							// first one (slot 0) replaces it with a new bean.
							MemoMonthBean mbean = new MemoMonthBean();
							mbean.setHiduke(qryhiduke);
							String[] whereArg = {String.valueOf(memoList.get(i).getRowid())};
							// Details of this memo in seq order, packed five to a row: 7 details
							// give one row with slots 1 to 5, then a row with slots 1 and 2.
							memoDetailList = mMemoDetailDao.list("memoid = ?",whereArg,"seq");
							detailcnt=0;
							for(MemoDetail mDetail : memoDetailList){
								// detailcnt % 5 picks the slot; remainder 0 starts a new bean and
								// 4 completes it and adds it to children.
								switch (detailcnt % MAXIMAGE){
									case 0:
										mbean = new MemoMonthBean();
										mbean.setHiduke(qryhiduke);
										mbean.setIcon1(mDetail.getResid());
										mbean.setText1(mDetail.getTitle());
										mbean.setFontcolor1(mDetail.getFontcolor());
										break;
									case 1:
										mbean.setIcon2(mDetail.getResid());
										mbean.setText2(mDetail.getTitle());
										mbean.setFontcolor2(mDetail.getFontcolor());
										break;
									case 2:
										mbean.setIcon3(mDetail.getResid());
										mbean.setText3(mDetail.getTitle());
										mbean.setFontcolor3(mDetail.getFontcolor());
										break;
									case 3:
										mbean.setIcon4(mDetail.getResid());
										mbean.setText4(mDetail.getTitle());
										mbean.setFontcolor4(mDetail.getFontcolor());
										break;
									case 4:
										mbean.setIcon5(mDetail.getResid());
										mbean.setText5(mDetail.getTitle());
										mbean.setFontcolor5(mDetail.getFontcolor());
										sheetcnt++;
										mbean.setSheet(sheet);
										mbean.setSheetcnt(sheetcnt);
										// 5項目設定した時点で登録
										children.add(mbean);
										break;
								}
								detailcnt++;
								// Set only inside the detail loop, so a day whose memos all lack
								// details stays blank and gets no group.
								isblnk = false;
							}
							// detailcnt is now the detail count, so minus one gives the slot of the
							// last detail. With 5 details it is 4, and case 4 already added that
							// row. With 7 it is 6, and 6 % 5 = 1, so the partial second row is
							// added here. With no details it is -1, so the empty bean made before
							// the loop is added.
							detailcnt--;
							//5件目までで終わらなかった時は保存しておく
							if(detailcnt % MAXIMAGE != 4){
								sheetcnt++;
								mbean.setSheet(sheet);
								mbean.setSheetcnt(sheetcnt);
								children.add(mbean);
							}
						}	//memoListループ終端
					}	//null判定終端
			}	//付箋ループ終端
			if(!isblnk){
				//グループリストの作成
				groupData.add(qryhiduke);
				//子リストの作成
				childData.add(children);
			}
		}	//日ループ終端
		// The adapter holds these list references. setList creates new lists on each run rather
		// than editing the ones a previous adapter holds.
		mExpAdapter = new MemoMonthListAdapter(MemoMonthListActivity.this,groupData,childData);
		mExapandlistView.setAdapter(mExpAdapter);
		//選択切り替え時のイベントセット
		mExapandlistView.setOnChildClickListener(childClickListener);
		// 展開／縮小イメージの取得
		mExapandlistView.setGroupIndicator(getResources().getDrawable(R.drawable.zzexpandlist));
		//グループが未展開なら展開する
		for(int i = 0; i < mExpAdapter.getGroupCount(); i++){
			if (!mExapandlistView.isGroupExpanded(i)) {
				mExapandlistView.expandGroup(i);
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
		// Item id 0 is the value onMenuItemSelected tests for.
		menu.add(0, 0, 0, R.string.todosearch);
		return true;
	}

	@Override
   	public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	super.onMenuItemSelected(featureId, item);
		if (item.getItemId() == 0) {
			// 絞り込みダイアログ作成
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			TableRow mTitleTbl = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			mTitleTbl.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
			Button mBtnRegist = (Button)mDialog.findViewById(R.id.BtnRegist);
			mBtnRegist.setText(R.string.todosearch);
			Button mBtnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
			mBtnRegist.setOnClickListener(seekDialogClickListener);
			mBtnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
		}
		// Returns true whichever item was chosen.
		return true;
	}	//onMenuItemSelected

	//閉じる
	public void onDestroy(){
		super.onDestroy();
	}
}
