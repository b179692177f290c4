/*
 * Adapts NetworkDaggerModule.provideDownloadClient to a Factory<DownloadClient>. It holds
 * providers for the three dependencies and resolves them only when a DownloadClient is requested.
 * get calls Meldelio.evaluateEvent, and then getDownloadClient pulls one instance from each
 * provider, passes them to the module and rejects a null result.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.storage.FileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkDaggerModule_ProvideDownloadClientFactory
    implements Factory<DownloadClient> {
  /**
   * The module instance whose provideDownloadClient method builds the client.
   */
  private final NetworkDaggerModule module;
  /**
   * These are providers rather than instances, so each get call asks them again; an unscoped
   * provider yields a fresh object each time.
   */
  private final Provider<FileService> fileServiceProvider;
  private final Provider<NetworkConnectionService> networkConnectionServiceProvider;
  private final Provider<HttpClient> httpClientProvider;

  public NetworkDaggerModule_ProvideDownloadClientFactory(NetworkDaggerModule module,
      Provider<FileService> fileServiceProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider,
      Provider<HttpClient> httpClientProvider) {  
    this.module = module;
    this.fileServiceProvider = fileServiceProvider;
    this.networkConnectionServiceProvider = networkConnectionServiceProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DownloadClient get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getDownloadClient();  
  }

  /**
   * The providers are called left to right (file service, connection service, HTTP client),
   * matching the module's parameter order. An exception from any of them propagates before the
   * module method runs, and a null client leads to NullPointerException.
   */
  public DownloadClient getDownloadClient() {  
    return Preconditions.checkNotNull(
        module.provideDownloadClient(fileServiceProvider.get(), networkConnectionServiceProvider.get(), httpClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, except that the call is first reported to Meldelio with all four
   * arguments.
   */
  public static Factory<DownloadClient> create(NetworkDaggerModule module,
      Provider<FileService> fileServiceProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider,
      Provider<HttpClient> httpClientProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.NetworkDaggerModule_ProvideDownloadClientFactory",
        "create", new Object[]{module, fileServiceProvider, networkConnectionServiceProvider, httpClientProvider});
    return new NetworkDaggerModule_ProvideDownloadClientFactory(module, fileServiceProvider, networkConnectionServiceProvider, httpClientProvider);
  }
}
