package com.prirovan.connector.sdk.ntp.mutime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;

/**
 * Keeps the result of the last successful NTP exchange as a pair (NTP time, elapsed realtime at
 * that moment), so the current NTP time is that time plus the realtime elapsed since. With disk
 * caching the pair survives process restarts; it is dropped after a reboot, because the elapsed
 * realtime starts again from zero.
 */
public final class MuTime {

    private static final String PREFERENCES = "com.prirovan.connector.sdk.mutime";
    private static final String KEY_NTP_TIME = "ntp_time";
    private static final String KEY_ELAPSED_TIME = "elapsed_time";
    private static final String KEY_BOOT_COUNT = "boot_count";

    private static SharedPreferences diskCache;
    private static Long ntpTimeMs;
    private static long elapsedAtSyncMs;
    private static int bootCount = -1;

    private MuTime() {
    }

    /**
     * Stores each new time in private preferences and loads a stored one taken since the last
     * boot.
     */
    public static synchronized void enableDiskCaching(Context context) {
        diskCache = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        bootCount = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, -1);
        if (ntpTimeMs == null && diskCache.contains(KEY_NTP_TIME)) {
            long elapsed = diskCache.getLong(KEY_ELAPSED_TIME, Long.MAX_VALUE);
            if (elapsed <= SystemClock.elapsedRealtime()
                    && diskCache.getInt(KEY_BOOT_COUNT, -1) == bootCount) {
                ntpTimeMs = diskCache.getLong(KEY_NTP_TIME, 0);
                elapsedAtSyncMs = elapsed;
            }
        }
    }

    public static synchronized boolean diskCacheEnabled() {
        return diskCache != null;
    }

    public static synchronized boolean hasTheTime() {
        return ntpTimeMs != null;
    }

    /**
     * @return the current NTP time in milliseconds since the epoch
     * @throws MissingTimeDataException if no NTP time has been obtained
     */
    public static synchronized Long now() throws MissingTimeDataException {
        if (ntpTimeMs == null) {
            throw new MissingTimeDataException("No NTP time available; synchronize first");
        }
        return ntpTimeMs + (SystemClock.elapsedRealtime() - elapsedAtSyncMs);
    }

    /**
     * Called by {@link Ntp} after a successful exchange.
     */
    static synchronized void saveTime(long ntpTime, long elapsedRealtime) {
        ntpTimeMs = ntpTime;
        elapsedAtSyncMs = elapsedRealtime;
        if (diskCache != null) {
            diskCache.edit()
                    .putLong(KEY_NTP_TIME, ntpTime)
                    .putLong(KEY_ELAPSED_TIME, elapsedRealtime)
                    .putInt(KEY_BOOT_COUNT, bootCount)
                    .apply();
        }
    }
}
