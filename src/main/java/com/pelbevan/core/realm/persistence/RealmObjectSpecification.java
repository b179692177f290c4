package com.pelbevan.core.realm.persistence;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * RealmObjectSpecification
 * The realm objects types specification will derive from this interface
 */
public interface RealmObjectSpecification<T extends RealmObject> extends ObjectSpecification<T> {
    /**
     * Resolves this specification to one object within the given Realm instance.
     */
    T toRealmResult(Realm realm);
}
