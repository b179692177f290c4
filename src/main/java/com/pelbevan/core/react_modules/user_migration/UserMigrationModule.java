/*
 * Exposes the migration service to React Native JavaScript as the native module
 * UserMigrationManager. Each bridge method wraps the caller's promise in a MigrationListener and
 * hands it to the injected service. The service then settles the promise through the listener's
 * success or error.
 */
package com.pelbevan.core.react_modules.user_migration;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.user_migration.listener.IMigrationListener;
import com.pelbevan.core.react_modules.user_migration.listener.MigrationListener;
import com.pelbevan.core.react_modules.user_migration.service.IMigrationService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

@SuppressWarnings("unused")
public class UserMigrationModule extends ReactContextBaseJavaModule {

    @Inject
    public IMigrationService migrationService;

    public UserMigrationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The core component fills migrationService here, so the core bootstrapper must be set up
        // before React builds this module, or the bridge methods have no service to call.
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
        
    }

    @ReactMethod
    public void migrationInfo(Promise promise) {
        Meldelio.evaluateEvent(this, "migrationInfo", new Object[]{promise});
        // One listener per call owns this call's promise, so concurrent calls from JavaScript each
        // settle their own promise.
        IMigrationListener migrationListener = new MigrationListener(promise);
        migrationService.userMigrationInfo(migrationListener);
    }

    @ReactMethod
    public void finishMigration(Promise promise) {
        Meldelio.evaluateEvent(this, "finishMigration", new Object[]{promise});
        IMigrationListener migrationListener = new MigrationListener(promise);
        migrationService.finishUserMigration(migrationListener);
    }

    @Override
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        // JavaScript finds the module by this name, not by the Java class name.
        return "UserMigrationManager";
    }
}
