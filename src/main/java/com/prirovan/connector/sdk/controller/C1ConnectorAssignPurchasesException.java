package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;

import java.util.List;

/**
 * Failure of an assignment of several purchases: the message counts the failed ones and gives the
 * first failure.
 */
public class C1ConnectorAssignPurchasesException extends Exception {

    public C1ConnectorAssignPurchasesException(C1ConnectorAssignPurchasesResponse response, List<Exception> exceptions) {
        super(exceptions.size() + " purchase assignment(s) failed" + (exceptions.isEmpty() ? "" : ", first: " + exceptions.get(0).getMessage()));
    }
}
