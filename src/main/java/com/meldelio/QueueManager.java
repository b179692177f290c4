package com.meldelio;

/**
 * Runs the work that was queued while the tag container was not ready. Nothing in this app queues
 * work, so there is nothing to run.
 */
public class QueueManager {

    public void processQueue() {
    }
}
