package com.pelbevan.core.network.download;

import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.react_modules.ErrorCode;

/**
 * This interface is used to inform the caller for the final state of the
 * downloaded edition.
 */
public interface FilesDownloadListener {
    /**
     * onDownloadFail and onDownloadSuccess report the final state of the whole group. The
     * onFileDownload methods report single files.
     */
    void onDownloadFail(ErrorCode errorCode, String errorMessage, Throwable throwable);
    void onFileDownloadFail(FileDownloadModel fileData);
    void onFileDownloadSuccess(FileDownloadModel fileData);
    void onDownloadProgress(int progress);
    void onDownloadSuccess();
}
