/*
 * injectMembers draws one value from each provider, the config.json loader first and the
 * settings-screen loader second, and hands each to a static setter that writes the public field
 * directly. The static setters can also be called on their own with values already in hand. The
 * providers are kept for the injector's lifetime and asked again on every injectMembers call, so
 * repeated injection may yield new loader objects, depending on the provider.
 */
package com.pelbevan.core.react_modules.base;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills both loader fields of a module that already exists instead of constructing one.
 */
public final class BaseConfigModule_MembersInjector implements MembersInjector<BaseConfigModule> {
  private final Provider<JsonConfigLoader> baseJsonConfigProvider;

  private final Provider<JsonSettingsScreenConfigLoader> settingsScreenJsonConfigProvider;

  public BaseConfigModule_MembersInjector(
      Provider<JsonConfigLoader> baseJsonConfigProvider,
      Provider<JsonSettingsScreenConfigLoader> settingsScreenJsonConfigProvider) {
    this.baseJsonConfigProvider = baseJsonConfigProvider;
    this.settingsScreenJsonConfigProvider = settingsScreenJsonConfigProvider;
  }

  public static MembersInjector<BaseConfigModule> create(
      Provider<JsonConfigLoader> baseJsonConfigProvider,
      Provider<JsonSettingsScreenConfigLoader> settingsScreenJsonConfigProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.base.BaseConfigModule_MembersInjector", "create", new Object[]{baseJsonConfigProvider, settingsScreenJsonConfigProvider});
    return new BaseConfigModule_MembersInjector(baseJsonConfigProvider, settingsScreenJsonConfigProvider);
  }

  @Override
  public void injectMembers(BaseConfigModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
    // Both fields must be set before getConstants runs, since it dereferences each loader without
    // a null check.
    injectBaseJsonConfig(instance, baseJsonConfigProvider.get());
    injectSettingsScreenJsonConfig(instance, settingsScreenJsonConfigProvider.get());
  }

  public static void injectBaseJsonConfig(BaseConfigModule instance, JsonConfigLoader baseJsonConfig) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.base.BaseConfigModule_MembersInjector", "injectBaseJsonConfig", new Object[]{instance, baseJsonConfig});
    // The field is written directly, so it must stay non-private; making baseJsonConfig private
    // would break this setter.
    instance.baseJsonConfig = baseJsonConfig;
  }

  public static void injectSettingsScreenJsonConfig(
      BaseConfigModule instance, JsonSettingsScreenConfigLoader settingsScreenJsonConfig) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.base.BaseConfigModule_MembersInjector", "injectSettingsScreenJsonConfig", new Object[]{instance, settingsScreenJsonConfig});
    instance.settingsScreenJsonConfig = settingsScreenJsonConfig;
  }
}
