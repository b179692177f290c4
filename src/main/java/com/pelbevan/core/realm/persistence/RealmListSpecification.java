package com.pelbevan.core.realm.persistence;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * RealmListSpecification
 * The realm specification for the realm lists types
 */
public interface RealmListSpecification<T extends RealmObject> extends ListSpecification<T> {
    /**
     * Resolves this specification to a list within the given Realm instance.
     */
    RealmList<T> toRealmResults(Realm realm);
}
