/*
 * Stand-in for React Native's bridge (react-android): the real library needs native libraries built
 * only for Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 * The JS side's promise for one @ReactMethod call.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String message);

    void reject(Throwable throwable);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);
}
