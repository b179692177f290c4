package com.pelbevan.core.storage.utils;

import android.util.Log;

import com.meldelio.Meldelio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple file utilities for the storage module. Use carefully.
 */

public class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Copies the bytes of a file. Returns false without copying when the source is missing or is a
     * directory, or when the destination cannot be created. An existing destination is overwritten
     * from its start. I/O errors are thrown, not turned into false.
     */
    public static boolean copyFile(String sourcePathStr, String destinationPathStr) throws IOException {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.storage.utils.FileUtils", "copyFile",
                new Object[]{sourcePathStr, destinationPathStr});

        File sourceFile = new File(sourcePathStr);
        if (!sourceFile.exists() || sourceFile.isDirectory()) {
            Log.w(TAG, "copyFile: the source file is not a valid file");
            return false;
        }

        File destinationFile = new File(destinationPathStr);
        if (!destinationFile.exists()) {
            if (!destinationFile.createNewFile()) {
                Log.w(TAG, "copyFile: destination file was not created");
                return false;
            }
        }

        try (
                InputStream inputStream = new FileInputStream(sourceFile);
                OutputStream outputStream = new FileOutputStream(destinationFile)
        ) {
            byte[] buf = new byte[1024];
            int bufferedBytes;
            // read returns -1 at end of stream. A partial read is written with its actual length,
            // not the whole 1024-byte buffer.
            while ((bufferedBytes = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, bufferedBytes);
            }
        }
        return true;
    }


    /**
     * Deletes a folder and all the files and subfolders it contains.
     *
     * @param dirPath The location of the folder to delete
     * @param deleteItself If the folder itself should be deleted or not
     * @param exclusions A list of file names to exclude from deleting (those are going to be kept)
     * @return true if the folder and all its contents were successfully deleted (only if deleteItself is true)
     * @return true if all the contents of the folder were successfully deleted (even if "not" deleteItself)
     * @return false if the folder or some of its contents could not be deleted
     */

    public static boolean deleteDir(String dirPath, boolean deleteItself, List<String> exclusions) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.storage.utils.FileUtils", "deleteDir",
                new Object[]{dirPath, deleteItself, exclusions});
        return deleteDirInternal(new File(dirPath), deleteItself, exclusions, new ArrayList<>());
    }

    public static boolean deleteDir(String dirPath) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.storage.utils.FileUtils", "deleteDir",
                new Object[]{dirPath});
        return deleteDirInternal(new File(dirPath), true, new ArrayList<>(), new ArrayList<>());
    }

    public static boolean deleteDir(String dirPath, boolean deleteItself) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.storage.utils.FileUtils", "deleteDir",
                new Object[]{dirPath, deleteItself});
        return deleteDirInternal(new File(dirPath), deleteItself, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Post-order walk: children are handled before their parent, so a directory is empty, or holds
     * only kept entries, when its own delete is tried. pathsToPreserve is shared by the whole walk
     * and collects every excluded path seen so far.
     */
    private static boolean deleteDirInternal(File dir, boolean deleteItself, List<String> exclusions, List<String> pathsToPreserve) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.storage.utils.FileUtils", "deleteDirInternal",
                new Object[]{dir, deleteItself, exclusions, pathsToPreserve});
        String dirPath = dir.getAbsolutePath();

        if (!dir.exists()) {
            Log.i(TAG, "deleteDirInternal: dir does not exists -> " + dirPath);
            return true;
        }

        if (dir.isDirectory()) {
            // list() gives null on an I/O error, which is treated here as having no children.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDirInternal(new File(dir, child), true, exclusions, pathsToPreserve);
                    // Stops at the first failure, and siblings not yet visited are left in place.
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        // If a path ends with an exclusion item, we mark it as preserved
        for (String exclusion : exclusions) {
            // Matches on the end of the absolute path, so an exclusion matches any path whose text
            // ends with it, not only a whole name.
            if (dirPath.endsWith(exclusion)) {
                pathsToPreserve.add(dirPath);
            }
        }

        // If there is any preserved path inside the item that appears to be deleted, then we don't delete it
        boolean reallyDeleteIt = deleteItself;
        for (String pathToPreserve : pathsToPreserve) {
            // An ancestor's path is a prefix of every descendant's path. A kept child therefore
            // also keeps each folder above it, including the top one.
            if (pathToPreserve.equals(dirPath) || pathToPreserve.startsWith(dirPath + File.separator)) {
                reallyDeleteIt = false;
            }
        }

        if (reallyDeleteIt) {
            Log.i(TAG, "deleteDirInternal: deleting -> " + dirPath);
            return dir.delete();
        }



        Log.i(TAG, "deleteDirInternal: keeping -> " + dirPath);
        return true;
    }

}
