package com.evvovo.tinyhours;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.RadioGroup;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.activity.GeofenceBroadcastReceiver;
import com.evvovo.tinyhours.ui.customView.LoadingDialog;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main screen: it queues local and remote changes for two-way sync and registers the per-job enter
 * and exit geofences.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks,
        EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {


    /**
     * Static, so this one dialog reference is shared by every MainActivity instance.
     */
    public static LoadingDialog mLoadingDialog;
    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;
    private SQLiteDatabase db;
    private FirebaseFirestore firdb;
    private DBManager manager;
    private double rate;
    private String userIds = "";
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
    public MyApplication myApplication = MyApplication.getInstance();
    private WriteBatch batch;
    private BatchPresenter batchPresenter;
    private int notificationid = 105;


    //******************************************开始同步*********************************************
    private void syncFireEntry() {
        // One list is reused for every entry and cleared at the start of each pass, so the breaks
        // of one entry never carry over to the next.
        List<Map> mapList = new ArrayList<>(); //休息时间更新数据

        //判断是否有网络
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetWork = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // With no network the sync flag is cleared and the queued lists are left untouched for a
        // later attempt.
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
        // Every entry is staged into the same WriteBatch. Nothing reaches Firestore until runBatch
        // is called below.
        for (int i = 0; i < entryToNet.size(); i++) {
            mapList.clear();
            String jobFireId = entryToNet.get(i).jobId;
            long startTime = entryToNet.get(i).startStamp;
            long endTime = entryToNet.get(i).endStamp;
            // This local shadows the rate field for the rest of the loop body.
            double rate = entryToNet.get(i).rate;
            int shift = entryToNet.get(i).switchs;
            String notes = entryToNet.get(i).notes;
            String localEntryId = entryToNet.get(i).entryId;
            String FireEntryId = entryToNet.get(i).FireEntryId;
            int isExit = entryToNet.get(i).deleted;
            long editTime = entryToNet.get(i).editTime;
            long createTime = entryToNet.get(i).createTime;

            // timeRound, dailyOvertime, weeklyOvertime and breakTime must all be non-null, or this
            // loop throws.
            int roundType = entryToNet.get(i).timeRound.type;
            int roundLeft = entryToNet.get(i).timeRound.left;
            int roundRight = entryToNet.get(i).timeRound.right;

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
        // sends message 9876 to mhandle. Any upload commits the batch.
        if (myApplication.getSync()) {
            // preferToLocal is a count, so 0 here means no preference waits to be written locally.
            if (preferToLocal == 0 && jobAddToLocal.size() == 0 && jobUpToLocal.size() == 0 && entryAddToLocal.size() == 0 &&
                    entryUpToLocal.size() == 0 && temAddToLocal.size() == 0 && temUpToLocal.size() == 0 && preferToNet.size() == 0 && jobToNet.size() == 0 && entryToNet.size() == 0 && temToNet.size() == 0) {
                Log.e("SyncService", "没有任何东西需要同步");
                myApplication.setSync(false);
            } else if (preferToNet.size() == 0 && jobToNet.size() == 0 && entryToNet.size() == 0 && temToNet.size() == 0) {
                Log.e("SyncService", "没有数据toNet只有toLocal");
                mhandle.sendEmptyMessage(9876);
            } else {
                if (batchPresenter == null) {
                    myApplication.setSync(false);
                    return;
                }
                batchPresenter.runBatch(batch);//同步entry
            }
        }
    }


    //判断本地job中是否已存有数据
    private int judgeJobDataExit(String jobId) {
        // Opens and closes the database on every call and overwrites the shared manager and db
        // fields. It returns the number of matching rows: 0 means not stored, and more than 1
        // means duplicates.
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
        // Matches on localEntryId; it returns 0 when the entry is not stored locally.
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
        // Matches on templateId; it returns 0 when the template is not stored locally.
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
        // Enter-and-dwell fence: an expiration of -1 means it never expires, and DWELL fires after
        // the device has stayed inside for 5000 ms.
        addgeofencingA(jobId, jobName, new Geofence.Builder()
                .setRequestId(geofencingId)
                .setCircularRegion(lat, lon, radius)//设置圆形区域
                .setExpirationDuration(-1)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL) //进入和停留状态变化时触发
                .build());
    }

    private void addGeoListL(String geofencingId, double lat, double lon, float radius, String jobId, String jobName) {
        // Exit-only fence with the same region, no expiry and the same 5000 ms loitering delay as
        // the enter fence.
        addgeofencingL(jobId, jobName, new Geofence.Builder()
                .setRequestId(geofencingId)
                .setCircularRegion(lat, lon, radius)//设置圆形区域
                .setExpirationDuration(-1)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT) //离开时触发
                .build());
    }

    private void addgeofencingL(String jobId, String jobName, Geofence geofence) {
        if (checkLocPermission()) {
            // If location permission is missing, nothing is registered and no listener runs.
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
     * Same as getGeofencingRequestL; which transitions fire is decided by the Geofence passed in.
     */
    private GeofencingRequest getGeofencingRequestA(Geofence geofence) {

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // No initial trigger is set, so a device that is already inside the region when the fence
        // is added fires nothing until a later transition.
        builder.setInitialTrigger(0);
        builder.addGeofence(geofence);

        return builder.build();
    }

    private GeofencingRequest getGeofencingRequestL(Geofence geofence) {

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(0);
        builder.addGeofence(geofence);

        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent(String jobId, String jobName) {
        // 在API级别31（S）及更高版本上
        // 我们使用FLAG_IMMUTABLE。在较旧的设备上，我们只使用FLAG_UPDATE_CURRENT。

        //创建不同的ID转化为唯一识别码
        notificationid = UIUtils.getReminderId(jobId);

        // The request code comes from the job id, so each job gets its own PendingIntent. Adding a
        // fence for the same job again reuses that intent and overwrites its extras with this job
        // name.
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
        intent.putExtra("jobid", jobId);
        intent.putExtra("jobName", jobName);
        // The receiver has to read these three extras with exactly these key strings.
        intent.putExtra("notiicationId", notificationid);//传递区分消息
        // Lets the broadcast reach the app even when it is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // On Android 12 (S) and later a PendingIntent must declare its mutability, so the
            // immutable flag is added there. FLAG_UPDATE_CURRENT replaces the extras of an
            // existing intent with the same request code.
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }

    private void deleteGeofence() {
        // Removes by request id, so geoDeleteId must hold the ids passed to setRequestId. The
        // listeners are tied to this activity and are dropped once it stops.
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
    }

    @Override
    public void onJobListFailed(String msg) {
    }

    @Override
    public void onTemplateListFailed(String msg) {
    }

    public void showLoadDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Any dialog still showing is dismissed before the field is replaced, so a visible
                // dialog never loses its only reference.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    if (isValidActivity()) {

                        mLoadingDialog.dismiss();
                    }
                }
                mLoadingDialog = new LoadingDialog(MainActivity.this, R.style.dialog_waiting);
                // Cannot be dismissed with back; it must be closed through dismissLoadDialog.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }
        });
    }

    public void dismissLoadDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    // Skips dismissing while the activity is finishing or destroyed, since its
                    // window may already be gone.
                    if (isValidActivity()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });

    }

    private boolean isValidActivity() {
        return !isDestroyed() && !isFinishing();
    }
}
