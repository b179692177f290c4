/*
 * Robolectric tests that start a StartExample host, send it JSON command lines and check the JSON
 * answers, along with static state held by the tracking and PDF SDKs. A local server starts once
 * before any test. Each test then builds its own started host with started() and talks to it
 * through run(). Static SDK state outlives each test within the JVM, so tests either reset it by
 * reflection or compare counts against values taken before the host starts. The stored editions
 * setting is read straight from the Realm repository, not through the host.
 */
package com.pelbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.comscore.Analytics;
import com.meldelio.Meldelio;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.realm.persistence.RealmRepository;
import com.pelbevan.core.realm.persistence.specification.UserPreferenceSpecification;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.PSPDFKitTestHook;

import java.io.File;
import java.lang.reflect.Field;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs that run from the start, each through the start example's path, and the start's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, before the first test, so every host started below can
        // reach it.
        LocalServer.start();
    }

    /**
     * Each call builds and starts a new host, so tests never share a host, though SDK statics
     * carry over between them.
     */
    private static StartExample started() {
        StartExample host = new StartExample();
        host.start();
        return host;
    }

    /**
     * The command text is parsed here, so a malformed line throws JSONException before the host
     * sees it.
     */
    private static JSONObject run(StartExample host, String line) throws Exception {
        return host.runLine(new JSONObject(line));
    }

    @Test
    public void startShowsTheSplashAndTheActivityCallbacksAct() throws Exception {
        // Other tests in this JVM may have set these up already.
        clearStatic(Meldelio.class, "instance", null);
        clearStatic(PSPDFKit.class, "initialized", false);
        // Baselines taken before the host starts, so the checks are deltas: with 2 clients already
        // registered, 3 are expected after the start.
        int comScoreClients = Analytics.getConfiguration().getClients().size();
        int viewEvents = Analytics.getViewEventCount();

        StartExample host = started();
        assertTrue(PSPDFKit.isInitialized());
        // tracking.provider names the tracking SDK: bootstrapped with tracking.clientId / appId.
        assertEquals("local", Meldelio.getAccountId());
        assertEquals("pelbevan", Meldelio.getAppId());
        // The first activity start sets comScore up, the next one only reports a view.
        assertEquals(comScoreClients + 1, Analytics.getConfiguration().getClients().size());
        assertEquals("pelbevan", Analytics.getConfiguration().getPersistentLabels().get("mp_brand"));
        assertEquals(viewEvents, Analytics.getViewEventCount());

        JSONObject splash = run(host, "{\"start\":\"com.pelbevan.MainActivity\"}").getJSONObject("shows");
        // The layout is matched as a substring of the serialized tree, so its keys must serialize
        // in exactly this order.
        assertTrue(splash.toString().contains("{\"type\":\"RelativeLayout\",\"background\":\"#1E3A5F\",\"children\":[{\"type\":\"ImageView\"}]}"));
        assertEquals(viewEvents + 1, Analytics.getViewEventCount());
        assertEquals(comScoreClients + 1, Analytics.getConfiguration().getClients().size());
    }

    @Test
    public void withoutThePdfLicenceTheFirstActivityDoesNotStart() {
        // config.json holds no key, and the SDK refuses a key that is not valid for the app.
        PSPDFKitTestHook.setLicensed(false);
        try {
            // setup drives the activity through its creation callbacks, and the test passes only
            // if one of them throws IllegalStateException.
            assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(MainActivity.class).setup());
        } finally {
            // Restored in finally so that a failing assertion cannot leave later tests in the JVM
            // unlicensed.
            PSPDFKitTestHook.setLicensed(true);
        }
    }

    @Test
    public void anUnreadableSplashColourFallsBackToTheDefault() throws Exception {
        StartExample host = started();
        Field color = MainApplication.class.getDeclaredField("color");
        color.setAccessible(true);
        // The colour sits in a private field of the application, and writing an unparseable string
        // after start makes the splash take its fallback path.
        color.set(host.getReactContext().getApplicationContext(), "dark blue");

        String shows = run(host, "{\"start\":\"com.pelbevan.MainActivity\"}").getJSONObject("shows").toString();
        // The fallback differs from the configured #1E3A5F seen in the first test, and on failure
        // the message prints the whole tree.
        assertTrue(shows, shows.contains("\"RelativeLayout\",\"background\":\"#94D500\""));
    }

    @Test
    public void configConstantsReachJavaScript() throws Exception {
        StartExample host = started();
        assertEquals("production", run(host, "{\"constants\":\"EPPEnvironmentConfig\"}").getJSONObject("value").getString("CURRENT"));

        JSONObject base = run(host, "{\"constants\":\"EPPBaseConfig\"}").getJSONObject("value");
        // config and settingsScreen arrive as JSON strings rather than nested objects, so each is
        // parsed again before it is read.
        assertEquals("#1E3A5F", new JSONObject(base.getString("config")).getJSONObject("ui").getJSONObject("colors").getString("splashBackgroundColor"));
        assertEquals("downloads", new JSONObject(base.getString("settingsScreen")).getJSONArray("sections").getJSONObject(0).getString("id"));

        assertEquals("US", run(host, "{\"constants\":\"EPPUserCountry\"}").getJSONObject("value").getString("COUNTRY"));
    }

    @Test
    public void numberOfEditionsToKeepStaysWithinTheConfiguredBounds() throws Exception {
        StartExample host = started();
        // userDefaults: numberOfKeptIssues 5 (the minimum), maximalNumberOfKeptIssues 20
        String[][] savedAndKept = {{"7", "7"}, {"1000", "20"}, {"0", "5"}};
        for (String[] pair : savedAndKept) {
            JSONObject out = run(host, "{\"call\":\"EPPUserPreferencesModule.saveNumberOfEditionsToKeep\",\"args\":[" + pair[0] + "]}");
            assertEquals("{}", out.getJSONObject("resolved").toString());
            // The saved value serves as the failure message, so a failing case names its input.
            assertEquals(pair[0], Integer.parseInt(pair[1]), numberOfEditionsToKeep());
        }
        // Saving 12 first makes the reset visible, because after deleteAll the stored value must
        // be 5 and not 12.
        run(host, "{\"call\":\"EPPUserPreferencesModule.saveNumberOfEditionsToKeep\",\"args\":[12]}");
        assertEquals("{}", run(host, "{\"call\":\"EPPUserPreferencesModule.deleteAll\"}").getJSONObject("resolved").toString());
        assertEquals(5, numberOfEditionsToKeep());

        // The device id is made once and kept.
        String vendorId = run(host, "{\"call\":\"EPPUserPreferencesModule.getUUID\"}").getJSONObject("resolved").getString("vendorId");
        assertEquals(vendorId, run(host, "{\"call\":\"EPPUserPreferencesModule.getUUID\"}").getJSONObject("resolved").getString("vendorId"));
    }

    @Test
    public void migrationReadsTheLegacyDataOnceThenNeedsNoMigration() throws Exception {
        StartExample host = started();
        Context app = host.getReactContext().getApplicationContext();
        // What an old app version left: the connector's session in its preferences, the accounts in .storage.db.
        app.getSharedPreferences("com.prirovan.connector.sdk", Context.MODE_PRIVATE).edit()
                .putString("session_service_id", "svc-2").putString("session_id", "global-9").putString("user_id", "u-41").commit();
        // The file is created directly on disk, with its parent directory, so the migration finds
        // it at this path, holding one JSON text row per account.
        File legacyDb = new File(app.getApplicationInfo().dataDir, "databases/.storage.db");
        legacyDb.getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(legacyDb, null)) {
            db.execSQL("CREATE TABLE Subscriptions (data TEXT)");
            // Only anna's token, svc-2, matches the session_service_id stored above, so picking
            // the first row would give ben and fail.
            for (String[] account : new String[][]{{"ben", "svc-1"}, {"anna", "svc-2"}}) {
                ContentValues row = new ContentValues();
                row.put("data", new JSONObject().put("internalHashmap",
                        new JSONObject().put("userName", account[0]).put("sessionToken", account[1])).toString());
                db.insert("Subscriptions", null, row);
            }
        }

        JSONObject info = run(host, "{\"call\":\"UserMigrationManager.migrationInfo\"}").getJSONObject("resolved");
        // The account is the one whose session token is the connector's service session.
        assertEquals("anna", info.getString("accountID"));
        assertEquals("svc-2", info.getString("serviceSessionID"));
        assertEquals("global-9", info.getString("globalSessionID"));
        assertEquals("u-41", info.getString("userID"));

        assertEquals("{}", run(host, "{\"call\":\"UserMigrationManager.finishMigration\"}").getJSONObject("resolved").toString());
        // Finishing deletes the legacy database file.
        assertFalse(legacyDb.exists());
        // After finishing, both calls reject with the same code and message, so the migration
        // cannot run a second time.
        for (String method : new String[]{"migrationInfo", "finishMigration"}) {
            JSONObject rejected = run(host, "{\"call\":\"UserMigrationManager." + method + "\"}").getJSONObject("rejected");
            assertEquals("Migration Error", rejected.getString("code"));
            assertEquals("App does not need migration", rejected.getString("message"));
        }
    }

    @Test
    public void meldelioManagerTracksAndAnnouncesItsStart() throws Exception {
        StartExample host = started();
        // track sends no event back to JavaScript, so its answer holds an empty events array.
        assertEquals(0, run(host, "{\"call\":\"EPPMeldelioManager.track\",\"args\":[{\"event\":\"page_view\"}]}").getJSONArray("events").length());
        // The simulated callback makes the manager emit an event, whose payload names the start.
        JSONObject event = run(host, "{\"call\":\"EPPMeldelioManager.simulateCallFromMeldelio\"}").getJSONArray("events").getJSONObject(0);
        assertEquals("MeldelioManager", event.getString("name"));
        assertEquals("meldelioStarted", event.getJSONObject("payload").getString("name"));
    }

    @Test
    public void remoteConfigChangesAndErrorsReachJavaScript() throws Exception {
        StartExample host = started();
        // A file line writes the content to remote_config.json and waits up to timeoutMs for the
        // named event, and the first event it returns is checked.
        JSONObject update = run(host, "{\"file\":\"remote_config.json\",\"content\":{\"forceRestart\":true},"
                + "\"waitFor\":\"epConfig.remoteConfigDidUpdate\",\"timeoutMs\":5000}").getJSONArray("events").getJSONObject(0);
        assertEquals("epConfig.remoteConfigDidUpdate", update.getString("name"));
        assertTrue(update.getJSONObject("payload").getBoolean("shouldForceRestart"));

        // Content that is a string rather than a JSON object makes the update fail, and this is
        // reported as an error event.
        JSONObject error = run(host, "{\"file\":\"remote_config.json\",\"content\":\"[no object]\","
                + "\"waitFor\":\"epConfig.remoteConfigDidError\",\"timeoutMs\":5000}").getJSONArray("events").getJSONObject(0);
        assertEquals("epConfig.remoteConfigDidError", error.getString("name"));
        assertEquals("error", error.getJSONObject("payload").getString("resultType"));
        assertEquals("config_update_message_invalid", error.getJSONObject("payload").getString("code"));
    }

    private static int numberOfEditionsToKeep() {
        // A separate repository on the Robolectric application reads the value from storage,
        // independent of what the host answered.
        RealmRepository repository = new RealmRepository(
                org.robolectric.RuntimeEnvironment.getApplication(), CoreModule.provideApplicationConfig());
        return repository.queryFirst(new UserPreferenceSpecification()).getNumberOfEditionsToKeep();
    }

    private static void clearStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing a null receiver sets the static field, and the field must be declared on the
        // given type itself, because getDeclaredField skips inherited fields.
        field.set(null, value);
    }
}
