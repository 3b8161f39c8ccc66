/*
 * Builds a new time entry from a saved template: onCreate reads the template row and its job row
 * from SQLite, moves the template's day-relative second offsets onto today, and fills the form
 * through getLocalSucess and updateEntryView. Start, end, duration, job and break edits all flow
 * into startStamp, endStamp and four parallel break lists, and each change recomputes worked time
 * as the span minus the merged break total from getRealBreakTime. Before opening dialogs the
 * activity publishes its times and break position to myApplication fields, which onDestroy resets.
 * Saving checks job, order and break range, then writeLocalData inserts an entrys row and marks
 * the template as used.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.ui.fragment.BreakTime3DialogFragment;
import com.evvovo.tinyhours.ui.fragment.HrsDialogFragmentTE;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.MoneyTextWatcher;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.evvovo.tinyhours.utils.UIUtils.StringTotimeStamp;
import static com.evvovo.tinyhours.utils.UIUtils.dp2Px;
import static com.evvovo.tinyhours.utils.UIUtils.get4out5in;
import static com.evvovo.tinyhours.utils.UIUtils.get4out5inInt;
import static com.evvovo.tinyhours.utils.UIUtils.getDayStart;
import static com.evvovo.tinyhours.utils.UIUtils.getWeek;
import static com.evvovo.tinyhours.utils.UIUtils.getXiaoshu;
import static com.evvovo.tinyhours.utils.UIUtils.isSameData;
import static com.evvovo.tinyhours.utils.UIUtils.stringToDate;
import static com.evvovo.tinyhours.utils.UIUtils.timeStampToString;
import static com.evvovo.tinyhours.utils.UIUtils.timeStampToStringAM;

/**
 * The activity is its own click and touch listener: onClick dispatches on the view id, and onTouch
 * only acts for the notes editor.
 */
public class NewEntryTemActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * ed_h_edt and ed_min_edt stay hidden until a duration label is tapped; their text watchers
     * can move the end time, but only while needChange is true.
     */
    @BindView(R.id.new_e_h_edt2)
    EditText ed_h_edt;
    @BindView(R.id.new_e_min_edt2)
    EditText ed_min_edt;
    @BindView(R.id.ne_note_edit2)
    EditText ed_note_edit;

    @BindView(R.id.new_e_min2)
    TextView mTextViewMin;
    @BindView(R.id.ne_note_edit_layout2)
    RelativeLayout ed_note_edit_layout;
    @BindView(R.id.entry_duration_time2)
    RelativeLayout h_m_layout;
    /**
     * Shown instead of h_m_layout when mPrefer.allInHrs is non-zero, so the duration reads as
     * decimal hours; tapping it opens HrsDialogFragmentTE.
     */
    @BindView(R.id.entry_duration_time05)
    RelativeLayout hrs_layout;
    @BindView(R.id.hrs_text_te)
    TextView hrs_text;
    /**
     * The rate editor stays hidden behind et_rate_text, which shows currencyStr plus the value;
     * tapping the text swaps the two.
     */
    @BindView(R.id.new_e_rate_vlaue2)
    EditText et_rate;
    @BindView(R.id.new_e_rate_vlaue_text2)
    TextView et_rate_text;
    @BindView(R.id.cancel_b2)
    RelativeLayout cancel_b;
    @BindView(R.id.save_b2)
    RelativeLayout save_b;

    @BindView(R.id.new_entry_switch2)
    Switch et_switch;
    @BindView(R.id.entry_start_time2)
    RelativeLayout et_start_time_layout;
    @BindView(R.id.entry_end_time2)
    RelativeLayout et_end_time_layout;
    @BindView(R.id.entry_job_name2)
    RelativeLayout et_job_name_layout;
    @BindView(R.id.start_time_value2)
    TextView et_start_time;
    @BindView(R.id.new_e_end_value2)
    TextView et_end_time;
    @BindView(R.id.new_dur_h_text2)
    TextView et_dur_h;
    @BindView(R.id.new_dur_min_text2)
    TextView et_dur_min;
    @BindView(R.id.new_e_hr2)
    TextView mTextViewHour;
    @BindView(R.id.gi7)
    TextView mTextViewHrs;

    @BindView(R.id.break_time_layout2)
    LinearLayout et_break_time_layout;
    @BindView(R.id.entry_notes2)
    RelativeLayout et_notes;
    @BindView(R.id.new_e_name_value2)
    TextView et_name_value;
    @BindView(R.id.overtime_free2)
    RelativeLayout et_overtime_free;
    @BindView(R.id.add_break_time_layout2)
    RelativeLayout et_add_break_time;
    @BindView(R.id.layout_all_ne2)
    LinearLayout layout_all_et;
    @BindView(R.id.ne_change_line2)
    View note_change_line;
    @BindView(R.id.add_break_time2)
    TextView add_bt_text;
    @BindView(R.id.new_entry_tem_et_notes)
    RelativeLayout new_entry_tem_et_notes;

    /**
     * notess is the notes text written to the entry; localjobid empty means no job is chosen, and
     * saveData then finishes without inserting anything.
     */
    private String uuid = "", localjobid, jobName, notess;
    /**
     * rates is the rate that gets saved; it follows the chosen job or the typed value.
     */
    private Double rates;
    /**
     * The template's own rate, kept so updateNETJobName can fall back to it when the job is
     * cleared.
     */
    private Double entryRate;
    private Date changeEndDate;
    /**
     * et_switchs_value mirrors et_switch as 0 or 1 and is stored in the "switchs" column; edur_h
     * and edur_m hold the last hours and minutes computed by changeHM or updateDuration.
     */
    private int et_switchs_value = 0, edur_h, edur_m, crossDay;
    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * Pay-period end stamps taken from the job, serialized to JSON into the entry's "pe" column.
     */
    private List<Long> newPe = new ArrayList<>();
    private FragmentManager mMFragmentManager;
    /**
     * Both strings use the "MMM dd, yyyy HH:mm" pattern; updateNEdStartTime re-parses endTime and
     * updateNEdEndTime re-parses startTime, so each must hold the other end before those calls
     * run.
     */
    private String startTime, endTime;
    /**
     * Epoch seconds, not milliseconds; every use divides Calendar millis by 1000 or works from
     * such values.
     */
    private long startStamp, endStamp;
    private int isCrossDay;
    private Entrys entryItem;
    /**
     * etlis, lisBt, viewlis and textviewlis are parallel: index i in each refers to the same break
     * row, and every add, remove or iterator removal touches all four so the indexes stay aligned.
     * Row tags store that index for the edit dialog.
     */
    private List<Map> etlis = new ArrayList<>();
    /**
     * Job settings copied from the job (time rounding, daily and weekly overtime, pay period);
     * writeLocalData stores them in the new entry as they are.
     */
    private int type, left, right, d_switch1, d_switch2, w_switch1, w_switch2, pps;
    private double h1, h2, wh1, wh2, rate11, rate22, wrate11, wrate22;
    private List<BreakItem> lisBt = new ArrayList<>();
    private List<View> viewlis = new ArrayList<>();


    private List<View> textviewlis = new ArrayList<>();
    private LinearLayout.LayoutParams layoutParams, layoutParams1;
    private int Height;
    private BreakTime3DialogFragment breakTime3DialogFragment;
    private HrsDialogFragmentTE hrsDialogFragmentTE;
    private String templateId = "";

    private boolean haveFocus = false;
    private MoneyTextWatcher rateWatcher;
    private String currencyStr = "$";
    private boolean isShowNote = false;
    /**
     * Counts break rows; a row added when the count becomes n gets tag n - 1, its list index.
     */
    private int btCount = 0;
    /**
     * These formatters split a Date into year, month, day, hour and minute to seed the time
     * pickers; they use the default locale and time zone.
     */
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * changeH and changeMin are the last hour and minute values the duration watchers used; the
     * string forms are the raw texts, and each watcher checks that the other field is non-empty
     * before recomputing.
     */
    private int changeH = 0, changeMin = 0;
    private String changeHstr = "0", changeMinstr = "0";
    /**
     * needChange is set only when a duration label is tapped, letting the watchers move the end
     * time; isRunning is true between onResume and onPause and gates the top-window notices;
     * duodianC blocks repeat taps.
     */
    private boolean needChange = false, isDuringRange = false, isRunning = false, duodianC = false;
    /**
     * changeEndStamp stays 0 until a typed or picked duration moves the end; the end picker seeds
     * from it when it is non-zero. bigBtTime is the latest break end found when adding a break.
     */
    private long changeEndStamp = 0, bigBtTime = 0;
    /**
     * Replaced in onCreate by getLocalPreferData(), before any code reads allInHrs.
     */
    private LocalPreference mPrefer = new LocalPreference();
    private BtTimeComparator mComparator;

    /**
     * Result code handed to setResult when a new entry is saved.
     */
    private final static int New_Entry_Result = 770;
    /**
     * Message codes for mhandle; duodianm clears the repeat-tap flag.
     */
    private final static int delete_c = 10974, update = 10975, database = 10976, duodianm = 15060;

    private View layoutWhite, layoutDark;
    /**
     * Created during field initialization, so it runs on the main thread's looper. Each case first
     * removes pending copies of its own message, so a queued duplicate can't repeat the action.
     */
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case delete_c:
                    mhandle.removeMessages(delete_c);
                    deleteLocalEntrySucess();
                    break;
                case database:
                    mhandle.removeMessages(database);
                    getLocalSucess();
                    break;
                // Posted 500 ms after each guarded tap; because every tap removes the pending copy
                // first, the flag clears only 500 ms after the last tap.
                case duodianm:
                    mhandle.removeMessages(duodianm);
                    duodianC = false;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Plays the fade-in and slide-out-to-bottom pair after every finish, whichever path calls it.
     */
    @Override
    public void finish() {
        super.finish();
        /*
        第一个参数为第二个 Activity 进入时的动画
        第二个参数为第一个 Activity 退出时的动画
         */
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }


    /**
     * The order matters: initBlackView sets the content and binds views, mPrefer must be loaded
     * before initData because updateEntryView reads allInHrs, and initListener runs last so
     * template values set during initData don't reach the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //第一个参数为第二个 Activity 进入时的动画 第二个参数为第一个 Activity 退出时的动画
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Both theme variants are inflated up front; initBlackView picks one as the content view.
        layoutWhite = inflater.inflate(R.layout.activity_new_entry_tem, null);
        layoutDark = inflater.inflate(R.layout.activity_new_entry_tem_dark, null);
        initBlackView();
        mPrefer = getLocalPreferData();
        initData();
        initListener();
    }

    /**
     * light_dark 1 forces the light layout, 2 forces the dark layout, and 0 follows the system
     * night mode.
     */
    private void initBlackView() {
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                // ButterKnife.bind must follow setContentView, since it finds the @BindView
                // targets in the current content.
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode keeps only the night bits, for example UI_MODE_NIGHT_YES, whatever
            // the other mode bits are.
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                // default sits before UI_MODE_NIGHT_NO, so any other value, such as
                // UI_MODE_NIGHT_UNDEFINED, gets the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on every return to the screen; clearing duodianC here means a tap lost during the pause
     * can't leave buttons blocked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        duodianC = false;

        // Attached only once, because onResume can run many times and a second MoneyTextWatcher
        // would format the rate twice.
        if (rateWatcher == null) {
            rateWatcher = new MoneyTextWatcher(et_rate);
            et_rate.addTextChangedListener(rateWatcher);
        }

        // Restores the notes area from isShowNote, which updateEntryView and the notes click keep
        // up to date.
        if (isShowNote) {
            ed_note_edit_layout.setVisibility(View.VISIBLE);
        } else {
            ed_note_edit_layout.setVisibility(View.GONE);
        }

        // allInHrs 0 shows separate hour and minute fields; any other value shows one
        // decimal-hours field.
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

    /**
     * Resets the shared time-picker, break-edit and hours state on myApplication so the next
     * screen that uses them starts from zero.
     */
    @Override
    protected void onDestroy() {
        TopWindowUtils.dismiss();
        myApplication.dur_hrs_te = 0.0;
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

        // Clears the stored job-list selection so the job chooser opens without a leftover pick.
        editor.putInt("ChooseJobRVPo", -1);
        editor.putBoolean("chooseSelected", false);
        editor.commit();

        // dismissAllowingStateLoss is used because during destroy the instance state may already
        // be saved, and a plain dismiss would then throw.
        if (breakTime3DialogFragment != null) {
            if (breakTime3DialogFragment.isAdded()) {
                breakTime3DialogFragment.dismissAllowingStateLoss();
            }
        }
        if (hrsDialogFragmentTE != null) {
            if (hrsDialogFragmentTE.isAdded()) {
                hrsDialogFragmentTE.dismissAllowingStateLoss();
            }
        }

        // super.onDestroy runs last, after the dialogs attached to this activity's fragment
        // manager are dismissed.
        super.onDestroy();

    }

    /**
     * mComparator must exist before getLocalData, because it leads to getRealBreakTime, which
     * sorts with it; templateId comes from the "LocalTemId" extra.
     */
    private void initData() {

        mComparator = new BtTimeComparator();
        templateId = getIntent().getStringExtra("LocalTemId");
        getLocalData();
    }

    /**
     * Loads the template and its job into entryItem, then calls getLocalSucess. The database is
     * opened and closed here, and the form is filled only after the close.
     */
    private void getLocalData() {
        // Current time in epoch seconds; getDayStart turns it into today's start, which the
        // template offsets are added to.
        long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
        long dayStart = getDayStart(curTime);

        manager = DBManager.getIntance(this);
        db = manager.openDb();
        Cursor cursor = db.query("template", null, "templateId=?", new String[]{templateId}, null, null, null);
        // 第一个参数 String：表名
        // 第二个参数 String[]: 要查询的列名
        // 第三个参数 String: 查询条件
        // 第四个参数 String[]：查询条件的参数
        // 第五个参数 String: 对查询的结果进行分组
        // 第六个参数 String: 对分组的结果进行限制
        // 第七个参数 String: 对查询的结果进行排序
        try {
            // If several rows match, each one replaces entryItem and the last one wins.
            while (cursor.moveToNext()) {
                entryItem = new Entrys();
                entryItem.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                entryItem.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                long startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));

                long endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                entryItem.notes = cursor.getString(cursor.getColumnIndex("notes"));
                entryItem.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));


                String breakTimeString = cursor.getString(cursor.getColumnIndex("breakTime"));
                isCrossDay = cursor.getInt(cursor.getColumnIndex("isCrossDay"));
                crossDay = cursor.getInt(cursor.getColumnIndex("crossDay"));


                et_switchs_value = entryItem.switchs;
                // Template stamps are seconds from the start of a day: a stored 32400 with
                // dayStart at today's midnight gives today 09:00.
                long newstart = startStamp + dayStart;
                // When isCrossDay is 1 the end moves a full day later: a stored end of 3600
                // becomes tomorrow 01:00 (dayStart + 86400 + 3600).
                long newend = endStamp + (isCrossDay == 1 ? 60 * 60 * 24 : 0) + dayStart;
                entryItem.startStamp = newstart;
                entryItem.endStamp = newend;
                // A fresh list replaces any earlier one, so the clear below only ever runs on an
                // empty list.
                entryItem.breakTime = new ArrayList<>();
                if (entryItem.breakTime != null) {
                    entryItem.breakTime.clear();
                }
                entryItem.breakTime.addAll(getSqbt(breakTimeString));

                // Break stamps are moved by dayStart only, without the cross-day day added to the
                // end.
                for (int i = 0; i < entryItem.breakTime.size(); i++) {
                    long newbreakTimeStart = entryItem.breakTime.get(i).btStartStamp + dayStart;
                    long newbreakTimeEnd = entryItem.breakTime.get(i).btEndStamp + dayStart;
                    entryItem.breakTime.get(i).btStartStamp = newbreakTimeStart;
                    entryItem.breakTime.get(i).btEndStamp = newbreakTimeEnd;
                }
            }
        } catch (Exception ex) {
            Log.e("NETActivity", Log.getStackTraceString(ex));
        } finally {
            cursor.close();
            // 释放游标，使用完cursor后一定要调用该方法关闭cursor，否则会有内存泄露
        }

        // Looks up the job with the jobId just read from the template; the job's name, rounding,
        // overtime and pay-period settings go into entryItem.
        Cursor cursor1 = db.query("job", null, "jobId=?", new String[]{entryItem.jobId}, null, null, null);

        try {
            while (cursor1.moveToNext()) {
                jobName = cursor1.getString(cursor1.getColumnIndex("jobName"));

                // The flat job columns are regrouped into the nested TimeR, DailyAlls and
                // WeeklyAlls objects that updateEntryView reads back out.
                TimeR timeR = new TimeR();
                timeR.type = cursor1.getInt(cursor1.getColumnIndex("type"));
                timeR.left = cursor1.getInt(cursor1.getColumnIndex("left"));
                timeR.right = cursor1.getInt(cursor1.getColumnIndex("right"));

                DailyAlls dailyAlls = new DailyAlls();

                Dailys d1 = new Dailys();
                d1.switchs = cursor1.getInt(cursor1.getColumnIndex("d_switch1"));
                d1.hour = cursor1.getDouble(cursor1.getColumnIndex("h1"));
                d1.rate = cursor1.getDouble(cursor1.getColumnIndex("rate11"));
                Dailys d2 = new Dailys();
                d2.switchs = cursor1.getInt(cursor1.getColumnIndex("d_switch2"));
                d2.hour = cursor1.getDouble(cursor1.getColumnIndex("h2"));
                d2.rate = cursor1.getDouble(cursor1.getColumnIndex("rate22"));
                dailyAlls.dailyOvertime1 = d1;
                dailyAlls.dailyOvertime2 = d2;

                WeeklyAlls weeklyAlls = new WeeklyAlls();
                Weeklys w1 = new Weeklys();
                w1.switchs = cursor1.getInt(cursor1.getColumnIndex("w_switch1"));
                w1.hour = cursor1.getDouble(cursor1.getColumnIndex("wh1"));
                w1.rate = cursor1.getDouble(cursor1.getColumnIndex("wrate11"));
                Weeklys w2 = new Weeklys();
                w2.switchs = cursor1.getInt(cursor1.getColumnIndex("w_switch2"));
                w2.hour = cursor1.getDouble(cursor1.getColumnIndex("wh2"));
                w2.rate = cursor1.getDouble(cursor1.getColumnIndex("wrate22"));
                weeklyAlls.weeklyOvertime1 = w1;
                weeklyAlls.weeklyOvertime2 = w2;

                entryItem.timeRound = timeR;
                entryItem.dailyOvertime = dailyAlls;
                entryItem.weeklyOvertime = weeklyAlls;
                entryItem.payPeriod = cursor1.getInt(cursor1.getColumnIndex("pps"));

                // "pe" holds a JSON array of longs, parsed by getSqPe; null or empty text gives an
                // empty list.
                String pe = cursor1.getString(cursor1.getColumnIndex("pe"));
                entryItem.periodEnd = new ArrayList<>();
                if (entryItem.periodEnd != null) {
                    entryItem.periodEnd.clear();
                }
                entryItem.periodEnd.addAll(getSqPe(pe));
            }
        } catch (Exception ex) {
            Log.e("entryDetailActivtiy_e", Log.getStackTraceString(ex));

        } finally {
            cursor1.close();
        }

        // The database is closed before getLocalSucess, which only touches views.
        manager.CloseDb(db);
        getLocalSucess();
    }

    /**
     * Parses a JSON array of BreakItem with Gson; null or empty text gives an empty list. A parse
     * error propagates, and in getLocalData it is caught and logged by the surrounding try.
     */
    private List<BreakItem> getSqbt(String breakItemString) {
        List<BreakItem> breakItems = new ArrayList<>();
        if (breakItemString != null && !breakItemString.equals("") && !breakItemString.isEmpty()) {
            breakItems.addAll(GsonUtils.getInstance().fromJson(breakItemString, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return breakItems;

    }

    /**
     * Same as getSqbt but for a JSON array of longs, used for the job's pay-period ends.
     */
    private List<Long> getSqPe(String breakItemString) {
        List<Long> breakItems = new ArrayList<>();
        if (breakItemString != null && !breakItemString.equals("") && !breakItemString.isEmpty()) {
            breakItems.addAll(GsonUtils.getInstance().fromJson(breakItemString, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return breakItems;

    }

    /**
     * Sets a "0.00" rate with the current currency prefix first; updateEntryView then replaces it
     * with the template's rate.
     */
    private void getLocalSucess() {
        currencyStr = myApplication.getCurrencyString();
        et_rate_text.setText(currencyStr + "0.00");
        et_rate_text.setVisibility(View.VISIBLE);
        et_rate.setText("0.00");
        et_rate.setVisibility(View.GONE);
        et_rate.setHint("0.00");
        et_rate.clearFocus();
        updateEntryView();
    }


    /**
     * All plain clicks go to onClick; the switch, text watchers, focus listeners and the layout
     * listener are attached here separately.
     */
    public void initListener() {
        hrs_layout.setOnClickListener(this);

        et_overtime_free.setOnClickListener(this);
        layout_all_et.setOnClickListener(this);
        mTextViewMin.setOnClickListener(this);
        add_bt_text.setOnClickListener(this);
        et_dur_h.setOnClickListener(this);
        et_dur_min.setOnClickListener(this);
        new_entry_tem_et_notes.setOnClickListener(this);

        save_b.setOnClickListener(this);
        cancel_b.setOnClickListener(this);

        et_add_break_time.setOnClickListener(this);
        et_start_time_layout.setOnClickListener(this);
        et_end_time_layout.setOnClickListener(this);
        et_job_name_layout.setOnClickListener(this);

        et_rate_text.setOnClickListener(this);


        // Before recording the new state it clears focus from every editor and hides the keyboard,
        // so a half-typed value is committed by the focus listeners.
        et_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                if (isChecked) {
                    et_switchs_value = 1;
                } else {
                    et_switchs_value = 0;
                }
            }
        });

        ed_note_edit.setOnTouchListener(this);

        // Caps typed hours at 999 and, while needChange is set, moves the end time to start +
        // typed hours and minutes + merged break time.
        ed_h_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String have_num = s.toString();
                // Skips empty text and a lone "." that Float.valueOf can't parse; the focus
                // listener's setText("") passes through this guard.
                if (!(s.toString() == null || s.toString().isEmpty() || s.toString().equals("") || s.toString().equals(".") || s.length() == 0)) {
                    float edNum = Float.valueOf(s.toString());
                    // Writing "999" back re-enters this watcher, which then sees 999 and leaves it
                    // unchanged.
                    if (edNum > 999) {
                        ed_h_edt.setText("999");
                        have_num = "999";
                    }
                }
                // Stored even when needChange is false, so the minutes watcher can check that
                // hours are present.
                changeHstr = have_num;
                // needChange is false while the code fills the fields itself (updateEntryView,
                // updateDuration), so those writes don't move the end time.
                if (needChange) {
                    if (s.length() != 0) {
                        if (changeMinstr.length() != 0) {
                            changeH = Integer.valueOf(changeHstr);
                            // Merged break time in hours, for example 5400 s gives 1.5.
                            double realBreakT = getRealBreakTime(lisBt) / 3600.0;
                            double xiaoshu = getXiaoshu(realBreakT);
                            long realBreakTimeM = get4out5inInt(get4out5in(xiaoshu * 60.0));
                            // (long) applies to realBreakT before the multiply, so only whole
                            // break hours enter as 3600 s units; the fractional hour returns as
                            // realBreakTimeM minutes. With 1.5 h of breaks, 8 h and 15 min typed:
                            // 28800 + 3600 + 900 plus realBreakTimeM * 60 seconds after
                            // startStamp.
                            long changeStamp = changeH * 3600 + (long) realBreakT * 3600 + changeMin * 60 + realBreakTimeM * 60;
                            changeEndStamp = startStamp + changeStamp;


                            String data = timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");

                            endStamp = changeEndStamp;
                            // Publishes the moved end as the upper bound for break ranges, which
                            // checkBreakTimeRange reads at save.
                            myApplication.setBtBigStamp2(endStamp);
                            // getIs12_24tf() == 0 selects 24-hour "HH:mm" labels; any other value
                            // uses "hh:mm a" with the marker shrunk.
                            if (myApplication.getIs12_24tf() == 0) {
                                String start1 = timeStampToString(startStamp + "", "HH:mm");
                                String end1 = timeStampToString(changeEndStamp + "", "HH:mm");

                                et_end_time.setText(data + " at " + end1);

                            } else {
                                String start2 = timeStampToStringAM(startStamp + "", "hh:mm a");
                                String end2 = timeStampToStringAM(changeEndStamp + "", "hh:mm a");


                                String endStrimAMPM = data + " at " + end2;
                                // Above API 23 the last two characters, the marker from the "a"
                                // pattern, are shrunk to 10dp; older versions show plain text.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    if (endStrimAMPM.length() > 1) {
                                        SpannableString spannableString2 = new SpannableString(endStrimAMPM);
                                        spannableString2.setSpan(new AbsoluteSizeSpan(10, true), endStrimAMPM.length() - 2, endStrimAMPM.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_end_time.setText(spannableString2);
                                    } else {
                                        et_end_time.setText(endStrimAMPM);
                                    }
                                } else {
                                    et_end_time.setText(endStrimAMPM);
                                }
                            }

                            // Picks the singular unit only when the typed value is exactly 1.
                            if (Integer.parseInt(s.toString()) == 1) {
                                mTextViewHour.setText("hr");
                            } else {
                                mTextViewHour.setText("hrs");
                            }
                        }


                    }


                }

            }
        });

        // Mirror of the hours watcher for minutes, with a cap of 59 instead of 999; it recomputes
        // the end from changeH and the newly typed minutes.
        ed_min_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String minus_num;
                minus_num = s.toString();

                if (!(s.toString() == null || s.toString().isEmpty() || s.toString().equals("") || s.toString().equals(".") || s.length() == 0)) {
                    float edNum = Float.valueOf(s.toString());
                    // Writing "59" back re-enters this watcher, which then sees 59 and stops.
                    if (edNum > 59) {
                        ed_min_edt.setText("59");
                        minus_num = "59";
                    }
                }
                changeMinstr = minus_num;
                if (needChange) {
                    if (s.length() != 0) {
                        if (changeHstr.length() != 0) {
                            // changeH comes from the hours watcher or the last duration update, so
                            // editing only minutes keeps the current hours.
                            changeMin = Integer.valueOf(changeMinstr);
                            double realBreakT = getRealBreakTime(lisBt) / 3600.0;
                            double xiaoshu = getXiaoshu(realBreakT);
                            long realBreakTimeM = get4out5inInt(get4out5in(xiaoshu * 60.0));
                            // Same end formula as the hours watcher; for example changeH 7,
                            // changeMin 45 and no breaks puts the end 27900 s after startStamp.
                            long changeStamp = changeH * 3600 + (long) realBreakT * 3600 + changeMin * 60 + realBreakTimeM * 60;
                            changeEndStamp = startStamp + changeStamp;
                            String data = timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");


                            endStamp = changeEndStamp;
                            myApplication.setBtBigStamp2(endStamp);
                            if (myApplication.getIs12_24tf() == 0) {
                                String start1 = timeStampToStringAM(startStamp + "", "HH:mm");
                                String end1 = timeStampToString(changeEndStamp + "", "HH:mm");

                                et_end_time.setText(data + " at " + end1);

                            } else {
                                String start2 = timeStampToStringAM(startStamp + "", "hh:mm a");
                                String end2 = timeStampToStringAM(changeEndStamp + "", "hh:mm a");

                                String endStrimAMPM = data + " at " + end2;

                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    if (endStrimAMPM.length() > 1) {
                                        SpannableString spannableString2 = new SpannableString(endStrimAMPM);
                                        spannableString2.setSpan(new AbsoluteSizeSpan(10, true), endStrimAMPM.length() - 2, endStrimAMPM.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_end_time.setText(spannableString2);
                                    } else {
                                        et_end_time.setText(endStrimAMPM);
                                    }
                                } else {
                                    et_end_time.setText(endStrimAMPM);
                                }


                            }


                            // Picks the singular unit only when the typed minutes are exactly 1.
                            if (Integer.parseInt(s.toString()) == 1) {
                                mTextViewMin.setText("min");
                            } else {
                                mTextViewMin.setText("mins");
                            }
                        }
                    }
                }
            }
        });

        // On focus the current hours move into the hint and the field is cleared for fresh typing;
        // on blur the label comes back with the typed value, or with the hint if nothing was
        // typed.
        ed_h_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;

                    // Clearing the text runs the watcher with empty input, which its guards skip,
                    // so the end time doesn't move.
                    ed_h_edt.setHint(ed_h_edt.getText().toString());
                    ed_h_edt.setText("");


                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);

                    // Hides the editor and shows the label again; et_dur_h is the view tapped to
                    // start editing.
                    et_dur_h.setVisibility(View.VISIBLE);
                    ed_h_edt.setVisibility(View.GONE);

                    if (ed_h_edt.getText().length() != 0) {
                        et_dur_h.setText(ed_h_edt.getText().toString());

                    } else {
                        // Nothing typed: the old value comes back from the hint and is also
                        // written into the editor, which runs the watcher with that value.
                        et_dur_h.setText(ed_h_edt.getHint());
                        ed_h_edt.setText(ed_h_edt.getHint());
                    }

                    haveFocus = false;
                }
            }
        });

        // Same focus handling as the hours editor, applied to minutes.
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

        // Called on every layout pass: a visible window bottom far above the root bottom means a
        // soft keyboard is open, and the save and cancel buttons are hidden while it is.
        et_rate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int screenH = getWindow().getDecorView().getRootView().getHeight();
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // For a 1920 px root whose visible frame ends at 1100, keypadHeight is 820, above
                // 1920 / 3 = 640, so the buttons hide.
                int keypadHeight = screenH - r.bottom;

                // hide the bottom buttons while the soft keyboard is shown
                if (keypadHeight > screenH / 3) {
                    save_b.setVisibility(View.GONE);
                    cancel_b.setVisibility(View.GONE);

                } else {
                    Log.e("软键盘", "软键盘消失");
                    save_b.setVisibility(View.VISIBLE);
                    cancel_b.setVisibility(View.VISIBLE);
                }

            }
        });

        // Same hint swap as the duration editors; on blur et_rate_text shows the currency plus the
        // typed value, or the old value if the field was left empty.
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
                        // MoneyTextWatcher has already shaped the text, so only the currency
                        // prefix is added here.
                        et_rate_text.setText(currencyStr + et_rate.getText().toString());

                    } else {
                        et_rate_text.setText(currencyStr + et_rate.getHint());
                        et_rate.setText(et_rate.getHint());
                    }

                    haveFocus = false;
                }
            }
        });


    }

    /**
     * Copies the loaded template and job into the editing fields and fills every view. It ends by
     * building the break rows and calling updateNEdStartTime, which re-checks break ranges and
     * recomputes the duration.
     */
    private void updateEntryView() {
        localjobid = entryItem.jobId;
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
        // newPe is emptied and refilled so it holds the job's period ends exactly once.
        if (newPe != null) {
            newPe.clear();
        }
        newPe.addAll(entryItem.periodEnd);


        et_name_value.setText(jobName);
        startStamp = entryItem.startStamp;
        endStamp = entryItem.endStamp;
        // The template's start and end become the initial allowed range for breaks.
        myApplication.setBtSmallStamp2(startStamp);
        myApplication.setBtBigStamp2(endStamp);
        // Uses entryItem.breakTime because lisBt is still empty here; showBreakTimeItem fills it
        // further down.
        long breakT = getRealBreakTime(entryItem.breakTime);
        changeHM(entryItem.startStamp, entryItem.endStamp, breakT);
        changeH = edur_h;
        changeMin = edur_m;
        // needChange is cleared before the setText calls so the watchers don't turn these writes
        // into an end-time change.
        if (mPrefer.allInHrs == 0) {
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
        } else {
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);
            // The span less breaks in hours, passed through get4out5in: 09:00 to 17:30 with a 1800
            // s break gives 30600 - 1800 = 28800 s, 8.0 before rounding.
            double dur = get4out5in((entryItem.endStamp - entryItem.startStamp - breakT) / 3600.0);
            hrs_text.setText(dur + "");
            mTextViewHrs.setText(dur == 1 ? " hr" : " hrs");
            myApplication.dur_hrs_te = dur;
        }

        // entryRate keeps the template rate so clearing the job in updateNETJobName can restore
        // it.
        rates = entryItem.rate;
        entryRate = entryItem.rate;
        et_rate_text.setText(currencyStr + entryItem.rate.toString());
        et_rate_text.setVisibility(View.VISIBLE);
        et_rate.setText(entryItem.rate.toString());
        et_rate.setHint(entryItem.rate.toString());
        et_rate.clearFocus();
        et_rate.setVisibility(View.GONE);
        // Empty notes keep the notes editor hidden and isShowNote false, so onResume keeps it
        // hidden too.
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
            // Moves the switch thumb straight to its state without the toggle animation.
            et_switch.jumpDrawablesToCurrentState();
        } else {
            et_switch.setChecked(false);
            et_switch.jumpDrawablesToCurrentState();
        }

        // Mdate in "MMM dd, yyyy" goes to updateNEdStartTime; the "EEE MMM dd, yyyy" forms with
        // the weekday go into the labels.
        String Mdate = timeStampToString(entryItem.startStamp + "", "MMM dd, yyyy");
        String startM = timeStampToString(entryItem.startStamp + "", "EEE MMM dd, yyyy");
        String endM = timeStampToString(entryItem.endStamp + "", "MMM dd, yyyy");
        String endD = timeStampToString(entryItem.endStamp + "", "EEE MMM dd, yyyy");

        if (myApplication.getIs12_24tf() == 0) {
            String start1 = timeStampToString(entryItem.startStamp + "", "HH:mm");
            String end1 = timeStampToString(entryItem.endStamp + "", "HH:mm");
            String strRangeTime1 = startM + " at " + start1;
            String strRangeEndTime2 = endD + " at " + end1;
            et_start_time.setText(strRangeTime1);
            et_end_time.setText(strRangeEndTime2);
        } else {
            String start2 = timeStampToStringAM(entryItem.startStamp + "", "hh:mm a");
            String end2 = timeStampToStringAM(entryItem.endStamp + "", "hh:mm a");
            String strRangeTime2 = startM + " at " + start2;
            String endRangeTime2 = endD + " at " + end2;
            String jbstrRangeTime = start2 + " - " + end2;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (strRangeTime2.length() > 1) {
                    SpannableString spannableString = new SpannableString(strRangeTime2);
                    spannableString.setSpan(new AbsoluteSizeSpan(10, true), strRangeTime2.length() - 2, strRangeTime2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_start_time.setText(spannableString);
                } else {
                    et_start_time.setText(strRangeTime2);
                }
            } else {
                et_start_time.setText(strRangeTime2);
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (endRangeTime2.length() > 1) {
                    SpannableString spannableString2 = new SpannableString(endRangeTime2);
                    spannableString2.setSpan(new AbsoluteSizeSpan(10, true), endRangeTime2.length() - 2, endRangeTime2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_end_time.setText(spannableString2);
                } else {
                    et_end_time.setText(endRangeTime2);
                }
            } else {
                et_end_time.setText(endRangeTime2);
            }
        }

        // startD is in "HH:mm" and endTime in "MMM dd, yyyy HH:mm", the formats updateNEdStartTime
        // parses back.
        String startD = timeStampToString(startStamp + "", "HH:mm");
        endTime = endM + " " + timeStampToString(entryItem.endStamp + "", "HH:mm");


        // showBreakTimeItem fills lisBt before updateNEdStartTime filters breaks against the start
        // and recomputes the duration.
        showBreakTimeItem();
        updateNEdStartTime(Mdate, startD);

    }

    /**
     * Builds one row per template break, copying each into the four parallel lists. Each row gets
     * a delete handler that recomputes the duration and a tap handler that opens the break dialog
     * for that index.
     */
    private void showBreakTimeItem() {
        Log.e("updateDuration", "showBreakTimeItem");
        Height = dp2Px(this, 55);
        layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
        for (int i = 0; i < entryItem.breakTime.size(); i++) {
            // Rows are built only when no break edit is pending (getChangeBt() false).
            if (!myApplication.getChangeBt()) {
                int layout;
                if (myApplication.light_dark == 1) {
                    layout = R.layout.break_time_item;
                } else if (myApplication.light_dark == 2) {
                    layout = R.layout.break_time_item_dark;
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            layout = R.layout.break_time_item;
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            layout = R.layout.break_time_item_dark;
                            break;
                        default:
                            layout = R.layout.break_time_item;
                            break;
                    }
                } else {
                    layout = R.layout.break_time_item;
                }
                long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
                long timeStart = getDayStart(curTime);

                // Breaks that start and end on different dates show the date on the start time as
                // well as on the end.
                boolean sameData = isSameData(entryItem.breakTime.get(i).btStartStamp, entryItem.breakTime.get(i).btEndStamp);

                final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(layout, null);
                final RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.rl_break_time_item);

                TextView view = (TextView) inflate.findViewById(R.id.break_time_value);
                // allInHrs 0 shows the stored durH and durM, for example "1hr 30mins"; otherwise
                // the hours are computed from the stamps.
                if (mPrefer.allInHrs == 0) {
                    view.setText(entryItem.breakTime.get(i).durH + (entryItem.breakTime.get(i).durH == 1 ? "hr " : "hrs ") + entryItem.breakTime.get(i).durM + (entryItem.breakTime.get(i).durM == 1 ? "min" : "mins"));
                } else {
                    // A break from 12:00 to 12:45 is 2700 s, 0.75 before get4out5in.
                    double breakhrs = get4out5in((entryItem.breakTime.get(i).btEndStamp - entryItem.breakTime.get(i).btStartStamp) / 3600.0);
                    view.setText(breakhrs + (breakhrs == 1 ? " hr" : " hrs"));
                }


                TextView view1 = (TextView) inflate.findViewById(R.id.start_end_b);

                // 24-hour example: a same-day break shows "(12:00 - 12:45, Mar 03)"; across
                // midnight the start also gets ", MMM dd".
                if (myApplication.getIs12_24tf() == 0) {
                    String start1 = timeStampToString(entryItem.breakTime.get(i).btStartStamp + "", "HH:mm");
                    String end1 = timeStampToString(entryItem.breakTime.get(i).btEndStamp + "", "HH:mm, MMM dd");

                    if (!sameData) {
                        start1 = timeStampToString(entryItem.breakTime.get(i).btStartStamp + "", "HH:mm, MMM dd");
                    }
                    String rangeTime = "(" + start1 + " - " + end1 + ")";
                    view1.setText(rangeTime);
                } else {
                    String start2 = timeStampToStringAM(entryItem.breakTime.get(i).btStartStamp + "", "hh:mm a");
                    String end2 = timeStampToStringAM(entryItem.breakTime.get(i).btEndStamp + "", "hh:mm a, MMM dd");
                    if (!sameData) {
                        start2 = timeStampToStringAM(entryItem.breakTime.get(i).btStartStamp + "", "hh:mm a, MMM dd");
                    }
                    String rangeTime = "(" + start2 + " - " + end2 + ")";
                    view1.setText(rangeTime);
                }
                ImageView view2 = (ImageView) inflate.findViewById(R.id.break_time_delete);
                // Map copy of the break, kept in etlis so the delete handler can remove this exact
                // object.
                final Map map = new HashMap();
                map.put("durH", entryItem.breakTime.get(i).durH);
                map.put("durM", entryItem.breakTime.get(i).durM);
                map.put("btStartStamp", entryItem.breakTime.get(i).btStartStamp);
                map.put("btEndStamp", entryItem.breakTime.get(i).btEndStamp);

                // A separate BreakItem copy goes into lisBt, so later edits change lisBt and leave
                // entryItem.breakTime as loaded.
                final BreakItem bt = new BreakItem();
                bt.btStartStamp = entryItem.breakTime.get(i).btStartStamp;
                bt.btEndStamp = entryItem.breakTime.get(i).btEndStamp;
                bt.durH = entryItem.breakTime.get(i).durH;
                bt.durM = entryItem.breakTime.get(i).durM;
                bt.btStartNumberDay = entryItem.breakTime.get(i).btStartNumberDay;
                bt.btEndNumberDay = entryItem.breakTime.get(i).btEndNumberDay;
                // Tags the row and its tappable area with its index in the parallel lists.
                btCount += 1;
                etlis.add(map);
                lisBt.add(bt);
                viewlis.add(inflate);
                textviewlis.add(relativeLayout);
                inflate.setTag(btCount - 1);
                relativeLayout.setTag(btCount - 1);
                // Removes this row's entries from all four lists by identity, re-tags the
                // remaining rows 0..n-1 so tags match list positions again, then recomputes the
                // duration without this break.
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("show breakTimeDelete", "breakTimeDelete = " + v.getTag());
                        btCount -= 1;
                        et_break_time_layout.removeView(inflate);
                        viewlis.remove(inflate);
                        textviewlis.remove(relativeLayout);
                        etlis.remove(map);
                        lisBt.remove(bt);
                        // After deleting index 1 of three rows, the old index 2 is re-tagged 1.
                        for (int i = 0; i < etlis.size(); i++) {
                            viewlis.get(i).setTag(i);
                            textviewlis.get(i).setTag(i);
                        }
                        // The duration is recomputed from the remaining merged breaks and the
                        // current start and end.
                        long result = getRealBreakTime(lisBt);
                        changeHM(startStamp, endStamp, result);
                        double dur = 0;
                        if (mPrefer.allInHrs == 0) {
                            et_dur_h.setText(edur_h + "");
                            et_dur_min.setText(edur_m + "");
                            ed_h_edt.setText(edur_h + "");
                            ed_h_edt.setVisibility(View.GONE);
                            ed_h_edt.clearFocus();
                            ed_min_edt.setText(edur_m + "");
                            ed_min_edt.setVisibility(View.GONE);
                            ed_min_edt.clearFocus();
                        } else {
                            dur = get4out5in((endStamp - startStamp - result) / 3600.0);
                            hrs_text.setText(dur + "");
                            myApplication.dur_hrs_te = dur;
                        }

                    }
                });

                // Opens the break dialog for this row. myApplication first records that an edit is
                // pending, which index it is, and the row's current stamps as defaults.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("show b_start_end", "b_start_end = " + v.getTag());
                        // The tag is the row's current list index, kept up to date by the delete
                        // and filter handlers.
                        int i = (int) v.getTag();
                        if (et_end_time.getText().length() != 0) {
                            // An end time must be set and must not be before the start; otherwise
                            // a notice is shown while the screen is in front.
                            if (endStamp >= startStamp) {
                                myApplication.setChangeBt(true);
                                myApplication.setBtPosition(i);
                                myApplication.setBtStartDefaultStamp2(lisBt.get(i).btStartStamp);
                                myApplication.setBtEndDefaultStamp2(lisBt.get(i).btEndStamp);

                                et_rate.clearFocus();
                                ed_h_edt.clearFocus();
                                ed_min_edt.clearFocus();
                                ed_note_edit.clearFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                                initBreak2Dialog();
                            } else {
                                if (isRunning) {
                                    String time_error_entry = getResources().getString(R.string.time_error);
                                    TopWindowUtils.show(NewEntryTemActivity.this, time_error_entry);
                                }
                            }

                        } else {
                            if (isRunning) {
                                String end_time_error = getResources().getString(R.string.end_time_error);
                                TopWindowUtils.show(NewEntryTemActivity.this, end_time_error);
                            }
                        }
                    }
                });

                // An empty handler makes the row itself clickable, so taps on its background stop
                // at the row instead of reaching parent click handlers.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Each row is added 55dp high and full width.
                et_break_time_layout.addView(inflate, layoutParams1);
            }
        }

    }

    /**
     * Takes a break's stamps, its hours and minutes, and its decimal hours. With no edit pending
     * it appends a new row; otherwise it updates the row at myApplication.getBtPosition(). Both
     * paths end by recomputing the entry duration.
     */
    public void addBreakTimeItem(long btStartStamp, long btEndStamp, int edurH, int edurM, double duration) {

        Height = dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
        // getChangeBt() is true only after a row was tapped for editing, so it tells an edit apart
        // from an add.
        if (!myApplication.getChangeBt()) {
            int layout;
            if (myApplication.light_dark == 1) {
                layout = R.layout.break_time_item;
            } else if (myApplication.light_dark == 2) {
                layout = R.layout.break_time_item_dark;
            } else if (myApplication.light_dark == 0) {
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        layout = R.layout.break_time_item;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        layout = R.layout.break_time_item_dark;
                        break;
                    default:
                        layout = R.layout.break_time_item;
                        break;
                }
            } else {
                layout = R.layout.break_time_item;
            }

            long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
            long timeStart = getDayStart(curTime);

            boolean sameData = isSameData(btStartStamp, btEndStamp);

            final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(layout, null);
            final RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.rl_break_time_item);

            TextView view = (TextView) inflate.findViewById(R.id.break_time_value);

            if (mPrefer.allInHrs == 0) {
                // The caller's edurH and edurM are shown as given, for example 0 and 45 give "0hrs
                // 45mins".
                view.setText(edurH + (edurH == 1 ? "hr " : "hrs ") + edurM + (edurM == 1 ? "min" : "mins"));
            } else {
                view.setText(duration + (duration == 1 ? " hr" : " hrs"));
            }


            TextView view1 = (TextView) inflate.findViewById(R.id.start_end_b);

            if (myApplication.getIs12_24tf() == 0) {
                String startD = timeStampToString(btStartStamp + "", "HH:mm");
                String endD = timeStampToString(btEndStamp + "", "HH:mm, MMM dd");

                if (!sameData) {
                    startD = timeStampToString(btStartStamp + "", "HH:mm, MMM dd");
                }
                String rangeTime = "(" + startD + " - " + endD + ")";
                view1.setText(rangeTime);
            } else {
                String startD = timeStampToStringAM(btStartStamp + "", "hh:mm a");
                String end2 = timeStampToStringAM(btEndStamp + "", "hh:mm a, MMM dd");
                if (!sameData) {
                    startD = timeStampToStringAM(btStartStamp + "", "hh:mm a, MMM dd");
                }
                String rangeTime = "(" + startD + " - " + end2 + ")";
                view1.setText(rangeTime);
            }


            ImageView view2 = (ImageView) inflate.findViewById(R.id.break_time_delete);
            final Map map = new HashMap();
            map.put("durH", edurH);
            map.put("durM", edurM);
            map.put("btStartStamp", btStartStamp);
            map.put("btEndStamp", btEndStamp);

            final BreakItem bt = new BreakItem();
            bt.btStartStamp = btStartStamp;
            bt.btEndStamp = btEndStamp;
            bt.durH = edurH;
            bt.durM = edurM;
            btCount += 1;


            etlis.add(map);
            lisBt.add(bt);

            viewlis.add(inflate);
            textviewlis.add(relativeLayout);
            inflate.setTag(btCount - 1);
            relativeLayout.setTag(btCount - 1);
            // Same removal and re-tag steps as in showBreakTimeItem, followed by the full duration
            // refresh including the unit labels.
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("add breakTimeDelete", "breakTimeDelete = " + v.getTag());
                    btCount -= 1;
                    et_break_time_layout.removeView(inflate);
                    viewlis.remove(inflate);
                    textviewlis.remove(relativeLayout);
                    etlis.remove(map);
                    lisBt.remove(bt);
                    for (int i = 0; i < etlis.size(); i++) {
                        viewlis.get(i).setTag(i);
                        textviewlis.get(i).setTag(i);
                    }
                    long result = getRealBreakTime(lisBt);
                    changeHM(startStamp, endStamp, result);
                    if (mPrefer.allInHrs == 0) {
                        et_dur_h.setText(edur_h + "");
                        et_dur_min.setText(edur_m + "");
                        ed_h_edt.setText(edur_h + "");
                        ed_h_edt.setVisibility(View.GONE);
                        ed_h_edt.clearFocus();
                        ed_min_edt.setText(edur_m + "");
                        ed_min_edt.setVisibility(View.GONE);
                        ed_min_edt.clearFocus();
                        mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
                        mTextViewMin.setText(edur_m == 1 ? "min" : "mins");
                    } else {
                        double dur = get4out5in((endStamp - startStamp - result) / 3600.0);
                        hrs_text.setText(dur + "");
                        mTextViewHrs.setText(dur == 1 ? " hr" : " hrs");
                        myApplication.dur_hrs_te = dur;
                    }

                }
            });

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("add b_start_end", "b_start_end = " + v.getTag());
                    int i = (int) v.getTag();
                    if (et_end_time.getText().length() != 0) {
                        // This path checks the published range stamps on myApplication, while rows
                        // built in showBreakTimeItem check startStamp and endStamp.
                        if (myApplication.getBtBigStamp2() >= myApplication.getBtSmallStamp2()) {
                            myApplication.setChangeBt(true);
                            myApplication.setBtPosition(i);
                            myApplication.setBtStartDefaultStamp2(lisBt.get(i).btStartStamp);
                            myApplication.setBtEndDefaultStamp2(lisBt.get(i).btEndStamp);

                            et_rate.clearFocus();
                            ed_h_edt.clearFocus();
                            ed_min_edt.clearFocus();
                            ed_note_edit.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                            initBreak2Dialog();
                        } else {
                            if (isRunning) {
                                String time_error_entry = getResources().getString(R.string.time_error);
                                TopWindowUtils.show(NewEntryTemActivity.this, time_error_entry);
                            }
                        }
                    } else {
                        if (isRunning) {
                            String end_time_error = getResources().getString(R.string.end_time_error);
                            TopWindowUtils.show(NewEntryTemActivity.this, end_time_error);
                        }
                    }
                }
            });

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // After adding the row, the duration is recomputed with the new break merged in.
            et_break_time_layout.addView(inflate, layoutParams);
            long result = getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, result);
            double dur = 0;
            if (mPrefer.allInHrs == 0) {
                et_dur_h.setText(edur_h + "");
                et_dur_min.setText(edur_m + "");
                ed_h_edt.setText(edur_h + "");
                ed_h_edt.setVisibility(View.GONE);
                ed_h_edt.clearFocus();
                ed_min_edt.setText(edur_m + "");
                ed_min_edt.setVisibility(View.GONE);
                ed_min_edt.clearFocus();
                mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
                mTextViewMin.setText(edur_m == 1 ? "min" : "mins");
            } else {
                dur = get4out5in((endStamp - startStamp - result) / 3600.0);
                hrs_text.setText(dur + "");
                mTextViewHrs.setText(dur == 1 ? " hr" : " hrs");
                myApplication.dur_hrs_te = dur;
            }

        } else {
            // The pending-edit flag is cleared first, so the next call adds a row unless another
            // row is tapped.
            myApplication.setChangeBt(false);
            Log.e("vvtag", "vvtag = " + myApplication.getBtPosition());

            if (lisBt != null) {
                // Updates lisBt only when the stored position is inside the list.
                if (lisBt.size() > myApplication.getBtPosition()) {
                    lisBt.get(myApplication.getBtPosition()).durH = edurH;
                    lisBt.get(myApplication.getBtPosition()).durM = edurM;
                    lisBt.get(myApplication.getBtPosition()).btStartStamp = btStartStamp;
                    lisBt.get(myApplication.getBtPosition()).btEndStamp = btEndStamp;
                }

            }

            // The row view is found by the stored position, and its labels are rewritten in place.
            TextView view = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.break_time_value);
            TextView view1 = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.start_end_b);
            boolean sameData = isSameData(btStartStamp, btEndStamp);
            if (myApplication.getIs12_24tf() == 0) {
                String start1 = timeStampToString(btStartStamp + "", "HH:mm");
                String end1 = timeStampToString(btEndStamp + "", "HH:mm, MMM dd");
                if (!sameData) {
                    start1 = timeStampToString(btStartStamp + "", "HH:mm, MMM dd");
                }
                String rangeTime = "(" + start1 + " - " + end1 + ")";
                view1.setText(rangeTime);
            } else {
                String start2 = timeStampToStringAM(btStartStamp + "", "hh:mm a");
                String end2 = timeStampToStringAM(btEndStamp + "", "hh:mm a, MMM dd");
                if (!sameData) {
                    start2 = timeStampToStringAM(btStartStamp + "", "hh:mm a, MMM dd");
                }
                String rangeTime = "(" + start2 + " - " + end2 + ")";
                view1.setText(rangeTime);
            }

            if (mPrefer.allInHrs == 0) {
                view.setText(edurH + (edurH == 1 ? "hr " : "hrs ") + edurM + (edurM == 1 ? "min" : "mins"));
            } else {
                view.setText(duration + (duration == 1 ? " hr" : " hrs"));
            }


            // All rows are detached and added back in list order, with the 55dp params
            // addBreakTimeItem last built.
            et_break_time_layout.removeAllViews();
            for (int i = 0; i < viewlis.size(); i++) {
                et_break_time_layout.addView(viewlis.get(i), layoutParams);
            }

            long result = getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, result);
            double dur = 0;
            if (mPrefer.allInHrs == 0) {
                et_dur_h.setText(edur_h + "");
                et_dur_min.setText(edur_m + "");
                ed_h_edt.setText(edur_h + "");
                ed_h_edt.setVisibility(View.GONE);
                ed_h_edt.clearFocus();
                ed_min_edt.setText(edur_m + "");
                ed_min_edt.setVisibility(View.GONE);
                ed_min_edt.clearFocus();
                mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
                mTextViewMin.setText(edur_m == 1 ? "min" : "mins");
            } else {
                dur = get4out5in((endStamp - startStamp - result) / 3600.0);
                hrs_text.setText(dur + "");
                mTextViewHrs.setText(dur == 1 ? " hr" : " hrs");
                myApplication.dur_hrs_te = dur;
            }

        }


    }

    /**
     * Creates a new break dialog each time, so the fragment is never reused.
     */
    private void initBreak2Dialog() {
        breakTime3DialogFragment = new BreakTime3DialogFragment();
        mMFragmentManager = getSupportFragmentManager();
        if (!breakTime3DialogFragment.isAdded()) {
            breakTime3DialogFragment.show(mMFragmentManager, "BreakTime2DialogFragment");
        }
    }

    /**
     * Creates the hours dialog and the fragment manager only when missing, then reuses them; show
     * runs only if the dialog isn't already added.
     */
    private void initHrsDialog() {
        if (mMFragmentManager == null && hrsDialogFragmentTE == null) {
            hrsDialogFragmentTE = new HrsDialogFragmentTE();
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager == null && hrsDialogFragmentTE != null) {
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager != null && hrsDialogFragmentTE == null) {
            hrsDialogFragmentTE = new HrsDialogFragmentTE();
        }
        if (!hrsDialogFragmentTE.isAdded()) {
            hrsDialogFragmentTE.show(mMFragmentManager, "hrsDialogFragmentTE");
        }
    }


    /**
     * Takes a date in "MMM dd, yyyy" and a time in "HH:mm". With an end time set, it rejects spans
     * over the limit, otherwise stores the new start, drops breaks before it, rebuilds the rows
     * and recomputes. Without an end time, only the start changes.
     */
    public void updateNEdStartTime(String date, String startTimeString) {
        startTime = date + " " + startTimeString;
        String weekStr = getWeek(stringToDate(date));
        long startStampTime = StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        String noworkstart = timeStampToString(startStampTime + "", "EEE MMM dd, yyyy");
        // todayStart pairs the picked date with the picked clock time.
        // The loop below drops any break that starts or ends before that moment.
        String noworkstartChange = date + " " + startTimeString;
        long todayStart = StringTotimeStamp(noworkstartChange + "", "MMM dd, yyyy HH:mm");
        if (endTime != null && endTime.length() > 0) {
            long endStampTime = StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");
            // The limit is 3,596,400 + 3,540 = 3,599,940 s, 999 h 59 min; a longer span only shows
            // entry_long and leaves stamps and breaks unchanged.
            if ((endStampTime - startStampTime) > (long) 1 * 60 * 60 * 999 + 60 * 59) {
                if (isRunning) {
                    String entry_long = getResources().getString(R.string.entry_long);
                    TopWindowUtils.show(this, entry_long);
                }
            } else {
                // Both bounds are published before filtering, so later range checks use the new
                // start.
                myApplication.setBtSmallStamp2(startStampTime);
                startStamp = startStampTime;
                endStamp = endStampTime;
                myApplication.setBtBigStamp2(endStamp);
                String noworkendChange;
                // The 24-hour label shows startTimeString as passed in; the 12-hour label formats
                // startStampTime.
                if (myApplication.getIs12_24tf() == 0) {
                    String endD = timeStampToString(endStamp + "", "HH:mm");
                    noworkendChange = noworkstart + " at " + startTimeString;
                    et_start_time.setText(noworkendChange);
                } else {
                    String endD = timeStampToStringAM(endStamp + "", "hh:mm a");
                    noworkendChange = noworkstart + " at " + timeStampToStringAM(startStampTime + "", "hh:mm a");
                    SpannableString spannableString = new SpannableString(noworkendChange);
                    spannableString.setSpan(new AbsoluteSizeSpan(10, true), noworkendChange.length() - 2, noworkendChange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_start_time.setText(spannableString);
                }

                Iterator<BreakItem> it1 = lisBt
                        .iterator();
                Iterator<View> it2 = viewlis
                        .iterator();
                Iterator<Map> it3 = etlis
                        .iterator();
                Iterator<View> it4 = textviewlis
                        .iterator();
                // The four iterators advance in step because the lists are parallel. Removing
                // through all four keeps them aligned. The loop stops on the first two lists
                // only, so etlis and textviewlis must be at least as long as they are.
                while (it1.hasNext() && it2.hasNext()) {
                    BreakItem tbe1 = it1.next();
                    View object2 = it2.next();
                    Map object3 = it3.next();
                    it4.next();
                    // A break is kept only if both its start and end are at or after the new
                    // start; a break that began even one second earlier is removed with its row.
                    if ((tbe1.btStartStamp >= todayStart) && (tbe1.btEndStamp >= todayStart)) {
                    } else {
                        it1.remove();
                        it2.remove();
                        it3.remove();
                        it4.remove();
                        btCount -= 1;
                    }
                }
                // Rows are rebuilt from viewlis, and each row's tappable area is re-tagged with
                // its new index so the edit dialog opens the right break.
                et_break_time_layout.removeAllViews();
                Height = dp2Px(this, 55);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
                for (int i = 0; i < viewlis.size(); i++) {
                    et_break_time_layout.addView(viewlis.get(i), layoutParams);
                    TextView view1 = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
                    final RelativeLayout relativeLayout = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
                    relativeLayout.setTag(i);
                }
                // needChangeSet false keeps the duration watchers from moving the end while
                // updateDuration writes the fields.
                updateDuration(startStampTime, endStampTime, false);

            }
        } else {
            // No end yet: the start is stored and published, and the duration uses the current
            // endStamp.
            myApplication.setBtSmallStamp2(startStampTime);
            String noworkendChange;
            if (myApplication.getIs12_24tf() == 0) {
                noworkendChange = noworkstart + " at " + startTimeString;
                et_start_time.setText(noworkendChange);
            } else {
                noworkendChange = noworkstart + " at " + timeStampToStringAM(startStampTime + "", "hh:mm a");
                SpannableString spannableString = new SpannableString(noworkendChange);
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), noworkendChange.length() - 2, noworkendChange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_start_time.setText(spannableString);
            }
            startStamp = startStampTime;
            myApplication.setBtBigStamp2(endStamp);
            updateDuration(startStampTime, endStamp, false);

        }

    }

    /**
     * Derives hours and minutes from a span of epoch seconds less merged break time and writes
     * them to the duration views. needChangeSet is stored before the fields are written, so it
     * decides whether the watchers react.
     */
    public void updateDuration(long time1, long time2, boolean needChangeSet) {
        needChange = needChangeSet;
        double DH = (double) time2 - time1;
        // For 09:00 to 19:00 (36000 s) with 3600 s of breaks, DHR is 9.0: edur_h 9 and minutes
        // from the zero fraction.
        double DHR = (DH - getRealBreakTime(lisBt)) / 3600.0;
        double xiaoshu = getXiaoshu(DHR);
        int ZM = (int) DHR;
        int DM = get4out5inInt(get4out5in(xiaoshu * 60.0));
        edur_h = ZM;
        edur_m = DM;
        changeH = edur_h;
        changeMin = edur_m;
        if (mPrefer.allInHrs == 0) {
            et_dur_h.setText(edur_h + "");
            et_dur_min.setText(edur_m + "");
            ed_h_edt.setText(edur_h + "");
            ed_h_edt.setVisibility(View.GONE);
            ed_h_edt.clearFocus();
            ed_min_edt.setText(edur_m + "");
            ed_min_edt.setVisibility(View.GONE);
            ed_min_edt.clearFocus();
            mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
            mTextViewMin.setText(edur_m == 1 ? "min" : "mins");
        } else {
            // A negative total, from breaks longer than the span, is shown but published as 0.0 in
            // dur_hrs_te.
            double dr = get4out5in(DHR);
            if (dr > 0) {
                myApplication.dur_hrs_te = dr;
            } else {
                myApplication.dur_hrs_te = 0.0;
            }
            hrs_text.setText(dr + "");
            mTextViewHrs.setText(dr == 1 ? " hr" : " hrs");
        }
    }


    /**
     * Takes decimal hours (dh) and moves the end to start + dh + merged breaks, keeping endTime
     * and the break-range bound in step.
     */
    public void updateDurationHrs(double dh) {
        hrs_text.setText(dh+"");
        long result = getRealBreakTime(lisBt);
        long rvalue = (long) get4out5inInt(dh*60) * 60;
        // dh * 60 minutes go through get4out5inInt and are turned into seconds; the merged break
        // total is then added so the worked time equals dh.
        changeEndStamp = rvalue + startStamp + result;
        String data = timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");

        endStamp = changeEndStamp;
        // endTime must follow endStamp, because updateNEdStartTime re-parses it to get the end.
        endTime = timeStampToString(endStamp + "", "MMM dd, yyyy HH:mm");
        myApplication.setBtBigStamp2(endStamp);
        if (myApplication.getIs12_24tf() == 0) {
            String start1 = timeStampToString(startStamp + "", "HH:mm");
            String end1 = timeStampToString(changeEndStamp + "", "HH:mm");
            et_end_time.setText(data + " at " + end1);
        } else {
            String start2 = timeStampToStringAM(startStamp + "", "hh:mm a");
            String end2 = timeStampToStringAM(changeEndStamp + "", "hh:mm a");
            String endStrimAMPM = data + " at " + end2;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                if (endStrimAMPM.length() > 1) {
                    SpannableString spannableString2 = new SpannableString(endStrimAMPM);
                    spannableString2.setSpan(new AbsoluteSizeSpan(10, true), endStrimAMPM.length() - 2, endStrimAMPM.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_end_time.setText(spannableString2);
                } else {
                    et_end_time.setText(endStrimAMPM);
                }
            } else {
                et_end_time.setText(endStrimAMPM);
            }

        }

    }

    /**
     * Takes a date in "MMM dd, yyyy" and a time in "HH:mm" and parses them with the stored
     * startTime. It applies the same span limit as the start picker, stores both stamps, drops
     * breaks past the new end and recomputes.
     */
    public void updateNEdEndTime(String date, String endTimeString) {
        endTime = date + " " + endTimeString;
        // startTime is first set in updateNEdStartTime, which updateEntryView calls, so it holds a
        // value by the time the end picker can be used.
        long startStampTime = StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        long endStampTime = StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");
        String noworkendChange;
        String noworkend = timeStampToString((endStampTime + "").trim(), "EEE MMM dd, yyyy");
        if ((endStampTime - startStampTime) > (long) 1 * 60 * 60 * 999 + 60 * 59) {
            if (isRunning) {
                String entry_long = getResources().getString(R.string.entry_long);
                TopWindowUtils.show(this, entry_long);
            }
        } else {

            // Clearing changeEndStamp makes the next end-picker open seed from endStamp rather
            // than an earlier typed duration.
            changeEndStamp = 0;
            startStamp = startStampTime;
            endStamp = endStampTime;
            myApplication.setBtSmallStamp2(startStamp);
            myApplication.setBtBigStamp2(endStamp);
            if (myApplication.getIs12_24tf() == 0) {
                String startD = timeStampToString(startStamp + "", "HH:mm");
                noworkendChange = noworkend + " at " + endTimeString;
                et_end_time.setText(noworkendChange);
            } else {
                String endD = timeStampToStringAM(endStampTime + "", "hh:mm a");
                String startD = timeStampToStringAM(startStamp + "", "hh:mm a");
                noworkendChange = noworkend + " at " + endD;
                SpannableString spannableString = new SpannableString(noworkendChange);
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), noworkendChange.length() - 2, noworkendChange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_end_time.setText(spannableString);
            }

            Iterator<BreakItem> it1 = lisBt
                    .iterator();
            Iterator<View> it2 = viewlis
                    .iterator();
            Iterator<Map> it3 = etlis
                    .iterator();
            Iterator<View> it4 = textviewlis
                    .iterator();
            while (it1.hasNext() && it2.hasNext()) {
                BreakItem tbe1 = it1.next();
                View object2 = it2.next();
                Map object3 = it3.next();
                it4.next();
                // A break is kept only if both its start and end are at or before the new end.
                if ((tbe1.btStartStamp <= endStampTime) && (tbe1.btEndStamp <= endStampTime)) {
                } else {
                    it1.remove();
                    it2.remove();
                    it3.remove();
                    it4.remove();
                    btCount -= 1;
                }
            }
            et_break_time_layout.removeAllViews();
            Height = dp2Px(this, 55);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
            for (int i = 0; i < viewlis.size(); i++) {
                et_break_time_layout.addView(viewlis.get(i), layoutParams);
                TextView view1 = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
                final RelativeLayout relativeLayout = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
                relativeLayout.setTag(i);
            }
            // Recomputes from the new bounds with the surviving breaks.
            updateDuration(startStampTime, endStampTime, false);
        }
    }

    /**
     * A null or empty name clears the job and returns the rate to the template's; otherwise the
     * job's id, rate, rounding, overtime and pay-period settings replace the stored ones.
     */
    public void updateNETJobName(String jobName1, String jobId1, double rate1, int type1, int left1, int right1, int d_switch11, double h11, double rate11, int d_switch21, double h21, double rate21, int w_switch11, double wh11, double wrate11, int w_switch21, double wh21, double wrate21, int pps1, List<Long> pe1) {
        if (jobName1 == null || jobName1.length() == 0) {
            localjobid = "";
            jobName = "";
            et_name_value.setText("");
            // Restores entryRate, the template's rate; the job settings fields keep their old
            // values.
            rates = entryRate;
            et_rate_text.setVisibility(View.VISIBLE);
            et_rate_text.setText(currencyStr + rates);
            et_rate.setText(String.valueOf(rates));
            et_rate.setVisibility(View.GONE);
            et_rate.clearFocus();
        } else {
            et_name_value.setText(jobName1);
            et_rate_text.setVisibility(View.VISIBLE);
            et_rate_text.setText(currencyStr + rate1);
            et_rate.setText(String.valueOf(rate1));
            et_rate.setVisibility(View.GONE);
            et_rate.clearFocus();
            rates = rate1;

            localjobid = jobId1;
            type = type1;
            left = left1;
            right = right1;
            d_switch1 = d_switch11;
            h1 = h11;
            this.rate11 = rate11;
            d_switch2 = d_switch21;
            h2 = h21;
            rate22 = rate21;
            w_switch1 = w_switch11;
            wh1 = wh11;
            this.wrate11 = wrate11;
            w_switch2 = w_switch21;
            wh2 = wh21;
            wrate22 = wrate21;
            pps = pps1;
            if (newPe != null) {
                newPe.clear();
            }
            newPe.addAll(pe1);
        }
    }

    /**
     * Flags that lists need refreshing, remembers the job as the most recent one, returns
     * New_Entry_Result and closes.
     */
    private void updateLocalEntrySucess() {
        Log.e("updateLocalEntrySucess", "updateLocalEntrySucess");
        myApplication.setNeedUpdate(true);
        editor.putString("recentJobId", localjobid);
        editor.commit();
        Intent intent = new Intent();
        setResult(New_Entry_Result, intent);
        finish();
    }


    /**
     * Runs from the delete_c message: flags a refresh and closes without a result.
     */
    private void deleteLocalEntrySucess() {
        Log.e("deleteLocalEntrySucess", "deleteLocalEntrySucess");
        myApplication.setNeedUpdate(true);
        finish();
    }

    /**
     * Inserts a new entrys row from the current form, with lisBt and newPe serialized to JSON,
     * then stamps the template's lastUsedTime and editTime and marks both rows for sync.
     */
    private void writeLocalData() {
        String breakStr = GsonUtils.getInstance().toJson(lisBt);
        String peStr = GsonUtils.getInstance().toJson(newPe);
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        // Each save makes a new localEntryId and a separate fireid, so saving twice gives two
        // distinct entries.
        uuid = UUID.randomUUID().toString();
        String fireId = UUID.randomUUID().toString();
        long curTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String notesString;

        // Line breaks are removed from notes: "a\r\nb" becomes "ab".
        notesString = notess.replaceAll("\r\n|\r|\n", "");
        ContentValues values = new ContentValues();
        values.put("localEntryId", uuid);
        values.put("localJobId", localjobid);
        values.put("startStamp", startStamp);
        values.put("endStamp", endStamp);
        values.put("notes", notesString);
        values.put("switchs", et_switchs_value);
        values.put("breakTime", breakStr);
        values.put("rate", rates);
        values.put("type", type);
        values.put("left", left);
        values.put("right", right);
        values.put("d_switch1", d_switch1);
        values.put("h1", h1);
        values.put("rate11", rate11);
        values.put("d_switch2", d_switch2);
        values.put("h2", h2);
        values.put("rate22", rate22);
        values.put("w_switch1", w_switch1);
        values.put("wh1", wh1);
        values.put("wrate11", wrate11);
        values.put("w_switch2", w_switch2);
        values.put("wh2", wh2);
        values.put("wrate22", wrate22);
        values.put("pps", pps);
        values.put("pe", peStr);
        values.put("editTime", curTimestamp);
        values.put("createTime", curTimestamp);
        values.put("deleted", 0);
        values.put("needSync", 1);
        values.put("fireid", fireId);
        // The entry keeps its own copy of the job's rounding and overtime settings from this
        // moment.
        db.insert("entrys", null, values);
        MainActivity.addNewEntry = true;


        ContentValues values2 = new ContentValues();
        values2.put("lastUsedTime", curTimestamp);
        values2.put("editTime", curTimestamp);
        values2.put("needSync", 1);
        // Only the template matching templateId is updated.
        db.update("template", values2, "templateId=?", new String[]{templateId});
        manager.CloseDb(db);

        updateLocalEntrySucess();
    }


    /**
     * 把所有间隔内的休息时长加起来
     */
    private long getRealBreakTime(List<BreakItem> lisBt) {
        // Returns merged break seconds: overlapping breaks count once, and an empty list gives 0.
        // For [100,200], [150,300] and [400,450]: the first adds 100, the second overlaps and adds
        // 300 - 200 = 100, the third is separate and adds 50, total 250.
        int count = 0;
        if (lisBt.size() != 0) {
            long breakT = 0;
            List<BtTime> btlist = new ArrayList<>();
            for (int i = 0; i < lisBt.size(); i++) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp = lisBt.get(i).btStartStamp;
                btTime.btEndStamp = lisBt.get(i).btEndStamp;
                btlist.add(btTime);
            }
            // The sweep below is correct only if mComparator orders the breaks by ascending start.
            Collections.sort(btlist, mComparator);
            long start = btlist.get(0).btStartStamp;
            long end = btlist.get(0).btEndStamp;
            long breakTime = end - start;
            for (count = 0; count < btlist.size() - 1; ) {
                count++;
                // An overlapping break adds only the part past the current merged end, and nothing
                // if it ends inside it.
                if (btlist.get(count).btStartStamp <= end) {
                    if (btlist.get(count).btEndStamp > end) {
                        breakTime = breakTime + btlist.get(count).btEndStamp - end;
                        end = btlist.get(count).btEndStamp;
                    }
                } else if (btlist.get(count).btStartStamp > end) {
                    breakTime = breakTime + btlist.get(count).btEndStamp - btlist.get(count).btStartStamp;
                    start = btlist.get(count).btStartStamp;
                    end = btlist.get(count).btEndStamp;
                }

            }
            return breakTime;
        } else {
            return 0;
        }
    }

    /**
     * 改变总时长的值
     */
    private void changeHM(long start, long end, long breakT) {
        // For 09:00 to 17:30 (30600 s) and 1800 s of breaks, DHR is 8.0, so edur_h is 8 and edur_m
        // comes from the zero fraction.
        double DH = (double) end - start;
        double DHR = (DH - breakT) / 3600.0;
        double xiaoshu = getXiaoshu(DHR);
        int ZM = (int) DHR;
        int DM = get4out5inInt(get4out5in(xiaoshu * 60.0));
        edur_h = ZM;
        edur_m = DM;
        Log.e("changeHM", "edur_h = " + edur_h);
        Log.e("changeHM", "edur_m = " + edur_m);
    }

    /**
     * isDuringRange becomes true only if every break starts and ends inside the published start
     * and end stamps.
     */
    private void checkBreakTimeRange() {
        int count = 0;
        for (int i = 0; i < lisBt.size(); i++) {
            if ((lisBt.get(i).btStartStamp >= myApplication.getBtSmallStamp2() && lisBt.get(i).btStartStamp <= myApplication.getBtBigStamp2()) && (lisBt.get(i).btEndStamp >= myApplication.getBtSmallStamp2() && lisBt.get(i).btEndStamp <= myApplication.getBtBigStamp2())) {
                count += 1;
            }
        }
        // An empty list gives count 0 == size 0, so no breaks passes.
        if (count == lisBt.size()) {
            isDuringRange = true;
        } else {
            isDuringRange = false;
        }
    }

    /**
     * Plain back closes without saving; only the save button writes data.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Commits focused edits and hides the keyboard, then checks that a job name is shown, that end
     * is not before start, and that breaks are in range, in that order, showing the first failure
     * as a notice.
     */
    private void saveData() {
        et_rate.clearFocus();
        ed_h_edt.clearFocus();
        ed_min_edt.clearFocus();
        ed_note_edit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (et_name_value.getText().length() != 0) {
            if (endStamp >= startStamp) {
                checkBreakTimeRange();
                if (isDuringRange) {
                    if (et_rate.getText().length() != 0) {
                        // The typed rate passes through get4out5in; an empty field keeps the
                        // current rates value.
                        rates = get4out5in(Double.valueOf(et_rate.getText().toString()));
                    }
                    if (ed_note_edit.getText().length() != 0) {
                        notess = ed_note_edit.getText().toString();
                    } else {
                        notess = "";
                    }
                    // No job id: nothing is written, but the refresh flag is still set and the
                    // screen closes.
                    if (localjobid == null || localjobid.length() == 0) {
                        myApplication.setNeedUpdate(true);
                        finish();
                    } else {
                        long result = getRealBreakTime(lisBt);
                        changeHM(startStamp, endStamp, result);
                        writeLocalData();
                    }
                } else {
                    if (isRunning) {
                        String end_time_error = getResources().getString(R.string.break_duration_error);
                        TopWindowUtils.show(this, end_time_error);
                    }
                }
            } else {
                if (isRunning) {
                    String end_time_error = getResources().getString(R.string.time_error);
                    TopWindowUtils.show(this, end_time_error);
                }
            }
        } else {
            if (isRunning) {
                String end_time_error = getResources().getString(R.string.entry_jobname_tips);
                TopWindowUtils.show(this, end_time_error);
            }
        }
    }

    /**
     * While the notes editor can scroll, its parent is told not to intercept the touch, so
     * vertical drags scroll the notes instead of the page; ACTION_UP releases that. Returning
     * false lets the editor handle the event too.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.ne_note_edit2:
                if (canVerticalScroll(ed_note_edit)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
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

        // Content exactly as tall as the visible area can't scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // For content 500 px tall in 300 px, the difference is 200: scrollY 0 gives true because 0
        // < 199, and scrollY 199 gives false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Guarded buttons share one debounce: remove any pending duodianm, act only if duodianC is
     * false, then post duodianm after 500 ms, so taps within 500 ms of the previous one are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_job_name2:
                mhandle.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) NewEntryTemActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    // Sets this screen's flag and clears the other four before opening the job
                    // dialog.
                    myApplication.setNewEntryTemActivity(true);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);

                    initCjobDialog();
                    // The current job id is stored under "etlocalid" after the dialog is started.
                    editor.putString("etlocalid", localjobid);
                    editor.commit();

                }
                mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.new_entry_tem_et_notes:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                // The notes editor is opened and the keyboard forced only when the notes are
                // empty.
                if (ed_note_edit.getText().length() == 0) {
                    isShowNote = true;
                    ed_note_edit_layout.setVisibility(View.VISIBLE);
                    ed_note_edit.setFocusable(true);
                    ed_note_edit.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }

                break;

            case R.id.add_break_time_layout2:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                InputMethodManager imm5 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm5.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                break;
            case R.id.add_break_time2:
                mhandle.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setChangeBt(false);
                    if (et_end_time.getText().length() != 0) {
                        if (endStamp >= startStamp) {
                            et_rate.clearFocus();
                            ed_h_edt.clearFocus();
                            ed_min_edt.clearFocus();
                            ed_note_edit.clearFocus();

                            //找出最后的时间
                            if (lisBt.size() != 0) {
                                // The new break's default start is the latest existing break end;
                                // with no breaks it is the entry start.
                                bigBtTime = lisBt.get(0).btEndStamp;
                                for (int i = 1; i < lisBt.size(); i++) {
                                    if (bigBtTime < lisBt.get(i).btEndStamp) {
                                        bigBtTime = lisBt.get(i).btEndStamp;
                                    }
                                }
                                myApplication.setBtStartDefaultStamp2(bigBtTime);
                            } else {
                                myApplication.setBtStartDefaultStamp2(myApplication.getBtSmallStamp2());
                            }


                            initBreak2Dialog();
                        } else {
                            if (isRunning) {
                                String time_error_entry = getResources().getString(R.string.time_error);
                                TopWindowUtils.show(NewEntryTemActivity.this, time_error_entry);


                            }
                        }
                    } else {
                        if (isRunning) {
                            String end_time_error = getResources().getString(R.string.end_time_error);
                            TopWindowUtils.show(NewEntryTemActivity.this, end_time_error);
                        }
                    }

                }
                mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.overtime_free2:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                InputMethodManager imm6 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm6.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                break;
            case R.id.layout_all_ne2:
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                InputMethodManager imm7 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm7.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                break;
            case R.id.cancel_b2:
                mhandle.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Calls the superclass back handling directly, so the overridden onBackPressed
                    // is not involved; finish still plays the exit animation.
                    super.onBackPressed();
                }
                mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.save_b2:
                mhandle.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    saveData();
                }
                mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.entry_start_time2:
                mhandle.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    Date startDate = UIUtils.timeStampToDate(startStamp);
                    String time = formatHM.format(startDate);
                    String date = formatYMD.format(startDate);
                    // The month is stored zero-based: a date in March formats as "03" and is
                    // stored as 2, the Calendar numbering.
                    int year = Integer.valueOf(formatY.format(startDate));
                    int month = Integer.valueOf(formatM.format(startDate)) - 1;
                    int day = Integer.valueOf(formatD.format(startDate));
                    int hour = Integer.valueOf(formatH.format(startDate));
                    int minute = Integer.valueOf(formatMin.format(startDate));
                    myApplication.setTimeP_time(time);
                    myApplication.setTimeP_date(date);
                    myApplication.setTimeP_year(year);
                    myApplication.setTimeP_month(month);
                    myApplication.setTimeP_day(day);
                    myApplication.setTimeP_h(hour);
                    myApplication.setTimeP_min(minute);

                    myApplication.setNewEntryTemActivity(true);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);

                    initTimePickerDialog();
                }
                mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.entry_end_time2:
                mhandle.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    et_rate.clearFocus();
                    ed_h_edt.clearFocus();
                    ed_min_edt.clearFocus();
                    ed_note_edit.clearFocus();
                    InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm4.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewEntryTemActivity(true);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    // A typed or picked duration moved the end, so the picker seeds from
                    // changeEndStamp; otherwise from endStamp.
                    if (changeEndStamp != 0) {
                        changeEndDate = UIUtils.timeStampToDate(changeEndStamp);
                        int year = Integer.valueOf(formatY.format(changeEndDate));
                        int month = Integer.valueOf(formatM.format(changeEndDate)) - 1;
                        int day = Integer.valueOf(formatD.format(changeEndDate));
                        String date = formatYMD.format(changeEndDate);
                        int h = Integer.valueOf(formatH.format(changeEndDate));
                        int min = Integer.valueOf(formatMin.format(changeEndDate));
                        String time = formatHM.format(changeEndDate);
                        myApplication.setTimeP_year2(year);
                        myApplication.setTimeP_month2(month);
                        myApplication.setTimeP_day2(day);
                        myApplication.setTimeP_date2(date);
                        myApplication.setTimeP_h2(h);
                        myApplication.setTimeP_min2(min);
                        myApplication.setTimeP_time2(time);

                    } else {
                        Date endDate = UIUtils.timeStampToDate(endStamp);
                        String time = formatHM.format(endDate);
                        String date = formatYMD.format(endDate);
                        int year = Integer.valueOf(formatY.format(endDate));
                        int month = Integer.valueOf(formatM.format(endDate)) - 1;
                        int day = Integer.valueOf(formatD.format(endDate));
                        int hour = Integer.valueOf(formatH.format(endDate));
                        int minute = Integer.valueOf(formatMin.format(endDate));
                        myApplication.setTimeP_time2(time);
                        myApplication.setTimeP_date2(date);
                        myApplication.setTimeP_year2(year);
                        myApplication.setTimeP_month2(month);
                        myApplication.setTimeP_day2(day);
                        myApplication.setTimeP_h2(hour);
                        myApplication.setTimeP_min2(minute);
                    }


                    initTimeEndPickerDialog();
                }
                mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.new_dur_h_text2:
                // needChange is turned on before the editor appears, so typing moves the end time.
                needChange = true;
                et_dur_h.setVisibility(View.GONE);
                ed_h_edt.setVisibility(View.VISIBLE);

                ed_h_edt.setFocusable(true);
                ed_h_edt.requestFocus();
                InputMethodManager imm33 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm33.showSoftInput(ed_h_edt, InputMethodManager.SHOW_FORCED);


                break;
            case R.id.new_dur_min_text2:
            // Tapping the minutes unit label opens the minutes editor just like tapping the value.
            case R.id.new_e_min2:
                needChange = true;
                et_dur_min.setVisibility(View.GONE);
                ed_min_edt.setVisibility(View.VISIBLE);

                ed_min_edt.setFocusable(true);
                ed_min_edt.requestFocus();
                InputMethodManager imm44 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm44.showSoftInput(ed_min_edt, InputMethodManager.SHOW_FORCED);

                break;
            // Swaps the rate label for its editor and forces the keyboard; the focus listener then
            // moves the old value into the hint.
            case R.id.new_e_rate_vlaue_text2:
                et_rate_text.setVisibility(View.GONE);
                et_rate.setVisibility(View.VISIBLE);

                et_rate.setFocusable(true);
                et_rate.requestFocus();
                InputMethodManager imm00 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm00.showSoftInput(et_rate, InputMethodManager.SHOW_FORCED);
                break;
            // The hours dialog is debounced like the other dialogs so a double tap can't show it
            // twice.
            case R.id.entry_duration_time05:
                mhandle.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    initHrsDialog();
                }
                mhandle.sendEmptyMessageDelayed(duodianm, 500);
                break;

            default:
                break;
        }
    }

}
