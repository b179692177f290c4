/*
 * Finds the single RealmEdition whose editionId equals the given id, or returns null when none
 * matches. The result is a managed object of the Realm passed in.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.RealmObjectSpecification;

import io.realm.Realm;

public class EditionByIdSpecification implements RealmObjectSpecification<RealmEdition> {

    private long editionId;

    public EditionByIdSpecification(long id) {
        this.editionId = id;
    }

    @Override
    public RealmEdition toRealmResult(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResult", new Object[]{realm});
        return  realm.where(RealmEdition.class)
                .equalTo("editionId", editionId)
                .findFirst();
    }
}
