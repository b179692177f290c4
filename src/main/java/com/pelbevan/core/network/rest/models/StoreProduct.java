/*
 * Mutable product record mapped to productId, storeName and price attributes. Each getter and
 * setter first calls Meldelio.evaluateEvent with its method name and arguments (null for getters,
 * the new value for setters), then reads or writes the field.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class StoreProduct {
    @Attribute(name = "productId")
    private String productId;

    @Attribute(name = "storeName")
    private String storeName;

    /**
     * A primitive double, so an unset price is 0.0 and is serialized as that value.
     */
    @Attribute(name = "price")
    private double price;

    public String getProductId() {
        Meldelio.evaluateEvent(this, "getProductId", null);

        return productId;
    }

    public String getStoreName() {
        Meldelio.evaluateEvent(this, "getStoreName", null);

        return storeName;
    }

    public double getPrice() {
        Meldelio.evaluateEvent(this, "getPrice", null);

        return price;
    }

    public void setProductId(String productId) {
        Meldelio.evaluateEvent(this, "setProductId", new Object[]{productId});

        // The assignment comes after the event call, so the hook sees the field still holding its
        // old value.
        this.productId = productId;
    }

    public void setStoreName(String storeName) {
        Meldelio.evaluateEvent(this, "setStoreName", new Object[]{storeName});

        this.storeName = storeName;
    }

    /**
     * The double is boxed into the array passed to Meldelio.
     */
    public void setPrice(double price) {
        Meldelio.evaluateEvent(this, "setPrice", new Object[]{price});

        this.price = price;
    }
}
