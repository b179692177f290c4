/*
 * Supplies HttpClient.Builder instances to injection. get() resolves a TlsConfig and an
 * ApplicationConfig and builds a new Builder, whose constructor already reads the configuration,
 * so each builder reflects the configuration as it was when get() ran.
 */
package com.pelbevan.core.network.rest.client;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.tls.TlsConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpClient_Builder_Factory implements Factory<HttpClient.Builder> {
  private final Provider<TlsConfig> tlsConfigProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  public HttpClient_Builder_Factory(
      Provider<TlsConfig> tlsConfigProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
    this.tlsConfigProvider = tlsConfigProvider;
    this.applicationConfigProvider = applicationConfigProvider;
  }

  @Override
  public HttpClient.Builder get() {
    Meldelio.evaluateEvent(this, "get", null);
    // The header interceptor and the timeouts are fixed at this point, inside the Builder
    // constructor.
    return new HttpClient.Builder(tlsConfigProvider.get(), applicationConfigProvider.get());
  }

  /**
   * Stores the two providers only; neither is resolved until get().
   */
  public static Factory<HttpClient.Builder> create(
      Provider<TlsConfig> tlsConfigProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.client.HttpClient_Builder_Factory", "create", new Object[]{tlsConfigProvider, applicationConfigProvider});

    return new HttpClient_Builder_Factory(tlsConfigProvider, applicationConfigProvider);
  }
}
