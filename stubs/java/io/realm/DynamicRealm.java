/*
 * Stand-in for Realm Java's io.realm.DynamicRealm, the string-named view a migration works on.
 * Realm runs only with its native library built for Android devices, so this project uses an
 * in-memory store instead (see MemoryStore); this view reads the same stored objects by field
 * name.
 */
package io.realm;

/**
 * Access to a Realm by class and field names, handed to RealmMigration.migrate inside the write
 * transaction that getInstance opens for the migration.
 */
public class DynamicRealm {

    private final MemoryStore store;
    private final RealmSchema schema;

    DynamicRealm(MemoryStore store) {
        this.store = store;
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /**
     * A query over the stored objects of the named class.
     *
     * @throws IllegalArgumentException when the schema has no such class
     */
    public RealmQuery<DynamicRealmObject> where(String className) {
        final RealmObjectSchema objectSchema = store.schema(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return new RealmQuery<>(objectSchema.modelClass(), () -> store.rows(className),
                row -> new DynamicRealmObject(store, row, objectSchema));
    }
}
