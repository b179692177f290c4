/*
 * Stand-in for the commercial PSPDFKit Android SDK, which is not served by Maven Central and
 * ships native code built for Android devices only, so it can be neither had nor run here. Only the
 * members this project calls are present; PDF reading and merging are handed to Apache PDFBox.
 */
package com.pspdfkit.utils;

/**
 * A width and height in PDF points.
 */
public class Size {
    public final float width;
    public final float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Size(" + width + ", " + height + ")";
    }
}
