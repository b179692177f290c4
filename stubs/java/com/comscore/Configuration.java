/*
 * Stand-in for the comScore analytics SDK (com.comscore): it is not served by Maven Central. It
 * sends nothing over the network; it records the configuration, the start and the view events so
 * that tests can read them.
 */
package com.comscore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private final Map<String, String> persistentLabels = new LinkedHashMap<>();
    private String applicationName;
    private int usagePropertiesAutoUpdateMode;

    Configuration() {
    }

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    public synchronized void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public synchronized void setPersistentLabel(String name, String value) {
        persistentLabels.put(name, value);
    }

    public synchronized void setUsagePropertiesAutoUpdateMode(int mode) {
        this.usagePropertiesAutoUpdateMode = mode;
    }

    public synchronized List<PublisherConfiguration> getClients() {
        return Collections.unmodifiableList(new ArrayList<>(clients));
    }

    public synchronized String getApplicationName() {
        return applicationName;
    }

    public synchronized Map<String, String> getPersistentLabels() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(persistentLabels));
    }

    public synchronized int getUsagePropertiesAutoUpdateMode() {
        return usagePropertiesAutoUpdateMode;
    }
}
