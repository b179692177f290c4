/*
 * Deprecated holder for a product ID, the raw purchase JSON string and its signature. The purchase
 * token and order ID are not stored but are read out of the JSON each time they are asked for.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PurchasedItem
{
    public PurchasedItem(String productId, String purchaseData, String signature)
    {
        super();
        this.productId = productId;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getProductId()
    {
        return productId;
    }
    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * Alias of getPurchaseData and setPurchaseData; both pairs share the purchaseData field.
     */
    @Deprecated
    public String getPuchaseData() { return purchaseData; }
    @Deprecated
    public void setPuchaseData(String purchaseData) { this.purchaseData = purchaseData; }

    public String getPurchaseData()
    {
        return purchaseData;
    }
    public void setPurchaseData(String purchaseData)
    {
        this.purchaseData = purchaseData;
    }

    public String getSignature()
    {
        return signature;
    }
    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public CharSequence getPurchaseToken()
    {
        // Read fresh from the JSON on each call, so a later setPurchaseData changes the token
        // returned.
        return getProperty(PURCHASE_TOKEN);
    }

    public CharSequence getOrderId()
    {
        return getProperty(ORDER_ID);
    }

    private static final String PURCHASE_TOKEN = "purchaseToken";
    private static final String ORDER_ID = "orderId";
    /**
     * Parses purchaseData on every call; a missing key or invalid JSON yields an empty string
     * instead of null.
     */
    private CharSequence getProperty(String propName)
    {
        CharSequence value;
        try {
            JSONObject json = new JSONObject(purchaseData);
            value = json.has(propName) ? json.getString(propName) : "";
        } catch (JSONException e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof PurchasedItem)) return false;
        PurchasedItem otherPurchasedItem = (PurchasedItem) other;
        // All three fields must match, each compared with equals, so this object's fields are
        // expected to be non-null.
        return  productId.equals(otherPurchasedItem.getProductId()) &&
                purchaseData.equals(otherPurchasedItem.getPurchaseData()) &&
                signature.equals(otherPurchasedItem.getSignature());
    }

    private String productId;
    private String purchaseData;
    private String signature;
}
