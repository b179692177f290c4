package com.pelbevan.core.react_modules.search.service;

import com.pelbevan.core.react_modules.search.listener.ISearchListener;

/**
 * Interface for Search Service
 *
 */
public interface ISearchService {

    /**
     * Async operation for retrieving search results
     * 
     * @param query Query for search
     * @param editionDefId The edition definition id
     * @param option1 Option1 field
     * @param option2 Option2 field
     * @param searchListener Listener for async operation
     */
    void searchInEdition(String query, long editionDefId, String option1, String option2, ISearchListener searchListener);    
}
