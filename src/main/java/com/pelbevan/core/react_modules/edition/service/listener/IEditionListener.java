package com.pelbevan.core.react_modules.edition.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.Map;

/**
 * Shared by box and article requests. The map's shape depends on which service method produced it,
 * so each implementation converts it differently.
 */
public interface IEditionListener extends IErrorListener {
    /**
     * Callback methods, will be called after the service has processed the incoming data.
     *
     * @param boxes       The mapped results from the service.
     * @param extraData   Extra metadata for react native.
     */
    void resultRetrieved(Map<String, Object> boxes, Map<String, String> extraData);
}
