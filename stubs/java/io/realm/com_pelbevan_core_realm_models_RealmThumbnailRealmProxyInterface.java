/*
 * Stand-in for the interface the Realm annotation processor generates for the model
 * com.pelbevan.core.realm.models.RealmThumbnail. Neither the processor nor the Realm runtime it serves
 * (a native library built only for Android devices) can be had here, so the accessors the model
 * implements are declared by hand: one realmGet$/realmSet$ pair per stored field.
 */
package io.realm;

public interface com_pelbevan_core_realm_models_RealmThumbnailRealmProxyInterface {
    String realmGet$downloadedLocationPath();
    int realmGet$height();
    String realmGet$type();
    String realmGet$url();
    int realmGet$width();
    void realmSet$downloadedLocationPath(String downloadedLocationPath);
    void realmSet$height(int height);
    void realmSet$type(String type);
    void realmSet$url(String url);
    void realmSet$width(int width);
}
