/*
 * Stores one user setting in Realm, the number of editions to keep, with no primary key. The
 * public getter and setter pass their name and arguments to Meldelio.evaluateEvent, then use the
 * realmGet$/realmSet$ accessors that a managed Realm proxy overrides.
 */
package com.pelbevan.core.realm.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.com_pelbevan_core_realm_models_UserPreferencesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Class to keep track of various user preferences.
 */
public class UserPreferences extends RealmObject implements RealmDeletable,
        com_pelbevan_core_realm_models_UserPreferencesRealmProxyInterface {

    /**
     * An int with no range check; the no-argument constructor leaves it at 0.
     */
    private int numberOfEditionsToKeep;

    public UserPreferences() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The count is set through realmSet$ only after the proxy context has been injected, so it
     * follows the same accessor path a proxy uses.
     */
    public UserPreferences(int numberOfEditionsToKeep) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$numberOfEditionsToKeep(numberOfEditionsToKeep);
    }

    public int getNumberOfEditionsToKeep() {
        Meldelio.evaluateEvent(this, "getNumberOfEditionsToKeep", null);
        return realmGet$numberOfEditionsToKeep();
    }

    public void setNumberOfEditionsToKeep(int numberOfEditionsToKeep) {
        Meldelio.evaluateEvent(this, "setNumberOfEditionsToKeep", new Object[]{numberOfEditionsToKeep});
        realmSet$numberOfEditionsToKeep(numberOfEditionsToKeep);
    }

    /**
     * deleteFromRealm is called with no isManaged check, so this object must be managed; Realm
     * rejects the call on an unmanaged instance. There are no child objects to delete first.
     */
    @Override
    public void deleteFromRealmCascade() {
        Meldelio.evaluateEvent(this, "deleteFromRealmCascade", null);
        deleteFromRealm();
    }

    @Override
    public int realmGet$numberOfEditionsToKeep() {
        Meldelio.evaluateEvent(this, "realmGet$numberOfEditionsToKeep", null);
        return numberOfEditionsToKeep;
    }

    @Override
    public void realmSet$numberOfEditionsToKeep(int numberOfEditionsToKeep) {
        Meldelio.evaluateEvent(this, "realmSet$numberOfEditionsToKeep",
                new Object[]{numberOfEditionsToKeep});
        this.numberOfEditionsToKeep = numberOfEditionsToKeep;
    }
}
