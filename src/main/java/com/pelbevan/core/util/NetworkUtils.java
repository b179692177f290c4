/*
 * Classifies the active network as Wi-Fi, mobile or not connected from ConnectivityManager's
 * active network info. A null context or a missing connectivity service reports Wi-Fi, so
 * isConnected returns true in those cases. An active network of any other type, such as ethernet,
 * counts as not connected.
 */
package com.pelbevan.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldelio.Meldelio;

public class NetworkUtils {

    /**
     * These are this class's own codes and differ from ConnectivityManager's TYPE_ constants, so
     * compare results only against these fields.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;

    private NetworkUtils() {
    }

    public static int getConnectivityStatus(Context context) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.NetworkUtils", "getConnectivityStatus",
                new Object[]{context});
        if (context == null) {
            return TYPE_WIFI;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return TYPE_WIFI;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }

        return TYPE_NOT_CONNECTED;
    }

    public static boolean isConnected(Context context) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.NetworkUtils", "isConnected", new Object[]{context});
        return getConnectivityStatus(context) != TYPE_NOT_CONNECTED;
    }

}
