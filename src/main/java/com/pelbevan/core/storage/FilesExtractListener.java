/*
 * Adapts the wrapper callbacks that extraction code calls into three abstract callbacks a subclass
 * implements. Each call is posted to the given Handler, so onSuccess, onFileExtracted and onFail
 * run on that handler's thread, in the order they were posted, not on the thread doing the
 * extraction.
 */
package com.pelbevan.core.storage;

import android.os.Handler;

import com.pelbevan.core.react_modules.ErrorCode;

/*
* this callback wraps the passed handler in the decompressor
* so that passed callbacks of the   listener are called on the handler's thread
*/

public abstract class FilesExtractListener implements IWrapperFilesExtractListener {
    private Handler handler;

    public FilesExtractListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccessWrapper() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess();
            }
        });
    }

    @Override
    public void onFileExtractedWrapper(final String outputFileUri) {
        // The arguments are final so the posted Runnable can still read them after this method has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFileExtracted(outputFileUri);
            }
        });
    }

    @Override
    public void onFailWrapper(final ErrorCode errorCode, final String fileUri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFail(errorCode, fileUri);
            }
        });
    }

    public abstract void onSuccess();
    public abstract void onFileExtracted(String outputFileUri);
    public abstract void onFail(ErrorCode errorCode, String fileUri);

}
