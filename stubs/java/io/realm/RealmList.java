/*
 * Stand-in for Realm Java's io.realm.RealmList. Realm runs only with its native library built for
 * Android devices, so this project uses an in-memory store instead (see MemoryStore). The list is
 * a plain java.util list; a managed object's list is the one the store keeps for it.
 */
package io.realm;

import java.util.ArrayList;

/**
 * Ordered list of values or stored objects, as held by a model's list field.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }

    /**
     * The first element.
     *
     * @throws IndexOutOfBoundsException when the list is empty
     */
    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }
}
