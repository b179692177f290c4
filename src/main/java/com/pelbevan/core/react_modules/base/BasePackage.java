/*
 * createNativeModules builds a new BaseConfigModule on the given context each time it is called
 * and returns it as the only entry of a new mutable list.
 */
package com.pelbevan.core.react_modules.base;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the base config module with React Native; it contributes no views.
 */
public class BasePackage implements ReactPackage {
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
    // An empty immutable list, since the package adds no UI components.
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactContext});
    List<NativeModule> modules = new ArrayList<>();
    // Constructing the module also injects its loaders, so the core component must be ready before
    // React Native asks for modules.
    modules.add(new BaseConfigModule(reactContext));
    return modules;
  }
}
