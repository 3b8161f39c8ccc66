/*
 * Stamps a page counter on each PDF page. onOpenDocument loads the font once. onEndPage finds the
 * section that holds the current page and prints the page's place in that section over the
 * section's length, in 8-point text.
 */
package com.evvovo.tinyhours.utils;

import com.evvovo.tinyhours.MyApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.List;

/**
 * Footer "x/y" numbered within each job's section. pageStarts.get(i) is the page on which the job
 * pageNames.get(i) starts, and MyApplication.allPageCount the page count, both taken from a trial
 * run of the same export (PdfPageEventHelperTST); the lists are read when each page ends.
 */
public class PdfPageXofYEventHelper extends PdfPageEventHelper {
    private BaseFont bf = null;
    private final BaseColor baseColor;
    private final List<Integer> pageStarts;
    private final List<String> pageNames;

    public PdfPageXofYEventHelper(BaseColor baseColor, List<Integer> pageStarts, List<String> pageNames) {
        this.baseColor = baseColor;
        this.pageStarts = pageStarts;
        this.pageNames = pageNames;
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        try {
            // The callback declares no checked exceptions, so a font failure is rethrown unchecked
            // through ExceptionConverter.
            bf = BaseFont.createFont("assets/fonts/yangwen.ttf", BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
        } catch (Exception e) {
            throw new ExceptionConverter(e);
        }
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        int page = writer.getPageNumber();
        int i = -1;
        // The last start at or below the current page wins, so pageStarts must be ascending. A
        // page before every start leaves i at -1, and numbering then counts from page 1.
        for (int k = 0; k < pageStarts.size() && k < pageNames.size(); k++) {
            if (pageStarts.get(k) <= page) i = k;
        }
        int start = i < 0 ? 1 : pageStarts.get(i);
        // A section ends the page before the next one starts. The last section runs to
        // allPageCount, or to the current page if that is later. Starts [1, 4], allPageCount 6 and
        // page 5 give start 4 and end 6, so "2/3".
        int end = i >= 0 && i + 1 < pageStarts.size() ? pageStarts.get(i + 1) - 1
                : Math.max(MyApplication.getInstance().allPageCount, page);
        PdfContentByte cb = writer.getDirectContent();
        // The save/restore pair keeps this colour and font from leaking into other drawing on the
        // page.
        cb.saveState();
        cb.beginText();
        cb.setColorFill(baseColor);
        cb.setFontAndSize(bf, 8);
        // The text is drawn at the fixed point (288, 10) from the page's lower-left corner,
        // whatever the page size.
        cb.setTextMatrix(288, 10);
        // The total is never below the current position, so a short trial count cannot print
        // "5/4".
        cb.showText((page - start + 1) + "/" + Math.max(end - start + 1, page - start + 1));
        cb.endText();
        cb.restoreState();
    }
}
