/*
 * Finds the RealmEditionDef whose id field equals the value given at construction, returning null
 * when there is no match. The object stays managed by the Realm passed in, so callers outside a
 * transaction need a copy.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.persistence.RealmObjectSpecification;

import io.realm.Realm;

public class EditionDefByIdSpecification implements RealmObjectSpecification<RealmEditionDef> {

    private long editionDefId;

    public EditionDefByIdSpecification(long editionDefId) {
        this.editionDefId = editionDefId;
    }

    @Override
    public RealmEditionDef toRealmResult(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResult", new Object[]{realm});
        return  realm.where(RealmEditionDef.class)
                .equalTo("id", editionDefId)
                .findFirst();
    }
}
