package com.meldelio;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the state data that is used throughout the sdk.
 */
public class GlobalData extends Module {

    public Context context;

    public AppInfo2 app;

    public DeviceInfo2 device;

    public SdkInfo meldelio;

    public LifecycleInfo lifecycle;

    public AdvertisingInfo advertising;

    public PerformanceInfo performance;

    public GlobalData(Context context) {

        // Only stores the context; the info objects are built in initialize(), so every getter
        // returns null until it has run.
        this.context = context;
    }

    public AppInfo2 getApp() {
        return app;
    }

    public DeviceInfo2 getDevice() {
        return device;
    }

    /**
     * Builds the JSON object for the global data.
     * @return Returns a JSON object that represents the global data.
     */
    public JSONObject buildJson() {

        JSONObject data = new JSONObject();

        try {
            // Requires initialize() first: a null info object throws NullPointerException here,
            // which the JSONException handler does not catch.
            data.put("app", app.getAppData());
            data.put("device", device.getDeviceData());
            data.put("meldelio", meldelio.getSdkData());
            data.put("lifecycle", lifecycle.getLifecycleData());
            data.put("advertising", advertising.getAdvertisingData());

            // Don't include the performance information if it is disabled.
            if (Meldelio.getSettings().arePerformanceMetricsEnabled()) {
                data.put("performance", performance.getPerformanceData());
            }
        }
        catch (JSONException jsonException) {
            // Keys put before the failure stay, so the partly filled object is still returned.
            Logger.error("Unable to create the global data JSON object.", jsonException);
        }

        return data;
    }

    /**
     * Gets the global data in JSON string format.
     *
     * @return A JSON string representaion of the global data.
     */
    public String toJsonString() {

        JSONObject data = this.buildJson();
        String jsonString = data.toString();
        return jsonString.replace("'", "\\'");
    }

    /**
     * Gets the lifecycle data.
     *
     * @return Returns an object containing the lifecycle data.
     */
    public LifecycleInfo getLifecycle() {

        return lifecycle;
    }

    /**
     * Gets the performance data.
     *
     * @return Returns an object containing the performance data.
     */
    public PerformanceInfo getPerformance() {

        return performance;
    }

    /**
     * Initializes the module.
     */
    @Override
    public void initialize() {

        app = new AppInfo2(context);
        device = new DeviceInfo2(context);
        meldelio = new SdkInfo(context);
        // app must be created before lifecycle, which takes its version.
        lifecycle = new LifecycleInfo(context, app.getVersion());
        advertising = new AdvertisingInfo(context);
        performance = new PerformanceInfo();
    }
}
