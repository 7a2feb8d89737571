/*
 * Runs the app's main screen: a month calendar grid, a day panel with that day's list rows, and a
 * layer of image stickers placed on one of three sheets per date. Stickers are TextViews tagged
 * with Movedata; viewTouchListener drags them, the edit panel scales, rotates, copies or re-dates
 * them, and saveMemo writes the ones on screen as Memo and MemoDetail rows that initIcon reads
 * back. setData is the central redraw: it moves year, month and day, then calcFields fills the
 * grid and selectedTask refreshes the labels, stickers and list. Most state is shared through
 * fields (year, month, day, mSeleMemo, mImageList, mNowView) and FuncApp's static settings, so
 * saveMemo has to run before the date or sheet changes, or initIcon discards the unsaved stickers
 * on the next reload. Dialogs report back through execCalc, backCalc and execMark, and the
 * lifecycle methods handle the password prompt, backups and restore.
 */
package info.androidx.daycalf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.IconhistoryDao;
import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.db.Osirase;
import info.androidx.daycalf.db.OsiraseDao;
import info.androidx.daycalf.db.TodoDao;
import info.androidx.daycalf.util.AbstractBaseActivity;
import info.androidx.daycalf.util.CoverFlow;
import java.util.Calendar;
import java.util.List;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.DatePicker;
import android.widget.TimePicker;
import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.util.ColorPickerDialog;
import info.androidx.daycalf.util.Kubun;
import info.androidx.daycalf.util.UtilCipher;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.animation.AnimationUtils;
import info.androidx.daycalf.util.UtilFile;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.graphics.Color;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import java.util.Locale;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import info.androidx.daycalf.db.Iconhistory;
import info.androidx.daycalf.util.RecodeDateTime;
import info.androidx.library.date.QReki;
import info.androidx.library.date.Syukujitu;
import android.app.AlarmManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import info.androidx.daycalf.db.CodeDao;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Menu;
import java.text.SimpleDateFormat;
import android.app.backup.BackupManager;
import android.view.MenuItem;
import android.widget.TableRow;
import androidx.core.content.FileProvider;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import java.text.DateFormat;


public class MainActivity extends AbstractBaseActivity  implements DialogCalcImple, DialogMarkImple {

    public static final String APPNAME = "daycal";
    /**
     * Every path below is concatenated onto APPDIR by a static initializer, which runs once in
     * textual order, so assigning APPDIR later does not move SCREENFILE, the LOADFILE and BACKFILE
     * paths or the other files. The base is the external storage root plus "/daycal/".
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/daycal/";
    public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/daycal/";
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * outputPicture writes the screen capture here as a JPEG, and execMail copies it into the
     * app's files/work folder before sharing it.
     */
    public static String SCREENFILE = MainActivity.APPDIR + "graph.jpg";
    public static String LOGTEXT = MainActivity.APPDIR + "log.txt";
    public static boolean ISLOG = true;
    public static String NEW1FILE = MainActivity.APPDIR + "new1pic.jpg";
    public static String NEW2FILE = MainActivity.APPDIR + "new2pic.jpg";
    /**
     * Holds only a base name; onCreate appends ".jpg" under APPDIR to build mImageUri.
     */
    public static String INIFILE = "ini";
    // MEMO : Task & Holiday & Osirase & DayMemo
    public static String LOADFILETODO = MainActivity.APPDIR + "todo.txt";
    /**
     * Each LOADFILE path is paired with a BACKFILE path in the same APPDIR folder; the names are
     * fixed at class load like the other paths.
     */
    public static String BACKFILETODO = MainActivity.APPDIR + "toodback.txt";
    public static String LOADFILEHOLIDAY = MainActivity.APPDIR + "holiday.txt";
    public static String BACKFILEHOLIDAY = MainActivity.APPDIR + "holidayback.txt";
    public static String LOADFILEOSIRASE = MainActivity.APPDIR + "osirase.txt";
    public static String BACKFILEOSIRASE = MainActivity.APPDIR + "osiraseback.txt";
    public static String LOADFILEDAYMEMO = MainActivity.APPDIR + "daymemo.txt";
    public static String BACKFILEDAYMEMO = MainActivity.APPDIR + "daymemoback.txt";

    public static String LOADFILEBUY = MainActivity.APPDIR + "buy.txt";
    public static String BACKFILEBUY = MainActivity.APPDIR + "buyback.txt";
    public static String LOADFILECODE = MainActivity.APPDIR + "code.txt";
    public static String BACKFILECODE = MainActivity.APPDIR + "codeback.txt";
    public static String LOADFILEITEM = MainActivity.APPDIR + "item.txt";
    public static String BACKFILEITEM = MainActivity.APPDIR + "itemback.txt";
    public static String LISTFILE = MainActivity.APPDIR + "list.csv";
    public static String MAPFILE = MainActivity.LOCALDIR + "map.png";
    public static String PICFILE = MainActivity.LOCALDIR + "pic.png";
    public static String MAPFILES = MainActivity.APPDIR + "maps.png";
    public static String PICFILES = MainActivity.APPDIR + "pics.png";

    /**
     * Static, so it outlives a single activity instance. A matching password entry sets it,
     * passwordInputClick then skips the prompt, and onBackPressed or a failed entry clears it
     * again.
     */
    private static boolean bolLogin = false;
    /**
     * A compile-time false; calcFields tests it together with the R.string.FREE resource, so only
     * the resource value decides that branch.
     */
    public static final boolean FREE = false;
    /**
     * setData's "redraw in place" code: 9 matches none of the move codes 0, 1, 2, 4, 5 and 6, so
     * no date field changes before the grid and day panel are rebuilt.
     */
    public static final int INICAL = 9;

    private Resources r;

    /**
     * Intent extra keys read by init: ALARM_ID holds the notification id to cancel, and ALARM_KEY
     * is a boolean flag for the volume restore.
     */
    public static final String ALARM_KEY = "0";
    public static final String ALARM_DATE = "1";
    public static final String ALARM_ID = "2";
    /**
     * Extra holding a MemoMonthBean; onCreate takes its sheet and its date string to open the
     * screen on that entry.
     */
    public static final String KEY_MEMO = "KEY_MEMO";
    private String mNengetubi;
    public static final String MODE_STAMP = "1";

    // RESULT
    public static final int NUM_MARK = 0;
    /**
     * Target codes given to DialogCalc and handed back to execCalc, which tests NUM_PASS,
     * NUM_REPASS, NUM_PASSINPUT and NUM_STARTDAY one by one, so these four must stay distinct.
     * NUM_MARK (0) instead travels through DialogMark into execMark, where it shares the index
     * parameter with mark modes 1 and 2.
     */
    public static final int NUM_PASS = 5;
    public static final int NUM_PASSINPUT = 7;
    public static final int NUM_REPASS = 6;
    public static final int NUM_STARTDAY = 8;

    public String mHelpMessage;
    public int mHelpMessageImage;

    // setContentView id
    private static final int TODO_ID = 1;
    /**
     * Request code of the settings, sound and mark screens. onActivityResult answers it by
     * rereading preferences, reapplying the standby setting and running calcFields.
     */
    private static final int PREFERENCE_ID = 2;
    public static final int GALLERY_ID = 9;
    private static final int CALENVIEW_ID = 3;
    private static final int TASKVIEW_ID = 4;
    private static final int HELP_ID = 7;
    public static final int LIST_CLOUD = 0;
    private static final int LIST_ID = 5;
    public static final int PHOTO_ID = 8;

    /**
     * Compared with the index picked from R.array.impexp_entries in onMenuItemSelected, together
     * with LIST_CLOUD, so these values must follow that array's order.
     */
    private static final int LIST_EXPORT = 9;
    private static final int LIST_IMPORT = 8;

    /**
     * Move codes for setData. Each is tested with its own if, so the six values must stay
     * different from one another and from INICAL (9).
     */
    private static final int NEXTCALNUM = 0;
    private static final int NEXTCAL = 2;
    private static final int PREVCALNUM = 1;
    private static final int NEXTDAY = 5;
    private static final int PREVDAY = 6;
    private static final int PREVCAL = 4;

    // Gallery list
    static final Object[] sDataLock = new Object[0];

    /**
     * True while the mark panel is open; setToday then toggles the chosen mark on a tapped day
     * instead of only selecting it. setData copies it to mModeTmp and clears it for the redraw,
     * because the redraw repaints the selected day through setToday, which would otherwise toggle
     * its mark again.
     */
    private boolean mMode = false;
    private boolean mModeTmp = false;

    /**
     * Every text-size update of a sticker (scale, memo dialog, drop, creation) adds this many
     * pixels per font-size step, so changing it changes the look of all stored sizes.
     */
    private static final int FONT_BAI = 8;
    /**
     * Read in onCreate from the text size of R.id.txtBaseFont; all sticker text sizes are set in
     * pixels on top of it.
     */
    private float mBaseFont;

    public static final int mCompresssize = 80;

    /**
     * Background drawable names. butiClickListener stores a random index into this array as
     * buti_key, and setButi resolves the name with getIdentifier, so FuncApp.mButi must stay below
     * the length of 5.
     */
    public final static String[] imgbutis = {
            "haikei4", "haikei6",
            "haikei7", "haikei8", "haikei9"};

    /**
     * Scratch Calendar reused by many methods as the target of UtilString.toCalendar and set();
     * its value only holds right after the call that filled it, since the next such call
     * overwrites it.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    /**
     * Six rows of seven cell ids. calcFields maps grid index row × 7 + col to a day number, and
     * prevdayClick and nextdayClick walk the same rows to find the neighbouring cell.
     */
    public final static Integer[][] mCellsId = {
            {R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
            {R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
            {R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
            {R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
            {R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
            {R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57}
    };
    public static final String[] mMonthId = {"m01", "m02", "m03", "m04", "m05", "m06", "m07", "m08", "m09", "m10", "m11", "m12"};

    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;
    private NetRecoverTask mTaskNetrecover;

    /**
     * This instance is used only for getHoliday; the other settings are read from FuncApp's static
     * fields.
     */
    private FuncApp mFuncApp = new FuncApp();
    /**
     * Number of days in the shown month, set by calcFields and used to decide which grid cells
     * stay blank.
     */
    private int lastDate;

    /**
     * After calcFields it holds the count of blank cells before day 1 for the chosen first
     * weekday, not Calendar's weekday number.
     */
    private int startDay;
    /**
     * The shown date, with month 1-based; Calendar months are converted with +1 and -1 wherever
     * they are read or written. saveMemo's delete branch looks memos up by these three fields, so
     * they should still hold the date whose stickers are on screen when it runs.
     */
    private int year;
    private int month;
    private int day;

    private CoverFlow mGallery;

    /**
     * The shown day's Buy rows from selectedTask, with a placeholder row carrying the date string
     * inserted at index 0; getNowRows returns this same list.
     */
    public List<Buy> mTodayrows;

    /**
     * Today's date, captured once in onCreate and never updated afterwards; setToday compares each
     * cell with it to highlight today.
     */
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;

    private ListView mListTaskView;
    private TextView mTextviewEmpty;
    private TodoDao mHandDetailDao;

    private LinearLayout mHeaderdate;
    private LinearLayout mHelpview;
    /**
     * Set during a drag while the finger is over the trash icon, and on release once the sticker
     * has been moved away or removed; the release code skips clamping and re-layout while it is
     * true.
     */
    private boolean mIsDeleteBox;

    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnBaseStartday;

    private List<Buy> mBuyList;
    private List<Osirase> mOsiraseList;
    /**
     * Holidays of the shown month, refilled by calcFields; setToday scans it and gives a matching
     * date the Sunday color.
     */
    private List<Holiday> mHolidayList;
    protected ImageAdapter mImageAdapter;
    /**
     * The Memo row for the shown date and current sheet. initIcon loads it, or creates an unsaved
     * one holding only the date; saveMemo writes the stickers under it and returns at once while
     * it is null.
     */
    private Memo mSeleMemo;
    private Buy mBuy;
    private Code mCode;
    private ArrayAdapter<Buy> mAdapter;
    private ArrayAdapter<Code> mCodeAdapter;
    /**
     * The calendar cell TextView that is currently selected. prevdayClick and nextdayClick find
     * their starting cell by matching its text against the cells.
     */
    private TextView mSeleCalone;

    private RadioGroup mRadioZero;


    private ListView mlistCodeView;

    /**
     * The calendar view whose cells calcFields fills; onCreate sets it and mViewcal1 to the same
     * R.id.calender1 view.
     */
    private View mViewNow;
    /**
     * The sticker most recently taken off the screen by removeView; the undo menu item rebuilds a
     * sticker from its Movedata and then clears this field.
     */
    private View mOldView;
    private ViewFlipperExt mFlipperday;

    /**
     * Set by a long press on the previous or next day button. While true, each ACTION_MOVE on that
     * button steps the month once, and ACTION_UP clears it.
     */
    private boolean mBolTouch;
    private SharedPreferences sharedPreferences;
    /**
     * Kept across recreation through onSaveInstanceState and onRestoreInstanceState under the key
     * "mIsLeftImage".
     */
    private boolean mIsLeftImage;

    private Button mBtnLeft;
    private Button mBtnRight;
    private Button mBtnUp;
    private Button mBtnDown;

    private Bitmap mBitmap;
    private Uri mImageUri;

    private Button mBtnRepeata;
    private Button mBtnCopya;
    private Button mBtnMColor;
    private Button mBtnMJikan;
    private Button mBtnColorClear;
    private Button mBtnJikanClear;
    private Button mBtnMemoa;
    private Button mBtnValue;
    private Button mBtnIcon;
    private Button mBtnNextDay;
    private Button mBtnPrevDay;

    private EditText mEditMemo;
    private CheckBox mCheckAllzan;

    private Button mBtnGraph1;
    private Button mBtnGraph2;
    private Button mBtnDaya;
    private Button mBtnTyokin;
    private Button mBtnKakeibo;
    private Button mBtnRhiduke;
    private Button mBtnZogenp;
    private Button mBtnZogenm;
    private Button mBtnMemo;

    private Button mButtonToday;
    private Button mButtonMark;
    private Button mButtonMark2;

    private ImageView mImgButid;
    private ImageView mImgbuti;
    private ImageView mImgGraph1;
    private ImageView mImgGraph2;
    private ImageView mImgTyokin;

    private ImageView mTagsheet1;
    private ImageView mTagsheet2;
    private ImageView mTagsheet3;

    private ImageView mTagsheets1;
    private ImageView mTagsheets2;
    private ImageView mTagsheets3;

    private TextView mTextheet1;
    private TextView mTextheet2;
    private TextView mTextheet3;

    private Button mBtnAdd;
    private ImageView mBtnSeleKakeibo;

    private View mViewcal1;
    private TextView mBtnDay;
    private TextView mBtnMonth;
    private TextView mBtnWeek;
    private TextView mTxtday;

    private ImageView mBtnDelete;

    private ImageView mMarkSample;

    private RadioGroup mRadioSimebik;
    private RadioGroup mRadioRecover;

    private LinearLayout mNexthelpview;
    private LinearLayout mHeadhelpview;

    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRelativePanel;
    private RelativeLayout mLayoutDayMain;
    private RelativeLayout mLinearTodotitle;
    private RelativeLayout mMainscreen;
    private ImageView mImageApp;
    private ImageView mImageHelp;
    private ImageView mImageMenu;
    private TextView mTextMessage;
    private TextView mTxttodotitle;
    private String mScreen;
    private boolean mIsHelpHtml;

    private ImageView btnWeek1;

    /**
     * Mode string stored with each icon-history row and given to ImageAdapter; this class only
     * ever assigns MODE_STAMP.
     */
    private String mSelectMode = MODE_STAMP;
    /**
     * One field shared by many dialogs: each opener overwrites it, and the shared cancel and OK
     * listeners dismiss whichever dialog it holds at that moment.
     */
    private Dialog mDialog;
    private Dialog mDialogKakeiboEdit;

    private boolean mBolPhoto = false;

    /**
     * Index chosen in the import/export list; case 5 of onMenuItemSelected resets it to 0 each
     * time it opens that list.
     */
    private int selectitem = 0;
    /**
     * Mark panel state: the chosen mark's drawable name, its position from FuncApp.getImagePos,
     * and the slot a tap sets (1 for mark, 2 for mark2). removeMarkClickListener stores the first
     * two in preferences when the panel closes.
     */
    private String mMarkId = "";
    private int mMarkPos = -1;
    private int mMarkMode = 1;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    private long mItemid = 0;
    private long mItemsubid = 0;

    private TodoDao mTodoDao;
    private IconhistoryDao mIconhistoryDao;
    private OsiraseDao mOsiraseDao;
    private DayMemoDao mDayMemoDao;
    private List<DayMemo> mDayMemolist;
    private DayMemo mDayMemo;
    private MemoDao mMemoDao;
    private MemoDetailDao mMemoDetailDao;

    private String mSeekWord = "";
    /**
     * Set by onUserLeaveHint when the user leaves with Home; onResume then asks for the password
     * again and clears it. onActivityResult clears it too.
     */
    private boolean mIsHomeBtn = false;

    public Bundle mTempsavedInstanceState;

    /**
     * Entrance animation, played only on stickers that createView makes without a stored
     * MemoDetail.
     */
    private Animation anime;
    private Animation mAnimeMoveright;
    private Animation mAnimeMoveleft;
    private Animation mAnimeDelete;
    private Animation mAnimeSelect;
    private Animation mAnimeRemove;
    private boolean mBolOneDayDone;
    private View.OnLongClickListener textviewEmptyLongClickListener;
    private AdapterView.OnItemLongClickListener listOnItemLongClickListener;

    private boolean mBolcalenLong = false;

    private String[] retDate;
    /**
     * Path of a file handed in through an ACTION_VIEW intent; content URIs are first copied to
     * ZIPDIR + "atache". An empty string means no file was received and no restore is offered.
     */
    private String mNextfilename = "";

    /**
     * Country code read once in onCreate; setToday appends the rokuyo text to the day title only
     * when it equals "JP".
     */
    private String mLocale;
    /**
     * The sticker that got the last touch. Scale, rotate, copy, memo and date actions all work on
     * it; removeView and moveView replace it with the newest remaining sticker, or null when none
     * are left.
     */
    private View mNowView;
    /**
     * Shared by the sticker and flipper touch listeners: the sticker listener stores raw screen
     * coordinates, the flippers view-local ones, and each reads them back on ACTION_UP of the same
     * gesture.
     */
    private float lastTouchX;
    private float lastTouchY;
    private AdapterView.OnItemClickListener listOnItemClickListener;
    private View.OnClickListener hidukeClickListener;
    private View.OnClickListener okRecoverDialogClickListener;
    private View.OnClickListener checkZandakaClickListener;
    private View.OnClickListener okBaseDialogClickListener;
    private View.OnClickListener markClickListener;
    private AdapterView.OnItemClickListener markSelectDialogClickListener;
    private View.OnClickListener removeMarkClickListener;
    private View.OnClickListener okPassSettingDialogClickListener;
    private View.OnClickListener firstcancelDialogClickListener;
    private View.OnClickListener cancelDialogClickListener;
    private View.OnClickListener numberClickListener;



    /**
     * Index of the next help page, 0 to 8; helpDisplay shows page count + 1 and, when it reaches
     * 9, hides the help view and resets it to 0.
     */
    private int mHelpviewCount = 0;
    private ViewFlipperExt mFlipper = null; // カレンダーのViewFlipper
    /**
     * Refilled at every ACTION_DOWN on a sticker from the trash icon's visible bounds, grown 20 px
     * upward and 20 px to the left.
     */
    private Rect mRectDelete = new Rect(); //ゴミ箱の位置をチェックする
    /**
     * Only index 0 of the first dimension is ever filled, by calcFields on first use, and only
     * rows 0 to 5 since mCellsId has six rows; the seventh row stays null.
     */
    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];
    /**
     * Never reassigned in this class, so the time picker and UtilString.getHour12 always get true.
     */
    private boolean mIs24Hours = true;
    /**
     * Set when the database could not be opened in onCreate; savebackup then skips its backup step
     * for the rest of this instance's life.
     */
    private boolean mIsErr = false;
    private double mHeikin = 0.0;
    /**
     * Starts as the shown date when the change-date dialog opens and takes the date chosen there;
     * dateChangeDialogClickListener does nothing while both are still equal.
     */
    private String mMoveHiduke = ""; //日付変更する変更先日付

    /* 以下、入力値用 */
    private String mMemoJikan = "";
    /**
     * Working values of the memo dialog: textDialogClick copies them from the sticker, the
     * dialog's buttons change them, and only Save writes them back to the sticker.
     */
    private int mMemoColor = MemoDetail.mDefColor;
    private float mMemoSize = 0;
    /**
     * Drawable name of the last stamp added; used to preselect the position in the gallery and in
     * the stamp picker.
     */
    private String mResid = "";
    /**
     * Opens the address in R.string.appurl with an ACTION_VIEW intent.
     */
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };
    /**
     * Restarts the help slideshow from the first page; mIsHelpHtml makes the tap after the last
     * page open the help URL.
     */
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //ヘルプ紹介
            mHelpview.setVisibility(View.VISIBLE);
            mHelpviewCount = 0;
            mIsHelpHtml = true;
            helpDisplay();
        }
    };
    private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //メニュー設定
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            openOptionsMenu();
        }
    };
    /**
     * Returns true for every touch, so views below the help overlay never react; only ACTION_DOWN
     * on mNexthelpview turns the page.
     */
    private View.OnTouchListener helpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v == mNexthelpview) {
                    helpDisplay();
                }
            }
            return true;
        }
    };

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //現在の画面で保存する
            saveMemo();

            // The memo of the sheet being left is saved first, before the sheet number changes and
            // setData(INICAL) redraws.
            if (v == mTagsheet1) {
                FuncApp.mSheet = 1;
            } else if (v == mTagsheet2) {
                FuncApp.mSheet = 2;
            } else if (v == mTagsheet3) {
                FuncApp.mSheet = 3;
            }
            // The chosen sheet is stored under sheet_key in the default preferences, then tagSet
            // and setData redraw from that sheet.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("sheet_key", FuncApp.mSheet);
            editor.commit();
            //タグの設定
            tagSet();
            //画面表示対象を変更して表示
            setData(INICAL);
        }
    };
    private View.OnLongClickListener tagLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // A long press asks about the pressed sheet; FuncApp.mSheet is left to the tab's click
            // listener, which still runs on release (false is returned), saves the memo shown and
            // switches to that sheet.
            int sheet = FuncApp.mSheet;
            if (v == mTagsheet1) {
                sheet = 1;
            } else if (v == mTagsheet2) {
                sheet = 2;
            } else if (v == mTagsheet3) {
                sheet = 3;
            }
            // Captured as a final string so the OK callback deletes rows of the pressed sheet;
            // year, month and day are read only when OK is tapped, so it uses the date shown at
            // that moment.
            final String pressed = String.valueOf(sheet);
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
            alertDlg.setTitle(R.string.delete);
            alertDlg.setMessage(getString(R.string.delsheet, pressed));
            alertDlg.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //削除
                            String hiduke = UtilString.dateformat(year, month, day);
                            String[] params = {pressed,hiduke};
                            String selection = "sheet = ? and hiduke = ?";
                            // Every Memo row of that sheet and date is deleted together with its
                            // MemoDetail rows; initIcon then rebuilds the sticker layer from the
                            // database for the current sheet.
                            List<Memo> memoList = mMemoDao.list(selection, params, "hiduke");
                            for(Memo memo: memoList){
                                mMemoDao.delete(memo);//マスタ削除
                                mMemoDetailDao.delete(memo);
                            }
                            initIcon();
                        }
                    });
            alertDlg.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            // 表示
            alertDlg.create().show();
            return false;
        }
    };
    private List<TextView> mImageList = new ArrayList<TextView>();
    /**
     * Up adds 0.25 to the selected sticker's scale and down subtracts it; a step that would reach
     * 0 or below is ignored, so a sticker at 0.25 cannot shrink further. The size is the bitmap
     * size times scale, e.g. a 100 × 80 bitmap at 1.25 becomes 125 × 100.
     */
    private View.OnClickListener scaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            float base = 0.25f;
            if (v == mBtnDown) {
				base = -base;
            }
            if(mNowView != null){
	            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
	            if(movedata.getScale()+base > 0){
		            movedata.setScale(movedata.getScale()+base);
		            if(movedata.getFontsize() > 0){
                        ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + movedata.getFontsize() * FONT_BAI);
		            }else{
                        ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
		            }
		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		                    (int)(movedata.getBmpWidth() * movedata.getScale()),
		            		(int)(movedata.getBmpHeight() * movedata.getScale()));
	            	params.setMargins(movedata.getCurrentX(), movedata.getCurrentY(), 0, 0);
	                mNowView.setLayoutParams(params);
		            // The rotation is shown only through a filled-after animation, so after the
		            // resize it is applied again from the stored angle to the same angle with zero
		            // duration.
		            RotateAnimation rotate = new RotateAnimation(
	                		movedata.getRotate(), movedata.getRotate(),
	                    Animation.RELATIVE_TO_SELF, 0.5f,
	                    Animation.RELATIVE_TO_SELF, 0.5f
	                );
	                rotate.setDuration(0);
	                rotate.setFillAfter(true);
	                mNowView.startAnimation(rotate);
	                
	            	mNowView.setTag(R.string.keymove, movedata);
	            }
            }
		}
    };
    /**
     * Right turns the selected sticker 30 degrees and left -30. Past ±360 both the new and the
     * start angle move by 360, so the 100 ms animation still turns only 30 degrees: 350 + 30 = 380
     * becomes 20, animated from -10 to 20.
     */
    private View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            int base = 30;
            if (v == mBtnLeft) {
				base = -base;
            }
            if(mNowView != null){
	            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
	            int befrotate = movedata.getRotate();
                movedata.setRotate(movedata.getRotate() + base);
                if (movedata.getRotate() > 360) {
                    movedata.setRotate(movedata.getRotate() - 360);
                    befrotate -= 360;
                } else if (movedata.getRotate() < -360) {
                    movedata.setRotate(movedata.getRotate() + 360);
                    befrotate += 360;
                }
            
	            RotateAnimation rotate = new RotateAnimation(
	            		befrotate, movedata.getRotate(),
	                    Animation.RELATIVE_TO_SELF, 0.5f,
	                    Animation.RELATIVE_TO_SELF, 0.5f
	                );
	                rotate.setDuration(100);
	                rotate.setFillAfter(true);
	                mNowView.startAnimation(rotate);
	                
	                mNowView.setTag(R.string.keymove, movedata);
            }
        }
    };
    private View.OnClickListener memoaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //テキストでのメモ
            textDialogClick();
        }
    };
    /**
     * Opens the change-date dialog for the selected sticker, starting at the shown date; the date
     * button updates mMoveHiduke and Move copies the sticker there.
     */
    private View.OnClickListener dayaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //日付変更
            mMoveHiduke = UtilString.dateformat(year, month, day);

            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogdaychange);
            mDialog.setTitle(R.string.changedate);
            Button BtnMove = (Button) mDialog.findViewById(R.id.BtnMove);
            Button BtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            BtnMove.setOnClickListener(dateChangeDialogClickListener);
            BtnCancel.setOnClickListener(cancelDialogClickListener);
            mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
            mBtnRhiduke.setOnClickListener(hidukeClickListener);
            setHideuke(mBtnRhiduke);
            mDialog.show();
        }
    };
    /**
     * Copies the selected sticker to the date in mMoveHiduke on the current sheet, then removes it
     * from the screen. Pressing Move without picking another date returns early and leaves the
     * dialog open.
     */
    private View.OnClickListener dateChangeDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mMoveHiduke.equals(UtilString.dateformat(year, month, day))) {
                return;
            }
            String hiduke2 = mMoveHiduke;
            int sheet = FuncApp.mSheet;
            //保存
            Memo memo = new Memo();
            String[] params = {String.valueOf(sheet),hiduke2};
            List<Memo> memoList = mMemoDao.list("sheet = ? and hiduke = ?", params, "hiduke");
            // The target Memo is reused when one exists; otherwise it is saved once to get a row
            // id and saved again with picid set to that id.
            if(memoList.size() > 0){
                memo = memoList.get(0);
            }else{
                memo.setSheet(sheet);
                memo.setHiduke(hiduke2);
                memo.setContent("");
                memo = mMemoDao.save(memo);
                memo.setPicid(memo.getRowid());
                memo = mMemoDao.save(memo);//再保存
            }
            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
            String[] params2 = {String.valueOf(memo.getRowid())};
            List<MemoDetail> listdetail = mMemoDetailDao.list("memoid = ?", params2, "seq DESC");
            int nextseq = 0;
            // Details come back ordered by seq descending, so the first holds the highest seq; the
            // copy goes one after it, or gets 0 on a memo without details.
            if(listdetail.size() > 0){
                // seqが最大の1件取得
                MemoDetail memoDetail = listdetail.get(0);
                nextseq = memoDetail.getSeq() + 1;
            }
            MemoDetail memodetail = new MemoDetail();
            memodetail.setMemoid(memo.getRowid());
            memodetail.setSeq(nextseq);
            memodetail.setResid(movedata.getResid());
            memodetail.setTitle(movedata.getTitle());
            memodetail.setJikan(movedata.getJikan());
            memodetail.setFontcolor(movedata.getFontcolor());
            memodetail.setFontsize(movedata.getFontsize());
            memodetail.setCurrentx(movedata.getCurrentX());
            memodetail.setCurrenty(movedata.getCurrentY());
            memodetail.setRotate(movedata.getRotate());
            memodetail.setScale(movedata.getScale());
            // Position, rotation, scale and text are copied unchanged; only memoid and seq differ
            // from the sticker on screen.
            mMemoDetailDao.save(memodetail);
            //選択したもの消去
            removeView();
            
            //パネルの表示を閉じる
            closePanel();

            mDialog.dismiss();
        }
    };
    /**
     * Duplicates the selected sticker 35 px right and 35 px down with the same stamp, text, time,
     * color, size, rotation and scale. createView makes the copy the new mNowView, and it reaches
     * the database with the next saveMemo.
     */
    private View.OnClickListener copyaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
            MemoDetail md = new MemoDetail();
            md.setResid(movedata.getResid());
            md.setTitle(movedata.getTitle());
            md.setJikan(movedata.getJikan());
            md.setFontcolor(movedata.getFontcolor());
            md.setFontsize(movedata.getFontsize());
            md.setCurrentx(movedata.getCurrentX() + 35);
            md.setCurrenty(movedata.getCurrentY() + 35);
            md.setRotate(movedata.getRotate());
            md.setScale(movedata.getScale());
            createView(movedata.getResid(), md);
        }
    };
    /**
     * Opens the same change-date dialog as the date button, wired to the same Move and Cancel
     * listeners, so the outcome is also one copy on one chosen date.
     */
    private View.OnClickListener repeataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //日付変更
            mMoveHiduke = UtilString.dateformat(year, month, day);

            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogdaychange);
            mDialog.setTitle(R.string.changedate);
            Button BtnMove = (Button) mDialog.findViewById(R.id.BtnMove);
            Button BtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            BtnMove.setOnClickListener(dateChangeDialogClickListener);
            BtnCancel.setOnClickListener(cancelDialogClickListener);
            mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
            mBtnRhiduke.setOnClickListener(hidukeClickListener);
            setHideuke(mBtnRhiduke);
            mDialog.show();
        }
    };
    private Animation.AnimationListener selectAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            //選択された場合
            for (TextView v : mImageList) {
                Movedata movedata = (Movedata)v.getTag(R.string.keymove);
                //座標補正
                if(movedata.getRotate() != 0){
                	RotateAnimation rotate = new RotateAnimation(
                        movedata.getRotate(), movedata.getRotate(),
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    rotate.setDuration(0);
                    rotate.setFillAfter(true);
                    v.startAnimation(rotate);
                }
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    /**
     * Swaps the trash icon back to its closed image once the animation started on it at a trash
     * drop has finished.
     */
    private Animation.AnimationListener deleteAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            //表示をもとに戻す
            mBtnDelete.setImageResource(R.drawable.stamp_delete);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    private Animation.AnimationListener removeAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    /**
     * After the move animations end, the gallery scrolls to the position of the last stamp added
     * (mResid).
     */
    private Animation.AnimationListener moveAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            //終了後
            int pos = FuncApp.getImageStampPos(mResid);
			mGallery.setSelection(pos, true);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    /**
     * Returns false so the gallery still handles every touch itself.
     */
    private View.OnTouchListener galleryTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    /**
     * Tapping a gallery item adds that stamp as a new sticker, remembers it in mResid and records
     * it in the icon history; saveHistory then rebuilds the gallery adapter.
     */
    private AdapterView.OnItemClickListener galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //パネルを閉じる
            closePanel();

            CoverFlow gallery = (CoverFlow) parent;
            String resid = (String) gallery.getAdapter().getItem(pos);
            FuncApp.getImageStampPos(resid);
            /* 作成 */
            createView(resid, null);
            mResid = resid;
            //履歴を保存する
            saveHistory(resid);
        }
    };
    /**
     * Steps the memo font size by 1 and never below 0. The current value is parsed from the button
     * text, so nothing changes unless that text passes UtilString.checkNum; the result goes to
     * mMemoSize and back to the button formatted with #,###.
     */
    private View.OnClickListener zogenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            float value = 0f;
            String sValue = mBtnValue.getText().toString();
            if(UtilString.checkNum(sValue)){
                value = Float.valueOf(sValue);
                if (v == mBtnZogenm) {
                    value = value - 1.0f;
                    if(value < 0){
                        value = 0;
                    }
                } else {
                    value = value + 1.0f;
                }
                DecimalFormat df2 = new DecimalFormat("#,###");
                mMemoSize = value;
                String size = df2.format(mMemoSize);
                mBtnValue.setText(size);
            }
        }
    };
    /**
     * Opens the color picker seeded with the working memo color; a choice updates only mMemoColor
     * and the button, and the sticker changes only on Save.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            //色の選択
            int color = 0;
            if (v == mBtnMColor) {
                color = mMemoColor;
            }
            new ColorPickerDialog(MainActivity.this, new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void colorChanged(int selectColor) {
                    if (v == mBtnMColor) {
                        mBtnMColor.setBackgroundColor(selectColor);
                        mMemoColor = selectColor;
                    }
                }
            }, color, mviewWidth).show();
        }
    };
    /**
     * Opens a time picker at the memo time when it splits into exactly two parts at ":", e.g.
     * "09:30" opens at 9 and 30; otherwise it starts at the current time. The choice is stored
     * through UtilString.pad as hour:minute and shown through getHour12.
     */
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //時間の選択
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String jikan = "";
            if (v == mBtnMJikan) {
                jikan = mMemoJikan;
            }
            // An empty time or one that does not split into two parts keeps the current hour and
            // minute as the start.
            if (!jikan.equals("")) {
                String[] hm = jikan.split(":");
                if (hm.length == 2) {
                    hour = Integer.valueOf(hm[0]);
                    minute = Integer.valueOf(hm[1]);
                }
            }
            TimePickerDialog.OnTimeSetListener timeSetListener =
                    new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker picker, int iHour, int iMinute) {
                            if (v == mBtnMJikan) {
                                mMemoJikan = UtilString.pad(iHour) + ":" + UtilString.pad(iMinute);
                                mBtnMJikan.setText(UtilString.getHour12(mMemoJikan, mIs24Hours));
                            }
                        }
                    };
            new TimePickerDialog(MainActivity.this, timeSetListener, hour, minute, mIs24Hours).show();
        }
    };
    /**
     * Each clear button resets only its own value: time to an empty string, or color to
     * MemoDetail.mDefColor.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            if (v == mBtnJikanClear) {
                mMemoJikan = "";
                mBtnMJikan.setText("");
                return;
            }
            if (v == mBtnColorClear) {
                mMemoColor = MemoDetail.mDefColor;
                mBtnMColor.setBackgroundColor(mMemoColor);
            }
        }
    };
    /**
     * Writes the dialog's text, time, color and size into the selected sticker's Movedata and
     * redraws its label, which reads time, a space and the memo when a time is set.
     */
    private View.OnClickListener memoDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //入力値をスタンプに反映する
            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
            movedata.setTitle(mEditMemo.getText().toString());
            movedata.setJikan(mBtnMJikan.getText().toString());
            // A working color of 0 is stored as MemoDetail.mDefColor instead.
            if (mMemoColor == 0) {
                movedata.setFontcolor(String.valueOf(MemoDetail.mDefColor));
            } else {
                movedata.setFontcolor(String.valueOf(mMemoColor));
            }
            movedata.setFontsize(mMemoSize);
            mNowView.setTag(R.string.keymove, movedata);
            if (movedata.getJikan().equals("")) {
                ((TextView) mNowView).setText(mEditMemo.getText());
            } else {
                ((TextView) mNowView).setText(mBtnMJikan.getText() + " " + mEditMemo.getText());
            }
            ((TextView) mNowView).setTextColor(Integer.valueOf(movedata.getFontcolor()).intValue());
            if(movedata.getFontsize() > 0){
                ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + movedata.getFontsize() * FONT_BAI);
            }else{
                ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
            }
            mDialog.dismiss();
        }
    };
    /**
     * Drags a sticker with the finger and decides on release what the gesture meant. A release
     * within 10 px of the press opens the edit panel. Otherwise, depending on where it lands, the
     * sticker is moved to the next day, moved to another sheet, removed, or kept with its position
     * clamped and its size and rotation reapplied.
     */
    private View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            mNowView = v;
            // 移動中のオブジェクトのX座標.
            int cux = (int) event.getRawX();
            // 移動中のオブジェクトのY座標.
            int cuy = (int) event.getRawY();

            Movedata movedata = (Movedata)v.getTag(R.string.keymove);
            if(movedata == null){movedata = new Movedata();}

            // Each move shifts the sticker by the finger's travel since the last event: with an
            // offset of 200 and the finger now at 230, ux is -30 and currentX grows by 30; 230
            // then becomes the new offset.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 座標.
                int ux = movedata.getOffsetX() - cux;
                int uy = movedata.getOffsetY() - cuy;
                
                //ドラッグ処理
                movedata.setCurrentX(movedata.getCurrentX() - ux);
                movedata.setCurrentY(movedata.getCurrentY() - uy);
                v.layout(movedata.getCurrentX(), movedata.getCurrentY(),
                		movedata.getCurrentX() + v.getWidth(), movedata.getCurrentY() + v.getHeight());
                movedata.setOffsetX(cux);
                movedata.setOffsetY(cuy);
                
                // Vibrates once on entering the trash area; leaving it clears the flag so the next
                // entry vibrates again.
                if (mRectDelete.contains(cux,cuy)) {
                    if (!mIsDeleteBox) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mIsDeleteBox = true;
                    }
                } else {
                    if (mIsDeleteBox) {
                    }
                    mIsDeleteBox = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The trash rectangle is rebuilt at every press so it follows the icon's current
                // place on screen.
                mIsDeleteBox = false;
                mRectDelete = new Rect();
                Point globalOffset2 = new Point();
                mBtnDelete.getGlobalVisibleRect(mRectDelete, globalOffset2);
                mRectDelete.top = mRectDelete.top - 20;
                mRectDelete.left = mRectDelete.left - 20;
                
                movedata.setOffsetX(cux);
                movedata.setOffsetY(cuy);
                
                lastTouchX = cux;
                lastTouchY = cuy;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap is a release less than 10 px from the press both horizontally and
                // vertically.
                if (Math.abs(lastTouchX - cux) < 10 && Math.abs(lastTouchY - cuy) < 10) {
                    //パネルを開く
                    openPanel(v);
                } else {
                    mIsDeleteBox = false;

                    Rect viewRect = new Rect();
                    Point globalOffset = new Point();
                    v.getGlobalVisibleRect(viewRect, globalOffset);

                    //所属カレンダーの判定
                    Rect calrect = new Rect();
                    Point globalOffset2 = new Point();
                    mRelativeLayout.getGlobalVisibleRect(calrect, globalOffset2); //表示対象の範囲を取得する
                    //所属範囲半分以上かどうか
                    int bmpharf = (int) (movedata.getBmpWidth() * movedata.getScale() / 2);
                    int bmpharfh = (int) (movedata.getBmpHeight() * movedata.getScale() / 2);
                    //移動先を考慮
                    int pposx = 0;
					// The edge that leads in the direction of travel: the left edge when moving
					// right, the right edge when moving left.
					if(cux >= lastTouchX){
						pposx = viewRect.left;
					}else{
						pposx = viewRect.right;
					}
                    int sheet = FuncApp.mSheet; //移動先の場所
                    // The layout height is split into thirds and the release height picks the
                    // target sheet. For a layout from y = 100 to y = 700, y ≤ 300 gives sheet 1, y
                    // ≥ 500 gives sheet 3 and anything between gives sheet 2.
                    if(cuy <= (calrect.bottom - calrect.top)/3 + calrect.top){
                        sheet = 1;
                    }else if(cuy >=  (calrect.bottom - calrect.top) * 2/3 + calrect.top){
                        sheet = 3;
                    }else{
                        sheet = 2;
                    }

                    boolean moveflag = false;
                    // Moving right: when the left edge is within 5% of the screen width from the
                    // right side, or less than half the sticker is left before that side, the
                    // sticker goes to the next day on the current sheet (moveView ignores the
                    // sheet chosen above for that case).
                    if ((cux - lastTouchX) >= 0) {
                        if (mviewWidth - viewRect.left < (mviewWidth * 0.05) || mviewWidth - pposx < bmpharf) {
                            mIsDeleteBox = true;
                            moveView(v, true, sheet);
                            return true;
                        }
                    } else {
                        // Moving left out past the layout's left edge sends the sticker to the
                        // sheet chosen by height, but only when that sheet differs from the one
                        // shown; on the same sheet the checks below still run.
                        if((cux < calrect.left && viewRect.left < calrect.left)
                                || viewRect.right - calrect.left < bmpharf){
                            moveflag = true;
                        }
                        if(moveflag){
                            if(sheet != FuncApp.mSheet){
                                mIsDeleteBox = true;
                                moveView(v, false, sheet);
                                return true;
                            }
                        }
                    }
                    // Released above the layout, or below it when not leaving sideways, the
                    // sticker is removed from the screen; removeView keeps it in mOldView for
                    // undo.
                    if (cuy < calrect.top && (viewRect.bottom - calrect.top < bmpharfh || cuy <= viewRect.top)) {
                        mIsDeleteBox = true;
                        removeView();
                        return true;
                    } else if (!moveflag && (calrect.bottom - viewRect.top < bmpharfh || cuy >= viewRect.bottom)) {
                        mIsDeleteBox = true;
                        removeView();
                        return true;
                    }

                    // Otherwise the sticker stays: its position is clamped into the visible area,
                    // its text size, size and rotation are applied again, and a release over the
                    // trash icon removes it with an animation.
                    if (!mIsDeleteBox) {
                        Rect framePosRect = new Rect();
                        Point globalOffset3 = new Point();
                        mGallery.getGlobalVisibleRect(framePosRect, globalOffset3);
                        //全面からはみ出さない処理
                        if (framePosRect.top - movedata.getOffsetY() < 0) {
                            movedata.setCurrentY(framePosRect.top - 150);
                        }
                        
                        if (calrect.right - movedata.getOffsetX() < 0) {
                            movedata.setCurrentX(framePosRect.right - 150);
                        }
                        if (calrect.top - movedata.getOffsetY() > 0) {
                            movedata.setCurrentY(0);
                        }
                        
                        if (viewRect.left - calrect.left <= 0) {
                            movedata.setCurrentX(0);
                        }
                        //サイズ変更
                        if(movedata.getFontsize() > 0){
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + movedata.getFontsize() * FONT_BAI);
                        }else{
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
                        }
                        // Drawn size is bitmap size × scale; text size is mBaseFont plus fontsize
                        // × FONT_BAI (8px).
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                (int)(movedata.getBmpWidth() * movedata.getScale()),
                                (int)(movedata.getBmpHeight() * movedata.getScale()));
	                	params.setMargins(movedata.getCurrentX(), movedata.getCurrentY(), 0, 0);
	                    v.setLayoutParams(params);
		                if(movedata.getRotate() != 0){
		                	RotateAnimation rotate = new RotateAnimation(
	                    		movedata.getRotate(), movedata.getRotate(),
	                        Animation.RELATIVE_TO_SELF, 0.5f,
	                        Animation.RELATIVE_TO_SELF, 0.5f
	                    );
	                    rotate.setDuration(1);
	                    rotate.setFillAfter(true);
	                    v.startAnimation(rotate);
		                }
                        //ゴミ箱アニメーション
                        if (mRectDelete.contains(cux,cuy)) {
                            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                            v.startAnimation(mAnimeRemove);
                            mBtnDelete.setImageResource(R.drawable.stamp_delete_open);
                            mBtnDelete.startAnimation(mAnimeDelete);
                            removeView();
                        }
                    }
                }
            }
            // The updated Movedata is stored back on the view on every event, including after the
            // sticker has been taken off the layout.
            v.setTag(R.string.keymove, movedata);
            return true;
        }
    };
    private View.OnClickListener tyokinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    }; //貯金管理
    /**
     * Opens the month list for the shown date; its request code LIST_ID makes onActivityResult
     * redraw on return.
     */
    private View.OnClickListener graphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //グラフ
            Intent intent = new Intent(MainActivity.this, MemoMonthListActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
            startActivityForResult(intent, LIST_ID);
        }
    }; //グラフ管理
    private View.OnClickListener yosanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    };
    /**
     * Opens a dialog listing every Code row by name; picking one switches the book in
     * kakeiboDialogClickListener.
     */
    private View.OnClickListener kakeiboClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //家計簿の選択画面
            mDialog = new Dialog(MainActivity.this);
            mDialog.setContentView(R.layout.dialogkakeibo);
            mDialog.setTitle(getText(R.string.tyoubo));
            mBtnSeleKakeibo = (ImageView) mDialog.findViewById(R.id.BtnSeleKakeibo);
            mBtnSeleKakeibo.setOnClickListener(editKakeiboClickListener);
            mlistCodeView = (ListView) mDialog.findViewById(R.id.ListView01);
            mlistCodeView.setOnItemClickListener(kakeiboDialogClickListener);
            setCodeList();
            mDialog.show();
        }
    };
    private View.OnClickListener editKakeiboClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    };
    private AdapterView.OnItemClickListener kakeiboDialogClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //選択した家計簿を保存して再表示
            Code code = mCodeAdapter.getItem(pos);
            mBtnKakeibo.setText(code.getName());
            // The chosen book's code is persisted and reloaded into FuncApp before balances are
            // recomputed and init() redraws, so both see the new book.
            // 家計簿の番号はシートの番号（FuncApp.mSheet で集計する）。今のシートを保存してから切り替える
            saveMemo();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("kakeibo_key", code.getNocode());
            editor.putInt("sheet_key", code.getNocode());
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
            FuncApp.allZandaka(MainActivity.this, FuncApp.mSheet);
            init();
            mDialog.dismiss();
        }
    };
    /**
     * Active only after a long press set mBolTouch: each ACTION_MOVE then advances the month and
     * flips the calendar, so a long drag can step several months, and ACTION_UP ends it. Returning
     * false keeps the button's own click and long-click handling.
     */
    private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if(mBolTouch){
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    /* カレンダー変更 */
                    setData(NEXTCAL);
                    mFlipper.showNext();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };
    /**
     * Counterpart of nextdayTouchListener, stepping back one month per move event while mBolTouch
     * is set.
     */
    private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            //タッチ中
            if(mBolTouch){
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    /* カレンダー変更 */
                    setData(PREVCAL);
                    mFlipper.showPrevious();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };
    /**
     * Arms mBolTouch so the following move events step months. Returning false means the long
     * press is not treated as handled, so the click still runs on release.
     */
    private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };
    private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };
    /**
     * Marks a long press on a calendar cell; onClickText clears the flag again.
     */
    private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolcalenLong = true;
            return false;
        }
    };
    /**
     * The flipper animations are set before prevdayClick changes the date, and the day panel flips
     * back after it.
     */
    private View.OnClickListener prevdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFlipperday.setInAnimation(Kubun.inFromLeft);
            mFlipperday.setOutAnimation(Kubun.outToRight);
            prevdayClick(v);
            mFlipperday.showPrevious();
        }
    };
    private View.OnClickListener nextdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFlipperday.setInAnimation(Kubun.inFromRight);
            mFlipperday.setOutAnimation(Kubun.outToLeft);
            nextdayClick(v);
            mFlipperday.showNext();
        }
    };
    /**
     * Picks a random index into imgbutis, shows it and stores it as buti_key; the same image can
     * be picked twice in a row.
     */
    private View.OnClickListener butiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //背景の設定
            //背景を選択する
            FuncApp.mButi = new Random().nextInt(imgbutis.length);
            setButi();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("buti_key", FuncApp.mButi);
            editor.commit();
        }
    };
    /**
     * Opens WeekActivity for the shown date and passes the status bar height from
     * UtilEtc.getStatusBarHeight.
     */
    private View.OnClickListener weekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //１週間を表示する
            Intent intent = new Intent(MainActivity.this, WeekActivity.class);

            //ステータスバーの高さ
            int statusheight = UtilEtc.getStatusBarHeight(getWindow());
            intent.putExtra("KEY_STATUS", statusheight);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivity(intent);
            //再表示はしない
        }
    };
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //新規作成 
            String hiduke = UtilString.dateformat(year,month,day);
            Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
            intent.putExtra("KEY_HIDUKE", hiduke);
            startActivityForResult(intent, 0);
        }
    };
    private View.OnClickListener memoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //表示中の日付のメモ
            Intent intent = new Intent(MainActivity.this, MemoEditActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivity(intent);
        }
    };
    /**
     * Enters mark mode with the first image of FuncApp.mImageList preselected for slot 1, and
     * inflates the mark panel into R.id.marklayout. While mMode is true a tap on a day toggles
     * that mark; removeMarkClickListener leaves the mode and removes the panel.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mMode = true;
            mMarkMode = 1;
            mMarkId = FuncApp.mImageList.get(0);
            mMarkPos = 0;
            
            LinearLayout layout = (LinearLayout) findViewById(R.id.marklayout);
            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            LinearLayout markPanel = (LinearLayout) inflater
                    .inflate(R.layout.daymark, null);
            mMarkSample = (ImageView)markPanel.findViewById(R.id.marksample);
            mMarkSample.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(0),"drawable",getPackageName()));
            mButtonMark = (Button) markPanel.findViewById(R.id.BtnMark);
            mButtonMark.setOnClickListener(markClickListener);
            mButtonMark2 = (Button) markPanel.findViewById(R.id.BtnMark2);
            mButtonMark2.setOnClickListener(markClickListener);
            setMarkButtonText();

            Button cancel = (Button) markPanel.findViewById(R.id.BtnMarkClose);
            cancel.setOnClickListener(removeMarkClickListener);
            layout.addView(markPanel);
        }
    };
    /**
     * Closes the edit panel and opens the stamp picker at the last stamp used; the choice returns
     * through execMark with NUM_MARK.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() { //スタンプ追加
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //パネルを閉じる
            closePanel();
            int pos = FuncApp.getImagePos(mResid);
            /* ダイアログ表示 */
    		new DialogMark(MainActivity.this, pos, NUM_MARK).show();
        }
    };
    /**
     * Saves the current stickers, sets the shown date to today and redraws, with a one-second
     * scale pulse centred on the calendar.
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //ここに移動する
            saveMemo();
            //現在の日時
            java.util.Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            
            ScaleAnimation pulse = new ScaleAnimation(
                1.0f, 0.5f, 1.0f, 0.5f,
                mFlipper.getWidth() / 2,
                mFlipper.getHeight() / 2);
            pulse.setDuration(1000); // アニメーション時間（ミリ秒）
            pulse.setInterpolator(new CycleInterpolator(1));
            mFlipper.setAnimation(pulse);
            
            setData(INICAL);
        }
    };
    /**
     * Sorts a touch on the calendar by its release: a swipe longer than minMove changes the month
     * (horizontal) or the year (vertical), and anything shorter counts as a tap on the cell.
     * minMove comes from the touch-sensitivity setting, from 10 px at level 1 to 40 px at level 5,
     * default 25.
     */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int minMove = 25; //初期値 設定対応
            switch(FuncApp.mTouchsensitivity){
                case 1: minMove = 10; break;
                case 2: minMove = 15; break;
                case 3: minMove = 25; break;
                case 4: minMove = 30; break;
                case 5: minMove = 40; break;
            }
            switch (event.getAction()) { // タッチスクリーンの状態ごとに処理を分ける
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX(); // スクリーンの x 座標を取得
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();

                    // 上方向にスクロール
                    boolean wasUp = false;
                    if (lastTouchY > currentY && lastTouchY - currentY > minMove) {
                        wasUp = true;
                    }
                    // 下方向にスクロール
                    boolean wasDown = false;
                    if (lastTouchY < currentY && currentY - lastTouchY > minMove) {
                        wasDown = true;
                    }
                    // RIGHTにスクロール
                    boolean wasRight = false;
                    if (lastTouchX < currentX && currentX - lastTouchX > minMove) {
                        // Horizontal wins when there was no vertical swipe or the horizontal
                        // distance is larger, e.g. 60 px right and 30 px up counts as a right
                        // swipe.
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            wasRight = true;
                        }
                    }
                    // left にスクロール
                    boolean wasleft = false;
                    if (lastTouchX > currentX && lastTouchX - currentX > minMove) {
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            wasleft = true;
                        }
                    }
                    // Right shows the previous month and left the next one; up moves a year
                    // forward and down a year back, both with showNext.
                    if (wasRight) {
                        // RIGHT
                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);
                        setData(PREVCAL);
                        mFlipper.showPrevious();
                    } else if (wasleft) {
                        // Left
                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);
                        setData(NEXTCAL);
                        mFlipper.showNext();
                    } else if (wasUp) {
                        mFlipper.setInAnimation(Kubun.inFromButtom);
                        mFlipper.setOutAnimation(Kubun.outToUp);
                        setData(NEXTCALNUM);
                        mFlipper.showNext();
                    } else if (wasDown) {
                        mFlipper.setInAnimation(Kubun.inFromUp);
                        mFlipper.setOutAnimation(Kubun.outToButtom);
                        setData(PREVCALNUM);
                        mFlipper.showNext();
                    } else {
                        //クリックされたのでテキストへのクリックに変更
                        if (v instanceof TextView) {
                            onClickText(v, true);
                        }
                    }
                    break;
            }
            // Returning false leaves the event to the view's own handlers, such as the cell
            // long-click.
            return false;
        }
    };
    /**
     * Same gesture rules as the calendar, but left and right step one day and vertical swipes do
     * nothing; a tap closes the edit panel first. It returns true, so this listener consumes every
     * event.
     */
    private View.OnTouchListener flipperdayTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int minMove = 25; //初期値 設定対応
            switch(FuncApp.mTouchsensitivity){
                case 1: minMove = 10; break;
                case 2: minMove = 15; break;
                case 3: minMove = 25; break;
                case 4: minMove = 30; break;
                case 5: minMove = 40; break;
            }
            switch (event.getAction()) { // タッチスクリーンの状態ごとに処理を分ける
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX(); // スクリーンの x 座標を取得
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // 上方向にスクロール
                    boolean wasUp = false;
                    if (lastTouchY > currentY && lastTouchY - currentY > minMove) {
                        wasUp = true;
                    }
                    // 下方向にスクロール
                    boolean wasDown = false;
                    if (lastTouchY < currentY && currentY - lastTouchY > minMove) {
                        wasDown = true;
                    }

                    // Right にスクロール
                    boolean wasRight = false;
                    if (lastTouchX < currentX && currentX - lastTouchX > minMove) {
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            wasRight = true;
                        }
                    }
                    // left にスクロール
                    boolean wasleft = false;
                    if (lastTouchX > currentX && lastTouchX - currentX > minMove) {
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) { //XとYの傾きの割合
                            wasleft = true;
                        }
                    }
                    if (wasRight) {
                        // RIGHT
                        mFlipperday.setInAnimation(Kubun.inFromLeft);
                        mFlipperday.setOutAnimation(Kubun.outToRight);
                        prevdayClick(v);
                        mFlipperday.showPrevious();
                    } else if (wasleft) {
                        // Left
                        mFlipperday.setInAnimation(Kubun.inFromRight);
                        mFlipperday.setOutAnimation(Kubun.outToLeft);
                        nextdayClick(v);
                        mFlipperday.showNext();
                    } else if (wasUp) {
                    } else if (wasDown) {
//スライド不要のため
                    } else {
                        //クリックされたのでテキストへのクリックに変更
                        closePanel();
                        if (v instanceof TextView) {
                            onClickText(v, true);
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * The listeners are built here because they refer to MainActivity.this; most are assigned to
     * MainActivity's own fields.
     */
    public MainActivity() {
        super();
        // Tapping a row only records it in mBuy.
        listOnItemClickListener = new ListView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int position, long id) {
                mBuy = mAdapter.getItem(position);
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }
        };
        // A long press on the empty list opens a new entry, passing the shown date under
        // KEY_HIDUKEFROM with request code 0.
        textviewEmptyLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                String hiduke = UtilString.dateformat(year, month, day);
                Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
                intent.putExtra("KEY_HIDUKEFROM", hiduke);
                startActivityForResult(intent, 0);
                return false;
            }
        };
        // A long press on a row opens that row for editing by its row id, request code 0.
        listOnItemLongClickListener = new ListView.OnItemLongClickListener() {
            public boolean onItemLongClick(
                    AdapterView<?> adapterView, View view, int position, long id) {
                mBuy = mAdapter.getItem(position);
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
                intent.putExtra("KEY_ROWID", mBuy.getRowid());
                startActivityForResult(intent, 0);
                return false;
            }
        };

        // Opens a date picker seeded from the shown date, for either the header or the change-date
        // button. For the header the stickers are saved before year, month and day change; for the
        // button only mMoveHiduke changes. The picker's month is 0-based, so 1 is added before it
        // is stored.
        hidukeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //日付選択肢表示
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                final View seleView = v;
                int iYear2 = 0;
                int iMonth2 = 0;
                int iDay2 = 0;
                Calendar date = Calendar.getInstance();
                try {
                    if (seleView == mHeaderdate) {
                        String curr = UtilString.dateformat(year, month, day);
                        date = UtilString.toCalendar(curr,date);
                    }else if (seleView == mBtnRhiduke) {
                        date = UtilString.toCalendar(year, month, day,date);
                    }
                } catch (Exception e) {
                    Log.e("error -- ", e.toString(), e);
                }
                // Falls back to today when the conversion produced no Calendar.
                if (date == null) {
                    date = Calendar.getInstance();
                }
                iYear2 = date.get(Calendar.YEAR);
                iMonth2 = date.get(Calendar.MONTH);
                iDay2 = date.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener dateSetListener =
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(
                                    DatePicker picker, int iYear, int iMonth, int iDay) {

                                String yearstr = "0000" + String.valueOf(iYear);
                                String yearat = yearstr.substring(yearstr.length() - 4);
                                String monthstr = "00" + String.valueOf(iMonth + 1);
                                String monthat = yearat + "-" + monthstr.substring(monthstr.length() - 2);
                                String daystr = "00" + String.valueOf(iDay);
                                String hidukeat = monthat + "-" + daystr.substring(daystr.length() - 2);
                                // The header saves first so the stickers stay with the old date,
                                // then takes the picked date; setHideuke below redraws.
                                if (seleView == mHeaderdate) {
                                    saveMemo();
                                    year = iYear;
                                    month = iMonth + 1;
                                    day = iDay;
                                }else if (seleView == mBtnRhiduke) {
                                    mMoveHiduke = UtilString.dateformat(iYear, iMonth + 1, iDay);
                                }
                                setHideuke(seleView);
                            }
                        };

                DatePickerDialog dialog =
    	            new DatePickerDialog(
    	            		MainActivity.this,
                			dateSetListener, iYear2, iMonth2, iDay2);
                dialog.onCreatePanelView(iYear2);
                dialog.onCreatePanelView(iMonth2);
                dialog.onCreatePanelView(iDay2);
                dialog.show();
            }
        };
        // After confirmation a helper is created and closed, prebackupFile keeps a copy of the
        // current data, and the radio choice picks the restore: the BEF file, the backup of the
        // current version code, or that of the version code minus 1. init redraws afterwards.
        okRecoverDialogClickListener = new View.OnClickListener() {
            //復元
            public void onClick(View v) {
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
                alertDlg.setTitle(R.string.recovery);
                alertDlg.setMessage(R.string.execMsg);
                alertDlg.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OKボタンクリック処理
                                //リカバー
                                DatabaseOpenHelper helper =
                                        new DatabaseOpenHelper(MainActivity.this);
                                try{
                                    helper.close();
                                }catch(Exception ex){}

                                //バックアップ取得
                                UtilCipher.prebackupFile(MainActivity.this);

                                // Only the three known radio ids restore anything; with none of
                                // them checked the confirmation only runs prebackupFile and init.
                                int selectradio = mRadioRecover.getCheckedRadioButtonId();
                                if (selectradio == R.id.radioRecover1) {
                                    UtilCipher.recoverBeforFile(MainActivity.this);
                                } else if (selectradio == R.id.radioRecover2) {
                                    try {
                                        PackageManager packageManager = MainActivity.this.getPackageManager();
                                        String packageName = MainActivity.this.getPackageName();
                                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                                            int versionCode = packageInfo.versionCode;
                                        UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                                    } catch (Exception e) {
                                        Log.e("err",e.toString(),e);
                                    }
                                } else if (selectradio == R.id.radioRecover3) {
                                    try {
                                        PackageManager packageManager = MainActivity.this.getPackageManager();
                                        String packageName = MainActivity.this.getPackageName();
                                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                                            int versionCode = packageInfo.versionCode;
                                        UtilCipher.versionRecoverFile(MainActivity.this, versionCode - 1);
                                    } catch (Exception e) {
                                        Log.e("err",e.toString(),e);
                                    }
                                }
                                init();
                            }
                        });
                // NOボタンの設定
                alertDlg.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // 表示
                alertDlg.create().show();
                // The recovery dialog is dismissed as soon as the confirmation is shown, whatever
                // the answer.
                mDialog.dismiss();
            }
        };
        checkZandakaClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }
        };
        // Maps the closing-day radio to mSimebi (1, 2, or 0 for the n button and as default),
        // reads the zero option and the all-balance box, stores them with the start-day text,
        // reloads FuncApp and redraws.
        okBaseDialogClickListener = new View.OnClickListener() {
            //決定
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                //選択の保存
                int sel = mRadioSimebik.getCheckedRadioButtonId();
                switch (sel) {
                    case R.id.radioSimebikf:
                        FuncApp.mSimebi = 1;
                        break;
                    case R.id.radioSimebikm:
                        FuncApp.mSimebi = 2;
                        break;
                    case R.id.radioSimebikn:
                        FuncApp.mSimebi = 0;
                        break;
                    default:
                        FuncApp.mSimebi = 0;
                        break;
                }
                sel = mRadioZero.getCheckedRadioButtonId();
                if (sel == R.id.radioZerook) {
                    FuncApp.mIszero = true;
                }else{
                    FuncApp.mIszero = false;
                }
                if (mCheckAllzan.isChecked()) {
                    FuncApp.mAllzan = true;
                }else{
                    FuncApp.mAllzan = false;
                }
                /* 保存 */

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("basestartday_key", mBtnBaseStartday.getText().toString());
                
                editor.putInt("mSimebi", FuncApp.mSimebi);
                editor.putBoolean("allzan_key", FuncApp.mAllzan);
                editor.putBoolean("iszero_key", FuncApp.mIszero);
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
                init();
                mDialog.dismiss();
            }
        };
        // Chooses which slot the next tapped day gets (mark for mButtonMark, mark2 for any other
        // button) and opens the picker at the current mark; the pick returns through execMark with
        // the slot as index.
        markClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                if (v == mButtonMark) {
                    mMarkMode = 1;
                } else {
                    mMarkMode = 2;
                }
                setMarkButtonText();

        		new DialogMark(MainActivity.this, FuncApp.getImagePos(mMarkId), mMarkMode).show();
            }
        };
        // For a mark picked from a list dialog: updates the sample image, the chosen id and its
        // position, then closes the dialog.
        markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mMarkSample.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(pos),"drawable",getPackageName()));
                mMarkId = FuncApp.mImageList.get(pos);
                mMarkPos = FuncApp.getImagePos(FuncApp.mImageList.get(pos));
                mDialog.dismiss();
            }
        };
        // Leaves mark mode: stores mMarkPos and mMarkId, reloads FuncApp from preferences and
        // removes the panel from R.id.marklayout.
        removeMarkClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                //閉じる処理
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("mMarkPos", mMarkPos);
                editor.putString("mMarkId", mMarkId);
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
                mMode = false;
                LinearLayout layout = (LinearLayout) findViewById(R.id.marklayout);
                layout.removeAllViews();
            }
        };
        /* パスワード設定の決定 */
        okPassSettingDialogClickListener = new View.OnClickListener() {
            //決定
            public void onClick(View v) {
                //確認のために両方に設定する
                if (mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())) {
                    // The tags hold the entries themselves, so the password is saved only when
                    // both tags match; otherwise an alert is shown and the dialog stays open. Two
                    // empty entries also match and store an empty password_key.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("password_key", mBtnPass.getTag().toString());
                    editor.commit();
                    FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
                    mDialog.dismiss();
                }else{
                    //設定値相違の旨を表示
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
                    alertDlg.setTitle(getText(R.string.passwordsettingtitle));
                    alertDlg.setMessage(R.string.passwordconfirm);
                    // 表示
                    alertDlg.create().show();
                }
            }
        };
        /* 初回起動ヘルプ */
        firstcancelDialogClickListener = new View.OnClickListener() {
            //キャンセル
            public void onClick(View v) {
                // Closes the dialog and advances help with mIsHelpHtml false, so finishing the
                // slideshow does not open the help URL.
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                mIsHelpHtml = false;
                helpDisplay();
            }
        };
        cancelDialogClickListener = new View.OnClickListener() { //キャンセル
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
            }
        };
        /* numberボタン設定 */
        numberClickListener = new View.OnClickListener() {
            // Opens the number dialog for the tapped button: empty entries for the two password
            // buttons (NUM_PASS, NUM_REPASS) and the current value for the start day
            // (NUM_STARTDAY). Results arrive in execCalc.
            public void onClick(View v) {
                if (v == mBtnPass) {
                    String title = MainActivity.this.getText(R.string.password).toString();
                    DialogCalc dialog = new DialogCalc(MainActivity.this, "", NUM_PASS, false,
                            title);
                    dialog.setEmpty(true);
                    dialog.show();
                }
                if (v == mBtnRepass) {
                    String title = MainActivity.this.getText(R.string.password).toString();
                    DialogCalc dialog = new DialogCalc(MainActivity.this, "", NUM_REPASS, false,
                            title);
                    dialog.setEmpty(true);
                    dialog.show();
                }
                if (v == mBtnBaseStartday) {
                    String value = ((Button) v).getText().toString();
                    new DialogCalc(MainActivity.this, value, NUM_STARTDAY).show();
                }
            }
        };
    }


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen: creates APPDIR, loads preferences and DAOs, binds views and
		// listeners, sets today's date, offers a restore on first start, handles a MemoMonthBean
		// extra or an incoming file, then runs a local backup, sets the alarm and shows the
		// password prompt. The drawing itself happens later, in onResume through init.
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		UtilEtc.isWriteSD();
		// Creates the APPDIR folder if it is missing, since exports, the screenshot and the copied
		// backups are written there.
		File fl = new File(APPDIR);
		if(!fl.exists()) {
			fl.mkdirs();
		}
		mLocale = getResources().getConfiguration().locale.getCountry();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Read before this method writes the current version code further down; 0 or less means a
		// first start or a reinstall.
		int oldVersionCode = sharedPreferences
				.getInt("oldversioncode_key", 0);
		FuncApp.getSharedPreferences(sharedPreferences,this);


		// ステータス取得
		AdsStatusTask task=new AdsStatusTask(this,getText(R.string.FREE).toString(),new FuncApp());
		task.execute();

		UtilEtc.verupBackup(this);

		// DBの作成
		try{
			// The database is opened once for writing and closed again; if that throws, mIsErr is
			// set and the BEF backup is restored.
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

		// mViewNow and mViewcal1 refer to the same calendar view.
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
		mBtnIcon = (Button)findViewById(R.id.BtnIcon);
		mBtnIcon.setOnClickListener(iconClickListener);
		mBtnMemo = (Button)findViewById(R.id.BtnMemo);
		mBtnMemo.setOnClickListener(memoClickListener);

		mTxttodotitle = (TextView)findViewById(R.id.txttodotitle);
		mTxtday = (TextView)findViewById(R.id.txtday);
		mMainscreen = (RelativeLayout)findViewById(R.id.screen);
		mLinearTodotitle = (RelativeLayout)findViewById(R.id.linearTodotitle);
		mLinearTodotitle.setOnClickListener(newClickListener);
		mLayoutDayMain = (RelativeLayout)findViewById(R.id.layoutDayMain);
		mListTaskView = (ListView)findViewById(R.id.ListView01);
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);
		mListTaskView.setOnItemLongClickListener(listOnItemLongClickListener);

		TextView tv;
		mTextviewEmpty = (TextView)findViewById(R.id.TextviewEmpty);
		mTextviewEmpty.setOnLongClickListener(textviewEmptyLongClickListener);

		mBtnMonth = (TextView)findViewById(R.id.btnMonth);
		mBtnWeek = (TextView)findViewById(R.id.btnWeek);
		mBtnDay = (TextView)findViewById(R.id.btnDay);
		mBtnKakeibo = (Button)findViewById(R.id.btnKakeibo);
		mBtnMonth.setOnClickListener(yosanClickListener);
		mBtnKakeibo.setOnClickListener(kakeiboClickListener);

		mRelativeLayout = (RelativeLayout)findViewById(R.id.linearday);
		mBtnDelete = (ImageView)findViewById(R.id.BtnDelete);

		r = getResources();

		// Animations are loaded once and reused; the listeners attached here run every time the
		// animation finishes.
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
		// A spacing of -5 makes neighbouring gallery items overlap by 5 px; setGallery(1) then
		// installs the adapter.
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
		// The edit panel stays hidden until a sticker is tapped.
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
		// getTextSize returns pixels, matching the COMPLEX_UNIT_PX used for every sticker's text
		// size.
		mBaseFont = tv.getTextSize();

		// 年月日を取得
		Calendar rightNow = Calendar.getInstance();
		// Today's date is also copied into the mToda fields, which setToday uses for the
		// highlight.
		year = rightNow.get(Calendar.YEAR);
		rightNow = Calendar.getInstance();
		month = rightNow.get(Calendar.MONTH) + 1;
		rightNow = Calendar.getInstance();
		day = rightNow.get(Calendar.DAY_OF_MONTH);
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

			// On a first start or reinstall: if APPDIR has no BEF file, the BEF and PREF files are
			// copied there from internal storage; if there is still none, help is shown. With a
			// backup present the user is asked whether to restore it.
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

			// The current version code is stored after the check, so later starts skip it as long
			// as that code is positive.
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

			// The date string is cut at positions 0-4, 5-7 and 8-10, so it needs a four-digit year
			// at the start and two-digit month and day, each after a one-character separator.
			if(bu != null && bu.get(KEY_MEMO)  != null) {
				MemoMonthBean mmb = (MemoMonthBean)bu.get(KEY_MEMO);
				FuncApp.mSheet = mmb.getSheet();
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
						if(getIntent().getData().getScheme().equals("file")) {
							mNextfilename = getIntent().getData().getPath();
						} else {
							if(getIntent().getScheme().equals("content")) {
								// content の場合は一時ファイルに書き出す
								try {
									mNextfilename = MainActivity.ZIPDIR + "atache";
									UtilFile.deleteFile(mNextfilename);
									InputStream attachment = getContentResolver().openInputStream(getIntent().getData());
									File file = new File(mNextfilename);
									byte[] data = new byte[1024];
									FileOutputStream output = null;
									try {
										output = new FileOutputStream(file);
										while (true) {
											int count = attachment.read(data);
											if (count < 0) {
												break;
											}
											output.write(data, 0, count);
										}
										output.close();
										attachment.close();
									} catch (Throwable t) {
										// On error both streams are closed and the throwable is
										// rethrown to the outer catch.
										if (output != null) {
											try {
												output.close();
											} catch (IOException ignore) {
											}
										}
										attachment.close();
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

				// The restore from the received file runs in NetRecoverTask only after the user
				// confirms.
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
		// setAlarm runs the same setup as OnBootReceiver; the password prompt follows if a
		// password is set.
		setAlarm();
		passwordInputClick();
	}



	/**
	 * Shows the next of nine help images, choosing the Japanese or English set by device country,
	 * and advances mHelpviewCount. The tap after the ninth image hides the view, resets the count
	 * and, if mIsHelpHtml is set, opens the help URL.
	 */
	private void helpDisplay(){
		boolean isJp;
		//端末の言語のローカライズを取得します(JPかどうかの判断だけです)
		Locale locale = getResources().getConfiguration().locale;
		String country = locale.getCountry();
		if (country.equals("JP")) {
			isJp = true;
		}else{
			isJp = false;
		}

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		if (mHelpviewCount == 0){
			mHelpview.setVisibility(View.VISIBLE);
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei1);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei1e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 1){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei2);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei2e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 2){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei3);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei3e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 3){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei4);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei4e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 4){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei5);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei5e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 5){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei6);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei6e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 6){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei7);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei7e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 7){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei8);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei8e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 8){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei9);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei9e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else{
			mHelpview.setBackgroundResource(0);
			mHelpview.setVisibility(View.GONE);
			mHelpviewCount = 0;
			if (mIsHelpHtml){
				UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
				Uri uri = Uri.parse(getText(R.string.helpurl).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Shows the tab and gap images of the current sheet as on and the other two as off; a sheet
	 * outside 1 to 3 leaves all six unchanged.
	 */
	private void tagSet(){
		if (FuncApp.mSheet == 1){
			mTagsheet1.setBackgroundResource(R.drawable.tag1_on); // 1枚目のタグが開いている状態にする。
			mTagsheet2.setBackgroundResource(R.drawable.tag2_off);
			mTagsheet3.setBackgroundResource(R.drawable.tag3_off);
			mTagsheets1.setBackgroundResource(R.drawable.tag1_sukima_on); 
			mTagsheets2.setBackgroundResource(R.drawable.tag2_sukima_off); 
			mTagsheets3.setBackgroundResource(R.drawable.tag3_sukima_off);
		}else if (FuncApp.mSheet == 2) {
			mTagsheet2.setBackgroundResource(R.drawable.tag2_on); // 2枚目のタグが開いている状態にする。
			mTagsheet1.setBackgroundResource(R.drawable.tag1_off); 
			mTagsheet3.setBackgroundResource(R.drawable.tag3_off);
			mTagsheets2.setBackgroundResource(R.drawable.tag2_sukima_on); 
			mTagsheets1.setBackgroundResource(R.drawable.tag1_sukima_off); 
			mTagsheets3.setBackgroundResource(R.drawable.tag3_sukima_off);
		}else if (FuncApp.mSheet == 3) {
			mTagsheet3.setBackgroundResource(R.drawable.tag3_on); // 3枚目のタグが開いている状態にする。
			mTagsheet1.setBackgroundResource(R.drawable.tag1_off); 
			mTagsheet2.setBackgroundResource(R.drawable.tag2_off);
			mTagsheets3.setBackgroundResource(R.drawable.tag3_sukima_on); 
			mTagsheets1.setBackgroundResource(R.drawable.tag1_sukima_off); 
			mTagsheets2.setBackgroundResource(R.drawable.tag2_sukima_off);
		}
	}
	
	/**
	 * Fills the three count labels from Memo.listCount for the shown date, 0 where no row comes
	 * back, then overrides the current sheet's label with the number of stickers on screen, which
	 * may not be saved yet.
	 */
	private void tagSetCount(){
		// 記録数を表示する場所です。
		mTextheet1.setText("0");
		mTextheet2.setText("0");
		mTextheet3.setText("0");
		String strSelection = "hiduke = '" + UtilString.dateformat(year, month, day)  + "'";
		List<Memo> list = mMemoDao.listCount(strSelection);
		for (Memo rec : list){
			if (rec.getSheet() == 1){
				mTextheet1.setText(String.valueOf(rec.getCount()));
			}else if (rec.getSheet() == 2){
				mTextheet2.setText(String.valueOf(rec.getCount()));
			}else if (rec.getSheet() == 3){
				mTextheet3.setText(String.valueOf(rec.getCount()));
			}
		}
		// The shown sheet counts the live list, so the label follows adds and removals before
		// saveMemo runs.
		if (FuncApp.mSheet == 1) {
			mTextheet1.setText(String.valueOf(mImageList.size()));
		}else if (FuncApp.mSheet == 2) {
			mTextheet2.setText(String.valueOf(mImageList.size()));
		}else if (FuncApp.mSheet == 3) {
			mTextheet3.setText(String.valueOf(mImageList.size()));
		}
	}

	@Override
	public void execMark(String strResid, int index) {
		// NUM_MARK creates a sticker and records it in history. Mark mode (1, 2) picks its mark.
		if (index == NUM_MARK){
			UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
			// マークがインデックス0だったときの処理です。
			createView(strResid , null);
			mResid = strResid;
			saveHistory(strResid);

		} else {
			// For mark modes only the sample, id and position change; a day is marked later, when
			// a cell is tapped in mark mode.
			mMarkSample.setImageResource(getResources().getIdentifier(strResid,"drawable",getPackageName()));
			mMarkId = strResid;
			mMarkPos = FuncApp.getImagePos(strResid);
		}
	}

	/**
	 * Removes mNowView from the layout and the list without touching the database; the removal
	 * reaches it on the next saveMemo. The view is kept in mOldView for undo, and the newest
	 * remaining sticker becomes selected, or the panel closes when none are left.
	 */
	private void removeView(){
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		int rCnt = mRelativeLayout.getChildCount();
		for (int i = 0; i < rCnt; i++){
			if (mRelativeLayout.getChildAt(i) == mNowView){
				mRelativeLayout.removeViewAt(i);
				break;
			}
		}
		mOldView = mNowView;
		mImageList.remove(mOldView);
		if (mImageList.size() > 0){
			mNowView = mImageList.get(mImageList.size()-1);
		}else{
			mNowView = null;
			closePanel();
		}
		tagSetCount();
	}

	/**
	 * Saves the current stickers, then writes the dragged sticker as a new MemoDetail on its
	 * target: the next day on the same sheet, or the shown day on another sheet. Because saveMemo
	 * runs first, the sticker also stays stored on the current sheet until the next save rewrites
	 * that sheet without it.
	 */
	private void moveView(View view, boolean isMoveday, int sheet){

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		saveMemo();
		
		if (isMoveday){ // 次の日の場合は、表示先のタグシートは今開いている所になります。
			sheet = FuncApp.mSheet;
		}else{ // タグシートの場合はアニメーションします。
			Animation anim1= AnimationUtils.loadAnimation(this, R.anim.scale2);
			if (sheet == 1){
				mTextheet1.startAnimation(anim1);
			}else if (sheet == 2){
				mTextheet2.startAnimation(anim1);
			}else if (sheet == 3){
				mTextheet3.startAnimation(anim1);
			}
		}

		// スマートホンごとに変化する位置情報を取得する
		Rect delta = new Rect();
		Point offset = new Point();

		mRelativeLayout.getGlobalVisibleRect(delta, offset);
		Rect currentRect1 = new Rect();
		Point shift1 = new Point();

		view.getGlobalVisibleRect(currentRect1, shift1);

		// 親ビューから取り除く。
		int rCnt = mRelativeLayout.getChildCount();
		for (int i = 0; i < rCnt; i++){
			if (mRelativeLayout.getChildAt(i) == mNowView){
				mRelativeLayout.removeViewAt(i);
				break;
			}
		}
		Calendar tmpcal = UtilString.toCalendar(UtilString.dateformat(year, month, day), mTmpcal);

		// Only the next-day move adds a day, and Calendar rolls month and year, so the last day of
		// a month becomes the 1st of the next.
		if (isMoveday){
			tmpcal.add(Calendar.DATE, 1);
		}
		String strHiduke = UtilString.dateformat(tmpcal.get(Calendar.YEAR),
				tmpcal.get(Calendar.MONTH) + 1, tmpcal.get(Calendar.DATE));

		Memo rec = new Memo();
			
		// 移動先の日付とシートに合うデータがDBにあるか検索する
		String strSelection = "sheet = ? and hiduke = ?";
		// The target Memo is reused if one exists; otherwise it is saved twice, the second time
		// with picid set to its new row id.
		String[] args = {String.valueOf(sheet), strHiduke};
		List<Memo> list = mMemoDao.list(strSelection, args, "hiduke");
		if (list.size() > 0){ // 該当データがある場合
			rec =  list.get(0);
		}else{
			rec.setSheet(sheet);
			rec.setHiduke(strHiduke);
			rec.setContent("");
			rec = mMemoDao.save(rec);
			rec.setPicid(rec.getRowid());
			rec = mMemoDao.save(rec);

		}
		// 詳細をコピーします。
		Movedata mMovedata = (Movedata)mNowView.getTag(R.string.keymove);
		strSelection = "memoid = ?";
		String[] args2 = {String.valueOf(rec.getRowid())};
		// Ordered by seq descending, so the moved sticker is appended after the highest seq, or
		// gets 0.
		List<MemoDetail> list2 = mMemoDetailDao.list(strSelection, args2, "seq DESC");
		int seq;
		if (list2.size() > 0){
			seq = list2.get(0).getSeq() +1;
		}else{
			seq = 0;
		}
		MemoDetail recDetail = new MemoDetail();
		recDetail.setSeq(seq);
		recDetail.setMemoid(rec.getRowid());
		recDetail.setResid(mMovedata.getResid());
		recDetail.setTitle(mMovedata.getTitle());
		recDetail.setJikan(mMovedata.getJikan());
		recDetail.setFontcolor(mMovedata.getFontcolor());
		recDetail.setFontsize(mMovedata.getFontsize());
		// A next-day copy starts 10 px from the left and a sheet copy at half the layout width; Y,
		// rotation and scale are kept.
		if (isMoveday){
			recDetail.setCurrentx(10);
		}else{
			recDetail.setCurrentx((delta.right - delta.left) / 2);
		}

		recDetail.setCurrenty(mMovedata.getCurrentY());
		recDetail.setRotate(mMovedata.getRotate());
		recDetail.setScale(mMovedata.getScale());
		mMemoDetailDao.save(recDetail);
		
		if (isMoveday) {
			Toast.makeText(this, strHiduke + getText(R.string.moveday).toString(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, getString(R.string.movesheet, String.valueOf(sheet)).toString(), Toast.LENGTH_SHORT).show();
		}

		// Removed from the list after the database write; the newest remaining sticker becomes
		// mNowView, or null.
		mImageList.remove(mNowView);
		if (mImageList.size() > 0){
			mNowView = mImageList.get(mImageList.size()-1);
		}else{
			mNowView = null;
		}
		tagSetCount();
	}
	
	/**
	 * Rebuilds the gallery adapter for mSelectMode. With in_selectid 0 it also scrolls to the last
	 * stamp used when that position is below the item count.
	 */
	private void setGallery(int in_selectid){
		mImageAdapter = null;
		mGallery.setAdapter(null);
		mImageAdapter = new ImageAdapter(this, mSelectMode, in_selectid);
		mGallery.setAdapter(mImageAdapter);
		if ((in_selectid == 0) && (mGallery.getAdapter().getCount() > FuncApp.getImageStampPos(mResid))){
			mGallery.setSelection(FuncApp.getImageStampPos(mResid), true); // 履歴の中から選択したものを選択状態にする
		}

	}

	/**
	 * Creates a sticker TextView with the stamp drawable as background, sized to the bitmap times
	 * scale and placed by its top and left margins. With mRec, text, color, size, position,
	 * rotation and scale come from the stored row; without it the sticker is new and plays the
	 * entrance animation. It joins mImageList and becomes mNowView; if the drawable fails to
	 * decode, the catch logs it and no sticker is added.
	 */
	private void createView(String strResid, MemoDetail mRec) {
		// スマートホンごとに変化する位置情報を取得する
		Rect delta = new Rect();
		Point offset = new Point();
		mGallery.getGlobalVisibleRect(delta, offset);

		Rect rect = new Rect();
		Point point = new Point();
		mRelativeLayout.getGlobalVisibleRect(rect, point);

		Movedata mMovedata = new Movedata();
		mMovedata.setResid(strResid);
		if (mRec != null){ // パラメータが存在する場合は、それを使う
			mMovedata.setResid(mRec.getResid());
		}

		try {
			int jCKey = getResources().getIdentifier(mMovedata.getResid(), "drawable",  getPackageName());
			Bitmap bmp = BitmapFactory.decodeResource(r, jCKey);
			mMovedata.setBmpHeight(bmp.getHeight());
			mMovedata.setBmpWidth(bmp.getWidth());
			if (mRec != null){ // パラメータが存在する場合は、それを使う
				mMovedata.setTitle(mRec.getTitle());
				mMovedata.setJikan(mRec.getJikan());
				mMovedata.setFontcolor(mRec.getFontcolor());
				mMovedata.setFontsize(mRec.getFontsize());

				mMovedata.setScale(mRec.getScale());
				mMovedata.setCurrentX((int)mRec.getCurrentx());
				mMovedata.setCurrentY((int)mRec.getCurrenty());
				mMovedata.setRotate(mRec.getRotate());
			} else { // 無いときは新規で作成
				mMovedata.setTitle("");
				mMovedata.setJikan("");
				mMovedata.setFontcolor("");
				mMovedata.setFontsize(0);

				mMovedata.setScale((float) 1);
				// Centred horizontally: half the layout width minus half the bitmap width, e.g. a
				// 720 px layout and a 200 px bitmap give X = 260.
				mMovedata.setCurrentX((rect.right - rect.left) / 2 - bmp.getWidth() / 2); // 真ん中にセットします。
				mMovedata.setCurrentY((offset.y - bmp.getHeight()) - point.y - 100);
				mMovedata.setRotate(0);
			}

			TextView view = new TextView(this);
			view.setBackgroundResource(jCKey);
			
			view.setTextColor(mMovedata.getFontcolorInt());
			if (mMovedata.getFontsize() > 0) {
				// Each font size step adds FONT_BAI (8 px) to the base size. Base 24 with size 2
				// gives 40 px, and a size of 0 or less uses the base alone.
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + (mMovedata.getFontsize() * FONT_BAI));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
			}
			view.setShadowLayer(1.50f, 1.50f, 1.50f, Color.parseColor("#FFFFFF"));

			view.setGravity(android.view.Gravity.CENTER);
			view.setOnTouchListener(viewTouchListener);

			if (mMovedata.getJikan().equals("")){
				view.setText(mMovedata.getTitle());
			}else{
				// A non-empty time only comes from mRec, since a new sticker's time is "", so mRec
				// is not null here.
				view.setText(mRec.getJikan() + " " +  mMovedata.getTitle());
			}
			view.setTag(R.string.keymove, mMovedata);

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams((int)(mMovedata.getBmpWidth() * mMovedata.getScale()),
							(int)(mMovedata.getBmpHeight()* mMovedata.getScale()));

			layoutParams.setMargins(mMovedata.getCurrentX(), mMovedata.getCurrentY(), 0, 0);
			view.setLayoutParams(layoutParams);

			mRelativeLayout.addView(view);
			mNowView = view;
			// Stored stickers skip the entrance animation but get their rotation back through a
			// zero-length filled-after rotation.
			if (mRec == null){ // 履歴からの読み込みじゃないときだけアニメーションさせる。
				view.setAnimation(anime);
				view.startAnimation(anime);
			}else if (mMovedata.getRotate() != 0){ // 回転させる場合には、回転アニメーションをかける。
				RotateAnimation rotate = new RotateAnimation(mMovedata.getRotate(), mMovedata.getRotate(), 
				        Animation.RELATIVE_TO_SELF,(float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
				rotate.setDuration(0);
				rotate.setFillAfter(true);
				view.startAnimation(rotate);
			}

			mImageList.add(view);

		}catch (Exception ex) {
			Log.v("aaa", ex.toString());
		}

		if (FuncApp.mSheet == 1) {
			mTextheet1.setText(String.valueOf( mImageList.size()));
		}else if (FuncApp.mSheet == 2) {
			mTextheet2.setText(String.valueOf( mImageList.size()));
		}else if (FuncApp.mSheet == 3) {
			mTextheet3.setText(String.valueOf( mImageList.size()));
		}
	}

	/**
	 * Places the edit panel in the corner of the sticker layout away from the sticker, comparing
	 * their centres, e.g. a sticker in the upper-left quarter puts the panel at the bottom right.
	 * Six buttons are then fanned out around the memo button at 60-degree steps.
	 */
	private void openPanel(View view){
		Movedata mMovedata = (Movedata)mNowView.getTag(R.string.keymove);
		
		// ボタンアニメーション表示位置決め
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		// ビューの表示位置を取得する。
		Rect currentRect1 = new Rect();
		Point shift1 = new Point();
		view.getGlobalVisibleRect(currentRect1, shift1);
		
		// 余白領域の取得
		Rect delta = new Rect();
		Point offset = new Point();
		mRelativeLayout.getGlobalVisibleRect(delta, offset);
		
		// The panel's margin is one tenth of the layout height on every side.
		int margin = (delta.bottom - delta.top) / 10;
		layoutParams.setMargins(margin, margin, margin, margin);
		
		int deltaHeight = (delta.bottom - delta.top) / 2;
		deltaHeight = deltaHeight + delta.top;
		int deltaWidth = (delta.right - delta.left) / 2;
		
		int displayHeight = (currentRect1.bottom - currentRect1.top) / 2;
		displayHeight = displayHeight + currentRect1.top;
		int displayWidth = (currentRect1.right - currentRect1.left) / 2;
		displayWidth = displayWidth + currentRect1.left;
		
		// Exactly one of the four quadrant cases holds, so the panel always gets one vertical and
		// one horizontal rule.
		if ((deltaHeight >= displayHeight) && (deltaWidth >= displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, android.widget.RelativeLayout.TRUE);
		}else if((deltaHeight < displayHeight) && (deltaWidth >= displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, android.widget.RelativeLayout.TRUE);

		}else if((deltaHeight < displayHeight) && (deltaWidth < displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, android.widget.RelativeLayout.TRUE);
			
		}else if((deltaHeight >= displayHeight) && (deltaWidth < displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, android.widget.RelativeLayout.TRUE);
		}
		
		mRelativePanel.setLayoutParams(layoutParams);
		
		mRelativePanel.setVisibility(View.VISIBLE);

		setAnimationPanel(mBtnUp, 270);
		setAnimationPanel(mBtnRight, 30);
		setAnimationPanel(mBtnDown, 90);
		setAnimationPanel(mBtnLeft, 150);
		setAnimationPanel(mBtnCopya, 210);
		setAnimationPanel(mBtnDaya, 330);

	}

	/**
	 * Moves button v from the memo button's spot to a point one pedit-bitmap width away at the
	 * given angle, then makes the final place real with margins when the 300 ms translation ends.
	 */
	void setAnimationPanel(View v, int angle){

		// アニメーション動作ポイント定義
		int jCKey = getResources().getIdentifier("pedit", "drawable",  getPackageName());
		final Bitmap bmp = BitmapFactory.decodeResource(r, jCKey);
		double radian = Math.toRadians(angle);
		
		// Screen Y grows downward, so 90 degrees moves straight down, 270 straight up and 0 to the
		// right; with a 60 px bitmap, 30 degrees gives (51, 29) after truncation.
		int mMoveHeight = (int)(bmp.getWidth() * Math.sin(radian));
		int mMoveWidth = (int)(bmp.getWidth() * Math.cos(radian));

		int x = 0;
		int y = 0;
		
		//マスターの位置と同じ場所に飛ばす処理
		if (mBtnMemoa.getLeft() != 0){
			x = mBtnMemoa.getLeft();
			y = mBtnMemoa.getTop();
		}else{
			x = bmp.getWidth();
			y = bmp.getWidth();
		}

		RelativeLayout.LayoutParams startParams =
				new RelativeLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
		startParams.setMargins(0, 0, 0, 0);
		v.setLayoutParams(startParams);
		v.layout(x, y, bmp.getWidth() + x, bmp.getHeight() + y);

		final int toX = x + mMoveWidth;
		final int toY = y + mMoveHeight;

		//アニメの追加(フェードイン)
		Animation alphaAmin = new AlphaAnimation(0, 1);
		alphaAmin.setDuration(500);// アニメーションの時間(msec)

		//移動先の位置を定義するアニメーション
		Animation mAnime2 = new TranslateAnimation(x, toX, y, toY);
		mAnime2.setDuration(300);// アニメーションの時間(msec)

		// On end the temporary translation becomes real margins and the animation is detached, so
		// the button stays clickable where it is drawn.
		mAnime2.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// アニメーション終了時の処理
				//見せかけ分を実位置に表示してしまう。
				RelativeLayout.LayoutParams layoutParams =
						new RelativeLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());

				layoutParams.setMargins(toX, toY, 0, 0);
				v.setLayoutParams(layoutParams);
				v.setAnimation(null);
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});

		//アニメの生成
		AnimationSet jAnimationSet = new AnimationSet(false);
		jAnimationSet.addAnimation(mAnime2);


		//アニメーションの実行
		jAnimationSet.setFillEnabled(true);
		jAnimationSet.setFillAfter(true);
		v.startAnimation(jAnimationSet);

	}


    private void closePanel()
    {
        mRelativePanel.setVisibility(View.GONE);
    }

    /**
     * Opens the memo dialog for mNowView and loads its time, color, size and text into the working
     * fields; Save applies them through memoDialogClickListener, Cancel drops them.
     */
    private void textDialogClick()
    {
        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogmemo);

        mDialog.setTitle(R.string.memo);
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
        mBtnJikanClear.setOnClickListener(clearClickListener);

        mBtnMColor =(Button)mDialog.findViewById(R.id.BtnMColor);
        mBtnMColor.setOnClickListener(colorClickListener);
        mBtnMColor.setBackgroundColor(mMemoColor);

        mBtnColorClear =(Button)mDialog.findViewById(R.id.BtnColorClear);
        mBtnColorClear.setOnClickListener(clearClickListener);

        mBtnValue=(Button)mDialog.findViewById(R.id.BtnValue);
        DecimalFormat df = new DecimalFormat("#,###");
        mMemoSize = tag.getFontsize();
        mBtnValue.setText(df.format(mMemoSize));

        mBtnZogenm = (Button)mDialog.findViewById(R.id.BtnZogenm);
        mBtnZogenm.setOnClickListener(zogenClickListener);

        mBtnZogenp = (Button)mDialog.findViewById(R.id.BtnZogenp);
        mBtnZogenp.setOnClickListener(zogenClickListener);
        mDialog.show();
    }

    /**
     * Finds the icon-history row for this stamp and mode, or starts one, and stores the current
     * time in hidukei; an empty id skips the database. The gallery adapter is rebuilt in both
     * cases.
     */
    private void saveHistory(String markid)
    {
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

    /**
     * Writes the stickers on screen under mSeleMemo, replacing all of its details with one row per
     * sticker in list order (seq 0, 1, ...). With no stickers and a backid of 0 it deletes every
     * memo of the shown date and sheet instead and returns false; otherwise it returns true, also
     * when nothing is loaded yet.
     */
    private boolean saveMemo()
    {
        if(mSeleMemo==null)
            return true;

		Rect startOffsetViewBounds = new Rect();
        Point startOffset = new Point();       
        mRelativeLayout.getGlobalVisibleRect(startOffsetViewBounds, startOffset); 
                
    	// The delete branch uses year, month, day and FuncApp.mSheet, not mSeleMemo's own fields,
    	// so these must still match the screen.
    	if(mSeleMemo.getBackid()==0 &&
                mImageList.size()<=0)
    	{
            String hiduke = UtilString.dateformat(year,month,day);
            String[] whereValue ={String.valueOf(FuncApp.mSheet),hiduke};
            List<Memo> list = mMemoDao.list("sheet = ? and hiduke = ?", whereValue, "hiduke");
            for (Memo memo : list) {
                mMemoDao.delete(memo);
                mMemoDetailDao.delete(memo);
            }
            return false;
    	}
    	else
    	{
    		Rect rect = new Rect();   
            Point offset=new Point();
            // The first save assigns the row id and the second stores that id as picid.
            mSeleMemo.setSheet(FuncApp.mSheet);
            mSeleMemo.setContent("");
            mSeleMemo = mMemoDao.save(mSeleMemo);
            mSeleMemo.setPicid(mSeleMemo.getRowid());
            mSeleMemo = mMemoDao.save(mSeleMemo);

            // All old details are deleted first, so repeated saves do not duplicate rows.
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

    /**
     * Cancels running import and export tasks before pausing.
     */
    @Override
	public void onPause()
    {
        if( mTask != null && !mTask.isCancelled() ){
            mTask.cancel(true);
        }
        if( mTaskw != null && !mTaskw.isCancelled() ){
            mTaskw.cancel(true);
        }
        super.onPause();
        editPreference();
	}
    /**
     * Called when the user leaves, e.g. with Home: the stickers are saved and mIsHomeBtn makes
     * onResume ask for the password again.
     */
    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        saveMemo();
        mIsHomeBtn=true;
    }

	/**
	 * Redraws everything on every return to the foreground.
	 */
	@Override
	public void onResume()
    {
		super.onResume();      
        init();
        if(mIsHomeBtn)
            passwordInputClick();

        mIsHomeBtn=false;
	}
    /**
     * Cancels any alarm notification named in the launch intent, restores the music volume for
     * alarm launches with a sound, then redraws the current date. It reads getIntent, so the same
     * extras are handled again on every resume.
     */
    public void init()
    {
        LinearLayout layout = (LinearLayout)this.findViewById(R.id.rootview);
        LinearLayout linear = (LinearLayout)this.findViewById(R.id.LayoutListView);
     	
		// A blank Buy stands in when no row has been picked yet.
		if(mBuy==null)
			mBuy = new Buy();

		Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            // Key ALARM_ID holds a notification id, which is cancelled here. When the boolean under
            // key ALARM_KEY is true and a sound is selected, the music stream is set back to
            // FuncApp.mAlermOldVolume.
            int id = extras.getInt(ALARM_ID);
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);

            if(extras.getBoolean(ALARM_KEY)){

            	if(FuncApp.mSelectSound>0)
            	{
            		//元の音量に戻す
            		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            		audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
            	}
            }
        }
        setData(INICAL);
    }
    /**
     * Selects the day before the selected cell: finds that cell by its number, takes the cell to
     * its left, wrapping to the end of the row above. A blank cell means the month was left, so
     * the previous month is shown and its last filled cell chosen; initIcon and onClickText then
     * load and select that day.
     */
    private void prevdayClick(View v)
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

                // the cell before the selected day, wrapping to the previous row
                int row = idx;
                idx2--;
                if(idx2<0)
                {
                    row = idx-1;
                    // Wrapping from the first cell lands on the last grid cell (index 41), which
                    // is always blank, because filled cells stop at index 6 + 31 - 1 = 36.
                    if(row<0)
                        row=mCellsId.length-1;

                    idx2=mCellsId[idx].length-1;
                }
                nView = cells[0][row][idx2];
                // An empty cell means the step left the month. day is reset to 1 before
                // setData(PREVCAL), then replaced by the number in the last filled cell, which is
                // the last day of the new month.
                if(nView.getText().equals(""))
                {
                    day=1;
                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    setData(PREVCAL);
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

    /**
     * Selects the day after the selected cell, wrapping to the start of the next row; a blank cell
     * moves to the next month and selects its first filled cell.
     */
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
                    // Row 6 wraps to row 0; no filled day sits at the last grid cell, so this wrap
                    // does not happen from a selected day.
                    if(row>=mCellsId.length)
                        row=0;

                    idx2=0;
                }
                nView = cells[0][row][idx2];
                if(nView.getText().equals(""))
                {
                    // Setting day to 1 before setData makes the redraw use a date that exists in
                    // every month, e.g. when leaving the 31st for a 30-day month.
                    day=1;
                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    setData(NEXTCAL);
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
        mImgbuti.setImageResource(getResources().getIdentifier(imgbutis[FuncApp.mButi], "drawable", getPackageName()));
    }

    /**
     * Colors the day label in the cell's parent by weekday and holiday and highlights today. When
     * istap is set and d equals the shown day, it also makes the cell the selection: fills the day
     * title (holiday name, rokuyo for JP) and bolds the label. Returns true only in that case;
     * exceptions are logged.
     */
    public boolean setToday(TextView txt,String hiduke,int yy,int mm,int d,int weekday,boolean istap,List<Buy> list)
    {
        boolean ret=false;
        // The day number lives in the sibling R.id.calday label, while txt is the cell that keeps
        // the marks.
        TextView tday = (TextView)((View)txt.getParent()).findViewById(R.id.calday);
        tday.setBackgroundResource(0);
        tday.setTypeface(Typeface.DEFAULT);
        try
        {
            if(hiduke != null && !hiduke.equals(""))
            {
                // weekday uses 0 for Sunday and 6 for Saturday. A date in mHolidayList overrides
                // the weekday color with the Sunday color.
                if(weekday!=0 && weekday!=6)
                {
                    tday.setTextColor(FuncApp.mFontNoColor);
                }
                else if(weekday==6)
                {
                    tday.setTextColor(FuncApp.mFontSatColor);
                }
                else
                {
                    tday.setTextColor(FuncApp.mFontSunColor);
                }
                if(mHolidayList!=null)
                {
                    for (Holiday holiday:mHolidayList)
                    {
                        if(holiday.getHiduke().equals(hiduke))
                        {
                            tday.setTextColor(FuncApp.mFontSunColor);
                        }
                    }
                }
                RelativeLayout rp = (RelativeLayout)txt.getParent();
                boolean isToday=false;
                if(mTodaYear == yy && mTodaMonth == mm && mTodaDay == d)
                {
                    tday.setBackgroundColor(Color.parseColor("#f4b456"));
                    isToday=true;
                }

                // d == day picks the selected date; calcFields passes istap true for every cell,
                // so only the shown day is selected during a redraw.
                if(istap && d == day){
                    	RecodeDateTime.setFormat(this);
						Calendar cal = UtilString.toCalendar(yy, mm, d, mTmpcal);
						mTxttodotitle.setText(RecodeDateTime.toStaticStringMonth(cal.getTimeInMillis()));
						String name = Syukujitu.getSyukuName(this, hiduke);
						if (!name.equals(""))
						{
							mTxttodotitle.setText(name + " " + mTxttodotitle.getText().toString());
						}

						if(mLocale.equals("JP"))
						{
                            // The rokuyo text is added only for the JP country, after any holiday
                            // name.
                            String rokuyo = QReki.RokuYo(yy,mm,d);
                            mTxttodotitle.setText(mTxttodotitle.getText().toString()+" "+rokuyo);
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
                    if(isToday)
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
                            // A tap toggles the active slot: an empty slot takes the chosen mark,
                            // the same mark clears it, a different mark replaces it.
                            if (mMarkMode == 1)
                            {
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
                            // A row with both slots empty is deleted rather than kept, so an
                            // unmarked day has no DayMemo.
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

                        // The month's marks are reloaded so later redraws see the change, then
                        // setMark repaints this cell.
                        String start = UtilString.dateformat(year,month,1);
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
                tday.setTextColor(FuncApp.mFontNoColor);
            }
        }
        catch (Exception e)
        {
            Log.v("aaa", e.toString());
        }

        return ret;
    }

    /**
     * Rebuilds the sticker layer for the shown date and current sheet from the database: clears
     * the layout and list, loads or starts mSeleMemo, and creates one sticker per detail in seq
     * order. Any stickers not yet saved are dropped, so callers save before changing date or
     * sheet.
     */
    private void initIcon()
    {
        tagSet();
        mRelativeLayout.removeAllViews();
        mImageList.clear();
        String hiduke = UtilString.dateformat(year,month,day);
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
        List<MemoDetail> list2 = mMemoDetailDao.list("memoid = ?",whereValue,"seq");

        for (MemoDetail detail:list2)
        {
            createView(detail.getResid(),detail);
        }
        tagSetCount();
    }



	/**
	 * Resets a cell's background and tag. A blank cell gets mNoColor and stops there; a day cell
	 * gets the no-entry color, any mark of that date from mDayMemolist, and is passed to setToday
	 * with istap true.
	 */
	public void setCalenColor(TextView cell,String hiduke, Buy buy,
			int year, int month, int day, int week, int startday, int selectDay, int weekday,List<Buy> todayRows) {
		
		TagBean bean = new TagBean();

		if (cell != null){
			cell.setBackgroundResource(0);
			cell.setTag(bean);
		}

		if (hiduke == null) {
			cell.setBackgroundColor(FuncApp.mNoColor);
			return;
		}

		//スケジュールリスト
		cell.setBackgroundColor(FuncApp.mNoTodoColor);

		if (buy != null){

			int icon = buy.getRowid() == null ?FuncApp.mYoteiIcon:FuncApp.mYoteiIcon;

		}

		if(mDayMemolist != null){
			for (DayMemo memo : mDayMemolist) {
				if (memo.getHiduke().equals(hiduke)) {
					setMark(cell,memo,todayRows);
					break;
				}
			}
		}

		bean.setCalen(false);
		cell.setTag(bean);

		setToday(cell,hiduke,year,month,day,weekday,true,todayRows);

	}

	
	/** Android Life Cycle - onSaveInstanceState()
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// Stickers are saved before the instance state, since the process may be ended after this
		// point.
		saveMemo();

		outState.putBoolean("mIsLeftImage", mIsLeftImage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Selects the tapped cell: the old selection is repainted as unselected, then the tapped cell
	 * becomes mSeleCalone, day takes its number, selectedTask reloads the day, and the cell is
	 * painted selected. A blank cell returns right after the save.
	 */
	public void onClickText(View v,boolean getFlg){
		//カレンダーの色設定

		saveMemo();

		//選択されている場所の日付
		TextView cell= (TextView)v;
		String strPoint = cell.getText().toString();
		if(strPoint.equals("")){
			return;
		}
		String hiduke;
		int index = 0;

		// Repainting the old selection first sets day back to the old number; the tapped number
		// replaces it just below.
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
		mSeleCalone = cell;
		day = Integer.parseInt(cell.getText().toString());
		hiduke =  UtilString.dateformat(year, month, day);

		mTmpcal = UtilString.toCalendar(year, month, day,mTmpcal);
		try{
			index = mTmpcal.get(Calendar.DAY_OF_WEEK)-1;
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

	/**
	 * Lays out the month grid: first weekday and month length, the month's holidays, marks and
	 * osirase rows, cell sizes from the screen width, weekday titles from the week-start setting,
	 * and each cell's number or blank.
	 */
	private void calcFields() {

		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year,month-1,1);
		startDay = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.MONTH,1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        lastDate = cal.get(Calendar.DAY_OF_MONTH);

        // Turns Calendar's 1 (Sunday) .. 7 (Saturday) into the count of leading blanks for the
        // chosen week start: a month starting on Wednesday (4) with mStartweek_key 1 gives (3 + 6)
        // % 7 = 2.
        startDay = (startDay-1+(7-FuncApp.mStartweek_key))%7;

		//月の最初の日と最後の日
		String firstHiduke;
		String finalHiduke;
		String[] whereValues;

		mTmpcal = UtilString.toCalendar(year, month,day, mTmpcal);
		try{
			mTmpcal.get(Calendar.DATE);
		}catch(Exception e){
			day = lastDate;
		}

		firstHiduke =  UtilString.dateformat(year,month,1);

		cal.set(year, month-1, 1);
		int endDay = cal.getActualMaximum(Calendar.DATE);
		finalHiduke =  UtilString.dateformat(year,month,endDay);
		//祝日取得
		mHolidayList = mFuncApp.getHoliday(this,firstHiduke,finalHiduke );
		whereValues =  new String[] {firstHiduke,finalHiduke};
		mDayMemolist = mDayMemoDao.list("(hiduke >= ? and hiduke <= ?)", whereValues, "hiduke");
		
		mOsiraseList = mOsiraseDao.list(null, null, "priority,jikanfrom,title,_id");

		//タイトル部分
		LinearLayout conteiner3 = (LinearLayout) this.findViewById(R.id.rootview);
		int padding = conteiner3.getPaddingLeft() + conteiner3.getPaddingRight();
		// The grid is 30% of the usable width, halved in landscape, split into seven columns, e.g.
		// 1080 px gives 324 and 46 per column with 2 px left over.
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
		for(int i = calendarweekwidth - mWidth * 7 - 1; i >= 0; i--){
			// With 324 px and 46 per column the loop starts at 324 - 322 - 1 = 1, so columns 0 and
			// 1 each get one extra pixel.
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
		// Cells are three quarters as tall as they are wide, e.g. 46 wide gives 34.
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
			tmpcal = UtilString.toCalendar(UtilString.dateformat(this.year, this.month, this.day),mTmpcal);
		}else{
			tmpcal = UtilString.toCalendar(mBuy.getHiduke(),mTmpcal);
		}

		//月
		for (row = 0; row < mCellsId.length; row++) {

			for (col = 0; col < mCellsId[row].length; col++) {
				//カレンダーのLayoutに初期値をセット
				if(calviews[0][row][col] == null){
					calviews[0][row][col] = mViewNow.findViewById(mCellsId[row][col]);
					
					TextView tv =(TextView)calviews[0][row][col].findViewById(R.id.calcell);
					cells[0][row][col] = tv;

					cells[0][row][col].setOnTouchListener(flipperTouchListener);
					cells[0][row][col].setOnLongClickListener(calenLongClickListener);

				}

				mBolOneDayDone = false;
				// Weekday shown in column col after the week-start shift; 0 gets the Sunday color
				// and 6 the Saturday color.
				int indexcount = (FuncApp.mStartweek_key+col)%7;//まず、日月火~土までの曜日を表示

				TextView cell = cells[0][row][col];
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

				tvdummy.setTextColor(Color.parseColor("#00000000"));
				tvdummy.getLayoutParams().height = mGridHeigth;

				// Grid index is row × 7 + col and the day is index - startDay + 1; with startDay 2
				// and 30 days, index 2 is day 1, index 31 day 30, and 32 onward are blank.
				index = mCellsId[row].length * row + col;
				todayNum = index - startDay + 1;

				if (index - startDay < 0 || lastDate + startDay - index <= 0 ) {
					//空白部分
					setCalenColor(cell, null, null, 0, 0, 0, 0, 0, 0,0,null);
					cell.setText("");
					tvhiduke.setText("");
					tvhiduke.setTag(R.string.keyday, "");

				} else {

					String hiduke = UtilString.dateformat(this.year,this.month,todayNum);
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


	/**
	 * Closes the panel, applies the move and redraws the grid and the day panel. Year and month
	 * moves save the stickers first and wrap the month, so month 12 plus one becomes 1 of the next
	 * year; day moves go through Calendar and do not save. Mark mode is switched off for the
	 * redraw and restored afterwards.
	 */
	public void setData(int move) {
		
		closePanel();

		// mMode is held in mModeTmp during the redraw, so setToday does not toggle the shown day's
		// mark again.
		mModeTmp = mMode;
		mMode = false;

		// NEXTCALNUM/PREVCALNUM move a year, NEXTCAL/PREVCAL a month, and NEXTDAY/PREVDAY a day.
		// Any other value, such as INICAL, only redraws the current date.
		if (move == NEXTCALNUM) {
			saveMemo();
			year++;
		}
		if (move == PREVCALNUM) {
			saveMemo();
			year--;
		}

		if (move == NEXTCAL) {
			saveMemo();
			month++;
			if(month >= 13){
				//年繰り上げ
				month = 1;
				year++;
			}
		}
		if(move == PREVCAL){
			saveMemo();
			month--;
			if(month <= 0){
				//年繰り下げ
				month = 12;
				year--;
			}
		}
		if(move == NEXTDAY){
			Calendar tmpCalen = UtilString.toCalendar(UtilString.dateformat(year, month, day),mTmpcal);
			tmpCalen.add(Calendar.DAY_OF_MONTH,1);
			year = tmpCalen.get(Calendar.YEAR);
			month = tmpCalen.get(Calendar.MONTH ) + 1;
			day = tmpCalen.get(Calendar.DAY_OF_MONTH);
		}
		if(move == PREVDAY){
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

	/**
	 * Returns the Buy rows of that day in the shown month whose hibetu is 'Y' and whose kakeibo
	 * equals the current sheet, ordered by id, with each row's content set to its item and
	 * localized price.
	 */
	private List<Buy> getListSelecedAllTask(int date,boolean saishu, List<Buy> buyList ){

		List<Buy> retList;

		String hiduke;
		hiduke =  UtilString.dateformat(year,month,date);

		// その日の現在の家計簿の明細。表示は項目と金額
		String[] whereparams = { hiduke, String.valueOf(FuncApp.mSheet) };
		// The sheet number is used as the book number in this query.
		retList = new BuyDao(this).list("hiduke = ? AND hibetu = 'Y' AND kakeibo = ?", whereparams, Buy.COLUMN_ID);
		for (Buy buy : retList) {
			buy.setContent((buy.getItem() + " "
				+ UtilString.localCurrency(UtilString.decimalPoint(buy.getPrice(), FuncApp.mPricedecimalpoint_key), this)).trim());
		}

		return retList;
	}

	/**
	 * Returns the same list object selectedTask filled, including the date placeholder at index 0.
	 */
	public List<Buy> getNowRows() {
		return mTodayrows;

	}

	/**
	 * 選択された日付に関連するタスクを取得
	 */
	public List<Buy> selectedTask() {

		// Updates the year, month, day and weekday labels (with Japanese suffixes for JP),
		// rebuilds the stickers through initIcon and loads the day's rows into the list.
		String lang = this.getResources().getConfiguration().locale.getCountry();

		mTmpcal = UtilString.toCalendar(year,month, day,mTmpcal);

		//年
		TextView txt = (TextView) findViewById(R.id.txtyear);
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
		// The adapter gets a copy, so the placeholder added to mTodayrows below never appears in
		// the list.
		mAdapter = new MainListAdapter(this, R.layout.weeklist_row, new ArrayList<Buy>(getToday));
		mListTaskView.setAdapter(mAdapter);

		Buy params = new Buy();
		params.setExtetion(hiduke);
		// getToday is the same object as mTodayrows, so the returned list also starts with this
		// date placeholder.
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
    
	/**
	 * Request code 1 on Android 12 and later sets the alarm once exact alarms are allowed. Codes
	 * 3, 4 and LIST_ID redraw, codes 0 and 1 redraw after a RESULT_OK with extras, and
	 * PREFERENCE_ID reloads preferences and the grid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,final  Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 1) {
			//アラーム設定のときにAndroid12以上の場合
			AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (am.canScheduleExactAlarms()) {
					setAlarm();// アラームを設定
				}
			}
		}
		
		// Clearing these flags keeps a return from a child screen from counting as a Home exit,
		// which would make onResume ask for the password; onActivityResult runs before onResume.
		mBolPhoto = false;
		mIsHomeBtn = false;

		if (requestCode == 3) {
			setData(INICAL);
		}
		if (requestCode == 4) {
			setData(INICAL);
		}

		if ((requestCode == 1) && (resultCode == RESULT_OK)
				|| (requestCode == 0) && (resultCode == RESULT_OK)) {

			long retrowId = 0;

			Bundle bundle;
			String retText;
		
			// Long.valueOf throws for a null or non-numeric KEY_ROWID.
			if ((bundle = intent.getExtras()) != null) {
               retText = bundle.getString("KEY_ROWID");   
			   retrowId = Long.valueOf(retText);

				setData(INICAL);
			}

		}

		if (requestCode == PREFERENCE_ID) {

			SharedPreferences sharedPref;
			sharedPref = PreferenceManager
					.getDefaultSharedPreferences(this);
			mScreen = sharedPref.getString("screen_key",
					"2");
			FuncApp.getSharedPreferences(sharedPref,this);

			//スリープ画面OFF対応
			UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);

			calcFields();
		}
				

		if (requestCode == LIST_ID) {

			setData(INICAL);
		}
	}
	
	/**
	 * Puts a bullet in front of the active slot's label.
	 */
	private void setMarkButtonText(){
		
		if(mMarkMode == 1){
			mButtonMark.setText("●"+this.getText(R.string.mark));
			mButtonMark2.setText("" +this.getText(R.string.mark2));
		}else{
			mButtonMark.setText("" +this.getText(R.string.mark));
			mButtonMark2.setText("●"+this.getText(R.string.mark2));
		}
	}
	

	/**
	 * Item ids 0 to 8 and 10 match the cases handled in onMenuItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.calendarmail).setIcon(R.drawable.memail);

		menu.add(0, 1, 0, R.string.setting).setIcon(R.drawable.msetting);

		menu.add(0, 2, 0, R.string.undo).setIcon(R.drawable.hukkatu);
		menu.add(0, 3, 0, R.string.selectsound).setIcon(android.R.drawable.ic_lock_silent_mode_off);
		menu.add(0, 4, 0, R.string.password).setIcon(R.drawable.mpassword);
		menu.add(0, 5, 0, R.string.impexp).setIcon(R.drawable.backup);
		menu.add(0, 6, 0, R.string.usemark).setIcon(android.R.drawable.ic_menu_gallery);
		menu.add(0, 7, 0, R.string.sdcopy).setIcon(android.R.drawable.ic_menu_save);
	
		menu.add(0, 8, 0, R.string.recovery).setIcon(R.drawable.recovery);

		menu.add(0, 10, 0, R.string.help).setIcon(R.drawable.help);

		return true;
	}

	


    /**
     *
     * 	 * メニュー選択
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem mi){
        // Every path returns true, so the menu selection counts as handled whatever the item id.
        super.onMenuItemSelected(featureId, mi);

        switch (mi.getItemId()) {
            // Captures the top screen through its drawing cache, saves it as SCREENFILE and shares
            // it.
            case 0:{

                //  ウィンドウ画面を渡す
                RelativeLayout rl = (RelativeLayout)findViewById(R.id.topscreen);
                rl.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(rl.getDrawingCache());
                rl.setDrawingCacheEnabled(false);
                if (bm != null) {
                    outputPicture(bm);
                }

                mViewNow.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            }
            case 1:
                // Preference画面へ移行する
                Intent it = new Intent(this, PreferenceAppActivity.class);
                // Several screens share request code PREFERENCE_ID, so results cannot be told apart
                // by the code alone.
                startActivityForResult(it, PREFERENCE_ID);
                return true;
            case 2:{

                // Undo recreates the last removed sticker once, because mOldView is cleared
                // afterwards; with nothing removed a notice is shown instead.
                if(mOldView != null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.undo);
                    builder.setMessage(getText(R.string.undomsg));
                    builder
                            .setPositiveButton("OK", //$NON-NLS-1$
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Rect rc = new Rect();
                                            Point origin = new Point();
                                            mRelativeLayout.getGlobalVisibleRect(rc, origin);

                                            Movedata dataMove = (Movedata)mOldView.getTag(R.string.keymove);
                                            MemoDetail md = new MemoDetail();
                                            md.setResid(dataMove.getResid());
                                            md.setTitle(dataMove.getTitle());
                                            md.setJikan(dataMove.getJikan());
                                            md.setFontcolor(dataMove.getFontcolor());
                                            md.setFontsize(dataMove.getFontsize());

                                            // The restored sticker's top-left goes to the layout's
                                            // centre, e.g. 720 × 900 gives margins (360, 450).
                                            md.setCurrentx((rc.right - rc.left)/2);
                                            md.setCurrenty((rc.bottom - rc.top)/2);
                                            md.setRotate(dataMove.getRotate());
                                            md.setScale(dataMove.getScale());

                                            createView(dataMove.getResid(),md);

                                            mOldView = null;
                                        }
                                    });
                    builder
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                    builder.create().show();

                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.undo);
                    builder.setMessage(getText(R.string.undonomsg));
                    builder
                            .setPositiveButton("OK", //$NON-NLS-1$
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {

                                        }
                                    });
                    builder.create().show();
                }
                break;
            }

            case 3:

                Intent itSound = new Intent(this, SelectSoundActivity.class);
                startActivityForResult(itSound, PREFERENCE_ID);
                return true;


            case 4:{
                passwordSettingClick();
                break;
            }


            case 5:
                // The choice restarts at the first entry each time the list opens.
                selectitem = 0;
                AlertDialog.Builder builderb = new AlertDialog.Builder(this);
                builderb.setTitle(R.string.impexp);

                builderb.setSingleChoiceItems(R.array.impexp_entries, selectitem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectitem = which;

                    }
                });

                builderb
                        .setPositiveButton("OK", //$NON-NLS-1$
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Indices are positions in R.array.impexp_entries.
                                        // Only LIST_CLOUD, LIST_IMPORT and LIST_EXPORT do
                                        // anything; other entries close the dialog silently.
                                        switch(selectitem) {
                                            case LIST_CLOUD: //backup
                                                UtilNetCmn.netbackupCmn(MainActivity.this,"DAYCAL.db",MainActivity.ZIPDIR,MainActivity.APPDIR,"daycal","info.androidx.daycalf");
                                                break;
                                            case LIST_IMPORT: //import
                                                AlertDialog.Builder builderb = new AlertDialog.Builder(MainActivity.this);
                                                builderb.setTitle(R.string.imp);
                                                builderb.setMessage(APPDIR + getText(R.string.importmsg));
                                                builderb

                                                        .setPositiveButton("OK", //$NON-NLS-1$
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog, int which) {
                                                                        mTask = new FileReqTask(MainActivity.this);
                                                                        mTask.execute();
                                                                    }
                                                                }
                                                        );

                                                builderb.create().show();

                                                break;
                                            case LIST_EXPORT: //export
                                                AlertDialog.Builder builderbk = new AlertDialog.Builder(MainActivity.this);
                                                builderbk.setTitle(R.string.exp);
                                                builderbk.setMessage(APPDIR + getText(R.string.exportmsg));


                                                builderbk
                                                        .setPositiveButton("OK", //$NON-NLS-1$
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        mTaskw = new FileWriteReqTask(MainActivity.this);
                                                                        mTaskw.execute();

                                                                        FileSdToOutTask mSdTask = new FileSdToOutTask(MainActivity.this,"daycal");
                                                                        mSdTask.execute();
                                                                    }
                                                                }
                                                        );


                                                builderbk.create().show();
                                                break;
                                            default:
                                                break;

                                        }
                                    }
                                });
                builderb
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {

                                    }
                                });
                builderb.create().show();

                break;

            case 6:

                Intent itmark = new Intent(this, UseMarkActivity.class);
                startActivityForResult(itmark, PREFERENCE_ID);
                return true;


            case 7: {

                copytoSdcard();


                return true;
            }

            case 8: {

                recoverSdcard();
                return true;
            }

            case 10:
            {
                // ヘルプボタン
                Uri uri = Uri.parse(
                        getText(R.string.helpurl).toString()
                );
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
                return true;
            }


            default:
                break;

        }

        return true;
    } // onMenuItemSelected()


    /**
     * Replaces SCREENFILE with the bitmap as a JPEG at quality 50, then shares it; an IOException
     * is printed and nothing is shared.
     */
    private void outputPicture(Bitmap nbitmap) {
        File dir = new File(APPDIR);

        try {
            dir.mkdirs();
            File filedb = new File(SCREENFILE);

            if (filedb.exists()) {
                filedb.delete();
            }



            // The old file was deleted above, so opening in append mode still writes a fresh file.
            FileOutputStream outstream = new FileOutputStream(SCREENFILE, true);
            nbitmap.compress(Bitmap.CompressFormat.JPEG, 50, outstream);
            outstream.close();


        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        execMail();
    }

    /**
     * Copies the screenshot into files/work and shares it through the FileProvider authority, so
     * the receiving app gets a content URI rather than a file path.
     */
    private void execMail() {

        //メールを送信する。

        //Intentの生成
        Intent intent = new Intent(Intent.ACTION_SEND);

        //Typeの設定
        intent.setType("image/jpg"); //$NON-NLS-1$

        File filed = new File(getFilesDir()+"/work");
        if (!filed.exists()) {
            filed.mkdirs();
        }

        File filepath = new File(getFilesDir()+"/work");
        //workにファイル作成
        UtilFileCmn.copyFile(SCREENFILE, filepath + "/screen.jpg");


        intent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(MainActivity.this, "info.androidx.daycalf.fileprovider", new File(filepath + "/screen.jpg")));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);


    }


    /**
     * For the change-date button, shows mMoveHiduke in the device's date format; for the header,
     * redraws through setData(INICAL). If the date cannot be converted the target's text is
     * cleared and the error logged.
     */
    private void setHideuke(View target) {
        String hidukeStr = "";
        // hidukeStr stays empty for the header, which never reads it.
        if (target != mHeaderdate && target == mBtnRhiduke) {
            hidukeStr = mMoveHiduke;
        }

        // The header (a LinearLayout) shows the date through setData; only a button gets the text.
        Button button = target instanceof Button ? (Button) target : null;

        try {
            //様々な入力
            Calendar calendarStart = UtilString.toCalendar(hidukeStr, Calendar.getInstance());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat df = android.text.format.DateFormat.getDateFormat(MainActivity.this);

            // Picking the header date also reloads data with mode INICAL.
            if (target==mHeaderdate) {
                setData(INICAL);


            } else if (target instanceof Button) {
                Button btn = (Button) target;
                btn.setText(df.format(calendarStart.getTime()));
            }


        } catch (Exception exception) {

            if (target instanceof TextView) {
                TextView txt = (TextView) target;
                txt.setText("");
            } else if (target instanceof Button) {
                button.setText("");
            }


            Log.e("error -- ",exception.toString(),exception); //$NON-NLS-1$
        }

    }

    /**
     * Two-step dialog: the positive button copies the app files out with FileSdToOutTask, the
     * negative copies them back in with FileSdFromOutTask, each after a second confirmation.
     */
    private void copytoSdcard()  {
        //内部メモリのファイルとsdcardの間でコピーする
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sdcopy);
        builder.setMessage(R.string.sdcopysummary);
        builder.setPositiveButton(R.string.sdcopytoout,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builderb = new AlertDialog.Builder(MainActivity.this);
                builderb.setTitle(R.string.sdcopy);
                builderb.setMessage(R.string.sdcopytoout);
                builderb
                        .setPositiveButton("OK", //$NON-NLS-1$
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        FileSdToOutTask mSdTask = new FileSdToOutTask(MainActivity.this,"daycal");
                                        mSdTask.execute();
                                    }
                                });

                builderb.create().show();
            }
        });
        builder.setNegativeButton(R.string.sdcopyfromout,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builderb = new AlertDialog.Builder(MainActivity.this);
                builderb.setTitle(R.string.sdcopy);
                builderb.setMessage(R.string.sdcopyfromout);
                builderb
                        .setPositiveButton("OK", //$NON-NLS-1$
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        FileSdFromOutTask mSdTask = new FileSdFromOutTask(MainActivity.this,"daycal");
                                        mSdTask.execute();
                                    }
                                });

                builderb.create().show();
            }
        });


        builder.setCancelable(true);

        builder.create().show();
    }


    /**
     * Opens the recovery choice dialog with the first option preselected; OK hands over to
     * okRecoverDialogClickListener.
     */
    private void recoverSdcard()  {


        // recovery画面へ移行する
        mDialog = new Dialog(this) ;
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));

        mRadioRecover = (RadioGroup)mDialog.findViewById((R.id.radioRecover));
        mRadioRecover.check(R.id.radioRecover1);

        Button okbutton = (Button)mDialog.findViewById(R.id.BtnOk);
        Button cancelbutton = (Button)mDialog.findViewById(R.id.BtnCancel);

        okbutton.setOnClickListener(okRecoverDialogClickListener);
        cancelbutton.setOnClickListener(cancelDialogClickListener);
        mDialog.show();

    }


    /**
     * Opens the base settings dialog filled from FuncApp after reloading it from preferences:
     * start day, closing-day radio for mSimebi 0, 1 or 2, the all-balance box and the zero option.
     */
    private void baseClick() {
        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

        mDialog = new Dialog(this) ;
        mDialog.setContentView(R.layout.dialogbase);
        mDialog.setTitle(getText(R.string.setbase));

        LinearLayout rl = (LinearLayout)mDialog.findViewById(R.id.LinearLayout01);
        TableRow trb = (TableRow)mDialog.findViewById(R.id.TableRowTitle);

        mBtnBaseStartday = (Button)mDialog.findViewById(R.id.BtnBasePeriod);
        mBtnBaseStartday.setOnClickListener(numberClickListener);

        mBtnBaseStartday.setText(String.valueOf(FuncApp.mStartday));

        mRadioSimebik = (RadioGroup)mDialog.findViewById((R.id.radioSimebik));
        mRadioSimebik.setFocusable(true);
        mRadioSimebik.setFocusableInTouchMode(true);
        mRadioSimebik.requestFocus();
        // An mSimebi other than 0, 1 or 2 leaves no radio checked.
        if (FuncApp.mSimebi == 0 ) {
            mRadioSimebik.check(R.id.radioSimebikn);
        }
        else if (FuncApp.mSimebi == 1) {
            mRadioSimebik.check(R.id.radioSimebikf);
        }
        else if (FuncApp.mSimebi == 2) {
            mRadioSimebik.check(R.id.radioSimebikm);
        }

        mCheckAllzan = (CheckBox)mDialog.findViewById((R.id.CheckAllzan));
        mCheckAllzan.setOnClickListener(checkZandakaClickListener);
        if (FuncApp.mAllzan == true) {
            mCheckAllzan.setChecked(true);
        }
        else {
            mCheckAllzan.setChecked(false);
        }

        mRadioZero = (RadioGroup)mDialog.findViewById((R.id.radioZero));
        mRadioZero.setFocusable(true);
        mRadioZero.setFocusableInTouchMode(true);
        mRadioZero.requestFocus();
        if (FuncApp.mIszero == true) {
            mRadioZero.check(R.id.radioZerook);
        }
        else {
            mRadioZero.check(R.id.radioZerong);
        }

        Button okbutton = (Button)mDialog.findViewById(R.id.BtnOk);
        Button cancelbutton = (Button)mDialog.findViewById(R.id.BtnCancel);

        okbutton.setOnClickListener(okBaseDialogClickListener);
        cancelbutton.setOnClickListener(cancelDialogClickListener);


        mDialog.show();
    }


    /**
     * Shows the password prompt unless already logged in, but a Home return forces it even then;
     * with no password set there is no prompt.
     */
    private void passwordInputClick(){
        // bolLogin is static, so a login stays valid for new instances until onBackPressed or a
        // failed entry clears it.
        if(bolLogin == true && !mIsHomeBtn) return;

        if (FuncApp.mPassword.equals("")) {
            return;
        }

        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

        // NUM_PASSINPUT routes the entered value back to execCalc, or to backCalc if the
        // dialog is backed out of.
        DialogCalc owner = new DialogCalc(this,"",NUM_PASSINPUT,false, getText(R.string.password).toString());
        owner.setEmpty(true);
        owner.show();;


    }


    /**
     * Opens the password settings dialog; both buttons start with the stored password in their
     * tags, or empty tags when none is set.
     */
    private void passwordSettingClick(){
        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

        mDialog = new Dialog(this) ;
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(getText(R.string.passwordsettingtitle));

        TableRow trb = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
        trb.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
        mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);

        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");

        }
        else {

            // The real password is kept in the tag and only a mask is shown. execCalc targets
            // NUM_PASS and NUM_REPASS overwrite the tag with the new entry.
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");

        }

        Button okbutton = (Button)mDialog.findViewById(R.id.BtnOk);
        Button cancelbutton = (Button)mDialog.findViewById(R.id.BtnCancel);

        okbutton.setOnClickListener(okPassSettingDialogClickListener);
        cancelbutton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();
    }

    /**
     * Draws mark on the left half and mark2 on the right half of the cell over its plain
     * background, each a square as large as the smaller of half the cell width and the cell
     * height. Without a DayMemo the cell keeps only the plain color.
     */
    private void setMark(TextView txt, DayMemo dayMemo, List<Buy> bylist) {
        // マークを左、マーク2を右にセルの背景へ描く。無い時は元の背景に戻す
        txt.setBackgroundColor(FuncApp.mNoTodoColor);
        if (dayMemo == null) {
            return;
        }
        LayerDrawable layer = new LayerDrawable(new Drawable[] {txt.getBackground(), new ColorDrawable(0), new ColorDrawable(0)});
        String[] marks = {dayMemo.getMark(), dayMemo.getMark2()};
        // E.g. a 46 px wide cell 34 px high gives squares of min(23, 34) = 23 px.
        int size = Math.min(((View) txt.getParent()).getLayoutParams().width / 2, txt.getLayoutParams().height);
        for (int i = 0; i < marks.length; i++) {
            int id = getResources().getIdentifier(marks[i], "drawable", getPackageName());
            // A name without a drawable resolves to 0, leaving that layer as a transparent
            // ColorDrawable.
            if (id != 0) {
                layer.setDrawable(i + 1, getResources().getDrawable(id));
            }
            layer.setLayerSize(i + 1, size, size);
            layer.setLayerGravity(i + 1, (i == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        }
        txt.setBackground(layer);
    }

    /*  カレンダ 画像　*/

    private void setMonthPic(ImageView iv) {


    }

    public void setAlarm() {
        // お知らせの1時間毎の見回り（起動時と同じものを OnBootReceiver が設定する）
        new OnBootReceiver().onReceive(this, null);
    }

    private void setWidget(){
        // ウィジェットに今日の件数を表示する
        Intent intent = new Intent(this, WidgetReceiver.class);
        intent.setAction(WidgetDayCal.ALL);
        sendBroadcast(intent);
    }

    /**
     * Takes DialogCalc results by target. NUM_PASS and NUM_REPASS put the entry in the button's
     * tag and text; NUM_PASSINPUT logs in when val or subResult equals the stored password and
     * otherwise closes the activity; NUM_STARTDAY shows the value on the start-day button.
     */
    @Override
    public void execCalc(String val, String subResult, int target) {
        if (target == NUM_PASS) {
            // テキストボックスをクリック。
            if (subResult.equals("")) {
                subResult = "";
            }
            mBtnPass.setTag(subResult);
            if (subResult.equals("")) {
                mBtnPass.setText("");
            }
            else {
                mBtnPass.setText(subResult);
            }

        }

        if (target == NUM_REPASS) {
            // テキストボックスをクリック。
            if (subResult.equals("")) {
                subResult = "";
            }
            mBtnRepass.setTag(subResult);
            if (subResult.equals("")) {
                mBtnRepass.setText("");
            }
            else {
                mBtnRepass.setText(subResult);
            }

        }

        if (target == NUM_PASSINPUT) {

            try {
                // Any exception during the check also logs out and closes the activity.
                if (FuncApp.mPassword.equals(val) || FuncApp.mPassword.equals(subResult)) {
                    bolLogin = true;
                }
                else {
                    finish();
                }
            }
            catch (Exception ex) {
                bolLogin = false;
                finish();

            }


        }

        if (target == NUM_STARTDAY) {
            // NUM_STARTDAY is the start-day entry. The result is shown in locale form on the
            // base-settings button.
            mBtnBaseStartday.setText(UtilEtc.getCalcLocateString(val));
        }


    }

    /**
     * Backing out of the password prompt closes the activity; other targets are ignored.
     */
    @Override
    public void backCalc(int target) {

        if (target == NUM_PASSINPUT)
        {
            finish();
        }
    }
    /**
     * The first back press closes an open edit panel. Otherwise it logs out, saves and passes the
     * end of the screen to AdsViewCmn; super is not called, so the activity is not finished here.
     */
    @Override
    public void onBackPressed() {

        if (mRelativePanel.getVisibility() == View.VISIBLE) {
            closePanel();
            return;
        }

        bolLogin = false;

        saveMemo();


        AdsViewCmn.getEndViewsetAdsStatus(this,getText(R.string.FREE).toString(),new FuncApp(),FuncApp.mIsOpenEnd);
        return;

    }

    /**
     * Backs up the database on every stop, then asks the widget to refresh.
     */
    @Override
    public void onStop() {
        savebackup();
        super.onStop();

        setWidget();
    }

    /**
     * Opens and closes the database as a check, runs backupBeforFile and notifies BackupManager;
     * any failure shows a toast pointing to the recover menu. Skipped after a failed open in
     * onCreate.
     */
    private void savebackup() {
        if (!mIsErr) {
            try {
                DatabaseOpenHelper helper = new DatabaseOpenHelper(MainActivity.this);
                SQLiteDatabase db = helper.getReadableDatabase();
                db.close();
                helper.close();

                UtilCipher.backupBeforFile(MainActivity.this);

                requestBackup();
            } catch (Exception e2) {

                Toast.makeText(getApplicationContext(),
                        "DATABASE Problem... Menu > recover ",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * バックアップを要求
     */
    public void requestBackup() {
        // dataChanged only marks the app's data as changed; the system chooses when the backup
        // runs.
        BackupManager bm = new BackupManager(MainActivity.this);
        bm.dataChanged();
    }


    /**
     * Backs up again, releases ads and views with errors ignored, and turns the standby setting
     * back off after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        savebackup();
        try {
            AdsViewCmn.execFinish(this);
            UtilEtc.cleanupView(findViewById(R.id.rootview));
        }
        catch(Exception e) {
        }

        super.onDestroy();

        UtilEtc.doStandby(MainActivity.this,false);

    } // onDestroy()

    /**
     * Lists every Code row by its name in the book dialog; the adapter's items are the Code
     * objects, so a click yields the row itself.
     */
    public void setCodeList() {
        // 家計簿の一覧（名称を表示）
        mCodeAdapter = new ArrayAdapter<Code>(this, android.R.layout.simple_list_item_1, new CodeDao(this).list()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }
        };
        mlistCodeView.setAdapter(mCodeAdapter);
    }


    public void editPreference() {
    }

}
