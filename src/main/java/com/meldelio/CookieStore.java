package com.meldelio;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Keeps the cookies of the Meldelio web view in the "CookiePrefsFile" shared preferences, one
 * entry per cookie name under the key "cookie_" + name, so a cookie replaces an earlier one of
 * the same name.
 */
public class CookieStore {

    public static final String PREFERENCES_NAME = "CookiePrefsFile";

    public static final String KEY_PREFIX = "cookie_";

    public SharedPreferences preferences;

    public CookieStore(Context context) {

        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a cookie.
     * @param cookie The cookie to store.
     */
    public void saveCookie(Cookie cookie) {

        JSONObject cookieJson = new JSONObject();

        try {
            cookieJson.put("name", cookie.name());
            cookieJson.put("value", cookie.value());
            cookieJson.put("domain", cookie.domain());
            cookieJson.put("path", cookie.path());
            cookieJson.put("expiresAt", cookie.expiresAt());
            cookieJson.put("persistent", cookie.persistent());
            cookieJson.put("secure", cookie.secure());
            cookieJson.put("httpOnly", cookie.httpOnly());
            cookieJson.put("hostOnly", cookie.hostOnly());
        }
        catch (JSONException jsonException) {
            Logger.error("Unable to create the cookie JSON object.", jsonException);
            return;
        }

        preferences.edit().putString(KEY_PREFIX + cookie.name(), cookieJson.toString()).apply();
    }

    /**
     * Gets the stored cookies that have not expired.
     * @return The cookies, in no defined order.
     */
    public Iterable<Cookie> getCookies() {

        List<Cookie> cookies = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();

        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {

            if (!entry.getKey().startsWith(KEY_PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }

            try {
                JSONObject cookieJson = new JSONObject((String) entry.getValue());
                Cookie.Builder builder = new Cookie.Builder()
                        .name(cookieJson.getString("name"))
                        .value(cookieJson.getString("value"))
                        .path(cookieJson.getString("path"));

                if (cookieJson.getBoolean("hostOnly")) {
                    builder.hostOnlyDomain(cookieJson.getString("domain"));
                } else {
                    builder.domain(cookieJson.getString("domain"));
                }

                // A cookie without an expiry lasts as long as it is stored.
                if (cookieJson.getBoolean("persistent")) {
                    builder.expiresAt(cookieJson.getLong("expiresAt"));
                }
                if (cookieJson.getBoolean("secure")) {
                    builder.secure();
                }
                if (cookieJson.getBoolean("httpOnly")) {
                    builder.httpOnly();
                }

                Cookie cookie = builder.build();

                if (cookie.expiresAt() > now) {
                    cookies.add(cookie);
                }
            }
            catch (JSONException jsonException) {
                Logger.error(String.format("Unable to read the stored cookie %s.", entry.getKey()), jsonException);
            }
        }

        return cookies;
    }
}
