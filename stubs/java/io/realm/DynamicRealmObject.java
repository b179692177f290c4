/*
 * Stand-in for Realm Java's io.realm.DynamicRealmObject. Realm runs only with its native library
 * built for Android devices, so this project uses an in-memory store instead (see MemoryStore).
 * This is a by-name view of one stored object: a field its class declares is read and written by
 * reflection, a field a migration added is kept by the store.
 */
package io.realm;

import java.lang.reflect.Field;

/**
 * A stored object whose fields are reached by name, as a migration sees it.
 */
public class DynamicRealmObject {

    private final MemoryStore store;
    private final RealmObject row;
    private final RealmObjectSchema schema;

    DynamicRealmObject(MemoryStore store, RealmObject row, RealmObjectSchema schema) {
        this.store = store;
        this.row = row;
        this.schema = schema;
    }

    public long getLong(String fieldName) {
        return ((Number) get(fieldName)).longValue();
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) get(fieldName);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    private Object get(String fieldName) {
        Class<?> type = type(fieldName);
        Field field = schema.declared(fieldName);
        Object value = field != null ? MemoryStore.read(field, row) : store.dynamicValue(row, fieldName, type);
        if (value == null) {
            throw new IllegalStateException("Field '" + fieldName + "' of '" + schema.className() + "' is null.");
        }
        return value;
    }

    private void set(String fieldName, Object value) {
        store.checkWrite();
        Class<?> type = type(fieldName);
        Field field = schema.declared(fieldName);
        if (field != null) {
            MemoryStore.write(field, row, convert(value, field.getType(), fieldName));
        } else {
            store.setDynamicValue(row, fieldName, convert(value, type, fieldName));
        }
    }

    private Class<?> type(String fieldName) {
        Class<?> type = schema.fieldType(fieldName);
        if (type == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '"
                    + schema.className() + "'.");
        }
        return type;
    }

    /** The value as the field's own type; integers fit any integer field, as in Realm. */
    private Object convert(Object value, Class<?> type, String fieldName) {
        if (value instanceof Long) {
            long number = (Long) value;
            if (type == long.class || type == Long.class) {
                return number;
            }
            if (type == int.class || type == Integer.class) {
                return (int) number;
            }
            if (type == short.class || type == Short.class) {
                return (short) number;
            }
            if (type == byte.class || type == Byte.class) {
                return (byte) number;
            }
        } else if (value instanceof Boolean && (type == boolean.class || type == Boolean.class)
                || value instanceof String && type == String.class
                || value == null && !type.isPrimitive()) {
            return value;
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' of '" + schema.className()
                + "' is a " + type.getSimpleName() + " field.");
    }
}
