package com.pelbevan.core.react_modules.storefront.service.listener;

import java.util.List;
import java.util.Map;

/**
 * Interface to give out results for the fetch edition definitions call.
 *
 */
public interface IEditionDefListener extends IErrorListener {
    /**
     * Called when the edition definitions have been retrieved.
     *
     * @param editionDefs the list of mapped edition definitions retrieved.
     * @param extraData  optional data object. Your custom implementation may have data here.
     */
    void editionDefsRetrieved(List<Map<String, Object>> editionDefs, Map<String, String> extraData);

}
