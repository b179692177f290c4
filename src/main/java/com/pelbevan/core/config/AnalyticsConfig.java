/*
 * Holds four analytics settings, read once from the "analytics" section of the JSON configuration
 * when the object is built; the getters only return the stored strings and there are no setters.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsConfig {

    private String publisherId;

    private String provider;

    private String brandName;

    private String assetName;


    public String getPublisherId() {
        Meldelio.evaluateEvent(this, "getPublisherId", null);
        return publisherId;
    }

    public String getProvider() {
        Meldelio.evaluateEvent(this, "getProvider", null);
        return provider;
    }

    public String getBrandName() {
        Meldelio.evaluateEvent(this, "getBrandName", null);
        return brandName;
    }

    public String getAssetName() {
        Meldelio.evaluateEvent(this, "getAssetName", null);
        return assetName;
    }

    /**
     * If the "analytics" section or one of its keys is missing, that setting is null rather than
     * an error, because JsonConfig returns an empty section and getProperty returns null.
     */
    @Inject
    public AnalyticsConfig(JsonConfigLoader baseJsonConfig) {
        JsonConfig subConfig = JsonConfig.with(baseJsonConfig).of("analytics");
        provider = subConfig.getProperty("provider");
        publisherId = subConfig.getProperty("publisherId");
        brandName = subConfig.getProperty("brandName");
        assetName = subConfig.getProperty("assetName");
    }
}
