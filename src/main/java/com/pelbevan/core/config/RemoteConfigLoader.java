/*
 * Fetches Firebase Remote Config, exposes one parameter as a JSONObject, and relays real-time
 * updates and errors to React Native as events. get() runs init() on its first call, which blocks
 * until fetchAndActivate finishes, then parses the string stored under the env key, falling back
 * to a fixed default object. initRemoteConfigUpdateListener() reuses the FirebaseRemoteConfig
 * instance that init() stored, so get() must have run first. All state is static and shared by
 * every instance.
 */
package com.pelbevan.core.config;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class RemoteConfigLoader {

    /**
     * Set on each get(); once non-null, get() skips init().
     */
    private static JSONObject fetchedConfig;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static CountDownLatch doneSignal;
    /**
     * Name of the remote parameter whose string value get() parses as the config.
     */
    private static String env = "prod";

    /**
     * Maps the two outcome names used below to the event names sent to JavaScript; Map.of makes
     * the map immutable.
     */
    private static Map<String, String> remoteCfgEvents = Map.of(
        "configDidUpdate", "epConfig.remoteConfigDidUpdate",
        "configDidError", "epConfig.remoteConfigDidError"
    );

    @Inject
    public RemoteConfigLoader() {
    }

    /**
     * Blocks the calling thread until the fetch-and-activate completes, whether it succeeded or
     * not; the latch starts at one and the completion listener counts it down once.
     */
    private static void init() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.config.RemoteConfigLoader", "init", null);
        final CountDownLatch latch = new CountDownLatch(1);
        doneSignal = latch;

        // The instance is reused across calls, so a repeat init() only reapplies settings and
        // fetches again.
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }

        // Set the remote config fetch throttle interval to 5 minutes.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(300)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Set default Remote Config parameter values.
        Map<String, Object> defaultConfig = new HashMap<>();
        // With an empty map no parameter gets a local default, which is why get() checks that the
        // env key is present before reading it.
        mFirebaseRemoteConfig.setDefaultsAsync(defaultConfig);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {

                    @Override
                    public void onComplete(Task<Boolean> task) {
                        Meldelio.evaluateEvent(this, "onComplete", new Object[]{task});
                        if (task.isSuccessful()) {
                            // True when this call activated newly fetched values, false when the
                            // fetched values were already active.
                            boolean updated = task.getResult();
                            Log.d("Remote configuration: ", "Configuration has been updated: " + updated);

                        } else {
                            Log.d("Remote configuration: ","An error has occurred while fetching and activating the remote config.");
                        }
                        // Runs on both branches, so a failed fetch still releases the waiting
                        // thread.
                        latch.countDown();
                    }
                });
        try {
            latch.await();
        }catch (InterruptedException e) {
            // On interrupt the trace is printed and init() returns without waiting for the fetch;
            // get() then reads whatever values are already active.
            e.printStackTrace();
        }
    }

    /**
     * Registers a real-time listener on the instance stored by init(); precondition: get() has
     * already run, so mFirebaseRemoteConfig is set.
     */
    public static void initRemoteConfigUpdateListener(ReactContext context) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.config.RemoteConfigLoader", "initRemoteConfigUpdateListener", new Object[]{context});
        mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                Meldelio.evaluateEvent(this, "onUpdate", new Object[]{configUpdate});
                Set<String> keys = configUpdate.getUpdatedKeys();
                Iterator<String> it = keys.iterator();
                WritableArray writableArray = Arguments.createArray();
                while(it.hasNext()) {
                    writableArray.pushString(it.next());
                }

                // Only an update that touches forceRestart triggers activation and an event;
                // updates to other keys are not activated or reported here.
                if (keys.contains("forceRestart")) {
                    mFirebaseRemoteConfig.activate().addOnCompleteListener(task -> {
                        Meldelio.evaluateEvent(null, "com.pelbevan.core.config.RemoteConfigLoader$2", "lambda$onUpdate$0", new Object[]{"forceRestart", context, task});
                        if (task.isSuccessful()) {
                            Log.d("Remote configuration: ", "Configuration has been updated via real-time listener.");
                            // Check to make sure our remote config is not null.
                            if (mFirebaseRemoteConfig != null && mFirebaseRemoteConfig.getKeysByPrefix("").contains("forceRestart")) {
                                boolean forceRestart = mFirebaseRemoteConfig.getBoolean("forceRestart");
                                WritableMap map = Arguments.createMap();
                                map.putBoolean("shouldForceRestart", forceRestart);
                                // Example: the server sets forceRestart to true; JavaScript
                                // receives epConfig.remoteConfigDidUpdate with shouldForceRestart
                                // true.
                                sendEvent(remoteCfgEvents.get("configDidUpdate"), map, context);
                            }
                        } else {
                            Log.d("Remote configuration: ", "An error has occurred while activating remote config via real-time listener.");
                        }
                    });
                }
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {
                Meldelio.evaluateEvent(this, "onError", new Object[]{error});
                WritableMap map = Arguments.createMap();
                map.putString("resultType", "error");
                // Translates the Firebase error code to a snake_case string; any code not listed
                // becomes "internal".
                switch (error.getCode()) {
                    case CONFIG_UPDATE_STREAM_ERROR:
                        map.putString("code", "config_update_stream_error");
                        break;
                    case CONFIG_UPDATE_MESSAGE_INVALID:
                        map.putString("code", "config_update_message_invalid");
                        break;
                    case CONFIG_UPDATE_NOT_FETCHED:
                        map.putString("code", "config_update_not_fetched");
                        break;
                    case CONFIG_UPDATE_UNAVAILABLE:
                        map.putString("code", "config_update_unavailable");
                        break;
                    case UNKNOWN:
                        map.putString("code", "unknown");
                        break;
                    default:
                        map.putString("code", "internal");
                        break;
                }
                map.putString("message", error.getMessage());
                map.putString("nativeErrorMessage", error.getMessage());
                // Errors reach JavaScript as epConfig.remoteConfigDidError, with resultType
                // "error" and the same text under both message keys.
                sendEvent(remoteCfgEvents.get("configDidError"), map, context);
            }

        });
    }

    private static void sendEvent(String eventName, WritableMap params, ReactContext context) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.config.RemoteConfigLoader", "sendEvent", new Object[]{eventName, params, context});
        ReactModulesUtils.sendEvent(context, eventName, params);
    }

    /**
     * Returns the JSONObject parsed from the env parameter, or a fixed default object when that
     * parameter is absent; each call rebuilds it from the currently active values.
     */
    public static JSONObject get() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.config.RemoteConfigLoader", "get", null);
        if (fetchedConfig == null) {
            init();
        }
        try {
            // Assigned before the remote parse, so even if that parse throws, fetchedConfig is
            // non-null and init() does not run again.
            fetchedConfig = new JSONObject("{ \"authProvider\": {\"provider\": \"piano\"}}");
            // Check to make sure our remote config is not null.
            if (mFirebaseRemoteConfig != null && mFirebaseRemoteConfig.getKeysByPrefix("").contains(env)){
                fetchedConfig = new JSONObject(mFirebaseRemoteConfig.getString(env));
            }

        } catch (JSONException e) {
            // A value under env that is not valid JSON ends up here.
            throw new IllegalStateException("Failed to load remote config", e);
        }

        return fetchedConfig;
    }
}
