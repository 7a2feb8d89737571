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

public class MainActivity extends AbstractBaseActivity  implements DialogCalcImple, DialogMarkImple {

    public static final String APPNAME = "daycal";
    /**
     * These paths are built once, when the class loads. Every path field below is concatenated
     * from APPDIR or LOCALDIR at that moment. Reassigning APPDIR later does not update SCREENFILE,
     * the LOADFILE/BACKFILE pairs or any other derived path.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/daycal/";
    /**
     * This currently holds the same value as APPDIR, so MAPFILE and PICFILE land in the same
     * folder as MAPFILES and PICFILES.
     */
    public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/daycal/";
    /**
     * This is the storage root itself, with a trailing slash, so a file name can be appended
     * directly.
     */
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * The result is the storage root plus "/daycal/graph.jpg". For example, a root of
     * "/storage/emulated/0" gives "/storage/emulated/0/daycal/graph.jpg".
     */
    public static String SCREENFILE = MainActivity.APPDIR + "graph.jpg";
    public static String LOGTEXT = MainActivity.APPDIR + "log.txt";
    public static boolean ISLOG = true;
    public static String NEW1FILE = MainActivity.APPDIR + "new1pic.jpg";
    public static String NEW2FILE = MainActivity.APPDIR + "new2pic.jpg";
    public static String INIFILE = "ini";
    // MEMO : Task & Holiday & Osirase & DayMemo
    public static String LOADFILETODO = MainActivity.APPDIR + "todo.txt";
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
     * Being static, this survives activity recreation for as long as the process lives. It returns
     * to false only when the class is loaded again.
     */
    private static boolean bolLogin = false;
    public static final boolean FREE = false;
    public static final int INICAL = 9;

    private Resources r;

    /**
     * These alarm keys are the strings "0", "1" and "2". Any reader must use the same constants,
     * not the digits as integers.
     */
    public static final String ALARM_KEY = "0";
    public static final String ALARM_DATE = "1";
    public static final String ALARM_ID = "2";
    public static final String KEY_MEMO = "KEY_MEMO";
    private String mNengetubi;
    public static final String MODE_STAMP = "1";

    // RESULT
    public static final int NUM_MARK = 0;
    /**
     * The result codes 0, 5, 6, 7 and 8 must stay distinct from each other so each returning
     * result can be told apart.
     */
    public static final int NUM_PASS = 5;
    public static final int NUM_PASSINPUT = 7;
    public static final int NUM_REPASS = 6;
    public static final int NUM_STARTDAY = 8;

    public String mHelpMessage;
    public int mHelpMessageImage;

    // setContentView id
    private static final int TODO_ID = 1;
    private static final int PREFERENCE_ID = 2;
    /**
     * GALLERY_ID and PHOTO_ID share the values 9 and 8 with LIST_EXPORT and LIST_IMPORT, and
     * LIST_CLOUD shares 0 with NUM_MARK and NEXTCALNUM. Compare these codes only within the group
     * they belong to.
     */
    public static final int GALLERY_ID = 9;
    private static final int CALENVIEW_ID = 3;
    private static final int TASKVIEW_ID = 4;
    private static final int HELP_ID = 7;
    public static final int LIST_CLOUD = 0;
    private static final int LIST_ID = 5;
    public static final int PHOTO_ID = 8;

    private static final int LIST_EXPORT = 9;
    private static final int LIST_IMPORT = 8;

    /**
     * The navigation codes 0, 1, 2, 4, 5 and 6 must stay distinct from each other.
     */
    private static final int NEXTCALNUM = 0;
    private static final int NEXTCAL = 2;
    private static final int PREVCALNUM = 1;
    private static final int NEXTDAY = 5;
    private static final int PREVDAY = 6;
    private static final int PREVCAL = 4;

    // Gallery list
    static final Object[] sDataLock = new Object[0];
    private List<TextView> mImageList;

    private boolean mMode = false;
    private boolean mModeTmp = false;

    private static final int FONT_BAI = 8;
    private float mBaseFont;

    public static final int mCompresssize = 80;

    /**
     * The final modifier fixes only the array reference. Any class can still overwrite elements of
     * this public array, and the same holds for mCellsId and mMonthId.
     */
    public final static String[] imgbutis = {
            "haikei4", "haikei6",
            "haikei7", "haikei8", "haikei9"};

    /**
     * This instance is created with the current time when the activity object is constructed, not
     * when its screen is built.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    /**
     * Six week rows of seven day cells, 42 in all. Six rows is the most a month can need. For
     * example, 31 days starting in the last column take 1 cell in the first row, and the other 30
     * spill over five more rows.
     */
    public final static Integer[][] mCellsId = {
            {R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
            {R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
            {R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
            {R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
            {R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
            {R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57}
    };
    /**
     * Index 0..11 lines up with Calendar.MONTH values. For example, Calendar.MARCH (2) maps to
     * "m03". Keep all twelve entries in order.
     */
    public static final String[] mMonthId = {"m01", "m02", "m03", "m04", "m05", "m06", "m07", "m08", "m09", "m10", "m11", "m12"};
    private View[][][] calviews;
    private TextView[][][] cells;

    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;
    private NetRecoverTask mTaskNetrecover;

    private FuncApp mFuncApp = new FuncApp();
    private int lastDate;

    private int startDay;
    private int year;
    private int month;
    private int day;

    private CoverFlow mGallery;

    public List<Buy> mTodayrows;

    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;

    private ListView mListTaskView;
    private TextView mTextviewEmpty;
    private TodoDao mHandDetailDao;

    private LinearLayout mHeaderdate;
    private LinearLayout mHelpview;
    private boolean mIsDeleteBox;

    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnBaseStartday;

    private List<Buy> mBuyList;
    private List<Osirase> mOsiraseList;
    private List<Holiday> mHolidayList;
    protected ImageAdapter mImageAdapter;
    private Memo mSeleMemo;
    private Buy mBuy;
    private Code mCode;
    private ArrayAdapter<Buy> mAdapter;
    private ArrayAdapter<Code> mCodeAdapter;
    private TextView mSeleCalone;

    private RadioGroup mRadioZero;


    private ListView mlistCodeView;

    private View mViewNow;
    private View mOldView;

    private ViewFlipperExt mFlipper;
    private ViewFlipperExt mFlipperday;

    private boolean mBolTouch;
    private SharedPreferences sharedPreferences;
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
     * This starts equal to MODE_STAMP ("1"), so stamp mode is the initial selection.
     */
    private String mSelectMode = "1";
    /**
     * Only one general dialog reference is kept. Assigning a new dialog drops the reference to the
     * previous one.
     */
    private Dialog mDialog;
    private Dialog mDialogKakeiboEdit;

    private boolean mBolPhoto = false;

    private int selectitem = 0;
    private String mMarkId = "";
    /**
     * A value of -1 lies outside any list position, so it cannot match a real item until one is
     * chosen.
     */
    private int mMarkPos = -1;
    private int mMarkMode = 1;
    /**
     * A single Options instance is reused. Any field set for one decode carries over to the next
     * unless it is reset.
     */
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
    private boolean mIsHomeBtn = false;

    public Bundle mTempsavedInstanceState;

    private int mHelpviewCount;

    private Animation anime;
    private Animation mAnimeMoveright;
    private Animation mAnimeMoveleft;
    private Animation mAnimeDelete;
    private Animation mAnimeSelect;
    private Animation mAnimeRemove;

    private Rect mRectDelete;
    private boolean mBolOneDayDone;

    private View.OnClickListener memoDialogClickListener;
    private View.OnClickListener clearClickListener;
    private View.OnClickListener addClickListener;
    private View.OnLongClickListener textviewEmptyLongClickListener;
    private AdapterView.OnItemLongClickListener listOnItemLongClickListener;

    private boolean mBolcalenLong = false;

    private String[] retDate;

    private float mMemoSize;
    private int mMemoColor;
    private String mResid;

    private boolean mIs24Hours;

    private String mMoveHiduke;
    private String mMemoJikan;
    private String mNextfilename = "";

    private String mLocale;
    private View mNowView;
    private float lastTouchX;
    private float lastTouchY;
    private double mHeikin;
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
    private View.OnClickListener dateChangeDialogClickListener;
    private View.OnClickListener copyaClickListener;
    private View.OnClickListener repeataClickListener;

    private Animation.AnimationListener selectAnimationListener;
    private Animation.AnimationListener deleteAnimationListener;
    private Animation.AnimationListener removeAnimationListener;
    private Animation.AnimationListener moveAnimationListener;
    private View.OnTouchListener galleryTouchListener;
    private AdapterView.OnItemClickListener galleryOnItemClickListener;

    private View.OnClickListener zogenClickListener;
    private View.OnClickListener colorClickListener;
    private View.OnClickListener jikanClickListener;
    private View.OnTouchListener viewTouchListener;
    private View.OnClickListener tyokinClickListener;
    private View.OnClickListener graphClickListener;
    private View.OnClickListener yosanClickListener;
    private View.OnClickListener kakeiboClickListener;
    private View.OnClickListener editKakeiboClickListener;
    private AdapterView.OnItemClickListener kakeiboDialogClickListener;
    private View.OnTouchListener nextdayTouchListener;
    private View.OnTouchListener prevdayTouchListener;
    private View.OnLongClickListener prevdayLongClickListener;
    private View.OnLongClickListener nextdayLongClickListener;
    private View.OnLongClickListener calenLongClickListener;
    private View.OnClickListener prevdayClickListener;
    private View.OnClickListener nextdayClickListener;
    private View.OnClickListener butiClickListener;
    private View.OnClickListener weekClickListener;
    private View.OnClickListener newClickListener;
    private View.OnClickListener iconClickListener;
    private View.OnClickListener moveClickListener;
    private View.OnTouchListener flipperTouchListener;
    private View.OnTouchListener flipperdayTouchListener;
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


}
