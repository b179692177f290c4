package com.prirovan.connector.sdk.util;

import android.content.Context;

import com.prirovan.connector.sdk.model.C1LogSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * File helpers for the connector's log files. They live in the directory
 * {@link C1LogSettings#C1_LOG_DIRECTORY} of the app's files directory, named
 * "C1Connector_&lt;timestamp&gt;_&lt;level&gt;.log", each holding one JSON array of log records.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * @return the log directory, created if it does not exist yet
     */
    public static File createLogDirectory(Context context) {
        File logDirectory = getLogDirectory(context);
        if (!logDirectory.exists()) {
            logDirectory.mkdirs();
        }
        return logDirectory;
    }

    /**
     * @return the log files in the log directory, in no particular order; an empty array when
     * there are none or the directory does not exist
     */
    public static File[] getLogFiles(Context context) {
        File[] files = getLogDirectory(context).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().startsWith("C1Connector_") && file.getName().endsWith(".log");
            }
        });
        return files == null ? new File[0] : files;
    }

    /**
     * Reads the whole file as UTF-8.
     *
     * @return the content, or null when the file cannot be read
     */
    public static String getStringFromFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param indentSpaces spaces per nesting level
     * @return the log file's JSON array pretty printed; the content as it is when it is not a JSON
     * array, and "" when the file cannot be read
     */
    public static String getFormattedLogFromFile(File file, int indentSpaces) {
        String content = getStringFromFile(file);
        if (content == null) {
            return "";
        }
        try {
            return new JSONArray(content).toString(indentSpaces);
        } catch (JSONException e) {
            return content;
        }
    }

    private static File getLogDirectory(Context context) {
        return new File(context.getFilesDir(), C1LogSettings.C1_LOG_DIRECTORY);
    }
}
