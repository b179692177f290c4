/*
 * Returns every stored RealmEditionDef, ordered by its sort field in Realm's default ascending
 * order, as an unmanaged RealmList that holds the managed objects.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class EditionDefsSpecification implements RealmListSpecification<RealmEditionDef> {

    public EditionDefsSpecification() {
    }

    @Override
    public RealmList<RealmEditionDef> toRealmResults(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResults", new Object[]{realm});
        RealmResults<RealmEditionDef> defs = realm
                .where(RealmEditionDef.class)
                .sort("sort")
                .findAll();

        // Copying into a RealmList gives RealmRepository the list type it expects; the elements
        // are still live objects of the Realm passed in.
        RealmList<RealmEditionDef> listResults = new RealmList<>();
        listResults.addAll(defs);

        return listResults;
    }
}
