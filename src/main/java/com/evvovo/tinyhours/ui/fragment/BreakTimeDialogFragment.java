/*
 * A bottom-anchored dialog for choosing a break's start and end moments, shown on top of
 * NewEntryActivity. Start and end come from date/time pickers, and the duration between them
 * appears either as hour and minute text fields or as three decimal-hour wheels, depending on
 * myApplication.hrs_zhidu. Picking a start or end recomputes the duration, while editing the
 * duration recomputes the end from the start, all through the shared btStartStamp/btEndStamp
 * fields and the default stamps kept on MyApplication. Closing by the X button, the back key or a
 * touch on the window validates the range, slides the view out, and only then hands the result to
 * NewEntryActivity.addBreakTime and dismisses.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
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
 * Each path from the pickers, text fields and wheels ends by updating btStartStamp, btEndStamp and
 * the duration fields that onAnimationEnd later reports, so those fields are the single source of
 * truth for what gets saved.
 */
public class BreakTimeDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Guards the successful close path so that a second tap, touch or back press during the 100 ms
     * slide-out cannot start another exit animation; onAnimationEnd clears it.
     */
    private boolean isClick = false;
    private boolean isChoose=false;

    private LinearLayout kk_parent;
    private View kk_view;

    private View mView;
    private View mDecorView;
    /**
     * Snapshots of MyApplication's stored default start and end stamps, which this code treats as
     * seconds (durations divide them by 3600).
     */
    private long DefaultStampS = 0;
    private long DefaultStampE = 0;
    private Animation mIntoSlide;

    private RelativeLayout mClear;
    private FrameLayout mParent;

    private TextView mTextViewMin, mTextViewHour;

    /**
     * Process-wide settings and the default break stamps are read from and written back to this
     * shared application object, so other screens see the start the user picked here.
     */
    MyApplication myApplication = MyApplication.getInstance();
    private View bg_transparent;
    private NewEntryActivity newEntryActivity;

    /**
     * A zero year or an empty time text marks these picker fields as not yet set.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    private String date = "";
    private String time = "";

    private int mYear2 = 0;
    private int mMonth2 = 0;
    private int mDay2 = 0;
    private int mHour2 = 0;
    private int mMinute2 = 0;
    private String date2 = "";
    private String time2 = "";

    private DatePicker startDatePicker;
    private TimePicker startTimePicker;
    private RelativeLayout bStart;
    private RelativeLayout bEnd;
    private TextView bStartValue;
    private TextView bEndValue;
    private LinearLayout start_timepicker_layout;//星期，时间选择布局

    private DatePicker endDatePicker;
    private TimePicker endTimePicker;
    private LinearLayout end_timepicker_layout;//星期，时间选择布局
    private String startTimeBreak;
    /**
     * The range that is validated and saved on close; 0 in btEndStamp means no end was ever set
     * and the dialog closes without saving.
     */
    private long btStartStamp = 0;
    private long btEndStamp = 0;
    /**
     * Whole hours and leftover minutes of the current duration, passed to addBreakTime together
     * with the matching start/end clock texts and duration_all.
     */
    private int duration_h = 0;
    private int duration_m = 0;
    private String dur_startText;
    private String dur_endText;
    private String endTimeBreak;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Set by dimissDialog2 just before the exit animation; onAnimationEnd saves only while it is
     * true, so an out-of-range or reversed break closes without being recorded.
     */
    private boolean isCorrectStatus = true;//正常时间

    private TextView min_text_bt1;
    private EditText h_edt_bt1;
    private EditText min_edt_bt1;
    private RelativeLayout duration_time01_bt1;
    private RelativeLayout dur_frg;
    private TextView dur_h_text_bt1;
    /**
     * Decimal-hour duration handed to addBreakTime; for a 90-minute break it is 1.5.
     */
    private double duration_all = 0.00;
    private int changeH = 0;
    private int changeMin = 0;
    private String changeHstr = "0";
    private String changeMinstr = "0";

    /**
     * Main-thread handler used to debounce the hour and minute text fields: each edit removes the
     * pending runnable and posts it again 500 ms later, so only the last edit in a burst
     * recomputes the end.
     */
    private Handler mHandler;
    private Runnable mMinuteRunnable;
    private Runnable mHourRunnable;
    private boolean needChange = false;
    private long changeEndStamp = 0;
    private LinearLayout hrs_layout_bt1;
    private boolean haveFocus=false;
    /**
     * Used to break a stamp's Date into picker fields; each format is applied on the main thread
     * only.
     */
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private Date changeEndDate;
    /**
     * Wheels for the decimal-hour duration: whole hours, first decimal digit, and an index into
     * hrss for the second decimal digit.
     */
    private NumberPicker  aa1_h,aa2_m, aa3_s;

    private Date DefaultDateS  ;
    private Date DefaultDateE ;
    /**
     * Current index of each wheel; the three are joined back into a decimal hour value whenever
     * any wheel changes.
     */
    private int number_h1 = 0;
    private int number_m1 = 0;
    private int number_s1 = 0;
    /**
     * Labels "0" to "999" for the hour wheel, filled in initView, so hours and wheel index are the
     * same number.
     */
    private String[] hrsh = new String[1000];
    private String[] hrsm = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Second-decimal choices for the third wheel; index 3 gives the text "5", so hours 1, digit 2,
     * index 3 read as 1.25.
     */
    private String[] hrss = {"0", "2", "3", "5", "7", "8",};
    private TextView mTextViewHrs;
    private TextView hrs_text_bt1;

    /**
     * Picks the light or dark layout: light_dark 1 forces light, 2 forces dark, and 0 follows the
     * system night mode flag in uiMode.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onCreateView");
        mView = inflater.inflate(R.layout.break_time_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.break_time_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.break_time_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int cc = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (Configuration.UI_MODE_NIGHT_NO == cc) {
                mView = inflater.inflate(R.layout.break_time_dialog, container, false);
            } else if (Configuration.UI_MODE_NIGHT_YES == cc) {
                mView = inflater.inflate(R.layout.break_time_dialog_dark, container, false);
            }
        }
        // Window styling runs here because it reads getDialog().getWindow(), which has to be
        // non-null by the time the view is inflated.
        initDialogView();
        return mView;
    }

    /**
     * Makes the dialog window transparent, pinned to the bottom and full width, with no dimming,
     * so the sliding content and the activity's own backdrop view are all that show.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero dim keeps the system from darkening the activity; onStart shows bg_transparent
        // instead, and every close path hides it again.
        layoutParams.dimAmount = 0;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    /**
     * Views must be looked up before initData fills them, and the slide-in starts only after the
     * content is populated; listeners are wired last, so setup text changes do not reach them.
     */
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

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("timeRounddialog", "onStart");
        // The backdrop and dialog status-bar colours are applied on every start and undone in
        // onStop.
        bg_transparent.setVisibility(View.VISIBLE);
        // Recolours the status bar for the open dialog; initBlack in onStop and in onAnimationEnd
        // puts the activity's colours back.
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    /**
     * Resets every picker and range field, so a later show of this fragment starts from
     * MyApplication's defaults again rather than from the last edit.
     */
    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null)
            mIntoSlide.cancel();
        // Removing the listener before cancelling keeps onAnimationEnd, which saves, dismisses and
        // touches activity views, from running during destruction.
        if(mOutSlide!=null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        isChoose=false;
        needChange=false;
        changeH = 0;
        changeMin = 0;
        startTimeBreak = "";
        endTimeBreak = "";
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
        super.onDestroy();


    }

    /**
     * Builds the debounced duration-field handlers, then loads the default start and end from
     * MyApplication and shows them along with the derived duration.
     */
    private void initData() {
        mHandler = new Handler();

        // Runs 500 ms after the last minute-field edit. An empty field falls back to its hint,
        // which the focus listener filled with the value shown before editing, and then to "0". So
        // clearing a field to retype does not zero the duration.
        mMinuteRunnable = new Runnable() {
            @Override
            public void run() {
                String minText = min_edt_bt1.getText().toString();
                changeMinstr  = min_edt_bt1.getText().toString();
                changeHstr = h_edt_bt1.getText().toString();
                Log.e("TTAG", "修正:"+changeMinstr+","+changeHstr);
                if(TextUtils.isEmpty(changeMinstr))
                {
                    changeMinstr = min_edt_bt1.getHint().toString();
                    if(TextUtils.isEmpty(changeMinstr))
                    {
                        changeMinstr="0";
                    }
                }

                if(TextUtils.isEmpty(changeHstr))
                {
                    changeHstr = h_edt_bt1.getHint().toString();
                    if(TextUtils.isEmpty(changeHstr))
                    {
                        changeHstr="0";
                    }
                }


                // The end is recomputed only while one of the two fields has focus. updateDurValue
                // clears focus after writing both fields, so its own setText calls do not feed
                // back into a new end time.
                if ((min_edt_bt1.hasFocus()||h_edt_bt1.hasFocus())&&changeMinstr .length() != 0&&changeHstr .length() != 0){



                    changeMin = Integer.valueOf(changeMinstr);
                    changeH = Integer.valueOf(changeHstr );

                    // Stamps are seconds, so 1 h 30 min from start S gives S + 3600 + 1800 = S +
                    // 5400.
                    changeEndStamp = btStartStamp  + changeH  * 60 * 60 + changeMin * 60 ;
                    Log.e("TTAG", "3这里:"+changeEndStamp);
                    upBreakTimeEndFromDur(changeEndStamp );



                }
                // Only the unit label is updated here; for "1" it reads "min", for anything else,
                // including "0", it reads "mins".
                if (Integer.parseInt(changeMinstr ) == 1) {
                    mTextViewMin.setText("min");

                } else {
                    mTextViewMin.setText("mins");

                }

            }
        };

        // Mirror of the minute runnable, fired 500 ms after the last hour-field edit, with the
        // same hint fallback and the same focus check. It differs only in which unit label it
        // refreshes.
        mHourRunnable = new Runnable() {
            @Override
            public void run() {
            String  txt = h_edt_bt1.getText().toString();
            changeHstr = h_edt_bt1.getText().toString();
            changeMinstr = min_edt_bt1.getText().toString();


                Log.e("TTAG", "时文本:"+txt+","+changeMinstr);

                if(TextUtils.isEmpty(changeMinstr))
                {
                    changeMinstr = min_edt_bt1.getHint().toString();
                    if(TextUtils.isEmpty(changeMinstr))
                    {
                        changeMinstr="0";
                    }
                }

                if(TextUtils.isEmpty(changeHstr))
                {
                    changeHstr = h_edt_bt1.getHint().toString();
                    if(TextUtils.isEmpty(changeHstr))
                    {
                        changeHstr="0";
                    }
                }


                if ((min_edt_bt1.hasFocus()||h_edt_bt1.hasFocus())&&changeMinstr .length() != 0&&changeHstr .length() != 0){


                      changeH = Integer.valueOf(changeHstr );
                    changeMin = Integer.valueOf(changeMinstr);




                    changeEndStamp = btStartStamp  + changeH  * 60 * 60 + changeMin * 60 ;
                    Log.e("TTAG", "小时:"+changeEndStamp);
                    upBreakTimeEndFromDur(changeEndStamp );
                }
                // Hour label is singular only for exactly 1; 0 and 2 both show "hrs".
                if (Integer.parseInt(changeHstr ) == 1) {
                    mTextViewHour.setText("hr");
                } else {
                    mTextViewHour.setText("hrs");
                }

            }
        };
        // This cast ties the dialog to NewEntryActivity, which receives the saved break through
        // addBreakTime.
        newEntryActivity = (NewEntryActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        //得到默认开始时间
        DefaultStampS = myApplication.getBtStartDefaultStamp();
        // The working start always begins at the stored default, so the dialog opens on the start
        // last chosen anywhere in the app.
        btStartStamp = DefaultStampS;
        //得到默认开始时间 文本
        String timeClick = UIUtils.timeStampToString("" + DefaultStampS, "EEE MMM dd, yyyy");
        // The label reads weekday-date, then " at ", then either 24-hour HH:mm or 12-hour hh:mm
        // with an AM/PM marker, chosen by getIs12_24tf() == 0.
        String datatimeStart = (timeClick + " at " + (myApplication.getIs12_24tf() == 0 ? UIUtils.timeStampToString("" + DefaultStampS, "HH:mm") : UIUtils.timeStampToStringAM("" + DefaultStampS, "hh:mm a")));
        updateStartValue(datatimeStart);

        // The decimal-hour wheels start hidden in either mode; the duration_time01_bt1 row toggles
        // them open.
        hrs_layout_bt1.setVisibility(View.GONE);

        // hrs_zhidu 0 selects the hours-and-minutes field row (dur_frg); any other value selects
        // the decimal-hours row with its wheels.
        if(myApplication.hrs_zhidu==0){
            duration_time01_bt1.setVisibility(View.GONE);
            dur_frg.setVisibility(View.VISIBLE);
        }else {
            duration_time01_bt1.setVisibility(View.VISIBLE);
            dur_frg.setVisibility(View.GONE);
        }


        //得到默认结束时间 文本
        if (myApplication.getChangeBt()) {
            // getChangeBt() true means a distinct end is already stored, so both labels and the
            // duration come from the stored pair.
            DefaultStampE = myApplication.getBtEndDefaultStamp();
            btEndStamp = DefaultStampE;
            String timeClickE = UIUtils.timeStampToString("" + DefaultStampE, "EEE MMM dd, yyyy");
            if (myApplication.getIs12_24tf() == 0) {
                String datatimeEnd = (timeClickE + " at " + UIUtils.timeStampToString("" + DefaultStampE, "HH:mm"));
                updateEndValue(datatimeEnd);
            } else {
                String datatimeEndAm = (timeClickE + " at " + UIUtils.timeStampToStringAM("" + DefaultStampE, "hh:mm a"));
                updateEndValue(datatimeEndAm);
            }
            updateDur(DefaultStampS, DefaultStampE);
        } else {
            // Without a stored end, the end is set equal to the start and saved back as the
            // default end, so the dialog opens with a zero-length break.
            myApplication.setBtEndDefaultStamp(DefaultStampS);
            Log.e("EndValue", "33");
            btEndStamp = DefaultStampS;
            updateEndValue(datatimeStart);
            updateDur(0, 0);//更新时长为0
        }

    }


    /**
     * Fills the 1000 hour-wheel labels and binds every view. bg_transparent lives in the
     * activity's layout rather than this dialog's, so the dialog must be hosted by an activity
     * containing new_e_trans_bg.
     */
    private void initView() {
        for (int i = 0; i < 1000; i++) {
            hrsh[i] = i + "";
        }
        aa1_h = (NumberPicker)mView.findViewById(R.id.aa1_bt1);
        aa2_m = (NumberPicker)mView.findViewById(R.id.aa2_bt1);
        aa3_s = (NumberPicker)mView.findViewById(R.id.aa3_bt1);
        hrs_layout_bt1 = (LinearLayout) mView.findViewById(R.id.hrs_layout_bt1);

        kk_parent = (LinearLayout) mView.findViewById(R.id.kk_parent);
        kk_view = (View) mView.findViewById(R.id.kk_view);
        mClear = (RelativeLayout) mView.findViewById(R.id.break_time_x);
        mParent = (FrameLayout) mView.findViewById(R.id.break_time_parent);
        duration_time01_bt1 = (RelativeLayout) mView.findViewById(R.id.duration_time01_bt1);
        h_edt_bt1 = (EditText) mView.findViewById(R.id.h_edt_bt1);
        dur_h_text_bt1 = (TextView) mView.findViewById(R.id.dur_h_text_bt1);
        min_edt_bt1 = (EditText) mView.findViewById(R.id.min_edt_bt1);
        min_text_bt1 = (TextView) mView.findViewById(R.id.min_text_bt1);
        hrs_text_bt1 = (TextView) mView .findViewById(R.id.hrs_text_bt1);
        dur_frg = (RelativeLayout) mView.findViewById(R.id.dur_frg);
        mTextViewMin = (TextView) mView.findViewById(R.id.min_bt1);
        mTextViewHour = (TextView) mView.findViewById(R.id.hr_bt1);
        mTextViewHrs = (TextView) mView.findViewById(R.id.gi2_bt1);

        bg_transparent = getActivity().findViewById(R.id.new_e_trans_bg);
        bStart = mView.findViewById(R.id.start_frg);
        bEnd = mView.findViewById(R.id.end_frg);
        bStartValue = mView.findViewById(R.id.start_frg_value);
        bEndValue = mView.findViewById(R.id.end_frg_value);

        start_timepicker_layout = mView.findViewById(R.id.ne_start_timepicker_layout);
        end_timepicker_layout = mView.findViewById(R.id.ne_end_timepicker_layout);

        startDatePicker = mView.findViewById(R.id.ne_start_datePicker);
        startTimePicker = mView.findViewById(R.id.ne_start_timePicker);

        endDatePicker = mView.findViewById(R.id.ne_end_datePicker);
        endTimePicker = mView.findViewById(R.id.ne_end_timePicker);

        // Pickers are forced to 24-hour mode, so the hour delivered to onTimeChanged is always
        // 0–23 and can be placed straight into the "HH:mm" string that updateBreakTimeStart/End
        // parse.
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);

            UIUtils.resizePicker(startDatePicker);
            UIUtils.resizePicker(startTimePicker);
            UIUtils.resizePicker(endDatePicker);
            UIUtils.resizePicker(endTimePicker);


    }

    /**
     * Click targets all route to onClick, and mParent is made clickable so taps inside the sheet
     * are consumed there instead of reaching the window touch handler, which would close the
     * dialog.
     */
    private void initListener() {
        duration_time01_bt1.setOnClickListener(this);
        min_text_bt1.setOnClickListener(this);
        dur_h_text_bt1.setOnClickListener(this);

        kk_parent.setOnClickListener(this);
        kk_view.setOnClickListener(this);

        mParent.setClickable(true);
        mClear.setOnClickListener(this);

        bStart.setOnClickListener(this);
        bEnd.setOnClickListener(this);


        mTextViewMin.setOnClickListener(this);

        // The hour field's filter is built with 0–999 and the minute field's with 0–59, matching
        // the range of the hour wheel and of minutes in an hour.
        h_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 999f)});
        min_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 59f)});

        // Posting with zero delay attaches the text and focus listeners only after the current
        // main-thread message, that is after onViewCreated has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                h_edt_bt1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // Removing before reposting is what makes this a debounce: typing "1" then
                        // "2" within 500 ms runs the hour runnable once, with "12".
                        if (mHourRunnable != null) {
                            mHandler.removeCallbacks(mHourRunnable);
                        }

                        // 延迟发送任务
                        mHandler.postDelayed(mHourRunnable, 500);
                    }

                });

                min_edt_bt1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        if (mMinuteRunnable != null) {
                            mHandler.removeCallbacks(mMinuteRunnable);
                        }

                        // 延迟发送任务
                        mHandler.postDelayed(mMinuteRunnable, 500);
                    }

                });


                // On focus, the current value moves into the hint and the field empties for fresh
                // typing. On blur, an untouched empty field gets the hint back, so the displayed
                // value never goes blank.
                h_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus){
                            Log.e("onFocusChange","new_e_h_edt  hasFocus= "+hasFocus);
                            haveFocus = true;
                            h_edt_bt1.setHint(h_edt_bt1.getText().toString());
                            h_edt_bt1.setText("");
                            // Both pickers close while typing, so only one editor is open at a
                            // time and their time listeners, which check visibility, ignore any
                            // programmatic picker changes.
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        }else {
                            Log.e("onFocusChange","new_e_h_edt hasFocus lost = "+hasFocus);
                            if(h_edt_bt1.getText().length()==0){
                                h_edt_bt1.setText(h_edt_bt1.getHint());
                            }
                            haveFocus = false;
                        }
                    }
                });
                min_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus){
                            Log.e("onFocusChange","new_e_h_edt  hasFocus= "+hasFocus);
                            haveFocus = true;
                            min_edt_bt1.setHint(min_edt_bt1.getText().toString());
                            min_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);
                            showKeyBoard();
                        }else {
                            Log.e("onFocusChange","new_e_h_edt hasFocus lost = "+hasFocus);
                            if(min_edt_bt1.getText().length()==0){
                                min_edt_bt1.setText(min_edt_bt1.getHint());
                            }
                            haveFocus = false;
                        }
                    }
                });
            }
        },0);


    }

    /**
     * Both focus listeners call this, but it always targets the minute field; SHOW_FORCED asks the
     * input method to open even though the request is programmatic.
     */
    private void showKeyBoard() {
        if (newEntryActivity != null) {
            InputMethodManager imm = (InputMethodManager) newEntryActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);//show
        }
    }


    /**
     * Applies an end stamp derived from the duration controls. It rewrites the end label and the
     * end-picker fields, then recomputes the duration through updateDurData, which leaves the text
     * fields alone, so the field being typed in is not overwritten.
     */
    private void upBreakTimeEndFromDur(long stamp) {
        endTimeBreak = UIUtils.timeStampToString("" + stamp, "MMM dd, yyyy HH:mm");
        // The start is re-read from MyApplication rather than taken from btStartStamp, so the end
        // is always measured from the last stored start.
        long start_in = myApplication.getBtStartDefaultStamp();
        long end_in = stamp;
        String timeClick = UIUtils.timeStampToString("" + end_in, "EEE MMM dd, yyyy");
        btStartStamp = start_in;
        btEndStamp = stamp;
        if (myApplication.getIs12_24tf() == 0) {
            String datatimeStart = (timeClick + " at " + UIUtils.timeStampToString("" + stamp, "HH:mm"));
            Log.e("EndValue", "11");
            updateEndValue(datatimeStart);
        } else {
            String datatimeStart_am = (timeClick + " at " + UIUtils.timeStampToStringAM("" + stamp, "hh:mm a"));
            Log.e("EndValue", "22");
            updateEndValue(datatimeStart_am);
        }

        Date DefaultDate = UIUtils.timeStampToDate(stamp);

        mYear2 = Integer.valueOf(formatY.format(DefaultDate));
        // formatM gives 1-based months while DatePicker and Calendar use 0-based ones, so "03"
        // becomes 2.
        mMonth2 = Integer.valueOf(formatM.format(DefaultDate )) - 1;
        mDay2 = Integer.valueOf(formatD.format(DefaultDate));
        date2 = formatYMD.format(DefaultDate);
        mHour2 = Integer.valueOf(formatH.format(DefaultDate));
        mMinute2 = Integer.valueOf(formatMin.format(DefaultDate));
        time2 = formatHM.format(DefaultDate);
        // Re-seeds the end pickers with the new end; the end time listener ignores the resulting
        // change because the end picker layout is hidden while the duration is being edited.
        initEndPicker();

        updateDurData(start_in, end_in);
    }

    /**
     * Computes the same duration values as updateDur, without writing the hour/minute fields or
     * wheels. Durations are split into whole hours plus the remaining fraction times 60: 5400 s
     * gives 1.5 h, so 1 hour and 0.5 × 60 = 30 minutes.
     */
    private void updateDurData(long start_D, long end_D) {
        double sec = end_D - start_D;
        double dur = sec / 3600;
        String aa = dur + "";
        // A negative range, where the end is before the start, gives a negative hour count here;
        // dimissDialog2 refuses to save such a range.
        int hs = (int) dur;
        BigDecimal aa2 = new BigDecimal(aa);
        // The fraction is taken through BigDecimal of the double's text, so 1.5 − 1 is exactly 0.5
        // before the UIUtils helpers turn minutes into an int.
        int mins = UIUtils.get4out5inInt(UIUtils.get4out5in((aa2.subtract(new BigDecimal(hs))).doubleValue() * 60));
        this.duration_h = hs;
        this.duration_m = mins;
        // Start and end clock texts for the caller, "HH:mm" in 24-hour mode or "hh:mma" with no
        // space in 12-hour mode.
        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString("" + btStartStamp, "HH:mm");
            dur_endText = UIUtils.timeStampToString("" + btEndStamp, "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToStringAM("" + btStartStamp, "hh:mma");
            dur_endText = UIUtils.timeStampToStringAM("" + btEndStamp, "hh:mma");
        }

        this.duration_all = UIUtils.get4out5in(dur);

    }

    /**
     * Slides the content up from one full own-height below its place to its place over 100 ms;
     * fill-after keeps it at the final position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null)
            mIntoSlide.cancel();
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);

    }

    /**
     * Shared close path for the X button, back key and outside touches. It hides the keyboard,
     * then checks that both stamps lie within MyApplication's small/big stamp bounds and that end
     * ≥ start. Every branch animates out; only a range passing both checks marks isCorrectStatus
     * true so onAnimationEnd saves it.
     */
    private void dimissDialog2() {
        if (newEntryActivity != null) {
            h_edt_bt1.clearFocus();
            min_edt_bt1.clearFocus();
            InputMethodManager imm = (InputMethodManager) newEntryActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
        }
        if (btEndStamp != 0) {
            // Both stamps must fall inside the allowed window; with start 10:00 and end 10:30
            // inside it, the check passes and the order check decides.
            if ((btStartStamp >= myApplication.getBtSmallStamp() && btStartStamp <= myApplication.getBtBigStamp()) && (btEndStamp >= myApplication.getBtSmallStamp() && btEndStamp <= myApplication.getBtBigStamp())) {
                if (btEndStamp >= btStartStamp) {
                    // A second close request while the first slide-out is running returns here, so
                    // addBreakTime is not called twice.
                    if (isClick) {
                        return;
                    }
                    //可以点击，改变当前状态
                    isClick = true;
                    isCorrectStatus = true;
                    initOutAnimation();

                } else {
                    // A reversed range still closes the dialog, but with the time error message
                    // and without saving.
                    isCorrectStatus = false;
                    TopWindowUtils.show(getActivity(),getResources().getString(R.string.time_error));
                    initOutAnimation();
                }
            } else {
                isCorrectStatus = false;
                TopWindowUtils.show(getActivity(),getResources().getString(R.string.break_duration_error));
                initOutAnimation();
            }
        } else {
            // No end was ever set: the dialog closes without saving, with the same double-close
            // guard as the success path.
            if (isClick) {
                return;
            }
            //可以点击，改变当前状态
            isClick = true;
            isCorrectStatus = false;
            initOutAnimation();
        }
    }

    /**
     * Kept as a field so onDestroy can detach its listener and cancel it.
     */
    private Animation mOutSlide;

    /**
     * Slides the content down by its own height over 100 ms; the listener does the saving and
     * dismissing only once the view is off screen.
     */
    private void initOutAnimation() {
        if (mOutSlide != null)
            mOutSlide.cancel();
        //1. 参数为mode：RELATIVE_TO_SELF：自身;RELATIVE_TO_PARENT：父窗口
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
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
                // Saves only when both labels show text, both stamps are positive, and validation
                // passed; for example start 10:00 and end 10:45 report 0 h 45 min and 0.75.
                if (bStartValue.getText().length() != 0 && bEndValue.getText().length() != 0 && btStartStamp > 0 && btEndStamp > 0) {
                    if (isCorrectStatus) {
                        newEntryActivity.addBreakTime(btStartStamp,btEndStamp,duration_h, duration_m, dur_startText, dur_endText, duration_all);
                    }
                }
                // Status bar and backdrop are restored here as well as in onStop, before dismiss()
                // starts tearing the fragment down.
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
     * A touch released anywhere on the window's decor view that nothing inside consumed counts as
     * a request to close; returning true consumes every event it sees.
     */
    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    /**
     * Makes the fragment's root view focusable and focused so it receives key events, then maps a
     * released back key to the validated close path instead of the dialog's default dismiss.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keycode == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        // Returning true only while showing consumes the back press; otherwise
                        // false lets it fall through to default handling.
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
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
     * Recomputes the duration for a start/end pair in the same way as updateDurData, then
     * refreshes whichever duration display hrs_zhidu selects. For 5400 s that is fields "1" and
     * "30", or wheels showing 1.5.
     */
    private void updateDur(long start_in, long end_in) {
        double sec = end_in - start_in;
        double dur = sec / 3600;
        String aa = dur + "";
        int hs = (int) dur;
        BigDecimal aa2 = new BigDecimal(aa);
        int mins = UIUtils.get4out5inInt(UIUtils.get4out5in((aa2.subtract(new BigDecimal(hs))).doubleValue() * 60));
        this.duration_h = hs;
        this.duration_m = mins;
        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString("" + btStartStamp, "HH:mm");
            dur_endText = UIUtils.timeStampToString("" + btEndStamp, "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToStringAM("" + btStartStamp, "hh:mma");
            dur_endText = UIUtils.timeStampToStringAM("" + btEndStamp, "hh:mma");
        }

        this.duration_all = UIUtils.get4out5in(dur);


        // In field mode the text fields are rewritten, which is why this is not called from the
        // duration-edit path.
        if(myApplication.hrs_zhidu==0){
            updateDurValue(hs,mins);
        }else {
            updateDurValueHrs(UIUtils.get4out5in(dur));
        }

    }

    /**
     * Writes each value as both text and hint, so the focus listener's hint fallback yields this
     * value. Clearing focus keeps the debounced runnables that these setText calls trigger from
     * recomputing the end.
     */
    private void updateDurValue(int hs, int mins) {
        duration_time01_bt1.setVisibility(View.GONE);
        dur_frg.setVisibility(View.VISIBLE);
        hrs_layout_bt1.setVisibility(View.GONE);
        //mins
        min_edt_bt1.setText(mins + "");
        min_edt_bt1.setHint(mins + "");
        min_edt_bt1.clearFocus();
        if (mins == 1) {
            mTextViewMin.setText("min");

        } else {
            mTextViewMin.setText("mins");
        }

        //hour
        h_edt_bt1.setText(hs + "");
        h_edt_bt1.setHint(hs + "");
        h_edt_bt1.clearFocus();
        if (hs == 1) {
            mTextViewHour.setText("hr");
        } else {
            mTextViewHour.setText("hrs");
        }
    }


    /**
     * Shows the decimal hours with a singular label only for exactly 1.00, then re-centres the
     * wheels on the same value.
     */
    private void updateDurValueHrs(double hrs) {
        duration_time01_bt1.setVisibility(View.VISIBLE);
        dur_frg.setVisibility(View.GONE);
        hrs_text_bt1.setText(hrs  + "");
        if (hrs == 1.00) {
            mTextViewHrs.setText(" hr");
        } else {
            mTextViewHrs.setText(" hrs");
        }
        // Every wheel change calls back into here, so the wheels are reconfigured on each change.
        initNumberPicker(hrs);

    }

    /**
     * Splits a decimal hour count into three wheel positions. For 1.25: hs1 = 1, s1 = 2.5 so s =
     * 2, and m1 = 5, which maps to index 3 of hrss, whose text is "5".
     */
    private void initNumberPicker(double hrs) {
        int hs1 = (int) hrs;
        //计算s
        double s1 = Arith.mul2(Arith.sub2(hrs, hs1), 10);
        int s = (int) s1;
        // Second decimal digit, used only to choose the hrss index below; digits with no matching
        // branch, such as 0, 1, 4, 6 and 9, leave index 0.
        int m1 = (int) (Arith.mul2(Arith.sub2(s1, s),10));
        // second decimal digit -> index into hrss
        int s11 = 0;
        if (m1== 8) {
            s11 = 5;
        } else if (m1== 7) {
            s11 = 4;
        } else if (m1== 5) {
            s11 = 3;
        } else if (m1== 3) {
            s11 = 2;
        } else if (m1== 2) {
            s11 = 1;
        }


        number_h1 = hs1;
        number_m1 = s;
        number_s1 = s11;

        // Blocking descendant focus keeps the wheels' inner text fields from taking focus or
        // opening the keyboard.
        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Displayed values are cleared before the range is set and reassigned after, so the old
        // label array never has to match a changed range.
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length - 1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        aa1_h.setWrapSelectorWheel(false);

        // hs1 must be 0–999 to sit within the hour wheel's range.
        aa1_h.setValue(hs1);
        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                number_h1 = newVal;
                Log.e("onValueChange", "newVal= " + newVal);
                if(number_m1<0)number_m1 =0;
                if(number_s1<0)number_s1 =0;
                // Rebuilds the value from text: hours 2, digit 3 and index 1 give "2.32", i.e.
                // 2.32 h.
                double hrs = Double.valueOf(number_h1+"."+number_m1+hrss[number_s1]);

                updateDurValueHrs(hrs);

                // The end is moved only while the wheels are open, so the wheels' reconfiguration
                // during other updates does not shift the end.
                if (hrs_layout_bt1.getVisibility()==View.VISIBLE){
                    isChoose = true;
                    //小时转秒，加上开始时间
                    int second = UIUtils.get4out5inInt(hrs*60)*60;
                    // hrs × 60 gives minutes (139.2 for 2.32), which the helper turns into a whole
                    // number of minutes; times 60 gives seconds added to the start.
                    long endStamp = btStartStamp+second;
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
        aa2_m.setValue(s);
        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                number_m1 = newVal;
                if(number_h1<0)number_h1 =0;
                if(number_s1<0)number_s1 =0;

                double hrs = Double.valueOf(number_h1+"."+number_m1+hrss[number_s1]);
                updateDurValueHrs(hrs);
                if (hrs_layout_bt1.getVisibility()==View.VISIBLE){
                    isChoose = true;
                    //小时转秒，加上开始时间
                    int second = UIUtils.get4out5inInt(hrs*60)*60;
                    long endStamp = btStartStamp+second;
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
        aa3_s.setValue(s11);
        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                Log.e("onValueChange", "newVal_s= " + newVal);
                number_s1 = newVal;
                if(number_m1<0)number_m1 =0;
                if(number_h1<0)number_h1 =0;

                double hrs = Double.valueOf(number_h1+"."+number_m1+hrss[number_s1]);
                updateDurValueHrs(hrs);
                if (hrs_layout_bt1.getVisibility()==View.VISIBLE){
                    isChoose = true;
                    //小时转秒，加上开始时间
                    int second = UIUtils.get4out5inInt(hrs*60)*60;
                    long endStamp = btStartStamp+second;
                    upBreakTimeEndFromDur(endStamp);
                    Log.e("onValueChange", "second= " + second);

                }
            }
        });

    }

    /**
     * In 12-hour mode the last two characters, where the "hh:mm a" pattern puts the AM/PM marker,
     * are drawn at 10 dp; an empty value leaves the label as it was.
     */
    private void updateStartValue(String value) {
        if (value.length() != 0) {
            if (myApplication.getIs12_24tf() == 0) {
                bStartValue.setText(value);
            } else {
                SpannableString ss = new SpannableString(value);
                //一共有多少个字符
                int length = value.length();
                ss.setSpan(new AbsoluteSizeSpan(10, true), length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bStartValue.setText(ss);
            }

        }
    }

    /**
     * Same as updateStartValue for the end label, except that an empty value blanks the label.
     */
    private void updateEndValue(String value) {
        if (value.length() != 0) {
            if (myApplication.getIs12_24tf() == 0) {
                bEndValue.setText(value);
            } else {
                SpannableString ss = new SpannableString(value);
                //一共有多少个字符
                int length = value.length();
                ss.setSpan(new AbsoluteSizeSpan(10, true), length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bEndValue.setText(ss);
            }
        } else {
            bEndValue.setText("");
        }

    }

    /**
     * Binds the start pickers to mYear…mMinute. It runs on every start-row click, so listeners
     * from earlier calls are replaced each time.
     */
    private void initStartPicker() {
        final Calendar c = Calendar.getInstance();
        // A zero year or an empty time text marks the start fields as unset; they are then seeded
        // from the current date and time.
        if (mYear == 0 ) {
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(c.getTime());

        }
        // Time is treated as set whenever its text is non-empty, independently of the date fields.
        if (TextUtils.isEmpty(time)) {
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            time = formatHM.format(c.getTime());

        }

        // The hour and minute are set before a new time listener is attached, so only the listener
        // from a previous call can see this change, and its visibility check ignores it while the
        // picker is hidden.
        startTimePicker.setCurrentHour(mHour);
        startTimePicker.setCurrentMinute(mMinute);

        Log.e("initStartPicker", "mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("initStartPicker", "hhh = " + time);


        // DatePicker months are 0-based, matching mMonth; each date change recomputes the start
        // with the stored time text.
        startDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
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
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                // Picker changes count only while the start picker is open, so programmatic
                // updates made while it is hidden do not move the start.
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {

                    // Minutes are zero-padded but hours are not, so 9:05 becomes "9:05"; together
                    // with date this forms the "MMM dd, yyyy HH:mm" text that updateBreakTimeStart
                    // parses.
                    if (i1 < 10) {
                        time = i + ":0" + i1;
                    } else {
                        time = i + ":" + i1;
                    }
                    mHour = i;
                    mMinute = i1;
                    updateBreakTimeStart(date, time);
                }

            }
        });
    }

    /**
     * End-picker counterpart of initStartPicker, bound to mYear2…mMinute2 and feeding
     * updateBreakTimeEnd.
     */
    private void initEndPicker() {
        final Calendar c = Calendar.getInstance();
        if (mYear2 == 0 ) {
            mYear2 = c.get(Calendar.YEAR);
            mMonth2 = c.get(Calendar.MONTH);
            mDay2 = c.get(Calendar.DAY_OF_MONTH);
            date2 = formatYMD.format(c.getTime());

        }
        if (TextUtils.isEmpty(time2)) {
            mHour2 = c.get(Calendar.HOUR_OF_DAY);
            mMinute2 = c.get(Calendar.MINUTE);
            time2 = formatHM.format(c.getTime());

        }

        endTimePicker.setCurrentHour(mHour2);
        endTimePicker.setCurrentMinute(mMinute2);

        Log.e("initendPicker", "mm = " + mYear2 + " " + mMonth2 + " " + mDay2 + " " + mHour2 + " " + mMinute2);
        Log.e("initendPicker", "hhh = " + time2);


        endDatePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                c.set(year, month, day);
                date2 = formatYMD.format(c.getTime());
                mYear2 = year;
                mMonth2 = month;
                mDay2 = day;

                updateBreakTimeEnd(date2, time2);

            }
        });

        // As for the start, end time changes are applied only while the end picker layout is
        // visible; upBreakTimeEndFromDur relies on this when it re-seeds the hidden end picker.
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {

                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    if (i1 < 10) {
                        time2 = i + ":0" + i1;
                    } else {
                        time2 = i + ":" + i1;
                    }

                    mHour2 = i;
                    mMinute2 = i1;
                    updateBreakTimeEnd(date2, time2);
                }

            }
        });
    }

    /**
     * Parses the start text into a stamp, stores it as MyApplication's default start, and picks
     * the end from one of three sources. An end chosen in this dialog comes from endTimeBreak; a
     * stored distinct end comes from getChangeBt(); otherwise the end is set to the start.
     */
    private void updateBreakTimeStart(String dataS, String timeS) {
        startTimeBreak = "" + dataS + " " + timeS;
        long start_in = UIUtils.StringTotimeStamp(startTimeBreak, "MMM dd, yyyy HH:mm");
        String timeClick = UIUtils.timeStampToString("" + start_in, "EEE MMM dd, yyyy");
        myApplication.setBtStartDefaultStamp(start_in);


        if (endTimeBreak != null && endTimeBreak.length() != 0) {
            long end_in = UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");
            btStartStamp = start_in;
            btEndStamp = end_in;
            if (myApplication.getIs12_24tf() == 0) {
                // In 24-hour mode the label uses the time text as picked, e.g. "9:05", not a
                // re-formatted "09:05".
                String datatimeStart = (timeClick + " at " + timeS);
                updateStartValue(datatimeStart);
            } else {
                String datatimeStart_am = (timeClick + " at " + UIUtils.timeStampToStringAM("" + start_in, "hh:mm a"));
                updateStartValue(datatimeStart_am);
            }

            updateDur(start_in, end_in);

        } else {
            // With a distinct end stored elsewhere, moving the start keeps that end and the
            // duration grows or shrinks; start 9:00 with stored end 10:00 gives 1 hr 0 mins.
            if (myApplication.getChangeBt()) {
                if (myApplication.getIs12_24tf() == 0) {
                    String datatimeStart = (timeClick + " at " + timeS);
                    updateStartValue(datatimeStart);
                } else {
                    String datatimeStart_am = (timeClick + " at " + UIUtils.timeStampToStringAM("" + start_in, "hh:mm a"));
                    updateStartValue(datatimeStart_am);
                }
                btStartStamp = start_in;
                long end_in = myApplication.getBtEndDefaultStamp();
                btEndStamp=end_in;
                updateDur(btStartStamp,btEndStamp);
            } else {
                if (myApplication.getIs12_24tf() == 0) {
                    String datatimeStart = (timeClick + " at " + timeS);
                    updateStartValue(datatimeStart);
                } else {
                    String datatimeStart_am = (timeClick + " at " + UIUtils.timeStampToStringAM("" + start_in, "hh:mm a"));
                    updateStartValue(datatimeStart_am);
                }
                // Without a chosen end, the stored default end and btEndStamp follow the start.
                btStartStamp = start_in;
                btEndStamp = start_in;
                myApplication.setBtEndDefaultStamp(start_in);
                updateDur(btStartStamp,btEndStamp);

            }

        }

    }

    /**
     * Parses the end text and pairs it with the stored default start, then refreshes the end label
     * and the duration. The end is not written back to MyApplication here.
     */
    private void updateBreakTimeEnd(String dataS, String timeS) {
        endTimeBreak = "" + dataS + " " + timeS;
        long start_in = myApplication.getBtStartDefaultStamp();
        long end_in = UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");
        String timeClick = UIUtils.timeStampToString("" + end_in, "EEE MMM dd, yyyy");
        btStartStamp = start_in;
        btEndStamp = end_in;
        if (myApplication.getIs12_24tf() == 0) {
            String datatimeStart = (timeClick + " at " + timeS);
            updateEndValue(datatimeStart);
        } else {
            String datatimeStart_am = (timeClick + " at " + UIUtils.timeStampToStringAM("" + end_in, "hh:mm a"));
            updateEndValue(datatimeStart_am);
        }

        updateDur(start_in, end_in);

    }


    /**
     * Restores the activity's status bar when the dialog goes away. Preference state 1 and state 0
     * with night mode off take the translucent, light-icon path; state 2 and state 0 with night
     * mode on use black1.
     */
    private void initBlack() {

        // Read from the "timeRound" preferences under the key held in myApplication.black_theme; a
        // missing value reads as 0, following the system night mode.
        int statusbar_state = preferences.getInt(myApplication.black_theme, 0);
        //白色
        if (statusbar_state == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);


        } else if (statusbar_state == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (statusbar_state == 0) {
            int cc = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (Configuration.UI_MODE_NIGHT_NO == cc) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);


            } else if (Configuration.UI_MODE_NIGHT_YES == cc) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }

    }

    /**
     * Status-bar styling while the dialog is open: the same state branches as initBlack, but the
     * light path only sets na_color. Called from onStart and undone by initBlack.
     */
    private void initBlack2() {

        int statusbar_state = preferences.getInt(myApplication.black_theme, 0);
        //白色
        if (statusbar_state == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (statusbar_state == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (statusbar_state == 0) {
            int cc = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (Configuration.UI_MODE_NIGHT_NO == cc) {

                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (Configuration.UI_MODE_NIGHT_YES == cc) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }

    }

    /**
     * Handles the row toggles: opening one picker closes the other and commits its value, and
     * focus is cleared so the keyboard hides before a picker shows.
     */
    @Override
    public void onClick(View view) {
        //点击切换，start date\end date\start time\end time
        switch (view.getId()) {
            case R.id.break_time_x:
                dimissDialog2();
                break;
            // The start fields always reload from the stored default start, so reopening the
            // picker shows the start last committed, not a half-scrolled value.
            case R.id.start_frg:
                isChoose = true;
                //正确 start is D Default
                DefaultStampS = myApplication.getBtStartDefaultStamp();
                 DefaultDateS = UIUtils.timeStampToDate(DefaultStampS);
                mYear = Integer.valueOf(formatY.format(DefaultDateS));
                mMonth = Integer.valueOf(formatM.format(DefaultDateS)) - 1;
                mDay = Integer.valueOf(formatD.format(DefaultDateS));
                date = formatYMD.format(DefaultDateS);
                mHour = Integer.valueOf(formatH.format(DefaultDateS));
                mMinute = Integer.valueOf(formatMin.format(DefaultDateS));
                time = formatHM.format(DefaultDateS);

                // Closing an open picker commits its value; opening it only binds the pickers to
                // the loaded values below.
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    //更改新的开始时间
                    updateBreakTimeStart(date, time);

                    start_timepicker_layout.setVisibility(View.GONE);
                } else {
                    start_timepicker_layout.setVisibility(View.VISIBLE);
                }
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                }
                // The wheel row is hidden so that its listeners stop moving the end while the
                // start is being edited.
                hrs_layout_bt1.setVisibility(View.GONE);
                if (newEntryActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) newEntryActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                // Called after the visibility change so the pickers are bound only to the reloaded
                // values.
                initStartPicker();
                break;

            case R.id.end_frg:
                isChoose = true;

                // End fields are seeded only the first time (mYear2 still 0). With no distinct
                // stored end the seed is one minute after the stored end, so start 10:00 gives end
                // 10:01.
                if (mYear2 == 0) {
                    if (myApplication.getChangeBt()) {
                        //正确 end is D Default
                        DefaultStampE = myApplication.getBtEndDefaultStamp();
                         DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                        mYear2 = Integer.valueOf(formatY.format(DefaultDateE));
                        mMonth2 = Integer.valueOf(formatM.format(DefaultDateE)) - 1;
                        mDay2 = Integer.valueOf(formatD.format(DefaultDateE));
                        date2 = formatYMD.format(DefaultDateE);
                        mHour2 = Integer.valueOf(formatH.format(DefaultDateE));
                        mMinute2 = Integer.valueOf(formatMin.format(DefaultDateE));
                        time2 = formatHM.format(DefaultDateE);

                    } else {
                        //+1min end is D Default
                        DefaultStampE = myApplication.getBtEndDefaultStamp() + 60;
                         DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                        mYear2 = Integer.valueOf(formatY.format(DefaultDateE));
                        mMonth2 = Integer.valueOf(formatM.format(DefaultDateE)) - 1;
                        mDay2 = Integer.valueOf(formatD.format(DefaultDateE));
                        date2 = formatYMD.format(DefaultDateE);
                        mHour2 = Integer.valueOf(formatH.format(DefaultDateE));
                        mMinute2 = Integer.valueOf(formatMin.format(DefaultDateE));
                        time2 = formatHM.format(DefaultDateE);
                        Log.e("end_Frg", "end_frg = " + UIUtils.timeStampToString("" + DefaultStampE, "MMM dd, yyyy HH:mm"));

                    }
                }
                // Both branches commit the end, so just opening the picker already saves the
                // seeded end; in the example above the duration becomes 0 hrs 1 min.
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                } else {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.VISIBLE);
                }
                // Committing an open start picker keeps the start current before the end picker
                // takes over.
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(date, time);
                    start_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);
                if (newEntryActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) newEntryActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                initEndPicker();

                break;

            // Toggles the decimal-hour wheels and closes both date pickers, so only one editor is
            // active.
            case R.id.duration_time01_bt1:
                end_timepicker_layout.setVisibility(View.GONE);
                start_timepicker_layout.setVisibility(View.GONE);
                if (hrs_layout_bt1.getVisibility()==View.VISIBLE){
                    hrs_layout_bt1.setVisibility(View.GONE);
                }else {
                    hrs_layout_bt1.setVisibility(View.VISIBLE);
                }
                break;
            // Switches the minute display to its edit field; needChange and isChoose record that
            // the user started editing.
            case R.id.min_bt1:
            case R.id.min_text_bt1:

                isChoose = true;
                needChange = true;
                min_text_bt1.setVisibility(View.GONE);
                min_edt_bt1.setVisibility(View.VISIBLE);
                min_edt_bt1.setFocusable(true);
                min_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);

                if (newEntryActivity != null) {
                    InputMethodManager imm = (InputMethodManager) newEntryActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);//show

                }
                break;
            // Same switch for the hour field, with the keyboard requested for the hour field
            // itself.
            case R.id.dur_h_text_bt1:

                isChoose = true;
                needChange =true;
                dur_h_text_bt1.setVisibility(View.GONE);
                h_edt_bt1.setVisibility(View.VISIBLE);
                h_edt_bt1.setFocusable(true);
                h_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);

                if (newEntryActivity != null) {
                    InputMethodManager imm = (InputMethodManager) newEntryActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(h_edt_bt1, InputMethodManager.SHOW_FORCED);//show

                }

                break;

            // Taps on empty parts of the sheet end text editing by clearing focus, which also
            // restores a blank field from its hint through the focus listener.
            case R.id.kk_parent:
            case R.id.kk_view:
                if (newEntryActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) newEntryActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

}
