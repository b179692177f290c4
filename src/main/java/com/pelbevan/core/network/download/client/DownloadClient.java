package com.pelbevan.core.network.download.client;

import com.pelbevan.core.network.download.IFileDownloadListener;

/**
 * Base api definition for downloading content from remote sources
 */

public interface DownloadClient {

    /**
     * Download source url to the {@code targetFile}.
     *
     * @param downlaodId    assigned reference to this download
     * @param sourceUrl     url to download from
     * @param targetFile    name of the file to download to
     * @param listener      to receive call backs for the status of the download
     *
     */
    void download(long downlaodId,String sourceUrl, String targetFile, IFileDownloadListener listener);


    /**
     * Cancels an active download, there is no guarantee the download will be cancelled as it is possible it
     * has already completed
     * @param downlaodId of the download
     */
    void cancelDownload(long downlaodId);


}
