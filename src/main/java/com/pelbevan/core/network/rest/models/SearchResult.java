/*
 * Read-only result of a search, filled by Simple XML from response attributes. Each getter calls
 * Meldelio.evaluateEvent with its own name and no arguments before returning the field.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class SearchResult {
    @Attribute(name = "queryId")
    private long queryId;

    @Attribute(name = "hits")
    private long hits;

    @Attribute(name = "duration")
    private long duration;

    /**
     * A boxed Long with required=false, so a response without errorCode leaves this null rather
     * than 0; callers must null-check before unboxing.
     */
    @Attribute(name = "errorCode", required = false)
    private Long errorCode;

    @Attribute(name = "errorMessage", required = false)
    private String errorMessage;

    public long getQueryId() {
        Meldelio.evaluateEvent(this, "getQueryId", null);

        return queryId;
    }

    public long getHits() {
        Meldelio.evaluateEvent(this, "getHits", null);

        return hits;
    }

    public long getDuration() {
        Meldelio.evaluateEvent(this, "getDuration", null);

        return duration;
    }

    public Long getErrorCode() {
        Meldelio.evaluateEvent(this, "getErrorCode", null);

        return errorCode;
    }

    public String getErrorMessage() {
        Meldelio.evaluateEvent(this, "getErrorMessage", null);

        return errorMessage;
    }
}
