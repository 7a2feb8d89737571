/*
 * Binds a list of Buy rows to a row layout. Each row shows a green or red dot, chosen by its inout
 * flag, and its content as the title. Lookup and removal match rows by rowid equality rather than
 * object identity. They work on the same list that was handed to the superclass.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.BuyDao;
import info.androidx.daycalf.db.OsiraseDao;

import java.util.List;

public class MainListAdapter extends ArrayAdapter<Buy>{
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT = 0;
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private BuyDao mBuyDao;
	private boolean mIs24Hours;
	private TextView textviewMemo;
	private OsiraseDao mMedicineDao;
	private SharedPreferences sharedPreferences;
	private int mViewResourceId;
	/**
	 * Overwritten on each getView call, so it holds only the row being bound at that moment.
	 */
	private Buy item; // 現在処理中のデータ
	private List<Buy> items; // 表示用データの一覧
	private LayoutInflater inflater;
	private Context mcontext;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	public MainListAdapter(Context context, int resource,List<Buy> _items) {
		super(context, resource, _items);
		mcontext =context;
		mViewResourceId = resource;
		Display display = ((Activity)mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
        // An inSampleSize of 2 decodes at half width and half height, which is a quarter of the
        // pixels.
        mOpts.inSampleSize = 2;//1/2
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;//背景透過なし
        mBuyDao = new BuyDao(mcontext);
		mMedicineDao = new OsiraseDao(mcontext);
		items = _items;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	@Override
    public View getView(final int position, final View convertView, final ViewGroup parent){
    	// Reuses a recycled row view when one is offered and inflates a new one only when
    	// convertView is null.
    	View view = convertView;
    	if (view == null) {
    		view = inflater.inflate(mViewResourceId, null);
    	}
    	//itemに順次データを設定しながら表示する
    	item = items.get(position);

		ImageView imgDot = (ImageView) view.findViewById(R.id.imgDot);
		// Only the exact string "Y" gives the green dot; every other value, including lowercase
		// "y", gives red.
		if(item.getInout().equals("Y")){
			imgDot.setBackgroundResource(R.drawable.green_dot);
		}else{
			imgDot.setBackgroundResource(R.drawable.red_dot);
		}
        TextView textViewTitle = (TextView) view.findViewById(R.id.TextviewTitle);
        textViewTitle.setText(item.getContent());
        
    	return view;
    }

	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the index of the first row whose rowid equals o's, or -1 when none matches.
	 */
	public int getPosition(Buy o) {
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).getRowid().equals(o.getRowid())){
				return i;
			}
		}
		return(-1);
	}

	/**
	 * Removes only the first row with a matching rowid, directly from the list shared with the
	 * superclass; no data-set change is signalled here.
	 */
	public void remove(Buy o) {				
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).getRowid().equals(o.getRowid())){
				items.remove(i);
				return;
			}
		}
	}		
	@Override
	public Buy getItem(int position){
		return items.get(position);
	}
}
