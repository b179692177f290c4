package com.pelbevan.core.react_modules.subscription;

import static org.junit.Assert.assertEquals;

import com.pelbevan.StartExample;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void theSessionsEntitlementDecides() throws Exception {
        StartExample host = new StartExample();
        host.start();

        assertEquals("{\"hasSubscription\":true}", check(host, "anna-session-1"));
        assertEquals("{\"hasSubscription\":false}", check(host, "ben-session-2"));
    }

    private static String check(StartExample host, String session) throws Exception {
        JSONObject out = host.runLine(new JSONObject(
                "{\"call\":\"EPPSubscriptionModule.checkUserSubscription\",\"args\":[\"" + session + "\"]}"));
        return out.has("resolved") ? out.getJSONObject("resolved").toString() : out.toString();
    }
}
