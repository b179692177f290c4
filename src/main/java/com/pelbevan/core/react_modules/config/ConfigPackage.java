/*
 * Registers the environment-config native module with React Native. The bridge calls
 * createNativeModules, which builds one EnvironmentConfigModule from the given context on each
 * call. createViewManagers contributes no views.
 */
package com.pelbevan.core.react_modules.config;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigPackage implements ReactPackage {
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactContext});
    List<NativeModule> modules = new ArrayList<>();
    // A new module is built on each call, so the module constructor's injection and remote-config
    // listener setup run again every time this package's modules are created.
    modules.add(new EnvironmentConfigModule(reactContext));
    return modules;
  }
}
