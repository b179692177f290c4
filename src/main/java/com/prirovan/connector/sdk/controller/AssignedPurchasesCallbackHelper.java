package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that collects the results of individual assign purchase calls
 * and forwards a combined result to a single callback.
 */
public class AssignedPurchasesCallbackHelper {
    private final List<String> succeededPurchaseIds;
    private final List<Exception> exceptions;
    private final int unassignedPurchases;
    private final WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback;
    /**
     * Counts cancelled calls. It is only compared against unassignedPurchases and never reported
     * as an id.
     */
    private int canceledCalls;

    /**
     * Constructor for the Helper class.
     * @param unassignedPurchases The number of purchases to be assigned
     * @param callback the WebServiceCallback to be forwarded the result
     */
    protected AssignedPurchasesCallbackHelper(int unassignedPurchases, WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        this.unassignedPurchases = unassignedPurchases;
        this.callback = callback;
        this.succeededPurchaseIds = new ArrayList<>();
        this.exceptions = new ArrayList<>();
    }

    /**
     * On success from an assign purchase call.
     * @param response the response of the assigned purchase
     */
    protected synchronized void addOnSuccess(C1ConnectorPurchaseResponse response) {
        // Synchronized so that recording a result and the completion check happen as one step when
        // results arrive concurrently.
        succeededPurchaseIds.add(response.getPurchase_id());
        invokeUserCallback();
    }

    /**
     * On failure from an assign purchase call.
     * @param e the failure cause
     */
    protected synchronized void addOnFailure(Exception e) {
        exceptions.add(e);
        invokeUserCallback();
    }

    /**
     * On cancel from an assign purchase call.
     */
    protected synchronized void addOnCancel() {
        canceledCalls++;
        invokeUserCallback();
    }

    /**
     * Invokes the user callback once all AssignPurchase calls have completed: success if all succeeded,
     * cancel if all were cancelled, otherwise failure.
     */
    private synchronized void invokeUserCallback() {
        // The checks run in this order: all succeeded gives success, all cancelled gives cancel,
        // and any mix that reaches the expected count gives failure. For example, with 3 expected,
        // 2 successes and 1 cancel report failure carrying the 2 succeeded ids.
        if (succeededPurchaseIds.size() >= unassignedPurchases) {
            callback.onSuccess(ApiResponseStatus.OK, createAssignPurchasesResponse());
        } else if (canceledCalls >= unassignedPurchases) {
            callback.onCancel();
        } else if (succeededPurchaseIds.size() + exceptions.size() + canceledCalls >= unassignedPurchases) {
            // The failure carries both a response with the ids that did succeed and every
            // collected exception.
            callback.onFailure(new C1ConnectorAssignPurchasesException(createAssignPurchasesResponse(), exceptions));
        }
    }

    /**
     * Creates an instance of C1ConnectorAssignPurchasesResponse
     * @return new instance of C1ConnectorAssignPurchasesResponse
     */
    private C1ConnectorAssignPurchasesResponse createAssignPurchasesResponse() {
        return new C1ConnectorAssignPurchasesResponse(succeededPurchaseIds.toArray(new String[0]));
    }
}
