/*
 * Adds a long articleId field to RealmPageBox and copies each existing box's id into it;
 * EPaperMigration runs it for the step from version 1 to 2.
 */
package com.pelbevan.core.realm.migration;

import com.meldelio.Meldelio;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;

/**
 * Introduces new field in RealmPageBox -- articleId, filled with the box id.
 */
class PageBoxIdMigration implements SingleMigration {

    PageBoxIdMigration() {
    }

    @Override
    public void migrate(final DynamicRealm realm) {
        Meldelio.evaluateEvent(this, "migrate", new Object[]{realm});
        realm.getSchema()
                .get("RealmPageBox")
                .addField("articleId", long.class);

        // Without this loop, boxes already stored would keep the new field's default value instead
        // of their own id.
        for (DynamicRealmObject realmPageBoxObj : realm.where("RealmPageBox").findAll()) {
            realmPageBoxObj.setLong("articleId", realmPageBoxObj.getLong("id"));
        }
    }
}
