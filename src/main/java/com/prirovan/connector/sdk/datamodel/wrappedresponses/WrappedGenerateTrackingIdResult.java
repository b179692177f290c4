/*
 * Carries a tracking-id result with a raw status string; unwrap builds its payload from the
 * top-level tracking_id field rather than from data.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedGenerateTrackingIdResult implements Wrapped<C1ConnectorTrackingIdResponse> {
    private String status;
    private String tracking_id;
    private C1ConnectorTrackingIdResponse data;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorTrackingIdResponse> unwrap() {
        // Each call makes a fresh response object, so a null tracking_id still gives a non-null
        // payload.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), new C1ConnectorTrackingIdResponse(tracking_id));
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
