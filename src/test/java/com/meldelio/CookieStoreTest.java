/*
 * Checks that the cookies of WebViewManager go through a store backed by the "CookiePrefsFile"
 * shared preferences. A value written by one manager is read by a new one, and a later write
 * replaces the earlier value. Removal deletes the "cookie_" entry. While the configuration's
 * privacy mode is on, cookies are neither written nor read.
 */
package com.meldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cookies of the web view manager, kept by the cookie store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieStoreTest {

    @Test
    public void cookieIsSavedReadBackAndRemoved() {

        Application application = RuntimeEnvironment.getApplication();
        new WebViewManager(application).setCookie("visitor", "v1");
        new WebViewManager(application).setCookie("visitor", "v2");

        // A new store reads the preferences written by the first one; the later value replaces
        // the earlier one.
        WebViewManager webViewManager = new WebViewManager(application);
        assertEquals("v2", webViewManager.getCookie("visitor"));

        webViewManager.removeCookie("visitor");
        assertNull(webViewManager.getCookie("visitor"));
        // Checking the preferences file directly shows that removal deletes the entry instead of
        // storing null.
        assertFalse(application.getSharedPreferences("CookiePrefsFile", 0).contains("cookie_visitor"));
    }

    @Test
    public void privacyModeNeitherStoresNorReads() {

        WebViewManager webViewManager = new WebViewManager(RuntimeEnvironment.getApplication());
        webViewManager.setCookie("session", "s1");
        // The configuration is shared through a static getter on Meldelio, so the flag is switched
        // off again in finally; otherwise later tests would run in privacy mode.
        Configuration configuration = Meldelio.getConfigurationManager().getConfiguration();

        configuration.privacyModeEnabled = true;
        try {
            webViewManager.setCookie("session", "s2");
            assertNull(webViewManager.getCookie("session"));
        } finally {
            configuration.privacyModeEnabled = false;
        }

        // With privacy mode off again, "s1" comes back: the write of "s2" was dropped.
        assertEquals("s1", webViewManager.getCookie("session"));
    }
}
