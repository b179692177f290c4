/*
 * Stand-in for the commercial PSPDFKit Android SDK, which is not served by Maven Central and
 * ships native code built for Android devices only, so it can be neither had nor run here. Only the
 * members this project calls are present; PDF reading and merging are handed to Apache PDFBox.
 */
package com.pspdfkit.annotations;

/**
 * A PDF annotation. The stand-in reads no annotations, so a page click never carries one.
 */
public abstract class Annotation {
}
