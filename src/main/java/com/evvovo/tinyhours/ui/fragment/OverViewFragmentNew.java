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

/**
 * Overview screen for single and multiple jobs: it shows today, week and month summaries, runs a
 * one-second timer while clock-in files exist, and hides the ad banner for an active subscription.
 * Background work and timers reach the UI through mHandler message codes.
 */
public class OverViewFragmentNew extends Fragment implements View.OnClickListener {
    private View mRootView;
    private MyApplication myApplication;
    private SharedPreferences.Editor editor;
    private TextView mTextViewJobName;
    private TextView mTextViewToday;
    private TextView mTextViewDay;
    private TextView mTextViewWeek;
    private TextView mTextViewMonth;
    private TextView mTextViewClockOut;
    private RecyclerView mRecyclerViewToday;
    private ColumnTimeNewDayAdapter mColumnTimeNewDayAdapter;
    private List<ColumnTimeBean> mColumnTimeBeanList;
    private SpacesHorizontalItemDecoration mDecorationDay;
    private BtTimeComparator mBtComparator;
    private ImageView mImageViewClockOut;
    private ImageView mImageViewClockIn, mImageViewSwitchJob;
    private RelativeLayout mRelativeLayoutClockOut, mRelativeLayoutClockIn, mRelativeLayoutSwitchJob;
    private AppBarLayout mAppBarLayoutMulti, mAppBarLayoutSingle;
    private int time_partCount;
    private List<Entrys> mEntrysTuList = new ArrayList<>();
    private MainActivity mActivty;
    private boolean isFirstStart;
    private RecyclerView mRecyclerViewSingleEntries;
    private RecyclerView mRecyclerViewSummary;
    private List<Entrys> mEntrysListSelect;
    private OverviewNewDetailEntryAdapter mOverviewNewDetailEntryAdapter;
    private List<List<Entrys>> mListsSummary = new ArrayList<>();
    private OverviewNewSummaryAdapter mOverviewNewSummaryAdapter;
    private StartTimeComparator startTimeComparator;
    private PinyinComparator mComparator;
    private TimeComparator2 mComparator2;
    private LinearLayout mLayoutSingleSummaryData;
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
    private TextView[] mTextViewsSingle;

    private TextView mTextViewSingleNormalHours, mTextViewSingleNormal, mTextViewSingleNormalMoney;
    private TextView mTextViewSinglePaidData, mTextViewSinglePaid, mTextViewSinglePaidTips, mTextViewSingleTotalDurationData;
    private TextView mTextViewSingleBreakData, mTextViewSingleDoublePayTips;

    private View mViewCardviewLine, mViewWeekLine, mViewMonthLine;
    private LinearLayout mLinearLayoutData, mLinearLayoutCardview, mLinearLayoutSingleDaily;
    private LinearLayout mLinearLayoutSingleWeekly, mLinearLayoutSingleSummaryDay, mLinearLayoutSingleSummaryJob;
    private CardView mCardView;
    private TextView mTextViewSingleWeekly, mTextViewSingleWeeklyHours, mTextViewSingleWeeklyMoney;
    private TextView mTextViewSingleDaily, mTextViewSingleDailyHours, mTextViewSingleDailyMoney;
    private RelativeLayout mLayoutBannerLocal;
    private TextView mTextViewSingleEntriesClockInH, mTextViewSingleEntriesClockInMin, mTextViewSingleEntriesClockInMoney;
    private FrameLayout mFrameLayoutSingleEntriesClockInH, mFrameLayoutSingleEntriesClockInMin;
    private ImageView mImageViewSingleClock;
    private LinearLayout mLinearLayoutSingleEntriesClockIn;
    private TextView mTextViewSingleEntriesClockInMaohao, mTextViewSingleEntriesClockIn;
    private TextView mTextViewSingleEntries, mTextViewSingleJobName;
    private RelativeLayout mLayoutSingleClock;
    /**
     * Message codes for the handler; each value has to stay distinct from every other code the
     * handler switches on.
     */
    private static final int START_CLOCK = 24;
    private static final int CLOCK_RUNNING = 25;
    private static final int CLOCK_OUT = 26;

    private ColumnTimeNewWeekMonthAdapter mColumnTimeNewWeekAdapter, mColumnTimeNewMonthAdapter;
    private SpacesHorizontalItemDecoration mDecorationMonth;

    private LinearLayout mLayoutSummaryData;
    private TextView mTextViewSummarySum, mTextViewSummaryToday;
    private TextView mTextViewSummaryHours, mTextViewSummaryPrice;
    private CircleWorkHoursView mCircleWorkHoursViewSingleDay;
    private LinearLayout mLayoutSum;
    private TextView mTextViewSum, mTextViewSumDate, mTextViewSumPrice;
    private TextView mTextViewSummaryDay1, mTextViewSummaryDay2, mTextViewSummaryDay3, mTextViewSummaryDay4, mTextViewSummaryDay5, mTextViewSummaryDay6, mTextViewSummaryDay7, mTextViewSummary;
    private RelativeLayout mLayoutSumData;
    private FrameLayout mFrameLayout;
    private TextView[] mTextViews;
    private View[] mViewsSummary;
    private ImageView mImageViewSingleSwitchNext, mImageViewSingleSwitchLast, mImageViewSummaryNext, mImageViewSummaryLast;
    private RelativeLayout mLayoutSingleSwitchJob;
    private ImageView mImageViewSingleSwitchJob;
    private CoordinatorLayout mLayoutMultiJob, mLayoutSingleJob;
    private OverviewNewTodayAdapter mOverviewNewTodayAdapter;

    /**
     * Message code for the handler, not a progress value.
     */
    private static final int progress = 78563;
    private static final int GET_DATA = 6807;
    int d_switch1 = 0;
    double h1 = 0;
    int d_switch2 = 0;
    double h2 = 0;
    int w_switch1 = 0;
    double wh1 = 0;
    int w_switch2 = 0;
    double wh2 = 0;
    private DBManager manager;
    private SQLiteDatabase db;
    private static final int msg_database = 647;
    public File transactionFile;
    private static final int MSG_BEGINTIMER = 64;
    private boolean checkSingleLast;
    private boolean checkSingleNext;
    private AdView mAdView;
    private long curDayTime;
    private long curWeekTime;
    private long curMonthTime;
    private AdRequest mAdRequest;
    private ImageView mImageViewBanner;
    private LinearLayout mLayoutBannerClose;
    private RelativeLayout mLayoutBanner;
    private Transaction mTransaction;
    private SharedPreferences preferences;
    private String userId = "";
    private static final int duodianm = 78123;
    private static final int duodianmC = 4580;
    private String listchooseid = "";
    private List<String> listchooseidList = new ArrayList<>();
    private static final int update_clockIn = 909;
    private String multiPath = "";
    private boolean duodianC = false;
    private boolean duodianCC = false;
    private int needUpdate = 0;
    public File entryfile, preferfile, jobfile;
    private int ovCount = 0;
    private long day_count = 0;
    private long week_count = 0;
    private List<Entrys> entrysLis2 = new ArrayList<>();

    private List<List<Entrys>> entrysList = new ArrayList<>();
    private List<JobLocal> joblist = new ArrayList<>();
    private int joblisCount = 0;
    private String jobName = "";
    private List<String> jobNameList = new ArrayList<>();
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<File> clockInFile = new ArrayList<>();
    private long multi_allTime_noBtD = 0;
    private long multi_allTime_noBtW = 0;
    private double multi_all_curMoneyW = 0;
    private double multi_all_curMoneyD = 0;

    private long day_fireSecond = 0;
    private double day_moneyAll = 0;
    private long week_fireSecond = 0;
    private double week_moneyAll = 0;

    private EntryRunnable entryRunnable;
    private NumberFormat nf;
    private long tu_BigTime;
    private long tu_SmallTime;
    private int weekPo = 0;
    private float daytotal = 0;
    private float weektotal = 0;
    private long CurWeek_start = 0;
    private long CurWeek_end = 0;
    private long CurDay_start = 0;
    private long CurDay_end = 0;
    private long mostSmall = 0;
    private String startW = "";
    private String endW = "";
    private List<EntrysNew> mEntrysNewList = new ArrayList<>();
    private boolean showBanner = false;
    private boolean entryLimit = false;

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment; all
     * view updates in these cases rely on that being the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BEGINTIMER:
                    // Every case removes pending copies of its own code before acting, so several
                    // queued duplicates collapse into one run and a self-rescheduling code never
                    // has two loops in flight.
                    removeMessages(MSG_BEGINTIMER);
                    break;
                case msg_database:
                    removeMessages(msg_database);
                    Log.e("msg_database", "msg_database isRunning= " + isRunning);
                    // Job labels and entries are only rebuilt after refreshData has set isRunning;
                    // a database message arriving before that is dropped.
                    if (isRunning) {
                        Log.e("TAG", "job:" + String.valueOf(jobNameList));
                        if (jobNameList != null && jobNameList.size() > 0) {
                            // Several selected jobs show a count instead of a name; the single-job
                            // label is left untouched in that case.
                            if (jobNameList.size() > 1) {
                                mTextViewJobName.setText(jobNameList.size() + " " + getString(R.string.MSG_JOBS));
                            } else {
                                mTextViewJobName.setText(jobNameList.get(0));
                                mTextViewSingleJobName.setText(jobNameList.get(0));
                                // The switch-job icons and the activity's slide gesture are
                                // enabled only when more than one job exists, even though only one
                                // job name is being shown.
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
                    // The file list is rebuilt from disk on every tick, so files added or removed
                    // between ticks are picked up without any other signal.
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
                        Date earlierDate = UIUtils.timeStampToDate(nowSecond - 3L);
                        calendar.setTime(date);
                        int minute = calendar.get(Calendar.MINUTE);
                        calendar.setTime(earlierDate);
                        // reload when the minute has just changed or an update was requested
                        if (calendar.get(Calendar.MINUTE) != minute || myApplication.clockInUpJB) {
                            myApplication.clockInUpJB = false;
                            readMultiData();
                        }
                        countTime(nowMinute, multiCiList);
                        // The one-second loop keeps rescheduling itself only while clock-in files
                        // exist under multiPath; once the folder is empty the loop stops and needs
                        // a new update_clockIn message to restart.
                        sendEmptyMessageDelayed(update_clockIn, 1000L);
                    } else {
                        removeMessages(update_clockIn);
                    }
                    break;
                case duodianmC:
                    // Clearing duodianCC lets the next tap through again; onHiddenShow then
                    // refreshes the visible state.
                    removeMessages(duodianmC);
                    duodianCC = false;
                    onHiddenShow();
                    break;
                case GET_DATA:
                    removeMessages(GET_DATA);
                    // The flag is cleared before reloading so a repeated GET_DATA message does not
                    // load the data a second time.
                    if (myApplication.getNeedUpdate()) {
                        myApplication.setNeedUpdate(false);
                        getLocalData();
                    }
                    break;
                case duodianm:
                    // Clearing duodianC lets the next tap through again.
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                case progress:
                    removeMessages(progress);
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
                    // The clock-out dialog is offered only when the last loaded file list holds at
                    // least one clock-in file.
                    if (clockInFile.size() > 0) {
                        mActivty.setUpClockOutDialog2();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myApplication = MyApplication.getInstance();
        mRootView = View.inflate(getContext(), R.layout.fragment_over_view_new, null);
        // EventBus rejects registering the same subscriber twice, and the view can be created
        // again for the same fragment instance, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        needUpdate = 0;
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist before initData fills them and before loadAD toggles the banner layout,
        // so initialisation runs first.
        initView();
        initBlackView();
        initBlack2();
        if (mActivty != null) {
            // The loading dialog is shown before data loading starts; it is expected to be
            // dismissed once loading finishes.
            mActivty.showLoadDialog();
        }
        initData();
        loadAD();
        setListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshSlide refreshSlide) {
        if (refreshSlide.needRefresh) {
            Log.e("TAG", "刷新选中job数据");

            if (null != mActivty) mActivty.showLoadDialog();
            // Setting isRunning lets later msg_database messages update the job labels and
            // entries.
            isRunning = true;
            mOverviewNewDetailEntryAdapter = new OverviewNewDetailEntryAdapter(getActivity(), mEntrysListSelect);
            mRecyclerViewSingleEntries.setAdapter(mOverviewNewDetailEntryAdapter);

            // Bar width for the weekly chart is the screen width minus 80dp of side space.
            mColumnTimeNewWeekAdapter = new ColumnTimeNewWeekMonthAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(getActivity(), 80), mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryWeek.setAdapter(mColumnTimeNewWeekAdapter);

            // preferences is only assigned in loadAD, so this handler relies on loadAD having run
            // while the fragment had an activity.
            String listchooseidString = preferences.getString("ovclickids", "");
            listchooseidList = GsonUtils.getInstance().fromJson(listchooseidString, new TypeToken<List<String>>() {
            }.getType());//保存的时候保存哪些job，这里显示哪些

            mCircleWorkHoursViewSingleDay.setColorPara(getActivity());

            getLocalData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAD(RefreshTransaction refreshTransaction) {
        loadAD();
    }

    /**
     * Starts false, so job labels are not refreshed until a RefreshSlide event asking for a
     * refresh has arrived.
     */
    private boolean isRunning = false;

    public void loadAD() {
        if (this.getActivity() != null) {

            // The same "timeRound" preferences are read later by refreshData for the saved job
            // selection.
            preferences = this.getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
            userId = preferences.getString("userId", "");
            mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
            // Ads show for signed-out users and for signed-in users whose subscription has no
            // expiry date or has already expired; only an unexpired subscription hides the banner.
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

    private void initAD() {
        // The banner container is made visible on every call, but an ad request is only issued on
        // API levels above 30 and only when the ad view exists.
        mLayoutBanner.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > 30) {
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
     * Public entry point for other screens to reload this fragment's local data.
     */
    public void updateData() {
        getLocalData();
    }
}
