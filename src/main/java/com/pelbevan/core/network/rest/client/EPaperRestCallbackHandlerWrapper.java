/*
 * Decorates an EPaperRestCallback so that both outcomes are re-posted to an Android Handler.
 * success and error each queue a Runnable that calls the wrapped callback, so that callback runs
 * on the Handler's thread rather than on the thread that delivered the result.
 */
package com.pelbevan.core.network.rest.client;

import android.os.Handler;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.react_modules.ErrorCode;

public class EPaperRestCallbackHandlerWrapper<T extends EpaperResponse> extends EPaperRestCallback<T> {
    private EPaperRestCallback<T> ePaperRestCallback;
    private Handler handler;

    /**
     * Package-private, so wrappers can only be created from within this package.
     */
    EPaperRestCallbackHandlerWrapper(EPaperRestCallback<T> epaperRestCallback, Handler handler) {
        this.ePaperRestCallback = epaperRestCallback;
        this.handler = handler;
    }

    @Override
    public void success(final T response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{response});
        // post returns immediately. If the Handler's looper has quit, the Runnable is dropped and
        // the wrapped callback is never called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Meldelio.evaluateEvent(this, "run", null);
                ePaperRestCallback.success(response);
            }
        });
    }

    @Override
    public void error(final ErrorCode code, final String message, final Throwable error) {
        Meldelio.evaluateEvent(this, "error", new Object[]{code, message, error});
        handler.post(new Runnable() {
             @Override
             public void run() {
                 Meldelio.evaluateEvent(this, "run", null);
                 ePaperRestCallback.error(code, message, error);
             }
        });
    }
}
