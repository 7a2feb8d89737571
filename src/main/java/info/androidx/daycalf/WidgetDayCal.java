/*
 * App widget provider: every update points each placed widget's tap at MainActivity, then sends
 * the ALL broadcast to WidgetReceiver, which fills in today's count and schedules the next
 * refresh. Enabling appends a marker to widget.txt in app-private storage and disabling deletes
 * that file, so the file is created with the first placed widget and removed with the last.
 */
package info.androidx.daycalf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * ウィジェット処理
 */
public class WidgetDayCal extends AppWidgetProvider {

    /** widget file */
    public static final String WIDGETFILE = "widget.txt";
    private final String TAG = "aaa";

    /** アラーム */
    public static final String ALL = "info.androidx.daycal.widget";
    public static final String UPDATE = "info.androidx.daycal.widget.update";
    /** クリック時 */
    public static final String CLICK = "info.androidx.daycal.widget.click";

    @Override
    public void onEnabled(Context context) {
        // The first widget instance is placed on to the home screen
        Log.d(TAG, "onEnabled");
        super.onEnabled(context);


        try {
            FileOutputStream fw = null;
            // MODE_APPEND adds to any existing file, so each further onEnabled call appends
            // another marker.
            fw = context.openFileOutput(WIDGETFILE, Context.MODE_APPEND); // 「widget.txt」ファイルを開く
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(fw, "UTF-8")); // PrintWriterオブジェクトを得る
            pw.append("ok");// 指定されたファイルへ出力
            pw.close(); // ファイルを閉じる

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int i = 0; i < appWidgetIds.length; i++) {
            int wid = appWidgetIds[i];
            // Get the layout for the App Widget and attach an onClick listener
            // to
            // the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetdaycal);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the widget ID as request code gives each widget its own PendingIntent; with
            // flags 0 an existing matching one is returned unchanged.
            PendingIntent pintent = PendingIntent.getActivity(context, wid, intent, 0);
            views.setOnClickPendingIntent(R.id.widgetmain, pintent);
            appWidgetManager.updateAppWidget(wid, views);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // 今日の件数を表示し、0時の更新を設定する
        context.sendBroadcast(new Intent(context, WidgetReceiver.class).setAction(ALL));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d(TAG, "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "onDisabled");
        super.onDisabled(context);

        // Runs when the last widget is removed, deleting the file created in onEnabled.
        context.deleteFile(WIDGETFILE);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        super.onReceive(context, intent);
    }


}
