package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;

/**
 * Passes purchase results on to the handler given to the controller, in the form its type
 * declares. A {@link PurchaseHandler} gets no details and does not learn whether a failure was a
 * cancel.
 */
class PurchaseHandlerDelegate {

    private final PurchaseResultHandler handler;

    PurchaseHandlerDelegate(PurchaseResultHandler handler) {
        this.handler = handler;
    }

    void onPurchaseSuccess(C1ConnectorPurchaseDetailResponse response) {
        if (handler instanceof PurchaseHandler) {
            ((PurchaseHandler) handler).onPurchaseSuccess();
        }
    }

    void onPurchaseFailure(int code, String message, boolean canceled) {
        if (handler instanceof PurchaseHandler) {
            ((PurchaseHandler) handler).onPurchaseFailure(code, message);
        }
    }
}
