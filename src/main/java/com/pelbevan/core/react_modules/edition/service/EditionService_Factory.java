/*
 * Dagger factory that builds EditionService instances from four providers, one per constructor
 * dependency. get delegates to createEditionService, which asks every provider for a value and
 * passes them in constructor order. No instance is cached here, so each get call constructs a new
 * EditionService. The static create only wraps the providers in a new factory and builds no
 * service.
 */
package com.pelbevan.core.react_modules.edition.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.storage.GeneralFileHelper;
import com.pelbevan.core.user.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditionService_Factory implements Factory<EditionService> {
  /**
   * Providers are stored rather than their values, so dependencies are resolved at each get call
   * and not when the factory is created.
   */
  private final Provider<DatabaseService> databaseServiceProvider;

  private final Provider<GeneralFileHelper> generalFileHelperProvider;

  private final Provider<EPaperRestService> ePaperRestServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public EditionService_Factory(
      Provider<DatabaseService> databaseServiceProvider,
      Provider<GeneralFileHelper> generalFileHelperProvider,
      Provider<EPaperRestService> ePaperRestServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.databaseServiceProvider = databaseServiceProvider;
    this.generalFileHelperProvider = generalFileHelperProvider;
    this.ePaperRestServiceProvider = ePaperRestServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public EditionService get() {
    Meldelio.evaluateEvent(this, "get", null);
    return createEditionService();
  }


  public EditionService createEditionService() {
    // Argument order follows the EditionService constructor: database service, file helper, REST
    // service, then user service.
    return new EditionService(
        databaseServiceProvider.get(),
        generalFileHelperProvider.get(),
        ePaperRestServiceProvider.get(),
        userServiceProvider.get());
  }

  /**
   * Returns a new factory on each call; no EditionService exists until get is called on it.
   */
  public static Factory<EditionService> create(
      Provider<DatabaseService> databaseServiceProvider,
      Provider<GeneralFileHelper> generalFileHelperProvider,
      Provider<EPaperRestService> ePaperRestServiceProvider,
      Provider<UserService> userServiceProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.service.EditionService_Factory", "create", new Object[]{databaseServiceProvider, generalFileHelperProvider, ePaperRestServiceProvider, userServiceProvider});
    return new EditionService_Factory(
        databaseServiceProvider, generalFileHelperProvider, ePaperRestServiceProvider, userServiceProvider);
  }
}
