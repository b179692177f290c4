/*
 * Makes the connectivity check injectable by wrapping NetworkUtils.isConnected with the injected
 * context. isNotConnected is simply the negation of a fresh isConnected call.
 */
package com.pelbevan.core.network;

import android.content.Context;

import com.meldelio.Meldelio;
import com.pelbevan.core.util.NetworkUtils;

import javax.inject.Inject;

public class NetworkConnectionService {

    private final Context context;

    @Inject
    public NetworkConnectionService(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        Meldelio.evaluateEvent(this, "isConnected", null);
        return NetworkUtils.isConnected(context);
    }

    public boolean isNotConnected() {
        Meldelio.evaluateEvent(this, "isNotConnected", null);
        return !isConnected();
    }
}
