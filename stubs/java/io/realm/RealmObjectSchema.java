/*
 * Stand-in for Realm Java's io.realm.RealmObjectSchema. Realm runs only with its native library
 * built for Android devices, so this project uses an in-memory store instead (see MemoryStore).
 * The store holds instances of the current model classes, so their declared fields are always
 * present; fields a migration adds beyond those are kept per object by the store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one class in a Realm, by name, as a migration sees and changes them.
 */
public class RealmObjectSchema {

    private final MemoryStore store;
    private final String className;
    private final Class<?> modelClass;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(MemoryStore store, String className, Class<?> modelClass) {
        this.store = store;
        this.className = className;
        this.modelClass = modelClass;
        if (modelClass != null) {
            for (Field field : MemoryStore.ModelInfo.of(modelClass).fields) {
                fields.put(field.getName(), field.getType());
            }
        }
    }

    /**
     * Adds a field. A field the model class declares is already laid out in the store, so adding
     * it again changes nothing.
     *
     * @throws IllegalArgumentException when another field of that name exists
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        store.checkWrite();
        if (fields.containsKey(fieldName)) {
            if (declared(fieldName) != null && declared(fieldName).getType() == fieldType) {
                return this;
            }
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    /** Whether the class has a field of that name. */
    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    /**
     * Adds a list field holding objects of the given class.
     */
    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        if (objectSchema == null) {
            throw new IllegalArgumentException("A non-null object schema must be provided");
        }
        store.checkWrite();
        if (fields.containsKey(fieldName)) {
            if (declared(fieldName) != null && RealmList.class.isAssignableFrom(declared(fieldName).getType())) {
                return this;
            }
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, RealmList.class);
        return this;
    }

    /**
     * Removes a field and the values a migration stored in it. A field the model class declares
     * is only hidden from this schema: the instances keep their Java field.
     *
     * @throws IllegalStateException when the class has no such field
     */
    public RealmObjectSchema removeField(String fieldName) {
        store.checkWrite();
        if (fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        if (modelClass != null && declared(fieldName) == null) {
            store.dropDynamicValues(modelClass, fieldName);
        }
        return this;
    }

    Class<?> modelClass() {
        return modelClass;
    }

    String className() {
        return className;
    }

    /** The type of the named field, or null when the class has no such field. */
    Class<?> fieldType(String fieldName) {
        return fields.get(fieldName);
    }

    /** The model class's own field of that name, or null. */
    Field declared(String fieldName) {
        return modelClass == null ? null : MemoryStore.ModelInfo.of(modelClass).field(fieldName);
    }

    Map<String, Class<?>> fieldsCopy() {
        return new LinkedHashMap<>(fields);
    }

    void restoreFields(Map<String, Class<?>> saved) {
        fields.clear();
        fields.putAll(saved);
    }
}
