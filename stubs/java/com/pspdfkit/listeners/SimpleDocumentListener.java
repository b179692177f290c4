/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfDocument;

/**
 * Document events of a PdfFragment; every method does nothing unless overridden.
 */
public class SimpleDocumentListener {

    public void onDocumentLoaded(PdfDocument document) {
    }

    public void onDocumentLoadFailed(Throwable exception) {
    }

    /**
     * @param pagePosition the tapped point in PDF coordinates of the page (origin bottom left)
     * @return true when the click is handled and later listeners are skipped
     */
    public boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent event, PointF pagePosition, Annotation clickedAnnotation) {
        return false;
    }

    public void onDocumentZoomed(PdfDocument document, int pageIndex, float scaleFactor) {
    }
}
