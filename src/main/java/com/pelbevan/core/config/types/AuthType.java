package com.pelbevan.core.config.types;

/**
 * Sign-in providers the e-paper API accepts. getValue() is the "type" attribute of the request's
 * authentication element.
 */
public enum AuthType {
    ZEPHR("zephr"),
    PIANO("piano"),
    NZZ_C1("c1"),
    FREEBEER("freebeer"),
    USER_PASSWORD("userpass");

    private final String value;

    AuthType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
