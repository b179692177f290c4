/*
 * Holds a boolean data flag and a status string. unwrap maps the status through
 * ApiResponseStatus.matchResponseStatus and wraps the flag in a new update response object instead
 * of returning a stored one.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1UpdateUserAccountStateResponse implements Wrapped<C1ConnectorUpdateUserAccountStateResponse> {

    /**
     * This is a primitive boolean, so if never assigned it reads as false.
     */
    private boolean data;
    private String status;
    private C1ConnectorUpdateUserAccountStateResponse result;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorUpdateUserAccountStateResponse> unwrap() {
        // Builds a fresh response on each call, so two unwraps return different objects.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), new C1ConnectorUpdateUserAccountStateResponse(data));
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
