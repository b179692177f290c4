package com.pelbevan.core.realm.models.enums;

/**
 * How much of an edition is on the device; stored in Realm as the constant's name. PARTIAL means
 * the first pages are there and the rest is still to come.
 */
public enum EditionDownloadedStatus {
    NONE,
    PARTIAL,
    FULL;

    /**
     * Returns the constant with exactly this name; null and unknown text give NONE, the status of
     * a new edition.
     */
    public static EditionDownloadedStatus getDownloadStatus(String value) {
        for (EditionDownloadedStatus status : values()) {
            if (status.name().equals(value)) {
                return status;
            }
        }
        return NONE;
    }
}
