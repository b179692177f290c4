/*
 * Settles a React Native promise with the outcome of a metadata request. error rejects the promise
 * with the given code, message and throwable. metaDataRetrieved resolves it with one map that
 * holds both string maps in React form.
 */
package com.pelbevan.core.react_modules.meta.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class MetaListener implements IMetaListener {

    /**
     * Given at construction and settled by whichever of the two callbacks runs.
     */
    private Promise promise;

    public MetaListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable e) {
        Meldelio.evaluateEvent(this, "error", new Object[]{code, message, e});
        promise.reject(code, message, e);
    }

    @Override
    public void metaDataRetrieved(Map<String, String> meta, Map<String, String> extraData) {
        Meldelio.evaluateEvent(this, "metaDataRetrieved", new Object[]{meta, extraData});
        WritableMap metaJavaMap = StoreFrontUtils.mapFromStringMap(meta);
        WritableMap metaExtraDataMap = StoreFrontUtils.mapFromStringMap(extraData);
        WritableMap returnMap = Arguments.createMap();
        // The resolved value has exactly two keys: meta and extraData, each built from the
        // matching string map.
        returnMap.putMap("meta", metaJavaMap);
        returnMap.putMap("extraData", metaExtraDataMap);

        promise.resolve(returnMap);
    }

}
