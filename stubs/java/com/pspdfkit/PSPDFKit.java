/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit;

import android.content.Context;

/**
 * SDK entry point. A renderer stand-in, not a licence server: any configured key is accepted, a
 * missing or empty key is refused as the SDK refuses it. Documents can be opened only after
 * initialisation.
 */
public final class PSPDFKit {

    private static volatile boolean initialized = false;

    private PSPDFKit() {
    }

    public static synchronized void initialize(Context context, String licenseKey) {
        if (context == null) {
            throw new IllegalArgumentException("PSPDFKit.initialize needs a context");
        }
        if (licenseKey == null || licenseKey.trim().isEmpty()) {
            throw new IllegalArgumentException("PSPDFKit.initialize needs a licence key");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The stand-in keeps no render or disk caches (pages are drawn as plain views and documents
     * are read afresh on each open), so there is nothing to clear.
     */
    public static void clearCaches(Context context, boolean clearDiskCache) {
    }
}
