/*
 * Holds three tracking settings read from the "tracking" section of the bundled config through
 * JsonConfig. The values are taken once in the constructor, so later changes to the loader's JSON
 * are not picked up, and each getter returns the stored value.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackingConfig {
    /**
     * Set only in the constructor; nothing here reassigns them.
     */
    private String appId;
    private String clientId;
    private String provider;

    @Inject
    public TrackingConfig(JsonConfigLoader jsonConfigLoader) {
        JsonConfig config = JsonConfig.with(jsonConfigLoader).of("tracking");
        this.appId = config.getProperty("appId");
        this.clientId = config.getProperty("clientId");
        this.provider = config.getProperty("provider");
    }


    /**
     * @return appId
     */
    public String getAppId() {
        Meldelio.evaluateEvent(this, "getAppId", null);
        return this.appId;
    }

    /**
     * @return clientId
     */
    public String getClientId() {
        Meldelio.evaluateEvent(this, "getClientId", null);
        return this.clientId;
    }

    /**
     * @return provider
     */
    public String getProvider() {
        Meldelio.evaluateEvent(this, "getProvider", null);
        return provider;
    }
}
