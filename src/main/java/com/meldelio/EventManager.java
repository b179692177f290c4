package com.meldelio;

/**
 * Sends the events that were queued while the tag container was not ready. evaluateEvent queues
 * nothing in this app, so there is nothing to send.
 */
public class EventManager {

    public void processQueuedEvents() {
    }
}
