/*
 * Builds EPaperRestService instances for dependency injection. Each get() resolves a RestClient
 * and a RequestItemsProvider from the two providers and passes them to the constructor, so the
 * scoping of those providers decides whether the instances are shared.
 */
package com.pelbevan.core.network.rest;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.client.RestClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EPaperRestService_Factory implements Factory<EPaperRestService> {
  private final Provider<RestClient> restServiceProvider;

  private final Provider<RequestItemsProvider> requestItemsProvider;

  public EPaperRestService_Factory(
      Provider<RestClient> restServiceProvider,
      Provider<RequestItemsProvider> requestItemsProvider) {
    this.restServiceProvider = restServiceProvider;
    this.requestItemsProvider = requestItemsProvider;
  }

  @Override
  public EPaperRestService get() {
    Meldelio.evaluateEvent(this, "get", null);
    // Arguments are evaluated left to right, so the RestClient provider is called before the
    // RequestItemsProvider provider.
    return new EPaperRestService(restServiceProvider.get(), requestItemsProvider.get());
  }

  /**
   * Only wraps the given providers; neither is called until get() runs.
   */
  public static Factory<EPaperRestService> create(
      Provider<RestClient> restServiceProvider,
      Provider<RequestItemsProvider> requestItemsProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.EPaperRestService_Factory", "create", new Object[]{restServiceProvider, requestItemsProvider});

    return new EPaperRestService_Factory(restServiceProvider, requestItemsProvider);
  }
}
