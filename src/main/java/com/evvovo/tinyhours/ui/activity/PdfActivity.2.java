package com.evvovo.tinyhours.ui.activity;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.WorkTable1Adapter;
import com.evvovo.tinyhours.beans.request.WorkTableBeans1;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.customView.SwitchView2;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator3;
import com.evvovo.tinyhours.utils.sortUtils.PinyinEntryComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.evvovo.tinyhours.utils.sortUtils.TimeUpComparator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PDF/CSV export screen: view bindings, comparators, and the settings and
 * list helpers behind it.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.export_x)
    LinearLayout export_x;
    @BindView(R.id.xuxian_title)
    RelativeLayout xuxian_title;
    @BindView(R.id.export_title)
    RelativeLayout export_title;
    @BindView(R.id.xuxian_genneral)
    LinearLayout xuxian_genneral;
    @BindView(R.id.xuxian_notes)
    RelativeLayout xuxian_notes;
    @BindView(R.id.xuxian_total)
    LinearLayout xuxian_total;
    @BindView(R.id.export_contact)
    RelativeLayout export_contact;
    @BindView(R.id.export_documnet)
    RelativeLayout export_documnet;
    @BindView(R.id.export_calculator)
    RelativeLayout export_calculator;
    @BindView(R.id.export_switch)
    SwitchView2 export_switch;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_number)
    TextView myNum;
    @BindView(R.id.my_email)
    TextView myEmail;
    @BindView(R.id.show_contact_img)
    ImageView contact_img;
    @BindView(R.id.choose_date_csv)
    TextView choose_date_csv;
    @BindView(R.id.choose_job_csv)
    TextView choose_job_csv;
    @BindView(R.id.sortss_job)
    RelativeLayout sort_job_csv;
    @BindView(R.id.sortss_date)
    RelativeLayout sort_date_csv;
    private PinyinEntryComparator pinyinComparator;
    private PinyinComparator3 jobPinyinComparator3;
    @BindView(R.id.clock_ino_csv)
    RelativeLayout clock_ino_csv;
    @BindView(R.id.durs_csv)
    RelativeLayout durs_csv;
    @BindView(R.id.breaks_csv)
    RelativeLayout breaks_csv;
    @BindView(R.id.hpurly_rate_csv)
    RelativeLayout hpurly_rate_csv;
    @BindView(R.id.dailyOt_csv)
    RelativeLayout dailyOt_csv;
    @BindView(R.id.earnings_csv)
    RelativeLayout earnings_csv;
    @BindView(R.id.notesses_csv)
    RelativeLayout notesses_csv;
    @BindView(R.id.weeklyot_switch_csv)
    Switch weeklyot_switch_csv;
    @BindView(R.id.export_btn_csv)
    RelativeLayout export_btn_csv;
    @BindView(R.id.choose_date_pdf)
    TextView choose_date_pdf;
    @BindView(R.id.choose_job_pdf)
    TextView choose_job_pdf;
    @BindView(R.id.pdftext_btn)
    RelativeLayout pdf_export_btn;
    @BindView(R.id.csv_layouts)
    ScrollView csv_layout;
    @BindView(R.id.pdf_layouts)
    LinearLayout pdf_layout;
    @BindView(R.id.rv1)
    RecyclerView chartRv;
    /**
     * Stays 0 until the posted runnable in getViewSize reads the measured RecyclerView width.
     */
    private int recycleWith = 0;
    private List<WorkTableBeans1> mList;
    private WorkTable1Adapter mTable1Adapter;
    @BindView(R.id.rv_layout)
    View rv_layout;

    private BtTimeComparator mComparator;
    private TimeComparator2 mComparator2;
    private StartTimeComparator startTimeComparator;
    private TimeUpComparator mUpComparator;
    /**
     * All export options start selected until stored preferences or a reset change them.
     */
    private boolean iscontact_select = true;
    private String mynameStr = "";
    private String numberStr = "";
    private String emailStr = "";
    private boolean isNames = true;
    private boolean isNumbers = true;
    private boolean isEmails = true;
    private boolean clock_select = true;
    private boolean dur_select = true;
    private boolean break_select = true;
    private boolean hourlyrate_select = true;
    private boolean dailyot_select = true;
    private boolean earning_select = true;
    private boolean note_select = true;
    private boolean weeklyOtShow = true;


    /**
     * Resets all seven CSV column choices to selected, along with their backgrounds, before the
     * hint is refreshed.
     */
    private void initcsvDark() {
        clock_select = true;
        clock_ino_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        dur_select = true;
        durs_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        break_select = true;
        breaks_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        hourlyrate_select = true;
        hpurly_rate_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        dailyot_select = true;
        dailyOt_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        earning_select = true;
        earnings_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        note_select = true;
        notesses_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        setHint();
    }

    private void initContactData() {
        // Every contact flag defaults to true when its preference is missing.
        iscontact_select = preferences.getBoolean("pdf_select_contact", true);
        isNames = preferences.getBoolean("pdf_isName", true);
        isNumbers = preferences.getBoolean("pdf_isNum", true);
        isEmails = preferences.getBoolean("pdf_isEmail", true);
        String myname = preferences.getString("pdf_name", "");
        String mynumber = preferences.getString("pdf_number", "");
        String myemail = preferences.getString("pdf_email", "");
        // Names longer than 20 characters are kept as the first 20 plus "..." in mynameStr, while
        // the TextView still shows the full text. An empty value falls back to a placeholder.
        if (myname.length() > 20) {
            mynameStr = myname.substring(0, 20) + "...";
            myName.setText(myname);
        } else {
            if (myname.length() == 0) {
                mynameStr = "My name";
            } else {
                mynameStr = myname;
            }
            myName.setText(mynameStr);
        }
        if (mynumber.length() > 20) {
            numberStr = mynumber.substring(0, 20) + "...";
            myNum.setText(mynumber);
        } else {
            if (mynumber.length() == 0) {
                numberStr = "My phone number";
            } else {
                numberStr = mynumber;
            }
            myNum.setText(numberStr);
        }
        if (myemail.length() > 20) {
            emailStr = myemail.substring(0, 20) + "...";
            myEmail.setText(myemail);
        } else {
            if (myemail.length() == 0) {
                emailStr = "My email";
            } else {
                emailStr = myemail;
            }
            myEmail.setText(emailStr);
        }
        if (iscontact_select) {

            // light_dark 1 forces light, 2 forces dark, and 0 follows the system night mode; any
            // other value leaves the colors unchanged.
            if (myApplication.light_dark == 1) {
                conLightSel();
            } else if (myApplication.light_dark == 2) {
                conDarkSel();
            } else if (myApplication.light_dark == 0) {
                int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're in day time

                        conLightSel();
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're at night!

                        conDarkSel();
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        // Unknown mode: leave the colors as they are
                        break;
                }
            }
            // With contact selected, each line is shown only if its own preference flag is on.
            xuxian_genneral.setVisibility(View.VISIBLE);

            contact_img.setVisibility(View.VISIBLE);

            if (isNames) {
                myName.setVisibility(View.VISIBLE);
            } else {
                myName.setVisibility(View.GONE);
            }
            if (isNumbers) {
                myNum.setVisibility(View.VISIBLE);
            } else {
                myNum.setVisibility(View.GONE);
            }
            if (isEmails) {
                myEmail.setVisibility(View.VISIBLE);
            } else {
                myEmail.setVisibility(View.GONE);
            }

        } else {
            if (myApplication.light_dark == 1) {
                conLight();
            } else if (myApplication.light_dark == 2) {
                conDark();
            } else if (myApplication.light_dark == 0) {
                int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're in day time

                        conLight();
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're at night!

                        conDark();
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        // Unknown mode: leave the colors as they are
                        break;
                }
            }


            // With contact deselected, the whole contact block and its image are hidden, whatever
            // the individual flags say.
            xuxian_genneral.setVisibility(View.GONE);
            contact_img.setVisibility(View.GONE);

        }
    }


    private void initView() {

        mComparator = new BtTimeComparator();
        mComparator2 = new TimeComparator2();
        startTimeComparator = new StartTimeComparator();
        mUpComparator = new TimeUpComparator();
        pinyinComparator = new PinyinEntryComparator();
        jobPinyinComparator3 = new PinyinComparator3();
        xuxian_title.setOnClickListener(this);
        xuxian_genneral.setOnClickListener(this);
        pdf_export_btn.setOnClickListener(this);

        export_x.setOnClickListener(this);
        choose_date_pdf.setOnClickListener(this);
        choose_job_pdf.setOnClickListener(this);

        export_title.setOnClickListener(this);
        export_contact.setOnClickListener(this);
        export_documnet.setOnClickListener(this);
        export_calculator.setOnClickListener(this);
        xuxian_notes.setOnClickListener(this);

        xuxian_total.setOnClickListener(this);
        chartRv.setOnClickListener(this);
        rv_layout.setOnClickListener(this);

        // Checked shows the CSV settings; unchecked shows the PDF layout and rebuilds its preview
        // table each time.
        export_switch.setOnClickCheckedListener(new SwitchView2.onClickCheckedListener() {
            @Override
            public void onClick() {
                Log.e("export_switch", "export_switch= " + export_switch.isChecked());
                if (export_switch.isChecked()) {
                    csv_layout.setVisibility(View.VISIBLE);
                    pdf_layout.setVisibility(View.GONE);
                } else {
                    csv_layout.setVisibility(View.GONE);
                    pdf_layout.setVisibility(View.VISIBLE);
                    PdfActivity.this.initWorkView();
                }
            }
        });
        //csv导出
        choose_date_csv.setOnClickListener(this);
        choose_job_csv.setOnClickListener(this);
        sort_job_csv.setOnClickListener(this);
        sort_date_csv.setOnClickListener(this);

        clock_ino_csv.setOnClickListener(this);
        durs_csv.setOnClickListener(this);
        breaks_csv.setOnClickListener(this);
        hpurly_rate_csv.setOnClickListener(this);
        dailyOt_csv.setOnClickListener(this);
        earnings_csv.setOnClickListener(this);
        notesses_csv.setOnClickListener(this);
        // Set before the listener is attached, so this initial check does not fire it;
        // weeklyOtShow already starts true to match.
        weeklyot_switch_csv.setChecked(true);
        weeklyot_switch_csv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weeklyOtShow = true;
                } else {
                    weeklyOtShow = false;
                }
            }
        });
        export_btn_csv.setOnClickListener(this);

    }

    private void getViewSize() {
        // Posted so the width is read after layout; before layout getWidth() returns 0 and the
        // adapter would be built with a zero width.
        chartRv.post(new Runnable() {
            @Override
            public void run() {
                recycleWith = chartRv.getWidth();
                Log.e("getWith", "getWith= " + chartRv.getWidth());
                // The adapter is built only here, so the table always receives the measured width
                // rather than the initial 0.
                initList();
            }
        });
    }


    private void initList() {
        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<>();
        }
        // Seven rows: index 0 is the header row and indices 1 to 6 are normal rows.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                WorkTableBeans1 beans1 = new WorkTableBeans1();
                beans1.setItemType(WorkTableBeans1.top_item);
                mList.add(beans1);

            } else {
                WorkTableBeans1 beans1 = new WorkTableBeans1();
                beans1.setItemType(WorkTableBeans1.normal_item);
                mList.add(beans1);
            }

        }
        // Vertical scrolling is turned off so the preview table stays fixed inside its layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PdfActivity.this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTable1Adapter = new WorkTable1Adapter(PdfActivity.this, recycleWith, mList);
        chartRv.setLayoutManager(layoutManager);
        chartRv.setAdapter(mTable1Adapter);

    }

    private void initWorkView() {
        // The column data is filled synchronously, before the posted initList runs.
        initListData();
        getViewSize();
    }

    private void initListData() {
        // The shared lists are cleared rather than replaced when they exist, so repeated calls
        // never append duplicate columns.
        if (myApplication.topList != null) {
            myApplication.topList.clear();
        } else {
            myApplication.topList = new ArrayList<>();
        }
        if (myApplication.normalList != null) {
            myApplication.normalList.clear();
        } else {
            myApplication.normalList = new ArrayList<>();
        }
        // topList and normalList are index-aligned: header i in topList pairs with sample value i
        // in normalList, for 9 columns in all.
        for (int i = 0; i < 9; i++) {
            if (i == 0) {
                myApplication.topList.add(myApplication.jobnames);
                myApplication.normalList.add("Job Name 1");
            }
            if (i == 1) {
                myApplication.topList.add(myApplication.clockints);
                // The sample row adds up: 8:00AM to 5:00PM is 9 h, minus the 1 h break gives 8; 8
                // × 12.5 = 100, plus the 7.5 in the daily OT column gives 107.5.
                myApplication.normalList.add("12-5-2020 8:00AM");
            }
            if (i == 2) {
                myApplication.topList.add(myApplication.clockouts);
                myApplication.normalList.add("12-5-2020 5:00PM");
            }
            if (i == 3) {
                myApplication.topList.add(myApplication.durtations);
                myApplication.normalList.add("8");
            }
            if (i == 4) {
                myApplication.topList.add(myApplication.breakss);
                myApplication.normalList.add("1");
            }
            if (i == 5) {
                myApplication.topList.add(myApplication.hourlyRates);
                myApplication.normalList.add("12.5");
            }
            if (i == 6) {
                myApplication.topList.add(myApplication.dailyotts);
                myApplication.normalList.add("7.5");
            }
            if (i == 7) {
                myApplication.topList.add(myApplication.earningss);
                myApplication.normalList.add("107.5");
            }
            if (i == 8) {
                myApplication.topList.add(myApplication.notesd);
                myApplication.normalList.add("Housekeepin...");
            }

        }
    }

    /**
     * Returns the total length of the union of the break intervals, so overlapping or nested
     * breaks are counted once. An empty list gives 0; a null list throws on size(). Example:
     * [0,60], [30,100], [40,50], [120,150] gives 60, then +40 (extends to 100), then +0 (nested),
     * then +30, for 130.
     */
    private long getRealBreakTime(List<BreakItem> breakItems) {
        if (breakItems.size() == 0) {
            return 0;
        }
        // Copies the items into a new list so that sorting below leaves the caller's breakTime
        // order unchanged.
        List<BtTime> newList = new ArrayList<>();
        for (int i = 0; i < breakItems.size(); i++) {
            BtTime item = new BtTime();
            item.btStartStamp = breakItems.get(i).btStartStamp;
            item.btEndStamp = breakItems.get(i).btEndStamp;
            newList.add(item);
        }
        // The merge relies on this order being ascending by start; with any other order, a later
        // interval that begins before lastEnd would be undercounted or double counted.
        Collections.sort(newList, mComparator);
        long realTime = 0;
        // Seeds the running union with the first interval; the loop then compares each next
        // interval only against lastEnd, the furthest end reached so far.
        long lastEnd = newList.get(0).btEndStamp;
        long lastStart = newList.get(0).btStartStamp;
        realTime += (lastEnd - lastStart);
        for (int i = 0; i < newList.size() - 1; i++) {
            long thisBegin = newList.get(i + 1).btStartStamp;
            long lastback = lastEnd;
            // Overlapping or touching intervals only add the part past lastEnd, and lastEnd moves
            // forward.
            if (thisBegin <= lastEnd) {
                long thisEnd = newList.get(i + 1).btEndStamp;
                if (thisEnd > lastEnd) {
                    //向后延长
                    realTime += (thisEnd - lastEnd);
                    lastEnd = thisEnd;
                } else {
                    //已经在包含关系,进行跳步
                    continue;
                }
            } else {
                //新段
                if (thisBegin > lastback) {
                    long thisEnd = newList.get(i + 1).btEndStamp;
                    realTime += (thisEnd - thisBegin);
                    lastEnd = thisEnd;
                } else {
                    //已经在包含关系,进行跳步
                    continue;
                }
            }
        }
        return realTime;
    }

    private double CalculateWorkHour(Entrys entrys) {
        double workHour;
        // Breaks are merged first so that the time subtracted from the span never counts an
        // overlap twice.
        long timeBtSecond = getRealBreakTime(entrys.breakTime);
        workHour = UIUtils.CalculationTR0(entrys.endStamp - entrys.startStamp - timeBtSecond, entrys);
        Log.e("去了bt的工作的总小时", "workHour = " + workHour);
        // Side effect: stores the merged break on the entry in hours, e.g. 5400 / 3600.0 = 1.5,
        // passed through get4out5in.
        entrys.btHour = (UIUtils.get4out5in(timeBtSecond / 3600.0));

        return workHour;
    }
}
