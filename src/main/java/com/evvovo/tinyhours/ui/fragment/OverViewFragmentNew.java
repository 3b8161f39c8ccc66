/*
 * Builds an overview screen from stored timecards. EntryRunnable reads the selected jobs' entries
 * from SQLite on a worker thread, and handler messages pass them to getEntrySucess on the main
 * thread. With several jobs selected it fills per-job today and summary lists; with one job it
 * builds a chart with hour and pay totals through initTimeTuList, initTuData, setTuData and
 * setData. The selection is a JSON id list stored under "ovclickids", and the viewed period is
 * MyApplication's time model (0 day, 1 week, 2 month) with curDayTime, curWeekTime and
 * curMonthTime in seconds. Running clock-ins are per-job files that an update_clockIn message
 * repaints every second, and initView and initData must run before any load.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ColumnTimeNewDayAdapter;
import com.evvovo.tinyhours.adapter.ColumnTimeNewWeekMonthAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewDetailEntryAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewSummaryAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewTodayAdapter;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.EntrysNew;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.RefreshSlide;
import com.evvovo.tinyhours.beans.response.RefreshTransaction;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.customView.CircleWorkHoursView;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.DistanceComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.SpacesHorizontalItemDecoration;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.Intent;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.beans.response.BreakItem;
import android.content.res.Configuration;
import static com.evvovo.tinyhours.utils.UIUtils.StringTotimeStamp;
import static com.evvovo.tinyhours.utils.UIUtils.dp2Px;
import static com.evvovo.tinyhours.utils.UIUtils.get4out5in;
import static com.evvovo.tinyhours.utils.UIUtils.getDayStart;
import static com.evvovo.tinyhours.utils.UIUtils.getMonthBegin;
import static com.evvovo.tinyhours.utils.UIUtils.getMonthEnd;
import static com.evvovo.tinyhours.utils.UIUtils.getWeekBegin;
import static com.evvovo.tinyhours.utils.UIUtils.getWeekEnd;
import static com.evvovo.tinyhours.utils.UIUtils.px2Dp;
import static com.evvovo.tinyhours.utils.UIUtils.timeStampToString;
import static com.evvovo.tinyhours.utils.UIUtils.timeStampToStringAM;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.TodayData;
import android.text.TextUtils;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.SummaryData;
import com.evvovo.tinyhours.utils.SPUtils;
import java.util.Collections;
import android.database.Cursor;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.google.gson.Gson;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.utils.ClickUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import java.util.Iterator;
import android.view.WindowManager;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Overview screen for single and multiple jobs: it shows today, week and month summaries, runs a
 * one-second timer while clock-in files exist, and hides the ad banner for an active subscription.
 * Background work and timers reach the UI through mHandler message codes.
 *
 * Overview screen with a "today" list and a summary list; tapping a row in either list opens
 * OverviewNewDetailActivity for that job.
 *
 * 总览
 *
 * Overview screen that loads the selected job's timecards from SQLite and its multi-point clock-in
 * file, and reloads whenever it becomes visible.
 *
 * Overview screen with a summary chart and a single-job card. All taps go through onClick by view
 * id, and the day, week and month views use the indices 0, 1 and 2 throughout.
 *
 * Overview screen that keeps a multi-job layout and a single-job layout in one view tree. Every
 * view field below stays null until initView runs. Because the fragment implements
 * View.OnClickListener, it can itself be passed to setOnClickListener on these views.
 */
public class OverViewFragmentNew extends Fragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView with no parent view; initView finds every view field through it,
     * and initBlack and initNormal repaint its background when the theme is applied.
     */
    private View mRootView;
    private MyApplication myApplication;
    /**
     * Editor of the "timeRound" preferences, assigned in initBlackView and again in initData. The
     * click handlers and checkedJobDelete write ovclickid and ovclickids through it with commit,
     * which writes synchronously, so the values are stored before the detail screen opens or the
     * next reload reads them.
     */
    private SharedPreferences.Editor editor;
    private TextView mTextViewJobName;
    private TextView mTextViewToday;
    //day, week, month
    private TextView mTextViewDay;
    private TextView mTextViewWeek;
    private TextView mTextViewMonth;
    private TextView mTextViewClockOut;
    private RecyclerView mRecyclerViewToday;
    /**
     * Recreated by setTuData on every day-mode rebuild, because the width handed to it depends on
     * how many columns the viewed day has.
     */
    private ColumnTimeNewDayAdapter mColumnTimeNewDayAdapter;
    //最大
    /**
     * Cleared and refilled on every build, so it must be assigned before initTuData runs.
     */
    //左右滑
    private List<ColumnTimeBean> mColumnTimeBeanList;
    /**
     * Kept so setTuData can remove the previous spacing before adding a new one; without that
     * removal every rebuild would add another gap between the day columns.
     */
    private SpacesHorizontalItemDecoration mDecorationDay;
    /**
     * Sorts break intervals in getRealBreakTime and getRealBreakTimeAdd; their merge loops treat
     * each interval as starting no earlier than the one before it, so they depend on the order
     * this comparator gives.
     */
    private BtTimeComparator mBtComparator;
    private ImageView mImageViewClockOut;
    private ImageView mImageViewClockIn, mImageViewSwitchJob;
    //switch job
    private RelativeLayout mRelativeLayoutClockOut, mRelativeLayoutClockIn, mRelativeLayoutSwitchJob;
    private AppBarLayout mAppBarLayoutMulti, mAppBarLayoutSingle;
    /**
     * Number of chart columns, set in setTuData from the size of mColumnTimeBeanList: one per
     * entry in day mode, one per weekday in week mode and one per calendar day in month mode. The
     * week and month adapters receive it as their column count.
     */
    private int time_partCount;
    /**
     * Source entries for the chart; the stamps are in seconds.
     */
    //所有数据
    private List<Entrys> mEntrysTuList = new ArrayList<>();
    private MainActivity mActivty;
    /**
     * When true, onResume starts from an empty selection instead of reading ovclickids from
     * preferences, and it resets the flag to false so this happens only once.
     */
    private boolean isFirstStart;
    private RecyclerView mRecyclerViewSingleEntries;
    private RecyclerView mRecyclerViewSummary;
    /**
     * Entries that fall inside the viewed day, week or month. OverviewNewDetailEntryAdapter holds
     * this same list object, so initTuData clears and refills it in place and setTuData then
     * notifies the adapter; assigning a new list to this field would leave the adapter showing the
     * old one.
     */
    private List<Entrys> mEntrysListSelect;
    private OverviewNewDetailEntryAdapter mOverviewNewDetailEntryAdapter;
    /**
     * One processed entry list per selected job, in the order of listchooseidList. The summary
     * adapter reads rows by position, and its click handler maps a row back to a job with
     * listchooseidList.get(i), so both lists have to stay in the same order.
     */
    private List<List<Entrys>> mListsSummary = new ArrayList<>();
    //summary
    private OverviewNewSummaryAdapter mOverviewNewSummaryAdapter;
    private StartTimeComparator startTimeComparator;
    private PinyinComparator mComparator;
    private TimeComparator2 mComparator2;
    private LinearLayout mLayoutSingleSummaryData;
    //day detail
    //includes break
    private TextView mTextViewSingleTotalDuration, mTextViewSingleBreak;
    private TextView mTextViewSingleDayHour, mTextViewSingleWMHour;
    private DistanceComparator distanceComparator;

    private RelativeLayout mLayoutSingleSummaryDay, mLayoutSingleSummaryWeek, mLayoutSingleSummaryMonth;
    private TextView mTextViewSingleSwitchDate, mTextViewSingleDay, mTextViewSingleWeek, mTextViewSingleMonth;
    private RecyclerView mRecyclerViewSummaryDay, mRecyclerViewSummaryWeek, mRecyclerViewSummaryMonth;
    private TextView mTextViewSummaryMonthNoData, mTextViewSummaryWeekNoData, mTextViewSummaryDayNoData;
    private LinearLayout mLayoutSummary;
    private View mViewSummaryDay1, mViewSummaryDay2, mViewSummaryDay3, mViewSummaryDay4, mViewSummaryDay5, mViewSummaryDay6, mViewSummaryDay7;
    private View mViewSummaryDay11, mViewSummaryDay22, mViewSummaryDay33, mViewSummaryDay44, mViewSummaryDay55, mViewSummaryDay66, mViewSummaryDay77;

    private LinearLayout mLinearLayoutSingleSummaryWM;
    private TextView mTextViewSingleWMDate, mTextViewSingleWMMoney;
    private TextView mTextViewSingleDayDate, mTextViewSingleDayMoney;
    private View mViewSingleSummaryLine1, mViewSingleSummaryLine2, mViewSingleSummaryLine3, mViewSingleSummaryLine4, mViewSingleSummaryLine5, mViewSingleSummaryLine6;
    /**
     * Single-job day, week and month tabs; the array index equals the time model, which
     * getLocalData and switchSingleJobType use to pick the highlighted tab.
     */
    private TextView[] mTextViewsSingle;

    private TextView mTextViewSingleNormalHours, mTextViewSingleNormal, mTextViewSingleNormalMoney;
    private TextView mTextViewSinglePaidData, mTextViewSinglePaid, mTextViewSinglePaidTips, mTextViewSingleTotalDurationData;
    private TextView mTextViewSingleBreakData, mTextViewSingleDoublePayTips;

    private View mViewCardviewLine, mViewWeekLine, mViewMonthLine;
    private LinearLayout mLinearLayoutData, mLinearLayoutCardview, mLinearLayoutSingleDaily;
    private LinearLayout mLinearLayoutSingleWeekly, mLinearLayoutSingleSummaryDay, mLinearLayoutSingleSummaryJob;
    //clockin
    private CardView mCardView;
    private TextView mTextViewSingleWeekly, mTextViewSingleWeeklyHours, mTextViewSingleWeeklyMoney;
    private TextView mTextViewSingleDaily, mTextViewSingleDailyHours, mTextViewSingleDailyMoney;
    private RelativeLayout mLayoutBannerLocal;
    private TextView mTextViewSingleEntriesClockInH, mTextViewSingleEntriesClockInMin, mTextViewSingleEntriesClockInMoney;
    private FrameLayout mFrameLayoutSingleEntriesClockInH, mFrameLayoutSingleEntriesClockInMin;
    private ImageView mImageViewSingleClock;
    private LinearLayout mLinearLayoutSingleEntriesClockIn;
    private TextView mTextViewSingleEntriesClockInMaohao, mTextViewSingleEntriesClockIn;
    //single entries
    private TextView mTextViewSingleEntries, mTextViewSingleJobName;
    private RelativeLayout mLayoutSingleClock;
    /**
     * Message codes that make the handler ask MainActivity for its clock-in, clock-running or
     * clock-out dialog.
     */
    private static final int START_CLOCK = 24;
    private static final int CLOCK_RUNNING = 25;
    private static final int CLOCK_OUT = 26;

    /**
     * The week adapter is built in initData and again in refreshData and is otherwise only resized
     * by setTuData, while setTuData creates a fresh month adapter on every month-mode rebuild.
     */
    private ColumnTimeNewWeekMonthAdapter mColumnTimeNewWeekAdapter, mColumnTimeNewMonthAdapter;
    private SpacesHorizontalItemDecoration mDecorationMonth;

    private LinearLayout mLayoutSummaryData;
    private TextView mTextViewSummarySum, mTextViewSummaryToday;
    private TextView mTextViewSummaryHours, mTextViewSummaryPrice;
    private CircleWorkHoursView mCircleWorkHoursViewSingleDay;
    //summary
    private LinearLayout mLayoutSum;
    private TextView mTextViewSum, mTextViewSumDate, mTextViewSumPrice;
    // summary detail
    private TextView mTextViewSummaryDay1, mTextViewSummaryDay2, mTextViewSummaryDay3, mTextViewSummaryDay4, mTextViewSummaryDay5, mTextViewSummaryDay6, mTextViewSummaryDay7, mTextViewSummary;
    private RelativeLayout mLayoutSumData;
    // multi job
    private FrameLayout mFrameLayout;
    /**
     * Multi-job day, week and month tabs in time-model order, assembled in initData; getLocalData
     * and switchJobType select the entry whose index equals the model.
     */
    private TextView[] mTextViews;
    /**
     * Single-job summary containers in the same 0, 1, 2 order; switchSingleJobType makes only the
     * one at the chosen index visible.
     */
    private View[] mViewsSummary;
    private ImageView mImageViewSingleSwitchNext, mImageViewSingleSwitchLast, mImageViewSummaryNext, mImageViewSummaryLast;
    private RelativeLayout mLayoutSingleSwitchJob;
    //single job change
    private ImageView mImageViewSingleSwitchJob;
    /**
     * The single-job container (mLayoutSingleJob) lives in the same inflated tree, so the
     * multi-job and single-job fields are all looked up together on each initView call, whichever
     * variant is in use.
     */
    // single job
    private CoordinatorLayout mLayoutMultiJob, mLayoutSingleJob;
    /**
     * Bound to mEntrysNewList; getEntrySucess builds a new adapter on every load and then calls
     * refreshData with the rebuilt list.
     */
    private OverviewNewTodayAdapter mOverviewNewTodayAdapter;

    /**
     * Handler message codes; the switch in mHandler only needs them to differ from each other and
     * from its other cases.
     */
    private static final int progress = 78563;
    private static final int GET_DATA = 6807;
    //每日加班开关1
    int d_switch1 = 0;
    //每日加班小时1
    double h1 = 0;
    //每日加班开关2
    int d_switch2 = 0;
    //每日加班小时2
    double h2 = 0;
    /**
     * Weekly overtime switches and thresholds, read from the job row in getEnData in the same way
     * as the daily fields above. With several selected jobs each getEnData call overwrites them,
     * so the last job read wins; getEnData derives weektotal from them.
     */
    int w_switch1 = 0;
    double wh1 = 0;
    int w_switch2 = 0;
    double wh2 = 0;
    /**
     * DBManager and its open database. EntryRunnable opens and closes them on the worker thread,
     * checkedJobDelete does the same on the main thread, and onClick passes both to
     * BillingConstants.checkEntryCount.
     */
    private DBManager manager;
    //排序过的任务
    private SQLiteDatabase db;
    private static final int msg_database = 647;
    /**
     * Subscribe.txt under the external TinyHours folder, created in initData; loadAD and
     * BillingConstants read the stored subscription from it when deciding whether the ad banner
     * shows.
     */
    public File transactionFile;
    /**
     * Sent once a second by multiClock while a clock-in that started this week exists; the handler
     * case only removes pending copies, so the message triggers no work itself.
     */
    private static final int MSG_BEGINTIMER = 64;
    /**
     * Whether the single-job previous and next arrows are enabled; initTuData sets both flags and
     * changeLastNext turns them into icons and the views' enabled state.
     */
    private boolean checkSingleLast;
    //统计总数据
    private boolean checkSingleNext;
    private AdView mAdView;
    /**
     * The period each time model is viewing, as epoch seconds anywhere inside that period. The
     * single-job arrows (changeData) and the summary arrows (changeSummaryData) shift the same
     * three values, so both layouts move together. initData sets all three to the current time.
     */
    private long curDayTime;
    private long curWeekTime;
    private long curMonthTime;
    /**
     * Built once in initData and reused by initAD for every banner load.
     */
    private AdRequest mAdRequest;
    private ImageView mImageViewBanner;
    private LinearLayout mLayoutBannerClose;
    private RelativeLayout mLayoutBanner;
    private Transaction mTransaction;
    private SharedPreferences preferences;
    /**
     * Logged-in user id read from preferences; an empty value means signed out, which loadAD
     * treats like an expired subscription and so shows ads.
     */
    private String userId = "";
    /**
     * Debounce codes: duodianm ends the 500 ms guard after a banner tap, and duodianmC runs
     * onHiddenShow 100 ms after the fragment is shown.
     */
    private static final int duodianm = 78123;
    private static final int duodianmC = 4580;
    /**
     * Job id currently being loaded. EntryRunnable assigns each selected id in turn before calling
     * getEnData, and getEnData, readMultiData, getSmallTime and setTuData filter by it, so after a
     * load it holds the last selected id. checkedJobDelete resets it to an empty string.
     */
    private String listchooseid = "";
    //选中的名称id
    private List<String> listchooseidList = new ArrayList<>();
    /**
     * Per-second clock-in tick; its handler case rereads the clock-in folder, repaints the elapsed
     * time and reschedules itself for as long as any file remains.
     */
    private static final int update_clockIn = 909;
    //选中的名称id集合
    private String multiPath = "";
    /**
     * duodianC stays true for the 500 ms after a banner tap so repeat taps in that window do
     * nothing; duodianCC is set when the fragment is shown and cleared when the delayed
     * onHiddenShow runs.
     */
    private boolean duodianC = false;
    private boolean duodianCC = false;
    /**
     * Counts resume and show events since onCreateView reset it to 0; until it reaches 2,
     * onHiddenShow reloads unconditionally instead of reusing loaded data.
     */
    private int needUpdate = 0;
    public File entryfile, preferfile, jobfile;
    /**
     * Clock-ins that started before the current week, counted in multiClock and reset at its end;
     * when the count equals the number of clock-ins, the per-second MSG_BEGINTIMER stops.
     */
    private int ovCount = 0;
    /**
     * Today's and this week's worked seconds, computed in multiClock as the recorded totals from
     * getOvEntry plus the elapsed time of a running clock-in.
     */
    private long day_count = 0;
    private long week_count = 0;
    /**
     * Entries of the job being loaded. getEnData starts a new list when this one already holds
     * items, so each job's list added to entrysList remains a separate object instead of being
     * cleared by the next job.
     */
    private List<Entrys> entrysLis2 = new ArrayList<>();

    /**
     * One entry list per selected job in selection order, filled by getEnData on the worker thread
     * and read by getEntrySucess and switchJobType on the main thread.
     */
    private List<List<Entrys>> entrysList = new ArrayList<>();
    private List<JobLocal> joblist = new ArrayList<>();
    /**
     * Count of non-deleted jobs from the last load. At 0 the clock buttons return without doing
     * anything, at 1 the multi-job card shows a single in/out toggle, and above 1 the switch-job
     * icons and the slide menu are enabled.
     */
    private int joblisCount = 0;
    private String jobName = "";
    /**
     * One name per job row found by getEnData; with two or more names the title shows a job count
     * instead of a name.
     */
    private List<String> jobNameList = new ArrayList<>();
    /**
     * Clock-in beans parsed from the files whose name equals the current listchooseid plus ".txt";
     * countTime and multiClock read the start stamp, breaks, break state and rate from them.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    /**
     * Files currently in the MultiClockIn folder. Many methods replace the list with a fresh
     * CacheUtils.getFilesAll result, and most check it for null before reading it.
     */
    private List<File> clockInFile = new ArrayList<>();
    /**
     * Scratch results that normalbegin and onlyWeekBegin write for a running clock-in; multiClock
     * adds them to the recorded totals and then zeroes all four.
     */
    private long multi_allTime_noBtD = 0;
    private long multi_allTime_noBtW = 0;
    private double multi_all_curMoneyW = 0;
    private double multi_all_curMoneyD = 0;

    //今天的概述
    private long day_fireSecond = 0;
    /**
     * Recorded seconds and pay for today, recomputed by getOvEntry for the job list it is given
     * and copied into that job's EntrysNew.
     */
    private double day_moneyAll = 0;
    //本周的概述
    private long week_fireSecond = 0;
    /**
     * This week's recorded pay from getOvEntry, including the weekly overtime amount taken from
     * the last matching entry.
     */
    private double week_moneyAll = 0;

    /**
     * Worker handed to ThreadManager by getLocalData; every reload creates a new instance.
     */
    private EntryRunnable entryRunnable;
    /**
     * Created in initData with grouping switched off, so an amount of 1234.5 prints without a
     * thousands separator.
     */
    private NumberFormat nf;
    //最小
    private long tu_BigTime;
    private long tu_SmallTime;
    //每周开始日期
    private int weekPo = 0;
    /**
     * Daily and weekly hour thresholds: getEnData derives them from the job's overtime switches,
     * and getPreferSucess falls back to the app-wide values only while they are 0. setData passes
     * daytotal to the day circle.
     */
    private float daytotal = 0;
    private float weektotal = 0;
    /**
     * Bounds of the current week and day in seconds, set by getCurDWSE and getSmallTime;
     * multiClock compares clock-in start times against them.
     */
    private long CurWeek_start = 0;
    private long CurWeek_end = 0;
    private long CurDay_start = 0;
    private long CurDay_end = 0;
    //本周最小时间
    private long mostSmall = 0;
    /**
     * Current week's first and last day formatted as "MMM dd", set by getSmallTime.
     */
    private String startW = "";
    private String endW = "";
    /**
     * One EntrysNew per selected job with today's pay, seconds and overtime setup, feeding the
     * today list.
     */
    private List<EntrysNew> mEntrysNewList = new ArrayList<>();
    /**
     * Mirrors the OVERVIEW_BANNER_SHOW preference, which becomes true once the local banner is
     * tapped; while true the local banner stays hidden.
     */
    private boolean showBanner = false;
    /**
     * Result of BillingConstants.checkEntryCount; true lets the clock-in dialog open, false sends
     * the user to SubscribeActivity.
     */
    private boolean entryLimit = false;

    /**
     * Built with the looper of the thread that creates the fragment, so messages posted from the
     * EntryRunnable worker are handled there, where views may be changed. Each case first removes
     * pending copies of its own code, so a burst of identical messages collapses into the one
     * being handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BEGINTIMER:
                    removeMessages(MSG_BEGINTIMER);
                    break;
                case msg_database:
                    removeMessages(msg_database);
                    Log.e("msg_database", "msg_database isRunning= " + isRunning);
                    // Loaded data is drawn only while the fragment is running; otherwise it stays
                    // in entrysList and is shown after the next reload.
                    if (isRunning) {
                        Log.e("TAG", "job:" + String.valueOf(jobNameList));
                        if (jobNameList != null && jobNameList.size() > 0) {
                            // Two or more loaded job names give a title such as "2" followed by
                            // the MSG_JOBS text; a single name goes into both the multi-job and
                            // single-job title.
                            if (jobNameList.size() > 1) {
                                mTextViewJobName.setText(jobNameList.size() + " " + getString(R.string.MSG_JOBS));
                            } else {
                                mTextViewJobName.setText(jobNameList.get(0));
                                mTextViewSingleJobName.setText(jobNameList.get(0));
                                // The switch-job controls depend on how many jobs exist in the
                                // database, not on how many are selected.
                                if (joblisCount > 1) {
                                    mImageViewSwitchJob.setVisibility(View.VISIBLE);
                                    mImageViewSingleSwitchJob.setVisibility(View.VISIBLE);
                                    mActivty.setSlideEnable(true);
                                } else {
                                    mImageViewSwitchJob.setVisibility(View.GONE);
                                    mImageViewSingleSwitchJob.setVisibility(View.GONE);
                                    mActivty.setSlideEnable(false);
                                }
                            }
                        } else {
                            mTextViewJobName.setText("No Job");
                            mTextViewSingleJobName.setText("No Job");
                        }
                        getEntrySucess(entrysList);
                    }
                    break;
                case update_clockIn:
                    removeMessages(update_clockIn);
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    // The folder is listed again on every tick, so once the last clock-in file is
                    // removed elsewhere the loop ends at the next second.
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    int fileCount = clockInFile != null ? clockInFile.size() : 0;
                    long nowSecond = Calendar.getInstance().getTimeInMillis() / 1000L;
                    // current time truncated to whole minutes
                    long nowMinute = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(""
                            + Calendar.getInstance().getTimeInMillis() / 1000L, "MMM dd, yyyy HH:mm"),
                            "MMM dd, yyyy HH:mm");
                    if (fileCount > 0) {
                        Calendar calendar = Calendar.getInstance();
                        Date date = UIUtils.timeStampToDate(nowSecond);
                        // The minute of now and of three seconds earlier differ only in the first
                        // three seconds of a minute, for example 10:43:01 against 10:42:58, so
                        // with a one-second tick the clock-in data is reparsed about three times
                        // per minute rather than every second.
                        Date earlierDate = UIUtils.timeStampToDate(nowSecond - 3L);
                        calendar.setTime(date);
                        int minute = calendar.get(Calendar.MINUTE);
                        calendar.setTime(earlierDate);
                        // reload when the minute has just changed or an update was requested
                        if (calendar.get(Calendar.MINUTE) != minute || myApplication.clockInUpJB) {
                            // clockInUpJB forces one immediate reparse and is cleared so the
                            // following ticks do not repeat it.
                            myApplication.clockInUpJB = false;
                            readMultiData();
                        }
                        // nowMinute is cut to whole minutes, so the displayed hours and minutes
                        // change only when the minute does; at 10:42:37 the elapsed time is
                        // measured up to 10:42:00.
                        countTime(nowMinute, multiCiList);
                        sendEmptyMessageDelayed(update_clockIn, 1000L);
                    } else {
                        removeMessages(update_clockIn);
                    }
                    break;
                case duodianmC:
                    removeMessages(duodianmC);
                    duodianCC = false;
                    onHiddenShow();
                    break;
                case GET_DATA:
                    removeMessages(GET_DATA);
                    // The flag is cleared before the reload, so a second GET_DATA queued behind
                    // this one finds it false and does nothing.
                    if (myApplication.getNeedUpdate()) {
                        myApplication.setNeedUpdate(false);
                        getLocalData();
                    }
                    break;
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                case progress:
                    removeMessages(progress);
                    // EntryRunnable posts this before msg_database from the same thread with no
                    // delay, so weekPo and the thresholds are refreshed before the loaded data is
                    // drawn.
                    getPreferSucess();
                    break;
                case START_CLOCK:
                    removeMessages(START_CLOCK);
                    mActivty.showClockInDialog();
                    break;
                case CLOCK_RUNNING:
                    removeMessages(CLOCK_RUNNING);
                    mActivty.showClockRunningDialog();
                    break;
                case CLOCK_OUT:
                    removeMessages(CLOCK_OUT);
                    // The clock-out dialog is requested only when at least one clock-in file was
                    // listed.
                    if (clockInFile.size() > 0) {
                        mActivty.setUpClockOutDialog2();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the layout and subscribes to EventBus events. The isRegistered check matters
     * because EventBus throws when the same subscriber registers twice, and the view can be
     * recreated while this fragment instance lives on. needUpdate restarts at 0 so the first shows
     * of a new view reload unconditionally.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myApplication = MyApplication.getInstance();
        mRootView = View.inflate(getContext(), R.layout.fragment_over_view_new, null);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        needUpdate = 0;
        return mRootView;
    }

    /**
     * Order matters: initView finds the views, initBlackView loads preferences and paints the
     * theme onto them, initData creates the lists, adapters and formatter, and loadAD and
     * setListener use views found earlier. No data is read here; the first load comes from the
     * GET_DATA message that onResume posts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initBlackView();
        initBlack2();
        if (mActivty != null) {
            mActivty.showLoadDialog();
        }
        initData();
        loadAD();
        setListener();
    }

    /**
     * Handles RefreshSlide on the main thread. It rebinds the detail and week adapters to the
     * shared lists, rereads the selection from ovclickids and starts a full reload. For an empty
     * stored string Gson returns null, which is why readers of listchooseidList check for null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshSlide refreshSlide) {
        if (refreshSlide.needRefresh) {
            Log.e("TAG", "刷新选中job数据");

            if (null != mActivty) mActivty.showLoadDialog();
            isRunning = true;
            mOverviewNewDetailEntryAdapter = new OverviewNewDetailEntryAdapter(getActivity(), mEntrysListSelect);
            mRecyclerViewSingleEntries.setAdapter(mOverviewNewDetailEntryAdapter);

            mColumnTimeNewWeekAdapter = new ColumnTimeNewWeekMonthAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(getActivity(), 80), mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryWeek.setAdapter(mColumnTimeNewWeekAdapter);

            String listchooseidString = preferences.getString("ovclickids", "");
            listchooseidList = GsonUtils.getInstance().fromJson(listchooseidString, new TypeToken<List<String>>() {
            }.getType());//保存的时候保存哪些job，这里显示哪些

            mCircleWorkHoursViewSingleDay.setColorPara(getActivity());

            getLocalData();
        }
    }

    /**
     * A subscription change only needs the banner decision redone, so the event goes straight to
     * loadAD.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAD(RefreshTransaction refreshTransaction) {
        loadAD();
    }

    /**
     * True while the fragment is resumed and visible: onResume, showing and refreshData set it,
     * while onPause, hiding and onDestroy clear it. It gates drawing loaded data, the chart
     * rebuild in getEntrySucess, the banner share intent and the syncMulti reload.
     */
    private boolean isRunning = false;

    /**
     * Decides whether the ad banner appears. A logged-in user whose stored expiry is in the future
     * gets the banner hidden; a null expiry, an expiry at or before now, or a signed-out user
     * leads to initAD. For example, an expiry one hour ago counts as no subscription. Nothing
     * happens while the fragment is detached.
     */
    public void loadAD() {
        if (this.getActivity() != null) {

            preferences = this.getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
            userId = preferences.getString("userId", "");
            mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
            if (userId != null && userId.length() > 0) {//已经登录
                if (mTransaction.getExpiresDate() == null || mTransaction.getExpiresDate().getTime() <= System.currentTimeMillis()) {
                    Log.e("TAG", "ov无订阅");
                    initAD();
                } else {
                    Log.e("TAG", "订阅");
                    mLayoutBanner.setVisibility(View.GONE);
                }
            } else {//未登录
                initAD();
            }
        }
    }

    /**
     * Shows the banner container and requests an ad only on API levels above R; on R and below the
     * container becomes visible without a request from here. runOnUiThread runs the load
     * immediately when already on the main thread and posts it otherwise.
     */
    private void initAD() {
        mLayoutBanner.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            //load the ad on the UI thread
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (mAdView != null) {
                            mAdView.loadAd(mAdRequest);
                        }
                    }
                });
            }

        }
    }

    /**
     * Public entry point for a full reload through getLocalData and EntryRunnable.
     */
    public void updateData() {
        getLocalData();
    }

/**
 * Runs on the main thread after EntryRunnable. It binds fresh today and summary adapters, rebuilds
 * the chart only while running, then rebuilds mEntrysNewList with one EntrysNew per job through
 * getOvEntry, or one empty one when no job list exists. After refreshing the clock-in list it
 * wires row clicks, updates the clock buttons and dismisses the loading dialog.
 */
private void getEntrySucess(List<List<Entrys>> listsEntrys) {
        List<List<Entrys>> lis = new ArrayList<>();
        mOverviewNewTodayAdapter = new OverviewNewTodayAdapter(mEntrysNewList, getActivity());
        mRecyclerViewToday.setAdapter(mOverviewNewTodayAdapter);

        mOverviewNewSummaryAdapter = new OverviewNewSummaryAdapter(mListsSummary, getActivity());
        mRecyclerViewSummary.setAdapter(mOverviewNewSummaryAdapter);

        // The time passed on is the viewed instant of the current model, so switching model later
        // keeps each model's own position.
        if (isRunning) {
            int i = myApplication.getTimeTuModel();
            long time = 0;
            if (i == 0) {
                time = curDayTime;
            } else if (i == 1) {
                time = curWeekTime;
            } else {
                time = curMonthTime;
            }
            initTimeTuList(listsEntrys, time);
        }

        // The list is cleared in place when it has items so the adapter bound above keeps the same
        // object; refreshData below passes it again in case a new list was created.
        if (mEntrysNewList != null && mEntrysNewList.size() > 0) {
            mEntrysNewList.clear();
        } else {
            mEntrysNewList = new ArrayList<>();
        }
        if (listsEntrys != null && listsEntrys.size() > 0) {
            for (int j = 0; j < listsEntrys.size(); j++) {
                getOvEntry(listsEntrys.get(j));
            }
        } else {
            getOvEntry(new ArrayList<Entrys>());
        }
        Log.e("getEntrySucess", "getEntrySucess");

        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        clockInFile = CacheUtils.getFilesAll(multiPath);
        mTextViewSumDate.setText(UIUtils.timeStampToString(System.currentTimeMillis() / 1000, "MMMM dd, yyyy"));
        mOverviewNewTodayAdapter.refreshData(mEntrysNewList, getActivity());
        // A row position is used as an index into listchooseidList, which matches mListsSummary
        // because both come from the same selection loop. The stored ovclickid tells other screens
        // which job was opened, and the extras carry the viewed time and model.
        mOverviewNewSummaryAdapter.setOnItemClickListener(new OverviewNewSummaryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                editor.putString("ovclickid", listchooseidList.get(i)).commit();
                Intent intent = new Intent(getActivity(), OverviewNewDetailActivity.class);
                intent.putExtra("JOB_ID", listchooseidList.get(i));
                intent.putExtra("TIME", myApplication.getTimeTuModel() == 0
                        ? curDayTime
                        : myApplication.getTimeTuModel() == 1 ? curWeekTime : curMonthTime);
                intent.putExtra("DATA_MODEL", myApplication.getTimeTuModel());
                startActivity(intent);
            }
        });

        // Today rows always open the detail screen in day mode at curDayTime, whatever model the
        // summary shows.
        mOverviewNewTodayAdapter.setOnItemClickListener(new OverviewNewTodayAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                editor.putString("ovclickid", listchooseidList.get(i)).commit();
                Intent intent = new Intent(getActivity(), OverviewNewDetailActivity.class);
                intent.putExtra("JOB_ID", listchooseidList.get(i));
                intent.putExtra("TIME", curDayTime);
                intent.putExtra("DATA_MODEL", 0);
                startActivity(intent);
            }
        });
        updateClockButton();
        if (mActivty != null)
            mActivty.dismissLoadDialog();
    }

    /**
     * 构建图表数据，并刷新上一页/下一页按钮
     */
private void initTuData(final long processTime) {
        // Pending update_clockIn messages are dropped before the lists below are cleared and refilled.
        mHandler.removeMessages(update_clockIn);
        // Builds the one-job chart for the period containing processTime from mEntrysTuList: it
        // sets the reachable range, fills mColumnTimeBeanList and mEntrysListSelect for the
        // current model, then has setTuData draw them and changeLastNext update the arrows. Both
        // arrow flags start false so a failed rebuild leaves them disabled.
        checkSingleLast = false;
        checkSingleNext = false;
        // Any exception while building is logged and swallowed, so the chart keeps whatever the
        // lists held at that moment.
        try {
            mColumnTimeBeanList.clear();
            mEntrysListSelect.clear();
            // With entries, both bounds start at the first entry and the loop widens them; with
            // none, the range becomes the last 24 hours ending now.
            if (mEntrysTuList.size() > 0) {
                tu_SmallTime = mEntrysTuList.get(0).startStamp;
                tu_BigTime = mEntrysTuList.get(0).startStamp;
            } else {
                //今日
                tu_BigTime = (Calendar.getInstance().getTimeInMillis()) / 1000;
                tu_SmallTime = tu_BigTime - 3600 * 24;
            }
            //获取最大，最小日期
            for (int a = 1; a < mEntrysTuList.size(); a++) {
                // Starts from index 1 because element 0 already seeded both bounds.
                if (mEntrysTuList.get(a).startStamp < tu_SmallTime) {
                    tu_SmallTime = mEntrysTuList.get(a).startStamp;
                }
                if (mEntrysTuList.get(a).startStamp > tu_BigTime) {
                    tu_BigTime = mEntrysTuList.get(a).startStamp;
                }
            }

            // Both arrows default to enabled; the branches below switch them off at the ends of
            // the range.
            boolean show_last = true;
            boolean show_next = true;
            // Day navigation compares day starts: check_d is the viewed day, getS the earliest
            // entry day, getB the latest entry day and getE the end of that day. With entries on
            // day 3 and day 10 and today being day 10, check_d equals getB and is above getS, so
            // previous is enabled and next disabled.
            if (myApplication.getTimeTuModel() == 0) {//时日比较
                long check_d = UIUtils.getDayStart(processTime);
                long check_now = UIUtils.getDayStart(System.currentTimeMillis() / 1000);
                long check_choose = UIUtils.getDayStart(processTime);
                long getS = UIUtils.getDayStart(tu_SmallTime);
                long getE = UIUtils.getDayEnd(tu_BigTime);
                long getB = UIUtils.getDayStart(tu_BigTime);
                if (mEntrysTuList.size() > 0) {
                    // The viewed day is today.
                    if (check_now == check_d) {//相同
                        if (check_d > getS && check_d < getB) {//中间
                            show_last = true;
                            show_next = true;
                        } else if (check_d == getS && check_d == getB) {//是单个日期
                            show_last = false;
                            show_next = false;
                        } else if (check_d > getS && check_d == getB) {//竖向区间,最后一个
                            show_last = true;
                            show_next = false;
                        } else if (check_d == getS && check_d < getB) {//竖向区间，第一个
                            show_last = false;
                            show_next = true;
                        } else if (check_d > getE) {//不存在的将来日期
                            // A viewed day after the last entry day can only go back.
                            show_last = true;
                            show_next = false;
                        } else {//漏洞日期
                            // Remaining positions: previous is enabled unless the viewed day lies
                            // before the earliest entry day, and next stays enabled.
                            if (check_d >= getS) {
                                show_last = true;
                            } else {
                                show_last = false;
                            }
                            show_next = true;
                        }
                    } else {//不同，默认开启
                        // The viewed day is in the past: previous turns off once the earliest
                        // entry day is reached, and next stays on because today is still ahead.
                        if (check_now > check_d) {//tap往右 <--
                            if (check_d <= getS) {//已经到达left
                                show_last = false;
                            } else {//未到达left
                                show_last = true;
                            }
                            //判断right
                            show_next = true;
                        } else {//往左-->
                            // The viewed day is in the future: next turns off at or beyond the
                            // latest entry day.
                            if (check_d >= getB) {//超过right
                                show_next = false;
                                show_last = true;
                            } else {//未到达right
                                show_next = true;
                                show_last = true;
                            }
                        }
                    }
                } else {
                    // No entries means there is nowhere to move in either direction.
                    show_last = false;
                    show_next = false;
                }
                // Day mode makes one column per entry rather than one per hour.
                long tuStartTime = UIUtils.getDayStart(processTime);
                long tuEndTime = UIUtils.getDayEnd(processTime);
                for (int a = 0; a < mEntrysTuList.size(); a++) {
                    ColumnTimeBean bean = new ColumnTimeBean();
                    // An entry that starts before the viewed day and ends inside or after it
                    // becomes a column marked crossDay = 1. It is not added to mEntrysListSelect,
                    // and setData and setTuData leave it out of totals and the entry count.
                    if (mEntrysTuList.get(a).startStamp < tuStartTime && mEntrysTuList.get(a).endStamp > tuStartTime) {
                        //处于2天的时间段
                        double total = 0, daily = 0, total_money = 0, normal_money = 0, daily_moeny = 0;
                        // workHour was computed by InitEntrysData as the span minus merged breaks,
                        // passed through CalculationTR0.
                        double normal = mEntrysTuList.get(a).workHour + 0;
                        // Daily overtime hours and pay count only for entries whose switchs is 0;
                        // other entries contribute no overtime to the column.
                        if (mEntrysTuList.get(a).switchs == 0) {
                            daily = mEntrysTuList.get(a).dailyH;
                            daily_moeny = mEntrysTuList.get(a).daily_money;
                        }
                        total_money = mEntrysTuList.get(a).totalPrice;
                        normal_money = mEntrysTuList.get(a).normal_money;

                        bean.setTotalPrice(UIUtils.get4out5in(total_money));
                        bean.normalPrice = UIUtils.get4out5in(normal_money);
                        bean.dailyPrice = UIUtils.get4out5in(daily_moeny);

                        // Normal hours are taken as rounded total minus rounded overtime, so the
                        // parts add up to the total. With values already at that precision,
                        // workHour 9.25 and dailyH 1.25 give total 9.25, overtime 1.25 and normal
                        // 8.0.
                        total = UIUtils.get4out5in(normal);
                        daily = UIUtils.get4out5in(daily);
                        normal = UIUtils.get4out5in((total - daily));
                        bean.setTotalHour(total);
                        bean.setOvHour(daily);
                        bean.setNomalHour(normal);
                        bean.dailyHour = daily;
                        bean.setTimeBeanStart(mEntrysTuList.get(a).startStamp);//开始时间
                        bean.setTimeBeanEnd(mEntrysTuList.get(a).endStamp);//结束时间
                        bean.setTotalDuration(mEntrysTuList.get(a).totalDuration);
                        bean.breakTime = getRealBreakTime(mEntrysTuList.get(a).breakTime);
                        bean.setBreakItem(mEntrysTuList.get(a).breakTime);
                        // Only a nonzero right value of the rounding setting is stored; setData
                        // shows the rounding tip when any column carries one.
                        if (mEntrysTuList.get(a).timeRound != null && mEntrysTuList.get(a).timeRound.right != 0) {
                            bean.timeRound = mEntrysTuList.get(a).timeRound.right;

                        }
                        // Overtime starts after the normal hours of work, pushed later by breaks
                        // taken before that point.
                        if (daily > 0) {
                            //进行延长时间的换算
                            long start = mEntrysTuList.get(a).startStamp;
                            // Example: start 09:00 with 8 normal hours gives 17:00; a 30-minute
                            // break starting at 12:00 is before 17:00, so overtime starts at
                            // 17:30. Each break is compared with the value already shifted by the
                            // breaks before it in list order.
                            long break_timestamp = (long) (normal * 3600);
                            long ov_start = start + break_timestamp;
                            if (bean.getBreakItem() != null) {
                                if (bean.getBreakItem().size() > 0) {
                                    for (int b = 0; b < bean.getBreakItem().size(); b++) {
                                        if (((BreakItem) bean.getBreakItem().get(b)).btStartStamp < ov_start) {
                                            break_timestamp = (((BreakItem) bean.getBreakItem().get(b)).btEndStamp - ((BreakItem) bean.getBreakItem().get(b)).btStartStamp);
                                            ov_start += break_timestamp;
                                        }
                                    }

                                }
                            }

                            bean.setOvTimeStart(ov_start);

                        }
                        //title  = d
                        Calendar calendar = Calendar.getInstance();
                        long show_d = tuStartTime;
                        Date date = new Date(Long.valueOf(show_d + "000"));
                        calendar.setTime(date);
                        // The column label is the day of month of the entry's start, not of the
                        // viewed day.
                        String getDay = UIUtils.timeStampToString(mEntrysTuList.get(a).startStamp + "", "d");
                        bean.setBottomName(getDay);
                        // The column scale is 24 hours, with 24 dp of space above and below.
                        bean.setMax(24f);
                        bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                        bean.setBottom(UIUtils.dp2Px(getActivity(), 24));
                        bean.crossDay = 1;
                        bean.radius = UIUtils.dp2Px(getActivity(), 8);
                        mColumnTimeBeanList.add(bean);
                    } else if (mEntrysTuList.get(a).startStamp >= tuStartTime && mEntrysTuList.get(a).startStamp <= tuEndTime) {
                        //单天的时间段
                        double total = 0, daily = 0, total_money = 0, normal_money = 0, daily_moeny = 0;
                        // Same figures as the cross-day branch, for entries that start inside the
                        // viewed day; only these are also listed in mEntrysListSelect.
                        double normal = mEntrysTuList.get(a).workHour + 0;
                        if (mEntrysTuList.get(a).switchs == 0) {
                            daily = mEntrysTuList.get(a).dailyH;
                            daily_moeny = mEntrysTuList.get(a).daily_money;
                        }

                        total_money = mEntrysTuList.get(a).totalPrice;
                        normal_money = mEntrysTuList.get(a).normal_money;

                        bean.setTotalPrice(UIUtils.get4out5in(total_money));
                        bean.normalPrice = UIUtils.get4out5in(normal_money);
                        bean.dailyPrice = UIUtils.get4out5in(daily_moeny);

                        total = UIUtils.get4out5in(normal);
                        daily = UIUtils.get4out5in(daily);
                        normal = UIUtils.get4out5in((total - daily));
                        bean.setTotalHour(total);
                        bean.setOvHour(daily);
                        bean.setNomalHour(normal);
                        bean.dailyHour = daily;
                        bean.setTimeBeanStart(mEntrysTuList.get(a).startStamp);//开始时间
                        bean.setTimeBeanEnd(mEntrysTuList.get(a).endStamp);//结束时间
                        bean.setTotalDuration(mEntrysTuList.get(a).totalDuration);
                        bean.breakTime = getRealBreakTime(mEntrysTuList.get(a).breakTime);
                        bean.setBreakItem(mEntrysTuList.get(a).breakTime);
                        if (mEntrysTuList.get(a).timeRound != null && mEntrysTuList.get(a).timeRound.right != 0) {
                            bean.timeRound = mEntrysTuList.get(a).timeRound.right;

                        }

                        if (daily > 0) {
                            //进行延长时间的换算
                            long start = mEntrysTuList.get(a).startStamp;
                            long break_timestamp = (long) (normal * 3600);
                            long ov_start = start + break_timestamp;
                            if (bean.getBreakItem() != null) {
                                if (bean.getBreakItem().size() > 0) {
                                    for (int b = 0; b < bean.getBreakItem().size(); b++) {
                                        if (((BreakItem) bean.getBreakItem().get(b)).btStartStamp < ov_start) {
                                            break_timestamp = (((BreakItem) bean.getBreakItem().get(b)).btEndStamp - ((BreakItem) bean.getBreakItem().get(b)).btStartStamp);
                                            ov_start += break_timestamp;
                                        }
                                    }

                                }
                            }

                            bean.setOvTimeStart(ov_start);

                        }
                        //title  = d
                        Calendar calendar = Calendar.getInstance();
                        long show_d = tuStartTime;
                        Date date = new Date(Long.valueOf(show_d + "000"));
                        calendar.setTime(date);
                        String getDay = UIUtils.timeStampToString(mEntrysTuList.get(a).startStamp + "", "d");
                        bean.setBottomName(getDay);
                        bean.setMax(24f);
                        bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                        bean.setBottom(UIUtils.dp2Px(getActivity(), 24));
                        bean.radius = UIUtils.dp2Px(getActivity(), 8);
                        mColumnTimeBeanList.add(bean);
                        mEntrysListSelect.add(mEntrysTuList.get(a));
                    }

                }
            } else if (myApplication.getTimeTuModel() == 1) {//周数据
                // Week navigation uses the same rules at week granularity, with weeks starting on
                // the day from getDefwPo. Unlike day mode, the range applies only when the first
                // entry has nonzero start and end stamps.
                long check_d = UIUtils.getWeekBegin(processTime, myApplication.getDefwPo());
                long check_now = UIUtils.getWeekBegin(System.currentTimeMillis() / 1000, myApplication.getDefwPo());
                long check_choose = UIUtils.getWeekBegin(processTime, myApplication.getDefwPo());
                long getS = UIUtils.getWeekBegin(tu_SmallTime, myApplication.getDefwPo());
                long getB = UIUtils.getWeekBegin(tu_BigTime, myApplication.getDefwPo());

                if (mEntrysTuList.size() > 0 && mEntrysTuList.get(0).startStamp > 0 && mEntrysTuList.get(0).endStamp > 0) {//当有数据,日期锁死成周的
                    if (check_now == check_d) {//相同
                        if (check_d > getS && check_d < getB) {//中间
                            show_last = true;
                            show_next = true;
                        } else if (check_d == getS && check_d == getB) {//是单个日期
                            show_last = false;
                            show_next = false;
                        } else if (check_d > getS && check_d == getB) {//竖向区间,最后一个
                            show_last = true;
                            show_next = false;
                        } else if (check_d == getS && check_d < getB) {//竖向区间，第一个
                            show_last = false;
                            show_next = true;
                        } else if (check_d > getB) {//不存在的将来日期
                            show_last = true;
                            show_next = false;
                        } else {//漏洞日期
                            if (check_d >= getS) {
                                show_last = true;
                            } else {
                                show_last = false;
                            }
                            show_next = true;
                        }
                    } else {//不同，默认开启
                        if (check_now > check_d) {//tap往右 <--
                            if (check_d <= getS) {//已经到达left
                                show_last = false;
                            } else {//未到达left
                                show_last = true;
                            }
                            //判断right
                            show_next = true;

                        } else {//往左-->
                            if (check_d >= getB) {//超过right
                                show_next = false;
                                show_last = true;
                            } else {//未到达right
                                show_next = true;
                                show_last = true;
                            }
                        }
                    }
                } else {
                    show_last = false;
                    show_next = false;
                }

                long getMod = UIUtils.getDayStart(processTime);
                //天数
                long getWB = UIUtils.getWeekBegin(processTime, myApplication.getDefwPo());
                // Slot count is the whole days between week begin and week end, rounded so that
                // an hour gained or lost by a clock change still gives 7 slots.
                int getD = (int) Math.round((UIUtils.getWeekEnd(processTime, myApplication.getDefwPo()) - getWB + 1) / (24 * 3600.0));//获取两个日期相差的天数
                // Slot b covers one calendar day of the viewed week; a normal week gives (604799 +
                // 1) / 86400 = 7 slots.
                for (int b = 0; b < getD; b++) {
                    // Each slot starts at the start of its own day of the week.
                    long test = UIUtils.getDayStart(b * 24 * 3600 + getWB + 12 * 3600);
                    // The midday offset used for each slot's probe time keeps getDayStart inside
                    // day b even when a clock change makes a day 23 or 25 hours long.
                    long test2 = UIUtils.getDayEnd(test);
                    ColumnTimeBean bean = new ColumnTimeBean();
                    double total_money = 0, daily_money = 0, normal_money = 0, weekly_money = 0;
                    double total = 0, normal = 0, ov = 0, week = 0, break_time = 0, un = 0;
                    // Every entry starting inside the slot's day adds to its totals and to
                    // mEntrysListSelect.
                    for (int w = 0; w < mEntrysTuList.size(); w++) {//筛选不为空的
                        if (mEntrysTuList.get(w).startStamp >= test && mEntrysTuList.get(w).startStamp <= test2) {
                            total += mEntrysTuList.get(w).workHour;
                            if (mEntrysTuList.get(w).switchs == 0) {
                                ov += mEntrysTuList.get(w).dailyH;
                                daily_money += mEntrysTuList.get(w).daily_money;
                                // Weekly overtime hours and pay are assigned rather than summed,
                                // so a slot keeps the last matching entry's values.
                                week = mEntrysTuList.get(w).weeklyH;
                                weekly_money = mEntrysTuList.get(w).weekly_money;
                            }
                            total_money += mEntrysTuList.get(w).totalPrice;
                            normal_money += mEntrysTuList.get(w).normal_money;
                            un += mEntrysTuList.get(w).totalDuration;
                            break_time += getRealBreakTime(mEntrysTuList.get(w).breakTime);
                            if (mEntrysTuList.get(w).timeRound != null && mEntrysTuList.get(w).timeRound.right != 0) {
                                bean.timeRound = mEntrysTuList.get(w).timeRound.right;
                            }
                            mEntrysListSelect.add(mEntrysTuList.get(w));
                        }

                    }
                    Log.e("TAG", "实例:" + total_money + "," + normal + "," + normal_money + "," + daily_money + "," + weekly_money);
                    bean.setTotalPrice(UIUtils.get4out5in(total_money));
                    bean.normalPrice = UIUtils.get4out5in(normal_money);
                    bean.dailyPrice = UIUtils.get4out5in(daily_money);
                    bean.weeklyPrice = UIUtils.get4out5in(weekly_money);
                    total = UIUtils.get4out5in(total);
                    ov = UIUtils.get4out5in(ov);
                    // Normal hours are rounded total minus rounded overtime, as in day mode.
                    normal = total - ov;
                    normal = UIUtils.get4out5in(normal);
                    bean.setTotalHour(total);
                    bean.setOvHour(ov);
                    bean.setNomalHour(normal);
                    bean.dailyHour = ov;
                    bean.weekHour = week;
                    bean.setTimeBeanStart(test);//开始时间
                    bean.setTimeBeanEnd(test2);//结束时间
                    bean.setTotalDuration(un);
                    bean.breakTime = break_time;
                    //title  = d
                    Calendar calendar = Calendar.getInstance();
                    long show_d = test;
                    Date date = new Date(Long.valueOf(show_d + "000"));
                    calendar.setTime(date);
                    // The column label is the weekday name of the slot's day.
                    int week_today = (int) (calendar.get(Calendar.DAY_OF_WEEK));
                    String getDay = UIUtils.weekdayStr(week_today);
                    bean.setBottomName(getDay);
                    bean.setMax(24f);
                    bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                    bean.setBottom(UIUtils.dp2Px(getActivity(), 36));
                    // type 1 marks a week column and type 2 a month column for the adapters.
                    bean.type = 1;
                    bean.radius = UIUtils.dp2Px(getActivity(), 8);
                    mColumnTimeBeanList.add(bean);
                }
            } else if (myApplication.getTimeTuModel() == 2) {//月
                // Month navigation mirrors the week rules using month starts.
                long check_d = UIUtils.getMonthBegin(processTime);
                long check_now = UIUtils.getMonthBegin(System.currentTimeMillis() / 1000);
                long check_choose = UIUtils.getMonthBegin(processTime);
                long getS = UIUtils.getMonthBegin(tu_SmallTime);
                long getB = UIUtils.getMonthBegin(tu_BigTime);
                if (mEntrysTuList.size() > 0 && mEntrysTuList.get(0).startStamp > 0 && mEntrysTuList.get(0).endStamp > 0) {//当有数据

                    if (check_now == check_d) {//相同
                        if (check_d > getS && check_d < getB) {//中间
                            show_last = true;
                            show_next = true;
                        } else if (check_d == getS && check_d == getB) {//是单个日期
                            show_last = false;
                            show_next = false;
                        } else if (check_d > getS && check_d == getB) {//竖向区间,最后一个
                            show_last = true;
                            show_next = false;
                        } else if (check_d == getS && check_d < getB) {//竖向区间，第一个
                            show_last = false;
                            show_next = true;
                        } else if (check_d > getB) {//不存在的将来日期
                            show_last = true;
                            show_next = false;
                        } else {//漏洞日期
                            if (check_d >= getS) {
                                show_last = true;
                            } else {
                                show_last = false;
                            }
                            show_next = true;
                        }
                    } else {//不同，默认开启
                        if (check_now > check_d) {//tap往右 <--
                            if (check_d <= getS) {//已经到达left
                                show_last = false;
                            } else {//未到达left
                                show_last = true;
                            }
                            //判断right
                            show_next = true;

                        } else {//往左-->
                            if (check_d >= getB) {//超过right
                                show_next = false;
                                show_last = true;
                            } else {//未到达right
                                show_next = true;
                                show_last = true;
                            }
                        }
                    }
                } else {
                    show_last = false;
                    show_next = false;
                }

                //天数
                long getWB = UIUtils.getMonthBegin(processTime);
                // Slots are the calendar days of the viewed month, for example 31 for a 31-day
                // month, with the same midday probe per slot.
                int getD = (int) Math.round((UIUtils.getMonthEnd(processTime) - getWB + 1) / (24 * 3600.0));//获取两个日期相差的天数

                List<Entrys> entrysLis1 = new ArrayList<>();
                for (int b = 0; b < getD; b++) {
                    //某一天的时间戳
                    long test = UIUtils.getDayStart(b * 24 * 3600 + getWB + 12 * 3600);
                    long test2 = UIUtils.getDayEnd(test);

                    //日期
                    String getDay = UIUtils.timeStampToString(test + "", "d");
                    ColumnTimeBean bean = new ColumnTimeBean();
                    double total_money = 0, daily_money1 = 0, normal_money = 0, weekly_money = 0;
                    double total = 0, normal = 0, daily = 0, weekly = 0, break_time = 0, un = 0;
                    String week = "";
                    // Entries starting inside the slot's day are summed; weekly overtime values
                    // are assigned, so the last matching entry wins.
                    for (int w = 0; w < mEntrysTuList.size(); w++) {//筛选不为空的
                        if (mEntrysTuList.get(w).startStamp >= test && mEntrysTuList.get(w).startStamp <= test2) {
                            entrysLis1.add(mEntrysTuList.get(w));
                            total += mEntrysTuList.get(w).workHour;

                            if (mEntrysTuList.get(w).switchs == 0) {
                                daily += mEntrysTuList.get(w).dailyH;
                                daily_money1 += mEntrysTuList.get(w).daily_money;
                                weekly = mEntrysTuList.get(w).weeklyH;
                                weekly_money = mEntrysTuList.get(w).weekly_money;
                            }
                            total_money += mEntrysTuList.get(w).totalPrice;
                            normal_money += mEntrysTuList.get(w).normal_money;
                            // The week label set by getEnData lets setData count each week's
                            // weekly overtime pay only once across the month.
                            week = mEntrysTuList.get(w).getWeeks();
                            un += mEntrysTuList.get(w).totalDuration;
                            break_time += getRealBreakTime(mEntrysTuList.get(w).breakTime);
                            if (mEntrysTuList.get(w).timeRound != null && mEntrysTuList.get(w).timeRound.right != 0) {
                                bean.timeRound = mEntrysTuList.get(w).timeRound.right;
                            }
                            mEntrysListSelect.add(mEntrysTuList.get(w));
                        }

                    }
                    bean.setTotalPrice(UIUtils.get4out5in(total_money));
                    bean.normalPrice = UIUtils.get4out5in(normal_money);
                    bean.dailyPrice = UIUtils.get4out5in(daily_money1);
                    bean.weeklyPrice = (weekly_money);
                    bean.weeks = week;

                    total = UIUtils.get4out5in(total);
                    daily = UIUtils.get4out5in(daily);
                    normal = total - daily;
                    normal = UIUtils.get4out5in(normal);

                    weekly = UIUtils.get4out5in(weekly);
                    bean.setTotalHour(total);
                    bean.setOvHour(daily);
                    bean.setNomalHour(normal);
                    bean.dailyHour = daily;
                    bean.weekHour = weekly;
                    bean.setTimeBeanStart(test);//开始时间
                    bean.setTimeBeanEnd(test2);//结束时间
                    bean.setTotalDuration(un);
                    bean.breakTime = break_time;

                    bean.setBottomName(getDay);
                    bean.setMax(24f);
                    bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                    bean.setBottom(UIUtils.dp2Px(getActivity(), 36));
                    bean.type = 2;
                    bean.radius = 8;
                    mColumnTimeBeanList.add(bean);

                }

            }

            // setTuData needs the filled column list and time_partCount before the arrow flags are
            // applied.
            setTuData(processTime);
            //时日周月
            if (show_next) {
                // Copied to fields because changeLastNext reads them from there.
                checkSingleNext = true;
            }
            if (show_last) {
                checkSingleLast = true;
            }
            changeLastNext();
        } catch (Exception e) {
            Log.e("TAG", "获取图数据出错:" + e.toString());
        }
    }


/**
 * light_dark 1 picks the light icons, 2 the dark ones, and 0 follows the system night mode. The
 * enabled state is set in every case, so a disabled arrow ignores taps even when the night mode is
 * undefined and the icons stay unchanged.
 */
private void changeLastNext() {
        if (myApplication.light_dark == 1) {
            mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32 : R.mipmap.next_disabled_32);
            mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32 : R.mipmap.previous_disabled_32);
        } else if (myApplication.light_dark == 2) {
            mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32_dark : R.mipmap.next_disabled_32_dark);
            mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32_dark : R.mipmap.previous_disabled_32_dark);
        } else if (myApplication.light_dark == 0) {
            int uiMode = getResources().getConfiguration().uiMode;
            switch (uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                // 非夜间模式
                case Configuration.UI_MODE_NIGHT_NO:
                    mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32 : R.mipmap.next_disabled_32);
                    mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32 : R.mipmap.previous_disabled_32);

                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32_dark : R.mipmap.next_disabled_32_dark);
                    mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32_dark : R.mipmap.previous_disabled_32_dark);

                    break;
            }
        }
        mImageViewSingleSwitchNext.setEnabled(checkSingleNext);
        mImageViewSingleSwitchLast.setEnabled(checkSingleLast);
    }

/**
 * Draws the columns built by initTuData for the current model, toggles the no-data text, entry
 * list and totals block, recomputes the totals through setData, notifies the detail adapter and
 * refreshes the clock-in row. millis is the viewed time, passed on to the day adapter.
 */
private void setTuData(long millis) {

        //获取时间段数量
        time_partCount = 7;
        int time_tu_item_width = dp2Px(getActivity(), 70);

        // An empty column list gives a count of 0, overriding the initial 7.
        if (mColumnTimeBeanList != null && mColumnTimeBeanList.size() > 0) {
            time_partCount = mColumnTimeBeanList.size();

        } else {
            time_partCount = 0;

        }

        // The entries heading stays visible without entries when the loaded job has a running
        // clock-in file, matched by the part of the file name before ".txt".
        boolean checkClockInForDay = false;
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                if (listchooseid.equals(clockInFile.get(i).getName().split(".txt")[0])) {
                    checkClockInForDay = true;
                    break;
                } else {
                    checkClockInForDay = false;
                }
            }
        }
        if (myApplication.getTimeTuModel() == 0) {

            if (time_partCount > 0) {
                // Day columns share the screen width minus 94 dp and 8 dp per gap; with 3 columns
                // the adapter receives the width minus 110 dp.
                time_tu_item_width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - dp2Px(getActivity(), 94 + ((time_partCount - 1) * 8));
            } else {
                time_tu_item_width = 0;
            }

            // The previous decoration is removed before adding the new one so gaps do not
            // accumulate across rebuilds.
            if (mDecorationDay != null) {
                mRecyclerViewSummaryDay.removeItemDecoration(mDecorationDay);
            }
            mDecorationDay = new SpacesHorizontalItemDecoration(8, getActivity());
            mRecyclerViewSummaryDay.addItemDecoration(mDecorationDay);
            //每格时间排版刷新
            mColumnTimeNewDayAdapter = new ColumnTimeNewDayAdapter(getActivity(), time_tu_item_width, mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryDay.setAdapter(mColumnTimeNewDayAdapter);
            // The adapter gets the width, count and viewed time again through refreshWidth after
            // being set.
            mColumnTimeNewDayAdapter.refreshWidth(mColumnTimeBeanList, time_tu_item_width, time_partCount, millis);
            // Counts columns for entries that started within the viewed day; cross-day columns do
            // not count.
            int no_data_count = 0;
            for (int i = 0; i < mColumnTimeBeanList.size(); i++) {
                if (mColumnTimeBeanList.get(i).crossDay == 0) {
                    no_data_count++;
                }
            }
            // The no-data text appears only when there are no columns at all, including cross-day
            // ones.
            mTextViewSummaryDayNoData.setVisibility(mColumnTimeBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            // With only cross-day columns the entry list and totals are hidden, and the heading
            // remains only for a running clock-in.
            if (no_data_count == 0) {
                mTextViewSingleEntries.setVisibility(checkClockInForDay ? View.VISIBLE : View.GONE);
                mRecyclerViewSingleEntries.setVisibility(View.GONE);
                mLinearLayoutData.setVisibility(View.GONE);
            } else {
                mTextViewSingleEntries.setVisibility(View.VISIBLE);
                mRecyclerViewSingleEntries.setVisibility(View.VISIBLE);
                mLinearLayoutData.setVisibility(View.VISIBLE);
            }
            //刷新数据
            setData();

        } else if (myApplication.getTimeTuModel() == 1) {


            // The week adapter is resized, not recreated; it holds mColumnTimeBeanList by
            // reference, so the list refilled by initTuData is what it draws.
            int item_week_width = dp2Px(getActivity(), 22) * 7;
            mColumnTimeNewWeekAdapter.refreshWidth(item_week_width, time_partCount);
            boolean checkDateFalg = false;
            if (mEntrysTuList != null && mEntrysTuList.size() > 0) {
                for (int i = 0; i < mEntrysTuList.size(); i++) {
                    // Checks whether any entry starts inside the viewed week, using weekPo; that
                    // single flag drives the no-data text, the entry list and the totals block.
                    if (mEntrysTuList.get(i).startStamp >= getWeekBegin(curWeekTime, weekPo) && mEntrysTuList.get(i).startStamp <= getWeekEnd(curWeekTime, weekPo)) {
                        checkDateFalg = true;
                        break;
                    } else {
                        checkDateFalg = false;
                    }
                }
            } else {
                checkDateFalg = false;
            }
            mTextViewSummaryWeekNoData.setVisibility(checkDateFalg ? View.GONE : View.VISIBLE);
            mTextViewSingleEntries.setVisibility((checkDateFalg || checkClockInForDay) ? View.VISIBLE : View.GONE);
            mRecyclerViewSingleEntries.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);
            mLinearLayoutData.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);

            setData();

        } else {


            // Month layout example, assuming the two conversions scale by a factor of 3: 30
            // columns on a 1080 px screen give dp2Px(308) = 924 px, item_width = px2Dp(156) = 52,
            // item_margin = 52 / 29 = 1 by integer division, margin_width = 1080 - 87 = 993 px,
            // item_margin_sum = 331 - 300 = 31, and margins of 15 on each side.
            time_tu_item_width = dp2Px(getActivity(), 10) * time_partCount;
            if (mDecorationMonth != null) {
                mRecyclerViewSummaryMonth.removeItemDecoration(mDecorationMonth);
            }
            int dp_width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int dp_item_width = dp2Px(getActivity(), 10 * time_partCount + 8);
            int item_width = px2Dp(getActivity(), dp_width - dp_item_width);
            int item_margin = item_width / (time_partCount - 1);

            int margin_width = dp_width - dp2Px(getActivity(), (time_partCount - 1) * item_margin);

            int item_margin_sum = px2Dp(getActivity(), margin_width) - time_partCount * 10;


            mDecorationMonth = new SpacesHorizontalItemDecoration(item_margin, getActivity());
            mRecyclerViewSummaryMonth.addItemDecoration(mDecorationMonth);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = layoutParams.rightMargin = item_margin_sum / 2;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRecyclerViewSummaryMonth.setLayoutParams(layoutParams);
            //每格时间排版刷新
            mColumnTimeNewMonthAdapter = new ColumnTimeNewWeekMonthAdapter(getActivity(), time_tu_item_width, mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryMonth.setAdapter(mColumnTimeNewMonthAdapter);
            boolean checkDateFalg = false;

            if (mEntrysTuList != null && mEntrysTuList.size() > 0) {
                for (int i = 0; i < mEntrysTuList.size(); i++) {

                    // Same range check as week mode, using the viewed month.
                    if (mEntrysTuList.get(i).startStamp >= getMonthBegin(curMonthTime) && mEntrysTuList.get(i).startStamp <= getMonthEnd(curMonthTime)) {
                        checkDateFalg = true;
                        break;
                    } else {
                        checkDateFalg = false;
                    }
                }
            } else {
                checkDateFalg = false;
            }
            mTextViewSummaryMonthNoData.setVisibility(checkDateFalg ? View.GONE : View.VISIBLE);
            mTextViewSingleEntries.setVisibility((checkDateFalg || checkClockInForDay) ? View.VISIBLE : View.GONE);
            mRecyclerViewSingleEntries.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);
            mLinearLayoutData.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);

            setData();
        }
        // mEntrysListSelect was refilled in place by initTuData, so the detail adapter only needs
        // a notification.
        if (null != mOverviewNewDetailEntryAdapter) {
            mOverviewNewDetailEntryAdapter.notifyDataSetChanged();
        }


        // The clock-in row depends on the viewed period, so it is refreshed after every chart
        // rebuild.
        updateClockInOut();
    }


/**
 * Shows the running clock-in row only when both the folder listing and the parsed beans are
 * non-empty. It paints the elapsed time once, cut to whole minutes, and starts the per-second
 * update_clockIn tick, which repeats while files exist.
 */
private void updateClockInOut() {

        if (clockInFile.size() > 0 && multiCiList.size() > 0) {
            mLayoutSingleClock.setSelected(true);
            mLinearLayoutSingleEntriesClockIn.setVisibility(View.VISIBLE);

            long currentTimeStamp = Calendar.getInstance().getTimeInMillis();

            //精确到分钟
            currentTimeStamp = currentTimeStamp / 1000;
            long allTimeYMDHM = StringTotimeStamp(timeStampToString("" + currentTimeStamp, "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");

            countTime(allTimeYMDHM, multiCiList);

            mHandler.sendEmptyMessageDelayed(update_clockIn, 1000);
        } else {
            mLayoutSingleClock.setSelected(false);
            mLinearLayoutSingleEntriesClockIn.setVisibility(View.GONE);
        }

    }

/**
 * Paints the clock-in row for each bean at time second: elapsed hours and minutes after merged
 * breaks, earnings at the bean's rate, and a "clocked in at" label. The same views are written for
 * every bean, so the last bean in the list is what shows.
 */
private void countTime(long second, List<HorizonClockBean> list) {
        for (int i = 0; i < list.size(); i++) {
            HorizonClockBean clockBean = new HorizonClockBean();
            clockBean = list.get(i);
            long timeNow = second;
            double Over_Time_Money = 0;
            long jcts = timeNow - clockBean.jobStartStamp;
            long jcmins = 0;
            long jchour = 0;
            // A start time in the future leaves hours, minutes and earnings at 0.
            if (jcts >= 0) {
                long jcshijians = jcts;
                long btTotal = getRealBreakTimeAdd(timeNow, clockBean.mBtList, clockBean);
                jcshijians = jcshijians - btTotal;
                // Example: started 08:15, now 10:42, 20 minutes of break: 8820 - 1200 = 7620 s,
                // shown as 2 hours and 7 minutes, and earnings use 7620 / 3600 of about 2.1167
                // hours times jRate.
                jcmins = (jcshijians / 60) % 60;
                jchour = jcshijians / 3600;
                Over_Time_Money = get4out5in(CalculaterHour(timeNow, clockBean.jobStartStamp, btTotal, clockBean) * clockBean.jRate);
            }

            String jcsty = "";

            // getIs12_24tf 0 formats the start as 24-hour time, otherwise with AM/PM.
            if (myApplication.getIs12_24tf() == 0) {
                jcsty = timeStampToString("" + clockBean.jobStartStamp, "HH:mm");
            } else {
                jcsty = timeStampToStringAM("" + clockBean.jobStartStamp, "hh:mm a");
            }


            // The clock-in start and the viewed time are reduced to the same granularity as the
            // current model before being compared.
            long jcjTimeRi = getDayStart(clockBean.jobStartStamp);

            long nowTimeRi = getDayStart(curDayTime);
            if (myApplication.getTimeTuModel() == 1) {

                jcjTimeRi = getWeekBegin(clockBean.jobStartStamp, weekPo);
                nowTimeRi = getWeekBegin(curWeekTime, weekPo);

            } else if (myApplication.getTimeTuModel() == 2) {

                jcjTimeRi = getMonthBegin(clockBean.jobStartStamp);
                nowTimeRi = getMonthBegin(curMonthTime);
            }


            // A clock-in that started after the viewed period is hidden; one in the same period
            // shows only its time, and one from an earlier period also shows its month and day.
            if (nowTimeRi >= jcjTimeRi) {

                mLinearLayoutSingleEntriesClockIn.setVisibility(View.VISIBLE);
                if (nowTimeRi == jcjTimeRi) {
                    //是同一天
                    mTextViewSingleEntriesClockIn.setText(getString(R.string.ClockedInAt) + jcsty);

                } else {
                    //不是同一天
                    String cideDay = timeStampToString(clockBean.jobStartStamp, "MMM" + " " + "d");
                    mTextViewSingleEntriesClockIn.setText(getString(R.string.ClockedInAt) + jcsty + ", " + cideDay);

                }
            } else {
                mLinearLayoutSingleEntriesClockIn.setVisibility(View.GONE);
            }


            mTextViewSingleEntriesClockInH.setText("" + jchour);
            mTextViewSingleEntriesClockInMin.setText("" + jcmins);

            mTextViewSingleEntriesClockInMoney.setText(myApplication.getCurrencyString() + nf.format(Over_Time_Money));


            // The separator between hours and minutes is toggled on every call, so the one-second
            // tick makes it blink.
            if (mTextViewSingleEntriesClockInMaohao.getVisibility() == View.VISIBLE) {
                mTextViewSingleEntriesClockInMaohao.setVisibility(View.GONE);
            } else {
                mTextViewSingleEntriesClockInMaohao.setVisibility(View.VISIBLE);
            }
        }
    }


/**
 * Returns elapsed hours after breaks as a plain quotient: 7620 s of work gives about 2.1167.
 */
private double CalculaterHour(long g1Temp, long g2Temp, long BBM, HorizonClockBean hoursBean) {
        double xiaoshu = 0;
        long shijiangShu = 0;
        shijiangShu = (g1Temp - g2Temp) - BBM;
        xiaoshu = (double) shijiangShu / 3600;
        get4out5in(xiaoshu);
        return xiaoshu;
    }

/**
 * Sums the chart columns into the totals block and the headline hours and pay for the current
 * model. Durations and breaks are in seconds and divided by 3600 for display, while hour fields
 * are already in hours.
 */
private void setData() {
        double TotalHour = 0;
        double TotalMoney = 0;
        double TotalDuration = 0;
        double breakTime = 0;
        double normalPrice = 0;
        double normalHours = 0;
        double dailyPrice = 0;
        double dailyHours = 0;
        double weekPrice = 0;
        double weekHours = 0;
        int round = 0;
        if (myApplication.getTimeTuModel() == 0) {
            for (int p = 0; p < mColumnTimeBeanList.size(); p++) {
                // Day mode leaves out cross-day columns, so an entry started the day before does
                // not add to the viewed day's totals.
                if(mColumnTimeBeanList.get(p).crossDay == 0){
                    TotalMoney = TotalMoney + mColumnTimeBeanList.get(p).getTotalPrice();
                    TotalHour = TotalHour + mColumnTimeBeanList.get(p).getTotalHour();
                    TotalDuration = TotalDuration + mColumnTimeBeanList.get(p).getTotalDuration();
                    breakTime = breakTime + mColumnTimeBeanList.get(p).breakTime;
                    normalPrice = normalPrice + mColumnTimeBeanList.get(p).normalPrice;
                    normalHours = normalHours + mColumnTimeBeanList.get(p).getNomalHour();
                    dailyPrice = dailyPrice + mColumnTimeBeanList.get(p).dailyPrice;
                    dailyHours = dailyHours + mColumnTimeBeanList.get(p).dailyHour;
                    weekPrice = weekPrice + mColumnTimeBeanList.get(p).weeklyPrice;
                    weekHours = weekHours + mColumnTimeBeanList.get(p).weekHour;
                    // round keeps the last nonzero rounding value; any nonzero value shows the
                    // rounding tip.
                    if (mColumnTimeBeanList.get(p).timeRound != 0) {
                        round = mColumnTimeBeanList.get(p).timeRound;
                    }
                }
            }
        } else if (myApplication.getTimeTuModel() == 1) {
            for (int p = 0; p < mColumnTimeBeanList.size(); p++) {
                // Weekly overtime pay and hours come from the last column with nonzero weeklyPrice
                // instead of a sum, because each week column carries the figure of its last entry.
                if (mColumnTimeBeanList.get(p).weeklyPrice != 0) {
                    weekPrice = mColumnTimeBeanList.get(p).weeklyPrice;
                }
                TotalMoney = TotalMoney + mColumnTimeBeanList.get(p).getTotalPrice();
                TotalHour = TotalHour + mColumnTimeBeanList.get(p).getTotalHour();
                TotalDuration = TotalDuration + mColumnTimeBeanList.get(p).getTotalDuration();
                breakTime = breakTime + mColumnTimeBeanList.get(p).breakTime;
                normalPrice = normalPrice + mColumnTimeBeanList.get(p).normalPrice;
                normalHours = normalHours + mColumnTimeBeanList.get(p).getNomalHour();
                dailyPrice = dailyPrice + mColumnTimeBeanList.get(p).dailyPrice;
                dailyHours = dailyHours + mColumnTimeBeanList.get(p).dailyHour;
                if (mColumnTimeBeanList.get(p).weeklyPrice != 0) {
                    weekPrice = mColumnTimeBeanList.get(p).weeklyPrice;
                    weekHours = mColumnTimeBeanList.get(p).weekHour;
                }
                if (mColumnTimeBeanList.get(p).timeRound != 0) {
                    round = mColumnTimeBeanList.get(p).timeRound;
                }
            }
        }else if (myApplication.getTimeTuModel() == 2) {
            // "111" is a starting label that matches no week range, so the first week with weekly
            // pay is always counted.
            String week = "111";
            for (int p = 0; p < mColumnTimeBeanList.size(); p++) {
                if(mColumnTimeBeanList.get(p).weeks != null){
                    // Weekly pay is added once per change of week label. With columns in weeks A,
                    // A, B all carrying weekly pay, A is added at its first column and B when it
                    // is reached, so two weeks are summed while weekHours keeps the last one.
                    if(!week.equals(mColumnTimeBeanList.get(p).weeks)){
                        if (mColumnTimeBeanList.get(p).weeklyPrice != 0) {
                            week = mColumnTimeBeanList.get(p).weeks;
                            weekPrice = weekPrice + mColumnTimeBeanList.get(p).weeklyPrice;
                            weekHours = mColumnTimeBeanList.get(p).weekHour;
                        }
                    }
                }
                TotalMoney = TotalMoney + mColumnTimeBeanList.get(p).getTotalPrice();
                TotalHour = TotalHour + mColumnTimeBeanList.get(p).getTotalHour();
                TotalDuration = TotalDuration + mColumnTimeBeanList.get(p).getTotalDuration();
                breakTime = breakTime + mColumnTimeBeanList.get(p).breakTime;
                normalPrice = normalPrice + mColumnTimeBeanList.get(p).normalPrice;
                normalHours = normalHours + mColumnTimeBeanList.get(p).getNomalHour();
                dailyPrice = dailyPrice + mColumnTimeBeanList.get(p).dailyPrice;
                dailyHours = dailyHours + mColumnTimeBeanList.get(p).dailyHour;
                if (mColumnTimeBeanList.get(p).timeRound != 0) {
                    round = mColumnTimeBeanList.get(p).timeRound;
                }
            }
        }

        // Headline pay is the summed totalPrice of the columns plus the weekly overtime pay found
        // above.
        TotalMoney = TotalMoney + weekPrice;
        mTextViewSingleTotalDurationData.setText(getHourText(TotalDuration / 3600));
        mTextViewSingleBreakData.setText(getHourText(breakTime / 3600));
        mTextViewSinglePaidData.setText(getHourText(TotalHour));
        mTextViewSingleNormalMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(normalPrice)));
        mTextViewSingleNormalHours.setText(getHourText(normalHours));
        mTextViewSinglePaidTips.setVisibility(round == 0 ? View.GONE : View.VISIBLE);
        if (dailyPrice != 0) {
            mLinearLayoutSingleDaily.setVisibility(View.VISIBLE);
            // doublePayd other than 0 appends the double-pay wording to the overtime labels, and
            // the tip below appears only when there is some overtime pay.
            if (myApplication.doublePayd == 0) {
                mTextViewSingleDaily.setText(getString(R.string.MSG_DailyOvertime));
            } else {
                mTextViewSingleDaily.setText(getString(R.string.MSG_DailyOvertime) + " " + getString(R.string.MSG_DoublePayApplied));
            }
            mTextViewSingleDailyMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(dailyPrice)));
            mTextViewSingleDailyHours.setText(getHourText(dailyHours));
        } else {
            mLinearLayoutSingleDaily.setVisibility(View.GONE);
        }
        if (weekPrice != 0) {
            mLinearLayoutSingleWeekly.setVisibility(View.VISIBLE);
            if (myApplication.doublePayd == 0) {
                mTextViewSingleWeekly.setText(getString(R.string.MSG_WeeklyOvertime));
            } else {
                mTextViewSingleWeekly.setText(getString(R.string.MSG_WeeklyOvertime) + " " + getString(R.string.MSG_DoublePayApplied));
            }
            mTextViewSingleWeeklyMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(weekPrice)));
            mTextViewSingleWeeklyHours.setText(getHourText(weekHours));
        } else {
            mLinearLayoutSingleWeekly.setVisibility(View.GONE);
        }
        mTextViewSingleDoublePayTips.setVisibility(myApplication.doublePayd == 0 ? View.GONE : (dailyPrice == 0 && weekPrice == 0) ? View.GONE : View.VISIBLE);
        if (myApplication.getTimeTuModel() == 0) {
            mLayoutSingleSummaryDay.setVisibility(View.VISIBLE);
            mLayoutSingleSummaryWeek.setVisibility(View.GONE);
            mLayoutSingleSummaryMonth.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryDay.setVisibility(View.VISIBLE);
            mLinearLayoutSingleSummaryWM.setVisibility(View.GONE);
            // The day circle receives its size and stroke, daytotal, the paid time in seconds
            // (TotalHour times 3600) and both daily overtime switches and thresholds.
            mCircleWorkHoursViewSingleDay.setCircleParameter(getActivity(), UIUtils.dp2Px(getActivity(), 88), UIUtils.dp2Px(getActivity(), 8), daytotal, (long) (TotalHour * 3600), d_switch1, h1, d_switch2, h2, "");
            mTextViewSingleDayHour.setText(getHourText2(TotalHour));
            mTextViewSingleDayMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(TotalMoney)));
        } else if (myApplication.getTimeTuModel() == 1) {
            mLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLayoutSingleSummaryWeek.setVisibility(View.VISIBLE);
            mLayoutSingleSummaryMonth.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryWM.setVisibility(View.VISIBLE);
            mTextViewSingleWMHour.setText(getHourText(TotalHour));
            mTextViewSingleWMMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(TotalMoney)));
        }else if (myApplication.getTimeTuModel() == 2) {
            mLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLayoutSingleSummaryWeek.setVisibility(View.GONE);
            mLayoutSingleSummaryMonth.setVisibility(View.VISIBLE);
            mLinearLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryWM.setVisibility(View.VISIBLE);
            mTextViewSingleWMHour.setText(getHourText(TotalHour));
            mTextViewSingleWMMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(TotalMoney)));
        }
    }

/**
 * Formats hours as "Xhrs Ymins" when hrs_zhidu is 0, otherwise as a decimal such as "1.0 hr" or
 * "7.5 hrs". hr and min are singular only for exactly 1.
 */
public String getHourText(double mtime) {
        int hours = (int) mtime;
        double mins = UIUtils.getXiaoshu(mtime) * 60;
        int mm = UIUtils.get4out5inInt(mins);
        // Rounding can give 60 minutes; carrying it turns 7 hours and 60 minutes into "8hrs
        // 0mins".
        if (mm == 60) {
            hours++;
            mm = 0;
        }
        if (myApplication.hrs_zhidu == 0) {
            return hours + (hours == 1 ? "hr " : "hrs ") + mm + (mm == 1 ? "min" : "mins");
        } else {
            double mmmm = UIUtils.get4out5in(mtime);
            return "" + mmmm + (mmmm == 1 ? " hr" : " hrs");
        }
    }

/**
 * Same as getHourText, but hours and minutes sit on two lines for the day circle.
 */
public String getHourText2(double mtime) {
        int hours = (int) mtime;
        double mins = UIUtils.getXiaoshu(mtime) * 60;
        int mm = UIUtils.get4out5inInt(mins);
        if (mm == 60) {
            hours++;
            mm = 0;
        }
        if (myApplication.hrs_zhidu == 0) {
            return hours + (hours == 1 ? "hr" : "hrs") + "\n" + mm + (mm == 1 ? "min" : "mins");
        } else {
            double mmmm = UIUtils.get4out5in(mtime);
            return "" + mmmm + (mmmm == 1 ? " hr" : " hrs");
        }
    }

/**
 * Public reload that also posts MainRefresh so other screens listening for it refresh.
 */
public void updateClockbutton() {
        getLocalData();
        EventBus.getDefault().post(new MainRefresh(true));
    }

/**
 * Sets up the clock-in card from the current folder listing. With exactly one job a single button
 * toggles: tag "0" with the clock-in icon when nothing runs, tag "1" with the clock-out icon for
 * one running file. With several jobs the left button always clocks in and the right one shows how
 * many clock-ins are running.
 */
private void updateClockButton() {
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        if (multiPath != null && multiPath.length() > 0) {
            clockInFile = CacheUtils.getFilesAll(multiPath);
        }
        int lightDark = getLightDark();
        if (joblisCount == 1) {
            mRelativeLayoutClockIn.setVisibility(View.VISIBLE);
            mViewCardviewLine.setVisibility(View.GONE);
            mRelativeLayoutClockOut.setVisibility(View.GONE);
            // onClick reads this tag to decide between opening clock-in and clock-out.
            if (clockInFile == null || clockInFile.size() == 0) {
                mImageViewClockIn.setTag("0");
                mImageViewClockIn.setBackgroundResource(lightDark != 0 ? R.mipmap.clock_in_dark : R.mipmap.clock_in);
            } else if (clockInFile.size() == 1) {
                mImageViewClockIn.setTag("1");
                mImageViewClockIn.setBackgroundResource(lightDark == 0 ? R.mipmap.clock_out : R.mipmap.clock_out_dark);
            }
        } else {
            mRelativeLayoutClockIn.setVisibility(View.VISIBLE);
            mImageViewClockIn.setTag("0");
            mImageViewClockIn.setBackgroundResource(lightDark != 0 ? R.mipmap.clock_in_dark : R.mipmap.clock_in);
            if (clockInFile == null || clockInFile.size() == 0) {
                mViewCardviewLine.setVisibility(View.GONE);
                mRelativeLayoutClockOut.setVisibility(View.GONE);
            } else {
                mViewCardviewLine.setVisibility(View.VISIBLE);
                mRelativeLayoutClockOut.setVisibility(View.VISIBLE);
                // Example: two running clock-in files show "2" on the clock-out side.
                mTextViewClockOut.setTextColor(lightDark == 0 ? getResources().getColor(R.color.color_222222) : getResources().getColor(R.color.color_e0e0e0));
                mTextViewClockOut.setText("" + clockInFile.size());
            }
        }
    }

/**
 * Maps the theme setting to 0 for light or 1 for dark, asking the system night mode when the
 * setting is 0; an undefined night mode counts as light.
 */
private int getLightDark() {
        if (myApplication.light_dark == 1) {
            return 0;
        } else if (myApplication.light_dark == 2) {
            return 1;
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    return 1;

                case Configuration.UI_MODE_NIGHT_NO:
                    return 0;
            }
        }
        return 0;
    }

/**
 * Computes one job's recorded seconds and pay for today and for the current week, then appends an
 * EntrysNew with today's figures and the job's daily overtime setup to mEntrysNewList.
 */
private void getOvEntry(List<Entrys> mEntrysLis) {
        long tim = Calendar.getInstance().getTimeInMillis() / 1000;
        day_fireSecond = 0;
        double weekm = 0;
        day_moneyAll = 0;
        week_fireSecond = 0;
        week_moneyAll = 0;
        mostSmall = 0;
        List<Long> mostSmallList = new ArrayList<>();
        Log.e("getEntrySucess", "week");
        week_fireSecond = 0;
        week_moneyAll = 0;
        day_fireSecond = 0;
        day_moneyAll = 0;
        // The current week runs from the week start chosen by weekPo to its end, and today from
        // its day start to its end, both in seconds.
        long startWeek = UIUtils.getWeekBegin(tim, weekPo);
        long endWeek = UIUtils.getWeekEnd(startWeek, weekPo);
        Log.e("weekwrong", "startWeek= " + UIUtils.timeStampToString(startWeek + "", "MMM dd, yyyy HH:mm:ss"));
        Log.e("weekwrong", "endWeek= " + UIUtils.timeStampToString(endWeek + "", "MMM dd, yyyy HH:mm:ss"));
        long startdDay = UIUtils.getDayStart(tim);
        long endDay = UIUtils.getDayEnd(tim);
        for (int i = 0; i < mEntrysLis.size(); i++) {
            long StartTime = mEntrysLis.get(i).startStamp;
            long endTime = mEntrysLis.get(i).endStamp;
            Log.e("weekwrong", "weekM1= " + weekm);
            if (StartTime >= startWeek && StartTime <= endWeek) {
                // Worked seconds are the span minus merged breaks: 09:00 to 17:30 with a 30-minute
                // break gives 30600 - 1800 = 28800.
                long mm = endTime - StartTime - getRealBreakTime(mEntrysLis.get(i).breakTime);
                // With getTimeR 1 the seconds go through CalculationTRs with the entry's rounding
                // settings, and the hours it returns are turned back into seconds.
                if (myApplication.getTimeR() == 1) {
                    long temp = UIUtils.get4out5inLong(UIUtils.CalculationTRs(mm, mEntrysLis.get(i).timeRound.left, mEntrysLis.get(i).timeRound.right, mEntrysLis.get(i).timeRound.type) * 3600);
                    week_fireSecond += temp;
                } else {
                    week_fireSecond += mm;
                }
                week_moneyAll += mEntrysLis.get(i).totalPrice;
                // Weekly overtime pay is taken from the last matching entry and added once after
                // the loop, not per entry.
                weekm = mEntrysLis.get(i).weekly_money;

            }
            if (StartTime >= startdDay && StartTime <= endDay) {
                long mm = endTime - StartTime - getRealBreakTime(mEntrysLis.get(i).breakTime);
                if (myApplication.getTimeR() == 1) {
                    long temp = UIUtils.get4out5inLong(UIUtils.CalculationTRs(mm, mEntrysLis.get(i).timeRound.left, mEntrysLis.get(i).timeRound.right, mEntrysLis.get(i).timeRound.type) * 3600);
                    day_fireSecond += temp;
                } else {
                    day_fireSecond += mm;
                }
                mostSmallList.add(mEntrysLis.get(i).startStamp);
                day_moneyAll += mEntrysLis.get(i).totalPrice;
            }
        }
        week_moneyAll = week_moneyAll + weekm;
        Log.e("weekwrong", "week_moneyAll= " + week_moneyAll);
        Log.e("weekwrong", "weekM= " + weekm);
        // Sets startW, endW and mostSmall for the week and day just computed.
        getSmallTime(mEntrysLis, startWeek, endWeek);
        EntrysNew mEntrysNew = new EntrysNew();
        // Every list from getEnData holds at least one entry, and each carries a Jobs object, so
        // the overtime setup can be read from the first one; an empty list gets only pay and
        // seconds.
        if (mEntrysLis.size() > 0) {
            mEntrysNew.setJobName(mEntrysLis.get(0).jobName);
            mEntrysNew.setD_switch1(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime1.switchs);
            mEntrysNew.setH1(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime1.hour);
            mEntrysNew.setD_switch2(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime2.switchs);
            mEntrysNew.setH2(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime2.hour);
            mEntrysNew.setDailyOvertime(mEntrysLis.get(0).getStartDailyOv());
        }
        mEntrysNew.setDayPrice(day_moneyAll);
        mEntrysNew.setDayTotal(day_fireSecond);
        mEntrysNewList.add(mEntrysNew);
    }

/**
 * Event handler on the main thread: writes today's total pay with the currency prefix.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void setTodayData(TodayData mTodayData) {
        mTextViewSumPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(mTodayData.getTotalP())));
    }

/**
 * Runs InitEntrysData over every job list into mListsSummary, then chooses the layout: the
 * multi-job summary when more than one job is selected, otherwise the single-job chart.
 * mEntrysTuList ends up as the last list processed, which in single-job mode is the only one and
 * is what initTuData reads.
 */
private void initTimeTuList(List<List<Entrys>> mlists,long weekStart) {
        myApplication.getTimeTuModel();


        // Cleared in place when non-empty because the summary adapter holds this list object.
        if (mListsSummary != null && mListsSummary.size() > 0) {
            mListsSummary.clear();
        } else {
            mListsSummary = new ArrayList<>();
        }

        // InitEntrysData sorts and updates the lists it is given, so the lists in entrysList
        // change too.
        if (mlists != null && mlists.size() > 0) {

            for (int i = 0; i < mlists.size(); i++) {
                mEntrysTuList = new ArrayList<>();
                mEntrysTuList.addAll(InitEntrysData(mlists.get(i)));
                mListsSummary.add(mEntrysTuList);
            }
        }else{
            // Without any job list, one empty list keeps a single summary row and an empty chart.
            mEntrysTuList = new ArrayList<>();
            ArrayList<Entrys> list;
            list = new ArrayList<>();
            mEntrysTuList.addAll(InitEntrysData(list));
            mListsSummary.add(mEntrysTuList);
        }
        //根据工作数量切换UI,根据不同UI初始化数据,并刷新
        if(listchooseidList!= null && listchooseidList.size() > 1){
            // setSingle_job records which layout is active so other screens can read it.
            myApplication.setSingle_job(1);
            mLayoutMultiJob.setVisibility(View.VISIBLE);
            mLayoutSingleJob.setVisibility(View.GONE);
            mOverviewNewSummaryAdapter.refreshData(mListsSummary,myApplication.getTimeTuModel(),weekStart);//刷新adapter
        }else{
            myApplication.setSingle_job(0);
            switchSingleJobType(myApplication.getTimeTuModel());//根据每周和每日切换UI
            mLayoutMultiJob.setVisibility(View.GONE);
            mLayoutSingleJob.setVisibility(View.VISIBLE);

            // Single-job banner rule for unsubscribed users: a visible ad keeps the ad banner;
            // otherwise both banners show unless the local banner was tapped before.
            showBanner = (boolean) SPUtils.get(getActivity(),"OVERVIEW_BANNER_SHOW",false);
            if(!BillingConstants.isSubscribe(userId,transactionFile)){
                if(mAdView.getVisibility() == View.VISIBLE){
                    mLayoutBannerLocal.setVisibility(View.GONE);
                    mLayoutBanner.setVisibility(View.VISIBLE);
                }else{
                    mLayoutBanner.setVisibility(BillingConstants.isSubscribe(userId,transactionFile)||showBanner ? View.GONE : View.VISIBLE);
                    mLayoutBannerLocal.setVisibility(BillingConstants.isSubscribe(userId,transactionFile)||showBanner ? View.GONE : View.VISIBLE);
                }
            }
            // Switching jobs is offered only when more than one job exists.
            mLayoutSingleSwitchJob.setVisibility(joblisCount > 1 ? View.VISIBLE : View.GONE);
            mActivty.setSlideEnable(joblisCount > 1);

            // Despite the parameter name, weekStart holds the viewed time of the current model.
            initTuData(weekStart);
        }
    }

    //刷新顶部summary的价格和时间
@Subscribe(threadMode = ThreadMode.MAIN)
    public void setSummaryData(SummaryData summaryData) {
        // Event handler on the main thread: writes the summary's total pay and hours and sets its
        // arrows from the event's flags.
        mTextViewSummaryPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(summaryData.getTotalP())));

        // Same hour and minute carry as getHourText; 60 rounded minutes become one more hour.
        int allgzhour = (int)summaryData.getTotalH();
        int allhrs = UIUtils.get4out5inInt(UIUtils.getXiaoshu(summaryData.getTotalH()) * 60);
        if (allhrs == 60) {
            allgzhour++;
            allhrs = 0;
        }
        String hsStrings ;
        if(myApplication.hrs_zhidu == 0){
            hsStrings = allgzhour + (allgzhour == 1 ? "hr " : "hrs ") + allhrs + (allhrs == 1 ? "min" : "mins");

        }else{
            double value = UIUtils.get4out5in((summaryData.getTotalH()));
            hsStrings = value+""+(value == 1 ? " hr" : " hrs");
        }
        final String finalTotalH = hsStrings;
        // The hour text is written 100 ms later through a Handler on this main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextViewSummaryHours.setText(finalTotalH);
            }
        },100);

        boolean isCheckLast = summaryData.isCheckLast();
        boolean isCheckNext = summaryData.isCheckNext();

        if(myApplication.light_dark == 1){
            mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32:R.mipmap.next_disabled_32);
            mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32:R.mipmap.previous_disabled_32);
        }else if(myApplication.light_dark == 2){
            mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32_dark:R.mipmap.next_disabled_32_dark);
            mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32_dark:R.mipmap.previous_disabled_32_dark);
        }else if(myApplication.light_dark == 0){//auto
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags){
                case Configuration.UI_MODE_NIGHT_YES:
                    mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32_dark:R.mipmap.next_disabled_32_dark);
                    mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32_dark:R.mipmap.previous_disabled_32_dark);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32:R.mipmap.next_disabled_32);
                    mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32:R.mipmap.previous_disabled_32);
                    break;
            }
        }

        mImageViewSummaryNext.setEnabled(isCheckNext);
        mImageViewSummaryLast.setEnabled(isCheckLast);

    }

/**
 * Prepares one job's entries for display: sorts them with TimeComparator2, fills workHour and
 * clears sameWeek, then lets UIUtils.overtimeCountForOTView fill the overtime fields. The list is
 * changed in place and returned.
 */
private List<Entrys> InitEntrysData(List<Entrys> data) {
        Collections.sort(data, mComparator2);
        for (int i = 0; i < data.size(); i++) {
            double workHour =  CalculateWorkHour(data.get(i));
            data.get(i).sameWeek = false;
            data.get(i).workHour = (workHour);
        }
        try {
            // The placeholder entry getEnData adds for a job with no timecards has no entryId, so
            // overtime is skipped for it; an exception from the overtime step is logged and the
            // list returned as is.
            if(data!= null && data.size() > 0 && ! TextUtils.isEmpty(data.get(0).entryId)){
                UIUtils.overtimeCountForOTView(data,startTimeComparator,myApplication);
            }
        }catch (Exception e){
            Log.e("TAG","overtime money exception:"+e.toString());
        }

        return data;
    }

/**
 * Worked seconds are the span minus merged breaks, turned into hours by CalculationTR0 with the
 * entry's settings.
 */
private double CalculateWorkHour(Entrys dateEntity) {
        long startTimeStampUTC = dateEntity.startStamp;
        long finishTimeStampUTC = dateEntity.endStamp;
        long breaktime = getRealBreakTime(dateEntity.breakTime);
        long s = (finishTimeStampUTC-startTimeStampUTC-breaktime);
        return UIUtils.CalculationTR0(s,dateEntity);
    }
/**
 * Sets startW and endW for the week, then, unless weekly mode is on, finds the earliest start
 * today among the entries and the running clock-in into mostSmall; it also refreshes clockInFile.
 */
private void getSmallTime(List<Entrys> dateList,long weekStart,long weekEnd) {


        startW = UIUtils.timeStampToString(weekStart+"","MMM dd");
        endW = UIUtils.timeStampToString(weekEnd+"","MMM dd");
        long multi_first_small=0;

        multi_first_small = getMultiSmallTime();
        long murrenTimes = Calendar.getInstance().getTimeInMillis() / 1000;
        mostSmall = 0;

        //找出当天打卡的节点的时间戳
        List<Long> timeArray = new ArrayList<>();
        CurDay_start = UIUtils.getDayStart(murrenTimes);
        CurDay_end = UIUtils.getDayEnd(murrenTimes);

        for (int i = 0; i < dateList.size(); i++) {
            long startStamp = (long) dateList.get(i).startStamp;
            if (startStamp >=CurDay_start&&startStamp<=CurDay_end) {
                timeArray.add(dateList.get(i).startStamp);
            }
        }

        if(myApplication.getIsWeekly()) {

        }else{
            if(clockInFile != null){ clockInFile.clear();}
            clockInFile = CacheUtils.getFilesAll(multiPath);
            int countClock = 0;
            if (clockInFile!= null) {
                for (int m = 0; m < clockInFile.size(); m++) {
                    if((listchooseid+".txt").equals(clockInFile.get(m).getName())){
                        countClock++;
                    }
                }
            }

            // The running clock-in's start counts only when a file for the loaded job exists and
            // it started today.
            if(countClock> 0){
                if(multi_first_small>=CurDay_start&&multi_first_small<=CurDay_end){
                    timeArray.add(multi_first_small);
                }
            }

            // mostSmall stays 0 when nothing started today.
            if(timeArray.size()!=0)
            {
                mostSmall=timeArray.get(0);

                Log.e("ov onEntryListSuccess","timeArray.size()!=0 "+timeArray.get(0));
            }

            for(int i = 1 ; i < timeArray.size() ; i++){
                if(timeArray.get(i) < mostSmall){
                    mostSmall = timeArray.get(i);
                }
            }
            if(mostSmall != 0){
                Log.e("ov onEntryListSuccess","mostSmall != 0"+mostSmall);
                if (myApplication.getIs12_24tf() == 0) {
                    UIUtils.timeStampToString(mostSmall + "", "HH:mm");
                } else {
                    UIUtils.timeStampToStringAM(mostSmall + "", "hh:mm a");
                }
            }else{
                Log.e("ov onEntryListSuccess","mostSmall==0 "+mostSmall);

            }
        }

        myApplication.getIsWeekly();

    }

/**
 * Returns the earliest jobStartStamp among the parsed clock-ins, or 0 when there are none.
 */
private long getMultiSmallTime() {//取本地时间最小的
        long multi_first_small = 0;
        Log.e("ovfragment","multiCiList= "+multiCiList.size());
        if (multiCiList.size() > 0) {
            multi_first_small = multiCiList.get(0).jobStartStamp;
        }
        for(int i = 1 ; i < multiCiList.size() ; i++){//取最小的一个
            if(multi_first_small > multiCiList.get(i).jobStartStamp){
                multi_first_small = multiCiList.get(i).jobStartStamp;
            }
        }
        return multi_first_small;
    }

/**
 * Returns the total length in seconds of the union of break intervals, so overlaps count once. The
 * list must not be null; an empty list gives 0.
 */
private long getRealBreakTime(List<BreakItem> dtlist){

        long btTimes = 0;

        if(dtlist.size()!=0){
            List<BtTime> mlist=new ArrayList<>();

            for (int i = 0; i < dtlist.size(); i++) {
                BtTime btTime=new BtTime();
                btTime.btStartStamp=dtlist.get(i).btStartStamp;
                btTime.btEndStamp=dtlist.get(i).btEndStamp;
                mlist.add(btTime);
            }

            // Example: [10:00, 10:30], [10:15, 11:00], [12:00, 12:10]. The first gives 30 minutes;
            // the second overlaps, so only 10:30 to 11:00 adds 30; the third is separate and adds
            // 10, for 70 minutes.
            Collections.sort(mlist,mBtComparator);//升序排序
            long firstStart=mlist.get(0).btStartStamp;
            long firstEnd=mlist.get(0).btEndStamp;
            long count=firstEnd - firstStart;//第一段断点

            for (int i = 1; i < mlist.size(); i++) {
                long currentStart=mlist.get(i).btStartStamp;
                long eStamp=mlist.get(i).btEndStamp;
                long currentEnd;
                // An overlapping interval adds only the part beyond the merged end, and nothing
                // when it lies inside.
                if(currentStart<=firstEnd){//与上一段重叠
                    currentEnd = eStamp > firstEnd ? eStamp : firstEnd;
                }else{
                    // A separate interval moves firstEnd to its start so the addition below counts
                    // its full length.
                    if(currentStart>firstEnd){//不同间断时间段
                        firstEnd=currentStart;
                        currentEnd=eStamp;
                    }else{
                        continue;
                    }
                }
                count +=(currentEnd - firstEnd);//补时间段
                firstEnd=currentEnd;

            }
            btTimes=count;

        }else{
            btTimes=0;
        }
        return btTimes;

    }

/**
 * For a clock-in that started today: writes the elapsed seconds after breaks into both the day and
 * week scratch fields, and the earnings at jRate into both money fields. The values are assigned,
 * not added.
 */
private void normalbegin(long murrenTimes, HorizonClockBean childCI){
        if (murrenTimes - childCI.jobStartStamp >= 0) {
            long btTime = getRealBreakTimeAdd(murrenTimes, childCI.mBtList, childCI);
            multi_allTime_noBtD = murrenTimes - childCI.jobStartStamp - btTime;
            multi_allTime_noBtW = murrenTimes - childCI.jobStartStamp - btTime;
            double ci_hours = CalculaterHour(murrenTimes, childCI, btTime);
            double ci_money = ci_hours*childCI.jRate;
            double ci_moneyFinal = UIUtils.get4out5in(ci_money);
            Log.e("cur_hour","cur_TotalHour= "+ci_hours);
            Log.e("cur_hour","jrate= "+childCI.jRate);
            Log.e("cur_hour","money= "+ci_money);

            multi_all_curMoneyD = ci_moneyFinal;
            multi_all_curMoneyW = ci_moneyFinal;
        }
    }

/**
 * For a clock-in that started earlier this week: updates only the week scratch fields.
 */
private void onlyWeekBegin(long murrenTimes, HorizonClockBean childCI){
        if (murrenTimes - childCI.jobStartStamp >= 0) {
            long btTime = getRealBreakTimeAdd(murrenTimes, childCI.mBtList, childCI);
            long allTimeNoBt = murrenTimes - childCI.jobStartStamp - btTime;
            double ci_hours = CalculaterHour(murrenTimes, childCI, btTime);
            double ci_money = ci_hours*childCI.jRate;
            double ci_moneyFinal = UIUtils.get4out5in(ci_money);

            multi_all_curMoneyW = ci_moneyFinal;
            multi_allTime_noBtW = allTimeNoBt;
        }
    }

/**
 * Elapsed hours after breaks as a plain quotient, measured from the bean's start.
 */
private double CalculaterHour(long curTime, HorizonClockBean childCI, long btTime) {
        long s = (curTime - childCI.jobStartStamp - btTime);
        double v = s / 3600.0;
        UIUtils.get4out5in(v);
        return v;
    }
/**
 * Break time of a running clock-in up to curTime, as merged seconds. Finished breaks count fully,
 * a break spanning curTime counts up to curTime, and a break in progress (BreakTimeStart with a
 * start stamp) counts from its start. Breaks starting after curTime are ignored.
 */
private long getRealBreakTimeAdd(long curTime, List<BreakItem> dtlist, HorizonClockBean mChildci) {
        long bt_BtnStartTime = mChildci.btStartStamp;//开始休息时间戳
        boolean bt_istate = mChildci.BreakTimeStart;//是否开始休息
        long btTimes = 0;
        //补开始时间到当前时间；当前的时间在休息时间中，开始时间和当前时间，取交集

        List<BtTime> mlist = new ArrayList<>();

        for (int i = 0; i < dtlist.size(); i++) {
            // A break ending exactly at curTime is included here; the next check needs strict
            // bounds so it is not added twice.
            if (dtlist.get(i).btEndStamp <= curTime) {
                BtTime childItem = new BtTime();
                childItem.btStartStamp = dtlist.get(i).btStartStamp;
                childItem.btEndStamp = dtlist.get(i).btEndStamp;
                mlist.add(childItem);
            }

            if (dtlist.get(i).btStartStamp < curTime && dtlist.get(i).btEndStamp > curTime) {
                BtTime oneone = new BtTime();
                oneone.btStartStamp = dtlist.get(i).btStartStamp;
                oneone.btEndStamp = curTime;
                mlist.add(oneone);
            }
        }

        // Example: a finished break 12:00 to 12:30 and a break running since 14:50, at 15:00,
        // gives 30 + 10 = 40 minutes.
        if(bt_istate && bt_BtnStartTime != 0 && bt_BtnStartTime < curTime){
            Log.e("ovovov","bt_BtnStartTime<curTime");
            BtTime two = new BtTime();
            two.btStartStamp = bt_BtnStartTime;
            two.btEndStamp = curTime;
            mlist.add(two);
        }

        Collections.sort(mlist, mBtComparator);//升序排序
        if(mlist.size() != 0){
            long firstStart = mlist.get(0).btStartStamp;
            long firstEnd = mlist.get(0).btEndStamp;
            long count = firstEnd - firstStart;//第一段断点

            for (int i = 1; i < mlist.size(); i++) {
                long currentStart = mlist.get(i).btStartStamp;
                long eStamp = mlist.get(i).btEndStamp;
                long currentEnd;
                if (currentStart <= firstEnd) {//与上一段重叠
                    currentEnd = eStamp > firstEnd ? eStamp : firstEnd;
                } else {
                    if (currentStart > firstEnd) {//不同间断时间段
                        firstEnd = currentStart;
                        currentEnd = eStamp;
                    } else {
                        continue;
                    }
                }
                count += (currentEnd - firstEnd);//补时间段
                firstEnd = currentEnd;
            }
            btTimes = count;
        }
        return btTimes;
    }
    //页面
private void onHiddenShow(){

        // Runs 100 ms after the fragment is shown. It rereads the selection, drops deleted jobs,
        // then reloads fully during the first shows, after a return from the job list, when a
        // reload was requested or when nothing is loaded; otherwise it only refreshes the week
        // start and thresholds from preferences.
        Log.e("快速点击","onHiddenShow= "+myApplication.fastClick);
        needUpdate++;

        myApplication.needShouqi = false;
        // preferences was set by initBlackView in onHiddenChanged before this delayed call.
        String ovclickids = preferences.getString("ovclickids", "");
        listchooseidList = GsonUtils.getInstance().fromJson(ovclickids, new TypeToken<List<String>>() {}.getType());
        checkedJobDelete();
        if(needUpdate >= 2 && !myApplication.fromJobList){
            Log.e("TAG","onHidden()myApplication.getNeedUpdate()= "+myApplication.getNeedUpdate());
            if(myApplication.getNeedUpdate()){
                myApplication.setNeedUpdate(false);
                getLocalData();
            }else{

                if(entrysList.size() == 0){
                    Log.e("TAG","entrysLis2.size()==0");
                    getLocalData();
                }else{
                    Log.e("TAG","点击radiobutton按钮回来的");
                    // Reusing the loaded data keeps a plain tab switch from reading the database
                    // again.
                    getPreferSucess();


                    if(clockInFile!= null){ clockInFile.clear();}else{
                        clockInFile = new ArrayList<>();
                    }
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    int countClock = 0;
                    if (clockInFile!= null) {
                        for (int m = 0; m < clockInFile.size(); m++) {
                            for(int i = 0 ; i < listchooseidList.size() ; i++){
                                if(listchooseidList.get(i).equals(clockInFile.get(m).getName().split(".txt")[0])){
                                    countClock++;
                                }
                            }

                        }
                    }
                    Log.e("ovfragment","onHidden()countClock= "+countClock);
                }

            }


        }else{
            Log.e("TAG","onHidden()needUpdate= "+needUpdate);
            myApplication.fromJobList = false;
            getLocalData();
        }

    }

/**
 * Public entry: sets the current day and week bounds, then recomputes today's and this week's
 * totals with the running clock-in.
 */
public void startClock(){
        if (myApplication.light_dark == 0 && isAdded()) {
            int uiMode = getResources().getConfiguration().uiMode;
        }
        getCurDWSE();

        boolean LockScreen = false;

        if (!myApplication.isOpenClickOut){
            LockScreen = myApplication.isOtherOpen;
        }

        multiClock();//多工作

    }

/**
 * Current week from the first and last day for weekPo, widened to full days, and the current day,
 * all in seconds.
 */
private void getCurDWSE() {
        long murrenTimes = Calendar.getInstance().getTimeInMillis()/1000;

        long first_dayStamp2 = UIUtils.getFirstDayOfWeekStamp(UIUtils.timeStampToDate(murrenTimes),weekPo);
        long last_dayStamp2 = UIUtils.getLastDayOfWeekStamp(UIUtils.timeStampToDate(murrenTimes),weekPo);

        CurWeek_start = UIUtils.getDayStart(first_dayStamp2);
        CurWeek_end = UIUtils.getDayEnd(last_dayStamp2);
        CurDay_start = UIUtils.getDayStart(murrenTimes);
        CurDay_end = UIUtils.getDayEnd(murrenTimes);

    }

/**
 * Reparses the clock-in for the loaded job, places each clock-in in today or earlier this week,
 * adds its elapsed time to the recorded totals in day_count and week_count, then zeroes the
 * scratch fields for the next call.
 */
private void multiClock() {

        readMultiData();
        int countClock = 0;
        if (clockInFile!= null) {

            for (int m = 0; m < clockInFile.size(); m++) {
                if((listchooseid+".txt").equals(clockInFile.get(m).getName())){
                    countClock++;
                }
            }
        }
        Log.e("multiClock","countClock= "+countClock);
        long murrenTimes = Calendar.getInstance().getTimeInMillis() / 1000;

        for(int i = 0; i < multiCiList.size() ; i++){
            HorizonClockBean childCI = new HorizonClockBean();
            childCI = multiCiList.get(i);

            // Elapsed time is measured to the current whole minute.
            long curTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(murrenTimes+"", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");

            if(childCI.jobStartStamp <= CurWeek_end && childCI.jobStartStamp >= CurWeek_start){//在本周之内，只计时间和钱
                if(childCI.jobStartStamp <= CurDay_end && childCI.jobStartStamp >= CurDay_start){//在当天之内
                    normalbegin(curTime,childCI);
                }else{
                    onlyWeekBegin(curTime,childCI);
                }
            }

            // Clock-ins from before this week add nothing to the totals and are only counted for
            // the timer decision below.
            if(childCI.jobStartStamp < CurWeek_start){
                ovCount++;
            }

        }
        // Both counts add the running clock-in's time to the seconds that getOvEntry recorded.
        day_count = multi_allTime_noBtD + day_fireSecond;//总的
        week_count = multi_allTime_noBtW + week_fireSecond;//总的

        // Once every clock started before this week, the per-second message MSG_BEGINTIMER stops. An empty
        // multiCiList also stops it, since 0 equals 0.
        if(ovCount == multiCiList.size()){
            mHandler.removeMessages(MSG_BEGINTIMER);
        }else{
            mHandler.sendEmptyMessageDelayed(MSG_BEGINTIMER,1000);
        }

        // Reset after use so the next call starts from zero.
        multi_all_curMoneyD = 0;
        multi_all_curMoneyW = 0;
        multi_allTime_noBtD = 0;
        multi_allTime_noBtW = 0;
        ovCount=0;

    }

/**
 * Starts a reload: highlights the tab for the current model in both tab rows, refreshes the date
 * headers (changeDate also redraws the chart from data already loaded), then runs EntryRunnable on
 * ThreadManager. Results come back through the progress and msg_database messages.
 */
private void getLocalData() {
        try {
            Log.e("TAG", "同步更新首页数据");
            for (int i = 0; i < mTextViews.length; i++) {
                if (i == myApplication.getTimeTuModel()) {
                    mTextViews[i].setSelected(true);
                    UIUtils.setTypeFace(getActivity(), "bold", mTextViews[i]);
                } else {
                    mTextViews[i].setSelected(false);
                    UIUtils.setTypeFace(getActivity(), "semibold", mTextViews[i]);
                }
            }
            for (int i = 0; i < mTextViewsSingle.length; i++) {
                if (i == myApplication.getTimeTuModel()) {
                    mTextViewsSingle[i].setSelected(true);
                    UIUtils.setTypeFace(getActivity(), "bold", mTextViewsSingle[i]);
                } else {
                    mTextViewsSingle[i].setSelected(false);
                    UIUtils.setTypeFace(getActivity(), "semibold", mTextViewsSingle[i]);
                }
            }
            changeDate();
            changeSummaryDate();
            // A new runnable per call; concurrent runs share the same fields.
            entryRunnable = new EntryRunnable();
            ThreadManager.getInstance().exeute(entryRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * Runs on the worker thread with db open. It reads the non-deleted entries of listchooseid and
 * that job's row, adding a placeholder entry when the job has none. It gives every entry the job
 * name and overtime setup and appends the job's list to entrysList.
 */
private void getEnData() {
        // Starting a new list keeps the previous job's list, already in entrysList, unchanged.
        if (entrysLis2 != null && entrysLis2.size() > 0) {
            entrysLis2 = new ArrayList<>();
        }
        readMultiData();//读多点打卡
        Cursor cursor = db.query("entrys", null, "localJobId=? and deleted=?", new String[]{listchooseid, "0"}, null, null, null);
        Cursor cursor01 = db.query("job", null, "jobId=?", new String[]{listchooseid}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Entrys entrys = new Entrys();
                entrys.entryId = cursor.getString(cursor.getColumnIndex("localEntryId"));
                entrys.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                entrys.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                entrys.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                entrys.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                // totalDuration is the raw span in seconds, breaks included.
                entrys.totalDuration = entrys.endStamp - entrys.startStamp;
                entrys.notes = cursor.getString(cursor.getColumnIndex("notes"));
                entrys.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                // The break list is stored as JSON and parsed by getSqbt; a malformed value
                // throws, the catch below logs it, and the remaining rows are not read.
                String breSql = cursor.getString(cursor.getColumnIndex("breakTime"));
                entrys.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                entrys.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));

                TimeR timeR = new TimeR();
                timeR.type = cursor.getInt(cursor.getColumnIndex("type"));
                timeR.left = cursor.getInt(cursor.getColumnIndex("left"));
                timeR.right = cursor.getInt(cursor.getColumnIndex("right"));
                DailyAlls dailyAlls = new DailyAlls();
                Dailys dy1 = new Dailys();
                dy1.switchs = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                dy1.hour = cursor.getDouble(cursor.getColumnIndex("h1"));
                dy1.rate = cursor.getDouble(cursor.getColumnIndex("rate11"));
                Dailys dy2 = new Dailys();
                dy2.switchs = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                dy2.hour = cursor.getDouble(cursor.getColumnIndex("h2"));
                dy2.rate = cursor.getDouble(cursor.getColumnIndex("rate22"));
                dailyAlls.dailyOvertime1 = dy1;
                dailyAlls.dailyOvertime2 = dy2;
                WeeklyAlls weeklyAlls = new WeeklyAlls();
                Weeklys wy1 = new Weeklys();
                wy1.switchs = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                wy1.hour = cursor.getDouble(cursor.getColumnIndex("wh1"));
                wy1.rate = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                Weeklys wy2 = new Weeklys();
                wy2.switchs = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                wy2.hour = cursor.getDouble(cursor.getColumnIndex("wh2"));
                wy2.rate = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                weeklyAlls.weeklyOvertime1 = wy1;
                weeklyAlls.weeklyOvertime2 = wy2;

                entrys.timeRound = timeR;
                entrys.dailyOvertime = dailyAlls;
                entrys.weeklyOvertime = weeklyAlls;
                entrys.breakTime = new ArrayList<BreakItem>();
                if (entrys.breakTime != null) {
                    entrys.breakTime.clear();
                }
                // The list was just created, so the clear has nothing to remove.
                entrys.breakTime.addAll(getSqbt(breSql));
                entrys.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                String sspe = cursor.getString(cursor.getColumnIndex("pe"));
                entrys.periodEnd = new ArrayList<Long>();
                if (entrys.periodEnd != null) {
                    entrys.periodEnd.clear();
                }
                entrys.periodEnd.addAll(getSqPe(sspe));
                // Week label "MMM dd, yyyy - MMM dd, yyyy" of the week containing the entry's
                // start, with the week start from getDefwPo; setData uses it to count each week
                // once.
                String curentTime = UIUtils.timeStampToString(entrys.startStamp + "", "MMM dd, yyyy");
                Date weekstartTime = UIUtils.getFirstDayOfWeek(UIUtils.stringToDate(curentTime), myApplication.getDefwPo());
                Date weekendTime = UIUtils.getLastDayOfWeek(UIUtils.stringToDate(curentTime), myApplication.getDefwPo());
                String weekstartT = UIUtils.dateToString(weekstartTime, "MMM dd, yyyy");
                String weekendT = UIUtils.dateToString(weekendTime, "MMM dd, yyyy");
                String weekTimes = weekstartT + " - " + weekendT;
                entrys.setWeeks(weekTimes);
                entrysLis2.add(entrys);
            }
            // The placeholder has zero stamps, no entryId and empty overtime objects, so the job
            // still shows up in the lists.
            if (entrysLis2.size() == 0) {//多点打卡没有对应的timecard时，需要new个空的timecard
                Entrys entry = new Entrys();
                entry.timeRound = new TimeR();

                DailyAlls da = new DailyAlls();
                Dailys d1 = new Dailys();
                Dailys d2 = new Dailys();
                da.dailyOvertime1 = d1;
                da.dailyOvertime2 = d2;
                WeeklyAlls wa = new WeeklyAlls();
                Weeklys w1 = new Weeklys();
                Weeklys w2 = new Weeklys();
                wa.weeklyOvertime1 = w1;
                wa.weeklyOvertime2 = w2;
                entry.dailyOvertime = da;
                entry.weeklyOvertime = wa;
                entry.breakTime = new ArrayList<BreakItem>();
                entrysLis2.add(entry);
            }

            // Each job row also adds the job name to jobNameList, which the handler uses for the
            // title.
            while (cursor01.moveToNext()) {
                jobName = cursor01.getString(cursor01.getColumnIndex("jobName"));
                d_switch1 = cursor01.getInt(cursor01.getColumnIndex("d_switch1"));
                h1 = cursor01.getDouble(cursor01.getColumnIndex("h1"));
                d_switch2 = cursor01.getInt(cursor01.getColumnIndex("d_switch2"));
                h2 = cursor01.getDouble(cursor01.getColumnIndex("h2"));

                w_switch1 = cursor01.getInt(cursor01.getColumnIndex("w_switch1"));
                wh1 = cursor01.getDouble(cursor01.getColumnIndex("wh1"));
                w_switch2 = cursor01.getInt(cursor01.getColumnIndex("w_switch2"));
                wh2 = cursor01.getDouble(cursor01.getColumnIndex("wh2"));
                jobNameList.add(jobName);
            }
        } catch (Exception e) {
            Log.e("tag", Log.getStackTraceString(e));
        } finally {
            cursor.close();
            cursor01.close();
        }
        for (int i = 0; i < entrysLis2.size(); i++) {
            entrysLis2.get(i).jobName = jobName;
            Jobs job = new Jobs();
            job.jobName = jobName;
            DailyAlls dailyAlls = new DailyAlls();
            Dailys dy1 = new Dailys();
            dy1.switchs = d_switch1;
            dy1.hour = h1;
            Dailys dy2 = new Dailys();
            dy2.switchs = d_switch2;
            dy2.hour = h2;
            dailyAlls.dailyOvertime1 = dy1;
            dailyAlls.dailyOvertime2 = dy2;
            job.dailyOvertime = dailyAlls;
            WeeklyAlls weeklyAlls = new WeeklyAlls();
            Weeklys wy1 = new Weeklys();
            wy1.switchs = w_switch1;
            wy1.hour = wh1;
            Weeklys wy2 = new Weeklys();
            wy2.switchs = w_switch2;
            wy2.hour = wh2;
            weeklyAlls.weeklyOvertime1 = wy1;
            weeklyAlls.weeklyOvertime2 = wy2;
            job.weeklyOvertime = weeklyAlls;
            // Both daily switches off uses the app-wide value, both on uses the smaller threshold,
            // and one on uses that one: with h1 = 8 and h2 = 12 both on, daytotal is 8.
            if (d_switch1 == 0 && d_switch2 == 0) {
                daytotal = myApplication.getdayTotalTime();
            } else {
                if (d_switch1 == 1 && d_switch2 == 1) {//取小的，其它的关闭
                    if (h1 <= h2) {
                        daytotal = (float) h1;
                    } else {
                        daytotal = (float) h2;
                    }
                } else {//去打开的
                    if (d_switch1 == 1) {
                        daytotal = (float) h1;
                    } else if (d_switch2 == 1) {
                        daytotal = (float) h2;
                    }
                }
            }
            // Same rule for the weekly threshold.
            if (w_switch1 == 0 && w_switch2 == 0) {
                weektotal = myApplication.getweekTotalTime();
            } else {
                if (w_switch1 == 1 && w_switch2 == 1) {//取小的，其它的关闭
                    if (wh1 <= wh2) {
                        weektotal = (float) wh1;
                    } else {
                        weektotal = (float) wh2;
                    }
                } else {//去打开的
                    if (w_switch1 == 1) {
                        weektotal = (float) wh1;
                    } else if (w_switch2 == 1) {
                        weektotal = (float) wh2;
                    }
                }
            }
            entrysLis2.get(i).setStartDailyOv(daytotal);
            entrysLis2.get(i).setStartWeeklyOv(weektotal);
            entrysLis2.get(i).setJobs(job);
        }
        // Entries later filter by job through their position in entrysList, so lists are added in
        // selection order.
        entrysList.add(entrysLis2);

        Log.e("daytotalssss", "daytotal= " + daytotal);
        Log.e("daytotalssss", "daytotal2= " + myApplication.getdayTotalTime());

    }

/**
 * Parses the stored pay-period ends; null or empty strings give an empty list.
 */
private List<Long> getSqPe(String sspe) {
        List<Long> data = new ArrayList<Long>();
        if (sspe == null || sspe.equals("") || sspe.isEmpty()) {
            return data;
        }
        data.addAll(GsonUtils.getInstance().fromJson(sspe,
                new TypeToken<ArrayList<Long>>() {
                }.getType()));
        return data;
    }

/**
 * Parses the stored break list; null or empty strings give an empty list, and malformed JSON
 * throws to the caller.
 */
private List<BreakItem> getSqbt(String sqBreaklist) {
        List<BreakItem> data = new ArrayList<BreakItem>();
        if (sqBreaklist == null || sqBreaklist.equals("") || sqBreaklist.isEmpty()) {
            return data;
        }
        data.addAll(GsonUtils.getInstance().fromJson(sqBreaklist,
                new TypeToken<ArrayList<BreakItem>>() {
                }.getType()));
        return data;
    }

/**
 * Relists the clock-in folder and parses every file named after the loaded job into multiCiList.
 * Failures are printed and leave the list as far as it got.
 */
private void readMultiData() {
        try {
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
            multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();

            if (clockInFile != null) {
                clockInFile.clear();
            } else {
                clockInFile = new ArrayList<>();
            }
            if (multiPath != null && multiPath.length() > 0) {
                clockInFile = CacheUtils.getFilesAll(multiPath);
            }
            if (clockInFile != null) {
                for (int i = 0; i < clockInFile.size(); i++) {
                    if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                        HorizonClockBean multiBean = new HorizonClockBean();
                        multiBean = readMultiFile(clockInFile.get(i));
                        multiCiList.add(multiBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


/**
 * Parses one clock-in file as JSON; a missing file or a parse failure returns an empty bean, and
 * the reader is closed in both cases.
 */
private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean mMultibean = new HorizonClockBean();
        if (file.exists() && file != null) {
            try {
                Reader jsonReader = CacheUtils.getInstance().readItems(file);
                if (jsonReader != null) {
                    try {
                        mMultibean = GsonUtils.getInstance().fromJson(jsonReader,
                                new TypeToken<HorizonClockBean>() {
                                }.getType());
                    } finally {
                        jsonReader.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return mMultibean;
    }

/**
 * Uppercases job names for sorting and sorts by PinyinComparator, then by DistanceComparator.
 * Collections.sort is stable, so jobs at equal distance keep their name order.
 */
private void initdata() {
        for (int i = 0; i < joblist.size(); i++) {
            String jobName = joblist.get(i).jobName;
            joblist.get(i).setLetters(jobName.toUpperCase());
            joblist.get(i).setItemType(JobLocal.item_type_nomal);
        }
        if (joblist.size() > 0) {
            Collections.sort(joblist, mComparator);
            Collections.sort(joblist, distanceComparator);
        }
    }

/**
 * Parses the job's location JSON; null or empty strings give an empty map.
 */
private Map<String, Object> getSqLoc(String str) {
        Map<String, Object> data = new HashMap<>();
        if (str == null || str.equals("") || str.isEmpty()) {
            return data;
        }
        data = GsonUtils.getInstance().fromJson(str,
                new TypeToken<Map<String, Object>>() {
                }.getType());
        return data;
    }

    /**
     * Delivered on the main thread. The reload is posted only while the fragment is visible,
     * reusing the same GET_DATA message that onResume posts.
     */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents message) {
        // Logs every event but reacts only to "syncMulti".
        Log.e("onStringEventJob", "events= " + message.msg);
        if (message.msg.equals("syncMulti")) {
            if (isRunning) {
                mHandler.sendEmptyMessageDelayed(GET_DATA, 50);
            }
        }
    }

/**
 * Reloads the week start setting and fills daytotal and weektotal from app-wide values only while
 * they are 0.
 */
private void getPreferSucess() {
        weekPo = myApplication.getDefwPo();
        if (daytotal == 0) {
            daytotal = myApplication.getdayTotalTime();
        }
        if (weektotal == 0) {
            weektotal = myApplication.getweekTotalTime();
        }
        Log.e("ovfragment", "getDefwPo=" + myApplication.getDefwPo());
        Log.e("ovfragment", "weekPo=" + weekPo);
    }

/**
 * Only acts when the fragment is visible. It loads the selection, drops deleted jobs, requests a
 * reload and posts GET_DATA after 200 ms, then reapplies the status bar theme.
 */
@Override
    public void onResume() {
        super.onResume();
        Log.e("overview new", "overview new resume");
        if (!isHidden()) {
            isRunning = true;
            myApplication.fastClick = false;
            myApplication = MyApplication.getInstance();
            if (isFirstStart) {
                isFirstStart = false;
                listchooseid = "";
                listchooseidList = new ArrayList<>();
            } else {
                Gson gson = GsonUtils.getInstance();
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                listchooseidList = gson.fromJson(preferences.getString("ovclickids", ""), listType);
            }
            checkedJobDelete();
            needUpdate++;
            // The flag makes the GET_DATA handler reload instead of skipping.
            myApplication.setNeedUpdate(true);
            multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            Log.e("TAG", "重新加载");
            mHandler.sendEmptyMessageDelayed(GET_DATA, 200);
            initBlack2();
        }
    }

/**
 * Hiding stops drawing and dismisses the loader. Showing rereads the selection, reapplies both
 * themes, refreshes the clock buttons and schedules onHiddenShow 100 ms later.
 */
@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("overview new", "hidden changed");
        if (hidden) {
            isRunning = false;
            if (mActivty != null) {
                mActivty.dismissLoadDialog();
            }
        } else {
            Gson gson = GsonUtils.getInstance();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            listchooseidList = gson.fromJson(preferences.getString("ovclickids", ""), listType);

            isRunning = true;
            initBlackView();
            initBlack2();
            updateClockButton();
            checkPermission();
            myApplication = MyApplication.getInstance();
            myApplication.fastClick = false;
            // Pending duodianmC messages are removed first, so repeated show events leave only one
            // queued.
            mHandler.removeMessages(duodianmC);

            if (!duodianCC) {
                duodianCC = true;
            }
            mHandler.sendEmptyMessageDelayed(duodianmC, 100);
        }
    }

/**
 * Loads preferences and the theme choice: 1 light, 2 dark, 0 follow the system. The choice is
 * stored in light_dark so other methods pick matching icons. Under follow-system with an undefined
 * night mode no palette is applied.
 */
private void initBlackView() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        userId = preferences.getString("userId", "");
        int po = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = po;
        Log.e("fgDark", "initBlackViewHidden po= " + po);
        if (po == 1) {// 日间
            initNormal();
        } else if (po == 2) {// 夜间
            initBlack();
        } else if (po == 0) {// 跟随系统
            int uiModea = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiModea == Configuration.UI_MODE_NIGHT_NO) {
                initNormal();
            } else if (uiModea == Configuration.UI_MODE_NIGHT_YES) {
                initBlack();
            }
        }
    }

/**
 * One-time setup after the views exist: subscription file and ad request, viewed times set to now,
 * tab arrays in model order, number formatter, comparators, preferences, layout managers and the
 * adapters that share mColumnTimeBeanList and mEntrysListSelect.
 */
private void initData() {
        transactionFile = new File(getActivity().getExternalFilesDir("TinyHours"), "Subscribe.txt");
        mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
        mAdRequest = new AdRequest.Builder().build();
        curDayTime = System.currentTimeMillis() / 1000;
        curWeekTime = System.currentTimeMillis() / 1000;
        curMonthTime = System.currentTimeMillis() / 1000;
        mTextViews = new TextView[]{mTextViewDay, mTextViewWeek, mTextViewMonth};
        mTextViewsSingle = new TextView[]{mTextViewSingleDay, mTextViewSingleWeek, mTextViewSingleMonth};
        mViewsSummary = new View[]{mLayoutSingleSummaryDay, mLayoutSingleSummaryWeek, mLayoutSingleSummaryMonth};

        preferfile = new File(mActivty.getExternalFilesDir("TinyHours"), "Prefer.txt");

        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        mComparator = new PinyinComparator();
        distanceComparator = new DistanceComparator();
        startTimeComparator = new StartTimeComparator();
        mComparator2 = new TimeComparator2();
        mBtComparator = new BtTimeComparator();

        entryfile = new File(mActivty.getExternalFilesDir("TinyHours"), "Entrys.txt");
        jobfile = new File(mActivty.getExternalFilesDir("TinyHours"), "Job.txt");
        //偏好
        preferences = mActivty.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewToday.setLayoutManager(layoutManager1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewSummary.setLayoutManager(layoutManager2);
        mColumnTimeBeanList = new ArrayList<>();
        mEntrysListSelect = new ArrayList<>();
        // The chart lists scroll neither way, so every column must fit the screen width; the width
        // math in setTuData depends on this.
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager4.setAutoMeasureEnabled(true);
        mRecyclerViewSummaryDay.setLayoutManager(layoutManager4);

        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager5.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager5.setAutoMeasureEnabled(true);
        mRecyclerViewSummaryWeek.setLayoutManager(layoutManager5);

        LinearLayoutManager layoutManager6 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager6.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager6.setAutoMeasureEnabled(true);
        mRecyclerViewSummaryMonth.setLayoutManager(layoutManager6);
        // Week gap: screen width minus 234 dp, converted, divided by the 6 gaps between 7 columns;
        // with a 1080 px screen and a factor of 3 that is 378 px, 126 units, 21 per gap.
        mRecyclerViewSummaryWeek.addItemDecoration(new SpacesHorizontalItemDecoration(UIUtils.px2Dp(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(getActivity(), 234)) / 6, getActivity()));
        mColumnTimeNewWeekAdapter = new ColumnTimeNewWeekMonthAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(getActivity(), 80), mColumnTimeBeanList, time_partCount);
        mRecyclerViewSummaryWeek.setAdapter(mColumnTimeNewWeekAdapter);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewSingleEntries.setLayoutManager(layoutManager3);
        mOverviewNewDetailEntryAdapter = new OverviewNewDetailEntryAdapter(getActivity(), mEntrysListSelect);
        mRecyclerViewSingleEntries.setAdapter(mOverviewNewDetailEntryAdapter);

    }

/**
 * The host must be a MainActivity; any other activity makes this cast throw.
 */
@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivty = (MainActivity) context;
    }

@Override
    public void onDetach() {
        super.onDetach();
        mActivty = null;
    }

    /**
     * 判断是否有使用GPS定位的权限
     */
private boolean checkPermission() {
        // Chooses the extended location permission set above API level P and the basic one
        // otherwise.
        return Build.VERSION.SDK_INT >Build.VERSION_CODES.P ? PermissionManager.checkPermission(mActivty, Constant.LOCATIONMore) :
                PermissionManager.checkPermission(mActivty, Constant.LOCATION);

    }



/**
 * Dispatches every tap by view id. Fast-click checks guard actions that open dialogs or screens;
 * tabs only switch model when it changes; arrows move the viewed period and redraw.
 */
@Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ba_close_ov:
                if(!ClickUtils.isFastClick()) {
                    mLayoutBannerLocal.setVisibility(View.GONE);
                    mLayoutBanner.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_overview_new_banner:
                // The pending duodianm message is removed before a new one is sent, so at most one
                // delayed message is queued however often the banner is tapped.
                mHandler.removeMessages(duodianm);
                // The first tap hides both banners, stores OVERVIEW_BANNER_SHOW so they stay
                // hidden later, and opens a share chooser when the fragment is running and some
                // app can handle it.
                if (!duodianC){
                    duodianC = true;
                    SPUtils.put(getActivity(),"OVERVIEW_BANNER_SHOW",true);
                    if (isRunning){
                        UIUtils.logEvent(getActivity(),"OVERVIEW_BANNER_SHARE");
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Share");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "I'm using Tiny Hours and recommending it to you." +
                                " You can try it at https://share.example/app");
                        if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(Intent.createChooser(shareIntent, "share"));
                        }
                    }
                    mLayoutBannerLocal.setVisibility(View.GONE);
                    mLayoutBanner.setVisibility(View.GONE);
                }
                // Ends the guard 500 ms after the last tap.
                mHandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.rl_fragment_over_view_new_single_switch_job:
            case R.id.iv_fragment_over_view_new_switch_job:
                if (!ClickUtils.isFastClick()) {
                    mActivty.openSlideMenu();
                }
                break;
            // Multi-job tabs do nothing when the chosen model is already active.
            case R.id.tv_fragment_over_view_new_day:
                if(myApplication.getTimeTuModel() != 0) {
                    switchJobType(0);
                }
                break;
            case R.id.tv_fragment_over_view_new_week:
                if(myApplication.getTimeTuModel() != 1) {
                    switchJobType(1);
                }
                break;
            case R.id.tv_fragment_over_view_new_month:
                if(myApplication.getTimeTuModel() != 2) {
                    switchJobType(2);
                }
                break;
            // Single-job tabs always redraw, even for the active model.
            case R.id.tv_overview_new_single_day:
                switchSingleJobType(0);
                break;
            case R.id.tv_overview_new_single_week:
                switchSingleJobType(1);
                break;
            case R.id.tv_overview_new_single_month:
                switchSingleJobType(2);
                break;
            // The arrows shift the viewed period, then changeDate rewrites the header and rebuilds
            // the chart.
            case R.id.iv_overview_new_single_summary_next:
                changeData("NEXT");
                changeDate();
                break;
            case R.id.iv_overview_new_single_summary_last:
                changeData("LAST");
                changeDate();
                break;
            // Taps on the running clock-in row open the clock-out dialog for the first selected
            // job.
            case R.id.ll_overview_new_single_clock_inout:
                if (!ClickUtils.isFastClick()) {
                    //单条计时
                    SPUtils.put(getActivity(), "ovclickid", listchooseidList.get(0));
                    if (clockInFile.size() > 0){
                        mActivty.setUpClockOutDialog2();
                    }
                }
                break;
            case R.id.iv_fragment_over_view_new_summary_last:
                changeSummaryData("LAST");
                changeSummaryDate();
                break;
            case R.id.iv_fragment_over_view_new_summary_next:
                changeSummaryData("NEXT");
                changeSummaryDate();
                break;
            case R.id.rl_overview_new_single_clock:
                if (!ClickUtils.isFastClick()) {
                    // Clocking in or out needs at least one job.
                    if (joblisCount<1){
                        return;
                    }
                    //单条计时
                    SPUtils.put(getActivity(), "ovclickid", listchooseidList.get(0));
                    // Stays true when no running file belongs to the first selected job, which
                    // means a new clock-in.
                    boolean dadada = true;
                    for (int i = 0; i < clockInFile.size(); i++) {
                        if (listchooseidList.get(0).equals(clockInFile.get(i).getName().split(".txt")[0])){
                            dadada = false;
                            break;
                        }
                    }
                    Log.e("TAG","首页single:"+listchooseidList.get(0));
                    if (dadada) {
                        // An allowed clock-in opens the dialog in single-job mode; a refused one
                        // opens the subscription screen.
                        entryLimit = BillingConstants.checkEntryCount(getActivity(), userId, manager, db, transactionFile);
                        if (entryLimit) {
                            myApplication.setSingle_job(0);
                            mActivty.showClockInDialog();
                        } else {
                            startActivity(new Intent(getActivity(), SubscribeActivity.class));
                        }
                    } else {
                        if (clockInFile.size()>0){
                            mActivty.setUpClockOutDialog2();
                        }
                    }
                }

                break;
            case R.id.rl_fragment_overview_new_clock_in:
                if (!ClickUtils.isFastClick()) {
                    if (joblisCount<1){
                        return;
                    }
                    myApplication.setMainActivity(true);
                    myApplication.setExActivity(false);
                    // Tag "0" means a new clock-in; otherwise the first running file's job id
                    // becomes ovclickid before the clock-out dialog opens.
                    if (mImageViewClockIn.getTag().equals("0")) {
                        entryLimit = BillingConstants.checkEntryCount(getActivity(), userId, manager, db, transactionFile);
                        if (entryLimit) {
                            myApplication.setSingle_job(1);
                            mActivty.showClockInDialog();
                        } else {
                            startActivity(new Intent(getActivity(), SubscribeActivity.class));
                        }
                    } else {
                        if (clockInFile.size()>0){
                            Log.e("TAG","文件:"+clockInFile.toString());
                           if (!TextUtils.isEmpty(clockInFile.get(0).getName())) {
                               SPUtils.put(getActivity(), "ovclickid", clockInFile.get(0).getName().split(".txt")[0]);
                               mActivty.setUpClockOutDialog2();
                           }
                        }
                    }
                }
                break;
            case R.id.rl_fragment_overview_new_clock_out:
                if (!ClickUtils.isFastClick()) {
                    if (joblisCount<1){
                        return;
                    }
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    // The folder is relisted before the running-clocks dialog opens.
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    if (clockInFile!=null){
                        myApplication.setMainActivity(true);
                        myApplication.setExActivity(false);
                        mActivty.showClockRunningDialog();
                    }
                }
                break;
        }
    }

/**
 * Writes the multi-job summary header for the viewed period: today, yesterday or tomorrow when the
 * day starts differ by at most 86400 s, then a weekday with the year only when it differs; this,
 * last or next week within 604800 s, then a date range; this, last or next month, then month and
 * year.
 */
private void changeSummaryDate() {
        String timeStr;
        long nowMill = System.currentTimeMillis() / 1000;
        if (myApplication.getTimeTuModel() == 0) {
            String annualTime = UIUtils.timeStampToString(curDayTime, "yyyy");
            String annualTimeNow = UIUtils.timeStampToString(nowMill, "yyyy");
            if (UIUtils.isSameData(nowMill, curDayTime)) {
                timeStr = getString(R.string.MSG_TODAY);
            } else {
                long time = UIUtils.getDayStart(nowMill) - UIUtils.getDayStart(curDayTime);
                if (time > 0 && time <= 86400) {
                    timeStr = getString(R.string.MSG_YESTERDAY);
                } else if (time < 0 && time >= -86400) {
                    timeStr = getString(R.string.MSG_TOMOROW);
                } else {
                    if (annualTime.equals(annualTimeNow)) {
                        timeStr = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d");
                    } else {
                        timeStr = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d, yyyy");

                    }
                }
            }
        } else if (myApplication.getTimeTuModel() == 1) {
            boolean isSameWeek = UIUtils.isSameData(UIUtils.getWeekBegin(nowMill, weekPo), UIUtils.getWeekBegin(curWeekTime, weekPo));
            String beginMonth = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM");
            String endMonth = UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM");
            if (isSameWeek) {
                timeStr = getString(R.string.MSG_THISWEEK);
            } else {
                long time = UIUtils.getWeekBegin(nowMill, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo);
                if (time > 0 && time <= 604800) {
                    timeStr = getString(R.string.MSG_LASTWEEK);
                } else if (time < 0 && time >= -604800) {
                    timeStr = getString(R.string.MSG_NEXTWEEK);
                } else {
                    if (beginMonth.equals(endMonth)) {
                        timeStr = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + "-" +
                                UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, yyyy");
                    } else {
                        timeStr = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + "-" +
                                UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, yyyy");
                    }
                }
            }
        } else if (myApplication.getTimeTuModel() == 2) {
            // isSameMonth returns 0, 1 or -1 for this, last and next month, and anything else for
            // further months.
            int isSameMonth = UIUtils.isSameMonth(curMonthTime, nowMill);
            if (isSameMonth == 0) {
                timeStr = getString(R.string.THISMONTH);
            } else if (isSameMonth == 1) {
                timeStr = getString(R.string.LASTMONTH);
            } else if (isSameMonth == -1) {
                timeStr = getString(R.string.NEXTMONTH);
            } else {
                timeStr = UIUtils.timeStampToString(curMonthTime, "MMMM, yyyy");
            }
        } else {
            timeStr = "";
        }
        mTextViewSummaryToday.setText(timeStr);
    }

/**
 * Moves the summary's viewed period one step and redraws its adapter: 86400 s for a day or 604800
 * s for a week.
 */
private void changeSummaryData(String flag) {
        if (myApplication.getTimeTuModel() == 0) {
            if (flag.equals("LAST")) {
                curDayTime -= 24 * 60 * 60;
            } else {
                curDayTime += 24 * 60 * 60;
            }
            mOverviewNewSummaryAdapter.refreshData(mListsSummary, myApplication.getTimeTuModel(), curDayTime);
        } else if (myApplication.getTimeTuModel() == 1) {
            if (flag.equals("LAST")) {
                curWeekTime -= 24 * 60 * 60 * 7;
            } else {
                curWeekTime += 24 * 60 * 60 * 7;
            }
            mOverviewNewSummaryAdapter.refreshData(mListsSummary, myApplication.getTimeTuModel(), curWeekTime);
        } else if (myApplication.getTimeTuModel() == 2) {
            if (flag.equals("LAST")) {
                // Months step through their bounds: one day before the month start lands in the
                // previous month, and one day after the month end lands in the next, so a month is
                // never skipped as adding 30 days could.
                curMonthTime = UIUtils.getMonthBegin(curMonthTime) - 3600 * 24;
            } else {
                curMonthTime = UIUtils.getMonthEnd(curMonthTime) + 3600 * 24;
            }
            mOverviewNewSummaryAdapter.refreshData(mListsSummary, myApplication.getTimeTuModel(), curMonthTime);
        }
    }

    /**
     * 检查是否有需要删除的job
     */
private void checkedJobDelete() {

        // Removes selected job ids that are gone from the job table, picks the first job by name
        // when none remain, writes the list back to ovclickids and clears ovclickid. MainRefresh
        // is posted only when something was removed. Without an activity or a selection it does
        // nothing.
        Log.e("TAG", "检查job删除了没有");
        if (mActivty == null) {
            return;
        }
        if (listchooseidList != null && listchooseidList.size() > 0) {

            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();

            boolean needCheck = false;
            // Removing through the iterator avoids the ConcurrentModificationException a list
            // removal inside a for-each loop would raise.
            for (Iterator<String> iterator = listchooseidList.iterator(); iterator.hasNext(); ) {
                String jobId = iterator.next();
                Cursor cursor = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", jobId},
                        null, null, null);
                try {
                    boolean flag = false;
                    while (cursor.moveToNext()) {
                        flag = true;
                    }
                    // A job counts as present when at least one non-deleted row with its id
                    // exists.
                    if (!flag) {
                        needCheck = true;
                        iterator.remove();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "出错了!");
                } finally {
                    cursor.close();
                }
            }
            Log.e("TAG", "最后:" + listchooseidList);

            if (listchooseidList.size() == 0) {
                Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
                try {
                    List<JobLocal> jobs = new ArrayList<>();
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        JobLocal jobLocal = new JobLocal();
                        jobLocal.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                        jobLocal.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                        jobs.add(jobLocal);
                        cursor.moveToNext();
                    }
                    Log.e("TAG", "重新查找的:" + jobs);
                    // With no jobs at all the selection stays empty.
                    if (jobs.size() > 0) {
                        Collections.sort(jobs, mComparator);
                        listchooseidList.add(jobs.get(0).jobId);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "重新查找出错!" + e.toString());
                } finally {
                    cursor.close();
                }
            }
            editor.putString("ovclickids", GsonUtils.getInstance().toJson(listchooseidList));
            editor.commit();
            // listchooseid is reset here, so the next load takes its ids from ovclickids.
            listchooseid = "";
            editor.putString("ovclickid", listchooseid);
            editor.commit();
            if (needCheck) {
                EventBus.getDefault().post(new MainRefresh(true));
            }
            manager.CloseDb(db);
        }
    }


    /**
     * 切换job模式  //选中 0,1,2
     *
     * @param type
     */
private void switchJobType(int type) {
        // Highlights the chosen multi-job tab, stores the model and rebuilds the summary lists for
        // that model's viewed time, then rewrites the header.
        for (int i = 0; i < mTextViews.length; i++) {
            if (type == i) {
                mTextViews[i].setSelected(true);
                UIUtils.setTypeFace(getActivity(), "bold", mTextViews[i]);
            } else {
                mTextViews[i].setSelected(false);
                UIUtils.setTypeFace(getActivity(), "semibold", mTextViews[i]);
            }
        }
        myApplication.setTimeTuModel(type);

        // 重新加载列表数据
        initTimeTuList(entrysList, type == 0 ? curDayTime : type == 1 ? curWeekTime : curMonthTime);

        changeSummaryDate();
    }

/**
 * Highlights the chosen single-job tab, shows its summary container and hides the other two,
 * stores the model, then rebuilds the chart through changeDate. mTextViews has the same length as
 * the single-job arrays, so the loop covers all three.
 */
private void switchSingleJobType(int type){
        for (int i=0;i<mTextViews.length;i++) {
            if (type == i) {
                mTextViewsSingle[i].setSelected(true);
                UIUtils.setTypeFace(getActivity(), "bold", mTextViewsSingle[i]);
                mViewsSummary[i].setVisibility(View.VISIBLE);
            } else {
                mTextViewsSingle[i].setSelected(false);
                UIUtils.setTypeFace(getActivity(), "semibold", mTextViewsSingle[i]);
                mViewsSummary[i].setVisibility(View.GONE);
            }

        }
        myApplication.setTimeTuModel(type);
        changeDate();
    }

    // time model: 0 = day, 1 = week, 2 = month
private void changeDate(){
        // Writes the single-job header for the viewed period: a date or date range in dateString
        // and a relative label in selectString, using the same day, week and month rules as
        // changeSummaryDate. It then rebuilds the chart at the current model's viewed time.
        long curTime = System.currentTimeMillis()/1000;
        String dateString = "", selectString = "";
        if(myApplication.getTimeTuModel() == 0){
            if(UIUtils.timeStampToString(curDayTime, "yyyy").equals(UIUtils.timeStampToString(curTime, "yyyy"))) {
                dateString = UIUtils.timeStampToString(curDayTime, "MMMM d");
            }else{
                dateString = UIUtils.timeStampToString(curDayTime, "MMMM d, yyyy");
            }

            if(UIUtils.isSameData(curTime, curDayTime)) {
                selectString = getString(R.string.MSG_TODAY);
            }else{
                if(UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) > 0 && UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) <= 86400){
                    selectString = getString(R.string.MSG_YESTERDAY);
                }else if(UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) < 0 && UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) >= -86400){
                    selectString = getString(R.string.MSG_TOMOROW);
                }else{
                    if(UIUtils.timeStampToString(curDayTime, "yyyy").equals(UIUtils.timeStampToString(curTime, "yyyy"))) {
                        selectString = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d");
                    }else {
                        selectString = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d, yyyy");
                    }
                }
            }
        }else if(myApplication.getTimeTuModel() == 1){
            boolean isToday = UIUtils.isSameData(UIUtils.getWeekBegin(curTime, weekPo), UIUtils.getWeekBegin(curWeekTime, weekPo));
            String timeString1 = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM");
            String timeString2 = UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM");
            // The range repeats the month on the right only when the week crosses a month
            // boundary. Within one month it reads "MMMM d - d, yyyy", and across two it reads
            // "MMMM d - MMMM d, yyyy".
            dateString = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d")
                    +" - "+ (timeString1.equals(timeString2)?UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, yyyy"):UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, yyyy"));

            if(isToday) {
                selectString = getString(R.string.MSG_THISWEEK);
            }else{
                if(UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) > 0&&UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) <= 604800){
                    selectString = getString(R.string.MSG_LASTWEEK);
                }else if(UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) < 0&&UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) >= -604800){
                    selectString = getString(R.string.MSG_NEXTWEEK);
                }else {
                    selectString = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + " - " + (timeString1.equals(timeString2) ? UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, yyyy") : UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, yyyy"));
                }
            }
        }else if(myApplication.getTimeTuModel() == 2){
            int monthString = UIUtils.isSameMonth(curMonthTime, curTime);
            dateString = UIUtils.timeStampToString(curMonthTime , "MMMM, yyyy");

            if(monthString == 0) {
                selectString = getString(R.string.THISMONTH);
            }else{
                if(monthString == 1){
                    selectString = getString(R.string.LASTMONTH);
                }else if(monthString == -1){
                    selectString = getString(R.string.NEXTMONTH);
                }else{
                    selectString = UIUtils.timeStampToString(curMonthTime , "MMMM, yyyy");
                }
            }
        }

        mTextViewSingleSwitchDate.setText(selectString);
        mTextViewSingleWMDate.setText(dateString);
        mTextViewSingleDayDate.setText(dateString);
        initTuData(myApplication.getTimeTuModel() == 0 ? curDayTime : (myApplication.getTimeTuModel() == 1? curWeekTime: curMonthTime ));
    }

/**
 * Moves the single-job viewed period one step; it shares curDayTime, curWeekTime and curMonthTime
 * with the summary, so both views move.
 */
private void changeData(String direction){
        if(myApplication.getTimeTuModel() == 0){
            if(direction.equals("LAST")){
                curDayTime = curDayTime - 86400;
            }else{
                curDayTime = curDayTime + 86400;
            }
        }else if(myApplication.getTimeTuModel() == 1){
            if(direction.equals("LAST")){
                curWeekTime = curWeekTime - 604800;
            }else{
                curWeekTime = curWeekTime+604800;
            }
        }else if(myApplication.getTimeTuModel() == 2){
            if(direction.equals("LAST")){
                // One day before the month start lands in the previous month, and one day after
                // the month end in the next.
                curMonthTime = UIUtils.getMonthBegin(curMonthTime)-86400;
            }else{
                curMonthTime = UIUtils.getMonthEnd(curMonthTime)+86400;
            }
        }
    }

/**
 * Dark palette for both layouts: backgrounds, text colors, icons and chart lines.
 */
private void initBlack() {
        mFrameLayout.setBackgroundResource(R.color.color_121212);
        mRootView.setBackgroundResource(R.color.color_121212);
        mLayoutMultiJob.setBackgroundResource(R.color.color_121212);
        mAppBarLayoutMulti.setBackgroundResource(R.color.color_121212);

        //switch job
        mImageViewSwitchJob.setBackgroundResource(R.mipmap.switch_job_40_dark);
        mRelativeLayoutSwitchJob.setBackgroundResource(R.drawable.bg_overview_new_detail_clock_dark);
        mTextViewJobName.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewToday.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mLayoutSum.setBackgroundResource(R.drawable.bg_over_view_new_sum_dark);
        mLayoutSumData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total_dark);
        mTextViewSum.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSumDate.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSumPrice.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mTextViewSummary.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewDay.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewWeek.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewMonth.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewDay.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewWeek.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewMonth.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mViewWeekLine.setBackgroundResource(R.drawable.bg_view_line_dark);
        mViewMonthLine.setBackgroundResource(R.drawable.bg_view_line_dark);
        mLayoutSummary.setBackgroundResource(R.drawable.bg_over_view_new_sum_dark);
        mLayoutSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total_dark);
        mImageViewSummaryLast.setBackgroundResource(R.mipmap.previous_dark);
        mImageViewSummaryNext.setBackgroundResource(R.mipmap.next_dark);
        mTextViewSummaryToday.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummarySum.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryHours.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryPrice.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mRecyclerViewToday.setBackgroundResource(R.drawable.bg_over_view_new_sum_rv_dark);

        //cardview clockin
        mCardView.setCardBackgroundColor(getResources().getColor(R.color.color_222222));
        mLinearLayoutCardview.setBackgroundResource(R.drawable.bg_overview_new_clock_dark);
        mImageViewClockIn.setBackgroundResource(R.mipmap.clock_in_dark);
        mImageViewClockOut.setBackgroundResource(R.mipmap.clocks_dark);
        mViewCardviewLine.setBackgroundResource(R.color.color_2e2e2e);
        mTextViewClockOut.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        //init single job
        mLayoutSingleJob.setBackgroundResource(R.color.color_121212);
        mAppBarLayoutSingle.setBackgroundResource(R.color.color_121212);
        //switch job
        mImageViewSingleSwitchJob.setBackgroundResource(R.mipmap.switch_job_40_dark);
        mTextViewSingleJobName.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mImageViewSingleClock.setBackgroundResource(R.drawable.selector_overview_new_detail_clock_dark);

        mTextViewSingleDay.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewSingleWeek.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewSingleMonth.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewSingleDay.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleWeek.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleMonth.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mLayoutSingleSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total_dark);
        mImageViewSingleSwitchLast.setBackgroundResource(R.mipmap.previous_32_dark);
        mImageViewSingleSwitchNext.setBackgroundResource(R.mipmap.next_32_dark);
        mTextViewSingleSwitchDate.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mLayoutSingleSummaryDay.setBackgroundResource(R.color.color_1e1e1e);
        mLayoutSingleSummaryWeek.setBackgroundResource(R.color.color_1e1e1e);
        mLayoutSingleSummaryMonth.setBackgroundResource(R.color.color_1e1e1e);
        mImageViewBanner.setImageResource(R.mipmap.banner_overview_dark);
        mTextViewSummaryDay1.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay2.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay3.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay4.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay5.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay6.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay7.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mTextViewSummaryDayNoData.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryDayNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data_dark);
        mTextViewSummaryWeekNoData.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryWeekNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data_dark);
        mTextViewSummaryMonthNoData.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryMonthNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data_dark);
        mViewSummaryDay1.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay2.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay3.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay4.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay5.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay6.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay7.setBackgroundResource(R.color.color_272727);

        mViewSummaryDay11.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay22.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay33.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay44.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay55.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay66.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay77.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);

        mLinearLayoutSingleSummaryJob.setBackgroundResource(R.drawable.bg_overview_new_detail_summary_dark);
        mTextViewSingleWMDate.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleWMHour.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSingleWMMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));
        mTextViewSingleDayDate.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleDayHour.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleDayMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));

        mViewSingleSummaryLine1.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine2.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine3.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine4.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine5.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine6.setBackgroundResource(R.color.color_272727);

        mTextViewSingleTotalDuration.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleTotalDurationData.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleBreak.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleBreakData.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSinglePaid.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSinglePaidData.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSinglePaidTips.setTextColor(getResources().getColor(R.color.color_a0a0a0));

        mTextViewSingleNormal.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleNormalHours.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSingleNormalMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));
        mTextViewSingleDaily.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleDailyHours.setTextColor(getResources().getColor(R.color.color_0b79ab));
        mTextViewSingleDailyMoney.setTextColor(getResources().getColor(R.color.color_3d8f1c));
        mTextViewSingleWeekly.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleWeeklyHours.setTextColor(getResources().getColor(R.color.color_0b79ab));
        mTextViewSingleWeeklyMoney.setTextColor(getResources().getColor(R.color.color_3d8f1c));

        mTextViewSingleDoublePayTips.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleEntries.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mLinearLayoutSingleEntriesClockIn.setBackgroundResource(R.drawable.bg_overview_new_detail_summary_dark);
        mTextViewSingleEntriesClockIn.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleEntriesClockInMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));
        mTextViewSingleEntriesClockInH.setTextColor(getResources().getColor(R.color.color_ffffff));
        mTextViewSingleEntriesClockInMaohao.setTextColor(getResources().getColor(R.color.color_383838));
        mTextViewSingleEntriesClockInMin.setTextColor(getResources().getColor(R.color.color_ffffff));
        mFrameLayoutSingleEntriesClockInH.setBackgroundResource(R.drawable.bg_clockin_dark);
        mFrameLayoutSingleEntriesClockInMin.setBackgroundResource(R.drawable.bg_clockin_dark);
        mRecyclerViewSingleEntries.setBackgroundResource(R.drawable.bg_overview_new_detail_summary_dark);
    }

	/**
	 * 黑色主題2
	 */
	private void initBlack2(){
		// Status bar for the theme: light gets a translucent, immersive bar with dark icons, dark
		// gets a non-immersive bar in the dark background color, and follow-system picks one of
		// these by night mode.
		preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
		// 0: follow system, 1: light, 2: dark
		int theme = preferences.getInt(myApplication.black_theme, 0);

		if (theme == 1){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
			return;
		}
		if (theme == 2){
			StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
			StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
			return;
		}

		if (theme == 0){
			int currentNightMode = getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
			switch (currentNightMode) {
				case Configuration.UI_MODE_NIGHT_NO: // 日间模式
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					}
					StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
					break;
				case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
					StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
					StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
					break;
			}
		}

	}

	/**
	 * 默认主题
	 */
	private void initNormal(){
		// Light palette for both layouts, matching the views set by initBlack.
		mFrameLayout.setBackgroundResource(R.color.main_white);
		mRootView.setBackgroundResource(R.color.main_white);

		mLayoutMultiJob.setBackgroundResource(R.color.main_white);
		mAppBarLayoutMulti.setBackgroundResource(R.color.main_white);
		mImageViewSwitchJob.setBackgroundResource(R.mipmap.switch_job_40);
		mRelativeLayoutSwitchJob.setBackgroundResource(R.drawable.bg_overview_new_detail_clock);
		mTextViewJobName.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewToday.setTextColor(getResources().getColor(R.color.color_222222));

		mLayoutSum.setBackgroundResource(R.drawable.bg_over_view_new_sum);
		mLayoutSumData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total);

		mTextViewSum.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSumDate.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSumPrice.setTextColor(getResources().getColor(R.color.color_222222));


		mTextViewSummary.setTextColor(getResources().getColor(R.color.color_222222));

		mTextViewDay.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewWeek.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewMonth.setBackgroundResource(R.drawable.selector_main_day);
		mViewWeekLine.setBackgroundResource(R.drawable.bg_view_line);
		mViewMonthLine.setBackgroundResource(R.drawable.bg_view_line);

		mTextViewSingleDay.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleWeek.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleMonth.setTextColor(getResources().getColor(R.color.color_222222));

		mTextViewDay.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewWeek.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewMonth.setTextColor(getResources().getColor(R.color.color_222222));

		mLayoutSummary.setBackgroundResource(R.drawable.bg_over_view_new_sum);
		mLayoutSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total);

		mImageViewSummaryLast.setBackgroundResource(R.mipmap.previous);
		mImageViewSummaryNext.setBackgroundResource(R.mipmap.next);

		mTextViewSummaryToday.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummarySum.setTextColor(getResources().getColor(R.color.color_b8b8b8));

		mTextViewSummaryHours.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryPrice.setTextColor(getResources().getColor(R.color.color_222222));

		mRecyclerViewToday.setBackgroundResource(R.drawable.bg_over_view_new_sum_rv);

		mCardView.setCardBackgroundColor(getResources().getColor(R.color.main_white));
		mLinearLayoutCardview.setBackgroundResource(R.drawable.bg_overview_new_clock);
		mImageViewClockIn.setBackgroundResource(R.mipmap.clock_in);
		mImageViewClockOut.setBackgroundResource(R.mipmap.clocks);
		mViewCardviewLine.setBackgroundResource(R.color.color_e0e0e0);
		mTextViewClockOut.setTextColor(getResources().getColor(R.color.color_222222));

		mLayoutSingleJob.setBackgroundResource(R.color.main_white);
		mAppBarLayoutSingle.setBackgroundResource(R.color.main_white);

		mImageViewSingleSwitchJob.setBackgroundResource(R.mipmap.switch_job_40);

		mTextViewSingleJobName.setTextColor(getResources().getColor(R.color.color_222222));

		mImageViewSingleClock.setBackgroundResource(R.drawable.selector_overview_new_detail_clock);

		mTextViewSingleDay.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewSingleWeek.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewSingleMonth.setBackgroundResource(R.drawable.selector_main_day);

		mLayoutSingleSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total);

		mImageViewSingleSwitchLast.setBackgroundResource(R.mipmap.previous_32);
		mImageViewSingleSwitchNext.setBackgroundResource(R.mipmap.next_32);

		mTextViewSingleSwitchDate.setTextColor(getResources().getColor(R.color.color_222222));

		mLayoutSingleSummaryDay.setBackgroundResource(R.color.color_fafafa);
		mLayoutSingleSummaryWeek.setBackgroundResource(R.color.color_fafafa);
		mLayoutSingleSummaryMonth.setBackgroundResource(R.color.color_fafafa);

		mImageViewBanner.setImageResource(R.mipmap.banner_overview);


		mTextViewSummaryDay1.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay2.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay3.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay4.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay5.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay6.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay7.setTextColor(getResources().getColor(R.color.color_222222));

		mTextViewSummaryDayNoData.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSummaryDayNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data);
		mTextViewSummaryWeekNoData.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSummaryWeekNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data);
		mTextViewSummaryMonthNoData.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSummaryMonthNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data);

		mViewSummaryDay1.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay2.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay3.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay4.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay5.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay6.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay7.setBackgroundResource(R.color.color_ededed);

		mViewSummaryDay11.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay22.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay33.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay44.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay55.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay66.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay77.setBackgroundResource(R.drawable.bg_dashline_landscape);

		mLinearLayoutSingleSummaryJob.setBackgroundResource(R.drawable.bg_overview_new_detail_summary);

		mTextViewSingleWMDate.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleWMHour.setTextColor(getResources().getColor(R.color.color_008cd8));
		mTextViewSingleWMMoney.setTextColor(getResources().getColor(R.color.color_44ad43));

		mTextViewSingleDayDate.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleDayHour.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleDayMoney.setTextColor(getResources().getColor(R.color.color_44ad43));

		mViewSingleSummaryLine1.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine2.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine3.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine4.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine5.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine6.setBackgroundResource(R.color.color_ededed);

		mTextViewSingleTotalDuration.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleTotalDurationData.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleBreak.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleBreakData.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSinglePaid.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSinglePaidData.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSinglePaidTips.setTextColor(getResources().getColor(R.color.color_222222));

		mTextViewSingleNormal.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleNormalHours.setTextColor(getResources().getColor(R.color.color_008cd8));
		mTextViewSingleNormalMoney.setTextColor(getResources().getColor(R.color.color_44ad43));
		mTextViewSingleDaily.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleDailyHours.setTextColor(getResources().getColor(R.color.color_00598a));
		mTextViewSingleDailyMoney.setTextColor(getResources().getColor(R.color.color_066d05));
		mTextViewSingleWeekly.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleWeeklyHours.setTextColor(getResources().getColor(R.color.color_00598a));
		mTextViewSingleWeeklyMoney.setTextColor(getResources().getColor(R.color.color_066d05));
		mTextViewSingleDoublePayTips.setTextColor(getResources().getColor(R.color.color_b8b8b8));

		mTextViewSingleEntries.setTextColor(getResources().getColor(R.color.color_222222));
		mLinearLayoutSingleEntriesClockIn.setBackgroundResource(R.drawable.bg_overview_new_detail_summary);
		mTextViewSingleEntriesClockIn.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleEntriesClockInMoney.setTextColor(getResources().getColor(R.color.color_44ad43));
		mTextViewSingleEntriesClockInH.setTextColor(getResources().getColor(R.color.color_ffffff));
		mTextViewSingleEntriesClockInMaohao.setTextColor(getResources().getColor(R.color.color_121212));
		mTextViewSingleEntriesClockInMin.setTextColor(getResources().getColor(R.color.color_ffffff));

		mFrameLayoutSingleEntriesClockInH.setBackgroundResource(R.drawable.bg_clockin);
		mFrameLayoutSingleEntriesClockInMin.setBackgroundResource(R.drawable.bg_clockin);
		mRecyclerViewSingleEntries.setBackgroundResource(R.drawable.bg_overview_new_detail_summary);
	}

    /**
     * 初始化UI控件
     */
private void initView() {
        // multi job view
        mFrameLayout = mRootView.findViewById(R.id.fl_ov_new);
        // Both layouts live in one tree, so every view is found on each call regardless of which
        // layout shows; later code assumes none of these lookups returned null.
        mLayoutMultiJob = mRootView.findViewById(R.id.ll_fragment_over_view_new_multi_job);
        mAppBarLayoutMulti = mRootView.findViewById(R.id.appbar_fragment_over_view_new);
        mImageViewSwitchJob = mRootView.findViewById(R.id.iv_fragment_over_view_new_switch_job);
        mTextViewJobName = mRootView.findViewById(R.id.tv_fragment_over_view_new_job_name);
        mTextViewToday = mRootView.findViewById(R.id.tv_fragment_over_new_today);
        mLayoutSum = mRootView.findViewById(R.id.ll_fragment_over_view_new_sum);
        mLayoutSumData = mRootView.findViewById(R.id.rl_fragment_over_view_new_sum_data);

        mLinearLayoutData = mRootView.findViewById(R.id.ll_overview_new_single_data);

        mTextViewSum = mRootView.findViewById(R.id.tv_fragment_over_view_new_sum);
        mTextViewSumDate = mRootView.findViewById(R.id.tv_fragment_over_view_new_sum_date);
        mTextViewSumPrice = mRootView.findViewById(R.id.tv_fragment_over_view_new_sum_price);
        mRecyclerViewToday = mRootView.findViewById(R.id.rv_fragment_over_view_new_sum);
        mLayoutSummary = mRootView.findViewById(R.id.ll_fragment_over_view_new_summary);
        mTextViewSummary = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary);
        mTextViewDay = mRootView.findViewById(R.id.tv_fragment_over_view_new_day);
        mTextViewWeek = mRootView.findViewById(R.id.tv_fragment_over_view_new_week);
        mTextViewMonth = mRootView.findViewById(R.id.tv_fragment_over_view_new_month);
        mViewWeekLine = mRootView.findViewById(R.id.view_overview_new_single_summary_week_landscape_line);
        mViewMonthLine = mRootView.findViewById(R.id.view_overview_new_single_summary_month_landscape_line);
        mLayoutSummaryData = mRootView.findViewById(R.id.ll_fragment_over_view_new_summary_data);
        mImageViewSummaryLast = mRootView.findViewById(R.id.iv_fragment_over_view_new_summary_last);
        mTextViewSummaryToday = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_d_w_m);
        mImageViewSummaryNext = mRootView.findViewById(R.id.iv_fragment_over_view_new_summary_next);
        mTextViewSummarySum = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_text);
        mTextViewSummaryHours = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_hours);
        mTextViewSummaryPrice = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_prices);
        mRecyclerViewSummary = mRootView.findViewById(R.id.rv_fragment_over_view_new_summary);
        mRelativeLayoutSwitchJob = mRootView.findViewById(R.id.rl_fragment_over_view_new_switch_job);
        mCardView = mRootView.findViewById(R.id.cardview_overview_new);
        mLinearLayoutCardview = mRootView.findViewById(R.id.ll_fragment_overview_new_clock);
        mImageViewClockIn = mRootView.findViewById(R.id.iv_fragment_overview_new_clock_in);
        mImageViewClockOut = mRootView.findViewById(R.id.iv_fragment_overview_new_clock_out);
        mViewCardviewLine = mRootView.findViewById(R.id.view_fragment_overview_new_clock_line);
        mTextViewClockOut = mRootView.findViewById(R.id.tv_fragment_overview_new_clock_out);
        mRelativeLayoutClockIn = mRootView.findViewById(R.id.rl_fragment_overview_new_clock_in);
        mRelativeLayoutClockOut = mRootView.findViewById(R.id.rl_fragment_overview_new_clock_out);

        // single job view
        mLayoutSingleJob = mRootView.findViewById(R.id.ll_fragment_over_view_new_single_job);
        mAppBarLayoutSingle = mRootView.findViewById(R.id.appbar_overview_new_single);
        mLayoutSingleSwitchJob = mRootView.findViewById(R.id.rl_fragment_over_view_new_single_switch_job);
        mImageViewSingleSwitchJob = mRootView.findViewById(R.id.iv_fragment_over_view_new_single_switch_job);
        mTextViewSingleJobName = mRootView.findViewById(R.id.tv_overview_new_single_job_name);
        mLayoutSingleClock = mRootView.findViewById(R.id.rl_overview_new_single_clock);
        mImageViewSingleClock = mRootView.findViewById(R.id.iv_overview_new_single_clock);
        mTextViewSingleDay = mRootView.findViewById(R.id.tv_overview_new_single_day);
        mTextViewSingleWeek = mRootView.findViewById(R.id.tv_overview_new_single_week);
        mTextViewSingleMonth = mRootView.findViewById(R.id.tv_overview_new_single_month);
        mLayoutSingleSummaryData = mRootView.findViewById(R.id.ll_overview_new_single_summary_data);
        mImageViewSingleSwitchLast = mRootView.findViewById(R.id.iv_overview_new_single_summary_last);
        mImageViewSingleSwitchNext = mRootView.findViewById(R.id.iv_overview_new_single_summary_next);
        mTextViewSingleSwitchDate = mRootView.findViewById(R.id.tv_overview_new_single_summary_d_w_m);
        mLayoutSingleSummaryDay = mRootView.findViewById(R.id.rl_overview_new_single_summary_day);
        mLayoutSingleSummaryWeek = mRootView.findViewById(R.id.rl_overview_new_single_summary_week);
        mLayoutSingleSummaryMonth = mRootView.findViewById(R.id.rl_overview_new_single_summary_month);

        // banner
        mLayoutBanner = mRootView.findViewById(R.id.rl_overview_new_banner);
        mLayoutBannerLocal = mRootView.findViewById(R.id.rl_overview_new_banner_local);
        mImageViewBanner = mRootView.findViewById(R.id.iv_overview_new_banner);
        mAdView = mRootView.findViewById(R.id.adView_overview_new);
        mLayoutBannerClose = mRootView.findViewById(R.id.ba_close_ov);

        // summary detail
        mTextViewSummaryDay1 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_1);
        mTextViewSummaryDay2 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_2);
        mTextViewSummaryDay3 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_3);
        mTextViewSummaryDay4 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_4);
        mTextViewSummaryDay5 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_5);
        mTextViewSummaryDay6 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_6);
        mTextViewSummaryDay7 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_7);
        mTextViewSummaryDayNoData = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_nodata);

        mTextViewSummaryWeekNoData = mRootView.findViewById(R.id.tv_overview_new_detail_summary_week_nodata);
        mTextViewSummaryMonthNoData = mRootView.findViewById(R.id.tv_overview_new_detail_summary_month_nodata);

        mViewSummaryDay1 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_1);
        mViewSummaryDay2 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_2);
        mViewSummaryDay3 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_3);
        mViewSummaryDay4 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_4);
        mViewSummaryDay5 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_5);
        mViewSummaryDay6 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_6);
        mViewSummaryDay7 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_7);
        mViewSummaryDay11 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_11);
        mViewSummaryDay22 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_22);
        mViewSummaryDay33 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_33);
        mViewSummaryDay44 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_44);
        mViewSummaryDay55 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_55);
        mViewSummaryDay66 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_66);
        mViewSummaryDay77 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_77);

        mRecyclerViewSummaryDay = mRootView.findViewById(R.id.rv_overview_new_single_summary_day);
        mRecyclerViewSummaryWeek = mRootView.findViewById(R.id.rv_overview_new_single_summary_week);
        mRecyclerViewSummaryMonth = mRootView.findViewById(R.id.rv_overview_new_single_summary_month);

        mLinearLayoutSingleSummaryJob = mRootView.findViewById(R.id.ll_overview_new_single_job_summary);
        mLinearLayoutSingleSummaryWM = mRootView.findViewById(R.id.ll_overview_new_single_summary_wm_hp);
        mLinearLayoutSingleSummaryDay = mRootView.findViewById(R.id.ll_overview_new_single_summary_day_hp);

        mTextViewSingleWMDate = mRootView.findViewById(R.id.tv_overview_new_single_summary_wm_date);
        mTextViewSingleWMHour = mRootView.findViewById(R.id.tv_overview_new_single_summary_wm_hour);
        mTextViewSingleWMMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_wm_price);

        mTextViewSingleDayDate = mRootView.findViewById(R.id.tv_overview_new_single_summary_day_date);
        mTextViewSingleDayHour = mRootView.findViewById(R.id.tv_overview_new_single_summary_day_hour);
        mTextViewSingleDayMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_day_price);

        mCircleWorkHoursViewSingleDay = mRootView.findViewById(R.id.cwh_overview_new_single_summary_day);

        mViewSingleSummaryLine1 = mRootView.findViewById(R.id.view_overview_new_single_summary_line1);
        mViewSingleSummaryLine2 = mRootView.findViewById(R.id.view_overview_new_single_summary_line2);
        mViewSingleSummaryLine3 = mRootView.findViewById(R.id.view_overview_new_single_summary_line3);
        mViewSingleSummaryLine4 = mRootView.findViewById(R.id.view_overview_new_single_summary_line4);
        mViewSingleSummaryLine5 = mRootView.findViewById(R.id.view_overview_new_single_summary_line5);
        mViewSingleSummaryLine6 = mRootView.findViewById(R.id.view_overview_new_single_summary_line6);

        mTextViewSingleTotalDuration = mRootView.findViewById(R.id.tv_overview_new_single_summary_total_duration);
        mTextViewSingleTotalDurationData = mRootView.findViewById(R.id.tv_overview_new_single_summary_total_duration_data);
        mTextViewSingleBreak = mRootView.findViewById(R.id.tv_overview_new_single_summary_break);
        mTextViewSingleBreakData = mRootView.findViewById(R.id.tv_overview_new_single_summary_break_data);
        mTextViewSinglePaid = mRootView.findViewById(R.id.tv_overview_new_single_summary_paid);
        mTextViewSinglePaidData = mRootView.findViewById(R.id.tv_overview_new_single_summary_paid_data);
        mTextViewSinglePaidTips = mRootView.findViewById(R.id.tv_overview_new_single_summary_paid_tips);
        mTextViewSingleNormal = mRootView.findViewById(R.id.tv_overview_new_single_summary_normal);
        mTextViewSingleNormalHours = mRootView.findViewById(R.id.tv_overview_new_single_summary_normal_hours);
        mTextViewSingleNormalMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_normal_price);
        mTextViewSingleDaily = mRootView.findViewById(R.id.tv_overview_new_single_summary_daily);
        mTextViewSingleDailyHours = mRootView.findViewById(R.id.tv_overview_new_single_summary_daily_hours);
        mTextViewSingleDailyMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_daily_price);
        mTextViewSingleWeekly = mRootView.findViewById(R.id.tv_overview_new_single_summary_weekly);
        mTextViewSingleWeeklyHours = mRootView.findViewById(R.id.tv_overview_new_single_summary_weekly_hours);
        mTextViewSingleWeeklyMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_weekly_price);
        mTextViewSingleDoublePayTips = mRootView.findViewById(R.id.tv_overview_new_single_summary_tips);
        mTextViewSingleEntries = mRootView.findViewById(R.id.tv_overview_new_single_summary_entries);

        mLinearLayoutSingleDaily = mRootView.findViewById(R.id.ll_overview_new_single_summary_daily);
        mLinearLayoutSingleWeekly = mRootView.findViewById(R.id.ll_overview_new_single_summary_weekly);
        mLinearLayoutSingleEntriesClockIn = mRootView.findViewById(R.id.ll_overview_new_single_clock_inout);
        mTextViewSingleEntriesClockIn = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_title);
        mTextViewSingleEntriesClockInMoney = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_price);
        mTextViewSingleEntriesClockInH = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_hour);
        mTextViewSingleEntriesClockInMaohao = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_maohao);
        mTextViewSingleEntriesClockInMin = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_min);
        mFrameLayoutSingleEntriesClockInH = mRootView.findViewById(R.id.fl_overview_new_single_clock_inout_hour);
        mFrameLayoutSingleEntriesClockInMin = mRootView.findViewById(R.id.fl_overview_new_single_clock_inout_min);

        mRecyclerViewSingleEntries = mRootView.findViewById(R.id.rv_overview_new_single_entry);

    }

/**
 * Registers this fragment as click listener for every tappable view, then reacts to ad events: a
 * loaded ad shows only for unsubscribed users, while a closed or failed ad hides the ad view and
 * shows the local banner unless it was tapped before.
 */
private void setListener() {
    mImageViewSwitchJob.setOnClickListener(this);
    mTextViewDay.setOnClickListener(this);
    mTextViewWeek.setOnClickListener(this);
    mTextViewMonth.setOnClickListener(this);
    mImageViewSummaryLast.setOnClickListener(this);
    mImageViewSummaryNext.setOnClickListener(this);

    mRelativeLayoutClockIn.setOnClickListener(this);
    mRelativeLayoutClockOut.setOnClickListener(this);

    mLayoutSingleSwitchJob.setOnClickListener(this);
    mLayoutSingleClock.setOnClickListener(this);

    mTextViewSingleDay.setOnClickListener(this);
    mTextViewSingleWeek.setOnClickListener(this);
    mTextViewSingleMonth.setOnClickListener(this);
    mImageViewSingleSwitchLast.setOnClickListener(this);
    mImageViewSingleSwitchNext.setOnClickListener(this);
    mLinearLayoutSingleEntriesClockIn.setOnClickListener(this);
    mLayoutBanner.setOnClickListener(this);
    mLayoutBannerClose.setOnClickListener(this);

        // Each callback reads OVERVIEW_BANNER_SHOW again so a tap made after the ad loaded is
        // respected.
        mAdView.setAdListener(new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            Log.e("TAG","点击了广告");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.e("tag", "关闭了广告"
            );
            //是否关闭，默认展示不关闭
            mAdView.setVisibility(View.GONE);
            showBanner = (boolean) SPUtils.get(getActivity(), "OVERVIEW_BANNER_SHOW", false);
            mLayoutBanner.setVisibility(showBanner ?View.GONE:View.VISIBLE);
            mLayoutBannerLocal.setVisibility(!showBanner ?View.VISIBLE:View.GONE);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if(!BillingConstants.isSubscribe(userId,transactionFile)){
                Log.e("TAG","加载完广告");
                mLayoutBanner.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                mLayoutBannerLocal.setVisibility(View.GONE);

            }


        }

        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            super.onAdFailedToLoad(e);
            Log.e("TAG","加载广告失败:"+e.toString());
            mAdView.setVisibility(View.GONE);
            showBanner = (boolean) SPUtils.get(getActivity(), "OVERVIEW_BANNER_SHOW", false);

            mLayoutBannerLocal.setVisibility(showBanner ?View.GONE:View.VISIBLE);
            mLayoutBanner.setVisibility(!showBanner ?View.VISIBLE:View.GONE);



        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();

        }
    });

}




/**
 * Stops drawing reloaded data while paused.
 */
@Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }


/**
 * Stops drawing, drops the clock-in tick and unsubscribes from EventBus, matching the registration
 * in onCreateView.
 */
@Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Drop pending update_clockIn messages so the handler does not act on this fragment after it is
        // destroyed.
        mHandler.removeMessages(update_clockIn);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Rebuilds the overview data from the database, then posts progress and msg_database to the handler in
     * both the jobs and no-jobs paths.
     */
private class EntryRunnable implements Runnable {
        /**
         * Clears the result lists, counts templates and jobs, builds the distance-sorted job list
         * when no job is being loaded, then calls getEnData once per selected id in selection
         * order. Both outcomes post progress and then msg_database to the handler.
         */
        @Override
        public void run() {
            Log.e("EntryRunnable", "run");
            if (entrysLis2 != null) {
                entrysLis2.clear();
            } else {
                entrysLis2 = new ArrayList<>();
            }
            if (entrysList != null) {
                entrysList.clear();
            } else {
                entrysList = new ArrayList<>();
            }

            if (jobNameList != null) {
                jobNameList.clear();
            } else {
                jobNameList = new ArrayList<>();
            }
            if (joblist != null) {
                joblist.clear();
            } else {
                joblist = new ArrayList<>();
            }
            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();
            Cursor cursor = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            // The template count is stored on the application for other screens.
            myApplication.temCount = cursor.getCount();
            cursor.close();
            Cursor cursor1 = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
            joblisCount = cursor1.getCount();
            Log.e("TAG", "cursor:" + joblisCount + "," + cursor1.getCount());

            if (cursor1.getCount() > 0) {
                try {
                    // Location data is read only when no job is currently loaded.
                    if (listchooseid.length() == 0) {//没有选中的job
                        cursor1.moveToFirst();
                        for (int i = 0; i < cursor1.getCount(); i++) {
                            JobLocal jobLocal = new JobLocal();
                            jobLocal.jobId = cursor1.getString(cursor1.getColumnIndex("jobId"));
                            jobLocal.jobName = cursor1.getString(cursor1.getColumnIndex("jobName"));
                            String locaLatlon = cursor1.getString(cursor1.getColumnIndex("location"));
                            jobLocal.location = getSqLoc(locaLatlon);
                            // An empty location map makes the latitude lookup throw; the catch
                            // logs it and stops building the job list.
                            Map<String, Object> map = getSqLoc(locaLatlon);
                            double latitude = Double.valueOf(map.get("latitude").toString()).doubleValue();
                            double longitude = Double.valueOf(map.get("longitude").toString()).doubleValue();
                            double distance = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, latitude, longitude);
                            // 12966652 marks a job without a stored location
                            if (latitude == 0 && longitude == 0) {
                                jobLocal.distance = 12966652;
                            } else {
                                jobLocal.distance = (int) distance;
                            }
                            joblist.add(jobLocal);
                            cursor1.moveToNext();
                        }
                        // Looks for any job whose distance is not the marker value.
                        boolean diffzero = false;
                        //判断是否有距离不是0的
                        for (int a = 0; a < joblist.size(); a++) {
                            if (joblist.get(a).distance != 12966652) {
                                diffzero = true;
                                break;
                            }
                        }
                        if (!diffzero) {//都是0
                            Gson gson = GsonUtils.getInstance();
                            String idho = preferences.getString("ovclickids", "");
                            listchooseidList = gson.fromJson(idho, new TypeToken<List<String>>() {
                            }.getType());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ovfrag", Log.getStackTraceString(e));
                } finally {
                    cursor1.close();
                }
                initdata();
                Gson gson = GsonUtils.getInstance();
                // The stored selection decides which jobs load; each id is loaded in order, so
                // entrysList and jobNameList follow listchooseidList.
                String liststr = preferences.getString("ovclickids", "");//以前选择的id
                listchooseidList = gson.fromJson(liststr, new TypeToken<List<String>>() {
                }.getType());
                Log.e("TAG", "choose list:" + listchooseidList);
                if (listchooseidList != null && listchooseidList.size() > 0) {
                    for (int i = 0; i < listchooseidList.size(); i++) {
                        listchooseid = listchooseidList.get(i);
                        getEnData();
                    }
                } else {
                    // Without a stored list, the single ovclickid is used; an empty id matches no
                    // rows and yields the placeholder entry.
                    listchooseid = preferences.getString("ovclickid", "");
                    listchooseidList = new ArrayList<>();
                    listchooseidList.add(listchooseid);
                    getEnData();
                }
                // The database closes before the messages are posted, so the handler never uses
                // it.
                manager.CloseDb(db);
                mHandler.sendEmptyMessage(progress);
                mHandler.sendEmptyMessage(msg_database);
            } else {
                // With no jobs both messages are still posted, so the title shows "No Job" and the
                // lists empty out.
                cursor1.close();
                manager.CloseDb(db);
                jobName = "";
                jobNameList = new ArrayList<>();
                mHandler.sendEmptyMessage(progress);
                mHandler.sendEmptyMessage(msg_database);
            }
        }
    }
}
