package com.prirovan.connector.sdk.remoting;

/**
 * How the current session was created. The value is what C1ConnectorSettings persists.
 */
public enum C1ConnectorSessionMode {
    INTERNAL("internal"),
    EXTERNAL("external"),
    GOOGLE_SIGN_IN("google_sign_in"),
    JWT("jwt"),
    UNDEFINED("undefined");

    private final String value;

    C1ConnectorSessionMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The mode stored as the given value; a value that names no mode gives this one.
     */
    public C1ConnectorSessionMode initValue(String value) {
        for (C1ConnectorSessionMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return this;
    }
}
