/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): it is not served by Maven
 * Central and needs Google services. Here the "server" is a local JSON file; see FirebaseRemoteConfig.
 */
package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The keys whose values changed on the server since the last fetch. */
public final class ConfigUpdate {

    private final Set<String> updatedKeys;

    ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = Collections.unmodifiableSet(new HashSet<>(updatedKeys));
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
