/*
 * Supplies FileStorageHelper instances for the Dagger graph, asking the held provider for a
 * FileService on every get call, so each helper is built with whatever service the provider
 * currently returns.
 */
package com.pelbevan.core.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileStorageHelper_Factory implements Factory<FileStorageHelper> {
  private final Provider<FileService> fileServiceProvider;

  public FileStorageHelper_Factory(Provider<FileService> fileServiceProvider) {
    this.fileServiceProvider = fileServiceProvider;
  }

  @Override
  public FileStorageHelper get() {
    return new FileStorageHelper(fileServiceProvider.get());
  }

  public static Factory<FileStorageHelper> create(Provider<FileService> fileServiceProvider) {
    return new FileStorageHelper_Factory(fileServiceProvider);
  }
}
