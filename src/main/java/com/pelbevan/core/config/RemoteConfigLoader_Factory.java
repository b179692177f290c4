/*
 * Dagger factory for RemoteConfigLoader, which takes no dependencies, so one shared INSTANCE
 * serves every create() call. get() goes through get_2(), building a new RemoteConfigLoader each
 * time.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

public final class RemoteConfigLoader_Factory implements Factory {
  private static final RemoteConfigLoader_Factory INSTANCE = new RemoteConfigLoader_Factory();

  @Override
  public Object get() {
    Meldelio.evaluateEvent(this, "get", null);
    return get_2();
  }

  public RemoteConfigLoader get_2() {
    return new RemoteConfigLoader();
  }

  public static Factory<RemoteConfigLoader> create() {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.config.RemoteConfigLoader_Factory", "create", null);
    return INSTANCE;
  }
}
