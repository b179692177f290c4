/*
 * Defines the client contract. post and get send an e-paper request and report the outcome through
 * an EPaperRestCallback, and cancelAllRequests is a separate operation that takes no arguments.
 */
package com.pelbevan.core.network.rest.client;

import com.pelbevan.core.network.rest.models.requests.BaseEpaperRequest;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;

public interface RestClient {

    <T extends EpaperResponse> void post(BaseEpaperRequest request, EPaperRestCallback<T> callback);

    void get(BaseEpaperRequest request, EPaperRestCallback callback);

    void cancelAllRequests();

}
