/*
 * Forwards every IFileDownloadListener callback to a wrapped listener by posting a Runnable to the
 * given Handler. This way the wrapped listener runs on that Handler's thread, in the order the
 * callbacks were posted. The arguments are captured by the anonymous Runnables and delivered
 * unchanged once the Handler runs them.
 */
package com.pelbevan.core.network.download;

import android.os.Handler;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ErrorCode;

    /**
     *  Wraps the listener callbacks in handlers.
     */
    public class FileDownloadListenerHandlerWrapper implements IFileDownloadListener {

        /**
         * Both fields are used only inside the posted Runnables. A null handler throws a
         * NullPointerException at the first callback.
         */
        private IFileDownloadListener fileDownloadListener;
        private Handler handler;

        public FileDownloadListenerHandlerWrapper(IFileDownloadListener fileDownloadListener, Handler handler) {
            this.fileDownloadListener = fileDownloadListener;
            this.handler = handler;
        }

        @Override
        public void onDownloadFail(ErrorCode errorCode, String errorMessage, Throwable throwable) {
        Meldelio.evaluateEvent(this, "onDownloadFail", new Object[]{errorCode, errorMessage, throwable});
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Inside run, "this" refers to the anonymous Runnable, not to the wrapper.
                    Meldelio.evaluateEvent(this, "run", null);
                    fileDownloadListener.onDownloadFail(errorCode, errorMessage, throwable);
                }
            });
        }

        @Override
        public void onDownloadProgress(final int progress) {
        Meldelio.evaluateEvent(this, "onDownloadProgress", new Object[]{new Integer(progress)});
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Meldelio.evaluateEvent(this, "run", null);
                    fileDownloadListener.onDownloadProgress(progress);
                }
            });
        }

        @Override
        public void onDownloadSuccess() {
        Meldelio.evaluateEvent(this, "onDownloadSuccess", null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Meldelio.evaluateEvent(this, "run", null);
                    fileDownloadListener.onDownloadSuccess();
                }
            });
        }
    }
