package com.pelbevan.core.react_modules.pdf_view.view_pager.models;

import com.meldelio.Meldelio;

/**
 * Tells the pager in which directions a page lets it turn. Left paging goes to the previous
 * position (a rightward drag), right paging to the next one (a leftward drag). A page that has
 * reported nothing yet, or is not zoomed in, allows both.
 */
public class PagingScrollData {

    private boolean allowLeftPaging = true;
    private boolean allowRightPaging = true;

    /**
     * @param nextEnabled the next position may be paged to, so right paging is allowed
     * @param previousEnabled the previous position may be paged to, so left paging is allowed
     */
    public void setAllowPagingData(boolean nextEnabled, boolean previousEnabled) {
        Meldelio.evaluateEvent(this, "setAllowPagingData", new Object[]{nextEnabled, previousEnabled});
        this.allowRightPaging = nextEnabled;
        this.allowLeftPaging = previousEnabled;
    }

    /**
     * @return allowLeftPaging
     */
    public boolean isAllowLeftPaging() {
        Meldelio.evaluateEvent(this, "isAllowLeftPaging", null);
        return allowLeftPaging;
    }

    /**
     * @return allowRightPaging
     */
    public boolean isAllowRightPaging() {
        Meldelio.evaluateEvent(this, "isAllowRightPaging", null);
        return allowRightPaging;
    }
}
