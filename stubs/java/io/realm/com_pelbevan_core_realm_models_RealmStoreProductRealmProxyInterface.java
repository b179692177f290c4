/*
 * Stand-in for the interface the Realm annotation processor generates for the model
 * com.pelbevan.core.realm.models.RealmStoreProduct. Neither the processor nor the Realm runtime it serves
 * (a native library built only for Android devices) can be had here, so the accessors the model
 * implements are declared by hand: one realmGet$/realmSet$ pair per stored field.
 */
package io.realm;

public interface com_pelbevan_core_realm_models_RealmStoreProductRealmProxyInterface {
    String realmGet$id();
    double realmGet$price();
    String realmGet$productId();
    String realmGet$storeName();
    void realmSet$id(String id);
    void realmSet$price(double price);
    void realmSet$productId(String productId);
    void realmSet$storeName(String storeName);
}
