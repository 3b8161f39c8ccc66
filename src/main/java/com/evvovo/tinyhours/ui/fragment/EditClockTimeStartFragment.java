/*
 * Shows a bottom-anchored dialog with a date picker and a 24-hour time picker for choosing a
 * clock-in start, sliding it up on open and down on close. The pickers start from the date and
 * time stored on the shared application object, or from the current clock when nothing is stored.
 * Every picker change is written straight back to that object. The close view, a tap on the decor
 * view and the back key all go through dimissDialog, whose slide-out ends by handing the date and
 * time text to the hosting EditClockInActivity and dismissing. While shown, a backdrop view in the
 * activity is made visible and the status bar is recoloured from the stored theme setting; both
 * are undone on pause and on close.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.EditClockInActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditClockTimeStartFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout time_picker_x;
    private View mView;
    /**
     * Set while the slide-out runs, so repeated close requests start only one animation; it is
     * cleared again when that animation ends.
     */
    private boolean isClick = false;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    /**
     * mMonth is zero-based, as Calendar and DatePicker both use it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");//小写hh是12小时制，大写HH是24小时制
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    /**
     * No locale is passed, so the month abbreviation follows the device's default locale.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * Text handed to the activity on close: date as formatted by formatYMD, time as "H:mm" from
     * the time listener, with the hour not zero-padded, e.g. "9:05".
     */
    private String date,time;
    /**
     * Assigned in onResume and cleared in onDetach; the slide-out end callback calls through it.
     */
    private EditClockInActivity editClockInActivity;
    private View mtranparent;
    MyApplication myApplication=MyApplication.getInstance();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private View mDecorView;
    private LinearLayout mParent;
    private Animation mIntoSlide;
    private Animation mOutSlide;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("clockinDialog","onCreateView");
        // Inflating the light layout first keeps mView set when no branch below matches, e.g.
        // light_dark is 0 and the night mode is undefined.
        mView=inflater.inflate(R.layout.edit_clock_start,container,false);
        if(myApplication.light_dark==1){
            mView=inflater.inflate(R.layout.edit_clock_start,container,false);
        }
        else if(myApplication.light_dark==2){
            mView=inflater.inflate(R.layout.edit_clock_start_dark,container,false);
        }
        else if(myApplication.light_dark==0){
            final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode){
                case Configuration.UI_MODE_NIGHT_NO:
                    mView=inflater.inflate(R.layout.edit_clock_start,container,false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView=inflater.inflate(R.layout.edit_clock_start_dark,container,false);
                    break;
            }
        }
        // Relies on the dialog already existing, which DialogFragment creates before onCreateView
        // when the fragment is shown as a dialog.
        initDialogView();
        return mView;
    }
    /**
     * Makes the window transparent, bottom-aligned, full-width and undimmed, so only the layout's
     * own panel shows over the activity's backdrop view.
     */
    public void initDialogView(){
        mDecorView=getDialog().getWindow().getDecorView();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount  = 0.0f;// 设置背景透明度
        mDecorView.setPadding(0,0,0,0);//内边距
        //设置window的属性参数
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("clockinDialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView fills the view fields that the animation, the listeners and
        // initPicker use, and touchOutShowDialog needs mDecorView from onCreateView.
        initView();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo", "onActivityCreated");

    }

    @Override
    public void onDetach() {
        editClockInActivity=null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity reference is refreshed on each resume, before any close can hand values to
        // it.
        editClockInActivity=(EditClockInActivity)getActivity();
        mtranparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("clockinDialog","onStart");
        mtranparent.setVisibility(View.VISIBLE);
        initBlack2();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Reverses what onStart and onResume did to the status bar and backdrop.
        initBlack();
        mtranparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide!=null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide!=null) {
            // The listener is cleared before cancel, so cancelling a running slide-out cannot
            // reach onAnimationEnd, which would call the activity and dismiss during destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        time_picker_x=mView.findViewById(R.id.edit_clock_x);
        mTimePicker=mView.findViewById(R.id.edit_clock_timePicker);
        mDatePicker=mView.findViewById(R.id.edit_clock_datePicker);
        // The "timeRound" preferences are read only for the stored theme in initBlack and
        // initBlack2.
        preferences=getActivity().getSharedPreferences("timeRound",Context.MODE_PRIVATE);
        editor=preferences.edit();
        // This backdrop lives in the activity's layout, not the dialog's, so its visibility
        // outlasts the dialog unless reset.
        mtranparent=(View)getActivity().findViewById(R.id.edit_ci_background);
        mParent=(LinearLayout)mView.findViewById(R.id.edit_clock_parent);
        // 24-hour mode makes the listener's hourOfDay match the HH pattern used for the default
        // time.
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
    }

    private void initListener() {
        // A clickable panel consumes its own touches, so only touches outside it reach the decor
        // view's listener and close the dialog.
        mParent.setClickable(true);
        time_picker_x.setOnClickListener(this);
        initPicker();
    }
    private void initPicker() {
        // Serves as the default source and, captured by the date listener, is reused there to
        // format each picked date.
        Calendar c=Calendar.getInstance();
        mYear=c.get(Calendar.YEAR);
        mMonth=c.get(Calendar.MONTH);
        mDay=c.get(Calendar.DAY_OF_MONTH);
        mHour=c.get(Calendar.HOUR_OF_DAY);
        mMinute=c.get(Calendar.MINUTE);
        date=formatYMD.format(c.getTime());
        time=formatHM.format(c.getTime());
        // A stored year of 0 means no stored date; otherwise year, month, day and text are all
        // taken from the application object together.
        if(myApplication.getClockEdit_year()!=0){
            mYear=myApplication.getClockEdit_year();
            mMonth=myApplication.getClockEdit_month();
            mDay=myApplication.getClockEdit_day();
            date=myApplication.getCLockEdit_date();
        }
        // No stored time text counts as no stored time, so the current clock is kept and the
        // picker is left at its own default.
        if(myApplication.getClockEdit_h()!=0 || !TextUtils.isEmpty(myApplication.getClockEdit_time())){
            // The stored hour, minute and text replace the current clock when the stored hour is
            // nonzero or the stored text is non-empty, e.g. hour 0 with text "0:05" is still
            // restored.
            mHour=myApplication.getClockEdit_h();
            mMinute=myApplication.getClockEdit_min();
            time=myApplication.getClockEdit_time();
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
        }
        Log.e("editClockIn","mm = "+mYear+" "+mMonth+" "+mDay+" "+mHour+" "+mMinute);
        Log.e("editClockIn","hhh = "+time);
        // init sets the starting date without firing the listener, so opening alone writes nothing
        // back.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                // Only year, month and day change in c; e.g. month 0 formats as "Jan" under an
                // English locale.
                c.set(year,month,day);
                date=formatYMD.format(c.getTime());
                myApplication.setClockEdit_date(date);
                myApplication.setClockEdit_year(year);
                myApplication.setClockEdit_month(month);
                myApplication.setClockEdit_day(day);
            }
        });
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                // Pads only the minute: 9 and 5 give "9:05", 14 and 30 give "14:30".
                if(minute<10){
                    time=hourOfDay+":0"+minute;
                }
                else{
                    time=hourOfDay+":"+minute;
                }
                // Each change is stored at once, so the application object keeps the last picked
                // values however the dialog is closed.
                myApplication.setClockEdit_h(hourOfDay);
                myApplication.setClockEdit_min(minute);
                myApplication.setClockEdit_time(time);
            }
        });
    }

    private void initIntAnimation() {
        if (mIntoSlide!=null) {
            mIntoSlide.cancel();
        }
        // Moves the view from one own-height below its place up to rest in 100 ms; fill-after
        // holds the end position.
        mIntoSlide=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,1,
                Animation.RELATIVE_TO_SELF,0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Every close path goes through this method; it returns at once while a slide-out is already
     * running.
     */
    public void dimissDialog() {
        if (isClick) {
            return;
        }
        isClick=true;
        initOutAnimation();
    }
    private void initOutAnimation() {
        if (mOutSlide!=null) {
            mOutSlide.cancel();
        }
        // Mirror of the slide-in: from rest down by one own-height.
        mOutSlide=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,1);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // Adding the listener just after startAnimation still catches the end, since the animation
        // runs only on later draw passes.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isClick=false;
                // The values go to the activity before dismiss, then the status bar and backdrop
                // are restored the same way onPause does.
                editClockInActivity.updateStartClockIn(date,time);
                initBlack();
                mtranparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //点击到空白区域时隐藏dialog
                        dimissDialog();
                        break;
                }
                // Consuming every event keeps the decor view receiving the gesture, so the
                // ACTION_UP arrives.
                return true;
            }
        });
    }

    private void getFocus() {
        // The root view takes focus so it receives key events; only a released back key while the
        // dialog shows is consumed and closes it, and all other keys return false.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == event.KEYCODE_BACK) {
                        Log.e("onKey","back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey","back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                            dimissDialog();
                            return true;
                        }
                    }
                }
                return false;
            }

        });
    }
    private void initBlack2() {
        // Theme code 1 is light, 2 is dark, and 0 (the default when unset) follows the system
        // night mode; when that mode is undefined, nothing changes.
        int blackTheme = preferences.getInt(myApplication.black_theme, 0);
        if (blackTheme == 1) {//亮色主题
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (blackTheme == 2) {//暗色主题
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (blackTheme == 0) {//跟随系统
            final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode){
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }
    /**
     * Restores the activity's own status bar look for the same stored theme: translucent and
     * immersive for light, non-immersive black1 for dark.
     */
    private void initBlack() {
        int blackTheme = preferences.getInt(myApplication.black_theme, 0);//获取存储的主题模式
        if (blackTheme == 1) {//亮色主题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (blackTheme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (blackTheme == 0) {
            final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode){
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view has this fragment as its click listener.
        if (v.getId() == R.id.edit_clock_x) {
            dimissDialog();
        }
    }
}
