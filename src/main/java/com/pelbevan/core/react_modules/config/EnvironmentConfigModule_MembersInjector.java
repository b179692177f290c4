/*
 * Dagger members injector that sets the public environment field of an EnvironmentConfigModule
 * from a String provider. injectMembers takes one value from the provider on each call and passes
 * it to the static injectEnvironment, which can also be called directly with a ready value.
 */
package com.pelbevan.core.react_modules.config;

import com.meldelio.Meldelio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnvironmentConfigModule_MembersInjector
    implements MembersInjector<EnvironmentConfigModule> {
  /**
   * The provider is kept rather than its value, so each injectMembers call gets whatever the
   * provider returns at that moment.
   */
  private final Provider<String> environmentProvider;

  public EnvironmentConfigModule_MembersInjector(Provider<String> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<EnvironmentConfigModule> create(
      Provider<String> environmentProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.config.EnvironmentConfigModule_MembersInjector", "create", new Object[]{environmentProvider});
    return new EnvironmentConfigModule_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(EnvironmentConfigModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
    injectEnvironment(instance, environmentProvider.get());
  }

  public static void injectEnvironment(
      EnvironmentConfigModule instance, String environment) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.config.EnvironmentConfigModule_MembersInjector", "injectEnvironment", new Object[]{instance, environment});
    // Plain field write that overwrites any value set earlier on the same module.
    instance.environment = environment;
  }
}
