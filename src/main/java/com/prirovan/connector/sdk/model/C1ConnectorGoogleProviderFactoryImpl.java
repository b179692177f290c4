package com.prirovan.connector.sdk.model;

import android.content.Context;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider;
import com.prirovan.connector.sdk.remoting.WebService;

/**
 * Default factory: creates a {@link C1ConnectorGoogleProvider}.
 */
public class C1ConnectorGoogleProviderFactoryImpl implements C1ConnectorGoogleProviderFactory {
    @Override
    public C1ConnectorGoogleProvider create(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
        // Builds a new provider on each call and passes the four arguments straight through in the
        // same order, with no null checks; the factory keeps no state of its own.
        return new C1ConnectorGoogleProvider(context, connector, webService, modelContext);
    }
}
