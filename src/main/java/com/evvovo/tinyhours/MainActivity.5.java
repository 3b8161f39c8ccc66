package com.evvovo.tinyhours;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.RadioGroup;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.LocationService;
import com.evvovo.tinyhours.ui.activity.LocationWorker;
import com.evvovo.tinyhours.ui.customView.TipButton;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.fragment.EntriesFragment;
import com.evvovo.tinyhours.ui.fragment.JobListFragment;
import com.evvovo.tinyhours.ui.fragment.MoreFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragmentNew;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {
    @BindView(R.id.fg_radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.more)
    TipButton mBtnMore;

    private FragmentManager mFragmentManager;
    private Fragment mFragment;
    private OverViewFragment mOverViewFragment;
    private OverViewFragmentNew mOverViewFragmentNew;
    private EntriesFragment mEntriesFragment;
    private JobListFragment mJobLisFragment;

    private MoreFragment mMoreFragment;

    private NotificationManager mNotificationManager;
    private SharedPreferences.Editor meditor;
    private SharedPreferences mpreferences;
    private Context mcontext;
    private LocalPreference myPrefer = new LocalPreference();
    private String userIds = "";
    private EntryListPresenter entryListPresenter;

    private List<Fragment> fragmentList = new ArrayList<>();
    private File preferfile;
    private int radioHeight = 0;
    private int zhi = 0;
    private PreferencePresenter preferencePresenter;
    private JobListPresenter jobListPresenter;
    private DelPreferencePresenter delpreferencePresenter;
    private long syncTime = 0;
    private Configuration mConfiguration;
    private TemplateListPresenter temListPresenter;
    private BatchPresenter batchPresenter;
    public MyApplication myApplication = MyApplication.getInstance();
    private boolean mIsRunning = false;
    private int handleCount = 0;
    public static long lastRateStarTime;
    private customDialog customLocDialog2;
    private boolean isLocPermission = false;
    private boolean isLocDialogShow = false;
    private PinyinComparator mComparatorJob;

    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    boolean moreRedDotShow = false;
    private Transaction mTransaction;

    private NotificationCompat.Builder getNotificationBuilder() {
        String NOTIFICATION_CHANNEL_ID = "tiny_channel_id";
        // Notification channels exist only from API 26. Re-creating an existing channel ID does
        // not change its importance, lights or vibration, so edits to these settings only reach
        // new installs.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "tiny_clock",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.canBypassDnd();//可否绕过，请勿打扰模式
            notificationChannel.enableLights(false);//闪光
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            notificationChannel.canShowBadge();//桌面图标显示角标
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setBypassDnd(true);//可否绕过，请勿打扰模式
            getNotificationManager().createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title));
        builder.setContentText(getResources().getString(R.string.badge_msg_content));
        builder.setSmallIcon(UIUtils.setIcon(this));
        // Sets the launcher badge count that this notification contributes.
        builder.setNumber(1);
        builder.setAutoCancel(true);//点击后自动消失
        return builder;
    }

    private NotificationManager getNotificationManager() {
        // Looked up once and cached for later calls.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    private void showLocDialog2() {
        isLocDialogShow = true;
        customLocDialog2 = new customDialog(this);
        customLocDialog2.setTitle(getResources().getString(R.string.set_location));
        customLocDialog2.setMessageOne(getResources().getString(R.string.set_location_msg));
        customLocDialog2.setMessageTwo(getResources().getString(R.string.set_location_Bottom));
        customLocDialog2.setYesOnclickListener("Enable", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customLocDialog2.dismiss();
                isLocDialogShow = false;
                Log.e("showLoc", "checkLocPermission333= " + checkLocPermission());
                if (!checkLocPermission()) {
                    isLocPermission = false;
                    requestLocPermission();
                }
                // Clock-out starts after the dialog whichever button is pressed, as long as
                // clock-in entries exist. The permission is requested only if it is still missing.
                if (multiCiList.size() > 0) {
                    startColockOut();
                }
            }
        });
        customLocDialog2.setNoOnclickListener("Not now", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customLocDialog2.dismiss();
                isLocDialogShow = false;
                isLocPermission = false;
                if (multiCiList.size() > 0) {
                    startColockOut();
                }
            }
        });
        customLocDialog2.show();
    }

    private void starService() {
        // On API 33 and later the location work is deferred to WorkManager and runs only on an
        // unmetered network while charging, so it may wait indefinitely. From API 26 to 32, a
        // foreground service started this way must call startForeground within a few seconds or
        // the system stops it.
        if (Build.VERSION.SDK_INT >= 33) {
            Constraints.Builder constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .setRequiresCharging(true);
            OneTimeWorkRequest locationWorkRequest = new OneTimeWorkRequest.Builder(LocationWorker.class).setConstraints(constraints.build()).build();
            WorkManager.getInstance(this).enqueue(locationWorkRequest);
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(this, LocationService.class));
            } else {
                startService(new Intent(this, LocationService.class));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int diff = mConfiguration.diff(newConfig);
        // This runs only for changes declared in the manifest's configChanges. Only a day/night UI
        // mode change is logged.
        if ((diff & ActivityInfo.CONFIG_UI_MODE) != 0) {
            Log.e("TAG", "切换了系统模式");
        }
    }

    private boolean isServiceRunning(String serviceName) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 26 this returns only the caller's own services. The match is on the fully
        // qualified class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null || services.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services)
            if (serviceName.equals(service.service.getClassName()))
                return true;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("mainActivity", "onResume");
        // PreVersionCode is read before it is overwritten below, so preversionCode holds the value
        // stored on the previous resume, or 0 the first time.
        long preversionCode = mpreferences.getLong("PreVersionCode", 0L);
        Log.e("mainActivity", "preversionCode= " + preversionCode);
        initBlackView();
        mIsRunning = true;
        mcontext = this;
        myApplication.setOv1Str(0.2);
        myApplication.setOv2Str(0.5);
        preferfile = new File(getExternalFilesDir("TinyHours"), "Prefer.txt");
        userIds = mpreferences.getString("userId", "");
        syncTime = mpreferences.getLong("syncTime", 0L);
        jobListPresenter = new JobListPresenter(this);
        preferencePresenter = new PreferencePresenter(this);
        delpreferencePresenter = new DelPreferencePresenter(this);
        entryListPresenter = new EntryListPresenter(this);
        temListPresenter = new TemplateListPresenter(this);
        batchPresenter = new BatchPresenter(this);
        getViewSize();//获取底部radiogroup的高度
        myApplication.setMainActivity(true);
        myApplication.setExActivity(false);
        long versionCode = UIUtils.getVersionCode(this);
        meditor.putLong("PreVersionCode", versionCode);
        meditor.commit();
        readMultiData();
        closeSomeClockInDialog();
        checkTransaction();
        // onNewIntent does not call setIntent, so this is always the intent that created the
        // activity. A later intent's jumpId is not seen here. When the extra is absent, id is 0.
        Intent intent = getIntent();
        int id = intent.getIntExtra("jumpId", 0);
        Log.e("workActivity", "onResume_id= " + id);
        if (id == 239) {
            gotoMoreFragment();
        }
        Log.e("onResume", "handleCount1= " + handleCount);
        // onResume runs on every return to the screen, and this guard sends message 9087 at most
        // once per activity instance.
        if (handleCount < 1) {
            mhandle.sendEmptyMessageDelayed(9087, 100);
            handleCount++;
        }
        Log.e("onResume", "handleCount2= " + handleCount);
        // SPUtils.get returns an Object, so it is cast to boolean, with false as the default when
        // the key is absent.
        moreRedDotShow = (boolean) SPUtils.get(this, "ICON_RED_DOT_SHOW", false);
        mBtnMore.setTipOn(moreRedDotShow);
    }

    private void checkTransaction() {
        mTransaction = getLocalTransactionData();
        // The free trial is requested only when the device is online, a userId is stored, and the
        // cached transaction has no expiry (null or epoch 0). A successful result is written to
        // transactionFile, so later resumes skip the call.
        if (UIUtils.isNetworkAvailable(this) && userIds.length() != 0
                && (mTransaction.getExpiresDate() == null || mTransaction.getExpiresDate().getTime() == 0)) {
            BillingConstants.freeTrial().addOnCompleteListener(new OnCompleteListener<Transaction>() {
                @Override
                public void onComplete(Task<Transaction> task) {
                    if (!task.isSuccessful()) {
                        task.getException();
                    } else {
                        mTransaction = task.getResult();
                        String transactionData = GsonUtils.getInstance().toJson(mTransaction);
                        CacheUtils.getInstance().writeItems(transactionData, transactionFile);
                        showGiftLetterDialog();
                    }
                }
            });
        }
    }


    private Transaction getLocalTransactionData() {
        Transaction transaction = new Transaction();
        if (transactionFile.exists()) {
            Reader reader;
            reader = CacheUtils.getInstance().readItems(transactionFile);
            transaction = GsonUtils.getInstance().fromJson(reader, new TypeToken<Transaction>() {
            }.getType());
        } else {
            // When there is no cache file yet, an empty Transaction is written to it. The freshly
            // constructed one is returned.
            createtransactionFile();
        }
        return transaction;
    }

    private void createtransactionFile() {
        Transaction transaction = new Transaction();
        String transactionData = GsonUtils.getInstance().toJson(transaction);
        CacheUtils.getInstance().writeItems(transactionData, transactionFile);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("MainActivity", "onSaveInstanceState");
        //将当前展示的fragment 记到Bundle中 ，在资源被回收后可以用来恢复显示当前的fragment
        if (mFragment == mOverViewFragment) {
            // Records which tab is showing, using the same codes that initData reads back after
            // the activity is recreated.
            outState.putInt("flag", 4);
        } else if (mFragment == mEntriesFragment) {
            outState.putInt("flag", 1);
        } else if (mFragment == mMoreFragment) {
            outState.putInt("flag", 2);
        } else if (mFragment == mJobLisFragment) {
            outState.putInt("flag", 3);
        } else if (mFragment == mOverViewFragmentNew) {
            outState.putInt("flag", 0);
        }
        // putFragment is only called for fragments currently in the manager, since FragmentManager
        // throws IllegalStateException for a fragment it does not hold.
        if (mOverViewFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "OvFragment", mOverViewFragment);
        }
        if (mOverViewFragmentNew.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "OvFragmentNew", mOverViewFragmentNew);
        }
        if (mEntriesFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "EntrysFragment", mEntriesFragment);
        }
        if (mMoreFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "MoreFragment", mMoreFragment);
        }
        if (mJobLisFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "JobListFragment", mJobLisFragment);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int value = savedInstanceState.getInt("flag", 0);// 用以判断资源被回收后从哪进入
        Log.e("TAG", "value:" + value);
    }

    private void getViewSize() {
        // Posting defers the read until after layout. Reading getHeight directly in onResume could
        // give 0.
        radiogroup.post(new Runnable() {
            @Override
            public void run() {
                radioHeight = radiogroup.getHeight() + zhi;
                Log.e("radioHeight", "radioHeight= " + radioHeight);
            }
        });
    }

    //timeFormat系统文件查询
    private void get12_24timeFormat() {
        // TIME_12_24 is null when the user never picked a format, and that case is treated as
        // 12-hour (1). "24" maps to 0. Any other string leaves the previous value.
        String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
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

    private boolean checkLocPermission() {
        boolean isCheck = false;
        // SDK above 28 means API 29 and later, where background location is a separate permission.
        // The request codes differ (131 vs 121), and onPermissionsGranted accepts both.
        if (Build.VERSION.SDK_INT > 28) {
            isCheck = PermissionManager.checkPermission(this, Constant.LOCATIONMore_All);
        } else {
            isCheck = PermissionManager.checkPermission(this, Constant.LOCATION_All);
        }
        return isCheck;
    }

    private void requestLocPermission() {
        if (Build.VERSION.SDK_INT > 28) {//9.0以上请求后台定位权限
            ActivityCompat.requestPermissions(this, Constant.LOCATIONMore, 131);
        } else {
            ActivityCompat.requestPermissions(this, Constant.LOCATION, 121);
        }
    }

    private boolean checkWritePermission() {
        boolean isCheck = PermissionManager.checkPermission(this, Constant.PERMS_ARRAY);
        if (!isCheck) {
            // The request is asynchronous, so this returns false right away. The outcome arrives
            // later under request code 111, which onPermissionsGranted does not act on.
            ActivityCompat.requestPermissions(this, Constant.PERMS_ARRAY, 111);
        }
        return isCheck;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发结果到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @androidx.annotation.NonNull List<String> perms) {
        Log.e("MainPermission", "permission_success");
        if (requestCode == 131 || requestCode == 121) {
            starService();
            // Handler() binds to the calling thread's looper, so MainRefresh is posted on that
            // thread 500 ms after the service start is requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MainRefresh(false));
                }
            }, 500);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @androidx.annotation.NonNull List<String> perms) {
        Log.e("MainPermission", "permission_deny");
        // The settings dialog is shown only when a permission was permanently denied, because the
        // system will not prompt for it again. styleMode 1 picks the light dialog, 2 the dark one,
        // and 0 follows the system night mode. An undefined night mode shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            int styleMode = preferences.getInt(myApplication.black_theme, 0);
            myApplication.light_dark = styleMode;

            if (styleMode == 1) {
                showCusLocDialog();
            } else if (styleMode == 2) {
                showDarkCusLocDialog();
            } else if (styleMode == 0) {
                int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                    showCusLocDialog();
                } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                    showDarkCusLocDialog();
                }
            }
        }
    }


    private static MainActivity minstance;

    public static synchronized MainActivity getInstance() {
        if (null == minstance) {
            minstance = new MainActivity();
        }
        return minstance;
    }

    private void initData(Bundle savedInstanceState) {
        lastRateStarTime = preferences.getLong("RateStar", 0);
        mComparatorJob = new PinyinComparator();
        // RateStar is stored in seconds (milliseconds / 1000), and 0 means it was never set.
        // lastRateStarTime keeps the value read, so it stays 0 during this first run.
        if (lastRateStarTime == 0) {
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis() / 1000;
            editor.putLong("RateStar", currentTime);
            editor.commit();
        }
        if (fragmentList != null) {
            fragmentList.clear();
        }
        initView();
        //如果页面被回收，根据标识让它回到之前的页面
        if (savedInstanceState != null) {
            Log.e("MainActivity", "onCreate savedInstanceState!=null");
            mOverViewFragment = (OverViewFragment) mFragmentManager.getFragment(savedInstanceState, "OvFragment");
            mOverViewFragmentNew = (OverViewFragmentNew) mFragmentManager.getFragment(savedInstanceState, "OvFragmentNew");
            mEntriesFragment = (EntriesFragment) mFragmentManager.getFragment(savedInstanceState, "EntrysFragment");
            mJobLisFragment = (JobListFragment) mFragmentManager.getFragment(savedInstanceState, "JobListFragment");
            mMoreFragment = (MoreFragment) mFragmentManager.getFragment(savedInstanceState, "MoreFragment");
            // getFragment returns null for any fragment that was not added when state was saved,
            // so fresh instances fill the gaps. All five fields must be non-null here, because
            // onSaveInstanceState calls isAdded on each of them.
            if (mOverViewFragmentNew == null) {
                mOverViewFragmentNew = new OverViewFragmentNew();
            }
            if (mOverViewFragment == null) {
                mOverViewFragment = new OverViewFragment();
            }
            if (mEntriesFragment == null) {
                mEntriesFragment = new EntriesFragment();
            }
            if (mJobLisFragment == null) {
                mJobLisFragment = new JobListFragment();
            }
            if (mMoreFragment == null) {
                mMoreFragment = new MoreFragment();
            }
            // Flag codes must stay in step with onSaveInstanceState: 0 OverViewFragmentNew, 1
            // Entries, 2 More, 3 JobList, 4 OverView. A missing flag reads as 0 and so restores
            // OverViewFragmentNew. A value outside 0..4 matches no branch and leaves mFragment
            // unassigned.
            if (savedInstanceState.getInt("flag") == 0) {
                mFragment = mOverViewFragmentNew;
            } else if (savedInstanceState.getInt("flag") == 1) {
                mFragment = mEntriesFragment;
            } else if (savedInstanceState.getInt("flag") == 2) {
                mFragment = mMoreFragment;
            } else if (savedInstanceState.getInt("flag") == 3) {
                mFragment = mJobLisFragment;
            } else if (savedInstanceState.getInt("flag") == 4) {
                mFragment = mOverViewFragment;
            }
        } else {
            Log.e("MainActivity", "onCreate savedInstanceState==null");
            mOverViewFragment = new OverViewFragment();
            mOverViewFragmentNew = new OverViewFragmentNew();
            mEntriesFragment = new EntriesFragment();
            mJobLisFragment = new JobListFragment();
            mMoreFragment = new MoreFragment();
            // On a fresh start only OverViewFragmentNew is added to the container. The other four
            // exist but report isAdded() false until something adds them.
            mFragmentManager.beginTransaction().add(R.id.fg_contain, mOverViewFragmentNew).commit();
            mFragment = mOverViewFragmentNew;
        }
    }

    private void initPrefer() {
        // Ordered Sunday to Saturday and indexed by CalendarWeeks. Stored indices outside these
        // arrays, or outside currencyString, throw ArrayIndexOutOfBoundsException.
        String[] defWS = {getResources().getString(R.string.sunday),
                getResources().getString(R.string.monday),
                getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday),
                getResources().getString(R.string.thursday),
                getResources().getString(R.string.friday),
                getResources().getString(R.string.saturday)};
        String[] tfStr = {getResources().getString(R.string.system_tf),
                getResources().getString(R.string.hour_12),
                getResources().getString(R.string.hour_24)};
        myPrefer = getLocalPreferData();
        myApplication.setCurrencyPo(myPrefer.currency);
        myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
        myApplication.setDefwPo(myPrefer.CalendarWeeks);
        myApplication.setDefws(defWS[myApplication.getDefwPo()]);
        myApplication.setTfPo(myPrefer.timeFormat);
        myApplication.setTfStr(tfStr[myApplication.getTfPo()]);
        myApplication.setBadge(myPrefer.badge);
        myApplication.setTimeR(myPrefer.timeRound);
        myApplication.setdayTotalTime(myPrefer.dayTotalTime);
        myApplication.setweekTotalTime(myPrefer.weekTotalTime);
        myApplication.doublePayd = myPrefer.doublepay;
        myApplication.ovdip = myPrefer.ovdip;
        myApplication.single_clock = myPrefer.singleClockIn;
        myApplication.hrs_zhidu = myPrefer.allInHrs;
        // tfPo indexes tfStr: 0 follows the system setting, 1 forces 12-hour (1), and 2 forces
        // 24-hour (0).
        int tf = myApplication.getTfPo();
        if (tf == 0) {
            get12_24timeFormat();
        } else if (tf == 1) {
            myApplication.set12_24timeFormat(1);
        } else if (tf == 2) {
            myApplication.set12_24timeFormat(0);
        }
    }

    private void closeSomeClockInDialog() {
        //没有多个打卡时，隐藏CardView并关闭打卡
        if (multiCiList.size() <= 0) {
            if (mOverViewFragment.isAdded()) {
                mOverViewFragment.moveCardViewDown();
            }
            closeClockout();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("mainActivity", "MainAc_onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsRunning = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("mainActivity", "MainAc_onRestart");
    }


}
