/*
 * Builds StoreFrontService objects for Dagger injection from nine providers: REST service, file
 * storage, housekeeping, user preferences, file manager, database, user, application configuration
 * and network connection. The providers are fixed at construction. Each get call resolves all nine
 * and passes them by position to the StoreFrontService constructor, so the order in get must match
 * that constructor's parameter order.
 */
package com.pelbevan.core.react_modules.storefront.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.user.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreFrontService_Factory implements Factory<StoreFrontService> {
  private final Provider<EPaperRestService> ePaperRestServiceProvider;

  private final Provider<FileStorageHelper> fileStorageHelperProvider;

  /**
   * A Dagger Factory is itself a Provider, so a HousekeepingService_Factory can be passed here,
   * and then each get call builds a fresh HousekeepingService.
   */
  private final Provider<HousekeepingService> housekeepingServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<EPaperFileManager> ePaperFileManagerProvider;

  private final Provider<DatabaseService> databaseServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  private final Provider<NetworkConnectionService> networkConnectionServiceProvider;

  /**
   * Parameters follow the same order as the fields and the StoreFrontService constructor
   * arguments. No two parameters share a type, so swapping a pair fails to compile rather than
   * wiring the wrong dependency.
   */
  public StoreFrontService_Factory(
      Provider<EPaperRestService> ePaperRestServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider,
      Provider<HousekeepingService> housekeepingServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<EPaperFileManager> ePaperFileManagerProvider,
      Provider<DatabaseService> databaseServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<ApplicationConfig> applicationConfigProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider) {
    this.ePaperRestServiceProvider = ePaperRestServiceProvider;
    this.fileStorageHelperProvider = fileStorageHelperProvider;
    this.housekeepingServiceProvider = housekeepingServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.ePaperFileManagerProvider = ePaperFileManagerProvider;
    this.databaseServiceProvider = databaseServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.applicationConfigProvider = applicationConfigProvider;
    this.networkConnectionServiceProvider = networkConnectionServiceProvider;
  }

  @Override
  public StoreFrontService get() {
      Meldelio.evaluateEvent(this, "get", null);
      // Every get call asks each provider again, in this order, and returns a new
      // StoreFrontService. Whether dependencies are shared between instances depends only on what
      // each provider returns.
      return new StoreFrontService(ePaperRestServiceProvider.get(), fileStorageHelperProvider.get(), housekeepingServiceProvider.get(), userPreferencesServiceProvider.get(), ePaperFileManagerProvider.get(), databaseServiceProvider.get(), userServiceProvider.get(), applicationConfigProvider.get(), networkConnectionServiceProvider.get());
  }

  /**
   * Only wraps the given providers in a new factory; nothing is resolved until get is called.
   */
  public static Factory<StoreFrontService> create(Provider<EPaperRestService> ePaperRestServiceProvider, Provider<FileStorageHelper> fileStorageHelperProvider, Provider<HousekeepingService> housekeepingServiceProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<EPaperFileManager> ePaperFileManagerProvider, Provider<DatabaseService> databaseServiceProvider, Provider<UserService> userServiceProvider, Provider<ApplicationConfig> applicationConfigProvider, Provider<NetworkConnectionService> networkConnectionServiceProvider) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.service.StoreFrontService_Factory", "create", new Object[]{ePaperRestServiceProvider, fileStorageHelperProvider, housekeepingServiceProvider, userPreferencesServiceProvider, ePaperFileManagerProvider, databaseServiceProvider, userServiceProvider, applicationConfigProvider, networkConnectionServiceProvider});
      return new StoreFrontService_Factory(ePaperRestServiceProvider, fileStorageHelperProvider, housekeepingServiceProvider, userPreferencesServiceProvider, ePaperFileManagerProvider, databaseServiceProvider, userServiceProvider, applicationConfigProvider, networkConnectionServiceProvider);
  }
}
