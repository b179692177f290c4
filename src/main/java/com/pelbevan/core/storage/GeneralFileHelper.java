/*
 * Turns a file path into a file-scheme URI string. It returns an empty string and logs a warning
 * when the path is null, does not exist or is a directory.
 */
package com.pelbevan.core.storage;

import android.util.Log;

import java.io.File;

import javax.inject.Inject;

/**
 * Responsible for general file helper functions that don't need to know specifics about the content type
 */

public class GeneralFileHelper {
    private static final String TAG = "GeneralFileHelper";
    private static final String FILE_SCHEMA_PREFIX = "file://";

    @Inject
    public GeneralFileHelper() {
    }

    public String getFileSchemaForFilepath(String filepath) {
        if (filepath == null) {
            Log.w(TAG, "getFileSchemaForFilepath: on a null file path");
            return "";
        }

        File file = new File(filepath);
        if (file.isDirectory() || !file.exists()) {
            Log.w(TAG, "getFileSchemaForFilepath: invalid file path");
            return "";
        }

        // The prefix is prepended as-is, so an absolute path that starts with a slash ends up with
        // three slashes after the colon.
        return FILE_SCHEMA_PREFIX + filepath;
    }
}
