package com.prirovan.connector.sdk.remoting;

/**
 * The "status" text of every C1Svc response envelope.
 */
public enum ApiResponseStatus {
    OK("ok"),
    ERROR("error");

    private final String value;

    ApiResponseStatus(String value) {
        this.value = value;
    }

    /**
     * Case-insensitive, e.g. "OK" and "ok" both give OK. A null or unknown status gives null.
     */
    public static ApiResponseStatus matchResponseStatus(String status) {
        for (ApiResponseStatus responseStatus : values()) {
            if (responseStatus.value.equalsIgnoreCase(status)) {
                return responseStatus;
            }
        }
        return null;
    }
}
