package com.evvovo.tinyhours.ui.activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for editing an existing job. The four trueSave* methods run the same geofence and
 * weekly-reminder steps and differ only in which database write they end with. jobLocalItem holds
 * the job as last saved, and myApplication holds the values being saved now.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    private String job_name = "";
    private double rate_edt;
    private int time_round_type;
    private int time_round_left;
    private int time_round_right;
    private int d_switch1;
    private int d_switch2;
    private int w_switch1;
    private int w_switch2;
    private double hr1;
    private double hr2;
    private double whr1;
    private double whr2;
    private double rate1;
    private double rate2;
    private double wrate1;
    private double wrate2;
    private int pps;
    private String jobLocalId;
    private DBManager manager;
    private SQLiteDatabase database;
    private String leaveId = "";
    private String arriveId = "";
    private String locationMap = "";
    private JobLocal jobLocalItem;
    /**
     * Weekly reminders use ids 7 above this value, so 105 gives 112 to 118, one per weekday. This
     * base must not overlap other ids posted by this screen.
     */
    private int notificationid = 105;
    private String fireid;
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private File curClockInFile;
    private List<Long> remindArr = new ArrayList<>();
    private List<Long> cancelArr = new ArrayList<>();

    /**
     * Reads the geofence and reminder state from myApplication and compares it with jobLocalItem.
     * The write at the end calls finish(), so every alarm, geofence and notification step must run
     * before it.
     */
    public void trueSaveOnlyTem() {
        Map<String, Object> locMap = new HashMap<>();
        locMap.put("placeName", myApplication.placeName);
        locMap.put("range", myApplication.rangeAwareness);
        locMap.put("latitude", myApplication.latitude);
        locMap.put("longitude", myApplication.longitude);
        locMap.put("leave", myApplication.leave);
        locMap.put("arrive", myApplication.arrive);
        // Serialized from the new values. It is what gets stored in the job row's location column.
        locationMap = GsonUtils.getInstance().toJson(locMap);
        // Stored flags go through toString and Float.valueOf, which accept both "1" and "1.0". A
        // missing key throws a NullPointerException and a non-numeric value throws
        // NumberFormatException, and either one aborts the save before the database write.
        if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
            Log.e("jobdetailgeofencing", "leave_delete");
            deleteGeofence(leaveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_OFF");
            // The shared notification is cancelled only when both leave and arrive were on and
            // both are now off. Turning off only one of them leaves it showing. If both are turned
            // off, this cancel and the one in the arrive branch both run.
            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
            Log.e("jobdetailgeofencing", "arrive_delete");
            deleteGeofence(arriveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_OFF");
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        // A changed place name or range means an active fence must be registered again, even if it
        // was already on.
        boolean nameC = !jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName);
        boolean rangC = Float.valueOf(jobLocalItem.location.get("range").toString()) != myApplication.rangeAwareness;
        // These record whether the reminder was off before, so the ON event is logged only for a
        // real off-to-on switch and not for a re-registration after a place change.
        boolean add_a = Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1;
        boolean add_l = Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1;
        if (myApplication.arrive == 1) {
            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "arrive_add");
                addGeoListA(arriveId);
                if (add_a) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_ON");
                }
            }
        }
        if (myApplication.leave == 1) {
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "leave_add");
                addGeoListL(leaveId);
                if (add_l) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_ON");
                }
            }
        }
        if (jobLocalItem.location.get("placeName").toString().length() > 0 && myApplication.placeName.length() == 0)//原来有地理围栏，后来去掉了
        {
            UIUtils.logEvent(this, "JOB1_C_LOC_OFF");
        }

        // Alarms are touched only when the time or the weekday list changed. List.equals depends
        // on order, so the same days stored in a different order also count as a change.
        if (jobLocalItem.atTime != myApplication.atTime || !jobLocalItem.week.equals(remindArr)) {

            Log.e("canremind", "canremind= " + myApplication.canRemind);
            // The else branch cancels offsets 0 to 6. getIntRe results are therefore expected to
            // fall in that range, or their alarms escape the cancel-all loop.
            int startid = notificationid + 7;
            if (myApplication.canRemind) {
                for (int i = 0; i < remindArr.size(); i++) {
                    // Entries equal to 11 never get an alarm id of their own and are skipped in
                    // both loops.
                    if (remindArr.get(i) != 11) {
                        int rid = startid + UIUtils.getIntRe(remindArr.get(i));
                        // The stored day value is passed to getWakeUpTime shifted up by one.
                        // Alarms are set before cancelArr is processed, so a day present in both
                        // lists ends up cancelled.
                        setRemind(UIUtils.getWakeUpTime(remindArr.get(i) + 1, myApplication.atTime), rid);
                    }
                }
                for (int i = 0; i < cancelArr.size(); i++) {
                    if (cancelArr.get(i) != 11) {
                        int cid = startid + UIUtils.getIntRe(cancelArr.get(i));
                        cancelRemind(cid);
                    }
                }
            } else {
                // When reminders are disabled, all seven ids are cancelled whatever remindArr and
                // cancelArr hold.
                for (int i = 0; i < 7; i++) {
                    int cid = startid + i;
                    cancelRemind(cid);
                }
            }
        }
        // Must stay last, because the write finishes the activity.
        writeJobToDBOnlyTem();

    }

    /**
     * Same geofence and reminder steps as trueSaveOnlyTem, then writes through wJobToDBOnlyEntry.
     * A change to one of these copies has to be repeated in the others.
     */
    public void trueSaveOnlyEntry() {
        Map<String, Object> locMap = new HashMap<>();
        locMap.put("placeName", myApplication.placeName);
        locMap.put("range", myApplication.rangeAwareness);
        locMap.put("latitude", myApplication.latitude);
        locMap.put("longitude", myApplication.longitude);
        locMap.put("leave", myApplication.leave);
        locMap.put("arrive", myApplication.arrive);
        locationMap = GsonUtils.getInstance().toJson(locMap);
        Log.e("TAG", "entry地理:" + jobLocalItem.location.get("leave").toString() + "," + jobLocalItem.location.get("arrive").toString() + ",leave:" + myApplication.leave + ",arrive:" + myApplication.arrive + ",placeName:" + jobLocalItem.location.get("placeName").toString() + "," + myApplication.placeName + "," + myApplication.rangeAwareness + "," + jobLocalItem.location.get("range").toString());
        if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
            Log.e("TAG", "leave_delete");

            deleteGeofence(leaveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_OFF");
            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
            Log.e("TAG", "arrive_delete");

            deleteGeofence(arriveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_OFF");
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        boolean nameC = !jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName);
        boolean rangC = Float.valueOf(jobLocalItem.location.get("range").toString()) != myApplication.rangeAwareness;
        boolean add_a = Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1;
        boolean add_l = Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1;
        if (myApplication.arrive == 1) {

            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "arrive_add");

                addGeoListA(arriveId);
                if (add_a) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_ON");
                }
            }
        }
        if (myApplication.leave == 1) {
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "leave_add");

                addGeoListL(leaveId);
                if (add_l) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_ON");
                }
            }
        }
        if (jobLocalItem.location.get("placeName").toString().length() > 0 && myApplication.placeName.length() == 0)//原来有地理围栏，后来去掉了
        {
            UIUtils.logEvent(this, "JOB1_C_LOC_OFF");
        }

        if (jobLocalItem.atTime != myApplication.atTime || !jobLocalItem.week.equals(remindArr)) {

            Log.e("canremind", "canremind= " + myApplication.canRemind);
            int startid = notificationid + 7;
            if (myApplication.canRemind) {
                for (int i = 0; i < remindArr.size(); i++) {
                    if (remindArr.get(i) != 11) {
                        int rid = startid + UIUtils.getIntRe(remindArr.get(i));
                        setRemind(UIUtils.getWakeUpTime(remindArr.get(i) + 1, myApplication.atTime), rid);
                    }
                }
                for (int i = 0; i < cancelArr.size(); i++) {
                    if (cancelArr.get(i) != 11) {
                        int cid = startid + UIUtils.getIntRe(cancelArr.get(i));
                        cancelRemind(cid);
                    }
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    int cid = startid + i;
                    cancelRemind(cid);
                }
            }
        }
        wJobToDBOnlyEntry();

    }

    /**
     * Same steps as trueSaveOnlyTem, ending with wJobToDBBothRate.
     */
    public void trueSaveBothRate() {
        Map<String, Object> locMap = new HashMap<>();
        locMap.put("placeName", myApplication.placeName);
        locMap.put("range", myApplication.rangeAwareness);
        locMap.put("latitude", myApplication.latitude);
        locMap.put("longitude", myApplication.longitude);
        locMap.put("leave", myApplication.leave);
        locMap.put("arrive", myApplication.arrive);
        locationMap = GsonUtils.getInstance().toJson(locMap);

        if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
            Log.e("jobdetailgeofencing", "leave_delete");
            deleteGeofence(leaveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_OFF");
            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
            Log.e("jobdetailgeofencing", "arrive_delete");
            deleteGeofence(arriveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_OFF");
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        boolean nameC = !jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName);
        boolean rangC = Float.valueOf(jobLocalItem.location.get("range").toString()) != myApplication.rangeAwareness;
        boolean add_a = Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1;
        boolean add_l = Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1;
        if (myApplication.arrive == 1) {
            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "arrive_add");

                addGeoListA(arriveId);
                if (add_a) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_ON");
                }
            }
        }
        if (myApplication.leave == 1) {
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "leave_add");

                addGeoListL(leaveId);
                if (add_l) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_ON");
                }
            }
        }
        if (jobLocalItem.location.get("placeName").toString().length() > 0 && myApplication.placeName.length() == 0)//原来有地理围栏，后来去掉了
        {
            UIUtils.logEvent(this, "JOB1_C_LOC_OFF");
        }

        if (jobLocalItem.atTime != myApplication.atTime || !jobLocalItem.week.equals(remindArr)) {

            Log.e("canremind", "canremind= " + myApplication.canRemind);
            int startid = notificationid + 7;
            if (myApplication.canRemind) {
                for (int i = 0; i < remindArr.size(); i++) {
                    if (remindArr.get(i) != 11) {
                        int rid = startid + UIUtils.getIntRe(remindArr.get(i));
                        setRemind(UIUtils.getWakeUpTime(remindArr.get(i) + 1, myApplication.atTime), rid);
                    }
                }
                for (int i = 0; i < cancelArr.size(); i++) {
                    if (cancelArr.get(i) != 11) {
                        int cid = startid + UIUtils.getIntRe(cancelArr.get(i));
                        cancelRemind(cid);
                    }
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    int cid = startid + i;
                    cancelRemind(cid);
                }
            }
        }
        wJobToDBBothRate();

    }

    /**
     * Same steps as trueSaveOnlyTem, ending with wJobToDBOnlyJob.
     */
    public void trueSaveOnlyJob() {
        Map<String, Object> locMap = new HashMap<>();
        locMap.put("placeName", myApplication.placeName);
        locMap.put("range", myApplication.rangeAwareness);
        locMap.put("latitude", myApplication.latitude);
        locMap.put("longitude", myApplication.longitude);
        locMap.put("leave", myApplication.leave);
        locMap.put("arrive", myApplication.arrive);
        locationMap = GsonUtils.getInstance().toJson(locMap);
        if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
            Log.e("jobdetailgeofencing", "leave_delete");
            deleteGeofence(leaveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_OFF");
            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0 && myApplication.arrive == 0) {
            Log.e("jobdetailgeofencing", "arrive_delete");
            deleteGeofence(arriveId);
            UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_OFF");
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0 && myApplication.leave == 0) {
                getNotificationManager().cancel(notificationid);
            }
        }
        boolean nameC = !jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName);
        boolean rangC = Float.valueOf(jobLocalItem.location.get("range").toString()) != myApplication.rangeAwareness;
        boolean add_a = Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1;
        boolean add_l = Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1;
        if (myApplication.arrive == 1) {
            if (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "arrive_add");
                addGeoListA(arriveId);
                if (add_a) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_ON");
                }
            }
        }
        if (myApplication.leave == 1) {
            if (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1 || nameC || rangC) {
                Log.e("TAG", "leave_add");
                addGeoListL(leaveId);
                if (add_l) {
                    UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_ON");
                }
            }
        }
        if (jobLocalItem.location.get("placeName").toString().length() > 0 && myApplication.placeName.length() == 0)//原来有地理围栏，后来去掉了
        {
            UIUtils.logEvent(this, "JOB1_C_LOC_OFF");
        }
        if (jobLocalItem.atTime != myApplication.atTime || !jobLocalItem.week.equals(remindArr)) {
            Log.e("canremind", "canremind= " + myApplication.canRemind);
            int startid = notificationid + 7;
            if (myApplication.canRemind) {
                for (int i = 0; i < remindArr.size(); i++) {
                    if (remindArr.get(i) != 11) {
                        int rid = startid + UIUtils.getIntRe(remindArr.get(i));
                        setRemind(UIUtils.getWakeUpTime(remindArr.get(i) + 1, myApplication.atTime), rid);
                    }
                }
                for (int i = 0; i < cancelArr.size(); i++) {
                    if (cancelArr.get(i) != 11) {
                        int cid = startid + UIUtils.getIntRe(cancelArr.get(i));
                        cancelRemind(cid);
                    }
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    int cid = startid + i;
                    cancelRemind(cid);
                }
            }
        }
        wJobToDBOnlyJob();

    }

    /**
     * Updates the job row in place and mirrors the pay settings into the job's multi clock-in
     * cache file, then closes the screen.
     */
    private void wJobToDBOnlyJob() {
        // A null list is stored as "[]" rather than null, so the week column always holds a JSON
        // array.
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String weekStr = GsonUtils.getInstance().toJson(remindArr);
        String pesStr = GsonUtils.getInstance().toJson(myApplication.getPeStatus());
        manager = DBManager.getIntance(this);
        database = manager.openDb();
        // Edit time is in whole seconds. For example, 1700000000123 ms becomes 1700000000.
        long editTime = Calendar.getInstance().getTimeInMillis() / 1000;

        try {
            ContentValues values = new ContentValues();
            values.put("jobId", jobLocalId);
            values.put("jobName", job_name.trim());

            values.put("rate", rate_edt);
            values.put("type", time_round_type);
            values.put("left", time_round_left);
            values.put("right", time_round_right);
            values.put("d_switch1", d_switch1);
            values.put("h1", hr1);
            values.put("rate11", rate1);
            values.put("d_switch2", d_switch2);
            values.put("h2", hr2);
            values.put("rate22", rate2);
            values.put("w_switch1", w_switch1);
            values.put("wh1", whr1);
            values.put("wrate11", wrate1);
            values.put("w_switch2", w_switch2);
            values.put("wh2", whr2);
            values.put("wrate22", wrate2);
            values.put("pps", pps);
            values.put("pe", pesStr);
            values.put("deleted", 0);
            values.put("editTime", editTime);
            // needSync 1 marks the row for the next sync, and deleted 0 keeps it visible,
            // including a job that had been flagged deleted.
            values.put("needSync", 1);
            values.put("fireid", fireid);
            values.put("location", locationMap);
            values.put("atTime", myApplication.atTime);
            values.put("week", weekStr);
            // This only updates an existing row. If no row has this jobId, update returns 0 and
            // nothing is inserted.
            database.update("job", values, "jobId = ?", new String[]{jobLocalId});

        } catch (Exception e) {
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            // Closed in finally so the handle from openDb is released on both success and failure.
            manager.CloseDb(database);
        }
        myApplication.setNeedUpdate(true);
        // Only the first entry whose jobId matches is rewritten, and the loop stops there.
        for (int i = 0; i < multiCiList.size(); i++) {
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                // One cache file per job, named by jobId, under the app's external files
                // directory.
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean item = new HorizonClockBean();
                // item is the list element itself, so these assignments also change multiCiList
                // and not only the file.
                item = multiCiList.get(i);
                // Trimmed the same way as the jobName column, so the cache and the row keep the
                // same name.
                item.jobName = job_name.trim();
                item.jRate = rate_edt;
                item.timeType = time_round_type;
                item.timeLeft = time_round_left;
                item.timeRight = time_round_right;
                item.d_switch1 = d_switch1;
                item.d_hour1 = hr1;
                item.d_rate1 = rate1;
                item.d_switch2 = d_switch2;
                item.d_hour2 = hr2;
                item.d_rate2 = rate2;
                item.w_switch1 = w_switch1;
                item.w_hour1 = whr1;
                item.w_rate1 = wrate1;
                item.w_switch2 = w_switch2;
                item.w_hour2 = whr2;
                item.w_rate2 = wrate2;
                item.pps = pps;
                item.pee = pesStr;
                String temp = GsonUtils.getInstance().toJson(item);
                CacheUtils.getInstance().writeItems(temp, curClockInFile);
                break;
            }
        }

        // Closes the screen after the save. Callers must not do any further work after calling
        // this method.
        finish();

    }
}
