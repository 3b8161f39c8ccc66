package com.evvovo.tinyhours;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.RadioGroup;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Actions;
import com.evvovo.tinyhours.beans.response.Address;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.beans.response.timeReminder;
import com.evvovo.tinyhours.utils.DBManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosts the job sync pass in JobRunnable, which reconciles the local job table with the job list
 * held in jobLis.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks,
        EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    private String userIds = "";

    private TemplateListPresenter temListPresenter;

    /**
     * Job list used as the other side of the sync; JobRunnable edits entries in place when the
     * local copy wins.
     */
    private List<Jobs> jobLis = new ArrayList<>();
    /**
     * Jobs queued for upload; JobRunnable appends to it but never clears it.
     */
    private List<Jobs> jobToNet = new ArrayList<>();

    /**
     * Jobs that exist in jobLis but have no local row yet; they are inserted.
     */
    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    /**
     * Local jobs to write back as updates; may hold rows from both passes of JobRunnable.
     */
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    /**
     * Shared match flag for both comparison loops; each outer iteration must reset it before
     * scanning.
     */
    private boolean findJob = false;
    /**
     * Lower bound on editTime for local rows taken into the sync; with 0 every local row
     * qualifies.
     */
    private long syncTime = 0;

    private List<JobLocal> myJobList = new ArrayList<>();

    public MyApplication myApplication = MyApplication.getInstance();

    private DBManager manager;
    private SQLiteDatabase db;

    private double rate;

    /**
     * Merges local and listed jobs by jobId, newest editTime wins, and fills jobToNet,
     * jobAddToLocal and jobUpToLocal. It does nothing unless the application sync flag is set.
     */
    private class JobRunnable implements Runnable {
        @Override
        public void run() {

            Log.e("\u540c\u6b65\u529f\u80fd", "JobRunnable myApplication.setSync = " + myApplication.getSync());

            if (myApplication.getSync()) {
                // Clear the per-run lists so a second run does not append to the previous results.
                // jobToNet is not cleared here.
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
                // A failure while reading stops the scan but keeps the rows read so far; finally
                // still closes the cursor.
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
                        // The location map must hold the keys arrive, leave, placeName, latitude,
                        // longitude and range. The merge below calls toString on each one, so a
                        // missing key throws outside this try.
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
                // All local reads happen above; the database is closed before the comparison
                // loops.
                manager.CloseDb(db);

                // First pass: every local row edited since syncTime is matched against jobLis by
                // jobId. This costs local rows times listed jobs comparisons.
                for (int i = 0; i < myJobList.size(); i++) {
                    findJob = false;
                    for (int j = 0; j < jobLis.size(); j++) {
                        // Every local row needs a non-null jobId, since equals is called on it.
                        if (myJobList.get(i).jobId.equals(jobLis.get(j).jobId)) {
                            findJob = true;
                            // When both editTimes are equal, neither branch runs and the job is
                            // left alone. Only the break below applies.
                            if (myJobList.get(i).editTime > jobLis.get(j).editTime) {
                                // 本地数据较新
                                if (jobLis.get(j).deleted != 1) {
                                    // 服务器数据没被删除
                                    TimeR timeRound = new TimeR();
                                    // The local row is newer. Copy it field by field into the
                                    // listed job, because the listed job is the object that gets
                                    // uploaded.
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
                                    // Values are parsed through Float and then cast, so both "1"
                                    // and "1.0" are accepted. The cast truncates: "2.7" becomes 2.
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

                                    // Tells the rest of the app that job data changed during this
                                    // sync.
                                    myApplication.setNeedUpdate(true);

                                    Log.e("ltsh", "！=1myJobList.get(i).pe= " + myJobList.get(i).pe);
                                    Log.e("ltsh", "！=1jobLis.get(j).periodEnd= " + jobLis.get(j).periodEnd);

                                    // The local row is written back only if it was flagged, and
                                    // only to clear needSync. Otherwise the local table is already
                                    // current.
                                    if (myJobList.get(i).needSync == 1) {
                                        Log.e("ltsh", "myJobList.get(i).needSync==1");
                                        myJobList.get(i).needSync = 0;
                                        jobUpToLocal.add(myJobList.get(i));
                                    }

                                    jobToNet.add(jobLis.get(j));

                                } else {
                                    // 服务器数据已被删除，本地也标记为删除并同步 editTime
                                    jobLis.get(j).editTime = myJobList.get(i).editTime;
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
                                    myJobList.get(i).createTime = jobLis.get(j).createTime;
                                    myJobList.get(i).deleted = jobLis.get(j).deleted;
                                    if (myJobList.get(i).pe != null) {
                                        myJobList.get(i).pe.clear();
                                    } else {
                                        myJobList.get(i).pe = new ArrayList<>();
                                    }
                                    myJobList.get(i).pe.addAll(jobLis.get(j).periodEnd);

                                    // A listed job without timeReminder leaves the local row with
                                    // no reminder: empty week and atTime 0.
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
                                    // This assumes the listed job has non-null dailyOvertime,
                                    // weeklyOvertime and timeRound, with both sub-entries set.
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

                                    Map<String, Object> location = new HashMap<>();
                                    // Without a listed location, defaults are stored: empty
                                    // placeName, range 0.5, and 0 for the coordinates and actions.
                                    // Values are boxed as Double or Integer, and readers here
                                    // parse them through toString, so either type works.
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
                                        // The local deletion wins even though its editTime is
                                        // older. The listed job is marked deleted and uploaded
                                        // only if it was still live. A job already deleted on the
                                        // list side is not queued again.
                                        jobLis.get(j).deleted = 1;
                                        jobToNet.add(jobLis.get(j));
                                    }
                                    // The local row takes the listed editTime so both sides carry
                                    // the same timestamp after the merge.
                                    myJobList.get(i).editTime = jobLis.get(j).editTime;
                                    myJobList.get(i).needSync = 0;
                                    jobUpToLocal.add(myJobList.get(i));
                                }
                            }
                            // Only the first listed job with a matching jobId is merged.
                            break;
                        }
                    }
                    // The local job is absent from jobLis, so a new Jobs object is built from the
                    // local row and queued for upload. It is not added to jobLis.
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
                        // Same parsing as in the merge branch: the map values are read as text, so
                        // "3" and "3.0" both become 3.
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

                        // As in the merge branch, the row goes back to local storage only to clear
                        // its needSync flag.
                        if (myJobList.get(i).needSync == 1) {
                            myJobList.get(i).needSync = 0;
                            jobUpToLocal.add(myJobList.get(i));
                        }

                        Log.e("countSync", "jobRunale 循环1 没找到");

                        jobToNet.add(jobs);

                    }
                }

                // Second pass: listed jobs with no match among the local rows read above. Matched
                // jobs keep their jobId through the first pass, so they are skipped here.
                for (int i = 0; i < jobLis.size(); i++) {
                    findJob = false;
                    for (int j = 0; j < myJobList.size(); j++) {
                        if (jobLis.get(i).jobId.equals(myJobList.get(j).jobId)) {
                            findJob = true;
                            break;
                        }
                    }
                    // myJobList only holds rows edited since syncTime. A missing job may still
                    // have an older local row, so the table is checked before deciding between
                    // insert and update.
                    if (!findJob) {
                        // 本地没找着网络的数据
                        String jobId = jobLis.get(i).jobId;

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
                        // The periodEnd list is handed over as is; this code does not copy it.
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
                        // With no reminder on the listed job, the local row gets an empty week and
                        // atTime 0.
                        if (jobLis.get(i).timeReminder != null) {
                            atTime = jobLis.get(i).timeReminder.atTime;
                            onWeek.addAll(jobLis.get(i).timeReminder.onWeek);
                        }
                        JobLocal jl = new JobLocal(jobId, jobName, rate, type, left, right, d_switch11, h1, rate11,
                                d_switch22, h2, rate22, w_switch11, wh1, wrate11, w_switch22, wh2, wrate22, pps, pe,
                                deleted, editTime, 0, fireid, location, createTime, onWeek, atTime);
                        Log.e("!findJob", "count = " + count);
                        // A count of 0 means no local row with this jobId, so the job is inserted.
                        // Any other count sends it to the update list.
                        if (count == 0) {
                            jobAddToLocal.add(jl);
                            Log.e("countSync", "GetJobLis 循环2 没找到 add到本地");
                        } else {
                            Log.e("countSync", "GetJobLis 循环2 没找到 up到本地");
                            jobUpToLocal.add(jl);
                        }
                    }
                }

                // The sync flag is cleared here only when there is no user id or no template
                // presenter. Otherwise the sync goes on to templates with the same syncTime, and
                // the flag is left set.
                if (userIds.length() == 0 || temListPresenter == null) {
                    myApplication.setSync(false);
                } else {
                    temListPresenter.getTemListWhere(userIds, syncTime);
                }

            }
        }
    }

}
