/*
 * Stand-in for Realm Java's io.realm.Sort. Realm runs only with its native library built for
 * Android devices, so this project uses an in-memory store instead (see MemoryStore).
 */
package io.realm;

/**
 * Direction of a sort on one field.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
