package com.pelbevan.core.react_modules.hydra;

import static com.pelbevan.core.react_modules.hydra.HydraTestHost.array;
import static com.pelbevan.core.react_modules.hydra.HydraTestHost.idle;
import static com.pelbevan.core.react_modules.hydra.HydraTestHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * executeExperience with the experiences of stubs/resources/piano/experience.json: the tag picks the
 * template, and the template's custom event names decide whether it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoComposerTest {

    @Test
    public void trialDownloadClosesTheTemplate() {
        HydraTestHost host = run("trial");
        assertEquals(Collections.singletonList("trialDownload"), host.events("pianoComposer:onCustomEvent"));
        // Closed before the page's login call, and without an onClose event.
        assertTrue(host.events("pianoComposer:onLogin").isEmpty());
        assertTrue(host.events("pianoComposer:onClose").isEmpty());
        for (Fragment fragment : host.activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof DialogFragment);
        }
    }

    @Test
    public void otherEventNamesLeaveTheTemplateOpen() {
        HydraTestHost host = run("offer");
        assertEquals(Collections.singletonList("offerViewed"), host.events("pianoComposer:onCustomEvent"));
        assertEquals(Collections.singletonList("register"), host.events("pianoComposer:onRegister"));
        assertEquals(Collections.singletonList(""), host.events("pianoComposer:onClose"));
    }

    @Test
    public void signedOutPaywallAsksForLogin() {
        HydraTestHost host = run("paywall");
        assertEquals(1, host.events("pianoComposer:onShowLogin").size());
        assertTrue(host.events("pianoComposer:onSetResponseVariables").isEmpty());
    }

    private static HydraTestHost run(String tag) {
        HydraTestHost host = new HydraTestHost("piano");
        host.hydra.executeExperience("http://127.0.0.1:18080/edition", array(tag), map());
        idle();
        return host;
    }
}
