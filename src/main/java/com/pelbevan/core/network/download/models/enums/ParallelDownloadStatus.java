package com.pelbevan.core.network.download.models.enums;

/**
 * State of a group of files downloaded in parallel; one failed file marks the group FAILED.
 */
public enum ParallelDownloadStatus {
    DOWNLOADING,
    FAILED
}
