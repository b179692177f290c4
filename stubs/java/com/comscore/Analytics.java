/*
 * Stand-in for the comScore analytics SDK (com.comscore): it is not served by Maven Central. It
 * sends nothing over the network; it records the configuration, the start and the view events so
 * that tests can read them.
 */
package com.comscore;

import android.content.Context;

public final class Analytics {

    private static final Configuration configuration = new Configuration();
    private static boolean started;
    private static int viewEvents;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /** Starting needs at least one publisher configuration. */
    public static synchronized void start(Context context) {
        if (configuration.getClients().isEmpty()) {
            throw new IllegalStateException("No publisher configuration added");
        }
        started = true;
    }

    /** Counted only once started, as the SDK ignores events before its start. */
    public static synchronized void notifyViewEvent() {
        if (started) {
            viewEvents++;
        }
    }

    public static synchronized int getViewEventCount() {
        return viewEvents;
    }
}
