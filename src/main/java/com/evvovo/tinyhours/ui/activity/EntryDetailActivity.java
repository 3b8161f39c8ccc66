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

public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    // Marks the entry as deleted locally and flags it for sync
    private class DeleteRunnable implements Runnable {
        @Override
        public void run() {
            // Edit time is stored in whole seconds, e.g. 1234567 ms becomes 1234 s; the division
            // truncates.
            long editTime = Calendar.getInstance().getTimeInMillis() / 1000L;
            ContentValues values = new ContentValues();
            values.put("editTime", Long.valueOf(editTime));
            // The same value 1 marks the row as deleted and as needing sync; a single flag object
            // serves both columns.
            Integer flag = 1;
            values.put("deleted", flag);
            values.put("needSync", flag);
            // This is a soft delete: the row stays in "entrys" and only editTime, deleted and
            // needSync change.
            EntryDetailActivity.this.db.update("entrys", values, "localEntryId = ?",
                    new String[]{EntryDetailActivity.this.entryLocalId});
            // The database is closed before the message is sent, so the UI step after deletion
            // runs only once the update has returned.
            EntryDetailActivity.this.manager.CloseDb(EntryDetailActivity.this.db);
            // The handler posts to the looper it was created on, so deleteLocalEntrySucess runs
            // there rather than on the thread running this runnable.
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

    private Entrys entryItem;
    private View layoutWhite;
    private View layoutDark;
    private String entryLocalId = "";
    private String entryParentId;
    private DBManager manager;
    private SQLiteDatabase db;
    private List<Entrys> entryListAll;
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

    private List<View> viewlis=new ArrayList<>();
    private List<View> textviewlis = new ArrayList<>();
    private List<Map> etlis = new ArrayList<>();

    private int type;
    private int edur_h;
    private int edur_m;
    private String startTime;
    private String endTime;
    private String notess;
    private String jobName;
    private int et_switchs_value =0;

    private long startStamp;
    private long endStamp;

    private int pps;
    private List<Long> newPe = new ArrayList<>();

    private String currencyStr = "$";

    private deleteDialog delDialog;
    private DeleteRunnable deleteRunnable;

    private BreakTime2DialogFragment breakTime2DialogFragment;
    private HrsDialogFragmentED hrsDialogFragmentED;
    private FragmentManager mMFragmentManager;

    private NumberFormat nf;
    private BtTimeComparator mComparator;
    private StartTimeComparator startTimeComparator;

    private boolean haveFocus = false;

    private boolean isShowNote = false;

    private int btCount = 0;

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

    private Date changeEndDate;

    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");

    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private int changeH = 0;
    private int changeMin = 0;

    private String changeHstr = "0";
    private String changeMinstr = "0";

    private boolean needChange = false;

    private long changeEndStamp = 0;
    private long bigBtTime = 0;

    private boolean isDuringRange = false;
    private boolean isRunning = false;

    private boolean duodianC = false;
    private String userIds = "";
    private boolean jobChanged = false;
    private BtStartTimeComparator mBtStartComparator;
    private LocalPreference mPrefer = new LocalPreference();

    /**
     * These are the Message.what codes used by mhandle; each must stay distinct or the wrong
     * branch runs.
     */
    private static final int update = 1199;
    private static final int database = 1122;
    private static final int delete_c = 11098;
    private static final int duodianm = 1908;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == database) {
                // Removing any other queued message of the same code means a burst of duplicates
                // is handled once.
                removeMessages(database);
                getLocalSucess();
            } else if (what == duodianm) {
                removeMessages(duodianm);
                // Clearing duodianC here reopens whatever it was holding closed when this delayed
                // message arrives.
                duodianC = false;
            } else if (what == delete_c) {
                removeMessages(delete_c);
                deleteLocalEntrySucess();
            }
        }
    };

    private boolean canClick = true;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate so it applies to this activity's
        // opening.
        overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Both themes are inflated up front; initBlackView picks one to show and binds views from
        // it.
        layoutWhite = inflater.inflate(R.layout.activity_entry_detail, null);
        layoutDark = inflater.inflate(R.layout.activity_entry_detail_dark, null);
        // This must run before initData, because getLocalSucess writes to views that ButterKnife
        // binds here.
        initBlackView();

        mPrefer = getLocalPreferData();

        mBtStartComparator = new BtStartTimeComparator();
        initData();
        initListener();
    }

    // 0 = follow system, 1 = light, 2 = dark
    private void initBlackView() {
        // A stored value other than 0, 1 or 2, or an undefined night mode under 0, sets no content
        // view and binds nothing.
        int lightAndDark = preferences.getInt(myApplication.black_theme, 0);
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
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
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
     * Parses a JSON array of numbers, e.g. "[5,9]" gives [5, 9]. Null or an empty string gives an
     * empty list, and malformed JSON makes Gson throw.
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

        list.addAll((ArrayList<Long>) GsonUtils.getInstance().fromJson(sqPe, new TypeToken<ArrayList<Long>>() {
        }.getType()));

        return list;
    }

    /**
     * Same contract as getSqPe, but each array element becomes a BreakItem. Null or empty text
     * gives no breaks.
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

    private void initData() {

        nf = NumberFormat.getInstance();
        // Grouping is off so that 1234.5 formats as "1234.5" rather than "1,234.5".
        nf.setGroupingUsed(false);

        mComparator = new BtTimeComparator();
        startTimeComparator = new StartTimeComparator();

        Intent intent = getIntent();
        if (intent != null) {
            entryLocalId = intent.getStringExtra("LocalEntryId");
            // getExtras() must be non-null and carry a "LocalEntry" binder, or the calls below
            // throw.
            EntrysBinder entryBinder = (EntrysBinder) intent.getExtras().getBinder("LocalEntry");

            entryListAll = new ArrayList<>();
            entryListAll.addAll(entryBinder.getEntrysArrayList());
            // The last element of the passed list is always dropped, so the list must hold at
            // least one entry or remove(-1) throws.
            entryListAll.remove(entryListAll.size()-1);

            getLocalData();
        } else {
            finish();
            return;
        }
    }

    private void getLocalData() {

        manager = DBManager.getIntance(this);
        db = manager.openDb();
        // 查询获得游标
        Cursor cursor = db
                .query("entrys", null, "localEntryId=?", new String[]{entryLocalId}, null, null, null);

        try {
            while (cursor.moveToNext()) {
                entryItem = new Entrys();

                // The id comes from the intent, not from the cursor, so it matches the query key
                // exactly.
                entryItem.entryId = entryLocalId;
                entryItem.FireEntryId = cursor.getString(cursor.getColumnIndex("fireid"));
                entryItem.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                entryItem.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                entryItem.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                entryItem.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                entryItem.notes = cursor.getString(cursor.getColumnIndex("notes"));
                entryItem.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                // Breaks are stored as JSON text in one column and expanded by getSqbt below.
                String breakTime2 = cursor.getString(cursor.getColumnIndex("breakTime"));
                entryItem.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                entryItem.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));
                entryItem.isPaid = cursor.getInt(cursor.getColumnIndex("isPaid"));
                // The overtime-free switch is copied out here so the UI can start from the stored
                // value.
                et_switchs_value = entryItem.switchs;
                Log.e("readRunnable","rate= "+entryItem.rate);
                entryItem.breakTime = new ArrayList<>();
                if ( entryItem.breakTime != null ) {
                    entryItem.breakTime.clear();
                }
                entryItem.breakTime.addAll(getSqbt(breakTime2));

                TimeR time1 = new TimeR();
                time1.type = cursor.getInt(cursor.getColumnIndex("type"));
                time1.left = cursor.getInt(cursor.getColumnIndex("left"));
                time1.right = cursor.getInt(cursor.getColumnIndex("right"));

                // The two daily tiers and the two weekly tiers each hold a switch, an hour
                // threshold and a rate, read from paired columns, e.g. d_switch1/h1/rate11.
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

                entryItem.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                // Period ends are stored as JSON text of longs and expanded by getSqPe.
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

        // At least one entry row must have matched above, because entryItem.jobId is read here.
        Cursor cursor1 = db
                .query("job", null, "jobId=?", new String[]{entryItem.jobId}, null, null, null);

        try {
            while (cursor1.moveToNext()) {

                // If several job rows share the id, the last name is kept. With no match, jobName
                // stays null.
                jobName = cursor1.getString(cursor1.getColumnIndex("jobName"));
            }

        } catch (Exception e) {
            Log.e("entryDetailActivtiy_e",Log.getStackTraceString(e));
        } finally {
            // 最后一定要关闭游标
            cursor1.close();
        }
        // One close covers both queries, so nothing after this point may use db without reopening
        // it.
        manager.CloseDb(db);

        // This is called directly rather than through the database message, so it runs
        // synchronously on the current thread.
        getLocalSucess();
    }

    private void getLocalSucess() {

        // Overrides the "$" default with the app's current currency symbol.
        currencyStr = myApplication.getCurrencyString();

        // The rate shows as the currency symbol plus "0.00", e.g. "$0.00", through the text view,
        // while the editable field stays hidden and unfocused.
        et_rate_text.setText(currencyStr+"0.00");
        et_rate_text.setVisibility(View.VISIBLE);
        et_rate.setText("0.00");
        et_rate.setVisibility(View.GONE);
        et_rate.setHint("0.00");
        et_rate.clearFocus();


        // This runs last, after the placeholders are set, so any values it writes replace them.
        updateEntryView();
    }

}
