/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.annotations;

/**
 * A PDF annotation. The stand-in reads no annotations, so a page click never carries one.
 */
public abstract class Annotation {
}
