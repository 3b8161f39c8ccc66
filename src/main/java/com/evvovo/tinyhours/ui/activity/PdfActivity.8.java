package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.CsvBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.RateEvents;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Export screen for entries as PDF or CSV. It holds which CSV columns are chosen and the light and
 * dark styling of each option. The Light and Dark helpers for one option change the same views, so
 * the theme only decides which resources are applied.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must point to the target file before writeCsvFile or shareFile runs. A null value throws
     * NullPointerException, which the IOException handler does not catch.
     */
    public File csvfile;

    private List<JobLocal> mjobLisAll = new ArrayList<>();

    /**
     * All column flags start true, so every entry column is chosen when the screen opens and
     * setHint reports the column option as enabled.
     */
    private boolean clock_select = true;
    private boolean dur_select = true;
    private boolean break_select = true;
    private boolean hourlyrate_select = true;
    private boolean dailyot_select = true;
    private boolean earning_select = true;
    private boolean note_select = true;
    private boolean weeklyOtShow = true;

    /**
     * Column codes 0 to 6 in the order they should appear in the CSV. writeCsvFile reads this
     * order for both the header and every row. Any other code adds no column.
     */
    private List<Integer> typeCsvList = new ArrayList<>();
    private List<CsvBean> csvLis = new ArrayList<>();

    private List<Entrys> sameWeekLisAll = new ArrayList<>();

    /**
     * Appended straight after the Hourly Rate and Earnings header labels, for example "Earnings$".
     */
    private String currency = "$";

    @BindView(R.id.dailyOt_csv_text)
    TextView dailyOt_csv_text;
    @BindView(R.id.dailyOt_csv)
    RelativeLayout dailyOt_csv;

    @BindView(R.id.earnings_csv_text)
    TextView earnings_csv_text;
    @BindView(R.id.earnings_csv)
    RelativeLayout earnings_csv;

    @BindView(R.id.pp_titile_text)
    TextView pp_titile_text;
    @BindView(R.id.export_title)
    RelativeLayout export_title;
    @BindView(R.id.show_title_img)
    ImageView title_img;

    @BindView(R.id.pp_con_text)
    TextView pp_con_text;
    @BindView(R.id.export_contact)
    RelativeLayout export_contact;
    @BindView(R.id.show_contact_img)
    ImageView contact_img;

    @BindView(R.id.pp_docu_text)
    TextView pp_docu_text;
    @BindView(R.id.export_documnet)
    RelativeLayout export_documnet;
    @BindView(R.id.show_doc_img)
    ImageView note_img;

    @BindView(R.id.pp_ca_text)
    TextView pp_ca_text;
    @BindView(R.id.export_calculator)
    RelativeLayout export_calculator;
    @BindView(R.id.show_total_img)
    ImageView total_img;

    @BindView(R.id.clock_ino_csv_text)
    TextView clock_ino_csv_text;
    @BindView(R.id.clock_ino_csv)
    RelativeLayout clock_ino_csv;

    @BindView(R.id.durs_csv_text)
    TextView durs_csv_text;
    @BindView(R.id.durs_csv)
    RelativeLayout durs_csv;

    @BindView(R.id.breaks_csv_text)
    TextView breaks_csv_text;
    @BindView(R.id.breaks_csv)
    RelativeLayout breaks_csv;

    @BindView(R.id.hpurly_rate_csv_text)
    TextView hpurly_rate_csv_text;
    @BindView(R.id.hpurly_rate_csv)
    RelativeLayout hpurly_rate_csv;

    @BindView(R.id.choose_job_pdf)
    TextView choose_job_pdf;

    @BindView(R.id.choose_job_csv)
    TextView choose_job_csv;


    @BindView(R.id.sortss_date)
    RelativeLayout sort_date_csv;
    @BindView(R.id.sortss_job)
    RelativeLayout sort_job_csv;


    @BindView(R.id.pdftext_btn)
    RelativeLayout pdf_export_btn;
    @BindView(R.id.export_btn_csv)
    RelativeLayout export_btn_csv;

    @BindView(R.id.ll_pdf_entry_detail_column)
    LinearLayout mLayoutEntryDetailColumn;
    @BindView(R.id.tv_pdf_entry_detail_column)
    TextView mTextViewEntryDetailColumn;

    /**
     * jobEnable follows whether any job is listed, and columnEnable follows whether any column
     * flag is set. Both are kept apart from the button alpha they drive.
     */
    private boolean jobEnable, columnEnable;


    /**
     * Writes the header, one line per CSV entry and an optional weekly overtime block. On an
     * IOException the error is only logged, so the file may hold a partial export and the caller
     * is not told.
     */
    private void writeCsvFile() {
        Log.e("writeCsvFile", "writeCsvFile");
        try {
            FileOutputStream out = new FileOutputStream(csvfile);
            // UTF-8 byte order mark so spreadsheet apps detect the encoding
            byte[] uft8bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
            // The BOM goes to the raw stream before the UTF-8 writer wraps it, so it comes before
            // all text. Writing it after the writer has output anything would put it mid-file.
            out.write(uft8bom);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"), 1024);
            // Job is always the first column, so with no codes selected each line is just the job
            // name.
            String headtitleStr = "Job";
            // Code 0 adds two header cells and every other code adds one. Example: codes [0, 1, 5]
            // with "$" give "Job,Clocked In,Clocked Out,Duration,Earnings$".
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
            // This must use the same code-to-cell mapping as the header loop, or cells shift under
            // the wrong titles. An empty csvLis leaves only the header line.
            for (int i = 0; i < csvLis.size(); i++) {
                String bodyStr = csvLis.get(i).getJobname();
                for (int j = 0; j < typeCsvList.size(); j++) {
                    if (typeCsvList.get(j) == 0) {
                        // Each clock value is followed by a tab inside its own cell, so the cell
                        // text is not a bare date-time.
                        bodyStr += "," + csvLis.get(i).getClockedIn() + "\t," + csvLis.get(i).getClockedOut() + "\t";
                    }
                    if (typeCsvList.get(j) == 1) {
                        bodyStr += "," + csvLis.get(i).getDurations();
                    }
                    if (typeCsvList.get(j) == 2) {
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
                        bodyStr += "," + csvLis.get(i).getComment();
                    }
                }
                writer.write(bodyStr);
                writer.newLine();
            }
            // Two empty lines separate this block from the entry table. Its lines have their own
            // three-cell layout: job, week range, weekly money.
            if (weeklyOtShow) {
                writer.newLine();
                writer.newLine();
                String weekllOtStr = "Weekly Overtime";
                writer.write(weekllOtStr);
                writer.newLine();
                for (int k = 0; k < sameWeekLisAll.size(); k++) {
                    // Week bounds come from the entry start time and the week setting from
                    // myApplication. The range is written as yyyy/MM/dd-yyyy/MM/dd, one line per
                    // item in sameWeekLisAll.
                    long weekstar = UIUtils.getWeekBegin(sameWeekLisAll.get(k).startStamp, myApplication.getDefwPo());
                    long weekend = UIUtils.getWeekEnd(sameWeekLisAll.get(k).startStamp, myApplication.getDefwPo());
                    String s = UIUtils.timeStampToString(weekstar + "", "yyyy/MM/dd");
                    String e = UIUtils.timeStampToString(weekend + "", "yyyy/MM/dd");
                    String wee = sameWeekLisAll.get(k).weekly_money + "";
                    String weekString = sameWeekLisAll.get(k).jobName + "," +
                            s + "-" + e + "," + wee;
                    writer.write(weekString);
                    writer.newLine();
                }
            }
            // Closing the buffered writer flushes its 1024-character buffer and closes the file
            // stream under it. Lines still in the buffer are lost if this is not reached.
            writer.close();
        } catch (IOException e) {
            Log.e("csvDia_e", Log.getStackTraceString(e));
        }
    }

    /**
     * Shares the CSV through a content URI. getUriForFile throws IllegalArgumentException if the
     * authority or path is not covered by the app's FileProvider setup.
     */
    private void shareFile() {
        Uri fileUri = FileProvider.getUriForFile(this, "com.evvovo.tinyhours.fileprovider", new File(csvfile.getAbsolutePath()));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/csv");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // With no app to handle the send, nothing happens and the screen stays open.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            // The request code must match the one checked in onActivityResult, or the rating event
            // and finish never happen.
            startActivityForResult(Intent.createChooser(shareIntent, "CSVExport"), 10086);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the chooser, whatever the result code and including a cancel, posts the
        // rating event and closes this screen.
        if (requestCode == 10086) {
            EventBus.getDefault().post(new RateEvents(true));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * An empty job list sets both job labels to the warning text, clears jobEnable and dims both
     * export buttons to 0.38 alpha. updateMsgDark is the same with dark-theme colors.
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
     * The plain variants use a border background and the Sel variants use a filled background.
     * Text color and check image are the same in both for a given theme. The con, docu and cal
     * helpers follow the same pattern.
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
     * Only one sort option is highlighted at a time. Each of these four helpers resets the other
     * option to the plain background color.
     */
    private void selJobLight() {
        sort_job_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        sort_date_csv.setBackgroundResource(R.color.main_white);
    }

    private void selJobDark() {
        sort_job_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        sort_date_csv.setBackgroundResource(R.color.black3);
    }

    private void selDateLight() {
        sort_date_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        sort_job_csv.setBackgroundResource(R.color.main_white);
    }

    private void selDateDark() {
        sort_date_csv.setBackgroundResource(R.drawable.layout_yuanjiao_bg2410);
        sort_job_csv.setBackgroundResource(R.color.black3);
    }

    /**
     * At least one column flag enables the column option. The CSV button is then full alpha only
     * if myApplication.mCJonList is also non-empty. With no flag set it stays dimmed at 0.38
     * whatever the job list holds.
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
     * Flips clock_select and restyles its row: a flat color with normal text when off, a rounded
     * background with bold text when on. Light and Dark variants flip the same flag, so only one
     * should run per click. The numbered helpers up to 6 do the same for duration, breaks, hourly
     * rate, daily overtime and earnings.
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


}
