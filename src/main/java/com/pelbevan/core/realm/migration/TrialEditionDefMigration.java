/*
 * Moves each RealmEditionDef's boolean from isTrialIssue into a new isTrialEditionDef field, then
 * drops the old field; EPaperMigration runs it for the step from version 2 to 3.
 */
package com.pelbevan.core.realm.migration;

import com.meldelio.Meldelio;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;

/**
 * Renames isTrialIssue to isTrialEditionDef in RealmEditionDef, keeping the stored values.
 */
public class TrialEditionDefMigration implements SingleMigration {
    @Override
    public void migrate(final DynamicRealm realm) {
        Meldelio.evaluateEvent(this, "migrate", new Object[]{realm});
        realm.getSchema()
                .get("RealmEditionDef")
                .addField("isTrialEditionDef", boolean.class);

        // The old field is removed only after every object has been copied, because removing it
        // first would lose the stored values.
        for (DynamicRealmObject realmEditionDef : realm.where("RealmEditionDef")
                .findAll()) {
            realmEditionDef.setBoolean("isTrialEditionDef", realmEditionDef.getBoolean("isTrialIssue"));
        }

        realm.getSchema()
                .get("RealmEditionDef")
                .removeField("isTrialIssue");
    }
}
