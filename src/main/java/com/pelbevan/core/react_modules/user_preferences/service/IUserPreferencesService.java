package com.pelbevan.core.react_modules.user_preferences.service;

import com.pelbevan.core.react_modules.user_preferences.service.listener.IUserPreferencesListener;

/**
 * Results go to the listener's success or error callback. getUUID also returns the ID, so callers
 * without a listener can still use it.
 */
public interface IUserPreferencesService {
    /**
     * Saves the new number of editions to keep
     *
     * @param numberOfEditionsToKeep    new number of editions to keep
     * @param listener                  success listener, error listener
     */
    void saveNumberOfEditionsToKeep(int numberOfEditionsToKeep, IUserPreferencesListener listener);

    /**
     * Deletes all preferences.
     *
     * @param listener                  success listener, error listener
     */
    void deleteAllPreferences(IUserPreferencesListener listener);

    /**
     * Gets the UUID for this device.
     * @return  UUID string
     */
    String getUUID(IUserPreferencesListener listener);
}
