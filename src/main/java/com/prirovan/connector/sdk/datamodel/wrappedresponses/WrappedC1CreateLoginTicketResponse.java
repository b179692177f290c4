/*
 * Bundles a login ticket response with the status string it arrived with. unwrap converts that
 * string with ApiResponseStatus.matchResponseStatus and returns it first in a Pair, with the
 * ticket response second.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1CreateLoginTicketResponse implements Wrapped<C1ConnectorGetLoginTicketResponse> {

    private C1ConnectorGetLoginTicketResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetLoginTicketResponse> unwrap() {
        // The same data reference is returned on every call.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
