package com.pelbevan.core.react_modules.storefront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbevan.StartExample;

import java.io.File;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The storefront's download jobs through the start example's path, against the local e-paper API
 * and file host (anna-session-1 subscribes to 101 and 102).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    private StartExample host;
    private File editions;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void startApp() throws Exception {
        host = new StartExample();
        host.start();
        editions = new File(host.getReactContext().getExternalFilesDir(null), "editions");
        run("{\"call\":\"EPPStoreFrontModule.getAllEditionDefs\",\"args\":[\"anna-session-1\",true]}");
        run("{\"call\":\"EPPStoreFrontModule.getEditions\",\"args\":[\"anna-session-1\",\"101\",true]}");
    }

    @Test
    public void downloadOpensTheEditionWithItsFirstPagesAndFinishesWithAll() throws Exception {
        JSONArray events = download("10101", true);

        assertEquals("downloadStarted,openPartially,downloadFinished", names(events));
        JSONArray opened = edition(events, "openPartially").getJSONObject("filePaths").getJSONArray("pagePaths");
        assertTrue(opened.getString(2).endsWith("editions/10101/pages/page3.pdf"));
        assertEquals("", opened.getString(3));
        JSONObject finished = edition(events, "downloadFinished");
        assertEquals("completed", finished.getString("downloadStatus"));
        assertEquals(100, finished.getInt("downloadProgress"));
        assertTrue(new File(finished.getJSONObject("filePaths").getJSONArray("pagePaths").getString(4)).exists());
        assertTrue(new File(finished.getJSONObject("filePaths").getString("streamViewPath")).exists());
    }

    @Test
    public void downloadFailsAtOnceWhileOffline() throws Exception {
        JSONArray events = run("{\"online\":false,\"call\":\"EPPStoreFrontModule.downloadEdition\",\"args\":[\"10101\",\"101\",\"anna-session-1\",true]}")
                .getJSONArray("events");

        assertEquals("downloadFailed", names(events));
        assertEquals("SERVER_ERROR", events.getJSONObject(0).getJSONObject("payload").getJSONObject("extraData").getString("Code"));
    }

    @Test
    public void aRepublishedEditionHasAnUpdateThatDropsItAndDownloadsItAgainWithoutOpening() throws Exception {
        // The local server re-publishes 10104 at each request.
        download("10104", false);
        JSONArray listed = run("{\"call\":\"EPPStoreFrontModule.getEditions\",\"args\":[\"anna-session-1\",\"101\",true]}")
                .getJSONObject("resolved").getJSONArray("editions");
        assertTrue(listed.getJSONObject(3).toString(), listed.getJSONObject(3).getBoolean("updateIsAvailable"));

        JSONArray events = run("{\"call\":\"EPPStoreFrontModule.updateEdition\",\"args\":[\"10104\",\"101\",\"anna-session-1\"],"
                + "\"waitFor\":\"downloadFinished\",\"timeoutMs\":30000}").getJSONArray("events");

        assertEquals("downloadFinished_101_10104,downloadStarted,downloadFinished", names(events));
        assertEquals("notStarted", edition(events, "downloadFinished_101_10104").getString("downloadStatus"));
        assertEquals("completed", edition(events, "downloadFinished").getString("downloadStatus"));
    }

    @Test
    public void cancelStopsTheDownloadAndDropsItsFiles() throws Exception {
        run("{\"call\":\"EPPStoreFrontModule.downloadEdition\",\"args\":[\"10102\",\"101\",\"anna-session-1\",false]}");

        JSONArray events = run("{\"call\":\"EPPStoreFrontModule.cancelDownloadForEdition\",\"args\":[\"10102\",\"101\",\"anna-session-1\"]}")
                .getJSONArray("events");
        run("{\"wait\":3000}");

        assertEquals("downloadCancelled", names(events));
        assertEquals("notStarted", edition(events, "downloadCancelled").getString("downloadStatus"));
        assertFalse(new File(editions, "10102").exists());
        JSONObject edition = run("{\"call\":\"EPPStoreFrontModule.getEdition\",\"args\":[\"101\",\"10102\"]}")
                .getJSONObject("resolved").getJSONObject("edition");
        assertEquals("notStarted", edition.getString("downloadStatus"));
    }

    @Test
    public void cancelOnceTheEditionOpenedStopsTheSecondPhaseToo() throws Exception {
        run("{\"call\":\"EPPStoreFrontModule.downloadEdition\",\"args\":[\"10102\",\"101\",\"anna-session-1\",true],"
                + "\"waitFor\":\"openPartially\",\"timeoutMs\":30000}");
        run("{\"call\":\"EPPStoreFrontModule.cancelDownloadForEdition\",\"args\":[\"10102\",\"101\",\"anna-session-1\"]}");

        assertEquals("", names(run("{\"wait\":3000}").getJSONArray("events")));
        assertEquals("notStarted", run("{\"call\":\"EPPStoreFrontModule.getEdition\",\"args\":[\"101\",\"10102\"]}")
                .getJSONObject("resolved").getJSONObject("edition").getString("downloadStatus"));
    }

    @Test
    public void deleteAllUserDataRemovesTheEditionsAndTheirFiles() throws Exception {
        download("10101", false);

        JSONObject out = run("{\"call\":\"EPPStoreFrontModule.deleteAllUserData\"}");

        assertEquals("{\"extraData\":{}}", out.getJSONObject("resolved").toString());
        assertFalse(new File(editions, "10101").exists());
        assertEquals(0, run("{\"call\":\"EPPEditionManagementModule.getDownloadedEditions\",\"args\":[\"\"]}")
                .getJSONObject("resolved").getJSONArray("editions").length());
    }

    @Test
    public void aNewDownloadFirstDeletesTheOldestFullEditionsPastTheNumberToKeep() throws Exception {
        // Five kept (the least the settings allow); the partial edition is the oldest but not full.
        run("{\"call\":\"EPPStoreFrontModule.getEditions\",\"args\":[\"anna-session-1\",\"102\",true]}");
        download("10204", false);
        for (String editionId : new String[]{"10101", "10102", "10103", "10104"}) {
            download(editionId, false);
        }

        JSONArray events = download("10105", false);

        assertEquals("editionsDeleted,downloadStarted,downloadFinished", names(events));
        assertEquals("[[\"101\",\"10101\"]]", events.getJSONObject(0).getJSONArray("payload").toString());
        assertFalse(new File(editions, "10101").exists());
        assertTrue(new File(editions, "10204/pages/page1.pdf").exists());
    }

    private JSONObject run(String line) throws Exception {
        return host.runLine(new JSONObject(line));
    }

    private JSONArray download(String editionId, boolean open) throws Exception {
        String defId = editionId.substring(0, 3);
        return run("{\"call\":\"EPPStoreFrontModule.downloadEdition\",\"args\":[\"" + editionId + "\",\"" + defId
                + "\",\"anna-session-1\"," + open + "],\"waitFor\":\"downloadFinished\",\"timeoutMs\":30000}").getJSONArray("events");
    }

    private static JSONObject edition(JSONArray events, String name) throws Exception {
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("name").equals(name)) {
                return events.getJSONObject(i).getJSONObject("payload").getJSONObject("edition");
            }
        }
        throw new AssertionError("No event " + name + " in " + events);
    }

    /** The event names, without the progress updates (their number follows the timing). */
    private static String names(JSONArray events) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            String name = events.getJSONObject(i).getString("name");
            if (!name.equals("progressUpdated")) {
                text.append(text.length() > 0 ? "," : "").append(name);
            }
        }
        return text.toString();
    }
}
