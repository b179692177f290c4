package com.prirovan.connector.sdk.remoting;

/**
 * A failed web service call, with the HTTP status code of the response (or an HTTP-like code for
 * failures that happen before a response exists).
 */
public class WebServiceException extends Exception {

    private final int code;

    public WebServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public WebServiceException(int code, String message, Exception cause) {
        super(message, cause);
        this.code = code;
    }
}
