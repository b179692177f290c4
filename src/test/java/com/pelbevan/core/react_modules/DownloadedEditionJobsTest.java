/*
 * Drives the edition jobs end to end through StartExample.runLine. runLine takes one JSON line (a
 * module call, a view to show, or a tap, swipe or click) and answers with a JSON object whose
 * resolved, rejected, pending, events, shows and thrown keys the tests read. Before each test a
 * freshly started host lists the edition definitions and editions, then downloads edition 10101
 * and waits for its downloadFinished event. The helpers at the end build call lines, unwrap
 * resolved results and pick event payloads by name.
 */
package com.pelbevan.core.react_modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbevan.StartExample;

import java.io.File;

import localserver.LocalServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The jobs on a downloaded edition through the start example's path: edition 10101 of the local
 * e-paper API (5 pages of two articles each) is downloaded first, then read, shown, merged and
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadedEditionJobsTest {

    private StartExample host;
    /**
     * The page directory of edition 10101, holding page1.pdf and up. The merge and view tests read
     * these files, and the delete test checks that the directory is gone.
     */
    private File pages;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, before any host asks the local API for data.
        LocalServer.start();
    }

    @Before
    public void downloadAnEdition() throws Exception {
        host = new StartExample();
        host.start();
        pages = new File(host.getReactContext().getExternalFilesDir(null), "editions/10101/pages");
        // The replies to these two listing calls are not checked. They run before the download, in
        // this order: definitions first, then the editions of definition 101.
        run("{\"call\":\"EPPStoreFrontModule.getAllEditionDefs\",\"args\":[\"anna-session-1\",true]}");
        run("{\"call\":\"EPPStoreFrontModule.getEditions\",\"args\":[\"anna-session-1\",\"101\",true]}");
        download("10101", "101");
    }

    @Test
    public void boxesArticlesAndPagesComeFromTheStoredEdition() throws Exception {
        // Ids travel as JSON strings, edition id first and definition id second.
        JSONArray boxPages = resolved("EPPEditionModule.getBoxesForEdition", "\"10101\",\"101\"").getJSONObject("edition").getJSONArray("pages");
        // Boxes are keyed by box id. Box 10101011 on the first page must point at article 1010101.
        JSONObject box = boxPages.getJSONObject(0).getJSONObject("boxes").getJSONObject("10101011");
        JSONObject articles = resolved("EPPEditionModule.getArticlesForEdition", "\"10101\",\"101\"").getJSONObject("edition").getJSONObject("articles");
        JSONArray departments = resolved("EPPEditionModule.getDepartmentsAndPagesForEdition", "\"10101\",\"101\"").getJSONArray("departmentsAndPages");

        assertEquals(5, boxPages.length());
        assertEquals(1010101, box.getLong("articleId"));
        assertEquals("Council agrees budget", box.getJSONArray("meta").getJSONObject(0).getString("value"));
        assertEquals(10, articles.length());
        // The articles map holds one path per article id. The path is stored without the .html
        // suffix that the file on disk has.
        assertTrue(new File(articles.getString("1010101") + ".html").exists());
        assertEquals("Front", departments.getJSONObject(0).getString("department"));
        assertTrue(departments.getJSONObject(0).getJSONArray("pages").getJSONObject(0).getString("preview").endsWith("/thumbnails/page1.png"));
        // An edition that was never downloaded rejects with EDITION_NOT_FOUND. run is used
        // directly because resolved() would fail the test on a rejection.
        JSONObject unknown = run("{\"call\":\"EPPEditionModule.getDepartmentsAndPagesForEdition\",\"args\":[\"99999\",\"101\"]}");
        assertEquals("EDITION_NOT_FOUND", unknown.getJSONObject("rejected").getString("code"));
    }

    @Test
    public void downloadedEditionsAreListedAndDeletedOneByOneOrAll() throws Exception {
        // A second edition, 90101 of definition 901, so the list holds two entries and deleteAll
        // still has one to remove after the single delete.
        download("90101", "901");
        JSONArray listed = resolved("EPPEditionManagementModule.getDownloadedEditions", "\"\"").getJSONArray("editions");

        // Events are collected for 500 ms per call. Each editionsDeleted payload is a list of
        // [definitionId, editionId] pairs, so after 10101 goes first, only 90101 is left for
        // deleteAll.
        JSONArray deleted = events("{\"call\":\"EPPEditionManagementModule.deleteEdition\",\"args\":[\"10101\",\"101\"],\"timeoutMs\":500}");
        JSONArray deletedAll = events("{\"call\":\"EPPEditionManagementModule.deleteAll\",\"args\":[\"\"],\"timeoutMs\":500}");

        assertEquals(2, listed.length());
        // The test does not rely on list order, so it checks the sum of the two ids: 10101 + 90101
        // = 100202.
        assertEquals(10101 + 90101, listed.getJSONObject(0).getLong("editionId") + listed.getJSONObject(1).getLong("editionId"));
        assertTrue(new File(listed.getJSONObject(0).getJSONObject("image").getString("src")).exists());
        assertEquals("[[\"101\",\"10101\"]]", payload(deleted, "editionsDeleted"));
        assertEquals("[[\"901\",\"90101\"]]", payload(deletedAll, "editionsDeleted"));
        assertFalse(pages.exists());
        assertEquals(0, resolved("EPPEditionManagementModule.getDownloadedEditions", "\"\"").getJSONArray("editions").length());
    }

    @Test
    public void metadataComesFromTheEditionsMetadataFiles() throws Exception {
        // Argument order differs per call. For an article it is article, definition, edition. For
        // a page it is the page number 2, unquoted, then definition and edition. For an edition
        // and its definition it is definition then edition.
        JSONObject article = meta("getMetaDataForArticle", "\"1010101\",\"101\",\"10101\"");
        JSONObject page = meta("getMetaDataForPage", "2,\"101\",\"10101\"");
        JSONObject edition = meta("getMetaDataForEdition", "\"101\",\"10101\"");
        JSONObject publication = meta("getMetaDataForEditionDef", "\"101\",\"10101\"");

        assertEquals("Council agrees budget", article.getString("title"));
        assertEquals("Economy", page.getString("department"));
        assertEquals(5, edition.getInt("pageCount"));
        assertEquals("Morning Courier", publication.getString("name"));
    }

    @Test
    public void twoDownloadedPagesMergeIntoOnePdf() throws Exception {
        JSONObject merged = resolved("EPPShareModule.mergeDocuments",
                "\"" + new File(pages, "page1.pdf") + "\",\"" + new File(pages, "page2.pdf") + "\"");

        // try-with-resources closes the loaded document even when the page-count check fails.
        try (PDDocument document = PDDocument.load(new File(merged.getString("mergedDocument")))) {
            assertEquals(2, document.getNumberOfPages());
        }
    }

    @Test
    public void thePdfViewShowsThePagesAndReportsTapsSwipesAndRetries() throws Exception {
        // page9.pdf is named although the edition has only five pages, so index 2 points at a file
        // that does not exist.
        String locations = "[\"" + new File(pages, "page1.pdf") + "\",\"" + new File(pages, "page2.pdf") + "\",\"" + new File(pages, "page9.pdf") + "\"]";
        // settleMs gives the view time to lay out before the shows text is taken.
        JSONObject shown = run("{\"view\":\"EPPPdfView\",\"props\":{\"pageLocations\":" + locations + ",\"pageIndex\":0,\"downloadStatus\":\"partially\"},\"settleMs\":2000}");

        assertTrue(shown.toString(), shown.getString("shows").contains("\"text\":\"page1.pdf\""));
        // The tap point is in page units: 297.5 and 421 are half of 595 and 842, so the reported
        // point is the centre of the page.
        assertEquals("{\"x\":297.5,\"y\":421,\"pageWidth\":595,\"pageHeight\":842,\"pageIndex\":0}",
                payload(events("{\"tap\":\"page1.pdf\"}"), "onPageTapped"));
        // Swiping from page1.pdf switches to index 1; swiping from page2.pdf switches to index 2.
        assertEquals("{\"index\":1}", payload(events("{\"swipe\":\"page1.pdf\"}"), "onPageSwitched"));
        // The third page's file is missing, and the download is over: a retry button instead.
        JSONObject third = run("{\"swipe\":\"page2.pdf\"}");
        assertEquals("{\"index\":2}", payload(third.getJSONArray("events"), "onPageSwitched"));
        assertTrue(third.getString("shows").contains("\"text\":\"Retry\""));
        // Clicking Retry raises onRetryDownload with an empty payload object.
        assertEquals("{}", payload(events("{\"click\":\"Retry\"}"), "onRetryDownload"));
    }

    @Test
    public void thePdfViewOfAnEditionWithNoPagesYetOpensInLandscape() throws Exception {
        JSONObject shown = run("{\"qualifiers\":\"+land\",\"view\":\"EPPPdfView\",\"props\":{\"pageLocations\":[],\"pageIndex\":0,\"downloadStatus\":\"inProgress\"}}");

        // The +land qualifier puts the device in landscape before the view is built. An exception
        // while handling the line would appear in the reply under thrown, so its absence is the
        // check.
        assertFalse(shown.toString(), shown.has("thrown"));
    }

    /**
     * Sends one JSON line to the host and returns its whole reply.
     */
    private JSONObject run(String line) throws Exception {
        return host.runLine(new JSONObject(line));
    }

    private JSONArray events(String line) throws Exception {
        return run(line).getJSONArray("events");
    }

    /**
     * Fails with the reply as the message unless the call resolved; otherwise returns the resolved
     * object.
     */
    private JSONObject resolved(String call, String args) throws Exception {
        JSONObject out = run("{\"call\":\"" + call + "\",\"args\":[" + args + "]}");
        assertTrue(out.toString(), out.has("resolved"));
        return out.getJSONObject("resolved");
    }

    private JSONObject meta(String method, String args) throws Exception {
        // The metadata module answers with meta.json as a JSON string, so that string is parsed a
        // second time.
        return new JSONObject(resolved("EPPMetaDataModule." + method, args).getJSONObject("meta").getString("json"));
    }

    private void download(String editionId, String editionDefId) throws Exception {
        // Waits up to 30 s for downloadFinished, and its payload must report downloadStatus
        // completed.
        JSONArray events = events("{\"call\":\"EPPStoreFrontModule.downloadEdition\",\"args\":[\"" + editionId + "\",\"" + editionDefId
                + "\",\"anna-session-1\",false],\"waitFor\":\"downloadFinished\",\"timeoutMs\":30000}");
        assertTrue(events.toString(), payload(events, "downloadFinished").contains("\"downloadStatus\":\"completed\""));
    }

    /**
     * Returns the payload of the first event with this name as text, so an object payload compares
     * as its JSON and an empty one as {}. If no event has the name, an AssertionError lists all
     * the events.
     */
    private static String payload(JSONArray events, String name) throws Exception {
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("name").equals(name)) {
                return String.valueOf(events.getJSONObject(i).get("payload"));
            }
        }
        throw new AssertionError("No event " + name + " in " + events);
    }
}
