package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Used to unwrap responses of api requests that carry no result data.
 */
public class EmptyResult implements Wrapped<Void> {

    private Object data;
    private String status;

    /**
     * The value half is always null, whatever data holds; only status tells callers anything about
     * the response.
     */
    @Override
    public Pair<ApiResponseStatus, Void> unwrap() {
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), null);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

}
