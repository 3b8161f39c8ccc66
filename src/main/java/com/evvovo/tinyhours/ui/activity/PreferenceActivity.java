/*
 * Runs the preferences screen: it shows the stored settings and writes each change to
 * myApplication and to the stored LocalPreference. onCreate inflates both the light and dark
 * layouts and shows the one that matches the stored theme value. onResume reloads the multi
 * clock-in files and myprefer, then fills the views before it attaches the listeners. Each switch
 * saves the whole myprefer with needSync 1. Row taps open dialog fragments or other activities,
 * guarded by a 500 ms debounce that runs through mhandle. clockOutAll turns each open multi
 * clock-in into an entrys row inside one transaction, and the files are deleted only if that
 * transaction commits.
 */
package com.evvovo.tinyhours.ui.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Duration;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.fragment.AppIconDialogFragment;
import com.evvovo.tinyhours.ui.fragment.BlackDialogFragment;
import com.evvovo.tinyhours.ui.fragment.DefWeekDialogFragment;
import com.evvovo.tinyhours.ui.fragment.MultiTimeDialogFragment;
import com.evvovo.tinyhours.ui.fragment.TimeFormatDialogFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Row and help-icon taps come back through onClick; each switch gets its own anonymous listener in
 * initEvent.
 */
public class PreferenceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Both trees are inflated once in onCreate and kept, so a theme change swaps between the same
     * two view sets instead of inflating again.
     */
    private View layoutWhite,layoutDark;
    /**
     * Shared by every setXxxDialog method and fetched lazily the first time any of those dialogs
     * is shown.
     */
    private FragmentManager mFragmentManager;
    /**
     * Loaded in initData; while true, the red dot on the app icon row stays visible until the icon
     * dialog is first shown.
     */
    private boolean iconRedDotShow = false;

    @BindView(R.id.prefer_back)
    ImageView prefer_back;

    @BindView(R.id.canlendar_lay)
    RelativeLayout calendar_lay;

    @BindView(R.id.currency1_lay)
    RelativeLayout currency1_lay;

    @BindView(R.id.app_icon)
    RelativeLayout app_icon;

    @BindView(R.id.black_theme)
    RelativeLayout black_theme;

    @BindView(R.id.time_format_lay)
    RelativeLayout time_format_lay;

    @BindView(R.id.app_icon_name)
    TextView app_icon_name;

    @BindView(R.id.view_prefer_red_dot)
    View mViewRedDot;

    @BindView(R.id.black_theme_text)
    TextView black_theme_text;

    @BindView(R.id.time_format_status)
    TextView time_format_status;

    @BindView(R.id.canlendar_status)
    TextView canlendar_status;

    @BindView(R.id.currency1_status)
    TextView currency1_status;

    @BindView(R.id.hrs_switch)
    Switch hrs_switch;

    @BindView(R.id.prefer_switch)
    Switch doublepay_switch;

    @BindView(R.id.singleC_switch)
    Switch singleC_switch;

    @BindView(R.id.badges_switch)
    Switch badges_switch;

    @BindView(R.id.pyh_switch)
    Switch pyh_switch;

    @BindView(R.id.img_help)
    LinearLayout doublepay_img;

    @BindView(R.id.ovd_img_help)
    LinearLayout ovd_img_help;

    @BindView(R.id.ovd_switch)
    Switch ovd_switch;



    public  String[] currencyString = {"Lek","Kz","$","դր.","Afl.","$","AZN","$","৳","$","BYR","$ ","$","Nu.","Bs","KM","P","R$","£","$","лв.","FBu","BHD","BDT","BND","$","$","$","CFA","FCFA","F","$","￥","$","CF","F","₡ ","Kn","$MN","Kč","kr","$","$","$","$","kr","$","€","EGP","£","FJ$","D","GEL","GH¢","£","Q","FG","$","GRD","G","L","$","Ft","kr","Rs","Rp","₪","IRR",
            "$","￥","〒","KSh","KGS","KWD","د.ك","₭","Ls","L","L$","Lt","LYD","MOP","MDen","MGA","MK","RM","MRf","R","UM","$","MDL","₮","MTn","K","MVR","MMK","MAD",
            "N$","रू.","ƒ","NT$","$","₦","C$","₩","kr","PKR","B/.","K","Gs","S/.","₱","zł","£","PHP","RON","руб.","RF","£","Db","RSD","SR","Le","$","SI$","$","₩ ","R","SL Rs","SDG","$","L","kr","CHF","LKR","SAR","ريال","TJS","TSh","฿","T$","TT$","TL","AED","USh","rpH.","COU","$U","$","US$","so‘m","Vt","Bs.","₫","WS$","ZK"};
    private List<BreakItem> lisBt;
    private BlackDialogFragment blackDialogFragment;
    /**
     * In-memory copy of the stored preferences. Every switch serializes and writes this whole
     * object, so it must hold the latest stored values before a switch writes, or values saved by
     * another screen would be overwritten.
     */
    private LocalPreference myprefer = new LocalPreference();
    private String userIds = "";
    private TimeFormatDialogFragment timeFormatFragment;
    private DefWeekDialogFragment defWeekDialogFragment;
    private MultiTimeDialogFragment multiTimeDialogFragment;
    private AppIconDialogFragment mAppIconDialogFragment;
    /**
     * Message code used by the click debounce; onClick posts and removes it on mhandle.
     */
    private static final int duodianm = 7756;
    /**
     * Sent as the jumpId extra when onBackPressed reopens MainActivity.
     */
    private static final int mainJump = 239;
    /**
     * True while a row click is being debounced; onClick sets it and the handler clears it.
     */
    private boolean duodainC = false;
    /**
     * Each Pre/Now pair holds 0 or 1. Pre is fixed in onCreate, Now is updated by the switch
     * listeners, and onBackPressed compares the two.
     */
    private int isCheckBadgePre = 0 ,isCheckBadgeNow=0;
    private int isCheckTRPre=0,isCheckTRNow = 0;
    private int isCheckClockNow = 0,isCheckClockPre=0;
    private int isHrsNow = 0,isHrsPre=0;
    /**
     * Set in onResume; readMultiData lists the files in this directory.
     */
    private String multiPath = "";
    /**
     * Holds one bean per file in multiPath and is rebuilt on every resume. Its size decides the
     * single clock-in rule, and its notifyId values drive the badge notifications.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<File> clockInFile = new ArrayList<>();
    /**
     * db, manager and the fields from here down to noteee are working state for endAllEntry,
     * overwritten for each bean it processes.
     */
    private SQLiteDatabase db;
    private DBManager manager;
    private long endStampss = 0L;
    private long jobStartStamp = 0L;
    private Duration duration;
    private boolean btStart = false;
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private String uuid ="",noteee="";
    private String appIcon = "";
    private NotificationManager mNotificationManager;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the enter animation pair; finish sets the matching exit pair.
        overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so neither tree is attached until setContentView shows it.
        layoutWhite = inflater.inflate(R.layout.activity_preference,null);
        layoutDark = inflater.inflate(R.layout.activity_preference_black,null);
        // Must run before any @BindView field is touched, because it is the call that sets the
        // content view and binds the fields.
        initBlack();

        // Snapshot taken when the screen opens. For example, a badge value of 0 here and 1 at exit
        // makes onBackPressed log MORE2_D_PRE_BUDGE_ON.
        if(myApplication.getBadge() == 0){
            isCheckBadgePre = 0;
        }else{
            isCheckBadgePre = 1;
        }

        if(myApplication.getTimeR() == 0){
            isCheckTRPre=0;
        }else{
            isCheckTRPre=1;
        }

        if(myApplication.single_clock == 0){
            isCheckClockPre=0;
        }else{
            isCheckClockPre=1;
        }
        isHrsPre = myApplication.hrs_zhidu == 0 ? 0 : 1;
        isCheckBadgeNow = isCheckBadgePre;
        isCheckTRNow = isCheckTRPre;
        isCheckClockNow = isCheckClockPre;
        isHrsNow = isHrsPre;



        // Loaded again in onResume, which also runs before the screen is shown.
        myprefer = getLocalPreferData();

    }

    /**
     * An empty stored value shows Classic, "modern" shows Modern, and any other non-empty value
     * shows Minimal.
     */
    public void updateAppIcon(){
        appIcon = preferences.getString("key_launcher_icon", "");
        app_icon_name.setText(TextUtils.isEmpty(appIcon)
                ? getString(R.string.MSG_CLASSIC)
                : getString(appIcon.equals("modern") ? R.string.MSG_MODERN : R.string.MSG_MINIMAL));
    }

    /**
     * Picks the layout from the stored theme value: 1 is light, 2 is dark, and 0 follows the
     * system night mode. It also copies the value to myApplication.light_dark. ButterKnife.bind
     * follows each setContentView so the fields point into the tree now shown.
     */
    private void initBlack(){
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark;
        if(light_dark == 1){
            if(layoutWhite != null){
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        }else if(light_dark== 2){
            if(layoutDark != null){
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }else if(light_dark == 0){
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                // default is placed before NIGHT_NO and falls through into it, so an undefined
                // night mode gets the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if(layoutWhite != null){
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if(layoutDark != null){
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
            }
        }


    }

    /**
     * Re-applies the theme after the stored value changes. Unlike initBlack, it also sets the
     * status bar and reruns initData and initEvent, because the tree swapped in may hold stale
     * switch states and labels.
     */
    public void updateBlack(){
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if(light_dark==1){
            UIUtils.logEvent(this,"MORE2_THEME_LIGHT");
            if(layoutWhite != null){
                setContentView(layoutWhite);
                // Requests a fresh dispatch of window insets to the root that was just attached.
                ViewCompat.requestApplyInsets(layoutWhite);

                ButterKnife.bind(this);
                // Light variants add the translucent status flag and pass true to
                // setImmersiveStatusBar; dark variants pass false and color the bar black1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(this,true);

                initData();
                initEvent();
            }
        }else if(light_dark == 2){
            UIUtils.logEvent(this,"MORE2_THEME_DARK");

            if(layoutDark != null){
                setContentView(layoutDark);
                ViewCompat.requestApplyInsets(layoutDark);

                ButterKnife.bind(this);
                StatusBarUtil.setImmersiveStatusBar(this,false);
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black1));

                initData();
                initEvent();
            }
        }else if(light_dark == 0){
            UIUtils.logEvent(this,"MORE2_THEME_SYSTEM");
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            // This switch has no default branch, so with an undefined night mode nothing is
            // swapped and the current layout stays.
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if(layoutWhite != null){
                        setContentView(layoutWhite);
                        ViewCompat.requestApplyInsets(layoutWhite);
                        ButterKnife.bind(this);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                        StatusBarUtil.setImmersiveStatusBar(this,true);

                        initData();
                        initEvent();
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if(layoutDark != null){
                        setContentView(layoutDark);
                        ViewCompat.requestApplyInsets(layoutDark);
                        ButterKnife.bind(this);

                        StatusBarUtil.setImmersiveStatusBar(this,false);
                        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black1));

                        initData();
                        initEvent();
                    }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("preferActivity","onResume");
        userIds = preferences.getString("userId","");
        // Each file in this directory is read as one HorizonClockBean. clearMultiFile deletes the
        // same TinyHours/MultiClockIn path.
        multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        // Must run before initData and initEvent, because the single clock-in and badge listeners
        // read the size and notify ids of multiCiList.
        readMultiData();
        // Re-read: CurrencyActivity wrote the file, and the switches write this object back whole.
        myprefer = getLocalPreferData();
        // initData sets the switches before initEvent attaches the listeners, so showing the
        // stored values on the first display does not run the listeners.
        initData();
        initEvent();
    }

    @Override
    public void onStart(){
        super.onStart();
        Log.e("preferActivity","onStart");

    }

    /**
     * Fills the labels and switches only from stored values and myApplication, and writes nothing
     * itself. On a later resume the listeners from the previous initEvent are still attached, and
     * setChecked calls a listener only when it actually changes the checked state.
     */
    private void initData() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if(light_dark == 0){
            // A theme value outside 0 to 2 leaves the label's text unchanged.
            black_theme_text.setText("System");
        } else if(light_dark == 1){
            black_theme_text.setText("Light");
        }else if(light_dark == 2){
            black_theme_text.setText("Dark");
        }

        appIcon = preferences.getString("key_launcher_icon", "");
        app_icon_name.setText(TextUtils.isEmpty(appIcon)
                ? getString(R.string.MSG_CLASSIC)
                : getString(appIcon.equals("modern") ? R.string.MSG_MODERN : R.string.MSG_MINIMAL));

        canlendar_status.setText(myApplication.getDefws());
        currency1_status.setText(myApplication.getCurrencyString());
        time_format_status.setText(myApplication.getTfStr());

        // Every flag below maps 0 to unchecked and any other value to checked.
        if(myApplication.doublePayd == 0){
            doublepay_switch.setChecked(false);
        }else{
            doublepay_switch.setChecked(true);
        }

        if(myApplication.ovdip == 0){
            ovd_switch.setChecked(false);
        }else{
            ovd_switch.setChecked(true);
        }

        if(myApplication.single_clock == 0){
            singleC_switch.setChecked(false);
        }else{
            singleC_switch.setChecked(true);
        }

        if(myApplication.hrs_zhidu ==0){
            hrs_switch.setChecked(false);
        }else{
            hrs_switch.setChecked(true);
        }

        if(myApplication.getBadge() == 0){
            badges_switch.setChecked(false);
        }else{
            badges_switch.setChecked(true);
        }

        if(myApplication.getTimeR() == 0){
            pyh_switch.setChecked(false);
        }else{
            pyh_switch.setChecked(true);
        }

        // The cast expects a boolean stored under this key, which is what setAppIconDialog writes.
        iconRedDotShow = (boolean) SPUtils.get(this,"ICON_RED_DOT_SHOW",false);
        mViewRedDot.setVisibility(iconRedDotShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Every listener follows the same order. It marks myApplication as needing an update and sets
     * the runtime field on myApplication. It then sets the matching myprefer field with needSync 1
     * and editTime in seconds. Finally it serializes all of myprefer with Gson and writes it to
     * preferfile.
     */
    private void initEvent(){
        doublepay_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myApplication.setNeedUpdate(true);
                if(isChecked){
                    myApplication.doublePayd = 1;
                    myprefer.doublepay = 1;
                    myprefer.needSync = 1;
                    // Milliseconds divided by 1000 give whole seconds, e.g. 1,700,000,000,123 ms
                    // becomes 1,700,000,000.
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                    //set double pay 1
                }else{
                    myApplication.doublePayd = 0;
                    myprefer.doublepay = 0;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                    //set double pay 0
                }
            }
        });

        ovd_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myApplication.setNeedUpdate(true);
                if(isChecked){
                    myApplication.ovdip = 1;
                    myprefer.ovdip = 1;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                }else{
                    myApplication.ovdip = 0;
                    myprefer.ovdip = 0;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                }
            }
        });

        singleC_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myApplication.setNeedUpdate(true);
                if(isChecked){
                    // With more than one open multi clock-in, turning single clock-in on saves
                    // nothing here. The MultiTimeDialog is shown instead, and the outcome comes
                    // back through clockOutAll or updateSingleClock. With zero or one open entry,
                    // the setting is saved at once.
                    if(multiCiList.size()>1){
                        setMultiTimeDialog();
                    }else{
                        isCheckClockNow = 1;
                        myApplication.single_clock = 1;
                        myprefer.singleClockIn = 1;
                        myprefer.needSync = 1;
                        myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                        String da1 = GsonUtils.getInstance().toJson(myprefer);
                        CacheUtils.getInstance().writeItems(da1,preferfile);
                    }
                }else{
                    // Turning single clock-in off never needs the dialog and is always saved
                    // directly.
                    isCheckClockNow = 0;
                    myApplication.single_clock = 0;
                    myprefer.singleClockIn = 0;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                }
            }
        });

        hrs_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myApplication.setNeedUpdate(true);
                if(isChecked){
                    isHrsNow = 1;
                    myApplication.hrs_zhidu = 1;
                    myprefer.allInHrs =1;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                }else{
                    isHrsNow = 0;
                    myApplication.hrs_zhidu = 0;
                    myprefer.allInHrs =0;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                }
            }
        });

        badges_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myApplication.setNeedUpdate(true);
                Log.e("needUpdate","needff21");
                if(isChecked){
                    isCheckBadgeNow = 1;
                    // Posts one notification per open multi clock-in, keyed by its notifyId so the
                    // off branch cancels the same ones. FLAG_NO_CLEAR keeps the notification from
                    // being removed by a clear-all.
                    for(int i=0;i<multiCiList.size();i++){
                        // Gets a new builder per entry; getNotificationBuilder also registers the
                        // channel on Android O and later.
                        Notification notification = getNotificationBuilder().build();
                        notification.flags |= Notification.FLAG_NO_CLEAR;
                        getNotificationManager().notify(multiCiList.get(i).notifyId, notification);
                    }
                    myApplication.setBadge(1);
                    myprefer.badge =1;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                    //set badge = 1
                }else{
                    isCheckBadgeNow = 0;
                    for(int i=0;i<multiCiList.size();i++){
                        // Cancels by the same notifyId values the on branch used when posting.
                        getNotificationManager().cancel(multiCiList.get(i).notifyId);
                    }
                    myApplication.setBadge(0);
                    myprefer.badge =0;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                    // set badge = 0
                }
            }
        });

        pyh_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myApplication.setNeedUpdate(true);
                if(isChecked){
                    isCheckTRNow = 1;
                    myApplication.setTimeR(1);
                    myprefer.timeRound = 1;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                }else{
                    isCheckTRNow =0;
                    myApplication.setTimeR(0);
                    myprefer.timeRound = 0;
                    myprefer.needSync = 1;
                    myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    String da1 = GsonUtils.getInstance().toJson(myprefer);
                    CacheUtils.getInstance().writeItems(da1,preferfile);
                }
            }
        });

        // These calls run on each initEvent and replace any click listener set earlier on the same
        // views.
        doublepay_img.setOnClickListener(this);
        prefer_back.setOnClickListener(this);
        ovd_img_help.setOnClickListener(this);
        calendar_lay.setOnClickListener(this);
        time_format_lay.setOnClickListener(this);
        currency1_lay.setOnClickListener(this);
        black_theme.setOnClickListener(this);
        app_icon.setOnClickListener(this);
    }

    /**
     * Rebuilds multiCiList from every file in multiPath. A file that is missing or fails to parse
     * still adds an empty HorizonClockBean, so the list size equals the file count. A null file
     * list leaves the list empty.
     */
    private void readMultiData() {
        if (multiCiList!=null){
            multiCiList.clear();
        }else {
            multiCiList = new ArrayList<>();
        }
        List<File> filslist = CacheUtils.getFilesAll(multiPath);
        if (filslist!=null){
            for (int i=0;i<filslist.size();i++){
                HorizonClockBean bCb = new HorizonClockBean();
                bCb = readMultiFile(filslist.get(i));
                multiCiList.add(bCb);
            }
        }
    }

    /**
     * Returns the parsed bean, or a new empty bean when the file does not exist, when reading or
     * parsing throws, or when Gson yields null. Errors are only logged. The reader is closed in
     * finally whether parsing succeeded or not.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean multiBean = new HorizonClockBean();
        if(file.exists()) {
            Reader stub = null;
            try {
                stub = CacheUtils.getInstance().readItems(file);
                if (stub != null) {
                    // The anonymous TypeToken subclass gives Gson the target type at runtime.
                    multiBean = GsonUtils.getInstance().fromJson(stub, new TypeToken<HorizonClockBean>() {
                    }.getType());
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            } finally {
                if (stub != null) {
                    try {
                        stub.close();
                    } catch (Exception e) {
                        Log.e("ClockOutDia_e", Log.getStackTraceString(e));
                    }
                }
            }
        }
        if (multiBean == null) {
            multiBean = new HorizonClockBean();
        }
        return multiBean;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dismisses any of these dialog fragments that are still added before the activity goes away.
     * dismissAllowingStateLoss is used because this can run after the state was saved, where a
     * plain dismiss would throw.
     */
    @Override
    public void onDestroy(){
        Log.e("preferActivty","onDestroy");;
        if(defWeekDialogFragment!= null && defWeekDialogFragment.isAdded()){
            defWeekDialogFragment.dismissAllowingStateLoss();
        }
        if(multiTimeDialogFragment!= null && multiTimeDialogFragment.isAdded()){
            multiTimeDialogFragment.dismissAllowingStateLoss();
        }
        if(timeFormatFragment!= null && timeFormatFragment.isAdded()){
            timeFormatFragment.dismissAllowingStateLoss();
        }
        if(blackDialogFragment!= null && blackDialogFragment.isAdded()){
            blackDialogFragment.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    /**
     * Creates the shared fragment manager and the fragment only when each is missing, and reuses
     * the same fragment instance afterwards. When both already exist, none of the branches run.
     * The isAdded check stops an instance that is already shown from being shown again. The other
     * setXxxDialog methods follow the same pattern.
     */
    private void setUpDefWDialog(){
        if(mFragmentManager == null && defWeekDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            defWeekDialogFragment = new DefWeekDialogFragment();
        } else if(mFragmentManager == null && defWeekDialogFragment != null){
            mFragmentManager = getSupportFragmentManager();
        } else if(mFragmentManager != null && defWeekDialogFragment == null){
            defWeekDialogFragment = new DefWeekDialogFragment();
        }

        if(!defWeekDialogFragment.isAdded()){
            defWeekDialogFragment.show(mFragmentManager,"DefWeekDialogFragment");
        }
    }
    /**
     * Shown when single clock-in is switched on while more than one multi clock-in is open.
     */
    private void setMultiTimeDialog(){
        if(mFragmentManager == null && multiTimeDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            multiTimeDialogFragment = new MultiTimeDialogFragment();
        } else if(mFragmentManager == null && multiTimeDialogFragment != null){
            mFragmentManager = getSupportFragmentManager();
        } else if(mFragmentManager != null && multiTimeDialogFragment == null){
            multiTimeDialogFragment = new MultiTimeDialogFragment();
        }

        if(!multiTimeDialogFragment.isAdded()){
            multiTimeDialogFragment.show(mFragmentManager,"multiTimeDialogFragment");
        }
    }
    /**
     * Opened from the time format row; updateTimeFormat refreshes the label.
     */
    private void setTfDialog(){
        if(mFragmentManager == null && timeFormatFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            timeFormatFragment = new TimeFormatDialogFragment();
        } else if(mFragmentManager == null && timeFormatFragment != null){
            mFragmentManager = getSupportFragmentManager();
        } else if(mFragmentManager != null && timeFormatFragment == null){
            timeFormatFragment = new TimeFormatDialogFragment();
        }

        if(!timeFormatFragment.isAdded()){
            timeFormatFragment.show(mFragmentManager,"TimeFormatDialogFragment");
        }
    }
    /**
     * Opened from the theme row; updateBlack applies the newly stored theme value.
     */
    private void setBlackDialog(){
        if(mFragmentManager == null && blackDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            blackDialogFragment = new BlackDialogFragment();
        } else if(mFragmentManager == null && blackDialogFragment != null){
            mFragmentManager = getSupportFragmentManager();
        } else if(mFragmentManager != null && blackDialogFragment == null){
            blackDialogFragment = new BlackDialogFragment();
        }

        if(!blackDialogFragment.isAdded()){
            blackDialogFragment.show(mFragmentManager,"blackDialogFragment");
        }
    }
    /**
     * The first show also sets the stored red-dot flag to false and hides the dot, so the dot
     * stays gone on later resumes.
     */
    private void setAppIconDialog() {
        if(mFragmentManager == null && mAppIconDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            mAppIconDialogFragment = new AppIconDialogFragment();
        } else if(mFragmentManager == null && mAppIconDialogFragment != null){
            mFragmentManager = getSupportFragmentManager();
        } else if(mFragmentManager != null && mAppIconDialogFragment == null){
            mAppIconDialogFragment = new AppIconDialogFragment();
        }

        if(!mAppIconDialogFragment.isAdded()){
            mAppIconDialogFragment.show(mFragmentManager,"appIconDialogFragment");
            if(iconRedDotShow){
                SPUtils.put(this, "ICON_RED_DOT_SHOW",false);
                mViewRedDot.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Logs one event per tracked switch whose Now value differs from its Pre value, then reopens
     * MainActivity with jumpId set to mainJump. A switch turned on and back off in one visit logs
     * nothing, since only the start and end values are compared.
     */
    @Override
    public void onBackPressed() {
        if(isCheckBadgePre ==0 && isCheckBadgeNow ==1){
            UIUtils.logEvent(this,"MORE2_D_PRE_BUDGE_ON");
        }else if(isCheckBadgePre ==1 && isCheckBadgeNow ==0){
            UIUtils.logEvent(this,"MORE2_D_PRE_BUDGE_OFF");
        }
        if(isCheckTRPre ==0 && isCheckTRNow==1){
            UIUtils.logEvent(this,"MORE2_E_PRE_PHO_ON");
        }else if(isCheckTRPre ==1 && isCheckTRNow==0){
            UIUtils.logEvent(this,"MORE2_E_PRE_PHO_OFF");
        }
        if(isCheckClockPre ==0 && isCheckClockNow ==1){
            UIUtils.logEvent(this,"MORE2_E_PRE_SCI_ON");
        }else if(isCheckClockPre ==1 && isCheckClockNow ==0){
            UIUtils.logEvent(this,"MORE2_E_PRE_SCI_OFF");
        }
        if(isHrsPre ==0 && isHrsNow ==1){
            UIUtils.logEvent(this,"MORE2_E_PRE_HRS_ON");
        }else if(isHrsPre ==1 && isHrsNow ==0){
            UIUtils.logEvent(this,"MORE2_E_PRE_HRS_OFF");
        }
        Intent intent = new Intent(PreferenceActivity.this,MainActivity.class);
        intent.putExtra("jumpId",mainJump);
        startActivity(intent);
        // finish plays the exit transition set in the override above.
        finish();
        super.onBackPressed();
    }

    /**
     * Debounces row taps: a tap acts only while duodainC is false. Every tap, acted on or not,
     * cancels the pending reset and schedules a new one 500 ms later. Example: taps at 0 ms and
     * 300 ms; the first opens its screen, the second is ignored, and taps work again from 800 ms.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // The back arrow goes through onBackPressed, so the same change logging and
            // MainActivity return happen.
            case R.id.prefer_back:
                onBackPressed();
                break;
            case R.id.black_theme:
                mhandle.removeMessages(duodianm);
                if(!duodainC){
                    duodainC = true;
                    UIUtils.logEvent(this,"MORE2_THEME");

                    setBlackDialog();
                }
                // Posted even when the tap was ignored, which pushes the unlock back to 500 ms
                // after the latest tap.
                mhandle.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.img_help:
                mhandle.removeMessages(duodianm);
                if(!duodainC){
                    duodainC = true;
                    startActivity(new Intent(PreferenceActivity.this,DoublePayActivity.class));
                }
                mhandle.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.canlendar_lay:
                mhandle.removeMessages(duodianm);
                if(!duodainC){
                    duodainC = true;
                    setUpDefWDialog();
                }
                mhandle.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.ovd_img_help:
                mhandle.removeMessages(duodianm);
                if(!duodainC){
                    duodainC = true;
                    startActivity(new Intent(PreferenceActivity.this,OvDipActivity.class));
                }
                mhandle.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.currency1_lay:
                mhandle.removeMessages(duodianm);
                if(!duodainC){
                    duodainC = true;
                    startActivity(new Intent(PreferenceActivity.this,CurrencyActivity.class));
                }
                mhandle.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.app_icon:
                mhandle.removeMessages(duodianm);
                if(!duodainC){
                    duodainC = true;
                    setAppIconDialog();
                }
                mhandle.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.time_format_lay:
                mhandle.removeMessages(duodianm);
                if(!duodainC){
                    duodainC = true;
                    setTfDialog();
                }
                mhandle.sendEmptyMessageDelayed(duodianm,500);
                break;
        }

    }

    /**
     * Reloads myprefer before refreshing the label, so the next switch write, which saves the
     * whole object, keeps the value now stored.
     */
    public void updateCalendar(){
        myprefer = getLocalPreferData();
        canlendar_status.setText(myApplication.getDefws());
    }
    public void updateTimeFormat(){
        myprefer = getLocalPreferData();
        time_format_status.setText(myApplication.getTfStr());
    }
    /**
     * Turns single clock-in off in memory and on the switch. With the listener attached, the
     * change from checked to unchecked runs its off branch, which saves singleClockIn as 0.
     */
    public void updateSingleClock(){
        isCheckClockNow = 0;
        myApplication.single_clock = 0;
        singleC_switch.setChecked(false);
    }

    /**
     * Marks single clock-in on and checks the switch, then ends every open multi clock-in through
     * endAllEntry.
     */
    public void clockOutAll(){
        isCheckClockNow = 1;
        myApplication.single_clock = 1;
        singleC_switch.setChecked(true);
        endAllEntry();
    }

    /**
     * Inserts one row into the entrys table for each bean in multiCiList, all inside one
     * transaction. The listener's onCommit deletes the multi clock-in files and notifications only
     * when the whole loop committed, so a failure leaves the files in place.
     */
    private void endAllEntry() {
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        db.beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onCommit() {
                // onCommit is called only when endTransaction commits, that is, after
                // setTransactionSuccessful was reached.
                if(multiCiList.size()>0){
                    clearMultiFile();
                }
            }

            @Override
            public void onRollback() {

            }
        });
        try {
            for (int i=0;i<multiCiList.size();i++){
                // The loop fields are overwritten for each bean. jobStartStamp must be assigned
                // before getNewBtLis, which reads this field rather than the bean.
                curClockBean = multiCiList.get(i);
                btStart = curClockBean.BreakTimeStart;
                jobStartStamp = curClockBean.jobStartStamp;
                // round the end time down to whole minutes
                String tm = UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000+"", "MMM dd, yyyy HH:mm");
                // Example: a current time of 14:37:52 formats as 14:37 and parses back to
                // 14:37:00, so the seconds are dropped.
                endStampss = UIUtils.StringTotimeStamp(tm,"MMM dd, yyyy HH:mm");

                // When the rounded end is before the job start, the end is moved up to the job
                // start, so the block below always runs for this bean.
                if(endStampss < jobStartStamp){
                    endStampss = jobStartStamp;
                }
                if(endStampss >= jobStartStamp){
                    // An open break is closed at the same end time before the break list is
                    // filtered, so it is kept when it lies inside the job.
                    if(btStart){
                        Log.e("presingle","endAllentry");
                        long mad = curClockBean.btStartStamp;
                        // Converts seconds to hours as a double. h is the whole part, and m comes
                        // from 60 times the fractional part through the UIUtils helpers. Example:
                        // a 5,400 s break gives d = 1.5, so h = 1 and 60 × 0.5 = 30 minutes.
                        double d = (double) (endStampss-mad)/3600;
                        double xiaoshu = UIUtils.getXiaoshu(d);
                        double tem = 60*xiaoshu;
                        int m = UIUtils.get4out5inInt(UIUtils.get4out5in(tem));
                        int h = (int) d;
                        BreakItem breakItem = new BreakItem(mad,endStampss,h,m);
                        curClockBean.mBtList.add(breakItem);
                        curClockBean.BreakTimeStart = false;
                    }
                    // Replaces the break list with only the breaks that lie fully inside the job's
                    // span.
                    List<BreakItem> newBtList = getNewBtLis(curClockBean,endStampss);
                    curClockBean.mBtList.clear();
                    curClockBean.mBtList.addAll(newBtList);
                    curClockBean.clockIn = false;
                    curClockBean.clockNow = false;
                    curClockBean.clockStopNow = true;
                    // New localEntryId for the row about to be inserted.
                    uuid = UUID.randomUUID().toString();
                    // Example: 31,500 s from job start to end gives d = 8.75, so h = 8 and 60 ×
                    // 0.75 = 45 minutes.
                    double d = (double) (endStampss-jobStartStamp)/3600;
                    double xiaoshu = UIUtils.getXiaoshu(d);
                    double tem = 60*xiaoshu;
                    int m = UIUtils.get4out5inInt(UIUtils.get4out5in(tem));
                    int h = (int) d;
                    duration = new Duration(h,m);

                    List<Map<String,Object>> listTime = new ArrayList<>();
                    if(lisBt != null){
                        lisBt.clear();
                    }
                    // Copies each break into a new BreakItem. This list, not mBtList, is
                    // serialized into the breakTime column.
                    lisBt = new ArrayList<>();
                    for(int c =0;c<curClockBean.mBtList.size();c++){
                        Map<String,Object> map = new HashMap<>();
                        map.put("durH",curClockBean.mBtList.get(c).durH);
                        map.put("durM",curClockBean.mBtList.get(c).durM);
                        map.put("btStartStamp",curClockBean.mBtList.get(c).btStartStamp);
                        map.put("btEndStamp",curClockBean.mBtList.get(c).btEndStamp);
                        listTime.add(map);
                        BreakItem breakItem1 = new BreakItem();
                        breakItem1.btStartStamp =curClockBean.mBtList.get(c).btStartStamp;
                        breakItem1.btEndStamp = curClockBean.mBtList.get(c).btEndStamp;
                        breakItem1.durH = curClockBean.mBtList.get(c).durH;
                        breakItem1.durM = curClockBean.mBtList.get(c).durM;
                        lisBt.add(breakItem1);
                    }
                    noteee = curClockBean.note;
                    curClockBean.clockInBtDef = 0L;
                }

                // createTime and editTime get the same second because the row is new.
                long editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                String tims = GsonUtils.getInstance().toJson(lisBt);
                String fireId = UUID.randomUUID().toString();
                // Line breaks of every style (\r\n, \r, \n) are removed outright, not replaced by
                // spaces.
                String notes = curClockBean.note.replaceAll("\r\n|\r|\n","");
                ContentValues values = new ContentValues();
                values.put("localEntryId",uuid);
                values.put("localJobId",curClockBean.jobId);
                values.put("rate",curClockBean.jRate);
                values.put("startStamp",curClockBean.jobStartStamp);
                values.put("endStamp",endStampss);
                values.put("notes",notes);
                values.put("switchs",0);
                values.put("breakTime",tims);
                values.put("editTime",editTime);
                values.put("createTime",editTime);
                values.put("deleted",0);
                // A new row is stored with deleted 0 and needSync 1.
                values.put("needSync",1);
                values.put("type",curClockBean.timeType);
                values.put("left",curClockBean.timeLeft);
                values.put("right",curClockBean.timeRight);
                values.put("d_switch1",curClockBean.d_switch1);
                values.put("h1",curClockBean.d_hour1);
                values.put("rate11",curClockBean.d_rate1);
                values.put("d_switch2",curClockBean.d_switch2);
                values.put("h2",curClockBean.d_hour2);
                values.put("rate22",curClockBean.d_rate2);
                values.put("w_switch1",curClockBean.w_switch1);
                values.put("wh1",curClockBean.w_hour1);
                values.put("wrate11",curClockBean.w_rate1);
                values.put("w_switch2",curClockBean.w_switch2);
                values.put("wh2",curClockBean.w_hour2);
                values.put("wrate22",curClockBean.w_rate2);
                values.put("pps",curClockBean.pps);
                values.put("pe",curClockBean.pee);
                values.put("fireid",fireId);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, so one failed
                // insert does not by itself stop the transaction from committing.
                db.insert("entrys",null,values);
            }
            // Reached only when every bean was processed without an exception. Any exception skips
            // this line, so endTransaction rolls back all inserts and onCommit does not run.
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.e("PreAc_e", Log.getStackTraceString(e));
        }finally {
            // Always ends the transaction and closes the database through the manager, even after
            // an exception.
            db.endTransaction();
            manager.CloseDb(db);
        }
    }
    /**
     * Runs from onCommit. It cancels every notification this app posted, deletes the MultiClockIn
     * directory, marks myApplication for update and clears currentJobId.
     */
    private void clearMultiFile() {
        getNotificationManager().cancelAll(); // removes all notifications
        CacheUtils.deleteDirectory(new File(getExternalFilesDir("TinyHours"), "MultiClockIn"));
        myApplication.setNeedUpdate(true);
        editor.putString("currentJobId","");
        editor.commit();
    }
    /**
     * Keeps the breaks whose start and end both fall within [jobStartStamp, end] and whose start
     * is not after their end. The result is a new list holding the same BreakItem objects. Example
     * with job start 1000 and end 5000: a break from 1200 to 1800 is kept, while 900 to 1500 and
     * 4800 to 5200 are dropped.
     */
    private List<BreakItem> getNewBtLis(HorizonClockBean curBean, long end) {
        List<BreakItem> listb = new ArrayList<>();
        for (int i=0;i<curBean.mBtList.size();i++){
            if(curBean.mBtList.get(i).btStartStamp >= jobStartStamp && curBean.mBtList.get(i).btStartStamp <= end){
                if (curBean.mBtList.get(i).btStartStamp <= curBean.mBtList.get(i).btEndStamp){
                    if (curBean.mBtList.get(i).btEndStamp >= jobStartStamp && curBean.mBtList.get(i).btEndStamp<=end){
                        listb.add(curBean.mBtList.get(i));
                    }
                }

            }
        }
        return listb;
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so the no-argument
     * Handler uses the main looper and handleMessage runs there.
     */
    private Handler mhandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears the debounce flag once 500 ms pass with no further tap.
            if(msg.what == duodianm){
                removeMessages(duodianm);
                duodainC = false;
            }

        }
    };

    /**
     * Looked up once and cached for the badge listeners and clearMultiFile.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Builds the notification posted for each open entry by the badges switch. On Android O and
     * later it creates the channel on every call; creating a channel whose id already exists is
     * accepted and does not reset that channel's other settings.
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("tiny_channel_id", "tiny_clock",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            channel.canBypassDnd();
            channel.enableLights(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.canShowBadge();
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0L});
            channel.setLightColor(Color.BLUE);
            channel.setBypassDnd(true); //Set whether notification channel can bypass Do Not Disturb
            getNotificationManager().createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "tiny_channel_id");
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title));  //设置标题
        builder.setContentText(getResources().getString(R.string.badge_msg_content)); //消息内容
        builder.setSmallIcon(UIUtils.setIcon(this));           //消息小图标
        // Sets the item count to 1, which launchers that support badging may show as the badge
        // number.
        builder.setNumber(1);
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        return builder;
    }
}
