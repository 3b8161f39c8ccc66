package com.evvovo.tinyhours.utils;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Page event that writes the given footer table (of locked width) at the bottom of every page,
 * its top the given offset below the document's bottom margin line.
 */
public class FooterHandle extends PdfPageEventHelper {
    private final PdfPTable footer;
    private final float offset;

    public FooterHandle(PdfPTable footer, float offset) {
        this.footer = footer;
        this.offset = offset;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        footer.writeSelectedRows(0, -1, 0, document.bottom() - offset, writer.getDirectContent());
    }
}
