/*
 * Takes one snapshot of the running device, all in the constructor, and packs it into three JSON
 * objects: device data, build info and version info. The constructor reads the Android ID,
 * advertising id, Build constants, memory, storage, carrier, locale and screen details. Each value
 * goes into a public field first and is then copied into its JSON object. The getters return those
 * same stored objects. getDeviceData also writes the current screen data into the shared device
 * object on each call.
 */
package com.meldelio;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meldelio.utils.Utils;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
* The information about the device running the app.
* */
public class DeviceInfo2 {

    public ScreenInfo2 screenInfo;

    public JSONObject deviceJson;

    public JSONObject buildInfoJson;

    public JSONObject versionInfoJson;

    public String udid;

    public String deviceId;

    public String idType;

    public String deviceName;

    public String osVersion;

    public String vendor;

    public String manufacturer;

    public String model;

    public String totalMemory;

    public String totalStorage;

    public String carrier;

    public String locale;

    public String cpuAbi;

    public String board;

    public String brand;

    public String cpuAbiInfo;

    public String device;

    public String display;

    public String fingerprint;

    public String host;

    public String buildId;

    public String product;

    public String tags;

    public long buildTime;

    public String buildType;

    public String buildUser;

    public String codename;

    public String incremental;

    public String release;

    public int sdkInt;

    public AdvertisingIdProvider advertisingProvider;

    public DeviceInfo2(Context context) {
        ContentResolver contentResolver= context.getContentResolver();
        // A null result leaves deviceId null so the fallbacks below pick another id, while udid
        // becomes the literal "unavailable" for the build info JSON.
        udid = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);

        if (udid != null) {
            deviceId = udid;
            idType = "udid";
        } else {
            udid = "unavailable";
        }

        // Create the provider to fetch the advertising id.
        advertisingProvider = new DefaultAdvertisingProvider(context);

        // Fetch the advertising id if available.
        String advertisingId = advertisingProvider.getAdvertisingId();

        // Ids are chosen in this order: Android ID, then advertising id, then a random UUID. For
        // example, with no Android ID but an advertising id "abc", deviceId is "abc" and idType is
        // "advertisingId". The UUID is made fresh on each construction, so two instances built
        // without either id get different ids.
        if (deviceId == null && advertisingId != null) {

            deviceId = advertisingId;
            idType = "advertisingId";

        } else if (deviceId == null) {

            deviceId = UUID.randomUUID().toString();
            idType = "random";
        }

        // Brand and model are joined with one space before the whole string goes through
        // Utils.capitalizeString.
        deviceName = Build.BRAND + " " + Build.MODEL;
        deviceName = Utils.capitalizeString(deviceName);

        osVersion = "Android " + Build.VERSION.RELEASE;

        vendor = Build.BRAND;
        vendor =  Utils.capitalizeString(vendor);

        manufacturer = Build.MANUFACTURER;
        manufacturer = Utils.capitalizeString(manufacturer);

        model = Build.MODEL;
        model = Utils.capitalizeString(model);

        cpuAbi = Build.CPU_ABI;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // totalMem is the total RAM in bytes. Utils.bytesToString turns it into the string stored
        // in the JSON.
        totalMemory = Utils.bytesToString(memoryInfo.totalMem);

        StatFs rootStatistics = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        StatFs externalStatistics = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        // Capacity is block count times block size, using the long getters. For example, 1,000,000
        // blocks of 4096 bytes give 4,096,000,000 bytes, which is already past the int range.
        long rootTotalBytes = rootStatistics.getBlockCountLong() * rootStatistics.getBlockSizeLong();
        long externalTotalBytes = externalStatistics.getBlockCountLong() * externalStatistics.getBlockSizeLong();
        // The total covers only the system partition and the primary external storage volume,
        // added together.
        long totalBytes = rootTotalBytes + externalTotalBytes;

        totalStorage = Utils.bytesToString(totalBytes);

        // Default the carrier to unavailable.
        carrier = "unavailable";

        // Any exception, such as a missing telephony service, is swallowed so carrier keeps
        // "unavailable".
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = telephonyManager.getNetworkOperatorName();
        } catch (Exception exception) {}

        locale = Locale.getDefault().toString();

        // Built now, but its data is only read later, in getDeviceData.
        screenInfo = new ScreenInfo2(context);

        // Create an object to store the device data.
        deviceJson = new JSONObject();

        // A null value, such as a null carrier, leaves that key out, because JSONObject.put with
        // null removes the mapping. A JSONException stops at the failing key and leaves the object
        // partly filled.
        try {

            deviceJson.put("id", deviceId);
            deviceJson.put("idType", idType);
            deviceJson.put("name", deviceName);
            deviceJson.put("os", osVersion);
            deviceJson.put("vendor", vendor);
            deviceJson.put("manufacturer", manufacturer);
            deviceJson.put("model", model);
            deviceJson.put("architecture", cpuAbi);
            deviceJson.put("totalMemory", totalMemory);
            deviceJson.put("totalStorage", totalStorage);
            deviceJson.put("carrier", carrier);
            deviceJson.put("locale", locale);
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the device data JSON object.", jsonException);
        }

        board = Build.BOARD;
        brand = Build.BRAND;

        // Holds the same Build.CPU_ABI value as cpuAbi.
        cpuAbiInfo = Build.CPU_ABI;

        device = Build.DEVICE;
        display = Build.DISPLAY;
        fingerprint = Build.FINGERPRINT;
        host = Build.HOST;
        buildId = Build.ID;
        product = Build.PRODUCT;
        tags = Build.TAGS;

        buildTime = Build.TIME;

        buildType = Build.TYPE;
        buildUser = Build.USER;

        // Create an object to store the build info data.
        buildInfoJson = new JSONObject();

        try {

            buildInfoJson.put("udid", udid);
            // macHash is always the fixed string "unknown"; no hardware address is read.
            buildInfoJson.put("macHash", "unknown");
            buildInfoJson.put("board", board);
            buildInfoJson.put("brand", brand);
            buildInfoJson.put("cpu_abi", cpuAbiInfo);
            buildInfoJson.put("device", device);
            buildInfoJson.put("display", display);
            buildInfoJson.put("fingerprint", fingerprint);
            buildInfoJson.put("host", host);
            buildInfoJson.put("id", buildId);
            // mfg and model use the capitalized values set earlier, not the raw Build values that
            // the other keys use.
            buildInfoJson.put("mfg", manufacturer);
            buildInfoJson.put("model", model);
            buildInfoJson.put("product", product);
            buildInfoJson.put("tags", tags);

            // Build.TIME is milliseconds since the epoch and is stored as a JSON number.
            buildInfoJson.put("time", buildTime);

            buildInfoJson.put("type", buildType);
            buildInfoJson.put("user", buildUser);
        } catch (JSONException jsonException) {
            Logger.error("Unable to create the build info JSON object.", jsonException);
        }

        codename = Build.VERSION.CODENAME;
        incremental = Build.VERSION.INCREMENTAL;
        release = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;

        // Create an object to store the version info data.
        versionInfoJson = new JSONObject();

        try {

            versionInfoJson.put("codename", codename);
            versionInfoJson.put("incremental", incremental);
            versionInfoJson.put("release", release);
            // The API level is stored as an int, not a string.
            versionInfoJson.put("sdk_int", sdkInt);
        }
        catch (JSONException jsonException){
            Logger.error("Unable to create the version info JSON object.", jsonException);
        }
    }

    /*
    * Gets the build info.
    * @return A JSONObject containing the information about the build info.
    * */
    public JSONObject getBuildInfo() {

        // Returns the object built in the constructor, not a copy, so a caller's changes are seen
        // by later callers.
        return buildInfoJson;
    }

    /*
    * Gets the device data.
    * @return A JSONObject containing the information about the device.
    * */
    public JSONObject getDeviceData() {

        try {
            // put replaces any earlier "screen" entry, so repeated calls refresh the screen data
            // instead of adding keys. The result is the shared deviceJson.
            deviceJson.put("screen", screenInfo.getScreenData());
        }
        catch (JSONException jsonException){
            Logger.error("Unable to add screen data to the device data JSON object.", jsonException);
        }

        return deviceJson;
    }

    /*
    * Gets the version info.
    * @return A JSONObject containing the information about the version info.
    * */
    public JSONObject getVersionInfo() {

        return versionInfoJson;
    }
}
