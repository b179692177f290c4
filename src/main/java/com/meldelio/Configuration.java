package com.meldelio;

/**
 * The account configuration: the environment of the tag container and the privacy mode, which
 * keeps cookies from being read or stored.
 */
public class Configuration {

    public String environment = "prod";

    public boolean privacyModeEnabled = false;

    public String getEnvironment() {

        return environment;
    }

    public boolean isPrivacyModeEnabled() {

        return privacyModeEnabled;
    }
}
