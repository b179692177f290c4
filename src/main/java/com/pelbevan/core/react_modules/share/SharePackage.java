/*
 * Registers the share feature with React Native, supplying no view managers and a single
 * ShareModule built with the bridge context.
 */
package com.pelbevan.core.react_modules.share;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharePackage implements ReactPackage {

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    Meldelio.evaluateEvent(this, "createViewManagers", new Object[] { reactContext });
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    Meldelio.evaluateEvent(this, "createNativeModules", new Object[] { reactContext });
    List<NativeModule> modules = new ArrayList<>();

    // A new ShareModule, with its own injection pass, is created each time the host asks this
    // package for modules. This list is mutable, unlike the empty one returned for view managers.
    modules.add(new ShareModule(reactContext));

    return modules;
  }

}
