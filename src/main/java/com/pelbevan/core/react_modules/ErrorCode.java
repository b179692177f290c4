package com.pelbevan.core.react_modules;

/**
 * Failure kinds reported to JavaScript. getErrorCodeValue() is the code a promise is rejected with
 * and the "Code" value of a failure event; it is the constant's name.
 */
public enum ErrorCode {
    DATABASE_ERROR,
    EDITION_NOT_FOUND,
    INCOMPLETE_EDITION_DATA,
    INSUFFICIENT_STORAGE,
    INTERNAL_ERROR,
    INVALID_PARAMETER,
    INVALID_PARSING,
    SERVER_ERROR;

    public String getErrorCodeValue() {
        return name();
    }
}
