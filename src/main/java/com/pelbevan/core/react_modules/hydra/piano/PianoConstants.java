/*
 * String constants for a subscription integration: a user-provider id, regional API and identity
 * endpoints, a credential store name, and the event names for composer close, login, logout,
 * registration, custom events and response variables. Event names follow a "prefix:event" pattern
 * with two prefixes.
 */
package com.pelbevan.core.react_modules.hydra.piano;

public class PianoConstants {
    public static final String userProvider = "piano_id";

    public static final String endpointApi = "https://api-eu.piano.io";

    /**
     * endpointId ends with a slash and endpointApi does not, so code that appends paths to them
     * must allow for the difference.
     */
    public static final String endpointId = "https://id-eu.piano.io/";

    public static final String PIANO_CREDS_STORE = "piano_creds_store";

    public static final String onClosePianoEvent = "pianoComposer:onClose";

    public static final String onPianoIDLogout = "pianoID:onLogout";

    public static final String onPianoIDLogin = "pianoID:onLogin";

    public static final String onShowLogin = "pianoComposer:onShowLogin";

    public static final String onRegister = "pianoComposer:onRegister";

    public static final String onLogin = "pianoComposer:onLogin";

    public static final String onLogout = "pianoComposer:onLogout";

    public static final String onCustomPianoEvent  = "pianoComposer:onCustomEvent";

    public static final String onSetResponseVariables = "pianoComposer:onSetResponseVariables";

}
