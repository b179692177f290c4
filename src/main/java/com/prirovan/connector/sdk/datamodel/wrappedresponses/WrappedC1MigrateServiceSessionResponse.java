/*
 * Wraps a migrate service session response together with its status text. unwrap maps that text
 * via ApiResponseStatus.matchResponseStatus and returns it first in a Pair, with the response
 * second.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMigrateServiceSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1MigrateServiceSessionResponse implements Wrapped<C1ConnectorMigrateServiceSessionResponse> {

    private C1ConnectorMigrateServiceSessionResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorMigrateServiceSessionResponse> unwrap() {
        // An unset data field is returned as null.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
