/*
 * Saves the writer's page number into the application-wide allPageCount field when the document
 * closes, giving other code a total page count; opening the document does nothing.
 */
package com.evvovo.tinyhours.utils.statusBar;

import com.evvovo.tinyhours.MyApplication;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public class PdfPageEventHelperTST extends PdfPageEventHelper {
    
    
    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
    }
    
    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        MyApplication.getInstance().allPageCount = writer.getPageNumber();
    }
}
