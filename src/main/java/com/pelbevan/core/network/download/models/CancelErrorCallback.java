package com.pelbevan.core.network.download.models;

/**
 * Callback called when trying to cancel downloads
 */
public interface CancelErrorCallback {
    /**
     * Is called when downloads could not be canceled
     */
    void onCancelError();
}
