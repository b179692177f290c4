package com.pelbevan.core.network.download.models.enums;

/**
 * State of an edition download held by the file manager. UNDEFINED means no download is known for
 * the edition.
 */
public enum EditionPersistenceStatus {
    UNDEFINED,
    DOWNLOADING,
    CANCELED
}
