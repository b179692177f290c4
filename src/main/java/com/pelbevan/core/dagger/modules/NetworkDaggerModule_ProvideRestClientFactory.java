/*
 * Adapts NetworkDaggerModule.provideRestClient to a Factory<RestClient>. It holds providers for
 * the config, the XML serialization helper and the HTTP client, and resolves them only when a
 * RestClient is requested. get calls Meldelio.evaluateEvent, and then getRestClient pulls one
 * instance from each provider, passes them to the module and rejects a null result.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.client.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkDaggerModule_ProvideRestClientFactory
    implements Factory<RestClient> {
  /**
   * The module instance whose provideRestClient method builds the client.
   */
  private final NetworkDaggerModule module;
  /**
   * These are providers rather than instances, so every get call asks them again; with an unscoped
   * HttpClient binding, each RestClient receives its own HttpClient.
   */
  private final Provider<ApplicationConfig> applicationConfigProvider;
  private final Provider<XmlSerializationHelper> xmlSerializationHelperProvider;
  private final Provider<HttpClient> httpClientProvider;

  public NetworkDaggerModule_ProvideRestClientFactory(NetworkDaggerModule module,
      Provider<ApplicationConfig> applicationConfigProvider,
      Provider<XmlSerializationHelper> xmlSerializationHelperProvider,
      Provider<HttpClient> httpClientProvider) {  
    this.module = module;
    this.applicationConfigProvider = applicationConfigProvider;
    this.xmlSerializationHelperProvider = xmlSerializationHelperProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public RestClient get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getRestClient();  
  }

  /**
   * The providers are called left to right (config, XML helper, HTTP client), matching the
   * module's parameter order. An exception from any of them propagates before the module method
   * runs, and a null client leads to NullPointerException.
   */
  public RestClient getRestClient() {  
    return Preconditions.checkNotNull(
        module.provideRestClient(applicationConfigProvider.get(), xmlSerializationHelperProvider.get(), httpClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, except that the call is first reported to Meldelio with all four
   * arguments.
   */
  public static Factory<RestClient> create(NetworkDaggerModule module,
      Provider<ApplicationConfig> applicationConfigProvider,
      Provider<XmlSerializationHelper> xmlSerializationHelperProvider,
      Provider<HttpClient> httpClientProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.NetworkDaggerModule_ProvideRestClientFactory",
        "create", new Object[]{module, applicationConfigProvider, xmlSerializationHelperProvider, httpClientProvider});
    return new NetworkDaggerModule_ProvideRestClientFactory(module, applicationConfigProvider, xmlSerializationHelperProvider, httpClientProvider);
  }
}
