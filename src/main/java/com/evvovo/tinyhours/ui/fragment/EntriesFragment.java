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

/**
 * Fragment that lists entries and acts as the view for several presenters and for pull-to-refresh.
 * Delayed flag resets, sync completion and dialog changes are routed through the handler at the
 * bottom.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener,
        EntryListView, JobListView, PreferenceView, DelPreferenceView,
        BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {
    public View mView;
    public RecyclerView recyclerView;
    public SharedPreferences.Editor editor;
    public File transactionFile;

    private RelativeLayout en_tips_layout;

    private LinearLayout entry_all_layout;

    private RelativeLayout parent_title_layout;

    private ImageView ov_sort_btn;

    private ImageView filter_btn;

    private RelativeLayout multi_filter;

    private TextView skip_filter;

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

    private TextView sortRules;//排序规则

    private View can_change_line2, can_change_line3;

    private RelativeLayout selected_layout;

    private LinearLayout empty_layout;

    private View empty1, empty2, empty3;

    private LinearLayout empty_filter_text_layout;

    private TextView empty_text;

    private ImageView ee_img;
    private SortView sortView;

    private static final int detailClickm = 1409;
    private boolean detailclick = false;
    private boolean duodianC = false;

    private static final int refresh = 6407;

    private static final int chongtu = 1039;
    private boolean isRunning=false;

    private View sortView_trans;
    private View filterView_trans;

    private FilterView filterView;
    private FilterJobView filterJobView;
    private FilterDateView filterDateView;

    private boolean showSortView = false;
    private boolean showFilterView = false;

    private int rules = 0;

    private boolean entryLimit = false;

    private ReviewManager reviewManager;

    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;

    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;

    private NotificationManager mNotificationManager;


    ProgressDialog progressDialog;

    private WriteBatch batch;
    private BatchPresenter batchPresenter;
    private Entrys copyEntry;
    private SQLiteDatabase db;
    private File delClockInFile;
    private deleteDialog delDialog;
    private DelPreferencePresenter delpreferencePresenter;
    private EntriesSortAdapter entriesSortAdapter;
    private EntryListPresenter entryListPresenter;
    private EntryRunnable entryRunnable;
    private FirebaseFirestore firdb;
    private GetEntryRunnable getEntryRunnable;
    private JobListPresenter jobListPresenter;
    private JobRunnable jobRunnable;
    private MainActivity mActivity;
    private BtTimeComparator mBtComparator;
    private TimeComparator mComparator;
    private TimeComparator2 mComparator2;
    private ClickTitleItemDecoration mDecoration;
    private TranslateAnimation mIntoSlide;
    private TranslateAnimation mLRHide;
    private TranslateAnimation mLRShow;
    private PopupWindow mPopWindow;
    private TranslateAnimation mRLHide;
    private TranslateAnimation mRLShow;
    private SwipeRefreshLayout mSwipFresh;
    private DBManager manager;
    private MyRunnable myRunnable;
    private PeComparator peComparator;
    private PendingIntent pi;
    private PreferRunnable prefRunnable;
    private PreferencePresenter preferencePresenter;
    private SharedPreferences preferences;
    private File preferfile;
    private StartTimeComparator startTimeComparator;
    private TemplateListPresenter temListPresenter;
    private TemRunnable temRunnable;
    private updateThreeSortRunnable updateThreeSortRunnable;

    private List<Entrys> entryListAll = new ArrayList<>();
    private ArrayList<Entrys> entryList = new ArrayList<>();
    private List<Entrys> entrysParent = new ArrayList<>();
    private List<Entrys> entrysMessaLis = new ArrayList<>();
    private List<Entrys> entryMergeList = new ArrayList<>();
    private List<Entrys> csvList = new ArrayList<>();
    private MyApplication myApplication = MyApplication.getInstance();
    private int sortPo = 0;
    private int switchPo = 0;
    private String useremail = "";
    private boolean isDelete = false;
    private int weekPo = 0;
    private int currency = 5;
    private boolean entryChange = false;
    private List<JobLocal> myjoblis1 = new ArrayList<>();
    private List<Entrys> myEntrylis = new ArrayList<>();
    private List<String> delEntrylis = new ArrayList<>();
    private int judgeStarCount = 0;
    private int entryCount = 0;
    private String longClickId = "";
    private String multiPath = "";
    private boolean findEntry = false;
    private boolean findJob = false;
    private boolean findTem = false;
    private LocalPreference myPrefer = new LocalPreference();
    private String userIds = "";
    private long syncTime = 0L;
    private List<JobLocal> myJobList = new ArrayList<>();
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    private List<Template> myTemList = new ArrayList<>();
    private List<Preference> preferLis = new ArrayList<>();
    private List<Entrys> entryLis = new ArrayList<>();
    private List<Template> temLis = new ArrayList<>();
    private List<Jobs> jobLis = new ArrayList<>();
    private List<Entrys> entryToNet = new ArrayList<>();
    private List<Template> temToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();
    private List<Template> temAddToLocal = new ArrayList<>();
    private List<Template> temUpToLocal = new ArrayList<>();
    private List<String> geoDeleteId = new ArrayList<>();
    private boolean multiDelFind = false;
    /**
     * Starting values for the notification counters. They are kept as given.
     */
    private int notificationid = 105;
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private int notifyids = 0;
    private int countSync = 0;
    private boolean refreshC = false;
    private int jobCount = 0;


    @Override
    protected void initView(View view) {
        Log.e("entryFragment", "onCreateView");
        mView = view;
        // greenrobot EventBus throws if the same subscriber registers twice. This check lets
        // initView run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("entryFragment", "onStart");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("entryFragment", "onActivityCreated");
        translateAnimation();
        HorisonAnimation();

        // The loading dialog shown here is dismissed later by the database_lis2 or database2
        // messages.
        if (mActivity != null) {
            mActivity.showLoadDialog();
        }
        // The UI helpers must run in this order. initBlackView, initListener and initList touch
        // views such as mSwipFresh that only exist after initView() has bound them.
        initView();
        initBlackView();
        initListener();
        initList();
    }


    private void initBlackView() {

        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        // Subscribe.txt lives in the app-specific external "TinyHours" folder, so no storage
        // permission is involved.
        transactionFile = new File(getActivity().getExternalFilesDir("TinyHours"), "Subscribe.txt");
        editor = preferences.edit();

        userIds = preferences.getString("userId", "");
        // Pull-to-refresh is enabled only when a non-empty userId is stored. With no user, or an
        // empty id, swiping does nothing.
        if (userIds != null && userIds.length() > 0) {
            mSwipFresh.setEnabled(true);
        } else {
            mSwipFresh.setEnabled(false);
        }

        // The stored theme value is 1 for light, 2 for dark and 0 for following the system. A
        // missing key reads as 0.
        int ut = preferences.getInt(myApplication.black_theme, 0);

        myApplication.light_dark = ut;

        Log.e("fgDark", "initBlackViewHidden po= " + ut);

        if (myApplication.light_dark == 1) {
            initNormal();
        } else if (myApplication.light_dark == 2) {
            initBlack();
        } else if (myApplication.light_dark == 0) {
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
                // An undefined night mode applies neither palette, so the views keep their layout
                // defaults.
                default:
                    break;
            }
        }

    }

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
     * Reassigns the shared manager and db fields before handing them to SwipeRefreshUtils. The
     * other runnables write the same fields, so the values seen here are the ones set last. The
     * sync step is skipped when the fragment has no activity.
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
     * Same pattern as JobRunnable, but for templates. It is skipped when the fragment has no
     * activity.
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
     * Reloads the local preference into myPrefer before passing it on, so the sync always works
     * from the stored values rather than an earlier copy.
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
     * Counts only templates whose deleted column is "0" and stores the result in temCount. The
     * cursor is closed before the database so the count is read first. Unlike the runnables above,
     * this one has no mActivity check.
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
     * All message codes, including detailClickm, refresh and chongtu declared above, share the
     * single switch in handler. Every value must stay distinct, or one case would take another's
     * messages.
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

    private boolean canClick = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case EN_START_CLOCK:
                    // Each case first drops any queued copies of its own code. Repeated posts of
                    // the same code therefore collapse into one handling, though a copy posted
                    // while the case runs is kept.
                    removeMessages(EN_START_CLOCK);
                    mActivity.setUpClockInDialog();

                    break;
                case EN_STOP_CLOCK:
                    removeMessages(EN_STOP_CLOCK);
                    mActivity.setUpClockOutDialog();
                    break;

                case database_lis:

                    // A burst of database_lis messages starts at most one AsyncTaskInit. The
                    // isChongTu flag blocks new runs, and each message cancels and re-posts the
                    // chongtu reset, so the flag clears only after 500 ms with no further
                    // database_lis. Nothing happens unless isRunning is set.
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

                case chongtu:

                    // Ends the window set under database_lis. Another AsyncTaskInit can start only
                    // after this has run.
                    removeMessages(chongtu);

                    myApplication.isChongTu = false;

                    break;

                case database_lis2:

                    removeMessages(database_lis2);
                    Log.e("fiooo", "database_lis2");

                    // The adapter refresh and the dialog dismissal are run through the activity's
                    // UI thread. canClick is set back to true right away, without waiting for that
                    // runnable.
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


                case multi_delete:

                    // Unlike the other cases, this one removes no queued duplicates. Each
                    // multi_delete message starts its own GetEntryRunnable on the thread pool.
                    // isDelete and the update flag are set before the runnable is queued.
                    isDelete = true;

                    myApplication.setNeedUpdate(true);
                    getEntryRunnable = new GetEntryRunnable();
                    ThreadManager.getInstance().exeute(getEntryRunnable);
                    break;

                case database2:
                    // store the finished sync time and tell subscribers that syncing is done
                    removeMessages(database2);
                    myApplication.preferToLocalEf = 0;
                    // Copies the stored "synCurtime" into "syncTime". If "synCurtime" was never
                    // written, 0 is stored. commit() writes synchronously, so readers of
                    // "syncTime" see the new value once the events below are delivered.
                    syncTime = preferences.getLong("synCurtime", 0);
                    editor.putLong("syncTime", syncTime);
                    editor.commit();

                    EventBus.getDefault().post(new StringEvents("sync"));
                    // Runs only after the plain "sync" event has been posted. The current job id
                    // is cleared and committed before "syncMulti" goes out, so its subscribers
                    // read the empty id.
                    if (multiDelFind) {
                        multiDelFind = false;
                        editor.putString("currentJobId", "");
                        editor.commit();
                        EventBus.getDefault().post(new StringEvents("syncMulti"));
                    }

                    // The sync flag is cleared only after both events are posted, so subscribers
                    // still see getSync() as true while handling them.
                    myApplication.setSync(false);
                    if (mActivity != null) {
                        mActivity.dismissLoadDialog();

                    }


                    Log.e("efdatabase2", "同步成功时间 = " + UIUtils.timeStampToString(syncTime + "", "MMM dd, yyyy HH:mm:ss"));
                    Log.e("efdatabase2", "myApplication.getSync = " + myApplication.getSync());

                    break;

                // The following cases only reset a flag. Each flag stays set until its message is
                // handled, so the delay chosen by the sender sets how long the guard lasts.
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

                case statusbarColor:

                    removeMessages(statusbarColor);

                    // The status bar is recoloured only in light mode (1), or in follow-system
                    // mode (0) when the system reports not-night. Dark mode and an undefined night
                    // setting leave it as it is.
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

                case duoxan:

                    // Opens PdfActivity only while the fragment holds an activity. Otherwise the
                    // message is ignored, and it has no removeMessages call.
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

}
