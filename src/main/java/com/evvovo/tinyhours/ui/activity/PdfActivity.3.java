package com.evvovo.tinyhours.ui.activity;

import android.util.Log;
import android.view.View;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.FooterHandle;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.PdfPageEventHelperTST;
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
 * Builds a PDF report of work entries, with one section per job: a header, a table of entries and
 * a notes and totals block.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Entries are printed only under the job whose jobId they match; entries for jobs not in
     * mcJobLis are left out.
     */
    private List<Entrys> mcEntryLis = new ArrayList<>();
    private List<JobLocal> mcJobLis = new ArrayList<>();

    /**
     * 标题
     */
    private Font titleText;
    /**
     * 副标题
     */
    private Font smallTitle;
    private Font contentText;
    private Font titleText2;
    /**
     * 黑色文本
     */
    private Font fontText;
    /**
     * 底部文本
     */
    private Font botText;
    private Font titleText3;

    private BaseFont bf;

    /**
     * These flags show or hide the title, contact, notes and totals blocks on every job's page.
     */
    private boolean istitle_select = true;
    private boolean iscontact_select = true;
    private boolean isnotes_select = true;
    private boolean istotal_select = true;

    private String titleStr = "";
    private String mynameStr = "";
    private String numberStr = "";
    private String emailStr = "";
    private boolean isNames = true;
    private boolean isNumbers = true;
    private boolean isEmails = true;
    /**
     * A value of 1 switches the contact block to its single-line layout.
     */
    private int nCount = 0;

    private String noteStr = "";

    private boolean useJobAsTitle = true;
    private boolean isShowWeek = true;

    /**
     * The page on which each job's entry table starts, indexed like mpageNameLis.
     */
    private List<Integer> mpageLis = new ArrayList<>();

    private List<String> mpageNameLis = new ArrayList<>();

    /**
     * Writes all jobs in mcJobLis to one file. For each job it records the job name and its first
     * page in mpageNameLis and mpageLis.
     */
    private void exportPDFSETst() {

        try {
            // Both lists are emptied first, so a repeated export does not add pages from an
            // earlier run.
            if (mpageLis != null)
                mpageLis.clear();
            else mpageLis = new ArrayList<>();

            if (mpageNameLis != null)
                mpageNameLis.clear();
            else mpageNameLis = new ArrayList<>();


            //文件保存路径
            File file = new File(getExternalFilesDir("TinyHours"), "PDFExportTst" + ".pdf");

            // IDENTITY_H lets any glyph in this font be written as Unicode text. Every font below
            // shares this base font and differs only in size, style and colour.
            bf = BaseFont.createFont("assets/fonts/yangwen.ttf", BaseFont.IDENTITY_H, false);
            fontText = new Font(bf, 10, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            contentText = new Font(bf, 8, Font.NORMAL, new BaseColor(getResources().getColor(R.color.black)));
            titleText = new Font(bf, 28, Font.BOLD, new BaseColor(getResources().getColor(R.color.black)));
            // White text is used for the column names, which sit on an ov_time_color background.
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
            PdfPTable footer = new PdfPTable(1);
            footer.setWidths(colsWidthft);
            footer.setWidthPercentage(100f);
            // A4 is 595 pt wide. The locked total width takes precedence over the percentage, so
            // the table is as wide as the page rather than the space inside the margins.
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
            // The footer table is handed to the event rather than added to the document, so it
            // stays out of the page flow.
            writer.setPageEvent(event);

            //多页面
            PdfPageEventHelperTST event2 = new PdfPageEventHelperTST();
            // iText keeps both page events when setPageEvent is called twice, so the footer
            // handler and this one both run on every page.
            writer.setPageEvent(event2);

            // Page events must be set before open so they apply from the first page, and content
            // can only be added after open.
            document.open();//打开文档
            Log.e("pdfweek", "mcJobLis= " + mcJobLis.size());

            for (int i = 0; i < mcJobLis.size(); i++) {
                List<Entrys> jobEntry = new ArrayList<>();
                // The job's own name is used as the title unless useJobAsTitle is off, in which
                // case every job shares titleStr.
                String titles = useJobAsTitle == false ? titleStr : mcJobLis.get(i).jobName;
                // Entries are matched to the job by jobId and keep their order from mcEntryLis; an
                // entry with a null jobId throws, which ends the whole export in the catch below.
                for (int j = 0; j < mcEntryLis.size(); j++) {
                    if (mcEntryLis.get(j).jobId.equals(mcJobLis.get(i).jobId)) {
                        jobEntry.add(mcEntryLis.get(j));
                    }
                }

                // Every job after the first starts on a new page.
                if (i > 0) document.newPage();


                // The header table is built only when the title or the contact block is shown.
                if (istitle_select || iscontact_select) {
                    // The relative widths 7 : 5 split 595 pt into about 347 pt for the title and
                    // 248 pt for the contact lines.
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
                        // The title spans three rows in the left column, so the right column can
                        // hold up to three contact lines.
                        cell5.setRowspan(3);
                        table1.addCell(cell5);
                    } else {
                        // A blank title cell with the same rowspan keeps the contact lines in the
                        // right column.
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
                        // An nCount of 1 puts the one contact line in the middle of three rows,
                        // with blank cells above and below, so it sits level with the centre of
                        // the title cell's rowspan of 3.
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
                        // With contact hidden, a single blank cell fills the right column next to
                        // the title.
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
                // With all nine columns, duration and break get 0.8 against 1 for the rest: 0.8 /
                // 8.6 of 595 pt is about 55 pt, and the others are about 69 pt.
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

                PdfPTable table = new PdfPTable(myApplication.topList.size());
                table.setWidths(colsWidthpic);
                table.setWidthPercentage(100f);
                table.setTotalWidth(PageSize.A4.getWidth());//表格总宽度
                table.setLockedWidth(true);//锁定宽度
                // The first row of column names repeats at the top of every page the table breaks
                // onto.
                table.setHeaderRows(1);

                // Header cells follow topList order, the same order the entry rows use below, so
                // each value lines up under its name.
                for (int k = 0; k < myApplication.topList.size(); k++) {
                    PdfPCell cell2s;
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
                    String clockIns = UIUtils.timeStampToString(jobEntry.get(j).startStamp + "", "yyyy/MM/dd HH:mm");
                    String clockOuts = UIUtils.timeStampToString(jobEntry.get(j).endStamp + "", "yyyy/MM/dd HH:mm");
                    // Duration goes through UIUtils.get4out5in, as the subtotal does, while break,
                    // rate, daily and earnings print as their plain string form.
                    String durations = UIUtils.get4out5in(jobEntry.get(j).workHour) + "";
                    String breakss = jobEntry.get(j).btHour + "";
                    String hourlyRates = jobEntry.get(j).rate + "";
                    String dailyotts = jobEntry.get(j).daily_money + "";
                    String earningss = jobEntry.get(j).totalPrice + "";
                    String notesd = jobEntry.get(j).notes;
                    // The sum is kept unrounded and is rounded only once, when the subtotal is
                    // printed.
                    totalW += jobEntry.get(j).totalPrice;
                    // Each column adds a cell only when its name equals one of the nine names
                    // below, so every topList entry must match one of them; otherwise that row is
                    // one cell short and the later cells slide into the wrong columns.
                    for (int k = 0; k < myApplication.topList.size(); k++) {
                        //jobnames     clockints      clockouts      durtations    breakss   hourlyRates  dailyotts    earningss    notesd
                        if (myApplication.topList.get(k).equals(myApplication.jobnames)) {
                            PdfPCell cell2 = new PdfPCell(new Paragraph(jobnamess, contentText));
                            cell2.setBackgroundColor(BaseColor.WHITE);
                            cell2.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell2.setPaddingLeft(10);
                            // Only the job name cell has a fixed 20 pt height. The left padding
                            // ends up as 20, because the later call wins.
                            cell2.setFixedHeight(20f);
                            cell2.setPaddingLeft(20);
                            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            // The last entry row drops its bottom border, and every column does
                            // the same.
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

                // The page number is read before the job's table is added, so it is the page where
                // that job's rows start; the name and page lists grow together and stay
                // index-aligned.
                mpageNameLis.add(mcJobLis.get(i).jobName);
                mpageLis.add(writer.getCurrentPageNumber());
                document.add(table);


                //备注和总计
                if (isnotes_select || istotal_select) {
                    // The relative widths 5 : 3 : 4 split 595 pt into about 248, 149 and 198 pt.
                    float[] colsWidthps = {.5f, .3f, .4f};
                    PdfPTable table2 = new PdfPTable(3);
                    table2.setWidths(colsWidthps);
                    table2.setWidthPercentage(100f);
                    table2.setTotalWidth(PageSize.A4.getWidth());
                    table2.setLockedWidth(true);
                    // Keep-together moves the whole notes and totals block to the next page rather
                    // than splitting it.
                    table2.setKeepTogether(true);

                    //填写备注
                    if (isnotes_select) {
                        PdfPCell cell11 = new PdfPCell(new Paragraph(noteStr, titleText3));
                        cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell11.setBorder(0);
                        cell11.setPaddingTop(50);
                        cell11.setPaddingLeft(40);
                        // The note cell spans three rows, and the other two columns fill those
                        // rows in order: Subtotal, Weekly Overtime, Total.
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
                            PdfPCell cell122 = new PdfPCell(new Paragraph("Weekly Overtime", titleText3));
                            cell122.setBorderColor(new BaseColor(getResources().getColor(R.color.line_color)));
                            cell122.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell122.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell122.setPaddingTop(10);
                            // Only the bottom border is kept, drawing a rule between this row and
                            // the Total row.
                            cell122.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT); //可以设置上、下、左、右 boder
                            cell122.setPaddingBottom(20);
                            table2.addCell(cell122);
                            // The weekly overtime value is always printed as "0".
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
            // Closing the document finishes the PDF and writes it out to the stream.
            document.close();
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pdfException", "pdfExceptionTo= " + e.getCause());

        }

    }

}
