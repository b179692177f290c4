/*
 * Wraps a bookmark array held under the bookmarks field rather than data, and unwrap pairs that
 * array with the mapped ApiResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetBookmarksResponse implements Wrapped<C1GetBookmarksResponse[]> {

    private String status;
    private C1GetBookmarksResponse[] bookmarks;

    @Override
    public Pair<ApiResponseStatus, C1GetBookmarksResponse[]> unwrap() {
        // Returns the array itself, so changing its elements changes this wrapper, and a never-set
        // field comes back as null.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), bookmarks);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
