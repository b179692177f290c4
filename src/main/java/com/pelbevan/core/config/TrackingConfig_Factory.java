/*
 * Dagger factory for TrackingConfig. get() delegates to get_2(), which takes a JsonConfigLoader
 * from baseJsonConfigProvider and constructs a new TrackingConfig on every call; the factory keeps
 * no built instance.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingConfig_Factory implements Factory {
  private final Provider<JsonConfigLoader> baseJsonConfigProvider;

  @Override
  public Object get() {
    Meldelio.evaluateEvent(this, "get", null);
    return get_2();
  }

  public TrackingConfig_Factory(Provider<JsonConfigLoader> baseJsonConfigProvider) {

    this.baseJsonConfigProvider = baseJsonConfigProvider;
  }

  public TrackingConfig get_2() {
    return new TrackingConfig(baseJsonConfigProvider.get());
  }

  /**
   * Wraps the given provider; nothing is read from it until get() runs.
   */
  public static Factory<TrackingConfig> create(Provider<JsonConfigLoader> baseJsonConfigProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.config.TrackingConfig_Factory", "create",
            new Object[]{baseJsonConfigProvider});
    return new TrackingConfig_Factory(baseJsonConfigProvider);
  }
}
