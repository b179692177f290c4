/*
 * Contract for reading old session data, marking migration done and clearing old files on first
 * install.
 */
package com.pelbevan.core.react_modules.user_migration.service;

import com.pelbevan.core.react_modules.user_migration.listener.IMigrationListener;

public interface IMigrationService {
    void userMigrationInfo(IMigrationListener listener);
    void finishUserMigration(IMigrationListener listener);
    void prepareAndCleanFilesForMigration();
}
