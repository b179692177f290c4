package com.pelbevan.core.react_modules.storefront.enums;

/**
 * Download state of an edition as JavaScript sees it; each constant's name is the text sent and
 * received.
 */
public enum DownloadStatus {
    notStarted,
    inProgress,
    partially,
    completed;

    /**
     * Returns the constant with exactly this name, or null for null and unknown names.
     */
    public static DownloadStatus getDownloadStatus(String name) {
        for (DownloadStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
