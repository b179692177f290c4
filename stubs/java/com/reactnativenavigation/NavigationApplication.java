/*
 * Stand-in for react-native-navigation's NavigationApplication: the library is published only as
 * npm source, not on Maven Central. The application base class that names the React Native host.
 */
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class NavigationApplication extends Application {

    public abstract ReactNativeHost getReactNativeHost();
}
