/*
 * Stand-in for React Native's bridge (react-android): the real library needs native libraries built
 * only for Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 * Makes bridge maps and arrays, also from plain Java maps and lists.
 */
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** Each element becomes its bridge value; nested lists and maps are converted too. */
    public static WritableArray fromList(List list) {
        WritableNativeArray array = new WritableNativeArray();
        for (Object element : list) {
            Object value = toBridgeValue(element);
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Double) {
                array.pushDouble((Double) value);
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else if (value instanceof ReadableMap) {
                array.pushMap((ReadableMap) value);
            } else {
                array.pushArray((ReadableArray) value);
            }
        }
        return array;
    }

    /** A null map gives an empty map. Numbers become doubles, as on the bridge. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap map = new WritableNativeMap();
        if (objects == null) {
            return map;
        }
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            String key = entry.getKey();
            Object value = toBridgeValue(entry.getValue());
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof ReadableMap) {
                map.putMap(key, (ReadableMap) value);
            } else {
                map.putArray(key, (ReadableArray) value);
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object toBridgeValue(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof List) {
            return fromList((List) value);
        } else if (value instanceof Object[]) {
            return fromList(java.util.Arrays.asList((Object[]) value));
        }
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }
}
