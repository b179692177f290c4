/*
 * Checks Meldelio.bootstrap and the tag container url. Bootstrap builds a WebViewManager, whose
 * web view loads the url made of account, app, environment and Version.getLabel(), and registers
 * the manager's bridge as the "MeldelioNativeBridge" JavaScript interface. A later bootstrap keeps
 * the first setup. The init instruction, sent twice with different capitalization, marks the
 * manager ready and calls its ready listener once. Without ids no url is built and nothing is
 * loaded.
 */
package com.meldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.meldelio.utils.Utils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Bootstrap of the SDK and the url of the tag container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeldelioBootstrapTest {

    /**
     * Another test run in the same sandbox may have bootstrapped the SDK already.
     */
    @Before
    public void dropTheInstance() throws Exception {

        // Meldelio keeps its instance in a static field, and a later bootstrap keeps the first
        // setup, so the field is cleared by reflection to make this test's bootstrap build
        // everything again.
        Field instance = Meldelio.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void bootstrapLoadsTheTagContainerAndTheInitMessageMarksItReady() {

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Meldelio.bootstrap(activity, "account7", "app3", false);

        WebViewManager webViewManager = Meldelio.getInstance().webViewManager;
        // The expected url has the account and the app in its path, "prod" as environment and the
        // SDK's version label.
        String url = "https://nexus.meldelio.com/account7/app3/mobile.html?environment=prod&version=" + Version.getLabel();
        assertEquals(url, shadowOf(webViewManager.webView).getLastLoadedUrl());
        // assertSame shows that the object registered under that name is the manager's own bridge.
        assertSame(webViewManager.nativeBridge, shadowOf(webViewManager.webView).getJavascriptInterface("MeldelioNativeBridge"));
        assertNotNull(Meldelio.getInstance().globalData.getDevice());

        // The next activity keeps the first setup.
        Meldelio.bootstrap(Robolectric.buildActivity(Activity.class).create().get(), "other", "other", false);
        assertSame(webViewManager, Meldelio.getInstance().webViewManager);

        // A one-element array, so the lambda can count the calls.
        final int[] ready = {0};
        webViewManager.addReadyListener(() -> ready[0]++);
        Meldelio.getInstructionProcessor().processInstruction("JavascriptInit", null);
        Meldelio.getInstructionProcessor().processInstruction("javascriptInit", null);
        assertTrue(webViewManager.isJavascriptReady());
        // Both init instructions were processed, but the ready listener ran only once.
        assertEquals(1, ready[0]);
    }

    @Test
    public void missingIdsGiveNoUrlAndNothingIsLoaded() {

        // A null account or an empty app gives no url, and a url without a scheme is not valid.
        assertNull(Utils.buildTagContainerURL(null, "app3", "prod", "1.0.0"));
        assertNull(Utils.buildTagContainerURL("account7", "", "prod", "1.0.0"));
        assertFalse(Utils.isValidUrl("nexus.meldelio.com/account7"));

        WebViewManager webViewManager = new WebViewManager(RuntimeEnvironment.getApplication());
        // No bootstrap has run, so the web view is set directly for loadTagContainer to use.
        webViewManager.webView = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        webViewManager.loadTagContainer();

        // Before bootstrap the ids are unset: the load counts as started, but nothing loads.
        assertTrue(webViewManager.isLoadStarted());
        assertNull(shadowOf(webViewManager.webView).getLastLoadedUrl());
    }
}
