// Stand-in for Google Play services (com.google.android.gms.common.api.ApiException): the real
// library comes with Google Play services, which are not available here.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
