/*
 * Builds MigrationService instances for dependency injection. Each get() call pulls a FileService
 * and a Context from their providers and constructs a new service. Whether callers share one
 * instance depends on how the injection graph scopes this factory.
 */
package com.pelbevan.core.react_modules.user_migration.service;

import android.content.Context;

import com.meldelio.Meldelio;
import com.pelbevan.core.storage.FileService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationService_Factory implements Factory<MigrationService> {
  private final Provider<FileService> fileServiceProvider;

  private final Provider<Context> contextProvider;

  public MigrationService_Factory(
      Provider<FileService> fileServiceProvider, Provider<Context> contextProvider) {
    this.fileServiceProvider = fileServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MigrationService get() {
    Meldelio.evaluateEvent(this, "get", null);
      // The providers are read here, not in the constructor, so their bindings are only resolved
      // when a service is first requested.
      return new MigrationService(fileServiceProvider.get(), contextProvider.get());
  }

  public static Factory<MigrationService> create(
      Provider<FileService> fileServiceProvider, Provider<Context> contextProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.user_migration.service.MigrationService_Factory", "create", new Object[] {fileServiceProvider, contextProvider});
      return new MigrationService_Factory(fileServiceProvider, contextProvider);
  }
}
