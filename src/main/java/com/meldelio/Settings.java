package com.meldelio;

/**
 * The settings of the SDK. The app sets none of them, so the defaults apply: no performance
 * metrics, the native bridge added as a Javascript interface, and the tag container loaded
 * straight from its url (no base url, no base html).
 */
public class Settings {

    public boolean performanceMetricsEnabled = false;

    public boolean javascriptInterfaceNativeBridgeEnabled = true;

    /**
     * With the base html, the page is loaded from that html under this url; with only this url,
     * the tag container html is downloaded and loaded under it.
     */
    public String tagContainerBaseUrl = null;

    public String baseHtml = null;

    public boolean arePerformanceMetricsEnabled() {

        return performanceMetricsEnabled;
    }

    public boolean isJavascriptInterfaceNativeBridgeEnabled() {

        return javascriptInterfaceNativeBridgeEnabled;
    }

    public String getTagContainerBaseUrl() {

        return tagContainerBaseUrl;
    }

    public String getBaseHtml() {

        return baseHtml;
    }
}
