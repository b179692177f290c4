/*
 * Loads the bundled config.json asset once and hands out the parsed JSONObject. get() parses
 * lazily on its first call through loadJson() and caches the result in jsonObject, so later calls
 * return the same object without reading the asset again. Both read and parse failures come out of
 * get() as IllegalStateException.
 */
package com.pelbevan.core.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.meldelio.Meldelio;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class JsonConfigLoader {
    private static final String LOG_TAG = "BaseJsonConfig";

    private final AssetManager assets;
    /**
     * Null until the first successful get(); a failed parse leaves it null, so the next get()
     * tries the asset again.
     */
    private JSONObject jsonObject;

    @Inject
    public JsonConfigLoader(Context context) {
        this.assets = context.getAssets();
    }

    public JSONObject get() {
        Meldelio.evaluateEvent(this, "get", null);
        try {
            if (jsonObject == null) {
                // loadJson's own IllegalStateException is also caught below, so a read error
                // arrives wrapped twice.
                jsonObject = new JSONObject(loadJson());
            }
            return jsonObject;
        } catch(Exception e) {
            throw new IllegalStateException("Failed to parse config.", e);
        }
    }


    private String loadJson() {
        Meldelio.evaluateEvent(this, "loadJson", null);
        try {
            InputStream inputStream = assets.open("config.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            // Read bytes from JSON file into buffer array. ONLY use with smaller files.
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");

            return json;
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Failed to read base config.", ex);
            throw new IllegalStateException("Crush because no config is loaded.", ex);
        }
    }
}
