/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): it is not served by Maven
 * Central and needs Google services. Here the "server" is a local JSON file; see FirebaseRemoteConfig.
 */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
