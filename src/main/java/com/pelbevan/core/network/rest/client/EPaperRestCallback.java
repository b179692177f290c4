/*
 * Adapts Retrofit's Callback to two abstract outcomes for EpaperResponse bodies. success receives
 * the parsed body; error receives an ErrorCode, a message and a throwable. onResponse treats an
 * HTTP success with a non-null body and no embedded error as success, and turns every other
 * response into SERVER_ERROR. Transport failures reach error with a code derived from the
 * throwable.
 */
package com.pelbevan.core.network.rest.client;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.util.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class EPaperRestCallback<T extends EpaperResponse> implements Callback<T> {

    private static final String TAG = "EPaperRestCallback";

    public abstract void success(T response); // our API callback

    public abstract void error(ErrorCode code, String message, Throwable error);


    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        Meldelio.evaluateEvent(this, "onResponse", new Object[]{call, response});

        // A successful status with a null body is handled like an HTTP failure, because there is
        // no body to pass on.
        if (response.isSuccessful() && response.body() != null) {
            com.pelbevan.core.network.rest.models.Error error = response.body().getError();

            if (error == null) {
                success(response.body());
            } else {
                Log.e(TAG, "onResponse: error response returend by the api, code -> " + error.getId() + ", message -> " + error.getMessage());
                // The API error's id and message are only logged. The caller gets the HTTP reason
                // message and a new Throwable that has no cause.
                error(
                        ErrorCode.SERVER_ERROR,
                        response.message(),
                        new Throwable()
                );
            }
        } else {
            Log.e(TAG, "onResponse: unsuccessful http response, code -> " + response.code());
            error(ErrorCode.SERVER_ERROR, response.message(), new Throwable());
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        Meldelio.evaluateEvent(this, "onFailure", new Object[]{call, t});
        Log.e(EPaperRestCallback.class.getName(), "Failure to execute request.", t);

        // ErrorUtils chooses the code from the throwable, given SERVER_ERROR as the default
        // argument, and the original throwable is passed on.
        error(ErrorUtils.getCodeForThrowable(t, ErrorCode.SERVER_ERROR), t.getMessage(), t);
    }
}
