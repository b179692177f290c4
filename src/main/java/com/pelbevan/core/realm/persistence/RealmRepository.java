/*
 * Stores, reads and deletes Realm objects in the local database file "epaper.realm" behind the
 * generic Repository contract. The constructor builds one RealmConfiguration that every method
 * reuses. Each interface method opens a Realm instance for that configuration in
 * try-with-resources, does its work and closes it, so objects read out are turned into detached
 * copies with copyFromRealm before they are returned. The overloads that take a Realm work on the
 * caller's instance and return live managed objects; the insert, query and queryFirst overloads
 * act only when that Realm is already in a transaction. Queries are delegated to specification
 * objects that build the Realm query themselves.
 */
package com.pelbevan.core.realm.persistence;

import android.content.Context;
import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.realm.migration.EPaperMigration;
import com.pelbevan.core.realm.models.UserPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

import javax.inject.Inject;

public class RealmRepository implements Repository<RealmObject> {

    private static final String TAG = "RealmRepository";

    /**
     * Built once in the constructor and shared by every method; it fixes the file name, schema
     * version, seed data and migration.
     */
    private RealmConfiguration config;

    @Inject
    public RealmRepository(Context context, final ApplicationConfig applicationConfig) {
        // Realm.init must run before the configuration builder and Realm.getInstance are used.
        Realm.init(context);
        config = new RealmConfiguration.Builder()
                .name("epaper.realm")
                .schemaVersion(EPaperMigration.CURRENT_REALM_DATABASE_VERSION)
                .initialData(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                        int minimalNumberOfEditionsToKeep = applicationConfig.getMinimalNumberOfEditionsToKeep();
                        realm.insert(new UserPreferences(minimalNumberOfEditionsToKeep));
                    }
                })
                .migration(EPaperMigration.create())
                .build();
    }

    /**
     * Inserts the object, or replaces the stored row with the same primary key, so the object's
     * class must have a primary key. It returns an unmanaged copy, which stays usable after the
     * Realm closes at the end of the try block.
     */
    @Override
    public <U extends RealmObject> U createOrUpdate(final U object) {
        Meldelio.evaluateEvent(this, "createOrUpdate", new Object[]{object});
        try (Realm r = Realm.getInstance(config)) {
            r.beginTransaction();

            RealmObject realmObject = r.copyToRealmOrUpdate(object);
            r.commitTransaction();

            return (U) r.copyFromRealm(realmObject);
        }
    }
    /**
     * Uses the caller's Realm and returns the managed object; copyToRealmOrUpdate writes, so the
     * caller must already have a transaction open.
     */
    public <U extends RealmObject> U createOrUpdate(Realm r, final U object) {
        Meldelio.evaluateEvent(this, "createOrUpdate", new Object[]{r, object});
        return r.copyToRealmOrUpdate(object);
    }

    /**
     * Writes the item in its own transaction with insertOrUpdate, which returns nothing, so unlike
     * createOrUpdate no copy is handed back.
     */
    @Override
    public <U extends RealmObject> void insert(final U item) {
        Meldelio.evaluateEvent(this, "insert", new Object[]{item});
        try (final Realm r = Realm.getInstance(config)) {
            r.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    realm.insertOrUpdate(item);
                }
            });
        }
    }
    /**
     * Writes into the caller's open transaction; outside one it only logs an error and writes
     * nothing.
     */
    public <U extends RealmObject> void insert(Realm r, final U object) {
        Meldelio.evaluateEvent(this, "insert", new Object[]{r, object});
        if (r.isInTransaction()) {
            r.insertOrUpdate(object);
        } else {
            Log.e(TAG, "insert: should only be called from insude an ongoing transaction");
        }
    }

    /**
     * Writes the whole list in one transaction, so if the transaction fails Realm cancels it and
     * none of the items are stored.
     */
    @Override
    public <U extends RealmObject> void insert(final List<U> items) {
        Meldelio.evaluateEvent(this, "insert", new Object[]{items});
        try (final Realm r = Realm.getInstance(config)) {
            r.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    realm.insertOrUpdate(items);
                }
            });
        }
    }

    /**
     * Deletes the item only if it implements RealmDeletable; any other item is left as it is.
     */
    @Override
    public <U extends RealmObject> void remove(final U item) {
        Meldelio.evaluateEvent(this, "remove", new Object[]{item});
        try (Realm r = Realm.getInstance(config)) {
            // A managed object inside the caller's ongoing transaction is deleted there directly.
            if (item.isManaged() && r.isInTransaction()) {
                if (item instanceof RealmDeletable) {
                    ((RealmDeletable)item).deleteFromRealmCascade();
                }
                return;
            }
            r.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    // Only objects that know how to cascade their deletion are removed
                    if (item instanceof RealmDeletable) {
                        // An unmanaged item is first copied in, replacing the stored row with the
                        // same key, so there is a managed object to cascade the delete from.
                        U target = item.isManaged() ? item : realm.copyToRealmOrUpdate(item);
                        ((RealmDeletable)target).deleteFromRealmCascade();
                    }
                }
            });
        }
    }

    /**
     * The specification must be a RealmListSpecification or the cast throws ClassCastException;
     * every object it matches is deleted in one transaction.
     */
    @Override
    public <U extends RealmObject> void remove(final ListSpecification<U> specification) {
        Meldelio.evaluateEvent(this, "remove", new Object[]{specification});
        try (Realm r = Realm.getInstance(config)) {
            final RealmListSpecification<U> realmSpecification = (RealmListSpecification<U>) specification;
            r.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    RealmList<U> secondOrMoreBatchSequences = realmSpecification.toRealmResults(realm);
                    // A null or empty result deletes nothing.
                    if (secondOrMoreBatchSequences != null && secondOrMoreBatchSequences.size() > 0) {
                        for (U r : secondOrMoreBatchSequences) {
                            r.deleteFromRealm();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns detached copies of what the specification finds; a null result becomes an empty
     * unmanaged RealmList instead of null.
     */
    @Override
    public <U extends RealmObject> List<U> query(ListSpecification<U> specification) {
        Meldelio.evaluateEvent(this, "query", new Object[]{specification});
        try (Realm r = Realm.getInstance(config)) {

            @SuppressWarnings("unchecked")
            RealmList<U> realmResults = ((RealmListSpecification) specification).toRealmResults(r);
            if (realmResults == null) {
                return new RealmList<U>();
            } else {
                return r.copyFromRealm(realmResults);
            }
        }
    }

    /**
     * Returns the specification's managed results, bound to the caller's Realm. Outside a
     * transaction it logs and returns null, so callers must check for null.
     */
    public <U extends RealmObject> List<U> query(Realm r, ListSpecification<U> specification) {
        Meldelio.evaluateEvent(this, "query", new Object[]{r, specification});
        if (r.isInTransaction()) {
            return ((RealmListSpecification<U>)specification).toRealmResults(r);
        } else {
            Log.e(TAG, "query with provided realm: should only be called from inside an ongoing transaction");
            return null;
        }
    }

    /**
     * Returns a detached copy of the first match, or null when nothing matches.
     */
    @Override
    public <U extends RealmObject> U queryFirst(final ObjectSpecification<U> specification) {
        Meldelio.evaluateEvent(this, "queryFirst", new Object[]{specification});
        try (Realm r = Realm.getInstance(config)) {
            final U realmObject = ((RealmObjectSpecification<U>)specification).toRealmResult(r);
            if (realmObject != null) {
                return r.copyFromRealm(realmObject);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the managed match from the caller's Realm; outside a transaction it logs and returns
     * null, just as the same case returns null when nothing matches.
     */
    public <U extends RealmObject> U queryFirst(Realm r, final ObjectSpecification<U> specification) {
        Meldelio.evaluateEvent(this, "queryFirst", new Object[]{r, specification});
        if (r.isInTransaction()) {
            return ((RealmObjectSpecification<U>)specification).toRealmResult(r);
        } else {
            Log.e(TAG, "queryFirst with provided realm: should only be called from inside an ongoing transaction");
            return null;
        }
    }

    /**
     * The caller's transaction runs on a fresh instance; Realm commits it on a normal return and
     * cancels it if execute throws.
     */
    @Override
    public <U extends DbTransaction> void executeTransaction(U transaction) {
        Meldelio.evaluateEvent(this, "executeTransaction", new Object[]{transaction});
        try (Realm r = Realm.getInstance(config)) {
            r.executeTransaction(transaction);
        }
    }
}
