package com.pelbevan.core.util;

import com.meldelio.Meldelio;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts plain Java and Kotlin collections to React Native bridge maps and arrays and back.
 */
public class ReactNativeDataMapper {

    private ReactNativeDataMapper() {
    }

    /**
     * Nested maps and collections are converted too. Integers stay ints, other numbers become
     * doubles, and any other value is sent as its toString text.
     */
    public static WritableMap convertMapToWritableMap(Map<String, ?> map) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeDataMapper", "convertMapToWritableMap", new Object[]{map});
        WritableMap writableMap = Arguments.createMap();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                writableMap.putNull(key);
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                writableMap.putMap(key, convertMapToWritableMap((Map<String, ?>) value));
            } else if (value instanceof Collection) {
                writableMap.putArray(key, convertArrayToWritableArray(new ArrayList<>((Collection<?>) value)));
            } else {
                writableMap.putString(key, value.toString());
            }
        }
        return writableMap;
    }

    /**
     * Elements are converted like map values.
     */
    public static WritableArray convertArrayToWritableArray(List<?> list) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeDataMapper", "convertArrayToWritableArray", new Object[]{list});
        WritableArray writableArray = Arguments.createArray();
        for (Object value : list) {
            if (value == null) {
                writableArray.pushNull();
            } else if (value instanceof Boolean) {
                writableArray.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                writableArray.pushInt((Integer) value);
            } else if (value instanceof Number) {
                writableArray.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                writableArray.pushMap(convertMapToWritableMap((Map<String, ?>) value));
            } else if (value instanceof Collection) {
                writableArray.pushArray(convertArrayToWritableArray(new ArrayList<>((Collection<?>) value)));
            } else {
                writableArray.pushString(value.toString());
            }
        }
        return writableArray;
    }

    /**
     * Each value becomes a list of strings: an array gives its elements as text, null gives an
     * empty list, and any other value a one-element list. Null elements stay null, and whole
     * numbers lose the ".0" that the bridge's doubles would give them.
     */
    public static Map<String, List<String>> convertReadableMapToMapOfLists(ReadableMap readableMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeDataMapper", "convertReadableMapToMapOfLists", new Object[]{readableMap});
        Map<String, List<String>> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : readableMap.toHashMap().entrySet()) {
            Object value = entry.getValue();
            List<String> values = new ArrayList<>();
            if (value instanceof List) {
                for (Object element : (List<?>) value) {
                    values.add(textOf(element));
                }
            } else if (value != null) {
                values.add(textOf(value));
            }
            result.put(entry.getKey(), values);
        }
        return result;
    }

    private static String textOf(Object value) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeDataMapper", "textOf", new Object[]{value});
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && !Double.isInfinite((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : value.toString();
    }
}
