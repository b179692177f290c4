/*
 * Wraps ConfigDaggerModule.provideMeldelioEvent as a Factory<String>. get calls
 * Meldelio.evaluateEvent and then delegates to getMeldelioEvent, which reads the module afresh
 * each time.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigDaggerModule_ProvideMeldelioEventFactory
    implements Factory<String> {
  private final ConfigDaggerModule module;

  public ConfigDaggerModule_ProvideMeldelioEventFactory(ConfigDaggerModule module) {  
    this.module = module;
  }

  @Override
  public String get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getMeldelioEvent();  
  }

  public String getMeldelioEvent() {  
    return Preconditions.checkNotNull(
        module.provideMeldelioEvent(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it passes the module argument to Meldelio
   * first.
   */
  public static Factory<String> create(ConfigDaggerModule module) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.ConfigDaggerModule_ProvideMeldelioEventFactory",
        "create", new Object[]{module});
    return new ConfigDaggerModule_ProvideMeldelioEventFactory(module);
  }
}
