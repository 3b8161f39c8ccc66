/*
 * Lets the user pick the end date and time of the running clock-in for the current job and turn it
 * into a saved time entry. onResume reads the job's clock state from a JSON file named after the
 * "currentJobId" preference under the external "TinyHours/MultiClockIn" folder, then loads its
 * breaks and pay settings into fields. dimissDialog checks the chosen time against the job start
 * and the breaks and closes any open break. A worker thread then inserts an "entrys" row, clears
 * the job id and deletes the file. Handler messages then refresh the host activity and slide the
 * dialog out.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Duration;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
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
 * The dialog is bottom-anchored and does not block touches. Its host must be
 * OverviewNewDetailActivity or EntryExpandActivity, as reported by the MyApplication flags,
 * because the host references are cast from getActivity().
 */
public class ClockEndAtDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private View mDecorView;
    private View mView;
    private LinearLayout mParent;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private File curClockInFile;
    private boolean isClick = false;
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    private String date = "";
    private String time = "";
    private Animation mIntoSlide, mOutSlide;
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Clock-in start of the job, read from the clock file and compared with chTimeStamp in the
     * same unit. Differences are divided by 3600.0 to get hours, so these are second stamps.
     */
    private long jobStartStamp = 0;
    /**
     * True when the clock file shows a break still running; that break is closed at the chosen end
     * time.
     */
    private boolean btStart = false;
    /**
     * Chosen end time, parsed from date + " " + time in dimissDialog and written as endStamp.
     */
    private long chTimeStamp;
    private RelativeLayout clock_aenp_x;
    /**
     * Both formats must stay in step with the "MMM dd, yyyy HH:mm" pattern that dimissDialog
     * parses. "MMM" follows the default locale, so formatting and parsing must use the same
     * locale.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private WriteRunnable writeRunnable;
    /**
     * Copies of the break items, built by setBreak and serialized as the breakTime JSON column.
     */
    private List<BreakItem> lisBt;
    private String uuid;
    private Duration duration;
    private String notess;
    private Double rate;
    private DBManager manager;
    private SQLiteDatabase db;
    private View cibg_tranparent;
    private NotificationManager mNotificationManager;
    private View cibg_tranparent2;
    /**
     * Clock state of the current job; replaced in initData by what readMultiFile returns.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private int timeType;
    private int timeLeft;
    private int timeRight;
    private int pps;
    private String pee;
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
    private OverviewNewDetailActivity mainActivity;
    private EntryExpandActivity exActivity;
    /**
     * Folder that holds one clock file per running job; set in initData and only used to count
     * files for a log line.
     */
    private String multiPath = "";

    /**
     * Picks the layout from myApplication.light_dark: 1 is light, 2 is dark, and 0 follows the
     * system night mode. The first inflate is the fallback for any other value, or for an
     * undefined night mode when following the system.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.clock_aenp_dialog, container, false);
        if (myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.clock_aenp_dialog, container, false);
        }else if (myApplication.light_dark==2){
            mView = inflater.inflate(R.layout.clock_aenp_dialog_dark, container, false);
        }else if (myApplication.light_dark==0){
            int nightModeFlags = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_aenp_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_aenp_dialog, container, false);
                    break;
            }
        }
        initDialogView();
        return mView;
    }

    /**
     * Handler message codes. Each case below removes queued copies of its own code first, so a
     * code posted twice, such as a back press plus an overlay tap, acts only once.
     */
    public static final int entry_database = 6055;
    public static final int setUp_clockout = 6908;
    public static final int MSG_CLOCK = 6303;
    public static final int entry_database_error = 60155;//写入清数据后的标志

    public static final int UNRULE = 3470;

    public static final int MSG_CLOSED = 3305;
    public static final int justBack = 63089;

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that built the fragment. That lets WriteRunnable hand its UI work back to that thread
     * instead of touching views from the worker.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs after WriteRunnable stored the entry. It flags lists for refresh, records
                // the job as "recentJobId", lets the expand activity show the new entry by its
                // uuid, and refreshes the overview chart.
                case entry_database://点击now
                    removeMessages(entry_database);
                    // The file count only feeds the log lines; it does not change the flow.
                    List<File> fileAll = CacheUtils.getFilesAll(multiPath);//判断文件是否为空，是否还有Clock进行中
                    int countClock = 0;
                    if (fileAll != null) {
                        countClock = fileAll.size();
                    }
                    myApplication.setNeedUpdate(true);//通知列表更新
                    Log.e("entry_database", "clockInFile.size= " + countClock);
                    editor.putString("recentJobId", currentJobId);
                    editor.commit();
                    if (myApplication.getExActivity()) {
                        exActivity.addNewEntry(uuid);//刷新列表和ClockInBtn
                        exActivity.clockBtnStatus();//上个大View
                    }
                    if (myApplication.getMainActivity()) {
                        mainActivity.updateClock();//刷新枸状图
                    }
                    Log.e("TAG", "countClock:" + countClock);
                    // Chains straight into setUp_clockout, so the dialog closes only after the
                    // host views were refreshed.
                    mhandler.sendEmptyMessage(setUp_clockout);
                    break;

                case setUp_clockout:
                    removeMessages(setUp_clockout);
                    Log.e("setUp_clockout", "setUp_clockout");
                    if (myApplication.getMainActivity()) {
                        // The 100 ms delay lets the slide-out start before the overview activity
                        // opens its entry-create dialog with the job start and chosen end stamps.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //通知主activity弹出创建界面
                                Log.e("TAG", "时间:" + jobStartStamp + "," + chTimeStamp);
                                mainActivity.showEntryCreateDialog("CLOCK", jobStartStamp, chTimeStamp);
                            }
                        }, 100);
                    }
                    initOutAnimation();
                    break;

                // Asks whichever host is active to reopen its clock-out dialog; posted 100 ms
                // after UNRULE or justBack starts the slide-out.
                case MSG_CLOCK:

                    removeMessages(MSG_CLOCK);
                    if (myApplication.getMainActivity() && mainActivity != null) {
                        mainActivity.setUpClockOutDialog();//重开上一级弹框
                    }
                    if (myApplication.getExActivity() && exActivity != null) {
                        exActivity.setUpClockOutDialog();//重开上一级弹框
                    }
                    break;

                // Reached when no job id was stored. The clock file was deleted without writing an
                // entry, so only the clock button and chart are refreshed, and the dialog closes
                // 100 ms later.
                case entry_database_error:////点击now的时候,没有存数库，仅仅是控制显隐clockBtn

                    removeMessages(entry_database_error);
                    myApplication.setNeedUpdate(true);//通知列表更新
                    Log.e("entry_database_error", "entry_database_error");
                    if (myApplication.getExActivity() && exActivity != null) {
                        exActivity.clockBtnStatus();//上个大View
                    }
                    if (myApplication.getMainActivity() && mainActivity != null) {
                        mainActivity.updateClock();//刷新枸状图
                    }
                    mhandler.sendEmptyMessageDelayed(MSG_CLOSED, 100);
                    break;

                case MSG_CLOSED:
                    removeMessages(MSG_CLOSED);
                    initOutAnimation();
                    break;

                // Chosen time fell before a break. The dialog closes and the host's clock-out
                // dialog comes back so the user can choose again.
                case UNRULE:
                    removeMessages(UNRULE);
                    mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
                    initOutAnimation();
                    break;

                // Back key or a tap outside: close without saving and return to the host's
                // clock-out dialog.
                case justBack:
                    removeMessages(justBack);
                    mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
                    initOutAnimation();
                    break;
            }
        }
    };

    /**
     * Makes the window transparent, undimmed, full width and pinned to the bottom.
     * FLAG_NOT_TOUCH_MODAL lets touches outside reach the activity, which is why the activity's
     * overlay view gets a click listener in initListener.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 去背景遮盖
        params.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("clockinDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
    }

    /**
     * Keeps a typed reference to the host for the handler callbacks; onDetach drops it again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (myApplication.getMainActivity()) {
            mainActivity = (OverviewNewDetailActivity) getActivity();
        }
        if (myApplication.getExActivity()) {
            exActivity = (EntryExpandActivity) getActivity();
        }
    }

    /**
     * Must run after initData, because it reads curClockInFile and curClockBean. It reloads the
     * stored breaks into myBtList and copies the rate, time and overtime settings into the fields
     * that WriteRunnable writes.
     */
    private void getData() {
        if (myBtList != null) {
            myBtList.clear();
        }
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

    /**
     * Id of the job being clocked, read from the "timeRound" preferences. An empty id makes
     * dimissDialog skip the database write.
     */
    private String currentJobId = "";

    private void initData() {
        //这里是多记录的路径，多个job
        File file = getActivity().getExternalFilesDir("TinyHours/MultiClockIn");
        // The same folder is reused for the job file below, whose name is the job id plus ".txt".
        multiPath = file.getPath();
        //这里是现在在进行的job
        currentJobId = preferences.getString("currentJobId", "");
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        curClockBean = readMultiFile(curClockInFile);
        Log.e("clock_at", "initdate_curbean= " + curClockBean);
        jobStartStamp = curClockBean.jobStartStamp;
        btStart = curClockBean.BreakTimeStart;

    }

    /**
     * Parses the clock file as JSON. A missing file, a null reader or a thrown exception leaves
     * the default empty bean as the result, so callers always get the bean that readMultiFile
     * returns.
     */
    private HorizonClockBean readMultiFile(File readFile) {
        HorizonClockBean horizonClockBean = new HorizonClockBean();
        if (readFile.exists()) {
            try {
                Reader reader = CacheUtils.getInstance().readItems(readFile);
                if (reader != null) {
                    horizonClockBean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return horizonClockBean;
    }


    /**
     * The order matters: views and preferences first, then the clock file, then the pickers, which
     * read preferences. getData comes last because it needs the file that initData located.
     */
    @Override
    public void onResume() {
        super.onResume();
        myApplication.isOtherOpen = true;
        initView();
        initListener();
        getFocus();
        initData();
        initPicker();

        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getExActivity()) {
        }
        initBlack2();
        getData();
    }

    /**
     * Reads the clock file a second time and returns a new list holding its break items. When the
     * file is missing, the breaks come from a default bean.
     */
    private List<BreakItem> getLocalBtData() {
        List<BreakItem> list = new ArrayList<>();
        HorizonClockBean clockedBean = new HorizonClockBean();
        if (curClockInFile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(curClockInFile);
            clockedBean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
            }.getType());
            try {
                reader.close();
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        list.addAll(clockedBean.mBtList);
        return list;
    }

    /**
     * Drops the host references so the fragment does not hold a detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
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

    /**
     * Restores the host's status bar look and hides the overview's dimming overlay.
     */
    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
        }
    }

    /**
     * Resetting mYear to 0 makes initPicker fill the pickers from the clock again the next time.
     * Within one instance, a pause and resume keeps the user's choice.
     */
    @Override
    public void onDestroy() {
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

    /**
     * The overlay is looked up in the activity's own layout, not in this dialog. It is only shown
     * and used when the overview activity is the host.
     */
    private void initView() {
        clock_aenp_x = mView.findViewById(R.id.clock_aenp_x);
        mTimePicker = mView.findViewById(R.id.clock_aenp_timePicker);
        mDatePicker = mView.findViewById(R.id.clock_aenp_datePicker);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mParent = mView.findViewById(R.id.clock_aenp_parent);
        cibg_tranparent = getActivity().findViewById(R.id.view_detail_trans_back);
        mTimePicker.setIs24HourView(true);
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
        }
    }

    /**
     * Only fills the pickers when mYear is 0, so a resume keeps earlier picker changes. The
     * listeners then keep date, time and the numeric fields in sync with the pickers.
     */
    private void initPicker() {
        Calendar c = Calendar.getInstance();
        long nowStamp = c.getTimeInMillis() / 1000;
        long savedStartStamp = preferences.getLong("jobStartStamp", 0);
        if (mYear == 0) {
            // If the "jobStartStamp" preference lies in the future, the default is one minute
            // after it, so the default end is never before that start. For example, with a saved
            // value of now + 300 s, the pickers show now + 360 s.
            if (savedStartStamp >= nowStamp) {
                c.setTime(UIUtils.timeStampToDate(savedStartStamp + 60));
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                date = formatYMD.format(c.getTime());
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                time = formatHM.format(c.getTime());
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinute);
            } else {
                c.setTime(UIUtils.timeStampToDate(nowStamp));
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
        // The date listener reuses the Calendar from above only to format the date string; it does
        // not change the time fields.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                isClick = false;
                c.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(c.getTime());
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
        // Any picker change clears isClick, so the confirm button works again after a rejected
        // attempt.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isClick = false;
                // The minute is zero-padded but the hour is not, e.g. 9 and 5 give "9:05", while
                // initPicker's HH:mm format gives "09:05".
                if (minute < 10) {
                    time = hourOfDay + ":" + "0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                mHour = hourOfDay;
                mMinute = minute;
            }
        });
    }

    /**
     * Slides the dialog up from one view height below over 100 ms. Fill-after keeps it in place
     * when the animation ends.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) mIntoSlide.cancel();
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,//X轴起始
                0,//X轴起始位置
                Animation.RELATIVE_TO_SELF,//X轴(左右)结束
                0,//结束时X轴的位置
                Animation.RELATIVE_TO_SELF,////Y(上下)轴起始
                1,////y轴起始位置
                Animation.RELATIVE_TO_SELF,////y轴结束位置
                0);//结束时
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private long bigBtStart = 0;
    private long bigBtEnd = 0;

    /**
     * Finds the latest break start and the latest break end separately, and includes the running
     * break's start when btStart is set. For breaks 1000–1600 and 2000–2400 plus a break running
     * since 3000, bigBtStart is 3000 and bigBtEnd is 2400. With no breaks both stay 0, so the
     * check passes.
     */
    private void getBigBtSE() {
        btStart = curClockBean.BreakTimeStart;
        long bigBtStart0 = 0;
        long bigBtEnd0 = 0;
        if (myBtList.size() != 0){
            bigBtStart0 = myBtList.get(0).btStartStamp;
            bigBtEnd0 = myBtList.get(0).btEndStamp;
        }
        for (int i = 1; i < myBtList.size(); i++) {
            if (bigBtStart0 < myBtList.get(i).btStartStamp) {
                bigBtStart0 = myBtList.get(i).btStartStamp;
            }
            if (bigBtEnd0 < myBtList.get(i).btEndStamp) {
                bigBtEnd0 = myBtList.get(i).btEndStamp;
            }
        }
        if (btStart) {
            long btStartStamp = curClockBean.btStartStamp;
            if (bigBtStart0 < btStartStamp) {
                bigBtStart0 = btStartStamp;
            }
        }
        bigBtStart = bigBtStart0;
        bigBtEnd = bigBtEnd0;
    }



    /**
     * Breaks of the current clock. Filled in getData and, when an open break is closed, extended
     * with one more item.
     */
    private List<BreakItem> myBtList = new ArrayList<>();


    /**
     * Confirms the clock-out with the picked time. isClick blocks repeat taps until a picker
     * change or the end of the slide-out clears it; the error returns below leave it set.
     */
    public void dimissDialog() {
        if (isClick) {
            return;
        }
        isClick = true;
        String startTime = date + " " + time;
        // A result of 0 or less is taken as a failed parse and rejected with the time error.
        chTimeStamp = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        jobStartStamp = curClockBean.jobStartStamp;
        if (chTimeStamp > 0) {
            getBigBtSE();
        } else {
            TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
            return;
        }
        // The end must not come before the clock-in start, or before the latest break start or
        // latest break end. For example, start 1000 and end 900 gives time_error; end 2900 with
        // bigBtStart 3000 gives the break error.
        if (chTimeStamp < jobStartStamp) {
            TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
            return;
        } else if (chTimeStamp < bigBtStart || chTimeStamp < bigBtEnd) {
            TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
            mhandler.sendEmptyMessage(UNRULE);
            return;
        }
        // An open break is closed at the chosen end. For example, a break started 5400 s before it
        // lasts 1.5 h, and the int cast stores 1 as durH. The new item also replaces the bean's
        // break list.
        if (btStart) {
            Log.e("clock", "点击Clock_out_now带End");
            long btStartStamp = curClockBean.btStartStamp;
            double btdh = (chTimeStamp - btStartStamp) / 3600.0;
            double bm = UIUtils.getXiaoshu(btdh) * 60.0;
            int btdm = (int) bm;
            BreakItem breakItem = new BreakItem(btStartStamp, chTimeStamp, (int) btdh, btdm);
            myBtList.add(breakItem);
            curClockBean.mBtList.clear();
            curClockBean.mBtList.addAll(myBtList);
            curClockBean.BreakTimeStart = false;
        }
        curClockBean.clockIn = false;
        curClockBean.clockNow = false;
        curClockBean.clockStopNow = false;
        uuid = UUID.randomUUID().toString();
        // Total duration from clock-in to the chosen end, with breaks still included. For example,
        // 9000 s gives dh 2.5, so durH is 2; the minute part goes through UIUtils rounding.
        double dh = (chTimeStamp - jobStartStamp) / 3600.0;
        double mm = UIUtils.getXiaoshu(dh) * 60.0;
        mm = UIUtils.get4out5in(mm);
        int dm = UIUtils.get4out5inInt(mm);
        duration = new Duration((int) dh, dm);
        notess = curClockBean.note;
        // Builds lisBt from myBtList, including any break just closed above, before WriteRunnable
        // serializes it.
        setBreak();
        curClockBean.clockInBtDef = 0;
//    存入片段信息
        if (currentJobId == null || currentJobId.length() == 0) {//没有进行中的job，不写入数据库
            Log.e("TAG", "222隐藏clock out now的时间弹框");

            editor.putString("currentJobId", "");
            editor.commit();
            CacheUtils.deleteFile(curClockInFile);//----------------------本地JobId清零
            mhandler.sendEmptyMessage(entry_database_error);
        } else {
            Log.e("TAG", "111隐藏clock out now的时间弹框");
            // The database insert and file delete run on ThreadManager's worker; entry_database
            // brings the flow back to the handler.
            writeRunnable = new WriteRunnable();
            ThreadManager.getInstance().exeute(writeRunnable);
        }
    }

    /**
     * Stores the finished clock as one row in the "entrys" table, then ends the local clock state.
     * Clearing "currentJobId" and deleting the file come after the insert, so the clock file is
     * removed only once its entry has been written.
     */
    private class WriteRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("clock_at", "WriteRunnable_pe= " + curClockBean.pee);
            Log.e("clock_at", "WriteRunnable_name= " + curClockBean.jobName);
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            long nowStamp1 = Calendar.getInstance().getTimeInMillis() / 1000;
            // The breaks are stored as one JSON string built from lisBt, so setBreak must have run
            // first.
            String breaks = GsonUtils.getInstance().toJson(lisBt);//break成员的JSON串
            String fireId = UUID.randomUUID().toString();
            // Line breaks are stripped from the note before it is stored.
            String notess2 = notess.replaceAll("\r\n|\r|\n", "");
            Log.e("TAG", "时间:" + jobStartStamp + "," + chTimeStamp);
            ///写入片段数据库
            ContentValues values = new ContentValues();
            // The entry id is the uuid from dimissDialog; the handler later passes the same uuid
            // to the expand activity.
            values.put("localEntryId", uuid);
            values.put("localJobId", currentJobId);
            values.put("rate", rate);
            values.put("startStamp", jobStartStamp);
            values.put("endStamp", chTimeStamp);
            values.put("notes", notess2);
            values.put("switchs", 0);
            values.put("breakTime", breaks);
            values.put("editTime", nowStamp1);
            values.put("createTime", nowStamp1);
            values.put("deleted", 0);
            // New rows are marked as not deleted and as needing sync; the edit and create times
            // are both the insert time in seconds.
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
            values.put("fireid", fireId);
            // The insert result is not checked, so the job file is deleted and entry_database is
            // sent even if no row was added.
            db.insert("entrys", null, values);
            manager.CloseDb(db);
            editor.putString("currentJobId", "");
            editor.commit();
            CacheUtils.deleteFile(curClockInFile);//----------------------本地JobId清零
            mhandler.sendEmptyMessage(entry_database);//刷新列表和ClockInBtn
        }

    }

    /**
     * Slides the dialog down by its own height over 100 ms. At the end it restores the status bar,
     * hides the overlay and dismisses. Cancelling a previous out-slide first keeps two closes from
     * running at once.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) mOutSlide.cancel();
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,//X轴起始
                0,//X轴起始位置
                Animation.RELATIVE_TO_SELF,//X轴(左右)结束
                0,//结束时X轴的位置
                Animation.RELATIVE_TO_SELF,//Y(上下)轴起始
                0,//y轴起始位置
                Animation.RELATIVE_TO_SELF,//y轴结束位置
                1);//结束时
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
                // Re-arms the confirm guard in case the same instance is shown again.
                isClick = false;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getExActivity()) {
                }
                ClockEndAtDetailDialogFragment.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Rebuilds lisBt as new BreakItem copies of myBtList with the start, end and duration fields.
     * The maps in breaksmap stay local to this method.
     */
    private void setBreak() {
        //breaktime
        List<Map<String, Object>> breaksmap = new ArrayList<>();
        lisBt = new ArrayList<BreakItem>();
        for (int i = 0; i < myBtList.size(); i++) {
            Map<String, Object> break_map = new HashMap<>();
            break_map.put("durH", myBtList.get(i).durH);
            break_map.put("durM", myBtList.get(i).durM);
            break_map.put("btStartStamp", myBtList.get(i).btStartStamp);
            break_map.put("btEndStamp", myBtList.get(i).btEndStamp);
            breaksmap.add(break_map);
            BreakItem breakItem1 = new BreakItem();
            breakItem1.btStartStamp = myBtList.get(i).btStartStamp;
            breakItem1.btEndStamp = myBtList.get(i).btEndStamp;
            breakItem1.durH = myBtList.get(i).durH;
            breakItem1.durM = myBtList.get(i).durM;
            lisBt.add(breakItem1);
        }

    }

    /**
     * The back key, on release and while the dialog is showing, posts justBack after 100 ms and
     * consumes the event. Otherwise the event passes on.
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
                        mhandler.sendEmptyMessageDelayed(justBack, 100);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the system notification service once and reuses it.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Undoes initBlack2 when the dialog goes away. Light mode, or no night mode when following the
     * system, gets a translucent immersive light status bar; dark mode gets an immersive bar
     * coloured color_121212.
     */
    private void initBlack() {
        int i = preferences.getInt(myApplication.black_theme, 0);
        if (i == 1) {/* 浅色 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (i == 2) {/* 深色 */
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (i == 0) {/* 跟随系统 */
            int nightModeFlags = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:/* 默认 */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Window window = getActivity().getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
            }
        }
    }

    /**
     * Sets the status bar while the dialog is shown: na_color in light mode, color_121212 with a
     * non-light bar in dark mode. The theme preference uses 0 to follow the system.
     */
    private void initBlack2() {
        int i = preferences.getInt(myApplication.black_theme, 0);
        if (i == 1) {/* 浅色 */
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (i == 2) {/* 深色 */
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (i == 0) {/* 跟随系统 */
            int nightModeFlags = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:/* 默认 */
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The confirm button first removes the clock's notification using the bean's notifyId,
            // then runs the clock-out.
            case R.id.clock_aenp_x:
                getNotificationManager().cancel(curClockBean.notifyId);
                dimissDialog();
                break;

            // Both ids close the dialog without saving and bring back the host's clock-out dialog.
            case R.id.background_color_ex:
                mhandler.sendEmptyMessageDelayed(justBack, 100);
                break;

            case R.id.view_detail_trans_back:
                mhandler.sendEmptyMessageDelayed(justBack, 100);
                break;


        }
    }


}
