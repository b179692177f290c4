package com.pelbevan.core.react_modules.search;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.pelbevan.core.react_modules.search.listener.ISearchListener;
import com.pelbevan.core.react_modules.search.listener.SearchListener;
import com.pelbevan.core.react_modules.search.service.ISearchService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * React module for SearchInEdition
 * 
 */
public class SearchModule extends ReactContextBaseJavaModule {

    @Inject
    public ISearchService searchService;
    
    /**
     * Created only through SearchPackage. The searchService field stays null until the inject call
     * below runs, so that call must come after super and before any React method is used.
     */
    SearchModule(ReactApplicationContext reactContext) {
        
        super(reactContext);
        
        CoreBootstraper.getInstance()
                       .getCoreComponent()
                       .inject(this);
    }

    @Override
    public String getName() {
        
        Meldelio.evaluateEvent(this, "getName", null);
        
        // JavaScript looks the module up by this name, so changing it breaks every caller on that
        // side.
        return "EPPSearchModule";
    }
    
    /**
     * Returns lists of search results for this editionDefId and query. It may return zero results.
     * 
     * @param query Query for search
     * @param editionDefIdString The edition definition id
     * @param option1 Option1 field
     * @param option2 Option2 field
     * @param promise A Promise object
     */
    @ReactMethod
    public void searchInEdition(final String query, 
                                final String editionDefIdString, 
                                final String option1,
                                final String option2, 
                                final Promise promise) {
        
        Meldelio.evaluateEvent(this, "searchInEdition", 
                                new Object[]{query, editionDefIdString, option1, option2, promise});
        
        // Built before validation so that a bad id rejects the same promise that a search result
        // would resolve.
        final ISearchListener sl = new SearchListener(promise);
        
        // check if parameter is in valid format
        long editionDefId;
        try {
            
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
        
        } catch (InvalidReactParameterException ex) {
        
            sl.error(ex.getErrorCode().getErrorCodeValue(), 
                     ex.getMessage(), 
                     ex.getCause());
            
            // Returning here keeps the promise settled only once and keeps an unparsed id away
            // from the service.
            return;
        }
                
        searchService.searchInEdition(query, editionDefId, option1, option2, sl);
    }    
}
