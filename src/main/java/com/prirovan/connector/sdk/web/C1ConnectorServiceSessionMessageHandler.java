/*
 * Receives a session payload from JavaScript in a WebView, parses it as JSON and starts a service
 * session on the connector. Every outcome is delivered through the single callback given at
 * construction.
 */
package com.prirovan.connector.sdk.web;

import android.webkit.JavascriptInterface;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public class C1ConnectorServiceSessionMessageHandler {

    public static String INTERFACE_NAME = "Android";

    private final C1Connector connector;
    private final WebServiceCallback<C1ConnectorSessionResponse> callback;

    public C1ConnectorServiceSessionMessageHandler(C1Connector connector, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        this.connector = connector;
        this.callback = callback;
    }

    /**
     * Called from page JavaScript on a WebView thread, not the UI thread. The ticket is set before
     * createServiceSession so the session request runs with it. Any exception, including a null
     * parse result or a missing session object, goes to callback.onFailure instead of back to the
     * page.
     */
    @JavascriptInterface
    public void auth(String payload) {

        try {

            SessionPayload sessionPayload = parsePayload(payload);
            connector.setServiceTicket(sessionPayload.session.service_ticket);
            connector.createServiceSession(sessionPayload.service_id, callback);

        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Moshi maps JSON keys to the field names below, so the payload must have the shape
     * {"service_id": ..., "session": {"service_ticket": ...}}. The raw payload is logged at
     * verbose level.
     */
    private SessionPayload parsePayload(String payload) throws Exception{

        C1Logger.verbose("[parsePayload] " + payload);
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<SessionPayload> jsonAdapter = moshi.adapter(SessionPayload.class);
        return jsonAdapter.fromJson(payload);
    }


    private static class SessionPayload  {
        String service_id;
        SessionData session;

        @Override
        public String toString() {
            return ModelPrinter.printCompleteObject(this);
        }
    }

    private static class SessionData {
        String service_ticket;

        @Override
        public String toString() {
            return ModelPrinter.printCompleteObject(this);
        }
    }
}
