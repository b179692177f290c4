package com.pelbevan.core.react_modules.storefront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbevan.StartExample;

import java.io.File;
import java.net.URI;
import java.time.LocalDate;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The storefront jobs through the start example's path, against the local e-paper API: anna-session-1
 * subscribes to 101 and 102, ben-session-2 to nothing; 103 is a trial publication, 104 is free.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFrontJobsTest {

    private StartExample host;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void startApp() {
        host = new StartExample();
        host.start();
    }

    @Test
    public void allEditionDefsListTheSubscribedFirstWithTheirCoversOnDisk() throws Exception {
        JSONArray defs = resolved("getAllEditionDefs", "\"anna-session-1\",true").getJSONArray("editionDefs");

        assertEquals("101,102,103,104", join(defs, "id"));
        String cover = defs.getJSONObject(0).getJSONObject("image").getString("source");
        assertTrue(cover, cover.startsWith("file://") && cover.endsWith("/covers/10101.png"));
        assertTrue(cover, new File(URI.create(cover)).length() > 0);
    }

    @Test
    public void subscribedEditionDefsFollowTheSessionAndTrialsStandInWhenThereAreNone() throws Exception {
        assertEquals("101,102", join(resolved("getSubscribedEditionDefs", "\"anna-session-1\",true").getJSONArray("editionDefs"), "id"));
        assertEquals("103", join(resolved("getSubscribedEditionDefs", "\"ben-session-2\",true").getJSONArray("editionDefs"), "id"));
    }

    @Test
    public void notSubscribedEditionDefsShowTrialsAsSubscribed() throws Exception {
        JSONArray defs = resolved("getNotSubscribedEditionDefs", "\"anna-session-1\",true").getJSONArray("editionDefs");

        assertEquals("103,104", join(defs, "id"));
        assertEquals("true,false", join(defs, "isSubscribed"));
    }

    @Test
    public void editionsComeNewestFirstWithTheirSupplementsAndOneIsReadBack() throws Exception {
        resolved("getAllEditionDefs", "\"anna-session-1\",true");
        JSONArray editions = resolved("getEditions", "\"anna-session-1\",\"101\",true").getJSONArray("editions");

        assertEquals("10101,10102,10103,10104,10105", join(editions, "id"));
        assertEquals("90101", join(editions.getJSONObject(0).getJSONArray("supplements"), "id"));
        assertEquals("", join(editions.getJSONObject(1).getJSONArray("supplements"), "id"));
        assertEquals("90103", join(editions.getJSONObject(2).getJSONArray("supplements"), "id"));

        JSONObject edition = resolved("getEdition", "\"101\",\"10103\"").getJSONObject("edition");
        JSONObject date = edition.getJSONObject("date");
        assertEquals("10103", edition.getString("id"));
        assertEquals(LocalDate.now().minusDays(2), LocalDate.of(date.getInt("year"), date.getInt("month"), date.getInt("day")));
    }

    @Test
    public void editionDefsStillComeWhenUserDataWasDeletedWhileTheyLoaded() throws Exception {
        host.runLine(new JSONObject("{\"call\":\"EPPStoreFrontModule.getAllEditionDefs\",\"args\":[\"anna-session-1\",true],\"timeoutMs\":0}"));
        call("deleteAllUserData", "");

        assertEquals("101,102,103,104", join(resolved("getAllEditionDefs", "\"anna-session-1\",true").getJSONArray("editionDefs"), "id"));
    }

    @Test
    public void invalidTokensAndIdsRejectWithInvalidParameter() throws Exception {
        assertEquals("INVALID_PARAMETER", rejected("getAllEditionDefs", "\" \",true"));
        assertEquals("INVALID_PARAMETER", rejected("getEditions", "\"anna-session-1\",\"one-o-one\",true"));
        assertEquals("INVALID_PARAMETER", rejected("getEdition", "\"101\",\"latest\""));
    }

    @Test
    public void serverErrorsRejectWithServerError() throws Exception {
        // An unknown session fails the API's authentication; an unknown publication its lookup.
        assertEquals("SERVER_ERROR", rejected("getSubscribedEditionDefs", "\"stolen-session\",true"));
        assertEquals("SERVER_ERROR", rejected("getEditions", "\"anna-session-1\",\"999\",true"));
    }

    private JSONObject call(String method, String args) throws Exception {
        return host.runLine(new JSONObject("{\"call\":\"EPPStoreFrontModule." + method + "\",\"args\":[" + args + "]}"));
    }

    private JSONObject resolved(String method, String args) throws Exception {
        JSONObject out = call(method, args);
        assertTrue(out.toString(), out.has("resolved"));
        return out.getJSONObject("resolved");
    }

    private String rejected(String method, String args) throws Exception {
        JSONObject out = call(method, args);
        assertTrue(out.toString(), out.has("rejected"));
        return out.getJSONObject("rejected").getString("code");
    }

    private static String join(JSONArray items, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            text.append(i > 0 ? "," : "").append(items.getJSONObject(i).get(key));
        }
        return text.toString();
    }
}
