/*
 * Dagger factory for UserPreferencesPackage. create always returns one shared factory, while each
 * get builds a new package.
 */
package com.pelbevan.core.react_modules.user_preferences;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

public final class UserPreferencesPackage_Factory implements Factory<UserPreferencesPackage> {
  /**
   * One instance is enough because the factory holds no state.
   */
  private static final UserPreferencesPackage_Factory INSTANCE = new UserPreferencesPackage_Factory();

  @Override
  public UserPreferencesPackage get() {
    Meldelio.evaluateEvent(this, "get", null);
    return newInstance();
  }

  public UserPreferencesPackage newInstance() {
    return new UserPreferencesPackage();
  }

  public static Factory<UserPreferencesPackage> create() {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.user_preferences.UserPreferencesPackage_Factory", "create", null);
    return INSTANCE;}
}
