/*
 * Dagger members injector for SearchModule that fills the module's public searchService field with
 * an ISearchService. create wraps a provider in a new injector. injectMembers asks that provider
 * for a service on each call and hands it to the static injectSearchService, which only assigns
 * the field. Callers can also use injectSearchService directly to set a chosen service without
 * going through a provider.
 */
package com.pelbevan.core.react_modules.search;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.search.service.ISearchService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchModule_MembersInjector implements MembersInjector<SearchModule> {
  private final Provider<ISearchService> searchServiceProvider;

  public SearchModule_MembersInjector(Provider<ISearchService> searchServiceProvider) {
    this.searchServiceProvider = searchServiceProvider;
  }

  public static MembersInjector<SearchModule> create(Provider<ISearchService> searchServiceProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.search.SearchModule_MembersInjector", "create",
        new Object[]{searchServiceProvider});
    return new SearchModule_MembersInjector(searchServiceProvider);
  }

  @Override
  public void injectMembers(SearchModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
    injectSearchService(instance, searchServiceProvider.get());
  }

  public static void injectSearchService(SearchModule instance, ISearchService searchService) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.search.SearchModule_MembersInjector",
        "injectSearchService", new Object[]{instance, searchService});
    instance.searchService = searchService;
  }
}
