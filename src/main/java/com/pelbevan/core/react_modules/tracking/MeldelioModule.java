/*
 * Bridges tracking between JavaScript and native code under the name EPPMeldelioManager. track
 * converts the JavaScript map to a JSON string through MeldelioUtil and forwards it with the
 * injected event name, but only when the configured tracking provider matches a fixed string. In
 * the other direction, meldelioStarted emits an event to JavaScript listeners, and
 * simulateCallFromMeldelio lets JavaScript trigger that emission for debugging. The core component
 * sets both injected fields in the constructor.
 */
package com.pelbevan.core.react_modules.tracking;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.config.TrackingConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This module used to track events.
 */
public class MeldelioModule extends ReactContextBaseJavaModule {
    /**
     * Also used as the event name in meldelioStarted, so renaming it changes the event JavaScript
     * must listen for.
     */
    private static final String TAG = "MeldelioManager";

    /**
     * The name handed to trackEvent comes from the dependency-graph binding named meldelioEvent,
     * not from TAG.
     */
    @Inject
    @Named("meldelioEvent")
    public String eventName;

    /**
     * Supplies the provider string that decides whether track forwards anything.
     */
    @Inject
    public TrackingConfig trackingConfig;

    public MeldelioModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @Override
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        return "EPPMeldelioManager";
    }

    @ReactMethod
    public void track(ReadableMap readableMap) {
        Meldelio.evaluateEvent(this, "track", new Object[]{readableMap});
        // The conversion runs before the provider check, so a map that cannot be converted throws
        // IllegalArgumentException even when nothing would be tracked.
        final String contextProps = MeldelioUtil.getContextProps(readableMap);
        // The literal contains an en dash (U+2013), not a hyphen, so getProvider must return that
        // exact character for tracking to happen.
        if ("nzz\u2013ensighten".equals(trackingConfig.getProvider())) {
            MeldelioUtil.trackEvent(this.eventName, contextProps);
        }
    }

    @ReactMethod
    public void simulateCallFromMeldelio() {
        Meldelio.evaluateEvent(this, "simulateCallFromMeldelio", null);
        Log.i(TAG, "[Meldelio Debug / Android] Perform simulate call from Meldelio");
        meldelioStarted();
    }

    /**
     * This method is public so native code can signal JavaScript directly; it takes no parameters
     * and always sends the same payload.
     */
    public void meldelioStarted() {
        Meldelio.evaluateEvent(this, "meldelioStarted", null);
        Log.i(TAG, "[Meldelio Debug / Android] Meldelio started called");

        WritableMap camposNotify = Arguments.createMap();
        camposNotify.putString("name", "meldelioStarted");

        // Listeners receive a map whose "name" is "meldelioStarted", under the event name TAG.
        eventEmitter().emit(TAG, camposNotify);
    }

    private RCTNativeAppEventEmitter eventEmitter() {
        Meldelio.evaluateEvent(this, "eventEmitter", null);
        // The emitter is looked up from the current React context on every emit instead of being
        // stored.
        return getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class);
    }
}
