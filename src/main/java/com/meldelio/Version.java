package com.meldelio;

/**
 * The version of the SDK.
 */
public class Version {

    public static final String LABEL = "1.0.0";

    /**
     * Gets the version label that the tag container url carries.
     *
     * @return The version label of the SDK.
     */
    public static String getLabel() {

        return LABEL;
    }
}
