package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/**
 * Holds the connector settings for {@link C1ConnectorSettingsReference}.
 */
public class C1ConnectorSettingsReferenceImpl {

    /**
     * Volatile, so a value set on one thread is seen by the log screens on the main thread.
     */
    private volatile C1ConnectorSettings connectorSettings;

    public C1ConnectorSettings getConnectorSettings() {
        return connectorSettings;
    }

    public void setConnectorSettings(C1ConnectorSettings connectorSettings) {
        this.connectorSettings = connectorSettings;
    }
}
