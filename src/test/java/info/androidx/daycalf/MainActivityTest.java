/*
 * Robolectric tests that drive MainActivity as a user would: taps, drags, menu items, dialogs and
 * lifecycle steps. They check the shown date, the stickers and marks, the entries in the books,
 * and the rows stored in the database. Each test starts from a saved version code, so the
 * first-run help is skipped unless a test removes it. The ActivityController from start is kept,
 * so tests can pause, stop, restart and destroy the same activity. The helpers find views in an
 * activity or in a dialog's decor view, build touch sequences and idle the main looper after each
 * action, so posted work runs before the asserts.
 */
package info.androidx.daycalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.CodeDao;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.HolidayDao;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.util.Kubun;
import info.androidx.daycalf.util.UtilString;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's jobs, each through the screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainActivity> ctl;

    @Before
    public void notFirstRun() {
        // Version 1 means the app has run before, which skips the help pages and the first-run
        // setup.
        sp.edit().putInt("oldversioncode_key", 1).commit();
    }

    private MainActivity start() {
        // The controller is stored so that tests can walk this same activity through later
        // lifecycle steps.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        return ctl.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id in an activity or under a view. */
    private static View find(Object root, int id) {
        // Dialogs are searched through their decor view and activities through findViewById, so
        // one helper serves both.
        return root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The shown date as the header writes it. */
    private static String shown(MainActivity a) {
        // Three header views joined by spaces. In the default locale this matches fmt's "yyyy MMM
        // d".
        return text(a, R.id.txtyear) + " " + text(a, R.id.btnMonth) + " " + text(a, R.id.btnDay);
    }

    private static String fmt(Calendar c) {
        return new SimpleDateFormat("yyyy MMM d").format(c.getTime());
    }

    private static TextView cell(MainActivity a, String day) {
        // Every cell of the month grid is scanned, and the first cell whose day text equals the
        // argument is returned.
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                TextView t = (TextView) a.findViewById(id).findViewById(R.id.calcell);
                if (t.getText().toString().equals(day)) {
                    return t;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** A finger down at (x, y), moved by (dx, dy) and lifted; raw and view coordinates alike. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        // Events are timed at 0, 10 and 20 ms. When both offsets are zero there is no move, so the
        // sequence is a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private static void click(Object root, int id) {
        find(root, id).performClick();
        idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void pickDate(int y, int m, int d) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months start at 0, hence m - 1.
        picker.updateDate(y, m - 1, d);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ViewGroup page(MainActivity a) {
        return (ViewGroup) a.findViewById(R.id.linearday);
    }

    /** A gallery pick puts its sticker on the page. */
    private static void addSticker(MainActivity a) {
        AdapterView<?> gallery = (AdapterView<?>) a.findViewById(R.id.gallery1);
        // Item 0 of the gallery, with no view and id 0, is enough to place a sticker.
        gallery.performItemClick(null, 0, 0);
        idle();
    }

    private static Movedata move(View sticker) {
        // Each sticker keeps its position, scale, rotation and font size in a Movedata stored
        // under the keymove tag.
        return (Movedata) sticker.getTag(R.string.keymove);
    }

    private static Rect rect(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    /** Digits 1-9 typed on the open calculator, then its OK. */
    private void type(String digits) {
        View d = dialog().getWindow().getDecorView();
        for (char c : digits.toCharArray()) {
            // Key ids are looked up by name: the digit '1' finds Btn01. A '0' would look up Btn00.
            d.findViewById(app.getResources().getIdentifier("Btn0" + c, "id", app.getPackageName())).performClick();
        }
        d.findViewById(R.id.BtnOk).performClick();
        idle();
    }

    @Test
    public void firstStartShowsTodayTheHelpPagesAndMakesTheDatabase() {
        // Removing the saved version makes this start a first run.
        sp.edit().remove("oldversioncode_key").commit();
        new java.io.File(MainActivity.APPDIR, "DAYCAL.db-BEF").delete(); // another test's backup
        MainActivity a = start();
        assertTrue(app.getDatabasePath("DAYCAL.db").exists());
        assertEquals(fmt(Calendar.getInstance()), shown(a));
        assertTrue(text(a, R.id.txttodotitle).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        View help = a.findViewById(R.id.helpview);
        assertEquals(View.VISIBLE, help.getVisibility());
        // Pages 2 to 10 are nine taps on the next area, and the ninth tap hides the help.
        for (int page = 2; page <= 10; page++) {
            drag(a.findViewById(R.id.nexthelpview), 1, 1, 0, 0);
        }
        assertEquals(View.GONE, help.getVisibility());
        // The first run saves the current version, so later starts skip the help.
        assertEquals(1, sp.getInt("oldversioncode_key", 0));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void headerDatePickerShowsHolidaysAndRokuyo() {
        Holiday h = new Holiday();
        h.setLocale("JP");
        h.setHiduke("2025-01-13");
        h.setContent("成人の日");
        new HolidayDao(app).save(h);
        MainActivity a = start();
        click(a, R.id.headerdate); // used to throw ClassCastException (LinearLayout cast to Button)
        pickDate(2025, 1, 1);
        assertEquals("2025年 1月 1", shown(a));
        String title = text(a, R.id.txttodotitle);
        // The picked day's holiday title comes first, and the title ends with one of the six
        // rokuyo names.
        assertTrue(title, title.startsWith("元日 "));
        assertTrue(title, title.matches(".* (大安|赤口|先勝|友引|先負|仏滅)"));
        // The calcell text's parent holds the calday view whose colour is checked. The saved
        // holiday's day takes the Sunday colour and the next day keeps the normal one.
        View mon13 = (View) cell(a, "13").getParent();
        assertEquals(FuncApp.mFontSunColor, ((TextView) mon13.findViewById(R.id.calday)).getCurrentTextColor());
        View tue14 = (View) cell(a, "14").getParent();
        assertEquals(FuncApp.mFontNoColor, ((TextView) tue14.findViewById(R.id.calday)).getCurrentTextColor());
    }

    @Test
    public void passwordIsSetTwiceThenAskedAtStart() {
        MainActivity a = start();
        // Menu 4 opens the password dialog. The password is entered and then re-entered on the
        // calculator before OK stores it.
        shadowOf(a).clickMenuItem(4);
        Dialog passset = dialog();
        click(passset.getWindow().getDecorView(), R.id.BtnPass);
        type("1234");
        click(passset.getWindow().getDecorView(), R.id.BtnRepass);
        type("1234");
        click(passset.getWindow().getDecorView(), R.id.BtnOk);
        assertEquals("1234", sp.getString("password_key", ""));
        a.onBackPressed();

        // a wrong one ends the activity
        a = start();
        // With a password saved, a start opens the calculator prompt before anything else.
        assertTrue(dialog() instanceof DialogCalc);
        // One wrong digit, then OK, ends the activity.
        type("9");
        assertTrue(a.isFinishing());
        // back on the prompt ends it too
        a = start();
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // the right one opens
        a = start();
        type("1234");
        assertFalse(a.isFinishing());
        a.onBackPressed();
    }

    @Test
    public void calendarStepsByMonthYearAndDayAndOpensWeekAndList() {
        MainActivity a = start();
        android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) a.findViewById(R.id.flipper);
        Calendar c = Calendar.getInstance();
        // the seven columns share the calendar's width (3/10 of the screen less padding) exactly
        View root = a.findViewById(R.id.rootview);
        int width = 0;
        for (Integer id : MainActivity.mCellsId[0]) {
            width += a.findViewById(id).getLayoutParams().width;
        }
        int screen = a.getWindowManager().getDefaultDisplay().getWidth();
        // The columns fill exactly three tenths of the width inside the padding. On a 1000 px
        // screen with no padding, the seven widths add up to 300.
        assertEquals((screen - root.getPaddingLeft() - root.getPaddingRight()) * 3 / 10, width);
        // A left swipe of 100 px moves to the next month, and an upward swipe of 40 px to the next
        // year with bottom-to-top animations.
        drag(flipper, 150, 50, -100, 0);
        c.add(Calendar.MONTH, 1);
        assertEquals(fmt(c), shown(a));
        drag(flipper, 150, 50, 0, -40);
        c.add(Calendar.YEAR, 1);
        assertEquals(fmt(c), shown(a));
        assertTrue(flipper.getInAnimation() == Kubun.inFromButtom && flipper.getOutAnimation() == Kubun.outToUp);
        // A downward swipe moves back a year with the opposite animations, and a right swipe moves
        // back a month.
        drag(flipper, 150, 10, 0, 40);
        c.add(Calendar.YEAR, -1);
        assertTrue(flipper.getInAnimation() == Kubun.inFromUp && flipper.getOutAnimation() == Kubun.outToButtom);
        drag(flipper, 50, 50, 100, 0);
        c.add(Calendar.MONTH, -1);
        assertEquals(fmt(c), shown(a));

        // Tapping day 15 selects that day in the shown month.
        drag(cell(a, "15"), 1, 1, 0, 0);
        c.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals(fmt(c), shown(a));
        // Next, previous, previous: a net step back of one day.
        click(a, R.id.BtnNextDay);
        click(a, R.id.BtnPrevDay);
        click(a, R.id.BtnPrevDay);
        c.add(Calendar.DATE, -1);
        assertEquals(fmt(c), shown(a));
        // a long press, then each move steps a month (the finger slides off, so no click)
        View next = a.findViewById(R.id.BtnNextDay);
        // The long press arms month stepping. The 100 px move left then steps a month forward.
        next.performLongClick();
        drag(next, 1, 1, -100, 0);
        c.add(Calendar.MONTH, 1);
        assertEquals(fmt(c), shown(a));
        click(a, R.id.BtnToday);
        assertEquals(fmt(Calendar.getInstance()), shown(a));

        ShadowActivity sa = shadowOf(a);
        // Week and memo both receive the selected date in yyyy-MM-dd. The list screen is opened
        // for a result with request code 5.
        click(a, R.id.BtnWeek);
        Intent week = sa.getNextStartedActivity();
        assertEquals(WeekActivity.class.getName(), week.getComponent().getClassName());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), week.getStringExtra("KEY_HIDUKE"));
        assertTrue(week.hasExtra("KEY_STATUS"));
        click(a, R.id.BtnMemo);
        Intent memo = sa.getNextStartedActivity();
        assertEquals(MemoEditActivity.class.getName(), memo.getComponent().getClassName());
        assertEquals(week.getStringExtra("KEY_HIDUKE"), memo.getStringExtra("KEY_HIDUKE"));
        click(a, R.id.BtnTyokin);
        ShadowActivity.IntentForResult list = sa.getNextStartedActivityForResult();
        assertEquals(MemoMonthListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(5, list.requestCode);
    }

    @Test
    public void sheetTabsKeepTheirStickersAndALongPressDeletesOnlyThePressedSheet() {
        MainActivity a = start();
        // One sticker on sheet 1, then two on sheet 2. Switching back shows sheet 1's single
        // sticker, and sheet 2's tab label counts 2.
        addSticker(a);
        click(a, R.id.tagsheet2);
        assertEquals(0, page(a).getChildCount());
        addSticker(a);
        addSticker(a);
        click(a, R.id.tagsheet1);
        assertEquals(1, page(a).getChildCount());
        assertEquals("2", text(a, R.id.textheet2));
        // the long press asks about sheet 2, and its click switches there after saving sheet 1
        a.findViewById(R.id.tagsheet2).performLongClick();
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals(1, FuncApp.mSheet);
        click(a, R.id.tagsheet2);
        assertEquals(2, page(a).getChildCount());
        // The confirmation started on sheet 2 empties only sheet 2 and resets its count.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, page(a).getChildCount());
        assertEquals("1", text(a, R.id.textheet1));
        // the emptied sheet keeps no memo row; sheet 1 keeps its sticker
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        click(a, R.id.tagsheet1);
        // No memo row remains for sheet 2 today, while sheet 1 still draws its sticker.
        assertEquals(0, new MemoDao(app).list("sheet = ? and hiduke = ?", new String[] {"2", today}, null).size());
        assertEquals(1, page(a).getChildCount());
    }

    @Test
    public void stickersArePlacedEditedMovedDeletedAndKept() {
        MainActivity a = start();
        click(a, R.id.BtnAdd);
        Dialog marks = dialog();
        ((AdapterView<?>) marks.findViewById(R.id.gridview)).performItemClick(null, 2, 0);
        idle();
        assertFalse(marks.isShowing());
        addSticker(a);
        assertEquals("2", text(a, R.id.textheet1));
        View s = page(a).getChildAt(1);
        Rect r = rect(s);
        // Tapping a sticker in place selects it and opens the edit panel.
        drag(s, r.centerX(), r.centerY(), 0, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.RelativePanel).getVisibility());
        // The up and right edits apply to the selected sticker, and the copy taken next carries
        // them. After the restart the moved copy reads a scale of 1.25 and a rotation of 30.
        click(a, R.id.BtnUp);
        click(a, R.id.BtnRight);
        click(a, R.id.BtnCopya);
        TextView copy = (TextView) page(a).getChildAt(2);
        click(a, R.id.BtnMemoa);
        Dialog memo = dialog();
        ((EditText) memo.findViewById(R.id.EditMemo)).setText("Lunch");
        // The memo dialog's text becomes the copy's text once saved.
        click(memo.getWindow().getDecorView(), R.id.BtnZogenp);
        click(memo.getWindow().getDecorView(), R.id.BtnSave);
        assertEquals("Lunch", copy.getText().toString());
        // the date-change dialog moves the copy to tomorrow
        click(a, R.id.BtnDaya);
        View change = dialog().getWindow().getDecorView();
        click(change, R.id.BtnHiduke);
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DATE, 1);
        pickDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH) + 1, t.get(Calendar.DATE));
        // Moving the copy to tomorrow leaves two stickers on today's page.
        click(change, R.id.BtnMove);
        assertEquals(2, page(a).getChildCount());

        // dropped on the trash's lid, still over the page, it goes; undo brings it back
        View first = page(a).getChildAt(0);
        Rect from = rect(first);
        Rect trash = rect(a.findViewById(R.id.BtnDelete));
        assertTrue(trash.top - 10 < rect(page(a)).bottom);
        // The drop point is 10 px above the trash's top edge, which is still inside the page as
        // checked above.
        drag(first, from.centerX(), from.centerY(), trash.centerX() - from.centerX(), trash.top - 10 - from.centerY());
        assertEquals(1, page(a).getChildCount());
        // Menu 2 is undo. Its confirmation brings the deleted sticker back.
        shadowOf(a).clickMenuItem(2);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, page(a).getChildCount());
        // dragged left off the page at mid height it goes to sheet 2
        View second = page(a).getChildAt(1);
        from = rect(second);
        Rect pg = rect(page(a));
        // The sticker ends 40 px left of the page at the page's vertical centre, which sends it to
        // sheet 2.
        drag(second, from.centerX(), from.centerY(), pg.left - 40 - from.left, pg.centerY() - from.centerY());
        assertEquals(1, page(a).getChildCount());
        assertEquals("1", text(a, R.id.textheet2));

        // A full teardown with saved state, so the next start reads everything from the database.
        ctl.pause().saveInstanceState(new Bundle()).stop().destroy();
        a = start();
        assertEquals(1, page(a).getChildCount());
        // The copy was moved to tomorrow, so it is found on the next day with its memo text and
        // edits.
        click(a, R.id.BtnNextDay);
        TextView moved = (TextView) page(a).getChildAt(0);
        assertEquals("Lunch", moved.getText().toString());
        assertEquals(1.25f, move(moved).getScale(), 0);
        assertEquals(30, move(moved).getRotate());
        assertEquals(1f, move(moved).getFontsize(), 0);
    }

    @Test
    public void markModeSetsReplacesAndClearsTheDayMarks() {
        MainActivity a = start();
        // The icon button enters mark mode. BtnMark then picks the first slot's mark from the
        // grid.
        click(a, R.id.BtnIcon);
        click(a, R.id.BtnMark);
        Dialog marks = dialog();
        AdapterView<?> grid = (AdapterView<?>) marks.findViewById(R.id.gridview);
        String mark = (String) grid.getAdapter().getItem(3);
        grid.performItemClick(null, 3, 0);
        idle();
        TextView day15 = cell(a, "15");
        // Tapping day 15 stores the mark in that day's row and draws it as a layered background.
        drag(day15, 1, 1, 0, 0);
        String hiduke = new SimpleDateFormat("yyyy-MM-").format(Calendar.getInstance().getTime()) + "15";
        DayMemoDao dao = new DayMemoDao(app);
        assertEquals(mark, dao.list("hiduke = ?", new String[] {hiduke}, null).get(0).getMark());
        assertTrue(day15.getBackground() instanceof LayerDrawable);

        // BtnMark2 fills the second slot of the same row and keeps the first slot's mark.
        click(a, R.id.BtnMark2);
        grid = (AdapterView<?>) dialog().findViewById(R.id.gridview);
        String mark2 = (String) grid.getAdapter().getItem(5);
        grid.performItemClick(null, 5, 0);
        idle();
        drag(day15, 1, 1, 0, 0);
        DayMemo dm = dao.list("hiduke = ?", new String[] {hiduke}, null).get(0);
        assertEquals(mark, dm.getMark());
        assertEquals(mark2, dm.getMark2());
        click(a, R.id.BtnMarkClose);

        // drawn again at the next start
        ctl.pause().stop().destroy();
        a = start();
        day15 = cell(a, "15");
        assertTrue(day15.getBackground() instanceof LayerDrawable);
        // the same mark twice clears both slots, and the row and the drawing go
        click(a, R.id.BtnIcon);
        click(a, R.id.BtnMark);
        ((AdapterView<?>) dialog().findViewById(R.id.gridview)).performItemClick(null, 3, 0);
        // Applying the same marks again clears each slot. Once both slots are empty the row is
        // removed and the plain colour background returns.
        drag(day15, 1, 1, 0, 0);
        click(a, R.id.BtnMark2);
        ((AdapterView<?>) dialog().findViewById(R.id.gridview)).performItemClick(null, 5, 0);
        drag(day15, 1, 1, 0, 0);
        assertEquals(0, dao.list("hiduke = ?", new String[] {hiduke}, null).size());
        assertTrue(day15.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aPickedBookIsShownAndAnEntryCountsInTheWeek() throws Exception {
        CodeDao codes = new CodeDao(app);
        // Two books: Home with nocode 1 and Trip with nocode 2.
        for (int n = 1; n <= 2; n++) {
            Code c = new Code();
            c.setNocode(n);
            c.setName(n == 1 ? "Home" : "Trip");
            codes.save(c);
        }
        MainActivity a = start();
        click(a, R.id.btnKakeibo);
        AdapterView<?> books = (AdapterView<?>) dialog().findViewById(R.id.ListView01);
        View row = books.getAdapter().getView(1, null, books);
        assertEquals("Trip", ((TextView) row).getText().toString());
        // Choosing row 1 sets FuncApp.mSheet to that book's number, 2, and shows its name.
        books.performItemClick(row, 1, 1);
        idle();
        assertEquals(2, FuncApp.mSheet);
        assertEquals("Trip", text(a, R.id.btnKakeibo));

        // A long press on the empty-list text opens a new entry for the selected day.
        a.findViewById(R.id.TextviewEmpty).performLongClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TodoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(today, edit.intent.getStringExtra("KEY_HIDUKEFROM"));

        TodoEditActivity e = Robolectric.buildActivity(TodoEditActivity.class, edit.intent).setup().get();
        DialogCalcCate calc = (DialogCalcCate) dialog();
        // mBuy is private. Reflection hands it to execCalcCate, as the dialog's OK does.
        Field f = DialogCalcCate.class.getDeclaredField("mBuy");
        f.setAccessible(true);
        e.execCalcCate("500", "500", "", (Buy) f.get(calc), 0); // as the dialog's OK does
        calc.dismiss();
        idle();
        assertTrue(e.isFinishing());
        Intent result = shadowOf(e).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The result goes back to MainActivity as a real return would. Its KEY_ROWID must parse as
        // a number.
        shadowOf(a).receiveResult(edit.intent, shadowOf(e).getResultCode(), result);
        assertNotNull(Long.valueOf(result.getStringExtra("KEY_ROWID")));

        Intent week = new Intent(app, WeekActivity.class).putExtra("KEY_HIDUKE", today).putExtra("KEY_STATUS", 0);
        View w = Robolectric.buildActivity(WeekActivity.class, week).setup().get().getWindow().getDecorView();
        // The week screen shows the 500 spent as the spending label followed by the locale
        // currency with no decimals.
        assertTrue(texts(w).contains(app.getString(R.string.lblout) + UtilString.localCurrency(UtilString.decimalPoint(500f, 0), app)));
    }

    @Test
    public void theDayListsTheBooksEntriesAndALongPressOpensOne() throws Exception {
        Calendar c = Calendar.getInstance();
        String today = UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's entry in book 1 and today's entry in book 2 are both outside today's view of
        // book 1, so the list starts empty.
        new BuyDao(app).save(ScreensTest.buy(UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)), "N", 100f, 1));
        new BuyDao(app).save(ScreensTest.buy(today, "N", 100f, 2)); // another book
        MainActivity a = start();
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.ListView01);
        assertEquals(0, list.getCount());
        a.findViewById(R.id.TextviewEmpty).performLongClick();
        entry(a, "1500");
        // Tapping the title bar also opens a new entry once the list is not empty.
        a.findViewById(R.id.linearTodotitle).performClick();
        entry(a, "250");
        assertEquals(2, list.getCount());
        // Content holds the amount formatted as currency, as decimalPoint and localCurrency
        // produce it.
        assertEquals(UtilString.localCurrency(UtilString.decimalPoint(250f, 0), app), ((Buy) list.getItemAtPosition(1)).getContent());
        assertEquals(View.GONE, a.findViewById(R.id.TextviewEmpty).getVisibility());

        // A long press on row 1 reopens that entry. Passing null deletes it and returns the 250
        // the calculator held.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("250", entry(a, null));
        assertEquals(1, list.getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        entry(a, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.TextviewEmpty).getVisibility());
        // The next day lists the book 1 entry saved for tomorrow.
        click(a, R.id.BtnNextDay);
        assertEquals(1, list.getCount());
    }

    @Test
    public void inEqualModeTheCalculatorEvaluatesOnItsEqualKeyAndStaysOpen() {
        // Extension mode 1 gives the calculator a web view that evaluates only on its equals key.
        sp.edit().putString("extension_key", "1").commit();
        Robolectric.buildActivity(TodoEditActivity.class, new Intent(app, TodoEditActivity.class)
                .putExtra(TodoEditActivity.KEY_HIDUKEFROM, "2026-01-10")).setup();
        Dialog calc = dialog();
        View d = calc.getWindow().getDecorView();
        WebView web = d.findViewById(R.id.web_view);
        String loaded = shadowOf(web).getLastLoadedUrl();
        click(d, R.id.Btn01);
        click(d, R.id.BtnPlus);
        click(d, R.id.Btn02);
        // Typing digits and an operator leaves the loaded page as it was.
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        click(d, R.id.BtnCALL);
        assertTrue(calc.isShowing());
        // The equals key loads a new page and leaves the dialog open.
        assertNotEquals(loaded, shadowOf(web).getLastLoadedUrl());
    }

    /** The entry screen the day page opened: saved with the value as the calculator's OK does, or deleted; gives what it held. */
    private String entry(MainActivity a, String value) throws Exception {
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        TodoEditActivity e = Robolectric.buildActivity(TodoEditActivity.class, intent).setup().get();
        DialogCalcCate calc = (DialogCalcCate) dialog();
        // The calculator's display is read before any change, so the caller sees what the entry
        // held.
        String held = text(calc.getWindow().getDecorView(), R.id.TextviewCalc);
        if (value == null) {
            // Passing null deletes the entry through the calculator's delete button.
            click(calc.getWindow().getDecorView(), R.id.BtnDel);
        } else {
            Field f = DialogCalcCate.class.getDeclaredField("mBuy");
            f.setAccessible(true);
            e.execCalcCate(value, value, "", (Buy) f.get(calc), 0);
            calc.dismiss();
        }
        // The entry's result is passed back to MainActivity, which redraws the day list.
        shadowOf(a).receiveResult(intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        idle();
        return held;
    }

    private static String texts(View v) {
        // Every TextView's text, one per line, collected depth first under v.
        String all = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all += texts(((ViewGroup) v).getChildAt(i));
            }
        }
        return all;
    }

    @Test
    public void everyMenuItemOpensWhatItsHandlerNames() {
        MainActivity a = start();
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.imageMenu);
        // Each listed id exists in the options menu.
        for (int id : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 10}) {
            assertNotNull("menu " + id, sa.getOptionsMenu().findItem(id));
        }
        Class<?>[] opens = {PreferenceAppActivity.class, SelectSoundActivity.class, UseMarkActivity.class};
        // Menu ids 1, 3 and 6 each start the activity at the same index in opens.
        int[] ids = {1, 3, 6};
        for (int i = 0; i < ids.length; i++) {
            sa.clickMenuItem(ids[i]);
            assertEquals(opens[i].getName(), sa.getNextStartedActivity().getComponent().getClassName());
        }
        sa.clickMenuItem(0);
        assertEquals(Intent.ACTION_SEND, sa.getNextStartedActivity().getAction());
        sa.clickMenuItem(10);
        assertEquals(app.getString(R.string.helpurl), sa.getNextStartedActivity().getDataString());
        sa.clickMenuItem(2);
        assertEquals(app.getString(R.string.undonomsg), shadowOf((AlertDialog) dialog()).getMessage().toString());
        sa.clickMenuItem(4);
        assertNotNull(dialog().findViewById(R.id.BtnRepass));
        sa.clickMenuItem(5);
        // Ten entries, matching the positions 0 to 9 that DataJobsTest picks.
        assertEquals(10, shadowOf((AlertDialog) dialog()).getItems().length);
        sa.clickMenuItem(7);
        assertEquals(app.getString(R.string.sdcopysummary), shadowOf((AlertDialog) dialog()).getMessage().toString());
        sa.clickMenuItem(8);
        assertNotNull(dialog().findViewById(R.id.radioRecover));

        click(a, R.id.imageApp);
        assertEquals(app.getString(R.string.appurl), sa.getNextStartedActivity().getDataString());
        click(a, R.id.imageHelp);
        assertEquals(View.VISIBLE, a.findViewById(R.id.helpview).getVisibility());
        click(a, R.id.imgbuti);
        assertTrue(sp.contains("buti_key"));
        // back closes the panel first, then ends the screen
        addSticker(a);
        View s = page(a).getChildAt(0);
        drag(s, rect(s).centerX(), rect(s).centerY(), 0, 0);
        // The first back closes the open edit panel and keeps the activity. The second back
        // finishes it.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.RelativePanel).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** The stickers stored for today on sheet 1. */
    private int stored() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // listCount groups the rows matching the condition. The first group's count is the number
        // stored.
        List<info.androidx.daycalf.db.Memo> rows = new MemoDao(app).listCount("hiduke = '" + today + "'");
        return rows.isEmpty() ? 0 : rows.get(0).getCount();
    }

    @Test
    public void leavingSavesTheStickersBacksUpAndArmsTheScanAndTheWidget() {
        MainActivity a = start();
        addSticker(a);
        ctl.userLeaving(); // Home: onUserLeaveHint saves before onPause
        // The sticker is already stored before any pause.
        assertEquals(1, stored());
        addSticker(a);
        // Stopping saves the new sticker, writes the DAYCAL.db-BEF copy in the files folder, and
        // broadcasts the widget update last.
        ctl.pause().stop().saveInstanceState(new Bundle()); // stopped under another screen
        assertEquals(2, stored());
        assertTrue(new java.io.File(app.getFilesDir(), "DAYCAL.db-BEF").exists());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(WidgetDayCal.ALL, sent.get(sent.size() - 1).getAction());
        ctl.restart().start().resume();
        addSticker(a);
        // Back saves too, which gives three stored stickers.
        a.onBackPressed();
        assertEquals(3, stored());

        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        Intent scan = null;
        for (ShadowAlarmManager.ScheduledAlarm al : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(al.operation).getSavedIntent();
            if (i.getComponent().getClassName().equals(TodoReceiver.class.getName())) {
                scan = i;
                assertEquals(OnBootReceiver.PERIOD, al.interval);
            }
        }
        assertNotNull(scan.getExtras());
        // The scan carries extras, but none under the "KEY" key.
        assertNull(scan.getExtras().get("KEY"));
    }
}
