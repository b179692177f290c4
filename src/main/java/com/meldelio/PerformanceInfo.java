package com.meldelio;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/*
* The performance of the app: how long the SDK has run and the memory the app uses.
* */
public class PerformanceInfo {

    public long startTime;

    public PerformanceInfo() {

        startTime = SystemClock.elapsedRealtime();
    }

    /*
    * Gets the performance data.
    * @return A JSONObject with the uptime in milliseconds and the used and maximum memory in bytes.
    * */
    public JSONObject getPerformanceData() {

        JSONObject performanceJson = new JSONObject();
        Runtime runtime = Runtime.getRuntime();

        try {
            performanceJson.put("uptime", SystemClock.elapsedRealtime() - startTime);
            performanceJson.put("usedMemory", runtime.totalMemory() - runtime.freeMemory());
            performanceJson.put("maxMemory", runtime.maxMemory());
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the performance data JSON object.", jsonException);
        }

        return performanceJson;
    }
}
