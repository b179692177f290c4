package com.meldelio;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/*
* The information about the SDK.
* */
public class SdkInfo {

    public Context context;

    public SdkInfo(Context context) {

        this.context = context;
    }

    /*
    * Gets the SDK data.
    * @return A JSONObject with the SDK version and the platform, "android" as the tag container
    * knows it.
    * */
    public JSONObject getSdkData() {

        JSONObject sdkJson = new JSONObject();

        try {
            sdkJson.put("version", Version.getLabel());
            sdkJson.put("platform", "android");
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the SDK data JSON object.", jsonException);
        }

        return sdkJson;
    }
}
