/*
 * Adapts a caller-owned list of HTML-formatted strings to rows of the resource layout, rendering
 * each through FuncApp.getFromHtml into the TextviewTitle view. The superclass is built without
 * the list, so its own storage stays empty. The count, lookup, position and remove operations are
 * overridden so that each of them works directly on the `items` list. Removing an entry changes
 * that shared list itself.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

@SuppressWarnings("javadoc")
public class MsgListAdapter extends ArrayAdapter<String> {

	// データベース用キー
	public static final String KEY_ROWID = "KEY_ROWID";

	public static final String KEY_IMAGE = "KEY_IMAGE";

	public static final String KEY_PHOTO = "KEY_PHOTO";


	private Context mcontext;
	private int mResourceId;
	private List<String> items;
	private LayoutInflater inflater;


	private Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private String mHibetu = "Y";
	private boolean mIsOutHibetu = false;

	private BitmapFactory.Options mBmOp;


	private RadioGroup mRadioTwitterComment;


	// アクティビティの定数値
	public static final int ACTIVITY_EDIT=0;
	// 画像のコンテキストメニューID値
	public static final int  PHOTO_ID = 8;
	// アルバムのコンテキストメニューID値
	public static final int  GALLERY_ID = 9;
	// タグテキスト
	private EditText mEditTextTag;
	// カレンダーテーブル
	private TableRow mTableLayoutTitle;

	private SharedPreferences sharedPreferences;

	// コンストラクタ
	public MsgListAdapter(final Context context, final int resource, final List<String> aitems) {
		super(context, resource);
		this.mcontext = context;
		this.mResourceId = resource;
		this.items = aitems;

		mDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view = inflater.inflate(
				mResourceId,
                null);

        // `position` indexes the caller's list directly; a null entry leaves the inflated row with
        // its layout defaults.
        final String item = items.get(position);

        if (item != null) {
			TextView textViewColor;
            textViewColor = (TextView) view.findViewById(R.id.TextviewColor);


            TextView textView = (TextView) view.findViewById(R.id.TextviewTitle);

            textView.setText(FuncApp.getFromHtml(mcontext, item));
        }

        return view;
	}


	@Override
	public int getCount() {
		return  items.size();
	}

	// そのままのポジション
	@Override
	public int getPosition(final String item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(item)) {
				return i;
			}
		}
		return -1;
	}

	// removeメソッドの追加
	@Override
	public void remove(final String item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(item)) {
					items.remove(i);
					break;
			}
		}
	}


	@Override
	public String getItem(int position) {
		return  items.get(position);
	}


}
