/*
 * Stand-in for the commercial PSPDFKit Android SDK, which is not served by Maven Central and
 * ships native code built for Android devices only, so it can be neither had nor run here. Only the
 * members this project calls are present; PDF reading and merging are handed to Apache PDFBox.
 */
package com.pspdfkit.listeners.scrolling;

/**
 * State of the document's scrolling. The stand-in moves only at once (no flings, no animation),
 * so it is always idle after a move.
 */
public enum ScrollState {
    IDLE
}
