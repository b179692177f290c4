package com.pelbevan.core.network.download.util;

import com.meldelio.Meldelio;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holder for static helpers only. The private constructor blocks instantiation.
 */
public final class DownloadUtil {

    private DownloadUtil() {
    }

    /** A central counter that is used for the DownloadIds */
    private static AtomicLong idCounter = new AtomicLong();

    /**
     * Returns a unique id that increase with each call
     *
     * @return Next download Id as long
     */
    public static long createID() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.download.util.DownloadUtil", "createID", null);
        // getAndIncrement keeps ids unique across threads. The first id is 0, and numbering
        // restarts each time the class is loaded.
        return idCounter.getAndIncrement();
    }
}
