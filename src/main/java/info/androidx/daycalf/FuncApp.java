/*
 * Keeps app-wide settings in static fields. getSharedPreferences fills them from preference keys
 * and a colour theme number, then rebuilds the visible mark list from mNouseMark. The class also
 * turns HTML into text with drawable-named images, and writes one sheet's income-minus-expense
 * balance into each matching Code row. For holidays, getHoliday returns stored rows and starts
 * HolidayReqTask on the first miss for a country and range. getHolidayGoogle downloads a feed, and
 * getHolidayGoogleSub stores its items and redraws MainActivity.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.CodeDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.HolidayDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * アプリ共通の設定値と処理。
 * 設定は getSharedPreferences で SharedPreferences から static 変数へ読み込む。
 */
public class FuncApp {

	/** バイブレーション（vibrate_key） */
	public static boolean mIsVibrate = true;
	/** スワイプの感度 1～5（touchsensitivity_key） */
	public static int mTouchsensitivity = 3;
	/** 週の開始曜日 0:日曜～6:土曜（startweek_key） */
	public static int mStartweek_key = 0;
	/** 金額の小数点以下の桁数（pricedecimalpoint_key） */
	public static int mPricedecimalpoint_key = 0;
	/** スリープしない（standbyoff_key） */
	public static boolean mStandbyoff_key = false;
	/** 表示中のシート 1～3、家計簿の番号にもなる（sheet_key） */
	public static int mSheet = 1;
	/** 付箋の種類 0～4（buti_key） */
	public static int mButi = 0;
	/** 家計簿の開始日（basestartday_key） */
	public static String mStartday = "1";
	/** 締め日 0～2（mSimebi） */
	public static int mSimebi = 0;
	/** 全残高（allzan_key） */
	public static boolean mAllzan = false;
	/** ゼロ表示（iszero_key） */
	public static boolean mIszero = false;
	/** パスワード、"" はロックなし（password_key） */
	public static String mPassword = "";
	/** 非表示のマーク、カンマ区切り（nousemark） */
	public static String mNouseMark = "";
	/** アラームの音 0:なし、1～10（mSelectSound） */
	public static int mSelectSound = 1;
	/** アラームのバイブレーション秒数（mAlermVibrator） */
	public static int mAlermVibrator = 1;
	/** アラームの音量（mAlermVolume） */
	public static int mAlermVolume = 7;
	/** アラーム前の音量（mAlermOldVolume） */
	public static int mAlermOldVolume = 7;
	/** 終了時の広告表示 */
	public static boolean mIsOpenEnd = false;
	/** 予定のアイコン */
	public static int mYoteiIcon = 0;

	/** 色（color_key の番号で ConstApp から） */
	public static int mFontNoColor;
	public static int mFontSatColor;
	public static int mFontSunColor;
	public static int mFontTodayNowColor;
	public static int mFontTodayNowSeleColor;
	public static int mFont_WeekTitleColor;
	public static int mFont_WeekTitleSatColor;
	public static int mFont_WeekTitleSunColor;
	public static int mNoColor;
	public static int mNoTodoColor;
	public static int mBuyMainBackColor;

	/** 使用するマーク（SelectMarkAdapter.mThumbIds から非表示のマークを除いたもの） */
	public static List<String> mImageList = new ArrayList<String>();

	/**
	 * このプロセスで祝日を問い合わせた期間（国＋期間）。祝日のない期間で再描画のたびに
	 * 問い合わせ直さないように、一度問い合わせた期間は再度問い合わせない。
	 */
	private static Set<String> mHolidayReq = new HashSet<String>();

	/**
	 * An instance is needed only for the three holiday methods; every other member and all state
	 * are static.
	 */
	public FuncApp() {
	}

	/**
	 * 設定値の読み込み
	 */
	public static void getSharedPreferences(SharedPreferences sharedPreferences, Context context) {
		mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
		// List preferences are stored as strings and parsed with Integer.valueOf, so a non-numeric
		// stored value throws NumberFormatException.
		mTouchsensitivity = Integer.valueOf(sharedPreferences.getString("touchsensitivity_key", "3"));
		mStartweek_key = Integer.valueOf(sharedPreferences.getString("startweek_key", "0"));
		mPricedecimalpoint_key = Integer.valueOf(sharedPreferences.getString("pricedecimalpoint_key", "0"));
		mStandbyoff_key = sharedPreferences.getBoolean("standbyoff_key", false);

		// These keys are read with getInt. A value stored under the same key with another type
		// makes SharedPreferences throw ClassCastException.
		mSheet = sharedPreferences.getInt("sheet_key", 1);
		mButi = sharedPreferences.getInt("buti_key", 0);
		mStartday = sharedPreferences.getString("basestartday_key", "1");
		mSimebi = sharedPreferences.getInt("mSimebi", 0);
		mAllzan = sharedPreferences.getBoolean("allzan_key", false);
		mIszero = sharedPreferences.getBoolean("iszero_key", false);
		mPassword = sharedPreferences.getString("password_key", "");
		mNouseMark = sharedPreferences.getString("nousemark", "");

		mSelectSound = sharedPreferences.getInt("mSelectSound", 1);
		mAlermVibrator = sharedPreferences.getInt("mAlermVibrator", 1);
		mAlermVolume = sharedPreferences.getInt("mAlermVolume", 7);
		mAlermOldVolume = sharedPreferences.getInt("mAlermOldVolume", 7);

		// 色
		int color = Integer.valueOf(sharedPreferences.getString("color_key", "0"));
		// One theme number indexes all eleven ConstApp colour arrays, so each array needs an entry
		// for every theme. For example, color_key "2" reads index 2 of each. parseColor throws
		// IllegalArgumentException on a malformed colour string.
		mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[color]);
		mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[color]);
		mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[color]);
		mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[color]);
		mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[color]);
		mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[color]);
		mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[color]);
		mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[color]);
		mNoColor = Color.parseColor(ConstApp.NOCOLOR[color]);
		mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[color]);
		mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[color]);

		// Runs last because it depends on mNouseMark, read above.
		getImageList();
	}

	/**
	 * マーク一覧の作成（非表示のマークを除く）
	 */
	public static void getImageList() {
		// An empty mNouseMark splits into a single "" entry, which hides nothing. "a01,b02" hides
		// exactly those two ids. A space after a comma keeps the id from matching.
		List<String> hide = Arrays.asList((mNouseMark == null ? "" : mNouseMark).split(","));
		// A new list is assigned rather than the old one cleared, so a reference taken earlier
		// keeps its old contents.
		mImageList = new ArrayList<String>();
		// Keeps the order of SelectMarkAdapter.mThumbIds minus the hidden ids, and positions from
		// getImagePos follow that order.
		for (String id : SelectMarkAdapter.mThumbIds) {
			if (!hide.contains(id)) {
				mImageList.add(id);
			}
		}
	}

	/**
	 * マーク一覧（mImageList）での位置。ない場合は先頭。
	 */
	public static int getImagePos(String resid) {
		// Unknown or hidden ids fall back to 0, the first visible mark. 0 is returned even when
		// every mark is hidden and the list is empty.
		int pos = mImageList.indexOf(resid);
		return pos < 0 ? 0 : pos;
	}

	/**
	 * スタンプのギャラリー（ImageAdapter.mImageIds）での位置。ない場合はその件数。
	 */
	public static int getImageStampPos(String resid) {
		// A missing id maps to mImageIds.length, one past the last index. With 40 stamps, an
		// unknown id gives 40, so callers must not index with it directly.
		int pos = Arrays.asList(ImageAdapter.mImageIds).indexOf(resid);
		return pos < 0 ? ImageAdapter.mImageIds.length : pos;
	}

	/**
	 * HTMLの変換（img src はマークの drawable 名）
	 */
	public static CharSequence getFromHtml(final Context context, String srcstr) {
		return Html.fromHtml(srcstr, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// getIdentifier returns 0 for an unknown name, and getDrawable then throws
				// Resources.NotFoundException. Every img src must therefore name an existing
				// drawable.
				int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
				Drawable d = context.getResources().getDrawable(id);
				// Html draws the drawable within the bounds it is given, so they are set to its
				// intrinsic size.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);
	}

	/**
	 * 家計簿の残高（収入－支出）を計算してコードに保存する
	 */
	public static void allZandaka(Context context, int sheet) {
		BuyDao buyDao = new BuyDao(context);
		// Only rows for this sheet's kakeibo with hibetu 'Y' count. inout 'Y' is summed as income
		// and 'N' as expense.
		String where = "inout = ? AND hibetu = 'Y' AND kakeibo = ?";
		Buy in = buyDao.sumGroup(where, new String[] { "Y", String.valueOf(sheet) });
		Buy out = buyDao.sumGroup(where, new String[] { "N", String.valueOf(sheet) });

		CodeDao codeDao = new CodeDao(context);
		for (Code code : codeDao.list("nocode = ?", new String[] { String.valueOf(sheet) })) {
			// Every Code row whose nocode equals the sheet number gets the same balance. For
			// example, income 5000 and expense 3200 store 1800.0.
			code.setZandaka((double) in.getPrice() - out.getPrice());
			codeDao.save(code);
		}
	}

	/**
	 * 祝日の取得。その期間の祝日がなければ問い合わせる（HolidayReqTask）。
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		String locale = getCountry(context);
		HolidayDao dao = new HolidayDao(context);
		List<Holiday> list = dao.list("locale = ? and hiduke >= ? and hiduke <= ?",
				new String[] { locale, from, to }, "hiduke");
		// Set.add returns false for a key already present, so each country+from+to is requested at
		// most once per process, even if that request fails. The empty list is returned at once;
		// holidays appear only after the task stores them.
		if (list.size() == 0 && mHolidayReq.add(locale + from + to)) {
			new HolidayReqTask(context, from, to).execute();
		}
		return list;
	}

	/**
	 * 祝日フィードへの問い合わせ（バックグラウンドで実行）
	 */
	public String getHolidayGoogle(Context context, String from, String to) throws IOException {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The base URL comes from holidayurl_key when set, else from the holidayurl string
		// resource. country, from and to are appended as UTF-8 URL-encoded query parameters.
		String url = sharedPreferences.getString("holidayurl_key", context.getString(R.string.holidayurl))
				+ "?country=" + URLEncoder.encode(getCountry(context), "UTF-8")
				+ "&from=" + URLEncoder.encode(from, "UTF-8") + "&to=" + URLEncoder.encode(to, "UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect and read each time out after 10 seconds; a timeout reaches the caller as an
			// IOException.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any status other than 200 gives "", which getHolidayGoogleSub treats as nothing to
			// store.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String line;
			// readLine drops line breaks, so the body is joined into one line. The JSON parse does
			// not need them.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} finally {
			// disconnect runs on every return and exception path.
			con.disconnect();
		}
	}

	/**
	 * 祝日フィードの結果（{"items":[{"date":"yyyy-MM-dd","summary":"名称"}]}）を保存する
	 */
	public void getHolidayGoogleSub(Context context, String from, String to, String result) {
		// null or "" (for example, after a non-200 response) stores nothing and skips the redraw.
		if (result == null || result.equals("")) {
			return;
		}
		String locale = getCountry(context);
		HolidayDao dao = new HolidayDao(context);
		int count = 0;
		try {
			// A missing items array or bad JSON throws JSONException. Rows saved before the
			// failure stay, count includes them, and the redraw still happens if any were saved.
			JSONArray items = new JSONObject(result).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				Holiday o = new Holiday();
				o.setLocale(locale);
				// getString throws for an item without date, which ends the loop there. optString
				// gives "" for a missing summary.
				o.setHiduke(item.getString("date"));
				o.setContent(item.optString("summary"));
				// 同じ日があれば更新
				List<Holiday> list = dao.list("locale = ? and hiduke = ?",
						new String[] { o.getLocale(), o.getHiduke() }, null);
				// Reusing the stored rowid turns save into an update, so fetching the same range
				// again does not duplicate a country's date.
				if (list.size() > 0) {
					o.setRowid(list.get(0).getRowid());
				}
				dao.save(o);
				count++;
			}
		} catch (JSONException e) {
			Log.e("FuncApp", "holiday feed: " + e.toString());
		}
		// Only a MainActivity context is redrawn. Other callers see the new rows on their next
		// read.
		if (count > 0 && context instanceof MainActivity) {
			// 月の再描画（表示中の月に祝日の色を付ける）
			((MainActivity) context).setData(MainActivity.INICAL);
		}
	}

	/** 端末の国（MainActivity の mLocale と同じ） */
	private static String getCountry(Context context) {
		// Country code of the configuration locale, possibly "" when it has none. It keys both the
		// stored rows and the feed request.
		return context.getResources().getConfiguration().locale.getCountry();
	}
}
