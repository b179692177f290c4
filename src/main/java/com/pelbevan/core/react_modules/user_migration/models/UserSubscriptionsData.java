/*
 * Immutable pair of a user name and a session token, parsed from one Subscriptions row so
 * MigrationService can match the token against a stored session ID.
 */
package com.pelbevan.core.react_modules.user_migration.models;

import com.meldelio.Meldelio;

public class UserSubscriptionsData {

    private String username;
    private String sessionToken;

    public UserSubscriptionsData(String username, String sessionToken) {
        this.username = username;
        this.sessionToken = sessionToken;
    }

    public String getUsername() {
        Meldelio.evaluateEvent(this, "getUsername", null);
        return username;
    }

    public String getSessionToken() {
        Meldelio.evaluateEvent(this, "getSessionToken", null);
        return sessionToken;
    }
}
