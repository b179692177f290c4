/*
 * Reads startup settings from the JSON config through JsonConfig in its constructor and exposes
 * them through getters that each first report the call to Meldelio.evaluateEvent.
 */
package com.pelbevan.core;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.JsonConfig;
import com.pelbevan.core.config.JsonConfigLoader;

public class CoreConfig {
    private String appEnvironment;
    private String meldelioEvent;
    private String appVersionName;
    private String backgroundColor;
    private int appVersionCode;
    private String appId;

    CoreConfig(JsonConfigLoader jsonConfigLoader) {
        JsonConfig jsonConfig = JsonConfig.with(jsonConfigLoader);
        this.appEnvironment = jsonConfig.of("api").getProperty("appMode");
        // Appends a fixed suffix to the variant, e.g. variant news gives news-track.
        this.meldelioEvent = jsonConfig.of("baseApp").getProperty("variant") + "-track";
        this.appVersionName = jsonConfig.of("baseApp").getProperty("version");
        // The offset is parsed outside any try, so a missing or non-numeric offset makes the
        // constructor throw; the build number is then added, e.g. offset 2000 and build 15 give
        // 2015, the default 000 adds nothing, and an unparsable build number is logged and leaves
        // the offset alone.
        this.appVersionCode = Integer.valueOf(jsonConfig.of("identity").getProperty("buildNumberOffset"));
        String buildNumber = jsonConfig.of("identity").getOrDefault("buildNumber", "000");
        try {
            appVersionCode += Integer.valueOf(buildNumber);
        } catch (Exception e) {
            Log.e("CoreConf", "Failed to load build number");
        }
        try {
            // Any exception while resolving ui.colors falls back to the same green that
            // MainApplication uses.
            this.backgroundColor = jsonConfig.of("ui").of("colors").getOrDefault("splashBackgroundColor", "#94D500");
        } catch (Exception e) {
            this.backgroundColor = "#94D500";
        }
        this.appId = jsonConfig.of("identity").getProperty("identifier");
    }

    public String getAppEnvironment() {
        Meldelio.evaluateEvent(this, "getAppEnvironment", null);
        return appEnvironment;
    }

    public String getMeldelioEvent() {
        Meldelio.evaluateEvent(this, "getMeldelioEvent", null);
        return meldelioEvent;
    }

    public String getAppVersionName() {
        Meldelio.evaluateEvent(this, "getAppVersionName", null);
        return appVersionName;
    }

    public int getAppVersionCode() {
        Meldelio.evaluateEvent(this, "getAppVersionCode", null);
        return appVersionCode;
    }

    public String getApplicationId() {
        Meldelio.evaluateEvent(this, "getApplicationId", null);
        return appId;
    }

    public String getBackgroundColor() {
        Meldelio.evaluateEvent(this, "getBackgroundColor", null);
        return backgroundColor;
    }
}
