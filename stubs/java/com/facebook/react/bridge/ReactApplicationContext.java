/*
 * Stand-in for React Native's bridge (react-android): the real library needs native libraries built
 * only for Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 * The context handed to packages and modules; it wraps the application context.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
