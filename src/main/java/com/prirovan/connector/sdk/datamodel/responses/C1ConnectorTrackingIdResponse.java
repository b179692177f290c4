/*
 * Carries one tracking id, which is fixed by the constructor and exposed only through its getter,
 * since no setter exists.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorTrackingIdResponse {
    private String tracking_id;

    public String getTracking_id() {
        return tracking_id;
    }

    /**
     * A null argument is stored as it is.
     */
    public C1ConnectorTrackingIdResponse(String tracking_id) {
        this.tracking_id = tracking_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
