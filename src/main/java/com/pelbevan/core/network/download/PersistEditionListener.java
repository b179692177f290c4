package com.pelbevan.core.network.download;

import com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata;
import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Receives progress and outcome while an edition is persisted; both success paths carry a flag
 * saying whether the stored edition still needs validation.
 */
public interface PersistEditionListener {
    /**
     * callback to update progress of the download
     */
    void onProgress(int progress, EditionDownloadProgressMetadata metadata);

    /**
     * callback to indicate the download in progress is successful
     */
    void onSuccess(boolean isValidationNeeded);

    /**
     * callback to indicate the download failed
     *
     * @param code    indicated the type failure that occurred {@link ErrorCode}
     * @param message details about the error
     */
    void onFail(ErrorCode code, String message);

    /**
     * callback to indicate edition already downloaded and can be opened
     */
    void editionOpen(EditionDownloadProgressMetadata metadata, boolean validationNeeded);


}
