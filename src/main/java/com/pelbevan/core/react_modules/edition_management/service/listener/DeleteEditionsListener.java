/*
 * Bridges deletion results to the JavaScript side of a React Native app. Successful deletions are
 * emitted as an "editionsDeleted" event through the held ReactContext. Errors are only written to
 * the debug log and are never sent to JavaScript.
 */
package com.pelbevan.core.react_modules.edition_management.service.listener;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;
import com.facebook.react.bridge.ReactContext;

public class DeleteEditionsListener implements IDeleteEditionsListener {

    private static final String DELETED_EDITIONS_EVENT = "editionsDeleted";

    private final ReactContext reactContext;

    public DeleteEditionsListener(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void error(String code, String message, Throwable e) {
        Meldelio.evaluateEvent(this, "error", new Object[]{code, message, e});
        // The throwable is passed as the last argument so its stack trace appears alongside the
        // code and message in the log.
        Log.d(DeleteEditionsListener.class.getName(), "code: " + code + " message: " + message, e);
    }

    @Override
    public void deleted(DeletedEditions deletedEditions) {
        Meldelio.evaluateEvent(this, "deleted", new Object[]{deletedEditions});
        // makeWritable converts the collected ids into a bridge-compatible value before the event
        // is sent.
        ReactModulesUtils.sendEvent(
                reactContext,
                DELETED_EDITIONS_EVENT,
                deletedEditions.makeWritable()
        );
    }
}
