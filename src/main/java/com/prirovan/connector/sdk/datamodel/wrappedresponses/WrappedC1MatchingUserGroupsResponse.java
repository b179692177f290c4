/*
 * Holds a matching user groups response and its status string. unwrap turns the status into an
 * ApiResponseStatus and hands it back in a Pair with the response.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1MatchingUserGroupsResponse implements Wrapped<C1ConnectorMatchingUserGroupsResponse> {

    private C1ConnectorMatchingUserGroupsResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorMatchingUserGroupsResponse> unwrap() {
        // The response object is shared, not copied, and is null if never assigned.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
