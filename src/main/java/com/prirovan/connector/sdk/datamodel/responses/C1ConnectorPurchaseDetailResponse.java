/*
 * Immutable pairing of a purchase id and SKU string with the Android billing library's Purchase
 * object, all three final and set once by the constructor.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Purchase details.
 */
public class C1ConnectorPurchaseDetailResponse {
    final private String purchaseId;
    /**
     * The Purchase is stored as the reference passed in and may be null if the caller passes null;
     * the SKU is kept as its own field beside it.
     */
    final private Purchase purchase;
    final private String sku;

    /**
     * Takes three arguments whose two Strings are purchaseId and sku, so swapping them compiles
     * without error; callers must keep the declared order.
     */
    public C1ConnectorPurchaseDetailResponse(String purchaseId, Purchase purchase, String sku) {
        this.purchaseId = purchaseId;
        this.purchase = purchase;
        this.sku = sku;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
