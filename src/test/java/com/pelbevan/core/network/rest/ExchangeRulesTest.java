/*
 * Runs the app's EPaperRestService over real HTTP. A JDK HttpServer on a loopback port stores each
 * request body in received and answers with the status and reply the test has set. The Retrofit
 * client uses the app's HugoApiService interface and XML serializer, and the RequestItemsProvider
 * is built from the asset config with an empty UserService. Results arrive in Outcome, whose await
 * runs the main looper until success or error is called.
 */
package com.pelbevan.core.network.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelbevan.core.CoreConfig;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.client.HugoApiService;
import com.pelbevan.core.network.rest.client.RetrofitRestClient;
import com.pelbevan.core.network.rest.enums.DirectionType;
import com.pelbevan.core.network.rest.models.FindEditionsFromDateNewType;
import com.pelbevan.core.network.rest.models.FromDate;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.network.rest.models.response.SubscriptionResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.user.UserService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * What the e-paper API must accept from the app and what the app accepts back, over HTTP with the
 * app's Retrofit service and XML serializer (the API here answers what each test sets).
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRulesTest {

    /**
     * Each parseable reply is its body elements formatted into %s. The namespace and version
     * attributes are what the response models have to accept.
     */
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<epaperResponse xmlns=\"http://api.epaper.example/schema/product/hugo_epapi/4.5\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" version=\"4.5\""
            + " xsi:schemaLocation=\"http://api.epaper.example/schema/product/hugo_epapi/4.5 epaperResponse.xsd\">%s</epaperResponse>";

    private HttpServer server;
    /**
     * These fields are volatile because the server's handler thread reads status and reply and
     * writes received, while the test thread sets and polls them.
     */
    private volatile int status = 200;
    private volatile String reply;
    private volatile String received;
    private EPaperRestService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request to /epapi/ is recorded and answered the same way, so each test must set
        // reply before it calls the service.
        server.createContext("/epapi/", exchange -> {
            received = read(exchange.getRequestBody());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            // The body length is sent as the fixed content length, and the body is written in full
            // right after.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        CoreConfig coreConfig = CoreModule.provideCoreConfig(app);
        HugoApiService api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/epapi/")
                .addConverterFactory(SimpleXmlConverterFactory.create(new XmlSerializationHelper().getSerializer()))
                .build().create(HugoApiService.class);
        // DeviceService takes its version name and code from the asset's CoreConfig, as the
        // running app would.
        service = new EPaperRestService(new RetrofitRestClient(api), new RequestItemsProvider(new UserService(),
                new DeviceService(app, coreConfig.getAppVersionName(), coreConfig.getAppVersionCode()),
                new ApplicationConfig(new JsonConfigLoader(app))));
    }

    @After
    public void tearDown() {
        // Stops at once, so no exchange outlives the test.
        server.stop(0);
    }

    @Test
    public void findEditionsAskOnePublicationPerFromDateWithoutAClassAttribute() throws Exception {
        reply = String.format(ENVELOPE, "<success>true</success>");
        FindEditionsFromDateNewType find = new FindEditionsFromDateNewType(Arrays.asList(
                new FromDate(101, "2026-01-31", DirectionType.BACKWARD, 1),
                new FromDate(901, "2026-01-31", DirectionType.BACKWARD, 3)));

        service.findEditionsAuth(find, new Outcome<>());
        awaitReceived();
        // Whitespace is collapsed so the serializer's indentation does not affect the match.
        String sent = received.replaceAll("\\s+", " ");
        // The two FromDate items must become two fromDate elements inside one findEditions, each
        // with its own editionDefId, maxHits and direction.
        assertTrue(sent, sent.contains("<findEditions> <fromDate maxHits=\"1\" editionDefId=\"101\" startDate=\"2026-01-31\" direction=\"BACKWARD\"/>"
                + " <fromDate maxHits=\"3\" editionDefId=\"901\" startDate=\"2026-01-31\" direction=\"BACKWARD\"/> </findEditions>"));
        assertTrue(sent, sent.contains("<authentication type=\"piano\">"));
        // No class attribute may appear anywhere in the request body.
        assertFalse(sent, sent.contains("class="));

        // Cleared so that awaitReceived waits for the second request instead of finding the first
        // body.
        received = null;
        service.findEditionsFromDateAuth(find, new Outcome<>());
        awaitReceived();
        // findEditionsFromDateAuth must send exactly the same collapsed body as findEditionsAuth.
        assertEquals(sent, received.replaceAll("\\s+", " "));
    }

    @Test
    public void aReplyInTheResponseNamespaceIsRead() throws Exception {
        reply = String.format(ENVELOPE, "<success>true</success><userHasEpaperEntitlements>true</userHasEpaperEntitlements>");
        Outcome<SubscriptionResponse> outcome = new Outcome<>();

        service.checkUserSubscription(outcome);
        outcome.await();
        // Both empty forms of the userHasEpaperEntitlements element are accepted in the request.
        assertTrue(received, received.matches("(?s).*<userHasEpaperEntitlements(/>|></userHasEpaperEntitlements>).*"));
        // The value here is read from the reply, which shows the namespaced envelope was parsed.
        assertEquals("true", outcome.response.getSubscriptionResult().getValue());
    }

    @Test
    public void apiErrorsHttpErrorsAndRepliesTheModelsDoNotKnowAreServerErrors() throws Exception {
        // Each row is a status, a reply and the expected message. The rows are an API error with
        // success false, an HTTP 500, an element the models do not know, and a reply without
        // success. Every case must end in SERVER_ERROR, and a null message means the message is
        // not checked.
        String[][] statusReplyAndMessage = {
                {"200", String.format(ENVELOPE, "<success>false</success><error id=\"2\">Unknown session</error>"), "OK"},
                {"500", "Internal error", "Internal Server Error"},
                {"200", String.format(ENVELOPE, "<success>true</success><surprise/>"), null},
                {"200", String.format(ENVELOPE, "<userHasEpaperEntitlements>true</userHasEpaperEntitlements>"), null}};
        for (String[] exchange : statusReplyAndMessage) {
            status = Integer.parseInt(exchange[0]);
            reply = exchange[1];
            Outcome<SubscriptionResponse> outcome = new Outcome<>();

            service.checkUserSubscription(outcome);
            outcome.await();
            // The reply is the assertion message, so a failure shows which row broke.
            assertEquals(reply, ErrorCode.SERVER_ERROR, outcome.code);
            if (exchange[2] != null) {
                assertEquals(reply, exchange[2], outcome.message);
            }
        }
    }

    private void awaitReceived() throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, so about 5 s before the assertion fails.
        for (int i = 0; i < 500 && received == null; i++) {
            Thread.sleep(10);
        }
        assertTrue("the request reached the API", received != null);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops at end of stream, when read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Keeps what the callback got; callbacks arrive on the main looper. */
    private static final class Outcome<T extends EpaperResponse> extends EPaperRestCallback<T> {
        volatile boolean done;
        T response;
        ErrorCode code;
        String message;

        @Override
        public void success(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void error(ErrorCode code, String message, Throwable error) {
            this.code = code;
            this.message = message;
            done = true;
        }

        void await() throws InterruptedException {
            // Each round runs pending main-looper tasks, where the callbacks are posted, then
            // sleeps 10 ms. That gives up to about 5 s in all.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("the callback was called", done);
        }
    }
}
