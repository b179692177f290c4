/*
 * Reads seven provider settings from the auth section of the JSON configuration when constructed,
 * and exposes them one by one through getters and together as a map. The keys are read directly
 * inside auth, not in a nested section. Each value is a string, or null when it is absent, and the
 * map holds the same values under their JSON key names.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PriroVanConfig {

    private static final String KEY_SERVICE_ID = "serviceId";
    private static final String KEY_CLIENT_KEY = "clientKey";
    private static final String KEY_CLIENT_SECRET = "clientSecret";
    private static final String KEY_SERVER_URL = "serverURI";
    private static final String KEY_CIP_SERVER_URL = "cipServerURI";
    /**
     * The store id is read from the "provider" key, and the map also stores it under "provider".
     */
    private static final String KEY_STORE_ID = "provider";
    private static final String KEY_SITENAME = "siteName";
    private String serviceId;
    private String clientKey;
    private String clientSecret;
    private String serverUrl;
    private String cipServerUrl;
    private String storeId;
    private String siteName;
    /**
     * Built once in loadFromProperties and returned by getRawConfig without a copy, so changes a
     * caller makes show up in later calls.
     */
    private Map<String, Object> rawConfig;
    public String getServiceId() {
        Meldelio.evaluateEvent(this, "getServiceId", null);
        return serviceId;
    }

    public String getClientKey() {
        Meldelio.evaluateEvent(this, "getClientKey", null);
        return clientKey;
    }

    public String getClientSecret() {
        Meldelio.evaluateEvent(this, "getClientSecret", null);
        return clientSecret;
    }

    public String getServerUrl() {
        Meldelio.evaluateEvent(this, "getServerUrl", null);
        return serverUrl;
    }

    public String getCipServerUrl() {
        Meldelio.evaluateEvent(this, "getCipServerUrl", null);
        return cipServerUrl;
    }

    public String getStoreId() {
        Meldelio.evaluateEvent(this, "getStoreId", null);
        return storeId;
    }

    public String getSiteName() {
        Meldelio.evaluateEvent(this, "getSiteName", null);
        return siteName;
    }

    public Map<String, Object> getRawConfig() {
        Meldelio.evaluateEvent(this, "getRawConfig", null);
        return this.rawConfig;
    }

    @Inject
    public PriroVanConfig(JsonConfigLoader jsonConfigLoader) {
        // Only the auth section is passed on, so every key in loadFromProperties resolves inside
        // auth; if there is no auth section, all seven values are null.
        JsonConfig celeraonConfig = JsonConfig.with(jsonConfigLoader).of("auth");
        loadFromProperties(celeraonConfig);
    }

    private void loadFromProperties(final JsonConfig prirovan) {
        Meldelio.evaluateEvent(this, "loadFromProperties", new Object[]{prirovan});
        serviceId = prirovan.getProperty(KEY_SERVICE_ID);
        clientKey = prirovan.getProperty(KEY_CLIENT_KEY);
        clientSecret = prirovan.getProperty(KEY_CLIENT_SECRET);
        serverUrl = prirovan.getProperty(KEY_SERVER_URL);
        cipServerUrl = prirovan.getProperty(KEY_CIP_SERVER_URL);
        storeId = prirovan.getProperty(KEY_STORE_ID);
        siteName = prirovan.getProperty(KEY_SITENAME);

        // HashMap accepts null values, so a missing setting still appears in the map with its key
        // mapped to null, and containsKey is true for all seven keys.
        rawConfig = new HashMap<>();
        rawConfig.put(KEY_SERVICE_ID, serviceId);
        rawConfig.put(KEY_CLIENT_KEY, clientKey);
        rawConfig.put(KEY_CLIENT_SECRET, clientSecret);
        rawConfig.put(KEY_SERVER_URL, serverUrl);
        rawConfig.put(KEY_CIP_SERVER_URL, cipServerUrl);
        rawConfig.put(KEY_STORE_ID, storeId);
        rawConfig.put(KEY_SITENAME, siteName);
    }
}
