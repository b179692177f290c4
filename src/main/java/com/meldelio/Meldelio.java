package com.meldelio;

import android.app.Activity;

/**
 * Entry point of the Meldelio tracking SDK. Every instrumented method of the app reports itself
 * through evaluateEvent; before bootstrap this costs nothing and never throws.
 */
public class Meldelio {

    private static volatile Meldelio instance;

    public String accountId;

    public String appId;

    public final Settings settings = new Settings();

    public final ConfigurationManager configurationManager = new ConfigurationManager();

    public final InstructionProcessor instructionProcessor = new InstructionProcessor(this);

    public final EventManager eventManager = new EventManager();

    public final QueueManager queueManager = new QueueManager();

    public GlobalData globalData;

    public WebViewManager webViewManager;

    /**
     * Sets the SDK up: the global data and the web view are built and initialised, and the tag
     * container is loaded. The app calls this on every activity creation; the first call sets the
     * SDK up and later calls leave it as it is.
     *
     * @param activity The activity that hosts the web view.
     * @param accountId The account (client) id of the tag container.
     * @param appId The app (bootstrap) id of the tag container.
     * @param loggingEnabled Whether the SDK writes its log messages.
     */
    public static synchronized void bootstrap(Activity activity, String accountId, String appId, boolean loggingEnabled) {

        Meldelio meldelio = getInstance();

        if (meldelio.webViewManager != null) {
            return;
        }

        Logger.enabled = loggingEnabled;
        meldelio.accountId = accountId;
        meldelio.appId = appId;

        GlobalData globalData = new GlobalData(activity);
        globalData.initialize();
        meldelio.globalData = globalData;

        // Set before initialize(), so messages from the tag container reach it through the
        // instruction processor.
        meldelio.webViewManager = new WebViewManager(activity);
        meldelio.webViewManager.initialize();
        meldelio.webViewManager.loadTagContainer();
    }

    /**
     * Gets the SDK instance, creating it when it does not exist yet.
     */
    public static Meldelio getInstance() {

        Meldelio meldelio = instance;

        if (meldelio == null) {
            synchronized (Meldelio.class) {
                if (instance == null) {
                    instance = new Meldelio();
                }
                meldelio = instance;
            }
        }

        return meldelio;
    }

    public static String getAccountId() {

        return getInstance().accountId;
    }

    public static String getAppId() {

        return getInstance().appId;
    }

    public static Settings getSettings() {

        return getInstance().settings;
    }

    public static ConfigurationManager getConfigurationManager() {

        return getInstance().configurationManager;
    }

    public static InstructionProcessor getInstructionProcessor() {

        return getInstance().instructionProcessor;
    }

    public static EventManager getEventManager() {

        return getInstance().eventManager;
    }

    public static QueueManager getQueueManager() {

        return getInstance().queueManager;
    }

    /**
     * Instrumentation hook at the entry of instance methods.
     */
    public static void evaluateEvent(Object self, String method, Object[] args) {
        if (instance == null) {
            return;
        }
    }

    /**
     * Instrumentation hook at the entry of static methods; the first argument is always null.
     */
    public static void evaluateEvent(Object nullSelf, String className, String method, Object[] args) {
        if (instance == null) {
            return;
        }
    }
}
