package com.pelbevan.core.realm.migration;

import android.util.Log;
import android.util.LongSparseArray;

import com.meldelio.Meldelio;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration should always be applied from lower version to the higher version, since each
 * schema implies decoration of some previous one with something new.
 * <p>
 * For every step from version 'x' to version 'x + 1' the migration stored under key 'x' in the
 * 'migrations' map is applied; steps without a stored migration are skipped with a warning.
 */
public class EPaperMigration implements RealmMigration {
    private static final String TAG = "EPaperMigration";

    /**
     * Highest schema version this class can migrate to; requesting a higher target throws.
     */
    public static final long CURRENT_REALM_DATABASE_VERSION = 5;

    private final LongSparseArray<SingleMigration> migrations;

    public static RealmMigration create() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.migration.EPaperMigration", "create", null);
        // Keys are source versions, so key 3 upgrades version 3 to 4. Order matters: key 4 links
        // to the RealmPageBoxMeta class that key 3 creates.
        LongSparseArray<SingleMigration> migrations = new LongSparseArray<>();
        migrations.put(1, new PageBoxIdMigration());
        migrations.put(2, new TrialEditionDefMigration());
        migrations.put(3, new BoxMetaMigration());
        migrations.put(4, new PageBoxMetaMigration());
        return new EPaperMigration(migrations);
    }

    private EPaperMigration(final LongSparseArray<SingleMigration> migrations) {
        this.migrations = migrations;
    }

    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        Meldelio.evaluateEvent(this, "migrate", new Object[]{realm, oldVersion, newVersion});
        if (newVersion > CURRENT_REALM_DATABASE_VERSION) {
            throw new IllegalStateException(
                    String.format("The realm version for migration cannot be greater than [%s]",
                            String.valueOf(CURRENT_REALM_DATABASE_VERSION)));
        }
        // Example: going from 2 to 5 runs keys 2, 3 and 4. Version 0 has no entry, so that step is
        // only logged. Nothing runs when oldVersion is not below newVersion.
        while (oldVersion < newVersion) {
            final SingleMigration migration = migrations.get(oldVersion);
            if (migration != null) {
                Log.d(TAG, String.format("migrate: from version [%s]", String.valueOf(oldVersion)));
                migration.migrate(realm);
            } else {
                Log.w(TAG, String.format("There is no migration from version [%s]",
                        String.valueOf(oldVersion)));
            }
            oldVersion++;
        }
    }
}
