/*
 * Adapts Retrofit's two-method Callback into success and error hooks for subclasses. A non-2xx
 * status, an empty body and a transport failure all end up in error, each with an ErrorCode.
 */
package com.pelbevan.core.network.download.client;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.util.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A callback which offers granular callbacks for various conditions.
 */
public abstract class DownloadCallback<T> implements Callback<T> {
    private static final String TAG = "DownloadCallback";

    /**
     * Final, so subclasses cannot change the routing and must handle outcomes through success and
     * error only.
     */
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        Meldelio.evaluateEvent(this, "onResponse", new Object[] { call, response });
        // A 2xx response with a null body is treated as a failure too, so success never receives
        // null.
        if (response.isSuccessful()&& response.body()!=null) {
            success(response.body());
        } else {
            Log.e(TAG, "onResponse: error downloading, response code -> " + response.code());
            // A bare Throwable is passed so error always gets a non-null cause, even when no
            // exception occurred.
            error(ErrorCode.SERVER_ERROR, response.message(), new Throwable());
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        Meldelio.evaluateEvent(this, "onFailure", new Object[] { call, t });
        Log.e(DownloadCallback.class.getName(), "Failure to execute request.", t);
        // The code is derived from the throwable by ErrorUtils, with SERVER_ERROR passed in as the
        // default.
        error(ErrorUtils.getCodeForThrowable(t, ErrorCode.SERVER_ERROR), t.getMessage(), t);
    }

    public abstract void success(T response);

    public abstract void error(ErrorCode code, String message, Throwable throwable);
}
