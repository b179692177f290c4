package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;

import java.util.List;

/**
 * Failure of an assignment of several purchases: it carries the ids of the purchases that were
 * assigned and the exceptions of those that were not.
 */
public class C1ConnectorAssignPurchasesException extends Exception {

    private final C1ConnectorAssignPurchasesResponse response;
    private final List<Exception> exceptions;

    public C1ConnectorAssignPurchasesException(C1ConnectorAssignPurchasesResponse response, List<Exception> exceptions) {
        super(exceptions.size() + " purchase assignment(s) failed" + (exceptions.isEmpty() ? "" : ", first: " + exceptions.get(0).getMessage()));
        this.response = response;
        this.exceptions = exceptions;
    }
}
