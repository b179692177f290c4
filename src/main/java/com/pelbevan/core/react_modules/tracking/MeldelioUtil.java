/*
 * Converts React Native bridge values into plain Java objects and JSON for tracking. toMap and
 * toList walk a ReadableMap or ReadableArray and pass each entry through a type switch. They call
 * each other for nested maps and arrays, and toObject applies the same switch to a single key.
 * getContextProps chains toMap with Utils.toJSONString, and trackEvent receives the resulting
 * string. Numbers become Integer when they are whole and within int range, otherwise Double.
 */
package com.pelbevan.core.react_modules.tracking;

import com.meldelio.Meldelio;
import com.meldelio.utils.Utils;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Utility methods for tracking events.
 */
public class MeldelioUtil {

    /**
     * Converts the value stored under key, and a null map gives null instead of an exception.
     */
    public static Object toObject(@Nullable ReadableMap readableMap, String key) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioUtil", "toObject",
                new Object[]{readableMap, key});
        if (readableMap == null) {
            return null;
        }

        ReadableType type = readableMap.getType(key);
        switch (type) {
            case Null:
                return null;
            case Boolean:
                return readableMap.getBoolean(key);
            case Number:
                double value = readableMap.getDouble(key);
                // Casting to int truncates and saturates. 3.0 becomes 3 and compares equal, so an
                // Integer is returned. 2.5 becomes 2 and 3e9 becomes 2147483647, so both stay
                // Double, and NaN equals nothing, so it stays Double too.
                if (value == (int) value) {
                    return (int) value;
                } else {
                    return value;
                }
            case String:
                return readableMap.getString(key);
            case Map:
                return toMap(readableMap.getMap(key));
            case Array:
                return toList(readableMap.getArray(key));
            default:
                // Reached only for a ReadableType not covered by the cases above.
                throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
        }
    }

    public static Map<String, Object> toMap(@Nullable ReadableMap readableMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioUtil", "toMap",
                new Object[]{readableMap});
        if (readableMap == null) {
            return null;
        }

        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();

        // An empty map returns null instead of an empty HashMap, so getContextProps and any other
        // caller see null for {}.
        if (!iterator.hasNextKey()) {
            return null;
        }

        Map<String, Object> result = new HashMap();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // Each value goes through toObject, so nested maps and arrays recurse, and an entry
            // holding an empty map gets the value null.
            result.put(key, toObject(readableMap, key));
        }

        return result;
    }

    public static List<Object> toList(@Nullable ReadableArray readableArray) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioUtil", "toList",
                new Object[]{readableArray});
        if (readableArray == null) {
            return null;
        }

        // The list is presized to the array length, and elements keep their index order.
        List<Object> names = new ArrayList<>(readableArray.size());

        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Null:
                    names.add(null);
                    break;
                case Boolean:
                    names.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    double value = readableArray.getDouble(i);
                    // Applies the same whole-number rule as toObject, so [1.0, 1.5] becomes an
                    // Integer 1 and a Double 1.5.
                    if (value == (int) value) {
                        names.add((int) value);
                    } else {
                        names.add(value);
                    }
                    break;
                case String:
                    names.add(readableArray.getString(i));
                    break;
                case Map:
                    // A nested empty map is added as null because toMap returns null for it.
                    names.add(toMap(readableArray.getMap(i)));
                    break;
                case Array:
                    names.add(toList(readableArray.getArray(i)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object with index: " + i + ".");
            }

        }

        return names;
    }

    public static String getContextProps(ReadableMap readableMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioUtil", "getContextProps",
                new Object[]{readableMap});
        Map<String, Object> contextProps = toMap(readableMap);
        // contextProps is null when readableMap is null or has no keys, and the JSON produced for
        // null is whatever Utils.toJSONString gives.
        return Utils.toJSONString(contextProps);
    }

    public static void trackEvent(String eventName, String contextProps) {
        // No tracking backend is called here beyond the instrumentation hook.
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioUtil", "trackEvent",
                new Object[]{eventName, contextProps});
    }

}
