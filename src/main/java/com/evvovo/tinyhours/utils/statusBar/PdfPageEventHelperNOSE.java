/*
 * Draws a page footer that reads "N/total" in the given colour. Each page's onEndPage writes its
 * own number and a slash at x=288, y=10, then places one shared template right after it.
 * onCloseDocument fills that template with the writer's page number once all pages are done.
 * onOpenDocument must run first because it sets up both the template and the font that the other
 * two methods use.
 */
package com.evvovo.tinyhours.utils.statusBar;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

public class PdfPageEventHelperNOSE extends PdfPageEventHelper {
    private BaseFont bf = null;
    /** 模板 */
    private PdfTemplate tpl;
    private BaseColor baseColor;

    public PdfPageEventHelperNOSE(BaseColor baseColor) {
        this.baseColor = baseColor;
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        // One template is shared by every page and only filled in at close, so each page shows the
        // same final number.
        tpl = writer.getDirectContent().createTemplate(500, 500);
        try {
            bf = BaseFont.createFont("assets/fonts/yangwen.ttf",BaseFont.IDENTITY_H,BaseFont.NOT_EMBEDDED);
        } catch (Exception e) {
            throw new ExceptionConverter(e);
        }
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        PdfContentByte cb = writer.getDirectContent();
        cb.saveState();

        // For example, page 3 gives "3/", and the template then supplies the total beside it.
        String text = writer.getPageNumber() + "/";

        cb.beginText();
        cb.setColorFill(baseColor);
        cb.setFontAndSize(bf, 8);
        cb.setTextMatrix(288, 10);
        cb.showText(text);
        cb.endText();

        // Placed right after the measured width of the "N/" text, which starts at 288.
        cb.addTemplate(tpl, 288 + bf.getWidthPoint(text, 8), 10);
        cb.stroke();
        cb.restoreState();
        cb.closePath();

    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        tpl.beginText();
        tpl.setFontAndSize(bf, 8);// 生成的模版的字体、颜色
        tpl.setColorFill(baseColor);
        // Written once at close, so the value reaches every page that placed the template.
        tpl.showText(writer.getPageNumber() + "");// 模版显示的内容
        tpl.endText();
        tpl.closePath();
    }
}
