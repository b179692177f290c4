package com.pelbevan.core.network.download.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.models.enums.EditionPersistenceStatus;
import com.pelbevan.core.util.AppDateUtils;

/**
 * Helper class for an ongoing editionPersistence that holds meta data about the downloaded
 * edition (progress, status)
 */

public class OngoingEditionPersistence {
    /**
     * Minimum gap in milliseconds between two progress reports. The check is strictly greater
     * than, so a gap of exactly 1500 still returns false.
     */
    private static final long TIME_BETWEEN_PROGRESS_UPDATES = 1500;
    /**
     * Tells about the edition download progress
     */
    private double progress;

    /**
     * Tells about the downloads status
     */
    private EditionPersistenceStatus editionPersistenceStatus;

    /**
     * Time when last progress was reported
     */
    private long lastProgressReportedTime;

    /**
     * Constructor that needs progress and status
     *
     * @param progress                Edition download progress
     * @param editionPersistenceStatus Download status
     */
    public OngoingEditionPersistence(int progress, EditionPersistenceStatus editionPersistenceStatus) {
        // The int is widened to double. Later calls to updateProgress may store fractional values.
        this.progress = progress;
        this.editionPersistenceStatus = editionPersistenceStatus;
        // Starting the clock here means the first report is held back until more than 1500 ms
        // after creation. It is not sent at once.
        lastProgressReportedTime = AppDateUtils.getCurrentTime();
    }

    /**
     * @return progress
     */
    public double getProgress() {
        Meldelio.evaluateEvent(this, "getProgress", null);
        return this.progress;
    }

    /**
     * Updates the download progress
     *
     * @param progress Download progress
     */
    public void updateProgress(double progress) {
        Meldelio.evaluateEvent(this, "updateProgress", new Object[]{new Double(progress)});
        // No range check. The value is stored as given, and the reporting throttle does not depend
        // on it.
        this.progress = progress;
    }

    /**
     * @return editionPersistenceStatus
     */
    public EditionPersistenceStatus getEditionPersistenceStatus() {
        Meldelio.evaluateEvent(this, "getEditionPersistenceStatus", null);
        return this.editionPersistenceStatus;
    }

    /**
     * Updates the downloads status
     *
     * @param editionPersistenceStatus: Downloads status
     */
    public void setEditionPersistenceStatus(EditionPersistenceStatus editionPersistenceStatus) {
        Meldelio.evaluateEvent(this, "setEditionPersistenceStatus", new Object[]{editionPersistenceStatus});
        this.editionPersistenceStatus = editionPersistenceStatus;
    }

    /**
     * Determines if the current progress should be sent to RN: at most once per
     * {@link #TIME_BETWEEN_PROGRESS_UPDATES} milliseconds
     *
     * @return boolean if the lastProgress should be send
     */
    public boolean shouldReportProgress() {
        Meldelio.evaluateEvent(this, "shouldReportProgress", null);
        long now = AppDateUtils.getCurrentTime();
        // Example: last report at 10000, now 11400 gives 1400 and false; now 11501 gives true and
        // moves the mark to 11501. The mark only moves on true, so rejected calls do not push the
        // next report further out. If the clock goes backwards, the difference is negative and
        // false is returned.
        if (now - lastProgressReportedTime > TIME_BETWEEN_PROGRESS_UPDATES) {
            lastProgressReportedTime = now;
            return true;
        }

        return false;
    }
}
