/*
 * Downloads an edition in two phases, stores it on disk and in the database, and also downloads
 * cover thumbnails and deletes editions. downloadAndSaveEdition reads the stored edition and
 * either starts the first phase or, for a partially downloaded edition, resumes at the second
 * phase. The first phase downloads and extracts its files, stores the extra file data and
 * progress, and then chains into the second phase. The second phase downloads the remaining files
 * and extracts each one as it arrives. Every asynchronous callback reads the edition's entry in
 * ongoingEditionPersistenceMap to decide whether to go on, fail, or roll back a cancellation.
 */
package com.pelbevan.core.network.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.delegates.EditionDownloadDataDelegate;
import com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata;
import com.pelbevan.core.network.download.models.CancelErrorCallback;
import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.network.download.models.OngoingEditionPersistence;
import com.pelbevan.core.network.download.models.enums.EditionPersistenceStatus;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.ThumbnailWrapper;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FilesExtractListener;
import com.pelbevan.core.storage.FilesExtractionManager;
import com.pelbevan.core.storage.models.FileExtractionModel;
import com.pelbevan.core.storage.models.PageAndArticleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton scope means every caller shares the maps and notifier list below.
 */
@Singleton
public class EPaperFileManager {

    private static final String TAG = "EPaperFileManager";

    private DatabaseService databaseService;
    private FileStorageHelper fileStorageHelper;
    private FilesDownloadManager filesDownloadManager;
    private FilesExtractionManager filesExtractionManager;

    /**
     * Listeners called by notifyEditionDeleted only when deleteEdition runs with clean set to
     * true; nothing in this class removes them.
     */
    private List<DeleteEditionNotifier> deleteEditionNotifiers = new ArrayList<>();
    /**
     * Per-edition download state keyed by edition id. An entry exists from the start of either
     * download phase until handleEditionSuccess, handleEditionFail or handleEditionCancel removes
     * it. A missing entry reads as UNDEFINED, and any entry makes isEditionInProcessing true.
     */
    private Map<Long, OngoingEditionPersistence> ongoingEditionPersistenceMap = new HashMap<>();
    /**
     * Filled by cancelEditionDownload, which may store null, and emptied for that id by
     * handleEditionCancel. A callback is called only when the database delete during rollback
     * fails.
     */
    private Map<Long, CancelErrorCallback> cancelErrorCallbackMap = new HashMap<>();

    @Inject
    public EPaperFileManager(FileStorageHelper fileStorageHelper, DatabaseService databaseService, FilesDownloadManager filesDownloadManager, FilesExtractionManager filesExtractionManager) {

        this.fileStorageHelper = fileStorageHelper;
        this.databaseService = databaseService;
        this.filesDownloadManager = filesDownloadManager;
        this.filesExtractionManager = filesExtractionManager;
    }

    /**
     * Entry point for saving an edition. Any existing entry, whether DOWNLOADING or CANCELED,
     * makes the call return without notifying the listener. Otherwise it resets failed download
     * marks, loads the stored edition and chooses the phase from its download status. Each failure
     * before a phase starts goes to handleEditionFail, so the listener always gets onFail.
     */
    public void downloadAndSaveEdition(EditionDownloadDataDelegate editionDownloadDataDelegate, PersistEditionListener persistEditionListener) {
        Meldelio.evaluateEvent(this, "downloadAndSaveEdition", new Object[]{editionDownloadDataDelegate, persistEditionListener});
        long editionId = editionDownloadDataDelegate.getEdition().getEditionId();
        EditionPersistenceStatus editionPersistenceStatus = getEditionPersistenceStatus(editionId);

        // A CANCELED entry also blocks a new download until the next callback of the cancelled job
        // runs handleEditionCancel and removes it.
        if (editionPersistenceStatus != EditionPersistenceStatus.UNDEFINED) {
            Log.w(TAG, "downloadAndSaveEdition: there is already active download on edition with id:" + editionId);
            return;
        }

        try {
            // This runs before the edition is queried, so the record read below already reflects
            // the reset.
            databaseService.resetFailedDownloadsStatus(editionId);
        } catch (DatabaseException e) {
            handleEditionFail(editionId, persistEditionListener, ErrorCode.INTERNAL_ERROR, "Error while reseting the download status");
            return;
        }

        RealmEdition edition;
        try {
            edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
        } catch (DatabaseException e) {
            handleEditionFail(editionId, persistEditionListener, e.getErrorCode(), e.getMessage());
            return;
        }

        if (edition == null) {
            Log.w(TAG, "downloadAndSaveEdition: Cannot download edition if it missing from the database");
            handleEditionFail(editionId, persistEditionListener, ErrorCode.INTERNAL_ERROR, "Cannot download edition if it missing from the database");
            return;
        }

        // NONE runs both phases. PARTIAL rebuilds the second-phase data from the stored page metas
        // and resumes from the stored progress. Any other status reports success with
        // isDownloadFull true and downloads nothing.
        if (edition.getDownloadStatus() == EditionDownloadedStatus.NONE) {
            firstDownloadPhaseForEdition(editionDownloadDataDelegate, persistEditionListener);
        } else if (edition.getDownloadStatus() == EditionDownloadedStatus.PARTIAL) {
            editionDownloadDataDelegate.updateSecondPhaseData(edition.getPagesMeta());
            // The stored progress is truncated to int and becomes the starting point; with 42
            // stored, the remaining 58 points are split over the second-phase files.
            secondDownloadPhaseForEdition((int) edition.getDownloadProgress(), editionDownloadDataDelegate, persistEditionListener);
        } else {
            Log.w(TAG, "downloadAndSaveEdition: cannot download edition that is already downloaded");
            handleEditionSuccess(editionId, persistEditionListener, true);
        }
    }

    /**
     * Creates the DOWNLOADING entry and downloads the first-phase files. On success it extracts
     * those files, persists the extra file data and the phase boundary progress, then calls
     * secondDownloadPhaseForEdition. Progress during this phase stays within the first phase's
     * share of the 0 to 100 scale.
     */
    private void firstDownloadPhaseForEdition(EditionDownloadDataDelegate editionDownloadDataDelegate, PersistEditionListener persistEditionListener) {
        Meldelio.evaluateEvent(this, "firstDownloadPhaseForEdition", new Object[]{editionDownloadDataDelegate, persistEditionListener});
        long editionId = editionDownloadDataDelegate.getEdition().getEditionId();
        List<FileDownloadModel> firstPhaseFilesForDownload = editionDownloadDataDelegate.getFirstPhaseDownloadData();
        int firstPhaseSize = firstPhaseFilesForDownload.size();
        int secondPhaseSize = editionDownloadDataDelegate.getSecondPhaseDownloadData().size();
        // The first phase's share of the progress scale, by file count. With 4 first-phase files
        // and 12 second-phase files the ratio is 4 / 16 = 0.25. If both lists are empty this is
        // 0.0 / 0.0, which gives NaN in double arithmetic.
        double firstPhaseRatio = firstPhaseSize / (double) (firstPhaseSize + secondPhaseSize);
        // The entry is created before downloadFiles is called, so the callbacks below find it in
        // DOWNLOADING state.
        ongoingEditionPersistenceMap.put(editionId, new OngoingEditionPersistence(0, EditionPersistenceStatus.DOWNLOADING));

        filesDownloadManager.downloadFiles(true, true, editionId, firstPhaseFilesForDownload, new FilesDownloadListener() {

            @Override
            public void onDownloadProgress(int progress) {
                Meldelio.evaluateEvent(this, "onDownloadProgress", new Object[]{progress});
                Log.d(TAG, "onDownloadProgress: called");
                OngoingEditionPersistence ongoingEditionPersistence = ongoingEditionPersistenceMap.get(editionId);

                if (ongoingEditionPersistence != null) {
                    // The download's own progress is scaled into the first phase's share. With a
                    // ratio of 0.25, a reported 60 becomes 15, and 100 becomes 25.
                    ongoingEditionPersistence.updateProgress(firstPhaseRatio * progress);
                    // How often the listener hears about progress is decided by the entry's
                    // shouldReportProgress, not by this callback.
                    if (ongoingEditionPersistence.shouldReportProgress()) {
                        persistEditionListener.onProgress((int) ongoingEditionPersistence.getProgress(),
                                EditionDownloadProgressMetadata.from(editionDownloadDataDelegate));
                    }
                }
            }

            @Override
            public void onFileDownloadFail(FileDownloadModel fileDownloadModel) {
                Meldelio.evaluateEvent(this, "onFileDownloadFail", new Object[]{fileDownloadModel});
                Log.d(TAG, "onFileDownloadFail: called");
            }

            @Override
            public void onFileDownloadSuccess(FileDownloadModel fileDownloadModel) {
                Meldelio.evaluateEvent(this, "onFileDownloadSuccess", new Object[]{fileDownloadModel});
                Log.d(TAG, "onFileDownloadSuccess: called");
                editionDownloadDataDelegate.updatePageDocUrl(RealmPageDocUrlDownloadStatus.succeeded, fileDownloadModel);
            }

            @Override
            public void onDownloadFail(ErrorCode errorCode, String message, Throwable e) {
                Meldelio.evaluateEvent(this, "onDownloadFail", new Object[]{errorCode, message, e});
                Log.d(TAG, "onDownloadFail: called");
                // A cancellation takes priority over the error. If the entry is already gone, so
                // the status is neither value, the callback does nothing.
                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                } else if (isEditionDownloading(editionId)) {
                    handleEditionFail(editionId, persistEditionListener, errorCode, message);
                }
            }

            @Override
            public void onDownloadSuccess() {
                Meldelio.evaluateEvent(this, "onDownloadSuccess", null);
                Log.d(TAG, "onDownloadSuccess: called");
                // After all first-phase files arrive, the files to extract are the first-phase
                // files whose paths appear in the extraction map of page zips, the common HTML zip
                // and the metadata zip.
                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                } else if (isEditionDownloading(editionId)) {
                    final long extractEditionId = editionDownloadDataDelegate.getEdition().getEditionId();
                    int pageCount = editionDownloadDataDelegate.getEdition().getPageCount().intValue();
                    Map<String, String> extractionData = getFilesExtractionMap(extractEditionId, pageCount);
                    List<FileExtractionModel> filesForExtraction = getExtractionFiles(extractionData, editionDownloadDataDelegate.getFirstPhaseDownloadData());

                    startEditionExtractJob(filesForExtraction, new ExtractJobCallback() {


                        @Override
                        public void onSuccess(Map<Integer, Map<Long, String>> articles,
                                              ExtraEditionFileData extraEditionFileData) {
                            Meldelio.evaluateEvent(this, "onSuccess", new Object[]{articles, extraEditionFileData});

                            ExtraEditionFileData editionFileData = extraEditionFileData;
                            editionDownloadDataDelegate.setExtraEditionFileData(editionFileData);
                            // Extraction is asynchronous, so the status is checked again; a cancel
                            // may have come in while it ran.
                            if (isEditionDownloading(extractEditionId)) {
                                // The boundary between phases, truncated to int: a ratio of 0.25
                                // gives 25, and a ratio of 1/3 gives 33.
                                int progress = (int) (firstPhaseRatio * 100.0);

                                try {
                                    if (ongoingEditionPersistenceMap.containsKey(extractEditionId)) {
                                        ongoingEditionPersistenceMap.get(extractEditionId).updateProgress(progress);
                                    }
                                    // Persists the page metas, the extracted file data and the
                                    // boundary progress together. On a database error the edition
                                    // fails and the second phase never starts.
                                    databaseService.insertEditionFileData(extractEditionId, editionDownloadDataDelegate.getRealmPageMetas(), editionFileData, progress);
                                } catch (DatabaseException e) {
                                    handleEditionFail(extractEditionId, persistEditionListener, e.getErrorCode(), e.getMessage());
                                    return;
                                }

                                // This report skips the shouldReportProgress check, so the
                                // listener always sees the phase boundary.
                                persistEditionListener.onProgress(progress, EditionDownloadProgressMetadata.from(editionDownloadDataDelegate));

                                // The entry stays DOWNLOADING, so secondDownloadPhaseForEdition
                                // reuses it instead of creating a new one.
                                secondDownloadPhaseForEdition(progress, editionDownloadDataDelegate, persistEditionListener);
                            } else if (isEditionCanceled(extractEditionId)) {
                                handleEditionCancel(extractEditionId);
                            }

                        }

                        @Override
                        public void onFailure(ErrorCode errorCode, String message) {
                            Meldelio.evaluateEvent(this, "onFailure", new Object[]{errorCode, message});

                            // An extraction failure becomes a rollback if the edition was
                            // cancelled meanwhile, and an edition failure if it is still
                            // downloading.
                            if (isEditionCanceled(extractEditionId)) {
                                handleEditionCancel(extractEditionId);
                            } else if (isEditionDownloading(extractEditionId)) {
                                handleEditionFail(extractEditionId, persistEditionListener, errorCode, message);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks if we have a persistence edition with {@link EditionPersistenceStatus#DOWNLOADING}.
     *
     * @param editionId download id
     * @return true if it is downloading, otherwise false
     */
    private boolean isEditionDownloading(long editionId) {
        Meldelio.evaluateEvent(this, "isEditionDownloading", new Object[]{editionId});
        return getEditionPersistenceStatus(editionId) == EditionPersistenceStatus.DOWNLOADING;
    }

    /**
     * Checks if we have a persistence edition with {@link EditionPersistenceStatus#CANCELED}.
     *
     * @param editionId download id
     * @return true if it is cancelled, otherwise false
     */
    private boolean isEditionCanceled(long editionId) {
        Meldelio.evaluateEvent(this, "isEditionCanceled", new Object[]{editionId});
        return getEditionPersistenceStatus(editionId) == EditionPersistenceStatus.CANCELED;
    }

    /**
     * Downloads the remaining files from initialProgress up to 100. Each successful file adds an
     * equal share of progress and is extracted on its own. The listener's editionOpen is called
     * first, both after the first phase and on resume. The final result reports whether every
     * second-phase file succeeded.
     */
    private void secondDownloadPhaseForEdition(int initialProgress, EditionDownloadDataDelegate editionDownloadDataDelegate, PersistEditionListener persistEditionListener) {
        Meldelio.evaluateEvent(this, "secondDownloadPhaseForEdition", new Object[]{initialProgress, editionDownloadDataDelegate, persistEditionListener});
        final long editionId = editionDownloadDataDelegate.getEdition().getEditionId();
        List<FileDownloadModel> secondPhaseFilesForDownload = editionDownloadDataDelegate.getSecondPhaseDownloadData();
        final int numberOfSecondPhaseFilesToDownload = secondPhaseFilesForDownload.size();
        boolean alreadyDownloaded = numberOfSecondPhaseFilesToDownload == 0;
        // alreadyDownloaded is passed along so the listener knows whether more downloads will
        // follow.
        persistEditionListener.editionOpen(EditionDownloadProgressMetadata.from(editionDownloadDataDelegate), alreadyDownloaded);

        if (alreadyDownloaded) {
            // With no files left the edition succeeds as full and its entry is removed. Returning
            // here also keeps the per-file division below and in getProgress from ever dividing by
            // zero.
            handleEditionSuccess(editionId, persistEditionListener, true);
            return;
        }

        int fullProgress = 100;
        // Each file's share of the remaining progress. With an initial 25 and 12 files, that is 75
        // × (1/12) = 6.25 per file.
        final double incrementedProgressValue = (fullProgress - initialProgress) * (1.0 / numberOfSecondPhaseFilesToDownload);
        final int pageCount = editionDownloadDataDelegate.getEdition().getPageCount().intValue();

        // Built once and reused for each file's extraction below.
        final Map<String, String> filesToExtractMap = getFilesExtractionMap(editionId, pageCount);

        // After the first phase the entry already exists and holds the boundary progress, so only
        // its status is set. On resume there is no entry, so one is created at initialProgress.
        if (ongoingEditionPersistenceMap.containsKey(editionId)) {
            ongoingEditionPersistenceMap.get(editionId).setEditionPersistenceStatus(EditionPersistenceStatus.DOWNLOADING);
        } else {
            ongoingEditionPersistenceMap.put(editionId, new OngoingEditionPersistence(initialProgress, EditionPersistenceStatus.DOWNLOADING));
        }

        filesDownloadManager.downloadFiles(true, false, editionId, secondPhaseFilesForDownload, new FilesDownloadListener() {

            // Counts the second-phase files that succeeded while the edition was DOWNLOADING.
            // Comparing it with the total decides full versus partial success.
            private int downloadedFiles = 0;

            @Override
            public void onFileDownloadFail(FileDownloadModel fileDownloadModel) {
                Meldelio.evaluateEvent(this, "onFileDownloadFail", new Object[]{fileDownloadModel});
                Log.d(TAG, "onFileDownloadFail: called for filename -> " + fileDownloadModel);
                // A per-file failure is recorded only while downloading. The page's URL is stored
                // as failed with 0 progress and the phase goes on. A database error here is only
                // logged.
                if (isEditionDownloading(editionId)) {
                    editionDownloadDataDelegate.updatePageDocUrl(RealmPageDocUrlDownloadStatus.failed, fileDownloadModel);
                    RealmPageDocURL pageDocURL = editionDownloadDataDelegate.getRealmPageDocUrlForFilename(fileDownloadModel.getFilePath());
                    int pageNumber = editionDownloadDataDelegate.getPageNumberForFilename(fileDownloadModel.getFilePath());

                    try {
                        databaseService.updateRealmPageUrlForEdition(editionId, pageNumber, pageDocURL, 0, (downloadedFiles == numberOfSecondPhaseFilesToDownload));
                    } catch (DatabaseException e) {
                        Log.w(TAG, "onFileDownloadFail: ", e);
                    }
                }
            }

            @Override
            public void onFileDownloadSuccess(FileDownloadModel fileDownloadModel) {
                Meldelio.evaluateEvent(this, "onFileDownloadSuccess", new Object[]{fileDownloadModel});
                Log.d(TAG, "onFileDownloadSuccess: called for fileDownloadModel -> " + fileDownloadModel);

                if (isEditionDownloading(editionId)) {
                    // Counted before the database write, so the final comparison in
                    // onDownloadSuccess includes this file.
                    downloadedFiles++;
                    editionDownloadDataDelegate.updatePageDocUrl(RealmPageDocUrlDownloadStatus.succeeded, fileDownloadModel);

                    OngoingEditionPersistence ongoingEditionPersistence = ongoingEditionPersistenceMap.get(editionId);

                    if (ongoingEditionPersistence != null) {
                        // Progress grows by a fixed amount per file: from 25 with a step of 6.25,
                        // the first success gives 31.25 and the twelfth gives 100.
                        ongoingEditionPersistence.updateProgress(ongoingEditionPersistence.getProgress() + incrementedProgressValue);

                        if (ongoingEditionPersistence.shouldReportProgress()) {
                            try {
                                // The stored progress is the overall progress, including the
                                // first-phase share, truncated to int.
                                databaseService.insertEditionFileData(editionId, editionDownloadDataDelegate.getRealmPageMetas(), null, (int) ongoingEditionPersistence.getProgress());
                            } catch (DatabaseException e) {
                                handleEditionFail(editionId, persistEditionListener, e.getErrorCode(), e.getMessage());
                                return;
                            }

                            persistEditionListener.onProgress((int) ongoingEditionPersistence.getProgress(),
                                    EditionDownloadProgressMetadata.from(editionDownloadDataDelegate));
                        }
                    }

                    // Only this file is considered for extraction, and only if its path is a key
                    // in the extraction map; any other file gives an empty list.
                    List<FileExtractionModel> filesForExtraction = getExtractionFiles(filesToExtractMap, Arrays.asList(fileDownloadModel));
                    // Each extraction job builds its own result object, and only a cancel is acted
                    // on here; progress was already handled above.
                    startEditionExtractJob(filesForExtraction, new ExtractJobCallback() {

                        @Override
                        public void onSuccess(Map<Integer, Map<Long, String>> articles,
                                              ExtraEditionFileData extraEditionFileData) {
                            Meldelio.evaluateEvent(this, "onSuccess", new Object[]{articles, extraEditionFileData});
                            editionDownloadDataDelegate.setExtraEditionFileData(extraEditionFileData);

                            if (isEditionCanceled(editionId)) {
                                handleEditionCancel(editionId);
                            }
                        }

                        @Override
                        public void onFailure(ErrorCode errorCode, String message) {
                            Meldelio.evaluateEvent(this, "onFailure", new Object[]{errorCode, message});
                            // Unlike the first phase, this branch fails the edition without
                            // checking for DOWNLOADING first.
                            if (isEditionCanceled(editionId)) {
                                handleEditionCancel(editionId);
                            } else {
                                handleEditionFail(editionId, persistEditionListener, errorCode, message);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                Meldelio.evaluateEvent(this, "onDownloadProgress", new Object[]{progress});
                Log.d(TAG, "onDownloadProgress: called");
            }

            @Override
            public void onDownloadFail(ErrorCode errorCode, String message, Throwable e) {
                Meldelio.evaluateEvent(this, "onDownloadFail", new Object[]{errorCode, message, e});
                Log.d(TAG, "onDownloadFail: called");
                // Without a cancel, an overall download failure fails the edition, even though
                // some pages may already be stored.
                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                } else {
                    handleEditionFail(editionId, persistEditionListener, errorCode, message);
                }
            }

            @Override
            public void onDownloadSuccess() {
                Meldelio.evaluateEvent(this, "onDownloadSuccess", null);
                Log.d(TAG, "onDownloadSuccess: called");
                // A pending cancel is handled before anything is written, so a cancelled edition
                // is rolled back instead of completed.
                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                    return;
                }
                // The entry is gone, for example after a database failure in
                // onFileDownloadSuccess, and the listener has already heard onFail.
                if (!isEditionDownloading(editionId)) {
                    return;
                }
                try {
                    // The overall progress, first-phase share included, as stored per file above;
                    // getProgress() gives 100 once every second-phase file succeeded.
                    int progress = (downloadedFiles == numberOfSecondPhaseFilesToDownload) ? getProgress() : (int) ongoingEditionPersistenceMap.get(editionId).getProgress();
                    databaseService.insertEditionFileData(editionId, editionDownloadDataDelegate.getRealmPageMetas(), null, progress);
                } catch (DatabaseException e) {
                    handleEditionFail(editionId, persistEditionListener, e.getErrorCode(), e.getMessage());
                    return;
                }

                // The edition counts as fully downloaded only if every second-phase file
                // succeeded. With 11 of 12 files it succeeds as partial, and the failed page was
                // stored as failed in onFileDownloadFail.
                handleEditionSuccess(editionId, persistEditionListener, (downloadedFiles == numberOfSecondPhaseFilesToDownload));
            }

            private int getProgress() {
                Meldelio.evaluateEvent(this, "getProgress", null);
                // Integer percentage of succeeded files, such as 6 × 100 / 12 = 50. It is used
                // only when every file succeeded, where it gives 100.
                return (downloadedFiles * 100) / numberOfSecondPhaseFilesToDownload;
            }
        });
    }

    /**
     * Pairs each downloaded file with its extraction target from the map, keeping the download
     * list's order. Files whose exact path is not a key are skipped.
     */
    private List<FileExtractionModel> getExtractionFiles(Map<String, String> filesToExtractMap, List<FileDownloadModel> filesForDownload) {
        Meldelio.evaluateEvent(this, "getExtractionFiles", new Object[]{filesToExtractMap, filesForDownload});
        List<FileExtractionModel> filesToExtract = new ArrayList<>();

        for (FileDownloadModel fileDownloadModel : filesForDownload) {
            if (filesToExtractMap.containsKey(fileDownloadModel.getFilePath())) {
                filesToExtract.add(new FileExtractionModel(fileDownloadModel.getFilePath(),
                        filesToExtractMap.get(fileDownloadModel.getFilePath())));
            }
        }

        return filesToExtract;
    }

    /**
     * One entry per page from 1 to pageCount, mapping the page's zip path to its HTML path. A
     * pageCount of zero or less gives an empty map.
     */
    private Map<String, String> getZipPagesExtractData(int pageCount, long editionId) {
        Meldelio.evaluateEvent(this, "getZipPagesExtractData", new Object[]{pageCount, editionId});
        Map<String, String> extractEditionData = new HashMap<>();

        for (int pageNumber = 1; pageNumber <= pageCount; pageNumber++) {
            extractEditionData.put(fileStorageHelper.getEditionZipPageFilePath(true, editionId, pageNumber), fileStorageHelper.getPageHtmlPath(true, editionId, pageNumber));
        }

        return extractEditionData;
    }

    /**
     * Page entries plus the common HTML zip and the metadata zip, each mapped to its extraction
     * target for this edition.
     */
    private Map<String, String> getFilesExtractionMap(long editionId, int pageCount) {
        Meldelio.evaluateEvent(this, "getFilesExtractionMap", new Object[]{editionId, pageCount});
        Map<String, String> filesToExtractMap = new HashMap<>();
        filesToExtractMap.putAll(getZipPagesExtractData(pageCount, editionId));
        filesToExtractMap.put(fileStorageHelper.getCommonHtmlZipFilePath(true, editionId), fileStorageHelper.getCommonHtmlPath(true, editionId));
        filesToExtractMap.put(fileStorageHelper.getMetadataZipFilePath(true, editionId), fileStorageHelper.getMetadataPath(true, editionId));
        return filesToExtractMap;
    }

    /**
     * Each call starts fresh article and file-data holders. onFileExtracted fills them as files
     * come out, and onSuccess hands both to the callback. The listener's handler uses the calling
     * thread's looper.
     */
    private void startEditionExtractJob(List<FileExtractionModel> filesToExtract, ExtractJobCallback extractJobCallback) {
        Meldelio.evaluateEvent(this, "startEditionExtractJob", new Object[]{filesToExtract, extractJobCallback});
        final Map<Integer,Map<Long, String>> articles = new HashMap<>();
        final ExtraEditionFileData extraEditionFileData = new ExtraEditionFileData();

        filesExtractionManager.extractFiles(filesToExtract, new FilesExtractListener(new Handler(Looper.myLooper())) {

            @Override
            public void onSuccess() {
                Meldelio.evaluateEvent(this, "onSuccess", null);
                Log.d(TAG, "onSuccess: called for the extraction");
                extractJobCallback.onSuccess(articles, extraEditionFileData);
            }

            @Override
            public void onFileExtracted(String fileName) {
                Meldelio.evaluateEvent(this, "onFileExtracted", new Object[]{fileName});
                Log.d(TAG, "onFileExtracted: called -> filename => " + fileName);

                // Extracted files are sorted by kind. Article files are grouped by page number and
                // then by article id with their absolute path. Each metadata or stream view kind
                // sets one path, and a later file of the same kind replaces it. Unrecognised names
                // are ignored.
                if (fileStorageHelper.isArticleFilename(fileName)) {
                    PageAndArticleModel pageAndArticleModel = fileStorageHelper.getArticlePageAndIdFromArticleFilename(fileName);

                    // An article name that cannot be parsed is skipped.
                    if (pageAndArticleModel != null) {
                        int pageNumber = pageAndArticleModel.getPageNumber();
                        long articleId = pageAndArticleModel.getArticleId();

                        if (!articles.containsKey(pageNumber)) {
                            articles.put(pageNumber, new HashMap<Long, String>());
                        }

                        Map<Long, String> pageArticles = articles.get(pageNumber);
                        pageArticles.put(articleId, fileStorageHelper.getAbsolutePathForFilename(fileName));
                    }

                } else if (fileStorageHelper.isStreamViewFilename(fileName)) {
                    String absolutePathForFilename = fileStorageHelper.getAbsolutePathForFilename(fileName);
                    extraEditionFileData.setStreamViewLocationPath(absolutePathForFilename);
                } else if (fileStorageHelper.isArticlesMetadata(fileName)) {
                    String absolutePathForFilename = fileStorageHelper.getAbsolutePathForFilename(fileName);
                    extraEditionFileData.setArticlesMetadataLocationPath(absolutePathForFilename);
                } else if (fileStorageHelper.isEditionsMetadata(fileName)) {
                    String absolutePathForFilename = fileStorageHelper.getAbsolutePathForFilename(fileName);
                    extraEditionFileData.setEditionsMetadataLocationPath(absolutePathForFilename);
                } else if (fileStorageHelper.isPagesMetadata(fileName)) {
                    String absolutePathForFilename = fileStorageHelper.getAbsolutePathForFilename(fileName);
                    extraEditionFileData.setPagesMetadataLocationPath(absolutePathForFilename);
                } else if (fileStorageHelper.isPublicationsMetadata(fileName)) {
                    String absolutePathForFilename = fileStorageHelper.getAbsolutePathForFilename(fileName);
                    extraEditionFileData.setPublicationsMetadataLocationPath(absolutePathForFilename);
                }
            }

            @Override
            public void onFail(ErrorCode errorCode, String message) {
                Meldelio.evaluateEvent(this, "onFail", new Object[]{errorCode, message});
                Log.d(TAG, "onFail: called for the extraction");
                extractJobCallback.onFailure(errorCode, message);
            }
        });
    }

    /**
     * Does nothing when the edition has no entry, so no entry is ever created here.
     */
    private void updateEditionPersistenceStatus(long editionId, EditionPersistenceStatus editionPersistenceStatus) {
        Meldelio.evaluateEvent(this, "updateEditionPersistenceStatus", new Object[]{editionId, editionPersistenceStatus});

        if (ongoingEditionPersistenceMap.containsKey(editionId)) {
            ongoingEditionPersistenceMap.get(editionId).setEditionPersistenceStatus(editionPersistenceStatus);
        }
    }

    /**
     * Cancels the download for an edition. it sets the status of the persistence job to CANCELED
     * and cancels the download job
     *
     * @param editionId id of the edition
     */
    public void cancelEditionDownload(long editionId, CancelErrorCallback callback) {
        Meldelio.evaluateEvent(this, "cancelEditionDownload", new Object[]{editionId, callback});
        // Acts only on a DOWNLOADING entry, so a second cancel neither replaces the stored
        // callback nor cancels again. Deleting the partial edition happens later, when a callback
        // of the cancelled job sees CANCELED and calls handleEditionCancel.
        if (isEditionDownloading(editionId)) {
            updateEditionPersistenceStatus(editionId, EditionPersistenceStatus.CANCELED);
            cancelErrorCallbackMap.put(editionId, callback);
            filesDownloadManager.cancelDownload(editionId);
        }
    }

    /**
     * Returns the first wrapper whose thumbnail's downloaded location equals filePath ignoring
     * case, or null if none matches.
     */
    public ThumbnailWrapper findThumbnailWrapperBydownloadedPath(List<ThumbnailWrapper> thumbnailWrappers, String filePath) {
        Meldelio.evaluateEvent(this, "findThumbnailWrapperBydownloadedPath", new Object[]{thumbnailWrappers, filePath});
        for (ThumbnailWrapper thumbnailWrapper : thumbnailWrappers) {
            RealmThumbnail realmThumbnail = thumbnailWrapper.getRealmThumbnail();

            if (realmThumbnail.getDownloadedLocationPath().equalsIgnoreCase(filePath)) {
                return thumbnailWrapper;
            }
        }

        return null;
    }

    /**
     * Downloads every cover in one job and writes each downloaded thumbnail to its edition in the
     * database. The callback is called with an empty list right away for empty input, and again on
     * overall success or failure.
     */
    public void updateEditionsCovers(final List<ThumbnailWrapper> thumbnailWrappers, final EditionsCoverUpdateCallback callback) {
        Meldelio.evaluateEvent(this, "updateEditionsCovers", new Object[]{thumbnailWrappers, callback});

        if (thumbnailWrappers.size() == 0) {
            callback.call(new ArrayList<>());
            return;
        }

        List<FileDownloadModel> fileDownloadModels = getEditionsCoverData(thumbnailWrappers);
        // Cover downloads are keyed by the negated edition definition id
        final long id = -thumbnailWrappers.get(0).getEditionDefId();
        // The job id comes from the first wrapper only, so every cover in the batch is treated as
        // part of one definition's job.
        filesDownloadManager.downloadFiles(true, false, id, fileDownloadModels, new FilesDownloadListener() {

            @Override
            public void onFileDownloadSuccess(FileDownloadModel fileDownloadModel) {
                Meldelio.evaluateEvent(this, "onFileDownloadSuccess", new Object[]{fileDownloadModel});
                // The model's path is made absolute before it is compared with each thumbnail's
                // downloaded location.
                String fileName = fileStorageHelper.getAbsolutePathForFilename(fileDownloadModel.getFilePath());
                ThumbnailWrapper thumbnailWrapper = findThumbnailWrapperBydownloadedPath(thumbnailWrappers, fileName);

                if (thumbnailWrapper != null) {
                    try {
                        databaseService.updateEditionThumbnail(thumbnailWrapper.getEditionId(), thumbnailWrapper.getRealmThumbnail());
                    } catch (DatabaseException e) {
                        Log.e(TAG, "onFileDownloadSuccess: ", e);
                    }
                }
            }

            @Override
            public void onFileDownloadFail(FileDownloadModel fileDownloadModel) {
                Meldelio.evaluateEvent(this, "onFileDownloadFail", new Object[]{fileDownloadModel});
            }

            @Override
            public void onDownloadSuccess() {
                Meldelio.evaluateEvent(this, "onDownloadSuccess", null);
                Log.d(TAG, "onDownloadSuccess updateEditionsCoverThumbnails: called");
                callback.call(new ArrayList<>());
            }

            @Override
            public void onDownloadFail(ErrorCode errorCode, String message, Throwable e) {
                Meldelio.evaluateEvent(this, "onDownloadFail", new Object[]{errorCode, message, e});
                Log.d(TAG, "onDownloadFail updateEditionsCoverThumbnails: called");
                callback.call(new ArrayList<>());
            }

            @Override
            public void onDownloadProgress(int progress) {
                Meldelio.evaluateEvent(this, "onDownloadProgress", new Object[]{progress});
            }
        });
    }

    public void cancelEditionCoversUpdate(long editionDefId) {
        Meldelio.evaluateEvent(this, "cancelEditionCoversUpdate", new Object[]{editionDefId});
        // Negated the same way as in updateEditionsCovers, so this cancels the job that method
        // started.
        filesDownloadManager.cancelDownload(-editionDefId);
    }

    /**
     * One download per wrapper, from the thumbnail's URL to the cover path built from the edition
     * id and the thumbnail type.
     */
    private List<FileDownloadModel> getEditionsCoverData(List<ThumbnailWrapper> thumbnailWrappers) {
        Meldelio.evaluateEvent(this, "getEditionsCoverData", new Object[]{thumbnailWrappers});
        List<FileDownloadModel> fileDownloadModels = new ArrayList<>();

        for (ThumbnailWrapper thumbnailWrapper : thumbnailWrappers) {
            RealmThumbnail realmThumbnail = thumbnailWrapper.getRealmThumbnail();
            long editionId = thumbnailWrapper.getEditionId();
            String coverUrl = realmThumbnail.getUrl();
            fileDownloadModels.add(new FileDownloadModel(coverUrl, fileStorageHelper.getEditionCoverFilePath(true, editionId, realmThumbnail.getType())));
        }

        return fileDownloadModels;
    }

    /**
     * UNDEFINED means no entry, which is the state downloadAndSaveEdition requires before it will
     * start.
     */
    private EditionPersistenceStatus getEditionPersistenceStatus(long editionId) {
        Meldelio.evaluateEvent(this, "getEditionPersistenceStatus", new Object[]{editionId});
        if (ongoingEditionPersistenceMap.containsKey(editionId)) {
            return ongoingEditionPersistenceMap.get(editionId).getEditionPersistenceStatus();
        }

        return EditionPersistenceStatus.UNDEFINED;
    }

    /**
     * While an entry exists, this only requests cancellation and returns. Rollback then happens
     * through the cancel path, and no delete notifiers are called. If the entry is already
     * CANCELED, nothing further is done here.
     */
    public void deleteEdition(long editionId, boolean isDeleteOtherThanCurrentFromPub, boolean clean) throws DatabaseException {
        Meldelio.evaluateEvent(this, "deleteEdition", new Object[]{editionId, isDeleteOtherThanCurrentFromPub, clean});
        OngoingEditionPersistence ongoingEditionPersistence = ongoingEditionPersistenceMap.get(editionId);

        if (ongoingEditionPersistence != null) {
            cancelEditionDownload(editionId, null);
            return;
        }

        // The database record goes first; a DatabaseException propagates before any files are
        // touched or notifiers called.
        databaseService.deleteEdition(editionId, isDeleteOtherThanCurrentFromPub);
        deleteEditionFromFileSystem(editionId);

        if (clean) {
            notifyEditionDeleted(editionId);
        }
    }

    /**
     * A failed file-system delete is only logged and does not undo the database delete.
     */
    private void deleteEditionFromFileSystem(long editionId) {
        Meldelio.evaluateEvent(this, "deleteEditionFromFileSystem", new Object[]{editionId});
        boolean result = fileStorageHelper.deleteEdition(editionId);

        if (result) {
            Log.d(TAG, "deleteEdition: successfully deleted from filesystem");
        } else {
            Log.w(TAG, "deleteEdition: unsuccessfully deleted from filesystem");
        }
    }

    private void notifyEditionDeleted(long editionId) {
        Meldelio.evaluateEvent(this, "notifyEditionDeleted", new Object[]{editionId});
        for (DeleteEditionNotifier deleteEditionNotifier : deleteEditionNotifiers) {
            deleteEditionNotifier.deleted(editionId);
        }
    }

    public void addDeleteEditionNotifier(DeleteEditionNotifier deleteEditionNotifier) {
        Meldelio.evaluateEvent(this, "addDeleteEditionNotifier", new Object[]{deleteEditionNotifier});
        deleteEditionNotifiers.add(deleteEditionNotifier);
    }

    /**
     * The entry is removed before the listener is called, so a new download for the same edition
     * can start from within onSuccess.
     */
    private void handleEditionSuccess(long editionId, PersistEditionListener persistEditionListener, boolean isDownloadFull) {
        Meldelio.evaluateEvent(this, "handleEditionSuccess", new Object[]{editionId, persistEditionListener, isDownloadFull});
        ongoingEditionPersistenceMap.remove(editionId);
        persistEditionListener.onSuccess(isDownloadFull);
    }

    /**
     * Also used before any entry exists, where the remove has no effect.
     */
    private void handleEditionFail(long editionId, PersistEditionListener persistEditionListener, ErrorCode errorCode, String message) {
        Meldelio.evaluateEvent(this, "handleEditionFail", new Object[]{editionId, persistEditionListener, errorCode, message});
        ongoingEditionPersistenceMap.remove(editionId);
        persistEditionListener.onFail(errorCode, message);
    }

    /**
     * Rolls back a cancelled download. It removes the entry and takes the stored cancel callback,
     * then deletes the edition from the database, keeping the database delete's other option off.
     * Files are deleted only if the database delete worked; otherwise the callback, if any, gets
     * onCancelError. The download's listener is not notified.
     */
    private void handleEditionCancel(long editionId) {
        Meldelio.evaluateEvent(this, "handleEditionCancel", new Object[]{editionId});
        ongoingEditionPersistenceMap.remove(editionId);
        CancelErrorCallback callback = cancelErrorCallbackMap.get(editionId);
        cancelErrorCallbackMap.remove(editionId);
        boolean success = true;

        try {
            databaseService.deleteEdition(editionId, false);
        } catch (DatabaseException e) {
            success = false;
        }

        if (success) {
            deleteEditionFromFileSystem(editionId);
        } else if (callback != null) {
            callback.onCancelError();
        }
    }

    public void cancelAllDownloads() {
        Meldelio.evaluateEvent(this, "cancelAllDownloads", null);
        // Only entries still DOWNLOADING are affected, and no cancel callbacks are stored.
        for (Long editionId : ongoingEditionPersistenceMap.keySet()) {
            cancelEditionDownload(editionId, null);
        }
    }

    public boolean isEditionInProcessing(long editionId) {
        Meldelio.evaluateEvent(this, "isEditionInProcessing", new Object[]{editionId});
        // True for any entry, including a CANCELED one still waiting for its rollback.
        return ongoingEditionPersistenceMap.containsKey(editionId);
    }

    /**
     * Result of one extraction job: articles maps page number to article id to absolute file path,
     * alongside the extracted metadata paths.
     */
    private interface ExtractJobCallback {

        void onSuccess(Map<Integer, Map<Long, String>> articles, ExtraEditionFileData extraEditionFileData);

        void onFailure(ErrorCode errorCode, String message);

    }
}
