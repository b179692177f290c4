package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Filter of an entitlement query. Null values are left out of the request, so they do not filter.
 */
public class EntitlementParameterInfo {

    private String store_id;
    /**
     * Time range in milliseconds since the epoch; entitlements valid at some point in it match.
     */
    private Long from, to;
    private String[] type;

    public EntitlementParameterInfo(String store_id, Long from, Long to, String[] type) {
        this.store_id = store_id;
        this.from = from;
        this.to = to;
        this.type = type;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
