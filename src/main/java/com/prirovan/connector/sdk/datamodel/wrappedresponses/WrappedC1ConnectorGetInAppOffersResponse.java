/*
 * Holds an in-app offers response body next to its raw status string. On unwrap it hands both back
 * as one Pair, with the status already mapped through ApiResponseStatus.matchResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1ConnectorGetInAppOffersResponse implements Wrapped<C1ConnectorGetInAppOffersResponse> {

    private C1ConnectorGetInAppOffersResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetInAppOffersResponse> unwrap() {
        // Each call maps status afresh; the body is passed by reference, not copied.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
