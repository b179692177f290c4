/*
 * Wraps a flush events response with its status string. unwrap maps the status through
 * ApiResponseStatus.matchResponseStatus and pairs it with that response.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1SendTrackingEventsResponse implements Wrapped<C1ConnectorFlushEventsResponse> {

    private C1ConnectorFlushEventsResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorFlushEventsResponse> unwrap() {
        // The flush events response is passed on uncopied, and as null if it was never set.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
