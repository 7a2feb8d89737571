/*
 * Drives the app's screens under Robolectric the way a user would, one test per screen. Each test
 * seeds preferences or rows through the DAOs and starts the activity with the extras MainActivity
 * gives. It then clicks views, swipes, presses back or picks menu items, and reads what the screen
 * shows, what it stored in the database or preferences, or which Intent it started. FuncApp keeps
 * settings in static fields, so tests reload them with getSharedPreferences after changing
 * preferences. The helpers start, back and menu play the launch, the back key and the options
 * menu.
 */
package info.androidx.daycalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.db.TodoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The screens that MainActivity opens, each started with the extras that MainActivity gives. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences, where the tests set the shown book, the chosen sound and the
     * hidden marks before opening a screen.
     */
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);

    private <T extends Activity> ActivityController<T> start(Class<T> screen, String hiduke) {
        // setup() runs create, start and resume, so the screen is built and showing when this
        // returns. The date goes in as KEY_HIDUKE in yyyy-MM-dd form, e.g. 2024-05-15.
        return Robolectric.buildActivity(screen, new Intent(c, screen).putExtra("KEY_HIDUKE", hiduke)).setup();
    }

    private static void back(Activity a) {
        // Both halves of a key press go through dispatchKeyEvent, as the device sends them, so the
        // screen gets whichever one it reacts to.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The menu as the activity builds it, then a pick of the item with that id. */
    private static void menu(Activity a, int id) {
        RoboMenu menu = new RoboMenu(a);
        // The activity must first put its items on the menu; findItem then returns the one with
        // this id, and feature id 0 is the options panel.
        a.onCreateOptionsMenu(menu);
        a.onMenuItemSelected(0, menu.findItem(id));
    }

    /**
     * kakeibo is the book number that the week test matches against sheet_key; inout is Y for In
     * and N for Out, as that test's totals show.
     */
    static Buy buy(String hiduke, String inout, float price, int kakeibo) {
        Buy b = new Buy();
        b.setHiduke(hiduke);
        b.setInout(inout);
        b.setPrice(price);
        b.setKakeibo(kakeibo);
        return b;
    }

    private static String day(View page, int cell) {
        // mWeekView holds a container id per day cell, and with the default settings cell 3 is the
        // Wednesday. The result is the day's title, then rows 0 and 1 of its list, which hold the
        // In and Out totals, e.g. "5/15/24 Wed In: $1,200 Out: $300".
        View v = page.findViewById(WeekActivity.mWeekView[cell]);
        ListView list = v.findViewById(R.id.ListView01);
        return ((TextView) v.findViewById(R.id.TextviewTitle)).getText() + " " + ((Buy) list.getAdapter().getItem(0)).getContent()
                + " " + ((Buy) list.getAdapter().getItem(1)).getContent();
    }

    @Test
    public void weekShowsEachDaysTotalsOfTheShownBookAndASwipeMovesAWeek() {
        // Book 2 is shown, so the 5 saved in book 1 stays out of the Out total of the 15th.
        sp.edit().putInt("sheet_key", 2).commit();
        BuyDao dao = new BuyDao(c);
        dao.save(buy("2024-05-15", "Y", 1200, 2));
        dao.save(buy("2024-05-15", "N", 300, 2));
        dao.save(buy("2024-05-15", "N", 5, 1));
        dao.save(buy("2024-05-22", "N", 70, 2));
        Intent i = new Intent(c, WeekActivity.class).putExtra("KEY_STATUS", 24).putExtra("KEY_HIDUKE", "2024-05-15");
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class, i).setup().get();
        // Cell 3 is 2024-05-15; the date and money formats follow the test's default locale.
        assertEquals("5/15/24 Wed In: $1,200 Out: $300", day(week.findViewById(R.id.LinearLayoutWeek1), 3));

        View flipper = week.findViewById(R.id.flipper);
        long t = SystemClock.uptimeMillis();
        // A drag from x 250 to x 50 within 100 ms is a leftward swipe, which moves on to the next
        // week's page.
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 110, 0));
        View page = week.findViewById(R.id.LinearLayoutWeek2);
        assertTrue(page.isShown());
        // Only the 70 of the 22nd falls in the next week, so In is $0.
        assertEquals("5/22/24 Wed In: $0 Out: $70", day(page, 3));
    }

    /** PreferenceAppActivity writes the choice; MainActivity reloads the settings when it comes back. */
    @Test
    public void firstDayOfTheWeekChosenInTheSettingsStartsTheWeek() {
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceAppActivity.class).setup().get();
        // Position 0 is the first preference; the click opens its choice dialog.
        settings.getListView().performItemClick(null, 0, 0);
        // what picking "Mon" in the list's dialog stores
        ((ListPreference) settings.findPreference("startweek_key")).setValue("1");
        // This reload does what MainActivity does on return, copying the stored value 1 into the
        // static fields.
        FuncApp.getSharedPreferences(sp, c);
        assertEquals(1, FuncApp.mStartweek_key);
        assertFalse(FuncApp.mIsVibrate);

        // 2024-05-12 is a Sunday. With weeks starting on Monday it falls in the week from
        // 2024-05-06, so cell 0 is Mon 5/6 and cell 6 is Sun 5/12.
        WeekActivity week = start(WeekActivity.class, "2024-05-12").get();
        assertTrue(day(week.findViewById(R.id.LinearLayoutWeek1), 0).startsWith("5/6/24 Mon "));
        assertTrue(day(week.findViewById(R.id.LinearLayoutWeek1), 6).startsWith("5/12/24 Sun "));
    }

    @Test
    public void memoIsSavedOnBackAndItsMenuEditsItAsATagAndSendsIt() {
        MemoEditActivity memo = start(MemoEditActivity.class, "2024-05-15").get();
        ((TextView) memo.findViewById(R.id.EditTextContent)).setText("milk");
        back(memo);
        assertTrue(memo.isFinishing());
        TodoDao dao = new TodoDao(c);
        assertEquals("milk", dao.list("hiduke = ?", new String[] { "2024-05-15" }, "hiduke").get(0).getContent());

        // A new screen for the same day loads the stored row back into the text field.
        memo = start(MemoEditActivity.class, "2024-05-15").get();
        assertEquals("milk", ((TextView) memo.findViewById(R.id.EditTextContent)).getText().toString());
        // Menu id 0 opens the tag dialog.
        menu(memo, 0);
        Dialog tag = ShadowDialog.getLatestDialog();
        ((TextView) tag.findViewById(R.id.EditTextTag)).setText("milk, eggs");
        tag.findViewById(R.id.BtnRegist).performClick();
        assertFalse(tag.isShowing());
        // Still one row: registering the tag rewrites the day's row rather than adding one.
        assertEquals(1, dao.list("hiduke = ?", new String[] { "2024-05-15" }, "hiduke").size());
        assertEquals("milk, eggs", dao.list("hiduke = ?", new String[] { "2024-05-15" }, "hiduke").get(0).getContent());

        // Menu id 2 shares the text; Robolectric records the started Intent instead of running it.
        menu(memo, 2);
        Intent send = shadowOf(memo).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("milk, eggs", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Saves one sheet for the day, then as many stickers as details says. They get seq 1 to
     * details, resid y0001 upward and titles such as park1, and all are linked by the rowid that
     * save returns.
     */
    private void sticker(String hiduke, int sheet, String content, int details) {
        Memo m = new Memo();
        m.setHiduke(hiduke);
        m.setSheet(sheet);
        m.setContent(content);
        m = new MemoDao(c).save(m);
        for (int i = 1; i <= details; i++) {
            MemoDetail d = new MemoDetail();
            d.setMemoid(m.getRowid());
            d.setSeq(i);
            d.setResid("y000" + i);
            d.setTitle(content + i);
            new MemoDetailDao(c).save(d);
        }
    }

    @Test
    public void monthListGroupsTheStickersOfEachDayBySheetFiveARowAndOpensTheDay() {
        // Four sheets: 7 stickers and 1 sticker on 2024-05-03, none on 2024-05-04, and one in
        // June.
        sticker("2024-05-03", 1, "park", 7);
        sticker("2024-05-03", 2, "shop", 1);
        sticker("2024-05-04", 1, "empty", 0);
        sticker("2024-06-01", 1, "june", 1);
        MemoMonthListActivity month = start(MemoMonthListActivity.class, "2024-05-15").get();
        ExpandableListView list = month.findViewById(R.id.ExpandableListView);
        MemoMonthListAdapter days = (MemoMonthListAdapter) list.getExpandableListAdapter();
        // Only 2024-05-03 appears: the sheet of the 4th has no stickers, and June lies outside the
        // month of 2024-05-15.
        assertEquals(1, days.getGroupCount());
        assertEquals("2024-05-03", days.getGroup(0));
        // Rows hold five stickers: park's 7 fill a row of 5 and a row of 2, and shop's 1 makes a
        // third row.
        assertEquals(3, days.getChildrenCount(0));
        MemoMonthBean row2 = (MemoMonthBean) days.getChild(0, 1);
        // The second row holds park6 and park7, an empty third slot, and sheet 1.
        assertEquals("park6 park7  1", row2.getText1() + " " + row2.getText2() + " " + row2.getText3() + " " + row2.getSheet());
        assertTrue(list.isGroupExpanded(0));
        // BtnFit collapses the expanded day.
        month.findViewById(R.id.BtnFit).performClick();
        assertFalse(list.isGroupExpanded(0));

        menu(month, 0);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.EditTextTag)).setText("sho");
        // Searching for "sho" keeps only the shop sticker, one row under the day. The adapter is
        // replaced, hence the fresh lookup on the next line.
        search.findViewById(R.id.BtnRegist).performClick();
        days = (MemoMonthListAdapter) list.getExpandableListAdapter();
        assertEquals(1, days.getChildrenCount(0));

        // the search word stays: June's sticker does not match it
        month.findViewById(R.id.BtnNextDay).performClick();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        month.findViewById(R.id.BtnPrevDay).performClick();
        // Back in May with the search still set, flat position 1 is the row under the day, the
        // shop sheet. The click opens MainActivity with that row and ends this screen.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(month).getNextStartedActivity();
        MemoMonthBean shown = (MemoMonthBean) open.getSerializableExtra("KEY_MEMO");
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2024-05-03 2", shown.getHiduke() + " " + shown.getSheet());
        assertTrue(month.isFinishing());
    }

    @Test
    public void soundVolumeAndVibrationAreSavedOnBack() {
        sp.edit().putInt("mSelectSound", 2).commit();
        MediaPlayer[] played = new MediaPlayer[1];
        // Every source reports 500 ms and prepares at once, and each new player is kept in
        // played[0], so the latest one can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        // Silent mode is set so the end of the test can check that the screen leaves it unchanged.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ActivityController<SelectSoundActivity> ctl = Robolectric.buildActivity(SelectSoundActivity.class).setup();
        SelectSoundActivity sound = ctl.get();
        ListView list = sound.findViewById(R.id.listview);
        assertEquals(2, list.getCheckedItemPosition());

        list.performItemClick(null, 4, 4);
        MediaPlayer first = played[0];
        // Choosing another sound ends the previous player and plays position 3's sound3.
        list.performItemClick(null, 3, 3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.sound3, shadowOf(played[0]).getSourceResId());
        sound.findViewById(R.id.BtnVibrate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCalc);
        // Calls the dialog's callback directly, as if 4 had been entered for the vibration.
        sound.execCalc("4", "4", SelectSoundActivity.NUM_VIBRATE);
        // a turn of the phone makes the screen again
        sound = ctl.recreate().get();
        ((SeekBar) sound.findViewById(R.id.seekbarVolume)).setProgress(5);
        // Back stores the sound position, the vibration and the volume.
        back(sound);
        assertEquals(3, sp.getInt("mSelectSound", 0));
        assertEquals(4, sp.getInt("mAlermVibrator", 0));
        assertEquals(5, sp.getInt("mAlermVolume", 0));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void hiddenMarksLeaveTheMarkList() {
        // MainActivity has loaded the settings when it opens the screen
        sp.edit().putString("nousemark", "y0002").commit();
        // With y0002 stored as hidden, this load fills FuncApp's fields before the screen is
        // built.
        FuncApp.getSharedPreferences(sp, c);
        UseMarkActivity marks = Robolectric.buildActivity(UseMarkActivity.class).setup().get();
        GridView grid = marks.findViewById(R.id.gridview);
        // The two clicks flip the first two marks, as the stored result shows: y0001 becomes
        // hidden and y0002 is shown again.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        marks.findViewById(R.id.BtnRegist).performClick();
        assertTrue(marks.isFinishing());

        // Reloading rebuilds mImageList from the new hidden list, so y0001 leaves it and y0002
        // comes first.
        FuncApp.getSharedPreferences(sp, c);
        assertEquals("y0001", sp.getString("nousemark", ""));
        assertFalse(FuncApp.mImageList.contains("y0001"));
        assertEquals("y0002", FuncApp.mImageList.get(0));
    }
}
