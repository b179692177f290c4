package com.meldelio.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meldelio.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Helper methods of the SDK.
 */
public class Utils {

    /**
     * The host that serves the tag container.
     */
    public static final String HOST = "nexus.meldelio.com";

    public static final String[] BYTE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    public static String getHost() {

        return HOST;
    }

    /**
     * Builds the url of the tag container of an app, e.g.
     * https://nexus.meldelio.com/account/app/mobile.html?environment=prod&version=1.0.0.
     *
     * @return The url, or null when the account id or the app id is missing.
     */
    public static String buildTagContainerURL(String accountId, String bootstrapId, String environment, String version) {

        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(bootstrapId)) {
            return null;
        }

        return new Uri.Builder()
                .scheme("https")
                .authority(getHost())
                .appendPath(accountId)
                .appendPath(bootstrapId)
                .appendPath("mobile.html")
                .appendQueryParameter("environment", environment)
                .appendQueryParameter("version", version)
                .build()
                .toString();
    }

    /**
     * @return Whether the url is an http or https url with a host.
     */
    public static boolean isValidUrl(String url) {

        try {
            URI uri = new URI(url);
            return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
        }
        catch (Exception exception) {
            return false;
        }
    }

    /**
     * Downloads a page; this blocks, so it runs off the UI thread.
     *
     * @return The page as UTF-8 text, or null when the download fails.
     */
    public static String readHtmlFromUrl(String url) {

        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            inputStream.close();
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            Logger.error(String.format("Unable to read the html from %s.", url), exception);
            return null;
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Converts a JSON value, e.g. the result of a script run in the web view, to an object.
     *
     * @return The object, or null when the JSON does not fit the type.
     */
    public static <T> T convertStringToObject(String json, Class<T> type) {

        try {
            return new Gson().fromJson(json, type);
        }
        catch (Exception exception) {
            Logger.error(String.format("Unable to convert %s to %s.", json, type.getSimpleName()), exception);
            return null;
        }
    }

    /**
     * Serializes a map, with nested maps and lists, to JSON; a null map gives "null".
     */
    public static String toJSONString(Map<String, Object> map) {

        return String.valueOf(JSONObject.wrap(map));
    }

    /**
     * Upper-cases the first character of the text, e.g. "google pixel" gives "Google pixel".
     */
    public static String capitalizeString(String text) {

        if (TextUtils.isEmpty(text)) {
            return text;
        }

        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /**
     * Writes a number of bytes in the largest unit of 1024 that fits, e.g. 1536 gives "1.5 KB".
     */
    public static String bytesToString(long bytes) {

        double value = bytes;
        int unit = 0;

        while (value >= 1024 && unit < BYTE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }

        if (unit == 0) {
            return bytes + " B";
        }

        return String.format(Locale.US, "%.1f %s", value, BYTE_UNITS[unit]);
    }
}
