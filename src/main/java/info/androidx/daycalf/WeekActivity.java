/*
 * Shows seven days of income and expense totals and lets the user drag sideways to step a week
 * back or forward. onCreate reads the date and an optional status-bar height from the intent,
 * sizes the day cells from the screen, and draws the first week with setData(INICAL). setData
 * shifts mHiduke, swaps which of the two flipper pages is current, lets initView reset that page's
 * headers, sizes and listeners, then fills each day's list with two summed rows from BuyDao. One
 * touch listener, shared by the flipper and every part of each cell, turns a horizontal drag into
 * setData followed by a flipper page change. mHiduke, mViewNow and the scratch calendars are state
 * shared by all these calls.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Osirase;
import info.androidx.daycalf.db.OsiraseDao;
import info.androidx.daycalf.util.Kubun;
import info.androidx.daycalf.util.RecodeDateTime;
import info.androidx.daycalf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekActivity extends Activity {

    // 移動ボタン
    private static final int NEXTCAL = 2; // 翌週
    private static final int NOWCAL = 3;
    private static final int PREVCAL = 4; // 前週
    private static final int PREVCALNUM = 1; // 前月
    private static final int NEXTCALNUM = 0; // 翌月
    /**
     * INICAL redraws the current page for mHiduke without swapping pages or shifting the date;
     * onCreate and onActivityResult pass it.
     */
    public static final int INICAL = 9; // 初期表示
    private static final int WEEK_ID = 1;

    /**
     * Intent extra holding the date as a yyyy-MM-dd string; onCreate reads year, month and day
     * from fixed character positions, so it needs at least ten characters.
     */
    public final static String KEY_HIDUKE = "KEY_HIDUKE";
    /**
     * Optional int extra; any value above zero replaces the status bar height worked out from the
     * screen.
     */
    public final static String KEY_STATUS = "KEY_STATUS";

    private BuyDao mBuyDao;
    private OsiraseDao mOsiraseDao;
    private Osirase mOsirase;
    private List<Osirase> mOsiraseList;

    private int mStatusBarHeight; // ステータスバーの高さ
    /**
     * Height in pixels of one full day cell, set once in onCreate; the last two cells get half of
     * it.
     */
    private int mViewHeight;
    /**
     * Width in pixels of each day cell: a third of the screen in landscape, half in portrait.
     */
    private int mViewWidth;
    private View mViewWeek1;
    private View mViewWeek2;
    /**
     * Page that setData fills; it alternates between mViewWeek1 and mViewWeek2 on every call
     * except INICAL.
     */
    private View mViewNow;
    private ViewFlipperExt mFlipper;

    private int year, month, day;

    // 週曜日
    public static final Integer[] mWeekView = { R.id.weekviewcell1, R.id.weekviewcell2,
        R.id.weekviewcell3, R.id.weekviewcell4, R.id.weekviewcell5,
        R.id.weekviewcell6, R.id.weekviewcell7 };

    /**
     * Date the shown week is built around; each move shifts it and stores it back as yyyy-MM-dd.
     */
    private String mHiduke; // 表示している日付
    private String mNengetu; // 年月
    /** 表示開始日付 */
    private String mStartHiduke; // 開始日付
    /**
     * Start date plus six days, as yyyy-MM-dd.
     */
    private String mEndHiduke; // 終了日付
    /**
     * Scratch calendar that setData overwrites many times per call, so its value means nothing
     * between calls.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    /**
     * Second scratch calendar, used only by initView.
     */
    private Calendar mTmpcal2 = Calendar.getInstance();

    /** Called with the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekview);

        // 設定読取り
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The FuncApp settings read later (mStartweek_key, mSheet, mPricedecimalpoint_key,
        // mTouchsensitivity) are only read after this call.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // DBオープン
        mBuyDao = new BuyDao(this);
        mOsiraseDao = new OsiraseDao(this);
        
        // 日付取得
        mHiduke = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // 日付取得
            if (extras.get(WeekActivity.KEY_HIDUKE) != null) {
                mHiduke = extras.getString(WeekActivity.KEY_HIDUKE);
                // Year comes from characters 0–3, month from 5–6 and day from 8–9; mNengetu keeps
                // the yyyy-MM part.
                mNengetu = mHiduke.substring(0, 7);
                this.year = Integer.parseInt(mHiduke.substring(0, 4));
                this.month = Integer.parseInt(mHiduke.substring(5, 7));
                this.day = Integer.parseInt(mHiduke.substring(8, 10));
            }

            // ステータスバー高さ取得
            if (extras.get(WeekActivity.KEY_STATUS) != null) {
                mStatusBarHeight = extras.getInt(WeekActivity.KEY_STATUS);
            }
        }

        // 画面サイズ取得
        Display display = getWindowManager().getDefaultDisplay();
        int screensum = display.getHeight() + display.getWidth();

        // A few exact height-plus-width sums get a fixed status bar height; any other screen size
        // uses the height of a platform notification icon instead.
        int statusbar = 30;
        if (screensum == 560) { // ポッケ
            statusbar = 19;
        } else if (screensum == 800) { // ｄプロ デジプロ
            statusbar = 25;
        } else if (screensum == 1280) { // Ｓみプロ
            statusbar = 38;
        } else if (screensum == 1334) { // ＤＲＯＩＤ２
            statusbar = 29;
        } else {
            int iconId = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
            statusbar = BitmapFactory.decodeResource(getResources(), iconId).getHeight();
        }
        // A positive KEY_STATUS value wins over both of the above.
        if (mStatusBarHeight > 0) {
            statusbar = mStatusBarHeight;
        }

        // ステータスバーの大きさから画面表示エリア高さ設定
        // ビューサイズ設定
        final Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横
            mViewHeight = (display.getHeight() - (statusbar * 2)) / 2;
            mViewWidth = (display.getWidth() / 3);
        } else {
            // 縦
            mViewHeight = (display.getHeight() - (statusbar * 2)) / 3;
            mViewWidth = (display.getWidth() / 2);
        }

        // 画面取得
        mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
        mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);
        // The first page is filled first, since INICAL does not swap pages.
        mViewNow = mViewWeek1;

        // フリッパー取得
        mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);

        // テキスト
        Calendar c1 = Calendar.getInstance();
        String mSortText = "priority,jikanfrom,title,_id"; // 表示順
        String mWhereText = ""; // 検索条件

        // グループ結果を取得する
        mOsiraseList = mOsiraseDao.list(mWhereText, null, mSortText);

        // 画面表示
        setData(INICAL);

    }

    /**
     * Fills mViewNow with the week that holds mHiduke after shifting it by move. Callers that
     * flip must call this before showNext/showPrevious, so the page comes into view already
     * filled.
     */
    public void setData(int move) {

        // The date last shown is parsed first, so the move below shifts from it.
        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

        // 本日表示初期表示のみフリッパーを実行しない
        if (move != WeekActivity.INICAL) {

            // Pages are swapped before filling, so the page on screen keeps the old week while the
            // flip animates.
            if (mViewNow == mViewWeek1) {
                mViewNow = mViewWeek2;
            } else {
                mViewNow = mViewWeek1;
            }
        }

        // Calendar.add clamps the day of month, so a month move from a day a shorter month lacks
        // lands on that month's last day.
        if (move == WeekActivity.NEXTCALNUM) {
            mTmpcal.add(Calendar.MONTH, +1);
        }
        if (move == WeekActivity.PREVCALNUM) {
            mTmpcal.add(Calendar.MONTH, -1);
        }

        if (move == WeekActivity.NEXTCAL) {
            mTmpcal.add(Calendar.DATE, +7);
        }
        if (move == WeekActivity.PREVCAL) {
            mTmpcal.add(Calendar.DATE, -7);
        }

        // カレンダーに再設定
        mHiduke = dfyyyymmdd.format(mTmpcal.getTime());

        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

        // 画面初期化
        initView();

        // The week start is worked out again with the same formula initView uses, so headers and
        // list contents match day for day.
        Calendar stCalendar = UtilString.toCalendar(mHiduke, mTmpcal);

        // 表示月の曜日を取得
        int dayOfWeek = stCalendar.get(Calendar.DAY_OF_WEEK);

        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
        // 表示開始曜日-1 表示月の曜日
        int astday = -((dayOfWeek - 1) - FuncApp.mStartweek_key);
        // Example with mStartweek_key 1: a Sunday (DAY_OF_WEEK 1) gives -(0 - 1) = 1, which points
        // forward, so 7 is taken off to reach -6, the Monday before; a Wednesday (4) gives -2. For
        // start keys 0–6 the shift ends between -6 and 0.
        if (astday > 0) {
            astday = astday - 7;
        }
        mTmpcal.add(Calendar.DATE, astday);

        mStartHiduke = dfyyyymmdd.format(mTmpcal.getTime());

        // The end date is six days after the start, so the span covers seven days.
        mTmpcal.add(Calendar.DATE, 6);

        mEndHiduke = dfyyyymmdd.format(mTmpcal.getTime());

        stCalendar = UtilString.toCalendar(mStartHiduke, mTmpcal);

        String sqlWhere;
        String content;

        // 表示日付ループ
        List<Buy> buylist;
        // One pass per day cell in mWeekView order, moving stCalendar one day forward each time.
        for (int rowid = 0; rowid < 7; rowid++) {

            // バッファー
            buylist = new ArrayList<Buy>();

            // 年月日取得
            this.year = stCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get 1–12 for dateformat.
            this.month = (stCalendar.get(Calendar.MONTH) + 1);
            this.day = stCalendar.get(Calendar.DAY_OF_MONTH);

            // 表示月カレンダー取得
            mTmpcal = UtilString.toCalendar(this.year, this.month, this.day, mTmpcal);

            int today = 1;
            int thismonthweek = 0;
            int lastdat = 0;

            try {

                // 曜日取得
                today = mTmpcal.get(Calendar.DAY_OF_WEEK);
                // 週取得
                thismonthweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
                // 月内の曜日の回数
                int lastweek = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

                // 月最後日取得
                lastdat = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

            } catch (Exception e) {

                // 曜日取得
                today = mTmpcal.get(Calendar.DAY_OF_WEEK);
                // 週取得
                thismonthweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
                // 月内の曜日の回数
                int lastweek = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

                // 月最後日取得
                lastdat = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

            }

            // 収入
            Buy mBuy = new Buy();
            String dateStr = UtilString.dateformat(this.year, this.month, this.day);
            // Income total for the day: rows with inout 'Y', hibetu 'Y' and the current sheet,
            // with the date bound as a query parameter.
            sqlWhere = "hiduke = ? AND inout = 'Y' AND buy.hibetu = 'Y' AND kakeibo = " + FuncApp.mSheet;
            String[] whereparams = { dateStr };
            Buy sumBuy = mBuyDao.sumGroup(sqlWhere, whereparams);

            // rowid
            mBuy.setRowid((long) rowid);

            // Each row carries its date and its income or expense flag along with the display
            // text.
            mBuy.setHibetu(dateStr);
            mBuy.setInout("Y");

            // 収入
            content = getText(R.string.lblin)
                + UtilString.localCurrency(UtilString.decimalPoint(sumBuy.getPrice(), FuncApp.mPricedecimalpoint_key), this); // 価格設定

            // The text is the localized label plus the summed price, run through decimalPoint with
            // the configured setting and then localCurrency.
            mBuy.setContent(content);
            buylist.add(mBuy);

            // 支出
            Buy mBuyOut = new Buy();
            // Same query for expenses, with inout 'N'.
            sqlWhere = "hiduke = ? AND inout = 'N' AND buy.hibetu = 'Y' AND kakeibo = " + FuncApp.mSheet;
            String[] whereparams2 = { dateStr };
            Buy sumBuyOut = mBuyDao.sumGroup(sqlWhere, whereparams2);

            // rowid
            mBuyOut.setRowid(rowid * 10L);

            mBuyOut.setHibetu(dateStr);
            mBuyOut.setInout("N");

            // 支出
            content = getText(R.string.lblout)
                + UtilString.localCurrency(UtilString.decimalPoint(sumBuyOut.getPrice(), FuncApp.mPricedecimalpoint_key), this); // 価格設定
            mBuyOut.setContent(content);
            buylist.add(mBuyOut);

            // 表示
            View table = mViewNow.findViewById(mWeekView[rowid]);
            // The day's ListView gets a new adapter with the two rows, replacing the null adapter
            // initView set.
            ListView lv01 = (ListView) table.findViewById(R.id.ListView01);
            lv01.setAdapter(new MainListAdapter(this, R.layout.weeklist_row, buylist));

            // 表示日付＋１
            stCalendar.add(Calendar.DATE, 1);
        }
    }

    /** 日付format */
    private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
    /** SharedPreferences */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 reloads; it redraws the current page for the same date, so changes
        // made in the launched screen show up.
        switch (requestCode) {
        case 0:
            setData(INICAL);
            break;
        default:
            break;
        }
    }

    /** タッチ開始位置 */
    private float lastTouchY;
    /** タッチ開始位置 */
    private float lastTouchX;

    private void initView() {

        // Headers use the same week-start shift as setData, computed from mHiduke.
        Calendar startCalendar = UtilString.toCalendar(mHiduke, mTmpcal2);

        // 表示月の曜日を取得
        int day_of_week = startCalendar.get(Calendar.DAY_OF_WEEK);

        // 表示開始曜日-1 表示月の曜日
        int astday = -((day_of_week - 1) - FuncApp.mStartweek_key);
        if (astday > 0) {
            astday = astday - 7;
        }
        startCalendar.add(Calendar.DATE, astday);

        // セルループ
        for (int ii = 0; ii < mWeekView.length; ii++) {
            // 画面取得
            View table = mViewNow.findViewById(mWeekView[ii]);

            // Sizes are applied again on every call; cells 5 and 6 get half height, so the seven
            // cells take up the space of six full ones.
            LinearLayout ly = (LinearLayout) table.findViewById(R.id.weekviewcell);
            ly.getLayoutParams().width = mViewWidth;
            if (ii >= 5) {
                ly.getLayoutParams().height = mViewHeight / 2;
            } else {
                ly.getLayoutParams().height = mViewHeight;
            }
            // Cell, header, empty view and list all feed the same swipe listener, so a drag
            // anywhere in a cell can change the week.
            ly.setOnTouchListener(flipperTouchListener);
            ly.setOnLongClickListener(weekLongClickListener);

            TextView title = (TextView) table.findViewById(R.id.TextviewTitle);

            // タイトル
            int weekday = startCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            // weekday runs from 0 for Sunday to 6 for Saturday and also indexes ConstApp.WEEKNANME
            // for the day name.
            if (weekday == 0) {
                title.setBackgroundResource(R.drawable.weekly_sun);
                title.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (weekday == 6) {
                title.setBackgroundResource(R.drawable.weekly_sat);
                title.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                title.setBackgroundResource(R.drawable.weekly_montofri);
                title.setTextColor(Color.parseColor("#FFFFFF"));
            }
            title.setText(RecodeDateTime.toStaticStringNotime(startCalendar.getTimeInMillis()) + " "
                + getText(ConstApp.WEEKNANME[weekday]));

            title.setOnTouchListener(flipperTouchListener);
            title.setOnLongClickListener(weekLongClickListener);

            ListView lv01 = (ListView) table.findViewById(R.id.ListView01);

            // EMPTYアダプター
            TextView emptyview = (TextView) table.findViewById(R.id.TextviewEmpty);
            emptyview.setOnTouchListener(flipperTouchListener);
            emptyview.setOnLongClickListener(weekLongClickListener);
            // With the adapter cleared, the empty view shows until setData attaches the day's
            // rows.
            lv01.setEmptyView(emptyview);
            lv01.setOnTouchListener(flipperTouchListener);
            lv01.setAdapter(null);

            startCalendar.add(Calendar.DATE, 1);
        }
    }

    /** フリッパータッチリスナー */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent evnt) {
            // Sensitivity settings 1 to 5 map to drag thresholds of 10, 15, 25, 30 or 40 px; any
            // other value keeps 25, and a smaller threshold lets shorter drags count.
            int threshold = 25;
            switch (FuncApp.mTouchsensitivity) {
            case 1:
                threshold = 10;
                break;
            case 2:
                threshold = 15;
                break;
            case 3:
                threshold = 25;
                break;
            case 4:
                threshold = 30;
                break;
            case 5:
                threshold = 40;
                break;
            }

            boolean result = false;
            switch (evnt.getAction()) {
            // The down position goes into fields shared by every view using this listener, so an
            // up event is compared with the last down on any of them.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = evnt.getX();
                lastTouchY = evnt.getY();
                break;
            case MotionEvent.ACTION_UP:
                float curX = evnt.getX();
                int action = 0;
                float curY = evnt.getY();
                // Vertical drags are checked first; a horizontal move past the threshold replaces
                // them only when it is the larger one. Example with threshold 25: down (100,100),
                // up (160,130) sets 2 from dy 30, then dx 60 > 30 turns it into 3.
                if ((lastTouchY > curY) && (lastTouchY - curY > threshold)) {
                    // 上にスクロール
                    action = 1;
                }
                if ((lastTouchY < curY) && (curY - lastTouchY > threshold)) {
                    // 下にスクロール
                    action = 2;
                }
                if ((lastTouchX < curX) && (curX - lastTouchX > threshold)) {
                    // 右にスクロール
                    if (action == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY)) {
                        action = 3;
                    }
                }
                if ((lastTouchX > curX) && (lastTouchX - curX > threshold)) {
                    // 左にスクロール
                    if (action == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY)) {
                        action = 4;
                    }
                }
                // On a list, a vertical drag longer than five thresholds becomes 11 or 12; those
                // and plain vertical drags do nothing here.
                if (v instanceof ListView) {
                    if (action == 1 || action == 2) {
                        if (Math.abs(lastTouchY - curY) > threshold * 5) {
                            action += 10;
                        }
                    }
                }
                // リストのスクロールを実行する場合
                switch (action) {
                case 0:
                    Log.v("aaa", "click");
                    break;
                case 1:
                    break;
                case 2:
                    break;
                // A right drag steps back a week with pages entering from the left; a left drag
                // steps forward with pages entering from the right.
                case 3:
                    Log.v("aaa", "right");
                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    setData(WeekActivity.PREVCAL);
                    mFlipper.showPrevious();
                    result = true;
                    break;
                case 4:
                    Log.v("aaa", "left");
                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    setData(WeekActivity.NEXTCAL);
                    mFlipper.showNext();
                    result = true;
                    break;
                case 11:
                    break;
                case 12:
                    break;
                }
                break;
            }
            // True only when the week changed, so ACTION_DOWN and other gestures stay unconsumed
            // and still reach the view's own handling, such as list scrolling.
            return result;
        }
    };

    // 長押し
    private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

}
