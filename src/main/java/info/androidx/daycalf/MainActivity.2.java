package info.androidx.daycalf;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.Code;
import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.Memo;
import info.androidx.daycalf.db.MemoDao;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.db.MemoDetailDao;
import info.androidx.daycalf.util.AbstractBaseActivity;
import info.androidx.daycalf.util.ColorPickerDialog;
import info.androidx.daycalf.util.CoverFlow;
import info.androidx.daycalf.util.Kubun;
import info.androidx.daycalf.util.UtilCipher;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * The main calendar screen. It shows stamps on sheets 1 to 3, lets them be dragged, scaled,
 * rotated, copied and moved to other dates, and opens the settings, help and list screens.
 * Settings live in FuncApp statics and SharedPreferences; after a change the preferences are
 * reloaded into FuncApp before init() redraws.
 */
public class MainActivity extends AbstractBaseActivity
        implements DialogCalcImple, DialogMarkImple {
    /**
     * Background names picked at random by butiClickListener. The index, 0 to 4 here, is what is
     * stored under "buti_key".
     */
    public static final String[] imgbutis = {
            "haikei4"
            , "haikei6"
            , "haikei7"
            , "haikei8"
            , "haikei9"
    };
    private int year;
    private int month;
    private int day;
    private int mHelpviewCount = 0;
    private boolean mIsHelpHtml; //ヘルプボタンからの起動
    private Dialog mDialog;
    private ViewFlipperExt mFlipper = null; // カレンダーのViewFlipper

    /**
     * 表面をタッチしたときの座標（X）
     */
    private float lastTouchX;
    /**
     * 表面をタッチしたときの座標（Y）
     */
    private float lastTouchY;
    private ViewFlipperExt mFlipperday; //標題カレンダーのViewFlipper
    private RadioGroup mRadioZero;
    private Button mBtnLeft;
    private Button mBtnDown;
    private Button mBtnValue;
    private Button mBtnZogenm;
    /**
     * Trash hit area in screen coordinates, re-read on each stamp press.
     */
    private Rect mRectDelete = new Rect(); //ゴミ箱の位置をチェックする
    private ImageView mBtnDelete; //ゴミ箱のImageView
    private Button mButtonMark; //マークの設定のボタン
    private Button mButtonMark2; //土日のマークの設定のボタン
    private CheckBox mCheckAllzan; //残高設定の設定画面で使用する
    private View mNowView; //Viewオブジェクト
    private RadioGroup mRadioSimebik; //残高設定の設定画面で使用する
    private RadioGroup mRadioRecover; //リカバーの設定画面で使用する
    private Button mBtnRhiduke; //日付変更画面の日付ボタン
    private ImageView mMarkSample; //マークのサンプル
    private ListView mlistCodeView;  //家計簿画面のリストのView
    private ArrayAdapter<Code> mCodeAdapter; //家計簿のアダプタ
    private Button mBtnKakeibo; //家計簿の選択ボタン
    private Button mBtnJikanClear; //消去・時間
    private Button mBtnColorClear; //消去・色
    private Button mBtnMColor;
    private Button mBtnMJikan;
    private Button mBtnBaseStartday;
    private EditText mEditMemo;
    private LinearLayout mHelpview;
    private RelativeLayout mRelativeLayout;
    private ImageView mTagsheet1;
    private ImageView mTagsheet2;
    private MemoDao mMemoDao;
    private MemoDetailDao mMemoDetailDao;
    /**
     * Set while a dragged stamp is over the trash, and on release when the stamp leaves the page
     * through moveView or removeView.
     */
    private boolean mIsDeleteBox;
    private boolean mBolcalenLong;
    private boolean mMode;
    private String mMarkId = "";
    private int mMarkPos = -1;
    /**
     * 1 for the normal mark, 2 for the weekend mark.
     */
    private int mMarkMode = 1;
    /**
     * Two 7×7 grids.
     */
    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];
    private boolean mIs24Hours = true;
    private boolean mIsErr = false;
    private double mHeikin = 0.0;
    /**
     * Target date of the date-change dialog. It starts as the shown date, so an unchanged dialog
     * moves nothing.
     */
    private String mMoveHiduke = ""; //日付変更する変更先日付

    /* 以下、入力値用 */
    private String mMemoJikan = "";
    private int mMemoColor = MemoDetail.mDefColor;
    /**
     * Font size step of the memo dialog. 0 means the base font; otherwise text is mBaseFont + size
     * × 8px, so a 24px base with size 2 gives 40px.
     */
    private float mMemoSize = 0;
    private String mResid = "";
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //ヘルプ紹介
            mHelpview.setVisibility(View.VISIBLE);
            // Help opened from the button always restarts at the first page; mIsHelpHtml tells
            // this apart from the first-run help.
            mHelpviewCount = 0;
            mIsHelpHtml = true;
            helpDisplay();
        }
    };
    private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //メニュー設定
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            openOptionsMenu();
        }
    };
    private View.OnTouchListener helpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press on the next-page area advances; returning true swallows every touch
            // this listener receives.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v == mNexthelpview) {
                    helpDisplay();
                }
            }
            return true;
        }
    };

    private LinearLayout mNexthelpview;

    /**
     * Switches to the tapped sheet tab.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //現在の画面で保存する
            saveMemo();

            // The memo of the sheet being left is saved first, before the sheet number changes and
            // setData(9) redraws.
            if (v == mTagsheet1) {
                FuncApp.mSheet = 1;
            } else if (v == mTagsheet2) {
                FuncApp.mSheet = 2;
            } else if (v == mTagsheet3) {
                FuncApp.mSheet = 3;
            }
            // The chosen sheet, 1 to 3, is persisted so it is restored on the next start.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("sheet_key", FuncApp.mSheet);
            editor.commit();
            //タグの設定
            tagSet();
            //画面表示対象を変更して表示
            setData(9);
        }
    };
    private View.OnLongClickListener tagLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // A long press selects the sheet without saving the memo. It returns false, so the
            // tab's click listener still runs on release and switches to that sheet.
            if (v == mTagsheet1) {
                FuncApp.mSheet = 1;
            } else if (v == mTagsheet2) {
                FuncApp.mSheet = 2;
            } else if (v == mTagsheet3) {
                FuncApp.mSheet = 3;
            }
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
            alertDlg.setTitle(R.string.delete);
            alertDlg.setMessage(getString(R.string.delsheet, String.valueOf(FuncApp.mSheet)));
            alertDlg.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        // Deletes every Memo of this sheet on the current date, together with its
                        // MemoDetail rows, then refreshes the icons.
                        public void onClick(DialogInterface dialog, int which) {
                            //削除
                            String hiduke = UtilString.dateformat(year, month, day);
                            String[] params = {String.valueOf(FuncApp.mSheet),hiduke};
                            String selection = "sheet = ? and hiduke = ?";
                            List<Memo> memoList = mMemoDao.list(selection, params, "hiduke");
                            for(Memo memo: memoList){
                                mMemoDao.delete(memo);//マスタ削除
                                mMemoDetailDao.delete(memo);
                            }
                            initIcon();
                        }
                    });
            alertDlg.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            // 表示
            alertDlg.create().show();
            return false;
        }
    };
    private List<TextView> mImageList = new ArrayList<TextView>();
    private ArrayAdapter<Buy> mAdapter;
    private Buy mBuy;
    private float mBaseFont;
    private CoverFlow mGallery;
    /**
     * Enlarges or shrinks the selected stamp and redraws it at its stored position and angle.
     */
    private View.OnClickListener scaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Each click changes the scale by 0.25; mBtnDown negates the step.
            float base = 0.25f;
            if (v == mBtnDown) {
				base = -base;
            }
            if(mNowView != null){
	            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
	            // The scale must stay above 0. At 0.25 a shrink is ignored, since 0.25 − 0.25 is
	            // not > 0.
	            if(movedata.getScale()+base > 0){
		            movedata.setScale(movedata.getScale()+base);
		            if(movedata.getFontsize() > 0){
                        ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + movedata.getFontsize() * 8.0f);
		            }else{
                        ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
		            }
		            // Drawn size is bitmap size × scale, so a 100px bitmap at 1.25 becomes 125px.
		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		                    (int)(movedata.getBmpWidth() * movedata.getScale()),
		            		(int)(movedata.getBmpHeight() * movedata.getScale()));
	            	params.setMargins(movedata.getCurrentX(), movedata.getCurrentY(), 0, 0);
	                mNowView.setLayoutParams(params);
		            // Rotation is shown only by a fill-after animation, so it is restarted at the
		            // same angle with zero duration to keep the stamp turned after the relayout.
		            RotateAnimation rotate = new RotateAnimation(
	                		movedata.getRotate(), movedata.getRotate(),
	                    Animation.RELATIVE_TO_SELF, 0.5f,
	                    Animation.RELATIVE_TO_SELF, 0.5f
	                );
	                rotate.setDuration(0);
	                rotate.setFillAfter(true);
	                mNowView.startAnimation(rotate);
	                
	            	mNowView.setTag(R.string.keymove, movedata);
	            }
            }
		}
    };
    private View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Each click turns the stamp by 30°, counter-clockwise for mBtnLeft.
            int base = 30;
            if (v == mBtnLeft) {
				base = -base;
            }
            if(mNowView != null){
	            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
	            int befrotate = movedata.getRotate();
                movedata.setRotate(movedata.getRotate() + base);
                if (movedata.getRotate() > 360) {
                    movedata.getRotate();
                } else if (movedata.getRotate() < -360) {
                    movedata.getRotate();
                }
            
	            // Animates from the old angle to the new one over 100ms; fill-after keeps the new
	            // angle drawn.
	            RotateAnimation rotate = new RotateAnimation(
	            		befrotate, movedata.getRotate(),
	                    Animation.RELATIVE_TO_SELF, 0.5f,
	                    Animation.RELATIVE_TO_SELF, 0.5f
	                );
	                rotate.setDuration(100);
	                rotate.setFillAfter(true);
	                mNowView.startAnimation(rotate);
	                
	                mNowView.setTag(R.string.keymove, movedata);
            }
        }
    };
    private View.OnClickListener memoaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //テキストでのメモ
            textDialogClick();
        }
    };
    private View.OnClickListener dayaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the date-change dialog for the selected stamp; the move itself is done by
            // dateChangeDialogClickListener.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //日付変更
            mMoveHiduke = UtilString.dateformat(year, month, day);

            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogdaychange);
            mDialog.setTitle(R.string.changedate);
            Button BtnMove = (Button) mDialog.findViewById(R.id.BtnMove);
            Button BtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            BtnMove.setOnClickListener(dateChangeDialogClickListener);
            BtnCancel.setOnClickListener(cancelDialogClickListener);
            mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
            mBtnRhiduke.setOnClickListener(hidukeClickListener);
            setHideuke(mBtnRhiduke);
            mDialog.show();
        }
    };
    /**
     * Moves the selected stamp to mMoveHiduke on the current sheet. It finds or creates that
     * date's Memo, appends a MemoDetail copied from the stamp, then removes the stamp from the
     * page shown.
     */
    private View.OnClickListener dateChangeDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Choosing the date already shown does nothing and leaves the dialog open.
            if (mMoveHiduke.equals(UtilString.dateformat(year, month, day))) {
                return;
            }
            String hiduke2 = mMoveHiduke;
            int sheet = FuncApp.mSheet;
            //保存
            Memo memo = new Memo();
            String[] params = {String.valueOf(sheet),hiduke2};
            List<Memo> memoList = mMemoDao.list("sheet = ? and hiduke = ?", params, "hiduke");
            if(memoList.size() > 0){
                memo = memoList.get(0);
            }else{
                memo.setSheet(sheet);
                memo.setHiduke(hiduke2);
                memo.setContent("");
                // Saved twice because picid is set from the rowid, which exists only after the
                // first save.
                memo = mMemoDao.save(memo);
                memo.setPicid(memo.getRowid());
                memo = mMemoDao.save(memo);//再保存
            }
            // Position, size, rotation and text are copied unchanged to the target date.
            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
            String[] params2 = {String.valueOf(memo.getRowid())};
            // Sorted by seq descending, so the first row holds the highest seq. The new detail
            // goes after it: seqs 0, 1, 4 give 5, and a memo with no details starts at 0.
            List<MemoDetail> listdetail = mMemoDetailDao.list("memoid = ?", params2, "seq DESC");
            int nextseq = 0;
            if(listdetail.size() > 0){
                // seqが最大の1件取得
                MemoDetail memoDetail = listdetail.get(0);
                nextseq = memoDetail.getSeq() + 1;
            }
            MemoDetail memodetail = new MemoDetail();
            memodetail.setMemoid(memo.getRowid());
            memodetail.setSeq(nextseq);
            memodetail.setResid(movedata.getResid());
            memodetail.setTitle(movedata.getTitle());
            memodetail.setJikan(movedata.getJikan());
            memodetail.setFontcolor(movedata.getFontcolor());
            memodetail.setFontsize(movedata.getFontsize());
            memodetail.setCurrentx(movedata.getCurrentX());
            memodetail.setCurrenty(movedata.getCurrentY());
            memodetail.setRotate(movedata.getRotate());
            memodetail.setScale(movedata.getScale());
            // Written before the view is removed from the current page.
            mMemoDetailDao.save(memodetail);
            //選択したもの消去
            removeView();
            
            //パネルの表示を閉じる
            closePanel();

            mDialog.dismiss();
        }
    };
    private View.OnClickListener copyaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
            MemoDetail md = new MemoDetail();
            md.setResid(movedata.getResid());
            md.setTitle(movedata.getTitle());
            md.setJikan(movedata.getJikan());
            md.setFontcolor(movedata.getFontcolor());
            md.setFontsize(movedata.getFontsize());
            // The copy is offset 35px right and 35px down so it does not hide the original.
            md.setCurrentx(movedata.getCurrentX() + 35);
            md.setCurrenty(movedata.getCurrentY() + 35);
            md.setRotate(movedata.getRotate());
            md.setScale(movedata.getScale());
            createView(movedata.getResid(), md);
        }
    };
    private View.OnClickListener repeataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same dialog as dayaClickListener; its Move button runs the same date-change handler.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //日付変更
            mMoveHiduke = UtilString.dateformat(year, month, day);

            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogdaychange);
            mDialog.setTitle(R.string.changedate);
            Button BtnMove = (Button) mDialog.findViewById(R.id.BtnMove);
            Button BtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            BtnMove.setOnClickListener(dateChangeDialogClickListener);
            BtnCancel.setOnClickListener(cancelDialogClickListener);
            mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
            mBtnRhiduke.setOnClickListener(hidukeClickListener);
            setHideuke(mBtnRhiduke);
            mDialog.show();
        }
    };
    private Animation mAnimeDelete;
    private Animation mAnimeRemove;
    /**
     * After the animation ends, each stamp with a nonzero angle gets its rotation back through a
     * zero-duration fill-after animation.
     */
    private Animation.AnimationListener selectAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            //選択された場合
            for (TextView v : mImageList) {
                Movedata movedata = (Movedata)v.getTag(R.string.keymove);
                //座標補正
                if(movedata.getRotate() != 0){
                	RotateAnimation rotate = new RotateAnimation(
                        movedata.getRotate(), movedata.getRotate(),
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    rotate.setDuration(0);
                    rotate.setFillAfter(true);
                    v.startAnimation(rotate);
                }
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    private Animation.AnimationListener deleteAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            //表示をもとに戻す
            mBtnDelete.setImageResource(R.drawable.stamp_delete);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    private Animation.AnimationListener removeAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    private Animation.AnimationListener moveAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            //終了後
            int pos = getResources().getIdentifier(mResid, "drawable", getPackageName());
			mGallery.setSelection(pos, true);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    private View.OnTouchListener galleryTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the gesture to the CoverFlow itself.
            return false;
        }
    };
    private AdapterView.OnItemClickListener galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //パネルを閉じる
            closePanel();

            CoverFlow gallery = (CoverFlow) parent;
            // Gallery items are drawable names.
            String resid = (String) gallery.getAdapter().getItem(pos);
            FuncApp.getImageStampPos(resid);
            /* 作成 */
            createView(resid, null);
            // Remembered for addClickListener, which opens the mark dialog on this image.
            mResid = resid;
            //履歴を保存する
            saveHistory(resid);
        }
    };
    private View.OnClickListener zogenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            float value = 0f;
            // The displayed text is the source of the size; non-numeric text leaves it unchanged.
            String sValue = mBtnValue.getText().toString();
            if(UtilString.checkNum(sValue)){
                value = Float.valueOf(sValue);
                if (v == mBtnZogenm) {
                    value = value - Float.valueOf(1.0f);
                    // The size never goes below 0.
                    if(value < 0){
                        value = 0;
                    }
                } else {
                    value = value + Float.valueOf(1.0f);
                }
                // Shows whole numbers with grouping: 3 becomes "3", 1234 becomes "1,234".
                DecimalFormat df2 = new DecimalFormat("#,###");
                mMemoSize = value;
                String size = df2.format(mMemoSize);
                mBtnValue.setText(size);
            }
        }
    };
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            //色の選択
            int color = 0;
            if (v == mBtnMColor) {
                color = mMemoColor;
            }
            new ColorPickerDialog(MainActivity.this, new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void colorChanged(int selectColor) {
                    if (v == mBtnMColor) {
                        mBtnMColor.setBackgroundColor(selectColor);
                        mMemoColor = selectColor;
                    }
                }
            }, color, mviewWidth).show();
        }
    };
    /**
     * Opens a time picker for the memo dialog's time button.
     */
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //時間の選択
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String jikan = "";
            if (v == mBtnMJikan) {
                jikan = mMemoJikan;
            }
            // Starts from the stored "HH:mm" when it has exactly one colon, so "09:05" gives 9 and
            // 5; otherwise the current time is used.
            if (!jikan.equals("")) {
                String[] hm = jikan.split(":");
                if (hm.length == 2) {
                    hour = Integer.valueOf(hm[0]);
                    minute = Integer.valueOf(hm[1]);
                }
            }
            TimePickerDialog.OnTimeSetListener o =
                    new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker picker, int iHour, int iMinute) {
                            if (v == mBtnMJikan) {
                                // Stored zero-padded in 24-hour form; only the button text follows
                                // mIs24Hours.
                                mMemoJikan = UtilString.pad(iHour) + ":" + UtilString.pad(iMinute);
                                mBtnMJikan.setText(UtilString.getHour12(mMemoJikan, mIs24Hours));
                            }
                        }
                    };
            new TimePickerDialog(MainActivity.this, o, hour, minute, mIs24Hours).show();
        }
    };
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Button button = (Button) v;
            // Clearing the time returns at once; the color button is handled separately.
            if (v == mBtnJikanClear) {
                mMemoJikan = "";
                mBtnMJikan.setText("");
                return;
            }
            if (v == mBtnColorClear) {
                mMemoColor = MemoDetail.mDefColor;
                mBtnMColor.setBackgroundColor(mMemoColor);
            }
        }
    };
    /**
     * Copies the dialog's values into the selected stamp's Movedata and redraws the stamp.
     */
    private View.OnClickListener memoDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //入力値をスタンプに反映する
            Movedata movedata = (Movedata)mNowView.getTag(R.string.keymove);
            movedata.setTitle(mEditMemo.getText().toString());
            // The time stored is the button's display text, not mMemoJikan.
            movedata.setJikan(mBtnMJikan.getText().toString());
            // 0 is treated as unset and replaced by the default color. Fontcolor is kept as a
            // decimal string of the ARGB int (opaque black is "-16777216") and parsed back below.
            if (mMemoColor == 0) {
                movedata.setFontcolor(String.valueOf(MemoDetail.mDefColor));
            } else {
                movedata.setFontcolor(String.valueOf(mMemoColor));
            }
            movedata.setFontsize(mMemoSize);
            mNowView.setTag(R.string.keymove, movedata);
            if (movedata.getJikan().equals("")) {
                ((TextView) mNowView).setText(mEditMemo.getText());
            } else {
                ((TextView) mNowView).setText(mBtnMJikan.getText() + " " + mEditMemo.getText());
            }
            ((TextView) mNowView).setTextColor(Integer.valueOf(movedata.getFontcolor()).intValue());
            if(movedata.getFontsize() > 0){
                ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + movedata.getFontsize() * 8.0f);
            }else{
                ((TextView) mNowView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
            }
            mDialog.dismiss();
        }
    };
    /**
     * Drag handler for a stamp. It moves the stamp with the finger. On release it either opens the
     * stamp's panel (tap), hands it to moveView for another sheet, removes it when dragged off the
     * top or bottom, or writes its new position back. Every stamp touched becomes mNowView, which
     * the panel buttons act on.
     */
    private View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            mNowView = v;
            // 移動中のオブジェクトのX座標.
            int cux = (int) event.getRawX();
            // 移動中のオブジェクトのY座標.
            int cuy = (int) event.getRawY();

            Movedata movedata = (Movedata)v.getTag(R.string.keymove);
            // A stamp touched for the first time has no Movedata. The new one is stored into the
            // tag at the end of the handler.
            if(movedata == null){movedata = new Movedata();}

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 座標.
                int ux = movedata.getOffsetX() - cux;
                int uy = movedata.getOffsetY() - cuy;
                
                //ドラッグ処理
                movedata.setCurrentX(movedata.getCurrentX() - ux);
                movedata.setCurrentY(movedata.getCurrentY() - uy);
                // layout() repositions the view at once without a layout pass. Only on ACTION_UP
                // are the margins written that survive the next relayout.
                v.layout(movedata.getCurrentX(), movedata.getCurrentY(),
                		movedata.getCurrentX() + v.getWidth(), movedata.getCurrentY() + v.getHeight());
                movedata.setOffsetX(cux);
                movedata.setOffsetY(cuy);
                
                if (mRectDelete.contains(cux,cuy)) {
                    // The flag makes the vibration fire once on entering the trash area, not on
                    // every move inside it.
                    if (!mIsDeleteBox) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mIsDeleteBox = true;
                    }
                } else {
                    if (mIsDeleteBox) {
                    }
                    mIsDeleteBox = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIsDeleteBox = false;
                // The trash bounds are re-read on every press, so they follow layout changes. They
                // are grown 20px up and 20px left to make the target easier to hit.
                mRectDelete = new Rect();
                Point globalOffset2 = new Point();
                mBtnDelete.getGlobalVisibleRect(mRectDelete, globalOffset2);
                mRectDelete.top = mRectDelete.top - 20;
                mRectDelete.left = mRectDelete.left - 20;
                
                movedata.setOffsetX(cux);
                movedata.setOffsetY(cuy);
                
                // Start point for the tap test on ACTION_UP. These fields are shared with the two
                // flipper listeners, which write view-relative values on their own ACTION_DOWN.
                lastTouchX = cux;
                lastTouchY = cuy;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Less than 10px of movement in both axes counts as a tap rather than a drag.
                if (Math.abs(lastTouchX - cux) < 10 && Math.abs(lastTouchY - cuy) < 10) {
                    //パネルを開く
                    openPanel(v);
                } else {
                    mIsDeleteBox = false;

                    Rect offset = new Rect();
                    Point globalOffset = new Point();
                    v.getGlobalVisibleRect(offset, globalOffset);

                    //所属カレンダーの判定
                    Rect calrect = new Rect();
                    Point globalOffset2 = new Point();
                    mRelativeLayout.getGlobalVisibleRect(calrect, globalOffset2); //表示対象の範囲を取得する
                    //所属範囲半分以上かどうか
                    int bmpharf = (int) (movedata.getBmpWidth() * movedata.getScale() / 2);
                    int bmpharfh = (int) (movedata.getBmpHeight() * movedata.getScale() / 2);
                    //移動先を考慮
                    int pposx = 0;
					if(cux >= lastTouchX){
						pposx = offset.left;
					}else{
						pposx = offset.right;
					}
                    // Target sheet from the release height: top, middle or bottom third of the
                    // calendar. With top 100 and bottom 1000, y ≤ 400 gives 1, y ≥ 700 gives 3,
                    // anything between gives 2.
                    int returns = FuncApp.mSheet; //移動先の場所
                    if(cuy <= (calrect.bottom - calrect.top)/3 + calrect.top){
                        returns = 1;
                    }else if(cuy >=  (calrect.bottom - calrect.top) * 2/3 + calrect.top){
                        returns = 3;
                    }else{
                        returns = 2;
                    }

                    boolean moveflag = false;
                    if ((cux - lastTouchX) >= 0) {
                        // A rightward release moves the stamp when its left edge is within 5% of
                        // the screen width from the right edge (54px on a 1080px screen), or when
                        // less than half the stamp is left on screen.
                        if (mviewWidth - offset.left < (mviewWidth * 0.05) || mviewWidth - pposx < bmpharf) {
                            mIsDeleteBox = true;
                            moveView(v, true, returns);
                            return true;
                        }
                    } else {
                        // A leftward release counts when the finger and the stamp's left edge are
                        // both past the calendar's left edge, or when less than half the stamp is
                        // still inside.
                        if((cux < calrect.left && offset.left < calrect.left)
                                || offset.right - calrect.left < bmpharf){
                            moveflag = true;
                        }
                        if(moveflag){
                            // A leftward move onto the sheet already shown is not a move; the
                            // stamp then falls through to the checks below.
                            if(returns != FuncApp.mSheet){
                                mIsDeleteBox = true;
                                moveView(v, false, returns);
                                return true;
                            }
                        }
                    }
                    // Dragging above the calendar removes the stamp when less than half its height
                    // is inside or the finger is above the stamp. These early returns do not store
                    // Movedata back into the tag.
                    if (cuy < calrect.top && (offset.bottom - calrect.top < bmpharfh || cuy <= offset.top)) {
                        mIsDeleteBox = true;
                        removeView();
                        return true;
                    } else if (!moveflag && (calrect.bottom - offset.top < bmpharfh || cuy >= offset.bottom)) {
                        mIsDeleteBox = true;
                        removeView();
                        return true;
                    }

                    // Reached only when the stamp was neither moved nor removed. The position is
                    // written into layout margins so it survives the next relayout.
                    if (!mIsDeleteBox) {
                        Rect framePosRect = new Rect();
                        Point globalOffset3 = new Point();
                        mGallery.getGlobalVisibleRect(framePosRect, globalOffset3);
                        //全面からはみ出さない処理
                        if (framePosRect.top - movedata.getOffsetY() < 0) {
                            movedata.setCurrentY(framePosRect.top - 150);
                        }
                        
                        if (calrect.right - movedata.getOffsetX() < 0) {
                            movedata.setCurrentX(framePosRect.right - 150);
                        }
                        if (calrect.top - movedata.getOffsetY() > 0) {
                            movedata.setCurrentY(0);
                        }
                        
                        if (offset.left - calrect.left <= 0) {
                            movedata.setCurrentX(0);
                        }
                        //サイズ変更
                        if(movedata.getFontsize() > 0){
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont + movedata.getFontsize() * 8.0f);
                        }else{
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseFont);
                        }
                        // Drawn size is bitmap size × scale; text size is mBaseFont plus fontsize
                        // × 8px.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                (int)(movedata.getBmpWidth() * movedata.getScale()),
                                (int)(movedata.getBmpHeight() * movedata.getScale()));
	                	params.setMargins(movedata.getCurrentX(), movedata.getCurrentY(), 0, 0);
	                    v.setLayoutParams(params);
		                // The rotation lives only in a fill-after animation, so it is restarted at
		                // the same angle after the new layout params; the 1ms run shows the final
		                // angle at once.
		                if(movedata.getRotate() != 0){
		                	RotateAnimation rotate = new RotateAnimation(
	                    		movedata.getRotate(), movedata.getRotate(),
	                        Animation.RELATIVE_TO_SELF, 0.5f,
	                        Animation.RELATIVE_TO_SELF, 0.5f
	                    );
	                    rotate.setDuration(1);
	                    rotate.setFillAfter(true);
	                    v.startAnimation(rotate);
		                }
                        //ゴミ箱アニメーション
                        if (mRectDelete.contains(cux,cuy)) {
                            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                            v.startAnimation(mAnimeRemove);
                            mBtnDelete.setImageResource(R.drawable.stamp_delete_open);
                            mBtnDelete.startAnimation(mAnimeDelete);
                        }
                    }
                }
            }
            // Keeps the updated offsets and position for the next event.
            v.setTag(R.string.keymove, movedata);
            // Consumes the event so no parent view also handles it.
            return true;
        }
    };
    private ImageView mTagsheet3;
    private Button mBtnRepass; //パスワード設定の確認用
    private LinearLayout mHeaderdate;
    private boolean mBolTouch;
    private SharedPreferences sharedPreferences;
    private View.OnClickListener tyokinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    }; //貯金管理
    private View.OnClickListener graphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //グラフ
            Intent intent = new Intent(MainActivity.this, MemoMonthListActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
            // Request code 5.
            startActivityForResult(intent, 5);
        }
    }; //グラフ管理
    private View.OnClickListener yosanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    };
    /**
     * Lists the books through setCodeList; picking one is handled by kakeiboDialogClickListener.
     */
    private View.OnClickListener kakeiboClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //家計簿の選択画面
            mDialog = new Dialog(MainActivity.this);
            mDialog.setContentView(R.layout.dialogkakeibo);
            mDialog.setTitle(getText(R.string.tyoubo));
            mBtnSeleKakeibo = (ImageView) mDialog.findViewById(R.id.BtnSeleKakeibo);
            mBtnSeleKakeibo.setOnClickListener(editKakeiboClickListener);
            mlistCodeView = (ListView) mDialog.findViewById(R.id.ListView01);
            mlistCodeView.setOnItemClickListener(kakeiboDialogClickListener);
            setCodeList();
            mDialog.show();
        }
    };
    private View.OnClickListener editKakeiboClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    };
    private AdapterView.OnItemClickListener kakeiboDialogClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //選択した家計簿を保存して再表示
            Code code = mCodeAdapter.getItem(pos);
            mBtnKakeibo.setText(code.getName());
            // The chosen book's code is persisted and reloaded into FuncApp before balances are
            // recomputed and init() redraws, so both see the new book.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("kakeibo_key", code.getNocode());
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
            FuncApp.allZandaka(MainActivity.this, FuncApp.mSheet);
            init();
            mDialog.dismiss();
        }
    };
    /**
     * Active only after a long press on the arrow has set mBolTouch. Every move event then steps
     * the calendar once, until the finger is lifted.
     */
    private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if(mBolTouch){
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    /* カレンダー変更 */
                    setData(2);
                    mFlipper.showNext();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            // Returns false so long-click and click detection still see the touch.
            return false;
        }
    };
    private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            //タッチ中
            if(mBolTouch){
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    /* カレンダー変更 */
                    setData(4);
                    mFlipper.showPrevious();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };
    /**
     * Returns false, so the ordinary click still fires on release.
     */
    private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };
    private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };
    private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolcalenLong = true;
            return false;
        }
    };
    private View.OnClickListener prevdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Animations are set before the day changes and the flipper turns.
            mFlipperday.setInAnimation(Kubun.inFromLeft);
            mFlipperday.setOutAnimation(Kubun.outToRight);
            prevdayClick(v);
            mFlipperday.showPrevious();
        }
    };
    private View.OnClickListener nextdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFlipperday.setInAnimation(Kubun.inFromRight);
            mFlipperday.setOutAnimation(Kubun.outToLeft);
            nextdayClick(v);
            mFlipperday.showNext();
        }
    };
    private View.OnClickListener butiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //背景の設定
            //背景を選択する
            int buti = new Random().nextInt(imgbutis.length);
            FuncApp.mButi = buti;
            setButi();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("buti_key", FuncApp.mButi);
            editor.commit();
        }
    };
    
    private ImageView mBtnSeleKakeibo;  //家計簿画面のコード選択ボタン
    private View.OnClickListener weekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //１週間を表示する
            Intent intent = new Intent(MainActivity.this, WeekActivity.class);

            //ステータスバーの高さ
            int statusheight = UtilEtc.getStatusBarHeight(getWindow());
            intent.putExtra("KEY_STATUS", statusheight);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivity(intent);
            //再表示はしない
        }
    };
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //新規作成 
            String hiduke = UtilString.dateformat(year,month,day);
            Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
            intent.putExtra("KEY_HIDUKE", hiduke);
            // Request code 0, the same as the other edit entries.
            startActivityForResult(intent, 0);
        }
    };
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mMode = true;
            mMarkMode = 1;
            // Mark mode starts with the first image, so FuncApp.mImageList must not be empty.
            mMarkId = FuncApp.mImageList.get(0);
            mMarkPos = 0;
            
            LinearLayout layout = (LinearLayout) findViewById(R.id.marklayout);
            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            LinearLayout harfup = (LinearLayout) inflater
                    .inflate(R.layout.daymark, null);
            mMarkSample = (ImageView)harfup.findViewById(R.id.marksample);
            mMarkSample.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(0),"drawable",getPackageName()));
            mButtonMark = (Button) harfup.findViewById(R.id.BtnMark);
            mButtonMark.setOnClickListener(markClickListener);
            mButtonMark2 = (Button) harfup.findViewById(R.id.BtnMark2);
            mButtonMark2.setOnClickListener(markClickListener);
            setMarkButtonText();

            Button cancel = (Button) harfup.findViewById(R.id.BtnMarkClose);
            cancel.setOnClickListener(removeMarkClickListener);
            // Adds the mark panel; removeMarkClickListener clears the whole marklayout.
            layout.addView(harfup);
        }
    };
    private View.OnClickListener addClickListener = new View.OnClickListener() { //スタンプ追加
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //パネルを閉じる
            closePanel();
            // Opens the mark dialog on the image last chosen from the gallery.
            int resid = FuncApp.getImagePos(mResid);
            int radio = 0;
            /* ダイアログ表示 */
    		new DialogMark(MainActivity.this, resid, radio).show();
        }
    };
    /**
     * Saves the memo shown, jumps to today and redraws with a pulse animation.
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            //ここに移動する
            saveMemo();
            //現在の日時
            java.util.Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March is 2 and is stored as 3.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            
            // With CycleInterpolator(1) the scale runs one sine cycle over 1s around the center:
            // down to 0.5, back to 1, up to 1.5, back to 1.
            ScaleAnimation hide = new ScaleAnimation(
                1.0f, 0.5f, 1.0f, 0.5f,
                mFlipper.getWidth() / 2,
                mFlipper.getHeight() / 2);
            hide.setDuration(1000); // アニメーション時間（ミリ秒）
            hide.setInterpolator(new CycleInterpolator(1));
            mFlipper.setAnimation(hide);
            
            setData(9);
        }
    };
    /**
     * Swipes on the calendar change the shown period; a movement under the threshold is passed on
     * as a click on the text.
     */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Swipe threshold in px from the sensitivity setting 1 to 5 (10, 15, 25, 30, 40). Any
            // other value gives 25.
            int minMove = 25; //初期値 設定対応
            switch(FuncApp.mTouchsensitivity){
                case 1: minMove = 10; break;
                case 2: minMove = 15; break;
                case 3: minMove = 25; break;
                case 4: minMove = 30; break;
                case 5: minMove = 40; break;
            }
            switch (event.getAction()) { // タッチスクリーンの状態ごとに処理を分ける
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX(); // スクリーンの x 座標を取得
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();

                    // 上方向にスクロール
                    boolean wasUp = false;
                    // A vertical swipe needs more than minMove on Y.
                    if (lastTouchY > currentY && lastTouchY - currentY > minMove) {
                        wasUp = true;
                    }
                    // 下方向にスクロール
                    boolean wasDown = false;
                    if (lastTouchY < currentY && currentY - lastTouchY > minMove) {
                        wasDown = true;
                    }
                    // RIGHTにスクロール
                    boolean wasRight = false;
                    // A horizontal swipe needs more than minMove on X, and beats a vertical one
                    // only when X moved further. Going from (100,100) to (160,130) with minMove 25
                    // is both down and right; 60 > 30, so it is right.
                    if (lastTouchX < currentX && currentX - lastTouchX > minMove) {
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            wasRight = true;
                        }
                    }
                    // left にスクロール
                    boolean wasleft = false;
                    if (lastTouchX > currentX && lastTouchX - currentX > minMove) {
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            wasleft = true;
                        }
                    }
                    // Checked in the order right, left, up, down.
                    if (wasRight) {
                        // RIGHT
                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);
                        setData(4);
                        mFlipper.showPrevious();
                    } else if (wasleft) {
                        // Left
                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);
                        setData(2);
                        mFlipper.showNext();
                    } else if (wasUp) {
                        mFlipper.setInAnimation(Kubun.outToButtom);
                        mFlipper.setOutAnimation(Kubun.outToUp);
                        setData(0);
                        mFlipper.showNext();
                    } else if (wasDown) {
                        mFlipper.setInAnimation(Kubun.inFromUp);
                        mFlipper.setOutAnimation(Kubun.inFromButtom);
                        setData(1);
                        mFlipper.showNext();
                    } else {
                        //クリックされたのでテキストへのクリックに変更
                        if (v instanceof TextView) {
                            onClickText(v, true);
                        }
                    }
                    break;
            }
            // Returns false so the touched view still gets its own events.
            return false;
        }
    };
    private View.OnTouchListener flipperdayTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Same thresholds as the calendar flipper.
            int minMove = 25; //初期値 設定対応
            switch(FuncApp.mTouchsensitivity){
                case 1: minMove = 10; break;
                case 2: minMove = 15; break;
                case 3: minMove = 25; break;
                case 4: minMove = 30; break;
                case 5: minMove = 40; break;
            }
            switch (event.getAction()) { // タッチスクリーンの状態ごとに処理を分ける
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX(); // スクリーンの x 座標を取得
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // 上方向にスクロール
                    boolean wasUp = false;
                    if (lastTouchY > currentY && lastTouchY - currentY > minMove) {
                        wasUp = true;
                    }
                    // 下方向にスクロール
                    boolean wasDown = false;
                    if (lastTouchY < currentY && currentY - lastTouchY > minMove) {
                        wasDown = true;
                    }

                    // Right にスクロール
                    boolean wasRight = false;
                    if (lastTouchX < currentX && currentX - lastTouchX > minMove) {
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            wasRight = true;
                        }
                    }
                    // left にスクロール
                    boolean wasleft = false;
                    if (lastTouchX > currentX && lastTouchX - currentX > minMove) {
                        if (!wasUp && !wasDown || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) { //XとYの傾きの割合
                            wasleft = true;
                        }
                    }
                    if (wasRight) {
                        // RIGHT
                        mFlipperday.setInAnimation(Kubun.inFromLeft);
                        mFlipperday.setOutAnimation(Kubun.outToRight);
                        prevdayClick(v);
                        mFlipperday.showPrevious();
                    } else if (wasleft) {
                        // Left
                        mFlipperday.setInAnimation(Kubun.inFromRight);
                        mFlipperday.setOutAnimation(Kubun.outToLeft);
                        nextdayClick(v);
                        mFlipperday.showNext();
                    } else if (wasUp) {
                    } else if (wasDown) {
//スライド不要のため
                    } else {
                        //クリックされたのでテキストへのクリックに変更
                        closePanel();
                        // A tap closes the panel before it is handled as a text click.
                        if (v instanceof TextView) {
                            onClickText(v, true);
                        }
                    }
                    break;
            }
            // Consumes the touch, unlike the calendar flipper.
            return true;
        }
    };
    /* パスワード設定 */
    private Button mBtnPass;

    /**
     * The listeners are built here because they refer to MainActivity.this; most are assigned to
     * fields of AbstractBaseActivity.
     */
    public MainActivity() {
        super();
        listOnItemClickListener = new ListView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int position, long id) {
                mBuy = mAdapter.getItem(position);
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }
        };
        // A long press on the empty list opens a new entry for the current date under
        // KEY_HIDUKEFROM.
        textviewEmptyLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                String hiduke = UtilString.dateformat(year, month, day);
                Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
                intent.putExtra("KEY_HIDUKEFROM", hiduke);
                startActivityForResult(intent, 0);
                return false;
            }
        };
        listOnItemLongClickListener = new ListView.OnItemLongClickListener() {
            public boolean onItemLongClick(
                    AdapterView<?> adapterView, View view, int position, long id) {
                mBuy = mAdapter.getItem(position);
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent intent;
                {
                    intent = new Intent(MainActivity.this, TodoEditActivity.class);
                }
                // An existing entry is opened by its rowid.
                intent.putExtra("KEY_ROWID", mBuy.getRowid());
                startActivityForResult(intent, 0);
                return false;
            }
        };

        // Date picker for the header date and for the date-change dialog's target date.
        hidukeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //日付選択肢表示
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                final View seleView = v;
                int iYear2 = 0;
                int iMonth2 = 0;
                int iDay2 = 0;
                Calendar date = Calendar.getInstance();
                try {
                    // Both buttons start the picker at the shown date. A failure is logged, and a
                    // null result falls back to today.
                    if (seleView == mHeaderdate) {
                        String curr = UtilString.dateformat(year, month, day);
                        date = UtilString.toCalendar(curr,date);
                    }else if (seleView == mBtnRhiduke) {
                        date = UtilString.toCalendar(year, month, day,date);
                    }
                } catch (Exception e) {
                    Log.e("error -- ", e.toString(), e);
                }
                if (date == null) {
                    date = Calendar.getInstance();
                }
                iYear2 = date.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, as DatePickerDialog expects.
                iMonth2 = date.get(Calendar.MONTH);
                iDay2 = date.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener o =
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(
                                    DatePicker picker, int iYear, int iMonth, int iDay) {

                                String yearstr = "0000" + String.valueOf(iYear);
                                String yearat = yearstr.substring(yearstr.length() - 4);
                                String monthstr = "00" + String.valueOf(iMonth + 1);
                                String monthat = yearat + "-" + monthstr.substring(monthstr.length() - 2);
                                String hiduke = "00" + String.valueOf(iDay);
                                String hidukeat = monthat + "-" + hiduke.substring(hiduke.length() - 2);
                                // The header changes the shown date; the dialog button changes
                                // only the move target. The picker month is zero-based, so 1 is
                                // added.
                                if (seleView == mHeaderdate) {
                                    year = iYear;
                                    month = iMonth + 1;
                                    day = iDay;
                                }else if (seleView == mBtnRhiduke) {
                                    mMoveHiduke = UtilString.dateformat(iYear, iMonth + 1, iDay);
                                }
                                // Refreshes the text of whichever button opened the picker.
                                setHideuke(seleView);
                            }
                        };

                DatePickerDialog dialog =
    	            new DatePickerDialog(
    	            		MainActivity.this,
                			o, iYear2, iMonth2, iDay2);
                dialog.onCreatePanelView(iYear2);
                dialog.onCreatePanelView(iMonth2);
                dialog.onCreatePanelView(iDay2);
                dialog.show();
            }
        };
        okRecoverDialogClickListener = new View.OnClickListener() {
            //復元
            public void onClick(View arg0) {
                // Asks for confirmation. The settings dialog is closed at once, and the radio
                // choice is read only when OK is pressed.
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
                alertDlg.setTitle(R.string.recovery);
                alertDlg.setMessage(R.string.execMsg);
                alertDlg.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OKボタンクリック処理
                                //リカバー
                                DatabaseOpenHelper helper =
                                        new DatabaseOpenHelper(MainActivity.this);
                                try{
                                    // Any failure to close is ignored.
                                    helper.close();
                                }catch(Exception ex){}

                                //バックアップ取得
                                UtilCipher.prebackupFile(MainActivity.this);

                                // The backup is taken before the restore below.
                                int selectradio = mRadioRecover.getCheckedRadioButtonId();
                                // 1 calls recoverBeforFile; 2 and 3 call versionRecoverFile with
                                // the installed versionCode and with one less. Errors are logged
                                // and init() still runs.
                                if (selectradio == R.id.radioRecover1) {
                                    UtilCipher.recoverBeforFile(MainActivity.this);
                                } else if (selectradio == R.id.radioRecover2) {
                                    try {
                                        PackageManager packageManager = MainActivity.this.getPackageManager();
                                        String packageName = MainActivity.this.getPackageName();
                                        PackageInfo packageInfo;
                                            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                                            int versionCode = packageInfo.versionCode;
                                        UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                                    } catch (Exception e) {
                                        Log.e("err",e.toString(),e);
                                    }
                                } else if (selectradio == R.id.radioRecover3) {
                                    try {
                                        PackageManager packageManager = MainActivity.this.getPackageManager();
                                        String packageName = MainActivity.this.getPackageName();
                                        PackageInfo packageInfo;
                                            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                                            int versionCode = packageInfo.versionCode;
                                        UtilCipher.versionRecoverFile(MainActivity.this, versionCode - 1);
                                    } catch (Exception e) {
                                        Log.e("err",e.toString(),e);
                                    }
                                }
                                init();
                            }
                        });
                // NOボタンの設定
                alertDlg.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // 表示
                alertDlg.create().show();
                mDialog.dismiss();
            }
        };
        checkZandakaClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }
        };
        okBaseDialogClickListener = new View.OnClickListener() {
            //決定
            public void onClick(View arg0) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                //選択の保存
                int sel = mRadioSimebik.getCheckedRadioButtonId();
                // Radio to closing-day mode: f gives 1, m gives 2, n or no choice gives 0.
                switch (sel) {
                    case R.id.radioSimebikf:
                        FuncApp.mSimebi = 1;
                        break;
                    case R.id.radioSimebikm:
                        FuncApp.mSimebi = 2;
                        break;
                    case R.id.radioSimebikn:
                        FuncApp.mSimebi = 0;
                        break;
                    default:
                        FuncApp.mSimebi = 0;
                        break;
                }
                sel = mRadioZero.getCheckedRadioButtonId();
                if (sel == R.id.radioZerook) {
                    FuncApp.mIszero = true;
                }else{
                    FuncApp.mIszero = false;
                }
                boolean sel2 = mCheckAllzan.isChecked();
                if (sel2) {
                    FuncApp.mAllzan = true;
                }else{
                    FuncApp.mAllzan = false;
                }
                /* 保存 */

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved, then reloaded into FuncApp before init() redraws with the new values.
                editor.putString("basestartday_key", mBtnBaseStartday.getText().toString());
                
                editor.putInt("mSimebi", FuncApp.mSimebi);
                editor.putBoolean("allzan_key", FuncApp.mAllzan);
                editor.putBoolean("iszero_key", FuncApp.mIszero);
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
                init();
                mDialog.dismiss();
            }
        };
        markClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // mButtonMark sets mode 1; any other button (mButtonMark2) sets mode 2.
                if (v == mButtonMark) {
                    mMarkMode = 1;
                } else {
                    mMarkMode = 2;
                }
                setMarkButtonText();

        		new DialogMark(MainActivity.this, FuncApp.getImagePos(mMarkId), 0).show();
            }
        };
        markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // pos indexes FuncApp.mImageList.
                mMarkSample.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(pos),"drawable",getPackageName()));
                mMarkId = FuncApp.mImageList.get(pos);
                mMarkPos = FuncApp.getImagePos(FuncApp.mImageList.get(pos));
                mDialog.dismiss();
            }
        };
        removeMarkClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                //閉じる処理
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The chosen mark is persisted and reloaded into FuncApp before the mark panel is
                // removed.
                editor.putInt("mMarkPos", mMarkPos);
                editor.putString("mMarkId", mMarkId);
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
                mMode = false;
                LinearLayout layout = (LinearLayout) findViewById(R.id.marklayout);
                layout.removeAllViews();
            }
        };
        /* パスワード設定の決定 */
        okPassSettingDialogClickListener = new View.OnClickListener() {
            //決定
            public void onClick(View arg0) {
                //確認のために両方に設定する
                if (mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())) {
                    // Reached only when both tags match. The value lives in the buttons' tags,
                    // which must be set. On a mismatch the settings dialog stays open behind the
                    // alert.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("password_key", mBtnPass.getTag().toString());
                    editor.commit();
                    FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
                    mDialog.dismiss();
                }else{
                    //設定値相違の旨を表示
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
                    alertDlg.setTitle(getText(R.string.passwordsettingtitle));
                    alertDlg.setMessage(R.string.passwordconfirm);
                    // 表示
                    alertDlg.create().show();
                }
            }
        };
        /* 初回起動ヘルプ */
        firstcancelDialogClickListener = new View.OnClickListener() {
            //キャンセル
            public void onClick(View arg0) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                // Clearing mIsHelpHtml marks this as the first-run help, unlike the help button.
                mIsHelpHtml = false;
                helpDisplay();
            }
        };
        cancelDialogClickListener = new View.OnClickListener() { //キャンセル
            public void onClick(View arg0) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
            }
        };
        /* numberボタン設定 */
        numberClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v == mBtnPass) {
                    boolean bolNewV = DialogCalc.bolNewV;
                    String title = MainActivity.this.getText(R.string.password).toString();
                    // Both password entries open DialogCalc with an empty value.
                    DialogCalc dialog = new DialogCalc(MainActivity.this, "", 5, false,
                            title);
                    dialog.setEmpty(true);
                    dialog.show();
                }
                if (v == mBtnRepass) {
                    boolean bolNewV = DialogCalc.bolNewV;
                    String title = MainActivity.this.getText(R.string.password).toString();
                    DialogCalc dialog = new DialogCalc(MainActivity.this, "", 6, false,
                            title);
                    dialog.setEmpty(true);
                    dialog.show();
                }
                if (v == mBtnBaseStartday) {
                    String value = ((Button) v).getText().toString();
                    boolean bolNewV = DialogCalc.bolNewV;
                    new DialogCalc(MainActivity.this, value, 8).show();
                }
            }
        };
    }
}
