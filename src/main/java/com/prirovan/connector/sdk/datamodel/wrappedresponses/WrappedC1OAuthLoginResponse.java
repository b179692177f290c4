/*
 * Wraps an OAuth login response and its status string. unwrap delivers both as a Pair, with the
 * status already converted to an ApiResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1OAuthLoginResponse implements Wrapped<C1ConnectorOAuthLoginResponse> {

    private C1ConnectorOAuthLoginResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorOAuthLoginResponse> unwrap() {
        // The login response is returned as the same reference on every call.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
