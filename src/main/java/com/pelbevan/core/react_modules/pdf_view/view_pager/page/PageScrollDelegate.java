package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import android.graphics.RectF;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PagingStatusChangeListener;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.ui.PdfFragment;

/**
 * Turns the scroll position of a page's PdfFragment into paging permissions. The previous
 * position may be paged to once the left edge of the first page is in view, the next one once the
 * right edge of the last page is in view. A page that is not zoomed in shows both edges, so both
 * directions are open. While locked, the page is being zoomed out because another position is
 * current; its positions are not read and both directions are reported open.
 */
public class PageScrollDelegate {

    /**
     * Distance in PDF points by which an edge may miss and still count as reached.
     */
    private static final float EDGE_TOLERANCE = 1f;

    private PagingStatusChangeListener pagingStatusChangeListener;
    private boolean locked = false;

    public PageScrollDelegate(PagingStatusChangeListener pagingStatusChangeListener) {
        this.pagingStatusChangeListener = pagingStatusChangeListener;
    }

    public void onPageScroll(PdfFragment pdfFragment) {
        Meldelio.evaluateEvent(this, "onPageScroll", new Object[]{pdfFragment});
        if (locked) {
            pagingStatusChangeListener.onPagingStatusChange(true, true);
            return;
        }
        PdfDocument document = pdfFragment.getDocument();
        // Without pages there is no position to read, and the last status stays.
        if (document == null || document.getPageCount() == 0) {
            return;
        }
        int lastPageIndex = document.getPageCount() - 1;
        RectF firstPageRect = new RectF();
        RectF lastPageRect = new RectF();
        boolean previousEnabled = pdfFragment.getVisiblePdfRect(firstPageRect, 0)
                && firstPageRect.left <= EDGE_TOLERANCE;
        boolean nextEnabled = pdfFragment.getVisiblePdfRect(lastPageRect, lastPageIndex)
                && lastPageRect.right >= document.getPageSize(lastPageIndex).width - EDGE_TOLERANCE;
        pagingStatusChangeListener.onPagingStatusChange(nextEnabled, previousEnabled);
    }

    public boolean isLocked() {
        Meldelio.evaluateEvent(this, "isLocked", null);
        return locked;
    }

    public void setLocked(boolean locked) {
        Meldelio.evaluateEvent(this, "setLocked", new Object[]{locked});
        this.locked = locked;
    }
}
