/*
 * Supplies RequestItemsProvider instances to dependency injection by resolving a user service, a
 * device service and an application config from three providers and passing them to the
 * constructor. create() only stores the providers. Every get() resolves them again and builds a
 * new RequestItemsProvider, so any sharing depends on how the caller scopes this factory.
 */
package com.pelbevan.core.network.rest;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.user.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestItemsProvider_Factory implements Factory<RequestItemsProvider> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  public RequestItemsProvider_Factory(
      Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.applicationConfigProvider = applicationConfigProvider;
  }

  @Override
  public RequestItemsProvider get() {
    Meldelio.evaluateEvent(this, "get", null);
    // Arguments are resolved left to right in the constructor's order: user service, then device
    // service, then configuration.
    return new RequestItemsProvider(
        userServiceProvider.get(), deviceServiceProvider.get(), applicationConfigProvider.get());
  }

  /**
   * Static entry point that wraps the three providers; none of them is called until get().
   */
  public static Factory<RequestItemsProvider> create(
      Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.RequestItemsProvider_Factory", "create", new Object[]{userServiceProvider, deviceServiceProvider, applicationConfigProvider});

    return new RequestItemsProvider_Factory(
        userServiceProvider, deviceServiceProvider, applicationConfigProvider);
  }
}
