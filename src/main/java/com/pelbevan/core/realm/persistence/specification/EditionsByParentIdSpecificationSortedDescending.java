/*
 * Returns the newest editions of one edition definition: rows whose editionDefId equals the given
 * parent id, sorted by publicationDate with the latest first, capped at RESULT_LIMIT.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

public class EditionsByParentIdSpecificationSortedDescending implements RealmListSpecification<RealmEdition> {

    private long parentId;
    /**
     * Upper bound on how many editions one call returns.
     */
    private static final int RESULT_LIMIT = 30;

    public EditionsByParentIdSpecificationSortedDescending(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public RealmList<RealmEdition> toRealmResults(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResults", new Object[]{realm});
        RealmResults<RealmEdition> editionResults = realm
                .where(RealmEdition.class)
                .equalTo("editionDefId", parentId)
                .sort("publicationDate", Sort.DESCENDING)
                .findAll();

        RealmList<RealmEdition> listResults = new RealmList<>();
        int size = editionResults.size();
        // With 45 matches, subList(0, 30) keeps the 30 most recent; with 12 it keeps all 12, and
        // with none it adds nothing.
        listResults.addAll(editionResults.subList(0, size > RESULT_LIMIT ? RESULT_LIMIT : size));

        return listResults;
    }
}
