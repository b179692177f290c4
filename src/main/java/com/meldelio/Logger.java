package com.meldelio;

import android.util.Log;

/**
 * Writes the log messages of the SDK to the Android log. The callers check the flags before
 * writing debug and info messages; bootstrap sets them.
 */
public class Logger {

    public static final String TAG = "Meldelio";

    /**
     * Set by bootstrap; every kind of logging follows it.
     */
    public static boolean enabled = false;

    public static boolean isLoggingEnabled() {

        return enabled;
    }

    public static boolean isJavascriptLoggingEnabled() {

        return enabled;
    }

    public static boolean isWebViewLoggingEnabled() {

        return enabled;
    }

    public static boolean isCookieLoggingEnabled() {

        return enabled;
    }

    public static void debug(String message) {

        Log.d(TAG, message);
    }

    public static void info(String message) {

        Log.i(TAG, message);
    }

    public static void warn(String message) {

        Log.w(TAG, message);
    }

    public static void error(String message, Exception exception) {

        Log.e(TAG, message, exception);
    }

    public static void logException(Exception exception) {

        Log.e(TAG, "An exception occurred.", exception);
    }
}
