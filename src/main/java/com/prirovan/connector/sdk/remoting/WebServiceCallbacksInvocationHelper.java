package com.prirovan.connector.sdk.remoting;

import java.util.ArrayList;
import java.util.List;

/**
 *  Used to collect webservice calls result and invoke the OnInvocationsDoneListener callback if all the calls published data
 *
 */
@Deprecated
public class WebServiceCallbacksInvocationHelper<T> {

    private List<T> successes;
    private List<Exception> exceptions;
    private int cancellations;

    /**
     * Expected number of calls; a value of 0 never fires, because every add makes the total at
     * least 1.
     */
    private int invocations;

    private OnInvocationsDoneListener callback;

    /**
     * Creates a WebServiceCallbacksInvocationHelper object, stores the expected WS call number and the callback.
     * @param invocations Expected WS call number.
     * @param callback Callback to be invoked after all the expected calls are finished
     */
    public WebServiceCallbacksInvocationHelper(int invocations, OnInvocationsDoneListener<T> callback) {
        this.invocations = invocations;
        this.callback = callback;
        successes = new ArrayList<>();
        exceptions = new ArrayList<>();
    }

    public synchronized void addOnSuccess(T data) {
        successes.add(data);
        invokeCallback();
    }

    public synchronized void addOnFailure(Exception data) {
        exceptions.add(data);
        invokeCallback();
    }

    public synchronized void addOnCancel() {
        cancellations++;
        invokeCallback();
    }

    /**
     * Fires when the outcome count reaches invocations. The first two checks are special cases of
     * the third. For example, with 3 expected calls, 2 successes and 1 failure fire the listener.
     */
    private synchronized void invokeCallback() {
        if (successes.size() == invocations ||
            cancellations == invocations ||
            successes.size() + exceptions.size() + cancellations == invocations) {
            // The listener runs while this helper's lock is held.
            callback.onInvocationsDone(invocations, successes, exceptions, cancellations);
        }
    }

    public interface OnInvocationsDoneListener<T> {
        void onInvocationsDone(int invocations, List<T> successes, List<Exception> exceptions, int cancellations);
    }

}
