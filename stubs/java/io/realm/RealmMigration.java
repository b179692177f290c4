/*
 * Stand-in for Realm Java's io.realm.RealmMigration. Realm runs only with its native library
 * built for Android devices, so this project uses an in-memory store instead (see MemoryStore).
 */
package io.realm;

/**
 * Brings a stored Realm from an older schema version to the one its configuration names. It is
 * called by Realm.getInstance, inside a write transaction, when the stored version is lower.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
