/*
 * Dagger factory that builds a PriroVanConfig from a provided JSON config loader.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PriroVanConfig_Factory implements Factory<PriroVanConfig> {
  private final Provider<JsonConfigLoader> baseJsonConfigProvider;

  public PriroVanConfig_Factory(Provider<JsonConfigLoader> baseJsonConfigProvider) {
    this.baseJsonConfigProvider = baseJsonConfigProvider;
  }

  /**
   * Each call constructs a new PriroVanConfig from a freshly fetched loader, so it reads the auth
   * section again and builds a new raw map.
   */
  @Override
  public PriroVanConfig get() {  Meldelio.evaluateEvent(this, "get", null);
    return new PriroVanConfig(baseJsonConfigProvider.get());
  }

  public static Factory<PriroVanConfig> create(Provider<JsonConfigLoader> baseJsonConfigProvider) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.config.PriroVanConfig_Factory", "create", new Object[]{ baseJsonConfigProvider});
    return new PriroVanConfig_Factory(baseJsonConfigProvider);
  }
}
