/*
 * Shows the settings screen built from the R.xml.pref resource.
 */
package info.androidx.daycalf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class PreferenceAppActivity extends PreferenceActivity {
    // 初回のみ起動されるメソッド
    @Override
    public void onCreate(final Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          // xmlファイルから設定画面を生成
          addPreferencesFromResource(R.xml.pref);

    }
}
