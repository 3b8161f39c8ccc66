package com.evvovo.tinyhours.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.fragment.ChartDialogFragment;
import com.evvovo.tinyhours.ui.fragment.NotFoundDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfContactDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfNotesDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfTimeDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfTitleDialogFragment;
import com.evvovo.tinyhours.ui.fragment.PdfTotalDialogFragment;
import com.evvovo.tinyhours.ui.fragment.SelectJobDialogFragment;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator3;
import com.evvovo.tinyhours.utils.sortUtils.PinyinEntryComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.evvovo.tinyhours.utils.sortUtils.TimeUpComparator;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PdfActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager mFragmentManager;
    private PdfTimeDialogFragment pdfTimeDialogFragment;
    private PdfContactDialogFragment pdfContactDialogFragment;
    private ChartDialogFragment chartDialogFragment;
    private SelectJobDialogFragment sjDialogFragment;
    private PdfNotesDialogFragment pdfNotesDialogFragment;
    private NotFoundDialogFragment notFoundDialogFragment;
    private PdfTitleDialogFragment pdfTitleDialogFragment;
    private PdfTotalDialogFragment pdfTotalDialogFragment;
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    @BindView(R.id.choose_date_pdf)
    TextView choose_date_pdf;
    @BindView(R.id.choose_date_csv)
    TextView choose_date_csv;
    @BindView(R.id.choose_job_pdf)
    TextView choose_job_pdf;
    @BindView(R.id.choose_job_csv)
    TextView choose_job_csv;
    @BindView(R.id.pdftext_btn)
    RelativeLayout pdf_export_btn;
    @BindView(R.id.export_btn_csv)
    RelativeLayout export_btn_csv;
    @BindView(R.id.title_value)
    TextView title_value;
    private StartTimeComparator startTimeComparator;
    private TimeComparator2 mComparator2;
    private TimeUpComparator mUpComparator;
    private PinyinEntryComparator pinyinComparator;
    private PinyinComparator3 jobPinyinComparator3;
    /**
     * fromTime and toTime are Unix times in seconds and bound entry startStamp inclusively.
     */
    private long fromTime = 0;
    private long toTime = 0;
    private List<Entrys> mEntrylisAll = new ArrayList<>();
    private List<JobLocal> mjobLisAll = new ArrayList<>();
    private List<JobLocal> mchooseJobLis = new ArrayList<>();
    private List<Entrys> mEntrylis = new ArrayList<>();
    private List<Entrys> mcEntryLis = new ArrayList<>();
    private List<JobLocal> mcJobLis = new ArrayList<>();
    private boolean isNames = true;
    private boolean isNumbers = true;
    private boolean isEmails = true;
    private int nCount = 0;
    /**
     * Static, so the sort rule is shared by every instance of this activity and kept between them.
     */
    public static boolean isjobsort = true;//排序规则
    /**
     * Static as well; true exports each job separately, false exports all entries together with a
     * weekly money total.
     */
    public static boolean isSeprate = true;//是否按job分开导出
    public File pdffile;
    private boolean useJobAsTitle = true;


    /**
     * Each dialog method below works the same way. It creates the fragment manager and dialog on
     * first use and reuses them afterwards. It skips showing a dialog that is already added,
     * because adding it twice throws. It returns when the manager is destroyed.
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
            // show() commits a transaction, which can throw IllegalStateException after the state
            // is saved; the error is logged and the dialog is not shown.
            try {
                pdfTimeDialogFragment.show(mFragmentManager, "pdfTimeDialogFragment");
            } catch (Exception e) {
                Log.e("pdf", "error= " + Log.getStackTraceString(e));
            }
        }
    }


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
     * Presets the range to the last seven days, today included. The start is today's day start
     * minus 6 × 86400 = 518400 seconds, and the end is the end of today, both in seconds.
     */
    private void initTimeValue() {
        Calendar c = Calendar.getInstance();
        long toTimeBefore = UIUtils.getDayStart(c.getTimeInMillis() / 1000);
        long toTimeNow = UIUtils.getDayEnd(c.getTimeInMillis() / 1000);

        long fromTimeBefore = toTimeBefore - (60 * 60 * 24 * 6L);


        Date fromDate = UIUtils.timeStampToDate(fromTimeBefore);
        String strBefore = formatYMD.format(fromDate);
        // The end label is formatted from the current moment, which falls on the same day as
        // toTime.
        String strNow = formatYMD.format(c.getTime());
        choose_date_pdf.setText(strBefore + " - " + strNow);
        fromTime = fromTimeBefore;
        toTime = toTimeNow;
        choose_date_csv.setText(strBefore + " - " + strNow);

        // Outside the entry list, the time dialog opens right away so the user can confirm the
        // range.
        if (!myApplication.fromEntryList) {
            setPdfTimeDialog();
        }
    }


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
     * A null or empty string gives an empty list; anything else is parsed as a JSON array of
     * longs. Malformed JSON makes Gson throw.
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
     * Same contract as getSqPe, parsing a JSON array of BreakItem.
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
     * Builds the entry and job lists for the export and starts the PDF export; when nothing falls
     * in the chosen jobs and range, it shows the not-found dialog instead. pdffile is set to the
     * same path on every call, so each export targets the same file.
     */
    private void summary() {
        Log.e("pdfAcddd", "summary= ");
        pdffile = new File(getExternalFilesDir("TinyHours"), "PDFExport.pdf");
        // Outside the entry list, entries come from mEntrylisAll filtered by the date range; from
        // the entry list, they come as given by myApplication.getCSVList() with no date filtering.
        if (!myApplication.fromEntryList) {
            List<Entrys> sumList = new ArrayList<>();
            sumList.addAll(mEntrylisAll);
            // sumList is a sorted copy, so the ordering here does not change mEntrylisAll itself.
            Collections.sort(sumList, mComparator2);
            UIUtils.overtimeFuzhi(sumList, startTimeComparator, myApplication);
            if (mEntrylis != null) {
                mEntrylis.clear();
            } else {
                mEntrylis = new ArrayList<>();
            }
            for (int i = 0; i < mEntrylisAll.size(); i++) {
                String dualString = UIUtils.timeStampToString(mEntrylisAll.get(i).startStamp + "", "MMM dd, yyyy");
                Date weekBegin = UIUtils.getFirstDayOfWeek(UIUtils.stringToDate(dualString), myApplication.getDefwPo());
                Date weekEnd = UIUtils.getLastDayOfWeek(UIUtils.stringToDate(dualString), myApplication.getDefwPo());
                String date2 = UIUtils.dateToString(weekBegin, "MMM dd, yyyy");
                String date3 = UIUtils.dateToString(weekEnd, "MMM dd, yyyy");
                // The week label is set on every entry, including those outside the range, and the
                // same-week grouping below compares these exact strings.
                mEntrylisAll.get(i).setWeeks(date2 + " - " + date3);
                // Both ends are inclusive and in seconds, matching fromTime and toTime from
                // initTimeValue.
                if (mEntrylisAll.get(i).startStamp >= fromTime && mEntrylisAll.get(i).startStamp <= toTime) {
                    mEntrylis.add(mEntrylisAll.get(i));
                }
            }

            if (mcEntryLis != null) {
                mcEntryLis.clear();
            } else {
                mcEntryLis = new ArrayList<>();
            }
            for (int i = 0; i < mchooseJobLis.size(); i++) {
                boolean isCheck = false;
                for (int j = 0; j < mEntrylis.size(); j++) {
                    if (mEntrylis.get(j).jobId.equals(mchooseJobLis.get(i).jobId)) {
                        isCheck = true;
                        // The entry takes the job name from the chosen job, so later name sorting
                        // uses the selected job's current name.
                        mEntrylis.get(j).jobName = mchooseJobLis.get(i).jobName;
                        mcEntryLis.add(mEntrylis.get(j));
                    }
                }
                // Only chosen jobs that have at least one entry reach mcJobLis, so jobs with
                // nothing to export get no section.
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
            mcEntryLis.addAll(myApplication.getCSVList());
            for (int i = 0; i < mcEntryLis.size(); i++) {
                // Resetting sameWeekEn matters because the same-week pass below skips entries
                // still marked true.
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
            Collections.sort(mcEntryLis, startTimeComparator);
            // nCount is 1 when exactly one of names, numbers or emails is on; none, two or all
            // three give 3.
            if ((isNames && !isNumbers && !isEmails) || (!isNames && isNumbers && !isEmails) || (!isNames && !isNumbers && isEmails)) {
                nCount = 1;
            } else {
                nCount = 3;
            }

            if (isSeprate) {//Y场景

                //每个job进行排序显示
                for (int i = 0; i < mcJobLis.size(); i++) {
                    String objKey = mcJobLis.get(i).jobName;
                    // toUpperCase needs a non-null jobName, or this throws before export.
                    mcJobLis.get(i).setLetters(objKey.toUpperCase());
                }
                Collections.sort(mcJobLis, jobPinyinComparator3);
                exportPDFSETst();
                exportPDFSE();

            } else {//N场景

                if (isjobsort) {//true,初始排序为A-Z

                    //给带筛选的数据量加上首字母属性
                    for (int i = 0; i < mcEntryLis.size(); i++) {
                        String objKey = mcEntryLis.get(i).jobName;
                        // Every entry needs a non-null jobName here for the same reason.
                        mcEntryLis.get(i).letters = objKey.toUpperCase();
                    }
                    //排序，mcEntryLis里面的数据量将按照首字母进行排序
                    Collections.sort(mcEntryLis, pinyinComparator);

                } else {
                    Collections.sort(mcEntryLis, mUpComparator);
                }
                Log.e("pdfweek", "mcEntryLis.size= " + mcEntryLis.size());

                // Sum of weekly money over all jobs, counting each week of each job only once.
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

                    // The first entry seen for each week label is kept and every later entry with
                    // the same label is marked, so a week is counted once. Three entries, two
                    // sharing one label with weekly_money 100 each and one with 80, add up to 180,
                    // not 280.
                    for (int k = 0; k < jobLis.size(); k++) {
                        if (!jobLis.get(k).sameWeekEn) {
                            calcLis.add(jobLis.get(k));

                            // This flag is written on the shared entry objects, so it stays set
                            // after this method returns.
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
                exportPDFNoSe(weekMoneyTotalNose);
            }
        } else {
            // Reached when no entry matched the chosen jobs, or the range held no entries.
            setNotFoundDialog();
        }
    }


    /**
     * The selection is copied into both mchooseJobLis and myApplication.mCJonList, which is
     * cleared first, so the two stay equal.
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

        // light_dark 1 forces light and 2 forces dark; 0 follows the system night mode. Any other
        // value, or an undefined night mode, leaves the labels unchanged.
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
     * The all-jobs test comes first, and its size > 0 guard sends an empty job list to the
     * none-selected branch.
     */
    private void updateJobLight() {
        if (myApplication.mCJonList.size() == mjobLisAll.size() && myApplication.mCJonList.size() > 0) {
            choose_job_pdf.setText("All jobs");
            choose_job_pdf.setTextColor(getColor(R.color.ov_time_color));
            choose_job_csv.setText("All jobs");
            choose_job_csv.setTextColor(getColor(R.color.ov_time_color));
            pdf_export_btn.setAlpha(1f);
            export_btn_csv.setAlpha(1f);
            // The title follows the selection only when exporting per job with the job used as
            // title; only a single job puts its name in the title.
            if (isSeprate && useJobAsTitle) {
                title_value.setText("Job Name");
            }
        } else if (myApplication.mCJonList.size() == 0) {
            choose_job_pdf.setText(R.string.pdf09);
            choose_job_pdf.setTextColor(Color.RED);
            choose_job_csv.setText(R.string.pdf09);
            choose_job_csv.setTextColor(Color.RED);
            // Export buttons are dimmed to 0.38 alpha when no job is chosen and restored to 1
            // otherwise.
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


}
