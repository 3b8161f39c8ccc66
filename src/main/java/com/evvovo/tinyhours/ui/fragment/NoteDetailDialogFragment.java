/*
 * Shows a bottom-anchored dialog for editing the note of the current clock-in record, using a
 * light or dark layout chosen from a stored preference or the system night mode. When the host
 * activity is created, the fragment reads the current job id from the "timeRound" preferences and
 * loads that job's JSON record from the app's external MultiClockIn directory; onResume then puts
 * its note into the edit field. Closing with the clear button writes the edited note back to the
 * same file, while the back key or the host's translucent backdrop closes without saving. Every
 * close runs a slide-out animation, dismisses when it ends, and posts a delayed handler message
 * that asks the host activity to set up its clock-out dialog. Status bar styling is applied in
 * onStart and restored in onDestroy.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;

/**
 * 备注页面
 */

public class NoteDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private View mView;
    private EntryExpandActivity expandActivity;
    private OverviewNewDetailActivity mainActivity;
    private View mDecorView;
    private RelativeLayout mpeClear;
    /**
     * Set when a close starts and cleared when the slide-out ends, so repeated taps or key events
     * during the 100 ms animation do not save, post or animate twice.
     */
    private boolean isClick = false;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    private Animation mIntoSlide;
    private Animation mOutSlide;

    private View cobg_tranparentEx;
    private View bg_tranparent;

    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * The message code mhandler acts on; both close paths post it with a 100 ms delay.
     */
    private static final int CLOCK_IN_STATUS = 47;
    /**
     * Starts as an empty bean so onResume always has an object to read; initData replaces it with
     * whatever readMultiFile returns.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private String currentJobId = "";
    private File curClockInFile;
    private EditText noteEdit;
    private String multiPath = "";
    private LinearLayout peParent;

    /**
     * On CLOCK_IN_STATUS it tells whichever host the application flags as current to set up its
     * clock-out dialog, re-casting getActivity() if onDetach already cleared the reference, then
     * drops both references so the fragment keeps no activity afterwards.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CLOCK_IN_STATUS:
                    // Clears any further queued copies so only one clock-out setup runs per batch
                    // of posts.
                    removeMessages(CLOCK_IN_STATUS);
                    if(myApplication.getMainActivity()){
                        Log.e("jjj","main= "+mainActivity);
                        if(mainActivity == null){
                            mainActivity = (OverviewNewDetailActivity) getActivity();
                        }
                        mainActivity.setUpClockOutDialog();
                    }
                    if(myApplication.getExActivity()){
                        if(expandActivity == null){
                            expandActivity = (EntryExpandActivity) getActivity();
                        }
                        expandActivity.setUpClockOutDialog();
                    }
                    if(mainActivity != null){
                        mainActivity = null;
                    }
                    if(expandActivity != null){
                        expandActivity = null;
                    }
                    break;
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog","onCreateView");
        // Must run first because it assigns mView, which every findViewById below depends on.
        initBlackView(inflater, container);

        mpeClear = (RelativeLayout) mView.findViewById(R.id.note_x);
        peParent = (LinearLayout) mView.findViewById(R.id.note_parent);
        // The backdrop lives in the host activity's layout, not in the dialog, so it is looked up
        // through getActivity().
        bg_tranparent = getActivity().findViewById(R.id.view_detail_trans_back);
        noteEdit = (EditText)mView.findViewById(R.id.note_edit);
        initDialogView();
        return mView;
    }

    /**
     * Stored theme 1 forces the light layout, 2 forces the dark one, and 0 follows the system; for
     * example 0 with the night bits equal to UI_MODE_NIGHT_YES inflates fragment_note_dialog_dark.
     * Any other stored value leaves mView unassigned. The value is also copied into
     * myApplication.light_dark.
     */
    private void initBlackView(LayoutInflater inflater, ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        int anInt = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = anInt;
        if (anInt == 1) {
            mView = inflater.inflate(R.layout.fragment_note_dialog, container, false);
        } else if (anInt == 2) {
            mView = inflater.inflate(R.layout.fragment_note_dialog_dark, container, false);
        }else if (anInt == 0) {
            //获取系统当前的夜间模式的状态
            Configuration configuration = getResources().getConfiguration();
            //noinspection all
            int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightMode) {
                // default sits on the UI_MODE_NIGHT_NO branch, so an undefined night mode falls
                // through to the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.fragment_note_dialog, container, false);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.fragment_note_dialog_dark, container, false);
                    break;

            }
        }
    }

    /**
     * Makes the window transparent, undimmed and full width at the bottom. FLAG_NOT_TOUCH_MODAL
     * lets touches outside the window go to the windows behind it, which is how taps on the host's
     * backdrop reach the click listener set in initListener.
     */
    private void initDialogView() {
        dialog = getDialog();

        mDecorView = dialog.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // These steps need the inflated view and the dialog, so they run after onCreateView.
        initIntAnimation();
        initListener();
        getFocus();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Installs the same back-key listener again; getFocus reuses the cached dialog.
        getFocus();
        Log.e("pedialog","onStart");
        if(myApplication.getMainActivity()){
            // Shows the host's backdrop only for the host flagged by getMainActivity(); onDestroy
            // hides it again.
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        myApplication.getExActivity();
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks that this dialog is showing; onDestroy resets the flag to false.
        myApplication.isOtherOpen = true;
        // onActivityCreated has already loaded curClockBean, so the field shows the saved note; a
        // fresh bean with no note leaves the field empty.
        String note = curClockBean.note;
        noteEdit.setText(note);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Restores the host's status bar style before the fragment goes away.
        initBlack();
        if(myApplication.getMainActivity()){
            bg_tranparent.setVisibility(View.GONE);
        }
        myApplication.getExActivity();
        myApplication.isOtherOpen = false;
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo","onActivityCreated");
        // Loads the record before caching the host reference; both happen before onResume reads
        // the note.
        initData();
        if(myApplication.getMainActivity()){
            mainActivity = (OverviewNewDetailActivity) getActivity();
        }
        if(myApplication.getExActivity()){
            expandActivity = (EntryExpandActivity) getActivity();
        }
    }

    private void initData() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        currentJobId = preferences.getString("currentJobId", "");
        // The record file name is the job id followed by ".txt"; dimissDialog2 rebuilds the same
        // path to write back.
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        curClockBean = readMultiFile(curClockInFile);
    }


    /**
     * Returns a new empty bean whenever the file is missing, the reader is null, Gson yields null
     * or any exception is thrown, so callers never get null. The reader is closed in finally
     * whatever the outcome.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean horizonClockBean = new HorizonClockBean();
        if (file.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(file);
                if (reader != null) {
                    HorizonClockBean parsed = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    if (parsed != null) {
                        horizonClockBean = parsed;
                    }
                }

            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        Log.e("ClockOutDia_e", Log.getStackTraceString(e));
                    }
                }
            }
        }

        return horizonClockBean;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("jjj","onDetach");
        if(mainActivity != null){
            mainActivity = null;
        }
        if(expandActivity != null){
            expandActivity = null;
        }
    }

    private void initListener() {
        // Marking the panel clickable makes it consume taps inside it, so they do not reach views
        // underneath.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
        if (myApplication.getMainActivity()) {
            bg_tranparent.setOnClickListener(this);
        }
        myApplication.getExActivity();
    }

    /**
     * 初始化动画-进入动画
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        // Slides from one full own height below (y from 1f to 0f of the view's height) into place
        // over 100 ms; fill-after keeps the final position.
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);

        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    //退出——备注编辑
    private void dimissDialog2() {
        if (isClick) {
            return;
        }
        isClick = true;
        curClockBean.note = noteEdit.getText().toString();
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        String json = GsonUtils.getInstance().toJson(curClockBean);
        CacheUtils.getInstance().writeItems(json, curClockInFile);
        mhandler.sendEmptyMessageDelayed(CLOCK_IN_STATUS,100);
        initOutAnimation();
    }

    //退出
    private void dimissDialog() {
        if (isClick) {
            return;
        }
        isClick = true;
        mhandler.sendEmptyMessageDelayed(CLOCK_IN_STATUS,100);
        initOutAnimation();
    }

    /**
     * 初始化动画-退出动画
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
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
                isClick = false;
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Consumes the back key and routes it through dimissDialog so the dialog leaves with the
     * animation. The key listener is called for both the down and the up event, and the isClick
     * guard absorbs the second call.
     */
    private void getFocus() {
        if (dialog == null) {
            dialog = getDialog();
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dimissDialog();
                    return true;
                } else
                    return false;

            }
        });
    }


    /**
     * Applies the status bar look while the dialog is open. Theme 1 uses na_color, theme 2 turns
     * off immersive mode and uses black1, and theme 0 picks one of these from the night mode; an
     * undefined night mode changes nothing.
     */
    private void initBlack2() {
        int anInt = preferences.getInt(myApplication.black_theme, 0);
        if(anInt == 1){
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
        }else if(anInt == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if(anInt == 0){
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }
    /**
     * Restores the status bar when the dialog is destroyed. Light themes add the translucent
     * status flag where supported and switch immersive mode on, and dark themes keep black1 with
     * immersive mode off.
     */
    private void initBlack() {
        int anInt = preferences.getInt(myApplication.black_theme, 0);
        if(anInt == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if(anInt == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if(anInt == 0){
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                    break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        // The clear button note_x closes and saves the note; the backdrop ids close without
        // saving.
        switch (v.getId()) {
            case R.id.note_x:
                dimissDialog2();
                break;
            case R.id.background_color_ex:
                dimissDialog();
                break;
            case R.id.view_detail_trans_back:
                dimissDialog();
                break;
        }
    }
}
