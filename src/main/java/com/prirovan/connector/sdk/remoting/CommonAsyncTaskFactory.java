package com.prirovan.connector.sdk.remoting;

import android.content.Context;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;

import retrofit2.Call;

/**
 * Creates the tasks that {@link WebService} runs its calls with.
 */
public interface CommonAsyncTaskFactory {

    <E extends Wrapped<F>, F> CommonAsyncTask<F> createTask(Call<E> call,
                                                          C1ConnectorTimeProvider timeProvider,
                                                          C1ConnectorSettings connectorSettings,
                                                          Context context,
                                                          WebServiceCallback<F> callback);
}
