/*
 * Wraps a string so it can serve as an IReactWritable extra value; its writable form is that
 * string, possibly null.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import com.meldelio.Meldelio;

public class StringWrapper implements IReactWritable {
    private String string;

    @Override
    public Object makeWritable() {
        Meldelio.evaluateEvent(this, "makeWritable", null);
        return this.getString();
    }

    public StringWrapper(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
