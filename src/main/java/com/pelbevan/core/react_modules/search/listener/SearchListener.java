/*
 * Adapts ISearchListener callbacks to a React Native Promise, so the JavaScript caller of
 * searchInEdition is settled by whichever callback runs. error rejects the promise with the code,
 * message and cause; resultRetrieved converts the results and extra data to bridge types and
 * resolves it.
 */
package com.pelbevan.core.react_modules.search.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.search.util.SearchUtils;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

/**
 * Implementation of ISearchListener
 */
public class SearchListener implements ISearchListener {

    private Promise promise;
    
    /**
     * Constructor
     * 
     * @param promise Promise object
     */
    public SearchListener(Promise promise) {
        
        this.promise = promise;
    }

    @Override
    public void error(String errorCode, String errorMessage, Throwable throwable) {
        
        Meldelio.evaluateEvent(this, "error", new Object[]{errorCode, errorMessage, throwable});
        
        promise.reject(errorCode, errorMessage, throwable);   
    }

    @Override
    public void resultRetrieved(List<Map<String, Object>> searchResults, Map<String, String> extraData) {
        
        Meldelio.evaluateEvent(this, "resultRetrieved", new Object[]{searchResults, extraData});
        
        WritableArray wa = SearchUtils.mapSearchResults(searchResults);
        WritableMap wm = StoreFrontUtils.mapFromStringMap(extraData);
    
        // The resolved value has two keys: searchResults, an array with one map per hit, and
        // extraData. SearchService always passes an empty map there, so extraData arrives as an
        // empty object.
        WritableMap wmResp = Arguments.createMap();
        wmResp.putArray("searchResults", wa);
        wmResp.putMap("extraData", wm);
        
        promise.resolve(wmResp);
    }
}
