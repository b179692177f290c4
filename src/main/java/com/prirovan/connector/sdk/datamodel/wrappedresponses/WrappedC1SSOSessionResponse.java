/*
 * Wraps an SSO session response with its status. unwrap returns a Pair of the ApiResponseStatus
 * derived from that string and the session response itself.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSSOSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1SSOSessionResponse implements Wrapped<C1ConnectorSSOSessionResponse> {

    private C1ConnectorSSOSessionResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorSSOSessionResponse> unwrap() {
        // Each call creates a new Pair but reuses the stored session object.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
