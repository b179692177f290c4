/*
 * Builds SubscriptionService instances for the dependency graph. Each get call asks both providers
 * for their current values and constructs a new SubscriptionService. Any reuse of instances
 * therefore comes from the scope of whoever calls get, not from this class. create is a static
 * equivalent of the constructor.
 */
package com.pelbevan.core.react_modules.subscription.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.user.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionService_Factory implements Factory<SubscriptionService> {
  private final Provider<EPaperRestService> ePaperRestServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public SubscriptionService_Factory(
      Provider<EPaperRestService> ePaperRestServiceProvider,
      Provider<UserService> userServiceProvider) {  
    this.ePaperRestServiceProvider = ePaperRestServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public SubscriptionService get() {  
    Meldelio.evaluateEvent(this, "get", null);
    // The arguments follow the constructor's order: the REST service first, then UserService.
    return new SubscriptionService(ePaperRestServiceProvider.get(), userServiceProvider.get());
  }

  public static Factory<SubscriptionService> create(
      Provider<EPaperRestService> ePaperRestServiceProvider,
      Provider<UserService> userServiceProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.subscription.service.SubscriptionService_Factory",
        "create", new Object[]{ePaperRestServiceProvider, userServiceProvider});
    return new SubscriptionService_Factory(ePaperRestServiceProvider, userServiceProvider);
  }
}
