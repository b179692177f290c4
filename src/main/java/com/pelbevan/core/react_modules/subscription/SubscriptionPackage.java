/*
 * Registers the subscription bridge with React Native. It contributes one native module, a
 * SubscriptionModule built on the given context, and no view managers.
 */
package com.pelbevan.core.react_modules.subscription;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Native module package for subscription related features.
 */
public class SubscriptionPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
        // The package has no UI components, so it returns an empty immutable list.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactApplicationContext});
        List<NativeModule> modules = new ArrayList<NativeModule>();
        // Builds a new module on each call, and its constructor pulls its service from the core
        // component.
        modules.add(new SubscriptionModule(reactApplicationContext));
        return modules;
    }
}
