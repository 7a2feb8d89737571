/*
 * Robolectric tests of FuncApp's shared static state and database jobs. getSharedPreferences
 * copies settings into static fields and builds the mark list without the hidden marks. allZandaka
 * writes a book's balance into its code row. getHoliday asks the feed once per month range even
 * when the feed returns nothing. The feed test runs its own loopback server and makes AsyncTask
 * work run in place, so the request has completed by the time idle returns.
 */
package info.androidx.daycalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import holidayfeed.HolidayFeed;
import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.CodeDao;
import info.androidx.daycalf.db.HolidayDao;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);

    @Test
    public void readsBackWhatTheScreensWrite() {
        // nousemark is a comma-separated list of marks to hide. The other keys are the values that
        // FuncApp copies into its statics.
        sp.edit().putInt("sheet_key", 2).putString("password_key", "1234")
                .putString("nousemark", "y0001,z0002")
                .putInt("mSelectSound", 3).putInt("mAlermVibrator", 5).putInt("mAlermVolume", 4)
                .commit();
        // Reads every value into FuncApp's static fields, which the asserts below inspect
        // directly.
        FuncApp.getSharedPreferences(sp, c);
        assertEquals(2, FuncApp.mSheet);
        assertEquals("1234", FuncApp.mPassword);
        assertEquals(3, FuncApp.mSelectSound);
        assertEquals(5, FuncApp.mAlermVibrator);
        assertEquals(4, FuncApp.mAlermVolume);
        // hidden marks leave the list; the rest keep their order
        assertEquals(SelectMarkAdapter.mThumbIds.length - 2, FuncApp.mImageList.size());
        assertFalse(FuncApp.mImageList.contains("y0001"));
        assertFalse(FuncApp.mImageList.contains("z0002"));
        // Position 0 for y0002 shows that the remaining marks shift up in their original order.
        assertEquals(0, FuncApp.getImagePos("y0002"));
    }

    /**
     * Balance of book 1 from income 1000 and spending 300 gives 700. The 50 spent in book 2 is
     * left out.
     */
    @Test
    public void balanceIsIncomeLessSpendingOfThatBook() {
        BuyDao buyDao = new BuyDao(c);
        buyDao.save(buy(1, "Y", 1000));
        buyDao.save(buy(1, "N", 300));
        buyDao.save(buy(2, "N", 50));
        CodeDao codeDao = new CodeDao(c);
        Code code = new Code();
        code.setNocode(1);
        // The code row with nocode 1 is the row for book 1, and it receives the result.
        codeDao.save(code);
        FuncApp.allZandaka(c, 1);
        assertEquals(700.0, codeDao.list().get(0).getZandaka(), 0.001);
    }

    @Test
    public void aFeedThatAnswersNothingStoresNothingAndIsNotAskedAgain() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // A loopback server on a free port. Each request is counted.
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/", ex -> {
            hits.incrementAndGet();
            // Status 200 with length -1 sends no body at all.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        feed.start();
        try {
            pointAt(feed);
            FuncApp funcApp = new FuncApp();
            // The first call starts the request. Idle lets the task's result step run on the main
            // thread.
            funcApp.getHoliday(c, "2026-03-01", "2026-03-31");
            shadowOf(Looper.getMainLooper()).idle();
            // the next redraw of the month reads the table again but does not ask again
            assertTrue(funcApp.getHoliday(c, "2026-03-01", "2026-03-31").isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, hits.get());
            assertTrue(new HolidayDao(c).list().isEmpty());
        } finally {
            // Stopped in finally so that a failed assert does not leave the port bound.
            feed.stop(0);
        }
    }

    /** Points the setting at the feed; HolidayReqTask then runs its background part in place. */
    private void pointAt(HttpServer feed) {
        // With the executor replaced, AsyncTask work runs on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sp.edit().putString("holidayurl_key",
                "http://127.0.0.1:" + feed.getAddress().getPort() + HolidayFeed.PATH).commit();
    }

    /**
     * All buys fall on the same day, so only the book and the in/out flag separate them.
     */
    private static Buy buy(int kakeibo, String inout, float price) {
        Buy b = new Buy();
        b.setKakeibo(kakeibo);
        b.setInout(inout);
        b.setPrice(price);
        b.setHiduke("2026-01-10");
        return b;
    }
}
