/*
 * Unzips a list of archives one after another, each into its own destination directory, and
 * reports through an IWrapperFilesExtractListener. extractFiles answers an empty list with
 * immediate success; otherwise it starts extractChain at index zero. extractChain opens one
 * archive and writes each file entry through FileService. It then reports success after the last
 * archive or recurses on the next index. Any exception stops the chain and is reported as a
 * failure, and archives after the failing one are not processed.
 */
package com.pelbevan.core.storage;

import android.util.Log;

import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.storage.models.FileExtractionModel;
import com.pelbevan.core.util.ErrorUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

public class FilesExtractionManager {
    private static final String TAG = "FilesExtractionManager";

    // services
    private FileService fileService;
    private FileStorageHelper fileStorageHelper;

    @Inject
    public FilesExtractionManager(FileService fileService,
                                  FileStorageHelper fileStorageHelper) {
        this.fileService = fileService;
        this.fileStorageHelper = fileStorageHelper;
    }

    /**
     * the backbone of the unzipping -> creates the queue and starts the extraction
     */

    public void extractFiles(List<FileExtractionModel> filesToExtract,
                                final IWrapperFilesExtractListener listener)
    {
        // This check is needed because extractChain reads the entry at the current index without
        // checking, and would throw on an empty list.
        int filesCount = filesToExtract.size();
        if (filesCount == 0) {
            Log.i(TAG, "extractFiles: 0 files queued for extraction, exiting with success");
            listener.onSuccessWrapper();
            return;
        }

        int currentIndex = 0;
        // recursively extracts and when no more remaining fires success
        extractChain(filesToExtract, currentIndex, listener);
    }

    /*
     * the unzipping utility, extracts all zip files given supplied target destination
     */

    private void extractChain(final List<FileExtractionModel> filesToExtract,
                              final int currentIndex,
                              final IWrapperFilesExtractListener handler)
    {
        final int finalCurrentIndex = currentIndex;
        final int finalFilesCount = filesToExtract.size();

        final String relativeFileName = filesToExtract.get(currentIndex).getSourcePath();
        final String destinationDir = filesToExtract.get(currentIndex).getDestinationPath();

        ZipInputStream openZip = null;
        try {
            // The source path is relative and is resolved against the app files directory; the
            // destination directory is used as given.
            FileInputStream fis = new FileInputStream(fileStorageHelper.getAbsolutePathForFilename(relativeFileName));
            final ZipInputStream zis = new ZipInputStream(fis);
            // Held in an outer variable so the catch block can still close the archive when a
            // later step throws.
            openZip = zis;

            // iterate in zip entries
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + entry.getName());

                // Directory entries produce no file and are skipped.
                if(entry.isDirectory()) {
                    continue;
                }

                // An entry name with a .. segment, split on either slash or backslash, aborts the
                // whole archive. For example a/../b or a\..\b is rejected, while a/b.html is
                // written.
                if (!staysInsideDestination(entry.getName())) {
                    zis.close();
                    throw new ZipException("Zip entry outside destination: " + entry.getName());
                }

                // unzips the single file entry

                String outputFilePath = FileStorageHelper.filePathConstructor(
                        destinationDir,
                        entry.getName()
                );

                // The write is handed the zip stream positioned at the current entry. On success
                // it reports the written file, then closes the entry so getNextEntry can move on.
                fileService.writeStreamToDisk(zis, outputFilePath, new IFileWriteListener() {
                    @Override
                    public void onWriteSuccess(String fileUri) {
                        handler.onFileExtractedWrapper(fileUri);

                        // closes current zip entry after writing
                        try {
                            zis.closeEntry();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onWriteFail(String fileName, Exception e) {
                        String errorMessage = "File extraction failed for file -> " + fileName;
                        throw new RuntimeException(errorMessage, e);
                    }

                    @Override
                    public void onWriteProgress(int progress) {
                        // progress is not tracked
                    }
                });
            }

            zis.close();

            // if this was the last file exit with success
            if (finalCurrentIndex + 1 == finalFilesCount) {
                // For three archives, indexes 0 and 1 recurse into the next index and index 2 sees
                // 2 + 1 == 3 and reports success, so call depth grows with the list length.
                handler.onSuccessWrapper();
            // else start unzipping the next file
            } else {
                extractChain(filesToExtract, finalCurrentIndex + 1, handler);
            }
        }
        catch(Exception e) {
            // Closing the zip stream closes the file stream too.
            if (openZip != null) {
                try {
                    openZip.close();
                } catch (IOException closeError) {
                    Log.w(TAG, "unzip: close failed", closeError);
                }
            }
            Throwable cause = e.getCause();
            // Defaults to INTERNAL_ERROR and is refined only when the exception carries a cause,
            // which ErrorUtils maps to a code.
            ErrorCode errorCode = ErrorCode.INTERNAL_ERROR;
            if (cause != null) {
                errorCode = ErrorUtils.getCodeForThrowable(cause, errorCode);
            }
            // The exception message is passed as the second argument, and the listener hears about
            // the failure once, from this catch.
            handler.onFailWrapper(errorCode, e.getMessage());
            Log.e("Decompress", "unzip", e);
        }
    }

    private static boolean staysInsideDestination(String entryName) {
        for (String segment : entryName.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
