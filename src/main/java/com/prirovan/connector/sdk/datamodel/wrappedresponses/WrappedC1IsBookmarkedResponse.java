/*
 * Wraps an is-bookmarked response with its status. unwrap returns the status mapped through
 * ApiResponseStatus.matchResponseStatus, paired with the response object.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1IsBookmarkedResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1IsBookmarkedResponse implements Wrapped<C1IsBookmarkedResponse> {

    private String status;
    private C1IsBookmarkedResponse data;

    @Override
    public Pair<ApiResponseStatus, C1IsBookmarkedResponse> unwrap() {
        // Declaring status before data has no effect on the Pair, which keeps status first.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
