package info.androidx.daycalf;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import info.androidx.daycalf.db.Buy;
import info.androidx.daycalf.db.DatabaseOpenHelper;
import info.androidx.daycalf.db.DayMemo;
import info.androidx.daycalf.db.MemoDetail;
import info.androidx.daycalf.util.AbstractBaseActivity;
import info.androidx.daycalf.util.UtilCipher;
import info.androidx.daycalf.util.UtilEtc;
import info.androidx.daycalf.util.UtilString;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple,DialogMarkImple{

    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/daycal/"; //$NON-NLS-1$
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/"; //$NON-NLS-1$
    /**
     * Built once from APPDIR when the class loads. Reassigning APPDIR later does not move this
     * path.
     */
    public static String SCREENFILE = APPDIR + "graph.jpg"; //$NON-NLS-1$

    private boolean mIsHomeBtn = false;

    private static boolean bolLogin = false;

    private Dialog mDialog;

    private LinearLayout mHeaderdate;
    private RelativeLayout mRelativePanel;

    private RelativeLayout mRelativeLayout;

    private View mOldView;
    private View mViewNow;

    private int selectitem = 0;

    private Button mBtnBaseStartday;

    private String mMoveHiduke;

    private RadioGroup mRadioRecover;
    private RadioGroup mRadioSimebik;
    private CheckBox mCheckAllzan;
    private RadioGroup mRadioZero;
    private Button mBtnPass;
    private Button mBtnRepass;

    private Button mBtnRhiduke;
    private boolean mIsErr;

    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;

    private SharedPreferences sharedPreferences;

    private View.OnClickListener okRecoverDialogClickListener;
    private View.OnClickListener checkZandakaClickListener;
    private View.OnClickListener okBaseDialogClickListener;
    private View.OnClickListener okPassSettingDialogClickListener;
    private View.OnClickListener cancelDialogClickListener;
    private View.OnClickListener numberClickListener;

    /**
     *
     * 	 * メニュー選択
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem mi){
        super.onMenuItemSelected(featureId, mi);

        switch (mi.getItemId()) {
            case 0:{

                //  ウィンドウ画面を渡す
                RelativeLayout rl = (RelativeLayout)findViewById(R.id.topscreen);
                rl.setDrawingCacheEnabled(true);
                // The copy is made while the drawing cache is still on, because switching the
                // cache off discards the cached bitmap.
                Bitmap bm = Bitmap.createBitmap(rl.getDrawingCache());
                rl.setDrawingCacheEnabled(false);
                if (bm != null) {
                    outputPicture(bm);
                }

                // Resets the current view's background to fully transparent after the capture.
                mViewNow.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            }
            case 1:
                // Preference画面へ移行する
                Intent it = new Intent(this, PreferenceAppActivity.class);
                // Several screens share request code 2, so results cannot be told apart by the
                // code alone.
                startActivityForResult(it,2);
                return true;
            case 2:{

                if(mOldView != null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.undo);
                    builder.setMessage(getText(R.string.undomsg));
                    builder
                            .setPositiveButton("OK", //$NON-NLS-1$
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Rect rc = new Rect();
                                            Point origin = new Point();
                                            mRelativeLayout.getGlobalVisibleRect(rc, origin);

                                            Movedata dataMove = (Movedata)mOldView.getTag(R.string.keymove);
                                            MemoDetail md = new MemoDetail();
                                            md.setResid(dataMove.getResid());
                                            md.setTitle(dataMove.getTitle());
                                            md.setJikan(dataMove.getJikan());
                                            md.setFontcolor(dataMove.getFontcolor());
                                            md.setFontsize(dataMove.getFontsize());

                                            // Uses half the width and height of the layout's
                                            // visible rectangle, not the screen position of its
                                            // corner. For example, a rectangle of 0..1080 by
                                            // 0..1600 gives (540, 800).
                                            md.setCurrentx((rc.right - rc.left)/2);
                                            md.setCurrenty((rc.bottom - rc.top)/2);
                                            md.setRotate(dataMove.getRotate());
                                            md.setScale(dataMove.getScale());

                                            createView(dataMove.getResid(),md);

                                            // Clearing the removed view means one removal can be
                                            // undone only once. A second undo shows the "nothing
                                            // to undo" message.
                                            mOldView = null;
                                        }
                                    });
                    builder
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                    builder.create().show();

                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.undo);
                    builder.setMessage(getText(R.string.undonomsg));
                    builder
                            .setPositiveButton("OK", //$NON-NLS-1$
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {

                                        }
                                    });
                    builder.create().show();
                }
                break;
            }

            case 3:

                Intent itTrain = new Intent(this, SelectSoundActivity.class);
                startActivityForResult(itTrain,2);
                return true;


            case 4:{
                passwordSettingClick();
                break;
            }


            case 5:
                // Reset on each open so the stored choice matches the item shown as checked (index
                // 0).
                selectitem = 0;
                AlertDialog.Builder builderb = new AlertDialog.Builder(this);
                builderb.setTitle(R.string.impexp);

                builderb.setSingleChoiceItems(R.array.impexp_entries, selectitem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectitem = which;

                    }
                });

                builderb
                        .setPositiveButton("OK", //$NON-NLS-1$
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Indices are positions in R.array.impexp_entries. Only 0,
                                        // 8 and 9 do anything; other entries close the dialog
                                        // silently.
                                        switch(selectitem) {
                                            case 0: //backup
                                                UtilNetCmn.netbackupCmn(MainActivity.this,"DAYCAL.db",MainActivity.ZIPDIR,MainActivity.APPDIR,"daycal","info.androidx.daycalf");
                                                break;
                                            case 8: //import
                                                AlertDialog.Builder builderb = new AlertDialog.Builder(MainActivity.this);
                                                builderb.setTitle(R.string.imp);
                                                builderb.setMessage(APPDIR + getText(R.string.importmsg));
                                                builderb

                                                        .setPositiveButton("OK", //$NON-NLS-1$
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog, int which) {
                                                                        // Import runs only after this second confirmation,
                                                                        // which names APPDIR as the source.
                                                                        mTask = new FileReqTask(MainActivity.this);
                                                                        mTask.execute();
                                                                    }
                                                                }
                                                        );

                                                builderb.create().show();

                                                break;
                                            case 9: //export
                                                AlertDialog.Builder builderbk = new AlertDialog.Builder(MainActivity.this);
                                                builderbk.setTitle(R.string.exp);
                                                builderbk.setMessage(APPDIR + getText(R.string.exportmsg));


                                                builderbk
                                                        .setPositiveButton("OK", //$NON-NLS-1$
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // The database export and the SD copy are started
                                                                        // together. Neither task waits for the other.
                                                                        mTaskw = new FileWriteReqTask(MainActivity.this);
                                                                        mTaskw.execute();

                                                                        FileSdToOutTask mSdTask = new FileSdToOutTask(MainActivity.this,"daycal");
                                                                        mSdTask.execute();
                                                                    }
                                                                }
                                                        );


                                                builderbk.create().show();
                                                break;
                                            default:
                                                break;

                                        }
                                    }
                                });
                builderb
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {

                                    }
                                });
                builderb.create().show();

                break;

            case 6:

                Intent itmark = new Intent(this, UseMarkActivity.class);
                startActivityForResult(itmark,2);
                return true;


            case 7: {

                copytoSdcard();


                return true;
            }

            case 8: {

                recoverSdcard();
                return true;
            }

            case 10:
            {
                // ヘルプボタン
                Uri uri = Uri.parse(
                        getText(R.string.helpurl).toString()
                );
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
                return true;
            }


            default:
                break;

        }

        // Every item, including unknown ids, is reported as handled.
        return true;
    } // onMenuItemSelected()


    private void outputPicture(Bitmap nbitmap) {
        File dir = new File(APPDIR);

        try {
            // Creates the external app directory if it is absent. An existing directory is left as
            // it is.
            dir.mkdirs();
            File filedb = new File(SCREENFILE);

            if (filedb.exists()) {
                filedb.delete();
            }



            // The old file is deleted just above, so this append-mode stream always starts on an
            // empty file and holds only the new JPEG, written at quality 50 of 100.
            FileOutputStream outstream = new FileOutputStream(SCREENFILE, true);
            nbitmap.compress(Bitmap.CompressFormat.JPEG, 50, outstream);


        } catch (IOException e) {
            e.printStackTrace();
        }

        execMail();
    }

    private void execMail() {

        //メールを送信する。

        //Intentの生成
        Intent intent = new Intent(Intent.ACTION_SEND);

        //Typeの設定
        intent.setType("image/jpg"); //$NON-NLS-1$

        File filed = new File(getFilesDir()+"/work");
        if (!filed.exists()) {
            filed.mkdirs();
        }

        File filepath = new File(getFilesDir()+"/work");
        //workにファイル作成
        UtilFileCmn.copyFile(SCREENFILE, filepath + "/screen.jpg");


        // The authority must match the FileProvider declared for this package. The file shared is
        // the copy under the app's files directory, not the external one.
        intent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(MainActivity.this, "info.androidx.daycalf.fileprovider", new File(filepath + "/screen.jpg")));

        // NEW_TASK starts the chooser or mail app as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);


    }


    private void setHideuke(View target) {
        String hidukeStr = "";
        // Only the move-date button takes its date from mMoveHiduke. Every other target passes an
        // empty string, with the current time as the second argument.
        if (target != mHeaderdate && target == mBtnRhiduke) {
            hidukeStr = mMoveHiduke;
        }

        // target must be a Button. This cast runs outside the try, so any other view type throws
        // here and is not caught below.
        Button button = (Button) target;

        try {
            //様々な入力
            Calendar calendarStart = UtilString.toCalendar(hidukeStr, Calendar.getInstance());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat df = android.text.format.DateFormat.getDateFormat(MainActivity.this);
            button.setText(df.format(calendarStart.getTime()));

            // Picking the header date also reloads data with mode 9.
            if (target==mHeaderdate) {
                setData(9);


            } else if (target instanceof Button) {
                Button btn = (Button) target;
                btn.setText(df.format(calendarStart.getTime()));
            }


        } catch (Exception exception) {

            // On a parse or format failure the field is blanked rather than left showing a stale
            // date.
            if (target instanceof TextView) {
                TextView txt = (TextView) target;
                txt.setText("");
            } else if (target instanceof Button) {
                button.setText("");
            }


            Log.e("error -- ",exception.toString(),exception); //$NON-NLS-1$
        }

    }

    private void copytoSdcard()  {
        //内部メモリのファイルとsdcardの間でコピーする
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sdcopy);
        builder.setMessage(R.string.sdcopysummary);
        // The positive button copies to external storage and the negative button copies back from
        // it. Each direction asks for a second OK before its task starts.
        builder.setPositiveButton(R.string.sdcopytoout,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builderb = new AlertDialog.Builder(MainActivity.this);
                builderb.setTitle(R.string.sdcopy);
                builderb.setMessage(R.string.sdcopytoout);
                builderb
                        .setPositiveButton("OK", //$NON-NLS-1$
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        FileSdToOutTask mSdTask = new FileSdToOutTask(MainActivity.this,"daycal");
                                        mSdTask.execute();
                                    }
                                });

                builderb.create().show();
            }
        });
        builder.setNegativeButton(R.string.sdcopyfromout,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builderb = new AlertDialog.Builder(MainActivity.this);
                builderb.setTitle(R.string.sdcopy);
                builderb.setMessage(R.string.sdcopyfromout);
                builderb
                        .setPositiveButton("OK", //$NON-NLS-1$
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        FileSdFromOutTask mSdTask = new FileSdFromOutTask(MainActivity.this,"daycal");
                                        mSdTask.execute();
                                    }
                                });

                builderb.create().show();
            }
        });


        builder.setCancelable(true);

        builder.create().show();
    }


    private void recoverSdcard()  {


        // recovery画面へ移行する
        mDialog = new Dialog(this) ;
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));

        mRadioRecover = (RadioGroup)mDialog.findViewById((R.id.radioRecover));
        // The first recovery option is preselected each time the dialog opens.
        mRadioRecover.check(R.id.radioRecover1);

        Button okbutton = (Button)mDialog.findViewById(R.id.BtnOk);
        Button cancelbutton = (Button)mDialog.findViewById(R.id.BtnCancel);

        // The click handlers are shared fields. They act on whichever dialog mDialog currently
        // holds, since mDialog is replaced on every open.
        okbutton.setOnClickListener(okRecoverDialogClickListener);
        cancelbutton.setOnClickListener(cancelDialogClickListener);
        mDialog.show();

    }


    private void baseClick() {
        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

        // Reloads FuncApp's values from preferences so the dialog shows the saved settings.
        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

        mDialog = new Dialog(this) ;
        mDialog.setContentView(R.layout.dialogbase);
        mDialog.setTitle(getText(R.string.setbase));

        LinearLayout rl = (LinearLayout)mDialog.findViewById(R.id.LinearLayout01);
        TableRow trb = (TableRow)mDialog.findViewById(R.id.TableRowTitle);

        mBtnBaseStartday = (Button)mDialog.findViewById(R.id.BtnBasePeriod);
        mBtnBaseStartday.setOnClickListener(numberClickListener);

        String startdate =String.valueOf(FuncApp.mStartday);
        mBtnBaseStartday.setText(startdate);

        mRadioSimebik = (RadioGroup)mDialog.findViewById((R.id.radioSimebik));
        mRadioSimebik.setFocusable(true);
        mRadioSimebik.setFocusableInTouchMode(true);
        mRadioSimebik.requestFocus();
        // Only values 0, 1 and 2 map to a radio button. Any other value leaves the group
        // unchecked.
        if (FuncApp.mSimebi == 0 ) {
            mRadioSimebik.check(R.id.radioSimebikn);
        }
        else if (FuncApp.mSimebi == 1) {
            mRadioSimebik.check(R.id.radioSimebikf);
        }
        else if (FuncApp.mSimebi == 2) {
            mRadioSimebik.check(R.id.radioSimebikm);
        }

        mCheckAllzan = (CheckBox)mDialog.findViewById((R.id.CheckAllzan));
        mCheckAllzan.setOnClickListener(checkZandakaClickListener);
        if (FuncApp.mAllzan == true) {
            mCheckAllzan.setChecked(true);
        }
        else {
            mCheckAllzan.setChecked(false);
        }

        mRadioZero = (RadioGroup)mDialog.findViewById((R.id.radioZero));
        mRadioZero.setFocusable(true);
        mRadioZero.setFocusableInTouchMode(true);
        // This is the last focus request, so the zero-handling group ends up focused, not the one
        // above.
        mRadioZero.requestFocus();
        if (FuncApp.mIszero == true) {
            mRadioZero.check(R.id.radioZerook);
        }
        else {
            mRadioZero.check(R.id.radioZerong);
        }

        Button okbutton = (Button)mDialog.findViewById(R.id.BtnOk);
        Button cancelbutton = (Button)mDialog.findViewById(R.id.BtnCancel);

        okbutton.setOnClickListener(okBaseDialogClickListener);
        cancelbutton.setOnClickListener(cancelDialogClickListener);


        mDialog.show();
    }


    private void passwordInputClick(){
        // No prompt when already logged in, unless mIsHomeBtn is set. An empty stored password
        // also turns the lock off.
        if(bolLogin == true && !mIsHomeBtn) return;

        if (FuncApp.mPassword.equals("")) {
            return;
        }

        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

        // Target 7 routes the entered value back to execCalc(…, 7), or to backCalc(7) if the
        // dialog is backed out of.
        DialogCalc owner = new DialogCalc(this,"",7,false, getText(R.string.password).toString());
        owner.setEmpty(true);
        owner.show();;


    }


    private void passwordSettingClick(){
        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

        mDialog = new Dialog(this) ;
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(getText(R.string.passwordsettingtitle));

        TableRow trb = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
        trb.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
        mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);

        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");

        }
        else {

            // The real password is kept in the tag and only a mask is shown. execCalc targets 5
            // and 6 overwrite the tag with the new entry.
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");

        }

        Button okbutton = (Button)mDialog.findViewById(R.id.BtnOk);
        Button cancelbutton = (Button)mDialog.findViewById(R.id.BtnCancel);

        okbutton.setOnClickListener(okPassSettingDialogClickListener);
        cancelbutton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();
    }

    private void setMark(TextView txt, DayMemo dayMemo, List<Buy> bylist) {

    }

    /*  カレンダ 画像　*/

    private void setMonthPic(ImageView iv) {


    }

    public void setAlarm() {

    }

    private void setWidget(){

    }

    @Override
    public void execCalc(String str, String str2, int target) {
        if (target == 5) {
            // テキストボックスをクリック。
            if (str2.equals("")) {
                str2 = "";
            }
            // The tag, not the visible text, carries the entered value for the password-setting
            // handler.
            mBtnPass.setTag(str2);
            if (str2.equals("")) {
                mBtnPass.setText("");
            }
            else {
                mBtnPass.setText(str2);
            }

        }

        if (target == 6) {
            // テキストボックスをクリック。
            if (str2.equals("")) {
                str2 = "";
            }
            mBtnRepass.setTag(str2);
            if (str2.equals("")) {
                mBtnRepass.setText("");
            }
            else {
                mBtnRepass.setText(str2);
            }

        }

        if (target == 7) {

            try {
                // Login succeeds when either returned string matches the stored password. Any
                // other value, or any exception, closes the activity.
                if (FuncApp.mPassword.equals(str) || FuncApp.mPassword.equals(str2)) {
                    // bolLogin is static, so it outlasts this instance while the process lives. It
                    // is reset only by onBackPressed or a failed check.
                    bolLogin = true;
                }
                else {
                    finish();
                }
            }
            catch (Exception ex) {
                bolLogin = false;
                finish();

            }


        }

        if (target == 8) {
            // Target 8 is the start-day entry. The result is shown in locale form on the
            // base-settings button.
            mBtnBaseStartday.setText(UtilEtc.getCalcLocateString(str));
        }


    }

    @Override
    public void backCalc(int target) {

        if (target == 7)
        {
            // Leaving the password prompt without entering a value closes the activity, so the
            // lock cannot be skipped.
            finish();
        }
    }
    @Override
    public void onBackPressed() {

        // An open panel is closed first and the back press ends there.
        if (mRelativePanel.getVisibility() == View.VISIBLE) {
            closePanel();
            return;
        }

        // Clearing the login flag makes the next start ask for the password again.
        // super.onBackPressed is not called by this method.
        bolLogin = false;

        saveMemo();


        AdsViewCmn.getEndViewsetAdsStatus(this,getText(R.string.FREE).toString(),new FuncApp(),FuncApp.mIsOpenEnd);
        return;

    }

    @Override
    public void onStop() {
        // Runs before super.onStop so the backup happens while the activity is still in a valid
        // state.
        savebackup();
        super.onStop();

        setWidget();
    }

    private void savebackup() {
        // mIsErr suppresses the backup so a database flagged as bad is not copied over the earlier
        // backup.
        if (!mIsErr) {
            try {
                DatabaseOpenHelper helper = new DatabaseOpenHelper(MainActivity.this);
                // Opening the helper lets SQLiteOpenHelper create or upgrade the file. Both
                // handles are closed before the file copy.
                SQLiteDatabase db = helper.getReadableDatabase();
                db.close();
                helper.close();

                UtilCipher.backupBeforFile(MainActivity.this);

                requestBackup();
            } catch (Exception e2) {

                // Any failure in the open, copy or backup request only shows a toast pointing to
                // the recovery menu.
                Toast.makeText(getApplicationContext(),
                        "DATABASE Problem... Menu > recover ",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * バックアップを要求
     */
    public void requestBackup() {
        BackupManager bm = new BackupManager(MainActivity.this);
        // This only marks data as changed. The platform decides when the backup actually runs.
        bm.dataChanged();
    }


    @Override
    public void onDestroy() {
        // This runs again after onStop, so the backup can be performed twice when the activity
        // ends.
        savebackup();
        // Errors from ad teardown and view cleanup are swallowed so super.onDestroy is still
        // reached.
        try {
            AdsViewCmn.execFinish(this);
            UtilEtc.cleanupView(findViewById(R.id.rootview));
        }
        catch(Exception e) {
        }

        super.onDestroy();

        // Runs after super.onDestroy, as the last step.
        UtilEtc.doStandby(MainActivity.this,false);

    } // onDestroy()

    public void setCodeList() {

    }


    public void editPreference() {
    }

}
