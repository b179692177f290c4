package com.pelbevan.core.network.download;

import android.util.Log;
import android.util.LongSparseArray;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.network.download.models.ParallelDownloadMetadata;
import com.pelbevan.core.network.download.models.enums.ParallelDownloadStatus;
import com.pelbevan.core.network.download.util.DownloadUtil;
import com.pelbevan.core.react_modules.ErrorCode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * This class wraps up the {@link DownloadClient} and the way the
 * {@link DownloadClient} is being invoked. It also hides a bit of complexity
 * around reporting various states to the outside caller.
 * <p>
 * Initial state is {@link ParallelDownloadStatus#DOWNLOADING}.
 * When one of the files fail to download for the first time:
 * - If the user has asked to {@code failOnSingleDownloadFail = true}
 * then the state changes to {@link ParallelDownloadStatus#FAILED} and
 * stays there. Every subsequent possible failure is ignored.
 * <p>
 * (Notice that any possible successes are ignored as well).
 * <p>
 * When ALL of the files have either failed/succeeded to download.
 * - If the download has been marked as failed, report the error to the caller.
 * - Otherwise, report the 'positive feedback' to the caller.
 */
public class FilesDownloadManager {

    /**
     * Progress reaches the caller only once it rises above the next multiple of this step over the
     * last reported value. After reporting 21, the next report needs more than 40. A value equal
     * to the mark is not reported, so after 81 a progress of 100 is not sent; onDownloadSuccess
     * signals the end.
     */
    private static final int DOWNLOAD_STEP = 20;
    private static final String TAG = "FilesDownloadManager";
    /**
     * Acts as a lock that is later used to identify the serial download.
     * Key -> download id,
     * value -> internal's download service id.
     */
    private HashMap<Long, Long> serialKeys = new HashMap<>();
    /**
     * Acts as a lock that is later used to identify the parallel download.
     * Key -> download id,
     * value -> internal's download ids belonging to the given download id.
     * <p>
     * The reason of having it like this is the need to read all related ids
     * to one download id, as we have a possibility to cancel there.
     */
    private LongSparseArray<Set<Long>> parallelKeys = new LongSparseArray<>();
    /**
     * A set consisting of all cancelled download ids.
     * This is useful for stopping the download if we are in the middle of serial download,
     * or when executing a parallel one.
     */
    private Set<Long> cancelKeys = new HashSet<>();
    private DownloadClient retrofitDownloadService;
    private final NetworkConnectionService networkConnectionService;

    @Inject
    public FilesDownloadManager(DownloadClient retrofitDownloadService, NetworkConnectionService networkConnectionService) {
        this.retrofitDownloadService = retrofitDownloadService;
        this.networkConnectionService = networkConnectionService;
    }

    /**
     * @param failOnFailedDownload if set to {@code true}, the download will stop whenever it hits a single download
     *                             which has failed. Otherwise, we will just continue downloading the rest of the files.
     * @param downloadId           used for identifying the whole process, this can later be used to stop/cancel the
     *                             download.
     * @param files                files which we want to be downloaded.
     * @param downloadListener     listener which will notify the caller of the success/error state.
     */
    private void downloadFilesSerial(
            final long downloadId,
            final boolean failOnFailedDownload,
            final List<FileDownloadModel> files,
            final FilesDownloadListener downloadListener) {
        Meldelio.evaluateEvent(this, "downloadFilesSerial", new Object[]{new Long(downloadId), new Boolean(failOnFailedDownload), files, downloadListener});
        // Only reached through downloadFiles, which already returns on an empty list. The chain
        // starts at the first file with no progress reported.
        if (files.size() < 1) {
            downloadListener.onDownloadSuccess();
        } else {
            // An entry point into the downloading process is just this part.
            downloadChain(
                    failOnFailedDownload,
                    downloadId,
                    files,
                    0,
                    0,
                    downloadListener);
        }
    }

    /**
     * Download files serially or parallel (based on {@code allFilesMustDownload}),
     * notify the caller about the progress of the download, and about the final result.
     *
     * @param allFilesMustDownload    if set to {@code true}, the parallel download will be done.
     *                                The final callback will not be executed before all of the files from
     *                                {@code files} have been downloaded either successfully or not.
     * @param failOnSingleDownloadFail if set to {@code true}, the whole download will stop if any single
     *                                 download fails.
     * @param downloadId              identifies the whole download process, allows cancelling whole download.
     * @param files                   files to be downloaded.
     * @param downloadListener        listener which is used to listen for the download progress/success/fails.
     */
    public void downloadFiles(
            boolean allFilesMustDownload,
            final boolean failOnSingleDownloadFail,
            final long downloadId,
            final List<FileDownloadModel> files,
            final FilesDownloadListener downloadListener) {
        Meldelio.evaluateEvent(this, "downloadFiles", new Object[]{new Boolean(allFilesMustDownload), new Boolean(failOnSingleDownloadFail), new Long(downloadId), files, downloadListener});

        // protect against the case when we already have ongoing download
        if (serialKeys.containsKey(downloadId) || parallelKeys.get(downloadId) != null) {
            // The running download is left untouched. Only this second request fails, with
            // INTERNAL_ERROR.
            String errorMessage = "(BUG) there is already download with the id " + downloadId;
            Log.w(TAG, errorMessage);
            downloadListener.onDownloadFail(
                    ErrorCode.INTERNAL_ERROR,
                    errorMessage,
                    new Throwable());
            return;
        }

        // An empty list succeeds at once without registering the id, so it cannot be cancelled.
        if (files.isEmpty()) {
            downloadListener.onDownloadSuccess();
            return;
        }

        if (allFilesMustDownload) {
            downloadFilesParallel(downloadId, failOnSingleDownloadFail, files, downloadListener);
        } else {
            downloadFilesSerial(downloadId, failOnSingleDownloadFail, files, downloadListener);
        }
    }

    /**
     * Downloads files in parallel.
     * The {@code downloadId} is needed for later either cancelling parallel download,
     * or to read the errors.
     * It keeps track of the internal's download ids and responds to
     * the outside caller either whenever a single file has been downloaded,
     * or until ALL of the files have been downloaded (either successfully or not).
     * <p>
     * The purpose is to know when ALL of the download has finished.
     * If it hits a single error and {@code  failOnSingleDownloadFailure} is set to {@code true}
     * it marks the flag so we know that we must report a failure whenever all files have finished
     * downloading.
     * <p>
     * If there are no errors and all downloads were successful, it reports success
     * {@code downloadListener} whenever all of the downloads finish.
     * <p>
     * Notice: for convenience, see {@link ParallelDownloadMetadata}.
     *
     * @param failOnSingleDownloadFail if set to {@code true} it means that
     *                                 if any of the files has failed
     *                                 to be downloaded, the remaining downloads are cancelled and
     *                                 the {@code downloadListener} will be notified about the failure.
     * @param downloadId               identifies the whole download process.
     *                                 It is used to cancel both serial and parallel download.
     * @param files                    files to be downloaded.
     * @param downloadListener         listener that is used to send back any messages.
     */
    public void downloadFilesParallel(
            long downloadId,
            boolean failOnSingleDownloadFail,
            final List<FileDownloadModel> files,
            final FilesDownloadListener downloadListener) {
        // Unlike downloadFiles, this does not check for a duplicate id or an empty list.
        Meldelio.evaluateEvent(this, "downloadFilesParallel", new Object[]{new Long(downloadId), new Boolean(failOnSingleDownloadFail), files, downloadListener});

        // This is a metadata used to update the user about the progress
        final ParallelDownloadMetadata parallelDownloadMetadata = new ParallelDownloadMetadata(files.size());

        // Starts iterating and intercepting each file
        // which has been downloaded.
        parallelKeys.put(downloadId, new HashSet<Long>());

        // The set is registered before any download starts, so the callbacks and cancelDownload
        // can find it.
        for (final FileDownloadModel downloadData : files) {

            // Used for tracking ongoing downloads (for cancelling them).
            // Since we need to know the downloadId assigned to individual calls
            // in the joined error listener.
            final long individualDownloadId = DownloadUtil.createID();

            retrofitDownloadService.download(
                    individualDownloadId,
                    downloadData.getDownloadUrl(),
                    downloadData.getFilePath(),
                    new IFileDownloadListener() {

                        // Holds the last progress seen for this file, so only the increase is
                        // added to the overall progress.
                        private int currentProgress = 0;

                        @Override
                        public void onDownloadFail(ErrorCode errorCode, String errorMessage, Throwable throwable) {
                            Meldelio.evaluateEvent(this, "onDownloadFail", new Object[]{errorCode, errorMessage, throwable});

                            // Counted before isLastFile is checked below, so this file is included
                            // in the count.
                            parallelDownloadMetadata.incrementFailedDownloads();
                            // Remove the tracked id from the downloads
                            if (parallelKeys.get(downloadId) != null) {
                                parallelKeys.get(downloadId).remove(individualDownloadId);
                            }

                            // If no failure has been recorded yet
                            if (parallelDownloadMetadata
                                    .getParallelDownloadStatus() == ParallelDownloadStatus.DOWNLOADING) {
                                // Per-file failures are passed on only until the group is marked
                                // FAILED. Later ones are still counted but not reported.
                                downloadListener.onFileDownloadFail(downloadData);

                                if (failOnSingleDownloadFail || cancelKeys.contains(downloadId)) {
                                    // This branch runs only while DOWNLOADING, so the metadata
                                    // keeps the first error and later failures do not overwrite
                                    // it.
                                    parallelDownloadMetadata.setParallelDownloadStatus(ParallelDownloadStatus.FAILED);
                                    parallelDownloadMetadata.setErrorData(errorCode, errorMessage, throwable);
                                    // we need to immediately stop the download and discard any other callbacks
                                    // to the parallel download listener
                                    cancelParallelDownload(downloadId);
                                    cancelKeys.remove(downloadId);
                                }
                            }

                            // The final callback is sent only by the callback that isLastFile
                            // marks as the last, after both keys are cleared. The id can be reused
                            // from then on.
                            if (parallelDownloadMetadata.isLastFile()) {
                                parallelKeys.remove(downloadId);
                                cancelKeys.remove(downloadId);
                                if (parallelDownloadMetadata
                                        .getParallelDownloadStatus() == ParallelDownloadStatus.FAILED) {
                                    // The first error, as on the success path: this file's own may
                                    // be only the cancel that the first failure caused.
                                    downloadListener.onDownloadFail(parallelDownloadMetadata.getErrorCode(),
                                            parallelDownloadMetadata.getErrorMessage(), parallelDownloadMetadata.getThrowable());
                                } else {
                                    downloadListener.onDownloadSuccess();
                                }
                            }
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            Meldelio.evaluateEvent(this, "onDownloadProgress", new Object[]{new Integer(progress)});
                            // Progress is ignored once the group is FAILED, and currentProgress is
                            // then left unchanged.
                            if (parallelDownloadMetadata
                                    .getParallelDownloadStatus() == ParallelDownloadStatus.DOWNLOADING) {

                                // Example with 4 files: this file moving from 30 to 50 adds 20 / 4
                                // = 5 to the overall progress.
                                double progressDifference = progress - this.currentProgress;

                                // When a downloading of a file in a group finishes, the value of the downloaded files
                                // will be incremented with one full progress -> 100 / (number of files).
                                // Now because the number of files in a group is given, and this progressDifference is
                                // from 0 to 100, we are incrementing and updating the progress until it reaches 100.
                                double individualContraibution = (1.0 / (double) parallelDownloadMetadata
                                        .getTotalNumberOfDownloads()) * (progressDifference);

                                // Update the progress model.
                                parallelDownloadMetadata
                                        .setDownloadProgress(parallelDownloadMetadata
                                                .getDownloadProgress() + individualContraibution);

                                this.currentProgress = progress;

                                // We prepare what's the current progress so we later decide
                                // when to notify the outside caller with the current progress.
                                double current = parallelDownloadMetadata
                                        .getReportedDownloadProgress();
                                double overall = parallelDownloadMetadata.getDownloadProgress();

                                // With 37 last reported, the mark is 20 + 20 = 40, so 40.5 is
                                // reported and 40 is not.
                                if (overall > (int) (current / DOWNLOAD_STEP) * DOWNLOAD_STEP + DOWNLOAD_STEP) {
                                    parallelDownloadMetadata.setReportedDownloadProgress(overall);
                                    // The caller receives the overall value truncated to an int.
                                    downloadListener.onDownloadProgress((int) overall);
                                }
                            }
                        }

                        @Override
                        public void onDownloadSuccess() {
                            Meldelio.evaluateEvent(this, "onDownloadSuccess", null);

                            parallelDownloadMetadata.incrementSucceededDownloads();
                            if (parallelKeys.get(downloadId) != null) {
                                parallelKeys.get(downloadId).remove(individualDownloadId);
                            }

                            // Notify
                            if (parallelDownloadMetadata
                                    .getParallelDownloadStatus() == ParallelDownloadStatus.DOWNLOADING) {
                                // Per-file successes are passed on only while the group is still
                                // DOWNLOADING.
                                downloadListener.onFileDownloadSuccess(downloadData);
                            }

                            if (parallelDownloadMetadata.isLastFile()) {
                                parallelKeys.remove(downloadId);
                                cancelKeys.remove(downloadId);

                                if (parallelDownloadMetadata
                                        .getParallelDownloadStatus() == ParallelDownloadStatus.FAILED) {
                                    // Reports the first error stored when the group was marked
                                    // FAILED.
                                    downloadListener.onDownloadFail(
                                            parallelDownloadMetadata.getErrorCode(),
                                            parallelDownloadMetadata.getErrorMessage(),
                                            parallelDownloadMetadata.getThrowable());
                                } else {
                                    downloadListener.onDownloadSuccess();
                                }
                            }
                        }
                    });

            // The id is added only after download() has been called, and it is cancellable only
            // from here on.
            parallelKeys.get(downloadId).add(individualDownloadId);
        }
    }

    /**
     * Cancels any serial or parallel download.
     *
     * @param downloadId is the id used to identify the whole download process.
     */
    public void cancelDownload(long downloadId) {
        Meldelio.evaluateEvent(this, "cancelDownload", new Object[]{new Long(downloadId)});
        // A serial download is looked up first. An unknown or finished id only logs.
        if (serialKeys.containsKey(downloadId)) {
            cancelSerialDownload(downloadId);
        } else if (parallelKeys.get(downloadId) != null) {
            cancelKeys.add(downloadId);
            cancelParallelDownload(downloadId);
        } else {
            Log.d(TAG, "cancelDownload: there is no ongoing download to cancel with the provided id");
        }
    }

    /**
     * Cancels every tracked file of the group but sends no callback itself; the final callback
     * still comes from the last per-file callback. The id stays in parallelKeys with an empty set
     * until then, which keeps blocking a new download with the same id.
     */
    private void cancelParallelDownload(long downloadId) {
        Meldelio.evaluateEvent(this, "cancelParallelDownload", new Object[]{new Long(downloadId)});
        Set<Long> individualDownloadIds = parallelKeys.get(downloadId);
        if (individualDownloadIds != null) {
            Iterator<Long> i = individualDownloadIds.iterator();
            while (i.hasNext()) {
                Long downloadIdToCancel = i.next();
                retrofitDownloadService.cancelDownload(downloadIdToCancel);
                // Removing through the iterator avoids a ConcurrentModificationException on the
                // set being iterated.
                i.remove();
            }
        }
    }

    private void cancelSerialDownload(long downloadId) {
        Meldelio.evaluateEvent(this, "cancelSerialDownload", new Object[]{new Long(downloadId)});
        if (serialKeys.containsKey(downloadId)) {
            // Marked as cancelled so that the failure callback of the current file
            // stops the chain instead of moving on to the next file.
            cancelKeys.add(downloadId);

            retrofitDownloadService.cancelDownload(serialKeys.get(downloadId));
            // The id is released before the cancelled file reports back, so a new download with
            // this id is accepted from here on.
            serialKeys.remove(downloadId);
        }

    }

    /**
     * This method accepts files and downloads them one by one.
     * Then, when a download has finished, it calls iteself with
     * incremented {@code currentDownloadIndex}.
     * We continue to do so until we are done with all files.
     */
    private void downloadChain(
            final boolean failOnFailedDownload,
            final long downloadId,
            final List<FileDownloadModel> files,
            final int currentDownloadIndex,
            final int totalDownloadProgress,
            final FilesDownloadListener filesDownloadListener) {
        Meldelio.evaluateEvent(this, "downloadChain", new Object[]{new Boolean(failOnFailedDownload), new Long(downloadId), files, new Integer(currentDownloadIndex), new Integer(totalDownloadProgress), filesDownloadListener});

        final int totalNumberOfDownloads = files.size();
        // The index is always below the list size: the chain starts at 0 and continues only while
        // the next index differs from the size.
        final FileDownloadModel fileData = files.get(currentDownloadIndex);

        final long individualDownloadId = DownloadUtil.createID();
        // Overwrites the previous file's id, so serialKeys always holds the file in flight and
        // cancelSerialDownload targets that file.
        serialKeys.put(downloadId, individualDownloadId);
        retrofitDownloadService.download(
                individualDownloadId,
                fileData.getDownloadUrl(),
                fileData.getFilePath(),
                new IFileDownloadListener() {

                    // carries the progress reported for the previous files of the chain
                    private int totalProgress = totalDownloadProgress;

                    @Override
                    public void onDownloadFail(ErrorCode errorCode, String errorMessage, Throwable throwable) {
                        Meldelio.evaluateEvent(this, "onDownloadFail", new Object[]{errorCode, errorMessage, throwable});
                        filesDownloadListener.onFileDownloadFail(fileData);

                        // The chain stops on no network, on failOnFailedDownload or on a cancel
                        // mark. Otherwise the failed file is skipped and the next one starts.
                        if (networkConnectionService.isNotConnected()
                                || failOnFailedDownload
                                || cancelKeys.contains(downloadId)) {
                            cancelKeys.remove(downloadId);
                            serialKeys.remove(downloadId);
                            filesDownloadListener.onDownloadFail(
                                    errorCode,
                                    errorMessage,
                                    throwable);
                        } else {

                            int nextDownloadIndex = currentDownloadIndex + 1;
                            // If the last file fails without stopping the chain, the group still
                            // ends with onDownloadSuccess. The failure shows only through
                            // onFileDownloadFail.
                            if (nextDownloadIndex == totalNumberOfDownloads) {
                                cancelKeys.remove(downloadId);
                                serialKeys.remove(downloadId);
                                filesDownloadListener.onDownloadSuccess();
                            } else {
                                // totalProgress is handed on, so the next file continues from the
                                // last reported value instead of reporting again from 0.
                                downloadChain(
                                        failOnFailedDownload,
                                        downloadId,
                                        files,
                                        nextDownloadIndex,
                                        totalProgress,
                                        filesDownloadListener);
                            }

                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        Meldelio.evaluateEvent(this, "onDownloadProgress", new Object[]{new Integer(progress)});
                        Log.d(TAG, "onDownloadProgress: individual progress -> " + progress);

                        // Each file contributes 1 / numberOfItems of the overall progress;
                        // the files already downloaded contribute fully.

                        float previousContributions = (currentDownloadIndex / (float) totalNumberOfDownloads) * 100;
                        // Example with 4 files at index 2 and file progress 50: 2 / 4 * 100 + 50 /
                        // 4 = 62.5, which becomes 62.
                        float currentContribution = ((1 / (float) totalNumberOfDownloads) * progress);
                        int currentProgress = (int) (previousContributions
                                + currentContribution);

                        // Steps of DOWNLOAD_STEP (20), with integer division. After
                        // 41 the mark is 60, so 62 is reported and becomes totalProgress.
                        if (currentProgress > totalProgress / DOWNLOAD_STEP * DOWNLOAD_STEP + DOWNLOAD_STEP) {
                            filesDownloadListener.onDownloadProgress(currentProgress);
                            totalProgress = currentProgress;
                        }
                    }

                    @Override
                    public void onDownloadSuccess() {
                        Meldelio.evaluateEvent(this, "onDownloadSuccess", null);
                        filesDownloadListener.onFileDownloadSuccess(fileData);

                        int nextDownloadIndex = currentDownloadIndex + 1;
                        if (nextDownloadIndex == totalNumberOfDownloads) {
                            cancelKeys.remove(downloadId);
                            serialKeys.remove(downloadId);
                            filesDownloadListener.onDownloadSuccess();
                        } else {
                            downloadChain(
                                    failOnFailedDownload,
                                    downloadId,
                                    files,
                                    nextDownloadIndex,
                                    totalProgress,
                                    filesDownloadListener);
                        }
                    }
                });
    }
}
