/*
 * Immutable result of an Apple sign-in step. It holds a cancelled flag, service id, id and refresh
 * tokens, name and email, session and session service ids, a tracking id and the nested
 * C1ConnectorSessionResponse. Every value is set once in the constructor, and no setter exists, so
 * a change needs a new instance. toString passes the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorAppleSignInResponse {
    /**
     * A primitive, so unlike the String fields it always holds a value, false when the caller
     * passes false.
     */
    private boolean cancelled;
    private String serviceId;
    private String idToken;
    private String refreshToken;
    private String firstName;
    private String lastName;
    private String email;
    private String sessionId;
    private String sessionServiceId;
    private String trackingId;
    /**
     * The nested session response is stored as the reference passed in and may be null if the
     * caller passes null.
     */
    private C1ConnectorSessionResponse serviceSessionResponse;

    /**
     * Takes nine adjacent String parameters, so passing two of them in swapped order still
     * compiles; for example, putting sessionId where serviceId belongs would go unnoticed, and
     * callers must match the declared order exactly.
     */
    public C1ConnectorAppleSignInResponse(boolean cancelled, String serviceId, String idToken, String refreshToken, String firstName, String lastName, String email, String sessionId,
            String sessionServiceId, String trackingId, C1ConnectorSessionResponse serviceSessionResponse) {
        this.cancelled = cancelled;
        this.serviceId = serviceId;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.sessionId = sessionId;
        this.sessionServiceId = sessionServiceId;
        this.trackingId = trackingId;
        this.serviceSessionResponse = serviceSessionResponse;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionServiceId() {
        return sessionServiceId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public C1ConnectorSessionResponse getServiceSessionResponse() {
        return serviceSessionResponse;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
