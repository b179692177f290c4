/*
 * Registers the tracking bridge with React Native, contributing a single MeldelioModule and no
 * view managers.
 */
package com.pelbevan.core.react_modules.tracking;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Package for all the features facilitating the tracking related tasks.
 */
public class MeldelioPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactApplicationContext});
        // Arrays.asList returns a fixed-size list, so unlike the ArrayList in SubscriptionPackage,
        // modules cannot be added to or removed from it.
        return Arrays.<NativeModule>asList(new MeldelioModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
        // The package has no UI components, so the list is empty.
        return Collections.emptyList();
    }
}
