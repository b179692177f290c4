/*
 * Runs one Retrofit call off the main thread and reports the outcome to a WebServiceCallback once
 * the task finishes. doInBackground checks for cancellation, synchronizes time, executes the call
 * synchronously, and turns the HTTP code and unwrapped body into a status/data pair. It never
 * returns an error; any failure is stored in the exc field instead. onPostExecute reads the call's
 * cancel flag and exc, in that order, to pick one of onCancel, onFailure or onSuccess. executeTask
 * hands the task to SERIAL_EXECUTOR.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.util.DialogUtils;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.squareup.moshi.JsonDataException;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Response;

public class ErrorHandlingAsyncTask<E extends Wrapped<F>, F> extends CommonAsyncTask<F> {

    private WebServiceCallback<F> callback;
    private Call<E> call;
    /**
     * Written by doInBackground and read by onPostExecute; a non-null value is what marks the run
     * as failed.
     */
    private Exception exc;
    /**
     * The default of 200 already lies in the 200–399 range, so it adds nothing unless a caller
     * passes another code, such as 404.
     */
    private int additionalSuccessCode = 200;
    private C1ConnectorTimeProvider timeProvider;
    private C1ConnectorSettings connectorSettings;
    /**
     * Held weakly so the task does not keep the context alive; get() can return null by the time
     * the result is broadcast.
     */
    private WeakReference<Context> weakContext;

    public ErrorHandlingAsyncTask(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        this.weakContext = new WeakReference<>(context);
    }

    public ErrorHandlingAsyncTask(Call<E> call, int additionalSuccessCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.additionalSuccessCode = additionalSuccessCode;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        this.weakContext = new WeakReference<>(context);
    }

    @Override
    protected Pair<ApiResponseStatus, F> doInBackground(Void... voids) {
        Pair<ApiResponseStatus, F> result;
        try {
            // A call canceled before it starts yields null with exc unset; onPostExecute sees the
            // same flag and reports onCancel.
            if (call.isCanceled()) {
                return null;
            }
            timeProvider.synchronizeTimeIfNeeded();

            C1Logger.verbose(call.request().url().toString());
            Response<E> response = call.execute();

            int code = response.code();
            //success is valid, but empty
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return Pair.create(ApiResponseStatus.OK, null);
            } else if (isValidResponse(code)) {
                //bodyless success response codes
                if (additionalSuccessCode >= 400 && response.body() == null) {
                    return Pair.create(ApiResponseStatus.OK, null);
                }
                Pair<ApiResponseStatus, F> wrapped = getWrappedResponse(response.body());
                // Any unwrapped status other than ERROR is reported as OK.
                if (wrapped.first != ApiResponseStatus.ERROR) {
                    result = Pair.create(ApiResponseStatus.OK, wrapped.second);
                    return result;
                }
            }
            // Reached for codes outside the accepted set or when unwrap reports ERROR; reading the
            // error body as a string consumes it.
            exc = new C1ConnectorWebServiceException(response.errorBody() != null ? response.errorBody().string() : null, response.message(), response.code());
        } catch (Exception e) {
            exc = e;
        }
        return null;
    }

    private boolean isValidResponse(int code) {
        //more success response codes
        return (code >= 200 && code < 400) || code == additionalSuccessCode;
    }

    private Pair<ApiResponseStatus, F> getWrappedResponse(E wrapped) throws JsonDataException {
        // A JsonDataException thrown here is caught in doInBackground and later reported as a
        // cancel.
        Pair<ApiResponseStatus, F> response = wrapped.unwrap();
        return response;
    }

    @Override
    protected void onPostExecute(Pair<ApiResponseStatus, F> result) {
        // Without a callback nothing is reported, and the API output broadcast is skipped as well.
        if (callback == null) {
            return;
        }

        // Cancellation is checked first, so a call canceled mid-flight is reported as a cancel
        // even if exc was set.
        if (call.isCanceled()) {
            C1Logger.verbose("call is canceled");
            callback.onCancel();
        } else if (exc != null) {
            if (exc instanceof WebServiceException) {
                C1Logger.verbose("failure - webserviceException");
                callback.onFailure(exc);
            } else if (exc instanceof SocketException || exc instanceof JsonDataException) {
                C1Logger.verbose("call canceled  -  " + exc.getMessage());
                callback.onCancel();
            } else {
                if (exc instanceof C1ConnectorWebServiceException) {
                    C1Logger.verbose("failure - bad request  -  " + ((C1ConnectorWebServiceException) exc).getErrorString());
                    C1ConnectorWebServiceException c1Exception = (C1ConnectorWebServiceException) exc;
                    callback.onFailure(new WebServiceException(c1Exception.responseCode, c1Exception.getErrorString(), exc));
                } else {
                    C1Logger.verbose("failure - bad request  -  " + exc.getMessage());
                    // Other exceptions are wrapped with a 400 code and their own message.
                    callback.onFailure(new WebServiceException(HttpURLConnection.HTTP_BAD_REQUEST, exc.getMessage(), exc));
                }
            }
        } else {
            C1Logger.verbose("success");
            // Here result is non-null, because doInBackground returns null only when it sets exc
            // or the call is canceled.
            callback.onSuccess(result.first, result.second);
            //api code broadcasting at the end of api calls - to get all the useable data
            if (connectorSettings.isApiOutputEnabled() && weakContext != null) {
                // Sends the status name and a field dump of the data; the context passed on may
                // already be null.
                DialogUtils.broadcastApiResult(weakContext.get(), result.first.name(), ModelPrinter.printCompleteObject(result.second));
            }
        }
    }

    @Override
    public void executeTask() {
        executeOnExecutor(SERIAL_EXECUTOR);
    }

}
