package com.evvovo.tinyhours.ui.fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

/**
 * Entries screen that also syncs job records between the local job table and Firestore. After a
 * local commit it posts a MainRefresh event.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView, JobListView,
        PreferenceView, DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {

    private FirebaseFirestore firdb;
    private WriteBatch batch;
    private BatchPresenter batchPresenter;
    private MainActivity mActivity;
    private MyApplication myApplication = MyApplication.getInstance();
    private SQLiteDatabase db;
    private DBManager manager;

    private String userIds = "";

    /**
     * Work lists read by the sync methods. jobToNet goes to Firestore, the add and update lists go
     * into the local job table, and geoDeleteId collects fence keys to remove after commit.
     */
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    private List<String> geoDeleteId = new ArrayList<>();

    private File delClockInFile;
    private boolean multiDelFind = false;

    /**
     * syncToLocJob replaces this with each job's reminder id before using it.
     */
    private int notificationid = 105;

    /**
     * Jobs with a pending multi clock-in. It is checked against updated jobs that arrive deleted.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private int notifyids = 0;


    /**
     * Writes jobAddToLocal as new rows and jobUpToLocal as updates to the local job table in one
     * transaction. It also brings each job's geofences and weekday reminders in line with the
     * written values. Nothing happens without an activity, a connected or connecting network, and
     * sync turned on.
     */
    private void syncToLocJob() {
        if (mActivity != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // A connection that is still being set up counts as online.
            boolean mNetWorkInfo = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
            if (mNetWorkInfo) {
                // 同步功能打开
                if (myApplication.getSync()) {
                    manager = DBManager.getIntance(mActivity);
                    db = manager.openDb();
                    // The listener reacts to the outcome of this transaction only; its callbacks
                    // fire when endTransaction runs.
                    db.beginTransactionWithListener(new SQLiteTransactionListener() {
                        @Override
                        public void onBegin() {
                        }

                        // Runs only after a successful commit, so refresh events and fence removal
                        // never follow a rolled-back batch. Fence removal depends on a non-empty
                        // update list, since only the update loop fills geoDeleteId.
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
                            // Each job can hold two fences, keyed by jobId plus "a" for arrive and
                            // "l" for leave. Removal relies on the same keys.
                            String idA = jobAddToLocal.get(i).jobId + "a";
                            String idL = jobAddToLocal.get(i).jobId + "l";
                            double latitude = Double.valueOf(jobAddToLocal.get(i).location.get("latitude").toString());
                            double longitude = Double.valueOf(jobAddToLocal.get(i).location.get("longitude").toString());
                            // A range of 0.5 gives a radius of 500.
                            float radius = Float.valueOf(jobAddToLocal.get(i).location.get("range").toString()) * 1000;//获取半径
                            // A coordinate of exactly 0 on either axis counts as no location, and
                            // no fence is added.
                            if (latitude != 0 && longitude != 0) {
                                // Read through Float so that stored text such as "1.0" is
                                // accepted. Integer.valueOf would throw on it, and the throw would
                                // roll back the whole batch.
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
                                    // Same id layout as the update path: base id plus 7 plus the
                                    // day slot.
                                    int noty = notificationid + 7;
                                    for (int j = 0; j < jobAddToLocal.get(i).week.size(); j++) {
                                        // Entries equal to 11 get no reminder.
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
                            // jobId is not written here. The row is matched on it, so an id with
                            // no local row updates nothing.
                            db.update("job", values, "jobId = ?", new String[]{jobUpToLocal.get(i).jobId});

                            // 判断删除职业是否进行批量打卡
                            for (int j = 0; j < multiCiList.size(); j++) {
                                if (jobUpToLocal.get(i).jobId.equals(multiCiList.get(j).jobId)) {
                                    // A job that arrives deleted and has a pending multi clock-in
                                    // loses its stored file and its notification. multiDelFind
                                    // records that at least one was found.
                                    if (jobUpToLocal.get(i).deleted == 1) {
                                        multiDelFind = true;
                                        delClockInFile = new File(mActivity.getExternalFilesDir("TinyHours/MultiClockIn"), multiCiList.get(j).jobId + ".txt");
                                        CacheUtils.deleteFile(delClockInFile);
                                        // Multi clock-in notices use twice the job's base id, so a
                                        // base of 40 gives 80.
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

                                    // Fences switched off are queued for removal after commit. The
                                    // geofence notice is cancelled only when neither arrive nor
                                    // leave is still on.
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
                                    // Weekday reminder ids start seven above the job's base id,
                                    // with one slot per day from 0 to 6. A base of 40 gives 47 to
                                    // 53, which stays clear of the geofence notice at 40 and the
                                    // multi clock-in notice at 80.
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
                                    // Every slot from 0 to 6 that no entry of week maps to is
                                    // cancelled. Days dropped from the schedule stop firing, while
                                    // the kept days were re-armed just above.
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
                        // Reached only when every insert, update, fence and reminder step ran
                        // without throwing. Any exception skips it, so endTransaction rolls back
                        // the rows of both lists together. Fences added, reminders set, files
                        // deleted and notifications cancelled before the throw stay in effect.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e("MainAc_e", Log.getStackTraceString(e));
                    } finally {
                        // Ends the transaction on every path, then closes the database through
                        // manager.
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
     * Hands every job in jobToNet to batchPresenter together with firdb and batch, with its nested
     * settings flattened to plain values.
     */
    private void syncFireJob() {
        if (mActivity != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            boolean mNetWorkInfo = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();

            // Going offline turns sync off instead of retrying.
            if (mNetWorkInfo) {
                // 同步打开
                if (myApplication.getSync()) {
                    Log.e("同步功能", "syncJob jobToNet= " + jobToNet.size());
                    // Every job needs non-null timeRound, dailyOvertime with both entries,
                    // weeklyOvertime with both entries, and timeReminder. A null throws out of
                    // this method after earlier jobs were already handed over.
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
                        long atTime = jobToNet.get(i).timeReminder.atTime;

                        if (batchPresenter != null) {
                            batchPresenter.addbatchJob(firdb, batch, userIds, jobName, rate, type, left, right,
                                    d_switch1, h1, rate11, d_switch2, h2, rate22, w_switch1, wh1, wrate11,
                                    w_switch2, wh2, wrate22, pps, jobToNet.get(i).periodEnd, jobIds, editTime, deleted, fj, locations, createTime, atTime,
                                    jobToNet.get(i).timeReminder.onWeek);
                        } else {
                            // Without a presenter, sync is turned off and the remaining jobs are
                            // skipped. Jobs earlier in the list were already passed on.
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
    }
}
