package com.meldelio;

/**
 * Holds the account configuration of the SDK.
 */
public class ConfigurationManager {

    public Configuration configuration = new Configuration();

    public Configuration getConfiguration() {

        return configuration;
    }
}
