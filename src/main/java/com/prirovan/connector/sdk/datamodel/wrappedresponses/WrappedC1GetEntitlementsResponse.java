/*
 * Wraps an entitlements response with its status string, and unwrap hands both back as a Pair of
 * the mapped ApiResponseStatus and the response object.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetEntitlementsResponse implements Wrapped<C1ConnectorGetEntitlementsResponse> {

    private C1ConnectorGetEntitlementsResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetEntitlementsResponse> unwrap() {
        // matchResponseStatus runs on each call, so repeated unwraps redo the mapping.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
