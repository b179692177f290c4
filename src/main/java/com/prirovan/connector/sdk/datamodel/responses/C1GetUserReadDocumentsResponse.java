/*
 * Describes one read document by site, timestamp and cms id; the fields have getters but no
 * setters, so readers cannot alter them.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1GetUserReadDocumentsResponse {
    private String site;
    /**
     * Left unset, this primitive reads as 0.
     */
    private long timestamp;
    private String cms_id;

    public long getTimestamp() {
        return timestamp;
    }

    public String getSite() {
        return site;
    }

    public String getCms_id() {
        return cms_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
