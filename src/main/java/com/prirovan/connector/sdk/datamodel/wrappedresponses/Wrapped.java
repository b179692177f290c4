package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * A response envelope as parsed from the body: unwrap gives the mapped status and the payload.
 *
 * @param <T> type of the payload
 */
public interface Wrapped<T> {

    Pair<ApiResponseStatus, T> unwrap();
}
