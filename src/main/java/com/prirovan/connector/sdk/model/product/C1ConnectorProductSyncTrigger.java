package com.prirovan.connector.sdk.model.product;

/**
 * When the in-app offers are synchronized: at the start, when the refresh listener is set, or only
 * on a manual refresh.
 */
public enum C1ConnectorProductSyncTrigger {
    START,
    MANUAL;

    /**
     * Matching is exact and case-sensitive, as for the log settings: "start" or "manual"; any
     * other value returns null.
     */
    public static C1ConnectorProductSyncTrigger fromString(String str) {
        if ("start".equals(str)) {
            return START;
        } else if ("manual".equals(str)) {
            return MANUAL;
        }
        return null;
    }
}
