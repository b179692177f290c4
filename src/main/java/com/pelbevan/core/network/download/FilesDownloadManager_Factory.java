/*
 * Dagger factory that builds a new FilesDownloadManager on each get() call. The DownloadClient and
 * NetworkConnectionService it passes in come from the two providers it stores at construction.
 * Nothing is built until get() is called, so each manager gets whatever instances those providers
 * return at that moment.
 */
package com.pelbevan.core.network.download;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesDownloadManager_Factory implements Factory<FilesDownloadManager> {
  /**
   * Despite its name, this provider yields the DownloadClient interface, not any particular
   * implementation.
   */
  private final Provider<DownloadClient> retrofitDownloadServiceProvider;

  private final Provider<NetworkConnectionService> networkConnectionServiceProvider;

  public FilesDownloadManager_Factory(
      Provider<DownloadClient> retrofitDownloadServiceProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider) {
    this.retrofitDownloadServiceProvider = retrofitDownloadServiceProvider;
    this.networkConnectionServiceProvider = networkConnectionServiceProvider;
  }

  @Override
  public FilesDownloadManager get() {
    Meldelio.evaluateEvent(this, "get", null);
    // Both providers are resolved on every call, so whether two managers share a client or
    // connection service depends only on how those providers are scoped.
    return new FilesDownloadManager(
        retrofitDownloadServiceProvider.get(), networkConnectionServiceProvider.get());
  }

  /**
   * Only stores the providers; none of them is called until get().
   */
  public static Factory<FilesDownloadManager> create(
      Provider<DownloadClient> retrofitDownloadServiceProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider) {
    Meldelio.evaluateEvent(
            null,
            "com.pelbevan.core.network.download.FilesDownloadManager_Factory",
            "create",
            new Object[] {retrofitDownloadServiceProvider, networkConnectionServiceProvider});
    return new FilesDownloadManager_Factory(
        retrofitDownloadServiceProvider, networkConnectionServiceProvider);
  }
}
