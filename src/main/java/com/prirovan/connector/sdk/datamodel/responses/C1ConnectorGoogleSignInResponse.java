/*
 * Immutable result of a Google sign-in step. It holds the client id, service id, id token, session
 * id, session service id and the nested C1ConnectorSessionResponse, all set once by the
 * constructor with no setters. toString passes the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorGoogleSignInResponse {
    private String clientId, serviceId, idToken, sessionId, sessionServiceId;
    private C1ConnectorSessionResponse serviceSessionResponse;

    /**
     * Takes five adjacent String parameters, so swapped arguments still compile; callers must pass
     * them in the declared order, clientId first and sessionServiceId last.
     */
    public C1ConnectorGoogleSignInResponse(String clientId, String serviceId, String idToken, String sessionId, String sessionServiceId, C1ConnectorSessionResponse serviceSessionResponse) {
        this.clientId = clientId;
        this.serviceId = serviceId;
        this.idToken = idToken;
        this.sessionId = sessionId;
        this.sessionServiceId = sessionServiceId;
        this.serviceSessionResponse = serviceSessionResponse;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionServiceId() {
        return sessionServiceId;
    }

    public C1ConnectorSessionResponse getServiceSessionResponse() {
        return serviceSessionResponse;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
