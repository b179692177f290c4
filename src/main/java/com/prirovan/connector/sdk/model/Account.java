package com.prirovan.connector.sdk.model;

import java.util.Map;

/**
 * Key-value store holding the connector's user data.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface Account<K, V> {
    void putData(K key, V data);

    V getData(K key);

    Map<K, V> getDataAll();

    void delete(K... keys);

    void deleteExcept(K... keys);

    void deleteAll();
}
