/*
 * Stand-in for Realm Java's io.realm.Realm. The real Realm runs only with its native library,
 * built for Android devices, so this one keeps each Realm file's objects in memory (MemoryStore):
 * write transactions with rollback, inserts and copies keyed by @PrimaryKey, queries, deletes,
 * initial data for a new file and the migration call when the schema version rises.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One thread's handle on a Realm file. getInstance on a thread that already holds an open
 * instance of the same file returns that instance again; it is closed after as many close calls.
 */
public class Realm implements Closeable {

    /** Set by init; its files directory is where configurations place their files. */
    static volatile Context applicationContext;

    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES = ThreadLocal.withInitial(HashMap::new);

    private final RealmConfiguration configuration;
    private final MemoryStore store;
    private int references = 1;
    private boolean inTransaction;
    private boolean closed;

    /**
     * Work run inside a write transaction by executeTransaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, MemoryStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Must be called before a RealmConfiguration is built.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
    }

    /**
     * Opens the configuration's Realm file. A file opened for the first time runs the
     * configuration's initial data in a write transaction. A file stored with a lower schema
     * version is brought up to the configured one by the configuration's migration.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        String path = configuration.path();
        Map<String, Realm> open = THREAD_INSTANCES.get();
        Realm realm = open.get(path);
        if (realm != null) {
            realm.references++;
            return realm;
        }
        synchronized (MemoryStore.class) {
            MemoryStore store = MemoryStore.find(path);
            boolean created = store == null;
            if (created) {
                store = MemoryStore.create(path, configuration.schemaVersion());
            }
            realm = new Realm(configuration, store);
            open.put(path, realm);
            try {
                if (created) {
                    if (configuration.initialData() != null) {
                        realm.executeTransaction(configuration.initialData());
                    }
                    MemoryStore.register(store);
                } else {
                    migrateIfNeeded(store, configuration);
                }
            } catch (RuntimeException | Error e) {
                realm.close();
                throw e;
            }
        }
        return realm;
    }

    private static void migrateIfNeeded(MemoryStore store, RealmConfiguration configuration) {
        long storedVersion = store.schemaVersion;
        long version = configuration.schemaVersion();
        if (version < storedVersion) {
            throw new IllegalArgumentException("Provided schema version " + version
                    + " is less than last set version " + storedVersion + ".");
        }
        if (version == storedVersion) {
            return;
        }
        RealmMigration migration = configuration.migration();
        if (migration == null) {
            throw new IllegalStateException("Migration is required: the file '" + store.path
                    + "' has schema version " + storedVersion + ", the configuration " + version + ".");
        }
        store.beginWrite();
        try {
            migration.migrate(new DynamicRealm(store), storedVersion, version);
            store.schemaVersion = version;
            store.commitWrite();
        } catch (RuntimeException | Error e) {
            store.cancelWrite();
            throw e;
        }
    }

    // ---- transactions ----

    /**
     * Starts a write transaction, waiting while another thread writes to the same file.
     */
    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.path);
        }
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commitWrite();
    }

    /**
     * Undoes every change made since beginTransaction.
     */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.cancelWrite();
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    /**
     * Runs the transaction and commits it. If it throws, the changes are cancelled and the
     * exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    // ---- reads ----

    public <E extends RealmModel> RealmQuery<E> where(final Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, () -> store.rows(clazz), clazz::cast);
    }

    /**
     * An unmanaged copy of a stored object and of everything it links to.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        return (E) MemoryStore.detach(valid(realmObject), new IdentityHashMap<>());
    }

    /**
     * Unmanaged copies of stored objects; an object linked from several of them is copied once.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add((E) MemoryStore.detach(valid(realmObject), done));
        }
        return copies;
    }

    private static RealmObject valid(RealmModel object) {
        if (!(object instanceof RealmObject) || !((RealmObject) object).isManaged()
                || !((RealmObject) object).valid) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (RealmObject) object;
    }

    // ---- writes ----

    /**
     * Stores a copy of the object and of the objects it links to. Fails when an object with the
     * same primary key is already stored.
     */
    public void insert(RealmModel object) {
        store.copyIn(unmanaged(object), false, new IdentityHashMap<>());
    }

    /**
     * Stores a copy of the object; a stored object with the same primary key takes its values.
     */
    public void insertOrUpdate(RealmModel object) {
        store.copyIn(unmanaged(object), true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        store.copyAllIn(objects, true);
    }

    /**
     * Stores a copy of the object and returns the stored copy. Fails when an object with the same
     * primary key is already stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        return (E) store.copyIn(unmanaged(object), false, new IdentityHashMap<>());
    }

    /**
     * Stores a copy of the object, or copies its values into the stored object with the same
     * primary key, and returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        RealmObject realmObject = unmanaged(object);
        if (MemoryStore.ModelInfo.of(realmObject.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + realmObject.getClass());
        }
        return (E) store.copyIn(realmObject, true, new IdentityHashMap<>());
    }

    /**
     * A new stored object of a class without a primary key, holding its constructor's values.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        return store.createObject(clazz);
    }

    /**
     * Deletes every object of every class in this Realm.
     */
    public void deleteAll() {
        checkInTransaction();
        store.deleteAll();
    }

    private RealmObject unmanaged(RealmModel object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Only RealmObject subclasses can be stored: " + object.getClass());
        }
        return (RealmObject) object;
    }

    // ---- lifecycle ----

    /**
     * Closes this instance once every getInstance on this thread has been matched. An open write
     * transaction is cancelled.
     */
    @Override
    public void close() {
        if (closed || --references > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        Map<String, Realm> open = THREAD_INSTANCES.get();
        if (open.get(configuration.path()) == this) {
            open.remove(configuration.path());
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
