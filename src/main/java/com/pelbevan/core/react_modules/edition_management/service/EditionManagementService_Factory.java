/*
 * Builds EditionManagementService instances for Dagger. The two providers are stored when the
 * factory is constructed. Each get() asks them for a database service and a file manager and
 * passes both straight to the service constructor. The static create() wraps the same providers in
 * a new factory.
 */
package com.pelbevan.core.react_modules.edition_management.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.realm.persistence.DatabaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditionManagementService_Factory implements Factory<EditionManagementService> {
  /**
   * Providers are held instead of instances, so values are fetched on each get() with whatever
   * scoping the providers apply.
   */
  private final Provider<DatabaseService> databaseServiceProvider;
  private final Provider<EPaperFileManager> ePaperFileManagerProvider;

  public EditionManagementService_Factory(
      Provider<DatabaseService> databaseServiceProvider,
      Provider<EPaperFileManager> ePaperFileManagerProvider) {
    this.databaseServiceProvider = databaseServiceProvider;
    this.ePaperFileManagerProvider = ePaperFileManagerProvider;
  }

  @Override
  public EditionManagementService get() {
    Meldelio.evaluateEvent(this, "get", null);
    // Every call builds a new service object; no instance is cached here.
    return new EditionManagementService(databaseServiceProvider.get(), ePaperFileManagerProvider.get());
  }

  public static Factory<EditionManagementService> create(
      Provider<DatabaseService> databaseServiceProvider,
      Provider<EPaperFileManager> ePaperFileManagerProvider) {
    Meldelio.evaluateEvent(null,
        "com.pelbevan.core.react_modules.edition_management.service.EditionManagementService_Factory", "create",
        new Object[]{databaseServiceProvider, ePaperFileManagerProvider});
    return new EditionManagementService_Factory(databaseServiceProvider, ePaperFileManagerProvider);
  }
};
