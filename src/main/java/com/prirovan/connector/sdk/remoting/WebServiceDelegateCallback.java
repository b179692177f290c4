package com.prirovan.connector.sdk.remoting;

/**
 * Forwards every outcome to the wrapped callback. Subclasses override single methods, e.g.
 * onSuccess, to do their own work first.
 */
public class WebServiceDelegateCallback<T> implements WebServiceCallback<T> {

    private final WebServiceCallback<T> delegate;

    public WebServiceDelegateCallback(WebServiceCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, T dataObject) {
        delegate.onSuccess(status, dataObject);
    }

    @Override
    public void onFailure(Exception exception) {
        delegate.onFailure(exception);
    }

    @Override
    public void onCancel() {
        delegate.onCancel();
    }
}
