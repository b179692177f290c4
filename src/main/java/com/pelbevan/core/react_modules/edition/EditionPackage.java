/*
 * Registers the edition native module with React Native. createNativeModules returns a fresh list
 * holding one new EditionModule for the given context. createViewManagers adds no views.
 */
package com.pelbevan.core.react_modules.edition;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditionPackage implements ReactPackage {
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactContext});
    List<NativeModule> modules = new ArrayList<>();
    // The EditionModule constructor is package-private, so it can only be created from this
    // package, as done here.
    modules.add(new EditionModule(reactContext));
    return modules;
  }
}
