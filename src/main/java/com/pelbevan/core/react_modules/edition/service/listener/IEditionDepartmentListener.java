package com.pelbevan.core.react_modules.edition.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives a list of department maps. Despite its name, the boxes parameter holds departments, and
 * errors arrive through the inherited error callback.
 */
public interface IEditionDepartmentListener extends IErrorListener {
    /**
     * Callback methods, will be called after the service has processed the incoming data.
     *
     * @param boxes       The mapped results from the service.
     * @param extraData   Extra metadata for react native.
     */
    void resultRetrieved(ArrayList<Map<String, Object>> boxes, Map<String, String> extraData);
}
