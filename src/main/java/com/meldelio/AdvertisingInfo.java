package com.meldelio;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/*
* The information about the advertising id of the device.
* */
public class AdvertisingInfo {

    public AdvertisingIdProvider advertisingProvider;

    public AdvertisingInfo(Context context) {

        advertisingProvider = new DefaultAdvertisingProvider(context);
    }

    /*
    * Gets the advertising data.
    * @return A JSONObject with the id and its kind; a missing id leaves both keys out.
    * */
    public JSONObject getAdvertisingData() {

        JSONObject advertisingJson = new JSONObject();

        try {
            advertisingJson.put("id", advertisingProvider.getAdvertisingId());
            advertisingJson.put("idType", advertisingProvider.getAdvertisingIdType());
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the advertising data JSON object.", jsonException);
        }

        return advertisingJson;
    }
}
