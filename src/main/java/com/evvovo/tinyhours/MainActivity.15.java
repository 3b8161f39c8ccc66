package com.evvovo.tinyhours;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.RadioGroup;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.DefaultOv;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks,
        EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    /* myPrefer为查询到的本地preference  preferLis为网络请求返回的参数  preferToNet为要上传的参数  preferToLocal为参数要不要存本地的标志 */
    private LocalPreference myPrefer = new LocalPreference();
    private String userIds = "";
    private List<Preference> preferLis = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();
    /**
     * Counts reasons to save the local preference after a sync pass; any value above 0 means it
     * must be saved.
     */
    private int preferToLocal = 0;
    private List<String> geoDeleteId = new ArrayList<>();
    /**
     * Cut-off time for the last sync, compared against editTime in seconds.
     */
    private long syncTime = 0;
    //拿出首选项中常用数据
    private SharedPreferences.Editor meditor;
    private SharedPreferences mpreferences;
    private Context mcontext;

    //数据库操作
    private DBManager manager;
    private SQLiteDatabase db;

    //用来存离线数据
    private File preferfile;

    public MyApplication myApplication = MyApplication.getInstance();


    private JobListPresenter jobListPresenter;

    private List<JobLocal> jobGeofence = new ArrayList<>();


    /**
     * One sync pass for preferences. It compares the local preference with the server list and
     * fills preferToNet for upload and preferToLocal for local saving. It does nothing unless the
     * sync flag is set.
     */
    private class PreferRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("同步功能","PreferRunnable");
            if (myApplication.getSync()) {
                Log.e("同步功能","PreferRunnable myApplicaion.getSync=true00");
                myPrefer = getLocalPreferData();
                if (preferLis.size() == 0) {
                    Log.e("同步功能","PreferRunnable preferLis.size()==0hh");
                    // When the server has no preference, the local one is uploaded only if it has
                    // been edited; if editTime is 0, nothing is queued.
                    if (myPrefer.editTime != 0) {
                        Log.e("同步功能","PreferRunnable myPrefer.editTime!=0");
                        double dov1 = myPrefer.dov1;
                        double dov2 = myPrefer.dov2;
                        int badge = myPrefer.badge;
                        int timeRound = myPrefer.timeRound;
                        int timeFormat = myPrefer.timeFormat;
                        int CalendarWeeks = myPrefer.CalendarWeeks;
                        int currency = myPrefer.currency;
                        float dayTotalTime = myPrefer.dayTotalTime;
                        float weekTotalTime = myPrefer.weekTotalTime;
                        long editTime = myPrefer.editTime;
                        long userGrade = myPrefer.userGrade;
                        long createTime = myPrefer.createTime;
                        int singleClockIn = myPrefer.singleClockIn;
                        int allInHrs = myPrefer.allInHrs;

                        // Clearing needSync changes the local record, so preferToLocal is counted
                        // to make sure the cleared flag is written back.
                        if (myPrefer.needSync == 1) {
                            myPrefer.needSync = 0;
                            preferToLocal++;
                        }
                        DefaultOv ov = new DefaultOv();
                        ov.overtime1 = dov1;
                        ov.overtime2 = dov2;
                        Preference preference = new Preference();
                        preference.editTime = editTime;
                        preference.createTime = createTime;
                        preference.overtimeRate = ov;
                        preference.currency = currency;
                        preference.dayTotalTime = dayTotalTime;
                        preference.weekTotalTime = weekTotalTime;
                        preference.timeFormat = timeFormat;
                        preference.badge = badge;
                        preference.timeRound = timeRound;
                        preference.CalendarWeeks = CalendarWeeks;
                        preference.userGrade = userGrade;
                        preference.preferId = myPrefer.fireId;
                        preference.doublePay = myPrefer.doublepay;
                        preference.overDipping = myPrefer.ovdip;
                        preference.isPopedImportantNoticeVC = myPrefer.isPopedImportantNoticeVC;
                        preference.singleClockIn = singleClockIn;
                        preference.allInHrs = allInHrs;
                        preferToNet.add(preference);
                    }
                } else {//preferLis.size()>0时

                    // An editTime of 0 means there is no usable local preference, so every field
                    // is taken from the first server record without comparing times.
                    if (myPrefer != null && myPrefer.editTime == 0){
                        Log.e("同步功能","PreferRunnable myPrefer.editTime==0 hh");
                        myPrefer.editTime = preferLis.get(0).editTime;
                        myPrefer.createTime = preferLis.get(0).createTime;
                        myPrefer.badge = preferLis.get(0).badge;
                        myPrefer.timeRound = preferLis.get(0).timeRound;
                        myPrefer.currency = preferLis.get(0).currency;
                        myPrefer.timeFormat = preferLis.get(0).timeFormat;
                        myPrefer.dov1 = preferLis.get(0).overtimeRate.overtime1;
                        myPrefer.dov2 = preferLis.get(0).overtimeRate.overtime2;
                        myPrefer.CalendarWeeks = preferLis.get(0).CalendarWeeks;
                        myPrefer.dayTotalTime = preferLis.get(0).dayTotalTime;
                        myPrefer.weekTotalTime = preferLis.get(0).weekTotalTime;
                        myPrefer.userGrade = preferLis.get(0).userGrade;
                        myPrefer.fireId = preferLis.get(0).preferId;
                        myPrefer.doublepay = preferLis.get(0).doublePay;
                        myPrefer.ovdip = preferLis.get(0).overDipping;
                        myPrefer.singleClockIn = preferLis.get(0).singleClockIn;
                        myPrefer.allInHrs = preferLis.get(0).allInHrs;
                        myPrefer.isPopedImportantNoticeVC = preferLis.get(0).isPopedImportantNoticeVC;
                        myPrefer.needSync = 0;
                        preferToLocal++;
                    } else {
                        Log.e("同步功能","PreferRunnable else");
                        // Merging happens only if either side was edited at or after the last sync
                        // time; when the two editTimes are equal, nothing is sent and nothing is
                        // written locally.
                        if (myPrefer.editTime >= syncTime || preferLis.get(0).editTime >= syncTime) {
                            Log.e("同步功能","PreferRunnable else 111");
                            // The local copy is newer, so its values are copied onto the server
                            // record, which is then queued for upload. preferId is not copied, so
                            // the server record keeps its own id.
                            if (myPrefer.editTime > preferLis.get(0).editTime) {
                                //本地首选项较新，上传到网络
                                Log.e("同步功能","PreferRunnable else 222");
                                DefaultOv ov = new DefaultOv();
                                ov.overtime1 = myPrefer.dov1;
                                ov.overtime2 = myPrefer.dov2;
                                preferLis.get(0).editTime = myPrefer.editTime;
                                preferLis.get(0).createTime = myPrefer.createTime;
                                preferLis.get(0).overtimeRate = ov;
                                preferLis.get(0).currency = myPrefer.currency;
                                preferLis.get(0).timeFormat = myPrefer.timeFormat;
                                preferLis.get(0).badge = myPrefer.badge;
                                preferLis.get(0).timeRound = myPrefer.timeRound;
                                preferLis.get(0).CalendarWeeks = myPrefer.CalendarWeeks;
                                preferLis.get(0).dayTotalTime = myPrefer.dayTotalTime;
                                preferLis.get(0).weekTotalTime = myPrefer.weekTotalTime;
                                preferLis.get(0).userGrade = myPrefer.userGrade;
                                preferLis.get(0).doublePay = myPrefer.doublepay;
                                preferLis.get(0).overDipping = myPrefer.ovdip;
                                preferLis.get(0).singleClockIn = myPrefer.singleClockIn;
                                preferLis.get(0).allInHrs = myPrefer.allInHrs;
                                preferLis.get(0).isPopedImportantNoticeVC = myPrefer.isPopedImportantNoticeVC;

                                if (myPrefer.needSync == 1) {
                                    myPrefer.needSync = 0;
                                    preferToLocal++;
                                }
                                preferToNet.add(preferLis.get(0));
                            } else if (myPrefer.editTime < preferLis.get(0).editTime) {
                                //网络首选项较新，修改到本地
                                Log.e("同步功能","PreferRunnable else 333");
                                myPrefer.editTime = preferLis.get(0).editTime;
                                myPrefer.createTime = preferLis.get(0).createTime;
                                myPrefer.badge = preferLis.get(0).badge;
                                myPrefer.timeRound = preferLis.get(0).timeRound;
                                myPrefer.currency = preferLis.get(0).currency;
                                myPrefer.timeFormat = preferLis.get(0).timeFormat;
                                myPrefer.dov1 = preferLis.get(0).overtimeRate.overtime1;
                                myPrefer.dov2 = preferLis.get(0).overtimeRate.overtime2;
                                myPrefer.CalendarWeeks = preferLis.get(0).CalendarWeeks;
                                myPrefer.dayTotalTime = preferLis.get(0).dayTotalTime;
                                myPrefer.weekTotalTime = preferLis.get(0).weekTotalTime;
                                myPrefer.userGrade = preferLis.get(0).userGrade;
                                myPrefer.fireId = preferLis.get(0).preferId;
                                myPrefer.doublepay = preferLis.get(0).doublePay;
                                myPrefer.ovdip = preferLis.get(0).overDipping;
                                myPrefer.singleClockIn = preferLis.get(0).singleClockIn;
                                myPrefer.allInHrs = preferLis.get(0).allInHrs;
                                myPrefer.isPopedImportantNoticeVC = preferLis.get(0).isPopedImportantNoticeVC;
                                myPrefer.needSync = 0;
                                preferToLocal++;
                            }
                        }
                    }
                }
                // Fetching the job list continues the sync chain. If there is no user id or
                // presenter, the sync flag is cleared so sync does not stay marked as running.
                if (userIds.length() != 0 && jobListPresenter != null) {
                    Log.e("同步功能","PreferRunnable getJobList");
                    jobListPresenter.getJobListWhere(userIds, syncTime);
                } else {
                    Log.e("同步功能","PreferRunnable getJobList失败");
                    myApplication.setSync(false);
                }
            }
        }
    }


    /**
     * Resets the app after sign-out. It clears login and sync state, writes a default preference,
     * resets app-wide settings, cancels geofences, reminders and notifications, and empties local
     * job, entry and template data.
     */
    private class StopClockInRunnable2 implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();
            String[] tfStr = new String[]{
                    getResources().getString(R.string.sunday),
                    getResources().getString(R.string.monday),
                    getResources().getString(R.string.tuesday),
                    getResources().getString(R.string.wednesday),
                    getResources().getString(R.string.thursday),
                    getResources().getString(R.string.friday),
                    getResources().getString(R.string.saturday)};
            String[] daStr = new String[]{getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};

            myApplication.setLogin(false);
            myApplication.setSync(false);
            meditor.putString("userId", "");
            meditor.putString("ovclickid", "");
            // An empty JSON array is stored, so code that reads "ovclickids" always gets a list to
            // parse.
            SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(new ArrayList<String>()));
            meditor.commit();
            myApplication.setNeedUpdate(true);

            // Without a context, the version code saved under "PreVersionCode" is used instead,
            // and 0 is used if nothing was saved.
            long msPreVer = mcontext != null ? UIUtils.getVersionCode(mcontext) : mpreferences.getLong("PreVersionCode", 0);
            String newID = UUID.randomUUID().toString();
            // A new default preference is built with a new random id. Its create and edit times
            // are in seconds, not milliseconds.
            myPrefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, Calendar.getInstance().getTimeInMillis() / 1000, 0, 8.0F, 40.0F,
                    msPreVer, 1, newID, Calendar.getInstance().getTimeInMillis() / 1000, 0, 0, 1, 0, 0);
            CacheUtils.getInstance().writeTransactionItems(transactionFile);
            String s = GsonUtils.getInstance().toJson(myPrefer);
            CacheUtils.getInstance().writeItems(s, preferfile);
            myApplication.setCurrencyPo(myPrefer.currency);
            // Saved positions are used directly as array indexes: currency must fit
            // currencyString, CalendarWeeks must be 0 to 6 with Sunday first, and timeFormat must
            // be 0 to 2.
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(tfStr[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(daStr[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;
            myApplication.ovdip = myPrefer.ovdip;
            myApplication.single_clock = myPrefer.singleClockIn;
            myApplication.hrs_zhidu = myPrefer.allInHrs;

            // The list is reused, so it is cleared first; otherwise ids from an earlier run would
            // be deleted again.
            if (geoDeleteId != null) {
                geoDeleteId.clear();
            } else {
                geoDeleteId = new ArrayList<String>();
            }

            for (int i = 0; i < jobGeofence.size(); i++) {
                String id = jobGeofence.get(i).jobId;
                String locationa = jobGeofence.get(i).location.get("arrive").toString();
                // The stored values are numeric strings, such as "1.0", so they are parsed as
                // float and then truncated to int. A value of 1 means a geofence is registered for
                // that direction.
                int arrive = (int) Float.valueOf(locationa).floatValue();
                String locationl = jobGeofence.get(i).location.get("leave").toString();
                int leave = (int) Float.valueOf(locationl).floatValue();
                // Geofence ids are the job id plus "l" for leave and "a" for arrive, and
                // deleteGeofence removes them by these ids.
                String lidleave = id + "l";
                String lidarrive = id + "a";
                if (arrive == 1) {
                    geoDeleteId.add(lidarrive);
                }
                if (leave == 1) {
                    geoDeleteId.add(lidleave);
                }

                //取消提醒功能
                if (jobGeofence.get(i).atTime > 0 && jobGeofence.get(i).week.size() > 0) {
                    // Each job owns seven reminder ids in a row, one per weekday, starting 7 above
                    // its base id. For example, a base id of 100 cancels reminders 107 to 113.
                    int startId = UIUtils.getReminderId(jobGeofence.get(i).jobId) + 7;
                    for (int k = 0; k < 7; k++) {
                        cancelRemind(startId + k);
                    }
                }
            }

            // deleteGeofence is called only when at least one geofence id was collected.
            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();
            // A null where-clause deletes every row in the table.
            db.delete("job", null, null);
            db.delete("entrys", null, null);
            db.delete("template", null, null);
            manager.CloseDb(db);
            CacheUtils.deleteDirectory(new File(getExternalFilesDir("TinyHours"), "MultiClockIn"));

            // Posted only after the database is closed and the files are deleted.
            mhandle.sendEmptyMessage(1842);
        }
    }
}
