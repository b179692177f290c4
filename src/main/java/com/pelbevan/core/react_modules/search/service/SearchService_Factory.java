/*
 * Dagger factory for SearchService. get() builds a new SearchService every time, passing whatever
 * EPaperRestService the provider returns at that moment, so nothing is cached here. create only
 * wraps a provider in a new factory.
 */
package com.pelbevan.core.react_modules.search.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.EPaperRestService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchService_Factory implements Factory<SearchService> {
  private final Provider<EPaperRestService> ePaperRestServiceProvider;

  public SearchService_Factory(Provider<EPaperRestService> ePaperRestServiceProvider) {
    this.ePaperRestServiceProvider = ePaperRestServiceProvider;
  }

  @Override
  public SearchService get() {
    Meldelio.evaluateEvent(this, "get", null);
    return new SearchService(ePaperRestServiceProvider.get());
  }

  public static Factory<SearchService> create(Provider<EPaperRestService> ePaperRestServiceProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.search.service.SearchService_Factory", "create",
        new Object[]{ePaperRestServiceProvider});
    return new SearchService_Factory(ePaperRestServiceProvider);
  }
}
