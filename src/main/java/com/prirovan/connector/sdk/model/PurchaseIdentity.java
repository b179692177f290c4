/*
 * Identifies one purchased product by its product ID, purchase token and order ID, the three
 * values used to compare purchases. An identity can come from a Play Billing Purchase, where
 * createIdentities yields one per product in it. It can also come from a deprecated PurchasedItem
 * whose raw JSON is parsed, or from the three strings directly.
 */
package com.prirovan.connector.sdk.model;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchaseIdentity
{
    public static List<PurchaseIdentity> createIdentities(Purchase purchase)
    {
        List<PurchaseIdentity> identities = new ArrayList<PurchaseIdentity>();
        // All identities from one purchase share its token and order ID and differ only in product
        // ID.
        for (String productId : purchase.getSkus()) {
            identities.add(new PurchaseIdentity(productId, purchase));
        }
        return identities;
    }

    public PurchaseIdentity(String productId, String purchaseToken, String orderId)
    {
        super();
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public PurchaseIdentity(PurchasedItem purchasedItem)
    {
        super();
        productId = purchasedItem.getProductId();
        // PurchasedItem gives an empty string for a missing key or unparseable data, so these
        // fields are then empty rather than null.
        purchaseToken = purchasedItem.getPurchaseToken().toString();
        orderId = purchasedItem.getOrderId().toString();
    }

    public PurchaseIdentity(String productId, Purchase purchase)
    {
        super();
        this.productId = productId;
        this.purchaseToken = purchase.getPurchaseToken();
        this.orderId = purchase.getOrderId();
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    private String productId;
    private String purchaseToken;
    private String orderId;

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof PurchaseIdentity)) return false;
        PurchaseIdentity otherIdentity = (PurchaseIdentity) other;
        // productId and purchaseToken are compared with equals on this side, so they are expected
        // to be non-null; orderId matches when both are null or when they are equal.
        return  this.productId.equals(otherIdentity.productId) &&
                this.purchaseToken.equals(otherIdentity.purchaseToken) &&
                (
                    (this.orderId == otherIdentity.orderId) ||
                    ((this.orderId != null) && this.orderId.equals(otherIdentity.orderId))
                );
    }

    @Override
    public int hashCode()
    {
        // Arrays.hashCode accepts null entries and uses the same three fields as equals, so equal
        // identities hash alike.
        return Arrays.hashCode(new String[] {productId, purchaseToken, orderId});
    }

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }
}
