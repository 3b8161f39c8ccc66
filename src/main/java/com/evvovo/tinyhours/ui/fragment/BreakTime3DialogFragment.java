/*
 * A bottom-anchored dialog lets the user set a break by its start and end, using date and time
 * pickers, or by its length. The length is entered either as typed hours and minutes or on three
 * number wheels that build a decimal hour value. Start and end are held as second-based stamps in
 * btStartStamp and btEndStamp and are mirrored into MyApplication through the BtStartDefaultStamp2
 * and BtEndDefaultStamp2 accessors, which several methods read back instead of the local fields.
 * Every edit goes through updateBreakTimeStart, updateBreakTimeEnd or upBreakTimeEndFromDur, which
 * rewrite the labels and recompute duration_h, duration_m and duration_all. The close button, an
 * outside tap and the back key all run dimissDialog, which checks the stamps, slides the panel out
 * and, when the slide ends, passes the break to NewEntryTemActivity.addBreakTimeItem only if the
 * check passed.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.NewEntryTemActivity;
import com.evvovo.tinyhours.ui.customView.InputFilterMinMax;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles its own clicks through onClick, so every clickable view registered in initListener is
 * routed through one switch on the view id.
 */
public class BreakTime3DialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mTextViewMin;
    private TextView mTextViewHour;
    private TextView mTextViewHrs;
    private DatePicker startDatePicker;
    private TimePicker startTimePicker;
    private DatePicker endDatePicker;
    private TimePicker endTimePicker;
    private View mView;
    private View mDecorView;
    private RelativeLayout mClear;//叉叉，关闭
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private FrameLayout mParent;
    private View bg_transparent;//背景透明区域
    /**
     * Set when a valid close starts its slide-out and cleared in onAnimationEnd, so a second tap
     * or back press during the 100 ms slide does not start another animation.
     */
    private boolean isClick = false;
    /**
     * Read in onAnimationEnd to decide whether the break is handed to the activity; dimissDialog
     * sets it false on every rejected or empty close.
     */
    private boolean isCorrectStatus = true;//状态是否正确

    private LinearLayout start_timepicker_layout;//起始时间布局
    private LinearLayout end_timepicker_layout;//结束时间布局
    private RelativeLayout bStart;
    private RelativeLayout bEnd;
    private TextView bStartValue;
    private TextView bEndValue;

    /**
     * Start picker selection; mMonth is zero-based like Calendar.MONTH and DatePicker, so it is
     * filled with the formatted month minus one.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Start date as "MMM dd, yyyy" and, below, time as "HH:mm"; updateBreakTimeStart joins them
     * with a space and parses them back into a stamp.
     */
    private String date;

    private int mHour;
    private int mMinute;
    private String time;

    /**
     * End picker selection, kept the same way as the start fields; mYear2 of 0 marks it as not yet
     * filled, which end_frg2 and initEndPicker test.
     */
    private int mYear2;
    private int mMonth2;
    private int mDay2;
    private String date2;

    private int mHour2;
    private int mMinute2;
    private String time2;
    /**
     * Set by the start, end and duration controls and by the wheels; reset in onDestroy.
     */
    private boolean isChoose = false;
    /**
     * End text in "MMM dd, yyyy HH:mm"; updateBreakTimeStart uses endTimeBreak being null or empty
     * to tell whether an end has been chosen yet.
     */
    private String startTimeBreak;//转成string
    private String endTimeBreak;//转成string
    private NewEntryTemActivity newEntryTemActivity;
    /**
     * Break stamps in seconds, as the duration math divides their difference by 3600; 0 in
     * btEndStamp means no end, which dimissDialog treats as an empty close.
     */
    private long btStartStamp = 0;//broktme时间戳
    private long btEndStamp = 0;
    /**
     * Used to split a Date into the int fields the pickers need and to rebuild the date and time
     * strings; they run only on the main thread here.
     */
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * Shared application state: theme choice, the 12/24-hour flag, the duration mode hrs_zhidu and
     * the stored start, end and allowed-range stamps.
     */
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Stamps and dates loaded from MyApplication when the start or end row is tapped, before the
     * pickers are seeded.
     */
    private long DefaultStampS = 0;
    private long DefaultStampE = 0;
    private Date DefaultDateS;
    private Date DefaultDateE;
    /**
     * Whole hours and leftover minutes of the break, plus the duration in decimal hours; these
     * three go to addBreakTimeItem.
     */
    private int duration_h;//int时长
    private int duration_m;
    private double duration_all = 0;
    /**
     * Start and end clock texts derived alongside the duration, in "HH:mm" or "hh:mma" following
     * the 12/24-hour flag.
     */
    private String dur_startText;
    private String dur_endText;
    private RelativeLayout dur_frg;//时长自动
    private RelativeLayout duration_time01_bt1;//时长手动
    private NumberPicker aa1_h;
    private NumberPicker aa2_m;
    private NumberPicker aa3_s;
    private TextView dur_h_text_bt1;
    private EditText h_edt_bt1;
    private TextView min_text_bt1;
    private EditText min_edt_bt1;
    private TextView hrs_text_bt1;
    private LinearLayout hrs_layout_bt1;//时长小时布局
    private LinearLayout kk_parent;//隐藏键盘
    private View kk_view;//隐藏键盘

    /**
     * Last hours and minutes read from the typed fields by the delayed runnables, kept as ints and
     * as the strings they were parsed from.
     */
    private int changeH = 0;
    private int changeMin = 0;
    private String changeHstr = "0";
    private String changeMinstr = "0";
    /**
     * Main-thread handler that runs mMinuteRunnable and mHourRunnable after a typing pause.
     */
    private Handler mHandler;
    private Runnable mMinuteRunnable;//修正minute
    private Runnable mHourRunnable;//修正hour
    /**
     * Set when a typed duration field is opened for editing.
     */
    private boolean needChange = false;
    /**
     * End stamp derived from the typed duration: btStartStamp plus hours and minutes in seconds.
     */
    private long changeEndStamp = 0;
    /**
     * True while either typed duration field holds focus, set and cleared by their focus
     * listeners.
     */
    private boolean haveFocus = false;
    /**
     * "timeRound" preferences, read by initBlack and initBlack2 for the status bar theme.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Chooses the light or dark layout, then adjusts the dialog window before the view is
     * returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        mView = inflater.inflate(R.layout.break_time2_dialog, container, false);
        // light_dark 1 forces the light layout and 2 the dark one; 0 follows the system night
        // mode; any other value keeps the light layout inflated just above.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.break_time2_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.break_time2_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masks uiMode down to its night bits; only the NO and YES cases switch the layout.
            int nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            switch (nightMode) {
                case Configuration.UI_MODE_NIGHT_NO://白天
                    mView = inflater.inflate(R.layout.break_time2_dialog, container, false);

                    break;
                case Configuration.UI_MODE_NIGHT_YES://夜晚
                    mView = inflater.inflate(R.layout.break_time2_dialog_dark, container, false);
                    break;
            }
        }
        // Runs here because it needs getDialog(), which a DialogFragment has created before
        // onCreateView.
        initDialogView();
        return mView;
    }

    /**
     * Turns the dialog window into a full-width panel anchored to the bottom with no frame,
     * padding or dim.
     */
    public void initDialogView() {

        // The decor view is kept because touchOutShowDialog later puts the outside-tap listener on
        // it.
        mDecorView = getDialog().getWindow().getDecorView();
        //设置透明背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM; // 底部
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度充满全屏
        // Dimming is off because the activity's own backdrop view bg_transparent is shown instead
        // in onStart.
        wlp.dimAmount = 0.0f; // 取消遮罩
        mDecorView.setPadding(0, 0, 0, 0); // 调整间距为0(左，上，右，下)
        window.setAttributes(wlp);
    }


    /**
     * Order matters: initView fills the view fields that initData, initListener and the touch and
     * key handlers then use.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The slide-in starts before the fields are filled; it only moves mView, so the content
        // appears as it is filled.
        initIntAnimation();
        initView();
        // initData runs before initListener, so the setText calls made while seeding the values
        // happen before any text watcher exists.
        initData();
        initListener();
        // Installs the tap-outside-to-close listener on the decor view.
        touchOutShowDialog();//点击背景任意地方
        getFocus();
    }

    /**
     * The backdrop view belongs to the activity. It is shown here and hidden in onStop and at the
     * end of the slide-out.
     */
    @Override
    public void onStart() {
        // Focus and the back-key listener are requested again once the dialog is started, then the
        // backdrop and the dialog's status bar colour are applied.
        super.onStart();
        getFocus();
        Log.e("timeRounddialog", "onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();

    }

    /**
     * Restores the status bar look and hides the activity backdrop whenever the dialog stops,
     * including when it is closed without the slide-out.
     */
    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    /**
     * Cancels both slides and clears the slide-out listener so onAnimationEnd cannot call dismiss
     * or the activity after destruction, then blanks the picker and stamp state.
     */
    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null) {
            mIntoSlide.cancel();//结束动画
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();//结束动画
        }
        // Clearing mYear2 and time2 makes the next end-row tap reload its defaults from
        // MyApplication instead of reusing this instance's values.
        isChoose = false;
        mYear = 0;
        mMonth = 0;
        mDay = 0;
        date = "";
        mHour = 0;
        mMinute = 0;
        time = "";
        mYear2 = 0;
        mMonth2 = 0;
        mDay2 = 0;
        date2 = "";
        mHour2 = 0;
        mMinute2 = 0;
        time2 = "";
        startTimeBreak = "";
        endTimeBreak = "";
        newEntryTemActivity = null;
        btStartStamp = 0;
        btEndStamp = 0;
        super.onDestroy();
    }

    /**
     * Builds the typing runnables, then seeds the start and end labels and the duration from the
     * stamps stored in MyApplication.
     */
    private void initData() {
        // The two runnables below are posted by the text watchers in initListener 500 ms after the
        // last edit, so a duration is applied once per pause, not per keystroke.
        mHandler = new Handler();
        //minute修正
        mMinuteRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty field falls back to its hint, which the focus listener filled with the
                // value shown before editing, and then to "0"; the hour runnable uses the same
                // fallback.
                String changeMstr = min_edt_bt1.getText().toString();
                changeMinstr = min_edt_bt1.getText().toString();
                changeHstr = h_edt_bt1.getText().toString();
                Log.e("TTAG", "修正:" + changeMinstr + "," + changeHstr);
                if (TextUtils.isEmpty(changeMinstr)) {
                    changeMinstr = min_edt_bt1.getHint().toString();
                    if (TextUtils.isEmpty(changeMinstr)) {
                        changeMinstr = "0";
                    }
                }
                if (TextUtils.isEmpty(changeHstr)) {
                    changeHstr = h_edt_bt1.getHint().toString();
                    if (TextUtils.isEmpty(changeHstr)) {
                        changeHstr = "0";
                    }
                }
                // The end moves only while one of the fields has focus, so the delayed run caused
                // by updateDurValue's own setText, which clears focus right after, leaves the end
                // alone.
                if (min_edt_bt1.hasFocus() || h_edt_bt1.hasFocus()) {
                    if (changeMinstr.length() != 0 && changeHstr.length() != 0) {
                        changeMin = Integer.valueOf(changeMinstr);
                        changeH = Integer.valueOf(changeHstr);
                        //新的endStamp
                        changeEndStamp = btStartStamp + changeH * 60 * 60 + changeMin * 60;
                        Log.e("TTAG", "3这里:" + changeEndStamp);
                        // upBreakTimeEndFromDur recomputes the duration through updateDurData,
                        // which does not write the typed fields back, so the user's text stays as
                        // typed.
                        upBreakTimeEndFromDur(changeEndStamp);
                    }
                }
                //minutes单位
                int mmm = Integer.parseInt(changeMinstr);
                if (mmm == 1) {
                    mTextViewMin.setText("min");
                } else {
                    mTextViewMin.setText("mins");
                }
            }
        };
        // Same flow as the minute runnable, started by edits to the hour field.
        mHourRunnable = new Runnable() {
            @Override
            public void run() {
                String getH = h_edt_bt1.getText().toString();
                changeHstr = h_edt_bt1.getText().toString();
                changeMinstr = min_edt_bt1.getText().toString();
                Log.e("TTAG", "时文本:" + getH + "," + changeMinstr);
                if (TextUtils.isEmpty(changeMinstr)) {
                    changeMinstr = min_edt_bt1.getHint().toString();
                    if (TextUtils.isEmpty(changeMinstr)) {
                        changeMinstr = "0";
                    }
                }
                if (TextUtils.isEmpty(changeHstr)) {
                    changeHstr = h_edt_bt1.getHint().toString();
                    if (TextUtils.isEmpty(changeHstr)) {
                        changeHstr = "0";
                    }
                }
                if (min_edt_bt1.hasFocus() || h_edt_bt1.hasFocus()) {
                    if (changeMinstr.length() != 0 && changeHstr.length() != 0) {
                        changeH = Integer.valueOf(changeHstr);
                        changeMin = Integer.valueOf(changeMinstr);
                        //新的endStamp
                        changeEndStamp = btStartStamp + changeH * 60 * 60 + changeMin * 60;
                        Log.e("TTAG", "小时:" + changeEndStamp);
                        upBreakTimeEndFromDur(changeEndStamp);
                    }
                }
                //单位
                int ggg = Integer.parseInt(changeHstr);
                if (ggg == 1) {
                    mTextViewHour.setText("hr");
                } else {
                    mTextViewHour.setText("hrs");
                }
            }
        };
        // The host is expected to be NewEntryTemActivity; it supplies the input method service and
        // receives the finished break.
        newEntryTemActivity = (NewEntryTemActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The start always comes from MyApplication, so reopening the dialog shows the last stored
        // start.
        btStartStamp = myApplication.getBtStartDefaultStamp2();
        DefaultStampS = btStartStamp;
        //设置默认值
        String word = DefaultStampS + "";
        String reportDate = UIUtils.timeStampToString(word, "EEE MMM dd, yyyy");
        // getIs12_24tf of 0 means a 24-hour "HH:mm" label; any other value uses "hh:mm a", whose
        // AM/PM the update methods shrink.
        if (myApplication.getIs12_24tf() == 0) {
            String dateStartDefault = reportDate + " at " + UIUtils.timeStampToString(DefaultStampS + "", "HH:mm");
            updateStartValue(dateStartDefault);

        } else {
            String dateStartDefault = reportDate + " at " + UIUtils.timeStampToStringAM(DefaultStampS + "", "hh:mm a");
            updateStartValue(dateStartDefault);
        }
        // The decimal-hours wheels start hidden; hrs_zhidu of 0 shows the hours-and-minutes row,
        // any other value the decimal-hours row.
        hrs_layout_bt1.setVisibility(View.GONE);//自动隐藏
        if (myApplication.hrs_zhidu == 0) {
            duration_time01_bt1.setVisibility(View.GONE);
            dur_frg.setVisibility(View.VISIBLE);
        } else {//手动
            duration_time01_bt1.setVisibility(View.VISIBLE);
            dur_frg.setVisibility(View.GONE);
        }
        // When getChangeBt is true a stored end exists, so it is shown and the duration is
        // computed from the two stamps.
        if (myApplication.getChangeBt()) {
            //设置结束默认值
            btEndStamp = myApplication.getBtEndDefaultStamp2();
            DefaultStampE = btEndStamp;
            String word2 = DefaultStampE + "";
            String reportDate2 = UIUtils.timeStampToString(word2, "EEE MMM dd, yyyy");
            if (myApplication.getIs12_24tf() == 0) {
                String dateStartDefault2 = reportDate2 + " at " + UIUtils.timeStampToString(DefaultStampE + "", "HH:mm");
                updateEndValue(dateStartDefault2);

            } else {
                String dateStartDefault2 = reportDate2 + " at " + UIUtils.timeStampToStringAM(DefaultStampE + "", "hh:mm a");
                updateEndValue(dateStartDefault2);
            }
            updateDur(btStartStamp, btEndStamp);
        } else {
            // Without a stored end, the end is set equal to the start and written back to
            // MyApplication, giving a zero-length break until the user changes it.
            myApplication.setBtEndDefaultStamp2(btStartStamp);
            //设置结束默认值
            btEndStamp = btStartStamp;
            String word2 = btEndStamp + "";
            String reportDate2 = UIUtils.timeStampToString(word2, "EEE MMM dd, yyyy");
            if (myApplication.getIs12_24tf() == 0) {
                String dateStartDefault2 = reportDate2 + " at " + UIUtils.timeStampToString(btEndStamp + "", "HH:mm");
                updateEndValue(dateStartDefault2);

            } else {
                String dateStartDefault2 = reportDate2 + " at " + UIUtils.timeStampToStringAM(btEndStamp + "", "hh:mm a");
                updateEndValue(dateStartDefault2);
            }
            // Both stamps 0 give a duration of 0 hours and 0 minutes.
            updateDur(0, 0);
        }
    }

    /**
     * Looks up every view and prepares the pickers; the hour labels are filled first because
     * initNumberPicker later shows them on the hour wheel.
     */
    private void initView() {
        // Fills hrsh with "0" to "999", so the hour wheel's index equals the hour it shows.
        for (int i = 0; i < 1000; i++) {
            hrsh[i] = i + "";
        }
        aa1_h = mView.findViewById(R.id.aa1_bt2);
        aa2_m = mView.findViewById(R.id.aa2_bt2);
        aa3_s = mView.findViewById(R.id.aa3_bt2);
        hrs_layout_bt1 = mView.findViewById(R.id.hrs_layout_bt2);
        kk_parent = mView.findViewById(R.id.kk_parent2);
        kk_view = mView.findViewById(R.id.kk_view2);
        duration_time01_bt1 = mView.findViewById(R.id.duration_time01_bt2);
        h_edt_bt1 = mView.findViewById(R.id.h_edt_bt2);
        dur_h_text_bt1 = mView.findViewById(R.id.dur_h_text_bt2);
        min_edt_bt1 = mView.findViewById(R.id.min_edt_bt2);
        min_text_bt1 = mView.findViewById(R.id.min_text_bt2);
        hrs_text_bt1 = mView.findViewById(R.id.hrs_text_bt2);
        dur_frg = mView.findViewById(R.id.dur_frg2);
        mTextViewMin = mView.findViewById(R.id.min_bt2);
        mTextViewHour = mView.findViewById(R.id.hr_bt2);
        mTextViewHrs = mView.findViewById(R.id.gi2_bt2);
        mClear = mView.findViewById(R.id.break_time2_x);//关闭
        mParent = mView.findViewById(R.id.break_time2_parent);
        // The backdrop lives in the activity layout, not in the dialog, so it is looked up through
        // getActivity().
        bg_transparent = getActivity().findViewById(R.id.new_e_trans_bg2);
        bStart = mView.findViewById(R.id.start_frg2);
        bEnd = mView.findViewById(R.id.end_frg2);
        bStartValue = mView.findViewById(R.id.start_frg2_value);
        bEndValue = mView.findViewById(R.id.end_frg2_value);
        start_timepicker_layout = mView.findViewById(R.id.et_start_timepicker_layout);
        end_timepicker_layout = mView.findViewById(R.id.et_end_timepicker_layout);
        startDatePicker = mView.findViewById(R.id.et_start_datePicker);
        startTimePicker = mView.findViewById(R.id.et_start_timePicker);//涉及小时底色问题
        endDatePicker = mView.findViewById(R.id.et_end_datePicker);
        endTimePicker = mView.findViewById(R.id.et_end_timePicker);
        // Both time pickers stay in 24-hour mode whatever the label format, which matches the
        // "HH:mm" strings the pickers produce.
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);

        //修改picker控件大小
        UIUtils.resizePicker(startDatePicker);
        UIUtils.resizePicker(startTimePicker);
        UIUtils.resizePicker(endDatePicker);
        UIUtils.resizePicker(endTimePicker);
    }

    /**
     * Wires clicks, input limits, text watchers and focus handling for the typed duration fields.
     */
    private void initListener() {
        // A clickable panel consumes touches on itself, so only taps outside it reach the decor
        // view's close listener from touchOutShowDialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        bStart.setOnClickListener(this);
        bEnd.setOnClickListener(this);
        mTextViewMin.setOnClickListener(this);
        duration_time01_bt1.setOnClickListener(this);
        min_text_bt1.setOnClickListener(this);
        dur_h_text_bt1.setOnClickListener(this);
        kk_parent.setOnClickListener(this);
        kk_view.setOnClickListener(this);

        // Hours are limited with InputFilterMinMax(0, 999) and minutes with InputFilterMinMax(0,
        // 59).
        h_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(0.0f, 999.0f)});//最大999
        min_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(0.0f, 59.0f)});
        // The watchers and focus listeners are attached in a post, after the current main-thread
        // message, so text set during setup does not start the delayed runnables.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //hour修正
                h_edt_bt1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Removing the pending run before posting again means only the last edit
                        // within 500 ms leads to a recalculation.
                        if (mHourRunnable != null)
                            mHandler.removeCallbacks(mHourRunnable);
                        mHandler.postDelayed(mHourRunnable, 500);
                    }
                });
                //minute修正
                min_edt_bt1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mMinuteRunnable != null)
                            mHandler.removeCallbacks(mMinuteRunnable);
                        mHandler.postDelayed(mMinuteRunnable, 500);
                    }
                });
                //时间编辑获取焦点
                h_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus the current value moves into the hint and the field is cleared
                        // for typing; the pickers close and the keyboard opens.
                        if (hasFocus) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                            haveFocus = true;
                            h_edt_bt1.setHint(h_edt_bt1.getText().toString());
                            h_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        } else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                            // Leaving the field empty restores the hint, so the field never ends
                            // up blank after editing.
                            if (h_edt_bt1.getText().length() == 0) {//为空时恢复为hint值
                                h_edt_bt1.setText(h_edt_bt1.getHint());
                            }
                            haveFocus = false;
                        }
                    }
                });
                //分钟编辑获取焦点
                min_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                            haveFocus = true;
                            min_edt_bt1.setHint(min_edt_bt1.getText().toString());
                            min_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        } else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                            if (min_edt_bt1.getText().length() == 0) {//为空时恢复为hint值
                                min_edt_bt1.setText(min_edt_bt1.getHint());
                            }
                            haveFocus = false;
                        }
                    }
                });
            }
        }, 0);
    }

    //显示键盘
    private void showKeyBoard() {
        // Shows the soft keyboard for the minute field through the host activity's input method
        // service; nothing happens if the host is not set.
        if (newEntryTemActivity != null) {
            // 得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);//显示键盘
        }
    }

    /**
     * Moves the end to endStamp while keeping the start read from MyApplication, then refreshes
     * the end label, the end picker fields and the duration.
     */
    private void upBreakTimeEndFromDur(long endStamp) {
        String endTimeFromDur = endStamp + "";
        endTimeBreak = UIUtils.timeStampToString(endTimeFromDur, "MMM dd, yyyy HH:mm");
        // The start comes from MyApplication rather than btStartStamp, so both stamps follow the
        // last start stored by updateBreakTimeStart.
        long startBTStamp = myApplication.getBtStartDefaultStamp2();//直接取start默认值
        String endText = "";
        String word2 = endStamp + "";
        String reportDate2 = UIUtils.timeStampToString(word2, "EEE MMM dd, yyyy");
        btStartStamp = startBTStamp;
        btEndStamp = endStamp;

        if (myApplication.getIs12_24tf() == 0) {
            endText = reportDate2 + " at " + UIUtils.timeStampToString(endStamp + "", "HH:mm");
            Log.e("EndValue", "11");
            updateEndValue(endText);

        } else {
            endText = reportDate2 + " at " + UIUtils.timeStampToStringAM(endStamp + "", "hh:mm a");
            Log.e("EndValue", "22");
            updateEndValue(endText);
        }
        // The picker fields are refilled from the new end so the end picker opens at the derived
        // time; the month is reduced by one for DatePicker's zero-based month.
        Date endDate = UIUtils.timeStampToDate(endStamp);
        mYear2 = Integer.valueOf(formatY.format(endDate));
        mMonth2 = Integer.valueOf(formatM.format(endDate)) - 1;
        mDay2 = Integer.valueOf(formatD.format(endDate));
        date2 = formatYMD.format(endDate);
        mHour2 = Integer.valueOf(formatH.format(endDate));
        mMinute2 = Integer.valueOf(formatMin.format(endDate));
        time2 = formatHM.format(endDate);
        // initEndPicker finds mYear2 and time2 set and only repositions the pickers and reattaches
        // their listeners.
        initEndPicker();

        //计算结束时间duration数值 时间戳
        updateDurData(startBTStamp, endStamp);
    }

    /**
     * Same duration math as updateDur but without writing the typed fields or the wheels, so it
     * can run while the user is typing.
     */
    private void updateDurData(long startStamp, long endStamp) {

        // Example: a difference of 5400 seconds is 1.5 hours, giving 1 whole hour and 0.5 × 60 =
        // 30 minutes.
        double durationHours = (endStamp - startStamp) / 3600.0;
        String hoursStr = durationHours + "";//时间差结果
        // The fraction is taken through BigDecimal built from the double's decimal text, so the
        // subtraction acts on the digits as printed.
        BigDecimal bgHours = new BigDecimal(hoursStr);//转大数字
        int hours = (int) durationHours;//小时
        BigDecimal bghours = new BigDecimal(hours);//小时大数字
        double minutes = bgHours.subtract(bghours).doubleValue() * 60.0;//分钟结果
        // The fractional minutes go through UIUtils.get4out5in and then get4out5inInt to become an
        // int.
        int minutesInt = UIUtils.get4out5inInt(UIUtils.get4out5in(minutes));
        duration_h = hours;
        duration_m = minutesInt;

        // The clock texts use btStartStamp and btEndStamp, which the caller has set just before.
        if (myApplication.getIs12_24tf() == 0) {//注意取值
            dur_startText = UIUtils.timeStampToString(btStartStamp + "", "HH:mm");
            dur_endText = UIUtils.timeStampToString(btEndStamp + "", "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mma");
            dur_endText = UIUtils.timeStampToStringAM(btEndStamp + "", "hh:mma");
        }
        duration_all = UIUtils.get4out5in(durationHours);

    }

    /**
     * Seeds the start pickers from mYear, mMonth, mDay, mHour and mMinute and attaches listeners
     * that push each change through updateBreakTimeStart.
     */
    private void initStartPicker() {
        final Calendar c = Calendar.getInstance();
        // A zero year or empty time, as after onDestroy, falls back to the current date or time.
        if (mYear == 0) {//如果为空
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(c.getTime());
        }
        if (TextUtils.isEmpty(time)) {
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            time = formatHM.format(c.getTime());//存入HH:mm
        }
        // The time is set before the new listener is attached; a listener left from an earlier
        // call is held back by its visibility check.
        startTimePicker.setCurrentHour(mHour);
        startTimePicker.setCurrentMinute(mMinute);
        Log.e("initStartPicker", "mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("initStartPicker", "hhh = " + time);
        // init both positions the date picker and sets its change listener; the shared Calendar
        // turns the picked day into the "MMM dd, yyyy" text.
        startDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int
                    month, int day) {
                c.set(year, month, day);
                date = formatYMD.format(c.getTime());
                mYear = year;
                mMonth = month;
                mDay = day;
                updateBreakTimeStart(date, time);
            }
        });

        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int
                    minute) {
                // Time changes count only while the start picker is visible, so programmatic
                // setCurrentHour and setCurrentMinute on a hidden picker change nothing.
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    // Minutes under 10 get a leading zero, e.g. 9 and 5 give "9:05"; the hour is
                    // not padded.
                    if (minute < 10) {
                        time = hour + ":" + "0" + minute;
                    } else {
                        time = hour + ":" + minute;
                    }
                    mHour = hour;
                    mMinute = minute;
                    updateBreakTimeStart(date, time);
                }
            }
        });
    }

    /**
     * Seeds the end pickers from the mYear2 fields and attaches listeners that push each change
     * through updateBreakTimeEnd.
     */
    private void initEndPicker() {
        final Calendar c = Calendar.getInstance();
        Log.e("BTD2_initEndPicker", "mm = " + mYear2 + " " + mMonth2 + " " + mDay2 + " " + mHour2 + " " + mMinute2);
        Log.e("BTD2_initEndPicker", "hhh = " + time2);

        // As for the start, a zero year or empty time falls back to the current date or time.
        if (mYear2 == 0) {//如果为空
            mYear2 = c.get(Calendar.YEAR);
            mMonth2 = c.get(Calendar.MONTH);
            mDay2 = c.get(Calendar.DAY_OF_MONTH);
            date2 = formatYMD.format(c.getTime());
        }
        if (TextUtils.isEmpty(time2)) {
            mHour2 = c.get(Calendar.HOUR_OF_DAY);
            mMinute2 = c.get(Calendar.MINUTE);
            time2 = formatHM.format(c.getTime());//存入HH:mm
        }
        endTimePicker.setCurrentHour(mHour2);
        endTimePicker.setCurrentMinute(mMinute2);
        Log.e("initendPicker", "mm = " + mYear2 + " " + mMonth2 + " " + mDay2 + " " + mHour2 + " " + mMinute2);
        Log.e("initendPicker", "hhh = " + time2);
        // The end date listener is replaced on every call, so only the latest one updates date2.
        endDatePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int
                    month, int day) {
                c.set(year, month, day);
                date2 = formatYMD.format(c.getTime());
                mYear2 = year;
                mMonth2 = month;
                mDay2 = day;
                updateBreakTimeEnd(date2, time2);
            }
        });
        // The time listener is attached in a post, after the setCurrentHour and setCurrentMinute
        // calls above have been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker timePicker, int hour, int
                            minute) {
                        // Only a visible end picker updates time2, with the same zero padding as
                        // the start picker.
                        if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                            if (minute < 10) {
                                time2 = hour + ":" + "0" + minute;
                            } else {
                                time2 = hour + ":" + minute;
                            }
                            mHour2 = hour;
                            mMinute2 = minute;
                            updateBreakTimeEnd(date2, time2);
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Slides the content up from one full height below its place over 100 ms; fillAfter keeps it
     * in place once done.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {//结束动画
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(                //位置变换动画
                Animation.RELATIVE_TO_SELF, 0,                  //fromXType fromXValue
                Animation.RELATIVE_TO_SELF, 0,                  //toXType toXValue
                Animation.RELATIVE_TO_SELF, 1,                  //fromYType fromYValue
                Animation.RELATIVE_TO_SELF, 0                   //toYType toYValue
        );
        mIntoSlide.setDuration(100);                             //动画时间
        mIntoSlide.setFillAfter(true);                          //结束后静止在结束的位置
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Hides the keyboard, validates the stamps and starts the slide-out; the break itself is added
     * only in onAnimationEnd.
     */
    private void dimissDialog() {
        //收键盘
        if (newEntryTemActivity != null) {
            // Clearing focus first lets the focus listeners put the hint back into any empty
            // duration field.
            h_edt_bt1.clearFocus();
            min_edt_bt1.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
        }
        // An end of 0 means nothing was chosen; otherwise both stamps must lie within the
        // BtSmallStamp2–BtBigStamp2 range and the end must not precede the start.
        if (btEndStamp != 0) {
            //判断时间正确性，保存的时间是否符合条件
            if ((btStartStamp >= myApplication.getBtSmallStamp2() && btStartStamp <= myApplication.getBtBigStamp2()) && (btEndStamp >= myApplication.getBtSmallStamp2()) && (btEndStamp <= myApplication.getBtBigStamp2())) {
                //结束时间要大于起始时间
                if (btEndStamp >= btStartStamp) {
                    // Equal stamps pass, so a zero-length break is accepted; isClick blocks a
                    // repeat close while the slide runs.
                    if (isClick) {
                        return;
                    } else {
                        isClick = true;
                        isCorrectStatus = true;
                    }
                    initOutAnimation();

                } else {
                    // An end before the start shows the time error and still closes, with
                    // isCorrectStatus false so nothing is added.
                    isCorrectStatus = false;
                    TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
                    initOutAnimation();
                }
            } else {
                // A stamp outside the allowed range shows the duration error and closes without
                // adding.
                isCorrectStatus = false;
                TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
                initOutAnimation();
            }
        } else {
            // With no end the dialog closes without adding, guarded against repeats like the valid
            // case.
            if (isClick) {
                return;
            } else {
                isClick = true;
                isCorrectStatus = false;
                initOutAnimation();
            }
        }
    }

    /**
     * Slides the content down by its own height over 100 ms and finishes the close when the slide
     * ends.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {//结束动画
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(                //位置变换动画
                Animation.RELATIVE_TO_SELF, 0,                  //fromXType fromXValue
                Animation.RELATIVE_TO_SELF, 0,                  //toXType toXValue
                Animation.RELATIVE_TO_SELF, 0,                  //fromYType fromYValue
                Animation.RELATIVE_TO_SELF, 1                   //toYType toYValue
        );
        mOutSlide.setDuration(100);                             //动画时间
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);                          //结束后静止在结束的位置
        mView.startAnimation(mOutSlide);
        // The listener is set after startAnimation; the 100 ms animation has not ended by then, so
        // onAnimationEnd still fires.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing isClick here allows a later close once this slide is over.
                isClick = false;
                // The break is added only if both labels have text, both stamps are positive and
                // the validation passed.
                if (bStartValue.getText().length() != 0 && bEndValue.getText().length() != 0) {
                    if (btStartStamp > 0 && btEndStamp > 0) {
                        if (isCorrectStatus) {
                            newEntryTemActivity.addBreakTimeItem(btStartStamp, btEndStamp, duration_h, duration_m, duration_all);
                        }
                    }
                }
                // Status bar and backdrop are reset before dismiss; onStop repeats the same reset.
                initBlack();
                bg_transparent.setVisibility(View.GONE);

                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Closes the dialog on any touch release that reaches the decor view.
     */
    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog();
                }
                // Returning true consumes every event the decor view receives, including presses
                // that do not end in a release.
                return true;
            }
        });

    }

    /**
     * Makes the fragment root focusable and listens there for the back key so it goes through the
     * validated close instead of a plain dismiss.
     */
    private void getFocus() {
        //设置可获得焦点
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        //注册监听
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on the key release only means one back press causes one close attempt.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            //dialog消失
                            dimissDialog();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Turns the picked start date and time into a stamp, stores it in MyApplication, updates the
     * start label and recomputes the duration against the end.
     */
    private void updateBreakTimeStart(String startDateY, String startTimeHM) {
        // The joined text, e.g. date "MMM dd, yyyy" plus " " plus "9:05", is parsed with the "MMM
        // dd, yyyy HH:mm" pattern.
        startTimeBreak = startDateY + " " + startTimeHM;
        //传入start实际
        long startTimeStamp = UIUtils.StringTotimeStamp(startTimeBreak, "MMM dd, yyyy HH:mm");

        String word = startTimeStamp + "";
        String reportDate = UIUtils.timeStampToString(word, "EEE MMM dd, yyyy");
        // Storing the start first matters: updateBreakTimeEnd, upBreakTimeEndFromDur and the start
        // row read the start back from MyApplication.
        myApplication.setBtStartDefaultStamp2(startTimeStamp);//不可少
        // With no end chosen in this dialog, the end comes from MyApplication when a stored end
        // exists, or else follows the start.
        if (endTimeBreak == null || endTimeBreak.length() == 0) {

            // A stored end is kept as it is, so moving the start changes the duration.
            if (myApplication.getChangeBt()) {
                if (myApplication.getIs12_24tf() == 0) {
                    updateStartValue(reportDate + " at " + UIUtils.timeStampToString(startTimeStamp + "", "HH:mm"));
                } else {
                    updateStartValue(reportDate + " at " + UIUtils.timeStampToStringAM(startTimeStamp + "", "hh:mm a"));
                }
                btStartStamp = startTimeStamp;
                long endTimeStamp = myApplication.getBtEndDefaultStamp2();
                btEndStamp = endTimeStamp;
                updateDur(startTimeStamp, endTimeStamp);
            } else {
                //设置start默认值
                if (myApplication.getIs12_24tf() == 0) {
                    updateStartValue(reportDate + " at " + UIUtils.timeStampToString(startTimeStamp + "", "HH:mm"));
                } else {
                    updateStartValue(reportDate + " at " + UIUtils.timeStampToStringAM(startTimeStamp + "", "hh:mm a"));
                }
                // Without a stored end, the end tracks the start and is stored too, keeping the
                // duration at zero.
                btStartStamp = startTimeStamp;
                btEndStamp = startTimeStamp;
                myApplication.setBtEndDefaultStamp2(startTimeStamp);
                updateDur(startTimeStamp, btEndStamp);
            }

        } else {
            // Once an end has been picked here, its text is parsed back and kept while only the
            // start moves.
            long endTimeStamp = UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");
            btStartStamp = startTimeStamp;
            btEndStamp = endTimeStamp;
            if (myApplication.getIs12_24tf() == 0) {
                updateStartValue(reportDate + " at " + UIUtils.timeStampToString(startTimeStamp + "", "HH:mm"));
            } else {
                updateStartValue(reportDate + " at " + UIUtils.timeStampToStringAM(startTimeStamp + "", "hh:mm a"));
            }

            updateDur(btStartStamp, btEndStamp);

        }
    }

    /**
     * Turns the picked end date and time into a stamp and recomputes the duration against the
     * start stored in MyApplication.
     */
    private void updateBreakTimeEnd(String endDateY, String endTimeHM) {
        endTimeBreak = endDateY + " " + endTimeHM;
        // The start comes from MyApplication, not btStartStamp, matching upBreakTimeEndFromDur.
        long startTimeStamp = myApplication.getBtStartDefaultStamp2();
        long endTimeStamp = UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");
        String word2 = endTimeStamp + "";
        String reportDate2 = UIUtils.timeStampToString(word2, "EEE MMM dd, yyyy");
        if (myApplication.getIs12_24tf() == 0) {
            String dateEndDefault2 = reportDate2 + " at " + UIUtils.timeStampToString(endTimeStamp + "", "HH:mm");
            updateEndValue(dateEndDefault2);
            btStartStamp = startTimeStamp;
            btEndStamp = endTimeStamp;
        } else {
            String dateEndDefault2 = reportDate2 + " at " + UIUtils.timeStampToStringAM(endTimeStamp + "", "hh:mm a");
            updateEndValue(dateEndDefault2);
            btStartStamp = startTimeStamp;
            btEndStamp = endTimeStamp;
        }
        // Unlike upBreakTimeEndFromDur, this also rewrites the typed fields or the wheels through
        // updateDur.
        updateDur(btStartStamp, btEndStamp);
    }

    /**
     * Splits end minus start into whole hours and rounded minutes and shows the result in the row
     * chosen by hrs_zhidu.
     */
    private void updateDur(long start, long end) {
        long stamp = end;
        // Example: start + 6300 seconds gives 1.75 hours, so hours is 1 and minutes 0.75 × 60 =
        // 45.
        double durationHours = (stamp - start) / 3600.0;
        String hoursStr = durationHours + "";
        // The fraction is taken through BigDecimal built from the printed decimal value, as in
        // updateDurData.
        BigDecimal bgHours = new BigDecimal(hoursStr);
        int hours = (int) durationHours;
        BigDecimal bghours = new BigDecimal(hours);
        double minutes = bgHours.subtract(bghours).doubleValue() * 60.0;
        // The fractional minutes pass through UIUtils.get4out5in and get4out5inInt to become an
        // int.
        int minutesInt = UIUtils.get4out5inInt(UIUtils.get4out5in(minutes));
        duration_h = hours;
        duration_m = minutesInt;
        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString(start + "", "HH:mm");
            dur_endText = UIUtils.timeStampToString(stamp + "", "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToStringAM(start + "", "hh:mma");
            dur_endText = UIUtils.timeStampToStringAM(stamp + "", "hh:mma");
        }
        duration_all = UIUtils.get4out5in(durationHours);
        // hrs_zhidu of 0 writes hours and minutes into the typed fields; any other value shows
        // decimal hours and resets the wheels.
        if (myApplication.hrs_zhidu == 0) {
            updateDurValue(hours, minutesInt);
        } else {
            updateDurValueHrs(duration_all);
        }
    }

    //手动更新值
    private void updateDurValue(int hours, int minutes) {
        // Shows the hours-and-minutes row and writes the values as both text and hint, so a field
        // cleared on focus still has the value to fall back on.
        duration_time01_bt1.setVisibility(View.GONE);
        dur_frg.setVisibility(View.VISIBLE);
        hrs_layout_bt1.setVisibility(View.GONE);
        h_edt_bt1.setText(hours + "");
        h_edt_bt1.setHint(hours + "");
        // Clearing focus right after setText keeps the delayed runnables this setText starts from
        // moving the end.
        h_edt_bt1.clearFocus();

        // Exactly 1 gives the singular unit label, any other value the plural.
        if (hours == 1) {
            mTextViewHour.setText("hr");
        } else {
            mTextViewHour.setText("hrs");
        }
        min_edt_bt1.setText(minutes + "");
        min_edt_bt1.setHint(minutes + "");
        if (minutes == 1) {
            mTextViewMin.setText("min");
        } else {
            mTextViewMin.setText("mins");
        }
        min_edt_bt1.clearFocus();
    }

    /**
     * Shows the decimal-hours row with its value and unit, then rebuilds the wheels from the same
     * value.
     */
    private void updateDurValueHrs(double duration) {
        duration_time01_bt1.setVisibility(View.VISIBLE);
        dur_frg.setVisibility(View.GONE);
        hrs_text_bt1.setText(duration + "");
        // Only exactly 1.0 takes the singular unit label.
        if (duration == 1) {
            mTextViewHrs.setText(" hr");
        } else {
            mTextViewHrs.setText(" hrs");
        }
        // The wheel listeners call back into this method, so every wheel move also resets all
        // three wheels from the new decimal value.
        initNumberPicker(duration);
    }

    /**
     * Current wheel positions: hour index, tenths digit and index into hrss.
     */
    private int number_h1 = 0;
    private int number_m1 = 0;
    private int number_s1 = 0;

    /**
     * double转换数组
     */
    private void initNumberPicker(double duration) {
        // The two Arith steps take the first and second digits after the point; e.g. 1.25 gives d
        // = 1, e = 2 and m = 5.
        int d = (int) duration;//整数部分：小数点以前的数值
        //二位小数
        double mulTwo = Arith.mul2(Arith.sub2(duration, d), 10);
        int e = (int) mulTwo;
        double mulTwo2 = Arith.mul2(Arith.sub2(mulTwo, e), 10);
        int m = (int) mulTwo2;
        int s = 0;
        // Second digits 2, 3, 5, 7 and 8 map to their index in hrss, 1 to 5; any other digit gives
        // index 0, so 1.25 gives s = 3.
        if (m != 0) {
            switch (m) {
                case 2:
                    s = 1;
                    break;
                case 3:
                    s = 2;
                    break;
                case 5:
                    s = 3;
                    break;
                case 7:
                    s = 4;
                    break;
                case 8:
                    s = 5;
                    break;
            }
        }
        number_h1 = d;
        number_m1 = e;
        number_s1 = s;

        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa1_h.setDisplayedValues(null);
        // Displayed values are cleared before the range is set, so a new maximum never sits beside
        // an old label array of another length.
        aa1_h.setMaxValue(hrsh.length - 1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        aa1_h.setWrapSelectorWheel(false);

        // setValue runs before the new listener is attached.
        aa1_h.setValue(d);
        // Every wheel rebuilds the duration from all three positions and, only while the wheels
        // are open, moves the end to start plus that duration.
        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                Log.e("onValueChange", "newVal= " + newValue);
                number_h1 = newValue;
                if (number_m1 < 0)
                    number_m1 = 0;
                if (number_s1 < 0)
                    number_s1 = 0;
                // The text is built digit by digit: hour 1, tenths 2 and index 3 give "1." + "2" +
                // "5" = "1.25"; index 0 adds "0", so 1 and 2 give 1.2.
                double doubleDuration = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs(doubleDuration);
                // The end moves only while the wheel layout is visible, that is after the user has
                // opened it from the decimal-hours row.
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    isChoose = true;
                    // Example: 1.25 hours is 75.0 minutes, made an int by UIUtils.get4out5inInt,
                    // then 4500 seconds added to btStartStamp.
                    int sHrsmin = UIUtils.get4out5inInt(doubleDuration * 60);//时间的min
                    int mSecond = sHrsmin * 60;//时间的second
                    long endStamp = btStartStamp + mSecond;
                    upBreakTimeEndFromDur(endStamp);
                }
            }
        });


        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length - 1);
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);
        aa2_m.setWrapSelectorWheel(false);

        aa2_m.setValue(e);

        // The tenths wheel follows the same rebuild and end update as the hour wheel.
        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                number_m1 = newValue;
                if (number_h1 < 0)
                    number_h1 = 0;
                if (number_s1 < 0)
                    number_s1 = 0;
                double doubleDuration = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs(doubleDuration);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    isChoose = true;
                    int sHrsmin = UIUtils.get4out5inInt(doubleDuration * 60);//时间的min
                    int mSecond = sHrsmin * 60;//时间的second
                    long endStamp = btStartStamp + mSecond;
                    upBreakTimeEndFromDur(endStamp);
                }
            }
        });


        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa3_s.setDisplayedValues(null);
        aa3_s.setMaxValue(hrss.length - 1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);
        aa3_s.setWrapSelectorWheel(false);

        aa3_s.setValue(s);
        // The last wheel selects an index into hrss; the rebuild and end update match the other
        // two wheels.
        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                Log.e("onValueChange", "newVal_s= " + newValue);
                number_s1 = newValue;
                if (number_m1 < 0)
                    number_m1 = 0;
                if (number_h1 < 0)
                    number_h1 = 0;
                double doubleDuration = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs(doubleDuration);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    isChoose = true;
                    int sHrsmin = UIUtils.get4out5inInt(doubleDuration * 60);//时间的min
                    int mSecond = sHrsmin * 60;//时间的second
                    long endStamp = btStartStamp + mSecond;
                    upBreakTimeEndFromDur(endStamp);
                    Log.e("onValueChange", "second= " + mSecond);
                }
            }
        });

    }

    /**
     * Sets the start label; in 12-hour mode on Android above M the last two characters, the AM or
     * PM, are shrunk to 10 dp.
     */
    private void updateStartValue(String text) {
        if (text.length() != 0) {
            if (myApplication.getIs12_24tf() == 0) {
                //24小时制
                bStartValue.setText(text);
            } else {
                //12小时制，缩小AM/PM
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // The span covers the last two characters, so it needs at least two; a
                    // one-character text is shown unchanged.
                    if (text.length() > 1) {
                        SpannableString spannableString = new SpannableString(text);
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
                        spannableString.setSpan(ass, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bStartValue.setText(spannableString);
                    } else {
                        bStartValue.setText(text);
                    }
                } else {
                    bStartValue.setText(text);
                }
            }
        } else {
            bStartValue.setText(text);
        }

    }

    /**
     * Same as updateStartValue, for the end label.
     */
    private void updateEndValue(String text) {
        if (text.length() != 0) {
            if (myApplication.getIs12_24tf() == 0) {
                //24小时制
                bEndValue.setText(text);
            } else {
                //12小时制，缩小AM/PM
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (text.length() > 1) {
                        SpannableString spannableString = new SpannableString(text);
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
                        spannableString.setSpan(ass, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bEndValue.setText(spannableString);
                    } else {
                        bEndValue.setText(text);
                    }
                } else {
                    bEndValue.setText(text);
                }
            }
        } else {
            bEndValue.setText(text);
        }
    }

    /**
     * Restores the activity's status bar for the stored black_theme: 1 and the day case of 0 go
     * back to a translucent immersive bar, 2 and the night case to a black1 bar.
     */
    private void initBlack() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);//沉浸式状态栏
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            // black_theme 0 follows the system night mode; other values leave the status bar
            // untouched.
            int nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            switch (nightMode) {
                case Configuration.UI_MODE_NIGHT_NO://白天
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);//沉浸式状态栏
                    break;
                case Configuration.UI_MODE_NIGHT_YES://夜晚
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Applies the status bar look while the dialog is shown: na_color for 1 and the day case of 0,
     * a non-immersive black1 bar for 2 and the night case.
     */
    private void initBlack2() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            switch (nightMode) {
                case Configuration.UI_MODE_NIGHT_NO://白天
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES://夜晚
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Routes the taps wired in initListener; the close button ends in the same validated close as
     * the back key and outside taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.break_time2_x:
                dimissDialog();
                break;
            // Tapping outside the duration fields clears their focus, so an empty field gets its
            // hint back, and hides the keyboard.
            case R.id.kk_parent2:
                if (newEntryTemActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                break;
            case R.id.kk_view2:
                if (newEntryTemActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                break;
            case R.id.start_frg2:
                // Tapping the start row reloads the stored start into the picker fields before
                // toggling its picker.
                isChoose = true;
                //设置默认值时先设置全局再调用
                DefaultStampS = myApplication.getBtStartDefaultStamp2();
                // The month is reduced by one because DatePicker months are zero-based; the hour
                // comes from the 24-hour "HH" format.
                DefaultDateS = UIUtils.timeStampToDate(DefaultStampS);
                mYear = Integer.valueOf(formatY.format(DefaultDateS));
                mMonth = Integer.valueOf(formatM.format(DefaultDateS)) - 1;
                mDay = Integer.valueOf(formatD.format(DefaultDateS));
                date = formatYMD.format(DefaultDateS);
                mHour = Integer.valueOf(formatH.format(DefaultDateS));//24
                mMinute = Integer.valueOf(formatMin.format(DefaultDateS));
                time = formatHM.format(DefaultDateS);
                // Closing an open start picker commits the reloaded values through
                // updateBreakTimeStart; opening it only shows it.
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(date, time);
                    start_timepicker_layout.setVisibility(View.GONE);
                } else {
                    start_timepicker_layout.setVisibility(View.VISIBLE);
                }
                // An open end picker is committed and closed too, so only one picker is visible at
                // a time.
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);//自动隐藏
                //收键盘
                if (newEntryTemActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                // Reseeding the start picker last puts it on the stored start whether it was just
                // opened or closed.
                initStartPicker();
                break;
            case R.id.end_frg2:
                isChoose = true;
                // The end fields are loaded only while unset; later taps reuse the values the end
                // picker or a duration change left behind.
                if (mYear2 == 0) {//如果它为空
                    if (myApplication.getChangeBt()) {
                        DefaultStampE = myApplication.getBtEndDefaultStamp2();
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                    } else {
                        // Without a stored end, the end picker starts 60 seconds after the stored
                        // end, which follows the start.
                        DefaultStampE = myApplication.getBtEndDefaultStamp2() + 60;
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                        Log.e("end_Frg", "end_frg = " + UIUtils.timeStampToString(DefaultStampE + "", "MMM dd, yyyy HH:mm"));
                    }
                    mYear2 = Integer.valueOf(formatY.format(DefaultDateE));
                    mMonth2 = Integer.valueOf(formatM.format(DefaultDateE)) - 1;
                    mDay2 = Integer.valueOf(formatD.format(DefaultDateE));
                    date2 = formatYMD.format(DefaultDateE);
                    mHour2 = Integer.valueOf(formatH.format(DefaultDateE));
                    mMinute2 = Integer.valueOf(formatMin.format(DefaultDateE));
                    time2 = formatHM.format(DefaultDateE);
                }
                // Both branches commit the end through updateBreakTimeEnd; only the picker's
                // visibility differs.
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                } else {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.VISIBLE);

                }
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(date, time);
                    start_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);//自动隐藏

                //收键盘
                if (newEntryTemActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                // Reseeding the end picker positions it on the current end fields.
                initEndPicker();
                break;
            // The minute label and its unit text both open the minute field for typing, hide the
            // pickers and show the keyboard.
            case R.id.min_text_bt2:
            case R.id.min_bt2:
                isChoose = true;
                // The focus request leads to the focus listener, which moves the current text into
                // the hint and clears the field.
                needChange = true;
                min_text_bt1.setVisibility(View.GONE);
                min_edt_bt1.setVisibility(View.VISIBLE);
                min_edt_bt1.setFocusable(true);
                min_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);
                if (newEntryTemActivity != null) {
                    InputMethodManager imm = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);
                }
                break;
            // The hour label opens the hour field the same way.
            case R.id.dur_h_text_bt2:
                isChoose = true;
                needChange = true;
                dur_h_text_bt1.setVisibility(View.GONE);
                h_edt_bt1.setVisibility(View.VISIBLE);
                h_edt_bt1.setFocusable(true);
                h_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);
                if (newEntryTemActivity != null) {
                    InputMethodManager imm = (InputMethodManager) newEntryTemActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(h_edt_bt1, InputMethodManager.SHOW_FORCED);
                }
                break;
            // The decimal-hours row toggles the wheel layout and closes both pickers; the wheels
            // change the end only while this layout is visible.
            case R.id.duration_time01_bt2:
                end_timepicker_layout.setVisibility(View.GONE);
                start_timepicker_layout.setVisibility(View.GONE);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    hrs_layout_bt1.setVisibility(View.GONE);
                } else {
                    hrs_layout_bt1.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hour wheel labels "0" to "999", filled in initView.
     */
    private String[] hrsh = new String[1000];
    /**
     * Tenths wheel labels, one per digit, so the index equals the digit.
     */
    private String[] hrsm = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Last wheel labels; the chosen string is appended after the tenths digit, so index 3 with
     * tenths 2 gives ".25".
     */
    private String[] hrss = {"0", "2", "3", "5", "7", "8"};//0.2 0.3 0.5 0.7 0.8

}
