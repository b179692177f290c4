/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the type of the subclasses the
 * Realm bytecode transformer generates for managed objects. Realm runs only with its native
 * library built for Android devices; the in-memory store of this stand-in keeps the model
 * instances themselves, so no object is ever a proxy and the models' instanceof checks are false.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    /**
     * Ties a proxy to the Realm it was created for, before its constructor sets any field.
     */
    void realm$injectObjectContext();
}
