/*
 * Finds every RealmPageMeta whose editionId equals the id given at construction and returns them
 * in a RealmList.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class AllPageMetasByEditionIdSpecification implements RealmListSpecification<RealmPageMeta> {

    private long editionId;

    public AllPageMetasByEditionIdSpecification(long editionId) {
        this.editionId = editionId;
    }

    @Override
    public RealmList<RealmPageMeta> toRealmResults(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResults", new Object[]{realm});
        RealmResults<RealmPageMeta> pageMetaResults = realm
                .where(RealmPageMeta.class)
                .equalTo("editionId", editionId)
                .findAll();

        // The RealmList built here is unmanaged but holds the managed results, so its elements
        // stay tied to the Realm passed in; this is why RealmRepository.query copies them before
        // the Realm closes.
        RealmList<RealmPageMeta> listResults = new RealmList<>();
        listResults.addAll(pageMetaResults);

        return listResults;
    }
}
