/*
 * Wraps a user master data response and its status. unwrap converts the status string with
 * ApiResponseStatus.matchResponseStatus and returns it in a Pair alongside the master data object.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserMasterDataResponse implements Wrapped<C1ConnectorGetUserMasterDataResponse> {

    private C1ConnectorGetUserMasterDataResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetUserMasterDataResponse> unwrap() {
        // The master data object is passed on as the same reference.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
