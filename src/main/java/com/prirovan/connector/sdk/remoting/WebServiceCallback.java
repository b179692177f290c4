package com.prirovan.connector.sdk.remoting;

/**
 * Receives the outcome of one web service call: exactly one of the three methods is called, on the
 * main thread.
 *
 * @param <T> type of the unwrapped response data
 */
public interface WebServiceCallback<T> {

    void onSuccess(ApiResponseStatus status, T dataObject);

    void onFailure(Exception exception);

    void onCancel();
}
