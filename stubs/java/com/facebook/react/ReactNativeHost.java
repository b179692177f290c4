/*
 * Stand-in for React Native (react-android): the real library needs native libraries built only for
 * Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 * The host holds the application and names its packages. No JS engine runs here, so the host only
 * gives the packages: getReactPackages is the public way in for the start example and tests.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected final Application getApplication() {
        return application;
    }

    /** The packages of the app, as getPackages builds them on each call. */
    public List<ReactPackage> getReactPackages() {
        return getPackages();
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();

    protected String getJSMainModuleName() {
        return "index.android";
    }
}
