/*
 * Registers RNPriroVanModule, built on the given React context, with React Native, and supplies no
 * view managers.
 */
package com.albedor.rn.prirovan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNPriroVanPackage implements ReactPackage {
	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		// A new module instance is built on each call, using the context passed in.
		return Arrays.<NativeModule>asList(new RNPriroVanModule(reactContext));
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		return Collections.emptyList();
	}
}
