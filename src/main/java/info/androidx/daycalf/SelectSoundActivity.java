/*
 * Lets the user pick an alarm sound, the vibration time and the alarm volume. FuncApp's static
 * settings are loaded on create, and a tapped list row plays its sample at the seekbar volume.
 * While the screen is open, the ringer is forced to normal. The back key restores the music volume
 * and ringer mode captured on entry and writes the three choices to preferences. Saved instance
 * state carries those captured values and the current choices across recreation. The vibration
 * time comes back from DialogCalc through execCalc.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;

@SuppressWarnings("javadoc")
public class SelectSoundActivity extends Activity implements DialogCalcImple {

	public static final int NUM_VIBRATE = 1;

	/**
	 * Index 0 means no sound and is never played; indices 1 to 10 map to list rows "sound1" to
	 * "sound10", so a list position indexes this array directly.
	 */
	public static final Integer[] mSoundIds = {

		0, R.raw.sound1, R.raw.sound2, R.raw.sound3,
		R.raw.sound4, R.raw.sound5, R.raw.sound6,
		R.raw.sound7, R.raw.sound8, R.raw.sound9,
		R.raw.sound10

	};

	private String mHiduke;
	private String mNengetu;

	// SharedPreferencesクラスのリソースを取得するためのフィールド
	private SharedPreferences sharedPreferences;

	// サンプル音の再生
	private MediaPlayer mp;

	// マナーモードのバックアップエリア
	private int mRingermode;
	private AudioManager  mAudio;

	private SeekBar mSeekbarVolume;
	/**
	 * Music stream volume from before any sample is played, written back on the back key.
	 */
	private int mNowvokume = 0;

	// 画面
	private static Display mDisplay;

	private Button mBtnVibrate;
	private TextView mTxtVibrate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsound);

        // 画面サイズ
        mDisplay = getWindowManager().getDefaultDisplay();


        // SharedPreferencesオブジェクトを取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Preferenceから入力情報をコントローラ変数へ転送
        FuncApp.getSharedPreferences(sharedPreferences, this);
        // A recreated screen keeps what was chosen; it is stored only on back.
        if (savedInstanceState != null) {
            FuncApp.mSelectSound = savedInstanceState.getInt("mSelectSound");
            FuncApp.mAlermVibrator = savedInstanceState.getInt("mAlermVibrator");
        }



    	// シート作成
		mBtnVibrate = (Button) findViewById(R.id.BtnVibrate);
		mBtnVibrate.setOnClickListener(numberClickListener);
		mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));

        // 音量つまみの設定
        mSeekbarVolume = (SeekBar)findViewById(R.id.seekbarVolume);
		mAudio = (AudioManager)this.getSystemService(AUDIO_SERVICE);

		//seekBarの最大値を決定。端末のメディアボリュームの最大値を指定する。
		int nMyMaxVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSeekbarVolume.setMax(nMyMaxVolume);

		// 普段の値
		mSeekbarVolume.setProgress(FuncApp.mAlermVolume);
		// 現時点での音量チェック
		mNowvokume = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC);

		// マナーモードのバックアップ
		mRingermode = mAudio.getRingerMode();
		// A recreated screen keeps the volume and mode saved before this screen changed them.
		if (savedInstanceState != null) {
			// These override the values just read, which may already reflect this screen's own
			// ringer change and sample volume.
			mNowvokume = savedInstanceState.getInt("mNowvokume");
			mRingermode = savedInstanceState.getInt("mRingermode");
		}

		// マナーモード回避
		mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);


		// バイブレーション
		mTxtVibrate = (TextView) findViewById(R.id.TxtVibrate);
		mTxtVibrate.setText(getText(R.string.vibrate).toString() + "("
				+ getText(R.string.second) + ")");

		ListView lv = (ListView)findViewById(R.id.listview);
		// 選択可能
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(listOnItemClickListener);
		// アダプタの作成
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_singlelist_item);
		// One row per entry in mSoundIds, so the list has 11 rows and row i matches mSoundIds[i].
		int i = 0;
		for (Integer item : mSoundIds) {
			if (i == 0) {
				adapter.add(getText(R.string.notsound).toString());
			} else {
				adapter.add("sound" + String.valueOf(i));
			}

			i++;
		}
		// アダプタを結びつける
		lv.setAdapter(adapter);
		// FuncApp.mSelectSound must lie between 0 and 10 to mark a row.
		lv.setItemChecked(FuncApp.mSelectSound, true);

	}

	/*
	 * ListView項目が選ばれたのを監視
	 */
	final private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position・・・選択された項目
			// アラームの音を設定
			FuncApp.mSelectSound = position;

			// Position 0 only records the choice and plays nothing.
			if (position > 0) {   // サンプルを鳴らす
        		// Any sample still playing is stopped and released before the next one is created.
        		if (mp != null) {
        			// 停止
        			mp.stop();
        			mp.release();
        		}

        		//ボリュームシークバーから音量をセット
        		mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mSeekbarVolume.getProgress(), 0);

        		// create returns null when the player cannot be built, hence the check before
        		// start.
        		mp = MediaPlayer.create(SelectSoundActivity.this,
						mSoundIds[position]);
				if (mp != null) {
        			// 再生開始
        			mp.start();
        		}

			}

		}

	};

	/*
	 * 数字ボタンクリックのリスナーを作成
	 */
	final private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// バイブレーション
			UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);

			// mBtnVibrate is the only view given this listener; the dialog's result returns
			// through execCalc with NUM_VIBRATE.
			if (v == mBtnVibrate) {
				String viewTxt = ((Button) v).getText().toString();

				DialogCalc dialog = new DialogCalc(SelectSoundActivity.this,
						viewTxt, NUM_VIBRATE);
				dialog.show();
			}
		}
	};

	@Override
	public void backCalc(int reqCode) {
		// Do nothing
	}

	@Override
	public void execCalc(String expression, String outBuf, int reqCode) {
		String workBuf = expression;
	
		switch (reqCode) {
		case NUM_VIBRATE:

			// A numeric entry is truncated toward zero, so "2.7" gives 2; anything checkNum
			// rejects gives 0.
			if (UtilString.checkNum(workBuf)) {
				FuncApp.mAlermVibrator = (int) Double.parseDouble(workBuf);
			} else {
				FuncApp.mAlermVibrator = 0;
			}

			mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));
			break;

		}
	}

	// 終了
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {

		  // Acting only on ACTION_DOWN runs this once per press, and the event still goes to super
		  // so the activity closes as usual; choices reach preferences only on this path.
		  if (((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				// 音量を元の値に戻す
				mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume, 0);


				// マナーモードバックアップを復元
				mAudio.setRingerMode(mRingermode);

				// preferencesの設定
				SharedPreferences.Editor edit = sharedPreferences.edit();

				edit.putInt("mSelectSound", FuncApp.mSelectSound);
				edit.putInt("mAlermVibrator", FuncApp.mAlermVibrator);
				// The stored volume is the seekbar progress, between 0 and the stream maximum.
				edit.putInt("mAlermVolume", mSeekbarVolume.getProgress());

				edit.commit();


		  }

		  return super.dispatchKeyEvent(event);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so a recreated screen restores the original volume and mode rather
		// than its own changes.
		outState.putInt("mNowvokume", mNowvokume);
		outState.putInt("mRingermode", mRingermode);
		outState.putInt("mSelectSound", FuncApp.mSelectSound);
		outState.putInt("mAlermVibrator", FuncApp.mAlermVibrator);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player exists only if a sample was tapped.
		if (mp != null) {
			mp.release();
		}
	}

}
