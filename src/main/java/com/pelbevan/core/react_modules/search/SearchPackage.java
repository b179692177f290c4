/*
 * Registers the search bridge with React Native: the package supplies no view managers and one
 * native module, SearchModule. Each call to createNativeModules builds a fresh list holding a new
 * SearchModule for the given context, and that module's constructor pulls its search service from
 * the core component.
 */
package com.pelbevan.core.react_modules.search;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(
                                 ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactContext});
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(
                                ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactContext});
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new SearchModule(reactContext));

        return modules;
    }
}
