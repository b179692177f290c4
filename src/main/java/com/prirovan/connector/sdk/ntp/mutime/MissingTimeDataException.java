package com.prirovan.connector.sdk.ntp.mutime;

/**
 * Thrown by {@link MuTime#now()} when no NTP time has been obtained yet.
 */
public class MissingTimeDataException extends Exception {

    public MissingTimeDataException(String message) {
        super(message);
    }
}
