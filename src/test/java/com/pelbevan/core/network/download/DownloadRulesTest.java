/*
 * Drives edition downloads end to end. Each test starts a fresh StartExample host against the
 * LocalServer file host, loads the edition definitions and the editions of def 102 for one
 * session, then calls downloadEdition through runLine. It asserts on the returned event list. The
 * helpers reduce that list to the event names, the last event's edition, or its error code. The
 * last test bypasses the host and feeds FilesExtractionManager a hand-built zip directly.
 */
package com.pelbevan.core.network.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.pelbevan.StartExample;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FilesExtractListener;
import com.pelbevan.core.storage.FilesExtractionManager;
import com.pelbevan.core.storage.models.FileExtractionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The download rules, mostly through the start example's path against the local file host: pages
 * 1 to 3 and the edition zips come first (phase one), the rest after the edition opens (phase two).
 * Edition 10202 lacks its page2.pdf (phase one), 10204 its page5.pdf (phase two).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    private StartExample host;
    private File editions;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and shared by all tests; each test builds its own host on top
        // of it.
        LocalServer.start();
    }

    @Before
    public void startApp() throws Exception {
        host = new StartExample();
        host.start();
        // The edition folders are resolved under the host's external files dir, where the page
        // assertions look.
        editions = new File(host.getReactContext().getExternalFilesDir(null), "editions");
        // Both calls use the session and def 102 that download passes later.
        host.runLine(new JSONObject("{\"call\":\"EPPStoreFrontModule.getAllEditionDefs\",\"args\":[\"anna-session-1\",true]}"));
        host.runLine(new JSONObject("{\"call\":\"EPPStoreFrontModule.getEditions\",\"args\":[\"anna-session-1\",\"102\",true]}"));
    }

    @Test
    public void aPageFailingInPhaseTwoLeavesAPartialEditionThatResumesWithTheMissingFilesOnly() throws Exception {
        JSONArray events = download("10204", "downloadFinished");

        // Phase one succeeded, so the edition opens partially. The failure of page5 in phase two
        // then ends it as partially downloaded instead of failed.
        assertEquals("downloadStarted,openPartially,downloadFinished", names(events));
        assertEquals("partially", last(events).getString("downloadStatus"));
        assertTrue(new File(editions, "10204/pages/page4.pdf").exists());
        assertFalse(new File(editions, "10204/pages/page5.pdf").exists());

        // Resumed: it opens at once, and only what is missing is fetched again.
        File page1 = new File(editions, "10204/pages/page1.pdf");
        File page4 = new File(editions, "10204/pages/page4.pdf");
        // Pages already on disk get an old timestamp. If the resumed download rewrote them, the
        // lastModified checks below would fail.
        assertTrue(page1.setLastModified(1000) && page4.setLastModified(1000));
        events = download("10204", "downloadFinished");

        // openPartially now comes before downloadStarted, because the edition already holds its
        // phase-one files when the download resumes.
        assertEquals("openPartially,downloadStarted,downloadFinished", names(events));
        assertEquals("partially", last(events).getString("downloadStatus"));
        assertEquals(1000, page1.lastModified());
        assertEquals(1000, page4.lastModified());
    }

    @Test
    public void aPageFailingInPhaseOneFailsTheDownloadBeforeItOpens() throws Exception {
        JSONArray events = download("10202", "downloadFailed");

        // No openPartially event: the missing page2 belongs to phase one, so the edition never
        // opens and stays notStarted.
        assertEquals("downloadStarted,downloadFailed", names(events));
        assertEquals("SERVER_ERROR", code(events));
        assertEquals("notStarted", last(events).getString("downloadStatus"));
    }

    @Test
    public void aDeviceWithLessThan200MiBFreeTakesNoFiles() throws Exception {
        // 100 MiB free where the app keeps its files.
        ShadowStatFs.registerStats(host.getReactContext().getExternalFilesDir(null), 262144, 25600, 25600);

        // The storage check must fail the download before any page is written, as the page1
        // assertion below shows.
        JSONArray events = download("10204", "downloadFailed");

        assertEquals("INSUFFICIENT_STORAGE", code(events));
        assertFalse(new File(editions, "10204/pages/page1.pdf").exists());
    }

    @Test
    public void zipEntriesThatLeaveTheirFolderStopTheExtraction() throws Exception {
        FileService fileService = new FileService(host.getReactContext());
        File zip = new File(host.getReactContext().getExternalFilesDir(null), "evil.zip");
        // One plain entry, and one whose name climbs two folders above the target folder.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"ok.html", "../../outside.html"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write("<p>x</p>".getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        List<String> results = new ArrayList<>();

        // Both entries are extracted into the html/page1 folder. The listener records successes,
        // extracted paths and error codes in the order they arrive.
        new FilesExtractionManager(fileService, new FileStorageHelper(fileService)).extractFiles(
                Collections.singletonList(new FileExtractionModel("evil.zip", "html/page1")),
                new FilesExtractListener(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onSuccess() {
                        results.add("success");
                    }

                    @Override
                    public void onFileExtracted(String outputFileUri) {
                        results.add(outputFileUri);
                    }

                    @Override
                    public void onFail(ErrorCode errorCode, String message) {
                        results.add(errorCode.getErrorCodeValue());
                    }
                });
        // The listener's callbacks go through a Handler on the main looper. Idling runs them, so
        // results is filled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // ok.html is extracted first. The escaping entry then ends the run with INTERNAL_ERROR,
        // and no success callback follows.
        assertEquals("[html/page1/ok.html, INTERNAL_ERROR]", results.toString());
        // Checks that the escaping entry left no file in the external files dir.
        assertFalse(new File(host.getReactContext().getExternalFilesDir(null), "outside.html").exists());
    }

    private JSONArray download(String editionId, String waitFor) throws Exception {
        // Builds the call line from editionId, def 102 and the session used in startApp. waitFor
        // names the event that ends the call, with a limit of 30000 ms.
        return host.runLine(new JSONObject("{\"call\":\"EPPStoreFrontModule.downloadEdition\",\"args\":[\"" + editionId
                + "\",\"102\",\"anna-session-1\",true],\"waitFor\":\"" + waitFor + "\",\"timeoutMs\":30000}")).getJSONArray("events");
    }

    private static String code(JSONArray events) throws Exception {
        // The error code sits in the last event's payload.extraData.Code, so this is only
        // meaningful when the last event is a failure.
        return events.getJSONObject(events.length() - 1).getJSONObject("payload").getJSONObject("extraData").getString("Code");
    }

    private static JSONObject last(JSONArray events) throws Exception {
        return events.getJSONObject(events.length() - 1).getJSONObject("payload").getJSONObject("edition");
    }

    /** The event names, without the progress updates (their number follows the timing). */
    private static String names(JSONArray events) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            String name = events.getJSONObject(i).getString("name");
            if (!name.equals("progressUpdated")) {
                // The comma goes only between names, giving for example
                // "downloadStarted,downloadFailed".
                text.append(text.length() > 0 ? "," : "").append(name);
            }
        }
        return text.toString();
    }
}
