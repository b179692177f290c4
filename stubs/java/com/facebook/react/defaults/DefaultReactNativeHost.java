/*
 * Stand-in for React Native (react-android): the real library needs native libraries built only for
 * Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 * The host with the architecture switches the app overrides; they change nothing here.
 */
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class DefaultReactNativeHost extends ReactNativeHost {

    protected DefaultReactNativeHost(Application application) {
        super(application);
    }

    protected boolean isNewArchEnabled() {
        return false;
    }

    protected Boolean isHermesEnabled() {
        return true;
    }
}
