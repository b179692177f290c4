/*
 * Asks the edition module, through a started host, for the index of edition 10301 and checks the
 * department count and the shape of the first department. Nothing is downloaded first.
 */
package com.pelbevan.core.react_modules.edition;

import static org.junit.Assert.assertEquals;

import com.pelbevan.StartExample;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditionIndexJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void theIndexListsDepartmentsWithTheirArticles() throws Exception {
        StartExample host = new StartExample();
        host.start();
        JSONObject out = host.runLine(new JSONObject(
                "{\"call\":\"EPPEditionModule.getEditionIndex\",\"args\":[\"anna-session-1\",\"10301\"]}"));

        JSONArray departments = out.getJSONObject("resolved").getJSONObject("editionIndex").getJSONArray("departments");
        // The whole reply is the message when the count is wrong. A reply without resolved fails
        // one line earlier, with a JSONException.
        assertEquals(out.toString(), 3, departments.length());
        JSONObject essay = departments.getJSONObject(0);
        assertEquals("Essay", essay.getString("name"));
        assertEquals(2, essay.getInt("numberOfArticles"));
        // The article is compared as JSON text, so any extra field would fail the check.
        assertEquals("{\"id\":1030101,\"title\":\"Letters from the lighthouse\"}", essay.getJSONArray("articles").getJSONObject(0).toString());
    }
}
