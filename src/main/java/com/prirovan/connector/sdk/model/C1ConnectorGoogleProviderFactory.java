/*
 * Lets the connector obtain its Google provider through an interface, so another implementation
 * can be supplied in place of the default one.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider;
import com.prirovan.connector.sdk.remoting.WebService;

/**
 * Creates the Google sign-in provider of a connector.
 */
public interface C1ConnectorGoogleProviderFactory {
    /**
     * Takes the Android context, connector, web service and model context that the provider is
     * built from.
     */
    C1ConnectorGoogleProvider create(Context context, C1Connector connector, WebService webService, ModelContext modelContext);
}
