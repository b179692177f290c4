/*
 * Boots the app process: onCreate loads the JSON-backed core config, initializes the core module,
 * then reads tracking, analytics and application configs from it and registers one activity
 * lifecycle listener that drives third-party SDKs. The React Native host built here appends the
 * core module's packages, so the module must be initialized before that package list is built.
 * Started activities are kept in a list so getCurrentActivity can return the most recently started
 * one, and the config's splash color is stored for the launch screen.
 */
package com.pelbevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import cl.json.ShareApplication;

import com.prirovan.connector.sdk.C1Connector;
import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.meldelio.Meldelio;
import com.meldelio.WebViewManager;
import com.pelbevan.core.CoreConfig;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.config.AnalyticsConfig;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.TrackingConfig;
import com.pelbevan.core.react_modules.IApplicationProvider;
import com.facebook.react.PackageList;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.albedor.rn.prirovan.RNPriroVanModule;
import com.albedor.rn.prirovan.RNPriroVanPackage;
import com.pspdfkit.PSPDFKit;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends NavigationApplication implements ShareApplication, IApplicationProvider {
    private static final String TAG = "MainApplication";
    /**
     * Filled by onActivityStarted and emptied by onActivityStopped, so it holds only started
     * activities, in start order.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    private String color;
    /**
     * Becomes true only after setupComScore finishes without an exception, so a failed setup is
     * tried again on the next activity start.
     */
    private Boolean comscoreInitialized = false;

    private final DefaultReactNativeHost mReactNativeHost =
            new NavigationReactNativeHost(this) {
                @Override
                protected List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    // Packages that cannot be autolinked are added manually here
                    packages.add(new RNPriroVanPackage());
                    // Throws a RuntimeException unless CoreModule.init has already run.
                    packages.addAll(CoreModule.provideCorePackages());
                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    return BuildConfig.DEBUG;
                }

                @Override
                protected boolean isNewArchEnabled() {
                    return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
                }

                @Override
                protected Boolean isHermesEnabled() {
                    return BuildConfig.IS_HERMES_ENABLED;
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public Context getContext() {
        return this.getApplicationContext();
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Each branch covers the half-open range from one trim constant up to the next and only
        // logs it; for example a level from TRIM_MEMORY_BACKGROUND up to just below
        // TRIM_MEMORY_MODERATE logs BACKGROUND, and levels below TRIM_MEMORY_RUNNING_MODERATE log
        // nothing.
        if ((level >= TRIM_MEMORY_RUNNING_MODERATE) && level < TRIM_MEMORY_RUNNING_LOW) {
            Log.d(TAG, "onTrimMemory: called – TRIM_MEMORY_RUNNING_MODERATE");
        } else if ((level >= TRIM_MEMORY_RUNNING_LOW) && level < TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.d(TAG, "onTrimMemory: called – TRIM_MEMORY_RUNNING_LOW");
        } else if ((level >= TRIM_MEMORY_RUNNING_CRITICAL) && level < TRIM_MEMORY_UI_HIDDEN) {
            Log.d(TAG, "onTrimMemory: called – TRIM_MEMORY_RUNNING_CRITICAL");
        } else if ((level >= TRIM_MEMORY_UI_HIDDEN) && level < TRIM_MEMORY_BACKGROUND) {
            Log.d(TAG, "onTrimMemory: called – TRIM_MEMORY_UI_HIDDEN");
        } else if ((level >= TRIM_MEMORY_BACKGROUND) && level < TRIM_MEMORY_MODERATE) {
            Log.d(TAG, "onTrimMemory: called – TRIM_MEMORY_BACKGROUND");
        } else if ((level >= TRIM_MEMORY_MODERATE) && level < TRIM_MEMORY_COMPLETE) {
            Log.d(TAG, "onTrimMemory: called – TRIM_MEMORY_MODERATE");
        } else if ((level >= TRIM_MEMORY_COMPLETE)) {
            Log.d(TAG, "onTrimMemory: called – TRIM_MEMORY_COMPLETE");
        }
    }

    /**
     * Returns the color read from config in onCreate; if it is still unset or cannot be parsed,
     * the exception from Color.parseColor is caught and the fixed fallback green is returned
     * instead.
     */
    public int getBackgroundColor() {
        try {
            return Color.parseColor(this.color);
        } catch (Exception e) {
            return Color.parseColor("#94D500");
        }
    }

    @Override
    public String getFileProviderAuthority() {
        // Uses the identifier from the JSON config rather than BuildConfig.APPLICATION_ID; each
        // call rebuilds a CoreConfig from the config file.
        return CoreModule.provideApplicationId(this.getContext());
    }

    @Override
    public void onCreate() {
        // CoreModule.init runs before super.onCreate and before the provide calls below, which
        // throw a RuntimeException until it has run.
        CoreConfig coreConfig = CoreModule.provideCoreConfig(this.getContext());
        CoreModule.init(this, coreConfig);
        super.onCreate();
        SoLoader.init(this, /* native exopackage */ false);
        
        // Kept for getBackgroundColor, which MainActivity calls while building its splash layout.
        this.color = coreConfig.getBackgroundColor();
        
        // The preferences file name is the config identifier plus a fixed suffix, e.g. identifier
        // a.b gives a.b.prirovan_preferences, opened in private mode.
        RNPriroVanModule.useSharedPreferences(getApplicationContext()
            .getSharedPreferences(CoreModule.provideApplicationId(this.getContext()) + ".prirovan_preferences", MODE_PRIVATE));

        // Read once here and captured by the lifecycle listener below.
        TrackingConfig trackingConfig = CoreModule.provideTrackingConfig();
        AnalyticsConfig analyticsConfig = CoreModule.provideAnalyticsConfig();
        ApplicationConfig applicationConfig = CoreModule.provideApplicationConfig();

        registerActivityLifecycleCallbacks(
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    String activityShortName = activity.getComponentName().getClassName();

                    // Compares the full class name despite the variable's name; only that one
                    // activity is locked to portrait.
                    if (activityShortName.equals("io.piano.android.id.PianoIdActivity")) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                // Runs on every activity creation, not once per process, whenever a license key is
                // configured.
                if (applicationConfig.getPsPdfKitLicenseKey() != null) {
                    Log.i(TAG, "PSPDFKit initialize with licence");
                    PSPDFKit.initialize(MainApplication.this.getContext(), applicationConfig.getPsPdfKitLicenseKey());
                }
                
                if ("nzz\u2013ensighten".equals(trackingConfig.getProvider())) {
                        Meldelio.bootstrap(activity, trackingConfig.getClientId(),
                                trackingConfig.getAppId(), false);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // ArrayList.remove drops the first equal entry; an activity not in the list
                    // leaves it unchanged.
                    activities.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Appended last so getCurrentActivity treats it as the current one.
                    activities.add(activity);
                    if ("comscore".equals(analyticsConfig.getProvider())) {
                        // The first start with a comscore provider runs setupComScore; later
                        // starts only report a view event.
                        if (comscoreInitialized) {
                            Analytics.notifyViewEvent();
                        } else {
                            setupComScore(analyticsConfig);
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(
                    Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume and pause are forwarded only when RNPriroVanModule currently returns
                    // a connector.
                    C1Connector c1Connector = RNPriroVanModule.getConnector();
                    if (c1Connector != null) {
                        c1Connector.onResume();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    C1Connector c1Connector = RNPriroVanModule.getConnector();
                    if (c1Connector != null) {
                        c1Connector.onPause();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Both SDK hooks are null-checked; the connector's onDestroy is wrapped so an
                    // exception there is logged as a warning instead of escaping the lifecycle
                    // callback.
                    WebViewManager webViewManager = Meldelio.getInstance().webViewManager;
                    if (webViewManager != null) {
                        webViewManager.onActivityDestroyed(activity);
                    }
                    C1Connector c1Connector = RNPriroVanModule.getConnector();
                    if (c1Connector != null) {
                        try {
                            c1Connector.onDestroy();
                        } catch (Exception e) {
                            Log.w(TAG, "Error while calling onDestory on C1-Connector:"+e.getMessage());
                        }
                    }
                }
            }
        );
    }

    /**
     * Reads publisher id, brand and asset name from the analytics config, registers the publisher
     * client, sets the application name and the brand and app-version persistent labels, then
     * starts the SDK with the application context. Any exception is logged and leaves
     * comscoreInitialized false, so the next activity start tries again.
     */
    private void setupComScore(AnalyticsConfig analyticsConfig) {
        try {
            String publisherId = analyticsConfig.getPublisherId();
            String brandName = analyticsConfig.getBrandName();
            String assetName = analyticsConfig.getAssetName();

            PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
                    .publisherId(publisherId)
                    .build();

            Analytics.getConfiguration().addClient(publisherConfiguration);
            Analytics.getConfiguration().setApplicationName(assetName);
            Analytics.getConfiguration().setPersistentLabel("mp_brand", brandName);
            // Uses this app's BuildConfig.VERSION_NAME, not the version name from the JSON config.
            Analytics.getConfiguration().setPersistentLabel("mp_v", BuildConfig.VERSION_NAME);
            Analytics.getConfiguration().setUsagePropertiesAutoUpdateMode(20500);

            Analytics.start(getContext());
            this.comscoreInitialized = true;

            Log.i(TAG, "ComScore SDK: bootstrapped");
        } catch (Exception e) {
            Log.e(TAG, "Failed to setup ComScore SDK: " + e.getMessage());
        }
    }

    /**
     * Returns the most recently started activity that has not yet stopped, or null when none is
     * started.
     */
    @Override
    public Activity getCurrentActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        } else {
            return null;
        }
    }
}
