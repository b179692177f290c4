/*
 * Selects RealmEdition rows by their stored download status text: FULL only, or FULL and PARTIAL
 * when partials are included, optionally sorted by a given field.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

public class DownloadedEditionsSpecification implements RealmListSpecification<RealmEdition> {

    private String sortField;
    private Sort mode;
    private boolean includePartials;

    public DownloadedEditionsSpecification(String sortField, Sort mode, boolean includePartials) {
        this.sortField = sortField;
        this.mode = mode;
        this.includePartials = includePartials;
    }
    /**
     * Leaves sortField and mode null, so the results come back unsorted, in Realm's own order.
     */
    public DownloadedEditionsSpecification(boolean includePartials) {
        this.includePartials = includePartials;
    }

    @Override
    public RealmList<RealmEdition> toRealmResults(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResults", new Object[]{realm});
        RealmList<RealmEdition> result = new RealmList<>();

        // The status is matched as a string, so each enum's toString form must equal what
        // downloadStatusValue holds. With includePartials true, the in query matches either of the
        // two values.
        String[] statuses = includePartials ?
                new String[]{EditionDownloadedStatus.FULL.toString(), EditionDownloadedStatus.PARTIAL.toString()} :
                new String[]{EditionDownloadedStatus.FULL.toString()};
        RealmResults<RealmEdition> editions = realm
                .where(RealmEdition.class)
                .in("downloadStatusValue", statuses)
                .findAll();
        // Sorting happens only when a field was given; mode is passed to sort unchanged.
        result.addAll(sortField != null ? editions.sort(sortField, mode) : editions);
        return result;
    }
}
