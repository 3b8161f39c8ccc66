package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.ExportBean;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.io.File;

/**
 * Export settings screen for PDF and CSV. Each option cell flips a flag and is restyled for the
 * light or dark theme. The export buttons check the export allowance locally when no user is
 * logged in, or with the server when one is.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Click guard shared by the dialog, close and export actions. It is set true before the action
     * so that repeated taps in the same window do nothing.
     */
    private boolean duodianC = false;
    private boolean istitle_select = true;
    private boolean iscontact_select = true;
    private boolean isnotes_select = true;
    private boolean istotal_select = true;
    //true is job,false is date
    private boolean isSortJob = true;
    /**
     * CSV column selections, all on by default. The CSV export requires at least one of them to be
     * true.
     */
    private boolean clock_select = true;
    private boolean dur_select = true;
    private boolean break_select = true;
    private boolean hourlyrate_select = true;
    private boolean dailyot_select = true;
    private boolean earning_select = true;
    private boolean note_select = true;
    /**
     * In this class it is only read to choose which analytics event is logged with a CSV export.
     */
    private boolean weeklyOtShow = true;
    @BindView(R.id.rv_layout)
    View rv_layout;
    @BindView(R.id.xuxian_total)
    LinearLayout xuxian_total;
    @BindView(R.id.show_total_img)
    ImageView total_img;
    @BindView(R.id.export_calculator)
    RelativeLayout export_calculator;
    @BindView(R.id.export_title)
    RelativeLayout export_title;
    @BindView(R.id.choose_job_pdf)
    TextView choose_job_pdf;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_number)
    TextView myNum;
    @BindView(R.id.my_email)
    TextView myEmail;
    @BindView(R.id.export_contact)
    RelativeLayout export_contact;
    @BindView(R.id.export_documnet)
    RelativeLayout export_documnet;
    @BindView(R.id.export_x)
    LinearLayout export_x;
    @BindView(R.id.show_title_img)
    ImageView title_img;
    @BindView(R.id.xuxian_title)
    RelativeLayout xuxian_title;
    @BindView(R.id.xuxian_genneral)
    LinearLayout xuxian_genneral;
    @BindView(R.id.choose_date_pdf)
    TextView choose_date_pdf;
    @BindView(R.id.show_contact_img)
    ImageView contact_img;
    @BindView(R.id.show_doc_img)
    ImageView note_img;
    @BindView(R.id.xuxian_notes)
    RelativeLayout xuxian_notes;

    //--------------------CSV----------------------------
    @BindView(R.id.choose_job_csv)
    TextView choose_job_csv;
    @BindView(R.id.choose_date_csv)
    TextView choose_date_csv;
    @BindView(R.id.sortss_date_csv_text)
    TextView sortss_date_csv_text;
    @BindView(R.id.sortss_job_csv_text)
    TextView sortss_job_csv_text;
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
    @BindView(R.id.notesses_csv_text)
    TextView notesses_csv_text;
    @BindView(R.id.export_btn_csv)
    RelativeLayout export_btn_csv;

    private ExportBean mExportBean;
    /**
     * 记录免费用户的导出文件信息
     **/
    private File exportFile;
    /**
     * Result of the last successful server check. True means the export was allowed.
     */
    private boolean exportLimit;
    /**
     * Empty means no logged-in user, and the export buttons then use the local count instead of
     * the server.
     */
    private String userIds = "";

    /**
     * notes 浅色
     **/
    private void clickLight7(){
        // Flips note_select and restyles the notes cell for the light theme. Selected shows the
        // rounded background and bold text, unselected a white background and normal text.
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
        // Dark theme counterpart of clickLight7(). The flip is the same, only the backgrounds
        // differ.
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

    /**
     * One handler for every clickable cell. Early returns happen only in the two export cases, and
     * every other case ends in break.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clock_ino_csv:
                // light_dark 1 forces the light style, 2 the dark style and 0 follows the system
                // night mode. Any other value, or a night mode that is neither yes nor no, calls
                // neither method. The column flag is flipped inside those methods, so the
                // selection then stays unchanged, though setHint() still runs.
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
                // Removing message 1347 before posting it again means taps faster than the delay
                // keep pushing it back, so it arrives only once tapping pauses for 500 ms. While
                // duodianC is true the dialog is not opened again.
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTotalDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.export_calculator:
                // The flag and visibility flip before the theme branch here, so the selection
                // changes even when no style method runs. The title, contact and notes cells
                // follow the same order.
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
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTitleDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.export_title:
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
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.choose_job_pdf:
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setSjTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.export_contact:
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
                    iscontact_select = true;
                    xuxian_genneral.setVisibility(View.VISIBLE);
                    contact_img.setVisibility(View.VISIBLE);
                    myName.setVisibility(View.VISIBLE);
                    myNum.setVisibility(View.VISIBLE);
                    myEmail.setVisibility(View.VISIBLE);

                    // Turning contact back on enables name, number and email together, both on
                    // screen and in preferences. Turning it off leaves those three keys as they
                    // were.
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

                // In this method only the contact choice is written to preferences, while the
                // title, notes and total choices stay in fields. commit() writes synchronously
                // before the click returns.
                editor.putBoolean("pdf_select_contact", iscontact_select);
                editor.commit();
                break;
            case R.id.export_documnet:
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
            // finish() is guarded like the dialogs, so a second tap while duodianC is true does
            // not call it again.
            case R.id.export_x:
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.choose_date_csv:
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setPdfTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.choose_job_csv:
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setSjTimeDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            // Sets the sort to date and makes the date label bold and the job label normal before
            // the themed background is applied. The sortss_job case mirrors this for job.
            case R.id.sortss_date:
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
                // This returns before duodianC or the handler are touched, so an empty job list or
                // no chosen column leaves the click guard as it was.
                if(myApplication.mCJonList.size()<=0){
                    return;
                }
                // At least one of the seven CSV columns must be selected. With all of them off the
                // tap is ignored.
                if(clock_select||dur_select||break_select||hourlyrate_select||dailyot_select||earning_select||note_select){

                }else{
                    return;
                }
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    // An empty userIds counts as logged out, and the allowance is then checked
                    // locally against mExportBean with no network use. Otherwise the network must
                    // be available before the server is asked.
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
                            // The local count is added after summaryCSV(), together with
                            // exportFile, the record kept for users who are not logged in.
                            summaryCSV();
                            //本地导出的次数统计
                            BillingConstants.addExportCount(exportFile, mExportBean);
                        } else {
                            // With the local allowance used up, nothing is exported and no count
                            // is added.
                            Intent intent1 = new Intent(this, SubscribeActivity.class);
                            startActivity(intent1);
                        }
                    } else {
                        if(!UIUtils.isNetworkAvailable(this)){
                            netWorkDialog();
                        } else {
                            //当前处于已登录状态，需要和服务器确认当前记录。
                            BillingConstants.checkExportCount(userIds,transactionFile).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> task) {
                                    // A task that did not succeed takes neither branch. Nothing is
                                    // exported, nothing is counted and the subscription screen is
                                    // not opened.
                                    if(task.isSuccessful()){
                                        // A true result lets the export go ahead and false opens
                                        // the subscription screen instead. The value is also kept
                                        // in exportLimit.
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
                                            // The server count is raised only after summaryCSV()
                                            // has been called, and only in the successful, allowed
                                            // branch.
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
                // Export posts 1347 after 1500 ms, three times the 500 ms used by the dialog and
                // close taps.
                mhandler.sendEmptyMessageDelayed(1347,1500);

                break;
            case R.id.pdftext_btn:
                // The PDF export has no column check, unlike the CSV export. Only an empty job
                // list stops it.
                if(myApplication.mCJonList.size()<=0){
                    return;
                }
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    if (userIds.length() == 0) {
                        //当前处于未登录状态，本地检测
                        if (BillingConstants.checkNoLoginExportCount(mExportBean)) {
                            UIUtils.logEvent(this, "EXPORT7_PDF_SEND");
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
                mhandler.sendEmptyMessageDelayed(1347,1500);
                break;
            case R.id.xuxian_notes:
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setPdfNoteDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.rv_layout:
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setPdfChartDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;
            case R.id.xuxian_genneral:
                mhandler.removeMessages(1347);
                if(!duodianC) {
                    duodianC = true;
                    setPdfContactDialog();
                }
                mhandler.sendEmptyMessageDelayed(1347,500);
                break;

            default:
                break;
        }
    }



}
