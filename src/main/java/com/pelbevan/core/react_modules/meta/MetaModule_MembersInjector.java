/*
 * Dagger members injector for MetaModule. It holds an IMetaService provider, and for each module
 * instance it is asked to inject, it takes one service from the provider and assigns it to the
 * module's public metaService field.
 */
package com.pelbevan.core.react_modules.meta;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.meta.service.IMetaService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetaModule_MembersInjector implements MembersInjector<MetaModule> {
  private final Provider<IMetaService> metaServiceProvider;

  public MetaModule_MembersInjector(Provider<IMetaService> metaServiceProvider) {
    this.metaServiceProvider = metaServiceProvider;
  }

  /**
   * Takes a value from the provider on every call; whether that is a shared instance depends on
   * how the provider is bound.
   */
  @Override
  public void injectMembers(MetaModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
    injectMetaService(instance, metaServiceProvider.get());
  }

  public static MembersInjector<MetaModule> create(Provider<IMetaService> metaServiceProvider) {
      Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.meta.MetaModule_MembersInjector", "create", new Object[]{metaServiceProvider});
    return new MetaModule_MembersInjector(metaServiceProvider);
  }

  /**
   * Assigns the field directly, which works only because metaService is not private.
   */
  public static void injectMetaService(MetaModule instance, IMetaService metaService) {
      Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.meta.MetaModule_MembersInjector", "injectMetaService", new Object[]{instance, metaService});
    instance.metaService = metaService;
  }
}
