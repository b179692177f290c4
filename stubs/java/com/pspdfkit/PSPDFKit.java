/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit;

import android.content.Context;

/**
 * SDK entry point. The SDK's licence can't be had here and this stand-in can't validate a key, so
 * initialize refuses every key, as the SDK refuses a key that is not valid for the app. Only code
 * among the tests (src/test/java/com/pspdfkit/PSPDFKitTestHook) can mark it licensed. Documents
 * can be opened only after a successful initialize.
 */
public final class PSPDFKit {

    private static volatile boolean initialized = false;
    private static volatile boolean licensed = false;

    private PSPDFKit() {
    }

    public static synchronized void initialize(Context context, String licenseKey) {
        if (context == null) {
            throw new IllegalArgumentException("PSPDFKit.initialize needs a context");
        }
        if (!licensed) {
            throw new IllegalStateException("PSPDFKit licence key is not valid for this app");
        }
        initialized = true;
    }

    /** Reached only from the tests' hook, in this package. */
    static void setLicensed(boolean value) {
        licensed = value;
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
