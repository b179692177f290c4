package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/**
 * Static holder giving access to the current connector settings
 */
public final class C1ConnectorSettingsReference {
    /**
     * Single process-wide holder; every static method delegates to it.
     */
    private static C1ConnectorSettingsReferenceImpl INSTANCE = new C1ConnectorSettingsReferenceImpl();

    private C1ConnectorSettingsReference() {
        // no op constructor
    }

    /**
     * Replaces the settings that every later getC1ConnectorSettings call returns.
     */
    public static void setC1ConnectorSettings(C1ConnectorSettings config) {
        INSTANCE.setConnectorSettings(config);
    }

    public static C1ConnectorSettings getC1ConnectorSettings() {
        return INSTANCE.getConnectorSettings();
    }
}
