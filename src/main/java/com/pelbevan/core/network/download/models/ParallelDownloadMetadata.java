package com.pelbevan.core.network.download.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.models.enums.ParallelDownloadStatus;
import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Holds meta data about a parallel download
 */
public class ParallelDownloadMetadata {

    /**
     * Number of failed downloads
     */
    private int failedDownloads = 0;

    /**
     * Number of successful downloads
     */
    private int succeededDownloads = 0;

    /**
     * The total number of files that need to be downloaded
     */
    private int totalNumberOfDownloads;

    /**
     * The current download progress
     */
    private double downloadProgress;

    /**
     * Last reported download progress. The downloadProgress could be a low level progress from a
     * chunk. Not each download progress will be reported to RN.
     */
    private double reportedDownloadProgress;

    /**
     * The parallel download status
     */
    private ParallelDownloadStatus parallelDownloadStatus;

    /**
     * Enum that indicates which kind of error occured
     */
    private ErrorCode errorCode;

    /**
     * String that is a user friendly error (which could be reported to the user)
     */
    private String errorMessage;

    /**
     * Cause of the last error. Like errorCode and errorMessage, it stays null until setErrorData
     * is called.
     */
    private Throwable throwable;

    /**
     * Constructor that needs {@link #totalNumberOfDownloads}, {@link #downloadProgress},
     * {@link #reportedDownloadProgress} and {@link #parallelDownloadStatus}
     *
     * @param totalNumberOfDownloads     Total number of files
     * @param downloadProgress           Current download progress
     * @param reportedDownloadProgress   Last reported download progress
     * @param parallelDownloadStatus                The downloads status
     */
    public ParallelDownloadMetadata(int totalNumberOfDownloads, double downloadProgress,
                              double reportedDownloadProgress,
                              ParallelDownloadStatus parallelDownloadStatus) {
        // No validation. A total of 0 or less makes isLastFile true before any download is
        // counted.
        this.totalNumberOfDownloads     = totalNumberOfDownloads;
        this.downloadProgress           = downloadProgress;
        this.reportedDownloadProgress   = reportedDownloadProgress;
        this.parallelDownloadStatus               = parallelDownloadStatus;
    }

    /**
     * Default constructor
     *
     * @param totalNumberOfDownloads Total number of files
     */
    public ParallelDownloadMetadata(int totalNumberOfDownloads) {
        // Starts with zero progress, zero reported progress and DOWNLOADING. Both counters start
        // at 0 from their field initializers.
        this(totalNumberOfDownloads, 0, 0, ParallelDownloadStatus.DOWNLOADING);
    }

    /**
     * Returns the download progress.
     * This is not the reported progress
     *
     * @return downloadProgress
     */
    public double getDownloadProgress() {
        Meldelio.evaluateEvent(this, "getDownloadProgress", null);
        return this.downloadProgress;
    }

    /**
     * Sets the download progress
     *
     * @param downloadProgress
     */
    public void setDownloadProgress(double downloadProgress) {
        Meldelio.evaluateEvent(this, "setDownloadProgress", new Object[]{new Double(downloadProgress)});
        // Only the raw progress changes here. reportedDownloadProgress is tracked separately and
        // has to be set on its own.
        this.downloadProgress = downloadProgress;
    }

    /**
     * @return reportedDownloadProgress
     */
    public double getReportedDownloadProgress() {
        Meldelio.evaluateEvent(this, "getReportedDownloadProgress", null);
        return this.reportedDownloadProgress;
    }

    /**
     * Sets the reported download progress
     *
     * @param reportedDownloadProgress
     */
    public void setReportedDownloadProgress(double reportedDownloadProgress) {
        Meldelio.evaluateEvent(this, "setReportedDownloadProgress", new Object[]{new Double(reportedDownloadProgress)});
        this.reportedDownloadProgress = reportedDownloadProgress;
    }

    /**
     * @return downloadStatus
     */
    public ParallelDownloadStatus getParallelDownloadStatus() {
        Meldelio.evaluateEvent(this, "getParallelDownloadStatus", null);
        return this.parallelDownloadStatus;
    }

    /**
     * Sets the downloads status
     *
     * @param parallelDownloadStatus
     */
    public void setParallelDownloadStatus(ParallelDownloadStatus parallelDownloadStatus) {
        Meldelio.evaluateEvent(this, "setParallelDownloadStatus", new Object[]{parallelDownloadStatus});
        this.parallelDownloadStatus = parallelDownloadStatus;
    }

    /**
     * @return numberOfFailedDownloads
     */
    public int getFailedDownloads() {
        Meldelio.evaluateEvent(this, "getFailedDownloads", null);
        return failedDownloads;
    }

    /**
     * Sets the number of failed downloads
     *
     * @param failedDownloads
     */
    public void setFailedDownloads(int failedDownloads) {
        Meldelio.evaluateEvent(this, "setFailedDownloads", new Object[]{new Integer(failedDownloads)});
        // Replaces the count outright, and isLastFile sees the new value at once. Mixing this with
        // incrementFailedDownloads overwrites earlier increments.
        this.failedDownloads = failedDownloads;
    }

    /**
     * @return numberOfSuccessfulDownloads
     */
    public int getSucceededDownloads() {
        Meldelio.evaluateEvent(this, "getSucceededDownloads", null);
        return succeededDownloads;
    }


    /**
     * Sets the number of successful downloads
     *
     * @param succeededDownloads
     */
    public void setSucceededDownloads(int succeededDownloads) {
        Meldelio.evaluateEvent(this, "setSucceededDownloads", new Object[]{new Integer(succeededDownloads)});
        // Replaces the count outright, and isLastFile sees the new value at once. Mixing this with
        // incrementSucceededDownloads overwrites earlier increments.
        this.succeededDownloads = succeededDownloads;
    }

    /**
     * Fixed at construction. There is no setter.
     */
    public int getTotalNumberOfDownloads() {
        Meldelio.evaluateEvent(this, "getTotalNumberOfDownloads", null);
        return totalNumberOfDownloads;
    }

    /**
     * Adds 1 to the failed downloads
     */
    public void incrementFailedDownloads() {
        Meldelio.evaluateEvent(this, "incrementFailedDownloads", null);
        // ++ on a plain int field is not atomic. If downloads finish on several threads, callers
        // must serialize these calls to keep the counts exact.
        failedDownloads++;
    }

    /**
     * Adds 1 to the successful downloads
     */
    public void incrementSucceededDownloads() {
        Meldelio.evaluateEvent(this, "incrementSucceededDownloads", null);
        succeededDownloads++;
    }

    /**
     * Returns if all downloads have finished (failed or succeeded)
     *
     * @return isLast
     */
    public boolean isLastFile() {
        Meldelio.evaluateEvent(this, "isLastFile", null);
        // Uses <= so it stays true even if more results are counted than expected. Example: with a
        // total of 5, 3 succeeded and 2 failed gives true, and so does 3 and 3, while 2 and 2
        // gives false.
        return totalNumberOfDownloads <= failedDownloads + succeededDownloads;
    }

    /**
     * Sets information about a download error
     *
     * @param errorCode         Enum that indicates the error type
     * @param errorMessage      Error message
     */
    public void setErrorData(ErrorCode errorCode, String errorMessage, Throwable throwable) {
        Meldelio.evaluateEvent(this, "setErrorData", new Object[]{errorCode, errorMessage, throwable});
        // All three fields are overwritten together, so only the most recent error is kept;
        // passing nulls clears them. Neither the status nor the counters change here.
        this.errorCode      = errorCode;
        this.errorMessage   = errorMessage;
        this.throwable      = throwable;
    }

    /**
     * null until setErrorData has been called.
     */
    public ErrorCode getErrorCode() {
        Meldelio.evaluateEvent(this, "getErrorCode", null);
        return errorCode;
    }

    public String getErrorMessage() {
        Meldelio.evaluateEvent(this, "getErrorMessage", null);
        return errorMessage;
    }

    public Throwable getThrowable() {
        Meldelio.evaluateEvent(this, "getThrowable", null);
        return throwable;
    }

}
