/*
 * Registers the metadata bridge with React Native. It contributes no view managers and exactly one
 * native module, a MetaModule built with the given application context.
 */
package com.pelbevan.core.react_modules.meta;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetaPackage implements ReactPackage {

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
      Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
    return Collections.emptyList();
  }

  /**
   * Each call creates a new MetaModule, and with it a new injection of the service.
   */
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
      Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactApplicationContext});
    final List<NativeModule> modules = new ArrayList<>();
    modules.add(new MetaModule(reactApplicationContext));

    return modules;
  }
}
