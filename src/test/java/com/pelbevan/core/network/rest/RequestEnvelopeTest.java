/*
 * Builds the real request for getEditionDefs and checks the XML envelope the app's serializer
 * writes for it. A DeviceService and a RequestItemsProvider are built from the Robolectric
 * application's config, and EPaperRestService is given an anonymous RestClient whose post only
 * stores the request it receives. That stored request is then written with the
 * XmlSerializationHelper serializer, and the flattened text is searched for each expected
 * fragment.
 */
package com.pelbevan.core.network.rest;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevan.core.CoreConfig;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.client.RestClient;
import com.pelbevan.core.network.rest.models.requests.BaseEpaperRequest;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.user.UserService;

import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEnvelopeTest {

    /**
     * A request as EPaperRestService posts it, serialized with the app's serializer.
     */
    @Test
    public void plainRequestCarriesTheFullEnvelope() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreConfig coreConfig = CoreModule.provideCoreConfig(app);
        // The same DeviceService is read again for the expected device name, id and screen values,
        // so those checks follow whatever the Robolectric device reports rather than fixed
        // numbers.
        DeviceService deviceService = new DeviceService(app, coreConfig.getAppVersionName(), coreConfig.getAppVersionCode());
        RequestItemsProvider items = new RequestItemsProvider(new UserService(), deviceService,
                new ApplicationConfig(new JsonConfigLoader(app)));
        // A one-element array lets the anonymous client hand the request back, because a local
        // captured by an inner class must be effectively final. posted[0] stays null if post is
        // never called.
        final BaseEpaperRequest[] posted = new BaseEpaperRequest[1];
        RestClient client = new RestClient() {
            // Only post records anything, and the callback is never invoked, so the test sees just
            // the outgoing request.
            @Override
            public <T extends EpaperResponse> void post(BaseEpaperRequest request, EPaperRestCallback<T> callback) {
                posted[0] = request;
            }

            // get and cancelAllRequests do nothing; if getEditionDefs went through get, posted[0]
            // would stay null.
            @Override
            public void get(BaseEpaperRequest request, EPaperRestCallback callback) {
            }

            @Override
            public void cancelAllRequests() {
            }
        };

        // The newspaper name passed here is the one the last expected fragment, getEditionDefs,
        // must carry.
        new EPaperRestService(client, items).getEditionDefs("pelbevan", null);
        StringWriter xml = new StringWriter();
        new XmlSerializationHelper().getSerializer().write(posted[0], xml);

        // Every whitespace run becomes one space, so indentation and line breaks in the
        // serializer's output don't matter. For example, a newline plus four spaces between two
        // attributes turns into a single space.
        String text = xml.toString().replaceAll("\\s+", " ");
        // Each fragment is matched with contains. Attribute order inside a fragment matters, but
        // the order of the fragments does not. The osInfo fragment is left open, so its further
        // attributes may vary.
        for (String part : new String[]{
                "<epaperRequest version=\"4.5\" requestMode=\"MANUAL\"",
                "xmlns=\"http://api.vendor.example/schema/product/hugo_epapi/4.5\"",
                "xsi:schemaLocation=\"http://api.vendor.example/schema/product/hugo_epapi/4.5 epaperResponse.xsd\"",
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"",
                "<deviceInfo name=\"" + deviceService.getDeviceName() + "\" id=\"" + deviceService.getDeviceId() + "\">",
                "<screenInfo width=\"" + deviceService.getWidth() + "\" height=\"" + deviceService.getHeight()
                        + "\" dpi=\"" + deviceService.getDpi() + "\"/>",
                "<osInfo name=\"Android\"",
                "<appInfo type=\"Acme_ePaper_4\" newspaperName=\"PELBEVAN\" version=\"4.4.0 (4.4.0.1663)\" mode=\"production\"/>",
                "<getEditionDefs newspaperName=\"pelbevan\"/>"}) {
            // The message holds the missing fragment and the whole flattened XML, so a failure
            // shows what was produced.
            assertTrue(part + " in " + text, text.contains(part));
        }
    }
}
