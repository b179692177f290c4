/*
 * Runs the consent module through a host before and after initCmp, with the vendor choices coming
 * from the stub file. Before initialisation a vendor query rejects. After initCmp with an app id
 * and domain, per-vendor consent, the consent string and the URL form built from it are read back.
 * Each test starts the host itself.
 */
package com.pelbevan.core.react_modules.consent_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbevan.StartExample;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EPPConsentManagementModule, as the start example calls it, with the choices of stubs/resources/consentmanager/choices.json. */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagementModuleTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own host.
     */
    private final StartExample host = new StartExample();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void consentFollowsTheStoredChoices() throws Exception {
        host.start();
        // Asked before initCmp, the vendor query rejects.
        assertTrue(call("getConsentForVendor", "\"s26\"").has("rejected"));

        assertTrue(call("initCmp", "{\"appID\":\"a1b2c3\",\"domain\":\"cmp.example.test\"}").has("resolved"));
        // Vendor s26 has consent and vendor 755 does not, as the stored choices set them.
        assertTrue(consent("s26"));
        assertFalse(consent("755"));
        String consentString = call("getConsentString").getJSONObject("resolved").getString("consentString");
        assertFalse(consentString.isEmpty());
        // The URL string is the consent string with #cmpimport= in front.
        assertEquals("#cmpimport=" + consentString, call("getConsentURLString").getJSONObject("resolved").getString("consentURLString"));
        // A reopened layer settles its call when it closes.
        assertTrue(call("reopenCmpConsentView").has("resolved"));
    }

    @Test
    public void initWithoutAppIdRejects() throws Exception {
        host.start();
        // A null appID makes initCmp reject, and the line waits at most 1000 ms for it to settle.
        assertTrue(host.runLine(new JSONObject("{\"call\":\"EPPConsentManagementModule.initCmp\",\"args\":[{\"appID\":null,\"domain\":\"cmp.example.test\"}],\"timeoutMs\":1000}")).has("rejected"));
    }

    private boolean consent(String vendor) throws Exception {
        return call("getConsentForVendor", "\"" + vendor + "\"").getJSONObject("resolved").getBoolean("hasConsent");
    }

    private JSONObject call(String method, String... args) throws Exception {
        // Raw JSON argument texts are joined with commas into the args array, so strings must
        // arrive with their quotes and objects as JSON text.
        return host.runLine(new JSONObject("{\"call\":\"EPPConsentManagementModule." + method + "\",\"args\":[" + String.join(",", args) + "]}"));
    }
}
