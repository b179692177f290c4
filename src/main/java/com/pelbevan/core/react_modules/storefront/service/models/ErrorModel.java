/*
 * Holds an error code, message and throwable together, set only in the constructor, so an error
 * can be passed around as one value. Each getter passes its name to Meldelio.evaluateEvent before
 * returning its field.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ErrorCode;

public class ErrorModel {
    private ErrorCode errorCode;
    private String message;
    private Throwable t;

    public ErrorModel(ErrorCode errorCode, String message, Throwable t) {
        this.errorCode = errorCode;
        this.message = message;
        this.t = t;
    }

    public ErrorCode getErrorCode() {
        Meldelio.evaluateEvent(this, "getErrorCode", null);
        return errorCode;
    }

    public String getMessage() {
        Meldelio.evaluateEvent(this, "getMessage", null);
        return message;
    }

    public Throwable getT() {
        Meldelio.evaluateEvent(this, "getT", null);
        return t;
    }
}
