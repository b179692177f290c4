/*
 * Passes the delete-user-data outcome back to React Native through the Promise given at
 * construction. A successful deletion resolves it with a map holding the converted extra data. An
 * error rejects it with the given code, message and throwable.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * React Native implementation of {@link IDeleteUserDataListener}.
 */

public class DeleteUserDataListener implements IDeleteUserDataListener {
    /**
     * Supplied by the caller and settled by either deletedUserData or error.
     */
    private Promise promise;

    public DeleteUserDataListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void deletedUserData(Map<String, String> extraData) {
        Meldelio.evaluateEvent(this, "deletedUserData", new Object[]{extraData});
        WritableMap result = Arguments.createMap();
        // StoreFrontUtils converts the plain string map into a bridge map, stored under the key
        // extraData.
        result.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));
        promise.resolve(result);
    }

    @Override
    public void error(String errorCode, String message, Throwable e) {
        Meldelio.evaluateEvent(this, "error", new Object[]{errorCode, message, e});
        promise.reject(errorCode, message, e);
    }
}
