/*
 * Stand-in for Realm Java's io.realm.RealmResults. Realm runs only with its native library built
 * for Android devices, so this project uses an in-memory store instead (see MemoryStore). Results
 * here are the objects a query matched when it ran; they are read-only.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Function;

/**
 * Read-only list of the objects a query found, in natural or sorted order.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Class<?> modelClass;
    private final List<RealmObject> rows;
    private final Function<RealmObject, E> view;

    RealmResults(Class<?> modelClass, List<RealmObject> rows, Function<RealmObject, E> view) {
        this.modelClass = modelClass;
        this.rows = rows;
        this.view = view;
    }

    @Override
    public E get(int index) {
        return view.apply(rows.get(index));
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * The same objects sorted on one field; equal values keep their current order.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(modelClass,
                RealmQuery.sorted(rows, RealmQuery.sortField(modelClass, fieldName), sortOrder), view);
    }
}
