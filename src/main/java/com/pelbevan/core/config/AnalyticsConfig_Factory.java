/*
 * Dagger factory that builds an AnalyticsConfig from the JSON config loader supplied by a
 * provider.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsConfig_Factory implements Factory<AnalyticsConfig> {
  private final Provider<JsonConfigLoader> baseJsonConfigProvider;

  public AnalyticsConfig_Factory(Provider<JsonConfigLoader> baseJsonConfigProvider) {
    this.baseJsonConfigProvider = baseJsonConfigProvider;
  }

  /**
   * Nothing is cached: each call asks the provider for a loader and builds a new AnalyticsConfig,
   * which reads the analytics section again.
   */
  @Override
  public AnalyticsConfig get() {  Meldelio.evaluateEvent(this, "get", null);
    return new AnalyticsConfig(baseJsonConfigProvider.get());
  }

  public static Factory<AnalyticsConfig> create(Provider<JsonConfigLoader> baseJsonConfigProvider) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.config.AnalyticsConfig_Factory", "create", new Object[]{ baseJsonConfigProvider});
    return new AnalyticsConfig_Factory(baseJsonConfigProvider);
  }
}
