/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.listeners.scrolling;

import com.pspdfkit.ui.PdfFragment;

/**
 * Told each time the visible part of a PdfFragment's document moves or is zoomed.
 */
public interface DocumentScrollListener {
    void onScrollStateChanged(PdfFragment fragment, ScrollState newState);

    /**
     * Positions are the scroll offsets in pixels of the view's top left corner.
     */
    void onDocumentScrolled(PdfFragment fragment, int oldPageIndex, int oldPagePositionX, int oldPagePositionY, int newPageIndex, int newPagePositionX, int newPagePositionY);
}
