package com.pelbevan.core.react_modules.search;

import static org.junit.Assert.assertEquals;

import com.pelbevan.StartExample;

import java.time.LocalDate;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** The first argument is not used: option1 is the publication date, option2 the query. */
    @Test
    public void searchFindsTheArticlesOfThatDaysEdition() throws Exception {
        StartExample host = new StartExample();
        host.start();
        JSONObject out = host.runLine(new JSONObject(
                "{\"call\":\"EPPSearchModule.searchInEdition\",\"args\":[\"comet\",\"101\",\"$today\",\"harbour\"]}"));

        JSONArray results = out.getJSONObject("resolved").getJSONArray("searchResults");
        assertEquals(out.toString(), 1, results.length());
        JSONObject hit = results.getJSONObject(0);
        assertEquals("1010106", hit.getString("articleId"));
        assertEquals("3", hit.getString("pageNumber"));
        assertEquals("Harbour bridge reopens", hit.getString("title"));
        assertEquals(LocalDate.now().toString(), hit.getString("publicationDate"));
    }
}
