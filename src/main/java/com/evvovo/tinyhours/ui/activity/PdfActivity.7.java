package com.evvovo.tinyhours.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.evvovo.tinyhours.utils.sortUtils.csvPinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.csvTimeComparator;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PdfActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_email)
    TextView myEmail;
    @BindView(R.id.my_number)
    TextView myNum;
    @BindView(R.id.pdf_notes_content)
    TextView notes_view;
    //contact
    @BindView(R.id.show_contact_img)
    ImageView contact_img;
    @BindView(R.id.export_contact)
    RelativeLayout export_contact;
    @BindView(R.id.choose_date_csv)
    TextView choose_date_csv;
    @BindView(R.id.choose_date_pdf)
    TextView choose_date_pdf;
    @BindView(R.id.choose_job_csv)
    TextView choose_job_csv;
    @BindView(R.id.choose_job_pdf)
    TextView choose_job_pdf;
    @BindView(R.id.export_btn_csv)
    RelativeLayout export_btn_csv;
    @BindView(R.id.pdftext_btn)
    RelativeLayout pdf_export_btn;
    @BindView(R.id.pdf_weekov)
    TextView pdf_weekov;
    @BindView(R.id.pdf_weekov_value)
    TextView pdf_weekov_value;
    @BindView(R.id.title_value)
    TextView title_value;
    @BindView(R.id.xuxian_genneral)
    LinearLayout xuxian_genneral;


    /**
     * Range bounds stay 0 until updateTime runs.
     */
    private long fromTime = 0;
    private long toTime = 0;
    private boolean iscontact_select = true;

    private List<Entrys> mEntrylisAll = new ArrayList<>();
    private List<JobLocal> mjobLisAll = new ArrayList<>();
    private List<JobLocal> mchooseJobLis = new ArrayList<>();
    private List<Entrys> mEntrylis = new ArrayList<>();
    private List<Entrys> mcEntryLis = new ArrayList<>();
    private List<JobLocal> mcJobLis = new ArrayList<>();
    private List<JobLocal> mTitleJoblis = new ArrayList<>();//title中就选择的job时


    private String titleStr = "";
    public static boolean isSeprate = true;
    private String mynameStr = "";
    private String numberStr = "";
    private String emailStr = "";
    private boolean isNames = true;
    private boolean isNumbers = true;
    private boolean isEmails = true;
    private String noteStr = "";

    private boolean useJobAsTitle = true;
    private boolean isShowWeek = true;
    private boolean isSortJob = true; //时间列表还是job列表

    //pdf job tiem
    private boolean clock_select = true;
    private boolean dur_select = true;
    private boolean break_select = true;
    private boolean hourlyrate_select = true;
    private boolean dailyot_select = true;
    private boolean earning_select = true;
    private boolean note_select = true;

    private List<Integer> typeCsvList = new ArrayList<>();//csv 排序类型

    public File csvfile;

    private StartTimeComparator startTimeComparator;
    private TimeComparator2 mComparator2;
    private PinyinComparator mpinyinComparator;
    private csvPinyinComparator mJobComparator;
    private csvTimeComparator mTimeComparator;
    private List<Entrys> csvJobSort = new ArrayList<>();
    private List<Entrys> csvTimeSort = new ArrayList<>();
    private List<Entrys> sameWeekLisAll = new ArrayList<>();

    private csvTimeRunnable csvTimeRunnable;
    private csvJobRunnable csvJobRunnable;


    private String currency = "$";



    private void updateJobDark() {
        // Equal sizes with at least one job mean every job is chosen. With no jobs at all, the
        // next branch shows the empty-selection text instead.
        if (myApplication.mCJonList.size() == mjobLisAll.size() && myApplication.mCJonList.size() > 0) {
            choose_job_pdf.setText("All jobs");
            choose_job_pdf.setTextColor(getColor(R.color.lan28));
            choose_job_csv.setText("All jobs");
            choose_job_csv.setTextColor(getColor(R.color.lan28));
            // The title only follows the job selection when the separate layout uses job names. A
            // custom title is left alone.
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
            // With no job selected, both export buttons are dimmed to 0.38 alpha. Every other
            // branch restores full opacity.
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

    public void updateTime(String fromStr, String toStr) {
        choose_date_pdf.setText(fromStr + " - " + toStr);
        choose_date_csv.setText(fromStr + " - " + toStr);
        fromTime = UIUtils.StringTotimeStamp(fromStr, "MMM dd, yyyy");
        long toClockStamp = UIUtils.StringTotimeStamp(toStr, "MMM dd, yyyy");
        // toTime is pushed to the end of the last day so the inclusive range filter in summaryCSV
        // keeps entries starting on that day. The preset check gets the day-start stamp instead,
        // since it compares against day starts.
        toTime = UIUtils.getDayEnd(toClockStamp);
        judge7_30_month(fromTime, toClockStamp);
        Log.e("pdfAc", "updateTime_fromTime= " + fromStr + " updateTime_toTime= " + toStr);

    }

    //判断如果是 今天  向前6天
    private void judge7_30_month(long from, long to) {
        // Stamps here are in seconds, so from and to must be second-based too.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        long today = UIUtils.getDayStart(now);
        // Both presets count today. The 30-day range starts 29 whole days back, and the 7-day
        // range starts 6 days back. Example: with today starting at T, the 7-day preset starts at
        // T - 518400.
        long day30 = today - 29 * 24 * 60 * 60;

        //前一个月
        Calendar calendar_premonth = Calendar.getInstance();
        calendar_premonth.add(Calendar.MONTH, -1);
        calendar_premonth.set(Calendar.DAY_OF_MONTH, 1);
        long premonth_start = UIUtils.getDayStart(calendar_premonth.getTimeInMillis() / 1000);

        Calendar cdl = Calendar.getInstance();
        // Day 0 of the current month rolls back to the last day of the previous month under the
        // lenient Calendar.
        cdl.set(Calendar.DAY_OF_MONTH, 0);
        long premonth_last = UIUtils.getDayStart(cdl.getTimeInMillis() / 1000);

        // Only an exact match of a preset range sets a flag, and any other range clears all three.
        // The chosen range is stored on the application either way.
        if (from == today - 6 * 24 * 60 * 60 && to == today) {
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

    public void updateTitle(boolean istrue, String title_s, boolean isSeparat_s, boolean isshowContractGenneral, boolean isShowJobName) {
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
        // This is decided from the incoming flags, because isSeprate and useJobAsTitle are only
        // updated at the end. With entries from the entry list, the job name comes from
        // mTitleJoblis rather than the current selection.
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
                // The exported title is cut to 20 characters plus "...", while the preview shows
                // the full text. Example: a 25-character title is stored as 23 characters.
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
        // isSeprate is static, so this value is shared by every PdfActivity instance and outlives
        // this one.
        isSeprate = isSeparat_s;
        useJobAsTitle = isShowJobName;
    }

    public void updateContact(boolean istrue, String name_s, String num_s, String email_s, boolean isName, boolean isNum, boolean isEmail) {
        Log.e("updateContact", "isShowed= " + istrue);
        // Values are persisted before the preview changes, and commit writes synchronously.
        editor.putString("pdf_name", name_s);
        editor.putString("pdf_number", num_s);
        editor.putString("pdf_email", email_s);
        //显示不显示
        editor.putBoolean("pdf_isName", isName);
        editor.putBoolean("pdf_isNum", isNum);
        editor.putBoolean("pdf_isEmail", isEmail);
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
            // An empty name shows the placeholder and also exports it. A long one is cut to 20
            // characters for export only. Number and email below follow the same rules.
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
        // Hiding all three fields switches the whole contact block off and stores that choice.
        // Turning a field back on does not switch the block on again here.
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


    public void updateChart() {
        initList();
    }

    public void updateNotess(String notess) {
        initWorkView();
        String shownNotes;
        // Preview and export use different limits: the view keeps 240 characters and noteStr keeps
        // 100. An empty note shows "Notes", but noteStr stays empty.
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
        mpinyinComparator = new PinyinComparator();
        // The currency is wrapped in parentheses, e.g. "($)" for "$".
        currency = "(" + myApplication.getCurrencyString() + ")";
        // Every export targets the same file name in the app's external files folder.
        csvfile = new File(getExternalFilesDir("TinyHours"), "CSVExport.csv");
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
            // Only the copy is sorted before overtimeFuzhi, so mEntrylisAll keeps its own order.
            new0List.addAll(mEntrylisAll);
            Collections.sort(new0List, mComparator2);
            UIUtils.overtimeFuzhi(new0List, startTimeComparator, myApplication);
            if (null != mEntrylis) {
                mEntrylis.clear();
            } else {
                mEntrylis = new ArrayList<>();
            }
            // The week label is set on every loaded entry, not only those in range. Its "MMM dd,
            // yyyy - MMM dd, yyyy" text is what the same-week grouping compares.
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
            // A chosen job with no entry in range is left out of mcJobLis, so only jobs with work
            // are exported. Matching entries take their jobName from the chosen job.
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
            // Entries from the entry list are used as they are, with no date filter here. The loop
            // only decides which chosen jobs appear.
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
        if (mcJobLis.size() != 0) {
            for (int i = 0; i < mcJobLis.size(); i++) {
                String pinyin = mcJobLis.get(i).jobName;
                // letters is filled right before the sort, so it reflects the current jobName.
                String sortString = pinyin.toUpperCase();
                mcJobLis.get(i).setLetters(sortString);
                mcJobLis.get(i).setItemType(JobLocal.item_type_nomal);
            }
            Collections.sort(mcJobLis, mpinyinComparator);
        }
        //mcEntryLis 已经筛选了job和时间，先按startStamp排序，再根据job名字排序
        if (mcEntryLis.size() > 0) {
            // Sorting by start time before copying matters. Collections.sort is stable, so in both
            // copies entries that compare equal keep their start-time order.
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
            // Column codes 0 to 6 are added in a fixed order: clock, duration, break, hourly rate,
            // daily overtime, earnings, note. The CSV keeps that order whatever is switched off.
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

            // For each chosen job, only the first entry of every week label goes into
            // sameWeekLisAll. Since mcEntryLis is already in start-time order, that is the
            // earliest entry of the week. Example: a job with three entries in one week and one in
            // the next adds two entries.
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
            // The file is written off the main thread, and isSortJob picks grouping by job or by
            // time.
            if (isSortJob) {
                csvJobRunnable = new csvJobRunnable();
                ThreadManager.getInstance().exeute(csvJobRunnable);
            } else {
                csvTimeRunnable = new csvTimeRunnable();
                ThreadManager.getInstance().exeute(csvTimeRunnable);
            }


        } else {
            // When no entry is left after the job and date filters, no runnable is started and
            // only the not-found dialog is shown.
            setNotFoundDialog();
        }

    }

}
