package com.pelbevan.core.network.tls;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

public final class TlsConfig_Factory implements Factory<TlsConfig> {
  private static final TlsConfig_Factory INSTANCE = new TlsConfig_Factory();

  @Override
  public TlsConfig get() {
    Meldelio.evaluateEvent(this, "get", null);
    // Builds a new instance on every call, so no two HTTP clients share one.
    return new TlsConfig();
  }

  public static Factory<TlsConfig> create() {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.network.tls.TlsConfig_Factory", "create", null);
    return INSTANCE;
  }
}
