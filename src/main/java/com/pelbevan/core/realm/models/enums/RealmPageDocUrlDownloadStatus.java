package com.pelbevan.core.realm.models.enums;

/**
 * Download state of one page file; stored in Realm as the constant's name.
 */
public enum RealmPageDocUrlDownloadStatus {
    notStarted,
    succeeded,
    failed
}
