/*
 * Builds HousekeepingService objects for Dagger injection. The two providers are stored once at
 * construction, and each get call asks both for a value and passes them to the HousekeepingService
 * constructor in database-then-file-manager order.
 */
package com.pelbevan.core.react_modules.storefront.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.realm.persistence.DatabaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HousekeepingService_Factory implements Factory<HousekeepingService> {
  private final Provider<DatabaseService> databaseServiceProvider;

  private final Provider<EPaperFileManager> ePaperFileManagerProvider;

  public HousekeepingService_Factory(
      Provider<DatabaseService> databaseServiceProvider,
      Provider<EPaperFileManager> ePaperFileManagerProvider) {
    this.databaseServiceProvider = databaseServiceProvider;
    this.ePaperFileManagerProvider = ePaperFileManagerProvider;
  }

  @Override
  public HousekeepingService get() {
      Meldelio.evaluateEvent(this, "get", null);
      // Nothing is cached here, so every get call makes a new HousekeepingService. Whether its two
      // dependencies are shared between calls depends only on what the providers return.
      return new HousekeepingService(databaseServiceProvider.get(), ePaperFileManagerProvider.get());
  }

  public static Factory<HousekeepingService> create(Provider<DatabaseService> databaseServiceProvider, Provider<EPaperFileManager> ePaperFileManagerProvider) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.service.HousekeepingService_Factory", "create", new Object[]{databaseServiceProvider, ePaperFileManagerProvider});
      return new HousekeepingService_Factory(databaseServiceProvider, ePaperFileManagerProvider);
  }
}
