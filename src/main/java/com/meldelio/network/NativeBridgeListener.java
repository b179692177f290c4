package com.meldelio.network;

/**
 * Handles the native bridge messages sent under the name it was added with.
 */
public interface NativeBridgeListener {

    /**
     * @param message The whole message as the tag container sent it.
     */
    void onMessage(String message);
}
