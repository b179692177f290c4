/*
 * Names for locating app storage: one shared-preferences file with two metadata keys, plus the
 * file and directory names for the storage database, shared preferences, files, databases, lib,
 * cache and web view folders.
 */
package com.pelbevan.core.storage.values;

/**
 * Static constants describing the file system structure of the app.
 */
public class AppStorageConstants {

    // ==== Metadata shared preferences ====

    public static final String APP_METADATA_SHARED_PREFS_NAME = "app_metadata_info";
    /**
     * These two are keys read inside the APP_METADATA_SHARED_PREFS_NAME preferences file, not file
     * names.
     */
    public static final String APP_METADATA_SHARED_PREFS_FIELD_FIRST_INSTALL = "first_install";
    public static final String APP_METADATA_SHARED_PREFS_FIELD_MIGRATION_FINISHED = "migration_finished";


    // ==== File system constants ====

    public static final String STORAGE_DB_FILENAME = ".storage.db";
    public static final String SHARED_PREFS_DIRECTORY_NAME = "shared_prefs";
    public static final String C1_CONNECTOR_SHARED_PREFS_NAME = "com.prirovan.connector.sdk";
    public static final String FILES_DIRECTORY_NAME = "files";
    public static final String DATABASES_DIRECTORY_NAME = "databases";
    public static final String LIB_DIRECTORY_NAME = "lib";
    public static final String CACHE_DIRECTORY_NAME = "cache";
    public static final String APP_WEB_VIEW_DIRECTORY_NAME = "app_webview";

}
