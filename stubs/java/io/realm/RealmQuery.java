/*
 * Stand-in for Realm Java's io.realm.RealmQuery. Realm runs only with its native library built
 * for Android devices, so this project uses an in-memory store instead (see MemoryStore). A query
 * here filters the objects of one class by their field values, read by reflection, and sorts them.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions and sorts on the objects of one class, run by findAll or findFirst. Fields are named
 * as declared in the model class.
 */
public class RealmQuery<E> {

    private final Class<?> modelClass;
    private final Supplier<List<RealmObject>> source;
    private final Function<RealmObject, E> view;
    private final List<Predicate<RealmObject>> conditions = new ArrayList<>();
    private final List<Field> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Class<?> modelClass, Supplier<List<RealmObject>> source, Function<RealmObject, E> view) {
        this.modelClass = modelClass;
        this.source = source;
        this.view = view;
    }

    /**
     * Objects whose integer field holds the value (null matches a null field).
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        final Field field = typedField(fieldName, Long.class);
        conditions.add(row -> sameValue(MemoryStore.read(field, row), value));
        return this;
    }

    /**
     * Objects whose integer field holds one of the values.
     */
    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(typedField(fieldName, Long.class), values);
    }

    /**
     * Objects whose string field holds one of the values (case-sensitive).
     */
    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(typedField(fieldName, String.class), values);
    }

    private RealmQuery<E> in(final Field field, final Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        conditions.add(row -> {
            Object stored = MemoryStore.read(field, row);
            for (Object value : values) {
                if (sameValue(stored, value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    /**
     * Sorts ascending on the field.
     */
    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /**
     * Sorts on the field. Each later sort is applied to the order left by the earlier ones, and
     * equal values keep that order.
     */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(sortField(modelClass, fieldName));
        sortOrders.add(sortOrder);
        return this;
    }

    /**
     * Every object that meets all conditions, in natural (insertion) order unless sorted.
     */
    public RealmResults<E> findAll() {
        List<RealmObject> rows = new ArrayList<>();
        for (RealmObject row : source.get()) {
            if (matches(row)) {
                rows.add(row);
            }
        }
        for (int i = 0; i < sortFields.size(); i++) {
            rows = sorted(rows, sortFields.get(i), sortOrders.get(i));
        }
        return new RealmResults<>(modelClass, rows, view);
    }

    /**
     * The first object findAll would return, or null when none matches.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmObject row) {
        for (Predicate<RealmObject> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }

    private Field typedField(String fieldName, Class<?> valueType) {
        Field field = field(modelClass, fieldName);
        Class<?> type = field.getType();
        boolean fits = valueType == String.class ? type == String.class : isInteger(type);
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. "
                    + type.getSimpleName() + " cannot be compared with " + valueType.getSimpleName() + ".");
        }
        return field;
    }

    static Field field(Class<?> modelClass, String fieldName) {
        Field field = modelClass == null ? null : MemoryStore.ModelInfo.of(modelClass).field(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + (modelClass == null ? "?" : modelClass.getSimpleName()) + "'.");
        }
        return field;
    }

    static Field sortField(Class<?> modelClass, String fieldName) {
        Field field = field(modelClass, fieldName);
        Class<?> type = field.getType();
        if (RealmModel.class.isAssignableFrom(type) || List.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Cannot sort on link or list field '" + fieldName + "'.");
        }
        return field;
    }

    /**
     * A stable sort of the rows on the field. Null is lower than any value.
     */
    static List<RealmObject> sorted(List<RealmObject> rows, final Field field, Sort sortOrder) {
        Comparator<RealmObject> ascending =
                (a, b) -> compareValues(MemoryStore.read(field, a), MemoryStore.read(field, b));
        List<RealmObject> result = new ArrayList<>(rows);
        Collections.sort(result, sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending);
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isFloating(a) || isFloating(b)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Date && b instanceof Date || a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Cannot compare " + a.getClass().getSimpleName()
                + " with " + b.getClass().getSimpleName() + ".");
    }

    private static boolean sameValue(Object stored, Object wanted) {
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (stored instanceof Number && wanted instanceof Number) {
            return compareValues(stored, wanted) == 0;
        }
        return stored.equals(wanted);
    }

    private static boolean isFloating(Object number) {
        return number instanceof Double || number instanceof Float;
    }

    private static boolean isInteger(Class<?> type) {
        return type == long.class || type == int.class || type == short.class || type == byte.class
                || type == Long.class || type == Integer.class || type == Short.class || type == Byte.class;
    }
}
