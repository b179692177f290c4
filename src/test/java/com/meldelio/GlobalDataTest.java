/*
 * Checks the JSON that GlobalData builds after initialize. The app, device, meldelio, lifecycle
 * and advertising sections are there by default. The performance section appears only while
 * Settings.performanceMetricsEnabled is set. The device id is the ANDROID_ID the system holds,
 * when one is set, and is marked with the idType "udid".
 */
package com.meldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalDataTest {

    @Test
    public void performanceDataIsIncludedOnlyWhenEnabled() throws Exception {

        GlobalData globalData = new GlobalData(RuntimeEnvironment.getApplication());
        globalData.initialize();
        Settings settings = Meldelio.getSettings();

        JSONObject data = globalData.buildJson();
        assertFalse(data.has("performance"));
        // The app section's id is the package name of the application.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), data.getJSONObject("app").getString("id"));
        assertTrue(data.getJSONObject("device").has("screen"));
        assertEquals("android", data.getJSONObject("meldelio").getString("platform"));
        assertTrue(data.has("lifecycle"));
        assertTrue(data.has("advertising"));

        // Settings is shared through Meldelio.getSettings, so the flag is switched off again in
        // finally to keep other tests on the default.
        settings.performanceMetricsEnabled = true;
        try {
            assertTrue(globalData.buildJson().getJSONObject("performance").has("usedMemory"));
        } finally {
            settings.performanceMetricsEnabled = false;
        }
    }

    @Test
    public void deviceIdIsTheSystemIdWhenThereIsOne() throws Exception {

        // DeviceInfo2 reads the id through Settings.System, which a device redirects to Secure.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        // The id is written before GlobalData is created and initialized, so the device section
        // built below picks it up.
        GlobalData globalData = new GlobalData(RuntimeEnvironment.getApplication());
        globalData.initialize();

        JSONObject device = globalData.buildJson().getJSONObject("device");
        assertEquals("1a2b3c4d5e6f7a8b", device.getString("id"));
        // idType "udid" marks an id taken from the system.
        assertEquals("udid", device.getString("idType"));
    }
}
