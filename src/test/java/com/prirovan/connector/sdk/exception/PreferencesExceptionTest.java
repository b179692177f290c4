/*
 * Checks that PreferencesException.isValid rejects a null value, an empty string and the literal
 * texts "null" and "undefined", and accepts an ordinary non-empty value.
 */
package com.prirovan.connector.sdk.exception;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PreferencesExceptionTest {

    @Test
    public void missingAndJavaScriptEmptyValuesAreInvalid() {
        assertFalse(PreferencesException.isValid("API Key", null));
        assertFalse(PreferencesException.isValid("API Key", ""));
        assertFalse(PreferencesException.isValid("API Key", "null"));
        assertFalse(PreferencesException.isValid("API Key", "undefined"));
        // One ordinary value is enough here to show that a non-empty value that is not one of
        // those two words passes.
        assertTrue(PreferencesException.isValid("API Key", "local-client"));
    }
}
