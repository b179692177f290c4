/*
 * Registers the module with React Native: each createNativeModules call builds a new HydraModule
 * for the given context, and no view managers are added, so every new module starts with no
 * provider set.
 */
package com.pelbevan.core.react_modules.hydra;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HydraPackage implements ReactPackage
{
	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext)
	{
		return Collections.emptyList();
	}
	
	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext)
	{
		return Arrays.asList(
				new HydraModule(reactContext)
		);
	}
}
