/*
 * Shows a full-width bottom sheet where the user picks a template start time on a 24-hour picker,
 * then passes the chosen "HH:mm" string to the host screen. The host is the new-template screen,
 * the template-detail screen, or both, depending on flags in the shared MyApplication object.
 * onCreateView picks a light or dark layout and reshapes the dialog window, and onViewCreated
 * plays the slide-in. onResume wires the views, listeners, picker, host overlay and status bar.
 * The close button, a touch outside and the back key all go through dismissDialog2, which reports
 * the time and runs the slide-out whose end calls dismiss(). Picker changes are written back to
 * MyApplication, so the next opening restores them.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.NewTemplateActivity;
import com.evvovo.tinyhours.ui.activity.TempDetailActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TemplateStartTimeDiaFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Root view of the sheet; every view lookup and both slide animations act on it.
     */
    private View mView;
    private RelativeLayout time_picker_x;
    private LinearLayout mParent;
    /**
     * Set when a dismissal starts and cleared when the slide-out ends, so a second tap or back
     * press cannot report the time twice or start another animation.
     */
    private boolean isClick = false;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private View mDecorView;
    /**
     * Hour (0-23) and minute shown on open; seeded from the clock and replaced by stored values
     * when a stored time exists.
     */
    private int mHour = 0;
    private int mMinute = 0;
    private TimePicker mTimePicker;
    /**
     * The "HH:mm" string handed to the host on dismissal; set in initPicker and rebuilt on every
     * picker change.
     */
    private String time = "";
    SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private View mtranparent;
    private View mTemdetailtrans;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Host references set in onAttach and cleared in onDetach; dismissDialog2 falls back to
     * getActivity() when they are null.
     */
    private NewTemplateActivity newTemplateActivity;
    private TempDetailActivity tempDetailActivity;
    MyApplication myApplication = MyApplication.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.e("TimePickerDialog","onCreateView");
        // The light layout is inflated first, so a light_dark value outside 0..2 or an undefined
        // night mode still yields a view.
        mView=inflater.inflate(R.layout.tempalte_start_dialog,container,false);
        // light_dark 1 forces the light layout, 2 forces the dark one, and 0 follows the system
        // night setting.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.tempalte_start_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.tempalte_start_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode keeps only the night bits, so the switch can compare against
            // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_YES.
            int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    mView = inflater.inflate(R.layout.tempalte_start_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    mView = inflater.inflate(R.layout.tempalte_start_dialog_dark, container, false);
                    break;
            }
        }
        // The dialog window already exists by onCreateView in a DialogFragment, which lets
        // initDialogView reach getDialog().getWindow().
        initDialogView();
        return mView;
    }


    private void initDialogView(){
        //去掉dialog默认的padding
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Bottom gravity with MATCH_PARENT width turns the dialog into a sheet along the screen's
        // lower edge.
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Window dimming is switched off; the host's overlay view, shown in onResume, shades the
        // screen instead.
        params.dimAmount=0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        win.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("TimePickerDialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The slide-in runs once per view creation, not on each resume.
        initIntAnimation();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("TimePickerDialog","onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // These steps repeat on every resume, so the picker is reset to the stored time, or to the
        // clock, each time the dialog comes back.
        initView();
        initListener();
        touchOutShowDialog();
        getFocus();
        initPicker();
        // Each flag shows the overlay of its own host; with neither flag set, no overlay is shown.
        if (myApplication.getNewTempalteActivity()) {
            mtranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getTempalteDetaileActivity()) {
            mTemdetailtrans.setVisibility(View.VISIBLE);
        }
        // initBlack2 gives the status bar the dialog's colours; onDestroy calls initBlack to undo
        // this.
        initBlack2();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flags decide which host type the context is cast to, so a flag must match the
        // activity that attaches the dialog.
        if (myApplication.getNewTempalteActivity()){
            newTemplateActivity = (NewTemplateActivity) context;
        }
        if (myApplication.getTempalteDetaileActivity()){
            tempDetailActivity = (TempDetailActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (newTemplateActivity != null){
            newTemplateActivity = null;
        }
        if (tempDetailActivity != null){
            tempDetailActivity = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The status bar is restored and the overlays hidden before the super call. The slide-out
        // listener is removed before cancel(), because cancelling a running animation fires
        // onAnimationEnd, which would call dismiss() during destruction.
        initBlack();
        if (myApplication.getNewTempalteActivity()){
            mtranparent.setVisibility(View.GONE);
        }
        if (myApplication.getTempalteDetaileActivity()){
            mTemdetailtrans.setVisibility(View.GONE);
        }
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }


    private void initView() {
        time_picker_x = (RelativeLayout) mView.findViewById(R.id.template_start_x);
        mTimePicker=(TimePicker)mView.findViewById(R.id.tempalte_start_timePicker);
        // The "timeRound" preferences hold the theme value read by initBlack and initBlack2.
        preferences = getActivity().getSharedPreferences("timeRound", 0);
        editor = preferences.edit();
        // Both overlays are looked up in the host's layout; each is only touched when its host
        // flag is set.
        mtranparent = getActivity().findViewById(R.id.tem_trans_bg);
        mTemdetailtrans = getActivity().findViewById(R.id.temdetail_trans_bg);
        mParent = (LinearLayout) mView.findViewById(R.id.template_start_parent);
        // The 24-hour view makes the picker's hour 0-23, matching the HH:mm strings built in
        // initPicker.
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);

    }

    private void initListener() {
        // A clickable parent consumes taps inside the sheet, so only touches outside it reach the
        // decor view's dismiss listener.
        mParent.setClickable(true);
        time_picker_x.setOnClickListener(this);
    }

    private void initPicker(){
        final Calendar c = Calendar.getInstance();
        mHour=c.get(Calendar.HOUR_OF_DAY);
        mMinute=c.get(Calendar.MINUTE);
        time = formatHM.format(c.getTime());
        // Stored values are used only when a stored "HH:mm" time exists. Without one (the break
        // dialogs store a stamp there), the current time stays in place.
        if (String.valueOf(myApplication.getTemStart_time()).contains(":")) {
            mHour = myApplication.getTemStart_h();
            mMinute = myApplication.getTemStart_min();
            time=myApplication.getTemStart_time();
            mTimePicker.setCurrentHour(mHour);
        mTimePicker.setCurrentMinute(mMinute);
        }
        Log.e("tempStartDialog", "mm = " + mHour + " " + mMinute);
        Log.e("tempStartDialog", "nn = " + time);
        // Hour and minute are zero-padded by hand: 7 and 5 give "07:05", 7 and 30 give "07:30", 14
        // and 5 give "14:05". Each change is saved to MyApplication so a reopened dialog starts
        // from it.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
              if (i<10 & i1<10){
                  time ="0"+i+":"+ "0"+i1;
              }else if (i < 10){
                  time ="0"+i+":"+ i1;
              }else if (i1 < 10){
                  time =i+":"+ "0"+i1;
              }else{
                  time =i+":"+ i1;
              }
                myApplication.setTemStart_h(i);
                myApplication.setTemStart_min(i1);
                myApplication.setTemStart_time(time);
            }
        });
    }
    /**
     * Slides the sheet up from one full own-height below to rest in 100 ms; fill-after keeps it at
     * the end position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100L);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Every way of closing ends here. The host gets the time before the slide-out starts, so it is
     * updated even if the animation is cut short.
     */
    private void dismissDialog2(){
        if (isClick){
            return;
        }
        isClick = true;
        if (myApplication.getNewTempalteActivity()){
            // Covers the case where onAttach did not set the reference, for example when the flag
            // was set after the dialog attached.
            if (newTemplateActivity == null){
                newTemplateActivity = (NewTemplateActivity) getActivity();
            }
            newTemplateActivity.updateStartTime(time);
        }
        if (myApplication.getTempalteDetaileActivity()){
            if (tempDetailActivity == null){
                tempDetailActivity = (TempDetailActivity) getActivity();
            }
            tempDetailActivity.updateTDStartTime(time);
        }
        initOutAnimation();
    }

    /**
     * Slides the sheet from rest down by its own height. The listener is attached right after
     * startAnimation, which only schedules the animation, so onAnimationEnd still fires. It clears
     * the guard and dismisses.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100L);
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
     * Every touch that reaches the decor view is consumed, but only ACTION_UP starts the
     * dismissal, so one gesture closes the sheet once.
     */
    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dismissDialog2();
                }
                return true;
            }
        });
    }

    /**
     * The view must be focusable in touch mode and focused to receive key events. Consuming the
     * back key's ACTION_UP keeps the dialog's own back handling from closing it at once, without
     * the animation and the time report.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dismissDialog2();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Theme 1 colours the status bar na_color. Theme 2 turns off immersive mode and uses black1.
     * Theme 0 picks one of these two from the system night setting.
     */
    private void initBlack2(){
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        } else if (theme == 0) {
            int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
                    // Night mode is not active, we're using the light theme
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                    // Night mode is active, we're using dark theme
                    break;
            }
        }
    }

    /**
     * Undoes initBlack2 on close. Theme 1, or theme 0 with night mode off, sets the translucent
     * status flag and immersive mode again. Theme 2, or night mode on, keeps the bar black1 and
     * not immersive.
     */
    private void initBlack(){
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        } else if (theme == 0) {
            int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                    // Night mode is not active, we're using the light theme
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                    // Night mode is active, we're using dark theme
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener.
        if (view.getId() == R.id.template_start_x){
            dismissDialog2();
        }
    }



}
