package com.pelbevan.core.realm.migration;

import com.meldelio.Meldelio;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmSchema;

/**
 * Introduces new RealmPageBoxMeta object with "type" and "value" fields.
 */
class BoxMetaMigration implements SingleMigration {

    /**
     * Creates the class only when absent, so a schema that already has it keeps its data.
     */
    BoxMetaMigration() {
    }

    @Override
    public void migrate(final DynamicRealm realm) {
        Meldelio.evaluateEvent(this, "migrate", new Object[]{realm});
        final RealmSchema schema = realm.getSchema();
        if (realm.getSchema().get("RealmPageBoxMeta") == null) {
            schema.create("RealmPageBoxMeta");
        }
        realm.getSchema()
                .get("RealmPageBoxMeta")
                .addField("type", String.class)
                .addField("value", String.class);

        // Existing objects get empty strings instead of null in both new fields.
        for (DynamicRealmObject realmPage : realm.where("RealmPageBoxMeta").findAll()) {
            realmPage.setString("type", "");
            realmPage.setString("value", "");
        }
    }
}
