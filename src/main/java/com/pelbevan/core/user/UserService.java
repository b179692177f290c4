/*
 * Keeps three user tokens in memory on one injected singleton. The main token starts as a fixed
 * placeholder, and isLoggedIn compares it against that placeholder. The piano and zephr tokens
 * start null, and their getters substitute the placeholder, so those two getters never return
 * null.
 */
package com.pelbevan.core.user;

import com.meldelio.Meldelio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserService {
    private static final String DEFAULT_TOKEN = "placeholder";

    private String token = DEFAULT_TOKEN;
    private String pianoToken;
    private String zephrToken;

    @Inject
    public UserService() {
    }

    public void setUserId(String userId) {
        Meldelio.evaluateEvent(this, "setUserId", new Object[]{userId});
        // Any value other than the placeholder counts as logged in; the comparison ignores case,
        // so "PLACEHOLDER" still reads as logged out.
        token = userId;
    }

    public String getUserId() {
        Meldelio.evaluateEvent(this, "getUserId", null);
        return token;
    }

    public void setPianoUserId(String pianoUserId) {
        Meldelio.evaluateEvent(this, "setPianoUserId", new Object[]{pianoUserId});
        pianoToken = pianoUserId;
    }

    public String getPianoUserId() {
        Meldelio.evaluateEvent(this, "getPianoUserId", null);
        return pianoToken != null ? pianoToken : DEFAULT_TOKEN;
    }

    public void setZephrToken(String token) {
        Meldelio.evaluateEvent(this, "setZephrToken", new Object[]{token});
        zephrToken = token;
    }

    public String getZephrToken() {
        Meldelio.evaluateEvent(this, "getZephrToken", null);
        return zephrToken != null ? zephrToken : DEFAULT_TOKEN;
    }

    public boolean isLoggedIn() {
        Meldelio.evaluateEvent(this, "isLoggedIn", null);
        return !token.equalsIgnoreCase(DEFAULT_TOKEN);
    }
}
