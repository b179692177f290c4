package com.meldelio;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of the Meldelio web view. A failed load (e.g. without a network) is only
 * logged; the tag container then never signals that it is ready.
 */
public class WebClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        if (Logger.isWebViewLoggingEnabled()) {
            Logger.warn(String.format("Loading %s failed: %s.", request.getUrl(), error.getDescription()));
        }
    }
}
