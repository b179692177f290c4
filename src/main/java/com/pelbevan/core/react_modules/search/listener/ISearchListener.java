package com.pelbevan.core.react_modules.search.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.List;
import java.util.Map;

/**
 * Listener for async search in edition API
 *
 */
public interface ISearchListener extends IErrorListener {
    
    /**
     * Called when search results were successfully retrieved
     * 
     * @param searchResults A list of maps containing search in edition result content
     * @param extraData Additional data (not required), can be empty
     */
    void resultRetrieved(List<Map<String, Object>> searchResults, Map<String, String> extraData);
}
