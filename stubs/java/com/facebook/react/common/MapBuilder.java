/*
 * Stand-in for React Native (react-android): the real library needs native libraries built only for
 * Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 * Builds the plain maps view managers export.
 */
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private MapBuilder() {
    }

    public static <K, V> HashMap<K, V> of(K k1, V v1) {
        HashMap<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private Map<K, V> map = new HashMap<>();

        private Builder() {
        }

        public Builder<K, V> put(K k, V v) {
            if (map == null) {
                throw new IllegalStateException("Builder already built");
            }
            map.put(k, v);
            return this;
        }

        /** Hands over the map; the builder cannot be used afterwards. */
        public Map<K, V> build() {
            if (map == null) {
                throw new IllegalStateException("Builder already built");
            }
            Map<K, V> built = map;
            map = null;
            return built;
        }
    }
}
