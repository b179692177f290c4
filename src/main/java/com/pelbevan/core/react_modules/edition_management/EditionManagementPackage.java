/*
 * Registers the edition management native module with React Native and contributes no view
 * managers.
 */
package com.pelbevan.core.react_modules.edition_management;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditionManagementPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
        return Collections.emptyList();
    }
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactContext});
        List<NativeModule> modules = new ArrayList<>();
        // A new module is created on each call, and its constructor injects its own service.
        modules.add(new EditionManagementModule(reactContext));
        return modules;
    }
}
