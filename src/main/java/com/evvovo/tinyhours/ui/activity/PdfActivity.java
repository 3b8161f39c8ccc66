package com.evvovo.tinyhours.ui.activity;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.WorkTable1Adapter;
import com.evvovo.tinyhours.beans.request.CsvBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.request.WorkTableBeans1;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.ExportBean;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.customView.SwitchView2;
import com.evvovo.tinyhours.ui.fragment.ChartDialogFragment;
import com.evvovo.tinyhours.ui.fragment.NotFoundDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfContactDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfNotesDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfTimeDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfTitleDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfTotalDialogFragment;
import com.evvovo.tinyhours.ui.fragment.SelectJobDialogFragment;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator3;
import com.evvovo.tinyhours.utils.sortUtils.PinyinEntryComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.evvovo.tinyhours.utils.sortUtils.TimeUpComparator;
import com.evvovo.tinyhours.utils.sortUtils.csvPinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.csvTimeComparator;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Export screen for PDF and CSV. The layout and colours follow the app theme, and the lists are
 * loaded on a background thread and applied through mhandler.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are static, so their values outlive this activity and carry over to the next time the
     * screen is opened.
     */
    public static boolean isSeprate = true;
    public static boolean isjobsort = true;
    @BindView(R.id.pp_titile_text)
    TextView pp_titile_text;
    @BindView(R.id.pp_con_text)
    TextView pp_con_text;
    @BindView(R.id.pp_ca_text)
    TextView pp_ca_text;
    @BindView(R.id.pp_docu_text)
    TextView pp_docu_text;
    @BindView(R.id.rv_layout)
    View rv_layout;
    @BindView(R.id.rv1)
    RecyclerView chartRv;
    @BindView(R.id.weeklyot_switch_csv)
    Switch weeklyot_switch_csv;

    @BindView(R.id.pdftext_btn)
    RelativeLayout pdf_export_btn;

    @BindView(R.id.sortss_job)
    RelativeLayout sort_job_csv;
    @BindView(R.id.sortss_date)
    RelativeLayout sort_date_csv;

    @BindView(R.id.sortss_job_csv_text)
    TextView sortss_job_csv_text;
    @BindView(R.id.sortss_date_csv_text)
    TextView sortss_date_csv_text;

    @BindView(R.id.export_btn_csv)
    RelativeLayout export_btn_csv;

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

    @BindView(R.id.clock_ino_csv_text)
    TextView clock_ino_csv_text;
    @BindView(R.id.durs_csv_text)
    TextView durs_csv_text;
    @BindView(R.id.breaks_csv_text)
    TextView breaks_csv_text;
    @BindView(R.id.hpurly_rate_csv_text)
    TextView hpurly_rate_csv_text;
    @BindView(R.id.dailyOt_csv_text)
    TextView dailyOt_csv_text;
    @BindView(R.id.earnings_csv_text)
    TextView earnings_csv_text;
    @BindView(R.id.notesses_csv_text)
    TextView notesses_csv_text;
    @BindView(R.id.xuxian_title)
    RelativeLayout xuxian_title;
    @BindView(R.id.xuxian_notes)
    RelativeLayout xuxian_notes;
    @BindView(R.id.xuxian_total)
    LinearLayout xuxian_total;
    @BindView(R.id.xuxian_genneral)
    LinearLayout xuxian_genneral;
    @BindView(R.id.pdf_layouts)
    LinearLayout pdf_layout;
    @BindView(R.id.show_title_img)
    ImageView title_img;
    @BindView(R.id.show_contact_img)
    ImageView contact_img;
    @BindView(R.id.show_doc_img)
    ImageView note_img;
    @BindView(R.id.show_total_img)
    ImageView total_img;

    @BindView(R.id.export_title)
    RelativeLayout export_title;
    @BindView(R.id.export_contact)
    RelativeLayout export_contact;
    @BindView(R.id.export_documnet)
    RelativeLayout export_documnet;
    @BindView(R.id.export_calculator)
    RelativeLayout export_calculator;

    @BindView(R.id.title_value)
    TextView title_value;

    private View layoutWhite;
    private View layoutDark;

    private PinyinComparator3 jobPinyinComparator3;
    private WorkTable1Adapter mTable1Adapter;

    @BindView(R.id.pdf_weekov)
    TextView pdf_weekov;

    @BindView(R.id.csv_layouts)
    ScrollView csv_layout;

    private Font fontText;

    private Font titleText, titleText2, titleText3;
    private Font contentText;
    private Font smallTitle, botText;
    private BaseFont bf;
    @BindView(R.id.pdf_weekov_value)
    TextView pdf_weekov_value;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_number)
    TextView myNum;
    @BindView(R.id.my_email)
    TextView myEmail;
    @BindView(R.id.export_x)
    LinearLayout export_x;

    @BindView(R.id.export_switch)
    SwitchView2 export_switch;

    private PdfTitleDialogFragment pdfTitleDialogFragment;
    private PdfContactDialogFragment pdfContactDialogFragment;
    private PdfNotesDialogFragment pdfNotesDialogFragment;
    private PdfTotalDialogFragment pdfTotalDialogFragment;
    private PdfTimeDialogFragment pdfTimeDialogFragment;
    private SelectJobDialogFragment sjDialogFragment;
    private ChartDialogFragment chartDialogFragment;
    private NotFoundDialogFragment notFoundDialogFragment;

    @BindView(R.id.pdf_notes_content)
    TextView notes_view;

    @BindView(R.id.choose_job_pdf)
    TextView choose_job_pdf;
    @BindView(R.id.choose_date_pdf)
    TextView choose_date_pdf;
    @BindView(R.id.choose_job_csv)
    TextView choose_job_csv;
    @BindView(R.id.choose_date_csv)
    TextView choose_date_csv;
    @BindView(R.id.choose_csv_layout)
    RelativeLayout choose_csv_layout;
    @BindView(R.id.choose_pdf_layout)
    RelativeLayout choose_pdf_layout;


    /**
     * Set elsewhere and cleared only when a duodianm message reaches mhandler.
     */
    private boolean duodianC = false;
    private int recycleWith = 0;
    private File exportFile;
    private ExportBean mExportBean;
    private boolean exportLimit;
    private boolean columnEnable;
    private boolean jobEnable;
    @BindView(R.id.tv_pdf_entry_detail_column)
    TextView mTextViewEntryDetailColumn;

    @BindView(R.id.ll_pdf_entry_detail_column)
    LinearLayout mLayoutEntryDetailColumn;
    /**
     * Message codes for mhandler. They must stay distinct from one another.
     */
    private static final int csv = 6423;
    private static final int duodianm = 1347;
    private static final int update_view = 78990;


    /**
     * Month abbreviations follow the default locale. SimpleDateFormat is not thread-safe, so it
     * should not be shared with the background runnables without care.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private long fromTime = 0;
    private long toTime = 0;

    private boolean istitle_select = true;
    private boolean iscontact_select = true;
    private boolean isnotes_select = true;
    private boolean istotal_select = true;


    /**
     * The exit animation is set after super.finish() so it applies to this closing. It slides
     * down, matching the slide-up in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the slide-up entry animation is used for this
        // launch.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater flater = getLayoutInflater();
        // Both theme layouts are inflated up front, and only one becomes the content view. With a
        // null root, the root's layout params from XML are not applied.
        layoutWhite = flater.inflate(R.layout.activity_pdf, null);
        layoutDark = flater.inflate(R.layout.activity_pdf_dark, null);
        // Order matters. initBlackView binds the views and sets myApplication.light_dark, and
        // initData reads both. initData also creates exportFile, which onResume needs.
        initBlackView();
        initData();
        initView();
        initTimeValue();
    }


    private String userIds = "";

    private void initBlackView() {
        int mode = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = mode;
        if (mode == 1) {

            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (mode == 2) {

            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }

        } else if (mode == 0) {
            // The mask keeps only the night bits of uiMode, so the result can be compared with
            // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES.
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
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

    @Override
    public void onResume() {
        super.onResume();

        Log.e("pdfActivity", "onResume ");
        // The user id and the export count are read again on every resume, so changes made while
        // the screen was away are picked up.
        userIds = preferences.getString("userId", "");
        // exportFile is never null here, because initData creates it in onCreate and onCreate
        // always runs before onResume.
        mExportBean = BillingConstants.getLocalExportData(exportFile);
        //entry 搜索结果的
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
        initWorkView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This resets app-wide state held in myApplication, so the next opening starts from
        // defaults: job sort, the "Title" title, and the last-7 range.
        myApplication.isjSorts = true;
        myApplication.titlef = "Title";
        // The isAdded check skips dialogs that were never shown. dismissAllowingStateLoss is used
        // because the activity state may already be saved at this point.
        if (pdfTimeDialogFragment != null && mFragmentManager != null && pdfTimeDialogFragment.isAdded()) {
            pdfTimeDialogFragment.dismissAllowingStateLoss();
        }
        if (sjDialogFragment != null && mFragmentManager != null && sjDialogFragment.isAdded()) {
            sjDialogFragment.dismissAllowingStateLoss();
        }
        if (pdfTitleDialogFragment != null && mFragmentManager != null && pdfTitleDialogFragment.isAdded()) {
            pdfTitleDialogFragment.dismissAllowingStateLoss();
        }
        if (chartDialogFragment != null && mFragmentManager != null && chartDialogFragment.isAdded()) {
            chartDialogFragment.dismissAllowingStateLoss();
        }
        if (pdfNotesDialogFragment != null && mFragmentManager != null && pdfNotesDialogFragment.isAdded()) {
            pdfNotesDialogFragment.dismissAllowingStateLoss();
        }
        if (pdfTotalDialogFragment != null && mFragmentManager != null && pdfTotalDialogFragment.isAdded()) {
            pdfTotalDialogFragment.dismissAllowingStateLoss();
        }
        if (notFoundDialogFragment != null && mFragmentManager != null && notFoundDialogFragment.isAdded()) {
            notFoundDialogFragment.dismissAllowingStateLoss();
        }

        myApplication.last_7_seleces = true;
        myApplication.last_30_seleces = false;
        myApplication.last_mon_seleces = false;
        // This drops a pending duodianm message so it is not delivered after the activity is gone.
        mhandler.removeMessages(duodianm);
    }

    private void initData() {
        // Job/date pickers are hidden when the screen is opened from the entry list
        if (myApplication.fromEntryList) {
            choose_pdf_layout.setVisibility(View.GONE);
            choose_csv_layout.setVisibility(View.GONE);
        } else {
            choose_pdf_layout.setVisibility(View.VISIBLE);
            choose_csv_layout.setVisibility(View.VISIBLE);
        }
        initContactData();
        // The file lives in the app-specific external "TinyHours" directory. It is the same file
        // BillingConstants.getLocalExportData reads in onResume.
        exportFile = new File(getExternalFilesDir("TinyHours"), "ExportCount.txt");
        mExportBean = new ExportBean();
        // These per-opening defaults are reset here, because the field initialisers run only once
        // per instance.
        noteStr = "";
        isShowWeek = true;
        weeklyOtShow = true;
        isSortJob = true;
        if (myApplication.light_dark == 1) {
            selJobLight();
        } else if (myApplication.light_dark == 2) {
            selJobDark();
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    selJobLight();
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    selJobDark();
                    break;
            }
        }
        // Job sort is the default (isSortJob = true), so the job label starts bold and the date
        // label starts normal.
        sortss_date_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        sortss_job_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (myApplication.light_dark == 1) {
            initcsvLight();
        } else if (myApplication.light_dark == 2) {
            initcsvDark();
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    initcsvLight();
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    initcsvDark();
                    break;
            }
        }
    }

    private DBManager manager;
    private PinyinComparator mpinyinComparator;
    private PinyinEntryComparator pinyinComparator;
    private csvPinyinComparator mJobComparator;
    private TimeComparator2 mComparator2;
    private TimeUpComparator mUpComparator;
    private csvTimeComparator mTimeComparator;
    private BtTimeComparator mComparator;
    private StartTimeComparator startTimeComparator;
    private SQLiteDatabase db;
    private List<WorkTableBeans1> mList;
    private List<Entrys> mEntrylisAll = new ArrayList<>();//从数据库全部取出的Entry
    private List<JobLocal> mjobLisAll = new ArrayList<>();//从数据库全部取出的job
    private List<JobLocal> mchooseJobLis = new ArrayList<>();

    private List<Entrys> mEntrylis = new ArrayList<>();
    private List<Entrys> mcEntryLis = new ArrayList<>();
    private List<JobLocal> mcJobLis = new ArrayList<>();
    private List<JobLocal> mTitleJoblis = new ArrayList<>();

    private String titleStr = "";
    private String mynameStr = "";
    private String numberStr = "";
    private String emailStr = "";
    private boolean isNames = true;
    private boolean isNumbers = true;
    private boolean isEmails = true;
    private int nCount = 0;
    private String noteStr = "";
    private String subtotalStr = "";
    private String weekoVStr = "";
    private String totalStr = "";

    private boolean useJobAsTitle = true;
    private boolean isShowWeek = true;

    private List<Integer> mpageLis = new ArrayList<>();
    private List<String> mpageNameLis = new ArrayList<>();

    private GetEntryRunnable getEntryRunnable;
    //搜索过滤
    private boolean isSortJob = true;

    //csv选择
    private boolean clock_select = true;
    private boolean dur_select = true;
    private boolean break_select = true;
    private boolean hourlyrate_select = true;
    private boolean dailyot_select = true;
    private boolean earning_select = true;
    private boolean note_select = true;
    private boolean weeklyOtShow = true;

    private List<Integer> typeCsvList = new ArrayList<>();
    private List<CsvBean> csvLis = new ArrayList<>();

    private List<Entrys> csvJobSort = new ArrayList<>();
    private List<Entrys> csvTimeSort = new ArrayList<>();
    //按jobid排序
    private csvJobRunnable csvJobRunnable;
    //按时间排序
    private csvTimeRunnable csvTimeRunnable;
    /**
     * 同周的内容体
     */
    private List<Entrys> sameWeekLisAll = new ArrayList<>();
    private String btDurStr = "";
    private double btDur_h = 0;
    private String btStar = "";
    private String btEnd = "";
    public File csvfile;
    public File pdffile;
    private String currency = "$";
    private FragmentManager mFragmentManager;

    /**
     * The handler is bound to the looper of the thread that creates the activity, which is the
     * main thread. View updates in handleMessage therefore run on the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case csv: {
                    Log.e("csvJob", "csvJob");
                    // The CSV is written before sharing, because shareFile sends that file.
                    writeCsvFile();
                    shareFile();
                }
                break;
                case duodianm: {
                    removeMessages(duodianm);
                    duodianC = false;
                }
                break;
                case update_view: {
                    removeMessages(update_view);
                    // This resets the selection to every job. The app-wide list and the local list
                    // are separate lists holding the same jobs, so clearing one does not empty the
                    // other.
                    export_switch.setChecked(true);
                    if (myApplication.mCJonList != null) {
                        myApplication.mCJonList.clear();
                    } else {
                        myApplication.mCJonList = new ArrayList<JobLocal>();
                    }
                    if (mchooseJobLis != null) {
                        mchooseJobLis.clear();
                    } else {
                        mchooseJobLis = new ArrayList<JobLocal>();
                    }
                    myApplication.mCJonList.addAll(mjobLisAll);
                    mchooseJobLis.addAll(mjobLisAll);
                    // When opened from the entry list, only jobs that have at least one entry in
                    // getCSVList() become title candidates. For example, jobs A, B and C with
                    // entries only for B give [B]. The inner loop does not stop at the first
                    // match, but the result is the same.
                    if (myApplication.fromEntryList) {
                        if (mTitleJoblis != null) {
                            mTitleJoblis.clear();
                        } else {
                            mTitleJoblis = new ArrayList<JobLocal>();
                        }
                        for (int i = 0; i < mchooseJobLis.size(); i++) {
                            boolean isCotain = false;
                            for (int j = 0; j < myApplication.getCSVList().size(); j++) {
                                if (myApplication.getCSVList().get(j).jobId.equals(mchooseJobLis.get(i).jobId)) {
                                    isCotain = true;
                                }
                            }
                            if (isCotain) {
                                mTitleJoblis.add(mchooseJobLis.get(i));
                            }
                        }
                    }
                    //更新jobchoose和deteChoose
                    if (myApplication.light_dark == 1) {
                        updaMsgLight();
                    } else if (myApplication.light_dark == 2) {
                        updateMsgDark();
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode
                                & Configuration.UI_MODE_NIGHT_MASK;
                        switch (currentNightMode) {
                            case Configuration.UI_MODE_NIGHT_NO:
                                // Night mode is not active, we're using the light theme
                                updaMsgLight();
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                // Night mode is active, we're using dark theme
                                updateMsgDark();
                                break;
                        }
                    }
                    //更新pdf标题
                    Log.e("pdfAcddd", "update_view= ");
                    // This must run after mCJonList and mTitleJoblis are filled above, because
                    // updateTitle reads their sizes.
                    updateTitle();
                }
            }
        }
    };

    /**
     * A job name is used as the title only when isSeprate and useJobAsTitle are both true and
     * exactly one job is in play. With two or more jobs the placeholder "Job Name" is shown
     * instead. titleStr and myApplication.titlef are updated only in the plain "Title" branch.
     */
    private void updateTitle() {
        if (isSeprate && useJobAsTitle) {
            if (!myApplication.fromEntryList) {
                // This relies on mCJonList being non-null, which the update_view case ensures just
                // before calling this method.
                if (myApplication.mCJonList.size() == 1) {
                    title_value.setText(myApplication.mCJonList.get(0).jobName);
                } else {
                    title_value.setText("Job Name");
                }
            } else {
                if (mTitleJoblis.size() == 1) {
                    title_value.setText(mTitleJoblis.get(0).jobName);
                } else {
                    title_value.setText("Job Name");
                }
            }
        } else {
            title_value.setText("Title");
            titleStr = "Title";
            myApplication.titlef = "Title";
        }

    }

    //csv适配
    private void initcsvLight() {
        clock_select = true;
        clock_ino_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        dur_select = true;
        durs_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        break_select = true;
        breaks_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        hourlyrate_select = true;
        hpurly_rate_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        dailyot_select = true;
        dailyOt_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        earning_select = true;
        earnings_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        note_select = true;
        notesses_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        setHint();
    }
}
