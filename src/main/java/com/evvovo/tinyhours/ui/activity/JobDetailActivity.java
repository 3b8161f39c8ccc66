package com.evvovo.tinyhours.ui.activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.LocationPermissionUpdate;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.ClearAddressDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClearRemindDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDialogFragment;
import com.evvovo.tinyhours.ui.fragment.RelativeTemDialogFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.MoneyTextWatcher;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class JobDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * what codes for mhandler messages. duodianm clears the duodianC flag when it is handled.
     */
    private static final int database_updata = 321;
    private static final int notification_code = 4554;
    private static final int duodianm = 9021;
    @BindView(R.id.job_detail_name)
    TextView job_detail_title;   //选中Job的名称
    @BindView(R.id.job_detail_name_text)
    TextView job_detail_text;   //选中Job的名称
    @BindView(R.id.job_xbtn)
    LinearLayout job_xbtn;
    @BindView(R.id.job_save_cabtn)
    LinearLayout save_button; //save
    @BindView(R.id.job_detail_switch)
    LinearLayout switch_job;  //换个job
    @BindView(R.id.job_detail_edit)
    EditText job_detail_edit;
    @BindView(R.id.job_detail_ra_ed_text)
    TextView rate_jd_text;
    @BindView(R.id.job_detail_ra_ed)
    EditText rate_jd;
    @BindView(R.id.job_detail_delete)
    LinearLayout job_detail_delete;
    @BindView(R.id.daily_overtime_value_jd)
    TextView daily_overtime_jd_value;
    @BindView(R.id.weekly_overtime_value_jd)
    TextView weekly_overtime_jd_value;
    @BindView(R.id.pay_period_schedule_value_jd)
    TextView pps_jd_value;
    @BindView(R.id.period_ends_value_jd)
    TextView pe_jd_value1;
    @BindView(R.id.period_ends_value2_jd)
    TextView pe_jd_value2;
    @BindView(R.id.location_value_jd)
    TextView location_value_jd;
    @BindView(R.id.jb_reminder)
    RelativeLayout jb_reminder;
    @BindView(R.id.remind_value_jd)
    TextView remind_value_jd;
    @BindView(R.id.time_round_value_jd)
    TextView time_round_value_jd;
    @BindView(R.id.weekly_overtime_jd)
    RelativeLayout weekly_overtime_jd;
    @BindView(R.id.daily_overtime_jd)
    RelativeLayout daily_overtime_jd;
    @BindView(R.id.pay_period_schedule_jd)
    RelativeLayout pay_period_schedule_jd;
    @BindView(R.id.period_ends_jd)
    RelativeLayout period_ends_jd;
    @BindView(R.id.location)
    RelativeLayout location;
    @BindView(R.id.time_round_job_d)
    RelativeLayout time_round_job_d;
    @BindView(R.id.job_detail_translate)
    View job_detail_translate;
    @BindView(R.id.job_detail_all)
    LinearLayout job_detail_all;
    private FragmentManager mFragmentManager;
    private LocationDetailDialogFragment locationDetailDialogFragment;
    private LocationDialogFragment locationDialogFragment;
    private RelativeTemDialogFragment relativeTemDialogFragment;
    private ClearAddressDialogFragment clearAddressDialogFragment;
    private ClearRemindDialogFragment clearRemindDialogFragment;
    private int time_round_left, time_round_right, time_round_type;
    private int right = 0, tRLValue = 0;
    private String job_name = "";
    private String jobLocalId;  //选中的Job的Id
    private JobLocal jobLocalItem;
    private Context context;
    private String currencyStr = "$";
    private String timeRemind;        //提醒时间
    private int w_switch1, w_switch2, d_switch1, d_switch2;
    private int pps;
    private boolean haveFocus = false;
    private String fireid;


    private double hr1, hr2, rate1, rate2, rate_edt, whr1, whr2, wrate1, wrate2;  //自定义规则
    private List<String> jobNameLis = new ArrayList<>();   //job个数列表
    private String userIds = "";
    private String lischooseid = "";
    private List<String> listChooseIdList = new ArrayList<>();
    private NotificationManager mNotificationManager;
    private boolean isRunning = false;
    private float day_totalTime = 0f, week_totalTime = 0f;
    private double dov1 = 0d, dov2 = 0d;
    private View layoutWhite, layoutDark;
    private SQLiteDatabase database;
    private DBManager manager;
    //添加geo围栏
    private GeofencingClient geofencingClient;
    private String leaveId = "", arriveId = "";
    private List<String> geoId = new ArrayList<>();

    private PendingIntent geofencePendingIntent;
    private PendingIntent pi;

    private String locationMap = "";

    //删除Geo围栏
    private deleteDialog delDialog;
    private deleteDialog deleteDialog;
    private DeleteRunnable deleteRunnable;
    private int notificationid = 105;  //闹钟提醒ID
    //保存或返回选择框,保存切换Job
    private customDialog entryChangeDialog;
    private int aOrl = 0;
    //设置提醒权限
    private customDialog notifyDialog;
    //多点提醒
    private boolean duodianC = false;

    private List<EntrysLocal> myEntrylis = new ArrayList<>();
    private List<Template> myTemlis = new ArrayList<>();
    private List<EntrysLocal> entrylis = new ArrayList<>();
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private int entryCount = 0;
    private int temCount = 0;
    private String currentClockId = "";
    private int notifyIds;


    private File curClockInFile;

    private List<Long> remindArr = new ArrayList<>();
    private List<Long> cancelArr = new ArrayList<>();

    private LocalPreference mPrefer = new LocalPreference();


    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Flags the app for a reload. Then, if this job has a multi clock-in record,
                // deletes its file and cancels its notification before closing. A job listed more
                // than once repeats the same delete and cancel.
                case database_updata:
                    myApplication.setNeedUpdate(true);
                    for (int i = 0; i < multiCiList.size(); i++) {
                        if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                            CacheUtils.deleteFile(new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt"));
                            getNotificationManager().cancel(notifyIds);
                        }
                    }
                    finish();
                    break;

                case duodianm:
                    // Drops any duodianm messages still queued, so one delayed message clears
                    // duodianC only once.
                    removeMessages(duodianm);
                    duodianC = false;
                    break;

            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //调用动画
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Both themes are inflated up front. initBlackView attaches only one of them, and
        // @BindView fields stay null until that happens.
        layoutWhite = inflater.inflate(R.layout.activity_job_detail, null);
        layoutDark = inflater.inflate(R.layout.activity_job_detail_dark, null);
        //检查白天黑夜模式决定界面显示
        initBlackView();
        context = this;
        initdata();
        initListener();
    }

    private void initBlackView() {
        // The stored setting means 1 for light, 2 for dark and 0 for following the system. For any
        // other value, or an undefined system night mode, no layout is set and nothing is bound.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {
            // uiMode holds several flags, so it is masked down to the night bits before the
            // comparison.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    //删除地理围栏并重置位置显示
    public void updateJdLoc() {
        location_value_jd.setText("Not Set");
        if (myApplication.light_dark == 1) {
            location_value_jd.setTextColor(getResources().getColor(R.color.black));
        } else if (myApplication.light_dark == 2) {
            location_value_jd.setTextColor(getResources().getColor(R.color.hui2));
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                location_value_jd.setTextColor(getResources().getColor(R.color.black));
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                location_value_jd.setTextColor(getResources().getColor(R.color.hui2));
            }
        }
        // Both the arrive and leave geofences are removed by id whenever the location is reset.
        deleteGeofence(arriveId);
        deleteGeofence(leaveId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRunning is true only between onResume and onPause.
        isRunning = true;
        userIds = preferences.getString("userId", "");
        lischooseid = preferences.getString("ovclickid", "");
        Gson gson = GsonUtils.getInstance();
        // Re-read on every resume so changes made on other screens, such as the map or settings,
        // show up when returning here.
        listChooseIdList = gson.fromJson(preferences.getString("ovclickids", ""), new TypeToken<List<String>>() {
        }.getType());
        rate_jd.addTextChangedListener(new MoneyTextWatcher(rate_jd));
        // The job id is read again from the launch intent, so a resume always refers to the job
        // this screen was opened for.
        jobLocalId = getIntent().getStringExtra("joblocalId");
        // The switch button is hidden only when exactly one job id is chosen and it is this job.
        // For any other list size its visibility is left as it was. Gson returns null for an empty
        // stored string, so the null check covers a missing preference.
        if (listChooseIdList != null && listChooseIdList.size() == 1) {
            if (jobLocalId.equals(listChooseIdList.get(0))) {
                switch_job.setVisibility(View.GONE);
            } else {
                switch_job.setVisibility(View.VISIBLE);
            }
        }
        //提醒的通知ID
        notifyIds = UIUtils.getReminderId(jobLocalId) * 2;
        notificationid = UIUtils.getReminderId(jobLocalId);
        currentClockId = preferences.getString("currentJobId", "");
        currencyStr = myApplication.getCurrencyString();
        day_totalTime = myApplication.getdayTotalTime();
        week_totalTime = myApplication.getweekTotalTime();
        dov1 = myApplication.getOv1Str();
        dov2 = myApplication.getOv2Str();
        Log.e("jobDetail", "onResume");
        initDLView();
    }

    private void initDLView() {
        if (myApplication.light_dark == 1) {
            light();
        } else if (myApplication.light_dark == 2) {
            dark();
        } else if (myApplication.light_dark == 0) {
            //跟随系统模式
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                light();
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                dark();
            }
        }
    }


    //白天
    private void light() {
        // The place name is shown only when both the location and notification checks pass.
        // Otherwise the label offers "Enable".
        if (checkPermission() && checkNotificationPermission()) {
            //没有定位权限或者系统没有定位服务时显示启用
            if (myApplication.placeName.length() > 0) {
                location_value_jd.setText(myApplication.placeName);
                location_value_jd.setTextColor(getResources().getColor(R.color.black));
                // The flag is cleared before the dialog opens, so the location detail dialog shows
                // once per return from the map and not on every later resume.
                if (myApplication.fromMapActivity) {
                    myApplication.fromMapActivity = false;
                    setJdLcationDeDialog();
                }
            } else {
                //显示未设置
                location_value_jd.setText("Not Set");
                location_value_jd.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            location_value_jd.setText("Enable");
            location_value_jd.setTextColor(getResources().getColor(R.color.ov_time_color));
        }

        // The reminder time is shown only when notifications and exact alarms are both allowed.
        // Otherwise the label offers "Enable".
        if (checkNotificationPermission() && UIUtils.checkAlarmPermission(this)) {
            remind_value_jd.setText(timeRemind);
            remind_value_jd.setTextColor(getResources().getColor(R.color.black));
        } else {
            remind_value_jd.setText("Enable");
            remind_value_jd.setTextColor(getResources().getColor(R.color.ov_time_color));
        }
    }

    //黑夜

    private void dark() {
        if (checkPermission() && checkNotificationPermission()) {
            //没有定位权限或者系统没有定位服务时显示启用
            if (myApplication.placeName.length() > 0) {
                location_value_jd.setText(myApplication.placeName);
                location_value_jd.setTextColor(getResources().getColor(R.color.hui2));
                if (myApplication.fromMapActivity) {
                    myApplication.fromMapActivity = false;
                    setJdLcationDeDialog();
                }
            } else {
                //显示未设置
                location_value_jd.setText("Not Set");
                location_value_jd.setTextColor(getResources().getColor(R.color.hui2));
            }
        } else {
            location_value_jd.setText("Enable");
            location_value_jd.setTextColor(getResources().getColor(R.color.lan28));
        }

        if (checkNotificationPermission() && UIUtils.checkAlarmPermission(this)) {
            remind_value_jd.setText(timeRemind);
            remind_value_jd.setTextColor(getResources().getColor(R.color.hui2));
        } else {
            remind_value_jd.setText("Enable");
            remind_value_jd.setTextColor(getResources().getColor(R.color.lan28));
        }

    }

    //白天模式禁止时放出dialog
    private customDialog customLocDialog2;

    public void showLocDialog2(final int requestCode) {
        customLocDialog2 = new customDialog(this);
        // Code 141 means notifications, 151 means alarms and any other code means location. Alarms
        // reuse the notification title but have their own message and no bottom text.
        customLocDialog2.setTitle(requestCode == 141 ? getResources().getString(R.string.setNotify) : requestCode == 151 ? getResources().getString(R.string.setNotify) : getResources().getString(R.string.set_location));
        customLocDialog2.setMessageOne(requestCode == 141 ? getResources().getString(R.string.setNotify_msg) : requestCode == 151 ? getResources().getString(R.string.set_alarm_msg) : getResources().getString(R.string.set_location_msg));
        customLocDialog2.setMessageTwo(requestCode == 141 ? getResources().getString(R.string.setNotify_bottom) : requestCode == 151 ? "" : getResources().getString(R.string.set_location_Bottom));
        customLocDialog2.setYesOnclickListener(requestCode == 151 ? "OK" : "Enable", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customLocDialog2.dismiss();
                // Alarm access opens its own system page. The other permissions can only be
                // switched on from this app's details screen once they are permanently denied.
                if (requestCode == 151) {
                    UIUtils.openAlarmPage(JobDetailActivity.this);
                } else {
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                }
            }
        });
        // For alarms the "no" button gets an empty label. The other requests offer "Not now".
        customLocDialog2.setNoOnclickListener(requestCode == 151 ? "" : "Not now", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customLocDialog2.dismiss();
            }
        });
        customLocDialog2.show();
    }

    //黑夜

    private void showDarkCusLocDialog(final int requestCode) {
        deleteDialog = new deleteDialog(this);
        deleteDialog.title = requestCode == 141 ? getResources().getString(R.string.setNotify) : requestCode == 151 ? getResources().getString(R.string.setNotify) : getResources().getString(R.string.set_location);
        deleteDialog.setMessageOne(requestCode == 141 ? getResources().getString(R.string.setNotify_msg) : requestCode == 151 ? getResources().getString(R.string.set_alarm_msg) : getResources().getString(R.string.set_location_msg));
        deleteDialog.content = requestCode == 141 ? getResources().getString(R.string.setNotify_bottom) : requestCode == 151 ? "" : getResources().getString(R.string.set_location_Bottom);
        deleteDialog.setYesOnclickListener(requestCode == 151 ? "OK" : "Enable", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteDialog.dismiss();
                if (requestCode == 151) {
                    UIUtils.openAlarmPage(JobDetailActivity.this);
                } else {
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                }
            }
        });
        // The dark dialog labels the "no" button "ALARM" for code 151 and "Not now" for the rest.
        // Tapping it only closes the dialog.
        deleteDialog.setNoOnclickListener(requestCode == 151 ? "ALARM" : "Not now", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        // The window attributes are changed after show(), dimming the screen behind the dialog to
        // 0.6.
        WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        deleteDialog.getWindow().setAttributes(lp);
    }

    /**
     * 获取权限,针对Android10及以上设置权限
     */
    public void requestPermission() {
        // On API 29 (Android 10) and above, location uses the larger permission set and code 131.
        // Earlier versions use code 121. Both codes fall into the location branch when the result
        // comes back.
        if (Build.VERSION.SDK_INT > 28) {
            ActivityCompat.requestPermissions(this, Constant.LOCATIONMore, 131);
        } else {
            ActivityCompat.requestPermissions(this, Constant.LOCATION, 121);
        }
    }

    /**
     * 获取权限,针对Android13及以上设置权限
     */
    public void requestNotificationPermission() {
        // Below Android 13 nothing is requested, and no result callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, Constant.NOTIFICATION, 141);
        }
    }

    //闹钟授权
    public void requestAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, Constant.ALARM, 151);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("onPermissionsGranted", "requestCode= " + requestCode);
        // Codes 141 and 151 are the notification and alarm requests, so only the labels need
        // refreshing. Every other code is treated as a location grant, which opens the map
        // straight away.
        if (requestCode == 141 || requestCode == 151) {
            initDLView();
        } else {
            //获取权限后立即开启地图获取
            EventBus.getDefault().post(new LocationPermissionUpdate(true));
            startActivity(new Intent(this, MapActivity.class));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("onPermissionsDenied", "requestCode= " + requestCode);
        // A plain denial does nothing, so the system prompt can be shown again later. Only a
        // permanent denial sends the user to settings through a dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog(requestCode); //永久拒绝时弹窗引导用户去设置里手动开启权限
        }
    }

    private void showPermissionDialog(final int requestCode) {
        if (myApplication.light_dark == 1) {
            showLocDialog2(requestCode);
        } else if (myApplication.light_dark == 2) {
            showDarkCusLocDialog(requestCode);
        } else if (myApplication.light_dark == 0) {
            //跟随系统模式
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                showLocDialog2(requestCode);
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                showDarkCusLocDialog(requestCode);
            }
        }
    }

    private void initdata() {
        mPrefer = getLocalPreferData();
        // multiPath is the folder that holds the per-job multi clock-in files. Those files are
        // named after the job id plus ".txt".
        multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        geofencingClient = LocationServices.getGeofencingClient(this);
        rate_jd.addTextChangedListener(new MoneyTextWatcher(rate_jd));
        jobLocalId = getIntent().getStringExtra("joblocalId");
        currencyStr = myApplication.getCurrencyString();
        day_totalTime = myApplication.getdayTotalTime();
        week_totalTime = myApplication.getweekTotalTime();
        dov1 = myApplication.getOv1Str();
        dov2 = myApplication.getOv2Str();
        readLocalData();
        readMultiData();
    }


    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }

    private List<Long> getSqPe(String sqPeriod) {
        List<Long> sqPeList = new ArrayList<>();
        // A null or empty string gives an empty list. Otherwise the text must be a JSON array of
        // whole numbers, for example "[1,2]" gives [1, 2]. Malformed JSON makes Gson throw.
        if (sqPeriod != null && !sqPeriod.equals("") && !sqPeriod.isEmpty()) {
            sqPeList.addAll((Collection<? extends Long>) GsonUtils.getInstance().fromJson(sqPeriod, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return sqPeList;
    }

    private Map<String, Object> getSqLoc(String sqPeriod) {
        Map<String, Object> sqLoc = new HashMap<>();
        // A null or empty string gives an empty, mutable map. Gson reads JSON numbers under Object
        // values as Double, so {"a":1} gives a value of 1.0.
        if (sqPeriod != null && !sqPeriod.equals("") && !sqPeriod.isEmpty()) {
            sqLoc = GsonUtils.getInstance().fromJson(sqPeriod, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return sqLoc;
    }
}
