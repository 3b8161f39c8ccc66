/*
 * Collects the parts of a work template (job, start and end time of day, break periods, hourly
 * rate, an overtime switch and a note) and inserts them as one row in the local "template" table.
 * Start, end and break times are held as seconds counted from the current day's start, and 86400
 * is added to the end when the template crosses midnight. The public update methods and
 * addBreakTime apply newly chosen values and keep start, end, breaks and the shown duration (end
 * minus start minus merged breaks) in step. Picker state is shared through myApplication fields
 * such as ntem_btSmallStamp, ntem_btBigStamp, the cross-day flags and the change-break position,
 * which onDestroy resets. Breaks are kept in parallel lists whose entries are added together and
 * indexed by each row's view tag.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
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
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.fragment.HrsDialogFragmentNT;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.MoneyTextWatcher;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;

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

/**
 * The activity itself serves as both click and touch listener: onClick dispatches on view id for
 * every bound control, and onTouch is attached only to the note field.
 */
public class NewTemplateActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    @BindView(R.id.template_job_name)
    RelativeLayout job_name_layout;
    @BindView(R.id.template_start_time)
    RelativeLayout start_time_layout;
    @BindView(R.id.template_end_time)
    RelativeLayout end_time_layout;
    @BindView(R.id.entry_duration_time03)
    RelativeLayout hrs_layout;
    @BindView(R.id.hrs_text_nt)
    TextView hrs_text;
    @BindView(R.id.tem_add_breakTime_text)
    TextView add_bt_text;
    @BindView(R.id.tem_duration_time)
    RelativeLayout h_m_layout;
    @BindView(R.id.tem_add_breakTime_layout)
    RelativeLayout add_break_btn;
    @BindView(R.id.newtem_hr)
    TextView mTextViewHour;
    @BindView(R.id.newtem_min)
    TextView mTextViewMin;
    @BindView(R.id.gi4)
    TextView mTextViewHrs;
    @BindView(R.id.newTem_dur_h_text)
    TextView dur_h_text;
    @BindView(R.id.newTem_dur_min_text)
    TextView dur_min_text;
    @BindView(R.id.newtem_h_edt)
    EditText dur_h_edt;
    @BindView(R.id.newtem_min_edt)
    EditText dur_min_edt;
    @BindView(R.id.new_tem_et_notes)
    RelativeLayout new_tem_et_notes;
    @BindView(R.id.tem_save_b)
    RelativeLayout save_btn;
    @BindView(R.id.tem_cancel_b)
    RelativeLayout cancel_btn;
    @BindView(R.id.newtem_switch)
    Switch ovSwitch;
    @BindView(R.id.newtem_rate_vlaue)
    EditText rate_edit;
    @BindView(R.id.newtem_rate_vlaue_text)
    TextView rate_text;
    @BindView(R.id.new_tem_name_value)
    TextView jobNameValue;
    @BindView(R.id.tem_startTime_value)
    TextView startTimeValue;
    @BindView(R.id.newtem_end_value)
    TextView endTimeValue;
    @BindView(R.id.tem_note_edit)
    EditText note_edit;
    @BindView(R.id.tem_notes)
    RelativeLayout note_layout;
    @BindView(R.id.tem_breakTime_layout)
    LinearLayout breakTime_layout;
    @BindView(R.id.template_layout_all)
    LinearLayout template_layout_all;
    @BindView(R.id.tem_note_edit_layout)
    RelativeLayout note_edit_layout;
    @BindView(R.id.tem_overtime_free)
    RelativeLayout tem_overtime_free;
    @BindView(R.id.tem_change_line)
    View tem_change_line;
    /**
     * Click lock shared by the guarded onClick cases. The first tap sets it, and the handler
     * clears it 500 ms after the latest guarded tap, so a double tap opens a dialog or saves only
     * once.
     */
    private boolean duodianC = false;
    private boolean isRunning = false;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Hourly rate written to the template row. updateJobName sets it from the chosen job, and on
     * save the rounded rate field text replaces it when that text is not empty.
     */
    private Double ratess = 0.0;
    /**
     * Id of the chosen job. When it is empty, saving finishes without writing a row.
     */
    private String LocalJobid = "";
    /**
     * edur_h and edur_m receive the worked hours and minutes from changeHM or updateDuration and
     * are pushed into the duration views after break changes.
     */
    private int edur_h;
    private int edur_m;
    /**
     * Start and end as picked "HH:mm" text. updateStartTime and updateEndTime rebuild today's date
     * around them to get stamps. endTime stays null until an end is chosen, and that decides
     * whether updateStartTime also refreshes the end and the breaks.
     */
    private String startTime;
    private String endTime;
    private String currencyStr = "$";
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * Overtime switch state, 1 when checked and 0 otherwise. It is saved as the switchs column and
     * reported in the OTFREE event.
     */
    private int mSwitchValue = 0;
    /**
     * startStamp and endStamp are seconds counted from the current day's start, not absolute epoch
     * seconds. endStamp includes 86400 per crossDay when the end falls on the next day, and 0
     * means no end has been set, which save rejects.
     */
    private long startStamp = 0;
    private long endStamp = 0;
    private long currentTime = 0;
    private String note;
    /**
     * End offset derived from a typed duration or from decimal hours. When it is non-zero it seeds
     * the end picker's default, and updateEndTime resets it to 0 once an end is picked directly.
     */
    private long changeEndStamp = 0;
    /**
     * Gate for the duration text watchers. It becomes true only after the user taps an hour or
     * minute label. updateDuration sets it to the caller's value before writing the fields, so its
     * own setText calls do not recompute the end.
     */
    private boolean needChange = false;
    private int changeH = 0;
    private int changeMin = 0;
    private Date changeEndDate;
    /**
     * Last text of the hour and minute editors. The watchers need both to be non-empty before
     * recomputing, which skips the moment a focus change empties one of them.
     */
    private String changeHstr = "0";
    private String changeMinstr = "0";
    private boolean haveFocus = false;
    private boolean isShowNote = false;
    /**
     * Merged break length in seconds, refreshed from getRealBreakTime whenever the break list
     * changes.
     */
    private long bt_dur;
    /**
     * isCrossDay marks a template whose end falls on the next day, and crossDay is the day count
     * multiplied by 86400 in the end stamp. Shown code only ever sets both to the same 0 or 1 and
     * copies them into myApplication.
     */
    private int isCrossDay;
    private int crossDay;
    private String uuid = "";
    private boolean isDuringRange = false;
    private long bigBtTime = 0;
    private BtTimeComparator mComparator;
    /**
     * Parallel break lists: lis holds map copies, lisBt the BreakItem objects used for timing and
     * for the saved JSON, viewlis the row views and textviewlis their range labels. A new row is
     * appended to all four, and its index is stored as its view tag.
     */
    private List<Map> lis = new ArrayList<Map>();
    private List<View> viewlis = new ArrayList<View>();
    private List<View> textviewlis = new ArrayList<View>();
    private List<BreakItem> lisBt = new ArrayList<>();
    /**
     * Count of break rows. After each increment, its value minus one becomes the new row's tag.
     */
    private int btCount = 0;
    private int Height;
    /**
     * Absolute bounds of today from UIUtils.getDayStart and getDayEndNoS, refreshed in onResume.
     * Adding dayleast to an offset stamp gives an absolute time, and daylast plus 86400 is the
     * latest end a typed duration may reach.
     */
    private long dayleast = 0;
    private long daylast = 0;
    private HrsDialogFragmentNT hrsDialogFragmentNT;
    private FragmentManager mMFragmentManager;
    private LocalPreference mPrefer = new LocalPreference();
    private View layoutWhite;
    private View layoutDark;
    private MoneyTextWatcher rateWatcher;
    /**
     * Message code for the delayed handler message that releases duodianC.
     */
    private static final int duodianm = 0x0545;

    /**
     * Order matters. initBlackView sets the content view and binds the fields. mPrefer must be
     * loaded before initData reads allInHrs. initData runs before initView attaches the watchers,
     * so its setText calls on the duration fields trigger no recalculation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater(); //调用Activity的getLayoutInflater()
        // Both theme layouts are inflated up front, and initBlackView picks one as the content
        // view.
        layoutWhite = inflater.inflate(R.layout.activity_new_template, null);
        layoutDark = inflater.inflate(R.layout.activity_new_template_dark, null);
        initBlackView();
        Log.e("TAG", "new template activity");
        mPrefer = getLocalPreferData();
        initData();
        initView();
    }

    private void initBlackView() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = black_theme;
        if (black_theme == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (black_theme == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (black_theme == 0) {
            //获取当前的系统模式
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // The default label sits on the light case, so an undefined night mode also gets the
            // light layout.
            switch (currentNightMode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }

    /**
     * isRunning is true only between onResume and onPause. The error pop-ups in this class check
     * it, so none are shown while the activity is not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // Day bounds are recomputed on every resume, so a screen brought back after midnight
        // clamps typed durations against the new day.
        dayleast = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        daylast = UIUtils.getDayEndNoS(Calendar.getInstance().getTimeInMillis() / 1000);
        if (isShowNote) {
            note_edit_layout.setVisibility(View.VISIBLE);
        } else {
            note_edit_layout.setVisibility(View.GONE);
        }
        // allInHrs 0 shows separate hour and minute fields. Any other value shows a single
        // decimal-hours field opened through the hours dialog.
        if (mPrefer.allInHrs == 0) {
            h_m_layout.setVisibility(View.VISIBLE);
            hrs_layout.setVisibility(View.GONE);
        } else {
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);
        }
        // The null check stops onResume from stacking a second MoneyTextWatcher on the rate field
        // each time the activity comes back.
        if (rateWatcher == null) {
            rateWatcher = new MoneyTextWatcher(rate_edit);
            rate_edit.addTextChangedListener(rateWatcher);
        }
    }

    @Override
    public void onPause() {
        isRunning = false;
        super.onPause();
    }

    /**
     * Clears the template state kept in myApplication and the job-chooser preferences, so the next
     * reader starts from defaults. Any shown hours dialog is dismissed with state loss allowed,
     * because the activity state may already have been saved at this point.
     */
    @Override
    public void onDestroy() {
        TopWindowUtils.dismiss();
        myApplication.dur_hrs_nt = 0;
        myApplication.setChangeBt(false);
        myApplication.setBtPosition(0);
        myApplication.setTemStart_time("");
        myApplication.setTemStart_h(0);
        myApplication.setTemStart_min(0);
        myApplication.setTemEnd_time("");
        myApplication.setTemEnd_h(0);
        myApplication.setTemEnd_min(0);
        myApplication.setIsCrossDay(0);
        myApplication.setCrossDay(0);
        editor.putInt("ChooseJobRVPo", -1);
        editor.putBoolean("chooseSelected", false);
        editor.commit();
        if (hrsDialogFragmentNT != null) {
            if (hrsDialogFragmentNT.isAdded()) {
                hrsDialogFragmentNT.dismissAllowingStateLoss();
            }
        }
        super.onDestroy();
    }

    /**
     * Creates the fragment manager reference and the dialog lazily, covering each combination of
     * the two being null. The dialog is shown only if it is not already added, so a repeated call
     * does not add it twice.
     */
    private void initHrsDialog() {
        if (mMFragmentManager == null && hrsDialogFragmentNT == null) {
            hrsDialogFragmentNT = new HrsDialogFragmentNT();
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager == null && hrsDialogFragmentNT != null) {
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager != null && hrsDialogFragmentNT == null) {
            hrsDialogFragmentNT = new HrsDialogFragmentNT();
        }

        if (!hrsDialogFragmentNT.isAdded()) {
            hrsDialogFragmentNT.show(mMFragmentManager, "hrsDialogFragmentNT");
        }
    }

    /**
     * Wires every click target to onClick and sets up the switch, keyboard detection, the rate
     * focus swap and the hour and minute duration editors.
     */
    private void initView() {
        hrs_layout.setOnClickListener(this);
        dur_min_text.setOnClickListener(this);
        dur_h_text.setOnClickListener(this);
        mTextViewMin.setOnClickListener(this);
        template_layout_all.setOnClickListener(this);
        rate_text.setOnClickListener(this);
        tem_overtime_free.setOnClickListener(this);
        add_bt_text.setOnClickListener(this);
        start_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        job_name_layout.setOnClickListener(this);
        add_break_btn.setOnClickListener(this);
        new_tem_et_notes.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        // Any toggle clears focus from every editable field and hides the keyboard. That also
        // commits pending rate or duration text through their focus listeners. mSwitchValue then
        // becomes 1 or 0.
        ovSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                if (isChecked) {
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    mSwitchValue = 1;
                } else {
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    mSwitchValue = 0;
                }
            }
        });
        note_edit.setOnTouchListener(this);
        // Keyboard detection: on each layout pass the visible frame is compared with the root
        // height, and the save and cancel buttons are hidden while the keyboard is up.
        rate_edit.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        NewTemplateActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        int screenHeight = NewTemplateActivity.this.getWindow().getDecorView().getRootView().getHeight();
                        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                        int heightDif = screenHeight - r.bottom;
                        // The keyboard counts as shown when it covers more than a third of the
                        // root. For example, a 1920 px root with a visible bottom of 1200 gives
                        // 720 > 640, so the buttons are hidden.
                        boolean isKeyboardShow = heightDif > screenHeight / 3;
                        if (isKeyboardShow) {
                            Log.e("软键盘", "软键盘显示");
                            save_btn.setVisibility(View.GONE);
                            cancel_btn.setVisibility(View.GONE);
                        } else {
                            Log.e("软键盘", "软键盘消失");
                            save_btn.setVisibility(View.VISIBLE);
                            cancel_btn.setVisibility(View.VISIBLE);
                        }

                    }
                });

        // Edit-in-place pattern shared by the rate and duration fields. Gaining focus moves the
        // current text into the hint and empties the field for fresh typing. Losing focus swaps
        // back to the label and, if nothing was typed, restores the hint as the value, so an
        // abandoned edit keeps the old number.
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
                    rate_text.setVisibility(View.VISIBLE);
                    rate_edit.setVisibility(View.GONE);
                    // The label is prefixed with currencyStr; for example, "$" and a typed "12.5"
                    // show "$12.5".
                    if (rate_edit.getText().length() != 0) {
                        rate_text.setText(currencyStr + rate_edit.getText().toString());
                    } else {
                        rate_text.setText(currencyStr + rate_edit.getHint());
                        rate_edit.setText(rate_edit.getHint());
                    }
                    haveFocus = false;
                }
            }
        });
        // Recomputes the end from a typed hour count. The end offset is the start plus the typed
        // hours and minutes plus the merged break time split into hours and minutes. Breaks
        // therefore lengthen the span instead of reducing the typed working time.
        dur_h_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeHstr = s.toString();
                Log.e("gygygy", "changeHstr= " + changeHstr);
                // Does nothing unless the user opened an editor (needChange) and both hour and
                // minute text are present. The empty text written by the focus listener therefore
                // triggers nothing.
                if (!needChange || s.length() == 0 || changeMinstr.length() == 0) {
                } else {
                    changeH = Integer.valueOf(changeHstr);
                    double durNew;
                    int m;
                    long dur = getRealBreakTime(lisBt);
                    double a1 = dur / 3600.0;
                    int h = (int) a1;
                    double b1 = UIUtils.get4out5in(UIUtils.getXiaoshu(a1) * 60);
                    m = UIUtils.get4out5inInt(b1);
                    Log.e("gygygy", "dur= " + dur);
                    Log.e("gygygy", "bt_hour= " + h);
                    Log.e("gygygy", "bt_minute= " + m);
                    // Example: start 32400 (09:00), typed 8 h 0 min and 30 minutes of breaks give
                    // 32400 + 8*3600 + 30*60 = 63000, an end of 17:30.
                    changeEndStamp = startStamp + (changeH + h) * 3600 + (changeMin + m) * 60;
                    // An end past daylast + 86400, the end of the next day, is not accepted.
                    // Instead the duration is clamped to the time from the start to the end of
                    // today plus 24 hours, less the breaks.
                    if (changeEndStamp + dayleast > daylast + 86400) {
                        // Example: if daylast lies 86400 s after dayleast, a start of 32400 with
                        // no breaks gives (86400 - 32400)/3600 + 24 = 39 hours.
                        durNew = (daylast - (dayleast + startStamp) - dur) / 3600.0 + 24;
                        double c1 = UIUtils.get4out5in(UIUtils.getXiaoshu(durNew) * 60);
                        m = UIUtils.get4out5inInt(c1);
                        Log.e("gygygy", "durNew= " + durNew);
                        changeH = (int) durNew;
                        changeMin = m;
                        // Writing the clamped hours into this field fires this watcher again with
                        // needChange still true. Setting the minute field also fires the minute
                        // watcher.
                        dur_h_edt.setText(changeH + "");
                        dur_min_text.setText(changeMin + "");
                        dur_min_edt.setText(changeMin + "");
                        dur_min_edt.setVisibility(View.GONE);
                        dur_min_edt.clearFocus();
                        dur_min_text.setVisibility(View.VISIBLE);
                    } else {
                        long changeEndStamp1 = dayleast + changeEndStamp;
                        // Cross-day flags follow the new end: both become 0 when isSameData
                        // reports the end on the start's date, otherwise 1. The same values are
                        // mirrored into myApplication.
                        boolean isSameDay = UIUtils.isSameData(startStamp + dayleast, changeEndStamp1);
                        if (isSameDay) {
                            isCrossDay = 0;
                            crossDay = 0;
                            myApplication.crossDay = 0;
                            myApplication.isCrossDay = 0;
                        } else {
                            isCrossDay = 1;
                            crossDay = 1;
                            myApplication.crossDay = 1;
                            myApplication.isCrossDay = 1;
                        }
                        String time = UIUtils.timeStampToString(changeEndStamp1 + "", "HH:mm");
                        // getIs12_24tf() 0 selects the 24-hour "HH:mm" form; any other value uses
                        // the 12-hour form. A next-day end gets the "+1D, " prefix in both.
                        if (myApplication.getIs12_24tf() == 0) {
                            String endTimeTemp = UIUtils.timeStampToString(changeEndStamp1 + "", "HH:mm");
                            if (isCrossDay == 0) {
                                endTimeValue.setText("" + endTimeTemp);
                            } else {
                                endTimeValue.setText("+1D, " + endTimeTemp);
                            }
                        } else {
                            String endTimeTemp = UIUtils.timeStampToStringAM(changeEndStamp1 + "", "hh:mm a");
                            // Above API level 23 (M), the last two characters of the "hh:mm a"
                            // text, the AM/PM marker, are drawn at 10 dp. The length check keeps
                            // the span start from going negative.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && endTimeTemp.length() > 1) {
                                if (isCrossDay == 1) {
                                    endTimeTemp = "+1D, " + endTimeTemp;
                                }
                                SpannableString ss = new SpannableString(endTimeTemp);
                                ss.setSpan(new AbsoluteSizeSpan(10, true), endTimeTemp.length() - 2, endTimeTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                endTimeValue.setText(ss);
                            } else {
                                if (isCrossDay == 0) {
                                    endTimeValue.setText(endTimeTemp);
                                } else {
                                    endTimeValue.setText("+1D, " + endTimeTemp);
                                }
                            }
                        }
                        // endStamp stays an offset like startStamp. endTime keeps the 24-hour text
                        // that updateStartTime later uses to rebuild the end.
                        endStamp = changeEndStamp;
                        endTime = time;
                        myApplication.ntem_btBigStamp = endStamp;
                    }
                    // The singular label is used only for exactly 1.
                    mTextViewHour.setText(Integer.parseInt(s.toString()) == 1 ? "hr" : "hrs");
                }
            }
        });

        // Same end computation for a typed minute count, using the stored changeH. In the clamp
        // branch it writes back the hour field and label instead, which fires the hour watcher.
        dur_min_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeMinstr = s.toString();
                if (!needChange || s.length() == 0 || changeHstr.length() == 0) {
                } else {
                    changeMin = Integer.valueOf(changeMinstr);
                    double durNew;
                    int h;
                    long dur = getRealBreakTime(lisBt);
                    double a1 = dur / 3600.0;
                    h = (int) a1;
                    double b1 = UIUtils.get4out5in(UIUtils.getXiaoshu(a1) * 60);
                    int m = UIUtils.get4out5inInt(b1);
                    // Example: start 28800 (08:00), changeH 7, typed 45 minutes and no breaks give
                    // 28800 + 7*3600 + 45*60 = 56700, an end of 15:45.
                    changeEndStamp = startStamp + (changeH + h) * 3600 + (changeMin + m) * 60;
                    if (changeEndStamp + dayleast > daylast + 86400) {
                        durNew = (daylast - (dayleast + startStamp) - dur) / 3600.0 + 24;
                        double c1 = UIUtils.get4out5in(UIUtils.getXiaoshu(durNew) * 60);
                        m = UIUtils.get4out5inInt(c1);
                        changeH = (int) durNew;
                        changeMin = m;
                        // When clamped, the hour label and field get the new hour and the hour
                        // editor is hidden again.
                        dur_h_text.setText(changeH + "");
                        dur_h_edt.setText(changeH + "");
                        dur_h_edt.setVisibility(View.GONE);
                        dur_h_edt.clearFocus();
                        dur_h_text.setVisibility(View.VISIBLE);
                        dur_min_edt.setText(changeMin + "");
                    } else {
                        long changeEndStamp1 = dayleast + changeEndStamp;
                        boolean isSameDay = UIUtils.isSameData(startStamp + dayleast, changeEndStamp1);
                        if (isSameDay) {
                            isCrossDay = 0;
                            crossDay = 0;
                            myApplication.isCrossDay = 0;
                            myApplication.crossDay = 0;
                        } else {
                            isCrossDay = 1;
                            crossDay = 1;
                            myApplication.isCrossDay = 1;
                            myApplication.crossDay = 1;
                        }
                        String time = UIUtils.timeStampToString(changeEndStamp1 + "", "HH:mm");
                        if (myApplication.getIs12_24tf() == 0) {
                            String endTimeTemp = UIUtils.timeStampToString(changeEndStamp1 + "", "HH:mm");
                            if (isCrossDay == 0) {
                                endTimeValue.setText("" + endTimeTemp);
                            } else {
                                endTimeValue.setText("+1D, " + endTimeTemp);
                            }
                        } else {
                            String endTimeTemp = UIUtils.timeStampToStringAM(changeEndStamp1 + "", "hh:mm a");
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && endTimeTemp.length() > 1) {
                                if (isCrossDay == 1) {
                                    endTimeTemp = "+1D, " + endTimeTemp;
                                }
                                SpannableString ss = new SpannableString(endTimeTemp);
                                ss.setSpan(new AbsoluteSizeSpan(10, true), endTimeTemp.length() - 2, endTimeTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                endTimeValue.setText(ss);
                            } else {
                                if (isCrossDay == 0) {
                                    endTimeValue.setText(endTimeTemp);
                                } else {
                                    endTimeValue.setText("+1D, " + endTimeTemp);
                                }
                            }
                        }
                        endStamp = changeEndStamp;
                        endTime = time;
                        myApplication.ntem_btBigStamp = endStamp;
                    }
                    mTextViewMin.setText(Integer.parseInt(s.toString()) == 1 ? "min" : "mins");
                }
            }
        });

        // Same edit-in-place focus handling as the rate field, here for the hour editor.
        dur_h_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    dur_h_edt.setHint(dur_h_edt.getText().toString());
                    dur_h_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    dur_h_text.setVisibility(View.VISIBLE);
                    dur_h_edt.setVisibility(View.GONE);
                    if (dur_h_edt.getText().length() != 0) {
                        dur_h_text.setText(dur_h_edt.getText().toString());
                    } else {
                        dur_h_text.setText(dur_h_edt.getHint());
                        dur_h_edt.setText(dur_h_edt.getHint());
                    }
                    haveFocus = false;
                }
            }
        });

        // Minute-editor counterpart of the hour focus handling.
        dur_min_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    dur_min_edt.setHint(dur_min_edt.getText().toString());
                    dur_min_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    dur_min_text.setVisibility(View.VISIBLE);
                    dur_min_edt.setVisibility(View.GONE);
                    if (dur_min_edt.getText().length() != 0) {
                        dur_min_text.setText(dur_min_edt.getText().toString());
                    } else {
                        dur_min_text.setText(dur_min_edt.getHint());
                        dur_min_edt.setText(dur_min_edt.getHint());
                    }
                    haveFocus = false;
                }
            }
        });
    }

    /**
     * Sets defaults: the start is the current clock time, passed through updateStartTime, which
     * turns it into a day offset. endTime is still null, so only the start is applied. The
     * duration shows 0 in whichever mode allInHrs selects.
     */
    private void initData() {
        mComparator = new BtTimeComparator();
        getLocalPreferSucess();
        Calendar cal = Calendar.getInstance();
        formatYMD.format(cal.getTime());
        String time = formatHM.format(cal.getTime());
        // These absolute seconds are replaced by a day offset inside updateStartTime on the next
        // call.
        startStamp = cal.getTimeInMillis() / 1000;
        myApplication.ntem_btSmallStamp = startStamp;
        // updateStartTime also sets myApplication.ntem_btSmallStamp to the start offset, which
        // later bounds breaks.
        updateStartTime(time);
        jobNameValue.setText("");
        if (mPrefer.allInHrs == 0) {
            dur_h_text.setVisibility(View.VISIBLE);
            dur_h_text.setText("0");
            dur_min_text.setVisibility(View.VISIBLE);
            dur_min_text.setText("0");
            dur_h_edt.setText("0");
            dur_h_edt.setVisibility(View.GONE);
            dur_h_edt.clearFocus();
            dur_min_edt.setText("0");
            dur_min_edt.setVisibility(View.GONE);
            dur_min_edt.clearFocus();
        } else {
            hrs_text.setText("0.00");
        }
    }

    /**
     * Resets the rate to 0.00 with the app's currency symbol, showing the label and hiding the
     * editor.
     */
    private void getLocalPreferSucess() {
        currencyStr = myApplication.getCurrencyString();
        rate_text.setText(currencyStr + "0.00");
        rate_text.setVisibility(View.VISIBLE);
        rate_edit.setText("0.00");
        rate_edit.setVisibility(View.GONE);
        rate_edit.setHint("0.00");
        rate_edit.clearFocus();
    }

    /**
     * Releases the click lock when the delayed duodianm message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == duodianm) {
                handler.removeMessages(duodianm);
                duodianC = false;
            }
        }
    };

    /**
     * Public entry for a break given as day-offset stamps. It delegates to addBreakTimeItem, which
     * either appends a row or, when myApplication.getChangeBt() is set, updates the row at
     * getBtPosition.
     */
    public void addBreakTime(long start, long end, int duration_H, int duration_M, String startTime, String endTime, double hrs) {
        addBreakTimeItem(start, end, duration_H, duration_M, startTime, endTime, hrs);
    }

    /**
     * Handles a new or edited break, given with its duration in hours and minutes and also as
     * decimal hours for hrs mode. Both paths keep the lists, the row views and the recomputed
     * template duration in step.
     */
    private void addBreakTimeItem(long start, long end, int duration_H, int duration_M, String startTime, String endTime, double hrs) {
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
        // New break: inflate a row matching the theme chosen in initBlackView, fill its labels,
        // append it to every list and attach the delete and edit handlers.
        if (!myApplication.getChangeBt()) {
            int item = R.layout.break_time_item;
            if (myApplication.light_dark == 1) {
                item = R.layout.break_time_item;
            } else if (myApplication.light_dark == 2) {
                item = R.layout.break_time_item_dark;
            } else if (myApplication.light_dark == 0) {
                item = R.layout.break_time_item;
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        item = R.layout.break_time_item;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        item = R.layout.break_time_item_dark;
                        break;
                }
            }
            final View t_j_item = LayoutInflater.from(this).inflate(item, null);
            RelativeLayout rl_break_time_item = (RelativeLayout) t_j_item.findViewById(R.id.rl_break_time_item);
            TextView break_time_value = (TextView) t_j_item.findViewById(R.id.break_time_value);
            // Row label example: duration_H 1 and duration_M 5 give "1hr 5mins". In hrs mode, 1.5
            // gives "1.5 hrs".
            if (mPrefer.allInHrs == 0) {
                String h_t = "hr";
                if (duration_H != 1) {
                    h_t = "hrs";
                } else {
                    h_t = "hr";
                }
                String m_t = "min";
                if (duration_M != 1) {
                    m_t = "mins";
                } else {
                    m_t = "min";
                }
                break_time_value.setText(duration_H + h_t + " " + duration_M + m_t);
            } else {
                String hrs_t = " hrs";
                if (hrs != 1) {
                    hrs_t = " hrs";
                } else {
                    hrs_t = " hr";
                }
                break_time_value.setText(hrs + hrs_t);
            }
            // Break stamps are offsets, so today's start is added before isSameData compares them
            // with the template start. That result decides the D1/D2 labels and the day numbers.
            // btTimeBigStamp holds the break start and btTimeSmallStamp the break end.
            long dayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
            long btTimeBigStamp = start + dayStart;
            long btTimeSmallStamp = end + dayStart;
            boolean isSameDayBt = UIUtils.isSameData(btTimeBigStamp, myApplication.ntem_btSmallStamp + dayStart);
            boolean isSameDayBtBig = UIUtils.isSameData(btTimeSmallStamp, myApplication.ntem_btSmallStamp + dayStart);

            final TextView b_start_end = (TextView) t_j_item.findViewById(R.id.start_end_b);
            String b_text;
            if (isCrossDay == 0) {
                b_text = "(" + startTime + " - " + endTime + ")";
            } else {
                b_text = "(" + (isSameDayBt ? "D1, " : "D2, ") + startTime + " - " + (isSameDayBtBig ? "D1, " : "D2, ") + endTime + ")";
            }
            if (myApplication.getIs12_24tf() == 0) {
                b_start_end.setText(b_text);
            } else {
                b_start_end.setText(b_text);
            }
            ImageView break_time_delete = (ImageView) t_j_item.findViewById(R.id.break_time_delete);
            Map map = new HashMap();
            map.put("durH", duration_H);
            map.put("durM", duration_M);
            map.put("btStartStamp", start);
            map.put("btEndStamp", end);
            // Day numbers are set only when the template crosses midnight: 1 for the start's day,
            // 2 for the next. On save, any non-zero value forces the cross-day flags on.
            if (isCrossDay == 1) {
                int i = 0;
                int j = 0;
                i = isSameDayBtBig ? 1 : 2;
                j = isSameDayBt ? 1 : 2;
                map.put("btEndNumberDay", i);
                map.put("btStartNumberDay", j);
            }
            BreakItem bt = new BreakItem();
            bt.btStartStamp = start;
            bt.btEndStamp = end;
            bt.durH = duration_H;
            bt.durM = duration_M;
            if (isCrossDay == 1) {
                int i = 0;
                int j = 0;
                i = isSameDayBtBig ? 1 : 2;
                j = isSameDayBt ? 1 : 2;
                bt.btEndNumberDay = i;
                bt.btStartNumberDay = j;
            }
            // The tag is the row's index into the lists; for example, with two rows present, the
            // third gets tag 2.
            btCount++;
            lis.add(map);
            lisBt.add(bt);
            viewlis.add(t_j_item);
            textviewlis.add(b_start_end);
            t_j_item.setTag(btCount - 1);
            rl_break_time_item.setTag(btCount - 1);
            // Deleting removes the captured row view, label, map and item from their lists. The
            // remaining tags are then renumbered to their new positions, and the duration is
            // recomputed without this break.
            break_time_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btCount = btCount - 1;
                    breakTime_layout.removeView(t_j_item);
                    viewlis.remove(t_j_item);
                    textviewlis.remove(b_start_end);
                    lis.remove(map);
                    lisBt.remove(bt);
                    // Renumbering walks lis.size() entries, and the edit handler reads these tags
                    // as list positions.
                    for (int i = 0; i < lis.size(); i++) {
                        viewlis.get(i).setTag(i);
                        viewlis.get(i).findViewById(R.id.rl_break_time_item).setTag(i);
                        textviewlis.get(i).setTag(i);
                    }
                    bt_dur = getRealBreakTime(lisBt);
                    changeHM(startStamp, endStamp, bt_dur);
                    if (mPrefer.allInHrs == 0) {
                        dur_h_text.setText(edur_h + "");
                        dur_min_text.setText(edur_m + "");
                        dur_h_edt.setText(edur_h + "");
                        dur_h_edt.setVisibility(View.GONE);
                        dur_h_edt.clearFocus();
                        dur_min_edt.setText(edur_m + "");
                        dur_min_edt.setVisibility(View.GONE);
                        dur_min_edt.clearFocus();
                        mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
                        mTextViewMin.setText(edur_m == 1 ? "min" : "mins");
                    } else {
                        double hr_s = UIUtils.get4out5in(((endStamp - startStamp) - bt_dur) / 3600.0);
                        hrs_text.setText(hr_s + "");
                        mTextViewHrs.setText(hr_s == 1 ? " hr" : " hrs");
                    }
                }
            });
            t_j_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Editing a break needs an end time that is not before the start. The handler
            // publishes the row's position and stamps through myApplication and sets the change
            // flag, so the next addBreakTime call updates this row instead of appending one.
            rl_break_time_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    if (endTimeValue.getText().length() != 0) {
                        if (endStamp >= startStamp) {
                            Log.e("b_start_end", "newEntry startStamp = " + UIUtils.timeStampToString(startStamp + "", "MMM dd, yyyy HH:mm"));
                            Log.e("b_start_end", "newEntry endStamp = " + UIUtils.timeStampToString(myApplication.ntem_btBigStamp + "", "HH:mm"));
                            // State handed over through myApplication: the change flag, the row
                            // position, the row's stamps as defaults and the cross-day flags.
                            myApplication.setChangeBt(true);
                            myApplication.setBtPosition(p);
                            myApplication.ntem_btStartDefaultStamp = lisBt.get(p).btStartStamp;
                            myApplication.ntem_btEndDefaultStamp = lisBt.get(p).btEndStamp;
                            myApplication.isCrossDay = isCrossDay;
                            myApplication.crossDay = crossDay;
                            myApplication.setTemStart_time(lisBt.get(p).btStartStamp + "");
                            myApplication.setTemEnd_time(lisBt.get(p).btEndStamp + "");
                            rate_edit.clearFocus();
                            dur_h_edt.clearFocus();
                            dur_min_edt.clearFocus();
                            note_edit.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 隐藏软键盘
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            initTemBtPickerDialog();
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.time_error));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.end_time_error));
                        }
                    }
                }
            });
            // Once the row is added, the duration is recomputed with the new break included. For
            // example, 09:00 to 17:30 with one 30-minute break shows 8 hrs 0 mins.
            breakTime_layout.addView(t_j_item, layoutParams);
            bt_dur = getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, bt_dur);
            if (mPrefer.allInHrs == 0) {
                dur_h_text.setText(edur_h + "");
                dur_min_text.setText(edur_m + "");
                dur_h_edt.setText(edur_h + "");
                dur_h_edt.setVisibility(View.GONE);
                dur_h_edt.clearFocus();
                dur_min_edt.setText(edur_m + "");
                dur_min_edt.setVisibility(View.GONE);
                dur_min_edt.clearFocus();
                mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
                mTextViewMin.setText(edur_m == 1 ? "min" : "mins");
            } else {
                // hrs mode shows decimal hours, with the singular " hr" only when the value is
                // exactly 1.
                double hr_s = UIUtils.get4out5in((endStamp - startStamp - bt_dur) / 3600.0);
                hrs_text.setText(hr_s + "");
                mTextViewHrs.setText(hr_s == 1 ? " hr" : " hrs");
            }
        } else {
            // Edited break: clears the change flag, overwrites the stored item at getBtPosition,
            // relabels that row's view, and re-adds all rows in list order.
            Log.e("vvtag", "vvtag = " + myApplication.getBtPosition());
            long dayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
            long btTimeBigStamp = start + dayStart;
            long btTimeSmallStamp = end + dayStart;
            boolean isSameDayBt = UIUtils.isSameData(btTimeBigStamp, myApplication.ntem_btSmallStamp + dayStart);
            boolean isSameDayBtBig = UIUtils.isSameData(btTimeSmallStamp, myApplication.ntem_btSmallStamp + dayStart);
            myApplication.setChangeBt(false);
            // The size check skips the item update when the saved position is no longer inside the
            // list.
            if (lisBt != null && lisBt.size() > myApplication.getBtPosition()) {
                lisBt.get(myApplication.getBtPosition()).durH = duration_H;
                lisBt.get(myApplication.getBtPosition()).durM = duration_M;
                lisBt.get(myApplication.getBtPosition()).btStartStamp = start;
                lisBt.get(myApplication.getBtPosition()).btEndStamp = end;
                if (isCrossDay == 1) {
                    int i = 0;
                    int j = 0;
                    i = isSameDayBtBig ? 1 : 2;
                    j = isSameDayBt ? 1 : 2;
                    lisBt.get(myApplication.getBtPosition()).btStartNumberDay = j;
                    lisBt.get(myApplication.getBtPosition()).btEndNumberDay = i;
                }
            }
            for (int i = 0; i < lisBt.size(); i++) {
                Log.e("getRealBreakTime", "lisBt = " + UIUtils.timeStampToString(lisBt.get(i).btStartStamp + "", "MMM dd, yyyy HH:mm"));
            }
            // The edited row's labels are found through viewlis at the stored position.
            TextView smallTime = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.break_time_value);
            TextView b_start_end = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.start_end_b);
            String b_text;
            if (isCrossDay == 0) {
                b_text = "(" + startTime + " - " + endTime + ")";
            } else {
                b_text = "(" + (isSameDayBt ? "D1, " : "D2, ") + startTime + " - " + (isSameDayBtBig ? "D1, " : "D2, ") + endTime + ")";
            }
            if (myApplication.getIs12_24tf() == 0) {
                b_start_end.setText(b_text);
            } else {
                b_start_end.setText(b_text);
            }
            if (mPrefer.allInHrs == 0) {
                String h_t = "hr";
                if (duration_H != 1) {
                    h_t = "hrs";
                } else {
                    h_t = "hr";
                }
                String m_t = "min";
                if (duration_M != 1) {
                    m_t = "mins";
                } else {
                    m_t = "min";
                }
                smallTime.setText(duration_H + h_t + " " + duration_M + m_t);
            } else {
                String hrs_t = " hrs";
                if (hrs != 1) {
                    hrs_t = " hrs";
                } else {
                    hrs_t = " hr";
                }
                smallTime.setText(hrs + hrs_t);
            }
            // Rows are removed and re-added from viewlis so the layout order matches the lists.
            breakTime_layout.removeAllViews();
            for (int i = 0; i < viewlis.size(); i++) {
                breakTime_layout.addView(viewlis.get(i), layoutParams);
            }
            bt_dur = getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, bt_dur);
            if (mPrefer.allInHrs == 0) {
                dur_h_text.setText(edur_h + "");
                dur_min_text.setText(edur_m + "");
                dur_h_edt.setText(edur_h + "");
                dur_h_edt.setVisibility(View.GONE);
                dur_h_edt.clearFocus();
                dur_min_edt.setText(edur_m + "");
                dur_min_edt.setVisibility(View.GONE);
                dur_min_edt.clearFocus();
                mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
                mTextViewMin.setText(edur_m == 1 ? "min" : "mins");
            } else {
                double hr_s = UIUtils.get4out5in((endStamp - startStamp - bt_dur) / 3600.0);
                hrs_text.setText(hr_s + "");
                mTextViewHrs.setText(hr_s == 1 ? " hr" : " hrs");
            }
        }
    }

    /**
     * Applies a picked start given as "HH:mm". Today's date is joined to the time, parsed, and
     * today's start is subtracted to get a day offset; "09:30" gives 34200 when dayStart is
     * midnight. If an end is already chosen, the end is rebuilt too, breaks before the new start
     * are dropped, the remaining rows are re-tagged and the duration is refreshed.
     */
    public void updateStartTime(String st) {
        Log.e("updateStartTime", "time= " + st);
        startTime = st;
        String now_time = UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy");
        st = now_time + " " + st;
        long dayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        long stTimeStamp = UIUtils.StringTotimeStamp(st + "", "MMM dd, yyyy HH:mm");
        long sStd = stTimeStamp - dayStart;
        myApplication.ntem_btSmallStamp = sStd;
        if (endTime != null) {
            String et = now_time + " " + endTime;
            // The end is rebuilt from its text plus 86400 per crossDay. For example, a start of
            // 22:00 (79200) and a next-day end of "02:00" give 7200 + 86400 = 93600, four hours
            // later.
            long etTimeStamp2 = UIUtils.StringTotimeStamp(et + "", "MMM dd, yyyy HH:mm") - dayStart + (isCrossDay == 0 ? 0 : 86400L * crossDay);
            startStamp = sStd;
            endStamp = etTimeStamp2;
            myApplication.ntem_btBigStamp = endStamp;
            if (myApplication.getIs12_24tf() == 0) {
                startTimeValue.setText(startTime);
            } else {
                String stTemp = UIUtils.timeStampToStringAM(stTimeStamp + "", "hh:mm a");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && stTemp.length() > 1) {
                    SpannableString ss = new SpannableString(stTemp);
                    ss.setSpan(new AbsoluteSizeSpan(10, true), stTemp.length() - 2, stTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startTimeValue.setText(ss);
                } else {
                    startTimeValue.setText(stTemp);
                }
            }
            Iterator<BreakItem> it1 = lisBt.iterator();
            Iterator<View> it2 = viewlis.iterator();
            Iterator<Map> it3 = lis.iterator();
            while (it1.hasNext() && it2.hasNext()) {
                BreakItem bt = it1.next();
                View t_j_item = it2.next();
                Map map = it3.next();
                // Breaks are compared as absolute times with the new start. Any break that starts
                // or ends before it is dropped from lisBt, viewlis and lis together, and btCount
                // is lowered.
                if (bt.btStartStamp + dayStart < stTimeStamp || bt.btEndStamp + dayStart < stTimeStamp) {
                    it1.remove();
                    it2.remove();
                    it3.remove();
                    btCount--;
                }
            }
            breakTime_layout.removeAllViews();
            Height = UIUtils.dp2Px(this, 55);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
            for (int i = 0; i < viewlis.size(); i++) {
                breakTime_layout.addView(viewlis.get(i), layoutParams);
                TextView b_start_end = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
                RelativeLayout rl_break_time_item = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
                rl_break_time_item.setTag(i);
            }
            // Passing false keeps needChange off, so the duration fields written next do not run
            // the end calculation again.
            updateDuration(sStd, etTimeStamp2, false);
        } else {
            if (myApplication.getIs12_24tf() == 0) {
                startTimeValue.setText(startTime);
            } else {
                String stTemp = UIUtils.timeStampToStringAM(stTimeStamp + "", "hh:mm a");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && stTemp.length() > 1) {
                    SpannableString ss = new SpannableString(stTemp);
                    ss.setSpan(new AbsoluteSizeSpan(10, true), stTemp.length() - 2, stTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startTimeValue.setText(ss);
                } else {
                    startTimeValue.setText(stTemp);
                }
            }
            startStamp = sStd;
        }
    }

    /**
     * Applies a picked end "HH:mm", with isCross 1 when it falls on the next day. Both stamps are
     * recomputed from their text, breaks reaching past the new end are dropped, the remaining
     * breaks get fresh day numbers and labels, and the duration is refreshed.
     */
    public void updateEndTime(String st, int isCross) {
        // A directly picked end replaces any end derived from a typed duration, so the end picker
        // stops using that one as its default.
        changeEndStamp = 0;
        endTime = st;
        isCrossDay = isCross;
        crossDay = isCross;
        String now_time = UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy");
        String start = now_time + " " + startTime;
        String end = now_time + " " + st;
        long dayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
        long startTimeStamp = UIUtils.StringTotimeStamp(start + "", "MMM dd, yyyy HH:mm");
        long endTimeStamp = UIUtils.StringTotimeStamp(end + "", "MMM dd, yyyy HH:mm");
        long stTime = startTimeStamp - dayStart;
        // Example: a start of "20:00" is 72000 and a next-day end of "01:30" is 5400 + 86400 =
        // 91800, a span of 19800 s, or 5.5 hours.
        long edTime = endTimeStamp - dayStart + (isCrossDay == 0 ? 0 : 86400L * crossDay);
        startStamp = stTime;
        endStamp = edTime;
        Log.e("b_start_end", "updateEndTime endStamp = " + UIUtils.timeStampToString(endTimeStamp + "", "HH:mm"));
        myApplication.ntem_btSmallStamp = startStamp;
        myApplication.ntem_btBigStamp = endStamp;
        if (myApplication.getIs12_24tf() == 0) {
            if (isCrossDay == 0) {
                endTimeValue.setText(st);
            } else {
                endTimeValue.setText("+1D, " + st);
            }
        } else {
            String edTimeTemp = UIUtils.timeStampToStringAM(endTimeStamp + "", "hh:mm a");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && edTimeTemp.length() > 1) {
                if (isCrossDay == 1) {
                    edTimeTemp = "+1D, " + edTimeTemp;
                }
                SpannableString ss = new SpannableString(edTimeTemp);
                ss.setSpan(new AbsoluteSizeSpan(10, true), edTimeTemp.length() - 2, edTimeTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                endTimeValue.setText(ss);
            } else {
                if (isCrossDay == 0) {
                    endTimeValue.setText(edTimeTemp);
                } else {
                    endTimeValue.setText("+1D, " + edTimeTemp);
                }
            }
        }
        Iterator<BreakItem> it1 = lisBt.iterator();
        Iterator<View> it2 = viewlis.iterator();
        Iterator<Map> it3 = lis.iterator();
        while (it1.hasNext() && it2.hasNext()) {
            BreakItem bt = it1.next();
            View t_j_item = it2.next();
            Map map = it3.next();
            // A break is dropped if its start or end, as an absolute time, lies after the new end
            // including its day shift.
            if (bt.btStartStamp + dayStart > endTimeStamp + (isCrossDay == 0 ? 0 : 86400L * crossDay) ||
                    bt.btEndStamp + dayStart > endTimeStamp + (isCrossDay == 0 ? 0 : 86400L * crossDay)) {
                it1.remove();
                it2.remove();
                it3.remove();
                btCount--;
            }
        }
        breakTime_layout.removeAllViews();
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
        // Every remaining row is re-added and re-tagged with its index, so the edit handler reads
        // the right position.
        for (int i = 0; i < viewlis.size(); i++) {
            breakTime_layout.addView(viewlis.get(i), layoutParams);
            TextView b_start_end = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
            RelativeLayout rl_break_time_item = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
            // Each break's day numbers are recomputed against the template start's day: 1 means
            // the same day, 2 means the next day. They are written when the template crosses
            // midnight and reset to 0 otherwise, and the D1/D2 labels follow them.
            boolean isSameDayBt = UIUtils.isSameData(lisBt.get(i).btStartStamp + dayStart, myApplication.ntem_btSmallStamp + dayStart);
            boolean isSameDayBtBig = UIUtils.isSameData(lisBt.get(i).btEndStamp + dayStart, myApplication.ntem_btSmallStamp + dayStart);
            if (isCrossDay == 1) {
                int a = 0;
                int b = 0;
                a = isSameDayBtBig ? 1 : 2;
                b = isSameDayBt ? 1 : 2;
                lisBt.get(i).btEndNumberDay = a;
                lisBt.get(i).btStartNumberDay = b;
            } else {
                lisBt.get(i).btEndNumberDay = 0;
                lisBt.get(i).btStartNumberDay = 0;
            }
            if (myApplication.getIs12_24tf() == 0) {
                String sTime = UIUtils.timeStampToString((lisBt.get(i).btStartStamp + dayStart) + "", "HH:mm");
                String eTime = UIUtils.timeStampToString((lisBt.get(i).btEndStamp + dayStart) + "", "HH:mm");
                b_start_end.setText(isCrossDay == 0 ? "(" + sTime + " - " + eTime + ")" : "(" + (isSameDayBt ? "D1, " : "D2, ") + sTime + " - " + (isSameDayBtBig ? "D1, " : "D2, ") + eTime + ")");
            } else {
                String sTime = UIUtils.timeStampToStringAM((lisBt.get(i).btStartStamp + dayStart) + "", "hh:mm a");
                String eTime = UIUtils.timeStampToStringAM((lisBt.get(i).btEndStamp + dayStart) + "", "hh:mm a");
                b_start_end.setText(isCrossDay == 0 ? "(" + sTime + " - " + eTime + ")" : "(" + (isSameDayBt ? "D1, " : "D2, ") + sTime + " - " + (isSameDayBtBig ? "D1, " : "D2, ") + eTime + ")");
            }
            rl_break_time_item.setTag(i);
        }
        // The duration is refreshed with needChange off, as in updateStartTime.
        updateDuration(stTime, edTime, false);
    }

    /**
     * Splits end minus start minus the merged breaks into whole hours and minutes. The values go
     * into edur_h/edur_m and into changeH/changeMin as the base for typed edits. They are then
     * written to the hour and minute views or, in hrs mode, to the decimal hours view.
     */
    public void updateDuration(long start, long end, boolean y_z) {
        Log.e("wucha", "change = " + y_z);
        // Set before any setText below, so the duration watchers see the caller's value. Every
        // shown caller passes false.
        needChange = y_z;
        long dur = getRealBreakTime(lisBt);
        // Example: an end of 61200 minus a start of 32400 minus 1800 of breaks is 27000 s, or 7.5.
        // That gives 7 whole hours, with the minutes taken from getXiaoshu of 7.5 times 60.
        double dur_ = (end - start - dur) / 3600.0;
        double xiaoshu = UIUtils.getXiaoshu(dur_);
        int min = UIUtils.get4out5inInt(UIUtils.get4out5in(xiaoshu * 60));
        int durH = (int) dur_;
        int durM = min;
        edur_h = durH;
        edur_m = durM;
        changeH = durH;
        changeMin = durM;
        if (mPrefer.allInHrs == 0) {
            dur_h_text.setVisibility(View.VISIBLE);
            dur_min_text.setVisibility(View.VISIBLE);
            dur_h_text.setText(durH + "");
            dur_min_text.setText(durM + "");
            dur_h_edt.setText(durH + "");
            dur_h_edt.setVisibility(View.GONE);
            dur_h_edt.clearFocus();
            dur_min_edt.setText(durM + "");
            dur_min_edt.setVisibility(View.GONE);
            dur_min_edt.clearFocus();
            mTextViewHour.setText(durH == 1 ? "hr" : "hrs");
            mTextViewMin.setText(durM == 1 ? "min" : "mins");
        } else {
            double dur_hrs;
            dur_hrs = UIUtils.get4out5in(dur_);
            // myApplication.dur_hrs_nt is never below 0; a zero or negative span is stored as 0.
            if (dur_hrs > 0) {
                myApplication.dur_hrs_nt = dur_hrs;
            } else {
                myApplication.dur_hrs_nt = 0;
            }
            hrs_text.setText(dur_hrs + "");
            mTextViewHrs.setText(dur_hrs == 1 ? " hr" : " hrs");
        }
    }

    /**
     * Applies a duration in decimal hours. The hours are turned into seconds, and the merged
     * breaks and the start are added to get a new end. That end is clamped to the end of today or,
     * for a cross-day template, the end of the next day.
     */
    public void updateDurationHrs(double dur_hrs) {
        Log.e("updateDurationHrs", "hrs= " + dur_hrs);
        long hrs_dur = getRealBreakTime(lisBt);
        // Hours become whole minutes, then seconds; for example, 7.5 hours is 450 minutes, or
        // 27000 s.
        int a = UIUtils.get4out5inInt(dur_hrs * 60);
        a = a * 60;
        changeEndStamp = a + startStamp + hrs_dur;
        // The limit is daylast plus one day per crossDay, so without a cross-day end, a span past
        // today is cut at today's end.
        if (changeEndStamp + dayleast > daylast + 24L * 3600 * crossDay) {
            double durNew;
            // Clamped hours are the time from the start to daylast, less breaks, plus 24 per
            // crossDay. The end itself becomes daylast shifted by the same days.
            durNew = (daylast - (dayleast + startStamp) - hrs_dur) / 3600.0 + (isCrossDay == 0 ? 0 : 24 * crossDay);
            double b1 = UIUtils.get4out5in(durNew);
            hrs_text.setText(b1 + "");
            myApplication.dur_hrs_nt = b1;
            long newEndStamp = daylast;
            String time = UIUtils.timeStampToString(newEndStamp + "", "HH:mm");
            if (myApplication.getIs12_24tf() == 0) {
                String endTimeTemp = UIUtils.timeStampToString(newEndStamp + "", "HH:mm");
                if (isCrossDay == 0) {
                    endTimeValue.setText("" + endTimeTemp);
                } else {
                    endTimeValue.setText("+1D, " + endTimeTemp);
                }
            } else {
                String endTimeTemp = UIUtils.timeStampToStringAM(newEndStamp + "", "hh:mm a");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && endTimeTemp.length() > 1) {
                    if (isCrossDay == 1) {
                        endTimeTemp = "+1D, " + endTimeTemp;
                    }
                    SpannableString ss = new SpannableString(endTimeTemp);
                    ss.setSpan(new AbsoluteSizeSpan(10, true), endTimeTemp.length() - 2, endTimeTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    endTimeValue.setText(ss);
                } else {
                    if (isCrossDay == 0) {
                        endTimeValue.setText(endTimeTemp);
                    } else {
                        endTimeValue.setText("+1D, " + endTimeTemp);
                    }
                }
            }
            // The stored end offset is daylast - dayleast plus the day shift, matching the clamped
            // end shown above.
            endStamp = daylast - dayleast + (isCrossDay == 0 ? 0 : 86400L * crossDay);
            endTime = time;
            myApplication.ntem_btBigStamp = endStamp;
        } else {
            hrs_text.setText(dur_hrs + "");
            long changeEndStamp1 = dayleast + changeEndStamp;
            // The cross-day flags are cleared only when the new end lands on the start's date; in
            // other cases the flags already set are kept.
            if (UIUtils.isSameData(startStamp + dayleast, changeEndStamp1)) {
                isCrossDay = 0;
                crossDay = 0;
                myApplication.isCrossDay = 0;
                myApplication.crossDay = 0;
            }
            String time = UIUtils.timeStampToString(changeEndStamp1 + "", "HH:mm");
            if (myApplication.getIs12_24tf() == 0) {
                String endTimeTemp = UIUtils.timeStampToString(changeEndStamp1 + "", "HH:mm");
                if (isCrossDay == 0) {
                    endTimeValue.setText("" + endTimeTemp);
                } else {
                    endTimeValue.setText("+1D, " + endTimeTemp);
                }
            } else {
                String endTimeTemp = UIUtils.timeStampToStringAM(changeEndStamp1 + "", "hh:mm a");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && endTimeTemp.length() > 1) {
                    if (isCrossDay == 1) {
                        endTimeTemp = "+1D, " + endTimeTemp;
                    }
                    SpannableString ss = new SpannableString(endTimeTemp);
                    ss.setSpan(new AbsoluteSizeSpan(10, true), endTimeTemp.length() - 2, endTimeTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    endTimeValue.setText(ss);
                } else {
                    if (isCrossDay == 0) {
                        endTimeValue.setText(endTimeTemp);
                    } else {
                        endTimeValue.setText("+1D, " + endTimeTemp);
                    }
                }
            }
            // As with typed edits, endStamp holds the offset, and ntem_btBigStamp follows it as
            // the upper bound for breaks.
            endStamp = changeEndStamp;
            endTime = time;
            myApplication.ntem_btBigStamp = endStamp;
        }
    }

    /**
     * Returns total break seconds, counting overlaps once. An empty list gives 0. Otherwise the
     * starts and ends are copied into BtTime objects, sorted with mComparator, and walked while
     * max2 tracks the end of the current merged run.
     */
    private long getRealBreakTime(List<BreakItem> lis) {
        long breakTimes = 0;
        if (lis.size() == 0) {
            return breakTimes;
        }
        List<BtTime> list = new ArrayList<BtTime>();
        for (int i = 0; i < lis.size(); i++) {
            BtTime bt = new BtTime();
            bt.btStartStamp = lis.get(i).btStartStamp;
            bt.btEndStamp = lis.get(i).btEndStamp;
            list.add(bt);
        }
        // Sorting a copy leaves the order of lisBt, and with it the alignment with the row views,
        // untouched.
        Collections.sort(list, mComparator);
        long max1 = list.get(0).btStartStamp;
        long max2 = list.get(0).btEndStamp;
        breakTimes += max2 - max1;
        // overlapping breaks are only counted once
        for (int i = 0; i < list.size() - 1; i++) {
            // Three cases. A break starting inside the run and ending after it adds only the extra
            // part. A break wholly inside adds nothing. A break starting after the run adds its
            // full length and opens a new run. Example, taken in that order: 36000-37800,
            // 36900-39600 and 43200-43800 add 1800, 1800 and 600, 4200 s in all.
            if (list.get(i + 1).btStartStamp <= max2 && list.get(i + 1).btEndStamp > max2) {
                breakTimes += list.get(i + 1).btEndStamp - max2;
                max2 = list.get(i + 1).btEndStamp;
            } else if (list.get(i + 1).btStartStamp <= max2 && list.get(i + 1).btEndStamp <= max2) {
            } else if (list.get(i + 1).btStartStamp > max2) {
                breakTimes += list.get(i + 1).btEndStamp - list.get(i + 1).btStartStamp;
                max1 = list.get(i + 1).btStartStamp;
                max2 = list.get(i + 1).btEndStamp;
            }
        }
        return breakTimes;
    }

    /**
     * Applies the chosen job. A null or empty name clears the job, rate and id. Otherwise the
     * name, id and the job's rate are shown and stored, and the rate editor is hidden again.
     */
    public void updateJobName(String jobName, String jobId, double ra) {
        if (jobName == null || jobName.length() == 0) {
            jobNameValue.setText("");
            rate_text.setVisibility(View.VISIBLE);
            rate_text.setText(currencyStr + "0.00");
            rate_edit.setText("0.00");
            rate_edit.setVisibility(View.GONE);
            rate_edit.clearFocus();
            ratess = 0.0;
            LocalJobid = "";
        } else {
            jobNameValue.setText(jobName);
            rate_text.setVisibility(View.VISIBLE);
            rate_text.setText(currencyStr + ra);
            rate_edit.setText(String.valueOf(ra));
            rate_edit.setVisibility(View.GONE);
            rate_edit.clearFocus();
            ratess = ra;
            LocalJobid = jobId;
        }
    }

    /**
     * Most cases first clear focus from the editable fields and hide the keyboard. That lets the
     * focus listeners commit any half-typed value before a dialog or the save reads it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.template_job_name:
                // Guarded pattern used by several cases: the pending release is cancelled, the
                // body runs only if the lock is free, and a new release is posted. The
                // set*Activity calls mark this template screen as the active one in myApplication.
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    note_edit.clearFocus();
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewTemplateActivity(true);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    initCjobDialog();
                    // The current job id is saved under etlocalid after the chooser is started.
                    editor.putString("etlocalid", LocalJobid);
                    editor.commit();
                }
                // Posted on every tap, including ignored ones, so the lock lifts only after 500 ms
                // with no taps.
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.template_start_time:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewTemplateActivity(true);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    initTemStartPickerDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.template_end_time:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setNewTemplateActivity(true);
                    myApplication.setTemplateDetailActivity(false);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    long dayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
                    // Until an end is stored (a non-zero hour, or an "HH:mm" time as a midnight-hour
                    // end has), the end picker defaults to one minute after the start. A duration
                    // typed by the user (changeEndStamp non-zero) overrides that default.
                    if (myApplication.getTemEnd_h() == 0 && !String.valueOf(myApplication.getTemEnd_time()).contains(":")) {
                        Date curEndDate = UIUtils.timeStampToDate(startStamp + dayStart + 60);
                        myApplication.setTemEnd_h(Integer.valueOf(formatH.format(curEndDate)));
                        myApplication.setTemEnd_min(Integer.valueOf(formatMin.format(curEndDate)));
                        myApplication.setTemEnd_time(formatHM.format(curEndDate));
                    }
                    if (changeEndStamp != 0) {
                        changeEndDate = UIUtils.timeStampToDate(dayStart + changeEndStamp);
                        myApplication.setTemEnd_h(Integer.valueOf(formatH.format(changeEndDate)));
                        myApplication.setTemEnd_min(Integer.valueOf(formatMin.format(changeEndDate)));
                        myApplication.setTemEnd_time(formatHM.format(changeEndDate));
                    }
                    initTemEndPickerDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Tapping a duration label turns on needChange and swaps in its editor with the
            // keyboard, so typing there recomputes the end.
            case R.id.newTem_dur_min_text:
                needChange = true;
                dur_min_text.setVisibility(View.GONE);
                dur_min_edt.setVisibility(View.VISIBLE);
                dur_min_edt.setFocusable(true);
                dur_min_edt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dur_min_edt, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.newtem_min:
                needChange = true;
                dur_min_text.setVisibility(View.GONE);
                dur_min_edt.setVisibility(View.VISIBLE);
                dur_min_edt.setFocusable(true);
                dur_min_edt.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(dur_min_edt, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.newTem_dur_h_text:
                needChange = true;
                dur_h_text.setVisibility(View.GONE);
                dur_h_edt.setVisibility(View.VISIBLE);
                dur_h_edt.setFocusable(true);
                dur_h_edt.requestFocus();
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(dur_h_edt, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.newtem_rate_vlaue_text:
                rate_text.setVisibility(View.GONE);
                rate_edit.setVisibility(View.VISIBLE);
                rate_edit.setFocusable(true);
                rate_edit.requestFocus();
                InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm4.showSoftInput(rate_edit, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tem_add_breakTime_text:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm5 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm5.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    myApplication.setChangeBt(false);
                    // Adding a break needs an end that is set and not before the start.
                    if (endTimeValue.getText().length() != 0) {
                        if (endStamp >= startStamp) {
                            rate_edit.clearFocus();
                            dur_h_edt.clearFocus();
                            dur_min_edt.clearFocus();
                            note_edit.clearFocus();
                            // The picker's default start is the latest break end so far, or the
                            // template start when there are no breaks; for example, breaks ending
                            // at 37800 and 43800 give 43800.
                            if (lisBt.size() != 0) {
                                bigBtTime = lisBt.get(0).btEndStamp;
                                for (int i = 1; i < lisBt.size(); i++) {
                                    if (bigBtTime < lisBt.get(i).btEndStamp) {
                                        bigBtTime = lisBt.get(i).btEndStamp;
                                    }
                                }
                                myApplication.ntem_btStartDefaultStamp = bigBtTime;
                            } else {
                                myApplication.ntem_btStartDefaultStamp = myApplication.ntem_btSmallStamp;
                            }
                            // setTemStart_time receives the template start offset as text.
                            myApplication.setTemStart_time(myApplication.ntem_btSmallStamp + "");
                            myApplication.isCrossDay = isCrossDay;
                            myApplication.crossDay = crossDay;
                            initTemBtPickerDialog();
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.time_error));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.ne_end_first));
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.entry_duration_time03:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    initHrsDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // The note editor opens only when the note is empty, and isShowNote keeps it visible
            // across onResume.
            case R.id.new_tem_et_notes:
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                if (note_edit.getText().length() == 0) {
                    isShowNote = true;
                    note_edit_layout.setVisibility(View.VISIBLE);
                    note_edit.setFocusable(true);
                    note_edit.requestFocus();
                    InputMethodManager imm6 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm6.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.tem_cancel_b:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm7 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm7.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Closes the screen without saving; onDestroy then clears the shared state.
                    super.onBackPressed();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.tem_save_b:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm8 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm8.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Save checks run in this order: a job name, a set (non-zero) end, an end not
                    // before the start, and every break inside the template range. The first check
                    // that fails shows its message.
                    if (jobNameValue.getText().length() != 0) {
                        if (endStamp == 0) {
                            if (isRunning) {
                                TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.end_time_error));
                            }
                        } else {
                            if (endStamp >= startStamp) {
                                // Fills isDuringRange, which is read on the next line.
                                checkBreakTimeRange();
                                Log.e("newTemplate", "isDuringRange= " + isDuringRange);
                                if (isDuringRange) {
                                    if (note_edit.getText().length() != 0) {
                                        note = note_edit.getText().toString();
                                    } else {
                                        note = "";
                                    }
                                    if (rate_edit.getText().length() != 0) {
                                        // Non-empty rate text replaces ratess after passing
                                        // through get4out5in; empty text keeps the job's rate.
                                        ratess = UIUtils.get4out5in(Double.valueOf(rate_edit.getText().toString()));
                                    }
                                    bt_dur = getRealBreakTime(lisBt);
                                    changeHM(startStamp, endStamp, bt_dur);
                                    uuid = UUID.randomUUID().toString();
                                    // currentTime is in epoch seconds, unlike the day-offset
                                    // stamps.
                                    currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                                    //写入本地
                                    if (LocalJobid == null || LocalJobid.length() == 0) {
                                        // Without a job id nothing is written: only the update
                                        // flag is set and the screen finishes.
                                        myApplication.setNeedUpdate(true);
                                        finish();
                                    } else {
                                        writeToLocal();
                                    }
                                } else {
                                    if (isRunning) {
                                        TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.break_duration_error));
                                    }
                                }
                            } else {
                                if (isRunning) {
                                    TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.time_error));
                                }
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(NewTemplateActivity.this, getResources().getString(R.string.entry_jobname_tips));
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.tem_add_breakTime_layout:
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm9 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm9.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.tem_overtime_free:
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm10 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm10.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.template_layout_all:
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm11 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm11.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
        }
    }

    /**
     * Lets the note field scroll inside its scrolling parent. While the field can scroll, the
     * parent is asked not to intercept until the finger lifts. Returning false leaves normal
     * handling of the touch to the field.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.tem_note_edit && canVerticalScroll(note_edit)) {  // 处理 ScrollView 与 EditText 的滑动冲突
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Decides whether the note text can scroll vertically by comparing the laid-out text height
     * with the visible height between the compound paddings.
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

        if (scrollDifference == 0) {
            return false;
        }
        // Example: 600 px of text in a 400 px area gives 200, and at scrollY 0 the check 0 < 199
        // is true. With 300 px of text the difference is -100, so 0 < -101 fails and the parent
        // keeps the touch.
        if (scrollY > 0 || scrollY < scrollDifference - 1) {
            return true;
        }
        return false;
    }

    /**
     * Persists the template. It logs analytics events, forces the cross-day flags on if any break
     * has day numbers, serialises lisBt to JSON, inserts one template row, then finishes through
     * saveLocalTemplateSucess.
     */
    private void writeToLocal() {
        UIUtils.logEvent(NewTemplateActivity.this, isCrossDay == 1 ? "TEMPLATE10_CROSSDAY_ON" : "TEMPLATE10_CROSSDAY_OFF");
        if (lisBt != null && lisBt.size() > 0) {
            boolean isCrossup = false;
            for (int i = 0; i < lisBt.size(); i++) {
                // Any break with a non-zero day number marks the template as crossing midnight
                // before the flags are written.
                if (lisBt.get(i).btStartNumberDay != 0 || lisBt.get(i).btEndNumberDay != 0) {
                    isCrossDay = 1;
                    crossDay = 1;
                    isCrossup = true;
                }
            }
            UIUtils.logEvent(NewTemplateActivity.this, isCrossup ? "TEMPLATE10_BREAKTIME_ON" : "TEMPLATE10_BREAKTIME_OFF");
        } else {
            UIUtils.logEvent(NewTemplateActivity.this, "TEMPLATE10_BREAKTIME_OFF");
        }
        UIUtils.logEvent(NewTemplateActivity.this, mSwitchValue == 0 ? "TEMPLATE10_OTFREE_OFF" : "TEMPLATE10_OTFREE_ON");
        // The BreakItem list, including any day numbers, is stored as one JSON string in
        // breakTime.
        String ls = GsonUtils.getInstance().toJson(lisBt);
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        String templateFireId = UUID.randomUUID().toString();
        // Line breaks (CRLF, CR or LF) are removed from the note before storage. note is not null
        // here, because save sets it to the text or to an empty string.
        String noteStr = note.replaceAll("\r\n|\r|\n", "");
        ContentValues values = new ContentValues();
        values.put("templateId", uuid);
        values.put("jobId", LocalJobid);
        values.put("createTime", currentTime);
        values.put("rate", ratess);
        values.put("startStamp", startStamp);
        // Cross-day ends are stored without the added day. For example, a start of 79200 and an
        // end of 93600 save an endStamp of 7200, with isCrossDay 1 carrying the next-day part.
        if (isCrossDay == 1) {
            values.put("endStamp", endStamp - 3600 * 24);
        } else {
            values.put("endStamp", endStamp);
        }
        values.put("isTop", 0);
        values.put("lastUsedTime", currentTime);
        values.put("notes", noteStr);
        values.put("switchs", mSwitchValue);
        values.put("breakTime", ls);
        values.put("templateFireId", templateFireId);
        values.put("editTime", currentTime);
        values.put("deleted", 0);
        values.put("needSync", 1);
        values.put("isCrossDay", isCrossDay);
        values.put("crossDay", crossDay);
        // The new row gets needSync 1 and deleted 0, and createTime, lastUsedTime and editTime all
        // hold the save moment.
        db.insert("template", null, values);
        // The database handle from DBManager is closed right after the insert.
        manager.CloseDb(db);
        saveLocalTemplateSucess();
    }

    /**
     * Flags data for refresh, remembers the job as recentJobId and closes the screen.
     */
    private void saveLocalTemplateSucess() {
        myApplication.setNeedUpdate(true);
        editor.putString("recentJobId", LocalJobid);
        editor.commit();
        finish();
    }

    /**
     * Sets edur_h and edur_m from end minus start minus breaks, with the same split as
     * updateDuration but without touching views or changeH/changeMin.
     */
    private void changeHM(long startStampp, long endStampp, long dur) {
        long dur_time = endStampp - startStampp - dur;
        Log.e("getRealBreakTime", "changeHM breakTime = " + dur);
        Log.e("getRealBreakTime", "changeHM dur = " + dur_time);
        double a = dur_time / 3600.0;
        double b = UIUtils.get4out5in(UIUtils.getXiaoshu(a) * 60);
        int m = UIUtils.get4out5inInt(b);
        edur_h = (int) a;
        edur_m = m;
    }

    /**
     * Sets isDuringRange when each break's start and end lie within
     * myApplication.ntem_btSmallStamp and ntem_btBigStamp, bounds included.
     */
    private void checkBreakTimeRange() {
        int count = 0;
        for (int i = 0; i < lisBt.size(); i++) {
            if (lisBt.get(i).btStartStamp >= myApplication.ntem_btSmallStamp &&
                    lisBt.get(i).btStartStamp <= myApplication.ntem_btBigStamp &&
                    lisBt.get(i).btEndStamp >= myApplication.ntem_btSmallStamp &&
                    lisBt.get(i).btEndStamp <= myApplication.ntem_btBigStamp) {
                count++;
            }
        }
        // An empty break list counts as in range, since a count of 0 equals a size of 0.
        if (count == lisBt.size()) {
            isDuringRange = true;
        } else {
            isDuringRange = false;
        }
    }
}
