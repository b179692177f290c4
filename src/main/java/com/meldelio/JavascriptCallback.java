package com.meldelio;

/**
 * A callback that waits for the Javascript message of its type, holding the data it was made
 * with.
 */
public class JavascriptCallback {

    public final Object data;

    public JavascriptCallback(Object data) {

        this.data = data;
    }

    public Object getData() {

        return data;
    }
}
