/*
 * Pairs a Realm edition definition with an optional Realm thumbnail. Because the constructor is
 * private, instances come only from the nested Builder. The Builder stores the results of
 * shallowCopy called on new Realm objects rather than the objects passed in. If setRealmThumbnail
 * is never called, the thumbnail stays null.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmThumbnail;

public class StorefrontRealmEditionDef {
    private final RealmEditionDef realmEditionDef;
    private final RealmThumbnail realmThumbnail;

    private StorefrontRealmEditionDef(RealmEditionDef realmEditionDef, RealmThumbnail realmThumbnail) {
        this.realmEditionDef = realmEditionDef;
        this.realmThumbnail = realmThumbnail;
    }

    public RealmEditionDef getRealmEditionDef() {
        Meldelio.evaluateEvent(this, "getRealmEditionDef", null);
        return realmEditionDef;
    }

    public RealmThumbnail getRealmThumbnail() {
        Meldelio.evaluateEvent(this, "getRealmThumbnail", null);
        return realmThumbnail;
    }

    public static class Builder {
        private final RealmEditionDef realmEditionDef;
        private RealmThumbnail realmThumbnail;

        public Builder(RealmEditionDef realmEditionDef) {
            this.realmEditionDef = new RealmEditionDef().shallowCopy(realmEditionDef);
        }

        public Builder setRealmThumbnail(RealmThumbnail realmThumbnail) {
            Meldelio.evaluateEvent(this, "setRealmThumbnail", new Object[]{realmThumbnail});
            this.realmThumbnail = new RealmThumbnail().shallowCopy(realmThumbnail);
            return this;
        }

        /**
         * Can be called more than once; each call makes a new instance sharing the same stored
         * objects.
         */
        public StorefrontRealmEditionDef build() {
            Meldelio.evaluateEvent(this, "build", null);
            return new StorefrontRealmEditionDef(realmEditionDef, realmThumbnail);
        }
    }
}
