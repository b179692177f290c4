package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One entry of the "errors" array of an error response, e.g.
 * {"code":"invalid_credentials","message":"Wrong login or password"}.
 */
public class C1ErrorReason {

    private String code;
    private String message;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
