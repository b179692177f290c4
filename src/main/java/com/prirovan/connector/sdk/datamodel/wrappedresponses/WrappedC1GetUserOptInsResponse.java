/*
 * Wraps an array of opt-in responses with its status, and unwrap pairs the mapped
 * ApiResponseStatus with that array.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserOptInsResponse implements Wrapped<C1ConnectorGetOptInResponse[]> {

    private C1ConnectorGetOptInResponse[] data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetOptInResponse[]> unwrap() {
        // The array comes back as the stored reference, so edits to its elements show in this
        // wrapper, and an unset field yields null.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
