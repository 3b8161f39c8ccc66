/*
 * Edits the clock-in record of the current job, which is stored as JSON in <external
 * files>/TinyHours/MultiClockIn/<currentJobId>.txt. onCreate picks a light or dark layout and
 * loads the file into curClockBean. The screen then shows the start time, any break in progress,
 * one row per recorded break, and the note. Changes arrive through the public methods
 * updateStartClockIn and addBreakTimeItem, which keep four index-aligned lists and the row views
 * in step. The save button checks that every break lies at or after the start, copies the result
 * back into curClockBean, writes it on a background thread and finishes.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.fragment.CiBreakTimeDialogFragment;
import com.evvovo.tinyhours.ui.fragment.EditClockTimeStartFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtStartTimeComparator;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * onClick dispatches by view id for the five views wired in initView. Save, start time, add break
 * and cancel go through a 500 ms repeat-click guard; the note row does not.
 */
public class EditClockInActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edit_ci_save)
    RelativeLayout edit_ci_save;

    /**
     * Holds the note text. It stays hidden until the record already has a note or the note row is
     * tapped.
     */
    @BindView(R.id.ci_note_edit)
    EditText ci_note_edit;
    /**
     * Toggled opposite to edit_cnote_line: exactly one of the two is visible, depending on whether
     * a note is shown.
     */
    @BindView(R.id.edit_ci_note_layout)
    RelativeLayout edit_ci_note_layout;
    @BindView(R.id.edit_cnote_line)
    View edit_cnote_line;

    @BindView(R.id.edit_startTime)
    RelativeLayout edit_startTime;
    @BindView(R.id.edit_startTime_text)
    TextView edit_startTime_text;
    @BindView(R.id.edit_ci_note)
    RelativeLayout edit_note;

    // 添加中间休息时间的textView
    @BindView(R.id.edit_ciBt_text)
    TextView addBreakTime;

    // 显示休息时间的LinearLayout
    @BindView(R.id.edit_cibt_layout)
    LinearLayout edit_cibt_layout;


    @BindView(R.id.edit_ci_cancel)
    RelativeLayout edit_ci_cancel;

    // btTitle
    @BindView(R.id.btStart_show_layout)
    RelativeLayout btStart_show_layout;
    @BindView(R.id.btstart_show_title)
    TextView btStart_show_title;
    @BindView(R.id.btstart_show_time)
    TextView btstart_show_time;


    /**
     * Fetched lazily by the two dialog helpers. onDestroy dismisses dialogs only once this has
     * been set.
     */
    private FragmentManager mMFragmentManager;
    private EditClockTimeStartFragment editClockTimeStartFragment;

    /**
     * These formats split jobStartStamp into numeric fields and picker text when the start-time
     * row is tapped. They use the default locale and time zone.
     */
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Pixel height for each break row, recomputed from 55dp every time rows are built or re-added.
     */
    private int Height;
    /**
     * Text in the form "MMM dd, yyyy HH:mm", assembled in updateStartClockIn and parsed back into
     * jobStartStamp.
     */
    private String startTime;


    // 添加的休息时间集合
    private List<BreakItem> myBtList = new ArrayList<BreakItem>();


    /**
     * btCount tracks the size of the four parallel lists below. New rows are tagged btCount - 1,
     * so a row's tag equals its list index while the count matches the lists.
     */
    private int btCount = 0;
    /**
     * etlis, lisBt, viewlis and textviewlis hold, at the same index, a value map, a BreakItem
     * copy, the outer row view and the clickable inner row view for one break. Every add, delete
     * and prune touches all four, so they stay the same length.
     */
    private List<Map> etlis = new ArrayList<Map>();
    private List<BreakItem> lisBt = new ArrayList<BreakItem>();
    private List<View> textviewlis = new ArrayList<View>();
    private List<View> viewlis = new ArrayList<View>();

    /**
     * Message code for the handler that ends the repeat-click window.
     */
    private static final int duodianm = 49087;
    /**
     * True from a guarded click until the delayed handler message clears it. While it is true,
     * further guarded clicks are ignored.
     */
    private boolean duodianC;

    /**
     * Latest break end among lisBt, computed when adding a break and offered as the new break's
     * default start.
     */
    private long bigBtTime = 0;

    private boolean isShowNote = false;
    /**
     * Result of checkBreakTimeRange, read right after it by the save case.
     */
    private boolean isDuringRange = false;
    /**
     * True between onResume and onPause. The save error message is shown only while it is true.
     */
    private boolean isRunning = false;
    private File curClockInFile;

    private HorizonClockBean curClockBean = new HorizonClockBean();
    private String currentJobId = "";
    private String multiPath = "";
    private long startBtTime = 0;
    private boolean showstartBt = false;
    /**
     * Clock-in start in seconds; the save check compares it with current milliseconds divided by
     * 1000. Break stamps use the same unit, since durations are divided by 3600 to get hours.
     */
    private long jobStartStamp;
    private WriteRunnable writeRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both layouts are inflated up front so initBlackAc only has to choose one. getData must
        // run after binding because it writes to bound views.
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_edit_clock_in, null);
        layoutDark = inflater.inflate(R.layout.activity_edit_clock_in_dark, null);
        initBlackAc();
        getData();
    }

    private View layoutDark;
    private View layoutWhite;

    /**
     * Theme flag 1 selects the light layout, 2 the dark one, and 0 follows the system night mode.
     * For any other stored value no branch runs, so no content view is set and no views are bound.
     */
    private void initBlackAc() {
        int blackFlag = preferences.getInt(myApplication.black_theme, 0);
        // Cached on the application object. Row building reads light_dark to inflate the matching
        // row layout.
        myApplication.light_dark = blackFlag;
        if (blackFlag == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (blackFlag == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (blackFlag == 0) {
            // Masking uiMode keeps only the night bits. Any result other than UI_MODE_NIGHT_YES,
            // including undefined, takes the light layout.
            int nowLightF = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nowLightF != Configuration.UI_MODE_NIGHT_YES) {
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            } else if (nowLightF == Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // initData runs on every resume, so the start-time text is redrawn from jobStartStamp,
        // which updateStartClockIn may have changed.
        initData();
        initView();
        // The note is reloaded from curClockBean on every resume. onPause copies the typed text into
        // that field, so text typed but not saved is kept when the screen comes back.
        String ciNote = curClockBean.note;
        // An empty note hides the edit box and shows the divider line. A non-empty note shows the
        // box filled with the text.
        if (ciNote.length() == 0) {
            ci_note_edit.setText("");
            edit_cnote_line.setVisibility(View.VISIBLE);
            edit_ci_note_layout.setVisibility(View.GONE);
            isShowNote = false;
        } else {
            edit_cnote_line.setVisibility(View.GONE);
            edit_ci_note_layout.setVisibility(View.VISIBLE);
            ci_note_edit.setText(ciNote);
            isShowNote = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so a save attempt that fails after the screen has left view shows no error.
        isRunning = false;
        curClockBean.note = ci_note_edit.getText().toString();
    }

    private BtStartTimeComparator mBtStartComparator;

    /**
     * Runs once from onCreate. It loads the record, copies its start stamps and break-in-progress
     * flag into fields, and builds the initial break rows from a sorted copy of its break list.
     */
    private void getData() {
        mBtStartComparator = new BtStartTimeComparator();
        multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        currentJobId = preferences.getString("currentJobId", "");
        // The file name is the job id stored in preferences under "currentJobId" plus ".txt".
        // WriteRunnable rebuilds the same path when saving.
        curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        curClockBean = readMultiFile(curClockInFile);
        Log.e("editClockIn", "getData= " + curClockBean);
        jobStartStamp = curClockBean.jobStartStamp;
        startBtTime = curClockBean.btStartStamp;
        showstartBt = curClockBean.BreakTimeStart;
        if (showstartBt) {
            btStart_show_layout.setVisibility(View.VISIBLE);
            // A getIs12_24tf value of 0 means 24-hour "HH:mm"; any other value uses the 12-hour
            // form with an AM/PM marker.
            if (myApplication.getIs12_24tf() == 0) {
                String sTime = UIUtils.timeStampToString("" + startBtTime, "HH:mm");
                btstart_show_time.setText(sTime);
            } else {
                String sTime = UIUtils.timeStampToStringAM("" + startBtTime, "hh:mm a");
                // Above API 23 the last two characters, the AM/PM marker, are shrunk to 10dip. For
                // "09:30 PM" the span covers indices 6 to 8. The length check keeps the span start
                // from going negative.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && sTime.length() > 1) {
                    SpannableString styleTime = new SpannableString(sTime);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                    styleTime.setSpan(span, sTime.length() - 2, sTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btstart_show_time.setText(styleTime);
                } else {
                    btstart_show_time.setText(sTime);
                }
            }
        } else {
            btStart_show_layout.setVisibility(View.GONE);
        }

        // Clearing before addAll keeps myBtList equal to the file's list instead of appending to
        // older entries.
        if (myBtList != null) {
            myBtList.clear();
        }
        myBtList.addAll(curClockBean.mBtList);
        // The rows, and so the indices in the parallel lists, follow the order
        // BtStartTimeComparator gives.
        Collections.sort(myBtList, mBtStartComparator);
        showBreakTimeItem();
    }

    /**
     * Returns a new empty HorizonClockBean if the file is missing, the reader is null, or reading
     * or parsing throws. The reader is closed in finally on every path.
     */
    private HorizonClockBean readMultiFile(File clockinfile) {
        HorizonClockBean horizonClockBean = new HorizonClockBean();
        if (clockinfile.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(clockinfile);
                if (reader != null) {
                    horizonClockBean = (HorizonClockBean) GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                }
            } catch (Exception e) {
                Log.e("EditClockInDia_e", Log.getStackTraceString(e));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        Log.e("EditClockInDia_e", Log.getStackTraceString(e));
                    }
                }
            }
        }
        return horizonClockBean;
    }

    /**
     * 初始化开始时间的显示
     */
    private void initData() {
        // ciBtSmallStamp is the lower bound that checkBreakTimeRange tests breaks against. It is
        // also the default start offered for the first break.
        curClockBean.ciBtSmallStamp = jobStartStamp;
        SimpleDateFormat sdfYMD = new SimpleDateFormat("EEE MMM dd, yyyy");
        String date = UIUtils.timeStampToString("" + jobStartStamp, sdfYMD.toPattern());
        // Same clock choice as the break-in-progress label. Here the AM/PM marker is the last two
        // characters of the combined "<date> at <time>" text.
        if (myApplication.getIs12_24tf() == 0) {
            String time = UIUtils.timeStampToString("" + jobStartStamp, formatHM.toPattern());
            edit_startTime_text.setText(date + " at " + time);
        } else {
            String time = date + " at " + UIUtils.timeStampToStringAM("" + jobStartStamp, "hh:mm a");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && time.length() > 1) {
                SpannableString styleTime = new SpannableString(time);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                styleTime.setSpan(span, time.length() - 2, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                edit_startTime_text.setText(styleTime);
            } else {
                edit_startTime_text.setText(time);
            }
        }

    }

    /**
     * Called on every resume. setOnClickListener replaces the previous listener, so repeated calls
     * do not stack handlers.
     */
    private void initView() {
        edit_startTime.setOnClickListener(this);
        addBreakTime.setOnClickListener(this);
        edit_note.setOnClickListener(this);

        edit_ci_save.setOnClickListener(this);
        edit_ci_cancel.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared edit flag. Otherwise the next addBreakTimeItem call on a new screen
        // would take the edit path.
        myApplication.setChangeBt(false);
        try {
            // dismissAllowingStateLoss is used because instance state may already be saved when
            // the activity is destroyed.
            if (editClockTimeStartFragment != null && mMFragmentManager != null) {
                if (editClockTimeStartFragment.isAdded())
                    editClockTimeStartFragment.dismissAllowingStateLoss();
            }

            if (ciBreakTimeDialogFragment != null && mMFragmentManager != null) {
                if (ciBreakTimeDialogFragment.isAdded())
                    ciBreakTimeDialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per entry in myBtList and appends its data and views to the four parallel
     * lists with index tags.
     */
    private void showBreakTimeItem() {
        Log.e("updateDuration", "showBreakTimeItem");
        //动态设置高度
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);

        for (int s = 0; s < myBtList.size(); s++) {
            // Rows are built only when no edit is pending. With changeBt true the loop adds
            // nothing.
            if (!myApplication.getChangeBt()) {
                // Row layout follows the cached theme flag. For flag 0 an undefined night mode
                // matches neither test and keeps the default light row.
                int lightForBt = myApplication.light_dark;
                int layoutId = R.layout.break_time_item_ci;
                if (lightForBt == 1) {
                    layoutId = R.layout.break_time_item_ci;
                } else if (lightForBt == 2) {
                    layoutId = R.layout.break_time_item_ci_dark;
                } else if (lightForBt == 0) {
                    int nowLightF = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (nowLightF == Configuration.UI_MODE_NIGHT_NO) {
                        layoutId = R.layout.break_time_item_ci;
                    } else if (nowLightF == Configuration.UI_MODE_NIGHT_YES) {
                        layoutId = R.layout.break_time_item_ci_dark;
                    }
                }
                LayoutInflater inflater1 = LayoutInflater.from(this);
                final RelativeLayout layout1 = (RelativeLayout) inflater1.inflate(layoutId, null);
                final RelativeLayout layout = layout1.findViewById(R.id.rl_break_time_item_ci);
                final TextView value = layout1.findViewById(R.id.break_time_value_ci);
                // A hrs_zhidu value of 0 shows whole hours and minutes: durH 1, durM 5 gives "1hr
                // 5mins", and durH 2, durM 1 gives "2hrs 1min".
                if (myApplication.hrs_zhidu == 0) {
                    String ss = myBtList.get(s).durH + ((myBtList.get(s).durH == 1) ? "hr " : "hrs ") + myBtList.get(s).durM + ((myBtList.get(s).durM == 1) ? "min" : "mins");
                    value.setText(ss);
                } else {
                    // Otherwise the stamps' difference in seconds becomes decimal hours, passed
                    // through UIUtils.get4out5in. A 5400 s break gives 1.5 and "1.5 hrs". Exactly
                    // 1.0 gives "1.0 hr", because the double is concatenated as is.
                    double durT = (myBtList.get(s).btEndStamp - myBtList.get(s).btStartStamp) / 3600.0;
                    durT = UIUtils.get4out5in(durT);
                    String ss = durT + ((durT == 1) ? " hr" : " hrs");
                    value.setText(ss);
                }
                final TextView start_end_b = layout1.findViewById(R.id.start_end_b_ci);
                // The start omits its date when start and end fall on the same day, as
                // UIUtils.isSameData decides. The end always carries its date.
                boolean isSameD = UIUtils.isSameData(myBtList.get(s).btStartStamp, myBtList.get(s).btEndStamp);
                if (myApplication.getIs12_24tf() == 0) {
                    String startTime = isSameD ? UIUtils.timeStampToString("" + myBtList.get(s).btStartStamp, "HH:mm") : UIUtils.timeStampToString("" + myBtList.get(s).btStartStamp, "HH:mm, MMM dd");
                    String endTime = UIUtils.timeStampToString("" + myBtList.get(s).btEndStamp, "HH:mm, MMM dd");
                    String startEnd = "(" + startTime + " - " + endTime + ")";
                    start_end_b.setText(startEnd);
                } else {
                    String startTime = isSameD ? UIUtils.timeStampToStringAM("" + myBtList.get(s).btStartStamp, "hh:mm a") : UIUtils.timeStampToStringAM("" + myBtList.get(s).btStartStamp, "hh:mm a, MMM dd");
                    String endTime = UIUtils.timeStampToStringAM("" + myBtList.get(s).btEndStamp, "hh:mm a, MMM dd");
                    String startEnd = "(" + startTime + " - " + endTime + ")";
                    start_end_b.setText(startEnd);
                }

                final ImageView delete = layout1.findViewById(R.id.break_time_delete_ci);
                // Holds the break's values in etlis. The delete handler removes it from that list
                // by this reference.
                final Map map = new HashMap<String, Object>();
                map.put("durH", myBtList.get(s).durH);
                map.put("durM", myBtList.get(s).durM);
                map.put("btStartStamp", myBtList.get(s).btStartStamp);
                map.put("btEndStamp", myBtList.get(s).btEndStamp);

                // A fresh BreakItem with copied fields, so later edits through lisBt do not change
                // the objects in myBtList or curClockBean.mBtList.
                final BreakItem bt = new BreakItem();
                bt.btStartStamp = myBtList.get(s).btStartStamp;
                bt.btEndStamp = myBtList.get(s).btEndStamp;
                bt.durH = myBtList.get(s).durH;
                bt.durM = myBtList.get(s).durM;

                // Increment before tagging: the first row gets tag 0, the second 1, matching their
                // indices in the lists just appended to.
                btCount = btCount + 1;
                etlis.add(map);
                lisBt.add(bt);
                viewlis.add(layout1);
                textviewlis.add(layout);

                layout1.setTag((btCount - 1));
                layout.setTag((btCount - 1));

                // Removes the row from the container and all four lists, then renumbers the
                // remaining tags to their new indices. Deleting index 1 of three rows retags the
                // former index 2 as 1, so later edit clicks look up the right entry.
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Log.e("show breakTimeDelete", "breakTimeDelete = " + arg0.getTag());
                        btCount = btCount - 1;
                        //在点击删除按钮时移除 View
                        edit_cibt_layout.removeView(layout1);
                        //从各集合中删除该条目
                        viewlis.remove(layout1);
                        textviewlis.remove(layout);
                        etlis.remove(map);
                        lisBt.remove(bt);
                        //更新剩余条目的 tag
                        for (int i = 0; i < etlis.size(); i++) {
                            viewlis.get(i).setTag(i);
                            textviewlis.get(i).setTag(i);
                        }

                    }
                });

                // Puts the screen into edit mode for this row's index and passes its current start
                // and end as dialog defaults. The next addBreakTimeItem call sees changeBt and
                // updates lisBt at that index instead of adding a row.
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // 点击break_time的画面  获得该条目的tag值，传递到dialog，修改tag对应的休息时间
                        Log.e("show b_start_end", "b_start_end = " + arg0.getTag());
                        int id = (int) arg0.getTag();
                        myApplication.setChangeBt(true);
                        myApplication.setBtPosition(id);
                        myApplication.setCiBtStartDefaultStamp(lisBt.get(id).btStartStamp);
                        myApplication.setCiBtEndDefaultStamp(lisBt.get(id).btEndStamp);
                        initCiBreakDialog();
                    }
                });

                // Gives the outer row its own click listener, so only the inner layout opens the
                // edit dialog.
                layout1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // 点击底部空白的 Layout_b_time的画面

                    }
                });
                //动态添加到末尾
                edit_cibt_layout.addView(layout1, layoutParams);
            }

        }
    }

    /**
     * Either updates the row at the stored btPosition (when changeBt is set) or appends a new row.
     * durT is shown as given in decimal-hours mode; this method does not round it.
     */
    public void addBreakTimeItem(final long btStart, final long btEnd, final int durH, final int durM, final double durT) {
        //动态设置高度
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);

        if (myApplication.getChangeBt()) {
            // The flag is cleared first so the next call, unless another row is tapped, adds
            // rather than edits.
            myApplication.setChangeBt(false);
            Log.e("vvtag", "changeBt = " + myApplication.getChangeBt());
            // lisBt is updated only when btPosition is inside the list. The viewlis lookups below
            // use the same index.
            if (lisBt != null && lisBt.size() > myApplication.getBtPosition()) {
                lisBt.get(myApplication.getBtPosition()).durH = durH;
                lisBt.get(myApplication.getBtPosition()).durM = durM;
                lisBt.get(myApplication.getBtPosition()).btStartStamp = btStart;
                lisBt.get(myApplication.getBtPosition()).btEndStamp = btEnd;
            }

            final TextView value = viewlis.get(myApplication.getBtPosition()).findViewById(R.id.break_time_value_ci);
            final TextView start_end_b = viewlis.get(myApplication.getBtPosition()).findViewById(R.id.start_end_b_ci);
            boolean isSameD = UIUtils.isSameData(btStart, btEnd);
            if (myApplication.getIs12_24tf() == 0) {
                String startTime = isSameD ? UIUtils.timeStampToString("" + btStart, "HH:mm") : UIUtils.timeStampToString("" + btStart, "HH:mm, MMM dd");
                String endTime = UIUtils.timeStampToString("" + btEnd, "HH:mm, MMM dd");
                String startEnd = "(" + startTime + " - " + endTime + ")";
                start_end_b.setText(startEnd);
            } else {
                String startTime = isSameD ? UIUtils.timeStampToStringAM("" + btStart, "hh:mm a") : UIUtils.timeStampToStringAM("" + btStart, "hh:mm a, MMM dd");
                String endTime = UIUtils.timeStampToStringAM("" + btEnd, "hh:mm a, MMM dd");
                String startEnd = "(" + startTime + " - " + endTime + ")";
                start_end_b.setText(startEnd);
            }
            if (myApplication.hrs_zhidu == 0) {
                String ss = durH + ((durH == 1) ? "hr " : "hrs ") + durM + ((durM == 1) ? "min" : "mins");
                value.setText(ss);
            } else {
                String ss = durT + ((durT == 1) ? " hr" : " hrs");
                value.setText(ss);
            }
            // Removing and re-adding every view in viewlis order redraws the container from the
            // list, with fresh layout parameters.
            edit_cibt_layout.removeAllViews();
            for (int a = 0; a < viewlis.size(); a++) {
                edit_cibt_layout.addView(viewlis.get(a), layoutParams);
            }
        } else {
            // Add mode builds a row exactly as showBreakTimeItem does, from the passed values
            // instead of a stored BreakItem.
            int lightForBt = myApplication.light_dark;
            int layoutId = R.layout.break_time_item_ci;
            if (lightForBt == 1) {
                layoutId = R.layout.break_time_item_ci;
            } else if (lightForBt == 2) {
                layoutId = R.layout.break_time_item_ci_dark;
            } else if (lightForBt == 0) {
                int nowLightF = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nowLightF == Configuration.UI_MODE_NIGHT_NO) {
                    layoutId = R.layout.break_time_item_ci;
                } else if (nowLightF == Configuration.UI_MODE_NIGHT_YES) {
                    layoutId = R.layout.break_time_item_ci_dark;
                }
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            final RelativeLayout layout1 = (RelativeLayout) inflater.inflate(layoutId, null);
            final RelativeLayout layout = layout1.findViewById(R.id.rl_break_time_item_ci);
            final TextView value = layout1.findViewById(R.id.break_time_value_ci);
            if (myApplication.hrs_zhidu == 0) {
                String ss = durH + ((durH == 1) ? "hr " : "hrs ") + durM + ((durM == 1) ? "min" : "mins");
                value.setText(ss);
            } else {
                String ss = durT + ((durT == 1) ? " hr" : " hrs");
                value.setText(ss);
            }
            final TextView start_end_b = layout1.findViewById(R.id.start_end_b_ci);
            boolean isSameD = UIUtils.isSameData(btStart, btEnd);
            if (myApplication.getIs12_24tf() == 0) {
                String startTime = isSameD ? UIUtils.timeStampToString("" + btStart, "HH:mm") : UIUtils.timeStampToString("" + btStart, "HH:mm, MMM dd");
                String endTime = UIUtils.timeStampToString("" + btEnd, "HH:mm, MMM dd");
                String startEnd = "(" + startTime + " - " + endTime + ")";
                start_end_b.setText(startEnd);
            } else {
                String startTime = isSameD ? UIUtils.timeStampToStringAM("" + btStart, "hh:mm a") : UIUtils.timeStampToStringAM("" + btStart, "hh:mm a, MMM dd");
                String endTime = UIUtils.timeStampToStringAM("" + btEnd, "hh:mm a, MMM dd");
                String startEnd = "(" + startTime + " - " + endTime + ")";
                start_end_b.setText(startEnd);
            }

            final ImageView delete = layout1.findViewById(R.id.break_time_delete_ci);
            final Map map = new HashMap<String, Object>();
            map.put("durH", durH);
            map.put("durM", durM);
            map.put("btStartStamp", btStart);
            map.put("btEndStamp", btEnd);

            final BreakItem bt = new BreakItem();
            bt.btStartStamp = btStart;
            bt.btEndStamp = btEnd;
            bt.durH = durH;
            bt.durM = durM;
            // btCount must equal the list sizes here so that the tag set below is the new row's
            // index.
            btCount = btCount + 1;
            etlis.add(map);
            lisBt.add(bt);
            viewlis.add(layout1);
            textviewlis.add(layout);

            layout1.setTag((btCount - 1));
            layout.setTag((btCount - 1));

            // Same delete logic as rows built in showBreakTimeItem: drop the entry from every list
            // and renumber the tags.
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Log.e("add breakTimeDelete", "breakTimeDelete = " + arg0.getTag());
                    btCount = btCount - 1;
                    //在点击删除按钮时移除 View
                    edit_cibt_layout.removeView(layout1);
                    //从各集合中删除该条目
                    viewlis.remove(layout1);
                    textviewlis.remove(layout);
                    etlis.remove(map);
                    lisBt.remove(bt);
                    //更新剩余条目的 tag
                    for (int i = 0; i < etlis.size(); i++) {
                        viewlis.get(i).setTag(i);
                        textviewlis.get(i).setTag(i);
                        Log.e("add breakTimeDelete", "viewlis = " + viewlis.get(i).getTag());
                    }

                }
            });

            // Same edit entry as showBreakTimeItem rows: record the index and defaults, then open
            // the break dialog.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 点击break_time的画面  获得该条目的tag值，传递到dialog，修改tag对应的休息时间
                    Log.e("add b_start_end", "b_start_end = " + arg0.getTag());
                    int id = (int) arg0.getTag();
                    myApplication.setChangeBt(true);
                    myApplication.setBtPosition(id);
                    myApplication.setCiBtStartDefaultStamp(lisBt.get(id).btStartStamp);
                    myApplication.setCiBtEndDefaultStamp(lisBt.get(id).btEndStamp);
                    initCiBreakDialog();
                }
            });

            layout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                }
            });
            //动态添加到末尾
            edit_cibt_layout.addView(layout1, layoutParams);
        }

    }

    private CiBreakTimeDialogFragment ciBreakTimeDialogFragment;

    /**
     * The three branches create whichever of fragment and manager is missing, reusing any that
     * already exist. The isAdded check keeps repeated taps from showing a second copy of the
     * dialog.
     */
    private void initCiBreakDialog() {
        if (mMFragmentManager == null && ciBreakTimeDialogFragment == null) {
            ciBreakTimeDialogFragment = new CiBreakTimeDialogFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager == null && ciBreakTimeDialogFragment != null) {
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager != null && ciBreakTimeDialogFragment == null) {
            ciBreakTimeDialogFragment = new CiBreakTimeDialogFragment();
        }

        if (!ciBreakTimeDialogFragment.isAdded()) {
            ciBreakTimeDialogFragment.show(mMFragmentManager, "CiBreakTimeDialogFragment");
        }
    }

    /**
     * Same lazy setup as initCiBreakDialog, for the start-time picker dialog, which shares the
     * fragment manager field.
     */
    private void initClockTimeStartDialog() {
        if (mMFragmentManager == null && editClockTimeStartFragment == null) {
            //创建该dialog
            Log.e("initTimePickerDialog", "1");
            editClockTimeStartFragment = new EditClockTimeStartFragment();
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager == null && editClockTimeStartFragment != null) {
            Log.e("initTimePickerDialog", "2");
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager != null && editClockTimeStartFragment == null) {
            Log.e("initTimePickerDialog", "3");
            editClockTimeStartFragment = new EditClockTimeStartFragment();
        }
        if (!editClockTimeStartFragment.isAdded()) {
            Log.e("initTimePickerDialog", "5");
            editClockTimeStartFragment.show(mMFragmentManager, "EditClockTimeStartFragment");
        }
    }

    /**
     * 更改开始时间后更新显示，并移除早于开始时间的休息时间
     */
    public void updateStartClockIn(final String curYearTxt, final String st) {
        // curYearTxt must be in "MMM dd, yyyy" form and st in "HH:mm" form, because the joined
        // text is parsed with "MMM dd, yyyy HH:mm".
        startTime = curYearTxt + " " + st;
        jobStartStamp = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        // The new start also becomes the lower bound used to validate breaks on save.
        curClockBean.ciBtSmallStamp = jobStartStamp;
        SimpleDateFormat sdfYMD = new SimpleDateFormat("EEE MMM dd, yyyy");
        String dateText = UIUtils.timeStampToString("" + jobStartStamp, sdfYMD.toPattern());
        if (myApplication.getIs12_24tf() == 0) {
            // In 24-hour mode the passed st text is shown directly. The 12-hour branch formats the
            // parsed stamp instead.
            edit_startTime_text.setText(dateText + " at " + st);
        } else {
            String time = dateText + " at " + UIUtils.timeStampToStringAM("" + jobStartStamp, "hh:mm a");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && time.length() > 1) {
                SpannableString styleTime = new SpannableString(time);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                styleTime.setSpan(span, time.length() - 2, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                edit_startTime_text.setText(styleTime);
            } else {
                edit_startTime_text.setText(time);
            }
        }
        // The four iterators advance together so the same index is kept or removed in every list.
        // A break survives only if both its start and end are at or after the new start: with a
        // 09:00 start, breaks 08:30-08:45 and 08:50-09:10 are dropped.
        Iterator<BreakItem> iterator = lisBt.iterator();
        Iterator<View> iterator2 = viewlis.iterator();
        Iterator<Map> iterator3 = etlis.iterator();
        Iterator<View> iterator4 = textviewlis.iterator();
        while (iterator.hasNext() && iterator2.hasNext()) {
            BreakItem bt = iterator.next();
            View value2 = iterator2.next();
            Map value3 = iterator3.next();
            View value4 = iterator4.next();
            if (bt.btStartStamp >= jobStartStamp && bt.btEndStamp >= jobStartStamp) {
            } else {
                iterator.remove();
                iterator2.remove();
                iterator3.remove();
                iterator4.remove();
                btCount = btCount - 1;
            }
        }
        // The container is cleared and refilled from the pruned viewlis, so removed rows disappear
        // and the rest keep their order.
        edit_cibt_layout.removeAllViews();

        //动态设置高度  重新初始化
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);

        for (int a = 0; a < viewlis.size(); a++) {
            edit_cibt_layout.addView(viewlis.get(a), layoutParams);
            final TextView value = viewlis.get(a).findViewById(R.id.start_end_b_ci);
            //更新布局1的tag
            final RelativeLayout value1 = viewlis.get(a).findViewById(R.id.rl_break_time_item_ci);
            // The inner clickable layouts are retagged with their new indices, which the edit
            // click handler uses to look up lisBt.
            value1.setTag(a);

        }
    }

    /**
     * Counts the breaks whose start and end are both at or after ciBtSmallStamp. The range is
     * valid only when every break qualifies. If a break is in progress, its start must also be at
     * or after the bound. With three breaks and one starting early the count is 2 and the check
     * fails; an empty list counts 0 of 0 and passes.
     */
    private void checkBreakTimeRange() {
        long curStartBt = curClockBean.btStartStamp;
        boolean showBt = curClockBean.BreakTimeStart;
        int breakTimeLimit = 0;
        for (int b = 0; b < lisBt.size(); b++) {
            if (lisBt.get(b).btStartStamp >= curClockBean.ciBtSmallStamp && lisBt.get(b).btEndStamp >= curClockBean.ciBtSmallStamp) {
                breakTimeLimit = breakTimeLimit + 1;
            }
        }
        if (showBt) {
            if (curStartBt >= curClockBean.ciBtSmallStamp && breakTimeLimit == lisBt.size()) {
                isDuringRange = true;
            } else {
                isDuringRange = false;
            }
        } else {
            if (breakTimeLimit == lisBt.size()) {
                isDuringRange = true;
            } else {
                isDuringRange = false;
            }
        }

    }


    /**
     * Created on the main thread, so the delayed message is handled there. It clears the
     * repeat-click flag 500 ms after the last guarded click.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == duodianm) {
                removeMessages(duodianm);
                duodianC = false;
            }
        }
    };

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.edit_ci_save:
                // Each guarded case removes any pending clear and reschedules it after acting.
                // Taps arriving less than 500 ms apart keep extending the ignore window.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    checkBreakTimeRange();
                    if (isDuringRange) {
                        // Current time in seconds, matching jobStartStamp. A start in the future
                        // marks the record as not clocked in now; otherwise clockNow keeps its
                        // loaded value.
                        long currentSmall = Calendar.getInstance().getTimeInMillis() / 1000;
                        if (jobStartStamp > currentSmall) {
                            curClockBean.clockNow = false;
                        }
                        curClockBean.jobStartStamp = jobStartStamp;
                        curClockBean.note = ci_note_edit.getText().toString();
                        // lisBt, not myBtList, is saved, since it reflects every add, edit, delete
                        // and prune made on this screen.
                        curClockBean.mBtList.clear();
                        curClockBean.mBtList.addAll(lisBt);
                        writeRunnable = new WriteRunnable();
                        // The file is written on a worker thread and the activity finishes without
                        // waiting for it. The runnable serializes curClockBean as it is when it
                        // runs.
                        ThreadManager.getInstance().exeute(writeRunnable);
                        finish();
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(this, getResources().getString(R.string.break_duration_error));
                        }
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.edit_ci_note:
                // The note editor opens only if the note is empty. A filled note is already
                // visible and editable. toggleSoftInput brings up the keyboard for the focused
                // field.
                if (ci_note_edit.getText().length() == 0) {
                    edit_cnote_line.setVisibility(View.GONE);
                    edit_ci_note_layout.setVisibility(View.VISIBLE);
                    ci_note_edit.setFocusable(true);
                    ci_note_edit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.edit_startTime:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // The start stamp is split into fields stored on the application object for
                    // the picker. Month is stored minus one, the zero-based form
                    // java.util.Calendar uses, so "03" is stored as 2.
                    Date d = UIUtils.timeStampToDate(jobStartStamp);
                    int year = Integer.valueOf(formatY.format(d));
                    int month = Integer.valueOf(formatM.format(d));
                    int day = Integer.valueOf(formatD.format(d));
                    String time1 = formatYMD.format(d);

                    int hourS = Integer.valueOf(formatH.format(d));
                    int minS = Integer.valueOf(formatMin.format(d));
                    String time2 = formatHM.format(d);
                    myApplication.setClockEdit_year(year);
                    myApplication.setClockEdit_month(month - 1);
                    myApplication.setClockEdit_day(day);
                    myApplication.setClockEdit_date(time1);

                    myApplication.setClockEdit_h(hourS);
                    myApplication.setClockEdit_min(minS);
                    myApplication.setClockEdit_time(time2);
                    initClockTimeStartDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.edit_ciBt_text:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // Clearing changeBt makes the dialog result append a new break. The default
                    // start is the latest end among current breaks, or the clock-in start if there
                    // are none.
                    myApplication.setChangeBt(false);
                    if (lisBt.size() != 0) {
                        bigBtTime = lisBt.get(0).btEndStamp;
                        for (int a = 1; a < lisBt.size(); a++) {
                            if (bigBtTime < lisBt.get(a).btEndStamp) {
                                bigBtTime = lisBt.get(a).btEndStamp;
                            }
                        }
                        myApplication.setCiBtStartDefaultStamp(bigBtTime);
                    } else {
                        myApplication.setCiBtStartDefaultStamp(curClockBean.ciBtSmallStamp);
                    }
                    initCiBreakDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);

                break;
            case R.id.edit_ci_cancel:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // Leaves without writing the file, so every change made on this screen is
                    // discarded.
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
        }
    }

    /**
     * Rebuilds the per-job file path, serializes the whole curClockBean with Gson, and hands the
     * text to CacheUtils.writeItems.
     */
    private class WriteRunnable implements Runnable {
        @Override
        public void run() {
            curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), (currentJobId + ".txt"));
            String multiS = GsonUtils.getInstance().toJson(curClockBean);
            CacheUtils.getInstance().writeItems(multiS, curClockInFile);
        }
    }

}
