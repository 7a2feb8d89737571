/*
 * Shows a grid from SelectGallaryAdapter and returns the tapped cell's index to the caller. A tap
 * sets RESULT_OK with a "POSITION" int extra and finishes the activity. The static context field
 * holds the application context only while the activity lives, and is cleared in onDestroy.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

@SuppressWarnings("javadoc")
public class SelectGallaryActivity extends Activity implements AdapterView.OnItemClickListener {
	
    static final int REQUEST_OK = 1;

    private static Context mContext;
			
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectgallary);
        
    	mContext = this.getApplicationContext();

		// Gallaryを生成
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
        gridview.setAdapter(new SelectGallaryAdapter(this));

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

			Intent intent = new Intent(); // インテントを作成
			// The grid position is the index into SelectGallaryAdapter.mThumbIds, so 0 is the only
			// value with one entry.
			intent.putExtra("POSITION", position);
			setResult(RESULT_OK, intent);
			finish();
			
        
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a RESULT_OK reply to request code REQUEST_OK shows the "TEXT" extra as a toast.
        if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
            Toast.makeText(this, intent.getStringExtra("TEXT"), Toast.LENGTH_SHORT).show();
        }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        mContext = null;
     
	}
	


}
