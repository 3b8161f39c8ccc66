package com.evvovo.tinyhours;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.RadioGroup;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    private FirebaseFirestore firdb;
    private WriteBatch batch;
    private BatchPresenter batchPresenter;

    private SQLiteDatabase db;
    private DBManager manager;
    /**
     * Jobs waiting to be uploaded by syncFireJob.
     */
    private List<Jobs> jobToNet = new ArrayList<>();
    /**
     * Jobs that syncToLocJob inserts as new local rows.
     */
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    /**
     * Jobs that syncToLocJob writes over existing local rows, matched by jobId.
     */
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    /**
     * Geofence ids, each a jobId plus "a" or "l", queued for deleteGeofence after a commit.
     */
    private List<String> geoDeleteId = new ArrayList<>();
    private boolean multiDelFind = false;
    private double rate;
    private String userIds = "";
    private File delClockInFile;
    private int notifyids=0;
    /**
     * Multi clock-in entries checked against deleted jobs so their files and notifications can be
     * removed.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();

    public MyApplication myApplication = MyApplication.getInstance();
    /**
     * Replaced by each job's reminder id during sync.
     */
    private int notificationid = 105;

    /**
     * Writes jobAddToLocal as new rows and jobUpToLocal as updates to the local job table, then
     * sets reminders and geofences for each job. It does nothing unless a network is available and
     * sync is on.
     */
    private void syncToLocJob() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);//获取网络服务
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();//获取活动网络信息
        // A connection that is still being set up counts as available.
        boolean isAvailable = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
        if (isAvailable) {
            if (myApplication.getSync()) {
                manager = DBManager.getIntance(this);
                db = manager.openDb();
                // All inserts and updates below share one transaction. Any exception skips
                // setTransactionSuccessful, so endTransaction rolls back every row and onCommit
                // never fires.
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
                            // geoDeleteId is filled only by the update loop, so geofences are
                            // removed after commit and only when at least one job was updated.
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
                // Geofences, alarms, file deletions and notification cancels happen as each job is
                // processed, not at commit. A rollback reverts the rows but leaves those effects
                // in place.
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
                        // insert returns -1 instead of throwing when a row fails, so that job's
                        // reminders and geofences are still set.
                        db.insert("job", null, cv1);

                        myApplication.setNeedUpdate(true);
                        notificationid = UIUtils.getReminderId(jobAddToLocal.get(i).jobId);
                        String areaId = jobAddToLocal.get(i).jobId + "a";
                        String levalId = jobAddToLocal.get(i).jobId + "l";
                        // A missing "latitude", "longitude" or "range" key throws here, which
                        // aborts the whole transaction through the catch below.
                        double latitude = Double.valueOf(jobAddToLocal.get(i).location.get("latitude").toString());
                        double longitude = Double.valueOf(jobAddToLocal.get(i).location.get("longitude").toString());
                        // The stored range is scaled by 1000 before use, e.g. 0.5 becomes 500.0.
                        float range = Float.valueOf(jobAddToLocal.get(i).location.get("range").toString()) * 1000;
                        // A zero latitude or longitude means no location, so no geofence is added.
                        if (latitude != 0 && longitude != 0) {
                            // The flag is parsed as a float and truncated, so "1", "1.0" and "1.9"
                            // all count as on.
                            if ((int) Float.valueOf(jobAddToLocal.get(i).location.get("arrive").toString()).floatValue() == 1) {
                                addGeoListA(areaId, latitude, longitude, range, jobAddToLocal.get(i).jobId,jobAddToLocal.get(i).jobName);
                            }
                            if ((int) Float.valueOf(jobAddToLocal.get(i).location.get("leave").toString()).floatValue() == 1) {
                                addGeoListL(levalId, latitude, longitude, range, jobAddToLocal.get(i).jobId,jobAddToLocal.get(i).jobName);
                            }
                        }
                        if (jobAddToLocal.get(i).week.size() > 0 && jobAddToLocal.get(i).atTime > 0) {
                            // A job's alarm ids are its reminder id plus 7 plus the day index,
                            // e.g. reminder id 100 gives ids 107 to 113.
                            int aa = notificationid + 7;
                            for (int j = 0; j < jobAddToLocal.get(i).week.size(); j++) {
                                // The alarm time is computed from the week value plus one, while
                                // the reminder id uses the raw value.
                                long atTime = jobAddToLocal.get(i).week.get(j) + 1;
                                // A week value of 11 gets no alarm.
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
                        // Rows are matched by jobId, which is never rewritten. A jobId not in the
                        // table updates nothing, but its reminders and geofences are still
                        // processed.
                        db.update("job", cv1, "jobId = ?", new String[]{jobUpToLocal.get(i).jobId});
                        //已删除的工作：删除多重打卡文件并取消通知
                        for (int j=0;j<multiCiList.size();j++){
                            if (  jobUpToLocal.get(i).jobId.equals(multiCiList.get(j).jobId)&&jobUpToLocal.get(i).deleted == 1){
                                multiDelFind = true;
                                delClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), multiCiList.get(j).jobId + ".txt");
                                CacheUtils.deleteFile(delClockInFile);
                                // The multi clock-in notification id is twice the job's reminder
                                // id, e.g. 40 gives 80.
                                notifyids = UIUtils.getReminderId(multiCiList.get(j).jobId)*2;
                                getNotificationManager().cancel(notifyids);

                            }
                        }
                        myApplication.setNeedUpdate(true);
                        // notificationid is overwritten for each job. It is also the id of the
                        // geofence notification cancelled below.
                        notificationid = UIUtils.getReminderId(jobUpToLocal.get(i).jobId);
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
                            // After alarms are set for the listed days, each day index 0 to 6 that
                            // no listed value maps to through UIUtils.getIntRe has its alarm
                            // cancelled, so days removed from the schedule stop ringing.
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
                            // With no reminder time or no days, all seven alarm ids from aa to
                            // aa+6 are cancelled.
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
                        // For a live job with coordinates, geofences whose flag is 1 are added and
                        // those whose flag is 0 are queued for removal. The job notification is
                        // cancelled only when both flags are 0.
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
                                // With no coordinates, both geofences are queued for removal and
                                // the job notification is cancelled.
                                geoDeleteId.add(areaId);
                                geoDeleteId.add(levalId);
                                getNotificationManager().cancel(notificationid);
                            }
                        } else {
                            // A deleted job gets the same teardown as a job with no coordinates.
                            geoDeleteId.add(areaId);
                            geoDeleteId.add(levalId);
                            getNotificationManager().cancel(notificationid);
                        }
                    }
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
     * Passes each job in jobToNet to batchPresenter.addbatchJob with firdb, batch and userIds,
     * flattening the nested timeRound, overtime and reminder fields into arguments.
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
                    // This local hides the rate field inside the loop.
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
                    long atTime = jobToNet.get(i).timeReminder.atTime;
                    // A missing presenter turns sync off and ends the loop. Jobs before index i
                    // have already been passed to addbatchJob.
                    if (batchPresenter ==null){
                        myApplication.setSync(false);
                        return;
                    }
                    batchPresenter.addbatchJob(firdb, batch, userIds, jobName, rate, tType, tleft, tright, dSwitch1, dh1, drate1, dSwitch2, dh2, drate2, wSwitch1, wh1, wrate1, wSwitch2, wh2, wrate2, pps, jobToNet.get(i).periodEnd, jobId, editTime, deleted, fireid,location,createTime,atTime,jobToNet.get(i).timeReminder.onWeek);
                }
            }
        } else {
            // Losing the network also turns sync off, so later runs skip the upload until it is
            // turned back on.
            myApplication.setSync(false);
            Log.e("同步功能", "syncJob 断网了！！！");
        }
    }
}
