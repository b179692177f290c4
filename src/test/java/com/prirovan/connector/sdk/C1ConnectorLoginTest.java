package com.prirovan.connector.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.EntitlementEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** A connector logs in against the local C1 replacement, its requests signed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class C1ConnectorLoginTest {
    private static final String SERVICE = "pelbevan";

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void passwordLoginGivesSessionsAndCurrentEntitlements() throws Exception {
        C1Connector connector = connector("local-secret");
        call(connector::createLoginTicket);
        Session global = this.<C1ConnectorSessionResponse>call(cb ->
                connector.createGlobalSession("reader@example.org", "reader-pass", true, connector.getLoginTicket(), cb)).getSession();
        this.<C1ConnectorGetServiceTicketResponse>call(cb -> connector.createServiceTicket(SERVICE, cb));
        Session service = this.<C1ConnectorSessionResponse>call(cb ->
                connector.createServiceSession(SERVICE, cb)).getSession();

        UserModel user = connector.getUserModel();
        assertEquals("u-1001", user.getUserId());
        assertEquals(global.getId(), user.getSessionId());
        assertEquals(service.getId(), user.getSessionServiceId());
        assertEquals("Rita", service.getMasterdata().getFirst_name());
        assertTrue(user.getLoginTicket().startsWith("LT-") && user.getServiceTicket().startsWith("ST-"));

        C1ConnectorGetEntitlementsResponse entitlements = call(cb ->
                connector.getUserEntitlements(EntitlementEntity.Retrieve.STORE_ID.initValue("local-store"), cb));
        // The account's 2023 trial has expired and is left out.
        assertArrayEquals(new String[]{"epaper-digital"}, ids(entitlements.getEntitlements()));
    }

    @Test
    public void wrongPasswordAndWrongSecretAreRefused() throws Exception {
        C1Connector connector = connector("local-secret");
        call(connector::createLoginTicket);
        WebServiceException wrongPassword = this.<C1ConnectorSessionResponse>failure(cb ->
                connector.createGlobalSession("reader@example.org", "wrong", true, connector.getLoginTicket(), cb));
        assertEquals(401, wrongPassword.getCode());
        assertTrue(wrongPassword.getMessage(), wrongPassword.getMessage().contains("invalid_credentials"));

        WebServiceException badSignature = failure(connector("other-secret")::createLoginTicket);
        assertEquals(401, badSignature.getCode());
        assertTrue(badSignature.getMessage(), badSignature.getMessage().contains("invalid_signature"));
    }

    private static C1Connector connector(String secret) throws Exception {
        C1ConnectorSettings settings = new C1ConnectorSettings();
        settings.setApiBaseUrl(LocalServer.baseUrl() + "c1/");
        settings.setCipBaseUrl(LocalServer.baseUrl() + "c1/");
        settings.setOrigin("app");
        settings.setIp("0.0.0.0");
        settings.setClientKey("local-client");
        settings.setClientSecret(secret);
        settings.setStoreId("local-store");
        settings.setAppId("com.pelbevan");
        settings.setNtpTimeSync(false);
        C1Connector connector = new C1Connector(RuntimeEnvironment.getApplication(), settings);
        connector.enableNetworkSecurityHeader(true);
        return connector;
    }

    private static String[] ids(Entitlement[] entitlements) {
        String[] ids = new String[entitlements.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = entitlements[i].getEntitlement_id();
        }
        return ids;
    }

    private interface Request<T> {
        void send(WebServiceCallback<T> callback) throws Exception;
    }

    private <T> T call(Request<T> request) throws Exception {
        Object outcome = await(request);
        if (outcome instanceof Exception) {
            throw (Exception) outcome;
        }
        return (T) ((Object[]) outcome)[0];
    }

    private <T> WebServiceException failure(Request<T> request) throws Exception {
        Object outcome = await(request);
        if (!(outcome instanceof WebServiceException)) {
            fail("expected a WebServiceException, got " + outcome);
        }
        return (WebServiceException) outcome;
    }

    /** Runs the looper until the callback reports; a success comes back as a one-element array. */
    private static <T> Object await(Request<T> request) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.send(new WebServiceCallback<T>() {
            @Override
            public void onSuccess(ApiResponseStatus status, T data) {
                outcome.set(new Object[]{data});
            }

            @Override
            public void onFailure(Exception exception) {
                outcome.set(exception);
            }

            @Override
            public void onCancel() {
                outcome.set(new IllegalStateException("cancelled"));
            }
        });
        for (long end = System.currentTimeMillis() + 10000; outcome.get() == null; Thread.sleep(10)) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }
}
