/*
 * Stand-in for react-native-navigation's NavigationReactNativeHost: the library is published only
 * as npm source, not on Maven Central. The React Native host the navigation library expects.
 */
package com.reactnativenavigation.react;

import android.app.Application;

import com.facebook.react.defaults.DefaultReactNativeHost;

public abstract class NavigationReactNativeHost extends DefaultReactNativeHost {

    public NavigationReactNativeHost(Application application) {
        super(application);
    }
}
