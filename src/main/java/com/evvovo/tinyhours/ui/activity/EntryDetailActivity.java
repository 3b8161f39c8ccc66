/*
 * Shows one stored work entry for editing, recomputes its hours and pay as fields change, and
 * writes the result back to the local "entrys" table or marks the row deleted. initData takes the
 * entry id and an entry list from the Intent, getLocalData reads the row and job name, and
 * updateEntryView fills the screen. After an edit, entryItem is put back into entryListAll at the
 * slot matching entryLocalId, UIUtils.overtimeFuzhi runs over that whole list, and the overtime
 * rows and totals are redrawn. Breaks live in four index-aligned lists whose row tags mirror their
 * positions. Saving ends with result 1024, deleting with 1025.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.EntrysBinder;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.BreakTime2DialogFragment;
import com.evvovo.tinyhours.ui.fragment.HrsDialogFragmentED;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtStartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.google.gson.reflect.TypeToken;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import com.evvovo.tinyhours.utils.UIUtils;
import android.view.WindowManager;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.evvovo.tinyhours.utils.ClickUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import android.view.MotionEvent;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.utils.ThreadManager;

/**
 * Handles clicks on the screen's rows and touches on the note editor; onTouch lets a long note
 * scroll inside the page instead of the page taking the gesture.
 */
public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    // Marks the entry as deleted locally and flags it for sync
    private class DeleteRunnable implements Runnable {
        @Override
        public void run() {
            // editTime is stored in whole seconds since the epoch, the same unit writeLocalData
            // and updateMarkPaid use, so dividing the millisecond clock by 1000 keeps the column
            // consistent.
            long editTime = Calendar.getInstance().getTimeInMillis() / 1000L;
            ContentValues values = new ContentValues();
            values.put("editTime", Long.valueOf(editTime));
            // The same boxed 1 fills both "deleted" and "needSync", so the row stays in the table
            // as a soft-deleted record that is still queued for sync rather than being removed.
            Integer flag = 1;
            values.put("deleted", flag);
            values.put("needSync", flag);
            // Uses the db handle that deleteEntry opened on the main thread just before queuing
            // this runnable; the runnable then closes it, so that handle must not be reused
            // elsewhere while the delete is pending.
            EntryDetailActivity.this.db.update("entrys", values, "localEntryId = ?",
                    new String[]{EntryDetailActivity.this.entryLocalId});
            EntryDetailActivity.this.manager.CloseDb(EntryDetailActivity.this.db);
            // Posting delete_c hands control back to mhandle, which was created on the main
            // thread, so deleteLocalEntrySucess sets the result and finishes the activity there
            // rather than on the worker thread.
            EntryDetailActivity.this.mhandle.sendEmptyMessage(delete_c);
        }
    }

    @BindView(R.id.et_name_value)
    TextView et_name_value;//job

    @BindView(R.id.entry_detail_top)
    TextView entry_detail_top;

    //start
    @BindView(R.id.et_start_time)
    RelativeLayout et_start_time_layout;
    @BindView(R.id.et_start_time_value)
    TextView et_start_time;
    @BindView(R.id.et_end_value)
    TextView et_end_time;
    @BindView(R.id.et_end_time)
    RelativeLayout et_end_time_layout;

    //hrs
    @BindView(R.id.entry_duration_time02)
    RelativeLayout hrs_layout;
    @BindView(R.id.et_duration_time)
    RelativeLayout h_m_layout;

    @BindView(R.id.et_break_time_layout)
    LinearLayout et_break_time_layout;


    //break  time
    @BindView(R.id.et_add_break_time)
    RelativeLayout et_add_break_time;


    @BindView(R.id.et_rate_vlaue)
    EditText et_rate;
    @BindView(R.id.et_rate_vlaue_text)
    TextView et_rate_text;
    @BindView(R.id.ed_note_edit_layout)
    RelativeLayout ed_note_edit_layout;
    @BindView(R.id.ed_note_edit)
    EditText ed_note_edit;

    @BindView(R.id.ed_min_edt)
    EditText ed_min_edt;

    @BindView(R.id.ed_h_edt)
    EditText ed_h_edt;


    @BindView(R.id.et_switch)
    Switch et_switch;
    @BindView(R.id.et_overtime_free)
    RelativeLayout et_overtime_free;
    @BindView(R.id.et_notes)
    RelativeLayout et_notes;
    @BindView(R.id.et_job_name)
    RelativeLayout et_job_name_layout;

    //del
    @BindView(R.id.mark_et_layout)
    LinearLayout mark_et_layout;
    @BindView(R.id.delete_et_layout)
    LinearLayout delete_et_layout;

    @BindView(R.id.layout_all_et)
    LinearLayout layout_all_et;

    @BindView(R.id.et_dur_h)
    TextView et_dur_h;
    @BindView(R.id.et_dur_min)
    TextView et_dur_min;
    @BindView(R.id.et_hr)
    TextView mTextViewHour;
    @BindView(R.id.gi3)
    TextView mTextViewHrs;
    @BindView(R.id.et_min)
    TextView mTextViewMin;
    @BindView(R.id.hrs_text_ed)
    TextView hrs_text;
    @BindView(R.id.tv_entry_mark_paid)
    TextView tv_entry_mark_paid;
    @BindView(R.id.entry_detail_t)
    TextView entry_detail_t;//Are you sure?
    @BindView(R.id.entry_detail_x)
    LinearLayout entry_detail_x; //X

    //back
    @BindView(R.id.entry_detail_back)
    LinearLayout entry_detail_back;
    /**
     * The rate that writeLocalData stores. It starts as entryItem.rate, is replaced by a job's
     * rate in updateEtJobName, and saveData overwrites it with the rounded value read from et_rate
     * when that field is not empty.
     */
    private Double rates;

    @BindView(R.id.ll_entry_detail_hint)
    LinearLayout mLayoutHint;
    @BindView(R.id.ll_entry_detail_dailyovertime)
    LinearLayout mLayoutDailyOvertime;
    @BindView(R.id.ll_entry_detail_dailyovertime2)
    LinearLayout mLayoutDailyOvertime2;
    @BindView(R.id.view_entry_detail_dailyovertime)
    View mViewDailyOvertime;
    @BindView(R.id.tv_entry_detail_paid)
    TextView tv_entry_detail_paid;
    @BindView(R.id.enotfree_help)
    LinearLayout enotfree_help;

    @BindView(R.id.tv_entry_detail_time_total)
    TextView mTextViewDetailTimeTotal;
    @BindView(R.id.tv_entry_detail_time)
    TextView mTextViewDetailTime;
    @BindView(R.id.tv_entry_detail_daily_overtime1_time)
    TextView mTextViewDailyOvertime1;
    @BindView(R.id.tv_entry_detail_daily_overtime2_time)
    TextView mTextViewDailyOvertime2;
    @BindView(R.id.tv_entry_detail_paid_working_time)
    TextView mTextViewPaidTime;
    @BindView(R.id.tv_entry_detail_paid_daily_overtime_money)
    TextView mTextViewDailyOvertimeTotalMoney;
    @BindView(R.id.tv_entry_detail_daily_overtime2_money)
    TextView mTextViewDailyOvertime2Money;
    @BindView(R.id.tv_entry_detail_daily_overtime1_money)
    TextView mTextViewDailyOvertime1Money;
    @BindView(R.id.tv_entry_detail_paid_working_money)
    TextView mTextViewPaidMoney;
    @BindView(R.id.tv_entry_detail_total_price)
    TextView mTextViewTotalPrice;

    @BindView(R.id.note_change_line) View note_change_line;
    @BindView(R.id.add_bt_text) TextView add_bt_text;

    /**
     * Working copy of the loaded entry. Edits write into it first; updateEntryItem may swap it for
     * the object held in entryListAll after the overtime pass, so code should not keep an older
     * reference to it.
     */
    private Entrys entryItem;
    private View layoutWhite;
    private View layoutDark;
    /**
     * Key of the entry, used both as the WHERE value for the "entrys" row and to find the matching
     * element of entryListAll by entryId.
     */
    private String entryLocalId = "";
    /**
     * Job id as loaded; updateLocalEntrySucess compares it with localjobid to tell the caller
     * whether the entry moved to another job.
     */
    private String entryParentId;
    private DBManager manager;
    /**
     * Opened and closed around each database step (load, save, mark paid, delete) rather than held
     * open for the activity's lifetime.
     */
    private SQLiteDatabase db;
    /**
     * Entries handed in through the Intent binder, minus the final element. Overtime is computed
     * across this whole list, so the edited entry must be placed back into it before
     * UIUtils.overtimeFuzhi runs.
     */
    private List<Entrys> entryListAll;
    /**
     * Break list being edited. showBreakTimeItem fills it with copies of the loaded breaks; after
     * the first add or delete it is assigned to entryItem.breakTime, so both names then refer to
     * one list. writeLocalData serializes it into the "breakTime" column.
     */
    private List<BreakItem> lisBt = new ArrayList<>();

    private String fireid;
    private String localjobid;
    private Double entryRate;
    private boolean isPaid;

    private int Height;
    private int right;
    private int left;

    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams layoutParams1;

    /**
     * viewlis, textviewlis and etlis run parallel to lisBt: index i in each belongs to the same
     * break row. Rows carry their index as a tag, so after a removal the tags are rewritten to
     * stay equal to list positions.
     */
    private List<View> viewlis=new ArrayList<>();
    private List<View> textviewlis = new ArrayList<>();
    private List<Map> etlis = new ArrayList<>();

    /**
     * Rounding settings copied from entryItem.timeRound or a newly chosen job; getTimeRound turns
     * them into the paid-hours label suffix and writeLocalData saves them.
     */
    private int type;
    /**
     * Whole hours and minutes of a duration, refreshed by changeHM and updateDuration from the
     * stamps and merged break time.
     */
    private int edur_h;
    private int edur_m;
    /**
     * startTime and endTime hold "MMM dd, yyyy HH:mm" text; updateEdStartTime and updateEdEndTime
     * parse them back into stamps, so their format must match that pattern.
     */
    private String startTime;
    private String endTime;
    private String notess;
    private String jobName;
    /**
     * 1 when the switch is on, 0 when off; copied into entryItem.switchs and saved to the
     * "switchs" column.
     */
    private int et_switchs_value =0;

    /**
     * Entry bounds in seconds, as durations are divided by 3600 to get hours. These fields, not
     * entryItem's copies, are what writeLocalData saves.
     */
    private long startStamp;
    private long endStamp;

    /**
     * Pay-period kind 0 to 4; newPe holds its parameters. Kind 2 reads two values from newPe and
     * the other kinds one, in updateEntryItem and addDatas.
     */
    private int pps;
    private List<Long> newPe = new ArrayList<>();

    /**
     * Prefixed to the rate label; refreshed from myApplication in getLocalSucess before the first
     * rate is shown.
     */
    private String currencyStr = "$";

    private deleteDialog delDialog;
    private DeleteRunnable deleteRunnable;

    private BreakTime2DialogFragment breakTime2DialogFragment;
    private HrsDialogFragmentED hrsDialogFragmentED;
    private FragmentManager mMFragmentManager;

    private NumberFormat nf;
    private BtTimeComparator mComparator;
    private StartTimeComparator startTimeComparator;

    /**
     * True while one of the inline edit fields holds focus; the focus listeners set and clear it.
     */
    private boolean haveFocus = false;

    /**
     * Whether the note editor row should be visible; onResume reapplies it.
     */
    private boolean isShowNote = false;

    /**
     * Count of break rows; a newly added row is tagged btCount - 1, its index in the parallel
     * lists.
     */
    private int btCount = 0;

    /**
     * Daily (d_) and weekly (w_) overtime settings copied out of entryItem or a chosen job;
     * writeLocalData saves them column by column under the same names.
     */
    private int d_switch1;
    private double h1;
    private double rate11;
    private int d_switch2;
    private double h2;
    private double rate22;
    private int w_switch1;
    private double wh1;
    private double wrate11;
    private int w_switch2;
    private double wh2;
    private double wrate22;

    /**
     * Date form of changeEndStamp, used to prefill the end-time picker.
     */
    private Date changeEndDate;

    /**
     * These formatters split a Date into the numeric parts stored for the pickers; the month from
     * formatM is stored minus one, so "03" is saved as 2.
     */
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");

    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * Hours and minutes typed into the duration fields; the text watchers add them to startStamp
     * to get a new end.
     */
    private int changeH = 0;
    private int changeMin = 0;

    /**
     * Latest raw text of the two duration fields; each watcher checks the other's string is
     * non-empty before recomputing.
     */
    private String changeHstr = "0";
    private String changeMinstr = "0";

    /**
     * Gates the duration text watchers. Tapping a duration label sets it true; updateEntryView and
     * updateDuration set it to false before writing text into the fields, so their own setText
     * calls do not trigger a recompute.
     */
    private boolean needChange = false;

    /**
     * End stamp derived from a typed or dialog duration; 0 means none. When non-zero, tapping the
     * end-time row prefills the picker from it instead of from endStamp.
     */
    private long changeEndStamp = 0;
    /**
     * Latest break end, computed when adding a break to serve as the new break's default start.
     */
    private long bigBtTime = 0;

    /**
     * Result of checkBreakTimeRange, read by saveData.
     */
    private boolean isDuringRange = false;
    /**
     * True between onResume and onPause; error popups are shown only while it is true.
     */
    private boolean isRunning = false;

    /**
     * Click guard set on a guarded tap and cleared by the duodianm message 500 ms later.
     */
    private boolean duodianC = false;
    private String userIds = "";
    /**
     * Sent back to the caller in the result Intent; set from the job-id comparison and by
     * addDatas.
     */
    private boolean jobChanged = false;
    /**
     * Orders the loaded breaks before their rows are built in showBreakTimeItem.
     */
    private BtStartTimeComparator mBtStartComparator;
    private LocalPreference mPrefer = new LocalPreference();

    /**
     * Message codes for mhandle: database reruns getLocalSucess, duodianm clears the click guard,
     * delete_c finishes after a delete.
     */
    private static final int update = 1199;
    private static final int database = 1122;
    private static final int delete_c = 11098;
    private static final int duodianm = 1908;

    /**
     * Built on the main thread as a field initializer, so its messages run there. Each case first
     * removes further queued messages of the same code, so repeated sends collapse into one run.
     */
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == database) {
                removeMessages(database);
                getLocalSucess();
            } else if (what == duodianm) {
                removeMessages(duodianm);
                duodianC = false;
            } else if (what == delete_c) {
                removeMessages(delete_c);
                deleteLocalEntrySucess();
            }
        }
    };

    private boolean canClick = true;

    /**
     * Plays the slide-out animation on close; it is called after super.finish so it applies to
     * this closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate so the slide-in applies to this
        // activity's opening.
        overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Both theme layouts are inflated up front; initBlackView then installs one and binds the
        // @BindView fields to it, so bound views come from whichever layout was chosen.
        layoutWhite = inflater.inflate(R.layout.activity_entry_detail, null);
        layoutDark = inflater.inflate(R.layout.activity_entry_detail_dark, null);
        initBlackView();

        // mPrefer.allInHrs selects the duration format across the screen: 0 shows hours and
        // minutes, other values show decimal hours.
        mPrefer = getLocalPreferData();

        mBtStartComparator = new BtStartTimeComparator();
        // initData runs before initListener, so the texts it writes into the rate and duration
        // fields during load do not reach the TextWatchers, which are added afterwards.
        initData();
        initListener();
    }

    // 0 = follow system, 1 = light, 2 = dark
    private void initBlackView() {
        // A stored value other than 0, 1 or 2 sets no content view and binds nothing.
        int lightAndDark = preferences.getInt(myApplication.black_theme, 0);
        // Stored into myApplication.light_dark, which the dialogs and break rows read later to
        // pick their light or dark variant.
        myApplication.light_dark = lightAndDark;
        if ( lightAndDark == 1 ) {
            if ( layoutWhite != null ) {
                setContentView(layoutWhite);
                ButterKnife.bind(EntryDetailActivity.this);
            }
        } else if ( lightAndDark == 2 ) {
            if ( layoutDark != null ) {
                setContentView(layoutDark);
                ButterKnife.bind(EntryDetailActivity.this);
            }
        } else if ( lightAndDark == 0 ) {
            // Masking uiMode keeps only the night bits; the default case shares the NIGHT_NO
            // branch, so an undefined night mode uses the light layout.
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're in day time
                    if ( layoutWhite != null ) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(EntryDetailActivity.this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're at night!
                    if ( layoutDark != null ) {
                        setContentView(layoutDark);
                        ButterKnife.bind(EntryDetailActivity.this);
                    }
                    break;
            }
        }
    }

    /**
     * Turns the "pe" column's JSON array into a list of Long. A null or empty column gives an
     * empty list rather than null, so callers can addAll the result directly.
     */
    private List<Long> getSqPe(String sqPe) {
        List<Long> list = new ArrayList<>();
        if ( sqPe == null ) {
            return list;
        }
        if ( sqPe.equals("") ){
            return list;
        }

        if ( sqPe.isEmpty() ) {
            return list;
        }

        // Gson builds a fresh ArrayList of Long from the text; malformed text throws, which
        // getLocalData catches and logs, leaving the entry partly filled.
        list.addAll((ArrayList<Long>) GsonUtils.getInstance().fromJson(sqPe, new TypeToken<ArrayList<Long>>() {
        }.getType()));

        return list;
    }

    /**
     * Same as getSqPe but for the "breakTime" column, producing BreakItem objects; null or empty
     * text gives an empty list.
     */
    private List<BreakItem> getSqbt(String breakTime2) {
        List<BreakItem> list = new ArrayList<>();
        if ( breakTime2 == null ) {
            return list;
        }
        if ( breakTime2.equals("") ){
            return list;
        }

        if ( breakTime2.isEmpty() ) {
            return list;
        }

        list.addAll((ArrayList<BreakItem>) GsonUtils.getInstance().fromJson(breakTime2, new TypeToken<ArrayList<BreakItem>>() {
        }.getType()));

        return list;
    }

    /**
     * Reads the launch Intent and starts loading. The extras must hold "LocalEntryId" and a binder
     * under "LocalEntry" carrying the entry list.
     */
    private void initData() {

        // Grouping is turned off so money prints like 1234.5 rather than 1,234.5.
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        // mComparator orders breaks inside getRealBreakTime; startTimeComparator is the comparator
        // handed to the UIUtils.overtimeFuzhi calls.
        mComparator = new BtTimeComparator();
        startTimeComparator = new StartTimeComparator();

        Intent intent = getIntent();
        if (intent != null) {
            entryLocalId = intent.getStringExtra("LocalEntryId");
            // The list arrives as a Binder inside the extras, which carries live objects only
            // within one process.
            EntrysBinder entryBinder = (EntrysBinder) intent.getExtras().getBinder("LocalEntry");

            entryListAll = new ArrayList<>();
            entryListAll.addAll(entryBinder.getEntrysArrayList());
            // The final element of the passed list is dropped before use, so the list must hold at
            // least one element.
            entryListAll.remove(entryListAll.size()-1);

            getLocalData();
        } else {
            finish();
            return;
        }
    }

    /**
     * Reads the entry row and its job name synchronously on the calling thread, then fills the
     * screen. The row must exist, since later steps read entryItem without a null check.
     */
    private void getLocalData() {

        manager = DBManager.getIntance(this);
        db = manager.openDb();
        // 查询获得游标
        Cursor cursor = db
                .query("entrys", null, "localEntryId=?", new String[]{entryLocalId}, null, null, null);

        try {
            // The loop builds a new Entrys per matching row, so if several rows share the id the
            // last one wins.
            while (cursor.moveToNext()) {
                entryItem = new Entrys();

                entryItem.entryId = entryLocalId;
                entryItem.FireEntryId = cursor.getString(cursor.getColumnIndex("fireid"));
                entryItem.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                entryItem.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                entryItem.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                entryItem.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                entryItem.notes = cursor.getString(cursor.getColumnIndex("notes"));
                entryItem.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                String breakTime2 = cursor.getString(cursor.getColumnIndex("breakTime"));
                entryItem.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                entryItem.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));
                entryItem.isPaid = cursor.getInt(cursor.getColumnIndex("isPaid"));
                // et_switchs_value starts at the stored switch value, so saving without touching
                // the switch writes the same value back.
                et_switchs_value = entryItem.switchs;
                Log.e("readRunnable","rate= "+entryItem.rate);
                entryItem.breakTime = new ArrayList<>();
                if ( entryItem.breakTime != null ) {
                    entryItem.breakTime.clear();
                }
                entryItem.breakTime.addAll(getSqbt(breakTime2));

                TimeR time1 = new TimeR();
                // The rounding, daily and weekly overtime settings are spread over flat columns
                // and regrouped here into TimeR, DailyAlls and WeeklyAlls objects; writeLocalData
                // writes them back under the same column names.
                time1.type = cursor.getInt(cursor.getColumnIndex("type"));
                time1.left = cursor.getInt(cursor.getColumnIndex("left"));
                time1.right = cursor.getInt(cursor.getColumnIndex("right"));

                DailyAlls dailyAlls = new DailyAlls();//对dailyovertime
                Dailys dailys = new Dailys();
                dailys.switchs = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                dailys.hour = cursor.getDouble(cursor.getColumnIndex("h1"));
                dailys.rate = cursor.getDouble(cursor.getColumnIndex("rate11"));

                Dailys dailys2 = new Dailys();
                dailys2.switchs = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                dailys2.hour = cursor.getDouble(cursor.getColumnIndex("h2"));
                dailys2.rate = cursor.getDouble(cursor.getColumnIndex("rate22"));


                dailyAlls.dailyOvertime1 = dailys;
                dailyAlls.dailyOvertime2 = dailys2;

                WeeklyAlls weeklyAlls = new WeeklyAlls();
                Weeklys weeklys = new Weeklys();
                weeklys.switchs = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                weeklys.hour = cursor.getDouble(cursor.getColumnIndex("wh1"));
                weeklys.rate = cursor.getDouble(cursor.getColumnIndex("wrate11"));

                Weeklys weeklys2 = new Weeklys();
                weeklys2.switchs = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                weeklys2.hour = cursor.getDouble(cursor.getColumnIndex("wh2"));
                weeklys2.rate = cursor.getDouble(cursor.getColumnIndex("wrate22"));


                weeklyAlls.weeklyOvertime1 = weeklys;
                weeklyAlls.weeklyOvertime2 = weeklys2;

                entryItem.timeRound = time1;
                entryItem.dailyOvertime = dailyAlls;
                entryItem.weeklyOvertime = weeklyAlls;

                // "pps" gives the pay-period kind and "pe" its JSON-encoded parameters, parsed
                // with getSqPe.
                entryItem.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                String pee = cursor.getString(cursor.getColumnIndex("pe"));
                entryItem.periodEnd = new ArrayList<>();
                if ( entryItem.periodEnd != null ) {
                    entryItem.periodEnd.clear();
                }
                entryItem.periodEnd.addAll(getSqPe(pee));
                Log.e("entryItem","pee= "+pee);

                Log.e("entryItem","breakTime= "+breakTime2);
            }

        } catch (Exception e) {
            Log.e("entryDetailActivtiy_e",Log.getStackTraceString(e));
        } finally {
            // 最后一定要关闭游标
            cursor.close();
        }

        // The job name is looked up by the jobId just read, so this query depends on the entry
        // query having filled entryItem.
        Cursor cursor1 = db
                .query("job", null, "jobId=?", new String[]{entryItem.jobId}, null, null, null);

        try {
            while (cursor1.moveToNext()) {

                jobName = cursor1.getString(cursor1.getColumnIndex("jobName"));
            }

        } catch (Exception e) {
            Log.e("entryDetailActivtiy_e",Log.getStackTraceString(e));
        } finally {
            // 最后一定要关闭游标
            cursor1.close();
        }
        // The database is closed before any view work so the handle is not held while the screen
        // renders.
        manager.CloseDb(db);

        // Called directly rather than through the database message, so the screen is filled before
        // onCreate returns.
        getLocalSucess();
    }

    private void getLocalSucess() {

        // Sets neutral rate placeholders first; updateEntryView, called next, replaces them with
        // the entry's real rate.
        currencyStr = myApplication.getCurrencyString();

        et_rate_text.setText(currencyStr+"0.00");
        et_rate_text.setVisibility(View.VISIBLE);
        et_rate.setText("0.00");
        et_rate.setVisibility(View.GONE);
        et_rate.setHint("0.00");
        et_rate.clearFocus();


        updateEntryView();
    }


    /**
     * Registers click, switch, text and focus listeners. It runs after the first fill, so
     * load-time text does not trigger the watchers.
     */
    public void initListener() {
        hrs_layout.setOnClickListener(this);
        enotfree_help.setOnClickListener(this);
        et_overtime_free.setOnClickListener(this);
        mTextViewMin.setOnClickListener(this);
        layout_all_et.setOnClickListener(this);
        add_bt_text.setOnClickListener(this);
        et_dur_h.setOnClickListener(this);
        et_dur_min.setOnClickListener(this);
        delete_et_layout.setOnClickListener(this);
        mark_et_layout.setOnClickListener(this);
        et_notes.setOnClickListener(this);
        entry_detail_back.setOnClickListener(this);
        entry_detail_x.setOnClickListener(this);
        et_add_break_time.setOnClickListener(this);
        et_start_time_layout.setOnClickListener(this);
        et_end_time_layout.setOnClickListener(this);
        et_job_name_layout.setOnClickListener(this);
        et_rate_text.setOnClickListener(this);
        // Toggling the switch hides the keyboard, stores 0 or 1 into entryItem.switchs and reruns
        // the shared recompute: new workHour, entryItem placed back in entryListAll, overtimeFuzhi
        // over the list, the daily overtime rows and the two money labels.
        et_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (isChecked) {
                    et_switchs_value = 1;
                } else {
                    et_switchs_value = 0;
                }
                entryItem.switchs = et_switchs_value;
                entryItem.workHour = CalculateWorkHour(entryItem);
                // Replacement matches entryId against entryLocalId and stops at the first hit;
                // entries with an empty id are skipped.
                for (int i = 0; i < entryListAll.size(); i++) {
                    if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                        entryListAll.set(i, entryItem);
                        break;
                    }
                }
                UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                updateDailyOvertime();
                //更新大总金额 Total Amount:
                for (int i = 0; i < entryListAll.size(); i++) {
                    if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                        // Totals are read from the list element rather than entryItem, because the
                        // overtime pass writes totalPrice and normal_money into the list's
                        // entries.
                        mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                        mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                        break;
                    }
                }

            }
        });
        ed_note_edit.setOnTouchListener(this);

        // Watches the hours field. Values above 999 are rewritten to "999"; that setText reenters
        // this watcher with "999", which passes the cap.
        ed_h_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String hourStr = s.toString();
                // Empty text and "." are excluded before Float.valueOf, since neither parses as a
                // number.
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0
                        && Float.valueOf(s.toString()) > 999) {
                    ed_h_edt.setText("999");
                    hourStr = "999";
                }
                // The raw text is kept even when needChange is false, so the minutes watcher can
                // tell whether hours are filled.
                changeHstr = hourStr;
                // Recomputes only after the user tapped a duration label and both duration fields
                // hold text. Clearing the field on focus gives length 0, which skips this block.
                if (needChange && s.length() != 0 && changeMinstr.length() != 0) {
                    changeH = Integer.valueOf(changeHstr);
                    long breakSum = getRealBreakTime(lisBt);
                    UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(breakSum / 3600.0) * 60));
                    Log.e("TAG", "fen xiao时:" + changeH + "<" + changeMin);
                    // The typed duration is the span from start to end, breaks included. Example:
                    // start at 09:00 with 8 hours and 30 minutes typed gives end = start + 28800 +
                    // 1800 = start + 30600, that is 17:30; breaks are subtracted later for the
                    // paid total.
                    changeEndStamp = startStamp + changeH * 3600 + changeMin * 60;
                    String date04 = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");
                    endStamp = changeEndStamp;
                    String date03 = UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy");
                    String date04time = UIUtils.timeStampToString(endStamp + "", "HH:mm");
                    endTime = date03 + " " + date04time;
                    // Updates the upper bound the break dialog and break checks read, so breaks
                    // are judged against the new end.
                    myApplication.setBtBigStamp2(endStamp);
                    entryItem.endStamp = endStamp;
                    entryItem.workHour = CalculateWorkHour(entryItem);
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.set(i, entryItem);
                            break;
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();
                    //更新大总金额 Total Amount:
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                            mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));

                            break;
                        }
                    }

                    //显示开始、结束时间
                    boolean isSameDay = UIUtils.isSameData(startStamp, endStamp);
                    // getIs12_24tf() 0 uses 24-hour HH:mm text; other values use hh:mm a with the
                    // AM/PM marker.
                    if (myApplication.getIs12_24tf() == 0) {
                        String date1 = "";
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                        String date3 = UIUtils.timeStampToString(startStamp + "", "HH:mm");
                        String date4 = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");

                        // The end row shows the weekday and date of changeEndStamp followed by its
                        // time.
                        et_end_time.setText(date04 + " at " + date4);
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    } else {
                        String date3 = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
                        String endTimeText = date04 + " at " + UIUtils.timeStampToStringAM(changeEndStamp + "", "hh:mm a");
                        // The small-size span is applied only above Android M and when the text
                        // has at least two characters, since it covers the last two.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && endTimeText.length() > 1) {
                            SpannableString spannableString = new SpannableString(endTimeText);
                            int indexString = endTimeText.length();
                            //末尾两个字符（AM/PM）用小号字体
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
                            spannableString.setSpan(absoluteSizeSpan, indexString - 2, indexString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_end_time.setText(spannableString);
                        } else {
                            et_end_time.setText(endTimeText);
                        }

                        String date1 = "";
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    }
                    entryItem.startStamp = startStamp;
                    entryItem.endStamp = endStamp;
                    //扣除休息时间后计算几小时几分钟
                    UIUtils.CalculationTR0(endStamp - startStamp - breakSum, entryItem);
                    String date2 = "", date3 = "";
                    // Labels use the singular "hr" and "min" only for exactly 1.
                    if (entryItem.durHour == 1) {
                        date2 = entryItem.durHour + "hr ";
                    } else {
                        date2 = entryItem.durHour + "hrs ";
                    }

                    if (entryItem.durMin == 1) {
                        date3 = entryItem.durMin + "min";
                    } else {
                        date3 = entryItem.durMin + "mins";
                    }

                    String showTimes = date2 + date3;
                    mTextViewDetailTimeTotal.setText(showTimes);
                    mTextViewPaidTime.setText("Paid working hours: " + showTimes + getTimeRound());
                    // The unit after the hours field follows the typed number; 1 gives "hr".
                    if (Integer.parseInt(s.toString()) == 1) {
                        mTextViewHour.setText("hr");
                    } else {
                        mTextViewHour.setText("hrs");
                    }
                }
            }
        });
        // Minutes watcher mirroring the hours watcher, with a cap of 59 instead of 999.
        ed_min_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String minStr = s.toString();
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0
                        && Float.valueOf(s.toString()) > 59) {
                    ed_min_edt.setText("59");
                    minStr = "59";
                }
                changeMinstr = minStr;
                // Recomputes only when needChange is set and the hours text is non-empty; while
                // the hours field sits emptied by focus, minute edits are stored but not applied.
                if (needChange && s.length() != 0 && changeHstr.length() != 0) {
                    changeMin = Integer.valueOf(changeMinstr);
                    long breakSum = getRealBreakTime(lisBt);
                    UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(breakSum / 3600.0) * 60));
                    Log.e("TAG", "xiao时:" + changeH + "<" + changeMin);
                    // Example: 8 hours already typed and 45 minutes entered give end = start +
                    // 28800 + 2700 = start + 31500, 8 h 45 min after start.
                    changeEndStamp = startStamp + changeH * 3600 + changeMin * 60;
                    String date04 = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");
                    endStamp = changeEndStamp;
                    String date03 = UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy");
                    String date04time = UIUtils.timeStampToString(endStamp + "", "HH:mm");
                    endTime = date03 + " " + date04time;
                    myApplication.setBtBigStamp2(endStamp);
                    entryItem.endStamp = endStamp;
                    entryItem.workHour = CalculateWorkHour(entryItem);
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.set(i, entryItem);
                            break;
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();
                    //更新大总金额 Total Amount:
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                            mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                            break;
                        }
                    }

                    //显示开始、结束时间
                    boolean isSameDay = UIUtils.isSameData(startStamp, endStamp);
                    if (myApplication.getIs12_24tf() == 0) {
                        String date1 = "";
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                        String date3 = UIUtils.timeStampToStringAM(startStamp + "", "HH:mm");
                        String date4 = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");

                        et_end_time.setText(date04 + " at " + date4);
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    } else {
                        String date3 = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
                        String endTimeText = date04 + " at " + UIUtils.timeStampToStringAM(changeEndStamp + "", "hh:mm a");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && endTimeText.length() > 1) {
                            SpannableString spannableString = new SpannableString(endTimeText);
                            int indexString = endTimeText.length();
                            //末尾两个字符（AM/PM）用小号字体
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
                            spannableString.setSpan(absoluteSizeSpan, indexString - 2, indexString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_end_time.setText(spannableString);
                        } else {
                            et_end_time.setText(endTimeText);
                        }

                        String date1 = "";
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    }

                    entryItem.startStamp = startStamp;
                    entryItem.endStamp = endStamp;
                    //扣除休息时间后计算几小时几分钟
                    UIUtils.CalculationTR0(endStamp - startStamp - breakSum, entryItem);
                    String date2 = "", date3 = "";
                    if (entryItem.durHour == 1) {
                        date2 = entryItem.durHour + "hr ";
                    } else {
                        date2 = entryItem.durHour + "hrs ";
                    }

                    if (entryItem.durMin == 1) {
                        date3 = entryItem.durMin + "min";
                    } else {
                        date3 = entryItem.durMin + "mins";
                    }

                    String showTimes = date2 + date3;
                    mTextViewDetailTimeTotal.setText(showTimes);
                    mTextViewPaidTime.setText("Paid working hours: " + showTimes + getTimeRound());
                    if (Integer.parseInt(s.toString()) == 1) {
                        mTextViewMin.setText("min");
                    } else {
                        mTextViewMin.setText("mins");
                    }
                }
            }
        });
        // Focus on the hours field moves its text into the hint and empties it, so typing replaces
        // the value; the emptied text also blanks changeHstr, pausing the minutes watcher. On
        // focus loss an empty field is refilled from the hint, so leaving it blank restores the
        // previous number, and et_dur_h shows the result.
        ed_h_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    ed_h_edt.setHint(ed_h_edt.getText().toString());
                    ed_h_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    et_dur_h.setVisibility(View.VISIBLE);
                    ed_h_edt.setVisibility(View.GONE);
                    if (ed_h_edt.getText().length() != 0) {
                        et_dur_h.setText(ed_h_edt.getText().toString());
                    } else {
                        et_dur_h.setText(ed_h_edt.getHint());
                        ed_h_edt.setText(ed_h_edt.getHint());
                    }
                    haveFocus = false;
                }
            }
        });
        // Same hint swap for the minutes field, showing the result in et_dur_min when focus
        // leaves.
        ed_min_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    ed_min_edt.setHint(ed_min_edt.getText().toString());
                    ed_min_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    et_dur_min.setVisibility(View.VISIBLE);
                    ed_min_edt.setVisibility(View.GONE);
                    if (ed_min_edt.getText().length() != 0) {
                        et_dur_min.setText(ed_min_edt.getText().toString());
                    } else {
                        et_dur_min.setText(ed_min_edt.getHint());
                        ed_min_edt.setText(ed_min_edt.getHint());
                    }
                    haveFocus = false;
                }
            }
        });

        // Rate input watcher. onTextChanged trims the text, afterTextChanged caps it and reruns
        // the recompute with the new rate.
        et_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // More than two digits after the dot cuts the text to two decimals, so
                    // "12.345" becomes "12.34", with the caret moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        et_rate.setText(s);
                        et_rate.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the caret after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_rate.setText(s);
                    et_rate.setSelection(2);
                }
                // A leading zero followed by anything other than a dot is cut back to "0", so "05"
                // becomes "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    //不是小数点则删除掉
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_rate.setText(s.subSequence(0, 1));
                        et_rate.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and "." are skipped, which is what happens when focus empties the
                // field.
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0) {

                    // Above 9999999 the text is reset to "9999999"; the rate is then read back
                    // from the field, so the capped value is what entryItem receives.
                    if (Float.valueOf(s.toString()) > 9999999) {
                        et_rate.setText("9999999");
                    }
                    entryItem.rate = Double.parseDouble(et_rate.getText().toString());

                    // Merged break time is taken from entryItem.breakTime here, while the duration
                    // watchers use lisBt; after any break add or delete these are the same list.
                    long breakTimeSum = getRealBreakTime(entryItem.breakTime);

                    // changeHM only refreshes edur_h and edur_m; the new rate changes money, which
                    // the overtime pass below recomputes.
                    changeHM(startStamp, endStamp, breakTimeSum);

                    long mEndStamp = entryItem.endStamp;
                    long mBeginStamp = entryItem.startStamp;
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.set(i, entryItem);
                            break;
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();
                    Log.e("TAG", "这里的:" + entryListAll);
                    //更新大总金额 Total Amount:
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                            mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                            break;
                        }
                    }
                }
            }
        });
        // Same hint swap as the duration fields, for the rate: focus empties the field, and focus
        // loss shows currencyStr plus the typed value, or restores the hint when left empty.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Log.e("onFocusChange", "hasFocus = " + hasFocus);
                    haveFocus = true;
                    et_rate.setHint(et_rate.getText().toString());
                    et_rate.setText("");
                } else {
                    Log.e("onFocusChange", "hasFocus lost = " + hasFocus);
                    et_rate_text.setVisibility(View.VISIBLE);
                    et_rate.setVisibility(View.GONE);

                    if (et_rate.getText().length() != 0) {
                        et_rate_text.setText(currencyStr + et_rate.getText().toString());
                    } else {
                        et_rate_text.setText(currencyStr + et_rate.getHint());
                        et_rate.setText(et_rate.getHint());
                    }
                    haveFocus = false;
                }

            }
        });


        mLayoutHint.setOnClickListener(view1 -> {
            // light_dark 1 always shows the light dialog and 2 the dark one. 0 follows the system
            // night mode. Any other value shows no dialog.
            if (myApplication.light_dark == 1) {
                showHintDialogLight();
            } else if (myApplication.light_dark == 2) {
                showHintDialogDark();
            } else if (myApplication.light_dark == 0) {
                int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    default:
                    case Configuration.UI_MODE_NIGHT_NO:
                        showHintDialogLight();
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        showHintDialogDark();
                        break;
                }
            }
        });

    }


    /**
     * Light variant of the "How's Total calculated?" explanation; both buttons just dismiss it.
     */
    private void showHintDialogLight() {
        final customDialog mCusDialog = new customDialog(this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("How’s Total calculated?");
        mCusDialog.setMessageOne("Total is the result of subtotal plus daily overtime pay.");
        mCusDialog.setMessageTwo(getString(R.string.entry_detail_hint_msg));
        mCusDialog.setYesOnclickListener("", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.setCancelable(true);
        mCusDialog.show();
        mCusDialog.setCancel();

    }

    /**
     * Dark variant of the same explanation built on deleteDialog; the window dim is set to 0.6
     * after show, once the dialog has its window.
     */
    private void showHintDialogDark() {
        final deleteDialog delDialog = new deleteDialog(this);
        delDialog.title = "How’s Total calculated?";
        delDialog.setMessageOne("Total is the result of subtotal plus daily overtime pay.");
        delDialog.content = getResources().getString(R.string.entry_detail_hint_msg);
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.setCancelable(true);
        delDialog.show();
        WindowManager.LayoutParams lp = delDialog.getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(lp);
        delDialog.setCancel();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRunning gates the error popups; duodianC is cleared so a guard left from before a
        // pause does not swallow the first tap.
        isRunning = true;
        duodianC = false;

        userIds = preferences.getString("userId", "");
        // Reapplies note and duration-row visibility in case they changed while paused;
        // updateEntryView sets the same rows on load.
        if (isShowNote) {
            ed_note_edit_layout.setVisibility(View.VISIBLE);
        } else {
            ed_note_edit_layout.setVisibility(View.GONE);
        }
        if (mPrefer.allInHrs == 0) {
            h_m_layout.setVisibility(View.VISIBLE);
            hrs_layout.setVisibility(View.GONE);
        } else {
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;

    }

    @Override
    protected void onDestroy() {
        // Clears shared state in myApplication (break edit mode and position, both picker preset
        // sets, dur_hrs_ed) so the next screen reading them does not inherit this entry's values.
        TopWindowUtils.dismiss();

        myApplication.dur_hrs_ed = 0d;
        myApplication.setChangeBt(false);
        myApplication.setBtPosition(0);
        myApplication.setTimeP_time("");
        myApplication.setTimeP_date("");
        myApplication.setTimeP_year(0);
        myApplication.setTimeP_month(0);
        myApplication.setTimeP_day(0);
        myApplication.setTimeP_h(0);
        myApplication.setTimeP_min(0);
        myApplication.setTimeP_time2("");
        myApplication.setTimeP_date2("");
        myApplication.setTimeP_year2(0);
        myApplication.setTimeP_month2(0);
        myApplication.setTimeP_day2(0);
        myApplication.setTimeP_h2(0);
        myApplication.setTimeP_min2(0);


        // Resets the job-chooser preferences and commits synchronously before the activity goes
        // away.
        editor.putInt("ChooseJobRVPo", -1);
        editor.putBoolean("chooseSelected", false);
        editor.commit();
        // dismissAllowingStateLoss avoids an exception when the activity state has already been
        // saved by the time onDestroy runs.
        if (breakTime2DialogFragment != null && breakTime2DialogFragment.isAdded()) {
            breakTime2DialogFragment.dismissAllowingStateLoss();
        }
        if (hrsDialogFragmentED != null && hrsDialogFragmentED.isAdded()) {
            hrsDialogFragmentED.dismissAllowingStateLoss();
        }

        super.onDestroy();

    }

    /**
     * Fills the whole screen from entryItem: copies its settings into fields, shows times,
     * durations, rate, notes, switch, paid state and break rows, then reruns updateEntryItem and
     * updateDailyOvertime. Called once after the load.
     */
    private void updateEntryView() {
        localjobid = entryItem.jobId;
        entryParentId = entryItem.jobId;
        type = entryItem.timeRound.type;
        left = entryItem.timeRound.left;
        right = entryItem.timeRound.right;
        d_switch1 = entryItem.dailyOvertime.dailyOvertime1.switchs;
        h1 = entryItem.dailyOvertime.dailyOvertime1.hour;
        rate11 = entryItem.dailyOvertime.dailyOvertime1.rate;
        d_switch2 = entryItem.dailyOvertime.dailyOvertime2.switchs;
        h2 = entryItem.dailyOvertime.dailyOvertime2.hour;
        rate22 = entryItem.dailyOvertime.dailyOvertime2.rate;
        w_switch1 = entryItem.weeklyOvertime.weeklyOvertime1.switchs;
        wh1 = entryItem.weeklyOvertime.weeklyOvertime1.hour;
        wrate11 = entryItem.weeklyOvertime.weeklyOvertime1.rate;
        w_switch2 = entryItem.weeklyOvertime.weeklyOvertime2.switchs;
        wh2 = entryItem.weeklyOvertime.weeklyOvertime2.hour;
        wrate22 = entryItem.weeklyOvertime.weeklyOvertime2.rate;
        pps = entryItem.payPeriod;
        if (newPe != null) {
            newPe.clear();
        }
        // newPe gets its own copy of the pay-period values, so a later job change can replace it
        // without touching entryItem.periodEnd.
        newPe.addAll(entryItem.periodEnd);
        et_name_value.setText(jobName);
        startStamp = entryItem.startStamp;
        endStamp = entryItem.endStamp;

        // Sets the start and end bounds the break dialog and the break checks read from
        // myApplication.
        myApplication.setBtSmallStamp2(startStamp);
        myApplication.setBtBigStamp2(endStamp);

        entry_detail_top.setText(jobName);

        long realBreakTime = getRealBreakTime(entryItem.breakTime);

        changeHM(startStamp, endStamp, realBreakTime);

        // longD is the full span and durS the paid span with merged breaks removed. Example: 09:00
        // to 17:30 is 30600 s; one 30-minute break leaves 28800 s.
        long longD = entryItem.endStamp - entryItem.startStamp;
        long durS = longD - realBreakTime;

        UIUtils.CalculationTR0(durS, entryItem);

        double dur2 = UIUtils.getXiaoshu(longD / 3600.0) * 60;

        // The duration fields show the full span, breaks included: 30600 / 3600.0 = 8.5, so dur_h
        // is 8 and the minutes are derived from dur2.
        int dur_h = (int) (longD / 3600.0);
        double dur_m_temp1 = UIUtils.get4out5in(dur2);

        int dur_m_temp = UIUtils.get4out5inInt(dur_m_temp1);  //四舍五入

        edur_h = dur_h;
        edur_m = dur_m_temp;
        // changeH and changeMin start at the loaded duration, so typing into one field keeps the
        // other's value.
        changeH = edur_h;
        changeMin = edur_m;

        // Hours-and-minutes mode fills both the labels and the hidden EditTexts; needChange is set
        // to false before the EditTexts get text so no recompute runs.
        if (mPrefer.allInHrs == 0) {
            h_m_layout.setVisibility(View.VISIBLE);
            hrs_layout.setVisibility(View.GONE);
            et_dur_h.setText(edur_h + "");
            et_dur_min.setText(edur_m + "");
            needChange = false;
            ed_h_edt.setText(edur_h + "");
            ed_h_edt.setVisibility(View.GONE);
            ed_h_edt.clearFocus();
            ed_min_edt.setText(edur_m + "");
            ed_min_edt.setVisibility(View.GONE);
            ed_min_edt.clearFocus();

            mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
            mTextViewMin.setText(edur_m == 1 ? "min" : "mins");

            // The paid-time label uses entryItem.durHour and durMin from the paid span, followed
            // by the rounding suffix.
            String totalTime = entryItem.durHour + (entryItem.durHour == 1 ? "hr" : "hrs") + " " + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
            mTextViewDetailTimeTotal.setText(totalTime);
            mTextViewPaidTime.setText("Paid working hours: " + totalTime + getTimeRound());
        } else {
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);

            //durS
            double hrs01 = durS / 3600d;
            hrs01 = UIUtils.get4out5in(hrs01);

            // hrs02 is the full span in hours (30600 s gives 8.5 before rounding), shown in
            // hrs_text and shared through myApplication.dur_hrs_ed.
            double hrs02 = longD / 3600d;
            hrs02 = UIUtils.get4out5in(hrs02);
            hrs_text.setText(hrs02 + "");
            myApplication.dur_hrs_ed = hrs02;

            mTextViewHrs.setText(hrs02 == 1d ? " hr" : " hrs");

            // Decimal total from the paid hours and minutes: 8 h 30 min gives 8 + 30/60 = 8.5
            // before UIUtils.get4out5in.
            double dur_m = entryItem.durMin / 60d;
            double dur_t = entryItem.durHour + dur_m;
            dur_t = UIUtils.get4out5in(dur_t);
            String durTotal = dur_t + (dur_t == 1d ? " hr" : " hrs");
            mTextViewDetailTimeTotal.setText(durTotal);  //总工作时间
            mTextViewPaidTime.setText("Paid working hours: " + durTotal + getTimeRound());

        }

        // rates and entryRate both start at the stored rate; entryRate is the fallback restored
        // when the job is cleared.
        rates = entryItem.rate;
        entryRate = entryItem.rate;
        et_rate_text.setText(currencyStr + entryItem.rate.toString());
        et_rate_text.setVisibility(View.VISIBLE);
        et_rate.setText(entryItem.rate.toString());
        et_rate.setHint(entryItem.rate.toString());
        et_rate.clearFocus();
        et_rate.setVisibility(View.GONE);

        // Empty notes hide the note editor and non-empty notes show it; notess holds the value
        // saveData compares and writeLocalData stores.
        if (entryItem.notes.length() == 0) {
            notess = entryItem.notes;
            ed_note_edit.setText("");
            ed_note_edit_layout.setVisibility(View.GONE);
            isShowNote = false;
        } else {
            ed_note_edit_layout.setVisibility(View.VISIBLE);
            ed_note_edit.setText(entryItem.notes);
            notess = entryItem.notes;
            isShowNote = true;
        }

        if (entryItem.switchs == 1) {
            et_switch.setChecked(true);
            // jumpDrawablesToCurrentState skips the toggle animation so the switch appears already
            // in its loaded state.
            et_switch.jumpDrawablesToCurrentState();
        } else {
            et_switch.setChecked(false);
            et_switch.jumpDrawablesToCurrentState();
        }
        String data = UIUtils.timeStampToString(entryItem.startStamp + "", "MMM dd, yyyy");
        String fromatLongTime = UIUtils.timeStampToString(entryItem.startStamp + "", "EEE MMM dd, yyyy");
        String endDateTime = UIUtils.timeStampToString(entryItem.endStamp + "", "MMM dd, yyyy"); //跨天显示的格式
        String fromatLongTime2 = UIUtils.timeStampToString(entryItem.endStamp + "", "EEE MMM dd, yyyy");
        boolean isSameData = UIUtils.isSameData(entryItem.startStamp, entryItem.endStamp); //是否同一天

        String dateShowTime;

        // Builds the start row, end row and range text in 24-hour or 12-hour style. The range
        // shows the start's date only when start and end fall on different days.
        if (myApplication.getIs12_24tf() == 0) {
            String h1 = "";
            if (isSameData) {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm"); //时间的格式
            } else {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm, MMM dd"); //时间的格式
            }

            String h2 = UIUtils.timeStampToString(entryItem.endStamp + "", "HH:mm, MMM dd"); //时间的格式
            String mStartTime = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm");
            String mEndTime = UIUtils.timeStampToString(entryItem.endStamp + "", "HH:mm");
            String showStartTime = fromatLongTime + " at " + mStartTime;
            String showEndTime = fromatLongTime2 + " at " + mEndTime;

            et_start_time.setText(showStartTime);
            et_end_time.setText(showEndTime);

            dateShowTime = h1 + " - " + h2;
            mTextViewDetailTime.setText(dateShowTime);

        } else {
            String h1 = "";
            if (isSameData) {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "hh:mm a"); //时间的格式
            } else {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "hh:mm a, MMM dd"); //时间的格式
            }
            String h2 = UIUtils.timeStampToString(entryItem.endStamp + "", "hh:mm a, MMM dd"); //时间的格式

            String mStartTime = UIUtils.timeStampToStringAM(entryItem.startStamp + "", "hh:mm a");
            String showStartTime = fromatLongTime + " at " + mStartTime;
            String mEndTime = UIUtils.timeStampToStringAM(entryItem.endStamp + "", "hh:mm a");
            String showEndTime = fromatLongTime2 + " at " + mEndTime;

            String showTotalTime = mStartTime + " - " + mEndTime;

            // the AM/PM marker at the end is drawn smaller
            SpannableString styled1 = new SpannableString(showStartTime);
            SpannableString styled2 = new SpannableString(showEndTime);
            // In 12-hour mode the last two characters, the AM/PM marker, are drawn at 10dp above
            // Android M.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && styled1.length() > 1) {
                styled1.setSpan(new AbsoluteSizeSpan(10, true), styled1.length() - 2, styled1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_start_time.setText(styled1);
            } else {
                et_start_time.setText(showStartTime);
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && styled2.length() > 1) {
                styled2.setSpan(new AbsoluteSizeSpan(10, true), styled2.length() - 2, styled2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_end_time.setText(styled2);
            } else {
                et_end_time.setText(showEndTime);
            }
            dateShowTime = h1 + " - " + h2;
            mTextViewDetailTime.setText(dateShowTime);
        }

        String h_startTimeV = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm");
        String h_endTimeV = UIUtils.timeStampToString(entryItem.endStamp + "", "HH:mm");

        // endTime must be set before updateEdStartTime runs, because that method takes its
        // span-checking branch only when endTime is non-empty.
        endTime = endDateTime + " " + h_endTimeV;

        // Builds the break rows and fills lisBt and its parallel lists before updateEdStartTime
        // prunes breaks against the start.
        showBreakTimeItem();

        // Feeding the loaded start through updateEdStartTime sets the startTime string that
        // updateEdEndTime later parses, and recomputes durations through updateDuration.
        updateEdStartTime(data, h_startTimeV);
        // isPaid 0 hides the Paid badge and offers "Mark Paid"; other values show the badge and
        // offer "Unmark Paid".
        if (entryItem.isPaid == 0) {
            tv_entry_detail_paid.setVisibility(View.GONE);
            tv_entry_mark_paid.setText("Mark Paid");
            isPaid = false;
        } else {
            tv_entry_detail_paid.setVisibility(View.VISIBLE);
            tv_entry_mark_paid.setText("Unmark Paid");
            isPaid = true;
        }

        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));


                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                    break;
                }
            }
        }

        // Runs after the list-based totals above so the pay-period end and overtime figures are
        // computed for the entry as shown.
        updateEntryItem();

        updateDailyOvertime();
    }

    /**
     * 更新dailyOvertime
     */
    private void updateDailyOvertime() {
        // Shows up to two daily overtime rows from entryItem's d_smallT and d_bigT hours and their
        // multipliers dr_small and dr_big. Both positive shows two rows, one positive a single
        // row, and neither hides the block. Amounts are hours × multiplier × rate, e.g. 2 h × 1.5
        // × 20 = 60.
        double d_normalT = entryItem.workHour;
        double normal_money = entryItem.normal_money;
        double d_smallT = entryItem.d_smallT;
        double d_dr_small = entryItem.dr_small;
        double d_bigT = entryItem.d_bigT;
        double d_dr_big = entryItem.dr_big;
        double daily_money = entryItem.daily_money;
        int swi1 = entryItem.dailyOvertime.dailyOvertime1.switchs;
        int swi2 = entryItem.dailyOvertime.dailyOvertime2.switchs;

        if (d_smallT > 0 && d_bigT > 0) {
            mLayoutDailyOvertime.setVisibility(View.VISIBLE);
            mViewDailyOvertime.setVisibility(View.VISIBLE);
            mLayoutDailyOvertime2.setVisibility(View.VISIBLE);

            // DailyOvertime1
            int daily_overtime1_h = (int) d_smallT;
            // Whole hours come from the cast and minutes from the remainder times 60. When the
            // minute value reaches 60 it carries, becoming one more hour and 0 minutes.
            int daily_overtime1_endTime = UIUtils.get4out5inInt((d_smallT - daily_overtime1_h) * 60);
            if (daily_overtime1_endTime >= 60) {
                daily_overtime1_h = daily_overtime1_h + 1;
                daily_overtime1_endTime = daily_overtime1_endTime - 60;
            }
            double daily_overtime1_minutes = daily_overtime1_h + daily_overtime1_endTime / 60.0;

            // DailyOvertime2
            int daily_overtime2_h = (int) d_bigT;
            int daily_overtime2_endTime = UIUtils.get4out5inInt((d_bigT - daily_overtime2_h) * 60);
            if (daily_overtime2_endTime >= 60) {
                daily_overtime2_h = daily_overtime2_h + 1;
                daily_overtime2_endTime = daily_overtime2_endTime - 60;
            }
            double daily_overtime2_minutes = daily_overtime2_h + daily_overtime2_endTime / 60.0;
            // allInHrs 0 prints hours and minutes plus the multiplier, such as "1hr 30mins, 1.5x";
            // other values print decimal hours.
            if (mPrefer.allInHrs == 0) {
                mTextViewDailyOvertime1.setText(daily_overtime1_h + (daily_overtime1_h == 1 ? "hr " : "hrs ")
                        + daily_overtime1_endTime + (daily_overtime1_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_small + "x");
                mTextViewDailyOvertime2.setText(daily_overtime2_h + (daily_overtime2_h == 1 ? "hr " : "hrs ")
                        + daily_overtime2_endTime + (daily_overtime2_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_big + "x");
            } else {
                daily_overtime1_minutes = UIUtils.get4out5in(daily_overtime1_minutes);
                daily_overtime2_minutes = UIUtils.get4out5in(daily_overtime2_minutes);
                mTextViewDailyOvertime1.setText(daily_overtime1_minutes + (daily_overtime1_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_small + "x");
                mTextViewDailyOvertime2.setText(daily_overtime2_minutes + (daily_overtime2_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_big + "x");
            }

            mTextViewDailyOvertime1Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate))
            );
            mTextViewDailyOvertime2Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_bigT * d_dr_big * entryItem.rate))
            );

            // The block total sums both rows' amounts before rounding and formatting.
            mTextViewDailyOvertimeTotalMoney.setText("Daily overtime: "
                    + myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate + d_bigT * d_dr_big * entryItem.rate))
            );

        } else if (d_smallT > 0) {
            mLayoutDailyOvertime.setVisibility(View.VISIBLE);
            mViewDailyOvertime.setVisibility(View.GONE);
            mLayoutDailyOvertime2.setVisibility(View.GONE);

            // DailyOvertime1
            int daily_overtime1_h = (int) d_smallT;
            int daily_overtime1_endTime = UIUtils.get4out5inInt((d_smallT - daily_overtime1_h) * 60);
            if (daily_overtime1_endTime >= 60) {
                daily_overtime1_h = daily_overtime1_h + 1;
                daily_overtime1_endTime = daily_overtime1_endTime - 60;
            }

            if (mPrefer.allInHrs == 0) {
                mTextViewDailyOvertime1.setText(daily_overtime1_h + (daily_overtime1_h == 1 ? "hr " : "hrs ")
                        + daily_overtime1_endTime + (daily_overtime1_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_small + "x");
            } else {
                double daily_overtime1_minutes = daily_overtime1_h + daily_overtime1_endTime / 60.0;
                daily_overtime1_minutes = UIUtils.get4out5in(daily_overtime1_minutes);
                mTextViewDailyOvertime1.setText(daily_overtime1_minutes + (daily_overtime1_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_small + "x");
            }

            mTextViewDailyOvertime1Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate))
            );
            mTextViewDailyOvertimeTotalMoney.setText("Daily overtime: "
                    + myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate))
            );
        } else if (d_bigT > 0) {
            // With only the second tier positive, its figures go into the first row's views, since
            // the second row stays hidden.
            mLayoutDailyOvertime.setVisibility(View.VISIBLE);
            mViewDailyOvertime.setVisibility(View.GONE);
            mLayoutDailyOvertime2.setVisibility(View.GONE);

            // DailyOvertime2
            int daily_overtime2_h = (int) d_bigT;
            int daily_overtime2_endTime = UIUtils.get4out5inInt((d_bigT - daily_overtime2_h) * 60);
            if (daily_overtime2_endTime >= 60) {
                daily_overtime2_h = daily_overtime2_h + 1;
                daily_overtime2_endTime = daily_overtime2_endTime - 60;
            }
            if (mPrefer.allInHrs == 0) {
                mTextViewDailyOvertime1.setText(daily_overtime2_h + (daily_overtime2_h == 1 ? "hr " : "hrs ")
                        + daily_overtime2_endTime + (daily_overtime2_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_big + "x");
            } else {
                double daily_overtime2_minutes = daily_overtime2_h + daily_overtime2_endTime / 60.0;
                daily_overtime2_minutes = UIUtils.get4out5in(daily_overtime2_minutes);
                mTextViewDailyOvertime1.setText(daily_overtime2_minutes + (daily_overtime2_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_big + "x");
            }

            mTextViewDailyOvertime1Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_bigT * d_dr_big * entryItem.rate))
            );
            mTextViewDailyOvertimeTotalMoney.setText("Daily overtime: "
                    + myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_bigT * d_dr_big * entryItem.rate))
            );
        } else {
            mLayoutDailyOvertime.setVisibility(View.GONE);
        }
    }

    /**
     * 更新entryItem中的那些数据
     */
    private void updateEntryItem() {
        // Derives the pay-period end from payPeriod and periodEnd, stores it with setPayEnd,
        // recomputes workHour, swaps entryItem into entryListAll, runs the overtime pass and takes
        // entryItem back from the list, so later reads see the overtime fields the pass wrote.
        entryItem.jobName = jobName;
        long mStartStamp = entryItem.startStamp;
        long mEndStamp = entryItem.endStamp;
        String pe = "";
        // Kinds 0 and 3 read an int day from the first value, 1 and 4 a Long, and 2 reads two
        // ints; too few values leave pe as "".
        if (entryItem.payPeriod == 0) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                int day = Integer.valueOf(entryItem.periodEnd.get(0).toString());
                pe = UIUtils.countpe0Date(day, mStartStamp, mEndStamp, this);
            }
        }
        if (entryItem.payPeriod == 1) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                pe = UIUtils.countpe1Date(entryItem.periodEnd.get(0).longValue(), mStartStamp, mEndStamp);
            }
        }
        if (entryItem.payPeriod == 2) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 1) {
                int start = Integer.valueOf(entryItem.periodEnd.get(0).toString());
                int end = Integer.valueOf(entryItem.periodEnd.get(1).toString());
                pe = UIUtils.countPe2Date(start, end, mStartStamp, mEndStamp);
            }
        }
        if (entryItem.payPeriod == 3) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                int day = Integer.valueOf(entryItem.periodEnd.get(0).toString());
                pe = UIUtils.countPe3Date(day, mStartStamp, mEndStamp);
            }
        }
        if (entryItem.payPeriod == 4) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                pe = UIUtils.countPe4Date(entryItem.periodEnd.get(0).longValue(), mStartStamp, mEndStamp);
            }
        }
        entryItem.setPayEnd(pe);
        /**重新计算workHour*/
        double cal = CalculateWorkHour(entryItem);
        entryItem.workHour = cal;

        // 用entryItem替换entryListAll中对应的记录
        for (int i = 0; i < entryListAll.size(); i++) {
            if (entryListAll.get(i).entryId.equals(entryItem.entryId)) {
                entryListAll.set(i, entryItem);
                break;
            }
        }

        // 重新计算加班数据，再从列表中取回更新后的entryItem
        UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
        for (int i = 0; i < entryListAll.size(); i++) {
            if (entryListAll.get(i).entryId.equals(entryItem.entryId)) {
                // After the pass, entryItem becomes the object now held in the list under this id.
                entryItem = entryListAll.get(i);
                break;
            }
        }
    }

    /**
     * 计算扣除休息时间后的workHour
     */
    private double CalculateWorkHour(Entrys entrys) {
        // Paid seconds are end - start - merged break seconds; UIUtils.CalculationTR0 turns that
        // into the workHour returned here.
        double workHour;
        long bt = getRealBreakTime(entrys.breakTime);
        workHour = UIUtils.CalculationTR0(entrys.endStamp - entrys.startStamp - bt, entrys);
        Log.e("去了bt的工作的总小时", "workHour = " + workHour);
        return workHour;
    }

    /**
     * Builds rows for the loaded breaks, sorted with mBtStartComparator, and appends each to the
     * layout and to the four parallel lists. Rows are built only while myApplication.getChangeBt()
     * is false.
     */
    private void showBreakTimeItem() {
        Log.e("updateDuration", "showBreakTimeItem");

        Collections.sort(entryItem.breakTime, mBtStartComparator);
        Height = UIUtils.dp2Px(this, 55);
        layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Height);
        for (int i = 0; i < entryItem.breakTime.size(); i++) {
            if (!myApplication.getChangeBt()) {
                int layoutResID;
                if (myApplication.light_dark == 1) {
                    layoutResID = R.layout.break_time_item;
                } else if (myApplication.light_dark == 2) {
                    layoutResID = R.layout.break_time_item_dark;
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                        layoutResID = R.layout.break_time_item;
                    } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                        layoutResID = R.layout.break_time_item_dark;
                    } else {
                        layoutResID = R.layout.break_time_item;
                    }
                } else {
                    layoutResID = R.layout.break_time_item;
                }

                RelativeLayout breaktimeItem = (RelativeLayout) LayoutInflater.from(this).inflate(layoutResID, null);
                RelativeLayout b_start_end = breaktimeItem.findViewById(R.id.rl_break_time_item);
                TextView break_time_value = breaktimeItem.findViewById(R.id.break_time_value);

                if (mPrefer.allInHrs == 0) {
                    break_time_value.setText(entryItem.breakTime.get(i).durH + (entryItem.breakTime.get(i).durH == 1 ? "hr" : "hrs")
                            + " " + entryItem.breakTime.get(i).durM + (entryItem.breakTime.get(i).durM == 1 ? "min" : "mins"));
                } else {
                    // Decimal mode derives the row's hours from its stamps: a 30-minute break is
                    // 1800 / 3600 = 0.5 before rounding.
                    double time = UIUtils.get4out5in((double) (entryItem.breakTime.get(i).btEndStamp - entryItem.breakTime.get(i).btStartStamp) / 3600);
                    break_time_value.setText(time + (time == 1.0 ? " hr" : " hrs"));
                }


                TextView start_end_b = breaktimeItem.findViewById(R.id.start_end_b);
                boolean startstop = UIUtils.isSameData(entryItem.breakTime.get(i).btStartStamp, entryItem.breakTime.get(i).btEndStamp);
                String start_end_string;
                if (myApplication.getIs12_24tf() == 0) {
                    start_end_string = "(" +
                            (startstop ?
                                    UIUtils.timeStampToString(entryItem.breakTime.get(i).btStartStamp + "",
                                            "HH:mm")
                                    : UIUtils.timeStampToString(entryItem.breakTime.get(i).btStartStamp + "",
                                    "HH:mm, MMM dd"))
                            + " - " + UIUtils.timeStampToString(entryItem.breakTime.get(i).btEndStamp + "",
                            "HH:mm, MMM dd") + ")";
                } else {
                    start_end_string = "(" +
                            (startstop ?
                                    UIUtils.timeStampToStringAM(entryItem.breakTime.get(i).btStartStamp + "",
                                            "hh:mm a")
                                    : UIUtils.timeStampToStringAM(entryItem.breakTime.get(i).btStartStamp + "",
                                    "hh:mm a, MMM dd"))
                            + " - " + UIUtils.timeStampToStringAM(entryItem.breakTime.get(i).btEndStamp + "",
                            "hh:mm a, MMM dd") + ")";
                }

                start_end_b.setText(start_end_string);

                ImageView break_time_delete = breaktimeItem.findViewById(R.id.break_time_delete);

                // etlis gets a map of the break's values and lisBt a separate BreakItem copy, so
                // the loaded entryItem.breakTime and lisBt start as different lists holding equal
                // values.
                Map map = new HashMap<>();
                map.put("durH", entryItem.breakTime.get(i).durH);
                map.put("durM", entryItem.breakTime.get(i).durM);
                map.put("btStartStamp", entryItem.breakTime.get(i).btStartStamp);
                map.put("btEndStamp", entryItem.breakTime.get(i).btEndStamp);

                BreakItem bt = new BreakItem();
                bt.btStartStamp = entryItem.breakTime.get(i).btStartStamp;
                bt.btEndStamp = entryItem.breakTime.get(i).btEndStamp;
                bt.durH = entryItem.breakTime.get(i).durH;
                bt.durM = entryItem.breakTime.get(i).durM;

                btCount++;

                etlis.add(map);
                lisBt.add(bt);
                viewlis.add(breaktimeItem);
                textviewlis.add(b_start_end);

                // The tag is the row's index in the parallel lists; the click handlers use it to
                // find the break in lisBt.
                breaktimeItem.setTag(btCount - 1);
                b_start_end.setTag(btCount - 1);

                break_time_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickUtils.isFastClick filters rapid repeats. The removal drops the row
                        // from the layout and its entries from the four lists, renumbers the tags,
                        // then reruns the duration and money recompute on the remaining breaks.
                        if (!ClickUtils.isFastClick()) {
                            canClick = false;
                            Log.e("show breakTimeDelete", "breakTimeDelete = " + v.getTag());

                            btCount--;
                            et_break_time_layout.removeView(breaktimeItem);
                            viewlis.remove(breaktimeItem);
                            textviewlis.remove(b_start_end);
                            etlis.remove(map);
                            lisBt.remove(bt);

                            // re-index the remaining break rows
                            for (int i = 0; i < etlis.size(); i++) {
                                viewlis.get(i).setTag(i);
                                textviewlis.get(i).setTag(i);
                            }

                            long needDeductBt = getRealBreakTime(lisBt);

                            changeHM(startStamp, endStamp, needDeductBt);

                            Log.e("TAG", "删除:" + startStamp + "," + entryItem.startStamp + "<" + endStamp + "," + entryItem.endStamp);
                            UIUtils.CalculationTR0(endStamp - startStamp - needDeductBt, entryItem);
                            // From here entryItem.breakTime is lisBt itself, so later changes to
                            // lisBt also change the entry.
                            entryItem.breakTime = lisBt;

                            entryItem.workHour = CalculateWorkHour(entryItem);

                            for (int i = 0; i < entryListAll.size(); i++) {
                                if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                                    entryListAll.set(i, entryItem);
                                    break;
                                }
                            }

                            UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                            updateDailyOvertime();

                            for (int i = 0; i < entryListAll.size(); i++) {
                                if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                                    mTextViewTotalPrice.setText(myApplication.getCurrencyString()
                                            + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString()
                                            + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                                    break;
                                }
                            }
                            if (mPrefer.allInHrs == 0) {
                                String durationStr = entryItem.durHour + (entryItem.durHour == 1 ? "hr" : "hrs") + " " + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                                mTextViewDetailTimeTotal.setText(durationStr);
                                mTextViewPaidTime.setText("Paid working hours: " + durationStr + getTimeRound());


                            } else {
                                UIUtils.get4out5in(((double) (endStamp - startStamp - needDeductBt) / 3600));
                                // dur_hrs_ed gets the full span, breaks included, while the labels
                                // show the paid hours.
                                double r = UIUtils.get4out5in(((double) (endStamp - startStamp) / 3600));
                                myApplication.dur_hrs_ed=r;
                                double br = entryItem.durMin / 60.0;
                                br = UIUtils.get4out5in((entryItem.durHour + br));
                                String durationStr = br + (br == 1.0 ? " hr" : " hrs");
                                mTextViewDetailTimeTotal.setText(durationStr);
                                mTextViewPaidTime.setText("Paid working hours: " + durationStr + getTimeRound());

                            }
                        }
                    }
                });

                // Tapping the time text opens the break dialog in edit mode for this row:
                // setChangeBt(true) and setBtPosition(j) make addBreakTimeItem update lisBt at j
                // instead of adding a row. It requires an end time and an end not before the
                // start.
                b_start_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()) {
                            Log.e("show b_start_end tag", "b_start_end = " + v.getTag() + "," + lisBt.size());
                            int j = (int) v.getTag();
                            if (et_end_time.getText().length() == 0) {
                                if (isRunning) {
                                    TopWindowUtils.show(EntryDetailActivity.this, getResources().getString(R.string.end_time_error));
                                }
                            } else {
                                if (endStamp >= startStamp) {
                                    myApplication.setChangeBt(true);
                                    myApplication.setBtPosition(j);

                                    myApplication.setBtStartDefaultStamp2(lisBt.get(j).btStartStamp);
                                    myApplication.setBtEndDefaultStamp2(lisBt.get(j).btEndStamp);

                                    Log.e("TTAG", "点击了:" + lisBt.get(j).btStartStamp + "," + lisBt.get(j).btEndStamp);

                                    et_rate.clearFocus();
                                    ed_h_edt.clearFocus();
                                    ed_min_edt.clearFocus();
                                    ed_note_edit.clearFocus();

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                                    initBreak2Dialog();
                                } else {
                                    if (isRunning) {
                                        TopWindowUtils.show(EntryDetailActivity.this,
                                                getResources().getString(R.string.time_error));
                                    }
                                }
                            }
                        }
                    }
                });

                // swallow clicks on the row itself
                breaktimeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                et_break_time_layout.addView(breaktimeItem, layoutParams1);
            }
        }

    }

    /**
     * Receives a break. In add mode it builds a row, appends to the four lists and recomputes; in
     * edit mode (getChangeBt true) it overwrites lisBt at getBtPosition, rewrites that row's texts
     * and re-adds the rows. durH and durM feed the hours-and-minutes label, dur_hour_out the
     * decimal label.
     */
    public void addBreakTimeItem(final long btStartStamp, final long btEndStamp, final int durH, final int durM, double dur_hour_out) {
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Height);

        if (!myApplication.getChangeBt()) {//new break time
            final BreakItem bt = new BreakItem();

            int break_time_layout;
            if (myApplication.light_dark == 1) {
                break_time_layout = R.layout.break_time_item;
            }else if (myApplication.light_dark == 2){
                break_time_layout = R.layout.break_time_item_dark;
            }else if (myApplication.light_dark == 0){
                int uiMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (uiMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                    break_time_layout = R.layout.break_time_item;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                    break_time_layout = R.layout.break_time_item_dark;
                        break;
                    default:
                    break_time_layout = R.layout.break_time_item;
                        break;
                }
            }else{
                break_time_layout = R.layout.break_time_item;
            }

            final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(EntryDetailActivity.this).inflate(break_time_layout, null);

            final RelativeLayout break_time_item = (RelativeLayout) inflate.findViewById(R.id.rl_break_time_item);
            TextView break_time_value = (TextView) inflate.findViewById(R.id.break_time_value);
            if (mPrefer.allInHrs == 0) {
                break_time_value.setText( "" + durH + (durH == 1 ? "hr " : "hrs ") + durM + (durM == 1 ? "min" : "mins"));
            } else {
                break_time_value.setText( "" + dur_hour_out + (dur_hour_out == 1 ? " hr" : " hrs"));
            }

            TextView start_end_b = (TextView) inflate.findViewById(R.id.start_end_b);
            boolean isSameDay = UIUtils.isSameData(btStartStamp, btEndStamp);
            if (myApplication.getIs12_24tf() == 0) {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToString(btStartStamp + "", "HH:mm") : UIUtils.timeStampToString(btStartStamp + "", "HH:mm, MMM dd"))
                        + " - " + UIUtils.timeStampToString(btEndStamp + "", "HH:mm, MMM dd") + ")");
            } else {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a") : UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a, MMM dd"))
                        + " - " + UIUtils.timeStampToStringAM(btEndStamp + "", "hh:mm a, MMM dd") + ")");
            }

            ImageView break_time_delete = (ImageView) inflate.findViewById(R.id.break_time_delete);

            final Map map = new HashMap<>();
            map.put("durH", durH);
            map.put("durM", durM);
            map.put("btStartStamp", btStartStamp);
            map.put("btEndStamp", btEndStamp);

            bt.btStartStamp = btStartStamp;
            bt.btEndStamp = btEndStamp;
            bt.durH = durH;
            bt.durM = durM;

            btCount++;
            etlis.add(map);
            lisBt.add(bt);
            // In this path textviewlis holds the row's rl_break_time_item layout, which is also
            // the view whose click opens edit mode, so tags set on it track the index.
            viewlis.add(inflate);
            textviewlis.add(break_time_item);

            // Assigning lisBt makes entryItem.breakTime and lisBt one list before workHour and the
            // overtime pass run.
            entryItem.breakTime = lisBt;
            entryItem.workHour = CalculateWorkHour(entryItem);

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        entryListAll.set(k, entryItem);
                        break;
                    }
                }
            }
            UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
            updateDailyOvertime();

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).totalPrice)));
                        mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).normal_money)));
                        break;
                    }
                }
            }

            // The new row's index is btCount - 1, the last slot of the parallel lists.
            inflate.setTag(btCount - 1);
            break_time_item.setTag(btCount - 1);

            // Delete for a row added in this session: the same steps as for loaded rows, without
            // the fast-click filter.
            break_time_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.e("add breakTimeDelete", "breakTimeDelete = " + v.getTag());
                    btCount--;

                    et_break_time_layout.removeView(inflate);
                    viewlis.remove(inflate);
                    textviewlis.remove(break_time_item);

                    etlis.remove(map);
                    lisBt.remove(bt);

                    // renumber the remaining items so their tags match list positions
                    for (int i = 0; i < etlis.size(); i++) {
                        viewlis.get(i).setTag(i);
                        textviewlis.get(i).setTag(i);
                    }

                    long breakMill = EntryDetailActivity.this.getRealBreakTime(lisBt);
                    changeHM(startStamp, endStamp, breakMill);
                    UIUtils.CalculationTR0((endStamp - startStamp) - breakMill, entryItem);
                    entryItem.breakTime = lisBt;
                    entryItem.workHour = EntryDetailActivity.this.CalculateWorkHour(entryItem);

                    for (int k = 0; k < entryListAll.size(); k++) {
                        if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                            if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                                entryListAll.set(k, entryItem);
                                break;
                            }
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();

                    for (int k = 0; k < entryListAll.size(); k++) {
                        if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                            if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                                mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).totalPrice)));
                                mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).normal_money)));
                                break;
                            }
                        }
                    }

                    if (mPrefer.allInHrs == 0) {
                        String total_time_out = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                        mTextViewDetailTimeTotal.setText(total_time_out);
                        mTextViewPaidTime.setText("Paid working hours: " + total_time_out + getTimeRound());
                    }else {
                        UIUtils.get4out5in(((endStamp - startStamp) - breakMill) / 3600.0);
                        double breakTime_start_end = UIUtils.get4out5in((endStamp - startStamp) / 3600.0);
                        myApplication.dur_hrs_ed = breakTime_start_end;
                        double durHourF = (entryItem.durMin / 60.0);
                        double total_time_out = UIUtils.get4out5in(entryItem.durHour + durHourF);
                        String time = total_time_out + (total_time_out == 1 ? " hr" : " hrs");
                        mTextViewDetailTimeTotal.setText(time);
                        mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
                    }
                }
            });

            break_time_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.e("add b_start_end", "b_start_end = " + v.getTag());
                    int vvtag = (int) v.getTag();
                    //edit break time
                    if (et_end_time.getText().length() != 0) {//end time is not empty
                        // Edit mode opens only when the shared end bound is not before the start
                        // bound; the lisBt size check keeps a stale tag from reading past the
                        // list.
                        if (myApplication.getBtBigStamp2() >= myApplication.getBtSmallStamp2()) {
                            myApplication.setChangeBt(true);
                            myApplication.setBtPosition(vvtag);
                            if (lisBt.size() > vvtag) {
                                myApplication.setBtStartDefaultStamp2(lisBt.get(vvtag).btStartStamp);
                                myApplication.setBtEndDefaultStamp2(lisBt.get(vvtag).btEndStamp);
                            }

                            et_rate.clearFocus();
                            ed_h_edt.clearFocus();
                            ed_min_edt.clearFocus();
                            ed_note_edit.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            initBreak2Dialog();
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(EntryDetailActivity.this, getResources().getString(R.string.time_error));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(EntryDetailActivity.this, getResources().getString(R.string.end_time_error));
                        }
                    }

                }
            });

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The row is added before the recompute so the layout already shows it when the totals
            // change.
            et_break_time_layout.addView(inflate, layoutParams);

            // Durations are recomputed from merged breaks, so overlapping breaks count once.
            long mill = EntryDetailActivity.this.getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, mill);

            UIUtils.CalculationTR0((endStamp - startStamp) - mill, entryItem);

            if (mPrefer.allInHrs == 0) {
                Log.e("TAG", "111:" + changeH + "," + changeMin);
                String total_time_out = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                mTextViewDetailTimeTotal.setText(total_time_out);
                mTextViewPaidTime.setText("Paid working hours: " + total_time_out + getTimeRound());
            } else {//in decimal hrs
                UIUtils.get4out5in(((endStamp - startStamp) - mill) / 3600.0);
                double breakTime_start_end = UIUtils.get4out5in((endStamp - startStamp) / 3600.0);

                myApplication.dur_hrs_ed = breakTime_start_end;
                double durHourF = (entryItem.durMin / 60.0);
                double total_time_out = UIUtils.get4out5in(entryItem.durHour + durHourF);
                String time = total_time_out + (total_time_out == 1 ? " hr" : " hrs");
                mTextViewDetailTimeTotal.setText(time);
                mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
            }

        } else {//edit break time
            // Leaving edit mode first means the next result adds a row unless a row is tapped
            // again.
            myApplication.setChangeBt(false);
            Log.e("vvtag", "vvtag = " + myApplication.getBtPosition());
            if (lisBt != null) {
                // The edit applies only when getBtPosition lies inside lisBt; the same position
                // indexes viewlis below.
                if (lisBt.size() > myApplication.getBtPosition()) {
                    lisBt.get(myApplication.getBtPosition()).durH = durH;
                    lisBt.get(myApplication.getBtPosition()).durM = durM;
                    lisBt.get(myApplication.getBtPosition()).btStartStamp = btStartStamp;
                    lisBt.get(myApplication.getBtPosition()).btEndStamp = btEndStamp;
                }

            }

            entryItem.breakTime = lisBt;
            entryItem.workHour = CalculateWorkHour(entryItem);

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        entryListAll.set(k, entryItem);
                        break;
                    }
                }
            }
            UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
            updateDailyOvertime();

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).totalPrice)));
                        mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).normal_money)));
                        break;
                    }
                }
            }

            TextView break_time_value = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.break_time_value);
            TextView start_end_b = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.start_end_b);

            boolean isSameDay = UIUtils.isSameData(btStartStamp, btEndStamp);
            if (myApplication.getIs12_24tf() == 0) {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToString(btStartStamp + "", "HH:mm") : UIUtils.timeStampToString(btStartStamp + "", "HH:mm, MMM dd"))
                        + " - " + UIUtils.timeStampToString(btEndStamp + "", "HH:mm, MMM dd") + ")");
            } else {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a") : UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a, MMM dd"))
                        + " - " + UIUtils.timeStampToStringAM(btEndStamp + "", "hh:mm a, MMM dd") + ")");
            }

            if (mPrefer.allInHrs == 0) {
                break_time_value.setText( "" + durH + (durH == 1 ? "hr " : "hrs ") + durM + (durM == 1 ? "min" : "mins") );
            } else {
                break_time_value.setText( "" + dur_hour_out + (dur_hour_out == 1 ? " hr" : " hrs") );
            }

            //remove all views,and add views
            et_break_time_layout.removeAllViews();
            // Rows are re-added in viewlis order; an edited break keeps its slot and is not
            // re-sorted by time.
            for (int k = 0; k < viewlis.size(); k++) {
                et_break_time_layout.addView(viewlis.get(k), layoutParams);
            }

            long mill = EntryDetailActivity.this.getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, mill);

            UIUtils.CalculationTR0((endStamp - startStamp) - mill, entryItem);

            if (mPrefer.allInHrs == 0) {
                Log.e("TAG", "222:" + changeH + "," + changeMin);
                String total_time_out = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                mTextViewDetailTimeTotal.setText(total_time_out);
                mTextViewPaidTime.setText("Paid working hours: " + total_time_out + getTimeRound());
            } else {//in decimal hrs
                UIUtils.get4out5in(((endStamp - startStamp) - mill) / 3600.0);
                double breakTime_start_end = UIUtils.get4out5in((endStamp - startStamp) / 3600.0);

                myApplication.dur_hrs_ed = breakTime_start_end;

                double durHourF = (entryItem.durMin / 60.0);
                double total_time_out = UIUtils.get4out5in(entryItem.durHour + durHourF);
                String time = total_time_out + (total_time_out == 1 ? " hr" : " hrs");
                mTextViewDetailTimeTotal.setText(time);
                mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
            }
        }

    }

    /**
     * Takes a duration in decimal hours and sets end = start + duration, breaks included. The
     * duration becomes whole minutes, then seconds: 7.5 h is 450 minutes, so end = start + 27000.
     */
    public void updateDurationHrs(double dur_hrs_ed) {
        hrs_text.setText("" + dur_hrs_ed);
        long breakTotalTime = getRealBreakTime(lisBt);
        int dur_min_ed = UIUtils.get4out5inInt(dur_hrs_ed * 60) * 60;
        changeEndStamp = startStamp + dur_min_ed;
        String endDate = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");

        endStamp = changeEndStamp;

        endTime = UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy") + " " +
                UIUtils.timeStampToString(endStamp + "", "HH:mm");
        myApplication.setBtBigStamp2(endStamp);

        // The end is written into entryItem before the overtime pass so the list sees the new
        // span.
        entryItem.endStamp = endStamp;
        entryItem.workHour = CalculateWorkHour(entryItem);

        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    entryListAll.set(i, entryItem);
                    break;
                }
            }
        }
        UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
        updateDailyOvertime();
        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                    break;
                }
            }
        }
        entryItem.endStamp = endStamp;
        // Paid hours for the labels are the new span minus merged breaks.
        UIUtils.CalculationTR0(endStamp - startStamp - breakTotalTime, entryItem);
        double allHoursE = (double) entryItem.durHour;
        double allMinutesE = (double) entryItem.durMin;
        double allTimeE = allHoursE + allMinutesE / 60;
        double allTimesE = UIUtils.get4out5in(allTimeE);
        String times = "" + allTimesE + (allTimesE == 1.0 ? " hr" : " hrs");

        mTextViewDetailTimeTotal.setText(times);
        mTextViewPaidTime.setText("Paid working hours: " + times + getTimeRound());


        boolean isSameData = UIUtils.isSameData(startStamp, endStamp);
        if (myApplication.getIs12_24tf() == 0) {
            String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "HH:mm")
                    : UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
            String eEnd = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
            String endStampStr = UIUtils.timeStampToString(startStamp + "", "HH:mm");
            String endTimeStr = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");
            String endDay = endDate + " " + "at" + " " + endTimeStr;
            et_end_time.setText("" + endDay);
            mTextViewDetailTime.setText(sStart + " - " + eEnd);
        } else {
            String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "hh:mm a")
                    : UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
            String eEnd = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
            String endStampStr = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
            String endTimeStr = UIUtils.timeStampToStringAM(changeEndStamp + "", "hh:mm a");
            String endDay = endDate + " " + "at" + " " + endTimeStr;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && endDay.length() > 1) {
                SpannableString spanString = new SpannableString(endDay);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_end_time.setText(spanString);
            } else {
                et_end_time.setText("" + endDay);
            }
            mTextViewDetailTime.setText(sStart + " - " + eEnd);
        }
    }


    /**
     * Creates a fresh break dialog on each call and shows it; whether it adds or edits comes from
     * myApplication's change flag set by the caller.
     */
    private void initBreak2Dialog() {
        breakTime2DialogFragment = new BreakTime2DialogFragment();
        mMFragmentManager = getSupportFragmentManager();
        if (!breakTime2DialogFragment.isAdded()) {
            breakTime2DialogFragment.show(mMFragmentManager, "BreakTime2DialogFragment");
        }
    }

    /**
     * Reuses one hours dialog and fragment manager, creating whichever is missing, and shows the
     * dialog unless it is already added.
     */
    private void initHrsDialog() {
        if (mMFragmentManager == null && hrsDialogFragmentED == null) {
            hrsDialogFragmentED = new HrsDialogFragmentED();
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager == null && hrsDialogFragmentED != null) {
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager != null && hrsDialogFragmentED == null) {
            hrsDialogFragmentED = new HrsDialogFragmentED();
        }
        if (!hrsDialogFragmentED.isAdded()) {
            hrsDialogFragmentED.show(mMFragmentManager, "hrsDialogFragmentED");
        }
    }

    /**
     * Applies a new start given as "MMM dd, yyyy" and "HH:mm" text. With an end known it rejects
     * spans over the limit; otherwise it updates stamps and labels, drops breaks that begin or end
     * before the new start, redraws break rows and calls updateDuration. Without an end it moves
     * the start and drops breaks beyond it.
     */
    public void updateEdStartTime(String sYearmonthDay, String sHourMin) {
        startTime = sYearmonthDay + " " + sHourMin;
        UIUtils.getWeek(UIUtils.stringToDate(sYearmonthDay));
        long startStampEd = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");

        entryItem.startStamp = startStampEd;
        entryItem.workHour = CalculateWorkHour(entryItem);

        long endStampEd;
        if (endTime != null && endTime.length() > 0) {
            endStampEd = UIUtils.StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");
            long subTime = endStampEd - startStampEd;
            // limit in seconds: 1000 hours minus one minute
            if (subTime > 1000 * 60 * 60 - 60) {
                if (isRunning) {
                    TopWindowUtils.show(this, getResources().getString(R.string.entry_long));
                }
            } else {

                String endDay = UIUtils.timeStampToString(startStampEd + "", "EEE MMM dd, yyyy");
                myApplication.setBtSmallStamp2(startStampEd);
                startStamp = startStampEd;
                endStamp = endStampEd;
                entryItem.endStamp = endStamp;
                entryItem.startStamp = startStamp;
                myApplication.setBtBigStamp2(endStamp);

                boolean isSameData = UIUtils.isSameData(startStamp, endStamp);
                if (myApplication.getIs12_24tf() == 0) {
                    String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "HH:mm")
                            : UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                    String eEnd = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                    String endStampStr = UIUtils.timeStampToString(endStamp + "", "HH:mm");
                    String endDays = endDay + " " + "at" + " " + sHourMin;
                    et_start_time.setText("" + endDays);
                    mTextViewDetailTime.setText(sStart + " - " + eEnd);
                } else {
                    String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "hh:mm a")
                            : UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                    String eEnd = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                    String endStampStr = UIUtils.timeStampToStringAM(endStamp + "", "hh:mm a");
                    String startTimeStr = UIUtils.timeStampToStringAM(startStampEd + "", "hh:mm a");
                    String endDays = endDay + " " + "at" + " " + startTimeStr;
                    endDay = endDays;
                    SpannableString spanString = new SpannableString(endDay);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                    spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_start_time.setText(spanString);
                    mTextViewDetailTime.setText(sStart + " - " + eEnd);
                }


                // The four iterators advance in step so a break and its row, map and text view are
                // removed together; the loop stops when lisBt or viewlis runs out.
                Iterator ilistBt = lisBt.iterator();
                Iterator ivid = viewlis.iterator();
                Iterator ited = etlis.iterator();
                Iterator itvid = textviewlis.iterator();
                while (ilistBt.hasNext() && ivid.hasNext()) {
                    BreakItem b = (BreakItem) ilistBt.next();
                    View v = (View) ivid.next();
                    Map p = (Map) ited.next();
                    View tv = (View) itvid.next();
                    // Example: a new start of 10:00 removes a break starting 09:50 even if it ends
                    // 10:15, while a 12:00 to 12:30 break stays.
                    if (b.btStartStamp < startStampEd || b.btEndStamp < startStampEd) {
                        ilistBt.remove();
                        ivid.remove();
                        ited.remove();
                        itvid.remove();
                        btCount--;
                    }
                }
                // Writes lisBt into the list's copy of this entry so the overtime pass inside
                // updateDuration sees the pruned breaks.
                for (int i = 0; i < entryListAll.size(); i++) {
                    if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                        if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.get(i).breakTime = lisBt;
                            entryListAll.get(i).workHour = CalculateWorkHour(entryListAll.get(i));
                        }
                    }
                }
                // Rows are re-added in list order and rl_break_time_item tags reset to 0..n-1 to
                // match the pruned lists.
                et_break_time_layout.removeAllViews();
                Height = UIUtils.dp2Px(this, 55);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
                TextView tx;
                for (int i = 0; i < viewlis.size(); i++) {
                    et_break_time_layout.addView(viewlis.get(i), layoutParams);
                    tx = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
                    RelativeLayout relativeLayout = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
                    relativeLayout.setTag(i);
                }
                updateDuration(startStampEd, endStampEd, false);
            }
        } else {
            String endDay = UIUtils.timeStampToString(startStampEd + "", "EEE MMM dd, yyyy");
            myApplication.setBtSmallStamp2(startStampEd);
            // Without an end, the start row shows the new time and the range text ends at " - ".
            if (myApplication.getIs12_24tf() == 0) {
                et_start_time.setText("" + endDay + " " + "at" + " " + sHourMin);
                mTextViewDetailTime.setText(sHourMin + " - ");
            } else {
                String startTimeStr = UIUtils.timeStampToStringAM(startStampEd + "", "hh:mm a");
                String endDays = endDay + " " + "at" + " " + startTimeStr;
                endDay = endDays;
                SpannableString spanString = new SpannableString(endDay);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_start_time.setText(spanString);
                mTextViewDetailTime.setText(startTimeStr + " - ");
            }
            startStamp = startStampEd;
            myApplication.setBtBigStamp2(endStamp);

            Iterator ilistBt = lisBt.iterator();
            Iterator ivid = viewlis.iterator();
            Iterator ited = etlis.iterator();
            Iterator itvid = textviewlis.iterator();
            while (ilistBt.hasNext() && ivid.hasNext()) {
                BreakItem b = (BreakItem) ilistBt.next();
                View v = (View) ivid.next();
                Map p = (Map) ited.next();
                View tv = (View) itvid.next();
                // In this branch, breaks whose start or end lies after the new start are removed.
                if (b.btStartStamp > startStampEd || b.btEndStamp > startStampEd) {
                    ilistBt.remove();
                    ivid.remove();
                    ited.remove();
                    itvid.remove();
                    btCount--;
                }
            }
            for (int i = 0; i < entryListAll.size(); i++) {
                if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                    if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                        entryListAll.get(i).breakTime = lisBt;
                        entryListAll.get(i).workHour = CalculateWorkHour(entryListAll.get(i));
                    }
                }
            }

            et_break_time_layout.removeAllViews();
            Height = UIUtils.dp2Px(this, 55);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
            TextView tx;
            for (int i = 0; i < viewlis.size(); i++) {
                et_break_time_layout.addView(viewlis.get(i), layoutParams);
                tx = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
                RelativeLayout relativeLayout = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
                relativeLayout.setTag(i);
            }
            updateDuration(startStampEd, endStamp, false);
        }

    }


    /**
     * Applies a new end date and time. It parses startTime, which updateEdStartTime must have set
     * first, rejects spans over the limit, and otherwise updates stamps, labels, break rows and
     * durations.
     */
    public void updateEdEndTime(String sYearmonthDay, String sHourMin) {
        endTime = sYearmonthDay + " " + sHourMin;
        long startStampEd = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        long endStampEd = UIUtils.StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");

        entryItem.endStamp = endStampEd;
        entryItem.workHour = CalculateWorkHour(entryItem);

        long subTime = endStampEd - startStampEd;
        // limit in seconds: 1000 hours minus one minute
        if (subTime > 1000 * 60 * 60 - 60) {
            if (isRunning) {
                TopWindowUtils.show(this, getResources().getString(R.string.entry_long));
            }
        } else {
            // changeEndStamp goes back to 0 so the end picker is next prefilled from endStamp, the
            // value just chosen.
            changeEndStamp = 0;
            String endDay = UIUtils.timeStampToString(endStampEd + "", "EEE MMM dd, yyyy");
            startStamp = startStampEd;
            endStamp = endStampEd;
            entryItem.endStamp = endStamp;
            entryItem.startStamp = startStamp;
            myApplication.setBtSmallStamp2(startStamp);
            myApplication.setBtBigStamp2(endStamp);

            boolean isSameData = UIUtils.isSameData(startStamp, endStamp);
            if (myApplication.getIs12_24tf() == 0) {
                String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "HH:mm")
                        : UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                String eEnd = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                String endDays = endDay + " " + "at" + " " + sHourMin;
                et_end_time.setText("" + endDays);
                mTextViewDetailTime.setText(sStart + " - " + eEnd);
            } else {
                String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "hh:mm a")
                        : UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                String eEnd = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                String endStampStr = UIUtils.timeStampToStringAM(endStampEd + "", "hh:mm a");
                String startTimeStr = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
                String endDays = endDay + " " + "at" + " " + endStampStr;
                endDay = endDays;
                SpannableString spanString = new SpannableString(endDay);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_end_time.setText(spanString);
                mTextViewDetailTime.setText(sStart + " - " + eEnd);
            }


            Iterator ilistBt = lisBt.iterator();
            Iterator ivid = viewlis.iterator();
            Iterator ited = etlis.iterator();
            Iterator itvid = textviewlis.iterator();
            while (ilistBt.hasNext() && ivid.hasNext()) {
                BreakItem b = (BreakItem) ilistBt.next();
                View v = (View) ivid.next();
                Map p = (Map) ited.next();
                View tv = (View) itvid.next();
                // Breaks that start or end after the new end are removed; a new end of 17:00 drops
                // a break from 16:50 to 17:10.
                if (b.btStartStamp > endStampEd || b.btEndStamp > endStampEd) {
                    ilistBt.remove();
                    ivid.remove();
                    ited.remove();
                    itvid.remove();
                    btCount--;
                }
            }

            for (int i = 0; i < entryListAll.size(); i++) {
                if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                    if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                        entryListAll.get(i).breakTime = lisBt;
                        entryListAll.get(i).workHour = CalculateWorkHour(entryListAll.get(i));
                    }
                }
            }
            et_break_time_layout.removeAllViews();
            Height = UIUtils.dp2Px(this, 55);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
            for (int i = 0; i < viewlis.size(); i++) {
                et_break_time_layout.addView(viewlis.get(i), layoutParams);
                // Tags are reset on textviewlis, the clickable views of the rows, so they match
                // the pruned positions.
                textviewlis.get(i).setTag(i);
            }

            updateDuration(startStampEd, endStampEd, false);
        }
    }

    /**
     * Recomputes after start, end or job changes: sets endTime from end, reruns updateEntryItem
     * and the overtime rows, shows totals, then fills the duration fields and labels. flag is
     * stored in needChange after the list work but before the fields get text.
     */
    public void updateDuration(long start, long end, boolean flag) {
        endTime = UIUtils.timeStampToString(end + "", "MMM dd, yyyy") + " " +
                UIUtils.timeStampToString(end + "", "HH:mm");
        updateEntryItem();
        updateDailyOvertime();
        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                    break;
                }
            }
        }
        // updateEdStartTime, updateEdEndTime and updateEtJobName pass false, so the setText calls
        // below do not trigger the watchers' recompute.
        this.needChange = flag;
        long breakTotalTime = getRealBreakTime(lisBt);
        long subTime = end - start;
        // paid duration (breaks excluded) in hours
        double dur_hrs_paid = (subTime - breakTotalTime) / 3600.0;
        int dur_min_paid = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(dur_hrs_paid) * 60.0));
        // total duration (breaks included) in hours
        double dur_hrs_total = subTime / 3600.0;
        // Example: end - start = 30600 gives dur_hrs_total 8.5 and dur_h 8; with a 1800 s break,
        // dur_hrs_paid is 28800 / 3600 = 8.0, so edur_h is 8.
        int dur_h = (int) dur_hrs_total;
        int dur_min_h = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(dur_hrs_total) * 60.0));

        edur_h = (int) dur_hrs_paid;
        edur_m = dur_min_paid;
        UIUtils.CalculationTR0(entryItem.endStamp - entryItem.startStamp - breakTotalTime, entryItem);
        if (mPrefer.allInHrs == 0) {
            // The duration fields show the full span, breaks included, while the paid label below
            // shows entryItem.durHour and durMin.
            et_dur_h.setText("" + dur_h);
            et_dur_min.setText("" + dur_min_h);
            ed_h_edt.setText("" + dur_h);
            ed_min_edt.setText("" + dur_min_h);

            String h = dur_h == 1 ? "hr" : "hrs";
            mTextViewHour.setText(h);
            String min = dur_min_h == 1 ? "min" : "mins";
            mTextViewMin.setText(min);
            ed_h_edt.setVisibility(View.GONE);
            ed_h_edt.clearFocus();
            ed_min_edt.setVisibility(View.GONE);
            ed_min_edt.clearFocus();

            String time = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
            mTextViewDetailTimeTotal.setText(time);
            mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
        } else {
            UIUtils.get4out5in(dur_hrs_paid);
            double dur_hrs_ed = UIUtils.get4out5in(dur_hrs_total);
            // myApplication.dur_hrs_ed is kept at 0 or above; a start after the end would
            // otherwise give a negative value.
            if (dur_hrs_ed > 0) {
                myApplication.dur_hrs_ed = dur_hrs_ed;
            } else {
                myApplication.dur_hrs_ed = 0;
            }
            hrs_text.setText("" + dur_hrs_ed);
            mTextViewHrs.setText(dur_hrs_ed == 1.0 ? " hr" : " hrs");

            double allHoursE = (double) entryItem.durHour;
            double allMinutesE = (double) entryItem.durMin;
            double allTimeE = allHoursE + allMinutesE / 60;
            allTimeE = UIUtils.get4out5in(allTimeE);

            String times = "" + allTimeE + (allTimeE != 1 ? " hrs" : " hr");
            mTextViewDetailTimeTotal.setText(times);
            mTextViewPaidTime.setText("Paid working hours: " + times + getTimeRound());
        }

    }

    /**
     * While the note editor can scroll, its parent is told not to intercept the gesture, so the
     * text scrolls instead of the page; the block is released on ACTION_UP. Returning false leaves
     * normal EditText touch handling in place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((v.getId() == R.id.ed_note_edit)) {
            if (canVerticalScroll(ed_note_edit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }
    /**
     * Compares content height with visible height, the view height minus compound padding. A zero
     * difference means nothing to scroll; otherwise it is true when scrolled down at all or not
     * yet near the bottom. Example: content 400 px and visible 300 px give 100; at scrollY 0, 0 <
     * 99 is true.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Applies a job's settings: name, id, rate, rounding, daily and weekly overtime and pay
     * period. An empty name clears the job and restores the entry's original rate. Otherwise the
     * settings go into fields and into new objects on entryItem, then durations, overtime and
     * labels are recomputed.
     */
    public void updateEtJobName(String name, String jobId, double rate, int type, int left, int right,
                                int d_switch1, double h1, double rate11, int d_switch2, double h2, double rate22,
                                int w_switch1, double wh1, double wrate11, int w_switch2, double wh2, double wrate22, int pps , List<Long> pe ) {

        if (name == null || name.length() == 0) {
            this.localjobid = "";
            this.jobName = "" ;
            et_name_value.setText("");
            entry_detail_top.setText("");
            // Clearing the job leaves entryItem as it is and resets the displayed rate to
            // entryRate; saveData then stops at its job-name check, since the name label is empty.
            rates = entryRate ;
            et_rate_text.setVisibility(View.VISIBLE);
            et_rate_text.setText( currencyStr + rates);
            et_rate.setText(String.valueOf(rates));
            et_rate.setVisibility(View.GONE);
            et_rate.clearFocus();
        } else {

            this.rates = rate;
            this.localjobid = jobId;
            this.jobName = name;
            entryItem.jobId = this.localjobid;
            entryItem.jobName = this.jobName;
            entryItem.rate = this.rates;

            this.type = type;
            this.left = left;
            this.right = right;

            this.d_switch1 = d_switch1;
            this.h1 = h1;
            this.rate11 = rate11;

            this.d_switch2 = d_switch2;
            this.h2 = h2;
            this.rate22 = rate22;

            this.w_switch1 = w_switch1;
            this.wh1 = wh1;
            this.wrate11 = wrate11;

            this.w_switch2 = w_switch2;
            this.wh2 = wh2;
            this.wrate22 = wrate22;

            this.pps = pps;

            // newPe is cleared and refilled from pe so it holds the new job's values; pe must not
            // be null.
            if(newPe!=null){
                this.newPe.clear();
            }
            this.newPe.addAll(pe);

            TimeR timeR = new TimeR();
            timeR.type = this.type;
            timeR.left = this.left;
            timeR.right = this.right;

            DailyAlls dailyAlls = new DailyAlls();
            Dailys dailys1 = new Dailys();
            dailys1.switchs = this.d_switch1;
            dailys1.hour = this.h1;
            dailys1.rate = this.rate11;
            Dailys dailys2 = new Dailys();
            dailys2.switchs = this.d_switch2;
            dailys2.hour = this.h2;
            dailys2.rate = this.rate22;
            dailyAlls.dailyOvertime1 = dailys1;
            dailyAlls.dailyOvertime2 = dailys2;

            WeeklyAlls weeklyAlls = new WeeklyAlls();
            Weeklys weeklys1 = new Weeklys();
            weeklys1.switchs = this.w_switch1;
            weeklys1.hour = this.wh1;
            weeklys1.rate = this.wrate11;
            Weeklys weeklys2 = new Weeklys();
            weeklys2.switchs = this.w_switch2;
            weeklys2.hour = this.wh2;
            weeklys2.rate = this.wrate22;
            weeklyAlls.weeklyOvertime1 = weeklys1;
            weeklyAlls.weeklyOvertime2 = weeklys2;

            entryItem.timeRound = timeR ;
            entryItem.dailyOvertime = dailyAlls ;
            entryItem.weeklyOvertime = weeklyAlls ;

            entryItem.payPeriod = this.pps ;
            // periodEnd gets its own list copied from newPe, so entryItem and the fields stay
            // independent.
            entryItem.periodEnd = new ArrayList<>();
            if (entryItem.periodEnd != null) {
                entryItem.periodEnd.clear();
            }
            entryItem.periodEnd.addAll(this.newPe);

            // Recomputes durations and totals under the new job's rules before the labels are
            // updated.
            updateDuration(startStamp, endStamp, false);


            Log.e("TAG", "切换回:" + entryItem.toString());

            updateEntryItem();

            updateDailyOvertime();

            entry_detail_top.setText(name);
            et_name_value.setText(name);
            et_rate_text.setVisibility(View.VISIBLE);
            et_rate_text.setText( currencyStr + rate);
            // The rate field's TextWatcher is registered by now, so this setText also runs its
            // afterTextChanged, which stores the rate into entryItem and recomputes the totals.
            et_rate.setText(String.valueOf(rate));
            et_rate.setVisibility(View.GONE);
            et_rate.clearFocus();
        }
    }

    /**
     * Builds the rounding suffix for the paid-hours label. It stays empty unless right is non-zero
     * and type is 0. right 1 means down, 2 nearest, other values up; left is the step in minutes.
     * Example: left 15 and right 2 give " (15 mins nearest rounded)" in hours-and-minutes mode and
     * " (0.25 hrs nearest rounded)" in decimal mode.
     */
    private String getTimeRound() {
        String timeRound = "" ;
        if(right!=0){
            if (mPrefer.allInHrs == 0) {
                if (type == 0) {
                    if (left == 60) {
                        timeRound = " (1 hr " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                    } else {
                        timeRound = " (" + left + (left == 1 ? " min " : " mins ") + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                    }
                }
            } else {
                if (type == 0) {
                    if (left == 60) {
                        timeRound = " (1 hr " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                    } else {
                        // Decimal mode prints a fixed hour value for steps of 1, 5, 10, 15 and 30
                        // minutes (0.02, 0.08, 0.17, 0.25, 0.5); other steps below 60 give no
                        // suffix.
                        if (left == 1) {
                            timeRound = " (0.02 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 5) {
                            timeRound = " (0.08 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 10) {
                            timeRound = " (0.17 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 15) {
                            timeRound = " (0.25 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 30) {
                            timeRound = " (0.5 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                    }
                }

            }
        }
        return timeRound ;
    }




    /**
     * Sets jobChanged when the saved entry's day, week, month or pay-period label differs from
     * myApplication.getSortDate(). The "CurrentPositionEsLeft" preference picks which: 0 day, 1
     * week, 2 month, 4 pay period; other values compare nothing. It can set jobChanged but does
     * not clear it.
     */
    private void addDatas(){

        String Days = UIUtils.timeStampToString(startStamp+"","MMM dd, yyyy") ;
        String Months = UIUtils.timeStampToString(startStamp+"","MMM, yyyy");

        long nowStamp = Calendar.getInstance().getTimeInMillis()/1000 ;
        String nowDays = UIUtils.timeStampToString(nowStamp+"","MMM dd, yyyy") ;

        // Day label shown in the list, marked when the entry is today
        String DaysLabel ;
        // The day label gains " (Today)" when the start day and the current day parse to the same
        // stamp; the comparison then uses that labelled form.
        if(!(UIUtils.StringTotimeStamp(Days,"MMM dd, yyyy")==UIUtils.StringTotimeStamp(nowDays,"MMM dd, yyyy"))){
            DaysLabel = Days ;
        }else{
            DaysLabel = Days + " (Today)" ;
        }

        Date s =   UIUtils.stringToDate(Days) ;

        // The week label runs from the first to the last day of the start's week, with the week
        // start taken from myApplication.getDefwPo().
        String Weeks =  UIUtils.dateToString(UIUtils.getFirstDayOfWeek(s,myApplication.getDefwPo()),"MMM dd, yyyy")
                + " - " +UIUtils.dateToString(UIUtils.getLastDayOfWeek(s,myApplication.getDefwPo()),"MMM dd, yyyy") ;

        String Pe = "" ;

        // Same pay-period cases as updateEntryItem, but using pps and newPe, the values about to
        // be saved.
        if(pps==0){
            if(newPe!=null&&newPe.size()>0){
                Pe = UIUtils.countpe0Date(Integer.valueOf(newPe.get(0).toString()),startStamp,endStamp,EntryDetailActivity.this);
            }
        }

        if(pps==1){
            if(newPe!=null&&newPe.size()>0){
                Pe = UIUtils.countpe1Date(newPe.get(0),startStamp,endStamp);
            }
        }
        if(pps==2){
            if(newPe!=null&&newPe.size()>1){
                Pe = UIUtils.countPe2Date(Integer.valueOf(newPe.get(0).toString()),Integer.valueOf(newPe.get(1).toString()),startStamp,endStamp);
            }
        }

        if(pps==3){
            if(newPe!=null&&newPe.size()>0){
                Pe = UIUtils.countPe3Date(Integer.valueOf(newPe.get(0).toString()),startStamp,endStamp);
            }
        }

        if(pps==4){
            if(newPe!=null&&newPe.size()>0){
                Pe = UIUtils.countPe4Date(newPe.get(0),startStamp,endStamp);
            }
        }

        int CurrentPositionEsCount =  preferences.getInt("CurrentPositionEsLeft",0) ;
        Log.e("litingsss","myApplication.getSortDate() " + myApplication.getSortDate());
        Log.e("litingsss","Weeks " + Weeks);
        if(!(Pe==null) &&!(myApplication.getSortDate()==null)){
            if(CurrentPositionEsCount == 0){
                if(!DaysLabel.equals(myApplication.getSortDate())){
                    jobChanged = true ;
                }
            }else if(CurrentPositionEsCount == 1){
                if(!Weeks.equals(myApplication.getSortDate())){
                    Log.e("litingsss","errr");

                    jobChanged = true ;
                }
            }else if(CurrentPositionEsCount == 2){
                if(!Months.equals(myApplication.getSortDate())){
                    jobChanged = true ;
                }
            }else if(CurrentPositionEsCount == 4){
                // The pay-period comparison also requires a non-empty label.
                if(!Pe.equals(myApplication.getSortDate())&&Pe.length()>0){
                    jobChanged = true ;
                }
            }
        }
    }
    /**
     * Finishes a save: flags jobChanged when the job id differs from the loaded one, lets addDatas
     * flag a move out of the sort grouping, records the job as "recentJobId" and returns result
     * 1024 with the entry id.
     */
    private void updateLocalEntrySucess() {

        Log.e("updateLocalEntrySucess", "updateLocalEntrySucess");
        if(!localjobid.equals(entryParentId)){
            Log.e("localjobidss", "entryParentId");

            jobChanged = true ;
        }else{
            jobChanged = false ;
        }
        addDatas();
        myApplication.setNeedUpdate(true);
        editor.putString("recentJobId", localjobid);
        editor.commit();
        Intent intent = new Intent();
        intent.putExtra("UpdateLocalEniD", entryLocalId);
        intent.putExtra("jobChanged",jobChanged) ;
        setResult(1024, intent);
        finish();

    }

    /**
     * Finishes a delete: logs an event, flags myApplication for refresh and returns result 1025
     * with the entry id.
     */
    private void deleteLocalEntrySucess() {
        UIUtils.logEvent(EntryDetailActivity.this,"ENTRY3_DELETE");
        Log.e("deleteLocalEntrySucess", "deleteLocalEntrySucess");
        myApplication.setNeedUpdate(true);
        Intent intent = new Intent();
        intent.putExtra("UpdateLocalEniD", entryLocalId);
        setResult(1025, intent);
        finish();
    }

    /**
     * Writes the activity's current field values, not entryItem's, to the entry row on the calling
     * thread, then finishes through updateLocalEntrySucess. Breaks and pay-period values are
     * stored as JSON, the form getSqbt and getSqPe read back.
     */
    private void writeLocalData() {

        String stringuuid = GsonUtils.getInstance().toJson(lisBt);
        String newPee = GsonUtils.getInstance().toJson(newPe);

        manager = DBManager.getIntance(EntryDetailActivity.this);
        db = manager.openDb();

        long nowStamp = Calendar.getInstance().getTimeInMillis() / 1000;


        // Line breaks in the note are removed before storing, so "a\nb" is saved as "ab".
        String newNotess = notess.replaceAll("\r\n|\r|\n", "");

        ContentValues values1 = new ContentValues();
        values1.put("localJobId", localjobid);
        values1.put("rate", rates);
        values1.put("startStamp", startStamp);
        values1.put("endStamp", endStamp);
        Log.e("TAG", "时间:"+startStamp+","+endStamp);
        values1.put("notes", newNotess);
        values1.put("switchs", et_switchs_value);
        values1.put("breakTime", stringuuid);
        values1.put("editTime", nowStamp);
        // deleted 0 and needSync 1 keep the row live and queue it for sync; editTime is in
        // seconds.
        values1.put("deleted", 0);
        values1.put("needSync", 1);
        values1.put("type", type);
        values1.put("left", left);
        values1.put("right", right);
        values1.put("d_switch1", d_switch1);
        values1.put("h1", h1);
        values1.put("rate11", rate11);
        values1.put("d_switch2", d_switch2);
        values1.put("h2", h2);
        values1.put("rate22", rate22);
        values1.put("w_switch1", w_switch1);
        values1.put("wh1", wh1);
        values1.put("wrate11", wrate11);
        values1.put("w_switch2", w_switch2);
        values1.put("wh2", wh2);
        values1.put("wrate22", wrate22);
        values1.put("pps", pps);
        values1.put("pe", newPee);
        // fireid is copied from entryItem.FireEntryId in saveData just before this runs.
        values1.put("fireid", fireid);
        values1.put("isPaid", isPaid?1:0);

        db.update("entrys", values1, "localEntryId=?", new String[]{entryLocalId});
        manager.CloseDb(db);
        updateLocalEntrySucess();

    }

    /**
     * Flips the paid state and writes isPaid and editTime at once. The row and label stay disabled
     * for 2000 ms before the text and badge update, so repeated taps cannot toggle again
     * meanwhile.
     */
    private void updateMarkPaid() {

        needChange = true ;

        mark_et_layout.setEnabled(false);
        tv_entry_mark_paid.setEnabled(false);
        isPaid = !isPaid ;

        final long nowStamp = Calendar.getInstance().getTimeInMillis() / 1000;

        manager = DBManager.getIntance(EntryDetailActivity.this);
        db = manager.openDb();

        ContentValues values = new ContentValues();
        values.put("isPaid", isPaid?1:0);
        values.put("editTime", nowStamp);
        Log.e("同步", "更新; "+isPaid);
        db.update("entrys", values, "localEntryId=?", new String[]{entryLocalId});
        manager.CloseDb(db);

        // This Handler is created on the main thread, so the delayed Runnable runs there and can
        // touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mark_et_layout.setEnabled(true);
                tv_entry_mark_paid.setEnabled(true);

                if(isPaid){
                    UIUtils.logEvent(EntryDetailActivity.this,"ENTRY3_UNMARKPAID");

                    tv_entry_mark_paid.setText("Unmark Paid");
                    tv_entry_detail_paid.setVisibility(View.VISIBLE);
                }else {
                    UIUtils.logEvent(EntryDetailActivity.this,"ENTRY3_MARKPAID");

                    tv_entry_mark_paid.setText("Mark Paid");
                    tv_entry_detail_paid.setVisibility(View.GONE);
                }

            }
        },2000);

    }

    /**
     * Returns total break seconds with overlaps counted once. After sorting with mComparator it
     * walks the breaks, keeping the end of the covered range and adding only the part of each
     * break past that end. Example, in that order: 09:00–10:00, 09:30–10:30 and 12:00–12:15 give
     * 3600 + 1800 + 900 = 6300 s. An empty list gives 0.
     */
    private long getRealBreakTime(List<BreakItem> list) {
        long realBreakTime = 0 ;
        List<BtTime> newbT = new ArrayList<>() ;
        if(list.size()==0){
            realBreakTime = 0 ;
        }else{

            for (int i = 0; i <list.size() ; i++) {
                BtTime a = new BtTime() ;
                a.btStartStamp = list.get(i).btStartStamp ;
                a.btEndStamp = list.get(i).btEndStamp ;
                newbT.add(a) ;
            }

            Collections.sort(newbT, mComparator);

            long start = newbT.get(0).btStartStamp;
            long end = newbT.get(0).btEndStamp;

            realBreakTime = end - start;

            for (int j = 0; j < newbT.size() - 1; j++) {
                long newStart;
                long newEnd;
                if (newbT.get(j + 1).btStartStamp <= end) { // 这里判断两时间段相交或包含:第二次遍历的时间段的开始时间小于第一次遍历的时间段的结束时间。

                    newStart = end;
                    // A break lying fully inside the covered range adds zero, because newStart and
                    // newEnd both equal end.
                    newEnd = newbT.get(j + 1).btEndStamp > end ? newbT.get(j + 1).btEndStamp : end; // 新的时间段的结束时间为较大者。

                } else if (newbT.get(j + 1).btStartStamp > end) {

                    newStart = newbT.get(j + 1).btStartStamp;
                    newEnd = newbT.get(j + 1).btEndStamp;

                } else {
                    continue;
                }
                realBreakTime += newEnd - newStart; // 累加非交集的部分
                start = newStart; // 存放上一次变量的结束时间，用来和下一个比较。
                end = newEnd;
            }

        }
        return realBreakTime ;
    }

    /**
     * Splits the paid span into edur_h and edur_m. Example: 30600 − 1800 = 28800 s is 8.0 hours,
     * so edur_h is 8; edur_m comes from UIUtils.getXiaoshu(hours) times 60.
     */
    private void changeHM(long starts, long ends, long breakTimee) {
        double hours = (ends - starts - breakTimee) / 3600.0;
        double minuts = UIUtils.getXiaoshu(hours) * 60;
        int getRealMin = UIUtils.get4out5inInt(UIUtils.get4out5in(minuts));
        edur_h = (int) hours;
        edur_m = getRealMin ;

        Log.e("changeHM","edur_h = " + edur_h);
        Log.e("changeHM","edur_m = " + edur_m);
    }

    /**
     * isDuringRange is true when each break in lisBt starts and ends within getBtSmallStamp2 and
     * getBtBigStamp2, bounds included; an empty list counts as in range.
     */
    private void checkBreakTimeRange() {
        int check = 0 ;
        for (int i = 0; i < lisBt.size(); i++) {
            if(lisBt.get(i).btStartStamp>=myApplication.getBtSmallStamp2()&&lisBt.get(i).btStartStamp<=myApplication.getBtBigStamp2()
                    &&lisBt.get(i).btEndStamp>=myApplication.getBtSmallStamp2()&&lisBt.get(i).btEndStamp<=myApplication.getBtBigStamp2()){
                check++ ;
            }
        }
        if(check == lisBt.size()){
            isDuringRange = true ;
        }else {
            isDuringRange = false ;
        }
    }

    /**
     * Light delete confirmation: "Delete" dismisses and starts deleteEntry, "Cancel" just
     * dismisses.
     */
    private void SureDelete() {
        final customDialog mCusDialog = new customDialog(EntryDetailActivity.this);
        mCusDialog.changeColor = true ;
        mCusDialog.setTitle("Delete Entry");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                deleteEntry();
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
     * Dark delete confirmation; its yes button starts deleteEntry before dismissing. The dialog is
     * kept in delDialog so the listeners can dismiss it.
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
        WindowManager.LayoutParams params = delDialog.getWindow().getAttributes();
        params.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(params);

    }

    /**
     * Opens db on the main thread and runs DeleteRunnable on ThreadManager's worker; the runnable
     * updates the row, closes db and posts delete_c back.
     */
    private void deleteEntry() {
        this.manager = DBManager.getIntance(this);
        this.db = this.manager.openDb();
        this.deleteRunnable = new DeleteRunnable();
        ThreadManager.getInstance().exeute(this.deleteRunnable);
    }

    /**
     * System back takes the default close path without calling saveData; the back arrow is what
     * saves.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Back-arrow save. Clears focus first so the focus listeners refill blank fields from their
     * hints, then checks in order: a job name is shown, end is not before start, and breaks lie
     * within bounds. A failed check shows a popup only while isRunning. If the job id is empty it
     * finishes without writing.
     */
    private void saveData() {
        et_rate.clearFocus();
        ed_h_edt.clearFocus();
        ed_min_edt.clearFocus();
        ed_note_edit.clearFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        if (et_name_value.getText().length() != 0) {
            if (this.endStamp >= this.startStamp) {
                checkBreakTimeRange();
                if (this.isDuringRange) {
                    if (et_rate.getText().length() != 0) {
                        // The rate is taken from the field text and rounded with
                        // UIUtils.get4out5in before saving.
                        this.rates = UIUtils.get4out5in(Double.valueOf(Double.parseDouble(et_rate.getText().toString())));
                    }
                    if (ed_note_edit.getText().length() != 0) {
                        this.notess = ed_note_edit.getText().toString();
                    } else {
                        this.notess = "";
                    }

                    this.fireid = this.entryItem.FireEntryId;
                    if (this.localjobid == null || this.localjobid.length() == 0) {
                        myApplication.setNeedUpdate(true);
                        finish();
                    } else {
                        boolean rateEqual = false;
                        boolean break_time_listEqual = false;
                        boolean periodEndEqual = false;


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


                                // changeHM refreshes edur_h and edur_m from the final stamps and
                                // merged breaks just before the write.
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
        // For guarded rows the pending clear is removed and a new one scheduled 500 ms out on
        // every tap, ignored taps included, so rapid tapping keeps extending the blocked window.
        switch (v.getId()) {
            case R.id.add_bt_text:
                this.mhandle.removeMessages(duodianm);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setChangeBt(false);
                    if (this.et_end_time.getText().length() == 0) {
                        if (this.isRunning) {
                            TopWindowUtils.show(this, getResources().getString(R.string.end_time_error));
                        }
                    } else if (this.endStamp >= this.startStamp) {
                        et_rate.clearFocus();
                        ed_h_edt.clearFocus();
                        ed_min_edt.clearFocus();
                        ed_note_edit.clearFocus();
                        // The new break's default start is the entry start when there are no
                        // breaks, otherwise the latest break end: with breaks ending 10:30 and
                        // 12:15 it is 12:15.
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
                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Delete asks for confirmation first; the row is soft-deleted only after the yes
            // button.
            case R.id.delete_et_layout:
                this.mhandle.removeMessages(duodianm);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                    // light_dark picks the confirmation style and 0 follows the system night bits;
                    // a value outside 0 to 2 shows no dialog.
                    if(myApplication.light_dark == 1){
                        SureDelete();
                    }else if(myApplication.light_dark == 2){
                        showDarkDeleteDialog();
                    }else if(myApplication.light_dark == 0){
                        // Masking keeps only the night bits of uiMode. Any value but NIGHT_YES,
                        // UI_MODE_NIGHT_UNDEFINED included, takes SureDelete.
                        int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (currentMode) {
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


                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.enotfree_help:
                this.mhandle.removeMessages(duodianm);
                if (!this.duodianC) {
                    this.duodianC = true;
                    startActivity(new Intent(this, OtFreeActivity.class));
                }
                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // The back arrow saves; the close button below discards edits.
            case R.id.entry_detail_back:
                this.mhandle.removeMessages(duodianm);
                if (!this.duodianC) {
                    this.duodianC = true;
                    saveData();
                }
                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Closes without saving, so edits made on this screen are dropped.
            case R.id.entry_detail_x:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            // Opens the decimal-hours dialog used in that mode instead of the two duration fields.
            case R.id.entry_duration_time02:
                this.mhandle.removeMessages(duodianm);
                if (!this.duodianC) {
                    this.duodianC = true;
                    initHrsDialog();
                }
                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.et_add_break_time:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            // Tapping a duration label sets needChange so typed values recompute the end, swaps
            // the label for its EditText and opens the keyboard; taking focus triggers the hint
            // swap.
            case R.id.et_dur_h:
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
                this.mhandle.removeMessages(duodianm);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Marks this screen as the active editor in myApplication's flags before the
                    // picker opens.
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(true);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    // A duration typed or chosen after the last end pick prefills the picker;
                    // otherwise the stored end does. Months are stored zero-based.
                    if (this.changeEndStamp != 0) {
                        this.changeEndDate = UIUtils.timeStampToDate(this.changeEndStamp);
                        myApplication.setTimeP_year2(Integer.valueOf(this.formatY.format(this.changeEndDate)).intValue());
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
                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.et_job_name:
                this.mhandle.removeMessages(duodianm);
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
                    // Stores the current job id under "etlocalid" after the chooser is opened.
                    this.editor.putString("etlocalid", this.localjobid);
                    this.editor.commit();
                }
                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.et_notes:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                // The note editor is opened only when the note is empty; a non-empty note is
                // already visible.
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
            // Swaps the rate label for its EditText and opens the keyboard; focusing then empties
            // the field through the focus listener.
            case R.id.et_rate_vlaue_text:
                this.et_rate_text.setVisibility(View.GONE);
                this.et_rate.setVisibility(View.VISIBLE);
                this.et_rate.setFocusable(true);
                this.et_rate.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.et_rate, 2);
                break;

            case R.id.et_start_time:
                this.mhandle.removeMessages(duodianm);
                if (!this.duodianC) {
                    this.duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Prefills the start picker values in myApplication from startStamp, with the
                    // month zero-based.
                    Date startDate = UIUtils.timeStampToDate(this.startStamp);
                    String start_time = this.formatHM.format(startDate);
                    String start_date = this.formatYMD.format(startDate);
                    int start_year = Integer.valueOf(this.formatY.format(startDate)).intValue();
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
                this.mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.layout_all_et:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            // Not behind the duodianm guard; updateMarkPaid disables the row for two seconds
            // instead.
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
