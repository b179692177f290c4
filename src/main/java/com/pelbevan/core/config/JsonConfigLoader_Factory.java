/*
 * Dagger factory that builds a JsonConfigLoader from a Context provider. get() goes through
 * get_2(), which asks the provider for a Context and constructs a new loader on each call, keeping
 * no instance itself.
 */
package com.pelbevan.core.config;

import android.content.Context;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsonConfigLoader_Factory implements Factory {
  private final Provider<Context> contextProvider;

  @Override
  public Object get() {
    Meldelio.evaluateEvent(this, "get", null);
    return get_2();
  }

  public JsonConfigLoader_Factory(Provider<Context> contextProvider) {

    this.contextProvider = contextProvider;
  }

  public JsonConfigLoader get_2() {
    return new JsonConfigLoader(contextProvider.get());
  }

  /**
   * Wraps the given provider in a new factory; no loader is built yet.
   */
  public static Factory<JsonConfigLoader> create(Provider<Context> contextProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.config.JsonConfigLoader_Factory", "create",
            new Object[]{contextProvider});
    return new JsonConfigLoader_Factory(contextProvider);
  }
}
