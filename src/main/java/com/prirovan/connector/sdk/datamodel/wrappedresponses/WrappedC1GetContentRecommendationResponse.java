/*
 * Holds a content recommendation response and its status string. unwrap maps the status via
 * ApiResponseStatus.matchResponseStatus and pairs it with the unchanged recommendation object.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetContentRecommendationResponse implements Wrapped<C1ConnectorGetRecommendationResponse> {

    private C1ConnectorGetRecommendationResponse data;
    private String status;

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetRecommendationResponse> unwrap() {
        // The order of the fields in the class does not matter here, because the Pair always puts
        // status first and data second.
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
