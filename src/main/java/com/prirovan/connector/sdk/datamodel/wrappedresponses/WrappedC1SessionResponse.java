/*
 * Wraps a session response with its status string. unwrap hands back a Pair of the converted
 * ApiResponseStatus and the session response.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1SessionResponse implements Wrapped<C1ConnectorSessionResponse> {

    private C1ConnectorSessionResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorSessionResponse> unwrap() {
        // The same reference is returned on every call, and it is null if data was never assigned.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
