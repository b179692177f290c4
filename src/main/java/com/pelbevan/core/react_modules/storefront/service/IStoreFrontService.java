/*
 * Declares the store-front operations a React bridge module can call: listing edition definitions
 * in subscribed, not-subscribed and combined sets, listing or fetching editions, starting,
 * updating and cancelling edition downloads, and deleting all user data. Every method returns void
 * and hands its result to the listener argument, so callers must expect answers through callbacks,
 * which may come later. setReactContext supplies the React context separately from the other
 * calls.
 */
package com.pelbevan.core.react_modules.storefront.service;

import com.pelbevan.core.react_modules.storefront.service.listener.IDeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.facebook.react.bridge.ReactContext;

public interface IStoreFrontService {
    void setReactContext(ReactContext reactContext);
    void getSubscribedEditionDefs(String searchQuery, boolean reset, IEditionDefListener listener);
    void getNotSubscribedEditionDefs(String searchQuery, boolean reset, IEditionDefListener listener);
    void getAllEditionDefs(String searchQuery, boolean reset, IEditionDefListener listener);
    void getEditions(String searchQuery, long editionDefId, boolean reset, IEditionListener listener);
    /**
     * Argument order differs between methods: getEdition takes editionDefId first, while
     * downloadEdition, updateEdition and cancelDownload take editionId first.
     */
    void getEdition(long editionDefId, long editionId, IEditionListener listener);
    /**
     * Only downloadEdition takes the downloadArticleTexts flag, while updateEdition reports
     * through the same IDownloadListener type.
     */
    void downloadEdition(long editionId, long editionDefId, String baseUrl, boolean downloadArticleTexts, IDownloadListener downloadListener);
    void updateEdition(long editionId, long editionDefId, String baseUrl, IDownloadListener downloadListener);
    void cancelDownload(long editionId, long editionDefId, String baseUrl, IDownloadCancelledListener downloadCancelledListener);
    void deleteAllUserData(IDeleteUserDataListener deleteUserDataListener);
}
