package com.evvovo.tinyhours.ui.activity;

import android.util.Log;
import android.view.View;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.FooterHandle;
import com.evvovo.tinyhours.utils.PdfPageXofYEventHelper;
import com.evvovo.tinyhours.utils.UIUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that exports entries as a PDF report. The boolean flags below choose which header,
 * contact, notes and total sections appear, and all default to shown.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {
    private boolean istitle_select = true;
    private boolean iscontact_select = true;
    private boolean isnotes_select = true;
    private boolean istotal_select = true;
    public File pdffile;
    /**
     * Entries are matched to jobs by jobId. The export sets their sameWeekEn flags, so these
     * objects change as a side effect.
     */
    private List<Entrys> mcEntryLis = new ArrayList();
    private List<JobLocal> mcJobLis = new ArrayList();
    private String titleStr = "";
    private String mynameStr = "";
    private String numberStr = "";
    private String emailStr = "";
    private boolean isNames = true;
    private boolean isNumbers = true;
    private boolean isEmails = true;
    /**
     * Only compared with 1. In that case a single contact line is placed in the middle of three
     * header rows.
     */
    private int nCount = 0;
    private String noteStr = "";
    private BaseFont bf;
    private Font fontText;
    private Font contentText;
    private Font titleText;
    private Font smallTitle;
    private Font titleText2;
    private Font titleText3;
    private Font botText;
    /**
     * When true, each job's page title is its jobName. Otherwise every page uses titleStr.
     */
    private boolean useJobAsTitle = true;
    /**
     * Adds the Weekly Overtime row and includes that amount in Total.
     */
    private boolean isShowWeek = true;
    /**
     * These two lists are passed only to the page-number helper.
     */
    private List<Integer> mpageLis = new ArrayList();
    private List<String> mpageNameLis = new ArrayList();

    /*
     * Builds the PDF report (one page per job with its entries and totals)
     * into pdffile, then shares the file.
     */
    private void exportPDFSE() {
        try {
            // Identity-H maps text to the font's glyphs by Unicode, so names in any script the
            // font covers can render. Every Font below shares this base font.
            bf = BaseFont.createFont("assets/fonts/yangwen.ttf", "Identity-H", false);
            fontText = new Font(bf, 10.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            contentText = new Font(bf, 8.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            titleText = new Font(bf, 28.0F, Font.BOLD, new BaseColor(getResources().getColor(R.color.black)));
            smallTitle = new Font(bf, 8.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.main_white)));
            titleText2 = new Font(bf, 16.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.ov_time_color)));
            titleText3 = new Font(bf, 12.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            botText = new Font(bf, 11.0F, Font.NORMAL, new BaseColor(getResources().getColor(R.color.na_color)));

            // pdffile must be set before this call. Opening the stream replaces any earlier
            // content of the file.
            FileOutputStream out = new FileOutputStream(pdffile);
            Document document = new Document();
            PdfWriter instance = PdfWriter.getInstance(document, out);
            float[] widths = new float[]{1f};
            PdfPTable table1 = new PdfPTable(1);
            table1.setWidths(widths);
            table1.setWidthPercentage(100);
            // With a locked width, this total width is the one in effect, and the percentage is
            // not used.
            table1.setTotalWidth(PageSize.A4.getWidth());
            table1.setLockedWidth(true);

            PdfPCell cell = new PdfPCell(new Paragraph("Exported by Tiny Hours App", botText));
            cell.setBorder(0);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table1.addCell(cell);

            // Both events stay registered, because a second setPageEvent is forwarded alongside
            // the first. They are set before open() so the first page already gets them.
            instance.setPageEvent(new FooterHandle(table1, 2.0F));
            instance.setPageEvent(new PdfPageXofYEventHelper(new BaseColor(getResources().getColor(R.color.na_color)), mpageLis, mpageNameLis));
            document.open();

            Log.e("pdfweek", "mcJobLis= " + mcJobLis.size());
            // One section per job. If mcJobLis is empty, no section is written.
            for (int m = 0; m < mcJobLis.size(); m++) {
                String tittleName = !useJobAsTitle ? titleStr : mcJobLis.get(m).jobName;
                List<Entrys> mepage = new ArrayList();
                for (int z = 0; z < mcEntryLis.size(); z++) {
                    // Keeps the entries of this job in their order in mcEntryLis. Entries whose
                    // jobId matches no job are never printed.
                    if (mcEntryLis.get(z).jobId.equals(mcJobLis.get(m).jobId)) {
                        mepage.add(mcEntryLis.get(z));
                    }
                }

                // Every job after the first starts on a new page. The first one uses the page that
                // open() started.
                if (m > 0) {
                    document.newPage();
                }


                if (istitle_select || iscontact_select) {
                    // The widths are relative: 0.7 : 0.5 gives the title about 58% and the contact
                    // column about 42% of the row.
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
                        // Spans three rows so up to three contact lines can sit to the right of
                        // the title.
                        cell50.setRowspan(3);
                        table2.addCell(cell50);
                    } else {
                        // A blank title still takes the left column and its three-row span, so
                        // contact lines stay in the right column.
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
                        if (nCount == 1) {
                            // Blank, value, blank: the single contact line lands in the middle of
                            // the three rows next to the title.
                            Paragraph titleText51 = new Paragraph(" ", fontText);
                            PdfPCell cell51 = new PdfPCell(titleText51);
                            cell51.setPaddingRight(40);
                            cell51.setBorder(0);
                            cell51.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table2.addCell(cell51);

                            // Later flags overwrite earlier ones, so if several are set, email
                            // wins over number, and number wins over name.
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
                            // One right-hand cell is added per enabled contact item, in the order
                            // name, number, email.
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

                            // With no contact item enabled, one blank cell still fills the right
                            // column.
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
                        // Contact hidden: a single blank cell keeps the right column present.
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

                // One relative width per visible column, in topList order.
                float[] widths1 = new float[myApplication.topList.size()];
                // With all nine columns, duration and break are narrowed. For example, 7 × 1 + 2 ×
                // 0.8 = 8.6, so each of the two gets 0.8/8.6 ≈ 9.3% and every other column ≈
                // 11.6%.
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

                // The column count comes from topList. Each row below adds one cell per topList
                // name that matches a known column. A name that matches none leaves the row short,
                // and later cells shift into the wrong columns.
                PdfPTable table5 = new PdfPTable(myApplication.topList.size());
                table5.setWidths(widths1);
                table5.setWidthPercentage(100);
                table5.setTotalWidth(PageSize.A4.getWidth());
                table5.setLockedWidth(true);
                // The first row is the header and repeats at the top of each page when the table
                // continues onto another page.
                table5.setHeaderRows(1);

                for (int i = 0; i < myApplication.topList.size(); i++) {
                    if(myApplication.topList.get(i).equals(myApplication.jobnames)){
                        Paragraph p5 = new Paragraph(myApplication.topList.get(i), smallTitle);
                        PdfPCell cell5 = new PdfPCell(p5);
                        cell5.setBorderColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell5.setBackgroundColor(new BaseColor(getResources().getColor(R.color.ov_time_color)));
                        cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
                        // The extra left padding lines the job-name header up with the job-name
                        // cells below, which use 20.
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

                List<Entrys> sumLis = new ArrayList();
                // Subtotal of totalPrice over this job's entries only. It restarts for each job.
                double mSum5 = 0.0;
                for (int j = 0; j < mepage.size(); j++) {
                    // keep the first entry of each week, mark the rest of that week as seen
                    if (!mepage.get(j).sameWeekEn) {
                        sumLis.add(mepage.get(j));
                        mepage.get(j).sameWeekEn = true;
                        for (int q = j + 1; q < mepage.size(); q++) {
                            if (mepage.get(q).getWeeks().equals(mepage.get(j).getWeeks())) {
                                mepage.get(q).sameWeekEn = true;
                            }
                        }
                    }
                    Log.e("pdfweek", "sameWeekLis= " + sumLis.size());

                    String jobjob = mepage.get(j).jobName;
                    String newstrstart = UIUtils.timeStampToString(mepage.get(j).startStamp + "", "yyyy/MM/dd HH:mm");
                    String newstrend = UIUtils.timeStampToString(mepage.get(j).endStamp + "", "yyyy/MM/dd HH:mm");
                    // Only the duration and the sums go through get4out5in. Break, rate, daily
                    // amount and total are printed as their plain string form.
                    String formatwork = "" + UIUtils.get4out5in(mepage.get(j).workHour);
                    String formatbreak = "" + mepage.get(j).btHour;
                    String formaperHour = "" + mepage.get(j).rate;
                    String formatdaily = "" + mepage.get(j).daily_money;
                    String formtotal = "" + mepage.get(j).totalPrice;

                    String formnotes = mepage.get(j).notes;
                    mSum5 += mepage.get(j).totalPrice;

                    // Walks the visible columns in topList order, so cells are added in the same
                    // order as the header row.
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
                            // The last row drops its bottom border, so the table ends without a
                            // closing line.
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

                document.add(table5);

                double weeklyH_Money1 = 0;
                // Adds weekly_money once per distinct week. For example, two weeks with 15 and 7.5
                // give 22.5.
                for (int s = 0; s < sumLis.size(); s++) {
                    weeklyH_Money1 += sumLis.get(s).weekly_money;
                    Log.e("pdfweek", "weeklyH_Money1= " + sumLis.get(s).weekly_money);
                }
                Log.e("pdfweek", "weeklyH_Money= " + weeklyH_Money1);

                // Relative widths: notes 0.5, label 0.3 and value 0.4, so notes get about 42% of
                // the row.
                float[] widths3 = new float[]{0.5f, 0.3f, 0.4f};
                if (isnotes_select || istotal_select) {
                    PdfPTable table3 = new PdfPTable(3);
                    table3.setWidths(widths3);
                    table3.setWidthPercentage(100);
                    table3.setTotalWidth(PageSize.A4.getWidth());
                    table3.setLockedWidth(true);
                    // The summary block moves whole to the next page instead of splitting across
                    // pages.
                    table3.setKeepTogether(true);


                    if (isnotes_select) {
                        Paragraph pc4 = new Paragraph(noteStr, titleText3);
                        PdfPCell cell4 = new PdfPCell(pc4);
                        cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell4.setBorder(0);
                        cell4.setPaddingTop(40);
                        cell4.setPaddingLeft(40);
                        // The notes span three rows so the right two columns can hold the
                        // Subtotal, Weekly Overtime and Total rows beside them.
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
                            // 13 = TOP (1) + LEFT (4) + RIGHT (8). Only the bottom border remains,
                            // drawing a line between this row and Total.
                            cell15.disableBorderSide(13);
                            cell15.setPaddingBottom(20);
                            table3.addCell(cell15);

                            // Printed as the raw double, for example "22.5", without going through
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
                            // Blank cells keep a middle row in place when weekly overtime is
                            // hidden, so Total stays in the third row.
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
                            // Total = subtotal + weekly overtime, for example 240 + 22.5 = 262.5,
                            // rounded by get4out5in.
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
                        // Totals hidden: blank cells stand in the right two columns next to the
                        // notes.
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

            // The PDF is incomplete until the document is closed, and it is closed before the
            // writer.
            document.close();
            instance.close();

        } catch (Exception e) {
            // Any failure while building the report is only logged, and the method carries on.
            e.printStackTrace();
            Log.e("pdfException", "pdfExceptionTo= " + e.getCause());
        }

        // Runs whether or not the export above threw.
        sharePDFFile();
    }

}
