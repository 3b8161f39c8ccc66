/*
 * Lists the user's jobs from the local SQLite job table, splits them into "On the Clock" and "Off
 * the Clock" sections when per-job clock-in files exist, and updates each clocked-in row's elapsed
 * time and pay every second. Loading runs on a ThreadManager thread and ends by posting to
 * mhandler, which also runs the tick, the tap and refresh guards, and the final step of a sync. A
 * pull to refresh starts a Firestore sync as a chain. Each presenter callback copies the fetched
 * records into a field list and starts a runnable, which compares them through SwipeRefreshUtils
 * and hands on the next presenter. The entry stage ends in syncDataToLF, which writes local
 * changes in SQLite transactions, reschedules alarms and geofences, and queues uploads into one
 * WriteBatch. The flag behind myApplication.getSync() is set when a sync starts, checked by every
 * stage and cleared by any failure, so SyncData starts no second sync while one is running.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.evvovo.tinyhours.adapter.JobListAdapter;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.beans.response.timeReminder;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.AlarmReceiver;
import com.evvovo.tinyhours.ui.activity.GeofenceBroadcastReceiver;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.SwipeRefreshUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.SpacesVerticalLastItemDecoration;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the callback interfaces of six presenters, so this one instance receives every stage
 * of the sync chain as well as click and swipe-refresh events. Most state lives in fields shared
 * between mhandler and the runnables handed to ThreadManager, so the order of the chain matters:
 * each stage reads lists that the previous one filled.
 */
public class JobListFragment extends Fragment implements View.OnClickListener, EntryListView, JobListView, PreferenceView,
        DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Codes for the what field of messages sent to mhandler; each value selects one case of its
     * switch, so they only have to differ from each other.
     */
    private static final int update_clockIn = 909;
    private static final int search_animal = 749;
    private static final int job_clockAt = 910;
    private static final int refresh = 6607;
    private static final int duodianm = 46056;
    private static final int detailClickm = 20780;
    private static final int database_list = 165;
    private static final int database2 = 7650;
    private TextView job_list_na;
    private View job_fg_line1;
    private View job_fg_line2;
    private ImageView job_ov_back_img;
    private RelativeLayout fromOVLayout;
    private LinearLayout fromOVX;
    private RelativeLayout jobList_normal_layout;
    private RelativeLayout tips_layout;
    private RecyclerView jobListRv;
    private SwipeRefreshLayout mSwipFresh;
    private ImageView add_new_job;
    private LinearLayout tips_x;
    private LinearLayout job_fg_parent;
    private LinearLayoutManager linearLayoutManager;
    private JobListAdapter jobListAdapter;
    private PinyinComparator mComparator;
    private BtTimeComparator mBtComparator;
    private Animation mHideAction;
    private MyRunnable2 runnable2;
    private SpacesVerticalLastItemDecoration mDecoration;
    /**
     * Refresh guard: set when onRefresh starts a sync and cleared by the refresh message ten
     * seconds later, so pulls within that window do nothing beyond hiding the spinner.
     */
    private boolean refreshC = false;
    /**
     * MyRunnable2 adds every live job row to both jobLisSave and jobLisGroupParent as the same
     * objects. Flat mode builds jobList from jobLisSave; grouped mode sorts jobLisGroupParent into
     * jobLisGroupSort and lays out jobLisGroupChild with section titles. jobListEmpty holds
     * placeholder rows when no job exists. The adapter receives references, not copies, from
     * whichever list updateData picks.
     */
    private List<JobLocal> jobLisSave = new ArrayList<>();
    private List<JobLocal> jobList = new ArrayList<>();
    private List<JobLocal> jobLisGroupParent = new ArrayList<>();
    private ArrayList<JobLocal> jobLisGroupSort = new ArrayList<>();
    private List<JobLocal> jobLisGroupChild = new ArrayList<>();
    private List<JobLocal> jobListEmpty = new ArrayList<>();
    /**
     * Signed-in user id, reread from preferences on resume and refresh; an empty value disables
     * pull to refresh and stops the sync chain before its first request.
     */
    private String userIds = "";
    private MainActivity mActivity;
    /**
     * Tap guard for add_new_job: set on the first tap and cleared by the duodianm message 500 ms
     * after the last tap, so a double tap opens only one page.
     */
    private boolean duodianC = false;
    private String onClock = "On the Clock";
    private String offClock = "Off the Clock";
    private String curClock = "Current";
    private String searchText = "";
    /**
     * Count of every row in the job table, deleted ones included, as read by MyRunnable2;
     * jobJudgeCount requires it to be above 1.
     */
    private int mJobCount = 0;
    private DBManager manager;
    private SQLiteDatabase database;
    /**
     * Tap guard for list rows, cleared one second after the last tap by detailClickm and also
     * reset in onResume, so returning from a detail page allows an immediate tap.
     */
    private boolean detailClick = false;
    private PendingIntent pi;
    private List<File> clockInFile = new ArrayList<>();
    /**
     * Directory scanned for per-job clock-in files; set in initData from onAttach, so it is ready
     * before the first load.
     */
    private String multiPath = "";
    /**
     * One HorizonClockBean per file in multiPath, rebuilt by readMultiData. showListGroup matches
     * its jobIds against jobs to split the list, countTime reads start stamps and breaks from it,
     * and syncToLocJob checks it to delete the files of jobs that a sync marked deleted.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    /**
     * Job IDs persisted as JSON under "ovclickids"; showListGroup drops IDs of jobs that no longer
     * exist and, if none remain, picks one default.
     */
    private List<String> listChooseIdList = new ArrayList<>();
    private View mRootView;
    private JobListPresenter jobListPresenter;
    private PreferencePresenter preferencePresenter;
    private DelPreferencePresenter delpreferencePresenter;
    private EntryListPresenter entryListPresenter;
    private TemplateListPresenter temListPresenter;
    private BatchPresenter batchPresenter;
    private boolean findEntry = false;
    private boolean findJob = false;
    private boolean findTem = false;
    private LocalPreference myPrefer = new LocalPreference();
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Time of the last successful sync in seconds, loaded from "syncTime" in SyncData and replaced
     * in database2 by the minute-rounded start stamp of the sync that just finished.
     */
    private long syncTime = 0;
    public File preferfile;
    public File transactionFile;
    private List<JobLocal> myJobList = new ArrayList<>();
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    private List<Template> myTemList = new ArrayList<>();
    private Transaction mTransaction;
    /**
     * Sync buckets. The *Lis lists receive records fetched from Firestore; the *ToNet lists are
     * read by the syncFire* methods to queue uploads; the *AddToLocal and *UpToLocal lists are
     * read by syncToLocJob, syncLocEntry and syncLocTem to insert or update rows. Each bucket is
     * passed to a SwipeRefreshUtils call before those methods read it, and the success callbacks
     * clear the fetched and upload lists at the start of each round.
     */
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
    /**
     * Created by SyncData for each sync; every syncFire* method adds writes to the same batch, and
     * syncFireEntry commits it through batchPresenter.runBatch only when something needs
     * uploading.
     */
    private FirebaseFirestore firdb;
    private WriteBatch batch;
    private NotificationManager mNotificationManager;
    private GeofencingClient geofencingClient;
    /**
     * Geofence request IDs (jobId plus "a" or "l") that syncToLocJob collects for removal;
     * SyncData clears the list when a sync starts, and the transaction commit hands it to
     * deleteGeofence.
     */
    private List<String> geoDeleteId = new ArrayList<>();
    private PendingIntent geofencePendingIntent;
    /**
     * Set by syncToLocJob when a synced update deletes a job that has a clock-in bean; the
     * database2 step then clears "currentJobId", posts "syncMulti" and resets this flag.
     */
    private boolean multiDelFind = false;
    /**
     * Shared "timeRound" preferences opened in onAttach; writes go through editor.commit, so each
     * value is stored synchronously before the following line reads it.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Scratch reminder id, overwritten by syncToLocJob and by getGeofencePendingIntent with
     * UIUtils.getReminderId for the job being handled; both derive it from the same jobId, so the
     * value stays consistent within one job's pass of the loop.
     */
    private int notificationid = 105;
    private int notifyids = 0;
    private PreferRunnable prefRunnable;
    private EntryRunnable entryRunnable;
    private JobRunnable jobRunnable;
    private TemRunnable temRunnable;
    private int countSync = 0;
    /**
     * True between onResume and onPause and while the fragment is shown; onStringEvent reloads the
     * list only while it is set.
     */
    private boolean mIsRunning = false;
    private String useremail = "";
    private File delClockInFile;
    private long curStamp;
    private ReviewManager reviewManager;
    /**
     * Review prompt counter, loaded by jobJudgeCount and stored by startJudgeStar after the review
     * flow completes.
     */
    private int judgeStarCount = 0;
    /**
     * Controls the location tip. MyRunnable2 resets it to 0, sets it to 1 when no live job exists,
     * then adds 1 for each job with a nonzero coordinate pair; database_list shows the tip only at
     * 0. So with three jobs and none located the tip shows, while one located job or no jobs at
     * all keeps it hidden, and "jobTipsGone" overrides both.
     */
    private int locCount = 0;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. Background runnables post here before views are touched, which is
     * why loading and sync both finish with a message rather than a direct call.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Debounce cases: each guard flag is cleared when its delayed message arrives.
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;

                case refresh:
                    removeMessages(refresh);
                    refreshC = false;
                    break;

                // One-second tick for clock-in rows. Removing pending ticks first leaves a single
                // chain even if startClock has already queued one. When the directory has no files
                // left, no new tick is posted and the chain ends until database_list restarts it.
                case update_clockIn:
                    removeMessages(update_clockIn);
                    int size = 0;
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    if (clockInFile != null) size = clockInFile.size();
                    // datestamp is the current time cut to the whole minute by formatting without
                    // seconds and parsing back: 10:15:42 becomes 10:15:00, so the displayed
                    // durations only change once a minute.
                    long curstamp = (Calendar.getInstance().getTimeInMillis()) / 1000;
                    String datestr = UIUtils.timeStampToString(curstamp + "", "MMM dd, yyyy HH:mm");
                    long datestamp = UIUtils.StringTotimeStamp(datestr, "MMM dd, yyyy HH:mm");
                    if (size > 0) {
                        //跨分钟或有更新时重新读取数据
                        Calendar c = Calendar.getInstance();
                        Date d1 = UIUtils.timeStampToDate(curstamp);
                        Date d2 = UIUtils.timeStampToDate(curstamp - 3);
                        c.setTime(d1);
                        int M1 = c.get(Calendar.MINUTE);
                        c.setTime(d2);
                        int M2 = c.get(Calendar.MINUTE);
                        // The minutes of now and of three seconds earlier differ only during the
                        // first three seconds of a minute; at 10:16:01 the earlier time is
                        // 10:15:58, so files are reread about once per minute. clockInUpJB forces
                        // an immediate reread and is consumed here.
                        if (M2 != M1 || myApplication.clockInUpJB) {
                            myApplication.clockInUpJB = false;
                            readMultiData();
                        }
                        countTime(datestamp, multiCiList);
                        sendEmptyMessageDelayed(update_clockIn, 1000);
                    } else {
                        removeMessages(update_clockIn);
                    }

                    break;

                case detailClickm:
                    removeMessages(detailClickm);
                    detailClick = false;
                    break;

                // Runs after MyRunnable2 has filled the job lists. Tip visibility follows
                // locCount, then the clock-in files are reread here on the handler's thread. If
                // any file exists the grouped layout is built and the tick started; otherwise the
                // flat layout is built and any tick stopped. setNeedClockInGroup records the mode
                // so updateData and row taps index the same list.
                case database_list:
                    if (preferences.getBoolean("jobTipsGone", false)) {
                        tips_layout.setVisibility(View.GONE);
                    } else {
                        if (locCount == 0) {
                            tips_layout.setVisibility(View.VISIBLE);
                        } else {
                            tips_layout.setVisibility(View.GONE);
                        }
                    }
                    readMultiData();
                    int size1 = 0;
                    if (clockInFile != null) {
                        size1 = clockInFile.size();
                    }

                    if (size1 > 0) {
                        myApplication.setNeedClockInGroup(true);
                        // sortJobName2 must run before showListGroup, which builds the sections
                        // from jobLisGroupSort; startClock comes last so countTime finds the rows
                        // already in jobLisGroupChild.
                        sortJobName2(jobLisGroupParent);
                        showListGroup();
                        startClock();
                    } else {
                        myApplication.setNeedClockInGroup(false);
                        sortJobName(jobLisSave);
                        removeMessages(update_clockIn);
                    }
                    if (mActivity != null) {
                        mActivity.dismissLoadDialog();//取消加载框
                    }
                    break;

                // Final step of a sync that uploaded successfully or had only local changes. It
                // stores the minute-rounded start time that SyncData saved under "synCurtime" as
                // the new "syncTime", so the recorded time is when the sync began, not when it
                // ended. It then posts "sync" so visible lists reload, and clears the sync flag so
                // a later refresh can start again.
                case database2:
                    removeMessages(database2);
                    myApplication.preferToLocaljL = 0;
                    syncTime = preferences.getLong("synCurtime", 0L);
                    editor.putLong("syncTime", syncTime);
                    editor.commit();
                    EventBus.getDefault().post(new StringEvents("sync"));
                    //开启删除多次计时标志时才需要发
                    if (multiDelFind) {
                        multiDelFind = false;
                        editor.putString("currentJobId", "");
                        editor.commit();
                        EventBus.getDefault().post(new StringEvents("syncMulti"));
                    }
                    myApplication.setSync(false);
                    Log.e("efdatabase2", "同步成功时间 = " + UIUtils.timeStampToString(syncTime + "", "MMM dd, yyyy HH:mm:ss"));
                    Log.e("efdatabase2", "myApplication.getSync = " + myApplication.getSync());
                    break;
            }
        }
    };
    /**
     * Any failing fetch clears the shared sync flag; otherwise SyncData's guard would block every
     * later sync.
     */
    @Override
    public void onEntryListFailed(String msg) {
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
     * Template stage of the chain, run through ThreadManager. It reopens the database into the
     * shared manager and database fields and gives SwipeRefreshUtils.tem the fetched temLis and
     * the three template buckets, together with entryListPresenter, whose success callback in this
     * class is the next stage.
     */
    private class TemRunnable implements Runnable {
        @Override
        public void run() {
            manager = DBManager.getIntance(mActivity);
            database = manager.openDb();
            SwipeRefreshUtils.tem(myApplication, myTemList, temAddToLocal, temUpToLocal, database, manager, findTem, temLis, temToNet, mActivity, userIds, entryListPresenter);
        }
    }

    /**
     * Entry stage, the last of the chain. It proceeds only while the sync flag is still set, hands
     * the fetched entries to SwipeRefreshUtils.entry, then calls syncDataToLF on this runnable's
     * own thread, so all local writes and batch queueing happen outside mhandler; only the final
     * database2 step goes back through it.
     */
    private class EntryRunnable implements Runnable {
        @Override
        public void run() {
            manager = DBManager.getIntance(mActivity);
            database = manager.openDb();
            if (myApplication.getSync()) {
                SwipeRefreshUtils.entry(myEntryList, entryAddToLocal, entryUpToLocal, database, manager, findEntry, entryLis, entryToNet, mActivity);
                countSync = preferToNet.size() + jobToNet.size() + jobToNet.size() + entryToNet.size() + entryToNet.size();
                syncDataToLF();//这里进入写入本地
            }
        }
    }

    /**
     * Job stage: gives SwipeRefreshUtils.job the fetched jobLis and the job buckets, together with
     * temListPresenter, whose onTemPlateListSuccess is the next stage in this class.
     */
    private class JobRunnable implements Runnable {
        @Override
        public void run() {
            manager = DBManager.getIntance(mActivity);
            database = manager.openDb();
            Log.e("job_sync", "JobRunnable");
            SwipeRefreshUtils.job(myApplication, myJobList, jobAddToLocal, jobUpToLocal, database, manager, findJob, jobLis, jobToNet, mActivity, userIds, temListPresenter);
        }
    }

    /**
     * Preference stage: myPrefer is refreshed from Prefer.txt before the comparison, and
     * syncDataToLF later reads the same object when preferToLocaljL is nonzero. jobListPresenter
     * goes along, and its success callback onJobListSuccess is the next stage.
     */
    private class PreferRunnable implements Runnable {
        @Override
        public void run() {//读取本地偏好文件
            myPrefer = getLocalPreferData();
            SwipeRefreshUtils.prefer(myApplication, myPrefer, preferLis, preferToNet, userIds, jobListPresenter, false);
        }
    }

    /**
     * Loads the job table into the list fields on a ThreadManager thread and then posts
     * database_list to build the UI. Five lists are cleared first so repeated loads don't pile up
     * rows; jobLisGroupChild is left alone because showListGroup rebuilds it. The shared manager
     * and database fields are reassigned here as well.
     */
    private class MyRunnable2 implements Runnable {
        @Override
        public void run() {
            Log.e("jobList", "MyRunnable2");
            manager = DBManager.getIntance(mActivity);
            database = manager.openDb();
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

            if (jobLisGroupParent != null) {
                jobLisGroupParent.clear();
            } else {
                jobLisGroupParent = new ArrayList<>();
            }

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

            //判断数据库是不是有数据，没有数据就把标志归0
            Cursor cursor = database.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
            // cursor keeps live rows only (deleted = 0) and drives both the display and the reset
            // of the selection keys when nothing is left; cursor2 counts every row for mJobCount.
            Cursor cursor2 = database.query("job", null, null, null, null, null, null);
            if (cursor.getCount() == 0) {
                editor.putString("ovclickid", "");
                editor.commit();
                SPUtils.put(getActivity(), "ovclickids", GsonUtils.getInstance().toJson(new ArrayList<String>()));
            }
            mJobCount = cursor2.getCount();
            Log.e("jobListActivity", "cursor2= " + mJobCount);
            locCount = 0; //地理围栏设定数量
            if (cursor.getCount() == 0) {
                locCount = 1;
            }
            try {
                // Columns are read by name. Any exception is logged and ends the loop, keeping the
                // rows read so far; the finally block closes both cursors, and database_list is
                // still sent afterwards.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    JobLocal jobemp = new JobLocal();
                    jobemp.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                    jobemp.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                    jobemp.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    jobemp.type = cursor.getInt(cursor.getColumnIndex("type"));
                    jobemp.left = cursor.getInt(cursor.getColumnIndex("left"));
                    jobemp.right = cursor.getInt(cursor.getColumnIndex("right"));
                    jobemp.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                    jobemp.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                    jobemp.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                    jobemp.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                    jobemp.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                    jobemp.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                    jobemp.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                    jobemp.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                    jobemp.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                    jobemp.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                    jobemp.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                    jobemp.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                    jobemp.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                    // pe is stored as a JSON array of longs; getSqPe turns null or empty text into
                    // an empty list.
                    String pe = cursor.getString(cursor.getColumnIndex("pe"));
                    jobemp.pe = new ArrayList<>();
                    if (jobemp.pe != null) {
                        jobemp.pe.clear();
                    }
                    jobemp.pe.addAll(getSqPe(pe));

                    // location is a JSON object; Gson decodes its numbers as Double, hence
                    // toString and Double.valueOf below. When the column is empty, getSqLoc
                    // returns an empty map, map.get yields null, and the exception that follows
                    // ends the loop through the catch.
                    String location = cursor.getString(cursor.getColumnIndex("location"));
                    jobemp.location = getSqLoc(location);
                    //计算与用户当前位置的距离
                    Map map = getSqLoc(location);
                    double latitude = Double.valueOf(map.get("latitude").toString());
                    double longitue = Double.valueOf(map.get("longitude").toString());
                    // Distance from the last position stored in myApplication, truncated to int.
                    // It is computed even for jobs without an address, but those take the fixed
                    // value below instead.
                    double distances = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, latitude, longitue);
                    if (!(latitude == 0 && longitue == 0)) {
                        locCount++;//计数发现至少有一个工作有定位
                    }
                    boolean lata = latitude == 0 ? true : false;
                    boolean lngb = longitue == 0 ? true : false;
                    boolean latc = myApplication.curlatitude > 0 ? true : myApplication.curlatitude == 0 ? false : true;
                    boolean latd = myApplication.curlongtitude > 0 ? true : myApplication.curlongtitude == 0 ? false : true;
                    // A job counts as having no address only when both coordinates are exactly
                    // zero; a job with only one zero coordinate keeps its computed distance and
                    // also counts towards locCount.
                    if (lata && lngb) {
                        //坐标为0.0,0.0没有设定地址
                        jobemp.distance = (int) 12966652;
                    } else {
                        jobemp.distance = (int) distances;
                    }
                    //计算与用户当前位置的距离 end
                    jobemp.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    jobemp.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                    jobemp.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                    // The same object goes into both lists, so later setLetters, setItemType and
                    // setClockIn calls made through one list show through the other.
                    jobLisSave.add(jobemp);
                    jobLisGroupParent.add(jobemp);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Log.e("jobListActivity_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
                cursor2.close();
            }
            manager.CloseDb(database);
            // The database is closed before the message is sent, so database_list and the steps
            // after it work only on the loaded objects.
            mhandler.sendEmptyMessage(database_list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in mRootView because initLayoutView looks up
        // every child from it.
        mRootView = View.inflate(getActivity(), R.layout.fragment_job_list, null);
        return mRootView;
    }

    /**
     * Runs after onAttach has set preferences, which initBlackView reads. Views are bound first
     * because theming and initList both need them. The loading dialog shown here is dismissed in
     * database_list once the load started by onResume finishes.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayoutView();
        initBlackView();
        if (mActivity != null) {
            mActivity.showLoadDialog();
        }
        initList();
    }

    private void initLayoutView() {
        job_fg_parent = mRootView.findViewById(R.id.job_fg_parent);
        job_list_na = mRootView.findViewById(R.id.job_list_na);
        job_fg_line1 = mRootView.findViewById(R.id.job_fg_line1);
        job_ov_back_img = mRootView.findViewById(R.id.job_ov_back_img);
        job_fg_line2 = mRootView.findViewById(R.id.job_fg_line2);
        fromOVLayout = mRootView.findViewById(R.id.jobList_ov_layout);
        fromOVX = mRootView.findViewById(R.id.job_ov_back);
        jobListRv = mRootView.findViewById(R.id.job_list_rv);
        add_new_job = mRootView.findViewById(R.id.add_new_job);
        jobList_normal_layout = mRootView.findViewById(R.id.jobList_normal_layout);
        tips_x = mRootView.findViewById(R.id.tips_x);
        tips_layout = mRootView.findViewById(R.id.tips_layout);
        mSwipFresh = mRootView.findViewById(R.id.swipe_refresh_joblis);
    }

    /**
     * Pull to refresh is enabled only for a signed-in user (non-empty "userId") whose list was not
     * opened from the overview. light_dark 1 forces light, 2 forces dark and 0 follows the system
     * night mode; any other value, or an undefined night mode, leaves the colours as they are.
     */
    private void initBlackView() {
        userIds = preferences.getString("userId", "");
        if ((userIds != null) && (userIds.length() > 0)) {
            if (!myApplication.fromOV) {
                mSwipFresh.setEnabled(true);
            } else {
                mSwipFresh.setEnabled(false);
            }
        } else {
            mSwipFresh.setEnabled(false);
        }
        if (myApplication.light_dark == 1) {
            initLight();
        } else if (myApplication.light_dark == 2) {
            initDark();
        } else if (myApplication.light_dark == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    initLight();
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    initDark();
                    break;

            }
        }
    }

    private void initLight() {
        job_fg_parent.setBackgroundResource(R.color.main_white);
        jobList_normal_layout.setBackgroundResource(R.color.main_white);
        job_list_na.setTextColor(getResources().getColor(R.color.black));
        add_new_job.setBackgroundResource(R.mipmap.addjob);
        job_fg_line1.setBackgroundResource(R.color.line_color);
        fromOVLayout.setBackgroundResource(R.color.main_white);
        job_ov_back_img.setBackgroundResource(R.mipmap.cancel_x);
        job_fg_line2.setBackgroundResource(R.color.seweee);
        tips_layout.setBackgroundResource(R.color.qian_white);
        mSwipFresh.setColorSchemeResources(R.color.black);
        mSwipFresh.setProgressBackgroundColorSchemeResource(R.color.main_white);
    }


    private void initDark() {
        job_fg_parent.setBackgroundResource(R.color.black2);
        jobList_normal_layout.setBackgroundResource(R.color.black1);
        job_list_na.setTextColor(getResources().getColor(R.color.hui2));
        add_new_job.setBackgroundResource(R.mipmap.addjob_dark);
        job_fg_line1.setBackgroundResource(R.color.black1);
        fromOVLayout.setBackgroundResource(R.color.black1);
        job_ov_back_img.setBackgroundResource(R.mipmap.cancel_x_dark);
        job_fg_line2.setBackgroundResource(R.color.seweee1);
        tips_layout.setBackgroundResource(R.color.black3);
        mSwipFresh.setColorSchemeResources(R.color.hui2);
        mSwipFresh.setProgressBackgroundColorSchemeResource(R.color.black1);
    }

    /**
     * Sets the status bar from the theme stored under the key held in myApplication.black_theme,
     * using the same 1 light, 2 dark, 0 system rule as initBlackView. It also reassigns
     * preferences to the same "timeRound" file opened in onAttach.
     */
    private void initBlack2() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        int status = preferences.getInt(myApplication.black_theme, 0);
        if (status == 1) {//白色主题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (status == 2) {//深色主题
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (status == 0) {//跟随系统
            //判断手机是不是深色
            switch (getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO://白色主题
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: //深色主题
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Refreshes the identity, recreates every presenter with this fragment as its view, caches the
     * location permission in myApplication and reloads the job table on every resume, so edits
     * made in other screens appear on return. Presenters are rebuilt each time; onDestroy nulls
     * them.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("JobsFragment", "onResume");
        mIsRunning = true;
        userIds = preferences.getString("userId", "");
        useremail = preferences.getString("userEmail", "");
        detailClick = false;
        // A pending job switch is consumed here by sending the host to the overview.
        if (myApplication.isSwitchJob) {
            myApplication.isSwitchJob = false;
            if (mActivity != null) {
                mActivity.gotoOVFragmentNew();
            }
        }
        if (myApplication.fromOV) {
            fromOVLayout.setVisibility(View.VISIBLE);
            jobList_normal_layout.setVisibility(View.GONE);
        } else {
            jobList_normal_layout.setVisibility(View.VISIBLE);
            fromOVLayout.setVisibility(View.GONE);
        }
        jobListPresenter = new JobListPresenter(this);
        preferencePresenter = new PreferencePresenter(this);
        delpreferencePresenter = new DelPreferencePresenter(this);
        entryListPresenter = new EntryListPresenter(this);
        temListPresenter = new TemplateListPresenter(this);
        batchPresenter = new BatchPresenter(this);
        // A new client on each resume, used by the geofence add and remove calls made during a
        // sync.
        geofencingClient = LocationServices.getGeofencingClient(mActivity);
        if (checkPermission()) {
            myApplication.haveLocPermis = true;
        } else {
            myApplication.haveLocPermis = false;
        }
        ((SimpleItemAnimator) jobListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mBtComparator = new BtTimeComparator();
        initOnClickView();
        getDataFromLocal();
        initBlack2();
    }

    /**
     * The host shows and hides this fragment instead of replacing it. Hiding clears fromOV so the
     * next show returns to the normal layout; showing again rethemes, rebuilds the adapter through
     * initList and reloads the table.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsRunning = false;
            myApplication.fromOV = false;
        } else {
            mIsRunning = true;
            if (mActivity != null) {
                mActivity.closeClockout();
                initBlackView();
                initBlack2();
                initList();
            }
            if (myApplication.fromOV) {
                fromOVLayout.setVisibility(View.VISIBLE);
                jobList_normal_layout.setVisibility(View.GONE);
            } else {
                jobList_normal_layout.setVisibility(View.VISIBLE);
                fromOVLayout.setVisibility(View.GONE);
            }
            getDataFromLocal();
        }
    }

    /**
     * The host must be MainActivity, since the cast throws otherwise. Preferences, the editor, the
     * review manager and the file paths are set here, before onActivityCreated and onResume use
     * them. EventBus registration is checked first because onAttach can run again for the same
     * instance while the earlier registration, undone only in onDestroy, is still active.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
        preferfile = new File(mActivity.getExternalFilesDir("TinyHours"), "Prefer.txt");
        preferences = mActivity.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        transactionFile = new File(getActivity().getExternalFilesDir("TinyHours"), "Subscribe.txt");
        mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
        editor = preferences.edit();
        reviewManager = ReviewManagerFactory.create(mActivity);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    /**
     * mActivity becomes null here; several callbacks check it before showing dialogs or switching
     * fragments.
     */
    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsRunning = false;
    }

    /**
     * Drops pending tick and tap-guard messages and clears the sync flag so an interrupted sync
     * does not block the next one. Once the presenters are nulled, any sync step that later
     * reaches a syncFire* method finds batchPresenter null and clears the flag.
     */
    @Override
    public void onDestroy() {
        Log.e("JobsFragment", "onDestroy");
        mIsRunning = false;
        myApplication.fromOV = false;
        mhandler.removeMessages(detailClickm);
        mhandler.removeMessages(update_clockIn);
        mhandler.removeMessages(job_clockAt);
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

    /**
     * Asks for a Play review when the stored count is at most 3, more than one job row exists,
     * this job group has not been asked, and more than 7 days (604800 s) have passed. Example:
     * count 2, three job rows, flag unset, last request 8 days ago (691200 s) passes every check,
     * so the count becomes 3 and judgeStar runs.
     */
    private void jobJudgeCount() {
        judgeStarCount = preferences.getInt("judgeStarCount", 0);
        long curstamp = (Calendar.getInstance().getTimeInMillis()) / 1000;
        long lastStamp = preferences.getLong("JudgeStar", 0L);
        if (judgeStarCount <= 3//总共评分次数不超过3次
                && (mJobCount > 1)//创建过1个工作以上
                && !preferences.getBoolean("jobJudgeStar", false)//本工作组没有评分
                && (curstamp - lastStamp) > 7 * 24 * 60 * 60//距离上次评分7天以上
        ) {
            judgeStarCount++;
            judgeStar();
        }

    }

    /**
     * Both values are needed before any load: the comparator by the sort methods and multiPath by
     * readMultiData.
     */
    public void initData() {
        mComparator = new PinyinComparator();
        multiPath = mActivity.getExternalFilesDir("TinyHours/MultiClockIn").getPath();
    }

    /**
     * Called on first creation and on every show. The previous decoration is removed first because
     * RecyclerView keeps every decoration added to it, so the spacing would grow with each show. A
     * new adapter replaces the old one, so initEvent must bind the click listener again.
     */
    private void initList() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        jobListRv.setLayoutManager(linearLayoutManager);
        if (mDecoration != null) {
            jobListRv.removeItemDecoration(mDecoration);
        }
        mDecoration = new SpacesVerticalLastItemDecoration(66, getActivity());
        jobListRv.addItemDecoration(mDecoration);
        jobListAdapter = new JobListAdapter(mActivity);
        jobListRv.setAdapter(jobListAdapter);
        initEvent();
    }

    private void initEvent() {
        // The row position indexes the list the adapter was filled from, jobLisGroupChild in
        // grouped mode and jobList in flat mode, matching updateData. Each tap removes the pending
        // guard message and posts a new one, so the guard stays set until one second after the
        // last tap.
        jobListAdapter.setOnItemClick(new JobListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                int id = v.getId();
                mhandler.removeMessages(detailClickm);
                if (detailClick == false) {
                    detailClick = true;
                    // Opened from the overview, a tap saves the job as "ovclickid" and returns
                    // there; otherwise it opens JobDetailActivity for that job id.
                    if (myApplication.fromOV) {
                        if (myApplication.getNeedClockInGroup()) {
                            if (jobLisGroupChild.size() != 0) {
                                editor.putString("ovclickid", jobLisGroupChild.get(position).jobId);
                                editor.commit();
                            }
                        } else {
                            if (jobList.size() != 0) {
                                editor.putString("ovclickid", jobList.get(position).jobId);
                                editor.commit();
                            }
                        }
                        if (mActivity != null) {
                            myApplication.fromOV = false;
                            myApplication.fastClick = false;
                            mActivity.switchFragmentOV();
                        }
                    } else {
                        Intent intent1 = new Intent(mActivity, JobDetailActivity.class);
                        if (myApplication.getNeedClockInGroup()) {
                            if (jobLisGroupChild.size() != 0) {
                                intent1.putExtra("joblocalId", jobLisGroupChild.get(position).jobId);
                                startActivity(intent1);
                            }
                        } else {
                            if (jobList.size() != 0) {
                                intent1.putExtra("joblocalId", jobList.get(position).jobId);
                                startActivity(intent1);
                            }
                        }
                    }
                }
                mhandler.sendEmptyMessageDelayed(detailClickm, 1000);
            }
        });
    }

    /**
     * database2 posts "sync" after every completed sync, so a visible list reloads itself; while
     * hidden or paused the event is ignored and onResume or onHiddenChanged reload instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents event) {
        Log.e("onStringEventJob", "events= " + event.msg);
        if (event.msg.equals("sync") && mIsRunning) {
            //有数据变化时重新读取本地数据库刷新界面
            getDataFromLocal();
        }
    }

    /**
     * Requests review info asynchronously; if the request fails nothing is recorded, so the checks
     * in jobJudgeCount stay as they were.
     */
    private void judgeStar() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                //请求评分展示成功进入
                ReviewInfo reviewInfo = task.getResult();
                startJudgeStar(reviewInfo);
            }

        });
    }

    /**
     * The completion listener runs whether or not the review dialog was actually shown, since the
     * Play review API does not report that. It stores the count, marks this job group as asked and
     * saves the current time in seconds.
     */
    private void startJudgeStar(ReviewInfo reviewInfo) {
        Log.e("startJudgeStar", "startJudgeStar");
        Task<Void> flow = reviewManager.launchReviewFlow(mActivity, reviewInfo);
        flow.addOnCompleteListener(task -> {
            Log.e("startJudgeStar", "startJudgeStar_OnCompleteListener= " + judgeStarCount);
            editor.putInt("JudgeStarCount", judgeStarCount);
            editor.putBoolean("jobJudgeStar", true);
            editor.putLong("JudgeStar", (Calendar.getInstance().getTimeInMillis()) / 1000);
            editor.commit();
        });
    }

    //开启多次计时标志
    private void startClock() {
        // Computes the rows once straight away, using the time cut to the minute as the tick does,
        // then starts the one-second chain that update_clockIn keeps alive.
        curStamp = (Calendar.getInstance().getTimeInMillis()) / 1000;
        long jobStartStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(curStamp + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
        countTime(jobStartStamp, multiCiList);
        mhandler.sendEmptyMessageDelayed(update_clockIn, 1000);
    }

    //计算出工作小时
    private double CalculaterHour(long currentTimeStamp, long jobStartStamp, long breakTime, HorizonClockBean st) {
        // Returns worked hours as a fraction: elapsed seconds minus break seconds, divided by
        // 3600. Example: start 9:00, now 11:30 (9000 s) with 1800 s of breaks gives 7200 s, so 2.0
        // hours.
        long clock_seconds = currentTimeStamp - jobStartStamp - breakTime;
        double decimal = clock_seconds / (double) 3600;
        UIUtils.get4out5in(decimal);
        return decimal;
    }

    //获取当前实际休息总时长
    private long getRealBreakTimeAdd(long currentTimeStamp, List<BreakItem> brList, HorizonClockBean v_st) {
        // Adds up break time up to currentTimeStamp without counting overlaps twice. Finished
        // breaks are taken whole, a break still running at that time is cut at it, and the break
        // in progress on the bean (BreakTimeStart, starting at btStartStamp) runs from its start
        // up to now. Breaks that start after currentTimeStamp contribute nothing.
        long jobStartStamp = v_st.btStartStamp;
        boolean BreakTimeStart = v_st.BreakTimeStart;
        List<BtTime> mBtList = new ArrayList<>();
        for (int i = 0; i < brList.size(); i++) {
            //①不在当前计时中的休息记录中
            if (brList.get(i).btEndStamp <= currentTimeStamp) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp = brList.get(i).btStartStamp;
                btTime.btEndStamp = brList.get(i).btEndStamp;
                mBtList.add(btTime);
            }

            //②当前计时中的最后一条休息记录
            if (brList.get(i).btStartStamp < currentTimeStamp) {
                if (brList.get(i).btEndStamp > currentTimeStamp) {
                    BtTime btTime = new BtTime();
                    btTime.btStartStamp = brList.get(i).btStartStamp;
                    btTime.btEndStamp = currentTimeStamp;
                    mBtList.add(btTime);
                }
            }
        }

        //③当前休息中的记录
        if (BreakTimeStart) {
            if (jobStartStamp != 0 && jobStartStamp < currentTimeStamp) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp = jobStartStamp;
                btTime.btEndStamp = currentTimeStamp;
                mBtList.add(btTime);
            }
        }

        //④所有的休息记录按照开始时间排序
        Collections.sort(mBtList, mBtComparator);

        //⑤合并
        if (mBtList.size() != 0) {
            // Walks the start-sorted intervals keeping the current merged span: an overlapping
            // interval adds only the part past the span's end, a separate one adds its full
            // length. Example: [100,200], [150,300], [400,450] gives 100, then +100 (span becomes
            // 100–300), then +50, a total of 250, the length of their union.
            long a1_addup = mBtList.get(0).btStartStamp;
            long a2_addup = mBtList.get(0).btEndStamp;
            long total_addup = a2_addup - a1_addup;
            for (int i = 0; i < mBtList.size() - 1; i++) {
                if (mBtList.get(i + 1).btStartStamp <= a2_addup) {
                    if (mBtList.get(i + 1).btEndStamp > a2_addup) {
                        total_addup += mBtList.get(i + 1).btEndStamp - a2_addup;
                        a2_addup = mBtList.get(i + 1).btEndStamp;
                    }
                } else if (mBtList.get(i + 1).btStartStamp > a2_addup) {
                    total_addup += mBtList.get(i + 1).btEndStamp - mBtList.get(i + 1).btStartStamp;
                    a1_addup = mBtList.get(i + 1).btStartStamp;
                    a2_addup = mBtList.get(i + 1).btEndStamp;
                }
            }
            return total_addup;
        } else {
            return 0;
        }
    }

    /**
     * Refreshes the time and money shown for each clocked-in job. jobStartStamp here is the
     * current time cut to the minute, and each bean carries its own start; a start in the future
     * leaves hours, minutes and money at zero. Example: start 9:00, now 11:30, 30 minutes of
     * breaks: 9000 − 1800 = 7200 s, so hour 2, min 0, and money is 2.0 × jRate rounded by
     * get4out5in.
     */
    private void countTime(long jobStartStamp, List<HorizonClockBean> mUls) {
        for (int k = 0; k < mUls.size(); k++) {
            HorizonClockBean st = new HorizonClockBean();
            st = mUls.get(k);
            double money1 = 0;
            long jobStartStamp_befor = st.jobStartStamp;
            long mMinu = jobStartStamp - jobStartStamp_befor;
            long min = 0;
            long hour = 0;
            if (mMinu >= 0) {
                //在循环中循环遍历，获取休息时长
                List<BreakItem> mbt = st.mBtList;
                long total_addup;
                total_addup = getRealBreakTimeAdd(jobStartStamp, mbt, st);
                mMinu = (mMinu - total_addup);
                min = (mMinu / 60) % 60;
                hour = mMinu / 3600;
                double the_hour = CalculaterHour(jobStartStamp, jobStartStamp_befor, total_addup, st);
                //按时薪计算金额
                money1 = UIUtils.get4out5in(the_hour * st.jRate);
            }
            // Results are written into the matching rows of jobLisGroupChild; adapter.jobBeans
            // holds the same objects, so a range notification is enough. Title rows are skipped by
            // their item type.
            for (int m = 0; m < jobLisGroupChild.size(); m++) {
                if (jobLisGroupChild.get(m).getItemType() == JobLocal.item_type_nomal || jobLisGroupChild.get(m).getItemType() == JobLocal.item_type_current) {
                    if (jobLisGroupChild.get(m).jobId.equals(st.jobId)) {
                        jobLisGroupChild.get(m).setClock_min(min + "");
                        jobLisGroupChild.get(m).setClock_hour(hour + "");
                        jobLisGroupChild.get(m).money = money1;
                        jobLisGroupChild.get(m).jobStartStamp = jobStartStamp_befor;
                    }
                }
            }
        }
        // The range covers one row per clock-in bean plus two, the most section title rows
        // showListGroup adds.
        jobListAdapter.notifyItemRangeChanged(0, mUls.size() + 2);
    }

    private void initOnClickView() {
        fromOVX.setOnClickListener(this);
        mSwipFresh.setOnRefreshListener(this);
        tips_x.setOnClickListener(this);
        add_new_job.setOnClickListener(this);
    }

    /**
     * Android 10 (API 29) and later are checked against Constant.LOCATIONMore, older versions
     * against Constant.LOCATION; the result gates every geofence registration.
     */
    private boolean checkPermission() {
        //android 10以上的位置信息申请
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return PermissionManager.checkPermission(mActivity, Constant.LOCATIONMore);
        } else {
            return PermissionManager.checkPermission(mActivity, Constant.LOCATION);
        }
    }

    /**
     * Null or empty text yields an empty list, so callers can addAll without a check.
     */
    private List<Long> getSqPe(String jsonSqPe) {
        List<Long> peList = new ArrayList<>();
        if (!(jsonSqPe == null || jsonSqPe.equals("") || jsonSqPe.isEmpty())) {
            Type type = new TypeToken<ArrayList<Long>>() {
            }.getType();
            peList.addAll(GsonUtils.getInstance().fromJson(jsonSqPe, type));
        }
        return peList;
    }

    /**
     * Null or empty text yields an empty map; otherwise Gson decodes the text with its numbers as
     * Double, so callers convert values through toString.
     */
    private Map<String, Object> getSqLoc(String location) {
        Map<String, Object> mapLoc = new HashMap<>();
        if (!(location == null || location.equals("") || location.isEmpty())) {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            mapLoc = GsonUtils.getInstance().fromJson(location, type);
        }
        return mapLoc;
    }

    /**
     * A new runnable per call; its result reaches the UI only through the database_list message.
     * Two overlapping calls share the same list fields.
     */
    private void getDataFromLocal() {
        Log.e("jobList", "getDataFromLocal");
        runnable2 = new MyRunnable2();
        ThreadManager.getInstance().exeute(runnable2);
    }

    /**
     * Builds the flat layout: one "Off the Clock" title followed by every job sorted by
     * PinyinComparator after the upper-cased name is set as its letters. With no jobs it shows
     * three empty rows and one no-data row instead.
     */
    private void sortJobName(List<JobLocal> list) {
        if (jobList != null) {
            jobList.clear();
        } else {
            jobList = new ArrayList<>();
        }
        preferences.getString("ovclickid", "");
        List<JobLocal> sort = new ArrayList<>();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                JobLocal emp = new JobLocal();
                emp = list.get(i);
                emp.setLetters(list.get(i).jobName.toUpperCase());
                emp.setItemType(JobLocal.item_type_nomal);
                sort.add(emp);
            }
            Collections.sort(sort, mComparator);
            if (sort.size() > 0) {
                JobLocal title = new JobLocal();
                title.setItemType(JobLocal.item_type_title);
                title.groupTitle = offClock;
                jobList.add(title);
            }
            jobList.addAll(sort);
            updateData();
        } else {
            if (jobListEmpty != null) {
                jobListEmpty.clear();
            } else {
                jobListEmpty = new ArrayList<>();
            }
            for (int m = 0; m < 3; m++) {
                JobLocal empty = new JobLocal();
                empty.setItemType(JobLocal.item_type_empty);
                jobListEmpty.add(empty);
            }
            JobLocal empty2 = new JobLocal();
            empty2.setItemType(JobLocal.item_type_nodata);
            jobListEmpty.add(empty2);
            updateDataEmpty();
        }
    }

    /**
     * Appends to jobLisGroupSort rather than replacing it, relying on MyRunnable2 having cleared
     * it; showListGroup later removes repeated references with a LinkedHashSet.
     */
    private void sortJobName2(List<JobLocal> list) {//排序
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                JobLocal emp = new JobLocal();
                emp = list.get(i);
                emp.setLetters(list.get(i).jobName.toUpperCase());
                emp.setItemType(JobLocal.item_type_nomal);
                jobLisGroupSort.add(emp);
            }
            Collections.sort(jobLisGroupSort, mComparator);
        }
    }

    /**
     * Copies references from the list of the current mode into the adapter and rebinds every row;
     * the mode is the one database_list last recorded with setNeedClockInGroup.
     */
    private void updateData() {
        if (jobListAdapter.jobBeans != null) {
            jobListAdapter.jobBeans.clear();
        } else {
            jobListAdapter.jobBeans = new ArrayList<>();
        }
        if (myApplication.getNeedClockInGroup()) {
            jobListAdapter.jobBeans.addAll(jobLisGroupChild);
        } else {
            jobListAdapter.jobBeans.addAll(jobList);
        }
        jobListAdapter.notifyDataSetChanged();
    }

    /**
     * Same filling rule as updateData.
     */
    private void updateDataCur() {
        if (jobListAdapter.jobBeans != null) {
            jobListAdapter.jobBeans.clear();
        } else {
            jobListAdapter.jobBeans = new ArrayList<>();
        }
        if (myApplication.getNeedClockInGroup()) {
            jobListAdapter.jobBeans.addAll(jobLisGroupChild);
        } else {
            jobListAdapter.jobBeans.addAll(jobList);
        }
        jobListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows only the placeholder rows built by sortJobName.
     */
    private void updateDataEmpty() {
        if (jobListAdapter.jobBeans != null) {
            jobListAdapter.jobBeans.clear();
        } else {
            jobListAdapter.jobBeans = new ArrayList<>();
        }

        jobListAdapter.jobBeans.addAll(jobListEmpty);
        jobListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the grouped layout. Jobs whose id matches a clock-in bean go under "On the Clock",
     * the rest under "Off the Clock", each group in the order of jobLisGroupSort, and a group
     * without jobs gets no title. The stored selection loses the ids of jobs that no longer exist.
     * Example: jobs A, B, C with a file for B give [On title, B, Off title, A, C] and, from an
     * empty selection, ["B"].
     */
    private void showListGroup() {
        String clickId = preferences.getString("ovclickid", "");
        Type type1 = new TypeToken<List<String>>() {
        }.getType();
        // A missing key gives an empty string, which Gson turns into null, hence the fallback
        // below.
        listChooseIdList = GsonUtils.getInstance().fromJson(preferences.getString("ovclickids", ""), type1);
        if (listChooseIdList == null) {
            listChooseIdList = new ArrayList<>();
        }
        if (jobLisGroupChild != null) {
            jobLisGroupChild.clear();
        } else {
            jobLisGroupChild = new ArrayList<>();
        }
        // Every sorted job is first reset to off the clock, so a job whose file has vanished since
        // the last build moves back to the lower group.
        for (int i = 0; i < jobLisGroupSort.size(); i++) {
            jobLisGroupSort.get(i).setClockIn(false);
            if (multiCiList != null && multiCiList.size() > 0) {
                for (int j = 0; j < multiCiList.size(); j++) {
                    // Beans or jobs with an empty id never match, so such jobs stay off the clock.
                    if (TextUtils.isEmpty(multiCiList.get(j).jobId) || TextUtils.isEmpty(jobLisGroupSort.get(i).jobId)) {

                    } else {
                        if (multiCiList.get(j).jobId.equals(jobLisGroupSort.get(i).jobId)) {
                            jobLisGroupSort.get(i).setClockIn(true);
                        }
                    }
                }
            }
            jobLisGroupSort.get(i).setItemType(JobLocal.item_type_nomal);
        }
        List<JobLocal> offJobs = new ArrayList<JobLocal>();
        List<JobLocal> onJobs = new ArrayList<JobLocal>();
        for (int j = 0; j < jobLisGroupSort.size(); j++) {
            if (jobLisGroupSort.get(j).getClockIn()) {
                onJobs.add(jobLisGroupSort.get(j));
            } else {
                offJobs.add(jobLisGroupSort.get(j));
            }
        }
        // LinkedHashSet drops repeated references to the same job while keeping their sorted
        // order.
        LinkedHashSet<JobLocal> set1 = new LinkedHashSet<>(onJobs);
        onJobs.clear();
        onJobs.addAll(set1);

        LinkedHashSet<JobLocal> set2 = new LinkedHashSet<>(offJobs);
        offJobs.clear();
        offJobs.addAll(set2);

        // Checked against jobLisGroupParent, which holds every live job, not just the ones shown.
        Iterator<String> it = listChooseIdList.iterator();
        while (it.hasNext()) {
            String s = it.next();
            boolean isE = false;
            for (int j = 0; j < jobLisGroupParent.size(); j++) {
                if (s.equals(jobLisGroupParent.get(j).jobId)) {
                    isE = true;
                    break;
                }
            }
            if (!isE) {
                //已不存在的工作从选中列表中移除
                Log.e("TAG", "被删的:" + s);
                it.remove();
            }
        }
        // Example: a stored ["X"] where X was deleted loses X, leaving the list empty, so the
        // first on-clock job, or if there is none the first off-clock job, becomes the selection;
        // with no jobs at all it stays empty.
        if (listChooseIdList.size() == 0) {
            if (onJobs.size() > 0) {
                Log.e("TAG", "添加的:" + onJobs.get(0).jobId);
                listChooseIdList.add(onJobs.get(0).jobId);
            } else if (offJobs.size() > 0) {
                listChooseIdList.add(offJobs.get(0).jobId);
            }
        }
        SPUtils.put(getActivity(), "ovclickids", GsonUtils.getInstance().toJson(listChooseIdList));
        if (onJobs.size() > 0) {
            JobLocal mt = new JobLocal();
            mt.setItemType(JobLocal.item_type_title);
            mt.groupTitle = onClock;
            jobLisGroupChild.add(mt);
            jobLisGroupChild.addAll(onJobs);
            onJobs.clear();
        }
        if (offJobs.size() > 0) {
            JobLocal mt = new JobLocal();
            mt.setItemType(JobLocal.item_type_title);
            mt.groupTitle = offClock;
            jobLisGroupChild.add(mt);
            jobLisGroupChild.addAll(offJobs);
            offJobs.clear();
        }
        updateData();
    }

    /**
     * Removes every element whose jobId equals the given string; removing through the iterator
     * avoids a ConcurrentModificationException during the loop.
     */
    public static void remove(ArrayList<JobLocal> s, String string) {
        Iterator<JobLocal> it = s.iterator();
        while (it.hasNext()) {
            JobLocal s1 = it.next();
            if (s1.jobId.equals(string)) {
                //如果集合中包含某个值，则在迭代器中也删除这个值
                it.remove();
            }
        }
    }


    /**
     * Rebuilds multiCiList from the files now present, one bean per file in the order
     * CacheUtils.getFilesAll returns them, and leaves clockInFile holding that file list for the
     * size checks in mhandler.
     */
    private void readMultiData() {//读取多次计时文件
        if (multiCiList != null) {
            multiCiList.clear();
        }
        if (clockInFile != null) {
            clockInFile.clear();
        }
        clockInFile = CacheUtils.getFilesAll(multiPath);
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                HorizonClockBean ckbean = new HorizonClockBean();
                ckbean = readMultiFile(clockInFile.get(i));
                multiCiList.add(ckbean);
            }
        }
    }

    /**
     * Returns a new empty HorizonClockBean when the file is missing or reading throws; the inner
     * finally closes the reader even if parsing fails.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean cBean = new HorizonClockBean();
        if (file.exists()) {
            try {
                Reader reader = CacheUtils.getInstance().readItems(file);
                if (reader != null) {
                    Type type1 = new TypeToken<HorizonClockBean>() {
                    }.getType();
                    try {
                        cBean = GsonUtils.getInstance().fromJson(reader, type1);
                    } finally {
                        reader.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return cBean;
    }

    /**
     * Handles the overview close button, adding a job and hiding the tip. Adding asks
     * BillingConstants.checkJobCount whether another job is allowed and opens SubscribeActivity
     * when it is not; the 500 ms guard stops a double tap from opening two pages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.job_ov_back:
                if (mActivity != null) {
                    myApplication.fromOV = false;
                    myApplication.fastClick = false;
                    mActivity.switchFragmentOV();
                }
                break;
            case R.id.add_new_job:
                mhandler.removeMessages(duodianm);
                if (duodianC == false) {
                    duodianC = true;
                    //检查再开启新工作页面
                    if (BillingConstants.checkJobCount(mActivity, userIds, manager, database, transactionFile)) {
                        startActivity(new Intent(mActivity, NewJobActivity.class));
                    } else {
                        startActivity(new Intent(mActivity, SubscribeActivity.class));
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.tips_x:
                editor.putBoolean("jobTipsGone", true);
                editor.commit();
                tips_layout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * Waits two seconds, hides the spinner, then starts a sync unless one was started within the
     * last ten seconds; the spinner therefore disappears before the sync itself finishes.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mSwipFresh.setRefreshing(false);
                if (refreshC == false) {
                    refreshC = true;
                    if (mActivity != null) {
                        //刷新时直接请求数据
                        firstAuth();
                    }
                    // The ten-second block starts with the sync request, whatever its outcome.
                    mhandler.sendEmptyMessageDelayed(refresh, 10000);
                }
            }
        }, 2000);
    }

    private void setRemind(long triggerAtTime, String jobId, String jobName, int notifiCationId) {
        UIUtils.setRemind(getActivity(), triggerAtTime, notifiCationId, jobId, jobName);
    }

    /**
     * Rebuilds the PendingIntent for the given request code with the same receiver and action; an
     * alarm is cancelled only if the intent matches and the request code equals the one it was set
     * with. API 31 and above require a mutability flag, hence FLAG_IMMUTABLE there. Cancelling the
     * PendingIntent too drops the cached instance.
     */
    private void cancelRemind(int cancelId) {
        Intent intentAlarm = new Intent(mActivity, AlarmReceiver.class);
        intentAlarm.setAction("com.tiny.AlarmNotification");
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(mActivity, cancelId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(mActivity, cancelId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * First step of the sync chain: for a signed-in user it asks delpreferencePresenter whether
     * the account still exists, and onGetPreferSucessDel continues from there.
     */
    private void firstAuth() {
        userIds = preferences.getString("userId", "");
        if ((userIds != null) && (userIds.length() != 0)) {
            //第一步，检查账户是否被删除
            if (delpreferencePresenter != null) {
                //实时监测user是否有效
                delpreferencePresenter.getPrefer(userIds);
            }
        }
    }

    /**
     * If the record is not found nothing happens and no sync starts. With a connection and at
     * least one record, a record marked deleted clears the stored email and has the host wipe
     * local data, while any other record starts SyncData. An empty list or no connection ends the
     * chain without a message.
     */
    @Override
    public void onGetPreferSucessDel(List<Preference> pre_data, boolean notFind) {
        boolean isConnect1 = false;
        ConnectivityManager connectivityManager1 = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo1 = connectivityManager1.getActiveNetworkInfo();
        if (activeNetInfo1 != null && activeNetInfo1.isConnectedOrConnecting()) {
            isConnect1 = true;
        }
        if (notFind == true) {
            return;
        } else {
            if (isConnect1 && pre_data.size() > 0) {
                if (pre_data.get(0).deleted == 1) {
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

    //比较每个资料更新时间
    private void SyncData() {
        // Second step. Runs only with a connection, a user id and no sync already running, and
        // sets the flag before any request so a second refresh cannot start another. It opens a
        // fresh WriteBatch, records the start time cut to the minute, resets the per-sync counters
        // and geofence list, and asks for the preferences.
        preferences.getLong("syncTime", 0L);
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if ((userIds.length() != 0) && !myApplication.getSync()) {
                //初始化Firebase
                firdb = myApplication.cancelFirebaseCache();
                batch = firdb.batch();
                syncTime = preferences.getLong("syncTime", 0L);
                myApplication.setSync(true);
                long curstamp = (Calendar.getInstance().getTimeInMillis()) / 1000;
                //取整分钟的秒数
                String datestr = UIUtils.timeStampToString(curstamp + "", "MMM dd, yyyy HH:mm");
                long datestamp = UIUtils.StringTotimeStamp(datestr, "MMM dd, yyyy HH:mm");
                // Saved now but copied to "syncTime" only in database2, so a sync that fails
                // leaves the previous time in place.
                editor.putLong("synCurtime", datestamp);
                editor.commit();

                countSync = 0;
                myApplication.preferToLocaljL = 0;
                multiDelFind = false;
                notifyids = 0;
                if (geoDeleteId != null) {
                    geoDeleteId.clear();
                }
                if ((userIds != null) && (userIds.length() != 0) && preferencePresenter != null) {
                    //第二步，检查偏好
                    preferencePresenter.getPrefer(userIds);
                } else {
                    myApplication.setSync(false);
                }
                Log.e("SyncData", "执行后的Sync值 = " + myApplication.getSync());
            }
        } else {
            myApplication.setSync(false);
        }
    }

    //本地偏好和云端偏好比较
    @Override
    public void onGetPreferSucess(List<Preference> pre_data, boolean notFind) {
        // Third step: a not-found result or a lost connection clears the flag; otherwise, while
        // the sync is still running, the fetched preferences replace preferLis and PreferRunnable
        // compares them through ThreadManager.
        boolean isConnect1 = false;
        ConnectivityManager connectivityManager1 = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo1 = connectivityManager1.getActiveNetworkInfo();
        if (activeNetInfo1 != null && activeNetInfo1.isConnectedOrConnecting()) {
            isConnect1 = true;
        }
        if (notFind == true) {
            myApplication.setSync(false);
            return;
        } else {
            if (isConnect1) {
                if (myApplication.getSync()) {
                    if (preferToNet != null) {
                        preferToNet.clear();
                    }
                    if (preferLis != null) {
                        preferLis.clear();
                    }
                    preferLis.addAll(pre_data);
                    prefRunnable = new PreferRunnable();
                    ThreadManager.getInstance().exeute(prefRunnable);
                }
            } else {
                //断网了！！！
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onGetPreferSucess 断网了！！！");
            }
        }
    }

    @Override
    public void onGetPreferFail(String msg) {
        Log.e("delete_user", "msg_jobList= " + msg);
        myApplication.setSync(false);
    }

    /**
     * Fourth step, same shape: fetched jobs replace jobLis and JobRunnable compares them; a
     * not-found result ends the sync.
     */
    @Override
    public void onJobListSuccess(List<Jobs> list, boolean notFind) {
        boolean isConnect1 = false;
        ConnectivityManager connectivityManager1 = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo1 = connectivityManager1.getActiveNetworkInfo();
        if (activeNetInfo1 != null && activeNetInfo1.isConnectedOrConnecting()) {
            isConnect1 = true;
        }
        if (notFind == true) {
            myApplication.setSync(false);
            Log.e("job_sync", "onJobListSuccess firebase链接断开了！！！");
            return;
        } else {
            if (isConnect1) {
                if (myApplication.getSync()) {
                    if (jobToNet != null) {
                        jobToNet.clear();
                    }
                    if (jobLis != null) {
                        jobLis.clear();
                    }
                    jobLis.addAll(list);
                    jobRunnable = new JobRunnable();
                    ThreadManager.getInstance().exeute(jobRunnable);
                }
            } else {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onJobListSuccess 断网了！！！");
            }
        }
    }

    /**
     * Fifth step, for templates, leading to TemRunnable.
     */
    @Override
    public void onTemPlateListSuccess(List<Template> list, boolean notFind) {
        boolean isConnect1 = false;
        ConnectivityManager connectivityManager1 = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo1 = connectivityManager1.getActiveNetworkInfo();
        if (activeNetInfo1 != null && activeNetInfo1.isConnectedOrConnecting()) {
            isConnect1 = true;
        }
        if (notFind == true) {
            myApplication.setSync(false);
            Log.e("entryfrag_sync", "onTemPlateListSuccess 链接断开了！！！");
        } else {
            if (isConnect1) {
                if (myApplication.getSync()) {
                    if (temToNet != null) {
                        temToNet.clear();
                    }
                    if (temLis != null) {
                        temLis.clear();
                    }
                    temLis.addAll(list);
                    temRunnable = new TemRunnable();
                    ThreadManager.getInstance().exeute(temRunnable);
                }
            } else {
                //断网了！！！
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onTemListSuccess 断网了！！！");
            }
        }
    }

    /**
     * Last fetch step, for entries; EntryRunnable compares them and runs syncDataToLF. The
     * database is opened here and opened again inside the runnable.
     */
    @Override
    public void onEntryListSuccess(List<Entrys> list, boolean notFind) {
        Log.e("entryfrag_sync", "onEntryListSuccess");
        boolean isConnect1 = false;
        ConnectivityManager connectivityManager1 = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo1 = connectivityManager1.getActiveNetworkInfo();
        if (activeNetInfo1 != null && activeNetInfo1.isConnectedOrConnecting()) {
            isConnect1 = true;
        }
        if (notFind == true) {
            myApplication.setSync(false);
            Log.e("entryfrag_sync", "onEntryListSuccess firebase链接断开了！！！");
            return;
        } else {
            if (isConnect1) {
                if (myApplication.getSync()) {
                    if (entryToNet != null) {
                        entryToNet.clear();
                    }
                    if (entryLis != null) {
                        entryLis.clear();
                    }
                    entryLis.addAll(list);
                    manager = DBManager.getIntance(getActivity());
                    database = manager.openDb();
                    entryRunnable = new EntryRunnable();
                    ThreadManager.getInstance().exeute(entryRunnable);
                }
            } else {
                //断网了！！！
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onEntryListSuccess 断网了！！！");
            }
        }
    }

    /**
     * Result of committing the WriteBatch. Success goes through mhandler to database2; a failure
     * only clears the flag, so rows already written locally stay and "syncTime" is unchanged.
     */
    @Override
    public void onBatchSuccess(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            mhandler.sendEmptyMessage(database2);
        } else {
            //firebase上传失败
            myApplication.setSync(false);
        }
    }

    @Override
    public void onBatchFailed(String msg) {
        myApplication.setSync(false);
    }

    //偏好读取本地文件
    public LocalPreference getLocalPreferData() {
        // Returns defaults when Prefer.txt does not exist, otherwise the file as parsed by Gson.
        LocalPreference localPre = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            localPre = GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {
            }.getType());
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.e("syncPrefer", Log.getStackTraceString(e));
                }
            }
        }
        return localPre;
    }

    /**
     * Applies the compared data. A nonzero preferToLocaljL applies myPrefer to myApplication and
     * rewrites Prefer.txt. Local writes run before uploads: jobs, entries and templates go to
     * SQLite, then preferences, jobs, templates and entries are queued into the batch.
     * syncFireEntry must come last because it decides whether to commit the batch. A cleared flag
     * returns before any write.
     */
    private void syncDataToLF() {
        Log.e("syncPrefer", "myApplication.getSync= " + myApplication.getSync());
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {//需要同步文件到本地
                if (myApplication.preferToLocaljL != 0) {
                    // Preference indexes select labels from these arrays: CalendarWeeks 0..6
                    // starting on Sunday, timeFormat 0..2, currency into
                    // myApplication.currencyStrings; a value outside an array's range throws.
                    String mDefws[] = {getResources().getString(R.string.sunday), getResources().getString(R.string.monday),
                            getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday)
                            , getResources().getString(R.string.thursday), getResources().getString(R.string.friday),
                            getResources().getString(R.string.saturday)};
                    String mTftring[] = {getResources().getString(R.string.system_tf),
                            getResources().getString(R.string.hour_12),
                            getResources().getString(R.string.hour_24)};
                    myApplication.setCurrencyPo(myPrefer.currency);
                    myApplication.setCurrencyString(myApplication.currencyStrings[myApplication.getCurrencyPo()]);
                    myApplication.setDefwPo(myPrefer.CalendarWeeks);
                    myApplication.setDefws(mDefws[myApplication.getDefwPo()]);
                    myApplication.setTfPo(myPrefer.timeFormat);
                    myApplication.setTfStr(mTftring[myApplication.getTfPo()]);
                    myApplication.setBadge(myPrefer.badge);
                    myApplication.setTimeR(myPrefer.timeRound);
                    myApplication.setdayTotalTime(myPrefer.dayTotalTime);
                    myApplication.setweekTotalTime(myPrefer.weekTotalTime);
                    myApplication.doublePayd = myPrefer.doublepay;
                    myApplication.ovdip = myPrefer.ovdip;
                    myApplication.single_clock = myPrefer.singleClockIn;
                    myApplication.hrs_zhidu = myPrefer.allInHrs;

                    // Time format 0 follows the device setting; 1 sets 12_24 format 1 and 2 sets
                    // 0, the same values get12_24timeFormat uses for 12-hour and 24-hour.
                    int timeFormatting = myApplication.getTfPo();
                    if (timeFormatting == 0) {
                        get12_24timeFormat();
                    } else if (timeFormatting == 1) {
                        myApplication.set12_24timeFormat(1);
                    } else if (timeFormatting == 2) {
                        myApplication.set12_24timeFormat(0);
                    }
                    //更新本地偏好文件
                    String json = GsonUtils.getInstance().toJson(myPrefer);
                    CacheUtils.getInstance().writeItems(json, preferfile);
                    myApplication.setNeedUpdate(true);
                }
            } else {
                Log.e("syncPrefer", "myApplication.getSync= " + false);
                return;
            }
            syncToLocJob();
            syncLocEntry();
            syncLocTem();
            syncFirePrefer();
            syncFireJob();
            syncFireTem();
            syncFireEntry();
        } else {
            //断网了！！！
            myApplication.setSync(false);
            Log.e("syncPrefer", "断网了！！！");
        }
    }

    /**
     * Queues every preference marked for upload into the shared batch and stops the sync if the
     * presenter is gone. Nothing is sent until syncFireEntry runs the batch.
     */
    private void syncFirePrefer() {
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {
                for (int i = 0; i < preferToNet.size(); i++) {
                    double overtime1 = preferToNet.get(i).overtimeRate.overtime1;
                    double overtime2 = preferToNet.get(i).overtimeRate.overtime2;
                    int badge = preferToNet.get(i).badge;
                    int timeRound = preferToNet.get(i).timeRound;
                    int timeFormat = preferToNet.get(i).timeFormat;
                    int CalendarWeeks = preferToNet.get(i).CalendarWeeks;
                    int currency = preferToNet.get(i).currency;
                    float dayTotalTime = preferToNet.get(i).dayTotalTime;
                    float weekTotalTime = preferToNet.get(i).weekTotalTime;
                    long editTime = preferToNet.get(i).editTime;
                    long createTime = preferToNet.get(i).createTime;
                    String preferIds = preferToNet.get(i).preferId;
                    long userGrade = preferToNet.get(i).userGrade;
                    int doublePay = preferToNet.get(i).doublePay;
                    int overDipping = preferToNet.get(i).overDipping;
                    int singleClockIn = preferToNet.get(i).singleClockIn;
                    int allInHrs = preferToNet.get(i).allInHrs;
                    int isPoped = preferToNet.get(i).isPopedImportantNoticeVC;
                    if (batchPresenter != null) {
                        batchPresenter.addbatchPrefer(firdb, batch, userIds, overtime1, overtime2, badge, timeFormat, CalendarWeeks, currency, editTime, dayTotalTime, weekTotalTime, userGrade, timeRound, preferIds, createTime, doublePay, overDipping, isPoped, singleClockIn, allInHrs);
                    } else {
                        myApplication.setSync(false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Writes synced jobs inside one SQLite transaction, then reschedules each job's weekday alarms
     * and geofences. On commit the listener posts MainRefresh when any row changed and removes
     * queued geofences after updates. Any exception skips setTransactionSuccessful, so
     * endTransaction rolls back every row, while alarms and geofences registered during the loop
     * stay registered.
     */
    private void syncToLocJob() {
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {
                manager = DBManager.getIntance(mActivity);
                database = manager.openDb();
                database.beginTransactionWithListener(new SQLiteTransactionListener() {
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
                            Log.e("syncToLocJob", "批量Up commit successful");
                            EventBus.getDefault().post(new MainRefresh(true));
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
                        String sqLoc = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).location);
                        String sqPe = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).pe);
                        String sqWeek = GsonUtils.getInstance().toJson(jobAddToLocal.get(i).week);
                        ContentValues cv2 = new ContentValues();
                        cv2.put("jobId", jobAddToLocal.get(i).jobId);
                        cv2.put("jobName", jobAddToLocal.get(i).jobName);
                        cv2.put("rate", jobAddToLocal.get(i).rate);
                        cv2.put("type", jobAddToLocal.get(i).type);
                        cv2.put("left", jobAddToLocal.get(i).left);
                        cv2.put("right", jobAddToLocal.get(i).right);
                        cv2.put("d_switch1", jobAddToLocal.get(i).d_switch1);
                        cv2.put("h1", jobAddToLocal.get(i).h1);
                        cv2.put("rate11", jobAddToLocal.get(i).rate11);
                        cv2.put("d_switch2", jobAddToLocal.get(i).d_switch2);
                        cv2.put("h2", jobAddToLocal.get(i).h2);
                        cv2.put("rate22", jobAddToLocal.get(i).rate22);
                        cv2.put("w_switch1", jobAddToLocal.get(i).w_switch1);
                        cv2.put("wh1", jobAddToLocal.get(i).wh1);
                        cv2.put("wrate11", jobAddToLocal.get(i).wrate11);
                        cv2.put("w_switch2", jobAddToLocal.get(i).w_switch2);
                        cv2.put("wh2", jobAddToLocal.get(i).wh2);
                        cv2.put("wrate22", jobAddToLocal.get(i).wrate22);
                        cv2.put("pps", jobAddToLocal.get(i).pps);
                        cv2.put("pe", sqPe);
                        cv2.put("deleted", jobAddToLocal.get(i).deleted);
                        cv2.put("editTime", jobAddToLocal.get(i).editTime);
                        cv2.put("needSync", jobAddToLocal.get(i).needSync);
                        cv2.put("fireid", jobAddToLocal.get(i).fireid);
                        cv2.put("location", sqLoc);
                        cv2.put("createTime", jobAddToLocal.get(i).createTime);
                        cv2.put("atTime", jobAddToLocal.get(i).atTime);
                        cv2.put("week", sqWeek);
                        // insert returns -1 on a constraint conflict instead of throwing, so such
                        // a row is skipped without rolling back the transaction.
                        database.insert("job", null, cv2);
                        myApplication.setNeedUpdate(true);
                        //获取Notification ID
                        notificationid = UIUtils.getReminderId(jobAddToLocal.get(i).jobId);
                        //设置Notification
                        if ((jobAddToLocal.get(i).week.size() > 0) && (jobAddToLocal.get(i).atTime > 0)) {
                            // Weekday alarm ids start seven above the job's reminder id; getIntRe
                            // maps each stored day to an offset added to that base, and the update
                            // path cancels alarms using the same ids.
                            int notid = notificationid + 7;
                            for (int j = 0; j < jobAddToLocal.get(i).week.size(); j++) {
                                if (jobAddToLocal.get(i).week != null) {
                                    int ReNotificationid = notid + UIUtils.getIntRe(jobAddToLocal.get(i).week.get(j));
                                    long mTime = jobAddToLocal.get(i).week.get(j);
                                    long chuTime = mTime + 1;//长整型+1才能拿到下一个提示通知时间。
                                    long triggerAtTime = UIUtils.getWakeUpTime(chuTime, jobAddToLocal.get(i).atTime);
                                    setRemind(triggerAtTime, jobAddToLocal.get(i).jobId, jobAddToLocal.get(i).jobName, ReNotificationid);
                                }
                            }
                        }
                        //添加位置提醒
                        String fireIdA = jobAddToLocal.get(i).jobId + "a";
                        String fireIdL = jobAddToLocal.get(i).jobId + "l";
                        // Coordinates and flags come from a Gson map, so values are Double and go
                        // through toString; the stored range is multiplied by 1000 to form the
                        // radius in meters that setCircularRegion takes. Only a job with both
                        // coordinates nonzero gets a geofence.
                        double mLatitude = Double.valueOf(jobAddToLocal.get(i).location.get("latitude").toString());
                        double mLongitude = Double.valueOf(jobAddToLocal.get(i).location.get("longitude").toString());
                        float mRange = Float.valueOf(jobAddToLocal.get(i).location.get("range").toString()) * 1000;
                        if (mLatitude != 0 && mLongitude != 0) {
                            // arrive and leave come back as decimals such as 1.0, hence the parse
                            // to float and cast to int; 1 turns that fence on.
                            int arrive = (int) Float.valueOf(jobAddToLocal.get(i).location.get("arrive").toString()).floatValue();
                            if (arrive == 1) {
                                addGeoListA(fireIdA, mLatitude, mLongitude, mRange, jobAddToLocal.get(i).jobId, jobAddToLocal.get(i).jobName);
                            }
                            int leave = (int) Float.valueOf(jobAddToLocal.get(i).location.get("leave").toString()).floatValue();
                            if (leave == 1) {
                                addGeoListL(fireIdL, mLatitude, mLongitude, mRange, jobAddToLocal.get(i).jobId, jobAddToLocal.get(i).jobName);
                            }
                        }
                        //添加位置提醒 end
                    }
                    // Updates are matched by jobId. Besides the row itself they delete the
                    // clock-in file and its notification for a job now marked deleted that has a
                    // clock-in bean, reschedule or cancel alarms, and add geofences or queue them
                    // for removal.
                    for (int i = 0; i < jobUpToLocal.size(); i++) {
                        String sqPe = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).pe);
                        String sqLoc = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).location);
                        String sqWeek = GsonUtils.getInstance().toJson(jobUpToLocal.get(i).week);
                        ContentValues cv2 = new ContentValues();
                        cv2.put("jobName", jobUpToLocal.get(i).jobName);
                        cv2.put("rate", jobUpToLocal.get(i).rate);
                        cv2.put("type", jobUpToLocal.get(i).type);
                        cv2.put("left", jobUpToLocal.get(i).left);
                        cv2.put("right", jobUpToLocal.get(i).right);
                        cv2.put("d_switch1", jobUpToLocal.get(i).d_switch1);
                        cv2.put("h1", jobUpToLocal.get(i).h1);
                        cv2.put("rate11", jobUpToLocal.get(i).rate11);
                        cv2.put("d_switch2", jobUpToLocal.get(i).d_switch2);
                        cv2.put("h2", jobUpToLocal.get(i).h2);
                        cv2.put("rate22", jobUpToLocal.get(i).rate22);
                        cv2.put("w_switch1", jobUpToLocal.get(i).w_switch1);
                        cv2.put("wh1", jobUpToLocal.get(i).wh1);
                        cv2.put("wrate11", jobUpToLocal.get(i).wrate11);
                        cv2.put("w_switch2", jobUpToLocal.get(i).w_switch2);
                        cv2.put("wh2", jobUpToLocal.get(i).wh2);
                        cv2.put("wrate22", jobUpToLocal.get(i).wrate22);
                        cv2.put("pps", jobUpToLocal.get(i).pps);
                        cv2.put("pe", sqPe);
                        cv2.put("deleted", jobUpToLocal.get(i).deleted);
                        cv2.put("editTime", jobUpToLocal.get(i).editTime);
                        cv2.put("needSync", jobUpToLocal.get(i).needSync);
                        cv2.put("fireid", jobUpToLocal.get(i).fireid);
                        cv2.put("location", sqLoc);
                        cv2.put("createTime", jobUpToLocal.get(i).createTime);
                        cv2.put("atTime", jobUpToLocal.get(i).atTime);
                        cv2.put("week", sqWeek);
                        // An update with no matching jobId changes nothing and raises no error.
                        database.update("job", cv2, "jobId = ?", new String[]{jobUpToLocal.get(i).jobId});
                        //删除多次计时文件
                        for (int k = 0; k < multiCiList.size(); k++) {
                            if (jobUpToLocal.get(i).jobId.equals(multiCiList.get(k).jobId)) {
                                if (jobUpToLocal.get(i).deleted == 1) {
                                    multiDelFind = true;
                                    //开启多次计时标志的job被删除了，需要通知multi_frag删除该job多次计时项
                                    delClockInFile = new File(mActivity.getExternalFilesDir("TinyHours/MultiClockIn"), multiCiList.get(k).jobId + ".txt");
                                    CacheUtils.deleteFile(delClockInFile);
                                    // The clock-in notification id is the job's reminder id times
                                    // two, and it is cancelled together with the file.
                                    notifyids = UIUtils.getReminderId(multiCiList.get(k).jobId) * 2;
                                    getNotificationManager().cancel(notifyids);
                                }
                            }
                        }
                        myApplication.setNeedUpdate(true);
                        //获取Notification ID
                        notificationid = UIUtils.getReminderId(jobUpToLocal.get(i).jobId);
                        String fireIdA = jobUpToLocal.get(i).jobId + "a";
                        String fireIdL = jobUpToLocal.get(i).jobId + "l";
                        //设置Notification
                        if (jobUpToLocal.get(i).atTime > 0 && jobUpToLocal.get(i).week.size() > 0) {
                            // Schedules the listed days, then cancels the alarm ids of every
                            // offset from 0 to 6 that no listed day maps to, so days dropped from
                            // the job's week stop firing. With no reminder time or no days, all
                            // seven ids from the base are cancelled instead.
                            int notid = notificationid + 7;
                            for (int j = 0; j < jobUpToLocal.get(i).week.size(); j++) {
                                if (jobUpToLocal.get(i).week.get(j) != 11) {
                                    int ReNotificationid = notid + UIUtils.getIntRe(jobUpToLocal.get(i).week.get(j));
                                    long mTime = jobUpToLocal.get(i).week.get(j);
                                    long chuTime = mTime + 1;
                                    long triggerAtTime = UIUtils.getWakeUpTime(chuTime, jobUpToLocal.get(i).atTime);
                                    setRemind(triggerAtTime, jobUpToLocal.get(i).jobId, jobUpToLocal.get(i).jobName, ReNotificationid);
                                }
                            }
                            //取消掉多余的提示
                            List<Long> otherDay = new ArrayList<>();
                            for (int j = 0; j < 7; j++) {
                                boolean catFind = false;
                                for (int k = 0; k < jobUpToLocal.get(i).week.size(); k++) {
                                    if (j == UIUtils.getIntRe(jobUpToLocal.get(i).week.get(k))) {
                                        catFind = true;
                                    }
                                }
                                if (!catFind) {
                                    otherDay.add(UIUtils.getLongRe(j));
                                }
                            }
                            for (int a = 0; a < otherDay.size(); a++) {
                                int cancelIdss = notid + UIUtils.getIntRe(otherDay.get(a));
                                cancelRemind(cancelIdss);
                            }
                        } else {
                            int notid = notificationid + 7;
                            for (int j = 0; j < 7; j++) {
                                int cancelId = notid + j;
                                cancelRemind(cancelId);
                            }
                        }
                        //添加位置提醒
                        double mLatitude = Double.valueOf(jobUpToLocal.get(i).location.get("latitude").toString());
                        double mLongitude = Double.valueOf(jobUpToLocal.get(i).location.get("longitude").toString());
                        float mRange = Float.valueOf(jobUpToLocal.get(i).location.get("range").toString()) * 1000;
                        // For a live job with coordinates, each enabled fence is added, replacing
                        // any fence with the same request id, and each disabled one is queued for
                        // removal; when both are off the job's notification is cancelled. A
                        // deleted job, or one without coordinates, queues both fences and cancels
                        // the notification.
                        if (jobUpToLocal.get(i).deleted == 0) {
                            if (mLatitude != 0 && mLongitude != 0) {
                                int arrive = (int) Float.valueOf(jobUpToLocal.get(i).location.get("arrive").toString()).floatValue();
                                int leave = (int) Float.valueOf(jobUpToLocal.get(i).location.get("leave").toString()).floatValue();
                                if (arrive == 1) {
                                    addGeoListA(fireIdA, mLatitude, mLongitude, mRange, jobUpToLocal.get(i).jobId, jobUpToLocal.get(i).jobName);
                                }
                                if (leave == 1) {
                                    addGeoListL(fireIdL, mLatitude, mLongitude, mRange, jobUpToLocal.get(i).jobId, jobUpToLocal.get(i).jobName);
                                }
                                if (arrive == 0) {
                                    Log.e("mianGeo", "1222= ");
                                    geoDeleteId.add(fireIdA);
                                    if (leave == 0) {
                                        getNotificationManager().cancel(notificationid);
                                    }
                                }
                                if (leave == 0) {
                                    Log.e("mianGeo", "2333= ");
                                    geoDeleteId.add(fireIdL);
                                    if (arrive == 0) {
                                        getNotificationManager().cancel(notificationid);
                                    }
                                }
                            } else {
                                //地图位置没有获取到删除跟位置相关的的提醒
                                geoDeleteId.add(fireIdA);
                                geoDeleteId.add(fireIdL);
                                getNotificationManager().cancel(notificationid);
                            }
                        } else {//工作被删除，取消掉位置提醒
                            geoDeleteId.add(fireIdA);
                            geoDeleteId.add(fireIdL);
                            getNotificationManager().cancel(notificationid);
                        }
                        //添加位置提醒 end
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("MainAc_e", Log.getStackTraceString(e));
                } finally {
                    database.endTransaction();
                    manager.CloseDb(database);
                }
            } else {

            }
        }
    }

    /**
     * Flattens each uploaded Jobs object's nested round, overtime and reminder fields into the
     * batch call; a missing reminder is sent as time 0 with an empty day list. The sync stops if
     * the presenter is gone or the connection is lost.
     */
    private void syncFireJob() {
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {
                for (int i = 0; i < jobToNet.size(); i++) {
                    long editTime = jobToNet.get(i).editTime;
                    long createTime = jobToNet.get(i).createTime;
                    int deleted = jobToNet.get(i).deleted;
                    String jobName = jobToNet.get(i).jobName;
                    double rate = jobToNet.get(i).rate;
                    int type = jobToNet.get(i).timeRound.type;
                    int left = jobToNet.get(i).timeRound.left;
                    int right = jobToNet.get(i).timeRound.right;
                    int dSwitch1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
                    double h1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.hour;
                    double rate11 = jobToNet.get(i).dailyOvertime.dailyOvertime1.rate;
                    int dSwitch2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
                    double h2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.hour;
                    double rate22 = jobToNet.get(i).dailyOvertime.dailyOvertime2.rate;
                    int wSwitch1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                    double wH1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
                    double wRate11 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;
                    int wSwitch2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                    double wH2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
                    double wRate22 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;
                    int payPeriod = jobToNet.get(i).payPeriod;
                    Locations location = jobToNet.get(i).location;
                    String jobId = jobToNet.get(i).jobId;
                    String fireJobId = jobToNet.get(i).FireJobId;
                    timeReminder reminder = jobToNet.get(i).timeReminder;
                    long atTime = reminder != null ? reminder.atTime : 0;
                    if (batchPresenter != null) {
                        batchPresenter.addbatchJob(firdb, batch, userIds, jobName, rate, type, left, right, dSwitch1, h1, rate11, dSwitch2, h2, rate22, wSwitch1, wH1, wRate11, wSwitch2, wH2, wRate22, payPeriod, jobToNet.get(i).periodEnd, jobId, editTime, deleted, fireJobId, location, createTime, atTime, reminder != null ? reminder.onWeek : new ArrayList<Long>());
                    } else {
                        myApplication.setSync(false);
                        return;
                    }

                }
            }
        } else {
            //断网了！！！
            myApplication.setSync(false);
            Log.e("同步功能", "syncJob 断网了！！！");
        }
    }

    /**
     * Queues template uploads. Break stamps marked as day 2 and larger than a day (86400 s) are
     * sent with one day subtracted, and syncLocTem adds the day back when storing. Example: a
     * break starting at 90000 on day 2 uploads as 3600. Day markers are sent only for cross-day
     * templates, and breakTime is cleared and refilled for each template.
     */
    private void syncFireTem() {

        List<Map> breakTime = new ArrayList<>();
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {
                for (int i = 0; i < temToNet.size(); i++) {
                    breakTime.clear();
                    String jobId = temToNet.get(i).jobId;
                    long tempStartStamp = temToNet.get(i).startStamp;
                    long tempEndStamp = temToNet.get(i).endStamp;
                    double rate = temToNet.get(i).rate;
                    int switchs = temToNet.get(i).switchs;
                    String notes = temToNet.get(i).notes;
                    String templateId = temToNet.get(i).templateId;
                    String fireTempId = temToNet.get(i).templateFireId;
                    int deleted = temToNet.get(i).deleted;
                    long editTime = temToNet.get(i).editTime;
                    long createTime = temToNet.get(i).createTime;
                    int isTop = temToNet.get(i).isTop;
                    long lastUsedTime = temToNet.get(i).lastUsedTime;
                    int isCrossDay = temToNet.get(i).isCrossDay;
                    int crossDay = temToNet.get(i).crossDay;
                    for (int b = 0; b < temToNet.get(i).breakTime.size(); b++) {
                        Map<String, Object> btStartMap = new HashMap<>();

                        btStartMap.put("durH", temToNet.get(i).breakTime.get(b).durH);
                        btStartMap.put("durM", temToNet.get(i).breakTime.get(b).durM);

                        if (temToNet.get(i).breakTime.get(b).btStartNumberDay == 2) {
                            Log.e("TAG", "上传起始减了" + temToNet.get(i).breakTime.get(b).btStartStamp);
                            if (temToNet.get(i).breakTime.get(b).btStartStamp > 24 * 60 * 60) {
                                btStartMap.put("btStartStamp", temToNet.get(i).breakTime.get(b).btStartStamp - 24 * 60 * 60);
                            } else {
                                btStartMap.put("btStartStamp", temToNet.get(i).breakTime.get(b).btStartStamp);
                            }
                        } else {
                            btStartMap.put("btStartStamp", temToNet.get(i).breakTime.get(b).btStartStamp);
                        }

                        if (temToNet.get(i).breakTime.get(b).btEndNumberDay == 2) {
                            Log.e("TAG", "上传结束减了" + temToNet.get(i).breakTime.get(b).btEndStamp);
                            if (temToNet.get(i).breakTime.get(b).btEndStamp > 24 * 60 * 60) {
                                btStartMap.put("btEndStamp", temToNet.get(i).breakTime.get(b).btEndStamp - 24 * 60 * 60);
                            } else {
                                btStartMap.put("btEndStamp", temToNet.get(i).breakTime.get(b).btEndStamp);
                            }
                        } else {
                            btStartMap.put("btEndStamp", temToNet.get(i).breakTime.get(b).btEndStamp);
                        }

                        if (isCrossDay == 1) {
                            btStartMap.put("btStartNumberDay", temToNet.get(i).breakTime.get(b).btStartNumberDay);
                            btStartMap.put("btEndNumberDay", temToNet.get(i).breakTime.get(b).btEndNumberDay);
                        }
                        breakTime.add(btStartMap);
                    }
                    if (batchPresenter != null) {
                        batchPresenter.addbatchTem(firdb, batch, userIds, templateId, fireTempId, jobId, tempStartStamp, tempEndStamp, rate, switchs, notes, breakTime, deleted, editTime, createTime, lastUsedTime, isTop, isCrossDay, crossDay);
                    } else {
                        myApplication.setSync(false);
                        return;
                    }
                }
            }
        } else {
            //断网了！！！
            myApplication.setSync(false);
        }
    }

    /**
     * Writes synced templates in one transaction, inserting new ones and updating existing ones by
     * templateId. Before serialising, day-2 break stamps get one day (86400 s) added back,
     * mirroring syncFireTem; this changes the objects in the buckets themselves. Example: 3600
     * marked day 2 is stored as 90000.
     */
    private void syncLocTem() {
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {
                manager = DBManager.getIntance(mActivity);
                database = manager.openDb();
                database.beginTransactionWithListener(new SQLiteTransactionListener() {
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
                        for (int k = 0; k < temAddToLocal.get(i).breakTime.size(); k++) {
                            if (temAddToLocal.get(i).breakTime.get(k).btStartNumberDay == 2) {
                                temAddToLocal.get(i).breakTime.get(k).btStartStamp = temAddToLocal.get(i).breakTime.get(k).btStartStamp + 24 * 60 * 60;
                            }
                            if (temAddToLocal.get(i).breakTime.get(k).btEndNumberDay == 2) {
                                temAddToLocal.get(i).breakTime.get(k).btEndStamp = temAddToLocal.get(i).breakTime.get(k).btEndStamp + 24 * 60 * 60;
                            }
                        }
                        String sqBreakTime = GsonUtils.getInstance().toJson(temAddToLocal.get(i).breakTime);
                        ContentValues ctm = new ContentValues();
                        ctm.put("templateId", temAddToLocal.get(i).templateId);
                        ctm.put("jobId", temAddToLocal.get(i).jobId);
                        ctm.put("createTime", temAddToLocal.get(i).createTime);
                        ctm.put("rate", temAddToLocal.get(i).rate);
                        ctm.put("startStamp", temAddToLocal.get(i).startStamp);
                        ctm.put("endStamp", temAddToLocal.get(i).endStamp);
                        ctm.put("isTop", temAddToLocal.get(i).isTop);
                        ctm.put("lastUsedTime", temAddToLocal.get(i).lastUsedTime);
                        ctm.put("notes", temAddToLocal.get(i).notes);
                        ctm.put("switchs", temAddToLocal.get(i).switchs);
                        ctm.put("breakTime", sqBreakTime);
                        ctm.put("templateFireId", temAddToLocal.get(i).templateFireId);
                        ctm.put("editTime", temAddToLocal.get(i).editTime);
                        ctm.put("deleted", temAddToLocal.get(i).deleted);
                        ctm.put("needSync", temAddToLocal.get(i).needSync);
                        ctm.put("isCrossDay", temAddToLocal.get(i).isCrossDay);
                        ctm.put("crossDay", temAddToLocal.get(i).crossDay);
                        database.insert("template", null, ctm);
                        myApplication.setNeedUpdate(true);
                    }
                    for (int i = 0; i < temUpToLocal.size(); i++) {
                        for (int k = 0; k < temUpToLocal.get(i).breakTime.size(); k++) {
                            if (temUpToLocal.get(i).breakTime.get(k).btStartNumberDay == 2) {
                                temUpToLocal.get(i).breakTime.get(k).btStartStamp = temUpToLocal.get(i).breakTime.get(k).btStartStamp + 24 * 60 * 60;
                            }
                            if (temUpToLocal.get(i).breakTime.get(k).btEndNumberDay == 2) {
                                temUpToLocal.get(i).breakTime.get(k).btEndStamp = temUpToLocal.get(i).breakTime.get(k).btEndStamp + 24 * 60 * 60;
                            }
                        }
                        String sqBreakTime = GsonUtils.getInstance().toJson(temUpToLocal.get(i).breakTime);
                        ContentValues ctm = new ContentValues();
                        ctm.put("jobId", temUpToLocal.get(i).jobId);
                        ctm.put("createTime", temUpToLocal.get(i).createTime);
                        ctm.put("rate", temUpToLocal.get(i).rate);
                        ctm.put("startStamp", temUpToLocal.get(i).startStamp);
                        ctm.put("endStamp", temUpToLocal.get(i).endStamp);
                        ctm.put("isTop", temUpToLocal.get(i).isTop);
                        ctm.put("lastUsedTime", temUpToLocal.get(i).lastUsedTime);
                        ctm.put("notes", temUpToLocal.get(i).notes);
                        ctm.put("switchs", temUpToLocal.get(i).switchs);
                        ctm.put("breakTime", sqBreakTime);
                        ctm.put("templateFireId", temUpToLocal.get(i).templateFireId);
                        ctm.put("editTime", temUpToLocal.get(i).editTime);
                        ctm.put("deleted", temUpToLocal.get(i).deleted);
                        ctm.put("needSync", temUpToLocal.get(i).needSync);
                        ctm.put("isCrossDay", temUpToLocal.get(i).isCrossDay);
                        ctm.put("crossDay", temUpToLocal.get(i).crossDay);
                        database.update("template", ctm, "templateId = ?", new String[]{temUpToLocal.get(i).templateId});
                        myApplication.setNeedUpdate(true);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("MainAc_e", Log.getStackTraceString(e));
                } finally {
                    database.endTransaction();
                    manager.CloseDb(database);
                }
            } else {

            }
        }
    }

    /**
     * Writes synced entries in one transaction, inserting new ones and updating existing ones by
     * localEntryId; break times and pe are stored as JSON text and, unlike templates, break stamps
     * are not shifted.
     */
    private void syncLocEntry() {
        List<EntrysLocal> entryLisLocNet = new ArrayList<>();
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {
                manager = DBManager.getIntance(mActivity);
                database = manager.openDb();
                database.beginTransactionWithListener(new SQLiteTransactionListener() {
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
                        String sqBreakTime = GsonUtils.getInstance().toJson(entryAddToLocal.get(i).breakTime);
                        String sqEntryPe = GsonUtils.getInstance().toJson(entryAddToLocal.get(i).pe);
                        ContentValues cvEntry = new ContentValues();
                        cvEntry.put("localEntryId", entryAddToLocal.get(i).localEntryId);
                        cvEntry.put("localJobId", entryAddToLocal.get(i).localJobId);
                        cvEntry.put("rate", entryAddToLocal.get(i).rate);
                        cvEntry.put("startStamp", entryAddToLocal.get(i).startStamp);
                        cvEntry.put("endStamp", entryAddToLocal.get(i).endStamp);
                        cvEntry.put("notes", entryAddToLocal.get(i).notes);
                        cvEntry.put("switchs", entryAddToLocal.get(i).switchs);
                        cvEntry.put("breakTime", sqBreakTime);
                        cvEntry.put("editTime", entryAddToLocal.get(i).editTime);
                        cvEntry.put("createTime", entryAddToLocal.get(i).createTime);
                        cvEntry.put("deleted", entryAddToLocal.get(i).deleted);
                        cvEntry.put("needSync", entryAddToLocal.get(i).needSync);
                        cvEntry.put("isPaid", entryAddToLocal.get(i).isPaid);
                        cvEntry.put("type", entryAddToLocal.get(i).type);
                        cvEntry.put("left", entryAddToLocal.get(i).left);
                        cvEntry.put("right", entryAddToLocal.get(i).right);
                        cvEntry.put("d_switch1", entryAddToLocal.get(i).d_switch1);
                        cvEntry.put("h1", entryAddToLocal.get(i).h1);
                        cvEntry.put("rate11", entryAddToLocal.get(i).rate11);
                        cvEntry.put("d_switch2", entryAddToLocal.get(i).d_switch2);
                        cvEntry.put("h2", entryAddToLocal.get(i).h2);
                        cvEntry.put("rate22", entryAddToLocal.get(i).rate22);
                        cvEntry.put("w_switch1", entryAddToLocal.get(i).w_switch1);
                        cvEntry.put("wh1", entryAddToLocal.get(i).wh1);
                        cvEntry.put("wrate11", entryAddToLocal.get(i).wrate11);
                        cvEntry.put("w_switch2", entryAddToLocal.get(i).w_switch2);
                        cvEntry.put("wh2", entryAddToLocal.get(i).wh2);
                        cvEntry.put("wrate22", entryAddToLocal.get(i).wrate22);
                        cvEntry.put("pps", entryAddToLocal.get(i).pps);
                        cvEntry.put("pe", sqEntryPe);
                        cvEntry.put("fireid", entryAddToLocal.get(i).fireid);
                        database.insert("entrys", null, cvEntry);
                        myApplication.setNeedUpdate(true);
                    }
                    for (int i = 0; i < entryUpToLocal.size(); i++) {

                        String sqBreakTime = GsonUtils.getInstance().toJson(entryUpToLocal.get(i).breakTime);
                        String sqEntryPe = GsonUtils.getInstance().toJson(entryUpToLocal.get(i).pe);
                        ContentValues cvEntry = new ContentValues();
                        cvEntry.put("localJobId", entryUpToLocal.get(i).localJobId);
                        cvEntry.put("rate", entryUpToLocal.get(i).rate);
                        cvEntry.put("startStamp", entryUpToLocal.get(i).startStamp);
                        cvEntry.put("endStamp", entryUpToLocal.get(i).endStamp);
                        cvEntry.put("notes", entryUpToLocal.get(i).notes);
                        cvEntry.put("switchs", entryUpToLocal.get(i).switchs);
                        cvEntry.put("breakTime", sqBreakTime);
                        cvEntry.put("editTime", entryUpToLocal.get(i).editTime);
                        cvEntry.put("createTime", entryUpToLocal.get(i).createTime);
                        cvEntry.put("deleted", entryUpToLocal.get(i).deleted);
                        cvEntry.put("isPaid", entryUpToLocal.get(i).isPaid);
                        cvEntry.put("needSync", entryUpToLocal.get(i).needSync);
                        cvEntry.put("type", entryUpToLocal.get(i).type);
                        cvEntry.put("left", entryUpToLocal.get(i).left);
                        cvEntry.put("right", entryUpToLocal.get(i).right);
                        cvEntry.put("d_switch1", entryUpToLocal.get(i).d_switch1);
                        cvEntry.put("h1", entryUpToLocal.get(i).h1);
                        cvEntry.put("rate11", entryUpToLocal.get(i).rate11);
                        cvEntry.put("d_switch2", entryUpToLocal.get(i).d_switch2);
                        cvEntry.put("h2", entryUpToLocal.get(i).h2);
                        cvEntry.put("rate22", entryUpToLocal.get(i).rate22);
                        cvEntry.put("w_switch1", entryUpToLocal.get(i).w_switch1);
                        cvEntry.put("wh1", entryUpToLocal.get(i).wh1);
                        cvEntry.put("wrate11", entryUpToLocal.get(i).wrate11);
                        cvEntry.put("w_switch2", entryUpToLocal.get(i).w_switch2);
                        cvEntry.put("wh2", entryUpToLocal.get(i).wh2);
                        cvEntry.put("wrate22", entryUpToLocal.get(i).wrate22);
                        cvEntry.put("pps", entryUpToLocal.get(i).pps);
                        cvEntry.put("pe", sqEntryPe);
                        cvEntry.put("fireid", entryUpToLocal.get(i).fireid);
                        database.update("entrys", cvEntry, "localEntryId = ?", new String[]{entryUpToLocal.get(i).localEntryId});
                        myApplication.setNeedUpdate(true);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("MainAc_e", Log.getStackTraceString(e));
                } finally {
                    database.endTransaction();
                    manager.CloseDb(database);
                }
            } else {

            }
        }
    }

    /**
     * Queues entry uploads, then ends the sync. A missing round setting is sent as a default
     * TimeR. Afterwards: nothing to write locally or upload clears the flag; only local changes go
     * straight to database2; any upload commits the batch, and the result arrives at
     * onBatchSuccess or onBatchFailed.
     */
    private void syncFireEntry() {//同步功能
        List<Map> breakTime = new ArrayList<>();
        boolean isConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (isConnect) {
            if (myApplication.getSync()) {
                for (int i = 0; i < entryToNet.size(); i++) {
                    breakTime.clear();
                    String jobId = entryToNet.get(i).jobId;
                    long startStamp = entryToNet.get(i).startStamp;
                    long endStamp = entryToNet.get(i).endStamp;
                    double rate = entryToNet.get(i).rate;
                    int switchs = entryToNet.get(i).switchs;
                    String notes = entryToNet.get(i).notes;
                    String entryId = entryToNet.get(i).entryId;
                    String fireEntryId = entryToNet.get(i).FireEntryId;
                    int deleted = entryToNet.get(i).deleted;
                    long editTime = entryToNet.get(i).editTime;
                    long createTime = entryToNet.get(i).createTime;
                    int isPaid = entryToNet.get(i).isPaid;
                    TimeR round = entryToNet.get(i).timeRound != null ? entryToNet.get(i).timeRound : new TimeR();
                    int type = round.type;
                    int left = round.left;
                    int right = round.right;
                    int dSwitch1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
                    double h1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.hour;
                    double rate11 = entryToNet.get(i).dailyOvertime.dailyOvertime1.rate;
                    int dSwitch2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
                    double h2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.hour;
                    double rate22 = entryToNet.get(i).dailyOvertime.dailyOvertime2.rate;
                    int wSwitch1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                    double wH1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
                    double wRate11 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;
                    int wSwitch2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                    double wH2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
                    double wRate22 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;
                    int payPeriod = entryToNet.get(i).payPeriod;
                    for (int b = 0; b < entryToNet.get(i).breakTime.size(); b++) {
                        Map<String, Object> btStartMap = new HashMap<>();
                        btStartMap.put("durH", entryToNet.get(i).breakTime.get(b).durH);
                        btStartMap.put("durM", entryToNet.get(i).breakTime.get(b).durM);
                        btStartMap.put("btStartStamp", entryToNet.get(i).breakTime.get(b).btStartStamp);
                        btStartMap.put("btEndStamp", entryToNet.get(i).breakTime.get(b).btEndStamp);
                        breakTime.add(btStartMap);
                    }
                    if (batchPresenter != null) {
                        batchPresenter.addbatchEntry(firdb, batch, userIds, jobId, startStamp, endStamp, rate, switchs, notes, breakTime, entryId,
                                deleted, editTime, type, left, right, dSwitch1, h1, rate11, dSwitch2, h2, rate22, wSwitch1, wH1, wRate11,
                                wSwitch2, wH2, wRate22, payPeriod, entryToNet.get(i).periodEnd, fireEntryId, createTime, isPaid);
                    } else {
                        myApplication.setSync(false);
                        return;
                    }
                }
                if (myApplication.getSync()) {
                    // Example: one job edited in the cloud and nothing changed on the device: only
                    // jobUpToLocal is nonempty, so no batch is run and database2 finishes the sync
                    // at once.
                    if (myApplication.preferToLocaljL == 0
                            && jobAddToLocal.size() == 0
                            && jobUpToLocal.size() == 0
                            && entryAddToLocal.size() == 0
                            && entryUpToLocal.size() == 0
                            && temAddToLocal.size() == 0
                            && temUpToLocal.size() == 0
                            && preferToNet.size() == 0
                            && jobToNet.size() == 0
                            && entryToNet.size() == 0
                            && temToNet.size() == 0) {
                        Log.e("SyncService", "没有任何东西需要同步");
                        myApplication.setSync(false);
                    } else if (preferToNet.size() == 0
                            && jobToNet.size() == 0
                            && entryToNet.size() == 0
                            && temToNet.size() == 0) {
                        Log.e("SyncService", "没有数据toNet只有toLocal");
                        mhandler.sendEmptyMessage(database2);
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
        } else {
            //断网了！！！
            myApplication.setSync(false);
        }
    }

    /**
     * Reads the device's 12/24-hour setting: no value or "12" gives 1, "24" gives 0, and any other
     * value leaves the current format unchanged.
     */
    private void get12_24timeFormat() {//判断12 24小时制

        String strTimeFormat = android.provider.Settings.System
                .getString(mActivity.getContentResolver(),
                        android.provider.Settings.System.TIME_12_24);
        if (strTimeFormat == null) {
            myApplication.set12_24timeFormat(1);
        } else {
            if (strTimeFormat.equals("24")) {
                myApplication.set12_24timeFormat(0);
            }
            if (strTimeFormat.equals("12")) {
                myApplication.set12_24timeFormat(1);
            }
        }
    }

    //地理围栏计时提醒
    private void addGeoListA(String id, double lattitude, double longtitude, float radius, String jobId, String jobName) {
        // Arrival fence with request id jobId plus "a": it never expires and fires on entering or
        // after dwelling 5 seconds inside. Adding a fence whose request id is already registered
        // replaces the old one, so repeated syncs do not stack fences.
        Geofence geofence = new Geofence.Builder()
                // 设置地理围栏的ID
                .setRequestId(id)

                // 指定地理围栏的圆形区域，需要设置圆心的经纬度及半径（单位：米）
                .setCircularRegion(
                        lattitude,
                        longtitude,
                        radius
                )

                // 设置地理围栏的到期时间
                .setExpirationDuration(-1)

                // 设置地理围栏触发的停留时间
                .setLoiteringDelay(5000)

                // 设置监听地理围栏的触发事件
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL)

                // 创建Geofence对象
                .build();

        addgeofencingA(jobId, jobName, geofence);
    }

    private void addGeoListL(String id, double lattitude, double longtitude, float radius, String jobId, String jobName) {

        // Departure fence with request id jobId plus "l", firing on exit only; the loitering delay
        // applies only to dwell transitions, so it has no effect here.
        Geofence geofence = new Geofence.Builder()
                // 设置地理围栏的ID
                .setRequestId(id)

                // 指定地理围栏的圆形区域，需要设置圆心的经纬度及半径（单位：米）
                .setCircularRegion(
                        lattitude,
                        longtitude,
                        radius
                )

                // 设置地理围栏的到期时间
                .setExpirationDuration(-1)

                // 设置地理围栏触发的停留时间
                .setLoiteringDelay(5000)

                // 设置监听地理围栏的触发事件
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)

                // 创建Geofence对象
                .build();

        addgeofencingL(jobId, jobName, geofence);

    }

    private void addgeofencingL(String jobId, String jobName, Geofence geofence) {
        // Registers only with location permission; a failure is logged, and an exception thrown
        // while adding is caught so one job's fence cannot stop the sync loop.
        try {
            if (checkPermission()) {
                geofencingClient.addGeofences(getGeofencingRequestL(geofence), getGeofencePendingIntent(jobId, jobName)).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("Main", "地理围栏服务开启Main_Success!");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("Main", "add fail");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addgeofencingA(String jobId, String jobName, Geofence geofence) {
        // Same as addgeofencingL but with the arrival request.
        try {
            if (checkPermission()) {
                geofencingClient.addGeofences(getGeofencingRequestA(geofence), getGeofencePendingIntent(jobId, jobName)).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("Main", "地理围栏服务开启MainActivity_Suceess!");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("Main", "add fail");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GeofencingRequest getGeofencingRequestA(Geofence geofence) {
        // An initial-trigger mask of 0 sets none of the INITIAL_TRIGGER flags, so being inside the
        // area when the fence is added fires nothing; only later transitions do.
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // 设置地理围栏触发的初始状态
        builder.setInitialTrigger(0);

        // 添加 Geofence对象列表
        builder.addGeofence(geofence);

        // 创建地理围栏请求
        return builder.build();
    }

    private GeofencingRequest getGeofencingRequestL(Geofence geofence) {
        // Built the same way as the arrival request, so a device already outside when the fence is
        // added gets no immediate exit event.
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // 设置地理围栏触发的初始状态
        builder.setInitialTrigger(0);

        // 添加 Geofence对象列表
        builder.addGeofence(geofence);

        // 创建地理围栏请求
        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent(String jobId, String jobName) {
        // The request code is the job's reminder id, so both fences of one job share one
        // PendingIntent and different jobs get separate ones; FLAG_UPDATE_CURRENT refreshes the
        // extras. On API 31 and above it must be FLAG_MUTABLE because Play services adds the
        // geofence event to the intent. The shared notificationid field is overwritten as well.
        notificationid = UIUtils.getReminderId(jobId);
        Intent intent = new Intent(mActivity, GeofenceBroadcastReceiver.class);
        intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
        intent.putExtra("jobid", jobId);
        intent.putExtra("jobName", jobName);
        intent.putExtra("notiicationId", notificationid);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            geofencePendingIntent = PendingIntent.getBroadcast(mActivity, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            geofencePendingIntent = PendingIntent.getBroadcast(mActivity, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }

    private void deleteGeofence() {
        // Removes every request id queued in geoDeleteId; listeners tied to the activity are
        // dropped automatically when it stops. Called from the job transaction's commit listener.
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

    private NotificationManager getNotificationManager() {
        // Created on first use and reused afterwards.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

}
