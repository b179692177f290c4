/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): it is not served by Maven
 * Central and needs Google services.
 *
 * The "server" here is a local JSON file, remote_config.json: first the one in the app's files
 * directory (tests and the start example write it), else the asset of that name, else none (an
 * empty template). The file is one JSON object: each member is a parameter; strings, numbers and
 * booleans give their text, an object or array gives its JSON text (so "prod" may be written as
 * an object). Values resolve as in the SDK: active value, else default, else "" / false.
 * fetch reads the file (at most once per minimum fetch interval, as the SDK throttles), activate
 * makes the fetched values active. While a config update listener is registered, a background
 * watcher plays the real-time stream: when the file in the files directory changes it fetches it
 * and reports the changed keys to onUpdate, or an error to onError (a file that is not a JSON
 * object gives CONFIG_UPDATE_MESSAGE_INVALID, an unreadable one CONFIG_UPDATE_NOT_FETCHED).
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirebaseRemoteConfig {

    /** Name of the local file that plays the Remote Config server. */
    public static final String FILE_NAME = "remote_config.json";

    private static final long WATCH_PERIOD_MS = 100;
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private long fetchedAtMillis;
    private long minimumFetchIntervalMillis = 12 * 60 * 60 * 1000L;

    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService watcher;
    private long watchedStamp;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.getMinimumFetchIntervalInSeconds() * 1000L;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Fetches (unless throttled) and activates; the result tells whether the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (fetched == null || now - fetchedAtMillis >= minimumFetchIntervalMillis) {
            try {
                fetched = readTemplate();
                fetchedAtMillis = now;
            } catch (IOException | JSONException e) {
                return Tasks.forException(new FirebaseRemoteConfigException(
                        "Fetch failed: " + e.getMessage(), e, FirebaseRemoteConfigException.Code.UNKNOWN));
            }
        }
        return Tasks.forResult(activateFetched());
    }

    /** Makes the last fetched values active; the result tells whether the active values changed. */
    public synchronized Task<Boolean> activate() {
        return Tasks.forResult(activateFetched());
    }

    private boolean activateFetched() {
        if (fetched == null || fetched.equals(active)) {
            return false;
        }
        active = new HashMap<>(fetched);
        return true;
    }

    /** Keys of the active values and the defaults that start with the prefix. */
    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : active.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        for (String key : defaults.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : "";
    }

    /** A value that is not one of the SDK's boolean words falls back to the default, then false. */
    public synchronized boolean getBoolean(String key) {
        Boolean value = asBoolean(active.get(key));
        if (value == null) {
            value = asBoolean(defaults.get(key));
        }
        return value != null && value;
    }

    private static Boolean asBoolean(String value) {
        if (value == null) {
            return null;
        }
        switch (value.toLowerCase(java.util.Locale.ROOT)) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            case "0": case "false": case "f": case "no": case "n": case "off": case "":
                return false;
            default:
                return null;
        }
    }

    /** Starts the real-time watcher with the first listener. */
    public synchronized void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        if (watcher == null) {
            watchedStamp = stampOfFilesDirTemplate();
            watcher = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "remote-config-watcher");
                t.setDaemon(true);
                return t;
            });
            watcher.scheduleWithFixedDelay(this::checkForUpdate, WATCH_PERIOD_MS, WATCH_PERIOD_MS,
                    TimeUnit.MILLISECONDS);
        }
    }

    /** One watcher round; a failure (e.g. no application between tests) must not end the watching. */
    private void checkForUpdate() {
        try {
            checkForUpdateOnce();
        } catch (RuntimeException e) {
            // Tried again on the next round.
        }
    }

    private void checkForUpdateOnce() {
        Set<String> updatedKeys;
        synchronized (this) {
            long stamp = stampOfFilesDirTemplate();
            if (stamp == watchedStamp) {
                return;
            }
            watchedStamp = stamp;
            Map<String, String> template;
            try {
                template = readTemplate();
            } catch (JSONException e) {
                notifyError(new FirebaseRemoteConfigException("Invalid config update message: " + e.getMessage(),
                        e, FirebaseRemoteConfigException.Code.CONFIG_UPDATE_MESSAGE_INVALID));
                return;
            } catch (IOException e) {
                notifyError(new FirebaseRemoteConfigException("Unable to fetch the latest config: " + e.getMessage(),
                        e, FirebaseRemoteConfigException.Code.CONFIG_UPDATE_NOT_FETCHED));
                return;
            }
            Map<String, String> before = fetched != null ? fetched : active;
            updatedKeys = new HashSet<>();
            Set<String> all = new HashSet<>(before.keySet());
            all.addAll(template.keySet());
            for (String key : all) {
                if (!Objects.equals(before.get(key), template.get(key))) {
                    updatedKeys.add(key);
                }
            }
            fetched = template;
            fetchedAtMillis = System.currentTimeMillis();
        }
        if (!updatedKeys.isEmpty()) {
            ConfigUpdate update = new ConfigUpdate(updatedKeys);
            for (ConfigUpdateListener l : listeners) {
                l.onUpdate(update);
            }
        }
    }

    private void notifyError(FirebaseRemoteConfigException error) {
        for (ConfigUpdateListener l : listeners) {
            l.onError(error);
        }
    }

    private static Context appContext() {
        Context app = ActivityThread.currentApplication();
        if (app == null) {
            throw new IllegalStateException("No application: Remote Config needs a running app");
        }
        return app;
    }

    /** Modification time and length of the files-dir template, 0 when absent. */
    private static long stampOfFilesDirTemplate() {
        File file = new File(appContext().getFilesDir(), FILE_NAME);
        return file.exists() ? file.lastModified() * 31 + file.length() : 0;
    }

    /** Reads the template: files dir, else asset, else empty. */
    private static Map<String, String> readTemplate() throws IOException, JSONException {
        Context context = appContext();
        File file = new File(context.getFilesDir(), FILE_NAME);
        String text;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                text = readAll(in);
            }
        } else {
            try (InputStream in = context.getAssets().open(FILE_NAME)) {
                text = readAll(in);
            } catch (FileNotFoundException e) {
                return new HashMap<>();
            }
        }
        JSONObject json = new JSONObject(text);
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            values.put(key, String.valueOf(json.get(key)));
        }
        return values;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
