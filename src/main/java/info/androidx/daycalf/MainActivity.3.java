package info.androidx.daycalf;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.IconhistoryDao;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.db.OsiraseDao;
import info.androidx.daycalf.db.TodoDao;
import info.androidx.daycalf.util.AbstractBaseActivity;
import info.androidx.daycalf.util.CoverFlow;
import info.androidx.daycalf.util.UtilCipher;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilFile;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {
	/**
	 * Both paths end with a slash so file names can be appended directly. They are built once,
	 * when the class loads, from the external storage path.
	 */
	public static String APPDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/daycal/";
	public static String ZIPDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/";
	public static String INIFILE = "ini";
	public static final boolean FREE = false;

	private Animation anime;
	private ImageView btnWeek1;
	private int day;
	private Animation mAnimeDelete;
	private Animation mAnimeMoveleft;
	private Animation mAnimeMoveright;
	private Animation mAnimeRemove;
	private Animation mAnimeSelect;
	private float mBaseFont;
	private Button mBtnAdd;
	private Button mBtnCopya;
	private TextView mBtnDay;
	private Button mBtnDaya;
	private ImageView mBtnDelete;
	private Button mBtnDown;
	private Button mBtnKakeibo;
	private Button mBtnLeft;
	private Button mBtnMemoa;
	private TextView mBtnMonth;
	private Button mBtnNextDay;
	private Button mBtnPrevDay;
	private Button mBtnRepeata;
	private Button mBtnRight;
	private Button mBtnTyokin;
	private Button mBtnUp;
	private TextView mBtnWeek;
	private Button mButtonToday;
	private DayMemoDao mDayMemoDao;
	private ViewFlipperExt mFlipper;
	private ViewFlipperExt mFlipperday;
	private CoverFlow mGallery;
	private TodoDao mHandDetailDao;
	private LinearLayout mHeaderdate;
	private LinearLayout mHeadhelpview;
	private LinearLayout mHelpview;
	private List<Holiday> mHolidayList;
	private IconhistoryDao mIconhistoryDao;
	private ImageView mImageApp;
	private ImageView mImageHelp;
	private ImageView mImageMenu;
	private Uri mImageUri;
	private ImageView mImgTyokin;
	private ImageView mImgbuti;
	private RelativeLayout mLayoutDayMain;
	private RelativeLayout mLinearTodotitle;
	private ListView mListTaskView;
	private String mLocale;
	private RelativeLayout mMainscreen;
	private MemoDao mMemoDao;
	private MemoDetailDao mMemoDetailDao;
	private LinearLayout mNexthelpview;
	private OsiraseDao mOsiraseDao;
	private RelativeLayout mRelativeLayout;
	private RelativeLayout mRelativePanel;
	private ImageView mTagsheet1;
	private ImageView mTagsheet2;
	private ImageView mTagsheet3;
	private ImageView mTagsheets1;
	private ImageView mTagsheets2;
	private ImageView mTagsheets3;
	private NetRecoverTask mTaskNetrecover;
	private TextView mTextheet1;
	private TextView mTextheet2;
	private TextView mTextheet3;
	private int mTodaDay;
	private int mTodaMonth;
	private int mTodaYear;
	private TodoDao mTodoDao;
	private TextView mTxtday;
	private TextView mTxttodotitle;
	private View mViewNow;
	private View mViewcal1;
	private int month;
	private Resources r;
	private SharedPreferences sharedPreferences;
	private int year;
	private String mNextfilename = "";
	private int mHelpviewCount;
	private boolean mIsErr;
	private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnTouchListener helpTouchListener;
	private View.OnClickListener tagClickListener;
	private View.OnLongClickListener tagLongClickListener;
	private View.OnClickListener scaleClickListener;
	private View.OnClickListener rotateClickListener;
	private View.OnClickListener memoaClickListener;
	private View.OnClickListener dayaClickListener;
	private View.OnClickListener copyaClickListener;
	private View.OnClickListener repeataClickListener;
	private Animation.AnimationListener selectAnimationListener;
	private Animation.AnimationListener deleteAnimationListener;
	private Animation.AnimationListener removeAnimationListener;
	private Animation.AnimationListener moveAnimationListener;
	private View.OnTouchListener galleryTouchListener;
	private AdapterView.OnItemClickListener galleryOnItemClickListener;
	private View.OnClickListener tyokinClickListener;
	private View.OnClickListener graphClickListener;
	private View.OnClickListener yosanClickListener;
	private View.OnClickListener kakeiboClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener butiClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener addClickListener;
	private View.OnClickListener moveClickListener;
	private View.OnTouchListener flipperTouchListener;
	private View.OnTouchListener flipperdayTouchListener;
	private AdapterView.OnItemClickListener listOnItemClickListener;
	private View.OnClickListener hidukeClickListener;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView. Android rejects window features requested after
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// The app directory is created up front because the backup copies and the image URI below
		// write into it.
		UtilEtc.isWriteSD();
		File fl = new File(APPDIR);
		if(!fl.exists()) {
			fl.mkdirs();
		}
		mLocale = getResources().getConfiguration().locale.getCountry();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// This must be read before the version code is overwritten further down in onCreate.
		// Otherwise every launch would look like an update rather than a first run.
		int oldVersionCode = sharedPreferences
				.getInt("oldversioncode_key", 0);
		FuncApp.getSharedPreferences(sharedPreferences,this);


		// ステータス取得
		AdsStatusTask task=new AdsStatusTask(this,getText(R.string.FREE).toString(),new FuncApp());
		task.execute();

		UtilEtc.verupBackup(this);

		// DBの作成
		try{
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.close();
			helper.close();
		} catch(Exception e) {
			mIsErr = true;
			UtilCipher.recoverBeforFile(this);
		}

		mImageUri = Uri.fromFile(new File(APPDIR + INIFILE +".jpg"));

		mOsiraseDao = new OsiraseDao(this);
		mTodoDao = new TodoDao(this);
		mHandDetailDao = new TodoDao(this);
		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();
		mMemoDao = new MemoDao(this);
		mMemoDetailDao = new MemoDetailDao(this);
		mIconhistoryDao = new IconhistoryDao(this);

		mHelpview = (LinearLayout)findViewById(R.id.helpview);
		mHeadhelpview = (LinearLayout)findViewById(R.id.headhelpview);
		mNexthelpview = (LinearLayout)findViewById(R.id.nexthelpview);
		mHelpview.setVisibility(View.GONE);
		mHelpview.setOnTouchListener(helpTouchListener);
		mHeadhelpview.setOnTouchListener(helpTouchListener);
		mNexthelpview.setOnTouchListener(helpTouchListener);
		mHelpviewCount = 0;

		mImageApp = (ImageView)findViewById(R.id.imageApp);
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		mImageMenu = (ImageView)findViewById(R.id.imageMenu);
		mImageMenu.setOnClickListener(imageMenuClickListener);

		mImgTyokin = (ImageView)findViewById(R.id.imgTyokin);
		mImgTyokin.setOnClickListener(tyokinClickListener);
		mHeaderdate = (LinearLayout)findViewById(R.id.headerdate);
		mHeaderdate.setOnClickListener(hidukeClickListener);

		// The first calendar page starts as the current view.
		mViewNow = mViewcal1 = findViewById(R.id.calender1);
		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
		mFlipperday = (ViewFlipperExt)findViewById(R.id.flipperday);
		mFlipperday.setOnTouchListener(flipperdayTouchListener);
		mImgbuti = (ImageView)findViewById(R.id.imgbuti);
		mImgbuti.setOnClickListener(butiClickListener);
		setButi();

		btnWeek1 = (ImageView)mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);

		// Button
		mButtonToday = (Button)findViewById(R.id.BtnToday);
		mButtonToday.setOnClickListener(moveClickListener);

		mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevdayClickListener);
		mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
		mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
		mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextdayClickListener);
		mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
		mBtnNextDay.setOnTouchListener(nextdayTouchListener);

		mBtnAdd = (Button)findViewById(R.id.BtnAdd);
		mBtnAdd.setOnClickListener(addClickListener);
		mBtnTyokin = (Button)findViewById(R.id.BtnTyokin);
		mBtnTyokin.setOnClickListener(graphClickListener);

		mTxttodotitle = (TextView)findViewById(R.id.txttodotitle);
		mTxtday = (TextView)findViewById(R.id.txtday);
		mMainscreen = (RelativeLayout)findViewById(R.id.screen);
		mLinearTodotitle = (RelativeLayout)findViewById(R.id.linearTodotitle);
		mLayoutDayMain = (RelativeLayout)findViewById(R.id.layoutDayMain);
		mListTaskView = (ListView)findViewById(R.id.ListView01);
		// This view is shown in place of the list whenever the list has no rows.
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);

		TextView tv;
		tv = (TextView)findViewById(R.id.TextviewEmpty);

		mBtnMonth = (TextView)findViewById(R.id.btnMonth);
		mBtnWeek = (TextView)findViewById(R.id.btnWeek);
		mBtnDay = (TextView)findViewById(R.id.btnDay);
		mBtnKakeibo = (Button)findViewById(R.id.btnKakeibo);
		mBtnMonth.setOnClickListener(yosanClickListener);
		mBtnKakeibo.setOnClickListener(kakeiboClickListener);

		mRelativeLayout = (RelativeLayout)findViewById(R.id.linearday);
		mBtnDelete = (ImageView)findViewById(R.id.BtnDelete);

		r = getResources();

		anime = AnimationUtils.loadAnimation(this, R.anim.sample);
		mAnimeSelect = AnimationUtils.loadAnimation(this, R.anim.select);
		mAnimeSelect.setAnimationListener(selectAnimationListener);
		mAnimeDelete = AnimationUtils.loadAnimation(this, R.anim.select);
		mAnimeDelete.setAnimationListener(deleteAnimationListener);
		mAnimeRemove = AnimationUtils.loadAnimation(this, R.anim.remove);
		mAnimeRemove.setAnimationListener(removeAnimationListener);
		mAnimeMoveleft = AnimationUtils.loadAnimation(this, R.anim.moveleft);
		mAnimeMoveleft.setAnimationListener(moveAnimationListener);
		mAnimeMoveright = AnimationUtils.loadAnimation(this, R.anim.moveright);
		mAnimeMoveright.setAnimationListener(moveAnimationListener);

		mGallery = (CoverFlow) findViewById(R.id.gallery1);
		// Negative spacing makes neighbouring gallery items overlap by 5 pixels.
		mGallery.setSpacing(-5);
		mGallery.setSelection(0, true);
		mGallery.setAnimationDuration(1000);
		mGallery.setOnItemClickListener(galleryOnItemClickListener);
		mGallery.setOnTouchListener(galleryTouchListener);
		setGallery(1);

		mRelativePanel = (RelativeLayout)findViewById(R.id.RelativePanel);
		mBtnUp = (Button)findViewById(R.id.BtnUp);
		mBtnUp.setOnClickListener(scaleClickListener);
		mBtnDown = (Button)findViewById(R.id.BtnDown);
		mBtnDown.setOnClickListener(scaleClickListener);
		mBtnRight = (Button)findViewById(R.id.BtnRight);
		mBtnRight.setOnClickListener(rotateClickListener);
		mBtnLeft = (Button)findViewById(R.id.BtnLeft);
		mBtnLeft.setOnClickListener(rotateClickListener);
		mBtnMemoa = (Button)findViewById(R.id.BtnMemoa);
		mBtnMemoa.setOnClickListener(memoaClickListener);
		mBtnDaya = (Button)findViewById(R.id.BtnDaya);
		mBtnDaya.setOnClickListener(dayaClickListener);
		mBtnCopya = (Button)findViewById(R.id.BtnCopya);
		mBtnCopya.setOnClickListener(copyaClickListener);
		mBtnRepeata = (Button)findViewById(R.id.BtnRepeata);
		mBtnRepeata.setOnClickListener(repeataClickListener);
		// The panel is closed only after all of its buttons have their listeners, so it starts
		// hidden.
		closePanel();

		// タグシート
		mTagsheet1 = (ImageView)findViewById(R.id.tagsheet1);
		mTagsheet1.setOnClickListener(tagClickListener);
		mTagsheet1.setOnLongClickListener(tagLongClickListener);
		mTagsheet2 = (ImageView)findViewById(R.id.tagsheet2);
		mTagsheet2.setOnClickListener(tagClickListener);
		mTagsheet2.setOnLongClickListener(tagLongClickListener);
		mTagsheet3 = (ImageView)findViewById(R.id.tagsheet3);
		mTagsheet3.setOnClickListener(tagClickListener);
		mTagsheet3.setOnLongClickListener(tagLongClickListener);
		mTagsheets1 = (ImageView)findViewById(R.id.tagsheets1);
		mTagsheets2 = (ImageView)findViewById(R.id.tagsheets2);
		mTagsheets3 = (ImageView)findViewById(R.id.tagsheets3);
		mTextheet1 = (TextView)findViewById(R.id.textheet1);
		mTextheet2 = (TextView)findViewById(R.id.textheet2);
		mTextheet3 = (TextView)findViewById(R.id.textheet3);

		tv = (TextView)findViewById(R.id.txtBaseFont);
		// getTextSize returns pixels, so mBaseFont holds the pixel size of this text view and is
		// used as the base font size.
		mBaseFont = tv.getTextSize();

		// 年月日を取得
		Calendar rightNow = Calendar.getInstance();
		year = rightNow.get(Calendar.YEAR);
		rightNow = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added to give 1-12, the same range as the month
		// parsed from hiduke.
		month = rightNow.get(Calendar.MONTH) + 1;
		rightNow = Calendar.getInstance();
		day = rightNow.get(Calendar.DAY_OF_MONTH);
		// The launch date is kept separately because year, month and day can be replaced below by
		// a date passed in the intent.
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;

		editPreference();

		// 初回起動時（再インストール時）はバックアップからの復元を促す
		try {
			String packageName = this.getPackageName();
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
			int newVersionCode = packageInfo.versionCode;

			// A stored version of 0 or less means no version was ever saved here, which happens on
			// the first run and after a reinstall that cleared preferences. Only then is restoring
			// from a backup offered.
			if (oldVersionCode <= 0) {
				boolean hasBackup = true;

				// 内部領域のバックアップをSDへコピー
				if (!UtilFile.existsFile(APPDIR + "DAYCAL.db-BEF")) {
					UtilFileCmn.copyFile(this.getFilesDir() + "/" + "DAYCAL.db-BEF", APPDIR + "DAYCAL.db-BEF");
					UtilFileCmn.copyFile(this.getFilesDir() + "/" + "DAYCAL.db-PREF", APPDIR + "DAYCAL.db-PREF");
					if (!UtilFile.existsFile(APPDIR + "DAYCAL.db-BEF")) {
						showFirst();
						hasBackup = false;
					}
				}

				if (hasBackup) {
					AlertDialog.Builder  builderbef = new AlertDialog.Builder(
							this);
					builderbef.setTitle(R.string.recovery);
					builderbef.setMessage(R.string.recoveryreinstall);
					builderbef.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The data is restored from the earlier backup file before
									// init() runs, so the screen is rebuilt from the restored
									// data.
									UtilCipher
									.recoverBeforFile(MainActivity.this);
									init();
								}
							});
					builderbef.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builderbef
					.create()
					.show();
				}

			}

			// The current version code is saved whether or not the recovery dialog was answered
			// with OK. The prompt therefore appears at most once per install, even when Cancel is
			// chosen.
			Editor editor = sharedPreferences.edit();
			editor.putInt("oldversioncode_key", newVersionCode);
			editor.commit();
		} catch (NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}

		UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);

		AdsViewCmn.setAds(this,getText(R.string.FREE).toString(),new FuncApp());

		if(getIntent() != null) {
			Bundle bu = getIntent().getExtras();

			// The extra is cast to MemoMonthBean. Any other type stored under KEY_MEMO throws
			// ClassCastException.
			if(bu != null && bu.get("KEY_MEMO")  != null) {
				MemoMonthBean mmb = (MemoMonthBean)bu.get("KEY_MEMO");
				FuncApp.mSheet = mmb.getSheet();
				// Characters 0-3 are read as the year, 5-6 as the month and 8-9 as the day; the
				// characters at index 4 and 7 are skipped as separators. A hiduke shorter than 10
				// characters throws StringIndexOutOfBoundsException, and non-digits throw
				// NumberFormatException.
				year  = Integer.parseInt(mmb.getHiduke().substring(0,4));
				month = Integer.parseInt(mmb.getHiduke().substring(5,7));
				day   = Integer.parseInt(mmb.getHiduke().substring(8,10));
			}


			// 外部から渡されたファイルの取得
			if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				mNextfilename = "";
				if(getIntent().getData() != null) {
					if(getIntent().getData().getPath() != null) {
						Log.v("aaa",getIntent().getData().getScheme());
						// A file URI already points at a readable path and is used as is. A
						// content URI has no usable path and is first copied to a temporary file.
						if(getIntent().getData().getScheme().equals("file")) {
							mNextfilename = getIntent().getData().getPath();
						} else {
							if(getIntent().getScheme().equals("content")) {
								// content の場合は一時ファイルに書き出す
								try {
									mNextfilename = MainActivity.ZIPDIR + "atache";
									// The old temporary file is deleted first, so a failed copy
									// cannot leave stale data from an earlier attachment under the
									// same name.
									UtilFile.deleteFile(mNextfilename);
									InputStream attachment = getContentResolver().openInputStream(getIntent().getData());
									File file = new File(mNextfilename);
									byte[] data = new byte[1024];
									FileOutputStream output = null;
									try {
										output = new FileOutputStream(file);
										// Data is copied in 1024-byte chunks until read returns -1
										// at end of stream. For example, a 2500-byte attachment
										// takes three reads of 1024, 1024 and 452 bytes.
										while (true) {
											int count = attachment.read(data);
											if (count < 0) {
												break;
											}
											output.write(data, 0, count);
										}
										output.close();
									} catch (Throwable t) {
										if (output != null) {
											try {
												output.close();
											} catch (IOException ignore) {
											}
										}
										throw t;
									}
								} catch (Exception e) {
									mNextfilename = "";
									Log.e("DEBUGTAG", "Exception", e);
								}
							}
						}
					}
				}

				// An empty name means no file could be taken from the intent, so the restore
				// prompt is not shown.
				if(!mNextfilename.equals("")) {
					// 受け取ったファイルから復元するか確認する
					AlertDialog.Builder  builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.netrecover);
					builder.setMessage(R.string.msgnetrecover);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// バックグラウンド処理開始
							mTaskNetrecover = new NetRecoverTask(MainActivity.this,mNextfilename);
							mTaskNetrecover.execute();
						}
					});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
					builder
					.create().show();

				}
			}
		}

		//ローカルバックアップ
		UtilNetCmn.mustBackupCmn(this,"DAYCAL.db",ZIPDIR,APPDIR,"daycal","info.androidx.daycalf");
		passwordInputClick();
	}

}
