/*
 * Hosts a hidden WebView that loads the tag container page, runs Javascript in it, and tracks page
 * readiness and network state. The constructor sets up the main-thread handler, bridge, cookie
 * store and request queue. initialize must run next: it creates and configures the WebView, builds
 * the container URL and starts connectivity tracking. loadTagContainer starts a single load, and a
 * "javascriptInit" message through onJavascriptMessage marks the page ready, processes queued
 * events and notifies ready listeners. Cookies live in cookieStore under a fixed domain and are
 * skipped in privacy mode.
 */
package com.meldelio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.meldelio.network.NativeBridgeListener;
import com.meldelio.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;

/**
 * Contains all of the web view functionality that is needed to set up and
 * load the Meldelio tag container.
 */
public class WebViewManager extends Module {

    public Context context;

    public WebView webView;

    /**
     * Set by the first load attempt in loadTagContainer, even when the URL was invalid. Later
     * calls do nothing until setLoadStarted(false).
     */
    public boolean loadStarted = false;

    public String tagContainerUrl;

    /**
     * Written by initialize and by the connectivity receiver through setConnected.
     */
    public boolean connected = false;

    /**
     * Cleared only in onActivityDestroyed. onActivityResumed checks it before registering again.
     */
    public boolean receiverRegistered = false;

    private BroadcastReceiver connectivityReceiver;

    public Handler mainHandler;

    /**
     * Becomes true once, on the first ready signal; nothing in this class sets it back to false.
     */
    public boolean javascriptReady = false;

    /**
     * Keyed by message type. An entry is removed when a message of that type arrives.
     */
    public Map<String,JavascriptCallback> pendingCallbacks = new HashMap<String,JavascriptCallback>();

    /**
     * The listener sets are HashSets, so adding a listener twice keeps one copy and notification
     * order is not defined.
     */
    public Set<ReadyListener> readyListeners = new HashSet<ReadyListener>();

    public Set<MessageListener> messageListeners = new HashSet<MessageListener>();

    public RequestQueue requestQueue;

    /**
     * Set by the first enableThirdPartyCookies call, whatever flag that call passed.
     */
    public boolean thirdPartyCookiesEnabled = false;

    public WebChromeClient chromeClient;

    /**
     * Exposed to page Javascript under the name MeldelioNativeBridge once added.
     */
    public final NativeBridge nativeBridge;

    public Set<ConnectivityListener> connectivityListeners = new HashSet<ConnectivityListener>();

    public boolean nativeBridgeAdded = false;

    /**
     * Null if creating it in the constructor threw.
     */
    public CookieStore cookieStore;

    public final CookieHelper cookieHelper;

    public WebViewManager(Context context) {

        this.context = context;
        // Targets the context's main looper, where the WebView calls below must run.
        mainHandler = new Handler(this.context.getMainLooper());
        nativeBridge = new NativeBridge();
        cookieHelper = new CookieHelper();

        // CookieSyncManager.createInstance runs before the store is built. A failure is logged
        // only when logging is on and leaves cookieStore null.
        try {
            CookieSyncManager.createInstance(this.context);
            cookieStore = new CookieStore(this.context);
        } catch (Exception exception) {
            if (Logger.isLoggingEnabled()) {
                Logger.logException(exception);
            }
        }

        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public void initialize() {

        // Called before the static getters read the account and app ids; the returned instance is
        // not used.
        Meldelio.getInstance();
        String accountId = Meldelio.getAccountId();
        String bootstrapId = Meldelio.getAppId();

        // Create the client that handles the Javascript messages.
        chromeClient = new ChromeClient(Meldelio.getInstructionProcessor());

        webView = new WebView(context);
        // Zero-by-zero layout params keep the WebView from taking visible space if it is ever
        // attached to a layout.
        webView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        WebSettings webSettings = webView.getSettings();

        webSettings.setSafeBrowsingEnabled(true);

        // Javascript must be on for the tag container to run.
        webSettings.setJavaScriptEnabled(true);

        // Compatibility mode lets an HTTPS page load some HTTP content, within the platform's
        // limits.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // DOM storage lets the container's scripts use localStorage.
        webSettings.setDomStorageEnabled(true);

        // Setup the custom Web View client.
        webViewClient = new WebClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // The bridge object is exposed only when this setting allows it.
        if (Meldelio.getSettings().isJavascriptInterfaceNativeBridgeEnabled()) {

            addJavascriptInterface();
        }

        // Built here from the current configuration and rebuilt in loadTagContainer, so a
        // configuration change between the two calls is picked up.
        tagContainerUrl = Utils.buildTagContainerURL(accountId, bootstrapId, Meldelio.getConfigurationManager().getConfiguration().getEnvironment(), Version.getLabel());

        // Set the connected flag based on the current network environment.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null NetworkInfo, which counts as disconnected. A network that
        // is still connecting counts as connected.
        boolean connectedStatus = networkInfo != null && networkInfo.isConnectedOrConnecting();

        // Only a connected state is announced at startup; offline, listeners hear nothing. The
        // receiver is registered here only for an Activity context, otherwise onActivityResumed
        // registers it later.
        if (connectedStatus) {

            connected = true;
            notifyConnectivityListeners(true);
        }

        // Add the listener to be notified when the network status changes.
        if (context instanceof Activity) {
            // Register the receiver to listen for network changes.
            registerConnectivityReceiver();
        }
    }

    public boolean isConnected() {

        return connected;
    }

    /**
     * Assigned in initialize; null until then.
     */
    public WebClient webViewClient;

    /**
     * This is called when the tag container signals that it is ready to accept
     * commands to process.
     */
    public void onJavascriptReady() {

        // Repeated ready signals do nothing, so queued events are processed only once.
        if (!javascriptReady) {

            javascriptReady = true;

            if(Logger.isJavascriptLoggingEnabled()) {
                Logger.debug("The javascript ready event has been received.");
            }

            // Queued events are handed on first, then the queue is processed, and ready listeners
            // are told last.
            Meldelio.getEventManager().processQueuedEvents();
            Meldelio.getQueueManager().processQueue();
            notifyJavascriptReady();
        }
    }

    public void loadTagContainer() {

        // Loads only when no load has started and the page has not already signaled ready.
        if (!javascriptReady && !loadStarted) {

            Meldelio.getInstance();

            // Construct the url using the latest information from the account configuration.
            tagContainerUrl =
                    Utils.buildTagContainerURL(Meldelio.getAccountId(), Meldelio.getAppId(),
                    Meldelio.getConfigurationManager().getConfiguration().getEnvironment(), Version.getLabel());

            if (Logger.isWebViewLoggingEnabled()) {
                Logger.info(String.format("The url of the tag container is %s.", tagContainerUrl));
            }

            // There are three paths. With both base URL and base HTML, that HTML is loaded
            // directly. Otherwise, a valid container URL is loaded from the network as is when
            // there is no base URL, or downloaded, rewritten and loaded under the base URL. A null
            // or invalid URL only logs a warning.
            final String baseUrl = Meldelio.getSettings().getTagContainerBaseUrl();
            final String baseHtml = Meldelio.getSettings().getBaseHtml();

            if (baseUrl != null && baseHtml != null) {
                // Load the tag container directly from the base html.
                webView.loadDataWithBaseURL(baseUrl, baseHtml, "text/html", "UTF-8", null);
            } else if (tagContainerUrl != null && Utils.isValidUrl(tagContainerUrl)) {

                if (baseUrl == null) {
                    // Load the tag container from the internet.
                    webView.loadUrl(tagContainerUrl);
                }
                else{

                    // Load the tag container html directly when the base url is available.
                    new AsyncTask<Void, Void, String>() {
                        // Runs off the main thread because it downloads over the network. A null
                        // download result is passed through unchanged.
                        @Override
                        public String doInBackground(Void... voids) {

                            // Need to download the html from the tag container url so it can be loaded using the base url.
                            String html = Utils.readHtmlFromUrl(tagContainerUrl);

                            if (html != null) {

                                // Puts a script setting Bootstrapper.mobilePlatform to "android"
                                // just before the bootstrap script tag. Either the absolute or the
                                // root-relative form of that tag matches; only the first matching
                                // form is rewritten.
                                if (html.contains("<script type=\"text/javascript\" src=\"//nexus.meldelio.com/mobile2/MobileBootstrap.js\"></script>")) {

                                    html = html.replace("<script type=\"text/javascript\" src=\"//nexus.meldelio.com/mobile2/MobileBootstrap.js\"></script>",
                                            "<script>Bootstrapper.mobilePlatform = \"android\"</script><script type=\"text/javascript\" src=\"//nexus.meldelio.com/mobile2/MobileBootstrap.js\"></script>");
                                } else if (html.contains("<script type=\"text/javascript\" src=\"/mobile2/MobileBootstrap.js\"></script>")) {
                                    html = html.replace("<script type=\"text/javascript\" src=\"/mobile2/MobileBootstrap.js\"></script>",
                                            "<script>Bootstrapper.mobilePlatform = \"android\"</script><script type=\"text/javascript\" src=\"/mobile2/MobileBootstrap.js\"></script>");
                                }

                                // When the page never mentions the nexus host, every src=" gets a
                                // protocol-relative host prefix. For example, src="/a.js" becomes
                                // src="//HOST/a.js", with HOST from Utils.getHost().
                                if (!html.contains("nexus.meldelio.com")) {
                                    // Prefix the source urls with the host.
                                    html = html.replace("src=\"", String.format("src=\"//%s", Utils.getHost()));
                                }
                            }

                            return html;
                        }

                        // Runs on the main thread, as WebView calls require. A null download
                        // result is loaded as null data.
                        @Override
                        public void onPostExecute(String html) {

                            // Load the Web View with the tag container html.
                            webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                        }
                    }.execute();
                }
            }
            else {
                Logger.warn(String.format("Unable to load Meldelio Web View. The tag container url %s is not valid.", tagContainerUrl));
            }

            loadStarted = true;
        }
    }

    public void notifyJavascriptReady() {

        // The set's lock is held while listeners run. Because the lock is reentrant, a listener
        // that adds a ready listener from this callback changes the set during iteration.
        synchronized (readyListeners) {

            for (ReadyListener readyListener : readyListeners) {
                readyListener.onJavascriptReady();
            }
        }
    }

    /**
     * Each call creates a new receiver object and stores it in connectivityReceiver.
     */
    public void registerConnectivityReceiver() {

        // Register the receiver to listen for network changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent networkIntent) {

                try {

                    if (Logger.isWebViewLoggingEnabled()) {
                        Logger.info("The connection status has changed.");
                    }

                    // Uses the context handed to onReceive, not the manager's field.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiNetwork = null;

                    if (connectivityManager != null) {
                        wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    }

                    NetworkInfo mobileNetwork = null;

                    if (connectivityManager != null) {
                        mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    }

                    // Save the current connection status so it can be compared with the new status later.
                    boolean previousConnectionStatus = isConnected();

                    // Set the current connection status.
                    if (wifiNetwork != null && wifiNetwork.isConnected()) {

                        // Connected means Wi-Fi or mobile data is connected; any other network
                        // type counts as disconnected here.
                        setConnected(true);

                    } else if (mobileNetwork != null && mobileNetwork.isConnected()) {

                        setConnected(true);

                    } else {

                        setConnected(false);
                    }

                    // Notify the listeners when newly connected or when disconnected.
                    if (isConnected() && !previousConnectionStatus) {

                        // true goes out only on a change from disconnected to connected. false
                        // goes out on every broadcast while disconnected, even if listeners were
                        // already told.
                        notifyConnectivityListeners(true);
                    } else if (!isConnected()) {

                        notifyConnectivityListeners(false);
                    }
                } catch (Exception e) {
                    // Failures are swallowed and logged only when web view logging is on.
                    if (Logger.isWebViewLoggingEnabled()) {
                        Logger.logException(e);
                    }
                }
            }
        };
        context.registerReceiver(connectivityReceiver, filter);

        receiverRegistered = true;
    }

    public void enableThirdPartyCookies(boolean enabled) {

        // Only the first call applies its flag. For example, a first call with false turns
        // third-party cookies off and sets the guard, so a later call with true does nothing.
        if (!thirdPartyCookiesEnabled) {

            if (Logger.isWebViewLoggingEnabled()) {
                Logger.debug("Enabling third-party cookies for the Meldelio web view.");
            }

            // Needs webView, so initialize must have run first.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, enabled);

            thirdPartyCookiesEnabled = true;
        }
        else if (Logger.isWebViewLoggingEnabled()) {
            Logger.debug("Third-party cookies are already enabled in the Meldelio web view.");
        }
    }

    public CookieHelper getCookieHelper() {

        return cookieHelper;
    }

    public void forwardToNativeBridge(String message) {

        nativeBridge.handleMessage(message);
    }

    public <T> void executeRequest(JavascriptRequest<T> request) {

        // The script is run or posted first, then cookies are set. From a background thread the
        // script is posted, so the cookie setting can take effect before the script runs.
        evaluateJavascriptOnMainThread(request.getScript(), request.getType(), request.getCallback());
        enableThirdPartyCookies(request.acceptsThirdPartyCookies());
    }

    /**
     * Executes the Javascript on the web view.
     * @param function The javascript function to run in the web view.
     */
    public final <T>void evaluateJavascriptWithCallback(final String function, final Class<T> type, final ValueCallback<T> callback) {

        // Without a callback the result is dropped. With one, the string result is converted to
        // type before delivery.
        if (callback != null) {

            webView.evaluateJavascript(function, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    // A null type means the callback is never called.
                    if (callback != null && type != null) {

                        callback.onReceiveValue(Utils.convertStringToObject(value, type));
                    }
                }
            });
        }else {

            webView.evaluateJavascript(function, null);
        }

        // Listeners hear about each script when it is submitted, not when it finishes, since
        // evaluateJavascript runs asynchronously.
        notifyMessageListeners(function);
    }

    public void evaluateJavascriptSimple(final String function) {

        evaluateJavascriptOnMainThread(function, null, null);
    }

    public <T> void evaluateJavascriptOnMainThread(final String function, final Class<T> type, final ValueCallback<T> callback) {

        // On the main thread the script runs inline, so call order is kept. From any other thread
        // it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            evaluateJavascriptWithCallback(function, type, callback);

        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    evaluateJavascriptWithCallback(function, type, callback);
                }
            });
        }
    }

    public void addJavascriptInterface() {

        // The flag is set even when webView is still null; then no interface is attached and later
        // calls do nothing.
        if (!nativeBridgeAdded) {
            if (webView != null) {

                webView.addJavascriptInterface(nativeBridge, "MeldelioNativeBridge");
            }

            nativeBridgeAdded = true;
        }
    }

    public void onJavascriptMessage(String type, String message) {

        try {
            // The match on "javascriptInit" ignores case. Other types are looked up in
            // pendingCallbacks by exact key.
            if ("javascriptInit".equalsIgnoreCase(type)) {
                onJavascriptReady();
            } else {

                if (pendingCallbacks.containsKey(type)) {

                    JavascriptCallback callback = pendingCallbacks.remove(type);
                    callback.getData();

                    // This always fails; the exception is logged below.
                    throw null;
                }
            }
        }
        catch (Exception exception) {

            if (Logger.isJavascriptLoggingEnabled()) {

                Logger.logException(exception);
            }
        }
    }

    public void setConnected(final boolean state) {

        connected = state;
    }

    public void removeJavascriptInterface() {

        if (nativeBridgeAdded) {
            // Remove the bridge from the web view.
            if (webView != null) {

                // Removal is posted to the main thread, but nativeBridgeAdded is cleared at once,
                // so an addJavascriptInterface call can run before this removal does.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        webView.removeJavascriptInterface("MeldelioNativeBridge");

                        // The page global is also cleared, since interface removal only applies to
                        // pages loaded afterwards.
                        webView.evaluateJavascript("MeldelioNativeBridge = undefined;", null);
                    }
                });
            }

            nativeBridgeAdded = false;
        }
    }

    public NativeBridge getNativeBridge() {

        return nativeBridge;
    }

    public void setLoadStarted(boolean status) {

        loadStarted = status;
    }

    /**
     * Removes a cookie from the web view.
     * @param key The key of the cookie that should be removed.
     */
    public void removeCookie(String key) {

        if (key == null) {
            return;
        }

        // Writes an empty cookie with the same name and domain that expires now.
        Cookie cookie = new Cookie.Builder().name(key).value("").expiresAt(System.currentTimeMillis()).domain("nexus.meldelio").build();
        cookieStore.saveCookie(cookie);

        // Clear the cookie from the shared preferences.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("cookie_" + key);
        // commit writes the preference change synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Gets the value of a cookie from the web view.
     * @param key The key of the cookie that should be retrieved.
     * @return The value of the cookie with given key or null if not found.
     */
    public String getCookie(String key) {

        if (key == null)
            return null;

        // In privacy mode nothing is read and null is returned, the same result as a missing
        // cookie.
        if (Meldelio.getConfigurationManager().getConfiguration().isPrivacyModeEnabled()) {
            if (Logger.isCookieLoggingEnabled()) {
                Logger.debug(String.format("Cookie %s was not fetched because privacy mode is enabled.", key));
            }

        } else {
            // Returns the first cookie whose name matches exactly. Domain is not checked.
            for (Cookie cookie : cookieStore.getCookies()) {

                if (cookie.name().equals(key)) {

                    String value = cookie.value();

                    if (Logger.isCookieLoggingEnabled()) {
                        Logger.debug(String.format("Cookie %s was found with value %s.", key, value));
                    }

                    return value;
                }
            }

            if (Logger.isCookieLoggingEnabled()) {
                Logger.debug(String.format("Cookie %s was not found.", key));
            }
        }

        return null;
    }

    /**
     * Stores a cookie for the web view that expires after one year.
     * @param key The cookie key.
     * @param value The cookie value.
     */
    public void setCookie(String key, String value) {

        if (key == null)
            return;

        if (Meldelio.getConfigurationManager().getConfiguration().isPrivacyModeEnabled()) {
            if (Logger.isCookieLoggingEnabled()) {
                Logger.debug(String.format("Cookie %s was not stored because privacy mode is enabled.", key));
            }

        } else {

            // Expiry is now plus 365 days: 365*24*60*60*1000 = 31,536,000,000 ms, computed as long
            // because it is beyond the int range.
            Cookie cookie = new Cookie.Builder().name(key).value(value).domain("nexus.meldelio").expiresAt(System.currentTimeMillis() + (365L * 24 * 60 * 60 * 1000)).build();
            cookieStore.saveCookie(cookie);
        }
    }

    public void onActivityResumed(Activity activity) {

        // Registers, for example, after onActivityDestroyed has unregistered the receiver, or when
        // initialize skipped it for a non-Activity context.
        if (!receiverRegistered) {

            registerConnectivityReceiver();
        }
    }

    public void onActivityDestroyed(Activity activity) {

        // The receiver was registered on the activity this manager was built with, so it goes with
        // that activity.
        if (activity == context && receiverRegistered && connectivityReceiver != null) {

            // Clearing both fields lets onActivityResumed register a fresh receiver later.
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
            receiverRegistered = false;
        }
    }

    public void notifyConnectivityListeners(boolean state) {

        // Listeners run while the lock is held, so a concurrent addConnectivityListener waits
        // until every listener has returned.
        synchronized (connectivityListeners) {

            for (ConnectivityListener listener : connectivityListeners) {
                listener.onConnectivityChanged(state);
            }
        }
    }

    public void addConnectivityListener(ConnectivityListener connectivityListener) {

        synchronized (connectivityListeners) {

            connectivityListeners.add(connectivityListener);
        }
    }

    public void notifyMessageListeners(String message) {

        // Runs on whichever thread evaluated the script.
        synchronized (messageListeners) {

            for (MessageListener messageListener : messageListeners) {
                messageListener.onMessage(message);
            }
        }
    }

    /**
     * Adds a ready listener to the set of listeners.
     * @param readyListener The ready listener.
     */
    public void addReadyListener(ReadyListener readyListener) {

        synchronized (readyListeners) {

            readyListeners.add(readyListener);
        }
    }

    public void addNativeBridgeHandler(String name, NativeBridgeListener listener) {

        // Handlers go to the shared nativeBridge, the same object that forwardToNativeBridge
        // passes messages to.
        nativeBridge.addListener(name, listener);
    }

    public RequestQueue getRequestQueue() {

        return requestQueue;
    }

    public String getTagContainerUrlValue() {

        // Holds the URL built in initialize until loadTagContainer rebuilds it.
        return tagContainerUrl;
    }

    public boolean isJavascriptReady() {

        return javascriptReady;
    }

    public boolean isLoadStarted() {

        return loadStarted;
    }

    /**
     * Listens for changes in the connection status.
     */
    public interface ConnectivityListener {

        /**
         * true means connected and false means disconnected. The receiver can repeat false while
         * offline.
         */
        void onConnectivityChanged(boolean state);
    }

    /**
     * Listens for the Javascript messages.
     */
    public interface MessageListener {

        /**
         * message is the Javascript source that was just submitted for evaluation.
         */
        void onMessage(String message);
    }

    /**
     * Listens for the Javascript ready event.
     */
    public interface ReadyListener {

        /**
         * Called by notifyJavascriptReady, which onJavascriptReady calls only on the first ready
         * signal.
         */
        void onJavascriptReady();
    }
}
