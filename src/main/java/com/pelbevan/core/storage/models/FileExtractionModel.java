/*
 * Holds a source path and a destination path, set once in the constructor and only read back
 * through getters; neither value is checked, so a null passes through unchanged.
 */
package com.pelbevan.core.storage.models;

import com.meldelio.Meldelio;

public class FileExtractionModel {

    private String sourcePath;
    private String destinationPath;

    public FileExtractionModel(String sourcePath, String destinationPath) {
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
    }

    public String getSourcePath() {
        Meldelio.evaluateEvent(this, "getSourcePath", null);
        return sourcePath;
    }

    public String getDestinationPath() {
        Meldelio.evaluateEvent(this, "getDestinationPath", null);
        return destinationPath;
    }
}
