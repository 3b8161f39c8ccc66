package com.evvovo.tinyhours.ui.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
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
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.activity.AlarmReceiver;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SwipeRefreshUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment that runs data sync with Firestore. SyncData starts a round, each list callback stores
 * the fetched items and hands them to a SwipeRefreshUtils step on a ThreadManager thread, and the
 * shared sync flag in MyApplication ends the round on any failure.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener,EntryListView,JobListView,
        PreferenceView,DelPreferenceView,BatchView,TemplateListView,SwipeRefreshLayout.OnRefreshListener {

    private MainActivity mActivity;

    private WriteBatch batch;
    private FirebaseFirestore firdb;
    public SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private File preferfile;

    private PreferencePresenter preferencePresenter;
    private BatchPresenter batchPresenter;

    private MyApplication myApplication = MyApplication.getInstance();
    private int currency = 5;
    private LocalPreference myPrefer = new LocalPreference();

    private String userIds = "";  //UID
    private long syncTime = 0;  //上次同步的时间

    private List<Preference> preferLis = new ArrayList<>();   //要同步至本地
    private List<Entrys> entryToNet = new ArrayList<>();   //要同步至网络
    private List<Template> temToNet = new ArrayList<>();   //要同步至网络
    private List<Jobs> jobToNet = new ArrayList<>();   //要同步至网络
    private List<Preference> preferToNet = new ArrayList<>();   //要同步至网络
    private List<String> geoDeleteId = new ArrayList<>();

    private PreferRunnable prefRunnable;

    private class PreferRunnable implements Runnable {

        @Override
        public void run() {
            // mActivity is checked again because the task runs some time after it was queued.
            if (mActivity != null) {
                // The preference file is reread at run time, so myPrefer reflects the file rather
                // than anything set on the field before.
                myPrefer = getLocalPreferData();
                SwipeRefreshUtils.prefer(myApplication, myPrefer, preferLis, preferToNet, userIds, jobListPresenter, true);
            }
        }
    }

    @Override
    public void onGetPreferSucess(List<Preference> preferences, boolean netError) {
        if (mActivity != null) {
            Log.e("entryfrag_sync", "preferLis.size= " + preferences.size());
            ConnectivityManager connetManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network. A connecting
            // network counts as online here.
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo != null && netinfo.isConnectedOrConnecting());

            // netError is checked before connectivity. Either failure clears the sync flag, and
            // later callbacks return early while it is off.
            if (netError) {
                myApplication.setSync(false);
                return;
            }

            if (isnet) {
                // A result arriving after the round was ended is dropped, so it never replaces the
                // lists.
                if (!myApplication.getSync()) {
                    return;
                }
                // These lists live across rounds; clearing them keeps items from an earlier round
                // from being applied or uploaded twice.
                if (preferToNet != null) preferToNet.clear();
                if (preferLis != null) preferLis.clear();
                preferLis.addAll(preferences);
                //偏好与网络不同步时，需同步至本地
                prefRunnable = new PreferRunnable();
                // The runnable reads preferLis and preferToNet when it runs on the ThreadManager
                // thread, so they must be filled before it is queued.
                ThreadManager.getInstance().exeute(prefRunnable);

            } else {
                myApplication.setSync(false);
                Log.e("entryfrag_sync", "onGetPreferSucess 断网了！！！");
            }
        }
    }

    private List<Entrys> entryLis = new ArrayList<>();
    private EntryRunnable entryRunnable;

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

    private List<Jobs> jobLis = new ArrayList<>();
    private JobRunnable jobRunnable;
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

    private List<Template> temLis = new ArrayList<>();
    private TemRunnable temRunnable;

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

    private boolean multiDelFind = false;
    private int notifyids = 0;

    @Override
    public void onBatchSuccess(com.google.android.gms.tasks.Task<Void> task) {
        // Only a successful commit notifies the handler. A failed task, like onBatchFailed, clears
        // the sync flag so the next SyncData can start a new round.
        if (task.isSuccessful()) {
            handler.sendEmptyMessage(8907);
        } else {
            myApplication.setSync(false);
        }
    }

    @Override
    public void onBatchFailed(String errMsg) {
        myApplication.setSync(false);
    }

    /**
     * Returns a default LocalPreference when the file does not exist, otherwise whatever the
     * file's JSON parses to.
     */
    private LocalPreference getLocalPreferData() {
        LocalPreference pf = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            pf = GsonUtils.getInstance().fromJson(reader,
                    new TypeToken<LocalPreference>() {}.getType());
        }
        return pf;
    }

    private void syncDataToLF() {
        if (mActivity != null) {
            Log.e("syncPrefer", "myApplication.getSync= " + myApplication.getSync());
            ConnectivityManager connetManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connetManager.getActiveNetworkInfo();
            boolean isnet = (netinfo != null && netinfo.isConnectedOrConnecting());

            if (isnet) {
                Log.e("syncPrefer", "preferToLocal= " + myApplication.preferToLocalEf);
                // Settings are applied and written back to the preference file only when
                // preferToLocalEf is non-zero, and SyncData resets it to 0 each round. If sync is
                // still on but it is 0, this block is skipped and the per-list steps below still
                // run.
                if (myApplication.getSync() && (myApplication.preferToLocalEf != 0)) {

                    Log.e("syncPrefer", "preferToLocal= " + myApplication.preferToLocalEf);
                    String[] daytip = {getResources().getString(R.string.sunday), getResources().getString(R.string.monday),
                            getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday),
                            getResources().getString(R.string.thursday), getResources().getString(R.string.friday),
                            getResources().getString(R.string.saturday)};
                    String[] timetip = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12),
                            getResources().getString(R.string.hour_24)};

                    myApplication.setCurrencyPo(myPrefer.currency);
                    myApplication.setCurrencyString(myApplication.currencyStrings[myApplication.getCurrencyPo()]);
                    myApplication.setDefwPo(myPrefer.CalendarWeeks);
                    // daytip runs Sunday to Saturday, so CalendarWeeks must be 0 (Sunday) to 6
                    // (Saturday). A value outside that range throws ArrayIndexOutOfBoundsException
                    // here, as does a currency index outside currencyStrings above.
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

                    // Position 0 means follow the system clock. The stored flag is inverted
                    // against the position: position 1 (12-hour) stores 1 and position 2 (24-hour)
                    // stores 0. Any other position leaves the current flag unchanged.
                    int timFormat = myApplication.getTfPo();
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
                    Log.e("syncPrefer", "myApplication.getSync= false");
                    return;
                }

                // Reached only while the sync flag is on, because the off case returned above.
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

                        // Without a presenter the round is ended and the remaining preferences are
                        // not queued. Those already added stay in the batch.
                        if (batchPresenter == null) {
                            myApplication.setSync(false);
                            return;
                        }
                        // This only queues into the batch created in SyncData, and nothing is
                        // written until that batch is committed. SyncData must have run first so
                        // that firdb and batch are set.
                        batchPresenter.addbatchPrefer(firdb, batch, userIds, ot1, ot2, badge, timeformat, calWeeks, currency, editTime, dayTL, weekTL, overtimeGrade, timeRounding,
                                preferId, createTime, doublePay, overDipping, isPoped, singleClockIn, allInHrs);
                    }

                }

            }
        }
    }

    private int countSync = 0;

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
                // With no stored user id nothing happens and the sync flag is left as it is.
                if (userIds.length() != 0 && !myApplication.getSync()) {
                    firdb = myApplication.cancelFirebaseCache();
                    // Each round gets a fresh batch; a Firestore WriteBatch cannot be changed or
                    // committed again once it has been committed.
                    batch = firdb.batch();
                    syncTime = preferences.getLong("syncTime", 0L);
                    // The flag is set before the fetch so the callbacks' getSync() checks pass. It
                    // also keeps a second SyncData call from starting an overlapping round until
                    // some step clears it.
                    myApplication.setSync(true);

                    // Seconds since the epoch are formatted to minute precision and parsed back,
                    // which drops the seconds. A time 59 seconds into a minute is stored as the
                    // start of that minute. The value goes under "synCurtime", separate from
                    // "syncTime" read above, which keeps its earlier value.
                    long synCurTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm"),
                            "MMM dd, yyyy HH:mm");
                    editor.putLong("synCurtime", synCurTime);
                    editor.commit();

                    // Per-round counters and flags are reset here so a new round does not inherit
                    // values from the previous one.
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

    private void setRemind(long triggerAtTime, String title, String content, int position) {
        UIUtils.setRemind(getActivity(), triggerAtTime, position, title, content);
    }

    private void cancelRemind(int position) {
        // The intent must match the one the alarm was set with: same action and receiver class,
        // and position as the request code. Extras are not compared when matching, so none are
        // needed.
        Intent intent = new Intent(mActivity, AlarmReceiver.class);
        intent.setAction("com.tiny.AlarmNotification");
        PendingIntent pi;

        // From Android 12 (S), apps targeting it must give a mutability flag, and
        // FLAG_UPDATE_CURRENT alone throws there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(mActivity, position, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(mActivity, position, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // am.cancel removes the pending alarm, and pi.cancel then invalidates the PendingIntent so
        // it cannot be sent later.
        am.cancel(pi);
        pi.cancel();
    }

}
