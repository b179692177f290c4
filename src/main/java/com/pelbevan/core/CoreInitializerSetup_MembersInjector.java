/*
 * Field injector for CoreInitializerSetup: it holds one provider per injected field and, in
 * injectMembers, asks each provider for a value and writes it straight into the instance's public
 * field, migration service first and security provider updater second. The static inject methods
 * can also set a single field on their own, and every method reports its call to
 * Meldelio.evaluateEvent before doing its work.
 */
package com.pelbevan.core;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.tls.SecurityProviderUpdater;
import com.pelbevan.core.react_modules.user_migration.service.MigrationService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CoreInitializerSetup_MembersInjector implements MembersInjector<CoreInitializerSetup> {
    // Providers are stored rather than their values, so each injectMembers call gets whatever
    // instance the provider returns at that moment.
    private final Provider<MigrationService> migrationServiceProvider;

    private final Provider<SecurityProviderUpdater> securityProviderUpdaterProvider;

    public CoreInitializerSetup_MembersInjector(Provider<MigrationService> migrationServiceProvider,
                                                Provider<SecurityProviderUpdater> securityProviderUpdaterProvider) {
        this.migrationServiceProvider = migrationServiceProvider;
        this.securityProviderUpdaterProvider = securityProviderUpdaterProvider;
    }

    public static MembersInjector<CoreInitializerSetup> create(
            Provider<MigrationService> migrationServiceProvider,
            Provider<SecurityProviderUpdater> securityProviderUpdaterProvider) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup_MembersInjector", "create",
                new Object[]{migrationServiceProvider, securityProviderUpdaterProvider});
        // Same as calling the constructor, apart from the event report.
        return new CoreInitializerSetup_MembersInjector(migrationServiceProvider, securityProviderUpdaterProvider);
    }

    @Override
    public void injectMembers(CoreInitializerSetup instance) {
        Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
        // Each get happens here, once per injected instance; a null result is stored unchanged.
        injectMigrationService(instance, migrationServiceProvider.get());
        injectSecurityProviderUpdater(instance, securityProviderUpdaterProvider.get());
    }

    public static void injectMigrationService(CoreInitializerSetup instance,
                                              MigrationService migrationService) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup_MembersInjector", "injectMigrationService",
                new Object[]{instance, migrationService});
        // Overwrites any value the field already had.
        instance.migrationService = migrationService;
    }

    public static void injectSecurityProviderUpdater(CoreInitializerSetup instance,
                                                     SecurityProviderUpdater securityProviderUpdater) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup_MembersInjector",
                "injectSecurityProviderUpdater", new Object[]{instance, securityProviderUpdater});
        instance.securityProviderUpdater = securityProviderUpdater;
    }
}
