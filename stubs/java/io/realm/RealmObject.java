/*
 * Stand-in for Realm Java's io.realm.RealmObject. Realm runs only with its native library built
 * for Android devices, so this project uses an in-memory store instead (see MemoryStore): a
 * managed object is the model instance the store holds, and its fields are the stored values.
 */
package io.realm;

/**
 * Base class of the stored models. An instance is unmanaged until a Realm write copies it into a
 * store; the object the write returns (or a query finds) is managed.
 */
public abstract class RealmObject implements RealmModel {

    /** The store holding this object; null while the object is unmanaged. */
    transient MemoryStore managedBy;

    /** False once the object is deleted from its store. */
    transient boolean valid;

    /** Position of the object in its class's table, given when it is stored. */
    transient long rowId;

    /**
     * True for an object held by a Realm, also after it is deleted.
     */
    public final boolean isManaged() {
        return managedBy != null;
    }

    /**
     * Deletes this object from its Realm inside the current write transaction. Lists and links of
     * other stored objects stop pointing at it when the transaction commits.
     */
    public final void deleteFromRealm() {
        if (managedBy == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        managedBy.delete(this);
    }
}
