package com.pelbevan.core.react_modules.edition.service.listener;

import com.pelbevan.core.network.rest.models.EditionIndex;
import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.Map;

/**
 * Receives an EditionIndex object rather than a map. The listener converts it itself, and errors
 * arrive through the inherited error callback.
 */
public interface IEditionIndexListener extends IErrorListener {
    /**
     * Callback methods, will be called after the service has processed the incoming data.
     *
     * @param editionIndex       The mapped results from the service.
     * @param extraData   Extra metadata for react native.
     */
    void resultRetrieved(EditionIndex editionIndex, Map<String, String> extraData);

}
