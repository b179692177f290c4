/*
 * Receives the outcome of a user preferences operation, either a string map or an error code,
 * message and cause.
 */
package com.pelbevan.core.react_modules.user_preferences.service.listener;

import java.util.Map;

public interface IUserPreferencesListener {
    void success(Map<String, String> response);
    void error(String errorCode, String errorMessage, Throwable error);
}
