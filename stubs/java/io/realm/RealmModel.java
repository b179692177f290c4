/*
 * Stand-in for Realm Java's io.realm.RealmModel. Realm runs only with its native library built
 * for Android devices, so this project uses an in-memory store instead (see MemoryStore).
 */
package io.realm;

/**
 * Marker of the classes a Realm can store.
 */
public interface RealmModel {
}
