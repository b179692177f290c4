/*
 * Settles a React Native Promise with the outcome of the downloaded-edition lookup. An error
 * rejects it with the given code, message and cause. A result resolves it with one map holding an
 * "editions" array and an "extraData" map.
 */
package com.pelbevan.core.react_modules.edition_management.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

public class DownloadedEditionsListener implements IDownloadedEditionsListener {

    /**
     * Each instance wraps the promise of one bridge call, which is settled by whichever callback
     * runs.
     */
    private Promise promise;

    public DownloadedEditionsListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable cause) {
        Meldelio.evaluateEvent(this, "error", new Object[]{code, message, cause});
        promise.reject(code, message, cause);
    }

    @Override
    public void resultRetrieved(List<Map<String, Object>> downloadedEditions, Map<String, String> extraDataMap) {
        Meldelio.evaluateEvent(this, "resultRetrieved", new Object[]{downloadedEditions, extraDataMap});
        WritableArray editions = EditionManagementUtils.getWritableEditionsArray(downloadedEditions);
        WritableMap extraData = ReactModulesUtils.writableMapFromStringMap(extraDataMap);

        WritableMap resultMap = Arguments.createMap();
        resultMap.putArray("editions", editions);
        resultMap.putMap("extraData", extraData);

        promise.resolve(resultMap);
    }

}
