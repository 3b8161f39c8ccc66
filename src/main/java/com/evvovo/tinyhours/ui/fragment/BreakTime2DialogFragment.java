/*
 * Shows a bottom-sheet dialog where the user picks a break's start and end and sees its length,
 * either as hour and minute fields or as decimal hours on three wheels. initData seeds the start,
 * and the end when editing, from MyApplication and fills the labels through updateDur. The start
 * and end rows open date and time pickers whose listeners call updateBreakTimeStart or
 * updateBreakTimeEnd; these set btStartStamp and btEndStamp, in seconds, and recompute the
 * duration. Typed or wheel-picked durations go the other way: upBreakTimeEndFromDur turns start
 * plus duration into a new end and moves the end picker to it. MyApplication's
 * BtStartDefaultStamp2 and BtEndDefaultStamp2 hold the chosen start and end between these steps.
 * The back key, a touch outside the sheet and the close button all lead to dimissDialog, which
 * checks the range and slides the sheet out; at the end of that animation a valid break goes to
 * EntryDetailActivity.addBreakTimeItem.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.DatePicker;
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
import com.evvovo.tinyhours.ui.activity.EntryDetailActivity;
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
 * One onClick handles every clickable row, switching on the view id; the listeners are attached in
 * initListener, after the views have been found.
 */
public class BreakTime2DialogFragment extends DialogFragment implements View.OnClickListener{


    /**
     * Set when a dismissal starts in the valid branch or the no-end branch of dimissDialog, so
     * repeated touches or back presses start no second slide-out; onAnimationEnd clears it.
     */
    private  boolean isClick=false;
    private boolean isChoose=false;
    private TextView mTextViewMin,mTextViewHour,mTextViewHrs;
    private RelativeLayout mClear;
    private View mView;
    private LinearLayout hrs_layout_bt1,kk_parent;
    private View kk_view;
    private FrameLayout mParent;
    private View mDecorView;
    private View bg_transparent;
    private RelativeLayout duration_time01_bt1;
    private EditText h_edt_bt1,min_edt_bt1;
    private TextView min_text_bt1,hrs_text_bt1,dur_h_text_bt1;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private RelativeLayout   bStart, bEnd,dur_frg;
    private TextView  bStartValue, bEndValue;
    private LinearLayout start_timepicker_layout, end_timepicker_layout;

    private TimePicker startTimePicker, endTimePicker;

    /**
     * Times in seconds: durations divide the difference by 3600, and typed hours add h*3600. An
     * end of 0 makes dimissDialog close without saving.
     */
    private long btStartStamp=0L,btEndStamp=0L;

    private  DatePicker startDatePicker, endDatePicker;

    /**
     * date and date2 use "MMM dd, yyyy", and time and time2 use "H:mm" or "HH:mm". They are joined
     * with a space and parsed with "MMM dd, yyyy HH:mm" in updateBreakTimeStart and
     * updateBreakTimeEnd.
     */
    private String date, time, date2, time2;
    private String startTimeBreak,endTimeBreak;
    /**
     * A year of 0 means the start fields are unset; initStartPicker then falls back to the current
     * date. onDestroy resets them to this state.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * End-side copy of the fields above. mYear2 == 0 also tells the end_frg2 click to seed them
     * from the stored end on the first open.
     */
    private int mYear2, mMonth2, mDay2, mHour2, mMinute2;
    private  EntryDetailActivity entryDetailActivity;
    /**
     * Each format pulls out one field as a number. formatM yields a 1-based month, so every caller
     * subtracts 1 before passing it to DatePicker, whose months start at 0.
     */
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");


    MyApplication myApplication = MyApplication.getInstance();

    /**
     * Start and end read from MyApplication when a picker panel is opened; DefaultDateS and
     * DefaultDateE are the same instants as Date objects.
     */
    private long DefaultStampS=0;
    private long DefaultStampE=0;

    private Date DefaultDateS,DefaultDateE;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * The result of the last check in dimissDialog; the out-animation's end callback saves the
     * break only while it is true.
     */
    private  boolean isCorrectStatus=true;
    /**
     * Rounded decimal hours, with duration_h and duration_m as whole hours and leftover minutes.
     * All three are handed to addBreakTimeItem together.
     */
    private  double duration_all=0;
    private int duration_h,duration_m;

    private String dur_startText,dur_endText;
        /**
         * Hours and minutes parsed from the edit fields by the debounced runnables, with
         * changeHstr and changeMinstr as their text before parsing.
         */
        private int changeH=0;
        private   int changeMin=0;
             private String changeHstr="0";
    private String changeMinstr="0";
    /**
     * Main-thread handler for the 500 ms debounce of typed hours and minutes; each runnable is
     * removed and posted again on every edit.
     */
    private Handler mHandler;

    private Runnable mMinuteRunnable ;
    private Runnable mHourRunnable ;

    /**
     * Start plus typed duration, e.g. start 1000, 1 h 30 min gives 1000 + 3600 + 1800 = 6400.
     */
    private long changeEndStamp=0;

    private boolean haveFocus=false;
    private NumberPicker aa1_h,aa2_m,aa3_s;
    /**
     * Last value of each wheel. number_s1 is an index into hrss, not the digit itself; index 3
     * stands for digit "5".
     */
    private int number_h1=0,number_m1=0,number_s1=0;
    /**
     * Labels "0" to "999" for the whole-hour wheel, filled in initView, so hours from 0 to 999 can
     * be shown.
     */
    private  String[] hrsh = new String[1000];//大小时,显示
    /**
     * Labels for the first decimal digit of the hours.
     */
    private String[] hrsm = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * The only second decimal digits the hundredths wheel offers. initNumberPicker maps a digit to
     * its index here, and any other digit falls back to index 0.
     */
    private String[] hrss = {"0", "2", "3", "5", "7", "8"};
    private boolean needChange=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");

        // The light layout is inflated first so mView is set even when light_dark is 0 and the
        // night-mode bits are neither NO nor YES. Otherwise it is replaced: 1 is light, 2 is dark,
        // and 0 follows the system night mode.
        mView = inflater.inflate(R.layout.break_time2_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.break_time2_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.break_time2_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int a = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (a == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.break_time2_dialog, container, false);
            } else if (a == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.break_time2_dialog_dark, container, false);
            }
        }
        // Uses getDialog(), so it relies on DialogFragment having built the dialog before
        // onCreateView runs.
        initDialogView();
        return mView;
    }

    /**
     * Full-width sheet at the bottom with a transparent window and no dimming. The dim effect
     * comes from the activity's et_trans_bg view, shown in onStart and hidden in onStop.
     */
    public void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A transparent decor background keeps the window frame from showing around the
            // sheet's own rounded or colored layout.
            mDecorView.setBackground(new ColorDrawable(0x00000000));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Dimming is turned off here because the activity's et_trans_bg view supplies it instead.
        attributes.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // Order matters: views must be found before initData reads and fills them, and the touch
        // and key handlers are set up after the data is in place.
        initIntAnimation();

        initView();

        initData();

        touchOutShowDialog();

        // Makes the root view hold focus so the back-key listener installed here receives
        // KEYCODE_BACK.
        getFocus();
        Log.e("TTAG","到底是:"+min_edt_bt1.getText().toString()+","+min_edt_bt1.getHint());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called again on each start so the root view takes focus back after the dialog returns
        // from the background.
        getFocus();

        Log.e("timeRounddialog", "onStart");
        // Shows the activity's dim overlay while the dialog is visible; onStop and the end of the
        // out-animation hide it again.
        bg_transparent.setVisibility(View.VISIBLE);
        //设置状态栏颜色
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Restores the activity's normal status bar and removes the dim overlay when the dialog
        // stops being visible.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        // Cancels the running slides so no animation outlives the view.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // The listener is removed first so its end callback, which dismisses and calls into
            // the activity, cannot run after destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }

        isChoose=false;
        // Resets dates to the unset sentinels (year 0, empty time) so the next instance seeds its
        // pickers afresh.
        mYear=0;mMonth=0;mDay=0;date="";mHour=0;mMinute=0;time="";
        mYear2=0;mMonth2=0;mDay2=0;date2="";mHour2=0;mMinute2=0;time2="";
        startTimeBreak="";endTimeBreak="";
        entryDetailActivity=null;
        btStartStamp=0;btEndStamp=0;

        super.onDestroy();
    }

    private void initData(){
        // Both runnables read both fields, so whichever field changes gives the same end: start +
        // hours*3600 + minutes*60.
        mHandler=new Handler();
        mMinuteRunnable= new Runnable() {
                @Override
                public void run() {
                    changeMinstr="";
                    changeHstr="";

                    // A field that has focus was emptied by its focus listener, which moved the
                    // old value into the hint. Empty text therefore falls back to the hint, then
                    // to "0".
                    changeMinstr = min_edt_bt1.getText().toString();
                    changeHstr = h_edt_bt1.getText().toString();
                    if(TextUtils.isEmpty(changeMinstr)){
                        changeMinstr = min_edt_bt1.getHint().toString();
                        if(TextUtils.isEmpty(changeMinstr)){
                            changeMinstr="0";
                        }
                    }

                    if(TextUtils.isEmpty(changeHstr)){
                        changeHstr = h_edt_bt1.getHint().toString();
                        if(TextUtils.isEmpty(changeHstr)){
                            changeHstr="0";
                        }
                    }


                    // Only acts while an edit field has focus. Programmatic setText in
                    // updateDurValue is followed by clearFocus, so those updates fire this
                    // runnable but never change the end time.
                    if (min_edt_bt1.hasFocus()||h_edt_bt1.hasFocus()) {
                        if(changeMinstr.length()!=0&&changeHstr.length()!=0) {
                            changeMin =  Integer.valueOf(changeMinstr);
                            changeH =  Integer.valueOf(changeHstr);

                            // Example: start 36000, h "2", m "15" gives 36000 + 7200 + 900 = 44100
                            // as the new end.
                            changeEndStamp=btStartStamp+changeH*3600L+changeMin*60L;
                            upBreakTimeEndFromDur(changeEndStamp);
                        }
                    }

                    // Picks the singular label only for exactly 1 minute.
                    mTextViewMin.setText(Integer.parseInt(changeMinstr) == 1 ? "min" : "mins");
                }
            };

             // Same steps as mMinuteRunnable, posted from the hour field's watcher. It ends by
             // updating the hour label, "hr" for exactly 1 and "hrs" otherwise.
             mHourRunnable= new Runnable() {
                @Override
                public void run() {

                    h_edt_bt1.getText().toString();

                    changeMinstr="";
                    changeHstr="";
                    changeHstr = h_edt_bt1.getText().toString();
                    changeMinstr = min_edt_bt1.getText().toString();

                    changeHstr = h_edt_bt1.getText().toString();
                    if(TextUtils.isEmpty(changeMinstr)){
                        changeMinstr = min_edt_bt1.getHint().toString();
                        if(TextUtils.isEmpty(changeMinstr)){
                            changeMinstr="0";
                        }
                    }

                    if(TextUtils.isEmpty(changeHstr)){
                        changeHstr = h_edt_bt1.getHint().toString();
                        if(TextUtils.isEmpty(changeHstr)){
                            changeHstr="0";
                        }
                    }


                    if (min_edt_bt1.hasFocus()||h_edt_bt1.hasFocus()) {
                        if(changeHstr.length()!=0&&changeMinstr.length()!=0) {
                            changeH = Integer.valueOf(changeHstr);
                            changeMin = Integer.valueOf(changeMinstr);
                            // The new end is computed from btStartStamp, which
                            // upBreakTimeEndFromDur then overwrites with the stored start.
                            changeEndStamp = btStartStamp + changeH * 3600L + changeMin * 60L;

                            upBreakTimeEndFromDur(changeEndStamp);
                        }
                     }


                    mTextViewHour.setText(Integer.parseInt(changeHstr) == 1 ? "hr" : "hrs");
                }
            };

        // The cast assumes this dialog is only hosted by EntryDetailActivity; addBreakTimeItem and
        // the keyboard calls need that type.
        entryDetailActivity = (EntryDetailActivity) getActivity();
        // The "timeRound" preferences hold the status-bar theme key read by initBlack and
        // initBlack2.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        DefaultStampS = myApplication.getBtStartDefaultStamp2();
        btStartStamp = DefaultStampS;
        // Start label such as "Thu May 20, 2021 at 09:30", with the time part in 24-hour or "hh:mm
        // a" form depending on getIs12_24tf().
        String startVal = UIUtils.timeStampToString("" + DefaultStampS, "EEE MMM dd, yyyy") + " at "
                + (myApplication.getIs12_24tf() == 0 ? UIUtils.timeStampToString("" + DefaultStampS, "HH:mm")
                : UIUtils.timeStampToStringAM("" + DefaultStampS, "hh:mm a"));
        updateStartValue(startVal);
        Log.e("ttag", "刚进来:" + startVal);
        // The decimal-hours wheel panel starts closed; the duration_time01_bt2 row toggles it.
        hrs_layout_bt1.setVisibility(View.GONE);
        // hrs_zhidu 0 shows the hour and minute fields (dur_frg); any other value shows the
        // decimal-hours row.
        if (myApplication.hrs_zhidu == 0) {
            duration_time01_bt1.setVisibility(View.GONE);
            dur_frg.setVisibility(View.VISIBLE);
        } else {
            duration_time01_bt1.setVisibility(View.VISIBLE);
            dur_frg.setVisibility(View.GONE);
        }
        Log.e("TAG", "新建:" + myApplication.getChangeBt());
        // Editing an existing break: the stored end is loaded and the duration shown from both
        // stamps.
        if (myApplication.getChangeBt()) {//编辑已存在的休息时间
            DefaultStampE = myApplication.getBtEndDefaultStamp2();
            Log.e("TTAG", "def:" + DefaultStampE + "," + DefaultStampS);
            btEndStamp = DefaultStampE;
            String endVal = UIUtils.timeStampToString("" + DefaultStampE, "EEE MMM dd, yyyy") + " at "
                    + (myApplication.getIs12_24tf() == 0 ? UIUtils.timeStampToString("" + DefaultStampE, "HH:mm")
                    : UIUtils.timeStampToStringAM("" + DefaultStampE, "hh:mm a"));
            Log.e("TTAG", "开始时:" + startVal + "=======" + endVal);
            updateEndValue(endVal);
            updateDur(DefaultStampS, DefaultStampE);
        } else {
            Log.e("TTAG", "初始:" + DefaultStampS + "," + min_edt_bt1.getHint());
            // New break: the end starts equal to the start, is written back to MyApplication, and
            // the duration shows 0 hours 0 minutes.
            myApplication.setBtEndDefaultStamp2(DefaultStampS);
            btEndStamp = DefaultStampS;
            updateEndValue(startVal);
            updateDur(0L, 0L);
            Log.e("TTAG", "初始时间:" + endTimePicker.getHour() + "," + endTimePicker.getMinute());
        }
        // Listeners are attached last, after the first labels and fields have been filled.
        initListener();
    }

    private void initView() {

        // Fills the hour-wheel labels before initNumberPicker first passes hrsh to
        // setDisplayedValues.
        for (int i = 0; i < 1000; i++) {//大小时,显示
            hrsh[i] = i + "";
        }

        aa1_h = (NumberPicker) mView.findViewById(R.id.aa1_bt2);
        aa2_m = (NumberPicker) mView.findViewById(R.id.aa2_bt2);
        aa3_s = (NumberPicker) mView.findViewById(R.id.aa3_bt2);
        hrs_layout_bt1=(LinearLayout)mView.findViewById(R.id.hrs_layout_bt2);
        kk_parent=(LinearLayout)mView.findViewById(R.id.kk_parent2);
        kk_view=mView.findViewById(R.id.kk_view2);
        duration_time01_bt1=(RelativeLayout) mView.findViewById(R.id.duration_time01_bt2);
        h_edt_bt1=(EditText) mView.findViewById(R.id.h_edt_bt2);
        dur_h_text_bt1 =(TextView) mView.findViewById(R.id.dur_h_text_bt2);
        min_edt_bt1=(EditText) mView.findViewById(R.id.min_edt_bt2);
        min_text_bt1=(TextView) mView.findViewById(R.id.min_text_bt2);
        hrs_text_bt1=(TextView) mView.findViewById(R.id.hrs_text_bt2);
        dur_frg=(RelativeLayout) mView.findViewById(R.id.dur_frg2);
        mTextViewMin=(TextView)mView.findViewById(R.id.min_bt2);
        mTextViewHour=(TextView)mView.findViewById(R.id.hr_bt2);
        mTextViewHrs = (TextView) mView.findViewById(R.id.gi2_bt2);



        mClear=(RelativeLayout)mView.findViewById(R.id.break_time2_x);
        mParent=(FrameLayout)mView.findViewById(R.id.break_time2_parent);
        // The dim overlay lives in the activity's layout, not in this dialog's view.
        bg_transparent=getActivity().findViewById(R.id.et_trans_bg);


        bStart = (RelativeLayout) mView.findViewById(R.id.start_frg2);
        bEnd = (RelativeLayout) mView.findViewById(R.id.end_frg2);
        bStartValue = (TextView) mView.findViewById(R.id.start_frg2_value);
        bEndValue = (TextView) mView.findViewById(R.id.end_frg2_value);


        start_timepicker_layout = (LinearLayout) mView.findViewById(R.id.et_start_timepicker_layout);
        end_timepicker_layout = (LinearLayout) mView.findViewById(R.id.et_end_timepicker_layout);

        startDatePicker = (DatePicker) mView.findViewById(R.id.et_start_datePicker);
        startTimePicker = (TimePicker)mView.findViewById(R.id.et_start_timePicker);
        endDatePicker = (DatePicker) mView.findViewById(R.id.et_end_datePicker);
        endTimePicker = (TimePicker) mView.findViewById(R.id.et_end_timePicker);


        // The pickers stay in 24-hour mode in either format setting; only the labels switch to
        // AM/PM.
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(startDatePicker);
        UIUtils.resizePicker(startTimePicker);
        UIUtils.resizePicker(endDatePicker);
        UIUtils.resizePicker(endTimePicker);

    }

    private void initListener(){

        // A clickable sheet consumes touches inside it, so they never reach the decor-view touch
        // listener that dismisses the dialog.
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

        // Hours are limited to -999..999 and minutes to -59..59 as typed.
        h_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-999.0f, 999.0f)});
        min_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-59.0f, 59.0f)});
        // Watchers and focus listeners are attached on a later pass of the main loop, so only
        // changes after this setup pass reach them.
        new Handler().postDelayed(new Runnable() {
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
                        if (mHourRunnable != null){
                            // Debounce: each keystroke cancels the pending run and schedules a new
                            // one 500 ms later, so typing "12" quickly gives one update for 12.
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
                        if (mMinuteRunnable != null){
                            mHandler.removeCallbacks(mMinuteRunnable);
                        }
                        mHandler.postDelayed(mMinuteRunnable, 500);

                    }
                });

                h_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);

                            haveFocus=true;
                            // Moves the current value into the hint and clears the text, so the
                            // user types fresh while the old value stays visible. Pickers are
                            // closed to make room for the keyboard.
                            h_edt_bt1.setHint(h_edt_bt1.getText().toString());
                            h_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);

                            showKeyBoard();
                        }else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                            // Losing focus with nothing typed restores the previous value from the
                            // hint, so the field is never left empty.
                            if (h_edt_bt1.getText().length()==0) {
                                h_edt_bt1.setText(h_edt_bt1.getHint());
                            }

                            haveFocus=false;
                        }
                    }
                });

                min_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);

                            haveFocus=true;
                            // Same fresh-entry handling as the hour field: the old minutes go to
                            // the hint and the text is cleared.
                            min_edt_bt1.setHint(min_edt_bt1.getText().toString());
                            min_edt_bt1.setText("");
                            start_timepicker_layout.setVisibility(View.GONE);
                            end_timepicker_layout.setVisibility(View.GONE);

                            showKeyBoard();
                        }else {
                            Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                            if (min_edt_bt1.getText().length()==0) {
                                min_edt_bt1.setText(min_edt_bt1.getHint());
                            }
                            haveFocus=false;
                        }
                    }
                });


            }
        },0);


    }

    /**
     * 强制弹出软键盘
     */
    private void showKeyBoard() {
        // Requests the keyboard for min_edt_bt1 whichever field gained focus.
        if (entryDetailActivity != null) {
            InputMethodManager inputManager = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            //只是弹出软键盘 show keyBoard
            inputManager.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);
        }
    }


    /**
     * 通过持续时间来设置结束时间
     * @param EndTime
     */
    private void upBreakTimeEndFromDur(long EndTime){

        // Keeps the end as text at minute precision; once it is set, updateBreakTimeStart reuses
        // it instead of the stored end.
        endTimeBreak=UIUtils.timeStampToString(""+EndTime, "MMM dd, yyyy HH:mm");

        // The start always comes from MyApplication, so a duration is always measured from the
        // stored start.
        long oldStart=myApplication.getBtStartDefaultStamp2();
        long newEnd=EndTime;

        String head_time=UIUtils.timeStampToString(""+newEnd, "EEE MMM dd, yyyy");//Thu May 20, 2021
        //开始时间为旧的，结束时间和持续时间为新的
        btStartStamp=oldStart;
        btEndStamp=newEnd;

        if (myApplication.getIs12_24tf() == 0) {
            String heads_time=UIUtils.timeStampToString(""+newEnd, "HH:mm");
            String val=head_time+" at "+heads_time;
            Log.e("TTAG EndValue","11:"+val);

            updateEndValue(val);
        } else {

            String heads_time=UIUtils.timeStampToStringAM(""+newEnd, "hh:mm a");
            String val=head_time+" at "+heads_time;
            Log.e("TTAG EndValue","22:"+val);
            updateEndValue(val);
        }


        //结束时间:MMM dd, yyyy HH:mm
        Date myEndDate=UIUtils.timeStampToDate(newEnd);

        // Copies the new end into the end picker's fields, with the month made 0-based, so
        // initEndPicker moves the pickers to it. The end time listener acts only while its panel
        // is visible, and both callers hide that panel, so these moves do not loop back into
        // updateBreakTimeEnd.
        mYear2=Integer.valueOf(formatY.format(myEndDate));mMonth2=Integer.valueOf(formatM.format(myEndDate))-1;//Java月份从0开始算
        mDay2=Integer.valueOf(formatD.format(myEndDate));date2= formatYMD.format(myEndDate);
        mHour2=Integer.valueOf(formatH.format(myEndDate));mMinute2=Integer.valueOf(formatMin.format(myEndDate));time2= formatHM.format(myEndDate);

        Log.e("TTAG","格式化:"+mHour2+","+mMinute2);
        initEndPicker();

        // updateDurData rather than updateDur: the duration is recalculated without writing back
        // into the field being typed, which would reset it and retrigger its watcher.
        updateDurData(oldStart,newEnd);

    }

    private void updateDurData(long starts, long ends){
        // Duration in hours from seconds; the integer part is truncated. For example, 5400 s gives
        // 1.5 h, so a = 1.
        double dur=(ends-starts)/3600.0;
        String durstr=dur+"";
        int a=(int)dur;//小时
        // Builds the BigDecimal from the double's text, so 1.1 - 1 gives exactly 0.1 rather than a
        // long binary fraction. That fraction times 60 becomes the minutes (0.5 gives 30), passed
        // through UIUtils.get4out5in and get4out5inInt.
        BigDecimal b=new BigDecimal(durstr);
        BigDecimal c=new BigDecimal(a);
        BigDecimal zheng=b.subtract(c);//小数部分

        double minutes=UIUtils.get4out5in(zheng.doubleValue()*60);
        int d= UIUtils.get4out5inInt(minutes);

        duration_h = a;
        duration_m = d;//可以四舍五入
        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString("" + btStartStamp, "HH:mm");
            dur_endText = UIUtils.timeStampToString("" + btEndStamp, "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToStringAM("" + btStartStamp, "hh:mma");
            dur_endText = UIUtils.timeStampToStringAM("" + btEndStamp, "hh:mma");
        }
        // duration_all is the whole duration in hours after UIUtils.get4out5in.
        double duration_h2=UIUtils.get4out5in(dur);
        duration_all=duration_h2;

    }


    private void initStartPicker() {
        final Calendar c = Calendar.getInstance();
        // A zero year or an empty time is read as unset, and the current date and time are used
        // instead.
        if (mYear == 0) {
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(c.getTime());
        }
        if (TextUtils.isEmpty(time)) {
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            time = formatHM.format(c.getTime());
        }

        startTimePicker.setCurrentHour(mHour);
        startTimePicker.setCurrentMinute(mMinute);
        Log.e("initStartPicker", "mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("initStartPicker", "hhh = " + time);
        // init sets the date and replaces the date listener in one call; each change updates the
        // start and the duration.
        startDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {

                c.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(c.getTime());
                mYear = year;mMonth = monthOfYear;mDay = dayOfMonth;//记录

                updateBreakTimeStart(date, time);
            }
        });
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Reacts only while the start panel is shown, so setCurrentHour and
                // setCurrentMinute calls made while it is hidden do not change the start. Minutes
                // are zero-padded, e.g. 9 and 5 give "9:05".
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    if (minute < 10) {
                        time = hourOfDay + ":" + "0" + minute;
                    } else {
                        time = hourOfDay + ":" + minute;
                    }

                    mHour = hourOfDay;mMinute = minute;//记录
                    updateBreakTimeStart(date, time);
                }
            }
        });
    }

    private void initEndPicker() {
        final Calendar c = Calendar.getInstance();
        // Same unset fallback as initStartPicker, for the end fields.
        if (mYear2 == 0) {
            mYear2 = c.get(Calendar.YEAR);
            mMonth2 = c.get(Calendar.MONTH);
            mDay2 = c.get(Calendar.DAY_OF_MONTH);
            date2 = formatYMD.format(c.getTime());
        }
        if (TextUtils.isEmpty(time2)) {
            mHour2 = c.get(Calendar.HOUR_OF_DAY);
            time2 = formatHM.format(c.getTime());
            mMinute2 = c.get(Calendar.MINUTE);
        }
        endTimePicker.setCurrentHour(mHour2);
        endTimePicker.setCurrentMinute(mMinute2);

        endDatePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {

                c.set(year, monthOfYear, dayOfMonth);
                date2 = formatYMD.format(c.getTime());
                mYear2 = year;mMonth2 = monthOfYear;mDay2 = dayOfMonth;//记录

                Log.e("TTAG", "初始化日期选择:" + date2 + "==" + time2);

                updateBreakTimeEnd(date2, time2);
            }
        });

        // The end time listener is replaced 10 ms later, after the hour and minute above have been
        // applied to the picker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                        // Reacts only while the end panel is shown. upBreakTimeEndFromDur calls
                        // initEndPicker with the panel hidden, so a typed duration does not bounce
                        // back through here.
                        if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                            Log.e("TTAG","时分:"+hourOfDay+","+minute);
                            if (minute < 10) {
                                time2 = hourOfDay + ":" + "0" + minute;
                            } else {
                                time2 = hourOfDay + ":" + minute;
                            }


                            mHour2 = hourOfDay;mMinute2 = minute;//记录2
                            Log.e("TTAG","日期选择变动:"+date2+"==="+time2+",小时:"+mHour2+",分钟:"+mMinute2);
                            updateBreakTimeEnd(date2, time2);

                        }
                    }
                });
            }
        },10);


    }

    private void initIntAnimation() {

        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        // Slides the sheet up from one own height below into place over 100 ms.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        // Fill-after keeps the view at the final position instead of snapping back to where the
        // animation started.
        mIntoSlide.setFillAfter(true);//动画结束后view在动画结束的位置停留
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog() {

        //隐藏键盘
        if (entryDetailActivity != null) {
            // Clearing focus first lets the focus listeners restore any emptied field from its
            // hint before the dialog closes.
            h_edt_bt1.clearFocus();
            min_edt_bt1.clearFocus();
            InputMethodManager imm = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
        }

        //判断开始到结束的时长是否正确
        if (btEndStamp!=0) {
            // Both stamps must lie within [getBtSmallStamp2(), getBtBigStamp2()], the bounds
            // MyApplication holds. Outside them, break_duration_error is shown and the dialog
            // closes without saving.
            if (btStartStamp >=myApplication.getBtSmallStamp2()&&btStartStamp<=myApplication.getBtBigStamp2()&&btEndStamp >=myApplication.getBtSmallStamp2()&&btEndStamp<=myApplication.getBtBigStamp2()) {
                // A zero-length break (end equal to start) passes; an end before the start shows
                // time_error and closes without saving.
                if (btEndStamp >= btStartStamp) {

                    if (isClick) {
                        return;
                    }
                    isClick = true;
                    isCorrectStatus=true;
                    initOutAnimation();

                } else {
                    isCorrectStatus=false;
                    TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
                    initOutAnimation();
                }
            }else {

                isCorrectStatus=false;
                TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
                initOutAnimation();
            }
        }else {
            // No end chosen: the dialog closes without saving, since isCorrectStatus is false.
            if (isClick) {
                return;
            }
            isClick = true;
            isCorrectStatus=false;
            initOutAnimation();
        }



    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        // Reverse of the slide-in: the sheet moves down by its own height over 100 ms and stays
        // there until dismissal.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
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

                // Saves only with both labels filled, both stamps positive and the last check
                // passed. This is the only place the chosen break leaves the dialog.
                if (bStartValue.getText().length() != 0&&bEndValue.getText().length() != 0&&btStartStamp>0&&btEndStamp>0&&isCorrectStatus) {//正确的

                    entryDetailActivity.addBreakTimeItem(btStartStamp, btEndStamp, duration_h, duration_m,duration_all);//刷新视图
                }
                // Restores the status bar and hides the dim overlay here as well, since dismissal
                // happens right after.
                initBlack();
                bg_transparent.setVisibility(View.GONE);//隐藏全屏幕透明的View
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch released on the decor outside the clickable sheet starts the same
                // checked dismissal as the close button. Returning true consumes every event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog();

                }
                return true;
            }
        });

    }

    private void getFocus(){
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on the key release, and only while the dialog is showing. Back goes through
                // dimissDialog so it is validated and animated rather than closing straight away.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog();
                        return true;

                    }

                }
                return false;
            }
        });

    }


    /**
     * 根据选中的开始日期和时间更新开始时间和时长
     */
    private void updateBreakTimeStart(String date, String time) {

        // Joins date and time, e.g. "May 20, 2021 9:05", and parses it with the pattern HH:mm. The
        // new start is stored in MyApplication so later end and duration steps measure from it.
        startTimeBreak= date + " " + time;
        long start=UIUtils.StringTotimeStamp(startTimeBreak, "MMM dd, yyyy HH:mm");

        String head_time=UIUtils.timeStampToString(""+start, "EEE MMM dd, yyyy");//Thu May 20, 2021
        myApplication.setBtStartDefaultStamp2(start);

        // No end has been set in this dialog yet. An existing break keeps its stored end, while a
        // new break moves its end along with the start.
        if (endTimeBreak==null||endTimeBreak.length()==0) {
            if (myApplication.getChangeBt()){//如果点击的是之前存在的
                if (myApplication.getIs12_24tf() == 0) {
                    String heads_time=UIUtils.timeStampToString(""+start, "HH:mm");
                    String val=head_time+" at "+heads_time;
                    updateStartValue(val);
                } else {

                    String heads_time=UIUtils.timeStampToStringAM(""+start, "hh:mm a");
                    String val=head_time+" at "+heads_time;
                    updateStartValue(val);
                }
                btStartStamp=start;
                btEndStamp=myApplication.getBtEndDefaultStamp2();
                updateDur(btStartStamp, btEndStamp);

            }else {
                if (myApplication.getIs12_24tf() == 0) {
                    String heads_time=UIUtils.timeStampToString(""+start, "HH:mm");
                    String val=head_time+" at "+heads_time;
                    updateStartValue(val);
                } else {

                    String heads_time=UIUtils.timeStampToStringAM(""+start, "hh:mm a");
                    String val=head_time+" at "+heads_time;
                    updateStartValue(val);
                }
                // For a new break the end follows the start, so the duration reads 0 until an end
                // or a duration is set.
                btStartStamp=start;
                btEndStamp=start;
                myApplication.setBtEndDefaultStamp2(start);
                updateDur(btStartStamp, btEndStamp);
            }
        }else {
            // An end already picked or derived in this dialog stays fixed, and only the duration
            // changes.
            long end=UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");
            btStartStamp=start;
            btEndStamp=end;
            if (myApplication.getIs12_24tf() == 0) {
                String heads_time=UIUtils.timeStampToString(""+start, "HH:mm");
                String val=head_time+" at "+heads_time;
                updateStartValue(val);
            } else {

                String heads_time=UIUtils.timeStampToStringAM(""+start, "hh:mm a");
                String val=head_time+" at "+heads_time;
                updateStartValue(val);
            }
            updateDur(start, end);

        }
    }



    private void updateBreakTimeEnd(String date, String time) {
        endTimeBreak=date + " " + time;
        // Start always from MyApplication, so an end chosen here is measured against the latest
        // stored start.
        long start=myApplication.getBtStartDefaultStamp2();
        long end=UIUtils.StringTotimeStamp(endTimeBreak, "MMM dd, yyyy HH:mm");

        String head_time=UIUtils.timeStampToString(""+end, "EEE MMM dd, yyyy");//Thu May 20, 2021
        btStartStamp=start;
        btEndStamp=end;

        if (myApplication.getIs12_24tf() == 0) {
            String heads_time=UIUtils.timeStampToString(""+end, "HH:mm");
            String val=head_time+" at "+heads_time;
            updateEndValue(val);
        } else {

            String heads_time=UIUtils.timeStampToStringAM(""+end, "hh:mm a");
            String val=head_time+" at "+heads_time;
            updateEndValue(val);
        }

        // The duration may be negative if the end is before the start; dimissDialog rejects that
        // case when closing.
        updateDur(start,end);


    }


    /**
     * 更新时长
     */
    private void updateDur(long s, long e){

        // Same split as updateDurData, e.g. 8100 s gives 2.25 h, that is 2 hours and 15 minutes.
        // This version also refreshes the duration row on screen.
        double dur=(e-s)/3600.0;
        String durstr=dur+"";
        int a=(int)dur;//小时
        BigDecimal b=new BigDecimal(durstr);
        BigDecimal c=new BigDecimal(a);
        BigDecimal zheng=b.subtract(c);//小数部分

        double minutes=UIUtils.get4out5in(zheng.doubleValue()*60);
        int d= UIUtils.get4out5inInt(minutes);


        duration_h = a;
        duration_m = d;//可以四舍五入
        if (myApplication.getIs12_24tf() == 0) {
            dur_startText = UIUtils.timeStampToString("" + s, "HH:mm");
            dur_endText = UIUtils.timeStampToString("" + e, "HH:mm");
        } else {
            dur_startText = UIUtils.timeStampToStringAM("" + s, "hh:mma");
            dur_endText = UIUtils.timeStampToStringAM("" + e, "hh:mma");
        }


        double duration_h2=UIUtils.get4out5in(dur);

        duration_all=duration_h2;


        Log.e("TTAG","时间:"+a+","+d+","+duration_h2);

        // hrs_zhidu picks the display: 0 fills the hour and minute fields, any other value the
        // decimal-hours row and wheels.
        if (myApplication.hrs_zhidu == 0) {
            Log.e("TTAG","1");
            updateDurValue(a,d);

        } else {
            Log.e("TTAG","2");
            updateDurValueHrs(duration_h2);

        }


    }


    private void updateDurValue(int durh, int durm){

        duration_time01_bt1.setVisibility(View.GONE);
        dur_frg.setVisibility(View.VISIBLE);
        hrs_layout_bt1.setVisibility(View.GONE);


        // Text and hint are both set, so a later focus gain shows this value as the hint.
        min_edt_bt1.setText("" + durm);
        min_edt_bt1.setHint("" + durm);
        mTextViewMin.setText(durm == 1 ? "min" : "mins");
        Log.e("TTAG", "份:" + min_edt_bt1.getText().toString());
        // Clearing focus makes sure the watcher-triggered runnables, which need a focused field,
        // leave the end time as it is.
        min_edt_bt1.clearFocus();

        h_edt_bt1.setText("" + durh);
        h_edt_bt1.setHint("" + durh);
        mTextViewHour.setText(durh == 1 ? "hr" : "hrs");
        Log.e("TTAG", "实:" + h_edt_bt1.getText().toString());
        h_edt_bt1.clearFocus();


        Log.e("TTAG", "时:" + h_edt_bt1.getText().toString() + "<分:" + min_edt_bt1.getText().toString());

    }


    private void updateDurValueHrs( double durhr){

        duration_time01_bt1.setVisibility(View.VISIBLE);
        dur_frg.setVisibility(View.GONE);
        // Decimal hours shown as text; the label is singular only for exactly 1.0.
        hrs_text_bt1.setText(""+durhr);
        mTextViewHrs.setText(durhr==1?" hr":" hrs");

        initNumberPicker(durhr);//设置数据
    }

    private void initNumberPicker(double durhr) {

        // Splits the decimal hours into whole hours and two decimal digits using Arith.sub2 and
        // Arith.mul2. For example, 2.35 gives 2, then 3.5 gives 3, then 5.
        int durh = (int) durhr;//时
        double durhh = (Arith.sub2(durhr, durh));
        durhh = (Arith.mul2(durhh, 10));
        int durm = (int) (durhh);
        durhh = (Arith.sub2(durhh, durm));
        durhh = (Arith.mul2(durhh, 10));

        int durs = (int) durhh;
        int shu = 0;//第二位小数在hrss中的下标

        // Turns the second digit into its index in hrss: 5 becomes 3, and 0, 1, 4, 6 or 9 become
        // 0.
        if (durs != 0) {

            if (durs == 2) {
                shu = 1;
            } else if (durs == 3) {
                shu = 2;
            } else if (durs == 5) {
                shu = 3;
            } else if (durs == 7) {
                shu = 4;
            } else if (durs == 8) {
                shu = 5;
            }

        }


        number_h1 = durh;
        number_m1 = durm;
        number_s1 = shu;//先把值进行赋值
        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
        // Displayed values are cleared before the range is changed, because NumberPicker needs the
        // label array to cover the whole range whenever the bounds change.
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length - 1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);

        // No wrap, so scrolling past 999 or 0 stops instead of jumping to the other end.
        aa1_h.setWrapSelectorWheel(false);//选择器滚动到两端时不循环
        aa1_h.setValue(durh);
        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal= " + newVal+"");
                number_h1 = newVal;

                if (number_m1<0){number_m1=0;}
                if (number_s1<0){number_s1=0;}

                // Rebuilds the hours from the three wheels as text: hour 2, digit 3 and index 3
                // give "2.35", so 2.35. Refreshing the display runs initNumberPicker again, which
                // resets all three wheels.
                double num = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs( num);

                // Only while the wheel panel is open does the wheel change the end time.
                if (hrs_layout_bt1.getVisibility()==View.VISIBLE) {
                    isChoose=true;
                    // Hours become whole minutes, then seconds: 2.35 * 60 = 141 minutes, so 8460 s
                    // are added to the start.
                    int yushu=UIUtils.get4out5inInt(num*60);//进行四舍五入
                    int yushus=yushu*60;
                    long endd=btStartStamp+yushus;//结束时间


                    Log.e("TTAG","123");
                    upBreakTimeEndFromDur(endd);
                }

            }
        });

        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length - 1);
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);

        aa2_m.setWrapSelectorWheel(false);
        aa2_m.setValue(durm);
        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                number_m1 = newVal;

                if (number_h1<0){number_h1=0;}
                if (number_s1<0){number_s1=0;}


                // Same rebuild as the hour wheel, with the new first decimal digit.
                double num = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs( num);
                if (hrs_layout_bt1.getVisibility()==View.VISIBLE) {
                    isChoose=true;
                    int yushu=UIUtils.get4out5inInt(num*60);//进行四舍五入
                    int yushus=yushu*60;
                    long endd=btStartStamp+yushus;//结束时间

                    Log.e("TAG","456");
                    upBreakTimeEndFromDur(endd);
                }

            }
        });

        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
        aa3_s.setDisplayedValues(null);
        aa3_s.setMaxValue(hrss.length - 1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);

        aa3_s.setWrapSelectorWheel(false);
        aa3_s.setValue(shu);//然后再赋值
        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                Log.e("onValueChange", "newVal_s= " + newVal+"");
                number_s1 = newVal;

                if (number_m1<0){number_m1=0;}
                if (number_h1<0){number_h1=0;}


                // Same rebuild with the new hundredths index; hrss[number_s1] supplies the digit,
                // not the index.
                double num = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                updateDurValueHrs( num);

                if (hrs_layout_bt1.getVisibility()==View.VISIBLE) {
                    isChoose=true;
                    int yushu=UIUtils.get4out5inInt(num*60);//进行四舍五入
                    int yushus=yushu*60;
                    long endd=btStartStamp+yushus;//结束时间

                    Log.e("TAG","789");
                    upBreakTimeEndFromDur(endd);

                    Log.e("onValueChange", "second= " + yushus);
                }

            }
        });
    }



    private void updateStartValue(String val){
        if (val.length()!=0){
            if (myApplication.getIs12_24tf() == 0) {
                bStartValue.setText(val);
            } else {
                // In 12-hour mode on API levels above M, the last two characters (the AM/PM
                // marker) are drawn at 10dp.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M&&val.length()>1){
                    SpannableString spanString=new SpannableString(val);
                    AbsoluteSizeSpan span=new AbsoluteSizeSpan(10,true);
                    spanString.setSpan(span,val.length()-2,val.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                    bStartValue.setText(spanString);
                }else {
                    bStartValue.setText(val);
                }
            }
        }else {
            // Empty text is set as is, without a span.
            bStartValue.setText(val);
        }



    }

    private void updateEndValue(String val){
        Log.e("TTAG","时间是在:"+val);
        if (val.length()!=0){
            if (myApplication.getIs12_24tf() == 0) {
                Log.e("TTAG","1是:"+val);
                bEndValue.setText(val);
            } else {
                // Same AM/PM size span as updateStartValue, for the end label.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M&&val.length()>1){
                    SpannableString spanString=new SpannableString(val);
                    AbsoluteSizeSpan span=new AbsoluteSizeSpan(10,true);
                    spanString.setSpan(span,val.length()-2,val.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                    Log.e("TTAG","2是:"+spanString);
                    bEndValue.setText(spanString);
                }else {
                    Log.e("TTAG","3是:"+val);
                    bEndValue.setText(val);
                }
            }
        }else {

            Log.e("TTAG","4是:"+val);
            bEndValue.setText(val);
        }
    }

    private void initBlack() {
        // Restores the activity's status bar after the dialog is gone. Preference 1 is the light
        // immersive style, 2 is dark with black1, and 0 follows the system night mode.
        int s =  preferences.getInt(myApplication.black_theme, 0);

        if (s == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (s == 2) {

            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        } else if (s == 0) {
            int a = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            if (a == Configuration.UI_MODE_NIGHT_NO) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

            } else if (a == Configuration.UI_MODE_NIGHT_YES) {

                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

            }

        }
    }

    private void initBlack2() {
        // The status bar while the dialog is up: na_color in light modes, black1 in dark modes,
        // using the same preference values as initBlack.
        int s =  preferences.getInt(myApplication.black_theme, 0);

        if (s == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (s == 2) {

            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        } else if (s == 0) {
            int a = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            if (a == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (a == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.break_time2_x:
                dimissDialog();
                break;


            // Toggles the decimal-hours wheel panel and closes both date and time panels, so only
            // one picker area is open.
            case R.id.duration_time01_bt2:
                end_timepicker_layout.setVisibility(View.GONE);
                start_timepicker_layout.setVisibility(View.GONE);
                if (hrs_layout_bt1.getVisibility()==View.VISIBLE){
                    hrs_layout_bt1.setVisibility(View.GONE);
                }else {
                    hrs_layout_bt1.setVisibility(View.VISIBLE);
                }
                break;

            // Swaps the hour label for its edit field and focuses it. The focus listener then
            // clears it for fresh entry and closes the pickers.
            case R.id.dur_h_text_bt2:
                isChoose=true;
                needChange=true;
                dur_h_text_bt1.setVisibility(View.GONE);

                h_edt_bt1.setVisibility(View.VISIBLE);
                h_edt_bt1.setFocusable(true);
                h_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);

                //弹出软键盘
                if (entryDetailActivity != null) {
                    InputMethodManager inputManager = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //只是弹出软键盘 show keyBoard
                    inputManager.showSoftInput(h_edt_bt1, InputMethodManager.SHOW_FORCED);
                }



                break;

            // Either the minutes text or the minutes unit label opens the minute field for
            // editing.
            case R.id.min_text_bt2:
            case R.id.min_bt2:
                isChoose=true;
                needChange=true;
                min_text_bt1.setVisibility(View.GONE);
                min_edt_bt1.setVisibility(View.VISIBLE);
                min_edt_bt1.setFocusable(true);
                min_edt_bt1.requestFocus();
                start_timepicker_layout.setVisibility(View.GONE);
                end_timepicker_layout.setVisibility(View.GONE);

                //弹出软键盘
                if (entryDetailActivity != null) {
                    InputMethodManager inputManager = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //只是弹出软键盘 show keyBoard
                    inputManager.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);
                }



                break;

            case R.id.end_frg2:
                isChoose=true;

                // Seeds the end fields from the stored end on the first open only; after that the
                // picker keeps the user's values. For a new break the default is one minute after
                // the stored end, e.g. 36000 becomes 36060.
                if (mYear2==0) {
                    if (myApplication.getChangeBt()){//如果点击的是之前存在的
                        DefaultStampE=myApplication.getBtEndDefaultStamp2();
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);

                    }else {
                        DefaultStampE=myApplication.getBtEndDefaultStamp2()+60;//默认结束时间+1分钟
                        DefaultDateE = UIUtils.timeStampToDate(DefaultStampE);
                        Log.e("TTAG", "点击end_frg = " + UIUtils.timeStampToString("" + DefaultStampE, "MMM dd, yyyy HH:mm"));
                    }
                    mYear2 = Integer.valueOf(formatY.format(DefaultDateE));
                    mMonth2 = Integer.valueOf(formatM.format(DefaultDateE)) - 1;
                    mDay2 = Integer.valueOf(formatD.format(DefaultDateE));
                    date2 = formatYMD.format(DefaultDateE);

                    mHour2 = Integer.valueOf(formatH.format(DefaultDateE));
                    mMinute2 = Integer.valueOf(formatMin.format(DefaultDateE));
                    time2 = formatHM.format(DefaultDateE);
                }

                // Opening and closing the end panel both commit date2 and time2 as the end, so
                // seeding alone already sets an end one minute after the start.
                if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.GONE);
                } else {
                    updateBreakTimeEnd(date2, time2);
                    end_timepicker_layout.setVisibility(View.VISIBLE);
                }
                // An open start panel commits its values and closes, so at most one date and time
                // panel is visible.
                if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
                    updateBreakTimeStart(date, time);
                    start_timepicker_layout.setVisibility(View.GONE);
                }
                hrs_layout_bt1.setVisibility(View.GONE);

                if (entryDetailActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }


                // Moves the end pickers to the current end fields and attaches their listeners.
                initEndPicker();
                break;

            case R.id.start_frg2:
                isChoose=true;
                // Unlike the end row, the start fields are reloaded from the stored start on every
                // click.
                DefaultStampS=myApplication.getBtStartDefaultStamp2();
                DefaultDateS = UIUtils.timeStampToDate(DefaultStampS);
                mYear = Integer.valueOf(formatY.format(DefaultDateS));
                mMonth = Integer.valueOf(formatM.format(DefaultDateS)) - 1;
                mDay = Integer.valueOf(formatD.format(DefaultDateS));
                date = formatYMD.format(DefaultDateS);

                mHour = Integer.valueOf(formatH.format(DefaultDateS));
                mMinute = Integer.valueOf(formatMin.format(DefaultDateS));
                time = formatHM.format(DefaultDateS);

                // Closing the start panel commits its values; opening it only shows the pickers.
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

                if (entryDetailActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();
                    InputMethodManager imm = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }


                initStartPicker();
                break;

            // Taps on the background clear focus and hide the keyboard. The focus listeners then
            // put an emptied field back from its hint.
            case R.id.kk_parent2:
                //隐藏键盘
                if (entryDetailActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();

                    InputMethodManager imm = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }


                break;

            case R.id.kk_view2:
                //隐藏键盘
                if (entryDetailActivity != null) {
                    h_edt_bt1.clearFocus();
                    min_edt_bt1.clearFocus();

                    InputMethodManager imm = (InputMethodManager) entryDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
                }


                break;

            default:
                break;
        }

    }
}
