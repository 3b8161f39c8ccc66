package com.evvovo.tinyhours;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.adapter.SlideJobOffClockAdapter;
import com.evvovo.tinyhours.adapter.SlideJobOnClockAdapter;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.ui.customView.EntryCreatedDialog;
import com.evvovo.tinyhours.ui.customView.GiftLetterDialog;
import com.evvovo.tinyhours.ui.customView.LoadingDialog;
import com.evvovo.tinyhours.ui.customView.OneButtonDialog;
import com.evvovo.tinyhours.ui.customView.TipButton;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.BtEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.BtStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInJobDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockOutDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockRunningDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.EntriesFragment;
import com.evvovo.tinyhours.ui.fragment.JobListFragment;
import com.evvovo.tinyhours.ui.fragment.MoreFragment;
import com.evvovo.tinyhours.ui.fragment.MultiTimeDialogFragment2;
import com.evvovo.tinyhours.ui.fragment.NoteDialogFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragmentNew;
import com.evvovo.tinyhours.ui.fragment.csvDialogFragment;
import com.evvovo.tinyhours.ui.fragment.newMultiSelectFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.SlideJobGridLayoutManager;
import com.evvovo.tinyhours.utils.SlideJobLinearlayoutLayoutManager;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.SpaceItemDecoration;
import com.google.android.gms.location.GeofencingClient;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.jkb.slidemenu.SlideMenuLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import android.app.Notification;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import butterknife.ButterKnife;
import com.evvovo.tinyhours.beans.request.PermissionCheck;
import com.evvovo.tinyhours.beans.response.LocationPermissionUpdate;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.RefreshSlide;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.jkb.slidemenu.OnSlideChangedListener;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.TextUtils;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.utils.ClickUtils;
import java.util.Collections;
import java.util.Iterator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import java.io.Reader;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.LocationService;
import com.evvovo.tinyhours.ui.activity.LocationWorker;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import androidx.fragment.app.FragmentTransaction;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.evvovo.tinyhours.ui.activity.ImportantActivity;
import com.evvovo.tinyhours.utils.RateStarUtils;
import android.app.AlarmManager;
import com.evvovo.tinyhours.ui.activity.AlarmReceiver;
import java.util.HashMap;
import android.content.ContentValues;
import android.database.sqlite.SQLiteTransactionListener;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.ui.activity.GeofenceBroadcastReceiver;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.beans.response.Actions;
import com.evvovo.tinyhours.beans.response.Address;
import com.evvovo.tinyhours.beans.response.timeReminder;
import com.evvovo.tinyhours.beans.response.DefaultOv;
import java.util.UUID;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;

/**
 * Implements the view interfaces of six presenters, so each remote fetch or batch result arrives
 * as one of the on... callbacks further down, and the EasyPermissions callbacks receive the
 * outcome of location permission requests.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks,
        EntryListView,JobListView,DelPreferenceView,PreferenceView,BatchView,TemplateListView{

    //Entries页面 的按钮
    @BindView(R.id.overview) RadioButton mBtnOverview;
    /**
     * Bottom-bar and slide-menu views bound by ButterKnife.bind in onCreate; they are null until
     * that call, so no method that touches them may run earlier.
     */
    @BindView(R.id.cardview_overview_new) CardView mCardViewCheckOverview;
    @BindView(R.id.overview_new) RadioButton mBtnOverviewNew;//切换overview——new
    @BindView(R.id.jobsLis) RadioButton mBtnJobs;
    @BindView(R.id.entries) RadioButton mBtnEntries;
    @BindView(R.id.more) TipButton mBtnMore;
    @BindView(R.id.fg_radiogroup) RadioGroup radiogroup;
    @BindView(R.id.es_bg_half_transparent) View es_bg_half_transparent;
    @BindView(R.id.main_trans_back) View mainBack;
    @BindView(R.id.fg_contain) FrameLayout fg_contain;
    @BindView(R.id.cover_radiogroup_line)View cover_radiogroup_line;
    @BindView(R.id.main_slide_left) RelativeLayout layoutSlideLeft;
    @BindView(R.id.sl_main) SlideMenuLayout mSlideMenuLayout;
    @BindView(R.id.iv_main_slide_check_overview) ImageView mImageViewCheckOverview;
    @BindView(R.id.ll_main_slide_check_overview) LinearLayout mLayoutCheckOverview;
    @BindView(R.id.rl_main_slide_off_clock) LinearLayout mLayoutOffClock;
    @BindView(R.id.rl_main_slide_on_clock) LinearLayout mLayoutOnClock;
    @BindView(R.id.rv_main_slide_off_clock) RecyclerView mRecyclerViewOffClock;
    @BindView(R.id.rv_main_slide_on_clock) RecyclerView mRecyclerViewOnClock;
    @BindView(R.id.tv_main_slide_check_overview) TextView mTextViewCheckOverview;
    @BindView(R.id.tv_main_slide_check_overview_select) TextView mTextViewCheckOverviewSelect;
    @BindView(R.id.tv_main_slide_off_clock) TextView mTextViewSlideOffClock;
    @BindView(R.id.tv_main_slide_on_clock) TextView mTextViewSlideOnClock;
    @BindView(R.id.tv_main_slide_job_list_select) TextView mTextViewSlideSelect;
    @BindView(R.id.tv_main_slide_job_list_title) TextView mTextViewSlideTitle;

    /**
     * Firestore handle taken from myApplication.cancelFirebaseCache at the start of each sync pass
     * in SyncData and handed, together with batch, to every BatchPresenter add call of that pass.
     */
    private FirebaseFirestore firdb;

    /**
     * Message codes for the two handlers: update_clockIn, database_list, close_left_menu,
     * clock_out and duodianm are handled by mHandler, while database1, database2 and
     * database_list2 are handled by mhandle. Each switch needs its own codes to be distinct.
     */
    private static final int update_clockIn = 909;
    private static final int database_list = 165;
    private static final int database_list2 = 1842;
    private static final int database1 = 9087;
    private static final int database2 = 9876;
    private static final int duodianm = 8888;
    private static final int close_left_menu = 888;
    private static final int clock_out = 999;

    public static boolean expandBack = false;
    /**
     * Filled lazily by getInstance and returned by it on every later call.
     */
    private static MainActivity minstance;

    /**
     * Set to this in onResume and cleared in onDestroy. del_local does nothing while it is null,
     * and the logout runnables fall back to the stored PreVersionCode when it is null.
     */
    private Context mcontext;

    /**
     * The "timeRound" preferences file opened in onCreate; it holds userId, userEmail, syncTime,
     * synCurtime, currentJobId, ovclickid and PreVersionCode. Every write through meditor below is
     * followed by commit, so a value is on disk before the next read of it.
     */
    private SharedPreferences mpreferences;
    //拿出首选项中常用数据
    private SharedPreferences.Editor meditor;

    /**
     * SQLiteDatabase handle shared by every method that opens the database, including the
     * Runnables on ThreadManager threads. For the sync merges it is opened on the callback thread
     * and closed by the Runnable that reads it, so two database steps must not overlap.
     */
    private SQLiteDatabase db;
    //数据库操作
    private DBManager manager;

    /**
     * Presenters are created anew in each onResume with this activity as their view and set to
     * null in onDestroy; every sync step checks for null and clears the sync flag instead of
     * calling a missing presenter.
     */
    private PreferencePresenter preferencePresenter;
    private EntryListPresenter entryListPresenter;
    private TemplateListPresenter temListPresenter;
    private JobListPresenter jobListPresenter;
    private DelPreferencePresenter delpreferencePresenter;
    private BatchPresenter batchPresenter;
    /**
     * One WriteBatch per sync pass, created in SyncData. The syncFire methods add writes to it and
     * syncFireEntry commits it through batchPresenter.runBatch, whose result comes back in
     * onBatchSuccess.
     */
    private WriteBatch batch;

    /* myPrefer为查询到的本地preference  preferLis为网络请求返回的参数  preferToNet为要上传的参数  preferToLocal为参数要不要存本地的标志 */
    private LocalPreference myPrefer = new LocalPreference();
    //全局Job rate
    private String userIds = "";
    /**
     * Email of the signed-in user, read in onCreate; onGetPreferSucessDel blanks the stored value
     * when the remote account is marked deleted.
     */
    private String useremail = "";

    private List<Fragment> fragmentList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    //底部点击时的RadioGroup


    private Fragment mFragment;
    /**
     * The five tab fragments. initData either creates them or looks them up in the saved state;
     * mFragment points at the one on screen, which is the only one switchFragment hides when
     * another tab is chosen.
     */
    private OverViewFragment mOverViewFragment;
    private OverViewFragmentNew mOverViewFragmentNew;
    private JobListFragment mJobLisFragment;
    //临时变量，当前显示的分组页面
    private EntriesFragment mEntriesFragment;
    private MoreFragment mMoreFragment;


    /**
     * Keys for FragmentManager.putFragment and getFragment; onSaveInstanceState and initData use
     * string literals equal to these, and the two sides must stay in step or a saved fragment
     * cannot be found.
     */
    private static final String OV_FRAGMENT_KEY = "OvFragment";
    private static final String OV_FRAGMENT_NEW_KEY = "OvFragmentNew";
    private static final String Jobs_FRAGMENT_KEY = "JobListFragment";
    private static final String Entrys_FRAGMENT_KEY = "EntrysFragment";
    private static final String More_FRAGMENT_KEY = "MoreFragment";

    /**
     * Static flags shared with the fragments. entryCanClick is read in dispatchTouchEvent: while
     * it is false on the Entries tab, a move that is more vertical than horizontal is not
     * dispatched.
     */
    public static boolean entrySortClicked = false;
    public static boolean entryCanClick = true;
    public static boolean addNewEntry = false;
    /**
     * Seconds since the epoch of the last rating prompt. initData seeds "RateStar" with the
     * current time on first launch, and the overview tabs store a new time whenever
     * RateStarUtils.judgeStar runs.
     */
    public static long lastRateStarTime;
    /**
     * Static, so there is one loading dialog at a time; showLoadDialog dismisses a dialog still
     * showing before creating a new one, and onDestroy dismisses whatever is left.
     */
    public static LoadingDialog mLoadingDialog;

    /**
     * Fetched lazily by getNotificationManager; use that method rather than this field.
     */
    private NotificationManager mNotificationManager;

    private boolean isFromCreate = false;

    /**
     * radioHeight is the bottom bar's measured height plus zhi pixels, filled after layout by
     * getViewSize; morenHeight is 54 dp and zhi 1 dp, both converted to pixels in onCreate.
     */
    private int radioHeight = 0;
    private int morenHeight = 0;
    private int zhi = 0;

    /**
     * Remote rows from the latest fetch of each kind. Each success callback clears its list before
     * adding, so a list holds the result of one fetch only, and the matching Runnable reads it
     * afterwards on a worker thread.
     */
    private List<Preference> preferLis = new ArrayList<>();
    private List<Entrys> entryLis = new ArrayList<>();
    private List<Template> temLis = new ArrayList<>();
    private List<Jobs> jobLis = new ArrayList<>();

    /**
     * Remote-shaped objects queued for upload during the current pass. The Runnables fill them,
     * the syncFire methods turn them into batch writes, and the success callbacks clear them at
     * the start of the next pass.
     */
    private List<Entrys> entryToNet = new ArrayList<>();
    //网络
    private List<Template> temToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();

    /**
     * Counts reasons to store the merged local preference. syncDataToLF writes myPrefer to
     * preferfile and into MyApplication only when it is non-zero, and database2 resets it to 0
     * after a finished pass.
     */
    private int preferToLocal = 0;
    /**
     * Merge results to apply to SQLite: rows in the AddToLocal lists are inserted and rows in the
     * UpToLocal lists update the existing row with the same id.
     */
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();

    //temlist合体

    private List<Template> temAddToLocal = new ArrayList<>();
    private List<Template> temUpToLocal = new ArrayList<>();

    /**
     * Geofence request ids to remove, built as the job id plus "a" for the arrival fence and plus
     * "l" for the leaving fence. SyncData and both logout runnables clear it before filling it
     * again.
     */
    private List<String> geoDeleteId = new ArrayList<>();
    private boolean multiDelFind = false;           //sync后为true时,清空currentJobId并发送syncMulti

    /**
     * Notification id cancelled when sync finds a clocked-in job deleted: twice that job's
     * reminder id.
     */
    private int notifyids = 0;
    /**
     * Scratch match flags for the merge loops; each is reset to false for every outer item before
     * the inner search.
     */
    private boolean findEntry = false;
    private boolean findJob = false;
    private boolean findTem = false;
    /**
     * Sum of the upload list sizes computed at the end of EntryRunnable and written to the log.
     */
    private int countSync = 0;
    /**
     * Seconds of the last finished sync. The Runnables load local rows whose editTime is at or
     * above it, the remote fetches are filtered by it, and PreferRunnable uses it to decide
     * whether either side changed.
     */
    private long syncTime;

    /**
     * Local rows edited since syncTime, loaded afresh by each Runnable; merge decisions write back
     * into these objects before they are queued for SQLite.
     */
    private List<JobLocal> myJobList = new ArrayList<>();
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    //如果为0 从所有重新更新
    private List<Template> myTemList = new ArrayList<>();

    /**
     * Copy of the configuration taken in onCreate, compared in onConfigurationChanged to detect a
     * UI mode change.
     */
    private Configuration mConfiguration;

    public MyApplication myApplication = MyApplication.getInstance();
    /**
     * Dialog fragments created lazily by the show and setUp methods below, reused on later calls,
     * and dismissed with state loss allowed in onDestroy.
     */
    private ClockInDialogFragment clockInDialogFragment;
    private ClockInJobDialogFragment clockInJobDialogFragment;
    private ClockOutDialogFragment clockOutDialogFragment;
    private ClockRunningDialogFragment mClockRunningDialogFragment;
    private BtStartAtDialogFragment btStartAtDialogFragment;
    private BtEndAtDialogFragment btEndAtDialogFragment;
    private csvDialogFragment csvDialogFragment;
    private newMultiSelectFragment newMultiSelectFragment;
    private NoteDialogFragment noteDialogFragment;
    private deleteDialog deleteDialog;
    private OneButtonDialog oneButtonDialog;
    private customDialog customLocDialog;
    private customDialog customLocDialog2;
    private EntryCreatedDialog mEntryCreatedDialog;
    private GiftLetterDialog mGiftLetterDialog;

    private MultiTimeDialogFragment2 multiTimeDialogFragment2;
    private ClockStartAtDialogFragment clockStartAtDialogFragment;
    private ClockEndAtDialogFragment clockEndAtDialogFragment;

    /**
     * True from onCreate and each onResume until onPause. While it is false, database1 messages
     * keep arriving but skip firstAuth, and database2 does not queue a new database1.
     */
    private boolean mIsRunning = false;
    /**
     * Number of database1 messages queued. Every place that queues one first checks handleCount <
     * 1, and database1 decrements it on arrival, so at most one such message is pending at any
     * time.
     */
    private int handleCount = 0;

    /**
     * Scratch id reassigned from UIUtils.getReminderId(jobId) by getGeofencePendingIntent and by
     * the sync loops. A job's seven weekday reminder ids start at this value plus 7.
     */
    private int notificationid = 105;

    /**
     * Slide-menu adapters: on-clock jobs in a vertical list and off-clock jobs in a two-column
     * grid. Both layout managers have scrolling turned off in initData.
     */
    private SlideJobOnClockAdapter mSlideJobOnClockAdapter;
    private SlideJobOffClockAdapter mSlideJobOffClockAdapter;
    private SlideJobGridLayoutManager mGridLayoutManagerOffClock;
    private SlideJobLinearlayoutLayoutManager mLinearLayoutManagerOnClock;
    private SpaceItemDecoration mSpaceItemDecoration;
    /**
     * mComparatorJob orders jobs by the letters set from the upper-cased job name; mBtComparator
     * orders break intervals before getRealBreakTimeAdd merges them, and that merge needs them in
     * ascending start order.
     */
    private PinyinComparator mComparatorJob;
    private BtTimeComparator mBtComparator;

    private Transaction mTransaction;
    /**
     * Pending intent used for geofence registration, rebuilt per job by getGeofencePendingIntent.
     */
    private PendingIntent pi;
    private PendingIntent geofencePendingIntent;
    private GeofencingClient geofencingClient;

    /**
     * Files in multiPath, one per running clock-in; readMultiData and the update_clockIn tick both
     * refresh it, and its size decides whether the tick keeps running.
     */
    List<File> clockInFile;
    private File delClockInFile;
    //用来存离线数据
    private File preferfile;

    private int h;
    private int min;
    private int ovH;
    private int ovM;
    private double ovPrice;
    private double rate;
    private int select;
    /**
     * Touch-down position kept by dispatchTouchEvent to measure the direction and length of a
     * swipe.
     */
    private float lastX;
    private float lastY;

    /**
     * Flags kept by the location dialogs: whether permission handling was turned down and whether
     * one of the two dialogs is showing.
     */
    private boolean isLocPermission = false;
    private boolean isLocDialogShow = false;
    private boolean isShowLocDialog = false;
    /**
     * Absolute path of the MultiClockIn folder, set by readMultiData. It is empty until that runs,
     * so the tick depends on readMultiData having been called first, which onCreate does.
     */
    private String multiPath = "";
    /**
     * One HorizonClockBean per clock-in file; a non-empty list means at least one job is clocked
     * in.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    /**
     * Live jobs loaded by queryjob before an account wipe, so the logout runnables can find the
     * geofences and reminders that belong to them after the tables are emptied.
     */
    private List<JobLocal> jobGeofence = new ArrayList<>();

    /**
     * slideTogging says whether the slide menu may be opened or closed, set by setSlideEnable and
     * read by dispatchTouchEvent; canAppBack says whether back on the new overview tab may leave
     * the screen.
     */
    private boolean slideOpen = false;
    /**
     * Whether the More tab shows its red dot, read from ICON_RED_DOT_SHOW on each onResume.
     */
    boolean moreRedDotShow = false;         //more 红点控制
    private boolean slideTogging = true;
    private boolean canAppBack = true;

    /**
     * Slide-menu job lists. jobLisSave holds the live jobs loaded by MyRunnable2,
     * jobLisGroupParent gets the same rows on the main thread, jobLisGroupSort is the sorted copy
     * used while something is clocked in, and jobList the sorted copy used otherwise.
     */
    private List<JobLocal> jobList = new ArrayList<>();
    private List<JobLocal> jobLisSave = new ArrayList<>();
    private List<JobLocal> jobLisGroupParent = new ArrayList<>();
    private List<JobLocal> jobLisGroupSort = new ArrayList<>();
    private List<JobLocal> jobListEmpty = new ArrayList<>();
    private List<JobLocal> jobLisGroupChild = new ArrayList<>();
    private int mJobCount = 0;
    /**
     * Number of loaded jobs with stored coordinates, computed by MyRunnable2; it starts at 1 when
     * there are no live jobs at all.
     */
    private int locCount = 0;
    /**
     * Cleared when a duodianm message is handled.
     */
    private boolean duodianc = false;
    /**
     * Gate for getDataFromLocal: while true it may rebuild the adapters and reload jobs. It is set
     * to false as that starts and back to true at the end of updateJobData.
     */
    private boolean jobInit = true;
    /**
     * Ids of the jobs selected in the slide menu, parsed from the "ovclickids" JSON. It may be
     * null after parsing, so later uses check it or create a new set. A TreeSet keeps ids sorted,
     * and that order decides which id survives when switching to single selection.
     */
    private Set<String> jobSelectSet = new TreeSet<>();

    /**
     * Handler created with the looper of the thread that builds the activity, the main thread, so
     * every message below runs on the UI thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // One-second clock tick for running clock-ins.
                case update_clockIn:
                    // Drops any other queued tick so only the one posted at the end of this branch
                    // stays pending.
                    removeMessages(update_clockIn);
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    // The file list is reread on each tick so a clock-out elsewhere stops the
                    // timer on the next tick.
                    clockInFile = CacheUtils.getFilesAll(multiPath);

                    int filesNumber = clockInFile != null ? clockInFile.size() : 0;
                    // Current time in whole seconds.
                    long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    // Round-trips the current time through a minute-precision format, which drops
                    // the seconds: 10:15:42 becomes the stamp of 10:15:00, so the shown hours,
                    // minutes and money move once a minute.
                    long todayMidTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                    if(filesNumber > 0){
                        Calendar calendar = Calendar.getInstance();
                        Date date = UIUtils.timeStampToDate(curTime);
                        // date2 is three seconds earlier. Its minute differs from date's only
                        // during the first three seconds of a new minute, so readMultiData runs on
                        // about three ticks per minute: at 10:16:01, 10:15:58 gives minutes 15 and
                        // 16 and forces a reload, while at 10:16:05 both give 16.
                        Date date2 = UIUtils.timeStampToDate(curTime - 3);
                        calendar.setTime(date);
                        int mins1 = calendar.get(Calendar.MINUTE);
                        calendar.setTime(date2);
                        int mins2 = calendar.get(Calendar.MINUTE);
                        //分钟变化时才重新读取计时数据
                        if (mins2 != mins1 || myApplication.clockInUpJB) {
                            myApplication.clockInUpJB = false;
                            readMultiData();
                        }
                        countTime(todayMidTime, multiCiList);

                        //每1s,刷新计时
                        sendEmptyMessageDelayed(update_clockIn, 1000);

                    }else {
                        // No clock-in file is left, so the tick stops.
                        removeMessages(update_clockIn);
                    }
                    break;

                // Sent by the MyRunnable2 hand-off after jobLisGroupParent is refilled on the main
                // thread. With clock-ins it builds the grouped sorted list, splits it into
                // on-clock and off-clock rows and starts the tick; without any it sorts the flat
                // list and stops the tick.
                case database_list:
                    readMultiData();
                    // readMultiData just refreshed clockInFile, so its size is current.
                    int clockInList = clockInFile != null ? clockInFile.size() : 0;
                    if(clockInList > 0){
                        // The need-clock-in-group flag set here decides in updateJobData whether
                        // rows are split by clock-in state.
                        myApplication.setNeedClockInGroup(true);
                        //对job进行排序
                        sortJobName2(jobLisGroupParent);
                        // Marks which sorted rows are clocked in and refills both adapters.
                        showListGroup();
                        // Draws the current times at once, then starts the tick.
                        startClock();
                    }else{
                        myApplication.setNeedClockInGroup(false);
                        //对job进行排序
                        sortJobName(jobLisSave);
                        removeMessages(update_clockIn);
                    }
                    break;

                // Closes the slide menu; single-select taps post this with a 200 ms delay.
                case close_left_menu:
                    mSlideMenuLayout.closeLeftSlide();
                    break;

                // Posted by showClockOutDialog one second earlier.
                case clock_out:
                    setUpClockOutDialog2();
                    break;

                // Ends the duodianm state by clearing duodianc.
                case duodianm:
                    removeMessages(duodianm);
                    duodianc = false;
                    break;
            }
        }
    };

    /**
     * Second main-thread handler that times sync work.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Periodic check that fires every ten seconds while it keeps re-arming itself.
                case database1:
                    removeMessages(database1);
                    // This message is no longer pending, so the guard below may queue the next
                    // one.
                    handleCount--;
                    //距上次sync超过30分钟,重新认证
                    if (mIsRunning) {
                        // Now rounded down to the minute, in seconds, the same form in which
                        // synCurtime is stored, so the subtraction compares like with like: last
                        // sync at 10:00 and now 10:30 gives 1800, which reaches the 30-minute
                        // limit and calls firstAuth.
                        long curTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"),"MMM dd, yyyy HH:mm");
                        long lastSync = mpreferences.getLong("syncTime",0 );
                        if((curTime - lastSync) >= 30*60){
                            firstAuth();
                        }
                    }
                    // Re-arms the ten-second timer unless another database1 is already queued.
                    if (handleCount < 1) {
                        mhandle.sendEmptyMessageDelayed(database1,10000);
                        handleCount++;
                    }
                    break;

                // A sync pass finished, either because the batch committed or because there was
                // only local work.
                case database2:
                    removeMessages(database2);
                    // The local preference was handled in this pass, so the next pass starts
                    // counting again from 0.
                    preferToLocal = 0;

                    // synCurtime was taken at the start of this pass, so rows edited while the
                    // pass ran still have editTime at or above the new syncTime and are picked up
                    // by the next pass.
                    syncTime = mpreferences.getLong("synCurtime",0 );
                    meditor.putLong("syncTime", syncTime);
                    meditor.commit();
                    //通知sync完成
                    EventBus.getDefault().post(new StringEvents("sync"));
                    // Sync removed a clocked-in job: clear the current job id and let subscribers
                    // react to syncMulti.
                    if(multiDelFind){
                        multiDelFind = false;
                        meditor.putString("currentJobId","");
                        meditor.commit();
                        EventBus.getDefault().post(new StringEvents("syncMulti"));
                    }

                    // Releases the sync flag so SyncData can start another pass.
                    myApplication.setSync(false);
                    // Restarts the ten-second check only while the activity is in the foreground.
                    if (mIsRunning) {
                        if (handleCount < 1) {
                            mhandle.sendEmptyMessageDelayed(database1,10000);
                            handleCount++;
                        }
                    }

                    Log.e("database2", "handleCount= " + handleCount);
                    Log.e("database2", "同步成功时间 = " + UIUtils.timeStampToString("" + syncTime, "MMM dd, yyyy HH:mm:ss"));
                    Log.e("database2", "myApplication.getSync = " + myApplication.getSync());
                    break;

                // Sent by both logout runnables from their worker thread, so the overview cleanup,
                // dialog dismissal and the one-button dialog all run here on the main thread.
                case database_list2:
                    removeMessages(database_list2);
                    SignOutClear();
                    closeClockout();
                    movedown();
                    showOneBtnDialog();
                    break;
            }
        }
    };

    private EntryRunnable entryRunnable;
    private TemRunnable temRunnable;
    private JobRunnable jobRunnable;
    private PreferRunnable prefRunnable;
    private StopClockInRunnable2 stopClockInRunnable2;
    private CleanRunnable2 cleanRunnable2;
    private MyRunnable2 mRunnable2;

    //货币符号
    public String[] currencyString = new String[]{
            "Lek", "Kz", "$", "դր.", "Afl.", "$", "AZN", "$", "৳", "$", "BYR", "$ ", "$", "Nu.", "Bs",
            "KM", "P", "R$", "£", "$", "лв.", "FBu", "BHD", "BDT", "BND", "$", "$", "$", "CFA",
            "FCFA", "F", "$", "￥", "$", "CF", "F", "₡ ", "Kn", "$MN", "Kč", "kr", "$", "$", "$",
            "$", "kr", "$", "€", "EGP", "£", "FJ$", "D", "GEL", "GH¢", "£", "Q", "FG", "$", "GRD",
            "G", "L", "$", "Ft", "kr", "Rs", "Rp", "₪", "IRR", "$", "￥", "〒", "KSh", "KGS", "KWD",
            "د.ك", "₭", "Ls", "L", "L$", "Lt", "LYD", "MOP", "MDen", "MGA", "MK", "RM", "MRf", "R",
            "UM", "$", "MDL", "₮", "MTn", "K", "MVR", "MMK", "MAD", "N$", "रू.", "ƒ", "NT$", "$",
            "₦", "C$", "₩", "kr", "PKR", "B/.", "K", "Gs", "S/.", "₱", "zł", "£", "PHP", "RON",
            "руб.", "RF", "£", "Db", "RSD", "SR", "Le", "$", "SI$", "$", "₩ ", "R", "SL Rs", "SDG",
            "$", "L", "kr", "CHF", "LKR", "SAR", "ريال", "TJS", "TSh", "฿", "T$", "TT$", "TL", "AED",
            "USh", "rpH.", "COU", "$U", "$", "US$", "so‘m", "Vt", "Bs.", "₫", "WS$", "ZK"
    };

    /**
     * Builds the screen, restores or creates the tabs, loads preferences and running clock-ins,
     * and acts on notification or alarm extras that ask to clock a job in or out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("mainActivity","MainAc_onCreate");
        // setContentView has to come before ButterKnife.bind, and the bind before any use of the
        // bound views below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registration for the @Subscribe methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mConfiguration = new Configuration(getResources().getConfiguration());
        // Lets the database1 check call firstAuth.
        mIsRunning = true;
        // From here on mpreferences and meditor are usable; several methods read userId and
        // syncTime from them.
        mpreferences = getSharedPreferences("timeRound", 0);
        meditor = mpreferences.edit();
        userIds = mpreferences.getString("userId", "");
        useremail = mpreferences.getString("userEmail", "");

        // Crash reports carry the user id, or "not_login" when nobody is signed in.
        if (userIds != null && userIds.length() > 0) {
            FirebaseCrashlytics.getInstance().setUserId(userIds);
        } else {
            FirebaseCrashlytics.getInstance().setUserId("not_login");
        }

        // light_dark is 1 for light, 2 for dark and 0 to follow the system night mode, the same
        // rule initBlackView applies.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        morenHeight = UIUtils.dp2Px(this, 54);
        zhi = UIUtils.dp2Px(this, 1);
        isFromCreate = true;
        // Resets the guard so onResume can queue the first database1 check.
        handleCount = 0;
        // Creates or restores the tab fragments; every later use of mOverViewFragment and its
        // siblings depends on this call.
        initData(savedInstanceState);
        starService();//开启定位服务，用于location打卡
        // Must exist before any sync pass adds or removes geofences.
        geofencingClient = LocationServices.getGeofencingClient(MainActivity.this);

        // Copies the cached preference into MyApplication, including the currency symbol and time
        // format.
        initPrefer();
        // Loads running clock-ins so the extras below can be compared with multiCiList.
        readMultiData();
        myApplication.setMainActivity(true);
        myApplication.setExActivity(false);
        // A notification tap carries the job id in openId and a statuscode, 0 to clock in and 1 to
        // clock out.
        String openId = getIntent().getStringExtra("openId");
        int statusCode = getIntent().getIntExtra("statuscode", 0);//0:clockin    1:clockout
        if (openId != null && openId.length() > 0) {
            Log.e("mainActivity", "openId= " + openId);//jobId
            // Clears shown notifications and removes the extras from the launch intent so later
            // reads of it do not repeat the action.
            getNotificationManager().cancelAll();
            getIntent().removeExtra("openId");
            getIntent().removeExtra("statuscode");

            manager = DBManager.getIntance(MainActivity.this);
            db = manager.openDb();
            // Confirms the job exists and is not deleted before acting on it.
            Cursor cursor = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", openId}, null, null, null);
            boolean isJobexist = false;
            try {
                // Any matching row means the job exists.
                while (cursor.moveToNext()) {
                    isJobexist = true;
                }
            } catch (Exception ite) {
                Log.e("TAG", "出错了!");
            } finally {
                cursor.close();
            }
            manager.CloseDb(db);

            getIntent().getExtras().remove("alarmOpenId");
            if (isJobexist) {
                meditor.putString("ovclickid", openId);//单job时，设置当前clockin的job
                meditor.commit();

                // With some jobs clocked in, decide whether this job is one of them.
                if (multiCiList.size() > 0) {
                    boolean isMulti = false;
                    for (int i = 0; i < multiCiList.size(); i++) {
                        HorizonClockBean oneCList = multiCiList.get(i);
                        if (openId.equals(oneCList.jobId)) {
                            isMulti = true;
                            break;
                        }
                    }

                    // The job is idle: a clock-in request opens the job picker in single-job mode.
                    if (!isMulti) {
                        if (statusCode == 0) {
                            myApplication.setSingle_job(0);
                            showClockInDialog();
                        }
                    } else {
                        // The job is running: a clock-out request opens the clock-out dialog after
                        // 500 ms.
                        if (statusCode == 1) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setUpClockOutDialog2();
                                }
                            }, 500);
                        }
                    }
                } else {
                    // Nothing is clocked in, so only a clock-in request has an effect.
                    if (statusCode == 0) {
                        myApplication.setSingle_job(0);
                        showClockInDialog();
                    }
                }
            }
        }


        // A reminder alarm carries alarmOpenId. Unlike openId it has no status: an idle job gets
        // the clock-in picker and a running job gets the clock-out dialog.
        final String alarmOpenId = getIntent().getStringExtra("alarmOpenId");
        if (alarmOpenId != null && alarmOpenId.length() > 0) {
            Log.e("TAG", "jobLisSave:" + jobLisSave.size() + ",jobLisGroup:" + jobLisGroupParent.size());
            Log.e("mainActivity", "alarmOpenId= " + alarmOpenId);
            manager = DBManager.getIntance(MainActivity.this);
            db = manager.openDb();
            Cursor cursor = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", alarmOpenId}, null, null, null);
            boolean isJobexist = false;
            try {
                while (cursor.moveToNext()) {
                    isJobexist = true;
                }
            } catch (Exception ite) {
                Log.e("TAG", "出错了!");
            } finally {
                cursor.close();
            }
            manager.CloseDb(db);

            // Removed so a later resume does not handle the same alarm again.
            getIntent().removeExtra("alarmOpenId");
            if (isJobexist) {
                meditor.putString("ovclickid", alarmOpenId);
                meditor.commit();

                if (multiCiList.size() > 0) {
                    boolean isMulti = false;
                    for (int i = 0; i < multiCiList.size(); i++) {
                        // With badges on, posts a no-clear badge notification under the notifyId
                        // of each running job scanned so far, up to and including the matching
                        // one.
                        if (myApplication.getBadge() == 1) {
                            Notification notification = getNotificationBuilder().build();
                            notification.flags |= Notification.FLAG_NO_CLEAR;
                            getNotificationManager().notify(multiCiList.get(i).notifyId, notification);
                        }

                        HorizonClockBean oneCList = multiCiList.get(i);
                        if (alarmOpenId.equals(oneCList.jobId)) {
                            isMulti = true;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setUpClockOutDialog2();
                                }
                            }, 500);
                            break;
                        }
                    }
                    // The alarmed job is not running, so offer to clock it in.
                    if (!isMulti) {
                        myApplication.setSingle_job(0);
                        showClockInDialog();
                    }
                } else {
                    myApplication.setSingle_job(0);
                    showClockInDialog();
                }
            }
        }
        getNotificationManager().cancelAll();//取消所有通知

        // The no-argument overload prepares the slide-menu lists and builds them 500 ms later.
        initData();

        // Closing the slide menu posts RefreshSlide; opening it re-reads the selection mode and
        // the selected ids so the header matches stored state.
        mSlideMenuLayout.addOnSlideChangedListener(new OnSlideChangedListener() {
            @Override
            public void onSlideChanged(SlideMenuLayout slideMenuLayout, boolean isLeftOpen, boolean isRightOpen) {
                Log.e("TAG", "000000:" + isRightOpen + "," + isLeftOpen);
                if (!isLeftOpen) {
                    EventBus.getDefault().post(new RefreshSlide(true));
                } else {
                    // JOB_SELECT_MODE is "MULTI" or "SINGLE". The check-overview row shows only in
                    // MULTI, and the toggle text names the mode a tap will switch to.
                    String mode = (String) SPUtils.get(MainActivity.this, "JOB_SELECT_MODE", "MULTI");
                    mLayoutCheckOverview.setVisibility(mode.equals("MULTI") ? View.VISIBLE : View.GONE);
                    mTextViewSlideSelect.setText(mode.equals("MULTI") ? getString(R.string.single_select) : getString(R.string.multi_select));
                    String jobSelects = preferences.getString("ovclickids", "");
                    jobSelectSet = GsonUtils.getInstance().fromJson(jobSelects, new TypeToken<Set<String>>() {
                    }.getType());
                }
            }
        });
        setListener();
    }

    /**
     * Non-cancelable gift letter shown after checkTransaction saves a free-trial transaction.
     */
    private void showGiftLetterDialog() {
        mGiftLetterDialog = new GiftLetterDialog(this);
        mGiftLetterDialog.setCancelable(false);
        mGiftLetterDialog.show();
    }

    /**
     * Prepares the two slide-menu RecyclerViews. With change animations off, the once-a-second
     * notifyItemRangeChanged from countTime redraws rows in place without a crossfade. The job
     * load itself starts 500 ms later through initSlideMenu.
     */
    private void initData() {
        ((SimpleItemAnimator) mRecyclerViewOnClock.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerViewOffClock.getItemAnimator()).setSupportsChangeAnimations(false);
        mBtComparator = new BtTimeComparator();

        // On-clock jobs: vertical list with scrolling disabled.
        mLinearLayoutManagerOnClock = new SlideJobLinearlayoutLayoutManager(this);
        mLinearLayoutManagerOnClock.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManagerOnClock.setScrollEnabled(false);

        // Off-clock jobs: two-column grid with scrolling disabled.
        mGridLayoutManagerOffClock = new SlideJobGridLayoutManager(this, 2);
        mGridLayoutManagerOffClock.setOrientation(LinearLayoutManager.VERTICAL);
        mGridLayoutManagerOffClock.setScrollEnabled(false);

        // Parsed here so a selection exists before the slide menu is first built.
        String jobSelects = preferences.getString("ovclickids", "");
        jobSelectSet = GsonUtils.getInstance().fromJson(jobSelects, new TypeToken<Set<String>>() {
        }.getType());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initSlideMenu();
            }
        }, 500);
    }

    /**
     * MainRefresh(true) reloads jobs from the database on a worker thread; MainRefresh(false) only
     * re-runs initSlideMenu, which reloads only while jobInit is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void refreshSlideMenu(MainRefresh mainRefresh) {
        Log.e("tag", "侧边栏更新!!!!!");
        String jobSelects = preferences.getString("ovclickids", "");
        jobSelectSet = GsonUtils.getInstance().fromJson(jobSelects, new TypeToken<Set<String>>() {
        }.getType());
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        // Theme is re-read first so the rebuilt rows use the current colours.
        if (mainRefresh.isRefresh()) {
            mRunnable2 = new MyRunnable2();
            ThreadManager.getInstance().exeute(mRunnable2);
        } else {
            initSlideMenu();
        }
    }

    /**
     * After a location permission change, restarts location work and posts MainRefresh(false) 500
     * ms later to rebuild the slide menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LocationPermissionUpdate locationPermissionUpdate) {
        Log.e("TAG", "更新location相关数据!");
        starService();//开启定位服务，用于location打卡
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new MainRefresh(false));
            }
        }, 500);
    }

    /**
     * No thread mode is given, so this runs on the posting thread. It asks for location permission
     * only when at least one live job has a non-zero stored latitude or longitude.
     */
    @Subscribe
    public void requestPermission(PermissionCheck mPermissionCheck) {
        manager = DBManager.getIntance(MainActivity.this);
        db = manager.openDb();
        Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
        if (cursor.getCount() > 0) {//至少有一个job后提示location
            boolean isLocationNeed = false;
            try {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    JobLocal jobLocalBean = new JobLocal();
                    // Each row's location JSON must hold latitude and longitude keys; a row
                    // without them throws here and the catch below ends the scan with the flag as
                    // it stands.
                    String place = cursor.getString(cursor.getColumnIndex("location"));
                    jobLocalBean.location = getSqLoc(place);
                    Map<String, Object> locMap = getSqLoc(place);
                    double jobLatitude = Double.valueOf(locMap.get("latitude").toString());
                    double jobLongitude = Double.valueOf(locMap.get("longitude").toString());
                    // The distance is only used in the log line below.
                    double distancejob = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, jobLatitude, jobLongitude);
                    // Coordinates (0, 0) mark a job without a place.
                    if (!(jobLatitude == 0d && jobLongitude == 0d)) {
                        isLocationNeed = true;
                        Log.e("TAG", "登录的账号job有location= " + distancejob);
                    }
                    cursor.moveToNext();
                }
            } catch (final Exception ite) {
                Log.e("tag", "cursor job error:" + Log.getStackTraceString(ite));
            } finally {
                cursor.close();
            }

            // The database is closed before the permission prompt is requested.
            manager.CloseDb(db);
            if (isLocationNeed) {
                if (!checkLocPermission()) {
                    requestLocPermission();
                }
            }
        } else {
            // No live jobs: close everything and ask nothing.
            cursor.close();
            manager.CloseDb(db);
        }
    }

    /**
     * Lets fragments turn slide-menu dragging on or off; dispatchTouchEvent also reads
     * slideTogging before opening or closing the menu itself.
     */
    public void setSlideEnable(boolean togging) {
        slideTogging = togging;
        mSlideMenuLayout.setAllowTogging(slideTogging);
        mSlideMenuLayout.setContentToggle(slideTogging);
    }

    /**
     * On the new overview tab, horizontal swipes open or close the slide menu directly and
     * canAppBack is tracked; the other tabs turn menu toggling off. Any exception is logged and
     * the event is reported as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (mFragment instanceof OverViewFragmentNew) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = ev.getX();
                        lastY = ev.getY();

                        if (mSlideMenuLayout.isLeftSlideOpen()) {
                            if (lastX < getWindowManager().getDefaultDisplay().getWidth() - 50) {
                                canAppBack = true;
                            } else {
                                canAppBack = false;
                            }
                        } else {
                            if (lastX <= 50) {
                                canAppBack = true;
                            } else {
                                canAppBack = false;
                            }
                        }
                        // The value left in canAppBack by touch-down: touches within 50 px of
                        // either edge allow back, elsewhere back is allowed only while toggling is
                        // off. On a 1080 px wide screen, x = 30 and x = 1050 allow back, and x =
                        // 500 blocks it while toggling is on.
                        if (lastX <= 50 || lastX > getWindowManager().getDefaultDisplay().getWidth() - 50) {
                            canAppBack = true;
                        } else {
                            if (slideTogging) {
                                canAppBack = false;
                            } else {
                                canAppBack = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only moves more horizontal than vertical count. A rightward drag over
                        // 100 px opens a closed menu and a leftward one closes an open menu: down
                        // at x = 40 and move to x = 160 opens it.
                        if ((Math.abs(ev.getX() - lastX)) > (Math.abs(ev.getY() - lastY))) {
                            if (ev.getX() - lastX > 100) {
                                if (!mSlideMenuLayout.isLeftSlideOpen()) {
                                    if (slideTogging) {
                                        mSlideMenuLayout.openLeftSlide();
                                    }
                                    canAppBack = true;
                                }
                            } else if ((lastX - ev.getX()) > 100) {
                                if (mSlideMenuLayout.isLeftSlideOpen()) {
                                    if (slideTogging) {
                                        mSlideMenuLayout.closeLeftSlide();
                                    }
                                    canAppBack = true;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger with the menu closed allows back again.
                        if (!mSlideMenuLayout.isLeftSlideOpen()) {
                            canAppBack = true;
                        }
                        break;
                }
            } else if (mFragment instanceof EntriesFragment) {
                // The Entries, Jobs and More tabs never let the menu be dragged.
                mSlideMenuLayout.setAllowTogging(false);
                // While entries cannot be clicked, a mostly vertical move returns false instead of
                // reaching the views.
                if (!entryCanClick) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = ev.getX();
                            lastY = ev.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if ((Math.abs(ev.getY() - lastY)) > (Math.abs(ev.getX() - lastX))) {
                                return entryCanClick;
                            }
                            break;
                    }
                }
            } else if (mFragment instanceof JobListFragment) {
                mSlideMenuLayout.setAllowTogging(false);
            } else if (mFragment instanceof MoreFragment) {
                mSlideMenuLayout.setAllowTogging(false);
            }
            // All other events go through normal dispatch.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.e("TAG", "点击出错:" + e.toString());
            return true;
        }
    }

    /**
     * Entries in selection mode leaves selection instead of the screen; Jobs opened from the
     * overview returns there; the overview tabs leave only when canAppBack allows.
     */
    @Override
    public void onBackPressed() {
        if (mFragment instanceof EntriesFragment) {
            if (myApplication.getSelect()) {
                mEntriesFragment.handleReplyBtn();
            } else {
                super.onBackPressed();
            }
        } else if (mFragment instanceof JobListFragment) {
            if (myApplication.fromOV) {
                myApplication.fromOV = false;
                switchFragmentOV();
            } else {
                super.onBackPressed();
            }
        } else if (mFragment instanceof MoreFragment) {
            super.onBackPressed();
        } else {
            if (canAppBack) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Wires the single/multi toggle and the check-overview row of the slide menu.
     */
    private void setListener() {
        mTextViewSlideSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text names the target mode, so reading single_select means this tap switches
                // to single mode.
                if (mTextViewSlideSelect.getText().toString().equals(getString(R.string.single_select))) {
                    mTextViewSlideSelect.setText(getString(R.string.multi_select));
                    SPUtils.put(MainActivity.this, "JOB_SELECT_MODE", "SINGLE");
                    mLayoutCheckOverview.setVisibility(View.GONE);
                    if (jobSelectSet == null) {
                        jobSelectSet = new TreeSet<String>();
                    }
                    // Picks the survivor in TreeSet order: the first selected id that is an
                    // on-clock job, else the first that is an off-clock job. With {A, B} selected
                    // and only B on clock, B is kept.
                    String ddinSelectID = "";//只能停留在一个任务，优先上班，其次不上班
                    for (String selectId : jobSelectSet) {
                        for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                            if (selectId.equals(mSlideJobOnClockAdapter.jobBeans.get(j).jobId)) {
                                ddinSelectID = selectId;
                                break;
                            }
                        }
                        if (!ddinSelectID.equals("")) break;
                    }
                    if (ddinSelectID.equals("")) {
                        for (String selectId : jobSelectSet) {
                            for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                                if (selectId.equals(mSlideJobOffClockAdapter.jobBeans.get(j).jobId)) {
                                    ddinSelectID = selectId;
                                    break;
                                }
                            }
                            if (!ddinSelectID.equals("")) break;
                        }
                    }
                    // Deselects every other job in both lists.
                    for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                        if (!mSlideJobOnClockAdapter.jobBeans.get(j).jobId.equals(ddinSelectID)) {
                            mSlideJobOnClockAdapter.jobBeans.get(j).select = false;
                        }
                    }
                    mSlideJobOnClockAdapter.notifyItemRangeChanged(0, multiCiList.size() + 2);
                    for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                        if (!mSlideJobOffClockAdapter.jobBeans.get(j).jobId.equals(ddinSelectID)) {
                            mSlideJobOffClockAdapter.jobBeans.get(j).select = false;
                        }
                    }
                    mSlideJobOffClockAdapter.notifyDataSetChanged();
                    // Stores the single survivor; when nothing matched, the set holds the empty
                    // string.
                    jobSelectSet = new TreeSet<String>();
                    jobSelectSet.add(ddinSelectID);
                    SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(jobSelectSet));
                } else {
                    // Switching back to multi mode keeps the current selection.
                    SPUtils.put(MainActivity.this, "JOB_SELECT_MODE", "MULTI");
                    mTextViewSlideSelect.setText(getString(R.string.single_select));
                    mLayoutCheckOverview.setVisibility(View.VISIBLE);
                }
            }
        });
        /*对号*/
        mLayoutCheckOverview.setOnClickListener(new View.OnClickListener() {
            // Check-overview row: closes the menu unless the selection is an empty set; a null set
            // also closes it.
            @Override
            public void onClick(View v) {
                if (null == jobSelectSet || jobSelectSet.size() > 0) {
                    mSlideMenuLayout.closeLeftSlide();
                }
            }
        });
    }

    /**
     * Opens the left slide menu; fragments call this.
     */
    public void openSlideMenu() {
        mSlideMenuLayout.openLeftSlide();
    }

    /**
     * Removes the previous item decoration before adding a new one, since each addItemDecoration
     * call adds another that stacks its spacing; then reloads the job lists.
     */
    private void initSlideMenu() {
        if (mSpaceItemDecoration != null)
            mRecyclerViewOffClock.removeItemDecoration(mSpaceItemDecoration);
        mSpaceItemDecoration = new SpaceItemDecoration(16, this);
        mRecyclerViewOffClock.addItemDecoration(mSpaceItemDecoration);
        getDataFromLocal();
    }

    /**
     * Runs only while jobInit is true. Creates fresh adapters with click handlers, then loads jobs
     * on a worker thread through MyRunnable2; jobInit stays false until updateJobData finishes, so
     * calls in between do nothing.
     */
    private void getDataFromLocal() {
        Log.e("jobList", "getDataFromLocal");
        if (jobInit) {
            String x = preferences.getString("ovclickids", "");
            jobSelectSet = GsonUtils.getInstance().fromJson(x, new TypeToken<Set<String>>() {
            }.getType());
            mRecyclerViewOnClock.setLayoutManager(mLinearLayoutManagerOnClock);
            mSlideJobOnClockAdapter = new SlideJobOnClockAdapter(this);
            mRecyclerViewOnClock.setAdapter(mSlideJobOnClockAdapter);
            mRecyclerViewOffClock.setLayoutManager(mGridLayoutManagerOffClock);
            mSlideJobOffClockAdapter = new SlideJobOffClockAdapter(this);
            mRecyclerViewOffClock.setAdapter(mSlideJobOffClockAdapter);
            mSlideJobOnClockAdapter.setOnItemClick(new SlideJobOnClockAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Text reading multi_select means single mode is active, since the toggle
                    // names the other mode.
                    if (mTextViewSlideSelect.getText().toString().equals(getString(R.string.multi_select))) {
                        //单选
                        if (!ClickUtils.isFastClick()) {
                            // Single mode: the tapped on-clock job becomes the only selection
                            // across both lists; ClickUtils.isFastClick filters rapid repeat taps
                            // first.
                            jobSelectSet = new TreeSet<String>();
                            for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                                if (j == pos)
                                    mSlideJobOnClockAdapter.jobBeans.get(j).select = true;
                                else
                                    mSlideJobOnClockAdapter.jobBeans.get(j).select = false;
                            }
                            for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                                if (mSlideJobOffClockAdapter.jobBeans.get(j).select) {
                                    mSlideJobOffClockAdapter.jobBeans.get(j).select = false;
                                    mSlideJobOffClockAdapter.notifyItemChanged(j);
                                }
                            }
                            mSlideJobOnClockAdapter.notifyItemRangeChanged(0, multiCiList.size() + 2);
                            jobSelectSet.add(mSlideJobOnClockAdapter.jobBeans.get(pos).jobId);
                            // The menu closes 200 ms later through close_left_menu.
                            mHandler.sendEmptyMessageDelayed(close_left_menu, 200);
                        }
                    } else {
                        // Multi mode toggles the tapped item, but the last selected item cannot be
                        // deselected, so taps never leave the set empty.
                        if (jobSelectSet == null) jobSelectSet = new TreeSet<String>();
                        //多选，只剩当前一项被选中时直接return
                        if (jobSelectSet.size() == 1 && mSlideJobOnClockAdapter.jobBeans.get(pos).select) {
                            return;
                        }
                        mSlideJobOnClockAdapter.jobBeans.get(pos).select = !mSlideJobOnClockAdapter.jobBeans.get(pos).select;
                        mSlideJobOnClockAdapter.notifyItemChanged(pos);
                        if (!mSlideJobOnClockAdapter.jobBeans.get(pos).select) {
                            // Removes the tapped job's id from the set.
                            Iterator<String> iterator = jobSelectSet.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().equals(mSlideJobOnClockAdapter.jobBeans.get(pos).jobId)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else
                            jobSelectSet.add(mSlideJobOnClockAdapter.jobBeans.get(pos).jobId);
                    }
                    // Every tap that reaches here saves the set as JSON under ovclickids.
                    SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(jobSelectSet));
                }
            });
            // Same behaviour as the on-clock handler with the roles of the two lists swapped.
            mSlideJobOffClockAdapter.setOnItemClick(new SlideJobOffClockAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (mTextViewSlideSelect.getText().toString().equals(getString(R.string.multi_select))) {
                        //单选
                        if (!ClickUtils.isFastClick()) {
                            // Single mode: the tapped off-clock job becomes the only selection
                            // across both lists.
                            jobSelectSet = new TreeSet<String>();
                            for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                                if (j == pos)
                                    mSlideJobOffClockAdapter.jobBeans.get(j).select = true;
                                else
                                    mSlideJobOffClockAdapter.jobBeans.get(j).select = false;
                            }
                            for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                                if (mSlideJobOnClockAdapter.jobBeans.get(j).select) {
                                    mSlideJobOnClockAdapter.jobBeans.get(j).select = false;
                                    mSlideJobOnClockAdapter.notifyItemChanged(j);
                                }
                            }
                            mSlideJobOffClockAdapter.notifyDataSetChanged();
                            jobSelectSet.add(mSlideJobOffClockAdapter.jobBeans.get(pos).jobId);
                            mHandler.sendEmptyMessageDelayed(close_left_menu, 200);
                        }
                    } else {
                        // Multi mode: toggle, keeping at least one item selected.
                        if (jobSelectSet == null) jobSelectSet = new TreeSet<String>();
                        //多选，只剩当前一项被选中时直接return
                        if (jobSelectSet.size() == 1 && mSlideJobOffClockAdapter.jobBeans.get(pos).select) {
                            return;
                        }
                        mSlideJobOffClockAdapter.jobBeans.get(pos).select = !mSlideJobOffClockAdapter.jobBeans.get(pos).select;
                        mSlideJobOffClockAdapter.notifyItemChanged(pos);
                        if (!mSlideJobOffClockAdapter.jobBeans.get(pos).select) {
                            Iterator<String> iterator = jobSelectSet.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().equals(mSlideJobOffClockAdapter.jobBeans.get(pos).jobId)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else
                            jobSelectSet.add(mSlideJobOffClockAdapter.jobBeans.get(pos).jobId);
                    }
                    SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(jobSelectSet));
                }
            });
            // Blocks re-entry until updateJobData sets it back to true.
            jobInit = false;
            myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
            mRunnable2 = new MyRunnable2();
            // The database read runs off the main thread; MyRunnable2 hands the rows back through
            // mHandler.
            ThreadManager.getInstance().exeute(mRunnable2);
        }
    }

    /**
     * Draws the current values once at once, then queues the first one-second tick.
     */
    private void startClock() {
        countTime(
                UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm"),
                multiCiList);
        mHandler.sendEmptyMessageDelayed(update_clockIn, 1000);
    }

    /**
     * 计算上班时长
     */
    private void countTime(long dDateStr, List<HorizonClockBean> multiCiList) {
        // For each running clock-in, worked seconds are now minus start minus merged break time,
        // split into whole hours and leftover minutes, and hours times the job's rate rounded by
        // UIUtils.get4out5in gives the money. Start 09:00, now 11:45 and 30 min of breaks give
        // 8100 s, so 2 h 15 min, and at rate 20 about 45.0. Results go onto the matching job rows.
        for (int i = 0; i < multiCiList.size(); i++) {//上班中的工作列表，超过0说明最少都有一个上班了
            HorizonClockBean horizonClockBean = new HorizonClockBean();
            horizonClockBean = multiCiList.get(i);
            long dTime = horizonClockBean.jobStartStamp;//开始时间
            long min = 0, hour = 0;
            double charge = 0.0f;
            // A start time after now leaves hours, minutes and money at zero.
            if (dDateStr - dTime >= 0) {
                long breakTime = getRealBreakTimeAdd(dDateStr, horizonClockBean.mBtList, horizonClockBean);//得到休息时间
                long worktime = dDateStr - dTime - breakTime;
                // 8100 s gives 8100 / 60 = 135, and 135 mod 60 = 15 minutes; 8100 / 3600 = 2
                // hours.
                min = (worktime / 60) % 60;//分钟
                hour = worktime / 3600;//小时
                charge = UIUtils.get4out5in(CalculaterHour(dDateStr, dTime, breakTime, horizonClockBean) * horizonClockBean.jRate);
            }
            // Only normal or current rows with the same job id get the values; these are the same
            // JobLocal objects the on-clock adapter shows.
            for (int j = 0; j < jobLisGroupParent.size(); j++) {
                if ((jobLisGroupParent.get(j).getItemType() == JobLocal.item_type_nomal ||
                        jobLisGroupParent.get(j).getItemType() == JobLocal.item_type_current) &&
                        jobLisGroupParent.get(j).jobId.equals(horizonClockBean.jobId)) {
                    jobLisGroupParent.get(j).setClock_min(min + "");
                    jobLisGroupParent.get(j).setClock_hour(hour + "");
                    jobLisGroupParent.get(j).money = charge;
                    jobLisGroupParent.get(j).jobStartStamp = dTime;
                }
            }
        }
        // Refreshes the on-clock rows so the new values are drawn.
        mSlideJobOnClockAdapter.notifyItemRangeChanged(0, multiCiList.size() + 2);
    }

    //截至dDateStr的休息总时长，重叠的休息时段只计算一次
    private long getRealBreakTimeAdd(long dDateStr, List<BreakItem> mBtList, HorizonClockBean horizonClockBean) {
        // Breaks that ended by now count in full, a break spanning now counts up to now, and a
        // break in progress (BreakTimeStart with btStartStamp set) counts from its start to now;
        // the intervals are then sorted and merged. Breaks 10:00-10:30 and 10:20-10:50 give 30 +
        // 20 = 50 minutes, not 60.
        long btTime = horizonClockBean.btStartStamp;
        boolean BreakTimeStart = horizonClockBean.BreakTimeStart;

        List<BtTime> breakList = new ArrayList<>();
        for (int i = 0; i < mBtList.size(); i++) {
            if (mBtList.get(i).btEndStamp <= dDateStr) {
                BtTime btTime1 = new BtTime();
                btTime1.btStartStamp = mBtList.get(i).btStartStamp;
                btTime1.btEndStamp = mBtList.get(i).btEndStamp;
                breakList.add(btTime1);
            }
            // A break that has started but not ended by now is cut at now.
            if (mBtList.get(i).btStartStamp < dDateStr && mBtList.get(i).btEndStamp > dDateStr) {
                BtTime btTime1 = new BtTime();
                btTime1.btStartStamp = mBtList.get(i).btStartStamp;
                btTime1.btEndStamp = dDateStr;
                breakList.add(btTime1);
            }
        }
        // A break still running in the clock-in file counts up to now.
        if (BreakTimeStart && btTime != 0 && btTime < dDateStr) {
            BtTime btTime1 = new BtTime();
            btTime1.btStartStamp = btTime;
            btTime1.btEndStamp = dDateStr;
            breakList.add(btTime1);
        }
        // The merge below compares each interval only with the furthest end so far, which is
        // correct only on intervals sorted by start.
        Collections.sort(breakList, mBtComparator);

        //系统升序进行排序
        if (breakList.size() != 0) {
            long start = breakList.get(0).btStartStamp;
            long limit = breakList.get(0).btEndStamp;
            long temp = breakList.get(0).btEndStamp;
            long len = limit - start;
            // limit holds the furthest end seen; each step adds just the part of the next interval
            // beyond it.
            for (int i = 0; i < breakList.size() - 1; i++) {
                //与当前区间重叠时只累加超出终点的部分
                if (breakList.get(i + 1).btStartStamp <= limit) {
                    // Overlap: only the part after limit is new. With limit 10:30 and next
                    // 10:20-10:50, 20 minutes are added; an interval wholly inside gives temp =
                    // limit and adds 0.
                    start = limit;
                    if (breakList.get(i + 1).btEndStamp > limit) {
                        temp = breakList.get(i + 1).btEndStamp;
                    } else {
                        temp = limit;
                    }
                } else if (breakList.get(i + 1).btStartStamp > limit) {
                    // A gap: the next interval counts in full, so limit 10:30 and next 11:00-11:15
                    // adds 15 minutes.
                    start = breakList.get(i + 1).btStartStamp;
                    temp = breakList.get(i + 1).btEndStamp;
                }
                len += temp - start;
                limit = temp;
            }
            return len;
        } else {
            return 0;
        }

    }

    //计算扣除休息时间后的上班小时数
    private double CalculaterHour(long dDateStr, long cTime, long breakTime, HorizonClockBean horizonClockBean) {
        // Hours worked as a fraction: now minus start minus breaks, divided by 3600, so 8100 s
        // gives 2.25. countTime multiplies this by the rate and rounds the product.
        double result = 0d;

        result = (double) (dDateStr - cTime - breakTime) / 3600;
        UIUtils.get4out5in(result);

        return result;
    }

    /**
     * Marks each sorted job clocked in when its id matches a running clock-in, resets every row to
     * the normal item type, then refills the adapters.
     */
    private void showListGroup() {
        if (jobLisGroupChild != null) {
            jobLisGroupChild.clear();
        } else {
            jobLisGroupChild = new ArrayList<>();
        }
        for (int i = 0; i < jobLisGroupSort.size(); i++) {
            //遍历对比上班的数组，默认全部不上班
            jobLisGroupSort.get(i).setClockIn(false);
            if (multiCiList != null && multiCiList.size() > 0) {
                for (int xx = 0; xx < multiCiList.size(); xx++) {
                    // Empty ids never match.
                    if (!TextUtils.isEmpty(multiCiList.get(xx).jobId) && !TextUtils.isEmpty(jobLisGroupSort.get(i).jobId) && multiCiList.get(xx).jobId.equals(jobLisGroupSort.get(i).jobId)) {
                        //只有在字符相等的时候才说明是上班的
                        jobLisGroupSort.get(i).setClockIn(true);
                    }
                }
            }
            jobLisGroupSort.get(i).setItemType(JobLocal.item_type_nomal);
        }
        updateJobData();
    }

    /**
     * Used when nothing is clocked in: copies jobs into jobList with the upper-cased name as sort
     * letters, sorts them and refills the adapters, or empties both adapters when there are no
     * jobs.
     */
    private void sortJobName(List<JobLocal> jobListTemp) {
        if (jobList != null) {
            jobList.clear();
        } else {
            jobList = new ArrayList<>();
        }

        if (jobListTemp.size() != 0) {
            for (int i = 0; i < jobListTemp.size(); i++) {
                JobLocal job_name = new JobLocal();
                String item_name = jobListTemp.get(i).jobName;
                // The object from the list replaces the new JobLocal, so letters and item type are
                // set on the shared instance.
                job_name = jobListTemp.get(i);
                job_name.setLetters(item_name.toUpperCase());
                job_name.setItemType(JobLocal.item_type_nomal);
                jobList.add(job_name);
            }
            Collections.sort(jobList, mComparatorJob);
            updateJobData();
        } else {
            updateJobDataEmpty();
        }
    }

    /**
     * Fills the two adapters. With clock-ins, rows split by isClockIn; without, every job goes to
     * the off-clock grid. Rows in jobSelectSet are marked selected, and when ovclickids holds
     * nothing, the first row of a shown list is selected and saved. Ends by setting jobInit back
     * to true.
     */
    private void updateJobData() {
        String ovClickId = (String) SPUtils.get(this, "ovclickid", "");
        List<String> ovClickIds = new ArrayList<>();
        String ovClickIdJson = preferences.getString("ovclickids", "");
        // Read as a list of ids; an empty stored string may give null, which the checks below
        // treat as nothing stored.
        ovClickIds = GsonUtils.getInstance().fromJson(ovClickIdJson, new TypeToken<List<String>>() {
        }.getType());
        // 初始化数据清空
        if (mSlideJobOnClockAdapter.jobBeans != null) {
            mSlideJobOnClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOnClockAdapter.jobBeans = new ArrayList<>();
        }
        if (mSlideJobOffClockAdapter.jobBeans != null) {
            mSlideJobOffClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOffClockAdapter.jobBeans = new ArrayList<>();
        }
        // Set by the database_list message from the number of clock-in files.
        if(myApplication.getNeedClockInGroup()){
            for (int i = 0; i < jobLisGroupSort.size(); i++) {
                if (jobLisGroupSort.get(i).isClockIn) {
                    mSlideJobOnClockAdapter.jobBeans.add(jobLisGroupSort.get(i));
                } else {
                    mSlideJobOffClockAdapter.jobBeans.add(jobLisGroupSort.get(i));
                }
            }
        }else{
            for (int i = 0; i < jobList.size(); i++) {
                mSlideJobOffClockAdapter.jobBeans.add(jobList.get(i));
            }
        }
        // The on-clock section shows only when it has rows.
        if (mSlideJobOnClockAdapter.jobBeans != null && mSlideJobOnClockAdapter.jobBeans.size() > 0) {
            if (jobSelectSet != null && jobSelectSet.size() > 0) {
                for (String s : jobSelectSet) {
                    for (int i = 0; i < mSlideJobOnClockAdapter.jobBeans.size(); i++) {
                        if (mSlideJobOnClockAdapter.jobBeans.get(i).jobId.equals(s)) {
                            mSlideJobOnClockAdapter.jobBeans.get(i).select = true;
                        }
                    }
                }
            }
            // no stored selection: select the first job and save it
            if (ovClickIds == null || ovClickIds.size() == 0) {
                // Saving a default here makes ovClickIds non-empty, so the off-clock block below
                // keeps its stored selection instead of picking its own first row.
                ovClickIds = new ArrayList<>();
                mSlideJobOnClockAdapter.jobBeans.get(0).select = true;
                ovClickIds.add(mSlideJobOnClockAdapter.jobBeans.get(0).jobId);
                SPUtils.put(this, "ovclickids", GsonUtils.getInstance().toJson(ovClickIds));
            }
            mSlideJobOnClockAdapter.notifyDataSetChanged();
            mLayoutOnClock.setVisibility(View.VISIBLE);
        } else {
            mLayoutOnClock.setVisibility(View.GONE);
        }
        if (mSlideJobOffClockAdapter.jobBeans != null && mSlideJobOffClockAdapter.jobBeans.size() > 0) {
            if (jobSelectSet != null && jobSelectSet.size() > 0) {
                for (String s : jobSelectSet) {
                    for (int i = 0; i < mSlideJobOffClockAdapter.jobBeans.size(); i++) {
                        if (mSlideJobOffClockAdapter.jobBeans.get(i).jobId.equals(s)) {
                            mSlideJobOffClockAdapter.jobBeans.get(i).select = true;
                        }
                    }
                }
            }
            // Reached with nothing stored only when the on-clock list was empty, so at most one
            // default is saved.
            if (ovClickIds == null || ovClickIds.size() == 0) {
                ovClickIds = new ArrayList<>();
                mSlideJobOffClockAdapter.jobBeans.get(0).select = true;
                ovClickIds.add(mSlideJobOffClockAdapter.jobBeans.get(0).jobId);
                SPUtils.put(this, "ovclickids", GsonUtils.getInstance().toJson(ovClickIds));
            }
            mSlideJobOffClockAdapter.notifyDataSetChanged();
            mTextViewSlideOffClock.setVisibility(View.VISIBLE);
            mRecyclerViewOffClock.setVisibility(View.VISIBLE);
            mLayoutOffClock.setVisibility(View.VISIBLE);
        } else {
            // No off-clock jobs: hide the whole section.
            mLayoutOffClock.setVisibility(View.GONE);
        }
        // Allows the next getDataFromLocal call to reload.
        jobInit = true;
    }

    /**
     * Clears both adapters when no live job exists.
     */
    private void updateJobDataEmpty() {
        if (mSlideJobOnClockAdapter.jobBeans != null) {
            mSlideJobOnClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOnClockAdapter.jobBeans = new ArrayList<>();
        }
        if (mSlideJobOffClockAdapter.jobBeans != null) {
            mSlideJobOffClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOffClockAdapter.jobBeans = new ArrayList<>();
        }
        mSlideJobOnClockAdapter.notifyDataSetChanged();
        mSlideJobOffClockAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to jobLisGroupSort without clearing it; MyRunnable2 clears that list before
     * database_list is sent, so each load sorts a fresh copy.
     */
    private void sortJobName2(List<JobLocal> jobListTemp) {
        if (jobListTemp.size() != 0) {
            for (int i = 0; i < jobListTemp.size(); i++) {
                JobLocal job_name = new JobLocal();
                String item_name = jobListTemp.get(i).jobName;
                job_name = jobListTemp.get(i);
                job_name.setLetters(item_name.toUpperCase());
                job_name.setItemType(JobLocal.item_type_nomal);
                jobLisGroupSort.add(job_name);
            }
            Collections.sort(jobLisGroupSort, mComparatorJob);
        }
    }

    /**
     * Opens the clock-out dialog only when a selected job is clocked in: selected [A, C] with
     * running [C] counts 1. ovclickids must parse to a list here, because the loop walks it
     * whenever clock-ins exist.
     */
    private void startColockOut() {
        List<String> ovClickIds = new ArrayList<>();
        String ovClickIdJson = preferences.getString("ovclickids", "");
        ovClickIds = GsonUtils.getInstance().fromJson(ovClickIdJson, new TypeToken<List<String>>() {
        }.getType());
        // count selected jobs that are currently clocked in
        int clockInCount = 0;
        if (multiCiList != null) {
            for (int i = 0; i < multiCiList.size(); i++) {
                for (int j = 0; j < ovClickIds.size(); j++) {
                    if (ovClickIds.get(j).equals(multiCiList.get(i).jobId)) {
                        clockInCount++;
                    }
                }
            }
        }
        if (clockInCount > 0) {
            setUpClockOutDialog();
        }
    }

    /**
     * Applies the tab-bar and slide-menu colours: 1 forces light, 2 forces dark, 0 follows the
     * system night mode. It runs on every onResume, so a theme change made on another screen shows
     * on return.
     */
    private void initBlackView() {
        int black = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = black;//1 浅色 2 深色  0 跟随系统
        if (black == 1) {
            initNormal();
        } else if (black == 2) {
            initBlack();
        } else if (black == 0) {
            int systemTheme = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (systemTheme == Configuration.UI_MODE_NIGHT_NO) {
                initNormal();
            } else if (systemTheme == Configuration.UI_MODE_NIGHT_YES) {
                initBlack();
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so each drawable first gets its minimum
     * width and height.
     */
    private void initBlack() {
        Drawable drawable0 = getResources().getDrawable(R.drawable.tab_first_background_dark);
        drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
        mBtnOverview.setCompoundDrawables(null, drawable0, null, null);
        Drawable drawable1 = getResources().getDrawable(R.drawable.tab_first_background_dark);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        mBtnOverviewNew.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.tab_second_background_dark);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mBtnEntries.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.tab_job_background_dark);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        mBtnJobs.setCompoundDrawables(null, drawable3, null, null);
        Drawable drawable4 = getResources().getDrawable(R.drawable.tab_four_background_dark);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        mBtnMore.setCompoundDrawables(null, drawable4, null, null);
        cover_radiogroup_line.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnOverview.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnOverviewNew.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnEntries.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnJobs.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnMore.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnOverview.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnOverviewNew.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnEntries.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnJobs.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnMore.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        radiogroup.setBackgroundColor(getResources().getColor(R.color.black35));
        layoutSlideLeft.setBackgroundColor(getResources().getColor(R.color.color_121212));
        mTextViewSlideTitle.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSlideSelect.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSlideOnClock.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSlideOffClock.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewCheckOverview.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewCheckOverviewSelect.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mImageViewCheckOverview.setBackgroundResource(R.mipmap.next_step_30_dark);
        mCardViewCheckOverview.setCardBackgroundColor(getResources().getColor(R.color.color_121212));
        mCardViewCheckOverview.setBackgroundResource(R.drawable.bg_main_slide_check_overview_dark);
    }

    /**
     * Light counterpart of initBlack that sets the same views.
     */
    private void initNormal() {
        Drawable drawable0 = getResources().getDrawable(R.drawable.tab_first_background);
        drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
        mBtnOverview.setCompoundDrawables(null, drawable0, null, null);
        Drawable drawable1 = getResources().getDrawable(R.drawable.tab_first_background);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        mBtnOverviewNew.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.tab_second_background);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mBtnEntries.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.tab_job_background);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        mBtnJobs.setCompoundDrawables(null, drawable3, null, null);
        Drawable drawable4 = getResources().getDrawable(R.drawable.tab_four_background);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        mBtnMore.setCompoundDrawables(null, drawable4, null, null);
        cover_radiogroup_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        mBtnOverview.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnOverviewNew.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnEntries.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnJobs.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnMore.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnOverview.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnOverviewNew.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnEntries.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnJobs.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnMore.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        radiogroup.setBackgroundColor(getResources().getColor(R.color.main_white));
        layoutSlideLeft.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        mTextViewSlideTitle.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewSlideSelect.setTextColor(getResources().getColor(R.color.color_008cd8));
        mTextViewSlideOnClock.setTextColor(getResources().getColor(R.color.color_008cd8));
        mTextViewSlideOffClock.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewCheckOverview.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewCheckOverviewSelect.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mImageViewCheckOverview.setBackgroundResource(R.mipmap.next_step_30);
        mCardViewCheckOverview.setCardBackgroundColor(getResources().getColor(R.color.color_fafafa));
        mCardViewCheckOverview.setBackgroundResource(R.drawable.bg_main_slide_check_overview);

    }

    /**
     * Rebuilds multiCiList from every file in the app's TinyHours/MultiClockIn folder, one bean
     * per file. It also sets multiPath, which the tick reads.
     */
    private void readMultiData() {
        multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        if (multiCiList != null) {
            multiCiList.clear();
        } else {
            multiCiList = new ArrayList<>();
        }
        clockInFile = CacheUtils.getFilesAll(multiPath);
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                HorizonClockBean horizonClockBean = new HorizonClockBean();
                horizonClockBean = readMultiFile(clockInFile.get(i));
                multiCiList.add(horizonClockBean);
            }
        }
    }

    /**
     * Parses one clock-in file as JSON. A missing file or a parse error returns a bean with
     * default fields, which still goes into multiCiList.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean multi_clockin = new HorizonClockBean();
        if (file.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(file);
                if (reader != null) {
                    multi_clockin = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("mainac", Log.getStackTraceString(e));
            }
        }
        return multi_clockin;
    }

    /**
     * Light dialog shown after a permanent location denial. Enable opens this app's system
     * settings page, because the runtime prompt is no longer shown once permission is permanently
     * denied.
     */
    private void showCusLocDialog() {
        isShowLocDialog = true;
        // cusDialogOpen tells other screens the dialog is up; both buttons clear it.
        myApplication.cusDialogOpen = true;
        customLocDialog = new customDialog(this);
        String title = getResources().getString(R.string.set_location);
        String messageOne = getResources().getString(R.string.set_location_msg);
        String messageTwo = getResources().getString(R.string.set_location_Bottom);
        customLocDialog.setTitle(title);
        customLocDialog.setMessageOne(messageOne);
        customLocDialog.setMessageTwo(messageTwo);
        customLocDialog.setYesOnclickListener("Enable", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                isShowLocDialog = false;
                myApplication.cusDialogOpen = false;
                customLocDialog.dismiss();
                Log.e("showLoc", "checkLocPermission= " + checkLocPermission());
                // open the app's system settings page so the permission can be granted
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        customLocDialog.setNoOnclickListener("Not now", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                isShowLocDialog = false;
                myApplication.cusDialogOpen = false;
                customLocDialog.dismiss();
                // Not now records that location permission was turned down.
                isLocPermission = false;
            }
        });
        customLocDialog.show();
    }

    /**
     * Dark counterpart built on deleteDialog; the window dim is set after show.
     */
    private void showDarkCusLocDialog() {
        deleteDialog = new deleteDialog(this);
        String title = getResources().getString(R.string.set_location);
        String messageOne = getResources().getString(R.string.set_location_msg);
        String messageTwo = getResources().getString(R.string.set_location_Bottom);
        deleteDialog.title = title;
        deleteDialog.setMessageOne(messageOne);
        deleteDialog.content = messageTwo;
        deleteDialog.setYesOnclickListener("Enable", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        deleteDialog.setNoOnclickListener("Not now", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        Window dialogWindow = deleteDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.dimAmount = 0.6f;//取值为0~1
        deleteDialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds the badge notification. From Android 8 a channel must exist before posting; creating
     * a channel whose id already exists does not reset settings the user changed.
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        String NOTIFICATION_CHANNEL_ID = "tiny_channel_id";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "tiny_clock",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.canBypassDnd();//可否绕过，请勿打扰模式
            notificationChannel.enableLights(false);//闪光
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            notificationChannel.canShowBadge();//桌面图标显示角标
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setBypassDnd(true);//可否绕过，请勿打扰模式
            getNotificationManager().createNotificationChannel(notificationChannel);
        }
        // The builder uses the same channel id as the channel created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title));
        builder.setContentText(getResources().getString(R.string.badge_msg_content));
        builder.setSmallIcon(UIUtils.setIcon(this));
        // Badge count 1; tapping the notification removes it.
        builder.setNumber(1);
        builder.setAutoCancel(true);//点击后自动消失
        return builder;
    }

    /**
     * Caches the system NotificationManager on first use.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Asks about location before clock-out; both buttons go on to startColockOut when any job is
     * clocked in, Enable first requesting permission if it is missing.
     */
    private void showLocDialog2() {
        isLocDialogShow = true;
        customLocDialog2 = new customDialog(this);
        customLocDialog2.setTitle(getResources().getString(R.string.set_location));
        customLocDialog2.setMessageOne(getResources().getString(R.string.set_location_msg));
        customLocDialog2.setMessageTwo(getResources().getString(R.string.set_location_Bottom));
        customLocDialog2.setYesOnclickListener("Enable", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customLocDialog2.dismiss();
                isLocDialogShow = false;
                Log.e("showLoc", "checkLocPermission333= " + checkLocPermission());
                if (!checkLocPermission()) {
                    isLocPermission = false;
                    requestLocPermission();
                }
                if (multiCiList.size() > 0) {
                    startColockOut();
                }
            }
        });
        customLocDialog2.setNoOnclickListener("Not now", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customLocDialog2.dismiss();
                isLocDialogShow = false;
                isLocPermission = false;
                if (multiCiList.size() > 0) {
                    startColockOut();
                }
            }
        });
        customLocDialog2.show();
    }

    /**
     * From Android 13 (TIRAMISU) enqueues a one-time LocationWorker that runs only on an unmetered
     * network while charging; earlier versions start LocationService, as a foreground service from
     * Android 8. onDestroy stops the service only on the earlier versions.
     */
    private void starService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Constraints.Builder constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .setRequiresCharging(true);
            OneTimeWorkRequest locationWorkRequest = new OneTimeWorkRequest.Builder(LocationWorker.class).setConstraints(constraints.build()).build();
            WorkManager.getInstance(this).enqueue(locationWorkRequest);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, LocationService.class));
            } else {
                startService(new Intent(this, LocationService.class));
            }
        }
    }

    /**
     * Only logs a UI mode change, compared with the configuration captured in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int diff = mConfiguration.diff(newConfig);
        if ((diff & ActivityInfo.CONFIG_UI_MODE) != 0) {
            Log.e("TAG", "切换了系统模式");
        }
    }

    /**
     * True when a running service's class name equals serviceName; an empty or null service list
     * gives false.
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null || services.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services)
            if (serviceName.equals(service.service.getClassName()))
                return true;
        return false;
    }

    /**
     * Runs each time the screen returns: applies the theme, rebuilds the presenters, reloads
     * clock-ins, checks the free trial, and queues the first sync check. Sync callbacks depend on
     * the presenters created here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("mainActivity", "onResume");
        long preversionCode = mpreferences.getLong("PreVersionCode", 0L);
        Log.e("mainActivity", "preversionCode= " + preversionCode);
        initBlackView();
        mIsRunning = true;
        mcontext = this;
        // Overtime defaults 0.2 and 0.5 are written into MyApplication each time.
        myApplication.setOv1Str(0.2);
        myApplication.setOv2Str(0.5);
        // Cache file for the local preference, written by syncDataToLF and by the logout
        // runnables.
        preferfile = new File(getExternalFilesDir("TinyHours"), "Prefer.txt");
        userIds = mpreferences.getString("userId", "");
        syncTime = mpreferences.getLong("syncTime", 0L);
        jobListPresenter = new JobListPresenter(this);
        preferencePresenter = new PreferencePresenter(this);
        delpreferencePresenter = new DelPreferencePresenter(this);
        entryListPresenter = new EntryListPresenter(this);
        temListPresenter = new TemplateListPresenter(this);
        batchPresenter = new BatchPresenter(this);
        getViewSize();//获取底部radiogroup的高度
        myApplication.setMainActivity(true);
        myApplication.setExActivity(false);
        long versionCode = UIUtils.getVersionCode(this);
        // Version recorded for this run; the logout runnables read it back when mcontext is null.
        meditor.putLong("PreVersionCode", versionCode);
        meditor.commit();
        readMultiData();
        // Closes clock-out dialogs when nothing is clocked in any more.
        closeSomeClockInDialog();
        checkTransaction();
        Intent intent = getIntent();
        // An intent with jumpId 239 opens the More tab.
        int id = intent.getIntExtra("jumpId", 0);
        Log.e("workActivity", "onResume_id= " + id);
        if (id == 239) {
            gotoMoreFragment();
        }
        Log.e("onResume", "handleCount1= " + handleCount);
        // onResume runs on every return to the screen, and this guard sends message database1 at most
        // once per activity instance.
        if (handleCount < 1) {
            mhandle.sendEmptyMessageDelayed(database1, 100);
            handleCount++;
        }
        Log.e("onResume", "handleCount2= " + handleCount);
        // Red dot on More comes from ICON_RED_DOT_SHOW.
        moreRedDotShow = (boolean) SPUtils.get(this, "ICON_RED_DOT_SHOW", false);
        mBtnMore.setTipOn(moreRedDotShow);
    }

    /**
     * With network, a signed-in user and no stored expiry date, asks for a free trial. On success
     * the transaction is saved to transactionFile and the gift letter is shown; a failed task
     * leaves the stored transaction as it was.
     */
    private void checkTransaction() {
        mTransaction = getLocalTransactionData();
        if (UIUtils.isNetworkAvailable(this) && userIds.length() != 0
                && (mTransaction.getExpiresDate() == null || mTransaction.getExpiresDate().getTime() == 0)) {
            BillingConstants.freeTrial().addOnCompleteListener(new OnCompleteListener<Transaction>() {
                @Override
                public void onComplete(Task<Transaction> task) {
                    if (!task.isSuccessful()) {
                        task.getException();
                    } else {
                        mTransaction = task.getResult();
                        String transactionData = GsonUtils.getInstance().toJson(mTransaction);
                        CacheUtils.getInstance().writeItems(transactionData, transactionFile);
                        showGiftLetterDialog();
                    }
                }
            });
        }
    }


    /**
     * Reads the cached transaction; when the file is missing, an empty one is written and a new
     * Transaction returned.
     */
    private Transaction getLocalTransactionData() {
        Transaction transaction = new Transaction();
        if (transactionFile.exists()) {
            Reader reader;
            reader = CacheUtils.getInstance().readItems(transactionFile);
            transaction = GsonUtils.getInstance().fromJson(reader, new TypeToken<Transaction>() {
            }.getType());
        } else {
            createtransactionFile();
        }
        return transaction;
    }

    /**
     * Writes an empty Transaction as JSON so later reads find a file.
     */
    private void createtransactionFile() {
        Transaction transaction = new Transaction();
        String transactionData = GsonUtils.getInstance().toJson(transaction);
        CacheUtils.getInstance().writeItems(transactionData, transactionFile);
    }

    /**
     * Stores the shown tab as flag 0 new overview, 1 entries, 2 more, 3 jobs, 4 old overview,
     * which initData maps back. putFragment accepts only added fragments, hence the isAdded
     * checks.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("MainActivity", "onSaveInstanceState");
        //将当前展示的fragment 记到Bundle中 ，在资源被回收后可以用来恢复显示当前的fragment
        if (mFragment == mOverViewFragment) {
            outState.putInt("flag", 4);
        } else if (mFragment == mEntriesFragment) {
            outState.putInt("flag", 1);
        } else if (mFragment == mMoreFragment) {
            outState.putInt("flag", 2);
        } else if (mFragment == mJobLisFragment) {
            outState.putInt("flag", 3);
        } else if (mFragment == mOverViewFragmentNew) {
            outState.putInt("flag", 0);
        }
        if (mOverViewFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "OvFragment", mOverViewFragment);
        }
        if (mOverViewFragmentNew.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "OvFragmentNew", mOverViewFragmentNew);
        }
        if (mEntriesFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "EntrysFragment", mEntriesFragment);
        }
        if (mMoreFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "MoreFragment", mMoreFragment);
        }
        if (mJobLisFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "JobListFragment", mJobLisFragment);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Only logs the flag; initData already picked the tab during onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int value = savedInstanceState.getInt("flag", 0);// 用以判断资源被回收后从哪进入
        Log.e("TAG", "value:" + value);
    }

    /**
     * getHeight is read inside post so it runs after layout, when the bar has its real size.
     */
    private void getViewSize() {
        radiogroup.post(new Runnable() {
            @Override
            public void run() {
                radioHeight = radiogroup.getHeight() + zhi;
                Log.e("radioHeight", "radioHeight= " + radioHeight);
            }
        });
    }

    //timeFormat系统文件查询
    private void get12_24timeFormat() {
        // Maps the system TIME_12_24 setting into MyApplication: "24" stores 0, "12" or an unset
        // value stores 1, and any other value leaves the setting unchanged.
        String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        if (timeFormat == null) {
            myApplication.set12_24timeFormat(1);
        } else {
            if (timeFormat.equals("24")) {
                myApplication.set12_24timeFormat(0);
            }
            if (timeFormat.equals("12")) {
                myApplication.set12_24timeFormat(1);
            }
        }
    }

    /**
     * Above API 28 checks Constant.LOCATIONMore_All, otherwise Constant.LOCATION_All.
     */
    private boolean checkLocPermission() {
        boolean isCheck = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            isCheck = PermissionManager.checkPermission(this, Constant.LOCATIONMore_All);
        } else {
            isCheck = PermissionManager.checkPermission(this, Constant.LOCATION_All);
        }
        return isCheck;
    }

    /**
     * Request codes 131 and 121 are the ones onPermissionsGranted reacts to.
     */
    private void requestLocPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//9.0以上请求后台定位权限
            ActivityCompat.requestPermissions(this, Constant.LOCATIONMore, 131);
        } else {
            ActivityCompat.requestPermissions(this, Constant.LOCATION, 121);
        }
    }

    /**
     * Returns the current state at once; when permission is missing it also starts a request with
     * code 111 whose answer arrives later.
     */
    private boolean checkWritePermission() {
        boolean isCheck = PermissionManager.checkPermission(this, Constant.PERMS_ARRAY);
        if (!isCheck) {
            ActivityCompat.requestPermissions(this, Constant.PERMS_ARRAY, 111);
        }
        return isCheck;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发结果到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A location grant (131 or 121) restarts location work and, 500 ms later, posts
     * MainRefresh(false) to rebuild the slide menu.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @androidx.annotation.NonNull List<String> perms) {
        Log.e("MainPermission", "permission_success");
        if (requestCode == 131 || requestCode == 121) {
            starService();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MainRefresh(false));
                }
            }, 500);
        }
    }

    /**
     * Only a permanent denial shows the settings dialog, light or dark by the same theme rule as
     * initBlackView.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @androidx.annotation.NonNull List<String> perms) {
        Log.e("MainPermission", "permission_deny");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            int styleMode = preferences.getInt(myApplication.black_theme, 0);
            myApplication.light_dark = styleMode;

            if (styleMode == 1) {
                showCusLocDialog();
            } else if (styleMode == 2) {
                showDarkCusLocDialog();
            } else if (styleMode == 0) {
                int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                    showCusLocDialog();
                } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                    showDarkCusLocDialog();
                }
            }
        }
    }

    /**
     * Returns the stored instance, creating it with new on the first call.
     */
    public static synchronized MainActivity getInstance() {
        if (null == minstance) {
            minstance = new MainActivity();
        }
        return minstance;
    }

    /**
     * Seeds RateStar on first launch, sets up the FragmentManager, then restores or creates the
     * tabs. After recreation the manager already holds the added fragments, so they are looked up
     * by key, a missing one is created but not added, and mFragment is chosen from the saved flag.
     * A fresh start adds only the new overview; other tabs are added on first switch.
     */
    private void initData(Bundle savedInstanceState) {
        lastRateStarTime = preferences.getLong("RateStar", 0);
        mComparatorJob = new PinyinComparator();
        if (lastRateStarTime == 0) {
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis() / 1000;
            editor.putLong("RateStar", currentTime);
            editor.commit();
        }
        if (fragmentList != null) {
            fragmentList.clear();
        }
        // Sets mFragmentManager, which the lookups below need.
        initView();
        //如果页面被回收，根据标识让它回到之前的页面
        if (savedInstanceState != null) {
            Log.e("MainActivity", "onCreate savedInstanceState!=null");
            mOverViewFragment = (OverViewFragment) mFragmentManager.getFragment(savedInstanceState, "OvFragment");
            mOverViewFragmentNew = (OverViewFragmentNew) mFragmentManager.getFragment(savedInstanceState, "OvFragmentNew");
            mEntriesFragment = (EntriesFragment) mFragmentManager.getFragment(savedInstanceState, "EntrysFragment");
            mJobLisFragment = (JobListFragment) mFragmentManager.getFragment(savedInstanceState, "JobListFragment");
            mMoreFragment = (MoreFragment) mFragmentManager.getFragment(savedInstanceState, "MoreFragment");
            if (mOverViewFragmentNew == null) {
                mOverViewFragmentNew = new OverViewFragmentNew();
            }
            if (mOverViewFragment == null) {
                mOverViewFragment = new OverViewFragment();
            }
            if (mEntriesFragment == null) {
                mEntriesFragment = new EntriesFragment();
            }
            if (mJobLisFragment == null) {
                mJobLisFragment = new JobListFragment();
            }
            if (mMoreFragment == null) {
                mMoreFragment = new MoreFragment();
            }
            // A flag outside 0 to 4 leaves mFragment unset.
            if (savedInstanceState.getInt("flag") == 0) {
                mFragment = mOverViewFragmentNew;
            } else if (savedInstanceState.getInt("flag") == 1) {
                mFragment = mEntriesFragment;
            } else if (savedInstanceState.getInt("flag") == 2) {
                mFragment = mMoreFragment;
            } else if (savedInstanceState.getInt("flag") == 3) {
                mFragment = mJobLisFragment;
            } else if (savedInstanceState.getInt("flag") == 4) {
                mFragment = mOverViewFragment;
            }
        } else {
            Log.e("MainActivity", "onCreate savedInstanceState==null");
            mOverViewFragment = new OverViewFragment();
            mOverViewFragmentNew = new OverViewFragmentNew();
            mEntriesFragment = new EntriesFragment();
            mJobLisFragment = new JobListFragment();
            mMoreFragment = new MoreFragment();
            // Only the new overview is added at first; switchFragment adds the others when first
            // shown.
            mFragmentManager.beginTransaction().add(R.id.fg_contain, mOverViewFragmentNew).commit();
            mFragment = mOverViewFragmentNew;
        }
    }

    /**
     * Copies the cached preference into MyApplication: currency symbol, week-start name, time
     * format, badge, rounding, daily and weekly totals and pay options. The stored currency, week
     * and format positions index currencyString, defWS (7 names) and tfStr (3 names) and must lie
     * inside them. timeFormat 0 follows the system, 1 stores 1 for 12-hour, 2 stores 0 for
     * 24-hour.
     */
    private void initPrefer() {
        String[] defWS = {getResources().getString(R.string.sunday),
                getResources().getString(R.string.monday),
                getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday),
                getResources().getString(R.string.thursday),
                getResources().getString(R.string.friday),
                getResources().getString(R.string.saturday)};
        String[] tfStr = {getResources().getString(R.string.system_tf),
                getResources().getString(R.string.hour_12),
                getResources().getString(R.string.hour_24)};
        myPrefer = getLocalPreferData();
        myApplication.setCurrencyPo(myPrefer.currency);
        myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
        myApplication.setDefwPo(myPrefer.CalendarWeeks);
        myApplication.setDefws(defWS[myApplication.getDefwPo()]);
        myApplication.setTfPo(myPrefer.timeFormat);
        myApplication.setTfStr(tfStr[myApplication.getTfPo()]);
        myApplication.setBadge(myPrefer.badge);
        myApplication.setTimeR(myPrefer.timeRound);
        myApplication.setdayTotalTime(myPrefer.dayTotalTime);
        myApplication.setweekTotalTime(myPrefer.weekTotalTime);
        myApplication.doublePayd = myPrefer.doublepay;
        myApplication.ovdip = myPrefer.ovdip;
        myApplication.single_clock = myPrefer.singleClockIn;
        myApplication.hrs_zhidu = myPrefer.allInHrs;
        int tf = myApplication.getTfPo();
        if (tf == 0) {
            get12_24timeFormat();
        } else if (tf == 1) {
            myApplication.set12_24timeFormat(1);
        } else if (tf == 2) {
            myApplication.set12_24timeFormat(0);
        }
    }

    /**
     * Runs on every onResume; while any job is clocked in it does nothing.
     */
    private void closeSomeClockInDialog() {
        //没有多个打卡时，隐藏CardView并关闭打卡
        if (multiCiList.size() <= 0) {
            if (mOverViewFragment.isAdded()) {
                mOverViewFragment.moveCardViewDown();
            }
            closeClockout();
        }
    }

    /**
     * Only logs. setIntent is not called, so getIntent in onResume still returns the launch
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("mainActivity", "MainAc_onNewIntent");
    }

    /**
     * While paused, database1 keeps firing every ten seconds but skips firstAuth.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsRunning = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("mainActivity", "MainAc_onRestart");
    }

    /**
     * Resets shared MyApplication flags, stops LocationService below Android 13, removes the
     * timers, drops the presenters and dismisses open dialog fragments, then unregisters from
     * EventBus before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        Log.e("mainActivity", "MainAc_onDestroy");
        clearEntryFilterData();
        mcontext = null;
        this.myApplication.isChongTu = false;
        this.myApplication.multiSelActivity = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(this, LocationService.class);
            stopService(intent);
        }
        isLocDialogShow = false;
        isShowLocDialog = false;
        myApplication.cusDialogOpen = false;
        mIsRunning = false;
        // Resets the guard so a new activity instance can queue its own check.
        handleCount = 0;
        myApplication.setSync(false);
        // Drops queued messages with what database1 and the clock tick so none is handled after the
        // activity is gone.
        mhandle.removeMessages(database1);
        // The one-second tick is removed too, so neither handler runs after the activity is gone.
        mHandler.removeMessages(update_clockIn);
        if (jobListPresenter != null) {
            this.jobListPresenter = null;
        }
        if (preferencePresenter != null) {
            this.preferencePresenter = null;
        }
        if (delpreferencePresenter != null) {
            this.delpreferencePresenter = null;
        }
        if (entryListPresenter != null) {
            this.entryListPresenter = null;
        }
        if (temListPresenter != null) {
            this.temListPresenter = null;
        }
        if (batchPresenter != null) {
            this.batchPresenter = null;
        }
        myApplication.isOpenClickOut = false;
        try {
            if (clockOutDialogFragment != null && clockOutDialogFragment.isAdded()) {
                if (myApplication.isOpenClickOut) {
                    clockOutDialogFragment.dimissDialog();
                }
            }
            if (clockInDialogFragment != null && clockInDialogFragment.isAdded()) {
                // dismissAllowingStateLoss does not throw after onSaveInstanceState has run, which
                // plain dismiss would.
                clockInDialogFragment.dismissAllowingStateLoss();
            }
            if (clockOutDialogFragment != null && clockOutDialogFragment.isAdded()) {
                clockOutDialogFragment.dismissAllowingStateLoss();
            }
            if (noteDialogFragment != null && noteDialogFragment.isAdded()) {
                noteDialogFragment.dismissAllowingStateLoss();
            }

            if (clockStartAtDialogFragment != null && clockStartAtDialogFragment.isAdded()) {
                clockStartAtDialogFragment.dismissAllowingStateLoss();
            }
            if (clockEndAtDialogFragment != null && clockEndAtDialogFragment.isAdded()) {
                clockEndAtDialogFragment.dismissAllowingStateLoss();
            }
            if (btStartAtDialogFragment != null && btStartAtDialogFragment.isAdded()) {
                btStartAtDialogFragment.dismissAllowingStateLoss();
            }
            if (btEndAtDialogFragment != null && btEndAtDialogFragment.isAdded()) {
                btEndAtDialogFragment.dismissAllowingStateLoss();
            }
            if (multiTimeDialogFragment2 != null && multiTimeDialogFragment2.isAdded()) {
                multiTimeDialogFragment2.dismissAllowingStateLoss();
            }
            if (this.csvDialogFragment != null && this.csvDialogFragment.isAdded()) {
                this.csvDialogFragment.dismissAllowingStateLoss();
            }
            if (this.newMultiSelectFragment != null && this.newMultiSelectFragment.isAdded()) {
                this.newMultiSelectFragment.dismissAllowingStateLoss();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        if (MainActivity.mLoadingDialog != null && MainActivity.mLoadingDialog.isShowing()) {
            MainActivity.mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Resets the Entries filter to all time, no note and no job filter.
     */
    private void clearEntryFilterData() {
        myApplication.isFilterStatus = false;
        myApplication.last_7_seleces_filter = false;
        myApplication.last_30_seleces_filter = false;
        myApplication.last_mon_seleces_filter = false;
        myApplication.all_select_filter = true;
        myApplication.fromT_filter = 0L;
        myApplication.toT_filter = 0L;
        myApplication.note_filter = "";
        if (myApplication.mfilterJobCount != null) {
            myApplication.mfilterJobCount.clear();
        }
    }

    /**
     * Fragments hide and show the bottom bar through these two methods.
     */
    public void radioButtonHide() {
        radiogroup.setVisibility(View.GONE);
    }

    public void radioButtonShow() {
        radiogroup.setVisibility(View.VISIBLE);
    }

    /**
     * The activity receives tab taps through onCheckedChanged.
     */
    private void initView() {
        radiogroup.setOnCheckedChangeListener(this);
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * 打开选择Tag弹窗
     */
    public void showClockInDialog() {
        // Unlike the other helpers, once the manager exists a new ClockInJobDialogFragment is made
        // on every call. The remove transaction before show clears any stale entry for this
        // instance.
        if (mFragmentManager == null && clockInJobDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockInJobDialogFragment = new ClockInJobDialogFragment();
        } else if (mFragmentManager == null && clockInJobDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null) {
            clockInJobDialogFragment = new ClockInJobDialogFragment();
        }

        if (!clockInJobDialogFragment.isAdded()) {
            // A destroyed FragmentManager cannot show a dialog, so the call returns quietly.
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(clockInJobDialogFragment).commit();
                clockInJobDialogFragment.show(mFragmentManager, "ClockInJobFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Alpha 0.96 when a fragment raises the bar; bringRadioButtonToBackground restores full
     * opacity when a dialog opens.
     */
    public void bringRadioButtonToFront() {
        radiogroup.setAlpha(0.96f);
    }

    public void bringRadioButtonToBackground() {
        radiogroup.setAlpha(1f);
    }

    public void showClockRunningDialog() {
        // Same lazy pattern as the helpers below, under the tag ClockInJobFragment that
        // showClockInDialog also uses.
        if (mFragmentManager == null && mClockRunningDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            mClockRunningDialogFragment = new ClockRunningDialogFragment();
        } else if (mFragmentManager == null && mClockRunningDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && mClockRunningDialogFragment == null) {
            mClockRunningDialogFragment = new ClockRunningDialogFragment();
        }
        if (!mClockRunningDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(mClockRunningDialogFragment).commit();
                mClockRunningDialogFragment.show(mFragmentManager, "ClockInJobFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }

    }

    //输入 Tag
    public void setUpClockInDialog() {
        // Reuses one fragment instance: the three-way check fills whichever of manager and
        // fragment is null, then shows only when not already added, so a second tap cannot add it
        // twice.
        if (mFragmentManager == null && clockInDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockInDialogFragment = new ClockInDialogFragment();
        } else if (mFragmentManager == null && clockInDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockInDialogFragment == null) {
            clockInDialogFragment = new ClockInDialogFragment();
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
     * 点击添加Log弹窗
     */
    public void showEntryCreateDialog(String type, final long startTime, final long endTime) {
        // Bottom dialog confirming a created entry. Dismissing it opens the clock-out dialog
        // unless the type is "CLOCK". The window background is made transparent and its padding
        // removed, and the dim is 0.2 in light and 0.6 in dark by the usual theme rule.
        mEntryCreatedDialog = new EntryCreatedDialog(this);
        mEntryCreatedDialog.setYesOnclickListener("OK", new EntryCreatedDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mEntryCreatedDialog.dismiss();
            }
        });
        mEntryCreatedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // type is compared to "CLOCK" each time the dialog closes.
                if (!type.equals("CLOCK")) {
                    setUpClockOutDialog();
                }
            }
        });
        mEntryCreatedDialog.setMessageOne(type, startTime, endTime);
        View view = mEntryCreatedDialog.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mEntryCreatedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Window window = mEntryCreatedDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark;
        if (light_dark == 1) {
            layoutParams.dimAmount = 0.2f;
        } else if (light_dark == 2) {
            layoutParams.dimAmount = 0.6f;
        } else if (light_dark == 0) {
            // follow the system night mode
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    layoutParams.dimAmount = 0.2f;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    layoutParams.dimAmount = 0.6f;
                    break;
            }
        }
        view.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        mEntryCreatedDialog.show();
    }

    //点击关闭Tag 停止计时
    public void setUpClockOutDialog() {
        // Does nothing while either location dialog is showing, so that question is answered
        // first.
        Log.e("main", "setUpClockOutDialog");
        if (customLocDialog != null && customLocDialog.isShowing()) {
            return;
        }
        if (customLocDialog2 != null && customLocDialog2.isShowing()) {
            return;
        }
        if (mFragmentManager == null && clockOutDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockOutDialogFragment = new ClockOutDialogFragment();
        } else if (mFragmentManager == null && clockOutDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockOutDialogFragment == null) {
            clockOutDialogFragment = new ClockOutDialogFragment();
        }
        if (!clockOutDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                // Removes any earlier entry of this fragment before show, so a stale add does not
                // block it.
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(clockOutDialogFragment).commit();
                clockOutDialogFragment.show(mFragmentManager, "ClockOutDFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("main", "error= " + Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Opens the clock-out dialog one second later through the clock_out message.
     */
    public void showClockOutDialog() {
        mHandler.sendEmptyMessageDelayed(clock_out, 1000);
    }

    /**
     * Same checks as setUpClockOutDialog, then calls zhankai on the fragment once it is added.
     */
    public void setUpClockOutDialog2() {
        if (customLocDialog != null && customLocDialog.isShowing()) {
            return;
        }
        if (customLocDialog2 != null && customLocDialog2.isShowing()) {
            return;
        }
        if (mFragmentManager == null && clockOutDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockOutDialogFragment = new ClockOutDialogFragment();
        } else if (mFragmentManager == null && clockOutDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockOutDialogFragment == null) {
            clockOutDialogFragment = new ClockOutDialogFragment();
        }
        if (!clockOutDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(clockOutDialogFragment).commit();
                clockOutDialogFragment.show(mFragmentManager, "ClockOutDFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("main", "error2= " + Log.getStackTraceString(e));
            }
        }

        if (clockOutDialogFragment.isAdded()) {
            clockOutDialogFragment.zhankai();
        }

    }

    //框住Tag 用户备注
    public void setUpNoteDialog() {
        // Note dialog, shown once per instance with the shared lazy pattern.
        if (mFragmentManager == null && noteDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            noteDialogFragment = new NoteDialogFragment();
        } else if (mFragmentManager == null && noteDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && noteDialogFragment == null) {
            noteDialogFragment = new NoteDialogFragment();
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
     * Clock start-time picker with the shared lazy pattern.
     */
    public void setUpClockPicDialog() {
        if (mFragmentManager == null && clockStartAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockStartAtDialogFragment = new ClockStartAtDialogFragment();
        } else if (mFragmentManager == null && clockStartAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockStartAtDialogFragment == null) {
            clockStartAtDialogFragment = new ClockStartAtDialogFragment();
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
     * Clock end-time picker with the shared lazy pattern.
     */
    public void setEndClockAtDialog() {
        if (mFragmentManager == null && clockEndAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockEndAtDialogFragment = new ClockEndAtDialogFragment();
        } else if (mFragmentManager == null && clockEndAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockEndAtDialogFragment == null) {
            clockEndAtDialogFragment = new ClockEndAtDialogFragment();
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
     * Break start-time picker with the shared lazy pattern.
     */
    public void setUpBtAtPicDialog() {
        if (mFragmentManager == null && btStartAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            btStartAtDialogFragment = new BtStartAtDialogFragment();
        } else if (mFragmentManager == null && btStartAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && btStartAtDialogFragment == null) {
            btStartAtDialogFragment = new BtStartAtDialogFragment();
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
     * Break end-time picker with the shared lazy pattern.
     */
    public void setEndBtAtPicDialog(){
        if(mFragmentManager==null&&btEndAtDialogFragment==null){
            mFragmentManager=getSupportFragmentManager();
            btEndAtDialogFragment=new BtEndAtDialogFragment();
        }else if(mFragmentManager==null&&btEndAtDialogFragment!=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&&btEndAtDialogFragment==null){
            btEndAtDialogFragment=new BtEndAtDialogFragment();
        }
        if (!btEndAtDialogFragment.isAdded()){
            if(mFragmentManager.isDestroyed()){
                return;
            }
            try {
                btEndAtDialogFragment.show(mFragmentManager,"BtEndAtDialogFragment");
            }catch (Exception e){
                Log.e("ovfrag","error= "+Log.getStackTraceString(e));
            }

        }
    }

    /**
     * Multi-time dialog with the shared lazy pattern.
     */
    public void setMul2Dialog(){
        if(mFragmentManager==null&&multiTimeDialogFragment2==null){
            mFragmentManager=getSupportFragmentManager();
            multiTimeDialogFragment2=new MultiTimeDialogFragment2();
        }else if(mFragmentManager==null&&multiTimeDialogFragment2 !=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&&multiTimeDialogFragment2 ==null){
            multiTimeDialogFragment2 = new MultiTimeDialogFragment2();
        }
        if (!multiTimeDialogFragment2.isAdded()){
            if(mFragmentManager.isDestroyed()){
                return;
            }
            try {
                multiTimeDialogFragment2.show(mFragmentManager,"multiTimeDialogFragment2");
            }catch (Exception e){
                Log.e("ovfrag","error= "+Log.getStackTraceString(e));
            }

        }
    }


    /**
     * CSV dialog with the shared lazy pattern.
     */
    public void setUpCSVDialog(){
        if(mFragmentManager==null&&csvDialogFragment==null){
            mFragmentManager=getSupportFragmentManager();
            csvDialogFragment=new csvDialogFragment();
        }else if(mFragmentManager==null&& csvDialogFragment !=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&& csvDialogFragment ==null){
            csvDialogFragment = new csvDialogFragment();
        }
        if (!csvDialogFragment.isAdded()){
            if(mFragmentManager.isDestroyed()){
                return;
            }
            try {
                csvDialogFragment.show(mFragmentManager,"csvDialogFragment");
            }catch (Exception e){
                Log.e("ovfrag","error= "+Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Multi-select dialog; like the clock dialogs it removes a stale entry before show.
     */
    public void initnewMultiSelectDialog(){
        if(mFragmentManager==null&&newMultiSelectFragment==null){
            mFragmentManager=getSupportFragmentManager();
            newMultiSelectFragment=new newMultiSelectFragment();
        }else if(mFragmentManager==null&&newMultiSelectFragment !=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&&newMultiSelectFragment ==null){
            newMultiSelectFragment = new newMultiSelectFragment();
        }
        if (!newMultiSelectFragment.isAdded()){
            if(mFragmentManager.isDestroyed()){
                return;
            }
            try {
                mFragmentManager.beginTransaction().remove(newMultiSelectFragment).commit(); //防止重复add
                newMultiSelectFragment.show(mFragmentManager, "MultiSelectDialogFragment");
            }catch (Exception e){
                Log.e("TAG","error= "+ e.toString());
            }
        }
    }

    /**
     * Refreshes an already shown multi-select dialog in place instead of opening a second one.
     */
    public void initNewMultiSelectDialog(){
        if (newMultiSelectFragment!=null&&newMultiSelectFragment.isAdded()){
            newMultiSelectFragment.updateData();
        }else {
            initnewMultiSelectDialog();
        }
    }


    public void closeNewMulSelect(){
        if (newMultiSelectFragment!=null&&newMultiSelectFragment.isAdded()){
            newMultiSelectFragment.dimissDialog();
        }
    }


    /**
     * Closes both clock-in dialogs when they are added.
     */
    public void closeClockIn(){
        if (clockInDialogFragment != null && clockInDialogFragment.isAdded()) {
            clockInDialogFragment.dimissDialog();
        }
        if (clockInJobDialogFragment !=null&&clockInJobDialogFragment.isAdded()){
            clockInJobDialogFragment.dimissDialog();
        }
    }


    /**
     * Closes the clock-out dialogs unless the new overview tab is showing.
     */
    public void jiance(){
        if (mFragment instanceof OverViewFragmentNew){

        }else {
            closeClockout();
        }
    }


    /**
     * Closes the clock-out and running-clock dialogs when they are added.
     */
    public void closeClockout(){
        if (clockOutDialogFragment != null && clockOutDialogFragment.isAdded()) {
            clockOutDialogFragment.dimissDialog();
        }
        if (mClockRunningDialogFragment !=null&& mClockRunningDialogFragment.isAdded()){
            mClockRunningDialogFragment.dimissDialog();
        }
    }


    /**
     * Forwards to the old overview only when it has been added; the calls below follow the same
     * rule.
     */
    public void movedown(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.moveCardViewDown();
        }
    }




    /**
     * Updates whichever overview fragments are added.
     */
    public void startClockIn(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.startClock();
        }
        if (mOverViewFragmentNew.isAdded()){
            mOverViewFragmentNew.updateClockbutton();
        }
    }


    /**
     * Stops the clock display on the old overview and on Entries when they are added.
     */
    public void stopClockIn(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.stopClock();
        }
        if (mEntriesFragment.isAdded()){
            mEntriesFragment.stopClock();
        }
    }


    public void SignOutClear(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.SignOutClear();
        }
    }


    public void cancelClockIn(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.cancelClock();
        }
    }

    /**
     * Only while the new overview is added: posts MainRefresh(true), which reloads the slide menu
     * from the database, then refreshes that fragment.
     */
    public void updateData(){
        if (mOverViewFragmentNew.isAdded()){
            EventBus.getDefault().post(new MainRefresh(true));
            mOverViewFragmentNew.updateData();
        }
    }




    /**
     * Filter calls forward to EntriesFragment only after it has been added.
     */
    public void startFilterDate(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.startFilterDate();
        }
    }






    public void startFilterJob(List<JobLocal> jbId){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.startFilterJob(jbId);
        }
    }


    public void startFilterViewJ(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.endFilterJob();
        }
    }

    public void startFilterViewD(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.endFilterDate();
        }
    }

    public void updateFilterD(String start,String end){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.updateFilterD(start,end);
        }
    }


    public void updateFilterDA(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.updateFilterDA();
        }
    }


    public void updateFilterEntry(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.updateFilterEntry();
        }
    }

    public void endFilterView(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.endFilterView();
        }
    }


    // RadioGroup 单击的方法
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

            // fastClick is false on the overview tabs and true elsewhere. Leaving the overview
            // closes the clock dialogs. The overview tabs show the rating prompt once when
            // RateStarShow is set, then clear it and record the time. Entries opens
            // ImportantActivity while isPopedImportantNoticeVC is 0.
            switch (checkedId) {
                case R.id.overview:
                    myApplication.fastClick = false;
                    mBtnOverview.setChecked(true);
                    mBtnOverviewNew.setChecked(false);
                    mBtnEntries.setChecked(false);
                    mBtnMore.setChecked(false);
                    mBtnJobs.setChecked(false);
                    Log.e("isOpenClickOut", "isOpenClickOut= "+myApplication.isOpenClickOut);
                    switchFragment(mOverViewFragment);
                    if (((Boolean) SPUtils.get(MainActivity.this,"RateStarShow",false))) {
                        RateStarUtils.judgeStar(this);
                        lastRateStarTime =  Calendar.getInstance().getTimeInMillis() / 1000;
                        SPUtils.put(MainActivity.this, "RateStar", lastRateStarTime);
                        SPUtils.put(MainActivity.this,"RateStarShow",false);
                    }

                    break;
                case R.id.overview_new:
                    myApplication.fastClick = false;
                    mBtnOverview.setChecked(false);
                    mBtnOverviewNew.setChecked(true);
                    mBtnEntries.setChecked(false);
                    mBtnMore.setChecked(false);
                    mBtnJobs.setChecked(false);
                    Log.e("isOpenClickOut", "isOpenClickOut= "+myApplication.isOpenClickOut);
                    switchFragment(mOverViewFragmentNew);
                    // Loads the tab's ad each time it is selected.
                    mOverViewFragmentNew.loadAD();
                    if (((Boolean) SPUtils.get(MainActivity.this, "RateStarShow"
                            , false))) {
                        RateStarUtils.judgeStar(this);
                        lastRateStarTime =  Calendar.getInstance().getTimeInMillis() / 1000;
                        SPUtils.put(MainActivity.this, "RateStar", lastRateStarTime);
                        SPUtils.put(MainActivity.this,"RateStarShow",false);
                    }
                    break;
				case R.id.entries:
                    myApplication.fastClick = true;
                    closeClockIn();
                    closeClockout();
                    mBtnOverview.setChecked(false);
                    mBtnEntries.setChecked(true);
                    mBtnMore.setChecked(false);
                    mBtnJobs.setChecked(false);
                    switchFragment(mEntriesFragment);
                    // Re-reads the cached preference so the notice flag is current.
                    myPrefer = getLocalPreferData();
                    Log.e("maina","isPopedImportantNoticeVC= "+myPrefer.isPopedImportantNoticeVC);
                    if (myPrefer.isPopedImportantNoticeVC == 0){
                        startActivity(new Intent(this, ImportantActivity.class));
                    }

                    break;
                case R.id.jobsLis:
                    myApplication.fastClick = true;
                    closeClockIn();
                    closeClockout();
                    mBtnOverview.setChecked(false);
                    mBtnEntries.setChecked(false);
                    mBtnJobs.setChecked(true);
                    mBtnMore.setChecked(false);
                    switchFragment(mJobLisFragment);
                    break;
                case R.id.more:
                    myApplication.fastClick = true;
                    closeClockIn();
                    closeClockout();
                    mBtnOverview.setChecked(false);
                    mBtnEntries.setChecked(false);
                    mBtnMore.setChecked(true);
                    mBtnJobs.setChecked(false);
                    switchFragment(mMoreFragment);
                    if (mMoreFragment.isAdded()){
                        // The More tab's ad loads only once it has been added.
                        mMoreFragment.loadAD();
                    }
                    break;
                default:
                    break;
            }

    }

    /**
     * 切换Fragment的方法
     */
    private void switchFragment(Fragment fragment) {
            // Hides the current fragment and shows the target, adding it to fg_contain on first
            // use; hidden fragments stay alive, so their state survives tab changes. Calling it
            // with the fragment already shown does nothing.
            if (mFragment != fragment) {     //判断之前的不等于现在传过来的就执行
                if (!fragment.isAdded()) {   //判断现在传过来的是否已经被添加到FragmentManager上
                    getSupportFragmentManager().beginTransaction()
                            .hide(mFragment)		//隐藏 之前显示的Fragment
                            .add(R.id.fg_contain, fragment)      //添加到主界面
                            .commit();

                } else {
                    getSupportFragmentManager().beginTransaction()
                            .hide(mFragment)    //隐藏之前的fragment
                            .show(fragment)     //显示我们的fragment
                            .commit();
                }

                mFragment = fragment;

            }
    }

    /**
     * Opens the Jobs tab with the bottom bar hidden.
     */
    public void switchFragmentJb(){
        closeClockout();
        mBtnOverview.setChecked(false);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(false);
        mBtnJobs.setChecked(true);
        switchFragment(mJobLisFragment);
        radiogroup.setVisibility(View.GONE);
    }

    /**
     * Return path from Jobs: fromJobList tells the overview where it came from, and the bottom bar
     * is shown again.
     */
    public void switchFragmentOV(){
        myApplication.fastClick = false;
        myApplication.fromJobList = true;
        mBtnOverview.setChecked(true);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(false);
        mBtnJobs.setChecked(false);
        switchFragment(mOverViewFragment);
        radiogroup.setVisibility(View.VISIBLE);
    }


    /**
     * Used by onResume for jumpId 239.
     */
    private void gotoMoreFragment(){
        mBtnOverview.setChecked(false);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(true);
        mBtnJobs.setChecked(false);
        switchFragment(mMoreFragment);
    }


    public void gotoOVFragment(){
        mBtnOverview.setChecked(true);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(false);
        mBtnJobs.setChecked(false);
        switchFragment(mOverViewFragment);
    }

    public void gotoOVFragmentNew(){
        mBtnOverviewNew.setChecked(true);
        mBtnEntries.setChecked(false);
            mBtnMore.setChecked(false);
        mBtnJobs.setChecked(false);
        switchFragment(mOverViewFragmentNew);
    }

    /**
     * Starts the chain by fetching the remote preference through delpreferencePresenter; the
     * answer arrives in onGetPreferSucessDel.
     */
    private void firstAuth() {
        userIds = mpreferences.getString("userId", "");
        if(userIds!=null&&userIds.length()!=0) {
            if (delpreferencePresenter!=null) {
                delpreferencePresenter.getPrefer(userIds);
            }
        }
    }

    /**
     * isSysn true does nothing. Otherwise, with network and a non-empty result, a preference
     * marked deleted means the account was removed, so local data is wiped through del_local; any
     * other result starts SyncData. An empty list does nothing.
     */
    @Override
    public void onGetPreferSucessDel(List<Preference> preferenceList, boolean isSysn) {
        boolean isNetworkOn;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        isNetworkOn = ni != null && ni.isConnectedOrConnecting();//是否有网络
        if (isSysn){

        }else {
            if (isNetworkOn == true&& preferenceList.size() > 0) {
                if (preferenceList.get(0).deleted == 1) {
                    meditor.putString("userEmail", "");
                    meditor.commit();
                    del_local();
                } else {
                    SyncData();
                }
            }
        }
    }

    @Override
    public void onGetPreferFailDel(String errorMsg) {
        Log.e("delete_user", "onGetPreferFailDel= "+ errorMsg);
    }


    /**
     * Loads live jobs into jobGeofence first, so the runnables can still cancel their geofences
     * and reminders after the tables are deleted. With any clock-in file it runs
     * StopClockInRunnable2, which also deletes the MultiClockIn folder; otherwise CleanRunnable2.
     */
    public void del_local(){
        if (mcontext !=null){
            queryjob(mpreferences.getLong("syncTime",0L));
            multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            List<File> files = CacheUtils.getFilesAll(multiPath);

            if ((files!=null?files.size():0) >0){
                stopClockInRunnable2 = new StopClockInRunnable2();
                ThreadManager.getInstance().exeute(stopClockInRunnable2);
            }else {
                cleanRunnable2 = new CleanRunnable2();
                ThreadManager.getInstance().exeute(cleanRunnable2);
            }

        }

    }


    /**
     * Tells the user the account is gone; OK returns to the new overview. Dim follows the same
     * theme rule as other dialogs.
     */
    private void showOneBtnDialog() {
                oneButtonDialog = new OneButtonDialog(this);
                oneButtonDialog.setYesOnclickListener("OK", new OneButtonDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        gotoOVFragmentNew();
                        oneButtonDialog.dismiss();
                    }
                });
                oneButtonDialog.show();
        WindowManager.LayoutParams windowp=oneButtonDialog.getWindow().getAttributes();
        int current_theme= preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark=current_theme;
        if(current_theme==1)
        {
            windowp.dimAmount=0.2f;
        }else if(current_theme==2)
        {
                windowp.dimAmount=0.6f;
        }else if(current_theme==0)
        {
            // 跟随系统的夜间模式设置背景暗度
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case  Configuration.UI_MODE_NIGHT_NO: //  0x10 亮
                     windowp.dimAmount=0.2f;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:  // 0x20 暗
                     windowp.dimAmount=0.6f;
                     break;
            }
        }
        oneButtonDialog.getWindow().setAttributes(windowp);
    }

    /**
     * Reads id, reminder weekdays and time, location, deleted, editTime and needSync of every live
     * job into jobGeofence.
     */
    private void queryjob(long time) {
        manager = DBManager.getIntance(mcontext);
        db = manager.openDb();
        Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"},
                null, null, null);
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                JobLocal jobLocal = new JobLocal();
                jobLocal.jobId = cursor.getString(cursor
                        .getColumnIndex("jobId"));
                String s = cursor.getString(cursor.getColumnIndex("week"));
                long atTiW = cursor.getLong(cursor.getColumnIndex("atTime"));
                jobLocal.atTime = atTiW;

                jobLocal.week = new ArrayList<>();

                jobLocal.week.clear();

                jobLocal.week.addAll(getSqPe(s));
                s = cursor.getString(cursor.getColumnIndex("location"));
                jobLocal.location = getSqLoc(s);
                int deleted = cursor.getInt(cursor
                        .getColumnIndex("deleted"));
                long editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                int needSync = cursor.getInt(cursor
                        .getColumnIndex("needSync"));
                jobLocal.deleted = deleted;
                jobLocal.editTime = editTime;
                jobLocal.needSync = needSync;
                jobGeofence.add(jobLocal);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("mainAc", Log.getStackTraceString(e));
        } finally {
            cursor.close();
        }
        manager.CloseDb(db);

    }

    /**
     * 设置闹钟提醒
     * @param time 提醒的时间轴
     * @param title 提醒标题
     * @param body 提醒内容
     * @param id 提醒的标志ID
     */

    private void setRemind(long time, String title, String body, int id) {
        UIUtils.setRemind(this,time,id,title,body);

    }

    /**
     * Cancels an alarm by rebuilding an equal PendingIntent: same receiver, action and request
     * code, which is how AlarmManager matches it. Android 12 and later need FLAG_IMMUTABLE or
     * FLAG_MUTABLE. Cancelling the PendingIntent itself also drops it from the system.
     */
    private void cancelRemind(int id) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.tiny.AlarmNotification");
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent  = PendingIntent.getBroadcast(this, id, intent,
                    PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pendingIntent  = PendingIntent.getBroadcast(this, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }


    /**
     * Starts a sync pass when online, signed in and no pass is running. It takes a fresh Firestore
     * batch, sets the sync flag, stores synCurtime, clears per-pass counters and asks
     * preferencePresenter for the remote preference; onGetPreferSucess continues. Any step that
     * cannot go on clears the flag.
     */
    private void SyncData() {
        Log.e("SyncData","同步成功时间"+UIUtils.timeStampToString(""+mpreferences.getLong("syncTime",0),"MMM dd, yyyy HH:mm:ss"));
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isFalse = (networkInfo != null && networkInfo.isConnectedOrConnecting());

        if (isFalse) {
            Log.e("SyncData","myApplication.getSync = "+myApplication.getSync());
            if (userIds.length() != 0) {
                // The sync flag is the only guard against two overlapping passes.
                if (!myApplication.getSync()) {

                    firdb =  myApplication.cancelFirebaseCache();
                    batch = firdb.batch();

                    syncTime = mpreferences.getLong("syncTime", 0);
                    myApplication.setSync(true);
                    String nowTime = UIUtils.timeStampToString("" +
                                    (Calendar.getInstance().getTimeInMillis() / 1000)
                            , "MMM dd, yyyy HH:mm");
                    // Stored to the minute: 14:07:33 becomes the stamp of 14:07:00, which
                    // database2 later makes the new syncTime.
                    long synCurtime = UIUtils.StringTotimeStamp(nowTime, "MMM dd, yyyy HH:mm");
                    meditor.putLong("synCurtime", synCurtime);
                    meditor.commit();
                    countSync = 0;
                    preferToLocal = 0;
                    multiDelFind = false;
                    notifyids = 0;
                    if (geoDeleteId != null) {
                        geoDeleteId.clear();
                    }
                    if (userIds != null && userIds.length() != 0 ) {
                        if (preferencePresenter != null) {
                            preferencePresenter.getPrefer(userIds);

                        } else {
                            myApplication.setSync(false);
                        }
                    }
                    Log.e("SyncData","执行后的Sync值 = "+myApplication.getSync());
                }
            }
        } else {
            myApplication.setSync(false);
        }
    }

    @Override
    public void onGetPreferSucess(List<Preference> datas,boolean fasleNetwork) {
        Log.e("同步功能","onGetPreferSucess");
        Log.e("同步功能","onGetPreferSucess 参数值dayTotalTime= " + datas.size());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (fasleNetwork) {
            myApplication.setSync(false);
            return;
        }
        if (isConnected) {
            if (!myApplication.getSync()) {
                return;
            }
            if (preferToNet != null) {
                preferToNet.clear();
            }
            if (preferLis != null) {
                preferLis.clear();
            }
            preferLis.addAll(datas);
            prefRunnable = new PreferRunnable();
            ThreadManager.getInstance().exeute(prefRunnable);

        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onGetPreferSucess 断网了！！！");
        }
    }

    @Override
    public void onGetPreferFail(String msg) {
        Log.e("delete_user","msg= "+msg);
        myApplication.setSync(false);
    }


    @Override
    public void onJobListSuccess(List<Jobs> jobsBeans,boolean fasleNetwork) {
        Log.e("同步功能","onJobListSuccess job.size= "+jobsBeans.size());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (fasleNetwork) {
            myApplication.setSync(false);
            Log.e("同步功能","onJobListSuccess firebase链接断开了！！！");
            return;
        }
        /* 异步处理 */
        if (isConnected) {
            if (myApplication.getSync()) {
                if (jobToNet != null) {
                    jobToNet.clear();
                }
                if (jobLis != null) {
                    jobLis.clear();
                }
                jobLis.addAll(jobsBeans);
                manager =DBManager.getIntance(MainActivity.this);
                db = manager.openDb();
                jobRunnable = new JobRunnable();
                ThreadManager.getInstance().exeute(jobRunnable);
            }
        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onJobListSuccess 断网了！！！");
        }

    }

    @Override
    public void onTemPlateListSuccess(List<Template> temBeans,boolean fasleNetwork) {
        Log.e("同步功能","onTemPlateListSuccess");
        Log.e("同步功能","onTemPlateListSuccess temBeans= "+temBeans.size());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (fasleNetwork) {
            myApplication.setSync(false);
            Log.e("同步功能","onTemPlateListSuccess 链接断开了！！！");
            return;
        }
        if (isConnected) {
            if (myApplication.getSync()) {

                if (temToNet != null) {
                    temToNet.clear();
                }
                if (temLis != null) {
                    temLis.clear();
                }
                temLis.addAll(temBeans);
                manager =DBManager.getIntance(MainActivity.this);
                db = manager.openDb();
                temRunnable = new TemRunnable();
                ThreadManager.getInstance().exeute(temRunnable);

            }
        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onTemListSuccess 断网了！！！");
        }

    }

    @Override
    public void onEntryListSuccess(List<Entrys> entrys,boolean fasleNetwork) {
        Log.e("同步功能","onEntryListSuccess");
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (fasleNetwork) {
            myApplication.setSync(false);
            Log.e("同步功能","onEntryListSuccess firebase链接断开了！！！");
            return;
        }
        /* 异步处理 */
        if (isConnected) {
            if (myApplication.getSync()) {

                if (entryToNet != null) {
                    entryToNet.clear();
                }
                if (entryLis != null) {
                    entryLis.clear();
                }
                entryLis.addAll(entrys);
                manager =DBManager.getIntance(MainActivity.this);
                db = manager.openDb();
                entryRunnable = new EntryRunnable();
                ThreadManager.getInstance().exeute(entryRunnable);

            }
        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onEntryListSuccess 断网了！！！");
        }

    }
    @Override
    public void onBatchSuccess(Task<Void> task) {

        if (task.isSuccessful()) {
            mhandle.sendEmptyMessage(database2);
        } else {
            myApplication.setSync(false);
        }

    }


    @Override
    public void onBatchFailed( String error_msg) {
        myApplication.setSync(false);
    }
    /**
     * Parses the location JSON column; null or empty gives an empty map. Gson reads JSON numbers
     * into an Object map as Double, which is why callers use toString and Float.valueOf: arrive 1
     * comes back as 1.0, then "1.0" and finally (int) 1.
     */
    private Map<String, Object> getSqLoc(String loc) {
        Map<String, Object> sqloc = new HashMap<>();
        if (loc != null && !(loc.equals("")) && !(loc.isEmpty())) {
            sqloc = GsonUtils.getInstance().fromJson(loc,
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
        }
        return sqloc;
    }

    /**
     * Parses a JSON array of longs, such as pay-period ends or reminder weekdays; null or empty
     * gives an empty list.
     */
    private List<Long> getSqPe(String string) {
        List<Long> longs = new ArrayList<>();
        if (string != null && !(string.equals("")) && !(string.isEmpty())) {
            longs.addAll(GsonUtils.getInstance().fromJson(string, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return longs;
    }
    /**
     * Parses the break list JSON; null or empty gives an empty list.
     */
    private List<BreakItem> getSqbt(String string) {
        List<BreakItem> breakItems= new ArrayList<>();
        if (string != null && !(string.equals("")) && !(string.isEmpty())) {
            breakItems.addAll(GsonUtils.getInstance().fromJson(string, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return breakItems;
    }

    /**
     * Last step, on the thread that ran EntryRunnable. When preferToLocal is non-zero the merged
     * preference goes into MyApplication and preferfile. Local writes for jobs, entries and
     * templates then run before the uploads are queued, and syncFireEntry commits the batch or
     * finishes the pass.
     */
    private void syncDataToLF() {
        Log.e("syncPrefer","myApplication.getSync= "+myApplication.getSync());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isFalse = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (isFalse) {
            if (myApplication.getSync()) {

                if (preferToLocal != 0) {
                    Log.e("syncPrefer","preferToLocal= "+preferToLocal);
                    final String[] weeks = {getResources().getString(R.string.sunday),
                            getResources().getString(R.string.monday), getResources()
                            .getString(R.string.tuesday), getResources()
                            .getString(R.string.wednesday), getResources()
                            .getString(R.string.thursday), getResources()
                            .getString(R.string.friday), getResources()
                            .getString(R.string.saturday)};
                    final String[] timeFormat = {getResources().getString(R.string.system_tf),
                            getResources().getString(R.string.hour_12), getResources()
                            .getString(R.string.hour_24)};
                    // Same mapping as initPrefer.
                    myApplication.setCurrencyPo(myPrefer.currency);
                    myApplication.setCurrencyString(currencyString[myApplication
                            .getCurrencyPo()]);
                    myApplication.setDefwPo(myPrefer.CalendarWeeks);
                    myApplication.setDefws(weeks[myApplication.getDefwPo()]);
                    myApplication.setTfPo(myPrefer.timeFormat);
                    myApplication.setTfStr(timeFormat[myApplication.getTfPo()]);
                    myApplication.setBadge(myPrefer.badge);
                    myApplication.setTimeR(myPrefer.timeRound);
                    myApplication.setdayTotalTime(myPrefer.dayTotalTime);
                    myApplication.setweekTotalTime(myPrefer.weekTotalTime);
                    myApplication.doublePayd=myPrefer.doublepay;
                    myApplication.ovdip=myPrefer.ovdip;
                    myApplication.single_clock=myPrefer.singleClockIn;
                    myApplication.hrs_zhidu=myPrefer.allInHrs;

                    int mPo = myApplication.getTfPo();
                    switch (mPo) {
                        case 0:
                            get12_24timeFormat();
                            break;
                        case 1:
                            myApplication.set12_24timeFormat(1);
                            break;
                        case 2:
                            myApplication.set12_24timeFormat(0);
                            break;
                        default:
                            break;
                    }


                    // The merged preference is written to preferfile only in this branch.
                    String json = GsonUtils.getInstance().toJson(myPrefer);
                    CacheUtils.getInstance().writeItems(json,preferfile);
                    myApplication.setNeedUpdate(true);
                }
            } else {
                Log.e("syncPrefer","myApplication.getSync= false");
                return;
            }

            // The SQLite writes run before the upload calls, so syncFireEntry sees every list in
            // its final state.
            syncToLocJob();
            syncLocEntry();
            syncLocTem();
            syncFirePrefer();
            syncFireJob();
            syncFireTem();
            syncFireEntry();

        } else {
            myApplication.setSync(false);
            Log.e("syncPrefer","断网了！！！");
        }
    }
    /**
     * Adds each queued preference to the batch; PreferRunnable queues at most one per pass.
     */
    private void syncFirePrefer() {
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isFalse = (networkInfo != null && networkInfo.isConnectedOrConnecting());

        if (isFalse) {
            if (myApplication.getSync()) {

                int coun = preferToNet.size();
                Log.e("syncPrefer","preferToNet= "+preferToNet.size());
                for (int j = 0; j < coun; j++) {
                    double od1 = preferToNet.get(j).overtimeRate.overtime1;
                    double od2 = preferToNet.get(j).overtimeRate.overtime2;
                    int badge = preferToNet.get(j).badge;
                    int timeround = preferToNet.get(j).timeRound;
                    int timeFormat = preferToNet.get(j).timeFormat;
                    int CalendarWeeks = preferToNet.get(j).CalendarWeeks;
                    int currency = preferToNet.get(j).currency;
                    float dayTotalTime = preferToNet.get(j).dayTotalTime;
                    float weekTotalTime = preferToNet.get(j).weekTotalTime;
                    long editTime = preferToNet.get(j).editTime;
                    long createTime = preferToNet.get(j).createTime;
                    String propreferId = preferToNet.get(j).preferId;
                    long userGrade = preferToNet.get(j).userGrade;
                    int doublePay =  preferToNet.get(j).doublePay;
                    int overDipping =  preferToNet.get(j).overDipping;
                    int isPopedImportantNoticeVC =  preferToNet.get(j).isPopedImportantNoticeVC;

                    int singleClockIn =  preferToNet.get(j).singleClockIn;
                    int allInHrs =  preferToNet.get(j).allInHrs;
                    // A missing presenter ends the pass instead of leaving it half queued.
                    if (batchPresenter != null) {
                        batchPresenter.addbatchPrefer(firdb, batch, userIds, od1,

                                od2, badge, timeFormat, CalendarWeeks, currency,
                                editTime,dayTotalTime, weekTotalTime, userGrade,
                                timeround,propreferId,createTime,doublePay,overDipping,isPopedImportantNoticeVC,singleClockIn,allInHrs);
                    } else {
                        myApplication.setSync(false);
                        return;
                    }
                }

            }
        }
    }

    /**
     * Applies job merges in one SQLite transaction. Inserted jobs get geofences for enabled
     * actions and weekday reminders; updated jobs also get stale reminders cancelled and fence ids
     * collected for removal, and clocked-in jobs deleted remotely lose their clock-in file and
     * notification. The fences are removed from onCommit, so only after the rows are stored.
     */
    private void syncToLocJob() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);//获取网络服务
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();//获取活动网络信息
        boolean isAvailable = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
        if (isAvailable) {
            if (myApplication.getSync()) {
                manager = DBManager.getIntance(this);
                db = manager.openDb();
                // onCommit posts MainRefresh(true) so the slide menu reloads the new rows.
                db.beginTransactionWithListener(new SQLiteTransactionListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onCommit() {
                        if (jobAddToLocal.size()>0){
                            EventBus.getDefault().post(new MainRefresh(true));
                            Log.e("syncToLocJob", "批量add commit successful");
                        }
                        if (jobUpToLocal.size()>0) {
                            EventBus.getDefault().post(new MainRefresh(true));
                            Log.e("syncToLocJob", "批量Up commit successful");
                            if (geoDeleteId.size()>0){
                                deleteGeofence();
                            }
                        }
                    }

                    @Override
                    public void onRollback() {
                        Log.e("syncToLocJob 批量add", "rollback");
                    }
                });
                try {
                    for (int i = 0; i < jobAddToLocal.size(); i++) {
                        String location = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).location);
                        String pes = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).pe);
                        String week = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).week);
                        ContentValues cv1 = new ContentValues();
                        cv1.put("jobId", jobAddToLocal.get(i).jobId);
                        cv1.put("jobName", jobAddToLocal.get(i).jobName);
                        cv1.put("rate", jobAddToLocal.get(i).rate);
                        cv1.put("type", jobAddToLocal.get(i).type);
                        cv1.put("left", jobAddToLocal.get(i).left);
                        cv1.put("right", jobAddToLocal.get(i).right);
                        cv1.put("d_switch1", jobAddToLocal.get(i).d_switch1);
                        cv1.put("h1", jobAddToLocal.get(i).h1);
                        cv1.put("rate11", jobAddToLocal.get(i).rate11);
                        cv1.put("d_switch2", jobAddToLocal.get(i).d_switch2);
                        cv1.put("h2", jobAddToLocal.get(i).h2);
                        cv1.put("rate22", jobAddToLocal.get(i).rate22);
                        cv1.put("w_switch1", jobAddToLocal.get(i).w_switch1);
                        cv1.put("wh1", jobAddToLocal.get(i).wh1);
                        cv1.put("wrate11", jobAddToLocal.get(i).wrate11);
                        cv1.put("w_switch2", jobAddToLocal.get(i).w_switch2);
                        cv1.put("wh2", jobAddToLocal.get(i).wh2);
                        cv1.put("wrate22", jobAddToLocal.get(i).wrate22);
                        cv1.put("pps", jobAddToLocal.get(i).pps);
                        cv1.put("pe", pes);
                        cv1.put("deleted", jobAddToLocal.get(i).deleted);
                        cv1.put("editTime", jobAddToLocal.get(i).editTime);
                        cv1.put("needSync", jobAddToLocal.get(i).needSync);
                        cv1.put("fireid", jobAddToLocal.get(i).fireid);
                        cv1.put("location", location);
                        cv1.put("createTime", jobAddToLocal.get(i).createTime);//创建时间
                        cv1.put("atTime", jobAddToLocal.get(i).atTime);
                        cv1.put("week", week);
                        db.insert("job", null, cv1);

                        myApplication.setNeedUpdate(true);
                        // Reminder and geofence pending intents of a job are keyed by
                        // UIUtils.getReminderId(jobId).
                        notificationid = UIUtils.getReminderId(jobAddToLocal.get(i).jobId);
                        String areaId = jobAddToLocal.get(i).jobId + "a";
                        String levalId = jobAddToLocal.get(i).jobId + "l";
                        double latitude = Double.valueOf(jobAddToLocal.get(i).location.get("latitude").toString());
                        double longitude = Double.valueOf(jobAddToLocal.get(i).location.get("longitude").toString());
                        // The stored range is multiplied by 1000 for the geofence radius, which
                        // the API takes in metres: 0.5 gives 500.
                        float range = Float.valueOf(jobAddToLocal.get(i).location.get("range").toString()) * 1000;
                        // A zero latitude or longitude skips geofencing.
                        if (latitude != 0 && longitude != 0) {
                            if ((int) Float.valueOf(jobAddToLocal.get(i).location.get("arrive").toString()).floatValue() == 1) {
                                addGeoListA(areaId, latitude, longitude, range, jobAddToLocal.get(i).jobId,jobAddToLocal.get(i).jobName);
                            }
                            if ((int) Float.valueOf(jobAddToLocal.get(i).location.get("leave").toString()).floatValue() == 1) {
                                addGeoListL(levalId, latitude, longitude, range, jobAddToLocal.get(i).jobId,jobAddToLocal.get(i).jobName);
                            }
                        }
                        // Reminder ids are the base id plus 7 plus the weekday index from
                        // UIUtils.getIntRe; a week value of 11 gets no alarm.
                        if (jobAddToLocal.get(i).week.size() > 0 && jobAddToLocal.get(i).atTime > 0) {
                            int aa = notificationid + 7;
                            for (int j = 0; j < jobAddToLocal.get(i).week.size(); j++) {
                                long atTime = jobAddToLocal.get(i).week.get(j) + 1;
                                if (jobAddToLocal.get(i).week.get(j)!=11L){//11不设定时器
                                    Long atTimes = UIUtils.getWakeUpTime(atTime, jobAddToLocal.get(i).atTime);
                                    int reminderId = aa + UIUtils.getIntRe(jobAddToLocal.get(i).week.get(j));
                                    setRemind(atTimes, jobAddToLocal.get(i).jobId, jobAddToLocal.get(i).jobName, reminderId);
                                }
                            }
                        }
                    }
                    Log.e("upjob", "jobUpToLocal= " + jobUpToLocal.size());
                    for (int i = 0; i < jobUpToLocal.size(); i++) {
                        String pes = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).pe);
                        String location = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).location);
                        String week = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).week);
                        ContentValues cv1 = new ContentValues();
                        cv1.put("jobName", jobUpToLocal.get(i).jobName);
                        cv1.put("rate", jobUpToLocal.get(i).rate);
                        cv1.put("type", jobUpToLocal.get(i).type);
                        cv1.put("left", jobUpToLocal.get(i).left);
                        cv1.put("right", jobUpToLocal.get(i).right);
                        cv1.put("d_switch1", jobUpToLocal.get(i).d_switch1);
                        cv1.put("h1", jobUpToLocal.get(i).h1);
                        cv1.put("rate11", jobUpToLocal.get(i).rate11);
                        cv1.put("d_switch2", jobUpToLocal.get(i).d_switch2);
                        cv1.put("h2", jobUpToLocal.get(i).h2);
                        cv1.put("rate22", jobUpToLocal.get(i).rate22);
                        cv1.put("w_switch1", jobUpToLocal.get(i).w_switch1);
                        cv1.put("wh1", jobUpToLocal.get(i).wh1);
                        cv1.put("wrate11", jobUpToLocal.get(i).wrate11);
                        cv1.put("w_switch2", jobUpToLocal.get(i).w_switch2);
                        cv1.put("wh2", jobUpToLocal.get(i).wh2);
                        cv1.put("wrate22", jobUpToLocal.get(i).wrate22);
                        cv1.put("pps", jobUpToLocal.get(i).pps);
                        cv1.put("pe", pes);
                        cv1.put("deleted", jobUpToLocal.get(i).deleted);
                        cv1.put("editTime", jobUpToLocal.get(i).editTime);
                        cv1.put("needSync", jobUpToLocal.get(i).needSync);
                        cv1.put("fireid", jobUpToLocal.get(i).fireid);
                        cv1.put("location", location);
                        cv1.put("createTime", jobUpToLocal.get(i).createTime);//创建时间
                        cv1.put("atTime", jobUpToLocal.get(i).atTime);
                        cv1.put("week", week);
                        db.update("job", cv1, "jobId = ?", new String[]{jobUpToLocal.get(i).jobId});
                        //已删除的工作：删除多重打卡文件并取消通知
                        for (int j=0;j<multiCiList.size();j++){
                            // A clocked-in job that is now deleted loses its clock-in file and its
                            // running notification.
                            if (  jobUpToLocal.get(i).jobId.equals(multiCiList.get(j).jobId)&&jobUpToLocal.get(i).deleted == 1){
                                multiDelFind = true;
                                delClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), multiCiList.get(j).jobId + ".txt");
                                CacheUtils.deleteFile(delClockInFile);
                                // A running job's notification id is twice its reminder id.
                                notifyids = UIUtils.getReminderId(multiCiList.get(j).jobId)*2;
                                getNotificationManager().cancel(notifyids);

                            }
                        }
                        myApplication.setNeedUpdate(true);
                        notificationid = UIUtils.getReminderId(jobUpToLocal.get(i).jobId);
                        // With a reminder time and at least one weekday, reminders are set for the
                        // chosen days.
                        if (jobUpToLocal.get(i).atTime > 0&&jobUpToLocal.get(i).week.size()>0) {
                            int aa = notificationid + 7;
                            for (int j = 0; j < jobUpToLocal.get(i).week.size(); j++) {
                                long atTime = jobUpToLocal.get(i).week.get(j) + 1;
                                if (jobUpToLocal.get(i).week.get(j)!=11L) {//11不设定时器
                                    int reminderId = aa + UIUtils.getIntRe(jobUpToLocal.get(i).week.get(j));
                                    Long atTimes = UIUtils.getWakeUpTime(atTime, jobUpToLocal.get(i).atTime);
                                    setRemind(atTimes, jobUpToLocal.get(i).jobId, jobUpToLocal.get(i).jobName, reminderId);
                                }
                            }
                            // Each index 0 to 6 with no chosen weekday mapping to it through
                            // getIntRe is turned back into a week value by getLongRe and its
                            // reminder cancelled.
                            List<Long> falseRiminder = new ArrayList<>();
                            for (int j = 0; j < 7; j++) {
                                boolean isFindf = false;
                                for (int k = 0; k < jobUpToLocal.get(i).week.size(); k++) {
                                    if (j == UIUtils.getIntRe(jobUpToLocal.get(i).week.get(k))) {
                                        isFindf = true;
                                    }
                                }
                                if (!isFindf) {
                                    falseRiminder.add(UIUtils.getLongRe(j));
                                }
                            }
                            for (int j = 0; j < falseRiminder.size(); j++) {
                                int reminderId = aa + UIUtils.getIntRe(falseRiminder.get(j));
                                cancelRemind(reminderId);
                            }
                        } else {
                            // No reminder time or no weekdays: all seven slots are cancelled.
                            int aa = notificationid + 7;
                            for (int j = 0; j < 7; j++) {
                                int reminderId = aa + j;
                                cancelRemind(reminderId);
                            }
                        }

                        String areaId = jobUpToLocal.get(i).jobId + "a";
                        String levalId = jobUpToLocal.get(i).jobId + "l";
                        double latitude = Double.valueOf(jobUpToLocal.get(i).location.get("latitude").toString());
                        double longitude = Double.valueOf(jobUpToLocal.get(i).location.get("longitude").toString());
                        float range = Float.valueOf(jobUpToLocal.get(i).location.get("range").toString()) * 1000;
                        // Live job: add fences for enabled actions, queue removal for disabled
                        // ones, and cancel its notification once neither action is on. A deleted
                        // job, or one without coordinates, loses both fences and the notification.
                        if (jobUpToLocal.get(i).deleted == 0) {
                            if (latitude != 0 && longitude != 0) {
                                if ((int) Float.valueOf(jobUpToLocal.get(i).location.get("arrive").toString()).floatValue() == 1) {
                                    addGeoListA(areaId, latitude, longitude, range, jobUpToLocal.get(i).jobId,jobUpToLocal.get(i).jobName);
                                }
                                if ((int) Float.valueOf(jobUpToLocal.get(i).location.get("leave").toString()).floatValue() == 1) {
                                    addGeoListL(levalId, latitude, longitude, range, jobUpToLocal.get(i).jobId,jobUpToLocal.get(i).jobName);
                                }
                                if ((int) Float.valueOf(jobUpToLocal.get(i).location.get("arrive").toString()).floatValue() == 0) {
                                    Log.e("mianGeo", "1222= ");
                                    geoDeleteId.add(areaId);
                                    if ((int) Float.valueOf(jobUpToLocal.get(i).location.get("leave").toString()).floatValue() == 0) {
                                        getNotificationManager().cancel(notificationid);
                                    }
                                }
                                if ((int) Float.valueOf(jobUpToLocal.get(i).location.get("leave").toString()).floatValue() == 0) {
                                    Log.e("mianGeo", "2333= ");
                                    geoDeleteId.add(levalId);
                                    if ((int) Float.valueOf(jobUpToLocal.get(i).location.get("arrive").toString()).floatValue() == 0) {
                                        getNotificationManager().cancel(notificationid);
                                    }
                                }
                            } else {
                                geoDeleteId.add(areaId);
                                geoDeleteId.add(levalId);
                                getNotificationManager().cancel(notificationid);
                            }
                        } else {
                            geoDeleteId.add(areaId);
                            geoDeleteId.add(levalId);
                            getNotificationManager().cancel(notificationid);
                        }
                    }
                    // Without setTransactionSuccessful, endTransaction rolls back; an exception
                    // skips it, so a failing row undoes every insert and update of this step.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("MainAc_e", Log.getStackTraceString(e));
                } finally {
                    db.endTransaction();
                    manager.CloseDb(db);
                }
            }else {
                boolean sync = myApplication.getSync();
            }
        }
    }

    /**
     * Queues each merged job on the batch; a job without a reminder uploads atTime 0 and an empty
     * weekday list.
     */
    private void syncFireJob() {
        //检查网络是否可用。
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);//获取网络服务
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();//获取活动网络信息
        boolean isAvailable = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
        if (isAvailable) {
            //同步上传
            if (myApplication.getSync()) {
                Log.e("同步功能", "syncJob jobToNet= " + jobToNet.size());
                for (int i = 0; i < jobToNet.size(); i++) {
                    long editTime = jobToNet.get(i).editTime;
                    long createTime = jobToNet.get(i).createTime;
                    int deleted = jobToNet.get(i).deleted;
                    String jobName = jobToNet.get(i).jobName;
                    double rate = jobToNet.get(i).rate;
                    int tType = jobToNet.get(i).timeRound.type;
                    int tleft = jobToNet.get(i).timeRound.left;
                    int tright = jobToNet.get(i).timeRound.right;
                    int dSwitch1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
                    double dh1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.hour;
                    double drate1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.rate;
                    int dSwitch2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
                    double dh2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.hour;
                    double drate2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.rate;
                    int wSwitch1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                    double wh1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
                    double wrate1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;
                    int wSwitch2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                    double wh2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
                    double wrate2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;
                    int pps = jobToNet.get(i).payPeriod;
                    Locations location = jobToNet.get(i).location;
                    String jobId = jobToNet.get(i).jobId;
                    String fireid = jobToNet.get(i).FireJobId;
                    timeReminder reminder = jobToNet.get(i).timeReminder;
                    long atTime = reminder != null ? reminder.atTime : 0;
                    // A missing presenter ends the pass.
                    if (batchPresenter ==null){
                        myApplication.setSync(false);
                        return;
                    }
                    batchPresenter.addbatchJob(firdb, batch, userIds, jobName, rate, tType, tleft, tright, dSwitch1, dh1, drate1, dSwitch2, dh2, drate2, wSwitch1, wh1, wrate1, wSwitch2, wh2, wrate2, pps, jobToNet.get(i).periodEnd, jobId, editTime, deleted, fireid,location,createTime,atTime,reminder != null ? reminder.onWeek : new ArrayList<Long>());
                }
            }
        } else {
            myApplication.setSync(false);
            Log.e("同步功能", "syncJob 断网了！！！");
        }
    }

    /**
     * Queues templates on the batch. A day-2 break stamp above one day has one day subtracted
     * before upload, so 90000 on day 2 goes up as 3600; day numbers are sent only for cross-day
     * templates.
     */
    private void syncFireTem() {
        List<Map> tem = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(MyApplication.getInstance().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (!(ni != null && ni.isConnectedOrConnecting())) {
            myApplication.setSync(false);
            return;
        }
        if (myApplication.getSync()) {
            Log.e("同步功能", "syncTem temToNet= " + temToNet.size());
            for (int i = 0; i < temToNet.size(); i++) {
                tem.clear();
                String jobId = temToNet.get(i).jobId;
                long startStamp = temToNet.get(i).startStamp;
                long endStamp = temToNet.get(i).endStamp;
                double rate = temToNet.get(i).rate;
                int switchs = temToNet.get(i).switchs;
                String notes = temToNet.get(i).notes;
                String templateId = temToNet.get(i).templateId;
                String templateFireId = temToNet.get(i).templateFireId;
                int deleted = temToNet.get(i).deleted;
                long editTime = temToNet.get(i).editTime;
                long createTime = temToNet.get(i).createTime;
                int isTop = temToNet.get(i).isTop;
                long lastUsedTime = temToNet.get(i).lastUsedTime;
                int isCrossDay = temToNet.get(i).isCrossDay;
                int crossDay = temToNet.get(i).crossDay;
                for (int j = 0; j < temToNet.get(i).breakTime.size(); j++) {
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("durH", temToNet.get(i).breakTime.get(j).durH);
                    tmp.put("durM", temToNet.get(i).breakTime.get(j).durM);

                    tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp);
                    tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp);

                    // The unconditional puts above are overwritten here by the day-adjusted
                    // values.
                    if (temToNet.get(i).breakTime.get(j).btStartNumberDay == 2) {
                        if (temToNet.get(i).breakTime.get(j).btStartStamp > 24 * 60 * 60) {
                            tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp - 24 * 60 * 60);
                        } else {
                            tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp);
                        }
                    } else {
                        tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp);
                    }
                    if (temToNet.get(i).breakTime.get(j).btEndNumberDay == 2) {
                        if (temToNet.get(i).breakTime.get(j).btEndStamp > 24 * 60 * 60) {
                            tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp - 24 * 60 * 60);
                        } else {
                            tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp);
                        }
                    } else {
                        tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp);
                    }
                    if (isCrossDay == 1) {
                        tmp.put("btStartNumberDay", temToNet.get(i).breakTime.get(j).btStartNumberDay);
                        tmp.put("btEndNumberDay", temToNet.get(i).breakTime.get(j).btEndNumberDay);
                    }
                    tem.add(tmp);
                }
                if (batchPresenter == null) {
                    myApplication.setSync(false);
                    return;
                }
                batchPresenter.addbatchTem(firdb, batch, userIds, templateId, templateFireId, jobId, startStamp,
                        endStamp, rate, switchs, notes, tem, deleted, editTime, createTime,
                        lastUsedTime, isTop, isCrossDay, crossDay);
            }
        }
    }

    /**
     * Writes entry merges in one transaction: inserts new rows, updates existing ones by
     * localEntryId, and stores breaks and pay-period ends as JSON.
     */
    private void syncLocEntry() {

        List<EntrysLocal> tem = new ArrayList<>();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(MyApplication.getInstance().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (!(ni != null && ni.isConnectedOrConnecting())) {
            return;
        }

        if (myApplication.getSync()) {
            manager = DBManager.getIntance(this);
            db = manager.openDb();
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onCommit() {
                    if (entryAddToLocal.size() > 0) {
                        Log.e("syncLocEntry 批量Add", "commit successful");
                    }
                    if (entryUpToLocal.size() > 0) {
                        Log.e("syncLocEntry 批量Up", "commit successful");
                    }


                }

                @Override
                public void onRollback() {

                    Log.e("syncLocEntry 批量Add", "rollback");
                }
            });
            try {
                for (int i = 0; i < entryAddToLocal.size(); i++) {
                    String breaks = GsonUtils.getInstance().toJson(entryAddToLocal.get(i).breakTime);
                    String pes = GsonUtils.getInstance().toJson(entryAddToLocal.get(i).pe);
                    ContentValues values = new ContentValues();
                    values.put("localEntryId", entryAddToLocal.get(i).localEntryId);
                    values.put("localJobId", entryAddToLocal.get(i).localJobId);
                    values.put("rate", entryAddToLocal.get(i).rate);
                    values.put("startStamp", entryAddToLocal.get(i).startStamp);
                    values.put("endStamp", entryAddToLocal.get(i).endStamp);
                    values.put("notes", entryAddToLocal.get(i).notes);
                    values.put("switchs", entryAddToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("editTime", entryAddToLocal.get(i).editTime);
                    values.put("createTime", entryAddToLocal.get(i).createTime);
                    values.put("deleted", entryAddToLocal.get(i).deleted);
                    values.put("needSync", entryAddToLocal.get(i).needSync);

                    values.put("type", entryAddToLocal.get(i).type);
                    values.put("left", entryAddToLocal.get(i).left);
                    values.put("right", entryAddToLocal.get(i).right);
                    values.put("d_switch1", entryAddToLocal.get(i).d_switch1);
                    values.put("h1", entryAddToLocal.get(i).h1);
                    values.put("rate11", entryAddToLocal.get(i).rate11);
                    values.put("d_switch2", entryAddToLocal.get(i).d_switch2);
                    values.put("h2", entryAddToLocal.get(i).h2);
                    values.put("rate22", entryAddToLocal.get(i).rate22);
                    values.put("w_switch1", entryAddToLocal.get(i).w_switch1);
                    values.put("wh1", entryAddToLocal.get(i).wh1);
                    values.put("wrate11", entryAddToLocal.get(i).wrate11);
                    values.put("w_switch2", entryAddToLocal.get(i).w_switch2);
                    values.put("wh2", entryAddToLocal.get(i).wh2);
                    values.put("wrate22", entryAddToLocal.get(i).wrate22);
                    values.put("pps", entryAddToLocal.get(i).pps);
                    values.put("pe", pes);
                    values.put("fireid", entryAddToLocal.get(i).fireid);
                    values.put("isPaid", entryAddToLocal.get(i).isPaid);

                    db.insert("entrys", null, values);
                    myApplication.setNeedUpdate(true);

                }
                for (int i = 0; i < entryUpToLocal.size(); i++) {
                    String breaks = GsonUtils.getInstance().toJson(entryUpToLocal.get(i).breakTime);
                    String pes = GsonUtils.getInstance().toJson(entryUpToLocal.get(i).pe);
                    ContentValues values = new ContentValues();


                    values.put("localJobId", entryUpToLocal.get(i).localJobId);
                    values.put("rate", entryUpToLocal.get(i).rate);
                    values.put("startStamp", entryUpToLocal.get(i).startStamp);
                    values.put("endStamp", entryUpToLocal.get(i).endStamp);
                    values.put("notes", entryUpToLocal.get(i).notes);
                    values.put("switchs", entryUpToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("editTime", entryUpToLocal.get(i).editTime);
                    values.put("createTime", entryUpToLocal.get(i).createTime);
                    values.put("deleted", entryUpToLocal.get(i).deleted);
                    values.put("needSync", entryUpToLocal.get(i).needSync);

                    values.put("type", entryUpToLocal.get(i).type);
                    values.put("left", entryUpToLocal.get(i).left);
                    values.put("right", entryUpToLocal.get(i).right);
                    values.put("d_switch1", entryUpToLocal.get(i).d_switch1);
                    values.put("h1", entryUpToLocal.get(i).h1);
                    values.put("rate11", entryUpToLocal.get(i).rate11);
                    values.put("d_switch2", entryUpToLocal.get(i).d_switch2);
                    values.put("h2", entryUpToLocal.get(i).h2);
                    values.put("rate22", entryUpToLocal.get(i).rate22);
                    values.put("w_switch1", entryUpToLocal.get(i).w_switch1);
                    values.put("wh1", entryUpToLocal.get(i).wh1);
                    values.put("wrate11", entryUpToLocal.get(i).wrate11);
                    values.put("w_switch2", entryUpToLocal.get(i).w_switch2);
                    values.put("wh2", entryUpToLocal.get(i).wh2);
                    values.put("wrate22", entryUpToLocal.get(i).wrate22);
                    values.put("pps", entryUpToLocal.get(i).pps);
                    values.put("pe", pes);
                    values.put("fireid", entryUpToLocal.get(i).fireid);
                    values.put("isPaid", entryUpToLocal.get(i).isPaid);

                    db.update("entrys", values, "localEntryId = ?", new String[]{entryUpToLocal.get(i).localEntryId});
                    myApplication.setNeedUpdate(true);
                }
                // As with jobs, an exception skips this line and the whole step rolls back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            myApplication.getSync();
            return;
        }
    }

    /**
     * Writes template merges in one transaction. SQLite keeps day-2 break stamps one day later
     * than the uploaded form, and TemRunnable subtracts that day on read: 3600 on day 2 is stored
     * as 90000.
     */
    private void syncLocTem() {
        Log.e("syncLocTem", "temAddToLocal==" + temAddToLocal.size());
        Log.e("syncLocTem", "temUpToLocal==" + temUpToLocal.size());

        ConnectivityManager cm = (ConnectivityManager) getSystemService(MyApplication.getInstance().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (!(ni != null && ni.isConnectedOrConnecting())) {
            return;
        }

        if (myApplication.getSync()) {
            manager = DBManager.getIntance(this);
            db = manager.openDb();
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onCommit() {
                    if (temAddToLocal.size() > 0) {
                        Log.e("syncLocTem 批量Add", "commit successful");
                    }
                    if (temUpToLocal.size() > 0) {
                        Log.e("syncLocTem 批量Up", "commit successful");
                    }

                }

                @Override
                public void onRollback() {

                    Log.e("syncLocTe 批量Add", "rollback");
                }
            });
            try {
                for (int i = 0; i < temAddToLocal.size(); i++) {
                    // Inserted templates are shifted in place, so the stored JSON carries the
                    // later stamps.
                    for (int j = 0; j < temAddToLocal.get(i).breakTime.size(); j++) {
                        if (temAddToLocal.get(i).breakTime.get(j).btStartNumberDay == 2) {
                            long tmpBtS = temAddToLocal.get(i).breakTime.get(j).btStartStamp + 24 * 60 * 60;
                            temAddToLocal.get(i).breakTime.get(j).btStartStamp = tmpBtS;
                        }
                        if (temAddToLocal.get(i).breakTime.get(j).btEndNumberDay == 2) {
                            long tmpBtE = temAddToLocal.get(i).breakTime.get(j).btEndStamp + 24 * 60 * 60;
                            temAddToLocal.get(i).breakTime.get(j).btEndStamp = tmpBtE;
                        }
                    }

                    String breaks = GsonUtils.getInstance().toJson(temAddToLocal.get(i).breakTime);
                    ContentValues values = new ContentValues();
                    values.put("templateId", temAddToLocal.get(i).templateId);
                    values.put("jobId", temAddToLocal.get(i).jobId);
                    values.put("createTime", temAddToLocal.get(i).createTime);
                    values.put("rate", temAddToLocal.get(i).rate);
                    values.put("startStamp", temAddToLocal.get(i).startStamp);
                    values.put("endStamp", temAddToLocal.get(i).endStamp);
                    values.put("isTop", temAddToLocal.get(i).isTop);
                    values.put("lastUsedTime", temAddToLocal.get(i).lastUsedTime);
                    values.put("notes", temAddToLocal.get(i).notes);
                    values.put("switchs", temAddToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("templateFireId", temAddToLocal.get(i).templateFireId);
                    values.put("editTime", temAddToLocal.get(i).editTime);
                    values.put("deleted", temAddToLocal.get(i).deleted);
                    values.put("needSync", temAddToLocal.get(i).needSync);
                    values.put("isCrossDay", temAddToLocal.get(i).isCrossDay);
                    values.put("crossDay", temAddToLocal.get(i).crossDay);

                    db.insert("template", null, values);
                    myApplication.setNeedUpdate(true);
                }
                for (int i = 0; i < temUpToLocal.size(); i++) {
                    // As in the insert loop, day-2 break stamps get one day added before they are
                    // stored. The shift is undone after serializing, since these break objects may
                    // also belong to templates queued for upload.
                    for (int j = 0; j < temUpToLocal.get(i).breakTime.size(); j++) {
                        if (temUpToLocal.get(i).breakTime.get(j).btStartNumberDay == 2) {
                            temUpToLocal.get(i).breakTime.get(j).btStartStamp += 24 * 60 * 60;
                        }
                        if (temUpToLocal.get(i).breakTime.get(j).btEndNumberDay == 2) {
                            temUpToLocal.get(i).breakTime.get(j).btEndStamp += 24 * 60 * 60;
                        }
                    }
                    // Serialized while shifted, then shifted back so the same break objects keep
                    // the uploaded form.
                    String breaks = GsonUtils.getInstance().toJson(temUpToLocal.get(i).breakTime);
                    for (int j = 0; j < temUpToLocal.get(i).breakTime.size(); j++) {
                        if (temUpToLocal.get(i).breakTime.get(j).btStartNumberDay == 2) {
                            temUpToLocal.get(i).breakTime.get(j).btStartStamp -= 24 * 60 * 60;
                        }
                        if (temUpToLocal.get(i).breakTime.get(j).btEndNumberDay == 2) {
                            temUpToLocal.get(i).breakTime.get(j).btEndStamp -= 24 * 60 * 60;
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("jobId", temUpToLocal.get(i).jobId);
                    values.put("createTime", temUpToLocal.get(i).createTime);
                    values.put("rate", temUpToLocal.get(i).rate);
                    values.put("startStamp", temUpToLocal.get(i).startStamp);
                    values.put("endStamp", temUpToLocal.get(i).endStamp);
                    values.put("isTop", temUpToLocal.get(i).isTop);
                    values.put("lastUsedTime", temUpToLocal.get(i).lastUsedTime);
                    values.put("notes", temUpToLocal.get(i).notes);
                    values.put("switchs", temUpToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("templateFireId", temUpToLocal.get(i).templateFireId);
                    values.put("editTime", temUpToLocal.get(i).editTime);
                    values.put("deleted", temUpToLocal.get(i).deleted);
                    values.put("needSync", temUpToLocal.get(i).needSync);
                    values.put("isCrossDay", temUpToLocal.get(i).isCrossDay);
                    values.put("crossDay", temUpToLocal.get(i).crossDay);

                    db.update("template", values, "templateId = ?", new String[]{temUpToLocal.get(i).templateId});
                    myApplication.setNeedUpdate(true);
                }
                // Commits inserts and updates together; an exception rolls both back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            myApplication.getSync();
            return;
        }
    }


    //******************************************开始同步*********************************************
    private void syncFireEntry() {
        // Queues every merged entry on the batch, then decides how the pass ends. It runs last,
        // after the local writes, so the list sizes it checks are final.
        List<Map> mapList = new ArrayList<>(); //休息时间更新数据

        //判断是否有网络
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetWork = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (!isNetWork) {
            myApplication.setSync(false);
            return;
        }

        //开始同步
        if (myApplication.getSync()) {
            Log.e("同步功能", "syncEntry entryToNet= " + entryToNet.size());
        } else {
            return;
        }
        for (int i = 0; i < entryToNet.size(); i++) {
            mapList.clear();
            String jobFireId = entryToNet.get(i).jobId;
            long startTime = entryToNet.get(i).startStamp;
            long endTime = entryToNet.get(i).endStamp;
            double rate = entryToNet.get(i).rate;
            int shift = entryToNet.get(i).switchs;
            String notes = entryToNet.get(i).notes;
            // The local entry id travels as localEntryId in the upload.
            String localEntryId = entryToNet.get(i).entryId;
            String FireEntryId = entryToNet.get(i).FireEntryId;
            int isExit = entryToNet.get(i).deleted;
            long editTime = entryToNet.get(i).editTime;
            long createTime = entryToNet.get(i).createTime;

            // dailyOvertime, weeklyOvertime and breakTime must all be non-null, or this loop
            // throws. A missing timeRound uses a default TimeR.
            TimeR round = entryToNet.get(i).timeRound != null ? entryToNet.get(i).timeRound : new TimeR();
            int roundType = round.type;
            int roundLeft = round.left;
            int roundRight = round.right;

            int dailyOvertime1Switch = entryToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
            double dailyOvertime1Hours = entryToNet.get(i).dailyOvertime.dailyOvertime1.hour;
            double dailyOvertime1Rate = entryToNet.get(i).dailyOvertime.dailyOvertime1.rate;
            int dailyOvertime2Switch = entryToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
            double dailyOvertime2Hours = entryToNet.get(i).dailyOvertime.dailyOvertime2.hour;
            double dailyOvertime2Rate = entryToNet.get(i).dailyOvertime.dailyOvertime2.rate;

            int weeklyOvertimeSwitch1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
            double weeklyOvertimeHours1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
            double weeklyOvertimeRate1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;
            int weeklyOvertimeSwitch2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
            double weeklyOvertimeHours2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
            double weeklyOvertimeRate2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;

            int payPeriod = entryToNet.get(i).payPeriod;
            //获取休息时间数据
            for (int j = 0; j < entryToNet.get(i).breakTime.size(); j++) {
                Map<String, Object> bTimes = new HashMap<>();
                bTimes.put("durH", entryToNet.get(i).breakTime.get(j).durH);
                bTimes.put("durM", entryToNet.get(i).breakTime.get(j).durM);
                bTimes.put("btStartStamp", entryToNet.get(i).breakTime.get(j).btStartStamp);
                bTimes.put("btEndStamp", entryToNet.get(i).breakTime.get(j).btEndStamp);
                mapList.add(bTimes);
            }
            //上传数据FireStore
            // add entry
            //批量
            if (batchPresenter == null) {
                myApplication.setSync(false);
                return;
            }
            batchPresenter.addbatchEntry(firdb, batch, userIds, jobFireId, startTime, endTime, rate, shift, notes, mapList,
                    localEntryId, isExit, editTime, roundType, roundLeft, roundRight, dailyOvertime1Switch, dailyOvertime1Hours
                    , dailyOvertime1Rate, dailyOvertime2Switch, dailyOvertime2Hours, dailyOvertime2Rate, weeklyOvertimeSwitch1
                    , weeklyOvertimeHours1, weeklyOvertimeRate1, weeklyOvertimeSwitch2, weeklyOvertimeHours2, weeklyOvertimeRate2, payPeriod, entryToNet.get(i).periodEnd, FireEntryId, createTime, entryToNet.get(i).isPaid);
        }
        // Three outcomes: nothing queued in either direction clears the flag. Only local work
        // sends message database2 to mhandle. Any upload commits the batch.
        if (myApplication.getSync()) {
            // All lists empty means there is nothing to do; syncTime is then left unchanged
            // because database2 is not sent.
            if (preferToLocal == 0 && jobAddToLocal.size() == 0 && jobUpToLocal.size() == 0 && entryAddToLocal.size() == 0 &&
                    entryUpToLocal.size() == 0 && temAddToLocal.size() == 0 && temUpToLocal.size() == 0 && preferToNet.size() == 0 && jobToNet.size() == 0 && entryToNet.size() == 0 && temToNet.size() == 0) {
                Log.e("SyncService", "没有任何东西需要同步");
                myApplication.setSync(false);
            } else if (preferToNet.size() == 0 && jobToNet.size() == 0 && entryToNet.size() == 0 && temToNet.size() == 0) {
                Log.e("SyncService", "没有数据toNet只有toLocal");
                mhandle.sendEmptyMessage(database2);
            } else {
                if (batchPresenter == null) {
                    myApplication.setSync(false);
                    return;
                }
                // The batch commit reports back through onBatchSuccess or onBatchFailed.
                batchPresenter.runBatch(batch);//同步entry
            }
        }
    }


    //判断本地job中是否已存有数据
    private int judgeJobDataExit(String jobId) {
        // Counts rows with this id whether deleted or not, so a row outside the editTime window is
        // updated instead of inserted a second time.
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        Cursor cursor = db.query("job", null, "jobId=?", new String[]{jobId}, null, null, null);
        int cnt = cursor.getCount();
        cursor.close();
        manager.CloseDb(db);
        return cnt;
    }

    //判断本地是否已存有Entry数据
    private int judgeEntryDataExit(String entryId) {
        // Same count for entries by localEntryId.
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        Cursor cursor = db.query("entrys", null, "localEntryId=?", new String[]{entryId}, null, null, null);
        int cnt = cursor.getCount();
        cursor.close();
        manager.CloseDb(db);
        return cnt;
    }

    //判断本地是否已存有Tem数据
    private int judgeTemDataExit(String temId) {
        // Same count for templates by templateId.
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        Cursor cursor = db.query("template", null, "templateId=?", new String[]{temId}, null, null, null);
        int cnt = cursor.getCount();
        cursor.close();
        manager.CloseDb(db);
        return cnt;
    }

    //************************************************地理围栏🍁_创建地理围栏********************************************************************
    //经伟度模式activity模式
    private void addGeoListA(String geofencingId, double lat, double lon, float radius, String jobId, String jobName) {
        // Arrival fence: fires on entering and on dwelling after 5 s of loitering, and never
        // expires (-1).
        addgeofencingA(jobId, jobName, new Geofence.Builder()
                .setRequestId(geofencingId)
                .setCircularRegion(lat, lon, radius)//设置圆形区域
                .setExpirationDuration(-1)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL) //进入和停留状态变化时触发
                .build());
    }

    /**
     * Leaving fence: fires on exit only, and never expires.
     */
    private void addGeoListL(String geofencingId, double lat, double lon, float radius, String jobId, String jobName) {
        addgeofencingL(jobId, jobName, new Geofence.Builder()
                .setRequestId(geofencingId)
                .setCircularRegion(lat, lon, radius)//设置圆形区域
                .setExpirationDuration(-1)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT) //离开时触发
                .build());
    }

    /**
     * Registers only when location permission is granted; the outcome is only logged.
     */
    private void addgeofencingL(String jobId, String jobName, Geofence geofence) {
        if (checkLocPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestL(geofence), getGeofencePendingIntent(jobId, jobName))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.e("Main", "地理围栏服务开启Main_Success!");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e("Main", "add fail");
                        }
                    });
        }
    }

    /**
     * Same as addgeofencingL for the arrival fence.
     */
    private void addgeofencingA(String jobId, String jobName, Geofence geofence) {
        if (checkLocPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestA(geofence), getGeofencePendingIntent(jobId, jobName))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.e("Main", "地理围栏服务开启MainActivity_Suceess!");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e("Main", "add fail");
                        }
                    });
        }
    }

    /**
     * Initial trigger 0 means no event fires just because the device is already inside when the
     * fence is added.
     */
    private GeofencingRequest getGeofencingRequestA(Geofence geofence) {

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(0);
        builder.addGeofence(geofence);

        return builder.build();
    }

    /**
     * Same request shape for the leaving fence.
     */
    private GeofencingRequest getGeofencingRequestL(Geofence geofence) {

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(0);
        builder.addGeofence(geofence);

        return builder.build();
    }

    /**
     * Request code is the job's reminder id, so the arrive and leave fences of one job share one
     * PendingIntent, while different jobs get different codes. Also overwrites the notificationid
     * field as a side effect.
     */
    private PendingIntent getGeofencePendingIntent(String jobId, String jobName) {
        // 在API级别31（S）及更高版本上
        // 我们使用FLAG_MUTABLE。在较旧的设备上，我们只使用FLAG_UPDATE_CURRENT。

        //创建不同的ID转化为唯一识别码
        notificationid = UIUtils.getReminderId(jobId);

        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
        intent.putExtra("jobid", jobId);
        intent.putExtra("jobName", jobName);
        // The receiver gets the id under the key "notiicationId", spelled as the receiver must
        // read it.
        intent.putExtra("notiicationId", notificationid);//传递区分消息
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // On Android 12 (S) and later a PendingIntent must declare its mutability; geofencing
            // fills in the event data, so the mutable flag is added there. FLAG_UPDATE_CURRENT
            // replaces the extras of an existing intent with the same request code.
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            // Before Android 12 no mutability flag is needed.
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }

    /**
     * Removes every id in geoDeleteId in one call. The listeners are bound to this activity, so
     * they are dropped if it stops first.
     */
    private void deleteGeofence() {
        geofencingClient.removeGeofences(geoDeleteId)
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("Main", "地理围栏服务Main_delete_success!");
                        // Geofences removed
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failed to remove geofences
                    }
                });
    }


    //*********************************************************************************************************
    @Override
    public void onEntryListFailed(String msg) {
        // Any failed fetch ends the pass by clearing the sync flag.
        myApplication.setSync(false);
    }

    @Override
    public void onJobListFailed(String msg) {
        myApplication.setSync(false);
    }

    @Override
    public void onTemplateListFailed(String msg) {
        myApplication.setSync(false);
    }

    /**
     * Callable from any thread; on the UI thread it dismisses a dialog still showing, then shows a
     * new non-cancelable one.
     */
    public void showLoadDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    if (isValidActivity()) {

                        mLoadingDialog.dismiss();
                    }
                }
                mLoadingDialog = new LoadingDialog(MainActivity.this, R.style.dialog_waiting);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }
        });
    }

    /**
     * Dismisses the loading dialog on the UI thread while the activity is alive.
     */
    public void dismissLoadDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    if (isValidActivity()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * False once the activity is finishing or destroyed, when dialogs must not be touched.
     */
    private boolean isValidActivity() {
        return !isDestroyed() && !isFinishing();
    }


    /**
     * Step-five merge on a worker, using db from onEntryListSuccess. Local entries edited since
     * syncTime meet remote ones of the same id: the newer editTime wins, a deletion on either side
     * wins, equal times change nothing. Local-only entries are uploaded; remote-only ones are
     * inserted or updated locally. Ends by calling syncDataToLF.
     */
    private class EntryRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("同步功能", "EntryRunnable:" + myApplication.getSync());
            if (myApplication.getSync()) {
                if (myEntryList != null) {
                    myEntryList.clear();
                }
                if (entryAddToLocal != null) {
                    entryAddToLocal.clear();
                }
                if (entryUpToLocal != null) {
                    entryUpToLocal.clear();
                }
                // Only local rows edited since the last sync take part.
                Cursor cursor_entry = db.query("entrys", null, "editTime>=?", new String[]{String.valueOf(syncTime)}, null, null, null);
                try {
                    while (cursor_entry.moveToNext()) {
                        EntrysLocal entrys1 = new EntrysLocal();
                        entrys1.localEntryId = cursor_entry.getString(cursor_entry.getColumnIndex("localEntryId"));
                        entrys1.localJobId = cursor_entry.getString(cursor_entry.getColumnIndex("localJobId"));
                        entrys1.rate = cursor_entry.getDouble(cursor_entry.getColumnIndex("rate"));
                        entrys1.startStamp = cursor_entry.getLong(cursor_entry.getColumnIndex("startStamp"));
                        entrys1.endStamp = cursor_entry.getLong(cursor_entry.getColumnIndex("endStamp"));
                        entrys1.notes = cursor_entry.getString(cursor_entry.getColumnIndex("notes"));
                        entrys1.switchs = cursor_entry.getInt(cursor_entry.getColumnIndex("switchs"));
                        String breakString = cursor_entry.getString(cursor_entry.getColumnIndex("breakTime"));
                        entrys1.deleted = cursor_entry.getInt(cursor_entry.getColumnIndex("deleted"));
                        entrys1.editTime = cursor_entry.getInt(cursor_entry.getColumnIndex("editTime"));
                        entrys1.createTime = cursor_entry.getInt(cursor_entry.getColumnIndex("createTime"));
                        entrys1.needSync = cursor_entry.getInt(cursor_entry.getColumnIndex("needSync"));
                        entrys1.type = cursor_entry.getInt(cursor_entry.getColumnIndex("type"));
                        entrys1.left = cursor_entry.getInt(cursor_entry.getColumnIndex("left"));
                        entrys1.right = cursor_entry.getInt(cursor_entry.getColumnIndex("right"));
                        entrys1.d_switch1 = cursor_entry.getInt(cursor_entry.getColumnIndex("d_switch1"));
                        entrys1.rate11 = cursor_entry.getDouble(cursor_entry.getColumnIndex("rate11"));
                        entrys1.h1 = cursor_entry.getDouble(cursor_entry.getColumnIndex("h1"));
                        entrys1.d_switch2 = cursor_entry.getInt(cursor_entry.getColumnIndex("d_switch2"));
                        entrys1.rate22 = cursor_entry.getDouble(cursor_entry.getColumnIndex("rate22"));
                        entrys1.h2 = cursor_entry.getDouble(cursor_entry.getColumnIndex("h2"));
                        entrys1.w_switch1 = cursor_entry.getInt(cursor_entry.getColumnIndex("w_switch1"));
                        entrys1.wrate11 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wrate11"));
                        entrys1.wh1 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wh1"));
                        entrys1.w_switch2 = cursor_entry.getInt(cursor_entry.getColumnIndex("w_switch2"));
                        entrys1.wrate22 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wrate22"));
                        entrys1.wh2 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wh2"));
                        entrys1.fireid = cursor_entry.getString(cursor_entry.getColumnIndex("fireid"));
                        entrys1.pps = cursor_entry.getInt(cursor_entry.getColumnIndex("pps"));
                        entrys1.isPaid = cursor_entry.getInt(cursor_entry.getColumnIndex("isPaid"));
                        String peString = cursor_entry.getString(cursor_entry.getColumnIndex("pe"));
                        entrys1.pe = new ArrayList<>();
                        if (entrys1.pe != null) {
                            entrys1.pe.clear();
                        }
                        entrys1.pe.addAll(getSqPe(peString));
                        entrys1.breakTime = new ArrayList<>();
                        if (entrys1.breakTime != null) {
                            entrys1.breakTime.clear();
                        }
                        entrys1.breakTime.addAll(getSqbt(breakString));
                        myEntryList.add(entrys1);
                    }
                } catch (Exception e) {
                    Log.e("mainActivity_e", Log.getStackTraceString(e));
                } finally {
                    cursor_entry.close();
                }
                // Closes the handle opened by onEntryListSuccess.
                manager.CloseDb(db);

                if (myEntryList != null && myEntryList.size() > 0) {
                    for (int i = 0; i < myEntryList.size(); i++) {
                        findEntry = false;
                        for (int j = 0; j < entryLis.size(); j++) {
                            if (myEntryList.get(i).localEntryId.equals(entryLis.get(j).entryId)) {
                                findEntry = true;
                                // Local newer: unless the remote copy is deleted, the remote
                                // object is rebuilt from the local columns and queued for upload.
                                if (myEntryList.get(i).editTime > entryLis.get(j).editTime) {
                                    if (entryLis.get(j).deleted != 1) {
                                        TimeR r = new TimeR();
                                        r.type = myEntryList.get(i).type;
                                        r.right = myEntryList.get(i).right;
                                        r.left = myEntryList.get(i).left;
                                        DailyAlls all = new DailyAlls();
                                        Dailys dailys1 = new Dailys();
                                        dailys1.switchs = myEntryList.get(i).d_switch1;
                                        dailys1.hour = myEntryList.get(i).h1;
                                        dailys1.rate = myEntryList.get(i).rate11;
                                        Dailys dailys2 = new Dailys();
                                        dailys2.switchs = myEntryList.get(i).d_switch2;
                                        dailys2.hour = myEntryList.get(i).h2;
                                        dailys2.rate = myEntryList.get(i).rate22;
                                        all.dailyOvertime1 = dailys1;
                                        all.dailyOvertime2 = dailys2;
                                        WeeklyAlls all1 = new WeeklyAlls();
                                        Weeklys weeklys1 = new Weeklys();
                                        weeklys1.switchs = myEntryList.get(i).w_switch1;
                                        weeklys1.hour = myEntryList.get(i).wh1;
                                        weeklys1.rate = myEntryList.get(i).wrate11;
                                        Weeklys weeklys2 = new Weeklys();
                                        weeklys2.switchs = myEntryList.get(i).w_switch2;
                                        weeklys2.hour = myEntryList.get(i).wh2;
                                        weeklys2.rate = myEntryList.get(i).wrate22;
                                        all1.weeklyOvertime1 = weeklys1;
                                        all1.weeklyOvertime2 = weeklys2;
                                        if (entryLis.get(j).breakTime != null) {
                                            entryLis.get(j).breakTime.clear();
                                            entryLis.get(j).breakTime.clear();
                                        } else {
                                            entryLis.get(j).breakTime = new ArrayList<>();
                                        }
                                        entryLis.get(j).breakTime.addAll(myEntryList.get(i).breakTime);
                                        entryLis.get(j).editTime = myEntryList.get(i).editTime;
                                        entryLis.get(j).createTime = myEntryList.get(i).createTime;
                                        entryLis.get(j).deleted = myEntryList.get(i).deleted;
                                        entryLis.get(j).entryId = myEntryList.get(i).localEntryId;
                                        entryLis.get(j).notes = myEntryList.get(i).notes;
                                        entryLis.get(j).switchs = myEntryList.get(i).switchs;
                                        entryLis.get(j).endStamp = myEntryList.get(i).endStamp;
                                        entryLis.get(j).startStamp = myEntryList.get(i).startStamp;
                                        entryLis.get(j).jobId = myEntryList.get(i).localJobId;
                                        entryLis.get(j).rate = myEntryList.get(i).rate;
                                        entryLis.get(j).isPaid = myEntryList.get(i).isPaid;
                                        entryLis.get(j).timeRound = r;
                                        entryLis.get(j).dailyOvertime = all;
                                        entryLis.get(j).weeklyOvertime = all1;
                                        entryLis.get(j).payPeriod = myEntryList.get(i).pps;
                                        if (entryLis.get(j).periodEnd != null) {
                                            entryLis.get(j).periodEnd.clear();
                                        } else {
                                            entryLis.get(j).periodEnd = new ArrayList<>();
                                        }
                                        entryLis.get(j).periodEnd.addAll(myEntryList.get(i).pe);
                                        // needSync 1 means the local row waited for upload; it is
                                        // cleared here and the row rewritten.
                                        if (myEntryList.get(i).needSync == 1) {
                                            myEntryList.get(i).needSync = 0;
                                            entryUpToLocal.add(myEntryList.get(i));
                                        }

                                        entryToNet.add(entryLis.get(j));
                                        Log.e("countSync", "EntryRunnable 循环1 更新到 Net");
                                    } else {

                                        entryLis.get(j).editTime = myEntryList.get(i).editTime;
                                        myEntryList.get(i).deleted = 1;
                                        myEntryList.get(i).needSync = 0;
                                        entryToNet.add(entryLis.get(j));
                                        entryUpToLocal.add(myEntryList.get(i));
                                    }
                                } else if (myEntryList.get(i).editTime < entryLis.get(j).editTime) {
                                    if (myEntryList.get(i).deleted != 1) {
                                        myEntryList.get(i).fireid = entryLis.get(j).FireEntryId;
                                        myEntryList.get(i).editTime = entryLis.get(j).editTime;
                                        myEntryList.get(i).createTime = entryLis.get(j).createTime;
                                        myEntryList.get(i).localEntryId = entryLis.get(j).entryId;
                                        myEntryList.get(i).switchs = entryLis.get(j).switchs;
                                        myEntryList.get(i).rate = entryLis.get(j).rate;
                                        myEntryList.get(i).deleted = entryLis.get(j).deleted;
                                        myEntryList.get(i).localJobId = entryLis.get(j).jobId;
                                        myEntryList.get(i).notes = entryLis.get(j).notes;
                                        myEntryList.get(i).endStamp = entryLis.get(j).endStamp;
                                        myEntryList.get(i).startStamp = entryLis.get(j).startStamp;
                                        myEntryList.get(i).isPaid = entryLis.get(j).isPaid;
                                        if (myEntryList.get(i).breakTime != null) {
                                            myEntryList.get(i).breakTime.clear();
                                        } else {
                                            myEntryList.get(i).breakTime = new ArrayList<>();
                                        }
                                        myEntryList.get(i).breakTime.addAll(entryLis.get(j).breakTime);
                                        myEntryList.get(i).needSync = 0;
                                        myEntryList.get(i).type = entryLis.get(j).timeRound.type;
                                        myEntryList.get(i).left = entryLis.get(j).timeRound.left;
                                        myEntryList.get(i).right = entryLis.get(j).timeRound.right;
                                        myEntryList.get(i).d_switch1 = entryLis.get(j).dailyOvertime.dailyOvertime1.switchs;
                                        myEntryList.get(i).h1 = entryLis.get(j).dailyOvertime.dailyOvertime1.hour;
                                        myEntryList.get(i).rate11 = entryLis.get(j).dailyOvertime.dailyOvertime1.rate;
                                        myEntryList.get(i).d_switch2 = entryLis.get(j).dailyOvertime.dailyOvertime2.switchs;
                                        myEntryList.get(i).h2 = entryLis.get(j).dailyOvertime.dailyOvertime2.hour;
                                        myEntryList.get(i).rate22 = entryLis.get(j).dailyOvertime.dailyOvertime2.rate;
                                        myEntryList.get(i).w_switch1 = entryLis.get(j).weeklyOvertime.weeklyOvertime1.switchs;
                                        myEntryList.get(i).wh1 = entryLis.get(j).weeklyOvertime.weeklyOvertime1.hour;
                                        myEntryList.get(i).wrate11 = entryLis.get(j).weeklyOvertime.weeklyOvertime1.rate;
                                        myEntryList.get(i).w_switch2 = entryLis.get(j).weeklyOvertime.weeklyOvertime2.switchs;
                                        myEntryList.get(i).wh2 = entryLis.get(j).weeklyOvertime.weeklyOvertime2.hour;
                                        myEntryList.get(i).wrate22 = entryLis.get(j).weeklyOvertime.weeklyOvertime2.rate;
                                        myEntryList.get(i).pps = entryLis.get(j).payPeriod;
                                        if (myEntryList.get(i).pe != null) {
                                            myEntryList.get(i).pe.clear();
                                        } else {
                                            myEntryList.get(i).pe = new ArrayList<>();
                                        }
                                        myEntryList.get(i).pe.addAll(entryLis.get(j).periodEnd);
                                        entryUpToLocal.add(myEntryList.get(i));
                                        Log.e("countSync", "EntryRunnable 循环1 更新到 Local");
                                    } else {
                                        if (entryLis.get(j).deleted == 0) {
                                            entryLis.get(j).deleted = 1;
                                            entryToNet.add(entryLis.get(j));
                                        }
                                        myEntryList.get(i).editTime = entryLis.get(j).editTime;
                                        myEntryList.get(i).needSync = 0;
                                        entryUpToLocal.add(myEntryList.get(i));

                                    }
                                }
                                break;

                            }
                        }//对应第二个for
                        // No remote row with this id: the local row is turned into an upload
                        // object.
                        if (!findEntry) {
                            TimeR r = new TimeR();
                            r.type = myEntryList.get(i).type;
                            r.right = myEntryList.get(i).right;
                            r.left = myEntryList.get(i).left;
                            DailyAlls all = new DailyAlls();
                            Dailys dailys1 = new Dailys();
                            dailys1.switchs = myEntryList.get(i).d_switch1;
                            dailys1.hour = myEntryList.get(i).h1;
                            dailys1.rate = myEntryList.get(i).rate11;
                            Dailys dailys2 = new Dailys();
                            dailys2.switchs = myEntryList.get(i).d_switch2;
                            dailys2.hour = myEntryList.get(i).h2;
                            dailys2.rate = myEntryList.get(i).rate22;
                            all.dailyOvertime1 = dailys1;
                            all.dailyOvertime2 = dailys2;
                            WeeklyAlls all1 = new WeeklyAlls();
                            Weeklys weeklys1 = new Weeklys();
                            weeklys1.switchs = myEntryList.get(i).w_switch1;
                            weeklys1.hour = myEntryList.get(i).wh1;
                            weeklys1.rate = myEntryList.get(i).wrate11;
                            Weeklys weeklys2 = new Weeklys();
                            weeklys2.switchs = myEntryList.get(i).w_switch2;
                            weeklys2.hour = myEntryList.get(i).wh2;
                            weeklys2.rate = myEntryList.get(i).wrate22;
                            all1.weeklyOvertime1 = weeklys1;
                            all1.weeklyOvertime2 = weeklys2;
                            Entrys entrys = new Entrys();
                            entrys.breakTime = new ArrayList<>();
                            if (entrys.breakTime != null) {
                                entrys.breakTime.clear();
                            }
                            entrys.breakTime.addAll(myEntryList.get(i).breakTime);
                            entrys.editTime = myEntryList.get(i).editTime;
                            entrys.createTime = myEntryList.get(i).createTime;
                            entrys.deleted = myEntryList.get(i).deleted;
                            entrys.entryId = myEntryList.get(i).localEntryId;
                            entrys.notes = myEntryList.get(i).notes;
                            entrys.switchs = myEntryList.get(i).switchs;
                            entrys.endStamp = myEntryList.get(i).endStamp;
                            entrys.startStamp = myEntryList.get(i).startStamp;
                            entrys.jobId = myEntryList.get(i).localJobId;
                            entrys.rate = myEntryList.get(i).rate;
                            entrys.timeRound = r;
                            entrys.dailyOvertime = all;
                            entrys.weeklyOvertime = all1;
                            entrys.payPeriod = myEntryList.get(i).pps;
                            entrys.FireEntryId = myEntryList.get(i).fireid;
                            entrys.isPaid = myEntryList.get(i).isPaid;
                            entrys.periodEnd = new ArrayList<>();
                            if (entrys.periodEnd != null) {
                                entrys.periodEnd.clear();
                            }
                            entrys.periodEnd.addAll(myEntryList.get(i).pe);
                            Log.e("nefsy", "myEntryList.get(i).needSync= " + myEntryList.get(i).needSync);
                            if (myEntryList.get(i).needSync == 1) {
                                Log.e("nefsy", "myEntryList.get(i).needSync==1");
                                myEntryList.get(i).needSync = 0;
                                entryUpToLocal.add(myEntryList.get(i));
                            }

                            entryToNet.add(entrys);
                            Log.e("nefsy", "EntryRunnable 循环1 add到 Net");
                        }
                    }
                }
                // Second pass: remote entries with no local row edited since syncTime.
                if (entryLis != null && entryLis.size() > 0) {
                    for (int i = 0; i < entryLis.size(); i++) {
                        findEntry = false;
                        for (int j = 0; j < myEntryList.size(); j++) {
                            if (entryLis.get(i).entryId.equals(myEntryList.get(j).localEntryId)) {
                                findEntry = true;
                                break;

                            }
                        }//对应第二个for
                        if (!findEntry) {
                            // Decides insert or update from whether any local row has this id.
                            int judge = judgeEntryDataExit(entryLis.get(i).entryId);
                            // Remote entries without timeRound are left out of the local write.
                            if (entryLis.get(i).timeRound != null) {
                                EntrysLocal entrys = new EntrysLocal();
                                entrys.editTime = entryLis.get(i).editTime;
                                entrys.createTime = entryLis.get(i).createTime;
                                entrys.localEntryId = entryLis.get(i).entryId;
                                entrys.switchs = entryLis.get(i).switchs;
                                entrys.rate = entryLis.get(i).rate;
                                entrys.deleted = entryLis.get(i).deleted;
                                entrys.localJobId = entryLis.get(i).jobId;
                                entrys.notes = entryLis.get(i).notes;
                                entrys.endStamp = entryLis.get(i).endStamp;
                                entrys.startStamp = entryLis.get(i).startStamp;
                                entrys.isPaid = entryLis.get(i).isPaid;
                                entrys.breakTime = new ArrayList<>();
                                if (entrys.breakTime != null) {
                                    entrys.breakTime.clear();
                                }
                                entrys.breakTime.addAll(entryLis.get(i).breakTime);
                                entrys.needSync = 0;
                                entrys.type = entryLis.get(i).timeRound.type;
                                entrys.left = entryLis.get(i).timeRound.left;
                                entrys.right = entryLis.get(i).timeRound.right;
                                entrys.d_switch1 = entryLis.get(i).dailyOvertime.dailyOvertime1.switchs;
                                entrys.h1 = entryLis.get(i).dailyOvertime.dailyOvertime1.hour;
                                entrys.rate11 = entryLis.get(i).dailyOvertime.dailyOvertime1.rate;
                                entrys.d_switch2 = entryLis.get(i).dailyOvertime.dailyOvertime2.switchs;
                                entrys.h2 = entryLis.get(i).dailyOvertime.dailyOvertime2.hour;
                                entrys.rate22 = entryLis.get(i).dailyOvertime.dailyOvertime2.rate;
                                entrys.w_switch1 = entryLis.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                                entrys.wh1 = entryLis.get(i).weeklyOvertime.weeklyOvertime1.hour;
                                entrys.wrate11 = entryLis.get(i).weeklyOvertime.weeklyOvertime1.rate;
                                entrys.w_switch2 = entryLis.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                                entrys.wh2 = entryLis.get(i).weeklyOvertime.weeklyOvertime2.hour;
                                entrys.wrate22 = entryLis.get(i).weeklyOvertime.weeklyOvertime2.rate;
                                entrys.fireid = entryLis.get(i).FireEntryId;
                                entrys.pps = entryLis.get(i).payPeriod;
                                entrys.pe = new ArrayList<>();
                                if (entrys.pe != null) {
                                    entrys.pe.clear();
                                }
                                entrys.pe.addAll(entryLis.get(i).periodEnd);
                                if (judge == 0) {
                                    entryAddToLocal.add(entrys);
                                } else {
                                    entryUpToLocal.add(entrys);
                                }
                                Log.e("nefsy", "entryAddToLocal.size2= " + entryAddToLocal.size());
                                Log.e("nefsy", "EntryRunnable 循环2 add到 local");

                            }
                        }
                    }
                }

                countSync = preferToNet.size() + jobToNet.size() + jobToNet.size() + entryToNet.size() + entryToNet.size();
                Log.e("countSync", "entryList sucess preferToNet= " + String.valueOf(preferToNet));
                Log.e("countSync", "entryList sucess jobToNet= " + String.valueOf(jobToNet));
                Log.e("countSync", "entryList sucess entryToNet= " + String.valueOf(entryToNet));

                Log.e("countSync", "entryList sucess countSync= " + countSync);
                // Continues on this worker thread to the final step.
                syncDataToLF();

            }

        }
    }

    /**
     * Step-four merge for templates with the same rules as entries, using db from
     * onTemPlateListSuccess. Ends by requesting remote entries edited since syncTime.
     */
    private class TemRunnable implements Runnable {

        @Override
        public void run() {
            Log.e("同步功能", "TemRunnable myApplication.setSync = " + myApplication.getSync());
            if (myApplication.getSync()) {

                if (myTemList != null) {
                    myTemList.clear();
                }
                if (temAddToLocal != null) {
                    temAddToLocal.clear();
                }
                if (temUpToLocal != null) {
                    temUpToLocal.clear();
                }

                Cursor cursor = db.query("template", null, "editTime>=?", new String[]{String.valueOf(syncTime)}, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        Template t = new Template();
                        t.jobId = cursor.getString(cursor.getColumnIndex("jobId"));

                        String bt = cursor.getString(cursor.getColumnIndex("breakTime"));
                        t.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                        t.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                        t.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                        t.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                        t.isTop = cursor.getInt(cursor.getColumnIndex("isTop"));
                        t.lastUsedTime = cursor.getLong(cursor.getColumnIndex("lastUsedTime"));
                        t.notes = cursor.getString(cursor.getColumnIndex("notes"));
                        t.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                        t.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                        t.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                        t.templateId = cursor.getString(cursor.getColumnIndex("templateId"));

                        t.isCrossDay = cursor.getInt(cursor.getColumnIndex("isCrossDay"));
                        t.crossDay = cursor.getInt(cursor.getColumnIndex("crossDay"));

                        t.breakTime = new ArrayList<>();
                        if (t.breakTime != null) {
                            t.breakTime.clear();
                        }

                        t.breakTime.addAll(getSqbt(bt));

                        // 90000 on day 2 becomes 3600, the form both sides compare and upload in.
                        for (int s = 0; s < t.breakTime.size(); s++) { //统一转成  0  1  日期格式
                            if (t.breakTime.get(s).btStartNumberDay == 2) {
                                t.breakTime.get(s).btStartStamp -= 86400;
                            }
                            if (t.breakTime.get(s).btEndNumberDay == 2) {
                                t.breakTime.get(s).btEndStamp -= 86400;
                            }
                        }

                        t.templateFireId = cursor.getString(cursor.getColumnIndex("templateFireId"));

                        t.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                        myTemList.add(t);
                    }
                } catch (Exception e) {
                    Log.e("mainActivity_e", Log.getStackTraceString(e));
                } finally {
                    cursor.close();
                }
                manager.CloseDb(db);

                for (int i = 0; i < myTemList.size(); i++) {
                    findTem = false;
                    for (int j = 0; j < temLis.size(); j++) {
                        if (myTemList.get(i).templateId.equals(temLis.get(j).templateId)) {
                            findTem = true;
                            // A live remote template takes every local field, and the two now
                            // share one break list object.
                            if (myTemList.get(i).editTime > temLis.get(j).editTime) {//本地覆盖网络
                                if (temLis.get(j).deleted != 1) {
                                    temLis.get(j).editTime = myTemList.get(i).editTime;

                                    temLis.get(j).jobId = myTemList.get(i).jobId;

                                    temLis.get(j).breakTime = myTemList.get(i).breakTime;
                                    temLis.get(j).createTime = myTemList.get(i).createTime;
                                    temLis.get(j).deleted = myTemList.get(i).deleted;
                                    temLis.get(j).endStamp = myTemList.get(i).endStamp;
                                    temLis.get(j).isTop = myTemList.get(i).isTop;
                                    temLis.get(j).lastUsedTime = myTemList.get(i).lastUsedTime;
                                    temLis.get(j).notes = myTemList.get(i).notes;
                                    temLis.get(j).rate = myTemList.get(i).rate;
                                    temLis.get(j).startStamp = myTemList.get(i).startStamp;
                                    temLis.get(j).switchs = myTemList.get(i).switchs;
                                    temLis.get(j).templateId = myTemList.get(i).templateId;
                                    temLis.get(j).templateFireId = myTemList.get(i).templateFireId;

                                    temLis.get(j).isCrossDay = myTemList.get(i).isCrossDay;
                                    temLis.get(j).crossDay = myTemList.get(i).crossDay;

                                    myApplication.setNeedUpdate(true);

                                    if (myTemList.get(i).needSync == 1) {
                                        myTemList.get(i).needSync = 0;
                                        temUpToLocal.add(myTemList.get(i));
                                    }
                                    temToNet.add(temLis.get(j));
                                } else {
                                    temLis.get(j).editTime = myTemList.get(i).editTime;
                                    myTemList.get(i).deleted = 1;
                                    myTemList.get(i).needSync = 0;
                                    temToNet.add(temLis.get(j));
                                    temUpToLocal.add(myTemList.get(i));
                                }
                            } else if (myTemList.get(i).editTime < temLis.get(j).editTime) {//网络覆盖本地
                                if (myTemList.get(i).deleted != 1) {
                                    myTemList.get(i).editTime = temLis.get(j).editTime;

                                    myTemList.get(i).jobId = temLis.get(j).jobId;
                                    myTemList.get(i).createTime = temLis.get(j).createTime;

                                    myTemList.get(i).deleted = temLis.get(j).deleted;
                                    myTemList.get(i).endStamp = temLis.get(j).endStamp;
                                    myTemList.get(i).isTop = temLis.get(j).isTop;
                                    myTemList.get(i).lastUsedTime = temLis.get(j).lastUsedTime;
                                    myTemList.get(i).notes = temLis.get(j).notes;
                                    myTemList.get(i).rate = temLis.get(j).rate;
                                    myTemList.get(i).startStamp = temLis.get(j).startStamp;
                                    myTemList.get(i).switchs = temLis.get(j).switchs;
                                    myTemList.get(i).templateId = temLis.get(j).templateId;
                                    myTemList.get(i).templateFireId = temLis.get(j).templateFireId;

                                    myTemList.get(i).isCrossDay = temLis.get(j).isCrossDay;
                                    myTemList.get(i).crossDay = temLis.get(j).crossDay;

                                    myTemList.get(i).needSync = 0;
                                    if (myTemList.get(i).breakTime != null) {
                                        myTemList.get(i).breakTime.clear();
                                    } else {
                                        myTemList.get(i).breakTime = new ArrayList<>();
                                    }
                                    myTemList.get(i).breakTime.addAll(temLis.get(j).breakTime);

                                    Log.e("temRunnable", "循环1 updateTo本地");
                                    temUpToLocal.add(myTemList.get(i));
                                } else {
                                    if (temLis.get(j).deleted == 0) {
                                        temLis.get(j).deleted = 1;
                                        temToNet.add(temLis.get(j));
                                    }
                                    myTemList.get(i).editTime = temLis.get(j).editTime;
                                    myTemList.get(i).needSync = 0;
                                    temUpToLocal.add(myTemList.get(i));
                                }
                            }
                            break;
                        }
                    }
                    // Local-only template: copied into a new object and queued for upload.
                    if (!findTem) {
                        Template t = new Template();
                        t.editTime = myTemList.get(i).editTime;

                        t.jobId = myTemList.get(i).jobId;

                        t.createTime = myTemList.get(i).createTime;
                        t.deleted = myTemList.get(i).deleted;
                        t.endStamp = myTemList.get(i).endStamp;
                        t.isTop = myTemList.get(i).isTop;
                        t.lastUsedTime = myTemList.get(i).lastUsedTime;
                        t.notes = myTemList.get(i).notes;
                        t.rate = myTemList.get(i).rate;
                        t.startStamp = myTemList.get(i).startStamp;
                        t.switchs = myTemList.get(i).switchs;
                        t.templateId = myTemList.get(i).templateId;
                        t.templateFireId = myTemList.get(i).templateFireId;

                        t.isCrossDay = myTemList.get(i).isCrossDay;
                        t.crossDay = myTemList.get(i).crossDay;

                        t.breakTime = new ArrayList<>();
                        if (t.breakTime != null) {
                            t.breakTime.clear();
                        }
                        t.breakTime.addAll(myTemList.get(i).breakTime);

                        if (myTemList.get(i).needSync == 1) {
                            myTemList.get(i).needSync = 0;
                            temUpToLocal.add(myTemList.get(i));
                        }
                        Log.e("countSync", "temRunale 循环1 没找到");
                        temToNet.add(t);
                    }
                }

                // Remote-only templates go to insert or update by whether any local row has the
                // id.
                for (int m = 0; m < temLis.size(); m++) {
                    findTem = false;
                    for (int n = 0; n < myTemList.size(); n++) {
                        if (temLis.get(m).templateId.equals(myTemList.get(n).templateId)) {
                            findTem = true;
                            break;
                        }
                    }
                    if (!findTem) {
                        int count = judgeTemDataExit(temLis.get(m).templateId);
                        Template t = new Template();
                        t.editTime = temLis.get(m).editTime;
                        t.jobId = temLis.get(m).jobId;
                        t.createTime = temLis.get(m).createTime;
                        t.deleted = temLis.get(m).deleted;
                        t.endStamp = temLis.get(m).endStamp;
                        t.isTop = temLis.get(m).isTop;
                        t.lastUsedTime = temLis.get(m).lastUsedTime;
                        t.notes = temLis.get(m).notes;
                        t.rate = temLis.get(m).rate;
                        t.startStamp = temLis.get(m).startStamp;
                        t.switchs = temLis.get(m).switchs;
                        t.templateId = temLis.get(m).templateId;
                        t.templateFireId = temLis.get(m).templateFireId;

                        t.isCrossDay = temLis.get(m).isCrossDay;
                        t.crossDay = temLis.get(m).crossDay;

                        t.breakTime = new ArrayList<>();
                        if (t.breakTime != null) {
                            t.breakTime.clear();
                        }
                        t.breakTime.addAll(temLis.get(m).breakTime);
                        t.needSync = 0;
                        Log.e("!findTem", "count = " + count);
                        if (count == 0) {

                            temAddToLocal.add(t);
                            Log.e("countSync", "temRunnable 循环2 没找到 add到本地");
                        } else {
                            Log.e("countSync", "temRunnable 循环2 没找到 up到本地");
                            temUpToLocal.add(t);

                        }
                    }
                }

                // Next step is onEntryListSuccess.
                if (userIds.length() != 0 && entryListPresenter != null)
                    entryListPresenter.getEntryListWhere(userIds, syncTime); //所有的同步完成在此
                else {
                    myApplication.setSync(false);
                }
            }
        }
    }

    /**
     * Step-three merge for jobs with the same rules as entries, using db from onJobListSuccess.
     * Location and reminder settings are converted between the local map form and the remote
     * Locations and timeReminder objects. Ends by requesting remote templates.
     */
    private class JobRunnable implements Runnable {
        @Override
        public void run() {

            Log.e("\u540c\u6b65\u529f\u80fd", "JobRunnable myApplication.setSync = " + myApplication.getSync());

            if (myApplication.getSync()) {
                if (myJobList != null) {
                    myJobList.clear();
                }
                if (jobAddToLocal != null) {
                    jobAddToLocal.clear();
                }
                if (jobUpToLocal != null) {
                    jobUpToLocal.clear();
                }

                // 查询本地job表中 editTime>=syncTime 的数据

                Cursor cursor = db.query("job", null, "editTime>=?", new String[]{String.valueOf(syncTime)},
                        null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        JobLocal jobLocal = new JobLocal();
                        jobLocal.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                        jobLocal.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                        jobLocal.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                        jobLocal.type = cursor.getInt(cursor.getColumnIndex("type"));
                        jobLocal.left = cursor.getInt(cursor.getColumnIndex("left"));
                        jobLocal.right = cursor.getInt(cursor.getColumnIndex("right"));
                        jobLocal.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                        jobLocal.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                        jobLocal.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                        jobLocal.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                        jobLocal.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                        jobLocal.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                        jobLocal.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                        jobLocal.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                        jobLocal.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                        jobLocal.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                        jobLocal.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                        jobLocal.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                        jobLocal.fireid = cursor.getString(cursor.getColumnIndex("fireid"));
                        jobLocal.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                        String sqpe = cursor.getString(cursor.getColumnIndex("pe"));
                        String sqlo = cursor.getString(cursor.getColumnIndex("location"));
                        String sqweek = cursor.getString(cursor.getColumnIndex("week"));
                        jobLocal.atTime = cursor.getLong(cursor.getColumnIndex("atTime"));
                        jobLocal.location = getSqLoc(sqlo);
                        jobLocal.pe = new ArrayList<>();
                        if (jobLocal.pe != null) {
                            jobLocal.pe.clear();
                        }
                        jobLocal.pe.addAll(getSqPe(sqpe));
                        Log.e("jishouerror", "pee= " + sqpe);
                        jobLocal.week = new ArrayList<>();
                        if (jobLocal.week != null) {
                            jobLocal.week.clear();
                        }
                        jobLocal.week.addAll(getSqPe(sqweek));
                        jobLocal.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                        jobLocal.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                        jobLocal.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                        jobLocal.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                        myJobList.add(jobLocal);
                    }
                } catch (Exception e) {
                    Log.e("mainActivity_e", Log.getStackTraceString(e));
                } finally {
                    cursor.close();
                }
                manager.CloseDb(db);

                for (int i = 0; i < myJobList.size(); i++) {
                    findJob = false;
                    for (int j = 0; j < jobLis.size(); j++) {
                        if (myJobList.get(i).jobId.equals(jobLis.get(j).jobId)) {
                            findJob = true;
                            if (myJobList.get(i).editTime > jobLis.get(j).editTime) {
                                // 本地数据较新
                                if (jobLis.get(j).deleted != 1) {
                                    // 服务器数据没被删除
                                    TimeR timeRound = new TimeR();
                                    timeRound.type = myJobList.get(i).type;
                                    timeRound.right = myJobList.get(i).right;
                                    timeRound.left = myJobList.get(i).left;

                                    DailyAlls dailyOvertime = new DailyAlls();
                                    Dailys dailyOvertime1 = new Dailys();
                                    dailyOvertime1.switchs = myJobList.get(i).d_switch1;
                                    dailyOvertime1.hour = myJobList.get(i).h1;
                                    dailyOvertime1.rate = myJobList.get(i).rate11;

                                    Dailys dailyOvertime2 = new Dailys();
                                    dailyOvertime2.switchs = myJobList.get(i).d_switch2;
                                    dailyOvertime2.hour = myJobList.get(i).h2;
                                    dailyOvertime2.rate = myJobList.get(i).rate22;

                                    dailyOvertime.dailyOvertime1 = dailyOvertime1;
                                    dailyOvertime.dailyOvertime2 = dailyOvertime2;

                                    WeeklyAlls weeklyOvertime = new WeeklyAlls();
                                    Weeklys weeklyOvertime1 = new Weeklys();
                                    weeklyOvertime1.switchs = myJobList.get(i).w_switch1;
                                    weeklyOvertime1.hour = myJobList.get(i).wh1;
                                    weeklyOvertime1.rate = myJobList.get(i).wrate11;

                                    Weeklys weeklyOvertime2 = new Weeklys();
                                    weeklyOvertime2.switchs = myJobList.get(i).w_switch2;
                                    weeklyOvertime2.hour = myJobList.get(i).wh2;
                                    weeklyOvertime2.rate = myJobList.get(i).wrate22;

                                    weeklyOvertime.weeklyOvertime1 = weeklyOvertime1;
                                    weeklyOvertime.weeklyOvertime2 = weeklyOvertime2;

                                    // Float.valueOf then (int) turns Gson's 1.0 into 1; the
                                    // location map must hold arrive, leave, placeName, latitude,
                                    // longitude and range.
                                    Actions locations1 = new Actions();
                                    locations1.arrive = (int) Float.valueOf(myJobList.get(i).location.get("arrive").toString()).floatValue();
                                    locations1.leave = (int) Float.valueOf(myJobList.get(i).location.get("leave").toString()).floatValue();

                                    Address locations2 = new Address();
                                    locations2.placeName = myJobList.get(i).location.get("placeName").toString();
                                    locations2.latitude = Double.valueOf(myJobList.get(i).location.get("latitude").toString());
                                    locations2.longitude = Double.valueOf(myJobList.get(i).location.get("longitude").toString());

                                    Locations location = new Locations();
                                    location.actions = locations1;
                                    location.address = locations2;
                                    location.rangeAwareness = Float.valueOf(myJobList.get(i).location.get("range").toString());

                                    timeReminder timeReminder = new timeReminder();
                                    timeReminder.onWeek = new ArrayList<>();
                                    if (timeReminder.onWeek != null) {
                                        timeReminder.onWeek.clear();
                                    }
                                    timeReminder.onWeek.addAll(myJobList.get(i).week);
                                    timeReminder.atTime = myJobList.get(i).atTime;

                                    jobLis.get(j).editTime = myJobList.get(i).editTime;
                                    jobLis.get(j).createTime = myJobList.get(i).createTime;
                                    jobLis.get(j).jobName = myJobList.get(i).jobName;
                                    jobLis.get(j).deleted = myJobList.get(i).deleted;
                                    jobLis.get(j).weeklyOvertime = weeklyOvertime;
                                    jobLis.get(j).dailyOvertime = dailyOvertime;
                                    jobLis.get(j).rate = myJobList.get(i).rate;
                                    if (jobLis.get(j).periodEnd != null) {
                                        jobLis.get(j).periodEnd.clear();
                                    } else {
                                        jobLis.get(j).periodEnd = new ArrayList<>();
                                    }
                                    jobLis.get(j).periodEnd.addAll(myJobList.get(i).pe);
                                    jobLis.get(j).payPeriod = myJobList.get(i).pps;
                                    jobLis.get(j).jobId = myJobList.get(i).jobId;
                                    jobLis.get(j).timeRound = timeRound;
                                    jobLis.get(j).location = location;
                                    jobLis.get(j).timeReminder = timeReminder;

                                    myApplication.setNeedUpdate(true);

                                    Log.e("ltsh", "！=1myJobList.get(i).pe= " + myJobList.get(i).pe);
                                    Log.e("ltsh", "！=1jobLis.get(j).periodEnd= " + jobLis.get(j).periodEnd);

                                    if (myJobList.get(i).needSync == 1) {
                                        Log.e("ltsh", "myJobList.get(i).needSync==1");
                                        myJobList.get(i).needSync = 0;
                                        jobUpToLocal.add(myJobList.get(i));
                                    }

                                    jobToNet.add(jobLis.get(j));

                                } else {
                                    // 服务器数据已被删除，本地也标记为删除并同步 editTime
                                    jobLis.get(j).editTime = myJobList.get(i).editTime;
                                    // A remote deletion also clears the local reminder time and
                                    // weekdays.
                                    myJobList.get(i).deleted = 1;
                                    myJobList.get(i).needSync = 0;
                                    myJobList.get(i).atTime = 0l;
                                    if (myJobList.get(i).week != null) {
                                        myJobList.get(i).week.clear();
                                    } else {
                                        myJobList.get(i).week = new ArrayList<>();
                                    }
                                    jobToNet.add(jobLis.get(j));
                                    jobUpToLocal.add(myJobList.get(i));
                                }
                            } else if (myJobList.get(i).editTime < jobLis.get(j).editTime) {
                                // 本地数据较旧
                                if (myJobList.get(i).deleted != 1) {
                                    // 本地数据没被删除
                                    myJobList.get(i).editTime = jobLis.get(j).editTime;
                                    // Remote newer: the local row takes the remote fields,
                                    // including a missing reminder as time 0 and no weekdays.
                                    myJobList.get(i).createTime = jobLis.get(j).createTime;
                                    myJobList.get(i).deleted = jobLis.get(j).deleted;
                                    if (myJobList.get(i).pe != null) {
                                        myJobList.get(i).pe.clear();
                                    } else {
                                        myJobList.get(i).pe = new ArrayList<>();
                                    }
                                    myJobList.get(i).pe.addAll(jobLis.get(j).periodEnd);

                                    if (jobLis.get(j).timeReminder != null) {
                                        if (myJobList.get(i).week != null) {
                                            myJobList.get(i).week.clear();
                                        } else {
                                            myJobList.get(i).week = new ArrayList<>();
                                        }
                                        myJobList.get(i).week.addAll(jobLis.get(j).timeReminder.onWeek);
                                        myJobList.get(i).atTime = jobLis.get(j).timeReminder.atTime;
                                    } else {
                                        if (myJobList.get(i).week != null) {
                                            myJobList.get(i).week.clear();
                                        } else {
                                            myJobList.get(i).week = new ArrayList<>();
                                        }
                                        myJobList.get(i).atTime = 0l;
                                    }

                                    Log.e("ltsh", "==1myJobList.get(i).pe= " + myJobList.get(i).pe);
                                    Log.e("ltsh", "==1jobLis.get(j).periodEnd= " + jobLis.get(j).periodEnd);

                                    myJobList.get(i).pps = jobLis.get(j).payPeriod;
                                    myJobList.get(i).d_switch1 = jobLis.get(j).dailyOvertime.dailyOvertime1.switchs;
                                    myJobList.get(i).h1 = jobLis.get(j).dailyOvertime.dailyOvertime1.hour;
                                    myJobList.get(i).rate11 = jobLis.get(j).dailyOvertime.dailyOvertime1.rate;
                                    myJobList.get(i).d_switch2 = jobLis.get(j).dailyOvertime.dailyOvertime2.switchs;
                                    myJobList.get(i).h2 = jobLis.get(j).dailyOvertime.dailyOvertime2.hour;
                                    myJobList.get(i).rate22 = jobLis.get(j).dailyOvertime.dailyOvertime2.rate;
                                    myJobList.get(i).w_switch1 = jobLis.get(j).weeklyOvertime.weeklyOvertime1.switchs;
                                    myJobList.get(i).wh1 = jobLis.get(j).weeklyOvertime.weeklyOvertime1.hour;
                                    myJobList.get(i).wrate11 = jobLis.get(j).weeklyOvertime.weeklyOvertime1.rate;
                                    myJobList.get(i).w_switch2 = jobLis.get(j).weeklyOvertime.weeklyOvertime2.switchs;
                                    myJobList.get(i).wh2 = jobLis.get(j).weeklyOvertime.weeklyOvertime2.hour;
                                    myJobList.get(i).wrate22 = jobLis.get(j).weeklyOvertime.weeklyOvertime2.rate;
                                    myJobList.get(i).jobId = jobLis.get(j).jobId;
                                    myJobList.get(i).jobName = jobLis.get(j).jobName;
                                    myJobList.get(i).rate = jobLis.get(j).rate;
                                    myJobList.get(i).type = jobLis.get(j).timeRound.type;
                                    myJobList.get(i).left = jobLis.get(j).timeRound.left;
                                    myJobList.get(i).right = jobLis.get(j).timeRound.right;
                                    myJobList.get(i).needSync = 0;
                                    myJobList.get(i).fireid = jobLis.get(j).FireJobId;

                                    // A remote job without a location gets a default map: no
                                    // place, range 0.5, coordinates 0 and both actions off, which
                                    // later skips geofencing.
                                    Map<String, Object> location = new HashMap<>();
                                    if (jobLis.get(j).location == null) {
                                        location.put("placeName", "");
                                        location.put("range", 0.5);
                                        location.put("latitude", 0);
                                        location.put("longitude", 0);
                                        location.put("leave", 0);
                                        location.put("arrive", 0);
                                    } else {
                                        location.put("placeName", jobLis.get(j).location.address.placeName);
                                        location.put("range", jobLis.get(j).location.rangeAwareness);
                                        location.put("latitude", jobLis.get(j).location.address.latitude);
                                        location.put("longitude", jobLis.get(j).location.address.longitude);
                                        location.put("leave", jobLis.get(j).location.actions.leave);
                                        location.put("arrive", jobLis.get(j).location.actions.arrive);
                                    }

                                    myJobList.get(i).location = location;

                                    Log.e("countSync", "循环1 update 到 本地");

                                    jobUpToLocal.add(myJobList.get(i));

                                } else {
                                    // 本地数据已被删除，服务器数据正常则需要上传net
                                    if (jobLis.get(j).deleted == 0) {
                                        // Local deletion wins over a live remote job.
                                        jobLis.get(j).deleted = 1;
                                        jobToNet.add(jobLis.get(j));
                                    }
                                    myJobList.get(i).editTime = jobLis.get(j).editTime;
                                    myJobList.get(i).needSync = 0;
                                    jobUpToLocal.add(myJobList.get(i));
                                }
                            }
                            break;
                        }
                    }
                    // Local-only job: built into a Jobs object for upload.
                    if (!findJob) {
                        TimeR timeRound = new TimeR();
                        timeRound.type = myJobList.get(i).type;
                        timeRound.right = myJobList.get(i).right;
                        timeRound.left = myJobList.get(i).left;

                        DailyAlls dailyOvertime = new DailyAlls();
                        Dailys dailyOvertime1 = new Dailys();
                        dailyOvertime1.switchs = myJobList.get(i).d_switch1;
                        dailyOvertime1.hour = myJobList.get(i).h1;
                        dailyOvertime1.rate = myJobList.get(i).rate11;

                        Dailys dailyOvertime2 = new Dailys();
                        dailyOvertime2.switchs = myJobList.get(i).d_switch2;
                        dailyOvertime2.hour = myJobList.get(i).h2;
                        dailyOvertime2.rate = myJobList.get(i).rate22;

                        dailyOvertime.dailyOvertime1 = dailyOvertime1;
                        dailyOvertime.dailyOvertime2 = dailyOvertime2;

                        WeeklyAlls weeklyOvertime = new WeeklyAlls();
                        Weeklys weeklyOvertime1 = new Weeklys();
                        weeklyOvertime1.switchs = myJobList.get(i).w_switch1;
                        weeklyOvertime1.hour = myJobList.get(i).wh1;
                        weeklyOvertime1.rate = myJobList.get(i).wrate11;

                        Weeklys weeklyOvertime2 = new Weeklys();
                        weeklyOvertime2.switchs = myJobList.get(i).w_switch2;
                        weeklyOvertime2.hour = myJobList.get(i).wh2;
                        weeklyOvertime2.rate = myJobList.get(i).wrate22;

                        weeklyOvertime.weeklyOvertime1 = weeklyOvertime1;
                        weeklyOvertime.weeklyOvertime2 = weeklyOvertime2;

                        Actions locations1 = new Actions();
                        locations1.arrive = (int) Float.valueOf(myJobList.get(i).location.get("arrive").toString()).floatValue();
                        locations1.leave = (int) Float.valueOf(myJobList.get(i).location.get("leave").toString()).floatValue();

                        Address locations2 = new Address();
                        locations2.placeName = myJobList.get(i).location.get("placeName").toString();
                        locations2.latitude = Double.valueOf(myJobList.get(i).location.get("latitude").toString());
                        locations2.longitude = Double.valueOf(myJobList.get(i).location.get("longitude").toString());

                        Locations location = new Locations();
                        location.actions = locations1;
                        location.address = locations2;
                        location.rangeAwareness = Float.valueOf(myJobList.get(i).location.get("range").toString());

                        timeReminder timeReminder = new timeReminder();
                        timeReminder.onWeek = new ArrayList<>();
                        if (timeReminder.onWeek != null) {
                            timeReminder.onWeek.clear();
                        }
                        timeReminder.onWeek.addAll(myJobList.get(i).week);
                        timeReminder.atTime = myJobList.get(i).atTime;

                        Jobs jobs = new Jobs();
                        jobs.editTime = myJobList.get(i).editTime;
                        jobs.createTime = myJobList.get(i).createTime;
                        jobs.jobId = myJobList.get(i).jobId;
                        jobs.timeRound = timeRound;
                        jobs.payPeriod = myJobList.get(i).pps;
                        jobs.periodEnd = new ArrayList<>();
                        if (jobs.periodEnd != null) {
                            jobs.periodEnd.clear();
                        }
                        jobs.periodEnd.addAll(myJobList.get(i).pe);
                        jobs.rate = myJobList.get(i).rate;
                        jobs.dailyOvertime = dailyOvertime;
                        jobs.weeklyOvertime = weeklyOvertime;
                        jobs.deleted = myJobList.get(i).deleted;
                        jobs.jobName = myJobList.get(i).jobName;
                        jobs.FireJobId = myJobList.get(i).fireid;
                        jobs.location = location;
                        jobs.timeReminder = timeReminder;

                        if (myJobList.get(i).needSync == 1) {
                            myJobList.get(i).needSync = 0;
                            jobUpToLocal.add(myJobList.get(i));
                        }

                        Log.e("countSync", "jobRunale 循环1 没找到");

                        jobToNet.add(jobs);

                    }
                }

                for (int i = 0; i < jobLis.size(); i++) {
                    findJob = false;
                    for (int j = 0; j < myJobList.size(); j++) {
                        if (jobLis.get(i).jobId.equals(myJobList.get(j).jobId)) {
                            findJob = true;
                            break;
                        }
                    }
                    if (!findJob) {
                        // 本地没找着网络的数据
                        String jobId = jobLis.get(i).jobId;

                        // Any local row with the id, whatever its editTime, makes this an update.
                        int count = judgeJobDataExit(jobId);

                        String jobName = jobLis.get(i).jobName;
                        double rate = jobLis.get(i).rate;
                        int type = jobLis.get(i).timeRound.type;
                        int left = jobLis.get(i).timeRound.left;
                        int right = jobLis.get(i).timeRound.right;
                        int d_switch11 = jobLis.get(i).dailyOvertime.dailyOvertime1.switchs;
                        double h1 = jobLis.get(i).dailyOvertime.dailyOvertime1.hour;
                        double rate11 = jobLis.get(i).dailyOvertime.dailyOvertime1.rate;
                        int d_switch22 = jobLis.get(i).dailyOvertime.dailyOvertime2.switchs;
                        double h2 = jobLis.get(i).dailyOvertime.dailyOvertime2.hour;
                        double rate22 = jobLis.get(i).dailyOvertime.dailyOvertime2.rate;
                        int w_switch11 = jobLis.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                        double wh1 = jobLis.get(i).weeklyOvertime.weeklyOvertime1.hour;
                        double wrate11 = jobLis.get(i).weeklyOvertime.weeklyOvertime1.rate;
                        int w_switch22 = jobLis.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                        double wh2 = jobLis.get(i).weeklyOvertime.weeklyOvertime2.hour;
                        double wrate22 = jobLis.get(i).weeklyOvertime.weeklyOvertime2.rate;
                        int pps = jobLis.get(i).payPeriod;
                        List<Long> pe = jobLis.get(i).periodEnd;
                        String fireid = jobLis.get(i).FireJobId;
                        Map<String, Object> location = new HashMap<>();
                        if (jobLis.get(i).location == null) {
                            location.put("placeName", "");
                            location.put("range", 0.5);
                            location.put("latitude", 0);
                            location.put("longitude", 0);
                            location.put("leave", 0);
                            location.put("arrive", 0);
                        } else {
                            location.put("placeName", jobLis.get(i).location.address.placeName);
                            location.put("range", jobLis.get(i).location.rangeAwareness);
                            location.put("latitude", jobLis.get(i).location.address.latitude);
                            location.put("longitude", jobLis.get(i).location.address.longitude);
                            location.put("leave", jobLis.get(i).location.actions.leave);
                            location.put("arrive", jobLis.get(i).location.actions.arrive);
                        }
                        long editTime = jobLis.get(i).editTime;
                        long createTime = jobLis.get(i).createTime;
                        int deleted = jobLis.get(i).deleted;
                        List<Long> onWeek = new ArrayList<>();
                        long atTime = 0;
                        if (jobLis.get(i).timeReminder != null) {
                            atTime = jobLis.get(i).timeReminder.atTime;
                            onWeek.addAll(jobLis.get(i).timeReminder.onWeek);
                        }
                        // needSync 0 because the row comes from the server.
                        JobLocal jl = new JobLocal(jobId, jobName, rate, type, left, right, d_switch11, h1, rate11,
                                d_switch22, h2, rate22, w_switch11, wh1, wrate11, w_switch22, wh2, wrate22, pps, pe,
                                deleted, editTime, 0, fireid, location, createTime, onWeek, atTime);
                        Log.e("!findJob", "count = " + count);
                        if (count == 0) {
                            jobAddToLocal.add(jl);
                            Log.e("countSync", "GetJobLis 循环2 没找到 add到本地");
                        } else {
                            Log.e("countSync", "GetJobLis 循环2 没找到 up到本地");
                            jobUpToLocal.add(jl);
                        }
                    }
                }

                // Next step is onTemPlateListSuccess.
                if (userIds.length() == 0 || temListPresenter == null) {
                    myApplication.setSync(false);
                } else {
                    temListPresenter.getTemListWhere(userIds, syncTime);
                }

            }
        }
    }


    /**
     * Step-two merge of the single preference. No remote one: a local one with non-zero editTime
     * is uploaded. A never-edited local one (editTime 0) takes the remote fields. Otherwise, when
     * either side changed since syncTime, the newer editTime wins, and preferToLocal counts local
     * changes to save. Ends by requesting remote jobs.
     */
    private class PreferRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("同步功能","PreferRunnable");
            if (myApplication.getSync()) {
                Log.e("同步功能","PreferRunnable myApplicaion.getSync=true00");
                myPrefer = getLocalPreferData();
                // Only the first remote preference is ever used.
                if (preferLis.size() == 0) {
                    Log.e("同步功能","PreferRunnable preferLis.size()==0hh");
                    if (myPrefer.editTime != 0) {
                        Log.e("同步功能","PreferRunnable myPrefer.editTime!=0");
                        double dov1 = myPrefer.dov1;
                        double dov2 = myPrefer.dov2;
                        int badge = myPrefer.badge;
                        int timeRound = myPrefer.timeRound;
                        int timeFormat = myPrefer.timeFormat;
                        int CalendarWeeks = myPrefer.CalendarWeeks;
                        int currency = myPrefer.currency;
                        float dayTotalTime = myPrefer.dayTotalTime;
                        float weekTotalTime = myPrefer.weekTotalTime;
                        long editTime = myPrefer.editTime;
                        long userGrade = myPrefer.userGrade;
                        long createTime = myPrefer.createTime;
                        int singleClockIn = myPrefer.singleClockIn;
                        int allInHrs = myPrefer.allInHrs;

                        if (myPrefer.needSync == 1) {
                            myPrefer.needSync = 0;
                            preferToLocal++;
                        }
                        DefaultOv ov = new DefaultOv();
                        ov.overtime1 = dov1;
                        ov.overtime2 = dov2;
                        Preference preference = new Preference();
                        preference.editTime = editTime;
                        preference.createTime = createTime;
                        preference.overtimeRate = ov;
                        preference.currency = currency;
                        preference.dayTotalTime = dayTotalTime;
                        preference.weekTotalTime = weekTotalTime;
                        preference.timeFormat = timeFormat;
                        preference.badge = badge;
                        preference.timeRound = timeRound;
                        preference.CalendarWeeks = CalendarWeeks;
                        preference.userGrade = userGrade;
                        preference.preferId = myPrefer.fireId;
                        preference.doublePay = myPrefer.doublepay;
                        preference.overDipping = myPrefer.ovdip;
                        preference.isPopedImportantNoticeVC = myPrefer.isPopedImportantNoticeVC;
                        preference.singleClockIn = singleClockIn;
                        preference.allInHrs = allInHrs;
                        preferToNet.add(preference);
                    }
                } else {//preferLis.size()>0时

                    // editTime 0 means the local preference was never edited, so the remote one is
                    // taken whole.
                    if (myPrefer != null && myPrefer.editTime == 0){
                        Log.e("同步功能","PreferRunnable myPrefer.editTime==0 hh");
                        myPrefer.editTime = preferLis.get(0).editTime;
                        myPrefer.createTime = preferLis.get(0).createTime;
                        myPrefer.badge = preferLis.get(0).badge;
                        myPrefer.timeRound = preferLis.get(0).timeRound;
                        myPrefer.currency = preferLis.get(0).currency;
                        myPrefer.timeFormat = preferLis.get(0).timeFormat;
                        myPrefer.dov1 = preferLis.get(0).overtimeRate.overtime1;
                        myPrefer.dov2 = preferLis.get(0).overtimeRate.overtime2;
                        myPrefer.CalendarWeeks = preferLis.get(0).CalendarWeeks;
                        myPrefer.dayTotalTime = preferLis.get(0).dayTotalTime;
                        myPrefer.weekTotalTime = preferLis.get(0).weekTotalTime;
                        myPrefer.userGrade = preferLis.get(0).userGrade;
                        myPrefer.fireId = preferLis.get(0).preferId;
                        myPrefer.doublepay = preferLis.get(0).doublePay;
                        myPrefer.ovdip = preferLis.get(0).overDipping;
                        myPrefer.singleClockIn = preferLis.get(0).singleClockIn;
                        myPrefer.allInHrs = preferLis.get(0).allInHrs;
                        myPrefer.isPopedImportantNoticeVC = preferLis.get(0).isPopedImportantNoticeVC;
                        myPrefer.needSync = 0;
                        preferToLocal++;
                    } else {
                        Log.e("同步功能","PreferRunnable else");
                        // With syncTime 1000, local 1200 and remote 900, local is newer and is
                        // uploaded; equal times change nothing.
                        if (myPrefer.editTime >= syncTime || preferLis.get(0).editTime >= syncTime) {
                            Log.e("同步功能","PreferRunnable else 111");
                            if (myPrefer.editTime > preferLis.get(0).editTime) {
                                //本地首选项较新，上传到网络
                                Log.e("同步功能","PreferRunnable else 222");
                                DefaultOv ov = new DefaultOv();
                                ov.overtime1 = myPrefer.dov1;
                                ov.overtime2 = myPrefer.dov2;
                                preferLis.get(0).editTime = myPrefer.editTime;
                                preferLis.get(0).createTime = myPrefer.createTime;
                                preferLis.get(0).overtimeRate = ov;
                                preferLis.get(0).currency = myPrefer.currency;
                                preferLis.get(0).timeFormat = myPrefer.timeFormat;
                                preferLis.get(0).badge = myPrefer.badge;
                                preferLis.get(0).timeRound = myPrefer.timeRound;
                                preferLis.get(0).CalendarWeeks = myPrefer.CalendarWeeks;
                                preferLis.get(0).dayTotalTime = myPrefer.dayTotalTime;
                                preferLis.get(0).weekTotalTime = myPrefer.weekTotalTime;
                                preferLis.get(0).userGrade = myPrefer.userGrade;
                                preferLis.get(0).doublePay = myPrefer.doublepay;
                                preferLis.get(0).overDipping = myPrefer.ovdip;
                                preferLis.get(0).singleClockIn = myPrefer.singleClockIn;
                                preferLis.get(0).allInHrs = myPrefer.allInHrs;
                                preferLis.get(0).isPopedImportantNoticeVC = myPrefer.isPopedImportantNoticeVC;

                                if (myPrefer.needSync == 1) {
                                    myPrefer.needSync = 0;
                                    preferToLocal++;
                                }
                                preferToNet.add(preferLis.get(0));
                            } else if (myPrefer.editTime < preferLis.get(0).editTime) {
                                //网络首选项较新，修改到本地
                                Log.e("同步功能","PreferRunnable else 333");
                                myPrefer.editTime = preferLis.get(0).editTime;
                                myPrefer.createTime = preferLis.get(0).createTime;
                                myPrefer.badge = preferLis.get(0).badge;
                                myPrefer.timeRound = preferLis.get(0).timeRound;
                                myPrefer.currency = preferLis.get(0).currency;
                                myPrefer.timeFormat = preferLis.get(0).timeFormat;
                                myPrefer.dov1 = preferLis.get(0).overtimeRate.overtime1;
                                myPrefer.dov2 = preferLis.get(0).overtimeRate.overtime2;
                                myPrefer.CalendarWeeks = preferLis.get(0).CalendarWeeks;
                                myPrefer.dayTotalTime = preferLis.get(0).dayTotalTime;
                                myPrefer.weekTotalTime = preferLis.get(0).weekTotalTime;
                                myPrefer.userGrade = preferLis.get(0).userGrade;
                                myPrefer.fireId = preferLis.get(0).preferId;
                                myPrefer.doublepay = preferLis.get(0).doublePay;
                                myPrefer.ovdip = preferLis.get(0).overDipping;
                                myPrefer.singleClockIn = preferLis.get(0).singleClockIn;
                                myPrefer.allInHrs = preferLis.get(0).allInHrs;
                                myPrefer.isPopedImportantNoticeVC = preferLis.get(0).isPopedImportantNoticeVC;
                                myPrefer.needSync = 0;
                                preferToLocal++;
                            }
                        }
                    }
                }
                // Next step is onJobListSuccess.
                if (userIds.length() != 0 && jobListPresenter != null) {
                    Log.e("同步功能","PreferRunnable getJobList");
                    jobListPresenter.getJobListWhere(userIds, syncTime);
                } else {
                    Log.e("同步功能","PreferRunnable getJobList失败");
                    myApplication.setSync(false);
                }
            }
        }
    }


    /**
     * Cleanup on a worker when the account was removed and clock-ins exist: signs out, resets the
     * preference to defaults with a new id, clears the transaction cache, removes fences and
     * reminders of the jobs in jobGeofence, cancels notifications, empties the three tables and
     * deletes the MultiClockIn folder, then hands UI work to mhandle with database_list2.
     */
    private class StopClockInRunnable2 implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();
            String[] tfStr = new String[]{
                    getResources().getString(R.string.sunday),
                    getResources().getString(R.string.monday),
                    getResources().getString(R.string.tuesday),
                    getResources().getString(R.string.wednesday),
                    getResources().getString(R.string.thursday),
                    getResources().getString(R.string.friday),
                    getResources().getString(R.string.saturday)};
            String[] daStr = new String[]{getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};

            myApplication.setLogin(false);
            myApplication.setSync(false);
            meditor.putString("userId", "");
            meditor.putString("ovclickid", "");
            // An empty JSON list clears the stored selection.
            SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(new ArrayList<String>()));
            meditor.commit();
            myApplication.setNeedUpdate(true);

            long msPreVer = mcontext != null ? UIUtils.getVersionCode(mcontext) : mpreferences.getLong("PreVersionCode", 0);
            String newID = UUID.randomUUID().toString();
            // Default preference with a fresh random id and the current time; the constructor's
            // arguments are positional.
            myPrefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, Calendar.getInstance().getTimeInMillis() / 1000, 0, 8.0F, 40.0F,
                    msPreVer, 1, newID, Calendar.getInstance().getTimeInMillis() / 1000, 0, 0, 1, 0, 0);
            CacheUtils.getInstance().writeTransactionItems(transactionFile);
            String s = GsonUtils.getInstance().toJson(myPrefer);
            CacheUtils.getInstance().writeItems(s, preferfile);
            myApplication.setCurrencyPo(myPrefer.currency);
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(tfStr[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(daStr[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;
            myApplication.ovdip = myPrefer.ovdip;
            myApplication.single_clock = myPrefer.singleClockIn;
            myApplication.hrs_zhidu = myPrefer.allInHrs;

            if (geoDeleteId != null) {
                geoDeleteId.clear();
            } else {
                geoDeleteId = new ArrayList<String>();
            }

            // Collects the arrive and leave fence ids of each job whose action was on.
            for (int i = 0; i < jobGeofence.size(); i++) {
                String id = jobGeofence.get(i).jobId;
                String locationa = jobGeofence.get(i).location.get("arrive").toString();
                int arrive = (int) Float.valueOf(locationa).floatValue();
                String locationl = jobGeofence.get(i).location.get("leave").toString();
                int leave = (int) Float.valueOf(locationl).floatValue();
                String lidleave = id + "l";
                String lidarrive = id + "a";
                if (arrive == 1) {
                    geoDeleteId.add(lidarrive);
                }
                if (leave == 1) {
                    geoDeleteId.add(lidleave);
                }

                //取消提醒功能
                if (jobGeofence.get(i).atTime > 0 && jobGeofence.get(i).week.size() > 0) {
                    // Seven slots starting at the job's reminder id plus 7, numbered as
                    // syncToLocJob numbers them.
                    int startId = UIUtils.getReminderId(jobGeofence.get(i).jobId) + 7;
                    for (int k = 0; k < 7; k++) {
                        cancelRemind(startId + k);
                    }
                }
            }

            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();
            db.delete("job", null, null);
            db.delete("entrys", null, null);
            db.delete("template", null, null);
            manager.CloseDb(db);
            // Deleting the folder ends every running clock-in.
            CacheUtils.deleteDirectory(new File(getExternalFilesDir("TinyHours"), "MultiClockIn"));

            mhandle.sendEmptyMessage(database_list2);
        }
    }


    /**
     * Same cleanup as StopClockInRunnable2 without deleting the MultiClockIn folder, used when
     * there is no clock-in file.
     */
    private class CleanRunnable2 implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();

            String[] defwlist = {getResources().getString(R.string.sunday),
                    getResources().getString(R.string.monday),
                    getResources().getString(R.string.tuesday),
                    getResources().getString(R.string.wednesday),
                    getResources().getString(R.string.thursday),
                    getResources().getString(R.string.friday),
                    getResources().getString(R.string.saturday)};
            String[] tflist = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
            myApplication.setLogin(false);
            myApplication.setSync(false);

            meditor.putString("userId", "");
            meditor.putString("ovclickid", "");
            SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(new ArrayList()));
            meditor.commit();

            myApplication.setNeedUpdate(true);
            long version = 0;
            if (mcontext != null) {
                version = UIUtils.getVersionCode(mcontext);
            } else {
                version = preferences.getLong("PreVersionCode", 0L);
            }
            //restore default data
            String idKey = UUID.randomUUID().toString();

            myPrefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0,
                    Calendar.getInstance().getTimeInMillis() / 1000L, 0, 8.0F, 40.0F, version, 1, idKey,
                    Calendar.getInstance().getTimeInMillis() / 1000L, 0, 0, 1, 0, 0);
            CacheUtils.getInstance().writeTransactionItems(transactionFile);
            String json = GsonUtils.getInstance().toJson(myPrefer);
            CacheUtils.getInstance().writeItems(json, preferfile);
            myApplication.setCurrencyPo(myPrefer.currency);
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(defwlist[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(tflist[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;
            myApplication.ovdip = myPrefer.ovdip;
            myApplication.single_clock = myPrefer.singleClockIn;
            myApplication.hrs_zhidu = myPrefer.allInHrs;

            //清空工作日和工作位置的广播
            if (geoDeleteId != null) {
                geoDeleteId.clear();
            } else {
                geoDeleteId = new ArrayList<>();
            }
            for (int i = 0; i < jobGeofence.size(); i++) {
                String dJobId = jobGeofence.get(i).jobId;
                int dArr = (int) Float.valueOf(jobGeofence.get(i).location.get("arrive").toString()).floatValue();
                int dLea = (int) Float.valueOf(jobGeofence.get(i).location.get("leave").toString()).floatValue();
                String leaveId = dJobId + "l";
                String arrId = dJobId + "a";
                if (dArr == 1) {
                    geoDeleteId.add(arrId);
                }
                if (dLea == 1) {
                    geoDeleteId.add(leaveId);
                }

                //清空工作日定时器
                if (jobGeofence.get(i).atTime > 0 && jobGeofence.get(i).week.size() > 0) {
                    int remindStartId = UIUtils.getReminderId(jobGeofence.get(i).jobId) + 7;
                    for (int u = 0; u < 7; u++) {
                        int son = remindStartId + u;
                        cancelRemind(son);
                    }
                }
            }
            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();

            db.delete("job", null, null);
            db.delete("template", null, null);
            db.delete("entrys", null, null);
            manager.CloseDb(db);
            // UI cleanup continues on the main thread.
            mhandle.sendEmptyMessage(database_list2);
        }
    }


    /**
     * Loads live jobs for the slide menu on a worker. With none it clears the stored selection and
     * opens BackGroundActivity. Each job gets its distance from the current position, or a fixed
     * large value when it has no coordinates. The rows are then handed to the main thread, which
     * refills jobLisGroupParent and sends database_list.
     */
    private class MyRunnable2 implements Runnable {

        @Override
        public void run() {
            Log.e("jobList", "MyRunnable2");
            manager = DBManager.getIntance(MainActivity.this);
            db = manager.openDb();
            if (jobList != null) {
                jobList.clear();
            } else {
                jobList = new ArrayList<>();
            }
            if (jobLisSave != null) {
                jobLisSave.clear();
            } else {
                jobLisSave = new ArrayList<>();
            }
            // Rows are collected here and handed to jobLisGroupParent on the main thread, where
            // the clock tick reads that list.
            final List<JobLocal> loadedJobs = new ArrayList<>();
            // Cleared here so sortJobName2 appends to an empty list after database_list.
            if (jobLisGroupSort != null) {
                jobLisGroupSort.clear();
            } else {
                jobLisGroupSort = new ArrayList<>();
            }
            if (jobListEmpty != null) {
                jobListEmpty.clear();
            } else {
                jobListEmpty = new ArrayList<>();
            }
            String selection = "deleted=?";
            String[] selectionArgs = new String[]{"0"};
            Cursor cur = db.query("job", null, selection, selectionArgs, null, null, null);
            Cursor cur2 = db.query("job", null, null, null, null, null, null);
            // No live jobs: clear the selection and leave for BackGroundActivity on the UI thread.
            if (cur.getCount() == 0) {
                editor.putString("ovclickid", "");
                editor.commit();
                SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(new ArrayList()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, BackGroundActivity.class);
                        startActivity(intent);
                    }
                });
            }
            locCount = 0;
            if (cur.getCount() == 0) {
                locCount = 1;
            }
            try {
                cur.moveToFirst();
                // Each location column must hold latitude and longitude, or the exception ends the
                // load through the catch below.
                for (int i = 0; i < cur.getCount(); i++) {
                    JobLocal jo = new JobLocal();
                    jo.jobId = cur.getString(cur.getColumnIndex("jobId"));
                    jo.jobName = cur.getString(cur.getColumnIndex("jobName"));
                    jo.rate = cur.getDouble(cur.getColumnIndex("rate"));
                    jo.type = cur.getInt(cur.getColumnIndex("type"));
                    jo.left = cur.getInt(cur.getColumnIndex("left"));
                    jo.right = cur.getInt(cur.getColumnIndex("right"));
                    jo.d_switch1 = cur.getInt(cur.getColumnIndex("d_switch1"));
                    jo.h1 = cur.getDouble(cur.getColumnIndex("h1"));
                    jo.rate11 = cur.getDouble(cur.getColumnIndex("rate11"));
                    jo.d_switch2 = cur.getInt(cur.getColumnIndex("d_switch2"));
                    jo.h2 = cur.getDouble(cur.getColumnIndex("h2"));
                    jo.rate22 = cur.getDouble(cur.getColumnIndex("rate22"));
                    jo.w_switch1 = cur.getInt(cur.getColumnIndex("w_switch1"));
                    jo.wh1 = cur.getDouble(cur.getColumnIndex("wh1"));
                    jo.wrate11 = cur.getDouble(cur.getColumnIndex("wrate11"));
                    jo.w_switch2 = cur.getInt(cur.getColumnIndex("w_switch2"));
                    jo.wh2 = cur.getDouble(cur.getColumnIndex("wh2"));
                    jo.wrate22 = cur.getDouble(cur.getColumnIndex("wrate22"));
                    jo.pps = cur.getInt(cur.getColumnIndex("pps"));
                    String peString = cur.getString(cur.getColumnIndex("pe"));
                    jo.pe = new ArrayList<>();
                    if (jo.pe != null) {
                        jo.pe.clear();
                    }
                    jo.pe.addAll(getSqPe(peString));
                    String locationString = cur.getString(cur.getColumnIndex("location"));
                    jo.location = getSqLoc(locationString);
                    Map<String, Object> locationMap = getSqLoc(locationString);
                    double mclatitude = Double.valueOf(locationMap.get("latitude").toString());
                    double mclongtitude = Double.valueOf(locationMap.get("longitude").toString());
                    double dist = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, mclatitude, mclongtitude);
                    // Counts jobs whose coordinates are not both zero.
                    if (mclatitude != 0 || mclongtitude != 0) {
                        locCount++;
                    }
                    // jobs without a stored location get a placeholder distance
                    if (mclatitude == 0 && mclongtitude == 0) {
                        // Jobs without coordinates get this distance in place of a real one.
                        jo.distance = 12966652;
                    } else {
                        jo.distance = (int) dist;
                    }
                    jo.deleted = cur.getInt(cur.getColumnIndex("deleted"));
                    jo.editTime = cur.getLong(cur.getColumnIndex("editTime"));
                    jo.needSync = cur.getInt(cur.getColumnIndex("needSync"));
                    jobLisSave.add(jo);
                    loadedJobs.add(jo);
                    cur.moveToNext();
                }
            } catch (Exception e) {
                Log.e("jobListActivity_e", Log.getStackTraceString(e));
            } finally {
                cur.close();
                cur2.close();
            }
            Log.e("TAG", "job:" + jobLisSave.size() + "," + loadedJobs.size());
            manager.CloseDb(db);
            // Runs on the main thread, the thread where countTime reads jobLisGroupParent.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (jobLisGroupParent != null) {
                        jobLisGroupParent.clear();
                    } else {
                        jobLisGroupParent = new ArrayList<>();
                    }
                    jobLisGroupParent.addAll(loadedJobs);
                    // database_list then chooses between the grouped and the flat display.
                    mHandler.sendEmptyMessage(database_list);
                }
            });
        }
    }

}
