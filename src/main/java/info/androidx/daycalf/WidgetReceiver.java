/*
 * Refreshes every placed WidgetDayCal with the number of memo entries for today and arms a
 * one-shot alarm for just after the next midnight that delivers the same broadcast again, so the
 * count rolls over each day. It runs on the ALL broadcast from WidgetDayCal.onUpdate and on that
 * alarm. Each run builds the views from scratch, so it sets the click action again as well.
 */
package info.androidx.daycalf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * ウィジット定期見回り
 */
public class WidgetReceiver extends BroadcastReceiver {

    /**
     * Opened anew on each broadcast.
     */
    private MemoDao mMemoDao;

    /* (非 Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // インスタンスを取得
        AppWidgetManager appmanager = AppWidgetManager.getInstance(context);

        // Updating every placed instance of WidgetDayCal replaces its views.
        ComponentName widget = new ComponentName(context, WidgetDayCal.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetdaycal);

        mMemoDao = new MemoDao(context);

        // Running total of today's memo counts; with no rows it stays 0 and the widget shows 0.
        int calendarshukusai = 0;

        /* メモ */
        // WHERE条件
        String strWhere = "hiduke = '";
        String hiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        strWhere += hiduke;
        strWhere += "'";
        // DB
        List<Memo> resultCount = mMemoDao.listCount(strWhere);

        // The count column of every returned row is added up.
        for (Memo memoData : resultCount) {

            // 件数
            calendarshukusai += memoData.getCount();
        }

        // バッファに保存
        views.setTextViewText(R.id.textcount, String.valueOf(calendarshukusai));

        // WidgetDayCal と同じクリック時のアクション（アプリを開く）を残す
        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 here, unlike the per-widget codes in WidgetDayCal, so all widgets share
        // one PendingIntent after this update.
        views.setOnClickPendingIntent(R.id.widgetmain, PendingIntent.getActivity(context, 0, clickIntent, 0));

        // ウィジットの更新
        appmanager.updateAppWidget(appmanager.getAppWidgetIds(widget), views);

        // アラーム設定

        // インスタンスの生成
        Intent alarmIntent = new Intent(context, WidgetReceiver.class);
        alarmIntent.setAction(WidgetDayCal.ALL);
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before creating a new one, so the
        // alarm below always uses a fresh one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManagerを解除
        am.cancel(sender);
        // カレンダー
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 1日足す
        calendar.add(Calendar.DATE, 1);
        // 0時に
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        // Calendarの時刻(1970年1月1日0時からのミリ秒)を取得し, アラームをセット
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

    }

}
