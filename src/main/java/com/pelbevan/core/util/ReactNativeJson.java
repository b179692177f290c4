/*
 * Converts between org.json trees and React Native bridge maps and arrays, in both directions.
 * Each direction is a pair of mutually recursive methods, one for objects and one for arrays. Each
 * method walks every entry, dispatches on its type and recurses into nested objects and arrays.
 * Toward the bridge, unrecognised values are stored as their toString text; toward JSON, every
 * number becomes a double.
 */
package com.pelbevan.core.util;

import com.meldelio.Meldelio;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeJson {
    public static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeJson", "convertJsonToMap",
                new Object[]{jsonObject});
        WritableMap map = new WritableNativeMap();
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                // Only a boxed Integer takes this path; a Long, even a small one, does not match
                // and falls through to the string branch below.
                map.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                // Catches every other type, such as Long or JSONObject.NULL: a Long 3000000000
                // arrives as the string "3000000000", and a JSON null as the string "null" rather
                // than a bridge null.
                map.putString(key, value.toString());
            }
        }

        return map;
    }

    /**
     * Mirrors convertJsonToMap element by element and keeps array order; being private, it is
     * reached only from convertJsonToMap or its own recursion.
     */
    private static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeJson", "convertJsonToArray",
                new Object[]{jsonArray});
        WritableArray array = new WritableNativeArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Double) {
                array.pushDouble((Double) value);
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                // This is the same fallback as the map version: Long, JSONObject.NULL and other
                // types are pushed as their toString text.
                array.pushString(value.toString());
            }
        }

        return array;
    }

    public static JSONObject convertMapToJson(ReadableMap params) throws JSONException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeJson", "convertMapToJson",
                new Object[]{params});
        JSONObject jsonObject = new JSONObject();
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (params.getType(key)) {
                case Null:
                    // JSONObject.NULL is stored instead of Java null because JSONObject.put with a
                    // null value removes the key rather than keeping it.
                    jsonObject.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    jsonObject.put(key, params.getBoolean(key));
                    break;
                case Number:
                    // The bridge has a single Number type, so every number, whole or not, is read
                    // as a double: an int 5 is stored as the Double 5.0.
                    jsonObject.put(key, params.getDouble(key));
                    break;
                case String:
                    jsonObject.put(key, params.getString(key));
                    break;
                case Map:
                    // Nested maps and arrays recurse through the public converters, so nesting
                    // depth is limited only by the call stack.
                    jsonObject.put(key, convertMapToJson(params.getMap(key)));
                    break;
                case Array:
                    jsonObject.put(key, convertArrayToJson(params.getArray(key)));
                    break;
            }
        }
        return jsonObject;
    }

    public static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ReactNativeJson", "convertArrayToJson",
                new Object[]{readableArray});
        JSONArray array = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    // Keeps a JSON null at this index so later elements stay at their positions.
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    // As in the map case, every number becomes a double, so an element 7 is stored
                    // as 7.0.
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(convertMapToJson(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(convertArrayToJson(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }
}
