package com.meldelio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/*
* The information about the app that runs the SDK.
* */
public class AppInfo2 {

    public String name;

    public String packageName;

    public String version;

    public long build;

    public AppInfo2(Context context) {

        packageName = context.getPackageName();

        // A failure leaves the name, version and build unset.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
            build = packageInfo.versionCode;
            name = String.valueOf(context.getApplicationInfo().loadLabel(packageManager));
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.error("Unable to read the app information.", exception);
        }
    }

    /*
    * Gets the version name of the app.
    * */
    public String getVersion() {

        return version;
    }

    /*
    * Gets the app data.
    * @return A JSONObject containing the information about the app.
    * */
    public JSONObject getAppData() {

        JSONObject appJson = new JSONObject();

        try {
            appJson.put("name", name);
            appJson.put("id", packageName);
            appJson.put("version", version);
            appJson.put("build", build);
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the app data JSON object.", jsonException);
        }

        return appJson;
    }
}
