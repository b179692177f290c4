/*
 * Bridges JavaScript calls for user preferences to the injected IUserPreferencesService, with
 * answers coming back as promises. Each bridge method first reports itself to
 * Meldelio.evaluateEvent. It then wraps the JavaScript promise in a UserPreferencesListener and
 * passes that listener to the service, which settles the promise. The service is injected in the
 * constructor, so it is set before JavaScript can call any method.
 */
package com.pelbevan.core.react_modules.user_preferences;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.user_preferences.service.IUserPreferencesService;
import com.pelbevan.core.react_modules.user_preferences.service.listener.IUserPreferencesListener;
import com.pelbevan.core.react_modules.user_preferences.service.listener.UserPreferencesListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

public class UserPreferencesModule extends ReactContextBaseJavaModule {

    /**
     * Set by the injection in the constructor; it must stay public so the generated members
     * injector can assign it directly.
     */
    @Inject public IUserPreferencesService userPreferencesService;

    private static final String TAG = "UserPreferencesModule";

    public UserPreferencesModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Must run before any bridge method is called, since each method dereferences
        // userPreferencesService.
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @Override
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        // JavaScript finds the module under this name, so renaming it breaks every JavaScript
        // caller.
        return "EPPUserPreferencesModule";
    }

    @ReactMethod
    public void saveNumberOfEditionsToKeep(Integer numberOfEditionsToKeep, Promise promise) {
        Meldelio.evaluateEvent(this, "saveNumberOfEditionsToKeep", new Object[] {numberOfEditionsToKeep, promise});
        // A null value from JavaScript makes toString throw here, before the service is reached.
        Log.d(TAG, "Saving number of editions to keep: " + numberOfEditionsToKeep.toString());
        IUserPreferencesListener userPreferencesListener = new UserPreferencesListener(promise);
        // The Integer is unboxed to int; the service clamps it into the configured range before
        // saving.
        userPreferencesService.saveNumberOfEditionsToKeep(numberOfEditionsToKeep, userPreferencesListener);
    }

    @ReactMethod
    public void deleteAll(Promise promise) {
        Meldelio.evaluateEvent(this, "deleteAll", new Object[] {promise});
        Log.d(TAG, "deleteAll: called");
        IUserPreferencesListener userPreferencesListener = new UserPreferencesListener(promise);
        userPreferencesService.deleteAllPreferences(userPreferencesListener);
    }

    @ReactMethod
    public void getUUID(Promise promise) {
        Meldelio.evaluateEvent(this, "getUUID", new Object[] {promise});
        Log.d(TAG, "getUUID: called");
        IUserPreferencesListener userPreferencesListener = new UserPreferencesListener(promise);
        // The String the service returns is not used; the UUID reaches JavaScript only through the
        // listener.
        userPreferencesService.getUUID(userPreferencesListener);
    }
}
