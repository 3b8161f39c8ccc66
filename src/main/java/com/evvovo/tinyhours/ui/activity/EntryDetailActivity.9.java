package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Edits one time entry: the back arrow validates and writes it, the close button discards changes,
 * and delete flags the row for sync.
 */
public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final int update = 1199;
    private Entrys entryItem;
    private String fireid;

    private double h1;
    private double h2;

    private double rate11;
    private double rate22;

    private int w_switch1;
    private int w_switch2;
    private double wh1;
    private double wh2;
    private double wrate11;
    private double wrate22;

    // Marks the entry as deleted and pending sync, then notifies the handler.
    private class DeleteRunnable implements Runnable {
        public void run() {
            ContentValues values = new ContentValues();
            // editTime is stored in whole seconds, for example 12,345 ms becomes 12.
            values.put("editTime", Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
            // The row is kept and flagged deleted with needSync = 1 rather than removed.
            values.put("deleted", Integer.valueOf(1));
            values.put("needSync", Integer.valueOf(1));
            EntryDetailActivity.this.db.update("entrys", values, "localEntryId = ?", new String[]{EntryDetailActivity.this.entryLocalId});
            EntryDetailActivity.this.manager.CloseDb(EntryDetailActivity.this.db);
            // The handler is notified only after the update and the close, so code reacting to
            // 11098 sees the row already marked deleted.
            EntryDetailActivity.this.mhandle.sendEmptyMessage(11098);
        }
    }
    private DBManager manager;
    private long startStamp;
    private Date changeEndDate;
    private long endStamp;


    @BindView(R.id.ed_h_edt)
    EditText ed_h_edt;
    @BindView(R.id.et_rate_vlaue)
    EditText et_rate;
    @BindView(R.id.ed_min_edt)
    EditText ed_min_edt;
    @BindView(R.id.ed_note_edit)
    EditText ed_note_edit;
    @BindView(R.id.ed_note_edit_layout)
    RelativeLayout ed_note_edit_layout;
    @BindView(R.id.et_dur_h)
    TextView et_dur_h;
    @BindView(R.id.et_dur_min)
    TextView et_dur_min;
    @BindView(R.id.et_end_value)
    TextView et_end_time;
    @BindView(R.id.et_name_value)
    TextView et_name_value;
    @BindView(R.id.et_rate_vlaue_text)
    TextView et_rate_text;

    private String localjobid;

    private Double rates;
    private String notess;
    /**
     * Period ends picked on this screen, compared against the stored entry's periodEnd on save.
     */
    private List<Long> newPe = new ArrayList();
    private int d_switch1;
    private int d_switch2;
    private int et_switchs_value = 0;
    /**
     * Break list being edited. Its latest btEndStamp seeds the start of a new break.
     */
    private List<BreakItem> lisBt = new ArrayList();
    private String entryLocalId = "";
    private deleteDialog delDialog;
    private int left;
    private int right;
    private int type;
    private int pps;
    private SQLiteDatabase db;
    private DeleteRunnable deleteRunnable;


    private boolean isShowNote = false;
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    /**
     * Formats use the default locale and time zone, so "MMM" month names and the picker fields
     * follow the device settings.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private boolean needChange = false;
    /**
     * Zero means no new end time has been picked yet.
     */
    private long changeEndStamp = 0;
    private long bigBtTime = 0;
    private boolean isDuringRange = false;
    private boolean isRunning = false;
    /**
     * Set for 500 ms after a debounced tap so repeated taps are ignored. Message 1908 clears it.
     */
    private boolean duodianC = false;


    /**
     * Dark-theme confirmation dialog. Yes deletes, then dismisses; No only dismisses.
     */
    private void showDarkDeleteDialog() {
        delDialog = new deleteDialog(this);
        delDialog.setTitle("Delete Entry");
        delDialog.setMessageOne(getString(R.string.del_tem_content));
        delDialog.content = getResources().getString(R.string.job_delete_tips);
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {

            public void onYesClick() {
                deleteEntry();
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {

            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.show();
        // The 0.6 dim is applied after show(), so it changes the window of the dialog that is now
        // showing.
        WindowManager.LayoutParams params = delDialog.getWindow().getAttributes();
        params.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(params);

    }

    /**
     * The database is opened on the calling thread and handed over through the db field.
     * DeleteRunnable closes it on the worker thread after the update.
     */
    private void deleteEntry() {
        this.manager = DBManager.getIntance(this);
        this.db = this.manager.openDb();
        this.deleteRunnable = new DeleteRunnable();
        ThreadManager.getInstance().exeute(this.deleteRunnable);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Focus is cleared from every edit field and the keyboard is hidden before any field is read.
     */
    private void saveData() {
        et_rate.clearFocus();
        ed_h_edt.clearFocus();
        ed_min_edt.clearFocus();
        ed_note_edit.clearFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        if (et_name_value.getText().length() != 0) {
            // Checks run in order: job name present, end not before start, then break times inside
            // the range. The first failure ends the save without writing.
            if (this.endStamp >= this.startStamp) {
                checkBreakTimeRange();
                if (this.isDuringRange) {
                    // An empty rate field leaves rates at its previous value instead of clearing
                    // it. A typed value is rounded with get4out5in before it is compared or
                    // stored.
                    if (et_rate.getText().length() != 0) {
                        this.rates = UIUtils.get4out5in(Double.valueOf(Double.parseDouble(et_rate.getText().toString())));
                    }
                    if (ed_note_edit.getText().length() != 0) {
                        this.notess = ed_note_edit.getText().toString();
                    } else {
                        this.notess = "";
                    }

                    this.fireid = this.entryItem.FireEntryId;
                    // With no job id the entry is not written. The need-update flag is set and the
                    // screen closes.
                    if (this.localjobid == null || this.localjobid.length() == 0) {
                        myApplication.setNeedUpdate(true);
                        finish();
                    } else {
                        boolean rateEqual = false;
                        boolean break_time_listEqual = false;
                        boolean periodEndEqual = false;


                        // Rates count as equal only when their difference is exactly zero, after
                        // the new rate has been rounded.
                        if (((this.entryItem.rate.doubleValue() - this.rates.doubleValue())) == 0) {
                            rateEqual = true;
                        }
                        Log.e("entrydetail", "save2= " + rateEqual);
                        Log.e("entrydetail", "save3= " + this.entryItem.rate);
                        Log.e("entrydetail", "save4= " + this.rates);

                        if (this.entryItem.breakTime.equals(this.lisBt)) {
                            break_time_listEqual = true;
                        }
                        Log.e("entrydetail", "save7= " + break_time_listEqual);
                        Log.e("entrydetail", "save8= " + this.entryItem.breakTime);
                        Log.e("entrydetail", "save9= " + this.lisBt);

                        if (this.entryItem.periodEnd.equals(this.newPe)) {
                            periodEndEqual = true;
                        }
                        Log.e("entrydetail", "save10= " + periodEndEqual);

                        Log.e("switchentry", "switch2= " + this.entryItem.switchs);

                        Log.e("switchentry", "switch3= " + this.et_switchs_value);
                        // Every branch below ends in the same three steps, so the entry is
                        // recomputed and written whether or not these fields match the stored
                        // entry.
                        if (this.entryItem.jobId.equals(this.localjobid) && rateEqual && this.entryItem.startStamp == this.startStamp && this.entryItem.endStamp == this.endStamp && this.entryItem.notes.equals(this.notess) && this.entryItem.switchs == this.et_switchs_value && this.entryItem.timeRound.type == this.type && this.entryItem.timeRound.left == this.left && this.entryItem.timeRound.right == this.right
                                && this.entryItem.dailyOvertime.dailyOvertime1.switchs == this.d_switch1 && this.entryItem.dailyOvertime.dailyOvertime1.rate == this.rate11 && this.entryItem.dailyOvertime.dailyOvertime1.hour == this.h1
                                && this.entryItem.dailyOvertime.dailyOvertime2.switchs == this.d_switch2 && this.entryItem.dailyOvertime.dailyOvertime2.rate == this.rate22 && this.entryItem.dailyOvertime.dailyOvertime2.hour == this.h2
                                && this.entryItem.weeklyOvertime.weeklyOvertime1.switchs == this.w_switch1 && this.entryItem.weeklyOvertime.weeklyOvertime1.rate == this.wrate11 && this.entryItem.weeklyOvertime.weeklyOvertime1.hour == this.wh1
                                && this.entryItem.weeklyOvertime.weeklyOvertime2.switchs == this.w_switch2 && this.entryItem.weeklyOvertime.weeklyOvertime2.rate == this.wrate22 && this.entryItem.weeklyOvertime.weeklyOvertime2.hour == this.wh2
                                && this.entryItem.payPeriod == this.pps
                                && this.entryItem.periodEnd.equals(this.newPe)) {
                            if (this.entryItem.breakTime.size() == this.lisBt.size()) {
                                for (int i = 0; i < this.entryItem.breakTime.size(); i++) {
                                    if (this.entryItem.breakTime.get(i).btStartStamp == this.lisBt.get(i).btStartStamp && this.entryItem.breakTime.get(i).btEndStamp == this.lisBt.get(i).btEndStamp && this.entryItem.breakTime.get(i).durH == this.lisBt.get(i).durH) {
                                        int n1 = this.entryItem.breakTime.get(i).durM;
                                        int n2 = this.lisBt.get(i).durM;
                                    }
                                }


                                // Duration is rebuilt from the current start, end and break list
                                // before writing, so edits made on this screen are part of the
                                // stored hours.
                                long real_jx_time = getRealBreakTime(this.lisBt);
                                changeHM(this.startStamp, this.endStamp, real_jx_time);

                                writeLocalData();
                            } else {

                                long real_jx_time = getRealBreakTime(this.lisBt);
                                changeHM(this.startStamp, this.endStamp, real_jx_time);

                                writeLocalData();
                            }
                        } else {

                            long real_jx_time = getRealBreakTime(this.lisBt);
                            changeHM(this.startStamp, this.endStamp, real_jx_time);

                            writeLocalData();
                        }
                    }
                } else {
                    // Errors are shown only while isRunning is true; otherwise an invalid save is
                    // dropped with no message.
                    if (this.isRunning) {
                        TopWindowUtils.show(this, getResources().getString(R.string.break_duration_error));
                        return;
                    }
                    return;
                }
            } else if (this.isRunning) {
                TopWindowUtils.show(this, getResources().getString(R.string.time_error));
                return;
            } else {
                return;
            }
        } else if (this.isRunning) {
            TopWindowUtils.show(this, getResources().getString(R.string.entry_jobname_tips));
            return;
        } else {
            return;
        }
    }

    // Message 1908 clears duodianC after 500 ms, so repeated taps are ignored meanwhile.
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bt_text:
                // Dropping the pending 1908 before posting a new one restarts the 500 ms window
                // from the latest tap: taps at 0 ms and 300 ms keep duodianC set until 800 ms.
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setChangeBt(false);
                    // A break can be added only once an end time is set and it is not before the
                    // start.
                    if (this.et_end_time.getText().length() == 0) {
                        if (this.isRunning) {
                            TopWindowUtils.show(this, getResources().getString(R.string.end_time_error));
                        }
                    } else if (this.endStamp >= this.startStamp) {
                        et_rate.clearFocus();
                        ed_h_edt.clearFocus();
                        ed_min_edt.clearFocus();
                        ed_note_edit.clearFocus();
                        // The next break defaults to the latest break end, or to getBtSmallStamp2
                        // when there are no breaks. The whole list is scanned because it is not
                        // assumed sorted: breaks ending at 1000 and 1600 give 1600.
                        if (this.lisBt.size() == 0) {
                            myApplication.setBtStartDefaultStamp2(myApplication.getBtSmallStamp2());
                        } else {
                            this.bigBtTime = ((BreakItem) this.lisBt.get(0)).btEndStamp;
                            for (int i = 1; i < this.lisBt.size(); i++) {
                                if (this.bigBtTime < ((BreakItem) this.lisBt.get(i)).btEndStamp) {
                                    this.bigBtTime = ((BreakItem) this.lisBt.get(i)).btEndStamp;
                                }
                            }
                            myApplication.setBtStartDefaultStamp2(this.bigBtTime);
                        }
                        initBreak2Dialog();
                    } else {
                        if (this.isRunning) {
                            TopWindowUtils.show(this, getResources().getString(R.string.time_error));
                        }
                    }
                }
                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            case R.id.delete_et_layout:
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                    // light_dark 1 always uses SureDelete and 2 the dark dialog. 0 follows the
                    // system night mode. Any other value opens nothing, but the debounce message
                    // is still posted.
                    if(myApplication.light_dark == 1){
                        SureDelete();
                    }else if(myApplication.light_dark == 2){
                        showDarkDeleteDialog();
                    }else if(myApplication.light_dark == 0){
                        // Masking keeps only the night bits of uiMode. UI_MODE_NIGHT_UNDEFINED
                        // matches neither case, so no dialog opens.
                        int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (currentMode) {
                            case Configuration.UI_MODE_NIGHT_NO:
                                SureDelete();
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                showDarkDeleteDialog();
                                break;
                        }
                    }
                }


                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            case R.id.enotfree_help:
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    startActivity(new Intent(this, OtFreeActivity.class));
                }
                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            // The back arrow saves through saveData and shares the 500 ms debounce. The close
            // button below finishes without saving and is not debounced.
            case R.id.entry_detail_back:
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    saveData();
                }
                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            // Leaves without writing, so any edits on the screen are discarded.
            case R.id.entry_detail_x:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.entry_duration_time02:
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    initHrsDialog();
                }
                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            case R.id.et_add_break_time:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.et_dur_h:
                // needChange records that the user opened the hour field for direct editing.
                this.needChange = true;
                this.et_dur_h.setVisibility(View.GONE);
                this.ed_h_edt.setVisibility(View.VISIBLE);
                this.ed_h_edt.setFocusable(true);
                this.ed_h_edt.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.ed_h_edt, 2);
                break;
            case R.id.et_dur_min:
            case R.id.et_min:
                this.needChange = true;
                this.et_dur_min.setVisibility(View.GONE);
                this.ed_min_edt.setVisibility(View.VISIBLE);
                this.ed_min_edt.setFocusable(true);
                this.ed_min_edt.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.ed_min_edt, 2);
                break;
            case R.id.et_end_time:
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // These flags tell the shared pickers which screen opened them. Only the entry
                    // detail flag is set true.
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(true);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    // A nonzero changeEndStamp is an end time picked earlier but not yet saved. It
                    // seeds the picker in place of endStamp.
                    if (this.changeEndStamp != 0) {
                        this.changeEndDate = UIUtils.timeStampToDate(this.changeEndStamp);
                        myApplication.setTimeP_year2(Integer.valueOf(this.formatY.format(this.changeEndDate)).intValue());
                        // formatM yields 1 to 12 and the picker takes a zero-based month, so "03"
                        // becomes 2.
                        myApplication.setTimeP_month2(Integer.valueOf(this.formatM.format(this.changeEndDate)).intValue() - 1);
                        myApplication.setTimeP_day2(Integer.valueOf(this.formatD.format(this.changeEndDate)).intValue());
                        myApplication.setTimeP_date2(this.formatYMD.format(this.changeEndDate));
                        myApplication.setTimeP_h2(Integer.valueOf(this.formatH.format(this.changeEndDate)).intValue());
                        myApplication.setTimeP_min2(Integer.valueOf(this.formatMin.format(this.changeEndDate)).intValue());
                        myApplication.setTimeP_time2(this.formatHM.format(this.changeEndDate));
                    } else {
                        Date endDate = UIUtils.timeStampToDate(this.endStamp);
                        String end_time = this.formatHM.format(endDate);
                        String end_date = this.formatYMD.format(endDate);
                        int end_year = Integer.valueOf(this.formatY.format(endDate)).intValue();
                        int end_month = Integer.valueOf(this.formatM.format(endDate)).intValue() - 1;
                        int end_day = Integer.valueOf(this.formatD.format(endDate)).intValue();
                        int end_h = Integer.valueOf(this.formatH.format(endDate)).intValue();
                        int end_min = Integer.valueOf(this.formatMin.format(endDate)).intValue();
                        myApplication.setTimeP_time2(end_time);
                        myApplication.setTimeP_date2(end_date);
                        myApplication.setTimeP_year2(end_year);
                        myApplication.setTimeP_month2(end_month);
                        myApplication.setTimeP_day2(end_day);
                        myApplication.setTimeP_h2(end_h);
                        myApplication.setTimeP_min2(end_min);
                    }
                    initTimeEndPickerDialog();
                }
                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            case R.id.et_job_name:
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(true);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    initCjobDialog();
                    // The current job id is stored under "etlocalid" after the job dialog is
                    // created. commit() writes synchronously.
                    this.editor.putString("etlocalid", this.localjobid);
                    this.editor.commit();
                }
                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            case R.id.et_notes:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                // The notes editor opens only while the note is empty; with text present, the tap
                // does nothing.
                if (ed_note_edit.getText().length() == 0) {
                    this.isShowNote = true;
                    this.ed_note_edit_layout.setVisibility(View.VISIBLE);
                    this.ed_note_edit.setFocusable(true);
                    this.ed_note_edit.requestFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
                    break;
                }
                break;
            case R.id.et_overtime_free:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.et_rate_vlaue_text:
                this.et_rate_text.setVisibility(View.GONE);
                this.et_rate.setVisibility(View.VISIBLE);
                this.et_rate.setFocusable(true);
                this.et_rate.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.et_rate, 2);
                break;

            case R.id.et_start_time:
                this.mhandle.removeMessages(1908);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    Date startDate = UIUtils.timeStampToDate(this.startStamp);
                    String start_time = this.formatHM.format(startDate);
                    String start_date = this.formatYMD.format(startDate);
                    int start_year = Integer.valueOf(this.formatY.format(startDate)).intValue();
                    // formatM yields 1 to 12 and the picker month is zero-based, so "11" becomes
                    // 10.
                    int start_month = Integer.valueOf(this.formatM.format(startDate)).intValue() - 1;
                    int start_day = Integer.valueOf(this.formatD.format(startDate)).intValue();
                    int start_h = Integer.valueOf(this.formatH.format(startDate)).intValue();
                    int start_min = Integer.valueOf(this.formatMin.format(startDate)).intValue();
                    myApplication.setTimeP_time(start_time);
                    myApplication.setTimeP_date(start_date);
                    myApplication.setTimeP_year(start_year);
                    myApplication.setTimeP_month(start_month);
                    myApplication.setTimeP_day(start_day);
                    myApplication.setTimeP_h(start_h);
                    myApplication.setTimeP_min(start_min);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(true);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    initTimePickerDialog();
                }
                this.mhandle.sendEmptyMessageDelayed(1908, 500);
                break;
            case R.id.layout_all_et:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.mark_et_layout:
                updateMarkPaid();
                break;
            default:
                break;
        }
    }

    private void markPaid() {
    }
}
