package com.pelbevan.core.react_modules.hydra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.pelbevan.MainActivity;
import com.pelbevan.core.react_modules.hydra.piano.PianoSignInActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Plays the JS host for the hydra tests: the app's activity, a React context and EPPHydraModule. */
final class HydraTestHost {
    /** The account of stubs/resources/piano/account.json. */
    static final String EMAIL = "reader@example.test";
    static final String UID = "PNIr3ad3r01";

    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
    final HydraModule hydra;

    HydraTestHost(String provider) {
        // The Piano conversion API is the local server's.
        System.setProperty("piano.endpointId", "http://127.0.0.1:18080/");
        context.setCurrentActivity(activity);
        hydra = new HydraModule(context);
        hydra.startWith(map(
                "auth", map("supportedProviders", array("piano", "zephr"),
                        "providerConfiguration", map("piano", map("appId", "LOCALPIANO1"))),
                "remoteConfig", map("authProvider", map("provider", provider))));
    }

    /** Signs the account in as the sign-in screen would, and returns the login promise. */
    Recorded signIn() {
        Recorded login = new Recorded();
        hydra.login(login);
        Intent started = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(PianoSignInActivity.class, started).setup();
        idle();
        return login;
    }

    List<Object> events(String name) {
        List<Object> payloads = new ArrayList<>();
        for (ReactContext.EmittedEvent event : context.getEmittedEvents()) {
            if (event.name.equals(name)) {
                payloads.add(event.payload);
            }
        }
        return payloads;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ReadableMap map(Object... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof ReadableArray) {
                map.putArray(key, (ReadableArray) value);
            } else {
                map.putMap(key, (ReadableMap) value);
            }
        }
        return map;
    }

    static ReadableArray array(String... values) {
        WritableNativeArray array = new WritableNativeArray();
        for (String value : values) {
            array.pushString(value);
        }
        return array;
    }

    /** A JS promise that keeps how it was settled. */
    static final class Recorded implements Promise {
        volatile boolean settled;
        volatile Object value;
        volatile String rejected;

        ReadableMap map() {
            if (!settled || rejected != null) {
                throw new AssertionError("not resolved: settled=" + settled + " rejected=" + rejected);
            }
            return (ReadableMap) value;
        }

        /** Waits for a promise settled off the main thread. */
        Recorded await() throws InterruptedException {
            for (int i = 0; i < 200 && !settled; i++) {
                Thread.sleep(50);
            }
            return this;
        }

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String message) {
            reject(message, message, null);
        }

        @Override
        public void reject(Throwable throwable) {
            reject(String.valueOf(throwable), null, throwable);
        }

        @Override
        public void reject(String code, String message) {
            reject(code, message, null);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, null, throwable);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            rejected = code + ": " + message;
            settled = true;
        }
    }
}
