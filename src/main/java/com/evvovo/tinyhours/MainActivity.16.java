package com.evvovo.tinyhours;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    private DBManager manager;
    private SQLiteDatabase db;
    private LocalPreference myPrefer = new LocalPreference();
    private Context mcontext;
    private double rate;
    private File preferfile;
    private SharedPreferences.Editor meditor;
    private List<String> geoDeleteId = new ArrayList<>();
    public MyApplication myApplication = MyApplication.getInstance();
    private List<JobLocal> jobGeofence = new ArrayList<>();
    private List<JobLocal> jobList = new ArrayList<>();
    private List<JobLocal> jobLisSave = new ArrayList<>();
    private List<JobLocal> jobLisGroupParent = new ArrayList<>();
    private List<JobLocal> jobLisGroupSort = new ArrayList<>();
    private List<JobLocal> jobListEmpty = new ArrayList<>();
    private int locCount = 0;


    /**
     * Resets the app to a logged-out, default state: it rewrites the default preference file,
     * cancels geofences, reminders and notifications, and empties the job, template and entrys
     * tables before sending message 1842.
     */
    private class CleanRunnable2 implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();

            // Sunday comes first; myPrefer.CalendarWeeks indexes this array, so it must stay in
            // 0..6 and the order must not change.
            String[] defwlist = {getResources().getString(R.string.sunday),
                    getResources().getString(R.string.monday),
                    getResources().getString(R.string.tuesday),
                    getResources().getString(R.string.wednesday),
                    getResources().getString(R.string.thursday),
                    getResources().getString(R.string.friday),
                    getResources().getString(R.string.saturday)};
            // Indexed by myPrefer.timeFormat: 0 is system, 1 is 12-hour and 2 is 24-hour.
            String[] tflist = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
            myApplication.setLogin(false);
            myApplication.setSync(false);

            meditor.putString("userId", "");
            meditor.putString("ovclickid", "");
            SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(new ArrayList()));
            meditor.commit();

            myApplication.setNeedUpdate(true);
            long version = 0;
            if (mcontext != null) {
                version = UIUtils.getVersionCode(mcontext);
            } else {
                // Without a context, the version code last stored under PreVersionCode is used.
                version = preferences.getLong("PreVersionCode", 0L);
            }
            //restore default data
            String idKey = UUID.randomUUID().toString();

            // Both timestamps are epoch seconds, for example 1,700,000,000,000 ms / 1000 =
            // 1,700,000,000.
            myPrefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0,
                    Calendar.getInstance().getTimeInMillis() / 1000L, 0, 8.0F, 40.0F, version, 1, idKey,
                    Calendar.getInstance().getTimeInMillis() / 1000L, 0, 0, 1, 0, 0);
            CacheUtils.getInstance().writeTransactionItems(transactionFile);
            String json = GsonUtils.getInstance().toJson(myPrefer);
            CacheUtils.getInstance().writeItems(json, preferfile);
            // These application fields are copied from the freshly built defaults, so they must
            // come after myPrefer is replaced.
            myApplication.setCurrencyPo(myPrefer.currency);
            // currencyString is indexed by myPrefer.currency, so that value must be a valid index.
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(defwlist[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(tflist[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;
            myApplication.ovdip = myPrefer.ovdip;
            myApplication.single_clock = myPrefer.singleClockIn;
            myApplication.hrs_zhidu = myPrefer.allInHrs;

            //清空工作日和工作位置的广播
            if (geoDeleteId != null) {
                geoDeleteId.clear();
            } else {
                geoDeleteId = new ArrayList<>();
            }
            // Geofence ids are the jobId with "a" for arrive or "l" for leave appended. An id is
            // collected only when its flag is 1.
            for (int i = 0; i < jobGeofence.size(); i++) {
                String dJobId = jobGeofence.get(i).jobId;
                // Parsing through Float accepts both "1" and "1.0", which Integer.parseInt would
                // reject.
                int dArr = (int) Float.valueOf(jobGeofence.get(i).location.get("arrive").toString()).floatValue();
                int dLea = (int) Float.valueOf(jobGeofence.get(i).location.get("leave").toString()).floatValue();
                String leaveId = dJobId + "l";
                String arrId = dJobId + "a";
                if (dArr == 1) {
                    geoDeleteId.add(arrId);
                }
                if (dLea == 1) {
                    geoDeleteId.add(leaveId);
                }

                //清空工作日定时器
                if (jobGeofence.get(i).atTime > 0 && jobGeofence.get(i).week.size() > 0) {
                    // Each job owns seven reminder ids, one per weekday, from
                    // getReminderId(jobId)+7 to +13. For example, a base of 100 gives ids 107 to
                    // 113.
                    int remindStartId = UIUtils.getReminderId(jobGeofence.get(i).jobId) + 7;
                    for (int u = 0; u < 7; u++) {
                        int son = remindStartId + u;
                        cancelRemind(son);
                    }
                }
            }
            // deleteGeofence is called only when at least one id was collected.
            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();

            // A null where clause removes every row, including rows marked deleted.
            db.delete("job", null, null);
            db.delete("template", null, null);
            db.delete("entrys", null, null);
            manager.CloseDb(db);
            mhandle.sendEmptyMessage(1842);
        }
    }


    /**
     * Reloads the non-deleted jobs, sets each job's distance from the current position, fills
     * jobLisSave and jobLisGroupParent, then sends message 165.
     */
    private class MyRunnable2 implements Runnable {

        @Override
        public void run() {
            Log.e("jobList", "MyRunnable2");
            manager = DBManager.getIntance(MainActivity.this);
            db = manager.openDb();
            // The lists are emptied first, so running this again does not append duplicate jobs.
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
            String selection = "deleted=?";
            String[] selectionArgs = new String[]{"0"};
            // Only rows with deleted = 0 are loaded into the lists.
            Cursor cur = db.query("job", null, selection, selectionArgs, null, null, null);
            Cursor cur2 = db.query("job", null, null, null, null, null, null);
            // With no active jobs, the stored overtime click ids are cleared and
            // BackGroundActivity is started on the UI thread.
            if (cur.getCount() == 0) {
                editor.putString("ovclickid", "");
                editor.commit();
                SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(new ArrayList()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, BackGroundActivity.class);
                        startActivity(intent);
                    }
                });
            }
            // locCount is 1 when there are no jobs. Otherwise it counts the jobs with a stored
            // location.
            locCount = 0;
            if (cur.getCount() == 0) {
                locCount = 1;
            }
            // Any exception while reading, such as a missing latitude or longitude key, stops the
            // loop. The lists then keep only the jobs read so far, and the finally block still
            // closes both cursors.
            try {
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    JobLocal jo = new JobLocal();
                    jo.jobId = cur.getString(cur.getColumnIndex("jobId"));
                    jo.jobName = cur.getString(cur.getColumnIndex("jobName"));
                    jo.rate = cur.getDouble(cur.getColumnIndex("rate"));
                    jo.type = cur.getInt(cur.getColumnIndex("type"));
                    jo.left = cur.getInt(cur.getColumnIndex("left"));
                    jo.right = cur.getInt(cur.getColumnIndex("right"));
                    jo.d_switch1 = cur.getInt(cur.getColumnIndex("d_switch1"));
                    jo.h1 = cur.getDouble(cur.getColumnIndex("h1"));
                    jo.rate11 = cur.getDouble(cur.getColumnIndex("rate11"));
                    jo.d_switch2 = cur.getInt(cur.getColumnIndex("d_switch2"));
                    jo.h2 = cur.getDouble(cur.getColumnIndex("h2"));
                    jo.rate22 = cur.getDouble(cur.getColumnIndex("rate22"));
                    jo.w_switch1 = cur.getInt(cur.getColumnIndex("w_switch1"));
                    jo.wh1 = cur.getDouble(cur.getColumnIndex("wh1"));
                    jo.wrate11 = cur.getDouble(cur.getColumnIndex("wrate11"));
                    jo.w_switch2 = cur.getInt(cur.getColumnIndex("w_switch2"));
                    jo.wh2 = cur.getDouble(cur.getColumnIndex("wh2"));
                    jo.wrate22 = cur.getDouble(cur.getColumnIndex("wrate22"));
                    jo.pps = cur.getInt(cur.getColumnIndex("pps"));
                    String peString = cur.getString(cur.getColumnIndex("pe"));
                    jo.pe = new ArrayList<>();
                    if (jo.pe != null) {
                        jo.pe.clear();
                    }
                    jo.pe.addAll(getSqPe(peString));
                    String locationString = cur.getString(cur.getColumnIndex("location"));
                    jo.location = getSqLoc(locationString);
                    Map<String, Object> locationMap = getSqLoc(locationString);
                    double mclatitude = Double.valueOf(locationMap.get("latitude").toString());
                    double mclongtitude = Double.valueOf(locationMap.get("longitude").toString());
                    // The distance is computed for every row but used only for jobs that have a
                    // location.
                    double dist = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, mclatitude, mclongtitude);
                    // Only the exact point (0, 0) counts as "no location"; a single zero
                    // coordinate still counts as located.
                    if (mclatitude != 0 || mclongtitude != 0) {
                        locCount++;
                    }
                    // jobs without a stored location get a placeholder distance
                    if (mclatitude == 0 && mclongtitude == 0) {
                        jo.distance = 12966652;
                    } else {
                        // The distance is truncated to an int, so the fractional part is dropped.
                        jo.distance = (int) dist;
                    }
                    jo.deleted = cur.getInt(cur.getColumnIndex("deleted"));
                    jo.editTime = cur.getLong(cur.getColumnIndex("editTime"));
                    jo.needSync = cur.getInt(cur.getColumnIndex("needSync"));
                    jobLisSave.add(jo);
                    jobLisGroupParent.add(jo);
                    cur.moveToNext();
                }
            } catch (Exception e) {
                Log.e("jobListActivity_e", Log.getStackTraceString(e));
            } finally {
                cur.close();
                cur2.close();
            }
            Log.e("TAG", "job:" + jobLisSave.size() + "," + jobLisGroupParent.size());
            manager.CloseDb(db);
            mHandler.sendEmptyMessage(165);
        }
    }
}
