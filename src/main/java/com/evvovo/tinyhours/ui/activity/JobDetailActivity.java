/*
 * Shows one stored job, lets the user edit its settings, and saves it, switches to it or
 * soft-deletes it. readLocalData loads the row named by the "joblocalId" extra into jobLocalItem,
 * and updateViewFromLocal copies its settings into shared myApplication fields that saveData later
 * reads back. saveData compares those fields with jobLocalItem and either just closes or runs a
 * trueSave method. That method reconciles geofences and weekday alarms, writes the job row (plus
 * entries and templates, by variant), rewrites the job's clock-in cache file and finishes.
 * onDestroy resets the shared fields and posts a sticky refresh when needUpdate is set.
 */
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
import android.database.Cursor;
import com.evvovo.tinyhours.utils.PermissionManager;
import java.util.Calendar;
import java.util.Date;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TaskStackBuilder;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import android.content.ContentValues;
import android.database.sqlite.SQLiteTransactionListener;
import android.app.AlarmManager;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.utils.SPUtils;
import java.io.Reader;
import java.util.Iterator;

public class JobDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Message code the delete worker sends to mhandler once the rows are soft-deleted, so the
     * cache cleanup and finish run on the handler's thread instead of the worker's.
     */
    private static final int database_updata = 321;
    /**
     * Same value as the request code that goToNotificationSettings passes and onActivityResult
     * tests for; both of those sites write the number 4554 directly.
     */
    private static final int notification_code = 4554;
    /**
     * Delayed message that ends the 500 ms tap lockout used in onClick by clearing duodianC.
     */
    private static final int duodianm = 9021;
    /**
     * Header title; besides the initial load it is refreshed from job_detail_text whenever the
     * name editor loses focus.
     */
    @BindView(R.id.job_detail_name)
    TextView job_detail_title;   //选中Job的名称
    /**
     * Read-only name label; it and job_detail_edit swap visibility, so only one of the two shows
     * at a time.
     */
    @BindView(R.id.job_detail_name_text)
    TextView job_detail_text;   //选中Job的名称
    @BindView(R.id.job_xbtn)
    LinearLayout job_xbtn;
    @BindView(R.id.job_save_cabtn)
    LinearLayout save_button; //save
    /**
     * Row that makes this job the only selected one; onResume hides it when this job already is
     * that single stored selection.
     */
    @BindView(R.id.job_detail_switch)
    LinearLayout switch_job;  //换个job
    /**
     * Name editor, hidden until the name label is tapped; its text is what saveData reads as the
     * new job name.
     */
    @BindView(R.id.job_detail_edit)
    EditText job_detail_edit;
    /**
     * Rate label shown as the currency prefix followed by the rate; tapping it swaps in the
     * rate_jd editor.
     */
    @BindView(R.id.job_detail_ra_ed_text)
    TextView rate_jd_text;
    /**
     * Rate editor with a MoneyTextWatcher attached in initdata; saveData parses its text only when
     * it is not empty.
     */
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
    /**
     * First period-end line, filled from the shared Jiesuan text by updatejdJiesuanType.
     */
    @BindView(R.id.period_ends_value_jd)
    TextView pe_jd_value1;
    /**
     * Second period-end line, holding the shared "Next on" date string.
     */
    @BindView(R.id.period_ends_value2_jd)
    TextView pe_jd_value2;
    /**
     * Location label: the place name, "Not Set", or "Enable" when the needed permissions are
     * missing.
     */
    @BindView(R.id.location_value_jd)
    TextView location_value_jd;
    @BindView(R.id.jb_reminder)
    RelativeLayout jb_reminder;
    /**
     * Reminder label; it shows timeRemind only when both notification and alarm checks pass,
     * otherwise "Enable".
     */
    @BindView(R.id.remind_value_jd)
    TextView remind_value_jd;
    /**
     * Rounding summary text, rebuilt by updateViewFromLocal from the stored job and by
     * updateJdTimeRound from the shared picker indices.
     */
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
    /**
     * Root container; tapping empty space clears edit focus and hides the keyboard.
     */
    @BindView(R.id.job_detail_all)
    LinearLayout job_detail_all;
    /**
     * Fetched lazily by the dialog helpers below, which all share this one manager.
     */
    private FragmentManager mFragmentManager;
    private LocationDetailDialogFragment locationDetailDialogFragment;
    private LocationDialogFragment locationDialogFragment;
    private RelativeTemDialogFragment relativeTemDialogFragment;
    private ClearAddressDialogFragment clearAddressDialogFragment;
    private ClearRemindDialogFragment clearRemindDialogFragment;
    /**
     * Rounding settings captured from myApplication in saveData and written by the DB methods:
     * type, step in minutes and direction code.
     */
    private int time_round_left, time_round_right, time_round_type;
    /**
     * right is the rounding direction code from the job row (0 shows "No Rounding", 1 down, 2
     * nearest, 3 up); tRLValue is the rounding step in minutes.
     */
    private int right = 0, tRLValue = 0;
    /**
     * Name text captured by saveData; the DB writes and cache updates store it trimmed, and it
     * also goes into the geofence intent and the reminders.
     */
    private String job_name = "";
    /**
     * Id passed in the "joblocalId" extra; read in initdata and again in every onResume.
     */
    private String jobLocalId;  //选中的Job的Id
    /**
     * Snapshot of the job row as loaded; saveData compares the edited shared values against it to
     * decide whether and how to save.
     */
    private JobLocal jobLocalItem;
    private Context context;
    /**
     * Currency prefix for the rate label, refreshed from myApplication in initdata and onResume.
     */
    private String currencyStr = "$";
    /**
     * Reminder summary, a formatted time followed by weekday abbreviations, or "Not Set"; light
     * and dark put it back into the label after their permission checks.
     */
    private String timeRemind;        //提醒时间
    /**
     * Overtime on/off switches captured in saveData; 0 means the tier uses the app-wide default
     * hours and multiplier.
     */
    private int w_switch1, w_switch2, d_switch1, d_switch2;
    private int pps;
    /**
     * True while either editor holds focus; handlers check it to clear focus first, which runs the
     * focus-lost listeners that write text back into the labels.
     */
    private boolean haveFocus = false;
    /**
     * Remote id copied from the loaded row and written back unchanged on every save.
     */
    private String fireid;


    /**
     * Daily and weekly overtime thresholds and multipliers captured in saveData, plus rate_edt,
     * the rounded hourly rate that every write stores.
     */
    private double hr1, hr2, rate1, rate2, rate_edt, whr1, whr2, wrate1, wrate2;  //自定义规则
    /**
     * Names of the other undeleted jobs, used by checkJobName to reject a duplicate name.
     */
    private List<String> jobNameLis = new ArrayList<>();   //job个数列表
    private String userIds = "";
    /**
     * Selected job id from the "ovclickid" preference; the delete worker clears that preference
     * when it equals this job.
     */
    private String lischooseid = "";
    /**
     * Ids parsed from the "ovclickids" JSON preference; the parse can come back null when nothing
     * is stored, so readers check for null before use.
     */
    private List<String> listChooseIdList = new ArrayList<>();
    private NotificationManager mNotificationManager;
    /**
     * Set in onResume and cleared in onPause; saveData shows its warning pop-ups only while this
     * is true.
     */
    private boolean isRunning = false;
    /**
     * App defaults captured in initdata and onResume; onDestroy restores the shared overtime
     * fields to these values.
     */
    private float day_totalTime = 0f, week_totalTime = 0f;
    private double dov1 = 0d, dov2 = 0d;
    /**
     * Both themes' layouts are inflated up front so initBlackView can pick one without inflating
     * again.
     */
    private View layoutWhite, layoutDark;
    /**
     * Opened per operation through DBManager and closed by CloseDb when that operation ends; the
     * delete worker uses the instance that deleteJob opened.
     */
    private SQLiteDatabase database;
    private DBManager manager;
    //添加geo围栏
    private GeofencingClient geofencingClient;
    /**
     * Geofence request ids, built in updateViewFromLocal as the job id with "l" or "a" appended.
     */
    private String leaveId = "", arriveId = "";
    /**
     * Reused list that deleteGeofence empties and refills with the single id to remove.
     */
    private List<String> geoId = new ArrayList<>();

    /**
     * Last PendingIntent built by getGeofencePendingIntent.
     */
    private PendingIntent geofencePendingIntent;
    private PendingIntent pi;

    /**
     * JSON of the current location map, built by each trueSave method just before the write.
     */
    private String locationMap = "";

    //删除Geo围栏
    private deleteDialog delDialog;
    private deleteDialog deleteDialog;
    /**
     * Worker handed to ThreadManager by deleteJob.
     */
    private DeleteRunnable deleteRunnable;
    /**
     * Reminder base id from UIUtils.getReminderId, set in onResume. It is the geofence
     * PendingIntent request code and the notification id cancelled on delete, and plus 7 it is the
     * first of seven alarm request codes.
     */
    private int notificationid = 105;  //闹钟提醒ID
    //保存或返回选择框,保存切换Job
    private customDialog entryChangeDialog;
    /**
     * Flag passed to showCusNotifyDialog, kept so onActivityResult can hand it to the location
     * detail dialog's setSwitch.
     */
    private int aOrl = 0;
    //设置提醒权限
    private customDialog notifyDialog;
    //多点提醒
    private boolean duodianC = false;

    /**
     * Ids of this job's undeleted entries, filled by readLocalData; the entry-updating DB methods
     * update each one by id.
     */
    private List<EntrysLocal> myEntrylis = new ArrayList<>();
    /**
     * Ids of this job's undeleted templates; the template-updating DB methods copy the new rate
     * into each.
     */
    private List<Template> myTemlis = new ArrayList<>();
    private List<EntrysLocal> entrylis = new ArrayList<>();
    /**
     * Directory of per-job clock-in cache files, set in initdata.
     */
    private String multiPath = "";
    /**
     * One bean per file in multiPath, loaded by readMultiData; a bean whose jobId equals this job
     * marks a cache file to rewrite on save or delete on removal.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    /**
     * Counts of this job's undeleted entries and templates; saveData uses them to choose the save
     * path.
     */
    private int entryCount = 0;
    private int temCount = 0;
    /**
     * Id in the "currentJobId" preference; the delete worker clears that preference when it equals
     * this job.
     */
    private String currentClockId = "";
    /**
     * Twice the reminder id; the handler cancels this notification when a deleted job had a cache
     * file. Example: reminder id 40 gives 80.
     */
    private int notifyIds;


    /**
     * Cache file rewritten by the DB methods, named after the job id with ".txt" appended.
     */
    private File curClockInFile;

    /**
     * Weekday indices, 0 for Sunday through 6 for Saturday. remindArr holds the days to remind and
     * becomes the job's stored week; cancelArr holds the days whose alarms are cancelled.
     */
    private List<Long> remindArr = new ArrayList<>();
    private List<Long> cancelArr = new ArrayList<>();

    /**
     * Local display preferences; a non-zero allInHrs shows overtime thresholds as decimal hours
     * instead of hours and minutes.
     */
    private LocalPreference mPrefer = new LocalPreference();


    /**
     * Created with the no-argument constructor, so it handles messages on the thread that builds
     * the activity; that lets the delete worker finish the screen through it.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after the deletion transaction: sets needUpdate so onDestroy posts the
                // refresh, removes this job's clock-in cache file and notification when a cached
                // bean belongs to it, then closes the screen.
                case database_updata:
                    myApplication.setNeedUpdate(true);
                    // The loop does not break, so duplicate beans for the job repeat the same
                    // delete and cancel.
                    for (int i = 0; i < multiCiList.size(); i++) {
                        if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                            CacheUtils.deleteFile(new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt"));
                            getNotificationManager().cancel(notifyIds);
                        }
                    }
                    finish();
                    break;

                // Ends the tap lock; removeMessages also drops any copy of this message still
                // queued.
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;

            }
        }
    };

    /**
     * Every close path in this class goes through here, so the slide-out animation applies to
     * save, delete, switch and back alike.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    /**
     * Views exist only after initBlackView sets a layout and binds, so initdata and initListener,
     * which touch the bound views, must run after it. The slide-in animation is set before
     * super.onCreate so it replaces the default entry transition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //调用动画
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_job_detail, null);
        layoutDark = inflater.inflate(R.layout.activity_job_detail_dark, null);
        //检查白天黑夜模式决定界面显示
        initBlackView();
        // Held until onDestroy sets it back to null.
        context = this;
        initdata();
        initListener();
    }

    /**
     * Sets the content view for the theme stored under black_theme and binds the views. The chosen
     * value is stored in myApplication.light_dark, which the other theme-dependent methods read
     * without going back to preferences.
     */
    private void initBlackView() {
        // The stored setting means 1 for light, 2 for dark and 0 for following the system. For any
        // other value no layout is set and nothing is bound.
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
            // In follow-system mode, anything other than night-yes, including an undefined night
            // mode, gets the light layout.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode != Configuration.UI_MODE_NIGHT_YES) {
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
        // Public entry that resets the location label and removes both geofences for this job; the
        // stored job row is untouched until a later save writes the cleared location.
        location_value_jd.setText("Not Set");
        // The colour follows the same theme rule as light and dark; in follow-system mode with an
        // undefined night mode the colour stays as it was.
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
        // Two separate calls, each with a one-id list, because deleteGeofence overwrites geoId on
        // every call.
        deleteGeofence(arriveId);
        deleteGeofence(leaveId);
    }

    /**
     * Runs after onCreate and after returning from settings or the map, so preferences, ids and
     * permission-dependent labels are re-read every time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        userIds = preferences.getString("userId", "");
        lischooseid = preferences.getString("ovclickid", "");
        Gson gson = GsonUtils.getInstance();
        // The stored selection list is re-parsed on each resume so a change made by another screen
        // is seen here.
        listChooseIdList = gson.fromJson(preferences.getString("ovclickids", ""), new TypeToken<List<String>>() {
        }.getType());
        jobLocalId = getIntent().getStringExtra("joblocalId");
        // Visibility changes only when exactly one id is stored; with none or several, the switch
        // row keeps whatever visibility it had.
        if (listChooseIdList != null && listChooseIdList.size() == 1) {
            if (jobLocalId.equals(listChooseIdList.get(0))) {
                switch_job.setVisibility(View.GONE);
            } else {
                switch_job.setVisibility(View.VISIBLE);
            }
        }
        //提醒的通知ID
        notifyIds = UIUtils.getReminderId(jobLocalId) * 2;
        // Example: a reminder id of 40 makes notificationid 40, the alarm codes 47 to 53 and
        // notifyIds 80.
        notificationid = UIUtils.getReminderId(jobLocalId);
        // Compared by the delete worker to decide whether to clear the current clocked job.
        currentClockId = preferences.getString("currentJobId", "");
        // These app-wide defaults are re-read so onDestroy restores the latest ones.
        currencyStr = myApplication.getCurrencyString();
        day_totalTime = myApplication.getdayTotalTime();
        week_totalTime = myApplication.getweekTotalTime();
        dov1 = myApplication.getOv1Str();
        dov2 = myApplication.getOv2Str();
        Log.e("jobDetail", "onResume");
        // Refreshes the location and reminder labels, picking up permissions granted while the
        // screen was away.
        initDLView();
    }

    /**
     * Dispatches to light or dark by the same theme rule as initBlackView; in follow-system mode
     * with an undefined night mode neither runs and both labels keep their text.
     */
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
        // Location shows a place only when both location and notification permissions are held;
        // otherwise the label prompts with "Enable" in the highlight colour.
        if (checkPermission() && checkNotificationPermission()) {
            //没有定位权限或者系统没有定位服务时显示启用
            if (myApplication.placeName.length() > 0) {
                location_value_jd.setText(myApplication.placeName);
                location_value_jd.setTextColor(getResources().getColor(R.color.black));
                // fromMapActivity is consumed once: it is cleared before opening the detail dialog
                // so later resumes do not reopen it.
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

        // The reminder summary appears only when the notification and alarm checks both pass;
        // otherwise the label invites enabling them.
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
        // Dark-theme twin of light; the branching is identical and only the colours differ.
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

    /**
     * Light-theme guide shown when a permission is permanently denied. requestCode 141 means
     * notifications, 151 alarms and any other value location; 151 opens the alarm page through
     * UIUtils and blanks the second message and the cancel label, others open this app's details
     * page in system settings.
     */
    public void showLocDialog2(final int requestCode) {
        customLocDialog2 = new customDialog(this);
        // For 151 the title reuses the notification title string, while the first message switches
        // to the alarm text.
        customLocDialog2.setTitle(requestCode == 141 ? getResources().getString(R.string.setNotify) : requestCode == 151 ? getResources().getString(R.string.setNotify) : getResources().getString(R.string.set_location));
        customLocDialog2.setMessageOne(requestCode == 141 ? getResources().getString(R.string.setNotify_msg) : requestCode == 151 ? getResources().getString(R.string.set_alarm_msg) : getResources().getString(R.string.set_location_msg));
        customLocDialog2.setMessageTwo(requestCode == 141 ? getResources().getString(R.string.setNotify_bottom) : requestCode == 151 ? "" : getResources().getString(R.string.set_location_Bottom));
        // The positive label reads "OK" for alarms and "Enable" for the other codes.
        customLocDialog2.setYesOnclickListener(requestCode == 151 ? "OK" : "Enable", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customLocDialog2.dismiss();
                if (requestCode == 151) {
                    UIUtils.openAlarmPage(JobDetailActivity.this);
                } else {
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                }
            }
        });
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
        // Dark-theme twin of showLocDialog2 built on deleteDialog; title and content are set as
        // fields, and for 151 the cancel label reads "ALARM" instead of being empty.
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
        deleteDialog.setNoOnclickListener(requestCode == 151 ? "ALARM" : "Not now", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        // Window attributes are adjusted after show to dim what lies behind the dialog to 60
        // percent.
        WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        deleteDialog.getWindow().setAttributes(lp);
    }

    /**
     * 获取权限,针对Android10及以上设置权限
     */
    public void requestPermission() {
        // From Android 10 (API 29) asks for the larger LOCATIONMore set with code 131, otherwise
        // LOCATION with 121; either code lands in the location branch of onPermissionsGranted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ActivityCompat.requestPermissions(this, Constant.LOCATIONMore, 131);
        } else {
            ActivityCompat.requestPermissions(this, Constant.LOCATION, 121);
        }
    }

    /**
     * 获取权限,针对Android13及以上设置权限
     */
    public void requestNotificationPermission() {
        // The notification runtime permission exists only from Android 13, so older versions
        // request nothing here and checkNotificationPermission treats them as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, Constant.NOTIFICATION, 141);
        }
    }

    //闹钟授权
    public void requestAlarmPermission() {
        // Requests Constant.ALARM with code 151 on Android 13 and later; earlier versions request
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, Constant.ALARM, 151);
        }
    }

    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 141 and 151 only refresh the labels; any other code, such as 121 or 131 from
     * requestPermission, announces the location grant over EventBus and opens MapActivity.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("onPermissionsGranted", "requestCode= " + requestCode);
        if (requestCode == 141 || requestCode == 151) {
            initDLView();
        } else {
            //获取权限后立即开启地图获取
            EventBus.getDefault().post(new LocationPermissionUpdate(true));
            startActivity(new Intent(this, MapActivity.class));
        }
    }

    /**
     * A plain denial does nothing; only when the system will no longer show the prompt is the
     * settings guide shown, keyed by the same request code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("onPermissionsDenied", "requestCode= " + requestCode);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog(requestCode); //永久拒绝时弹窗引导用户去设置里手动开启权限
        }
    }

    /**
     * Picks the light or dark guide by the theme rule used throughout; with an undefined night
     * mode in follow-system mode no dialog appears.
     */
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

    /**
     * Order matters: mPrefer, currencyStr and the defaults must be set before readLocalData, whose
     * final updateViewFromLocal reads them, and multiPath must be set before readMultiData.
     */
    private void initdata() {
        mPrefer = getLocalPreferData();
        multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        geofencingClient = LocationServices.getGeofencingClient(this);
        // The watcher stays attached for the activity's life, including when updateViewFromLocal
        // sets the rate text.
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


    /**
     * Only clears isRunning, which stops saveData from showing pop-ups while the screen is in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }

    /**
     * Parses a JSON array of numbers into Longs, so "[1,5]" becomes [1, 5]; null or empty input
     * gives an empty list rather than null.
     */
    private List<Long> getSqPe(String sqPeriod) {
        List<Long> sqPeList = new ArrayList<>();
        if (sqPeriod != null && !sqPeriod.equals("") && !sqPeriod.isEmpty()) {
            sqPeList.addAll((Collection<? extends Long>) GsonUtils.getInstance().fromJson(sqPeriod, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return sqPeList;
    }

    /**
     * Parses a JSON object into a map; null or empty input gives an empty map. Values come back as
     * generic objects, so callers read them through toString and then Float.valueOf or
     * Double.valueOf.
     */
    private Map<String, Object> getSqLoc(String sqPeriod) {
        Map<String, Object> sqLoc = new HashMap<>();
        if (sqPeriod != null && !sqPeriod.equals("") && !sqPeriod.isEmpty()) {
            sqLoc = GsonUtils.getInstance().fromJson(sqPeriod, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return sqLoc;
    }

    /**
     * Loads everything this screen needs in one pass: the job row, names of the other undeleted
     * jobs, and ids and counts of this job's undeleted entries and templates. All four cursors are
     * closed in finally before the database is closed, and the view is filled afterwards.
     */
    private void readLocalData() {

        manager = DBManager.getIntance(this);
        database = manager.openDb();

        // The lists are cleared so a repeated load does not append to an earlier one.
        if (jobNameLis != null) {
            jobNameLis.clear();
        }
        if (myEntrylis != null) {
            myEntrylis.clear();
        }
        if (myTemlis != null) {
            myTemlis.clear();
        }

        //where params   ?对应第四个参数selectionArgs
        Cursor cursor = database.query("job", null, "jobId=?", new String[]{jobLocalId}, null, null, null);
        //用于名字比对
        Cursor cursorAll = database.query("job", new String[]{"jobName"}, "deleted=?", new String[]{"0"}, null, null, null);
        // Only rows with deleted 0 count, so soft-deleted entries and templates are neither
        // counted nor updated by later saves.
        Cursor cursor_entry = database.query("entrys", null, "deleted=? and localJobId=?", new String[]{"0", jobLocalId}, null, null, null);
        // Counts are read before iterating; saveData uses them to decide whether entries or
        // templates are affected by an edit.
        entryCount = cursor_entry.getCount();
        Cursor cursor_template = database.query("template", null, "deleted=? and jobId=?", new String[]{"0", jobLocalId}, null, null, null);
        temCount = cursor_template.getCount();
        // Any exception while reading is logged and swallowed; the finally block still closes
        // every cursor.
        try {
            //遍历所有 move方法 直到cursor 没法 move到下一位
            while (cursor.moveToNext()) {
                Log.e("jobDetailActivity", "jobLocalId= " + jobLocalId);
                // Each matching row rebuilds jobLocalItem, so if the id matched more than one row
                // the last one read would win.
                jobLocalItem = new JobLocal();
                jobLocalItem.jobId = jobLocalId;
                jobLocalItem.fireid = cursor.getString(cursor.getColumnIndex("fireid"));
                jobLocalItem.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                jobLocalItem.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                jobLocalItem.type = cursor.getInt(cursor.getColumnIndex("type"));


                // left is the rounding step in minutes and right the direction code;
                // updateViewFromLocal maps both into the shared rounding settings.
                jobLocalItem.left = cursor.getInt(cursor.getColumnIndex("left"));
                jobLocalItem.right = cursor.getInt(cursor.getColumnIndex("right"));

                // Each overtime tier has a switch, a threshold in hours and a multiplier; switch 0
                // makes updateViewFromLocal use the app-wide defaults instead of these columns.
                jobLocalItem.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                jobLocalItem.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                jobLocalItem.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));

                jobLocalItem.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                jobLocalItem.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                jobLocalItem.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));

                jobLocalItem.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                jobLocalItem.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                jobLocalItem.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));

                jobLocalItem.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                jobLocalItem.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                jobLocalItem.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                // pps selects the pay period schedule; pe holds that schedule's parameters, whose
                // meaning depends on pps.
                jobLocalItem.pps = cursor.getInt(cursor.getColumnIndex("pps"));

                String peStr = cursor.getString(cursor.getColumnIndex("pe"));
                String weekStr = cursor.getString(cursor.getColumnIndex("week"));
                jobLocalItem.atTime = cursor.getLong(cursor.getColumnIndex("atTime"));
                String locationStr = cursor.getString(cursor.getColumnIndex("location"));
                Log.e("jobItem", "weekstr= " + weekStr);
                // pe and week are fresh lists filled from the stored JSON; pe [3] on a weekly
                // schedule means the period ends on Wednesday.
                jobLocalItem.pe = new ArrayList<Long>();
                if (jobLocalItem.pe != null) {
                    jobLocalItem.pe.clear();
                }

                jobLocalItem.pe.addAll(getSqPe(peStr));
                // week holds the reminder weekdays, 0 for Sunday through 6 for Saturday.
                jobLocalItem.week = new ArrayList<Long>();

                if (jobLocalItem.week != null) {
                    jobLocalItem.week.clear();
                }

                jobLocalItem.week.addAll(getSqPe(weekStr));
                // The location map carries placeName, arrive, leave, latitude, longitude and
                // range, read back in updateViewFromLocal and compared in saveData.
                jobLocalItem.location = getSqLoc(locationStr);
                jobLocalItem.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                jobLocalItem.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                jobLocalItem.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                Log.e("jobItem", "weekstr= " + jobLocalItem.atTime);
                Log.e("jobItem", "atTime= " + weekStr);
            }

            // Only entry ids are kept; the save paths need nothing else to update each entry.
            while (cursor_entry.moveToNext()) {
                String localEntryId = cursor_entry.getString(cursor_entry.getColumnIndex("localEntryId"));
                EntrysLocal entrys = new EntrysLocal();
                entrys.localEntryId = localEntryId;
                myEntrylis.add(entrys);
            }

            while (cursor_template.moveToNext()) {
                String templateId = cursor_template.getString(cursor_template.getColumnIndex("templateId"));
                Template templates = new Template();
                templates.templateId = templateId;
                myTemlis.add(templates);
            }


            // Names equal to this job's name are skipped, so with jobs "A" and "B" open on "A" the
            // list holds only "B".
            while (cursorAll.moveToNext()) {
                String jobName = cursorAll.getString(cursorAll.getColumnIndex("jobName"));
                if (!jobName.equals(jobLocalItem.jobName)) {
                    jobNameLis.add(jobName);
                }
            }
        } catch (Exception e) {
            Log.e("jobDetailActivity e", Log.getStackTraceString(e));
        } finally {
            //关闭游标
            cursor.close();
            cursorAll.close();
            cursor_entry.close();
            cursor_template.close();
        }
        // Closed here, after the finally block has closed all four cursors.
        manager.CloseDb(database);
        // Fills views and shared settings from the freshly loaded jobLocalItem.
        updateViewFromLocal();
    }

    /**
     * Shows the location setup dialog once. Unlike the sibling helpers, when the manager is still
     * missing a new LocationDialogFragment is created even if one already exists; isAdded keeps an
     * attached one from being shown twice.
     */
    private void setLcationNPDialog() {
        if (mFragmentManager == null && locationDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            locationDialogFragment = new LocationDialogFragment();
        } else if (mFragmentManager == null && locationDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
            locationDialogFragment = new LocationDialogFragment();
        } else if (mFragmentManager != null && locationDialogFragment == null) {
            locationDialogFragment = new LocationDialogFragment();
        }


        if (!locationDialogFragment.isAdded()) {
            locationDialogFragment.show(mFragmentManager, "locationDialogFragment");
        }

    }

    /**
     * Shows the location detail dialog, creating the manager and fragment lazily and reusing an
     * existing fragment; used when a place is set and after returning from the map.
     */
    public void setJdLcationDeDialog() {
        if (mFragmentManager == null && locationDetailDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            locationDetailDialogFragment = new LocationDetailDialogFragment();
        } else if (mFragmentManager == null && locationDetailDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();

        } else if (mFragmentManager != null && locationDetailDialogFragment == null) {
            locationDetailDialogFragment = new LocationDetailDialogFragment();
        }


        // isAdded guards against a second show while the first is still attached, for example from
        // a quick double call.
        if (!locationDetailDialogFragment.isAdded()) {
            locationDetailDialogFragment.show(mFragmentManager, "locationDetailDialogFragment");
        }

    }

    /**
     * Shows the clear-address confirmation with the same lazy creation, under the tag
     * "locationDetailDialogFragment".
     */
    public void setJdCaDialog() {
        if (mFragmentManager == null && clearAddressDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clearAddressDialogFragment = new ClearAddressDialogFragment();
        } else if (mFragmentManager == null && clearAddressDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();

        } else if (mFragmentManager != null && clearAddressDialogFragment == null) {
            clearAddressDialogFragment = new ClearAddressDialogFragment();
        }


        if (!clearAddressDialogFragment.isAdded()) {
            clearAddressDialogFragment.show(mFragmentManager, "locationDetailDialogFragment");
        }

    }

    /**
     * Shows the clear-reminder confirmation, reusing one fragment instance across calls.
     */
    public void setJdCREDialog() {

        if (mFragmentManager == null && clearRemindDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clearRemindDialogFragment = new ClearRemindDialogFragment();
        } else if (mFragmentManager == null && clearRemindDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clearRemindDialogFragment == null) {
            clearRemindDialogFragment = new ClearRemindDialogFragment();
        }


        if (!clearRemindDialogFragment.isAdded()) {
            clearRemindDialogFragment.show(mFragmentManager, "clearRemindDialogFragment");
        }

    }


    /**
     * Shows the dialog about how far a change should spread; saveData sets
     * myApplication.entryTemDailog before calling it so the dialog knows which case applies.
     */
    private void setRelativeTemDialog() {
        if (mFragmentManager == null && relativeTemDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            relativeTemDialogFragment = new RelativeTemDialogFragment();
        } else if (mFragmentManager == null && relativeTemDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && relativeTemDialogFragment == null) {
            relativeTemDialogFragment = new RelativeTemDialogFragment();
        }


        if (!relativeTemDialogFragment.isAdded()) {
            relativeTemDialogFragment.show(mFragmentManager, "relativeTemDialogFragment");
        }

    }


    /**
     * Every clickable row routes to onClick; the two editors also get focus listeners that swap
     * them with their labels.
     */
    private void initListener() {
        switch_job.setOnClickListener(this);
        jb_reminder.setOnClickListener(this);
        location.setOnClickListener(this);

        job_detail_all.setOnClickListener(this);
        job_detail_delete.setOnClickListener(this);
        save_button.setOnClickListener(this);
        job_xbtn.setOnClickListener(this);

        time_round_job_d.setOnClickListener(this);
        daily_overtime_jd.setOnClickListener(this);

        pay_period_schedule_jd.setOnClickListener(this);
        period_ends_jd.setOnClickListener(this);
        weekly_overtime_jd.setOnClickListener(this);

        rate_jd_text.setOnClickListener(this);
        job_detail_text.setOnClickListener(this);
        //判断焦点是否改变
        rate_jd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On gaining focus the current text moves into the hint and the field empties for
            // fresh typing; on losing it the editor hides and the label shows the typed value, or
            // the hint value when nothing was typed. Example: rate 12.5 left empty ends as
            // "$12.5", with 12.5 back in the editor.
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    Log.e("onFocusChange", "hasFocus = " + b);
                    UIUtils.logEvent(JobDetailActivity.this, "JOB1_B_EDIT_RATE");
                    haveFocus = true;
                    //获得焦点时，把文本框中的字符串存为提示字符串，然后清空文本框
                    rate_jd.setHint(rate_jd.getText().toString());
                    rate_jd.setText("");
                } else {
                    Log.e("onFocusChange", "hasFocus lost = " + b);
                    //失去焦点时，如果文本框为空，就用提示字符串填回
                    rate_jd_text.setVisibility(View.VISIBLE);
                    rate_jd.setVisibility(View.GONE);
                    // A typed value is shown as typed here; saveData parses and rounds it later.
                    if (rate_jd.getText().length() != 0) {
                        rate_jd_text.setText(currencyStr + rate_jd.getText().toString());
                    } else {
                        rate_jd_text.setText(currencyStr + rate_jd.getHint());
                        rate_jd.setText(rate_jd.getHint());
                    }
                    haveFocus = false;
                }
            }
        });

        // Same swap for the name; leaving it empty restores the previous name, and the header
        // title follows the label in both cases.
        job_detail_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Log.e("onFocusChange", "hasFocus = " + hasFocus);
                    haveFocus = true;
                    //获得焦点时，把文本框中的字符串存为提示字符串，然后清空文本框
                    job_detail_edit.setHint(job_detail_edit.getText().toString());
                    job_detail_edit.setText("");

                } else {

                    //失去焦点时，如果文本框为空，就用提示字符串填回
                    job_detail_text.setVisibility(View.VISIBLE);
                    job_detail_edit.setVisibility(View.GONE);
                    if (job_detail_edit.getText().length() != 0) {
                        job_detail_text.setText(job_detail_edit.getText().toString());
                    } else {
                        job_detail_text.setText(job_detail_edit.getHint());
                        job_detail_edit.setText(job_detail_edit.getHint());
                    }
                    // The header title copies the label, so it reflects the name the user just
                    // settled on.
                    job_detail_title.setText(job_detail_text.getText());
                    haveFocus = false;
                }

            }

        });
    }


    /**
     * From Android 10 checks the larger LOCATIONMore set, earlier versions the LOCATION set,
     * matching what requestPermission asks for.
     */
    private boolean checkPermission() {
        boolean check;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            check = PermissionManager.checkPermission(this, Constant.LOCATIONMore);
        } else {
            check = PermissionManager.checkPermission(this, Constant.LOCATION);
        }
        return check;
    }

    /**
     * Below Android 13 there is no notification runtime permission, so the check starts true and
     * is only replaced on 13 and later.
     */
    private boolean checkNotificationPermission() {
        boolean check = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            check = PermissionManager.checkPermission(this, Constant.NOTIFICATION);
            Log.e("TAG", "通知权限:" + check);
        }

        return check;
    }

    /**
     * 根据提醒时间和星期更新提醒文本及提醒/取消列表
     */

    public void updateRemindJd() {
        // Public hook that rebuilds the reminder text and both day lists from the shared atTime
        // and weekday flags. Each weekday lands in exactly one list; with no day chosen or atTime
        // 0, remindArr empties and all seven days go to cancelArr. Example: Monday and Wednesday
        // give remindArr [1, 3] and cancelArr [0, 2, 4, 5, 6].
        Calendar cal = Calendar.getInstance();
        // atTime is an offset added to the start of today, both in seconds like curTime, so the
        // formatted text shows only the time of day.
        long curTime = cal.getTimeInMillis() / 1000;
        long startOfDayTime = UIUtils.getDayStart(curTime);
        long jobTime = myApplication.atTime + startOfDayTime;

        String jobStr = UIUtils.timeStampToStringAM(jobTime + "", "hh:mm a");
        // A reminder needs at least one day and a non-zero time; either one alone counts as not
        // set.
        if ((myApplication.click_sun || myApplication.click_fri || myApplication.click_mon || myApplication.click_sat || myApplication.click_thu || myApplication.click_tue || myApplication.click_wed) && myApplication.atTime != 0) {
            remindArr.clear();
            cancelArr.clear();
            // This text joins time and days with a bare comma, while updateViewFromLocal uses a
            // comma and a space.
            String content = jobStr + ",";
            if (myApplication.click_sun) {
                content += "Sun ";
                remindArr.add(0L);
            } else {
                cancelArr.add(0L);
            }
            if (myApplication.click_mon) {
                content += "Mon ";
                remindArr.add(1L);
            } else {
                cancelArr.add(1L);
            }

            if (myApplication.click_tue) {
                content += "Tue ";
                remindArr.add(2L);
            } else {
                cancelArr.add(2L);
            }
            if (myApplication.click_wed) {
                content += "Wed ";
                remindArr.add(3L);
            } else {
                cancelArr.add(3L);
            }
            if (myApplication.click_thu) {
                content += "Thu ";
                remindArr.add(4L);
            } else {
                cancelArr.add(4L);
            }

            if (myApplication.click_fri) {
                content += "Fri ";
                remindArr.add(5L);
            } else {
                cancelArr.add(5L);
            }
            if (myApplication.click_sat) {
                content += "Sat";
                remindArr.add(6L);
            } else {
                cancelArr.add(6L);
            }

            // Kept so light and dark can put the text back after their permission checks.
            timeRemind = content;
            remind_value_jd.setText(content);
        } else {
            // With nothing set every weekday is queued for cancelling, so a later save clears all
            // seven alarms.
            timeRemind = "Not Set";
            remind_value_jd.setText("Not Set");
            remindArr.clear();
            cancelArr.clear();
            cancelArr.add(0L);
            cancelArr.add(1L);
            cancelArr.add(2L);
            cancelArr.add(3L);
            cancelArr.add(4L);
            cancelArr.add(5L);
            cancelArr.add(6L);
        }

    }

    /**
     * Copies the loaded job into views and into shared myApplication fields in a fixed order:
     * reminder, location, name, rate, rounding, daily and weekly overtime, then pay period. The
     * shared fields are what saveData compares, so this must run before any save.
     */
    private void updateViewFromLocal() {
        Log.e("jobDetail", "updateViewFromLocal");
        Log.e("jobItem", "updateViewFromLocal jobLocalItem.pe= " + jobLocalItem.pe);

        //时间
        remindArr.clear();

        // remindArr is rebuilt from the stored week in stored order, so an unchanged week compares
        // equal in saveData.
        myApplication.atTime = jobLocalItem.atTime;
        // The loop only sets flags; they are cleared by the else branch or by onDestroy. A stored
        // value of 11 matches no branch, so it sets no flag and adds nothing to remindArr.
        if (jobLocalItem.week != null && jobLocalItem.week.size() > 0) {
            for (int i = 0; i < jobLocalItem.week.size(); i++) {
                if (jobLocalItem.week.get(i) == 0) {
                    myApplication.click_sun = true;
                    remindArr.add((long) 0);
                } else if (jobLocalItem.week.get(i) == 1) {
                    myApplication.click_mon = true;
                    remindArr.add((long) 1);
                } else if (jobLocalItem.week.get(i) == 2) {
                    myApplication.click_tue = true;
                    remindArr.add((long) 2);
                } else if (jobLocalItem.week.get(i) == 3) {
                    myApplication.click_wed = true;
                    remindArr.add((long) 3);
                } else if (jobLocalItem.week.get(i) == 4) {
                    myApplication.click_thu = true;
                    remindArr.add((long) 4);
                } else if (jobLocalItem.week.get(i) == 5) {
                    myApplication.click_fri = true;
                    remindArr.add((long) 5);
                } else if (jobLocalItem.week.get(i) == 6) {
                    myApplication.click_sat = true;
                    remindArr.add((long) 6);
                }
            }
        } else {
            myApplication.click_sun = false;
            myApplication.click_mon = false;
            myApplication.click_tue = false;
            myApplication.click_wed = false;
            myApplication.click_thu = false;
            myApplication.click_fri = false;
            myApplication.click_sat = false;
        }


        // Same time-of-day formatting as updateRemindJd: the stored offset plus the start of
        // today.
        String atTimeFromLong = UIUtils.timeStampToStringAM(myApplication.atTime + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000) + "", "hh:mm a");
        // The label text here separates the time from the days with a comma and a space.
        if ((myApplication.click_sun || myApplication.click_fri || myApplication.click_mon || myApplication.click_sat ||
                myApplication.click_thu || myApplication.click_tue || myApplication.click_wed) && myApplication.atTime != 0) {
            String weekStr = "";
            weekStr = atTimeFromLong + ", ";
            if (myApplication.click_sun) {
                weekStr += "Sun ";
            }
            if (myApplication.click_mon) {
                weekStr += "Mon ";
            }
            if (myApplication.click_tue) {
                weekStr += "Tue ";
            }
            if (myApplication.click_wed) {
                weekStr += "Wed ";
            }
            if (myApplication.click_thu) {
                weekStr += "Thu ";
            }
            if (myApplication.click_fri) {
                weekStr += "Fri ";
            }
            if (myApplication.click_sat) {
                weekStr += "Sat";
            }
            timeRemind = weekStr;
            remind_value_jd.setText(weekStr);
        } else {
            timeRemind = "Not Set";
            remind_value_jd.setText("Not Set");
        }

        //地址
        leaveId = jobLocalId + "l";
        // Example: job id "abc" gives leave id "abcl" and arrive id "abca"; removals later must
        // use these same ids.
        arriveId = jobLocalId + "a";

        // Both branches copy the stored location the same way; permission only changes what light
        // and dark display.
        if (checkPermission()) {
            if (jobLocalItem.location.get("placeName").toString().length() > 0) {
                myApplication.placeName = jobLocalItem.location.get("placeName").toString();
                // arrive and leave go through Float because the parsed map can hold them as
                // decimals such as 1.0, which the int cast turns into 1.
                myApplication.arrive = (int) Float.valueOf(jobLocalItem.location.get("arrive").toString()).floatValue();
                myApplication.leave = (int) Float.valueOf(jobLocalItem.location.get("leave").toString()).floatValue();
                myApplication.latitude = Double.valueOf(jobLocalItem.location.get("latitude").toString());
                myApplication.longitude = Double.valueOf(jobLocalItem.location.get("longitude").toString());
                myApplication.rangeAwareness = Float.valueOf(jobLocalItem.location.get("range").toString());
            } else {
                myApplication.placeName = "";
                myApplication.arrive = 0;
                myApplication.leave = 0;
                myApplication.latitude = 0;
                myApplication.longitude = 0;
                // With no place stored, the shared fields reset to defaults with range 0.5, which
                // the geofence builders would turn into a 500 m radius.
                myApplication.rangeAwareness = 0.5f;
            }
        } else {
            if (jobLocalItem.location.get("placeName").toString().length() > 0) {
                myApplication.placeName = jobLocalItem.location.get("placeName").toString();
                myApplication.arrive = (int) Float.valueOf(jobLocalItem.location.get("arrive").toString()).floatValue();
                myApplication.leave = (int) Float.valueOf(jobLocalItem.location.get("leave").toString()).floatValue();
                myApplication.latitude = Double.valueOf(jobLocalItem.location.get("latitude").toString());
                myApplication.longitude = Double.valueOf(jobLocalItem.location.get("longitude").toString());
                myApplication.rangeAwareness = Float.valueOf(jobLocalItem.location.get("range").toString());

            } else {
                myApplication.placeName = "";
                myApplication.arrive = 0;
                myApplication.leave = 0;
                myApplication.latitude = 0;
                myApplication.longitude = 0;
                myApplication.rangeAwareness = 0.5f;

            }
        }


        //作业名称
        job_detail_title.setText(jobLocalItem.jobName);
        // The name goes to title, label, editor text and hint, and the editor is hidden, so the
        // focus listener has the stored name as its fallback.
        job_detail_text.setVisibility(View.VISIBLE);
        job_detail_text.setText(jobLocalItem.jobName);
        job_detail_edit.setText(jobLocalItem.jobName);
        job_detail_edit.setHint(jobLocalItem.jobName);
        job_detail_edit.clearFocus();
        job_detail_edit.setVisibility(View.GONE);

        //时薪
        rate_edt = jobLocalItem.rate;
        // rate_edt starts as the stored rate, so saveData keeps it when the rate editor is left
        // empty.
        rate_jd_text.setVisibility(View.VISIBLE);
        rate_jd_text.setText(currencyStr+ jobLocalItem.rate);
        rate_jd.setText(String.valueOf(jobLocalItem.rate));
        rate_jd.setHint(String.valueOf(jobLocalItem.rate));
        rate_jd.clearFocus();
        rate_jd.setVisibility(View.GONE);
        //时间取整  正常/小时
        tRLValue = jobLocalItem.left;
        // Maps the step in minutes to the picker index: 1 to 0, 5 to 1, 10 to 2, 15 to 3, 30 to 4,
        // 60 to 5. Any other stored step leaves the shared index and step as they were.
        if (tRLValue == 1) {
            myApplication.setTimeRLPo(0);
            myApplication.setTimeL(1);
        }
        if (tRLValue == 5) {
            myApplication.setTimeRLPo(1);
            myApplication.setTimeL(5);
        }
        if (tRLValue == 10) {
            myApplication.setTimeRLPo(2);
            myApplication.setTimeL(10);
        }
        if (tRLValue == 15) {
            myApplication.setTimeRLPo(3);
            myApplication.setTimeL(15);
        }
        if (tRLValue == 30) {
            myApplication.setTimeRLPo(4);
            myApplication.setTimeL(30);
        }
        if (tRLValue == 60) {
            myApplication.setTimeRLPo(5);
            myApplication.setTimeL(60);
        }
        // The direction code is stored as the shared right index unchanged.
        right = jobLocalItem.right;
        myApplication.setTimeRRPo(right);

        int setTimeType = jobLocalItem.type;
        myApplication.setTimeType(setTimeType);
        // Direction 0 shows "No Rounding"; directions 1, 2 and 3 are written below, and any other
        // code leaves the label as laid out.
        if (right == 0) {
            time_round_value_jd.setText("No Rounding");
        }


        // hrs_zhidu 0 words the step in minutes; otherwise in decimal hours, where 5 minutes is
        // 5/60 = 0.083, shown as 0.08, and 10 minutes is 0.167, shown as 0.17.
        int hrs2day = myApplication.hrs_zhidu;
        if (hrs2day == 0) {
            // type 0 rounds whole durations and type 1 rounds start and end times, as the label
            // wording says.
            if (jobLocalItem.type == 0) {
                if (right == 1) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations down to 1 hour");
                    } else {
                        // A 1-minute step gets the singular "min", other non-hour steps "mins".
                        time_round_value_jd.setText("Durations down to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations to nearest 1 hour");
                    } else {
                        time_round_value_jd.setText("Durations to nearest " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations up to 1 hour");
                    } else {
                        time_round_value_jd.setText("Durations up to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
            }
            if (jobLocalItem.type == 1) {
                if (right == 1) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end down to 1 hour");
                    } else {
                        time_round_value_jd.setText("Start & end down to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end to nearest 1 hour");
                    } else {
                        time_round_value_jd.setText("Start & end to nearest " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end up to 1 hour");
                    } else {
                        time_round_value_jd.setText("Start & end up to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
            }
        } else {

            // Decimal-hour labels are fixed strings per step, so a step outside 1, 5, 10, 15, 30
            // and 60 leaves the label unchanged.
            if (jobLocalItem.type == 0) {

                if (right == 1) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations down to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Durations down to " + 0.02 + "hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Durations down to " + 0.08 + "hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Durations down to " + 0.17 + "hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Durations down to " + 0.25 + "hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Durations down to " + 0.5 + "hrs");
                        }
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations to nearest " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Durations to nearest 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Durations to nearest 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Durations to nearest 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Durations to nearest 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Durations to nearest 0.5hrs");
                        }
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations up to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Durations up to 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Durations up to 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Durations up to 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Durations up to 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Durations up to 0.5hrs");
                        }
                    }

                }
            }

            if (jobLocalItem.type == 1) {
                if (right == 1) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end down to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Start & end down to 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Start & end down to 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Start & end down to 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Start & end down to 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Start & end down to 0.5hrs");
                        }
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end to nearest " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Start & end to nearest 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Start & end to nearest 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Start & end to nearest 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Start & end to nearest 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Start & end to nearest 0.5hrs");
                        }
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end up to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Start & end up to 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Start & end up to 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Start & end up to 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Start & end up to 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Start & end up to 0.5hrs");
                        }
                    }

                }
            }
        }

        //每天加班费判断

        int d_Switch1 = jobLocalItem.d_switch1;
        // A tier switched off (0) takes the app-wide default threshold and multiplier; a tier
        // switched on takes the job's stored values. Both are then pushed into the shared fields
        // that saveData reads back.
        int d_Switch2 = jobLocalItem.d_switch2;
        double hour1;
        double v_rate1;
        double hour2;
        double v_rate2;
        if (d_Switch1 == 0) {
            hour1 = myApplication.getdayTotalTime();
            v_rate1 = myApplication.getOv1Str();
        } else {
            hour1 = jobLocalItem.h1;
            v_rate1 = jobLocalItem.rate11;
        }
        if (d_Switch2 == 0) {
            hour2 = myApplication.getdayTotalTime();
            v_rate2 = myApplication.getOv2Str();
        } else {
            hour2 = jobLocalItem.h2;
            v_rate2 = jobLocalItem.rate22;
        }
        myApplication.setDswitch1(d_Switch1);
        myApplication.setDswitch2(d_Switch2);
        myApplication.setDrate1(v_rate1);
        myApplication.setDrate2(v_rate2);
        myApplication.setHour1(hour1);
        myApplication.setHour2(hour2);

        // show_hr1 is the truncated hour part, so 8.5 gives 8; show_min1 comes from the remainder
        // times 60 passed through the UIUtils helpers.
        int show_hr1 = (int) hour1;
        int show_min1 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(hour1) * 60);
        int show_hr2 = (int) hour2;
        int show_min2 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(hour2) * 60);
        // allInHrs 0 shows "after Xhrs Ymins"; otherwise the hour and minute parts are recombined
        // into one decimal value. Only switched-on tiers appear, one per line, and with both off
        // the label reads "None".
        if (mPrefer.allInHrs == 0) {
            if (d_Switch1 != 0 && d_Switch2 != 0) {
                daily_overtime_jd_value.setText(v_rate1 + "x after " + show_hr1 + (show_hr1 == 1 ? "hr " : "hrs ") + show_min1 + (show_min1 == 1 ? "min\n" : "mins\n")
                        + v_rate2 + "x after " + show_hr2 + (show_hr2 == 1 ? "hr " : "hrs ") + show_min2 + (show_min2 == 1 ? "min" : "mins"));
            } else if (d_Switch1 != 0 && d_Switch2 == 0) {
                daily_overtime_jd_value.setText(v_rate1 + "x after " + show_hr1 + (show_hr1 == 1 ? "hr " : "hrs ") + show_min1 + (show_min1 == 1 ? "min" : "mins"));
            } else if (d_Switch1 == 0 && d_Switch2 != 0) {
                daily_overtime_jd_value.setText(v_rate2 + "x after " + show_hr2 + (show_hr2 == 1 ? "hr " : "hrs ") + show_min2 + (show_min2 == 1 ? "min" : "mins"));
            } else {
                daily_overtime_jd_value.setText("None");
            }
        } else {

            if (d_Switch1 != 0 && d_Switch2 != 0) {

                // The decimal value is rebuilt from the displayed parts, so 8 hours 30 minutes
                // becomes 8 + 30/60 = 8.5 before UIUtils.get4out5in.
                hour1 = UIUtils.get4out5in((double) show_hr1 + ((double) show_min1 / 60));
                hour2 = UIUtils.get4out5in((double) show_hr2 + ((double) show_min2 / 60));

                daily_overtime_jd_value.setText(v_rate1 + "x after " + hour1 + (hour1 == 1 ? " hr" : " hrs") + "\n" + v_rate2 + "x after " + hour2 + (hour2 == 1 ? " hr" : " hrs"));
            } else if (d_Switch1 != 0 && d_Switch2 == 0) {

                hour1 = UIUtils.get4out5in((double) show_hr1 + ((double) show_min1 / 60));

                daily_overtime_jd_value.setText(v_rate1 + "x after " + hour1 + (hour1 == 1 ? " hr" : " hrs"));
            } else if (d_Switch1 == 0 && d_Switch2 != 0) {

                hour2 = UIUtils.get4out5in((double) show_hr2 + ((double) show_min2 / 60));

                daily_overtime_jd_value.setText(v_rate2 + "x after " + hour2 + (hour2 == 1 ? " hr" : " hrs"));
            } else {
                daily_overtime_jd_value.setText("None");
            }

        }

        //每周加班费判断

        int w_Switch1 = jobLocalItem.w_switch1;
        // Weekly tiers follow the same rules as the daily ones, with the weekly default hours as
        // the fallback threshold.
        int w_Switch2 = jobLocalItem.w_switch2;
        double wh1;
        double wv_rate1;
        double wh2;
        double wv_rate2;
        if (w_Switch1 == 0) {
            wh1 = myApplication.getweekTotalTime();
            wv_rate1 = myApplication.getOv1Str();
            Log.e("Wswitch1", "Wswitch1= " + w_Switch1);
            Log.e("Wswitch1", "wv_rate1= " + wv_rate1);
        } else {
            wh1 = jobLocalItem.wh1;
            wv_rate1 = jobLocalItem.wrate11;
            Log.e("Wswitch1", "2Wswitch1= " + w_Switch1);
            Log.e("Wswitch1", "2wv_rate1= " + wv_rate1);
        }

        if (w_Switch2 == 0) {
            wh2 = myApplication.getweekTotalTime();
            wv_rate2 = myApplication.getOv2Str();
        } else {
            wh2 = jobLocalItem.wh2;
            wv_rate2 = jobLocalItem.wrate22;
        }
        myApplication.setWswitch1(w_Switch1);
        myApplication.setWswitch2(w_Switch2);
        myApplication.setWrate1(wv_rate1);
        myApplication.setWrate2(wv_rate2);
        myApplication.setwHour1(wh1);
        myApplication.setwHour2(wh2);

        int show_hr_w1 = (int) wh1;
        int show_min_w1 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(wh1) * 60);
        int show_hr_w2 = (int) wh2;
        int show_min_w2 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(wh2) * 60);
        if (mPrefer.allInHrs == 0) {

            if (w_Switch1 != 0 && w_Switch2 != 0) {

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + show_hr_w1 + (show_hr_w1 == 1 ? "hr " : "hrs ") + show_min_w1 + (show_min_w1 == 1 ? "min\n" : "mins\n")
                        + wv_rate2 + "x after " + show_hr_w2 + (show_hr_w2 == 1 ? "hr " : "hrs ") + show_min_w2 + (show_min_w2 == 1 ? "min" : "mins"));
            } else if (w_Switch1 != 0 && w_Switch2 == 0) {

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + show_hr_w1 + (show_hr_w1 == 1 ? "hr " : "hrs ") + show_min_w1 + (show_min_w1 == 1 ? "min" : "mins"));
            } else if (w_Switch1 == 0 && w_Switch2 != 0) {

                weekly_overtime_jd_value.setText(wv_rate2 + "x after " + show_hr_w2 + (show_hr_w2 == 1 ? "hr " : "hrs ") + show_min_w2 + (show_min_w2 == 1 ? "min" : "mins"));
            } else {
                weekly_overtime_jd_value.setText("None");
            }

        } else {//小时制
            if (w_Switch1 != 0 && w_Switch2 != 0) {

                wh1 = UIUtils.get4out5in((double) show_hr_w1 + ((double) show_min_w1 / 60));
                wh2 = UIUtils.get4out5in((double) show_hr_w2 + ((double) show_min_w2 / 60));

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + wh1 + (wh1 == 1 ? " hr" : " hrs") + "\n" + wv_rate2 + "x after " + wh2 + (wh2 == 1 ? " hr" : " hrs"));
            } else if (w_Switch1 != 0 && w_Switch2 == 0) {

                wh1 = UIUtils.get4out5in((double) show_hr_w1 + ((double) show_min_w1 / 60));

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + wh1 + (wh1 == 1 ? " hr" : " hrs"));
            } else if (w_Switch1 == 0 && w_Switch2 != 0) {

                wh2 = UIUtils.get4out5in((double) show_hr_w2 + ((double) show_min_w2 / 60));
                weekly_overtime_jd_value.setText(wv_rate2 + "x after " + wh2 + (wh2 == 1 ? " hr" : " hrs"));
            } else {
                weekly_overtime_jd_value.setText("None");
            }

        }

//pps结算类型
        int value_pps = jobLocalItem.pps;
        // pe is read per schedule: 0 weekly, pe[0] a weekday index; 1 every two weeks and 4 every
        // four weeks, pe[0] a start timestamp; 2 twice a month, pe[0] and pe[1] days of the month;
        // 3 monthly, pe[0] a day of the month.
        myApplication.setpositionPps(value_pps);

        Log.e("jobdetailcrash", "pps= " + jobLocalItem.pps);
        Log.e("jobdetailcrash", "pe= " + jobLocalItem.pe);

        // Weekly is the only schedule whose label is also skipped when pe is empty; the others set
        // their label first and only skip the date text.
        if (value_pps == 0 && jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {

            // pe holds Longs, so the value goes through toString to become an int.
            int value_pe = Integer.valueOf(jobLocalItem.pe.get(0).toString());

            pps_jd_value.setText("Weekly");
            myApplication.setPeStatus(jobLocalItem.pe);
            countPe0Date(value_pe);
            updatejdJiesuanType();

        }
        if (value_pps == 1) {

            pps_jd_value.setText("Every Two Weeks");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                // The stored start timestamp is passed on as is; countpe1JieSuan reduces it to its
                // day.
                countpe1JieSuan(jobLocalItem.pe.get(0));
                updatejdJiesuanType();
            }
        }
        if (value_pps == 2) {

            pps_jd_value.setText("Twice Per Month");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                int value_pe1 = Integer.valueOf(jobLocalItem.pe.get(0).toString());
                // Twice per month uses the first two entries as its two days of the month.
                int value_pe2 = Integer.valueOf(jobLocalItem.pe.get(1).toString());
                countPe2Jiesuan(value_pe1, value_pe2);
                updatejdJiesuanType();
            }
        }
        if (value_pps == 3) {

            pps_jd_value.setText("Monthly");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                int value_pe = Integer.valueOf(jobLocalItem.pe.get(0).toString());
                countPe3Jiesuan(value_pe);
                updatejdJiesuanType();
            }
        }
        if (value_pps == 4) {
            pps_jd_value.setText("Every Four Weeks");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                countPe4JieSuan(jobLocalItem.pe.get(0));
                updatejdJiesuanType();
            }
        }

    }
    /**
     * Next end of a four-week period that started at startTime. Today and the start are both
     * reduced to midnight by formatting and re-parsing as "MMM dd, yyyy". A start before today is
     * stepped forward with getSomeDate2 by 28 until it is no longer before today; a start today or
     * later is shown as is.
     */
    private void countPe4JieSuan(long startTime) {
        String toDay=UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis()/1000+"","MMM dd, yyyy");
        long currentTime=UIUtils.StringTotimeStamp(toDay,"MMM dd, yyyy");
        Date date = UIUtils.timeStampToDate(startTime);

        String startTime2=UIUtils.timeStampToString(startTime+"","MMM dd, yyyy");
        long startTimeDay=UIUtils.StringTotimeStamp(startTime2,"MMM dd, yyyy");
        String week = UIUtils.getWeek(date);

        // Comparing midnight values makes a start earlier on the same day count as today rather
        // than as past.
        if (startTimeDay< currentTime){
            Date someDate = UIUtils.getSomeDate2(date, 28);
            while(someDate.getTime()/1000<currentTime){
                someDate=UIUtils.getSomeDate2(someDate,28);
            }
            String nextDate=UIUtils.timeStampToString(someDate.getTime()/1000+"","MMM dd, yyyy");
            // The label names the start's weekday, giving "Every fourth " followed by that day.
            myApplication.setJiesuanText("Every fourth " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);
        }else {
            String nextDate=UIUtils.timeStampToString(date.getTime()/1000+"","MMM dd, yyyy");
            myApplication.setJiesuanText("Every fourth " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);

        }
    }
    /**
     * Next period end on day countNum. A day within this month shows this month if today or later,
     * otherwise next month clamped to next month's length; a day at or past this month's length
     * shows this month's last day. Examples in a 30-day month: 31 gives day 30, and 10 when today
     * is the 15th gives the 10th of next month.
     */
    private void countPe3Jiesuan(int countNum) {
        Calendar cal=Calendar.getInstance();
        int nowDayOfMonth = cal.get(Calendar.DATE);
        int actualMaximum = cal.getActualMaximum(cal.DAY_OF_MONTH);
        String currentMonth=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","MMM");
        String currentYear=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","yyyy");
        if (countNum<actualMaximum){
            if (countNum >= nowDayOfMonth){
                myApplication.setJiesuanDate("Next on " + currentMonth+" "+countNum+", "+currentYear);
            }
            if (countNum<nowDayOfMonth){
                Calendar cal1=Calendar.getInstance();
                // Clamp example: day 30 asked on the 31st of a 31-day month, followed by a 28-day
                // month, gives day 28 of next month.
                cal1.add(Calendar.MONTH,1);
                String nextMonth=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","MMM");
                String nextYear=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","yyyy");
                int actualMaximum1 = cal1.getActualMaximum(cal.DATE);
                if (countNum >= actualMaximum1){
                    myApplication.setJiesuanDate("Next on " + nextMonth+" "+actualMaximum1+", "+nextYear);
                }
                if (countNum < actualMaximum1){
                    myApplication.setJiesuanDate("Next on " + nextMonth+" "+countNum+", "+nextYear);
                }
            }
        }
        // countNum equal to the month length also lands here, which gives that same last day.
        if (countNum>=actualMaximum){
            myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
        }
        myApplication.setJiesuanText("on the " + countNum);

    }

    /**
     * Next of two period-end days. The smaller day is tried first, then the larger, then the
     * smaller day of next month clamped to its length; a day past this month's length stands for
     * its last day. Example with 15 and 31 in a 30-day month on the 20th: the first block is
     * skipped since 31 is past 30, and the second gives day 30.
     */
    private void countPe2Jiesuan(int firstNum,int secondNum) {
        Calendar cal=Calendar.getInstance();
        int nowDayOfMonth = cal.get(Calendar.DATE);
        int actualMaximum = cal.getActualMaximum(cal.DAY_OF_MONTH);
        String currentMonth=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","MMM");
        String currentYear=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","yyyy");
        // Later blocks run after earlier ones and overwrite the date whenever their conditions
        // also hold, which is how a larger day at or past month end replaces an earlier result.
        if (firstNum<=secondNum){
            if (secondNum <= actualMaximum){
                if (firstNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+firstNum+", "+currentYear);
                }
                if (firstNum<nowDayOfMonth&&secondNum>=nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+secondNum+", "+currentYear);
                }
                // Both days already passed: 5 and 20 on the 25th of a 31-day month gives the 5th
                // of next month.
                if (secondNum<nowDayOfMonth){
                    Calendar cal1=Calendar.getInstance();
                    cal1.add(Calendar.MONTH,1);
                    String nextMonth=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","MMM");
                    String nextYear=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","yyyy");
                    int actualMaximum1 = cal1.getActualMaximum(cal.DATE);
                    if (firstNum >= actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+actualMaximum1+", "+nextYear);
                    }
                    if (firstNum < actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+firstNum+", "+nextYear);
                    }
                }
            }
            if (firstNum<=actualMaximum&&secondNum>=actualMaximum){
                if (firstNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+firstNum+", "+currentYear);
                }
                if (firstNum<nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
                }
            }if (firstNum>=actualMaximum){
                // A first day at or past month end means both days collapse to this month's last
                // day.
                myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
            }
            myApplication.setJiesuanText("on the " + firstNum+" and "+secondNum);
        }if (secondNum<firstNum){
            // Mirror of the block above with the two days swapped, so the label always lists the
            // smaller day first: 20 and 5 reads "on the 5 and 20".
            if (firstNum <= actualMaximum){
                if (secondNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+secondNum+", "+currentYear);
                }
                if (secondNum<nowDayOfMonth&&firstNum>=nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+firstNum+", "+currentYear);
                }
                if (firstNum<nowDayOfMonth){
                    Calendar cal1=Calendar.getInstance();
                    cal1.add(Calendar.MONTH,1);
                    String nextMonth=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","MMM");
                    String nextYear=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","yyyy");
                    int actualMaximum1 = cal1.getActualMaximum(cal.DATE);
                    Log.e("maxDayNext","maxDayNext2 = "+actualMaximum1);
                    if (secondNum >= actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+actualMaximum1+", "+nextYear);
                    }
                    if (secondNum < actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+secondNum+", "+nextYear);
                    }
                }
            }
            if (secondNum<=actualMaximum&&firstNum>=actualMaximum){
                if (secondNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+secondNum+", "+currentYear);
                }
                if (secondNum<nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
                }
            }
            if (secondNum>=actualMaximum){
                myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
            }
            myApplication.setJiesuanText("on the " + secondNum+" and "+firstNum);

        }
        Log.e("countPe2Jiesuan","countPe2Jiesuan = "+myApplication.getJiesuanDate());
    }

    /**
     * Next end of a two-week period: the same method as countPe4JieSuan but stepping with
     * getSomeDate2 by 14 and labelled "Every other".
     */
    private void countpe1JieSuan(long startTs) {
        String toDay=UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis()/1000+"","MMM dd, yyyy");
        long currentTime=UIUtils.StringTotimeStamp(toDay,"MMM dd, yyyy");
        Date date = UIUtils.timeStampToDate(startTs);

        String startTime2=UIUtils.timeStampToString(startTs+"","MMM dd, yyyy");
        long startTimeDay=UIUtils.StringTotimeStamp(startTime2,"MMM dd, yyyy");
        String week = UIUtils.getWeek(date);

        if (startTimeDay< currentTime){
            Date someDate = UIUtils.getSomeDate2(date, 14);
            while(someDate.getTime()/1000<currentTime){
                someDate=UIUtils.getSomeDate2(someDate,14);
            }
            String nextDate=UIUtils.timeStampToString(someDate.getTime()/1000+"","MMM dd, yyyy");
            myApplication.setJiesuanText("Every other " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);
        }else {
            String nextDate=UIUtils.timeStampToString(date.getTime()/1000+"","MMM dd, yyyy");
            myApplication.setJiesuanText("Every other " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);

        }
    }

    /**
     * Next weekly end on weekday countNumber, 0 for Sunday to 6 for Saturday. Today's name is
     * matched against the string resources and the date moved forward countNumber minus today's
     * index days, plus 7 when negative; the same day gives today. Example: on Wednesday (3) with
     * countNumber 1 the shift is 1 - 3 + 7 = 5. A name matching no resource sets nothing.
     */
    private void countPe0Date(int countNumber) {
        Date currentDate = new Date();
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis()/1000;
        String currentTime=UIUtils.timeStampToString(currentTimeStamp+"","MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTime(UIUtils.timeStampToDate(currentTimeStamp));
        String week = UIUtils.weekdayStrL(cal.get(cal.DAY_OF_WEEK));

        // Each block below handles one current weekday; the offsets inside step from 0 to 6 days
        // forward from that day.
        if (week.equals(getResources().getString(R.string.sunday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        // Monday block: Sunday lies 6 days ahead and Tuesday 1.
        if (week.equals(getResources().getString(R.string.monday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        if (week.equals(getResources().getString(R.string.tuesday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }


        if (week.equals(getResources().getString(R.string.wednesday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }

        if (week.equals(getResources().getString(R.string.thursday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        if (week.equals(getResources().getString(R.string.friday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        if (week.equals(getResources().getString(R.string.saturday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
        }
    }

    /**
     * 更新时间round
     */
    public void updateJdTimeRound() {
        // Rebuilds the rounding label from the shared picker indices instead of the stored step:
        // left index 0 to 5 stands for 1, 5, 10, 15, 30 and 60 minutes, right index 1 down, 2
        // nearest, 3 up, and right 0 means no rounding.
        if (myApplication.getTimeRRPo() == 0) {
            time_round_value_jd.setText("No Rounding");
        }
        // Minute wording when hrs_zhidu is 0; otherwise decimal hours, with 15 minutes shown as
        // 0.25hrs.
        if (myApplication.hrs_zhidu == 0) {

            if (myApplication.getTimeType() == 0) {

                // Each pair of indices matches at most one test, so one label is set when both are
                // in range; with right 0 none matches and "No Rounding" stays.
                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 1 hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 5 mins");
                }

                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 1 hour");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 &&
                        myApplication
                                .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 1 hour");
                }


            }
            if (myApplication.getTimeType() == 1) {

                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 1 hour");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 10 " +
                            "mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 15 " +
                            "mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 30 " +
                            "mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 1 " +
                            "hour");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 1 hour");
                }


            }

        } else {

            // Decimal-hour wording, where the hour step reads "1hr".
            if (myApplication.getTimeType() == 0) {

                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 &&
                        myApplication
                                .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 1hr");
                }


            }
            if (myApplication.getTimeType() == 1) {

                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 1hr");
                }

            }

        }

    }

    /**
     * 更新jobDaily
     */
    public void update_jd_Daily(String value) {
        // Sets the daily overtime label to text built by the caller.
        daily_overtime_jd_value.setText(value);
    }

    /**
     * weekly
     */
    public void update_jd_Weekly(String value) {
        // Weekly counterpart of update_jd_Daily.
        weekly_overtime_jd_value.setText(value);
    }

    /**
     * 更新Pps
     */
    public void updatePps_jd() {
        // Refreshes the schedule label, resets the period to that schedule's default and shows it;
        // updateJdPe must run first because updatejdJiesuanType only displays the strings it
        // writes.
        if (myApplication.getpositionPps() == 0) {
            pps_jd_value.setText("Weekly");
        }

        if (myApplication.getpositionPps() == 1) {
            pps_jd_value.setText("Every Two Weeks");
        }

        if (myApplication.getpositionPps() == 2) {
            pps_jd_value.setText("Twice Per Month");
        }

        if (myApplication.getpositionPps() == 3) {
            pps_jd_value.setText("Monthly");
        }

        if (myApplication.getpositionPps() == 4) {
            pps_jd_value.setText("Every Four Weeks");
        }
        updateJdPe();
        updatejdJiesuanType();
    }

    /**
     * 更新结算方式
     */
    public void updatejdJiesuanType() {
        // Copies the shared period text and next date into the two labels; it computes nothing.
        pe_jd_value1.setText(myApplication.getJiesuanText());
        pe_jd_value2.setText(myApplication.getJiesuanDate());
    }

    /**
     * 根据pps来更新PE
     */
    private void updateJdPe() {
        // Replaces the period with a default for the current schedule, built from now; the
        // existing shared list is emptied before the new one is stored.
        if (!(myApplication.getPeStatus() == null)) {
            myApplication.getPeStatus().clear();
        }
        Calendar calendar = Calendar.getInstance();
        String date = UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "MMM dd, yyyy");
        UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "MMM, yyyy");
        String date_month = UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "MMM");
        String date_year = UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "yyyy");
        // date_str is today's day of the month and week_n today's weekday name.
        int date_str = calendar.get(Calendar.DAY_OF_MONTH);
        String week = calendar.get(Calendar.DAY_OF_WEEK) + "";// 得到是周几
        String week_n = UIUtils.weekdayStrL(Integer.parseInt(week));
        long curr_tamp = (calendar.getTimeInMillis()) / 1000;
        List<Long> peS = new ArrayList<>();
        // 每周
        if (myApplication.getpositionPps() == 0) {
            // Example: on a Thursday the weekly default is pe [4] with the next date today.
            if (week_n.equals(getResources().getString(R.string.sunday))) {
                peS.add((long) 0);
            }
            if (week_n.equals(getResources().getString(R.string.monday))) {
                peS.add((long) 1);
            }
            if (week_n.equals(getResources().getString(R.string.tuesday))) {
                peS.add((long) 2);
            }
            if (week_n.equals(getResources().getString(R.string.wednesday))) {
                peS.add((long) 3);
            }
            if (week_n.equals(getResources().getString(R.string.thursday))) {
                peS.add((long) 4);
            }
            if (week_n.equals(getResources().getString(R.string.friday))) {
                peS.add((long) 5);
            }
            if (week_n.equals(getResources().getString(R.string.saturday))) {
                peS.add((long) 6);
            }

            myApplication.setPeStatus(peS);
            myApplication.setJiesuanDate("Next on " + date);
            myApplication.setJiesuanText("Every " + week_n);
        }

        if (myApplication.getpositionPps() == 1) {

            // Every two weeks and every four weeks store the current time in seconds as the start.
            peS.add(curr_tamp);
            myApplication.setPeStatus(peS);
            myApplication.setJiesuanText("Every other " + week_n);
            myApplication.setJiesuanDate("Next on " + date);
        }
        // 半月
        if (myApplication.getpositionPps() == 2) {
            // Twice per month defaults to days 5 and 5; after the 5th the next date is the 5th of
            // next month, and on or before the 5th it is this month's 5th.
            peS.add((long) 5);
            peS.add((long) 5);
            myApplication.setPeStatus(peS);
            if (date_str > 5) {
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.MONTH, 1);
                String date_month_s = UIUtils.timeStampToString("" +
                        instance.getTimeInMillis() / 1000, "MMM");
                String date_year_s = UIUtils.timeStampToString("" +
                        instance.getTimeInMillis() / 1000, "yyyy");
                myApplication.setJiesuanDate("Next on " + date_month_s + " 5," +
                        " " + date_year_s);
            } else {
                myApplication.setJiesuanDate("Next on " + date_month + " 5, " + date_year);
            }

            myApplication.setJiesuanText("on the 5 and 5");


        }
        // 每月
        if (myApplication.getpositionPps() == 3) {
            // Monthly stores today's day of the month, so the next date is today.
            Calendar calendar2 = Calendar.getInstance();
            int date_p = calendar2.get(Calendar.DAY_OF_MONTH);
            peS.add((long) date_p);
            myApplication.setPeStatus(peS);
            myApplication.setJiesuanDate("Next on " + date);
            myApplication.setJiesuanText("on the " + date_str);
        }
        // 每四周
        if (myApplication.getpositionPps() == 4) {
            peS.add(curr_tamp);
            myApplication.setPeStatus(peS);
            myApplication.setJiesuanText("Every fourth " + week_n);
            myApplication.setJiesuanDate("Next on " + date);
        }
    }

    /**
     * Looked up once and cached for the later cancels.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {

            mNotificationManager = (NotificationManager) getSystemService
                    (Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * True when jobName exactly equals another job's name; the comparison is case-sensitive, so
     * "cafe" does not match "Cafe".
     */
    private boolean checkJobName(String jobName) {
        Log.e("checkJobName", "jobNameLis.size= " + jobNameLis.size());
        for (int i = 0; i < jobNameLis.size(); i++) {
            if (jobName.equals(jobNameLis.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dark-theme delete confirmation. Confirming cancels the seven weekday alarms, starts the
     * background delete and removes both geofences and the job's notification; the screen closes
     * later, when the worker signals mhandler.
     */
    private void showDarkDeleteDialog() {
        delDialog = new deleteDialog(JobDetailActivity.this);

        delDialog.title = "Delete Job";
        delDialog.setMessageOne(getString(R.string.del_tem_content));
        delDialog.content = getResources().getString(R.string.job_delete_tips_job);
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                // Alarm codes run from notificationid + 7 for seven days: id 40 gives 47 to 53,
                // the same range the save paths clear when reminders are off.
                int notid_months = notificationid + 7;
                for (int i = 0; i < 7; i++) {
                    int code = notid_months + i;// 得到该闹钟的requestCode
                    cancelRemind(code);// 取消闹钟

                }
                myApplication.setNeedUpdate(true);
                // deleteJob only queues the work; the geofence and notification removals below run
                // right away without waiting for it.
                deleteJob();
                deleteGeofence(leaveId);
                deleteGeofence(arriveId);
                getNotificationManager().cancel(notificationid);
                delDialog.dismiss();

            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });

        delDialog.show();
        WindowManager.LayoutParams lp = delDialog.getWindow()
                .getAttributes();
        lp.dimAmount = 0.6f; // 设置背景透明度
        delDialog.getWindow().setAttributes(lp);

    }

    /**
     * Light-theme delete confirmation doing the same work as showDarkDeleteDialog.
     */
    private void SureDelete() {
        final customDialog mCusDialog = new customDialog(JobDetailActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Delete Job");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.job_delete_tips_job));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                int notid_months = notificationid + 7;
                for (int i = 0; i < 7; i++) {
                    int code = notid_months + i;// 得到该闹钟的requestCode
                    cancelRemind(code);// 取消闹钟
                }
                myApplication.setNeedUpdate(true);
                deleteJob();
                deleteGeofence(leaveId);
                deleteGeofence(arriveId);
                getNotificationManager().cancel(notificationid);
                mCusDialog.dismiss();

            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();

            }
        });
        mCusDialog.show();

    }



    /**
     * Opens the database on the calling thread and hands DeleteRunnable to ThreadManager; the
     * runnable uses the database field opened here and closes it.
     */
    private void deleteJob() {
        manager = DBManager.getIntance(this);
        database = manager.openDb();
        deleteRunnable = new DeleteRunnable();
        ThreadManager.getInstance().exeute(deleteRunnable);
    }

    /**
     * True when the edited reminder days match the stored ones. List equality checks order and
     * values, so [1, 3] equals [1, 3] but not [3, 1]; a stored [11] also counts as equal to an
     * empty edit. Any exception, such as from a null week, gives false.
     */
    private boolean panduanTimeRemiand(){
        try{
            if(jobLocalItem.week.equals(remindArr)){
                return true;
            }else {
                if(remindArr.size() == 0 && (jobLocalItem.week.size()==1)&&(jobLocalItem.week.get(0)==11)){
                    return true;
                }else{
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Commits pending edits, validates the name, then either closes unchanged, saves a name-only
     * change together with entries and templates, or picks a save path from the entry and template
     * counts and whether the rate changed.
     */
    private void saveData() {
        // needUpdate is set before any check, so even a save that changes nothing makes onDestroy
        // post the refresh.
        myApplication.setNeedUpdate(true);

        // Clearing focus runs the focus-lost listeners, which put back the previous text when a
        // field was left empty; the name and rate are read only afterwards.
        if(haveFocus){
            rate_jd.clearFocus();
            job_detail_edit.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // The untrimmed name is used for the duplicate check; trimming happens only when writing.
        job_name = job_detail_edit.getText().toString();
        if(!checkJobName(job_name)){
            if (job_detail_edit.getText().toString().trim().length() != 0){
                if(rate_jd.getText().length() != 0){
                    // An empty rate field keeps rate_edt as loaded; a typed value goes through
                    // UIUtils.get4out5in before it is compared and stored.
                    rate_edt = UIUtils.get4out5in(Double.valueOf(rate_jd.getText().toString()));
                }
                // Snapshots the shared settings into fields the write methods read, so all paths
                // write the same values.
                time_round_type = myApplication.getTimeType();
                time_round_left = myApplication.getTimeL();
                time_round_right = myApplication.getTimeRRPo();

                d_switch1 = myApplication.getDswitch1();
                hr1 = myApplication.getHour1();
                rate1 = myApplication.getDrate1();
                d_switch2 = myApplication.getDswitch2();
                hr2 = myApplication.getHour2();
                rate2 = myApplication.getDrate2();
                Log.e("jobDetail","rate2= " + myApplication.getDrate2());
                w_switch1 = myApplication.getWswitch1();
                whr1 = myApplication.getwHour1();
                wrate1 = myApplication.getWrate1();
                w_switch2 = myApplication.getWswitch2();
                whr2 = myApplication.getwHour2();
                wrate2 = myApplication.getWrate2();
                pps = myApplication.getpositionPps();
                fireid = jobLocalItem.fireid;
                // Every setting, location field, reminder time and day list equals the loaded row,
                // so there is nothing to save and the screen just closes. Location values are
                // compared as parsed floats and doubles against the shared fields.
                if(jobLocalItem.jobName.equals(job_name) && (jobLocalItem.rate - rate_edt == 0) && (jobLocalItem.type == time_round_type) && (jobLocalItem.left == time_round_left) && (jobLocalItem.right == time_round_right) && (jobLocalItem.d_switch1 == d_switch1) && (jobLocalItem.rate11 == rate1) && (jobLocalItem.h1 == hr1) && (jobLocalItem.d_switch2 == d_switch2) && (jobLocalItem.rate22 == rate2) && (jobLocalItem.h2 == hr2) && (jobLocalItem.w_switch1 == w_switch1) && (jobLocalItem.wrate11 == wrate1) && (jobLocalItem.wh1 == whr1) && (jobLocalItem.w_switch2 == w_switch2) && (jobLocalItem.wrate22 == wrate2) && (jobLocalItem.wh2 == whr2) && (jobLocalItem.pps == pps) && (jobLocalItem.pe.equals(myApplication.getPeStatus())) && jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName) && Float.valueOf(jobLocalItem.location.get("range").toString()) == myApplication.rangeAwareness && Double.valueOf(jobLocalItem.location.get("latitude").toString()) == myApplication.latitude && Double.valueOf(jobLocalItem.location.get("longitude").toString()) == myApplication.longitude && Float.valueOf(jobLocalItem.location.get("leave").toString()) == myApplication.leave && Float.valueOf(jobLocalItem.location.get("arrive").toString()) == myApplication.arrive && jobLocalItem.atTime == myApplication.atTime && panduanTimeRemiand()){//没有做任何更改　返回

                    finish();
                }else if(!jobLocalItem.jobName.equals(job_name) && (jobLocalItem.rate - rate_edt == 0) && (jobLocalItem.type == time_round_type) && (jobLocalItem.left == time_round_left) && (jobLocalItem.right == time_round_right) && (jobLocalItem.d_switch1 == d_switch1) && (jobLocalItem.rate11 == rate1) && (jobLocalItem.h1 == hr1) && (jobLocalItem.d_switch2 == d_switch2) && (jobLocalItem.rate22 == rate2) && (jobLocalItem.h2 == hr2) && (jobLocalItem.w_switch1 == w_switch1) && (jobLocalItem.wrate11 == wrate1) && (jobLocalItem.wh1 == whr1) && (jobLocalItem.w_switch2 == w_switch2) && (jobLocalItem.wrate22 == wrate2) && (jobLocalItem.wh2 == whr2) && (jobLocalItem.pps == pps) && (jobLocalItem.pe.equals(myApplication.getPeStatus())) && jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName) && Float.valueOf(jobLocalItem.location.get("range").toString()) == myApplication.rangeAwareness && Double.valueOf(jobLocalItem.location.get("latitude").toString()) == myApplication.latitude && Double.valueOf(jobLocalItem.location.get("longitude").toString()) == myApplication.longitude && Float.valueOf(jobLocalItem.location.get("leave").toString()) == myApplication.leave && Float.valueOf(jobLocalItem.location.get("arrive").toString()) == myApplication.arrive && jobLocalItem.atTime == myApplication.atTime && (jobLocalItem.week.equals(remindArr) || jobLocalItem.week.size()==1 && jobLocalItem.week.get(0)==11 && remindArr.size()==0)){//只是job名称做了修改　无需提示weight and　rate changed
                    Log.e("tankuang","222");
                    trueSaveBoth();
                }else {
                    Log.e("tankuang","333");
                    // entryTemDailog tells the dialog which case applies: with entries and
                    // templates, 0 when the rate is unchanged and 2 when it changed; with
                    // templates only, 1 when the rate changed; with entries only, always 0. With
                    // neither, or templates and an unchanged rate, only the job row is written.
                    if( temCount > 0 && entryCount > 0 ){
                        //tem and weight 改变

                        if(jobLocalItem.rate - rate_edt == 0){
                            //tem_chang
                            myApplication.entryTemDailog = 0;//weight
                            setRelativeTemDialog();
                        }else {
                            //tem and weight
                            myApplication.entryTemDailog = 2;
                            setRelativeTemDialog();
                        }

                    }else if(temCount > 0){
                        //tem_change

                        if(jobLocalItem.rate - rate_edt == 0){

                            trueSaveOnlyJob();
                        }else {
                            myApplication.entryTemDailog = 1;
                            setRelativeTemDialog();
                        }

                    }else if(entryCount > 0){
                        //weight change
                        myApplication.entryTemDailog = 0;
                        setRelativeTemDialog();
                    }else {
                        trueSaveOnlyJob();
                    }

                }
            }else {
                // Blank name after trimming: warn and stay on the screen.
                if(isRunning){
                    TopWindowUtils.show(this,getResources().getString(R.string.job_Not_Null));
                }
            }
        }else if(isRunning) {
            // Duplicate name: warn only while the screen is in the foreground, and stay.
            TopWindowUtils.show(this,getResources().getString(R.string.job_name_same));
        }
    }

    /**
     * Back closes without saving, so pending edits are dropped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Arrival fence around the saved point: enter and dwell transitions, dwell after 5000 ms of
     * loitering, never expiring. rangeAwareness is scaled by 1000 for the radius in metres, so 0.5
     * gives 500 m.
     */
    private void addGeoListA(String id){
        Log.e("TAG", "位置:" + myApplication.latitude + "," + myApplication.longitude + "," + myApplication.rangeAwareness);
        Geofence geofenceA = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(myApplication.latitude, myApplication.longitude, myApplication.rangeAwareness * 1000)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();
        addgeofencingA(geofenceA);
    }

    /**
     * Leave fence over the same circle as the arrival fence, but with only the exit transition.
     */
    private void addGeoListL(String id){
        Geofence geofenceL = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(myApplication.latitude, myApplication.longitude, myApplication.rangeAwareness * 1000)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        addgeofencingL(geofenceL);
    }

    /**
     * Adds the arrival fence only when location permission is held; success and failure are only
     * logged, so a failed add leaves no fence and nothing retries it.
     */
    @SuppressLint("MissingPermission")
    private void addgeofencingA(Geofence geofence){
        if(checkPermission()){
            geofencingClient.addGeofences(getGeofencingRequestA(geofence), getGeofencePendingIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            //添加成功回调

                            Log.e("jobdetail","地理围栏服务开启 jobdetail_success!");
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            //添加失败回调
                            Log.e("jobdetail","add fail");
                        }
                    });
        }
    }

    /**
     * Leave-fence counterpart of addgeofencingA, with the same permission gate and logging.
     */
    private void addgeofencingL(Geofence geofence){
        if(checkPermission()){
            geofencingClient.addGeofences(getGeofencingRequestL(geofence), getGeofencePendingIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            //添加成功回调
                            Log.e("TAG","地理围栏服务开启 jobdetail_geolist_success!!");
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            //添加失败回调
                            Log.e("TAG","add fail:" + e.toString());
                        }
                    });
        }
    }

    /**
     * The initial trigger makes the service report enter or dwell right away if the device is
     * already inside when the fence is added.
     */
    private GeofencingRequest getGeofencingRequestA(Geofence geofenceA) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofence(geofenceA);
        return builder.build();
    }

    /**
     * The initial exit trigger reports right away if the device is already outside.
     */
    private GeofencingRequest getGeofencingRequestL(Geofence geofenceL) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofence(geofenceL);
        return builder.build();
    }

    /**
     * Broadcast PendingIntent carrying the job id, trimmed name and reminder id to
     * GeofenceBroadcastReceiver. Its request code is notificationid, so each job has its own
     * intent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
     */
    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);

        intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
        intent.putExtra("jobid",jobLocalId);
        // job_name is set by saveData, which runs before any trueSave method adds fences.
        intent.putExtra("jobName",job_name.trim());
        // The receiver has to read this key exactly as written here.
        intent.putExtra("notiicationId",notificationid);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        TaskStackBuilder.create(this)
                // 添加启动的 Intent
                .addNextIntent(intent);
        // From API 31 a PendingIntent must declare its mutability. Geofencing fills in the event
        // data, so FLAG_MUTABLE is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_MUTABLE |
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
        return geofencePendingIntent;
    }

    /**
     * Removes one geofence by id; geoId is emptied and refilled on each call, and a failed removal
     * is ignored.
     */
    private void deleteGeofence(String deleteId){
        if (geoId != null){
            geoId.clear();
        }

        geoId.add(deleteId);
        geofencingClient.removeGeofences(geoId)
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Geofence removal succeeded
                        Log.e("jobdetail","地理围栏服务delete_geolist_success!!");
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Geofence removal failed
                    }
                });
    }


    /**
     * Whether notifications are enabled for this app, read fresh on each call.
     */
    private boolean isNotificationEnable(){
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings with the extras each Android version range expects;
     * the result comes back to onActivityResult with code 4554.
     */
    private void goToNotificationSettings(){
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        startActivityForResult(intent,4554);
    }


    /**
     * Light-theme prompt that sends the user to notification settings; only flag is used, kept in
     * aOrl for onActivityResult.
     */
    public void showCusNotifyDialog(Activity activity, int flag) {
        aOrl = flag;
        notifyDialog = new customDialog(this);
        notifyDialog.setTitle(getResources().getString(R.string.setNotify));
        notifyDialog.setMessageOne(getResources().getString(R.string.setNotify_msg));
        notifyDialog.setMessageTwo(getResources().getString(R.string.setNotify_bottom));
        notifyDialog.setYesOnclickListener("Go to Setting", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                goToNotificationSettings();
                notifyDialog.dismiss();
            }
        });
        notifyDialog.setNoOnclickListener("Not now", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                notifyDialog.dismiss();
            }
        });
        notifyDialog.show();
    }

    /**
     * On return from notification settings, if notifications are now on and the location detail
     * dialog is still attached, it receives the flag saved by showCusNotifyDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("jobdetail","onActivity_requestCode= " + requestCode);
        if (requestCode == 4554) {
            Log.e("notify","onActivityResult");
            if (isNotificationEnable()) {
                //有此权限
                Log.e("notify","onActivityResult");

                if(locationDetailDialogFragment != null){
                    if(locationDetailDialogFragment.isAdded()){
                        locationDetailDialogFragment.setSwitch(aOrl);
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*********
     * 只是Job名称做了修改 时
    *************/
    public void trueSaveBoth(){
        // The location map is rebuilt from the shared fields; its JSON is what the write stores.
        // This path then reconciles geofences and reminders before wJobToDBBoth writes the job,
        // its entries and its templates.
        Map<String, Object> location = new HashMap<>();
        location.put("placeName", myApplication.placeName);
        location.put("range", myApplication.rangeAwareness);
        location.put("latitude", myApplication.latitude);
        location.put("longitude", myApplication.longitude);
        location.put("leave", myApplication.leave);
        location.put("arrive", myApplication.arrive);
        locationMap = GsonUtils.getInstance().toJson(location);


        Log.e("TAG","地理:" + jobLocalItem.location.get("leave").toString() + ","+ jobLocalItem.location.get("arrive").toString() + ",leave:"+ myApplication.leave + ",arrive:" + myApplication.arrive+",placeName:" + jobLocalItem.location.get("placeName").toString() +"," + myApplication.placeName + "," + myApplication.rangeAwareness + "," + jobLocalItem.location.get("range").toString());
        // A switch that was on in the stored row (non-zero) and is now 0 has its fence removed;
        // when both arrive and leave were switched off, the job's notification is cancelled as
        // well.
        if((Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0)&&myApplication.leave == 0) {
            //leave  本地删除leave
            Log.e("jobdetailgeofencing","leave_delete");
            deleteGeofence(leaveId);
            UIUtils.logEvent(this,"JOB1_C_REMIND_LEAVE_OFF");
            if((Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0) && myApplication.arrive == 0){
                getNotificationManager().cancel(notificationid);
            }

        }
        if((Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0)&&myApplication.arrive == 0) {
            //arrive  本地删除arrive
            Log.e("jobdetailgeofencing","arrive_delete");
            deleteGeofence(arriveId);
            UIUtils.logEvent(this,"JOB1_C_REMIND_ARRIVE_OFF");
            if((Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0)&&myApplication.leave == 0){
                getNotificationManager().cancel(notificationid);
            }
        }


        // p and r flag a changed place or range; a and l flag that arrive or leave was not on
        // before. A fence is added when its switch is on and it was off before or its circle
        // changed, and the "on" event is logged only when it was off before.
        boolean p = !jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName);
        boolean r = (Float.valueOf(jobLocalItem.location.get("range").toString()) != myApplication.rangeAwareness);
        boolean a = Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1;
        boolean l=Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1;
        if(myApplication.arrive == 1 && (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1 || p || r)){
            addGeoListA(arriveId);
            if(a){
                UIUtils.logEvent(this,"JOB1_C_REMIND_ARRIVE_ON");
            }
        }
        if(myApplication.leave == 1 && (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1 || p || r)){
            addGeoListL(leaveId);
            if(l){
                UIUtils.logEvent(this,"JOB1_C_REMIND_LEAVE_ON");
            }
        }
        // Logs the location being cleared when a stored place became empty.
        if(jobLocalItem.location.get("placeName").toString().length() > 0 && myApplication.placeName.length() == 0){
            UIUtils.logEvent(this,"JOB1_C_LOC_OFF");
        }


        Log.e("canremind","remindArr2= "+remindArr.size());
        // Alarms are touched only when the time or the day list changed. With canRemind, each
        // chosen day gets an alarm at notificationid + 7 plus the UIUtils.getIntRe value for that
        // day, and each day in cancelArr is cancelled; without it, all seven codes are cancelled.
        if((jobLocalItem.atTime != myApplication.atTime) || !jobLocalItem.week.equals(remindArr)) {
            Log.e("canremind","canremind= "+myApplication.canRemind);
            Log.e("canremind","remindArr= "+remindArr.size());
            int rNowInt = notificationid+7;
            if(myApplication.canRemind){
                for(int i = 0; i< remindArr.size(); i++){
                    // A day value of 11 is skipped in both loops.
                    if(remindArr.get(i)!=11){
                        Log.e("canremind","remindArr= "+String.valueOf(remindArr.get(i)));
                        int noyId = UIUtils.getIntRe(remindArr.get(i)) + rNowInt;
                        Log.e("canremind","notyId= "+noyId);
                        // getWakeUpTime gets the day index plus one, so Sunday 0 is passed as 1,
                        // in line with java.util.Calendar's day numbering.
                        setRemind(UIUtils.getWakeUpTime(remindArr.get(i)+1, myApplication.atTime), noyId);
                    }

                }

                // cancelArr is filled only by updateRemindJd, so if that never ran this loop has
                // nothing to cancel.
                for(int j = 0; j<cancelArr.size();j++){
                    if(cancelArr.get(j)!=11){
                        int cancelIds = UIUtils.getIntRe(cancelArr.get(j)) + rNowInt;
                        Log.e("canremind","cancelIds= "+cancelIds);
                        cancelRemind(cancelIds);
                    }

                }
            }else{
                for(int i = 0; i<7;i++){
                    cancelRemind(rNowInt + i);
                }
            }

        }

        wJobToDBBoth();
    }

    /**
     * Writes the job and copies the new rate into its templates but leaves entries untouched;
     * geofences and reminders are reconciled first exactly as in trueSaveBoth.
     */
    public void trueSaveOnlyTem() {
        Map<String, Object> locMap = new HashMap<>();
        locMap.put("placeName", myApplication.placeName);
        locMap.put("range", myApplication.rangeAwareness);
        locMap.put("latitude", myApplication.latitude);
        locMap.put("longitude", myApplication.longitude);
        locMap.put("leave", myApplication.leave);
        locMap.put("arrive", myApplication.arrive);
        locationMap = GsonUtils.getInstance().toJson(locMap);
        // Turned-off leave switch: remove its fence, and cancel the notification when arrive was
        // turned off too.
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
        // Re-adds the arrival fence when it is newly on or its place or range changed.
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

        // Same reminder rule as trueSaveBoth: only a changed time or day list touches alarms.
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
        // The write is last, so the fences and alarms above are in place before the screen closes.
        writeJobToDBOnlyTem();

    }

    /**
     * Writes the job and updates its entries but not its templates, after the same geofence and
     * reminder reconciliation.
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
        // Stored leave on and now off: the fence goes, and the notification too when arrive is
        // also off.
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
        // Same change flags as the other save paths: changed place, changed range, and switches
        // that were off.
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

        // Alarms change only when time or days differ from the stored row.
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
     * Writes the job row and copies the rate into its templates through wJobToDBBothRate, after
     * the same geofence and reminder steps.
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

        // Same removal rule for a switch that was on and is now off.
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
        // Flags reused by both fence additions below.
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

        // Same alarm reconciliation as the other save paths.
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
     * Writes only the job row, after the same geofence and reminder steps; saveData calls it
     * directly when no entry or template needs updating.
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
        // Leave switched off: remove its fence, and the notification when arrive is off as well.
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
        // Place or range changes force both switched-on fences to be re-added with the new circle.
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
        // Alarms are reset only when time or days changed from the stored row.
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
        // Last step: write the row and close.
        wJobToDBOnlyJob();

    }

    /**
     * Writes the job row alone, without a transaction. Errors are logged and the database still
     * closed, and the cache update and finish follow either way.
     */
    private void wJobToDBOnlyJob() {
        // A null remindArr is replaced so its JSON is "[]" rather than "null".
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String weekStr = GsonUtils.getInstance().toJson(remindArr);
        String pesStr = GsonUtils.getInstance().toJson(myApplication.getPeStatus());
        manager = DBManager.getIntance(this);
        database = manager.openDb();
        // editTime is in seconds; needSync 1 and deleted 0 are written with every save.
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
            values.put("needSync", 1);
            values.put("fireid", fireid);
            values.put("location", locationMap);
            values.put("atTime", myApplication.atTime);
            values.put("week", weekStr);
            // Updates the row whose jobId matches; a missing row updates nothing and raises no
            // error.
            database.update("job", values, "jobId = ?", new String[]{jobLocalId});

        } catch (Exception e) {
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            manager.CloseDb(database);
        }
        myApplication.setNeedUpdate(true);
        for (int i = 0; i < multiCiList.size(); i++) {
            // Only the first cached bean with this job id is updated and written back, so this
            // job's cached clock-in data carries the new settings.
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean item = new HorizonClockBean();
                item = multiCiList.get(i);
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

        finish();

    }//存储当前所设置的所有提醒时间的集合

    /**
     * 更新数据库job表及所有模板的费率
     */
    private void wJobToDBBothRate() {
        // Writes the job row and copies rate_edt into each of this job's templates in one
        // transaction; if any update throws, setTransactionSuccessful is skipped and
        // endTransaction rolls everything back.
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
        String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());
        manager = DBManager.getIntance(JobDetailActivity.this);
        database = manager.openDb();
        Calendar cal = Calendar.getInstance();
        long unixTime = cal.getTimeInMillis() / 1000;
        // The listener callbacks are empty, so the transaction behaves like a plain
        // beginTransaction.
        database.beginTransactionWithListener(new SQLiteTransactionListener() {
            // 事务开始
            @Override
            public void onBegin() {

            }

            // 事物提交
            @Override
            public void onCommit() {

            }

            // 事物回滚
            @Override
            public void onRollback() {

            }
        });
        try {
            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("jobId", jobLocalId);
            cvUpdate.put("jobName", job_name.trim());
            cvUpdate.put("rate", rate_edt);
            cvUpdate.put("type", time_round_type);
            cvUpdate.put("left", time_round_left);
            cvUpdate.put("right", time_round_right);
            cvUpdate.put("d_switch1", d_switch1);
            cvUpdate.put("h1", hr1);
            cvUpdate.put("rate11", rate1);

            cvUpdate.put("d_switch2", d_switch2);
            cvUpdate.put("h2", hr2);
            cvUpdate.put("rate22", rate2);

            cvUpdate.put("w_switch1", w_switch1);
            cvUpdate.put("wh1", whr1);
            cvUpdate.put("wrate11", wrate1);

            cvUpdate.put("w_switch2", w_switch2);
            cvUpdate.put("wh2", whr2);
            cvUpdate.put("wrate22", wrate2);
            cvUpdate.put("pps", pps);
            cvUpdate.put("pe", peStatus);


            cvUpdate.put("deleted", 0);
            cvUpdate.put("editTime", unixTime);
            cvUpdate.put("needSync", 1);
            cvUpdate.put("fireid", fireid);
            cvUpdate.put("location", locationMap);
            cvUpdate.put("atTime", myApplication.atTime);
            cvUpdate.put("week", remindArrStr);
            database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

            //同步修改所有模板的费率
            for (int i = 0; i < myTemlis.size(); i++) {
                // Templates get only the new rate, edit time and sync flag.
                ContentValues cv = new ContentValues();

                cv.put("rate", rate_edt);
                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                database.update("template", cv, "templateId=?", new String[]{myTemlis.get(i).templateId});
            }
            // Reached only when every update above succeeded.
            database.setTransactionSuccessful(); // 事务成功
        } catch (Exception e) {
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            database.endTransaction();
            manager.CloseDb(database);
        }
        // The cache update and finish run whether the transaction committed or rolled back.
        myApplication.setNeedUpdate(true);
        //update local file
        for (int i = 0; i < multiCiList.size(); i++) {
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean temp = new HorizonClockBean();
                temp = multiCiList.get(i);
                temp.jobName = job_name.trim();
                temp.jRate = rate_edt;
                temp.timeType = time_round_type;
                temp.timeLeft = time_round_left;
                temp.timeRight = time_round_right;

                temp.d_switch1 = d_switch1;
                temp.d_hour1 = hr1;
                temp.d_rate1 = rate1;

                temp.d_switch2 = d_switch2;
                temp.d_hour2 = hr2;
                temp.d_rate2 = rate2;

                temp.w_switch1 = w_switch1;
                temp.w_hour1 = whr1;
                temp.w_rate1 = wrate1;

                temp.w_switch2 = w_switch2;
                temp.w_hour2 = whr2;
                temp.w_rate2 = wrate2;

                temp.pps = pps;
                temp.pee = peStatus;

                //write to sdcard file
                String S_temp = GsonUtils.getInstance().toJson(temp);
                CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                break;
            }
        }//end 更新本地文件
        this.finish();
    }

    /**
     * 更新数据库job表及所有模板的费率
     */
    private void writeJobToDBOnlyTem() {
        // Same effect as wJobToDBBothRate: the job row plus template rates in one transaction,
        // then the cache file and finish.
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
        String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());
        manager = DBManager.getIntance(JobDetailActivity.this);
        database = manager.openDb();
        Calendar cal = Calendar.getInstance();
        long unixTime = cal.getTimeInMillis() / 1000;
        database.beginTransactionWithListener(new SQLiteTransactionListener() {
            // 事务开始
            @Override
            public void onBegin() {

            }

            // 事物提交
            @Override
            public void onCommit() {

            }

            // 事物回滚
            @Override
            public void onRollback() {

            }
        });
        try {
            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("jobId", jobLocalId);
            cvUpdate.put("jobName", job_name.trim());
            cvUpdate.put("rate", rate_edt);
            cvUpdate.put("type", time_round_type);
            cvUpdate.put("left", time_round_left);
            cvUpdate.put("right", time_round_right);
            cvUpdate.put("d_switch1", d_switch1);
            cvUpdate.put("h1", hr1);
            cvUpdate.put("rate11", rate1);

            cvUpdate.put("d_switch2", d_switch2);
            cvUpdate.put("h2", hr2);
            cvUpdate.put("rate22", rate2);

            cvUpdate.put("w_switch1", w_switch1);
            cvUpdate.put("wh1", whr1);
            cvUpdate.put("wrate11", wrate1);

            cvUpdate.put("w_switch2", w_switch2);
            cvUpdate.put("wh2", whr2);
            cvUpdate.put("wrate22", wrate2);
            cvUpdate.put("pps", pps);
            cvUpdate.put("pe", peStatus);


            cvUpdate.put("deleted", 0);
            cvUpdate.put("editTime", unixTime);
            cvUpdate.put("needSync", 1);
            cvUpdate.put("fireid", fireid);
            cvUpdate.put("location", locationMap);
            cvUpdate.put("atTime", myApplication.atTime);
            cvUpdate.put("week", remindArrStr);
            database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

            //同步修改所有模板的费率
            for (int i = 0; i < myTemlis.size(); i++) {
                ContentValues cv = new ContentValues();

                cv.put("rate", rate_edt);
                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                database.update("template", cv, "templateId=?", new String[]{myTemlis.get(i).templateId});
            }
            database.setTransactionSuccessful(); // 事务成功
        } catch (Exception e) {
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            database.endTransaction();
            manager.CloseDb(database);
        }
        myApplication.setNeedUpdate(true);
        //update local file
        for (int i = 0; i < multiCiList.size(); i++) {
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean temp = new HorizonClockBean();
                temp = multiCiList.get(i);
                temp.jobName = job_name.trim();
                temp.jRate = rate_edt;
                temp.timeType = time_round_type;
                temp.timeLeft = time_round_left;
                temp.timeRight = time_round_right;

                temp.d_switch1 = d_switch1;
                temp.d_hour1 = hr1;
                temp.d_rate1 = rate1;

                temp.d_switch2 = d_switch2;
                temp.d_hour2 = hr2;
                temp.d_rate2 = rate2;

                temp.w_switch1 = w_switch1;
                temp.w_hour1 = whr1;
                temp.w_rate1 = wrate1;

                temp.w_switch2 = w_switch2;
                temp.w_hour2 = whr2;
                temp.w_rate2 = wrate2;

                temp.pps = pps;
                temp.pee = peStatus;

                //write to sdcard file
                String S_temp = GsonUtils.getInstance().toJson(temp);
                CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                break;
            }
        }//end 更新本地文件
        this.finish();
    }

    /**
     * update the job and its entries
     */
    private void wJobToDBOnlyEntry() {
        // Anything thrown outside the inner database block, including from the file write or
        // finish, is rethrown unchanged. Exceptions from the updates themselves are already caught
        // and logged by the inner catch.
        try {
            // Writes the job row and copies rate, rounding, overtime and period settings onto each
            // of this job's entries in one transaction; templates are not touched.
            if (remindArr == null) {
                remindArr = new ArrayList<>();
            }
            String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
            String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());

            manager = DBManager.getIntance(this);
            database = manager.openDb();
            Calendar calendar = Calendar.getInstance();
            long unixTime = calendar.getTimeInMillis() / 1000;
            database.beginTransactionWithListener(new SQLiteTransactionListener() {
                // 事务开始
                @Override
                public void onBegin() {

                }

                // 事物提交
                @Override
                public void onCommit() {

                }

                // 事物回滚
                @Override
                public void onRollback() {

                }
            });
            try {
                ContentValues cvUpdate = new ContentValues();
                cvUpdate.put("jobId", jobLocalId);
                cvUpdate.put("jobName", job_name.trim());
                cvUpdate.put("rate", rate_edt);
                cvUpdate.put("type", time_round_type);
                cvUpdate.put("left", time_round_left);
                cvUpdate.put("right", time_round_right);
                cvUpdate.put("d_switch1", d_switch1);
                cvUpdate.put("h1", hr1);
                cvUpdate.put("rate11", rate1);

                cvUpdate.put("d_switch2", d_switch2);
                cvUpdate.put("h2", hr2);
                cvUpdate.put("rate22", rate2);

                cvUpdate.put("w_switch1", w_switch1);
                cvUpdate.put("wh1", whr1);
                cvUpdate.put("wrate11", wrate1);

                cvUpdate.put("w_switch2", w_switch2);
                cvUpdate.put("wh2", whr2);
                cvUpdate.put("wrate22", wrate2);
                cvUpdate.put("pps", pps);
                cvUpdate.put("pe", peStatus);


                cvUpdate.put("deleted", 0);
                cvUpdate.put("editTime", unixTime);
                cvUpdate.put("needSync", 1);
                cvUpdate.put("fireid", fireid);
                cvUpdate.put("location", locationMap);
                cvUpdate.put("atTime", myApplication.atTime);
                cvUpdate.put("week", remindArrStr);
                database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

                //同步修改所有日志条目的费率与取整设置
                for (int i = 0; i < myEntrylis.size(); i++) {
                    // Each entry takes the job's new settings in full, replacing whatever values
                    // it had.
                    ContentValues cv;
                    cv = new ContentValues();
                    cv.put("editTime", unixTime);
                    cv.put("needSync", 1);
                    cv.put("rate", rate_edt);
                    cv.put("type", time_round_type);
                    cv.put("left", time_round_left);
                    cv.put("right", time_round_right);
                    cv.put("d_switch1", d_switch1);
                    cv.put("h1", hr1);
                    cv.put("rate11", rate1);

                    cv.put("d_switch2", d_switch2);
                    cv.put("h2", hr2);
                    cv.put("rate22", rate2);

                    cv.put("w_switch1", w_switch1);
                    cv.put("wh1", whr1);
                    cv.put("wrate11", wrate1);

                    cv.put("w_switch2", w_switch2);
                    cv.put("wh2", whr2);
                    cv.put("wrate22", wrate2);
                    cv.put("pps", pps);
                    cv.put("pe", peStatus);

                    database.update("entrys", cv, "localEntryId = ?", new String[]{myEntrylis.get(i).localEntryId});
                }
                // Reached only when the job row and every entry were updated without an exception.
                database.setTransactionSuccessful(); // 事务成功
            } catch (Exception e) {
                Log.e("jobdetail", Log.getStackTraceString(e));
            } finally {
                database.endTransaction();
                manager.CloseDb(database);
            }
            myApplication.setNeedUpdate(true);
            //update local file
            for (int i = 0; i < multiCiList.size(); i++) {
                if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                    curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                    HorizonClockBean temp = new HorizonClockBean();
                    temp = multiCiList.get(i);
                    temp.jobName = job_name.trim();
                    temp.jRate = rate_edt;
                    temp.timeType = time_round_type;
                    temp.timeLeft = time_round_left;
                    temp.timeRight = time_round_right;

                    temp.d_switch1 = d_switch1;
                    temp.d_hour1 = hr1;
                    temp.d_rate1 = rate1;

                    temp.d_switch2 = d_switch2;
                    temp.d_hour2 = hr2;
                    temp.d_rate2 = rate2;

                    temp.w_switch1 = w_switch1;
                    temp.w_hour1 = whr1;
                    temp.w_rate1 = wrate1;

                    temp.w_switch2 = w_switch2;
                    temp.w_hour2 = whr2;
                    temp.w_rate2 = wrate2;

                    temp.pps = pps;
                    temp.pee = peStatus;

                    //write to sdcard file
                    String S_temp = GsonUtils.getInstance().toJson(temp);
                    CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                    break;
                }
            }//end update file

            this.finish();
        } catch (Throwable thrown) {
            throw thrown;
        }

    }

    /**
     * update the job, its entries and templates
     */
    private void wJobToDBBoth() {
        // Writes the job row, every entry's settings and every template's rate in one transaction,
        // so either all change or none do.
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
        String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());

        manager = DBManager.getIntance(this);
        database = manager.openDb();
        Calendar cal = Calendar.getInstance();
        long unixTime = cal.getTimeInMillis() / 1000;
        database.beginTransactionWithListener(new SQLiteTransactionListener() {
            // 事务开始
            @Override
            public void onBegin() {

            }

            // 事物提交
            @Override
            public void onCommit() {

            }

            // 事物回滚
            @Override
            public void onRollback() {

            }
        });
        try {

            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("jobId", jobLocalId);
            cvUpdate.put("jobName", job_name.trim());
            cvUpdate.put("rate", rate_edt);
            cvUpdate.put("type", time_round_type);
            cvUpdate.put("left", time_round_left);
            cvUpdate.put("right", time_round_right);
            cvUpdate.put("d_switch1", d_switch1);
            cvUpdate.put("h1", hr1);
            cvUpdate.put("rate11", rate1);

            cvUpdate.put("d_switch2", d_switch2);
            cvUpdate.put("h2", hr2);
            cvUpdate.put("rate22", rate2);

            cvUpdate.put("w_switch1", w_switch1);
            cvUpdate.put("wh1", whr1);
            cvUpdate.put("wrate11", wrate1);

            cvUpdate.put("w_switch2", w_switch2);
            cvUpdate.put("wh2", whr2);
            cvUpdate.put("wrate22", wrate2);
            cvUpdate.put("pps", pps);
            cvUpdate.put("pe", peStatus);


            cvUpdate.put("deleted", 0);
            cvUpdate.put("editTime", unixTime);
            cvUpdate.put("needSync", 1);
            cvUpdate.put("fireid", fireid);
            cvUpdate.put("location", locationMap);
            cvUpdate.put("atTime", myApplication.atTime);
            cvUpdate.put("week", remindArrStr);
            database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

            //同步修改所有日志条目的费率与取整设置
            for (int i = 0; i < myEntrylis.size(); i++) {
                ContentValues cv = new ContentValues();

                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                cv.put("rate", rate_edt);
                cv.put("type", time_round_type);
                cv.put("left", time_round_left);
                cv.put("right", time_round_right);
                cv.put("d_switch1", d_switch1);
                cv.put("h1", hr1);
                cv.put("rate11", rate1);

                cv.put("d_switch2", d_switch2);
                cv.put("h2", hr2);
                cv.put("rate22", rate2);

                cv.put("w_switch1", w_switch1);
                cv.put("wh1", whr1);
                cv.put("wrate11", wrate1);

                cv.put("w_switch2", w_switch2);
                cv.put("wh2", whr2);
                cv.put("wrate22", wrate2);
                cv.put("pps", pps);
                cv.put("pe", peStatus);

                database.update("entrys", cv, "localEntryId = ?", new String[]{myEntrylis.get(i).localEntryId});
            }
            //同步修改所有模板的费率
            for (int i = 0; i < myTemlis.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("rate", rate_edt);
                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                database.update("template", cv, "templateId=?", new String[]{myTemlis.get(i).templateId});
            }
            database.setTransactionSuccessful(); // 事务成功
        } catch (Exception e) {
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            database.endTransaction();
            manager.CloseDb(database);
        }
        myApplication.setNeedUpdate(true);
        //update local file
        for (int i = 0; i < multiCiList.size(); i++) {
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean temp = new HorizonClockBean();
                temp = multiCiList.get(i);
                temp.jobName = job_name.trim();
                temp.jRate = rate_edt;
                temp.timeType = time_round_type;
                temp.timeLeft = time_round_left;
                temp.timeRight = time_round_right;

                temp.d_switch1 = d_switch1;
                temp.d_hour1 = hr1;
                temp.d_rate1 = rate1;

                temp.d_switch2 = d_switch2;
                temp.d_hour2 = hr2;
                temp.d_rate2 = rate2;

                temp.w_switch1 = w_switch1;
                temp.w_hour1 = whr1;
                temp.w_rate1 = wrate1;

                temp.w_switch2 = w_switch2;
                temp.w_hour2 = whr2;
                temp.w_rate2 = wrate2;

                temp.pps = pps;
                temp.pee = peStatus;

                //write to sdcard file
                String S_temp = GsonUtils.getInstance().toJson(temp);
                CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                break;
            }
        }//end update file
        this.finish();
    }




    /**
     * Loads every cached clock-in file under multiPath into multiCiList; a null file listing
     * leaves the list empty.
     */
    private void readMultiData() {
        if (multiCiList != null) {
            multiCiList.clear();
        }
        List<File> fileList = CacheUtils.getFilesAll(multiPath);
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                HorizonClockBean horizonClockBean = new HorizonClockBean();
                horizonClockBean = readMultiFile(fileList.get(i));
                multiCiList.add(horizonClockBean);
            }
        }
    }

    /**
     * Reads one cached bean; a missing file or a read or parse error gives an empty bean instead
     * of null.
     */
    private HorizonClockBean readMultiFile(File f) {
        HorizonClockBean mHorizonClockBean = new HorizonClockBean();
        if (f.exists()) {
            try {
                Reader reader = CacheUtils.getInstance().readItems(f);//read the cached file
                if (reader != null) {
                    mHorizonClockBean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return mHorizonClockBean;
    }

    /**
     * Delegates to UIUtils with this job's id and name; the second argument is the alarm request
     * code built by the callers.
     */
    private void setRemind(long timeL, int weekStr) {
        UIUtils.setRemind(this, timeL, weekStr, jobLocalId, job_name);
    }

    /**
     * Cancels the alarm whose PendingIntent matches this one: same AlarmReceiver component, action
     * "com.tiny.AlarmNotification" and request code. Android 12 and later require a mutability
     * flag, hence FLAG_IMMUTABLE there.
     */
    private void cancelRemind(int weekStr) {
        Log.e("getRemind", "cancelRemindID= " + weekStr);
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.tiny.AlarmNotification");
        PendingIntent pi;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(this, weekStr, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(this, weekStr, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pi);
        // pi.cancel also invalidates the PendingIntent itself, not just the alarm.
        pi.cancel();
    }

    /**
     * Most rows share one tap lock: each tap removes the pending unlock and schedules a new one
     * 500 ms later, and acts only if the lock was free. Example: a tap at 0 ms runs, and a tap at
     * 300 ms is ignored and pushes the unlock to 800 ms.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.job_xbtn: //back
                // Closing by the cross discards edits; focus is cleared first so the listeners
                // restore the labels.
                if (haveFocus) {
                    rate_jd.clearFocus();
                    job_detail_edit.clearFocus();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            // Goes through the tap lock so a double tap cannot run saveData twice.
            case R.id.job_save_cabtn://save
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    saveData();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.job_detail_name_text: //edit job name

                // requestFocus fires the name focus listener, which moves the current name into
                // the hint and empties the field; flag 2 is SHOW_FORCED.
                job_detail_text.setVisibility(View.GONE);
                job_detail_edit.setVisibility(View.VISIBLE);
                job_detail_edit.setFocusable(true);
                job_detail_edit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(job_detail_edit, 2);
                break;
            // Same swap and forced keyboard for the rate editor.
            case R.id.job_detail_ra_ed_text://edit hourly rate
                rate_jd_text.setVisibility(View.GONE);
                rate_jd.setVisibility(View.VISIBLE);
                rate_jd.setFocusable(true);
                rate_jd.requestFocus();
                InputMethodManager inputManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager2.showSoftInput(rate_jd, 2);
                break;
            // The reminder picker needs notification and alarm permission: missing alarm
            // permission shows the settings guide with code 151, and missing notification
            // permission asks with 141, whose grant refreshes the labels.
            case R.id.jb_reminder://reminder
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    this.myApplication.setJObDetailActivity(true);
                    this.myApplication.setNewJobActivity(false);
                    if (checkNotificationPermission()) {/**notification permission*/
                        if (UIUtils.checkAlarmPermission(this)) {/**alarm permission*/
                            initRemindDialog();
                        } else {
                            showPermissionDialog(151);
                        }
                    } else {
                        ActivityCompat.requestPermissions(JobDetailActivity.this, Constant.NOTIFICATION, 141);
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.time_round_job_d://time rounding
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    this.myApplication.setNewJobActivity(false);
                    this.myApplication.setJObDetailActivity(true);
                    initDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // With location and notification permission and a place already set, shows the place
            // detail dialog; in every other case shows the setup dialog.
            case R.id.location://location
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    UIUtils.logEvent(this, "JOB1_C_LOC");
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    this.myApplication.setJObDetailActivity(true);
                    this.myApplication.setNewJobActivity(false);
                    if (checkPermission()) {
                        if (checkNotificationPermission()) {
                            if (this.myApplication.placeName.length() > 0) {//a place is already set
                                setJdLcationDeDialog();
                            } else {
                                setLcationNPDialog();
                            }
                        } else {
                            setLcationNPDialog();
                        }
                    } else {
                        setLcationNPDialog();
                    }
                }

                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.daily_overtime_jd://daily overtime
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm4.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    this.myApplication.setNewJobActivity(false);
                    this.myApplication.setJObDetailActivity(true);
                    initDailyDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.weekly_overtime_jd: //weekly overtime
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm6 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm6.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    this.myApplication.setNewJobActivity(false);
                    this.myApplication.setJObDetailActivity(true);
                    initWeekDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.pay_period_schedule_jd:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm5 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm5.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    this.myApplication.setNewJobActivity(false);
                    this.myApplication.setJObDetailActivity(true);
                    initPpsDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.period_ends_jd://period end picker, depends on the pay period schedule
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm7 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm7.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    this.myApplication.setNewJobActivity(false);
                    this.myApplication.setJObDetailActivity(true);
                    // Each schedule 0 to 4 has its own picker; any other value opens nothing.
                    if (this.myApplication.getpositionPps() == 0) {
                        initPeDialog();
                    } else if (this.myApplication.getpositionPps() == 1) {
                        initPe1Dialog();
                    } else if (this.myApplication.getpositionPps() == 2) {
                        initPe2Dialog();
                    } else if (this.myApplication.getpositionPps() == 3) {
                        initPe3Dialog();
                    } else if (this.myApplication.getpositionPps() == 4) {
                        initPe4Dialog();
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Makes this job the only stored selection and closes without saving edits; needUpdate
            // makes onDestroy post the sticky refresh.
            case R.id.job_detail_switch://switch to this job
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    this.myApplication.setNeedUpdate(true);
                    this.myApplication.isSwitchJob = true;
                    if (listChooseIdList == null) {
                        listChooseIdList = new ArrayList<>();
                    }
                    listChooseIdList.clear();
                    listChooseIdList.add(jobLocalId);
                    SPUtils.put(this, "ovclickids", GsonUtils.getInstance().toJson(listChooseIdList));
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Delete asks for confirmation first; only the confirmed path does the work.
            case R.id.job_detail_delete://delete
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm9 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm9.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // light_dark 1 forces the light dialog, 2 the dark one, and 0 follows the
                    // system night mode. With any other light_dark value, no dialog is shown.
                    if (this.myApplication.light_dark == 1) {//light theme
                        SureDelete();
                    } else if (this.myApplication.light_dark == 2) {
                        showDarkDeleteDialog();
                    } else if (this.myApplication.light_dark == 0) {
                        // In follow-system mode, an undefined night mode falls to the default
                        // label and gets the light dialog.
                        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                            default:
                            case Configuration.UI_MODE_NIGHT_NO:
                                SureDelete();
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                showDarkDeleteDialog();
                                break;
                        }
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            // Taps on empty space end editing and hide the keyboard.
            case R.id.job_detail_all:
                if (haveFocus) {
                    rate_jd.clearFocus();
                    job_detail_edit.clearFocus();
                }
                /**hide the keyboard*/
                InputMethodManager imm8 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm8.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the shared app-wide settings this screen loaded, so the next screen that reads them
     * finds defaults rather than this job's values. It then dismisses any attached dialog
     * fragments and posts a sticky MainRefresh when needUpdate was set.
     */
    @Override
    protected void onDestroy() {
        // Removes any top-window message still showing.
        TopWindowUtils.dismiss();
        //reset the shared template state
        myApplication.click_sun = false;
        myApplication.click_mon = false;
        myApplication.click_tue = false;
        myApplication.click_wed = false;
        myApplication.click_thu = false;
        myApplication.click_fri = false;
        myApplication.click_sat = false;
        myApplication.atTime = 0L;
        myApplication.canRemind = false;
        context = null;
        if (myApplication.getPeStatus() != null) {
            myApplication.getPeStatus().clear();
        }
        // Period, schedule and rounding fields return to their zero positions, with a 1-minute
        // step.
        myApplication.setpositionPe(0);
        myApplication.setpositionPps(0);
        myApplication.setTimeType(0);
        myApplication.setTimeL(1);
        myApplication.setTimeRRPo(0);
        myApplication.setTimeRLPo(0);

        // Overtime tiers go back to off, with the app defaults captured earlier.
        myApplication.setDswitch1(0);
        myApplication.setDrate1(dov1);
        myApplication.setHour1(day_totalTime);
        myApplication.setDswitch2(0);
        myApplication.setDrate2(dov2);
        myApplication.setHour2(day_totalTime);
        myApplication.setWswitch1(0);
        myApplication.setWrate1(dov1);
        myApplication.setwHour1(week_totalTime);
        myApplication.setWswitch2(0);
        myApplication.setWrate2(dov2);
        myApplication.setwHour2(week_totalTime);
        myApplication.setTimeP_date5("");
        myApplication.setTimeP_year5(0);
        myApplication.setTimeP_month5(0);
        myApplication.setTimeP_day5(0);
        myApplication.setPe1_mDate(null);
        myApplication.setTimeP_date6("");
        myApplication.setTimeP_year6(0);
        myApplication.setTimeP_month6(0);
        myApplication.setTimeP_day6(0);
        myApplication.setPe4_mDate(null);

        // dismissAllowingStateLoss is used because state may already be saved by the time
        // onDestroy runs.
        if (locationDialogFragment != null && locationDialogFragment.isAdded()) {
            locationDialogFragment.dismissAllowingStateLoss();
        }
        if (locationDetailDialogFragment != null && locationDetailDialogFragment.isAdded()) {
            locationDetailDialogFragment.dismissAllowingStateLoss();
        }
        if (clearAddressDialogFragment != null && clearAddressDialogFragment.isAdded()) {
            clearAddressDialogFragment.dismissAllowingStateLoss();
        }
        if (clearRemindDialogFragment != null && clearRemindDialogFragment.isAdded()) {
            clearRemindDialogFragment.dismissAllowingStateLoss();
        }
        if (relativeTemDialogFragment != null && relativeTemDialogFragment.isAdded()) {
            relativeTemDialogFragment.dismissAllowingStateLoss();
        }
        // Sticky, so the refresh is still delivered to a subscriber that registers after this
        // post.
        if (myApplication.getNeedUpdate()) {
            EventBus.getDefault().postSticky(new MainRefresh(true));
        }
        super.onDestroy();
    }


    /**
     * Marks the job, its entries and its templates as deleted, then clears the job id from the stored selections.
     */
    private class DeleteRunnable implements Runnable {
        /**
         * Uses the database that deleteJob opened. All three updates share one transaction, so an
         * exception rolls them all back; the preference cleanup and the finish message follow
         * either way.
         */
        @Override
        public void run() {
            // The listener only logs commit and rollback.
            database.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onCommit() {
                    Log.e("jondetail \u6279\u91cf\u5220\u9664", "commit successful");
                }

                @Override
                public void onRollback() {
                    Log.e("jondetail \u6279\u91cf\u5220\u9664", "rollback");
                }
            });
            try {
                // remindArr is emptied so the job's week is stored as "[]", together with atTime
                // 0.
                if (remindArr == null) {
                    remindArr = new ArrayList<>();
                } else {
                    remindArr.clear();
                }

                String jsonRemind = GsonUtils.getInstance().toJson(remindArr);
                long editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                ContentValues cv = new ContentValues();
                cv.put("deleted", 1);
                cv.put("editTime", editTime);
                cv.put("needSync", 1);

                ContentValues cv1 = new ContentValues();
                cv1.put("deleted", 1);
                cv1.put("editTime", editTime);
                cv1.put("needSync", 1);
                cv1.put("atTime", 0);
                cv1.put("week", jsonRemind);

                /* mark the job's entries deleted */
                database.update("entrys", cv, "localJobId = ?", new String[]{jobLocalId});

                /* mark the job deleted */
                database.update("job", cv1, "jobId = ?", new String[]{jobLocalId});
                /* mark the job's templates deleted */
                database.update("template", cv, "jobId = ?", new String[]{jobLocalId});
                // Commits only if all three updates ran.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("JobDetailActivity", Log.getStackTraceString(e));
            } finally {
                database.endTransaction();
                manager.CloseDb(database);
            }
            /*
             * The deleted job was the one being clocked: clear the current job id
             */
            if (jobLocalId.equals(currentClockId)) {
                // editor is the inherited preferences editor; commit writes synchronously on this
                // worker thread.
                editor.putString("currentJobId", "");
                editor.commit();
            }
            /*
             * The deleted job was the selected one: clear the selection
             */
            if (jobLocalId.equals(lischooseid)) {
                editor.putString("ovclickid", "");
                editor.commit();
            }
            /**
             * Remove the job id from the stored id list
             */
            if (listChooseIdList == null) {
                listChooseIdList = new ArrayList<>();
            }
            // An iterator allows removing matching ids during the walk; ["a", "b"] with "a"
            // deleted leaves ["b"].
            for (final Iterator iterator = listChooseIdList.iterator(); iterator.hasNext(); ) {
                String id = (String) iterator.next();
                if (id.equals(jobLocalId)) {
                    iterator.remove();
                }
            }

            Log.e("TAG", "\u5220\u9664\u540e:" + listChooseIdList);
            // The pruned list is written back even when nothing was removed.
            editor.putString("ovclickids", GsonUtils.getInstance().toJson(listChooseIdList));
            editor.commit();
            // Hands control back to mhandler, which removes the cache file and finishes on the
            // handler's thread.
            mhandler.sendEmptyMessage(database_updata);
        }
    }}
