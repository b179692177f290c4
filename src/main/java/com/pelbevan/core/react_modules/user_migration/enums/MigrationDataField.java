package com.pelbevan.core.react_modules.user_migration.enums;

/**
 * Keys of the maps sent to JavaScript; each constant's name is the key text.
 */
public enum MigrationDataField {
    serviceSessionID,
    globalSessionID,
    userID,
    accountID
}
