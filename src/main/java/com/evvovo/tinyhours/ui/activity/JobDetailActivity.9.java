package com.evvovo.tinyhours.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.ui.fragment.ClearAddressDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClearRemindDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDialogFragment;
import com.evvovo.tinyhours.ui.fragment.RelativeTemDialogFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for viewing and editing an existing job. It writes into the shared application state and
 * resets that state in onDestroy.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private Context context;
    private DBManager manager;
    private SQLiteDatabase database;
    private String jobLocalId;


    @BindView(R.id.job_detail_name_text)
    TextView job_detail_text;               //job name label
    @BindView(R.id.job_detail_edit)
    EditText job_detail_edit;               //job name input
    private String job_name = "";

    @BindView(R.id.job_detail_ra_ed_text)
    TextView rate_jd_text;                  //hourly rate label
    @BindView(R.id.job_detail_ra_ed)
    EditText rate_jd;                       //hourly rate input

    private boolean haveFocus = false;      //whether an input currently holds focus
    private String lischooseid = "";
    private List<String> listChooseIdList = new ArrayList<>();//job ids handed over to the main screen
    private float day_totalTime = 0;
    private float week_totalTime = 0;
    private double dov1 = 0;
    private double dov2 = 0;


    private boolean duodianC = false;       //guards against repeated clicks until message 9021 resets it
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();


    private String currentClockId = "";

    private List<Long> remindArr = new ArrayList<>();

    private LocationDialogFragment locationDialogFragment;
    private LocationDetailDialogFragment locationDetailDialogFragment;
    private ClearAddressDialogFragment clearAddressDialogFragment;
    private ClearRemindDialogFragment clearRemindDialogFragment;
    private RelativeTemDialogFragment relativeTemDialogFragment;




    /**
     * Builds one bean per cached file under multiPath, so the list size always equals the file
     * count. With no files the list stays empty.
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
     * A missing file, an unreadable file, a null reader or a parse error all yield a default bean,
     * never null.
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

    private void setRemind(long timeL, int weekStr) {
        UIUtils.setRemind(this, timeL, weekStr, jobLocalId, job_name);
    }

    private void cancelRemind(int weekStr) {
        Log.e("getRemind", "cancelRemindID= " + weekStr);
        // The alarm is only found again if this intent matches the one it was scheduled with: same
        // action and target class, with extras not compared. The request code weekStr must also
        // match.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.tiny.AlarmNotification");
        PendingIntent pi;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            pi = PendingIntent.getBroadcast(this, weekStr, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(this, weekStr, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling on AlarmManager removes the scheduled alarm. Cancelling the PendingIntent
        // itself also drops the token so later lookups do not reuse it.
        alarmMgr.cancel(pi);
        pi.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.job_xbtn: //back
                // Focus is cleared before hiding the keyboard. Using the decor view's window token
                // hides it whichever input held focus.
                if (haveFocus) {
                    rate_jd.clearFocus();
                    job_detail_edit.clearFocus();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.job_save_cabtn://save
                // Every tap, including ones ignored while duodianC is set, removes the pending
                // 9021 and posts a new one 500 ms later. Rapid tapping therefore keeps the button
                // locked until 500 ms after the last tap. The other guarded buttons follow the
                // same pattern.
                mhandler.removeMessages(9021);
                if (!duodianC) {
                    duodianC = true;
                    saveData();
                }
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.job_detail_name_text: //edit job name

                job_detail_text.setVisibility(View.GONE);
                job_detail_edit.setVisibility(View.VISIBLE);
                // The input must be focusable for requestFocus to succeed. The 2 passed to
                // showSoftInput is InputMethodManager.SHOW_FORCED.
                job_detail_edit.setFocusable(true);
                job_detail_edit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(job_detail_edit, 2);
                break;
            case R.id.job_detail_ra_ed_text://edit hourly rate
                rate_jd_text.setVisibility(View.GONE);
                rate_jd.setVisibility(View.VISIBLE);
                rate_jd.setFocusable(true);
                rate_jd.requestFocus();
                InputMethodManager inputManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager2.showSoftInput(rate_jd, 2);
                break;
            case R.id.jb_reminder://reminder
                mhandler.removeMessages(9021);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Marks this screen, not the new-job screen, as the active one on the shared
                    // application object before the dialog opens.
                    this.myApplication.setJObDetailActivity(true);
                    this.myApplication.setNewJobActivity(false);
                    // Notification permission is checked first and requested with code 141. Only
                    // once it is granted is the alarm permission checked, with its dialog using
                    // code 151.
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
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.time_round_job_d://time rounding
                mhandler.removeMessages(9021);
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
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.location://location
                mhandler.removeMessages(9021);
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
                            // The detail dialog opens only when both permissions are granted and a
                            // place name is already set. Every other case goes to
                            // setLcationNPDialog.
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

                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.daily_overtime_jd://daily overtime
                mhandler.removeMessages(9021);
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
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.weekly_overtime_jd: //weekly overtime
                mhandler.removeMessages(9021);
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
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.pay_period_schedule_jd:
                mhandler.removeMessages(9021);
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
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.period_ends_jd://period end picker, depends on the pay period schedule
                mhandler.removeMessages(9021);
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
                    // Only pay period positions 0 to 4 open a picker. Any other value opens
                    // nothing, though the click lock is still set and released.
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
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.job_detail_switch://switch to this job
                mhandler.removeMessages(9021);
                if (!duodianC) {
                    duodianC = true;
                    // setNeedUpdate makes onDestroy post the MainRefresh event. The stored list
                    // holds only this job's id.
                    this.myApplication.setNeedUpdate(true);
                    this.myApplication.isSwitchJob = true;
                    listChooseIdList.clear();
                    listChooseIdList.add(jobLocalId);
                    // Written before finish() so the value is in place when this screen is
                    // destroyed.
                    SPUtils.put(this, "ovclickids", GsonUtils.getInstance().toJson(listChooseIdList));
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;
            case R.id.job_detail_delete://delete
                mhandler.removeMessages(9021);
                if (!duodianC) {
                    duodianC = true;
                    if (haveFocus) {
                        rate_jd.clearFocus();
                        job_detail_edit.clearFocus();
                    }
                    InputMethodManager imm9 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm9.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // light_dark 1 forces the light dialog, 2 the dark one, and 0 follows the
                    // system night mode. With an undefined night mode, or any other light_dark
                    // value, no dialog is shown.
                    if (this.myApplication.light_dark == 1) {//light theme
                        SureDelete();
                    } else if (this.myApplication.light_dark == 2) {
                        showDarkDeleteDialog();
                    } else if (this.myApplication.light_dark == 0) {
                        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_NO:
                                SureDelete();
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                showDarkDeleteDialog();
                                break;
                        }
                    }
                }
                mhandler.sendEmptyMessageDelayed(9021, 500);
                break;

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

    @Override
    protected void onDestroy() {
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
        myApplication.setpositionPe(0);
        myApplication.setpositionPps(0);
        myApplication.setTimeType(0);
        // Time fields go back to their defaults, with timeL set to 1 rather than 0.
        myApplication.setTimeL(1);
        myApplication.setTimeRRPo(0);
        myApplication.setTimeRLPo(0);

        // The overtime fields are reset to this screen's dov1, dov2 and totals, not to zero. Both
        // daily hours use day_totalTime and both weekly hours use week_totalTime.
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

        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // state has been saved.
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
        if (myApplication.getNeedUpdate()) {
            // Sticky, so a subscriber that registers after this screen closes still receives the
            // refresh.
            EventBus.getDefault().postSticky(new MainRefresh(true));
        }
        // Called last so the cleanup above runs while the activity is still valid.
        super.onDestroy();
    }


    /**
     * Marks the job, its entries and its templates as deleted, then clears the job id from the stored selections.
     */
    private class DeleteRunnable implements Runnable {
        @Override
        public void run() {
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
                if (remindArr == null) {
                    remindArr = new ArrayList<>();
                } else {
                    remindArr.clear();
                }

                String jsonRemind = GsonUtils.getInstance().toJson(remindArr);
                // Stored in seconds, not milliseconds. For example 1234567 ms becomes 1234.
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
                // The reminder list was just emptied, so the job row gets an empty JSON array and
                // atTime 0 along with the delete flags.
                cv1.put("week", jsonRemind);

                /* mark the job's entries deleted */
                database.update("entrys", cv, "localJobId = ?", new String[]{jobLocalId});

                /* mark the job deleted */
                database.update("job", cv1, "jobId = ?", new String[]{jobLocalId});
                /* mark the job's templates deleted */
                database.update("template", cv, "jobId = ?", new String[]{jobLocalId});
                // Only reached if all three updates succeed. Any exception skips it, and
                // endTransaction then rolls back all of them together.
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
            for (final Iterator iterator = listChooseIdList.iterator(); iterator.hasNext(); ) {
                String id = (String) iterator.next();
                if (id.equals(jobLocalId)) {
                    iterator.remove();
                }
            }

            Log.e("TAG", "\u5220\u9664\u540e:" + listChooseIdList);
            editor.putString("ovclickids", GsonUtils.getInstance().toJson(listChooseIdList));
            editor.commit();
            // Sent only after the preferences have been written.
            mhandler.sendEmptyMessage(321);
        }
    }


}
