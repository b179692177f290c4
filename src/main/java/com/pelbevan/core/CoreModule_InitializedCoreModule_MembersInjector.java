/*
 * Fills the four configuration fields of a CoreModule.InitializedCoreModule from Dagger providers.
 * The injector keeps one provider per config type, given to the constructor or through create.
 * injectMembers asks each provider for a value in a fixed order and passes it to the matching
 * static setter, which writes the field directly onto the instance. The static setters can also be
 * called alone to set a single field. Every public method first passes to Meldelio.evaluateEvent
 * its receiver (or null with the class name when static), its own name and its arguments.
 */
package com.pelbevan.core;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.AnalyticsConfig;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.TrackingConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoreModule_InitializedCoreModule_MembersInjector
    implements MembersInjector<CoreModule.InitializedCoreModule> {
  /**
   * The providers are kept rather than their values, so each injectMembers call asks them again;
   * whether that gives a new or a shared config depends on the provider.
   */
  private final Provider<TrackingConfig> trackingConfigProvider;

  private final Provider<AnalyticsConfig> analyticsConfigProvider;

  private final Provider<AuthenticationConfig> authenticationConfigProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  public CoreModule_InitializedCoreModule_MembersInjector(
      Provider<TrackingConfig> trackingConfigProvider,
      Provider<AnalyticsConfig> analyticsConfigProvider,
      Provider<AuthenticationConfig> authenticationConfigProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
    this.trackingConfigProvider = trackingConfigProvider;
    this.analyticsConfigProvider = analyticsConfigProvider;
    this.authenticationConfigProvider = authenticationConfigProvider;
    this.applicationConfigProvider = applicationConfigProvider;
  }

  public static MembersInjector<CoreModule.InitializedCoreModule> create(
      Provider<TrackingConfig> trackingConfigProvider,
      Provider<AnalyticsConfig> analyticsConfigProvider,
      Provider<AuthenticationConfig> authenticationConfigProvider,
      Provider<ApplicationConfig> applicationConfigProvider) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector", "create", new Object[]{ trackingConfigProvider,  analyticsConfigProvider,  authenticationConfigProvider,  applicationConfigProvider});
    return new CoreModule_InitializedCoreModule_MembersInjector(
        trackingConfigProvider,
        analyticsConfigProvider,
        authenticationConfigProvider,
        applicationConfigProvider);
  }

  /**
   * The four get calls run in the order tracking, analytics, authentication, application. The
   * ApplicationConfig constructor throws on bad settings, and if that happens, the fields already
   * set stay set on the instance.
   */
  @Override
  public void injectMembers(CoreModule.InitializedCoreModule instance) {
     Meldelio.evaluateEvent(this, "injectMembers", new Object[]{ instance});
    injectTrackingConfig(instance, trackingConfigProvider.get());
    injectAnalyticsConfig(instance, analyticsConfigProvider.get());
    injectAuthenticationConfig(instance, authenticationConfigProvider.get());
    injectApplicationConfig(instance, applicationConfigProvider.get());
  }

  public static void injectTrackingConfig(
      CoreModule.InitializedCoreModule instance, TrackingConfig trackingConfig) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector", "injectTrackingConfig", new Object[]{ instance,  trackingConfig});
    // Assigns the field directly, so the field must be non-final and visible to this package;
    // there is no null check, so a null config is stored as it is.
    instance.trackingConfig = trackingConfig;
  }

  public static void injectAnalyticsConfig(
      CoreModule.InitializedCoreModule instance,
      AnalyticsConfig analyticsConfig) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector", "injectAnalyticsConfig", new Object[]{ instance,  analyticsConfig});
    instance.analyticsConfig = analyticsConfig;
  }

  public static void injectAuthenticationConfig(
      CoreModule.InitializedCoreModule instance,
      AuthenticationConfig authenticationConfig) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector", "injectAuthenticationConfig", new Object[]{ instance,  authenticationConfig});
    instance.authenticationConfig = authenticationConfig;
  }

  public static void injectApplicationConfig(
      CoreModule.InitializedCoreModule instance,
      ApplicationConfig applicationConfig) {
     Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector", "injectApplicationConfig", new Object[]{ instance,  applicationConfig});
    instance.applicationConfig = applicationConfig;
  }
}
