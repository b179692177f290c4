/*
 * Builds a new EPaperFileManager on every get() call. It hands over four dependencies: the file
 * storage helper, the database service, the download manager and the extraction manager. Each
 * provider is queried again on every newInstance call, so the values come from the providers at
 * creation time, not when the factory was built. The static create method takes the same four
 * providers in the same order and returns a factory around them. The factory holds no created
 * instance, so it never caches a manager itself.
 */
package com.pelbevan.core.network.download;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FilesExtractionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EPaperFileManager_Factory implements Factory<EPaperFileManager> {
  private final Provider<FileStorageHelper> fileStorageHelperProvider;

  private final Provider<DatabaseService> databaseServiceProvider;

  private final Provider<FilesDownloadManager> filesDownloadManagerProvider;

  private final Provider<FilesExtractionManager> filesExtractionManagerProvider;

  public EPaperFileManager_Factory(
      Provider<FileStorageHelper> fileStorageHelperProvider,
      Provider<DatabaseService> databaseServiceProvider,
      Provider<FilesDownloadManager> filesDownloadManagerProvider,
      Provider<FilesExtractionManager> filesExtractionManagerProvider) {
    this.fileStorageHelperProvider = fileStorageHelperProvider;
    this.databaseServiceProvider = databaseServiceProvider;
    this.filesDownloadManagerProvider = filesDownloadManagerProvider;
    this.filesExtractionManagerProvider = filesExtractionManagerProvider;
  }

  @Override
  public EPaperFileManager get() {
      Meldelio.evaluateEvent(this, "get", null);
      return newInstance();
  }

  public EPaperFileManager newInstance() {
    // The argument order must match the EPaperFileManager constructor's parameters, because
    // several of them could be confused if swapped.
    return new EPaperFileManager(
        fileStorageHelperProvider.get(),
        databaseServiceProvider.get(),
        filesDownloadManagerProvider.get(),
        filesExtractionManagerProvider.get());
  }

  /**
   * The provider parameters keep the constructor's order. Passing them in a different order would
   * mismatch the generic types at compile time, not at run time.
   */
  public static Factory<EPaperFileManager> create(
      Provider<FileStorageHelper> fileStorageHelperProvider,
      Provider<DatabaseService> databaseServiceProvider,
      Provider<FilesDownloadManager> filesDownloadManagerProvider,
      Provider<FilesExtractionManager> filesExtractionManagerProvider) {
      Meldelio.evaluateEvent(null, "com.pelbevan.core.network.download.EPaperFileManager_Factory", "create", new Object[]{fileStorageHelperProvider, databaseServiceProvider, filesDownloadManagerProvider, filesExtractionManagerProvider});
      return new EPaperFileManager_Factory(fileStorageHelperProvider, databaseServiceProvider, filesDownloadManagerProvider, filesExtractionManagerProvider);
  }
}
