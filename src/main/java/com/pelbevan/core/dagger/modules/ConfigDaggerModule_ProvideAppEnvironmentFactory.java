/*
 * Wraps ConfigDaggerModule.provideAppEnvironment as a Factory<String>, so the component can obtain
 * the appEnvironment string on demand. get calls Meldelio.evaluateEvent and then delegates to
 * getAppEnvironment.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigDaggerModule_ProvideAppEnvironmentFactory
    implements Factory<String> {
  private final ConfigDaggerModule module;

  public ConfigDaggerModule_ProvideAppEnvironmentFactory(ConfigDaggerModule module) {  
    this.module = module;
  }

  @Override
  public String get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getAppEnvironment();  
  }

  public String getAppEnvironment() {  
    return Preconditions.checkNotNull(
        module.provideAppEnvironment(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it passes the module argument to Meldelio
   * first.
   */
  public static Factory<String> create(ConfigDaggerModule module) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.ConfigDaggerModule_ProvideAppEnvironmentFactory",
        "create", new Object[]{module});
    return new ConfigDaggerModule_ProvideAppEnvironmentFactory(module);
  }
}
