/*
 * Checks the configuration read from the app's JSON asset: CoreModule builds CoreConfig from it,
 * and ApplicationConfig derives the API type from it and rejects gaps. Each test gets its own
 * parsed copy of the asset from assetJson and edits it. It then hands the copy to the config
 * classes through loader, whose get returns that object, so the asset itself is never changed.
 */
package com.pelbevan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.network.rest.enums.ApiType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigFromAssetsTest {

    @Test
    public void coreConfigReadsTheAssetConfig() {
        // CoreModule reads the real asset through the Robolectric application, so these values
        // come straight from the file.
        CoreConfig config = CoreModule.provideCoreConfig(RuntimeEnvironment.getApplication());
        // buildNumberOffset 1000 plus buildNumber 663
        assertEquals(1663, config.getAppVersionCode());
        assertEquals("#1E3A5F", config.getBackgroundColor());
        assertEquals("com.pelbevan", config.getApplicationId());
        // An unedited copy of the asset must map its api settings to PRODUCTION.
        assertEquals(ApiType.PRODUCTION, new ApplicationConfig(loader(assetJson())).getApiType());
    }

    @Test
    public void versionCodeAndColourFallBack() throws Exception {
        JSONObject json = assetJson();
        // A buildNumber that is not a number leaves only the offset, so the version code falls to
        // 1000.
        json.getJSONObject("identity").put("buildNumber", "abc");
        // Without the ui section, the background colour falls back to #94D500.
        json.remove("ui");
        CoreConfig config = new CoreConfig(loader(json));
        assertEquals(1000, config.getAppVersionCode());
        assertEquals("#94D500", config.getBackgroundColor());

        // The same json object is reused here, so it still lacks ui. An absent buildNumber gives
        // the same 1000 as an unreadable one.
        json.getJSONObject("identity").remove("buildNumber");
        assertEquals(1000, new CoreConfig(loader(json)).getAppVersionCode());
    }

    @Test
    public void missingMandatoryKeyOrUnknownModeStopsApplicationConfig() throws Exception {
        // Every mandatory key takes the same path: one stands for them all.
        JSONObject missing = assetJson();
        missing.getJSONObject("pdfViewer").remove("licenseKey");
        RuntimeException absent = assertThrows(RuntimeException.class, () -> new ApplicationConfig(loader(missing)));
        assertEquals("Invalid(null) property read from the application property file", absent.getMessage());
        JSONObject json = assetJson();
        // An appMode that matches no ApiType is rejected with a message of its own, separate from
        // the missing-key message.
        json.getJSONObject("api").put("appMode", "unknown");
        RuntimeException e = assertThrows(RuntimeException.class, () -> new ApplicationConfig(loader(json)));
        assertEquals("Invalid api type read from the application property file", e.getMessage());
    }

    private static JSONObject assetJson() {
        try {
            // Reparsing the text of the loaded object yields a new JSONObject, so edits in one
            // test cannot leak into the loader's object or into another test.
            return new JSONObject(new JsonConfigLoader(RuntimeEnvironment.getApplication()).get().toString());
        } catch (Exception e) {
            // Wraps checked load and parse errors, so callers need no throws clause for them.
            throw new IllegalStateException(e);
        }
    }

    private static JsonConfigLoader loader(final JSONObject json) {
        // Overriding get makes the config classes read the edited object in place of the asset.
        return new JsonConfigLoader(RuntimeEnvironment.getApplication()) {
            @Override
            public JSONObject get() {
                return json;
            }
        };
    }
}
