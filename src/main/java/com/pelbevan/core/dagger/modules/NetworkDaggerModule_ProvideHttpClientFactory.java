/*
 * Adapts NetworkDaggerModule.provideHttpClient to a Factory<HttpClient>. get calls
 * Meldelio.evaluateEvent, then getHttpClient fetches a builder from the injected provider, has the
 * module build it and rejects a null result.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.client.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkDaggerModule_ProvideHttpClientFactory
    implements Factory<HttpClient> {
  private final NetworkDaggerModule module;
  /**
   * The builder is resolved lazily on each call, so an unscoped builder binding gives every
   * HttpClient its own builder.
   */
  private final Provider<HttpClient.Builder> httpClientBuilderProvider;

  public NetworkDaggerModule_ProvideHttpClientFactory(NetworkDaggerModule module,
      Provider<HttpClient.Builder> httpClientBuilderProvider) {  
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
  }

  @Override
  public HttpClient get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getHttpClient();  
  }

  public HttpClient getHttpClient() {  
    return Preconditions.checkNotNull(
        module.provideHttpClient(httpClientBuilderProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it passes both arguments to Meldelio
   * first.
   */
  public static Factory<HttpClient> create(NetworkDaggerModule module,
      Provider<HttpClient.Builder> httpClientBuilderProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.NetworkDaggerModule_ProvideHttpClientFactory",
        "create", new Object[]{module, httpClientBuilderProvider});
    return new NetworkDaggerModule_ProvideHttpClientFactory(module, httpClientBuilderProvider);
  }
}
