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

/**
 * The main screen switches between the overview, job, entry and more fragments from the radio
 * group. It also acts as the view for the listed presenters and runs two handlers: mHandler drives
 * the clock-in timer and the slide menu, and mhandle drives sync polling and its completion.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks,
        EntryListView,JobListView,DelPreferenceView,PreferenceView,BatchView,TemplateListView{

    @BindView(R.id.overview) RadioButton mBtnOverview;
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

    private FirebaseFirestore firdb;

    private static final int update_clockIn = 909;
    private static final int database_list = 165;
    private static final int database_list2 = 1842;
    private static final int database1 = 9087;
    private static final int database2 = 9876;
    private static final int duodianm = 8888;
    private static final int close_left_menu = 888;
    private static final int clock_out = 999;

    /**
     * These static flags belong to the class rather than an activity instance, so they keep their
     * values across activity recreation and are shared by every caller.
     */
    public static boolean expandBack = false;
    private static MainActivity minstance;

    private Context mcontext;

    private SharedPreferences mpreferences;
    private SharedPreferences.Editor meditor;

    private SQLiteDatabase db;
    private DBManager manager;

    private PreferencePresenter preferencePresenter;
    private EntryListPresenter entryListPresenter;
    private TemplateListPresenter temListPresenter;
    private JobListPresenter jobListPresenter;
    private DelPreferencePresenter delpreferencePresenter;
    private BatchPresenter batchPresenter;
    private WriteBatch batch;

    private LocalPreference myPrefer = new LocalPreference();
    private String userIds = "";
    private String useremail = "";

    private List<Fragment> fragmentList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private Fragment mFragment;
    private OverViewFragment mOverViewFragment;
    private OverViewFragmentNew mOverViewFragmentNew;
    private JobListFragment mJobLisFragment;
    private EntriesFragment mEntriesFragment;
    private MoreFragment mMoreFragment;


    /**
     * These strings name the fragments held by mFragmentManager. Changing one breaks lookup of a
     * fragment added under the old name.
     */
    private static final String OV_FRAGMENT_KEY = "OvFragment";
    private static final String OV_FRAGMENT_NEW_KEY = "OvFragmentNew";
    private static final String Jobs_FRAGMENT_KEY = "JobListFragment";
    private static final String Entrys_FRAGMENT_KEY = "EntrysFragment";
    private static final String More_FRAGMENT_KEY = "MoreFragment";

    public static boolean entrySortClicked = false;
    public static boolean entryCanClick = true;
    public static boolean addNewEntry = false;
    public static long lastRateStarTime;
    public static LoadingDialog mLoadingDialog;

    private NotificationManager mNotificationManager;

    private boolean isFromCreate = false;

    private int radioHeight = 0;
    private int morenHeight = 0;
    private int zhi = 0;

    private List<Preference> preferLis = new ArrayList<>();
    private List<Entrys> entryLis = new ArrayList<>();
    private List<Template> temLis = new ArrayList<>();
    private List<Jobs> jobLis = new ArrayList<>();

    private List<Entrys> entryToNet = new ArrayList<>();
    private List<Template> temToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();

    private int preferToLocal = 0;
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();

    private List<Template> temAddToLocal = new ArrayList<>();
    private List<Template> temUpToLocal = new ArrayList<>();

    private List<String> geoDeleteId = new ArrayList<>();
    /**
     * Set elsewhere. It is consumed and reset to false in the database2 branch of mhandle.
     */
    private boolean multiDelFind = false;           //sync后为true时,清空currentJobId并发送syncMulti

    private int notifyids = 0;
    private boolean findEntry = false;
    private boolean findJob = false;
    private boolean findTem = false;
    private int countSync = 0;
    private long syncTime;

    private List<JobLocal> myJobList = new ArrayList<>();
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    private List<Template> myTemList = new ArrayList<>();

    private Configuration mConfiguration;

    public MyApplication myApplication = MyApplication.getInstance();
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

    private boolean mIsRunning = false;
    /**
     * Counts pending database1 messages in mhandle and is kept at 0 or 1 by its guards.
     */
    private int handleCount = 0;

    private int notificationid = 105;

    private SlideJobOnClockAdapter mSlideJobOnClockAdapter;
    private SlideJobOffClockAdapter mSlideJobOffClockAdapter;
    private SlideJobGridLayoutManager mGridLayoutManagerOffClock;
    private SlideJobLinearlayoutLayoutManager mLinearLayoutManagerOnClock;
    private SpaceItemDecoration mSpaceItemDecoration;
    private PinyinComparator mComparatorJob;
    private BtTimeComparator mBtComparator;

    private Transaction mTransaction;
    private PendingIntent pi;
    private PendingIntent geofencePendingIntent;
    private GeofencingClient geofencingClient;

    List<File> clockInFile;
    private File delClockInFile;
    private File preferfile;

    private int h;
    private int min;
    private int ovH;
    private int ovM;
    private double ovPrice;
    private double rate;
    private int select;
    private float lastX;
    private float lastY;

    private boolean isLocPermission = false;
    private boolean isLocDialogShow = false;
    private boolean isShowLocDialog = false;
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<JobLocal> jobGeofence = new ArrayList<>();

    private boolean slideOpen = false;
    boolean moreRedDotShow = false;         //more 红点控制
    private boolean slideTogging = true;
    private boolean canAppBack = true;

    private List<JobLocal> jobList = new ArrayList<>();
    private List<JobLocal> jobLisSave = new ArrayList<>();
    private List<JobLocal> jobLisGroupParent = new ArrayList<>();
    private List<JobLocal> jobLisGroupSort = new ArrayList<>();
    private List<JobLocal> jobListEmpty = new ArrayList<>();
    private List<JobLocal> jobLisGroupChild = new ArrayList<>();
    private int mJobCount = 0;
    private int locCount = 0;
    private boolean duodianc = false;
    private boolean jobInit = true;
    /**
     * A TreeSet keeps the selected ids sorted and drops duplicates.
     */
    private Set<String> jobSelectSet = new TreeSet<>();

    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread for an
     * activity field. The anonymous class holds a reference to this activity for as long as
     * delayed messages are queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes are matched only within the handler that receives them, so each code
            // used by mHandler must stay distinct from the other codes it handles.
            switch (msg.what) {
                case update_clockIn:
                    // Drops any pending tick before rescheduling, so repeated sends of
                    // update_clockIn never stack up into several parallel one-second loops.
                    removeMessages(update_clockIn);
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    // The file list is rebuilt on every tick, so clock-ins added or removed
                    // elsewhere are picked up within one second.
                    clockInFile = CacheUtils.getFilesAll(multiPath);

                    // A null list counts as zero files, which ends the loop in the else branch.
                    int filesNumber = clockInFile != null ? clockInFile.size() : 0;
                    long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    // Formatting to "MMM dd, yyyy HH:mm" and parsing back drops the seconds, so
                    // this is the current time truncated to the minute, e.g. 10:05:37 becomes
                    // 10:05:00.
                    long todayMidTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                    if(filesNumber > 0){
                        Calendar calendar = Calendar.getInstance();
                        Date date = UIUtils.timeStampToDate(curTime);
                        // Comparing now with three seconds earlier catches a minute rollover. At
                        // 10:05:01 the earlier stamp is 10:04:58, so the minutes differ and data
                        // is reloaded. With one-second ticks this can fire on up to three ticks
                        // after each rollover.
                        Date date2 = UIUtils.timeStampToDate(curTime - 3);
                        calendar.setTime(date);
                        int mins1 = calendar.get(Calendar.MINUTE);
                        calendar.setTime(date2);
                        int mins2 = calendar.get(Calendar.MINUTE);
                        //分钟变化时才重新读取计时数据
                        if (mins2 != mins1 || myApplication.clockInUpJB) {
                            // The flag is cleared before reading, so a request set during the read
                            // is kept for the next tick rather than lost.
                            myApplication.clockInUpJB = false;
                            readMultiData();
                        }
                        countTime(todayMidTime, multiCiList);

                        //每1s,刷新计时
                        sendEmptyMessageDelayed(update_clockIn, 1000);

                    }else {
                        // With no clock-in files the loop stops here. Only a new send of
                        // update_clockIn starts it again.
                        removeMessages(update_clockIn);
                    }
                    break;

                case database_list:
                    // readMultiData runs before clockInFile is checked, so the count below
                    // reflects the data just read.
                    readMultiData();
                    int clockInList = clockInFile != null ? clockInFile.size() : 0;
                    if(clockInList > 0){
                        myApplication.setNeedClockInGroup(true);
                        //对job进行排序
                        sortJobName2(jobLisGroupParent);
                        showListGroup();
                        // startClock is called only once the group list has been sorted and shown,
                        // so the first tick redraws an ordered list.
                        startClock();
                    }else{
                        myApplication.setNeedClockInGroup(false);
                        //对job进行排序
                        sortJobName(jobLisSave);
                        // No running clock-ins, so any pending timer tick is cancelled.
                        removeMessages(update_clockIn);
                    }
                    break;

                case close_left_menu:
                    mSlideMenuLayout.closeLeftSlide();
                    break;

                case clock_out:
                    setUpClockOutDialog2();
                    break;

                case duodianm:
                    removeMessages(duodianm);
                    // The flag goes back to false only when this delayed message arrives. Removing
                    // pending copies first means one clear per delivery.
                    duodianc = false;
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case database1:
                    removeMessages(database1);
                    // handleCount counts pending database1 messages. It drops here because this
                    // one has just been delivered, and the guard below then allows exactly one
                    // re-send.
                    handleCount--;
                    //距上次sync超过30分钟,重新认证
                    if (mIsRunning) {
                        long curTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"),"MMM dd, yyyy HH:mm");
                        long lastSync = mpreferences.getLong("syncTime",0 );
                        // Both stamps are in seconds; 30*60 is 1800 seconds. With no stored
                        // "syncTime" the default 0 makes the gap always large enough, so the first
                        // check always calls firstAuth.
                        if((curTime - lastSync) >= 30*60){
                            firstAuth();
                        }
                    }
                    // The poll re-arms every 10 seconds whether or not mIsRunning is set. Only the
                    // re-authentication is gated on it.
                    if (handleCount < 1) {
                        mhandle.sendEmptyMessageDelayed(database1,10000);
                        handleCount++;
                    }
                    break;

                case database2:
                    removeMessages(database2);
                    preferToLocal = 0;

                    // "synCurtime" is copied into "syncTime", the key the database1 check reads.
                    // This resets the 30-minute window only after a sync has finished.
                    syncTime = mpreferences.getLong("synCurtime",0 );
                    meditor.putLong("syncTime", syncTime);
                    // Committed before the "sync" event is posted, so receivers that read
                    // preferences see the new stamp.
                    meditor.commit();
                    //通知sync完成
                    EventBus.getDefault().post(new StringEvents("sync"));
                    if(multiDelFind){
                        multiDelFind = false;
                        // currentJobId is emptied and committed before "syncMulti" is posted, so
                        // listeners never observe the old id.
                        meditor.putString("currentJobId","");
                        meditor.commit();
                        EventBus.getDefault().post(new StringEvents("syncMulti"));
                    }

                    // The sync flag is cleared only after both events are posted.
                    myApplication.setSync(false);
                    if (mIsRunning) {
                        // The guard keeps at most one database1 message pending, even when a sync
                        // finishes while a poll is already queued.
                        if (handleCount < 1) {
                            mhandle.sendEmptyMessageDelayed(database1,10000);
                            handleCount++;
                        }
                    }

                    Log.e("database2", "handleCount= " + handleCount);
                    Log.e("database2", "同步成功时间 = " + UIUtils.timeStampToString("" + syncTime, "MMM dd, yyyy HH:mm:ss"));
                    Log.e("database2", "myApplication.getSync = " + myApplication.getSync());
                    break;

                case database_list2:
                    removeMessages(database_list2);
                    // The order matters: local state is cleared first, then the clock-out UI is
                    // closed and the layout is moved down, and only then is the one-button dialog
                    // shown.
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

}
