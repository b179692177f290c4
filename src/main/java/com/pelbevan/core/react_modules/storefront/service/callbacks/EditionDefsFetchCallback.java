package com.pelbevan.core.react_modules.storefront.service.callbacks;

import com.pelbevan.core.react_modules.ErrorCode;

import java.util.List;
import java.util.Map;

/**
 * Interface to give out results for the edition definitions fetch call.
 *
 **/
public interface EditionDefsFetchCallback {

    /**
     * Called with the list of editiondefs retrieved.
     *
     * @param editionDefs a list of mapped editiondefs that were retrieved.
     * @param extraData optional data object. Your custom implementation may have data here.
     */
    void success(List<Map<String, Object>> editionDefs, List<Map<String, Object>> extraData);


    /**
     * Called when there is an error fetching the list of editiondefs.
     *
     * @param errorCode The error code, a constant in {@link com.pelbevan.core.react_modules.ErrorCode}
     * @param message The error message.
     * @param throwable The throwable object.
     */
    void error(ErrorCode errorCode, String message, Throwable throwable);
}
