/*
 * Callbacks a file write uses to report success, failure with its exception, and progress.
 */
package com.pelbevan.core.storage;

public interface IFileWriteListener {
    void onWriteSuccess(String fileUri);

    void onWriteFail(String fileUri, Exception exception);

    void onWriteProgress(int progress);
}
