/*
 * Exposes the injected environment name to JavaScript as the constant CURRENT of the native module
 * EPPEnvironmentConfig. The constructor first injects the environment field through the core
 * component. It then loads remote config and starts its update listener on the React context.
 * getConstants reads only the field filled by that injection.
 */
package com.pelbevan.core.react_modules.config;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.config.RemoteConfigLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class EnvironmentConfigModule extends ReactContextBaseJavaModule {

  /**
   * Written only by the members injector during construction; it stays null if injection does not
   * run.
   */
  @Inject
  @Named("appEnvironment")
  public String environment;

  public EnvironmentConfigModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Injection must happen here, before the bridge can call getConstants, or CURRENT would be
    // reported as null.
    CoreBootstraper.getInstance().getCoreComponent().inject(this);
    // Starts the remote config's real-time listener (epConfig.* events to JavaScript); it needs get() first.
    RemoteConfigLoader.get();
    RemoteConfigLoader.initRemoteConfigUpdateListener(reactContext);
  }

  @Override
  public Map<String, Object> getConstants() {
    Meldelio.evaluateEvent(this, "getConstants", null);
    Map<String, Object> constants = new HashMap<>();
    constants.put("CURRENT", environment);
    return constants;
  }

  @Override
  public String getName() {
    Meldelio.evaluateEvent(this, "getName", null);
    return "EPPEnvironmentConfig";
  }
}
