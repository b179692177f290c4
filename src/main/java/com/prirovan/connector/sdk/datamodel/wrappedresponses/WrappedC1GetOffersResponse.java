/*
 * Wraps an array of ApiOffer under data with its status, and unwrap pairs the mapped status with
 * that array.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetOffersResponse implements Wrapped<ApiOffer[]> {

    private ApiOffer[] data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, ApiOffer[]> unwrap() {
        // The array reference is shared with the caller, not copied.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
