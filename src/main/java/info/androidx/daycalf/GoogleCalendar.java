package info.androidx.daycalf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.daycalf.db.Todo;
import info.androidx.daycalf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Google カレンダーから情報を取得する
 */
public class GoogleCalendar {
    /**
     * The provider authority depends on the OS release. Only the first three characters are
     * parsed, for example "4.0.3" becomes 4.0 and "14" becomes 14. A non-numeric prefix falls
     * back to 2.2.
     */
    public static String AUTHORITY;
    static {
        // OSバージョンを取得
        String os_ver = Build.VERSION.RELEASE;
        float fos_ver = 0;
        if (os_ver.length() >= 3) {
            os_ver = os_ver.substring(0,3);
        }
        fos_ver = UtilString.checkNum(os_ver)?Float.valueOf(os_ver):2.2f;

        // 2.2 here is a double while fos_ver is a float: "2.1" gives 2.1f, below 2.2, and selects
        // "calendar"; "2.2" gives 2.2f, which widens to slightly more than the double 2.2, so it
        // selects com.android.calendar.
        if (fos_ver < 2.2) {
            AUTHORITY = "calendar";
        } else {
            AUTHORITY = "com.android.calendar";
        }
    }

    /**
     * Used only to reach the ContentResolver.
     */
    Context mcontext;
    /**
     * Declared after the static block, and static initializers run in textual order, so AUTHORITY
     * is already set when this URI is built.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public GoogleCalendar(Context context) {
        mcontext = context;
    }

    /*
     * Google カレンダーから cal の時刻から term ミリ秒間の予定を取得する
     */
    public List<Todo> getCalendar(Calendar cal, long term) {
        // Returned empty when cal is null, when the calendars query gives no cursor, or when no
        // calendar is selected.
        List<Todo> list = new ArrayList<Todo>();
        if (cal != null) {
            //カレンダーの内容を取得（日時範囲を指定してInstanceから取得)
            //Cursor照会の準備
            ContentResolver cr = mcontext.getContentResolver();

          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
          SimpleDateFormat stf = new SimpleDateFormat("HH:mm");


            //カレンダーのリスト取得
            String [] projection =  {"_id", "displayName"};
            Cursor cur = cr.query(Uri.parse("content://" + AUTHORITY + "/calendars"),
                    projection,
                    "selected=1",
                    null,
                    null);

            if (cur == null) {return list;}
            if (!cur.moveToFirst()) {cur.close(); return list;}

            String [] tmpnames =  new String[cur.getCount()];
            int [] tmpids =  new int[cur.getCount()];
            // Copies one row per pass and then advances the cursor, so the arrays hold one entry
            // per selected calendar in cursor order.
            for (int curi = 0; curi < tmpnames.length; curi++) {
                tmpids[curi] = cur.getInt(0);
                tmpnames[curi] = cur.getString(1);
                cur.moveToNext();
            }
            cur.close();

            //カレンダーのリストループ
            if (tmpids.length > 0) {

                for (int cali = 0; cali < tmpids.length; cali++) {
                    // Calendarのインスタンス取得 ContentURIに期間を付加
                    Uri eventsUri = Uri.parse("content://" + AUTHORITY + "/instances/when");
                    Uri.Builder builder = eventsUri.buildUpon();

                    // The window is inclusive at both ends: with cal at midnight and term
                    // 86400000, endTime is 86399999 ms later, the last millisecond of that day.
                    long startTime = cal.getTimeInMillis();
                    long endTime = startTime+term - 1;

                    // The two values become path segments, giving a URI of the form
                    // instances/when/<start>/<end>.
                    ContentUris.appendId(builder, startTime);
                    ContentUris.appendId(builder, endTime);
                    //Instanceの取得
                    Cursor eventCursor =cr.query(builder.build(),
                                                 new String[] { "_id", "title", "begin", "end", "allDay", "color", "hasAlarm", "description", "eventLocation", "htmlUri"},
                                                 "Calendars._id=" + tmpids[cali],
                                                 null,
                                                 "startDay ASC, startMinute ASC");
                    if (eventCursor != null) {
                        //Instanceのリストループ
                        while (eventCursor.moveToNext()) {
                            // Get the field values
                            Long eventID  = eventCursor.getLong(0);
                            String title = eventCursor.getString(1);
                            Date sdate = new Date(eventCursor.getLong(2));
                            Date edate = new Date(eventCursor.getLong(3));
                            Boolean alday = !eventCursor.getString(4).equals("0");
                            int color = eventCursor.getInt(5);
                            Boolean alarm = !eventCursor.getString(6).equals("0");
                            String desc = eventCursor.getString(7);
                            String loca = eventCursor.getString(8);
                            String urit = eventCursor.getString(9);
                            // A missing description or location becomes an empty string, so the
                            // concatenation below never adds the text null.
                            if (desc==null){desc="";}
                            if (loca==null){loca="";}

                            // For example, description "Lunch" and location "Cafe" give "Lunch", a
                            // line separator, then "Cafe"; an empty location leaves the
                            // description unchanged.
                            if (!loca.equals("")) {
                                desc += System.getProperty("line.separator") + loca;
                            }

                            Todo todo = new Todo();
                            // rowid に 100000 を加える
                            todo.setRowid(eventID + 100000);
                            todo.setTitle(title);
                            todo.setContent(desc);

                            list.add(todo);
                        }
                        eventCursor.close();
                    }
                }
            }
        }
        return list;
    }

}
