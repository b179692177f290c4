package com.prirovan.connector.sdk.controller;

/**
 * Listener for the initialization of the in-app purchases, see
 * {@link com.prirovan.connector.sdk.C1Connector#initializeInAppPurchases}.
 */
public interface InitInAppPurchasesListener {
    /**
     * Invoked when the billing client has connected.
     */
    void onPurchaseServiceConnected();

    /**
     * Invoked when the device registration or the billing setup failed.
     * @param exception the failure cause
     */
    void onFailure(Exception exception);
}
