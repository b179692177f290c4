/*
 * Exercises sign-in state that the module keeps in SharedPreferences. piano_creds_store holds the
 * token, its info JSON with exp in seconds, and the refresh token, and the profile goes to
 * piano_preferences. Before each test a host is signed in through startWith and login. Tests then
 * rewrite the stored expiry or refresh token to force the refresh and refusal paths. startWith and
 * call are package-level helpers that PianoPurchaseTest and PianoComposerTest reuse to build their
 * lines.
 */
package com.pelbevan.core.react_modules.hydra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbevan.StartExample;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in through EPPHydraModule as the start example calls it: the stored Piano token's expiry and
 * refresh, the stored profile, and the stored Zephr token.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoSessionTest {
    /** The account of stubs/resources/piano/account.json. */
    static final String EMAIL = "reader@example.test";
    /**
     * The uid the local ID service gives that account; login and conversions are checked against
     * it.
     */
    static final String UID = "PNIr3ad3r01";

    private final StartExample host = new StartExample();
    /**
     * The credential store is read and written directly, so tests can check and change what the
     * module keeps.
     */
    private SharedPreferences creds;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** The startWith line JS sends, with the auth part of config.json reduced to what the provider reads. */
    static JSONObject startWith(String provider) throws Exception {
        // Carries only the supported providers, the piano appId and the chosen provider. A
        // provider outside the supported list is refused, as the okta case shows.
        return new JSONObject("{\"call\":\"EPPHydraModule.startWith\",\"args\":[{\"auth\":{\"supportedProviders\":[\"piano\",\"zephr\"],"
                + "\"providerConfiguration\":{\"piano\":{\"appId\":\"LOCALPIANO1\"}}},\"remoteConfig\":{\"authProvider\":{\"provider\":\"" + provider + "\"}}}]}");
    }

    /**
     * Arguments are raw JSON texts joined by commas, so string arguments must include their
     * quotes.
     */
    static JSONObject call(StartExample host, String method, String... args) throws Exception {
        return host.runLine(new JSONObject("{\"call\":\"EPPHydraModule." + method + "\",\"args\":[" + String.join(",", args) + "]}"));
    }

    @Before
    public void signIn() throws Exception {
        host.start();
        // The store name must match the one the module writes to, or these reads and edits would
        // see nothing.
        creds = host.getReactContext().getSharedPreferences("piano_creds_store", Context.MODE_PRIVATE);
        host.runLine(startWith("piano"));
        JSONObject login = call(host, "login");
        assertEquals(EMAIL, login.getJSONObject("resolved").getString("pianoLogin"));
        assertEquals(UID, login.getJSONObject("resolved").getString("pianoUserId"));
        // login also emits pianoID:onLogin as its first event.
        assertEquals("pianoID:onLogin", login.getJSONArray("events").getJSONObject(0).getString("name"));
    }

    @Test
    public void tokenIsRefreshedOnlyWhenExpiredOrHandedOver() throws Exception {
        String token = creds.getString("token", null);
        // While the token is valid, autoLogin answers and leaves the stored token unchanged.
        assertEquals(EMAIL, call(host, "autoLogin").getJSONObject("resolved").getString("pianoLogin"));
        assertEquals(token, creds.getString("token", null));

        expireStoredToken();
        // Once the token has expired, autoLogin replaces it, and the new exp lies in the future.
        assertEquals(UID, call(host, "autoLogin").getJSONObject("resolved").getString("pianoUserId"));
        assertNotEquals(token, creds.getString("token", null));
        // exp is in seconds, so the clock's milliseconds are divided by 1000 before comparing.
        assertTrue(new JSONObject(creds.getString("info", null)).getLong("exp") > System.currentTimeMillis() / 1000);

        // A refresh token JS hands over is exchanged for a new pair.
        String refresh = creds.getString("refreshToken", null);
        // The exchange also rotates the refresh token: the stored value differs afterwards.
        assertEquals(UID, call(host, "setUserToken", "{\"refreshToken\":\"" + refresh + "\"}").getJSONObject("resolved").getString("pianoUserId"));
        assertNotEquals(refresh, creds.getString("refreshToken", null));

        // A refresh the ID service refuses signs the user out: the stored credentials are gone.
        expireStoredToken();
        // commit writes synchronously, so the bad refresh token is in place before the next call
        // reads it.
        creds.edit().putString("refreshToken", "not.a.token").commit();
        JSONObject refused = call(host, "autoLogin");
        assertNull(creds.getString("token", null));
        // The first event's payload still reports success true, although the refresh was refused.
        assertTrue(refused.getJSONArray("events").getJSONObject(0).getJSONObject("payload").getBoolean("success"));
    }

    @Test
    public void profileIsStoredAndDroppedAtLogout() throws Exception {
        // Connected, the profile includes custom fields such as region.
        JSONObject profile = call(host, "getUserData", "{\"isConnected\":true}").getJSONObject("resolved");
        assertEquals(EMAIL, profile.getString("userLogin"));
        assertEquals("north", profile.getJSONObject("customFields").getString("region"));

        // Offline the profile comes from storage, which keeps no custom fields.
        JSONObject offline = call(host, "getUserData", "{\"isConnected\":false}").getJSONObject("resolved");
        assertEquals(UID, offline.getString("userId"));
        assertFalse(offline.has("customFields"));

        // putUserData resolves to the custom fields as text: the new newsletter field plus the
        // existing region.
        assertEquals("[newsletter = true, region = north]", call(host, "putUserData", "{\"newsletter\":\"true\"}").getString("resolved"));

        call(host, "logout");
        // Logout empties piano_preferences completely, so the offline read that follows rejects.
        assertTrue(host.getReactContext().getSharedPreferences("piano_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("Can not get user profile", call(host, "getUserData", "{\"isConnected\":false}").getJSONObject("rejected").getString("message"));

        // Under Zephr the token JS hands over is the stored state, dropped likewise; other providers are refused.
        assertTrue(host.runLine(startWith("okta")).getString("thrown").contains("not a supported provider"));
        // The same host switches provider. Under zephr, setUserToken stores zt-1 and getUserData
        // returns it.
        host.runLine(startWith("zephr"));
        call(host, "setUserToken", "{\"zephrToken\":\"zt-1\"}");
        assertEquals("zt-1", call(host, "getUserData", "{}").getJSONObject("resolved").getString("zephrToken"));
        call(host, "logout");
        // After logout no token remains, and getUserData rejects with code Zephr:fetchToken.
        assertEquals("Zephr:fetchToken", call(host, "getUserData", "{}").getJSONObject("rejected").getString("code"));
    }

    @Test
    public void callsWithoutWhatTheyNeedSettle() throws Exception {
        // Options without isConnected count as connected.
        assertEquals(EMAIL, call(host, "getUserData", "{}").getJSONObject("resolved").getString("userLogin"));
        // A refresh token the ID service refuses.
        assertTrue(host.runLine(new JSONObject("{\"call\":\"EPPHydraModule.setUserToken\",\"args\":[{\"refreshToken\":\"not.a.token\"}],\"timeoutMs\":1000}")).has("rejected"));
    }

    private void expireStoredToken() throws Exception {
        JSONObject info = new JSONObject(creds.getString("info", null));
        // Sets exp one second in the past, in seconds like the stored value.
        info.put("exp", System.currentTimeMillis() / 1000 - 1);
        // commit makes the expired info visible to the module's next read.
        creds.edit().putString("info", info.toString()).commit();
    }
}
