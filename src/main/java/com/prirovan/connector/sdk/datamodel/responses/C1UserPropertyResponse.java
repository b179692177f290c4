/*
 * Describes one named user property value together with the store, user and tracking ids it
 * belongs to; all five fields are read-only through getters and printed via ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1UserPropertyResponse {
    private String name;
    /**
     * The value is kept as a string, and the getter returns it unparsed.
     */
    private String value;
    private String store_id;
    private String user_id;
    private String tracking_id;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
