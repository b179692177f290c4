package com.prirovan.connector.sdk.controller;

/**
 * Handler receiving the result of a purchase.
 */
public interface PurchaseHandler extends PurchaseResultHandler {
    /**
     * Invoked when a purchased SKU has been registered.
     */
    void onPurchaseSuccess();

    /**
     * Invoked when a purchase failed, was cancelled or could not be registered.
     * @param code a Play billing response code or one of the PurchaseController error codes
     * @param message the failure message
     */
    void onPurchaseFailure(int code, String message);
}
