/*
 * A bottom-anchored dialog for choosing an end date and a 24-hour end time. It slides in and out,
 * and when it closes it sends the chosen date and time to each host activity whose MyApplication
 * flag is set. Every picker change is written to the TimeP_*2 fields on MyApplication, and
 * initPicker reads them back, so the last choice survives reopening; the current clock fills
 * anything still unset. onResume builds the views and pickers, shows the host's overlay and tints
 * the status bar. onPause and the end of the slide-out animation hide that overlay and restore the
 * status bar. Every close path goes through dimissDialog, and the host callback runs before
 * dismiss().
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.EntryDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryTemActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeEndPickerDialogFragment extends DialogFragment implements View.OnClickListener {
    private LinearLayout mParent;
    private RelativeLayout time_end_x;
    private View mDecorView, mView;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;

    /**
     * Set to true while the slide-out animation runs, so a second tap, outside touch or back press
     * cannot start another one; onAnimationEnd sets it back to false.
     */
    private boolean isClick = false;//动画是否开始
    private Animation mIntoSlide, mOutSlide;
    /**
     * Calendar-style values, so the month is zero-based: March is held as 2.
     */
    private int mYear = 0, mMonth = 0, mDay = 0, mHour = 0, mMinute = 0;
    /**
     * These strings are what the host receives: date as abbreviated month, two-digit day and
     * four-digit year; time as HH:mm.
     */
    private String date = "", time = "";
    private NewEntryActivity newEntryActivity;
    private NewEntryTemActivity newEntryTemActivity;
    private EntryDetailActivity entryDetailActivity;

    /**
     * These formatters use the default locale, so the month abbreviation follows the device
     * language.
     */
    SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * Overlay views from the host activity's layout. Only the one that belongs to the flagged
     * activity is shown or hidden.
     */
    private View mtranparent,trans,temTrans;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    MyApplication myApplication;

    /**
     * The application singleton holds the theme choice, the host flags and the stored picker
     * values read throughout the lifecycle.
     */
    public TimeEndPickerDialogFragment() {
        myApplication = MyApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TimeEndPickerDialog", "onCreateView");
        // The light layout is inflated first as a fallback. It stays when light_dark is not 0, 1
        // or 2, or when it is 0 and the night-mode bits are neither NO nor YES.
        mView = inflater.inflate(R.layout.time_end_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.time_end_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.time_end_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode keeps only the night-mode bits and drops the other UI mode flags.
            int mNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mNightMode == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.time_end_dialog, container, false);
            } else if (mNightMode == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.time_end_dialog_dark, container, false);
            }
        }
        initDialogView();
        return mView;
    }

    private void initDialogView() {
        // The window background is made transparent, anchored to the bottom at full width, and
        // given a dim of 0, so the panel sits on the bottom edge without the default dialog
        // dimming.
        mDecorView = getDialog().getWindow().getDecorView();
        // setBackground needs API 16; older devices keep the default decor background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();  //获取对话框当前的参值
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("TimeEndPickerDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The slide-in starts once per view creation, not on every resume.
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("TimeEndPickerDialog", "onActivityCreated");
        // The casts rely on each flag matching the real host type; a flag set under a different
        // activity would throw ClassCastException.
        if(myApplication.getNewEntryActivity()){
            newEntryActivity = (NewEntryActivity) getActivity();
        }
        if(myApplication.getEntryDetailActivity()){
            entryDetailActivity = (EntryDetailActivity) getActivity();
        }
        if(myApplication.getNewEntryTemActivity()){
            newEntryTemActivity = (NewEntryTemActivity) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // References to the host are dropped on detach, so the fragment holds none once it has
        // left the activity.
        if(myApplication.getNewEntryActivity()){
            newEntryActivity = null;
        }
        if(myApplication.getEntryDetailActivity()){
            entryDetailActivity = null;
        }
        if(myApplication.getNewEntryTemActivity()){
            newEntryTemActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All of this runs on every resume. The pickers are re-seeded from the stored values each
        // time, and the host overlay is shown again.
        initView();
        initListener();
        touchOutShowDialog();
        getFocus();
        initPicker();
        if(myApplication.getNewEntryActivity()){
            mtranparent.setVisibility(View.VISIBLE);
        }
        if(myApplication.getEntryDetailActivity()){
            trans.setVisibility(View.VISIBLE);
        }
        if(myApplication.getNewEntryTemActivity()){
            temTrans.setVisibility(View.VISIBLE);
        }
        initBlack2();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Restoring here, and not only at the end of the slide-out, also covers the dialog leaving
        // the foreground without the close animation.
        initBlack();
        if (myApplication.getNewEntryActivity()) {
            mtranparent.setVisibility(View.GONE);
        }
        if (myApplication.getEntryDetailActivity()) {
            trans.setVisibility(View.GONE);
        }
        if (myApplication.getNewEntryTemActivity()) {
            temTrans.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The out-animation listener is cleared before cancelling, so a late onAnimationEnd cannot
        // call the host or dismiss() after destruction.
        if (mIntoSlide != null) mIntoSlide.cancel();
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        // The pickers come from this dialog's view, but the three overlay views are looked up in
        // the host activity's layout.
        time_end_x=mView.findViewById(R.id.time_end_x);
        mTimePicker = mView.findViewById(R.id.timePicker1);
        mDatePicker = mView.findViewById(R.id.datePicker1);
        // The "timeRound" preferences file supplies the black_theme setting read by initBlack and
        // initBlack2.
        preferences= getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mtranparent = getActivity().findViewById(R.id.new_e_trans_bg);
        temTrans = getActivity().findViewById(R.id.new_e_trans_bg2);
        trans = getActivity().findViewById(R.id.et_trans_bg);
        mParent = mView.findViewById(R.id.time_end_parent);
        // The picker shows 24-hour time, to match the HH:mm string built in onTimeChanged.
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
    }

    private void initListener() {
        mParent.setClickable(true);
        time_end_x.setOnClickListener(this);
    }

    private void initPicker() {
        // c is final because the date listener reuses it to format a new date. Its time of day
        // stays at the moment of opening, which formatYMD does not print.
        final Calendar c = Calendar.getInstance();
        // 获得当前年月日
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        date = formatYMD.format(c.getTime());
        time = formatHM.format(c.getTime());
        // A stored year of 0 means no end date has been chosen yet. Otherwise year, month, day and
        // the formatted date are all replaced together.
        if(myApplication.getTimeP_year2()!=0){
            mYear = myApplication.getTimeP_year2();
            mMonth = myApplication.getTimeP_month2();
            mDay = myApplication.getTimeP_day2();
            date = myApplication.getTimeP_date2();
        }
        // A stored hour of 0 with no stored time string counts as unset, so the time picker keeps
        // its own default time and time stays at now.
        if(myApplication.getTimeP_h2()!=0 || (myApplication.getTimeP_time2()!=null && !myApplication.getTimeP_time2().isEmpty())){
            mHour= myApplication.getTimeP_h2();
            mMinute = myApplication.getTimeP_min2();
            time = myApplication.getTimeP_time2();
            // On the first opening these calls run before the time listener below is attached, so
            // restoring the picker does not write the same values back.
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
        }

        Log.e("TimeEndPickerDialog", "mm = "+mYear+" "+mMonth+" "+mDay+" "+ mHour+" "+mMinute);
        Log.e("TimeEndPickerDialog", "hhh = "+time);

        // Each date change updates date and writes both the string and its parts to the
        // application, so the next opening restores them.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                c.set(year, month, day);
                date = formatYMD.format(c.getTime());
                myApplication.setTimeP_date2(date);
                myApplication.setTimeP_year2(year);
                myApplication.setTimeP_month2(month);
                myApplication.setTimeP_day2(day);
            }
        });
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads by hand to match HH:mm: hour 7 and minute 5 give "07:05", and hour 14
                // and minute 3 give "14:03".
                if (hourOfDay < 10 && minute < 10) {
                    time = "0" + hourOfDay + ":0" + minute;
                } else if (hourOfDay < 10) {
                    time = "0" + hourOfDay + ":" + minute;
                } else if (minute < 10) {
                    time = hourOfDay + ":0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                myApplication.setTimeP_h2(hourOfDay);
                myApplication.setTimeP_min2(minute);
                myApplication.setTimeP_time2(time);
            }
        });

    }

    private void initIntAnimation() {
        if (mIntoSlide != null) mIntoSlide.cancel();
        // The Y offset goes from 1 (one view height below) to 0 over 100 ms, so the panel slides
        // up into place; fillAfter keeps the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * This is the only close path used by the close button, outside touches and the back key;
     * isClick makes repeated triggers no-ops.
     */
    private void dimissDialog() {
        if (isClick) return;
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) mOutSlide.cancel();
        // The Y offset goes from 0 to 1, sliding the panel down out of view; fillAfter keeps it
        // hidden until dismiss() removes the dialog.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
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
                // The order matters: the flag is reset, the hosts get the final date and time, the
                // status bar and overlay are restored, and only then is the dialog dismissed.
                isClick = false;
                Log.e("TimeEndPickerDialog", "date = "+date);
                Log.e("TimeEndPickerDialog", "time = "+time);
                if (myApplication.getNewEntryActivity()) {
                    // If the user changed nothing, the host gets the stored values, or the current
                    // date and time that initPicker set.
                    newEntryActivity.updateEndTime(date,time);
                }
                if (myApplication.getEntryDetailActivity()) {
                    entryDetailActivity.updateEdEndTime(date,time);
                }
                if (myApplication.getNewEntryTemActivity()) {
                    newEntryTemActivity.updateNEdEndTime(date,time);
                }
                initBlack();
                if (myApplication.getNewEntryActivity()) {
                    mtranparent.setVisibility(View.GONE);
                }
                if (myApplication.getEntryDetailActivity()) {
                    trans.setVisibility(View.GONE);
                }
                if (myApplication.getNewEntryTemActivity()) {
                    temTrans.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void touchOutShowDialog() {
        // mParent is clickable, so touches inside the panel are consumed there. Only touches
        // elsewhere on the decor view reach this listener. It consumes every event and closes on
        // finger-up.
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

    private void getFocus() {
        // The root view takes focus so that this key listener receives the back key while the
        // dialog is open.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            dimissDialog();
                            return true;
                        }
                    }
                }
                // Any other key, or a back press while the dialog is not showing, returns false
                // and falls through to default handling.
                return false;
            }
        });

    }

    /**
     * Sets the status bar while the dialog is open. black_theme defaults to 0 when unset. A value
     * of 1, or 0 under a light system mode, uses na_color; 2, or 0 under a dark system mode, uses
     * black1 without immersive mode.
     */
    private void initBlack2() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int mNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mNightMode == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (mNightMode == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * Restores the host's status bar. The dark branches match initBlack2. The light branches
     * switch back to a translucent, immersive status bar instead of a solid color.
     */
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
        } else if (black_theme == 0) {
            int mNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mNightMode == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (mNightMode == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so one case is enough.
        switch (v.getId()){
            case R.id.time_end_x:
                dimissDialog();
                break;
        }
    }
}
