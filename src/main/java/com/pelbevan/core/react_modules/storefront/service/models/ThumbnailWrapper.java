/*
 * Bundles a Realm thumbnail with two long ids, editionId and editionDefId, all set only in the
 * constructor. Each getter passes its name to Meldelio.evaluateEvent before returning its field.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmThumbnail;

public class ThumbnailWrapper {
    private RealmThumbnail realmThumbnail;
    /**
     * Primitive longs, so these ids can never be null and always hold some number.
     */
    private long editionId;
    private long editionDefId;

    public ThumbnailWrapper(RealmThumbnail realmThumbnail, long editionId, long editionDefId) {
        this.realmThumbnail = realmThumbnail;
        this.editionId = editionId;
        this.editionDefId = editionDefId;
    }

    public RealmThumbnail getRealmThumbnail() {
        Meldelio.evaluateEvent(this, "getRealmThumbnail", null);
        return realmThumbnail;
    }

    public long getEditionId() {
        Meldelio.evaluateEvent(this, "getEditionId", null);
        return editionId;
    }

    public long getEditionDefId() {
        Meldelio.evaluateEvent(this, "getEditionDefId", null);
        return editionDefId;
    }
}
