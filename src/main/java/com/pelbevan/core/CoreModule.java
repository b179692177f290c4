/*
 * Static entry point to the core layer: init wires it in a fixed order, building the injection
 * component, running startup setup, then capturing injected configs in an InitializedCoreModule
 * that most provide methods read. Every provide method except provideCoreConfig and
 * provideApplicationId throws a RuntimeException until init has run; those two read the JSON
 * config afresh on each call instead. provideCorePackages supplies the core's native packages to
 * the React host.
 */
package com.pelbevan.core;

import android.content.Context;
import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.AnalyticsConfig;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.TrackingConfig;
import com.pelbevan.core.dagger.CoreComponent;
import com.pelbevan.core.react_modules.IApplicationProvider;
import com.pelbevan.core.react_modules.base.BasePackage;
import com.pelbevan.core.react_modules.config.ConfigPackage;
import com.pelbevan.core.react_modules.consent_management.ConsentManagementPackage;
import com.pelbevan.core.react_modules.edition.EditionPackage;
import com.pelbevan.core.react_modules.edition_management.EditionManagementPackage;
import com.pelbevan.core.react_modules.hydra.HydraPackage;
import com.pelbevan.core.react_modules.meta.MetaPackage;
import com.pelbevan.core.react_modules.pdf_view.PdfViewPackage;
import com.pelbevan.core.react_modules.search.SearchPackage;
import com.pelbevan.core.react_modules.share.SharePackage;
import com.pelbevan.core.react_modules.storefront.StoreFrontPackage;
import com.pelbevan.core.react_modules.subscription.SubscriptionPackage;
import com.pelbevan.core.react_modules.tracking.MeldelioPackage;
import com.pelbevan.core.react_modules.user_country.UserCountryPackage;
import com.pelbevan.core.react_modules.user_migration.UserMigrationPackage;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesPackage;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class CoreModule {
    private static final String TAG = "CoreModule";
    @Nullable
    private static InitializedCoreModule initializedCoreModule;

    /**
     * The provider's getContext is passed to startup setup, and the config goes to the component
     * unchanged.
     */
    public static void init(IApplicationProvider applicationProvider, CoreConfig config) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "init", new Object[]{applicationProvider, config});
        Log.d(TAG, "init: called");
        // Must come first: CoreInitializerSetup.create and InitializedCoreModule.create both take
        // their component from CoreBootstraper.
        CoreBootstraper.getInstance().init(applicationProvider, config);
        // Calls the security provider update and migration preparation before the configs are
        // captured.
        CoreInitializerSetup.create().setup(applicationProvider.getContext());
        initializedCoreModule = InitializedCoreModule.create();
    }

    public static List<ReactPackage> provideCorePackages() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideCorePackages", null);
        // Same guard as in the methods below; only the message differs.
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide react packages (Core module is not initialized)");
        }

        return initializedCoreModule.provideCorePackages();
    }

    /**
     * Returns a raw ArrayList taken from AuthenticationConfig.getSupportedProviders, with no
     * element type.
     */
    public static ArrayList provideSupportedAuthenticationProviders() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideSupportedAuthenticationProviders", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide supported authentication providers (Core module is not initialized)");
        }

        return initializedCoreModule.provideSupportedAuthenticationProviders();
    }

    public static TrackingConfig provideTrackingConfig() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideTrackingConfig", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide celera config (Core module is not initialized)");
        }

        return initializedCoreModule.provideTrackingConfig();
    }

    public static AnalyticsConfig provideAnalyticsConfig() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideAnalyticsConfig", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide analytics config (Core module is not initialized)");
        }

        return initializedCoreModule.provideAnalyticsConfig();
    }

    public static ApplicationConfig provideApplicationConfig() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideApplicationConfig", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide application config (Core module is not initialized)");
        }

        return initializedCoreModule.provideApplicationConfig();
    }

    public static CoreConfig provideCoreConfig(Context context) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideCoreConfig", new Object[]{context});
        // Builds a new JsonConfigLoader and CoreConfig on every call, re-reading the config each
        // time; MainApplication calls it in onCreate before init.
        return new CoreConfig(new JsonConfigLoader(context));
    }

    public static String provideApplicationId(Context context) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideApplicationId", new Object[]{context});
        // Parses the whole config just to read the identity identifier, and works before init.
        return provideCoreConfig(context).getApplicationId();
    }

    public static class InitializedCoreModule {
        @Inject
        AnalyticsConfig analyticsConfig;
        @Inject
        ApplicationConfig applicationConfig;
        @Inject
        TrackingConfig trackingConfig;
        @Inject
        AuthenticationConfig authenticationConfig;
        CoreConfig coreConfig;

        InitializedCoreModule(CoreComponent coreComponent) {
            coreComponent.inject(this);
        }

        public static InitializedCoreModule create() {
            Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule$InitializedCoreModule", "create", null);
            // Fails on a null component if CoreBootstraper.init has not run; CoreModule.init
            // always runs that first.
            return new InitializedCoreModule(CoreBootstraper.getInstance().getCoreComponent());
        }

        ArrayList provideSupportedAuthenticationProviders() {
            Meldelio.evaluateEvent(this, "provideSupportedAuthenticationProviders", null);
            return authenticationConfig.getSupportedProviders();
        }

        CoreConfig provideCoreConfig() {
            Meldelio.evaluateEvent(this, "provideCoreConfig", null);
            return coreConfig;
        }

        ApplicationConfig provideApplicationConfig() {
            Meldelio.evaluateEvent(this, "provideApplicationConfig", null);
            return applicationConfig;
        }

        TrackingConfig provideTrackingConfig() {
            Meldelio.evaluateEvent(this, "provideTrackingConfig", null);
            return trackingConfig;
        }

        AnalyticsConfig provideAnalyticsConfig() {
            Meldelio.evaluateEvent(this, "provideAnalyticsConfig", null);
            return analyticsConfig;
        }

        /**
         * Builds a new list of sixteen new package instances on every call, always in this order;
         * MainApplication adds it after the autolinked packages and RNPriroVanPackage.
         */
        List<ReactPackage> provideCorePackages() {
            Meldelio.evaluateEvent(this, "provideCorePackages", null);
            List<ReactPackage> packages = new ArrayList<>();

            packages.add(new UserPreferencesPackage());
            packages.add(new SharePackage());
            packages.add(new EditionManagementPackage());
            packages.add(new MetaPackage());
            packages.add(new StoreFrontPackage());
            packages.add(new PdfViewPackage());
            packages.add(new ConfigPackage());
            packages.add(new EditionPackage());
            packages.add(new UserMigrationPackage());
            packages.add(new SearchPackage());
            packages.add(new SubscriptionPackage());
            packages.add(new BasePackage());
            packages.add(new HydraPackage());
            packages.add(new ConsentManagementPackage());
            packages.add(new UserCountryPackage());
            packages.add(new MeldelioPackage());

            return packages;
        }
    }
}
