package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Helpers for showing API output while debugging.
 */
public final class DialogUtils {

    /**
     * Action of the local broadcast sent for every successful API call while API output is
     * enabled; the extras "status" and "body" hold the response status and the printed data.
     */
    private static final String ACTION_API_RESULT = "com.prirovan.connector.sdk.API_RESULT";

    private DialogUtils() {
    }

    /**
     * A null context, e.g. from a cleared weak reference, sends nothing.
     */
    public static void broadcastApiResult(Context context, String status, String body) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_API_RESULT);
        intent.putExtra("status", status);
        intent.putExtra("body", body);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
