/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.document.processor;

import com.pspdfkit.document.PdfDocument;

/**
 * What a processing run writes out. The stand-in supports the one task the project uses: the
 * whole document, every page of every source in order.
 */
public class PdfProcessorTask {

    final PdfDocument document;

    private PdfProcessorTask(PdfDocument document) {
        this.document = document;
    }

    public static PdfProcessorTask fromDocument(PdfDocument document) {
        if (document == null) {
            throw new IllegalArgumentException("A document is needed");
        }
        return new PdfProcessorTask(document);
    }
}
