package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationConfig_Factory implements Factory<ApplicationConfig> {
  private final Provider<JsonConfigLoader> jsonConfigProvider;

  public ApplicationConfig_Factory(Provider<JsonConfigLoader> jsonConfigProvider) {
    this.jsonConfigProvider = jsonConfigProvider;
  }

  @Override
  public ApplicationConfig get() {  Meldelio.evaluateEvent(this, "get", null);
    return new ApplicationConfig(jsonConfigProvider.get());
  }

  public static Factory<ApplicationConfig> create(Provider<JsonConfigLoader> jsonConfigProvider) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.config.ApplicationConfig_Factory", "create", new Object[]{ jsonConfigProvider});
    return new ApplicationConfig_Factory(jsonConfigProvider);
  }
}
