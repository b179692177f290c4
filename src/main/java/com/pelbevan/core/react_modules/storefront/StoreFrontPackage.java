/*
 * Registers the store front feature with React Native, supplying no view managers and one
 * StoreFrontModule.
 */
package com.pelbevan.core.react_modules.storefront;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreFrontPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createViewManagers", new Object[] { reactContext });
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createNativeModules", new Object[] { reactContext });
        List<NativeModule> modules = new ArrayList<>();

        // Construction runs injection and hands the service the context, so each call to this
        // method builds a new module and runs that wiring again. The package-private constructor
        // is reachable because this class shares the package.
        modules.add(new StoreFrontModule(reactContext));

        return modules;
    }

}
