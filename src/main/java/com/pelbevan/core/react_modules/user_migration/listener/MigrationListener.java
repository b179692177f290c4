/*
 * Adapts migration callbacks to a React promise, settling it either with a data map or with an
 * error code and message.
 */
package com.pelbevan.core.react_modules.user_migration.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class MigrationListener implements IMigrationListener {
    private Promise promise;

    public MigrationListener(Promise promiseInstance) {
        this.promise = promiseInstance;
    }

    @Override
    public void success(Map<String, String> data) {
        Meldelio.evaluateEvent(this, "success", new Object[]{data});
        // The string map is converted to a WritableMap so that JavaScript receives it as an
        // object.
        WritableMap writableMap = StoreFrontUtils.mapFromStringMap(data);
        promise.resolve(writableMap);
    }

    @Override
    public void error(String error, String message) {
        Meldelio.evaluateEvent(this, "error", new Object[]{error, message});
        // The error string becomes the rejection code and message the rejection message.
        promise.reject(error, message);
    }
}
