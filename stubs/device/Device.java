/*
 * Stand-in for the phone. It runs the app under Robolectric, starts the manifest's launcher
 * activity and does the user's part from a script file, one step a line, printing after each step
 * what a user would see. It is not part of the test run:
 *
 *   mvn -q test -Dtest=Device -Ddevice.script=FILE
 *
 * Steps: start [Activity] [KEY=VALUE ...] (VALUE may be int:N, long:N or bool:B; data=URI makes it
 * an ACTION_VIEW of that URI; "ext:" in it is the shared storage root and
 * content:FILE serves FILE as a content URI), pref KEY VALUE (int:N, bool:B or a string; set before
 * start), click ID [N], longclick ID [N] (the N-th shown view with that id, from 0), text ID VALUE,
 * item ID POS, longitem ID POS,
 * swipe ID left|right|up|down, tap X Y, drag X1 Y1 X2 Y2 (screen pixels, as shot draws them),
 * menu N, button positive|negative|neutral, choose N, date Y M D, time H M, back,
 * push FILE ext:PATH, pull ext:PATH FILE, receive Receiver [KEY=VALUE ...], alarms, fire,
 * notifications, widget [tap], shot FILE.png. Lines starting with # are comments.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceWebView.class, DeviceMediaPlayer.class})
public class Device {

    private static final String PKG = "info.androidx.daycalf";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int toasts = 0;
    private int widgetId = 0;

    @Test
    public void run() throws Exception {
        // Background work runs at once, its result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String script = System.getProperty("device.script");
        if (script == null) {
            System.out.println("device: give -Ddevice.script=FILE");
            return;
        }
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println();
            System.out.println("> " + line);
            try {
                step(line.split("\\s+"), line);
            } catch (Throwable e) {
                System.out.println("exception: " + e);
                for (StackTraceElement el : e.getStackTrace()) {
                    if (el.getClassName().startsWith(PKG)) {
                        System.out.println("    at " + el);
                    }
                }
            }
            try {
                settle();
                print();
            } catch (Throwable e) {
                System.out.println("exception: " + e);
            }
        }
    }

    private void step(String[] w, String line) throws Exception {
        switch (w[0]) {
            case "start": {
                Intent intent;
                int first = 1;
                if (w.length > 1 && !w[1].contains("=")) {
                    intent = new Intent(app, Class.forName(PKG + "." + w[1]));
                    first = 2;
                } else {
                    intent = app.getPackageManager().getLaunchIntentForPackage(PKG);
                }
                extras(intent, w, first);
                startActivity(intent, -1);
                break;
            }
            case "pref":
                put(PreferenceManager.getDefaultSharedPreferences(app).edit(), w[1],
                        line.substring(line.indexOf(w[1]) + w[1].length()).trim()).commit();
                break;
            case "click":
                click(find(w));
                break;
            case "longclick":
                find(w).performLongClick();
                break;
            case "text":
                ((TextView) find(new String[] {w[0], w[1]})).setText(line.substring(line.indexOf(w[1]) + w[1].length()).trim());
                break;
            case "item":
            case "longitem": {
                AdapterView<?> list = (AdapterView<?>) find(new String[] {w[0], w[1]});
                int pos = Integer.parseInt(w[2]);
                View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                if (row == null) {
                    // A row that is not laid out is built by the adapter and clicked without
                    // scrolling, where a phone user would first have to scroll it into view.
                    row = list.getAdapter().getView(pos, null, list);
                }
                long id = list.getAdapter().getItemId(pos);
                if (w[0].equals("item")) {
                    list.performItemClick(row, pos, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    // The listener is called directly, so a false return opens no context menu,
                    // unlike a list's long press on a phone.
                    list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id);
                }
                break;
            }
            case "swipe":
                swipe(find(new String[] {w[0], w[1]}), w[2]);
                break;
            case "tap":
            case "drag": {
                float[] p = new float[4];
                for (int i = 0; i < 4; i++) {
                    p[i] = Float.parseFloat(w[w[0].equals("tap") ? 1 + i % 2 : 1 + i]);
                }
                finger(p[0], p[1], p[2], p[3]);
                break;
            }
            case "date":
                ((DatePickerDialog) openDialog()).updateDate(Integer.parseInt(w[1]), Integer.parseInt(w[2]) - 1, Integer.parseInt(w[3]));
                break;
            case "time":
                ((TimePickerDialog) openDialog()).updateTime(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                break;
            case "push":
            case "pull": {
                Path from = Paths.get(path(w[1])), to = Paths.get(path(w[2]));
                if (to.toAbsolutePath().getParent() != null) {
                    Files.createDirectories(to.toAbsolutePath().getParent());
                }
                Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                System.out.println("copied " + from + " to " + to);
                break;
            }
            case "widget": {
                // a home screen with WidgetDayCal placed on it the first time
                AppWidgetManager wm = AppWidgetManager.getInstance(app);
                if (widgetId == 0) {
                    @SuppressWarnings("unchecked")
                    Class<? extends AppWidgetProvider> c = (Class<? extends AppWidgetProvider>) Class.forName(PKG + ".WidgetDayCal");
                    // The widget is created directly in this process rather than placed by a
                    // launcher.
                    widgetId = shadowOf(wm).createWidget(c, app.getResources().getIdentifier("widgetdaycal", "layout", PKG));
                    shadowOf(Looper.getMainLooper()).idle();
                }
                View home = shadowOf(wm).getViewFor(widgetId);
                if (w.length > 1 && w[1].equals("tap")) {
                    home.findViewById(app.getResources().getIdentifier("widgetmain", "id", PKG)).performClick();
                } else {
                    System.out.println("widget:");
                    texts(home, "    ");
                }
                break;
            }
            case "menu":
                // N goes to Robolectric's clickMenuItem as a menu item id, not as a position, and
                // the item is selected without the options menu being shown.
                shadowOf(top()).clickMenuItem(Integer.parseInt(w[1]));
                break;
            case "button": {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                int which = w[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
                        : w[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                d.getButton(which).performClick();
                break;
            }
            case "choose":
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(w[1]));
                break;
            case "back": {
                Dialog d = openDialog();
                if (d != null) {
                    key(d.getWindow().getDecorView(), d, null);
                } else {
                    key(null, null, top());
                }
                break;
            }
            case "receive": {
                Intent intent = new Intent(app, Class.forName(PKG + "." + w[1]));
                extras(intent, w, 2);
                ((BroadcastReceiver) Class.forName(PKG + "." + w[1]).getDeclaredConstructor().newInstance())
                        .onReceive(app, intent);
                break;
            }
            case "alarms":
                for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
                    Intent i = shadowOf(a.operation).getSavedIntent();
                    System.out.println("alarm: at " + new java.util.Date(a.triggerAtTime)
                            + (a.interval > 0 ? " every " + a.interval / 60000 + " min" : "")
                            + " -> " + i.getComponent().getShortClassName() + " " + i.getExtras());
                }
                break;
            case "fire": {
                ShadowAlarmManager.ScheduledAlarm a = alarms().peekNextScheduledAlarm();
                if (a == null) {
                    System.out.println("no alarm");
                    break;
                }
                // The alarm goes off at once and the clock stays where it is, where a phone waits
                // for the alarm's time.
                alarms().fireAlarm(a);
                // a phone moves a repeating alarm that went off late on to its next time to come
                for (ShadowAlarmManager.ScheduledAlarm s : alarms().getScheduledAlarms()) {
                    long late = System.currentTimeMillis() - s.triggerAtTime;
                    if (s.interval > 0 && late > 0) {
                        ((AlarmManager) app.getSystemService(Application.ALARM_SERVICE))
                                .setRepeating(s.type, s.triggerAtTime + (late / s.interval + 1) * s.interval, s.interval, s.operation);
                    }
                }
                break;
            }
            case "notifications": {
                NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
                for (Notification n : shadowOf(nm).getAllNotifications()) {
                    System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            }
            case "shot": {
                // the activity, and an open dialog on top of it, dimmed behind as on a phone
                View root = top().getWindow().getDecorView();
                Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                root.draw(canvas);
                Dialog d = openDialog();
                if (d != null) {
                    View dv = d.getWindow().getDecorView();
                    // The dim is a fixed 0x99 black and the dialog is centred, where a phone takes
                    // both from the dialog's window and theme.
                    canvas.drawColor(0x99000000);
                    canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
                    dv.draw(canvas);
                }
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[1]);
                break;
            }
            default:
                System.out.println("unknown step: " + w[0]);
        }
    }

    /** The activity under a new one is paused and stopped, as on a phone. */
    private void startActivity(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause().saveInstanceState(new Bundle()).stop();
        }
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent);
        stack.push(ctl);
        nextRequest.push(requestCode);
        ctl.setup();
    }

    /** Follows the app: activities it starts are started, finished ones hand their result back. */
    private void settle() throws Exception {
        // At most 20 rounds per step; a chain of starts and finishes longer than that is taken up
        // only after the next step.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // every start is recorded here, the app's and a widget's PendingIntent alike
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) {
                Intent i = next.intent;
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(PKG)) {
                    startActivity(i, next.requestCode);
                } else {
                    Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
                    for (Intent o = i; o != null; o = o == inner ? null : inner) {
                        System.out.println("started outside the app: " + o.getAction() + " " + (o.getData() != null ? o.getData() : "")
                                + (o.getType() != null ? " " + o.getType() : "")
                                + (o.getParcelableExtra(Intent.EXTRA_STREAM) != null ? " " + o.getParcelableExtra(Intent.EXTRA_STREAM) : ""));
                    }
                }
                continue;
            }
            if (stack.isEmpty()) {
                return;
            }
            Activity act = top();
            ShadowActivity sa = shadowOf(act);
            if (act.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                int req = nextRequest.isEmpty() ? -1 : nextRequest.pop();
                if (stack.isEmpty()) {
                    // the next round delivers what its last callbacks sent (onStop's broadcast to the widget), as a phone does
                    System.out.println(act.getClass().getSimpleName() + " finished; the app is closed");
                    continue;
                }
                if (req >= 0) {
                    shadowOf(top()).receiveResult(new Intent(app, act.getClass()), sa.getResultCode(), sa.getResultIntent());
                }
                stack.peek().restart().start().resume();
                continue;
            }
            return;
        }
    }

    private final Deque<Integer> nextRequest = new ArrayDeque<>();

    private void print() {
        if (stack.isEmpty()) {
            return;
        }
        Activity act = top();
        System.out.println("activity: " + act.getClass().getSimpleName() + " \"" + act.getTitle() + "\"");
        texts(act.getWindow().getDecorView(), "  ");
        Dialog d = openDialog();
        if (d != null) {
            System.out.println("dialog:");
            if (d instanceof AlertDialog) {
                ShadowAlertDialog sd = shadowOf((AlertDialog) d);
                if (sd.getTitle() != null && sd.getTitle().length() > 0) System.out.println("    title: " + sd.getTitle());
                if (sd.getMessage() != null && sd.getMessage().length() > 0) System.out.println("    message: " + sd.getMessage());
                pickers(d.getWindow().getDecorView());
                if (((AlertDialog) d).getListView() != null && sd.getItems() != null) {
                    for (int i = 0; i < sd.getItems().length; i++) System.out.println("    " + i + ": " + sd.getItems()[i]);
                }
                for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button btn = ((AlertDialog) d).getButton(b);
                    if (btn != null && btn.getVisibility() == View.VISIBLE) {
                        System.out.println("    button " + (b == AlertDialog.BUTTON_POSITIVE ? "positive" : b == AlertDialog.BUTTON_NEGATIVE ? "negative" : "neutral") + ": " + btn.getText());
                    }
                }
            } else {
                CharSequence title = shadowOf(d).getTitle();
                if (title != null && title.length() > 0) System.out.println("    title: " + title);
                texts(d.getWindow().getDecorView(), "    ");
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
        }
    }

    private void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // text drawn in a transparent colour is not seen
            if (t != null && t.length() > 0 && Color.alpha(((TextView) v).getCurrentTextColor()) > 0) {
                System.out.println(indent + "[" + idName(v) + "] " + t.toString().replace("\n", " / "));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), indent);
            }
        }
    }

    /** What the date and time pickers of a dialog show. */
    private static void pickers(View v) {
        if (v instanceof DatePicker) {
            DatePicker p = (DatePicker) v;
            System.out.println("    date: " + p.getYear() + " " + (p.getMonth() + 1) + " " + p.getDayOfMonth());
        } else if (v instanceof TimePicker) {
            System.out.println("    time: " + ((TimePicker) v).getHour() + " " + ((TimePicker) v).getMinute());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** The dialogs open over the current activity, the newest first. */
    private List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == top()) {
                open.add(0, d);
            }
        }
        return open;
    }

    private Dialog openDialog() {
        List<Dialog> open = openDialogs();
        return open.isEmpty() ? null : open.get(0);
    }

    /**
     * The view with that id name, in the open dialogs first, else in the activity; the n-th shown
     * one (from 0) where several views have the id, as the day cells of the calendar do.
     */
    private View find(String[] w) {
        String name = w[1];
        int n = w.length > 2 ? Integer.parseInt(w[2]) : 0;
        int id = app.getResources().getIdentifier(name, "id", PKG);
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (Dialog d : openDialogs()) {
            collect(d.getWindow().getDecorView(), id, found);
        }
        collect(top().getWindow().getDecorView(), id, found);
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + name + (n > 0 ? " " + n : "") + " on the screen");
        }
        return found.get(n);
    }

    private static void collect(View v, int id, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private void click(View v) {
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            touch(v, 0, 0);
        }
    }

    private void swipe(View v, String dir) {
        int d = 200;
        // A swipe is always 200 pixels from the view's middle, whatever its size, unlike a real
        // finger's length and speed.
        touch(v, dir.equals("left") ? -d : dir.equals("right") ? d : 0, dir.equals("up") ? -d : dir.equals("down") ? d : 0);
    }

    /** A finger put down on the view's middle, moved by (dx, dy) and lifted. */
    private void touch(View v, int dx, int dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        gesture(v, 0, 0, x, y, x + dx, y + dy);
    }

    /**
     * A finger put down at screen pixel (x1, y1), moved in a few steps to (x2, y2) and lifted: on
     * the open dialog where shot draws it, else on the activity's window.
     */
    private void finger(float x1, float y1, float x2, float y2) {
        View root = top().getWindow().getDecorView();
        Dialog d = openDialog();
        if (d == null) {
            gesture(root, 0, 0, x1, y1, x2, y2);
        } else {
            View dv = d.getWindow().getDecorView();
            gesture(dv, (root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f, x1, y1, x2, y2);
        }
    }

    /**
     * A finger on the view, which lies at (ox, oy): down at (x1, y1), moved in a few steps to
     * (x2, y2) and lifted. The screen is drawn before the finger comes; the finger takes its
     * time, and a list's click comes a moment after the lift.
     */
    private static void gesture(View v, float ox, float oy, float x1, float y1, float x2, float y2) {
        Duration moment = Duration.ofMillis(150);
        // The looper clock moves only by these 150 ms pauses, one before the finger and one after
        // each event, so a gesture of five moves takes 1050 ms.
        shadowOf(Looper.getMainLooper()).idleFor(moment);
        long t = SystemClock.uptimeMillis();
        int steps = x1 == x2 && y1 == y2 ? 0 : 5;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = steps == 0 ? 1 : Math.min(i, steps) / (float) steps;
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
            e.offsetLocation(-ox, -oy);
            v.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(moment);
        }
    }

    private void key(View view, Dialog d, Activity a) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (d != null) {
            d.dispatchKeyEvent(down);
            if (d.isShowing()) {
                d.dispatchKeyEvent(up);
            }
        } else {
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    }

    private static void extras(Intent intent, String[] w, int first) throws java.io.IOException {
        for (int i = first; i < w.length; i++) {
            String k = w[i].substring(0, w[i].indexOf('='));
            String v = w[i].substring(w[i].indexOf('=') + 1);
            if (k.equals("data")) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(path(v)));
            } else if (v.startsWith("int:")) {
                intent.putExtra(k, Integer.parseInt(v.substring(4)));
            } else if (v.startsWith("long:")) {
                intent.putExtra(k, Long.parseLong(v.substring(5)));
            } else if (v.startsWith("bool:")) {
                intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            } else {
                intent.putExtra(k, v);
            }
        }
    }

    /**
     * "ext:" stands for the shared storage root, where the app keeps its folder. "content:FILE" is
     * served as a content URI that streams FILE, as a mail app hands over an attachment.
     */
    private static String path(String v) throws java.io.IOException {
        v = v.replace("ext:", Environment.getExternalStorageDirectory().getPath() + "/");
        if (v.startsWith("content:") && !v.startsWith("content://")) {
            String file = v.substring("content:".length());
            Uri uri = Uri.parse("content://device/" + Uri.encode(new java.io.File(file).getName()));
            // Only an input stream is registered for the URI; no provider stands behind it as a
            // mail app's attachment would have.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(uri, new java.io.ByteArrayInputStream(Files.readAllBytes(Paths.get(file))));
            return uri.toString();
        }
        return v;
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor e, String k, String v) {
        if (v.startsWith("int:")) {
            return e.putInt(k, Integer.parseInt(v.substring(4)));
        } else if (v.startsWith("bool:")) {
            return e.putBoolean(k, Boolean.parseBoolean(v.substring(5)));
        }
        return e.putString(k, v);
    }
}
