/*
 * Connects an edition articles lookup to a React Native Promise held from construction. error
 * rejects the promise with the given code, message and throwable. resultRetrieved converts the
 * results with EditionUtils.articlesMapFromArticles and the extra data with
 * StoreFrontUtils.mapFromStringMap, then resolves the promise with one map holding both.
 */
package com.pelbevan.core.react_modules.edition.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.edition.util.EditionUtils;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class EditionArticlesListener implements IEditionListener {

    private Promise promise;

    public EditionArticlesListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable error) {
        Meldelio.evaluateEvent(this, "error", new Object[]{code, message, error});
        // The rejection forwards the code, message and throwable unchanged.
        promise.reject(code, message, error);
    }

    @Override
    public void resultRetrieved(Map<String, Object> results, Map<String, String> extraResultData) {
        Meldelio.evaluateEvent(this, "resultRetrieved", new Object[]{results, extraResultData});

        WritableMap edition = EditionUtils.articlesMapFromArticles(results);
        WritableMap rnExtraData = StoreFrontUtils.mapFromStringMap(extraResultData);

        // The two converted maps are nested in a fresh map under "edition" and "extraData" instead
        // of resolving either one alone.
        WritableMap result = Arguments.createMap();
        result.putMap("edition", edition);
        result.putMap("extraData", rnExtraData);
        promise.resolve(result);
    }

}
