package com.evvovo.tinyhours;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.activity.AlarmReceiver;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main screen that also drives the two-way sync between the local store and Firestore. The sync is
 * a chain of presenter callbacks that all share one flag, myApplication.getSync(). It is set
 * before the chain starts and cleared on any failure, so only one sync runs at a time.
 */
public class MainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks,
        EntryListView, JobListView, DelPreferenceView,  PreferenceView, BatchView, TemplateListView{

    private WriteBatch batch;
    private BatchPresenter batchPresenter;
    private SQLiteDatabase db;
    private EntryRunnable entryRunnable;
    private FirebaseFirestore firdb;
    private JobRunnable jobRunnable;
    private DBManager manager;
    private Context mcontext;
    private SharedPreferences.Editor meditor;
    private SharedPreferences mpreferences;
    private PreferRunnable prefRunnable;
    private PreferencePresenter preferencePresenter;
    private TemRunnable temRunnable;
    private String userIds = "";
    private List<Preference> preferLis = new ArrayList<>();
    private List<Entrys> entryLis = new ArrayList<>();
    private List<Template> temLis = new ArrayList<>();
    private List<Jobs> jobLis = new ArrayList<>();
    /**
     * The *Lis lists hold what the server returned in the current run. The *ToNet lists hold local
     * items still to be queued for upload. Each callback clears its own pair before refilling it.
     */
    private List<Entrys> entryToNet = new ArrayList<>();
    private List<Template> temToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();
    /**
     * Non-zero means a server preference should be applied locally in syncDataToLF; it is reset to
     * 0 at the start of every SyncData run.
     */
    private int preferToLocal = 0;
    private List<String> geoDeleteId = new ArrayList<>();
    private boolean multiDelFind = false;
    private int notifyids = 0;
    private int countSync = 0;
    private long syncTime = 0;
    public  MyApplication myApplication= MyApplication.getInstance();
    private List<JobLocal> jobGeofence = new ArrayList<>();

    private File preferfile;

    /**
     * Appends every job row with deleted=0 to jobGeofence without clearing the list first. A parse
     * error is logged and stops the loop, but the rows already read stay in the list.
     */
    private void queryjob(long time) {
        manager = DBManager.getIntance(mcontext);
        db = manager.openDb();
        Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"},
                null, null, null);
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                JobLocal jobLocal = new JobLocal();
                jobLocal.jobId = cursor.getString(cursor
                        .getColumnIndex("jobId"));
                String s = cursor.getString(cursor.getColumnIndex("week"));
                long atTiW = cursor.getLong(cursor.getColumnIndex("atTime"));
                jobLocal.atTime = atTiW;

                jobLocal.week = new ArrayList<>();

                jobLocal.week.clear();

                // week is stored as a JSON array of longs and location as a JSON object; null or
                // empty columns become an empty list or map.
                jobLocal.week.addAll(getSqPe(s));
                s = cursor.getString(cursor.getColumnIndex("location"));
                jobLocal.location = getSqLoc(s);
                int deleted = cursor.getInt(cursor
                        .getColumnIndex("deleted"));
                long editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                int needSync = cursor.getInt(cursor
                        .getColumnIndex("needSync"));
                jobLocal.deleted = deleted;
                jobLocal.editTime = editTime;
                jobLocal.needSync = needSync;
                jobGeofence.add(jobLocal);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("mainAc", Log.getStackTraceString(e));
        } finally {
            // The cursor is closed even when parsing fails; the database is closed only after
            // that.
            cursor.close();
        }
        manager.CloseDb(db);

    }

    /**
     * 设置闹钟提醒
     * @param time 提醒的时间轴
     * @param title 提醒标题
     * @param body 提醒内容
     * @param id 提醒的标志ID
     */

    private void setRemind(long time, String title, String body, int id) {
        UIUtils.setRemind(this,time,id,title,body);

    }

    /**
     * The PendingIntent has to match the one the alarm was scheduled with, in target class, action
     * and request code id. Otherwise AlarmManager.cancel finds nothing to remove.
     */
    private void cancelRemind(int id) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.tiny.AlarmNotification");
        PendingIntent pendingIntent;
        // From API 31 a mutability flag is required, or getBroadcast throws.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent  = PendingIntent.getBroadcast(this, id, intent,
                    PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pendingIntent  = PendingIntent.getBroadcast(this, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancels the PendingIntent too, so a later lookup with the same id does not return a
        // stale one.
        pendingIntent.cancel();
    }


    /**
     * Starts a sync run only when online, logged in (userIds not empty) and no run is already in
     * progress. The chain continues in onGetPreferSucess.
     */
    private void SyncData() {
        Log.e("SyncData","同步成功时间"+UIUtils.timeStampToString(""+mpreferences.getLong("syncTime",0),"MMM dd, yyyy HH:mm:ss"));
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isFalse = (networkInfo != null && networkInfo.isConnectedOrConnecting());

        if (isFalse) {
            Log.e("SyncData","myApplication.getSync = "+myApplication.getSync());
            if (userIds.length() != 0) {
                if (!myApplication.getSync()) {

                    firdb =  myApplication.cancelFirebaseCache();
                    batch = firdb.batch();

                    syncTime = mpreferences.getLong("syncTime", 0);
                    // Claims the sync flag before any asynchronous work, so a second call made
                    // meanwhile returns early.
                    myApplication.setSync(true);
                    // Formats the current time in seconds to minute precision and parses it back,
                    // so seconds are dropped. For example, 10:42:37 is stored as 10:42.
                    String nowTime = UIUtils.timeStampToString("" +
                                    (Calendar.getInstance().getTimeInMillis() / 1000)
                            , "MMM dd, yyyy HH:mm");
                    long synCurtime = UIUtils.StringTotimeStamp(nowTime, "MMM dd, yyyy HH:mm");
                    meditor.putLong("synCurtime", synCurtime);
                    meditor.commit();
                    // Per-run counters and markers start fresh for every run.
                    countSync = 0;
                    preferToLocal = 0;
                    multiDelFind = false;
                    notifyids = 0;
                    if (geoDeleteId != null) {
                        geoDeleteId.clear();
                    }
                    if (userIds != null && userIds.length() != 0 ) {
                        if (preferencePresenter != null) {
                            preferencePresenter.getPrefer(userIds);

                        } else {
                            // Without a presenter nothing would ever clear the flag, so it is
                            // released here.
                            myApplication.setSync(false);
                        }
                    }
                    Log.e("SyncData","执行后的Sync值 = "+myApplication.getSync());
                }
            }
        } else {
            myApplication.setSync(false);
        }
    }

    private LocalPreference myPrefer = new LocalPreference();

    @Override
    public void onGetPreferSucess(List<Preference> datas,boolean fasleNetwork) {
        Log.e("同步功能","onGetPreferSucess");
        Log.e("同步功能","onGetPreferSucess 参数值dayTotalTime= " + datas.size());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        // fasleNetwork is true when the presenter reports a network failure; the run ends and the
        // flag is released.
        if (fasleNetwork) {
            myApplication.setSync(false);
            return;
        }
        if (isConnected) {
            // If the flag was already cleared by a failure elsewhere in this run, the results are
            // dropped.
            if (!myApplication.getSync()) {
                return;
            }
            if (preferToNet != null) {
                preferToNet.clear();
            }
            if (preferLis != null) {
                preferLis.clear();
            }
            preferLis.addAll(datas);
            prefRunnable = new PreferRunnable();
            // Processing moves off the calling thread.
            ThreadManager.getInstance().exeute(prefRunnable);

        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onGetPreferSucess 断网了！！！");
        }
    }

    @Override
    public void onGetPreferFail(String msg) {
        Log.e("delete_user","msg= "+msg);
    }


    @Override
    public void onJobListSuccess(List<Jobs> jobsBeans,boolean fasleNetwork) {
        Log.e("同步功能","onJobListSuccess job.size= "+jobsBeans.size());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (fasleNetwork) {
            myApplication.setSync(false);
            Log.e("同步功能","onJobListSuccess firebase链接断开了！！！");
            return;
        }
        /* 异步处理 */
        if (isConnected) {
            if (myApplication.getSync()) {
                if (jobToNet != null) {
                    jobToNet.clear();
                }
                if (jobLis != null) {
                    jobLis.clear();
                }
                jobLis.addAll(jobsBeans);
                manager =DBManager.getIntance(MainActivity.this);
                // db is opened here and still open when this method returns.
                db = manager.openDb();
                jobRunnable = new JobRunnable();
                ThreadManager.getInstance().exeute(jobRunnable);
            }
        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onJobListSuccess 断网了！！！");
        }

    }

    @Override
    public void onTemPlateListSuccess(List<Template> temBeans,boolean fasleNetwork) {
        Log.e("同步功能","onTemPlateListSuccess");
        Log.e("同步功能","onTemPlateListSuccess temBeans= "+temBeans.size());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (fasleNetwork) {
            myApplication.setSync(false);
            Log.e("同步功能","onTemPlateListSuccess 链接断开了！！！");
            return;
        }
        if (isConnected) {
            if (myApplication.getSync()) {

                if (temToNet != null) {
                    temToNet.clear();
                }
                if (temLis != null) {
                    temLis.clear();
                }
                temLis.addAll(temBeans);
                manager =DBManager.getIntance(MainActivity.this);
                db = manager.openDb();
                temRunnable = new TemRunnable();
                ThreadManager.getInstance().exeute(temRunnable);

            }
        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onTemListSuccess 断网了！！！");
        }

    }

    @Override
    public void onEntryListSuccess(List<Entrys> entrys,boolean fasleNetwork) {
        Log.e("同步功能","onEntryListSuccess");
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (fasleNetwork) {
            myApplication.setSync(false);
            Log.e("同步功能","onEntryListSuccess firebase链接断开了！！！");
            return;
        }
        /* 异步处理 */
        if (isConnected) {
            if (myApplication.getSync()) {

                if (entryToNet != null) {
                    entryToNet.clear();
                }
                if (entryLis != null) {
                    entryLis.clear();
                }
                entryLis.addAll(entrys);
                manager =DBManager.getIntance(MainActivity.this);
                db = manager.openDb();
                entryRunnable = new EntryRunnable();
                ThreadManager.getInstance().exeute(entryRunnable);

            }
        } else {
            myApplication.setSync(false);
            Log.e("同步功能","onEntryListSuccess 断网了！！！");
        }

    }
    @Override
    public void onBatchSuccess(Task<Void> task) {

        if (task.isSuccessful()) {
            // A committed batch is passed on to mhandle as message 9876. A failed one clears the
            // flag so the next SyncData can start.
            mhandle.sendEmptyMessage(9876);
        } else {
            myApplication.setSync(false);
        }

    }


    @Override
    public void onBatchFailed( String error_msg) {
        myApplication.setSync(false);
    }
    /**
     * Parses a JSON object into a map; null or empty input gives an empty map.
     */
    private Map<String, Object> getSqLoc(String loc) {
        Map<String, Object> sqloc = new HashMap<>();
        if (loc != null && !(loc.equals("")) && !(loc.isEmpty())) {
            sqloc = GsonUtils.getInstance().fromJson(loc,
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
        }
        return sqloc;
    }

    /**
     * Parses a JSON array of numbers, e.g. "[1,3]" gives [1, 3]; null or empty input gives an
     * empty list.
     */
    private List<Long> getSqPe(String string) {
        List<Long> longs = new ArrayList<>();
        if (string != null && !(string.equals("")) && !(string.isEmpty())) {
            longs.addAll(GsonUtils.getInstance().fromJson(string, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return longs;
    }
    /**
     * Same rule as getSqPe, for a JSON array of break items.
     */
    private List<BreakItem> getSqbt(String string) {
        List<BreakItem> breakItems= new ArrayList<>();
        if (string != null && !(string.equals("")) && !(string.isEmpty())) {
            breakItems.addAll(GsonUtils.getInstance().fromJson(string, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return breakItems;
    }

    /**
     * Applies the downloaded preference locally, then pulls jobs, entries and templates into local
     * storage, then queues local changes into the Firestore batch. This order is kept on every
     * run. If the flag is already cleared, it returns before any of these steps.
     */
    private void syncDataToLF() {
        Log.e("syncPrefer","myApplication.getSync= "+myApplication.getSync());
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isFalse = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (isFalse) {
            if (myApplication.getSync()) {

                if (preferToLocal != 0) {
                    Log.e("syncPrefer","preferToLocal= "+preferToLocal);
                    // Index order matters: CalendarWeeks 0 is Sunday and 6 is Saturday. A value
                    // outside 0..6 throws.
                    final String[] weeks = {getResources().getString(R.string.sunday),
                            getResources().getString(R.string.monday), getResources()
                            .getString(R.string.tuesday), getResources()
                            .getString(R.string.wednesday), getResources()
                            .getString(R.string.thursday), getResources()
                            .getString(R.string.friday), getResources()
                            .getString(R.string.saturday)};
                    // timeFormat positions: 0 follows the system setting, 1 is 12-hour and 2 is
                    // 24-hour.
                    final String[] timeFormat = {getResources().getString(R.string.system_tf),
                            getResources().getString(R.string.hour_12), getResources()
                            .getString(R.string.hour_24)};
                    myApplication.setCurrencyPo(myPrefer.currency);
                    // currency is used directly as an index into currencyString.
                    myApplication.setCurrencyString(currencyString[myApplication
                            .getCurrencyPo()]);
                    myApplication.setDefwPo(myPrefer.CalendarWeeks);
                    myApplication.setDefws(weeks[myApplication.getDefwPo()]);
                    myApplication.setTfPo(myPrefer.timeFormat);
                    myApplication.setTfStr(timeFormat[myApplication.getTfPo()]);
                    myApplication.setBadge(myPrefer.badge);
                    myApplication.setTimeR(myPrefer.timeRound);
                    myApplication.setdayTotalTime(myPrefer.dayTotalTime);
                    myApplication.setweekTotalTime(myPrefer.weekTotalTime);
                    myApplication.doublePayd=myPrefer.doublepay;
                    myApplication.ovdip=myPrefer.ovdip;
                    myApplication.single_clock=myPrefer.singleClockIn;
                    myApplication.hrs_zhidu=myPrefer.allInHrs;

                    int mPo = myApplication.getTfPo();
                    // The stored 12/24 value is the inverse of the position: position 1 (12-hour)
                    // stores 1, and position 2 (24-hour) stores 0. Position 0 is resolved by
                    // get12_24timeFormat.
                    switch (mPo) {
                        case 0:
                            get12_24timeFormat();
                            break;
                        case 1:
                            myApplication.set12_24timeFormat(1);
                            break;
                        case 2:
                            myApplication.set12_24timeFormat(0);
                            break;
                        default:
                            break;
                    }


                    // The applied preference is also written to preferfile as JSON, and a refresh
                    // is flagged.
                    String json = GsonUtils.getInstance().toJson(myPrefer);
                    CacheUtils.getInstance().writeItems(json,preferfile);
                    myApplication.setNeedUpdate(true);
                }
            } else {
                Log.e("syncPrefer","myApplication.getSync= false");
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
            myApplication.setSync(false);
            Log.e("syncPrefer","断网了！！！");
        }
    }
    /**
     * Only adds each pending preference to the shared batch; nothing is committed here. Each item
     * needs a non-null overtimeRate.
     */
    private void syncFirePrefer() {
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isFalse = (networkInfo != null && networkInfo.isConnectedOrConnecting());

        if (isFalse) {
            if (myApplication.getSync()) {

                int coun = preferToNet.size();
                Log.e("syncPrefer","preferToNet= "+preferToNet.size());
                for (int j = 0; j < coun; j++) {
                    double od1 = preferToNet.get(j).overtimeRate.overtime1;
                    double od2 = preferToNet.get(j).overtimeRate.overtime2;
                    int badge = preferToNet.get(j).badge;
                    int timeround = preferToNet.get(j).timeRound;
                    int timeFormat = preferToNet.get(j).timeFormat;
                    int CalendarWeeks = preferToNet.get(j).CalendarWeeks;
                    int currency = preferToNet.get(j).currency;
                    float dayTotalTime = preferToNet.get(j).dayTotalTime;
                    float weekTotalTime = preferToNet.get(j).weekTotalTime;
                    long editTime = preferToNet.get(j).editTime;
                    long createTime = preferToNet.get(j).createTime;
                    String propreferId = preferToNet.get(j).preferId;
                    long userGrade = preferToNet.get(j).userGrade;
                    int doublePay =  preferToNet.get(j).doublePay;
                    int overDipping =  preferToNet.get(j).overDipping;
                    int isPopedImportantNoticeVC =  preferToNet.get(j).isPopedImportantNoticeVC;

                    int singleClockIn =  preferToNet.get(j).singleClockIn;
                    int allInHrs =  preferToNet.get(j).allInHrs;
                    if (batchPresenter != null) {
                        batchPresenter.addbatchPrefer(firdb, batch, userIds, od1,

                                od2, badge, timeFormat, CalendarWeeks, currency,
                                editTime,dayTotalTime, weekTotalTime, userGrade,
                                timeround,propreferId,createTime,doublePay,overDipping,isPopedImportantNoticeVC,singleClockIn,allInHrs);
                    } else {
                        // Items added before this point stay in the batch, but the run is
                        // abandoned.
                        myApplication.setSync(false);
                        return;
                    }
                }

            }
        }
    }

}
