/*
 * Builds and saves a new job record. onCreate inflates a light and a dark layout and keeps the one
 * that matches the theme setting. It then binds the views, wires the click and focus listeners,
 * and starts a background query that loads the existing job names. Most settings (rounding,
 * overtime, pay period, period end, location, reminder) are not held here: dialogs write them into
 * the shared myApplication object, and this screen only shows labels for them. The save button
 * checks the name against the loaded list and copies a snapshot of the shared settings into
 * fields. It registers geofences and weekly reminders, then inserts one row into the "job" table.
 * onDestroy puts the shared settings back to their defaults, because myApplication outlives this
 * screen.
 */
package com.evvovo.tinyhours.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.LocationPermissionUpdate;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.ClearAddressDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClearRemindDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDialogFragment;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.MoneyTextWatcher;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One onClick switch handles every tappable row. The EasyPermissions callbacks receive the runtime
 * permission results that onRequestPermissionsResult forwards. The ButterKnife fields below are
 * filled only when initBlackView calls ButterKnife.bind, which it does for light_dark values 0, 1
 * and 2.
 */
public class NewJobActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * show_more toggles the extra settings section (layout_visible_change); its label text is
     * show_more_changed.
     */
    @BindView(R.id.show_more)
    RelativeLayout show_more;
    @BindView(R.id.save_button)
    RelativeLayout save_button;
    @BindView(R.id.time_round)
    RelativeLayout time_round;
    @BindView(R.id.daily_overtime)
    RelativeLayout daily_overtime;
    @BindView(R.id.pay_period_schedule)
    RelativeLayout pay_period_schedule;
    /**
     * The period_ends row opens one of five end-date dialogs, chosen by the pps position in
     * onClick. Its two text lines come from getJiesuanText and getJiesuanDate.
     */
    @BindView(R.id.period_ends)
    RelativeLayout period_ends;
    @BindView(R.id.period_ends_text)
    TextView period_ends_text;
    @BindView(R.id.period_ends_date)
    TextView period_ends_date;
    @BindView(R.id.cancel_button)
    RelativeLayout cancel_button;
    @BindView(R.id.show_more_change)
    TextView show_more_changed;
    @BindView(R.id.location_value_nj)
    TextView location_value_jd;
    @BindView(R.id.weekly_overtime)
    RelativeLayout weekly_overtime;
    /**
     * rate_edit_text is the TextView that normally shows the rate as currency plus amount. Tapping
     * it hides it and shows the rate_edit EditText below. When focus leaves the editor, its
     * listener copies the value back here.
     */
    @BindView(R.id.rate_edit_text)
    TextView rate_edit_text;
    @BindView(R.id.rate_edit)
    EditText rate_edit;
    /**
     * Uses the same display and editor pair as the rate: job_name_text shows the name, and
     * job_name_edit is swapped in when the text is tapped. The save path reads the name from
     * job_name_edit even while it is hidden.
     */
    @BindView(R.id.job_name_text)
    TextView job_name_text;
    @BindView(R.id.job_name_edit)
    EditText job_name_edit;
    @BindView(R.id.nj_reminder)
    RelativeLayout nj_reminder;
    @BindView(R.id.remind_value_nj)
    TextView remind_value_nj;
    @BindView(R.id.nj_location)
    RelativeLayout nj_location;
    @BindView(R.id.nj_all_layout)
    LinearLayout nj_all_layout;
    @BindView(R.id.time_round_value)
    TextView time_round_value;
    /**
     * The field name differs from the view id. This row shows the pay period schedule label
     * written by updatePps and initData.
     */
    @BindView(R.id.pay_period_schedule_value)
    TextView pps_value;
    @BindView(R.id.daily_overtime_value)
    TextView daily_overtime_value;
    @BindView(R.id.weekly_overtime_value)
    TextView weekly_overtime_value;
    /**
     * Hidden by default in practice. The show_more case in onClick switches it between VISIBLE and
     * GONE, and isShowLess tracks which state is on screen.
     */
    @BindView(R.id.visible_change_layout)
    LinearLayout layout_visible_change;

    /**
     * True while the extra section is shown, so the next show_more tap hides it.
     */
    private boolean isShowLess = false;
    /**
     * Prefix for the displayed rate. getLocalPreferSucess replaces it with the currency from
     * myApplication, and both focus-loss paths of rate_edit use it.
     */
    private String currencyStr = "$";
    /**
     * Set to true by either edit field's focus listener when it gains focus, and back to false
     * when it loses focus. Click handlers check it before calling clearFocus. Clearing focus makes
     * the listener copy the edited text back into its TextView.
     */
    private boolean haveFocus = false;
    private String userIds = "";
    /**
     * job_name, rate_edt, uuid and curtime are filled in the save path just before addLocalToData.
     * addLocalToData, getGeofencePendingIntent and setRemind read them, so they must be set before
     * any of those calls.
     */
    private String job_name;
    private double rate_edt;
    private String uuid = "";
    /**
     * Seconds since the epoch, taken once per save. It is written to both editTime and createTime,
     * so a new row has equal values.
     */
    private long curtime = 0;
    /**
     * Opened in initData and closed by GetDataRunnable once the name query is done. addLocalToData
     * reopens it through the manager before inserting.
     */
    private SQLiteDatabase database;
    /**
     * Names of non-deleted jobs. GetDataRunnable fills the list on a ThreadManager thread and
     * checkJobName reads it on the UI thread. Until the query finishes the list may be empty, and
     * then any name passes the duplicate check.
     */
    private List<String> jobNameLis = new ArrayList<>();
    /**
     * True between onResume and onPause. The save path shows its TopWindowUtils messages only
     * while this is true, so no top-window message appears while the screen is in the background.
     */
    private boolean isRunning = false;


    /**
     * These fields hold the snapshot of rounding, overtime and pay period settings that the save
     * path copies from myApplication. addLocalToData writes them as columns.
     */
    private int time_round_type, time_round_left, time_round_right, d_switch1, d_switch2;
    private int w_switch1, w_switch2, pps;
    /**
     * Default daily and weekly hour totals from myApplication. getLocalPreferSucess uses them to
     * seed all four overtime hour thresholds, and onDestroy uses them to restore the thresholds.
     */
    private float day_totalTime = 0, week_totalTime = 0;
    private double hr1, rate1, hr2, rate2, whr1, wrate1, whr2, wrate2;
    /**
     * dov1 and dov2 are the default first and second overtime rates. Both the daily and the weekly
     * overtime settings are seeded and reset from them.
     */
    private double dov1 = 0;
    private double dov2 = 0;
    private GetDataRunnable getDataRunnable;
    /**
     * Debounce flag. An accepted click sets it to true, and mhandler sets it back to false when
     * the delayed duodianm message runs.
     */
    private boolean duodianC = false;

    private DBManager manager;
    /**
     * Message code for the debounce reset. It is only used with mhandler's removeMessages,
     * sendEmptyMessageDelayed and handleMessage.
     */
    private static final int duodianm = 12021;
    private ClearAddressDialogFragment clearAddressDialogFragment;
    private ClearRemindDialogFragment clearRemindDialogFragment;
    private LocationDialogFragment locationDialogFragment;
    private LocationDetailDialogFragment locationDetailDialogFragment;
    /**
     * JSON of the place name, range, latitude, longitude, leave and arrive values. The save path
     * builds it and addLocalToData stores it in the "location" column.
     */
    private String locationMap = "";
    private GeofencingClient geofencingClient;
    /**
     * Holds the last PendingIntent built by getGeofencePendingIntent. The save path rebuilds it
     * each time, and the log line prints the previous value.
     */
    private PendingIntent geofencePendingIntent;
    /**
     * Starts at 105; the save path replaces it with UIUtils.getReminderId(uuid). It is the request
     * code of the geofence PendingIntent and the base for reminder ids.
     */
    private int notificationid = 105;
    private String listchooseid;

    /**
     * Weekday indices of the chosen reminder days, with 0 for Sunday up to 6 for Saturday, in that
     * order. updateRemind rebuilds the list. addLocalToData stores it as JSON in the "week"
     * column, and the save path schedules one reminder per entry.
     */
    private List<Long> remindArr = new ArrayList<>();
    private customDialog customLocDialog2;
    private deleteDialog deleteDialog;
    private customDialog notifyDialog;
    private static final int update = 2211;
    /**
     * Request code for the notification settings screen opened by goToNotificationSettings.
     * onActivityResult matches on it.
     */
    private static final int notification_code = 4554;


    /**
     * Fetched lazily by the four dialog helper methods, which all share it.
     */
    private FragmentManager mFragmentManager;
    /**
     * Both layouts are inflated in onCreate. initBlackView sets one of them as the content view.
     */
    private View layoutWhite;
    private View layoutDark;

    /**
     * Parsed from the "ovclickids" preference on each onResume. If it is empty when a job is
     * saved, the new job's id is added to it and written back.
     */
    private List<String> listChooseIdList = new ArrayList<>();
    /**
     * A Handler built without a Looper uses the Looper of the thread that creates it. This field
     * is set while the activity is constructed on the main thread, so the debounce reset runs on
     * the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == duodianm) {
                // Removes any other queued reset before clearing the flag, so only one reset takes
                // effect.
                removeMessages(duodianm);
                duodianC = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Both layouts must be inflated before initBlackView chooses and binds one.
        // initListener and initData must come after the bind, because they use the bound views.
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_new_job, null);
        layoutDark = inflater.inflate(R.layout.activity_new_job_dark, null);
        initBlackView();

        // The alarm permission result is only logged here. light and dark check it again when they
        // set the reminder row.
        boolean alarmEnabled = UIUtils.checkAlarmPermission(this);
        Log.e("TAG","闹钟:" + alarmEnabled);

        //初始化定位
        myApplication.placeName = "";
        // Resets the shared location state so a new job starts with no place and with arrive and
        // leave turned off. Values left over from a previous screen would otherwise show up and be
        // saved.
        myApplication.arrive = 0;
        myApplication.leave = 0;
        myApplication.latitude = 0;
        myApplication.longitude = 0;
        // 0.5f is the default range in km; setCircularRegion gets it * 1000, in metres.
        myApplication.rangeAwareness = 0.5f;
        initListener();
        initData();
    }

    /**
     * Opens the system screen where the user allows exact alarms. Both permission dialogs call it
     * for request code 151.
     */
    public static void openAlarmPage(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        context.startActivity(intent);
    }

    /**
     * light_dark comes from preferences. 1 chooses the light layout and 2 the dark one. 0 follows
     * the system night mode: YES gives dark, and every other value, UNDEFINED included through the
     * default label, gives light. Any other stored value sets no content view and binds no views.
     */
    private void initBlackView() {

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

            // Masking keeps only the night-mode bits of uiMode, so the switch can compare them
            // with the UI_MODE_NIGHT constants.
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:

                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }

                    break;

                default:
                case Configuration.UI_MODE_NIGHT_NO:

                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }

                    break;
            }
        }

    }

    public void initData() {

        // With the first schedule (position 0) selected, the period-end row is seeded with today's
        // weekday, for example "Every Friday", and "Next on" today's date. Other positions keep
        // whatever the shared object already holds.
        if (myApplication.getpositionPps() == 0) {
            pps_value.setText("Weekly");
            Calendar curRoughly = Calendar.getInstance();
            // The millisecond time is divided by 1000 because timeStampToString is given seconds
            // as a string here and in updatePe.
            String nextOn = UIUtils.timeStampToString("" + curRoughly.getTimeInMillis() / 1000, "MMM dd, yyyy");
            String weekRoughly = UIUtils.getWeek(curRoughly.getTime());
            myApplication.setJiesuanText("Every " + weekRoughly);
            myApplication.setJiesuanDate("Next on " + nextOn);
            updateJiesuanType();
        }
        // The display fields are reset before the MoneyTextWatcher is attached. Because of this
        // order, writing "0.00" into rate_edit happens before the watcher exists and does not pass
        // through it.
        getLocalPreferSucess();
        rate_edit.addTextChangedListener(new MoneyTextWatcher(rate_edit));
        manager = DBManager.getIntance(NewJobActivity.this);
        // The database opened here is the one GetDataRunnable queries and then closes on its
        // worker thread.
        database = manager.openDb();
        getDataRunnable = new GetDataRunnable();
        ThreadManager.getInstance().exeute(getDataRunnable);

    }

    /**
     * Shows "Not Set" in the theme's normal text color. When light_dark is 0 and the night mode is
     * UNDEFINED, the text changes but the color stays as it was.
     */
    public void updateLoc() {
        location_value_jd.setText("Not Set");
        if (myApplication.light_dark == 1) {
            location_value_jd.setTextColor(getResources().getColor(R.color.black));

        } else if (myApplication.light_dark == 2) {
            location_value_jd.setTextColor(getResources().getColor(R.color.hui2));

        } else if (myApplication.light_dark == 0) {

            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    location_value_jd.setTextColor(getResources().getColor(R.color.hui2));
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    location_value_jd.setTextColor(getResources().getColor(R.color.black));
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Permission state is checked on every resume, because the user may have changed it in
        // system settings while away.
        super.onResume();
        checkNotificationPermission();
        isRunning = true;
        userIds = preferences.getString("userId", "");
        // These values are read again on every resume so that changes made by other screens are
        // picked up.
        listchooseid = preferences.getString("ovclickid", "");
        // Gson returns null when the stored string is empty, as it is before the key is first
        // written. The null check below then supplies an empty list.
        listChooseIdList = GsonUtils.getInstance().fromJson(preferences.getString("ovclickids", ""), new TypeToken<List<String>>() {
        }.getType());
        if (listChooseIdList == null) {
            listChooseIdList = new ArrayList<>();
        }
        // Refreshes the location and reminder rows with the current permission state and the theme
        // colors.
        initDLView();

    }

    private boolean enableNotification = true;

    /**
     * Chooses light or dark row styling with the same rule as initBlackView, except that an
     * UNDEFINED night mode here updates nothing.
     */
    private void initDLView() {
        if (myApplication.light_dark == 1) {
            light();
        } else if (myApplication.light_dark == 2) {
            dark();
        } else if (myApplication.light_dark == 0) {

            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    dark();
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    light();
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    private void light() {
        // The location row shows the place name only when location and notification permissions
        // are both granted and a place has been chosen. When fromMapActivity is set, the flag is
        // cleared first and the detail dialog opens once, so returning from the map leads straight
        // to the place details. Without the permissions the row reads "Enable" in the accent
        // color.
        if (checkPermission() && checkNotificationPermission()) {
            if (myApplication.placeName.length() > 0) {
                location_value_jd.setText(myApplication.placeName);
                if (myApplication.fromMapActivity) {
                    myApplication.fromMapActivity = false;
                    setNjLcationDeDialog();
                }
            } else {
                location_value_jd.setText("Not Set");
                location_value_jd.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            location_value_jd.setText("Enable");
            location_value_jd.setTextColor(getResources().getColor(R.color.ov_time_color));

        }
        // The reminder row reads "Not Set" when notifications and exact alarms are both allowed,
        // and "Enable" in the accent color otherwise. It is set on every resume.
        if (checkNotificationPermission() && UIUtils.checkAlarmPermission(this)) {
            remind_value_nj.setText("Not Set");
            remind_value_nj.setTextColor(getResources().getColor(R.color.black));

        } else {
            remind_value_nj.setText("Enable");
            remind_value_nj.setTextColor(getResources().getColor(R.color.ov_time_color));

        }
    }

    private void dark() {

        // Same rules as light, using the dark palette: hui2 for normal text and lan28 for the
        // accent.
        if (checkPermission() && checkNotificationPermission()) {
            if (myApplication.placeName.length() > 0) {
                location_value_jd.setText(myApplication.placeName);
                if (myApplication.fromMapActivity) {
                    myApplication.fromMapActivity = false;
                    setNjLcationDeDialog();
                }
            } else {
                location_value_jd.setText("Not Set");
                location_value_jd.setTextColor(getResources().getColor(R.color.hui2));
            }
        } else {
            location_value_jd.setText("Enable");
            location_value_jd.setTextColor(getResources().getColor(R.color.lan28));

        }
        if (checkNotificationPermission() && UIUtils.checkAlarmPermission(this)) {
            remind_value_nj.setText("Not Set");
            remind_value_nj.setTextColor(getResources().getColor(R.color.hui2));

        } else {
            remind_value_nj.setText("Enable");
            remind_value_nj.setTextColor(getResources().getColor(R.color.lan28));

        }
    }

    @Override
    public void onPause() {
        // isRunning is cleared before super.onPause, so a save handled during pause shows no
        // top-window message.
        isRunning = false;
        super.onPause();
    }

    public void updateRemind() {
        // The label starts with a time of day: UIUtils.getDayStart of the current time, in
        // seconds, plus myApplication.atTime, formatted as "hh:mm a".
        Calendar cal = Calendar.getInstance();
        long daystart = UIUtils.getDayStart(cal.getTimeInMillis() / 1000);
        long time = daystart + myApplication.atTime;
        String ss = UIUtils.timeStampToStringAM("" + time, "hh:mm a");
        // remindArr is cleared on both branches, so it always matches the current day flags. With
        // reminders off it ends up empty, and the save path then schedules nothing.
        if (!myApplication.canRemind) {
            remind_value_nj.setText("Not Set");
            remindArr.clear();
        } else {
            remindArr.clear();
            // Day names follow a comma in Sunday-first order. For example, with Monday and Friday
            // selected the label ends in ",Mon Fri " and remindArr becomes [1, 5].
            ss = ss + ",";
            if (myApplication.click_sun) {
                ss += "Sun ";
                remindArr.add(0L);
            }
            if (myApplication.click_mon) {
                ss += "Mon ";
                remindArr.add(1L);
            }
            if (myApplication.click_tue) {
                ss += "Tue ";
                remindArr.add(2L);
            }
            if (myApplication.click_wed) {
                ss += "Wed ";
                remindArr.add(3L);
            }
            if (myApplication.click_thu) {
                ss += "Thu ";
                remindArr.add(4L);
            }
            if (myApplication.click_fri) {
                ss += "Fri ";
                remindArr.add(5L);
            }
            if (myApplication.click_sat) {
                ss += "Sat";
                remindArr.add(6L);
            }
            remind_value_nj.setText(ss);
        }
    }


    private void getLocalPreferSucess() {
        // Loads the user's default currency, hour totals and overtime rates. It then seeds the
        // shared daily and weekly overtime settings so their dialogs open on those defaults.
        currencyStr = myApplication.getCurrencyString();
        day_totalTime = myApplication.getdayTotalTime();
        week_totalTime = myApplication.getweekTotalTime();
        dov1 = myApplication.getOv1Str();
        dov2 = myApplication.getOv2Str();
        // Both daily thresholds get the same daily total and both weekly thresholds the same
        // weekly total. dov1 goes to each first rate and dov2 to each second rate.
        myApplication.setHour1(day_totalTime);
        myApplication.setHour2(day_totalTime);
        myApplication.setwHour1(week_totalTime);
        myApplication.setwHour2(week_totalTime);
        myApplication.setDrate1(dov1);
        myApplication.setDrate2(dov2);
        myApplication.setWrate1(dov1);
        myApplication.setWrate2(dov2);
        // Resets both edit pairs to display mode: the TextViews are visible, the editors are gone
        // and have no focus, and the rate shows currency plus "0.00".
        rate_edit_text.setText(currencyStr + "0.00");
        rate_edit_text.setVisibility(View.VISIBLE);
        rate_edit.setText("0.00");
        rate_edit.setVisibility(View.GONE);
        rate_edit.setHint("0.00");
        rate_edit.clearFocus();

        job_name_text.setVisibility(View.VISIBLE);
        job_name_edit.setVisibility(View.GONE);
        job_name_edit.clearFocus();

    }

    @Override
    protected void onDestroy() {

        // myApplication outlives this activity, so every shared setting this screen or its dialogs
        // may have changed is put back to its default here. The next job screen then starts clean.
        myApplication.click_sun = false;
        myApplication.click_mon = false;
        myApplication.click_tue = false;
        myApplication.click_wed = false;
        myApplication.click_thu = false;
        myApplication.click_fri = false;
        myApplication.click_sat = false;
        myApplication.atTime = 0L;
        myApplication.canRemind = false;

        // getPeStatus may return null, so the list is cleared only when it exists. updatePps
        // depends on this list being empty to recompute it.
        if (myApplication.getPeStatus() != null) {
            myApplication.getPeStatus().clear();
        }


        myApplication.setpositionPe(0);
        myApplication.setpositionPps(0);
        myApplication.setTimeType(0);
        // The rounding left value goes back to 1, while the other rounding and switch values go
        // back to 0.
        myApplication.setTimeL(1);
        myApplication.setTimeRRPo(0);
        myApplication.setTimeRLPo(0);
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


        // Clears the date, year, month and day values and the stored dates used by the position 1
        // and position 4 period-end dialogs.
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

        // dismissAllowingStateLoss is used because the activity's state may already be saved at
        // this point. A plain dismiss would then throw IllegalStateException.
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

        // needUpdate is set by addLocalToData. Posting the refresh as sticky lets a subscriber
        // that registers later still receive it.
        if (myApplication.getNeedUpdate()) {
            EventBus.getDefault().postSticky(new MainRefresh(true));
        }

        super.onDestroy();
    }

    public void initListener() {
        nj_reminder.setOnClickListener(this);
        // The geofencing client is created here, before any click can reach the save path, which
        // uses it.
        geofencingClient = LocationServices.getGeofencingClient(this);
        nj_location.setOnClickListener(this);
        nj_all_layout.setOnClickListener(this);
        save_button.setOnClickListener(this);
        show_more.setOnClickListener(this);
        time_round.setOnClickListener(this);
        daily_overtime.setOnClickListener(this);
        pay_period_schedule.setOnClickListener(this);
        period_ends.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        weekly_overtime.setOnClickListener(this);
        rate_edit_text.setOnClickListener(this);
        job_name_text.setOnClickListener(this);
        // Tap-to-edit for the rate. On focus the current text moves into the hint and the field is
        // emptied so typing starts fresh. On blur the TextView returns, showing the typed value,
        // or, if nothing was typed, the old value is put back from the hint. For example, with
        // "12.50" the hint becomes 12.50; leaving without typing shows "$12.50" and restores
        // "12.50" in the editor.
        rate_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "hasFocus = " + hasFocus);
                    haveFocus = true;
                    rate_edit.setHint(rate_edit.getText().toString());
                    rate_edit.setText("");
                } else {
                    Log.e("onFocusChange", "hasFocus lost = " + hasFocus);
                    rate_edit_text.setVisibility(View.VISIBLE);
                    rate_edit.setVisibility(View.GONE);
                    if (rate_edit.getText().length() != 0) {
                        rate_edit_text.setText(currencyStr + rate_edit.getText().toString());
                    } else {
                        rate_edit_text.setText(currencyStr + rate_edit.getHint());
                        rate_edit.setText(rate_edit.getHint());
                    }
                    haveFocus = false;
                }
            }
        });

        // Same tap-to-edit pattern for the name. The text restored from the hint on blur is what
        // the save path later reads from job_name_edit. Each focus gain also logs an analytics
        // event.
        job_name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UIUtils.logEvent(NewJobActivity.this, "JOB1_A_NEW_NAME");
                    haveFocus = true;
                    job_name_edit.setHint(job_name_edit.getText().toString());
                    job_name_edit.setText("");
                } else {
                    job_name_text.setVisibility(View.VISIBLE);
                    job_name_edit.setVisibility(View.GONE);
                    if (job_name_edit.getText().length() != 0) {
                        job_name_text.setText(job_name_edit.getText().toString());
                    } else {
                        job_name_text.setText(job_name_edit.getHint());
                        job_name_edit.setText(job_name_edit.getHint());
                    }
                    haveFocus = false;
                }
            }
        });
    }

    // 按类型更新取整方式的显示文字
    public void updateTimeRound() {
        // Builds the rounding label from four shared values. TimeRRPo 0 means "No Rounding"; 1, 2
        // and 3 mean down, nearest and up. TimeType 0 applies to "Durations" and 1 to "Start &
        // end". TimeRLPo 0 to 5 picks 1, 5, 10, 15, 30 or 60 minutes. For example, hrs_zhidu 0,
        // type 1, left 3 and right 2 gives "Start & end to nearest 15 mins". A combination that
        // matches no branch leaves the previous text.
        if (myApplication.getTimeRRPo() == 0) {
            time_round_value.setText("No Rounding");
        }
        // hrs_zhidu 0 chooses minute wording. Any other value chooses the decimal-hour wording in
        // the else branch.
        if (myApplication.hrs_zhidu == 0) {
            if (myApplication.getTimeType() == 0) {
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 5 mins");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 15 mins");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 1 hour");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 5 mins");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 15 mins");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 1 hour");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 5 mins");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 15 mins");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 1 hour");
                }

            }
            if (myApplication.getTimeType() == 1) {
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 5 mins");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 15 mins");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 1 hour");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 5 mins");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 15 mins");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 1 hour");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 5 mins");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 15 mins");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 1 hour");
                }
            }
        } else {
            // The decimal labels are the same minute steps divided by 60 and rounded to two
            // places: 1 min becomes 0.02hrs, 5 becomes 0.08, 10 becomes 0.17, 15 becomes 0.25 and
            // 30 becomes 0.5.
            if (myApplication.getTimeType() == 0) {
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 0.08hrs");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 0.25hrs");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Durations down to 1hr");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 0.08hrs");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 0.25hrs");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Durations to nearest 1hr");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 0.08hrs");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 0.25hrs");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Durations up to 1hr");
                }

            }
            if (myApplication.getTimeType() == 1) {
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 0.08hrs");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 0.25hrs");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 1) {
                    time_round_value.setText("Start & end down to 1hr");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 0.08hrs");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 0.25hrs");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 2) {
                    time_round_value.setText("Start & end to nearest 1hr");
                }
                if (myApplication.getTimeRLPo() == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 0.08hrs");
                }
                if (myApplication.getTimeRLPo() == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 0.25hrs");
                }
                if (myApplication.getTimeRLPo() == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication.getTimeRRPo() == 3) {
                    time_round_value.setText("Start & end up to 1hr");
                }
            }

        }
    }

    public void updateJiesuanType() {
        // Copies the two shared period-end strings onto the row. It must run after updatePe or
        // initData has set them.
        period_ends_text.setText(myApplication.getJiesuanText());
        period_ends_date.setText(myApplication.getJiesuanDate());
    }

    public void updatePps() {
        // Maps pps positions 0 to 4 to their labels. Any other value leaves the label unchanged.
        if (myApplication.getpositionPps() == 0) {
            pps_value.setText("Weekly");
        }
        if (myApplication.getpositionPps() == 1) {
            pps_value.setText("Every Two Weeks");
        }
        if (myApplication.getpositionPps() == 2) {
            pps_value.setText("Twice Per Month");
        }
        if (myApplication.getpositionPps() == 3) {
            pps_value.setText("Monthly");
        }
        if (myApplication.getpositionPps() == 4) {
            pps_value.setText("Every Four Weeks");
        }
        // The list is cleared before updatePe runs, because updatePe fills in a default only when
        // the list is empty. Without the clear, the old schedule's days would stay after the
        // schedule changes.
        if (myApplication.getPeStatus() != null) {
            myApplication.getPeStatus().clear();
        }
        updatePe();
        updateJiesuanType();
    }

    private void updatePe() {
        // Gives the chosen schedule a default period end based on today. getPeStatus must return a
        // list here; updatePps has just emptied it. The list stays empty when a value is already
        // present.
        Calendar curRoughly = Calendar.getInstance();
        String nextOn = UIUtils.timeStampToString("" + curRoughly.getTimeInMillis() / 1000, "MMM dd, yyyy");
        String nextOn2 = UIUtils.timeStampToString("" + curRoughly.getTimeInMillis() / 1000, "MMM, yyyy");
        String n_month = UIUtils.timeStampToString("" + curRoughly.getTimeInMillis() / 1000, "MMM");
        String n_year = UIUtils.timeStampToString("" + curRoughly.getTimeInMillis() / 1000, "yyyy");

        // Day of the month, from 1 to 31. It decides between this month and next month for
        // position 2 and becomes the "on the" text for position 3.
        int date = curRoughly.get(Calendar.DATE);
        String curWeek = UIUtils.weekdayStrL(curRoughly.get(Calendar.DAY_OF_WEEK));
        // Today in seconds. Positions 1 and 4 store it as their anchor date.
        long cCa = curRoughly.getTimeInMillis() / 1000;
        if (myApplication.getPeStatus().size() == 0) {
            List<Long> list = new ArrayList<>();
            if (myApplication.getpositionPps() == 0) {

                // The localized weekday string is compared with each day's string resource, giving
                // 0 for Sunday up to 6 for Saturday. If none matches, the list stays empty.
                if (curWeek.equals(getResources().getString(R.string.sunday))) {
                    list.add(0L);
                }
                if (curWeek.equals(getResources().getString(R.string.monday))) {
                    list.add(1L);
                }
                if (curWeek.equals(getResources().getString(R.string.tuesday))) {
                    list.add(2L);
                }
                if (curWeek.equals(getResources().getString(R.string.wednesday))) {
                    list.add(3L);
                }
                if (curWeek.equals(getResources().getString(R.string.thursday))) {
                    list.add(4L);
                }
                if (curWeek.equals(getResources().getString(R.string.friday))) {
                    list.add(5L);
                }
                if (curWeek.equals(getResources().getString(R.string.saturday))) {
                    list.add(6L);
                }
                myApplication.setPeStatus(list);
                myApplication.setJiesuanDate("Next on " + nextOn);
                myApplication.setJiesuanText("Every " + curWeek);

            }

            if (myApplication.getpositionPps() == 1) {
                list.add(cCa);
                myApplication.setPeStatus(list);
                myApplication.setJiesuanText("Every other " + curWeek);
                myApplication.setJiesuanDate("Next on " + nextOn);
            }


            // Stores the pair [5, 5] with the text "on the 5 and 5". The next end is the 5th of
            // this month, or of next month once today is past the 5th. For example, on the 12th
            // the date moves to the 5th of the following month.
            if (myApplication.getpositionPps() == 2) {
                list.add(5L);
                list.add(5L);
                myApplication.setPeStatus(list);
                if (date > 5) {
                    Calendar curRoughly2 = Calendar.getInstance();
                    curRoughly2.add(Calendar.MONTH, 1);
                    String n_month2 = UIUtils.timeStampToString("" + curRoughly2.getTimeInMillis() / 1000, "MMM");
                    String n_year2 = UIUtils.timeStampToString("" + curRoughly2.getTimeInMillis() / 1000, "yyyy");
                    myApplication.setJiesuanDate("Next on " + n_month2 + " 5, " + n_year2);
                } else {
                    myApplication.setJiesuanDate("Next on " + n_month + " 5, " + n_year);
                }
                myApplication.setJiesuanText("on the 5 and 5");

            }
            // Stores today's day of the month, so opening on the 20th gives [20] and "on the 20".
            if (myApplication.getpositionPps() == 3) {
                int date0 = Calendar.getInstance().get(Calendar.DATE);
                list.add((long) (date0));
                myApplication.setPeStatus(list);
                myApplication.setJiesuanDate("Next on " + nextOn);
                myApplication.setJiesuanText("on the " + date);

            }
            if (myApplication.getpositionPps() == 4) {
                list.add(cCa);
                myApplication.setPeStatus(list);
                myApplication.setJiesuanText("Every fourth " + curWeek);
                myApplication.setJiesuanDate("Next on " + nextOn);
            }
        }

    }


    /**
     * Callers pass a label they have already formatted; it is shown as is.
     */
    public void updateDailyOv(String ss) {
        daily_overtime_value.setText(ss);
    }

    public void updateWeekOv(String ss) {
        weekly_overtime_value.setText(ss);
    }

    /**
     * Builds and inserts the job row, using the field snapshot taken in the save path. Shared
     * state is read here only for the period-end list, atTime and the reminder days. The
     * period-end list and remindArr are stored as JSON strings. The row starts with deleted 0 and
     * needSync 1, and fireid is a second random UUID separate from jobId.
     */
    private void addLocalToData() {

        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }

        String pe = GsonUtils.getInstance().toJson(myApplication.getPeStatus());
        String week = GsonUtils.getInstance().toJson(remindArr);
        String fireId = UUID.randomUUID().toString();
        Log.e("newjoberror", "addLocalToData myApplication.getPeStatus()= " + myApplication.getPeStatus());
        Log.e("newjoberror", "addLocalToData pe= " + pe);

        // The database is reopened because GetDataRunnable closed the one opened in initData.
        manager = DBManager.getIntance(NewJobActivity.this);
        database = manager.openDb();
        ContentValues values = new ContentValues();
        values.put("jobId", uuid);
        // The name is stored trimmed. job_name must be non-null here, which the save path
        // guarantees by reading it from the edit field.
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
        Log.e("newjoberror", "addLocalToData pe2= " + pe);
        values.put("pe", pe);
        values.put("deleted", 0);
        values.put("editTime", curtime);
        values.put("needSync", 1);
        values.put("fireid", fireId);
        values.put("location", locationMap);
        values.put("createTime", curtime);

        values.put("atTime", myApplication.atTime);
        values.put("week", week);

        database.insert("job", null, values);
        manager.CloseDb(database);

        // needUpdate makes onDestroy post the sticky MainRefresh. newJobId records the id of the
        // new row in preferences; commit writes synchronously.
        myApplication.setNeedUpdate(true);
        editor.putString("newJobId", uuid);
        editor.commit();
        // The new job is added to the chosen id list only when no job was chosen before.
        if (listChooseIdList.size() == 0) {
            listChooseIdList.add(uuid);
            editor.putString("ovclickids", GsonUtils.getInstance().toJson(listChooseIdList));
            editor.commit();
        }

        // When openAskEn is set, MainActivity is started first and BackEnActivity on top of it, so
        // leaving the prompt returns to the main screen. The flag is cleared so this happens only
        // once.
        if (myApplication.openAskEn) {
            myApplication.openAskEn = false;
            startActivity(new Intent(NewJobActivity.this, MainActivity.class));
            // The "ask" prompt: clock in now or add an entry for the new job.
            startActivity(new Intent(NewJobActivity.this, BackEnActivity.class));
        }

        // finish runs after the insert on every path, so onDestroy performs the reset and the
        // refresh afterwards.
        finish();

    }

    /**
     * Runs on a ThreadManager thread. It reloads jobNameLis with the names of rows where deleted
     * is "0". Any exception is logged, the cursor is closed in the finally block, and the database
     * is closed afterwards.
     */
    private class GetDataRunnable implements Runnable {
        @Override
        public void run() {

            if (jobNameLis != null) {
                jobNameLis.clear();
            }
            Cursor cursor = database.query("job",
                    new String[]{"jobName"},
                    "deleted=?",
                    new String[]{"0"},
                    null, null, null
            );

            Log.e("newJobActivity", "GetData_cursor= " + cursor.getCount());
            String jobName = "";

            try {
                // The loop runs getCount times after moveToFirst. With no rows it does nothing,
                // and the list stays empty.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                    jobNameLis.add(jobName);
                    cursor.moveToNext();
                }

            } catch (Exception e) {

                Log.e("newJobActivity_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
            }
            manager.CloseDb(database);

        }
    }

    private boolean checkJobName(String name) {
        // The comparison is exact and case-sensitive, so "Work" and "work" count as different
        // names. An empty list returns false.
        for (int i = 0; i < jobNameLis.size(); i++) {
            if (name.equals(jobNameLis.get(i))) {
                return true;
            }
        }
        return false;
    }

    // 检查定位权限是否开启
    private boolean checkPermission() {
        // Above Android 9 (P) the LOCATIONMore set from Constant is checked; on older versions the
        // LOCATION set is checked. requestPermission uses the same split with request codes 131
        // and 121.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return PermissionManager.checkPermission(this, Constant.LOCATIONMore);
        }
        return PermissionManager.checkPermission(this, Constant.LOCATION);

    }

    private boolean checkNotificationPermission() {
        // The notification runtime permission exists only from Android 13 (TIRAMISU). Older
        // versions report true, so the notification check never blocks there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean checkPermission = PermissionManager.checkPermission(this, Constant.NOTIFICATION);
            Log.e("TAG", "通知权限:" + checkPermission);
            return checkPermission;
        }
        return true;
    }

    /**
     * Light-theme settings dialog. Request code 141 uses the notification texts and 151 the alarm
     * message with an empty second line, an "OK" button and an empty no label. Any other code uses
     * the location texts. "Yes" opens the exact-alarm page for 151, and this app's details page in
     * system settings otherwise.
     */
    public void showLocDialog2(final int requestCode) {
        customLocDialog2 = new customDialog(this);
        customLocDialog2.setTitle(requestCode == 141 ? getResources().getString(R.string.setNotify) : (requestCode == 151 ? getResources().getString(R.string.setNotify) :getResources().getString(R.string.set_location)));
        customLocDialog2.setMessageOne(requestCode == 141 ? getResources().getString(R.string.setNotify_msg) : getResources().getString(requestCode == 151 ? R.string.set_alarm_msg : R.string.set_location_msg));
        customLocDialog2.setMessageTwo(requestCode == 141 ? getResources().getString(R.string.setNotify_bottom) :(requestCode == 151 ? "" :  getResources().getString(R.string.set_location_Bottom)) );

        customLocDialog2.setYesOnclickListener(requestCode == 151 ? "OK" : "Enable", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customLocDialog2.dismiss();

                if (requestCode == 151) {
                    openAlarmPage(NewJobActivity.this);
                }else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI naming this app makes the details screen open on this app's
                    // entry.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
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

    /**
     * Dark-theme version of showLocDialog2 with the same code-to-text rules. It sets title and
     * content through the dialog's fields, and for 151 the no label is "ALARM".
     */
    private void showDarkCusLocDialog(final int requestCode) {
        deleteDialog = new deleteDialog(this);
        deleteDialog.title = requestCode == 141 ? getResources().getString(R.string.setNotify) : (requestCode == 151 ? getResources().getString(R.string.setNotify) : getResources().getString(R.string.set_location));
        deleteDialog.setMessageOne(requestCode == 141 ? getResources().getString(R.string.setNotify_msg) : getResources().getString(requestCode == 151 ? R.string.set_alarm_msg : R.string.set_location_msg));
        deleteDialog.content = requestCode == 141 ? getResources().getString(R.string.setNotify_bottom) : (requestCode == 151 ? "" :  getResources().getString(R.string.set_location_Bottom));

        deleteDialog.setYesOnclickListener(requestCode == 151 ? "OK" : "Enable", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteDialog.dismiss();

                if (requestCode == 151) {
                    openAlarmPage(NewJobActivity.this);
                }else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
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
        // The window attributes are changed after show, raising the dim behind the dialog to 0.6.
        WindowManager.LayoutParams layoutParams = deleteDialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.6f;
        deleteDialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * The result comes back through onRequestPermissionsResult and EasyPermissions.
     * onPermissionsGranted treats any code other than 141 and 151 as a location request and opens
     * MapActivity.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ActivityCompat.requestPermissions(this, Constant.LOCATIONMore, 131);
        } else {
            ActivityCompat.requestPermissions(this, Constant.LOCATION, 121);
        }

    }

    public void requestNotificationPermission() {
        // On versions before Android 13 nothing is requested, so no permission callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, Constant.NOTIFICATION, 141);
        }
    }

    public void requestAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, Constant.ALARM, 151);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without the forwarding below, onPermissionsGranted and onPermissionsDenied would never
        // be called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("onPermissionsGranted", "requestCode= " + requestCode);
        // Granting notifications (141) or alarms (151) only refreshes the rows. Any other code is
        // taken as location: the grant is broadcast and the map screen opens to pick a place.
        if (requestCode == 141 || requestCode == 151) {
            initDLView();
        } else {
            EventBus.getDefault().post(new LocationPermissionUpdate(true));
            Intent intent = new Intent(this, MapActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("onPermissionsDenied", "requestCode= " + requestCode);

        // The settings dialog is shown only when a permission is permanently denied, since the
        // system prompt will not appear again. An ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog(requestCode);
        }
    }

    /**
     * The dialog style follows the theme. With the system theme, any night mode but YES
     * (UNDEFINED included) shows the light dialog.
     */
    public void showPermissionDialog(final int requestCode) {
        if (myApplication.light_dark == 1) {
            showLocDialog2(requestCode);

        } else if (myApplication.light_dark == 2) {
            showDarkCusLocDialog(requestCode);

        } else if (myApplication.light_dark == 0) {

            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    showDarkCusLocDialog(requestCode);
                    break;

                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    showLocDialog2(requestCode);
                    break;

            }
        }
    }

    private void setLcationNPDialog() {
        // Fetches the fragment manager and fragment when missing. When the manager is null but a
        // fragment exists, a new fragment replaces it. The isAdded check stops a second show while
        // the dialog is already attached.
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

    public void setNjLcationDeDialog() {
        // Same lazy setup, except that an existing detail fragment is reused when only the manager
        // is missing.
        if (mFragmentManager == null && locationDetailDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            locationDetailDialogFragment = new LocationDetailDialogFragment();

        } else if (mFragmentManager == null && locationDetailDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();

        } else if (mFragmentManager != null && locationDetailDialogFragment == null) {
            locationDetailDialogFragment = new LocationDetailDialogFragment();

        }

        if (!locationDetailDialogFragment.isAdded()) {
            locationDetailDialogFragment.show(mFragmentManager, "locationDetailDialogFragment");
        }

    }

    // 清除地址弹窗
    public void setNjCaDialog() {
        // Lazily creates or reuses the clear-address fragment and shows it only when it is not
        // already attached.
        if (mFragmentManager == null && clearAddressDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clearAddressDialogFragment = new ClearAddressDialogFragment();

        } else if (mFragmentManager == null && clearAddressDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();

        } else if (mFragmentManager != null && clearAddressDialogFragment == null) {
            clearAddressDialogFragment = new ClearAddressDialogFragment();

        }
        if (!clearAddressDialogFragment.isAdded()) {
            clearAddressDialogFragment.show(mFragmentManager, "clearAddressDialogFragment");
        }

    }



    public void setNjCREDialog() {
        // Lazily creates or reuses the clear-reminder fragment and shows it only when it is not
        // already attached.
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

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // Most rows share one debounce. A tap cancels the pending reset, runs only when duodianC
        // is false, and then posts a reset 500 ms later. Each tap pushes the reset back: with taps
        // at 0, 300 and 700 ms, only the first runs and the flag clears at 1200 ms.
        switch (v.getId()) {
            case R.id.save_button:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    // The name comes from job_name_edit, not the TextView, and its value stays
                    // valid while the editor is hidden because the focus listener copies it back
                    // on blur. The duplicate check runs on this untrimmed text.
                    job_name = job_name_edit.getText().toString();
                    if (!checkJobName(job_name)) {
                        if (rate_edit.getText().length() != 0) {
                            // The rate is parsed from the editor and rounded by get4out5in. An
                            // empty editor gives 0.0.
                            rate_edt = UIUtils.get4out5in(Double.valueOf(rate_edit.getText().toString()));
                        } else {
                            rate_edt = 0.0;
                        }
                        Log.e("rate_edt", "rate_edt3 = " + UIUtils.get4out5inStr(rate_edt));

                        // Snapshot of the shared settings into fields for addLocalToData. The left
                        // column takes getTimeL, and the right column takes getTimeRRPo.
                        time_round_type = myApplication.getTimeType();
                        time_round_left = myApplication.getTimeL();
                        time_round_right = myApplication.getTimeRRPo();
                        d_switch1 = myApplication.getDswitch1();
                        hr1 = myApplication.getHour1();
                        rate1 = myApplication.getDrate1();
                        d_switch2 = myApplication.getDswitch2();
                        hr2 = myApplication.getHour2();
                        rate2 = myApplication.getDrate2();
                        w_switch1 = myApplication.getWswitch1();
                        whr1 = myApplication.getwHour1();
                        wrate1 = myApplication.getWrate1();
                        w_switch2 = myApplication.getWswitch2();
                        whr2 = myApplication.getwHour2();
                        wrate2 = myApplication.getWrate2();
                        pps = myApplication.getpositionPps();

                        // For example, with no place chosen the JSON holds placeName "", range 0.5
                        // and zero coordinates, leave and arrive, because onCreate reset them.
                        Map<String, Object> map = new HashMap<>();
                        map.put("placeName", myApplication.placeName);
                        map.put("range", myApplication.rangeAwareness);
                        map.put("latitude", myApplication.latitude);
                        map.put("longitude", myApplication.longitude);
                        map.put("leave", myApplication.leave);
                        map.put("arrive", myApplication.arrive);
                        locationMap = GsonUtils.getInstance().toJson(map);

                        // When no period end was chosen, position 0 gets today's weekday index
                        // here, as in updatePe. Other positions keep their list as it is.
                        if (myApplication.getPeStatus() == null || myApplication.getPeStatus().size() == 0) {
                            //没有点击跳转到pe
                            Log.e("kohello", "PeStatus = ");
                            String curWeek = UIUtils.weekdayStrL(calendar.get(Calendar.DAY_OF_WEEK));
                            if (myApplication.getpositionPps() == 0) {
                                List<Long> list = new ArrayList<>();
                                if (curWeek.equals(getResources().getString(R.string.sunday))) {
                                    Log.e("newjoberror", "curWeek = sunday ");
                                    list.add(0L);
                                }
                                if (curWeek.equals(getResources().getString(R.string.monday))) {
                                    Log.e("newjoberror", "curWeek = monday ");
                                    list.add(1L);
                                }
                                if (curWeek.equals(getResources().getString(R.string.tuesday))) {
                                    Log.e("newjoberror", "curWeek = tuesday ");
                                    list.add(2L);
                                }
                                if (curWeek.equals(getResources().getString(R.string.wednesday))) {
                                    Log.e("newjoberror", "curWeek = wednesday ");
                                    list.add(3L);
                                }
                                if (curWeek.equals(getResources().getString(R.string.thursday))) {
                                    Log.e("newjoberror", "curWeek = thursday ");
                                    list.add(4L);
                                }
                                if (curWeek.equals(getResources().getString(R.string.friday))) {
                                    Log.e("newjoberror", "curWeek = friday ");
                                    list.add(5L);
                                }
                                if (curWeek.equals(getResources().getString(R.string.saturday))) {
                                    Log.e("newjoberror", "curWeek = saturday ");
                                    list.add(6L);
                                }
                                myApplication.setPeStatus(list);
                            }
                        }
                        Log.e("newjoberror", "saveButton myApplication.getPeStatus()= " + myApplication.getPeStatus());

                        // A name that is blank after trimming is rejected with the job_Not_Null
                        // message, and nothing is stored.
                        if (job_name_edit.getText().toString().trim().length() != 0) {
                            // A fresh uuid and time are taken on each accepted save.
                            // notificationid is derived from the uuid, which keeps the
                            // PendingIntent and reminder ids tied to this job.
                            curtime = Calendar.getInstance().getTimeInMillis() / 1000;
                            uuid = UUID.randomUUID().toString();
                            notificationid = UIUtils.getReminderId(uuid);

                            // The "a" and "l" suffixes give the arrive and leave fences different
                            // request ids for the same job.
                            String addIdA = uuid + "a";
                            String addIdL = uuid + "l";
                            // Fences are added before addLocalToData because
                            // getGeofencePendingIntent reads uuid, job_name and notificationid,
                            // which are set just above.
                            if (myApplication.arrive == 1) {
                                UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_ON");
                                addGeoListA(addIdA);
                            }
                            if (myApplication.arrive == 0) {
                                UIUtils.logEvent(this, "JOB1_C_REMIND_ARRIVE_OFF");
                            }
                            if (myApplication.leave == 1) {
                                UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_ON");
                                addGeoListL(addIdL);
                            }
                            if (myApplication.leave == 0) {
                                UIUtils.logEvent(this, "JOB1_C_REMIND_LEAVE_OFF");
                            }
                            if (myApplication.placeName.length() == 0) {
                                UIUtils.logEvent(this, "JOB1_C_LOC_OFF");
                            }
                            // Reminder ids start at notificationid + 7 and add getIntRe of the day
                            // index. Entries equal to 11 are skipped. The day index plus 1 gives 1
                            // for Sunday up to 7 for Saturday, the same numbering as
                            // Calendar.DAY_OF_WEEK, and it goes to getWakeUpTime together with
                            // atTime.
                            if (myApplication.canRemind) {
                                int idAt = notificationid + 7;
                                for (int i = 0; i < remindArr.size(); i++) {
                                    if (remindArr.get(i) != 11) {
                                        int nId = UIUtils.getIntRe(remindArr.get(i));
                                        nId += idAt;
                                        setRemind(UIUtils.getWakeUpTime(remindArr.get(i) + 1, myApplication.atTime), nId);
                                    }
                                }
                            }
                            addLocalToData();
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(this, getResources().getString(R.string.job_Not_Null));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(this, getResources().getString(R.string.job_name_same));

                        }
                    }
                    // After the save attempt, any open editor loses focus, so its text goes back
                    // to the display TextView.
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                }
                // The reset is posted whether or not the tap was accepted, which keeps the window
                // moving while taps continue.
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.show_more:
                // show_more has no debounce; every tap flips the section's state.
                if (!isShowLess) {
                    layout_visible_change.setVisibility(View.VISIBLE);
                    show_more_changed.setText("Show Less");
                    isShowLess = true;
                } else {
                    if (isShowLess) {
                        layout_visible_change.setVisibility(View.GONE);
                        show_more_changed.setText("Show More");
                        isShowLess = false;
                    }
                }
                break;
            case R.id.time_round:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    // Before the dialog opens, the shared flags are set to NewJobActivity true and
                    // JobDetailActivity false. The overtime, pay period and period-end rows below
                    // do the same.
                    myApplication.setNewJobActivity(true);
                    myApplication.setJObDetailActivity(false);

                    initDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.daily_overtime:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewJobActivity(true);
                    myApplication.setJObDetailActivity(false);
                    initDailyDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.weekly_overtime:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewJobActivity(true);
                    myApplication.setJObDetailActivity(false);
                    initWeekDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.pay_period_schedule:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewJobActivity(true);
                    myApplication.setJObDetailActivity(false);
                    initPpsDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.period_ends:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewJobActivity(true);
                    myApplication.setJObDetailActivity(false);

                    // The period-end dialog depends on the schedule position, 0 to 4. Any other
                    // position opens nothing.
                    if (myApplication.getpositionPps() == 0) {
                        initPeDialog();
                    } else if (myApplication.getpositionPps() == 1) {
                        initPe1Dialog();
                    } else if (myApplication.getpositionPps() == 2) {
                        initPe2Dialog();
                    } else if (myApplication.getpositionPps() == 3) {
                        initPe3Dialog();
                    } else if (myApplication.getpositionPps() == 4) {
                        initPe4Dialog();
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.cancel_button:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    // super.onBackPressed closes the screen without saving. onDestroy then resets
                    // the shared settings.
                    super.onBackPressed();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.rate_edit_text:
                // Swaps in the editor and focuses it. The focus listener then moves the current
                // text into the hint. SHOW_FORCED asks the keyboard to open.
                rate_edit_text.setVisibility(View.GONE);
                rate_edit.setVisibility(View.VISIBLE);
                rate_edit.setFocusable(true);
                rate_edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(rate_edit, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.job_name_text:
                job_name_text.setVisibility(View.GONE);
                job_name_edit.setVisibility(View.VISIBLE);
                job_name_edit.setFocusable(true);
                job_name_edit.requestFocus();
                InputMethodManager imm11 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm11.showSoftInput(job_name_edit, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.nj_reminder:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewJobActivity(true);
                    myApplication.setJObDetailActivity(false);

                    // Checks run in order. First notifications: without them the system prompt
                    // uses code 141. Then exact alarms: without them the settings dialog uses code
                    // 151. Only when both pass does the reminder dialog open.
                    if (checkNotificationPermission()) {
                        if (UIUtils.checkAlarmPermission(this)) {
                            initRemindDialog();
                        } else {
                            showPermissionDialog(151);
                        }
                    } else {
                        // checkNotificationPermission returns false only on Android 13 or later,
                        // so this request happens only on those versions.
                        ActivityCompat.requestPermissions(this, Constant.NOTIFICATION, 141);
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.nj_location:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_edit.clearFocus();
                        job_name_edit.clearFocus();
                    }
                    InputMethodManager imm12 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm12.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    UIUtils.logEvent(this, "JOB1_C_LOC");
                    myApplication.setNewJobActivity(true);
                    myApplication.setJObDetailActivity(false);

                    // With location and notification permissions granted and a place chosen, the
                    // detail dialog opens. In every other case the location dialog opens.
                    if (checkPermission() && checkNotificationPermission()) {
                        if (myApplication.placeName.length() > 0) {
                            setNjLcationDeDialog();
                        } else {
                            setLcationNPDialog();
                        }
                    } else {
                        setLcationNPDialog();
                    }

                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.nj_all_layout:
                // A tap on the background clears focus, which copies any edit back to its
                // TextView, and hides the keyboard. This row has no debounce.
                if (haveFocus) {
                    rate_edit.clearFocus();
                    job_name_edit.clearFocus();
                }
                InputMethodManager imm13 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm13.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                break;

        }
    }

    // 添加地址围栏并生效
    private void addGeoListA(String id) {
        // 使用setCircularRegion方法，添加一个新的Geofence实例
        Geofence geofence = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(myApplication.latitude,
                        myApplication.longitude,
                        myApplication.rangeAwareness * 1000)
                // 设置地理围栏的过期时间
                .setExpirationDuration(-1)
                // 多点停留超时时间的设置
                .setLoiteringDelay(5000)
                // 触发地理围栏的地理围栏转换
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();
        // The arrive fence fires on ENTER, and on DWELL after 5000 ms inside; the loitering delay
        // applies only to DWELL. -1 is Geofence.NEVER_EXPIRE. The radius is rangeAwareness * 1000 metres
        // around the stored latitude and longitude.
        addgeofencingA(geofence);
    }

    /**
     * The leave fence covers the same circle as the arrive fence but fires only on EXIT. Its
     * loitering delay matters only for DWELL, which is not requested here.
     */
    private void addGeoListL(String id) {
        // 使用setCircularRegion方法，添加一个新的Geofence实例
        Geofence geofence = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(myApplication.latitude,
                        myApplication.longitude,
                        myApplication.rangeAwareness * 1000)
                // 设置地理围栏的过期时间
                .setExpirationDuration(-1)
                // 多点停留超时时间的设置
                .setLoiteringDelay(5000)
                // 触发地理围栏的地理围栏转换
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        addgeofencingL(geofence);
    }

    /**
     * The fence is added only with location permission. Without it the job is still saved, just
     * without this fence. Success and failure are only logged.
     */
    private void addgeofencingL(Geofence geofence) {
        if (checkPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestL(geofence), getGeofencePendingIntent()).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("newJob", "地理围栏服务开启newjob_success!!");

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("nexJob", "add fail");
                }
            });
        }
    }

    /**
     * Same as addgeofencingL, for the arrive fence.
     */
    private void addgeofencingA(Geofence geofence) {
        if (checkPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestA(geofence), getGeofencePendingIntent()).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("newJob", "地理围栏服务开启newjob_success! ");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("nexJob", "add fail");
                }
            });
        }
    }

    /**
     * Each request holds one fence. The A and L builders are identical; both set the initial
     * trigger to 0.
     */
    private GeofencingRequest getGeofencingRequestA(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // 添加时不立即触发
        builder.setInitialTrigger(0);
        // 地理围栏的添加
        builder.addGeofence(geofence);
        //返回GeofencingRequest的一个实例
        return builder.build();
    }

    private GeofencingRequest getGeofencingRequestL(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // 添加时不立即触发
        builder.setInitialTrigger(0);
        // 地理围栏的添加
        builder.addGeofence(geofence);
        //返回GeofencingRequest的一个实例
        return builder.build();
    }

    /**
     * Targets GeofenceBroadcastReceiver and carries the job id, the trimmed name and the reminder
     * id. The extra key is spelled "notiicationId", and the receiver must read that same key.
     * Since the request code is notificationid and FLAG_UPDATE_CURRENT replaces the extras, the
     * arrive and leave fences of one job share one PendingIntent.
     */
    private PendingIntent getGeofencePendingIntent() {
        Log.e("nj_penfingintent", "geofencePendingIntent= " + geofencePendingIntent);
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);

        intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
        intent.putExtra("jobid", uuid);
        intent.putExtra("jobName", job_name.trim());
        intent.putExtra("notiicationId", notificationid);
        // FLAG_INCLUDE_STOPPED_PACKAGES allows the broadcast to reach the receiver even when the
        // app is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // 按系统版本设置PendingIntent标志
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            // When the app targets API 31 or higher, a PendingIntent must state its mutability or
            // creation throws. Geofencing fills in the event data, so it is mutable.
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            // Before Android 12 (S) no mutability flag is required.
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return geofencePendingIntent;
    }

    private boolean isNotificationEnable() {
        // Reports whether notifications are enabled for this app. onActivityResult uses it after
        // the user returns from settings.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    private void goToNotificationSettings() {

        @SuppressLint("InlinedApi") Intent intent = new Intent();
        // Android 8 (O) and later pass the package through EXTRA_APP_PACKAGE. Android 5 to 7 use
        // the "app_package" and "app_uid" extras. On other older versions the intent gets no
        // action. The result returns to onActivityResult with notification_code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        startActivityForResult(intent, notification_code);
    }

    private int alarmType = 0;

    public void showCusNotifyDialog(Activity activity, int b) {
        // alarmType is kept so that, once the user returns with notifications on, onActivityResult
        // can hand it to the detail dialog's setSwitch.
        alarmType = b;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the settings result is handled here. If notifications are now enabled and the
        // detail dialog is attached, the switch given to showCusNotifyDialog is turned on.
        if (requestCode == notification_code) {
            if (isNotificationEnable()) {
                if (locationDetailDialogFragment != null && locationDetailDialogFragment.isAdded()) {
                    locationDetailDialogFragment.setSwitch(alarmType);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Schedules one reminder using the current uuid and job_name, so it must be called after the
     * save path has set both.
     */
    private void setRemind(long wakeUpTime, int id) {
        UIUtils.setRemind(this,wakeUpTime, id, uuid, job_name);
    }

}
