/*
 * Dagger factory that builds an AuthenticationConfig from a provided JSON config loader.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationConfig_Factory
    implements Factory<AuthenticationConfig> {
  private final Provider<JsonConfigLoader> jsonConfigProvider;

  public AuthenticationConfig_Factory(Provider<JsonConfigLoader> jsonConfigProvider) {
    this.jsonConfigProvider = jsonConfigProvider;
  }

  /**
   * Nothing is cached: each call gets the loader from the provider and constructs a new
   * AuthenticationConfig, which parses the provider list again.
   */
  @Override
  public AuthenticationConfig get() {  Meldelio.evaluateEvent(this, "get", null);
    return new AuthenticationConfig(jsonConfigProvider.get());
  }

  public static Factory<AuthenticationConfig> create(Provider<JsonConfigLoader> jsonConfigProvider) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.config.AuthenticationConfig_Factory", "create", new Object[]{ jsonConfigProvider});
    return new AuthenticationConfig_Factory(jsonConfigProvider);
  }
}
