/*
 * Implements the user preferences operations on top of DatabaseService, DeviceService and
 * ApplicationConfig. Results go to the listener on the calling thread: success with a string map,
 * or error with the code, message and cause taken from a DatabaseException. A null listener makes
 * each operation run silently. Only DatabaseException is caught, so any other exception reaches
 * the caller.
 */
package com.pelbevan.core.react_modules.user_preferences.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.user_preferences.service.listener.IUserPreferencesListener;
import com.pelbevan.core.realm.persistence.DatabaseService;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class UserPreferencesService implements IUserPreferencesService {
    private DatabaseService databaseService;
    private DeviceService deviceService;
    private ApplicationConfig applicationConfig;

    @Inject
    public UserPreferencesService(DatabaseService databaseService, DeviceService deviceService,
                                  ApplicationConfig applicationConfig) {
        this.databaseService = databaseService;
        this.applicationConfig = applicationConfig;
        this.deviceService = deviceService;
    }

    @Override
    public void saveNumberOfEditionsToKeep(int numberOfEditionsToKeep, IUserPreferencesListener listener) {
        Meldelio.evaluateEvent(this, "saveNumberOfEditionsToKeep", new Object[] {numberOfEditionsToKeep, listener});
        int minimalNumberToKeep = applicationConfig.getMinimalNumberOfEditionsToKeep();
        int maximalNumberToKeep = applicationConfig.getMaximalNumberOfEditionsToKeep();

        // Clamps the value into the configured range: with a minimum of 2 and a maximum of 7, an
        // input of 0 becomes 2, 9 becomes 7 and 5 stays 5.
        if (numberOfEditionsToKeep < minimalNumberToKeep)
            numberOfEditionsToKeep = minimalNumberToKeep;
        else if (numberOfEditionsToKeep > maximalNumberToKeep)
            numberOfEditionsToKeep = maximalNumberToKeep;

        try {
            databaseService.updateNumberOfEditionsToKeep(numberOfEditionsToKeep);
        } catch (DatabaseException dbex) {
            if (listener != null)
                listener.error(dbex.getErrorCode().getErrorCodeValue(), dbex.getMessage(), dbex.getCause());

            // Returning here keeps a failed save from also reporting success.
            return;
        }

        if (listener != null)
            listener.success(new HashMap<String, String>());
    }

    @Override
    public void deleteAllPreferences(IUserPreferencesListener listener) {
        Meldelio.evaluateEvent(this, "deleteAllPreferences", new Object[] {listener});
        try {
            databaseService.deleteAllPreferences();
        } catch (DatabaseException dbex) {
            if (listener != null)
                listener.error(dbex.getErrorCode().getErrorCodeValue(), dbex.getMessage(), dbex.getCause());

            return;
        }

        if (listener != null)
            listener.success(new HashMap<String, String>());
    }

    @Override
    public String getUUID(IUserPreferencesListener listener) {
        Meldelio.evaluateEvent(this, "getUUID", new Object[] {listener});
        String deviceId = deviceService.getDeviceId();

        Map<String, String> response = new HashMap<>();
        // JavaScript reads the device ID under the key "vendorId".
        response.put("vendorId", deviceId);

        if (listener != null) {
            listener.success(response);
        }

        // The same ID is also returned to callers that pass no listener.
        return deviceId;
    }
}
