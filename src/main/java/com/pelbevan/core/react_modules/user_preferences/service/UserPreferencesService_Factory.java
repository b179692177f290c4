/*
 * Dagger factory for UserPreferencesService. It keeps one provider for each constructor
 * dependency. Each get goes through newInstance and builds a new service with values freshly
 * obtained from all three providers. create only wraps the given providers in a new factory and
 * builds no service.
 */
package com.pelbevan.core.react_modules.user_preferences.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.realm.persistence.DatabaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPreferencesService_Factory implements Factory<UserPreferencesService> {
  /**
   * The three providers are kept, not their values, so each new service asks them again.
   */
  private final Provider<DatabaseService> databaseServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  public UserPreferencesService_Factory(Provider<DatabaseService> databaseServiceProvider, Provider<DeviceService> deviceServiceProvider, Provider<ApplicationConfig> applicationConfigProvider) {  
    this.databaseServiceProvider = databaseServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.applicationConfigProvider = applicationConfigProvider;
  }

  @Override
  public UserPreferencesService get() {
    Meldelio.evaluateEvent(this, "get", null);
    return newInstance();
  }

  public UserPreferencesService newInstance() {
    // The argument order must match the UserPreferencesService constructor: database, device, then
    // config.
    return new UserPreferencesService(databaseServiceProvider.get(), deviceServiceProvider.get(), applicationConfigProvider.get());
  }

  public static Factory<UserPreferencesService> create(Provider<DatabaseService> databaseServiceProvider, Provider<DeviceService> deviceServiceProvider, Provider<ApplicationConfig> applicationConfigProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService_Factory", "create", new Object[] {databaseServiceProvider,deviceServiceProvider,applicationConfigProvider});
    return new UserPreferencesService_Factory(databaseServiceProvider, deviceServiceProvider, applicationConfigProvider);
 }
}
