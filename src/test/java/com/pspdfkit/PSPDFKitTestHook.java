package com.pspdfkit;

/**
 * The one way to make the PDF SDK stand-in accept initialize: its licence can't be had here, so
 * the start example and the tests begin behind it through this hook. It lives among the tests, in
 * the stand-in's package, because PSPDFKit.setLicensed is package-private.
 */
public final class PSPDFKitTestHook {
    private PSPDFKitTestHook() {
    }

    public static void setLicensed(boolean licensed) {
        PSPDFKit.setLicensed(licensed);
    }
}
