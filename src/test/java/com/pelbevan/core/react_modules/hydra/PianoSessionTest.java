package com.pelbevan.core.react_modules.hydra;

import static com.pelbevan.core.react_modules.hydra.HydraTestHost.EMAIL;
import static com.pelbevan.core.react_modules.hydra.HydraTestHost.UID;
import static com.pelbevan.core.react_modules.hydra.HydraTestHost.idle;
import static com.pelbevan.core.react_modules.hydra.HydraTestHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReadableMap;
import com.pelbevan.core.react_modules.hydra.HydraTestHost.Recorded;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Piano sign-in through EPPHydraModule: the stored token's expiry and refresh, and the stored profile. */
@RunWith(RobolectricTestRunner.class)
public class PianoSessionTest {
    private HydraTestHost host;
    private SharedPreferences creds;

    @Before
    public void signIn() {
        host = new HydraTestHost("piano");
        creds = host.context.getSharedPreferences("piano_creds_store", Context.MODE_PRIVATE);
        ReadableMap login = host.signIn().map();
        assertEquals(EMAIL, login.getString("pianoLogin"));
        assertEquals(UID, login.getString("pianoUserId"));
        assertEquals(1, host.events("pianoID:onLogin").size());
    }

    @Test
    public void autoLoginRefreshesOnlyAnExpiredToken() throws Exception {
        String token = creds.getString("token", null);
        Recorded fresh = new Recorded();
        host.hydra.autoLogin(fresh);
        idle();
        assertEquals(EMAIL, fresh.map().getString("pianoLogin"));
        assertEquals(token, creds.getString("token", null));

        expireStoredToken();
        Recorded expired = new Recorded();
        host.hydra.autoLogin(expired);
        idle();
        assertEquals(UID, expired.map().getString("pianoUserId"));
        assertNotEquals(token, creds.getString("token", null));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(new JSONObject(creds.getString("info", null)).getLong("exp") > now);

        // A refresh the ID service refuses signs the user out: the stored credentials are gone.
        expireStoredToken();
        creds.edit().putString("refreshToken", "not.a.token").commit();
        Recorded refused = new Recorded();
        host.hydra.autoLogin(refused);
        idle();
        assertNull(creds.getString("token", null));
        assertTrue(((ReadableMap) host.events("pianoID:onLogout").get(0)).getBoolean("success"));
    }

    @Test
    public void profileIsStoredAndDroppedAtLogout() {
        Recorded connected = new Recorded();
        host.hydra.getUserData(map("isConnected", true), connected);
        idle();
        ReadableMap profile = connected.map();
        assertEquals(EMAIL, profile.getString("userLogin"));
        assertEquals("north", profile.getMap("customFields").getString("region"));

        // Offline the profile comes from storage, which keeps no custom fields.
        Recorded offline = new Recorded();
        host.hydra.getUserData(map("isConnected", false), offline);
        assertEquals(UID, offline.map().getString("userId"));
        assertFalse(offline.map().hasKey("customFields"));

        Recorded put = new Recorded();
        host.hydra.putUserData(map("newsletter", "true"), put);
        idle();
        assertEquals("[newsletter = true, region = north]", put.value);

        host.hydra.logout(new Recorded());
        idle();
        assertTrue(host.context.getSharedPreferences("piano_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
        Recorded afterLogout = new Recorded();
        host.hydra.getUserData(map("isConnected", false), afterLogout);
        assertEquals("Get user error: Can not get user profile", afterLogout.rejected);
    }

    private void expireStoredToken() throws Exception {
        JSONObject info = new JSONObject(creds.getString("info", null));
        info.put("exp", System.currentTimeMillis() / 1000 - 1);
        creds.edit().putString("info", info.toString()).commit();
    }
}
