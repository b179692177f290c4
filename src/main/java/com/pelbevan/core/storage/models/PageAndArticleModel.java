/*
 * Pairs an int page number with a long article id; both are set in the constructor and only read
 * back through getters, with no range checks.
 */
package com.pelbevan.core.storage.models;

import com.meldelio.Meldelio;

public class PageAndArticleModel {

    private int pageNumber;
    private long articleId;

    public PageAndArticleModel(int pageNumber, long articleId) {
        this.pageNumber = pageNumber;
        this.articleId = articleId;
    }

    public long getArticleId() {
        Meldelio.evaluateEvent(this, "getArticleId", null);
        return articleId;
    }

    public int getPageNumber() {
        Meldelio.evaluateEvent(this, "getPageNumber", null);
        return pageNumber;
    }
}
