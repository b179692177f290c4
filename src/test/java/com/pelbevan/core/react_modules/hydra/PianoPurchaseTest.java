/*
 * Checks store purchases under the piano provider. BillingTestHook sets which purchases billing
 * reports, and the local server answers the conversion call. A test adds a purchase before the
 * host starts, signs in, then asks for a term conversion. One test points the piano.endpointId
 * system property at a throwaway server that answers 503, and restores the property afterwards.
 */
package com.pelbevan.core.react_modules.hydra;

import static com.pelbevan.core.react_modules.hydra.PianoSessionTest.UID;
import static com.pelbevan.core.react_modules.hydra.PianoSessionTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingTestHook;
import com.pelbevan.StartExample;
import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Store purchases under Piano: billing unpaid, then a paid purchase converted by the local Piano API. */
@RunWith(RobolectricTestRunner.class)
public class PianoPurchaseTest {
    private final StartExample host = new StartExample();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @After
    public void unpaid() {
        // Resets after every test, so a purchase added in one test never shows up in the next.
        BillingTestHook.reset();
    }

    @Test
    public void unpaidAccountHasNoSubscriptions() throws Exception {
        host.start();
        host.runLine(PianoSessionTest.startWith("piano"));
        assertEquals(0, call(host, "fetchActivePurchasedSubscriptions").getJSONArray("resolved").length());
        // Nothing bought: no conversion is requested, and the promise stays unsettled.
        assertTrue(host.runLine(new JSONObject("{\"call\":\"EPPHydraModule.createExternalVerificationTermConversion\","
                + "\"args\":[\"epaper_monthly\",\"TMEPAPERM1\"],\"timeoutMs\":500}")).getBoolean("pending"));
    }

    @Test
    public void paidPurchaseBecomesATermConversion() throws Exception {
        // The purchase is added before host.start, so it is already in place when the host starts.
        BillingTestHook.addPurchase("epaper_monthly");
        host.start();
        host.runLine(PianoSessionTest.startWith("piano"));
        call(host, "login");
        // The resolved value is a JSON string, parsed again here. Code 0 and the echoed term id
        // show the conversion succeeded for TMEPAPERM1.
        JSONObject answer = new JSONObject(call(host, "createExternalVerificationTermConversion", "\"epaper_monthly\"", "\"TMEPAPERM1\"").getString("resolved"));
        assertEquals(0, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("TMEPAPERM1", data.getJSONObject("term").getString("term_id"));
        // The conversion belongs to the signed-in account, the UID from PianoSessionTest.
        assertEquals(UID, data.getJSONObject("user_access").getJSONObject("user").getString("uid"));
    }

    @Test
    public void failedConversionReplyRejects() throws Exception {
        // The conversion API is down: every attempt is answered 503.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The server listens on a free loopback port, since port 0 picks one. Every path gets 503
        // with length -1, meaning no response body.
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // The current value is kept so that the finally block can put it back.
        String endpoint = System.getProperty("piano.endpointId");
        try {
            // Set before host.start, so the host is given the 503 server's address.
            System.setProperty("piano.endpointId", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
            BillingTestHook.addPurchase("epaper_monthly");
            host.start();
            host.runLine(PianoSessionTest.startWith("piano"));
            call(host, "login");
            assertTrue(call(host, "createExternalVerificationTermConversion", "\"epaper_monthly\"", "\"TMEPAPERM1\"").has("rejected"));
        } finally {
            // Restoring the property and stopping the server in finally keeps later tests on the
            // local API even when the assertion fails.
            System.setProperty("piano.endpointId", endpoint);
            down.stop(0);
        }
    }
}
