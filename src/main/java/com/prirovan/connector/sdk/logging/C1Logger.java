package com.prirovan.connector.sdk.logging;

import timber.log.Timber;

/**
 * Static wrappers that forward messages to Timber at verbose, info, warn and error level. The
 * throwable overload passes the throwable first, in the order Timber expects.
 */
public class C1Logger {
    public static void verbose(String message) {
        Timber.v(message);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void error(String message, Throwable t) {
        Timber.e(t, message);
    }
}
