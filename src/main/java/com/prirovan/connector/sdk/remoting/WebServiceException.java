package com.prirovan.connector.sdk.remoting;

/**
 * A failed web service call. Nothing reads back the HTTP(-like) status code that callers give.
 */
public class WebServiceException extends Exception {

    public WebServiceException(int code, String message) {
        super(message);
    }

    public WebServiceException(int code, String message, Exception cause) {
        super(message, cause);
    }
}
