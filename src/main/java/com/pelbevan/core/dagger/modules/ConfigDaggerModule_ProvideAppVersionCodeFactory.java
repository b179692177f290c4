/*
 * Wraps ConfigDaggerModule.provideAppVersionCode as a Factory<Integer>. get calls
 * Meldelio.evaluateEvent and then reads the code from the module again on each call.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

public final class ConfigDaggerModule_ProvideAppVersionCodeFactory
    implements Factory<Integer> {
  private final ConfigDaggerModule module;

  public ConfigDaggerModule_ProvideAppVersionCodeFactory(ConfigDaggerModule module) {  
    this.module = module;
  }

  @Override
  public Integer get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getAppVersionCode();  
  }

  /**
   * Unlike the string factories, this needs no null check, because the module returns a primitive
   * int that is autoboxed here; for example, a code of 42 becomes Integer 42.
   */
  public Integer getAppVersionCode() {  
    return module.provideAppVersionCode();  
  }

  /**
   * Passes the module to Meldelio before constructing the factory.
   */
  public static Factory<Integer> create(ConfigDaggerModule module) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.ConfigDaggerModule_ProvideAppVersionCodeFactory",
        "create", new Object[]{module});
    return new ConfigDaggerModule_ProvideAppVersionCodeFactory(module);
  }
}
