package com.pelbevan.core.network.rest.enums;

/**
 * The API environment named by api.appMode in config.json. getAppMode() is that text, which is
 * also sent as the appInfo "mode" attribute.
 */
public enum ApiType {
    PRODUCTION("production"),
    STAGING("staging");

    private final String appMode;

    ApiType(String appMode) {
        this.appMode = appMode;
    }

    public String getAppMode() {
        return appMode;
    }

    /**
     * Matches the app mode text ignoring case; null and unknown text give null.
     */
    public static ApiType getApiTypeForString(String appMode) {
        for (ApiType type : values()) {
            if (type.appMode.equalsIgnoreCase(appMode)) {
                return type;
            }
        }
        return null;
    }
}
