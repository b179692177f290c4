/*
 * Callbacks extraction reports through: overall success, each extracted file's uri, and a failure
 * with an error code.
 */
package com.pelbevan.core.storage;

import com.pelbevan.core.react_modules.ErrorCode;

public interface IWrapperFilesExtractListener {
    void onSuccessWrapper();
    void onFileExtractedWrapper(String outputFileUri);
    void onFailWrapper(ErrorCode errorCode, String fileUri);
}
