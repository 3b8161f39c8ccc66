/*
 * Shows a full-width sheet pinned to the bottom of the screen. The sheet displays the saved place
 * name, or a prompt to grant permission, and each tap on that text either requests a missing
 * permission or opens the map screen. It runs inside one of two host activities, chosen by flags
 * on myApplication; onActivityCreated casts the host reference and onDetach clears it. The layout
 * and text colours follow myApplication.light_dark, where 1 means light, 2 means dark and 0
 * follows the system night mode. The status bar colour follows an int stored in the "timeRound"
 * preferences. Opening slides the sheet up and shows a translucent overlay in the host; closing
 * runs the reverse slide and dismisses only when that slide ends.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.MapActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class LocationDialogFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout peParent;
    private RelativeLayout mClear;
    /**
     * bg_tranparent and bg_tranparent_nj are found in the host activity's hierarchy, not in this
     * dialog; they are shown in onStart and hidden again on pause or when the close animation
     * ends.
     */
    private View mView,bg_tranparent,bg_tranparent_nj;

    private Animation mIntoSlide,mOutSlide;

    private View mDecorView;

    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    /**
     * Set while a close animation is running so a second back press or tap cannot start another
     * one; onAnimationEnd resets it.
     */
    private boolean isClick = false;

    private TextView mLocTextView;

    private MyApplication myApplication = MyApplication.getInstance();

    private JobDetailActivity jobDetailActivity;
    private NewJobActivity newJobActivity;

    /**
     * duodianC blocks repeated taps on the location text. It is set by the first tap and cleared
     * only by the duodianm message, which arrives 500 ms after the latest tap.
     */
    private boolean duodianC = false;
    private static final int duodianm = 7609;

    /**
     * The handler is built without a Looper argument, so it binds to the looper of the thread that
     * constructs the fragment, and handleMessage runs there.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what==duodianm){
                // Drops any other queued copies so a single clear leaves none pending.
                removeMessages(duodianm);
                duodianC = false;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog","onCreateView");

        // The light layout is inflated first so mView is set even when light_dark matches no
        // branch or the night bits match neither case below.
        mView = inflater.inflate(R.layout.fragment_location_dialog, container, false);
        if(myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.fragment_location_dialog, container, false);
        }else if(myApplication.light_dark==2){
            mView = inflater.inflate(R.layout.fragment_location_dialog_dark, container, false);
        }else if(myApplication.light_dark==0){
            // Masking uiMode keeps only the night bits, giving UI_MODE_NIGHT_NO or
            // UI_MODE_NIGHT_YES. Any other value, such as UNDEFINED, keeps the light view inflated
            // above.
            int mode = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.fragment_location_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.fragment_location_dialog_dark, container, false);
                    break;
            }
        }

        mClear = mView.findViewById(R.id.location_x);
        peParent = mView.findViewById(R.id.location_parent_m);
        mLocTextView = mView.findViewById(R.id.loc_detail_text);

        // Which of these two overlay views is toggled later depends on which host flag is set on
        // myApplication.
        bg_tranparent = getActivity().findViewById(R.id.job_detail_translate);
        bg_tranparent_nj = getActivity().findViewById(R.id.bg_half_translate);

        // getDialog() is already available here because DialogFragment builds its dialog before it
        // inflates the content view.
        initDialogView();

        return mView;
    }

    /**
     * Called from onActivityCreated after the host references are assigned, because the permission
     * checks that initLight and initDark make go through those references.
     */
    private void initView(){
        mLocTextView.setOnClickListener(this);

        if(myApplication.light_dark==1){
            initLight();
        }else if(myApplication.light_dark==2){
            initDark();
        }else if(myApplication.light_dark==0){
            int mode = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                default:
                // The default case falls into NIGHT_NO, so any unrecognised night value gets the
                // light text colours.
                case Configuration.UI_MODE_NIGHT_NO: {
                    initLight();
                }
                break;
                case Configuration.UI_MODE_NIGHT_YES: {
                    initDark();
                }
                break;
            }
        }
    }

    /**
     * Picks the text for three cases. If both permissions are granted and placeName is, say,
     * "Office", it shows "Office" in black; if placeName is empty it shows "Not Set"; if either
     * permission is missing it shows "Enable" in the accent colour.
     */
    private void initLight(){
        Log.e("TAG","所有权限:" + checkPermission() +","+checkNotificationPermission());
        boolean ppp = checkPermission() && checkNotificationPermission();
        if(ppp){
            if(myApplication.placeName.length()>0){
                mLocTextView.setText(myApplication.placeName);
                mLocTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
            }else{
                mLocTextView.setText("Not Set");
                mLocTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }else{
            mLocTextView.setText("Enable");
            mLocTextView.setTextColor(getActivity().getResources().getColor(R.color.ov_time_color));
        }
    }

    /**
     * Same three cases as initLight, using the hui2 colour for normal text and lan28 for the
     * "Enable" prompt.
     */
    private void initDark(){
        boolean ppp = checkPermission() && checkNotificationPermission();
        if(ppp){
            if(myApplication.placeName.length()>0){
                mLocTextView.setText(myApplication.placeName);
                mLocTextView.setTextColor(getActivity().getResources().getColor(R.color.hui2));
            }else{
                mLocTextView.setText("Not Set");
                mLocTextView.setTextColor(getActivity().getResources().getColor(R.color.hui2));
            }
        }else{
            mLocTextView.setText("Enable");
            mLocTextView.setTextColor(getActivity().getResources().getColor(R.color.lan28));
        }
    }

    /**
     * 初始化弹出框的View显示属性，加载到底部
     */
    public void initDialogView() {
        //设置Window背景颜色透明
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        //设置Dialog显示到底部
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        //设置Dialog宽度占满屏幕
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //背景不变暗
        wlp.dimAmount = 0.f;
        //去除内边距
        mDecorView.setPadding(0, 0, 0, 0);
        // Writes the changed params back to the window so the new gravity, width and dim amount
        // take effect.
        window.setAttributes(wlp);
    }

    /**
     * Above API 28 it checks the LOCATIONMore set, otherwise LOCATION, against whichever host flag
     * is set. If both flags are set, the new-job result wins because it is assigned last; if
     * neither is set, the result is false.
     */
    private boolean checkPermission(){
        boolean havePermission = false;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            if(myApplication.getJobDetailActivity()){
                havePermission = PermissionManager.checkPermission(jobDetailActivity,Constant.LOCATIONMore);
            }
            if(myApplication.getNewJobActivity()){
                havePermission = PermissionManager.checkPermission(newJobActivity,Constant.LOCATIONMore);
            }
        }else{
            if(myApplication.getJobDetailActivity()){
                havePermission = PermissionManager.checkPermission(jobDetailActivity,Constant.LOCATION);
            }
            if(myApplication.getNewJobActivity()){
                havePermission = PermissionManager.checkPermission(newJobActivity,Constant.LOCATION);
            }
        }
        return havePermission;
    }

    /**
     * Below API 33 the result stays true. From API 33 it starts false and becomes true only
     * through a host check.
     */
    private boolean checkNotificationPermission(){
        boolean haveNPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            haveNPermission = false;
            if(myApplication.getJobDetailActivity()){
                haveNPermission = PermissionManager.checkPermission(jobDetailActivity,Constant.NOTIFICATION);
            }
            if(myApplication.getNewJobActivity()){
                haveNPermission = PermissionManager.checkPermission(newJobActivity,Constant.NOTIFICATION);
            }
            Log.e("TAG","通知权限:" + haveNPermission);
        }
        return haveNPermission;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // These steps need getView(), which exists only after onCreateView has returned.
        initIntAnimation();
        initListener();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests focus again each time the dialog starts, so the view that holds the back-key
        // listener has focus after the dialog returns to the front.
        getFocus();
        Log.e("pedialog","onStart");
        if(myApplication.getJobDetailActivity()){
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if(myApplication.getNewJobActivity()){
            bg_tranparent_nj.setVisibility(View.VISIBLE);
        }
        // Switches the host status bar to match the overlay while the sheet is visible.
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the host status bar and hides the overlay whenever the dialog leaves the
        // foreground, for example when MapActivity starts.
        initBlack();
        if(myApplication.getJobDetailActivity()){
            bg_tranparent.setVisibility(View.GONE);
        }
        if(myApplication.getNewJobActivity()){
            bg_tranparent_nj.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide!=null){
            mIntoSlide.cancel();
        }
        if (mOutSlide!=null){
            // Animation.cancel() fires onAnimationEnd on a running animation, so the listener is
            // removed first to keep dismiss() from being called on a fragment that is being
            // destroyed.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo","onActivityCreated");
        // initBlack and initBlack2 read the theme int from these preferences; onStart calls
        // initBlack2, and it runs after this method, so the field is set by then.
        preferences = getActivity().getSharedPreferences("timeRound",Context.MODE_PRIVATE);
        editor = preferences.edit();
        if(myApplication.getJobDetailActivity()){
            // The cast relies on the flag matching the real host class; a mismatched flag would
            // throw a ClassCastException here.
            jobDetailActivity = (JobDetailActivity) getActivity();
        }
        if(myApplication.getNewJobActivity()){
            newJobActivity = (NewJobActivity) getActivity();
        }
        initView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("jjj","onDetach");
        // Drops the host references so the fragment does not keep a detached activity reachable.
        if(jobDetailActivity!=null){
            jobDetailActivity = null;
        }
        if(newJobActivity!=null){
            newJobActivity = null;
        }
    }

    private void initListener() {
        // Makes the sheet container clickable so it consumes touches on its own area.
        peParent.setClickable(true);
        mClear.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if(mIntoSlide !=null )
            mIntoSlide.cancel();
        // Moves from one own-height below (Y fraction 1) up to its resting place (0) over 100 ms.
        // fillAfter keeps the sheet at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100L);
        mIntoSlide.setFillAfter(true); // 设置保持动画最后的状态
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Every close path goes through here; the isClick guard allows only one close animation at a
     * time.
     */
    private void dimissDialog2(){
        if(isClick){
            return;
        }
        isClick = true;
        initOutAnimation();
    }


    private void initOutAnimation(){
        if(mOutSlide !=null){
            mOutSlide.cancel();}
        // The reverse of the opening slide: it moves from 0 down to one own-height (1), so the
        // sheet leaves the bottom of the screen.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mOutSlide.setDuration(100L);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true); // 设置保持动画最后的状态
        mView.startAnimation(mOutSlide);

        // The listener is attached right after startAnimation in the same main-thread turn, before
        // the first animated frame, so onAnimationEnd still fires.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                initBlack();
                if(myApplication.getJobDetailActivity()){
                    bg_tranparent.setVisibility(View.GONE);
                }
                if(myApplication.getNewJobActivity()){
                    bg_tranparent_nj.setVisibility(View.GONE);
                }
                // Dismissal waits until the slide has finished so the user sees the sheet leave.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void getFocus(){
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event is handled, so one back press closes the sheet once. The
                // key-down returns false.
                if(event.getAction() == KeyEvent.ACTION_UP){
                    if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键时的操作
                        Log.e("onKey","back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        // Returning true consumes the back key, so the dialog's default cancel
                        // does not close it before the slide-out animation runs.
                        if(getDialog().isShowing()){
                            Log.e("onKey","back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            dimissDialog2();
                            return true;
                        }

                    }
                }
                return false;
            }
        });
    }

    /**
     * The stored int selects the status bar style. 1 sets na_color; 2 turns off immersive mode and
     * sets black1; 0 follows system night mode, where NO matches case 1 and YES matches case 2.
     * Any other value leaves the bar unchanged.
     */
    private void initBlack2(){
        int n = preferences.getInt(myApplication.black_theme,0);
        if(n==1){
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
        }else if(n==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if(n == 0){
            int mode = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO: {
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
                }
                break;
                case Configuration.UI_MODE_NIGHT_YES: {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                }
                break;
            }
        }
    }

    /**
     * Restores the host's status bar using the same int as initBlack2. 1, or 0 in day mode, adds
     * the translucent-status flag on KitKat and above and turns immersive mode on. 2, or 0 in
     * night mode, keeps the black1 colour.
     */
    private void initBlack(){
        int n = preferences.getInt(myApplication.black_theme,0);
        if(n==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if(n==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if(n == 0){
            int mode = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO: {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                }
                break;
                case Configuration.UI_MODE_NIGHT_YES: {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.location_x:
                dimissDialog2();

                break;
            case R.id.bg_half_translate:
                dimissDialog2();
                break;
            case R.id.job_detail_translate:
                dimissDialog2();
                break;
            case R.id.loc_detail_text:
                Log.e("loc_detail_text","checkPermission= " + checkPermission());
                // Example of the debounce: the first tap sets duodianC, acts and schedules the
                // clear for 500 ms later. A second tap at 200 ms cancels that message, skips the
                // action and reschedules it, so taps are accepted again only at 700 ms.
                mhandler.removeMessages(duodianm);
                if(!duodianC){
                    duodianC = true;
                    // Each tap handles one step, in this order: first the notification permission,
                    // then the location permission, and only when both are granted it opens the
                    // map.
                    if(!checkNotificationPermission()){
                        if(myApplication.getJobDetailActivity()){
                            jobDetailActivity.requestNotificationPermission();
                        }
                        if( myApplication.getNewJobActivity()){
                            newJobActivity.requestNotificationPermission();
                        }

                    }else if(!checkPermission()){
                        if(myApplication.getJobDetailActivity()){
                            // The location request goes through the host activity, so the host
                            // receives the permission result.
                            jobDetailActivity.requestPermission();
                        }else{
                            newJobActivity.requestPermission();
                        }
                    }else{
                        if(myApplication.getJobDetailActivity()){
                            startActivity(new Intent(jobDetailActivity, MapActivity.class));
                        }
                        if( myApplication.getNewJobActivity()){
                            startActivity(new Intent(newJobActivity, MapActivity.class));
                        }
                    }

                    // The sheet closes after each of the three branches, so the next tap reopens
                    // it with text refreshed by initView.
                    dimissDialog2();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            default:
                break;
        }
    }

    /**
     * Requests location permissions on the host activity directly. Above API 28 it asks for the
     * LOCATIONMore set with request code 131, otherwise for LOCATION with request code 121. The
     * code is returned to the host's permission callback.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if(myApplication.getJobDetailActivity()){
                ActivityCompat.requestPermissions(jobDetailActivity, Constant.LOCATIONMore, 131);
            }
            if( myApplication.getNewJobActivity()){
                ActivityCompat.requestPermissions(newJobActivity, Constant.LOCATIONMore, 131);
            }

        } else {
            if(myApplication.getJobDetailActivity()){
                ActivityCompat.requestPermissions(jobDetailActivity, Constant.LOCATION, 121);
            }
            if( myApplication.getNewJobActivity()){
                ActivityCompat.requestPermissions(newJobActivity, Constant.LOCATION, 121);
            }
        }
    }


}
