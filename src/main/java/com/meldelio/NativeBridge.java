package com.meldelio;

import android.webkit.JavascriptInterface;

import com.meldelio.network.NativeBridgeListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object that the tag container sees as MeldelioNativeBridge. A message is a JSON object whose
 * "name" selects the listener that handles it.
 */
public class NativeBridge {

    /**
     * Concurrent, since Javascript calls arrive on a thread of the web view, not the UI thread.
     */
    public Map<String, NativeBridgeListener> listeners = new ConcurrentHashMap<String, NativeBridgeListener>();

    /**
     * Handles a message from the tag container. A message that is not JSON, or whose name has no
     * listener, is dropped.
     *
     * @param message The JSON message, e.g. {"name":"share","data":{...}}.
     */
    @JavascriptInterface
    public void handleMessage(String message) {

        try {
            String name = new JSONObject(message).optString("name");
            NativeBridgeListener listener = listeners.get(name);

            if (listener != null) {
                listener.onMessage(message);
            } else if (Logger.isJavascriptLoggingEnabled()) {
                Logger.debug(String.format("No native bridge listener handles %s.", name));
            }
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to read the native bridge message.", jsonException);
        }
    }

    /**
     * Adds a listener; a later listener with the same name replaces the earlier one.
     */
    public void addListener(String name, NativeBridgeListener listener) {

        listeners.put(name, listener);
    }
}
