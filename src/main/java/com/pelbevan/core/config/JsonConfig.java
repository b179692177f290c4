/*
 * Wraps one JSONObject and moves through it by section name, giving nested JsonConfig views and
 * string values. with starts at the loader's root object, of steps into a child object, and
 * getProperty and getOrDefault read strings. Missing sections and keys do not throw, so the config
 * classes can read optional settings without checks.
 */
package com.pelbevan.core.config;

import android.util.Log;

import com.meldelio.Meldelio;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfig {

    private JSONObject jsonObject;

    private JsonConfig(JSONObject jsonObj) {
        jsonObject = jsonObj;
    }

    public static JsonConfig with(JsonConfigLoader jsonConfigLoader) {
         Meldelio.evaluateEvent(null, "com.pelbevan.core.config.JsonConfig", "with", new Object[]{ jsonConfigLoader});
        return new JsonConfig(jsonConfigLoader.get());
    }

    /**
     * A missing section gives a wrapper around a new empty object, so a chain such as
     * of("auth").of("piano") keeps working and later reads return null. A key that is present but
     * does not hold an object throws IllegalStateException.
     */
    public JsonConfig of(String section) {
         Meldelio.evaluateEvent(this, "of", new Object[]{ section});
        try {
            if (!jsonObject.has(section)){
                return new JsonConfig(new JSONObject());
            }

            return new JsonConfig(jsonObject.getJSONObject(section));
        } catch (JSONException ex) {
            throw new IllegalStateException("Failed to load json config.", ex);
        }
    }

    /**
     * Logs a warning and returns null when the key is missing or its value cannot be read as a
     * string.
     */
    public String getProperty(String key) {
         Meldelio.evaluateEvent(this, "getProperty", new Object[]{ key});
        String value = null;
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            Log.w("BaseSubConfigForKey", "There was error in getting the key: " + key);
        }
        return value;
    }

    /**
     * Unlike getProperty, a missing key returns the default without logging; a value that is
     * present but unreadable is logged and also returns the default.
     */
    public String getOrDefault(String key, String default_value) {
         Meldelio.evaluateEvent(this, "getOrDefault", new Object[]{ key,  default_value});
        if (!jsonObject.has(key)) {
            return default_value;
        }
        String value = default_value;
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            Log.w("BaseSubConfigForKey", "There was error in getting the key: " + key);
        }
        return value;
    }
}
