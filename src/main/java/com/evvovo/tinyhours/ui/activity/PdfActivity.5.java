package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.FooterHandle;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.PdfPageEventHelperNOSE;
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
 * Builds a PDF timesheet from mcEntryLis with columns taken from myApplication.topList, and shares
 * it through a chooser.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {

    private List<Entrys> mcEntryLis = new ArrayList<>();//传过来的数据
    private String noteStr = "";

    /**
     * When true, a Weekly Overtime row is shown and weekPrice is added to Total.
     */
    private boolean isShowWeek = true;//是否显示周加班

    /**
     * These flags switch the header, the contact block, the notes cell and the totals on or off. A
     * disabled part is replaced by blank cells so the layout keeps its shape.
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
     * A value of 1 selects the single-line contact layout in the header. Any other value lists
     * each enabled contact field on its own row.
     */
    private int nCount = 0;

    private BaseFont bf;// 字体（中文样式）

    private Font fontText;// 字体
    private Font contentText;// 字体
    private Font titleText;// 字体
    private Font titleText2;// 字体
    private Font titleText3;//标题字体3
    private Font smallTitle;//小标题字体
    private Font botText;//底部说明字体
    /**
     * Target file for the export and the file handed to FileProvider when sharing.
     */
    public File pdffile;

    /**
     * Writes the timesheet PDF to pdffile, then shares it. pdffile must be set before this call.
     * Sharing runs even when writing threw, because the catch only logs.
     */
    private void exportPDFNoSe(double weekPrice) {
        try {
            // The font is loaded from the app's assets with Identity-H encoding, so text is not
            // limited to a single-byte character set.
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
            // The locked total width of A4 overrides the 100% setting. The footer therefore spans
            // the full page width, wider than the area inside the default margins.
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

            // Page events are registered before document.open() so they also fire for the first
            // page. Setting a second event keeps both active, because iText forwards to every
            // registered handler.
            FooterHandle footer = new FooterHandle(table, 2f);
            writer.setPageEvent(footer);

            PdfPageEventHelperNOSE event = new PdfPageEventHelperNOSE(new BaseColor(getResources().getColor(R.color.na_color)));
            writer.setPageEvent(event);

            document.open();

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
                    // The title spans three rows of the left column, so the right column holds up
                    // to three contact cells beside it.
                    nameStr.setRowspan(3);
                    table3.addCell(nameStr);
                } else {
                    // A blank cell with the same span and padding keeps the contact cells in the
                    // right column when the title is off.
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
                    // With nCount == 1 only one contact line is shown, in the middle of three
                    // rows, with blanks above and below. The last enabled field wins, so if names
                    // and emails are both on, the email is printed. If none is on, a single space
                    // is printed.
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

                        // With all contact fields off, one blank cell still fills the right
                        // column.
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

            // Widths are relative. With 9 columns, duration and break get 0.8 and the rest 1,
            // total 8.6, so duration takes about 0.8 / 8.6 ≈ 9.3% of the table. Any other column
            // count gets equal widths.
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
            // Each entry row must add exactly topList.size() cells, one per matching header name,
            // or later cells slide into the wrong columns. A header name that matches none of the
            // keys below adds no cell for that column.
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
                    // Only the job-name header gets this left padding, matching the padding on its
                    // body cells.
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


            // Unrounded running sum of every entry's totalPrice. It is formatted with
            // UIUtils.get4out5in only when shown, so rounding happens once on the sum, not per
            // row.
            double totalPriceNose = 0.00;
            for (int i = 0; i < mcEntryLis.size(); i++) {
                String name = mcEntryLis.get(i).jobName;

                // Timestamps are turned into strings because timeStampToString takes a string.
                // They are printed as year/month/day and 24-hour time.
                String clockIn = UIUtils.timeStampToString("" + mcEntryLis.get(i).startStamp, "yyyy/MM/dd HH:mm");
                String clockOut = UIUtils.timeStampToString("" + mcEntryLis.get(i).endStamp, "yyyy/MM/dd HH:mm");
                String duration = "" + UIUtils.get4out5in(mcEntryLis.get(i).workHour);
                // Break hours, rate, daily amount and earnings are printed by plain concatenation.
                // Only duration goes through UIUtils.get4out5in.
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
                        // The second call overrides the one above, so job-name cells get a left
                        // padding of 20. This lines them up with the header cell's padding of 20.
                        cell3.setPaddingLeft(20);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        // Only the last entry row loses its bottom border, so the table ends with
                        // no line above the summary block. An empty list produces only the header
                        // row.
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
            document.add(table2);

            //最后一行
            if (isnotes_select || istotal_select) {
                // Relative widths 0.5 : 0.3 : 0.4 give about 41.7%, 25% and 33.3% of the page
                // width. The left notes cell spans three rows, and the other two columns take the
                // label/value pairs for Subtotal, Weekly Overtime and Total.
                float[] rowWidth = new float[]{0.5f, 0.3f, 0.4f};
                PdfPTable table4 = new PdfPTable(3);
                table4.setWidths(rowWidth);
                table4.setWidthPercentage(100f);
                table4.setTotalWidth(PageSize.A4.getWidth());
                table4.setLockedWidth(true);
                // The summary block is moved to the next page as a whole, not split across pages.
                table4.setKeepTogether(true);

                // A blank cell still fills the left column when notes are off, so labels and
                // values stay in the two right columns.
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
                        // Only the bottom border is drawn, which gives a rule between the weekly
                        // overtime row and Total. The blank variant keeps the same rule.
                        weekTitle.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
                        weekTitle.setPaddingBottom(20);
                        table4.addCell(weekTitle);

                        // weekPrice is printed by plain string concatenation, not through
                        // UIUtils.get4out5in like the subtotal and total.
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

                    // price still holds the formatted subtotal here, so without weekly overtime
                    // the Total shows the same value as Subtotal. With it, subtotal 100.0 and
                    // weekPrice 15.5 give 115.5.
                    if (isShowWeek) {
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
            // The PDF is complete in pdffile only after the document is closed. Sharing relies on
            // this.
            document.close();
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pdfException", "pdfExceptionTo= " + e.getCause());
        }

        // Reached after the catch as well, so a partly written or empty file may still be offered
        // for sharing.
        sharePDFFile();
    }

    /**
     * Logs an event chosen by fromEntryList, then offers the PDF to other apps through a chooser.
     */
    private void sharePDFFile() {
        if (myApplication.fromEntryList) {
            UIUtils.logEvent(this, "EXPORT7_MORE_A_SEND");
        } else {
            UIUtils.logEvent(this, "EXPORT7_ENTRY_B_SEND");
        }
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under its configured paths. Otherwise getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(PdfActivity.this,
                "com.evvovo.tinyhours.fileprovider", new File(pdffile.getAbsolutePath()));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours");
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);

        // If no app can receive a PDF, nothing is started and nothing is reported.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The chooser result returns to onActivityResult with request code 10086.
            startActivityForResult(Intent.createChooser(intent, "PDFExport"), 10086);
        }
    }

}
