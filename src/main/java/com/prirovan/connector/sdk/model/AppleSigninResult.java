/*
 * Records one Apple sign-in outcome; all fields are final except the two names, which have
 * setters. A cancelled result goes through the same constructor as a successful one.
 */
package com.prirovan.connector.sdk.model;

/**
 * Result of the Apple sign-in web flow. The names can be completed later, when the flow delivered
 * none.
 */
public class AppleSigninResult {
    private final boolean cancelled;
    private final String idToken;
    /**
     * Not final, so the first and last name can be filled in after construction; they may also
     * stay null.
     */
    private String firstName;
    private String lastName;
    private final String email;
    private final String refreshToken;
    private final String trackingId;

    /**
     * Five adjacent String parameters follow the flag; callers must keep the order idToken,
     * firstName, lastName, email, refreshToken, trackingId, since a swap compiles silently.
     */
    public AppleSigninResult(boolean cancelled, String idToken, String firstName, String lastName,
                             String email, String refreshToken, String trackingId) {
        this.cancelled = cancelled;
        this.idToken = idToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.refreshToken = refreshToken;
        this.trackingId = trackingId;
    }

    /**
     * Check this first: a cancelled result carries whatever values its creator passed for the
     * other fields.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTrackingId() {
        return trackingId;
    }
}
