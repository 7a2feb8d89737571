/*
 * Feeds the month memo list. Groups are yyyy-MM-dd day strings shown with a weekday name, and
 * children are MemoMonthBean rows drawn as five square icon cells, with a sheet header on a
 * sheet's first row. It reads the groups and children lists the activity built and never changes
 * them. Cell size comes from the display width, read once in the constructor.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.daycalf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;

public class MemoMonthListAdapter extends BaseExpandableListAdapter {
	private Context context;
	//グループＩＤのリスト
	private ArrayList<String> groups;					
	//子リスト
	private ArrayList<ArrayList<MemoMonthBean>> children;
	/**
	 * Display width in pixels, read once when setList creates the adapter; setText sizes each of
	 * the five cells from it.
	 */
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private Calendar mTmpcal = Calendar.getInstance();	//作業用カレンダー
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	//コンストラクタ
	public MemoMonthListAdapter(Context context,
								   ArrayList<String> groups,
								   ArrayList<ArrayList<MemoMonthBean>> children) {
		this.context = context;	//コンテキスト保存
		this.groups = groups;	//グループリスト保存
		this.children = children;	//子リスト保存
		// The context must be an Activity, since the cast is needed to reach the window manager.
		Activity mAct = (Activity) context; 
		Display mDisplay= mAct.getWindowManager().getDefaultDisplay(); 
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		// BitmapFactory.Optionsの設定
		mOpts.inSampleSize = 2;		// 縮小サイズを2分の1に
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	//グループ数を返す
	public int getGroupCount() {
		return groups.size();
	}

	//グループに含まれる子リスト数を返す
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	//指定されたグループを表示するオブジェクトを返す
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	//指定されたグループ、子の表示に使用するオブジェクトを返す
	public Object getChild(int groupPosition,int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	//指定されたグループＩＤを返す
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	//指定されたグループ、子のＩＤを返す
	public long getChildId(int groupPosition,int childPosition) {
		return childPosition;
	}

	//ＩＤと行オブジェクトの関連は固定か否かを返す
	public boolean hasStableIds() {
		return true;
	}

	//指定された子が有効か否かを返す
	public boolean isChildSelectable(int groupPosition,int childPosition) {
		return true;
	}

	//グループの行オブジェクトを返す
	public View getGroupView(int groupPosition,
							 boolean isExpanded,
							   View convertView,
							   ViewGroup parent) {
		View row = convertView;

		String group = (String) getGroup(groupPosition);
		// A row is inflated only when no recycled view comes in; otherwise the recycled row's
		// views are reused and overwritten below.
		if(row == null){
			LayoutInflater infl =(LayoutInflater) this.context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = infl.inflate(R.layout.expandrow1,null);
		}

		TextView textGroup = (TextView) row.findViewById(R.id.textgroup);
		int week;
		// Offsets 0-4, 5-7 and 8-10 read year, month and day from the yyyy-MM-dd group string.
		mTmpcal = UtilString.toCalendar(
								Integer.parseInt(group.substring(0, 4)),	//年
								Integer.parseInt(group.substring(5, 7)),	//月
								Integer.parseInt(group.substring(8, 10)),	//日
								mTmpcal);

		// DAY_OF_WEEK runs from 1 to 7, so week - 1 indexes WEEKNANME from 0 to 6.
		week = mTmpcal.get(Calendar.DAY_OF_WEEK);		//インデックスは1オリジン
		textGroup.setText(group + "(" + context.getText(ConstApp.WEEKNANME[week - 1]) +")");
		return row;
	}

	// 子項目ビューの表示更新
	public View getChildView(int groupPosition,
							 int childPosition,
							 boolean isLastChild,
							 View convertView,
							 ViewGroup parent) {
		View row = convertView;

		MemoMonthBean bean = (MemoMonthBean) getChild(groupPosition,childPosition);

		if(row == null){
			LayoutInflater infl =(LayoutInflater) this.context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = infl.inflate(R.layout.expandrow2,null);
		}
		RelativeLayout layoutsheet = (RelativeLayout)row.findViewById(R.id.layoutsheet);
		TextView vSheet = (TextView) row.findViewById(R.id.TextviewSheet);
		// Only a sheet's first row (sheetcnt 1) shows the sheet header; later rows hide it with
		// GONE so it takes no space. Both branches set visibility because a recycled row may carry
		// the other state.
		if(bean.getSheetcnt() > 1){
			layoutsheet.setVisibility(View.GONE);
		}else{
			layoutsheet.setVisibility(View.VISIBLE);
			vSheet.setText(context.getString(R.string.titlesheet,String.valueOf(bean.getSheet())));
		}

		TextView icon1 = (TextView) row.findViewById(R.id.TextviewIcon1);
		TextView icon2 = (TextView) row.findViewById(R.id.TextviewIcon2);
		TextView icon3 = (TextView) row.findViewById(R.id.TextviewIcon3);
		TextView icon4 = (TextView) row.findViewById(R.id.TextviewIcon4);
		TextView icon5 = (TextView) row.findViewById(R.id.TextviewIcon5);
		// All five cells are rewritten each time, so a recycled row keeps nothing from an earlier
		// bean.
		setText(icon1,bean,1);
		setText(icon2,bean,2);
		setText(icon3,bean,3);
		setText(icon4,bean,4);
		setText(icon5,bean,5);
		return row;
	}

	private void setText(TextView ic,MemoMonthBean bn,int num){
		String txt;
		int fontcol = 0;
		String resname = "";
		ic.setShadowLayer(1.5F,1.5F,1.5F,Color.parseColor("#FFFFFF"));	//影色
		// Square cells, each a fifth of the display width: a 1080 px wide display gives 216 px
		// cells.
		ic.getLayoutParams().height = mviewWidth / 5; 
		ic.getLayoutParams().width = mviewWidth / 5; 
		if(num == 1){
			txt = bn.getText1();
			fontcol = bn.getFontcolor1Int();
			resname = bn.getIcon1();
		}else if(num == 2){
			txt = bn.getText2();
			fontcol = bn.getFontcolor2Int();
			resname = bn.getIcon2();
		}else if(num == 3){
			txt = bn.getText3();
			fontcol = bn.getFontcolor3Int();
			resname = bn.getIcon3();
		}else if(num == 4){
			txt = bn.getText4();
			fontcol = bn.getFontcolor4Int();
			resname = bn.getIcon4();
		}else if(num == 5){
			txt = bn.getText5();
			fontcol = bn.getFontcolor5Int();
			resname = bn.getIcon5();
		}else{
			txt = "";
			fontcol = 0;
			resname = "";
		}

		// A slot with an empty icon name has both its text and its background cleared.
		if(resname.equals("")){
			ic.setText("");
			ic.setBackgroundResource(0);
		}else{
			ic.setText(txt);
			ic.setTextColor(fontcol);
			// getIdentifier looks up a drawable by name and returns 0 when no drawable matches,
			// and a background resource of 0 shows no background.
			int id = context.getResources().getIdentifier(resname,"drawable",context.getPackageName());
			ic.setBackgroundResource(id);
		}
	}

	// HTMLソースに変換
	private CharSequence changeHtml(String srcstr){
			 return Html.fromHtml(srcstr,new Html.ImageGetter(){
          public Drawable getDrawable(String source){
              int id = context.getResources().getIdentifier(source,"drawable", context.getPackageName());
              Drawable d = context.getResources().getDrawable(id);
              d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
              return d;
          }
      },null);
	}

	//指定されたグループにある全てのオブジェクトが有効か否かを返す
	public boolean areAllItemsEnabled() {
		return true;
	}
}
