package com.prirovan.connector.sdk.model;

import android.content.Context;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.model.signin.C1ConnectorAppleProvider;
import com.prirovan.connector.sdk.remoting.WebService;

/**
 * Default factory: creates a {@link C1ConnectorAppleProvider}.
 */
public class C1ConnectorAppleProviderFactoryImpl implements C1ConnectorAppleProviderFactory {
    @Override
    public C1ConnectorAppleProvider create(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
        // Builds a new provider on each call and passes the four arguments straight through in the
        // same order, with no null checks; the factory keeps no state of its own.
        return new C1ConnectorAppleProvider(context, connector, webService, modelContext);
    }
}
