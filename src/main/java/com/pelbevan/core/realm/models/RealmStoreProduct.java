/*
 * Stores a store product in Realm: a primary-key id, a required product id and store name, and a
 * price. Each public getter and setter passes its name and arguments to Meldelio.evaluateEvent,
 * then goes through a realmGet$/realmSet$ accessor. For an unmanaged instance those accessors hold
 * the plain fields; for a managed one Realm's proxy overrides them. Deleting it cascades to
 * nothing, because it holds no child objects.
 */
package com.pelbevan.core.realm.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_pelbevan_core_realm_models_RealmStoreProductRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Represents a store product in the Realm local data store.
 */
public class RealmStoreProduct extends RealmObject implements RealmDeletable,
        com_pelbevan_core_realm_models_RealmStoreProductRealmProxyInterface {

    /**
     * id, not productId, is the primary key, so several rows may share the same productId as long
     * as their ids differ.
     */
    @PrimaryKey
    private String id;

    @Required
    private String productId;

    @Required
    private String storeName;
    /**
     * price is a double with no range check: any value set is stored as given, and a price never
     * set reads as 0.0.
     */
    private double price;

    /**
     * The instanceof check lets a Realm proxy subclass bind its object context during
     * construction; a plain unmanaged instance skips it.
     */
    public RealmStoreProduct() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        Meldelio.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(String id) {
        Meldelio.evaluateEvent(this, "setId", new Object[]{id});
        realmSet$id(id);
    }

    public String getProductId() {
        Meldelio.evaluateEvent(this, "getProductId", null);
        return realmGet$productId();
    }

    public void setProductId(String productId) {
        Meldelio.evaluateEvent(this, "setProductId", new Object[]{productId});
        realmSet$productId(productId);
    }

    public String getStoreName() {
        Meldelio.evaluateEvent(this, "getStoreName", null);
        return realmGet$storeName();
    }

    public void setStoreName(String storeName) {
        Meldelio.evaluateEvent(this, "setStoreName", new Object[]{storeName});
        realmSet$storeName(storeName);
    }

    public double getPrice() {
        Meldelio.evaluateEvent(this, "getPrice", null);
        return realmGet$price();
    }

    public void setPrice(double price) {
        Meldelio.evaluateEvent(this, "setPrice", new Object[]{price});
        realmSet$price(price);
    }

    /**
     * With no child objects, a cascading delete only removes this row, and only when the product
     * is managed; an unmanaged product is left untouched.
     */
    @Override
    public void deleteFromRealmCascade() {
        Meldelio.evaluateEvent(this, "deleteFromRealmCascade", null);
        if (this.isManaged()) {
            this.deleteFromRealm();
        }
    }

    @Override
    public String realmGet$id() {
        Meldelio.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    @Override
    public double realmGet$price() {
        Meldelio.evaluateEvent(this, "realmGet$price", null);
        return price;
    }

    @Override
    public String realmGet$productId() {
        Meldelio.evaluateEvent(this, "realmGet$productId", null);
        return productId;
    }

    @Override
    public String realmGet$storeName() {
        Meldelio.evaluateEvent(this, "realmGet$storeName", null);
        return storeName;
    }

    @Override
    public void realmSet$id(String id) {
        Meldelio.evaluateEvent(this, "realmSet$id", new Object[]{id});
        this.id = id;
    }

    @Override
    public void realmSet$price(double price) {
        Meldelio.evaluateEvent(this, "realmSet$price", new Object[]{price});
        this.price = price;
    }

    @Override
    public void realmSet$productId(String productId) {
        Meldelio.evaluateEvent(this, "realmSet$productId", new Object[]{productId});
        this.productId = productId;
    }

    @Override
    public void realmSet$storeName(String storeName) {
        Meldelio.evaluateEvent(this, "realmSet$storeName", new Object[]{storeName});
        this.storeName = storeName;
    }
}
