package com.prirovan.connector.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.logging.FileLoggingTree;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1LogSettings;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import timber.log.Timber;

/** The log files the connector writes and the log viewer lists, opens and prunes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loggedRecordIsListedAndFormatted() throws Exception {
        FileLoggingTree tree = new FileLoggingTree(context, new C1ConnectorSettings().getC1LogSettings());
        Timber.uprootAll();
        Timber.plant(tree);
        C1Logger.info("hello log");
        Timber.uprootAll();
        File[] files = FileUtil.getLogFiles(context);
        for (long end = System.currentTimeMillis() + 5000; files.length == 0 || files[0].length() == 0; files = FileUtil.getLogFiles(context)) {
            assertTrue("no log file written", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }

        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("C1Connector_\\d{6}_\\d\\d-\\d\\d-\\d\\d\\.\\d{3}_verbose\\.log"));
        String formatted = FileUtil.getFormattedLogFromFile(files[0], 2);
        JSONObject record = new JSONArray(formatted).getJSONObject(0);
        assertEquals("hello log", record.getString("message"));
        assertEquals("INFO", record.getString("level"));
        assertTrue(formatted, formatted.contains("\n    \"message\": \"hello log\""));
    }

    @Test
    public void listingKeepsToLogFilesAndPruningCountsEachLevel() throws Exception {
        File dir = FileUtil.createLogDirectory(context);
        File oldVerbose = write(dir, "C1Connector_240101_10-00-00.000_verbose.log", "[]", 3);
        File newVerbose = write(dir, "C1Connector_240102_10-00-00.000_verbose.log", "not json", 2);
        File error = write(dir, "C1Connector_240101_10-00-00.000_error.log", "[]", 1);
        write(dir, "notes.txt", "[]", 0);

        assertEquals(3, FileUtil.getLogFiles(context).length);
        assertEquals("not json", FileUtil.getFormattedLogFromFile(newVerbose, 2));

        C1LogSettings settings = new C1LogSettings();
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
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
        return file;
    }
}
