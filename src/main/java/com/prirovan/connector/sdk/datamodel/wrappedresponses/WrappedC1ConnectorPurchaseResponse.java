/*
 * Wraps a purchase response body with its status text. unwrap gives callers an ApiResponseStatus
 * plus the body as a single Pair, and toString prints the whole wrapper through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1ConnectorPurchaseResponse implements Wrapped<C1ConnectorPurchaseResponse> {

    private C1ConnectorPurchaseResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorPurchaseResponse> unwrap() {
        // An unset data field stays null and is returned as null.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
