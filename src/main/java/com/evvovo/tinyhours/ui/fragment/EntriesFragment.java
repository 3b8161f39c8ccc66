package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvovo.tinyhours.BaseFragment;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.EntriesSortAdapter;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.ui.customView.FilterDateView;
import com.evvovo.tinyhours.ui.customView.FilterJobView;
import com.evvovo.tinyhours.ui.customView.FilterView;
import com.evvovo.tinyhours.ui.customView.SortView;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.SwipeRefreshUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.WrapContentLinearLayoutManager;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.ClickTitleItemDecoration;
import com.evvovo.tinyhours.utils.sortUtils.PeComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.evvovo.tinyhours.utils.RateEvents;
import com.evvovo.tinyhours.utils.RateStarUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.play.core.review.ReviewManagerFactory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.EntrysBinder;
import com.evvovo.tinyhours.ui.activity.EntryDetailActivity;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.google.android.play.core.review.ReviewInfo;
import com.google.gson.reflect.TypeToken;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import com.evvovo.tinyhours.beans.response.BtTime;
import java.util.Date;
import android.content.ContentValues;
import android.database.sqlite.SQLiteTransactionListener;
import android.text.TextUtils;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.utils.CacheUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.ui.activity.TemNeChooseActivity;
import java.util.Iterator;
import java.util.UUID;
import android.app.AlarmManager;
import com.evvovo.tinyhours.ui.activity.AlarmReceiver;
import java.io.Reader;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import java.util.HashMap;
import java.util.Map;
import android.provider.Settings;
import com.evvovo.tinyhours.ui.activity.GeofenceBroadcastReceiver;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.lang.reflect.Type;
import android.os.AsyncTask;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.beans.response.timeReminder;

/**
 * Acts as the view for six presenters: the job, entry, template and preference views receive the
 * lists fetched during a sync, DelPreferenceView receives the account check that precedes a sync,
 * and BatchView receives the outcome of the Firestore batch. It is also the click listener for the
 * views wired in initListener and for the two rows of the long-press popup.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener,
        EntryListView, JobListView, PreferenceView, DelPreferenceView,
        BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root of the fragment layout, stored by initView(View); initView() looks up the fragment's
     * own widgets in it, while the sort and filter panels and their half-transparent scrims are
     * looked up in the activity layout.
     */
    public View mView;
    public RecyclerView recyclerView;
    /**
     * Editor of the timeRound preferences, re-created together with preferences in initView() and
     * initBlackView(); every write in this class is followed by a synchronous commit().
     */
    public SharedPreferences.Editor editor;
    /**
     * Subscribe.txt under the external files directory; it is only handed to
     * BillingConstants.checkEntryCount when the user copies an entry or asks for a new one.
     */
    public File transactionFile;

    private RelativeLayout en_tips_layout;

    private LinearLayout entry_all_layout;

    private RelativeLayout parent_title_layout;

    private ImageView ov_sort_btn;

    private ImageView filter_btn;

    private RelativeLayout multi_filter;

    private TextView skip_filter;

    /**
     * Red markers on the toolbar buttons: filte_red1 is visible while myApplication.isFilterStatus
     * is set, filte_red2 while the stored clickStatus is 1, the mode that merges entries into one
     * row per group and job.
     */
    private View filte_red1, filte_red2;

    private RelativeLayout enf_entry;

    private LinearLayout tip_x;

    private ImageView enshare;

    private ImageView Delete;

    private TextView Done;

    private TextView enl_title_text;

    private RelativeLayout select_layout;

    private RelativeLayout selected_begin;

    private ImageView selected_begin_btn;

    private FrameLayout sortBtn;

    /**
     * Shows the active grouping rule as D, W, M, JB or PP for CurrentPositionEsLeft 0 to 4;
     * updateKindSortMerge and AsyncTaskInit set the text.
     */
    private TextView sortRules;//排序规则

    private View can_change_line2, can_change_line3;

    private RelativeLayout selected_layout;

    private LinearLayout empty_layout;

    private View empty1, empty2, empty3;

    private LinearLayout empty_filter_text_layout;

    private TextView empty_text;

    private ImageView ee_img;
    /**
     * Sort panel from the activity layout; sort_btn and its scrim sort_half_transparent open and
     * close it, and closing it applies a new choice through updateDates when
     * MainActivity.entrySortClicked is set.
     */
    private SortView sortView;

    /**
     * Handler message that clears detailclick; every item tap outside select mode posts it 2
     * seconds later.
     */
    private static final int detailClickm = 1409;
    /**
     * Set when a tap opens the detail or expand screen, so further taps open nothing until
     * detailClickm fires or onResume clears it.
     */
    private boolean detailclick = false;
    /**
     * Set by taps on the filter, select, sort, new-entry and export buttons; while it is true the
     * new-entry and export taps do nothing. Only the duodianm case of handler clears it.
     */
    private boolean duodianC = false;

    /**
     * Handler message that clears refreshC; onRefresh posts it 10 seconds after starting a sync,
     * so further pulls inside that time only stop the spinner.
     */
    private static final int refresh = 6407;

    /**
     * Handler message that clears myApplication.isChongTu; each database_lis removes the pending
     * one and posts it again 500 ms ahead.
     */
    private static final int chongtu = 1039;
    /**
     * True while the fragment is resumed and shown: set by onResume when not hidden and by
     * onHiddenChanged(false), cleared by onPause, onDestroy and onHiddenChanged(true). While
     * false, getLocalEntrysSucess and initEntryListData do no work and database_lis starts no
     * AsyncTaskInit.
     */
    private boolean isRunning=false;

    private View sortView_trans;
    private View filterView_trans;

    private FilterView filterView;
    private FilterJobView filterJobView;
    private FilterDateView filterDateView;

    /**
     * Whether the sort panel is open; sort_btn toggles it, and opening the filter panel or select
     * mode clears it.
     */
    private boolean showSortView = false;
    /**
     * Whether the filter panel is open; multi_filter toggles it, and opening the sort panel or
     * select mode clears it.
     */
    private boolean showFilterView = false;

    /**
     * Grouping rule read from CurrentPositionEsLeft: 0 day, 1 week, 2 month, 3 job, 4 pay period,
     * matching the labels set in updateKindSortMerge and the header names in initList. It is
     * re-read in onResume, onHiddenChanged, updateDates, updateKindSortMerge and AsyncTaskInit.
     */
    private int rules = 0;

    /**
     * Result of BillingConstants.checkEntryCount; true lets copy and new-entry go ahead, false
     * opens SubscribeActivity instead.
     */
    private boolean entryLimit = false;

    private ReviewManager reviewManager;

    /**
     * Created once in initView(); initList installs it on the RecyclerView and showDelPopupWindow
     * asks it for the last visible position.
     */
    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;

    /**
     * Play services geofencing client made in initView(); syncToLocJob adds fences through it and
     * deleteGeofence removes them.
     */
    private GeofencingClient geofencingClient;
    /**
     * Last PendingIntent built by getGeofencePendingIntent; overwritten for each job.
     */
    private PendingIntent geofencePendingIntent;

    private NotificationManager mNotificationManager;


    /**
     * Created by the first showProgressDialog call and reused after that.
     */
    ProgressDialog progressDialog;

    /**
     * One Firestore batch per sync round, created in SyncData from firdb; syncFirePrefer,
     * syncFireJob, syncFireTem and syncFireEntry add writes to it, and syncFireEntry commits it
     * through batchPresenter.runBatch.
     */
    private WriteBatch batch;
    private BatchPresenter batchPresenter;
    /**
     * Entry last long-pressed; copyEntry() reads all its fields and saveLocalEntrySucess stores
     * its jobId.
     */
    private Entrys copyEntry;
    /**
     * Database handle reassigned by every method and runnable that opens DBManager, on the main
     * thread as well as on ThreadManager threads; each opener either closes it through
     * manager.CloseDb or hands it, with manager, to SwipeRefreshUtils.
     */
    private SQLiteDatabase db;
    private File delClockInFile;
    private deleteDialog delDialog;
    private DelPreferencePresenter delpreferencePresenter;
    private EntriesSortAdapter entriesSortAdapter;
    private EntryListPresenter entryListPresenter;
    private EntryRunnable entryRunnable;
    /**
     * Firestore instance for the current round, taken from myApplication.cancelFirebaseCache() in
     * SyncData; it and batch go into every batchPresenter add call.
     */
    private FirebaseFirestore firdb;
    private GetEntryRunnable getEntryRunnable;
    private JobListPresenter jobListPresenter;
    private JobRunnable jobRunnable;
    private MainActivity mActivity;
    /**
     * Orders the BtTime copies that getRealBreakTime sweeps over.
     */
    private BtTimeComparator mBtComparator;
    /**
     * Main time comparator; replyData and updateThreeSortRunnable switch it between ascending and
     * descending with setSortRule before sorting.
     */
    private TimeComparator mComparator;
    private TimeComparator2 mComparator2;
    /**
     * Header decoration rebuilt by initList; it reads entryList and rules to draw group headers
     * and reports header taps back to the select logic.
     */
    private ClickTitleItemDecoration mDecoration;
    private TranslateAnimation mIntoSlide;
    private TranslateAnimation mLRHide;
    private TranslateAnimation mLRShow;
    private PopupWindow mPopWindow;
    private TranslateAnimation mRLHide;
    private TranslateAnimation mRLShow;
    /**
     * Pull-to-refresh container; initBlackView enables it only when a userId is stored.
     */
    private SwipeRefreshLayout mSwipFresh;
    /**
     * DBManager singleton, fetched again before each database open.
     */
    private DBManager manager;
    private MyRunnable myRunnable;
    private PeComparator peComparator;
    private PendingIntent pi;
    private PreferRunnable prefRunnable;
    private PreferencePresenter preferencePresenter;
    /**
     * The timeRound SharedPreferences file; besides rounding settings it holds the user id, theme,
     * grouping, sort direction, merge mode, first-use tip and sync times read throughout this
     * class.
     */
    private SharedPreferences preferences;
    private File preferfile;
    private StartTimeComparator startTimeComparator;
    private TemplateListPresenter temListPresenter;
    private TemRunnable temRunnable;
    private updateThreeSortRunnable updateThreeSortRunnable;

    /**
     * Every non-deleted entry row read by the last GetEntryRunnable, before the job, date and note
     * filters; RateStarUtils also receives it.
     */
    private List<Entrys> entryListAll = new ArrayList<>();
    /**
     * Backing list of entriesSortAdapter, also read by mDecoration; holds single or merged rows,
     * and the code appends an item_type_empty_bottom spacer row whenever the last row is a normal
     * one outside select mode.
     */
    private ArrayList<Entrys> entryList = new ArrayList<>();
    /**
     * Fresh copies returned by getLocalEntryParent; the list is cleared on each call, so callers
     * copy its contents into their own list.
     */
    private List<Entrys> entrysParent = new ArrayList<>();
    /**
     * Entries that passed filterEntry; AsyncTaskInit hands this list to getLocalEntrysSucess.
     */
    private List<Entrys> entrysMessaLis = new ArrayList<>();
    /**
     * Working list of fresh copies that addMergeDatas groups into merged rows.
     */
    private List<Entrys> entryMergeList = new ArrayList<>();
    /**
     * Entries currently selected for export; merged rows contribute their member entries. It is
     * passed to myApplication.setCSVList when the selection changes.
     */
    private List<Entrys> csvList = new ArrayList<>();
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Sort direction: 0 ascending, 1 descending.
     */
    private int sortPo = 0;
    /**
     * Merge mode: a copy of clickStatus, or of myApplication.getClickStatus() when that is not -1;
     * 1 shows one merged row per group and job, 0 single entries.
     */
    private int switchPo = 0;
    private String useremail = "";
    private boolean isDelete = false;
    /**
     * First-day-of-week setting from myApplication.getDefwPo(); addDatas uses it for the week
     * ranges.
     */
    private int weekPo = 0;
    private int currency = 5;
    private boolean entryChange = false;
    /**
     * Jobs whose entries may be listed; filterEntry matches against it and initEntryListData takes
     * the job names from it.
     */
    private List<JobLocal> myjoblis1 = new ArrayList<>();
    /**
     * Filtered entries kept for rebuilding; getLocalEntryParent copies from this list whenever
     * rows are regrouped.
     */
    private List<Entrys> myEntrylis = new ArrayList<>();
    /**
     * Entry ids to soft-delete, gathered by the delete_enf click from the selected rows.
     */
    private List<String> delEntrylis = new ArrayList<>();
    private int judgeStarCount = 0;
    private int entryCount = 0;
    /**
     * Entry id of the long-pressed row, soft-deleted by either delete confirmation.
     */
    private String longClickId = "";
    /**
     * Directory of multi clock-in files that readMultiData reads.
     */
    private String multiPath = "";
    private boolean findEntry = false;
    private boolean findJob = false;
    private boolean findTem = false;
    /**
     * Preferences read from Prefer.txt by PreferRunnable; syncDataToLF applies it to myApplication
     * and writes it back when preferToLocalEf is non-zero.
     */
    private LocalPreference myPrefer = new LocalPreference();
    private String userIds = "";
    /**
     * Time in seconds of the last successful sync; the database2 case stores it under syncTime.
     */
    private long syncTime = 0L;
    /**
     * Local snapshots handed to SwipeRefreshUtils during the job, template and entry stages of a
     * sync.
     */
    private List<JobLocal> myJobList = new ArrayList<>();
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    private List<Template> myTemList = new ArrayList<>();
    /**
     * Downloaded records; each presenter callback clears and refills its list before starting the
     * runnable for its stage.
     */
    private List<Preference> preferLis = new ArrayList<>();
    private List<Entrys> entryLis = new ArrayList<>();
    private List<Template> temLis = new ArrayList<>();
    private List<Jobs> jobLis = new ArrayList<>();
    /**
     * Records to upload; handed to SwipeRefreshUtils, then read by the syncFire methods and by the
     * nothing-to-do check at the end of syncFireEntry.
     */
    private List<Entrys> entryToNet = new ArrayList<>();
    private List<Template> temToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();
    /**
     * Rows to insert into or update in SQLite; handed to SwipeRefreshUtils and written by
     * syncToLocJob, syncLocEntry and syncLocTem.
     */
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();
    private List<Template> temAddToLocal = new ArrayList<>();
    private List<Template> temUpToLocal = new ArrayList<>();
    /**
     * Geofence request ids, a jobId followed by a or l, queued by syncToLocJob and removed by
     * deleteGeofence after the job transaction commits; SyncData empties it at the start of a
     * round.
     */
    private List<String> geoDeleteId = new ArrayList<>();
    /**
     * Set when a job deleted by the sync has a multi clock-in record; database2 then clears
     * currentJobId and posts a syncMulti event.
     */
    private boolean multiDelFind = false;
    /**
     * Reminder id of the job being handled, from UIUtils.getReminderId; getGeofencePendingIntent
     * overwrites it too.
     */
    private int notificationid = 105;
    /**
     * Multi clock-in records parsed from the files in multiPath by readMultiData; syncToLocJob
     * matches deleted jobs against it.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private int notifyids = 0;
    private int countSync = 0;
    /**
     * Set while a pull-to-refresh sync was started less than 10 seconds ago.
     */
    private boolean refreshC = false;
    /**
     * Number of non-deleted job rows counted by GetEntryRunnable; the new-entry button opens
     * BackGroundActivity when it is zero.
     */
    private int jobCount = 0;


    /**
     * Stores the root view and registers for EventBus events once; EventBus throws when a
     * subscriber registers twice, and the view can be created again while the fragment stays
     * registered until onDestroy.
     */
    @Override
    protected void initView(View view) {
        Log.e("entryFragment", "onCreateView");
        mView = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("entryFragment", "onStart");

    }

    /**
     * Order matters here: initView() must find the widgets and create the layout manager before
     * initBlackView themes them, initListener wires them and initList installs the adapter. The
     * loading dialog shown first is dismissed when the first rebuild finishes in AsyncTaskInit, on
     * database_lis2 or when a load fails.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("entryFragment", "onActivityCreated");
        translateAnimation();
        HorisonAnimation();

        if (mActivity != null) {
            mActivity.showLoadDialog();
        }
        initView();
        initBlackView();
        initListener();
        initList();
    }


    /**
     * Applies the stored theme: black_theme 1 uses initNormal, 2 uses initBlack, and 0 follows the
     * system night mode. The value is also copied to myApplication.light_dark, which other methods
     * check to pick dialogs, popups and status-bar colours.
     */
    private void initBlackView() {

        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        transactionFile = new File(getActivity().getExternalFilesDir("TinyHours"), "Subscribe.txt");
        editor = preferences.edit();

        userIds = preferences.getString("userId", "");
        // Pull-to-refresh only works with an account: without a stored userId the gesture is
        // disabled altogether.
        if (userIds != null && userIds.length() > 0) {
            mSwipFresh.setEnabled(true);
        } else {
            mSwipFresh.setEnabled(false);
        }

        int ut = preferences.getInt(myApplication.black_theme, 0);

        myApplication.light_dark = ut;

        Log.e("fgDark", "initBlackViewHidden po= " + ut);

        if (myApplication.light_dark == 1) {
            initNormal();
        } else if (myApplication.light_dark == 2) {
            initBlack();
        } else if (myApplication.light_dark == 0) {
            // UI_MODE_NIGHT_UNDEFINED matches neither case and leaves the views with their layout
            // defaults.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    initBlack();
                    break;
                case Configuration.UI_MODE_NIGHT_NO:

                    initNormal();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Light palette for exactly the views initBlack sets; a widget added to one of the two methods
     * needs the matching line in the other.
     */
    private void initNormal() {

        entry_all_layout.setBackgroundResource(R.color.main_white);

        parent_title_layout.setBackgroundResource(R.color.main_white);

        filter_btn.setBackgroundResource(R.mipmap.filter);

        selected_begin_btn.setBackgroundResource(R.mipmap.multi_select);

        ov_sort_btn.setBackgroundResource(R.mipmap.sort);

        sortRules.setTextColor(getResources().getColor(R.color.black));

        filte_red1.setBackgroundResource(R.drawable.layout_yuanjiao_bg9);
        filte_red2.setBackgroundResource(R.drawable.layout_yuanjiao_bg9);

        multi_filter.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);

        selected_begin.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);

        sortBtn.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);

        can_change_line3.setBackgroundResource(R.color.line_color);

        can_change_line2.setBackgroundResource(R.color.line_color);

        enl_title_text.setTextColor(getResources().getColor(R.color.black));

        select_layout.setBackgroundResource(R.color.main_white);

        Done.setTextColor(getResources().getColor(R.color.black));

        Delete.setBackgroundResource(R.mipmap.endelete);

        enshare.setBackgroundResource(R.mipmap.enshare);

        en_tips_layout.setBackgroundResource(R.color.main_white);

        recyclerView.setBackgroundResource(R.color.main_white);

        ee_img.setBackgroundResource(R.mipmap.new_entry);

        enf_entry.setBackgroundResource(R.drawable.layout_yuanjiao_bg10);

        empty_text.setTextColor(getResources().getColor(R.color.recent_entries));

        empty1.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
        empty2.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
        empty3.setBackgroundResource(R.drawable.layout_yuanjiao_bg);

        mSwipFresh.setColorSchemeResources(R.color.black);
        mSwipFresh.setProgressBackgroundColorSchemeResource(R.color.main_white);


    }

    /**
     * Job stage of a sync, started by onJobListSuccess on a ThreadManager thread. It opens the
     * database and hands the local job snapshot, the downloaded jobLis and the output lists to
     * SwipeRefreshUtils.job, together with temListPresenter. The database handle and manager go to
     * SwipeRefreshUtils; this runnable does not close them.
     */
    private class JobRunnable implements Runnable {

        @Override
        public void run() {

            if (mActivity != null) {

                manager = DBManager.getIntance(mActivity);
                db = manager.openDb();

                SwipeRefreshUtils.job(myApplication, myJobList, jobAddToLocal, jobUpToLocal, db, manager, findJob, jobLis, jobToNet, mActivity, userIds, temListPresenter);

            }

        }
    }


    /**
     * Template stage, started by onTemPlateListSuccess; same pattern as JobRunnable with the
     * template lists, passing entryListPresenter along instead.
     */
    private class TemRunnable implements Runnable {

        @Override
        public void run() {

            if (mActivity != null) {

                manager = DBManager.getIntance(mActivity);
                db = manager.openDb();

                SwipeRefreshUtils.tem(myApplication, myTemList, temAddToLocal, temUpToLocal, db, manager, findTem, temLis, temToNet, mActivity, userIds, entryListPresenter);

            }

        }
    }


    /**
     * Preference stage, started by onGetPreferSucess: myPrefer is reloaded from Prefer.txt, then
     * passed with preferLis and preferToNet to SwipeRefreshUtils.prefer, along with
     * jobListPresenter. syncDataToLF later applies myPrefer if preferToLocalEf is set.
     */
    private class PreferRunnable implements Runnable {

        @Override
        public void run() {

            if (mActivity != null) {

                myPrefer = getLocalPreferData();

                SwipeRefreshUtils.prefer(myApplication, myPrefer, preferLis, preferToNet, userIds, jobListPresenter, true);

            }

        }
    }


    /**
     * Counts non-deleted templates into myApplication.temCount off the main thread; the new-entry
     * button opens the template chooser only when the count is above zero.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {

            manager = DBManager.getIntance(mActivity);
            db = manager.openDb();
            Cursor temCursor = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            myApplication.temCount = temCursor.getCount();
            temCursor.close();
            manager.CloseDb(db);
        }
    }

    /**
     * Message ids for handler; only their distinctness matters. updateThreeSortRunnable sends
     * database_lis2 as the literal 113, so the constant and that literal must stay equal.
     */
    private static final int database_lis = 103;
    private static final int database_lis2 = 113;
    private static final int EN_START_CLOCK = 205;
    private static final int EN_STOP_CLOCK = 215;
    private static final int multi_delete = 1208;
    private static final int database2 = 8907;
    private static final int canClickM = 867;
    private static final int duodianm = 23569;
    private static final int statusbarColor = 13309;
    private static final int duoxan = 2450;

    /**
     * Gate for item taps and long presses. onResume, onHiddenChanged(false), updateDates and the
     * filter and sort buttons clear it; AsyncTaskInit.onPostExecute, database_lis2 and canClickM
     * set it again.
     */
    private boolean canClick = true;

    /**
     * Handler() binds to the looper of the thread that creates it, so messages posted from the
     * worker runnables are handled there. Most cases first drop other pending copies of their own
     * message, so repeated posts of one kind collapse into one handling.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case EN_START_CLOCK:
                    removeMessages(EN_START_CLOCK);
                    mActivity.setUpClockInDialog();

                    break;
                case EN_STOP_CLOCK:
                    removeMessages(EN_STOP_CLOCK);
                    mActivity.setUpClockOutDialog();
                    break;

                // Sent by GetEntryRunnable once entrysMessaLis is filled. isChongTu lets only the
                // first reload of a burst start AsyncTaskInit: with two reloads 100 ms apart, the
                // first sets the flag and starts the task, the second only moves the chongtu
                // message, and the flag clears 500 ms after the second.
                case database_lis:

                    removeMessages(database_lis);
                    Log.e("litingEf","isRunning= "+isRunning);
                    if (isRunning) {
                        removeMessages(chongtu);

                        if (!myApplication.isChongTu) {
                            myApplication.isChongTu = true;
                            new AsyncTaskInit().execute();
                        }
                        sendEmptyMessageDelayed(chongtu, 500);

                    }

                    break;

                // Ends the window opened by database_lis, so the next reload may start
                // AsyncTaskInit again.
                case chongtu:

                    removeMessages(chongtu);

                    myApplication.isChongTu = false;

                    break;

                // Sent as 113 by updateThreeSortRunnable after a re-sort: the adapter shows the
                // new order, the loading dialog closes and taps are accepted again.
                case database_lis2:

                    removeMessages(database_lis2);
                    Log.e("fiooo", "database_lis2");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entriesSortAdapter.notifyDataSetChanged();
                            if (mActivity != null) {
                                mActivity.dismissLoadDialog();
                            }
                        }
                    });
                    canClick = true;
                    break;


                // Sent after a single soft delete and after a batch delete commits. isDelete makes
                // AsyncTaskInit close the multi-select bar once the reloaded list is shown.
                case multi_delete:

                    isDelete = true;

                    myApplication.setNeedUpdate(true);
                    getEntryRunnable = new GetEntryRunnable();
                    ThreadManager.getInstance().exeute(getEntryRunnable);
                    break;

                case database2:
                    // store the finished sync time and tell subscribers that syncing is done
                    removeMessages(database2);
                    myApplication.preferToLocalEf = 0;
                    // synCurtime was stored when SyncData started the round, so a round that never
                    // reaches this message leaves syncTime at its previous value.
                    syncTime = preferences.getLong("synCurtime", 0);
                    editor.putLong("syncTime", syncTime);
                    editor.commit();

                    EventBus.getDefault().post(new StringEvents("sync"));
                    // multiDelFind was set by syncToLocJob when a synced job deletion removed a
                    // multi clock-in record.
                    if (multiDelFind) {
                        multiDelFind = false;
                        editor.putString("currentJobId", "");
                        editor.commit();
                        EventBus.getDefault().post(new StringEvents("syncMulti"));
                    }

                    myApplication.setSync(false);
                    if (mActivity != null) {
                        mActivity.dismissLoadDialog();

                    }


                    Log.e("efdatabase2", "同步成功时间 = " + UIUtils.timeStampToString(syncTime + "", "MMM dd, yyyy HH:mm:ss"));
                    Log.e("efdatabase2", "myApplication.getSync = " + myApplication.getSync());

                    break;

                // Posted 300 ms after a tap that arrived while canClick was false; it enables taps
                // again, which also covers a rebuild that ended before setting canClick.
                case canClickM:

                    removeMessages(canClickM);
                    canClick = true;

                    break;

                case detailClickm:

                    removeMessages(detailClickm);
                    detailclick = false;

                    break;

                case refresh:

                    removeMessages(refresh);
                    refreshC = false;

                    break;

                case duodianm:

                    removeMessages(duodianm);
                    duodianC = false;

                    break;

                // Tints the status bar with na_color only for the light theme or the system day
                // mode; dark settings leave the bar as it is.
                case statusbarColor:

                    removeMessages(statusbarColor);

                    if (myApplication.light_dark == 1) {
                        StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    } else if (myApplication.light_dark == 2) {

                    } else if (myApplication.light_dark == 0) {

                        int nightModeFlags =
                                getResources().getConfiguration().uiMode &
                                        Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightModeFlags) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:

                                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));

                                break;
                            default:
                                break;
                        }
                    }

                    break;

                // Opens PdfActivity, but only while the fragment is attached.
                case duoxan:

                    if (mActivity != null) {

                        Intent intent = new Intent(mActivity, PdfActivity.class);
                        startActivity(intent);
                    }

                    break;

                default:
                    break;
            }
        }
    };


    //深色主题 | Dark theme
    private void initBlack() {
        // Sets the same views as initNormal with the dark resources; both methods must be changed
        // together.
        entry_all_layout.setBackgroundResource(R.color.black2);
        parent_title_layout.setBackgroundResource(R.color.black1);
        filter_btn.setBackgroundResource(R.mipmap.filter_dark);
        selected_begin_btn.setBackgroundResource(R.mipmap.multi_select_dark);
        ov_sort_btn.setBackgroundResource(R.mipmap.sort_dark);
        sortRules.setTextColor(getResources().getColor(R.color.hui2));
        filte_red1.setBackgroundResource(R.drawable.layout_yuanjiao_bgred2);
        filte_red2.setBackgroundResource(R.drawable.layout_yuanjiao_bgred2);
        multi_filter.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        selected_begin.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        sortBtn.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        can_change_line3.setBackgroundResource(R.color.black1);
        can_change_line2.setBackgroundResource(R.color.black1);
        enl_title_text.setTextColor(getResources().getColor(R.color.hui2));
        select_layout.setBackgroundResource(R.color.black1);
        Done.setTextColor(getResources().getColor(R.color.hui2));
        Delete.setBackgroundResource(R.mipmap.endelete_dark);
        enshare.setBackgroundResource(R.mipmap.enshare_dark);
        en_tips_layout.setBackgroundResource(R.color.black2);
        recyclerView.setBackgroundResource(R.color.black2);
        ee_img.setBackgroundResource(R.mipmap.add_new_entry_dark);
        enf_entry.setBackgroundResource(R.drawable.layout_yuanjiao_bg2725);
        empty_text.setTextColor(getResources().getColor(R.color.hui1));
        empty1.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        empty2.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        empty3.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        mSwipFresh.setColorSchemeResources(R.color.hui2);
        mSwipFresh.setProgressBackgroundColorSchemeResource(R.color.black1);
    }

    /**
     * The database2 case posts a sync event when a round finishes; a visible fragment then reloads
     * its list from SQLite. Hidden fragments skip it and reload in onHiddenChanged(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents events) {
        if (!isHidden()) {
            Log.e("onStringEvent", "events= " + events.msg);
            if (events.msg.equals("sync")) {
                getEntryRunnable = new GetEntryRunnable();
                ThreadManager.getInstance().exeute(getEntryRunnable);
            }
        }
    }

    /**
     * A RateEvents with rate set lets RateStarUtils update the rating timing through this
     * fragment's editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareBackRate(RateEvents events) {
        if (events.rate) {
            RateStarUtils.entryJudgeTime2(getActivity(), editor);
        }
    }

    /**
     * The cast means the fragment can only be hosted by MainActivity; any other host throws
     * ClassCastException here. mActivity is the reference the rest of the class null-checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("entryFragment", "onAttach");
        mActivity = (MainActivity) context;
    }

    /**
     * With mActivity cleared, the null checks skip UI, sync and geofence work that finishes after
     * the fragment left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    //下拉刷新 | Pull down refresh
    @Override
    public void onRefresh() {
        // The refresh runs after a 2 second delay and stops the spinner. Only when refreshC is false
        // does it call firstAuth and queue message refresh on handler ten seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipFresh.setRefreshing(false);
                if (!refreshC) {
                    refreshC = true;
                    firstAuth();
                    handler.sendEmptyMessageDelayed(refresh, 10000L);
                }
            }
        }, 2000L);
    }

    //初始化一些需要的数据 | Initialize some required data
    private void initSomeData() {
        //用户导出所用的list，后会时常清空添加 | The list used to export CSV，it will be emptied and added frequently in the later stage
        if (csvList != null) {
            csvList.clear();
        } else {
            csvList = new ArrayList<>();
        }
        // The shared export list in myApplication is emptied too, so a selection made before this
        // resume is not exported.
        if (myApplication.mEntryLis != null) {
            myApplication.mEntryLis.clear();
        } else {
            myApplication.mEntryLis = new ArrayList<>();
        }

        // All six presenters are rebuilt on every resume that does not come back from a
        // multi-select screen; onDestroy nulls them, and SyncData and the syncFire methods end the
        // round when the presenter they need is null.
        jobListPresenter = new JobListPresenter(this);
        preferencePresenter = new PreferencePresenter(this);
        delpreferencePresenter = new DelPreferencePresenter(this);
        entryListPresenter = new EntryListPresenter(this);
        //常用模板
        temListPresenter = new TemplateListPresenter(this);
        batchPresenter = new BatchPresenter(this);
        //多选按钮
        readMultiData();
        // The template count is refreshed in the background for the new-entry button.
        myRunnable = new MyRunnable();
        ThreadManager.getInstance().exeute(myRunnable);

        // Directory of multi clock-in files, read by readMultiData, handleReplyBtn and stopClock.
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        getLocalPreferSucess();
        // MainActivity's multi-select bar is closed on each such resume, matching the selection
        // that was just cleared.
        mActivity.closeNewMulSelect();
    }

    /**
     * Looks up the widgets and builds the helpers the other init methods rely on; it must run
     * before initBlackView, initListener and initList, which dereference everything assigned here.
     */
    private void initView() {
        geofencingClient = LocationServices.getGeofencingClient(mActivity);
        reviewManager = ReviewManagerFactory.create(mActivity);
        //时间舍入
        preferences = mActivity.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        preferfile = new File(mActivity.getExternalFilesDir("TinyHours"), "Prefer.txt");
        empty_text = mView.findViewById(R.id.empty_text);
        empty1 = mView.findViewById(R.id.empty1);
        empty2 = mView.findViewById(R.id.empty2);
        empty3 = mView.findViewById(R.id.empty3);
        ee_img = mView.findViewById(R.id.ee_img);

        entry_all_layout = mView.findViewById(R.id.entry_all_layout);
        filter_btn = mView.findViewById(R.id.filter_btn);
        selected_begin_btn = mView.findViewById(R.id.selected_begin_btn);
        ov_sort_btn = mView.findViewById(R.id.ov_sort_btn);
        can_change_line3 = mView.findViewById(R.id.can_change_line3);
        can_change_line2 = mView.findViewById(R.id.can_change_line2);
        enl_title_text = mView.findViewById(R.id.enl_title_text);
        select_layout = mView.findViewById(R.id.select_layout);

        //排序
        sortView = getActivity().findViewById(R.id.sort_view);
        // The sort and filter panels and their scrims live in the activity layout, not the
        // fragment's, which is why onDestroy hides them explicitly.
        sortView_trans = getActivity().findViewById(R.id.sort_half_transparent);
        //按日筛选
        filterDateView = getActivity().findViewById(R.id.filter_date_view);
        filterJobView = getActivity().findViewById(R.id.filter_job_view);
        //高级筛选
        filterView = getActivity().findViewById(R.id.filter_view);
        filterView_trans = getActivity().findViewById(R.id.filter_half_transparent);
        //红点
        filte_red1 = mView.findViewById(R.id.filte_red1);
        filte_red2 = mView.findViewById(R.id.filte_red2);
        //新手提示
        tip_x = mView.findViewById(R.id.jisuantips_x);
        en_tips_layout = mView.findViewById(R.id.en_tips_layout);
        //空list状态 | Empty state
        enf_entry = mView.findViewById(R.id.enf_entry);
        mSwipFresh = mView.findViewById(R.id.swipe_refresh);//下拉刷新 | Pull down refresh
        sortBtn = mView.findViewById(R.id.sort_btn);
        sortRules = mView.findViewById(R.id.sort_rules);
        recyclerView = mView.findViewById(R.id.entries_recycleview);

        selected_begin = mView.findViewById(R.id.multi_select);//多选按钮 | Multiple select button
        parent_title_layout = mView.findViewById(R.id.en_bg_changed);
        selected_layout = mView.findViewById(R.id.select_layout);
        Done = mView.findViewById(R.id.reply_btn);
        Delete = mView.findViewById(R.id.delete_enf);
        enshare = mView.findViewById(R.id.enshare);

        multi_filter = mView.findViewById(R.id.multi_filter);
        empty_layout = mView.findViewById(R.id.empty_layout);
        empty_filter_text_layout = mView.findViewById(R.id.empty_filter_text_layout);
        skip_filter = mView.findViewById(R.id.skip_filter);
        //排序工具类
        mComparator = new TimeComparator();
        mComparator2 = new TimeComparator2();
        peComparator = new PeComparator();
        mBtComparator = new BtTimeComparator();
        startTimeComparator = new StartTimeComparator();
        // The first-use tip stays hidden once its close button has stored tipGone.
        if (preferences.getBoolean("tipGone", false)) {
            en_tips_layout.setVisibility(View.GONE);
        } else {
            en_tips_layout.setVisibility(View.VISIBLE);
        }
        // A vertical, non-reversed layout manager; initList installs it each time it runs.
        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * The fragment is the only click listener; onClick dispatches on the view id. The two scrims
     * close their panels when tapped.
     */
    private void initListener() {
        skip_filter.setOnClickListener(this);
        en_tips_layout.setOnClickListener(this);
        tip_x.setOnClickListener(this);
        mSwipFresh.setOnRefreshListener(this);
        sortBtn.setOnClickListener(this);
        selected_begin.setOnClickListener(this);
        Done.setOnClickListener(this);
        Delete.setOnClickListener(this);
        enshare.setOnClickListener(this);
        enf_entry.setOnClickListener(this);
        multi_filter.setOnClickListener(this);
        sortView_trans.setOnClickListener(this);
        filterView_trans.setOnClickListener(this);
    }
    /**
     * Can run several times, from onActivityCreated and from each onHiddenChanged(false), so the
     * previous decoration is removed first; otherwise two decorations would draw the headers. Each
     * run binds a new adapter to entryList and lets initEvent attach the tap handlers to it.
     */
    private void initList() {
        if (mActivity == null) return;
        if (mDecoration != null) {
            recyclerView.removeItemDecoration(mDecoration);
        }
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        mDecoration = new ClickTitleItemDecoration(mActivity) {
            @Override
            public String getHeaderName(int pos) {
                // Header text is the row's label for the current rule, and rows with the same
                // label share one header; rule 3 uses the job name, unknown rules fall back to the
                // day label, and an out-of-range position gives an empty name.
                if (pos < entryList.size() && pos >= 0 && entryList.size() != 0) {
                    if (rules == 0) {
                        return entryList.get(pos).getDays();
                    } else if (rules == 1) {
                        return entryList.get(pos).getWeeks();
                    } else if (rules == 4) {
                        return entryList.get(pos).getPayEnd();
                    } else if (rules == 2) {
                        return entryList.get(pos).getMonth();
                    } else if (rules == 3) {
                        return entryList.get(pos).jobName;
                    }else {
                        return entryList.get(pos).getDays();
                    }
                } else {
                    return "";
                }
            }
            // Reports the group-level selectItem flag set by xuanzhong and the header click, not
            // the per-row selected flag.
            @Override
            public boolean getSelectStatus(int pos) {
                if (entryList.size() != 0) {
                    return entryList.get(pos).getSelectItem();
                } else {
                    return false;
                }
            }
        };
        // In select mode a header tap toggles its whole group: every non-spacer row whose label
        // for the current rule equals the tapped row's. If all are selected, all are cleared,
        // otherwise all are selected; for a group of 3 with 2 selected, SelectNum 2 differs from
        // realNum 3, so all 3 become selected. selecteNewMultiSelect then rebuilds the export
        // lists.
        mDecoration.setOnHeaderClickListener(new ClickTitleItemDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int position) {
                if (myApplication.getSelect()) {
                    Log.e("EntryFrag", "点击到头部= " + entryList.get(position).getDays());
                    List<Integer> selectPos = new ArrayList<>();
                    int SelectNum = 0;
                    int realNum = 0;//当前分组的所有item
                    for (int i = 0; i < entryList.size(); i++) {
                        if (entryList.get(i).getItemType() != Entrys.item_type_empty_bottom) {//跳过底部空白item
                           //与所点分组相同的item |Items in the clicked group
                            if (rules == 0) {
                                if (entryList.get(i).getDays().equals(entryList.get(position).getDays())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 1) {
                                if (entryList.get(i).getWeeks().equals(entryList.get(position).getWeeks())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 4) {
                                if (entryList.get(i).getPayEnd().equals(entryList.get(position).getPayEnd())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 2) {
                                if (entryList.get(i).getMonth().equals(entryList.get(position).getMonth())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 3) {
                                if (entryList.get(i).jobName.equals(entryList.get(position).jobName)) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                        }
                    }
                    if (SelectNum == realNum) {
                        //去除全部单选框的对勾 | Remove check marks from all radio boxes
                        for (int i = 0; i < selectPos.size(); i++) {
                            entryList.get(selectPos.get(i)).setSelected(false);
                            entryList.get(selectPos.get(i)).setSelectItem(false);
                        }
                        selecteNewMultiSelect();
                    } else {
                        //展示全部单选框的对勾 |Displays the tick of all radio boxes
                        for (int i = 0; i < selectPos.size(); i++) {
                            entryList.get(selectPos.get(i)).setSelected(true);
                            entryList.get(selectPos.get(i)).setSelectItem(true);
                        }
                        selecteNewMultiSelect();
                    }
                }
            }
        });

        recyclerView.addItemDecoration(mDecoration);
        entriesSortAdapter = new EntriesSortAdapter(mActivity, entryList);
        recyclerView.setAdapter(entriesSortAdapter);
        initEvent();
    }


    /**
     * Keeps the group-level selectItem flag consistent after one row's selected flag changed; the
     * group is found as in the header click. When selecting, every member gets the flag once all
     * are selected; when deselecting, all lose it as soon as one is not. For a group of 2,
     * selecting the first gives 1 of 2 and no change, selecting the second gives 2 of 2 and both
     * are flagged, and deselecting either gives 1 of 2 and clears both.
     */
    private void xuanzhong(int position, boolean xuanzhong) {
        ArrayList<Integer> po = new ArrayList<>();
        int groupSelect = 0;
        int groupCount = 0;

        for (int i = 0; i < entryList.size(); i++) {
            // Spacer rows carry no labels and never belong to a group.
            if (entryList.get(i).getItemType() == Entrys.item_type_empty_bottom) {
                continue;
            }
            Log.e("fiooo", "xuanzhong_rules=" + rules);
            if (rules == 0 && entryList.get(i).getDays().equals(entryList.get(position).getDays())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 1 && entryList.get(i).getWeeks().equals(entryList.get(position).getWeeks())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 4 && entryList.get(i).getPayEnd().equals(entryList.get(position).getPayEnd())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 2 && entryList.get(i).getMonth().equals(entryList.get(position).getMonth())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 3 && entryList.get(i).jobName.equals(entryList.get(position).jobName)) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
        }
        Log.e("xuanzhong", "groupSelect= " + groupSelect);
        Log.e("xuanzhong", "groupCount= " + groupCount);
        if (xuanzhong) {
            if (groupSelect == groupCount) {
                for (int i = 0; i < po.size(); i++) {
                    Log.e("xuanzhong", "i= " + po.get(i));
                    entryList.get(po.get(i)).setSelectItem(true);
                }
            }
        } else {
            if (groupSelect < groupCount) {
                for (int i = 0; i < po.size(); i++) {
                    Log.e("xuanzhong", "i2= " + po.get(i));
                    entryList.get(po.get(i)).setSelectItem(false);
                }
            }
        }
    }

    /**
     * Attaches the long-press and tap handlers to the adapter made in initList; both do nothing
     * useful while canClick is false.
     */
    private void initEvent() {
        entriesSortAdapter.setOnItemLongClick(new EntriesSortAdapter.OnItemLongClick() {
            @Override
            public void OnItemLongClick(View v, int position) {
                if (canClick) {
                    Log.e("TAG", "click status:" + preferences.getInt("clickStatus", 0));
                    // The copy/delete popup is only offered for single rows; in merged mode
                    // (clickStatus 1) a long press does nothing.
                    if (preferences.getInt("clickStatus", 0) != 1) {
                        longClickId = entryList.get(position).entryId;
                        copyEntry = new Entrys();
                        copyEntry = entryList.get(position);
                        showDelPopupWindow(v, position);
                    }
                }
            }
        });
        entriesSortAdapter.setOnItemClick(new EntriesSortAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                if (canClick) {
                    if (!myApplication.getSelect()) {
                        // The pending detailClickm message is removed before the delayed one is posted, so
                        // at most one is queued. detailclick blocks a second open until it is
                        // reset; onResume sets it false.
                        handler.removeMessages(detailClickm);
                        Log.e("fiooo", "detailclick= " + detailclick);
                        if (!detailclick) {
                            detailclick = true;
                            // A merged row opens EntryExpandActivity with its member ids and job,
                            // a single row opens EntryDetailActivity with its own id.
                            if (preferences.getInt("clickStatus", 0) == 1) {
                                if (entryList != null && entryList.size() > 0) {
                                    // The row's label for the current rule becomes myApplication's
                                    // sort date; for rule 3, grouping by job, none is set and the
                                    // previous value stays.
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 0) {
                                        myApplication.setSortDate(entryList.get(position).getDays());
                                    }
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 1) {
                                        myApplication.setSortDate(entryList.get(position).getWeeks());
                                    }
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 2) {
                                        myApplication.setSortDate(entryList.get(position).getMonth());
                                    }
                                    preferences.getInt("CurrentPositionEsLeft", 0);
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 4) {
                                        myApplication.setSortDate(entryList.get(position).getPayEnd());
                                    }
                                    // Select mode in myApplication is switched off before leaving
                                    // the list.
                                    myApplication.setSelect(false);
                                    Intent intent = new Intent(mActivity, EntryExpandActivity.class);
                                    intent.putStringArrayListExtra("LocalEntryIdLis", entryList.get(position).getList());
                                    intent.putExtra("JOB_ID", entryList.get(position).jobId);
                                    startActivity(intent);
                                }
                            } else {
                                if (entryList != null && entryList.size() > 0) {
                                    Intent intent = new Intent(mActivity, EntryDetailActivity.class);
                                    intent.putExtra("LocalEntryId", entryList.get(position).entryId);
                                    // The whole current list goes along, wrapped in EntrysBinder
                                    // and stored in the Bundle with putBinder.
                                    EntrysBinder entrysBinder = new EntrysBinder(entryList);
                                    Bundle bundle = new Bundle();
                                    bundle.putBinder("LocalEntry", entrysBinder);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                        handler.sendEmptyMessageDelayed(detailClickm, 2000);
                    } else {
                        // In select mode a tap flips the row's selected flag and swaps the check
                        // icon on the bound view directly, then xuanzhong updates the group flag
                        // and selecteNewMultiSelect the export lists.
                        ImageView sel = view.findViewById(R.id.entry_selectss);
                        if (entryList.get(position).getSelected()) {
                            sel.setBackgroundResource(R.mipmap.unselected);
                            entryList.get(position).setSelected(false);
                            xuanzhong(position, false);
                            selecteNewMultiSelect();
                        } else {
                            // While multiSelActivity is set, onResume skips initSomeData, so
                            // coming back from another screen keeps the selection; handleReplyBtn
                            // clears it.
                            myApplication.multiSelActivity = true;
                            sel.setBackgroundResource(R.mipmap.selected);
                            entryList.get(position).setSelected(true);
                            xuanzhong(position, true);
                            selecteNewMultiSelect();
                        }
                    }
                } else {
                    // While canClick is false the tap does nothing except post message canClickM after
                    // 300 ms.
                    handler.sendEmptyMessageDelayed(canClickM, 300);
                }
            }
        });
    }

    /**
     * Shows the copy/delete popup next to the long-pressed row, inflating tem_copy_dark for the
     * dark theme or system night mode and tem_copy otherwise.
     */
    private void showDelPopupWindow(View view_parent, int position) {
        int style = R.layout.tem_copy;
        if (myApplication.light_dark == 0) {
            int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    style = R.layout.tem_copy;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    style = R.layout.tem_copy_dark;
                    break;
            }
        } else if (myApplication.light_dark == 1) {
            style = R.layout.tem_copy;
        } else if (myApplication.light_dark == 2) {
            style = R.layout.tem_copy_dark;
        } else {
            style = R.layout.tem_copy;
        }
        View view = LayoutInflater.from(getActivity()).inflate(style, null);
        mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout one = view.findViewById(R.id.entryItem_delete);
        // Both popup rows use this fragment as listener; onClick handles entryItem_delete and
        // entryItem_copy.
        one.setOnClickListener(this);
        RelativeLayout three = view.findViewById(R.id.entryItem_copy);
        three.setOnClickListener(this);
        // For a row at or past the last visible position the popup is lifted above the row by
        // twice its height plus 50 px, so a 120 px row gives a y-offset of -290; other rows get it
        // directly below.
        if (position >= wrapContentLinearLayoutManager.findLastVisibleItemPosition()) {
            mPopWindow.showAsDropDown(view_parent, 0, -(view_parent.getHeight() * 2 + 50));
        } else {
            mPopWindow.showAsDropDown(view_parent, 0, 0);
        }
    }

    /**
     * Rebuilds the export lists from the rows whose selected flag is set and updates
     * MainActivity's select bar. In merged mode each selected row contributes every entry in its
     * getMergeEntrylis; in single mode the row itself is added.
     */
    private void selecteNewMultiSelect() {
        int clickStatus = preferences.getInt("clickStatus", 0);
        int cou = 0;
        if (csvList != null) {
            csvList.clear();
        } else {
            csvList = new ArrayList<>();
        }
        if (myApplication.mEntryLis != null) {
            myApplication.mEntryLis.clear();
        } else {
            myApplication.mEntryLis = new ArrayList<>();
        }
        for (int i = 0; i < entryList.size(); i++) {
            if (entryList.get(i).getSelected()) {
                cou++;
                if (clickStatus == 1) {
                    if (entryList.get(i).getMergeEntrylis() != null) {
                        for (int j = 0; j < entryList.get(i).getMergeEntrylis().size(); j++) {
                            myApplication.mEntryLis.add((Entrys) entryList.get(i).getMergeEntrylis().get(j));
                            // Sorting after each addition keeps mEntryLis in mComparator order,
                            // while csvList stays in row order.
                            Collections.sort(myApplication.mEntryLis, mComparator);
                            csvList.add((Entrys) entryList.get(i).getMergeEntrylis().get(j));
                        }
                    }
                } else {
                    myApplication.mEntryLis.add(entryList.get(i));
                    csvList.add(entryList.get(i));
                }
            }
        }
        // With nothing selected, both lists are emptied, the last row, the spacer the other branch
        // appends once something is selected, is dropped, and the select bar is closed.
        if (cou == 0) {
            if (csvList != null) {
                csvList.clear();
            }
            if (myApplication.mEntryLis != null) {
                myApplication.mEntryLis.clear();
            }
            entryList.remove(entryList.size() - 1);
            entriesSortAdapter.notifyDataSetChanged();
            mActivity.closeNewMulSelect();
        } else {
            // With a selection, the export list is handed to myApplication and a spacer row is
            // appended when the last row is a normal one.
            myApplication.setCSVList(csvList);
            if ((entryList.size() - 1) >= 0) {
                if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                    Entrys entrys = new Entrys();
                    entrys.setItemType(Entrys.item_type_empty_bottom);
                    entryList.add(entrys);
                }
            }
            entriesSortAdapter.notifyDataSetChanged();
            mActivity.initNewMultiSelectDialog();
        }
    }

    private void selecteMultiSelect() {
        mActivity.setUpCSVDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("entryFragment", "onDestroyView");
    }

    /**
     * Stops list rebuilds while paused: the pending database_lis is dropped, and a reload that
     * finishes now finds isRunning false.
     */
    @Override
    public void onPause() {
        Log.e("entryFragment", "onPause");
        isRunning = false;
        handler.removeMessages(database_lis);
        super.onPause();
    }

    /**
     * Tears down what outlives the view: animations, the activity-level sort and filter panels,
     * select mode and the sync flag in myApplication, and the EventBus registration. With the
     * presenters nulled, a sync stage still running ends the round at its next presenter check.
     */
    @Override
    public void onDestroy() {
        Log.e("entryFragment", "onDestroy");
        isRunning = false;
        handler.removeMessages(database_lis);
        myApplication.setSelect(false);
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        showSortView = false;
        sortView.setVisibility(View.GONE);
        if (mRLShow != null) {
            mRLShow.cancel();
        }
        if (mRLHide != null) {
            mRLHide.cancel();
        }
        if (mLRShow != null) {
            mLRShow.cancel();
        }
        if (mLRHide != null) {
            mLRHide.cancel();
        }
        showFilterView = false;
        filterView.setVisibility(View.GONE);
        filterJobView.setVisibility(View.GONE);
        filterDateView.setVisibility(View.GONE);
        myApplication.setSync(false);
        if (jobListPresenter != null) {
            jobListPresenter = null;
        }
        if (preferencePresenter != null) {
            preferencePresenter = null;
        }
        if (delpreferencePresenter != null) {
            delpreferencePresenter = null;
        }
        if (entryListPresenter != null) {
            entryListPresenter = null;
        }
        if (temListPresenter != null) {
            temListPresenter = null;
        }
        if (batchPresenter != null) {
            batchPresenter = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Grouping rule and account email are re-read on every resume; taps stay disabled until
        // the reload started by initSomeData finishes in AsyncTaskInit. A hidden fragment only
        // refreshes these settings and reloads later in onHiddenChanged(false).
        rules = preferences.getInt("CurrentPositionEsLeft", 0);
        useremail = preferences.getString("userEmail", "");
        canClick = false;
        MainActivity.entryCanClick = false;
        if (!isHidden()) {
            initBlack2();
            detailclick = false;
            isRunning = true;
            if (!myApplication.multiSelActivity) {
                initSomeData();
            }
        }
        super.onResume();
    }

    /**
     * Sets the status bar for the stored theme: translucent and immersive for the light theme (1,
     * or 0 with the system in day mode), solid black1 for the dark theme (2, or 0 in night mode).
     * Unlike initBlackView it leaves myApplication.light_dark unchanged.
     */
    private void initBlack2() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        int black2 = preferences.getInt(myApplication.black_theme, 0);
        if (black2 == 1) {
            // FLAG_TRANSLUCENT_STATUS exists only from API 19 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black2 == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black2 == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    //"浅色"模式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    //"深色"模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Launches the Play in-app rating flow and, once the flow completes, stores the completion
     * time in seconds under RateStar; completion is reported whether or not a rating dialog was
     * actually shown.
     */
    private void startJudgeStar(ReviewInfo reviewInfo) {
        Log.e("startJudgeStar", "startJudgeStar");
        if (mActivity != null) {
            reviewManager.launchReviewFlow(mActivity, reviewInfo).addOnCompleteListener(task -> {
                Log.e("startJudgeStar", "startJudgeStar_OnCompleteListener= " + judgeStarCount);
                Log.e("TAG", "评分完成");
                editor.putLong("RateStar", Calendar.getInstance().getTimeInMillis() / 1000);
                editor.commit();
            });
        }
    }


    /**
     * Hide and show transitions do not call onResume, so showing the fragment repeats the resume
     * work here: theme, status bar, list setup, the grouping rule and a reload. Hiding only stops
     * rebuilds.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isRunning = false;
        } else {
            Log.e("litingef", "ef_onHiddenChanged");
            canClick = false;
            MainActivity.entryCanClick = false;
            isRunning = true;

            initBlackView();
            initBlack2();
            initList();
            rules = preferences.getInt("CurrentPositionEsLeft", 0);
            if (mActivity!=null){
            mActivity.closeClockout();
            }
            getLocalPreferSucess();
        }
    }

    /**
     * Refreshes the week-start setting used for week labels, then reloads the list on a
     * ThreadManager thread.
     */
    private void getLocalPreferSucess() {
        Log.e("nolmal", "getLocalPreferSucess");
        weekPo = myApplication.getDefwPo();
        entryChange = preferences.getBoolean("entryChange", false);
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);

    }

    /**
     * The first call creates an indeterminate, non-cancelable dialog with the given texts. Later
     * calls replace the texts only while it is showing; a dismissed dialog is shown again with its
     * previous texts.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mActivity, title, message, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * Dismisses only while a non-finishing activity is attached and the dialog is showing.
     */
    public void hideProgressDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Parses the pe column, a JSON array of longs, into a list; null or empty text gives an empty
     * list, and "[15,30]" gives 15 and 30.
     */
    private List<Long> getSqPe(String sqPe) {
        List<Long> longList = new ArrayList<>();
        if (sqPe != null && !sqPe.equals("") && !sqPe.isEmpty()) {
            longList.addAll((Collection) GsonUtils.getInstance().fromJson(sqPe, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return longList;
    }

    /**
     * Parses the breakTime column, a JSON array of BreakItem objects; null or empty text gives an
     * empty list.
     */
    private List<BreakItem> getSqbt(String sqbr) {
        List<BreakItem> breakItems = new ArrayList<>();
        if (sqbr != null && !sqbr.equals("") && !sqbr.isEmpty()) {
            breakItems.addAll((Collection) GsonUtils.getInstance().fromJson(sqbr, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return breakItems;
    }


    /**
     * Applies the job, date and note filters and appends the survivors to entrysMessaLis and
     * myEntrylis, which GetEntryRunnable clears beforehand. An entry passes if its jobId matches a
     * job in joblis; when both fromT_filter and toT_filter are positive, its startStamp must lie
     * between them, ends included; and when note_filter is not empty, its notes must contain it.
     * Results come out grouped by job in joblis order, and a job listed twice adds its entries
     * twice.
     */
    private void filterEntry(List<JobLocal> joblis, List<Entrys> entrylis) {
        List<Entrys> entries = new ArrayList<>();
        entries.clear();
        for (int i = 0; i < joblis.size(); i++) {
            for (int j = 0; j < entrylis.size(); j++) {
                if (entrylis.get(j).jobId.equals(joblis.get(i).jobId)) {

                    if (myApplication.fromT_filter > 0 && myApplication.toT_filter > 0) {

                        if (entrylis.get(j).startStamp >= myApplication.fromT_filter && entrylis.get(j).startStamp <= myApplication.toT_filter) {

                            if (myApplication.note_filter.length() > 0) {
                                // Both sides are upper-cased, so the filter "lunch" matches the
                                // notes "Team Lunch" through indexOf.
                                String filter = myApplication.note_filter.toUpperCase();
                                String note_string = entrylis.get(j).notes.toUpperCase();
                                if (note_string.indexOf(filter) != -1 || note_string.startsWith(filter) || note_string.toLowerCase().startsWith(filter) || note_string.toUpperCase().startsWith(filter)) {
                                    entries.add(entrylis.get(j));
                                }
                            } else {
                                entries.add(entrylis.get(j));
                            }
                        }
                    } else {
                        if (myApplication.note_filter.length() > 0) {
                            String filter = myApplication.note_filter.toUpperCase();
                            String note_string = entrylis.get(j).notes.toUpperCase();
                            if (note_string.indexOf(filter) != -1 || note_string.startsWith(filter) || note_string.toLowerCase().startsWith(filter) || note_string.toUpperCase().startsWith(filter)) {
                                entries.add(entrylis.get(j));
                            }
                        } else {
                            entries.add(entrylis.get(j));
                        }
                    }
                }
            }
        }
        entrysMessaLis.addAll(entries);
        myEntrylis.addAll(entries);
    }

    /**
     * Runs on the main thread from AsyncTaskInit. With entries it shows the list, labels them in
     * place, copies them into entryList and lets replyData sort and, in merged mode, group them.
     * With none it shows the empty layout, using the filter-specific text while a filter is
     * active.
     */
    private void getLocalEntrysSucess(List<Entrys> entrylis) {
        if (this.isRunning) {
            Log.e("getHeaderName", "getLocalEntrysSucess.size= " + entrylis.size());
            if (entryList != null) {
                entryList.clear();
            } else {
                entryList = new ArrayList<>();
            }
            if (entrylis.size() > 0) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.VISIBLE);
                            empty_layout.setVisibility(View.GONE);
                        }
                    });
                }
                // Labels are set on the passed objects before they are copied in, so entryList
                // shares those objects with entrysMessaLis.
                initEntryListData(entrylis);//初始化ui显示
                entryList.addAll(entrylis);
                replyData();

            } else {//entrylis=0，未同步或筛选条件不对,无数据直接返回

                Log.e("getLocalEntrysSucess", "entrylis=0");
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.GONE);
                            empty_layout.setVisibility(View.VISIBLE);
                            if (myApplication.isFilterStatus) {
                                empty_text.setVisibility(View.GONE);
                                empty_filter_text_layout.setVisibility(View.VISIBLE);
                            } else {
                                empty_text.setVisibility(View.VISIBLE);
                                empty_filter_text_layout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Builds fresh Entrys copies of myEntrylis and labels them, so merging can set hasAdded, id
     * lists and members on the copies without touching the entries they came from. Fields are
     * copied one by one; breakTime and periodEnd are assigned, so each copy shares those lists
     * with its source entry, and fields not copied, such as createTime, keep the Entrys defaults.
     */
    private List<Entrys> getLocalEntryParent() {
        Log.e("liting", "getLocalEntryParent= ");
        if (entrysParent != null) {
            entrysParent.clear();
        }
        for (int i = 0; i < myEntrylis.size(); i++) {
            Entrys entrys = new Entrys();
            entrys.jobId = myEntrylis.get(i).jobId;
            entrys.entryId = myEntrylis.get(i).entryId;

            entrys.rate = myEntrylis.get(i).rate;
            entrys.startStamp = myEntrylis.get(i).startStamp;
            entrys.endStamp = myEntrylis.get(i).endStamp;
            entrys.notes = myEntrylis.get(i).notes;

            entrys.switchs = myEntrylis.get(i).switchs;
            if (entrys.breakTime != null) {
                entrys.breakTime.clear();
            }
            entrys.breakTime = myEntrylis.get(i).breakTime;
            entrys.deleted = myEntrylis.get(i).deleted;
            entrys.editTime = myEntrylis.get(i).editTime;

            entrys.timeRound = myEntrylis.get(i).timeRound;
            entrys.dailyOvertime = myEntrylis.get(i).dailyOvertime;
            entrys.weeklyOvertime = myEntrylis.get(i).weeklyOvertime;
            entrys.payPeriod = myEntrylis.get(i).payPeriod;

            entrys.isPaid = myEntrylis.get(i).isPaid;
            if (entrys.periodEnd != null) {
                entrys.periodEnd.clear();
            }
            entrys.periodEnd = myEntrylis.get(i).periodEnd;

            entrysParent.add(entrys);
        }
        initEntryListData(entrysParent);//初始化ui显示

        return entrysParent;
    }

    //更新整个item
    private void replyData() {
        // 0 means ascending and 1 means descending, as SortView stores them; the default is
        // descending. Any other value leaves both comparators with their previous rule.
        int ppp = preferences.getInt("CurrentPositionEsRight", 1);
        sortPo = ppp;
        if (sortPo == 0) {//asc
            this.mComparator.setSortRule(false);
            this.peComparator.setSortRule(false);
        } else if (sortPo == 1) {//desc
            this.mComparator.setSortRule(true);
            this.peComparator.setSortRule(true);
        }
        // mComparator's direction was set just above, so this sort already follows the stored
        // direction.
        Collections.sort(entryList, mComparator);
        int sta = preferences.getInt("clickStatus", 0);
        switchPo = sta;
        // In merged mode the sorted singles are thrown away and replaced by merged rows built from
        // fresh copies, followed by a spacer row.
        if (switchPo == 1) {
            if (entryList != null) {
                entryList.clear();
            }
            if (entryMergeList != null) {
                entryMergeList.clear();
            }
            entryMergeList.addAll(getLocalEntryParent());

            Collections.sort(entryMergeList, mComparator);
            entryList.addAll(addMergeDatas(entryMergeList));
            int valu = entryList.size() - 1;
            if (valu >= 0) {
                if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                    Entrys entrys = new Entrys();
                    entrys.setSelectItem(false);
                    entrys.setItemType(Entrys.item_type_empty_bottom);
                    entryList.add(entrys);
                }

            }
        }
    }

    /**
     * Returns the length of the union of the break intervals, so overlapping breaks are counted
     * once; an empty list gives 0. The sweep relies on the copies being ordered by start. Breaks
     * 100-200, 150-300 and 400-450 give 100, then 100 more for the part of the second beyond 200,
     * then 50: 250.
     */
    private long getRealBreakTime(List<BreakItem> breakllis) {
        long result = 0;
        if (breakllis.size() != 0) {
            List<BtTime> breakTm = new ArrayList<>();
            for (int e = 0; e < breakllis.size(); e++) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp = breakllis.get(e).btStartStamp;
                btTime.btEndStamp = breakllis.get(e).btEndStamp;
                breakTm.add(btTime);
            }
            Collections.sort(breakTm, mBtComparator);

            long sumillis = 0;
            long front_breakstartstamp = breakTm.get(0).btStartStamp;
            long front_breakendstamp = breakTm.get(0).btEndStamp;
            sumillis = front_breakendstamp - front_breakstartstamp;//第一个是先加上
            for (int b = 0; b < breakTm.size() - 1; ) {
                b++;
                long last_breakstartstamp = breakTm.get(b).btStartStamp;
                long last_breakendstamp = breakTm.get(b).btEndStamp;

                //1.有重合
                if (last_breakstartstamp <= front_breakendstamp) {
                    //1-1 包含的一条
                    if (last_breakendstamp <= front_breakendstamp) {
                        //不保留
                    } else {//1-2 前覆盖后
                        // An overlapping break that ends later adds only the part beyond the
                        // current end and moves that end; one that ends inside adds nothing.
                        sumillis = sumillis + (last_breakendstamp - front_breakendstamp);
                        front_breakendstamp = last_breakendstamp;
                    }

                } else {//2.无重合
                    if (last_breakstartstamp > front_breakendstamp) {
                        // A disjoint break adds its full length and becomes the current interval.
                        sumillis = sumillis + (last_breakendstamp - last_breakstartstamp);//差
                        front_breakstartstamp = last_breakstartstamp;
                        front_breakendstamp = last_breakendstamp;
                    }

                }

            }
            result = sumillis;
        }
        return result;
    }

    /**
     * Prepares entries for display in place: resets their selection flags and item type and, for
     * the entry's job in myjoblis1, sets jobName, the pay-period label and workHour. A time-sorted
     * copy then goes to UIUtils.overtimeFuzhi, and addDatas adds the day, week and month labels.
     * An entry whose job is not in myjoblis1 keeps its previous name and label; any exception is
     * logged and ends the preparation at that point.
     */
    private void initEntryListData(List<Entrys> entrylis) {
        Log.e("litingting", "initEntryListData= ");
        if (this.isRunning) {
            try {
                for (int i = 0; i < entrylis.size(); i++) {
                    entrylis.get(i).setSelectItem(false);
                    entrylis.get(i).setItemType(Entrys.item_type_nomal);
                    for (int ii = 0; ii < myjoblis1.size(); ii++) {
                        if (entrylis.get(i).jobId.equals(myjoblis1.get(ii).jobId)) {
                            entrylis.get(i).jobName = myjoblis1.get(ii).jobName;
                            long startstamp = entrylis.get(i).startStamp;
                            long endstamp = entrylis.get(i).endStamp;
                            String picker = "";

                            // payPeriod 0 to 4 selects the UIUtils helper; periodEnd must hold at
                            // least one value, two for payPeriod 2, or the label stays empty.
                            if (entrylis.get(i).payPeriod == 0) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countpe0Date(Integer.valueOf(entrylis.get(i).periodEnd.get(0).toString()), startstamp, endstamp, mActivity);
                                }
                            }
                            if (entrylis.get(i).payPeriod == 1) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countpe1Date(entrylis.get(i).periodEnd.get(0).longValue(), startstamp, endstamp);
                                }

                            }
                            if (entrylis.get(i).payPeriod == 2) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 1) {
                                    picker = UIUtils.countPe2Date(Integer.valueOf(entrylis.get(i).periodEnd.get(0).toString()), Integer.valueOf(entrylis.get(i).periodEnd.get(1).toString()), startstamp, endstamp);
                                }
                            }
                            if (entrylis.get(i).payPeriod == 3) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countPe3Date(Integer.valueOf(entrylis.get(i).periodEnd.get(0).toString()), startstamp, endstamp);
                                }
                            }
                            if (entrylis.get(i).payPeriod == 4) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countPe4Date(entrylis.get(i).periodEnd.get(0).longValue(), startstamp, endstamp);
                                }
                            }

                            entrylis.get(i).setPayEnd(picker);
                            //计算总时长
                            double workHour = CalculateWorkHour(entrylis.get(i));
                            entrylis.get(i).workHour = workHour;
                        }
                    }
                }
                //列出来的时候重新排一次序，依次处理daily,weekly超出的时间
                List<Entrys> entrys1 = new ArrayList<>();
                entrys1.addAll(entrylis);
                // Sorting the copy leaves the order of the caller's list as it was.
                Collections.sort(entrys1, mComparator);

                UIUtils.overtimeFuzhi(entrys1, startTimeComparator, myApplication);

                addDatas(entrylis);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Work time in seconds is end minus start minus the union of the breaks, and
     * UIUtils.CalculationTR0 turns it into hours with the entry's settings. An entry from 9:00 to
     * 17:00 with one hour of breaks gives 28800 - 3600 = 25200 seconds.
     */
    private double CalculateWorkHour(Entrys entrys) {
        long withoutBreakTime = getRealBreakTime(entrys.breakTime);
        long workTime = entrys.endStamp - entrys.startStamp - withoutBreakTime;
        double workHour = UIUtils.CalculationTR0(workTime, entrys);
        Log.e("去了bt的工作的总小时", "workHour = " + workHour);

        return workHour;
    }

    /**
     * Shows either the title bar or the selection bar depending on myApplication.getSelect(); with
     * the selection bar and a light theme, the status bar gets na_color.
     */
    private void getData() {
        Log.e("liting", "ef_getData");
        if (myApplication.getSelect()) {
            parent_title_layout.setVisibility(View.GONE);
            selected_layout.setVisibility(View.VISIBLE);
            if (myApplication.light_dark == 1) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (myApplication.light_dark == 2) {

            } else if (myApplication.light_dark == 0) {
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                }
            }

        } else {
            parent_title_layout.setVisibility(View.VISIBLE);
            selected_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a changed sort choice after the sort panel closes: taps are blocked, the merged-mode
     * dot follows clickStatus, and updateKindSortMerge re-sorts.
     */
    private void updateDates() {

        canClick = false;
        rules = preferences.getInt("CurrentPositionEsLeft", 0);
        if (preferences.getInt("clickStatus", 0) == 1) {
            filte_red2.setVisibility(View.VISIBLE);
        } else {
            filte_red2.setVisibility(View.GONE);
        }
        updateKindSortMerge();


    }

    /**
     * 更新排序，合并，过滤
     */
    private void updateKindSortMerge() {
        int ppp = preferences.getInt("CurrentPositionEsLeft", 0);
        rules = ppp;
        if (ppp == 0) {//0 day
            sortRules.setText("D");
        } else if (ppp == 1) {//week
            sortRules.setText("W");
        } else if (ppp == 2) {//Month
            sortRules.setText("M");
        } else if (ppp == 3) {//Job
            sortRules.setText("JB");
        } else if (ppp == 4) {//pp
            sortRules.setText("PP");
        }
        // A value from myApplication other than -1 overrides the stored sort direction; the same
        // holds for the merge mode below.
        if (myApplication.getpositionEsR() != -1) {//筛选重新设置entry
            Log.e("kokolili", "updateSort44= " + sortPo);
            sortPo = myApplication.getpositionEsR();
        } else {
            Log.e("kokolili", "updateSort55= " + sortPo);

            sortPo = preferences.getInt("CurrentPositionEsRight", 1);
        }

        if (myApplication.getClickStatus() != -1) {//筛选重新设置entry
            switchPo = myApplication.getClickStatus();
        } else {
            int status = preferences.getInt("clickStatus", 0);
            switchPo = status;
        }

        //2.修改adapter
        if (recyclerView.getVisibility() == View.GONE) {
            // With the empty layout showing there is nothing to re-sort, and canClick then stays
            // false until the next reload sets it.
            Log.e("updateMergeRules", "empty");
        } else {
            if (mActivity != null) {
                mActivity.showLoadDialog();
            }
            // The re-sort runs on a ThreadManager thread and reports back with database_lis2.
            updateThreeSortRunnable = new updateThreeSortRunnable();
            ThreadManager.getInstance().exeute(updateThreeSortRunnable);
        }
    }

    /**
     * Rebuilds entryList as merged rows from fresh copies of myEntrylis; it runs on the worker
     * thread of updateThreeSortRunnable. The list is cleared and an adapter refresh posted before
     * the rebuild, and an exception is logged, leaving entryList only partly rebuilt.
     */
    private void getMergeData() {
        try {
            if (recyclerView.getVisibility() == View.GONE) {
                Log.e("getMergeData", "empty");
            } else {
                if (entryList != null) {
                    entryList.clear();
                } else {
                    entryList = new ArrayList<>();
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        entriesSortAdapter.notifyDataSetChanged();
                    }
                });
                if (entryMergeList != null) {
                    entryMergeList.clear();
                } else {
                    entryMergeList = new ArrayList<>();
                }

                entryMergeList.addAll(getLocalEntryParent());

                // Collections.sort is stable, so after the time sort the pay-period sort keeps
                // rows of the same period in time order.
                Collections.sort(entryMergeList, mComparator);
                if (rules == 4) {
                    Collections.sort(entryMergeList, peComparator);
                }

                entryList.addAll(addMergeDatas(entryMergeList));
                int valu = entryList.size() - 1;
                if (valu >= 0) {
                    if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                        Entrys entrys = new Entrys();
                        entrys.setSelectItem(false);
                        entrys.setItemType(Entrys.item_type_empty_bottom);
                        entryList.add(entrys);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //为每个item设置日、周、月标签
    private void addDatas(List<Entrys> entrylis) {
        // Sets the group labels from startStamp in seconds: the day as "EEEE, MMM dd, yyyy", or
        // "MMM dd, yyyy (Today)" when it falls on today; the week as its first and last day for
        // weekPo joined by " - "; and the month as "MMM, yyyy". Today is compared through day
        // starts obtained by formatting and parsing back, so any time of today matches.
        Log.e("enfrag", "addDatas= " + entrylis.size());

        //每天等于比较日期
        long today_stamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy"), "MMM dd, yyyy");
        for (int i = 0; i < entrylis.size(); i++) {
            long startstamp_day = entrylis.get(i).startStamp;

            String da = UIUtils.timeStampToString("" + startstamp_day, "MMM dd, yyyy");
            String da0 = UIUtils.timeStampToString("" + startstamp_day, "EEEE, MMM dd, yyyy");
            String da1 = UIUtils.timeStampToString("" + startstamp_day, "MMM, yyyy");
            if (UIUtils.StringTotimeStamp(da, "MMM dd, yyyy") == today_stamp) {
                entrylis.get(i).setDays(da + " (Today)");
            } else {
                entrylis.get(i).setDays(da0);
            }
            // The day label without weekday is parsed back to a Date to find the week bounds.
            Date localdat = UIUtils.stringToDate(da);
            // 获取本周的周一
            Date monday = UIUtils.getFirstDayOfWeek(localdat, weekPo);//一周的周一
            // 获取本周的周日
            Date sunday = UIUtils.getLastDayOfWeek(localdat, weekPo);//一周的周日

            String mon1 = UIUtils.dateToString(monday, "MMM dd, yyyy");
            String mon2 = UIUtils.dateToString(sunday, "MMM dd, yyyy");
            //entry关联周日期
            entrylis.get(i).setWeeks(mon1 + " - " + mon2);
            //entry关联月期
            entrylis.get(i).setMonth(da1);

            //boolean值
            entrylis.get(i).setHasAdded(false);

        }
    }      //多选存储路径


    //数据合并
    private List<Entrys> addMergeDatas(List<Entrys> lis) {
        // 如果没数据
        if (recyclerView.getVisibility() == View.GONE) {
            Log.e("addMergeDatas", "empty");
            return null;
        }

        //添加数据
        List<Entrys> entrys = new ArrayList<>();

        // Groups entries that share the current rule's label and job name into one row. For each
        // entry not yet taken, later untaken matches are folded in and both are marked hasAdded;
        // the row sums totalPrice, rounded with get4out5in, hours and minutes, and its id and
        // member lists hold the matches followed by the entry itself. An entry without matches is
        // returned as it is with only its own id, entries with an empty jobName are left out, and
        // a hidden list returns null.
        try {
            for (int i = 0; i < lis.size(); i++) {
                //如果项目名字为空
                if (TextUtils.isEmpty(lis.get(i).jobName) || lis.get(i).getHasAdded())  //如果项目为空或者已添加 则跳过本次循环
                    continue;

                // entrys1 stays without a jobName until the first match, which is how the end of
                // the loop tells merged rows apart.
                Entrys entrys1 = new Entrys();
                ArrayList<String> list = new ArrayList<>();//id列表
                ArrayList<Entrys> mergeEntrylis = new ArrayList<>();//合并的记录列表
                double totalPrice = lis.get(i).totalPrice;
                int durHour = lis.get(i).durHour;
                int durMin = lis.get(i).durMin;

                for (int j = i + 1; j < lis.size(); j++) {
                    //如果项目名字为空
                    if (TextUtils.isEmpty(lis.get(j).jobName) || lis.get(j).getHasAdded())  //如果项目为空或者已经添加 则跳过本次循环
                        continue;

                    //按天查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 0) {
                        if (lis.get(j).getDays().equals(lis.get(i).getDays()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;
                            //处理分钟
                            int true_hour, true_minute;
                            // Minutes carry into hours from the running sums: 2h50 plus 1h20 gives
                            // durHour 3 and durMin 70, shown as 4h10; adding 0h55 then gives 3 and
                            // 125, shown as 5h05.
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }
                            Log.e("merge", "true_hour " + true_hour);
                            Log.e("merge", "true_minute " + true_minute);
                            Log.e("merge", "totalPrice " + totalPrice);
                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setMonth(lis.get(i).getMonth());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            Log.e("shuju", "shuju6 " + lis.get(i).getDays());
                            Log.e("shuju", "shuju7 " + entrys1.getDays());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                        }
                    }
                    //按周查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 1) {
                        if (lis.get(j).getWeeks().equals(lis.get(i).getWeeks()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;
                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setMonth(lis.get(i).getMonth());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                            Log.e("list2", "list3 " + j);
                        }
                    }
                    //按月查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 2) {
                        if (lis.get(j).getMonth().equals(lis.get(i).getMonth()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;

                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            entrys1.setMonth(lis.get(i).getMonth());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                        }
                    }
                    //按项目查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 3) {
                        // The job rule groups by job name alone, across all dates.
                        if (lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;

                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            entrys1.setMonth(lis.get(i).getMonth());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                        }
                    }
                    //按结算周期查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 4) {
                        if (lis.get(j).getPayEnd().equals(lis.get(i).getPayEnd()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;

                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            entrys1.setMonth(lis.get(i).getMonth());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                            Log.e("list2", "list3 " + j);
                        }
                    }
                }

                // The entry itself always ends its own lists, after any matches.
                list.add(lis.get(i).entryId);
                mergeEntrylis.add(lis.get(i));

                // A non-null jobName means at least one match, so the merged row is added.
                if (entrys1.jobName != null) {
                    entrys1.setList(list);
                    entrys1.setMergeEntrylis(mergeEntrylis);
                    entrys.add(entrys1);
                }

                // An entry that matched nothing is still unmarked here and is added on its own.
                if (!lis.get(i).getHasAdded()) {
                    lis.get(i).setList(list);
                    lis.get(i).setMergeEntrylis(mergeEntrylis);
                    entrys.add(lis.get(i));
                    lis.get(i).setHasAdded(true);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "空指针:" + e.toString());
        }
        return entrys;
    }

    /**
     * Leaves select mode: clears the export lists, restores the title bar, new-entry button and
     * tab bar, re-adds the spacer row, resets the light status bar and clears every row's flags.
     */
    public void handleReplyBtn() {
        Log.e("handleReplyBtn", "handleReplyBtn");
        myApplication.isMulSelStatus = false;
        myApplication.multiSelActivity = false;
        enf_entry.setVisibility(View.VISIBLE);
        if (csvList != null) {
            csvList.clear();
        }
        if (myApplication.mEntryLis != null) {
            myApplication.mEntryLis.clear();
        } else {
            myApplication.mEntryLis = new ArrayList<>();
        }
        List<File> file = CacheUtils.getFilesAll(multiPath);
        if (file != null) {
            file.size();
        }

        //显示父标题
        parent_title_layout.setVisibility(View.VISIBLE);
        //多选
        selected_layout.setVisibility(View.GONE);
        //判断系统的 深色模式开关
        //设置状态栏颜色
        if (myApplication.light_dark == 1) { //MODE_LIGHT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 设置状态栏透明
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (myApplication.light_dark == 2) {
        } else if (myApplication.light_dark == 0) { //MODE_FOLLOW_SYSTEM
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 设置状态栏透明
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            }
        }
        if ((entryList.size() - 1) >= 0) {
            if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                Entrys entrys = new Entrys();
                entrys.setItemType(Entrys.item_type_empty_bottom);
                entryList.add(entrys);
            }
        }

        // Every row, spacer included, loses both the per-row and the group flag.
        for (int i = 0; i < entryList.size(); i++) {
            entryList.get(i).setSelected(false);
            entryList.get(i).setSelectItem(false);
        }
        myApplication.setSelect(false);
        mActivity.closeNewMulSelect();
        mActivity.radioButtonShow();
        entriesSortAdapter.notifyDataSetChanged();
    }

    //确认all删除
    private void SureAllDelete() {
        // Confirms the batch delete of the ids in delEntrylis; only the Delete button runs
        // deleteEntrys.
        final customDialog mCusDialog = new customDialog(getActivity());
        mCusDialog.setTitle("Delete Entries");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteEntrys(delEntrylis);
                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    /**
     * Light-theme confirmation for the long-pressed row; the popup is closed first, and Delete
     * soft-deletes longClickId.
     */
    private void SureSingleDelete() {
        mPopWindow.dismiss();
        final customDialog mCusDialog = new customDialog(getActivity());
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Delete Entry");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                deleteSingleEntrys(longClickId);
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    /**
     * Dark-theme confirmation for the long-pressed row, with the same effect as SureSingleDelete.
     */
    private void showDarkDeleteDialog() {
        delDialog = new deleteDialog(getActivity());
        delDialog.title = "Delete Entry";
        delDialog.setMessageOne(getString(R.string.del_tem_content));
        delDialog.content = "This action cannot be undone.";
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //删除记录
                deleteSingleEntrys(longClickId);
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.show();

        // Window attributes are changed after show(), dimming the background to 0.6.
        WindowManager.LayoutParams lp = delDialog.getWindow().getAttributes();
        lp.dimAmount = 0.6f; //设置背景变暗程度
        delDialog.getWindow().setAttributes(lp);
    }

    /**
     * Soft-deletes one entry: the row stays in the table with deleted 1, editTime set to now in
     * seconds and needSync 1, and the deleted=0 query in GetEntryRunnable hides it. The export
     * lists are emptied first, and multi_delete reloads the list.
     */
    private void deleteSingleEntrys(String id) {
        if (csvList != null) {
            csvList.clear();
        } else {
            csvList = new ArrayList<>();
        }
        if (myApplication.mEntryLis != null) {
            myApplication.mEntryLis.clear();
        } else {
            myApplication.mEntryLis = new ArrayList<>();
        }
        manager = DBManager.getIntance(mActivity);
        db = manager.openDb();
        String entrysId = id;
        long millis = Calendar.getInstance().getTimeInMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("editTime", millis);
        values.put("needSync", 1);
        db.update("entrys", values, "localEntryId = ?", new String[]{entrysId});
        manager.CloseDb(db);
        // multi_delete is the same message the batch delete sends after it commits.
        handler.sendEmptyMessage(multi_delete);
    }

    /**
     * Soft-deletes every id in one transaction with the same values as deleteSingleEntrys. The
     * reload is sent from onCommit, so it happens only on commit; if an update throws,
     * setTransactionSuccessful is skipped, endTransaction rolls all rows back and the list is not
     * reloaded.
     */
    private void deleteEntrys(final List<String> identifications) {
        manager = DBManager.getIntance(mActivity);
        db = manager.openDb();

        db.beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onCommit() {
                //提交
                Log.e("Ef 批量删除", "commit successful");
                handler.sendEmptyMessage(multi_delete);
            }

            @Override
            public void onRollback() {
                //回滚
                Log.e("Ef 批量删除", "rollback");
            }
        });

        try {
            for (int i = 0; i < identifications.size(); i++) {
                long millis = Calendar.getInstance().getTimeInMillis() / 1000;
                String entrysId = identifications.get(i);
                ContentValues values = new ContentValues();
                values.put("deleted", 1);
                values.put("editTime", millis);
                values.put("needSync", 1);
                db.update("entrys", values, "localEntryId = ?", new String[]{entrysId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("EntryFrag_e", Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
            manager.CloseDb(db);
        }
    }

    /**
     * Public entry point that reloads the list on a ThreadManager thread.
     */
    public void stopClock() {
        List<File> file = CacheUtils.getFilesAll(multiPath);
        if (file != null) {
            file.size();
        }
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
    }

    /**
     * Inserts a copy of the long-pressed entry with new localEntryId and fireid UUIDs, the same
     * job, times, notes, breaks and pay settings, and editTime and createTime set to now in
     * seconds. breakTime and periodEnd are stored as JSON, the form getSqbt and getSqPe read back.
     * It dereferences timeRound and both overtime objects, which GetEntryRunnable sets on every
     * entry it reads.
     */
    private void copyEntry() {
        long temptStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String _breakTime = GsonUtils.getInstance().toJson(copyEntry.breakTime);
        String _periodEndTime = GsonUtils.getInstance().toJson(copyEntry.periodEnd);
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        String localEntryId = UUID.randomUUID().toString();
        String fireId = UUID.randomUUID().toString();
        ContentValues cv = new ContentValues();
        cv.put("localEntryId", localEntryId);
        cv.put("localJobId", copyEntry.jobId);
        cv.put("startStamp", copyEntry.startStamp);
        cv.put("endStamp", copyEntry.endStamp);
        cv.put("notes", copyEntry.notes);
        cv.put("switchs", copyEntry.switchs);
        cv.put("breakTime", _breakTime);
        cv.put("rate", copyEntry.rate);
        cv.put("type", copyEntry.timeRound.type);
        cv.put("left", copyEntry.timeRound.left);
        cv.put("right", copyEntry.timeRound.right);
        cv.put("d_switch1", copyEntry.dailyOvertime.dailyOvertime1.switchs);
        cv.put("h1", copyEntry.dailyOvertime.dailyOvertime1.hour);
        cv.put("rate11", copyEntry.dailyOvertime.dailyOvertime1.rate);
        cv.put("d_switch2", copyEntry.dailyOvertime.dailyOvertime2.switchs);
        cv.put("h2", copyEntry.dailyOvertime.dailyOvertime2.hour);
        cv.put("rate22", copyEntry.dailyOvertime.dailyOvertime2.rate);
        cv.put("w_switch1", copyEntry.weeklyOvertime.weeklyOvertime1.switchs);
        cv.put("wh1", copyEntry.weeklyOvertime.weeklyOvertime1.hour);
        cv.put("wrate11", copyEntry.weeklyOvertime.weeklyOvertime1.rate);
        cv.put("w_switch2", copyEntry.weeklyOvertime.weeklyOvertime2.switchs);
        cv.put("wh2", copyEntry.weeklyOvertime.weeklyOvertime2.hour);
        cv.put("wrate22", copyEntry.weeklyOvertime.weeklyOvertime2.rate);
        cv.put("pps", copyEntry.payPeriod);
        cv.put("pe", _periodEndTime);
        cv.put("editTime", temptStamp);
        cv.put("createTime", temptStamp);
        cv.put("deleted", 0);
        cv.put("needSync", 1);
        cv.put("fireid", fireId);
        db.insert("entrys", null, cv);

        // addNewEntry makes the next GetEntryRunnable pass the loaded entries to
        // RateStarUtils.entryJudgeTime.
        MainActivity.addNewEntry = true;
        manager.CloseDb(db);
        mPopWindow.dismiss();
        saveLocalEntrySucess(localEntryId);
    }

    /**
     * Remembers the copied entry's job as recentJobId and reloads the list.
     */
    private void saveLocalEntrySucess(String localEntryId) {
        myApplication.setNeedUpdate(true);
        editor.putString("recentJobId", copyEntry.jobId);
        editor.commit();
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
    }
    /**
     * Builds the 300 ms slide-down-from-above animation, cancelling any previous one first.
     */
    private void translateAnimation() {
        if (mIntoSlide != null){
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(300);
    }
    /**
     * Builds the four 200 ms horizontal slides for the filter panels: mRLShow enters from the
     * right, mRLHide leaves to the left, mLRHide leaves to the right and mLRShow enters from the
     * left. Opening a date or job sub-panel uses the first pair, closing one the second.
     */
    private void HorisonAnimation() {
        if (mRLShow != null){
            mRLShow.cancel();
        }
        mRLShow = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mRLShow.setDuration(200);

        if (mRLHide != null){
            mRLHide.cancel();
        }
        mRLHide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mRLHide.setDuration(200);

        if (mLRHide != null){
            mLRHide.cancel();
        }
        mLRHide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mLRHide.setDuration(200);

        if (mLRShow != null){
            mLRShow.cancel();
        }
        mLRShow = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mLRShow.setDuration(200);
    }

    /**
     * Slides the main filter panel out to the left and the date panel in from the right; the date
     * panel's data is refreshed first.
     */
    public void startFilterDate() {
        filterDateView.initData();
        filterView.startAnimation(mRLHide);
        filterView.setVisibility(View.GONE);
        filterDateView.startAnimation(mRLShow);
        filterDateView.setVisibility(View.VISIBLE);
    }

    /**
     * Same transition for the job panel; its jobs are set after it becomes visible.
     */
    public void startFilterJob(List<JobLocal> jobLocals) {
        filterView.startAnimation(mRLHide);
        filterView.setVisibility(View.GONE);
        filterJobView.startAnimation(mRLShow);
        filterJobView.setVisibility(View.VISIBLE);
        filterJobView.initData(jobLocals);
    }

    /**
     * Reverse transition from the date panel back to the main filter panel.
     */
    public void endFilterDate() {
        filterDateView.startAnimation(mLRHide);
        filterDateView.setVisibility(View.GONE);
        filterView.startAnimation(mLRShow);
        filterView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse transition from the job panel; the main panel then refreshes its job summary.
     */
    public void endFilterJob() {
        filterJobView.startAnimation(mLRHide);
        filterJobView.setVisibility(View.GONE);
        filterView.startAnimation(mLRShow);
        filterView.setVisibility(View.VISIBLE);
        filterView.updateFilterJob();
    }

    /**
     * Passes a range chosen in the date panel on to the main filter panel.
     */
    public void updateFilterD(String fromD, String toD) {
        filterView.updateDateTime(fromD, toD);
    }

    public void updateFilterDA() {
        filterView.updateDateTimeA();
    }

    //数据变化重新获取列表
    public void updateFilterEntry() {
        // The filter dot follows isFilterStatus before the reload starts.
        if (myApplication.isFilterStatus) {
            filte_red1.setVisibility(View.VISIBLE);
        } else {
            filte_red1.setVisibility(View.GONE);
        }
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
    }

    //清除标记，下次进入
    public void endFilterView() {
        // Hides the filter panel and its scrim without reloading.
        filterView.setVisibility(View.GONE);
        filterView_trans.setVisibility(View.GONE);
        showFilterView = false;
    }

    /**
     * Resets every global filter field to showing all entries: no date range, no note text, no job
     * subset, and hides the filter dot. The list is not reloaded here.
     */
    private void clearData() {
        filte_red1.setVisibility(View.GONE);
        myApplication.isFilterStatus = false;
        myApplication.last_7_seleces_filter = false;
        myApplication.last_30_seleces_filter = false;
        myApplication.last_mon_seleces_filter = false;
        myApplication.all_select_filter = true;
        myApplication.fromT_filter = 0;
        myApplication.toT_filter = 0;
        myApplication.note_filter = "";
        if (myApplication.mfilterJobCount !=null){
            myApplication.mfilterJobCount.clear();
        }
    }

    /**
     * Removes every spacer row through the iterator, which allows removal during iteration.
     */
    private static void removeBottom(ArrayList<Entrys> list) {
        Iterator<Entrys> iter = list.iterator();
        while (iter.hasNext()) {
            Entrys rD = iter.next();
            if (rD.getItemType() == Entrys.item_type_empty_bottom) {
                iter.remove();
            }
        }
    }

    /**
     * Single dispatcher for the toolbar buttons, the two scrims, the tip, the new-entry button and
     * the popup rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Merged rows contribute every member id, single rows their own; the confirmation only
            // appears once at least one id was gathered.
            case R.id.delete_enf: {
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SELECT_DELETE");
                if (delEntrylis != null) {
                    delEntrylis.clear();
                }
                for (int i = 0; i < entryList.size(); i++) {
                    if (preferences.getInt("clickStatus", 0) == 1) {
                        if (entryList.get(i).getSelected()) {
                            for (int j = 0; j < entryList.get(i).getList().size(); j++) {
                                delEntrylis.add((String) entryList.get(i).getList().get(j));
                            }
                        }
                    } else {
                        if (entryList.get(i).getSelected()) {
                            delEntrylis.add(entryList.get(i).entryId);
                        }
                    }
                }
                if (delEntrylis.size() != 0) {
                    UIUtils.logEvent(getActivity(), "SELECT6_A_DELETE");
                    SureAllDelete();
                }
                break;
            }
            // From the empty filtered state, reopens the filter panel with fresh data.
            case R.id.skip_filter:
                filterView.initData();
                filterView_trans.setVisibility(View.VISIBLE);
                filterView.setVisibility(View.VISIBLE);
                break;
            // Toggles the filter panel; opening it closes the sort panel, closing it also hides
            // the date and job sub-panels and the keyboard.
            case R.id.multi_filter:
                canClick = false;
                handler.removeMessages(0x5c11);
                duodianC = true;
                if (showFilterView) {
                    filterView.hideKeyboard();
                    showFilterView = false;
                    filterView_trans.setVisibility(View.GONE);
                    filterDateView.setVisibility(View.GONE);
                    filterJobView.setVisibility(View.GONE);
                    filterView.setVisibility(View.GONE);
                } else {
                    showFilterView = true;
                    showSortView = false;
                    sortView.setVisibility(View.GONE);
                    sortView_trans.setVisibility(View.GONE);
                    filterView.initData();
                    filterView_trans.setVisibility(View.VISIBLE);
                    filterView.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessageDelayed(0x5c11, 500);
                break;
            // Enters select mode: closes both panels, hides the new-entry button and tab bar,
            // closes a highlighted clock-out, swaps in the selection bar and flags select mode in
            // myApplication.
            case R.id.multi_select: {//delete 、 增减隐藏
                handler.removeMessages(0x5c11);
                duodianC = true;
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SELECT");
                showFilterView = false;
                filterView.hideKeyboard();
                filterView_trans.setVisibility(View.GONE);
                filterDateView.setVisibility(View.GONE);
                filterJobView.setVisibility(View.GONE);
                filterView.setVisibility(View.GONE);
                showSortView = false;
                sortView.setVisibility(View.GONE);
                sortView_trans.setVisibility(View.GONE);
                myApplication.isMulSelStatus = true;
                enf_entry.setVisibility(View.GONE);
                if (myApplication.isOpenClickOut) {//正在highlight
                    if (mActivity != null) {
                        mActivity.closeClockout();
                    }
                }
                parent_title_layout.setVisibility(View.GONE);
                selected_layout.setVisibility(View.VISIBLE);
                myApplication.setSelect(true);
                mActivity.radioButtonHide();
                // The spacer row is dropped while selecting; selecteNewMultiSelect appends it
                // again once something is selected.
                if (entryList.size() - 1 >= 0 && entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_empty_bottom) {
                    entryList.remove((entryList.size() - 1));
                }
                entriesSortAdapter.notifyDataSetChanged();//删除掉空格
                handler.sendEmptyMessageDelayed(0x33fd, 100);
                handler.sendEmptyMessageDelayed(0x5c11, 1000);
                break;
            }
            // Toggles the sort panel; when it closes after a new choice (entrySortClicked),
            // updateDates applies the choice and the flag is reset.
            case R.id.sort_btn: {
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SORTBY");
                canClick = false;
                handler.removeMessages(0x5c11);
                duodianC = true;
                if (showSortView) {
                    showSortView = false;
                    sortView.setVisibility(View.GONE);
                    sortView_trans.setVisibility(View.GONE);
                    Log.e("TAG", "111:" + MainActivity.entrySortClicked);
                    if (MainActivity.entrySortClicked) {
                        updateDates();
                        MainActivity.entrySortClicked = false;
                    }
                } else {
                    showSortView = true;
                    showFilterView = false;
                    filterView.hideKeyboard();
                    filterView_trans.setVisibility(View.GONE);
                    filterDateView.setVisibility(View.GONE);
                    filterJobView.setVisibility(View.GONE);
                    filterView.setVisibility(View.GONE);
                    sortView_trans.setVisibility(View.VISIBLE);
                    sortView.setVisibility(View.VISIBLE);
                    sortView.initData();
                }
                handler.sendEmptyMessageDelayed(0x5c11, 500);
                break;
            }
            case R.id.filter_half_transparent: {
                showFilterView = false;
                filterView_trans.setVisibility(View.GONE);
                filterDateView.setVisibility(View.GONE);
                filterJobView.setVisibility(View.GONE);
                filterView.setVisibility(View.GONE);
                break;
            }
            // Tapping outside the sort panel closes it the same way, applying a pending choice.
            case R.id.sort_half_transparent: {
                showSortView = false;
                sortView.setVisibility(View.GONE);
                sortView_trans.setVisibility(View.GONE);
                if (MainActivity.entrySortClicked) {
                    updateDates();
                    MainActivity.entrySortClicked = false;
                }
                break;
            }
            case R.id.entryItem_delete: {
                mPopWindow.dismiss();
                // light_dark is 1 for light, 2 for dark and 0 for follow-system. Any other value
                // shows no confirmation at all.
                if (myApplication.light_dark == 1) {
                    SureSingleDelete();
                } else if (myApplication.light_dark == 2) {//dark
                    showDarkDeleteDialog();
                } else if (myApplication.light_dark == 0) {//system
                    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (nightModeFlags != Configuration.UI_MODE_NIGHT_YES)//light
                        SureSingleDelete();
                    else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)//dark
                        showDarkDeleteDialog();
                }
                break;
            }
            // Copying goes ahead only when BillingConstants.checkEntryCount allows another entry;
            // otherwise the subscription screen opens.
            case R.id.entryItem_copy:
                entryLimit = BillingConstants.checkEntryCount(getActivity(), userIds, manager, db,transactionFile);
                if (entryLimit){
                    copyEntry();
                }else{
                    startActivity(new Intent(getActivity(), SubscribeActivity.class));
                }

                break;
            case R.id.enf_entry://添加打卡
                handler.removeMessages(0x5c11);
                // Repeat taps do nothing until duodianm clears duodianC. The value stored under
                // ovclickid is copied to quickJobId first; then no job leads to
                // BackGroundActivity, a refused entry count to SubscribeActivity, existing
                // templates to TemNeChooseActivity, and otherwise NewEntryActivity opens.
                if (!duodianC) {
                    duodianC = true;
                    String ovclickid = preferences.getString("ovclickid", "");
                    editor.putString("quickJobId", ovclickid);
                    editor.commit();
                    if (jobCount > 0) {
                        entryLimit = BillingConstants.checkEntryCount(getActivity(), userIds, manager, db,transactionFile);
                        if (entryLimit) {
                            if (myApplication.temCount > 0) {
                                startActivity(new Intent(getActivity(), TemNeChooseActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), NewEntryActivity.class));
                            }
                        } else {
                            startActivity(new Intent(getActivity(), SubscribeActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }
                }
                handler.sendEmptyMessageDelayed(0x5c11, 1000);
                break;
            case R.id.jisuantips_x: {
                // Closing the tip is stored, so initView keeps it hidden from then on.
                editor.putBoolean("tipGone", true);
                editor.commit();
                en_tips_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.enshare:
                Log.e("enshare", "enshare ");
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SELECT_EXPORT");
                myApplication.fromEntryList = true;
                handler.removeMessages(0x5c11);
                if (!duodianC) {
                    duodianC = true;
                    // Export only proceeds while mEntryLis holds a selection.
                    if (myApplication.mEntryLis.size() != 0) {
                        handler.sendEmptyMessageDelayed(0x992, 100);
                    }
                }
                handler.sendEmptyMessageDelayed(0x5c11, 1000);
                break;
            case R.id.reply_btn: {
                handleReplyBtn();
                break;
            }
        }
    }

    /**
     * First step of a pull-to-refresh sync: with a stored userId, delpreferencePresenter fetches
     * the account's preferences, and onGetPreferSucessDel chooses between local cleanup and
     * SyncData.
     */
    private void firstAuth() {
        userIds = preferences.getString("userId", "");
        if (userIds != null && userIds.length() != 0) {
            if (delpreferencePresenter != null) {
                delpreferencePresenter.getPrefer(userIds);
            }
        }
    }

    /**
     * Result of firstAuth. Offline or with an empty list nothing happens, and skipSync ends the
     * callback at once. If the first preference has deleted 1, the stored email is cleared and
     * MainActivity removes local data; otherwise a sync round starts.
     */
    @Override
    public void onGetPreferSucessDel(final List<Preference> list, boolean skipSync) {
        if (mActivity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            boolean networkConnected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
            if (skipSync) return;
            if (networkConnected && list.size() > 0) {
                if (list.get(0).deleted == 1) {
                    if (mActivity != null) {
                        editor.putString("userEmail", "");
                        editor.commit();
                        mActivity.del_local();
                    }
                } else {
                    SyncData();
                }
            }
        }
    }

    @Override
    public void onGetPreferFailDel(String msg) {
        Log.e("delete_user", "msg_jobList= " + msg);
    }

    /**
     * Preference download of a sync round. A network error or a lost connection ends the round,
     * and a callback that arrives when no round is active is ignored. Otherwise preferLis is
     * replaced and PreferRunnable continues on a ThreadManager thread.
     */
    @Override
    public void onGetPreferSucess(List<Preference> preferences, boolean netError) {
        if (mActivity != null) {
            Log.e("entryfrag_sync", "preferLis.size= " + preferences.size());
            ConnectivityManager connetManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo != null && netinfo.isConnectedOrConnecting());

            if (netError) {
                myApplication.setSync(false);
                return;
            }

            if (isnet) {
                if (!myApplication.getSync()) {
                    return;
                }
                if (preferToNet != null) preferToNet.clear();
                if (preferLis != null) preferLis.clear();
                preferLis.addAll(preferences);
                //偏好与网络不同步时，需同步至本地
                prefRunnable = new PreferRunnable();
                ThreadManager.getInstance().exeute(prefRunnable);

            } else {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onGetPreferSucess 断网了！！！");
            }
        }
    }

    /**
     * Entry download of a sync round; same checks as onGetPreferSucess, then EntryRunnable runs
     * the final stage.
     */
    @Override
    public void onEntryListSuccess(List<Entrys> entrys, boolean netError) {
        if (mActivity != null) {
            Log.e("entryfrag_sync", "onEntryListSuccess");
            ConnectivityManager connetManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo!=null && netinfo.isConnectedOrConnecting());

            if (netError) {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onEntryListSuccess firebase链接断开了！！！");
                return;
            }

            if (isnet) {
                if (!myApplication.getSync()) {
                    return;
                }
                if (entryToNet != null){
                    entryToNet.clear();
                } else {
                    entryToNet = new ArrayList<>();
                }
                if (entryLis !=null){
                    entryLis.clear();
                } else {
                    entryLis = new ArrayList<>();
                }
                entryLis.addAll(entrys);
                //本地是否有数据，需同步更新至本地
                entryRunnable = new EntryRunnable();
                ThreadManager.getInstance().exeute(entryRunnable);

            } else {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onEntryListSuccess 断网了！！！");
            }
        }
    }

    /**
     * Job download of a sync round; same checks, then JobRunnable.
     */
    @Override
    public void onJobListSuccess(List<Jobs> job_s, boolean netError) {
        if (mActivity != null) {
            Log.e("entryfrag_sync", "onJobListSuccess job.size= " + job_s.size());
            ConnectivityManager connetManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo!=null && netinfo.isConnectedOrConnecting());

            if (netError) {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onJobListSuccess firebase链接断开了！！！");
                return;
            }

            if (isnet) {
                if (!myApplication.getSync()) {
                    return;
                }
                if (jobToNet != null){
                    jobToNet.clear();
                }
                if (jobLis !=null){
                    jobLis.clear();
                }
                jobLis.addAll(job_s);
                //本地是否有数据，需同步更新至本地
                jobRunnable = new JobRunnable();
                ThreadManager.getInstance().exeute(jobRunnable);
            } else {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onJobListSuccess 断网了！！！");
            }
        }
    }


    /**
     * Template download of a sync round; same checks, then TemRunnable.
     */
    @Override
    public void onTemPlateListSuccess(List<Template> temBeans, boolean netError) {
        if (mActivity != null) {
            Log.e("entryfrag_sync", "onTemPlateListSuccess temBeans= " + temBeans.size());
            ConnectivityManager connetManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo!=null && netinfo.isConnectedOrConnecting());

            if (netError) {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onTemPlateListSuccess 链接断开了！！！");
                return;
            }

            if (isnet) {
                if (!myApplication.getSync()) {
                    return;
                }
                if (temToNet !=null){
                    temToNet.clear();
                }
                if (temLis!=null){
                    temLis.clear();
                }
                temLis.addAll(temBeans);
                //本地是否有数据，需同步更新至本地
                temRunnable = new TemRunnable();
                ThreadManager.getInstance().exeute(temRunnable);

            } else {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onTemListSuccess 断网了！！！");
            }
        }
    }

    /**
     * Outcome of runBatch: a successful task finishes the round through database2, a failed one
     * only ends it.
     */
    @Override
    public void onBatchSuccess(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            handler.sendEmptyMessage(database2);
        } else {
            myApplication.setSync(false);
        }
    }

    @Override
    public void onBatchFailed(String errMsg) {
        myApplication.setSync(false);
    }

    /**
     * Reads Prefer.txt as JSON into a LocalPreference; without the file a fresh default object is
     * returned. The reader is closed even when parsing throws, but the exception itself is passed
     * on.
     */
    private LocalPreference getLocalPreferData() {
        LocalPreference pf = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            try {
                pf = GsonUtils.getInstance().fromJson(reader,
                        new TypeToken<LocalPreference>() {}.getType());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        Log.e("getLocalPreferData", Log.getStackTraceString(e));
                    }
                }
            }
        }
        return pf;
    }

    /**
     * Final stage of a round, reached from EntryRunnable. With preferToLocalEf non-zero, myPrefer
     * is applied to myApplication and written back to Prefer.txt. Then downloaded jobs, entries
     * and templates go to SQLite and outgoing preferences, jobs, templates and entries go into the
     * batch; syncFireEntry runs last because it decides whether the batch is committed. Offline
     * ends the round.
     */
    private void syncDataToLF() {
        if (mActivity != null) {
            Log.e("syncPrefer", "myApplication.getSync= " + myApplication.getSync());
            ConnectivityManager connetManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo != null && netinfo.isConnectedOrConnecting());

            if (isnet) {
                Log.e("syncPrefer", "preferToLocal= " + myApplication.preferToLocalEf);
                if (myApplication.getSync() && (myApplication.preferToLocalEf != 0)) {

                    Log.e("syncPrefer", "preferToLocal= " + myApplication.preferToLocalEf);
                    // Day names are indexed by CalendarWeeks from Sunday (0) to Saturday (6), and
                    // the time-format labels by timeFormat 0 to 2.
                    String[] daytip = {getResources().getString(R.string.sunday), getResources().getString(R.string.monday),
                            getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday),
                            getResources().getString(R.string.thursday), getResources().getString(R.string.friday),
                            getResources().getString(R.string.saturday)};
                    String[] timetip = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12),
                            getResources().getString(R.string.hour_24)};

                    myApplication.setCurrencyPo(myPrefer.currency);
                    myApplication.setCurrencyString(myApplication.currencyStrings[myApplication.getCurrencyPo()]);
                    myApplication.setDefwPo(myPrefer.CalendarWeeks);
                    myApplication.setDefws(daytip[myApplication.getDefwPo()]);
                    myApplication.setTfPo(myPrefer.timeFormat);
                    myApplication.setTfStr(timetip[myApplication.getTfPo()]);
                    myApplication.setBadge(myPrefer.badge);
                    myApplication.setTimeR(myPrefer.timeRound);
                    myApplication.setdayTotalTime(myPrefer.dayTotalTime);
                    myApplication.setweekTotalTime(myPrefer.weekTotalTime);
                    myApplication.doublePayd = myPrefer.doublepay;
                    myApplication.ovdip = myPrefer.ovdip;
                    myApplication.single_clock = myPrefer.singleClockIn;
                    myApplication.hrs_zhidu = myPrefer.allInHrs;

                    int timFormat = myApplication.getTfPo();
                    // timeFormat 0 follows the system setting; 1 stores 1, the 12-hour form, and 2
                    // stores 0, the 24-hour form, as get12_24timeFormat maps "12" and "24".
                    if (timFormat == 0) {
                        get12_24timeFormat();
                    } else if (timFormat == 1) {
                        myApplication.set12_24timeFormat(1);
                    } else if (timFormat == 2) {
                        myApplication.set12_24timeFormat(0);
                    }

                    String jsonPrefer = GsonUtils.getInstance().toJson(myPrefer);
                    CacheUtils.getInstance().writeItems(jsonPrefer, preferfile);

                    myApplication.setNeedUpdate(true);

                } else if (!myApplication.getSync()) {
                    // A round that ended in the meantime stops before any writes.
                    Log.e("syncPrefer", "myApplication.getSync= false");
                    return;
                }

                // Local writes come first, then the uploads; the job transaction must commit
                // before its geofence removals run.
                syncToLocJob();
                syncLocEntry();
                syncLocTem();
                syncFirePrefer();
                syncFireJob();
                syncFireTem();
                syncFireEntry();
            } else {
                myApplication.setSync(false);
                Log.e("syncPrefer", "断网了！！！");
            }
        }
    }


    /**
     * Adds each outgoing preference to the batch, unpacking its fields for
     * batchPresenter.addbatchPrefer; a null batchPresenter ends the round.
     */
    private void syncFirePrefer() {
        if (mActivity != null) {
            ConnectivityManager connetManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo != null && netinfo.isConnectedOrConnecting());
            if (isnet) {
                if (myApplication.getSync()) {
                    Log.e("syncPrefer", "preferToNet= " + preferToNet.size());

                    for (int j = 0; j < preferToNet.size(); j++) {
                        double ot1 = preferToNet.get(j).overtimeRate.overtime1;
                        double ot2 = preferToNet.get(j).overtimeRate.overtime2;
                        int badge = preferToNet.get(j).badge;
                        int timeRounding = preferToNet.get(j).timeRound;
                        int timeformat = preferToNet.get(j).timeFormat;
                        int calWeeks = preferToNet.get(j).CalendarWeeks;
                        int currency = preferToNet.get(j).currency;
                        float dayTL = preferToNet.get(j).dayTotalTime;
                        float weekTL = preferToNet.get(j).weekTotalTime;
                        long editTime = preferToNet.get(j).editTime;
                        long createTime = preferToNet.get(j).createTime;
                        String preferId = preferToNet.get(j).preferId;
                        long overtimeGrade = preferToNet.get(j).userGrade;
                        int doublePay =  preferToNet.get(j).doublePay;   //节假日倍工资
                        int overDipping =  preferToNet.get(j).overDipping;   //加班抹平
                        int isPoped = preferToNet.get(j).isPopedImportantNoticeVC;   //是否有新通知
                        int singleClockIn = preferToNet.get(j).singleClockIn;
                        int allInHrs = preferToNet.get(j).allInHrs;

                        if (batchPresenter == null) {
                            myApplication.setSync(false);
                            return;
                        }
                        batchPresenter.addbatchPrefer(firdb, batch, userIds, ot1, ot2, badge, timeformat, calWeeks, currency, editTime, dayTL, weekTL, overtimeGrade, timeRounding,
                                preferId, createTime, doublePay, overDipping, isPoped, singleClockIn, allInHrs);
                    }

                }

            }
        }
    }

    // Starts a sync round when online and not already syncing: resets the counters and fetches the preferences first.
    private void SyncData() {
        if (mActivity != null) {
            Log.e("SyncData", "同步成功时间"
                    + UIUtils.timeStampToString("" + preferences.getLong("syncTime", 0L), "MMM dd, yyyy HH:mm:ss"));
            ConnectivityManager connetManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo != null && netinfo.isConnectedOrConnecting());

            if (isnet) {
                Log.e("SyncData", "myApplication.getSync = " + myApplication.getSync());
                userIds = preferences.getString("userId", "");
                // getSync works as a lock: a refresh while a round is active does nothing.
                if (userIds.length() != 0 && !myApplication.getSync()) {
                    firdb = myApplication.cancelFirebaseCache();
                    batch = firdb.batch();
                    syncTime = preferences.getLong("syncTime", 0L);
                    myApplication.setSync(true);

                    // The round's start time is kept to the minute by formatting without seconds
                    // and parsing back, so 10:15:42 is stored as 10:15:00; database2 saves it as
                    // syncTime when the round succeeds.
                    long synCurTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm"),
                            "MMM dd, yyyy HH:mm");
                    editor.putLong("synCurtime", synCurTime);
                    editor.commit();

                    // Per-round state is reset before the first request goes out.
                    countSync = 0;
                    myApplication.preferToLocalEf = 0;

                    multiDelFind = false;
                    notifyids = 0;

                    if (geoDeleteId != null) geoDeleteId.clear();

                    if (userIds != null && userIds.length() != 0) {
                        if (preferencePresenter != null) {
                            preferencePresenter.getPrefer(userIds);
                        } else {
                            myApplication.setSync(false);
                        }
                    } else {
                        myApplication.setSync(false);
                    }
                    Log.e("SyncData", "执行后的Sync值 = " + myApplication.getSync());
                }
            } else {
                myApplication.setSync(false);
            }
        }
    }

    /**
     * Schedules a reminder through UIUtils.setRemind, with position as its id.
     */
    private void setRemind(long triggerAtTime, String title, String content, int position) {
        UIUtils.setRemind(getActivity(), triggerAtTime, position, title, content);
    }

    /**
     * Cancels a reminder alarm. The PendingIntent is rebuilt with the same receiver, action and
     * request code, which is how PendingIntent finds an existing one; extras play no part in that
     * match. Both the alarm and the PendingIntent are cancelled.
     */
    private void cancelRemind(int position) {
        Intent intent = new Intent(mActivity, AlarmReceiver.class);
        intent.setAction("com.tiny.AlarmNotification");
        PendingIntent pi;

        // From Android 12 on a PendingIntent must state its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(mActivity, position, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(mActivity, position, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        pi.cancel();
    }


    /**
     * Writes downloaded jobs in one transaction: inserts jobAddToLocal, updates jobUpToLocal by
     * jobId, and per job sets up geofences and weekday reminders or queues fences for removal and
     * cancels notifications. Only the database writes are rolled back on an exception; fences and
     * alarms already set remain. onCommit posts MainRefresh and, after updates, removes the queued
     * fences.
     */
    private void syncToLocJob() {
        if (mActivity != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            boolean mNetWorkInfo = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
            if (mNetWorkInfo) {
                // 同步功能打开
                if (myApplication.getSync()) {
                    manager = DBManager.getIntance(mActivity);
                    db = manager.openDb();
                    db.beginTransactionWithListener(new SQLiteTransactionListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onCommit() {
                            if (jobAddToLocal.size() > 0) {
                                EventBus.getDefault().post(new MainRefresh(true));
                                Log.e("syncToLocJob", "批量add commit successful");
                            }
                            if (jobUpToLocal.size() > 0) {
                                EventBus.getDefault().post(new MainRefresh(true));
                                Log.e("syncToLocJob", "批量Up commit successful");
                                if (geoDeleteId.size() > 0) {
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
                            // location, pe and week are stored as JSON strings.
                            String location = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).location);
                            String pe = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).pe);
                            String week = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).week);

                            ContentValues values = new ContentValues();
                            values.put("jobId", jobAddToLocal.get(i).jobId);
                            values.put("jobName", jobAddToLocal.get(i).jobName);
                            values.put("rate", jobAddToLocal.get(i).rate);
                            values.put("type", jobAddToLocal.get(i).type);
                            values.put("left", jobAddToLocal.get(i).left);
                            values.put("right", jobAddToLocal.get(i).right);
                            values.put("d_switch1", jobAddToLocal.get(i).d_switch1);
                            values.put("h1", jobAddToLocal.get(i).h1);
                            values.put("rate11", jobAddToLocal.get(i).rate11);
                            values.put("d_switch2", jobAddToLocal.get(i).d_switch2);
                            values.put("h2", jobAddToLocal.get(i).h2);
                            values.put("rate22", jobAddToLocal.get(i).rate22);
                            values.put("w_switch1", jobAddToLocal.get(i).w_switch1);
                            values.put("wh1", jobAddToLocal.get(i).wh1);
                            values.put("wrate11", jobAddToLocal.get(i).wrate11);
                            values.put("w_switch2", jobAddToLocal.get(i).w_switch2);
                            values.put("wh2", jobAddToLocal.get(i).wh2);
                            values.put("wrate22", jobAddToLocal.get(i).wrate22);
                            values.put("pps", jobAddToLocal.get(i).pps);
                            values.put("pe", pe);
                            values.put("deleted", jobAddToLocal.get(i).deleted);
                            values.put("editTime", jobAddToLocal.get(i).editTime);
                            values.put("needSync", jobAddToLocal.get(i).needSync);
                            values.put("fireid", jobAddToLocal.get(i).fireid);
                            values.put("location", location);
                            values.put("createTime", jobAddToLocal.get(i).createTime);
                            values.put("atTime", jobAddToLocal.get(i).atTime);
                            values.put("week", week);

                            db.insert("job", null, values);

                            myApplication.setNeedUpdate(true);


                            // 添加地理围栏
                            notificationid = UIUtils.getReminderId(jobAddToLocal.get(i).jobId);
                            String idA = jobAddToLocal.get(i).jobId + "a";
                            String idL = jobAddToLocal.get(i).jobId + "l";
                            // location values are objects, read through toString and parsed; range
                            // times 1000 is the radius, which setCircularRegion takes in meters,
                            // so a range of 0.5 gives 500.
                            double latitude = Double.valueOf(jobAddToLocal.get(i).location.get("latitude").toString());
                            double longitude = Double.valueOf(jobAddToLocal.get(i).location.get("longitude").toString());
                            float radius = Float.valueOf(jobAddToLocal.get(i).location.get("range").toString()) * 1000;//获取半径
                            // A location at 0,0 counts as none and gets no fence.
                            if (latitude != 0 && longitude != 0) {
                                // Flags are parsed as float and truncated, so both "1" and "1.0"
                                // give 1.
                                int arrive = (int) Float.valueOf(jobAddToLocal.get(i).location.get("arrive").toString()).floatValue();
                                if (arrive == 1) {
                                    // 添加围栏
                                    addGeoListA(idA, latitude, longitude, radius, jobAddToLocal.get(i).jobId, jobAddToLocal.get(i).jobName);
                                }
                                int leave = (int) Float.valueOf(jobAddToLocal.get(i).location.get("leave").toString()).floatValue();
                                if (leave == 1) {
                                    // 添加围栏
                                    addGeoListL(idL, latitude, longitude, radius, jobAddToLocal.get(i).jobId, jobAddToLocal.get(i).jobName);
                                }
                            }

                            if (mActivity != null) {
                                // 每天任务提醒
                                // 7 天提醒
                                if (jobAddToLocal.get(i).week.size() > 0 && jobAddToLocal.get(i).atTime > 0) {
                                    // Reminder ids start at the job's reminder id plus 7 and add
                                    // UIUtils.getIntRe of each week value; week values of 11 get
                                    // no reminder.
                                    int noty = notificationid + 7;
                                    for (int j = 0; j < jobAddToLocal.get(i).week.size(); j++) {
                                        if (jobAddToLocal.get(i).week.get(j) != 11) {
                                            int efnotyId = noty + UIUtils.getIntRe(jobAddToLocal.get(i).week.get(j));
                                            setRemind(UIUtils.getWakeUpTime(jobAddToLocal.get(i).week.get(j) + 1, jobAddToLocal.get(i).atTime),
                                                    jobAddToLocal.get(i).jobId, jobAddToLocal.get(i).jobName, efnotyId);
                                        }
                                    }
                                }
                            }
                        }

                        Log.e("upjob", "jobUpToLocal= " + jobUpToLocal.size());
                        //  更新的列表
                        for (int i = 0; i < jobUpToLocal.size(); i++) {
                            String pe = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).pe);
                            String location = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).location);
                            String week = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).week);

                            ContentValues values = new ContentValues();
                            values.put("jobName", jobUpToLocal.get(i).jobName);
                            values.put("rate", jobUpToLocal.get(i).rate);
                            values.put("type", jobUpToLocal.get(i).type);
                            values.put("left", jobUpToLocal.get(i).left);
                            values.put("right", jobUpToLocal.get(i).right);
                            values.put("d_switch1", jobUpToLocal.get(i).d_switch1);
                            values.put("h1", jobUpToLocal.get(i).h1);
                            values.put("rate11", jobUpToLocal.get(i).rate11);
                            values.put("d_switch2", jobUpToLocal.get(i).d_switch2);
                            values.put("h2", jobUpToLocal.get(i).h2);
                            values.put("rate22", jobUpToLocal.get(i).rate22);
                            values.put("w_switch1", jobUpToLocal.get(i).w_switch1);
                            values.put("wh1", jobUpToLocal.get(i).wh1);
                            values.put("wrate11", jobUpToLocal.get(i).wrate11);
                            values.put("w_switch2", jobUpToLocal.get(i).w_switch2);
                            values.put("wh2", jobUpToLocal.get(i).wh2);
                            values.put("wrate22", jobUpToLocal.get(i).wrate22);
                            values.put("pps", jobUpToLocal.get(i).pps);
                            values.put("pe", pe);
                            values.put("deleted", jobUpToLocal.get(i).deleted);
                            values.put("editTime", jobUpToLocal.get(i).editTime);
                            values.put("needSync", jobUpToLocal.get(i).needSync);
                            values.put("fireid", jobUpToLocal.get(i).fireid);
                            values.put("location", location);
                            values.put("createTime", jobUpToLocal.get(i).createTime);
                            values.put("atTime", jobUpToLocal.get(i).atTime);
                            values.put("week", week);
                            db.update("job", values, "jobId = ?", new String[]{jobUpToLocal.get(i).jobId});

                            // 判断删除职业是否进行批量打卡
                            for (int j = 0; j < multiCiList.size(); j++) {
                                // A deleted job with a multi clock-in record loses its file and
                                // the notification whose id is its reminder id times 2, and
                                // database2 later clears currentJobId.
                                if (jobUpToLocal.get(i).jobId.equals(multiCiList.get(j).jobId)) {
                                    if (jobUpToLocal.get(i).deleted == 1) {
                                        multiDelFind = true;
                                        delClockInFile = new File(mActivity.getExternalFilesDir("TinyHours/MultiClockIn"), multiCiList.get(j).jobId + ".txt");
                                        CacheUtils.deleteFile(delClockInFile);
                                        notifyids = UIUtils.getReminderId(multiCiList.get(j).jobId) * 2;
                                        // 删除批量打卡
                                        getNotificationManager().cancel(notifyids);
                                    }
                                }
                            }

                            myApplication.setNeedUpdate(true);

                            // 添加或删除 地理围栏
                            notificationid = UIUtils.getReminderId(jobUpToLocal.get(i).jobId);
                            String idA = jobUpToLocal.get(i).jobId + "a";
                            String idL = jobUpToLocal.get(i).jobId + "l";
                            double latitude = Double.valueOf(jobUpToLocal.get(i).location.get("latitude").toString());
                            double longitude = Double.valueOf(jobUpToLocal.get(i).location.get("longitude").toString());
                            float radius = Float.valueOf(jobUpToLocal.get(i).location.get("range").toString()) * 1000;//获取半径
                            // For a live job with a location, each enabled flag adds its fence and
                            // each disabled one queues the fence for removal; the notification is
                            // cancelled when both are off. A job without a location, or a deleted
                            // job, loses both fences and its notification.
                            if (jobUpToLocal.get(i).deleted == 0) {
                                // 添加围栏或删除围栏
                                if (latitude != 0 && longitude != 0) {
                                    int arrive = (int) Float.valueOf(jobUpToLocal.get(i).location.get("arrive").toString()).floatValue();
                                    if (arrive == 1) {
                                        // 添加围栏
                                        addGeoListA(idA, latitude, longitude, radius, jobUpToLocal.get(i).jobId, jobUpToLocal.get(i).jobName);
                                    }
                                    int leave = (int) Float.valueOf(jobUpToLocal.get(i).location.get("leave").toString()).floatValue();
                                    if (leave == 1) {
                                        // 添加围栏
                                        addGeoListL(idL, latitude, longitude, radius, jobUpToLocal.get(i).jobId, jobUpToLocal.get(i).jobName);
                                    }

                                    if (arrive == 0) {
                                        Log.e("mianGeo", "1222= ");
                                        // 删除围栏
                                        geoDeleteId.add(idA);
                                        int ls = (int) Float.valueOf(jobUpToLocal.get(i).location.get("leave").toString()).floatValue();
                                        if (ls == 0) {
                                            getNotificationManager().cancel(notificationid);
                                        }
                                    }
                                    if (leave == 0) {
                                        Log.e("mianGeo", "2333= ");
                                        // 删除围栏
                                        geoDeleteId.add(idL);
                                        int ar = (int) Float.valueOf(jobUpToLocal.get(i).location.get("arrive").toString()).floatValue();
                                        if (ar == 0) {
                                            getNotificationManager().cancel(notificationid);
                                        }
                                    }
                                } else {
                                    // 删除围栏
                                    geoDeleteId.add(idA);
                                    geoDeleteId.add(idL);
                                    // 取消通知
                                    getNotificationManager().cancel(notificationid);
                                }
                            } else {
                                // 删除围栏
                                geoDeleteId.add(idA);
                                geoDeleteId.add(idL);
                                // 取消通知
                                getNotificationManager().cancel(notificationid);
                            }


                            if (mActivity != null) {
                                // 删除或添加提醒
                                // 7 天提醒
                                if (jobUpToLocal.get(i).atTime > 0 && jobUpToLocal.get(i).week.size() > 0) {
                                    // Reminders are set for each listed weekday, and each index 0
                                    // to 6 that no week value maps to through getIntRe is
                                    // cancelled. Without a time or weekdays all seven reminder ids
                                    // are cancelled.
                                    int noty = notificationid + 7;
                                    Log.e("remindSync", "noty= " + noty);
                                    for (int j = 0; j < jobUpToLocal.get(i).week.size(); j++) {
                                        if (jobUpToLocal.get(i).week.get(j) != 11) {
                                            int efnotyId = noty + UIUtils.getIntRe(jobUpToLocal.get(i).week.get(j));
                                            Log.e("canremind", "efnotyId= " + jobUpToLocal.get(i).week.get(j));
                                            Log.e("canremind", "efnotyId= " + efnotyId);
                                            setRemind(UIUtils.getWakeUpTime(jobUpToLocal.get(i).week.get(j) + 1, jobUpToLocal.get(i).atTime),
                                                    jobUpToLocal.get(i).jobId, jobUpToLocal.get(i).jobName, efnotyId);
                                        }
                                    }
                                    // 删除提醒
                                    List<Long> cancelArr = new ArrayList<>();
                                    for (int a = 0; a < 7; a++) {
                                        boolean havaWeek = false;
                                        for (int j = 0; j < jobUpToLocal.get(i).week.size(); j++) {
                                            if (a == UIUtils.getIntRe(jobUpToLocal.get(i).week.get(j))) {
                                                havaWeek = true;
                                            }
                                        }
                                        if (havaWeek == false) {
                                            cancelArr.add(UIUtils.getLongRe(a));
                                        }
                                    }
                                    for (int j = 0; j < cancelArr.size(); j++) {
                                        int cancelId = UIUtils.getIntRe(cancelArr.get(j)) + noty;
                                        Log.e("canremind", "cancelArr.get(i)= " + cancelArr.get(j));
                                        Log.e("canremind", "efcancelId= " + cancelId);
                                        cancelRemind(cancelId);
                                    }
                                } else {
                                    // 删除提醒
                                    int noty = notificationid + 7;
                                    for (int n = 0; n < 7; n++) {
                                        int cancelId = noty + n;
                                        Log.e("canremind", "DefcancelId= " + cancelId);
                                        cancelRemind(cancelId);
                                    }
                                }
                            }
                        }
                        // Without this call endTransaction rolls back every insert and update
                        // above.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e("MainAc_e", Log.getStackTraceString(e));
                    } finally {
                        db.endTransaction();
                        manager.CloseDb(db);
                    }
                } else {
                    // 关闭同步功能
                    if (!myApplication.getSync()) {
                    }
                }


            }
        }
    }

    /**
     * Adds each outgoing job to the batch, flattening its rounding, overtime and reminder fields;
     * a job without timeReminder is sent with atTime 0 and no weekdays. Offline or a null
     * batchPresenter ends the round.
     */
    private void syncFireJob() {
        if (mActivity != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            boolean mNetWorkInfo = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();

            if (mNetWorkInfo) {
                // 同步打开
                if (myApplication.getSync()) {
                    Log.e("同步功能", "syncJob jobToNet= " + jobToNet.size());
                    // Every job needs non-null timeRound, dailyOvertime with both entries and
                    // weeklyOvertime with both entries. A null throws out of this method after
                    // earlier jobs were already handed over. A missing timeReminder means none.
                    for (int i = 0; i < jobToNet.size(); i++) {
                        /**
                         *  批量同步添加职业
                         */
                        long editTime = jobToNet.get(i).editTime;
                        long createTime = jobToNet.get(i).createTime;
                        int deleted = jobToNet.get(i).deleted;
                        String jobName = jobToNet.get(i).jobName;
                        double rate = jobToNet.get(i).rate;
                        int type = jobToNet.get(i).timeRound.type;
                        int left = jobToNet.get(i).timeRound.left;
                        int right = jobToNet.get(i).timeRound.right;
                        int d_switch1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
                        double h1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.hour;
                        double rate11 = jobToNet.get(i).dailyOvertime.dailyOvertime1.rate;
                        int d_switch2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
                        double h2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.hour;
                        double rate22 = jobToNet.get(i).dailyOvertime.dailyOvertime2.rate;
                        int w_switch1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                        double wh1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
                        double wrate11 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;
                        int w_switch2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                        double wh2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
                        double wrate22 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;
                        int pps = jobToNet.get(i).payPeriod;
                        Locations locations = jobToNet.get(i).location;
                        String jobIds = jobToNet.get(i).jobId;
                        String fj = jobToNet.get(i).FireJobId;
                        timeReminder reminder = jobToNet.get(i).timeReminder;
                        long atTime = reminder != null ? reminder.atTime : 0;

                        if (batchPresenter != null) {
                            batchPresenter.addbatchJob(firdb, batch, userIds, jobName, rate, type, left, right,
                                    d_switch1, h1, rate11, d_switch2, h2, rate22, w_switch1, wh1, wrate11,
                                    w_switch2, wh2, wrate22, pps, jobToNet.get(i).periodEnd, jobIds, editTime, deleted, fj, locations, createTime, atTime,
                                    reminder != null ? reminder.onWeek : new ArrayList<Long>());
                        } else {
                            myApplication.setSync(false);
                            return;
                        }
                    }
                }
            } else {
                // 没网
                myApplication.setSync(false);
                Log.e("同步功能", "syncJob 断网了！！！");
            }
        }
    }//需要更新到本地的模板

    /**
     * Adds each outgoing template to the batch, with its breaks as maps of duration, stamps and,
     * for cross-day templates, day markers. Offline or a null batchPresenter ends the round.
     */
    private void syncFireTem() {
        if (mActivity == null) {
            return;
        }
        List<Map> listss = new ArrayList<Map>();//用于存储休息时间
        //检查网络
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isNet = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();

        if (!isNet) {
            myApplication.setSync(false);
            return;
        }
        if (myApplication.getSync()) {
            for (int t = 0; t < temToNet.size(); t++) {
                listss.clear();//每次遍历前清空上次的数据
                String jobId = temToNet.get(t).jobId;
                long startStamp = temToNet.get(t).startStamp;
                long endStamp = temToNet.get(t).endStamp;
                double rate = temToNet.get(t).rate;
                int switchs = temToNet.get(t).switchs;
                String notes = temToNet.get(t).notes;
                String templateId = temToNet.get(t).templateId;
                String templateFireId = temToNet.get(t).templateFireId;
                int deleted = temToNet.get(t).deleted;
                long editTime = temToNet.get(t).editTime;
                long createTime = temToNet.get(t).createTime;
                int isTop = temToNet.get(t).isTop;
                long lastUsedTime = temToNet.get(t).lastUsedTime;
                int isCrossDay = temToNet.get(t).isCrossDay;
                int crossDay = temToNet.get(t).crossDay;
                long time = Calendar.getInstance().getTimeInMillis() / 1000;
                long todayTimeFrom0 = UIUtils.getDayStart(time);//今日零点
                //1 把休息时间装进集合

                for (int b = 0; b < temToNet.get(t).breakTime.size(); b++) {
                    Map listd = new HashMap();
                    listd.put("durH", temToNet.get(t).breakTime.get(b).durH);
                    listd.put("durM", temToNet.get(t).breakTime.get(b).durM);

                    //上云前去掉次日的一天偏移
                    if (temToNet.get(t).breakTime.get(b).btStartNumberDay == 2) {
                        // Second-day breaks are stored locally with one day (86400 s) added, as
                        // syncLocTem does; it is taken off before upload when the stamp exceeds a
                        // day, so a second-day start of 90000 uploads as 3600.
                        if (temToNet.get(t).breakTime.get(b).btStartStamp > 1 * 24 * 60 * 60) {
                            listd.put("btStartStamp", temToNet.get(t).breakTime.get(b).btStartStamp - 1 * 24 * 60 * 60);
                        } else {
                            listd.put("btStartStamp", temToNet.get(t).breakTime.get(b).btStartStamp);
                        }
                    } else {
                        listd.put("btStartStamp", temToNet.get(t).breakTime.get(b).btStartStamp);
                    }
                    if (temToNet.get(t).breakTime.get(b).btEndNumberDay == 2) {
                        if (temToNet.get(t).breakTime.get(b).btEndStamp > 1 * 24 * 60 * 60) {
                            listd.put("btEndStamp", temToNet.get(t).breakTime.get(b).btEndStamp - 1 * 24 * 60 * 60);
                        } else {
                            listd.put("btEndStamp", temToNet.get(t).breakTime.get(b).btEndStamp);
                        }
                    } else {
                        listd.put("btEndStamp", temToNet.get(t).breakTime.get(b).btEndStamp);
                    }

                    // Day markers are only sent for cross-day templates.
                    if (isCrossDay == 1) {
                        listd.put("btStartNumberDay", temToNet.get(t).breakTime.get(b).btStartNumberDay);
                        listd.put("btEndNumberDay", temToNet.get(t).breakTime.get(b).btEndNumberDay);
                    }
                    listss.add(listd);
                }

                if (batchPresenter == null) {
                    myApplication.setSync(false);
                    return;
                }
                batchPresenter.addbatchTem(firdb, batch, userIds, templateId, templateFireId, jobId, startStamp, endStamp, rate, switchs, notes, listss, deleted, editTime, createTime, lastUsedTime, isTop, isCrossDay, crossDay);

            }
        }
    }
    /**
     * Writes downloaded templates in one transaction: inserts temAddToLocal and updates
     * temUpToLocal by templateId. Second-day break stamps get 86400 added first, the local form
     * that syncFireTem undoes, and this also changes the objects in the lists. Offline or with no
     * active round nothing is written, and an exception rolls back every row.
     */
    private void syncLocTem() {
        if (mActivity == null) {
            return;
        }
        Log.e("syncLocTem", "temAddToLocal==" + temAddToLocal.size());
        Log.e("syncLocTem", "temUpToLocal==" + temUpToLocal.size());
        //检查网络
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isNet = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
        if (!isNet) {
            return;
        }
        if (myApplication.getSync()) {
            //从云端同步模板到本地

            manager = DBManager.getIntance(mActivity);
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
                // Each template's breaks are shifted in place before being serialised to JSON.
                for (int u = 0; u < temAddToLocal.size(); u++) {
                    for (int a = 0; a < temAddToLocal.get(u).breakTime.size(); a++) {
                        if (temAddToLocal.get(u).breakTime.get(a).btStartNumberDay == 2) {
                            temAddToLocal.get(u).breakTime.get(a).btStartStamp = temAddToLocal.get(u).breakTime.get(a).btStartStamp + 86400;
                        }
                        if (temAddToLocal.get(u).breakTime.get(a).btEndNumberDay == 2) {
                            temAddToLocal.get(u).breakTime.get(a).btEndStamp = temAddToLocal.get(u).breakTime.get(a).btEndStamp + 86400;
                        }
                    }
                    String bt = GsonUtils.getInstance().toJson(temAddToLocal.get(u).breakTime);
                    ContentValues values = new ContentValues();
                    values.put("templateId", temAddToLocal.get(u).templateId);
                    values.put("jobId", temAddToLocal.get(u).jobId);
                    values.put("createTime", temAddToLocal.get(u).createTime);
                    values.put("rate", temAddToLocal.get(u).rate);
                    values.put("startStamp", temAddToLocal.get(u).startStamp);
                    values.put("endStamp", temAddToLocal.get(u).endStamp);
                    values.put("isTop", temAddToLocal.get(u).isTop);
                    values.put("lastUsedTime", temAddToLocal.get(u).lastUsedTime);
                    values.put("notes", temAddToLocal.get(u).notes);
                    values.put("switchs", temAddToLocal.get(u).switchs);
                    values.put("breakTime", bt);
                    values.put("templateFireId", temAddToLocal.get(u).templateFireId);
                    values.put("editTime", temAddToLocal.get(u).editTime);
                    values.put("deleted", temAddToLocal.get(u).deleted);
                    values.put("needSync", temAddToLocal.get(u).needSync);
                    values.put("isCrossDay", temAddToLocal.get(u).isCrossDay);
                    values.put("crossDay", temAddToLocal.get(u).crossDay);
                    Log.e("syncLocTem", "跨天:" + temAddToLocal.get(u).isCrossDay);

                    db.insert("template", null, values);//插入到template表
                    //通知更新UI
                    myApplication.setNeedUpdate(true);
                }

                for (int s = 0; s < temUpToLocal.size(); s++) {
                    for (int a = 0; a < temUpToLocal.get(s).breakTime.size(); a++) {
                        if (temUpToLocal.get(s).breakTime.get(a).btStartNumberDay == 2) {
                            temUpToLocal.get(s).breakTime.get(a).btStartStamp = temUpToLocal.get(s).breakTime.get(a).btStartStamp + 86400;
                        }
                        if (temUpToLocal.get(s).breakTime.get(a).btEndNumberDay == 2) {
                            temUpToLocal.get(s).breakTime.get(a).btEndStamp = temUpToLocal.get(s).breakTime.get(a).btEndStamp + 86400;
                        }
                    }
                    String bt = GsonUtils.getInstance().toJson(temUpToLocal.get(s).breakTime);

                    ContentValues values = new ContentValues();
                    values.put("jobId", temUpToLocal.get(s).jobId);
                    values.put("createTime", temUpToLocal.get(s).createTime);
                    values.put("rate", temUpToLocal.get(s).rate);
                    values.put("startStamp", temUpToLocal.get(s).startStamp);
                    values.put("endStamp", temUpToLocal.get(s).endStamp);
                    values.put("isTop", temUpToLocal.get(s).isTop);
                    values.put("lastUsedTime", temUpToLocal.get(s).lastUsedTime);
                    values.put("notes", temUpToLocal.get(s).notes);
                    values.put("switchs", temUpToLocal.get(s).switchs);
                    values.put("breakTime", bt);
                    values.put("templateFireId", temUpToLocal.get(s).templateFireId);
                    values.put("editTime", temUpToLocal.get(s).editTime);
                    values.put("deleted", temUpToLocal.get(s).deleted);
                    values.put("needSync", temUpToLocal.get(s).needSync);
                    values.put("isCrossDay", temUpToLocal.get(s).isCrossDay);
                    values.put("crossDay", temUpToLocal.get(s).crossDay);
                    db.update("template", values, "templateId = ?", new String[]{temUpToLocal.get(s).templateId});
                    //更新UI
                    myApplication.setNeedUpdate(true);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", android.util.Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            if (myApplication.getSync()) {
                return;
            }
        }
    }

    /**
     * Writes downloaded entries in one transaction: inserts entryAddToLocal and updates
     * entryUpToLocal by localEntryId, with breakTime and pe stored as JSON. Offline or with no
     * active round nothing is written, and an exception rolls back every row.
     */
    private void syncLocEntry() {
        if (mActivity == null) {
            return;
        }

        List<EntrysLocal> entryLists = new ArrayList<>();
        //检查网络
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isNet = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
        if (!isNet) {
            return;
        }
        if (myApplication.getSync()) {
            //从云端同步条目到本地

            manager = DBManager.getIntance(mActivity);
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
                for (int u = 0; u < entryAddToLocal.size(); u++) {
                    String bt = GsonUtils.getInstance().toJson(entryAddToLocal.get(u).breakTime);
                    String p = GsonUtils.getInstance().toJson(entryAddToLocal.get(u).pe);
                    ContentValues values = new ContentValues();
                    values.put("localEntryId", entryAddToLocal.get(u).localEntryId);
                    values.put("localJobId", entryAddToLocal.get(u).localJobId);
                    values.put("rate", entryAddToLocal.get(u).rate);
                    values.put("startStamp", entryAddToLocal.get(u).startStamp);
                    values.put("endStamp", entryAddToLocal.get(u).endStamp);
                    values.put("notes", entryAddToLocal.get(u).notes);
                    values.put("switchs", entryAddToLocal.get(u).switchs);
                    values.put("breakTime", bt);
                    values.put("editTime", entryAddToLocal.get(u).editTime);
                    values.put("createTime", entryAddToLocal.get(u).createTime);
                    values.put("deleted", entryAddToLocal.get(u).deleted);
                    values.put("needSync", entryAddToLocal.get(u).needSync);
                    values.put("isPaid", entryAddToLocal.get(u).isPaid);
                    values.put("type", entryAddToLocal.get(u).type);
                    values.put("left", entryAddToLocal.get(u).left);
                    values.put("right", entryAddToLocal.get(u).right);
                    values.put("d_switch1", entryAddToLocal.get(u).d_switch1);
                    values.put("h1", entryAddToLocal.get(u).h1);
                    values.put("rate11", entryAddToLocal.get(u).rate11);
                    values.put("d_switch2", entryAddToLocal.get(u).d_switch2);
                    values.put("h2", entryAddToLocal.get(u).h2);
                    values.put("rate22", entryAddToLocal.get(u).rate22);

                    values.put("w_switch1", entryAddToLocal.get(u).w_switch1);
                    values.put("wh1", entryAddToLocal.get(u).wh1);
                    values.put("wrate11", entryAddToLocal.get(u).wrate11);
                    values.put("w_switch2", entryAddToLocal.get(u).w_switch2);
                    values.put("wh2", entryAddToLocal.get(u).wh2);
                    values.put("wrate22", entryAddToLocal.get(u).wrate22);
                    values.put("pps", entryAddToLocal.get(u).pps);
                    values.put("pe", p);
                    values.put("fireid", entryAddToLocal.get(u).fireid);
                    db.insert("entrys", null, values);//插入到entrys表
                    //通知更新UI
                    myApplication.setNeedUpdate(true);
                }

                for (int s = 0; s < entryUpToLocal.size(); s++) {
                    String bt = GsonUtils.getInstance().toJson(entryUpToLocal.get(s).breakTime);
                    String p = GsonUtils.getInstance().toJson(entryUpToLocal.get(s).pe);

                    ContentValues values = new ContentValues();
                    values.put("localJobId", entryUpToLocal.get(s).localJobId);
                    values.put("rate", entryUpToLocal.get(s).rate);
                    values.put("startStamp", entryUpToLocal.get(s).startStamp);
                    values.put("endStamp", entryUpToLocal.get(s).endStamp);
                    values.put("notes", entryUpToLocal.get(s).notes);
                    values.put("switchs", entryUpToLocal.get(s).switchs);
                    values.put("breakTime", bt);
                    values.put("editTime", entryUpToLocal.get(s).editTime);
                    values.put("createTime", entryUpToLocal.get(s).createTime);
                    values.put("deleted", entryUpToLocal.get(s).deleted);
                    values.put("isPaid", entryUpToLocal.get(s).isPaid);
                    values.put("needSync", entryUpToLocal.get(s).needSync);
                    values.put("type", entryUpToLocal.get(s).type);
                    values.put("left", entryUpToLocal.get(s).left);
                    values.put("right", entryUpToLocal.get(s).right);
                    values.put("d_switch1", entryUpToLocal.get(s).d_switch1);
                    values.put("h1", entryUpToLocal.get(s).h1);
                    values.put("rate11", entryUpToLocal.get(s).rate11);
                    values.put("d_switch2", entryUpToLocal.get(s).d_switch2);
                    values.put("h2", entryUpToLocal.get(s).h2);
                    values.put("rate22", entryUpToLocal.get(s).rate22);

                    values.put("w_switch1", entryUpToLocal.get(s).w_switch1);
                    values.put("wh1", entryUpToLocal.get(s).wh1);
                    values.put("wrate11", entryUpToLocal.get(s).wrate11);
                    values.put("w_switch2", entryUpToLocal.get(s).w_switch2);
                    values.put("wh2", entryUpToLocal.get(s).wh2);
                    values.put("wrate22", entryUpToLocal.get(s).wrate22);
                    values.put("pps", entryUpToLocal.get(s).pps);
                    values.put("pe", p);
                    values.put("fireid", entryUpToLocal.get(s).fireid);
                    db.update("entrys", values, "localEntryId = ?", new String[]{entryUpToLocal.get(s).localEntryId});
                    //更新UI
                    myApplication.setNeedUpdate(true);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", android.util.Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            if (myApplication.getSync()) {
                return;
            }
        }
    }

    /**
     * Last download stage, started by onEntryListSuccess on a ThreadManager thread:
     * SwipeRefreshUtils.entry gets the local snapshot, entryLis and the output lists, then
     * syncDataToLF writes and uploads on the same thread. Nothing runs once the round has ended.
     */
    private class EntryRunnable implements Runnable {
        @Override
        public void run() {
            if (mActivity != null && myApplication.getSync()) {
                // 本地进行处理
                manager = DBManager.getIntance(mActivity);
                db = manager.openDb();
                SwipeRefreshUtils.entry(myEntryList, entryAddToLocal, entryUpToLocal,
                        db, manager, findEntry, entryLis, entryToNet, mActivity);

                countSync = preferToNet.size() + jobToNet.size() + jobToNet.size() + entryToNet.size() + entryToNet.size();

                syncDataToLF();
            }
        }
    }


    /**
     * Adds each outgoing entry to the batch, then decides how the round ends. With nothing to
     * write anywhere the round ends; with only local writes database2 finishes it; otherwise
     * runBatch commits the batch and onBatchSuccess or onBatchFailed follows. Offline or a null
     * batchPresenter ends the round.
     */
    private void syncFireEntry() {
        if (mActivity == null) {
            return;
        }
        boolean isNetworkAvailable = false;
        List<Map> list = new ArrayList<>();

        //查看网络是否可用
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            isNetworkAvailable = networkInfo.isConnectedOrConnecting();
        }
        if (!isNetworkAvailable) {
            myApplication.setSync(false);
            return;
        }
        if (myApplication.getSync()) {
            //把从sqlite与firebase的Entry离线数据同步至firebase和sqlite
            Log.e("同步功能", "syncEntry entryToNet= " + entryToNet.size());
            for (int i = 0; i < entryToNet.size(); i++) {
                list.clear();
                String myjobId = entryToNet.get(i).jobId;
                long Enstart = entryToNet.get(i).startStamp;
                long Enstop = entryToNet.get(i).endStamp;
                double Enrate = entryToNet.get(i).rate;
                int Enst = entryToNet.get(i).switchs;
                String Ennotes = entryToNet.get(i).notes;
                String Enid = entryToNet.get(i).entryId;
                String EnFid = entryToNet.get(i).FireEntryId;
                int EnDel = entryToNet.get(i).deleted;
                long EnUpd = entryToNet.get(i).editTime;
                long EnCrt = entryToNet.get(i).createTime;
                int isPaid = entryToNet.get(i).isPaid;

                // A null timeRound is sent as a default TimeR; the two overtime objects must be
                // present.
                TimeR round = entryToNet.get(i).timeRound != null ? entryToNet.get(i).timeRound : new TimeR();
                int roundType = round.type;
                int leftTime = round.left;
                int rightTime = round.right;

                int daily_overtime_sw1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
                double daily_overtime_hou1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.hour;
                double daily_overtime_rat1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.rate;

                int daily_overtime_sw2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
                double daily_overtime_hou2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.hour;
                double daily_overtime_rat2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.rate;

                int weekly_overtime_sw1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                double weekly_overtime_hou1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
                double weekly_overtime_rat1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;

                int weekly_overtime_sw2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                double weekly_overtime_hou2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
                double weekly_overtime_rat2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;
                int pay_period = entryToNet.get(i).payPeriod;

                //把breaktime单个对象封装为map数组
                for (int j = 0; j < entryToNet.get(i).breakTime.size(); j++) {
                    Map<String, Object> breakmap = new HashMap<>();
                    int BTdH = entryToNet.get(i).breakTime.get(j).durH;
                    int BTdM = entryToNet.get(i).breakTime.get(j).durM;
                    long BTstart = entryToNet.get(i).breakTime.get(j).btStartStamp;
                    long BTstop = entryToNet.get(i).breakTime.get(j).btEndStamp;
                    breakmap.put("durH", BTdH);
                    breakmap.put("durM", BTdM);
                    breakmap.put("btStartStamp", BTstart);
                    breakmap.put("btEndStamp", BTstop);
                    list.add(breakmap);
                }
                if (batchPresenter == null) {
                    myApplication.setSync(false);
                    return;
                } else {
                    batchPresenter.addbatchEntry(firdb, batch, userIds, myjobId, Enstart, Enstop, Enrate, Enst, Ennotes, list,
                            Enid, EnDel, EnUpd, roundType, leftTime, rightTime,
                            daily_overtime_sw1, daily_overtime_hou1, daily_overtime_rat1, daily_overtime_sw2, daily_overtime_hou2, daily_overtime_rat2,
                            weekly_overtime_sw1, weekly_overtime_hou1, weekly_overtime_rat1, weekly_overtime_sw2, weekly_overtime_hou2, weekly_overtime_rat2,
                            pay_period,entryToNet.get(i).periodEnd,EnFid,EnCrt,isPaid);
                }
            }
            // preferToLocalEf is part of this check, so applying downloaded preferences alone
            // still counts as local work and reaches database2.
            if (myApplication.getSync()) {
                if (myApplication.preferToLocalEf == 0 && jobAddToLocal.size() == 0 && jobUpToLocal.size() == 0
                        && entryAddToLocal.size() == 0 && entryUpToLocal.size() == 0 && temAddToLocal.size() == 0
                        && temUpToLocal.size() == 0 && preferToNet.size() == 0 && jobToNet.size() == 0 && entryToNet.size() == 0
                        && temToNet.size() == 0) {
                    Log.e("SyncService", "没有任何东西需要同步");
                    myApplication.setSync(false);
                    return;
                } else {
                    //队列中没有数据，但是Data database要更新
                    if (preferToNet.size() == 0 && jobToNet.size() == 0 && entryToNet.size() == 0
                            && temToNet.size() == 0) {
                        Log.e("SyncService", "没有数据toNet只有toLocal");
                        handler.sendEmptyMessage(database2);
                    } else {
                        if (batchPresenter != null) {
                            batchPresenter.runBatch(batch);
                        } else {
                            myApplication.setSync(false);
                            return;
                        }
                    }
                }
            }
        }
    }

    //同步设置的12/24小时制
    private void get12_24timeFormat() {
        // Mirrors the system TIME_12_24 setting: "24" stores 0, "12" or no value stores 1, and any
        // other value leaves the stored format unchanged.
        if (mActivity != null) {
            String timeFormat = Settings.System.getString(mActivity.getContentResolver(), Settings.System.TIME_12_24);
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
    }

    // ------------地理围栏相关代码------------

    //生成地理围栏
    private void addGeoListA(String GeoId, double latitude, double longitude, float radius, String id, String name) {
        // Arrival fence: fires on enter and on dwell after a 5000 ms loitering delay, never
        // expires, and uses jobId plus "a" as request id, the id syncToLocJob queues for removal.
        Geofence mGeofence = new Geofence.Builder()
                .setRequestId(GeoId)
                .setCircularRegion(
                        latitude,
                        longitude,
                        radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();
        addgeofencingA(id, name, mGeofence);
    }

    private void addGeoListL(String GeoId, double latitude, double longitude, float radius, String id, String name) {
        // Leave fence: fires on exit, with jobId plus "l" as request id.
        Geofence mGeofence = new Geofence.Builder()
                .setRequestId(GeoId)
                .setCircularRegion(
                        latitude,
                        longitude,
                        radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        addgeofencingL(id, name, mGeofence);
    }

    //添加启动Geofence服务的方法
    private void addgeofencingL(String id, String name, Geofence mGeofence) {
        // The fence is only registered when the permission check passes, otherwise nothing
        // happens; the result is only logged.
        if (checkPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestL(mGeofence), getGeofencePendingIntent(id, name))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.e("Main", "地理围栏服务开启Main_Success!");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e("Main", "add fail");
                        }
                    });
        }
    }

    private void addgeofencingA(String id, String name, Geofence mGeofence) {
        // Same as addgeofencingL, with the arrival request.
        if (checkPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestA(mGeofence), getGeofencePendingIntent(id, name))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.e("Main", "地理围栏服务开启MainActivity_Suceess!");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e("Main", "add fail");
                        }
                    });
        }
    }

    private boolean checkPermission() {
        // Above Android 9 the check uses the Constant.LOCATIONMore set, on older versions
        // Constant.LOCATION.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return PermissionManager.checkPermission(mActivity, Constant.LOCATIONMore);
        } else {
            return PermissionManager.checkPermission(mActivity, Constant.LOCATION);
        }
    }

    private GeofencingRequest getGeofencingRequestA(Geofence mGeofence) {
        //Gets a GeofencingRequest.Builder for Geofence creation
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // no initial trigger when the geofence is added
        builder.setInitialTrigger(0);
        builder.addGeofence(mGeofence);
        return builder.build();
    }

    /**
     * Same request as getGeofencingRequestA, with no initial trigger.
     */
    private GeofencingRequest getGeofencingRequestL(Geofence mGeofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(0);
        builder.addGeofence(mGeofence);
        return builder.build();
    }

    //GeofenceBroadcastReceiver Intent
    private PendingIntent getGeofencePendingIntent(String id, String name) {
        // Builds the broadcast to GeofenceBroadcastReceiver with job id, name and reminder id as
        // extras; the receiver must read the key notiicationId as spelled. The reminder id is the
        // request code, so a job's arrival and leave fences share one PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes its extras. notificationid is overwritten as a side
        // effect.
        if (mActivity != null) {
            notificationid = UIUtils.getReminderId(id);
            Intent intent = new Intent(mActivity, GeofenceBroadcastReceiver.class);
            intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
            intent.putExtra("jobid", id);
            intent.putExtra("jobName", name);
            intent.putExtra("notiicationId", notificationid);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // From Android 12 a PendingIntent must declare its mutability; geofencing fills in the
            // event data, so it is mutable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                geofencePendingIntent = PendingIntent.getBroadcast(mActivity, notificationid, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT |
                                PendingIntent.FLAG_MUTABLE);
            } else {
                geofencePendingIntent = PendingIntent.getBroadcast(mActivity, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            return geofencePendingIntent;
        }
        return null;
    }

    /**
     * Removes every fence in geoDeleteId; listeners registered with the activity are removed when
     * it stops.
     */
    private void deleteGeofence() {
        if (mActivity != null) {
            geofencingClient.removeGeofences(geoDeleteId)
                    .addOnSuccessListener(mActivity, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.e("Main", "地理围栏服务Main_delete_success!");
                        }
                    })
                    .addOnFailureListener(mActivity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    });
        }
    }

    /**
     * Caches the system NotificationManager on first use; returns null when detached.
     */
    private NotificationManager getNotificationManager() {
        if (mActivity != null) {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return mNotificationManager;
        }
        return null;
    }

    //---------------多表读取数据方法-----------
    private void readMultiData() {
        List<File> files;
        HorizonClockBean ci;
        // Rebuilds multiCiList from every file in multiPath; a directory without files leaves it
        // empty.
        if (multiCiList != null) {
            multiCiList.clear();
        }
        files = CacheUtils.getFilesAll(multiPath);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                ci = new HorizonClockBean();
                ci = readMultiFile(files.get(i));
                multiCiList.add(ci);
            }
        }
    }

    /**
     * Parses one file as a HorizonClockBean; a missing or unreadable file gives an empty bean.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean ci = new HorizonClockBean();
        if (file.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(file);
                if (reader != null) {
                    Type type = new TypeToken<HorizonClockBean>() {
                    }.getType();
                    try {
                        ci = GsonUtils.getInstance().fromJson(reader, type);
                    } finally {
                        reader.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return ci;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entries;
    }

    /**
     * A failed download ends the round.
     */
    @Override
    public void onEntryListFailed(String message) {
        myApplication.setSync(false);
    }

    @Override
    public void onJobListFailed(String message) {
        myApplication.setSync(false);
    }

    @Override
    public void onGetPreferFail(String message) {
        myApplication.setSync(false);
    }

    @Override
    public void onTemplateListFailed(String message) {
        myApplication.setSync(false);
    }

    /**
     * onPostExecute runs on the main thread: it rebuilds the list from entrysMessaLis and updates
     * the filter dots and the sort label.
     */
    class AsyncTaskInit extends AsyncTask {

        /**
         * No background work; the task only serves to run onPostExecute on the main thread after
         * execute().
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            //获取本地数据
            getLocalEntrysSucess(entrysMessaLis);
            Log.e("litingEf", "myApplication.getClickStatus()= " + myApplication.getClickStatus());
            //onPostExecute在doInBackground处理完成后执行 ，直接在此处初始化控件数据，刷新到sortadapter中实时显示；
            //设置过滤条件红点是否显示
            if (preferences.getInt("clickStatus", 0) == 1) {
                // filte_red2 marks merged mode and filte_red1 an active filter.
                filte_red2.setVisibility(View.VISIBLE);
            } else {
                filte_red2.setVisibility(View.GONE);
            }

            if (myApplication.isFilterStatus) {
                filte_red1.setVisibility(View.VISIBLE);
            } else {
                filte_red1.setVisibility(View.GONE);
            }
            rules = preferences.getInt("CurrentPositionEsLeft", 0);
            Log.e("sortRules", "sortRules= " + preferences.getInt("CurrentPositionEsLeft", 0));
            if (rules == 0) {
                sortRules.setText("D");
            } else if (rules == 1) {
                sortRules.setText("W");
            } else if (rules == 2) {
                sortRules.setText("M");
            } else if (rules == 3) {
                sortRules.setText("JB");
            } else if (rules == 4) {
                sortRules.setText("PP");
            }
            // In pay-period grouping entryList is re-sorted by peComparator, keeping time order
            // within a period.
            if (entrysMessaLis.size() != 0) {
                if (rules == 4) {
                    Collections.sort(entryList, peComparator);
                }
            }
            //更新本地显示
            getData();
            // The spacer row is appended when the list ends with a normal row.
            if (entryList.size() - 1 >= 0) {
                if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                    Entrys entrys = new Entrys();
                    entrys.setSelectItem(false);
                    entrys.setItemType(Entrys.item_type_empty_bottom);
                    entryList.add(entrys);
                }
            }
            entriesSortAdapter.notifyDataSetChanged();

            if (mActivity != null) {
                mActivity.dismissLoadDialog();
            }

            // Taps are accepted again only now that entryList is complete and shown.
            canClick = true;
            MainActivity.entryCanClick = true;

            // A reload caused by a delete also closes the multi-select bar.
            if (isDelete) {
                //删除完毕后关闭多选
                mActivity.closeNewMulSelect();
                isDelete = false;
            }
        }
    }

    /**
     * Reads the list data from SQLite on a ThreadManager thread and ends by sending database_lis.
     * It clears the shared lists, loads the jobs to show and every non-deleted entry, rebuilding
     * each entry's rounding and overtime objects from flat columns and its breaks and pay-period
     * ends from JSON, then applies filterEntry.
     */
    private class GetEntryRunnable implements Runnable {
        @Override
        public void run() {
            if (myjoblis1 != null) {
                myjoblis1.clear();
            } else {
                myjoblis1 = new ArrayList<>();
            }
            if (entrysMessaLis != null) {
                entrysMessaLis.clear();
            } else {
                entrysMessaLis = new ArrayList<>();
            }
            if (myEntrylis != null) {
                myEntrylis.clear();
            } else {
                myEntrylis = new ArrayList<>();
            }
            if (entryListAll != null) {
                entryListAll.clear();
            } else {
                entryListAll = new ArrayList<>();
            }
            manager = DBManager.getIntance(mActivity);
            db = manager.openDb();
            Cursor cursor = db.query("entrys", null, "deleted=?", new String[]{String.valueOf(0)}, null, null, null);
            //查询job数据库
            Cursor cursor2 = db.query("job", null, "deleted=?", new String[]{String.valueOf(0)}, null, null, null);
            // Counted before any job filtering, for the new-entry button.
            jobCount = cursor2.getCount();


            try {
                // With nofilterJob every job is shown and also becomes the job filter; otherwise a
                // non-empty job filter is used, and an empty one falls back to every job.
                if (myApplication.nofilterJob) {
                    while (cursor2.moveToNext()) {
                        Log.e("GetEntryRunnable", "cursor2.size= " + cursor2.getCount());
                        JobLocal entrysMess = new JobLocal();
                        entrysMess.jobId = cursor2.getString(cursor2.getColumnIndex("jobId"));
                        entrysMess.jobName = cursor2.getString(cursor2.getColumnIndex("jobName"));
                        myjoblis1.add(entrysMess);
                    }
                    if (myApplication.mfilterJobCount != null) {
                        myApplication.mfilterJobCount.clear();
                    } else {
                        myApplication.mfilterJobCount = new ArrayList<>();
                    }
                    myApplication.mfilterJobCount.addAll(myjoblis1);
                } else {
                    if (myApplication.mfilterJobCount.size() > 0) {
                        myjoblis1.addAll(myApplication.mfilterJobCount);
                    } else {
                        while (cursor2.moveToNext()) {
                            Log.e("GetEntryRunnable", "cursor2.size= " + cursor2.getCount());
                            JobLocal entrysMess = new JobLocal();
                            entrysMess.jobId = cursor2.getString(cursor2.getColumnIndex("jobId"));
                            entrysMess.jobName = cursor2.getString(cursor2.getColumnIndex("jobName"));
                            myjoblis1.add(entrysMess);
                        }
                    }
                }

                while (cursor.moveToNext()) {
                    Log.e("GetEntryRunnable", "cursor.size= " + cursor.getCount());
                    Entrys entrysObs = new Entrys();
                    entrysObs.entryId = cursor.getString(cursor.getColumnIndex("localEntryId"));
                    entrysObs.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                    entrysObs.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    entrysObs.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                    entrysObs.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                    entrysObs.notes = cursor.getString(cursor.getColumnIndex("notes"));
                    entrysObs.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                    String breakTimeStr = cursor.getString(cursor.getColumnIndex("breakTime"));
                    entrysObs.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    entrysObs.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));
                    entrysObs.isPaid = cursor.getInt(cursor.getColumnIndex("isPaid"));

                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    int left = cursor.getInt(cursor.getColumnIndex("left"));
                    int right = cursor.getInt(cursor.getColumnIndex("right"));

                    int d1Switch = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                    double d1Rate = cursor.getDouble(cursor.getColumnIndex("rate11"));
                    double d1H = cursor.getDouble(cursor.getColumnIndex("h1"));

                    int d2Switch = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                    double d2Rate = cursor.getDouble(cursor.getColumnIndex("rate22"));
                    double d2H = cursor.getDouble(cursor.getColumnIndex("h2"));

                    int w1Switch = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                    double w1Rate = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                    double w1H = cursor.getDouble(cursor.getColumnIndex("wh1"));

                    int w2Switch = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                    double w2Rate = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                    double w2H = cursor.getDouble(cursor.getColumnIndex("wh2"));
                    entrysObs.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

                    // Every entry read here gets non-null timeRound, dailyOvertime and
                    // weeklyOvertime objects, which copyEntry and the overtime code dereference.
                    TimeR timeR = new TimeR();
                    timeR.type = type;
                    timeR.right = right;
                    timeR.left = left;

                    DailyAlls dailyAlls = new DailyAlls();
                    Dailys dailys = new Dailys();
                    dailys.switchs = d1Switch;
                    dailys.hour = d1H;
                    dailys.rate = d1Rate;

                    Dailys dailys2 = new Dailys();
                    dailys2.switchs = d2Switch;
                    dailys2.hour = d2H;
                    dailys2.rate = d2Rate;

                    dailyAlls.dailyOvertime1 = dailys;
                    dailyAlls.dailyOvertime2 = dailys2;
                    WeeklyAlls weeklyAlls = new WeeklyAlls();
                    Weeklys w1 = new Weeklys();
                    w1.switchs = w1Switch;
                    w1.hour = w1H;
                    w1.rate = w1Rate;
                    Weeklys w2 = new Weeklys();
                    w2.switchs = w2Switch;
                    w2.hour = w2H;
                    w2.rate = w2Rate;

                    weeklyAlls.weeklyOvertime1 = w1;
                    weeklyAlls.weeklyOvertime2 = w2;

                    entrysObs.timeRound = timeR;
                    entrysObs.dailyOvertime = dailyAlls;
                    entrysObs.weeklyOvertime = weeklyAlls;

                    entrysObs.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                    String periodEndStr = cursor.getString(cursor.getColumnIndex("pe"));
                    // periodEnd and breakTime always start as new lists, so no two rows share them
                    // at this point.
                    entrysObs.periodEnd = new ArrayList<>();
                    if (entrysObs.periodEnd != null) {
                        entrysObs.periodEnd.clear();
                    }
                    entrysObs.periodEnd.addAll(getSqPe(periodEndStr));

                    entrysObs.breakTime = new ArrayList<>();
                    if (entrysObs.breakTime != null) {
                        entrysObs.breakTime.clear();
                    }
                    entrysObs.breakTime.addAll(getSqbt(breakTimeStr));

                    entryListAll.add(entrysObs);
                }
            } catch (Exception e) {
                // A failed read still filters what was read and sends database_lis; the loading
                // dialog and entryCanClick are released here as well.
                Log.e("TAG", "出错l:" + e.toString());
                MainActivity.entryCanClick = true;
                if (mActivity != null) {
                    mActivity.dismissLoadDialog();
                }
            } finally {
                cursor.close();
                cursor2.close();
            }

            manager.CloseDb(db);

            // Set by copyEntry; RateStarUtils receives the full, unfiltered list.
            if (MainActivity.addNewEntry) {
                RateStarUtils.entryJudgeTime(getActivity(), entryListAll, editor);
            }
            // filterEntry appends to entrysMessaLis and myEntrylis, which were cleared at the top
            // of this run.
            filterEntry(myjoblis1, entryListAll);
            Log.e("GetEntryRunnable", "entryListAll.size= " + entryListAll.size());
            handler.sendEmptyMessage(database_lis);
        }
    }

    /**
     * Re-sorts or regroups entryList on a ThreadManager thread after a sort change, then sends
     * 113. Comparator directions follow sortPo, and the final rebuild decides the result: switchPo
     * 0 rebuilds single rows from fresh copies of myEntrylis sorted by time, then by pay period
     * for rule 4; switchPo 1 rebuilds merged rows through getMergeData. An exception only closes
     * the loading dialog.
     */
    private class updateThreeSortRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (rules == 3) {
                    getMergeData();
                } else if (switchPo == 1) {
                    getMergeData();
                }
                if (rules == 4) {
                    Collections.sort(entryList, peComparator);
                } else {
                    Collections.sort(entryList, mComparator);
                }
                // The direction is set on both comparators before the final rebuild, so that
                // rebuild follows it.
                if (sortPo == 0) {
                    Log.e("kokolili", "sortPo= " + sortPo);
                    mComparator.setSortRule(false);
                    peComparator.setSortRule(false);
                    Log.e("kokolili", "switch:" + switchPo);
                    if (switchPo == 1) {
                        getMergeData();
                    } else {
                        Collections.sort(entryList, mComparator);
                        if (rules == 4) {
                            Collections.sort(entryList, peComparator);
                        }
                    }
                } else if (sortPo == 1) {
                    Log.e("kokolili", "sortPo2= " + sortPo);
                    mComparator.setSortRule(true);
                    peComparator.setSortRule(true);
                    if (switchPo == 1) {
                        getMergeData();
                    } else {
                        Collections.sort(entryList, mComparator);
                        if (rules == 4) {
                            Collections.sort(entryList, peComparator);
                        }
                    }
                }
                // Single rows are rebuilt from fresh copies, so selection and merge state from the
                // previous list is dropped.
                if (switchPo == 0) {
                    if (entryList != null) {
                        entryList.clear();
                    } else {
                        entryList = new ArrayList<>();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entriesSortAdapter.notifyDataSetChanged();
                        }
                    });
                    entryList.addAll(getLocalEntryParent());
                    Collections.sort(entryList, mComparator);
                    if (rules == 4) {
                        Collections.sort(entryList, peComparator);
                    }
                    if (entryList.size() - 1 >= 0) {
                        if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                            Entrys entrys = new Entrys();
                            entrys.setSelectItem(false);
                            entrys.setItemType(Entrys.item_type_empty_bottom);
                            entryList.add(entrys);
                        }
                    }
                } else if (switchPo == 1) {
                    getMergeData();
                }
                // 113 is database_lis2, handled on the handler's thread.
                Message message = handler.obtainMessage();
                message.what = 113;
                handler.sendMessage(message);
            } catch (Exception e) {
                Log.e("TAG", "出错 关闭loading:" + e.toString());
                if (mActivity != null) {
                    mActivity.dismissLoadDialog();
                }
            }
        }
    }
}
