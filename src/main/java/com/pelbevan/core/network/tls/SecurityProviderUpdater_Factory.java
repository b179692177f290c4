/*
 * Dagger factory that builds a SecurityProviderUpdater from a TlsConfig provider; the provider is
 * asked for a TlsConfig only when get() runs, never when the factory is created.
 */
package com.pelbevan.core.network.tls;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() creates a new SecurityProviderUpdater every time; single-instance scoping is applied by
 * the component.
 */
public final class SecurityProviderUpdater_Factory implements Factory<SecurityProviderUpdater> {
  private final Provider<TlsConfig> tlsConfigProvider;

  public SecurityProviderUpdater_Factory(Provider<TlsConfig> tlsConfigProvider) {
    this.tlsConfigProvider = tlsConfigProvider;
  }

  @Override
  public SecurityProviderUpdater get() {
    Meldelio.evaluateEvent(this, "get", null);
    // Each call asks the provider again, so whether updaters share one TlsConfig depends on that
    // provider.
    return new SecurityProviderUpdater(tlsConfigProvider.get());
  }

  public static Factory<SecurityProviderUpdater> create(Provider<TlsConfig> tlsConfigProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.network.tls.SecurityProviderUpdater_Factory", "create", new Object[]{tlsConfigProvider});
    return new SecurityProviderUpdater_Factory(tlsConfigProvider);
  }
}
