/*
 * Fills MeldelioModule's two injected fields from Providers. injectMembers fetches one value from
 * each provider and writes the event name, then the tracking config. It does so through the static
 * helpers, which assign the public fields directly and can also be called on their own. create is
 * a static equivalent of the constructor.
 */
package com.pelbevan.core.react_modules.tracking;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.TrackingConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeldelioModule_MembersInjector implements MembersInjector<MeldelioModule> {
  /**
   * This provider must supply the String meant for MeldelioModule.eventName, which is qualified
   * there as meldelioEvent; nothing in this class checks which String binding it is.
   */
  private final Provider<String> eventNameProvider;

  private final Provider<TrackingConfig> trackingConfigProvider;

  public MeldelioModule_MembersInjector(
      Provider<String> eventNameProvider,
      Provider<TrackingConfig> trackingConfigProvider) {  
    this.eventNameProvider = eventNameProvider;
    this.trackingConfigProvider = trackingConfigProvider;
  }

  public static MembersInjector<MeldelioModule> create(
      Provider<String> eventNameProvider,
      Provider<TrackingConfig> trackingConfigProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioModule_MembersInjector",
        "create", new Object[]{eventNameProvider, trackingConfigProvider});
    return new MeldelioModule_MembersInjector(eventNameProvider, trackingConfigProvider);
  }

  @Override
  public void injectMembers(MeldelioModule instance) {  
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
    injectEventName(instance, eventNameProvider.get());
    injectTrackingConfig(instance, trackingConfigProvider.get());
  }

  public static void injectEventName(MeldelioModule instance, String eventName) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioModule_MembersInjector",
        "injectEventName", new Object[]{instance, eventName});
    // Overwrites any earlier value, so calling injectMembers again replaces both fields with fresh
    // provider values.
    instance.eventName = eventName;
  }

  public static void injectTrackingConfig(MeldelioModule instance, TrackingConfig trackingConfig) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.tracking.MeldelioModule_MembersInjector",
        "injectTrackingConfig", new Object[]{instance, trackingConfig});
    instance.trackingConfig = trackingConfig;
  }
}
