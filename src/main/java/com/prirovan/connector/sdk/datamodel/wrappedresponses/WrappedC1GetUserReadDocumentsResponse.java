/*
 * Wraps read document entries, held under read_documents instead of data, with their status
 * string. unwrap pairs the mapped ApiResponseStatus with that array.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserReadDocumentsResponse implements Wrapped<C1GetUserReadDocumentsResponse[]> {

    private String status;
    private C1GetUserReadDocumentsResponse[] read_documents;

    @Override
    public Pair<ApiResponseStatus, C1GetUserReadDocumentsResponse[]> unwrap() {
        // Only read_documents is returned as the second element; a never-set field gives null, and
        // the array is not copied.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), read_documents);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
