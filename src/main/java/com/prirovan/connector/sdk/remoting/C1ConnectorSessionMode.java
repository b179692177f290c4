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

    private String value;

    C1ConnectorSessionMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * As the entity enums' initValue: the value sits on the shared constant, which is returned.
     */
    public C1ConnectorSessionMode initValue(String value) {
        this.value = value;
        return this;
    }
}
