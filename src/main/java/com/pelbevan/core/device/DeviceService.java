/*
 * Collects device and app facts for the rest of the app. The constructor reads the display size,
 * the system density and the OS release once, and builds the app version string from the injected
 * name and code. The device id is loaded lazily on the first getDeviceId call: it comes from
 * private shared preferences, or it is derived and then written there, so later runs get the same
 * value. The device name is also built on first request and then cached. Because the class is a
 * @Singleton, one injected instance shares these cached values.
 */
package com.pelbevan.core.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.meldelio.Meldelio;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * This class is responsible for exposing info about the device.
 */
@Singleton
public class DeviceService {

    private static final String TAG = "DeviceService";

    /**
     * The key and the file name hold the same string, but one names the preferences file and the
     * other the entry inside it.
     */
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String PREFS_FILE = "device_id";

    private static final String OS_NAME = "Android";

    /**
     * The lock is static, so id creation is serialized across every instance, not just within this
     * one.
     */
    private final static Object LOCK = new Object();
    /**
     * This is the sentinel for "not loaded yet". getDeviceId returns it when there is no context.
     */
    private static final String UNDEFINED_DEVICE_ID = "undefined";


    // Device and app info
    private int width;
    private int height;
    private String appVersion;
    private String osVersion;
    private String deviceName;
    private int dpi;
    /**
     *  Populated on the first access to {@link #getDeviceId()}.
     */
    private volatile String deviceId = UNDEFINED_DEVICE_ID;
    /**
     * This may be null. getDeviceId then only logs a warning and keeps returning the sentinel.
     */
    private Context context;

    @Inject
    public DeviceService(Context context, @Named("appVersionName") String appVersionName, @Named("appVersionCode") int appVersionCode) {
        this.context = context;

        // getRealSize reports the full panel size, without subtracting system bars.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        // This normalizes the size to portrait: a 1920x1080 landscape reading becomes width 1080
        // and height 1920. Equal sides take the else branch with the same result.
        if (size.y > size.x) {
            width = size.x;
            height = size.y;
        } else {
            width = size.y;
            height = size.x;
        }

        // This is the system-wide density, independent of this context's configuration.
        dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        osVersion = Build.VERSION.RELEASE;
        // The name appears twice. For example, name "2.1" and code 45 give "2.1 (2.1.45)".
        appVersion = appVersionName + " (" + appVersionName + "." + String.valueOf(appVersionCode) + ")";
    }

    public int getWidth() {
        Meldelio.evaluateEvent(this, "getWidth", null);
        return width;
    }

    public int getHeight() {
        Meldelio.evaluateEvent(this, "getHeight", null);
        return height;
    }

    public int getDpi() {
        Meldelio.evaluateEvent(this, "getDpi", null);
        return dpi;
    }

    public String getOsVersion() {
        Meldelio.evaluateEvent(this, "getOsVersion", null);
        return osVersion;
    }

    public String getDeviceId() {
        Meldelio.evaluateEvent(this, "getDeviceId", null);
        // The sentinel check runs before the lock, so once deviceId is set, calls skip the lock
        // entirely.
        if (context != null  && deviceId.equalsIgnoreCase(UNDEFINED_DEVICE_ID)) {
            synchronized (LOCK) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                // The stored value is read again inside the lock. A thread that waited therefore
                // picks up the id the first thread committed, instead of generating another.
                String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id == null) {
                    final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (androidId == null) {
                        id = UUID.randomUUID().toString();
                    } else {
                        // A name-based UUID is deterministic, so the same ANDROID_ID always yields
                        // the same id, even after the preferences are cleared. getBytes uses the
                        // platform default charset.
                        id = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                    }
                    // commit() writes synchronously, so the value is stored before the lock is
                    // released.
                    prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
                }
                // This is a volatile write, so other threads see the loaded id and stop entering
                // the lock.
                deviceId = id;
            }
        } else if (context == null) {
            Log.w(TAG, "getDeviceId: null context, cannot read the id from shared prefs");
        }
        return deviceId;
    }

    public String getDeviceName() {
        Meldelio.evaluateEvent(this, "getDeviceName", null);
        // The name is built once and then reused. There is no locking around this cache.
        if (deviceName == null) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String product = Build.PRODUCT;
            // Build.MODEL may already start with Build.MANUFACTURER, so it is not repeated then.
            if (model.startsWith(manufacturer)) {
                // startsWith is case-sensitive. For example, manufacturer "abc", model "abc 5" and
                // product "p5" give "Abc 5 p5", while model "ABC 5" takes the else branch and
                // gives "Abc ABC 5 p5".
                deviceName = capitalize(model) + " " + product;
            } else {
                deviceName = capitalize(manufacturer) + " " + model + " " + product;
            }
        }
        return deviceName;
    }

    public String getAppVersion() {
        Meldelio.evaluateEvent(this, "getAppVersion", null);
        return appVersion;
    }

    /**
     * A null or empty input returns "". Only the first character is upper-cased, and the rest is
     * left untouched.
     */
    private String capitalize(String s) {
        Meldelio.evaluateEvent(this, "capitalize", new Object[]{s});
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public String getOsName() {
        Meldelio.evaluateEvent(this, "getOsName", null);
        return OS_NAME;
    }

}
