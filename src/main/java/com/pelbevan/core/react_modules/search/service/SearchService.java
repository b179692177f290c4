/*
 * Runs an edition search as two chained REST calls on EPaperRestService and reports the outcome to
 * an ISearchListener. searchInEdition sends the edition definition id and both options, and its
 * success hands the response to handleSearchResultResponse. That method reads the query id from
 * the response and requests the matching result entities. The second success converts the entities
 * with SearchUtils and calls resultRetrieved with an empty extra-data map. A failure at either
 * stage is passed to the listener's error with the ErrorCode's string value.
 */
package com.pelbevan.core.react_modules.search.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.models.GetSearchResultEntities;
import com.pelbevan.core.network.rest.models.SearchInEdition;
import com.pelbevan.core.network.rest.models.response.SearchResultEntitiesWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.search.listener.ISearchListener;
import com.pelbevan.core.react_modules.search.util.SearchUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Service used to fetch search time articles and page and edition level
 *
 */
public class SearchService implements ISearchService {
    
    /**
     * The entity request always starts at index 0 with a limit of 30; nothing here requests a
     * later window.
     */
    private static final long START_INDEX = 0;
    private static final long RESULT_LIMIT = 30;
    private static final String TAG = "StoreFrontService";
    
    private EPaperRestService ePaperRestService;
    
    @Inject
    public SearchService(EPaperRestService ePaperRestService) {
        
        super();
        
        this.ePaperRestService = ePaperRestService;
    }

    @Override
    public void searchInEdition(String query, 
                                long editionDefId, 
                                String option1, 
                                String option2, 
                                final ISearchListener searchListener) {
        
        Meldelio.evaluateEvent(this, "searchInEdition", 
                                new Object[]{query, editionDefId, option1, option2, searchListener});
        
        // build search params and send request
        SearchInEdition sie = new SearchInEdition(editionDefId, option1, option2); 
        
        // The listener is final because both anonymous callbacks capture it. They run whenever the
        // REST service invokes them, so this method may return before any result is known.
        ePaperRestService.searchInEdition(sie, new EPaperRestCallback<SearchResultResponse>() {

            @Override
            public void error(ErrorCode code, String errorMessage, Throwable t) {
                
                Meldelio.evaluateEvent(this, "error", new Object[]{code, errorMessage, t});
                
                // The ErrorCode is flattened to its string value because the listener's error
                // takes a String code, which SearchListener passes straight to promise.reject.
                searchListener.error(code.getErrorCodeValue(), errorMessage, t);
            }

            @Override
            public void success(SearchResultResponse result) {
                
                Meldelio.evaluateEvent(this, "success", new Object[]{result});
                
                handleSearchResultResponse(result, searchListener);
            }
        });
    }

    /**
     * Handles initial search in edition response
     * 
     * @param result Response
     * @param searchListener Client listener
     */
    private void handleSearchResultResponse(SearchResultResponse result, 
                                            final ISearchListener searchListener) {
        
        Meldelio.evaluateEvent(this, "handleSearchResultResponse", new Object[]{result, searchListener});
        
        // The query id from the first response ties the second request to that search.
        // getSearchResult() must be non-null here or this line throws.
        GetSearchResultEntities gsre = new GetSearchResultEntities(result.getSearchResult().getQueryId(), 
                                                                   START_INDEX, 
                                                                   RESULT_LIMIT);
        
        ePaperRestService.getSearchResultEntities(gsre, new EPaperRestCallback<SearchResultEntitiesWithPageDocsResponse>() {

            @Override
            public void error(ErrorCode code, String errorMessage, Throwable t) {
                
                Meldelio.evaluateEvent(this, "error", new Object[]{code, errorMessage, t});
                
                searchListener.error(code.getErrorCodeValue(), errorMessage, t);
            }

            @Override
            public void success(SearchResultEntitiesWithPageDocsResponse result) {
                
                Meldelio.evaluateEvent(this, "success", new Object[]{result});
                
                List<Map<String, Object>> searchResults = SearchUtils.createSearchResultsMap(result);
                
                // A new empty map is sent as extraData, so the client receives an empty extraData
                // object from this path.
                searchListener.resultRetrieved(searchResults, new HashMap<String, String>());
            }
        });
    }
}
