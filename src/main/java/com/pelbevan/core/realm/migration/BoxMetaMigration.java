package com.pelbevan.core.realm.migration;

import com.meldelio.Meldelio;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;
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
        final RealmObjectSchema boxMeta = realm.getSchema().get("RealmPageBoxMeta");
        final boolean addsType = !boxMeta.hasField("type");
        final boolean addsValue = !boxMeta.hasField("value");
        if (addsType) {
            boxMeta.addField("type", String.class);
        }
        if (addsValue) {
            boxMeta.addField("value", String.class);
        }

        // Existing objects get empty strings instead of null in the fields added here; fields
        // already present keep their values.
        for (DynamicRealmObject realmPage : realm.where("RealmPageBoxMeta").findAll()) {
            if (addsType) {
                realmPage.setString("type", "");
            }
            if (addsValue) {
                realmPage.setString("value", "");
            }
        }
    }
}
