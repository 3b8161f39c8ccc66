/*
 * Shows a bottom dialog for entering one break as a start, an end and a duration that stay in
 * sync, and hands the result to EditClockInActivity.addBreakTimeItem when the dialog slides
 * closed. Start and end are edited with date and time pickers that open under their rows. The
 * duration is edited either as hour and minute text fields or as three wheels giving decimal
 * hours, chosen by myApplication.hrs_zhidu. Changing start or end recomputes the duration through
 * updateDur, and changing the duration moves the end to start plus duration through
 * upBreakTimeEndFromDur. All stamps are seconds, and the start is shared through myApplication's
 * stored break start default, which every end calculation reads back.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EditClockInActivity;
import com.evvovo.tinyhours.ui.customView.InputFilterMinMax;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnClickListener itself, so every row, label and close button registered in
 * initListener is handled by the one switch in onClick.
 */
public class CiBreakTimeDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView min_text_bt1,dur_h_text_bt1,hrs_text_bt1;
    private LinearLayout hrs_layout_bt1,kk_parent;
    private EditText h_edt_bt1,min_edt_bt1;
    private NumberPicker aa1_h, aa2_m, aa3_s;
    private RelativeLayout duration_time01_bt1,dur_frg;
    private View kk_view,bg_transparent;
    private TextView mTextViewHrs,mTextViewMin,mTextViewHour;
    private FrameLayout mParent;
    private RelativeLayout mClear;
    private View mView;
    private View mDecorView;
    private LinearLayout  start_timepicker_layout, end_timepicker_layout;
    private DatePicker startDatePicker;
    private TimePicker startTimePicker;
    private DatePicker endDatePicker;
    private TimePicker endTimePicker;
    private TextView bStartValue;
    private TextView bEndValue;
    private RelativeLayout bStart;
    private RelativeLayout bEnd;
    private boolean isClick = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Dates built from the stored start and end stamps when the start or end row is tapped, then
     * split into the picker fields with the single-field formatters below.
     */
    private Date DefaultDateS,DefaultDateE;//新值
    /**
     * Break start and end in seconds; these are the values passed to addBreakTimeItem, and an end
     * of 0 makes dimissDialog2 close without saving anything.
     */
    private long btStartStamp = 0, btEndStamp = 0;
    /**
     * Single-field formatters used to split a Date into the integer picker fields; formatM gives 1
     * to 12, so every caller subtracts one to match Calendar's zero-based months.
     */
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    /**
     * A date string from formatYMD and a time string are joined with a space and parsed back with
     * the pattern "MMM dd, yyyy HH:mm", so these patterns have to stay in step with that parse
     * pattern.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    MyApplication myApplication = MyApplication.getInstance();
    private long DefaultStampS = 0, DefaultStampE = 0;
    /**
     * date and time hold the start picker's text, date2 and time2 the end's; startTimeBreak and
     * endTimeBreak are the joined strings, and a non-empty endTimeBreak tells updateBreakTimeStart
     * that an end was already chosen in this dialog.
     */
    private String date,date2,time,time2,startTimeBreak,endTimeBreak,dur_startText,dur_endText;
    /**
     * Picker fields, with months zero-based as Calendar expects; a year of 0 marks the start or
     * end fields as not filled yet. duration_h and duration_m are the whole hours and minutes from
     * the last duration calculation.
     */
    private int mYear,mYear2, mMonth, mMonth2, mDay, mDay2, mHour, mHour2, mMinute, mMinute2,duration_h,duration_m;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private boolean isChoose = false;//选择了
    /**
     * Set by dimissDialog2 just before the out animation; when false, onAnimationEnd dismisses
     * without adding the break.
     */
    private boolean isCorrectStatus = true;
    private EditClockInActivity editClockInActivity;
    /**
     * Clock record of the current job, read from its cached file in initData; its ciBtSmallStamp
     * and jobStartStamp bound the break in dimissDialog2, and it stays an empty bean when the file
     * is absent or cannot be read.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private File curClockInFile;//以当前Id为文件名称，
    private String currentJobId = "",multiPath = "";//当前jobId
    /**
     * Duration in decimal hours after UIUtils.get4out5in; shown by the decimal-hours row and
     * passed to addBreakTimeItem together with duration_h and duration_m.
     */
    private double duration_all = 0;//duration多长时间

    /**
     * Working values of the two debounced text runnables: the raw field text, its integer form,
     * and the end stamp computed from it.
     */
    private int changeH = 0,changeMin = 0;
    private String changeHstr = "0",changeMinstr = "0";
    private boolean needChange = false;
    private long changeEndStamp = 0;
    private boolean haveFocus = false;


    /**
     * Current positions of the three decimal-hours wheels; number_s1 is an index into hrss, not
     * the second decimal digit itself.
     */
    private int number_h1 = 0, number_m1 = 0, number_s1 = 0;
    /**
     * Labels of the hour wheel, filled with "0" to "999" in initView before any wheel is built.
     */
    private String[] hrsh = new String[1000];//时
    private String[] hrsm = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};//分
    /**
     * The second-decimal-digit choices of the decimal-hours wheel; initNumberPicker maps a digit
     * to its index here, and a digit not listed falls back to index 0.
     */
    private String[] hrss = new String[]{"0", "2", "3", "5", "7", "8"};//秒


    /**
     * Only inflates the themed layout and sizes the window here; finding views and wiring
     * listeners waits until onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog","onCreateView");
        initBlackView(inflater, container);
        initDialogView();
        return mView;
    }


    /**
     * 夜间模式
     */
    private void initBlackView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Reads the theme choice from the "timeRound" preferences and mirrors it into light_dark:
        // 1 forces the light layout, 2 the dark one, and 0 follows the system night mode, where
        // any mode other than night-yes falls through to the light layout.
        editor = (this.preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE)).edit();
        int type = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = type;
        if (type == 1) {
            mView = inflater.inflate(R.layout.break_time2_dialog, container, false);
        } else if (type == 2) {
            mView = inflater.inflate(R.layout.break_time2_dialog_dark, container, false);
        } else if (type == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.break_time2_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.break_time2_dialog_dark, container, false);
                    break;
            }
        }
    }

    /**
     * Parses the JSON in the given file into a HorizonClockBean through CacheUtils' reader and
     * Gson; a missing file, a null reader or any exception leaves the freshly made empty bean as
     * the result, with the error only logged.
     */
    private HorizonClockBean readMultiFile(File cur) {
        HorizonClockBean HorizonClockBean = new HorizonClockBean();
        if (cur.exists()) {
            try {
                Reader fr = null;
                fr = CacheUtils.getInstance().readItems(cur);
                if (fr != null) {
                    HorizonClockBean = (HorizonClockBean) GsonUtils.getInstance().fromJson(fr, new TypeToken<HorizonClockBean>() {}.getType());
                    if (fr != null) {
                        fr.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return HorizonClockBean;
    }

    private void initDialogView() {
        // Gives the window a fully transparent background and removes the decor padding so only
        // the inflated layout is visible, then anchors the window to the bottom edge.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog sits at the bottom at full width with no window dim. The dim comes from
        // bg_transparent in the activity, shown in onStart and hidden in onStop and on dismiss.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0f;
        //去除黑色边框样式
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);
    }

    /**
     * The order matters: initView binds the views that initData then fills, and initListener runs
     * after initData so the text written during setup never reaches the text watchers.
     * touchOutShowDialog needs mDecorView, set earlier in initDialogView.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    /**
     * Requests key focus again each time the dialog becomes visible so key events reach the
     * back-key listener from getFocus, then shows the activity's edit_ci_background overlay and
     * sets the status bar colors used while the dialog is open.
     */
    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("timeRounddialog","onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        //夜间模式设置
        initBlack2();
    }

    /**
     * Undoes onStart: initBlack restores the status bar and the overlay is hidden, the same two
     * steps onAnimationEnd performs on a normal close.
     */
    @Override
    public void onStop() {
        super.onStop();
        //夜间模式设置
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    /**
     * Cancels both animations and detaches the out-animation listener, so a slide still running
     * cannot call addBreakTimeItem or dismiss after destruction, then resets the picker fields to
     * the 0 and empty markers that initStartPicker and initEndPicker treat as unset.
     */
    @Override
    public void onDestroy() {
        Log.e("timr","onDestroy = " );
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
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
        btStartStamp = 0;
        btEndStamp = 0;
        startTimeBreak = "";
        endTimeBreak = "";

        editClockInActivity = null;
        super.onDestroy();
    }

    /**
     * Main-thread handler that debounces typing in the two duration fields; each text watcher
     * removes its runnable and reposts it 500 ms later, so only the last change in a burst of
     * typing is applied.
     */
    private Handler mHandler;
    private Runnable mMinuteRunnable, mHourRunnable;

    /**
     * Builds the debounce runnables, loads the current job's clock record, shows the stored start,
     * picks the duration display, and sets up the end and the first duration from whether an end
     * already exists.
     */
    private void initData() {
        mHandler = new Handler();
        // Reads both duration fields, falling back first to the hint, which holds the value from
        // before the field took focus, then to "0". Only while one of the fields has focus does it
        // move the end to start plus the typed duration. Example: start 36000 with 1 hour and 30
        // minutes gives 36000 + 3600 + 1800 = 41400. dimissDialog2 also runs it directly to flush
        // a pending edit.
        mMinuteRunnable = new Runnable() {
            @Override
            public void run() {
                min_edt_bt1.getText().toString();
                changeMinstr = "";
                changeHstr = "";
                changeMinstr = min_edt_bt1.getText().toString();
                changeHstr = h_edt_bt1.getText().toString();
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
                } Log.e("TTAG", "修正:" + changeMinstr + "," + changeHstr);
                if ((min_edt_bt1.hasFocus() || h_edt_bt1.hasFocus()) && changeMinstr.length() != 0 && changeHstr.length() != 0) {
                    changeMin = Integer.valueOf(changeMinstr);
                    changeH = Integer.valueOf(changeHstr);
                    changeEndStamp = btStartStamp + changeH * 3600L + changeMin * 60L;
                    Log.e("TTAG", "3这里:" + changeEndStamp);
                    upBreakTimeEndFromDur(changeEndStamp);
                }
                // The unit label is updated whether or not the end moved; exactly 1 gives the
                // singular form.
                mTextViewMin.setText(Integer.parseInt(changeMinstr) == 1 ? "min" : "mins");
            }
        };
        // Same calculation as mMinuteRunnable, scheduled by the hour field's watcher; afterwards
        // it updates the hour unit label instead of the minute one.
        mHourRunnable = new Runnable() {
            @Override
            public void run() {
                String time_h = h_edt_bt1.getText().toString();
                changeMinstr = "";
                changeHstr = "";
                changeHstr = h_edt_bt1.getText().toString();
                changeMinstr = min_edt_bt1.getText().toString();
                Log.e("TTAG", "时文本:" + time_h + "," + changeMinstr);
                changeHstr = h_edt_bt1.getText().toString();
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
                if ((min_edt_bt1.hasFocus() || h_edt_bt1.hasFocus()) && changeHstr.length() != 0 && changeMinstr.length() != 0) {
                    changeH = Integer.valueOf(changeHstr);
                    changeMin = Integer.valueOf(changeMinstr);
                    changeEndStamp = btStartStamp + changeH * 3600L + changeMin * 60L;
                    Log.e("TTAG", "小时:" + changeEndStamp);
                    upBreakTimeEndFromDur(changeEndStamp);
                }
                mTextViewHour.setText(Integer.parseInt(changeHstr) == 1 ? "hr" : "hrs");
            }
        };
        // The host activity has to be EditClockInActivity; it supplies the input method service
        // and receives the finished break through addBreakTimeItem.
        editClockInActivity = (EditClockInActivity) getActivity();
        editor = (this.preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE)).edit();
        // The clock file is named after the current job id stored in preferences, inside the app's
        // external files directory; the parsed bean supplies the bounds checked on close.
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        currentJobId = preferences.getString("currentJobId", "");
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        curClockBean = readMultiFile(curClockInFile);
        //获取默认值
        btStartStamp = myApplication.getCiBtStartDefaultStamp();
        DefaultStampS = btStartStamp;
        String dateText = UIUtils.timeStampToString("" + DefaultStampS, "EEE MMM dd, yyyy");
        // getIs12_24tf() 0 means 24-hour text; any other value appends a 12-hour time with an
        // AM/PM marker. The same split is used for every date label in this class.
        if (myApplication.getIs12_24tf() == 0) {
            String dateTe = UIUtils.timeStampToString("" + DefaultStampS, "HH:mm");
            dateText += " at " + dateTe;
        } else {
            String dateTe = UIUtils.timeStampToStringAM("" + DefaultStampS, "hh:mm a");
            dateText += " at " + dateTe;
        }
        updateStartValue(dateText);
        // The decimal-hours wheels start hidden; hrs_zhidu 0 shows the hour and minute text
        // fields, and any other value shows the decimal-hours row instead.
        hrs_layout_bt1.setVisibility(View.GONE);
        if(myApplication.hrs_zhidu==0){
            duration_time01_bt1.setVisibility(View.GONE);
            dur_frg.setVisibility(View.VISIBLE);
        } else {
            duration_time01_bt1.setVisibility(View.VISIBLE);
            dur_frg.setVisibility(View.GONE);
        }
        Log.e("cibtdialog","changeBt = " + myApplication.getChangeBt() );
        Log.e("cibtdialog","btEndStamp = " +UIUtils.timeStampToString("" + btEndStamp , "MMM dd, yyyy HH:mm"));
        // When getChangeBt() is true an end already exists in myApplication, so it is shown and
        // the duration is computed from it; otherwise the end starts equal to the start, is stored
        // back as the end default, and the duration shows zero.
        if (myApplication.getChangeBt()) {
            btEndStamp = myApplication.getCiBtEndDefaultStamp();
            DefaultStampE = btEndStamp;
            String dateTextEnd = UIUtils.timeStampToString("" + DefaultStampE, "EEE MMM dd, yyyy");
            if (myApplication.getIs12_24tf() == 0) {
                String dateTeEnd = UIUtils.timeStampToString("" + DefaultStampE, "HH:mm");
                dateTextEnd += " at " + dateTeEnd;
                updateEndValue(dateTextEnd);
            } else {
                String dateTeEnd = UIUtils.timeStampToString("" + DefaultStampE, "hh:mm a");
                dateTextEnd += " at " + dateTeEnd;
                updateEndValue(dateTextEnd);
            }
            updateDur(DefaultStampS,DefaultStampE);
        } else {
            btEndStamp = DefaultStampS;
            myApplication.setCiBtEndDefaultStamp(btEndStamp);
            updateEndValue(dateText);
            updateDur(0,0);
        }
    }

    /**
     * Binds the dialog's views plus edit_ci_background, which belongs to the activity and is
     * toggled by onStart, onStop and onAnimationEnd. Both time pickers use the 24-hour view
     * regardless of getIs12_24tf, and their values feed the HH:mm strings.
     */
    private void initView() {
        for (int i = 0; i < 1000; i++) {
            hrsh[i] = i + "";
        }
        aa1_h = (NumberPicker) mView.findViewById(R.id.aa1_bt2);
        aa2_m = (NumberPicker) mView.findViewById(R.id.aa2_bt2);
        aa3_s = (NumberPicker) mView.findViewById(R.id.aa3_bt2);
        hrs_layout_bt1 = (LinearLayout) mView.findViewById(R.id.hrs_layout_bt2);
        kk_parent = (LinearLayout) mView.findViewById(R.id.kk_parent2);
        kk_view = mView.findViewById(R.id.kk_view2);
        duration_time01_bt1 = (RelativeLayout) mView.findViewById(R.id.duration_time01_bt2);
        h_edt_bt1 = (EditText) mView.findViewById(R.id.h_edt_bt2);
        dur_h_text_bt1 = (TextView) mView.findViewById(R.id.dur_h_text_bt2);
        min_edt_bt1 = (EditText) mView.findViewById(R.id.min_edt_bt2);//分钟
        min_text_bt1 = (TextView) mView.findViewById(R.id.min_text_bt2);
        hrs_text_bt1 = (TextView) mView.findViewById(R.id.hrs_text_bt2);
        dur_frg = (RelativeLayout) mView.findViewById(R.id.dur_frg2);
        mTextViewMin = (TextView) mView.findViewById(R.id.min_bt2);// 分钟
        mTextViewHour = (TextView) mView.findViewById(R.id.hr_bt2);// 小时
        mTextViewHrs = (TextView) mView.findViewById(R.id.gi2_bt2);
        mClear = (RelativeLayout) mView.findViewById(R.id.break_time2_x);
        mParent = (FrameLayout) mView.findViewById(R.id.break_time2_parent);
        bg_transparent = getActivity().findViewById(R.id.edit_ci_background);
        bStart = (RelativeLayout) mView.findViewById(R.id.start_frg2);
        bEnd = (RelativeLayout) mView.findViewById(R.id.end_frg2);
        bStartValue = (TextView) mView.findViewById(R.id.start_frg2_value);
        bEndValue = (TextView) mView.findViewById(R.id.end_frg2_value);
        start_timepicker_layout = (LinearLayout) mView.findViewById(R.id.et_start_timepicker_layout);
        end_timepicker_layout = (LinearLayout) mView.findViewById(R.id.et_end_timepicker_layout);
        startDatePicker = (DatePicker) mView.findViewById(R.id.et_start_datePicker);
        startTimePicker = (TimePicker) mView.findViewById(R.id.et_start_timePicker);
        endDatePicker = (DatePicker) mView.findViewById(R.id.et_end_datePicker);
        endTimePicker = (TimePicker) mView.findViewById(R.id.et_end_timePicker);

        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(startDatePicker);
        UIUtils.resizePicker(startTimePicker);
        UIUtils.resizePicker(endDatePicker);
        UIUtils.resizePicker(endTimePicker);
    }

    /**
     * Registers the click targets handled in onClick, makes mParent clickable so touches on the
     * content do not reach the decor view's close listener, and clamps typed hours to -999..999
     * and minutes to -59..59 through InputFilterMinMax.
     */
    private void initListener() {
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        bStart.setOnClickListener(this);
        bEnd.setOnClickListener(this);
        duration_time01_bt1.setOnClickListener(this);
        min_text_bt1.setOnClickListener(this);
        dur_h_text_bt1.setOnClickListener(this);
        kk_parent.setOnClickListener(this);
        kk_view.setOnClickListener(this);

        h_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-999F, 999F)});
        min_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-59F, 59F)});
        // The watchers and focus listeners are attached in a posted task, so they only exist once
        // the current creation pass has finished and text set during onViewCreated schedules no
        // recalculation.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            public void run() {
                h_edt_bt1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Restarts the 500 ms wait on every change so only the final text of the
                        // hour field is applied.
                        if (mHourRunnable != null) {
                            mHandler.removeCallbacks(mHourRunnable);
                        }
                        mHandler.postDelayed(mHourRunnable, 500);
                    }
                });
                min_edt_bt1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mMinuteRunnable != null) {
                            mHandler.removeCallbacks(mMinuteRunnable);
                        }
                        mHandler.postDelayed(mMinuteRunnable, 500);
                    }
                });
                // On focus gain the current value moves into the hint and the field is cleared for
                // fresh typing, both date panels close and the keyboard is shown; on focus loss an
                // empty field gets its hint back, so leaving without typing keeps the old value.
                h_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus != false) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                            haveFocus = true;
                            h_edt_bt1.setHint(h_edt_bt1.getText().toString());
                            h_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        } else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                            if (h_edt_bt1.getText().length() == 0) {
                                h_edt_bt1.setText(h_edt_bt1.getHint());
                            }
                            haveFocus = false;
                        }
                    }
                });
                // Same focus handling as the hour field, applied to the minutes field.
                min_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus != false) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                            Log.e("TTAG", "分钟:" + min_edt_bt1.getText().toString());
                            haveFocus = true;
                            min_edt_bt1.setHint(min_edt_bt1.getText().toString());
                            min_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        } else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                            Log.e("TTAG", "失去焦点分=钟:" + min_edt_bt1.getText().toString());
                            if (min_edt_bt1.getText().length() == 0) {
                                min_edt_bt1.setText(min_edt_bt1.getHint());
                            }
                            haveFocus = false;
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Asks the input method to show the keyboard for the minutes field with SHOW_FORCED; does
     * nothing once editClockInActivity has been cleared in onDestroy.
     */
    private void showKeyBoard() {
        if (editClockInActivity != null) {
            InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            Imm.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 根据时长改变结束时间，更新 btStartStamp、btEndStamp 和时长
     */
    private void upBreakTimeEndFromDur(long changeEndtime) {
        //获取endTimer
        endTimeBreak = UIUtils.timeStampToString("" + changeEndtime, "MMM dd, yyyy HH:mm");
        // The start is re-read from myApplication instead of taken from btStartStamp, so the new
        // end is paired with the latest stored start. endTimeBreak is set above in the joined "MMM
        // dd, yyyy HH:mm" form, so a later start change keeps this end rather than replacing it.
        long changeBreakStart = myApplication.getCiBtStartDefaultStamp();
        String dateTextEnd = UIUtils.timeStampToString("" + changeEndtime, "EEE MMM dd, yyyy");
        btStartStamp = changeBreakStart;
        btEndStamp = changeEndtime;
        if (myApplication.getIs12_24tf() == 0) {
            String dateTeEnd = UIUtils.timeStampToString("" + changeEndtime, "HH:mm");
            dateTextEnd += " at " + dateTeEnd;
            Log.e("EndValue", "11");
            updateEndValue(dateTextEnd);
        } else {
            String dateTeEnd = UIUtils.timeStampToStringAM("" + changeEndtime, "hh:mm a");
            dateTextEnd += " at " + dateTeEnd;
            Log.e("EndValue", "22");
            updateEndValue(dateTextEnd);
        }
        // Copies the new end into the end picker fields, with the month made zero-based, and
        // re-inits the end pickers so reopening the end panel shows the moved end.
        Date changeDate = UIUtils.timeStampToDate(changeEndtime);
        mYear2 = Integer.valueOf(formatY.format(changeDate));
        mMonth2 = Integer.valueOf(formatM.format(changeDate)) - 1;
        mDay2 = Integer.valueOf(formatD.format(changeDate));
        date2 = formatYMD.format(changeDate);
        mHour2 = Integer.valueOf(formatH.format(changeDate));
        mMinute2 = Integer.valueOf(formatMin.format(changeDate));
        time2 = formatHM.format(changeDate);
        initEndPicker();
        // Uses updateDurData rather than updateDur, so the duration fields the user is typing in
        // are not overwritten by setText.
        updateDurData(changeBreakStart, changeEndtime);
    }

    /**
     * 计算时长 duration_h、duration_m、duration_all，不刷新时长显示
     */
    private void updateDurData(long changeBreakStart, long changeEndtime) {
        // Hours as a decimal; the fraction is taken with BigDecimal from the double's string form,
        // and times 60 gives minutes. Example: 5400 seconds gives 1.5 hours, duration_h 1 and durR
        // 30.0, which then passes through get4out5in and get4out5inInt to become duration_m.
        double dur = (changeEndtime - changeBreakStart) / 3600.0;
        String dur_ = dur + "";
        double durR = new BigDecimal(dur_).subtract(new BigDecimal((int) dur)).doubleValue() * 60;
        duration_h = (int) dur;
        duration_m = (UIUtils.get4out5inInt(UIUtils.get4out5in(durR)));
        if (myApplication.getIs12_24tf() == 0) {
            // The time texts use the fields btStartStamp and btEndStamp, so callers must set those
            // before calling.
            dur_startText = UIUtils.timeStampToString("" + btStartStamp, "HH:mm");
            dur_endText = UIUtils.timeStampToString("" + btEndStamp, "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToString("" + btStartStamp, "hh:mma");
            dur_endText = UIUtils.timeStampToString("" + btEndStamp, "hh:mma");
        }
        duration_all = UIUtils.get4out5in(dur);
    }

    private void initStartPicker() {
        // Shared with the date listener below, which sets it to the picked date so formatYMD can
        // format that date.
        Calendar c = Calendar.getInstance();
        // 0 is the marker for "not set" in the date fields, and an empty time string in the time
        // fields. When not set, they are replaced with the current date and time.
        if (mYear == 0) {
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(c.getTime());
        }
        if (time == null || time.length() == 0) {
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            time = formatHM.format(c.getTime());
        }
        // Hour and minute are loaded before the listener is replaced; the visibility check in
        // onTimeChanged keeps such programmatic changes from being taken as user edits while the
        // panel is hidden.
        startTimePicker.setCurrentHour(mHour);
        startTimePicker.setCurrentMinute(mMinute);
        Log.e("initStartPicker", "mm = " + mYear +" " + mMonth + " " + mDay + " "+ mHour + " " + mMinute);
        Log.e("initStartPicker", "hhh = " + time);
        // init replaces any earlier date listener; every date change rebuilds the date string and
        // recomputes the start and duration through updateBreakTimeStart.
        startDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(c.getTime());
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateBreakTimeStart(date, time);
            }
        });
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    // Minutes are zero-padded but hours are not, so 9:05 becomes "9:05"; the
                    // string is joined with the date and parsed with the HH:mm pattern in
                    // updateBreakTimeStart.
                    if (minute < 10) {
                        time = hour + ":0" + minute;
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
     * Mirror of initStartPicker for the end: a year of 0 or an empty time2 is replaced by the
     * current date and time, the pickers are loaded, and their listeners send changes to
     * updateBreakTimeEnd.
     */
    private void initEndPicker() {
        Calendar c = Calendar.getInstance();
        if (mYear2 == 0) {
            mYear2 = c.get(Calendar.YEAR);
            mMonth2 = c.get(Calendar.MONTH);
            mDay2 = c.get(Calendar.DAY_OF_MONTH);
            date2 = formatYMD.format(c.getTime());
        }
        if (time2 == null || time2.length() == 0) {
            mHour2 = c.get(Calendar.HOUR_OF_DAY);
            mMinute2 = c.get(Calendar.MINUTE);
            time2 = formatHM.format(c.getTime());
        }
        endTimePicker.setCurrentHour(mHour2);
        endTimePicker.setCurrentMinute(mMinute2);

        endDatePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                date2 = formatYMD.format(c.getTime());
                mYear2 = year;
                mMonth2 = monthOfYear;
                mDay2 = dayOfMonth;
                updateBreakTimeEnd(date2, time2);
            }
        });
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // Only changes made while the end panel is open count, which keeps re-inits from
                // upBreakTimeEndFromDur with the panel closed from feeding back into
                // updateBreakTimeEnd.
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    Log.e("TTAG", "时分:" + hour + "," + minute);
                    if (minute < 10) {
                        time2 = hour + ":0" + minute;
                    } else {
                        time2 = hour + ":" + minute;
                    }
                    mHour2 = hour;
                    mMinute2 = minute;
                    Log.e("TTAG", "日期选择变动:" + date2 + "===" + time2 + ",小时:" + mHour2 + ",分钟:" + mMinute2);
                    updateBreakTimeEnd(date2, time2);
                }
            }
        });
    }

    //    进入动画
    private void initIntAnimation() {
        // Slides the whole content up from one view-height below into place over 100 ms; fillAfter
        // keeps the final position once the slide ends.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Shared close path for the X button, a released back key and touches on the decor view.
     */
    private void dimissDialog2() {
        // If a duration field still has focus, pending debounces are dropped and mMinuteRunnable
        // runs at once, applying the typed hours and minutes while its focus check still passes,
        // before focus is cleared below.
        if (min_edt_bt1.hasFocus() || h_edt_bt1.hasFocus()) {
            mHandler.removeCallbacks(mHourRunnable);
            mHandler.removeCallbacks(mMinuteRunnable);
            mMinuteRunnable.run();
        }
        if (editClockInActivity != null) {
            h_edt_bt1.clearFocus();
            min_edt_bt1.clearFocus();
            InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            Imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
        }
        // An end of 0 means no break was set, so the dialog closes without saving. Otherwise start
        // and end must both be at or after curClockBean.ciBtSmallStamp and the start at or after
        // jobStartStamp, else break_duration_error is shown; then an end before the start shows
        // time_error. Only an end at or after the start leaves isCorrectStatus true, so only that
        // case is added in onAnimationEnd.
        if (btEndStamp != 0) {
            if (btStartStamp >= curClockBean.ciBtSmallStamp && btEndStamp >= curClockBean.ciBtSmallStamp && btStartStamp >= curClockBean.jobStartStamp) {
                if (btEndStamp >= btStartStamp) {
                    // isClick keeps a second tap from starting another slide while a valid close
                    // is under way; onAnimationEnd clears it.
                    if (isClick) {
                        return;
                    }
                    isClick = true;
                    isCorrectStatus = true;
                    initOutAnimation();
                } else {
                    isCorrectStatus = false;
                    TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
                    initOutAnimation();
                }
            } else {
                isCorrectStatus = false;
                TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
                initOutAnimation();
            }
        } else {
            if (isClick) {
                return;
            }
            isClick = true;
            isCorrectStatus = false;
            initOutAnimation();
        }
    }

    /**
     * Slides the content down by its own height over 100 ms; a slide already running is cancelled
     * first. The listener's end callback is where the break is added and the dialog dismissed.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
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
                isClick = false;
                // Both labels must hold text and both stamps be positive, besides the validation
                // in dimissDialog2, before the break goes to EditClockInActivity with its whole
                // hours, minutes and decimal hours. The status bar and overlay are restored before
                // dismissing in every case.
                if (bStartValue.getText().length() != 0 && bEndValue.getText().length() != 0 &&
                        btStartStamp > 0 && btEndStamp > 0 && isCorrectStatus) {
                    editClockInActivity.addBreakTimeItem(btStartStamp, btEndStamp, duration_h, duration_m, duration_all);
                }
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void touchOutShowDialog() {
        // Any touch that reaches the decor view closes the dialog when the finger lifts; touches
        // on the content are taken by the clickable mParent. Returning true for every event,
        // including the down, is what lets the up event arrive here.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        dimissDialog2();
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Makes the root view focusable and focused so its key listener receives keys; a released back
     * key while the dialog shows runs dimissDialog2 and is consumed, and every other key is left
     * to default handling.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            dimissDialog2();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    private void updateBreakTimeStart(String date, String time) {
        // Joins the start picker's date and time, parses them to seconds and stores the result as
        // myApplication's start default, which updateBreakTimeEnd and upBreakTimeEndFromDur read
        // as the start.
        startTimeBreak = date + " " + time;
        String dateText = "";
        long changeBreakStart = UIUtils.StringTotimeStamp(startTimeBreak, "MMM dd, yyyy HH:mm");
        String changeStartText = UIUtils.timeStampToString("" + changeBreakStart, "EEE MMM dd, yyyy");
        dateText = changeStartText;
        myApplication.setCiBtStartDefaultStamp(changeBreakStart);
        // Chooses the end to pair with: an end already chosen in this dialog, else the stored end
        // when getChangeBt() says one exists, else the end follows the start, so the duration
        // stays zero and the stored end default moves with it.
        if (endTimeBreak != null && endTimeBreak.length() != 0) {
            long changeEndTimeBreak = UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");
            btStartStamp = changeBreakStart;
            btEndStamp = changeEndTimeBreak;
            if (myApplication.getIs12_24tf() == 0) {
                // In 24-hour mode the picker's own time string is shown; in 12-hour mode the stamp
                // is reformatted with an AM/PM marker instead.
                dateText += " at " + time;
                updateStartValue(dateText);
            } else {
                String dateTe = UIUtils.timeStampToString("" + changeBreakStart, "hh:mm a");
                dateText += " at " + dateTe;
                updateStartValue(dateText);
            }
            updateDur(changeBreakStart, changeEndTimeBreak);
        } else {
            if (myApplication.getChangeBt()) {
                if (myApplication.getIs12_24tf() == 0) {
                    dateText += " at " + time;
                    updateStartValue(dateText);
                } else {
                    String dateTe = UIUtils.timeStampToString("" + changeBreakStart, "hh:mm a");
                    dateText += " at " + dateTe;
                    updateStartValue(dateText);
                }
                btStartStamp = changeBreakStart;
                btEndStamp = myApplication.getCiBtEndDefaultStamp();
                updateDur(changeBreakStart, btEndStamp);
            } else {
                if (myApplication.getIs12_24tf() == 0) {
                    dateText += " at " + time;
                    updateStartValue(dateText);
                } else {
                    String dateTe = UIUtils.timeStampToString("" + changeBreakStart, "hh:mm a");
                    dateText += " at " + dateTe;
                    updateStartValue(dateText);
                }
                btStartStamp = changeBreakStart;
                btEndStamp = changeBreakStart;
                myApplication.setCiBtEndDefaultStamp(changeBreakStart);
                updateDur(btStartStamp, btEndStamp);
            }
        }
    }

    private void updateBreakTimeEnd(String date, String time) {
        // Parses the end picker's date and time, pairs them with the stored start default,
        // refreshes the end label, and recomputes and redisplays the duration. An end before the
        // start is accepted here and only rejected in dimissDialog2.
        endTimeBreak = date + " " + time;
        long changeBreakStart = myApplication.getCiBtStartDefaultStamp();
        long changeEndTimeBreak = UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");
        String dateTextEnd = UIUtils.timeStampToString("" + changeEndTimeBreak, "EEE MMM dd, yyyy");
        btStartStamp = changeBreakStart;
        btEndStamp = changeEndTimeBreak;
        if (myApplication.getIs12_24tf() == 0) {
            updateEndValue (dateTextEnd  + " at " + time);
        } else {
            String dateTeEnd = UIUtils.timeStampToString("" + changeEndTimeBreak, "hh:mm a");
            updateEndValue (dateTextEnd + " at " + dateTeEnd);
        }
        updateDur(changeBreakStart, changeEndTimeBreak);
    }

    /**
     * Same arithmetic as updateDurData, then refreshes whichever duration display hrs_zhidu
     * selects. Example: start 10:00 and end 11:45 are 6300 seconds apart, which is 1.75 hours, so
     * duration_h is 1 and the fraction 0.75 times 60 gives durR 45.0.
     */
    private void updateDur(long changeBreakStart, long changeEndTimeBreak) {
        double dur = (changeEndTimeBreak - changeBreakStart) / 3600.0;
        String dur_ = dur + "";
        double durR = new BigDecimal(dur_).subtract(new BigDecimal((int) dur)).doubleValue() * 60;
        duration_h = (int) dur;
        duration_m = (UIUtils.get4out5inInt(UIUtils.get4out5in(durR)));
        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString("" + changeBreakStart, "HH:mm");
            dur_endText = UIUtils.timeStampToString("" + changeEndTimeBreak, "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToStringAM("" + changeBreakStart, "hh:mma");
            dur_endText = UIUtils.timeStampToStringAM("" + changeEndTimeBreak, "hh:mma");
        }
        duration_all = UIUtils.get4out5in(dur);
        if(myApplication.hrs_zhidu==0) {
            updateDurValue(duration_h, duration_m);
        } else {
            updateDurValueHrs(duration_all);
        }
    }


    /**
     * Shows the hour and minute text fields and writes each value as both text and hint, so the
     * focus handlers and debounced runnables fall back to it when a field is emptied.
     */
    private void updateDurValue(int h, int m) {
        duration_time01_bt1.setVisibility(View.GONE);
        dur_frg.setVisibility(View.VISIBLE);
        hrs_layout_bt1.setVisibility(View.GONE);
        min_edt_bt1.setText("" + m);
        min_edt_bt1.setHint("" + m);
        mTextViewMin.setText(m == 1 ? "min" : "mins");//根据数据变min
        Log.e("TTAG", "份:" + min_edt_bt1.getText().toString());
        min_edt_bt1.clearFocus();
        h_edt_bt1.setText("" + h);
        h_edt_bt1.setHint("" + h);
        mTextViewHour.setText(h == 1 ? "hr" : "hrs");//根据数据变hr,这是父试图
        Log.e("TTAG", "实:" + h_edt_bt1.getText().toString());
        h_edt_bt1.clearFocus();
        Log.e("TTAG", "时:" + h_edt_bt1.getText().toString() + "<" + "分:" + min_edt_bt1.getText().toString());

    }


    /**
     * Shows the decimal-hours row with the value as its text and rebuilds the wheels from that
     * value; exactly 1.0 gets the singular unit.
     */
    private void updateDurValueHrs(double dur) {
        duration_time01_bt1.setVisibility(View.VISIBLE);
        dur_frg.setVisibility(View.GONE);
        hrs_text_bt1.setText("" + dur);
        mTextViewHrs.setText((dur == 1) ? " hr" : " hrs");//根据数据变hrs,这是父试图
        initNumberPicker(dur);
    }

    /**
     * Splits decimal hours into three wheel positions: hrs is the truncated whole hours, hrs_m the
     * integer part of the remainder after Arith.sub2 and Arith.mul2 by 10, and hrs_c the integer
     * part of the next remainder scaled the same way. hrs_c is then mapped to its index in hrss.
     */
    private void initNumberPicker(double h) {
        int hrs = (int) h;//时
        double hrs_h = Arith.mul2(Arith.sub2(h, hrs), 10);
        int hrs_m = (int) hrs_h;//分
        int hrs_c = (int) Arith.mul2(Arith.sub2(hrs_h, hrs_m), 10);
        int hrs_s = 0;//秒
        // Maps digits 0, 2, 3, 5, 7 and 8 to indexes 0 to 5; any other digit leaves hrs_s at 0, so
        // the wheel shows "0".
        switch (hrs_c) {
            case 0:
                hrs_s = 0;
                break;
            case 2:
                hrs_s = 1;
                break;
            case 3:
                hrs_s = 2;
                break;
            case 5:
                hrs_s = 3;
                break;
            case 7:
                hrs_s = 4;
                break;
            case 8:
                hrs_s = 5;
                break;
        }
        number_h1 = hrs;
        number_m1 = hrs_m;
        number_s1 = hrs_s;

        // Displayed values are cleared before the range is set and the new array applied, so the
        // range and array length never disagree while these wheels are rebuilt on every update.
        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//去掉虚线
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length - 1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        aa1_h.setWrapSelectorWheel(false);//false表示不循环
        aa1_h.setValue(hrs);
        // Rebuilds the decimal text from the three positions; hour 1, digit 7 and index 3 give
        // "1.75". updateDurValueHrs then rebuilds the wheels from that value. Only while the wheel
        // panel is open does the end move, to btStartStamp plus the duration in whole minutes
        // times 60: 1.75 hours is 105 minutes, or 6300 seconds.
        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                Log.e("onValueChange", "newVal= " + newVal);
                number_h1 = newVal;
                if (number_m1 < 0) {
                    number_m1 = 0;
                }
                if (number_s1 < 0) {
                    number_s1 = 0;
                }
                double changeDur = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs(changeDur);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    //修正breakstart ,duration
                    isChoose = true;
                    int changeSec = (UIUtils.get4out5inInt(changeDur * 60)) * 60;//修改的秒数
                    long second = btStartStamp + changeSec;
                    upBreakTimeEndFromDur(second);//long changeEndTime

                }
            }
        });
        //分钟
        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length - 1);
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);//手动填充数据源
        aa2_m.setWrapSelectorWheel(false);//false表示不循环
        aa2_m.setValue(hrs_m);
        // Same as the hour wheel, with newVal as the new first decimal digit.
        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                number_m1 = newVal;
                if (number_h1 < 0) {
                    number_h1 = 0;
                }
                if (number_s1 < 0) {
                    number_s1 = 0;
                }
                double changeDur = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs(changeDur);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    //修正breakstart ,duration
                    isChoose = true;
                    int changeSec =  (UIUtils.get4out5inInt(changeDur * 60))* 60;
                    long second = btStartStamp + changeSec;
                    //after == endtime
                    upBreakTimeEndFromDur(second);
                }
            }
        });
        //秒
        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa3_s.setDisplayedValues(null);
        aa3_s.setMaxValue(hrss.length - 1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);//手动填充数据源
        aa3_s.setWrapSelectorWheel(false);//false表示不循环
        aa3_s.setValue(hrs_s);
        // Same again for the second decimal digit, where newVal is an index into hrss.
        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                Log.e("onValueChange", "newVal_s= " + newVal);
                number_s1 = newVal;
                if (number_m1 < 0) {
                    number_m1 = 0;
                }
                if (number_h1 < 0) {
                    number_h1 = 0;
                }
                double changeDur = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs(changeDur);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    //修正breakstart ,duration
                    isChoose = true;
                    int changeSec =  (UIUtils.get4out5inInt(changeDur * 60))* 60;
                    long second = btStartStamp + changeSec;
                    upBreakTimeEndFromDur(second);
                    Log.e("onValueChange", "second= " + changeSec);
                }
            }
        });
    }

    /**
     * In 12-hour mode on SDK versions above M, the last two characters, the AM/PM marker from the
     * "hh:mm a" pattern, are drawn at 10 dp with an AbsoluteSizeSpan; text of one character or
     * less, 24-hour text and older versions are set unchanged.
     */
    private void updateStartValue(String dateText) {
        if (dateText.length() != 0) {
            if (myApplication.getIs12_24tf() == 0) {
                bStartValue.setText(dateText);
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (dateText.length() <= 1) {
                        bStartValue.setText(dateText);
                    } else {
                        SpannableString stringBuilder = new SpannableString(dateText);
                        AbsoluteSizeSpan SizeSpan = new AbsoluteSizeSpan(10, true);
                        stringBuilder.setSpan(SizeSpan, dateText.length() - 2, dateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bStartValue.setText(stringBuilder);
                    }
                } else {
                    bStartValue.setText(dateText);
                }
            }
        } else {
            bStartValue.setText(dateText);
        }
    }

    /**
     * Same formatting rules as updateStartValue, applied to the end label.
     */
    private void updateEndValue(String dateText) {
        if (dateText.length() != 0) {
            if (myApplication.getIs12_24tf() == 0) {
                bEndValue.setText(dateText);
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (dateText.length() <= 1) {
                        bEndValue.setText(dateText);
                    } else {
                        SpannableString stringBuilder = new SpannableString(dateText);
                        AbsoluteSizeSpan SizeSpan = new AbsoluteSizeSpan(10, true);
                        stringBuilder.setSpan(SizeSpan, dateText.length() - 2, dateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.e("TTAG", "2是:" + stringBuilder);
                        bEndValue.setText(stringBuilder);
                    }
                } else {
                    Log.e("TTAG", "3是:" + dateText);
                    bEndValue.setText(dateText);
                }
            }
        } else {
            Log.e("TTAG", "4是:" + dateText);
            bEndValue.setText(dateText);
        }
    }


    /***
     * 夜间模式设置
     */
    private void initBlack() {
        // Restores the activity's status bar after the dialog, from onStop and onAnimationEnd: the
        // light theme, or system light mode under type 0, gets a translucent immersive bar; the
        // dark theme, or system night mode, gets a non-immersive black1 bar.
        int type = preferences.getInt(myApplication.black_theme, 0);
        if (type == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (type == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (type == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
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

    /**
     * Status bar colors while the dialog is open, called from onStart: na_color for light and a
     * non-immersive black1 bar for dark, with type 0 again following the system night mode.
     */
    private void initBlack2() {
        int type = preferences.getInt(myApplication.black_theme, 0);
        if (type == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (type == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (type == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.break_time2_x://关闭dialog
                dimissDialog2();
                break;
            // Opens or closes the end panel. The end fields are seeded only while mYear2 is still
            // 0: from the stored end when getChangeBt() is true, else from the stored end plus 60
            // seconds, one minute after the start, since initData set that stored end equal to the
            // start.
            case R.id.end_frg2:
                isChoose = true;
                if (mYear2 == 0) {
                    //获取默认值
                    if(myApplication.getChangeBt()){
                        DefaultStampE = myApplication.getCiBtEndDefaultStamp();
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                    } else {
                        DefaultStampE = myApplication.getCiBtEndDefaultStamp()+60;
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                        Log.e("end_Frg","end_frg = " + UIUtils.timeStampToString("" + DefaultStampE, "MMM dd, yyyy HH:mm") );
                    }
                    mYear2 = Integer.valueOf(formatY.format(DefaultDateE));
                    mMonth2 = Integer.valueOf(formatM.format(DefaultDateE)) - 1;
                    mDay2 = Integer.valueOf(formatD.format(DefaultDateE));
                    date2 = formatYMD.format(DefaultDateE);
                    mHour2 = Integer.valueOf(formatH.format(DefaultDateE));
                    mMinute2 = Integer.valueOf(formatMin.format(DefaultDateE));
                    time2 = formatHM.format(DefaultDateE);
                }
                // Closing a panel commits the picker values it holds; opening the end panel also
                // commits and closes the start panel, so at most one date panel is open.
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                } else {
                    end_timepicker_layout.setVisibility(View.VISIBLE);
                }
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(date, time);
                    start_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);
                //editbreaktime收起键盘
                if (editClockInActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                // Loads the seeded or current end fields into the end pickers before the panel is
                // seen.
                initEndPicker();

                break;
            // Taps on these blank areas only drop focus from the duration fields and hide the
            // keyboard.
            case R.id.kk_view2:
                //editbreaktime收起键盘
                if (editClockInActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                break;
            case R.id.kk_parent2:
                //editbreaktime收起键盘
                if (editClockInActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                break;
            // Unlike the end row, the start fields are reseeded from the stored start on every
            // tap; each start picker change already stores the start, so the reseeded fields hold
            // the latest value when the panel is committed.
            case R.id.start_frg2:
                isChoose = true;
                DefaultStampS = myApplication.getCiBtStartDefaultStamp();
                DefaultDateS = UIUtils.timeStampToDate(DefaultStampS);
                mYear = Integer.valueOf(formatY.format(DefaultDateS));
                mMonth = Integer.valueOf(formatM.format(DefaultDateS)) - 1;
                mDay = Integer.valueOf(formatD.format(DefaultDateS));
                date = formatYMD.format(DefaultDateS);
                mHour = Integer.valueOf(formatH.format(DefaultDateS));
                mMinute = Integer.valueOf(formatMin.format(DefaultDateS));
                time = formatHM.format(DefaultDateS);
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(date, time);
                    start_timepicker_layout.setVisibility(View.GONE);
                } else {
                    start_timepicker_layout.setVisibility(View.VISIBLE);
                }
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);
                //editbreaktime收起键盘
                if (editClockInActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                initStartPicker();
                break;
            // Toggles the decimal-hours wheels and closes both date panels; the wheel listeners
            // only move the end while this panel is visible.
            case R.id.duration_time01_bt2:
                end_timepicker_layout.setVisibility(View.GONE);
                start_timepicker_layout.setVisibility(View.GONE);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    hrs_layout_bt1.setVisibility(View.GONE);
                } else {
                    hrs_layout_bt1.setVisibility(View.VISIBLE);
                }
                break;
            // Swaps the minutes label for its edit field, focuses it and shows the keyboard; the
            // focus listener then moves the current value into the hint.
            case R.id.min_bt2://分钟
            case R.id.min_text_bt2:
                isChoose = true;
                needChange = true;
                min_text_bt1.setVisibility(View.GONE);
                min_edt_bt1.setVisibility(View.VISIBLE);
                min_edt_bt1.setFocusable(true);
                min_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);
                if (editClockInActivity != null) {
                    InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Imm.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);
                }
                break;
            // Same as the minutes case, for the hours label and its edit field.
            case R.id.dur_h_text_bt2:
                isChoose = true;
                needChange = true;
                dur_h_text_bt1.setVisibility(View.GONE);
                h_edt_bt1.setVisibility(View.VISIBLE);
                h_edt_bt1.setFocusable(true);
                h_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);
                if (editClockInActivity != null) {
                    InputMethodManager Imm = (InputMethodManager) editClockInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Imm.showSoftInput(h_edt_bt1, InputMethodManager.SHOW_FORCED);
                }
                break;
        }
    }
}
