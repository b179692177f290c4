/*
 * Supplies RealmRepository instances for dependency injection, taking the Context and
 * ApplicationConfig from their providers only at the moment get is called.
 */
package com.pelbevan.core.realm.persistence;

import android.content.Context;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmRepository_Factory implements Factory<RealmRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  public RealmRepository_Factory(
      Provider<Context> contextProvider, Provider<ApplicationConfig> applicationConfigProvider) {
    this.contextProvider = contextProvider;
    this.applicationConfigProvider = applicationConfigProvider;
  }

  @Override
  public RealmRepository get() {
    // Each call builds a new RealmRepository, so each one repeats Realm.init and makes its own
    // configuration.
    Meldelio.evaluateEvent(this, "get", null);
    return new RealmRepository(contextProvider.get(), applicationConfigProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get is called.
   */
  public static Factory<RealmRepository> create(
      Provider<Context> contextProvider, Provider<ApplicationConfig> applicationConfigProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.persistence.RealmRepository_Factory", "create",
        new Object[]{contextProvider, applicationConfigProvider});
    return new RealmRepository_Factory(contextProvider, applicationConfigProvider);
  }
}
