/*
 * Converts search result entities in two steps: createSearchResultsMap turns the REST response
 * into plain Java maps, and mapSearchResults turns those maps into a React Native WritableArray
 * for the promise. Both steps key every entry by the toString of the same seven
 * SearchResultEntityField constants, so a field added to one must be added to the other. Numeric
 * ids become strings in the first step, and the String casts in the second step rely on that.
 */
package com.pelbevan.core.react_modules.search.util;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.SearchResultEntity;
import com.pelbevan.core.network.rest.models.response.SearchResultEntitiesWithPageDocsResponse;
import com.pelbevan.core.react_modules.search.enums.SearchResultEntityField;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchUtils {

    /**
     * Prevents from instantiation
     */
    private SearchUtils() {}
    
    /**
     * Maps service response objects to http model object
     * 
     * @param resultsWithDocs Response to map
     * @return Mapped object
     */
    public static List<Map<String, Object>> createSearchResultsMap(SearchResultEntitiesWithPageDocsResponse resultsWithDocs) {
        
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.search.util.SearchUtils", "createSearchResultsMap",
                                new Object[]{resultsWithDocs});
        
        List<Map<String, Object>> searchResults = new ArrayList<>();
        
        // A null at either nesting level yields an empty list rather than an exception, so a
        // response with no entities still resolves with zero results.
        if (resultsWithDocs.getSearchResultEntities() == null ||
            resultsWithDocs.getSearchResultEntities().getSearchResultEntities() == null) {
            
            return searchResults;
        }
        
        for (SearchResultEntity entity : resultsWithDocs.getSearchResultEntities().getSearchResultEntities()) {
            
            Map<String, Object> resultMap = new HashMap<>();
            // articleId, editionDefId, pageDocId and pageNumber are stored through String.valueOf,
            // so an article id of 42 becomes "42". body, publicationDate and title are stored as
            // returned.
            resultMap.put(SearchResultEntityField.articleId.toString(), String.valueOf(entity.getArticleId()));
            resultMap.put(SearchResultEntityField.body.toString(), entity.getBody());
            resultMap.put(SearchResultEntityField.editionDefId.toString(), String.valueOf(entity.getEditionDefId()));
            resultMap.put(SearchResultEntityField.pageDocId.toString(), String.valueOf(entity.getPageDocId()));
            resultMap.put(SearchResultEntityField.pageNumber.toString(), String.valueOf(entity.getPageNumber()));
            resultMap.put(SearchResultEntityField.publicationDate.toString(), entity.getPublicationDate());
            resultMap.put(SearchResultEntityField.title.toString(), entity.getTitle());
            
            searchResults.add(resultMap);
        }
        
        return searchResults;
    }

    /**
     * Maps search result map to react native writable array
     * 
     * @param searchResults Map to map
     * @return Mapped object
     */
    public static WritableArray mapSearchResults(List<Map<String, Object>> searchResults) {
        
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.search.util.SearchUtils", "mapSearchResults",
                                new Object[]{searchResults});
        
        WritableArray wa = Arguments.createArray();
        
        // A null or empty list gives an empty array, so the caller always has an array to put into
        // the response.
        if (searchResults != null &&
            searchResults.size() > 0) {
            
            for (Map<String, Object> m : searchResults) {
                
                WritableMap wm = Arguments.createMap();
                // Each value is cast to String, so every entry under these keys must be a String
                // or null. A map built by createSearchResultsMap meets this for the converted
                // numeric fields, and a missing key makes get return null.
                wm.putString(SearchResultEntityField.articleId.toString(), (String) m.get(SearchResultEntityField.articleId.toString()));
                wm.putString(SearchResultEntityField.body.toString(), (String) m.get(SearchResultEntityField.body.toString()));
                wm.putString(SearchResultEntityField.editionDefId.toString(), (String) m.get(SearchResultEntityField.editionDefId.toString()));
                wm.putString(SearchResultEntityField.pageDocId.toString(), (String) m.get(SearchResultEntityField.pageDocId.toString()));
                wm.putString(SearchResultEntityField.pageNumber.toString(), (String) m.get(SearchResultEntityField.pageNumber.toString()));
                wm.putString(SearchResultEntityField.publicationDate.toString(), (String) m.get(SearchResultEntityField.publicationDate.toString()));
                wm.putString(SearchResultEntityField.title.toString(), (String) m.get(SearchResultEntityField.title.toString()));
                
                // Maps are pushed in list order, so the array keeps the order in which the
                // entities arrived.
                wa.pushMap(wm);
            }
        }
        
        return wa;
    }    
}
