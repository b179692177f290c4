package com.pelbevan.core.react_modules.storefront.service.callbacks;

import com.pelbevan.core.react_modules.ErrorCode;

import java.util.List;
import java.util.Map;

/**
 * Interface to give out results for the fetch edition call.
 *
 */
public interface EditionsFetchCallback {


    /**
     * Called when the editions have been retrieved.
     *
     * @param editions the list of mapped editions retrieved.
     * @param extraData  optional data object. Your custom implementation may have data here.
     */
    void success(List<Map<String, Object>> editions, Map<String, String> extraData);

    /**
     *
     * Called when an error occurs while fetching the editions.
     *
     * @param errorCode The error code, a constant in {@link com.pelbevan.core.react_modules.ErrorCode}
     * @param message The error message.
     * @param throwable The throwable object.
     */
    void error(ErrorCode errorCode, String message, Throwable throwable);
}
