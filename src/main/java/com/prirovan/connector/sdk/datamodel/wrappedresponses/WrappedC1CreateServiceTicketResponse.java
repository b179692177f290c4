/*
 * Bundles a service ticket response with its status string. unwrap returns a Pair whose first
 * element is the status mapped through ApiResponseStatus.matchResponseStatus and whose second is
 * the ticket response.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1CreateServiceTicketResponse implements Wrapped<C1ConnectorGetServiceTicketResponse> {

    private C1ConnectorGetServiceTicketResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetServiceTicketResponse> unwrap() {
        // Status and data are handled independently, and neither is inspected before pairing.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
