package info.androidx.daycalf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import info.androidx.daycalf.db.Todo;
import info.androidx.daycalf.db.TodoDao;
import info.androidx.daycalf.util.LinedEditText;
import info.androidx.daycalf.util.RecodeDateTime;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class MemoEditActivity extends Activity{
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final int REQUEST_EDIT = 0;
	public static final int NUM_SUMPRICE = 0;
	public static final String SCREENFILE = MainActivity.APPDIR + "pic.png";

	//フィールド変数宣言
	private static Display mDisplay;//デバイスサイズ取得
    private SharedPreferences sharedPreferences;
	private Calendar mTmpcal = Calendar.getInstance();
	private Todo mTodo;
	private TodoDao mTodoDao;
	/**
	 * Null until a row id arrives in the extras.
	 */
	private Long mrowid;
	private LinedEditText mEditTextMemo;
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private boolean mIs24Hours = true;
	private TableRow mTableLayoutTitle;
	private EditText mEditTextTag;
	private Dialog mDialog;
	private Button mBtnOk;
	private Button mBtnDelete;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memoedit);
		
		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

		// rowidの初期設定/なければnew
        this.mrowid = null;
		
		mTodoDao = new TodoDao(this);
		mEditTextMemo = (LinedEditText) findViewById(R.id.EditTextContent);
        mTodo = new Todo();
		// データ受け渡し用のIntentを取得
		Bundle extras = getIntent().getExtras();
		//既存のメモを編集する場合
        if (extras != null) {
			if (extras.get(KEY_ROWID) != null){
				mrowid = extras.getLong(KEY_ROWID);
				mTodo = mTodoDao.load(mrowid);
				mEditTextMemo.setText(mTodo.getContent());
			}	
    	//初回編集の場合
			if (extras.get(KEY_HIDUKE) !=null){
				String mHiduke = extras.getString(KEY_HIDUKE);
				List<Todo> mTodoList = mTodoDao.list("hiduke = ?",new String[]{mHiduke} , "hiduke");
				if(mTodoList.size()>0){
					mTodo = mTodoList.get(0);
					mEditTextMemo.setText(mTodo.getContent());
				}else{
					mTodo.setHiduke(mHiduke);
					
	    		}
			}
		}
        setTitleEx();
	}

	private void setTitleEx(){
		if(!mTodo.getHiduke().equals("")){ 
	    	Calendar cal = UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);
	    	long time = cal.getTimeInMillis();
	        String title = getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(time);
	        setTitle(title);
		}
	}
	
	/**
	 * An empty editor never writes, so clearing the text leaves the stored content unchanged.
	 * mTodo is replaced by what save returns, so later saves in this activity use that object.
	 */
	private void saveMemo(){
		if(!mEditTextMemo.getText().toString().equals("")){
    		mTodo.setContent(mEditTextMemo.getText().toString());
			mTodo = mTodoDao.save(mTodo);
    	}
	}

	/*
	 * 戻るボタンの場合はキーコードにKeyEvent.KEYCODE_BACKが渡される。
	 * 押下時にメモを保存してから通常の処理に渡す。
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Checking for ACTION_DOWN saves once per press rather than on both the down and the up
		// event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			saveMemo();
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// saveMemo also runs in onDestroy, so leaving with Home and closing later can save the
		// same text twice.
		saveMemo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveMemo();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.tagtitle);
		menu.add(0, 2, 0, R.string.memosend).setIcon(R.drawable.memail);
        return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		// The tag field is filled with the memo content. Register puts it back into the editor and
		// saves it.
		case 0://タグ
            mDialog = new Dialog(this);
            mDialog.setContentView(R.layout.dialogtag);
            mDialog.setTitle(R.string.tagtitle);
            mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
            mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

            mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
            // Seeded from mTodo's content, which only saveMemo updates. Text typed since the last
            // save is therefore not shown here, and pressing Register replaces it.
            mEditTextTag.setText(mTodo.getContent());
            
            Button mBtnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
            Button mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            mBtnRegist.setOnClickListener(registDialogClickListener);
            mBtnCancel.setOnClickListener(cancelDialogClickListener);
            
            mDialog.show();            
		    break;
		case 2://メモを送信する
			execMail();
			break;
		}
		return true;
	}
	private void execMail(){
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, mTodo.getContent());
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	//メモを削除するボタン
  	private android.view.View.OnClickListener deleteClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(MemoEditActivity.this);
			dialog.setTitle(mTodo.getTitle());
			dialog.setMessage(R.string.deleteMsg);
			dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface arg0, int arg1) {
						mTodoDao.delete(mTodo);
						//削除して終了
						finish();
					}
			});
			dialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						return;
					}
				}
			);
			dialog.create().show();
		}
	};
	
	//編集画面を閉じるボタン
  	private android.view.View.OnClickListener newClickListener = new android.view.View.OnClickListener() {
		// Saves before finishing; onDestroy then calls saveMemo once more with the same text.
		public void onClick(View v) {
			//Vibrator振動
			UtilEtc.exeVibrator(MemoEditActivity.this,FuncApp.mIsVibrate);
			saveMemo();
			finish();
		}
	};

  	private android.view.View.OnClickListener registDialogClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			// Copies the dialog text into the editor before saving, so saveMemo picks it up. An
			// empty tag clears the editor, but saveMemo then writes nothing.
			mEditTextMemo.setText(mEditTextTag.getText());
			saveMemo();
        	mDialog.dismiss();
		}
	};    
  	private android.view.View.OnClickListener cancelDialogClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
        	mDialog.dismiss();
		}
	};    
	
}
