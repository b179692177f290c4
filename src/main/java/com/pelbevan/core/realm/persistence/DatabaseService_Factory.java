/*
 * Supplies DatabaseService instances to Dagger through its Factory interface: it keeps one
 * provider for the repository and one for the application config, and get() reads both and passes
 * them to the DatabaseService constructor, while the static create() only wraps the given
 * providers in a new factory.
 */
package com.pelbevan.core.realm.persistence;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseService_Factory implements Factory<DatabaseService> {
  private final Provider<RealmRepository> repositoryProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  public DatabaseService_Factory(
      Provider<RealmRepository> repositoryProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationConfigProvider = applicationConfigProvider;
  }

  @Override
  public DatabaseService get() {
     // Each call builds a new DatabaseService, and the providers are read at this point rather
     // than when the factory is constructed.
     Meldelio.evaluateEvent(this, "get", null);     return new DatabaseService(
        repositoryProvider.get(),
        applicationConfigProvider.get());
  }

  public static Factory<DatabaseService> create(
      Provider<RealmRepository> repositoryProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.persistence.DatabaseService_Factory", "create", new Object[]{repositoryProvider,applicationConfigProvider});   return new DatabaseService_Factory(repositoryProvider, applicationConfigProvider);
  }
}
