package com.pelbevan.core.react_modules.storefront.service.listener;

import java.util.List;
import java.util.Map;

/**
 * Interface to give out results for the fetch edition call.
 *
 */
public interface IEditionListener extends IErrorListener {

    /**
     * Called when the editions have been retrieved.
     *
     * @param editions the list of mapped editions retrieved.
     * @param extraData  optional data object. Your custom implementation may have data here.
     */
    void editionsRetrieved(List<Map<String, Object>> editions, Map<String, String> extraData);

    /**
     * Called when a single edition has been retrieved, with the mapped edition and optional extra
     * data.
     */
    void editionRetrieved(Map<String, Object> edition, Map<String, String> extraData);
}
