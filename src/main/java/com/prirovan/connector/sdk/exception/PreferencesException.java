package com.prirovan.connector.sdk.exception;

import com.prirovan.connector.sdk.logging.C1Logger;

/**
 * Thrown when a setting or request parameter is missing or invalid. The message is the value of
 * the occasion, so callers can compare it with {@link Occasion#getValue()}.
 */
public class PreferencesException extends Exception {

    /**
     * Why the exception was thrown.
     */
    public enum Occasion {
        MANDATORY("Mandatory parameter missing or invalid"),
        SECURITY_API("Network security header needs a valid api key and secret"),
        TRACK_EVENT_EMPTY("No tracking events to flush"),
        REGISTER_DEVICE_TRACKED("Device is already registered with a tracking id");

        private final String value;

        Occasion(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public PreferencesException(Occasion occasion) {
        super(occasion.getValue());
    }

    /**
     * The parameter key and the offending value are only logged; the message stays the occasion
     * value.
     */
    public PreferencesException(Occasion occasion, String key, String extra) {
        super(occasion.getValue());
        C1Logger.error(occasion.getValue() + ": " + key + " = " + extra);
    }

    /**
     * A value is invalid when it is null, "", "null" or "undefined" (the last two are what a
     * JavaScript caller hands over for a missing value).
     *
     * @param name  name of the value, used for logging only
     * @param value value to check
     * @return whether the value is valid
     */
    public static boolean isValid(String name, String value) {
        boolean valid = value != null && !value.isEmpty()
                && !"null".equals(value) && !"undefined".equals(value);
        if (!valid) {
            C1Logger.warn("Invalid value for " + name + ": " + value);
        }
        return valid;
    }
}
