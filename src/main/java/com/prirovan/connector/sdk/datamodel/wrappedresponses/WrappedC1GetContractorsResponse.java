/*
 * Parsed envelope of the contractors answer, holding the raw status string next to the payload.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Envelope of the contractors answer; no other call returns this payload.
 */
public class WrappedC1GetContractorsResponse implements Wrapped<C1ConnectorGetContractorsResponse> {

    private C1ConnectorGetContractorsResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetContractorsResponse> unwrap() {
        // The raw status is mapped through ApiResponseStatus.matchResponseStatus on every call and
        // paired with the payload as is, even when the status is no success, so callers check the
        // status first.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
