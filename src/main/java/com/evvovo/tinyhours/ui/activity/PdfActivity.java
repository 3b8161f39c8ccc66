/*
 * Builds the export screen that turns recorded work entries into a PDF report or a CSV file and
 * hands the result to the system share sheet. On each resume, GetEntryRunnable is given to
 * ThreadManager to load every undeleted entry and job from SQLite. It swaps the fresh lists in
 * through mhandler and then sends update_view, which resets the job selection to all jobs and
 * refreshes labels and the title. A PDF export goes through summary, which filters entries by the
 * chosen jobs and the fromTime–toTime range. It then either writes one section per job
 * (exportPDFSETst for page bookkeeping, then exportPDFSE) or one combined table (exportPDFNoSe). A
 * CSV export goes through summaryCSV, then csvJobRunnable or csvTimeRunnable to build csvLis, then
 * the csv handler message, which writes the file and shares it; option flags, contact strings,
 * notes and titles live in fields that the dialog fragments change through the public update
 * methods.
 */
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
import android.widget.CompoundButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.Collections;
import com.evvovo.tinyhours.utils.FooterHandle;
import com.evvovo.tinyhours.utils.statusBar.PdfPageEventHelperTST;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;
import com.evvovo.tinyhours.utils.PdfPageXofYEventHelper;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.evvovo.tinyhours.utils.statusBar.PdfPageEventHelperNOSE;
import android.graphics.Color;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import com.evvovo.tinyhours.utils.RateEvents;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import org.greenrobot.eventbus.EventBus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import android.database.Cursor;
import android.view.WindowManager;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.ui.customView.customDialog;

/**
 * Implements View.OnClickListener so that every clickable view of whichever layout is bound sends
 * its taps to the single onClick method, which dispatches on the view id. Most styling choices in
 * this class branch on myApplication.light_dark: 1 means light, 2 means dark, and 0 means the
 * system night-mode flag decides.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the separate-pages choice outlives this activity instance and carries over to the
     * next time the screen opens. When true, summary sends the PDF through the per-job path, where
     * each job gets its own page group. The title logic also reads it to decide whether a job name
     * may stand in the title box.
     */
    public static boolean isSeprate = true;
    /**
     * Static sort choice for the combined PDF path in summary. True orders entries by their
     * upper-cased job name through pinyinComparator; false orders them with mUpComparator. This
     * class only reads it.
     */
    public static boolean isjobsort = true;
    @BindView(R.id.pp_titile_text)
    TextView pp_titile_text;
    @BindView(R.id.pp_con_text)
    TextView pp_con_text;
    @BindView(R.id.pp_ca_text)
    TextView pp_ca_text;
    @BindView(R.id.pp_docu_text)
    TextView pp_docu_text;
    /**
     * Wrapper around the preview table; a tap on it opens ChartDialogFragment through the same tap
     * debounce that the other dialog openers use.
     */
    @BindView(R.id.rv_layout)
    View rv_layout;
    /**
     * Preview table of column headers and example rows. Its width is measured after layout in
     * getViewSize and passed to WorkTable1Adapter, and its layout manager refuses vertical
     * scrolling.
     */
    @BindView(R.id.rv1)
    RecyclerView chartRv;
    /**
     * Drives weeklyOtShow through the listener set in initView. writeCsvFile reads that flag to
     * decide whether the weekly overtime section follows the entry rows.
     */
    @BindView(R.id.weeklyot_switch_csv)
    Switch weeklyot_switch_csv;

    /**
     * PDF export trigger. Its alpha drops to 0.38 when no job is chosen, and onClick also returns
     * early in that case, so the dimmed look matches what a tap does.
     */
    @BindView(R.id.pdftext_btn)
    RelativeLayout pdf_export_btn;

    /**
     * Sort options for the CSV. A tap sets isSortJob, which decides in summaryCSV whether
     * csvJobRunnable or csvTimeRunnable builds the rows.
     */
    @BindView(R.id.sortss_job)
    RelativeLayout sort_job_csv;
    @BindView(R.id.sortss_date)
    RelativeLayout sort_date_csv;

    @BindView(R.id.sortss_job_csv_text)
    TextView sortss_job_csv_text;
    @BindView(R.id.sortss_date_csv_text)
    TextView sortss_date_csv_text;

    /**
     * CSV export trigger. It is dimmed when no job or no column is chosen, and onClick ignores
     * taps in both cases.
     */
    @BindView(R.id.export_btn_csv)
    RelativeLayout export_btn_csv;

    /**
     * The seven CSV column toggles. Each one flips one *_select flag, and summaryCSV turns the
     * flags that are set into typeCsvList codes 0 to 6 in this same order.
     */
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

    /**
     * Labels inside the column toggles; they switch between bold and normal text to mark the
     * selected and unselected state.
     */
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
    /**
     * Dashed preview boxes for title, notes, totals and contact. A tap on one opens its dialog,
     * and the export_* toggles hide or show them together with their check images.
     */
    @BindView(R.id.xuxian_title)
    RelativeLayout xuxian_title;
    @BindView(R.id.xuxian_notes)
    RelativeLayout xuxian_notes;
    @BindView(R.id.xuxian_total)
    LinearLayout xuxian_total;
    @BindView(R.id.xuxian_genneral)
    LinearLayout xuxian_genneral;
    /**
     * pdf_layout and csv_layout are shown one at a time; export_switch swaps them and the
     * update_view message brings the switch back in line with whichever one is visible.
     */
    @BindView(R.id.pdf_layouts)
    LinearLayout pdf_layout;
    /**
     * Check marks on the PDF option toggles; each one is shown only while its option is on.
     */
    @BindView(R.id.show_title_img)
    ImageView title_img;
    @BindView(R.id.show_contact_img)
    ImageView contact_img;
    @BindView(R.id.show_doc_img)
    ImageView note_img;
    @BindView(R.id.show_total_img)
    ImageView total_img;

    /**
     * Toggles that include or leave out the title, contact, notes and totals blocks in the PDF.
     * They flip istitle_select, iscontact_select, isnotes_select and istotal_select, which every
     * PDF writer reads.
     */
    @BindView(R.id.export_title)
    RelativeLayout export_title;
    @BindView(R.id.export_contact)
    RelativeLayout export_contact;
    @BindView(R.id.export_documnet)
    RelativeLayout export_documnet;
    @BindView(R.id.export_calculator)
    RelativeLayout export_calculator;

    /**
     * Preview of the PDF title. Depending on the title mode it shows the typed title, a single job
     * name, "Job Name" or "Title".
     */
    @BindView(R.id.title_value)
    TextView title_value;

    private View layoutWhite;
    private View layoutDark;

    /**
     * Orders mcJobLis in the per-job PDF path after each job's letters field has been set to its
     * upper-cased name.
     */
    private PinyinComparator3 jobPinyinComparator3;
    private WorkTable1Adapter mTable1Adapter;

    /**
     * Weekly overtime row in the totals preview, shown or hidden together with pdf_weekov_value by
     * updateTotal.
     */
    @BindView(R.id.pdf_weekov)
    TextView pdf_weekov;

    @BindView(R.id.csv_layouts)
    ScrollView csv_layout;

    /**
     * iText fonts, rebuilt from the bundled font file at the start of each PDF method, so they
     * always exist before any cell is created.
     */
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
    /**
     * Close button; onClick debounces it before calling finish.
     */
    @BindView(R.id.export_x)
    LinearLayout export_x;

    /**
     * Custom switch: checked shows the CSV options, unchecked shows the PDF preview.
     */
    @BindView(R.id.export_switch)
    SwitchView2 export_switch;

    /**
     * Dialog fragments created lazily by the set*Dialog methods, shown through mFragmentManager,
     * and dismissed in onDestroy if they are still added.
     */
    private PdfTitleDialogFragment pdfTitleDialogFragment;
    private PdfContactDialogFragment pdfContactDialogFragment;
    private PdfNotesDialogFragment pdfNotesDialogFragment;
    private PdfTotalDialogFragment pdfTotalDialogFragment;
    private PdfTimeDialogFragment pdfTimeDialogFragment;
    private SelectJobDialogFragment sjDialogFragment;
    private ChartDialogFragment chartDialogFragment;
    private NotFoundDialogFragment notFoundDialogFragment;

    /**
     * Preview of the notes text, capped at 240 characters plus "..." by updateNotess.
     */
    @BindView(R.id.pdf_notes_content)
    TextView notes_view;

    /**
     * Job and date pickers for both modes. The PDF and CSV pickers always get the same text and
     * open the same dialogs, so one selection serves both formats.
     */
    @BindView(R.id.choose_job_pdf)
    TextView choose_job_pdf;
    @BindView(R.id.choose_date_pdf)
    TextView choose_date_pdf;
    @BindView(R.id.choose_job_csv)
    TextView choose_job_csv;
    @BindView(R.id.choose_date_csv)
    TextView choose_date_csv;
    /**
     * Hidden in initData when the screen is opened from the entry list, because the entries then
     * come from myApplication.getCSVList() and are not filtered by date.
     */
    @BindView(R.id.choose_csv_layout)
    RelativeLayout choose_csv_layout;
    @BindView(R.id.choose_pdf_layout)
    RelativeLayout choose_pdf_layout;


    /**
     * Debounce latch for taps. It is set when a dialog, close or export starts, and cleared only
     * when the delayed duodianm message arrives, so repeated taps inside the delay do nothing.
     */
    private boolean duodianC = false;
    /**
     * Measured width of chartRv in pixels. It stays 0 until the runnable posted in getViewSize
     * runs after layout.
     */
    private int recycleWith = 0;
    /**
     * Local file holding the export count for users who are not logged in; created in initData and
     * read in onResume.
     */
    private File exportFile;
    /**
     * Export count state read from exportFile on every resume and passed to BillingConstants for
     * the local allowance check and the count update.
     */
    private ExportBean mExportBean;
    /**
     * Result of the server allowance check for logged-in users; true lets the export go ahead,
     * false opens SubscribeActivity.
     */
    private boolean exportLimit;
    /**
     * True while at least one CSV column is selected; kept in step with the hint by setHint.
     */
    private boolean columnEnable;
    private boolean jobEnable;
    @BindView(R.id.tv_pdf_entry_detail_column)
    TextView mTextViewEntryDetailColumn;

    @BindView(R.id.ll_pdf_entry_detail_column)
    LinearLayout mLayoutEntryDetailColumn;
    /**
     * Message codes for mhandler. The values only need to differ from each other and from other
     * codes sent to this handler.
     */
    private static final int csv = 6423;
    private static final int duodianm = 1347;
    private static final int update_view = 78990;


    /**
     * Formats the range labels. updateTime later parses those labels back with the same pattern
     * through UIUtils.StringTotimeStamp, so the two must stay identical.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Selected range in seconds. fromTime is a day start and toTime the end of the last day, and
     * an entry counts when its startStamp lies between them, both ends included.
     */
    private long fromTime = 0;
    private long toTime = 0;

    /**
     * Which PDF blocks are included. All start on; the contact flag is then restored from
     * preferences in initContactData.
     */
    private boolean istitle_select = true;
    private boolean iscontact_select = true;
    private boolean isnotes_select = true;
    private boolean istotal_select = true;


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater flater = getLayoutInflater();
        // Both variants are inflated up front; only the one chosen in initBlackView becomes the
        // content view, and the other is simply never attached.
        layoutWhite = flater.inflate(R.layout.activity_pdf, null);
        layoutDark = flater.inflate(R.layout.activity_pdf_dark, null);
        initBlackView();
        initData();
        initView();
        initTimeValue();
    }


    private String userIds = "";

    private void initBlackView() {
        int mode = preferences.getInt(myApplication.black_theme, 0);
        // Caches the mode in myApplication.light_dark; every later styling branch in this class
        // reads that cached value instead of the preference.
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
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                // default sits before UI_MODE_NIGHT_NO in the switch, so an undefined night flag
                // falls through to the light layout.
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

    @Override
    public void onResume() {
        super.onResume();

        Log.e("pdfActivity", "onResume ");
        // An empty userId sends onClick to the local export-count check; any other value sends it
        // to the server check, which needs the network.
        userIds = preferences.getString("userId", "");
        // Re-read on each resume so that a count written by an earlier export in this or another
        // visit is taken into account.
        mExportBean = BillingConstants.getLocalExportData(exportFile);
        //entry 搜索结果的
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
        // Refills the column headers and rebuilds the preview adapter once chartRv has a measured
        // width.
        initWorkView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myApplication.isjSorts = true;
        myApplication.titlef = "Title";
        if (pdfTimeDialogFragment != null && mFragmentManager != null && pdfTimeDialogFragment.isAdded()) {
            // dismissAllowingStateLoss does not throw when the instance state has already been
            // saved, which can be the case while the activity is being destroyed.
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

        // Matches the preset that initTimeValue selects when the screen opens, so the date dialog
        // highlights the last seven days again next time.
        myApplication.last_7_seleces = true;
        myApplication.last_30_seleces = false;
        myApplication.last_mon_seleces = false;
        // Drops a pending debounce reset so that no duodianm message reaches the handler after the
        // activity is gone.
        mhandler.removeMessages(duodianm);
    }

    /**
     * Resets the options for this visit: notes empty, weekly overtime shown, CSV sorted by job,
     * all CSV columns selected. It also restores the contact section from preferences and creates
     * exportFile, which onResume reads right after.
     */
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
        // getExternalFilesDir points into the app's own external storage folder named TinyHours;
        // the same folder receives the PDF and CSV exports.
        exportFile = new File(getExternalFilesDir("TinyHours"), "ExportCount.txt");
        mExportBean = new ExportBean();
        noteStr = "";
        isShowWeek = true;
        weeklyOtShow = true;
        isSortJob = true;
        // The job sort option is highlighted for the current theme. In system mode with an
        // undefined night flag neither style is applied.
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
        // Bold marks the active sort option. Job sort is the default here, matching isSortJob set
        // to true a few lines above.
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

    /**
     * The database helper and handle are opened and closed inside GetEntryRunnable on each load.
     */
    private DBManager manager;
    /**
     * mpinyinComparator and the two csv comparators are created in summaryCSV; the others are
     * created once in initView.
     */
    private PinyinComparator mpinyinComparator;
    private PinyinEntryComparator pinyinComparator;
    private csvPinyinComparator mJobComparator;
    private TimeComparator2 mComparator2;
    private TimeUpComparator mUpComparator;
    private csvTimeComparator mTimeComparator;
    private BtTimeComparator mComparator;
    private StartTimeComparator startTimeComparator;
    private SQLiteDatabase db;
    /**
     * Rows for the preview adapter: one header row followed by six normal rows, rebuilt by
     * initList.
     */
    private List<WorkTableBeans1> mList;
    private List<Entrys> mEntrylisAll = new ArrayList<>();//从数据库全部取出的Entry
    private List<JobLocal> mjobLisAll = new ArrayList<>();//从数据库全部取出的job
    /**
     * Jobs chosen for export. It starts as all jobs after each load and is replaced by updateJob
     * when the job dialog changes the choice.
     */
    private List<JobLocal> mchooseJobLis = new ArrayList<>();

    /**
     * Entries of mEntrylisAll whose startStamp is inside the date range; rebuilt by summary and
     * summaryCSV on every export.
     */
    private List<Entrys> mEntrylis = new ArrayList<>();
    /**
     * Entries that pass both the date and job filters, or that come from the entry list. Every
     * export reads this list.
     */
    private List<Entrys> mcEntryLis = new ArrayList<>();
    /**
     * Chosen jobs that have at least one entry in mcEntryLis. In the per-job PDF path each of them
     * gets its own section.
     */
    private List<JobLocal> mcJobLis = new ArrayList<>();
    /**
     * Used only when the screen is opened from the entry list. It holds the jobs that appear in
     * myApplication.getCSVList(), which decides whether a single job name can be the title.
     */
    private List<JobLocal> mTitleJoblis = new ArrayList<>();

    /**
     * Title text used in the PDF when useJobAsTitle is false. It is cut to 20 characters plus
     * "..." and reset to "Title" by the no-argument updateTitle.
     */
    private String titleStr = "";
    /**
     * PDF versions of the contact fields, each cut to 20 characters plus "...". The on-screen
     * views keep the full text.
     */
    private String mynameStr = "";
    private String numberStr = "";
    private String emailStr = "";
    /**
     * Which contact fields go into the PDF; restored from preferences and changed by updateContact
     * or the contact toggle.
     */
    private boolean isNames = true;
    private boolean isNumbers = true;
    private boolean isEmails = true;
    /**
     * 1 when exactly one contact field is on and 3 otherwise; set in summary and read by all three
     * PDF writers to lay out the contact column.
     */
    private int nCount = 0;
    /**
     * Notes text for the PDF, at most 100 characters plus "..."; it is emptied on each visit by
     * initData.
     */
    private String noteStr = "";
    private String subtotalStr = "";
    private String weekoVStr = "";
    private String totalStr = "";

    /**
     * When true together with isSeprate, each job section uses its job name as title instead of
     * titleStr.
     */
    private boolean useJobAsTitle = true;
    /**
     * Controls the weekly overtime row in the PDF totals and whether weekly overtime is added into
     * Total.
     */
    private boolean isShowWeek = true;

    /**
     * Filled by exportPDFSETst: the page number on which each job's entry table starts, paired by
     * index with mpageNameLis, and passed to PdfPageXofYEventHelper by exportPDFSE.
     */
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
    /**
     * Bound to weeklyot_switch_csv. writeCsvFile reads it to add the weekly overtime section, and
     * onClick reads it for the analytics event.
     */
    private boolean weeklyOtShow = true;

    /**
     * Column codes in output order: 0 clock in and out, 1 duration, 2 breaks, 3 hourly rate, 4
     * daily overtime, 5 earnings, 6 notes.
     */
    private List<Integer> typeCsvList = new ArrayList<>();
    /**
     * Rows built by a CSV runnable and read by writeCsvFile once the csv message arrives.
     */
    private List<CsvBean> csvLis = new ArrayList<>();

    /**
     * Hold the same entries as mcEntryLis, one ordered by csvPinyinComparator on the upper-cased
     * job name and one ordered by csvTimeComparator.
     */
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
    /**
     * Scratch fields that the CSV runnables reuse for each entry's break text; btDurStr is emptied
     * at the start of each row.
     */
    private String btDurStr = "";
    private double btDur_h = 0;
    private String btStar = "";
    private String btEnd = "";
    /**
     * Output files. Each export recreates the File object with a fixed name, so a new export
     * overwrites the previous file.
     */
    public File csvfile;
    public File pdffile;
    /**
     * Becomes "(" plus the currency string plus ")" in summaryCSV and is appended to the Hourly
     * Rate and Earnings headers.
     */
    private String currency = "$";
    private FragmentManager mFragmentManager;

    /**
     * Created on the main thread with the no-argument constructor, so its messages run on the main
     * looper. The background runnables use it to hand their results back before touching views or
     * sharing files.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by either CSV runnable once csvLis is complete; writing and sharing then
                // happen on the main thread in that order.
                case csv: {
                    Log.e("csvJob", "csvJob");
                    writeCsvFile();
                    shareFile();
                }
                break;
                // Reset of the tap debounce; clearing duodianC lets the next tap through.
                case duodianm: {
                    removeMessages(duodianm);
                    duodianC = false;
                }
                break;
                // Sent by GetEntryRunnable after the list swap it posts first, so mjobLisAll
                // already holds the fresh jobs here.
                case update_view: {
                    removeMessages(update_view);
                    // Keeps the switch in line with whichever panel is visible when the activity
                    // comes back.
                    export_switch.setChecked(csv_layout.getVisibility() == View.VISIBLE);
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
                    // Both the shared selection and the local one start as every job, so each
                    // reload undoes an earlier updateJob choice.
                    myApplication.mCJonList.addAll(mjobLisAll);
                    mchooseJobLis.addAll(mjobLisAll);
                    if (myApplication.fromEntryList) {
                        if (mTitleJoblis != null) {
                            mTitleJoblis.clear();
                        } else {
                            mTitleJoblis = new ArrayList<JobLocal>();
                        }
                        // Keeps mjobLisAll order, and a job is kept when any entry in the CSV list
                        // has its jobId. Example: jobs A, B and C with entries only for A and C
                        // give mTitleJoblis [A, C], so the title stays "Job Name".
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
                    // Runs last so the title sees the selection lists that were just rebuilt.
                    updateTitle();
                }
            }
        }
    };

    /**
     * Sets the preview title. One chosen job's name appears when separate pages and job-name
     * titles are both on and exactly one job qualifies; otherwise "Job Name" appears. In every
     * other mode it resets the title to "Title" in the view, in titleStr and in
     * myApplication.titlef.
     */
    private void updateTitle() {
        if (isSeprate && useJobAsTitle) {
            // Outside the entry list the count comes from the shared selection. From the entry
            // list it comes from mTitleJoblis, because the selection then holds every job and not
            // only those in the list.
            if (!myApplication.fromEntryList) {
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


    /**
     * Dark-theme version of initcsvLight: same flags, dark drawable.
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

    /**
     * Restores the contact settings from preferences. Each field keeps its full text on screen,
     * but the PDF string is cut: a 25-character name becomes its first 20 characters plus "...",
     * and an empty one becomes "My name".
     */
    private void initContactData() {
        iscontact_select = preferences.getBoolean("pdf_select_contact", true);
        isNames = preferences.getBoolean("pdf_isName", true);
        isNumbers = preferences.getBoolean("pdf_isNum", true);
        isEmails = preferences.getBoolean("pdf_isEmail", true);
        String myname = preferences.getString("pdf_name", "");
        String mynumber = preferences.getString("pdf_number", "");
        String myemail = preferences.getString("pdf_email", "");
        if (myname.length() > 20) {
            mynameStr = myname.substring(0, 20) + "...";
            // The view shows the untruncated value while mynameStr holds the cut one, so the
            // preview and the PDF can differ for long values.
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
        // The selected or unselected look is applied first; then the preview box and the
        // individual lines are shown to match the stored flags.
        if (iscontact_select) {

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
            // Contact section on: the dashed box and the check mark are visible, and each line
            // follows its own flag.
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


            // Contact section off: the whole box and its check mark are hidden, whatever the
            // individual field flags say.
            xuxian_genneral.setVisibility(View.GONE);
            contact_img.setVisibility(View.GONE);

        }
    }


    /**
     * Creates the comparators used by summary and wires every clickable view to onClick.
     * export_switch and weeklyot_switch_csv get their own listeners instead.
     */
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

        // Checked shows the CSV options. Unchecked shows the PDF panel and rebuilds its preview
        // through initWorkView.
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
        // Set before the listener is attached, so this first check does not fire the callback;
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

    /**
     * Posts to chartRv so that the width is read after layout; before layout getWidth returns 0
     * and the adapter would get no width to size its columns.
     */
    private void getViewSize() {
        chartRv.post(new Runnable() {
            @Override
            public void run() {
                recycleWith = chartRv.getWidth();
                Log.e("getWith", "getWith= " + chartRv.getWidth());
                initList();
            }
        });
    }


    /**
     * Builds seven preview rows, one header row and then six normal rows, plus a new adapter with
     * the measured width. The layout manager refuses vertical scrolling, so the rows stay fixed
     * inside the preview.
     */
    private void initList() {
        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<>();
        }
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

    /**
     * initListData runs first so that myApplication.topList and normalList are filled before
     * getViewSize rebuilds the adapter.
     */
    private void initWorkView() {
        initListData();
        getViewSize();
    }

    /**
     * Resets myApplication.topList to the nine column headers in a fixed order, from job name
     * first to notes last, and normalList to one example text per column. The PDF writers take
     * their columns and column order from topList.
     */
    private void initListData() {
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
        // Index i picks the header for each slot, so topList and normalList grow in step and keep
        // matching positions.
        for (int i = 0; i < 9; i++) {
            if (i == 0) {
                myApplication.topList.add(myApplication.jobnames);
                myApplication.normalList.add("Job Name 1");
            }
            if (i == 1) {
                myApplication.topList.add(myApplication.clockints);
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
     * Returns the total break length in the same units as the stamps, counting overlapping time
     * once. Breaks are copied into BtTime items, sorted with mComparator and merged in one pass;
     * an empty list returns 0. Example: [10,20], [15,30] and [40,50] give 10, then 30-20 = 10 for
     * the extension, then 10 for the separate break, for a total of 30.
     */
    private long getRealBreakTime(List<BreakItem> breakItems) {
        if (breakItems.size() == 0) {
            return 0;
        }
        List<BtTime> newList = new ArrayList<>();
        for (int i = 0; i < breakItems.size(); i++) {
            BtTime item = new BtTime();
            item.btStartStamp = breakItems.get(i).btStartStamp;
            item.btEndStamp = breakItems.get(i).btEndStamp;
            newList.add(item);
        }
        Collections.sort(newList, mComparator);
        long realTime = 0;
        // The first break seeds the running span, and its full length is counted at once.
        long lastEnd = newList.get(0).btEndStamp;
        long lastStart = newList.get(0).btStartStamp;
        realTime += (lastEnd - lastStart);
        for (int i = 0; i < newList.size() - 1; i++) {
            long thisBegin = newList.get(i + 1).btStartStamp;
            long lastback = lastEnd;
            // Overlap case: only the part past lastEnd adds time. A break lying inside the span,
            // such as [12,18] after [10,20], adds nothing and leaves lastEnd unchanged.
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
                    // A gap starts a new span, so the whole break counts and lastEnd moves to its
                    // end.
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

    /**
     * Subtracts the merged break seconds from the clocked span and passes the rest, with the
     * entry, to UIUtils.CalculationTR0, which returns the work hours. As a side effect it stores
     * the break length in hours on entrys.btHour. Example: a span of 28800 seconds with one
     * 3600-second break passes 25200 seconds, and btHour comes from 3600 / 3600.0 = 1.0.
     */
    private double CalculateWorkHour(Entrys entrys) {
        double workHour;
        long timeBtSecond = getRealBreakTime(entrys.breakTime);
        workHour = UIUtils.CalculationTR0(entrys.endStamp - entrys.startStamp - timeBtSecond, entrys);
        Log.e("去了bt的工作的总小时", "workHour = " + workHour);
        // Dividing by 3600.0 keeps the fraction; an 1800-second break gives 0.5 before get4out5in.
        entrys.btHour = (UIUtils.get4out5in(timeBtSecond / 3600.0));

        return workHour;
    }

    /**
     * Trial run of the per-job layout, written to PDFExportTst.pdf, which is never shared. It
     * fills mpageLis and mpageNameLis with the page on which each job's entry table starts,
     * because exportPDFSE passes those lists to its page event helper; summary therefore calls
     * this method first. Its totals block prints "0" for weekly overtime, and it does not touch
     * sameWeekEn, so the flags summary reset are still fresh for exportPDFSE.
     */
    private void exportPDFSETst() {

        try {
            // Cleared first so that a repeated export does not append to the page records of the
            // previous run.
            if (mpageLis != null)
                mpageLis.clear();
            else mpageLis = new ArrayList<>();

            if (mpageNameLis != null)
                mpageNameLis.clear();
            else mpageNameLis = new ArrayList<>();


            //文件保存路径
            File file = new File(getExternalFilesDir("TinyHours"), "PDFExportTst" + ".pdf");

            // Identity-H encoding lets the bundled TrueType font render any Unicode text from job
            // names and notes; the final false leaves the font unembedded.
            bf = BaseFont.createFont("assets/fonts/yangwen.ttf", BaseFont.IDENTITY_H, false);
            // Font roles: 10 pt contact lines, 8 pt table cells, 28 pt bold title, 8 pt white
            // header text, 16 pt Total row, 12 pt notes and subtotal, and 11 pt footer.
            fontText = new Font(bf, 10, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            contentText = new Font(bf, 8, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            titleText = new Font(bf, 28, Font.BOLD, new BaseColor(getResources().getColor(R.color.black)));
            smallTitle = new Font(bf, 8, Font.NORMAL, new BaseColor(getResources().getColor(R.color.main_white)));
            titleText2 = new Font(bf, 16, Font.NORMAL, new BaseColor(getResources().getColor(R.color.ov_time_color)));
            titleText3 = new Font(bf, 12, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            botText = new Font(bf, 11, Font.NORMAL, new BaseColor(getResources().getColor(R.color.na_color)));

            FileOutputStream outputStream = new FileOutputStream(file);
            Document document = new Document();
            //建立一个书写器
            PdfWriter writer = null;
            writer = PdfWriter.getInstance(document, outputStream);
            //写入页眉页尾

            float[] colsWidthft = {1.0f};
            // One-cell footer table spanning the A4 width, handed to FooterHandle together with
            // the writer's page events.
            PdfPTable footer = new PdfPTable(1);
            footer.setWidths(colsWidthft);
            footer.setWidthPercentage(100f);
            // The total width together with the locked width fixes the table at the full A4 width
            // instead of a percentage of the area inside the margins.
            footer.setTotalWidth(PageSize.A4.getWidth());//表格总宽度
            footer.setLockedWidth(true);//锁定宽度

            //写入数据
            PdfPCell cell = new PdfPCell(new Paragraph("Exported by Tiny Hours App", botText));//底部文字
            cell.setBorder(0);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footer.addCell(cell);

            //设置事件，
            FooterHandle event = new FooterHandle(footer, 2.0f);
            writer.setPageEvent(event);

            //多页面
            PdfPageEventHelperTST event2 = new PdfPageEventHelperTST();
            writer.setPageEvent(event2);

            document.open();//打开文档
            Log.e("pdfweek", "mcJobLis= " + mcJobLis.size());

            // One section per job in mcJobLis order. The job's entries are picked from mcEntryLis
            // by jobId, so they keep the order that summary last gave mcEntryLis.
            for (int i = 0; i < mcJobLis.size(); i++) {
                List<Entrys> jobEntry = new ArrayList<>();
                // With job-name titles off, every section repeats titleStr; otherwise each section
                // is titled with its own job's name.
                String titles = useJobAsTitle == false ? titleStr : mcJobLis.get(i).jobName;
                for (int j = 0; j < mcEntryLis.size(); j++) {
                    if (mcEntryLis.get(j).jobId.equals(mcJobLis.get(i).jobId)) {
                        jobEntry.add(mcEntryLis.get(j));
                    }
                }

                // Every job after the first starts on a new page, so each page number recorded
                // below belongs to exactly one job's start.
                if (i > 0) document.newPage();


                // The header table is skipped only when title and contact are both off.
                if (istitle_select || iscontact_select) {
                    // The weights .7 and .5 split the width 7:5, so the title column gets 0.7 /
                    // 1.2, about 58 percent of the page.
                    float[] colsWidthph = {.7f, .5f};
                    PdfPTable table1 = new PdfPTable(2);//2
                    table1.setWidths(colsWidthph);
                    table1.setWidthPercentage(100f);
                    table1.setTotalWidth(PageSize.A4.getWidth());
                    table1.setLockedWidth(true);

                    table1.getDefaultCell().setBorder(0);

                    //填写标题
                    if (istitle_select) {
                        PdfPCell cell5 = new PdfPCell(new Paragraph(titles, titleText));
                        cell5.setPaddingLeft(20);
                        cell5.setPaddingBottom(50);
                        cell5.setBorder(0);
                        cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell5.setVerticalAlignment(Element.ALIGN_CENTER);
                        // A rowspan of 3 lets the title sit beside up to three contact lines in
                        // the right column.
                        cell5.setRowspan(3);
                        table1.addCell(cell5);
                    } else {
                        PdfPCell cell5 = new PdfPCell(new Paragraph(" ", titleText));
                        cell5.setPaddingLeft(20);
                        cell5.setPaddingBottom(50);
                        cell5.setBorder(0);
                        cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell5.setVerticalAlignment(Element.ALIGN_CENTER);
                        cell5.setRowspan(3);
                        table1.addCell(cell5);
                    }


                    //姓名手机地址
                    if (iscontact_select) {
                        // With one field on, the right column gets a blank line, that field and
                        // another blank line, so the value sits beside the middle of the title.
                        // Only one flag is true in this case, so only one of the three assignments
                        // takes effect.
                        if (nCount == 1) {
                            PdfPCell cell51 = new PdfPCell(new Paragraph(" ", fontText));
                            cell51.setPaddingRight(40);
                            cell51.setBorder(0);
                            cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table1.addCell(cell51);
                            String strsn = " ";
                            if (isNames) strsn = mynameStr;
                            if (isNumbers) strsn = numberStr;
                            if (isEmails) strsn = emailStr;
                            PdfPCell cell52 = new PdfPCell(new Paragraph(strsn, fontText));
                            cell52.setPaddingRight(40);
                            cell52.setBorder(0);
                            cell52.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table1.addCell(cell52);

                            PdfPCell cell53 = new PdfPCell(new Paragraph(" ", fontText));
                            cell53.setPaddingRight(40);
                            cell53.setBorder(0);
                            cell53.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table1.addCell(cell53);


                        } else {
                            //姓名
                            if (isNames) {
                                // Otherwise one right-aligned cell is added per enabled field, in
                                // name, number, email order, each filling one of the rows the
                                // title spans.
                                PdfPCell cell51 = new PdfPCell(new Paragraph(mynameStr, fontText));
                                cell51.setPaddingRight(40);
                                cell51.setBorder(0);
                                cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table1.addCell(cell51);
                            }
                            //电话
                            if (isNumbers) {
                                PdfPCell cell52 = new PdfPCell(new Paragraph(numberStr, fontText));
                                cell52.setPaddingRight(40);
                                cell52.setBorder(0);
                                cell52.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table1.addCell(cell52);
                            }

                            //邮箱
                            if (isEmails) {
                                PdfPCell cell53 = new PdfPCell(new Paragraph(emailStr, fontText));
                                cell53.setPaddingRight(40);
                                cell53.setBorder(0);
                                cell53.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table1.addCell(cell53);
                            }
                            if (isNumbers == false && isNumbers == false && isEmails == false) {
                                PdfPCell cell54 = new PdfPCell(new Paragraph(" "));
                                cell54.setPaddingRight(40);
                                cell54.setBorder(0);
                                cell54.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table1.addCell(cell54);
                            }

                        }
                    } else {
                        // Contact off: one blank cell fills the right column beside the title.
                        PdfPCell cell51 = new PdfPCell(new Paragraph(" ", fontText));
                        cell51.setPaddingRight(40);
                        cell51.setBorder(0);
                        cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        table1.addCell(cell51);
                    }


                    Log.e("jiajiaaiai", "fffff3= " + writer.getCurrentPageNumber());
                    document.add(table1);
                }


                //填写列表内容
                //创建表格并加入表格中
                float[] colsWidthpic = new float[myApplication.topList.size()];
                // With all nine headers, duration and breaks get weight 0.8 and the rest 1, a
                // total of 8.6. On the 595-point A4 width that is about 55 points for each narrow
                // column and 69 for the others; any other column count gets equal widths.
                if (myApplication.topList.size() == 9) {
                    for (int k = 0; k < myApplication.topList.size(); k++) {
                        if (myApplication.topList.get(k).equals(myApplication.durtations) ||
                                myApplication.topList.get(k).equals(myApplication.breakss)) {
                            colsWidthpic[k] = 0.8f;
                        } else colsWidthpic[k] = 1;
                    }
                } else {
                    for (int k = 0; k < myApplication.topList.size(); k++) {
                        colsWidthpic[k] = 1;
                    }
                }

                // One column per header in topList, so the cells added below must follow topList
                // order for each row to line up.
                PdfPTable table = new PdfPTable(myApplication.topList.size());
                table.setWidths(colsWidthpic);
                table.setWidthPercentage(100f);
                table.setTotalWidth(PageSize.A4.getWidth());//表格总宽度
                table.setLockedWidth(true);//锁定宽度
                // Marks the first row as a header, which iText repeats at the top of every page
                // the table spills onto.
                table.setHeaderRows(1);

                for (int k = 0; k < myApplication.topList.size(); k++) {
                    PdfPCell cell2s;
                    // The job name header gets extra left and bottom padding so it lines up with
                    // the job name cells below, which also use a left padding of 20.
                    if (myApplication.topList.get(k).equals(myApplication.jobnames)) {
                        cell2s = new PdfPCell(new Paragraph(myApplication.topList.get(k), smallTitle));
                        cell2s.setBorderColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell2s.setBackgroundColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell2s.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell2s.setPaddingLeft(20);
                        cell2s.setPaddingBottom(5);

                        table.addCell(cell2s);
                    } else {
                        cell2s = new PdfPCell(new Paragraph(myApplication.topList.get(k), smallTitle));
                        cell2s.setBorderColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell2s.setBackgroundColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell2s.setHorizontalAlignment(Element.ALIGN_LEFT);
                        table.addCell(cell2s);
                    }

                }


                //循环内容 -------------------------------------------------------------内容
                double totalW = 0;
                List<String> lssv = new ArrayList<>();
                for (int j = 0; j < jobEntry.size(); j++) {
                    String jobnamess = jobEntry.get(j).jobName;
                    // Stamps are in seconds and turned into text with the "yyyy/MM/dd HH:mm"
                    // pattern.
                    String clockIns = UIUtils.timeStampToString(jobEntry.get(j).startStamp + "", "yyyy/MM/dd HH:mm");
                    String clockOuts = UIUtils.timeStampToString(jobEntry.get(j).endStamp + "", "yyyy/MM/dd HH:mm");
                    // workHour was computed in GetEntryRunnable through CalculateWorkHour, and
                    // btHour was set there as a side effect.
                    String durations = UIUtils.get4out5in(jobEntry.get(j).workHour) + "";
                    String breakss = jobEntry.get(j).btHour + "";
                    String hourlyRates = jobEntry.get(j).rate + "";
                    String dailyotts = jobEntry.get(j).daily_money + "";
                    String earningss = jobEntry.get(j).totalPrice + "";
                    String notesd = jobEntry.get(j).notes;
                    totalW += jobEntry.get(j).totalPrice;
                    // For each header in topList order one matching cell is added, so each row has
                    // exactly one cell per column as long as the headers are the nine names tested
                    // here.
                    for (int k = 0; k < myApplication.topList.size(); k++) {
                        //jobnames     clockints      clockouts      durtations    breakss   hourlyRates  dailyotts    earningss    notesd
                        if (myApplication.topList.get(k).equals(myApplication.jobnames)) {
                            PdfPCell cell2 = new PdfPCell(new Paragraph(jobnamess, contentText));
                            cell2.setBackgroundColor(BaseColor.WHITE);
                            cell2.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell2.setPaddingLeft(10);
                            // Job name cells have a fixed height of 20 points; the second
                            // setPaddingLeft(20) replaces the earlier 10.
                            cell2.setFixedHeight(20f);
                            cell2.setPaddingLeft(20);
                            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            // The last row drops its bottom border, and the same test is repeated
                            // for every column below.
                            if (j == jobEntry.size() - 1)
                                cell2.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell2);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.clockints)) {
                            PdfPCell cell3 = new PdfPCell(new Paragraph(clockIns, contentText));
                            cell3.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell3.setPaddingLeft(5);
                            cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell3.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell3);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.clockouts)) {
                            PdfPCell cell4 = new PdfPCell(new Paragraph(clockOuts, contentText));
                            cell4.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell4.setPaddingLeft(5);
                            cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell4.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell4);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.durtations)) {
                            PdfPCell cell5 = new PdfPCell(new Paragraph(durations, contentText));
                            cell5.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell5.setPaddingLeft(5);
                            cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell5.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell5);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.breakss)) {
                            PdfPCell cell6 = new PdfPCell(new Paragraph(breakss, contentText));
                            cell6.setPaddingLeft(5);
                            cell6.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell6.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell6.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell6);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.hourlyRates)) {
                            PdfPCell cell7 = new PdfPCell(new Paragraph(hourlyRates, contentText));
                            cell7.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell7.setPaddingLeft(5);
                            cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell7.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell7);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.dailyotts)) {
                            PdfPCell cell8 = new PdfPCell(new Paragraph(dailyotts, contentText));
                            cell8.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell8.setPaddingLeft(5);
                            cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell8.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell8);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.earningss)) {
                            PdfPCell cell9 = new PdfPCell(new Paragraph(earningss, contentText));
                            cell9.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell9.setPaddingLeft(5);
                            cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell9.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell9);
                        }

                        if (myApplication.topList.get(k).equals(myApplication.notesd)) {
                            PdfPCell cell10 = new PdfPCell(new Paragraph(notesd, contentText));
                            cell10.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell10.setPaddingLeft(5);
                            cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == jobEntry.size() - 1)
                                cell10.disableBorderSide(Rectangle.BOTTOM);
                            table.addCell(cell10);
                        }
                    }
                }

                // Records the page the writer is on just before this job's entry table is added,
                // paired with the job name, so both lists stay aligned by index.
                mpageNameLis.add(mcJobLis.get(i).jobName);
                mpageLis.add(writer.getCurrentPageNumber());
                document.add(table);


                //备注和总计
                if (isnotes_select || istotal_select) {
                    // Columns .5, .3 and .4: the notes cell spans three rows on the left, and each
                    // of the three rows pairs a label with a value.
                    float[] colsWidthps = {.5f, .3f, .4f};
                    PdfPTable table2 = new PdfPTable(3);
                    table2.setWidths(colsWidthps);
                    table2.setWidthPercentage(100f);
                    table2.setTotalWidth(PageSize.A4.getWidth());
                    table2.setLockedWidth(true);
                    // Asks iText to move the whole block to the next page rather than split it
                    // across two.
                    table2.setKeepTogether(true);

                    //填写备注
                    if (isnotes_select) {
                        // The notes cell uses noteStr, already cut to 100 characters plus "..." by
                        // updateNotess.
                        PdfPCell cell11 = new PdfPCell(new Paragraph(noteStr, titleText3));
                        cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell11.setBorder(0);
                        cell11.setPaddingTop(50);
                        cell11.setPaddingLeft(40);
                        cell11.setRowspan(3);
                        table2.addCell(cell11);
                    } else {
                        PdfPCell cell11 = new PdfPCell(new Paragraph(" ", titleText3));
                        cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell11.setBorder(0);
                        cell11.setPaddingTop(50);
                        cell11.setPaddingLeft(40);
                        cell11.setRowspan(3);
                        table2.addCell(cell11);
                    }


                    //填写总计
                    if (istotal_select) {
                        PdfPCell cell12 = new PdfPCell(new Paragraph("Subtotal", titleText3));
                        cell12.setBorder(0);
                        cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell12.setPaddingTop(40);
                        cell12.setPaddingRight(4);
                        table2.addCell(cell12);

                        // The subtotal is passed through UIUtils.get4out5in before printing.
                        String strw = "" + UIUtils.get4out5in(totalW);
                        PdfPCell cell121 = new PdfPCell(new Paragraph(strw, titleText3));
                        cell121.setBorder(0);
                        cell121.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell121.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell121.setPaddingRight(20);
                        cell121.setPaddingTop(40);
                        table2.addCell(cell121);

                        //周加班
                        if (isShowWeek) {
                            // The weekly row uses a cell border in line_color with some sides
                            // disabled, which draws a rule under the weekly line and separates it
                            // from Total.
                            PdfPCell cell122 = new PdfPCell(new Paragraph("Weekly Overtime", titleText3));
                            cell122.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell122.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell122.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell122.setPaddingTop(10);
                            cell122.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT); //可以设置上、下、左、右 boder
                            cell122.setPaddingBottom(20);
                            table2.addCell(cell122);
                            // This trial pass prints "0" for weekly overtime instead of a computed
                            // figure.
                            PdfPCell cell1221 = new PdfPCell(new Paragraph("0", titleText3));
                            cell1221.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell1221.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell1221.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell1221.setPaddingRight(20);
                            cell1221.setPaddingTop(10);
                            cell1221.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT); //可以设置上、下、左、右 boder
                            cell1221.setPaddingBottom(20);
                            table2.addCell(cell1221);
                        } else {
                            PdfPCell cell122 = new PdfPCell(new Paragraph(" ", titleText3));
                            cell122.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell122.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell122.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell122.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT); //可以设置上、下、左、右 boder
                            table2.addCell(cell122);
                            PdfPCell cell1221 = new PdfPCell(new Paragraph(" ", titleText3));
                            cell1221.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell1221.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell1221.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell1221.setPaddingRight(20);
                            cell1221.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT); //可以设置上、下、左、右 boder
                            table2.addCell(cell1221);
                        }


                        PdfPCell cell123 = new PdfPCell(new Paragraph("Total", titleText2));
                        cell123.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell123.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell123.setPaddingTop(10);
                        cell123.setBorder(0);
                        table2.addCell(cell123);
                        //周加班
                        if (isShowWeek) strw = "0";
                        PdfPCell cell1231 = new PdfPCell(new Paragraph(strw, titleText2));
                        cell1231.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell1231.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell1231.setPaddingRight(20);
                        cell1231.setPaddingTop(10);
                        cell1231.setBorder(0);
                        table2.addCell(cell1231);
                    } else {
                        PdfPCell cell123 = new PdfPCell(new Paragraph(" ", titleText2));
                        cell123.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell123.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell123.setPaddingRight(20);
                        cell123.setPaddingTop(10);
                        cell123.setBorder(0);
                        table2.addCell(cell123);
                        PdfPCell cell1231 = new PdfPCell(new Paragraph(" ", titleText2));
                        cell1231.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell1231.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell1231.setPaddingRight(20);
                        cell1231.setPaddingTop(10);
                        cell1231.setBorder(0);
                        table2.addCell(cell1231);
                    }

                    document.add(table2);
                }
            }
            document.close();
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pdfException", "pdfExceptionTo= " + e.getCause());

        }

    }

    /*
     * Builds the PDF report (one page per job with its entries and totals)
     * into pdffile, then shares the file.
     */
    private void exportPDFSE() {
        // Same layout as the trial pass but with real weekly overtime. For each job it sums
        // weekly_money over one entry per week and adds it to the subtotal for Total when
        // isShowWeek is on. It registers PdfPageXofYEventHelper with the page lists from
        // exportPDFSETst, and the file is shared even if building it threw.
        try {
            // "Identity-H" is the same encoding name as BaseFont.IDENTITY_H in the trial pass.
            bf = BaseFont.createFont("assets/fonts/yangwen.ttf", "Identity-H", false);
            fontText = new Font(bf, 10.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            contentText = new Font(bf, 8.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            titleText = new Font(bf, 28.0F, Font.BOLD, new BaseColor(getResources().getColor(R.color.black)));
            smallTitle = new Font(bf, 8.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.main_white)));
            titleText2 = new Font(bf, 16.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.ov_time_color)));
            titleText3 = new Font(bf, 12.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            botText = new Font(bf, 11.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.na_color)));

            FileOutputStream out = new FileOutputStream(pdffile);
            Document document = new Document();
            PdfWriter instance = PdfWriter.getInstance(document, out);
            float[] widths = new float[]{1f};
            PdfPTable table1 = new PdfPTable(1);
            table1.setWidths(widths);
            table1.setWidthPercentage(100);
            table1.setTotalWidth(PageSize.A4.getWidth());
            table1.setLockedWidth(true);

            PdfPCell cell = new PdfPCell(new Paragraph("Exported by Tiny Hours App", botText));
            cell.setBorder(0);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table1.addCell(cell);

            instance.setPageEvent(new FooterHandle(table1, 2.0F));
            // Receives mpageLis and mpageNameLis as exportPDFSETst filled them; this is why
            // summary runs that method first. The color passed is the footer's na_color.
            instance.setPageEvent(new PdfPageXofYEventHelper(new BaseColor(getResources().getColor(R.color.na_color)), mpageLis, mpageNameLis));
            document.open();

            Log.e("pdfweek", "mcJobLis= " + mcJobLis.size());
            // Same per-job loop as the trial pass, so the job order and page breaks follow the
            // same rules.
            for (int m = 0; m < mcJobLis.size(); m++) {
                // The same title rule as the trial pass: titleStr when job-name titles are off,
                // otherwise the job's name.
                String tittleName = !useJobAsTitle ? titleStr : mcJobLis.get(m).jobName;
                List<Entrys> mepage = new ArrayList();
                for (int z = 0; z < mcEntryLis.size(); z++) {
                    if (mcEntryLis.get(z).jobId.equals(mcJobLis.get(m).jobId)) {
                        mepage.add(mcEntryLis.get(z));
                    }
                }

                // Every job after the first starts on a new page.
                if (m > 0) {
                    document.newPage();
                }


                if (istitle_select || iscontact_select) {
                    float[] widths2 = new float[]{0.7f, 0.5f};
                    PdfPTable table2 = new PdfPTable(2);
                    table2.setWidths(widths2);
                    table2.setWidthPercentage(100);
                    table2.setTotalWidth(PageSize.A4.getWidth());
                    table2.setLockedWidth(true);
                    table2.getDefaultCell().setBorder(0);

                    if (istitle_select) {
                        Paragraph titleText50 = new Paragraph(tittleName, titleText);

                        PdfPCell cell50 = new PdfPCell(titleText50);
                        cell50.setPaddingLeft(20);
                        cell50.setPaddingBottom(50);
                        cell50.setBorder(0);
                        cell50.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell50.setVerticalAlignment(Element.ALIGN_CENTER);
                        cell50.setRowspan(3);
                        table2.addCell(cell50);
                    } else {
                        Paragraph titleText50 = new Paragraph(" ", titleText);

                        PdfPCell cell50 = new PdfPCell(titleText50);
                        cell50.setPaddingLeft(20);
                        cell50.setPaddingBottom(50);
                        cell50.setBorder(0);
                        cell50.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell50.setVerticalAlignment(Element.ALIGN_CENTER);
                        cell50.setRowspan(3);
                        table2.addCell(cell50);
                    }

                    if (iscontact_select) {
                        // The same nCount layout as the trial pass: blank, the single enabled
                        // field, blank.
                        if (nCount == 1) {
                            Paragraph titleText51 = new Paragraph(" ", fontText);
                            PdfPCell cell51 = new PdfPCell(titleText51);
                            cell51.setPaddingRight(40);
                            cell51.setBorder(0);
                            cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table2.addCell(cell51);

                            String str = " ";
                            if (isNames) {
                                str = mynameStr;
                            }

                            if (isNumbers) {
                                str = numberStr;
                            }

                            if (isEmails) {
                                str = emailStr;
                            }

                            Paragraph titleText52 = new Paragraph(str, fontText);
                            PdfPCell cell52 = new PdfPCell(
                                    titleText52);
                            cell52.setPaddingRight(40);
                            cell52.setBorder(0);
                            cell52.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table2.addCell(cell52);

                            Paragraph titleText53 = new Paragraph(" ", fontText);
                            PdfPCell cell53 = new PdfPCell(titleText53);
                            cell53.setPaddingRight(40);
                            cell53.setBorder(0);
                            cell53.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table2.addCell(cell53);
                        } else {
                            Paragraph titleText51;
                            PdfPCell cell51;
                            if (isNames) {
                                titleText51 = new Paragraph(mynameStr, fontText);
                                cell51 = new PdfPCell(titleText51);
                                cell51.setPaddingRight(40);
                                cell51.setBorder(0);
                                cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table2.addCell(cell51);
                            }

                            if (isNumbers) {
                                titleText51 = new Paragraph(numberStr, fontText);
                                cell51 = new PdfPCell(
                                        titleText51);
                                cell51.setPaddingRight(40);
                                cell51.setBorder(0);
                                cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table2.addCell(cell51);
                            }

                            if (isEmails) {
                                titleText51 = new Paragraph(emailStr, fontText);
                                cell51 = new PdfPCell(
                                        titleText51);
                                cell51.setPaddingRight(40);
                                cell51.setBorder(0);
                                cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table2.addCell(cell51);
                            }

                            // A blank cell is added only when all three fields are off.
                            if (!isNames && !isNumbers && !isEmails) {
                                titleText51 = new Paragraph(" ");
                                cell51 = new PdfPCell(titleText51);
                                cell51.setPaddingRight(40);
                                cell51.setBorder(0);
                                cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                table2.addCell(cell51);
                            }
                        }
                    } else {
                        Paragraph titleText51 = new Paragraph(" ", fontText);
                        PdfPCell cell51 = new PdfPCell(titleText51);
                        cell51.setPaddingRight(40);
                        cell51.setBorder(0);
                        cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        table2.addCell(cell51);
                    }

                    Log.e("jiajiaaiai", "gggg= " + instance.getCurrentPageNumber());

                    document.add(table2);
                }

                // Same column weights as the trial pass: 0.8 for duration and breaks when all nine
                // headers are present, equal widths otherwise.
                float[] widths1 = new float[myApplication.topList.size()];
                if (myApplication.topList.size() == 9) {
                    for (int i = 0; i < myApplication.topList.size(); i++) {
                        if (myApplication.topList.get(i).equals(myApplication.durtations) || myApplication.topList.get(i).equals(myApplication.breakss)) {
                            widths1[i] = 0.8f;
                        } else {
                            widths1[i] = 1f;
                        }
                    }
                } else {
                    for (int i = 0; i < myApplication.topList.size(); i++) {
                        widths1[i] = 1f;
                    }
                }

                PdfPTable table5 = new PdfPTable(myApplication.topList.size());
                table5.setWidths(widths1);
                table5.setWidthPercentage(100);
                table5.setTotalWidth(PageSize.A4.getWidth());
                table5.setLockedWidth(true);
                // The header row repeats on each page the entry table spans.
                table5.setHeaderRows(1);

                for (int i = 0; i < myApplication.topList.size(); i++) {
                    if(myApplication.topList.get(i).equals(myApplication.jobnames)){
                        Paragraph p5 = new Paragraph(myApplication.topList.get(i), smallTitle);
                        PdfPCell cell5 = new PdfPCell(p5);
                        cell5.setBorderColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell5.setBackgroundColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell5.setPaddingLeft(20);
                        cell5.setPaddingBottom(5);
                        table5.addCell(cell5);
                    } else {
                        Paragraph p5 = new Paragraph(myApplication.topList.get(i), smallTitle);
                        PdfPCell cell5 = new PdfPCell(p5);
                        cell5.setBorderColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell5.setBackgroundColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
                        table5.addCell(cell5);
                    }

                }

                // sumLis collects the first entry of each week for this job, and mSum5 is the
                // subtotal of totalPrice over all of the job's entries.
                List<Entrys> sumLis = new ArrayList();
                double mSum5 = 0.0;
                for (int j = 0; j < mepage.size(); j++) {
                    // keep the first entry of each week, mark the rest of that week as seen
                    if (!mepage.get(j).sameWeekEn) {
                        sumLis.add(mepage.get(j));
                        mepage.get(j).sameWeekEn = true;
                        // Later entries with the same week label are marked too, so they never
                        // enter sumLis. Example: weeks W1, W1 and W2 keep the first and the third
                        // entry.
                        for (int q = j + 1; q < mepage.size(); q++) {
                            // getWeeks is the "begin - end" label that summary set from the
                            // configured first day of the week.
                            if (mepage.get(q).getWeeks().equals(mepage.get(j).getWeeks())) {
                                mepage.get(q).sameWeekEn = true;
                            }
                        }
                    }
                    Log.e("pdfweek", "sameWeekLis= " + sumLis.size());

                    // Cell texts come from the same fields as in the trial pass, so the two runs
                    // produce the same rows.
                    String jobjob = mepage.get(j).jobName;
                    String newstrstart = UIUtils.timeStampToString(mepage.get(j).startStamp + "", "yyyy/MM/dd HH:mm");
                    String newstrend = UIUtils.timeStampToString(mepage.get(j).endStamp + "", "yyyy/MM/dd HH:mm");
                    String formatwork = "" + UIUtils.get4out5in(mepage.get(j).workHour);
                    String formatbreak = "" + mepage.get(j).btHour;
                    String formaperHour = "" + mepage.get(j).rate;
                    String formatdaily = "" + mepage.get(j).daily_money;
                    String formtotal = "" + mepage.get(j).totalPrice;

                    String formnotes = mepage.get(j).notes;
                    // mSum5 adds every entry's totalPrice, not just the one kept per week.
                    mSum5 += mepage.get(j).totalPrice;

                    for (int i = 0; i < myApplication.topList.size(); i++) {

                        if(myApplication.topList.get(i).equals(myApplication.jobnames)){
                            Paragraph pca = new Paragraph(jobjob, contentText);

                            PdfPCell cellja = new PdfPCell(pca);
                            cellja.setBackgroundColor(BaseColor.WHITE);
                            cellja.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cellja.setPaddingLeft(10);
                            cellja.setFixedHeight(20);    //设置行高
                            cellja.setPaddingLeft(20);
                            cellja.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                cellja.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(cellja);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.clockints)) {
                            Paragraph pcb = new Paragraph(newstrstart, contentText);
                            PdfPCell cellyb = new PdfPCell(pcb);
                            cellyb.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cellyb.setPaddingLeft(5);    //设置距离左边
                            cellyb.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                cellyb.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(cellyb);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.clockouts)) {
                            Paragraph pcc = new Paragraph(newstrend, contentText);
                            PdfPCell cellyc = new PdfPCell(pcc);
                            cellyc.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cellyc.setPaddingLeft(5);    //设置距离左边
                            cellyc.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                cellyc.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(cellyc);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.durtations)) {
                            Paragraph pcd = new Paragraph(formatwork, contentText);
                            PdfPCell celld = new PdfPCell(pcd);
                            celld.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            celld.setPaddingLeft(5);    //设置距离左边
                            celld.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                celld.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(celld);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.breakss)) {
                            Paragraph pce = new Paragraph(formatbreak, contentText);
                            PdfPCell celle = new PdfPCell(pce);
                            celle.setPaddingLeft(5);    //设置距离左边
                            celle.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            celle.setHorizontalAlignment(Element.ALIGN_LEFT);
                            celle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                celle.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(celle);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.hourlyRates)) {
                            Paragraph pcf = new Paragraph(formaperHour, contentText);
                            PdfPCell cellf = new PdfPCell(pcf);
                            cellf.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cellf.setPaddingLeft(5);    //设置距离左边
                            cellf.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                cellf.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(cellf);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.dailyotts)) {
                            Paragraph pcg = new Paragraph(formatdaily, contentText);
                            PdfPCell cellg = new PdfPCell(pcg);
                            cellg.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cellg.setPaddingLeft(5);    //设置距离左边
                            cellg.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                cellg.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(cellg);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.earningss)) {
                            Paragraph pch = new Paragraph(formtotal, contentText);
                            PdfPCell cellh = new PdfPCell(pch);
                            cellh.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cellh.setPaddingLeft(5);    //设置距离左边
                            cellh.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                cellh.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(cellh);
                        }

                        if(myApplication.topList.get(i).equals(myApplication.notesd)) {
                            Paragraph pci = new Paragraph(formnotes, contentText);
                            PdfPCell celli = new PdfPCell(pci);
                            celli.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            celli.setPaddingLeft(5);    //设置距离左边
                            celli.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            if (j == mepage.size() - 1) {
                                celli.disableBorderSide(Rectangle.BOTTOM);
                            }
                            table5.addCell(celli);
                        }
                    }
                }

                // The entry table is added before the totals, so the totals follow on the same
                // page or the next one.
                document.add(table5);

                // Weekly overtime for the job is the sum of weekly_money over sumLis, one entry
                // per week. Example: kept entries with weekly_money 12.5 and 0 give 12.5.
                double weeklyH_Money1 = 0;
                for (int s = 0; s < sumLis.size(); s++) {
                    weeklyH_Money1 += sumLis.get(s).weekly_money;
                    Log.e("pdfweek", "weeklyH_Money1= " + sumLis.get(s).weekly_money);
                }
                Log.e("pdfweek", "weeklyH_Money= " + weeklyH_Money1);

                float[] widths3 = new float[]{0.5f, 0.3f, 0.4f};
                if (isnotes_select || istotal_select) {
                    PdfPTable table3 = new PdfPTable(3);
                    table3.setWidths(widths3);
                    table3.setWidthPercentage(100);
                    table3.setTotalWidth(PageSize.A4.getWidth());
                    table3.setLockedWidth(true);
                    table3.setKeepTogether(true);


                    if (isnotes_select) {
                        Paragraph pc4 = new Paragraph(noteStr, titleText3);
                        PdfPCell cell4 = new PdfPCell(pc4);
                        cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell4.setBorder(0);
                        cell4.setPaddingTop(40);
                        cell4.setPaddingLeft(40);
                        cell4.setRowspan(3);
                        table3.addCell(cell4);
                    } else {
                        Paragraph pc4 = new Paragraph(" ", titleText3);
                        PdfPCell cell4 = new PdfPCell(pc4);
                        cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell4.setBorder(0);
                        cell4.setPaddingTop(40);
                        cell4.setPaddingLeft(40);
                        cell4.setRowspan(3);
                        table3.addCell(cell4);
                    }

                    if (istotal_select) {
                        Paragraph p5 = new Paragraph("Subtotal", titleText3);
                        PdfPCell cell5 = new PdfPCell(p5);
                        cell5.setBorder(0);
                        cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell5.setPaddingTop(40);
                        cell5.setPaddingRight(4);
                        table3.addCell(cell5);

                        // The subtotal is printed after UIUtils.get4out5in, as in the trial pass.
                        String fotmatSum = "" + UIUtils.get4out5in(mSum5);
                        Paragraph p6 = new Paragraph(fotmatSum, titleText3);
                        PdfPCell cell6 = new PdfPCell(p6);
                        cell6.setBorder(0);
                        cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell6.setPaddingRight(20);
                        cell6.setPaddingTop(40);
                        table3.addCell(cell6);

                        if (isShowWeek) {
                            Paragraph p15 = new Paragraph("Weekly Overtime", titleText3);
                            PdfPCell cell15 = new PdfPCell(p15);
                            cell15.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell15.setPaddingTop(10);
                            cell15.disableBorderSide(13);
                            cell15.setPaddingBottom(20);
                            table3.addCell(cell15);

                            // The weekly figure is printed as the plain double, without
                            // get4out5in.
                            Paragraph p16 = new Paragraph(weeklyH_Money1 + "", titleText3);
                            PdfPCell cell16 = new PdfPCell(p16);
                            cell16.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell16.setPaddingRight(20);
                            cell16.setPaddingTop(10);
                            cell16.disableBorderSide(13);
                            cell16.setPaddingBottom(20);
                            table3.addCell(cell16);
                        } else {
                            Paragraph p15 = new Paragraph(" ", titleText3);
                            PdfPCell cell15 = new PdfPCell(p15);
                            cell15.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell15.disableBorderSide(13);
                            table3.addCell(cell15);

                            Paragraph p16 = new Paragraph(" ", titleText3);
                            PdfPCell cell16 = new PdfPCell(p16);
                            cell16.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell16.setPaddingRight(20);
                            cell16.disableBorderSide(13);
                            table3.addCell(cell16);
                        }

                        Paragraph p7 = new Paragraph("Total", titleText2);
                        PdfPCell cell7 = new PdfPCell(p7);
                        cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell7.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell7.setPaddingTop(10);
                        cell7.setBorder(0);
                        table3.addCell(cell7);

                        if (isShowWeek) {
                            // Total adds weekly overtime: a subtotal of 200 and weekly overtime of
                            // 12.5 print get4out5in(212.5).
                            String formatSums = "" + UIUtils.get4out5in(mSum5 + weeklyH_Money1);
                            Paragraph p8 = new Paragraph(formatSums, titleText2);
                            PdfPCell cell8 = new PdfPCell(p8);
                            cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell8.setPaddingRight(20);
                            cell8.setPaddingTop(10);
                            cell8.setBorder(0);
                            table3.addCell(cell8);
                        } else {
                            // With weekly overtime hidden, Total equals the subtotal.
                            Paragraph p8 = new Paragraph("" + UIUtils.get4out5in(mSum5), titleText2);
                            PdfPCell cell8 = new PdfPCell(p8);
                            cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell8.setPaddingRight(20);
                            cell8.setPaddingTop(10);
                            cell8.setBorder(0);
                            table3.addCell(cell8);
                        }
                    } else {
                        Paragraph p7 = new Paragraph(" ", titleText2);
                        PdfPCell cell7 = new PdfPCell(p7);
                        cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell7.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell7.setPaddingRight(20);
                        cell7.setPaddingTop(10);
                        cell7.setBorder(0);
                        table3.addCell(cell7);

                        Paragraph p8 = new Paragraph(" ", titleText2);
                        PdfPCell cell8 = new PdfPCell(p8);
                        cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell8.setPaddingRight(20);
                        cell8.setPaddingTop(10);
                        cell8.setBorder(0);
                        table3.addCell(cell8);
                    }
                    document.add(table3);
                }


            }

            document.close();
            instance.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pdfException", "pdfExceptionTo= " + e.getCause());
        }

        // Shares pdffile even when the try block failed, so a partial file can still be offered.
        sharePDFFile();
    }

    /**
     * Writes all filtered entries as one table in mcEntryLis order, under one header that always
     * uses titleStr. weekPrice is the weekly overtime summed across jobs in summary; when
     * isShowWeek is on it is printed and added to the subtotal for Total. Ends by sharing pdffile.
     */
    private void exportPDFNoSe(double weekPrice) {
        try {
            bf = BaseFont.createFont("assets/fonts/yangwen.ttf", BaseFont.IDENTITY_H, false);// 使用自定义字体

            // 新建一个字体

            fontText = new Font(bf, 10, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            contentText = new Font(bf, 8, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            titleText = new Font(bf, 28, Font.BOLD, new BaseColor(getResources().getColor(R.color.black)));
            smallTitle = new Font(bf, 8, Font.NORMAL, new BaseColor(getResources().getColor(R.color.main_white)));
            titleText2 = new Font(bf, 16, Font.NORMAL, new BaseColor(getResources().getColor(R.color.ov_time_color)));
            titleText3 = new Font(bf, 12, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            botText = new Font(bf, 11, Font.NORMAL, new BaseColor(getResources().getColor(R.color.na_color)));

            FileOutputStream fileOutputStream = new FileOutputStream(pdffile);

            Document document = new Document();
            PdfWriter writer = PdfWriter.getInstance(document, fileOutputStream);
            //尾部
            float[] footerWidths = new float[]{1f};
            PdfPTable table = new PdfPTable(1);
            table.setWidths(footerWidths);
            table.setWidthPercentage(100f);
            table.setTotalWidth(PageSize.A4.getWidth());
            table.setLockedWidth(true);
            PdfPCell cell = new PdfPCell(new Paragraph("Exported by Tiny Hours App", botText));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            FooterHandle footer = new FooterHandle(table, 2f);
            writer.setPageEvent(footer);

            // Only a color is passed here; no page list is needed because this layout has no
            // per-job sections.
            PdfPageEventHelperNOSE event = new PdfPageEventHelperNOSE(new BaseColor(getResources().getColor(R.color.na_color)));
            writer.setPageEvent(event);

            document.open();

            // The combined report is titled with titleStr whatever useJobAsTitle says.
            String titleInfo = titleStr;
            String productionInfo = mynameStr;

            //标题行
            if (istitle_select || iscontact_select) {
                float[] rowWidth2 = new float[]{0.7f, 0.5f};
                PdfPTable table3 = new PdfPTable(2);
                table3.setWidths(rowWidth2);
                table3.setWidthPercentage(100f);
                table3.setTotalWidth(PageSize.A4.getWidth());
                table3.setLockedWidth(true);
                table3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                if (istitle_select) {
                    PdfPCell nameStr = new PdfPCell(new Paragraph(titleInfo, titleText));
                    nameStr.setPaddingLeft(20);
                    nameStr.setPaddingBottom(50);
                    nameStr.setBorder(Rectangle.NO_BORDER);
                    nameStr.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nameStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    nameStr.setRowspan(3);
                    table3.addCell(nameStr);
                } else {
                    PdfPCell nameStr = new PdfPCell(new Paragraph(" ", titleText));
                    nameStr.setPaddingLeft(20);
                    nameStr.setPaddingBottom(50);
                    nameStr.setBorder(Rectangle.NO_BORDER);
                    nameStr.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nameStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    nameStr.setRowspan(3);
                    table3.addCell(nameStr);
                }

                if (iscontact_select) {
                    // The same single-field layout as the per-job writers: blank, the one enabled
                    // field, blank.
                    if (nCount == 1) {
                        //联系信息
                        PdfPCell nullStr = new PdfPCell(new Paragraph(" ", fontText));
                        nullStr.setPaddingRight(40);
                        nullStr.setBorder(Rectangle.NO_BORDER);
                        nullStr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        table3.addCell(nullStr);

                        String name = " ";
                        if (isNames) {
                            name = mynameStr;
                        }
                        if (isNumbers) {
                            name = numberStr;
                        }
                        if (isEmails) {
                            name = emailStr;
                        }
                        PdfPCell nullStr2 = new PdfPCell(new Paragraph(name, fontText));
                        nullStr2.setPaddingRight(40);
                        nullStr2.setBorder(Rectangle.NO_BORDER);
                        nullStr2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        table3.addCell(nullStr2);

                        PdfPCell nullStr3 = new PdfPCell(new Paragraph(" ", fontText));
                        nullStr3.setPaddingRight(40);
                        nullStr3.setBorder(Rectangle.NO_BORDER);
                        nullStr3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        table3.addCell(nullStr3);

                    } else {
                        if (isNames) {
                            // productionInfo holds mynameStr. The local cell named numberStr
                            // exists only inside this block, so the next block still prints the
                            // field numberStr.
                            PdfPCell numberStr = new PdfPCell(new Paragraph(productionInfo, fontText));
                            numberStr.setPaddingRight(40);
                            numberStr.setBorder(Rectangle.NO_BORDER);
                            numberStr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table3.addCell(numberStr);

                        }
                        if (isNumbers) {
                            PdfPCell numberCell = new PdfPCell(new Paragraph(numberStr, fontText));
                            numberCell.setPaddingRight(40);
                            numberCell.setBorder(Rectangle.NO_BORDER);
                            numberCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table3.addCell(numberCell);
                        }

                        if (isEmails) {
                            PdfPCell emailCell = new PdfPCell(new Paragraph(emailStr, fontText));
                            emailCell.setPaddingRight(40);
                            emailCell.setBorder(Rectangle.NO_BORDER);
                            emailCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table3.addCell(emailCell);
                        }

                        if (!isNames && !isNumbers && !isEmails) {
                            PdfPCell nullStr2 = new PdfPCell(new Paragraph(" "));
                            nullStr2.setPaddingRight(40);
                            nullStr2.setBorder(Rectangle.NO_BORDER);
                            nullStr2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table3.addCell(nullStr2);
                        }
                    }
                } else {
                    PdfPCell nullStr = new PdfPCell(new Paragraph(" ", fontText));
                    nullStr.setPaddingRight(40);
                    nullStr.setBorder(Rectangle.NO_BORDER);
                    nullStr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table3.addCell(nullStr);
                }


                document.add(table3);
            }

            // Same column weights as the per-job writers.
            float[] columnWidths = new float[myApplication.topList.size()];
            if (myApplication.topList.size() == 9) {
                for (int i = 0; i < myApplication.topList.size(); i++) {
                    if (myApplication.topList.get(i).equals(myApplication.durtations)
                            || myApplication.topList.get(i).equals(myApplication.breakss)) {
                        columnWidths[i] = 0.8f;
                    } else {
                        columnWidths[i] = 1f;
                    }
                }
            } else {
                for (int i = 0; i < myApplication.topList.size(); i++) {
                    columnWidths[i] = 1f;
                }
            }
            PdfPTable table2 = new PdfPTable(myApplication.topList.size());
            table2.setWidths(columnWidths);
            table2.setWidthPercentage(100f);
            table2.setTotalWidth(PageSize.A4.getWidth());
            table2.setLockedWidth(true);
            //当跨页时重复表头
            table2.setHeaderRows(1);

            for (int i = 0; i < myApplication.topList.size(); i++) {
                if (myApplication.topList.get(i).equals(myApplication.jobnames)) {
                    PdfPCell cell0 = new PdfPCell(new Paragraph(myApplication.topList.get(i), smallTitle));
                    cell0.setBorderColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                    cell0.setBackgroundColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                    cell0.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell0.setPaddingLeft(20);
                    cell0.setPaddingBottom(5);
                    table2.addCell(cell0);
                } else {
                    PdfPCell cell0 = new PdfPCell(new Paragraph(myApplication.topList.get(i), smallTitle));
                    cell0.setBorderColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                    cell0.setBackgroundColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                    cell0.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table2.addCell(cell0);
                }
            }


            // Subtotal over every entry in the combined table.
            double totalPriceNose = 0.00;
            for (int i = 0; i < mcEntryLis.size(); i++) {
                String name = mcEntryLis.get(i).jobName;

                String clockIn = UIUtils.timeStampToString("" + mcEntryLis.get(i).startStamp, "yyyy/MM/dd HH:mm");
                String clockOut = UIUtils.timeStampToString("" + mcEntryLis.get(i).endStamp, "yyyy/MM/dd HH:mm");
                String duration = "" + UIUtils.get4out5in(mcEntryLis.get(i).workHour);
                String btHour = "" + mcEntryLis.get(i).btHour;
                String rate = "" + mcEntryLis.get(i).rate;
                String dayStr = "" + mcEntryLis.get(i).daily_money;
                String earning = "" + mcEntryLis.get(i).totalPrice;
                String notes = mcEntryLis.get(i).notes;
                totalPriceNose += mcEntryLis.get(i).totalPrice;

                for (int j = 0; j < myApplication.topList.size(); j++) {
                    if (myApplication.topList.get(j).equals(myApplication.jobnames)) {
                        PdfPCell cell3 = new PdfPCell(new Paragraph(name, contentText));
                        cell3.setBackgroundColor(BaseColor.WHITE);
                        cell3.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        cell3.setPaddingLeft(10);
                        cell3.setFixedHeight(20f);
                        cell3.setPaddingLeft(20);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        // The last row of the whole table drops its bottom border.
                        if (i == mcEntryLis.size() - 1) {
                            cell3.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(cell3);
                    }
                    if (myApplication.topList.get(j).equals(myApplication.clockints)) {
                        PdfPCell cell3 = new PdfPCell(new Paragraph(clockIn, contentText));
                        cell3.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        cell3.setPaddingLeft(5);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            cell3.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(cell3);
                    }
                    if (myApplication.topList.get(j).equals(myApplication.clockouts)) {
                        PdfPCell cell4 = new PdfPCell(new Paragraph(clockOut, contentText));
                        cell4.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        cell4.setPaddingLeft(5);
                        cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            cell4.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(cell4);
                    }
                    if (myApplication.topList.get(j).equals(myApplication.durtations)) {
                        PdfPCell cell5 = new PdfPCell(new Paragraph(duration, contentText));
                        cell5.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        cell5.setPaddingLeft(5);
                        cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            cell5.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(cell5);
                    }
                    if (myApplication.topList.get(j).equals(myApplication.breakss)) {
                        PdfPCell btHourStr = new PdfPCell(new Paragraph(btHour, contentText));
                        btHourStr.setPaddingLeft(5);
                        btHourStr.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        btHourStr.setHorizontalAlignment(Element.ALIGN_LEFT);
                        btHourStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            btHourStr.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(btHourStr);
                    }

                    if (myApplication.topList.get(j).equals(myApplication.hourlyRates)) {
                        PdfPCell hourStr = new PdfPCell(new Paragraph(rate, contentText));
                        hourStr.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        hourStr.setPaddingLeft(5);
                        hourStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            hourStr.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(hourStr);
                    }
                    if (myApplication.topList.get(j).equals(myApplication.dailyotts)) {
                        PdfPCell dayStr2 = new PdfPCell(new Paragraph(dayStr, contentText));
                        dayStr2.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        dayStr2.setPaddingLeft(5);
                        dayStr2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            dayStr2.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(dayStr2);
                    }

                    if (myApplication.topList.get(j).equals(myApplication.earningss)) {
                        PdfPCell price = new PdfPCell(new Paragraph(earning, contentText));
                        price.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        price.setPaddingLeft(5);
                        price.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            price.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(price);
                    }
                    if (myApplication.topList.get(j).equals(myApplication.notesd)) {
                        PdfPCell notesStr = new PdfPCell(new Paragraph(notes, contentText));
                        notesStr.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        notesStr.setPaddingLeft(5);
                        notesStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (i == mcEntryLis.size() - 1) {
                            notesStr.disableBorderSide(Rectangle.BOTTOM);
                        }
                        table2.addCell(notesStr);
                    }
                }
            }
            // Added as one table, so the header repeats on every page it spans.
            document.add(table2);

            //最后一行
            if (isnotes_select || istotal_select) {
                float[] rowWidth = new float[]{0.5f, 0.3f, 0.4f};
                PdfPTable table4 = new PdfPTable(3);
                table4.setWidths(rowWidth);
                table4.setWidthPercentage(100f);
                table4.setTotalWidth(PageSize.A4.getWidth());
                table4.setLockedWidth(true);
                table4.setKeepTogether(true);

                if (isnotes_select) {
                    //笔记
                    PdfPCell noteStrs = new PdfPCell(new Paragraph(noteStr, titleText3));
                    noteStrs.setHorizontalAlignment(Element.ALIGN_LEFT);
                    noteStrs.setBorder(Rectangle.NO_BORDER);
                    noteStrs.setPaddingTop(50);
                    noteStrs.setPaddingLeft(40);
                    noteStrs.setRowspan(3);
                    table4.addCell(noteStrs);
                } else {
                    PdfPCell noteStrs = new PdfPCell(new Paragraph(" ", titleText3));
                    noteStrs.setHorizontalAlignment(Element.ALIGN_LEFT);
                    noteStrs.setBorder(Rectangle.NO_BORDER);
                    noteStrs.setPaddingTop(50);
                    noteStrs.setPaddingLeft(40);
                    noteStrs.setRowspan(3);
                    table4.addCell(noteStrs);
                }

                if (istotal_select) {
                    PdfPCell allStr = new PdfPCell(new Paragraph("Subtotal", titleText3));
                    allStr.setBorder(Rectangle.NO_BORDER);
                    allStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    allStr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    allStr.setPaddingTop(40);
                    allStr.setPaddingRight(4);
                    table4.addCell(allStr);

                    String price = "" + UIUtils.get4out5in(totalPriceNose);
                    PdfPCell totalMoney = new PdfPCell(new Paragraph(price, titleText3));
                    totalMoney.setBorder(Rectangle.NO_BORDER);
                    totalMoney.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    totalMoney.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalMoney.setPaddingRight(20);
                    totalMoney.setPaddingTop(40);
                    table4.addCell(totalMoney);

                    if (isShowWeek) {
                        PdfPCell weekTitle = new PdfPCell(new Paragraph("Weekly Overtime", titleText3));
                        weekTitle.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        weekTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        weekTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        weekTitle.setPaddingTop(10);
                        weekTitle.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
                        weekTitle.setPaddingBottom(20);
                        table4.addCell(weekTitle);

                        // weekPrice is printed as the plain double, without get4out5in.
                        Paragraph phrase = new Paragraph("" + weekPrice, titleText3);
                        PdfPCell weekPriceCell = new PdfPCell(phrase);
                        weekPriceCell.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        weekPriceCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        weekPriceCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        weekPriceCell.setPaddingRight(20);
                        weekPriceCell.setPaddingTop(10);
                        weekPriceCell.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
                        weekPriceCell.setPaddingBottom(20);
                        table4.addCell(weekPriceCell);
                    } else {
                        PdfPCell weekTitle = new PdfPCell(new Paragraph(" ", titleText3));
                        weekTitle.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        weekTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        weekTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        weekTitle.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
                        table4.addCell(weekTitle);

                        PdfPCell weekPriceCell = new PdfPCell(new Paragraph(" ", titleText3));
                        weekPriceCell.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                        weekPriceCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        weekPriceCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        weekPriceCell.setPaddingRight(20);
                        weekPriceCell.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
                        table4.addCell(weekPriceCell);
                    }

                    PdfPCell totalStr = new PdfPCell(new Paragraph("Total", titleText2));
                    totalStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    totalStr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalStr.setPaddingTop(10);
                    totalStr.setBorder(Rectangle.NO_BORDER);
                    table4.addCell(totalStr);

                    if (isShowWeek) {
                        // price is reused: Subtotal already printed it, and here it becomes the
                        // subtotal plus weekPrice, for example 200 plus 14 giving
                        // get4out5in(214.0).
                        price = "" + UIUtils.get4out5in(totalPriceNose + weekPrice);
                    }
                    PdfPCell totalPrice = new PdfPCell(new Paragraph(price, titleText2));
                    totalPrice.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalPrice.setPaddingRight(20);
                    totalPrice.setPaddingTop(10);
                    totalPrice.setBorder(Rectangle.NO_BORDER);
                    table4.addCell(totalPrice);
                } else {
                    PdfPCell totalStr = new PdfPCell(new Paragraph(" ", titleText2));
                    totalStr.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    totalStr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalStr.setPaddingTop(10);
                    totalStr.setPaddingRight(20);
                    totalStr.setBorder(Rectangle.NO_BORDER);
                    table4.addCell(totalStr);

                    PdfPCell totalPrice = new PdfPCell(new Paragraph(" ", titleText2));
                    totalPrice.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalPrice.setPaddingRight(20);
                    totalPrice.setPaddingTop(10);
                    totalPrice.setBorder(Rectangle.NO_BORDER);
                    table4.addCell(totalPrice);
                }

                document.add(table4);
            }
            document.close();
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pdfException", "pdfExceptionTo= " + e.getCause());
        }

        // Shares pdffile even when building it failed.
        sharePDFFile();
    }

    /**
     * Logs an analytics event that depends on where the screen was opened from, wraps pdffile in a
     * FileProvider URI and opens a share chooser. Request code 10086 brings control back to
     * onActivityResult, which posts RateEvents and closes the screen; if no app can take the
     * intent, nothing happens.
     */
    private void sharePDFFile() {
        if (myApplication.fromEntryList) {
            UIUtils.logEvent(this, "EXPORT7_MORE_A_SEND");
        } else {
            UIUtils.logEvent(this, "EXPORT7_ENTRY_B_SEND");
        }
        // A FileProvider content URI lets the receiving app read a file kept in this app's
        // storage.
        Uri uriForFile = FileProvider.getUriForFile(PdfActivity.this,
                "com.evvovo.tinyhours.fileprovider", new File(pdffile.getAbsolutePath()));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours");
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "PDFExport"), 10086);
        }
    }


    /**
     * Creates the fragment manager and the fragment on first use, then shows the fragment unless
     * it is already added or the manager is destroyed. The four-way branch fills only whichever of
     * the two is still null. All the set*Dialog methods below follow this pattern with their own
     * fragment and tag.
     */
    public void setPdfTimeDialog() {
        if (mFragmentManager == null && pdfTimeDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            pdfTimeDialogFragment = new PdfTimeDialogFragment();
        } else if (mFragmentManager == null && pdfTimeDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && pdfTimeDialogFragment == null) {
            pdfTimeDialogFragment = new PdfTimeDialogFragment();
        }

        if (!pdfTimeDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                // show can throw once the instance state has been saved; the error is logged and
                // the dialog is not shown.
                pdfTimeDialogFragment.show(mFragmentManager, "pdfTimeDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "error= " + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Same pattern for SelectJobDialogFragment, which both job pickers open.
     */
    private void setSjTimeDialog() {
        if (mFragmentManager == null && sjDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            sjDialogFragment = new SelectJobDialogFragment();
        } else if (mFragmentManager == null && sjDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && sjDialogFragment == null) {
            sjDialogFragment = new SelectJobDialogFragment();
        }

        if (!sjDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                sjDialogFragment.show(mFragmentManager, "sjDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "Sjerror= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Presets the range to the last seven days, today included. The start is the day start six
     * calendar days back, and the end is the end of today, both in seconds.
     */
    private void initTimeValue() {
        Calendar c = Calendar.getInstance();
        long toTimeBefore = UIUtils.getDayStart(c.getTimeInMillis() / 1000);
        long toTimeNow = UIUtils.getDayEnd(c.getTimeInMillis() / 1000);

        long fromTimeBefore = UIUtils.dayStartDaysBack(6);


        Date fromDate = UIUtils.timeStampToDate(fromTimeBefore);
        String strBefore = formatYMD.format(fromDate);
        String strNow = formatYMD.format(c.getTime());
        // The PDF and CSV date labels always get the same range text.
        choose_date_pdf.setText(strBefore + " - " + strNow);
        fromTime = fromTimeBefore;
        toTime = toTimeNow;
        choose_date_csv.setText(strBefore + " - " + strNow);

        // Opens the date dialog at once unless the screen came from the entry list, where the
        // pickers are hidden.
        if (!myApplication.fromEntryList) {
            setPdfTimeDialog();
        }
    }


    /**
     * Same lazy create-then-show pattern for the title dialog.
     */
    private void setPdfTitleDialog() {
        if (mFragmentManager == null && pdfTitleDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            pdfTitleDialogFragment = new PdfTitleDialogFragment();
        } else if (mFragmentManager == null && pdfTitleDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && pdfTitleDialogFragment == null) {
            pdfTitleDialogFragment = new PdfTitleDialogFragment();
        }

        if (!pdfTitleDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                pdfTitleDialogFragment.show(mFragmentManager, "pdfTitleDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "STitle_error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same pattern for the contact dialog.
     */
    private void setPdfContactDialog() {
        if (mFragmentManager == null && pdfContactDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            pdfContactDialogFragment = new PdfContactDialogFragment();
        } else if (mFragmentManager == null && pdfContactDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && pdfContactDialogFragment == null) {
            pdfContactDialogFragment = new PdfContactDialogFragment();
        }

        if (!pdfContactDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                pdfContactDialogFragment.show(mFragmentManager, "pdfContactDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same pattern for the chart column dialog.
     */
    private void setPdfChartDialog() {
        if (mFragmentManager == null && chartDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            chartDialogFragment = new ChartDialogFragment();
        } else if (mFragmentManager == null && chartDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && chartDialogFragment == null) {
            chartDialogFragment = new ChartDialogFragment();
        }

        if (!chartDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                chartDialogFragment.show(mFragmentManager, "chartDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same pattern for the notes dialog.
     */
    private void setPdfNoteDialog() {
        if (mFragmentManager == null && pdfNotesDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            pdfNotesDialogFragment = new PdfNotesDialogFragment();
        } else if (mFragmentManager == null && pdfNotesDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && pdfNotesDialogFragment == null) {
            pdfNotesDialogFragment = new PdfNotesDialogFragment();
        }

        if (!pdfNotesDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                pdfNotesDialogFragment.show(mFragmentManager, "pdfNotesDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same pattern for the dialog that summary and summaryCSV show when no entry matches.
     */
    private void setNotFoundDialog() {
        if (mFragmentManager == null && notFoundDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            notFoundDialogFragment = new NotFoundDialogFragment();
        } else if (mFragmentManager == null && notFoundDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && notFoundDialogFragment == null) {
            notFoundDialogFragment = new NotFoundDialogFragment();
        }

        if (!notFoundDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                notFoundDialogFragment.show(mFragmentManager, "notFoundDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Same pattern for the totals dialog.
     */
    private void setPdfTotalDialog() {
        if (mFragmentManager == null && pdfTotalDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            pdfTotalDialogFragment = new PdfTotalDialogFragment();
        } else if (mFragmentManager == null && pdfTotalDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && pdfTotalDialogFragment == null) {
            pdfTotalDialogFragment = new PdfTotalDialogFragment();
        }

        if (!pdfTotalDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                pdfTotalDialogFragment.show(mFragmentManager, "pdfTotalDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "error= " + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Parses a JSON array of longs with Gson; null or empty text gives an empty list.
     */
    private List<Long> getSqPe(String sqPeName) {
        List<Long> sqLis = new ArrayList<>();
        if (sqPeName != null && !sqPeName.equals("") && !sqPeName.isEmpty()) {
            sqLis.addAll((Collection<Long>) GsonUtils.getInstance().fromJson(sqPeName, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return sqLis;
    }

    /**
     * Parses a JSON array of break items with Gson; null or empty text gives an empty list, which
     * getRealBreakTime turns into 0.
     */
    private List<BreakItem> getSqbt(String breaksName) {
        List<BreakItem> btLis = new ArrayList<>();
        if (breaksName != null && !breaksName.equals("") && !breaksName.isEmpty()) {
            btLis.addAll((Collection<BreakItem>) GsonUtils.getInstance().fromJson(breaksName, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return btLis;
    }


    /**
     * Prepares mcEntryLis and mcJobLis for the PDF and picks the layout. Outside the entry list it
     * labels every loaded entry with its week, keeps those whose startStamp falls in the range and
     * groups them by chosen job. From the entry list it takes myApplication.getCSVList() as it is,
     * and with no matching entry it shows NotFoundDialogFragment instead of exporting.
     */
    private void summary() {
        Log.e("pdfAcddd", "summary= ");
        // Fixed file name, so each PDF export overwrites the previous one.
        pdffile = new File(getExternalFilesDir("TinyHours"), "PDFExport.pdf");
        // Cleared each time; only jobs that have entries are added back below.
        mcJobLis.clear();
        if (!myApplication.fromEntryList) {
            List<Entrys> sumList = new ArrayList<>();
            // sumList shares its Entrys objects with mEntrylisAll, so whatever
            // UIUtils.overtimeFuzhi sets on them is seen by the export.
            sumList.addAll(mEntrylisAll);
            Collections.sort(sumList, mComparator2);
            UIUtils.overtimeFuzhi(sumList, startTimeComparator, myApplication);
            if (mEntrylis != null) {
                mEntrylis.clear();
            } else {
                mEntrylis = new ArrayList<>();
            }
            for (int i = 0; i < mEntrylisAll.size(); i++) {
                String dualString = UIUtils.timeStampToString(mEntrylisAll.get(i).startStamp + "", "MMM dd, yyyy");
                // Week bounds follow myApplication.getDefwPo(); the "begin - end" label becomes
                // the key for grouping entries by week.
                Date weekBegin = UIUtils.getFirstDayOfWeek(UIUtils.stringToDate(dualString), myApplication.getDefwPo());
                Date weekEnd = UIUtils.getLastDayOfWeek(UIUtils.stringToDate(dualString), myApplication.getDefwPo());
                String date2 = UIUtils.dateToString(weekBegin, "MMM dd, yyyy");
                String date3 = UIUtils.dateToString(weekEnd, "MMM dd, yyyy");
                mEntrylisAll.get(i).setWeeks(date2 + " - " + date3);
                // Inclusive on both ends: with fromTime at a day start and toTime at a day end, an
                // entry starting at midnight on the first day is kept.
                if (mEntrylisAll.get(i).startStamp >= fromTime && mEntrylisAll.get(i).startStamp <= toTime) {
                    mEntrylis.add(mEntrylisAll.get(i));
                }
            }

            if (mcEntryLis != null) {
                mcEntryLis.clear();
            } else {
                mcEntryLis = new ArrayList<>();
            }
            // The outer loop runs over the chosen jobs, so mcEntryLis is grouped by job in chosen
            // order and each entry takes the chosen job's name. sameWeekEn is reset because the
            // PDF writers use it to pick one entry per week.
            for (int i = 0; i < mchooseJobLis.size(); i++) {
                boolean isCheck = false;
                for (int j = 0; j < mEntrylis.size(); j++) {
                    if (mEntrylis.get(j).jobId.equals(mchooseJobLis.get(i).jobId)) {
                        isCheck = true;
                        mEntrylis.get(j).jobName = mchooseJobLis.get(i).jobName;
                        mEntrylis.get(j).sameWeekEn = false;
                        mcEntryLis.add(mEntrylis.get(j));
                    }
                }
                if (isCheck) {
                    mcJobLis.add(mchooseJobLis.get(i));
                }
            }
        } else {
            if (mcEntryLis != null) {
                mcEntryLis.clear();
            } else {
                mcEntryLis = new ArrayList<>();
            }
            // Entries from the list screen are not filtered by date; only their sameWeekEn flag is
            // reset.
            mcEntryLis.addAll(myApplication.getCSVList());
            for (int i = 0; i < mcEntryLis.size(); i++) {
                mcEntryLis.get(i).sameWeekEn = false;
            }
            for (int i = 0; i < mchooseJobLis.size(); i++) {
                boolean isCheck = false;
                for (int j = 0; j < mcEntryLis.size(); j++) {
                    if (mcEntryLis.get(j).jobId.equals(mchooseJobLis.get(i).jobId)) {
                        isCheck = true;
                    }
                }
                if (isCheck) {
                    mcJobLis.add(mchooseJobLis.get(i));
                }
            }
        }

        //导出PDF
        if (mcEntryLis.size() > 0) {
            // Sorting with startTimeComparator fixes the order the PDF writers walk, so the first
            // entry met in a week is the one whose weekly_money is counted.
            Collections.sort(mcEntryLis, startTimeComparator);
            // Examples for nCount: only email on gives 1; name and email on gives 3; no field on
            // also gives 3.
            if ((isNames && !isNumbers && !isEmails) || (!isNames && isNumbers && !isEmails) || (!isNames && !isNumbers && isEmails)) {
                nCount = 1;
            } else {
                nCount = 3;
            }

            if (isSeprate) {//Y场景

                //每个job进行排序显示
                for (int i = 0; i < mcJobLis.size(); i++) {
                    String objKey = mcJobLis.get(i).jobName;
                    // letters is set to the upper-cased name before sorting with
                    // jobPinyinComparator3.
                    mcJobLis.get(i).setLetters(objKey.toUpperCase());
                }
                Collections.sort(mcJobLis, jobPinyinComparator3);
                // The trial pass must run first, because exportPDFSE needs the page lists it
                // fills.
                exportPDFSETst();
                exportPDFSE();

            } else {//N场景

                // Combined table: entries are sorted by upper-cased job name when isjobsort is
                // true, otherwise by mUpComparator.
                if (isjobsort) {//true,初始排序为A-Z

                    //给带筛选的数据量加上首字母属性
                    for (int i = 0; i < mcEntryLis.size(); i++) {
                        String objKey = mcEntryLis.get(i).jobName;
                        mcEntryLis.get(i).letters = objKey.toUpperCase();
                    }
                    //排序，mcEntryLis里面的数据量将按照首字母进行排序
                    Collections.sort(mcEntryLis, pinyinComparator);

                } else {
                    Collections.sort(mcEntryLis, mUpComparator);
                }
                Log.e("pdfweek", "mcEntryLis.size= " + mcEntryLis.size());

                // Weekly overtime for the combined report. For each job, weekly_money is summed
                // over the first entry of each week in the sorted list, then the job sums are
                // added. Example: job A with two W1 entries of 10 each and job B with one W1 entry
                // of 4 give 10 + 4 = 14.
                double weekMoneyTotalNose = 0;
                //排除同一周
                for (int i = 0; i < mcJobLis.size(); i++) {
                    List<Entrys> jobLis = new ArrayList<>();
                    for (int j = 0; j < mcEntryLis.size(); j++) {
                        if (mcEntryLis.get(j).jobId.equals(mcJobLis.get(i).jobId)) {
                            jobLis.add(mcEntryLis.get(j));
                        }
                    }
                    List<Entrys> calcLis = new ArrayList<>();

                    for (int k = 0; k < jobLis.size(); k++) {
                        if (!jobLis.get(k).sameWeekEn) {
                            calcLis.add(jobLis.get(k));

                            jobLis.get(k).sameWeekEn = true;

                            for (int n = k + 1; n < jobLis.size(); n++) {
                                if (jobLis.get(n).getWeeks().equals(jobLis.get(k).getWeeks())) {
                                    jobLis.get(n).sameWeekEn = true;
                                }
                            }
                        }
                    }

                    double weekMoneyNose = 0;
                    for (int n = 0; n < calcLis.size(); n++) {
                        weekMoneyNose = weekMoneyNose + calcLis.get(n).weekly_money;
                        Log.e("TAG", "weeklyH_Money1Nose= " + calcLis.get(n).weekly_money);
                    }
                    weekMoneyTotalNose = weekMoneyTotalNose + weekMoneyNose;
                }
                // Called only after the loop has set sameWeekEn on these entries; exportPDFNoSe
                // itself does not read that flag.
                exportPDFNoSe(weekMoneyTotalNose);
            }
        } else {
            // Nothing to export: the not-found dialog is shown and no file is written or shared.
            setNotFoundDialog();
        }
    }


    /**
     * Public entry point that replaces both selection lists with the given jobs, logs the event
     * and refreshes the labels for the current theme. In system mode with an undefined night flag
     * the labels stay as they were.
     */
    public void updateJob(List<JobLocal> mCJonLis) {
        UIUtils.logEvent(PdfActivity.this, "EXPORT7_CHOOSEJOB");
        if (mchooseJobLis != null) {
            mchooseJobLis.clear();
        } else {
            mchooseJobLis = new ArrayList<>();
        }
        if (myApplication.mCJonList != null) {
            myApplication.mCJonList.clear();
        } else {
            myApplication.mCJonList = new ArrayList<>();
        }
        myApplication.mCJonList.addAll(mCJonLis);
        mchooseJobLis.addAll(mCJonLis);

        if (myApplication.light_dark == 1) {
            updateJobLight();
        } else if (myApplication.light_dark == 2) {
            updateJobDark();
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                updateJobLight();
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                updateJobDark();
            }
        }
    }

    /**
     * Shows the selection summary on both pickers and sets the export buttons' alpha. A count
     * equal to all jobs shows "All jobs", zero shows the pdf09 string in red with buttons at 0.38,
     * one shows its name, and more shows a count such as "3 jobs selected"; the title follows when
     * job names are titles.
     */
    private void updateJobLight() {
        // The all-jobs test compares counts only and also requires a non-empty list, so zero jobs
        // out of zero falls into the empty case.
        if (myApplication.mCJonList.size() == mjobLisAll.size() && myApplication.mCJonList.size() > 0) {
            choose_job_pdf.setText("All jobs");
            choose_job_pdf.setTextColor(getColor(R.color.ov_time_color));
            choose_job_csv.setText("All jobs");
            choose_job_csv.setTextColor(getColor(R.color.ov_time_color));
            pdf_export_btn.setAlpha(1f);
            export_btn_csv.setAlpha(1f);
            if (isSeprate && useJobAsTitle) {
                title_value.setText("Job Name");
            }
        } else if (myApplication.mCJonList.size() == 0) {
            choose_job_pdf.setText(R.string.pdf09);
            choose_job_pdf.setTextColor(Color.RED);
            choose_job_csv.setText(R.string.pdf09);
            choose_job_csv.setTextColor(Color.RED);
            pdf_export_btn.setAlpha(0.38f);
            export_btn_csv.setAlpha(0.38f);
            if (isSeprate && useJobAsTitle) {
                title_value.setText("Job Name");
            }
        } else if (myApplication.mCJonList.size() == 1) {
            choose_job_pdf.setText(myApplication.mCJonList.get(0).jobName);
            choose_job_pdf.setTextColor(getColor(R.color.ov_time_color));
            choose_job_csv.setText(myApplication.mCJonList.get(0).jobName);
            choose_job_csv.setTextColor(getColor(R.color.ov_time_color));
            pdf_export_btn.setAlpha(1f);
            export_btn_csv.setAlpha(1f);
            if (isSeprate && useJobAsTitle) {
                title_value.setText(myApplication.mCJonList.get(0).jobName);
            }
        } else {
            choose_job_pdf.setText(myApplication.mCJonList.size() + " jobs selected");
            choose_job_pdf.setTextColor(getColor(R.color.ov_time_color));
            choose_job_csv.setText(myApplication.mCJonList.size() + " jobs selected");
            choose_job_csv.setTextColor(getColor(R.color.ov_time_color));
            pdf_export_btn.setAlpha(1f);
            export_btn_csv.setAlpha(1f);
            if (isSeprate && useJobAsTitle) {
                title_value.setText("Job Name");
            }
        }
    }



    /**
     * Dark-theme version of updateJobLight with lan28 and red1 colors; the branches and alpha
     * values are the same.
     */
    private void updateJobDark() {
        if (myApplication.mCJonList.size() == mjobLisAll.size() && myApplication.mCJonList.size() > 0) {
            choose_job_pdf.setText("All jobs");
            choose_job_pdf.setTextColor(getColor(R.color.lan28));
            choose_job_csv.setText("All jobs");
            choose_job_csv.setTextColor(getColor(R.color.lan28));
            if (isSeprate && useJobAsTitle) {
                title_value.setText("Job Name");
            }

            pdf_export_btn.setAlpha(1.0f);
            export_btn_csv.setAlpha(1.0f);

        } else if (myApplication.mCJonList.size() == 0) {
            choose_job_pdf.setText(R.string.pdf09);
            choose_job_pdf.setTextColor(getColor(R.color.red1));
            choose_job_csv.setText(R.string.pdf09);
            choose_job_csv.setTextColor(getColor(R.color.red1));
            if (isSeprate && useJobAsTitle) {
                title_value.setText("Job Name");
            }
            pdf_export_btn.setAlpha(0.38f);
            export_btn_csv.setAlpha(0.38f);
        } else if (myApplication.mCJonList.size() == 1) {
            choose_job_pdf.setText(myApplication.mCJonList.get(0).jobName);
            choose_job_pdf.setTextColor(getColor(R.color.lan28));
            choose_job_csv.setText(myApplication.mCJonList.get(0).jobName);
            choose_job_csv.setTextColor(getColor(R.color.lan28));
            pdf_export_btn.setAlpha(1.0f);
            export_btn_csv.setAlpha(1.0f);
            if (isSeprate && useJobAsTitle) {
                title_value.setText(myApplication.mCJonList.get(0).jobName);
            }
        } else {
            choose_job_pdf.setText(myApplication.mCJonList.size() + " jobs selected");
            choose_job_pdf.setTextColor(getColor(R.color.lan28));
            choose_job_csv.setText(myApplication.mCJonList.size() + " jobs selected");
            choose_job_csv.setTextColor(getColor(R.color.lan28));
            if (isSeprate && useJobAsTitle) {
                title_value.setText("Job Name");
            }
            pdf_export_btn.setAlpha(1.0f);
            export_btn_csv.setAlpha(1.0f);
        }
    }

    /**
     * Takes the two picker labels, parses them back with the "MMM dd, yyyy" pattern into seconds,
     * and stretches toTime to the end of its day so that entries on the last day are included.
     * judge7_30_month gets the day start of the last day, not toTime.
     */
    public void updateTime(String fromStr, String toStr) {
        choose_date_pdf.setText(fromStr + " - " + toStr);
        choose_date_csv.setText(fromStr + " - " + toStr);
        fromTime = UIUtils.StringTotimeStamp(fromStr, "MMM dd, yyyy");
        long toClockStamp = UIUtils.StringTotimeStamp(toStr, "MMM dd, yyyy");
        toTime = UIUtils.getDayEnd(toClockStamp);
        judge7_30_month(fromTime, toClockStamp);
        Log.e("pdfAc", "updateTime_fromTime= " + fromStr + " updateTime_toTime= " + toStr);

    }

    //判断如果是 今天  向前6天
    private void judge7_30_month(long from, long to) {
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        long today = UIUtils.getDayStart(now);
        // Both presets count today. The 30-day range starts 29 calendar days back, and the 7-day
        // range starts 6 days back.
        long day30 = UIUtils.dayStartDaysBack(29);
        long day7 = UIUtils.dayStartDaysBack(6);

        //前一个月
        Calendar calendar_premonth = Calendar.getInstance();
        // Start of the previous month: move back one month, then set day 1.
        calendar_premonth.add(Calendar.MONTH, -1);
        calendar_premonth.set(Calendar.DAY_OF_MONTH, 1);
        long premonth_start = UIUtils.getDayStart(calendar_premonth.getTimeInMillis() / 1000);

        Calendar cdl = Calendar.getInstance();
        // Day 0 of the current month rolls back to the last day of the previous month in a lenient
        // Calendar. Example: during March this gives the start of the last day of February.
        cdl.set(Calendar.DAY_OF_MONTH, 0);
        long premonth_last = UIUtils.getDayStart(cdl.getTimeInMillis() / 1000);

        // to must be today's day start, which is what updateTime passes when the picker ends on
        // today.
        if (from == day7 && to == today) {
            myApplication.last_7_seleces = true;
            myApplication.last_30_seleces = false;
            myApplication.last_mon_seleces = false;
        } else if (from == day30 && to == today) {
            myApplication.last_7_seleces = false;
            myApplication.last_30_seleces = true;
            myApplication.last_mon_seleces = false;
        } else if (from == premonth_start && to == premonth_last) {
            myApplication.last_7_seleces = false;
            myApplication.last_30_seleces = false;
            myApplication.last_mon_seleces = true;
        } else {
            myApplication.last_7_seleces = false;
            myApplication.last_30_seleces = false;
            myApplication.last_mon_seleces = false;
        }
        myApplication.fromT = from;
        myApplication.toT = to;
    }

    /**
     * Applied when the title dialog closes. With separate pages and job-name titles it shows the
     * one chosen job's name or "Job Name"; otherwise it stores the typed title, cut to 20
     * characters plus "..." for the PDF, or "Title" when empty. The two fields are assigned last,
     * so the branch above works from the parameters.
     */
    public void updateTitle(boolean istrue, String title_s, boolean isSeparat_s, boolean isshowContractGenneral, boolean isShowJobName) {
        // istrue rebuilds the preview before the title changes.
        if (istrue) initWorkView();


        if (isShowJobName) {
            UIUtils.logEvent(this, "EXPORT7_PDF_TITLE_ON_UJNAT_OFF");
        }

        if (isSeparat_s) {
            UIUtils.logEvent(this, "EXPORT7_PDF_TITLE_ON_SPBG_ON");
            UIUtils.logEvent(this, "EXPORT7_PDF_TITLE_OFF");
        } else {
            UIUtils.logEvent(this, "EXPORT7_PDF_TITLE_ON");
        }
        if (isSeparat_s && isShowJobName) {//from job list ,need to choose the selecte one job
            if (myApplication.fromEntryList) {
                if (mTitleJoblis.size() == 1) {
                    title_value.setText(mTitleJoblis.get(0).jobName);
                } else {
                    title_value.setText("Job Name");
                }
            } else {
                if (myApplication.mCJonList.size() == 1) {
                    title_value.setText(myApplication.mCJonList.get(0).jobName);
                } else {
                    title_value.setText("Job Name");
                }
            }
        } else {
            String shortTitle;
            if (title_s.length() == 0) {
                shortTitle = "Title";
                title_value.setText("Title");
            } else {
                // Example: a 25-character title shows in full on screen while titleStr and
                // myApplication.titlef keep its first 20 characters plus "...".
                if (title_s.length() > 20) {
                    shortTitle = title_s.substring(0, 20) + "...";
                } else {
                    shortTitle = title_s;
                }
                title_value.setText(title_s);
            }
            titleStr = shortTitle;
            myApplication.titlef = shortTitle;
        }
        isSeprate = isSeparat_s;
        useJobAsTitle = isShowJobName;
    }

    /**
     * Saves the contact texts and flags, then updates the preview lines and the PDF strings. If
     * all three fields end up off, the contact section itself is switched off, restyled and that
     * choice is saved too.
     */
    public void updateContact(boolean istrue, String name_s, String num_s, String email_s, boolean isName, boolean isNum, boolean isEmail) {
        Log.e("updateContact", "isShowed= " + istrue);
        editor.putString("pdf_name", name_s);
        editor.putString("pdf_number", num_s);
        editor.putString("pdf_email", email_s);
        //显示不显示
        editor.putBoolean("pdf_isName", isName);
        editor.putBoolean("pdf_isNum", isNum);
        editor.putBoolean("pdf_isEmail", isEmail);
        // commit writes the preferences synchronously, so initContactData on the next visit reads
        // these values.
        editor.commit();
        if (istrue) {
            initWorkView();
        }

        isNames = isName;
        isNumbers = isNum;
        isEmails = isEmail;
        if (isNames) {
            UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_ON_NAME_ON");
            myName.setVisibility(View.VISIBLE);
            // Example: a 30-character name shows in full in myName while mynameStr keeps 20
            // characters plus "..."; an empty name shows "My name" in both.
            if (name_s.length() > 0) {
                if (name_s.length() > 20) {
                    mynameStr = name_s.substring(0, 20) + "...";
                } else {
                    mynameStr = name_s;
                }
                myName.setText(name_s);
            } else {
                myName.setText("My name");
                mynameStr = "My name";
            }
        } else {
            UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_ON_NAME_OFF");
            myName.setVisibility(View.GONE);
        }
        if (isNumbers) {
            UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_ON_PN_ON");
            myNum.setVisibility(View.VISIBLE);
            if (num_s.length() > 0) {
                if (num_s.length() > 20) {
                    numberStr = num_s.substring(0, 20) + "...";
                } else {
                    numberStr = num_s;
                }
                myNum.setText(num_s);
            } else {
                myNum.setText("My phone number");
                numberStr = "My phone number";
            }
        } else {
            UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_ON_PN_OFF");
            myNum.setVisibility(View.GONE);
        }
        if (isEmails) {
            UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_ON_EMAIL_ON");
            myEmail.setVisibility(View.VISIBLE);
            if (email_s.length() > 0) {
                if (email_s.length() > 20) {
                    emailStr = email_s.substring(0, 20) + "...";
                } else {
                    emailStr = email_s;
                }
                myEmail.setText(email_s);
            } else {
                myEmail.setText("My email");
                emailStr = "My email";
            }
        } else {
            UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_ON_EMAIL_OFF");
            myEmail.setVisibility(View.GONE);
        }
        if (!isNames && !isNumbers && !isEmails) {
            xuxian_genneral.setVisibility(View.GONE);
            contact_img.setVisibility(View.GONE);
            iscontact_select = false;
            editor.putBoolean("pdf_select_contact", false);
            editor.commit();
            export_contact.setBackgroundResource(R.drawable.layout_yuanjiao_border7);
            UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_OFF");
        }
    }


    /**
     * Rebuilds only the preview rows, using the width already measured.
     */
    public void updateChart() {
        initList();
    }

    /**
     * Keeps two cut versions: the preview up to 240 characters plus "..." or "Notes" when empty,
     * and the PDF text up to 100 characters plus "...". Example: a 150-character note shows in
     * full on screen, but noteStr keeps 100 characters plus "...".
     */
    public void updateNotess(String notess) {
        initWorkView();
        String shownNotes;
        if (notess.length() == 0) {
            shownNotes = "Notes";
        } else if (notess.length() > 240) {
            shownNotes = notess.substring(0, 240) + "...";
        } else {
            shownNotes = notess;
        }
        notes_view.setText(shownNotes);

        if (notess.length() > 100) {
            this.noteStr = notess.substring(0, 100) + "...";
        } else {
            this.noteStr = notess;
        }
    }

    /**
     * Stores the weekly overtime choice for the PDF totals and shows or hides its preview row.
     */
    public void updateTotal(boolean istrue) {
        this.isShowWeek = istrue;
        if (istrue) {
            UIUtils.logEvent(this, "EXPORT7_PDF_TOTAL_ON_WOT_ON");
            pdf_weekov.setVisibility(View.VISIBLE);
            pdf_weekov_value.setVisibility(View.VISIBLE);
        } else {
            UIUtils.logEvent(this, "EXPORT7_PDF_TOTAL_ON_WOT_OFF");
            pdf_weekov.setVisibility(View.GONE);
            pdf_weekov_value.setVisibility(View.GONE);
        }
    }

    //get .csv form date
    private void summaryCSV() {
        // Same job and date filtering as summary, but it uses sameWeekPdf instead of sameWeekEn
        // for the week grouping. It sorts two copies of the result, records the chosen columns as
        // codes, collects one entry per job and week for the weekly overtime section and hands row
        // building to a runnable. That runnable's csv message writes and shares the file; with no
        // matching entry the not-found dialog is shown instead.
        mpinyinComparator = new PinyinComparator();
        // If getCurrencyString returns "$", currency becomes "($)" and the headers read "Hourly
        // Rate($)" and "Earnings($)".
        currency = "(" + myApplication.getCurrencyString() + ")";
        csvfile = new File(getExternalFilesDir("TinyHours"), "CSVExport.csv");
        mcJobLis.clear();
        if (null != csvJobSort) {
            csvJobSort.clear();
        } else {
            csvJobSort = new ArrayList<>();
        }
        if (null != csvTimeSort) {
            csvTimeSort.clear();
        } else {
            csvTimeSort = new ArrayList<>();
        }
        mJobComparator = new csvPinyinComparator();
        mTimeComparator = new csvTimeComparator();
        if (!myApplication.fromEntryList) {
            List<Entrys> new0List = new ArrayList<>();
            new0List.addAll(mEntrylisAll);
            Collections.sort(new0List, mComparator2);
            // new0List shares the Entrys objects, so values set by overtimeFuzhi show up in the
            // rows built later.
            UIUtils.overtimeFuzhi(new0List, startTimeComparator, myApplication);
            if (null != mEntrylis) {
                mEntrylis.clear();
            } else {
                mEntrylis = new ArrayList<>();
            }
            for (int i = 0; i < mEntrylisAll.size(); i++) {
                String st = "" + mEntrylisAll.get(i).startStamp;
                String dateValue = UIUtils.timeStampToString(st, "MMM dd, yyyy");
                Date firstDay = UIUtils.getFirstDayOfWeek(UIUtils.stringToDate(dateValue), myApplication.getDefwPo());
                Date lastDay = UIUtils.getLastDayOfWeek(UIUtils.stringToDate(dateValue), myApplication.getDefwPo());
                String start = UIUtils.dateToString(firstDay, "MMM dd, yyyy");
                String end = UIUtils.dateToString(lastDay, "MMM dd, yyyy");
                mEntrylisAll.get(i).setWeeks(start + " - " + end);
                //需要限定时间
                if (mEntrylisAll.get(i).startStamp >= fromTime && mEntrylisAll.get(i).startStamp <= toTime) {
                    mEntrylis.add(mEntrylisAll.get(i));
                }
            }
            if (null != mcEntryLis) {
                mcEntryLis.clear();
            } else {
                mcEntryLis = new ArrayList<>();
            }
            // Entries end up grouped by chosen job, each taking the chosen job's name; jobs
            // without entries in the range are left out of mcJobLis.
            for (int i = 0; i < mchooseJobLis.size(); i++) {
                boolean isContain = false;
                for (int j = 0; j < mEntrylis.size(); j++) {//筛选出选中job 的 work entry
                    if (mEntrylis.get(j).jobId.equals(mchooseJobLis.get(i).jobId)) {
                        mEntrylis.get(j).jobName = mchooseJobLis.get(i).jobName;
                        mcEntryLis.add(mEntrylis.get(j));
                        isContain = true;
                    }
                }
                if (isContain) {
                    mcJobLis.add(mchooseJobLis.get(i));
                }
            }
        } else {
            if (null != mcEntryLis) {
                mcEntryLis.clear();
            } else {
                mcEntryLis = new ArrayList<>();
            }
            // From the entry list, the given entries are used as they are, without the date test.
            mcEntryLis.addAll(myApplication.getCSVList());//遍历查看选中的job是否在列表中
            for (int i = 0; i < mchooseJobLis.size(); i++) {
                boolean isContain = false;
                for (int j = 0; j < mcEntryLis.size(); j++) {
                    if (mcEntryLis.get(j).jobId.equals(mchooseJobLis.get(i).jobId)) {
                        isContain = true;
                    }
                }
                if (isContain) {
                    mcJobLis.add(mchooseJobLis.get(i));
                }
            }
        }
        // Jobs get upper-cased letters and the normal item type before being sorted with
        // mpinyinComparator.
        if (mcJobLis.size() != 0) {
            for (int i = 0; i < mcJobLis.size(); i++) {
                String pinyin = mcJobLis.get(i).jobName;
                String sortString = pinyin.toUpperCase();
                mcJobLis.get(i).setLetters(sortString);
                mcJobLis.get(i).setItemType(JobLocal.item_type_nomal);
            }
            Collections.sort(mcJobLis, mpinyinComparator);
        }
        //mcEntryLis 已经筛选了job和时间，先按startStamp排序，再根据job名字排序
        if (mcEntryLis.size() > 0) {
            // Both copies start from the start-time order, then each is re-sorted by its own
            // comparator.
            Collections.sort(mcEntryLis, startTimeComparator);
            csvJobSort.addAll(mcEntryLis);
            csvTimeSort.addAll(mcEntryLis);
            for (int i = 0; i < csvJobSort.size(); i++) {
                String pinyin = csvJobSort.get(i).jobName;
                String sortString = pinyin.toUpperCase();
                csvJobSort.get(i).letters = sortString;
            }
            Collections.sort(csvJobSort, mJobComparator);
            Collections.sort(csvTimeSort, mTimeComparator);
            if (null != typeCsvList) {
                typeCsvList.clear();
            } else {
                typeCsvList = new ArrayList<>();
            }
            // Codes are added in a fixed order, so the CSV column order never depends on the order
            // in which toggles were tapped.
            if (clock_select) {
                typeCsvList.add(0);
            }
            if (dur_select) {
                typeCsvList.add(1);
            }
            if (break_select) {
                typeCsvList.add(2);
            }
            if (hourlyrate_select) {
                typeCsvList.add(3);
            }
            if (dailyot_select) {
                typeCsvList.add(4);
            }
            if (earning_select) {
                typeCsvList.add(5);
            }
            if (note_select) {
                typeCsvList.add(6);
            }
            //更新工作时间总数 每一个job下面weekov
            for (int i = 0; i < mcEntryLis.size(); i++) {
                mcEntryLis.get(i).sameWeekPdf = false;
            }
            if (null != sameWeekLisAll) {
                sameWeekLisAll.clear();
            } else {
                sameWeekLisAll = new ArrayList<>();
            }

            // For each job, the first entry of each week goes into sameWeekLisAll, and
            // writeCsvFile prints one weekly overtime row per element. Example: job A with entries
            // in W1, W1 and W2 adds two rows.
            for (int i = 0; i < mcJobLis.size(); i++) {
                List<Entrys> sameJobLis = new ArrayList<>();
                for (int j = 0; j < mcEntryLis.size(); j++) {
                    if (mcEntryLis.get(j).jobId.equals(mcJobLis.get(i).jobId)) { //查询出同一个job下面工作项
                        sameJobLis.add(mcEntryLis.get(j));
                    }
                }
                for (int k = 0; k < sameJobLis.size(); k++) {
                    if (!sameJobLis.get(k).sameWeekPdf) {
                        sameWeekLisAll.add(sameJobLis.get(k));
                        sameJobLis.get(k).sameWeekPdf = true;
                        for (int j = k + 1; j < sameJobLis.size(); j++) {
                            if (sameJobLis.get(j).getWeeks().equals(sameJobLis.get(k).getWeeks())) {
                                sameJobLis.get(j).sameWeekPdf = true;
                            }
                        }
                    }
                    Log.e("pdfweek", "sameWeekLisNoSe= " + sameWeekLisAll.size());
                }
            }
            // The runnable is handed to ThreadManager; the file is written only when its csv
            // message reaches mhandler.
            if (isSortJob) {
                csvJobRunnable = new csvJobRunnable();
                ThreadManager.getInstance().exeute(csvJobRunnable);
            } else {
                csvTimeRunnable = new csvTimeRunnable();
                ThreadManager.getInstance().exeute(csvTimeRunnable);
            }


        } else {
            setNotFoundDialog();
        }

    }


    /**
     * Writes the header, one row per csvLis element with the columns in typeCsvList order and,
     * when weeklyOtShow is on, a weekly overtime section after two blank lines. Job names and
     * notes go through csvCell; the other values are written as they are. An IOException is logged
     * and may leave a partial file.
     */
    private void writeCsvFile() {
        Log.e("writeCsvFile", "writeCsvFile");
        try {
            FileOutputStream out = new FileOutputStream(csvfile);
            // UTF-8 byte order mark so spreadsheet apps detect the encoding
            byte[] uft8bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
            // The byte order mark is written straight to the stream before the UTF-8 writer wraps
            // it.
            out.write(uft8bom);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"), 1024);
            // Example: with clock and earnings selected and currency "($)" the header is
            // "Job,Clocked In,Clocked Out,Earnings($)".
            String headtitleStr = "Job";
            for (int i = 0; i < typeCsvList.size(); i++) {
                if (typeCsvList.get(i) == 0) {
                    headtitleStr += ",Clocked In,Clocked Out";
                }
                if (typeCsvList.get(i) == 1) {
                    headtitleStr += ",Duration";
                }
                if (typeCsvList.get(i) == 2) {
                    headtitleStr += ",Breaks";
                }
                if (typeCsvList.get(i) == 3) {
                    headtitleStr += ",Hourly Rate" + currency;
                }
                if (typeCsvList.get(i) == 4) {
                    headtitleStr += ",Daily overtime";
                }
                if (typeCsvList.get(i) == 5) {
                    headtitleStr += ",Earnings" + currency;
                }
                if (typeCsvList.get(i) == 6) {
                    headtitleStr += ",Notes";
                }
            }
            writer.write(headtitleStr);
            writer.newLine();
            for (int i = 0; i < csvLis.size(); i++) {
                String bodyStr = csvCell(csvLis.get(i).getJobname());
                for (int j = 0; j < typeCsvList.size(); j++) {
                    if (typeCsvList.get(j) == 0) {
                        // Each clock time is followed by a tab character inside its own field.
                        bodyStr += "," + csvLis.get(i).getClockedIn() + "\t," + csvLis.get(i).getClockedOut() + "\t";
                    }
                    if (typeCsvList.get(j) == 1) {
                        bodyStr += "," + csvLis.get(i).getDurations();
                    }
                    if (typeCsvList.get(j) == 2) {
                        // breaks is the concatenated per-break text the runnable built, for
                        // example "0.5h0.25h".
                        bodyStr += "," + csvLis.get(i).breaks;
                    }
                    if (typeCsvList.get(j) == 3) {
                        bodyStr += "," + csvLis.get(i).gethourlyRate();
                    }
                    if (typeCsvList.get(j) == 4) {
                        bodyStr += "," + csvLis.get(i).dailyOt;
                    }
                    if (typeCsvList.get(j) == 5) {
                        bodyStr += "," + csvLis.get(i).getearning();
                    }
                    if (typeCsvList.get(j) == 6) {
                        bodyStr += "," + csvCell(csvLis.get(i).getComment());
                    }
                }
                writer.write(bodyStr);
                writer.newLine();
            }
            if (weeklyOtShow) {
                writer.newLine();
                writer.newLine();
                String weekllOtStr = "Weekly Overtime";
                writer.write(weekllOtStr);
                writer.newLine();
                for (int k = 0; k < sameWeekLisAll.size(); k++) {
                    // Each row is the job name, "start-end" with yyyy/MM/dd dates from the week
                    // bounds, and the entry's weekly_money.
                    long weekstar = UIUtils.getWeekBegin(sameWeekLisAll.get(k).startStamp, myApplication.getDefwPo());
                    long weekend = UIUtils.getWeekEnd(sameWeekLisAll.get(k).startStamp, myApplication.getDefwPo());
                    String s = UIUtils.timeStampToString(weekstar + "", "yyyy/MM/dd");
                    String e = UIUtils.timeStampToString(weekend + "", "yyyy/MM/dd");
                    String wee = sameWeekLisAll.get(k).weekly_money + "";
                    String weekString = csvCell(sameWeekLisAll.get(k).jobName) + "," +
                            s + "-" + e + "," + wee;
                    writer.write(weekString);
                    writer.newLine();
                }
            }
            writer.close();
        } catch (IOException e) {
            Log.e("csvDia_e", Log.getStackTraceString(e));
        }
    }

    /**
     * Quotes a field when it holds a comma, a quote or a line break, doubling any inner quotes.
     * Example: Fix, paint becomes "Fix, paint", and say "hi" becomes "say ""hi""". String.valueOf
     * turns null into the text null.
     */
    public static String csvCell(String value) {
        String v = String.valueOf(value);
        if (v.contains(",") || v.contains("\"") || v.contains("\n") || v.contains("\r")) {
            return "\"" + v.replace("\"", "\"\"") + "\"";
        }
        return v;
    }

    /**
     * Wraps csvfile in a FileProvider URI and opens a share chooser with request code 10086, the
     * same code the PDF share uses; if no app can take the intent, nothing happens.
     */
    private void shareFile() {
        Uri fileUri = FileProvider.getUriForFile(this, "com.evvovo.tinyhours.fileprovider", new File(csvfile.getAbsolutePath()));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/csv");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(shareIntent, "CSVExport"), 10086);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10086) {
            EventBus.getDefault().post(new RateEvents(true));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Label state after a reload. With no jobs at all it shows "No jobs selected" in red, clears
     * jobEnable and dims both export buttons; otherwise it shows "All jobs" and enables them.
     */
    private void updaMsgLight() {
        if (mjobLisAll.size() == 0) {
            choose_job_pdf.setText("No jobs selected");
            choose_job_pdf.setTextColor(getColor(R.color.red));
            choose_job_csv.setText("No jobs selected");
            choose_job_csv.setTextColor(getColor(R.color.red));
            jobEnable = false;
            pdf_export_btn.setAlpha(0.38f);
            export_btn_csv.setAlpha(0.38f);
        } else {
            choose_job_pdf.setText("All jobs");
            choose_job_pdf.setTextColor(getColor(R.color.ov_time_color));
            choose_job_csv.setText("All jobs");
            choose_job_csv.setTextColor(getColor(R.color.ov_time_color));
            jobEnable = true;
            pdf_export_btn.setAlpha(1.0f);
            export_btn_csv.setAlpha(1.0f);
        }
    }

    /**
     * Dark-theme version of updaMsgLight with red1 and lan28 colors.
     */
    private void updateMsgDark() {

        if (mjobLisAll.size() == 0) {
            choose_job_pdf.setText("No jobs selected");
            choose_job_pdf.setTextColor((getColor(R.color.red1)));
            choose_job_csv.setText("No jobs selected");
            choose_job_csv.setTextColor((getColor(R.color.red1)));
            jobEnable = false;
            pdf_export_btn.setAlpha(0.38f);
            export_btn_csv.setAlpha(0.38f);
        } else {
            choose_job_pdf.setText("All jobs");
            choose_job_pdf.setTextColor(getColor(R.color.lan28));
            choose_job_csv.setText("All jobs");
            choose_job_csv.setTextColor(getColor(R.color.lan28));
            jobEnable = true;
            pdf_export_btn.setAlpha(1.0f);
            export_btn_csv.setAlpha(1.0f);
        }
    }


    /**
     * Unselected look of the title toggle: a border-only drawable. The matching *Sel methods use a
     * filled drawable; the contact, notes and totals methods below follow the same pairs.
     */
    private void titleLight() {
        export_title.setBackgroundResource(R.drawable.layout_yuanjiao_border7);
        pp_titile_text.setTextColor(getResources().getColor(R.color.black));
        title_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void titleDark() {
        export_title.setBackgroundResource(R.drawable.layout_yuanjiao_border24);
        pp_titile_text.setTextColor(getResources().getColor(R.color.hui2));
        title_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    private void titleLightSel() {

        export_title.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);
        pp_titile_text.setTextColor(getResources().getColor(R.color.black));
        title_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void titleDarkSel() {

        export_title.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        pp_titile_text.setTextColor(getResources().getColor(R.color.hui2));
        title_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    private void conLight() {
        export_contact.setBackgroundResource(R.drawable.layout_yuanjiao_border7);
        pp_con_text.setTextColor(getResources().getColor(R.color.black));
        contact_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void conDark() {
        export_contact.setBackgroundResource(R.drawable.layout_yuanjiao_border24);
        pp_con_text.setTextColor(getResources().getColor(R.color.hui2));
        contact_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    private void conLightSel() {

        export_contact.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);
        pp_con_text.setTextColor(getResources().getColor(R.color.black));
        contact_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void conDarkSel() {

        export_contact.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);

        pp_con_text.setTextColor(getResources().getColor(R.color.hui2));
        contact_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    private void docuLight() {
        export_documnet.setBackgroundResource(R.drawable.layout_yuanjiao_border7);
        pp_docu_text.setTextColor(getResources().getColor(R.color.black));
        note_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void docuDark() {
        export_documnet.setBackgroundResource(R.drawable.layout_yuanjiao_border24);
        pp_docu_text.setTextColor(getResources().getColor(R.color.hui2));
        note_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    private void docuLightSel() {
        export_documnet.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);
        pp_docu_text.setTextColor(getResources().getColor(R.color.black));
        note_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void docuDarkSel() {
        export_documnet.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        pp_docu_text.setTextColor(getResources().getColor(R.color.hui2));
        note_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    private void calLight() {
        export_calculator.setBackgroundResource(R.drawable.layout_yuanjiao_border7);
        pp_ca_text.setTextColor(getResources().getColor(R.color.black));
        total_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void calDark() {
        export_calculator.setBackgroundResource(R.drawable.layout_yuanjiao_border24);
        pp_ca_text.setTextColor(getResources().getColor(R.color.hui2));
        total_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    private void calLightSel() {
        export_calculator.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);
        pp_ca_text.setTextColor(getResources().getColor(R.color.black));
        total_img.setBackgroundResource(R.mipmap.duigou);
    }

    private void calDarkSel() {
        export_calculator.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);

        pp_ca_text.setTextColor(getResources().getColor(R.color.hui2));
        total_img.setBackgroundResource(R.mipmap.duigou_dark);
    }

    /**
     * Highlights the job sort option and gives the date option the plain background.
     */
    private void selJobLight() {
        sort_job_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        sort_date_csv.setBackgroundResource(R.color.main_white);
    }

    private void selJobDark() {
        sort_job_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        sort_date_csv.setBackgroundResource(R.color.black3);
    }

    /**
     * Highlights the date sort option and gives the job option the plain background.
     */
    private void selDateLight() {
        sort_date_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        sort_job_csv.setBackgroundResource(R.color.main_white);
    }

    private void selDateDark() {
        sort_date_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        sort_job_csv.setBackgroundResource(R.color.black3);
    }

    /**
     * Any selected CSV column enables the column hint and columnEnable, and the CSV button then
     * gets full alpha only when at least one job is chosen. With no column, the hint shows
     * entry_detail_column_null and the button is dimmed.
     */
    private void setHint() {
        if (clock_select || dur_select || break_select || hourlyrate_select || dailyot_select || earning_select || note_select)
        {
            mLayoutEntryDetailColumn.setSelected(true);
            mTextViewEntryDetailColumn.setSelected(true);
            mTextViewEntryDetailColumn.setText(getString(R.string.entry_detail_column));
            columnEnable = true;
            if (myApplication.mCJonList.size()> 0) {
                export_btn_csv.setAlpha(1.0f);
            } else {
                export_btn_csv.setAlpha(0.38f);
            }
        } else {
            mLayoutEntryDetailColumn.setSelected(false);
            mTextViewEntryDetailColumn.setSelected(false);
            mTextViewEntryDetailColumn.setText(getString(R.string.entry_detail_column_null));
            columnEnable = false;
            export_btn_csv.setAlpha(0.38f);
        }
    }

    /**
     * Toggles the clock columns: off gives the plain background and normal text, on gives the
     * rounded drawable and bold text. The other clickLight and clickDark methods do the same for
     * their own column and theme.
     */
    private void clickLight1() {
        if (clock_select) {
            clock_select = false;
            clock_ino_csv.setBackgroundResource(R.color.main_white);
            clock_ino_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            clock_select = true;
            clock_ino_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            clock_ino_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickDark1() {
        if (clock_select) {
            clock_select = false;
            clock_ino_csv.setBackgroundResource(R.color.black3);
            clock_ino_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            clock_select = true;
            clock_ino_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
            clock_ino_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickLight2() {
        if (dur_select) {
            dur_select = false;
            durs_csv.setBackgroundResource(R.color.main_white);
            durs_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            dur_select = true;
            durs_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            durs_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickDark2() {
        if (dur_select) {
            dur_select = false;
            durs_csv.setBackgroundResource(R.color.black3);
            durs_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            dur_select = true;
            durs_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
            durs_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickLight3() {
        if (break_select) {
            break_select = false;
            breaks_csv.setBackgroundResource(R.color.main_white);
            breaks_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            break_select = true;
            breaks_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            breaks_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickDark3() {
        if (break_select) {
            break_select = false;
            breaks_csv.setBackgroundResource(R.color.black3);
            breaks_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            break_select = true;
            breaks_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
            breaks_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickLight4() {
        if (hourlyrate_select) {
            hourlyrate_select = false;
            hpurly_rate_csv.setBackgroundResource(R.color.main_white);
            hpurly_rate_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            hourlyrate_select = true;
            hpurly_rate_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            hpurly_rate_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickDark4() {
        if (hourlyrate_select) {
            hourlyrate_select = false;
            hpurly_rate_csv.setBackgroundResource(R.color.black3);
            hpurly_rate_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            hourlyrate_select = true;
            hpurly_rate_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
            hpurly_rate_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickLight5() {
        if (dailyot_select) {
            dailyot_select = false;
            dailyOt_csv.setBackgroundResource(R.color.main_white);
            dailyOt_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            dailyot_select = true;
            dailyOt_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            dailyOt_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickDark5() {
        if (dailyot_select) {
            dailyot_select = false;
            dailyOt_csv.setBackgroundResource(R.color.black3);
            dailyOt_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            dailyot_select = true;
            dailyOt_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
            dailyOt_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickLight6() {
        if (earning_select) {
            earning_select = false;
            earnings_csv.setBackgroundResource(R.color.main_white);
            earnings_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            earning_select = true;
            earnings_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            earnings_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void clickDark6() {
        if (earning_select) {
            earning_select = false;
            earnings_csv.setBackgroundResource(R.color.black3);
            earnings_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            earning_select = true;
            earnings_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
            earnings_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * notes 浅色
     **/
    private void clickLight7(){
        if (note_select) {
            note_select = false;
            notesses_csv.setBackgroundResource(R.color.main_white);
            notesses_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            note_select = true;
            notesses_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            notesses_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * notes 深色
     **/
    private void clickDark7(){
        if (note_select) {
            note_select = false;
            notesses_csv.setBackgroundResource(R.color.black3);
            notesses_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            note_select = true;
            notesses_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
            notesses_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clock_ino_csv:
                if (myApplication.light_dark==1) {
                    clickLight1();
                } else if (myApplication.light_dark==2) {
                    clickDark1();
                }else if(myApplication.light_dark==0){
                    int currentFlags1 = getResources().getConfiguration().uiMode;
                    switch (currentFlags1 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            clickDark1();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            clickLight1();
                            break;
                    }
                }
                // Every column toggle ends with setHint, so the hint and the export button always
                // reflect the new set of columns.
                setHint();
                break;
            case R.id.durs_csv:
                if (myApplication.light_dark==1) {
                    clickLight2();
                }else if (myApplication.light_dark==2) {
                    clickDark2();
                }else if(myApplication.light_dark==0){
                    int currentFlags2 = getResources().getConfiguration().uiMode;
                    switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            clickDark2();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            clickLight2();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.breaks_csv:
                if (myApplication.light_dark==1) {
                    clickLight3();
                } else if (myApplication.light_dark==2) {
                    clickDark3();
                }else if(myApplication.light_dark==0){
                    int currentFlags3 = getResources().getConfiguration().uiMode;
                    switch (currentFlags3 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            clickDark3();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            clickLight3();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.hpurly_rate_csv:
                if (myApplication.light_dark==1) {
                    clickLight4();
                } else if (myApplication.light_dark==2) {
                    clickDark4();
                }else if(myApplication.light_dark==0){
                    int currentFlags4 = getResources().getConfiguration().uiMode;
                    switch (currentFlags4 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            clickDark4();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            clickLight4();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.dailyOt_csv:
                if (myApplication.light_dark==1) {
                    clickLight5();
                } else if (myApplication.light_dark==2) {
                    clickDark5();
                }else if(myApplication.light_dark==0){
                    int currentFlags5 = getResources().getConfiguration().uiMode;
                    switch (currentFlags5 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            clickDark5();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            clickLight5();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.earnings_csv:
                if (myApplication.light_dark==1) {
                    clickLight6();
                } else if (myApplication.light_dark==2) {
                    clickDark6();
                }else if(myApplication.light_dark==0){
                    int currentFlags6 = getResources().getConfiguration().uiMode;
                    switch (currentFlags6 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            clickDark6();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            clickLight6();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.xuxian_total:
                // Removing message duodianm before posting it again means taps faster than the delay
                // keep pushing it back, so it arrives only once tapping pauses for 500 ms. While
                // duodianC is true the dialog is not opened again.
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTotalDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.export_calculator:
                // The totals toggle flips istotal_select and hides or shows the preview box; the
                // PDF writers then leave the Subtotal and Total values blank when it is off.
                if (istotal_select) {
                    UIUtils.logEvent(this, "EXPORT7_PDF_TOTAL_OFF");
                    istotal_select = false;
                    xuxian_total.setVisibility(View.GONE);
                    total_img.setVisibility(View.GONE);
                    if (myApplication.light_dark == 1) {
                        calLight();
                    } else if (myApplication.light_dark == 2) {
                        calDark();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                calDark();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                calLight();
                                break;
                        }
                    }
                } else {
                    UIUtils.logEvent(this, "EXPORT7_PDF_TOTAL_ON");
                    istotal_select = true;
                    xuxian_total.setVisibility(View.VISIBLE);
                    total_img.setVisibility(View.VISIBLE);
                    if (myApplication.light_dark == 1) {
                        calLightSel();
                    } else if (myApplication.light_dark == 2) {
                        calDarkSel();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                calDarkSel();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                calLightSel();
                                break;
                        }
                    }
                }
                break;
            case R.id.xuxian_title:
                // Same debounce as for the totals dialog.
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTitleDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.export_title:
                // Turning the title off leaves a blank title cell in the PDF, while the contact
                // column can still appear.
                if (istitle_select) {
                    istitle_select = false;
                    xuxian_title.setVisibility(View.GONE);
                    title_img.setVisibility(View.GONE);
                    if (myApplication.light_dark == 1) {
                        titleLight();
                    } else if (myApplication.light_dark == 2) {
                        titleDark();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                titleDark();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                titleLight();
                                break;
                        }
                    }
                } else {
                    istitle_select = true;
                    xuxian_title.setVisibility(View.VISIBLE);
                    title_img.setVisibility(View.VISIBLE);
                    if (myApplication.light_dark == 1) {
                        titleLightSel();
                    } else if (myApplication.light_dark == 2) {
                        titleDarkSel();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                titleDarkSel();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                titleLightSel();
                                break;
                        }
                    }
                }
                break;
            case R.id.choose_date_pdf:
                // Same debounce for the PDF date picker.
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.choose_job_pdf:
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    setSjTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.export_contact:
                // Turning contact off hides the box and saves the choice below; the individual
                // field flags keep their values.
                if (iscontact_select) {
                    UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_OFF");
                    iscontact_select = false;
                    xuxian_genneral.setVisibility(View.GONE);
                    contact_img.setVisibility(View.GONE);
                    if (myApplication.light_dark == 1) {
                        conLight();
                    } else if (myApplication.light_dark == 2) {
                        conDark();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                conDark();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                conLight();
                                break;
                        }
                    }
                } else {
                    UIUtils.logEvent(this, "EXPORT7_PDF_CONTACT_ON");
                    // Turning contact back on re-enables all three fields; the preference writes
                    // are committed together after the branch.
                    iscontact_select = true;
                    xuxian_genneral.setVisibility(View.VISIBLE);
                    contact_img.setVisibility(View.VISIBLE);
                    myName.setVisibility(View.VISIBLE);
                    myNum.setVisibility(View.VISIBLE);
                    myEmail.setVisibility(View.VISIBLE);
                    isNames = true;
                    isNumbers = true;
                    isEmails = true;

                    editor.putBoolean("pdf_isName", true);
                    editor.putBoolean("pdf_isNum", true);
                    editor.putBoolean("pdf_isEmail", true);
                    if (myApplication.light_dark == 1) {
                        conLightSel();
                    } else if (myApplication.light_dark == 2) {
                        conDarkSel();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                conDarkSel();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                conLightSel();
                                break;
                        }
                    }
                }

                editor.putBoolean("pdf_select_contact", iscontact_select);
                editor.commit();
                break;
            case R.id.export_documnet:
                // The notes toggle only changes isnotes_select and the preview; noteStr keeps its
                // text for when notes come back on.
                if (isnotes_select) {
                    UIUtils.logEvent(this, "EXPORT7_PDF_NOTES_OFF");
                    isnotes_select = false;
                    xuxian_notes.setVisibility(View.GONE);
                    note_img.setVisibility(View.GONE);
                    if (myApplication.light_dark == 1) {
                        docuLight();
                    } else if (myApplication.light_dark == 2) {
                        docuDark();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                docuDark();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                docuLight();
                                break;
                        }
                    }
                } else {
                    UIUtils.logEvent(this, "EXPORT7_PDF_NOTES_ON");
                    isnotes_select = true;
                    xuxian_notes.setVisibility(View.VISIBLE);
                    note_img.setVisibility(View.VISIBLE);
                    if (myApplication.light_dark == 1) {
                        docuLightSel();
                    } else if (myApplication.light_dark == 2) {
                        docuDarkSel();
                    }else if(myApplication.light_dark==0){
                        int currentFlags2 = getResources().getConfiguration().uiMode;
                        switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                docuDarkSel();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                docuLightSel();
                                break;
                        }
                    }
                }
                break;
            case R.id.export_x:
                // Debounced close, so a double tap cannot call finish twice.
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.choose_date_csv:
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.choose_job_csv:
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    setSjTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.sortss_date:
                // Switches the CSV to date order; only the next CSV export reads the new value.
                isSortJob = false;
                sortss_date_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                sortss_job_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if(myApplication.light_dark==1){
                    selDateLight();
                }else if(myApplication.light_dark==2){
                    selDateDark();
                }else if(myApplication.light_dark==0){
                    int currentFlags2 = getResources().getConfiguration().uiMode;
                    switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            selDateDark();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            selDateLight();
                            break;
                    }

                }
                break;
            case R.id.sortss_job:
                isSortJob = true;
                sortss_job_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                sortss_date_csv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if(myApplication.light_dark==1){
                    selJobLight();
                }else if(myApplication.light_dark==2){
                    selJobDark();
                }else if(myApplication.light_dark==0){
                    int currentFlags2 = getResources().getConfiguration().uiMode;
                    switch (currentFlags2 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            selJobDark();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            selJobLight();
                            break;
                    }

                }
                break;
            case R.id.notesses_csv:
                if (myApplication.light_dark==1) {
                    clickLight7();
                } else if (myApplication.light_dark==2) {
                    clickDark7();
                }else if(myApplication.light_dark==0){
                    int currentFlags7 = getResources().getConfiguration().uiMode;
                    switch (currentFlags7 & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            clickDark7();
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            clickLight7();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.export_btn_csv:
                // No job chosen: the tap is ignored.
                if(myApplication.mCJonList.size()<=0){
                    return;
                }
                // No column chosen: the tap is ignored.
                if(clock_select||dur_select||break_select||hourlyrate_select||dailyot_select||earning_select||note_select){

                }else{
                    return;
                }
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    // Not logged in: BillingConstants.checkNoLoginExportCount decides from the
                    // local count whether this export is allowed.
                    if (userIds.length() == 0) {
                        //当前处于未登录状态，本地检测
                        if (BillingConstants.checkNoLoginExportCount(mExportBean)) {
                            if (isSortJob) {
                                UIUtils.logEvent(this, "EXPORT7_CSV_JOB");
                            } else {
                                UIUtils.logEvent(this, "EXPORT7_CSV_DATE");
                            }
                            if (weeklyOtShow) {
                                UIUtils.logEvent(this, "EXPORT7_CSV_WOT_ON");
                            } else {
                                UIUtils.logEvent(this, "EXPORT7_CSV_WOT_OFF");
                            }
                            UIUtils.logEvent(this, "EXPORT7_CSV_SEND");
                            // summaryCSV only starts the runnable; the file is written and shared
                            // later, when the csv message arrives.
                            summaryCSV();
                            //本地导出的次数统计
                            BillingConstants.addExportCount(exportFile, mExportBean);
                        } else {
                            Intent intent1 = new Intent(this, SubscribeActivity.class);
                            startActivity(intent1);
                        }
                    } else {
                        // Logged in: without a network the error dialog appears, and its OK button
                        // closes the screen.
                        if(!UIUtils.isNetworkAvailable(this)){
                            netWorkDialog();
                        } else {
                            //当前处于已登录状态，需要和服务器确认当前记录。
                            BillingConstants.checkExportCount(userIds,transactionFile).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> task) {
                                    // A failed task does nothing visible; the debounce still
                                    // resets after its delay.
                                    if(task.isSuccessful()){
                                        // true means the export is allowed; the count is then
                                        // added on the server side through
                                        // BillingConstants.addExportCount.
                                        exportLimit = task.getResult().booleanValue();
                                        if (exportLimit) {
                                            if (isSortJob) {
                                                UIUtils.logEvent(PdfActivity.this, "EXPORT7_CSV_JOB");
                                            } else {
                                                UIUtils.logEvent(PdfActivity.this, "EXPORT7_CSV_DATE");
                                            }
                                            if (weeklyOtShow) {
                                                UIUtils.logEvent(PdfActivity.this, "EXPORT7_CSV_WOT_ON");
                                            } else {
                                                UIUtils.logEvent(PdfActivity.this, "EXPORT7_CSV_WOT_OFF");
                                            }
                                            UIUtils.logEvent(PdfActivity.this, "EXPORT7_CSV_SEND");
                                            summaryCSV();
                                            BillingConstants.addExportCount(userIds);
                                        }else {
                                            Intent intent1 = new Intent(PdfActivity.this, SubscribeActivity.class);
                                            startActivity(intent1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                // Exports hold the latch for 1500 ms instead of the 500 ms used for dialogs.
                mhandler.sendEmptyMessageDelayed(duodianm,1500);

                break;
            case R.id.pdftext_btn:
                if(myApplication.mCJonList.size()<=0){
                    return;
                }
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    if (userIds.length() == 0) {
                        //当前处于未登录状态，本地检测
                        if (BillingConstants.checkNoLoginExportCount(mExportBean)) {
                            UIUtils.logEvent(this, "EXPORT7_PDF_SEND");
                            // summary builds and shares the PDF on this thread before the count is
                            // added.
                            summary();
                            BillingConstants.addExportCount(exportFile, mExportBean);
                        } else {
                            Intent intent1 = new Intent(this, SubscribeActivity.class);
                            startActivity(intent1);
                        }
                    } else {
                        //当前处于已登录状态，需要和服务器确认当前记录。
                        if(!UIUtils.isNetworkAvailable(this)){
                            netWorkDialog();
                        } else {
                            BillingConstants.checkExportCount(userIds,transactionFile).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> task) {
                                    if(task.isSuccessful()){
                                        // Same server check as for the CSV; the PDF is built only
                                        // when the result is true.
                                        exportLimit = task.getResult().booleanValue();
                                        if (exportLimit) {
                                            UIUtils.logEvent(PdfActivity.this, "EXPORT7_PDF_SEND");
                                            summary();
                                            BillingConstants.addExportCount(userIds);
                                        }else {
                                            Intent intent1 = new Intent(PdfActivity.this, SubscribeActivity.class);
                                            startActivity(intent1);
                                        }
                                    }
                                }
                            });
                        }

                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm,1500);
                break;
            case R.id.xuxian_notes:
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    // Same debounce for the notes dialog.
                    setPdfNoteDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.rv_layout:
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    setPdfChartDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.xuxian_genneral:
                mhandler.removeMessages(duodianm);
                if(!duodianC) {
                    duodianC = true;
                    // Same debounce for the contact dialog.
                    setPdfContactDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;

            default:
                break;
        }
    }

    /**
     * The OK button closes the whole screen, while the unlabeled second button only dismisses the
     * dialog. The stored theme is read again: the dim amount is 0.2 for light, 0.6 for dark and
     * the window default otherwise.
     */
    private void netWorkDialog() {
        final customDialog mCusDialog = new customDialog(PdfActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle(getString(R.string.MSG_NetworkError));
        mCusDialog.setMessageOne(getString(R.string.MSG_NetworkErrorHint));
        mCusDialog.setYesOnclickListener("OK", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                finish();
            }
        });
        mCusDialog.setNoOnclickListener("", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
        final int bk= preferences.getInt(myApplication.black_theme,0);
        myApplication.light_dark=bk;
        WindowManager.LayoutParams params =mCusDialog.getWindow().getAttributes();
        if(bk==1){
            params.dimAmount=0.2f;
        }else if(bk==2){
            params.dimAmount=0.6f;
        }
        mCusDialog.getWindow().setAttributes(params);
    }

    /**
     * Reloads every entry and job not marked deleted. Both lists are built fresh and swapped in
     * on the main thread, so repeated runs don't duplicate rows.
     */
    private class GetEntryRunnable implements Runnable {
        @Override
        public void run() {
            // Local lists, so the loop never touches the lists the main thread may be reading.
            final List<JobLocal> jobs = new ArrayList<>();
            final List<Entrys> entries = new ArrayList<>();
            manager = DBManager.getIntance(PdfActivity.this);
            db = manager.openDb();
            // Only rows with deleted equal to 0 are read, from both tables.
            Cursor cursor=db.query("entrys",null,"deleted=?",new String[]{"0"},null,null,null);
            Cursor cursor2=db.query("job",null,"deleted=?",new String[]{"0"},null,null,null);
            try {
                while (cursor.moveToNext()){
                    Log.e("GetEntryRunnable","cursor.size= "+cursor.getCount());
                    Entrys entrys=new Entrys();
                    // Column names must match the entrys table; each value is copied into a fresh
                    // Entrys.
                    entrys.entryId=cursor.getString(cursor.getColumnIndex("localEntryId"));
                    entrys.jobId=cursor.getString(cursor.getColumnIndex("localJobId"));
                    entrys.rate=cursor.getDouble(cursor.getColumnIndex("rate"));
                    entrys.startStamp=cursor.getLong(cursor.getColumnIndex("startStamp"));
                    entrys.endStamp=cursor.getLong(cursor.getColumnIndex("endStamp"));
                    entrys.notes=cursor.getString(cursor.getColumnIndex("notes"));
                    entrys.switchs=cursor.getInt(cursor.getColumnIndex("switchs"));
                    String breakTimeStr=cursor.getString(cursor.getColumnIndex("breakTime"));
                    entrys.deleted=cursor.getInt(cursor.getColumnIndex("deleted"));
                    entrys.editTime=cursor.getInt(cursor.getColumnIndex("editTime"));

                    // Rounding rule values and two daily and two weekly overtime tiers are rebuilt
                    // into TimeR, DailyAlls and WeeklyAlls, each tier with its switchs, hour and
                    // rate values.
                    int d_type=cursor.getInt(cursor.getColumnIndex("type"));
                    int d_left=cursor.getInt(cursor.getColumnIndex("left"));
                    int d_right=cursor.getInt(cursor.getColumnIndex("right"));
                    int d_switch1=cursor.getInt(cursor.getColumnIndex("d_switch1"));
                    double d_rate1s=cursor.getDouble(cursor.getColumnIndex("rate11"));
                    double d_hour1=cursor.getDouble(cursor.getColumnIndex("h1"));
                    int d_switch2=cursor.getInt(cursor.getColumnIndex("d_switch2"));
                    double d_rate2s=cursor.getDouble(cursor.getColumnIndex("rate22"));
                    double d_hour2=cursor.getDouble(cursor.getColumnIndex("h2"));
                    int w_switch1=cursor.getInt(cursor.getColumnIndex("w_switch1"));
                    double r1s=cursor.getDouble(cursor.getColumnIndex("wrate11"));
                    double h1=cursor.getDouble(cursor.getColumnIndex("wh1"));
                    int w_switch2=cursor.getInt(cursor.getColumnIndex("w_switch2"));
                    double r2s=cursor.getDouble(cursor.getColumnIndex("wrate22"));
                    double h2=cursor.getDouble(cursor.getColumnIndex("wh2"));



                    TimeR timeRounds = new TimeR();
                    timeRounds.type=d_type;
                    timeRounds.right=d_right;
                    timeRounds.left=d_left;

                    DailyAlls dailyOvertime = new DailyAlls();
                    Dailys dailys_one = new Dailys();
                    dailys_one.switchs = d_switch1;
                    dailys_one.hour = d_hour1;
                    dailys_one.rate = d_rate1s;
                    Dailys dailys_two = new Dailys();
                    dailys_two.switchs = d_switch2;
                    dailys_two.hour = d_hour2;
                    dailys_two.rate = d_rate2s;
                    dailyOvertime.dailyOvertime1 = dailys_one;
                    dailyOvertime.dailyOvertime2 = dailys_two;

                    WeeklyAlls weeklyOvertime = new WeeklyAlls();
                    Weeklys weeklys_one = new Weeklys();
                    weeklys_one.switchs = w_switch1;
                    weeklys_one.hour = h1;
                    weeklys_one.rate = r1s;
                    Weeklys weeklys_two = new Weeklys();
                    weeklys_two.switchs = w_switch2;
                    weeklys_two.hour = h2;
                    weeklys_two.rate = r2s;
                    weeklyOvertime.weeklyOvertime1 = weeklys_one;
                    weeklyOvertime.weeklyOvertime2 = weeklys_two;

                    entrys.timeRound = timeRounds;
                    entrys.dailyOvertime = dailyOvertime;
                    entrys.weeklyOvertime = weeklyOvertime;
                    entrys.payPeriod=cursor.getInt(cursor.getColumnIndex("pps"));
                    // The pe column holds a JSON array parsed by getSqPe; empty text gives an
                    // empty list.
                    String stringPe=cursor.getString(cursor.getColumnIndex("pe"));

                    entrys.periodEnd = new ArrayList<>();
                    if (entrys.periodEnd != null) {
                        entrys.periodEnd.clear();
                    }
                    entrys.periodEnd.addAll(getSqPe(stringPe));

                    entrys.breakTime=new ArrayList<>();
                    if (entrys.breakTime != null) {
                        entrys.breakTime.clear();
                    }
                    entrys.breakTime.addAll(getSqbt(breakTimeStr));
                    entrys.sameWeekEn=false;
                    // breakTime must already be filled, because CalculateWorkHour reads it and
                    // also sets btHour.
                    entrys.workHour= CalculateWorkHour(entrys);
                    entries.add(entrys);
                }
                while (cursor2.moveToNext()){
                    Log.e("GetEntryRunnable","cursor2.size= "+cursor2.getCount());
                    JobLocal jobModel=new JobLocal();
                    jobModel.jobId=cursor2.getString(cursor2.getColumnIndex("jobId"));
                    jobModel.jobName=cursor2.getString(cursor2.getColumnIndex("jobName"));
                    jobs.add(jobModel);
                }
            } catch (Exception e) {
                // An error stops the read; the rows read before it are kept and still swapped in.
                Log.e("PdfActivitymm",Log.getStackTraceString(e));
            }finally {
                // Both cursors are closed whether or not reading failed.
                cursor.close();
                cursor2.close();
            }
            manager.CloseDb(db);
            // The new lists replace the old ones on the main thread, before update_view runs.
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    mjobLisAll = jobs;
                    mEntrylisAll = entries;
                }
            });
            // Sent after the post above on the same handler, so update_view runs after the swap.
            mhandler.sendEmptyMessage(update_view);
        }
    }
    /**
     * Turns csvTimeSort into csvLis rows of display strings. Duration is durHour plus durMin / 60,
     * so 7 and 30 give 7.5 before get4out5in. Breaks become one text of per-break hours, each
     * followed by "h" with no separator, so breaks of 1800 and 900 seconds start as 0.5 and 0.25.
     */
    private class csvTimeRunnable implements Runnable{
        @Override
        public void run() {
            if (csvLis != null) {
                csvLis.clear();
            } else {
                csvLis=new ArrayList<>();
            }
            for (int i = 0; i < csvTimeSort.size(); i++) {
                btDurStr = "";
                String clocedin =UIUtils.timeStampToString(csvTimeSort.get(i).startStamp+"","yyyy/MM/dd HH:mm");
                String clocedout =UIUtils.timeStampToString(csvTimeSort.get(i).endStamp+"","yyyy/MM/dd HH:mm");
                // durMin is divided by 60 as a double, so 45 minutes adds 0.75 hours.
                double getHour=csvTimeSort.get(i).durMin;
                double durationf =getHour / 60;
                double durationH = UIUtils.get4out5in((csvTimeSort.get(i).durHour + durationf));
                double earnings = csvTimeSort.get(i).totalPrice;
                String durations= String.valueOf(durationH);
                String earning= String.valueOf(earnings);
                String hourlyRate= String.valueOf(csvTimeSort.get(i).rate);
                String dailyOT = csvTimeSort.get(i).daily_money+"";
                String weeklyOt = csvTimeSort.get(i).weekly_money+"";
                for (int k = 0; k < csvTimeSort.get(i).breakTime.size(); k++) {
                    long btStartT= csvTimeSort.get(i).breakTime.get(k).btStartStamp;
                    long btEndT= csvTimeSort.get(i).breakTime.get(k).btEndStamp;
                    long durT = btEndT - btStartT;
                    // Float division of seconds by 3600: 1800 seconds gives 0.5.
                    float durat_H = durT;
                    durat_H = durat_H / 3600;
                    // btStar and btEnd follow the 12/24-hour setting: 0 gives HH:mm, any other
                    // value gives hh:mm a.
                    if (myApplication.getIs12_24tf()==0){
                        btStar=UIUtils.timeStampToString(btStartT+"","HH:mm");
                        btEnd=UIUtils.timeStampToString(btEndT+"","HH:mm");
                    }else{
                        btStar=UIUtils.timeStampToStringAM(btStartT+"","hh:mm a");
                        btEnd=UIUtils.timeStampToStringAM(btEndT+"","hh:mm a");
                    }
                    btDur_h =  UIUtils.get4out5in(durat_H);
                    btDurStr = btDurStr + btDur_h + "h";
                }
                // One CsvBean per entry; writeCsvFile picks its fields according to typeCsvList.
                CsvBean csvBean = new CsvBean();
                csvBean.setJobname(csvTimeSort.get(i).jobName);
                csvBean.setClockedIn(clocedin);
                csvBean.setClockedOut(clocedout);
                csvBean.setDurations(durations);
                csvBean.sethourlyRate(hourlyRate);
                csvBean.setearning(earning);
                csvBean.setComment(csvTimeSort.get(i).notes);
                csvBean.breaks = btDurStr;
                csvBean.dailyOt = dailyOT;
                csvBean.weeklyOt = weeklyOt;
                csvLis.add(csvBean);
            }
            // The same code, csv, is sent by both runnables, so the handler sees only that csvLis
            // is complete, not which sort order it has.
            mhandler.sendEmptyMessage(csv);
        }
    }
    /**
     * Same row building as csvTimeRunnable, over csvJobSort, so the rows come out in job order.
     */
    private class csvJobRunnable implements Runnable{
        @Override
        public void run() {
            if (csvLis != null) {
                csvLis.clear();
            } else {
                csvLis=new ArrayList<>();
            }
            for (int i = 0; i < csvJobSort.size(); i++) {
                btDurStr = "";
                String clocedin =UIUtils.timeStampToString(csvJobSort.get(i).startStamp+"","yyyy/MM/dd HH:mm");
                String clocedout =UIUtils.timeStampToString(csvJobSort.get(i).endStamp+"","yyyy/MM/dd HH:mm");
                // Same duration rule: durHour plus durMin / 60.
                double getHour=csvJobSort.get(i).durMin;
                double durationf =getHour / 60;
                double durationH =  UIUtils.get4out5in((csvJobSort.get(i).durHour + durationf));
                double earnings = csvJobSort.get(i).totalPrice;
                String durations= durationH+"";
                String earning= earnings+"";
                String hourlyRate= csvJobSort.get(i).rate+"";
                String dailyOT = csvJobSort.get(i).daily_money+"";
                String weeklyOt = csvJobSort.get(i).weekly_money+"";
                for (int k = 0; k < csvJobSort.get(i).breakTime.size(); k++) {
                    long btStartT= csvJobSort.get(i).breakTime.get(k).btStartStamp;
                    long btEndT= csvJobSort.get(i).breakTime.get(k).btEndStamp;
                    long durT = btEndT - btStartT;
                    float durat_H = durT;
                    durat_H = durat_H / 3600;
                    if (myApplication.getIs12_24tf()==0){
                        btStar=UIUtils.timeStampToString(btStartT+"","HH:mm");
                        btEnd=UIUtils.timeStampToString(btEndT+"","HH:mm");
                    }else{
                        btStar=UIUtils.timeStampToStringAM(btStartT+"","hh:mm a");
                        btEnd=UIUtils.timeStampToStringAM(btEndT+"","hh:mm a");
                    }
                    btDur_h =  UIUtils.get4out5in(durat_H);
                    btDurStr = btDurStr + btDur_h + "h";
                }
                CsvBean csvBean = new CsvBean();
                csvBean.setJobname(csvJobSort.get(i).jobName);
                csvBean.setClockedIn(clocedin);
                csvBean.setClockedOut(clocedout);
                csvBean.setDurations(durations);
                csvBean.sethourlyRate(hourlyRate);
                csvBean.setearning(earning);
                csvBean.setComment(csvJobSort.get(i).notes);
                csvBean.breaks = btDurStr;
                csvBean.dailyOt = dailyOT;
                csvBean.weeklyOt = weeklyOt;
                csvLis.add(csvBean);
            }
            // Sends the same csv code as the time runnable, so the handler writes and shares the
            // file the same way.
            mhandler.sendEmptyMessage(csv);
        }
    }
}
