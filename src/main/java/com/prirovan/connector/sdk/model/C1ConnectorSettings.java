/*
 * Holds the connector SDK configuration as a mutable bundle. It is filled either through setters
 * or from a JSON asset, which initFromJsonAsset reads, parses and passes key by key to those same
 * setters. The session mode is the only value tied to device storage: setContext loads it from a
 * private SharedPreferences file, and setSessionMode writes it back whenever a context is present.
 * So setContext has to run before setSessionMode for changes to persist. Log settings start from a
 * constructor default, and a JSON logSettings object replaces that default as a whole rather than
 * merging into it.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This is the settings-bundle that is used to configure the connector SDK.
 *
 * {@link C1ConnectorSettings#apiBaseUrl} must be set before {@link C1ConnectorSettings#getApiBaseUrl()} is used.
 */
public class C1ConnectorSettings {

    /**
     * Preferences key under which the session mode's string value is stored.
     */
    public static final String SETTING_SESSION_MODE = "sessionMode";
    /**
     * Name of the private SharedPreferences file that holds the persisted session mode.
     */
    public static final String C1_CONNECTOR_SETTINGS = "C1ConnectorSettings";

    private C1LogSettings logSettings;
    private String apiBaseUrl;
    private String cipBaseUrl;
    private String clientKey;
    private String clientSecret;
    private String appId;
    private String origin;
    private String storeId;
    private String mIp;
    private int trackingFlushLimit = 0;
    private boolean enableNetworkSecurity = false;
    private boolean enableApiOutput = false;
    private boolean randomizeDeviceIdOnFirstLaunch = false;
    private boolean disableBillingClientFeatures = false;
    /**
     * The only flag that starts enabled; no JSON key sets it, only setNtpTimeSync does.
     */
    private boolean enableNtpTimeSync = true;
    private C1ConnectorProductSyncTrigger inAppOfferSyncTrigger;
    /**
     * Null until set or loaded from preferences; getSessionMode maps null to UNDEFINED so callers
     * never see it.
     */
    private C1ConnectorSessionMode sessionMode;
    /**
     * Created eagerly so getHttpHeader returns an object without any setup, unless setHttpHeader
     * is later given null.
     */
    private C1ConnectorHttpHeader httpHeader = new C1ConnectorHttpHeader();
    /**
     * Kept so setSessionMode can persist its value; while this is null, the session mode lives
     * only in memory.
     */
    private Context context;

    /**
     * Installs log settings that differ from a bare C1LogSettings: logging is enabled, the file
     * limit is 10 instead of that class's default of 20, and two VERBOSE targets, one console and
     * one file, are registered.
     */
    public C1ConnectorSettings() {
        C1LogSettings defaultSetting = new C1LogSettings();
        defaultSetting.setEnabled(true);
        defaultSetting.setMaximumLogFileCount(10);
        defaultSetting.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.CONSOLE, true));
        defaultSetting.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.FILE, true));
        this.logSettings = defaultSetting;
    }

    public C1LogSettings getC1LogSettings() {
        return logSettings;
    }

    public void setC1LogSettings(C1LogSettings c1LogSettings) {
        this.logSettings = c1LogSettings;
    }

    /**
     * Returns the API base url, always ending with a slash
     *
     * @return String
     */
    public String getApiBaseUrl() {
        // Appends a slash only when one is missing: "a/b" becomes "a/b/", while "a/b/" is returned
        // unchanged. A null apiBaseUrl throws NullPointerException here.
        return apiBaseUrl.endsWith("/") ? apiBaseUrl : apiBaseUrl + "/";
    }

    /**
     * Returns the CIP base url, always ending with a slash
     *
     * @return String
     */
    public String getCipBaseUrl() {
        // Same slash rule as getApiBaseUrl; cipBaseUrl must likewise be non-null before this is
        // called.
        return cipBaseUrl.endsWith("/") ? cipBaseUrl : cipBaseUrl + "/";
    }

    /**
     * Sets the API base url
     *
     * @param baseUrl String
     */
    public void setApiBaseUrl(String baseUrl) {
        this.apiBaseUrl = baseUrl;
    }

    /**
     * Sets the CIP base url
     *
     * @param baseUrl String
     */
    public void setCipBaseUrl(String baseUrl) {
        this.cipBaseUrl = baseUrl;
    }

    /**
     * Returns the storeId (optional)
     *
     * @return String
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * Sets the storeId (optional)
     *
     * @param value String
     */
    public void setStoreId(String value) {
        this.storeId = value;
    }

    /**
     * Returns the origin (optional)
     *
     * @return String
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * Sets the origin (optional)
     *
     * @param value String
     */
    public void setOrigin(String value) {
        origin = value;
    }

    /**
     * Returns the Ip (optional)
     *
     * @return String
     */
    public String getIp() {
        return mIp;
    }

    /**
     * Sets the Ip (optional)
     *
     * @param value String
     */
    public void setIp(String value) {
        mIp = value;
    }

    /**
     * Returns the limit of tracking-requests that trigger an upload attempt
     *
     * @return int limit
     */
    public int getTrackingFlushLimit() {
        return trackingFlushLimit;
    }

    /**
     * Sets the limit of tracking-requests that trigger an upload attempt
     *
     * @param limit int
     */
    public void setTrackingFlushLimit(int limit) {
        trackingFlushLimit = limit;
    }

    /**
     * Returns your client key
     *
     * @return String
     */
    public String getClientKey() {
        return clientKey;
    }

    /**
     * Set your client key
     *
     * @param clientKey String
     */
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    /**
     * Returns your client secret
     *
     * @return String
     */
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Set your client secret
     *
     * @param clientSecret String
     */
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isNetworkSecurityHeaderEnabled() {
        return enableNetworkSecurity;
    }

    public void setEnableNetworkSecurityHeader(boolean isEnabled) {
        enableNetworkSecurity = isEnabled;
    }

    public boolean isApiOutputEnabled() {
        return enableApiOutput;
    }

    public void setEnableApiOutput(boolean isEnabled) {
        enableApiOutput = isEnabled;
    }

    public boolean isRandomizeDeviceIdOnFirstLaunch() {
        return randomizeDeviceIdOnFirstLaunch;
    }

    public void setRandomizeDeviceIdOnFirstLaunch(boolean randomizeDeviceId) {
        randomizeDeviceIdOnFirstLaunch = randomizeDeviceId;
    }

    public C1ConnectorProductSyncTrigger getInAppOfferSyncTrigger() {
        return inAppOfferSyncTrigger;
    }

    public void setInAppOfferSyncTrigger(C1ConnectorProductSyncTrigger trigger) {
        inAppOfferSyncTrigger = trigger;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public C1ConnectorSessionMode getSessionMode() {
        // An unset or null mode reads as UNDEFINED, so the result is never null.
        return  sessionMode == null ? C1ConnectorSessionMode.UNDEFINED : sessionMode;
    }

    public void setSessionMode(C1ConnectorSessionMode session) {
        // Logs the old raw field, which may still be null, before it is replaced.
        C1Logger.verbose("Session mode changes from " + sessionMode + " to " + session);
        sessionMode = session;

        //save the new session mode value eagerly to store it persistently
        if (context != null) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(C1_CONNECTOR_SETTINGS, Context.MODE_PRIVATE);
            // apply() writes in the background, but the in-memory field is already updated, so
            // getSessionMode sees the new value at once.
            sharedPreferences.edit().putString(SETTING_SESSION_MODE, sessionMode.getValue()).apply();
        }
    }

    public boolean isDisableBillingClientFeatures() {
        return disableBillingClientFeatures;
    }

    public void setDisableBillingClientFeatures(boolean disableBillingClientFeatures) {
        this.disableBillingClientFeatures = disableBillingClientFeatures;
    }

    public boolean isNtpTimeSyncEnabled() {
        return enableNtpTimeSync;
    }

    public void setNtpTimeSync(boolean enableNtpTimeSync) {
        this.enableNtpTimeSync = enableNtpTimeSync;
    }

    public void setContext(Context context) {
        this.context = context;
        if (context != null) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(C1_CONNECTOR_SETTINGS, Context.MODE_PRIVATE);

            // Loading the persisted mode replaces any value set earlier while no context was held.
            sessionMode = C1ConnectorSessionMode.UNDEFINED;
            // When nothing is stored, the string "undefined" is passed to initValue on UNDEFINED.
            sessionMode = sessionMode.initValue(sharedPreferences.getString(SETTING_SESSION_MODE, "undefined"));
        }
        // Logs the resulting mode at error level on every call, including when context is null and
        // nothing was loaded.
        Timber.e("session: %s", getSessionMode().getValue());
    }

    //region JsonSettings

    public void initFromJsonAsset(Context context, String fileName) throws JSONException {
        // Every failure surfaces as JSONException: an unreadable asset yields null here, and
        // malformed text is rejected by the JSONObject constructor before any setter runs.
        String jsonData = loadJsonFromAssets(context, fileName);
        if (jsonData == null) {
            throw new JSONException("Unable to read asset " + fileName);
        }
        initFromJson(new JSONObject(jsonData));
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it as UTF-8. On IOException
     * it prints the stack trace and returns null, which initFromJsonAsset turns into a
     * JSONException naming the file.
     */
    private String loadJsonFromAssets(Context context, String fileName) {
        String jsonData = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonData = new String(buffer, "UTF-8");
        } catch (IOException exc) {
            exc.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Applies only the keys that are present and leaves every other field at its current value.
     * Keys are applied in this order, so a value that cannot be converted throws JSONException
     * after earlier setters have already run, leaving the object partly updated. Session mode, NTP
     * sync and the HTTP header have no key here.
     */
    private void initFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(JsonKey.APP_ID.getKey())) {
            setAppId(jsonObject.getString(JsonKey.APP_ID.getKey()));
        }

        if (jsonObject.has(JsonKey.API_BASE_URL.getKey())) {
            setApiBaseUrl(jsonObject.getString(JsonKey.API_BASE_URL.getKey()));
        }

        if (jsonObject.has(JsonKey.CIP_BASE_URL.getKey())) {
            setCipBaseUrl(jsonObject.getString(JsonKey.CIP_BASE_URL.getKey()));
        }

        if (jsonObject.has(JsonKey.CLIENT_KEY.getKey())) {
            setClientKey(jsonObject.getString(JsonKey.CLIENT_KEY.getKey()));
        }

        if (jsonObject.has(JsonKey.CLIENT_SECRET.getKey())) {
            setClientSecret(jsonObject.getString(JsonKey.CLIENT_SECRET.getKey()));
        }

        if (jsonObject.has(JsonKey.STORE_ID.getKey())) {
            setStoreId(jsonObject.getString(JsonKey.STORE_ID.getKey()));
        }

        if (jsonObject.has(JsonKey.TRACKING_FLUSH_LIMIT.getKey())) {
            setTrackingFlushLimit(jsonObject.getInt(JsonKey.TRACKING_FLUSH_LIMIT.getKey()));
        }

        if (jsonObject.has(JsonKey.ENABLE_NETWORK_SECURITY_HEADER.getKey())) {
            setEnableNetworkSecurityHeader(jsonObject.getBoolean(JsonKey.ENABLE_NETWORK_SECURITY_HEADER.getKey()));
        }

        if (jsonObject.has(JsonKey.ENABLE_API_OUTPUT.getKey())) {
            setEnableApiOutput(jsonObject.getBoolean(JsonKey.ENABLE_API_OUTPUT.getKey()));
        }

        if (jsonObject.has(JsonKey.RANDOMIZE_DEVICE_ID_ON_FIRST_LAUNCH.getKey())) {
            setRandomizeDeviceIdOnFirstLaunch(jsonObject.getBoolean(JsonKey.RANDOMIZE_DEVICE_ID_ON_FIRST_LAUNCH.getKey()));
        }

        if (jsonObject.has(JsonKey.ORIGIN.getKey())) {
            setOrigin(jsonObject.getString(JsonKey.ORIGIN.getKey()));
        }

        if (jsonObject.has(JsonKey.IP.getKey())) {
            setIp(jsonObject.getString(JsonKey.IP.getKey()));
        }

        // The raw string goes through C1ConnectorProductSyncTrigger.fromString, which decides how
        // unknown strings are handled.
        if (jsonObject.has(JsonKey.IN_APP_OFFER_SYNC_TRIGGER.getKey())) {
            setInAppOfferSyncTrigger(
                    C1ConnectorProductSyncTrigger.fromString(jsonObject.getString(JsonKey.IN_APP_OFFER_SYNC_TRIGGER.getKey()))
            );
        }

        // The value is cast to JSONObject, so a non-object value throws ClassCastException. The
        // parsed settings replace the constructor default entirely: a logSettings object without
        // enabled or targets leaves logging disabled with no targets.
        if (jsonObject.has(JsonKey.LOG_SETTINGS.getKey())) {
            setC1LogSettings(
                    C1LogSettings.fromJson(
                            (JSONObject) jsonObject.get(JsonKey.LOG_SETTINGS.getKey())
                    )
            );
        }

        if (jsonObject.has(JsonKey.DISABLE_BILLING_CLIENT_FEATURES.getKey())) {
            setDisableBillingClientFeatures(jsonObject.getBoolean(JsonKey.DISABLE_BILLING_CLIENT_FEATURES.getKey()));
        }
    }

    //endregion JsonSettings

    //region ToString

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    //endregion

    //region HttpHeader

    public C1ConnectorHttpHeader getHttpHeader() {
        return httpHeader;
    }

    public void setHttpHeader(C1ConnectorHttpHeader httpHeader) {
        this.httpHeader = httpHeader;
    }

    //endregion

    //region Json

    private enum JsonKey {
        /**
         * Each constant pairs a setting with its JSON key name; initFromJson reads only these
         * keys.
         */
        APP_ID("appId"),
        API_BASE_URL("apiBaseUrl"),
        CIP_BASE_URL("cipBaseUrl"),
        CLIENT_KEY("clientKey"),
        CLIENT_SECRET("clientSecret"),
        STORE_ID("storeId"),
        TRACKING_FLUSH_LIMIT("trackingFlushLimit"),
        ENABLE_NETWORK_SECURITY_HEADER("enableNetworkSecurityHeader"),
        ENABLE_API_OUTPUT("enableApiOutput"),
        RANDOMIZE_DEVICE_ID_ON_FIRST_LAUNCH("randomizeDeviceIdOnFirstLaunch"),
        ORIGIN("origin"),
        IP("ip"),
        IN_APP_OFFER_SYNC_TRIGGER("inAppOfferSyncTrigger"),
        LOG_SETTINGS("logSettings"),
        DISABLE_BILLING_CLIENT_FEATURES("disableBillingClientFeatures");

        private String key;

        JsonKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    //endregion
}
