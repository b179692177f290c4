package com.prirovan.connector.sdk.controller;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Creates the billing clients of the SDK.
 */
public final class BillingClientFactory {

    private BillingClientFactory() {
    }

    /**
     * @param context the Android context
     * @param listener receives the results of the purchase flows started on the client
     * @return a new, not yet connected billing client
     */
    public static BillingClient createBillingClient(Context context, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build();
    }
}
