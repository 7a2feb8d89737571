package info.androidx.daycalf;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.util.AbstractBaseActivity;
import info.androidx.daycalf.util.CoverFlow;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

	private MemoDao mMemoDao;
	private MemoDetailDao mMemoDetailDao;

	private Calendar mTmpcal = Calendar.getInstance();
	private RelativeLayout mRelativeLayout;

	private LinearLayout mHelpview;
	/**
	 * Ranges from 0 to 9 and returns to 0 after the last help page.
	 */
	private int mHelpviewCount; // ヘルプを表示する順序です。

	private List<TextView> mImageList;
	
	private boolean mIsHelpHtml;// ヘルプの最後にヘルプページを開くかどうかです。
	
	// タグシートまわりです。
	private ImageView mTagsheet1;
	private ImageView mTagsheet2;
	private ImageView mTagsheet3;
	private ImageView mTagsheets1;
	private ImageView mTagsheets2;
	private ImageView mTagsheets3;
	private TextView mTextheet1;
	private TextView mTextheet2;
	private TextView mTextheet3;
	
	// ギャラリーまわりです。
	private CoverFlow mGallery;
	protected ImageAdapter mImageAdapter;

	private RelativeLayout mRelativePanel;
	private Button mBtnUp;
	private Button mBtnDown;
	private Button mBtnLeft;
	private Button mBtnRight;
	private Button mBtnMemoa;
	private Button mBtnCopya;
	private Button mBtnDaya;
	
	private String mSelectMode = "1";
	private int year;
	private int month;
	private int day;
	private Resources r;
	
	private float mBaseFont;
	private String mResid;
	private View mNowView;
	private View mOldView;
	private Animation anime;
	
	private View.OnTouchListener viewTouchListener;

	private void helpDisplay(){
		boolean isJp;
		//端末の言語のローカライズを取得します(JPかどうかの判断だけです)
		Locale locale = getResources().getConfiguration().locale;
		String country = locale.getCountry();
		if (country.equals("JP")) {
			isJp = true;
		}else{
			isJp = false;
		}

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		// Each call moves the help on one page. Counts 0 to 8 show pages 1 to 9, and the next call
		// hides the help, resets the count to 0 and may open the help URL.
		if (mHelpviewCount == 0){
			mHelpview.setVisibility(View.VISIBLE);
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei1);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei1e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 1){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei2);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei2e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 2){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei3);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei3e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 3){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei4);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei4e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 4){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei5);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei5e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 5){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei6);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei6e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 6){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei7);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei7e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 7){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei8);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei8e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else if(mHelpviewCount == 8){
			if (isJp) {
				mHelpview.setBackgroundResource(R.drawable.setumei9);
			}else{
				mHelpview.setBackgroundResource(R.drawable.setumei9e);
			}
			mHelpviewCount = mHelpviewCount + 1;
		}else{
			mHelpview.setBackgroundResource(0);
			mHelpview.setVisibility(View.GONE);
			mHelpviewCount = 0;
			if (mIsHelpHtml){
				UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
				Uri uri = Uri.parse(getText(R.string.helpurl).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Sheets 1 to 3 are handled. Any other value leaves the tag images unchanged.
	 */
	private void tagSet(){
		if (FuncApp.mSheet == 1){
			mTagsheet1.setBackgroundResource(R.drawable.tag1_on); // 1枚目のタグが開いている状態にする。
			mTagsheet2.setBackgroundResource(R.drawable.tag2_off);
			mTagsheet3.setBackgroundResource(R.drawable.tag3_off);
			mTagsheets1.setBackgroundResource(R.drawable.tag1_sukima_on); 
			mTagsheets2.setBackgroundResource(R.drawable.tag2_sukima_off); 
			mTagsheets3.setBackgroundResource(R.drawable.tag3_sukima_off);
		}else if (FuncApp.mSheet == 2) {
			mTagsheet2.setBackgroundResource(R.drawable.tag2_on); // 2枚目のタグが開いている状態にする。
			mTagsheet1.setBackgroundResource(R.drawable.tag1_off); 
			mTagsheet3.setBackgroundResource(R.drawable.tag3_off);
			mTagsheets2.setBackgroundResource(R.drawable.tag2_sukima_on); 
			mTagsheets1.setBackgroundResource(R.drawable.tag1_sukima_off); 
			mTagsheets3.setBackgroundResource(R.drawable.tag3_sukima_off);
		}else if (FuncApp.mSheet == 3) {
			mTagsheet3.setBackgroundResource(R.drawable.tag3_on); // 3枚目のタグが開いている状態にする。
			mTagsheet1.setBackgroundResource(R.drawable.tag1_off); 
			mTagsheet2.setBackgroundResource(R.drawable.tag2_off);
			mTagsheets3.setBackgroundResource(R.drawable.tag3_sukima_on); 
			mTagsheets1.setBackgroundResource(R.drawable.tag1_sukima_off); 
			mTagsheets2.setBackgroundResource(R.drawable.tag2_sukima_off);
		}
	}
	
	/**
	 * Every sheet is reset to "0" first because listCount returns rows only for sheets that have
	 * memos on this date. The open sheet is then overwritten with mImageList.size(), since its
	 * stickers on screen may not be saved yet.
	 */
	private void tagSetCount(){
		// 記録数を表示する場所です。
		mTextheet1.setText("0");
		mTextheet2.setText("0");
		mTextheet3.setText("0");
		String strSelection = "hiduke = '" + UtilString.dateformat(year, month, day)  + "'";
		List<Memo> list = mMemoDao.listCount(strSelection);
		for (Memo rec : list){
			if (rec.getSheet() == 1){
				mTextheet1.setText(String.valueOf(rec.getCount()));
			}else if (rec.getSheet() == 2){
				mTextheet2.setText(String.valueOf(rec.getCount()));
			}else if (rec.getSheet() == 3){
				mTextheet3.setText(String.valueOf(rec.getCount()));
			}
		}
		if (FuncApp.mSheet == 1) {
			mTextheet1.setText(String.valueOf(mImageList.size()));
		}else if (FuncApp.mSheet == 2) {
			mTextheet2.setText(String.valueOf(mImageList.size()));
		}else if (FuncApp.mSheet == 3) {
			mTextheet3.setText(String.valueOf(mImageList.size()));
		}
	}

	@Override
	public void execMark(String strResid, int index) {
		// Only index 0 creates a sticker and records it in history. Other indices are ignored.
		if (index == 0){
			UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
			// マークがインデックス0だったときの処理です。
			createView(strResid , null);
			mResid = strResid;
			saveHistory(strResid);

		}
	}

	/**
	 * Removes only the first child matching mNowView. The last remaining sticker then becomes
	 * mNowView, and the panel closes when none is left.
	 */
	private void removeView(){
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		int rCnt = mRelativeLayout.getChildCount();
		for (int i = 0; i < rCnt; i++){
			if (mRelativeLayout.getChildAt(i) == mNowView){
				mRelativeLayout.removeViewAt(i);
				break;
			}
		}
		mOldView = mNowView;
		mImageList.remove(mOldView);
		if (mImageList.size() > 0){
			mNowView = (View)mImageList.get(mImageList.size()-1);
		}else{
			mNowView = null;
			closePanel();
		}
		tagSetCount();
	}

	/**
	 * Saves the current memo first, then copies the sticker's details to a new MemoDetail under
	 * the target memo. With isMoveday the target is the next day on the open sheet; otherwise it
	 * is the given sheet on the same date. mNowView must be non-null, since its tag is read below.
	 */
	private void moveView(View view, boolean isMoveday, int sheet){

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		saveMemo();
		
		if (isMoveday){ // 次の日の場合は、表示先のタグシートは今開いている所になります。
			sheet = FuncApp.mSheet;
		}else{ // タグシートの場合はアニメーションします。
			Animation anim1= AnimationUtils.loadAnimation(this, R.anim.scale2);
			if (sheet == 1){
				mTextheet1.startAnimation(anim1);
			}else if (sheet == 2){
				mTextheet2.startAnimation(anim1);
			}else if (sheet == 3){
				mTextheet3.startAnimation(anim1);
			}
		}

		// スマートホンごとに変化する位置情報を取得する
		Rect delta = new Rect();
		Point offset = new Point();

		mRelativeLayout.getGlobalVisibleRect(delta, offset);
		Rect currentRect1 = new Rect();
		Point shift1 = new Point();

		view.getGlobalVisibleRect(currentRect1, shift1);

		// 親ビューから取り除く。
		int rCnt = mRelativeLayout.getChildCount();
		for (int i = 0; i < rCnt; i++){
			if (mRelativeLayout.getChildAt(i) == mNowView){
				mRelativeLayout.removeViewAt(i);
				break;
			}
		}
		// This reuses the shared mTmpcal, so its date is overwritten on every move.
		Calendar tmpcal = UtilString.toCalendar(UtilString.dateformat(year, month, day), mTmpcal);

		if (isMoveday){
			// Calendar rolls the month and year over, so 31 Dec becomes 1 Jan of the next year.
			// MONTH is zero-based, hence the + 1 below.
			tmpcal.add(Calendar.DATE, 1);
		}
		String strHiduke = UtilString.dateformat(tmpcal.get(Calendar.YEAR),
				tmpcal.get(Calendar.MONTH) + 1, tmpcal.get(Calendar.DATE));

		Memo rec = new Memo();
			
		// 移動先の日付とシートに合うデータがDBにあるか検索する
		String strSelection = "sheet = ? and hiduke = ?";
		String[] args = {String.valueOf(sheet), strHiduke};
		List<Memo> list = mMemoDao.list(strSelection, args, "hiduke");
		if (list.size() > 0){ // 該当データがある場合
			rec =  list.get(0);
		}else{
			rec.setSheet(sheet);
			rec.setHiduke(strHiduke);
			rec.setContent("");
			// A new memo is saved twice because its row id exists only after the first save and
			// picid must equal it.
			rec = mMemoDao.save(rec);
			rec.setPicid(rec.getRowid());
			rec = mMemoDao.save(rec);

		}
		// 詳細をコピーします。
		Movedata mMovedata = (Movedata)mNowView.getTag(R.string.keymove);
		strSelection = "memoid = ?";
		String[] args2 = {String.valueOf(rec.getRowid())};
		List<MemoDetail> list2 = mMemoDetailDao.list(strSelection, args2, "seq DESC");
		int seq;
		if (list2.size() > 0){
			// The list is sorted by seq DESC, so the first row holds the highest seq. The copy
			// goes after it, or gets 0 when the memo has no details.
			seq = list2.get(0).getSeq() +1;
		}else{
			seq = 0;
		}
		MemoDetail recDetail = new MemoDetail();
		recDetail.setSeq(seq);
		recDetail.setMemoid(rec.getRowid());
		recDetail.setResid(mMovedata.getResid());
		recDetail.setTitle(mMovedata.getTitle());
		recDetail.setJikan(mMovedata.getJikan());
		recDetail.setFontcolor(mMovedata.getFontcolor());
		recDetail.setFontsize(mMovedata.getFontsize());
		if (isMoveday){
			// A sticker moved to the next day starts at x = 10. One moved to another sheet starts
			// at half the layout width, for example 360 for a 720 px layout.
			recDetail.setCurrentx(10);
		}else{
			recDetail.setCurrentx((int)((delta.right - delta.left) / 2));
		}

		recDetail.setCurrenty((int)mMovedata.getCurrentY());
		recDetail.setRotate(mMovedata.getRotate());
		recDetail.setScale(mMovedata.getScale());
		mMemoDetailDao.save(recDetail);
		
		if (isMoveday) {
			Toast.makeText(this, strHiduke + getText(R.string.moveday).toString(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, getString(R.string.movesheet, String.valueOf(sheet)).toString(), Toast.LENGTH_SHORT).show();
		}

		mImageList.remove(mNowView);
		if (mImageList.size() > 0){
			mNowView = (View)mImageList.get(mImageList.size()-1);
		}else{
			mNowView = null;
		}
		tagSetCount();
	}
	
	private void setGallery(int in_selectid){
		mImageAdapter = null;
		mGallery.setAdapter(null);
		mImageAdapter = new ImageAdapter(this, mSelectMode, in_selectid);
		mGallery.setAdapter(mImageAdapter);
		// The history stamp is preselected only for in_selectid 0, and only when its position is
		// inside the adapter's range.
		if ((in_selectid == 0) && (mGallery.getAdapter().getCount() > FuncApp.getImageStampPos(mResid))){
			mGallery.setSelection(FuncApp.getImageStampPos(mResid), true); // 履歴の中から選択したものを選択状態にする
		}

	}

	private void createView(String strResid, MemoDetail mRec) {
		// スマートホンごとに変化する位置情報を取得する
		Rect delta = new Rect();
		Point offset = new Point();
		mGallery.getGlobalVisibleRect(delta, offset);

		Rect rect = new Rect();
		Point point = new Point();
		mRelativeLayout.getGlobalVisibleRect(rect, point);

		Movedata mMovedata = new Movedata();
		mMovedata.setResid(strResid);
		// When a saved detail is given, its resid takes priority over strResid.
		if (mRec != null){ // パラメータが存在する場合は、それを使う
			mMovedata.setResid(mRec.getResid());
		}

		// Any failure while loading the drawable or building the view is caught and logged. No
		// view is added in that case, but the sheet count below is still refreshed.
		try {
			int jCKey = getResources().getIdentifier(mMovedata.getResid(), "drawable",  getPackageName());
			Bitmap mBitmap = BitmapFactory.decodeResource(r, jCKey);
			mMovedata.setBmpHeight(mBitmap.getHeight());
			mMovedata.setBmpWidth(mBitmap.getWidth());
			if (mRec != null){ // パラメータが存在する場合は、それを使う
				mMovedata.setTitle(mRec.getTitle());
				mMovedata.setJikan(mRec.getJikan());
				mMovedata.setFontcolor(mRec.getFontcolor());
				mMovedata.setFontsize(mRec.getFontsize());

				mMovedata.setScale(mRec.getScale());
				mMovedata.setCurrentX((int)mRec.getCurrentx());
				mMovedata.setCurrentY((int)mRec.getCurrenty());
				mMovedata.setRotate(mRec.getRotate());
			} else { // 無いときは新規で作成
				mMovedata.setTitle("");
				mMovedata.setJikan("");
				mMovedata.setFontcolor("");
				mMovedata.setFontsize(0);

				mMovedata.setScale((float) 1);
				// Centres the sticker horizontally: layout 720 wide, bitmap 200 wide gives x =
				// 260.
				mMovedata.setCurrentX((int)((rect.right - rect.left) / 2) - (int)(mBitmap.getWidth() /2)); // 真ん中にセットします。
				// Places the sticker 100 px above the gallery in layout coordinates. For example,
				// gallery top 1000, bitmap height 150 and layout top 100 give y = 650.
				mMovedata.setCurrentY((int)((offset.y- mBitmap.getHeight())- point.y) -100);
				mMovedata.setRotate(0);
			}

			TextView view = new TextView(this);
			view.setBackgroundResource(jCKey);
			
			view.setTextColor(mMovedata.getFontcolorInt());
			if (mMovedata.getFontsize() > 0) {
				// Each font size step adds 8 px to the base size. Base 24 with size 2 gives 40 px,
				// and a size of 0 or less uses the base alone.
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + (mMovedata.getFontsize() * 8));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
			}
			view.setShadowLayer(1.50f, 1.50f, 1.50f, Color.parseColor("#FFFFFF"));

			view.setGravity(android.view.Gravity.CENTER);
			view.setOnTouchListener(viewTouchListener);

			if (mMovedata.getJikan().equals("")){
				view.setText(mMovedata.getTitle());
			}else{
				// Jikan is non-empty only when mRec was given, so mRec is never null here.
				view.setText(mRec.getJikan() + " " +  mMovedata.getTitle());
			}
			view.setTag(R.string.keymove, mMovedata);

			// The view is the bitmap size times the scale, so 200 x 150 at scale 1.5 becomes 300 x
			// 225.
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams((int)(mMovedata.getBmpWidth() * mMovedata.getScale()),
							(int)(mMovedata.getBmpHeight()* mMovedata.getScale()));

			layoutParams.setMargins(mMovedata.getCurrentX(), mMovedata.getCurrentY(), 0, 0);
			view.setLayoutParams(layoutParams);

			mRelativeLayout.addView(view);
			mNowView = view;
			// Only new stickers play the entry animation. Restored ones appear in place.
			if (mRec == null){ // 履歴からの読み込みじゃないときだけアニメーションさせる。
				view.setAnimation(anime);
				view.startAnimation(anime);
			}else if (mMovedata.getRotate() != 0){ // 回転させる場合には、回転アニメーションをかける。
				// A zero-length rotation with fill-after keeps the saved angle around the centre.
				// It changes only how the view is drawn, not its layout bounds.
				RotateAnimation jAnimationSet = new RotateAnimation(mMovedata.getRotate(), mMovedata.getRotate(), 
				        Animation.RELATIVE_TO_SELF,(float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
				jAnimationSet.setDuration(0);
				jAnimationSet.setFillAfter(true);
				view.startAnimation(jAnimationSet);
			}

			mImageList.add(view);

		}catch (Exception ex) {
			Log.v("aaa", ex.toString());
		}

		if (FuncApp.mSheet == 1) {
			mTextheet1.setText(String.valueOf( mImageList.size()));
		}else if (FuncApp.mSheet == 2) {
			mTextheet2.setText(String.valueOf( mImageList.size()));
		}else if (FuncApp.mSheet == 3) {
			mTextheet3.setText(String.valueOf( mImageList.size()));
		}
	}

	private void openPanel(View view){
		Movedata mMovedata = (Movedata)mNowView.getTag(R.string.keymove);
		
		// ボタンアニメーション表示位置決め
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		// ビューの表示位置を取得する。
		Rect currentRect1 = new Rect();
		Point shift1 = new Point();
		view.getGlobalVisibleRect(currentRect1, shift1);
		
		// 余白領域の取得
		Rect delta = new Rect();
		Point offset = new Point();
		mRelativeLayout.getGlobalVisibleRect(delta, offset);
		
		// Both margins are a tenth of the layout height, so a 1200 px tall layout gives 120 px on
		// every side.
		int h = ((delta.bottom - delta.top) / 10);
		int w = ((delta.bottom - delta.top) / 10);
		layoutParams.setMargins(h, w, h, w);
		
		int deltaHeight = (delta.bottom - delta.top) / 2;
		deltaHeight = deltaHeight + delta.top;
		int deltaWidth = (delta.right - delta.left) / 2;
		
		int displayHeight = (currentRect1.bottom - currentRect1.top) / 2;
		displayHeight = displayHeight + currentRect1.top;
		int displayWidth = (currentRect1.right - currentRect1.left) / 2;
		displayWidth = displayWidth + currentRect1.left;
		
		// The panel goes to the layout corner opposite the sticker's centre, so it does not cover
		// the sticker. For example, a sticker above the middle puts the panel at the bottom.
		if ((deltaHeight >= displayHeight) && (deltaWidth >= displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, android.widget.RelativeLayout.TRUE);
		}else if((deltaHeight < displayHeight) && (deltaWidth >= displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, android.widget.RelativeLayout.TRUE);

		}else if((deltaHeight < displayHeight) && (deltaWidth < displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, android.widget.RelativeLayout.TRUE);
			
		}else if((deltaHeight >= displayHeight) && (deltaWidth < displayWidth)){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, android.widget.RelativeLayout.TRUE);
		}
		
		mRelativePanel.setLayoutParams(layoutParams);
		
		mRelativePanel.setVisibility(View.VISIBLE);

		// The six buttons are spaced 60 degrees apart. Screen y grows downward, so 270 points up
		// and 90 points down.
		setAnimationPanel(mBtnUp, 270);
		setAnimationPanel(mBtnRight, 30);
		setAnimationPanel(mBtnDown, 90);
		setAnimationPanel(mBtnLeft, 150);
		setAnimationPanel(mBtnCopya, 210);
		setAnimationPanel(mBtnDaya, 330);

	}

	void setAnimationPanel(View v, int angle){

		// アニメーション動作ポイント定義
		int jCKey = getResources().getIdentifier("pedit", "drawable",  getPackageName());
		final Bitmap bmp = BitmapFactory.decodeResource(r, jCKey);
		double radian = Math.toRadians(angle);
		
		// Each button travels the width of the pedit bitmap along its angle. A width of 100 at 30
		// degrees gives dx 86 and dy 50.
		int mMoveHeight = (int)(bmp.getWidth() * Math.sin(radian));
		int mMoveWidth = (int)(bmp.getWidth() * Math.cos(radian));

		int x = 0;
		int y = 0;
		
		//マスターの位置と同じ場所に飛ばす処理
		if (mBtnMemoa.getLeft() != 0){
			x = mBtnMemoa.getLeft();
			y = mBtnMemoa.getTop();
		}else{
			x = bmp.getWidth();
			y = bmp.getWidth();
		}

		RelativeLayout.LayoutParams startParams =
				new RelativeLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
		startParams.setMargins(0, 0, 0, 0);
		v.setLayoutParams(startParams);
		// layout() positions the button at the start point at once, without waiting for the next
		// layout pass.
		v.layout(x, y, bmp.getWidth() + x, bmp.getHeight() + y);

		final int toX = x + mMoveWidth;
		final int toY = y + mMoveHeight;

		//アニメの追加(フェードイン)
		Animation alphaAmin = new AlphaAnimation(0, 1);
		alphaAmin.setDuration(500);// アニメーションの時間(msec)

		//移動先の位置を定義するアニメーション
		Animation mAnime2 = new TranslateAnimation(x, toX, y, toY);
		mAnime2.setDuration(300);// アニメーションの時間(msec)

		mAnime2.setAnimationListener(new Animation.AnimationListener() {
			// A translate animation only moves the drawing. The margins are set to the end point
			// and the animation is cleared so the button's real position and its touch area match
			// what is shown.
			public void onAnimationEnd(Animation animation) {
				// アニメーション終了時の処理
				//見せかけ分を実位置に表示してしまう。
				RelativeLayout.LayoutParams layoutParams =
						new RelativeLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());

				layoutParams.setMargins(toX, toY, 0, 0);
				v.setLayoutParams(layoutParams);
				v.setAnimation(null);
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});

		//アニメの生成
		AnimationSet jAnimationSet = new AnimationSet(false);
		jAnimationSet.addAnimation(mAnime2);


		//アニメーションの実行
		jAnimationSet.setFillEnabled(true);
		jAnimationSet.setFillAfter(true);
		v.startAnimation(jAnimationSet);

	}
}
