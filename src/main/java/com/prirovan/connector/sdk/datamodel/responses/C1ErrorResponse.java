/*
 * Pairs a status string with an array of error reasons, and outside code can only read both
 * through getters.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.remoting.C1ErrorReason;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ErrorResponse {

    C1ErrorReason[] errors;
    String status;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this response too.
     */
    public C1ErrorReason[] getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
