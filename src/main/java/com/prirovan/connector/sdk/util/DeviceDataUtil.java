/*
 * Gathers device facts for requests: a hashed Android ID, phone or tablet class, build fields,
 * screen size in dp and screen dpi. getDeviceParameterInfo combines these helpers, the settings'
 * app id and the user model's stored device id into one DeviceParameterInfo. Screen size comes
 * from the display's real metrics, while dpi comes from the resources' display metrics. Every
 * method is static and the class cannot be instantiated.
 */
package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.prirovan.connector.sdk.datamodel.parameter.DeviceParameterInfo;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.web.NetworkSecurity;

public final class DeviceDataUtil {

    public static final String ORIGIN = "app";
    private static final String PHONE = "smartphone";
    private static final String TABLET = "tablet";

    /**
     * Hashes ANDROID_ID with NetworkSecurity.generateMD5 rather than returning it raw; a null ID
     * is replaced by an empty string so the hash call always gets a value.
     */
    public static String generateDeviceId(Context context) {
        String md5 = "";
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "";
        }
        md5 = NetworkSecurity.generateMD5(id);

        return md5;
    }

    public static String generateDeviceClass(Context context) {
        // The class depends only on the screen size bucket, as decided by isTablet.
        boolean large = isTablet(context);

        String deviceClass;
        deviceClass = large ? TABLET : PHONE;

        return deviceClass;
    }

    public static String generateOsType() {
        return "android";
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceDisplayName() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.DISPLAY;
    }

    public static String generateAndroidApiLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String generateAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Pixels are divided by density to get dp, and adding 0.49 before rounding turns any
        // fraction of 0.01 or more into the next whole dp. For example, 1080 px at density 2.625
        // gives 411.43, plus 0.49 is 411.92, which rounds to 412; exactly 411.0 stays 411.
        return Math.round((metrics.widthPixels / metrics.density) + 0.49F);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return Math.round((metrics.heightPixels / metrics.density) + 0.49F);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Uses the window service's default display, so the context must be able to provide
        // WINDOW_SERVICE.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getRealMetrics fills in the full display size, system bars included, into this
        // separate metrics object.
        display.getRealMetrics(metrics);
        return metrics;
    }

    public static float getScreenDpiX(Context context) {
        // Read from the resources' metrics, not the real metrics used for width and height; only
        // physical dpi is taken from here.
        return context.getResources().getDisplayMetrics().xdpi;
    }

    public static float getScreenDpiY(Context context) {
        return context.getResources().getDisplayMetrics().ydpi;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isTablet(Context context) {
        // The masked screenLayout size is compared with LARGE, so both large and xlarge buckets
        // count as tablets, and small and normal count as phones.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasPermission(Context context, DevicePermission permission) {
        // checkCallingOrSelfPermission grants when either the calling process or this app holds
        // the permission.
        int res = context.checkCallingOrSelfPermission(permission.getPermissionTag());
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    private DeviceDataUtil() { }

    public static DeviceParameterInfo getDeviceParameterInfo(Context context, C1ConnectorSettings connectorSettings, UserModel userModel, String serviceId, String googleClientId) {
        // Uses the device id already stored in the user model, not a fresh generateDeviceId
        // result.
        String deviceId = userModel.getDeviceId();
        String device = generateDeviceClass(context);

        String os = generateOsType();
        String deviceName = getDeviceName();
        String deviceDisplayName = getDeviceDisplayName();
        String deviceVersion = getDeviceVersion();
        String osVersion = generateAndroidVersion();

        String screenWidth = String.valueOf(DeviceDataUtil.getScreenWidth(context));
        String screenHeight = String.valueOf(DeviceDataUtil.getScreenHeight(context));
        String screenDpiX = String.valueOf(DeviceDataUtil.getScreenDpiX(context));
        String screenDpiY = String.valueOf(DeviceDataUtil.getScreenDpiY(context));

        // The argument order must match the DeviceParameterInfo constructor; os is passed twice,
        // in two positions.
        return new DeviceParameterInfo(serviceId, connectorSettings.getAppId(),
                googleClientId, deviceId, device, os, deviceName, deviceDisplayName,
                deviceVersion, os, osVersion, screenWidth, screenHeight, screenDpiX,
                screenDpiY, ORIGIN);
    }

    public enum DevicePermission {
        READ_PHONE(android.Manifest.permission.READ_PHONE_STATE);

        private String mPermissionTag;

        DevicePermission(String tag) {
            this.mPermissionTag = tag;
        }

        public String getPermissionTag() {
            return mPermissionTag;
        }
    }
}
