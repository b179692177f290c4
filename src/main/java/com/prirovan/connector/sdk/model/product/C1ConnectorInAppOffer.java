/*
 * Models an in-app offer whose offer_id maps to identifier in Moshi JSON. setSkuDetailsInformation
 * copies the title, description, price, currency and formatted price from a store SkuDetails into
 * cached fields. The SkuDetails itself is transient, so Moshi neither writes nor reads it, while
 * the cached copies are kept. Two offers are equal when their identifiers match.
 */
package com.prirovan.connector.sdk.model.product;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.squareup.moshi.Json;

public class C1ConnectorInAppOffer {

    private static final transient double PRICE_MICROS_FACTOR = 1e6;

    @Json(name = "offer_id")
    private String identifier;

    /**
     * Transient, so after deserialization this is null until setSkuDetailsInformation or
     * setStoreProduct is called.
     */
    private transient SkuDetails storeProduct;

    private String cachedTitle;
    private String cachedDescription;
    private Double cachedPrice;
    private String cachedCurrency;
    private String cachedPriceString;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public SkuDetails getStoreProduct() {
        return storeProduct;
    }

    public void setStoreProduct(SkuDetails storeProduct) {
        this.storeProduct = storeProduct;
    }

    public String getCachedTitle() {
        return cachedTitle;
    }

    public void setCachedTitle(String cachedTitle) {
        this.cachedTitle = cachedTitle;
    }

    public String getCachedDescription() {
        return cachedDescription;
    }

    public void setCachedDescription(String cachedDescription) {
        this.cachedDescription = cachedDescription;
    }

    public Double getCachedPrice() {
        return cachedPrice;
    }

    public void setCachedPrice(Double cachedPrice) {
        this.cachedPrice = cachedPrice;
    }

    public String getCachedCurrency() {
        return cachedCurrency;
    }

    public void setCachedCurrency(String cachedCurrency) {
        this.cachedCurrency = cachedCurrency;
    }

    public String getCachedPriceString() {
        return cachedPriceString;
    }

    public void setCachedPriceString(String cachedPriceString) {
        this.cachedPriceString = cachedPriceString;
    }

    /**
     * Overwrites identifier with the store SKU, so the offer takes the store's id from here on.
     */
    public void setSkuDetailsInformation(SkuDetails details) {
        setIdentifier(details.getSku());

        setStoreProduct(details);

        setCachedTitle(details.getTitle());
        setCachedDescription(details.getDescription());
        // Micros are divided by one million, e.g. 4990000 micros gives a price of 4.99.
        setCachedPrice((double) details.getPriceAmountMicros() / PRICE_MICROS_FACTOR);
        setCachedCurrency(details.getPriceCurrencyCode());
        setCachedPriceString(details.getPrice());
    }

    /**
     * Equality depends only on identifier; the cached price and text fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof C1ConnectorInAppOffer)) {
            return false;
        } else {
            C1ConnectorInAppOffer offer = (C1ConnectorInAppOffer) obj;
            return identifier.equals(offer.getIdentifier());
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
