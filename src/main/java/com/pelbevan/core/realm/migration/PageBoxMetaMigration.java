/*
 * Adds a pageBoxMeta list field to RealmPageBox; as the step from version 4, it runs after
 * BoxMetaMigration has created RealmPageBoxMeta.
 */
package com.pelbevan.core.realm.migration;

import com.meldelio.Meldelio;

import io.realm.DynamicRealm;

import java.util.Objects;

/**
 * Adds the pageBoxMeta list of RealmPageBoxMeta to RealmPageBox object.
 */
class PageBoxMetaMigration implements SingleMigration {

    PageBoxMetaMigration() {
    }

    @Override
    public void migrate(final DynamicRealm realm) {
        Meldelio.evaluateEvent(this, "migrate", new Object[]{realm});
        // If RealmPageBox is missing, this throws NullPointerException.
        Objects.requireNonNull(realm.getSchema().get("RealmPageBox"))
                .addRealmListField("pageBoxMeta", realm.getSchema().get("RealmPageBoxMeta"));
    }
}
