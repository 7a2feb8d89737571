/*
 * Robolectric tests that drive MainActivity's data jobs through its menus, dialogs and VIEW
 * intents, then check the database rows and files that result. Each test starts from an emptied
 * app folder that also serves as external storage, a cleared FileProvider cache, AsyncTasks run in
 * place, and a local holiday feed whose URL is stored in preferences. The helpers click a menu
 * item, press the newest dialog's buttons and idle the main looper, so the queued work has
 * finished before the asserts run. dump renders the exported tables without their own ids, so an
 * export and re-import can be compared as text.
 */
package info.androidx.daycalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import holidayfeed.HolidayFeed;
import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.CodeDao;
import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.DayMemoDao;
import info.androidx.daycalf.db.Holiday;
import info.androidx.daycalf.db.HolidayDao;
import info.androidx.daycalf.db.Item;
import info.androidx.daycalf.db.ItemDao;
import info.androidx.daycalf.util.UtilFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The data jobs, each started from the menu or intent that starts it in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    /**
     * The application context that the DAOs, helpers and preferences share across one test.
     */
    private final Context c = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
    private HttpServer feed;

    @Before
    public void setUp() throws IOException {
        // MainActivity's folders are fixed when the class loads: keep the storage there, emptied
        File root = new File(MainActivity.ZIPDIR);
        // Deleting and recreating the folder keeps files from earlier tests out of this one.
        UtilFile.deleteDirectory(root.getPath());
        root.mkdirs();
        // Environment's external and public folders then resolve under MainActivity.ZIPDIR, where
        // the tests look for exported and copied files.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // FileProvider keeps the first test's files folder
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // AsyncTask background work then runs on the calling thread, so a job's results exist as
        // soon as the click that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port, which is read back for the URL below.
        feed = HolidayFeed.start(0);
        // An oldversioncode_key of 1 marks the app as run before, so the start does not take the
        // first-run path.
        sp.edit().putInt("oldversioncode_key", 1).putString("holidayurl_key",
                "http://127.0.0.1:" + feed.getAddress().getPort() + HolidayFeed.PATH).commit();
    }

    @After
    public void tearDown() {
        // Stops the feed at once, freeing its port for the next test.
        feed.stop(0);
    }

    /**
     * Exports every table, empties them, then imports, and expects the same rows back by value.
     */
    @Test
    public void exportThenImportOnAnEmptiedDatabaseGivesTheRowsBack() throws IOException {
        Item food = item("Food", "");
        Item lunch = item("Food", "Lunch");
        Buy b = new Buy();
        b.setKakeibo(1);
        // The quote and tab in the title, and the tab and newline in the holiday and memo texts,
        // exercise the TSV quoting and escaping.
        b.setTitle("Rice \"2kg\"\tx");
        b.setHiduke("2026-01-10");
        b.setPrice(12.5f);
        b.setItemid(food.getRowid());
        b.setItemsubid(lunch.getRowid());
        b.setInout("N");
        b.setHibetu("Y");
        new BuyDao(c).save(b);
        new CodeDao(c).save(code(12345678.9));
        Holiday h = new Holiday();
        h.setLocale("JP");
        h.setHiduke("2026-02-11");
        h.setContent("Foundation\tDay");
        new HolidayDao(c).save(h);
        DayMemo m = new DayMemo();
        m.setHiduke("2026-01-10");
        m.setTitle("Lunch\twith Ann\nat noon");
        m.setMark("y0001");
        new DayMemoDao(c).save(m);
        MainActivity a = start(null);
        String before = dump();

        // List entry 9 is the export, whose files land in Documents/daycal.
        impexp(a, 9);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "daycal/buy.txt").isFile());
        for (String t : new String[] {"buy", "item", "code", "holiday", "daymemo"}) {
            sql("delete from " + t);
        }
        // An extra item takes the low row ids, so the imported items get new ids. dump joins buys
        // to items by name, so it still matches only if import remaps the buy's item ids.
        item("Other", ""); // the item ids move
        // List entry 8 is the import.
        impexp(a, 8);
        assertEquals(before, dump());
    }

    /**
     * Imports when only the code file is present: that table is replaced and the item table is
     * kept.
     */
    @Test
    public void importReadsTheFilesThereAndKeepsTheTablesOfMissingOnes() throws IOException {
        item("Food", "");
        MainActivity a = start(null);
        // A header line, then one row whose name is quoted as replaceDbtoCsv writes it.
        write(MainActivity.LOADFILECODE, "itemid\tname\tnocode\tzandaka\n1\t\"Bank\"\t2\t5.5\n");
        impexp(a, 8);
        assertEquals("Bank", new CodeDao(c).list().get(0).getName());
        assertEquals("Food", new ItemDao(c).list().get(0).getName());
        // The progress dialog is closed once the import ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Each start writes daycal.daycal with the database under the daycal/ folder, and the backup
     * entry shares it.
     */
    @Test
    public void everyStartMakesTheArchiveAndBackupSendsIt() throws IOException {
        MainActivity a = start(null);
        try (ZipFile zip = new ZipFile(MainActivity.ZIPDIR + "daycal.daycal")) {
            assertTrue(zip.getEntry("daycal/DAYCAL.db") != null);
        }
        // Entry 0 has no confirmation step, so impexp presses OK only once.
        impexp(a, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("info.androidx.daycalf.fileprovider", uri.getAuthority());
        // The archive is copied under files/work, which is where the FileProvider URI points.
        assertTrue(new File(c.getFilesDir(), "work/daycal.daycal").length() > 0);
    }

    /**
     * Opening a backup archive through a VIEW intent asks first, then restores on OK. This works
     * both for a file path and for a nameless content URI.
     */
    @Test
    public void openingAnArchiveAsksThenBringsTheDataBack() throws IOException {
        new CodeDao(c).save(code(500));
        start(null);
        File archive = new File(MainActivity.ZIPDIR + "Download/backup.daycal");
        archive.getParentFile().mkdirs();
        Files.copy(new File(MainActivity.ZIPDIR + "daycal.daycal").toPath(), archive.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        byte[] bytes = Files.readAllBytes(archive.toPath());

        sql("delete from code");
        // The code table is empty here, so a balance of 500 afterwards can only come from the
        // archive.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(archive)));
        ok();
        assertEquals(500, new CodeDao(c).list().get(0).getZandaka(), 0);
        // The restore also brings back settings such as gallerydisp_key.
        assertTrue(sp.getBoolean("gallerydisp_key", false));
        // A file opened this way is removed after it is restored.
        assertFalse(archive.exists());

        // a mail attachment comes as a content: URI
        Uri att = Uri.parse("content://mail/attachment/1");
        // The same bytes are served for the content URI. Since it has no file name, the archive is
        // judged by its entries alone.
        shadowOf(c.getContentResolver()).registerInputStream(att, new ByteArrayInputStream(bytes));
        sql("delete from code");
        start(new Intent(Intent.ACTION_VIEW, att));
        ok();
        assertEquals(500, new CodeDao(c).list().get(0).getZandaka(), 0);
    }

    /**
     * A file that is not a usable archive gives the recovery error and leaves the existing row in
     * place.
     */
    @Test
    public void aFileThatIsNoArchiveShowsTheErrorAndChangesNothing() throws IOException {
        new CodeDao(c).save(code(500));
        File bad = new File(MainActivity.ZIPDIR + "bad.daycal");
        write(bad.getPath(), "not a zip");
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(bad)));
        ok();
        assertEquals(c.getString(R.string.msgerrnetrecover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, new CodeDao(c).list().size());

        // an archive of the app folder that cannot be unpacked: a folder and a file of one name
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
            // Both entries sit under daycal/, so the entry check passes. Unpacking then fails
            // because x is already a folder when the file of the same name is opened.
            zip.putNextEntry(new ZipEntry("daycal/x/"));
            zip.putNextEntry(new ZipEntry("daycal/x"));
        }
        // Reset so that getLatestAlertDialog returns the new error dialog and not the first one.
        ShadowAlertDialog.reset();
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(bad)));
        ok();
        assertEquals(c.getString(R.string.msgerrnetrecover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Each recovery choice restores its own copy: the copy taken on stop, the copy taken at this
     * version's start, and the previous version's copy. After a reinstall, recovery is offered at
     * start.
     */
    @Test
    public void recoveryRestoresTheChosenCopyAndIsOfferedAfterAReinstall() throws IOException {
        new CodeDao(c).save(code(100));
        // setup runs create to resume, which takes this version's copy while the balance is 100.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = ctl.get(); // this version's copy: 100
        zandaka(200);
        // Going through stop takes the copy that option 1 restores, holding 200.
        ctl.pause().stop().restart().start().resume(); // the copy made on stop: 200
        zandaka(300);
        assertEquals(200, recover(a, R.id.radioRecover1), 0);
        assertEquals(100, recover(a, R.id.radioRecover2), 0);
        zandaka(400);
        // The helper is closed before its file is copied.
        new DatabaseOpenHelper(c).close();
        // The suffix -0 is the file option 3 looks for: oldversioncode_key 1 minus 1.
        UtilFile.copyFile(c.getDatabasePath("DAYCAL.db").getPath(), MainActivity.APPDIR + "DAYCAL.db-0");
        assertEquals(400, recover(a, R.id.radioRecover3), 0); // the previous version (1 - 1)

        zandaka(900);
        // Version 0 makes this start look like a reinstall, which offers recovery. Its OK restores
        // the copy taken on stop.
        sp.edit().putInt("oldversioncode_key", 0).commit();
        start(null);
        ok();
        assertEquals(200, new CodeDao(c).list().get(0).getZandaka(), 0);
    }

    /**
     * Menu 7 copies the app folder out to Documents/daycal after two OKs. The negative button
     * copies it back in after its own OK.
     */
    @Test
    public void sdCopyGoesOutAndComesBackAfterConfirming() throws IOException {
        MainActivity a = start(null);
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "daycal");
        shadowOf(a).clickMenuItem(7);
        ok();
        ok();
        assertTrue(new File(out, "DAYCAL.db").isFile());

        // The file's text is not a real table. Only the copy is checked, byte for byte, at
        // LOADFILECODE.
        write(out + "/code.txt", "from outside");
        shadowOf(a).clickMenuItem(7);
        button(DialogInterface.BUTTON_NEGATIVE);
        ok();
        assertEquals("from outside", new String(Files.readAllBytes(new File(MainActivity.LOADFILECODE).toPath())));
    }

    /**
     * Menu 0 saves the screen as a JPEG under files/work and shares it without a chooser.
     */
    @Test
    public void screenMailSharesTheScreenAsJpeg() {
        MainActivity a = start(null);
        shadowOf(a).clickMenuItem(0);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://info.androidx.daycalf.fileprovider/work/screen.jpg", uri.toString());
        assertTrue(new File(c.getFilesDir(), "work/screen.jpg").length() > 0);
    }

    /**
     * Opening a month that has no holiday rows fetches them from the feed. The fetched day is
     * drawn in the Sunday colour and its neighbour in the normal colour.
     */
    @Test
    public void aMonthWithoutHolidaysFetchesThemAndColoursThem() {
        Intent intent = new Intent();
        MemoMonthBean bean = new MemoMonthBean();
        bean.setHiduke("2025-05-01");
        bean.setSheet(1);
        // The bean opens the activity on the given month and sheet.
        intent.putExtra("KEY_MEMO", bean);
        MainActivity a = start(intent);
        assertEquals(1, new HolidayDao(c).list().size()); // Memorial Day, 2025-05-26 (a Monday)
        assertEquals(FuncApp.mFontSunColor, day(a, "26").getCurrentTextColor());
        assertEquals(FuncApp.mFontNoColor, day(a, "27").getCurrentTextColor());
    }

    private MainActivity start(Intent intent) {
        // setup runs the activity through create, start, resume and visible, so menus and views
        // are ready.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Menu impexp, the entry, OK and the confirmation's OK. */
    private static void impexp(MainActivity a, int entry) {
        // Menu 5 opens the list of data jobs. Its entries are picked by position.
        shadowOf(a).clickMenuItem(5);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ok();
        // Every entry except 0 shows a confirmation that needs a second OK.
        if (entry != 0) {
            ok();
        }
    }

    private static void ok() {
        button(DialogInterface.BUTTON_POSITIVE);
    }

    private static void button(int which) {
        // Idling runs the work that the click posted to the main looper before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu recovery, the choice, OK and the confirmation's OK; the balance then. */
    private double recover(MainActivity a, int radio) {
        // Menu 8 opens the recovery dialog with its radio choices. The balance is read after the
        // confirmation's OK.
        shadowOf(a).clickMenuItem(8);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(radio).performClick();
        d.findViewById(R.id.BtnOk).performClick();
        ok();
        return new CodeDao(c).list().get(0).getZandaka();
    }

    private static TextView day(MainActivity a, String text) {
        List<TextView> cells = new ArrayList<>();
        collect(a.findViewById(R.id.calender1), text, cells);
        // The first matching cell. If none matches, get(0) throws.
        return cells.get(0);
    }

    private static void collect(View v, String text, List<TextView> out) {
        // Only views with the calday id are compared, so other text views with the same text are
        // skipped.
        if (v.getId() == R.id.calday && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    private Item item(String name, String subname) {
        Item i = new Item();
        i.setName(name);
        i.setSubname(subname);
        i.setInout("N");
        // save returns the stored item carrying its new row id, which buys refer to.
        return new ItemDao(c).save(i);
    }

    private static Code code(double zandaka) {
        Code code = new Code();
        code.setName("Wallet");
        code.setNocode(1);
        code.setZandaka(zandaka);
        return code;
    }

    private void zandaka(double value) {
        CodeDao dao = new CodeDao(c);
        // The tests keep a single code row, so the first row is the one that was saved.
        Code code = dao.list().get(0);
        code.setZandaka(value);
        dao.save(code);
    }

    private void sql(String sql) {
        // A fresh connection is opened and closed for each statement, so nothing stays open across
        // activity starts.
        SQLiteDatabase db = new DatabaseOpenHelper(c).getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /** The rows of the exported tables, without their own ids; items and buys' items by name. */
    private String dump() {
        SQLiteDatabase db = new DatabaseOpenHelper(c).getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        for (String q : new String[] {"select name, nocode, zandaka from code",
                "select name, subname, nosort, inout, cdcolor from item order by name, subname",
                "select b.kakeibo, b.title, b.content, b.hiduke, b.price, b.yosan, i.name, s.subname,"
                        + " b.inout, b.hibetu, b.yprice, b.pricefm, b.yosanfm, b.credit from buy b"
                        + " left join item i on i._id = b.itemid left join item s on s._id = b.itemsubid",
                "select locale, hiduke, content from holiday order by hiduke",
                "select title, content, hiduke, checka, mark, mark2, markid, mark2id from daymemo"}) {
            Cursor cur = db.rawQuery(q, null);
            while (cur.moveToNext()) {
                for (int i = 0; i < cur.getColumnCount(); i++) {
                    // Each column is rendered as a string and followed by '|'. A null column
                    // prints as "null", so nulls are compared too.
                    sb.append(cur.getString(i)).append('|');
                }
                sb.append('\n');
            }
            cur.close();
        }
        db.close();
        return sb.toString();
    }

    private static void write(String path, String text) throws IOException {
        new File(path).getParentFile().mkdirs();
        // Creates the parent folders and overwrites any existing file with UTF-8 bytes.
        Files.write(new File(path).toPath(), text.getBytes("UTF-8"));
    }
}
