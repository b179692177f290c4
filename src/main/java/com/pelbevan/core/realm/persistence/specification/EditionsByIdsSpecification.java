/*
 * Collects every RealmEdition whose editionId appears in the given array, returning them in a
 * RealmList.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmList;

public class EditionsByIdsSpecification implements RealmListSpecification<RealmEdition> {

    private Long[] ids;

    public EditionsByIdsSpecification(Long[] ids) {
        this.ids = ids;
    }

    @Override
    public RealmList<RealmEdition> toRealmResults(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResults", new Object[]{realm});
        RealmList<RealmEdition> results = new RealmList<>();
        // An empty array skips the query and returns the empty list; a null array throws
        // NullPointerException when length is read.
        if (ids.length > 0) {
            results.addAll(realm.where(RealmEdition.class).in("editionId", ids).findAll());
        }

        return results;
    }
}
