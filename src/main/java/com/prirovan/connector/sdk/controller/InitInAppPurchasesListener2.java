package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

/**
 * Optional extension of {@link InitInAppPurchasesListener} that also receives the result of the
 * purchase initialization.
 */
public interface InitInAppPurchasesListener2 extends InitInAppPurchasesListener {
    /**
     * Invoked when all acknowledge, register and assign calls of the initialization have completed.
     * @param response the per-SKU outcome of each step
     */
    void onPurchasesInitialized(C1ConnectorInitializeInAppPurchasesResponse response);
}
