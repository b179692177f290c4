/*
 * Stand-in for the interface the Realm annotation processor generates for the model
 * com.pelbevan.core.realm.models.RealmPageMeta. Neither the processor nor the Realm runtime it serves
 * (a native library built only for Android devices) can be had here, so the accessors the model
 * implements are declared by hand: one realmGet$/realmSet$ pair per stored field.
 */
package io.realm;

import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;

public interface com_pelbevan_core_realm_models_RealmPageMetaRealmProxyInterface {
    RealmList<RealmPageBox> realmGet$boxes();
    String realmGet$department();
    long realmGet$editionId();
    String realmGet$id();
    double realmGet$originalPageHeight();
    double realmGet$originalPageWidth();
    long realmGet$pageDocId();
    RealmList<RealmPageDocURL> realmGet$pageDocURLs();
    int realmGet$pageNumber();
    String realmGet$type();
    void realmSet$boxes(RealmList<RealmPageBox> boxes);
    void realmSet$department(String department);
    void realmSet$editionId(long editionId);
    void realmSet$id(String id);
    void realmSet$originalPageHeight(double originalPageHeight);
    void realmSet$originalPageWidth(double originalPageWidth);
    void realmSet$pageDocId(long pageDocId);
    void realmSet$pageDocURLs(RealmList<RealmPageDocURL> pageDocURLs);
    void realmSet$pageNumber(int pageNumber);
    void realmSet$type(String type);
}
