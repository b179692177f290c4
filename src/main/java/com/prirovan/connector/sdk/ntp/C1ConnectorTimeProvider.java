package com.prirovan.connector.sdk.ntp;

import java.util.Date;

/**
 * Supplies the time used for requests: the NTP-synchronized time when available, otherwise the
 * device clock.
 */
public interface C1ConnectorTimeProvider {

    /**
     * Called when an asynchronous synchronization has finished.
     */
    interface TimeSyncCallback {
        /**
         * @param succeed    whether the synchronization succeeded
         * @param serverTime the synchronized time, or null if none is available
         */
        void onFinish(boolean succeed, Date serverTime);
    }

    void setShouldSyncTime(boolean isEnabled);

    boolean isTimeSyncEnabled();

    /**
     * @return the device clock
     */
    Date getSystemTime();

    /**
     * @return the NTP-synchronized time, or null before the first successful synchronization
     */
    Date getSyncedTime();

    /**
     * @return the synchronized time if sync is enabled and available, otherwise the device clock
     */
    Date getTime();

    /**
     * @return device clock minus synchronized time in milliseconds, or null if not synchronized
     */
    Long getTimeOffset();

    Date getLastSuccessfulTimeSync();

    boolean isSynchronized();

    /**
     * Synchronizes when enabled and the last synchronization is due. Blocks; call it off the main
     * thread.
     *
     * @return true if no synchronization was needed or it succeeded
     */
    boolean synchronizeTimeIfNeeded();

    void synchronizeTime(TimeSyncCallback callback);

    void stopSynchronization();
}
