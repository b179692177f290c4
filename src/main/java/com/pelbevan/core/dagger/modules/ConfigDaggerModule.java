/*
 * Exposes four values read from a CoreConfig as qualified bindings: three strings named
 * appEnvironment, meldelioEvent and appVersionName, and an int named appVersionCode. Each provider
 * first calls Meldelio.evaluateEvent and then reads the config again on every request, because
 * none of the methods is scoped.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreConfig;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class ConfigDaggerModule {
  private CoreConfig coreConfig;

  public ConfigDaggerModule(CoreConfig coreConfig) {
    this.coreConfig = coreConfig;
  }

  @Provides
  @Named("appEnvironment")
  public String provideAppEnvironment() {
    Meldelio.evaluateEvent(this, "provideAppEnvironment", null);
    return coreConfig.getAppEnvironment();
  }

  @Provides
  @Named("meldelioEvent")
  public String provideMeldelioEvent() {
    Meldelio.evaluateEvent(this, "provideMeldelioEvent", null);
    return coreConfig.getMeldelioEvent();
  }

  @Provides
  @Named("appVersionName")
  public String provideAppVersionName() {
    Meldelio.evaluateEvent(this, "provideAppVersionName", null);
    return coreConfig.getAppVersionName();
  }

  /**
   * Returns a primitive int, so there is no null case here; its factory boxes the value to Integer
   * without a null check.
   */
  @Provides
  @Named("appVersionCode")
  public int provideAppVersionCode() {
    Meldelio.evaluateEvent(this, "provideAppVersionCode", null);
    return coreConfig.getAppVersionCode();
  }
}
