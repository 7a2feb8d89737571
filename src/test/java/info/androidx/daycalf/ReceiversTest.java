/*
 * Robolectric tests that drive the day-calendar widget, the boot and alarm receivers, and the
 * schedule-matching rule. They run against the app's real database and shadowed system services.
 * Each test writes rows through the DAO classes or raw SQL, triggers a receiver or widget, then
 * drains the main looper so queued broadcasts and callbacks run before the assertions. One test
 * shifts the default time zone so the local clock reads noon, and the @After method puts back the
 * zone captured when the test instance was built. The boot test follows one reminder from the boot
 * broadcast through the repeating scan alarm and the slot alarm to the ringing, the vibration and
 * the notification.
 */
package info.androidx.daycalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.db.Osirase;
import info.androidx.daycalf.util.UtilString;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The widget, the reminders and the schedule rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
    /**
     * JUnit builds a fresh instance for each test, so this holds the default zone from before that
     * test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. The result is the date string stored in the memo
     * and osirase date columns.
     */
    private static String today() {
        Calendar now = Calendar.getInstance();
        return UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
    }

    @Test
    public void widgetShowsTodaysStickersKeepsItsClickAndWakesAtMidnight() {
        MemoDao memoDao = new MemoDao(c);
        Memo memo = new Memo();
        memo.setSheet(1);
        memo.setHiduke(today());
        memo = memoDao.save(memo);
        // Two detail rows share the same resid, and the widget is expected to show 2, so each row
        // is counted and not each distinct sticker.
        for (int i = 0; i < 2; i++) {
            MemoDetail d = new MemoDetail();
            d.setMemoid(memo.getRowid());
            d.setResid("y0001");
            new MemoDetailDao(c).save(d);
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(c));
        int id = widgets.createWidget(WidgetDayCal.class, R.layout.widgetdaycal);
        // placing it runs onUpdate, whose broadcast has WidgetReceiver fill in the count
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals("2", ((TextView) view.findViewById(R.id.textcount)).getText().toString());
        // The click fires the widget's pending intent, and Robolectric records the activity it
        // starts instead of launching it.
        view.findViewById(R.id.widgetmain).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The expected wake-up is tomorrow at 00:00:01 local time. The millisecond field is left
        // at the current value, so both sides are divided by 1000 to compare whole seconds.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 1);
        assertEquals(midnight.getTimeInMillis() / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    /** An osirase row alarmed in slot a at 12:30 and slot b at 13:30, on today's weekday and week. */
    private long schedule(String from, String weekday) {
        Calendar now = Calendar.getInstance();
        // Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 picks the column for today's weekday. The
        // weekday argument then writes 'Y' or 'N' into that column.
        String[] days = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
        SQLiteDatabase db = new DatabaseOpenHelper(c).getWritableDatabase();
        // The content holds two lines. The ring test expects only the first one to follow the
        // title in the notification text.
        db.execSQL("insert into osirase (title, content, hidukefrom, hiduketo, " + days[now.get(Calendar.DAY_OF_WEEK) - 1]
                + ", week1, week2, week3, week4, week5, week6, alarma, jikana, alarmb, jikanb)"
                + " values ('pill', 'after lunch\nwith water', ?, '', ?, 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', '12:30', 'Y', '13:30')",
                new Object[] { from, weekday });
        // This is the id of the row just inserted, because each call adds one row and no other
        // writer runs.
        long id = db.compileStatement("select max(_id) from osirase").simpleQueryForLong();
        db.close();
        return id;
    }

    @Test
    public void bootArmsTheHourlyScanWhichArmsTheSlotDueWithinTheHourThatRingsAndNotifies() throws InterruptedException {
        // the local clock reads 12:00 whatever the day
        long now = System.currentTimeMillis();
        // The offset is 12 h minus the time elapsed since UTC midnight, which puts local time at
        // noon. For example, 05:00 UTC gives +7 h and 20:00 UTC gives -8 h, so the offset always
        // lies within ±12 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - now % 86400000L), "noon"));
        // Only this row should fire. The next row has today's weekday set to 'N', and the third
        // starts tomorrow.
        long id = schedule(today(), "Y");
        schedule(today(), "N");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        schedule(UtilString.dateformat(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE)), "Y");
        // The preferences hold vibration mode 2 and sound 3, while the static copies are zeroed.
        // The ring checks below expect sound3 and a 2000 ms vibration.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("mAlermVibrator", 2).putInt("mSelectSound", 3).commit();
        FuncApp.mAlermVibrator = 0;
        FuncApp.mSelectSound = 0;

        new OnBootReceiver().onReceive(c, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver's alarm is the only one scheduled so far. Firing it sends its pending
        // intent, and idling runs the scan.
        ShadowAlarmManager.ScheduledAlarm hourly = alarms.peekNextScheduledAlarm();
        assertEquals(OnBootReceiver.PERIOD, hourly.interval);
        alarms.fireAlarm(hourly);
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // One alarm is the repeating scan and one is slot a at 12:30. Slot b at 13:30 lies more
        // than an hour past noon, so it is not armed.
        assertEquals(2, set.size());
        // The slot alarm is the one without a repeat interval.
        ShadowAlarmManager.ScheduledAlarm slot = set.get(0).interval == 0 ? set.get(0) : set.get(1);
        // 12:30 is 30 minutes after the forced noon. The one-minute tolerance absorbs the time
        // spent since now was read.
        assertEquals(now + 30 * 60000L, slot.triggerAtTime, 60000L);
        Intent ring = shadowOf(slot.operation).getSavedIntent();
        assertEquals(id, ring.getLongExtra("KEY", 0));
        assertEquals("1", ring.getStringExtra("DAY"));

        // it starts the sound and returns at once, without waiting for the main looper to play it
        MediaPlayer[] played = new MediaPlayer[1];
        // Each player reports a 500 ms duration with no preparation delay, so it completes within
        // the 600 ms idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts in vibrate mode. It must read normal while the sound plays and vibrate
        // again once it ends.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The receiver runs on its own thread because this thread is not idling the main looper.
        // If the receiver blocked on that looper, join would time out and assertFalse would fail.
        // The daemon flag keeps a stuck thread from holding the JVM open.
        Thread alarm = new Thread(() -> new TodoReceiver().onReceive(c, ring));
        alarm.setDaemon(true);
        alarm.start();
        alarm.join(5000);
        assertFalse(alarm.isAlive());
        assertEquals(R.raw.sound3, shadowOf(played[0]).getSourceResId());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // when the sound ends, the ringer mode comes back and the player is freed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played[0]).getState());
        assertEquals(2000L, shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the osirase row id cast to int.
        Notification n = shadowOf(nm).getNotification((int) id);
        assertEquals("pill after lunch", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(nm.getNotificationChannel("alarm").getId(), n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("2", 0));
    }

    /** 2024-05-15 is the third Wednesday, in the third week of May 2024, whose last day is the 31st. */
    @Test
    public void aScheduleMatchesOnlyInsideItsDatesOnItsWeekdaysWeeksAndDays() {
        Osirase o = new Osirase();
        o.setHidukeFrom("2024-05-01");
        o.setHidukeTo("2024-06-30");
        o.setWed("Y");
        o.setWeek3("Y");
        // The date range, the Wednesday and week 3 all match. The next three checks each break one
        // of them: a Thursday, the fourth Wednesday, and July 17, which falls after the end date.
        assertTrue(CalenUtil.chkCalen(o, 2024, 5, 15, Calendar.WEDNESDAY, 3, 3, 31));
        assertFalse(CalenUtil.chkCalen(o, 2024, 5, 16, Calendar.THURSDAY, 3, 3, 31));
        assertFalse(CalenUtil.chkCalen(o, 2024, 5, 22, Calendar.WEDNESDAY, 4, 4, 31));
        assertFalse(CalenUtil.chkCalen(o, 2024, 7, 17, Calendar.WEDNESDAY, 3, 3, 31));
        o.setHidukeTo("");
        // An empty end date leaves the range open, so July 17 matches.
        assertTrue(CalenUtil.chkCalen(o, 2024, 7, 17, Calendar.WEDNESDAY, 3, 3, 31));
        // week kind "N" counts weeks of the month, otherwise the weekday's turn in the month
        o.setWeekkbn("N");
        // Under "N", passing 2 as the first week number makes the check fail even though week 3 is
        // set.
        assertFalse(CalenUtil.chkCalen(o, 2024, 5, 15, Calendar.WEDNESDAY, 2, 3, 31));
        o.setWeekkbn("");
        o.setWeek5("Y");
        // With the fixed days "1@15", the 15th still matches. The fifth Wednesday, the 29th, does
        // not, even though week 5 is now set.
        o.setShiteibi("1@15");
        assertTrue(CalenUtil.chkCalen(o, 2024, 5, 15, Calendar.WEDNESDAY, 3, 3, 31));
        assertFalse(CalenUtil.chkCalen(o, 2024, 5, 29, Calendar.WEDNESDAY, 5, 5, 31));
        o.setGetumatu("Y");
        // With month-end set, day 31 in a month whose last day is 31 matches, even though 31 is
        // not among the fixed days.
        assertTrue(CalenUtil.chkCalen(o, 2024, 7, 31, Calendar.WEDNESDAY, 5, 5, 31));
        // a day list with a month replaces the fixed days
        o.setDays("15");
        o.setTuki("6");
        // May 15 no longer matches once the day list 15 is tied to month 6.
        assertFalse(CalenUtil.chkCalen(o, 2024, 5, 15, Calendar.WEDNESDAY, 3, 3, 31));
    }
}
