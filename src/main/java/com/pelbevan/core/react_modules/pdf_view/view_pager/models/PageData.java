package com.pelbevan.core.react_modules.pdf_view.view_pager.models;

import com.meldelio.Meldelio;

/**
 * One page of the edition: its index in the page list and the local path of its PDF file. The
 * path may point at a file that is not downloaded yet, and it is replaced when a newer page list
 * arrives.
 */
public class PageData {

    /**
     * Position of the page in the edition's page list, starting at 0
     */
    private int pageIndex;

    /**
     * Local path of the page's PDF file
     */
    private String pageFilePath;

    public PageData(int pageIndex, String pageFilePath) {
        this.pageIndex = pageIndex;
        this.pageFilePath = pageFilePath;
    }

    /**
     * @return pageIndex
     */
    public int getPageIndex() {
        Meldelio.evaluateEvent(this, "getPageIndex", null);
        return pageIndex;
    }

    /**
     * @return pageFilePath
     */
    public String getPageFilePath() {
        Meldelio.evaluateEvent(this, "getPageFilePath", null);
        return pageFilePath;
    }

    public void setPageFilePath(String pageFilePath) {
        Meldelio.evaluateEvent(this, "setPageFilePath", new Object[]{pageFilePath});
        this.pageFilePath = pageFilePath;
    }
}
