package com.pelbevan.core.network.download;

import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Listener for the status of a download
 */

public interface IFileDownloadListener {

    /**
     * callback to update progress of the download
     * @param progress current progress of the download
     */
    void onDownloadProgress(int progress);

    /**
     * callback to indicate the download failed
     * @param code indicated the type failure that occurred {@link ErrorCode}
     * @param message details about the error
     * @param cause maybe a valid exception that indicates what the error throwable
     */
    void onDownloadFail(ErrorCode code, String message, Throwable cause);

    /**
     * callback to indicate the download in progress is successful
     */
    void onDownloadSuccess();
}
