/*
 * Stand-in for the interface the Realm annotation processor generates for the model
 * com.pelbevan.core.realm.models.ExtraEditionFileData. Neither the processor nor the Realm runtime it serves
 * (a native library built only for Android devices) can be had here, so the accessors the model
 * implements are declared by hand: one realmGet$/realmSet$ pair per stored field.
 */
package io.realm;

public interface com_pelbevan_core_realm_models_ExtraEditionFileDataRealmProxyInterface {
    String realmGet$articlesMetadataLocationPath();
    String realmGet$editionsMetadataLocationPath();
    String realmGet$pagesMetadataLocationPath();
    String realmGet$publicationsMetadataLocationPath();
    String realmGet$streamViewLocationPath();
    void realmSet$articlesMetadataLocationPath(String articlesMetadataLocationPath);
    void realmSet$editionsMetadataLocationPath(String editionsMetadataLocationPath);
    void realmSet$pagesMetadataLocationPath(String pagesMetadataLocationPath);
    void realmSet$publicationsMetadataLocationPath(String publicationsMetadataLocationPath);
    void realmSet$streamViewLocationPath(String streamViewLocationPath);
}
