package info.androidx.daycalf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import info.androidx.daycalf.db.Osirase;
import info.androidx.daycalf.db.OsiraseDao;
import info.androidx.daycalf.db.Todo;
import info.androidx.daycalf.db.TodoDao;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "alarm";

	private Todo mTodo;
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	private TodoDao mTodoDao;
	private List<Todo> mTodoList = new ArrayList<Todo>();
	private SharedPreferences sharedPreferences;
	private String mNowdate;
	private Calendar mNowcalen;
	private Calendar mTmpcal = Calendar.getInstance();
	private MediaPlayer mp;
	private AudioManager audio;
	// The ringer mode before the first of the alarm sounds still playing, and their number
	private static int sRingerMode;
	private static int sPlaying;

	@Override
	public void onReceive(Context context, Intent intent) {
		UtilEtc.logWrite("TodoReceiver.start");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
		
		mTodoDao = new TodoDao(context);
		mOsiraseDao = new OsiraseDao(context);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);
		mNowcalen = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added; month index 2 becomes "3" before the
		// string is passed to UtilString.dateformat.
		mNowdate = UtilString.dateformat(String.valueOf(mNowcalen.get(Calendar.YEAR)) + "-" + String.valueOf(mNowcalen.get(Calendar.MONTH) + 1) + "-" + String.valueOf(mNowcalen.get(Calendar.DATE)));
		String[] args = { mNowdate };
		mTodoList = mTodoDao.list("hiduke = ?", args, "hiduke,priority,_id");

		Calendar workcal = Calendar.getInstance();
		// The scheduling window runs from now to one hour later; nowtime and nowtimechk below are
		// its two ends.
		workcal.add(Calendar.HOUR_OF_DAY, 1);

		long nowtime = mNowcalen.getTimeInMillis();
		long nowtimechk = workcal.getTimeInMillis();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			if (bundle.get("KEY") != null) {
				Long key = bundle.getLong("KEY");
				
				if (bundle.get("TODO") == null) {
					String daytype = "";
					if (bundle.get("DAY") != null) {
						daytype = bundle.getString("DAY");
					}
					UtilEtc.logWrite("daytype:" + daytype);
					
					mOsirase = mOsiraseDao.load(key);
					String message = "" + mOsirase.getTitle();
					String[] lines = mOsirase.getContent().split("\n");
					if (lines.length > 0) {
						message += " " + lines[0];
					}
					boolean chk = true;

					if (mTodoList != null) {
						for (Todo tmptodo : mTodoList) {
							if ((mOsirase.getRowid().longValue() == tmptodo.getIdmedicine().longValue()) && tmptodo.getChecka().equals("Y")) {
								chk = false;
								UtilEtc.logWrite("false a todo:" + tmptodo.getTitle());
								continue;
							}
						}
					}

					// exeEcho starts the sound and returns, so the notification is posted while it
					// plays.
					if (chk) {
						// echo音
						exeEcho(context);
						
						//ステータスバーに通知
						NotificationManager nm;
						int icon = R.drawable.icon;
						CharSequence contentTitle = context.getText(R.string.app_name);
						long when = System.currentTimeMillis();
						nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);	
						Notification notification = new Notification(icon, contentTitle, when);

						// クリック時のアクションを設定する。
						Intent exeIntent = new Intent(context, MainActivity.class);
						// フラグを設定する。
						exeIntent.putExtra(MainActivity.ALARM_KEY, true);
						// The row id serves as both the ALARM_ID extra and the notification id, so
						// a later alert for the same row replaces the one already shown.
						int keyrowid = Integer.valueOf(String.valueOf(mOsirase.getRowid()));
						exeIntent.putExtra(MainActivity.ALARM_ID, keyrowid);
						// 通知ごとに別のインテントとして扱わせる
						exeIntent.setType(mOsirase.getRowid() + daytype);
						exeIntent.setData(Uri.parse("http://galleryapp/" + mOsirase.getRowid() + daytype));
						
						// Every content intent uses request code 0 with FLAG_UPDATE_CURRENT. The
						// type and data built from row id plus slot keep the intents distinct
						// under Intent.filterEquals, so one notice's tap action does not overwrite
						// another's.
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, exeIntent, PendingIntent.FLAG_UPDATE_CURRENT );
						
						Context appcon = context.getApplicationContext();
						NotificationCompat.Builder builder = new NotificationCompat.Builder(appcon, getChannel(appcon));
						builder.setContentIntent(contentIntent);
						builder.setTicker(context.getText(R.string.app_name));
						builder.setSmallIcon(R.drawable.icon);
						builder.setContentTitle(context.getText(R.string.app_name));
						builder.setContentText(message);
						builder.setWhen(System.currentTimeMillis());
						if (FuncApp.mAlermVibrator > 0) {
							// The pattern waits 0 ms, then vibrates for the configured seconds; a
							// setting of 3 gives {0, 3000}.
							long vibrate[] = {0, FuncApp.mAlermVibrator * 1000};
							builder.setVibrate(vibrate);
						}
						builder.setAutoCancel(true);

						NotificationManager nmogr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
						nmogr.notify(keyrowid, builder.build());
												
						// Returns straight after posting; nothing further runs for a fired alarm.
						return;
					}
				} else {
					
					mTodo = mTodoDao.load(key);
					// The date string is prepended directly to the title, with no separator.
					String message = mTodo.getHiduke() + mTodo.getTitle();
					String[] lines = mTodo.getContent().split("\n");
					if (lines.length > 0) {
						message += " " + lines[0];
					}
					if (!message.equals("")) {
						// echo音
						exeEcho(context);
						
						//ステータスバーに通知
						NotificationManager nm;
						int icon = R.drawable.icon;
						CharSequence contentTitle = context.getText(R.string.app_name);
						long when = System.currentTimeMillis();
						nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);	
						Notification notification = new Notification(icon, contentTitle, when);

						// クリック時のアクションを設定する。
						Intent exeIntent = new Intent(context, MainActivity.class);
						// フラグを設定する。
						exeIntent.putExtra(MainActivity.ALARM_KEY, true);
						exeIntent.putExtra(MainActivity.ALARM_DATE, mTodo.getHiduke());
						int keyrowid = Integer.valueOf(String.valueOf(mTodo.getRowid()));
						exeIntent.putExtra(MainActivity.ALARM_ID, keyrowid);
						// 通知ごとに別のインテントとして扱わせる
						exeIntent.setType(String.valueOf(mTodo.getRowid()));
						
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, exeIntent, PendingIntent.FLAG_UPDATE_CURRENT );
						
						Context appcon = context.getApplicationContext();
						NotificationCompat.Builder builder = new NotificationCompat.Builder(appcon, getChannel(appcon));
						builder.setContentIntent(contentIntent);
						builder.setTicker(context.getText(R.string.app_name));
						builder.setSmallIcon(R.drawable.icon);
						builder.setContentTitle(context.getText(R.string.app_name));
						builder.setContentText(message);
						builder.setWhen(System.currentTimeMillis());
						if (FuncApp.mAlermVibrator > 0) {
							long vibrate[] = {0, FuncApp.mAlermVibrator * 1000};
							builder.setVibrate(vibrate);
						}
						builder.setAutoCancel(true);

						NotificationManager nmogr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
						nmogr.notify(keyrowid, builder.build());
												
						return;
					}
				}
			} else {
				// With no KEY, this is the scheduling pass over notices that the calendar rules
				// select for today.
				List<Osirase> rows = getListSelecedAllTask();
				UtilEtc.logWrite("row:" + rows.toString());

				String alarm = "";
				String jikan = "";
				String daytype = "";
				for (Osirase osirase : rows) {
					//	1-3の服用があるデータの時の処理
			        for (int i = 0; i < 3; i++) {
						if (i == 0) {
							alarm = osirase.getAlarma();
							jikan = osirase.getJikana();
							daytype = "1"; 
						} else if (i == 1) {
							alarm = osirase.getAlarmb();
							jikan = osirase.getJikanb();
							daytype = "2"; 
						} else if (i == 2) {
							alarm = osirase.getAlarmc();
							jikan = osirase.getJikanc();
							daytype = "3"; 
						}
						if (jikan.equals("")) {
							// An empty time is treated as midnight, so it only falls in the window
							// when the pass runs within the hour before 00:00.
							jikan = "00:00";
						}
						
						try {
							Calendar tmpcal = Calendar.getInstance();
							boolean select = false;
							if (alarm.equals("Y")) {
								long strtime = UtilString.toCalendar(mNowdate + " " + jikan, tmpcal).getTimeInMillis();
								
								UtilEtc.logWrite(daytype + " medicine:" + osirase.getTitle() + " " + mNowdate + " " + jikan);
								// A slot is due when its time lies inside the window. With the
								// pass at 10:20, a slot at 11:00 is scheduled, while 09:00 (past)
								// and 12:00 (too far) are not.
								if ((nowtime <= strtime) && (nowtimechk >= strtime)) {
									UtilEtc.logWrite("ok " + daytype + " osirase:" + osirase.getTitle());
									select = true;
								}
							}
							if (select) {
								UtilEtc.logWrite("ok osirase:" + osirase.getTitle());
								Calendar cal = Calendar.getInstance();
	
								AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								Context appcon = context.getApplicationContext();
								Intent intentn = new Intent(appcon, TodoReceiver.class);
								// The type and data include row id and slot, so each slot has its
								// own PendingIntent. Cancel followed by set then replaces only
								// that slot's earlier alarm.
								intentn.setType(osirase.getRowid() + daytype);
								intentn.setData(Uri.parse("http://galleryapp/" + osirase.getRowid() + daytype));
								intentn.putExtra("KEY", osirase.getRowid());
								intentn.putExtra("DAY", daytype);
								PendingIntent pintent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentn, PendingIntent.FLAG_UPDATE_CURRENT);
								// This parse appends seconds, unlike the parse used for the window
								// check above.
								Calendar workingcal = UtilString.toCalendar(mNowdate + " " + jikan + ":00", cal);
								am.cancel(pintent);
								am.set(AlarmManager.RTC_WAKEUP, workingcal.getTimeInMillis(), pintent);
							}
						} catch (Exception e) {
							// A failure in one slot is logged and the loop moves on to the next
							// slot and notice.
							Log.e("DEBUGTAG", "Exception", e);
						}				
					}
				}
		        	
			}
		}
		
		
	}

	/**
	 * Vibrates for the configured seconds. When a sound is selected (index above 0), it forces the
	 * ringer to normal and plays at the alarm volume, without blocking the caller. Each player is
	 * released when its playback ends, and the ringer mode is restored when the last one ends.
	 */
	private void exeEcho(Context context) {
		//vibrate
		if (FuncApp.mAlermVibrator > 0) {
			Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(FuncApp.mAlermVibrator * 1000);
		}

		//sound
		if (FuncApp.mSelectSound > 0) {
			// 現在の音量を取り出しておく
			audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The music-stream volume is read before the alarm volume replaces it, and is stored
			// under "mAlermOldVolume" below.
			int nCurrVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			// マナーモードを解除する
			int oldRingerMode = audio.getRingerMode();
			// Only the first of overlapping plays records the ringer mode. A second alarm starting
			// while one plays would otherwise save the already forced normal mode.
			if (sPlaying++ == 0) {
				sRingerMode = oldRingerMode;
			}
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			// ユーザーボリュームの場合
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);

			// The sound setting is an index into SelectSoundActivity.mSoundIds; index 0 never
			// reaches here because of the check above.
			mp = MediaPlayer.create(context, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
			mp.start();
			//preference
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("mAlermOldVolume", nCurrVolume);
			editor.commit();

			// 再生が終了したら
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					Log.d("music", "done playing music");
					player.release();
					// マナーモードを戻す
					if (--sPlaying == 0) {
						audio.setRingerMode(sRingerMode);
					}
				}
			});
			
		}
		
	}	

	/**
	 * 通知チャンネル（Android 8.0以上で必要）。音とバイブレーションは exeEcho が鳴らす。
	 */
	private String getChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android 8.0 and above the channel is created on every call. Creating an existing
			// channel id again does not change its importance.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getText(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(null, null);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}
		// Below Android 8.0 the compat builder ignores the channel id, so the same id is returned
		// either way.
		return CHANNEL_ID;
	}

	/**
	 * 今日アラームを鳴らすお知らせの一覧を取得する
	 */
	private List<Osirase> getListSelecedAllTask() {

		List<Osirase> rows = new ArrayList<Osirase>();
		int nYear = mNowcalen.get(Calendar.YEAR);
		int nMonth = mNowcalen.get(Calendar.MONTH) + 1;
		int nDay = mNowcalen.get(Calendar.DATE);
		// The weekday, week-of-month and nth-weekday values let CalenUtil.chkCalen test repeat
		// rules. Day 15 of a month has DAY_OF_WEEK_IN_MONTH 3.
		int nWeekday = mNowcalen.get(Calendar.DAY_OF_WEEK);
		int nWeekno = mNowcalen.get(Calendar.WEEK_OF_MONTH);
		int nDayno = mNowcalen.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		// The last day of the month comes from mTmpcal, which is created with the receiver
		// instance rather than from mNowcalen.
		int nLastday = mTmpcal.getActualMaximum(Calendar.DATE);

		// The query keeps notices with at least one enabled slot. The calendar check in the loop
		// then narrows them to those that apply today.
		String where = "(alarma = ? OR alarmb = ? OR alarmc = ?" + ")";
		String[] whereArgs = { "Y", "Y", "Y"}; 

		List<Osirase> listOs = mOsiraseDao.list(where, whereArgs, "title,_id");

		if (listOs != null) {
			for (Osirase osirase : listOs) {
				Boolean select = CalenUtil.chkCalen(osirase, nYear, nMonth, nDay, nWeekday, nWeekno, nDayno, nLastday);
				if (select) {
					rows.add(osirase);
				}
			}
		}
		return rows;
	}


}
