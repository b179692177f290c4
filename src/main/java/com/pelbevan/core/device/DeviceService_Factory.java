/*
 * Builds a new DeviceService on every get() call. The context, version name and version code are
 * read from their providers at that moment, not when the factory is constructed. The static create
 * method wires the three providers into a factory. This factory keeps no instance of its own, so
 * any sharing of a single service must come from whoever holds it.
 */
package com.pelbevan.core.device;

import android.content.Context;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceService_Factory implements Factory<DeviceService> {
  private final Provider<Context> contextProvider;

  private final Provider<String> appVersionNameProvider;

  private final Provider<Integer> appVersionCodeProvider;

  public DeviceService_Factory(
      Provider<Context> contextProvider,
      Provider<String> appVersionNameProvider,
      Provider<Integer> appVersionCodeProvider) {
    this.contextProvider = contextProvider;
    this.appVersionNameProvider = appVersionNameProvider;
    this.appVersionCodeProvider = appVersionCodeProvider;
  }

  @Override
  public DeviceService get() {
      Meldelio.evaluateEvent(this, "get", null);
      return newInstance();
  }

  public DeviceService newInstance() {
    // The Integer from appVersionCodeProvider is unboxed to int for the constructor, so a null
    // from that provider throws a NullPointerException.
    return new DeviceService(
        contextProvider.get(), appVersionNameProvider.get(), appVersionCodeProvider.get());
  }

  public static Factory<DeviceService> create(
      Provider<Context> contextProvider,
      Provider<String> appVersionNameProvider,
      Provider<Integer> appVersionCodeProvider) {
      Meldelio.evaluateEvent(null, "com.pelbevan.core.device.DeviceService_Factory", "create", new Object[]{contextProvider, appVersionNameProvider, appVersionCodeProvider});
      return new DeviceService_Factory(contextProvider, appVersionNameProvider, appVersionCodeProvider);
  }
}
