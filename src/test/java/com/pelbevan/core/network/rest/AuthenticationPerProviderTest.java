/*
 * Checks which authentication element RequestItemsProvider builds for the e-paper API, depending
 * on the provider named in Remote Config. remoteConfig writes a template file into the app's files
 * dir and fetches it. sent serialises getAuthentication with the app's XML serializer and parses
 * the result back into one "type: name=value ..." line. The second test clears
 * RemoteConfigLoader's static fetchedConfig and then makes two calls from separate threads before
 * the main looper runs, so both calls depend on the same first fetch.
 */
package com.pelbevan.core.network.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.RemoteConfigLoader;
import com.pelbevan.core.user.UserService;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Which token the e-paper API receives: Remote Config's authProvider.provider names the provider,
 * else auth.supportedProviders[0] (piano); each provider sends its own attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationPerProviderTest {

    @After
    public void backToTheFallback() throws Exception {
        // Resets to an empty template after each test, so the next test starts from the fallback
        // provider and not from the last one set.
        remoteConfig("{}");
    }

    @Test
    public void eachProviderSendsItsOwnTokenAndAnUnsupportedOneFallsBackToTheFirst() throws Exception {
        UserService user = new UserService();
        user.setUserId("c1-session");
        user.setPianoUserId("piano-user");
        user.setZephrToken("zephr-session");
        // One provider object serves all six templates. The changing results therefore show that
        // it reads the provider at each call, not once at construction.
        RequestItemsProvider items = new RequestItemsProvider(user, null,
                new ApplicationConfig(new JsonConfigLoader(RuntimeEnvironment.getApplication())));

        // The provider name and the sent type can differ, as with prirovan and c1. The last name
        // is not supported and must fall back to the first provider's attributes.
        String[][] providerAndSent = {
                {"piano", "piano: userId=piano-user applicationId=LOCALPIANO1"},
                {"zephr", "zephr: sessionId=zephr-session siteName=pelbevan-local"},
                {"prirovan", "c1: serviceSessionId=c1-session serviceId=pelbevan"},
                {"freebeer", "freebeer: siteName=FREEBEER"},
                {"userpass", "userpass: user=anna password=anna-pass"},
                {"facebook", "piano: userId=piano-user applicationId=LOCALPIANO1"}};
        for (String[] pair : providerAndSent) {
            // The provider sits under prod.authProvider.provider in the template.
            remoteConfig("{\"prod\":{\"authProvider\":{\"provider\":\"" + pair[0] + "\"}}}");
            // The provider name is the assertion message, so a failure says which case broke.
            assertEquals(pair[0], pair[1], sent(items));
        }
    }

    @Test
    public void twoFirstRequestsAtOnceBothGetTheirAuthentication() throws Exception {
        // Reflection clears the cached fetch result, so this test starts with nothing fetched,
        // whatever earlier tests loaded.
        Field fetchedConfig = RemoteConfigLoader.class.getDeclaredField("fetchedConfig");
        fetchedConfig.setAccessible(true);
        fetchedConfig.set(null, null);
        UserService user = new UserService();
        user.setPianoUserId("piano-user");
        RequestItemsProvider items = new RequestItemsProvider(user, null,
                new ApplicationConfig(new JsonConfigLoader(RuntimeEnvironment.getApplication())));

        // Both wait for the first fetch before its result reaches the main thread.
        String[] sent = new String[2];
        Thread[] requests = new Thread[2];
        for (int i = 0; i < 2; i++) {
            int request = i;
            // Each thread stores either its result or the exception text, so a failure inside a
            // thread shows up in the asserts instead of being lost.
            requests[i] = new Thread(() -> sent[request] = sentOrError(items));
            requests[i].start();
            // Waits until the thread parks, so both requests are waiting before the fetch result
            // is delivered. Otherwise the second request could find the config already fetched and
            // skip the waiting path.
            while (requests[i].getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
        }
        // Running the main looper delivers the fetch result, which releases both waiting requests.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread request : requests) {
            // The join is bounded, so a request that never returns leaves its slot null and fails
            // the assert instead of hanging the test.
            request.join(5000);
        }
        assertEquals("piano: userId=piano-user applicationId=LOCALPIANO1", sent[0]);
        assertEquals("piano: userId=piano-user applicationId=LOCALPIANO1", sent[1]);
    }

    private static String sentOrError(RequestItemsProvider items) {
        try {
            return sent(items);
        } catch (Exception e) {
            return e.toString();
        }
    }

    /** The authentication element as "type: name=value ...", read from the XML the app writes. */
    private static String sent(RequestItemsProvider items) throws Exception {
        StringWriter xml = new StringWriter();
        new XmlSerializationHelper().getSerializer().write(items.getAuthentication(), xml);
        Element authentication = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.toString()))).getDocumentElement();
        // The type comes first, then every nested attribute element in document order, for example
        // "zephr: sessionId=zephr-session siteName=pelbevan-local".
        StringBuilder text = new StringBuilder(authentication.getAttribute("type") + ":");
        NodeList attributes = authentication.getElementsByTagName("attribute");
        for (int i = 0; i < attributes.getLength(); i++) {
            Element attribute = (Element) attributes.item(i);
            text.append(' ').append(attribute.getAttribute("name")).append('=').append(attribute.getAttribute("value"));
        }
        return text.toString();
    }

    /** Publishes a Remote Config template (the stand-in reads it from the files dir) and fetches it now. */
    private static void remoteConfig(String template) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), FirebaseRemoteConfig.FILE_NAME).toPath(), template.getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 makes every call fetch again, so a new template is not
        // masked by the previous fetch.
        remote.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
        remote.fetchAndActivate();
    }
}
