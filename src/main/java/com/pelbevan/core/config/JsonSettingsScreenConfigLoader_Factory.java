/*
 * Dagger factory for JsonSettingsScreenConfigLoader. get() delegates to get_2(), which pulls a
 * Context from contextProvider and constructs a fresh loader every time; the factory holds only
 * the provider, never a built loader.
 */
package com.pelbevan.core.config;

import android.content.Context;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsonSettingsScreenConfigLoader_Factory implements Factory {
  private final Provider<Context> contextProvider;

  @Override
  public Object get() {
    Meldelio.evaluateEvent(this, "get", null);
    return get_2();
  }

  public JsonSettingsScreenConfigLoader_Factory(Provider<Context> contextProvider) {

    this.contextProvider = contextProvider;
  }

  public JsonSettingsScreenConfigLoader get_2() {
    return new JsonSettingsScreenConfigLoader(contextProvider.get());
  }

  /**
   * Returns a new factory around the given provider; no loader is built until get() or get_2()
   * runs.
   */
  public static Factory<JsonSettingsScreenConfigLoader> create(Provider<Context> contextProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.config.JsonSettingsScreenConfigLoader_Factory", "create",
            new Object[]{contextProvider});
    return new JsonSettingsScreenConfigLoader_Factory(contextProvider);
  }
}
