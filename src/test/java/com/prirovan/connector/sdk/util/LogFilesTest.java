/*
 * Checks with Robolectric that FileUtil lists only the .log files of its log directory and returns
 * a log that is not JSON as its plain text. It also checks that starting a C1LogSettings session
 * with a maximum of one file deletes only the older file of a level. The files are given
 * modification times minutes apart, so their age order is fixed.
 */
package com.prirovan.connector.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.prirovan.connector.sdk.model.C1LogSettings;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which files the log viewer lists and opens, and how a session prunes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listingKeepsToLogFilesAndPruningCountsEachLevel() throws Exception {
        File dir = FileUtil.createLogDirectory(context);
        // The verbose file from 3 minutes ago is the oldest, the error file is alone in its level,
        // and notes.txt is the newest but not a .log file.
        File oldVerbose = write(dir, "C1Connector_240101_10-00-00.000_verbose.log", "[]", 3);
        File newVerbose = write(dir, "C1Connector_240102_10-00-00.000_verbose.log", "not json", 2);
        File error = write(dir, "C1Connector_240101_10-00-00.000_error.log", "[]", 1);
        write(dir, "notes.txt", "[]", 0);

        // 3: the three .log files, with notes.txt left out.
        assertEquals(3, FileUtil.getLogFiles(context).length);
        assertEquals("not json", FileUtil.getFormattedLogFromFile(newVerbose, 2));

        C1LogSettings settings = new C1LogSettings();
        // With a maximum of one, each level keeps its newest file: the verbose file from 2 minutes
        // ago stays, the one from 3 minutes ago goes, and the lone error file stays.
        settings.setMaximumLogFileCount(1);
        settings.startSession(context);
        assertFalse(oldVerbose.exists());
        assertTrue(newVerbose.exists());
        assertTrue(error.exists());
    }

    private static File write(File dir, String name, String content, int minutesAgo) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        // The 60000L makes the product long, so 3 minutes gives 180000 ms with no int overflow.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
        return file;
    }
}
