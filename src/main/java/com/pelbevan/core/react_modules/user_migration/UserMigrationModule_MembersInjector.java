/*
 * Fills UserMigrationModule's migrationService field during dependency injection. The provider
 * given at construction is asked for a service each time injectMembers runs. The static
 * injectMigrationService does the actual assignment, so it can also be called with a service
 * obtained elsewhere.
 */
package com.pelbevan.core.react_modules.user_migration;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.user_migration.service.IMigrationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserMigrationModule_MembersInjector implements MembersInjector<UserMigrationModule> {
  private final Provider<IMigrationService> migrationServiceProvider;

  public UserMigrationModule_MembersInjector(Provider<IMigrationService> migrationServiceProvider) {
    this.migrationServiceProvider = migrationServiceProvider;
  }

  public static MembersInjector<UserMigrationModule> create(
      Provider<IMigrationService> migrationServiceProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.user_migration.UserMigrationModule_MembersInjector", "create", new Object[] {migrationServiceProvider});
      return new UserMigrationModule_MembersInjector(migrationServiceProvider);
  }

  @Override
  public void injectMembers(UserMigrationModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[] {instance});
      // Calls provider.get() on each injection; whether callers share one service instance depends
      // on how that provider is bound.
      injectMigrationService(instance, migrationServiceProvider.get());
  }

  public static void injectMigrationService(
      UserMigrationModule instance, IMigrationService migrationService) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.user_migration.UserMigrationModule_MembersInjector", "injectMigrationService", new Object[] {instance, migrationService});
      // Assigns the public field directly, so the field must stay accessible from this package.
      instance.migrationService = migrationService;
  }
}
