package com.pelbevan.core.realm.persistence;

/**
 * RealmDeletable
 * The objects that are inheriting from this interface will have the ability to perform cascade deletion
 */
public interface RealmDeletable {
    /**
     * Deletes this object together with the objects it owns. The object must not be used
     * afterwards.
     */
    void deleteFromRealmCascade();
}
