/*
 * Carries a cockpit-configuration validation response beside a raw status string; unwrap pairs the
 * parsed ApiResponseStatus with that response, and toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedValidateCockpitConfigurationResult implements Wrapped<C1ValidateCockpitConfigurationResponse> {
    private String status;
    /**
     * Only read by unwrap and toString; nothing in the class writes it.
     */
    private C1ValidateCockpitConfigurationResponse data;

    @Override
    public Pair<ApiResponseStatus, C1ValidateCockpitConfigurationResponse> unwrap() {
        return new Pair<>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
