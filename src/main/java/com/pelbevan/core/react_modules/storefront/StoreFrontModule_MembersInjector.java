/*
 * Sets the public storeFrontService field of a StoreFrontModule. injectMembers reads one value
 * from the provider on each call and passes it to the static injectStoreFrontService, which
 * performs the assignment. create only wraps the provider in a new injector.
 */
package com.pelbevan.core.react_modules.storefront;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.service.IStoreFrontService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreFrontModule_MembersInjector implements MembersInjector<StoreFrontModule> {
  private final Provider<IStoreFrontService> storeFrontServiceProvider;

  public StoreFrontModule_MembersInjector(
      Provider<IStoreFrontService> storeFrontServiceProvider) {  
    this.storeFrontServiceProvider = storeFrontServiceProvider;
  }

  public static MembersInjector<StoreFrontModule> create(
      Provider<IStoreFrontService> storeFrontServiceProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.StoreFrontModule_MembersInjector", "create", new Object[] {storeFrontServiceProvider });

return    new StoreFrontModule_MembersInjector(storeFrontServiceProvider);
  }

  @Override
  public void injectMembers(StoreFrontModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[] { instance });

    // StoreFrontModule's constructor calls setReactContext right after injection, so the provider
    // must yield a non-null service here.
    injectStoreFrontService(instance, storeFrontServiceProvider.get());
  }

  public static void injectStoreFrontService(
      StoreFrontModule instance, IStoreFrontService storeFrontService) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.StoreFrontModule_MembersInjector", "injectStoreFrontService", new Object[] {instance, storeFrontService });

    // A plain field write, which works from this static helper because the field is public and in
    // the same package.
    instance.storeFrontService = storeFrontService;
  }
}
