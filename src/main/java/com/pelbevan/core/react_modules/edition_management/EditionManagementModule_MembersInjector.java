/*
 * Sets the managementService field of an EditionManagementModule from a Dagger Provider. create
 * wraps a provider in a new injector, and injectMembers asks that provider for a service on each
 * call and stores it through injectManagementService.
 */
package com.pelbevan.core.react_modules.edition_management;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.edition_management.service.IEditionManagementService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditionManagementModule_MembersInjector
  implements MembersInjector<EditionManagementModule>
{
  /**
   * Asked for a value on every injectMembers call, not once when the injector is built.
   */
  private final Provider<IEditionManagementService> managementServiceProvider;

  public EditionManagementModule_MembersInjector(Provider<IEditionManagementService> provider)
  {
    this.managementServiceProvider = provider;
  }

  public static MembersInjector<EditionManagementModule> create(Provider<IEditionManagementService> provider)
  {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.EditionManagementModule_MembersInjector", "create", new Object[]{provider});
    return new EditionManagementModule_MembersInjector(provider);
  }

  public static void injectManagementService(EditionManagementModule module, IEditionManagementService managementService)
  {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.EditionManagementModule_MembersInjector", "injectManagementService", new Object[]{module, managementService});
    // A plain write to the public field, so it replaces any service already set on the module.
    module.managementService = managementService;
  }

  @Override
  public void injectMembers(EditionManagementModule module)
  {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{module});
    injectManagementService(module, (IEditionManagementService)this.managementServiceProvider.get());
  }
}
