/*
 * Builds a FilesExtractionManager for the Dagger graph from two providers. Each provider is asked
 * for its value on every get call, so the manager receives whatever FileService and
 * FileStorageHelper they currently supply.
 */
package com.pelbevan.core.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesExtractionManager_Factory implements Factory<FilesExtractionManager> {
  private final Provider<FileService> fileServiceProvider;

  private final Provider<FileStorageHelper> fileStorageHelperProvider;

  public FilesExtractionManager_Factory(
      Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {
    this.fileServiceProvider = fileServiceProvider;
    this.fileStorageHelperProvider = fileStorageHelperProvider;
  }

  @Override
  public FilesExtractionManager get() {
    return new FilesExtractionManager(
        fileServiceProvider.get(), fileStorageHelperProvider.get());
  }

  /**
   * This only wraps the providers; no manager is constructed until get is called.
   */
  public static Factory<FilesExtractionManager> create(
      Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {
    return new FilesExtractionManager_Factory(fileServiceProvider, fileStorageHelperProvider);
  }
}
