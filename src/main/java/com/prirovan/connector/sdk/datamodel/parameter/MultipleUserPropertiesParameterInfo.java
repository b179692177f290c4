/*
 * Wraps an array of single key value properties so they go out together in one request.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Several key value properties sent in one request.
 */
public class MultipleUserPropertiesParameterInfo {

    private UserPropertyParameterInfo[] properties;

    /**
     * Stores the caller's array reference itself, so later changes to that array show here; null
     * is accepted.
     */
    public MultipleUserPropertiesParameterInfo(UserPropertyParameterInfo[] properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
