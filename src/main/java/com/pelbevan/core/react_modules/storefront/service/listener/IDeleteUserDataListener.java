package com.pelbevan.core.react_modules.storefront.service.listener;

import java.util.Map;

/**
 * Interface to give out results for the deleted user data call.
 *
 */

public interface IDeleteUserDataListener extends IErrorListener {
    /**
     * Called when the user data is deleted successfully.
     *
     * @param extraData optional data object. Your custom implementation may have data here.
     */
    void deletedUserData(Map<String, String> extraData);
}
