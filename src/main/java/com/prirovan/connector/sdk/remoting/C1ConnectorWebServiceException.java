package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.responses.C1ErrorResponse;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * Unchecked exception that carries the HTTP response code, a caller-supplied message and, when the
 * response body can be parsed, its status and error list.
 */
public class C1ConnectorWebServiceException extends RuntimeException {

    protected ApiResponseStatus status;
    protected C1ErrorReason[] errors;
    protected String message;
    protected int responseCode;

    /**
     * Parses returnString as a C1ErrorResponse JSON body; if it is null, cannot be parsed or
     * parses to null, status and errors stay null and nothing is thrown.
     */
    public C1ConnectorWebServiceException(String returnString, String message, int responseCode) {
        Moshi moshi = new Moshi.Builder().build();

        this.message = message;
        this.responseCode = responseCode;

        C1ErrorResponse response = null;
        try {
            response = returnString == null ? null : moshi.adapter(C1ErrorResponse.class).fromJson(returnString);
            if (response != null) {
                this.status = ApiResponseStatus.matchResponseStatus(response.getStatus());
                this.errors = response.getErrors();
            }
        } catch (IOException | JsonDataException e) {
            e.printStackTrace();
        }
    }

    public ApiResponseStatus getStatus() {
        return status;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Needed because the implicit no-arg superclass constructor leaves the inherited message null.
     */
    @Override
    public String getMessage(){
        return this.message;
    }

    public C1ErrorReason[] getErrors(){
        return this.errors;
    }

    /**
     * Joins each error's toString, each followed by a newline, so two errors "a" and "b" give
     * "a\nb\n"; returns "" when errors is null.
     */
    public String getErrorString(){
        String errors = "";
        if (this.errors == null) {
            return errors;
        }
        for (C1ErrorReason error : this.errors) {
            errors += error.toString();
            errors += "\n";
        }
        return errors;
    }

}
