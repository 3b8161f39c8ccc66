package com.evvovo.tinyhours.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ColumnTimeNewDayAdapter;
import com.evvovo.tinyhours.adapter.ColumnTimeNewWeekMonthAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewDetailEntryAdapter;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.EntrysNew;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.RefreshTransaction;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.customView.CircleWorkHoursView;
import com.evvovo.tinyhours.ui.customView.EntryCreatedDialog;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.fragment.BtEndAtDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.BtStartAtDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockEndAtDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockOutDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockStartAtDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.MultiTimeDetailDialogFragment2;
import com.evvovo.tinyhours.ui.fragment.NoteDetailDialogFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.ClickUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.DistanceComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.SpacesHorizontalItemDecoration;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail overview of one job by day, week or month. It shows a column chart, paid and overtime
 * totals, the job's entries in the chosen period, and a live clock-in row. Data is read from the
 * local database on a worker thread and drawn through mHandler; the MultiClockIn files are read on
 * the main thread.
 */
public class OverviewNewDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLayoutBanner, mLayoutBannerLocal;
    private RecyclerView mRecyclerViewSummaryDay, mRecyclerViewSummaryWeek, mRecyclerViewSummaryMonth;
    private TextView mTextViewName, mTextViewDay, mTextViewWeek, mTextViewMonth, mTextViewToday, mTextViewSummaryDayHour, mTextViewSummaryDayDate, mTextViewSummaryDayPrice, mTextViewSummaryWMData, mTextViewSummaryWMHour, mTextViewSummaryWMPrice;
    private TextView mTextViewTotalDuration, mTextViewTotalBreak, mTextViewTotalPaid, mTextViewNormalHours, mTextViewNormalPrice, mTextViewDailyTitle, mTextViewDailyHours, mTextViewDailyPrice, mTextViewWeeklyTitle, mTextViewWeeklyHours, mTextViewWeeklyPrice, mTextViewDoublePayTips, mTextViewClockTime, mTextViewClockPrice, mTextViewClockHour, mTextViewClockMaohao, mTextViewClockMin, mTextViewEntry, mTextViewPaidTips;
    private TextView mTextViewDayNoData, mTextViewWeekNoData, mTextViewMonthNoData;
    private ImageView mImageViewLast, mImageViewNext, mImageViewBack, mImageViewClock;
    private LinearLayout mLayoutBannerClose, mLinearLayoutClockInOut, mLinearLayoutDaily, mLinearLayoutWeekly;
    private LinearLayout mLinearLayoutData, mLinearLayoutDaySummary, mLinearLayoutWMSummary;
    private RelativeLayout mRelativeLayoutClock, mRelativeLayoutDay, mRelativeLayoutWeek, mRelativeLayoutMonth;
    private CircleWorkHoursView mCircleWorkHoursView;
    /**
     * Its adapter is built in initData on mEntrysListSelect, so this list shows exactly the
     * entries that initTuData picked for the current period.
     */
    private RecyclerView mRecyclerViewEntry;//底部Entry列表
    /**
     * The day and month adapters are created again on every redraw in setTuData, while the week
     * adapter is created once in initData and only has its width refreshed afterwards.
     */
    private ColumnTimeNewDayAdapter mColumnTimeNewDayAdapter;
    private ColumnTimeNewWeekMonthAdapter mColumnTimeNewMonthAdapter;
    private ColumnTimeNewWeekMonthAdapter mColumnTimeNewWeekAdapter;
    private OverviewNewDetailEntryAdapter mOverviewNewDetailEntryAdapter;
    /**
     * Replaced in onCreate by getLocalPreferData before any view is looked up, so this initial
     * instance only matters if that call is skipped.
     */
    private LocalPreference mPrefer = new LocalPreference();
    private NoteDetailDialogFragment noteDialogFragment;
    private ClockOutDetailDialogFragment clockOutDialogFragment;
    private ClockEndAtDetailDialogFragment clockEndAtDialogFragment;
    private ClockInDetailDialogFragment clockInDialogFragment;
    private BtEndAtDetailDialogFragment btEndAtDialogFragment;
    private MultiTimeDetailDialogFragment2 multiTimeDialogFragment2;
    private BtStartAtDetailDialogFragment btStartAtDialogFragment;
    private ClockStartAtDetailDialogFragment clockStartAtDialogFragment;
    /**
     * checkNext and checkLast are reset at the start of initTuData and decide both the arrow icons
     * and whether the arrows accept clicks; entryLimit holds the result of the last entry-count
     * check made when the clock row was tapped.
     */
    private boolean checkNext, checkLast, entryLimit;
    /**
     * Week-start setting taken from myApplication.getDefwPo() in initData and again in
     * getPreferSucess; the label, row and today/week sums use it, while the week columns call
     * getDefwPo() directly.
     */
    private int weekPo = 0;
    private List<EntrysNew> mEntrysNewList;
    /**
     * One bean per chart column. initTuData clears and refills this same list object rather than
     * replacing it, because the week adapter built in initData keeps a reference to it.
     */
    private List<ColumnTimeBean> mColumnTimeBeanList;
    /**
     * Clock-in records for this job, parsed from its file by readMultiData; a non-empty list
     * together with countClock above zero is what makes updateClockInOut show the live row and
     * start the one-second tick.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<File> clockInFile = new ArrayList<>();
    /**
     * Stays empty until readMultiData first resolves the MultiClockIn folder, so the getFilesAll
     * calls in getEntrySuccess and the timer only find files after that first read.
     */
    private String multiPath = "";
    public File transactionFile;
    private TextView[] mTextViews;
    private View[] mViewsSummary;
    private int joblisCount;
    /**
     * Set to 1 by readMultiData when a file named after chooseJobId is found and back to 0 at the
     * start of each read; the clock tap opens the clock-out dialog when it is above zero and the
     * clock-in path otherwise.
     */
    private int countClock = 0;
    private PinyinComparator mComparator;
    /**
     * True from initData and onResume until onPause or onDestroy; getEntrySuccess rebuilds the
     * chart only while it is true, so a database result that arrives after the screen is paused
     * does not redraw it.
     */
    private boolean isRunning = false;
    private DistanceComparator distanceComparator;
    private BtTimeComparator mBtComparator;
    private List<JobLocal> mJobsList;
    private SQLiteDatabase db;
    private String jobName = "";
    /**
     * The job's daily and weekly threshold switches and hours, copied from the job row by
     * getEnData on the worker thread; getEnData derives daytotal and weektotal from them, and
     * setData passes the daily pair to the circle view.
     */
    int d_switch1 = 0;
    double h1 = 0;
    int d_switch2 = 0;
    double h2 = 0;
    int w_switch1 = 0;
    double wh1 = 0;
    int w_switch2 = 0;
    double wh2 = 0;
    private DBManager manager;
    /**
     * Today's and this week's worked seconds and money, filled by getOvEntry from the current
     * clock time rather than from the period the user has selected.
     */
    private long day_fireSecond = 0;
    private double day_moneyAll = 0;
    private long week_fireSecond = 0;
    private double week_moneyAll = 0;
    private long mostSmall = 0;//clockIn,日
    /**
     * Start and end of today in epoch seconds, set by getSmallTime when it looks for the earliest
     * start of the day.
     */
    private long CurDay_start = 0L;
    private long CurDay_end = 0L;
    /**
     * mHandler dispatches on progress, msg_database, GET_DATA and update_clockIn; the values only
     * need to be distinct from each other.
     */
    private static final int progress = 78563, msg_database = 647, GET_DATA = 6807, START_CLOCKOUT = 5709, update_clockIn = 909, START_CLOCK = 24;
    /**
     * Mirrors the stored OVERVIEW_BANNER_SHOW flag, which onClick sets after the share banner is
     * used; while it is true the fallback banners stay hidden when the ad fails or closes.
     */
    private boolean showBanner = false;
    /**
     * Kept so the next redraw can remove the old decoration before adding a new one; without the
     * removal, each refresh would add its spacing on top of the previous one.
     */
    private SpacesHorizontalItemDecoration mDecorationDay, mDecorationMonth;
    private AdView mAdView;
    /**
     * Entries that fall inside the selected period, shared by reference with the entry adapter, so
     * it is cleared and refilled in place and the adapter is then notified.
     */
    private List<Entrys> mEntrysListSelect;
    private Transaction mTransaction;
    private String userId = "";

    /**
     * mComparator2 orders entries in InitEntrysData, and startTimeComparator is passed to
     * UIUtils.overtimeCountForOTView along with the list.
     */
    private TimeComparator2 mComparator2;
    private StartTimeComparator startTimeComparator;
    /**
     * Earliest and latest entry start in epoch seconds, found in initTuData; with no entries they
     * default to now and 24 hours before now, and they are the limits the arrow logic compares the
     * selected period against.
     */
    private long tu_SmallTime, tu_BigTime;
    /**
     * Filled from the database list after sorting and work-hour calculation, and reused when the
     * user switches tab or presses an arrow, so those actions need no new query.
     */
    private List<Entrys> mEntrysTuList;//时间段Entrys
    private List<Entrys> mEntrysList;//数据库所有Entrys

    /**
     * Number of columns drawn, set from mColumnTimeBeanList's size in setTuData; it is still 0
     * when initData builds the week adapter.
     */
    private int time_partCount;
    /**
     * One cursor per mode in epoch seconds, all seeded from the same TIME extra and moved
     * independently by changeData, so switching tabs keeps each mode's own position.
     */
    private long curDayTime, curWeekTime, curMonthTime;
    private int timeModel;//0：日 1：周 2：月

    /**
     * Read from the JOB_ID extra; entries are queried by it and the clock-in file for the job is
     * expected to be named this id plus ".txt".
     */
    private String chooseJobId;
    private customDialog customLocDialog, customLocDialog2;
    private EntryCreatedDialog mEntryCreatedDialog;
    /**
     * Created while the activity is being constructed on the main thread, so it runs on the main
     * looper; EntryRunnable posts its results here from the worker thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case progress:
                    // Each case first drops any other queued message with the same code, so a
                    // single handled message stands for every copy that was waiting at that
                    // moment.
                    mHandler.removeMessages(progress);
                    getPreferSucess();
                    break;
                case msg_database:
                    mHandler.removeMessages(msg_database);
                    mTextViewName.setText(jobName);
                    // msg.obj is the mEntrysList instance that EntryRunnable built for this load;
                    // each run creates a new list, so this one is not cleared while the main
                    // thread reads it.
                    getEntrySuccess((List<Entrys>) msg.obj);
                    break;
                case GET_DATA:
                    mHandler.removeMessages(GET_DATA);
                    getLocalData();
                    break;
                case update_clockIn:
                    mHandler.removeMessages(update_clockIn);
                    // The file list is read again on every tick, so once the folder has no files
                    // left, number falls to 0 and the loop stops.
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    int number = (clockInFile != null) ? clockInFile.size() : 0;
                    long curDate = Calendar.getInstance().getTimeInMillis() / 1000;
                    // Formatting to "MMM dd, yyyy HH:mm" and parsing back drops the seconds; a
                    // time of 10:47:35 becomes 10:47:00, so the hours and minutes shown change
                    // only at minute boundaries.
                    long curTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                    if (number > 0) {
                        // Compares the minute of now with the minute three seconds ago; they
                        // differ only during the first three seconds of a minute, for example
                        // 10:48:01 against 10:47:58, so the clock-in file is read again about once
                        // a minute.
                        Calendar cal = Calendar.getInstance();
                        Date date = UIUtils.timeStampToDate(curDate);
                        Date beforeNowDate = UIUtils.timeStampToDate(curDate - 3);
                        cal.setTime(date);
                        int curMi = cal.get(Calendar.MINUTE);
                        cal.setTime(beforeNowDate);
                        int beforeMi = cal.get(Calendar.MINUTE);
                        // clockInUpJB lets other code request an immediate reread; it is cleared
                        // here so the request is served once.
                        if (beforeMi != curMi || myApplication.clockInUpJB) {
                            myApplication.clockInUpJB = false;
                            readMultiData();
                        }
                        countTime(curTime, multiCiList);
                        // Re-posting one second later keeps the tick running; because the case
                        // removes queued copies first, only one chain runs even if
                        // updateClockInOut has also posted one.
                        mHandler.sendEmptyMessageDelayed(update_clockIn, 1000);
                    } else {
                        // With no files the tick ends here; updateClockInOut starts it again the
                        // next time the chart is drawn with a clock-in present.
                        mHandler.removeMessages(update_clockIn);
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, and that method is not
            // overridden on this handler.
            return false;
        }
    });

    /**
     * Plays the exit animation that pairs with the slide-in requested at the top of onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = this.getLayoutInflater();
        // Both theme layouts are inflated up front, and initBlackView picks one of them as the
        // content view from the stored theme or the system night mode.
        layoutWhite = inflater.inflate(R.layout.activity_overview_new_detail, null);
        layoutDark = inflater.inflate(R.layout.activity_overview_new_detail_dark, null);
        // Registered here and unregistered in onDestroy; refreshAD is the subscriber that receives
        // RefreshTransaction events while the activity lives.
        EventBus.getDefault().register(this);
        // Order matters: initBlackView sets the content view before initView calls findViewById,
        // initData needs those views (the tabs and mAdView), and loadAD needs transactionFile,
        // which initData sets.
        initBlackView();
        mPrefer = getLocalPreferData();
        initView();
        initData();
        loadAD();
        setListener();
    }

    /**
     * Runs on the main thread when a RefreshTransaction event is posted, so a subscription change
     * elsewhere re-evaluates the banner here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAD(RefreshTransaction event) {
        loadAD();
    }

    /**
     * The banner is hidden only when a userId is stored and the saved transaction has an expiry
     * later than now; a missing userId, a missing expiry or an expiry in the past all lead to
     * initAD.
     */
    public void loadAD() {
        userId = preferences.getString("userId", "");
        // The subscription record is read from transactionFile on each call rather than cached, so
        // a refresh after a purchase sees the new expiry.
        mTransaction = BillingConstants.getLocalTransactionData(transactionFile);

        if (userId != null && userId.length() > 0) {
            if (mTransaction.getExpiresDate() != null) {
                if (mTransaction.getExpiresDate().getTime() > System.currentTimeMillis()) {
                    mLayoutBanner.setVisibility(View.GONE);
                } else {
                    initAD();
                }
            } else {
                initAD();
            }
        } else {
            initAD();
        }
    }

    /**
     * Shows the banner container and requests an ad only on API levels above R (30); on older
     * devices the container is made visible but no request is sent.
     */
    private void initAD() {
        mLayoutBanner.setVisibility(View.VISIBLE);
        final AdRequest adRequest = new AdRequest.Builder().build();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // runOnUiThread runs the block at once when already on the main thread and posts it
            // otherwise, so loadAd is always called from the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdView != null) {
                        mAdView.loadAd(adRequest);
                    }
                }
            });
        }
    }

    /**
     * Colours the status bar from the black_theme preference: 1 forces the light colour, 2 the
     * dark colour with non-immersive mode, and 0 follows the system night flag. onResume calls it,
     * so a theme change made elsewhere shows when returning.
     */
    private void initBlack2() {
        int lightDark = preferences.getInt(myApplication.black_theme, 0);
        if (lightDark == 1) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_white));
        } else if (lightDark == 2) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            StatusBarUtil.setStatusBarColor(this, getColor(R.color.color_121212));
        } else if (lightDark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_white));
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(this, false);
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_121212));
            }
        }
    }

    //entry列表返回成功
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void getEntrySuccess(List<Entrys> data) {
        // Chart rebuilding happens only while the screen is running; the period cursor matching
        // timeModel is passed so the rebuild keeps the user's place in day, week or month mode.
        if (isRunning) {
            initTimeTuList(data, timeModel == 0 ? curDayTime : timeModel == 1 ? curWeekTime : curMonthTime);
        }

        //获取本地工作小时、money
        if (mEntrysNewList != null && mEntrysNewList.size() > 0) {
            mEntrysNewList.clear();
        } else {
            mEntrysNewList = new ArrayList<>();
        }
        // Fills the today and this-week totals from the same list and, through getSmallTime, the
        // earliest start of today.
        getOvEntry(data);
        Log.e("getEntrySucess", "getEntrySucess");
        // The file list is refreshed after the chart is drawn; it was already read by
        // readMultiData, which getEnData posts to the main thread ahead of this message.
        if (clockInFile != null) {
            clockInFile.clear();
        }
        if (multiPath != null && multiPath.length() > 0) {
            clockInFile = CacheUtils.getFilesAll(multiPath);
        }
    }

    //初始化时间段数据
    private void initTimeTuList(List<Entrys> data, long cusTime) {
        // InitEntrysData sorts and updates the passed list in place and returns it, so
        // mEntrysTuList ends up holding the same Entrys objects as the list loaded from the
        // database.
        if (mEntrysTuList != null && mEntrysTuList.size() > 0) {
            mEntrysTuList.clear();
        }
        mEntrysTuList.addAll(InitEntrysData(data));
        initTuData(cusTime);
    }

    /**
     * Builds the chart columns and the selected entry list for the period containing cusTime,
     * decides the arrow states, then draws through setTuData. Both lists are cleared first, so a
     * failure partway leaves only what was added before it.
     */
    private void initTuData(long cusTime) {
        // Stops the one-second tick so a stale chain does not run during the rebuild;
        // updateClockInOut, reached through setTuData, starts it again if a clock-in is still
        // present.
        mHandler.removeMessages(update_clockIn);
        try {
            checkNext = checkLast = false;
            boolean last = false, next = false;

            mColumnTimeBeanList.clear();
            mEntrysListSelect.clear();

            // Seeds the range from the first entry; with no entries the range is the last 24
            // hours, which no branch below uses because the arrow logic runs only when entries
            // exist.
            if (mEntrysTuList.size() > 0) {
                tu_SmallTime = mEntrysTuList.get(0).startStamp;
                tu_BigTime = mEntrysTuList.get(0).startStamp;
            } else {
                tu_BigTime = Calendar.getInstance().getTimeInMillis() / 1000;
                tu_SmallTime = tu_BigTime - 24 * 3600;
            }

            // Starts at index 1 because index 0 already seeded both limits; the loop keeps the
            // smallest and largest startStamp.
            for (int i = 1; i < mEntrysTuList.size(); i++) {
                if (mEntrysTuList.get(i).startStamp < tu_SmallTime) {
                    tu_SmallTime = mEntrysTuList.get(i).startStamp;
                }
                if (mEntrysTuList.get(i).startStamp > tu_BigTime) {
                    tu_BigTime = mEntrysTuList.get(i).startStamp;
                }
            }

            // Day mode compares the selected day's start with the first and last entry days. For
            // example, with entries on day 3 and day 10 of a month and day 5 selected while it is
            // today, curDayPre lies strictly between, so both arrows are on; if every entry is on
            // day 5, both are off.
            if (timeModel == 0) {//日
                long curDayStart = UIUtils.getDayStart(cusTime);
                long nowdayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
                long curDayPre = UIUtils.getDayStart(cusTime);
                long curDaynext = UIUtils.getDayStart(cusTime);
                long tuSmallTime2 = UIUtils.getDayStart(tu_SmallTime);
                long tuBigTime2 = UIUtils.getDayEnd(tu_BigTime);
                long tuBigTime3 = UIUtils.getDayStart(tu_BigTime);
                if (mEntrysTuList.size() > 0) {
                    if (nowdayStart == curDayStart) {//当前天，判断数据前后
                        if (curDayPre > tuSmallTime2 && curDayPre < tuBigTime3) {
                            last = true;
                            next = true;
                        } else if (curDayPre == tuSmallTime2 && curDayPre == tuBigTime3) {
                            last = false;
                            next = false;
                        } else if (curDayPre > tuSmallTime2 && curDayPre == tuBigTime3) {
                            last = true;
                            next = false;
                        } else if (curDayPre == tuSmallTime2 && curDayPre < tuBigTime3) {
                            last = false;
                            next = true;
                        } else if (curDayPre > tuBigTime2) {
                            last = true;
                            next = false;
                        } else if (curDayPre >= tuSmallTime2) {
                            last = true;
                            next = true;
                        } else {
                            last = false;
                            next = true;
                        }
                    } else if (nowdayStart > curDayStart) {//当前天 > 选中天
                        if (curDayPre > tuSmallTime2) {
                            last = true;
                            next = true;
                        } else {
                            last = false;
                            next = true;
                        }
                    } else {//当前天 < 选中天
                        if (nowdayStart < curDayPre) {
                            if (curDaynext >= tuBigTime3) {
                                last = true;
                                next = false;
                            } else {
                                last = true;
                                next = true;
                            }
                        } else {
                            if (curDaynext > tuSmallTime2) {
                                last = true;
                            } else {
                                last = false;
                            }
                            next = true;
                        }
                    }
                }

                // Inclusive bounds of the selected day; each column below is built from a single
                // entry, unlike week and month mode, which sum entries per day.
                long curDayStart2 = UIUtils.getDayStart(cusTime);
                long curDayEnd = UIUtils.getDayEnd(cusTime);
                for (int i = 0; i < mEntrysTuList.size(); i++) {
                    double totalPrice = 0, daily_hour = 0, daily_price = 0;
                    double normal_hour = 0, normal_price = 0;
                    ColumnTimeBean columnBean = new ColumnTimeBean();

                    // An entry that starts before the selected day and ends after its start
                    // crosses into it. It still gets a column, marked crossDay = 1, but it is not
                    // added to mEntrysListSelect, and setData and setTuData leave it out of the
                    // day's totals and its "has entries" test.
                    if (mEntrysTuList.get(i).startStamp < curDayStart2 && mEntrysTuList.get(i).endStamp > curDayStart2) {//cross day
                        double workhour = 0;
                        workhour += mEntrysTuList.get(i).workHour;
                        // Only entries whose switchs is 0 contribute daily overtime hours and
                        // money; for any other value daily_hour and daily_price stay 0, so all
                        // worked hours count as normal.
                        if (mEntrysTuList.get(i).switchs == 0) {
                            daily_hour = mEntrysTuList.get(i).dailyH;
                            daily_price = mEntrysTuList.get(i).daily_money;
                        }
                        totalPrice = mEntrysTuList.get(i).totalPrice;
                        normal_price = mEntrysTuList.get(i).normal_money;
                        // Normal hours are worked hours minus daily overtime hours, both passed
                        // through get4out5in first; 9.5 worked with 1.5 daily gives 8.
                        normal_hour = UIUtils.get4out5in(workhour) - UIUtils.get4out5in(daily_hour);
                        normal_hour = UIUtils.get4out5in(normal_hour);

                        columnBean.setTotalPrice(UIUtils.get4out5in(totalPrice));
                        columnBean.normalPrice = UIUtils.get4out5in(normal_price);
                        columnBean.dailyPrice = UIUtils.get4out5in(daily_price);
                        columnBean.setTotalHour(UIUtils.get4out5in(workhour));
                        columnBean.setOvHour(UIUtils.get4out5in(daily_hour));
                        columnBean.setNomalHour(UIUtils.get4out5in(normal_hour));
                        columnBean.dailyHour = UIUtils.get4out5in(daily_hour);
                        columnBean.setTimeBeanStart(mEntrysTuList.get(i).startStamp);
                        columnBean.setTimeBeanEnd(mEntrysTuList.get(i).endStamp);
                        columnBean.setTotalDuration(mEntrysTuList.get(i).totalDuration);
                        // getRealBreakTime merges overlapping breaks, so this is the real break
                        // length in seconds; the raw break list is also kept on the bean.
                        double breakTime = getRealBreakTime(mEntrysTuList.get(i).breakTime);
                        columnBean.breakTime = breakTime;
                        columnBean.setBreakItem(mEntrysTuList.get(i).breakTime);
                        // Copies the rounding setting only when timeRound.right is non-zero;
                        // setData shows the paid-time tip if any column carries one.
                        if (mEntrysTuList.get(i).timeRound != null && mEntrysTuList.get(i).timeRound.right != 0) {
                            columnBean.timeRound = mEntrysTuList.get(i).timeRound.right;
                        }
                        // Overtime begins once normal hours are used up, pushed later by each
                        // break that starts before the running value. Example: start 09:00 with 8
                        // normal hours gives 17:00, and a 12:00 to 12:30 break moves it to 17:30.
                        // Because otStart grows inside the loop, each break is compared with the
                        // time already moved by earlier breaks in list order.
                        if (UIUtils.get4out5in(daily_hour) > 0) {
                            long otStart = mEntrysTuList.get(i).startStamp + (long) (normal_hour * 3600);
                            if (columnBean.getBreakItem() != null && columnBean.getBreakItem().size() > 0) {
                                for (int t = 0; t < columnBean.getBreakItem().size(); t++) {
                                    if (columnBean.getBreakItem().get(t).btStartStamp < otStart) {
                                        otStart += columnBean.getBreakItem().get(t).btEndStamp - columnBean.getBreakItem().get(t).btStartStamp;
                                    }
                                }
                            }
                            columnBean.setOvTimeStart(otStart);
                        }
                        //获取月日
                        Calendar calendar = Calendar.getInstance();
                        Date date = new Date(Long.valueOf(curDayStart2 + "000"));
                        calendar.setTime(date);
                        // The column label is the day of the month of the entry's start, so a
                        // crossing entry is labelled with the day it began.
                        columnBean.setBottomName(UIUtils.timeStampToString("" + mEntrysTuList.get(i).startStamp, "d"));
                        columnBean.setMax(24);
                        columnBean.setTop(UIUtils.dp2Px(this, 24));
                        columnBean.setBottom(UIUtils.dp2Px(this, 24));
                        // Marks the column as carried over from an earlier day; every other day
                        // column keeps its default crossDay value.
                        columnBean.crossDay = 1;
                        columnBean.radius = UIUtils.dp2Px(this, 8);
                        mColumnTimeBeanList.add(columnBean);

                    } else {
                        // Both bounds are inclusive, so an entry starting exactly at the value
                        // getDayEnd returns still belongs to this day.
                        if (mEntrysTuList.get(i).startStamp >= curDayStart2 && mEntrysTuList.get(i).startStamp <= curDayEnd) {
                            double workhour = 0;
                            workhour += mEntrysTuList.get(i).workHour;
                            if (mEntrysTuList.get(i).switchs == 0) {
                                daily_hour = mEntrysTuList.get(i).dailyH;
                                daily_price = mEntrysTuList.get(i).daily_money;
                            }
                            totalPrice = mEntrysTuList.get(i).totalPrice;
                            normal_price = mEntrysTuList.get(i).normal_money;
                            normal_hour = UIUtils.get4out5in(workhour) - UIUtils.get4out5in(daily_hour);
                            normal_hour = UIUtils.get4out5in(normal_hour);

                            columnBean.setTotalPrice(UIUtils.get4out5in(totalPrice));
                            columnBean.normalPrice = UIUtils.get4out5in(normal_price);
                            columnBean.dailyPrice = UIUtils.get4out5in(daily_price);
                            columnBean.setTotalHour(UIUtils.get4out5in(workhour));
                            columnBean.setOvHour(UIUtils.get4out5in(daily_hour));
                            columnBean.setNomalHour(UIUtils.get4out5in(normal_hour));
                            columnBean.dailyHour = UIUtils.get4out5in(daily_hour);
                            columnBean.setTimeBeanStart(mEntrysTuList.get(i).startStamp);
                            columnBean.setTimeBeanEnd(mEntrysTuList.get(i).endStamp);
                            columnBean.setTotalDuration(mEntrysTuList.get(i).totalDuration);
                            double breakTime = getRealBreakTime(mEntrysTuList.get(i).breakTime);
                            columnBean.breakTime = breakTime;
                            columnBean.setBreakItem(mEntrysTuList.get(i).breakTime);
                            if (mEntrysTuList.get(i).timeRound != null && mEntrysTuList.get(i).timeRound.right != 0) {
                                columnBean.timeRound = mEntrysTuList.get(i).timeRound.right;
                            }
                            if (UIUtils.get4out5in(daily_hour) > 0) {
                                long otStart = mEntrysTuList.get(i).startStamp + (long) (normal_hour * 3600);
                                if (columnBean.getBreakItem() != null && columnBean.getBreakItem().size() > 0) {
                                    for (int t = 0; t < columnBean.getBreakItem().size(); t++) {
                                        if (columnBean.getBreakItem().get(t).btStartStamp < otStart) {
                                            otStart += columnBean.getBreakItem().get(t).btEndStamp - columnBean.getBreakItem().get(t).btStartStamp;
                                        }
                                    }
                                }
                                columnBean.setOvTimeStart(otStart);
                            }
                            //获取月日
                            Calendar calendar = Calendar.getInstance();
                            Date date = new Date(Long.valueOf(curDayStart2 + "000"));
                            calendar.setTime(date);
                            columnBean.setBottomName(UIUtils.timeStampToString("" + mEntrysTuList.get(i).startStamp, "d"));
                            columnBean.setMax(24);
                            columnBean.setTop(UIUtils.dp2Px(this, 24));
                            columnBean.setBottom(UIUtils.dp2Px(this, 24));
                            columnBean.radius = UIUtils.dp2Px(this, 8);
                            mColumnTimeBeanList.add(columnBean);

                            // Only entries that start inside the day reach the entry list;
                            // crossing entries appear in the chart alone.
                            mEntrysListSelect.add(mEntrysTuList.get(i));
                        }
                    }
                }
            } else if (timeModel == 1) {//周
                // Week mode runs the same arrow decision as day mode, but on week starts from
                // getWeekBegin with the default week-start setting.
                long curDayStart = UIUtils.getWeekBegin(cusTime, myApplication.getDefwPo());
                long nowdayStart = UIUtils.getWeekBegin(Calendar.getInstance().getTimeInMillis() / 1000, myApplication.getDefwPo());
                long curDayPre = UIUtils.getWeekBegin(cusTime, myApplication.getDefwPo());
                long curDaynext = UIUtils.getWeekBegin(cusTime, myApplication.getDefwPo());
                long tuSmallTime2 = UIUtils.getWeekBegin(tu_SmallTime, myApplication.getDefwPo());
                long tuBigTime2 = UIUtils.getWeekBegin(tu_BigTime, myApplication.getDefwPo());
                long tuBigTime3 = UIUtils.getWeekBegin(tu_BigTime, myApplication.getDefwPo());
                Log.e("TAG", "时间:" + curDayPre + ",small:" + tuSmallTime2 + ",big:" + tuBigTime2);

                if (mEntrysTuList.size() > 0) {
                    if (nowdayStart == curDayStart) {//当前天，判断数据前后
                        if (curDayPre > tuSmallTime2 && curDayPre < tuBigTime3) {
                            last = true;
                            next = true;
                        } else if (curDayPre == tuSmallTime2 && curDayPre == tuBigTime3) {
                            last = false;
                            next = false;
                        } else if (curDayPre > tuSmallTime2 && curDayPre == tuBigTime3) {
                            last = true;
                            next = false;
                        } else if (curDayPre == tuSmallTime2 && curDayPre < tuBigTime3) {
                            last = false;
                            next = true;
                        } else if (curDayPre > tuBigTime2) {
                            last = true;
                            next = false;
                        } else if (curDayPre < tuSmallTime2) {
                            last = false;
                            next = true;
                        } else {
                            last = true;
                            next = true;
                        }
                    } else if (nowdayStart > curDayStart) {//当前天 > 选中天
                        if (curDayPre > tuSmallTime2) {
                            last = true;
                            next = true;
                        } else {
                            last = false;
                            next = true;
                        }
                    } else {//当前天 < 选中天
                        if (nowdayStart < curDayPre) {
                            if (curDaynext >= tuBigTime3) {
                                last = true;
                                next = false;
                            } else {
                                last = true;
                                next = true;
                            }
                        } else {
                            if (curDaynext > tuSmallTime2) {
                                last = true;
                            } else {
                                last = false;
                            }
                            next = true;
                        }
                    }
                }

                // Week columns are built from the week that contains cusTime, one per day, whether
                // or not the day has entries.
                long curDayStart2 = UIUtils.getWeekBegin(cusTime, myApplication.getDefwPo());

                // Number of day columns in the week, rounded to whole days so that an hour gained
                // or lost by a clock change still gives 7.
                int total = (int) Math.round((UIUtils.getWeekEnd(cusTime, myApplication.getDefwPo()) - curDayStart2 + 1) / (24 * 3600.0));//7天

                for (int i = 0; i < total; i++) {
                    // Day i of the week starts at the start of its own day.
                    long weekStart2 = UIUtils.getDayStart(i * 24 * 3600 + curDayStart2 + 12 * 3600);
                    long weekEnd2 = UIUtils.getDayEnd(weekStart2);

                    double totalHour = 0, daily_hour = 0, totalPrice = 0, normal_price = 0, daily_price = 0, daily_daily_hour = 0, daily_daily_price = 0;
                    double totalDuration = 0, breakTime = 0;
                    ColumnTimeBean columnBean = new ColumnTimeBean();
                    // Every day scans the whole entry list, and an entry is taken by the day that
                    // contains its start, so an entry crossing midnight is counted under the day
                    // it started.
                    for (int j = 0; j < mEntrysTuList.size(); j++) {
                        if (mEntrysTuList.get(j).startStamp >= weekStart2 && mEntrysTuList.get(j).startStamp <= weekEnd2) {
                            totalHour += mEntrysTuList.get(j).workHour;
                            if (mEntrysTuList.get(j).switchs == 0) {
                                daily_hour += mEntrysTuList.get(j).dailyH;
                                daily_price += mEntrysTuList.get(j).daily_money;
                                // The weekly overtime hours and money are overwritten, not summed,
                                // so each column keeps the values of its last matching entry in
                                // the sorted list.
                                daily_daily_hour = mEntrysTuList.get(j).weeklyH;
                                daily_daily_price = mEntrysTuList.get(j).weekly_money;
                            }
                            totalPrice += mEntrysTuList.get(j).totalPrice;
                            normal_price += mEntrysTuList.get(j).normal_money;
                            totalDuration += mEntrysTuList.get(j).totalDuration;
                            double breakTime2 = getRealBreakTime(mEntrysTuList.get(j).breakTime);
                            breakTime += breakTime2;

                            if (mEntrysTuList.get(j).timeRound != null && mEntrysTuList.get(j).timeRound.right != 0) {
                                columnBean.timeRound = mEntrysTuList.get(j).timeRound.right;
                            }
                            // Days do not overlap, so each entry in the week is added to the
                            // selection at most once.
                            mEntrysListSelect.add(mEntrysTuList.get(j));
                        }
                    }

                    columnBean.setTotalPrice(UIUtils.get4out5in(totalPrice));
                    columnBean.normalPrice = UIUtils.get4out5in(normal_price);
                    columnBean.dailyPrice = UIUtils.get4out5in(daily_price);
                    columnBean.weeklyPrice = UIUtils.get4out5in(daily_daily_price);
                    columnBean.setTotalHour(UIUtils.get4out5in(totalHour));
                    columnBean.setOvHour(UIUtils.get4out5in(daily_hour));
                    // Normal hours per column are total hours minus daily overtime hours, each
                    // passed through get4out5in before and after the subtraction.
                    columnBean.setNomalHour(UIUtils.get4out5in(UIUtils.get4out5in(totalHour) - UIUtils.get4out5in(daily_hour)));
                    columnBean.dailyHour = UIUtils.get4out5in(daily_hour);
                    columnBean.weekHour = daily_daily_hour;
                    columnBean.setTimeBeanStart(weekStart2);
                    columnBean.setTimeBeanEnd(weekEnd2);
                    columnBean.setTotalDuration(totalDuration);
                    columnBean.breakTime = breakTime;

                    //周
                    Calendar calendar = Calendar.getInstance();
                    // Epoch seconds become milliseconds by appending "000" to the decimal string;
                    // DAY_OF_WEEK of the day's start picks the weekday label.
                    Date date = new Date(Long.valueOf(weekStart2 + "000"));
                    calendar.setTime(date);
                    int week = calendar.get(Calendar.DAY_OF_WEEK);
                    columnBean.setBottomName(UIUtils.weekdayStr(week));
                    columnBean.setMax(24);
                    columnBean.setTop(UIUtils.dp2Px(this, 24));
                    columnBean.setBottom(UIUtils.dp2Px(this, 36));
                    // type 1 tags the column as a week column and type 2 as a month column; the
                    // radius here is the raw value 8, while day mode converts it from dp.
                    columnBean.type = 1;
                    columnBean.radius = 8;
                    mColumnTimeBeanList.add(columnBean);
                }
            } else if (timeModel == 2) {
                // Month mode uses the same arrow decision on month starts, then builds one column
                // per day of the month.
                long curDayStart = UIUtils.getMonthBegin(cusTime);
                long nowdayStart = UIUtils.getMonthBegin(Calendar.getInstance().getTimeInMillis() / 1000);
                long curDayPre = UIUtils.getMonthBegin(cusTime);
                long curDaynext = UIUtils.getMonthBegin(cusTime);
                long tuSmallTime2 = UIUtils.getMonthBegin(tu_SmallTime);
                long tuBigTime2 = UIUtils.getMonthBegin(tu_BigTime);
                long tuBigTime3 = UIUtils.getMonthBegin(tu_BigTime);

                if (mEntrysTuList.size() > 0) {
                    if (nowdayStart == curDayStart) {//当前天，判断数据前后
                        if (curDayPre > tuSmallTime2 && curDayPre < tuBigTime3) {
                            last = true;
                            next = true;
                        } else if (curDayPre == tuSmallTime2 && curDayPre == tuBigTime3) {
                            last = false;
                            next = false;
                        } else if (curDayPre > tuSmallTime2 && curDayPre == tuBigTime3) {
                            last = true;
                            next = false;
                        } else if (curDayPre == tuSmallTime2 && curDayPre < tuBigTime3) {
                            last = false;
                            next = true;
                        } else if (curDayPre > tuBigTime2) {
                            last = true;
                            next = false;
                        } else if (curDayPre >= tuSmallTime2) {
                            last = true;
                            next = true;
                        } else {
                            last = false;
                            next = true;
                        }
                    } else if (nowdayStart > curDayStart) {//当前天 > 选中天
                        if (curDayPre > tuSmallTime2) {
                            last = true;
                            next = true;
                        } else {
                            last = false;
                            next = true;
                        }
                    } else {//当前天 < 选中天
                        if (nowdayStart < curDayPre) {
                            if (curDaynext >= tuBigTime3) {
                                last = true;
                                next = false;
                            } else {
                                last = true;
                                next = true;
                            }
                        } else {
                            if (curDaynext > tuSmallTime2) {
                                last = true;
                            } else {
                                last = false;
                            }
                            next = true;
                        }
                    }
                }

                long curDayStart2 = UIUtils.getMonthBegin(cusTime);

                // One column per day of the month, rounded to whole days so that a clock change
                // does not add a column.
                int total = (int) Math.round((UIUtils.getMonthEnd(cusTime) - curDayStart2 + 1) / (24 * 3600.0));

                List<Entrys> senEntrys = new ArrayList<>();
                for (int i = 0; i < total; i++) {
                    // Adding noon before taking the day start keeps the sample point well inside
                    // day i, so a day that is 23 or 25 hours long because of a clock change does
                    // not land it on the wrong date.
                    long weekStart2 = UIUtils.getDayStart(i * 24 * 3600 + curDayStart2 + 12 * 3600);
                    long weekEnd2 = UIUtils.getDayEnd(weekStart2);

                    long monStart = weekStart2;
                    long monEnd = weekEnd2;

                    // The column label is the day of the month, taken from the day's start.
                    String mon = UIUtils.timeStampToString("" + weekStart2, "d");
                    double totalHour = 0, daily_hour = 0, totalPrice = 0, normal_price = 0, daily_price = 0, daily_normal_price = 0, daily_hour2 = 0;
                    ColumnTimeBean columnBean = new ColumnTimeBean();
                    double totalDuration = 0, breakTime = 0;
                    String weeks = "";
                    for (int j = 0; j < mEntrysTuList.size(); j++) {
                        if (mEntrysTuList.get(j).startStamp >= weekStart2 && mEntrysTuList.get(j).startStamp <= weekEnd2) {
                            //月中天entrys
                            senEntrys.add(mEntrysTuList.get(j));

                            totalHour += mEntrysTuList.get(j).workHour;
                            if (mEntrysTuList.get(j).switchs == 0) {
                                daily_hour += mEntrysTuList.get(j).dailyH;
                                daily_price += mEntrysTuList.get(j).daily_money;
                                // As in week mode, the weekly overtime values are overwritten by
                                // each matching entry, so a column keeps the values of its last
                                // entry.
                                daily_hour2 = mEntrysTuList.get(j).weeklyH;
                                daily_normal_price = mEntrysTuList.get(j).weekly_money;
                            }
                            totalPrice += mEntrysTuList.get(j).totalPrice;
                            normal_price += mEntrysTuList.get(j).normal_money;

                            // Holds the entry's week label, built in getEnData from that week's
                            // first and last day; setData uses it to add weekly overtime once per
                            // week.
                            weeks = mEntrysTuList.get(j).getWeeks();
                            totalDuration += mEntrysTuList.get(j).totalDuration;
                            double breakTime2 = getRealBreakTime(mEntrysTuList.get(j).breakTime);
                            breakTime += breakTime2;

                            if (mEntrysTuList.get(j).timeRound != null && mEntrysTuList.get(j).timeRound.right != 0) {
                                columnBean.timeRound = mEntrysTuList.get(j).timeRound.right;
                            }
                            mEntrysListSelect.add(mEntrysTuList.get(j));
                        }
                    }

                    columnBean.setTotalPrice(UIUtils.get4out5in(totalPrice));
                    columnBean.normalPrice = UIUtils.get4out5in(normal_price);
                    columnBean.dailyPrice = UIUtils.get4out5in(daily_price);
                    // Weekly price is stored on the column as read, and setData sums it once per
                    // distinct week label.
                    columnBean.weeklyPrice = daily_normal_price;
                    columnBean.weeks = weeks;
                    columnBean.setTotalHour(UIUtils.get4out5in(totalHour));
                    columnBean.setOvHour(UIUtils.get4out5in(daily_hour));
                    columnBean.setNomalHour(UIUtils.get4out5in(UIUtils.get4out5in(totalHour) - UIUtils.get4out5in(daily_hour)));
                    columnBean.dailyHour = UIUtils.get4out5in(daily_hour);
                    columnBean.weekHour = UIUtils.get4out5in(daily_hour2);
                    columnBean.setTimeBeanStart(monStart);
                    columnBean.setTimeBeanEnd(monEnd);
                    columnBean.setTotalDuration(totalDuration);
                    columnBean.breakTime = breakTime;

                    columnBean.setBottomName(mon);
                    columnBean.setMax(24);
                    columnBean.setTop(UIUtils.dp2Px(this, 24));
                    columnBean.setBottom(UIUtils.dp2Px(this, 36));
                    columnBean.type = 2;
                    columnBean.radius = 8;
                    mColumnTimeBeanList.add(columnBean);
                }

            } else {
                // Any timeModel outside 0 to 2 builds no columns and leaves both arrows enabled.
                last = true;
                next = true;
            }
            // Draws first and sets the arrow states after; since both flags were reset at the top,
            // the OR leaves checkNext and checkLast equal to next and last.
            setTuData(cusTime);
            checkNext = checkNext || next;
            checkLast = checkLast || last;
            changeLastNext();
        } catch (Exception e) {
            Log.e("TAG", "获取图数据出错:" + e.toString());
        }
    }

    //图形数据和底部列表显示处理
    @SuppressLint("SetTextI18n")
    private void setTuData(long cusTime) {
        // Draws the chart for the current mode, decides which no-data, entry and summary views are
        // visible, fills the totals through setData and refreshes the clock-in row.
        time_partCount = 7;
        int height = UIUtils.dp2Px(this, 70);
        boolean hasJobData = false;
        if (mColumnTimeBeanList != null && mColumnTimeBeanList.size() > 0) {
            time_partCount = mColumnTimeBeanList.size();
        } else {
            time_partCount = 0;
        }

        // hasJobData becomes true when a clock-in file named after this job exists; it keeps the
        // entry heading visible even in a period with no entries.
        if (clockInFile != null) {
            for (int j = 0; j < clockInFile.size(); j++) {
                String jobId = clockInFile.get(j).getName().split(".txt")[0];
                if (chooseJobId.equals(jobId)) {
                    hasJobData = true;
                    break;
                }
            }
        }

        if (timeModel == 0) {
            int displayws;
            if (time_partCount > 0) {
                // Chart width is the screen width minus 8dp per gap between columns and 94dp of
                // margins; three columns take off 110dp.
                displayws = getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(this, (time_partCount - 1) * 8 + 94);
            } else {
                displayws = 0;
            }

            // The old decoration is removed before a new one is added, because each call to
            // addItemDecoration adds more spacing.
            if (mDecorationDay != null) {
                mRecyclerViewSummaryDay.removeItemDecoration(mDecorationDay);
            }
            mDecorationDay = new SpacesHorizontalItemDecoration(8, this);
            mRecyclerViewSummaryDay.addItemDecoration(mDecorationDay);
            mColumnTimeNewDayAdapter = new ColumnTimeNewDayAdapter(this, displayws, mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryDay.setAdapter(mColumnTimeNewDayAdapter);

            mColumnTimeNewDayAdapter.refreshWidth(mColumnTimeBeanList, displayws, time_partCount, cusTime);

            // isCrsoss is true when at least one column comes from an entry that starts inside the
            // day, that is, one whose crossDay is not 1.
            boolean isCrsoss = false;
            for (int i = 0; i < mColumnTimeBeanList.size(); i++) {
                if (mColumnTimeBeanList.get(i).crossDay == 0) {
                    isCrsoss = true;
                }
            }
            // The no-data text appears only with no columns at all; a day holding only crossing
            // entries hides it but also hides the entry list and the summary data.
            int isAllCross = mColumnTimeBeanList.size() == 0 ? View.VISIBLE : View.GONE;
            mTextViewDayNoData.setVisibility(isAllCross);
            if (!isCrsoss) {
                mTextViewEntry.setVisibility(hasJobData ? View.VISIBLE : View.GONE);
                mRecyclerViewEntry.setVisibility(View.GONE);
                mLinearLayoutData.setVisibility(View.GONE);
            } else {
                mTextViewEntry.setVisibility(View.VISIBLE);
                mRecyclerViewEntry.setVisibility(View.VISIBLE);
                mLinearLayoutData.setVisibility(View.VISIBLE);
            }
            setData();

        } else if (timeModel == 1) {
            // The week chart always gets seven columns, 22dp each, giving 154dp; the adapter reads
            // the refilled shared list.
            int displayws = UIUtils.dp2Px(this, 22) * 7;
            mColumnTimeNewWeekAdapter.refreshWidth(displayws, time_partCount);
            boolean isShow = false;
            if (mEntrysTuList != null && mEntrysTuList.size() > 0) {
                for (int i = 0; i < mEntrysTuList.size(); i++) {
                    // isShow is true when any entry starts inside the selected week, using weekPo
                    // for the week start.
                    if (mEntrysTuList.get(i).startStamp >= UIUtils.getWeekBegin(curWeekTime, weekPo) && mEntrysTuList.get(i).startStamp <= UIUtils.getWeekEnd(curWeekTime, weekPo)) {
                        isShow = true;
                        break;
                    }
                }
            }
            mTextViewWeekNoData.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTextViewEntry.setVisibility(isShow || hasJobData ? View.VISIBLE : View.GONE);
            mRecyclerViewEntry.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mLinearLayoutData.setVisibility(isShow ? View.VISIBLE : View.GONE);
            setData();

        } else {
            // Month mode gives each day column 10dp and spreads the leftover width as gaps and
            // side margins.
            int displayws = UIUtils.dp2Px(this, 10) * time_partCount;

            if (mDecorationMonth != null) {
                mRecyclerViewSummaryMonth.removeItemDecoration(mDecorationMonth);
            }
            // Gap per column: with a 360dp screen and 30 days, 360 minus 308 leaves 52dp, and 52
            // divided by 29 gaps gives 1dp in integer division. The margin calculation then gives
            // 360 minus 29 minus 300, or 31dp, split as 15dp on each side.
            int openHeight = UIUtils.px2Dp(this, getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(this, time_partCount * 10 + 8));
            int space = openHeight / (time_partCount - 1);

            int openHeight2 = UIUtils.px2Dp(this, getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(this, (time_partCount - 1) * space)) - time_partCount * 10;

            mDecorationMonth = new SpacesHorizontalItemDecoration(space, this);
            mRecyclerViewSummaryMonth.addItemDecoration(mDecorationMonth);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            l.rightMargin = openHeight2 / 2;
            l.leftMargin = openHeight2 / 2;
            l.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRecyclerViewSummaryMonth.setLayoutParams(l);
            // A new month adapter is built on every redraw with the current columns and count.
            mColumnTimeNewMonthAdapter = new ColumnTimeNewWeekMonthAdapter(this, displayws, mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryMonth.setAdapter(mColumnTimeNewMonthAdapter);
            boolean isShow = false;
            if (mEntrysTuList != null && mEntrysTuList.size() > 0) {
                for (int i = 0; i < mEntrysTuList.size(); i++) {
                    if (mEntrysTuList.get(i).startStamp >= UIUtils.getMonthBegin(curMonthTime) && mEntrysTuList.get(i).startStamp <= UIUtils.getMonthEnd(curMonthTime)) {
                        isShow = true;
                        break;
                    }
                }
            }
            mTextViewMonthNoData.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTextViewEntry.setVisibility(isShow || hasJobData ? View.VISIBLE : View.GONE);
            mRecyclerViewEntry.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mLinearLayoutData.setVisibility(isShow ? View.VISIBLE : View.GONE);
            setData();

        }
        // The entry adapter holds mEntrysListSelect, which initTuData refilled in place; the null
        // check covers the first pass from initData, which runs before the adapter is created.
        if (mOverviewNewDetailEntryAdapter != null) {
            mOverviewNewDetailEntryAdapter.notifyDataSetChanged();
        }
        updateClockInOut();
    }

    //底部Clock in/out
    private void updateClockInOut() {
        // The clock row and one-second tick start only when readMultiData found this job's file
        // and parsed at least one record; otherwise the clock button is deselected and the row
        // hidden.
        if (countClock > 0 && multiCiList.size() > 0) {
            mRelativeLayoutClock.setSelected(true);
            mLinearLayoutClockInOut.setVisibility(View.VISIBLE);
            // Same minute truncation as the timer, so the first value drawn matches the later
            // ticks.
            long curtime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
            countTime(curtime, multiCiList);
            mHandler.sendEmptyMessageDelayed(update_clockIn, 1000);
        } else {
            mRelativeLayoutClock.setSelected(false);
            mLinearLayoutClockInOut.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the live clock-in row from each record: worked hours and minutes since the start minus
     * breaks, earnings at the record's rate, and a "clocked in at" label. Each call also toggles
     * the visibility of mTextViewClockMaohao, so with the one-second tick it alternates every
     * second.
     */
    private void countTime(long curtime, List<HorizonClockBean> multiCiList) {
        for (int k = 0; k < multiCiList.size(); k++) {
            HorizonClockBean itemEntry = new HorizonClockBean();
            itemEntry = multiCiList.get(k);
            long startdate = itemEntry.jobStartStamp;
            long curBrTime = 0;
            long hours = 0, mi_1 = 0;
            double moneyAll = 0;
            // A start later than now leaves hours, minutes and money at 0 rather than showing
            // negative values.
            if (curtime - startdate >= 0) {//正常时间处理
                curBrTime = getRealBreakTimeAdd(curtime, itemEntry.mBtList, itemEntry);
                // Example: started 08:15, now 11:47, 30 minutes of break: 12,720 seconds remain,
                // so hours is 3 and minutes is 2.
                long levelTime = curtime - startdate - curBrTime;
                mi_1 = levelTime / 60 % 60;
                hours = levelTime / 3600;

                // Money is fractional hours times the record's jRate, then passed through
                // get4out5in.
                moneyAll = UIUtils.get4out5in(CalculaterHour(curtime, startdate, curBrTime, itemEntry) * itemEntry.jRate);
            }

            String timename = "";
            // A setting of 0 shows the start as 24-hour "HH:mm"; any other value uses the 12-hour
            // "hh:mm a" form.
            if (myApplication.getIs12_24tf() == 0) {
                timename = UIUtils.timeStampToString("" + startdate, "HH:mm");
            } else {
                timename = UIUtils.timeStampToStringAM("" + startdate, "hh:mm a");
            }
            // The clock-in period is compared with the selected period of the same kind: day
            // start, week start with weekPo, or month start.
            long start = UIUtils.getDayStart(startdate);
            long startCur = UIUtils.getDayStart(curDayTime);
            if (timeModel == 1) {
                start = UIUtils.getWeekBegin(startdate, weekPo);
                startCur = UIUtils.getWeekBegin(curWeekTime, weekPo);
            } else if (timeModel == 2) {
                start = UIUtils.getMonthBegin(startdate);
                startCur = UIUtils.getMonthBegin(curMonthTime);
            }
            // The row appears only when the selected period is the clock-in's own period or a
            // later one; in the same period the label is the time alone, and in a later period the
            // start date is appended.
            if (startCur >= start) {
                mLinearLayoutClockInOut.setVisibility(View.VISIBLE);
                if (startCur == start) {
                    mTextViewClockTime.setText(getString(R.string.ClockedInAt) + timename);
                } else {
                    String date = UIUtils.timeStampToString(startdate, "MMM d");
                    mTextViewClockTime.setText(getString(R.string.ClockedInAt) + timename + ", " + date);
                }
            } else {
                mLinearLayoutClockInOut.setVisibility(View.GONE);
            }

            mTextViewClockHour.setText("" + hours);
            mTextViewClockMin.setText("" + mi_1);
            mTextViewClockPrice.setText(myApplication.getCurrencyString() + nf.format(moneyAll));

            if (mTextViewClockMaohao.getVisibility() == View.VISIBLE) {
                mTextViewClockMaohao.setVisibility(View.GONE);
            } else {
                mTextViewClockMaohao.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sums break time up to curtime without double-counting overlaps: recorded breaks that have
     * ended, a recorded break still under way cut off at curtime, and a break opened on the record
     * but not yet closed. Breaks that start after curtime are left out.
     */
    private long getRealBreakTimeAdd(long curtime, List<BreakItem> mBtList, HorizonClockBean bean) {
        long breakStart = bean.btStartStamp;
        boolean isStart = bean.BreakTimeStart;

        List<BtTime> Bts = new ArrayList<>();
        for (int i = 0; i < mBtList.size(); i++) {
            if (mBtList.get(i).btEndStamp <= curtime) {
                BtTime btLeft = new BtTime();
                btLeft.btStartStamp = mBtList.get(i).btStartStamp;
                btLeft.btEndStamp = mBtList.get(i).btEndStamp;
                Bts.add(btLeft);
            }
            // A break that ends exactly at curtime was already taken by the first check, since
            // that one uses <= and this one needs an end after curtime.
            if (mBtList.get(i).btStartStamp < curtime && mBtList.get(i).btEndStamp > curtime) {
                BtTime btLeft = new BtTime();
                btLeft.btStartStamp = mBtList.get(i).btStartStamp;
                btLeft.btEndStamp = curtime;
                Bts.add(btLeft);
            }
        }
        // The open break counts only while BreakTimeStart is set, its start is non-zero and it
        // began before curtime; it runs up to curtime.
        if (isStart && breakStart != 0 && breakStart < curtime) {
            BtTime btLeft = new BtTime();
            btLeft.btStartStamp = breakStart;
            btLeft.btEndStamp = curtime;
            Bts.add(btLeft);
        }
        Collections.sort(Bts, mBtComparator);
        long realBreakTime = 0;
        // Merges the sorted intervals: breaks 10:00 to 10:30, 10:20 to 10:45 and 11:00 to 11:10
        // count as 30 + 15 + 10 = 55 minutes, because the overlapping part is added only once.
        if (Bts.size() != 0) {
            long start = Bts.get(0).btStartStamp;
            long end = Bts.get(0).btEndStamp;
            realBreakTime = end - start;
            for (int i = 0; i < Bts.size() - 1; i++) {
                if (Bts.get(i + 1).btStartStamp <= end) {
                    if (Bts.get(i + 1).btEndStamp > end) {
                        realBreakTime += Bts.get(i + 1).btEndStamp - end;
                        end = Bts.get(i + 1).btEndStamp;
                    }
                } else {
                    if (Bts.get(i + 1).btStartStamp > end) {
                        start = Bts.get(i + 1).btStartStamp;
                        end = Bts.get(i + 1).btEndStamp;
                        realBreakTime += end - start;
                    }
                }
            }
        }
        return realBreakTime;
    }

    /**
     * Returns elapsed hours as a double: the time between start and curDate less breaks, divided
     * by 3600, so 3 hours 2 minutes gives about 3.033.
     */
    private double CalculaterHour(long curDate, long startdate, long allBt, HorizonClockBean bean) {
        long all = curDate - startdate - allBt;
        double hour = (double) (all) / 3600;
        UIUtils.get4out5in(hour);
        return hour;
    }

    //总显示数据
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void setData() {
        // Sums the columns into the summary rows and the day or week/month headline. The total
        // paid shown is the column prices plus weekly overtime money; the daily and weekly
        // overtime rows and the double-pay tip appear only when their money is non-zero.
        double breakt = 0, btl = 0;
        double tpaid = 0, tnormal = 0, tqdaily = 0;
        double totalhour = 0, nhour = 0, dailyhour = 0;
        double wPrice = 0, wHour = 0;
        int tipsShow = 0;
        if (timeModel == 0) {//日统计
            // Day totals skip columns marked as crossing from an earlier day, so an overnight
            // shift is counted only on the day it started.
            for (int q = 0; q < mColumnTimeBeanList.size(); q++) {
                if (mColumnTimeBeanList.get(q).crossDay == 0) {
                    double tp = mColumnTimeBeanList.get(q).getTotalPrice();
                    tpaid += tp;
                    totalhour += mColumnTimeBeanList.get(q).getTotalHour();
                    btl += mColumnTimeBeanList.get(q).getTotalDuration();
                    breakt += mColumnTimeBeanList.get(q).breakTime;
                    tnormal += mColumnTimeBeanList.get(q).normalPrice;
                    nhour += mColumnTimeBeanList.get(q).getNomalHour();
                    tqdaily += mColumnTimeBeanList.get(q).dailyPrice;
                    dailyhour += mColumnTimeBeanList.get(q).dailyHour;
                    wPrice += mColumnTimeBeanList.get(q).weeklyPrice;
                    wHour += mColumnTimeBeanList.get(q).weekHour;

                    if (mColumnTimeBeanList.get(q).timeRound != 0) {
                        tipsShow = mColumnTimeBeanList.get(q).timeRound;
                    }
                }
            }
        } else if (timeModel == 1) {//周统计
            // Weekly overtime is not summed across days: the last column with a non-zero weekly
            // price sets both the money and the hours.
            for (int q = 0; q < mColumnTimeBeanList.size(); q++) {
                if (mColumnTimeBeanList.get(q).weeklyPrice != 0) {
                    wPrice = mColumnTimeBeanList.get(q).weeklyPrice;
                }
                double priceByDay = mColumnTimeBeanList.get(q).getTotalPrice();
                tpaid += priceByDay;
                totalhour += mColumnTimeBeanList.get(q).getTotalHour();
                btl += mColumnTimeBeanList.get(q).getTotalDuration();
                breakt += mColumnTimeBeanList.get(q).breakTime;
                tnormal += mColumnTimeBeanList.get(q).normalPrice;
                nhour += mColumnTimeBeanList.get(q).getNomalHour();
                tqdaily += mColumnTimeBeanList.get(q).dailyPrice;
                dailyhour += mColumnTimeBeanList.get(q).dailyHour;
                if (mColumnTimeBeanList.get(q).weeklyPrice != 0) {
                    wPrice = mColumnTimeBeanList.get(q).weeklyPrice;//周money
                    wHour = mColumnTimeBeanList.get(q).weekHour;//周小时
                }
                if (mColumnTimeBeanList.get(q).timeRound != 0) {
                    tipsShow = mColumnTimeBeanList.get(q).timeRound;
                }
            }
        } else if (timeModel == 2) {//月份统计
            // Weekly money is added once per run of columns that share a week label. Example: days
            // 1 to 3 in one week carry 40 and days 4 to 10 in the next carry 25, so the month adds
            // 65. weekPer starts with a value that cannot equal a "start - end" label, and it
            // moves only when a column has non-zero weekly money.
            String weekPer = "111";
            for (int q = 0; q < mColumnTimeBeanList.size(); q++) {
                if (mColumnTimeBeanList.get(q).weeks != null && !weekPer.equals(mColumnTimeBeanList.get(q).weeks)) {
                    if (mColumnTimeBeanList.get(q).weeklyPrice != 0) {
                        weekPer = mColumnTimeBeanList.get(q).weeks;
                        wPrice += mColumnTimeBeanList.get(q).weeklyPrice;//周money
                        wHour = mColumnTimeBeanList.get(q).weekHour;//周小时
                    }
                }
                tpaid += mColumnTimeBeanList.get(q).getTotalPrice();
                totalhour += mColumnTimeBeanList.get(q).getTotalHour();
                btl += mColumnTimeBeanList.get(q).getTotalDuration();
                breakt += mColumnTimeBeanList.get(q).breakTime;
                tnormal += mColumnTimeBeanList.get(q).normalPrice;
                nhour += mColumnTimeBeanList.get(q).getNomalHour();
                tqdaily += mColumnTimeBeanList.get(q).dailyPrice;
                dailyhour += mColumnTimeBeanList.get(q).dailyHour;
                if (mColumnTimeBeanList.get(q).timeRound != 0) {
                    tipsShow = mColumnTimeBeanList.get(q).timeRound;
                }
            }
        }
        // The weekly overtime money is added on top of the column prices, which do not include it.
        double dailysW_tpaid = tpaid + wPrice;
        // Duration and break are stored in seconds, so they are divided by 3600 before formatting;
        // paid and normal hours are already in hours.
        mTextViewTotalDuration.setText(getHourText(btl / 3600));
        mTextViewTotalBreak.setText(getHourText(breakt / 3600));
        mTextViewTotalPaid.setText(getHourText(totalhour));
        mTextViewNormalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(tnormal)));
        mTextViewNormalHours.setText(getHourText(nhour));

        mTextViewPaidTips.setVisibility(tipsShow == 0 ? View.GONE : View.VISIBLE);
        if (tqdaily != 0) {//Daily
            mLinearLayoutDaily.setVisibility(View.VISIBLE);
            if (myApplication.doublePayd == 0) {
                mTextViewDailyTitle.setText(getString(R.string.MSG_DailyOvertime));
            } else {
                mTextViewDailyTitle.setText(getString(R.string.MSG_DailyOvertime) + " " + getString(R.string.MSG_DoublePayApplied));
            }
            mTextViewDailyPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(tqdaily)));
            mTextViewDailyHours.setText(getHourText(dailyhour));
        } else {
            mLinearLayoutDaily.setVisibility(View.GONE);
        }
        if (wPrice != 0) {//Weekly
            mLinearLayoutWeekly.setVisibility(View.VISIBLE);
            if (myApplication.doublePayd == 0) {
                mTextViewWeeklyTitle.setText(getString(R.string.MSG_WeeklyOvertime));
            } else {
                mTextViewWeeklyTitle.setText(getString(R.string.MSG_WeeklyOvertime) + " " + getString(R.string.MSG_DoublePayApplied));
            }
            mTextViewWeeklyPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(wPrice)));

            if (myApplication.doublePayd == 0) {
                mTextViewWeeklyHours.setText(getHourText(wHour));
            } else {
                mTextViewWeeklyHours.setText(getHourText(wHour));
            }
        } else {
            mLinearLayoutWeekly.setVisibility(View.GONE);
        }

        // The double-pay tip appears only when doublePayd is non-zero and at least one of daily or
        // weekly overtime money is non-zero.
        int isShow = myApplication.doublePayd == 0 ? View.GONE : tqdaily == 0 && wPrice == 0 ? View.GONE : View.VISIBLE;
        mTextViewDoublePayTips.setVisibility(isShow);

        if (timeModel == 0) {
            mRelativeLayoutDay.setVisibility(View.VISIBLE);
            mRelativeLayoutWeek.setVisibility(View.GONE);
            mRelativeLayoutMonth.setVisibility(View.GONE);


            mLinearLayoutDaySummary.setVisibility(View.VISIBLE);
            mLinearLayoutWMSummary.setVisibility(View.GONE);
            // The circle view gets the day threshold daytotal, the worked seconds and the job's
            // two daily switches and hours, so it can mark where overtime begins.
            mCircleWorkHoursView.setCircleParameter(this,
                    UIUtils.dp2Px(this, 88),
                    UIUtils.dp2Px(this, 8),
                    daytotal,
                    (long) (totalhour * 3600),
                    d_switch1,
                    h1,
                    d_switch2,
                    h2,
                    "");
            // The day headline uses the two-line form of the hour text; the week and month
            // headline uses the single-line form.
            mTextViewSummaryDayHour.setText(getHourText2(totalhour));
            double price = UIUtils.get4out5in(dailysW_tpaid);
            mTextViewSummaryDayPrice.setText(myApplication.getCurrencyString() + nf.format(price));
        } else if (timeModel == 1) {
            mRelativeLayoutDay.setVisibility(View.GONE);
            mRelativeLayoutWeek.setVisibility(View.VISIBLE);
            mRelativeLayoutMonth.setVisibility(View.GONE);

            mLinearLayoutDaySummary.setVisibility(View.GONE);
            mLinearLayoutWMSummary.setVisibility(View.VISIBLE);

            mTextViewSummaryWMHour.setText(getHourText(totalhour));
            mTextViewSummaryWMPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(dailysW_tpaid)));
        } else if (timeModel == 2) {
            mRelativeLayoutDay.setVisibility(View.GONE);
            mRelativeLayoutWeek.setVisibility(View.GONE);
            mRelativeLayoutMonth.setVisibility(View.VISIBLE);
            mLinearLayoutDaySummary.setVisibility(View.GONE);
            mLinearLayoutWMSummary.setVisibility(View.VISIBLE);

            mTextViewSummaryWMHour.setText(getHourText(totalhour));
            mTextViewSummaryWMPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(dailysW_tpaid)));
        }
    }

    /**
     * Formats hours as "Xhrs Ymins" when hrs_zhidu is 0, with "hr" and "min" only for a value of
     * exactly 1; for any other setting it shows get4out5in of the hours with " hr" or " hrs".
     */
    public String getHourText(double totalhour) {
        int hour = (int) totalhour;
        int min2 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(totalhour) * 60);
        // A minute value of 60 is carried into the hour, so the text never reads "60mins".
        if (min2 == 60) {
            hour++;
            min2 = 0;
        }

        return (myApplication.hrs_zhidu == 0 ? (hour + (hour == 1 ? "hr " : "hrs ") + min2 + (min2 == 1 ? "min" : "mins")) : (UIUtils.get4out5in(totalhour) + (UIUtils.get4out5in(totalhour) == 1 ? " hr" : " hrs")));
    }

    /**
     * Same rules as getHourText, but in the hours-and-minutes form a line break separates the
     * hours from the minutes, for the narrow day summary.
     */
    public String getHourText2(double totalhour) {
        int hour = (int) totalhour;
        int min2 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(totalhour) * 60);
        if (min2 == 60) {
            hour++;
            min2 = 0;
        }

        return (myApplication.hrs_zhidu == 0 ? (hour + (hour == 1 ? "hr" : "hrs") + "\n" + min2 + (min2 == 1 ? "min" : "mins")) : (UIUtils.get4out5in(totalhour) + (UIUtils.get4out5in(totalhour) == 1 ? " hr" : " hrs")));
    }

    /**
     * Picks the light or dark arrow icons the same way the layout was chosen: forced by light_dark
     * 1 or 2, or following the system night flag when it is 0.
     */
    private void changeLastNext() {
        if (myApplication.light_dark == 1) {
            mImageViewNext.setImageResource(checkNext ? R.mipmap.next_32 : R.mipmap.next_disabled_32);
            mImageViewLast.setImageResource(checkLast ? R.mipmap.previous_32 : R.mipmap.previous_disabled_32);
        } else if (myApplication.light_dark == 2) {
            mImageViewNext.setImageResource(checkNext ? R.mipmap.next_32_dark : R.mipmap.next_disabled_32_dark);
            mImageViewLast.setImageResource(checkLast ? R.mipmap.previous_32_dark : R.mipmap.previous_disabled_32_dark);
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                mImageViewNext.setImageResource(checkNext ? R.mipmap.next_32 : R.mipmap.next_disabled_32);
                mImageViewLast.setImageResource(checkLast ? R.mipmap.previous_32 : R.mipmap.previous_disabled_32);
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                mImageViewNext.setImageResource(checkNext ? R.mipmap.next_32_dark : R.mipmap.next_disabled_32_dark);
                mImageViewLast.setImageResource(checkLast ? R.mipmap.previous_32_dark : R.mipmap.previous_disabled_32_dark);
            }
        }


        // Disabling the arrows stops clicks, so changeData never moves past the range the arrow
        // logic allowed.
        mImageViewNext.setEnabled(checkNext);
        mImageViewLast.setEnabled(checkLast);
    }

    //初始化Entrys数据(排序、工作小时、加班统计)
    private List<Entrys> InitEntrysData(List<Entrys> data) {
        // Sorts in place, then sets workHour and clears sameWeek on every entry before the
        // overtime pass, which receives the list with workHour already filled.
        Collections.sort(data, mComparator2);
        for (int i = 0; i < data.size(); i++) {
            double workhour = CalculateWorkHour(data.get(i));
            data.get(i).sameWeek = false;
            data.get(i).workHour = workhour;
        }
        UIUtils.overtimeCountForOTView(data, startTimeComparator, myApplication);
        return data;
    }

    /**
     * Work hours are the entry's span minus merged breaks, in seconds, passed to
     * UIUtils.CalculationTR0 together with the entry.
     */
    private double CalculateWorkHour(Entrys entry) {//工作小时
        long breakTime = getRealBreakTime(entry.breakTime);
        double totalWorkTime = 0;
        totalWorkTime = UIUtils.CalculationTR0(entry.endStamp - entry.startStamp - breakTime, entry);
        return totalWorkTime;
    }

    //获取数据(今天，周)
    private void getOvEntry(List<Entrys> data) {
        // Computes worked seconds and money for today and for the current week, measured from now
        // and not from the selected period, then finds the earliest start of today.
        long curTime = Calendar.getInstance().getTimeInMillis() / 1000;

        day_fireSecond = 0;
        day_moneyAll = 0;

        week_fireSecond = 0;
        week_moneyAll = 0;

        double weekLeast = 0;
        mostSmall = 0;
        List<Long> preWeekList = new ArrayList<>();

        Log.e("getEntrySucess", "week");
        week_fireSecond = 0;
        weekLeast = 0;
        week_moneyAll = 0;
        day_fireSecond = 0;
        day_moneyAll = 0;
        // The week's end is taken from the week's start, so both limits come from the same week.
        long startWeek2 = UIUtils.getWeekBegin(curTime, weekPo);
        long endWeek2 = UIUtils.getWeekEnd(startWeek2, weekPo);
        Log.e("weekwrong", "startWeek= " + UIUtils.timeStampToString("" + startWeek2, "MMM dd, yyyy HH:mm:ss"));
        Log.e("weekwrong", "endWeek= " + UIUtils.timeStampToString("" + endWeek2, "MMM dd, yyyy HH:mm:ss"));
        long startDay = UIUtils.getDayStart(curTime);
        long endDay = UIUtils.getDayEnd(curTime);
        for (int j = 0; j < data.size(); j++) {
            long start = data.get(j).startStamp;
            long end = data.get(j).endStamp;
            Log.e("weekwrong", "weekM1= " + weekLeast);

            long breakTime = getRealBreakTime(data.get(j).breakTime);

            if (start >= startWeek2 && start <= endWeek2) {
                long timeR = end - start - breakTime;

                // With getTimeR() equal to 1, each entry's seconds are replaced by the value
                // CalculationTRs returns for its timeRound settings, multiplied by 3600; otherwise
                // the raw seconds are summed.
                if (myApplication.getTimeR() == 1) {
                    double Rhour = UIUtils.CalculationTRs(timeR, data.get(j).timeRound.left, data.get(j).timeRound.right, data.get(j).timeRound.type);
                    Rhour *= 3600;
                    Rhour = UIUtils.get4out5inLong(Rhour);
                    week_fireSecond += Rhour;
                } else {
                    week_fireSecond += timeR;
                }

                week_moneyAll += data.get(j).totalPrice;
                // weekLeast keeps the weekly overtime money of the last entry in the week, and it
                // is added once after the loop rather than per entry.
                weekLeast = data.get(j).weekly_money;
            }

            if (start >= startDay && start <= endDay) {
                long timeR = end - start - breakTime;

                if (myApplication.getTimeR() == 1) {
                    double Rhour = UIUtils.CalculationTRs(timeR, data.get(j).timeRound.left, data.get(j).timeRound.right, data.get(j).timeRound.type);
                    Rhour *= 3600;
                    Rhour = UIUtils.get4out5inLong(Rhour);
                    day_fireSecond += Rhour;
                } else {
                    day_fireSecond += timeR;
                }
                preWeekList.add(data.get(j).startStamp);

                //日money
                day_moneyAll += data.get(j).totalPrice;
            }
        }

        week_moneyAll += weekLeast;
        Log.e("weekwrong", "week_moneyAll= " + week_moneyAll);
        Log.e("weekwrong", "weekM= " + weekLeast);

        getSmallTime(data, startWeek2, endWeek2);
    }

    /**
     * Returns the total break length in seconds with overlaps merged, as in getRealBreakTimeAdd
     * but for every recorded break; an empty list returns 0.
     */
    private long getRealBreakTime(List<BreakItem> mBtList2) {
        long realBreakTime = 0;
        if (mBtList2.size() != 0) {
            List<BtTime> Bts = new ArrayList<>();
            for (int i = 0; i < mBtList2.size(); i++) {
                BtTime btLeft = new BtTime();
                btLeft.btStartStamp = mBtList2.get(i).btStartStamp;
                btLeft.btEndStamp = mBtList2.get(i).btEndStamp;
                Bts.add(btLeft);
            }
            // The merge below depends on the intervals being in order after this sort; each later
            // interval either extends the current run or starts a new one.
            Collections.sort(Bts, mBtComparator);
            long start = Bts.get(0).btStartStamp;
            long end = Bts.get(0).btEndStamp;

            realBreakTime = end - start;

            for (int i = 0; i < Bts.size() - 1; i++) {
                if (Bts.get(i + 1).btStartStamp <= end) {
                    if (Bts.get(i + 1).btEndStamp > end) {
                        realBreakTime += Bts.get(i + 1).btEndStamp - end;
                        end = Bts.get(i + 1).btEndStamp;
                    }
                } else {
                    if (Bts.get(i + 1).btStartStamp > end) {
                        start = Bts.get(i + 1).btStartStamp;
                        end = Bts.get(i + 1).btEndStamp;
                        realBreakTime += end - start;
                    }
                }
            }
        }
        return realBreakTime;
    }

    /**
     * Handled through the progress message, which EntryRunnable sends after getEnData, so daytotal
     * and weektotal already hold the job's thresholds and the app defaults are used only while
     * they are still 0.
     */
    private void getPreferSucess() {
        weekPo = myApplication.getDefwPo();
        if (daytotal == 0) {
            daytotal = (float) myApplication.getdayTotalTime();
        }
        if (weektotal == 0) {
            weektotal = (float) myApplication.getweekTotalTime();
        }

        Log.e("ovfragment", "getDefwPo=" + myApplication.getDefwPo());
        Log.e("ovfragment", "weekPo=" + weekPo);
    }

    /**
     * Collects today's entry starts and, when weekly mode is off and this job has a clock-in file,
     * the earliest clock-in start if it falls today, then keeps the smallest in mostSmall; with
     * nothing found, mostSmall stays 0.
     */
    private void getSmallTime(List<Entrys> data, long weekS, long weekE) {
        long multiTime = getMultiSmallTime();
        long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
        List<Long> timeArray = new ArrayList<>();

        mostSmall = 0;
        CurDay_start = UIUtils.getDayStart(curTime);
        CurDay_end = UIUtils.getDayEnd(curTime);
        for (int j = 0; j < data.size(); j++) {
            long start = data.get(j).startStamp;
            if (start >= CurDay_start && start <= CurDay_end) {
                timeArray.add(data.get(j).startStamp);
            }
        }

        // The search runs only when getIsWeekly() is false; otherwise mostSmall stays 0 from the
        // reset above.
        if (!myApplication.getIsWeekly()) {
            if (clockInFile != null) {
                clockInFile.clear();
            }
            clockInFile = CacheUtils.getFilesAll(multiPath);
            boolean has = false;
            if (clockInFile != null) {
                for (int j = 0; j < clockInFile.size(); j++) {
                    String jobId = (chooseJobId + ".txt");
                    if (jobId.equals(clockInFile.get(j).getName())) {
                        has = true;
                    }
                }
            }
            if (has) {
                if (multiTime >= CurDay_start && multiTime <= CurDay_end) {//放在当天再考虑是否为最小time
                    timeArray.add(multiTime);
                }
            }
            if (timeArray.size() != 0) {
                mostSmall = timeArray.get(0);
                Log.e("ov onEntryListSuccess", "timeArray.size()!=0 " + timeArray.get(0));
            }
            for (int i = 1; i < timeArray.size(); i++) {
                if (timeArray.get(i) < mostSmall) {
                    mostSmall = timeArray.get(i);
                }
            }
            if (mostSmall != 0) {
                Log.e("ov onEntryListSuccess", "mostSmall != 0" + mostSmall);
                String timeName = "";
                if (myApplication.getIs12_24tf() == 0) {
                    timeName = UIUtils.timeStampToString("" + mostSmall, "HH:mm");
                } else {
                    timeName = UIUtils.timeStampToStringAM("" + mostSmall, "hh:mm a");
                }
            } else {
                Log.e("ov onEntryListSuccess", "mostSmall==0 " + mostSmall);
            }
        }
    }

    /**
     * Returns the earliest jobStartStamp among the loaded clock-in records, or 0 when there are
     * none.
     */
    private long getMultiSmallTime() {
        Log.e("ovfragment", "multiCiList= " + multiCiList.size());
        long multiTime = 0;
        if (multiCiList.size() > 0) {
            multiTime = multiCiList.get(0).jobStartStamp;
        }
        for (int i = 1; i < multiCiList.size(); i++) {
            if (multiTime > multiCiList.get(i).jobStartStamp) {
                multiTime = multiCiList.get(i).jobStartStamp;
            }
        }
        return multiTime;
    }

    //获取本地数据
    private class EntryRunnable implements Runnable {

        /**
         * Runs on a ThreadManager worker. It counts templates and jobs, reads this job's entries
         * and thresholds through getEnData, closes the database, then posts progress followed by
         * msg_database with the new list. With no job rows at all it skips getEnData and posts an
         * empty list with a blank job name.
         */
        @Override
        public void run() {
            // 执行数据库查询
            Log.e("EntryRunnable", "run");
            // A new list is made on every run, so the list sent with a previous msg_database is
            // never cleared while the main thread still draws from it.
            if (mEntrysList != null) {
                mEntrysList = new ArrayList<>();
            } else {
                mEntrysList = new ArrayList<>();
            }
            if (mJobsList != null) {
                mJobsList.clear();
            } else {
                mJobsList = new ArrayList<>();
            }

            manager = DBManager.getIntance(OverviewNewDetailActivity.this);
            db = manager.openDb();
            String mTemplateId = "0";
            String where1 = "deleted=?";
            String[] value1 = {"0"};
            // The count of templates not marked deleted is stored on myApplication for other
            // screens.
            Cursor cs1 = db.query("template", null, where1, value1, null, null, null);
            myApplication.temCount = cs1.getCount();
            cs1.close();

            String where = "deleted=?";
            String[] value = {"0"};
            Cursor cs = db.query("job", null, where, value, null, null, null);
            joblisCount = cs.getCount();
            if (cs.getCount() > 0) {
                try {
                    // The job list with distances is built only when no job id was passed in.
                    if (chooseJobId.length() == 0) {
                        int default_item = 0;
                        cs.moveToFirst();
                        for (int i = 0; i < cs.getCount(); i++) {
                            JobLocal jobLocal = new JobLocal();
                            jobLocal.jobId = cs.getString(cs.getColumnIndex("jobId"));
                            jobLocal.jobName = cs.getString(cs.getColumnIndex("jobName"));
                            String location = cs.getString(cs.getColumnIndex("location"));
                            jobLocal.location = getSqLoc(location);
                            Map<String, Object> getlocation = getSqLoc(location);
                            double lat = Double.valueOf(getlocation.get("latitude").toString());
                            double longdt = Double.valueOf(getlocation.get("longitude").toString());
                            double distance = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, lat, longdt);
                            // Jobs whose stored latitude and longitude are both 0 get the fixed
                            // distance 12966652 instead of a computed one.
                            if (lat == 0.0 && longdt == 0.0) {
                                jobLocal.distance = (int) 12966652;
                            } else {
                                jobLocal.distance = (int) distance;
                            }
                            mJobsList.add(jobLocal);
                            cs.moveToNext();
                        }
                        // Advances default_item past the leading jobs that carry that fixed
                        // distance.
                        for (; default_item < mJobsList.size() && mJobsList.get(default_item).distance == 12966652; default_item++) {
                        }
                    }
                } catch (Exception ex) {
                    Log.e("ovfrag", Log.getStackTraceString(ex));
                } finally {
                    cs.close();
                }

                sortJob();
                getEnData();

                // The database is closed before posting. Both messages go to the same main-thread
                // queue, so progress (thresholds and week start) is handled before msg_database
                // draws the chart.
                manager.CloseDb(db);
                mHandler.sendEmptyMessage(progress);
                // Removing an undelivered msg_database first means only the newest load's list is
                // waiting to be drawn.
                mHandler.removeMessages(msg_database);
                mHandler.obtainMessage(msg_database, mEntrysList).sendToTarget();
            } else {
                cs.close();
                manager.CloseDb(db);
                jobName = "";
                mHandler.sendEmptyMessage(progress);
                mHandler.removeMessages(msg_database);
                mHandler.obtainMessage(msg_database, mEntrysList).sendToTarget();
            }
        }
    }

    /**
     * Each call submits a fresh EntryRunnable; onResume and updateClock both use it to reload from
     * the database.
     */
    private void getLocalData() {
        try {
            entryRunnable = new EntryRunnable();
            ThreadManager.getInstance().
                    exeute(entryRunnable);
        } catch (Exception ex) {
            Log.e("TAG", "error:" + ex.toString());
        }
    }

    private EntryRunnable entryRunnable;

    /**
     * Must run while db is open. readMultiData is posted to the main thread first, so the clock-in
     * list matches the files before entries are drawn.
     */
    private void getEnData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readMultiData();
            }
        });
        // Entries are read only for chooseJobId and only where deleted is "0"; the second cursor
        // reads the job row that supplies the name and thresholds.
        String entryJobId = chooseJobId;
        String where = "localJobId=? and deleted=?";
        String[] values = {entryJobId, "0"};
        Cursor csEntrys = db.query("entrys", null, where, values, null, null, null);
        Cursor cs = db.query("job", null, "jobId=?", new String[]{entryJobId}, null, null, null);
        try {
            while (csEntrys.moveToNext()) {
                Entrys entryItem = new Entrys();
                entryItem.entryId = csEntrys.getString(csEntrys.getColumnIndex("localEntryId"));
                entryItem.jobId = csEntrys.getString(csEntrys.getColumnIndex("localJobId"));
                entryItem.rate = csEntrys.getDouble(csEntrys.getColumnIndex("rate"));
                entryItem.startStamp = csEntrys.getLong(csEntrys.getColumnIndex("startStamp"));
                entryItem.endStamp = csEntrys.getLong(csEntrys.getColumnIndex("endStamp"));
                // totalDuration is the full span in seconds, breaks included; setData divides it
                // by 3600 for the total-duration row.
                entryItem.totalDuration = entryItem.endStamp - entryItem.startStamp;
                entryItem.notes = csEntrys.getString(csEntrys.getColumnIndex("notes"));

                entryItem.switchs = csEntrys.getInt(csEntrys.getColumnIndex("switchs"));

                // Breaks are stored as JSON text and parsed by getSqbt; null or empty text gives
                // an empty list, which getRealBreakTime turns into 0.
                String breakTime = csEntrys.getString(csEntrys.getColumnIndex("breakTime"));
                entryItem.deleted = csEntrys.getInt(csEntrys.getColumnIndex("deleted"));
                entryItem.editTime = csEntrys.getInt(csEntrys.getColumnIndex("editTime"));
                // Each entry keeps its own rounding, daily and weekly overtime settings from its
                // row, separate from the job-level thresholds attached below.
                TimeR timeR = new TimeR();
                timeR.type = csEntrys.getInt(csEntrys.getColumnIndex("type"));
                timeR.left = csEntrys.getInt(csEntrys.getColumnIndex("left"));
                timeR.right = csEntrys.getInt(csEntrys.getColumnIndex("right"));
                DailyAlls dailyOveralls = new DailyAlls();
                Dailys dailys1 = new Dailys();

                dailys1.switchs = csEntrys.getInt(csEntrys.getColumnIndex("d_switch1"));
                dailys1.hour = csEntrys.getDouble(csEntrys.getColumnIndex("h1"));
                dailys1.rate = csEntrys.getDouble(csEntrys.getColumnIndex("rate11"));
                Dailys dailys2 = new Dailys();
                dailys2.switchs = csEntrys.getInt(csEntrys.getColumnIndex("d_switch2"));
                dailys2.hour = csEntrys.getDouble(csEntrys.getColumnIndex("h2"));
                dailys2.rate = csEntrys.getDouble(csEntrys.getColumnIndex("rate22"));


                dailyOveralls.dailyOvertime1 = dailys1;
                dailyOveralls.dailyOvertime2 = dailys2;
                WeeklyAlls weeklyOvertimes = new WeeklyAlls();

                Weeklys weeklyOvertime1 = new Weeklys();
                weeklyOvertime1.switchs = csEntrys.getInt(csEntrys.getColumnIndex("w_switch1"));
                weeklyOvertime1.hour = csEntrys.getDouble(csEntrys.getColumnIndex("wh1"));
                weeklyOvertime1.rate = csEntrys.getDouble(csEntrys.getColumnIndex("wrate11"));
                Weeklys weeklyOvertime2 = new Weeklys();
                weeklyOvertime2.switchs = csEntrys.getInt(csEntrys.getColumnIndex("w_switch2"));
                weeklyOvertime2.hour = csEntrys.getDouble(csEntrys.getColumnIndex("wh2"));
                weeklyOvertime2.rate = csEntrys.getDouble(csEntrys.getColumnIndex("wrate22"));


                weeklyOvertimes.weeklyOvertime1 = weeklyOvertime1;
                weeklyOvertimes.weeklyOvertime2 = weeklyOvertime2;

                entryItem.timeRound = timeR;
                entryItem.dailyOvertime = dailyOveralls;
                entryItem.weeklyOvertime = weeklyOvertimes;

                entryItem.breakTime = new ArrayList<>();
                if (entryItem.breakTime != null) {
                    entryItem.breakTime.clear();
                }
                entryItem.breakTime.addAll(getSqbt(breakTime));

                // The pay-period ends come from the "pe" column as a JSON array of longs parsed by
                // getSqPe.
                entryItem.payPeriod = csEntrys.getInt(csEntrys.getColumnIndex("pps"));
                String periodsJson = csEntrys.getString(csEntrys.getColumnIndex("pe"));
                entryItem.periodEnd = new ArrayList<>();
                if (entryItem.periodEnd != null) {
                    entryItem.periodEnd.clear();
                }
                entryItem.periodEnd.addAll(getSqPe(periodsJson));

                // The week label "MMM dd, yyyy - MMM dd, yyyy" is built from the week of the
                // entry's start, using the default week start; month mode counts weekly overtime
                // once per distinct label.
                String startTime2 = UIUtils.timeStampToString("" + entryItem.startStamp, "MMM dd, yyyy");
                Date weekStart = UIUtils.getFirstDayOfWeek(UIUtils.stringToDate(startTime2), myApplication.getDefwPo());
                Date weekEnd = UIUtils.getLastDayOfWeek(UIUtils.stringToDate(startTime2), myApplication.getDefwPo());
                String weekS = UIUtils.dateToString(weekStart, "MMM dd, yyyy");
                String weekE = UIUtils.dateToString(weekEnd, "MMM dd, yyyy");
                entryItem.setWeeks(weekS + " - " + weekE);

                if (entryItem.entryId.equals("EDDF699A-94F8-429D-92D2-F64FD8F2DC71")) {
                    Log.e("TAG", "" + entryItem);
                }
                mEntrysList.add(entryItem);
            }

            // If several job rows matched, the values of the last one remain.
            while (cs.moveToNext()) {
                jobName = cs.getString(cs.getColumnIndex("jobName"));
                d_switch1 = cs.getInt(cs.getColumnIndex("d_switch1"));
                h1 = cs.getDouble(cs.getColumnIndex("h1"));
                d_switch2 = cs.getInt(cs.getColumnIndex("d_switch2"));
                h2 = cs.getDouble(cs.getColumnIndex("h2"));
                w_switch1 = cs.getInt(cs.getColumnIndex("w_switch1"));
                wh1 = cs.getDouble(cs.getColumnIndex("wh1"));
                w_switch2 = cs.getInt(cs.getColumnIndex("w_switch2"));
                wh2 = cs.getDouble(cs.getColumnIndex("wh2"));
            }
        } catch (Exception ex) {
            Log.e("tag", Log.getStackTraceString(ex));
        } finally {
            csEntrys.close();
            cs.close();

        }
        // Every entry gets the job name, a Jobs object holding the job's daily and weekly
        // thresholds, and the starting points for daily and weekly overtime.
        for (int i = 0; i < mEntrysList.size(); i++) {
            mEntrysList.get(i).jobName = jobName;
            Jobs jobsItem = new Jobs();
            jobsItem.jobName = jobName;
            DailyAlls dailyOvaralls = new DailyAlls();
            Dailys dailyOverTime1 = new Dailys();
            dailyOverTime1.switchs = d_switch1;
            dailyOverTime1.hour = h1;
            Dailys dailyOverTime2 = new Dailys();
            dailyOverTime2.switchs = d_switch2;
            dailyOverTime2.hour = h2;
            dailyOvaralls.dailyOvertime1 = dailyOverTime1;
            dailyOvaralls.dailyOvertime2 = dailyOverTime2;
            jobsItem.dailyOvertime = dailyOvaralls;

            WeeklyAlls weeklyOveralls = new WeeklyAlls();
            Weeklys weeklyOverTime1 = new Weeklys();
            weeklyOverTime1.switchs = w_switch1;
            weeklyOverTime1.hour = wh1;
            Weeklys weeklyOverTime2 = new Weeklys();
            weeklyOverTime2.switchs = w_switch2;
            weeklyOverTime2.hour = wh2;
            weeklyOveralls.weeklyOvertime1 = weeklyOverTime1;
            weeklyOveralls.weeklyOvertime2 = weeklyOverTime2;

            jobsItem.weeklyOvertime = weeklyOveralls;

            // Day threshold: with both daily switches off it is the app default; with both on, the
            // smaller hour value wins (8 and 12 give 8); with one on, that one's hours.
            if (d_switch1 == 0 && d_switch2 == 0) {
                daytotal = (float) myApplication.getdayTotalTime();
            } else if (d_switch1 == 1 && d_switch2 == 1) {
                if (h1 <= h2) {
                    daytotal = (float) h1;
                } else {
                    daytotal = (float) h2;
                }
            } else if (d_switch1 == 1) {
                daytotal = (float) h1;
            } else if (d_switch2 == 1) {
                daytotal = (float) h2;
            }

            // The weekly threshold follows the same rule with the weekly switches and hours.
            if (w_switch1 == 0 && w_switch2 == 0) {
                weektotal = (float) myApplication.getweekTotalTime();
            } else if (w_switch1 == 1 && w_switch2 == 1) {
                if (wh1 <= wh2) {
                    weektotal = (float) wh1;
                } else {
                    weektotal = (float) wh2;
                }
            } else if (w_switch1 == 1) {
                weektotal = (float) wh1;
            } else if (w_switch2 == 1) {
                weektotal = (float) wh2;
            }
            mEntrysList.get(i).setStartDailyOv(daytotal);
            mEntrysList.get(i).setStartWeeklyOv(weektotal);
            mEntrysList.get(i).setJobs(jobsItem);
        }
        Log.e("daytotalssss", "daytotal= " + daytotal);
        Log.e("daytotalssss", "daytotal2= " + (float) myApplication.getdayTotalTime());
    }

    /**
     * Rebuilds multiCiList and countClock from the MultiClockIn folder, parsing only the file
     * named after chooseJobId. The folder path is resolved here and stored in multiPath for the
     * timer and the other file reads.
     */
    private void readMultiData() {
        try {
            countClock = 0;
            if (multiCiList != null) {
                multiCiList.clear();
            } else {
                multiCiList = new ArrayList<>();
            }
            if (clockInFile != null) {
                clockInFile.clear();
            } else {
                clockInFile = new ArrayList<>();
            }
            multiPath = this.getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            if (multiPath != null && multiPath.length() > 0) {
                clockInFile = CacheUtils.getFilesAll(multiPath);
            }

            if (clockInFile != null) {
                for (int j = 0; j < clockInFile.size(); j++) {
                    String jobId = (chooseJobId + ".txt");
                    // The file name must equal the job id plus ".txt" exactly; files for other
                    // jobs are listed but not parsed.
                    if (jobId.equals(clockInFile.get(j).getName())) {
                        HorizonClockBean bean_cilock = new HorizonClockBean();
                        bean_cilock = readMultiFile(clockInFile.get(j));
                        multiCiList.add(bean_cilock);
                        countClock = 1;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one clock-in file as JSON into a HorizonClockBean through Gson; when the file does
     * not exist or reading fails, an empty bean is returned.
     */
    private HorizonClockBean readMultiFile(File item) {
        HorizonClockBean bean_item = new HorizonClockBean();
        if (item.exists() && item != null) {
            try {
                Reader reader = CacheUtils.getInstance().readItems(item);
                if (reader != null) {
                    bean_item = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return bean_item;
    }

    /**
     * Parses a JSON array of longs; null or empty text gives an empty list.
     */
    private List<Long> getSqPe(String periodsJson) {
        List<Long> periods = new ArrayList<>();
        if (periodsJson != null && !periodsJson.equals("") && !periodsJson.isEmpty()) {
            Gson gson = GsonUtils.getInstance();
            periods.addAll(gson.fromJson(periodsJson, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return periods;
    }

    /**
     * Parses the JSON array of break items stored with an entry; null or empty text gives an empty
     * list.
     */
    private List<BreakItem> getSqbt(String breakTimeJson) {
        List<BreakItem> breaktimes = new ArrayList<>();
        if (breakTimeJson != null && !breakTimeJson.equals("") && !breakTimeJson.isEmpty()) {
            Gson gson = GsonUtils.getInstance();
            breaktimes.addAll(gson.fromJson(breakTimeJson, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return breaktimes;
    }


    /**
     * Sorts jobs by name, then by distance. Collections.sort is stable, so jobs with equal
     * distance keep their name order from the first sort.
     */
    private void sortJob() {
        for (int i = 0; i < mJobsList.size(); i++) {
            String pinyin = mJobsList.get(i).jobName;
            mJobsList.get(i).setLetters(pinyin.toUpperCase());
            mJobsList.get(i).setItemType(JobLocal.item_type_nomal);
        }
        if (mJobsList.size() > 0) {
            Collections.sort(mJobsList, mComparator);
            Collections.sort(mJobsList, distanceComparator);
        }
    }

    /**
     * Parses the job's location JSON into a map; null or empty text gives an empty map.
     */
    private Map<String, Object> getSqLoc(String location) {
        Map<String, Object> locationData = new HashMap<>();
        if (location != null && !location.equals("") && !location.isEmpty()) {
            Gson gson = GsonUtils.getInstance();
            locationData = gson.fromJson(location, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return locationData;
    }

    /**
     * Locale-default number format created in initData and used for every currency amount on this
     * screen.
     */
    private NumberFormat nf;
    /**
     * Day and week thresholds in hours; filled by getEnData from the job's switches, with the app
     * defaults as the fallback while they are 0.
     */
    private float daytotal, weektotal;

    private FragmentManager mFragmentManager;

    /**
     * Reads the extras, settles the banners, sets up comparators, lists and the three chart
     * RecyclerViews, then draws an empty first pass through switchJobType before any data is
     * loaded.
     */
    private void initData() {
        if (getIntent() != null) {
            chooseJobId = getIntent().getStringExtra("JOB_ID");
            // TIME is epoch seconds and defaults to now; the same value seeds all three cursors,
            // and DATA_MODEL picks the starting tab, 0 if missing.
            curDayTime = getIntent().getLongExtra("TIME", System.currentTimeMillis() / 1000);
            curWeekTime = getIntent().getLongExtra("TIME", System.currentTimeMillis() / 1000);
            curMonthTime = getIntent().getLongExtra("TIME", System.currentTimeMillis() / 1000);
            timeModel = getIntent().getIntExtra("DATA_MODEL", 0);
        }

        //開始讀取廣告紀錄
        showBanner = (boolean) SPUtils.get(this, "OVERVIEW_BANNER_SHOW", false);
        // The subscription record is kept in Subscribe.txt under the app's external files folder;
        // loadAD and the ad callbacks read it again later.
        transactionFile = new File(getExternalFilesDir("TinyHours"), "Subscribe.txt");
        mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
        // For a non-subscriber, a visible AdView shows the ad banner and hides the local one;
        // otherwise both banners are shown unless the stored flag says the share banner was
        // already used.
        if (!BillingConstants.isSubscribe(userId, transactionFile)) {
            if (mAdView.getVisibility() == View.VISIBLE) {
                mLayoutBannerLocal.setVisibility(View.GONE);
                mLayoutBanner.setVisibility(View.VISIBLE);
            } else {
                mLayoutBanner.setVisibility(BillingConstants.isSubscribe(userId, transactionFile) ? View.GONE : showBanner ? View.GONE : View.VISIBLE);
                mLayoutBannerLocal.setVisibility(BillingConstants.isSubscribe(userId, transactionFile) ? View.GONE : showBanner ? View.GONE : View.VISIBLE);
            }
        }

        checkNext = false;
        checkLast = false;
        weekPo = myApplication.getDefwPo();
        nf = NumberFormat.getInstance();

        if (daytotal == 0) {
            daytotal = (float) myApplication.getdayTotalTime();
        }
        if (weektotal == 0) {
            weektotal = (float) myApplication.getweekTotalTime();
        }

        // Both arrays are indexed by timeModel, 0 day, 1 week and 2 month, which switchJobType
        // relies on.
        mTextViews = new TextView[]{mTextViewDay, mTextViewWeek, mTextViewMonth};
        mViewsSummary = new View[]{mRelativeLayoutDay, mRelativeLayoutWeek, mRelativeLayoutMonth};
        for (int i = 0; i < mTextViews.length; i++) {
            if (i == timeModel) {
                mTextViews[i].setSelected(true);
                UIUtils.setTypeFace(this, "bold", mTextViews[i]);
            } else {
                mTextViews[i].setSelected(false);
                UIUtils.setTypeFace(this, "semibold", mTextViews[i]);
            }
        }
        // These lists exist before switchJobType runs, because initTuData clears them on the first
        // pass.
        mEntrysList = new ArrayList<>();
        mEntrysTuList = new ArrayList<>();
        mColumnTimeBeanList = new ArrayList<>();
        mEntrysListSelect = new ArrayList<>();

        //分类
        mComparator = new PinyinComparator();
        distanceComparator = new DistanceComparator();
        startTimeComparator = new StartTimeComparator();

        mComparator2 = new TimeComparator2();
        mBtComparator = new BtTimeComparator();


        isRunning = true;
        // Horizontal scrolling is turned off because every column is sized to fit the screen
        // width.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        }; //设置横向布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setAutoMeasureEnabled(true);

        mRecyclerViewSummaryDay.setLayoutManager(linearLayoutManager);
        //周
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager2.setAutoMeasureEnabled(true);

        mRecyclerViewSummaryWeek.setLayoutManager(linearLayoutManager2);
        //月
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager3.setAutoMeasureEnabled(true);
        mRecyclerViewSummaryMonth.setLayoutManager(linearLayoutManager3);


        // Gap between the seven week columns: a 360dp screen minus 234dp leaves 126dp, and 126
        // divided by 6 gives 21dp.
        int openHeight = UIUtils.px2Dp(this, getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(this, 6 * 39));
        int space = openHeight / 6;
        mRecyclerViewSummaryWeek.addItemDecoration(new SpacesHorizontalItemDecoration(space, this));
        // The week adapter is built once on mColumnTimeBeanList, whose contents initTuData
        // replaces in place; time_partCount is still 0 here.
        mColumnTimeNewWeekAdapter = new ColumnTimeNewWeekMonthAdapter(this, getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(this, 80), mColumnTimeBeanList, time_partCount);
        mRecyclerViewSummaryWeek.setAdapter(mColumnTimeNewWeekAdapter);

        // This first draw runs with no entries, so week and month show empty columns until the
        // load started in onResume arrives.
        switchJobType(timeModel);


        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(this);
        linearLayoutManager5.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewEntry.setLayoutManager(linearLayoutManager5);
        mOverviewNewDetailEntryAdapter = new OverviewNewDetailEntryAdapter(this, mEntrysListSelect);
        mRecyclerViewEntry.setAdapter(mOverviewNewDetailEntryAdapter);

        mFragmentManager = getSupportFragmentManager();
    }


    /**
     * Looks up every view in whichever layout initBlackView set as the content view, so it must
     * run after that call.
     */
    private void initView() {
        mTextViewName = (TextView) findViewById(R.id.tv_overview_new_detail_job_name);

        mTextViewDay = (TextView) findViewById(R.id.tv_overview_new_detail_day);
        mTextViewWeek = (TextView) findViewById(R.id.tv_overview_new_detail_week);
        mTextViewMonth = (TextView) findViewById(R.id.tv_overview_new_detail_month);

        mTextViewToday = (TextView) findViewById(R.id.tv_overview_new_detail_summary_d_w_m);
        mImageViewBack = (ImageView) findViewById(R.id.iv_overview_new_detail_back);
        mImageViewClock = (ImageView) findViewById(R.id.iv_overview_new_detail_clock);
        mImageViewLast = (ImageView) findViewById(R.id.iv_overview_new_detail_summary_last);
        mImageViewNext = (ImageView) findViewById(R.id.iv_overview_new_detail_summary_next);
        mRecyclerViewSummaryDay = (RecyclerView) findViewById(R.id.rv_overview_new_detail_summary_day);
        mRecyclerViewSummaryWeek = (RecyclerView) findViewById(R.id.rv_overview_new_detail_summary_week);
        mRecyclerViewSummaryMonth = (RecyclerView) findViewById(R.id.rv_overview_new_detail_summary_month);

        mRelativeLayoutClock = (RelativeLayout) findViewById(R.id.rl_overview_new_detail_clock);
        mRelativeLayoutDay = (RelativeLayout) findViewById(R.id.rl_overview_new_detail_summary_day);
        mRelativeLayoutWeek = (RelativeLayout) findViewById(R.id.rl_overview_new_detail_summary_week);
        mRelativeLayoutMonth = (RelativeLayout) findViewById(R.id.rl_overview_new_detail_summary_month);

        mLayoutBanner = (RelativeLayout) findViewById(R.id.rl_overview_new_detail_banner);
        mLayoutBannerLocal = (RelativeLayout) findViewById(R.id.rl_overview_new_detail_banner_local);

        mAdView = (AdView) findViewById(R.id.adView_overview_new_detail);
        mLayoutBannerClose = (LinearLayout) findViewById(R.id.ba_close_ov_detail);

        mTextViewDayNoData = (TextView) findViewById(R.id.tv_overview_new_detail_summary_day_nodata);
        mTextViewWeekNoData = (TextView) findViewById(R.id.tv_overview_new_detail_summary_week_nodata);
        mTextViewMonthNoData = (TextView) findViewById(R.id.tv_overview_new_detail_summary_month_nodata);

        mLinearLayoutData = (LinearLayout) findViewById(R.id.ll_overview_new_detail_data);
        mLinearLayoutDaySummary = (LinearLayout) findViewById(R.id.ll_overview_new_detail_summary_day_hp);
        mCircleWorkHoursView = (CircleWorkHoursView) findViewById(R.id.cwh_overview_new_detail_summary_day);
        mTextViewSummaryDayHour = (TextView) findViewById(R.id.tv_overview_new_detail_summary_day_hour);//日小时
        mTextViewSummaryDayDate = (TextView) findViewById(R.id.tv_overview_new_detail_summary_day_date);//日日期
        mTextViewSummaryDayPrice = (TextView) findViewById(R.id.tv_overview_new_detail_summary_day_price);//日daily/money
        mLinearLayoutWMSummary = (LinearLayout) findViewById(R.id.ll_overview_new_detail_summary_wm_hp);
        mTextViewSummaryWMData = (TextView) findViewById(R.id.tv_overview_new_detail_summary_wm_date);//周/月日期
        mTextViewSummaryWMHour = (TextView) findViewById(R.id.tv_overview_new_detail_summary_wm_hour);//周/月小时
        mTextViewSummaryWMPrice = (TextView) findViewById(R.id.tv_overview_new_detail_summary_wm_price);//周/月money

        mTextViewTotalDuration = (TextView) findViewById(R.id.tv_overview_new_detail_summary_total_duration_data);
        mTextViewTotalBreak = (TextView) findViewById(R.id.tv_overview_new_detail_summary_break_data);
        mTextViewTotalPaid = (TextView) findViewById(R.id.tv_overview_new_detail_summary_paid_data);

        mTextViewPaidTips = (TextView) findViewById(R.id.tv_overview_new_detail_summary_paid_tips);

        mLinearLayoutDaily = (LinearLayout) findViewById(R.id.ll_overview_new_detail_summary_daily);
        mLinearLayoutWeekly = (LinearLayout) findViewById(R.id.ll_overview_new_detail_summary_weekly);

        mTextViewNormalHours = (TextView) findViewById(R.id.tv_overview_new_detail_summary_normal_hours);
        mTextViewNormalPrice = (TextView) findViewById(R.id.tv_overview_new_detail_summary_normal_price);
        mTextViewDailyTitle = (TextView) findViewById(R.id.tv_overview_new_detail_summary_daily);
        mTextViewDailyHours = (TextView) findViewById(R.id.tv_overview_new_detail_summary_daily_hours);
        mTextViewDailyPrice = (TextView) findViewById(R.id.tv_overview_new_detail_summary_daily_price);
        mTextViewWeeklyTitle = (TextView) findViewById(R.id.tv_overview_new_detail_summary_weekly);
        mTextViewWeeklyHours = (TextView) findViewById(R.id.tv_overview_new_detail_summary_weekly_hours);
        mTextViewWeeklyPrice = (TextView) findViewById(R.id.tv_overview_new_detail_summary_weekly_price);
        mTextViewDoublePayTips = (TextView) findViewById(R.id.tv_overview_new_detail_summary_tips);
        mLinearLayoutClockInOut = (LinearLayout) findViewById(R.id.ll_overview_new_detail_clock_inout);
        mTextViewEntry = (TextView) findViewById(R.id.tv_overview_new_detail_entry);
        mTextViewClockTime = (TextView) findViewById(R.id.tv_overview_new_detail_clock_inout_title);
        mTextViewClockPrice = (TextView) findViewById(R.id.tv_overview_new_detail_clock_inout_price);
        mTextViewClockHour = (TextView) findViewById(R.id.tv_overview_new_detail_clock_inout_hour);
        mTextViewClockMaohao = (TextView) findViewById(R.id.tv_overview_new_detail_clock_inout_maohao);
        mTextViewClockMin = (TextView) findViewById(R.id.tv_overview_new_detail_clock_inout_min);


        mRecyclerViewEntry = (RecyclerView) findViewById(R.id.rv_overview_new_detail_entry);
    }

    /**
     * Wires clicks to onClick and attaches the ad listener that switches between the ad banner and
     * the local banner.
     */
    private void setListener() {
        mTextViewDay.setOnClickListener(this);
        mTextViewWeek.setOnClickListener(this);
        mTextViewMonth.setOnClickListener(this);

        mImageViewLast.setOnClickListener(this);
        mImageViewNext.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);

        mRelativeLayoutClock.setOnClickListener(this);
        mLinearLayoutClockInOut.setOnClickListener(this);

        mLayoutBanner.setOnClickListener(this);
        mLayoutBannerClose.setOnClickListener(this);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
                Log.e("TAG", "点击了广告");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
                Log.e("tag", "关闭了广告");
                mAdView.setVisibility(View.GONE);
                showBanner = (boolean) SPUtils.get(OverviewNewDetailActivity.this, "OVERVIEW_BANNER_SHOW", false);
                mLayoutBanner.setVisibility(showBanner ? View.GONE : View.VISIBLE);
                mLayoutBannerLocal.setVisibility(showBanner ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //广告加载完成时回调
                if (!BillingConstants.isSubscribe(userId, transactionFile)) {
                    Log.e("TAG", "加载完广告");
                    mLayoutBanner.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.VISIBLE);
                    mLayoutBannerLocal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                super.onAdFailedToLoad(e);
                //广告加载失败时回调
                Log.e("TAG", "加载广告失败:" + e.toString());
                mAdView.setVisibility(View.GONE);
                showBanner = (boolean) SPUtils.get(OverviewNewDetailActivity.this, "OVERVIEW_BANNER_SHOW", false);
                mLayoutBannerLocal.setVisibility(showBanner ? View.GONE : View.VISIBLE);
                mLayoutBanner.setVisibility(showBanner ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Routes clicks by view id: back, banner share and close, tab switches, the period arrows, and
     * the clock button and row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_overview_new_detail_back:
                finish();
                break;

            case R.id.rl_overview_new_detail_banner:
                // ClickUtils.isFastClick guards against repeated taps opening the chooser twice.
                if (!ClickUtils.isFastClick()) {
                    // The stored flag keeps the local banners hidden on later visits, since
                    // initData and the ad callbacks read it.
                    SPUtils.put(this, "OVERVIEW_BANNER_SHOW", true);
                    UIUtils.logEvent(this, "OVERVIEW_BANNER_SHARE");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Share");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I'm using Tiny Hours and recommending it to you. You can try it at https://link.example/share");
                    // The chooser opens only if some app can handle a plain-text send; the banners
                    // are hidden either way.
                    if (sendIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(sendIntent, "share"));
                    }
                    mLayoutBanner.setVisibility(View.GONE);
                    mLayoutBannerLocal.setVisibility(View.GONE);
                }
                break;
            // Closing hides both banners for this screen only; nothing is stored, so they can
            // appear again on the next visit.
            case R.id.ba_close_ov_detail:
                if (!ClickUtils.isFastClick()) {
                    mLayoutBanner.setVisibility(View.GONE);
                    mLayoutBannerLocal.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_overview_new_detail_day:
                switchJobType(0);
                break;
            case R.id.tv_overview_new_detail_week:
                switchJobType(1);
                break;
            case R.id.tv_overview_new_detail_month:
                switchJobType(2);
                break;
            case R.id.iv_overview_new_detail_summary_last:
                // changeData moves the cursor for the current mode and changeDate relabels and
                // redraws from the cached entries.
                changeData("LAST");
                changeDate();
                break;
            case R.id.iv_overview_new_detail_summary_next:
                changeData("NEXT");
                changeDate();
                break;
            case R.id.rl_overview_new_detail_clock:
            case R.id.ll_overview_new_detail_clock_inout:
                Log.e("TAG", "countclock:" + countClock);
                // The tapped job id is stored under "ovclickid" with a synchronous commit before
                // any dialog opens.
                editor.putString("ovclickid", chooseJobId);
                editor.commit();
                // With a clock-in present the clock-out dialog opens; otherwise the entry limit is
                // checked first, and a failed check opens SubscribeActivity instead of the
                // clock-in dialog.
                if (countClock > 0) {
                    setUpClockOutDialog();
                } else {
                    entryLimit = BillingConstants.checkEntryCount(this, userId, manager, db, transactionFile);
                    if (entryLimit) {
                        myApplication.setSingle_job(0);
                        setUpClockInDialog();
                    } else {
                        startActivity(new Intent(this, SubscribeActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Highlights the chosen tab, shows its chart container, stores the mode and redraws through
     * changeDate.
     */
    @SuppressLint("SetTextI18n")
    private void switchJobType(int data) {
        for (int i = 0; i < mTextViews.length; i++) {
            if (data == i) {
                mTextViews[i].setSelected(true);
                UIUtils.setTypeFace(this, "bold", mTextViews[i]);
                mViewsSummary[i].setVisibility(View.VISIBLE);
            } else {
                mTextViews[i].setSelected(false);
                UIUtils.setTypeFace(this, "semibold", mTextViews[i]);
                mViewsSummary[i].setVisibility(View.GONE);
            }
        }
        timeModel = data;
        changeDate();
    }

    /**
     * Sets the period headline and date text for the current mode, then rebuilds the chart from
     * the cached entries at that mode's cursor.
     */
    @SuppressLint("SetTextI18n")
    private void changeDate() {
        String datetime = "";
        String data_sum = "";
        long curDate = System.currentTimeMillis() / 1000;
        if (timeModel == 0) {//日
            String curYear = UIUtils.timeStampToString(curDayTime, "yyyy");
            String nowYear = UIUtils.timeStampToString(curDate, "yyyy");
            if (curYear.equals(nowYear)) {
                datetime = UIUtils.timeStampToString(curDayTime, "MMMM d");
            } else {
                datetime = UIUtils.timeStampToString(curDayTime, "MMMM d, yyyy");
            }

            // A day is "Today" when it matches the current date, "Yesterday" or "Tomorrow" when
            // its day start is up to 24 hours away, and otherwise the weekday with the date, with
            // the year added only for another year.
            if (UIUtils.isSameData(curDate, curDayTime)) {
                data_sum = getString(R.string.MSG_TODAY);
            } else {
                long pre_interval = UIUtils.getDayStart(curDate) - UIUtils.getDayStart(curDayTime);
                if (pre_interval > 0 && pre_interval <= 24 * 3600) {
                    data_sum = getString(R.string.MSG_YESTERDAY);
                } else if (pre_interval < 0 && pre_interval >= -24 * 3600) {
                    data_sum = getString(R.string.MSG_TOMOROW);
                } else if (curYear.equals(nowYear)) {
                    data_sum = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d");
                } else {
                    data_sum = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d, yyyy");
                }
            }
        } else if (timeModel == 1) {//周，本周
            // A week is "This week" when its start equals the current week's start; a start 7 days
            // away gives "Last week" or "Next week".
            boolean isThisWeek = UIUtils.isSameData(UIUtils.getWeekBegin(curDate, weekPo), UIUtils.getWeekBegin(curWeekTime, weekPo));

            String month1 = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM");
            String month2 = UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM");
            // When the week starts and ends in the same month, the month name is written once as
            // "MMMM d - d, yyyy"; otherwise both month names appear.
            if (month1.equals(month2)) {
                datetime = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + " - " +
                        UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, yyyy");
            } else {
                datetime = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + " - " +
                        UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, yyyy");
            }
            if (isThisWeek) {
                data_sum = getString(R.string.MSG_THISWEEK);
            } else {
                long pre_interval = UIUtils.getWeekBegin(curDate, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo);
                if (pre_interval > 0 && pre_interval <= 7 * 24 * 3600) {
                    data_sum = getString(R.string.MSG_LASTWEEK);
                } else if (pre_interval < 0 && pre_interval >= -7 * 24 * 3600) {
                    data_sum = getString(R.string.MSG_NEXTWEEK);
                } else {
                    if (month1.equals(month2)) {
                        data_sum = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + " - " +
                                UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, yyyy");
                    } else {
                        data_sum = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + " - " +
                                UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, yyyy");
                    }
                }
            }
        } else if (timeModel == 2) {//月，本月
            // UIUtils.isSameMonth returns 0 for the current month, 1 for the previous and -1 for
            // the next; any other result shows the month and year.
            int isMonth = UIUtils.isSameMonth(curMonthTime, curDate);
            datetime = UIUtils.timeStampToString(curMonthTime, "MMMM, yyyy");
            if (isMonth == 0) {
                data_sum = getString(R.string.THISMONTH);
            } else if (isMonth == 1) {//上一个月
                data_sum = getString(R.string.LASTMONTH);
            } else if (isMonth == -1) {//下一个月
                data_sum = getString(R.string.NEXTMONTH);
            } else {
                data_sum = UIUtils.timeStampToString(curMonthTime, "MMMM, yyyy");
            }
        }
        mTextViewToday.setText(data_sum);
        mTextViewSummaryWMData.setText(datetime);
        mTextViewSummaryDayDate.setText(datetime);
        // The redraw uses mEntrysTuList as already loaded, so moving between periods needs no
        // database read.
        initTuData(timeModel == 0 ? curDayTime : timeModel == 1 ? curWeekTime : curMonthTime);
    }

    /**
     * Moves the cursor of the current mode by one period; any value other than "LAST" moves
     * forward.
     */
    private void changeData(String data) {
        if (timeModel == 0) {
            if (data.equals("LAST")) {
                curDayTime -= 24 * 3600;
            } else {
                curDayTime += 24 * 3600;
            }
        } else if (timeModel == 1) {//周
            if (data.equals("LAST")) {
                curWeekTime -= 7 * 24 * 3600;
            } else {
                curWeekTime += 7 * 24 * 3600;
            }
        } else if (timeModel == 2) {
            // Month steps go through the month's edges: one day before the month's start lies in
            // the previous month, and one day after its end lies in the next month, whatever the
            // month lengths.
            if (data.equals("LAST")) {
                curMonthTime = UIUtils.getMonthBegin(curMonthTime);
                curMonthTime -= 24 * 3600;
            } else {
                curMonthTime = UIUtils.getMonthEnd(curMonthTime);
                curMonthTime += 24 * 3600;
            }
        }
    }

    /**
     * Reloads this screen's data and posts MainRefresh so other EventBus subscribers refresh too.
     */
    public void updateClock() {
        getLocalData();
        EventBus.getDefault().post(new MainRefresh(true));
    }

    /**
     * Creates the fragment manager and the dialog on first use, shows the dialog only when it is
     * not already added, and returns early if the fragment manager is destroyed; a failing show is
     * only logged.
     */
    public void setUpClockInDialog() {
        myApplication.setMainActivity(true);
        if (mFragmentManager == null && clockInDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockInDialogFragment = new ClockInDetailDialogFragment();
        } else if (mFragmentManager == null && clockInDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockInDialogFragment == null) {
            clockInDialogFragment = new ClockInDetailDialogFragment();
        }
        if (!clockInDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                clockInDialogFragment.show(mFragmentManager, "ClockInDFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same lazy create-and-show pattern, for the clock start-time picker.
     */
    public void setUpClockPicDialog() {
        if (mFragmentManager == null && clockStartAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockStartAtDialogFragment = new ClockStartAtDetailDialogFragment();
        } else if (mFragmentManager == null && clockStartAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockStartAtDialogFragment == null) {
            clockStartAtDialogFragment = new ClockStartAtDetailDialogFragment();
        }
        if (!clockStartAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                clockStartAtDialogFragment.show(mFragmentManager, "ClockStartAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same lazy create-and-show pattern, for the multi-time dialog.
     */
    public void setMul2Dialog() {
        if (mFragmentManager == null && multiTimeDialogFragment2 == null) {
            mFragmentManager = getSupportFragmentManager();
            multiTimeDialogFragment2 = new MultiTimeDetailDialogFragment2();
        } else if (mFragmentManager == null && multiTimeDialogFragment2 != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && multiTimeDialogFragment2 == null) {
            multiTimeDialogFragment2 = new MultiTimeDetailDialogFragment2();
        }
        if (!multiTimeDialogFragment2.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                multiTimeDialogFragment2.show(mFragmentManager, "multiTimeDialogFragment2");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Flags showDetailCLock before opening, so the app-level state marks this as the detail
     * screen's clock-out.
     */
    public void setUpClockOutDialog() {
        Log.e("main", "setUpClockOutDialog");
        myApplication.setMainActivity(true);
        myApplication.showDetailCLock = true;
        if (mFragmentManager == null && clockOutDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockOutDialogFragment = new ClockOutDetailDialogFragment();
        } else if (mFragmentManager == null && clockOutDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockOutDialogFragment == null) {
            clockOutDialogFragment = new ClockOutDetailDialogFragment();
        }

        if (!clockOutDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                // Any earlier copy of the fragment is removed before it is shown again under the
                // same tag.
                mFragmentManager.beginTransaction().remove(clockOutDialogFragment).commit();
                clockOutDialogFragment.show(mFragmentManager, "ClockOutDFragment");
            } catch (Exception e) {
                Log.e("main", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Dismisses the clock-out dialog only when it is currently added; onPause calls this.
     */
    public void closeClockout() {
        if (clockOutDialogFragment != null && clockOutDialogFragment.isAdded()) {
            clockOutDialogFragment.dimissDialog();
        }
    }

    /**
     * Dismisses the clock-in dialog only when it is currently added; onPause calls this too.
     */
    public void closeClockin() {
        if (clockInDialogFragment != null && clockInDialogFragment.isAdded()) {
            clockInDialogFragment.dimissDialog();
        }
    }

    /**
     * Same lazy create-and-show pattern, for the clock end-time picker.
     */
    public void setEndClockAtDialog() {
        if (mFragmentManager == null && clockEndAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockEndAtDialogFragment = new ClockEndAtDetailDialogFragment();
        } else if (mFragmentManager == null && clockEndAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockEndAtDialogFragment == null) {
            clockEndAtDialogFragment = new ClockEndAtDetailDialogFragment();
        }

        if (!clockEndAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                clockEndAtDialogFragment.show(mFragmentManager, "ClockEndAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same lazy create-and-show pattern, for the note dialog.
     */
    public void setUpNoteDialog() {
        if (mFragmentManager == null && noteDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            noteDialogFragment = new NoteDetailDialogFragment();
        } else if (mFragmentManager == null && noteDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && noteDialogFragment == null) {
            noteDialogFragment = new NoteDetailDialogFragment();
        }
        if (!noteDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                noteDialogFragment.show(mFragmentManager, "NoteDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same lazy create-and-show pattern, for the break start-time picker.
     */
    public void setUpBtAtPicDialog() {
        if (mFragmentManager == null && btStartAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            btStartAtDialogFragment = new BtStartAtDetailDialogFragment();
        } else if (mFragmentManager == null && btStartAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && btStartAtDialogFragment == null) {
            btStartAtDialogFragment = new BtStartAtDetailDialogFragment();
        }
        if (!btStartAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                btStartAtDialogFragment.show(mFragmentManager, "BtStartAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same lazy create-and-show pattern, for the break end-time picker.
     */
    public void setEndBtAtPicDialog() {
        if (mFragmentManager == null && btEndAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            btEndAtDialogFragment = new BtEndAtDetailDialogFragment();
        } else if (mFragmentManager == null && btEndAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && btEndAtDialogFragment == null) {
            btEndAtDialogFragment = new BtEndAtDetailDialogFragment();
        }
        if (!btEndAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                btEndAtDialogFragment.show(mFragmentManager, "BtEndAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Shows a full-width bottom dialog confirming a created entry; when it is dismissed, any type
     * other than "CLOCK" reopens the clock-out dialog.
     */
    public void showEntryCreateDialog(final String type, final long start, final long end) {
        mEntryCreatedDialog = new EntryCreatedDialog(this);
        mEntryCreatedDialog.setYesOnclickListener("OK", new EntryCreatedDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mEntryCreatedDialog.dismiss();
            }
        });
        mEntryCreatedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!type.equals("CLOCK")) {
                    setUpClockOutDialog();
                }
            }
        });
        mEntryCreatedDialog.setMessageOne(type, start, end);
        Window window = mEntryCreatedDialog.getWindow();
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //透明背景
            mEntryCreatedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The window is placed at the bottom, full width and without decor padding, with a dim of
        // 0.2 for light and 0.6 for dark, chosen from the stored theme or the system night flag.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//设置Dialog在窗体底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置Dialog宽度为窗体宽度
        // The theme is read again from preferences here, so a change made while the screen was
        // open is honoured.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            lp.dimAmount = 0.2f;
        } else if (myApplication.light_dark == 2) {
            lp.dimAmount = 0.6f;
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                lp.dimAmount = 0.2f;
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                lp.dimAmount = 0.6f;
            }
        }
        decorView.setPadding(0, 0, 0, 0);//去掉Dialog默认的padding
        window.setAttributes(lp);
        mEntryCreatedDialog.show();
    }

    /**
     * Sets the content view to the light or dark layout inflated in onCreate, using the stored
     * theme, or the system night flag when the setting is 0; it also reads userId for the billing
     * checks.
     */
    private void initBlackView() {
        userId = preferences.getString("userId", "");
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
            }
        } else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
            }
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode != Configuration.UI_MODE_NIGHT_YES) {
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                }
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark != null) {
                    setContentView(layoutDark);
                }
            }
        }
    }

    /**
     * Both layouts are inflated in onCreate before initBlackView chooses one.
     */
    private View layoutWhite, layoutDark;


    /**
     * Each resume marks the screen running, recolours the status bar and starts a fresh database
     * load, so edits made in other screens appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        Log.e("TAG", "detail onresume");
        initBlack2();
        getLocalData();
    }

    /**
     * Marking the screen not running stops a late load result from redrawing the chart, and open
     * clock dialogs are closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
        closeClockin();
        closeClockout();
    }

    /**
     * Removes the one-second tick so no update_clockIn message runs after destruction, and leaves
     * the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        mHandler.removeMessages(update_clockIn);
        EventBus.getDefault().unregister(this);
    }
}
