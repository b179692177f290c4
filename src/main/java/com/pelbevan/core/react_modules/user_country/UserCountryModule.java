/*
 * Exposes the country to JavaScript as the constant COUNTRY of the native module named
 * EPPUserCountry. getConstants builds the map, and getUserCountry reads the telephony service and
 * then the locale.
 */
package com.pelbevan.core.react_modules.user_country;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meldelio.Meldelio;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gives JavaScript the user's country as an upper-case ISO 3166 code: the SIM card's country, or
 * the default locale's country when there is no SIM country.
 */
public class UserCountryModule extends ReactContextBaseJavaModule {

  public UserCountryModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public Map<String, Object> getConstants() {
    Meldelio.evaluateEvent(this, "getConstants", null);
    Map<String, Object> constants = new HashMap<>();
    // The country is read once, at the moment getConstants runs, and the map keeps that value.
    constants.put("COUNTRY", getUserCountry());
    return constants;
  }

  @Override
  public String getName() {
    Meldelio.evaluateEvent(this, "getName", null);
    // JavaScript looks the module up by this exact text, so renaming it breaks callers.
    return "EPPUserCountry";
  }

  private String getUserCountry() {
    Meldelio.evaluateEvent(this, "getUserCountry", null);
    TelephonyManager telephonyManager = (TelephonyManager) getReactApplicationContext()
        .getSystemService(Context.TELEPHONY_SERVICE);
    // A missing telephony service gives null here, which falls through to the locale.
    String simCountry = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
    // An empty SIM code falls back to the locale as well.
    if (simCountry != null && !simCountry.isEmpty()) {
      // Locale.US makes the upper-casing independent of the device language; for example "de"
      // becomes "DE".
      return simCountry.toUpperCase(Locale.US);
    }
    // The locale's country can be an empty string when the locale has none.
    return Locale.getDefault().getCountry();
  }
}
