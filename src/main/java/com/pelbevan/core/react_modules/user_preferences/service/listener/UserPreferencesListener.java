/*
 * Adapts listener callbacks to a React Native promise. success converts the string map with
 * StoreFrontUtils and resolves the promise with it, while error rejects it.
 */
package com.pelbevan.core.react_modules.user_preferences.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class UserPreferencesListener implements IUserPreferencesListener {

    private Promise promise;

    public UserPreferencesListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void success(Map<String, String> response) {
        Meldelio.evaluateEvent(this, "success", new Object[] {response});
        // The promise is resolved with a WritableMap, not the Java map, so JavaScript receives an
        // object.
        WritableMap writableMap = StoreFrontUtils.mapFromStringMap(response);
        promise.resolve(writableMap);
    }

    @Override
    public void error(String errorCode, String errorMessage, Throwable error) {
        Meldelio.evaluateEvent(this, "error", new Object[] {errorCode, errorMessage, error});
        // The code, message and cause pass through unchanged as the promise rejection.
        promise.reject(errorCode, errorMessage, error);
    }
}
