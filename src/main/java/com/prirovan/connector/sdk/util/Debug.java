/*
 * Static logging and toast helpers that write under one tag and do something only while the stored
 * settings report logging enabled. Until setConnectorSettings is called with a non-null value,
 * every method does nothing.
 */
package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

public final class Debug {

    private static final String TAG = "PriroVan";

    /**
     * Shared by every method; a null value disables all output.
     */
    private static C1ConnectorSettings connectorSettings;

    private Debug() {
    }

    public static void verbose(String message) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.v(TAG, message);
        }
    }

    public static void info(String message) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.i(TAG, message);
        }
    }

    public static void debug(String message) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.d(TAG, message);
        }
    }

    public static void warning(String message) {
        // Delegates with a null throwable, which android.util.Log accepts, so both overloads share
        // one gate.
        warning(message, null);
    }

    public static void warning(String message, Throwable exception) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.w(TAG, message, exception);
        }
    }

    public static void error(String message) {
        error(message, null);
    }

    public static void error(String message, Throwable exception) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.e(TAG, message, exception);
        }
    }

    public static void toast(Context context, String message) {
        toast(context, message, true);
    }

    public static void toast(Context context, String message, boolean shortToast) {
        // Needs a non-null context as well as enabled logging; shortToast false gives a long
        // toast.
        if (context != null && connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            int toastDuration = shortToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
            Toast.makeText(context, message, toastDuration).show();
        }
    }

    public static void setConnectorSettings(C1ConnectorSettings c1ConnectorSettings) {
        // Replaces the settings for all later calls; passing null switches output off again.
        Debug.connectorSettings = c1ConnectorSettings;
    }
}
