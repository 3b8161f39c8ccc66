/*
 * A bottom-anchored dialog lets the user pick the end date and time of a running clock-in and
 * turns that clock-in into a saved entry. onResume wires the views, reads the current job id from
 * the "timeRound" preferences, loads that job's HorizonClockBean from a JSON file under
 * TinyHours/MultiClockIn, seeds the pickers and copies the pay settings into fields. Tapping
 * clock_aenp_x runs dimissDialog, which checks the chosen time against the job start and the
 * latest break stamps and closes any open break. WriteRunnable then inserts a row into "entrys" on
 * a ThreadManager thread, clears the job id, deletes the file and posts back to mhandler. Handler
 * messages chain the endings: entry_database leads to setUp_clockout and the slide-out animation.
 * A back press or an outside tap leads to justBack, which posts MSG_CLOCK and starts the same
 * animation, which dismisses the dialog when it ends.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Duration;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements OnClickListener so that the close control and both activity backdrop views are
 * handled in one onClick switch.
 */
public class ClockEndAtDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * What-codes for mhandler; each case removes pending copies of its own code before acting, so
     * repeated posts collapse into one.
     */
    public static final int MSG_CLOCK = 6303;
    public static final int MSG_CLOSED = 3305;
    public static final int UNRULE = 3470;
    /**
     * Guards dimissDialog against double submission. It is set at the start of a submit and
     * cleared when a picker changes or the slide-out ends. After a time_error it stays set until
     * the user changes a picker.
     */
    private boolean isClick = false;
    private View cibg_tranparent, cibg_tranparent2;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private LinearLayout mParent;
    private RelativeLayout clock_aenp_x;
    private View mDecorView;
    private View mView;
    /**
     * Picker state. mYear == 0 means not yet seeded, so initPicker chooses a default only on the
     * first resume and keeps the user's choice across later resumes.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    /**
     * date and time are joined with a space and parsed as "MMM dd, yyyy HH:mm" in dimissDialog, so
     * they must keep matching formatYMD and formatHM.
     */
    private String date = "";
    private String time = "";
    private Animation mIntoSlide, mOutSlide;
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy"), formatHM = new SimpleDateFormat("HH:mm");

    public static final int entry_database_error = 60155;
    public static final int entry_database = 6055;

    public static final int setUp_clockout = 6908;
    public static final int justBack = 63089;
    private MainActivity mainActivity;
    private EntryExpandActivity exActivity;
    /**
     * Starts as an empty bean so that its fields can be read before initData replaces it with the
     * one loaded from the file.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private File curClockInFile;
    private Duration duration;
    private WriteRunnable writeRunnable;
    /**
     * Copies of the breaks built in dimissDialog; WriteRunnable serializes them into the breakTime
     * column.
     */
    private List<BreakItem> lisBt;
    /**
     * Both stamps are compared against seconds from Calendar and divided by 3600 to get hours, so
     * they are handled here as seconds.
     */
    private long jobStartStamp, chTimeStamp;
    /**
     * Working list of breaks, refilled from the file on each getData; dimissDialog may append the
     * break it closes.
     */
    private List<BreakItem> myBtList = new ArrayList<>();

    private int timeLeft;
    private int timeType, timeRight;

    /**
     * Pay settings copied from the bean by getData and written by WriteRunnable as
     * h1/rate11/d_switch1, h2/rate22/d_switch2 and the matching w-prefixed columns.
     */
    private double d_hour1;
    private double d_rate1;
    private int d_switch1;
    private double d_hour2;
    private double d_rate2;
    private int d_switch2;

    private double w_hour1;
    private double w_rate1;
    private int w_switch1;
    private double w_hour2;
    private double w_rate2;
    private int w_switch2;

    private int pps;
    private String pee;

    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Latest break start and latest break end, as computed by getBigBtSE; the chosen end time must
     * not be earlier than either.
     */
    private long bigBtStart, bigBtEnd;

    private Double rate;
    private String notess;
    /**
     * True while the bean records a break that has started but not ended.
     */
    private boolean btStart;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * multiPath is the directory holding one file per running clock-in; the entry_database case
     * counts its files.
     */
    private String currentJobId = "", multiPath = "";
    private DBManager manager;
    private SQLiteDatabase db;
    private NotificationManager mNotificationManager;
    private String uuid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This first inflation gives the light layout by default, which stays in place when
        // light_dark is any other value or the system night mode is undefined.
        mView = inflater.inflate(R.layout.clock_aenp_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clock_aenp_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clock_aenp_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode isolates the night bits. UI_MODE_NIGHT_UNDEFINED matches neither
            // case, so the layout from the first inflation is kept.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_aenp_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_aenp_dialog, container, false);
                    break;
            }
        }
        // initDialogView uses getDialog(), so it runs here, after the dialog exists and before the
        // view is returned.
        initDialogView();
        return mView;
    }

    // 去除白边
    private void initDialogView() {
        // A transparent decor background and zero padding remove the default dialog frame, so only
        // the inflated layout shows.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0x00000000));
        }
        Window window = getDialog().getWindow();
        // Window dimming is turned off, both through the flag and through dimAmount 0.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the activity below. That is
        // how the activity's backdrop views receive the outside taps that onClick turns into
        // justBack.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("clockinDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Starts the slide-in once the view exists, because the animation is applied to mView.
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // Only the reference matching the application's flag is assigned; the other stays null,
         // and the handler checks those flags before using either.
         if (myApplication.getMainActivity()) {
            mainActivity = (MainActivity) getActivity();
        }
        if (myApplication.getExActivity()) {
            exActivity = (EntryExpandActivity) getActivity();
        }
    }

    /**
     * Must run after initData, because it reads curClockBean and curClockInFile. It copies the
     * loaded rate, time rounding and pay fields so the worker thread reads plain fields.
     */
    private void getData() {
        if (myBtList != null) {
            myBtList.clear();
        }
        // getLocalBtData reads the clock-in file a second time instead of taking
        // curClockBean.mBtList.
        myBtList.addAll(getLocalBtData());

        rate = curClockBean.jRate;
        timeType = curClockBean.timeType;
        timeLeft = curClockBean.timeLeft;
        timeRight = curClockBean.timeRight;
        d_hour1 = curClockBean.d_hour1;
        d_rate1 = curClockBean.d_rate1;
        d_switch1 = curClockBean.d_switch1;
        d_hour2 = curClockBean.d_hour2;
        d_rate2 = curClockBean.d_rate2;
        d_switch2 = curClockBean.d_switch2;
        w_hour1 = curClockBean.w_hour1;
        w_rate1 = curClockBean.w_rate1;
        w_switch1 = curClockBean.w_switch1;
        w_hour2 = curClockBean.w_hour2;
        w_rate2 = curClockBean.w_rate2;
        w_switch2 = curClockBean.w_switch2;

        pps = curClockBean.pps;
        pee = curClockBean.pee;
    }

    private void initData() {
        // Kept so the entry_database case can list the remaining clock-in files.
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();

        // The job id names the clock-in file as <id>.txt; WriteRunnable and the empty-id path both
        // clear this key after finishing.
        currentJobId = preferences.getString("currentJobId", "");
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"),
                currentJobId + ".txt");
        // Returns a default bean when the file is absent, no reader is returned, or parsing
        // throws.
        curClockBean = readMultiFile(curClockInFile);

        Log.e("clock_at", "initdate_curbean= " + curClockBean);
        jobStartStamp = curClockBean.jobStartStamp;
        btStart = curClockBean.BreakTimeStart;
    }

    /**
     * Any exception while reading or parsing is logged and swallowed; the caller then gets a fresh
     * HorizonClockBean.
     */
    private HorizonClockBean readMultiFile(File mClockInFile) {
        HorizonClockBean myClockBean = new HorizonClockBean();
        if (mClockInFile.exists()) {
            try {
                Reader in = CacheUtils.getInstance().readItems(mClockInFile);
                if (in != null) {
                    myClockBean = GsonUtils.getInstance().fromJson(in,
                            new TypeToken<HorizonClockBean>() {
                            }.getType());
                    in.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return myClockBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks that another overlay is open; onDestroy resets it to false.
        myApplication.isOtherOpen = true;
        // The order matters. initView sets the views and preferences that initListener, initData
        // and initPicker use, and getData needs the bean loaded by initData. All of these run on
        // every resume.
        initView();
        initListener();
        // getFocus uses getView(), which is non-null here because onCreateView returned mView.
        getFocus();
        initData();
        initPicker();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getExActivity()) {
            cibg_tranparent2.setVisibility(View.VISIBLE);
        }
        // Applies the status bar colours used while the dialog is open; onPause and the slide-out
        // restore them with initBlack.
        initBlack2();
        getData();
    }

    /**
     * Returns a new list holding the file's breaks. If the file is missing, it returns the breaks
     * of a default bean.
     */
    private List<BreakItem> getLocalBtData() {
        List<BreakItem> mBreakTimes = new ArrayList();

        HorizonClockBean myClockBean = new HorizonClockBean();
        if (curClockInFile.exists()) {
            Reader in = CacheUtils.getInstance().readItems(curClockInFile);
            myClockBean = GsonUtils.getInstance().fromJson(in,
                    new TypeToken<HorizonClockBean>() {
                    }.getType());
            try {
                in.close();
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        mBreakTimes.addAll(myClockBean.mBtList);

        return mBreakTimes;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity references so that later handler messages do not reach a detached
        // host through them.
        if (mainActivity != null) {
            mainActivity = null;
        }
        if (exActivity != null) {
            exActivity = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("clockinDialog", "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the activity's status bar and hides the backdrop whenever the dialog stops
        // being in front, not only when it closes.
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
            cibg_tranparent2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both animations and removes the slide-out listener, so onAnimationEnd cannot
        // call dismiss after destruction. The picker fields are reset to the unseeded state.
        myApplication.isOtherOpen = false;
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        mYear = 0;
        mMonth = 0;
        mDay = 0;
        mHour = 0;
        mMinute = 0;
        date = "";
        time = "";
        super.onDestroy();
    }

    private void initView() {
        clock_aenp_x = (RelativeLayout) mView.findViewById(R.id.clock_aenp_x);
        mTimePicker = (TimePicker) mView.findViewById(R.id.clock_aenp_timePicker);
        mDatePicker = (DatePicker) mView.findViewById(R.id.clock_aenp_datePicker);

        // All preference reads and writes in this dialog use the "timeRound" file, including
        // currentJobId, jobStartStamp, recentJobId and the theme key.
        preferences = getActivity().getSharedPreferences("timeRound", getActivity().MODE_PRIVATE);
        editor = preferences.edit();
        mParent = (LinearLayout) mView.findViewById(R.id.clock_aenp_parent);
        // Both backdrop views are looked up in the host activity, and findViewById returns null
        // for an id the host lacks. Every use is therefore gated by getMainActivity or
        // getExActivity.
        cibg_tranparent = getActivity().findViewById(R.id.main_trans_back);
        cibg_tranparent2 = getActivity().findViewById(R.id.background_color_ex);
        mTimePicker.setIs24HourView(true);

        // Both pickers go through UIUtils.resizePicker after 24-hour mode is set.
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
    }

    private void initListener() {
        mParent.setClickable(true);
        clock_aenp_x.setOnClickListener(this);
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setOnClickListener(this);
        }
        if (myApplication.getExActivity()) {
            cibg_tranparent2.setOnClickListener(this);
        }
    }

    private void initPicker() {
        final Calendar c = Calendar.getInstance();
        // Seconds since the epoch, to compare with the stored jobStartStamp.
        long timeCur = (c.getTimeInMillis()) / 1000;
        // This reads the job start from preferences, not from the bean, which initData loads later
        // in onResume.
        long jobStart = preferences.getLong("jobStartStamp", 0L);

        if (mYear == 0) {
            // Example: if now is 1000 and the stored start is 1000, the pickers open at 1060, one
            // minute after the start, so the default end is not before the start.
            if (jobStart >= timeCur) {
                // 比较目前时间和上一次开始时间 若目前时间小于上一次则以上一次加60s
                c.setTime(UIUtils.timeStampToDate(jobStart + 60));
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                date = formatYMD.format(c.getTime());

                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                time = formatHM.format(c.getTime());

                // Only the time picker is set here; the date picker gets mYear, mMonth and mDay
                // through init below.
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinute);
            } else {
                c.setTime(UIUtils.timeStampToDate(timeCur));
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                date = formatYMD.format(c.getTime());

                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                time = formatHM.format(c.getTime());

                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinute);
            }
        }
        Log.e("clockEndAt", "mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("clockEndAt", "hhh = " + time);

        // Runs on every resume with the saved fields, so a date chosen earlier survives a pause.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A new date choice re-enables submission after a rejected attempt.
                isClick = false;
                // Only the year, month and day of the captured calendar change; its time of day is
                // only used for formatting the date string.
                c.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(c.getTime());
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });

        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isClick = false;
                // Zero-pads only the minute: 9 and 5 give "9:05", and 14 and 30 give "14:30".
                if (minute < 10) {
                    time = hourOfDay + ":0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                mHour = hourOfDay;
                mMinute = minute;
            }
        });
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the view in from one full height below its resting place over 100 ms and keeps
        // the final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Finds the latest start and latest end among the recorded breaks, raising the start to the
     * open break's start when one is running. Example: breaks (100,200) and (300,350) plus an open
     * break at 400 give bigBtStart 400 and bigBtEnd 350. With no breaks and no open break, both
     * stay 0, so only the job-start check applies.
     */
    private void getBigBtSE() {
        btStart = curClockBean.BreakTimeStart;

        // 比较找出开始和结束时间最大值
        long max = 0L;
        long maxEnd = 0L;
        if (myBtList.size() != 0) {
            max = myBtList.get(0).btStartStamp;
            maxEnd = myBtList.get(0).btEndStamp;

        }
        // Index 0 seeds max and maxEnd, so the scan starts at 1.
        for (int i = 1; i < myBtList.size(); i++) {
            if (max < myBtList.get(i).btStartStamp) {
                max = myBtList.get(i).btStartStamp;
            }
            if (maxEnd < myBtList.get(i).btEndStamp) {
                maxEnd = myBtList.get(i).btEndStamp;
            }
        }
        if (btStart) { // 若有btstart 比较开始时间
            long breakTimeStart = curClockBean.btStartStamp;
            if (max < breakTimeStart) {
                max = breakTimeStart;
            }
        }
        bigBtStart = max;
        bigBtEnd = maxEnd;
    }

    /**
     * 点击按钮
     */
    public void dimissDialog() {
        // Ignores repeat taps until isClick is cleared.
        if (isClick) {
            return;
        }
        isClick = true;

        String startTime = date + " " + time;
        // A result of zero or less is treated as a parse failure and shows time_error.
        chTimeStamp = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        // The bean's job start is used here, not the preference value that seeded the pickers.
        jobStartStamp = curClockBean.jobStartStamp;

        if (chTimeStamp > 0) {
            getBigBtSE();
            if (chTimeStamp >= jobStartStamp) {
                // The end must be at or after every break start and end, including the open
                // break's start. Otherwise break_duration_error is shown and UNRULE closes the
                // dialog.
                if (chTimeStamp >= bigBtStart && chTimeStamp >= bigBtEnd) {
                    // An open break is closed at the chosen end time, added to myBtList, and
                    // copied into the bean's list.
                    if (btStart) {
                        Log.e("clock", "点击Clock_out_now带End");
                        long btStartStamp = curClockBean.btStartStamp;

                        // Example: 5400 seconds gives DurH 1.5; the break stores (int) 1 hour and
                        // the truncated DurM as minutes.
                        double DurH = (chTimeStamp - btStartStamp) / (double) 3600;
                        double DurM = UIUtils.getXiaoshu(DurH) * 60;

                        BreakItem myBreakTime = new BreakItem(btStartStamp, chTimeStamp, (int) DurH,
                                (int) DurM);

                        myBtList.add(myBreakTime);
                        curClockBean.mBtList.clear();
                        curClockBean.mBtList.addAll(myBtList);
                        curClockBean.BreakTimeStart = false;
                    }

                    // These flags change only the in-memory bean; nothing here writes the bean
                    // back to the file.
                    curClockBean.clockIn = false;
                    curClockBean.clockNow = false;
                    curClockBean.clockStopNow = false;

                    // This id becomes localEntryId in the database and is what addNewEntry
                    // receives in the entry_database case.
                    uuid = UUID.randomUUID().toString();
                    // The span runs from job start to the chosen end with no break time taken off.
                    // Example: 9000 seconds gives 2.5, so 2 whole hours, with the minutes passed
                    // through the get4out5in helpers.
                    double DurHGet = (chTimeStamp - jobStartStamp) / (double) 3600;
                    double DurMGet = UIUtils.getXiaoshu(DurHGet) * 60;
                    int DurMGet4out5in = UIUtils.get4out5inInt(UIUtils.get4out5in(DurMGet));
                    duration = new Duration((int) DurHGet, DurMGet4out5in);
                    notess = curClockBean.note;

                    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                    // lisBt receives field-by-field copies of each break for WriteRunnable to
                    // serialize on its thread.
                    lisBt = new ArrayList<>();
                    for (int i = 0; i < myBtList.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("durH", myBtList.get(i).durH);
                        map.put("durM", myBtList.get(i).durM);
                        map.put("btStartStamp", myBtList.get(i).btStartStamp);
                        map.put("btEndStamp", myBtList.get(i).btEndStamp);
                        items.add(map);

                        BreakItem bre = new BreakItem();
                        bre.btStartStamp = myBtList.get(i).btStartStamp;
                        bre.btEndStamp = myBtList.get(i).btEndStamp;
                        bre.durH = myBtList.get(i).durH;
                        bre.durM = myBtList.get(i).durM;
                        lisBt.add(bre);
                    }
                    curClockBean.clockInBtDef = 0L;

                    // With no job id, no row is written. The preference and file are still
                    // cleared, and entry_database_error updates the hosts and closes the dialog.
                    if (TextUtils.isEmpty(currentJobId)) {
                        Log.e("TAG", "222隐藏clock out now的时间弹框");
                        editor.putString("currentJobId", "");
                        editor.commit();
                        CacheUtils.deleteFile(curClockInFile);
                        mhandler.sendEmptyMessage(entry_database_error);
                    } else {
                        Log.e("TAG", "111隐藏clock out now的时间弹框");
                        // The insert runs off the main thread; the fields set above must be
                        // assigned before this call because the runnable reads them.
                        writeRunnable = new WriteRunnable();
                        ThreadManager.getInstance().exeute(writeRunnable);
                     }
                } else {
                    TopWindowUtils.show(getActivity(),
                            getResources().getString(R.string.break_duration_error));
                    mhandler.sendEmptyMessage(UNRULE);
                }
            } else {
                // The chosen end is earlier than the job start.
                TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
            }
        } else {
            TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
        }
    }

    /**
     * Slides the view down by its own height over 100 ms. When the animation ends, it re-enables
     * submission, restores the status bar, hides the backdrop and dismisses. The listener is
     * attached just after the start, and the end callback still arrives later on the main thread.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);

        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getExActivity()) {
                    cibg_tranparent2.setVisibility(View.GONE);
                }
                dismiss();
            }
        });
    }

    /**
     * 重写对话框中的back监听事件
     */
    private void getFocus() {
        // 获取焦点 getView()代表当前的视图
        getView().setFocusableInTouchMode(true);
        // The view must have focus to receive key events through the listener set below.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed while the dialog shows. After 100 ms,
                // justBack closes the dialog and asks the host to set up its clock-out dialog.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 响应事件
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        // 如果当前的Dialog是显示状态，那么我们需要退出此界面
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        mhandler.sendEmptyMessageDelayed(justBack, 100);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private NotificationManager getNotificationManager() {
        // Created lazily and cached for later calls.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    private void initBlack() {
        // Theme choice 1 and system day mode both make the status bar translucent and immersive.
        // Choice 2 and system night mode both set color_121212.
        int selectedItem = preferences.getInt(myApplication.black_theme, 0);
        if (selectedItem == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (selectedItem == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (selectedItem == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Window window = getActivity().getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
            }
        }
    }

    private void initBlack2() {
        // Same choices as initBlack, except that the light cases set na_color and do not switch to
        // the translucent immersive bar.
        int selectedItem = preferences.getInt(myApplication.black_theme, 0);
        if (selectedItem == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (selectedItem == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (selectedItem == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clock_aenp_x:
                // The clock's notification is cancelled before validation, so it is gone even if
                // the chosen time is then rejected.
                getNotificationManager().cancel(curClockBean.notifyId);
                dimissDialog();
                break;
            // Taps on either backdrop view close the dialog the same way as the Back key.
            case R.id.main_trans_back:
                mhandler.sendEmptyMessageDelayed(justBack, 100);
                break;
            case R.id.background_color_ex:
                mhandler.sendEmptyMessageDelayed(justBack, 100);
                break;
        }
    }

    /**
     * Inserts one row into "entrys" with deleted 0 and needSync 1, a fresh fireid, and editTime
     * and createTime both set to the current second. It then clears the job id, deletes the
     * clock-in file and posts entry_database back through mhandler.
     */
    private class WriteRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("clock_at", "WriteRunnable_pe= " + curClockBean.pee);
            Log.e("clock_at", "WriteRunnable_name= " + curClockBean.jobName);

            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            long editTime = Calendar.getInstance().getTimeInMillis() / 1000;
            String localEntryId = uuid;
            String localJobId = currentJobId;
            Gson gson = GsonUtils.getInstance();
            String btList = gson.toJson(lisBt);
            String fireid = UUID.randomUUID().toString();

            String noteJe = notess;
            // Removes every CR, LF and CRLF from the note, so the stored note is a single line.
            String note = noteJe.replaceAll("\r\n|\r|\n", "");

            Log.e("TAG", "时间:" + jobStartStamp + "," + chTimeStamp);

            // 数据库数据
            ContentValues values = new ContentValues();
            values.put("localEntryId", localEntryId);
            values.put("localJobId", localJobId);
            values.put("rate", rate);
            values.put("startStamp", jobStartStamp);
            values.put("endStamp", chTimeStamp);
            values.put("notes", note);
            values.put("switchs", 0);
            values.put("breakTime", btList);

            values.put("editTime", editTime);
            values.put("createTime", editTime);
            values.put("deleted", 0);
            values.put("needSync", 1);
            values.put("type", timeType);
            values.put("left", timeLeft);
            values.put("right", timeRight);

            values.put("d_switch1", d_switch1);
            values.put("h1", d_hour1);
            values.put("rate11", d_rate1);
            values.put("d_switch2", d_switch2);
            values.put("h2", d_hour2);
            values.put("rate22", d_rate2);

            values.put("w_switch1", w_switch1);
            values.put("wh1", w_hour1);
            values.put("wrate11", w_rate1);
            values.put("w_switch2", w_switch2);
            values.put("wh2", w_hour2);
            values.put("wrate22", w_rate2);

            values.put("pps", pps);
            values.put("pe", pee);

            values.put("fireid", fireid);
            db.insert("entrys", null, values);
            manager.CloseDb(db);

            // commit() writes synchronously, which is acceptable here because this runs on the
            // worker thread.
            editor.putString("currentJobId", "");
            editor.commit();
            CacheUtils.deleteFile(curClockInFile);
            mhandler.sendEmptyMessage(entry_database);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * handleMessage runs there, and the worker thread reaches the hosts only through posted
     * messages.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case entry_database:
                    mhandler.removeMessages(entry_database);
                    // The file count is only logged; a null listing counts as 0.
                    List<File> cacheList = CacheUtils.getFilesAll(multiPath);
                    int countClock = 0;
                    if (cacheList != null) {
                        countClock = cacheList.size();
                    }
                    myApplication.setNeedUpdate(true);

                    Log.e("entry_database", "clockInFile.size= " + countClock);

                    // Records the just-finished job as the most recent job before the hosts
                    // refresh.
                    editor.putString("recentJobId", currentJobId);
                    editor.commit();
                    if (myApplication.getExActivity()) {
                        exActivity.addNewEntry(uuid);
                        exActivity.clockBtnStatus();
                    }
                    if (myApplication.getMainActivity()) {
                        mainActivity.stopClockIn();
                    }

                    Log.e("TAG", "countClock:" + countClock);
                    // The next step runs as a separate message, so both host updates finish before
                    // the dialog starts to close.
                    mhandler.sendEmptyMessage(setUp_clockout);

                    break;
                case setUp_clockout:
                    mhandler.removeMessages(setUp_clockout);
                    Log.e("setUp_clockout", "setUp_clockout");
                    if (myApplication.getMainActivity()) {
                       // After 100 ms the main activity shows its entry-create dialog for the
                       // saved start and end and refreshes its data; the slide-out starts
                       // immediately.
                       new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Log.e("TAG", "时间:" + jobStartStamp + "," + chTimeStamp);
                            mainActivity.showEntryCreateDialog("CLOCK", jobStartStamp, chTimeStamp);
                            mainActivity.updateData();
                        }
                     }, 100);
                    }
                    initOutAnimation();
                    break;
                case MSG_CLOCK:
                    mhandler.removeMessages(MSG_CLOCK);
                    // Both host calls are gated by the application flag and a null check, because
                    // onDetach may already have cleared the reference.
                    if (myApplication.getMainActivity() && mainActivity != null) {
                        mainActivity.setUpClockOutDialog();
                    }
                    if (myApplication.getExActivity() && exActivity != null) {
                        exActivity.setUpClockOutDialog();
                    }
                    break;
                // Host state is refreshed as in the success path without adding an entry, then
                // MSG_CLOSED closes the dialog after 100 ms.
                case entry_database_error:
                    mhandler.removeMessages(entry_database_error);
                    myApplication.setNeedUpdate(true);
                    Log.e("entry_database_error", "entry_database_error");
                    if (myApplication.getExActivity() && exActivity != null) {
                        exActivity.clockBtnStatus();
                    }
                    if (myApplication.getMainActivity() && mainActivity != null) {
                        mainActivity.stopClockIn();
                    }
                    mhandler.sendEmptyMessageDelayed(MSG_CLOSED, 100);

                    break;
                // justBack and UNRULE share one path: close now, and ask the host for its
                // clock-out dialog 100 ms later.
                case justBack:
                    mhandler.removeMessages(justBack);
                    mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
                    initOutAnimation();
                    break;
                case UNRULE:
                    mhandler.removeMessages(UNRULE);
                    mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
                    initOutAnimation();
                    break;
                case MSG_CLOSED:
                    mhandler.removeMessages(MSG_CLOSED);
                    initOutAnimation();
                    break;
            }
        }
    };
}
