/*
 * Converts edition fetch results into React Native maps and settles the Promise supplied at
 * construction. There are two success paths: editionsRetrieved puts a list into an array under
 * editions, and editionRetrieved puts one edition under edition. Both add the converted extraData,
 * log the current time in seconds and the result at debug level, then resolve. On error, the same
 * Promise is rejected with the given code, message and throwable.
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

public class EditionListener implements IEditionListener {
    private Promise promise;

    public EditionListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void editionsRetrieved(List<Map<String, Object>> editions, Map<String, String> extraData) {
        Meldelio.evaluateEvent(this, "editionsRetrieved", new Object[]{editions, extraData});
        WritableMap result = Arguments.createMap();

        WritableArray edArray = Arguments.createArray();
        // Each edition map goes through the same StoreFrontUtils call used for the single-edition
        // path, in list order.
        for (Map<String, Object> ed : editions) {
            edArray.pushMap(StoreFrontUtils.editionMapFromEdition(ed));
        }

        result.putArray("editions", edArray);
        result.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));

        Date currentTime = new Date();
        Log.d(EditionListener.class.getName(), "Current time: " + AppDateUtils.getTimeInSeconds(currentTime));
        Log.d(EditionListener.class.getName(), result.toString());
        promise.resolve(result);
    }

    @Override
    public void editionRetrieved(Map<String, Object> edition, Map<String, String> extraData) {
        Meldelio.evaluateEvent(this, "editionRetrieved", new Object[]{edition, extraData});
        WritableMap result = Arguments.createMap();

        // This path stores one map under the singular key edition, not an array under editions.
        result.putMap("edition", StoreFrontUtils.editionMapFromEdition(edition));
        result.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));

        Date currentTime = new Date();
        Log.d(EditionListener.class.getName(), "Current time: " + AppDateUtils.getTimeInSeconds(currentTime));
        Log.d(EditionListener.class.getName(), result.toString());
        promise.resolve(result);
    }

    @Override
    public void error(String errorCode, String message, Throwable e) {
        Meldelio.evaluateEvent(this, "error", new Object[]{errorCode, message, e});
        promise.reject(errorCode, message, e);
    }
}
