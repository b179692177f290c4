/*
 * Dagger factory for MetaService. It stores providers for DatabaseService and MetaJsonParser, and
 * on each get() call builds a MetaService from one value taken from each. Each MetaService keeps
 * its own in-memory metadata caches, so every instance returned here starts with empty caches.
 */
package com.pelbevan.core.react_modules.meta.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.persistence.DatabaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetaService_Factory implements Factory<MetaService> {
  private final Provider<DatabaseService> databaseServiceProvider;
  private final Provider<MetaJsonParser> metaJsonParserProvider;

  public MetaService_Factory(
      Provider<DatabaseService> databaseServiceProvider,
      Provider<MetaJsonParser> metaJsonParserProvider) {
    this.databaseServiceProvider = databaseServiceProvider;
    this.metaJsonParserProvider = metaJsonParserProvider;
  }

  /**
   * Builds a new service on every call; this factory keeps no instance of its own.
   */
  @Override
  public MetaService get() {
    Meldelio.evaluateEvent(this, "get", null);
    return new MetaService(databaseServiceProvider.get(), metaJsonParserProvider.get());  }

  public static Factory<MetaService> create(
      Provider<DatabaseService> databaseServiceProvider,
      Provider<MetaJsonParser> metaJsonParserProvider) {
      Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.meta.service.MetaService_Factory", "create", new Object[]{databaseServiceProvider, metaJsonParserProvider});
    return new MetaService_Factory(databaseServiceProvider, metaJsonParserProvider);
  }
}
