/*
 * Lets the user pick which marks to hide, using a grid of every mark in
 * SelectMarkAdapter.mThumbIds. Tapping a cell toggles the mark in the adapter's hide list and
 * paints the cell black (hidden) or white (used). Two buttons empty or fill the whole list.
 * Register joins the list with commas into FuncApp.mNouseMark and the "nousemark" preference, then
 * closes. UseMarkAdapter reads the list back from mNouseMark, so the comma format must match on
 * both sides.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.daycalf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用しないマークを選択して保存する画面。
 */
public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener {
     
	private Button mBtnSelectAll;
	private Button mBtnSelectNoAll;
	private Button mBtnRegist;
	static final int REQUEST_OK = 1;
	private static Context mContext;
    private UseMarkAdapter mUseMarkAdapter;
    private SharedPreferences sharedPreferences;
     
    /**
     * 画面生成時の処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usegallary);

        mContext = getApplicationContext();
        
        //Button型変数にボタン情報を取得、リスナ登録
        mBtnSelectAll = (Button) findViewById(R.id.BtnSelectAll);
        mBtnSelectAll.setOnClickListener(selectClickListener);
        mBtnSelectNoAll = (Button) findViewById(R.id.BtnSelectNoAll);
        mBtnSelectNoAll.setOnClickListener(selectClickListener);
        mBtnRegist = (Button) findViewById(R.id.BtnRegist);
        mBtnRegist.setOnClickListener(registClickListener);
        
        GridView gridview = (GridView) findViewById(R.id.gridview);
         
        gridview.setOnItemClickListener(this);
        mUseMarkAdapter = new UseMarkAdapter(this);
        gridview.setAdapter(mUseMarkAdapter);
    }
     
     
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	boolean chk = true;
    	
    	List<String> result = new ArrayList<String>();
    	// A match is removed and the loop left at once. Continuing the for-each after remove would
    	// make the iterator fail.
    	for (String mark : mUseMarkAdapter.mHideImageList) {
    		if (mark.equals(SelectMarkAdapter.mThumbIds[position])) {
    			mUseMarkAdapter.mHideImageList.remove(mark);
    			chk = false;
    			break;
    		}		
	    	
    	}
    	if (!chk) {
    		// 非表示リストから外したので使用色に戻す
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
    		return;
    	}
    	
		view.setBackgroundColor(Color.parseColor("#000000"));
	
		// The position indexes SelectMarkAdapter.mThumbIds, which has the same length the adapter
		// reports as its count.
		mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[position]);

    	return;
    }
     
    /**
     * インテントの結果処理
     */
   @Override
   protected void onActivityResult(int requestCode ,int resultCode ,Intent data) {
        if( requestCode == REQUEST_OK && resultCode == RESULT_OK ){
            // Shows the TEXT extra returned from a REQUEST_OK request that ended with RESULT_OK.
            String message = data.getStringExtra("TEXT");
            Toast.makeText(this , message ,Toast.LENGTH_SHORT).show();
        }
    }   

	/**
	 * 登録処理
	 */
	private View.OnClickListener registClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);
	        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);
	    	//保存
			SharedPreferences.Editor editor = sharedPreferences.edit();

			String nousemark = "";
			// Names are joined with commas, so ["a","b"] becomes "a,b" and an empty list gives "".
			for (String mark: mUseMarkAdapter.mHideImageList) {
				if (!nousemark.equals("")) {
					nousemark += ",";
				}
				nousemark += mark;
			}
			// The static field is updated along with the preference, so adapters created later see
			// the new list without rereading preferences.
			FuncApp.mNouseMark = nousemark;
			editor.putString("nousemark", FuncApp.mNouseMark);  
			editor.commit();  

			finish();
		}
	};	
	
	/**
	 * 全選択・全解除処理
	 */
	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);

			if (v == mBtnSelectNoAll) {
				// "No all" hides every mark by copying each name into a fresh list, while "all"
				// below clears the list so every mark is used.
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
				for (int ii = 0; ii < SelectMarkAdapter.mThumbIds.length; ii++) {
					mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[ii]);
				}
			}
				
			if (v == mBtnSelectAll) {
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
			}
			
			// Redrawing lets getView repaint each cell's background from the new list.
			mUseMarkAdapter.notifyDataSetChanged();

		}
	};	

	/**
	 * 画面破棄時
	 */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Clears the static context so it is not held after the screen closes.
    	mContext = null;
    }


}
