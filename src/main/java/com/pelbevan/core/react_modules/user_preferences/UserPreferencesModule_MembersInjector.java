/*
 * Fills the userPreferencesService field of a UserPreferencesModule for Dagger. injectMembers asks
 * the provider for a service on each call and hands it to the static helper, which writes the
 * public field directly.
 */
package com.pelbevan.core.react_modules.user_preferences;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.user_preferences.service.IUserPreferencesService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPreferencesModule_MembersInjector implements MembersInjector<UserPreferencesModule> {
  /**
   * Queried once per injectMembers call, so the provider's scope decides whether modules share one
   * service.
   */
  private final Provider<IUserPreferencesService> userPreferencesServiceProvider;

  public UserPreferencesModule_MembersInjector(Provider<IUserPreferencesService> userPreferencesServiceProvider) {  
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
  }

  public static MembersInjector<UserPreferencesModule> create(Provider<IUserPreferencesService> userPreferencesServiceProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule_MembersInjector", "create", new Object[] {userPreferencesServiceProvider});
    return new UserPreferencesModule_MembersInjector(userPreferencesServiceProvider);}

  @Override
  public void injectMembers(UserPreferencesModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[] {instance});
    injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
  }

  public static void injectUserPreferencesService(UserPreferencesModule instance, IUserPreferencesService userPreferencesService) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule_MembersInjector", "injectUserPreferencesService", new Object[] {instance,userPreferencesService});
    // Assigns the field directly and overwrites any earlier value on the same instance.
    instance.userPreferencesService = userPreferencesService;}
}
