package com.pelbevan.core.network.tls;

import android.content.Context;
import android.util.Log;

import com.meldelio.Meldelio;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.HttpsURLConnection;

/**
 * Run once at start-up, before any network call. It makes HTTPS connections of the platform's URL
 * stack use TLS 1.2 or newer. A failure is only logged, so start-up goes on with the platform
 * defaults.
 */
@Singleton
public class SecurityProviderUpdater {
    private static final String TAG = "SecurityProviderUpdater";

    private final TlsConfig tlsConfig;

    @Inject
    public SecurityProviderUpdater(TlsConfig tlsConfig) {
        this.tlsConfig = tlsConfig;
    }

    public void update(Context context) {
        Meldelio.evaluateEvent(this, "update", new Object[]{context});
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(tlsConfig.createTlsSocketFactory());
        } catch (IllegalStateException e) {
            Log.w(TAG, "update: keeping the default security provider", e);
        }
    }
}
