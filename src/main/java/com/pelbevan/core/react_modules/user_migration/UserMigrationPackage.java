/*
 * Registers the migration bridge module with React Native; the package supplies no view managers.
 */
package com.pelbevan.core.react_modules.user_migration;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class UserMigrationPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactContext});
        // This package has no UI components, so React gets an empty immutable list.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactContext});
        List<NativeModule> modules = new ArrayList<>();
        // Builds a new module on each call, and each module injects its own service in its
        // constructor.
        modules.add(new UserMigrationModule(reactContext));
        return modules;
    }
}
