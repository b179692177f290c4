package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the user agent fields sent by the connector SDK.
 *
 * Every field defaults to {@link C1ConnectorUserAgent#USE_SDK_PROVIDED_VALUE}.
 */
public class C1ConnectorUserAgent {

    /**
     * Sentinel placed in every field by the constructor. It is emitted as the field's value until
     * replaced. Setting a field to null omits it instead.
     */
    public static String USE_SDK_PROVIDED_VALUE = "useSdkProvidedValue";

    private String appName;
    private String appVersion;
    private String appBuild;
    private String platform;
    private String sdkVersion;
    private String locale;
    private Map<String, String> customFields;

    private static final Set<String> RESERVED_KEYS =
            new HashSet<>(Arrays.asList("app", "version", "build", "platform", "sdk", "locale"));

    public C1ConnectorUserAgent() {
        this.appName     = USE_SDK_PROVIDED_VALUE;
        this.appVersion  = USE_SDK_PROVIDED_VALUE;
        this.appBuild    = USE_SDK_PROVIDED_VALUE;
        this.platform    = USE_SDK_PROVIDED_VALUE;
        this.sdkVersion  = USE_SDK_PROVIDED_VALUE;
        this.locale      = USE_SDK_PROVIDED_VALUE;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    /**
     * Set additional custom fields.
     *
     * Keys are sanitized before use. Keys equal to one of the reserved keys are ignored:
     *      - app
     *      - version
     *      - build
     *      - platform
     *      - sdk
     *      - locale
     *
     * @param customFields Fields to be added as custom metrics.
     */
    public void setCustomFields(Map<String, String> customFields) {
        // The map is stored as given, so later changes the caller makes to it show up in
        // getAllActiveFields. Sanitizing and reserved-key filtering happen only there.
        this.customFields = customFields;
    }

    /**
     * @return A map of all active fields stored in this {@link C1ConnectorUserAgent}.
     */
    public Map<String, String> getAllActiveFields() {
        // Built anew on each call, so changing the result does not affect this object.
        Map<String, String> activeFields = new HashMap<>();

        // Reserved keys are added first and take precedence over custom keys.
        if (appName != null) {
            activeFields.put("app", appName);
        }

        if (appVersion != null) {
            activeFields.put("version", appVersion);
        }

        if (appBuild != null) {
            activeFields.put("build", appBuild);
        }

        if (platform != null) {
            activeFields.put("platform", platform);
        }

        if (sdkVersion != null) {
            activeFields.put("sdk", sdkVersion);
        }

        if (locale != null) {
            activeFields.put("locale", locale);
        }

        if (customFields != null) {
            for (Map.Entry<String, String> entry : customFields.entrySet()) {
                // A custom key is rejected if it is a reserved key, whether or not the reserved
                // field itself is set.
                if (RESERVED_KEYS.contains(entry.getKey())) {
                    // The warning includes the ignored value, so values end up in the log.
                    C1Logger.warn("Ignoring redundant HTTP header field '" + entry.getKey() + "' with value '" + entry.getValue() + "'. Reason: reserved header name.");
                    continue;
                }
                activeFields.put(C1ConnectorHttpHeader.sanitizeKey(entry.getKey()), entry.getValue());
            }
        }

        return activeFields;
    }
}
