/*
 * Stand-in for React Native (react-android): the real library needs native libraries built only for
 * Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 * React Native generates this class with the autolinked packages of the app's node modules. None
 * of them is present here, so the list starts empty.
 */
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /** A new mutable list on each call, so the caller may add its own packages. */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
