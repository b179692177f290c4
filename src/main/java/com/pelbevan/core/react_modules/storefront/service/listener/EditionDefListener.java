/*
 * Turns a fetched list of edition definitions into a React Native result and resolves the Promise
 * given at construction with it, or rejects that Promise on error. Each definition map is
 * converted by StoreFrontUtils and pushed into an array, stored under editionDefs beside the
 * converted extraData. The current time in seconds and the whole result are written to the debug
 * log before resolving.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.pelbevan.core.util.AppDateUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class EditionDefListener implements IEditionDefListener {
    private Promise promise;

    public EditionDefListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void editionDefsRetrieved(List<Map<String, Object>> editionDefs, Map<String, String> extraData) {
        Meldelio.evaluateEvent(this, "editionDefsRetrieved", new Object[]{editionDefs, extraData});
        WritableMap result = Arguments.createMap();

        WritableArray edArray = Arguments.createArray();
        // Input order is kept, so an empty list gives an empty editionDefs array rather than a
        // missing key.
        for (Map<String, Object> ed : editionDefs) {
            edArray.pushMap(StoreFrontUtils.editionDefMapFromEditionDef(ed));
        }

        result.putArray("editionDefs", edArray);
        result.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));

        Date currentTime = new Date();
        Log.d(EditionDefListener.class.getName(), "Current time: " + AppDateUtils.getTimeInSeconds(currentTime));
        Log.d(EditionDefListener.class.getName(), result.toString());
        promise.resolve(result);
    }

    @Override
    public void error(String errorCode, String message, Throwable e) {
        Meldelio.evaluateEvent(this, "error", new Object[]{errorCode, message, e});
        promise.reject(errorCode, message, e);
    }
}
