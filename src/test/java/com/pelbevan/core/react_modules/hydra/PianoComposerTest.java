package com.pelbevan.core.react_modules.hydra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelbevan.StartExample;

import localserver.LocalServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * executeExperience with the experiences of stubs/resources/piano/experience.json: the tag picks the
 * template, and the template's custom event names decide whether it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoComposerTest {
    private final StartExample host = new StartExample();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void trialDownloadClosesTheTemplate() throws Exception {
        // Closed before the page's login call, and without an onClose event.
        assertEquals("[{\"name\":\"pianoComposer:onCustomEvent\",\"payload\":\"trialDownload\"}]", run("trial").toString());
        for (Fragment fragment : ((FragmentActivity) host.getReactContext().getCurrentActivity()).getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof DialogFragment);
        }
    }

    @Test
    public void otherEventNamesLeaveTheTemplateOpen() throws Exception {
        assertEquals("[{\"name\":\"pianoComposer:onCustomEvent\",\"payload\":\"offerViewed\"},"
                + "{\"name\":\"pianoComposer:onRegister\",\"payload\":\"register\"},"
                + "{\"name\":\"pianoComposer:onClose\",\"payload\":\"\"}]", run("offer").toString());
    }

    @Test
    public void signedOutPaywallAsksForLogin() throws Exception {
        // No response variables: they are for signed-in users.
        assertEquals("[{\"name\":\"pianoComposer:onShowLogin\",\"payload\":{\"success\":true}}]", run("paywall").toString());
    }

    /** The events of executeExperience with the tag, signed out. */
    private JSONArray run(String tag) throws Exception {
        host.start();
        host.runLine(PianoSessionTest.startWith("piano"));
        return PianoSessionTest.call(host, "executeExperience", "\"http://127.0.0.1:18080/edition\"", "[\"" + tag + "\"]", "{}").getJSONArray("events");
    }
}
