/*
 * A bottom-sheet dialog in which the user picks a template break's start, end and length, and
 * hands the result to the hosting NewTemplateActivity. The start and end come from two
 * TimePickers, plus Day1/Day2 pickers when the template crosses midnight. The length comes either
 * from typed hour and minute fields or from three wheels that build a decimal hour count. Every
 * path stores btStartStamp and btEndStamp as second offsets from today's midnight, recomputes the
 * duration fields and refreshes the labels. Defaults are read from, and partly written back to,
 * the shared MyApplication instance. On back, close, or an outside tap, the break is checked
 * against the allowed range and, if valid, passed to addBreakTime once the slide-out animation
 * ends.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Activity;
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
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.NewTemplateActivity;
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
 * 模板Break Time
 */
public class TemBreakTimeDiaFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Wheels that build a decimal hour count: whole hours come from hrsh (0–999), the first
     * decimal digit from hrsm, and the second decimal digit from the few digits listed in hrss.
     */
    private NumberPicker aa1_h, aa2_m, aa3_s;
    /**
     * Panel holding the three wheels. It starts hidden and is toggled by tapping
     * duration_time01_bt1. Wheel changes only move the break end while this panel is visible.
     */
    private LinearLayout hrs_layout_bt1;
    private LinearLayout kk_parent;
    private View kk_view;
    /**
     * Row that shows the duration as decimal hours. It is used when mPrefer.allInHrs is not 0;
     * otherwise dur_frg is shown in its place.
     */
    private RelativeLayout duration_time01_bt1;

    /**
     * Editable duration in hours and minutes. Each edit is debounced by 500 ms before
     * mHourRunnable or mMinuteRunnable recomputes the break end from it.
     */
    private EditText h_edt_bt1, min_edt_bt1;
    private TextView hrs_text_bt1, min_text_bt1, dur_h_text_bt1;
    /**
     * Row that shows the duration as separate hours and minutes. It is used when mPrefer.allInHrs
     * is 0.
     */
    private RelativeLayout dur_frg;
    /**
     * This view belongs to the host activity's layout, not to this dialog. It stands in for the
     * window dim, which is switched off in initDialogView.
     */
    private View bg_transparent;
    private TextView textViewMin, textViewHour, textViewHrs;//负责动态改变，控制小时复数，分钟复数

    /**
     * Start and end labels. They carry a "Day1, " or "Day2, " prefix on cross-day templates and a
     * smaller AM/PM suffix in 12-hour mode. Both must be non-empty before the break is handed to
     * the activity.
     */
    private TextView bStartValue, bEndValue;

    /**
     * True while either duration field holds focus; the two focus listeners set and clear it.
     */
    private boolean haveFocus = false;

    private FrameLayout mParent;
    private RelativeLayout bStart, bEnd, mClear;

    private Animation mIntoSlide;   // 显示动画
    private Animation mOutSlide;    // 隐藏动画

    private LinearLayout start_timepicker_layout, end_timepicker_layout;//两个选择器

    private TimePicker startTimePicker, endTimePicker;//两个选择器


    /**
     * Last start and end times as "H:mm" strings. A non-empty endTimeBreak makes
     * updateBreakTimeStart rebuild the end from it rather than from the stored default.
     */
    private String startTimeBreak, endTimeBreak;
    /**
     * Formatted start and end that are passed to addBreakTime. updateDur and updateDurData rebuild
     * them from btStartStamp and btEndStamp.
     */
    private String dur_startText, dur_endText;
    /**
     * Whole hours and converted minutes of the last duration that was computed; these are what
     * addBreakTime receives.
     */
    private int duration_h, duration_m;
    /**
     * Duration in hours as a decimal, after UIUtils.get4out5in. It feeds the decimal row and
     * addBreakTime.
     */
    private double duration_all = 0.0;

    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");

    /**
     * Used to pull the hour and minute out of a Date built from a stamp, so the TimePickers can be
     * seeded. They format in the device's default time zone.
     */
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");

    /**
     * Dates of the default start and end, used only to seed the picker hour and minute fields.
     */
    private Date DefaultDateS, DefaultDateE, changeEndDate;

    /**
     * Absolute seconds: today's midnight plus the relative default stamp that myApplication holds.
     */
    private long DefaultStampS = 0L, DefaultStampE = 0L;
    /**
     * Shared app-wide state. This dialog reads its defaults, bounds and display modes from it, and
     * writes ntem_btStartDefaultStamp and ntem_btEndDefaultStamp back to it, so those values
     * outlive the dialog.
     */
    MyApplication myApplication = MyApplication.getInstance();

    private SharedPreferences.Editor editor;
    /**
     * Points to TinyHours/Prefer.txt in the app's external files directory. It is read once in
     * initView.
     */
    private File preferfile;
    /**
     * Holds default values until initView replaces it with the parsed file. Its allInHrs field
     * chooses between the hours/minutes row and the decimal row.
     */
    private LocalPreference mPrefer = new LocalPreference();

    /**
     * Start picker state. An empty time means "not set yet", and initStartPicker then fills it
     * from the clock.
     */
    private int mHour = 0;
    private int mMinute = 0;
    private String time = "";

    /**
     * End picker state. An empty time2 means "not set yet", and the end click handler or
     * initEndPicker fills it.
     */
    private int mHour2 = 0;
    private int mMinute2 = 0;
    private String time2 = "";

    /**
     * The "timeRound" SharedPreferences. The theme key read from it decides how the status bar is
     * coloured and restored.
     */
    private SharedPreferences preferences;
    /**
     * Host activity, cast in initData. The cast fails unless the dialog is shown from
     * NewTemplateActivity. It receives the finished break.
     */
    private NewTemplateActivity newTemplateActivity;

    private View mView, mDecorView;

    /**
     * Day1/Day2 wheels whose value (0 or 1) adds 0 or 24 hours to the picked time. They only
     * matter, and are only visible, when myApplication.isCrossDay is not 0.
     */
    private NumberPicker startNumberPicker, endNumberPicker;

    /**
     * Debounce tasks for the duration fields. Each text change removes any pending run and reposts
     * it 500 ms later.
     */
    private Runnable mMinuteRunnable, mHourRunnable;
    private Handler mHandler;

    //------------修改时间，把分钟和小时修改,然后改变end start
    private int changeH = 0, changeMin = 0;
    /**
     * Resolved in the runnables from the field text, then the field hint, then "0", so the
     * Integer.valueOf calls there always get some text.
     */
    private String changeHstr = "0", changeMinstr = "0";//输入时间
    private boolean needChange = false;
    /**
     * End offset from today's midnight, computed from the start plus the typed hours and minutes.
     */
    private long changeEndStamp = 0L;

    /**
     * Chooses the layout from myApplication.light_dark: 1 gives light, 2 gives dark, and 0 follows
     * the system night mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onCreateView");
        // Inflated before the theme check, so mView is never null when light_dark is outside 0–2
        // or night mode is undefined. The branches below may inflate again and replace it.
        mView = inflater.inflate(R.layout.tem_break_time_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.tem_break_time_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.tem_break_time_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES://当前是夜间模式
                    mView = inflater.inflate(R.layout.tem_break_time_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO://当前是日间模式
                    mView = inflater.inflate(R.layout.tem_break_time_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
        // initDialogView reads getDialog().getWindow(), so it can only run once the dialog exists,
        // which is the case by onCreateView.
        initDialogView();
        return mView;
    }

    /**
     * Returns a LocalPreference with default values when Prefer.txt is absent. Otherwise it reads
     * the file through CacheUtils and parses it as JSON with Gson.
     */
    private LocalPreference getLocalPreferData() {
        LocalPreference localPreference = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = null;
            reader = CacheUtils.getInstance().readItems(preferfile);
            localPreference = (LocalPreference) GsonUtils.getInstance().fromJson(reader,
                    new TypeToken<LocalPreference>() {
                    }.getType());
        }
        return localPreference;
    }

    /**
     * Bottom-sheet look: transparent decor, no padding, full width, anchored at the bottom, no
     * window dim. bg_transparent in the activity is toggled instead in onStart/onStop.
     */
    private void initDialogView() {
        // View.setBackground exists only from API 16 (JELLY_BEAN), hence the version check around
        // the transparent background.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置显示位置
        params.gravity = Gravity.BOTTOM;
        // 设置dialog的宽度为当前手机屏幕的宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        // The edited params only take effect once they are set back on the window.
        window.setAttributes(params);
    }

    /**
     * The setup steps run in a fixed order. initView finds the views everything else uses.
     * initData creates mHandler, which initListener posts to. initIntAnimation animates the mView
     * inflated earlier. getFocus uses getView(), which exists only after onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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
     * getFocus runs again on every start, so the back-key listener is armed again when the dialog
     * returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("timeRounddialog", "onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        // The status bar is recoloured to match the sheet while it shows. onStop and
        // onAnimationEnd restore it with initBlack.
        initBlack2();
    }

    /**
     * Restores the status bar and hides the activity scrim when the dialog stops, including when
     * it is dismissed.
     */
    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }


    /**
     * Blocks a second dismissal while the slide-out animation plays; onAnimationEnd clears it.
     * Only the valid path and the no-end path check it, so the error paths can start the animation
     * again.
     */
    private boolean isClick = false;
    private boolean isChoose = false;

    /**
     * Cancels both animations before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Removing the listener before cancel() matters: cancel() reports the end to a set
        // listener, which would call addBreakTime and dismiss on a fragment being destroyed.
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        // Clears picked times and stamps. An empty time and time2 mark them unset.
        isChoose = false;
        startTimeBreak = "";
        endTimeBreak = "";
        mHour = 0;
        mMinute = 0;
        time = "";
        mHour2 = 0;
        mMinute2 = 0;
        time2 = "";
        btStartStamp = 0L;
        btEndStamp = 0L;
        super.onDestroy();
    }

    /**
     * Break start and end in seconds from today's midnight; a Day2 time adds 86400. Every
     * assignment in this class computes or copies such offsets. A btEndStamp of 0 is read as "no
     * end" in dimissDialog2, and onAnimationEnd only hands the break to the activity when both
     * stamps are above 0.
     */
    private long btStartStamp = 0L, btEndStamp = 0L;//新的stamp
    /**
     * Result of the last check in dimissDialog2. onAnimationEnd only hands the break to the
     * activity when it is true.
     */
    private boolean isCorrectStatus = true;

    /**
     * Display labels for the day wheels: value 0 is the template's first day and value 1 is the
     * next day.
     */
    private String[] startNumPick = new String[]{"Day1", "Day2"};
    private String[] endNumPick = new String[]{"Day1", "Day2"};

    /**
     * Builds the debounce runnables, seeds the start, end, day wheels and duration from
     * myApplication, and picks which duration row is shown.
     */
    private void initData() {

        // Created on the main thread in onViewCreated, so the posted runnables can touch the views
        // directly.
        mHandler = new Handler();

        // Runs 500 ms after the last minutes edit. An empty field falls back to its hint, which
        // the focus listener filled with the value held before editing, and then to "0".
        mMinuteRunnable = new Runnable() {
            @Override
            public void run() {
                String s = min_edt_bt1.getText().toString();
                changeMinstr = min_edt_bt1.getText().toString();
                changeHstr = h_edt_bt1.getText().toString();
                Log.e("TTAG", "分修正-时:" + changeHstr + ",分:" + changeMinstr);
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
                // Recomputes the end only while one of the fields has focus. updateDurValue sets
                // the text and then clears focus, so its own setText calls do not feed back into
                // this runnable.
                if (h_edt_bt1.hasFocus() || min_edt_bt1.hasFocus()) {
                    if (changeMinstr.length() != 0 && changeHstr.length() != 0) {
                        changeMin = Integer.valueOf(changeMinstr);
                        changeH = Integer.valueOf(changeHstr);
                        // For example, a start of 43200 (12:00) with "1" hour and "30" minutes
                        // gives 43200 + 3600 + 1800 = 48600, which is 13:30.
                        changeEndStamp = btStartStamp + changeH * 3600L + changeMin * 60L;
                        Log.e("TTAG", "3这里:" + changeEndStamp);
                        long dateStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
                        long add_date = dateStart + changeEndStamp;
                        // Last allowed moment: the end of the day that lies myApplication.crossDay
                        // days after today. add_date is the typed end as an absolute stamp, for
                        // comparison with it.
                        long dateEnd = UIUtils.getDayEndNoS(Calendar.getInstance().getTimeInMillis() / 1000 + myApplication.crossDay * 24 * 3600L);
                        // Past that limit, the fields are rewritten with the span from the start
                        // to the limit, as computed by getDatePoor. Those setText calls fire the
                        // text watchers, so the runnable runs again 500 ms later with the limited
                        // values.
                        if (add_date > dateEnd) {
                            String[] show_dateEnd = UIUtils.getDatePoor(btStartStamp +dateStart, dateEnd);
                            h_edt_bt1.setText(show_dateEnd[0]);
                            min_edt_bt1.setText(show_dateEnd[1]);
                        } else {//时间没超预设
                            // Within the limit: the typed end replaces the break end, and the end
                            // label and end picker follow it.
                            upBreakTimeEndFromDur(changeEndStamp);
                        }
                    }
                }
                // The plural label runs whether or not a field has focus. It uses the resolved
                // string, so an empty field takes its plural from the hint.
                if (Integer.parseInt(changeMinstr) == 1) {
                    textViewMin.setText("min");
                } else {
                    textViewMin.setText("mins");
                }
            }
        };

        // Same as mMinuteRunnable, but it is started by hour edits and updates the hour label.
        mHourRunnable = new Runnable() {

            @Override
            public void run() {
                String s = h_edt_bt1.getText().toString();
                changeHstr = h_edt_bt1.getText().toString();
                changeMinstr = min_edt_bt1.getText().toString();
                Log.e("TTAG", "时修正-时:" + changeHstr + ",分:" + changeMinstr);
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
                if (h_edt_bt1.hasFocus() || min_edt_bt1.hasFocus()) {
                    if (changeMinstr.length() != 0 && changeHstr.length() != 0) {
                        changeH = Integer.valueOf(changeHstr);
                        changeMin = Integer.valueOf(changeMinstr);
                        changeEndStamp = btStartStamp + changeH * 3600L + changeMin * 60L;
                        Log.e("TTAG", "小时:" + changeEndStamp);
                        long dateStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
                        long add_date = dateStart + changeEndStamp;
                        long dateEnd = UIUtils.getDayEndNoS(Calendar.getInstance().getTimeInMillis() / 1000 + myApplication.crossDay * 24 * 3600L);
                        if (add_date > dateEnd) {
                            String[] show_dateEnd = UIUtils.getDatePoor(btStartStamp +dateStart, dateEnd);
                            h_edt_bt1.setText(show_dateEnd[0]);
                            min_edt_bt1.setText(show_dateEnd[1]);
                        } else {//时间没超预设
                            upBreakTimeEndFromDur(changeEndStamp);
                        }
                    }
                }
                if (Integer.parseInt(changeHstr) == 1) {
                    textViewHour.setText("hr");
                } else {
                    textViewHour.setText("hrs");
                }
            }
        };

        newTemplateActivity = (NewTemplateActivity) getActivity();
        // Kept for the theme key read in initBlack and initBlack2. editor is created from it as
        // well.
        preferences = getActivity().getSharedPreferences("timeRound", android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Today's midnight in seconds. Every relative stamp in this method is turned into an
        // absolute time by adding it.
        long dateStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        DefaultStampS = dateStart + myApplication.ntem_btStartDefaultStamp;
        btStartStamp = myApplication.ntem_btStartDefaultStamp;
        String time_s;
        // An getIs12_24tf value of 0 means 24-hour "HH:mm"; any other value formats as "hh:mm a".
        if (myApplication.getIs12_24tf() == 0) {
            time_s = UIUtils.timeStampToString(DefaultStampS + "", "HH:mm");
        } else {
            time_s = UIUtils.timeStampToStringAM(DefaultStampS + "", "hh:mm a");
        }


        // Blocking descendant focus keeps the wheel's inner text field from taking focus or
        // opening the keyboard. The maximum of length - 1 with the default minimum of 0 gives
        // exactly two entries.
        startNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        startNumberPicker.setDisplayedValues(startNumPick);
        startNumberPicker.setMaxValue(startNumPick.length - 1);

        endNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endNumberPicker.setDisplayedValues(endNumPick);
        endNumberPicker.setMaxValue(endNumPick.length - 1);

        // Day wheels appear only for templates that cross midnight. Elsewhere their value is
        // ignored, because the stamp code adds 0 when isCrossDay is 0.
        if (myApplication.isCrossDay == 0) {
            startNumberPicker.setVisibility(View.GONE);
            endNumberPicker.setVisibility(View.GONE);
        } else {
            startNumberPicker.setVisibility(View.VISIBLE);
            endNumberPicker.setVisibility(View.VISIBLE);
        }
        updateStartValue(time_s, DefaultStampS);


        // True when the default start falls on the same date as the template start
        // (getTemStart_time as an offset from today's midnight). The start wheel then shows Day1,
        // and otherwise Day2.
        boolean startFlag = UIUtils.isSameData(DefaultStampS, Long.parseLong(myApplication.getTemStart_time() + "") + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
        if (startFlag) {
            startNumberPicker.setValue(0);
        } else {
            startNumberPicker.setValue(1);
        }
        hrs_layout_bt1.setVisibility(View.GONE);//点了dur 才会显示

        // allInHrs 0 shows hours and minutes; any other value shows decimal hours.
        if (mPrefer.allInHrs == 0) {
            duration_time01_bt1.setVisibility(View.GONE);
            dur_frg.setVisibility(View.VISIBLE);
        } else {
            duration_time01_bt1.setVisibility(View.VISIBLE);
            dur_frg.setVisibility(View.GONE);
        }
        // Same date test as for the start, applied to the stored default end, to place the end
        // wheel.
        boolean endFlag = UIUtils.isSameData(myApplication.ntem_btEndDefaultStamp + dateStart, Long.parseLong(myApplication.getTemStart_time() + "") + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
        if (endFlag) {
            endNumberPicker.setValue(0);
        } else {
            endNumberPicker.setValue(1);
        }

        // getChangeBt true means a stored end exists. It is shown and the duration is measured
        // from the start to it.
        if (myApplication.getChangeBt()) {
            DefaultStampE = dateStart + myApplication.ntem_btEndDefaultStamp;
            btEndStamp = myApplication.ntem_btEndDefaultStamp;
            String time_e;
            if (myApplication.getIs12_24tf() == 0) {
                time_e = UIUtils.timeStampToString(DefaultStampE + "", "HH:mm");
                updateEndValue(time_e, DefaultStampE);
            } else {
                time_e = UIUtils.timeStampToStringAM(DefaultStampE + "", "hh:mm a");
                updateEndValue(time_e, DefaultStampE);
            }
            updateDur(DefaultStampS, DefaultStampE);
        } else {
            // Without a stored end, the end collapses onto the start and the duration shows 0.
            // This is also written back to myApplication, so later reads of ntem_btEndDefaultStamp
            // see the start.
            myApplication.ntem_btEndDefaultStamp = myApplication.ntem_btStartDefaultStamp;
            btEndStamp = myApplication.ntem_btEndDefaultStamp;
            updateEndValue(time_s, DefaultStampS);
            updateDur(0L, 0L);
        }

    }


    /**
     * Loads the duration display preference, fills the hour labels and finds the views. It must
     * run before initData, which reads mPrefer and these views.
     */
    private void initView() {
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        mPrefer = getLocalPreferData();


        // Gives the whole-hour wheel labels "0" to "999", so its index equals the hour it shows.
        for (int i = 0; i < 1000; i++) {
            hrsh[i] = "" + i;
        }

        startNumberPicker = ((NumberPicker) mView.findViewById(R.id.tembt_start_numberpicker));
        endNumberPicker = ((NumberPicker) mView.findViewById(R.id.tembt_end_numberpicker));


        // picker
        aa1_h = ((NumberPicker) mView.findViewById(R.id.aa1_bt3));
        aa2_m = ((NumberPicker) mView.findViewById(R.id.aa2_bt3));
        aa3_s = ((NumberPicker) mView.findViewById(R.id.aa3_bt3));

        hrs_layout_bt1 = (LinearLayout) mView.findViewById(R.id.hrs_layout_bt3);
        kk_parent = ((LinearLayout) mView.findViewById(R.id.kk_parent3));
        kk_view = mView.findViewById(R.id.kk_view3);
        duration_time01_bt1 = ((RelativeLayout) mView.findViewById(R.id.duration_time01_bt3));

        h_edt_bt1 = ((EditText) mView.findViewById(R.id.h_edt_bt3));
        dur_h_text_bt1 = ((TextView) mView.findViewById(R.id.dur_h_text_bt3));
        min_edt_bt1 = ((EditText) mView.findViewById(R.id.min_edt_bt3));
        min_text_bt1 = ((TextView) mView.findViewById(R.id.min_text_bt3));
        hrs_text_bt1 = ((TextView) mView.findViewById(R.id.hrs_text_bt3));
        dur_frg = ((RelativeLayout) mView.findViewById(R.id.tembt_dur_frg));
        mClear = ((RelativeLayout) mView.findViewById(R.id.tem_bt_x));

        mParent = ((FrameLayout) mView.findViewById(R.id.tem_bt_parent));
        // Looked up in the activity rather than in mView, so the host layout must contain
        // tem_trans_bg.
        bg_transparent = getActivity().findViewById(R.id.tem_trans_bg);
        bStart = (RelativeLayout) mView.findViewById(R.id.tembt_start_frg);
        bEnd = (RelativeLayout) mView.findViewById(R.id.tembt_end_frg);
        bStartValue = (TextView) mView.findViewById(R.id.tembt_start_frg_value);
        bEndValue = (TextView) mView.findViewById(R.id.tembt_end_frg_value);
        textViewMin = (TextView) mView.findViewById(R.id.min_bt3);
        textViewHour = (TextView) mView.findViewById(R.id.hr_bt3);
        textViewHrs = (TextView) mView.findViewById(R.id.gi2_bt3);

        start_timepicker_layout = (LinearLayout) mView.findViewById(R.id.tembt_start_timepicker_layout);
        end_timepicker_layout = (LinearLayout) mView.findViewById(R.id.tembt_end_timepicker_layout);
        startTimePicker = (android.widget.TimePicker) mView.findViewById(R.id.tembt_start_timePicker);
        endTimePicker = (android.widget.TimePicker) mView.findViewById(R.id.tembt_end_timePicker);
        // Both TimePickers always run in 24-hour mode. Only the labels follow the 12/24-hour
        // preference.
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(startTimePicker);
        UIUtils.resizePicker(endTimePicker);
    }

    /**
     * Wires the click targets, the input limits and, one pass later, the text and focus listeners
     * of the duration fields.
     */
    private void initListener() {

        // Keeps taps inside the sheet from reaching the decor-view listener in touchOutShowDialog,
        // which would close the dialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        bStart.setOnClickListener(this);
        bEnd.setOnClickListener(this);
        textViewMin.setOnClickListener(this);
        duration_time01_bt1.setOnClickListener(this);
        min_text_bt1.setOnClickListener(this);
        dur_h_text_bt1.setOnClickListener(this);
        kk_parent.setOnClickListener(this);
        kk_view.setOnClickListener(this);
        h_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-999f, 999f)});//输入范围
        min_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-59f, 59f)});//输入范围
        // Attaching the watchers on the next main-loop pass means the text set during view setup
        // does not start the debounce runnables.
        mHandler.postDelayed(new Runnable() {
            @Override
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
                        // Each keystroke cancels the pending run and starts a new 500 ms wait.
                        // Typing "12" quickly therefore leads to one recompute with "12" rather
                        // than one with "1" and another with "12".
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
                //对edit_text的小时进行修改
                h_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFo) {
                        // On focus, the current value moves into the hint and the text is cleared,
                        // so the user types a fresh number. The runnables and the focus-loss
                        // branch fall back to that hint. Both time pickers close.
                        if (hasFo) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFo);
                            haveFocus = true;
                            h_edt_bt1.setHint(h_edt_bt1.getText().toString());
                            h_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        } else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFo);
                            // If the user leaves the field empty, the previous value comes back
                            // from the hint, so the field never stays blank.
                            if (h_edt_bt1.getText().length() == 0) {
                                h_edt_bt1.setText(h_edt_bt1.getHint());
                            }
                            haveFocus = false;
                        }
                    }
                });
                //对edit_text的分钟进行修改
                min_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFo) {
                        if (hasFo) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFo);
                            haveFocus = true;
                            min_edt_bt1.setHint(min_edt_bt1.getText().toString());
                            min_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        } else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFo);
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
     * Forces the soft keyboard up for the minutes field. Both duration fields' focus handlers call
     * it.
     */
    private void showKeyBoard() {
        //强制弹出软键盘
        if (newTemplateActivity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) newTemplateActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);//显示键盘
        }

    }


    // 根据时长更新结束时间
    private void upBreakTimeEndFromDur(long endStamp) {
        // Moves the break end to endStamp, an offset from today's midnight, and keeps the start at
        // the stored default. It refreshes the end label and seeds the end picker.
        long activityStartStamp = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        long endStang =  activityStartStamp +endStamp;
        // Always 24-hour "HH:mm", whatever the display preference, because updateBreakTimeStart
        // later rebuilds the end from this string.
        endTimeBreak = UIUtils.timeStampToString(endStang + "", "HH:mm");
        long startStamp = myApplication.ntem_btStartDefaultStamp;//开始的stamp也要赋值
        btStartStamp = startStamp;
        btEndStamp = endStamp;

        if (myApplication.getIs12_24tf() == 0) {
            String endDataBase = UIUtils.timeStampToString(endStang + "", "HH:mm");
            updateEndValue(endDataBase, endStang);
        } else {
            String endDataBase_AP = UIUtils.timeStampToStringAM(endStang + "", "hh:mm a");
            updateEndValue(endDataBase_AP, endStang);
        }
        // Seeds the end picker from the new end, so reopening it shows the time derived from the
        // duration.
        Date defaultDateE = UIUtils.timeStampToDate(endStang);
        mHour2 = Integer.valueOf(formatH.format(defaultDateE));
        mMinute2 = Integer.valueOf(formatMin.format(defaultDateE));
        time2 = formatHM.format(defaultDateE);

        // The end layout is hidden on these paths, and the picker's listener checks that
        // visibility. Setting its hour and minute therefore does not call back into
        // updateBreakTimeEnd.
        initEndPicker();

        // Uses updateDurData rather than updateDur, so the duration field or wheel the user is
        // editing is not rewritten underneath them.
        updateDurData(startStamp, endStamp);
    }

    /**
     * Computes the same duration fields and texts as updateDur but leaves every widget alone. For
     * example, a start of 43200 and an end of 48600 give 5400 s = 1.5 h, so 1 hour, 0.5 × 60 = 30
     * minutes, and duration_all 1.5.
     */
    private void updateDurData(long startStamp, long endStamp) {
        // 持续时间控件
        long durStamp = endStamp - startStamp;
        /*
         * 获取小时
         */
        double durationHourDouble = durStamp / 3600.0;//durationStamp是秒
        String durationHourString = durationHourDouble + "";
        //整数
        int hourInt = (int) durationHourDouble;
        // The fraction is taken through BigDecimal built from the double's decimal string, so 1.3
        // − 1 gives 0.3 rather than a binary remainder such as 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(durationHourString);
        BigDecimal b2 = new BigDecimal(hourInt);
        BigDecimal b0 = b1.subtract(b2);//小数

        double minuteDouble = b0.doubleValue() * 60;//分钟小数点
        int minute22 = UIUtils.get4out5inInt(UIUtils.get4out5in(minuteDouble));//分钟

        duration_h = hourInt;
        duration_m = minute22;
        long date_now = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);//date


        // The texts are built from btStartStamp and btEndStamp, not from the method's parameters,
        // so callers set those fields first.
        long btend = date_now + btEndStamp;//  来自选择时间
        long btStart = date_now + btStartStamp;//来自选择时间

        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString(btStart + "", "HH:mm");//开始 start
            dur_endText = UIUtils.timeStampToString(btend + "", "HH:mm");//结束
        } else {
            dur_startText = UIUtils.timeStampToStringAM(btStart + "", "hh:mm a");
            dur_endText = UIUtils.timeStampToStringAM(btend + "", "hh:mm a");
        }


        duration_all = UIUtils.get4out5in(Double.parseDouble(durationHourString));
    }

    /**
     * Slides the sheet up from one full height below its place to its place in 100 ms. fillAfter
     * keeps it there once the animation ends.
     */
    private void initIntAnimation() {
        //新界面进入的动画
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // 以自身高度，向自身位置进行移动
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }


    /**
     * Closes the sheet after checking the break. It hides the keyboard, then requires both stamps
     * to lie between ntem_btSmallStamp and ntem_btBigStamp and the end not to be before the start.
     * A failed check shows a top message and still closes, but isCorrectStatus stays false, so
     * nothing is added.
     */
    private void dimissDialog2() {
        //隐藏键盘
        if (newTemplateActivity != null) {
            h_edt_bt1.clearFocus();
            min_edt_bt1.clearFocus();
            InputMethodManager imm = (InputMethodManager) newTemplateActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
        }
        // A zero end means no end was picked. The sheet closes without adding anything.
        if (btEndStamp != 0L) {//如果有结束时间在判断start和end时间
            if (btStartStamp >= myApplication.ntem_btSmallStamp && btStartStamp <= myApplication.ntem_btBigStamp && btEndStamp >= myApplication.ntem_btSmallStamp && btEndStamp <= myApplication.ntem_btBigStamp) {
                // For example, with bounds 0 and 86400, a start of 43200 and an end of 41400 fall
                // in range but in the wrong order, which gives time_error. An end equal to the
                // start passes.
                if (btEndStamp >= btStartStamp) {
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
     * Slides the sheet down by its own height in 100 ms, then hands the break over and dismisses.
     * The listener is attached after startAnimation, but before the first frame, so it still gets
     * the end callback.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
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

                // The break is handed over only when both labels have text, both stamps are above
                // 0 and the last check passed. A break that starts at exactly midnight (offset 0)
                // is therefore not added.
                if (bStartValue.getText().length() != 0 && bEndValue.getText().length() != 0 && btStartStamp > 0L && btEndStamp > 0L && isCorrectStatus) {
                    newTemplateActivity.addBreakTime(btStartStamp, btEndStamp, duration_h, duration_m, dur_startText, dur_endText, duration_all);
                }
                // Restores the status bar and hides the activity scrim before dismissing, as
                // onStop does.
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
     * 触摸dialog外的区域关闭dialog
     */
    private void touchOutShowDialog() {
        // Any finger lift that reaches the decor view closes the dialog through the same checks.
        // Returning true consumes every touch event given to this listener.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }

        });
    }

    /**
     * 获取焦点  监听返回事件
     */
    private void getFocus() {
        // The root view must be focusable and focused to receive key events. The back key is then
        // routed to dimissDialog2 instead of the dialog's default cancel.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {// 监听按键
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
            }
        });

    }


    /**
     * Wheel labels. hrsh is filled with "0"–"999" in initView, hrsm holds one decimal digit, and
     * hrss lists the only second-decimal digits offered. The wheels store indexes, so number_s1 is
     * an index into hrss, not the digit itself.
     */
    private String[] hrsh = new String[1000];
    private String[] hrsm = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private String[] hrss = new String[]{"0", "2", "3", "5", "7", "8"};


    /**
     * Computes the duration from start to end and stores the hours, minutes, decimal hours and
     * start/end texts, then redraws whichever duration row the preference selects. For example,
     * 32400 to 34200 is 1800 s, i.e. 0.5 h: 0 hours, 30 minutes.
     */
    private void updateDur(long start, long end) {
        // 持续时间控件
        long durStamp = end - start;
        /*
         * 获取小时
         */
        double durationHourDouble = durStamp / 3600.0;//durationStamp是秒
        String durationHourString = durationHourDouble + "";
        //整数
        int hourInt = (int) durationHourDouble;
        BigDecimal b1 = new BigDecimal(durationHourString);
        BigDecimal b2 = new BigDecimal(hourInt);
        BigDecimal b0 = b1.subtract(b2);//小数

        double minuteDouble = b0.doubleValue() * 60;//分钟小数点
        int minute22 = UIUtils.get4out5inInt(UIUtils.get4out5in(minuteDouble));//分钟

        duration_h = hourInt;
        duration_m = minute22;

        long date_now = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);//date

        long btend = date_now + btEndStamp;//  来自选择时间
        long btStart = date_now + btStartStamp;//来自选择时间

        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString(btStart + "", "HH:mm");//开始 start
            dur_endText = UIUtils.timeStampToString(btend + "", "HH:mm");//结束
        } else {
            dur_startText = UIUtils.timeStampToStringAM(btStart + "", "hh:mm a");
            dur_endText = UIUtils.timeStampToStringAM(btend + "", "hh:mm a");
        }
        duration_all = UIUtils.get4out5in(Double.parseDouble(durationHourString));

        // Only the row chosen by allInHrs is redrawn. The other row keeps its old values while
        // hidden.
        if (mPrefer.allInHrs == 0) {
            updateDurValue(hourInt, minute22);
        } else {
            updateDurValueHrs(duration_all);
        }
    }

    /**
     * Shows the hours and minutes row with the given values.
     */
    private void updateDurValue(int h, int minute) {
        duration_time01_bt1.setVisibility(View.GONE);
        dur_frg.setVisibility(View.VISIBLE);
        hrs_layout_bt1.setVisibility(View.GONE);
        h_edt_bt1.setText(h + "");
        // The hint is set with the text, so a later focus gain moves the current value into the
        // hint and an empty field restores it.
        h_edt_bt1.setHint(h + "");
        Log.e("TAG", "123:" + h_edt_bt1.getText());
        // Clearing focus makes the debounce runnable, which fires 500 ms after this setText, skip
        // its recompute. That keeps programmatic updates from feeding back.
        h_edt_bt1.clearFocus();
        min_edt_bt1.setText(minute + "");
        min_edt_bt1.setHint(minute + "");
        min_edt_bt1.clearFocus();
        if (h == 1) {
            textViewHour.setText("hr");
        } else {
            textViewHour.setText("hrs");
        }
        if (minute == 1) {
            textViewMin.setText("min");
        } else {
            textViewMin.setText("mins");
        }
    }

    /**
     * Shows the decimal row and rebuilds the wheels for the given duration. Only an exact 1.0
     * takes the singular label.
     */
    private void updateDurValueHrs(double duration) {
        duration_time01_bt1.setVisibility(View.VISIBLE);
        dur_frg.setVisibility(View.GONE);
        hrs_text_bt1.setText(duration + "");
        if (duration == 1) {
            textViewHrs.setText(" hr");
        } else {
            textViewHrs.setText(" hrs");
        }
        // This resets the wheels and attaches fresh listeners each time the decimal display
        // changes, including from inside a wheel's own listener.
        initNumberPicker(duration);
    }


    /**
     * Last wheel state: whole hours, first decimal digit, and an index into hrss. The listeners
     * combine all three into one decimal.
     */
    private int number_h1 = 0, number_m1 = 0, number_s1 = 0;

    /**
     * 初始化duration
     */
    private void initNumberPicker(final double duration) {
        // Today's midnight and end of day are captured once, when the wheels are built. Every
        // wheel listener limits the end to this day's end, not to the crossDay limit the typed
        // fields use.
        long begin_stamp = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        long end_stamp = UIUtils.getDayEndNoS(Calendar.getInstance().getTimeInMillis() / 1000);

        int h = (int) duration;
        double b1 = Arith.sub2(duration, h);
        double b2 = Arith.mul2(b1, 10);
        int m = (int) b2;
        double b3 = Arith.sub2(b2, m);
        double b4 = Arith.mul2(b3, 10);
        int s = (int) b4;
        int s1;
        // Maps the second decimal digit to its index in hrss. A digit not listed there falls back
        // to index 0, so the third wheel shows "0".
        switch (s) {
            case 0:
                s1 = 0;
                break;//0-0
            case 2:
                s1 = 1;
                break;//2-1
            case 3:
                s1 = 2;
                break;//3-2
            case 5:
                s1 = 3;
                break;//5-3
            case 7:
                s1 = 4;
                break;//7-4
            case 8:
                s1 = 5;
                break;//8-5
            default:
                s1 = 0;
        }
        number_h1 = h;
        number_m1 = m;
        number_s1 = s1;

        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//处理人点击恢复焦点
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length - 1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        aa1_h.setWrapSelectorWheel(false);


        // The wheels are filled in place with setValue, which does not call the value-change
        // listeners. Setting them here starts no recompute.
        aa1_h.setValue(h);
        // Each change rebuilds the decimal from the three wheels: hours 2, digit 3 and index 3
        // give "2." + "3" + "5", i.e. 2.35 h, about 141 whole minutes or 8460 s. The display is
        // updated only if start plus that span stays within today.
        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal= " + newVal);
                number_h1 = newVal;
                if (number_m1 < 0) {
                    number_m1 = 0;
                }
                if (number_s1 < 0) {
                    number_s1 = 0;
                }
                double duration1 = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                int second1 = UIUtils.get4out5inInt(duration1 * 60) * 60;

                long start_stamp = begin_stamp + btStartStamp;//因为start没有变化
                long stamp2 = start_stamp + second1;
                long date_now = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);//是s
                if (stamp2 <= end_stamp) {
                    updateDurValueHrs(duration1);
                }
                // The end follows the wheels only while the wheel panel is open. Past today's end,
                // the end is clamped there and the display and wheels are reset to the remaining
                // hours from the start.
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {//如果开
                    isChoose = true;
                    if (stamp2 <= end_stamp) {
                        long date1 = stamp2 - date_now;
                        upBreakTimeEndFromDur(date1);
                    } else {//超过天了
                        long date2 = end_stamp - date_now;
                        upBreakTimeEndFromDur(date2);
                        // Remaining span from the start to the end of the day, in hours, run
                        // through get4out5in.
                        double duration2 = UIUtils.get4out5in((end_stamp - date_now - btStartStamp) / 3600.0);
                        updateDurValueHrs(duration2);
                        setNumberPickerValue(duration2);
                    }
                    Log.e("onValueChange", "second= " + second1);
                }
            }
        });

        // Second wheel: the first decimal digit, "0"–"9". Its listener is built like the hour
        // wheel's.
        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//处理人点击恢复焦点
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length - 1);
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);
        aa2_m.setWrapSelectorWheel(false);
        aa2_m.setValue(m);
        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                number_m1 = newVal;
                if (number_h1 < 0) {
                    number_h1 = 0;
                }
                if (number_s1 < 0) {
                    number_s1 = 0;
                }
                double duration1 = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                int second1 = UIUtils.get4out5inInt(duration1 * 60) * 60;

                long start_stamp = begin_stamp + btStartStamp;//因为start没有变化
                long stamp2 = start_stamp + second1;
                long date_now = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);//是s
                if (stamp2 <= end_stamp) {
                    updateDurValueHrs(duration1);
                }
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {//如果开
                    isChoose = true;
                    if (stamp2 <= end_stamp) {
                        long date1 = stamp2 - date_now;
                        upBreakTimeEndFromDur(date1);
                    } else {//超过天了
                        long date2 = end_stamp - date_now;
                        upBreakTimeEndFromDur(date2);
                        double duration2 = UIUtils.get4out5in((end_stamp - date_now - btStartStamp) / 3600.0);
                        updateDurValueHrs(duration2);
                        setNumberPickerValue(duration2);
                    }
                    Log.e("onValueChange", "second= " + second1);
                }

            }
        });
        // Third wheel: an index into hrss. Its listener is built like the hour wheel's.
        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//处理人点击恢复焦点
        aa3_s.setDisplayedValues(null);
        aa3_s.setMaxValue(hrss.length - 1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);
        aa3_s.setWrapSelectorWheel(false);
        aa3_s.setValue(s1);
        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal_s= " + newVal);
                number_s1 = newVal;
                if (number_m1 < 0) {
                    number_m1 = 0;
                }
                if (number_h1 < 0) {
                    number_h1 = 0;
                }
                double duration1 = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                int second1 = UIUtils.get4out5inInt(duration1 * 60) * 60;

                long start_stamp = begin_stamp + btStartStamp;//因为start没有变化
                long stamp2 = start_stamp + second1;
                long date_now = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);//是s
                if (stamp2 <= end_stamp) {
                    updateDurValueHrs(duration1);
                }
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {//如果开
                    isChoose = true;
                    if (stamp2 <= end_stamp) {
                        long date1 = stamp2 - date_now;
                        upBreakTimeEndFromDur(date1);
                    } else {//超过天了
                        long date2 = end_stamp - date_now;
                        upBreakTimeEndFromDur(date2);
                        double duration2 = UIUtils.get4out5in((end_stamp - date_now - btStartStamp) / 3600.0);
                        updateDurValueHrs(duration2);
                        setNumberPickerValue(duration2);
                    }
                    Log.e("onValueChange", "second= " + second1);
                }
            }
        });
    }

    // 初始化picker
    private void setNumberPickerValue(final double duration) {
        // Sets the three wheels to the given duration without replacing their listeners. It is
        // used after a clamp inside a listener. The decomposition and digit mapping match
        // initNumberPicker.
        Log.e("jiance", "hrs= " + duration);
        int h = (int) duration;
        double b1 = Arith.sub2(duration, h);
        double b2 = Arith.mul2(b1, 10);
        int m = (int) b2;
        double b3 = Arith.sub2(b2, m);
        double b4 = Arith.mul2(b3, 10);
        int s = (int) b4;
        Log.e("jiance", "s= " + s);
        int s1;
        switch (s) {
            case 0:
                s1 = 0;
                break;//0-0
            case 2:
                s1 = 1;
                break;//2-1
            case 3:
                s1 = 2;
                break;//3-2
            case 5:
                s1 = 3;
                break;//5-3
            case 7:
                s1 = 4;
                break;//7-4
            case 8:
                s1 = 5;
                break;//8-5
            default:
                s1 = 0;
        }
        number_h1 = h;
        number_m1 = m;
        number_s1 = s1;
        Log.e("jiance", "number_s1= " + number_s1);

        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//处理人点击恢复焦点
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length - 1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        aa1_h.setWrapSelectorWheel(false);
        aa1_h.setValue(h);


        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//处理人点击恢复焦点
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length - 1);
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);
        aa2_m.setWrapSelectorWheel(false);
        aa2_m.setValue(m);
        //处理非整数
        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//处理人点击恢复焦点
        aa3_s.setDisplayedValues(null);
        aa3_s.setMaxValue(hrss.length - 1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);
        aa3_s.setWrapSelectorWheel(false);
        aa3_s.setValue(s1);
    }

    /* Start  ------------*/
    private void updateStartValue(String s, long stamp) {

        // An empty string leaves the label unchanged.
        if (s.length() != 0) {
            String be = myApplication.getTemStart_time();
            // Compares the stamp's date with the template start's date (its offset plus today's
            // midnight). A match gives the "Day1, " prefix and any other date "Day2, "; the prefix
            // is only added on cross-day templates.
            boolean sameData = UIUtils.isSameData(stamp, Long.parseLong(be + "") + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
            String dayStr = "";
            if (myApplication.isCrossDay != 0) {
                if (sameData) {
                    dayStr = "Day1, ";
                } else {
                    dayStr = "Day2, ";
                }
            }
            Log.e("TAG", "时间选择:" + dayStr + "," + myApplication.isCrossDay);
            if (myApplication.getIs12_24tf() == 0) {
                bStartValue.setText(dayStr + s);
            } else {
                // In 12-hour mode, the last two characters (the AM/PM marker) are drawn at 10 dp.
                // The size is given as true, meaning density-independent.
                SpannableString spanString = new SpannableString(s);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, s.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bStartValue.setText(TextUtils.concat(dayStr, spanString));
            }
        }
    }

    /* End  ------------*/
    private void updateEndValue(String s, long stamp) {
        // Works like updateStartValue. It also moves the visible end day wheel to match the
        // stamp's date.
        if (s.length() != 0) {
            String be = myApplication.getTemStart_time();
            boolean sameData = UIUtils.isSameData(stamp, Long.parseLong(be + "") + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
            String dayStr = "";
            if (myApplication.isCrossDay != 0) {
                if (sameData) {
                    dayStr = "Day1, ";
                } else {
                    dayStr = "Day2, ";
                }
            }
            if (endNumberPicker.getVisibility() == View.VISIBLE) {
                if (sameData) {
                    endNumberPicker.setValue(0);
                } else {
                    endNumberPicker.setValue(1);
                }
            }

            if (myApplication.getIs12_24tf() == 0) {
                bEndValue.setText(dayStr + s);
            } else {
                SpannableString spanString = new SpannableString(s);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, s.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bEndValue.setText(TextUtils.concat(dayStr, spanString));
            }
        }
    }

    /**
     * Handles the clicks wired in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps the minutes label for its edit field and focuses it. The focus listener then
            // moves the value into the hint, closes the time pickers and opens the keyboard. Both
            // ids lead here.
            case R.id.min_bt3:
            case R.id.min_text_bt3:
                isChoose = true;
                needChange = true;
                min_text_bt1.setVisibility(View.GONE);
                min_edt_bt1.setVisibility(View.VISIBLE);
                min_edt_bt1.setFocusable(true);
                min_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);
                //强制弹出软键盘
                if (newTemplateActivity != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) newTemplateActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);//显示键盘
                }
                break;
            case R.id.dur_h_text_bt3:
                isChoose = true;
                needChange = true;
                dur_h_text_bt1.setVisibility(View.GONE);
                h_edt_bt1.setVisibility(View.VISIBLE);
                h_edt_bt1.setFocusable(true);
                h_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);
                //强制弹出软键盘
                if (newTemplateActivity != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) newTemplateActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(h_edt_bt1, InputMethodManager.SHOW_FORCED);//显示键盘
                }
                break;
            case R.id.tem_bt_x:
                dimissDialog2();
                break;
            // Reseeds the start picker from the current default start, then toggles it. Closing an
            // open start picker commits its time, and an open end picker is committed and closed.
            // The wheel panel and keyboard are hidden.
            case R.id.tembt_start_frg: {//选择开始时间
                isChoose = true;
                DefaultStampS = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000) + myApplication.ntem_btStartDefaultStamp;
                DefaultDateS = UIUtils.timeStampToDate(DefaultStampS);
                mHour = Integer.valueOf(formatH.format(DefaultDateS));
                mMinute = Integer.valueOf(formatMin.format(DefaultDateS));
                time = formatHM.format(DefaultDateS);
                // time is set just above, so initStartPicker's empty-time fallback to the clock
                // never applies on this path.
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(time);
                    start_timepicker_layout.setVisibility(View.GONE);
                } else {
                    start_timepicker_layout.setVisibility(View.VISIBLE);
                }
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);
                //隐藏键盘
                if (newTemplateActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) newTemplateActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                initStartPicker();
                break;

            }
            case R.id.tembt_end_frg: {//选择结束时间
                isChoose = true;
                // An empty time2 means no end has been picked yet; the end is then taken from the
                // default.
                if (TextUtils.isEmpty(time2)) {
                    DefaultStampE = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000) + myApplication.ntem_btEndDefaultStamp;
                    if (!myApplication.getChangeBt()) {
                        // With no stored end, the end picker opens one minute after the stored
                        // end, which equals the start. For example, a 12:00 start opens the end
                        // picker at 12:01.
                        DefaultStampE = DefaultStampE + 60L;
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                        Log.e("end_Frg", "end_frg = " + UIUtils.timeStampToString(DefaultStampE + "", "HH:mm"));
                    } else {
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                    }
                    mHour2 = Integer.valueOf(formatH.format(DefaultDateE));
                    mMinute2 = Integer.valueOf(formatMin.format(DefaultDateE));
                    time2 = formatHM.format(DefaultDateE);
                }

                // Both branches commit time2 before the visibility changes. Opening the end picker
                // therefore already sets the break end, e.g. 12:01 and a 1-minute duration.
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                } else {
                    updateBreakTimeEnd(time2);
                    end_timepicker_layout.setVisibility(View.VISIBLE);
                }
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(time);
                    start_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);
                //隐藏键盘
                if (newTemplateActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) newTemplateActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                initEndPicker();
                break;
            }

            // Taps on the blank area only clear focus and hide the keyboard.
            case R.id.kk_view3:
            case R.id.kk_parent3:
                //隐藏键盘
                if (newTemplateActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) newTemplateActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                break;
            // Toggles the decimal wheel panel and closes both time pickers, so only one input is
            // open at a time.
            case R.id.duration_time01_bt3:
                end_timepicker_layout.setVisibility(View.GONE);
                start_timepicker_layout.setVisibility(View.GONE);
                if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
                    hrs_layout_bt1.setVisibility(View.GONE);
                } else {
                    hrs_layout_bt1.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Sets the start picker and attaches its listeners. Setting the hour and minute can fire the
     * previous listener, which does nothing unless the start layout is visible.
     */
    private void initStartPicker() {//显示开始
        Calendar cal = Calendar.getInstance();
        // An empty time is the unset marker; the current clock is used instead.
        if (TextUtils.isEmpty(time)) {
            mHour = cal.get(Calendar.HOUR_OF_DAY);
            mMinute = cal.get(Calendar.MINUTE);
            time = formatHM.format(cal.getTime());
        }
        startTimePicker.setCurrentHour(mHour);
        startTimePicker.setCurrentMinute(mMinute);
        Log.e("initStartPicker", "mm = " + mHour + " " + mMinute);
        Log.e("initStartPicker", "hhh = " + time);
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {//时间选择的时候
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    // Builds "H:mm" with an unpadded hour, e.g. 9 h 5 min becomes "9:05".
                    // updateBreakTimeStart parses this back to a stamp.
                    if (minute < 10) {
                        time = hour + ":0" + minute;
                    } else {
                        time = hour + ":" + minute;
                    }
                    mHour = hour;
                    mMinute = minute;
                    updateBreakTimeStart(time);
                }
            }
        });
        // Changing the day wheel recommits the current start time, so its 24-hour offset is added
        // or removed.
        startNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    Log.e("TAG", "start选择的:" + newVal + "," + oldVal + "," + startNumberPicker.getValue());
                    updateBreakTimeStart(time);
                }
            }
        });
    }

    /**
     * The end-side twin of initStartPicker. An empty time2 falls back to the current clock, and
     * the listeners act only while the end layout is visible.
     */
    private void initEndPicker() {//显示结束
        Calendar cal = Calendar.getInstance();
        if (TextUtils.isEmpty(time2)) {
            mHour2 = cal.get(Calendar.HOUR_OF_DAY);
            mMinute2 = cal.get(Calendar.MINUTE);
            time2 = formatHM.format(cal.getTime());
        }
        endTimePicker.setCurrentHour(mHour2);
        endTimePicker.setCurrentMinute(mMinute2);
        Log.e("initendPicker", "mm = " + mHour2 + " " + mMinute2);
        Log.e("initendPicker", "hhh = " + time2);
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    if (minute < 10) {
                        time2 = hour + ":0" + minute;
                    } else {
                        time2 = hour + ":" + minute;
                    }
                    mHour2 = hour;
                    mMinute2 = minute;
                    updateBreakTimeEnd(time2);
                }
            }
        });

        endNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(time2);
                }
            }
        });
    }

    /**
     * Turns an "H:mm" start into an offset from today's midnight. It parses today's date plus the
     * time and adds 24 h when the Day2 wheel is chosen on a cross-day template. For example,
     * "9:30" on Day2 gives 34200 + 86400 = 120600. The result is stored as the new default start.
     */
    private void updateBreakTimeStart(String start) {
        startTimeBreak = start;//9:00
        String dateString_s = UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy");
        String bt_start_date = dateString_s + " " + start;//就是一个选中的时间
        long date_now = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        long currentStamp = myApplication.isCrossDay == 0 ? 0L : startNumberPicker.getValue() * 24 * 3600L;//选择的天数
        long startStamp2 = currentStamp + UIUtils.StringTotimeStamp(bt_start_date + "", "MMM dd, yyyy HH:mm");//就是选择的时间
        Log.e("TAG", "新start:" + startStamp2 + "," + start);
        long startStamp_OP = startStamp2 - date_now;//相对于天时间0点
        myApplication.ntem_btStartDefaultStamp = startStamp_OP;
        // Three cases. If an end time was already picked, the end is rebuilt from it and the end
        // wheel. If a stored end exists, the end is kept. Otherwise the end follows the start.
        if (endTimeBreak != null && endTimeBreak.length() != 0) {
            String bt_end_date = dateString_s + " " + endTimeBreak;
            long endCurrentStamp = myApplication.isCrossDay == 0 ? 0L : endNumberPicker.getValue() * 24 * 3600L;
            long endStamp_OP = UIUtils.StringTotimeStamp(bt_end_date + "", "MMM dd, yyyy HH:mm") + endCurrentStamp - date_now;
            btStartStamp = startStamp_OP;
            btEndStamp = endStamp_OP;
            if (myApplication.getIs12_24tf() == 0) {
                updateStartValue(start, startStamp2);
            } else {
                updateStartValue(UIUtils.timeStampToStringAM(startStamp2 + "", "hh:mm a"), startStamp2);
            }
            Log.e("TAG", "s算:" + startStamp_OP + "," + endStamp_OP);
            updateDur(startStamp_OP, endStamp_OP);
        } else if (myApplication.getChangeBt()) {
            if (myApplication.getIs12_24tf() == 0) {
                updateStartValue(start, startStamp2);
            } else {
                updateStartValue(UIUtils.timeStampToStringAM(startStamp2 + "", "hh:mm a"), startStamp2);
            }
            btStartStamp = startStamp_OP;
            btEndStamp = myApplication.ntem_btEndDefaultStamp;
            Log.e("TAG", "s2算:" + btStartStamp + "," + btEndStamp);
            updateDur(btStartStamp, btEndStamp);
        } else {
            Log.e("TAG", "33");
            if (myApplication.getIs12_24tf() == 0) {
                updateStartValue(start, startStamp2);
            } else {
                updateStartValue(UIUtils.timeStampToStringAM(startStamp2 + "", "hh:mm a"), startStamp2);
            }
            btStartStamp = startStamp_OP;
            btEndStamp = startStamp_OP;
            // ntem_btEndDefaultStamp and btEndStamp follow the start.
            myApplication.ntem_btEndDefaultStamp = startStamp_OP;
            updateDur(btStartStamp, btEndStamp);
        }
    }

    /**
     * Turns an "H:mm" end into an offset from today's midnight, adding 24 h for a Day2 end on
     * cross-day templates. The start is taken from the stored default. For example, "13:00"
     * against a 43200 start gives 46800 and a duration of 1 hour, 0 minutes. Unlike the start, the
     * end is not written back to myApplication.
     */
    private void updateBreakTimeEnd(String end) {
        endTimeBreak = end;//9:00

        String dateString_e = UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy");
        String bt_end_date = dateString_e + " " + end;//就是一个选中的时间
        long date_now = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        long currentStamp = myApplication.isCrossDay == 0 ? 0L : endNumberPicker.getValue() * 24 * 3600L;//选择的天数
        long endStamp = UIUtils.StringTotimeStamp(bt_end_date + "", "MMM dd, yyyy HH:mm") + currentStamp;

        long startStamp = myApplication.ntem_btStartDefaultStamp;//精确时间,相对0
        long endStamp_OP = endStamp - date_now;//相对于天时间0点

        btStartStamp = startStamp;
        btEndStamp = endStamp_OP;
        if (myApplication.getIs12_24tf() == 0) {
            updateEndValue(end, endStamp);
        } else {
            updateEndValue(UIUtils.timeStampToStringAM(endStamp + "", "hh:mm a"), endStamp);
        }
        updateDur(startStamp, endStamp_OP);
    }

    /**
     * Colours the status bar to match the sheet while it is shown: na_color for the light theme
     * and black1 for the dark one. Theme 0 follows the system night mode, and an undefined mode
     * leaves the bar unchanged.
     */
    private void initBlack2() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);//读取sp
        if (black_theme == 1) {//切换亮色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {//切换暗色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    /**
     * 还原状态栏
     */
    private void initBlack() {
        // Undoes initBlack2. The light theme returns to a translucent, immersive status bar (the
        // flag needs KITKAT or later). Dark keeps black1, and theme 0 again follows the system
        // night mode.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);//读取sp
        if (black_theme == 1) {//切换亮色
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_theme == 2) {//切换暗色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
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
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }
}
