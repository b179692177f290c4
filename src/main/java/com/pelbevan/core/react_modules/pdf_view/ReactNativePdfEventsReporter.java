/*
 * Sends PDF view interactions to JavaScript as React Native view events. Each method builds a
 * WritableMap payload and dispatches it through RCTEventEmitter.receiveEvent, addressed by the id
 * it is given. That id must therefore be the tag of the native view whose JavaScript listeners
 * should receive the event.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.util.Log;

import com.meldelio.Meldelio;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ReactNativePdfEventsReporter {

    private static final String TAG = "ReactNativePdfEventsRep";

    public void onTap(int id, float x, float y, float pageWidth, float pageHeight,
                      int pageIndex, ReactContext reactContext) {
        Meldelio.evaluateEvent(this, "onTap", new Object[]{new Integer(id), new Float(x), new Float(y), new Float(pageWidth), new Float(pageHeight), new Integer(pageIndex), reactContext});
        WritableMap event = Arguments.createMap();
        // Floats are widened to doubles for the map, and x and y are passed on as given, with no
        // scaling against pageWidth or pageHeight.
        event.putDouble("x", x);
        event.putDouble("y", y);
        event.putDouble("pageWidth", pageWidth);
        event.putDouble("pageHeight", pageHeight);
        event.putInt("pageIndex", pageIndex);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                id,
                "onPageTapped",
                event);
    }

    public void onPageIndexChanged(int id, int index, ReactContext reactContext) {
        Meldelio.evaluateEvent(this, "onPageIndexChanged", new Object[]{new Integer(id), new Integer(index), reactContext});
        Log.d(TAG, "onPageIndexChanged: index -> " + index);
        WritableMap event = Arguments.createMap();
        // The index is forwarded unchanged under the key index, while the event itself is named
        // onPageSwitched.
        event.putInt("index", index);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                id,
                "onPageSwitched",
                event);
    }

    public void retryDownload(int id, ReactContext reactContext) {
        Meldelio.evaluateEvent(this, "retryDownload", new Object[]{new Integer(id), reactContext});
        Log.d(TAG, "onRetryDownload: called");
        // The retry event carries an empty map, so the listener learns nothing but that it fired.
        WritableMap event = Arguments.createMap();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                id,
                "onRetryDownload",
                event);
    }
}
