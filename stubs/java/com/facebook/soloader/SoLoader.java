/*
 * Stand-in for SoLoader (com.facebook.soloader): it loads React Native's native libraries, which
 * are built only for Android devices and are not used here, so init has nothing to do.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }
}
