/*
 * Supplies the default task factory for WebService: each call it runs gets a new
 * ErrorHandlingAsyncTask built from the call, time provider, settings, context and callback, so
 * the handling of failed requests for every call lives in that one task type.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;

import retrofit2.Call;

/**
 * Default factory: every call runs in an {@link ErrorHandlingAsyncTask}.
 */
public class ErrorHandlingCommonAsyncTaskFactory implements CommonAsyncTaskFactory {

    @Override
    public <E extends Wrapped<F>, F> CommonAsyncTask<F> createTask(Call<E> call,
                                                                 C1ConnectorTimeProvider timeProvider,
                                                                 C1ConnectorSettings connectorSettings,
                                                                 Context context,
                                                                 WebServiceCallback<F> callback) {
        // A new task per call is required, because an Android AsyncTask instance can be executed
        // only once.
        return new ErrorHandlingAsyncTask<>(call, timeProvider, connectorSettings, context, callback);
    }
}
