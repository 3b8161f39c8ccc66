/*
 * Collects one new time entry for a job and saves it to the local SQLite database. The job comes
 * from the quickJobId preference or from updateJobName. Start, end, breaks and hours arrive
 * through the public update methods and addBreakTime. Each change recomputes the net duration, or
 * recomputes the end from an edited duration, and shows it either as hours plus minutes or as
 * decimal hours, depending on mPrefer.allInHrs. State is shared with the MyApplication singleton:
 * BtSmallStamp/BtBigStamp bounds, the TimeP picker fields, and the changeBt/btPosition edit flag.
 * onDestroy resets that shared state. On save the entry is validated, inserted into "entrys" (plus
 * a "template" row if requested), and returned to the caller with its new id.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.fragment.BreakTimeDialogFragment;
import com.evvovo.tinyhours.ui.fragment.HrsDialogFragment;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The activity is its own click and touch listener. One onClick switch routes every bound view id,
 * and onTouch serves only the notes editor.
 */
public class NewEntryActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * ButterKnife fills these fields inside initBlackView, after setContentView. For a stored
     * theme value other than 0, 1 or 2 no layout is set, and every bound field stays null.
     */
    @BindView(R.id.cancel_b)
    RelativeLayout cancel_b;
    @BindView(R.id.save_b)
    RelativeLayout save_b;
    @BindView(R.id.entry_job_name)
    RelativeLayout entry_job_name;
    @BindView(R.id.entry_start_time)
    RelativeLayout entry_start_time;
    @BindView(R.id.new_entry_et_notes)
    RelativeLayout new_entry_et_notes;
    @BindView(R.id.entry_end_time)
    RelativeLayout entry_end_time;
    @BindView(R.id.add_break_time)
    TextView add_break_time;
    @BindView(R.id.add_break_time_layout)
    RelativeLayout add_break_time_layout;
    @BindView(R.id.new_e_name_value)
    TextView new_e_name_value;

    /**
     * Display/editor pair for the rate. The TextView shows the currency prefix plus the value and
     * is swapped for the EditText only while the user types a new rate.
     */
    @BindView(R.id.new_e_rate_vlaue_text)
    TextView neRate_edit_text;
    @BindView(R.id.new_e_rate_vlaue)
    EditText neRate_edit;
    @BindView(R.id.start_time_value)
    TextView start_time_value;
    @BindView(R.id.new_e_end_value)
    TextView new_e_end_value;
    @BindView(R.id.break_time_layout)
    LinearLayout breakTimeLayout;

    /**
     * Unit labels next to the duration, switched between singular and plural whenever the hour or
     * minute value is exactly 1.
     */
    @BindView(R.id.new_e_hr)
    TextView mTextViewHour;
    @BindView(R.id.new_e_min)
    TextView mTextViewMin;
    /**
     * Read-only duration displays. A tap hides them and shows new_e_h_edt or new_e_min_edt in
     * their place; losing focus swaps back.
     */
    @BindView(R.id.new_dur_h_text)
    TextView dur_h;
    @BindView(R.id.new_dur_min_text)
    TextView dur_min;
    @BindView(R.id.new_e_h_edt)
    EditText new_e_h_edt;
    @BindView(R.id.new_e_min_edt)
    EditText new_e_min_edt;
    /**
     * Drives mSwitchValue (0 or 1), which is written to the "switchs" column of both the entry and
     * the template row.
     */
    @BindView(R.id.new_entry_switch)
    Switch eSwitch;

    /**
     * Drives needTem. When it is 1, writeToLocal also stores a template row through saveAsTem.
     */
    @BindView(R.id.newTem_this_switch)
    Switch temSwitch;

    /**
     * Two alternative messages under the template switch. Exactly one is made visible each time
     * the same-day check runs.
     */
    @BindView(R.id.tv_newTem_normal)
    TextView tvNormal;
    @BindView(R.id.tv_newTem_failed)
    TextView tvFailed;

    /**
     * Hour and minute parts of the net duration, refreshed by changeHM and by updateDuration.
     * Break add, edit and delete redraw the duration display from these.
     */
    private int edur_h = 0;
    private int edur_m = 0;
    /**
     * Hourly rate written to the entry. It comes from the job row or updateJobName, and on save it
     * is replaced by the rounded value typed in neRate_edit.
     */
    private Double ratess = 0.0;
    /**
     * Result code handed to setResult together with the new entry id when the save succeeds.
     */
    private static final int New_Entry_Result = 770;
    /**
     * Job id written to the entry and template. When it is empty, the save button finishes without
     * inserting anything.
     */
    private String LocalJobid = "";

    /**
     * Longs decoded from the job's "pe" JSON column or received in updateJobName, re-encoded as
     * JSON into the entry's "pe" column.
     */
    private List<Long> newPe = new ArrayList<>();

    private Context context;
    /**
     * manager and db are opened per operation and closed afterwards. The current db field is also
     * handed to BillingConstants.checkTemplateCount.
     */
    private DBManager manager;
    private SQLiteDatabase db;
    private int mSwitchValue = 0;

    /**
     * Only one of these two duration layouts is visible. onResume picks h_m_layout when
     * mPrefer.allInHrs is 0 and hrs_layout otherwise.
     */
    @BindView(R.id.entry_duration_time)
    RelativeLayout h_m_layout;
    @BindView(R.id.entry_duration_time01)
    RelativeLayout hrs_layout;
    @BindView(R.id.hrs_text_ne)
    TextView hrs_text;
    @BindView(R.id.gi2)
    TextView mTextViewHrs;

    /**
     * Epoch seconds (Calendar millis divided by 1000). endStamp stays 0 until an end is chosen,
     * and save refuses to continue while it is 0. currentTime is taken on save for the create and
     * edit times.
     */
    private long startStamp = 0;
    private long endStamp = 0;
    private long currentTime = 0;
    /**
     * Four parallel lists, one element per break row. Maps in lis, inflated rows in viewlis,
     * clickable inner layouts in textviewlis, BreakItems in lisBt. Every add and remove touches
     * all four so that a row tag, used as an index into lisBt, stays valid.
     */
    private List<Map> lis = new ArrayList<>();
    private List<View> viewlis = new ArrayList<>();
    private List<View> textviewlis = new ArrayList<>();
    /**
     * Created and attached once in onResume. The null check keeps repeated resumes from stacking
     * several watchers on the rate field.
     */
    private MoneyTextWatcher rateWatcher;

    private List<BreakItem> lisBt = new ArrayList<>();
    private BreakTimeDialogFragment breakTimeDialogFragment;
    /**
     * Running count of break rows. Each add and each removal adjusts it alongside the lists, so
     * btCount - 1 is the index given to a newly added row.
     */
    private int btCount = 0;

    @BindView(R.id.neotfree_help)
    LinearLayout neotfree_help;

    @BindView(R.id.overtime_free)
    RelativeLayout overtime_free;
    @BindView(R.id.layout_all_ne)
    LinearLayout layout_all_ne;
    @BindView(R.id.ne_change_line)
    View ne_change_line;
    @BindView(R.id.new_tem_this)
    RelativeLayout new_tem_this;

    /**
     * Set when the notes editor is opened so that onResume keeps it visible after the activity
     * comes back to the front.
     */
    private boolean isShowNote = false;

    /**
     * Row height of 55dp converted to pixels; the LayoutParams built from it are reused for every
     * break row added to breakTimeLayout.
     */
    private int Height;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Read from preferences in onResume and passed to BillingConstants.checkTemplateCount when the
     * template switch is turned on.
     */
    private String userIds = "";
    private boolean haveFocus = false;

    /**
     * Prefix placed before every rate shown in neRate_edit_text, taken from MyApplication in
     * initData.
     */
    private String currencyStr = "$";

    /**
     * Generated on save, written as localEntryId, and returned to the caller in the
     * "newEntryLocalId" extra.
     */
    private String uuid = "";

    @BindView(R.id.ne_note_edit)
    EditText ne_note_edit;

    @BindView(R.id.ne_note_edit_layout)
    RelativeLayout ne_note_edit_layout;

    /**
     * Total break seconds after overlapping breaks are merged by getRealBreakTime. It is the value
     * subtracted from the span when the duration is computed.
     */
    private long bt_dur;

    private FragmentManager mMFragmentManager;

    /**
     * These job settings are copied from the job row or from updateJobName and written unchanged
     * into the entry row under columns of the same names.
     */
    private int pps;
    private int left;
    private int right;
    private int type;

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
     * Latest break end among existing breaks. It becomes the default start offered for the next
     * new break.
     */
    private long bigBtTime;
    /**
     * Result of checkBreakTimeRange. Save proceeds only when it is true.
     */
    private boolean isDuringRange = false;
    /**
     * True between onResume and onPause. Every TopWindowUtils toast here is shown only while it is
     * true.
     */
    private boolean isRunning = false;
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * getRealBreakTime sorts its copies with this comparator. Its merge loop gives the correct
     * union only if the list ends up in ascending start order.
     */
    private BtTimeComparator mComparator;

    /**
     * Part formats used to split a timestamp into year, month, day, hour and minute for the
     * end-time picker fields in MyApplication.
     */
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");

    /**
     * Click lock. A guarded click sets it, and the duodianm message clears it 500 ms after the
     * most recent guarded click. While it is set, those clicks do nothing.
     */
    private boolean duodianC = false;

    /**
     * 1 means the entry is also saved as a template. It is reset to 0 whenever the template switch
     * turns off or the same-day or quota check fails.
     */
    private int needTem = 0;

    @BindView(R.id.entry_notes)
    RelativeLayout entry_notes;

    /**
     * Both theme variants are inflated up front in onCreate, and initBlackView installs one of
     * them.
     */
    private View layoutWhite;
    private View layoutDark;

    /**
     * Every finish path, including save and the cancel button, plays the slide-out animation.
     * overridePendingTransition has to come right after super.finish() to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The slide-in animation is requested before super.onCreate so the opening transition uses
        // it.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();

        layoutWhite = inflater.inflate(R.layout.activity_new_entry, null);
        layoutDark = inflater.inflate(R.layout.activity_new_entry_dark, null);

        // Must run before initData and initListener, because those touch the ButterKnife fields
        // that only exist after the layout is set and bound.
        initBlackView();

        context = NewEntryActivity.this;
        // Loaded before initData, which branches on mPrefer.allInHrs to choose between the
        // hour/minute and decimal-hour displays.
        mPrefer = getLocalPreferData();
        initData();
        initListener();
    }

    /**
     * Theme 1 forces light, 2 forces dark, and 0 follows the system night mode. The chosen value
     * is also stored in myApplication.light_dark, which addBreakTimeItem reads to pick the row
     * layout.
     */
    private void initBlackView() {
        int theme = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = theme;
        if (theme == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                //用ButterKnife绑定，需要在setContentView之后
                ButterKnife.bind(this);
            }
        } else if (theme == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                //用ButterKnife绑定，需要在setContentView之后
                ButterKnife.bind(this);
            }
        } else if (theme == 0) {
            // follow the system night mode
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // UI_MODE_NIGHT_MASK isolates the night bits of uiMode. Anything other than NIGHT_YES,
            // including undefined, uses the light layout.
            if (nightMode != Configuration.UI_MODE_NIGHT_YES) {
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    /**
     * Restores the visibility that depends on activity state: the notes editor, the duration
     * layout chosen by allInHrs, and the user id used for template quota checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;

        if (isShowNote == true) {
            ne_note_edit_layout.setVisibility(View.VISIBLE);
        } else {
            ne_note_edit_layout.setVisibility(View.GONE);
        }

        if (mPrefer.allInHrs == 0) {
            h_m_layout.setVisibility(View.VISIBLE);
            hrs_layout.setVisibility(View.GONE);
        } else {
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);
        }

        userIds = preferences.getString("userId", "");

        if (rateWatcher == null) {
            rateWatcher = new MoneyTextWatcher(neRate_edit);
            neRate_edit.addTextChangedListener(rateWatcher);
        }

    }

    /**
     * Reads the job row whose jobId equals quickJobId. With several matches, the last row's values
     * win. The UI is filled through the tianchong message instead of directly; because that
     * message runs after initData returns, it overrides the empty name and 0.00 rate that initData
     * sets afterwards.
     */
    private void getLocalJobName() {
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        Cursor cursor = db.query("job", null, "jobId=?", new String[]{quickJobId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                jobname = cursor.getString(cursor.getColumnIndex("jobName"));
                ratess = cursor.getDouble(cursor.getColumnIndex("rate"));

                type = cursor.getInt(cursor.getColumnIndex("type"));
                left = cursor.getInt(cursor.getColumnIndex("left"));
                right = cursor.getInt(cursor.getColumnIndex("right"));

                d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));

                w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                pps = cursor.getInt(cursor.getColumnIndex("pps"));

                String sqPe = cursor.getString(cursor.getColumnIndex("pe"));

                // The list is cleared and refilled in place rather than replaced.
                if (newPe != null) {
                    newPe.clear();
                } else {
                    newPe = new ArrayList<>();
                }

                newPe.addAll(getSqPe(sqPe));

            }
        } catch (Exception e) {
            // A failed column read is only logged. Fields assigned before the failure keep their
            // new values, and the remaining ones keep their old ones.
            Log.e("newEntryAc", Log.getStackTraceString(e));
        } finally {
            cursor.close();
        }

        // The database is closed before the handler message is posted; the message itself reads
        // only fields, not the cursor.
        manager.CloseDb(db);

        handler.sendEmptyMessage(tianchong);
    }

    /**
     * Decodes a JSON array of numbers, for example "[3,7]" into [3, 7]. A null or empty string
     * yields an empty list rather than null, so callers can addAll without checks.
     */
    private List<Long> getSqPe(String pe) {
        List<Long> longs = new ArrayList<>();

        if (pe != null && !pe.equals("") && !pe.isEmpty()) {
            longs.addAll((Collection<Long>) GsonUtils.getInstance()
                    .fromJson(pe, new TypeToken<ArrayList<Long>>() {
                    }.getType()));
        }

        return longs;
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }

    /**
     * Resets everything this screen left in the MyApplication singleton and in preferences, so the
     * next entry screen starts clean. Zeroing TimeP_year2 matters because the end-time click seeds
     * the picker only when that value is 0. Clearing quickJobId stops the next screen from
     * preloading this job.
     */
    @Override
    protected void onDestroy() {
        TopWindowUtils.dismiss();
        needChange = false;

        myApplication.dur_hrs_ne = 0;

        myApplication.multiSelActivity = false;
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

        // commit writes synchronously, so the cleared values are stored before the activity is
        // gone.
        editor.putInt("ChooseJobRVPo", -1);
        editor.putBoolean("chooseSelected", false);
        editor.putString("quickJobId", "");
        editor.commit();

        // dismissAllowingStateLoss is used because onDestroy can run after the activity state is
        // saved, when a plain dismiss is not allowed.
        if (breakTimeDialogFragment != null && breakTimeDialogFragment.isAdded()) {
            breakTimeDialogFragment.dismissAllowingStateLoss();
        }

        if (hrsDialogFragment != null && hrsDialogFragment.isAdded()) {
            hrsDialogFragment.dismissAllowingStateLoss();
        }

        super.onDestroy();
    }

    /**
     * what codes for the handler below.
     */
    private static final int tianchong = 137;
    private static final int database = 102;
    private static final int duodianm = 15560;

    /**
     * Created together with the activity, so it handles messages on the thread that constructed
     * it, the UI thread, where the view updates below must run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills the job name and rate from the fields set by getLocalJobName.
                // removeMessages drops any duplicate fill still queued.
                case tianchong:
                    removeMessages(tianchong);
                    new_e_name_value.setText(jobname);
                    neRate_edit_text.setText(currencyStr + String.valueOf(ratess));

                    neRate_edit_text.setVisibility(View.VISIBLE);
                    neRate_edit.setText("" + String.valueOf(ratess));
                    neRate_edit.setVisibility(View.GONE);
                    neRate_edit.setHint("" + String.valueOf(ratess));
                    neRate_edit.clearFocus();

                    break;

                // Ends the click lock started by a guarded onClick case.
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;

                case database:
                    saveLocalEntrySucess(uuid);
                    break;

            }

        }
    };

    private String quickJobId = "";
    private String jobname = "";
    private LocalPreference mPrefer = new LocalPreference();

    /**
     * Setup order: comparator, currency, optional job preload, rate reset to 0.00, start set to
     * now with no end, and a zeroed duration.
     */
    private void initData() {

        mComparator = new BtTimeComparator();

        currencyStr = myApplication.getCurrencyString();

        quickJobId = preferences.getString("quickJobId", "");

        // An empty id means no job is preselected; LocalJobid then stays empty until updateJobName
        // sets it.
        if (quickJobId != null && quickJobId.length() > 0) {
            LocalJobid = quickJobId;
            getLocalJobName();
        }

        getLocalPreferSucess();

        Calendar ca = Calendar.getInstance();
        String mYear = formatYMD.format(ca.getTime());
        String mHour = formatHM.format(ca.getTime());

        // The start is now, in seconds. It is also stored as BtSmallStamp, the lower bound used
        // for break defaults and the break range check.
        startStamp = ca.getTimeInMillis() / 1000;
        myApplication.setBtSmallStamp(startStamp);

        // endTime is still null here, so updateStartTime takes its no-end branch and only shows
        // the start and sets startStamp.
        updateStartTime(mYear, mHour);
        // Cleared here; a job loaded by getLocalJobName is written back later when the queued
        // tianchong message runs.
        new_e_name_value.setText("");

        // In hour/minute mode, the displays and their hidden editors start at "0". In decimal mode
        // only hrs_text is reset.
        if (mPrefer.allInHrs == 0) {
            dur_h.setVisibility(View.VISIBLE);
            dur_h.setText("0");
            dur_min.setVisibility(View.VISIBLE);
            dur_min.setText("0");

            new_e_h_edt.setText("0");
            new_e_h_edt.setVisibility(View.GONE);
            new_e_h_edt.clearFocus();

            new_e_min_edt.setText("0");
            new_e_min_edt.setVisibility(View.GONE);
            new_e_min_edt.clearFocus();
        } else {
            hrs_text.setText("0.00");
        }

    }

    /**
     * Puts the rate display and editor back to 0.00 with the editor hidden, matching the state
     * with no job chosen.
     */
    private void getLocalPreferSucess() {
        neRate_edit_text.setText(currencyStr + "0.00");
        neRate_edit_text.setVisibility(View.VISIBLE);
        neRate_edit.setText("0.00");
        neRate_edit.setVisibility(View.GONE);
        neRate_edit.setHint("0.00");
        neRate_edit.clearFocus();

    }

    private void initListener() {

        hrs_layout.setOnClickListener(this);
        neotfree_help.setOnClickListener(this);
        overtime_free.setOnClickListener(this);
        layout_all_ne.setOnClickListener(this);
        mTextViewMin.setOnClickListener(this);
        add_break_time_layout.setOnClickListener(this);
        dur_h.setOnClickListener(this);
        dur_min.setOnClickListener(this);
        save_b.setOnClickListener(this);
        cancel_b.setOnClickListener(this);
        entry_job_name.setOnClickListener(this);
        entry_start_time.setOnClickListener(this);
        new_entry_et_notes.setOnClickListener(this);
        entry_end_time.setOnClickListener(this);
        add_break_time.setOnClickListener(this);

        neRate_edit_text.setOnClickListener(this);

        // Every switch and button handler first clears focus from all editors and hides the
        // keyboard, so a half-typed value is committed by its focus listener before anything else
        // happens.
        eSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                neRate_edit.clearFocus();
                new_e_h_edt.clearFocus();
                new_e_min_edt.clearFocus();
                ne_note_edit.clearFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (isChecked == true) {
                    mSwitchValue = 1;

                    UIUtils.logEvent(context, "ENTRY3_A_OTFREE_ON");
                } else {
                    mSwitchValue = 0;

                    UIUtils.logEvent(context, "ENTRY3_A_OTFREE_OFF");
                }

            }
        });

        temSwitch.setOnClickListener(this);
        // Turning the template on is allowed only when start and end lie within the start's day
        // and the subscription quota check passes. A failed day check shows newTem_content_fail1
        // when no end is set yet (endStamp 0 lies before any day start), otherwise
        // newTem_content_fail2; for example 09:00 to 01:00 the next day. Calling setChecked(false)
        // here re-enters this listener with false, which clears needTem again.
        temSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                neRate_edit.clearFocus();
                new_e_h_edt.clearFocus();
                new_e_min_edt.clearFocus();
                ne_note_edit.clearFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (isChecked == true) {
                    long dayStart2 = UIUtils.getDayStart(startStamp);
                    long dayEnd = UIUtils.getDayEndNoS(startStamp);

                    if (startStamp < dayStart2 || startStamp > dayEnd
                            || endStamp < dayStart2 || endStamp > dayEnd) {
                        tvNormal.setVisibility(View.GONE);
                        tvFailed.setVisibility(View.VISIBLE);

                        if (endStamp == 0) {
                            tvFailed.setText(getString(R.string.newTem_content_fail1));
                        } else {
                            tvFailed.setText(getString(R.string.newTem_content_fail2));
                        }

                        temSwitch.setChecked(false);
                        needTem = 0;

                        UIUtils.logEvent(context, "ENTRY3_B_TEMPLATE_OFF");
                    } else {
                        // checkTemplateCount decides whether another template may be created for
                        // this user. When it refuses, the switch is reverted and the subscription
                        // screen opens.
                        if (BillingConstants.checkTemplateCount(NewEntryActivity.this,
                                userIds, manager, db, transactionFile)) {
                            temSwitch.setChecked(true);
                            needTem = 1;

                            tvNormal.setVisibility(View.VISIBLE);
                            tvFailed.setVisibility(View.GONE);

                            UIUtils.logEvent(context, "ENTRY3_B_TEMPLATE_ON");
                        } else {
                            temSwitch.setChecked(false);
                            needTem = 0;

                            startActivity(new Intent(NewEntryActivity.this, SubscribeActivity.class));
                        }
                    }
                } else {
                    needTem = 0;
                }
            }
        });

        ne_note_edit.setOnTouchListener(this);

        // Treats the keyboard as shown when the part of the root view hidden below the visible
        // frame is more than a third of its height. For example, with a root height of 1920 and a
        // frame bottom of 1100, 820 exceeds 640. Save and cancel are hidden while the keyboard is
        // up and restored after.
        neRate_edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                if (screenHeight - r.bottom > screenHeight / 3) {
                    //虚拟键盘“升起”
                    save_b.setVisibility(View.GONE);
                    cancel_b.setVisibility(View.GONE);
                } else {
                    //虚拟键盘“落下”
                    Log.e("软键盘", "软键盘消失");
                    save_b.setVisibility(View.VISIBLE);
                    cancel_b.setVisibility(View.VISIBLE);
                }
            }
        });

        // On focus the current rate moves into the hint and the text is cleared, so typing starts
        // fresh. On blur an empty field takes the hint back. For example "12.5" becomes hint
        // "12.5"; leaving the field empty restores "12.5" in both the editor and the display.
        neRate_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "hasFocus = " + hasFocus);
                    haveFocus = true;
                    neRate_edit.setHint(neRate_edit.getText().toString());
                    neRate_edit.setText("");
                } else {
                    Log.e("onFocusChange", "hasFocus lost = " + hasFocus);
                    neRate_edit_text.setVisibility(View.VISIBLE);
                    neRate_edit.setVisibility(View.GONE);

                    if (neRate_edit.getText().length() != 0) {
                        neRate_edit_text.setText(currencyStr + neRate_edit.getText().toString());
                    } else {
                        neRate_edit_text.setText(currencyStr + neRate_edit.getHint());
                        neRate_edit.setText(neRate_edit.getHint());
                    }
                    haveFocus = false;
                }
            }
        });

        // Caps the hour value at 999. setText re-enters this watcher with "999" before the outer
        // call continues. The end is recomputed only when needChange is on (set by tapping the
        // duration) and both raw strings are non-empty. Clearing the text on focus makes
        // changeHstr empty, which pauses recomputation until a digit is typed.
        new_e_h_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0) {
                    if (Float.valueOf(s.toString()) > 999) {
                        new_e_h_edt.setText("999");
                        str = "999";
                    }
                }

                changeHstr = str;

                if (needChange && s.length() != 0 && changeMinstr.length() != 0) {

                    // The new end equals the start plus the typed hours and minutes plus the
                    // merged break time, split into whole hours d1 and minutes ii1. For example, 8
                    // h 30 min plus breaks that split into 0 h 45 min, starting at 09:00, ends at
                    // 18:15.
                    changeH = Integer.valueOf(changeHstr);

                    Double d = (double) getRealBreakTime(lisBt);

                    d = d / 3600;
                    int d1 = (int) d.doubleValue();
                    Double d2 = UIUtils.getXiaoshu(d);
                    double i1 = UIUtils.get4out5in(d2 * 60);
                    int ii1 = UIUtils.get4out5inInt(i1);
                    changeEndStamp = startStamp + (changeH + d1) * 3600 + (changeMin + ii1) * 60;

                    // In 12-hour mode the trailing two characters, the marker produced by the "a"
                    // pattern, are drawn at 10dp on API levels above M.
                    String dateE = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");
                    String dateE2 = UIUtils.timeStampToString(changeEndStamp + "", "MMM dd, yyyy HH:mm");
                    if (myApplication.getIs12_24tf() == 0) {
                        String endHour = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");
                        new_e_end_value.setText(dateE + " at " + endHour);
                    } else {
                        String endHour = UIUtils.timeStampToStringAM(changeEndStamp + "",
                                "hh:mm a");
                        String sadwd = dateE + " at " + endHour;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            if (sadwd.length() > 1) {
                                SpannableString msp = new SpannableString(sadwd);
                                msp.setSpan(new AbsoluteSizeSpan(10, true), sadwd.length() - 2, sadwd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                new_e_end_value.setText(msp);
                            } else {
                                new_e_end_value.setText(sadwd);
                            }
                        } else {
                            new_e_end_value.setText(sadwd);
                        }
                    }

                    // endTime is kept in "MMM dd, yyyy HH:mm" form because updateStartTime parses
                    // it with that exact pattern.
                    endStamp = changeEndStamp;
                    endTime = dateE2;
                    myApplication.setBtBigStamp(endStamp);

                    // Same-day check for the template. If the new end leaves the start's day, the
                    // switch is turned off, and its listener then clears needTem.
                    long dayStart2 = UIUtils.getDayStart(startStamp);
                    long dayEnd = UIUtils.getDayEndNoS(startStamp);

                    if (startStamp < dayStart2 || startStamp > dayEnd
                            || endStamp < dayStart2 || endStamp > dayEnd
                    ) {
                        temSwitch.setChecked(false);
                    } else {
                        tvNormal.setVisibility(View.VISIBLE);
                        tvFailed.setVisibility(View.GONE);
                    }

                    mTextViewHour.setText((Integer.parseInt(s.toString()) == 1) ? "hr" : "hrs");
                }
            }
        });

        // Mirror of the hour watcher for minutes, with a cap of 59. It recomputes the end only
        // when needChange is on and the hour text is non-empty.
        new_e_min_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0) {
                    if (Float.valueOf(s.toString()) > 59) {
                        new_e_min_edt.setText("59");
                        str = "59";
                    }
                }

                changeMinstr = str;

                if (needChange && s.length() != 0 && changeHstr.length() != 0) {

                    changeMin = Integer.valueOf(changeMinstr);

                    Double d = (double) getRealBreakTime(lisBt);
                    d = d / 3600;
                    int d1 = (int) d.doubleValue();
                    Double d2 = UIUtils.getXiaoshu(d);
                    double i1 = UIUtils.get4out5in(d2 * 60);
                    int ii1 = UIUtils.get4out5inInt(i1);

                    changeEndStamp = startStamp + (changeH + d1) * 3600 + (changeMin + ii1) * 60;

                    String dateE2 = UIUtils.timeStampToString(changeEndStamp + "", "MMM dd, yyyy HH:mm");
                    String dateE = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");
                    if (myApplication.getIs12_24tf() == 0) {
                        String endHour = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");
                        new_e_end_value.setText(dateE + " at " + endHour);
                    } else {
                        String endHour = UIUtils.timeStampToStringAM(changeEndStamp + "",
                                "hh:mm a");
                        String sadwd = dateE + " at " + endHour;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            if (sadwd.length() > 1) {
                                SpannableString msp = new SpannableString(sadwd);
                                msp.setSpan(new AbsoluteSizeSpan(10, true), sadwd.length() - 2, sadwd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                new_e_end_value.setText(msp);
                            } else {
                                new_e_end_value.setText(sadwd);
                            }
                        } else {
                            new_e_end_value.setText(sadwd);
                        }
                    }

                    endStamp = changeEndStamp;
                    endTime = dateE2;
                    myApplication.setBtBigStamp(endStamp);

                    long dayStart2 = UIUtils.getDayStart(startStamp);
                    long dayEnd = UIUtils.getDayEndNoS(startStamp);

                    // && binds tighter than ||, so this reads as "both stamps lie within the
                    // start's day, or no end is set yet".
                    if (startStamp >= dayStart2 && startStamp <= dayEnd
                            && endStamp >= dayStart2 && endStamp <= dayEnd
                            || endStamp == 0) {
                        tvNormal.setVisibility(View.VISIBLE);
                        tvFailed.setVisibility(View.GONE);
                    } else {
                        temSwitch.setChecked(false);
                    }

                    mTextViewMin.setText((Integer.parseInt(s.toString()) == 1) ? "min" : "mins");
                }
            }
        });

        // Same hint-swap pattern as the rate editor. Blurring an empty hour field restores the
        // previous value in both dur_h and the editor.
        new_e_h_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    new_e_h_edt.setHint(new_e_h_edt.getText().toString());
                    new_e_h_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    dur_h.setVisibility(View.VISIBLE);
                    new_e_h_edt.setVisibility(View.GONE);

                    if (new_e_h_edt.getText().length() != 0) {
                        dur_h.setText(new_e_h_edt.getText().toString());
                    } else {
                        dur_h.setText(new_e_h_edt.getHint());
                        new_e_h_edt.setText(new_e_h_edt.getHint());
                    }

                    haveFocus = false;
                }
            }
        });

        new_e_min_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    new_e_min_edt.setHint(new_e_min_edt.getText().toString());
                    new_e_min_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    dur_min.setVisibility(View.VISIBLE);
                    new_e_min_edt.setVisibility(View.GONE);

                    if (new_e_min_edt.getText().length() != 0) {
                        dur_min.setText(new_e_min_edt.getText().toString());
                    } else {
                        dur_min.setText(new_e_min_edt.getHint());
                        new_e_min_edt.setText(new_e_min_edt.getHint());
                    }

                    haveFocus = false;
                }
            }
        });

    }

    /**
     * Last parsed duration edits and their raw texts. updateDuration seeds changeH and changeMin
     * from the computed duration, so editing only one of the two fields keeps the other.
     */
    private int changeH = 0;
    private int changeMin = 0;

    private String changeHstr = "0";
    private String changeMinstr = "0";

    /**
     * On only after a duration display is tapped. updateDuration sets it from its third argument
     * before writing the editors, so the programmatic setText calls there do not trigger an end
     * recomputation when it passes false.
     */
    private boolean needChange = false;

    /**
     * Non-zero when the end came from a duration edit. The end picker is then seeded from it, and
     * updateEndTime sets it back to 0.
     */
    private long changeEndStamp = 0;

    private Date changeEndDate;

    /**
     * With a non-empty name, shows the job and copies its rate and all job settings into the
     * fields later written by writeToLocal. An empty or null name resets the display to 0.00,
     * clears LocalJobid and zeroes those settings, which makes save finish without writing.
     */
    public void updateJobName(String jobName, String jobId, double rate, int type, int left, int right, int d_swtich1, double h1, double rate11, int d_switch2, double h2,
                              double rate22, int w_switch1, double wh1, double wrate11, int w_switch2, double wh2, double wrate22, int pps, List<Long> pe) {

        if (jobName != null && jobName.length() != 0) {
            new_e_name_value.setText(jobName);

            neRate_edit_text.setVisibility(View.VISIBLE);
            neRate_edit_text.setText(currencyStr + rate);
            neRate_edit.setText(String.valueOf(rate));
            neRate_edit.setVisibility(View.GONE);
            neRate_edit.clearFocus();

            ratess = rate;
            LocalJobid = jobId;
            this.type = type;
            this.left = left;
            this.right = right;
            this.d_switch1 = d_swtich1;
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

            if (newPe != null) {
                newPe.clear();
            } else {
                newPe = new ArrayList<>();
            }

            newPe.addAll(pe);

        } else {
            new_e_name_value.setText("");

            neRate_edit_text.setVisibility(View.VISIBLE);
            neRate_edit_text.setText(currencyStr + "0.00");
            neRate_edit.setText("0.00");
            neRate_edit.setVisibility(View.GONE);
            neRate_edit.clearFocus();

            ratess = 0.0;
            LocalJobid = "";

            this.type = 0;
            this.left = 0;
            this.right = 0;
            this.d_switch1 = 0;
            this.h1 = 0.0;
            this.rate11 = 0.0;
            this.d_switch2 = 0;
            this.h2 = 0.0;
            this.rate22 = 0.0;
            this.w_switch1 = 0;
            this.wh1 = 0.0;
            this.wrate11 = 0.0;
            this.w_switch2 = 0;
            this.wh2 = 0.0;
            this.wrate22 = 0.0;
        }

    }

    private String startTime;

    /**
     * date must match "MMM dd, yyyy" and time "HH:mm". When an end exists, spans longer than
     * 3599940 seconds are rejected with a toast and nothing changes. A negative span passes here;
     * save later reports time_error because endStamp is below startStamp.
     */
    public void updateStartTime(String date, String time) {
        Log.e("updateStartTime", "time= " + time);
        startTime = date + " " + time;

        long start = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");

        // start2 is the chosen start time. Breaks are pruned against it below.
        String toDayLa = date;
        String startTimeToDayLa = toDayLa + " " + time;

        long start2 = UIUtils.StringTotimeStamp(startTimeToDayLa, "MMM dd, yyyy HH:mm");

        if (endTime != null && endTime.length() > 0) {

            long end = UIUtils.StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");

            if ((end - start) > 3599940) {
                if (isRunning) {
                    TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.entry_long));
                }
            } else {
                String startTT = UIUtils.timeStampToString(start + "", "EEE MMM dd, yyyy");
                myApplication.setBtSmallStamp(start);

                startStamp = start;
                endStamp = end;
                myApplication.setBtBigStamp(endStamp);

                if (myApplication.getIs12_24tf() == 0) {
                    start_time_value.setText(startTT + " at " + time);
                } else {
                    String startha = UIUtils.timeStampToStringAM(start + "",
                            "hh:mm a");
                    String sstartd = startTT + " at " + startha;

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        if (sstartd.length() > 1) {
                            SpannableString msp = new SpannableString(sstartd);
                            msp.setSpan(new AbsoluteSizeSpan(10, true), sstartd.length() - 2, sstartd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start_time_value.setText(msp);
                        } else {
                            start_time_value.setText(sstartd);
                        }
                    } else {
                        start_time_value.setText(sstartd);
                    }
                }

                // The four iterators advance together and remove together, keeping the parallel
                // lists aligned. For example, moving the start to 10:00 drops a 09:30–09:45 break
                // but keeps a 12:00–12:30 one.
                Iterator<BreakItem> iterator = lisBt.iterator();
                Iterator<View> iterator1 = viewlis.iterator();
                Iterator<Map> iterator2 = lis.iterator();
                Iterator<View> iterator3 = textviewlis.iterator();

                while (iterator.hasNext() && iterator1.hasNext()) {

                    BreakItem next = (BreakItem) iterator.next();
                    View next1 = (View) iterator1.next();
                    Map next2 = (Map) iterator2.next();
                    View next3 = (View) iterator3.next();

                    if (next.btStartStamp < start2 || next.btEndStamp < start2) {

                        iterator.remove();
                        iterator1.remove();
                        iterator2.remove();
                        iterator3.remove();

                        btCount--;
                    }
                }

                // Rows are re-added in list order, and each inner layout's tag is renumbered from
                // 0 so its click handler indexes the right lisBt entry.
                breakTimeLayout.removeAllViews();

                Height = UIUtils.dp2Px(this, 55);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);

                for (int i = 0; i < viewlis.size(); i++) {
                    breakTimeLayout.addView(viewlis.get(i), layoutParams);

                    TextView x = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);

                    RelativeLayout textViewJobName = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);

                    textViewJobName.setTag(i);

                }

                // Called after pruning, since the duration subtracts the break total computed from
                // the pruned lisBt. Passing false stops the editor updates from moving the end.
                updateDuration(start, end, false);

                long dayStart2 = UIUtils.getDayStart(startStamp);
                long dayEnd = UIUtils.getDayEndNoS(startStamp);

                if (startStamp >= dayStart2 && startStamp <= dayEnd
                        && endStamp >= dayStart2 && endStamp <= dayEnd
                        || endStamp == 0) {
                    tvNormal.setVisibility(View.VISIBLE);
                    tvFailed.setVisibility(View.GONE);
                } else {
                    temSwitch.setChecked(false);
                }
            }
        } else {
            // With no end yet, only the start is shown and stored; breaks and duration stay as
            // they are.
            String startTT = UIUtils.timeStampToString(start + "", "EEE MMM dd, yyyy");
            myApplication.setBtSmallStamp(start);

            if (myApplication.getIs12_24tf() == 0) {
                start_time_value.setText(startTT + " at " + time);
            } else {
                String startha = UIUtils.timeStampToStringAM(start + "",
                        "hh:mm a");
                String sstartd = startTT + " at " + startha;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (sstartd.length() > 1) {
                        SpannableString msp = new SpannableString(sstartd);
                        msp.setSpan(new AbsoluteSizeSpan(10, true), sstartd.length() - 2, sstartd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start_time_value.setText(msp);
                    } else {
                        start_time_value.setText(sstartd);
                    }
                } else {
                    start_time_value.setText(sstartd);
                }
            }
            startStamp = start;

            long dayStart = UIUtils.getDayStart(start);
            long dayEnd = UIUtils.getDayEndNoS(startStamp);

            if (startStamp >= dayStart && startStamp <= dayEnd
                    && endStamp >= dayStart && endStamp <= dayEnd
                    || endStamp == 0) {
                tvNormal.setVisibility(View.VISIBLE);
                tvFailed.setVisibility(View.GONE);
            } else {
                temSwitch.setChecked(false);
            }
        }

    }

    private String endTime;

    /**
     * Requires startTime to be set already (initData does this). It rejects spans over 3599940
     * seconds. Otherwise it stores both stamps, prunes breaks that start or end after the new end,
     * redraws the rows and recomputes the duration. For example, a new 17:00 end drops a
     * 16:45–17:15 break.
     */
    public void updateEndTime(String date, String time) {

        endTime = date + " " + time;

        long start = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        long end = UIUtils.StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");

        if ((end - start) > 3599940) {
            if (isRunning) {
                TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.entry_long));
            }
        } else {
            // A picked end replaces any end derived from duration edits, so the end picker is then
            // seeded from its own fields instead.
            changeEndStamp = 0;
            String endTT = UIUtils.timeStampToString(end + "", "EEE MMM dd, yyyy");
            startStamp = start;
            endStamp = end;

            Log.e("b_start_end", "updateEndTime endStamp = " + UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy HH:mm"));

            myApplication.setBtSmallStamp(startStamp);
            myApplication.setBtBigStamp(endStamp);

            if (myApplication.getIs12_24tf() == 0) {
                new_e_end_value.setText(endTT + " at " + time);
            } else {

                String Time = UIUtils.timeStampToStringAM(end + "",
                        "hh:mm a");
                String sadwd = endTT + " at " + Time;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (sadwd.length() > 1) {
                        SpannableString msp = new SpannableString(sadwd);
                        msp.setSpan(new AbsoluteSizeSpan(10, true), sadwd.length() - 2, sadwd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new_e_end_value.setText(msp);
                    } else {
                        new_e_end_value.setText(sadwd);
                    }
                } else {
                    new_e_end_value.setText(sadwd);
                }
            }

            Iterator<BreakItem> iterator = lisBt.iterator();
            Iterator<View> iterator1 = viewlis.iterator();
            Iterator<Map> iterator2 = lis.iterator();
            Iterator<View> iterator3 = textviewlis.iterator();

            while (iterator.hasNext() && iterator1.hasNext()) {

                BreakItem next = (BreakItem) iterator.next();
                View next1 = (View) iterator1.next();
                Map next2 = (Map) iterator2.next();
                View next3 = (View) iterator3.next();

                if (next.btStartStamp > end || next.btEndStamp > end) {

                    iterator.remove();
                    iterator1.remove();
                    iterator2.remove();
                    iterator3.remove();

                    btCount--;
                }
            }

            breakTimeLayout.removeAllViews();

            Height = UIUtils.dp2Px(this, 55);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);

            for (int i = 0; i < viewlis.size(); i++) {

                breakTimeLayout.addView(viewlis.get(i), layoutParams);

                TextView x = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);

                RelativeLayout textViewJobName = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);

                textViewJobName.setTag(i);

            }

            long dayStart2 = UIUtils.getDayStart(startStamp);
            long dayEnd = UIUtils.getDayEndNoS(startStamp);

            if (startStamp < dayStart2 || startStamp > dayEnd
                    || endStamp < dayStart2 || endStamp > dayEnd
            ) {
                temSwitch.setChecked(false);
            } else {
                tvNormal.setVisibility(View.VISIBLE);
                tvFailed.setVisibility(View.GONE);
            }

            updateDuration(start, end, false);

        }

    }

    /**
     * Net seconds are the span minus merged breaks. The whole hours come from an int cast of the
     * hour value, and the minutes from the remaining part through the UIUtils helpers. For
     * example, 09:00–17:30 with 30 min of breaks gives 28800 s, dd 8.0, hour 8. The parameters
     * shadow the fields and are only read, never stored.
     */
    public void updateDuration(long startStamp, long endStamp, boolean theDur) {
        needChange = theDur;
        Double dd = (double) ((endStamp - startStamp) - getRealBreakTime(lisBt));
        dd = dd / 3600;
        int hour = (int) dd.doubleValue();
        Double da = UIUtils.getXiaoshu(dd);
        double ii = UIUtils.get4out5in(da * 60);
        int minutes = UIUtils.get4out5inInt(ii);

        edur_h = hour;
        edur_m = minutes;
        changeH = hour;
        changeMin = minutes;
        if (mPrefer.allInHrs == 0) {
            dur_h.setVisibility(View.VISIBLE);
            dur_min.setVisibility(View.VISIBLE);
            dur_h.setText(hour + "");
            dur_min.setText(minutes + "");
            new_e_h_edt.setText(hour + "");
            new_e_h_edt.setVisibility(View.GONE);
            new_e_h_edt.clearFocus();
            new_e_min_edt.setText(minutes + "");
            new_e_min_edt.setVisibility(View.GONE);
            new_e_min_edt.clearFocus();

            mTextViewHour.setText((hour == 1) ? "hr" : "hrs");
            mTextViewMin.setText((minutes == 1) ? "min" : "mins");
        } else {
            Log.e("ddede", "dd= " + dd);

            // In decimal-hours mode the rounded value is shown. The shared dur_hrs_ne keeps it
            // only when positive and 0 otherwise.
            double d2 = UIUtils.get4out5in(dd);
            if (d2 > 0) {
                myApplication.dur_hrs_ne = d2;
            } else {
                myApplication.dur_hrs_ne = 0;
            }

            hrs_text.setText(d2 + "");
            mTextViewHrs.setText((d2 == 1) ? " hr" : " hrs");


        }

    }

    /**
     * Sets the end from a decimal hour count. hrs * 60 is turned into whole minutes by
     * get4out5inInt, and the merged break seconds are added. For example, 450 minutes with 1800 s
     * of breaks from a 09:00 start ends at 17:00. endTime and changeEndStamp are updated too, so
     * later start changes and the end picker use this end.
     */
    public void updateDurationHrs(double hrs) {
        Log.e("updateDurationHrs", "hrs= " + hrs);
        hrs_text.setText(hrs + "");

        long realBreakTime = getRealBreakTime(lisBt);

        long d2 = UIUtils.get4out5inInt(hrs * 60);
        endStamp = changeEndStamp = (startStamp + d2 * 60) + realBreakTime;

        String endTT = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");
        endTime = UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy HH:mm");

        myApplication.setBtBigStamp(endStamp);

        if (myApplication.getIs12_24tf() == 0) {
            String checkTime = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");
            new_e_end_value.setText(endTT + " at " + checkTime);
        } else {

            String Time = UIUtils.timeStampToStringAM(changeEndStamp + "",
                    "hh:mm a");
            String sadwd = endTT + " at " + Time;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (sadwd.length() > 1) {
                    SpannableString msp = new SpannableString(sadwd);
                    msp.setSpan(new AbsoluteSizeSpan(10, true), sadwd.length() - 2, sadwd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new_e_end_value.setText(msp);
                } else {
                    new_e_end_value.setText(sadwd);
                }
            } else {
                new_e_end_value.setText(sadwd);
            }
        }

        long dayStart2 = UIUtils.getDayStart(startStamp);
        long dayEnd = UIUtils.getDayEndNoS(startStamp);

        if (startStamp >= dayStart2 && startStamp <= dayEnd
                && endStamp >= dayStart2 && endStamp <= dayEnd
                || endStamp == 0) {
            tvNormal.setVisibility(View.VISIBLE);
            tvFailed.setVisibility(View.GONE);
        } else {
            temSwitch.setChecked(false);
        }
    }

    private HrsDialogFragment hrsDialogFragment;

    /**
     * Creates the dialog and fragment manager on first use and reuses them afterwards. The isAdded
     * check avoids showing the same fragment instance twice.
     */
    private void initHrsDialog() {
        if (mMFragmentManager == null && hrsDialogFragment == null) {
            hrsDialogFragment = new HrsDialogFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager == null && hrsDialogFragment != null) {
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager != null && hrsDialogFragment == null) {
            hrsDialogFragment = new HrsDialogFragment();
        }

        if (!hrsDialogFragment.isAdded()) {
            hrsDialogFragment.show(mMFragmentManager, "hrsDialogFragment");
        }
    }

    /**
     * Entry point for a chosen break; its meaning depends on myApplication.getChangeBt(), which
     * decides between adding a new row and editing an existing one.
     */
    public void addBreakTime(long start, long end, int dh, int dp, String start2, String end2, double ddhrs) {

        addBreakTimeItem(start, end, dh, dp, start2, end2, ddhrs);
    }

    /**
     * When changeBt is false, a new row is inflated and appended to all four lists. When it is
     * true, the row at getBtPosition is updated in place and changeBt is reset. Both paths
     * recompute edur_h and edur_m from the merged break total and refresh the duration display.
     */
    private void addBreakTimeItem(long start, long end, int dh, int dp, String start2, String end2, double ddhrs) {
        int layId = R.layout.break_time_item;
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Height);
        // The dark row layout is used for forced dark (2), or for follow-system (0) while the
        // system is in night mode.
        if (myApplication.getChangeBt() == false) {

            if (myApplication.light_dark == 2) {
                layId = R.layout.break_time_item_dark;
            } else if (myApplication.light_dark == 0
                    && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                layId = R.layout.break_time_item_dark;
            }

            final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).
                    inflate(layId, null);

            final RelativeLayout textViewJobName = (RelativeLayout) inflate.findViewById(R.id.rl_break_time_item);
            final TextView break_time_value = (TextView) inflate.findViewById(R.id.break_time_value);
            if (mPrefer.allInHrs == 0) {
                break_time_value.setText(dh + ((dh == 1) ? "hr " : "hrs ")
                        + dp + ((dp == 1) ? "min" : "mins"));
            } else {
                String fh = ddhrs + ((ddhrs == 1) ? " hr" : " hrs");
                break_time_value.setText(fh);
            }
            TextView disTime = (TextView) inflate.findViewById(R.id.start_end_b);

            String timeString = "(" + start2 + "-" + end2 + ")";

            // When UIUtils.isSameData is true, the start shows only its time; otherwise it also
            // shows the date. The end always carries its date.
            boolean sameData = UIUtils.isSameData(start, end);

            if (myApplication.getIs12_24tf() == 0) {
                String time2 = "(" + (sameData ? UIUtils.timeStampToString(start + "", "HH:mm")
                        : UIUtils.timeStampToString(start + "", "HH:mm, MMM dd")) + " - " + UIUtils.timeStampToString(end + "", "HH:mm, MMM dd") + ")";

                disTime.setText(time2);
            } else {

                String time2 = "(" + (sameData ? UIUtils.timeStampToStringAM(start + "",
                        "hh:mm a")
                        : UIUtils.timeStampToStringAM(start + "",
                        "hh:mm a, MMM dd")) + " - " + UIUtils.timeStampToStringAM(end + "",
                        "hh:mm a, MMM dd") + ")";

                disTime.setText(time2);
            }

            ImageView imageView = (ImageView) inflate.findViewById(R.id.break_time_delete);

            // map and bt hold the same values, so lis and lisBt stay parallel to the row views.
            final Map map = new HashMap();
            map.put("durH", dh);
            map.put("durM", dp);
            map.put("btStartStamp", start);
            map.put("btEndStamp", end);

            final BreakItem bt = new BreakItem();
            bt.btStartStamp = start;
            bt.btEndStamp = end;
            bt.durH = dh;
            bt.durM = dp;
            btCount++;

            lis.add(map);

            lisBt.add(bt);

            viewlis.add(inflate);

            textviewlis.add(textViewJobName);

            inflate.setTag(btCount - 1);
            textViewJobName.setTag(btCount - 1);

            // Removes this row's own entries from all four lists, renumbers the remaining tags
            // from 0 to match list positions, then recomputes the duration from the remaining
            // breaks.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    btCount--;

                    breakTimeLayout.removeView(inflate);
                    viewlis.remove(inflate);

                    textviewlis.remove(textViewJobName);

                    lis.remove(map);

                    lisBt.remove(bt);

                    for (int i = 0; i < lis.size(); i++) {
                        viewlis.get(i).setTag(i);
                        textviewlis.get(i).setTag(i);
                    }

                    bt_dur = getRealBreakTime(lisBt);

                    changeHM(startStamp, endStamp, bt_dur);

                    if (mPrefer.allInHrs == 0) {
                        dur_h.setText(edur_h + "");
                        dur_min.setText(edur_m + "");

                        new_e_h_edt.setText(edur_h + "");
                        new_e_h_edt.setVisibility(View.GONE);
                        new_e_h_edt.clearFocus();
                        new_e_min_edt.setText(edur_m + "");
                        new_e_min_edt.setVisibility(View.GONE);
                        new_e_min_edt.clearFocus();

                        mTextViewHour.setText((edur_h == 1) ? "hr" : "hrs");
                        mTextViewMin.setText((edur_m == 1) ? "min" : "mins");
                    } else {
                        Double dd = (double) ((endStamp - startStamp) - bt_dur);
                        dd = dd / 3600;
                        double d2 = UIUtils.get4out5in(dd);
                        Log.e("hjkol", "dd= " + d2);
                        Log.e("hjkol", "hh= " + dd);

                        hrs_text.setText(d2 + "");
                        mTextViewHrs.setText((d2 == 1) ? " hr" : " hrs");
                        myApplication.dur_hrs_ne = d2;
                    }
                }
            });

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The tag is read at click time, so after renumbering it still points at the row's
            // current index. Editing requires an end to be shown and BtBigStamp at or after
            // BtSmallStamp. Setting changeBt and btPosition makes the next addBreakTime call
            // update this row instead of adding one.
            textViewJobName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int tag = (int) v.getTag();

                    if (new_e_end_value.getText().length() != 0) {

                        if (myApplication.getBtBigStamp() >= myApplication.getBtSmallStamp()) {

                            Log.e("b_start_end", "newEntry startStamp = " + UIUtils.timeStampToString(startStamp + "", "MMM dd, yyyy HH:mm"));
                            Log.e("b_start_end", "newEntry endStamp = " + UIUtils.timeStampToString(myApplication.getBtBigStamp() + "", "MMM dd, yyyy HH:mm"));

                            myApplication.setChangeBt(true);
                            myApplication.setBtPosition(tag);
                            myApplication.setBtStartDefaultStamp(lisBt.get(tag).btStartStamp);
                            myApplication.setBtEndDefaultStamp(lisBt.get(tag).btEndStamp);

                            neRate_edit.clearFocus();
                            new_e_h_edt.clearFocus();
                            new_e_min_edt.clearFocus();
                            ne_note_edit.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                            initBreakDialog();
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.time_error));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.end_time_error));
                        }
                    }
                }
            });

            // The row is added before the total is recomputed; the total itself comes from lisBt,
            // which already holds the new break.
            breakTimeLayout.addView(inflate, layoutParams);
            bt_dur = getRealBreakTime(lisBt);

            changeHM(startStamp, endStamp, bt_dur);

            if (mPrefer.allInHrs == 0) {
                dur_h.setText(edur_h + "");
                dur_min.setText(edur_m + "");

                new_e_h_edt.setText(edur_h + "");
                new_e_h_edt.setVisibility(View.GONE);
                new_e_h_edt.clearFocus();
                new_e_min_edt.setText(edur_m + "");
                new_e_min_edt.setVisibility(View.GONE);
                new_e_min_edt.clearFocus();

                mTextViewHour.setText((edur_h == 1) ? "hr" : "hrs");
                mTextViewMin.setText((edur_m == 1) ? "min" : "mins");

            } else {
                Double dd = (double) ((endStamp - startStamp) - bt_dur);
                dd = dd / 3600;
                double d2 = UIUtils.get4out5in(dd);
                Log.e("hjkol", "dd2= " + d2);
                Log.e("hjkol", "hh2= " + dd);

                hrs_text.setText(d2 + "");
                mTextViewHrs.setText((d2 == 1) ? " hr" : " hrs");
                myApplication.dur_hrs_ne = d2;
            }
        } else {
            // Edit mode. changeBt is cleared first so that the next addBreakTime call adds a row
            // again.
            Log.e("vvtag", "vvtag = " + myApplication.getBtPosition());
            myApplication.setChangeBt(false);

            if (lisBt != null && lisBt.size() > myApplication.getBtPosition()) {
                lisBt.get(myApplication.getBtPosition()).durH = dh;
                lisBt.get(myApplication.getBtPosition()).durM = dp;
                lisBt.get(myApplication.getBtPosition()).btStartStamp = start;
                lisBt.get(myApplication.getBtPosition()).btEndStamp = end;
            }

            for (int i = 0; i < lisBt.size(); i++) {
                Log.e("getRealBreakTime", "lisBt = " + UIUtils.timeStampToString(lisBt.get(i).btStartStamp + "", "MMM dd, yyyy HH:mm"));
            }

            final TextView break_time_value = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.break_time_value);
            TextView disTime = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.start_end_b);
            // Unlike a new row, an edited row shows the start2 and end2 strings as given. For a
            // string shaped like (09:00 AM-05:00 PM), the spans shrink indexes 6–9 (" AM") and the
            // last-but-one pair ("PM").
            String timeString = "(" + start2 + "-" + end2 + ")";

            if (myApplication.getIs12_24tf() == 0) {
                disTime.setText(timeString);
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (timeString.length() > 9) {
                        SpannableString msp = new SpannableString(timeString);
                        msp.setSpan(new AbsoluteSizeSpan(10, true), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(new AbsoluteSizeSpan(10, true), timeString.length() - 3, timeString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        disTime.setText(msp);
                    } else {
                        disTime.setText(timeString);
                    }
                } else {
                    disTime.setText(timeString);
                }
            }

            if (mPrefer.allInHrs == 0) {
                break_time_value.setText(dh + ((dh == 1) ? "hr " : "hrs ")
                        + dp + ((dp == 1) ? "min" : "mins"));
            } else {
                String fh = ddhrs + ((ddhrs == 1) ? " hr" : " hrs");
                break_time_value.setText(fh);
            }

            // Views are re-added in list order with the shared row LayoutParams.
            breakTimeLayout.removeAllViews();

            for (int i = 0; i < viewlis.size(); i++) {

                breakTimeLayout.addView(viewlis.get(i), layoutParams);
            }

            bt_dur = getRealBreakTime(lisBt);

            changeHM(startStamp, endStamp, bt_dur);

            if (mPrefer.allInHrs == 0) {
                dur_h.setText(edur_h + "");
                dur_min.setText(edur_m + "");

                new_e_h_edt.setText(edur_h + "");
                new_e_h_edt.setVisibility(View.GONE);
                new_e_h_edt.clearFocus();
                new_e_min_edt.setText(edur_m + "");
                new_e_min_edt.setVisibility(View.GONE);
                new_e_min_edt.clearFocus();

                mTextViewHour.setText((edur_h == 1) ? "hr" : "hrs");
                mTextViewMin.setText((edur_m == 1) ? "min" : "mins");
            } else {
                Double dd = (double) ((endStamp - startStamp) - bt_dur);
                dd = dd / 3600;
                double d2 = UIUtils.get4out5in(dd);
                Log.e("hjkol", "dd3= " + d2);
                Log.e("hjkol", "hh3= " + dd);

                hrs_text.setText(d2 + "");
                mTextViewHrs.setText((d2 == 1) ? " hr" : " hrs");
                myApplication.dur_hrs_ne = d2;
            }
        }

    }

    /**
     * A new fragment replaces the field each time, so onDestroy dismisses only the latest one.
     */
    private void initBreakDialog() {
        breakTimeDialogFragment = new BreakTimeDialogFragment();
        mMFragmentManager = getSupportFragmentManager();
        if (!breakTimeDialogFragment.isAdded()) {
            breakTimeDialogFragment.show(mMFragmentManager, "BreakTimeDialogFragment");
        }
    }

    /**
     * Flags MainActivity-side data as changed, remembers this job as the most recent one, and
     * returns the new entry id under "newEntryLocalId" with result code New_Entry_Result.
     */
    private void saveLocalEntrySucess(String uuid) {
        myApplication.setNeedUpdate(true);
        Log.e("needUpdate", "needff10");

        editor.putString("recentJobId", LocalJobid);
        editor.commit();

        Intent intent = new Intent();
        intent.putExtra("newEntryLocalId", uuid);
        setResult(New_Entry_Result, intent);
        finish();
    }

    /**
     * While the notes editor has text to scroll, the parent is told not to intercept the touch so
     * the editor scrolls its own content. The request is released on ACTION_UP. Returning false
     * lets the EditText still handle the event normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ne_note_edit:
                if (canVerticalScroll(ne_note_edit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Returns whether the text can scroll in at least one direction. For example, content 600 px
     * high in a 400 px area gives a difference of 200; at scrollY 0, 0 < 199 is true. When the
     * content is shorter, the difference is negative and the method returns false at scrollY 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Inserts the entry with needSync 1, deleted 0 and a fresh fireid, then calls saveAsTem on the
     * same open db before closing it. The break JSON is built first, because saveAsTem rewrites
     * the BreakItem objects it shares with lisBt into day offsets. Line breaks are removed from
     * the note, for example "a\nb" becomes "ab".
     */
    private void writeToLocal() {

        String breakT = GsonUtils.getInstance().toJson(lisBt);

        String neweList = GsonUtils.getInstance().toJson(newPe);

        manager = DBManager.getIntance(this);
        db = manager.openDb();

        String fireId = UUID.randomUUID().toString();

        String note21 = note.replaceAll("\r\n|\r|\n", "");

        ContentValues values1 = new ContentValues();
        values1.put("localEntryId", uuid);
        values1.put("localJobId", LocalJobid);
        values1.put("startStamp", startStamp);
        values1.put("endStamp", endStamp);
        values1.put("notes", note21);
        values1.put("switchs", mSwitchValue);
        values1.put("breakTime", breakT);
        values1.put("rate", ratess);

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
        values1.put("pe", neweList);

        values1.put("editTime", currentTime);
        values1.put("createTime", currentTime);
        values1.put("deleted", 0);
        values1.put("needSync", 1);
        values1.put("fireid", fireId);

        db.insert("entrys", null, values1);

        saveAsTem();

        // Static flag on MainActivity set after the insert.
        MainActivity.addNewEntry = true;

        manager.CloseDb(db);

        saveLocalEntrySucess(uuid);

    }

    /**
     * Returns the length of the union of all break intervals. The breaks are copied into BtTime
     * objects before sorting, so lisBt keeps its order and stays aligned with the row views. For
     * example, 09:00–10:00, 09:30–10:30 and 11:00–11:15 give 3600 + 1800 + 900 = 6300 s. A break
     * nested inside another adds nothing, and an empty list gives 0.
     */
    private long getRealBreakTime(List<BreakItem> listItem) {

        if (listItem.size() == 0) {
            return 0;
        } else {

            long dur;

            List<BtTime> lisBtTime = new ArrayList<>();

            for (int y = 0; y < listItem.size(); y++) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp = listItem.get(y).btStartStamp;
                btTime.btEndStamp = listItem.get(y).btEndStamp;

                lisBtTime.add(btTime);
            }

            Collections.sort(lisBtTime, mComparator);

            long startAfter = lisBtTime.get(0).btStartStamp;
            long endAfter = lisBtTime.get(0).btEndStamp;

            dur = endAfter - startAfter;

            // merge overlapping breaks so shared time is counted once
            for (int i = 0; i < lisBtTime.size() - 1; i++) {
                long endBefore = endAfter;

                // An overlapping break only adds the part past the current merged end. A disjoint
                // break starts a new merged run and adds its full length.
                if (lisBtTime.get(i + 1).btStartStamp <= endBefore) {
                    if (lisBtTime.get(i + 1).btEndStamp > endBefore) {
                        endAfter = lisBtTime.get(i + 1).btEndStamp;
                    } else {
                        endAfter = endBefore;
                    }
                } else if (lisBtTime.get(i + 1).btStartStamp > endBefore) {
                    endAfter = lisBtTime.get(i + 1).btEndStamp;
                    startAfter = lisBtTime.get(i + 1).btStartStamp;

                    dur = dur + (endAfter - startAfter);
                    continue;
                } else {
                    continue;
                }

                dur = dur + (endAfter - endBefore);
            }

            return dur;
        }

    }

    /**
     * The same hour/minute split as updateDuration, without touching the UI. For example, 30600
     * net seconds give 8.5 hours and edur_h 8, with edur_m coming from the 0.5 remainder through
     * the UIUtils helpers. The parameters shadow the fields.
     */
    private void changeHM(long startStamp, long endStamp, long bt_dur) {
        Log.e("getRealBreakTime", "changeHM breakTime = " + bt_dur);
        long dur = (endStamp - startStamp) - bt_dur;

        Log.e("getRealBreakTime", "changeHM dur = " + dur);
        Double dd = ((double) (dur)) / ((double) 3600);
        Double da = UIUtils.getXiaoshu(dd);
        double i1 = UIUtils.get4out5in(da * 60);
        int ii1 = UIUtils.get4out5inInt(i1);

        edur_h = (int) dd.doubleValue();
        edur_m = ii1;
    }

    /**
     * True only when every break lies, at both ends, within [BtSmallStamp, BtBigStamp]. An empty
     * list gives 0 == 0, so no breaks always passes.
     */
    private void checkBreakTimeRange() {
        int inRangeCount = 0;
        for (int i = 0; i < lisBt.size(); i++) {
            if (lisBt.get(i).btStartStamp >= myApplication.getBtSmallStamp()
                    && lisBt.get(i).btStartStamp <= myApplication.getBtBigStamp()
                    && lisBt.get(i).btEndStamp >= myApplication.getBtSmallStamp()
                    && lisBt.get(i).btEndStamp <= myApplication.getBtBigStamp()) {
                inRangeCount++;
            }
        }

        if (inRangeCount == lisBt.size()) {
            isDuringRange = true;
        } else {
            isDuringRange = false;
        }
    }

    /**
     * Guarded cases follow one pattern: cancel any pending unlock, act only when unlocked and then
     * lock, and schedule the unlock 500 ms later. Repeated taps therefore keep the lock until 500
     * ms after the last tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel_b:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    neRate_edit.clearFocus();
                    new_e_h_edt.clearFocus();
                    new_e_min_edt.clearFocus();
                    ne_note_edit.clearFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    super.onBackPressed();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Checks run in order: a job name is shown, an end is set, the end is not before the
            // start, and all breaks lie within the range. Each failure shows its own toast while
            // the activity is running and leaves the form as it is.
            case R.id.save_b:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    neRate_edit.clearFocus();
                    new_e_h_edt.clearFocus();
                    new_e_min_edt.clearFocus();
                    ne_note_edit.clearFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    if (new_e_name_value.getText().length() != 0) {

                        if (endStamp == 0) {
                            if (isRunning) {
                                TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.end_time_error));
                            }
                        } else if (endStamp >= startStamp) {
                            checkBreakTimeRange();
                            if (isDuringRange == true) {
                                if (ne_note_edit.getText().length() != 0) {
                                    note = ne_note_edit.getText().toString();
                                } else {
                                    note = "";
                                }

                                // The typed rate is rounded with get4out5in. An empty field keeps
                                // the rate already held in ratess.
                                if (neRate_edit.getText().length() != 0) {
                                    ratess = UIUtils.get4out5in(Double.valueOf(neRate_edit.getText().toString()));
                                }

                                bt_dur = getRealBreakTime(lisBt);

                                changeHM(startStamp, endStamp, bt_dur);

                                // A fresh uuid and the current time are taken here; writeToLocal
                                // and saveAsTem both read them from the fields.
                                uuid = UUID.randomUUID().toString();
                                currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                                if (LocalJobid == null || LocalJobid.length() == 0) {
                                    myApplication.setNeedUpdate(true);
                                    finish();
                                } else {
                                    writeToLocal();
                                }
                            } else {
                                if (isRunning) {
                                    TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.break_duration_error));

                                }
                            }
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.time_error));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.entry_jobname_tips));
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // The MyApplication flags record that the shared dialogs were opened from this screen.
            // etlocalid is set to the current job id.
            case R.id.entry_job_name:

                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    ne_note_edit.clearFocus();
                    neRate_edit.clearFocus();

                    new_e_h_edt.clearFocus();
                    new_e_min_edt.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    myApplication.setNewEntryActivity(true);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryTemActivity(false);

                    initCjobDialog();

                    editor.putString("etlocalid", LocalJobid);
                    editor.commit();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // needChange is turned on so edits in the hour editor move the end. Then the display
            // is swapped for the editor and the keyboard is forced open.
            case R.id.new_dur_h_text:

                needChange = true;
                dur_h.setVisibility(View.GONE);
                new_e_h_edt.setVisibility(View.VISIBLE);
                new_e_h_edt.setFocusable(true);
                new_e_h_edt.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(new_e_h_edt,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.new_dur_min_text:
                needChange = true;
                dur_min.setVisibility(View.GONE);
                new_e_min_edt.setVisibility(View.VISIBLE);
                new_e_min_edt.setFocusable(true);
                new_e_min_edt.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(new_e_min_edt,
                        InputMethodManager.SHOW_FORCED);
                break;
            // Tapping the minute unit label opens the minute editor, the same as tapping the
            // minute value.
            case R.id.new_e_min:
                needChange = true;
                dur_min.setVisibility(View.GONE);
                new_e_min_edt.setVisibility(View.VISIBLE);
                new_e_min_edt.setFocusable(true);
                new_e_min_edt.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(new_e_min_edt,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.new_e_rate_vlaue_text:
                neRate_edit_text.setVisibility(View.GONE);
                neRate_edit.setVisibility(View.VISIBLE);
                neRate_edit.setFocusable(true);
                neRate_edit.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(neRate_edit,
                        InputMethodManager.SHOW_FORCED);
                break;

            // Opens the notes editor only while the note is empty; isShowNote keeps it visible
            // across onResume.
            case R.id.new_entry_et_notes:
                neRate_edit.clearFocus();
                new_e_h_edt.clearFocus();
                new_e_min_edt.clearFocus();

                if (ne_note_edit.getText().length() == 0) {
                    isShowNote = true;
                    ne_note_edit_layout.setVisibility(View.VISIBLE);
                    ne_note_edit.setFocusable(true);
                    ne_note_edit.requestFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                break;

            case R.id.entry_start_time:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    neRate_edit.clearFocus();
                    new_e_h_edt.clearFocus();
                    new_e_min_edt.clearFocus();
                    ne_note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    myApplication.setNewEntryActivity(true);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryTemActivity(false);

                    initTimePickerDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // The end picker is seeded from start + 60 s when year2 is 0 (reset in onDestroy), so
            // a 09:00 start offers 09:01. An end derived from duration edits overrides that seed.
            // The month is stored minus one, the zero-based form Calendar uses.
            case R.id.entry_end_time:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    neRate_edit.clearFocus();

                    new_e_h_edt.clearFocus();
                    new_e_min_edt.clearFocus();
                    ne_note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    myApplication.setNewEntryActivity(true);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryTemActivity(false);

                    if (myApplication.getTimeP_year2() == 0) {
                        Date d = UIUtils.timeStampToDate(startStamp + 60);
                        myApplication.setTimeP_year2(Integer.valueOf(formatY.format(d)));
                        myApplication.setTimeP_month2(Integer.valueOf(formatM.format(d)) - 1);
                        myApplication.setTimeP_day2(Integer.valueOf(formatD.format(d)));
                        myApplication.setTimeP_date2(formatYMD.format(d));
                        myApplication.setTimeP_h2(Integer.valueOf(formatH.format(d)));
                        myApplication.setTimeP_min2(Integer.valueOf(formatMin.format(d)));
                        myApplication.setTimeP_time2(formatHM.format(d));
                    }

                    if (changeEndStamp != 0) {
                        changeEndDate = UIUtils.timeStampToDate(changeEndStamp);

                        myApplication.setTimeP_year2(Integer.valueOf(formatY.format(changeEndDate)));
                        myApplication.setTimeP_month2(Integer.valueOf(formatM.format(changeEndDate)) - 1);
                        myApplication.setTimeP_day2(Integer.valueOf(formatD.format(changeEndDate)));
                        myApplication.setTimeP_date2(formatYMD.format(changeEndDate));
                        myApplication.setTimeP_h2(Integer.valueOf(formatH.format(changeEndDate)));
                        myApplication.setTimeP_min2(Integer.valueOf(formatMin.format(changeEndDate)));
                        myApplication.setTimeP_time2(formatHM.format(changeEndDate));
                    }

                    initTimeEndPickerDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // A break can be added only after an end is shown and is not before the start. The new
            // break's default start is the latest existing break end, or the entry start when
            // there are no breaks. For example, breaks ending at 10:00 and 12:30 give 12:30.
            case R.id.add_break_time:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;

                    neRate_edit.clearFocus();
                    new_e_h_edt.clearFocus();
                    new_e_min_edt.clearFocus();
                    ne_note_edit.clearFocus();
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    myApplication.setChangeBt(false);

                    if (new_e_end_value.getText().length() != 0) {
                        if (endStamp >= startStamp) {
                            neRate_edit.clearFocus();
                            new_e_h_edt.clearFocus();
                            new_e_min_edt.clearFocus();
                            ne_note_edit.clearFocus();

                            if (lisBt.size() != 0) {
                                bigBtTime = lisBt.get(0).btEndStamp;
                                for (int i = 1; i < lisBt.size(); i++) {
                                    if (bigBtTime < lisBt.get(i).btEndStamp) {
                                        bigBtTime = lisBt.get(i).btEndStamp;
                                    }
                                }
                                myApplication.setBtStartDefaultStamp(bigBtTime);
                            } else {
                                myApplication.setBtStartDefaultStamp(myApplication.getBtSmallStamp());
                            }

                            initBreakDialog();
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.time_error));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(NewEntryActivity.this, getResources().getString(R.string.ne_end_first));
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Tapping these containers only commits open edits by clearing focus and hides the
            // keyboard.
            case R.id.add_break_time_layout:
                neRate_edit.clearFocus();
                new_e_h_edt.clearFocus();
                new_e_min_edt.clearFocus();
                ne_note_edit.clearFocus();
                InputMethodManager im_b = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im_b.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.overtime_free:
                neRate_edit.clearFocus();
                new_e_h_edt.clearFocus();
                new_e_min_edt.clearFocus();
                ne_note_edit.clearFocus();
                InputMethodManager im_r = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im_r.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.layout_all_ne:
                neRate_edit.clearFocus();
                new_e_h_edt.clearFocus();
                new_e_min_edt.clearFocus();
                ne_note_edit.clearFocus();
                InputMethodManager im_a = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im_a.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;

            case R.id.neotfree_help:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    startActivity(new Intent(NewEntryActivity.this, OtFreeActivity.class));
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            // Opens the decimal-hours dialog, whose result is applied through updateDurationHrs.
            case R.id.entry_duration_time01:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    initHrsDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
        }
    }

    /**
     * Filled on save just before writeToLocal, which, like saveAsTem, strips line breaks from it.
     */
    private String note;

    /**
     * Runs only when needTem is 1. It stores start and end as seconds past UIUtils.getDayStart of
     * their own stamps, so if getDayStart gives that day's midnight, 09:00 becomes 32400 and 17:30
     * becomes 63000. It writes into db, which writeToLocal opened and closes only after this
     * returns. The template gets its own id and fire id, with createTime and lastUsedTime set to
     * the save time.
     */
    private void saveAsTem() {

        if (needTem == 1) {
            long sS = UIUtils.getDayStart(startStamp);
            long eS = UIUtils.getDayStart(endStamp);

            long sTimeTem2 = startStamp - sS;
            long eTimeTem2 = endStamp - eS;

            List<BreakItem> breakItems = new ArrayList<>();
            breakItems.addAll(lisBt);

            // templates keep break times as offsets from the start of their day
            for (int n = 0; n < breakItems.size(); n++) {
                long sSt = UIUtils.getDayStart(breakItems.get(n).btStartStamp);
                long eSt = UIUtils.getDayStart(breakItems.get(n).btEndStamp);

                long sTime = breakItems.get(n).btStartStamp - sSt;
                long eTime = breakItems.get(n).btEndStamp - eSt;

                breakItems.get(n).btStartStamp = sTime;
                breakItems.get(n).btEndStamp = eTime;
            }

            String breakT = GsonUtils.getInstance().toJson(breakItems);

            String uuid = UUID.randomUUID().toString();
            String fireId = UUID.randomUUID().toString();

            String note21 = note.replaceAll("\r\n|\r|\n", "");

            ContentValues values1 = new ContentValues();
            values1.put("templateId", uuid);
            values1.put("jobId", LocalJobid);
            values1.put("createTime", currentTime);
            values1.put("rate", ratess);

            values1.put("startStamp", sTimeTem2);
            values1.put("endStamp", eTimeTem2);

            values1.put("isTop", 0);
            values1.put("lastUsedTime", currentTime);

            values1.put("notes", note21);
            values1.put("switchs", mSwitchValue);
            values1.put("breakTime", breakT);
            values1.put("templateFireId", fireId);
            values1.put("editTime", currentTime);
            values1.put("deleted", 0);
            values1.put("needSync", 1);

            db.insert("template", null, values1);
        }

    }

}
