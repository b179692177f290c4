package com.pelbevan.core.react_modules.base;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Gives JavaScript the contents of config.json and settings-screen.json as constants.
 */
public class BaseConfigModule extends ReactContextBaseJavaModule {

  @Inject
  public JsonConfigLoader baseJsonConfig;

  @Inject
  public JsonSettingsScreenConfigLoader settingsScreenJsonConfig;

  public BaseConfigModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Injection runs in the constructor, so both loaders are set before React Native asks for
    // constants.
    CoreBootstraper.getInstance().getCoreComponent().inject(this);
  }

  /**
   * Each file is sent as its JSON text, which JavaScript parses.
   */
  @Override
  public Map<String, Object> getConstants() {
    Meldelio.evaluateEvent(this, "getConstants", null);
    Map<String, Object> constants = new HashMap<>();
    constants.put("config", baseJsonConfig.get().toString());
    constants.put("settingsScreen", settingsScreenJsonConfig.get().toString());
    return constants;
  }

  @Override
  public String getName() {
    Meldelio.evaluateEvent(this, "getName", null);
    return "EPPBaseConfig";
  }
}
