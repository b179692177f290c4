/*
 * Creates a fresh NetworkConnectionService each time get() is called. The context is fetched from
 * the provider at that moment. create is the static way to build this factory from a provider.
 */
package com.pelbevan.core.network;

import android.content.Context;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkConnectionService_Factory implements Factory<NetworkConnectionService> {
  private final Provider<Context> contextProvider;

  public NetworkConnectionService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectionService get() {
      Meldelio.evaluateEvent(this, "get", null);
      return newInstance();
  }

  public NetworkConnectionService newInstance() {
    // Each call returns a new service, so no instance is shared through this factory.
    return new NetworkConnectionService(contextProvider.get());
  }

  public static Factory<NetworkConnectionService> create(Provider<Context> contextProvider) {
      Meldelio.evaluateEvent(null, "com.pelbevan.core.network.NetworkConnectionService_Factory", "create", new Object[]{contextProvider});
      return new NetworkConnectionService_Factory(contextProvider);
  }
}
