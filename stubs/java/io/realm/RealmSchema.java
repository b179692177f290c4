/*
 * Stand-in for Realm Java's io.realm.RealmSchema. Realm runs only with its native library built
 * for Android devices, so this project uses an in-memory store instead (see MemoryStore). Its
 * classes are the model classes the store knows plus those a migration creates.
 */
package io.realm;

/**
 * The classes of a Realm, by simple class name, as a migration sees them.
 */
public class RealmSchema {

    private final MemoryStore store;

    RealmSchema(MemoryStore store) {
        this.store = store;
    }

    /**
     * The schema of the class, or null when the Realm has no class of that name.
     */
    public RealmObjectSchema get(String className) {
        return store.schema(className);
    }

    /**
     * Adds an empty class of that name.
     *
     * @throws IllegalArgumentException when the class already exists
     */
    public RealmObjectSchema create(String className) {
        store.checkWrite();
        return store.createSchema(className);
    }
}
