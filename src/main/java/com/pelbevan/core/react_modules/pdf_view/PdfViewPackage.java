/*
 * Registers the PDF view with React Native. The package supplies no native modules and one view
 * manager, a new PdfViewManager built on each call to createViewManagers.
 */
package com.pelbevan.core.react_modules.pdf_view;

import com.meldelio.Meldelio;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PdfViewPackage implements ReactPackage
{
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext)
  {
    Meldelio.evaluateEvent(this, "createNativeModules", new Object[]{reactApplicationContext});
    // An empty list: the package contributes only the view manager below, with no module callable
    // from JavaScript.
    return Collections.emptyList();

  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext)
  {
    Meldelio.evaluateEvent(this, "createViewManagers", new Object[]{reactApplicationContext});
    List<ViewManager> result = new ArrayList<>();
    result.add(new PdfViewManager());
    return result;
  }
}
