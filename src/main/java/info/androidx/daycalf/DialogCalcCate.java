/*
 * Shows a calculator dialog where the user builds an arithmetic expression with on-screen keys,
 * has it evaluated as JavaScript in a WebView, and returns the result with a category name to the
 * screen that opened it. Each key edits the expression text at the cursor through createText.
 * CalcObj.setCalc then rebuilds a JavaScript expression, and calcWebview reloads the page unless
 * equal mode holds it back. The result comes back either as the page title or through the calc
 * bridge and is formatted by setResultCore. OK, delete and Back report to a DialogCalcCateImple
 * host, which is mDialog when one was given and otherwise the Context. Display options are read
 * from the default SharedPreferences, with keys suffixed by gGamencount when it is positive.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.Item;
import info.androidx.daycalf.db.ItemDao;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The Context given to any constructor must be an Activity that implements DialogCalcCateImple.
 * onCreate casts it to read the display size, and the result keys cast it to report back unless a
 * host dialog was supplied.
 */
public class DialogCalcCate extends Dialog{

	private static final String SENDURL = "http://calc-post.example/speedcalc/post";
	private static final String KEY = "YOUR_APP_KEY";
	/**
	 * Values of the extension_key preference. "1" turns on equal mode, where edits stop
	 * re-evaluating until the = key is pressed. "0", the default, evaluates after every key.
	 */
	private static final String EXTENSION_EQUAL = "1";
	private static final String EXTENSION_CALL = "0";
	public static final int REQUEST_SOUND = 1;

	public static final String YESNO_YES = "YES";
	public static final String YESNO_NO = "NO";

	SharedPreferences sharedPreferences;
	private ScrollView mScrollView01;
	private ScrollView mScrollView02;
	private TableLayout mTablemain;

	private ImageView mBtnDel;

	private ImageView mBtnCateList;
	private ImageView mBtnHiduke;

	private Button btn0;
	private Button btn00;
	private Button btn01;
	private Button btn02;
	private Button btn03;
	private Button btn04;
	private Button btn05;
	private Button btn06;
	private Button btn07;
	private Button btn08;
	private Button btn09;
	private Button btnPlus;
	private Button btnMinas;
	private Button btnDivide;
	private Button btnMultipy;
	private Button btnDot;
	private Button btnExt;
	private Button btnCALL;
	private Button btnRK;
	private Button btnLK;
	private Button btnBK;
	private Button btnAC;

	private Button btnBL;
	private Button btnBR;

	private TextView textViewCalc;
	private TextView textViewResult;
	/**
	 * mRound selects 0 none, 1 Math.round, 2 Math.ceil or 3 Math.floor. mChange is a suffix
	 * expression appended after the whole expression is parenthesized. mPercent selects 0 plain, 1
	 * times 100, 2 binary, 3 octal or 4 hex output. mRoundKeta fixes the number of decimals shown
	 * when rounding is on.
	 */
	private int mRound;
	private String mChange;
	private int mPercent;
	private int mRoundKeta;
    /**
     * Cursor position in the expression, counted in characters. 0 is before the first character
     * and the text length is after the last; createText and the BK, BL, BR and AC keys keep it in
     * that range.
     */
    private int mintcursol=0;
	private EditText editTextCalc;
	private EditText editTextChange;
	private RadioGroup radioGroup;
	private RadioGroup radiorGroup;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private int mintADShight = 0;

	private boolean mIsVibrate;
	private Vibrator vibrator;

	/**
	 * Currency state read in onCreate. When mCurrencyUsed is true and mCurValue is not exactly 1,
	 * setCalc multiplies the whole expression by mCurValue.
	 */
	public String mCurTarget = "";
	public String mCurBase = "";
	public BigDecimal mCurValue = new BigDecimal(0);
	public BigDecimal mCurValueBase = new BigDecimal(0);
	public boolean mCurrencyUsed = false;

	private LinearLayout mMainview;
	private AutoCompleteTextView textCate;
	private Buy mBuy = new Buy();
	/**
	 * Decides what OK returns when the result text is not a number: an empty string when true, "0"
	 * when false.
	 */
	private boolean mBolEmpty = false;

	private ItemDao mItemDao;

	private String mDeviceId;
	/**
	 * Request code passed back to the host. When it is negative, OK and = skip execCalcCate, but
	 * Back still reports it through backCalcCate.
	 */
	private int mIntRet;

	private long mLngRowid;

	/**
	 * mBolEqual holds the equal-mode setting. mBolEqualBtn is set by the = key in that mode and
	 * cleared once the evaluation it triggers has started.
	 */
	boolean mBolEqual;
	boolean mBolEqualBtn;

	boolean bolNew;

	private Activity mActivity;

	/**
	 * While true, setResultCore ignores every result and leaves the result view as it is.
	 */
	private boolean mIsGame = false;

	private String mTitle = "";

	private boolean mIsYosan = false;

	/**
	 * Shows the category field when true. When false, the field is hidden and its height is left
	 * out of the button-height calculation.
	 */
	boolean mIsCate = true;

	private Context mContext;

	/**
	 * Receives the execCalcCate and backCalcCate callbacks instead of mContext when it is not
	 * null.
	 */
	Dialog mDialog = null;

	private String mExtension;

	/**
	 * Parallel tables indexed the same way: each row of mCurrencyStrings pairs a display name with
	 * a key, and the same index in mCurrencyIds gives its drawable.
	 */
	public static final Integer[] mCurrencyIds = {
			R.drawable.eur
	};

	public static final String[][] mCurrencyStrings = {
			{"Euro", "eur"}
	};

	/**
	 * Chooses the evaluation path. When true, the expression is passed to neval.html in the URL
	 * and the result is read from the page title. When false, eval.html is loaded with this
	 * dialog's CalcObj exposed as the script object calc.
	 */
	public static boolean bolNewV = true;
	static {
		// Parses the first three characters of the OS release. For example, "4.4.2" gives 4.4,
		// which is above 2.2, so bolNewV stays true. A non-numeric three-character prefix counts
		// as 2.3, and a shorter non-numeric release counts as 0.
		String stringVersions = Build.VERSION.RELEASE;
		float floatVersion = 0;
		if (stringVersions.length() >= 3) {
			String buf = stringVersions.substring(0, 3);
			if (UtilString.checkNum(buf)){
				floatVersion = Float.valueOf(buf);
			} else {
				floatVersion = (float) 2.3;
			}
		} else {
			if (UtilString.checkNum(stringVersions)){
				floatVersion = Float.valueOf(stringVersions);
			} else {
				floatVersion = 0;
			}
		}

		if (floatVersion > 2.2) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}

	}

	/**
	 * Shared by all instances. A value of zero or below reads the unsuffixed preference keys; a
	 * positive value n reads keys ending in n, such as "round2".
	 */
	public static int gGamencount = 0;

	public boolean isEmpty() {
		return mBolEmpty;
	}

	public void setEmpty(boolean value) {
		mBolEmpty = value;
	}

	/**
	 * super.show runs first so the window exists. An empty category field then makes the soft
	 * keyboard appear so the user can type a name straight away.
	 */
	@Override
	public void show() {
		super.show();
		if (textCate.getText().toString().equals("")) {
			// キーボードを強制的に出す
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		}
	}

	/**
	 * Sets only the context and decimal localization. The request code stays 0, and mInitValue
	 * gets no value here.
	 */
	public DialogCalcCate(Context pContext){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
	}

	/**
	 * Normalizes pInitValue for display by stripping grouping separators and the local currency
	 * sign. A value that parses as zero or below becomes empty so the expression starts blank; for
	 * example, "0" becomes "". pIsCalc false hides the result area in onCreate.
	 */
	public DialogCalcCate(Context pContext, String pInitValue, int pRet, boolean pIsCalc){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
		mIntRet = pRet;
		mInitValue = pInitValue;
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");	// カンマ削除
		mInitValue = UtilString.removeLocalCurrency(mInitValue, pContext);
		mIsCalc = pIsCalc;

		if (UtilString.checkNum(mInitValue)){
			if (Float.valueOf(mInitValue) <= 0){
				mInitValue = "";
			}
		}
	}


	/**
	 * Starts from the Buy's budget when pIsYosan is true, otherwise from its price, formatted with
	 * FuncApp.mPricedecimalpoint_key decimals and then normalized like the string constructors.
	 */
	public DialogCalcCate(Context pContext, Buy pBuy, int pRet, String pTitle, boolean pIsYosan){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
		mBuy = pBuy;
		mIntRet = pRet;
		mIsYosan = pIsYosan;
		if (pIsYosan) {
			mInitValue = String.valueOf(UtilString.decimalPoint(pBuy.getYosan(), FuncApp.mPricedecimalpoint_key));
		} else {
			mInitValue = String.valueOf(UtilString.decimalPoint(pBuy.getPrice(), FuncApp.mPricedecimalpoint_key));
		}
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");	// カンマ削除
		mInitValue = UtilString.removeLocalCurrency(mInitValue, pContext);
		mTitle = pTitle;
		if (UtilString.checkNum(mInitValue)){
			if (Float.valueOf(mInitValue) <= 0){
				mInitValue = "";
			}
		}
	}

	/**
	 * Same as the five-argument Buy constructor, and pIsCate also decides whether the category
	 * field is shown.
	 */
	public DialogCalcCate(Context pContext, Buy pBuy, int pRet, String pTitle, boolean pIsYosan, boolean pIsCate){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
		mBuy = pBuy;
		mIntRet = pRet;
		mIsYosan = pIsYosan;
		if (pIsYosan) {
			mInitValue = String.valueOf(UtilString.decimalPoint(pBuy.getYosan(), FuncApp.mPricedecimalpoint_key));
		} else {
			mInitValue = String.valueOf(UtilString.decimalPoint(pBuy.getPrice(), FuncApp.mPricedecimalpoint_key));
		}
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");	// カンマ削除
		mInitValue = UtilString.removeLocalCurrency(mInitValue, pContext);
		mTitle = pTitle;
		mIsCate = pIsCate;
		if (UtilString.checkNum(mInitValue)){
			if (Float.valueOf(mInitValue) <= 0){
				mInitValue = "";
			}
		}
	}

	/**
	 * For a Buy whose getHibetu() is "N", a positive price means the expression starts empty;
	 * otherwise it starts from the budget. Any other value starts from the price.
	 */
	public DialogCalcCate(Context pContext, Buy pBuy, int pRet, String pTitle){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
		mBuy = pBuy;
		mIntRet = pRet;
		if (mBuy.getHibetu().equals("N")) {
			if (mBuy.getPrice() > 0) {
				mInitValue = "";
			} else {
				mInitValue = String.valueOf(UtilString.decimalPoint(pBuy.getYosan(), FuncApp.mPricedecimalpoint_key));
			}
		} else {
			mInitValue = String.valueOf(UtilString.decimalPoint(pBuy.getPrice(), FuncApp.mPricedecimalpoint_key));
		}
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");	// カンマ削除
		mInitValue = UtilString.removeLocalCurrency(mInitValue, pContext);
		mTitle = pTitle;
		if (UtilString.checkNum(mInitValue)){
			if (Float.valueOf(mInitValue) <= 0){
				mInitValue = "";
			}
		}
	}

	public DialogCalcCate(Context pContext, String pInitValue, int pRet){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
		mIntRet = pRet;
		mInitValue = pInitValue;
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");	// カンマ削除
		mInitValue = UtilString.removeLocalCurrency(mInitValue, pContext);

		if (UtilString.checkNum(mInitValue)){
			if (Float.valueOf(mInitValue) <= 0){
				mInitValue = "";
			}
		}
	}

	/**
	 * pDialog becomes the host for callbacks, so results go to that dialog rather than to the
	 * Activity.
	 */
	public DialogCalcCate(Context pContext, Dialog pDialog, String pInitValue, int pRet){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
		mDialog = pDialog;
		mIntRet = pRet;
		mInitValue = pInitValue;
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");	// カンマ削除
		mInitValue = UtilString.removeLocalCurrency(mInitValue, pContext);
		if (UtilString.checkNum(mInitValue)){
			if (Float.valueOf(mInitValue) <= 0){
				mInitValue = "";
			}
		}
	}

	/**
	 * Like the four-argument string constructor, and also sets a window title.
	 */
	public DialogCalcCate(Context pContext, String pInitValue, int pRet, boolean pIsCalc, String pTitle){
		super(pContext);
		mContext = pContext;
		UtilEtc.setLocalDecimal(pContext);	// 小数点のローカライズ
		mIntRet = pRet;
		mInitValue = pInitValue;
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");	// カンマ削除
		mInitValue = UtilString.removeLocalCurrency(mInitValue, pContext);
		mIsCalc = pIsCalc;
		mTitle = pTitle;
		if (UtilString.checkNum(mInitValue)){
			if (Float.valueOf(mInitValue) <= 0){
				mInitValue = "";
			}
		}
	}

	private WebView webview;
	private CalcObj calc;
	private boolean mIsCalc = true;
	private String mInitValue;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView. An empty title therefore removes
		// the title bar, and any other title is shown.
		if (mTitle.equals("")) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setTitle(mTitle);
		}

		setContentView(R.layout.dialogcalccate);
		vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
		mDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Sizes the dialog from the default display at four fifths of the width and two thirds of
		// the height. For example, 1080 by 1920 gives 864 by 1280.
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		mviewWidth = display.getWidth() * 4 / 5;
		mviewHeight = display.getHeight() * 6 / 9;

		mMainview = (LinearLayout)findViewById(R.id.main);
		mMainview.getLayoutParams().width = mviewWidth;
		mMainview.getLayoutParams().height = mviewHeight;

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		// Loads rounding, suffix and display mode from the keys that belong to the current
		// gGamencount. mRoundKeta always uses the unsuffixed key.
		if (gGamencount <= 0) {
			gGamencount = 0;
			sharedPreferences.getString("lastdata", "");
			mRound = sharedPreferences.getInt("round", 0);
			mChange = sharedPreferences.getString("change", "+0");
			mPercent = sharedPreferences.getInt("percent", 0);
			mRoundKeta = sharedPreferences.getInt("roundketa", 0);
		} else {
			sharedPreferences.getString("lastdata" + Integer.toString(gGamencount), "");
			mRound = sharedPreferences.getInt("round" + Integer.toString(gGamencount), 0);
			mChange = sharedPreferences.getString("change" + Integer.toString(gGamencount), "+0");
			mPercent = sharedPreferences.getInt("percent" + Integer.toString(gGamencount), 0);
			mRoundKeta = sharedPreferences.getInt("roundketa", 0);
		}
		// Rates are stored as strings and parsed as BigDecimal, so a stored value that is not
		// numeric makes onCreate throw NumberFormatException.
		mCurValueBase = new BigDecimal(sharedPreferences.getString("curvaluebase", "1.0"));
		mCurValue = new BigDecimal(sharedPreferences.getString("curvalue", "1.0"));

		mCurTarget = sharedPreferences.getString("curtarget", mContext.getText(R.string.currency).toString());
		mCurBase = sharedPreferences.getString("curbase", mContext.getText(R.string.currency).toString());

		mCurrencyUsed = sharedPreferences.getBoolean("currency_key", false);

		mExtension =  sharedPreferences.getString("extension_key", EXTENSION_CALL);
		if (mExtension.equals(EXTENSION_EQUAL)){
			mBolEqual = true;
		} else {
			mBolEqual = false;
		}

		mScrollView01 = (ScrollView)findViewById(R.id.ScrollView01);
		mScrollView02 = (ScrollView)findViewById(R.id.ScrollView02);
		mTablemain = (TableLayout)findViewById(R.id.tablemain);

		mBtnHiduke = (ImageView)findViewById(R.id.BtnHiduke);
		mBtnCateList = (ImageView)findViewById(R.id.BtnCateList);
		mBtnCateList.setOnClickListener(cateClickListener);
		mBtnDel = (ImageView)findViewById(R.id.BtnDel);

		mBtnHiduke.setOnClickListener(hidukeClickListener);
		mBtnDel.setOnClickListener(calcClickListener);


		// The date and delete buttons appear only for an existing row (non-null rowid) whose
		// getHibetu() is "Y". The date button is hidden again when editing a budget.
		if (mBuy.getRowid() != null) {
			if (mBuy.getHibetu().equals("Y")) {
				mBtnHiduke.setVisibility(View.VISIBLE);
				mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mBtnHiduke.setVisibility(View.GONE);
				mBtnDel.setVisibility(View.GONE);
			}
		} else {
			mBtnHiduke.setVisibility(View.GONE);
			mBtnDel.setVisibility(View.GONE);
		}

		if (mIsYosan) {
			mBtnHiduke.setVisibility(View.GONE);
		}


		btn0 = (Button)findViewById(R.id.Btn0);
		btn0.setOnClickListener(calcClickListener);
		btn00 = (Button)findViewById(R.id.Btn00);
		btn00.setOnClickListener(calcClickListener);
		btn01 = (Button)findViewById(R.id.Btn01);
		btn01.setOnClickListener(calcClickListener);
		btn02 = (Button)findViewById(R.id.Btn02);
		btn02.setOnClickListener(calcClickListener);
		btn03 = (Button)findViewById(R.id.Btn03);
		btn03.setOnClickListener(calcClickListener);
		btn04 = (Button)findViewById(R.id.Btn04);
		btn04.setOnClickListener(calcClickListener);
		btn05 = (Button)findViewById(R.id.Btn05);
		btn05.setOnClickListener(calcClickListener);
		btn06 = (Button)findViewById(R.id.Btn06);
		btn06.setOnClickListener(calcClickListener);
		btn07 = (Button)findViewById(R.id.Btn07);
		btn07.setOnClickListener(calcClickListener);
		btn08 = (Button)findViewById(R.id.Btn08);
		btn08.setOnClickListener(calcClickListener);
		btn09 = (Button)findViewById(R.id.Btn09);
		btn09.setOnClickListener(calcClickListener);
		btnDot = (Button)findViewById(R.id.BtnDot);
		btnDot.setOnClickListener(calcClickListener);
		btnDot.setText(UtilEtc.mDECIMAL_POINT);
		btnPlus = (Button)findViewById(R.id.BtnPlus);
		btnPlus.setOnClickListener(calcClickListener);
		btnMinas = (Button)findViewById(R.id.BtnMinas);
		btnMinas.setOnClickListener(calcClickListener);
		btnMultipy = (Button)findViewById(R.id.BtnMultipy);
		btnMultipy.setOnClickListener(calcClickListener);
		btnDivide = (Button)findViewById(R.id.BtnDivide);
		btnDivide.setOnClickListener(calcClickListener);
		btnRK = (Button)findViewById(R.id.BtnRK);
		btnRK.setOnClickListener(calcClickListener);
		btnLK = (Button)findViewById(R.id.BtnLK);
		btnLK.setOnClickListener(calcClickListener);
		btnBK = (Button)findViewById(R.id.BtnBK);
		btnBK.setOnClickListener(calcClickListener);
		btnAC = (Button)findViewById(R.id.BtnAC);
		btnAC.setOnClickListener(calcClickListener);

		btnBL = (Button)findViewById(R.id.BtnBL);
		btnBL.setOnClickListener(calcClickListener);
		btnBR = (Button)findViewById(R.id.BtnBR);
		btnBR.setOnClickListener(calcClickListener);

		btnBL.setOnLongClickListener(calcLongClickListener);
		btnBL.setOnTouchListener(calcTouchListener);
		btnBR.setOnLongClickListener(calcLongClickListener);
		btnBR.setOnTouchListener(calcTouchListener);
		btnBK.setOnLongClickListener(calcLongClickListener);
		btnBK.setOnTouchListener(calcTouchListener);

		btnExt = (Button)findViewById(R.id.BtnEXT);
		btnExt.setOnClickListener(calcClickListener);
		btnCALL = (Button)findViewById(R.id.BtnCALL);
		btnCALL.setOnClickListener(calcClickListener);

		mBtnOk = (Button)findViewById(R.id.BtnOk);
		mBtnOk.setOnClickListener(calcClickListener);
		mBtnCancel = (Button)findViewById(R.id.BtnCancel);
		mBtnCancel.setOnClickListener(cancelClickListener);

		textCate = (AutoCompleteTextView)this.findViewById(R.id.TextCate);
		textCate.setText(mBuy.getItem());

	    textCate.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						// キーボードを強制的に閉じる
						((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
						break;
					}
				}
				return false;
			}
		});

	    if (mIsCate) {
			textCate.setVisibility(View.VISIBLE);
		} else {
			textCate.setVisibility(View.GONE);
		}

	    // Fills the category field's suggestions with the name of every Item returned by an
	    // unfiltered list query.
	    mItemDao = new ItemDao(mContext);
	  	List<Item> itemList = mItemDao.list("", null, "");
	  	// ArrayListオブジェクトの生成
	  	List<String> arrayList = new ArrayList<String>();
	  	for(Item item : itemList){
	  		arrayList.add(item.getName());
	  	}
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.autocomprow, arrayList);
        textCate.setAdapter(adapter);

		textViewCalc = (TextView)findViewById(R.id.TextviewCalc);

		// Formatted text from the Buy takes precedence over mInitValue. When tmpString stays
		// empty, the prepared mInitValue is shown instead.
		String tmpString = "";
		if (mBuy.getHibetu().equals("N")) {
			if (mBuy.getPrice() > 0) {
				tmpString = "";
			} else {
				tmpString = mBuy.getYosanfm();
			}
		} else if (mIsYosan) {
			tmpString = mBuy.getYosanfm();
		} else {
			tmpString = mBuy.getPricefm();
		}
		textViewResult = (TextView)findViewById(R.id.TextviewResult);

		// Without the calculator, the result scroll area and result text are hidden, and their
		// space is left to the rest of the layout.
		if (!mIsCalc) {
			mScrollView02.setVisibility(View.GONE);
			textViewResult.setVisibility(View.GONE);
		}

		// The font size preference is stored as a string and parsed as an integer in sp,
		// defaulting to 25.
		textViewCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.valueOf(sharedPreferences.getString("inputfontsize_key", "25")));
		mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);

		setTitleExt();
		setBtnColor();

		if (tmpString.equals("")){
			textViewCalc.setText(String.valueOf(mInitValue));
		} else {
			textViewCalc.setText(tmpString);
		}

		mHandler = new Handler();

		// カーソル調整
		mintcursol = textViewCalc.length();
		createText(textViewCalc, "");

		// CalcObj is built from the text already shown, so the first evaluation below covers the
		// initial value.
		calc = new CalcObj(textViewCalc.getText().toString());
		webview = (WebView)findViewById(R.id.web_view);
		webview.getSettings().setJavaScriptEnabled(true);
		// Newer systems load neval.html with the expression in the query string and take the
		// result from the page title once loading finishes. Older systems register the calc bridge
		// and load eval.html.
		if (bolNewV) {
			webview.setWebViewClient(new WebViewClient() {
				String loginCookie = "";

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					// ページタイトルに計算結果が入る
					calc.setResultCore(webview.getTitle());

				}

				@Override
				public void onLoadResource(WebView view, String url) {
				}

			});

			calcWebview();

		} else {
			// The page reaches this object under the name calc and can read the expression with
			// getCalc and hand back a value through setResult.
			webview.addJavascriptInterface(calc, "calc");
			webview.loadUrl("file:///android_asset/eval.html");

		}
	}

	private void setTitleExt(){

		String strTitle;

		if (gGamencount <= 0) {
			strTitle = mContext.getText(R.string.app_name).toString();

		} else {
			strTitle = mContext.getText(R.string.app_name).toString() + " " + Integer.toString(gGamencount+1) + " ";
		}
		if (mChange != "" && !mChange.equals("+0")) {
			strTitle += " " + mChange;
		}
		if (mPercent == 1) {
			strTitle += " %";
		}
		if (mPercent == 2) {
			strTitle += " " + mContext.getText(R.string.bin).toString();
		}
		if (mPercent == 3) {
			strTitle += " " + mContext.getText(R.string.oct).toString();
		}
		if (mPercent == 4) {
			strTitle += " " + mContext.getText(R.string.hex).toString();
		}
		if (mRound == 1) {
			strTitle += " " + mContext.getText(R.string.round).toString();
		}
		if (mRound == 2) {
			strTitle += " " + mContext.getText(R.string.ceil).toString();
		}
		if (mRound == 3) {
			strTitle += " " + mContext.getText(R.string.floor).toString();
		}

	}

	boolean mBolTouch;
	// 長押し中の移動で連続入力する
	private View.OnLongClickListener calcLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			return false;
		};
	};

	/**
	 * Once a long press has set mBolTouch, every ACTION_MOVE replays the button's click handler.
	 * Sliding a finger on BL, BR or BK therefore moves the cursor or deletes repeatedly until
	 * ACTION_UP clears the flag.
	 */
	private View.OnTouchListener calcTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mBolTouch) {
				if ( event.getAction() == MotionEvent.ACTION_MOVE){
					calcClickListener.onClick(v);
				} else if ( event.getAction() == MotionEvent.ACTION_UP){
					mBolTouch = false;
				}
			}

			return false;
		};
	};

	private int getCurrencyPosition(String rkey) {

		int rtn = 0;
		for (int i = 0; i < mCurrencyStrings.length; i++) {
			if (mCurrencyStrings[i][1].equals(rkey)) {
				rtn = i;
				break;
			}
		}
		return rtn;
	}

	private void setBtnColor(){

		int resultFontColor;

		int swap ;
		// The key grid is 4 columns by 6 rows in portrait, and the counts are swapped in landscape
		// so the buttons fit a wide window.
		int cols = 4;
		int rows = 6;

		Configuration config = mContext.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横向きの場合の配列を入れ替え
			swap = cols;
			cols = rows;
			rows = swap;
		}

		// ボタンの色
		String strColor = sharedPreferences.getString("btncolor1_key", "0");
		int bcolor;
		int bcolor2;

		bcolor = R.drawable.imagebutton;
		mBtnColor = bcolor;

		int bcolorFont;

		bcolorFont = Color.parseColor("#3e3a39");
		mBtnColorFont = bcolorFont;

		strColor = sharedPreferences.getString("btncolor2_key", "0");

		bcolor2 = R.drawable.imagebuttonetc;
		mBtnColor2 = bcolor2;

		int bcolor2Font = setColor(sharedPreferences.getString("btncolor2font_key", "0"), Color.WHITE);
		mBtnColor2Font = bcolor2Font;

		// 計算式の背景色
		int calcColor = setColor(sharedPreferences.getString("calccolor_key", "0"), Color.WHITE);
		mCalcColor = calcColor;

		int calcFontColor = setColor(sharedPreferences.getString("calcfontcolor_key", "0"), Color.BLACK);
		mCalcFontColor = calcFontColor;
		textViewCalc.setTextColor(calcFontColor);
		textViewCalc.setBackgroundColor(calcColor);

		mResultColor = setColor(sharedPreferences.getString("resultcolor_key", "0"), Color.argb(255,143, 188, 143));
		resultFontColor = setColor(sharedPreferences.getString("resultfontcolor_key", "0"), Color.BLACK);
		mResultFontColor = resultFontColor;
		textViewResult.setBackgroundColor(Color.parseColor("#fff45c"));
		textViewResult.setTextColor(resultFontColor);

		mBackColor = Color.WHITE;
		mMainview = (LinearLayout)findViewById(R.id.main);
		mMainview.setBackgroundColor(mBackColor);
		mTablemain.setBackgroundColor(mBackColor);

		// ボタン高さの調整値
		int bukken = 0;
		mintADShight = 0;
		if (mviewWidth + mviewHeight == 560) {
			mintADShight = 15;
		} else if (mviewWidth + mviewHeight == 800) {
			mintADShight = 25;
		} else if (mviewWidth + mviewHeight == 1280) {
			mintADShight = 42;
		} else if (mviewWidth + mviewHeight == 1334) {
			mintADShight = 42;
			bukken = 4;
		}

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mintADShight = mintADShight * 2 / 3;
			bukken = 6;
		}
		mintADShight = 0;

		//　ボタンの高さ決め
		int cateHeight = textCate.getLayoutParams().height;
		if (!mIsCate) {
			cateHeight = 0;
		}
		// Divides the height left after the category field and both scroll areas among the rows,
		// minus the bukken margin. For example, 1280 - 100 - 150 - 130 = 900, and 900 / 6 = 150
		// pixels per row.
		int buttonHeight = (mviewHeight - cateHeight 	- mScrollView01.getLayoutParams().height - mScrollView02.getLayoutParams().height) / rows - bukken;				// ボタンの高さ
		// ボタンの横幅
		int buttonWidth = mviewWidth / cols;

		// ボタンの描写
		setButton(btn0, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn00, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn01, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn02, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn03, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn04, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn05, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn06, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn07, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn08, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btn09, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);
		setButton(btnDot, buttonWidth, buttonHeight, buttonHeight, bcolorFont, bcolor);

		setButton(btnPlus, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnMinas, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnMultipy, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnDivide, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnBK, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnRK, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnLK, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnAC, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);

		setButton(btnBL, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		setButton(btnBR, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);

		setButton(btnExt, buttonWidth, buttonHeight, buttonHeight, bcolor2Font, bcolor2);
		// The CALL key uses its own text color and background, which sets it apart from the other
		// keys.
		setButton(btnCALL, buttonWidth, buttonHeight, buttonHeight, Color.parseColor("#8fc31f"), R.drawable.imagebuttonop2);

	}

	/**
	 * Maps a preference code "1" to "7" to a fixed RGB color. An empty string, "0" or any other
	 * code gives rDefault.
	 */
	private int setColor(String rColor, int rDefault) {
		int bcolor;
		if (rColor.equals("")) {
			// 空白文字は既定色
			bcolor = rDefault;
		} else if (rColor.equals("1")) {
			bcolor = Color.rgb(139, 0, 0);
		} else if (rColor.equals("2")) {
			bcolor = Color.rgb(152, 251, 152);
		} else if (rColor.equals("3")) {
			bcolor = Color.rgb(0, 0, 128);
		} else if (rColor.equals("4")) {
			bcolor = Color.rgb(255, 255, 204);
		} else if (rColor.equals("5")) {
			bcolor = Color.rgb(255, 0, 204);
		} else if (rColor.equals("6")) {
			bcolor = Color.rgb(153, 102, 204);
		} else if (rColor.equals("7")) {
			bcolor = Color.rgb(204, 204, 204);
		} else {
			bcolor = rDefault;
		}
		return bcolor;
	}


	/**
	 * Applies text color and background only when they are not null. It then sets the height and
	 * clears padding so the centered label uses the whole key.
	 */
	private void setButton(Button rButton, int rallocationw, int rallocationh, int rint, Integer rTextColor, Integer rBackground){

		if (rTextColor != null){
			rButton.setTextColor(rTextColor);
		}
		rButton.setHeight(rallocationh);
		if (rBackground != null){
			rButton.setBackgroundResource(rBackground);
		}
		rButton.setPadding(0, 0, 0, 0);
		rButton.setGravity(Gravity.CENTER);
	}

	private Handler mHandler;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back notifies the host with mIntRet before closing. Returning false after dismiss keeps
		// the key from being handled again by the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {

			if (mDialog == null) {
				((DialogCalcCateImple) mContext).backCalcCate(mIntRet);
			} else {
				((DialogCalcCateImple) mDialog).backCalcCate(mIntRet);
			}

			this.dismiss();
			return false;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * In the newer path, the expression from getCalc is appended to the query string and the page
	 * reports the value through its title. In the older path, the page is reloaded and pulls the
	 * expression from the bridge.
	 */
	public void calcWebview() {
		if (bolNewV) {
			webview.loadUrl("file:///android_asset/neval.html?calc=" + calc.getCalc());
		} else {
			webview.loadUrl("file:///android_asset/eval.html");
		}

	}

	private View.OnClickListener cateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Vibrator実行
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

		}
	};

	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View seleView) {

			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			// Starts the picker at the Buy's stored date. If parsing throws or returns null, it
			// starts at the current date instead.
			Calendar calendar = Calendar.getInstance();
			try {
				if (seleView == mBtnHiduke) {
					calendar = UtilString.toCalendar(mBuy.getHiduke(), calendar);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}

			if (calendar == null) {
				calendar = Calendar.getInstance();
			}

			int pickYear = calendar.get(Calendar.YEAR);
			int pickMonth = calendar.get(Calendar.MONTH);
			int pickDay = calendar.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog.OnDateSetListener ondateSet = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					// Zero-pads each part and keeps the last four or two digits to build
					// yyyy-MM-dd text. One is added to monthOfYear because DatePicker months start
					// at 0.
					String sYear = "0000" + String.valueOf(year);
					String sMonth = "00" + String.valueOf(monthOfYear + 1);
					String sDay = "00" + String.valueOf(dayOfMonth);
					String sDate = sYear.substring(sYear.length() - 4) + "-" + sMonth.substring(sMonth.length() - 2) + "-" + sDay.substring(sDay.length() - 2);

					if (seleView == mBtnHiduke) {
						mBuy.setHiduke(sDate);
					}

					// 日付表示
					setHideuke(seleView);

					return;
				}
			};
			DatePickerDialog pickerDialog = new DatePickerDialog(mContext, ondateSet, pickYear, pickMonth, pickDay);
			pickerDialog.onCreatePanelView(pickYear);
			pickerDialog.onCreatePanelView(pickMonth);
			pickerDialog.onCreatePanelView(pickDay);
			pickerDialog.show();

		}
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Vibrator実行
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			dismiss();
		}
	};

	// 計算式の直接入力
	private View.OnClickListener textViewCalcClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// 計算式保存
			Editor editor = sharedPreferences.edit();
			editor.putString("olddata", textViewCalc.getText().toString());
			editor.commit();

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			LinearLayout linearLayout = new LinearLayout(mContext);
			editTextCalc = new EditText(mContext);
			editTextCalc.setLayoutParams(
					new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
			editTextCalc.setText(((TextView)v).getText().toString());
			editTextCalc.setWidth(mviewWidth - 50);
			linearLayout.addView(editTextCalc);

			builder.setTitle(R.string.directinput);
			builder.setView(linearLayout);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					textViewCalc.setText(editTextCalc.getText().toString());
					mintcursol=textViewCalc.getText().length();
					createText(textViewCalc, "");


					calc.setCalc(editTextCalc.getText().toString());

					calcWebview();

				}
			});

			builder.show();
		}
	};

	// 結果の変換・丸め・表示形式の設定
	private View.OnClickListener textViewResultClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			ScrollView scrollView = new ScrollView(mContext);
			scrollView.setLayoutParams(
					new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT, 1.0f));
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(linearLayout);

			editTextChange = new EditText(mContext);
			editTextChange.setText(mChange);
			editTextChange.setWidth(mviewWidth - 50);
			setLLParamsA(editTextChange);
			linearLayout.addView(editTextChange);

			// 丸め
			TextView textRound = new TextView(mContext);
			textRound.setText(R.string.round);
			setLLParamsA(textRound);
			linearLayout.addView(textRound);

			RadioButton radioRoundNomal = new RadioButton(mContext);
			radioRoundNomal.setId(0);
			radioRoundNomal.setText(R.string.nomal);
			RadioButton radioRound = new RadioButton(mContext);
			radioRound.setId(1);
			radioRound.setText(R.string.round);
			RadioButton radioCeil = new RadioButton(mContext);
			radioCeil.setId(2);
			radioCeil.setText(R.string.ceil);
			RadioButton radioFloor = new RadioButton(mContext);
			radioFloor.setId(3);
			radioFloor.setText(R.string.floor);

			radiorGroup = new RadioGroup(mContext);
			radiorGroup.addView(radioRoundNomal);
			radiorGroup.addView(radioRound);
			radiorGroup.addView(radioCeil);
			radiorGroup.addView(radioFloor);
			radiorGroup.check(mRound);
			setLLParamsB(radiorGroup);
			radiorGroup.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.addView(radiorGroup);

			// 表示形式
			TextView textDisplay = new TextView(mContext);
			textDisplay.setText(R.string.display);
			setLLParamsA(textDisplay);
			linearLayout.addView(textDisplay);

			RadioButton radioDispNomal = new RadioButton(mContext);
			radioDispNomal.setId(0);
			radioDispNomal.setText(R.string.nomal);
			RadioButton radioPercent = new RadioButton(mContext);
			radioPercent.setId(1);
			radioPercent.setText("%");
			RadioButton radioBin = new RadioButton(mContext);
			radioBin.setId(2);
			radioBin.setText(R.string.bin);
			RadioButton radioOct = new RadioButton(mContext);
			radioOct.setId(3);
			radioOct.setText(R.string.oct);
			RadioButton radioHex = new RadioButton(mContext);
			radioHex.setId(4);
			radioHex.setText(R.string.hex);

			radioGroup = new RadioGroup(mContext);
			radioGroup.addView(radioDispNomal);
			radioGroup.addView(radioPercent);
			radioGroup.addView(radioBin);
			radioGroup.addView(radioOct);
			radioGroup.addView(radioHex);
			radioGroup.check(mPercent);
			setLLParamsB(radioGroup);
			radioGroup.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.addView(radioGroup);

			builder.setTitle(R.string.toresult);
			builder.setView(scrollView);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					mRound = radiorGroup.getCheckedRadioButtonId();
					mChange = editTextChange.getText().toString();
					mPercent = radioGroup.getCheckedRadioButtonId();
					setTitleExt();

					Editor editor = sharedPreferences.edit();
					if (gGamencount == 0) {
						editor.putInt("round", mRound);
						editor.putString("change", mChange);
						editor.putInt("percent", mPercent);
					} else {
						editor.putInt("round" + Integer.toString(gGamencount), mRound);
						editor.putString("change" + Integer.toString(gGamencount), mChange);
						editor.putInt("percent" + Integer.toString(gGamencount), mPercent);
					}
					editor.commit();

					createText(textViewCalc, "");
					calc.setCalc(textViewCalc.getText().toString());
					calcWebview();

				}
			});

			builder.show();
		}
	};

	//ウィジットの定義
	private Button mBtnCancel;
	private Button mBtnOk;

	private int mBackColor;
	private int mBtnColorFont;
	private int mBtnColor;
	private int mResultFontColor;
	private int mResultColor;
	private int mCalcFontColor;
	private int mCalcColor;
	private int mBtnColor2Font;
	private int mBtnColor2;

	/**
	 * Holds the JavaScript form of the current expression. The dialog's mRound, mPercent, mChange
	 * and currency fields shape that expression, and setResultCore sends the evaluated value to
	 * textViewResult.
	 */
	class CalcObj {
		private String mCalcdata;

		CalcObj(String textviewcalc) {
			setCalc(textviewcalc);
		}

		// 計算式を受け取る。
		public void setCalc(String textviewcalc) {

			mCalcdata = textviewcalc;

			// Replaces X or x with * in the suffix and stores it back into mChange. For example,
			// "12+3" with suffix "x2" becomes "(12+3)*2".
			if (mChange != "") {
				mChange = mChange.replaceAll("X", "*");
				mChange = mChange.replaceAll("x", "*");
				mCalcdata = "(" + mCalcdata + ")" + mChange;
			}

			// First pass rewrites a number directly followed by %. For "(200+10%)+0", the digits
			// 10 before the % become "(10*0.01)", giving "(200+(10*0.01))+0", which evaluates to
			// 200.1. calcStart marks the last % consumed so the rest of the string is appended
			// once after the loop.
			if (mCalcdata.indexOf("%") >= 0){

				// (100+10)% のようなケース対応
				String rtnStr = "";
				int calcStart = -1;	// 最初の配列で+1とするため0からはじめない。
				for (int i=0;i<mCalcdata.length();i++){
					if (mCalcdata.substring(i, i+1).matches("[%]")){
						if (i>0) {
							if (mCalcdata.substring(i-1, i).matches("[0-9.]")){
								for (int k=i-1;k>=0;k--){
									// 2つのstart位置の関係で(100+10)%の10%の計算を想定。
									if (!(mCalcdata.substring(k, k+1).matches("[0-9.]")) || k == 0){
										rtnStr += (mCalcdata.substring(calcStart+1, k+1) + "(" + mCalcdata.substring(k+1, i) + "*0.01" + ")");
										break;
									}
								}
								calcStart = i;
							}
						}
					}
				}
				if (rtnStr.length() > 0){
					mCalcdata = rtnStr + mCalcdata.substring(calcStart + 1);
				}
				rtnStr = "";

				// 201 * (8+2) %
				// 1、()があるケース
				calcStart = -1;	// 最初の配列で+1とするため0からはじめない。
				for (int i=0;i<mCalcdata.length();i++){
					if (mCalcdata.substring(i, i+1).matches("[%]")){
						if (i>0) {
							if (mCalcdata.substring(i-1, i).matches("[)]")){
								int rightKakko = 0;
								int leftKakko = 0;
								for (int k=i-1;k>=0;k--){
									if (mCalcdata.substring(k, k+1).matches("[)]")){
										rightKakko ++;
									}
									if (mCalcdata.substring(k, k+1).matches("[(]")){
										leftKakko ++;
									}
									if (leftKakko == rightKakko){
										rtnStr += (mCalcdata.substring(calcStart+1, k+1) + "(" + mCalcdata.substring(k+1, i) + "*0.01" + ")");
										break;
									}

								}
								calcStart = i;
							}
						}
					}
				}
				if (calcStart >= 0){
					mCalcdata = rtnStr + mCalcdata.substring(calcStart + 1);
				}

				// Any % that neither pass rewrote becomes a plain multiplication by 0.01.
				mCalcdata = mCalcdata.replaceAll("%", "*0.01");
			}

			// 通貨対応
			if (mCurrencyUsed) {
				if (mCurValue.doubleValue() != 1.0) {
					mCalcdata = "(" + mCalcdata + ") * " + mCurValue;
				}
			}

			// Because rounding wraps the expression before the percent step, 0.256 with round and
			// percent gives Math.round(0.256) = 0, then 0 * 100 = 0, rather than 26.
			if (mRound == 1) {
				// 四捨五入
				mCalcdata = "Math.round(" + mCalcdata + ")";
			}
			if (mRound == 2) {
				// 切り上げ
				mCalcdata = "Math.ceil(" + mCalcdata + ")";
			}
			if (mRound == 3) {
				// 切り捨て
				mCalcdata = "Math.floor(" + mCalcdata + ")";
			}
			if (mPercent == 1) {
				// %について
				mCalcdata = "(" + mCalcdata + ") * 100";
			}
			// Subtracting 0 forces a numeric value in JavaScript before toString converts it to
			// base 2, 8 or 16.
			if (mPercent == 2) {
				// バイナリ
				mCalcdata = "((" + mCalcdata + ")-0).toString(2)";
			}
			if (mPercent == 3) {
				// オクト
				mCalcdata = "((" + mCalcdata + ")-0).toString(8)";
			}
			if (mPercent == 4) {
				// ヘキサ
				mCalcdata = "((" + mCalcdata + ")-0).toString(16)";
			}

			// 地域対応
			mCalcdata = UtilEtc.getCalcLocateString(mCalcdata);

		}

		public String getCalc() {
			return mCalcdata;

		}

		// WEBVIEWから戻り値を受け取る。
		public void setResultCore(final String s) {

			if (mIsGame) {
				return;
			}

			try {

				String sCore = "";

				if (s.equals("NaN")) {
					sCore = "";
				} else {
					sCore = s;
				}

				// In binary, octal and hex modes, the last character of the raw string s is
				// removed, and the text is shown without numeric formatting.
				if (mPercent == 2 || mPercent == 3 || mPercent == 4) {
					// 2進・8進・16進は末尾1文字を除く
					int end;
					end = s.length();
					if (end > 0) {
						sCore = s.substring(0, end - 1);
					}

				} else {
					// 科学表示を排除
					DecimalFormat df ;

					// When rounding is on and mRoundKeta is positive, the number is shown with
					// exactly that many decimals. Otherwise up to 20 optional decimals are
					// allowed, with grouping in both cases.
					if (mRound > 0 && mRoundKeta > 0) {
						String zeros = "";
						for (int i = 0; i < mRoundKeta; i++) {
							zeros += "0";
						}
						df = new DecimalFormat("#,##0." + zeros);
					} else {
						df = new DecimalFormat("#,###.####################");
					}

					// 4/5で四捨五入されないように補てんしている
					double adjusted = Double.parseDouble(sCore) + 0.000000000005;
					// 9桁
					sCore = df.format(Math.floor(adjusted * 1000000000) / 1000000000);

				}

				textViewResult.setText(sCore);

			} catch (Exception e) {
				textViewResult.setText("");
			}

		}

		/**
		 * Entry point for the older page's script. Bridge calls arrive off the UI thread, so the
		 * update is posted to mHandler to run setResultCore on the UI thread.
		 */
		public void setResult(final String s) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {

					setResultCore(s);

				}
			});


		}


	};

	/**
	 * Inserts rInsert at the cursor, moves the cursor past it and underlines the character before
	 * the cursor. For example, "12+3" with the cursor at 2 and "5" gives "125+3" with the cursor
	 * at 3. mintcursol must lie between 0 and the text length, or substring throws.
	 */
	private void createText(TextView rView, String rInsert){

		String current = rView.getText().toString();
		// 前部入力
		String front = "";
		// 後部入力
		String back = "";

		if (mintcursol > 0){
			front = current.substring(0, mintcursol);
		}
		if (mintcursol < current.length()){
			back = current.substring(mintcursol, current.length());
		}
		//		カーソル位置を動かす。
		mintcursol = mintcursol + rInsert.length();
		String newText = front + rInsert + back;

		// カーソル位置の文字に下線
		Spannable text = Spannable.Factory.getInstance().newSpannable(newText);
		UnderlineSpan underline = new UnderlineSpan();
		// With the cursor at 0 and non-empty text, the first character is underlined instead. With
		// empty text, the view is left as it is.
		if (mintcursol > 0){
			text.setSpan(underline, mintcursol - 1, mintcursol, text.getSpanFlags(underline));
			rView.setText(text, BufferType.SPANNABLE);
		} else if (current.length() > 0){
			text.setSpan(underline, 0, 1, text.getSpanFlags(underline));
			rView.setText(text, BufferType.SPANNABLE);
		}

	}

	/**
	 * Allows an operator only at position 0 or right after a digit, "(", ")" or "%". For example,
	 * "12+" with the cursor at 3 rejects another "+".
	 */
	private boolean checkString(String rcalcdata){
		boolean rtn = false;
		if (mintcursol > 0){
			String tmpstr = rcalcdata.substring(mintcursol - 1, mintcursol);
			if (tmpstr.equals("(") ||
					tmpstr.equals(")") ||
					tmpstr.equals("%")){
				rtn = true;
			} else if (UtilString.checkNum(tmpstr)){
				rtn = true;
			}
		} else {
			// 0番目は問題なし
			rtn = true;
		}
		return rtn;
	}

	private View.OnClickListener calcClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int vib;
			vib = 30;

			// Vibration length depends on the key: 30 ms for most digits and the decimal point, 40
			// ms for 5, 20 ms for editing and operator keys.
			switch (v.getId()) {
			// 数値系
			case R.id.Btn0:
				vib = 30;
				createText(textViewCalc, "0");
				break;
			case R.id.Btn00:
				vib = 30;
				createText(textViewCalc, "00");
				break;
			case R.id.Btn01:
				vib = 30;
				createText(textViewCalc, "1");
				break;
			case R.id.Btn02:
				vib = 30;
				createText(textViewCalc, "2");
				break;
			case R.id.Btn03:
				vib = 30;
				createText(textViewCalc, "3");
				break;
			case R.id.Btn04:
				vib = 30;
				createText(textViewCalc, "4");
				break;
			case R.id.Btn05:
				vib = 40;
				createText(textViewCalc, "5");
				break;
			case R.id.Btn06:
				vib = 30;
				createText(textViewCalc, "6");
				break;
			case R.id.Btn07:
				vib = 30;
				createText(textViewCalc, "7");
				break;
			case R.id.Btn08:
				vib = 30;
				createText(textViewCalc, "8");
				break;
			case R.id.Btn09:
				vib = 30;
				createText(textViewCalc, "9");
				break;

				// system系
			case R.id.BtnAC:
				vib = 20;
				textViewCalc.setText("");
				mintcursol = 0;
				break;
			// Deletes the character before the cursor and moves the cursor back. At position 0 it
			// deletes the first character instead and leaves the cursor in place.
			case R.id.BtnBK:
				vib = 20;
				String tmpstr = "";
				if (mintcursol > 0){
					tmpstr = textViewCalc.getText().toString().substring(0, mintcursol - 1) + textViewCalc.getText().toString().substring(mintcursol, textViewCalc.getText().length());
					textViewCalc.setText(tmpstr);
					mintcursol--;
				} else if (textViewCalc.getText().length() > 0){
					tmpstr = textViewCalc.getText().toString().substring(mintcursol + 1, textViewCalc.getText().length());
					textViewCalc.setText(tmpstr);
				}
				createText(textViewCalc, "");
				break;
			// BL and BR move the cursor one step and stop at 0 and at the text length. createText
			// re-underlines the new position.
			case R.id.BtnBL:
				vib = 20;
				if (mintcursol > 0){
					mintcursol--;
					createText(textViewCalc, "");
				}
				break;
			case R.id.BtnBR:
				vib = 20;
				if (mintcursol < textViewCalc.getText().length()){
					mintcursol++;
					createText(textViewCalc, "");
				}
				break;
			case R.id.BtnEXT:
				vib = 20;
				createText(textViewCalc, "%");
				break;
			case R.id.BtnCALL:
				// In equal mode the = key only evaluates; OK returns the result.
				if (mBolEqual) {
					mBolEqualBtn = true;
					break;
				}
			// Reached directly from delete and OK, and from the = key when equal mode is off.
			case R.id.BtnDel:
			case R.id.BtnOk:
				vib = 30;
				// Reads the formatted result rather than the expression, removes grouping
				// separators and converts the decimal point back to the calculator's form.
				String val = UtilEtc.getCalcLocateString(textViewResult.getText().toString().replace(UtilEtc.mSEPARATE_POINT, ""));

				// 余分な記号が入っている場合非数扱い
				if (!UtilString.checkNum(val)) {
					if (mBolEmpty) {
						val = "";
					} else {
						val = "0";
					}
				}

				String tmpStr = ((TextView)findViewById(R.id.TextviewCalc)).getText().toString();
				String tmpCate = ((EditText)findViewById(R.id.TextCate)).getText().toString();
				// 削除時は値を残さない
				if (R.id.BtnDel == v.getId()) {
					val = "";
					tmpStr = "";
				}

				// execCalcCate gets the value, the expression text, the category text and the Buy.
				// dismiss follows whether or not the host was called.
				if (mIntRet >= 0) {
					if (mDialog == null) {
						((DialogCalcCateImple) mContext).execCalcCate(val, tmpStr, tmpCate, mBuy, mIntRet);
					} else {
						((DialogCalcCateImple) mDialog).execCalcCate(val, tmpStr, tmpCate, mBuy, mIntRet);
					}
				}

				dismiss();
				break;

				// 演算系
			case R.id.BtnPlus:
				vib = 20;
				if (checkString(textViewCalc.getText().toString())){
					createText(textViewCalc, "+");
				}

				break;
			case R.id.BtnMinas:
				vib = 20;
				if (checkString(textViewCalc.getText().toString())){
					createText(textViewCalc, "-");
				}
				break;
			case R.id.BtnMultipy:
				vib = 20;
				if (checkString(textViewCalc.getText().toString())){
					createText(textViewCalc, "*");
				}
				break;
			case R.id.BtnDivide:
				vib = 20;
				if (checkString(textViewCalc.getText().toString())){
					createText(textViewCalc, "/");
				}
				break;
			case R.id.BtnDot:
				vib = 30;
				createText(textViewCalc, UtilEtc.mDECIMAL_POINT);
				break;

			case R.id.BtnRK:
				vib = 20;
				if (checkString(textViewCalc.getText().toString())){
					createText(textViewCalc, ")");
				}
				break;
			case R.id.BtnLK:
				vib = 20;
				createText(textViewCalc, "(");
				break;

			}

			// Vibrator実行
			if (mIsVibrate) {
				vibrator.vibrate(vib);
			}

			// スクロール状態を保つ
			if (mintcursol == textViewCalc.length()){
				// 一画面の文字行数
				int linesdisp = (int)(mScrollView01.getHeight() / textViewCalc.getTextSize());

				if (textViewCalc.getLineCount() > linesdisp){
					mScrollView01.scrollTo(0, (int)(textViewCalc.getTextSize() *  (textViewCalc.getLineCount() - linesdisp)));
				}

			}

			if (textViewCalc.getText().toString().equals("")){
				mScrollView01.scrollTo(0, 0);
			}

			// 末尾の演算子を除いて計算する
			String sCalcData = textViewCalc.getText().toString();
			if (sCalcData.length() > 1) {
				for (int i=sCalcData.length();i>0;i--){
					if (UtilString.checkNum(sCalcData.substring(i-1, i))
							|| sCalcData.substring(i-1, i).equals(")")
							|| sCalcData.substring(i-1, i).equals("%")) {
						sCalcData = sCalcData.substring(0, i);
						break;
					}
				}
			}

			calc.setCalc(sCalcData);

			// In equal mode, evaluation waits for the = key's mBolEqualBtn and then clears it. AC
			// always re-evaluates.
			if (mBolEqual && !(v.getId() == R.id.BtnAC)) {

				if (mBolEqualBtn) {
					calcWebview();
					mBolEqualBtn = false;
				}
			} else {
				calcWebview();
			}

		}
	};

	private static void setLLParamsA(View view) {
	    view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static void setLLParamsB(View view) {
	    view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the Buy's date as the dialog title in the device's date format. If parsing fails, the
	 * text of the given view is cleared and the error is logged.
	 */
	private void setHideuke(final View seleView) {
		String strHiduke = "";
		if (seleView == mBtnHiduke) {
			strHiduke = mBuy.getHiduke();
		}

		try {
			Calendar calendar = Calendar.getInstance();
			calendar = UtilString.toCalendar(strHiduke, calendar);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			java.text.DateFormat df = DateFormat.getDateFormat(mContext);
			if (seleView == mBtnHiduke) {
				setTitle(df.format(calendar.getTime()));
			}
		} catch (Exception e) {
			// 見つからない場合を考慮し例外処理で対応
			if (seleView instanceof TextView) {
				((TextView) seleView).setText("");
			} else if (seleView instanceof Button) {
				((Button) seleView).setText("");
			}

			Log.e("error -- ", e.toString(), e);
		}
	}

}
