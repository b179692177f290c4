package com.meldelio;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/*
* The information about the screen of the device.
* */
public class ScreenInfo2 {

    public Context context;

    public ScreenInfo2(Context context) {

        this.context = context;
    }

    /*
    * Gets the screen data, read again on each call so a rotation is seen.
    * @return A JSONObject with the size in pixels and the density.
    * */
    public JSONObject getScreenData() {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject screenJson = new JSONObject();

        try {
            screenJson.put("width", metrics.widthPixels);
            screenJson.put("height", metrics.heightPixels);
            screenJson.put("density", metrics.density);
            screenJson.put("dpi", metrics.densityDpi);
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the screen data JSON object.", jsonException);
        }

        return screenJson;
    }
}
