package com.pelbevan.core.react_modules;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

/**
 * Checks the arguments that arrive from JavaScript before any service sees them, and sends events
 * back to JavaScript.
 */
public class ReactModulesUtils {
    private static final String TAG = "ReactModulesUtils";

    private ReactModulesUtils() {
    }

    /**
     * Ids arrive as text. Surrounding blanks are dropped, so " 42" gives 42; null, empty and
     * non-numeric text, and ids below 1, throw.
     */
    public static long validateEditionId(String editionId) throws InvalidReactParameterException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.ReactModulesUtils", "validateEditionId", new Object[]{editionId});
        return validateId(editionId, "editionId");
    }

    public static long validateEditionDefId(String editionDefId) throws InvalidReactParameterException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.ReactModulesUtils", "validateEditionDefId", new Object[]{editionDefId});
        return validateId(editionDefId, "editionDefId");
    }

    public static long validateArticleId(String articleId) throws InvalidReactParameterException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.ReactModulesUtils", "validateArticleId", new Object[]{articleId});
        return validateId(articleId, "articleId");
    }

    /**
     * The token becomes the user id, which must never be null. Null or blank throws; otherwise the
     * token is returned without surrounding blanks.
     */
    public static String validateToken(String token) throws InvalidReactParameterException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.ReactModulesUtils", "validateToken", new Object[]{token});
        if (token == null || token.trim().isEmpty()) {
            throw new InvalidReactParameterException("Invalid token: " + token);
        }
        return token.trim();
    }

    private static long validateId(String id, String name) throws InvalidReactParameterException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.ReactModulesUtils", "validateId", new Object[]{id, name});
        if (id == null) {
            throw new InvalidReactParameterException("Invalid " + name + ": null");
        }
        long value;
        try {
            value = Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new InvalidReactParameterException("Invalid " + name + ": " + id);
        }
        // As AssertUtil.idType: ids start at 1.
        if (value < 1) {
            throw new InvalidReactParameterException("Invalid " + name + ": " + id);
        }
        return value;
    }

    /**
     * Every entry becomes a string entry of the returned map.
     */
    public static WritableMap writableMapFromStringMap(Map<String, String> map) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.ReactModulesUtils", "writableMapFromStringMap", new Object[]{map});
        WritableMap writableMap = Arguments.createMap();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            writableMap.putString(entry.getKey(), entry.getValue());
        }
        return writableMap;
    }

    /**
     * Emits the event through RCTDeviceEventEmitter. The data may be a map, an array, a string or
     * null. Without a context the event is dropped and only logged.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, Object data) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.ReactModulesUtils", "sendEvent", new Object[]{reactContext, eventName, data});
        if (reactContext == null) {
            Log.w(TAG, "sendEvent: no react context, event dropped: " + eventName);
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, data);
    }
}
