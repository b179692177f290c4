/*
 * Pairs one property name with its value; both are stored exactly as given, and null or empty
 * strings are accepted.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One simple key value property.
 */
public class UserPropertyParameterInfo {

    private String name, value;

    public UserPropertyParameterInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
