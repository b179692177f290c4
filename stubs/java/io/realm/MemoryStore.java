/*
 * Part of the stand-in for Realm Java (io.realm). The real Realm keeps its data through a native
 * library built only for Android devices, so this stand-in keeps each Realm file's objects in
 * memory instead: one store per file path, shared by every Realm instance opened on that path in
 * the process. The store holds the model instances themselves, reads and writes their declared
 * fields by reflection, allows one write transaction at a time and undoes a cancelled one.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class MemoryStore {

    /** Every store opened in this process, by file path. Guarded by MemoryStore.class. */
    private static final Map<String, MemoryStore> STORES = new HashMap<>();

    final String path;
    long schemaVersion;

    /** Objects of each class by row id; the iteration order is the natural (insertion) order. */
    private final Map<Class<?>, LinkedHashMap<Long, RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmObject>> primaryKeys = new HashMap<>();
    /** Values of fields a migration added that the model class does not declare. */
    private final Map<RealmObject, Map<String, Object>> dynamicValues = new IdentityHashMap<>();
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();
    /** Packages (and their class loaders) of the model classes seen, to find a class by name. */
    private final Map<String, ClassLoader> modelPackages = new LinkedHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private long nextRowId;
    private Snapshot snapshot;
    private boolean deletedInWrite;

    private MemoryStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    /** The store of the path, or null. The caller holds the MemoryStore.class lock. */
    static MemoryStore find(String path) {
        return STORES.get(path);
    }

    /** A new store, not yet visible to find. */
    static MemoryStore create(String path, long schemaVersion) {
        return new MemoryStore(path, schemaVersion);
    }

    /** Makes the store visible to find. The caller holds the MemoryStore.class lock. */
    static void register(MemoryStore store) {
        STORES.put(store.path, store);
    }

    // ---- write transactions ----

    /**
     * Waits for the write lock and records the current state, so cancelWrite can restore it.
     */
    void beginWrite() {
        writeLock.lock();
        if (writeLock.getHoldCount() > 1) {
            writeLock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        synchronized (this) {
            snapshot = new Snapshot();
            deletedInWrite = false;
        }
    }

    /**
     * Keeps the changes. Links and list entries that point at objects deleted in this transaction
     * are removed from the objects still stored.
     */
    void commitWrite() {
        checkWrite();
        try {
            synchronized (this) {
                if (deletedInWrite) {
                    for (LinkedHashMap<Long, RealmObject> table : tables.values()) {
                        for (RealmObject row : table.values()) {
                            dropDeletedLinks(row);
                        }
                    }
                }
                snapshot = null;
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Restores every stored object, list, table and schema to the state at beginWrite. Objects
     * created in the transaction become invalid.
     */
    void cancelWrite() {
        checkWrite();
        try {
            synchronized (this) {
                snapshot.restore();
                snapshot = null;
            }
        } finally {
            writeLock.unlock();
        }
    }

    boolean isWriting() {
        return writeLock.isHeldByCurrentThread() && snapshot != null;
    }

    void checkWrite() {
        if (!isWriting()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- reads ----

    /** The stored objects of the class, in natural order. */
    synchronized List<RealmObject> rows(Class<?> modelClass) {
        return new ArrayList<>(table(modelClass).values());
    }

    /** The stored objects of the class with this simple name; empty when it has none. */
    synchronized List<RealmObject> rows(String className) {
        Class<?> modelClass = modelClass(className);
        return modelClass == null ? new ArrayList<>() : rows(modelClass);
    }

    /**
     * The model class with this simple name: one whose objects were stored or queried, or one of
     * that name in the package of such a class. Null when none is found.
     */
    synchronized Class<?> modelClass(String className) {
        for (Class<?> known : tables.keySet()) {
            if (known.getSimpleName().equals(className)) {
                return known;
            }
        }
        for (Map.Entry<String, ClassLoader> entry : modelPackages.entrySet()) {
            try {
                Class<?> found = Class.forName(entry.getKey() + "." + className, false, entry.getValue());
                if (RealmObject.class.isAssignableFrom(found)) {
                    return found;
                }
            } catch (ClassNotFoundException e) {
                // not in this package
            }
        }
        return null;
    }

    private LinkedHashMap<Long, RealmObject> table(Class<?> modelClass) {
        LinkedHashMap<Long, RealmObject> table = tables.get(modelClass);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(modelClass, table);
            primaryKeys.put(modelClass, new HashMap<>());
            Package pkg = modelClass.getPackage();
            modelPackages.put(pkg == null ? "" : pkg.getName(), modelClass.getClassLoader());
        }
        return table;
    }

    // ---- writes ----

    /**
     * Stores a copy of the object and of the objects it links to, and returns the stored copy. An
     * object of this store is returned as it is. With update, an object whose primary key is
     * already stored has its fields copied into the stored one, which is returned; without
     * update that case fails.
     */
    synchronized RealmObject copyIn(RealmObject object, boolean update, Map<RealmObject, RealmObject> done) {
        checkWrite();
        if (object.managedBy == this) {
            if (!object.valid) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
            }
            return object;
        }
        RealmObject target = done.get(object);
        if (target != null) {
            return target;
        }
        ModelInfo info = ModelInfo.of(object.getClass());
        if (info.primaryKey != null) {
            Object key = keyOf(read(info.primaryKey, object));
            table(info.type);
            target = primaryKeys.get(info.type).get(key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key
                        + " (" + info.type.getSimpleName() + ")");
            }
        }
        boolean created = target == null;
        if (created) {
            target = info.newInstance();
        }
        done.put(object, target);

        Object[] values = new Object[info.fields.size()];
        for (int i = 0; i < values.length; i++) {
            Field field = info.fields.get(i);
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, done);
            } else if (value instanceof List) {
                RealmList<Object> copy = new RealmList<>();
                for (Object element : (List<?>) value) {
                    copy.add(element instanceof RealmObject ? copyIn((RealmObject) element, update, done) : element);
                }
                value = copy;
            }
            if (value == null && info.required.contains(field)) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + field.getName()
                        + "' of '" + info.type.getSimpleName() + "' to null.");
            }
            values[i] = value;
        }
        for (int i = 0; i < values.length; i++) {
            Field field = info.fields.get(i);
            Object current = created ? null : read(field, target);
            if (current instanceof List && values[i] != null) {
                // Keep the stored list itself, so holders of it see the new content.
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) current;
                list.clear();
                list.addAll((List<?>) values[i]);
            } else {
                write(field, target, values[i]);
            }
        }
        if (created) {
            add(target, info);
        }
        return target;
    }

    /** A new object of the class with its constructor's values, stored at once. */
    synchronized <E> E createObject(Class<E> modelClass) {
        checkWrite();
        ModelInfo info = ModelInfo.of(modelClass);
        if (info.primaryKey != null) {
            throw new IllegalArgumentException("'" + modelClass.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        RealmObject object = info.newInstance();
        add(object, info);
        return modelClass.cast(object);
    }

    private void add(RealmObject object, ModelInfo info) {
        object.managedBy = this;
        object.valid = true;
        object.rowId = nextRowId++;
        table(info.type).put(object.rowId, object);
        if (info.primaryKey != null) {
            primaryKeys.get(info.type).put(keyOf(read(info.primaryKey, object)), object);
        }
    }

    synchronized void delete(RealmObject object) {
        checkWrite();
        if (!object.valid) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        ModelInfo info = ModelInfo.of(object.getClass());
        table(info.type).remove(object.rowId);
        if (info.primaryKey != null) {
            Map<Object, RealmObject> index = primaryKeys.get(info.type);
            Object key = keyOf(read(info.primaryKey, object));
            if (index.get(key) == object) {
                index.remove(key);
            }
        }
        dynamicValues.remove(object);
        object.valid = false;
        deletedInWrite = true;
    }

    /** Deletes every object of every class. */
    synchronized void deleteAll() {
        checkWrite();
        for (LinkedHashMap<Long, RealmObject> table : tables.values()) {
            for (RealmObject row : table.values()) {
                row.valid = false;
            }
            table.clear();
        }
        for (Map<Object, RealmObject> index : primaryKeys.values()) {
            index.clear();
        }
        dynamicValues.clear();
        deletedInWrite = true;
    }

    private void dropDeletedLinks(RealmObject row) {
        for (Field field : ModelInfo.of(row.getClass()).fields) {
            Object value = read(field, row);
            if (isDeleted(value)) {
                write(field, row, null);
            } else if (value instanceof List) {
                ((List<?>) value).removeIf(MemoryStore::isDeleted);
            }
        }
    }

    /** True for a managed object that was deleted. */
    static boolean isDeleted(Object value) {
        return value instanceof RealmObject && ((RealmObject) value).managedBy != null
                && !((RealmObject) value).valid;
    }

    /** Copies each object of the collection in, one shared copy per linked object. */
    synchronized void copyAllIn(Collection<? extends RealmModel> objects, boolean update) {
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            copyIn((RealmObject) object, update, done);
        }
    }

    // ---- copies out ----

    /**
     * An unmanaged copy of the object and of everything it links to. Links to deleted objects
     * are left out.
     */
    static RealmObject detach(RealmObject object, Map<RealmObject, RealmObject> done) {
        RealmObject copy = done.get(object);
        if (copy != null) {
            return copy;
        }
        ModelInfo info = ModelInfo.of(object.getClass());
        copy = info.newInstance();
        done.put(object, copy);
        for (Field field : info.fields) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = isDeleted(value) ? null : detach((RealmObject) value, done);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (List<?>) value) {
                    if (!isDeleted(element)) {
                        list.add(element instanceof RealmObject ? detach((RealmObject) element, done) : element);
                    }
                }
                value = list;
            }
            write(field, copy, value);
        }
        return copy;
    }

    // ---- dynamic access (migrations) ----

    /** The schema of the class with this simple name, or null when the store knows no such class. */
    synchronized RealmObjectSchema schema(String className) {
        RealmObjectSchema schema = schemas.get(className);
        if (schema == null) {
            Class<?> modelClass = modelClass(className);
            if (modelClass != null) {
                schema = new RealmObjectSchema(this, className, modelClass);
                schemas.put(className, schema);
            }
        }
        return schema;
    }

    synchronized RealmObjectSchema createSchema(String className) {
        if (schema(className) != null) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(this, className, null);
        schemas.put(className, schema);
        return schema;
    }

    /** The value of a field the model class does not declare; its type's default when unset. */
    synchronized Object dynamicValue(RealmObject object, String fieldName, Class<?> type) {
        Map<String, Object> values = dynamicValues.get(object);
        if (values != null && values.containsKey(fieldName)) {
            return values.get(fieldName);
        }
        return defaultValue(type);
    }

    synchronized void setDynamicValue(RealmObject object, String fieldName, Object value) {
        checkWrite();
        dynamicValues.computeIfAbsent(object, k -> new HashMap<>()).put(fieldName, value);
    }

    /** Forgets a removed field's values on every object of the class. */
    synchronized void dropDynamicValues(Class<?> modelClass, String fieldName) {
        for (Map.Entry<RealmObject, Map<String, Object>> entry : dynamicValues.entrySet()) {
            if (entry.getKey().getClass() == modelClass) {
                entry.getValue().remove(fieldName);
            }
        }
    }

    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == long.class || type == int.class || type == short.class || type == byte.class) {
            return 0L;
        }
        if (type == double.class || type == float.class) {
            return 0.0;
        }
        if (type == RealmList.class) {
            return new RealmList<>();
        }
        return null;
    }

    // ---- reflection ----

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Integer keys of any width are one key, as Realm stores them all as 64-bit integers. */
    private static Object keyOf(Object value) {
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    /**
     * The stored fields of a model class: every non-static, non-transient field it and its
     * superclasses below RealmObject declare.
     */
    static final class ModelInfo {
        private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final List<Field> required = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;
        private final Constructor<?> constructor;

        static ModelInfo of(Class<?> type) {
            return CACHE.computeIfAbsent(type, ModelInfo::new);
        }

        private ModelInfo(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                    if (field.isAnnotationPresent(Required.class)) {
                        required.add(field);
                    }
                }
            }
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("Class '" + type.getName()
                        + "' must declare a public constructor with no arguments.", e);
            }
        }

        Field field(String name) {
            return byName.get(name);
        }

        RealmObject newInstance() {
            try {
                return (RealmObject) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create " + type.getName(), e);
            }
        }
    }

    /** The state of the store when a write transaction began. */
    private final class Snapshot {
        private final Map<Class<?>, LinkedHashMap<Long, RealmObject>> savedTables = new LinkedHashMap<>();
        private final Map<RealmObject, Object[]> savedValues = new IdentityHashMap<>();
        private final Map<List<?>, Object[]> savedLists = new IdentityHashMap<>();
        private final Map<RealmObject, Map<String, Object>> savedDynamicValues = new IdentityHashMap<>();
        private final Map<String, RealmObjectSchema> savedSchemas = new HashMap<>(schemas);
        private final Map<RealmObjectSchema, Map<String, Class<?>>> savedSchemaFields = new IdentityHashMap<>();
        private final long savedSchemaVersion = schemaVersion;

        Snapshot() {
            for (Map.Entry<Class<?>, LinkedHashMap<Long, RealmObject>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
                for (RealmObject row : entry.getValue().values()) {
                    List<Field> fields = ModelInfo.of(row.getClass()).fields;
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = read(fields.get(i), row);
                        if (values[i] instanceof List && !savedLists.containsKey(values[i])) {
                            savedLists.put((List<?>) values[i], ((List<?>) values[i]).toArray());
                        }
                    }
                    savedValues.put(row, values);
                }
            }
            for (Map.Entry<RealmObject, Map<String, Object>> entry : dynamicValues.entrySet()) {
                savedDynamicValues.put(entry.getKey(), new HashMap<>(entry.getValue()));
            }
            for (RealmObjectSchema schema : schemas.values()) {
                savedSchemaFields.put(schema, schema.fieldsCopy());
            }
        }

        void restore() {
            for (LinkedHashMap<Long, RealmObject> table : tables.values()) {
                for (RealmObject row : table.values()) {
                    if (!savedValues.containsKey(row)) {
                        row.valid = false;
                    }
                }
            }
            tables.clear();
            primaryKeys.clear();
            for (Map.Entry<Class<?>, LinkedHashMap<Long, RealmObject>> entry : savedTables.entrySet()) {
                tables.put(entry.getKey(), entry.getValue());
                Map<Object, RealmObject> index = new HashMap<>();
                primaryKeys.put(entry.getKey(), index);
                ModelInfo info = ModelInfo.of(entry.getKey());
                for (RealmObject row : entry.getValue().values()) {
                    Object[] values = savedValues.get(row);
                    for (int i = 0; i < values.length; i++) {
                        write(info.fields.get(i), row, values[i]);
                    }
                    row.managedBy = MemoryStore.this;
                    row.valid = true;
                    if (info.primaryKey != null) {
                        index.put(keyOf(read(info.primaryKey, row)), row);
                    }
                }
            }
            for (Map.Entry<List<?>, Object[]> entry : savedLists.entrySet()) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) entry.getKey();
                list.clear();
                Collections.addAll(list, entry.getValue());
            }
            dynamicValues.clear();
            dynamicValues.putAll(savedDynamicValues);
            schemas.clear();
            schemas.putAll(savedSchemas);
            for (Map.Entry<RealmObjectSchema, Map<String, Class<?>>> entry : savedSchemaFields.entrySet()) {
                entry.getKey().restoreFields(entry.getValue());
            }
            schemaVersion = savedSchemaVersion;
        }
    }
}
