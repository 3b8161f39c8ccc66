/*
 * Shows a bottom-anchored panel with a date picker and a 24-hour time picker, and hands the chosen
 * start date and time to whichever of three entry screens the app singleton's flags mark as
 * active. Picked values are written into the singleton as they change, so the next opening
 * restores them. While the panel is showing, the host's overlay view is visible and the status bar
 * is recoloured. Every way of closing it (the close button, a touch outside the panel, or the back
 * key) plays a slide-out animation. When that animation ends, the host gets the date and time
 * strings, the overlay and status bar are restored, and the dialog is dismissed.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

public class TimePickerDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * mDecorView is the dialog window's decor, used for outside-touch handling; mView is the
     * inflated root that both slide animations move.
     */
    private View mDecorView,mView;
    private LinearLayout mParent;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private Animation mIntoSlide, mOutSlide;
    /**
     * Overlay views looked up in the host activity; each is only touched when the matching screen
     * flag is set, since an id absent from the host's layout gives null.
     */
    private View mtranparent, temTrans, trans;
    private RelativeLayout time_picker_x;
    /**
     * Host references are set in onAttach according to the flags and cleared in onDetach; if one
     * is null at animation end, it is fetched again from getActivity().
     */
    private NewEntryTemActivity newEntryTemActivity;
    private EntryDetailActivity entryDetailActivity;
    private NewEntryActivity newEntryActivity;
    /**
     * Blocks repeated dismiss requests while the slide-out is running; reset in onAnimationEnd.
     */
    private boolean isClick = false;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private int mYear = 0;
    /**
     * Zero-based month, as Calendar and DatePicker use it.
     */
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    /**
     * Display strings that are sent to the host; date uses formatYMD, time uses HH:mm digits.
     */
    private String date = "";
    private String time = "";
    /**
     * Built with the default locale, so the month abbreviation follows the device language.
     */
    SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * Shared singleton holding the theme choice, the active-screen flags and the last picked date
     * and time.
     */
    MyApplication myApplication = MyApplication.getInstance();

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("TimePickerDialog", "onCreateView");
        // The light layout is inflated first, so mView is non-null when light_dark holds a value
        // outside 0–2 or the night mode is undefined.
        mView = inflater.inflate(R.layout.time_picker_dialog, container, false);

        // Value 1 forces the plain layout, 2 forces the dark one, and 0 follows the system night
        // flag.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.time_picker_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.time_picker_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking keeps only the night bits; UI_MODE_NIGHT_UNDEFINED matches neither case and
            // keeps the first inflation.
            int flag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (flag) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.time_picker_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.time_picker_dialog, container, false);
                    break;
            }
        }

        initDialogView();
        return mView;
    }

    /**
     * Makes the dialog window transparent, full width and bottom-aligned with no dimming; shading
     * comes from the host overlay shown in onResume.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.e("TimePickerDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Starts the slide-in once the view exists; it moves from one own-height below to its
        // place in 100 ms, and fillAfter holds the end position.
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        Log.e("TimePickerDialog", "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView must run first, because the listener, picker, overlay and status-bar steps all
        // use the views and preferences it sets.
        initView();
        initListener();
        touchOutShowDialog();
        getFocus();
        initPicker();
        // Only the overlay belonging to the flagged screen is shown; onPause and the slide-out end
        // hide it again.
        if (myApplication.getNewEntryActivity()) {
            mtranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getEntryDetailActivity()) {
            trans.setVisibility(View.VISIBLE);
        }
        if (myApplication.getNewEntryTemActivity()) {
            temTrans.setVisibility(View.VISIBLE);
        }
        initBlack2();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each flag must match the real host class, or the cast throws ClassCastException.
        if (myApplication.getNewEntryActivity()) {
            newEntryActivity = (NewEntryActivity) context;
        }
        if (myApplication.getEntryDetailActivity()) {
            entryDetailActivity = (EntryDetailActivity) context;
        }
        if (myApplication.getNewEntryTemActivity()) {
            newEntryTemActivity = (NewEntryTemActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the host references means the fragment holds no activity after detach.
        if (newEntryActivity != null) {
            newEntryActivity = null;
        }
        if(entryDetailActivity != null) {
            entryDetailActivity = null;
        }
        if (newEntryTemActivity != null) {
            newEntryTemActivity = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Restores the status bar and hides the overlay whenever the dialog pauses, not only after
        // a normal close.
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
        // Removing the out-listener before cancelling keeps onAnimationEnd from calling the host
        // or dismiss() after destruction.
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
        time_picker_x = mView.findViewById(R.id.time_picker_x);
        mTimePicker = mView.findViewById(R.id.timePicker);
        mDatePicker = mView.findViewById(R.id.datePicker);
        // The "timeRound" preferences hold the theme value that initBlack and initBlack2 read.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mtranparent = getActivity().findViewById(R.id.new_e_trans_bg);
        temTrans = getActivity().findViewById(R.id.new_e_trans_bg2);
        trans = getActivity().findViewById(R.id.et_trans_bg);
        mParent = (LinearLayout) mView.findViewById(R.id.time_picker_parent);
        // 24-hour mode keeps hh in 0–23, matching the HH:mm strings built below.
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
    }

    private void initListener() {

        mParent.setClickable(true);
        time_picker_x.setOnClickListener(this);
    }

    /**
     * 初始化两个Picker
     */
    private void initPicker() {
        //先得到系统的日期  Calendar 获得当前系统的日期和时间，也可以设置自定义的
        Calendar calendar = Calendar.getInstance();
        // Defaults come from the current moment and are overridden below by any values saved in
        // the singleton.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        date = formatYMD.format(calendar.getTime());
        time = formatHM.format(calendar.getTime());
        // A year of 0 means no date was picked yet; otherwise month, day and the date text are
        // restored together.
        if (myApplication.getTimeP_year() != 0) {
            mYear = myApplication.getTimeP_year();
            mMonth = myApplication.getTimeP_month();
            mDay = myApplication.getTimeP_day();
            date = myApplication.getTimeP_date();
        }
        // A saved time is known by its non-empty text, so a saved midnight hour is kept too;
        // the hour, minute and text are restored together.
        if (myApplication.getTimeP_h() != 0 || !TextUtils.isEmpty(myApplication.getTimeP_time())) {
            mHour = myApplication.getTimeP_h();
            mMinute = myApplication.getTimeP_min();
            time = myApplication.getTimeP_time();
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
        }
        Log.e("TimePickerDialog", "mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("TimePickerDialog", "hhh = " + time);
        // init applies the start date before the listener exists, so restoring does not write back
        // to the singleton; each user change then saves year, month, day and text for the next
        // opening.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                // The captured calendar is reused, so only its date part changes; only the date is
                // formatted from it.
                calendar.set(year, month, day);
                date = formatYMD.format(calendar.getTime());
                Log.e("hrooo", "date=" + date);
                myApplication.setTimeP_date(date);
                myApplication.setTimeP_year(year);
                myApplication.setTimeP_month(month);
                myApplication.setTimeP_day(day);
            }
        });
        // The listener is attached after setCurrentHour/setCurrentMinute, so the restore above
        // does not trigger it.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hh, int mm) {
                // Pads each part to two digits, e.g. hh=7, mm=5 gives "07:05" and hh=14, mm=3
                // gives "14:03".
                if (hh < 10 && mm < 10) {
                    time = "0" + hh + ":0" + mm;
                } else if (hh < 10) {
                    time = "0" + hh + ":" + mm;
                } else if (mm < 10) {
                    time = hh + ":0" + mm;
                } else {
                    time = hh + ":" + mm;
                }
                myApplication.setTimeP_h(hh);
                myApplication.setTimeP_min(mm);
                myApplication.setTimeP_time(time);
            }
        });
    }

    private void initIntAnimation() {
        // Cancelling any earlier slide-in avoids two animations fighting over mView when the view
        // is recreated.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog() {
        // A second request during the slide-out returns at once, so onAnimationEnd and dismiss()
        // run once per close.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Slides from its place down by its own height in 100 ms; fillAfter keeps it off-screen
        // until dismiss() removes it.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {

                // The flag is cleared first, so a later opening of the same fragment can close
                // again.
                isClick = false;
                Log.e("TimePickerDialog", "date = "+date);
                Log.e("TimePickerDialog", "time = "+time);
                // Each flagged host receives the current date and time strings: the picked values,
                // the restored ones, or the opening moment if nothing changed.
                if (myApplication.getNewEntryActivity()) {
                    if (newEntryActivity == null) {
                        newEntryActivity = (NewEntryActivity) getActivity();
                    }
                    newEntryActivity.updateStartTime(date, time);
                }
                if (myApplication.getNewEntryTemActivity()) {
                    if (newEntryTemActivity == null) {
                        newEntryTemActivity = (NewEntryTemActivity) getActivity();
                    }
                    newEntryTemActivity.updateNEdStartTime(date, time);
                }
                if (myApplication.getEntryDetailActivity()) {
                    if(entryDetailActivity == null) {
                        entryDetailActivity = (EntryDetailActivity) getActivity();
                    }
                    Log.e("hello","time="+time);
                    entryDetailActivity.updateEdStartTime(date, time);
                }
                // Repeats the onPause cleanup before dismissing, so the host looks restored as
                // soon as the panel has slid away.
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
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void touchOutShowDialog() {
        // The decor only gets touches that its children do not consume; mParent is clickable, so
        // taps on the panel stay there and only touches outside it close the dialog. Returning
        // true consumes every event.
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
        // The root needs focus to receive key events; the back key is acted on at ACTION_UP and
        // consumed only while the dialog is showing, otherwise false lets default handling run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                    Log.e("onKey", "back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()){
                        Log.e("onKey", "back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        dimissDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initBlack2() {
        // Tints the status bar while the panel is shown: 1 uses na_color, 2 uses black1 without
        // immersive mode, and 0 picks one of those by the system night flag.
        int ld = preferences.getInt(myApplication.black_theme,0);
        if (ld == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (ld == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (ld == 0) {
            int flag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (flag) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }

    private void initBlack() {
        // Restores the status bar after closing: 1, or 0 with night off, sets translucent and
        // immersive mode; 2, or 0 with night on, keeps black1 without immersive mode.
        int ld = preferences.getInt(myApplication.black_theme,0);
        if (ld == 1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (ld == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (ld == 0) {
            int flag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (flag) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, in initListener.
        if (v.getId() == R.id.time_picker_x) {
            dimissDialog();
        }
    }
}
