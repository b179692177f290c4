/*
 * Holds a user state response body with its status string. unwrap turns the status into an
 * ApiResponseStatus and returns it paired with the body.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserAccountStateResponse implements Wrapped<C1ConnectorGetUserStateResponse> {

    private C1ConnectorGetUserStateResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetUserStateResponse> unwrap() {
        // A body that was never set is returned as null.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
