/*
 * Shows a bottom-anchored confirmation dialog for clearing a reminder. The host is either
 * NewJobActivity or JobDetailActivity, chosen by flags on MyApplication. The dialog slides up on
 * entry and shows a half-transparent overlay in the host while resumed. It also recolors the
 * status bar from a saved theme setting and restores it on pause. Confirming clears the shared
 * weekday flags and alarm time in MyApplication, recomputes canRemind and tells the host to
 * refresh before sliding out. Cancelling slides out without touching that state and then asks the
 * host to reopen its remind dialog.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

/**
 * Lifecycle order matters: onCreateView builds the window and finds the views, onViewCreated wires
 * listeners, preferences and the entry animation, and onResume/onPause toggle the host overlay and
 * status bar.
 */
public class ClearRemindDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Handler message code that makes the host call initRemindDialog; it is posted from the cancel
     * button 100 ms after the slide-out starts.
     */
    public  static final int start_remind =36024;
    MyApplication myApplication = MyApplication.getInstance();

    private Animation mIntoSlide, mOutSlide;
    private View mView, mDecorView;
    /**
     * Set when a slide-out begins and cleared in its onAnimationEnd, so repeated back presses,
     * outside taps or button clicks start at most one exit animation at a time.
     */
    private boolean isClick = false;

    private RelativeLayout ca_tips_cancel,ca_tips_sure;
    /**
     * Only one of these two host references is assigned, depending on which MyApplication flag is
     * set in onActivityCreated; both are dropped in onDetach.
     */
    private NewJobActivity newJobActivity;
    private JobDetailActivity jobDetailActivity;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Overlay views owned by the host activities, looked up by id in the activity layout; each is
     * shown or hidden only when the matching host flag is true.
     */
    private View bg_tranparent_jb;
    private View bg_tranparent_nj;

    /**
     * Click debounce flag for both buttons; it is cleared only by the duodianm message, 500 ms
     * after the most recent click.
     */
    private boolean duodianC = false;
    private static final int duodianm = 7509;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Light layout is inflated first as the fallback, kept when light_dark is not 0, 1 or 2,
        // or when mode 0 finds night mode neither yes nor no.
        mView = inflater.inflate(R.layout.clear_remind_tips, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clear_remind_tips, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clear_remind_tips_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // light_dark 0 follows the system night-mode bits of the current configuration.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:{
                    mView = inflater.inflate(R.layout.clear_remind_tips_dark, container, false);
                    break;
                }
                case Configuration.UI_MODE_NIGHT_NO:{
                    mView = inflater.inflate(R.layout.clear_remind_tips, container, false);
                    break;
                }
            }
        }

        ca_tips_sure= mView.findViewById(R.id.ca_remind_sure);
        ca_tips_cancel = mView.findViewById(R.id.ca_remind_cancel);
        // These ids are looked up in whichever activity hosts the dialog, so one of the two
        // references may be null; each is used only behind its matching host flag.
        bg_tranparent_jb = getActivity().findViewById(R.id.job_detail_translate);
        bg_tranparent_nj = getActivity().findViewById(R.id.bg_half_translate);
        // Must run here because getDialog() already exists by onCreateView; it sets the window
        // gravity, width and background before the view is shown.
        initDialogView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the flag matches the real host class; the host is then called back in
        // dimissDialog and the handler.
        if (myApplication.getNewJobActivity()){
            newJobActivity = (NewJobActivity) getActivity();
        }
        if (myApplication.getJobDetailActivity()){
            jobDetailActivity = (JobDetailActivity) getActivity();
        }
    }

    @Override
    public void onDetach() {
        if (jobDetailActivity != null){
            jobDetailActivity = null;
        }
        if (newJobActivity != null){
            newJobActivity = null;
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData must run before onResume, which reads preferences in initBlack2; onViewCreated
        // always precedes it.
        Log.e("timeRounddialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initListener();
        initData();
        initIntAnimation();
        // Touches on the decor view outside the content close the dialog through the same path as
        // confirming, including the canRemind recomputation.
        touchOutShowDialog();
        /*当点击返回键时让dialog消失*/
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called again on start so the root view regains focus and keeps receiving the back key
        // after the fragment is restarted.
        getFocus();
        Log.e("dovdialog","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the host overlay while the dialog is in front; onPause and the exit animation hide
        // it again.
        if (myApplication.getJobDetailActivity()){
            bg_tranparent_jb.setVisibility(View.VISIBLE);
        }
        if (myApplication.getNewJobActivity()){
            bg_tranparent_nj.setVisibility(View.VISIBLE);
        }
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myApplication.getJobDetailActivity()){
            bg_tranparent_jb.setVisibility(View.GONE);
        }
        if (myApplication.getNewJobActivity()){
            bg_tranparent_nj.setVisibility(View.GONE);
        }
        // Restores the host's normal status bar style, counterpart of initBlack2 in onResume.
        initBlack();
    }

    @Override
    public void onDestroy() {
        // Cancelling both animations here and removing the exit listener keeps onAnimationEnd from
        // calling dismiss on a destroyed fragment.
        if (null != mIntoSlide) {
            mIntoSlide.cancel();
        }
        if (null != mOutSlide) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initData() {
        // Same preference file the theme is stored in; initBlack and initBlack2 read the key held
        // in myApplication.black_theme from it.
        preferences = getActivity().getSharedPreferences("timeRound", Activity.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void initListener() {
        ca_tips_cancel.setOnClickListener(this);
        ca_tips_sure.setOnClickListener(this);
    }

    /**
     * 创建从底部往上移动的入场动画
     */
    private void initIntAnimation() {
        // Cancels a previous entry animation so two slides never run on mView at once.
        if (null != mIntoSlide) {
            mIntoSlide.cancel();
        }
        /**
         * type: 参照物类型，有ABSOLUTE（绝对位置），RELATIVE_TO_SELF(以自己为参照物)
         * RELATIVE_TO_PARENT(">以父控件为参照物").
         * */
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        // 设置动画时长
        mIntoSlide.setDuration(100);
        // 设置保留播放完后的状态
        mIntoSlide.setFillAfter(true);
        //设置状态充满
        mIntoSlide.setFillEnabled(true);
        // Y goes from 1 parent height below to 0, sliding the content up from the bottom in 100
        // ms; fillAfter keeps it at its final spot.
        mView.startAnimation(mIntoSlide);
    }

    /**
     * 从顶部往底部的离场动画
     */
    public void dimissDialog() {
        // Ignored while an exit animation is already running.
        if (isClick) return;
        isClick = true;
        // canRemind is true only when at least one weekday flag is set and atTime is non-zero; for
        // example, Monday selected with atTime 0 gives false. After the confirm button clears
        // every flag this always yields false.
        if(myApplication.click_sun||myApplication.click_fri||myApplication.click_mon||myApplication.click_sat
            ||myApplication.click_thu||myApplication.click_tue||myApplication.click_wed){
            if (myApplication.atTime != 0L){
                myApplication.canRemind = true;
            }else {
                myApplication.canRemind = false;
            }
        }else {
            myApplication.canRemind = false;
        }
        // The host is told to refresh before the exit animation starts, so its UI reflects the new
        // canRemind while the dialog slides away.
        if (myApplication.getNewJobActivity()){
            newJobActivity.updateRemind();
        }
        if (myApplication.getJobDetailActivity()){
            jobDetailActivity.updateRemindJd();
        }
        initOutAnimation();
    }

    /**
     * 从顶部往底部的离场动画
     */
    private void initOutAnimation() {
        if (null != mOutSlide) {
            mOutSlide.cancel();
        }
        // Reverse of the entry slide: Y goes from 0 to 1 parent height, moving the content off the
        // bottom edge.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 1f);
        // 设置动画时长
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // 给离场动画添加动画监听
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the guard, hiding the overlay and restoring the status bar all wait for
                // the slide to finish, so the overlay stays up during the 100 ms exit.
                isClick = false;
                if (myApplication.getJobDetailActivity()){
                    bg_tranparent_jb.setVisibility(View.GONE);
                }
                if (myApplication.getNewJobActivity()){
                    bg_tranparent_nj.setVisibility(View.GONE);
                }
                initBlack();
                dismiss();
            }
        });
    }

    /**
     * Exit path for the cancel button: same slide-out and guard, but without recomputing
     * canRemind, calling the host's update method or hiding the overlay here; onPause hides it
     * when the dialog closes.
     */
    private void dimissDialogNOGone() {
        if (isClick) return;
        isClick = true;
        initOutAnimationNoGone();
    }

    private void initOutAnimationNoGone() {
        if (null != mOutSlide) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 1f);
        // 设置动画时长
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // 给离场动画添加动画监听
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                dismiss();
            }
        });
    }


    /**
     * 在外边区域点击，则弹出dialog消失的动画
     */
    public void touchOutShowDialog() {
        // Returning true consumes every touch that reaches the decor view; only ACTION_UP starts
        // the dismissal, so one tap triggers it once.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog();
                }
                return true;
            }
        });
    }

    public void initDialogView() {
        // The dialog window becomes full width, bottom-aligned, with a transparent background and
        // no dim behind it, because the host's own overlay view provides the shading.
        mDecorView = getDialog().getWindow().getDecorView();
        /*去除dialog的边框和默认背景色*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;/*设置dialog的宽度为当前手机屏幕的宽度*/
        layoutParams.dimAmount = 0f;       //去掉灰色边框
        mDecorView.setPadding(0, 0, 0, 0); //左右铺满全屏,到顶部
        window.setAttributes(layoutParams);
    }

    private void getFocus() {
        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back key released while the dialog is showing is consumed; other keys
                // fall through to default handling by returning false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey","back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        dimissDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initBlack() {
        // Theme setting: 0 follows the system night mode, 1 and 2 select a fixed style; any other
        // stored value leaves the status bar unchanged.
        int black_int = preferences.getInt(myApplication.black_theme,0);
        // Style 1 and the light system mode get a translucent, immersive status bar; style 2 and
        // the dark system mode get a non-immersive bar colored black1.
        if (black_int == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        }else if (black_int == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        }else if (black_int == 0){
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:{
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                }

                case Configuration.UI_MODE_NIGHT_NO:{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                }
            }
        }
    }

    private void initBlack2() {
        // Same theme branches as initBlack, but applied while the dialog is visible: the light
        // cases color the status bar na_color instead of making it translucent.
        int black_int = preferences.getInt(myApplication.black_theme,0);
        if (black_int == 1){
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        }else if (black_int == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        }else if (black_int == 0){
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:{
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                }

                case Configuration.UI_MODE_NIGHT_NO:{
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                }
            }
        }
    }

    /**
     * Created without an explicit looper, so it posts to the thread that constructs the fragment;
     * both message codes are removed before handling to drop duplicates.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                // Runs 100 ms after cancel, when the 100 ms slide-out has about finished, and asks
                // whichever host is active to rebuild its remind dialog.
                case start_remind:
                    removeMessages(start_remind);
                    if (myApplication.getNewJobActivity()){
                        newJobActivity.initRemindDialog();
                    }
                    if (myApplication.getJobDetailActivity()){
                        jobDetailActivity.initRemindDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch ((v.getId())){
            case R.id.ca_remind_cancel:{
                // Each click removes the pending reset and reposts it, so the debounce window
                // restarts. For example, clicks at 0 ms and 300 ms keep duodianC true until 800
                // ms.
                mhandler.removeMessages(duodianm);
                if (!duodianC){
                    duodianC = true;
                    dimissDialogNOGone();
                    // Cancel leaves atTime and the weekday flags as they were and hands control
                    // back to the host's remind dialog.
                    mhandler.sendEmptyMessageDelayed(start_remind,100);
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            }
            case R.id.ca_remind_sure:{
                mhandler.removeMessages(duodianm);
                if (!duodianC){
                    duodianC = true;
                    // Clearing the time and all seven day flags before dimissDialog makes its
                    // check set canRemind to false, which the host then picks up in updateRemind
                    // or updateRemindJd.
                    myApplication.atTime = 0;
                    myApplication.click_sun = false;
                    myApplication.click_mon = false;
                    myApplication.click_thu = false;
                    myApplication.click_wed = false;
                    myApplication.click_tue = false;
                    myApplication.click_fri = false;
                    myApplication.click_sat = false;
                    dimissDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            }
            default:break;
        }
    }
}
