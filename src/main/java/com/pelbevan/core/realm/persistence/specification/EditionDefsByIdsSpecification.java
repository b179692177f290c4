/*
 * Collects every RealmEditionDef whose id appears in the given array, in one in query.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmList;

public class EditionDefsByIdsSpecification implements RealmListSpecification<RealmEditionDef> {

    private Long[] ids;

    public EditionDefsByIdsSpecification(Long[] ids) {
        this.ids = ids;
    }

    @Override
    public RealmList<RealmEditionDef> toRealmResults(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResults", new Object[]{realm});
        RealmList<RealmEditionDef> listResults = new RealmList<>();

        // An empty array skips the query and yields an empty list; a null array throws
        // NullPointerException on length.
        if (ids.length > 0) {
            listResults.addAll(realm.where(RealmEditionDef.class).in("id", ids).findAll());
        }

        return listResults;
    }
}
