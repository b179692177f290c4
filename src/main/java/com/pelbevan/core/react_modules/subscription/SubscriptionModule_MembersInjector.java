/*
 * Sets SubscriptionModule's subscriptionService field from a Provider. injectMembers asks the
 * provider for a service each time it runs and passes it to the static injectSubscriptionService,
 * which writes the public field directly. create is a static equivalent of the constructor.
 */
package com.pelbevan.core.react_modules.subscription;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.subscription.service.ISubscriptionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionModule_MembersInjector implements MembersInjector<SubscriptionModule> {
  private final Provider<ISubscriptionService> subscriptionServiceProvider;

  public SubscriptionModule_MembersInjector(Provider<ISubscriptionService> subscriptionServiceProvider) {
    this.subscriptionServiceProvider = subscriptionServiceProvider;
  }

  public static MembersInjector<SubscriptionModule> create(Provider<ISubscriptionService> subscriptionServiceProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.subscription.SubscriptionModule_MembersInjector",
        "create", new Object[]{subscriptionServiceProvider});
    return new SubscriptionModule_MembersInjector(subscriptionServiceProvider);
  }

  @Override
  public void injectMembers(SubscriptionModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
    // Provider.get runs on every injection, so whether modules share one service depends on how
    // the provider is scoped.
    injectSubscriptionService(instance, subscriptionServiceProvider.get());
  }

  public static void injectSubscriptionService(SubscriptionModule instance, ISubscriptionService subscriptionService) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.subscription.SubscriptionModule_MembersInjector",
        "injectSubscriptionService", new Object[]{instance, subscriptionService});
    // This is a plain field write, so SubscriptionModule.subscriptionService must stay public for
    // this helper to compile.
    instance.subscriptionService = subscriptionService;
  }
}
