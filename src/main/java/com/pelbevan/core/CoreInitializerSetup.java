/*
 * Runs one-off startup work once the core component exists: create injects a migration service and
 * a security provider updater from CoreBootstraper's component, and setup updates the security
 * provider before preparing and cleaning files for migration.
 */
package com.pelbevan.core;

import android.content.Context;

import com.meldelio.Meldelio;
import com.pelbevan.core.dagger.CoreComponent;
import com.pelbevan.core.network.tls.SecurityProviderUpdater;
import com.pelbevan.core.react_modules.user_migration.service.MigrationService;

import javax.inject.Inject;

public class CoreInitializerSetup {

    @Inject public MigrationService migrationService;
    @Inject public SecurityProviderUpdater securityProviderUpdater;

    public static CoreInitializerSetup create() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup", "create", null);
        // Requires CoreBootstraper.init to have run; otherwise the component is null and the
        // constructor fails on inject.
        return new CoreInitializerSetup(CoreBootstraper.getInstance().getCoreComponent());
    }

    private CoreInitializerSetup(CoreComponent coreComponent) {
        coreComponent.inject(this);
    }

    public void setup(Context context) {
        Meldelio.evaluateEvent(this, "setup", new Object[]{context});
        securityProviderUpdater.update(context);
        migrationService.prepareAndCleanFilesForMigration();
    }

}
