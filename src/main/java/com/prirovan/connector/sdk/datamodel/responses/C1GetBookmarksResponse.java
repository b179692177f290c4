/*
 * Describes one bookmark entry by site, timestamp, user id, store id and cms id, with read-only
 * getters and a text form built by ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1GetBookmarksResponse {

    private String site;
    /**
     * This is a primitive long, so an entry whose timestamp was never set reports 0 rather than
     * null.
     */
    private long timestamp;
    private String user_id;
    private String store_id;
    private String cms_id;

    public String getSite() {
        return site;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getCms_id() {
        return cms_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
