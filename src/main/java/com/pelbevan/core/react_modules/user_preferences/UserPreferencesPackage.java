/*
 * Registers the user preferences bridge module with React Native and contributes no view managers.
 * Each call to createNativeModules returns a new list holding one new UserPreferencesModule.
 */
package com.pelbevan.core.react_modules.user_preferences;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class UserPreferencesPackage implements ReactPackage {

    /**
     * This annotated no-argument constructor lets Dagger build the package.
     */
    @Inject
    public UserPreferencesPackage() { }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createViewManagers", new Object[] {reactContext});
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createNativeModules", new Object[] {reactContext});
        List<NativeModule> modules = new ArrayList<>();
        // The module's constructor injects its own service, so the package needs no dependencies.
        modules.add(new UserPreferencesModule(reactContext));
        return modules;
    }

}
