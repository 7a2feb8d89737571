package info.androidx.daycalf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import info.androidx.daycalf.db.TodoDao;

public class OnBootReceiver extends BroadcastReceiver {

	private TodoDao mHandDao;

	/**
	 * 1000 * 60 * 60 = 3,600,000 ms between alarms.
	 */
	public static final int PERIOD = 1000 * 60 * 60;		// 1時間

	// デバイス起動時に呼ばれるレシーバー
	// アラームの設定
	@Override
	public void onReceive(Context context, Intent intent) {

		Intent alarmIntent = new Intent(context, TodoReceiver.class);
		alarmIntent.setType("1");
		// TodoReceiver scans only when the intent has extras and no KEY; slot "0" is no slot.
		alarmIntent.putExtra("DAY", "0");
		// FLAG_CANCEL_CURRENT replaces any pending intent matching this one, so the extras just
		// set are the ones delivered.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// The first alarm is due at the current time, so it fires right away.
		long firstTime = System.currentTimeMillis();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		am.cancel(sender);

		// PERIOD毎に繰り返す
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, PERIOD, sender);
	}

}
