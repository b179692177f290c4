package com.prirovan.connector.sdk.controller;

/**
 * Optional extension of {@link InitInAppPurchasesListener} that hears a disconnect of the billing
 * service apart from failures.
 */
public interface InitInAppPurchasesListener3 extends InitInAppPurchasesListener {
    /**
     * Invoked when the billing service disconnected.
     */
    void onPurchaseServiceDisconnected();
}
