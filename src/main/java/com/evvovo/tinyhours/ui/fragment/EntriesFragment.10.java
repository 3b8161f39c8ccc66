package com.evvovo.tinyhours.ui.fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import androidx.annotation.NonNull;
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
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.activity.GeofenceBroadcastReceiver;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.SwipeRefreshUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entries tab. It merges local and Firestore data for preferences, jobs, templates and entries,
 * uploads pending changes in one WriteBatch, and manages job geofences.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener,
        EntryListView, JobListView, PreferenceView, DelPreferenceView
        , BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {

    private MyApplication myApplication = MyApplication.getInstance();

    private String multiPath = "";
    private boolean findEntry = false;
    private boolean findJob = false;
    private boolean findTem = false;

    private LocalPreference myPrefer = new LocalPreference();
    private String userIds = "";
    private List<JobLocal> myJobList = new ArrayList<>();
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    private List<Template> myTemList = new ArrayList<>();
    private MainActivity mActivity;
    private TemplateListPresenter temListPresenter;
    private EntryListPresenter entryListPresenter;
    private JobListPresenter jobListPresenter;

    private List<Preference> preferLis = new ArrayList<>();
    private List<Entrys> entryLis = new ArrayList<>();
    private List<Template> temLis = new ArrayList<>();
    private List<Jobs> jobLis = new ArrayList<>();

    /**
     * Records waiting to be uploaded to Firestore.
     */
    private List<Entrys> entryToNet = new ArrayList<>();
    private List<Template> temToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();

    private BatchPresenter batchPresenter;
    private WriteBatch batch;
    /**
     * Records waiting to be written to SQLite. syncFireEntry checks these lists together with the
     * upload lists to decide whether anything needs syncing.
     */
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();
    private List<Template> temAddToLocal = new ArrayList<>();
    private List<Template> temUpToLocal = new ArrayList<>();

    private DBManager manager;
    private SQLiteDatabase db;
    private FirebaseFirestore firdb;

    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;
    private List<String> geoDeleteId = new ArrayList<>();
    private int notificationid = 105;
    private NotificationManager mNotificationManager;

    private List<HorizonClockBean> multiCiList = new ArrayList<>();

    private int countSync = 0;

    private class EntryRunnable implements Runnable {
        @Override
        public void run() {
            // Runs only while a sync is flagged and the fragment still has its activity. Local
            // merging comes first because syncFireEntry reads the lists it fills.
            if (mActivity != null && myApplication.getSync()) {
                // 本地进行处理
                manager = DBManager.getIntance(mActivity);
                db = manager.openDb();
                SwipeRefreshUtils.entry(myEntryList, entryAddToLocal, entryUpToLocal,
                        db, manager, findEntry, entryLis, entryToNet, mActivity);

                // Worked example: 1 preference, 2 jobs and 3 entries give 1 + 2 + 2 + 3 + 3 = 11,
                // because job and entry sizes are each added twice.
                countSync = preferToNet.size() + jobToNet.size() + jobToNet.size() + entryToNet.size() + entryToNet.size();

                syncDataToLF();
            }
        }
    }

    /**
     * Merges templates and passes entryListPresenter on, so the template step can reach the entry
     * list.
     */
    private class TemRunnable implements Runnable {
        @Override
        public void run() {
            if (mActivity != null) {
                manager = DBManager.getIntance(mActivity);
                db = manager.openDb();
                SwipeRefreshUtils.tem(myApplication, myTemList, temAddToLocal, temUpToLocal,
                        db, manager, findTem, temLis, temToNet, mActivity, userIds, entryListPresenter);
            }
        }
    }

    /**
     * Merges jobs and passes temListPresenter on.
     */
    private class JobRunnable implements Runnable {
        @Override
        public void run() {
            if (mActivity != null) {
                manager = DBManager.getIntance(mActivity);
                db = manager.openDb();
                SwipeRefreshUtils.job(myApplication, myJobList, jobAddToLocal, jobUpToLocal, db, manager, findJob,
                        jobLis, jobToNet, mActivity, userIds, temListPresenter);
            }
        }
    }

    /**
     * Reloads the local preference before merging it with preferLis. jobListPresenter goes with
     * it.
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
            // A connection that is still connecting counts as available.
            isNetworkAvailable = networkInfo.isConnectedOrConnecting();
        }
        // Offline clears the sync flag, and EntryRunnable checks that flag before it merges or
        // syncs.
        if (!isNetworkAvailable) {
            myApplication.setSync(false);
            return;
        }
        // Each entry is flattened into primitives plus a list of break maps for addbatchEntry. The
        // batch is only committed further down.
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

                int roundType = entryToNet.get(i).timeRound.type;
                int leftTime = entryToNet.get(i).timeRound.left;
                int rightTime = entryToNet.get(i).timeRound.right;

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
                // With no presenter the sync flag is cleared and the loop stops at once, so
                // entries already added to the batch are not committed here.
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
            if (myApplication.getSync()) {
                // When nothing is queued in either direction, clear the sync flag so a later
                // EntryRunnable does not start a sync for nothing.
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
                        handler.sendEmptyMessage(8907);
                    } else {
                        // runBatch is reached only when at least one upload list is non-empty.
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
        if (mActivity != null) {
            // The setting is null when the user never chose a format. That case is treated as
            // 12-hour (1). Any value other than "12" or "24" leaves the stored format unchanged.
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
        // Arrival fence: fires on entering or on dwelling. The dwell fires after 5000 ms inside
        // the circle. It never expires, so it lasts until removed by request id.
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
        // GeoId is the request id, and deleteGeofence removes fences by the ids in geoDeleteId.
        addgeofencingA(id, name, mGeofence);
    }

    private void addGeoListL(String GeoId, double latitude, double longitude, float radius, String id, String name) {
        // Leave fence: fires only on exit, and it also never expires.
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
        // Without location permission nothing is registered and nothing is logged.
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
        // Above API 28 the LOCATIONMore set is required rather than LOCATION, because background
        // location became a separate permission in Android 10.
        if (Build.VERSION.SDK_INT > 28) {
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

    private GeofencingRequest getGeofencingRequestL(Geofence mGeofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // As in getGeofencingRequestA, 0 means no initial trigger for a device already inside the
        // fence.
        builder.setInitialTrigger(0);
        builder.addGeofence(mGeofence);
        return builder.build();
    }

    //GeofenceBroadcastReceiver Intent
    private PendingIntent getGeofencePendingIntent(String id, String name) {
        if (mActivity != null) {
            // The request code comes from the job id, so each job gets its own PendingIntent. With
            // FLAG_UPDATE_CURRENT a second fence for the same job replaces that intent's extras.
            // The result also overwrites the default in the field.
            notificationid = UIUtils.getReminderId(id);
            Intent intent = new Intent(mActivity, GeofenceBroadcastReceiver.class);
            intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
            intent.putExtra("jobid", id);
            intent.putExtra("jobName", name);
            // The extra key is spelled "notiicationId", and the receiver must read that exact key.
            intent.putExtra("notiicationId", notificationid);
            // Lets the broadcast reach the app even when it is in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // From Android 12 a PendingIntent must declare its mutability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                geofencePendingIntent = PendingIntent.getBroadcast(mActivity, notificationid, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);
            } else {
                geofencePendingIntent = PendingIntent.getBroadcast(mActivity, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            return geofencePendingIntent;
        }
        // Returns null when detached.
        return null;
    }

    private void deleteGeofence() {
        if (mActivity != null) {
            // Removes every fence whose request id is in geoDeleteId. The listeners are bound to
            // mActivity, so they are dropped once it stops. Failure is ignored.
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

    private NotificationManager getNotificationManager() {
        if (mActivity != null) {
            // Created once and cached. It is null while the fragment has no activity.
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
        // Cleared first so repeated reads do not duplicate entries.
        if (multiCiList != null) {
            multiCiList.clear();
        }
        files = CacheUtils.getFilesAll(multiPath);
        if (files != null) {
            // One bean per cached file, in the order CacheUtils returns the files.
            for (int i = 0; i < files.size(); i++) {
                ci = new HorizonClockBean();
                ci = readMultiFile(files.get(i));
                multiCiList.add(ci);
            }
        }
    }

    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean ci = new HorizonClockBean();
        // A missing file or a read or parse error yields a fresh empty bean instead of failing the
        // whole read.
        if (file.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(file);
                if (reader != null) {
                    Type type = new TypeToken<HorizonClockBean>() {
                    }.getType();
                    ci = GsonUtils.getInstance().fromJson(reader, type);
                    reader.close();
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

    @Override
    public void onEntryListFailed(String message) {
    }

    @Override
    public void onJobListFailed(String message) {
    }

    @Override
    public void onGetPreferFail(String message) {
    }

    @Override
    public void onTemplateListFailed(String message) {
    }

}
