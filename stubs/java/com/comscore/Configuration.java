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

    Configuration() {
    }

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    /** The stand-in reports nothing, so the name is not kept. */
    public synchronized void setApplicationName(String applicationName) {
    }

    public synchronized void setPersistentLabel(String name, String value) {
        persistentLabels.put(name, value);
    }

    /** The stand-in sends no usage updates, so the mode is not kept. */
    public synchronized void setUsagePropertiesAutoUpdateMode(int mode) {
    }

    public synchronized List<PublisherConfiguration> getClients() {
        return Collections.unmodifiableList(new ArrayList<>(clients));
    }

    public synchronized Map<String, String> getPersistentLabels() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(persistentLabels));
    }
}
