/*
 * Shows a bottom-anchored dialog for editing the note on the current job's clock record, which is
 * kept as JSON in a per-job text file. On creation it picks a light or dark layout from the saved
 * theme setting. It then loads the record named by the "currentJobId" preference and puts its note
 * into the edit field. While the dialog is shown, a translucent backdrop on the host activity is
 * visible and the status bar matches the dialog's theme; onDestroy hides the backdrop and resets
 * the status bar. Every close slides the panel out, dismisses at the end of the animation, and 100
 * ms later asks the host activity to set up its clock-out dialog; only the note_x close writes the
 * edited note back first.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;

public class NoteDialogFragment extends DialogFragment implements View.OnClickListener {
    private EntryExpandActivity expandActivity;
    private Dialog dialog;
    private Animation mOutSlide;//退出动画
    private Animation mIntoSlide;//进入动画



    private View mView;//根布局
    /**
     * Set by both close methods and cleared only when the slide-out ends, so repeated taps or key
     * events during the 100 ms animation start no second close.
     */
    private boolean isClick = false;
    private RelativeLayout mpeClear;
    private LinearLayout peParent;

    private View bg_tranparent;
    private View cobg_tranparentEx;
    private MainActivity mainActivity;
    private View mDecorView;


    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Message code shared by the two close methods and mhandler; only messages with this code
     * trigger the host callback.
     */
    private static final int CLOCK_IN_STATUS = 47;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Holds an empty bean until initData replaces it with the file's contents; dimissDialog2 saves
     * this same object back, so fields other than note keep the values that were read.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private File curClockInFile;



    private EditText noteEdit;
    private String currentJobId = "";
    private String multiPath = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog","onCreateView");
        // Must run first: it assigns mView, which every findViewById below and both animations
        // use.
        initBlackView(inflater,container);
        mpeClear = (RelativeLayout) mView.findViewById(R.id.note_x);
        peParent = (LinearLayout)mView.findViewById(R.id.note_parent);
        // These two backdrop views are looked up in the host activity, not the dialog layout; each
        // is used only when the matching getMainActivity or getExActivity flag is set.
        bg_tranparent = getActivity().findViewById(R.id.main_trans_back);
        cobg_tranparentEx = getActivity().findViewById(R.id.background_color_ex);
        noteEdit = (EditText)mView.findViewById(R.id.note_edit);
        initDialogView();
        return mView;
    }



    /**
     * Theme setting 1 picks the light layout, 2 the dark one, and 0 follows the system night mode.
     */
    private void initBlackView(LayoutInflater inflater,ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        // Mirrors the stored theme value into the application object so other screens can read it.
        myApplication.light_dark=black_theme;
        if (black_theme == 1) {
            mView = inflater.inflate(R.layout.fragment_note_dialog, container, false);

        }else if(black_theme==2){
            mView = inflater.inflate(R.layout.fragment_note_dialog_dark, container, false);
        }else if(black_theme==0){  //跟随系统
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                // Placing default with UI_MODE_NIGHT_NO makes an undefined night mode fall back to
                // the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    mView = inflater.inflate(R.layout.fragment_note_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    mView = inflater.inflate(R.layout.fragment_note_dialog_dark, container, false);
                    break;
            }
        }
    }

    /**
     * DialogFragment has already created its Dialog by the time onCreateView runs, so getDialog
     * returns it here.
     */
    private void initDialogView(){
        dialog = getDialog();
        mDecorView = dialog.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A transparent decor background plus zero padding lets the layout reach the screen
            // edges at the bottom.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width=WindowManager.LayoutParams.MATCH_PARENT;
        // Dimming is off because the host activity's own backdrop view supplies the shade.
        attributes.dimAmount=0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        // NOT_TOUCH_MODAL lets touches outside the panel reach the activity window, which is how
        // taps on the backdrop views reach onClick.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();// 初始化弹窗动画
        initListener();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Installing the key listener again replaces the earlier one, so the back key stays routed
        // to dimissDialog when the dialog restarts.
        getFocus();
        Log.e("pedialog","onStart");
        //主页面显示半透明黑背景
        if(myApplication.getMainActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if(myApplication.getExActivity()){
            cobg_tranparentEx.setVisibility(View.VISIBLE);
        }
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared again in onDestroy, so the flag marks that this dialog is open.
        myApplication.isOtherOpen=true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Status bar and backdrop are reset before the animations are cancelled.
        initBlack();
        //隐藏半透明黑背景
        if(myApplication.getMainActivity()) {
            bg_tranparent.setVisibility(View.GONE);
        }
        if(myApplication.getExActivity()){
            cobg_tranparentEx.setVisibility(View.GONE);
        }
        myApplication.isOtherOpen=false;
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // Animation.cancel fires onAnimationEnd on a running animation; removing the listener
            // first keeps it from calling dismiss during destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo","onActivityCreated");
        // onActivityCreated follows onViewCreated, so noteEdit already exists, and initData must
        // fill curClockBean before the note is read.
        initData();
        // The field shows the stored note once; a later resume keeps what was typed since.
        noteEdit.setText(curClockBean.note);
    if(myApplication.getMainActivity()) {
        mainActivity = (MainActivity) getActivity();
    }
 if(myApplication.getExActivity()) {
     expandActivity = (EntryExpandActivity) getActivity();
 }

    }

    //读取当前任务的打卡记录
    private void initData() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();       //    多任务路径
        currentJobId = preferences.getString("currentJobId", "");
        // The record file is the job id plus ".txt" in the MultiClockIn folder; for example, id
        // job42 maps to job42.txt.
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");       //当前选择的记录文件
        curClockBean = readMultiFile(curClockInFile);

    }


    //初始化json数据方法，记录当前文件数据到curClockBean中
    private HorizonClockBean readMultiFile(File curFile) {
        HorizonClockBean tempClockBean = new HorizonClockBean();
        if (curFile.exists()) {
            try {     //读数据
                Reader reader = CacheUtils.getInstance().readItems(curFile);
                if (reader != null) {
                    tempClockBean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return tempClockBean;
    }
    @Override
    public void onDetach() {
        super.onDetach();
       Log.e("jjj","onDetach");
        if(mainActivity!=null){
            mainActivity=null;
        }
        if(expandActivity!=null){
            expandActivity = null;
        }
    }


    private void initListener() {
        // Making the panel clickable makes it consume taps on its empty areas.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
        if(myApplication.getMainActivity()) {
            bg_tranparent.setOnClickListener(this);
        }
        if(myApplication.getExActivity()){
            cobg_tranparentEx.setOnClickListener(this);
        }
    }

    //初始化进入动画
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides in from one panel height below its final spot (Y fraction 1 to 0) over 100 ms;
        // fill-after keeps it at rest in place.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        //播放动画
        mView.startAnimation(mIntoSlide);
    }

    /**
     * A Handler with no looper argument binds to the creating thread's looper, so handleMessage
     * runs on the UI thread.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==CLOCK_IN_STATUS){
                // Removing CLOCK_IN_STATUS drops any close message still queued.
                mhandler.removeMessages(CLOCK_IN_STATUS);
                if(myApplication.getMainActivity()) {
                    Log.e("jjj", "main= " + mainActivity);
                    if (mainActivity == null) {
                        mainActivity = (MainActivity) getActivity();
                    }
                    // Reaches the host only 100 ms after a close request, the same length as the
                    // slide-out, so the host's dialog opens as this one leaves.
                    mainActivity.setUpClockOutDialog();
                }
                if(myApplication.getExActivity()) {
                if (expandActivity == null) {
                    expandActivity = (EntryExpandActivity) getActivity();
                }
                expandActivity.setUpClockOutDialog();
            }
                // References are cleared after each callback, so the next message reads them again
                // from getActivity.
                if(mainActivity!=null){
                    mainActivity=null;
                }
                if(expandActivity!=null){
                    expandActivity = null;
                }
            }
        }
    };

    //带数据
    private void dimissDialog2(){
        // Ignored while a close is already running.
        if (isClick)
            return;
        isClick = true;
        // Only the note field changes; the whole bean, including fields read in initData, is
        // serialized and handed to CacheUtils for the same job file.
        curClockBean.note = noteEdit.getText().toString();
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");       //当前选择的记录文件
        String curClockJson = GsonUtils.getInstance().toJson(curClockBean);
        CacheUtils.getInstance().writeItems(curClockJson, curClockInFile);
        mhandler.sendEmptyMessageDelayed(CLOCK_IN_STATUS,100);
        initOutAnimation();
    }
    //不保存备注直接关闭
    private void dimissDialog() {
        // Closes without touching the file, so text typed since opening is dropped.
        if (isClick)
            return;
        isClick = true;
        mhandler.sendEmptyMessageDelayed(CLOCK_IN_STATUS,100);
        initOutAnimation();
    }
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Slides from rest (Y fraction 0) down by one panel height over 100 ms; fill-after keeps
        // it off-screen until dismiss removes it.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resetting isClick before dismiss leaves the guard clear for any later close.
                isClick = false;
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    //监听点击物理按键
    private void getFocus() {
        // onStart can call this before the field is set, so the dialog is fetched on demand.
        if (dialog == null)
            dialog = getDialog();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the default cancel never runs and every
                // back press goes through the animated close. The listener sees both key-down and
                // key-up; isClick turns the second call into a no-op.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dimissDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    //弹窗点击时状态栏主题设置
    private void initBlack2() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if(black_theme==0){  //跟随系统
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }
    //全部关闭后状态栏主题设置
    private void initBlack() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);

        if (black_theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if(black_theme==0){  //跟随系统
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on either host backdrop close without saving, while note_x saves the note before
        // closing.
        switch (v.getId()) {
            //不带数据的关闭
            case R.id.main_trans_back:
            case R.id.background_color_ex:dimissDialog();
                break;
            //带数据的关闭
            case R.id.note_x:
                dimissDialog2();
                break;

        }
    }
}
