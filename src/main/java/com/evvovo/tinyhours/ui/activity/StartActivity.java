/*
 * Shows the launch screen and, on each resume, compares the stored previous version code with the
 * installed one. It creates the local preference and subscription files when they are missing and
 * runs whatever upgrade steps the stored version calls for before routing onward. Upgrade work
 * goes through presenters that report back into this activity's view callbacks, forming chains:
 * job list, then entry list, then preference fetch for the oldest installs; or server preference
 * fetch, then preference update, then normalStart for installs below 2200. normalStart reads the
 * passcode and posts MSG_Start. The handler then opens the passcode, app icon or main screen and
 * posts MSG_FINISH to close this screen.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.PreferenceViewUp;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.UpPreferencePresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements five presenter view interfaces so each presenter created in onResume can hand its
 * network result straight back to this activity's callbacks.
 */
public class StartActivity extends AppCompatActivity implements EntryListView, JobListView, PreferenceView, DelPreferenceView, PreferenceViewUp {

    private ImageView mImageView;
    private RelativeLayout mLayoutStart;
    /**
     * Handler message codes: MSG_Start routes to the next screen, MSG_Connect re-runs
     * onUpdateLocal as a 10-second retry, and MSG_FINISH closes this activity.
     */
    private static final int MSG_Start = 5400;
    private static final int MSG_Connect = 5411;
    private static final int MSG_FINISH = 546;
    /**
     * Every key this class reads through preferences lives in the private "timeRound" store; the
     * shared editor is committed synchronously wherever it is used.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * preferfile holds a LocalPreference as JSON and transactionFile holds a Transaction as JSON,
     * both under the app's "TinyHours" external files directory.
     */
    private File preferfile,transactionFile;
    /**
     * An empty string means no passcode lock; normalStart fills it before MSG_Start is posted, and
     * the handler reads it to decide between the passcode screen and the rest.
     */
    private String passcodeLocal = "";
    private long edtime = 0;
    /**
     * In-memory preference copy, replaced by createPreference, createPreference2 and
     * getLocalPreferData, and patched from the server in onGetPreferSucess before being written
     * back to preferfile.
     */
    private LocalPreference myPrefer = new LocalPreference();
    /**
     * Both are reopened for each batch update and the database is closed again in that update's
     * finally block, so neither holds an open connection between calls.
     */
    private DBManager manager;
    private SQLiteDatabase db;
    private MyApplication myApplication = MyApplication.getInstance();
    private EntryListPresenter entryListPresenter;
    private JobListPresenter jobListPresenter;
    private PreferencePresenter preferencePresenter;
    private String userIds=""; //登陆用户的id
    /**
     * preVersionCode is read from the stored PreVersionCode, where 0 means nothing is stored yet
     * and is treated as a new user; curVersionCode is the installed version.
     */
    private long curVersionCode,preVersionCode=0;

    /**
     * Created only on the path for installs below 2200, so updateFirePreferDel does nothing when
     * this is null.
     */
    private UpPreferencePresenter upPreferencePresenter;
    private DelPreferencePresenter delpreferencePresenter;

    /**
     * Runs on the main thread; each case first removes any duplicate pending message of its own
     * type so repeated posts cause a single action.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_Start:
                    removeMessages(MSG_Start);
                    // A stored passcode always wins: the passcode screen opens whatever the
                    // version values are.
                    if (!passcodeLocal.equals("")) {
                        myApplication.setHomeKeyPsc(false);
                        Intent intent = new Intent(StartActivity.this, LoginPasscodeActivity.class);
                        StartActivity.this.startActivity(intent);
                    } else {
                        int appIconShow = preferences.getInt("APP_ICON_SHOW", 0);
                        long PreVersionCode = preferences.getLong("PreVersionCode", 0);
                        // Examples: PreVersionCode 0 goes to main; 2500 with appIconShow 0 and
                        // curVersionCode 3005 goes to AppIconActivity; 2500 with curVersionCode
                        // 3010, or any PreVersionCode of 3000 or more, goes to main.
                        if (PreVersionCode == 0) {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            StartActivity.this.startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            if (appIconShow == 1||PreVersionCode>=3000) {
                                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                StartActivity.this.startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                if (PreVersionCode>0&&PreVersionCode<3000 && appIconShow == 0 && curVersionCode<3010) {
                                    Intent intent = new Intent(StartActivity.this, AppIconActivity.class);
                                    StartActivity.this.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                    StartActivity.this.startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            }
                        }
                    }
                    // Posted after every branch, so this screen always closes once the next one is
                    // started and Back does not return to it.
                    mhandler.sendEmptyMessage(MSG_FINISH);
                    break;

                case MSG_FINISH:
                    removeMessages(MSG_FINISH);
                    finish();
                    break;

                case MSG_Connect:
                    removeMessages(MSG_Connect);
                    // Retry entry point: onUpdateLocal checks connectivity again and, for a
                    // logged-in user, asks for the job list again.
                    onUpdateLocal();
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("startActivity", "startAc_onCreate");
        setContentView(R.layout.activity_start);
        MyApplication.activityList.add(StartActivity.this);
        preferences = getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        // getExternalFilesDir returns an app-specific directory, so both files need no storage
        // permission and are removed with the app.
        preferfile = new File(this.getExternalFilesDir("TinyHours"), "Prefer.txt");
        transactionFile = new File(this.getExternalFilesDir("TinyHours"), "Subscribe.txt");
        editor = preferences.edit();
        int blackTheme = preferences.getInt(myApplication.black_theme, 0);
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (blackTheme == 0) {
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    editor.putInt(myApplication.black_theme, 1);
                    myApplication.light_dark = 1;
                    break;
                default:
                    editor.putInt(myApplication.black_theme, 2);
                    myApplication.light_dark = 2;
                    break;
            }
            editor.commit();
        }
        //启动应用清除fireBase缓存
        myApplication.cancelFirebaseCache();

        // Only sets the splash image; all version and upgrade work waits for onResume.
        initData();
    }

    private void initData() {
        mImageView = (ImageView) findViewById(R.id.iv_start);
        mLayoutStart = (RelativeLayout) findViewById(R.id.rl_start);
        String launcherIcon = preferences.getString("key_launcher_icon", "");
        // Launcher icon choice: an empty or missing value shows the classic image, "modern" shows
        // the modern one, and any other stored value falls through to minimal.
        if (TextUtils.isEmpty(launcherIcon)) {
            mImageView.setBackgroundResource(R.mipmap.classic);
        } else if (launcherIcon.equals("modern")) {
            mImageView.setBackgroundResource(R.mipmap.modern);
        } else {
            mImageView.setBackgroundResource(R.mipmap.minimal);
        }
    }

    //本地preference文件是否已有有效的editTime
    private boolean judgePreferHave() {
        // Replaces myPrefer with the loaded copy as a side effect, so callers keep the file's data
        // even when this returns false.
        myPrefer = getLocalPreferData();
        edtime = myPrefer.editTime;
        Log.e("startActivity", "edtime = " + edtime);
        return edtime > 0;
    }

//本地创建periference文件
    private void createPreference() {
        Log.e("doublepay", "createPreference");
        // Milliseconds are cut to whole seconds, for example 5,000,123 ms becomes 5,000; the same
        // value is used as both initialDay and aft_upt.
        long initialDay = Calendar.getInstance().getTimeInMillis() / 1000L;
        long aft_upt = initialDay;
        long version = UIUtils.getVersionCode(this);
        String fireId = UUID.randomUUID().toString();
        myPrefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, initialDay, 0, 8.0f, 40.f,version,1,fireId,aft_upt,0,0,1,0,0);
        String preference = GsonUtils.getInstance().toJson(myPrefer);
        CacheUtils.getInstance().writeItems(preference, preferfile);
        // Sunday is index 0, so sevenDays[0] is the default week start; dates[0] is the system
        // time-format label, matching setTfPo(0).
        String[] sevenDays = new String[]{getResources().getString(R.string.sunday), getResources().getString(R.string.monday), getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday), getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
        String[] dates = new String[]{getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
        myApplication.setOv1Str(0.2);
        myApplication.setOv2Str(0.5);
        myApplication.setTfPo(0);
        myApplication.setTfStr(dates[0]);
        myApplication.setCurrencyPo(5);
        // Currency position 5 is applied by indexing currencyStrings, so that array must have at
        // least six entries.
        myApplication.setCurrencyString(myApplication.currencyStrings[5]);
        myApplication.setBadge(1);
        myApplication.setDefwPo(0);
        myApplication.setDefws(sevenDays[0]);
        myApplication.setTimeR(1);
        myApplication.setdayTotalTime(8.0f);
        myApplication.setweekTotalTime(40.0f);
        // These four fields are reset directly, without setters, to 0.
        myApplication.doublePayd = 0;
        myApplication.ovdip = 0;
        myApplication.single_clock = 0;
        myApplication.hrs_zhidu = 0;
    }

    /**
     * Same defaults as createPreference, including a fresh fireId and an overwrite of preferfile;
     * the only difference in the constructor call is that the 17th argument is 0 instead of 1.
     */
    private void createPreference2() {
        long initialDay = Calendar.getInstance().getTimeInMillis() / 1000L;
        long aft_upt = initialDay;
        long version = UIUtils.getVersionCode(this);
        String fireId = UUID.randomUUID().toString();
        myPrefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, initialDay, 0, 8.0f, 40.f,version,1,fireId,aft_upt,0,0,0,0,0);
        String preference = GsonUtils.getInstance().toJson(myPrefer);
        CacheUtils.getInstance().writeItems(preference, preferfile);
        String[] sevenDays = new String[]{getResources().getString(R.string.sunday), getResources().getString(R.string.monday), getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday), getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
        String[] dates = new String[]{getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
        myApplication.setOv1Str(0.2);
        myApplication.setOv2Str(0.5);
        myApplication.setTfPo(0);
        myApplication.setTfStr(dates[0]);
        myApplication.setCurrencyPo(5);
        myApplication.setCurrencyString(myApplication.currencyStrings[5]);
        myApplication.setBadge(1);
        myApplication.setDefwPo(0);
        myApplication.setDefws(sevenDays[0]);
        myApplication.setTimeR(1);
        myApplication.setdayTotalTime(8.0f);
        myApplication.setweekTotalTime(40.0f);
        myApplication.doublePayd = 0;
        myApplication.ovdip = 0;
        myApplication.single_clock = 0;
        myApplication.hrs_zhidu = 0;
    }


    private LocalPreference getLocalPreferData() {
        // When preferfile does not exist, a default-constructed LocalPreference is returned and
        // nothing is written.
        LocalPreference local = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            local = GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {
            }.getType());
        }
        return local;
    }


    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("startActivity","startAc_onRestart");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logging only: formats a fixed timestamp string and changes no state.
        Log.e("startActivity","startAc_onPause = "+ UIUtils.timeStampToString("1600322480","MMM dd, yyyy HH:mm:ss"));
    }

    @Override
    public void onDestroy() {
        // Drops a pending retry so onUpdateLocal is not run after destroy; the presenter
        // references are then cleared.
        mhandler.removeMessages(MSG_Connect);
        if(jobListPresenter!=null) {
            jobListPresenter = null;
        }
        if(preferencePresenter!=null) {
            preferencePresenter = null;
        }
        if(entryListPresenter!=null) {
            entryListPresenter = null;
        }
        if(upPreferencePresenter!=null) {
            upPreferencePresenter = null;
        }

        if(delpreferencePresenter!=null) {
            delpreferencePresenter = null;
        }
        super.onDestroy();
        Log.e("startActivity","startAc_onDestroy");

    }

    @Override

    public void onBackPressed() {
        // Cancels the pending routing so leaving during the splash delay does not open another
        // screen afterwards.
        mhandler.removeMessages(MSG_Start);
        super.onBackPressed();
    }


    /**
     * Every successful startup path ends here; the passcode must be read before posting because
     * the handler checks passcodeLocal when MSG_Start fires.
     */
    private void normalStart(){
        //获取用户是否设置密码锁
        passcodeLocal = preferences.getString("passCode", "");
        // The 500 ms delay keeps the splash image visible before routing.
        mhandler.sendEmptyMessageDelayed(MSG_Start, 500);
    }




    @Override
    public void onResume() {
        super.onResume();
        Log.e("startActivity111","onResume");

        // Runs on every resume, not only the first, so all of the version checks below are
        // evaluated again each time this screen returns to the foreground.
        curVersionCode = UIUtils.getVersionCode(this);
        preVersionCode = preferences.getLong("PreVersionCode",0);
        // Any version difference, including first install where the stored value is 0, sets both
        // banner flags to false.
        if(preVersionCode!=curVersionCode){
            SPUtils.put(StartActivity.this,"MORE_BANNER_SHOW",false);
            SPUtils.put(StartActivity.this,"OVERVIEW_BANNER_SHOW",false);
        }

        // Red-dot rule: new users and users with APP_ICON_SHOW 1 get false; otherwise an upgrade
        // from 3050 to 3100 sets true, while a stored 3100 leaves the flag as it is.
        if(preVersionCode == 0){
            SPUtils.put(StartActivity.this,"ICON_RED_DOT_SHOW",false);
        }else {
            int appShow = (int) SPUtils.get(StartActivity.this,"APP_ICON_SHOW",0);
            if(appShow==1){
                SPUtils.put(StartActivity.this,"ICON_RED_DOT_SHOW",false);
            }else {
                if (preVersionCode>0&&preVersionCode<3100&&curVersionCode>=3100){
                    SPUtils.put(StartActivity.this,"ICON_RED_DOT_SHOW",true);
                }
            }
        }

        userIds = preferences.getString("userId","");
        // Written once, with a default Transaction, only when the subscription file is missing.
        if(!transactionFile.exists()){
            createtransactionFile();
        }


        Log.e("startActivity","PreVersionCode= "+preVersionCode);
        // First run: marks the new-user flags, writes default preferences, and goes straight to
        // routing with no server work.
        if(preVersionCode==0) {
            Log.e("升级","新用户首次进入");
            myApplication.needShowMoreBottom = true;
            myApplication.newyonghu = true;
            editor.putBoolean("newUser", true);
            editor.commit();
            createPreference();
            normalStart();
        }else {
            Log.e("升级","老用户升级上来的");
            // Existing installs keep their preference file unless it lacks a positive editTime.
            if(!judgePreferHave()){
                createPreference();
            }
            myApplication.newyonghu = false;
            // These checks are independent ifs rather than else-ifs. A stored value of 1000 passes
            // every one of them, running both createPreference blocks, both onUpdateLocal calls,
            // both createPreference2 blocks and the below-2200 step in that order.
            if (preVersionCode < 1060) {
                Log.e("升级","从1.0.6以下升级上来的");
                userIds = preferences.getString("userId", "");
                // All three presenters are needed here because their callbacks chain: job list
                // success fetches entries, and entry commit fetches the preference.
                jobListPresenter = new JobListPresenter(this);
                preferencePresenter = new PreferencePresenter(this);
                entryListPresenter = new EntryListPresenter(this);
                //先本地给preference赋初始默认值再update
                createPreference();
                onUpdateLocal();
            }

            if (preVersionCode < 1103) {
                Log.e("升级","从1.0.6升级上来的");
                //给preference赋初始值
                createPreference();
                // Only the job list is needed for the 1060 to 1102 range, where onJobListSuccess
                // rewrites job locations and fetches nothing further.
                jobListPresenter = new JobListPresenter(this);
                onUpdateLocal();
            }

            if (preVersionCode < 1106) {
                Log.e("升级","从1.2.1升级上来的");
                //给preference赋初始值
                createPreference2();
            }

            if (preVersionCode < 2130) {
                createPreference2();
            }


            // Below 2200, a logged-in user who is online fetches the server preference, and
            // routing waits for the update callbacks. When offline, only a toast is shown and
            // normalStart is not called, so the splash stays until the next resume. A logged-out
            // user routes immediately.
            if (preVersionCode < 2200) {
                Log.e("升级","从2.2.1以下升级上来的");
                myApplication.needShowMoreBottom = true;
                delpreferencePresenter = new DelPreferencePresenter(this);
                upPreferencePresenter = new UpPreferencePresenter(this);
                if(userIds!=null&&userIds.length()>0) {//如果是登录状态，需要变动服务器用户的default preference
                    Log.e("升级","升级上来是登陆状态");
                    ConnectivityManager m = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = m.getActiveNetworkInfo();
                    boolean isConnected = (info != null && info.isConnected());
                    if(isConnected){
                        if (delpreferencePresenter != null) {
                            delpreferencePresenter.getPrefer(userIds);
                        }
                    }else {
                        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Log.e("升级","升级上来是非登陆状态");
                    normalStart();
                }
            }else {
                Log.e("升级","最新版本用户正常进入");
                normalStart();
            }

        }
    }

    private void createtransactionFile() {
        // The default Transaction as JSON is the file's initial content; existing files are never
        // rewritten here.
        Transaction transaction = new Transaction();
        String initialTrans = GsonUtils.getInstance().toJson(transaction);
        CacheUtils.getInstance().writeItems(initialTrans, transactionFile);
    }

    @Override
    public void onGetPreferSucessDel(List<Preference> preferenceList, boolean isError) {
        Log.e("升级","676767");
        ConnectivityManager m = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = m.getActiveNetworkInfo();
        boolean isConnected = (info != null && info.isConnected());
        if (isError) {
            Log.e("升级","1222");
            finish();
        } else {
            Log.e("升级","333344"+preferenceList.size());
            if (isConnected) {
                Log.e("升级","3333"+preferenceList.size());
                // An empty list with no error has nothing to update, so normalStart runs directly.
                if (preferenceList.size() > 0) {
                    // Only the first server record is used; any others in the list are ignored.
                    updateFirePreferDel(preferenceList.get(0).preferId);
                } else {
                    normalStart();
                }
            }else {
                finish();
            }
        }
    }

    @Override
    public void onGetPreferFailDel(String err) {
        Log.e("delete_user","onGetPreferFailDel= "+err);
        finish();
    }


    private void updateFirePreferDel(String oldrefid){
        // Needs a logged-in user and a created presenter; if either is missing nothing is sent and
        // no callback will route onward.
        if(userIds.length()>0) {
            if (upPreferencePresenter != null) {
                upPreferencePresenter.updatePrefer(userIds, oldrefid,0);
            }
        }
    }

    @Override
    public void onUpdatePreferSucess() {
        // The server preference update finished, so normal routing can proceed.
        normalStart();
    }

    @Override
    public void onUpdatePreferFail(String err) {
        finish();
    }


    private void onUpdateLocal() {
        // Logged-out users get only a local job rewrite. Logged-in users fetch the job list when
        // online, or get a toast and a 10-second MSG_Connect retry when offline.
        ConnectivityManager m = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = m.getActiveNetworkInfo();
        boolean isConnected = (info != null && info.isConnected());
        Log.e("onUpdateLocal","userIds= "+userIds);
        if (userIds.length()==0) {
            // The lower bound is inclusive and the upper exclusive, so 1060 gets the local rewrite
            // and 1103 skips it. Outside this range, a logged-out user gets no database change at all.
            if(preVersionCode>=1060&&preVersionCode<1103) {
                //将location统一为{"placeName": "","range": 0.5,"latitude": 0,"longitude": 0,"leave": 0,"arrive": 0}形式
                manager = DBManager.getIntance(this);
                db = manager.openDb();
                // The listener only logs on commit; unlike the job-list path, nothing chains from
                // this local rewrite.
                db.beginTransactionWithListener(new SQLiteTransactionListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onCommit() {
                        Log.e("startActivity","批量job commit successful");
                    }

                    @Override
                    public void onRollback() {

                    }
                });
                try {
                    // One timestamp in seconds is stamped as editTime on every rewritten job row.
                    long initialDay = Calendar.getInstance().getTimeInMillis() / 1000L;
                    Map<String, Object> params = new HashMap<>();
                    params.put("placeName","");
                    params.put("range",0.5);
                    params.put("latitude",0);
                    params.put("longitude",0);
                    params.put("leave",0);
                    params.put("arrive",0);

                    String location =  GsonUtils.getInstance().toJson(params);
                    ContentValues values = new ContentValues();
                    values.put("location", location);
                    values.put("editTime",initialDay);
                    // A null where clause updates every row of the job table, giving all jobs the
                    // same default location JSON.
                    db.update("job",values,null,null);
                    // Marked successful only after the update returns; an exception skips this, so
                    // endTransaction in finally rolls the change back and the database is still
                    // closed.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("syncToLocJob", Log.getStackTraceString(e));
                } finally {
                    db.endTransaction();
                    manager.CloseDb(db);
                }
            }
        } else {
            if (isConnected) {
              if(jobListPresenter!=null){
                  jobListPresenter.getJobList(userIds);
              }
            } else {
                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
                mhandler.sendEmptyMessageDelayed(MSG_Connect, 10 * 1000);
            }
        }
    }

    @Override
    public void onJobListSuccess(List<Jobs> job, boolean isError) {
        Log.e("startActivity", "onJobListSuccess job.size= "+job.size());
        if (isError) {
            mhandler.sendEmptyMessageDelayed(MSG_Connect, 10 * 1000);
        } else {
            manager = DBManager.getIntance(this);
            db = manager.openDb();
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onCommit() {
                    Log.e("startActivity","批量job commit successful");
                    // Runs only after a real commit; if the batch rolls back, the entry fetch for
                    // installs below 1060 never starts.
                    if(preVersionCode<1060) {
                        if (entryListPresenter == null) {
                            entryListPresenter = new EntryListPresenter(StartActivity.this);
                        }
                        entryListPresenter.getEntryList(userIds);
                    }
                }

                @Override
                public void onRollback() {

                }
            });
            try {
                for (int k = 0; k < job.size(); k++) {
                    // Recomputed per job, but only used for jobs whose server location is null.
                    long initialDay = Calendar.getInstance().getTimeInMillis() / 1000L;
                    if(preVersionCode<1060){
                        ContentValues values = new ContentValues();
                        // Below 1060 only the server id is copied into fireid; location is not
                        // touched on this path.
                        values.put("fireid", job.get(k).FireJobId);
                        db.update("job", values, "jobId = ?", new String[]{job.get(k).jobId});
                    }else if(preVersionCode<1103){
                        // A server job without a location gets the same default location JSON as
                        // the logged-out rewrite, stamped with the current time.
                        if(job.get(k).location==null){
                            Log.e("服务器上没有location","服务器上没有location=null");
                            Map<String, Object> params = new HashMap<>();
                            params.put("placeName","");
                            params.put("range",0.5);
                            params.put("latitude",0);
                            params.put("longitude",0);
                            params.put("leave",0);
                            params.put("arrive",0);

                            String location =  GsonUtils.getInstance().toJson(params);
                            ContentValues values = new ContentValues();
                            values.put("location", location);
                            values.put("editTime",initialDay);
                            db.update("job",values,"jobId = ?",new String[] {job.get(k).jobId});
                        }else {
                            Map<String, Object> params = new HashMap<>();
                            // Reads nested address and actions objects; if either is null the
                            // exception is caught below and the whole batch rolls back.
                            params.put("placeName",job.get(k).location.address.placeName);
                            params.put("range",job.get(k).location.rangeAwareness);
                            params.put("latitude",job.get(k).location.address.latitude);
                            params.put("longitude",job.get(k).location.address.longitude);
                            params.put("leave",job.get(k).location.actions.leave);
                            params.put("arrive",job.get(k).location.actions.arrive);

                            String location =  GsonUtils.getInstance().toJson(params);
                            ContentValues values = new ContentValues();
                            values.put("location", location);
                            // The server editTime is moved back 60 seconds, for example 10,000
                            // becomes 9,940.
                            values.put("editTime",job.get(k).editTime-60);
                            db.update("job",values,"jobId = ?",new String[] {job.get(k).jobId});
                        }
                    }
                }
                // Installs at 1103 or above match neither branch, so an empty transaction commits
                // and triggers no follow-up fetch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("syncToLocJob", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
        }

    }

    @Override
    public void onJobListFailed(String err) {
        // A failed job fetch re-enters onUpdateLocal after 10 seconds, which checks connectivity
        // and fetches again.
        mhandler.sendEmptyMessageDelayed(MSG_Connect, 10 * 1000);
    }

    //job表更新完同时去拉本地域的数据

    @Override
    public void onEntryListSuccess(List<Entrys> Entrys, boolean isError) {
        Log.e("startActivity","entryBeans= "+Entrys.size());
        if (isError) {
            mhandler.sendEmptyMessageDelayed(MSG_Connect, 10*1000);
        } else {
            manager = DBManager.getIntance(this);
            db = manager.openDb();
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onCommit() {
                    //alljob和entry更新都已完毕,此时去更新preference
                    if (preferencePresenter == null) {
                        preferencePresenter = new PreferencePresenter(StartActivity.this);
                    }
                    preferencePresenter.getPrefer(userIds);
                    Log.e("startActivity","批量entry commit successful");
                }

                @Override
                public void onRollback() {

                }
            });
            try {
                for (int j = 0; j < Entrys.size(); j++) {
                    ContentValues values = new ContentValues();
                    values.put("fireid",Entrys.get(j).FireEntryId);
                    db.update("entrys",values,"localEntryId = ?",new String[] {Entrys.get(j).entryId});
                }
                // The preference fetch in onCommit depends on reaching this line; any update
                // exception rolls back and stops the chain.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }

        }
    }

    @Override
    public void onEntryListFailed(String err) {

    }

    @Override
    public void onGetPreferSucess(List<Preference> preferenceList, boolean isError) {
        Log.e("startActivity","onGetPreferSucess "+preferenceList.size());
        if (isError) {
            mhandler.sendEmptyMessageDelayed(MSG_Connect, 10 * 1000);
        } else {
            if(preferenceList.size()!=0) {
                myPrefer.dov1            = 0.2;
                myPrefer.dov2            = 0.5;
                myPrefer.editTime        = preferenceList.get(0).editTime;
                myPrefer.CalendarWeeks   = preferenceList.get(0).CalendarWeeks;
                myPrefer.timeFormat      = preferenceList.get(0).timeFormat;
                myPrefer.currency        = preferenceList.get(0).currency;
                myPrefer.badge           = preferenceList.get(0).badge;
                myPrefer.timeRound       = preferenceList.get(0).timeRound;
                myPrefer.dayTotalTime    = preferenceList.get(0).dayTotalTime;
                myPrefer.weekTotalTime   = preferenceList.get(0).weekTotalTime;
                myPrefer.userGrade       = preferenceList.get(0).userGrade;
                myPrefer.needSync        = 0;
                // The server preferId replaces the random fireId generated by createPreference,
                // linking the local file to the server record.
                myPrefer.fireId          = preferenceList.get(0).preferId;
                String preference = GsonUtils.getInstance().toJson(myPrefer);
                CacheUtils.getInstance().writeItems(preference, preferfile);
            }
        }
    }

    @Override
    public void onGetPreferFail(String err) {
    }
}
