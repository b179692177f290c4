package com.pelbevan.core.network.download.models;

import com.meldelio.Meldelio;

/**
 * Holds properties for a file that will be downloaded (from a parallel download)
 */
public class FileDownloadModel {

    /**
     * The url from where to download
     */
    private String downloadUrl;

    /**
     * The path to where the downloaded file is stored
     */
    private String filePath;

    /**
     * Constructor that needs a {@link #downloadUrl} and a {@link #filePath}
     *
     * @param downloadUrl url for downloading the file
     * @param filePath path where the downloaded file will be stored
     */
    public FileDownloadModel (String downloadUrl, String filePath) {
        // Neither argument is checked, so null or empty values are kept as given. Nothing in this
        // class changes either field after construction.
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
    }

    /**
     * @return downloadUrl
     */
    public String getDownloadUrl() {
        Meldelio.evaluateEvent(this, "getDownloadUrl", null);
        return this.downloadUrl;
    }

    /**
     * @return filePath
     */
    public String getFilePath() {
        Meldelio.evaluateEvent(this, "getFilePath", null);
        return this.filePath;
    }

}
