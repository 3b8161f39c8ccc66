/*
 * Base class for the app's screens. On create and on each resume it opens the "timeRound"
 * preferences, rebuilds handles to the data files under the app's "TinyHours" external files
 * folder, and styles the status bar from a stored theme. On resume it registers a
 * close-system-dialogs receiver on the application context. If the application reports a home
 * press, it posts a short delayed message that opens the passcode screen when a passcode is
 * stored. A group of dialog fragments is built lazily and shown through one cached
 * FragmentManager; onDestroy dismisses any that are still added and unregisters the receiver. It
 * also reads the saved local preferences from a JSON file and formats byte counts for display.
 */
package com.evvovo.tinyhours;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.LoginPasscodeActivity;
import com.evvovo.tinyhours.ui.fragment.ChooseJobDialogFragment;
import com.evvovo.tinyhours.ui.fragment.DailyDialogFragment;
import com.evvovo.tinyhours.ui.fragment.Pe1DialogFragment;
import com.evvovo.tinyhours.ui.fragment.Pe2DialogFragment;
import com.evvovo.tinyhours.ui.fragment.Pe3DialogFragment;
import com.evvovo.tinyhours.ui.fragment.Pe4DialogFragment;
import com.evvovo.tinyhours.ui.fragment.PeDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PpsDialogFragment;
import com.evvovo.tinyhours.ui.fragment.RemindDialogFragment;
import com.evvovo.tinyhours.ui.fragment.TemBreakTimeDiaFragment;
import com.evvovo.tinyhours.ui.fragment.TemplateEndTimeDiaFragment;
import com.evvovo.tinyhours.ui.fragment.TemplateStartTimeDiaFragment;
import com.evvovo.tinyhours.ui.fragment.TimeEndPickerDialogFragment;
import com.evvovo.tinyhours.ui.fragment.TimePickerDialogFragment;
import com.evvovo.tinyhours.ui.fragment.TimeRoundDialogFragment;
import com.evvovo.tinyhours.ui.fragment.WeekOvDialogFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.HomeKeyReceiver;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The "timeRound" preferences, reloaded by initBaseData on every create and resume; the theme
     * and passcode checks read from it.
     */
    public SharedPreferences preferences;
    /**
     * Application singleton shared by all activities; it holds the activity list, the theme key
     * and the home-press flags.
     */
    public MyApplication myApplication = MyApplication.getInstance();
    /**
     * The four File fields below are only path handles built by initBaseData; nothing here creates
     * or reads them, except getLocalPreferData, which reads preferfile.
     */
    public File jobfile;
    public File preferfile;
    public File entryfile;
    public File transactionFile;
    /**
     * Editor taken from preferences, replaced each time initBaseData runs, so subclasses should
     * fetch it after onCreate or onResume.
     */
    public SharedPreferences.Editor editor;
    private TimeRoundDialogFragment mTimeRoundDialogFragment;
    private ChooseJobDialogFragment mChooseJobDialogFragment;
    private RemindDialogFragment remindDialogFragment;
    private DailyDialogFragment dailyDialogFragment;
    private WeekOvDialogFragment weekOvDialogFragment;
    private PpsDialogFragment ppsDialogFragment;
    private PeDialogFragment peDialogFragment;
    private Pe1DialogFragment pe1DialogFragment;
    private Pe2DialogFragment pe2DialogFragment;
    private Pe3DialogFragment pe3DialogFragment;
    private Pe4DialogFragment pe4DialogFragment;
    /**
     * One FragmentManager shared by every init*Dialog method; the first of them to run caches it,
     * and later calls reuse it.
     */
    private FragmentManager mMFragmentManager;
    /**
     * Null means no receiver is registered; registerHomeKeyReceiver and unregisterHomeKeyReceiver
     * use this as their only guard against double registration.
     */
    private HomeKeyReceiver mHomeKeyReceiver = null;
    /**
     * Used only as the "what" code of the passcode message; the actual delay is the separate 10 ms
     * passed in onResume.
     */
    private static final int DELAY = 2008;
    private TimePickerDialogFragment timePickerDialogFragment;
    private TimeEndPickerDialogFragment timeEndPickerDialogFragment;
    private TemBreakTimeDiaFragment temBreakTimeDiaFragment;
    private TemplateStartTimeDiaFragment templateStartTimeDiaFragment;
    private TemplateEndTimeDiaFragment templateEndTimeDiaFragment;
    /**
     * initBaseData must run before initBlackBase, because initBlackBase reads preferences, which
     * is null until initBaseData assigns it. Resetting the receiver field here means a new
     * activity always registers its own receiver on the first resume.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mHomeKeyReceiver = null;
        initBaseData();
        initBlackBase();
        myApplication.activityList.add(this);
        myApplication.cancelFirebaseCache();
    }
    /**
     * Reads the stored theme (default 0). With 1, the bar is made translucent and immersive with
     * true; with 2, it is made immersive with false and painted black1; with 0, one of those two
     * looks is chosen by the system night mode. Any other stored value leaves the status bar
     * untouched.
     */
    private void initBlackBase(){
        int theme = preferences.getInt(myApplication.black_theme,0);
        if (theme == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(BaseActivity.this,true);
        } else if (theme == 2){
            StatusBarUtil.setImmersiveStatusBar(BaseActivity.this,false);
            StatusBarUtil.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.black1));
        } else if (theme == 0){
            // Masking keeps only the night bits of uiMode; if the result is neither NIGHT_NO nor
            // NIGHT_YES (for example, undefined), the switch matches nothing and no styling is
            // applied.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(BaseActivity.this,true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(BaseActivity.this,false);
                    StatusBarUtil.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.black1));
                    break;
            }
        }
    }
    /**
     * Re-applies the theme and reloads preferences and file handles, so changes made on another
     * screen show up on return. The receiver call is a no-op if this activity already registered
     * one.
     */
    protected void onResume(){
        super.onResume();
        Log.e("baseActivity","onResume");
        initBlackBase();
        initBaseData();
        registerHomeKeyReceiver(this);
        // The home-press flag is cleared before the message is posted, so one press triggers at
        // most one passcode check, even if several activities resume.
        if (myApplication.getHomePress()){
            myApplication.setHomePress(false);
            mhandler.sendEmptyMessageDelayed(DELAY,10);
        }
    }
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity, normally the main thread.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY:
                    // Drops any other queued DELAY messages, so rapid resumes still open the
                    // passcode screen only once per delivered message.
                    removeMessages(DELAY);
                    // An empty or missing "passCode" means no passcode is set, so nothing happens.
                    // Otherwise the application is flagged as locked by a home press before the
                    // passcode screen opens.
                    if (!preferences.getString("passCode","").equals("")){
                        myApplication.setHomeKeyPsc(true);
                        Intent intent = new Intent(BaseActivity.this, LoginPasscodeActivity.class);
                        // CLEAR_TOP reuses an existing passcode activity in the task and removes
                        // any activities above it, instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
            }
        }

    };

    public void onPause(){
        super.onPause();
    }
    /**
     * Unregisters first, because the receiver lives on the application context and would otherwise
     * outlive this activity. Each dialog is dismissed only if it was added;
     * dismissAllowingStateLoss avoids the exception plain dismiss throws once the instance state
     * has been saved.
     */
    protected void onDestroy(){
        Log.e("baseActivity","onDestroy");
        unregisterHomeKeyReceiver(this);
        if(mTimeRoundDialogFragment != null && mTimeRoundDialogFragment.isAdded()){
            mTimeRoundDialogFragment.dismissAllowingStateLoss();
        }
        if(remindDialogFragment != null && remindDialogFragment.isAdded()){
            remindDialogFragment.dismissAllowingStateLoss();
        }
        if(dailyDialogFragment != null && dailyDialogFragment.isAdded()){
            dailyDialogFragment.dismissAllowingStateLoss();
        }
        if(weekOvDialogFragment != null && weekOvDialogFragment.isAdded()){
            weekOvDialogFragment.dismissAllowingStateLoss();
        }
        if(ppsDialogFragment != null && ppsDialogFragment.isAdded()){
            ppsDialogFragment.dismissAllowingStateLoss();
        }
        if(peDialogFragment != null && peDialogFragment.isAdded()){
            peDialogFragment.dismissAllowingStateLoss();
        }
        if(pe3DialogFragment != null && pe3DialogFragment.isAdded()){
            pe3DialogFragment.dismissAllowingStateLoss();
        }
        if(pe1DialogFragment != null && pe1DialogFragment.isAdded()){
            pe1DialogFragment.dismissAllowingStateLoss();
        }
        if(pe2DialogFragment != null && pe2DialogFragment.isAdded()){
            pe2DialogFragment.dismissAllowingStateLoss();
        }
        if(pe4DialogFragment != null && pe4DialogFragment.isAdded()){
            pe4DialogFragment.dismissAllowingStateLoss();
        }
        if(mChooseJobDialogFragment != null && mChooseJobDialogFragment.isAdded()){
            mChooseJobDialogFragment.dismissAllowingStateLoss();
        }
        if(timePickerDialogFragment != null && timePickerDialogFragment.isAdded()){
            timePickerDialogFragment.dismissAllowingStateLoss();
        }
        if(temBreakTimeDiaFragment != null && temBreakTimeDiaFragment.isAdded()){
            temBreakTimeDiaFragment.dismissAllowingStateLoss();
        }
        if(templateStartTimeDiaFragment != null && templateStartTimeDiaFragment.isAdded()){
            templateStartTimeDiaFragment.dismissAllowingStateLoss();
        }
        if(templateEndTimeDiaFragment != null && templateEndTimeDiaFragment.isAdded()){
            templateEndTimeDiaFragment.dismissAllowingStateLoss();
        }
        if (timeEndPickerDialogFragment != null && timeEndPickerDialogFragment.isAdded()){
            timeEndPickerDialogFragment.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }
    /**
     * Registers on the application context, not the activity, so the unregister call must also use
     * the application context, as unregisterHomeKeyReceiver does. The context parameter is not
     * read.
     */
    private void registerHomeKeyReceiver(Context context) {
        Log.e("baseActivity","registerHomeKeyReceiver");
        if (mHomeKeyReceiver != null) {
            return;
        }
        mHomeKeyReceiver = new HomeKeyReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // On API levels above TIRAMISU, the receiver is registered as not exported; on lower
        // levels, the two-argument overload is used.
        if(Build.VERSION.SDK_INT> Build.VERSION_CODES.TIRAMISU){
            getApplicationContext().registerReceiver(mHomeKeyReceiver, homeFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(mHomeKeyReceiver, homeFilter);
        }
    }

    /**
     * Safe to call repeatedly: after the first call, the field is null and the branch is skipped.
     */
    private void unregisterHomeKeyReceiver(Context context) {
        Log.e("baseActivity","unregisterHomeKeyReceiver33 "+mHomeKeyReceiver);
        if (null != mHomeKeyReceiver) {
            Log.e("baseActivity","unregisterHomeKeyReceiver2 "+mHomeKeyReceiver);
            getApplicationContext().unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }
    /**
     * The three branches ensure both the shared manager and this fragment exist; if both are
     * already set, neither is replaced, so the same fragment instance is shown again. The isAdded
     * check stops a second show while the dialog is still attached, which would throw.
     */
    public void initTimeEndPickerDialog(){
        if(mMFragmentManager == null && timeEndPickerDialogFragment == null){
            timeEndPickerDialogFragment = new TimeEndPickerDialogFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager == null && timeEndPickerDialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && timeEndPickerDialogFragment == null){
            timeEndPickerDialogFragment = new TimeEndPickerDialogFragment();
        }
        if(!timeEndPickerDialogFragment.isAdded()){
            timeEndPickerDialogFragment.show(mMFragmentManager, "TimeEndPickerDialogFragment");
        }
    }
    /**
     * Same lazy pattern as initTimeEndPickerDialog, for the start-time picker, with its own tag.
     */
    public void initTimePickerDialog(){
        if(mMFragmentManager == null && timePickerDialogFragment == null){
            timePickerDialogFragment = new TimePickerDialogFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager == null && timePickerDialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && timePickerDialogFragment == null){
            timePickerDialogFragment = new TimePickerDialogFragment();
        }
        if(!timePickerDialogFragment.isAdded()){
            timePickerDialogFragment.show(mMFragmentManager, "TimePickerDialogFragment");
        }
    }
    /**
     * Same lazy pattern, for the template start-time dialog; a dialog showing already is left
     * alone.
     */
    public void initTemStartPickerDialog(){
        if(mMFragmentManager == null && templateStartTimeDiaFragment == null){
            templateStartTimeDiaFragment = new TemplateStartTimeDiaFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager == null && templateStartTimeDiaFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && templateStartTimeDiaFragment == null){
            templateStartTimeDiaFragment = new TemplateStartTimeDiaFragment();
        }
        if(!templateStartTimeDiaFragment.isAdded()){
            templateStartTimeDiaFragment.show(mMFragmentManager, "TemplateStartTimeDiaFragment");
        }
    }
    /**
     * Same lazy pattern, for the template end-time dialog.
     */
    public void initTemEndPickerDialog(){
        if(mMFragmentManager == null && templateEndTimeDiaFragment == null){
            templateEndTimeDiaFragment = new TemplateEndTimeDiaFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager == null && templateEndTimeDiaFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && templateEndTimeDiaFragment == null){
            templateEndTimeDiaFragment = new TemplateEndTimeDiaFragment();
        }
        if(!templateEndTimeDiaFragment.isAdded()){
            templateEndTimeDiaFragment.show(mMFragmentManager, "TemplateEndTimeDiaFragment");
        }
    }
    /**
     * Builds a fresh fragment and refetches the manager on every call, so isAdded is false for the
     * new instance and each call shows a new break-time dialog. The field keeps only the latest
     * instance for onDestroy to dismiss.
     */
    public void initTemBtPickerDialog(){
        temBreakTimeDiaFragment = new TemBreakTimeDiaFragment();
        mMFragmentManager = getSupportFragmentManager();
        if(!temBreakTimeDiaFragment.isAdded()){
            temBreakTimeDiaFragment.show(mMFragmentManager, "TemBreakTimeDiaFragment");
        }
    }
    /**
     * Same lazy pattern, for the job chooser. The numbered log tags record which branch ran: 1
     * created both, 2 fetched only the manager, 3 created only the fragment, 5 showed it.
     */
    public void initCjobDialog(){
        if(mMFragmentManager == null && mChooseJobDialogFragment == null){
            Log.e("initCjobDialog","1");
            mChooseJobDialogFragment = new ChooseJobDialogFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager == null && mChooseJobDialogFragment != null){
            Log.e("initCjobDialog","2");
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && mChooseJobDialogFragment == null){
            Log.e("initCjobDialog","3");
            mChooseJobDialogFragment = new ChooseJobDialogFragment();
        }
        if(!mChooseJobDialogFragment.isAdded()){
            Log.e("initCjobDialog","5");
            mChooseJobDialogFragment.show(mMFragmentManager,"ChooseJobDialogFragment");
        }
    }

    /**
     * Same lazy setup, with two extra guards used by most of the methods below. It returns without
     * showing if the manager is already destroyed, and it catches any exception from show, such as
     * the one thrown after state is saved, and logs the stack trace instead of crashing.
     */
    public void initDialog(){
        if(mMFragmentManager == null && mTimeRoundDialogFragment == null){
            mTimeRoundDialogFragment = new TimeRoundDialogFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager == null && mTimeRoundDialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && mTimeRoundDialogFragment == null){
            mTimeRoundDialogFragment = new TimeRoundDialogFragment();
        }
        // The destroyed check comes after creation, so the fragment field may be set even when
        // nothing is shown; the next call reuses that instance.
        if(!mTimeRoundDialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                mTimeRoundDialogFragment.show(mMFragmentManager,"TimeRoundDialogFragment");
            } catch (Exception e) {
                Log.e("initdialog","error= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the reminder dialog, with the same numbered branch logs as
     * initCjobDialog.
     */
    public void initRemindDialog(){
        if(mMFragmentManager == null && remindDialogFragment == null){
            Log.e("initRemindDialog","1");
            remindDialogFragment = new RemindDialogFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else  if(mMFragmentManager == null && remindDialogFragment != null){
            Log.e("initRemindDialog","2");
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && remindDialogFragment == null){
            Log.e("initRemindDialog","3");
            remindDialogFragment = new RemindDialogFragment();
        }
        if(!remindDialogFragment.isAdded()){
            Log.e("initRemindDialog","5");
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                remindDialogFragment.show(mMFragmentManager,"RemindDialogFragment");
            } catch (Exception e) {
                Log.e("initRemindDialog","error= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the daily dialog; here the manager is fetched before the fragment is
     * built, which has no effect on the result.
     */
    public void initDailyDialog(){
        if(mMFragmentManager == null && dailyDialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            dailyDialogFragment = new DailyDialogFragment();
        } else if(mMFragmentManager == null && dailyDialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && dailyDialogFragment == null){
            dailyDialogFragment = new DailyDialogFragment();
        }
        if(!dailyDialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                dailyDialogFragment.show(mMFragmentManager,"DailyDialogFragment");
            } catch (Exception e) {
                Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the weekly dialog, showing at most one instance at a time.
     */
    public void initWeekDialog(){
        if(mMFragmentManager == null && weekOvDialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            weekOvDialogFragment = new WeekOvDialogFragment();
        } else if(mMFragmentManager == null && weekOvDialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && weekOvDialogFragment == null){
            weekOvDialogFragment = new WeekOvDialogFragment();
        }
        if(!weekOvDialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                weekOvDialogFragment.show(mMFragmentManager,"WeekOvDialogFragment");
            } catch (Exception e) {
                Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the Pps dialog.
     */
    public void initPpsDialog(){
        if(mMFragmentManager == null && ppsDialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            ppsDialogFragment = new PpsDialogFragment();
        } else if(mMFragmentManager == null && ppsDialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && ppsDialogFragment == null){
            ppsDialogFragment = new PpsDialogFragment();
        }
        if(!ppsDialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                ppsDialogFragment.show(mMFragmentManager,"PpsDialogFragment");
            } catch (Exception e) {
                Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the Pe dialog.
     */
    public void initPeDialog(){
        if(mMFragmentManager == null && peDialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            peDialogFragment = new PeDialogFragment();
        } else if(mMFragmentManager == null && peDialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && peDialogFragment == null){
            peDialogFragment = new PeDialogFragment();
        }
        if(!peDialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                peDialogFragment.show(mMFragmentManager,"PeDialogFragment");
            } catch (Exception e) {
                Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the Pe3 dialog.
     */
    public void initPe3Dialog(){
        if(mMFragmentManager == null && pe3DialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            pe3DialogFragment = new Pe3DialogFragment();
        } else if(mMFragmentManager == null && pe3DialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && pe3DialogFragment == null){
            pe3DialogFragment = new Pe3DialogFragment();
        }
        if(!pe3DialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                pe3DialogFragment.show(mMFragmentManager,"Pe3DialogFragment");
            } catch (Exception e) {
                Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the Pe1 dialog.
     */
    public void initPe1Dialog(){
        if(mMFragmentManager == null && pe1DialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            pe1DialogFragment = new Pe1DialogFragment();
        } else if(mMFragmentManager == null && pe1DialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && pe1DialogFragment == null){
            pe1DialogFragment = new Pe1DialogFragment();
        }
        if(!pe1DialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                pe1DialogFragment.show(mMFragmentManager,"Pe1DialogFragment");
            } catch (Exception e) {
                Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Guarded variant for the Pe2 dialog; the added check is done twice, with the same outcome as
     * once.
     */
    public void initPe2Dialog(){
        if(mMFragmentManager == null && pe2DialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            pe2DialogFragment = new Pe2DialogFragment();
        } else if(mMFragmentManager == null && pe2DialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && pe2DialogFragment == null){
            pe2DialogFragment = new Pe2DialogFragment();
        }
        if(!pe2DialogFragment.isAdded()){
            if(!pe2DialogFragment.isAdded()){
                if (mMFragmentManager.isDestroyed()) {
                    return;
                }
                try {
                    pe2DialogFragment.show(mMFragmentManager,"Pe2DialogFragment");
                } catch (Exception e) {
                    Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
                }
            }
        }
    }
    /**
     * Guarded variant for the Pe4 dialog.
     */
    public void initPe4Dialog(){
        if(mMFragmentManager == null && pe4DialogFragment == null){
            mMFragmentManager = getSupportFragmentManager();
            pe4DialogFragment = new Pe4DialogFragment();
        } else if(mMFragmentManager == null && pe4DialogFragment != null){
            mMFragmentManager = getSupportFragmentManager();
        } else if(mMFragmentManager != null && pe4DialogFragment == null){
            pe4DialogFragment = new Pe4DialogFragment();
        }
        if(!pe4DialogFragment.isAdded()){
            if (mMFragmentManager.isDestroyed()) {
                return;
            }
            try {
                pe4DialogFragment.show(mMFragmentManager,"Pe4DialogFragment");
            } catch (Exception e) {
                Log.e("ff","ff= "+ android.util.Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Returns a default LocalPreference if Prefer.txt does not exist; otherwise it deserializes
     * the file's JSON into a LocalPreference through the shared Gson helper. It relies on
     * preferfile, which initBaseData assigns, so it must not be called before onCreate.
     */
    public LocalPreference getLocalPreferData(){
        LocalPreference localPreference = new LocalPreference();
        if (preferfile.exists()){
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            // The anonymous TypeToken subclass captures LocalPreference as the target type; the
            // parsed object replaces the default, so fields missing from the JSON are not taken
            // from the default instance.
            localPreference = GsonUtils.getInstance().fromJson(reader,new TypeToken<LocalPreference>(){}.getType());
        }
        return localPreference;
    }
    /**
     * Called from both onCreate and onResume. Each call gets a new editor and new File objects
     * pointing at the same four paths in the app's "TinyHours" external files folder.
     */
    private void initBaseData() {
        preferences = getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        jobfile = new File(getExternalFilesDir("TinyHours"), "Job.txt");
        preferfile = new File(getExternalFilesDir("TinyHours"), "Prefer.txt");
        entryfile = new File(getExternalFilesDir("TinyHours"), "Entrys.txt");
        transactionFile = new File(getExternalFilesDir("TinyHours"), "Subscribe.txt");
    }
    /**
     * Divides by 1024 at each step, keeping whole units, and stops at the first unit whose value
     * is below 1024. The MB and GB results are written with a decimal point.
     */
    public static String getPrintSize(long size) {
        //如果字节数少于1024，则直接以B为单位，否则先除于1024，后3位因太少无意义
        if (size < 1024) {
            // Example: 800 becomes "800B".
            return String.valueOf(size) + "B";
        } else {
            // Integer division drops the remainder; for example, 1536 bytes becomes 1, so the
            // result is "1KB".
            size = size / 1024;
        }
        //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        //因为还没有到达要使用另一个单位的时候
        //接下去以此类推
        if (size < 1024) {
            // Example: 500,000 bytes divided by 1024 gives 488, which is below 1024, so the result
            // is "488KB".
            return String.valueOf(size) + "KB";
        } else {
            size = size / 1024;
        }
        // Here size is already a whole number of MB. After multiplying by 100, size % 100 is
        // always 0; for example, 5,242,880 bytes gives 5, then 500, and the result is "5.0MB".
        if (size < 1024) {
            //以MB为单位，把此数乘以100之后再分别取整和取余
            size = size * 100;
            // The fraction is printed without zero padding, which is why the MB result always
            // shows a single "0" after the point.
            return String.valueOf((size / 100)) + "." + String
                    .valueOf((size % 100)) + "MB";
        } else {
            //否则如果要以GB为单位的，先除于1024再作同样的处理
            size = size * 100 / 1024;
            // For GB, the whole-MB count is scaled to hundredths of a GB. For example, 1536 MB
            // gives 1536*100/1024 = 150, shown as "1.50GB". For 1034 MB, 103400/1024 = 100, and
            // the remainder 0 is below 10, so a "0" is prepended, giving "1.00GB".
            return String.valueOf((size / 100)) + "." + ((size % 100) < 10 ? "0" : "") + String
                    .valueOf((size % 100)) + "GB";
        }
    }
}
