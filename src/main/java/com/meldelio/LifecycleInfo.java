package com.meldelio;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/*
* The lifecycle of the app: its first launch, the number of launches and the version it ran
* with before. Each instance counts as one launch.
* */
public class LifecycleInfo {

    public long firstLaunch;

    public int launchCount;

    public String version;

    public String previousVersion;

    public LifecycleInfo(Context context, String appVersion) {

        SharedPreferences preferences = context.getSharedPreferences("MeldelioLifecycleFile", Context.MODE_PRIVATE);

        firstLaunch = preferences.getLong("firstLaunch", System.currentTimeMillis());
        launchCount = preferences.getInt("launchCount", 0) + 1;
        // Null on the first launch.
        previousVersion = preferences.getString("version", null);
        version = appVersion;

        preferences.edit()
                .putLong("firstLaunch", firstLaunch)
                .putInt("launchCount", launchCount)
                .putString("version", version)
                .apply();
    }

    /*
    * Gets the lifecycle data.
    * @return A JSONObject containing the information about the lifecycle.
    * */
    public JSONObject getLifecycleData() {

        JSONObject lifecycleJson = new JSONObject();

        try {
            lifecycleJson.put("firstLaunch", firstLaunch);
            lifecycleJson.put("launchCount", launchCount);
            lifecycleJson.put("version", version);
            lifecycleJson.put("previousVersion", previousVersion);
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the lifecycle data JSON object.", jsonException);
        }

        return lifecycleJson;
    }
}
